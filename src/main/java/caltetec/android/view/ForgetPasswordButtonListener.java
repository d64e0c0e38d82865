package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;

/**
 * Click handler for {@link ForgetPassword}.
 */
final class ForgetPasswordButtonListener implements View.OnClickListener {
	private ForgetPassword target;

	ForgetPasswordButtonListener(ForgetPassword target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		// The typed values are copied into the main view before checking, so even rejected
		// input replaces the previous credentials.
		MainActivity.mainView.inputText2 = target.getAccount();
		MainActivity.mainView.empireName = target.getPassword();
        // The reset is asked only when both fields are non-empty; otherwise an error dialog is
        // shown instead.
        if (!MainActivity.mainView.inputText2.equals("") && !MainActivity.mainView.empireName.equals("")) {
        	MainActivity.mainView.resetPassword();
        } else {
        	MainView.createMessage(Common.getString(R.string.ERROR), AndroidText.EMPTY_ACCOUNT_OR_PASSWORD);
        }
	}
}
