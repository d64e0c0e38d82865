/*
 * Supplies the rows of the gem list that EquipView.showGemList builds, in the order of the array
 * it passes. Each row is an AbsoluteLayout holding a 32-unit icon and a one-line black name. A
 * holder kept in the row's tag lets recycled rows skip rebuilding their children.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

public class GemListAdapter extends ArrayAdapter {
    /**
     * The same array given to super, so the adapter's count and positions index this array.
     */
    private Item[] items;
    final EquipView equipView;
    
    public GemListAdapter(EquipView equipv, Context context, Item[] objects) {
        super(context, 0, objects);
        this.equipView = equipv;
        items = objects;
    }

    /**
     * New rows are built with their icon and label, and the holder is stored in the tag. Reused
     * rows recover the holder from the tag. The icon and text are set on every call, so a recycled
     * row never keeps the previous gem. Attachable gems append their count, as in a name followed
     * by " x 3".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GemViewHolder holder = null;
        View rowView = convertView;
        Item item = items[position];
        if(convertView == null) {
            holder = new GemViewHolder();
            rowView = new AbsoluteLayout(equipView.appContext);
            
            holder.container = (AbsoluteLayout)rowView;
            
            //icon
            ImageView iconView = new ImageView(equipView.appContext);
            ((AbsoluteLayout)rowView).addView(iconView, 
                    new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, 32 * ViewDraw.screenWidth / 320, 3 * ViewDraw.screenWidth / 320, 5 * ViewDraw.screenWidth / 320));
            holder.icon = iconView;
            
            //label
            TextView labelView = new TextView(equipView.appContext);
            labelView.setTextSize(0, Common.listTextSize);
            labelView.setSingleLine();
            labelView.setTextColor(Color.BLACK);
            ((AbsoluteLayout) rowView).addView(labelView, new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 45 * ViewDraw.screenWidth / 320, 10 * ViewDraw.screenWidth / 320));
            holder.label = labelView;
            
            rowView.setTag(holder);
        }
        else {
            holder = (GemViewHolder)convertView.getTag();
            rowView = convertView;
        }
        int iconResId = Common.getIconResource(item.sortOrder, item.grade);
        holder.icon.setBackgroundResource(iconResId);
        
        String labelText = item.name;
        if(item.isAttachable())
            labelText += " x " + (int) item.count;
        holder.label.setText(labelText);
        
        return rowView;
    }
}
