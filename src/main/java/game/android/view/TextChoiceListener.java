package game.android.view;

import android.view.View;
import android.widget.TextView;

final class TextChoiceListener
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	TextChoiceListener(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// The clicked label's text becomes the dialog's selected value, which is set before event
		// 1 fires.
		TextView text = (TextView) view;
		String value = text.getText().toString();
		owner.selectedValue = value;
		owner.fireEvent(1);
	}
}
