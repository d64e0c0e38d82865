/*
 * Forwards each click to World.handleMessageTouch, passing the clicked view and null as the second
 * argument.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class CheckClickListener implements View.OnClickListener {
	private PromotionView panel;

	CheckClickListener(PromotionView loginPanel4) {
		panel = loginPanel4;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (!World.handleMessageTouch(v, null)) {
		}
	}
}
