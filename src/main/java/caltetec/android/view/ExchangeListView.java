/*
 * Builds a scrollable list of buy orders: a background picture, a title, three column headers and
 * a ListView whose footer row asks for more. Rows live in the `orders` list. Every change
 * (addOrders, removeOrder, updateOrder) edits that list, then hands a copy of it to a new adapter
 * through resetAdapter, which posts an AdapterResetTask to the list view. A ListRefreshTask is
 * also posted with the current `hasMore` flag. The inherited `viewType` picks the layout and the
 * name column: 65 gives a taller list, and 64 shows buyer names where other values show item
 * names.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.BuyOrder;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ExchangeListView extends MMO2LayOut {
	public BuyOrder buyOrder;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	public int type = 0;
	Context context;
	public short slot = -1;
	/**
	 * Subtracted from an order's remaining count in updateOrder, then set back to 0 once the order
	 * is found.
	 */
	public int offset = 0;
	buyOrderListAdapter adapter = null;
	View footerView = null;
	ListView listView = null;
	/**
	 * Set by addOrders when a batch holds 15 or more entries; it is false while the constructor
	 * runs, so the footer starts hidden.
	 */
	private boolean hasMore = false;
	ExchangeListView selfView;
	int pageIndex = 0;  //分页数
	/**
	 * Raw list that holds the shown orders; adapters always receive a clone of it, so the adapter
	 * never shares this list object.
	 */
	ArrayList orders = new ArrayList();

	public ExchangeListView(Context context, short id, String title, int type) {
		super(context, id);
		this.context = context;
		selfView = this;
		this.type = type;
		// 标题
		if (title == null) {
			title = "";
		}

		ImageView iv_topbg = new ImageView(this.context);
		// Background height for view type 65 is the screen height minus 74 scaled units; other
		// types use a fixed 247 units, e.g. 247*480/320 = 370 px on a 480-wide screen, with
		// integer division dropping the half.
		int _h = ViewDraw.screenHeight - 74 * ViewDraw.screenWidth / 320;
		if (viewType == 65) {
			iv_topbg.setBackgroundResource(R.drawable.bg_supply_list2);
		} else {
			iv_topbg.setBackgroundResource(R.drawable.bg_exchange_list);
			_h = 247 * ViewDraw.screenWidth / 320;
		}
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, _h,
				0, 0);
		addView(iv_topbg, layoutParams);

		BorderTextView bdv_title = new BorderTextView(this.context, 3, 0, 0xFFFFFF);
		bdv_title.setBorderText(title);
		bdv_title.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				116 * ViewDraw.screenWidth / 320, 3 * ViewDraw.screenWidth / 320);
		addView(bdv_title, layoutParams);

		// ---header t bg
		ImageView iv0 = new ImageView(this.context);
		iv0.setBackgroundResource(R.drawable.list_2_1);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth
				- 8 * ViewDraw.screenWidth / 320, 36 * ViewDraw.screenWidth / 320,
				4 * ViewDraw.screenWidth / 320, 25 * ViewDraw.screenWidth / 320);
		addView(iv0, layoutParams);

		// ---header buyerName
		TextView tv_buyerName = new TextView(this.context);
		tv_buyerName.setTextSize(0, Common.normalTextSize);
		tv_buyerName.setTextColor(Color.rgb(45, 39, 15));
		tv_buyerName.setGravity(Gravity.LEFT);
		if (selfView.viewType == 64) {
			tv_buyerName.setText(AndroidText.buyerNameHeader);
		} else {
			tv_buyerName.setText(AndroidText.itemNameHeader);
		}
		layoutParams = new AbsoluteLayout.LayoutParams(120 * ViewDraw.screenWidth / 320,
				36 * ViewDraw.screenWidth / 320, 5 * ViewDraw.screenWidth / 320,
				35 * ViewDraw.screenWidth / 320);
		addView(tv_buyerName, layoutParams);

		// ---header tv_count
		TextView tv_count = new TextView(this.context);
		tv_count.setTextSize(0, Common.normalTextSize);
		tv_count.setTextColor(Color.rgb(45, 39, 15));
		tv_count.setGravity(Gravity.CENTER);
		tv_count.setText(AndroidText.countHeader);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				36 * ViewDraw.screenWidth / 320, 130 * ViewDraw.screenWidth / 320,
				25 * ViewDraw.screenWidth / 320);
		addView(tv_count, layoutParams);

		// ---header pirce
		TextView pirce = new TextView(this.context);
		pirce.setTextSize(0,Common.normalTextSize);
		pirce.setTextColor(Color.rgb(45, 39, 15));
		pirce.setGravity(Gravity.RIGHT);
		pirce.setText(AndroidText.priceHeader);
		layoutParams = new AbsoluteLayout.LayoutParams(90 * ViewDraw.screenWidth
				/ 320, 36 * ViewDraw.screenWidth / 320,
				195 * ViewDraw.screenWidth / 320, 35 * ViewDraw.screenWidth / 320);
		addView(pirce, layoutParams);

		// A first adapter over an empty copy gives the list something to bind to before
		// resetAdapter swaps in one built on World.buyOrders at the end of the constructor.
		adapter = new buyOrderListAdapter(this,
				this.context, (List) orders.clone());

		// The footer is built while `orders` is still empty, so its size is 0 and the even branch
		// of createFooterView is taken.
		footerView = createFooterView();
		listView = new ListView(this.context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.addFooterView(footerView);
		if (hasMore == false) {
			footerView.setVisibility(View.INVISIBLE);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener2(this));

		if(viewType == 65){
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth-(8 * ViewDraw.screenWidth/320),ViewDraw.screenHeight-(137 * ViewDraw.screenWidth/320),
					4 * ViewDraw.screenWidth/320, 61 * ViewDraw.screenWidth/320);
		}else{
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth-(8 * ViewDraw.screenWidth/320),181 * ViewDraw.screenWidth/320,
					4 * ViewDraw.screenWidth/320, 61 * ViewDraw.screenWidth/320);
		}

		addView(listView, layoutParams);
		resetAdapter(World.buyOrders);

	}

	/**
	 * Builds the new adapter at once but installs it only through the task posted to the list
	 * view, so the swap runs later on the list's message queue and not inside the caller.
	 */
	private void resetAdapter(List buyOrders) {
		adapter = new buyOrderListAdapter(this,
				context, buyOrders);

		listView.post(new AdapterResetTask(this));
	}

	/**
	 * create the footerView
	 */
	final View createFooterView() {
		StateListDrawable bg = new StateListDrawable();
		// The footer's resting background follows the parity of the order count: even counts use
		// list_2_1 and odd counts use list_2_2, with list_2_3 in both cases while pressed.
		if (orders.size() % 2 == 0) {
			bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_1));
		} else {
			bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_2));
		}
		final TextView tv = new TextView(context);
		tv.setBackgroundDrawable(bg);
		tv.setText(AndroidText.moreText);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(0, Common.buttonTextSize);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new FooterClickListener(this));
		return tv;
	}

	@Override
	public final void draw(Canvas canvas, int i, int i2, Paint paint) {

	}

	/**
	 * Appends every element of the vector in order and makes no check for duplicates. A batch of
	 * at least 15 is taken to mean more pages may follow. For example, 15 entries set hasMore true
	 * and 14 set it false.
	 */
	public final void addOrders(Vector vector) {

		final int size = vector.size();// 条数
		for (int i = 0; i < size; i++) {
			orders.add(vector.get(i));
		}
		if (size >= 15) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		listView.post(new ListRefreshTask(this, hasMore));
		resetAdapter((List) orders.clone());
	}

	/**
	 * ArrayList.remove drops only the first element equal to the argument, and if none matches the
	 * list stays the same while both refresh steps still run.
	 */
	public final void removeOrder(BuyOrder buyOrder) {
		if (orders == null || buyOrder == null) {
			return;
		}
		orders.remove(buyOrder);
		listView.post(new ListRefreshTask(this, hasMore));
		resetAdapter((List) orders.clone());

	}

	@Override
	public final void onShow() {

	}

	/**
	 * Changes the caller's object in place. With remainCount 10 and offset 3 the new count is 7,
	 * and with offset 12 it is clamped to 0. The result is then cast to short.
	 */
	public final void updateOrder(BuyOrder buyOrder) {
		if (orders == null || buyOrder == null) {
			return;
		}
		int remainCount = buyOrder.remainCount - offset;

		if (remainCount < 0) {
			remainCount = 0;
		}

		// The search uses equals. If the order is not found, neither the count nor `offset`
		// changes, and only the refresh task is posted.
		int index = orders.indexOf(buyOrder);
		if (index >= 0) {
			buyOrder.remainCount = (short) remainCount;
			orders.set(index, buyOrder);

			offset = 0;
			resetAdapter((List) orders.clone());
		}

		listView.post(new ListRefreshTask(this, hasMore));
	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void release() {

	}

/**
 * Adapter that fills each row from the BuyOrder at that position. A row's child views are kept in
 * a BuyOrderViewHolder attached as the view tag, so recycled rows skip building and only rebind.
 */
public static class buyOrderListAdapter extends ArrayAdapter {
	final ExchangeListView owner;

	public buyOrderListAdapter(ExchangeListView owner,
			Context context, List list) {
		super(context, 0, list);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {

		// The row data is read by position from the list getCount counts, the one passed to the
		// constructor.
		BuyOrder buyOrder = (BuyOrder) getItem(position);

		View resultView = null;
		BuyOrderViewHolder holder = null;
		// A null convert view means a new row: an AbsoluteLayout holding name, count and price
		// text views at fixed scaled offsets. The plain text set here is always replaced by the
		// styled text further down.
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

		// Rows alternate by position: even rows rest on list_2_2 and odd rows on list_2_1, and
		// both show list_2_3 while pressed. A new drawable is built on every bind, because a
		// recycled row may change parity.
		if (position % 2 == 0) {
			bg.addState(ExchangeListView.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(
							R.drawable.list_2_3));
			bg.addState(ExchangeListView.ENABLED_STATE_SET, owner
					.getResources().getDrawable(
							R.drawable.list_2_2));
		} else {
			bg.addState(ExchangeListView.PRESSED_ENABLED_STATE_SET,
					owner.getResources().getDrawable(
							R.drawable.list_2_3));
			bg.addState(ExchangeListView.ENABLED_STATE_SET, owner
					.getResources().getDrawable(
							R.drawable.list_2_1));
		}

		holder.layout.setBackgroundDrawable(bg);
		if (owner.selfView.viewType == 64) {
			// Each field is wrapped in bold and underline tags and parsed with Html.fromHtml, so
			// any markup inside a name or price string is parsed as well.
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
}
