package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Groups the container and views of one list row.
 */
final class ListItemViews {

    AbsoluteLayout container;
    ImageView icon;
    TextView titleView;
    TextView subtitleView;
}
