package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

/**
 * Click listener for the confirm button in the password panel.
 *
 * <p>A password shorter than 6 characters shows an error dialog. Otherwise the
 * status icon shows whether the two fields match, and a matching password is
 * submitted to the server.
 */
final class PasswordConfirmClickListener implements View.OnClickListener {

	/** The panel that hosts the password input fields and the status icon. */
	private SettingsView dialog;

	/**
	 * @param dialog the settings panel containing the password entry fields
	 */
	PasswordConfirmClickListener(SettingsView dialog) {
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
		caltetec.android.game.GameUtils.playSound(1);
		caltetec.android.game.GameUtils.hideSoftInput();
		// If either field is missing, it returns after the sound and keyboard hide and leaves the
		// icon unchanged.
		if (dialog.newPassword == null || dialog.oldPassword == null) {
			return;
		}
		String newPass = dialog.oldPassword.getText().toString();
		String confirmPass = dialog.newPassword.getText().toString();

		// Only the first field's length is checked. A short entry shows the error and leaves the
		// icon as it was.
		if (newPass.length() < 6) {
			caltetec.android.game.GameView.showItemDialog(
					caltetec.android.game.GameUtils.getString(R.string.ERROR), caltetec.android.game.UiText.protectionLockError1);
			return;
		}
		// The icon becomes visible only after the length check passes. It then shows whether the
		// fields match.
		dialog.wrongNumIcon.setVisibility(View.VISIBLE);
		if (newPass.equals(confirmPass)) {
			dialog.wrongNumIcon.setBackgroundResource(R.drawable.right_num);
			// Request type 1 carries the password, and pending command 28 matches the one set by
			// ConfirmClickListener2.
			String url = caltetec.android.game.ServerProtocol.buildPasswordUrl((byte) 1, newPass);
			caltetec.android.game.ServerProtocol.sendRequest(url);
			caltetec.android.game.GameView.setPendingCommand(28);
		} else {
			dialog.wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
		}
	}
}
