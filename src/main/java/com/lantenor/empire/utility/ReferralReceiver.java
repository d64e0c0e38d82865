package com.lantenor.empire.utility;

/**
 * Referrer of the install (key=value pairs joined by '&'), which MainView reads when the game
 * starts. The install-referrer broadcast that filled it is no longer sent, so it stays null.
 */
public class ReferralReceiver {
	public static String referrer = null;
}
