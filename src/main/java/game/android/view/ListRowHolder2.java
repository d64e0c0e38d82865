/*
 * Groups the layout, icon and four text views of one list row as package-visible fields.
 */
package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ListRowHolder2 {
	AbsoluteLayout layout;
	ImageView icon;
	TextView nameView;
	TextView detailView;
	TextView priceView;
	TextView countView;
}
