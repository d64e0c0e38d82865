package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;

// A help list row: level 0 opens a page for its entries; every row asks for its content.
final class GameHelpItemClickListener implements AdapterView.OnItemClickListener {
	private GameHelpView owner;

	GameHelpItemClickListener(GameHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.gameHelp = (GameHelp) owner.helpItems.get(position);
		if (owner.gameHelp.level == 0) {
			GameHelpView page = new GameHelpView(owner.context, owner.playerInfo, (short) 93, owner.gameHelp.title);
			page.setCallback(MainActivity.mainView);
			owner.playerInfo.contentLayout.addView(page);
			owner.playerInfo.currentView = page;
			page.refreshBackButton(owner.playerInfo);
		}
		MainView.handleWorldEvent(owner.gameHelp.helpId, owner.gameHelp.level);
	}
}
