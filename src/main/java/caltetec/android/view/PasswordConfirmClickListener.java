package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Sets the sub-password when both fields match; the icon shows whether they do.
final class PasswordConfirmClickListener implements View.OnClickListener {
	private SettingView owner;

	PasswordConfirmClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		if (owner.firstInput == null || owner.secondInput == null) {
			return;
		}
		String password = owner.firstInput.getText().toString();
		String confirm = owner.secondInput.getText().toString();
		if (password.length() < 6) {
			MainView.createMessage(Common.getString(R.string.ERROR), AndroidText.passwordTooShortTip);
			return;
		}
		owner.wrongNumIcon.setVisibility(View.VISIBLE);
		if (password.equals(confirm)) {
			owner.wrongNumIcon.setBackgroundResource(R.drawable.right_num);
			World.sendUrl(World.buildLoginUrl((byte) 1, password));
			MainView.setNextScreen(28);
		} else {
			owner.wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
		}
	}
}
