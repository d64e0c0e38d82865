package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

class CreateRoleConfirmClickListener implements View.OnClickListener {

	private CreateRoleView createView;

	CreateRoleConfirmClickListener(CreateRoleView createView) {
		this.createView = createView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.clearInput();
		String playerName = this.createView.nameInput.getText().toString();
		// Event 12 creates the role, and is sent only for a name that passes the checks.
		if (("".equals(playerName)))
		{
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.INPUT_NAME));
		} else if (!Common.isValidName(playerName)) {
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.ERROR_ILLEGAL_PLAYER_NAME));
		} else
			this.createView.sendEvent(12);
	}

}
