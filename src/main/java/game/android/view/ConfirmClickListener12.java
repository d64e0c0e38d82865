package game.android.view;

import android.view.View;

import caltetec.android.game.PopupManager;

/**
 * The event handler of clicking event.
 */
final class ConfirmClickListener12
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ConfirmClickListener12(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler for clicking event.
	 * 
	 * @param view The current view instance.
	 */
	@Override
	public final void onClick(View view)
	{
		// Event 2 fires only when the popup manager accepts the click; any other click is dropped.
		if (PopupManager.handlePopupClick(view, null))
		{
			owner.fireEvent(2);
		}
	}
}
