/*
 * Holds one push message's five string fields and builds a list of them from a JSON array.
 * findElectSet takes the JSON text itself, not a file path, and reads each element as an object.
 */
package com.lantenor.passport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushData {
	/**
	 * Filled from the JSON key "promoType" by findElectSet.
	 */
	private String promType;
	private String title;
	private String msg;
	private String noticeText;
	private String shortMsg;

	public PushData() {
	}

	public PushData(final String promType, final String title, final String msg,
			final String noticeText, final String shortMsg) {
		this.promType = promType;
		this.title = title;
		this.msg = msg;
		this.noticeText = noticeText;
		this.shortMsg = shortMsg;
	}

	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public String getShortMsg() {
		return shortMsg;
	}

	public void setShortMsg(String shortMsg) {
		this.shortMsg = shortMsg;
	}

	public void setPromType(String promType) {
		this.promType = promType;
	}

	public String getPromType() {
		return promType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Returns an empty list for malformed text or "[]". Because the try wraps the whole loop, a
	 * JSONException at element n keeps elements 0 to n-1 and drops the rest.
	 */
	public static List<PushData> findElectSet(String path) {
		List<PushData> pushArray = new ArrayList<PushData>();

		try {
			JSONArray jsonArray = new JSONArray(path);

			for (int i = 0; i < jsonArray.length(); i++) {

				PushData pushData = new PushData();
				JSONObject pushObject = (JSONObject) jsonArray.get(i);

				// getString throws when a key is absent, so every object needs all five keys.
				pushData.setPromType(pushObject.getString("promoType"));
				pushData.setTitle(pushObject.getString("title"));
				pushData.setMsg(pushObject.getString("msg"));
				pushData.setShortMsg(pushObject.getString("shortMsg"));
				pushData.setNoticeText(pushObject.getString("noticeText"));
				
				pushArray.add(pushData);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushArray;
	}

}
