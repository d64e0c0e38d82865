/*
 * Holds the icon, four text views and layout of one skill row, with no behavior.
 */
package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class SkillItemViews {
	ImageView icon;
	TextView extraText;
	TextView valueText;
	TextView titleText;
	TextView hintText;
	AbsoluteLayout layout;
}
