package caltetec.android.view;

import android.view.View;

import caltetec.android.main.MainView;

// The only coin button, when just the first coin option (106) is offered.
final class SingleFirstCoinListener implements View.OnClickListener {

	private final ShopView owner;

	SingleFirstCoinListener(ShopView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Always starts the pay flow with code 106, whatever view was clicked.
		MainView.launchPay(106);
	}
}
