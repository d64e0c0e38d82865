package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Holds the layout and three text views of one list row.
 */
final class RowViews
{
	AbsoluteLayout layout;
	TextView nameView;
	TextView levelView;
	TextView priceView;
}
