package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one row's views. Every field starts null.
 */
final class ListRowHolder {
    AbsoluteLayout container = null;
    TextView  titleView = null;
    TextView  valueView = null;
    TextView  subtitleView = null;
    ImageView icon = null;
}
