package game.android.view;

import android.view.View;

/**
 * Fires event 2 on the login panel for any click, whichever view was clicked.
 */
final class DismissClickListener
	implements View.OnClickListener
{
	/** The host panel. */
	private LoginPanel3 owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host panel.
	 */
	DismissClickListener(LoginPanel3 owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler of clicking event.
	 * 
	 * @param view The current view instance.
	 */
	@Override
	public final void onClick(View view)
	{
		owner.fireEvent(2);
	}
}
