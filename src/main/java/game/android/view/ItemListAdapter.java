/*
 * Builds list rows for the equipment bag's ItemInfo2 array. Each row is an AbsoluteLayout holding
 * an icon and a one-line black label; it is created once and then reused through a holder stored
 * as the view tag. The icon comes from the item's spareShortD and grade, and growable items show
 * their spareShortO count after the name.
 */
package game.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;

public final class ItemListAdapter extends ArrayAdapter {
	private ItemInfo2 items[];
	private EquipBagPanel owner;

	public ItemListAdapter(EquipBagPanel equipbagpanel, Context context,
			ItemInfo2 aiteminfo2[]) {
		super(context, 0, aiteminfo2);
		owner = equipbagpanel;
		items = aiteminfo2;
	}

	@Override
	public final View getView(int index, View view, ViewGroup viewgroup) {
		View view1;
		LoadingViewHolder entryholder;
		ItemInfo2 iteminfo2 = items[index];
		// A recycled row already carries its holder in the tag, so only new rows build child
		// views, while every row gets its icon and text set again below.
		if (view == null) {
			entryholder = new LoadingViewHolder();
			AbsoluteLayout absolutelayout = new AbsoluteLayout(owner.context);
			view1 = absolutelayout;
			entryholder.layout = absolutelayout;

			ImageView imageview = new ImageView(owner.context);
			// -2 is WRAP_CONTENT; the icon sits at x 3, y 5 and the text at x 45, y 10.
			AbsoluteLayout.LayoutParams layoutparams = new AbsoluteLayout.LayoutParams(-2, -2, 3, 5);
			absolutelayout.addView(imageview, layoutparams);
			entryholder.image = imageview;

			TextView textview = new TextView(owner.context);
			textview.setTextSize(15F);
			textview.setSingleLine();
			textview.setTextColor(0xff000000);
			AbsoluteLayout.LayoutParams layoutparams1 = new AbsoluteLayout.LayoutParams(-2, -2, 45, 10);
			absolutelayout.addView(textview, layoutparams1);
			entryholder.text = textview;

			view1.setTag(entryholder);
		} else {
			entryholder = (LoadingViewHolder) view.getTag();
			view1 = view;
		}
		int i = iteminfo2.grade;
		int id = iteminfo2.spareShortD;
		// Icon resource id comes from spareShortD and grade via GameUtils.getIconRes.
		id = GameUtils.getIconRes(id, i);
		entryholder.image.setBackgroundResource(id);

		String s = iteminfo2.name;
		String s1 = s;
		// For example, a growable item named Potion with spareShortO 5 shows as Potion x 5.
		if (iteminfo2.isGrowable()) {
			int j = iteminfo2.spareShortO;
			s1 = s + " x " + j;
		}
		entryholder.text.setText(s1);

		return view1;
	}
}
