package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one row's views. Every field starts null.
 */
final class CountryHolder {
    AbsoluteLayout layout = null;
    TextView  nameView = null;
    TextView  valueView = null;
    TextView  typeView = null;
    ImageView iconView = null;
}
