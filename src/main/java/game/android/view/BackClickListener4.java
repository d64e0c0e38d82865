package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;

final class BackClickListener4 implements View.OnClickListener {

	private ItemDetailPanel our;
	
	BackClickListener4(ItemDetailPanel our) {
		this.our = our;
	}
	
	/**
	 * Plays sound 1 before navigating back.
	 */
	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		MainActivity.instance.goBack();
	}

}
