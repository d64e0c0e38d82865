// Stand-in for the Huawei pay SDK's helper (com.huawei.cloudplus.pay.Util).
package com.huawei.cloudplus.pay;

import java.util.Map;
import java.util.TreeMap;

public class Util {

	/**
	 * The text that gets signed: the entries sorted by key as key=value joined by "&", entries
	 * without a value left out.
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
