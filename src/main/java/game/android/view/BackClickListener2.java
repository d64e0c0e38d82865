package game.android.view;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

	private MarketView host = null;
	
	BackClickListener2(MarketView mrk) {
		host = mrk;
	}
	@Override
	public void onClick(View view) {
		// Only forwards action code 2; MarketView.runAction decides what it means.
		host.runAction(2);
	}
}
