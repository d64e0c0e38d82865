package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

final class ItemButtonListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ItemButtonListener(MessageTableMix owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// The clicked label's text becomes the dialog's text value, which is set before event
		// 1 fires.
		TextView text = (TextView) view;
		String value = text.getText().toString();
		owner.text = value;
		owner.sendEvent(1);
	}
}
