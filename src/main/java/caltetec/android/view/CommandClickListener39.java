package caltetec.android.view;

import android.view.View;

/** Click listener that forwards button code 39 to the panel. */
final class CommandClickListener39 implements View.OnClickListener
{
	private PromotionView target;

	CommandClickListener39(PromotionView panel)
	{
		this.target = panel;
	}

	/**
	 * Passes the fixed code 39, whichever view was clicked.
	 */
	public final void onClick(View view)
	{
		target.sendEvent(39);
	}
}
