package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Background of the password recovery form: only hides the keyboard.
final class ForgetPasswordCloseListener implements View.OnClickListener {
	private ForgetPassword owner;

	ForgetPasswordCloseListener(ForgetPassword owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
	}
}
