package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;

 /**
  * Groups one row's icon, two scrolling texts and their layout.
  */
 final class RowHolder{
		ImageView icon;
		MarqueeTextView nameText;
		MarqueeTextView valueText;
		AbsoluteLayout layout;
	}
