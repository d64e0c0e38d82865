package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Holds one row's layout and exactly five text views, indexes 0–4.
 */
final class ItemHolder {
    AbsoluteLayout row;
    TextView[] cells;

    ItemHolder() {
        super();
        this.cells = new TextView[5];
    }
}
