package caltetec.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class FirstMenuOptionListener implements View.OnClickListener {
	private ShopView screen = null;
	
	FirstMenuOptionListener(ShopView screen) {
		this.screen = screen;
	}
	
	public void onClick(View v) {
		int maxValue = World.player.strengthPoints;
		// With no money, only a tip is shown. Otherwise the range hint runs from 1 to the current
		// money, so 350 gives "1-350". A null dialog means nothing is shown.
		if (maxValue <= 0) {
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_NOT_HAS) + Common.getString(R.string.MONEY1));
		} else {
			MessageView dialog = MessageView.createNumberInputDialog(screen.context, (short) 245, AndroidText.firstMenuOption, Common.getString(R.string.TRANSE_MONEY1_TO_MONEY2_WAY), "", "1-" + maxValue);
			if (dialog != null) {
				dialog.setCallback(screen);
				Message msg = MainView.uiHandler2.obtainMessage(12, dialog);
				MainView.uiHandler2.sendMessage(msg);
			}
		}
	}
}
