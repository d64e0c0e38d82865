package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

// The views of one member row, kept as the row's tag.
final class MemberRowHolder {
	AbsoluteLayout layout;
	ImageView iconView;
	TextView nameView;
	TextView statusView;
	TextView jobView;
	TextView rankTextView;
	TextView rankView;
	TextView contributeTextView;
	TextView contributeView;
	TextView lastTextView;
	TextView lastDateView;
	TextView allianceView;
}
