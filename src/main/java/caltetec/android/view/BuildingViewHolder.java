package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field holder for the views that make up one item row.
 */
final class BuildingViewHolder {
    AbsoluteLayout layout;
    ImageView buildingImage;
    ImageView upgradeButton;
    ImageView upgradeAltButton;
    TextView nameText;
    TextView messageText;
    ImageView detailButton;
    ImageView deleteButton;

}
