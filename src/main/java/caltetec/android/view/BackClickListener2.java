/*
 * Forwards every click to the ExchangeView given at construction by sending it event 2.
 */
package caltetec.android.view;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

	private ExchangeView host = null;
	
	BackClickListener2(ExchangeView mrk) {
		host = mrk;
	}
	@Override
	public void onClick(View view) {
		host.sendEvent(2);
	}
}
