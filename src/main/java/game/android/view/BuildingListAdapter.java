/*
 * Builds one list row per building slot in code, placing an icon, a name-and-level label, a status
 * text and several action buttons at fixed pixel offsets inside an AbsoluteLayout. getView reuses
 * rows through an ItemRowHolder kept as the view tag. On every call it rebinds text, images, click
 * listeners and visibility from owner.slots and the owner's parallel arrays at the same position.
 * Each button's listener carries that position, and the slot's fields decide which buttons show.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;

public final class BuildingListAdapter extends ArrayAdapter {
    private Context context;

    public BuildingListAdapter(BuildingMapPanel bulidingmappanel, Context context1, Bounds bounds[]) {
        super(context1, 0, bounds);
        owner = bulidingmappanel;
        context = context1;
    }

    /**
     * Row data comes from owner.slots at position i rather than from getItem, with bounds.y
     * indexing buildingNames.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        Bounds bounds = owner.slots[i];
        ItemRowHolder itemrowholder;
        StateListDrawable statelistdrawable;
        ImageView imageview;
        TextView textview;
        if (view == null) {
            itemrowholder = new ItemRowHolder();
            AbsoluteLayout absolutelayout = new AbsoluteLayout(context);
            itemrowholder.root = absolutelayout;
            // Params are width, height, x, y; -2 is WRAP_CONTENT, so each child keeps its own
            // image or text size at a fixed pixel offset from the row's left edge.
            AbsoluteLayout.LayoutParams layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 3, 5);
            absolutelayout.addView(itemrowholder.icon = new ImageView(context), layoutparams1);
            TextView textview1 = new TextView(context);
            textview1.setTextSize(14F);
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 32, 8);
            itemrowholder.label = textview1;
            absolutelayout.addView(textview1, layoutparams1);

            statelistdrawable = new StateListDrawable();
            // The pressed state must be added before the plain enabled state, because a
            // StateListDrawable takes the first set that matches and an enabled set also matches a
            // pressed view.
            statelistdrawable.addState(BuildingMapPanel.PRESSED_ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_lvup2));
            statelistdrawable.addState(BuildingMapPanel.ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_lvup1));
            imageview = new ImageView(context);
            imageview.setImageDrawable(statelistdrawable);
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 205, 2);
            absolutelayout.addView(imageview, layoutparams1);
            itemrowholder.frame = imageview;
            statelistdrawable = new StateListDrawable();
            statelistdrawable.addState(BuildingMapPanel.PRESSED_ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_lvupa2));
            statelistdrawable.addState(BuildingMapPanel.ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_lvupa1));
            imageview = new ImageView(context);
            imageview.setImageDrawable(statelistdrawable);
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 240, 2);
            absolutelayout.addView(imageview, layoutparams1);
            itemrowholder.badge = imageview;

            imageview = new ImageView(context);
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 277, 2);
            absolutelayout.addView(imageview, layoutparams1);
            itemrowholder.arrow = imageview;

            textview = new TextView(context);
            textview.setTextSize(14F);
            textview.setTextColor(Color.rgb(57, 33, 9));
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 156, 8);
            itemrowholder.subLabel = textview;
            absolutelayout.addView(textview, layoutparams1);
            
            statelistdrawable = new StateListDrawable();
            statelistdrawable.addState(BuildingMapPanel.PRESSED_ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_build2));
            statelistdrawable.addState(BuildingMapPanel.ENABLED_STATE_SET, owner.context.getResources().getDrawable(R.drawable.icon_build1));
            imageview = new ImageView(context);
            imageview.setImageDrawable(statelistdrawable);
            layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 270, 1);
            absolutelayout.addView(imageview, layoutparams1);
            itemrowholder.tag = imageview;

            absolutelayout.setTag(itemrowholder);
            view = itemrowholder.root;
        } else {
            itemrowholder = (ItemRowHolder) view.getTag();
        }
        // Even rows use list_2_1 and odd rows list_2_2; this is set on every bind because a
        // recycled row may come from the other parity.
        if (i % 2 == 0) {
            itemrowholder.root.setBackgroundResource(R.drawable.list_2_1);
        } else {
            itemrowholder.root.setBackgroundResource(R.drawable.list_2_2);
        }
        itemrowholder.icon.setImageResource(owner.buildingIcons[i]);
        itemrowholder.icon.setFocusable(false);
        // Listeners are replaced on every bind so a recycled row reports its current position
        // rather than the one it was built for.
        itemrowholder.icon.setOnClickListener(new IndexClickListener3(this, i));
        // When y is 0 the label shows buildingNames[0] in gray with no level; otherwise it shows
        // the name with its height as the level, e.g. height 3 appends "(Lv3)".
        if (bounds.y == 0) {
            itemrowholder.label.setTextColor(Color.GRAY);
            itemrowholder.label.setText(owner.buildingNames[0]);
        } else {
            itemrowholder.label.setTextColor(Color.rgb(57, 33, 9));
            itemrowholder.label.setText((new StringBuilder(String.valueOf(owner.buildingNames[bounds.y]))).append("(Lv").append(bounds.height).append(")").toString());
        }
        itemrowholder.frame.setFocusable(false);
        itemrowholder.frame.setOnClickListener(new IndexClickListener(this, i));
        itemrowholder.badge.setFocusable(false);
        itemrowholder.badge.setOnClickListener(new TabSelectClickListener(this, i));

        if (i == 0) {
            itemrowholder.arrow.setImageResource(R.drawable.icon_deletebuilding2);
        } else {
            itemrowholder.arrow.setImageResource(R.drawable.icon_deletebuilding1);
        }
        itemrowholder.arrow.setFocusable(false);
        itemrowholder.arrow.setOnClickListener(new ChoiceClickListener(this, i));
        // The message gets index / 60 by integer division and the next level: index 150 with
        // height 2 gives the arguments 2 and 3.
        String s1 = GameUtils.formatString(R.string.MESSAGE, new Object[] {
                Integer.valueOf(bounds.index / 60), Integer.valueOf(bounds.height + 1)
        });
        String s2;
        // The formatted message is replaced by the in-progress text only when height is 0 and
        // width is not 70; height 0 with width 70 still shows the message.
        if (bounds.height != 0 || bounds.width == 70) {
            s2 = s1;
        } else {
            s2 = (new StringBuilder(String.valueOf(GameUtils.getString(R.string.BUILDING_DOING)))).append("...").toString();
        }
        itemrowholder.subLabel.setText(s2);
        itemrowholder.tag.setOnClickListener(new ItemSelectListener6(this, i));
        // Every optional control is hidden first (4 is INVISIBLE, which keeps its space) so a
        // recycled row carries no visibility over from its previous binding.
        itemrowholder.frame.setVisibility(4);
        itemrowholder.badge.setVisibility(4);
        itemrowholder.arrow.setVisibility(4);
        itemrowholder.subLabel.setVisibility(4);
        itemrowholder.tag.setVisibility(4);
        // A width below buildingIds[1] shows only the tag button at x 270; otherwise the arrow at
        // x 277 shows, plus the status text when index is above 0 or the two level-up buttons when
        // it is not, so tag and arrow never show together.
        if (bounds.width < owner.buildingIds[1]){
            itemrowholder.tag.setVisibility(0);
        } else {
            itemrowholder.arrow.setVisibility(0);
            if (bounds.index > 0) {
                itemrowholder.subLabel.setVisibility(0);
            } else {
                itemrowholder.frame.setVisibility(0);
                itemrowholder.badge.setVisibility(0);
            }
        }
   
        return view;
    }

    final BuildingMapPanel owner;
}
