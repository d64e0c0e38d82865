/*
 * Supplies rows for a StoragePanel list: each row shows an item's name and count, its upgrade-rank
 * icon and, for panels of view type 154, a price line. Rows are built once and their views cached
 * in a ListItemViews tag. Every call then refreshes the background, text, icon and price
 * visibility, so recycled rows show the item at their new position.
 */
package game.android.view;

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

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.core.Language;

final class ShopItemAdapter3 extends ArrayAdapter {
	private StoragePanel panel;

	public ShopItemAdapter3(StoragePanel context, Context ctx, List data) {
		super(ctx, 0, data);
		panel = context;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		View v;
		ListItemViews views;
		ItemInfo2 item;

		// Positions at or past the end of panel.items, which can differ from the adapter's own
		// list, get a fresh placeholder item named from a string resource.
		if (pos >= panel.items.size()) {
			item = new ItemInfo2();
			item.name = GameUtils.getString(R.string.NOT_USE_ITME);
		} else {
			item = (ItemInfo2) panel.items.get(pos);
		}
		// A zero count is replaced by the default count on the item itself.
		if (item.count == 0) {
			// This writes into the shared item object, so the replaced count stays in panel.items
			// after the row is drawn.
			item.count = GameView.defaultCount;
		}

		if (convertView == null) {
			views = new ListItemViews();

			AbsoluteLayout alayout = new AbsoluteLayout(panel.context); //关键，在自定义的layout中设置ectorDrawable

			v = alayout;
			views.container = alayout;

			TextView textV = new TextView(panel.context);
			textV.setTextSize(13);
			textV.setTextColor(Color.WHITE);
			textV.setText(item.name + "X" + item.count );
			alayout.addView(textV, new AbsoluteLayout.LayoutParams(
					236,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					56,
					10) );
			views.subtitleView = textV;


			//标题
			if (panel.viewType == 154) {
				textV = new TextView(panel.context);
				textV.setTextSize(10);
				textV.setTextColor(Color.WHITE);
				textV.setText(Language.farmMoney + ":" + item.price );
				textV.setSingleLine();
				alayout.addView(textV, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						56,
						04 + 30) );
				views.titleView = textV;
			}

			//---------- icon -------------
			int imageId = GameUtils.getUpgradeRank(item.iconId, item.grade);

			ImageView image = new ImageView(panel.context);
			image.setBackgroundResource(imageId);
			alayout.addView(image, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
			views.icon = image;

			v.setTag(views);
		} else {
			v = convertView;
			views = (ListItemViews) v.getTag();
		}

		// A new pressed/normal background is made on each call rather than cached with the row.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(StoragePanel.PRESSED_ENABLED_STATE_SET,
				panel.getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
		drawable.addState(StoragePanel.ENABLED_STATE_SET,
				panel.getResources().getDrawable(R.drawable.bg_shop_prodbar_3));

		views.container.setBackgroundDrawable(drawable);
		String txt = item.name + "X" + item.count;
		// A name A with count 3 displays as bold underlined AX3.
		views.subtitleView.setText(Html.fromHtml("<b><u>" + txt + "</u></b>"));

		int imageId = GameUtils.getUpgradeRank(item.iconId, item.grade);
		views.icon.setBackgroundResource(imageId);
		// Rows built for other view types have no titleView; a zero or negative price hides the
		// line with GONE.
		if (panel.viewType == 154 && item.price > 0 && views.titleView != null)  {
			views.titleView.setText(Html.fromHtml("<b><u>" + Language.farmMoney + ":" + item.price + "</u></b>"));
			views.titleView.setVisibility(View.VISIBLE);
		} else if (views.titleView != null) {
			views.titleView.setVisibility(View.GONE);
		}

		return v;
	}
}
