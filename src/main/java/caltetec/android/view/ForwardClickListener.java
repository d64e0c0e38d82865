package caltetec.android.view;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener
{
	private MailReadView owner;
	ForwardClickListener(MailReadView saveMailPanel1)
	{
		owner = saveMailPanel1;
	}
	
	/**
	 * Forwards any click to the mail reading view's forward (onRejectClick, action 18).
	 */
	public final void onClick(View view)
	{
		owner.onRejectClick();
	}
}
