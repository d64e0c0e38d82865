/*
 * When contentLayout is visible, copies contentEdit's text into bodyText, scrolls bodyScroll to
 * the bottom (130 is View.FOCUS_DOWN) and shows mainLayout instead; Common.clearInput runs in
 * every case, after that swap.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class PanelHideClickListener implements View.OnClickListener {

	private MailContactPlayerView mailView;

	PanelHideClickListener(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		if (this.mailView.contentLayout.getVisibility() == View.VISIBLE) {
			this.mailView.bodyText.setText(this.mailView.contentEdit.getText());
			this.mailView.bodyScroll.fullScroll(130);

			this.mailView.contentLayout.setVisibility(View.INVISIBLE);
			this.mailView.mainLayout.setVisibility(View.VISIBLE);
		}

		Common.clearInput();
	}

}
