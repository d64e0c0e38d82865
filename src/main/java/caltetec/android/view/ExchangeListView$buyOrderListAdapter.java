package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.util.List;

import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class ExchangeListView$buyOrderListAdapter extends ArrayAdapter {
	final ExchangeListView owner;

	public ExchangeListView$buyOrderListAdapter(ExchangeListView owner,
			Context context, List list) {
		super(context, 0, list);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {

		// The row data is read from owner.orders by position, not from the list passed to the
		// constructor.
		BuyOrder buyOrder = (BuyOrder) owner.orders.get(position);

		View resultView = null;
		BuyOrderViewHolder holder = null;
		// A new row builds its three text views once and keeps them in a holder tag; a recycled
		// row reuses them through getTag.
		if (view == null) {
			holder = new BuyOrderViewHolder();
			// background
			AbsoluteLayout abl = new AbsoluteLayout(owner.context);
			resultView = abl;
			holder.layout = abl;
			// Name
			TextView tv_buyerName = new TextView(owner.context);
			tv_buyerName.setTextSize(0, Common.normalTextSize);
			tv_buyerName.setTextColor(Color.rgb(45, 39, 15));
			tv_buyerName.setGravity(Gravity.LEFT);
			if (owner.selfView.viewType == 64) {
				tv_buyerName.setText(buyOrder.buyerName);
			} else {
				tv_buyerName.setText(buyOrder.itemName);
			}
			abl.addView(tv_buyerName, new AbsoluteLayout.LayoutParams(
					120 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,
					10 * ViewDraw.screenWidth / 320));
			holder.nameView = tv_buyerName;

			// Count
			TextView tv_count = new TextView(owner.context);
			tv_count.setTextSize(0, Common.normalTextSize);
			tv_count.setTextColor(Color.rgb(45, 39, 15));
			tv_count.setGravity(Gravity.CENTER);
			// These first texts are overwritten below on every bind, including the first.
			tv_count.setText("" + buyOrder.remainCount);
			abl.addView(tv_count, new AbsoluteLayout.LayoutParams(60 * ViewDraw.screenWidth / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 125 * ViewDraw.screenWidth / 320,
					10 * ViewDraw.screenWidth / 320));
			holder.countView = tv_count;

			// price
			TextView tv_price = new TextView(owner.context);
			tv_price.setTextSize(0, Common.normalTextSize);
			tv_price.setTextColor(Color.rgb(45, 39, 15));
			tv_price.setGravity(Gravity.RIGHT);
			tv_price.setText(buyOrder.getPriceText());
			abl.addView(tv_price, new AbsoluteLayout.LayoutParams(120 * ViewDraw.screenWidth / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190 * ViewDraw.screenWidth / 320,
					10 * ViewDraw.screenWidth / 320));
			holder.priceView = tv_price;

			resultView.setTag(holder);

		} else {

			holder = (BuyOrderViewHolder) view.getTag();
			resultView = view;
		}

		// background....
		StateListDrawable bg = new StateListDrawable();

		if (position % 2 == 0) {
			bg.addState(ExchangeListView.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(
							RClassReader.drawable.list_2_3));
			bg.addState(ExchangeListView.ENABLED_STATE_SET, owner
					.getResources().getDrawable(
							RClassReader.drawable.list_2_2));
		} else {
			bg.addState(ExchangeListView.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(
							RClassReader.drawable.list_2_3));
			bg.addState(ExchangeListView.ENABLED_STATE_SET, owner
					.getResources().getDrawable(
							RClassReader.drawable.list_2_1));
		}

		holder.layout.setBackgroundDrawable(bg);
		if (owner.selfView.viewType == 64) {
			holder.nameView.setText(Html.fromHtml("<b><u>" + buyOrder.buyerName
					+ "</u></b>"));
		} else {
			holder.nameView.setText(Html.fromHtml("<b><u>" + buyOrder.itemName
					+ "</u></b>"));
		}
		holder.countView.setText(Html.fromHtml("<b><u>" + buyOrder.remainCount
				+ "</u></b>"));
		holder.priceView.setText(Html.fromHtml("<b><u>" + buyOrder.getPriceText()
				+ "</u></b>"));

		// set the click listener;
		holder.layout.setOnClickListener(new OrderClickListener(this,position));
		return resultView;
	}
}
