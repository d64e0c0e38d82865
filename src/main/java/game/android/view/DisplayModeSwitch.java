/*
 * Maps each display mode constant's ordinal to a fixed case number (gold only 1, silver only 2,
 * all 3). Ordinals left unset stay 0, and a constant missing at run time is skipped by catching
 * NoSuchFieldError.
 */
package game.android.view;

import caltetec.android.game.DisplayMode;

final class DisplayModeSwitch {
	static final int[] $SwitchMap$caltetec$android$game$DisplayMode = new int[DisplayMode.values().length];

	static {
		try {
			$SwitchMap$caltetec$android$game$DisplayMode[DisplayMode.DISPLAY_GOLD_ONLY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$caltetec$android$game$DisplayMode[DisplayMode.DISPLAY_SILVER_ONLY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$caltetec$android$game$DisplayMode[DisplayMode.DISPLAY_ALL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}

	}
}
