package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * The click listener of action labels.
 */
final class ActionClickListener5
	implements View.OnClickListener
{
	/** The parent panel. */
	private RegisterView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The parent panel.
	 */
	ActionClickListener5(RegisterView owner)
	{
		this.owner = owner;
	}

	/**
	 * The event handler of clicking event.
	 * 
	 * @param view The action source.
	 */
	@Override
	public final void onClick(View view)
	{
		// Only opens the soft keyboard. No event is fired, and the owner panel is not read.
		Common.showKeyboard();
	}
}
