package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

// The views of one gem list row, kept in the row's tag.
final class GemViewHolder {
	AbsoluteLayout container;
	ImageView icon;
	TextView label;
}
