package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.Item;

/**
 * Row adapter for the stall list. The row count comes from the list copy given to the constructor,
 * but each row's item is read from stall.items at draw time.
 */
public class ItemListAdapter extends ArrayAdapter {

    final StallView stall;        
    
    public ItemListAdapter(StallView stall, Context context, List items) {
        super(context, 0, items);
        this.stall = stall;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;        
        
        // A position past the end of stall.items draws a placeholder item with only a name set.
        // This happens when the adapter's copy is longer than the shared list.
        if (position >= this.stall.items.size()) {
            item = new Item();
            item.name = Common.getString(R.string.NOT_USE_ITME);
        } else {
            item = (Item) this.stall.items.get(position);
        }

        ItemViewHolder holder;
        View view;

        // A new row builds its views once and keeps them in a holder stored as the tag. Recycled
        // rows only rebind values.
        if (convertView == null) {
            holder = new ItemViewHolder();           
            AbsoluteLayout itemLayout = new AbsoluteLayout(this.stall.context);
            view = itemLayout;
            holder.layout = itemLayout;
            
            TextView nameText = new TextView(this.stall.context);
            nameText.setTextSize(10); 
            nameText.setTextColor(Color.WHITE);            
            nameText.setText(item.name + "X" + (int) item.activeLevel);   
            itemLayout.addView(nameText, new AbsoluteLayout.LayoutParams(236, ViewGroup.LayoutParams.WRAP_CONTENT, 56, 10));            
            holder.nameText = nameText;
                        
            // The three value texts exist only if the value was above 0 when the row was first
            // built. A recycled row may have null holder fields, so the updates below check for
            // null.
            if (item.activeParam3 > 0) {
                TextView countText = new TextView(this.stall.context);
                countText.setTextSize(10); 
                countText.setTextColor(Color.WHITE);
                countText.setText("" + item.activeParam3);                 
                itemLayout.addView(countText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 78, 34));
                holder.param3Text = countText;
            }
            
            if (item.activeParam2 > 0) {
                TextView thirdText = new TextView(this.stall.context);
                thirdText.setTextSize(10); 
                thirdText.setTextColor(Color.WHITE);
                thirdText.setText("" + item.activeParam2);                 
                itemLayout.addView(thirdText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 158, 34));
                holder.param2Text = thirdText;
            }
                                    
            if (item.activeParam1 > 0) {
                TextView valueText = new TextView(this.stall.context);
                valueText.setTextSize(10); 
                valueText.setTextColor(Color.WHITE);
                valueText.setText("" + item.activeParam1);                 
                itemLayout.addView(valueText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 242, 34));
                holder.param1Text = valueText;
            }
            
            int resId = Common.getIconResource(item.sortOrder, item.grade);
            ImageView itemIcon = new ImageView(this.stall.context);
            itemIcon.setBackgroundResource(resId);
            itemLayout.addView(itemIcon, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
            holder.icon = itemIcon;
            
            itemLayout.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }

        // A new state drawable is set on every bind, so every row gets its own pressed and normal
        // backgrounds.
        StateListDrawable itemBg = new StateListDrawable();
        itemBg.addState(View.PRESSED_ENABLED_STATE_SET, this.stall.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
        itemBg.addState(View.ENABLED_STATE_SET, this.stall.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
        holder.layout.setBackgroundDrawable(itemBg);
        
        // This replaces the plain name set at creation with a bold, underlined one. The level is
        // cast to int before being appended after "X".
        holder.nameText.setText(Html.fromHtml("<b><u>" + item.name + "X" + (int) item.activeLevel + "</u></b>"));
        int resId = Common.getIconResource(item.sortOrder, item.grade);
        holder.icon.setBackgroundResource(resId);
        
        if (item.activeParam3 > 0 && holder.param3Text != null) {
            holder.param3Text.setText(Html.fromHtml("<b><u>" + item.activeParam3 + "</u></b>"));     
        }
        
        if (item.activeParam2 > 0 && holder.param2Text != null) {
            holder.param2Text.setText(Html.fromHtml("<b><u>" + item.activeParam2 + "</u></b>"));     
        }
        
        if (item.activeParam1 > 0 && holder.param1Text != null) {
            holder.param1Text.setText(Html.fromHtml("<b><u>" + item.activeParam1 + "</u></b>"));     
        }
        
        return view;
    }    
}
