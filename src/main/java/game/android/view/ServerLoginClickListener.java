package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

/**
 * Click handler for {@link LoginPanel2}.
 */
final class ServerLoginClickListener implements View.OnClickListener {
	private LoginPanel2 target;

	ServerLoginClickListener(LoginPanel2 target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// The typed values are copied into the shared client before checking, so even rejected
		// input replaces the previous credentials.
		MainActivity.client.userName = target.getName();
		MainActivity.client.password = target.getPassword();
        // Login is attempted only when both fields are non-empty; otherwise an error dialog is
        // shown instead.
        if (!MainActivity.client.userName.equals("") && !MainActivity.client.password.equals("")) {
        	MainActivity.client.login();
        } else {
        	GameView.showItemDialog(GameUtils.getString(R.string.ERROR), UiText.forgetPasswordError);
        }
	}
}
