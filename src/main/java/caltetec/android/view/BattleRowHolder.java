package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

// The views of one battle record row, kept as the row's tag.
final class BattleRowHolder {
	AbsoluteLayout layout;
	TextView messageText;
}
