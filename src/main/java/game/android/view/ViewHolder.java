package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Holds one row's layout and exactly five text views, indexes 0–4.
 */
final class ViewHolder {
    AbsoluteLayout layout;
    TextView[] textViews;

    ViewHolder() {
        super();
        this.textViews = new TextView[5];
    }
}
