package caltetec.android.view;

import android.view.View;

final class OkListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	OkListener(MessageTableMix owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Fires event 1 without touching selectedValue, so the dialog keeps whatever value it
		// held.
		owner.sendEvent(1);
	}
}
