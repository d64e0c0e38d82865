package game.android.view;

import android.view.View;

import caltetec.android.game.Common;

final class PanelToggleClickListener implements View.OnClickListener {

	private MailView mailView;

	PanelToggleClickListener(MailView mailView) {
		this.mailView = mailView;
	}

	/**
	 * If the content editor is visible, this commits its text to bodyLabel and returns to the main
	 * panel. Otherwise it navigates with 2.
	 */
	@Override
	public final void onClick(View paramView) {
		Common.hideSoftInput();
		if (this.mailView.contentPanel.getVisibility() == View.VISIBLE) {
			this.mailView.bodyLabel.setText(this.mailView.contentField.getText());
			this.mailView.textScroll.fullScroll(130);

			this.mailView.contentPanel.setVisibility(View.INVISIBLE);
			this.mailView.panel.setVisibility(View.VISIBLE);
		} else {
			this.mailView.navigate(2);
		}
	}

}
