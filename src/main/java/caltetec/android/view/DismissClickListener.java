package caltetec.android.view;

import android.view.View;

/**
 * Fires event 2 on the login panel for any click, whichever view was clicked.
 */
final class DismissClickListener
	implements View.OnClickListener
{
	/** The host panel. */
	private RegisterView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host panel.
	 */
	DismissClickListener(RegisterView owner)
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
		owner.sendEvent(2);
	}
}
