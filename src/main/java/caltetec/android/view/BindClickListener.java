package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

// Bind-mail request on the account tab (event 8), or binding the shown item on the equipment screen.
final class BindClickListener implements View.OnClickListener {
	private SettingView settingView;
	private EquipView equipView;

	BindClickListener(SettingView owner) {
		settingView = owner;
	}

	BindClickListener(EquipView owner) {
		equipView = owner;
	}

	@Override
	public final void onClick(View v) {
		if (settingView != null) {
			Common.clearInput();
			settingView.sendEvent(8);
		} else if (equipView.heroPlayer.state == 3) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
		} else if (World.isSpecialMap()) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
		} else {
			Common.playSound(1);
			EquipView.showBindConfirm(equipView);
		}
	}
}
