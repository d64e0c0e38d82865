package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row in package fields. It has no logic of its own.
 */
final class PlayerRowHolder2 {
	AbsoluteLayout layout;
	ImageView iconView;
	TextView titleLabel;
	TextView roleValue;
	TextView  roleLabel;
	TextView  nameView;
	TextView levelLabel;
	TextView titleValue;
	TextView statusView;
	TextView levelValue;
}
