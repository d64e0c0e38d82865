package game.android.view;

import android.view.View;

final class ShowPanelClickListener
	implements View.OnClickListener
{
	/** The host instance. */
	private MailView owner;

	/**
	 * Constructor.
	 * 
	 * @param owner The host instance.
	 */
	ShowPanelClickListener(MailView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		// hide the keyboard first
		caltetec.android.game.Common.hideKeyboard();

		// The content panel is made visible before requestFocus, since a view that is not visible
		// cannot take focus.
		owner.contentPanel.setVisibility(View.VISIBLE);
		owner.panel.setVisibility(View.INVISIBLE);

		owner.contentField.requestFocus();
		// Scrolls to the bottom so the end of the content is in view.
		owner.contentScroll.fullScroll(View.FOCUS_DOWN);
	}
}
