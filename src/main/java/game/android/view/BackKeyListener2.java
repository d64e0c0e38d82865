package game.android.view;

import android.view.KeyEvent;
import android.view.View;

import caltetec.android.game.Common;

final class BackKeyListener2 implements View.OnKeyListener {

	private MailView mailView;

	BackKeyListener2(MailView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final boolean onKey(View paramView, int keyCode, KeyEvent keyEvent) {
		if ((keyCode == 4) && (keyEvent.getAction() == 1)
				&& (this.mailView.contentPanel.getVisibility() == View.VISIBLE)) {
			this.mailView.bodyLabel.setText(this.mailView.contentField.getText());
			this.mailView.textScroll.fullScroll(130);

			this.mailView.contentPanel.setVisibility(View.INVISIBLE);
			this.mailView.panel.setVisibility(View.VISIBLE);
			Common.hideSoftInput();
		}
		
		// Returning false leaves the key event unconsumed, even when the panels were swapped.
		return false;

}

}
