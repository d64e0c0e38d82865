package game.android.view;

import android.view.View;
import android.widget.TextView;

final class TextSelectListener
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	TextSelectListener(ConfirmDialog owner)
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
		owner.selectedValue = value;
		owner.fireEvent(1);
	}
}
