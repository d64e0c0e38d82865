package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BackClickListener implements View.OnClickListener {

	private MMO2LayOut our;
	private boolean sound;
	
	BackClickListener(AlchemistView our) {
		this.our = our;
		this.sound = true;
	}

	BackClickListener(MercenaryRentView our) {
		this.our = our;
	}
	
	/**
	 * Plays sound 1 before navigating back.
	 * The mercenary screen goes back (event 2) without the sound.
	 */
	@Override
	public final void onClick(View v) {
		if (sound)
			Common.playSound(1);
		our.sendEvent(2);
	}

}
