package caltetec.android.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.List;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;

/**
 * Rows are drawn from owner.itemList. The list given to the constructor only sets the row count.
 */
class FarmStoreView$ItemListAdapter extends ArrayAdapter
{
	final FarmStoreView owner;
	
	public FarmStoreView$ItemListAdapter(FarmStoreView owner1, Context context, List list)
	{
		super(context, 0, list);
		owner = owner1;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		ItemRowHolder itemTableRow = null;
		Item item;
		// Positions past the end of owner.itemList draw a placeholder item with the NOT_USE_ITME
		// name.
		if(i>=owner.itemList.size())
		{
			item = new Item();
			item.name = Common.getString(RClassReader.string.NOT_USE_ITME);
		} else
		{
			item = (Item)owner.itemList.get(i);
		}
		if(view == null)
		{
			itemTableRow = new ItemRowHolder();
			AbsoluteLayout currentLayout = new AbsoluteLayout(owner.context);
			view = currentLayout;
			itemTableRow.layout = currentLayout;
			TextView itemNameText = new TextView(owner.context);
			itemNameText.setTextSize(13F);
			itemNameText.setTextColor(-1);
			// Writes lastMessageId into the item itself, so the change stays in itemList. This
			// only happens when a new row view is built.
			if(item.ownerId == 0)
			{
				item.ownerId = MainView.lastMessageId;
			}
			itemNameText.setText((new StringBuilder()).append(item.name).append("X").append(item.ownerId).toString());
			currentLayout.addView(itemNameText, new AbsoluteLayout.LayoutParams(236, -2, 56, 10));
			itemTableRow.nameView = itemNameText;
			// The count line exists only if the item that first built this row qualified. Recycled
			// rows without it skip the update below.
			if(owner.viewType == 154 && item.count > 0)
			{
				TextView itemCountText = new TextView(owner.context);
				itemCountText.setTextSize(10F);
				itemCountText.setTextColor(-1);
				itemCountText.setText((new StringBuilder()).append(AndroidText.farmPointsText).append(":").append(item.count).toString());
				itemCountText.setSingleLine();
				currentLayout.addView(itemCountText, new AbsoluteLayout.LayoutParams(-2, -2, 56, 34));
				itemTableRow.countView = itemCountText;
			}
			int resId = Common.getIconResource(item.sortOrder, item.grade);
			ImageView iconImage = new ImageView(owner.context);
			iconImage.setBackgroundResource(resId);
			currentLayout.addView(iconImage, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
			itemTableRow.iconView = iconImage;
			view.setTag(itemTableRow);
		} else
		{
			itemTableRow = (ItemRowHolder)view.getTag();
		}
		// The pressed/normal background is rebuilt on every bind.
		StateListDrawable stateDraw = new StateListDrawable();
		
		stateDraw.addState(FarmStoreView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.bg_shop_prodbar_4));
		
		stateDraw.addState(FarmStoreView.ENABLED_STATE_SET, owner.getResources().getDrawable(RClassReader.drawable.bg_shop_prodbar_3));
		
		itemTableRow.layout.setBackgroundDrawable(stateDraw);
		
		itemTableRow.nameView.setText(Html.fromHtml((new StringBuilder()).append("<b><u>").append(item.name).append("X").append(item.ownerId).append("</u></b>").toString()));
		int resId = Common.getIconResource(item.sortOrder, item.grade);
		itemTableRow.iconView.setBackgroundResource(resId);
		if(owner.viewType == 154 && item.count > 0 && itemTableRow.countView!=null)
		{
			itemTableRow.countView.setText(Html.fromHtml((new StringBuilder()).append("<b><u>").append(AndroidText.farmPointsText).append(":").append(item.count).append("</u></b>").toString()));
		}
		// The listener is rebound with the current position each time, because recycled rows
		// change position.
		itemTableRow.layout.setOnClickListener(new ItemRowClickListener(this, i));
		return view;
	}
}
