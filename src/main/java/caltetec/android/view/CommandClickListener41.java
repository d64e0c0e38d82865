package caltetec.android.view;

import android.view.View;

/** Click listener that forwards button code 41 to the panel. */
final class CommandClickListener41 implements View.OnClickListener
{
	private PromotionView target;

	CommandClickListener41(PromotionView panel)
	{
		this.target = panel;
	}

	/**
	 * Passes the fixed code 41, whichever view was clicked.
	 */
	public final void onClick(View view)
	{
		target.sendEvent(41);
	}
}
