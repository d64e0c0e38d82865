package game.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field holder for the views that make up one item row.
 */
final class ItemRowHolder {
    AbsoluteLayout root;
    ImageView icon;
    ImageView frame;
    ImageView badge;
    TextView label;
    TextView subLabel;

    ImageView tag;
    ImageView arrow;

}
