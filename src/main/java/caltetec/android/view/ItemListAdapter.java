package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.List;

import caltetec.android.main.Common;
import caltetec.android.main.ComposeInfo;
import caltetec.android.main.ViewDraw;

/**
 * Rows for the alchemy list. The row count comes from the list passed in, while each row's data is
 * read from owner.items.
 */
public class ItemListAdapter extends ArrayAdapter
{
	final AlchemistView owner;
	
	public ItemListAdapter(AlchemistView owner, Context context, List objects)
	{
		super(context, 0, objects);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ComposeInfo composeInfo;
		// Positions past the end of owner.items, for example when the adapter's list is longer,
		// get a placeholder entry with only a name.
		if (position >= owner.items.size())
		{
			composeInfo = new ComposeInfo();
			composeInfo.name = Common.getString(R.string.NOT_USE_ITME);
		}
		else
		{
			composeInfo = (ComposeInfo) owner.items.get(position);
		}
		ItemHolder holder;
		// Recycled rows keep their previous views, so everything that depends on the item is set
		// again after this block. The name set here is overwritten below.
		if(convertView == null)
		{
			holder = new ItemHolder();
			AbsoluteLayout layout = new AbsoluteLayout(owner.context);
			holder.layout = layout;
			MarqueeTextView nameView = new MarqueeTextView(owner.context);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.nameTextSize);
			nameView.setTextColor(Color.WHITE);
			nameView.setText(composeInfo.name);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameView.setMarqueeRepeatLimit(-1);
			layout.addView(nameView, new AbsoluteLayout.LayoutParams(
					ViewDraw.width * 230 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.width * 56 / 320, ViewDraw.width * 10 / 320));
			holder.nameView = nameView;
			TextView diamondView = new TextView(owner.context);
			diamondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			diamondView.setTextColor(Color.WHITE);
			diamondView.setText("");
			layout.addView(diamondView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.width * 78 / 320,
					ViewDraw.width * 34 / 320));
			holder.diamondView = diamondView;
			TextView couponView = new TextView(owner.context);
			couponView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			couponView.setTextColor(Color.WHITE);
			couponView.setText("");
			layout.addView(couponView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.width * 158 / 320,
					ViewDraw.width * 34 / 320));
			holder.couponView = couponView;
			TextView goldView = new TextView(owner.context);
			goldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			goldView.setTextColor(Color.WHITE);
			goldView.setText("");
			layout.addView(goldView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.width * 238 / 320,
					ViewDraw.width * 34 / 320));
			holder.goldView = goldView;

			int iconResourceId = Common.getIconResource(composeInfo.sortOrder, composeInfo.grade);
			ImageView icon = new ImageView(owner.context);
			icon.setBackgroundResource(iconResourceId);
			layout.addView(icon, new AbsoluteLayout.LayoutParams(
					ViewDraw.width * 32 / 320, ViewDraw.width * 32 / 320, ViewDraw.width * 12 / 320,
					ViewDraw.width * 15 / 320));
			holder.icon = icon;
			
			layout.setPadding(0,0,0,ViewDraw.width*10/320);
			layout.setTag(holder);
			convertView = layout;
		}
		else
		{
			holder = (ItemHolder)convertView.getTag();
		}

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(AlchemistView.PRESSED_ENABLED_STATE_SET,
				owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
		drawable.addState(AlchemistView.ENABLED_STATE_SET,
				owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
		holder.layout.setBackgroundDrawable(drawable);
		holder.nameView.setText(Html.fromHtml("<b><u>"
				+ composeInfo.name + "</u></b>"));

		int iconResourceId = Common.getIconResource(composeInfo.sortOrder, composeInfo.grade);
		holder.icon.setBackgroundResource(iconResourceId);

		String countText;
		if (holder.diamondView != null)
		{
			// Zero or negative costs show as empty. Above 1,000,000 the cost is shown in
			// thousands, so 2,500,000 becomes "2500k".
			countText = composeInfo.diamondCost > 0 ? composeInfo.diamondCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.diamondCost > 1000000)
				tempText = composeInfo.diamondCost / 1000 + "k";
			holder.diamondView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}

		if (holder.couponView != null)
		{
			countText = composeInfo.couponCost > 0 ? composeInfo.couponCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.couponCost > 1000000)
				tempText = composeInfo.couponCost / 1000 + "k";
			holder.couponView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}

		if (holder.goldView != null)
		{
			countText = composeInfo.goldCost > 0 ? composeInfo.goldCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.goldCost > 1000000)
				tempText = composeInfo.goldCost / 1000 + "k";
			holder.goldView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}
		// A new listener is made on every bind, so a recycled row reports its current position.
		holder.layout.setOnClickListener(new RowClickListener(this, position));

		return convertView;
	}
}
