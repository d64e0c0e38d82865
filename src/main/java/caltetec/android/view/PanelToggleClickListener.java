/*
 * Toggles back from the content editor: with contentLayout visible it copies contentEdit's text
 * into bodyText, scrolls to the bottom and shows mainLayout, otherwise it sends event 2; input is
 * cleared first either way.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class PanelToggleClickListener implements View.OnClickListener {

	private MailContactPlayerView mailView;

	PanelToggleClickListener(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.clearInput();
		if (this.mailView.contentLayout.getVisibility() == View.VISIBLE) {
			this.mailView.bodyText.setText(this.mailView.contentEdit.getText());
			this.mailView.bodyScroll.fullScroll(130);

			this.mailView.contentLayout.setVisibility(View.INVISIBLE);
			this.mailView.mainLayout.setVisibility(View.VISIBLE);
		} else {
			this.mailView.sendEvent(2);
		}
	}

}
