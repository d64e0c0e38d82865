package com.lantenor.empire.utility;

import android.content.Context;

/**
 * Made once when MainActivity starts; nothing reads it back.
 */
public class AppInfo {
	public AppInfo(Context context) {
	}
}
