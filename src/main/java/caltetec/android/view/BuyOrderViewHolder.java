package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Holds the layout and three text views of one list row.
 */
final class BuyOrderViewHolder
{
	AbsoluteLayout layout;
	TextView countView;
	TextView priceView;
	TextView nameView;
}
