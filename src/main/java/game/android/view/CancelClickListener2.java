/*
 * Click handler that forwards every click to its PlayerInfoView as performAction(2).
 */
package game.android.view;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {

	private PlayerInfoView owner;

	CancelClickListener2(PlayerInfoView panel) {
		owner = panel;
	}

	@Override
	public final void onClick(View v) {
		owner.performAction(2);
	}
}
