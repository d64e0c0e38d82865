package caltetec.android.view;

import android.view.View;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;

// Close button of the password recovery form: takes the form off the view stack.
final class ForgetPasswordSubmitListener implements View.OnClickListener {
	private ForgetPassword owner;

	ForgetPasswordSubmitListener(ForgetPassword owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		MainActivity.mainView.onLayoutClosed(owner.owner);
	}
}
