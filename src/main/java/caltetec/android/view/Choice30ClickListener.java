package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// the slot click listener
final class Choice30ClickListener implements View.OnClickListener {

	// the parent dialog
	private SettingView parent;

	Choice30ClickListener(SettingView panel) {
		this.parent = panel;
	}

	@Override
	public void onClick(View v) {
		Common.playSound(1);
		// parent.choiceButtons must have at least four entries, since index 3 is read on every click.
		Common.selectChoice(0, parent.choiceButtons[3]);
		SettingView.setOption(3, 0);
	}

}
