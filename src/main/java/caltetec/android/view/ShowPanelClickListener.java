package caltetec.android.view;

import caltetec.android.main.Common;
import android.view.View;

final class ShowPanelClickListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MailContactPlayerView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ShowPanelClickListener(MailContactPlayerView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// hide the keyboard first
		Common.clearInput();

		// The content panel is made visible before requestFocus, since a view that is not visible
		// cannot take focus.
		owner.contentLayout.setVisibility(View.VISIBLE);
		owner.mainLayout.setVisibility(View.INVISIBLE);

		owner.contentEdit.requestFocus();
		// Scrolls to the bottom so the end of the content is in view.
		owner.contentScroll.fullScroll(View.FOCUS_DOWN);
	}
}
