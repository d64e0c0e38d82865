/*
 * Holds the layout, icon and two text views of one item row, so they can be kept together.
 */
package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemRowHolder {

    AbsoluteLayout layout;
    ImageView iconView;
    TextView countView;
    TextView nameView;
}
