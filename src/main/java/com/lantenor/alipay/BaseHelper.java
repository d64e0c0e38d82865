package com.lantenor.alipay;

import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the Alipay results and dialogs.
 */
public class BaseHelper {

	/**
	 * Splits src at split into key=value items, e.g. "a={1};b={2}" with ";" gives a: "{1}" and
	 * b: "{2}". Values keep their braces.
	 */
	public static JSONObject string2JSON(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String item : src.split(split)) {
			int i = item.indexOf('=');
			if (i > 0) {
				json.put(item.substring(0, i), item.substring(i + 1));
			}
		}
		return json;
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
