package caltetec.android.main;

import android.content.Context;
import android.net.Uri;

/**
 * One queued MMO2Player command: type 1 plays uri, type 2 stops.
 */
final class PlayerCommand {
	int type;
	Context context;
	Uri uri;
}
