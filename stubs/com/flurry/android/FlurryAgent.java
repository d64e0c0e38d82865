// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which no registry serves
// as a jar. Analytics do nothing: no session is opened and no event is sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {

	public static void enableAppCircle() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId, boolean timed) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}
