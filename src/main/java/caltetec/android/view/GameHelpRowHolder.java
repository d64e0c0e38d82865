package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

// The views of one help list row, kept in the row's tag.
final class GameHelpRowHolder {
	// label holds the row text; rowLayout is the row container that takes the striped background.
	TextView label;
	AbsoluteLayout rowLayout;
}
