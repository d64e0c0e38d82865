package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row in package fields. It has no logic of its own.
 */
final class ItemViewHolder2 {
	AbsoluteLayout layout;
	ImageView icon;
	TextView infoText;
	TextView rightText;
	TextView  leftText;
	TextView  nameText;
	TextView zoneText;
	TextView extraText;
	TextView actionText;
	TextView statusText;
}
