package game.android.view;

import android.view.View;

import caltetec.android.game.Common;

final class PanelHideClickListener implements View.OnClickListener {

	private MailView mailView;

	PanelHideClickListener(MailView mailView) {
		this.mailView = mailView;
	}

	/**
	 * Like the toggle listener but it never navigates. When the editor is hidden, the views stay
	 * unchanged, and the keyboard is hidden in both cases.
	 */
	@Override
	public final void onClick(View paramView) {
		if (this.mailView.contentPanel.getVisibility() == View.VISIBLE) {
			this.mailView.bodyLabel.setText(this.mailView.contentField.getText());
			this.mailView.textScroll.fullScroll(130);

			this.mailView.contentPanel.setVisibility(View.INVISIBLE);
			this.mailView.panel.setVisibility(View.VISIBLE);
		}

		Common.hideSoftInput();
	}

}
