package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class CheckClickListener implements View.OnClickListener {
	private LoginPanel4 panel;

	CheckClickListener(LoginPanel4 loginPanel4) {
		panel = loginPanel4;
	}

	/**
	 * Hands the click to handlePopupClick. Nothing further happens, whatever it returns.
	 */
	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (!ServerProtocol.handlePopupClick(v, null)) {
		}
	}
}
