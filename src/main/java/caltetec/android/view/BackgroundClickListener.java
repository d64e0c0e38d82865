package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;

// Full-screen background behind a screen's widgets; it takes the taps that hit nothing else.
final class BackgroundClickListener implements View.OnClickListener {
	private MMO2LayOut owner;

	BackgroundClickListener(MMO2LayOut owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Dialog and face-panel backgrounds only swallow the tap.
		if (owner instanceof LoginView) {
			Common.clearInput();
		} else if (owner instanceof SettingView) {
			Common.clearInput();
			SettingView view = (SettingView) owner;
			// Shows whether the two password fields match once both are filled in.
			if (view.firstInput != null && view.secondInput != null) {
				String password = view.firstInput.getText().toString();
				String confirm = view.secondInput.getText().toString();
				if (password.equals("") || confirm.equals("")) {
					return;
				}
				view.wrongNumIcon.setVisibility(View.VISIBLE);
				if (password.equals(confirm)) {
					view.wrongNumIcon.setBackgroundResource(R.drawable.right_num);
				} else {
					view.wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
				}
			}
		}
	}
}
