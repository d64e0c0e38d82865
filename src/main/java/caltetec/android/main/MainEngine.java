package caltetec.android.main;

import android.content.Context;

/**
 * The one engine object MainActivity keeps; nothing else uses it.
 */
public class MainEngine {
	private static MainEngine instance = null;

	public static MainEngine getInstance(Context context) {
		if (instance == null) {
			instance = new MainEngine();
		}
		return instance;
	}
}
