package caltetec.android.view;

import android.view.View;

final class BackgroundClickListener2
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The content panel.
	 */
	BackgroundClickListener2(MessageTableMix owner)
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
		// Only hides the soft keyboard. The dialog is not read and no event fires.
		caltetec.android.main.Common.clearInput();
	}
}
