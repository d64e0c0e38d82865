package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Click listener for the confirm button in the password panel.
 *
 * <p>A password shorter than 6 characters shows an error dialog. Otherwise the
 * status icon shows whether the two fields match, and a matching password is
 * submitted to the server.
 */
final class PasswordConfirmClickListener implements View.OnClickListener {

	/** The panel that hosts the password input fields and the status icon. */
	private SettingView dialog;

	/**
	 * @param dialog the settings panel containing the password entry fields
	 */
	PasswordConfirmClickListener(SettingView dialog) {
		this.dialog = dialog;
	}

	/**
	 * Validates the two password fields, updates the status icon, and submits
	 * the new password to the server when it is at least 6 characters long
	 * and both fields match.
	 *
	 * @param v the confirm button; unused
	 */
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		// If either field is missing, it returns after the sound and keyboard hide and leaves the
		// icon unchanged.
		if (dialog.secondInput == null || dialog.firstInput == null) {
			return;
		}
		String newPass = dialog.firstInput.getText().toString();
		String confirmPass = dialog.secondInput.getText().toString();

		// Only the first field's length is checked. A short entry shows the error and leaves the
		// icon as it was.
		if (newPass.length() < 6) {
			MainView.createMessage(
					Common.getString(R.string.ERROR), AndroidText.passwordTooShortTip);
			return;
		}
		// The icon becomes visible only after the length check passes. It then shows whether the
		// fields match.
		dialog.wrongNumIcon.setVisibility(View.VISIBLE);
		if (newPass.equals(confirmPass)) {
			dialog.wrongNumIcon.setBackgroundResource(R.drawable.right_num);
			// Request type 1 carries the password, and pending command 28 matches the one set by
			// ConfirmClickListener2.
			String url = World.buildLoginUrl((byte) 1, newPass);
			World.sendUrl(url);
			MainView.setNextScreen(28);
		} else {
			dialog.wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
		}
	}
}
