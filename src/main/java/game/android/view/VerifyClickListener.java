package game.android.view;

import android.view.View;

import caltetec.android.game.PopupManager;

final class VerifyClickListener
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	VerifyClickListener(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Event 2 fires only when the popup manager accepts the click.
		if (PopupManager.handlePopupClick(view, null))
		{
			owner.fireEvent(2);
		}
	}
}
