package com.lantenor.tool;

import android.util.Base64;

/**
 * Base64 for the data LKUtils keeps in preferences.
 */
public class LKBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
