/*
 * Phone state listener that keeps a MainActivity reference and ignores every call state change.
 */
package com.lannerio.soc.hk;

import android.telephony.PhoneStateListener;

public class MainActivity$MyPhoneStateListener extends PhoneStateListener {

	final MainActivity activity;

	public MainActivity$MyPhoneStateListener(MainActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
	}

	
}
