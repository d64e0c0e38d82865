package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// OK of the creation layout: checks the typed name, then event 13 creates the role.
class CreateRoleConfirmClickListener implements View.OnClickListener {
	private CreateRoleView owner;

	CreateRoleConfirmClickListener(CreateRoleView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		String name = owner.getInputText();
		if ("".equals(name)) {
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.INPUT_NAME));
		} else if (!Common.isValidName(name)) {
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ERROR_ILLEGAL_PLAYER_NAME));
		} else {
			owner.sendEvent(13);
		}
	}
}
