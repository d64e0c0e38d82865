package game.android.view;

import android.view.View;

final class CloseClickListener6
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The content panel.
	 */
	CloseClickListener6(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler for clicking event.
	 * 
	 * @param view The clicked view.
	 */
	@Override
	public final void onClick(View view)
	{
		// Only opens the soft keyboard. The dialog is not read and no event fires.
		caltetec.android.game.Common.showKeyboard();
	}
}
