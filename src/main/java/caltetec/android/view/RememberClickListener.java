package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Flips the remember-password option and shows it as the button's selected state.
final class RememberClickListener implements View.OnClickListener {
	private LoginView owner;

	RememberClickListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.refreshFlag = !owner.refreshFlag;
		v.setSelected(owner.refreshFlag);
	}
}
