package caltetec.android.view;

import android.view.View;
import android.widget.TextView;

final class SingleButtonListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MessageTableMix owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	SingleButtonListener(MessageTableMix owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// The view must be a TextView or the cast throws. Its text is stored before event 1 so the
		// handler reads it.
		TextView text = (TextView) view;
		String value = text.getText().toString();
		owner.text = value;
		owner.sendEvent(1);
	}
}
