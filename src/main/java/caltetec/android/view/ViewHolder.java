package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

// One list row's views: an achievement row uses row, name and rate; a mail row the others.
final class ViewHolder {
	AbsoluteLayout row;
	TextView name;
	TextView rate;
	AbsoluteLayout layout;
	ImageView readIcon;
	TextView titleText;
	ImageView attachmentIcon;
	ImageView chargeIcon;
	TextView chargeText;
	ImageView giftIcon;
	TextView giftText;
	TextView dateText;
	ImageView deleteButton;
}
