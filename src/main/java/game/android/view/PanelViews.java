/*
 * Groups references to one absolute layout and the image and text views kept with it, with no
 * behaviour of its own.
 */
package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class PanelViews {
	AbsoluteLayout root;
	ImageView topIcon;
	TextView topLabel;
	ImageView firstIcon;
	ImageView secondIcon;
	TextView firstLabel;
	ImageView thirdIcon;
	TextView secondLabel;
	TextView thirdLabel;
	ImageView fourthIcon;
}
