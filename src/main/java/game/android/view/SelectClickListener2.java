package game.android.view;

import android.view.View;

final class SelectClickListener2
	implements View.OnClickListener
{
	/** The host instance. */
	private ConfirmDialog owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	SelectClickListener2(ConfirmDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// Fires event 1 without touching selectedValue, so the dialog keeps whatever value it
		// held.
		owner.fireEvent(1);
	}
}
