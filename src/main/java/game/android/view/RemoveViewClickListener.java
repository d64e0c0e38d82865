package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class RemoveViewClickListener implements View.OnClickListener {

	private ShowPopupMenuClickListener owner;

	RemoveViewClickListener(ShowPopupMenuClickListener listener) {
		owner = listener;
	}

	@Override
	public final void onClick(View v) {
		// Detaches the top layer first, then hands the clicked view's id, 30 and the shared input
		// box to clampScroll.
		int i = v.getId();
		MainActivity.rootLayout.removeView(GameView.layerTop);
		GameUtils.clampScroll(i, (short) 30, InputBoxHolder.inputBox, owner.owner.target);
	}
}
