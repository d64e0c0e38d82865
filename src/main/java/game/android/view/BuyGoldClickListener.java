package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class BuyGoldClickListener implements View.OnClickListener {
	private ShopView screen = null;
	
	BuyGoldClickListener(ShopView screen) {
		this.screen = screen;
	}
	
	public void onClick(View v) {
		int maxValue = ServerProtocol.player.money;
		// With no money, only a tip is shown. Otherwise the range hint runs from 1 to the current
		// money, so 350 gives "1-350". A null dialog means nothing is shown.
		if (maxValue <= 0) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.YOU_NOT_HAS) + GameUtils.getText(R.string.MONEY1));
		} else {
			PopupDialog dialog = PopupDialog.createOptionDialog(screen.context, (short) 245, UiText.transeMoney1ToMoney2, UiText.transeMoney1ToMoney2Way,
					"1-" + maxValue);
			if (dialog != null) {
				dialog.setListener(screen);
				Message msg = GameView.dialogHandler.obtainMessage(12, dialog);
				GameView.dialogHandler.sendMessage(msg);
			}
		}
	}
}
