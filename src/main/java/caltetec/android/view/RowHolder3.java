package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

// The views of one world war row, kept as the row's tag.
final class RowHolder3 {
	AbsoluteLayout rowLayout;
	TextView timeText;
	TextView zoneText;
	ImageView joinButton;
}
