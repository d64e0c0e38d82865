package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

// The views of one top list row, kept as the row's tag.
final class RowHolder2 {
	AbsoluteLayout rowLayout;
	TextView rankView;
	TextView nameView;
	TextView valueView;
	TextView extraView;
}
