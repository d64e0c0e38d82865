package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a layout together with its image and text views for package use.
 */
final class LoadingViewHolder {

	AbsoluteLayout layout;
	ImageView image;
	TextView text;
}
