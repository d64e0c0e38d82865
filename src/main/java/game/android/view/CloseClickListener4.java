package game.android.view;

import android.view.View;

final class CloseClickListener4 implements View.OnClickListener
{
	private MailDetailView owner;
	CloseClickListener4(MailDetailView saveMailPanel1)
	{
		owner = saveMailPanel1;
	}
	
	/**
	 * Forwards any click to the mail detail view's onReject.
	 */
	public final void onClick(View view)
	{
		owner.onReject();
	}
}
