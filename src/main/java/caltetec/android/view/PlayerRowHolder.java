package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

// The views of one arena player row, kept as the row's tag.
final class PlayerRowHolder {
	AbsoluteLayout layout;
	TextView rankText;
	TextView nameText;
	TextView jobText;
	TextView levelText;
	ImageView actionIcon;
}
