/*
 * Renders rows for ItemDetailPanel's recipe list, reading each recipe from the host's items list.
 * Each row shows the recipe's name, a rank icon and three cost figures. A recycled row keeps its
 * holder in the view tag. The binding after creation rewrites every field, so text set while
 * building a row is replaced in the same call.
 */
package game.android.view;

import android.content.Context;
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

public final class ShopItemAdapter extends ArrayAdapter
{
	private ItemDetailPanel host;

	public ShopItemAdapter(ItemDetailPanel context, Context context2, List items)
	{
		super(context2, 0, items);
		this.host = context;
	}

	public View getView(int index, View convertView, ViewGroup parent)
	{
		caltetec.android.game.ComposeRecipe item;

		// A position at or past the end of host.items yields a new ComposeRecipe whose name is the
		// NOT_USE_ITME string. Its costs and ranks are whatever a fresh ComposeRecipe holds.
		if (index >= this.host.items.size())
		{
			item = new caltetec.android.game.ComposeRecipe();
			item.displayName = caltetec.android.game.GameUtils.getString(R.string.NOT_USE_ITME);
		}
		else
		{
			item = (caltetec.android.game.ComposeRecipe)this.host.items.get(index);
		}

		ListRowHolder2 holder;

		if (convertView == null)
		{
			holder = new ListRowHolder2();
			AbsoluteLayout layout = new AbsoluteLayout(this.host.context);
			holder.layout = layout;

			TextView priceText = new TextView(this.host.context);
			priceText.setTextSize(13.0f);
			priceText.setTextColor(0xffffffff);
			priceText.setText(item.displayName);
			// Widths and heights of -2 are WRAP_CONTENT. The name column is fixed at 236 pixels
			// wide and the icon at 32 by 32.
			layout.addView(priceText, new AbsoluteLayout.LayoutParams(236, -2, 56, 10));
			holder.priceView = priceText;

			TextView countText = new TextView(this.host.context);
			countText.setTextSize(10.0f);
			countText.setTextColor(0xffffffff);
			countText.setText("");
			layout.addView(countText, new AbsoluteLayout.LayoutParams(-2, -2, 78, 34));
			holder.countView = countText;

			TextView nameText = new TextView(this.host.context);
			nameText.setTextSize(10.0f);
			nameText.setTextColor(0xffffffff);
			nameText.setText("");
			layout.addView(nameText, new AbsoluteLayout.LayoutParams(-2, -2, 158, 34));
			holder.nameView = nameText;

			TextView detailText = new TextView(this.host.context);
			detailText.setTextSize(10.0f);
			detailText.setTextColor(0xffffffff);
			detailText.setText("");
			layout.addView(detailText, new AbsoluteLayout.LayoutParams(-2, -2, 238, 34));
			holder.detailView = detailText;

			// getUpgradeRank maps the upgrade and degrade ranks to a drawable used as the icon
			// background. It is called again at bind time so that recycled rows show the current
			// item's icon.
			int iconBg = caltetec.android.game.GameUtils.getUpgradeRank(item.upgradeRank, item.degradeRank);
			ImageView iconView = new ImageView(this.host.context);
			iconView.setBackgroundResource(iconBg);
			layout.addView(iconView, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
			holder.icon = iconView;

			layout.setTag(holder);
			convertView = layout;
		}
		else
		{
			holder = (ListRowHolder2)convertView.getTag();
		}

		// Unlike the friend list, every row here uses the same pair: bg_shop_prodbar_2 when
		// pressed and bg_shop_prodbar_1 otherwise.
		StateListDrawable bgDrawable = new StateListDrawable();
		bgDrawable.addState(ItemDetailPanel.PRESSED_ENABLED_STATE_SET,
			this.host.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
		bgDrawable.addState(ItemDetailPanel.ENABLED_STATE_SET,
			this.host.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
		holder.layout.setBackgroundDrawable(bgDrawable);

		holder.priceView.setText(Html.fromHtml("<b><u>" + item.displayName + "</u></b>"));
		int iconBg2 = caltetec.android.game.GameUtils.getUpgradeRank(item.upgradeRank, item.degradeRank);
		holder.icon.setBackgroundResource(iconBg2);

		// All three cost columns follow one rule. Zero or less shows empty text, and values up to
		// 1,000,000 show the full number. Above that, the value divided by 1000 is shown followed
		// by "k". So 2,500,000 is printed as 2,500,000 over 1000 plus "k", while exactly 1,000,000
		// is still printed whole.
		if (holder.countView != null)
		{
			String pointText = "";
			if (item.pointCost > 0)
			{
				pointText = "" + item.pointCost;
			}
			if (item.pointCost > 1000000)
			{
				pointText = item.pointCost / 1000 + "k";
			}
			holder.countView.setText(Html.fromHtml("<b><u>" + pointText + "</u></b>"));
		}

		if (holder.nameView != null)
		{
			String jadeText = "";
			// jadeCost goes to the view stored as nameView, at x 158.
			if (item.jadeCost > 0)
			{
				jadeText = "" + item.jadeCost;
			}
			if (item.jadeCost > 1000000)
			{
				jadeText = item.jadeCost / 1000 + "k";
			}
			holder.nameView.setText(Html.fromHtml("<b><u>" + jadeText + "</u></b>"));
		}

		if (holder.detailView != null)
		{
			// goldCost goes to the view stored as detailView, at x 238.
			String goldText = "";
			if (item.goldCost > 0)
			{
				goldText = "" + item.goldCost;
			}
			if (item.goldCost > 1000000)
			{
				goldText = item.goldCost / 1000 + "k";
			}
			holder.detailView.setText(Html.fromHtml("<b><u>" + goldText + "</u></b>"));
		}

		return convertView;
	}
}
