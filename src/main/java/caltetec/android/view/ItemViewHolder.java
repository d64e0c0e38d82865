/*
 * Groups the layout, icon and four text views that make up one list row, each starting as null.
 */
package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	AbsoluteLayout container = null;
	ImageView icon = null;
	TextView titleView = null;
	TextView detailView = null;
	TextView statusView = null;
	TextView subtitleView = null;
}
