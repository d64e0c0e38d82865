package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// OK of the password recovery form: sends the account and mail address when both are filled in.
final class ForgetPasswordButtonListener implements View.OnClickListener {
	private ForgetPassword owner;

	ForgetPasswordButtonListener(ForgetPassword owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		// The typed values replace the previous ones even when they are rejected.
		MainActivity.mainView.inputText2 = owner.getAccount();
		MainActivity.mainView.empireName = owner.getPassword();
		if (!MainActivity.mainView.inputText2.equals("") && !MainActivity.mainView.empireName.equals("")) {
			MainActivity.mainView.resetPassword();
		} else {
			MainView.createMessage(Common.getString(R.string.ERROR), AndroidText.EMPTY_ACCOUNT_OR_PASSWORD);
		}
	}
}
