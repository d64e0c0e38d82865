package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;

final class SellAllClickListener implements View.OnClickListener {
	private TradeView owner;
	

	SellAllClickListener(TradeView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		MainActivity.instance.onUserAction();
		// Refills the shared pending list from the territory before its size is read.
		ServerProtocol.getTerritory().collectItems(ServerProtocol.pendingList);
		int count = ServerProtocol.pendingList.size();
		// An empty list shows a tip and sends no request.
		if (count == 0) {
			GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.NO_SHOP_ITEM));
		} else {
			String items = "";
			// Null entries are skipped. Every other item appends its payload fragment to one
			// combined query.
			for (int i=0; i<count; i++) {
				ItemInfo2 item = (ItemInfo2)ServerProtocol.pendingList.elementAt(i);
				if (item != null) {
					items = items + ServerProtocol.buildPayloadUrl(
						(byte)item.spareShortW,
						(byte)item.growthValue,
						item.growthStatA,
						item.growthStatB,
						item.growthStatC,
						item.itemId);
				}
			}
	
			String query = ServerProtocol.buildSearchUrl(items);
			// Pending command 77 is set before the request goes out.
			GameView.setPendingCommand(77);
			ServerProtocol.sendRequest(query);
		}
	}
}
