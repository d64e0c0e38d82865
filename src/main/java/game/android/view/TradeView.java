/*
 * Builds a trade screen from absolute-positioned views: a background, a money bar whose three
 * labels show the stats object's hit, defense and attack powers, and a content area. The
 * constructor takes one of three paths. It either sends a shop query and switches game state, or
 * shows a dialog when the player cannot trade, or, when a territory exists, lays out a detail area
 * above a grid of bag item icons. showItemDetail and showTradePanel read selectedItem and rebuild
 * the detail area on each call. The panel methods fill the shared items list from the server's
 * pending list, and onChildEvent later removes the pending item from it and redraws the icons.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.game.Board;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

public final class TradeView extends HitTestLayout implements ChildEventListener {
	/**
	 * Set by showTradePanel on each call, so these fields always point at the most recent form and
	 * stay null until a form has been built for an item without flag 4.
	 */
	ImageEditText priceField;
	ImageEditText countField;
	/**
	 * Created only for growable items; showTradePanel does not clear it for other items, so it can
	 * still hold the field from an earlier form.
	 */
	ImageEditText quantityField;
	ImageEditText singleQuantityField;
	/**
	 * Never updated in place; every change to items builds a new adapter over a copy of the list.
	 */
	private ItemListAdapter2 listAdapter = null;
	/**
	 * Null until showExchangePanel or showShopPanel runs. loadItems and the removal in
	 * onChildEvent both call setAdapter on it.
	 */
	private ListView listView = null;
	private AbsoluteLayout contentLayout = null;
	/**
	 * Scratch holder for the next addView; each use first assigns a new instance, so no two views
	 * share one.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	Context context;
	/**
	 * Raw list of ItemInfo2 gathered from the pending list; each panel method clears it before
	 * loading.
	 */
	ArrayList items = new ArrayList();
	ItemInfo2 selectedItem;
	/**
	 * Item that is reset and dropped from the list when a type-0 child reports event 1.
	 */
	ItemInfo2 pendingItem;
	/**
	 * Supplies the three values on the money bar, and its lastUnitType selects the shop path.
	 */
	private UnitStats state;
	private TextView firstValueView;
	private TextView secondValueView;
	private TextView thirdValueView;
	/**
	 * Null on the shop, cannot-trade and no-territory paths, which makes showItemDetail do
	 * nothing.
	 */
	public AbsoluteLayout detailLayout;
	private AbsoluteLayout iconGrid;

	/**
	 * Adds the fixed background, money bar and bottom image first, so every path shows them even
	 * if it returns early.
	 */
	public TradeView(Context ctx, UnitStats state) {
		super(ctx, (short) 43);
		this.state = state;
		this.context = ctx;
		ImageView iv = new ImageView(this.context);
		iv.setBackgroundResource(R.drawable.bg_26_4_top);
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, 401, 0, 48);
		addView(iv, this.layoutParams);
		iv = new ImageView(ctx);
		iv.setBackgroundResource(R.drawable.bar_money);
		// Anchored to the bottom edge: with Screen.height 480 the bar spans y 454 to 480.
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, 26, 0, Screen.height - 26);
		addView(iv, this.layoutParams);
		this.firstValueView = new TextView(this.context);
		this.firstValueView.setTextSize(13.0f);
		this.firstValueView.setTextColor(-1);
		this.firstValueView.setGravity(17);
		// The three labels sit at x 20, 120 and 225, five pixels below the top of the money bar.
		this.layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20, Screen.height - 21);
		// Values above a million are shown in thousands
		String value = "" + state.hitPower;
		// Integer division truncates and the test is strict: 1234567 becomes "1234k", while
		// 1000000 itself prints in full.
		if (state.hitPower > 1000000) {
			value = state.hitPower / 1000 + "k";
		}
		this.firstValueView.setText(value);
		addView(this.firstValueView, this.layoutParams);

		this.secondValueView = new TextView(this.context);
		this.secondValueView.setTextSize(13.0f);
		this.secondValueView.setTextColor(-1);
		this.secondValueView.setGravity(17);
		this.layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120, Screen.height - 21);
		value = "" + state.defensePower;
		if (state.defensePower > 1000000) {
			value = state.defensePower / 1000 + "k";
		}
		this.secondValueView.setText(value);
		addView(this.secondValueView, this.layoutParams);

		this.thirdValueView = new TextView(this.context);
		this.thirdValueView.setTextSize(13.0f);
		this.thirdValueView.setTextColor(-1);
		this.thirdValueView.setGravity(17);
		this.layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225, Screen.height - 21);
		value = "" + state.attackPower;
		if (state.attackPower > 1000000) {
			value = state.attackPower / 1000 + "k";
		}
		this.thirdValueView.setText(value);
		addView(this.thirdValueView, this.layoutParams);

		iv = new ImageView(this.context);
		iv.setBackgroundResource(R.drawable.bottom);
		// Fills the space below y 450; with Screen.height 480 its height is zero.
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, Screen.height - 480, 0, 450);
		addView(iv, this.layoutParams);
		this.contentLayout = new AbsoluteLayout(this.context);
		// Ends at Screen.height - 35, above the money bar that starts at Screen.height - 26.
		this.layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height - 79, 0, 44);
		addView(this.contentLayout, this.layoutParams);
		// Shop path: stores the queried shop id in lastResult and switches game state. The early
		// return leaves detailLayout and iconGrid null, so refreshIcons and showItemDetail do
		// nothing for this view.
		if (state.lastUnitType == 3) {
			this.contentLayout.setBackgroundResource(R.drawable.bg_supply_list2);
			ServerProtocol.sendRequest(ServerProtocol.buildShopQuery(ServerProtocol.player.shopId));
			ServerProtocol.lastResult = ServerProtocol.player.shopId;
			GameView.setState(80);
			return;
		}

		// On this path the content area stays empty, and only the chrome and the dialog appear.
		if (!ServerProtocol.player.canTrade()) {
			GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getString(R.string.IN_TEAM_CANNOT_TRADE));
			return;
		}

		Board board = ServerProtocol.getTerritory();
		// Without a territory the constructor ends with an empty content area, and iconGrid stays
		// null.
		if (board != null) {
			board.clearRowMarks();
			this.detailLayout = new AbsoluteLayout(this.context);
			this.layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
			this.contentLayout.addView(this.detailLayout, this.layoutParams);
			if (this.iconGrid == null) {
				this.iconGrid = new AbsoluteLayout(this.context);
			}

			// Thirty icons in rows of eight need four rows, ending at y 146. A fixed 185-pixel
			// grid fits when the screen is 480 or taller. With Screen.height 400 the scroll
			// viewport below is only 105 pixels tall, so the lower rows are reached by scrolling.
			if (Screen.height >= 480) {
				this.layoutParams = new AbsoluteLayout.LayoutParams(309, 185, 11, 254);
				this.contentLayout.addView(this.iconGrid, this.layoutParams);
			} else {
				// Smaller screens get a scrollable icon grid
				ScrollView tvScroll = new ScrollView(this.context);
				tvScroll.setHorizontalScrollBarEnabled(false);
				tvScroll.setVerticalScrollBarEnabled(false);
				this.layoutParams = new AbsoluteLayout.LayoutParams(309, Screen.height - 295, 11, 254);
				this.contentLayout.addView(tvScroll, this.layoutParams);
				tvScroll.addView(this.iconGrid);
			}
			refreshIcons();
		}
	}

	/**
	 * Appends newItems to items without clearing it, then gives the adapter a shallow ArrayList
	 * copy, so later changes to items stay out of the list until a new adapter is set. listView
	 * must already exist.
	 */
	private void loadItems(Vector newItems) {
		int count = newItems.size();
		for (int i = 0; i < count; ++i) {
			this.items.add(newItems.get(i));
		}
		List list = (List) this.items.clone();
		this.listAdapter = new ItemListAdapter2(this, this.context, list);
		this.listView.setAdapter(this.listAdapter);
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void drawContent(Canvas canvas, int x, int y, Paint paint) {
	}

	/**
	 * Only children of view type 0 are handled, and they are cast to PopupDialog. Message 12
	 * carrying the dialog is posted for every event, and only event 1 then acts on pendingItem.
	 */
	@Override
	public void onChildEvent(HitTestLayout view, int event) {
		if (view != null) {
			switch (view.viewType) {
			case 0:
				PopupDialog dialog = (PopupDialog) view;
				Message message = GameView.dialogHandler2.obtainMessage(12, dialog);
				GameView.dialogHandler2.sendMessage(message);
				if (event == 1) {
					// Clears the growth state, so grown becomes false and refreshIcons stops
					// skipping this item if its bag slot still holds it.
					if (this.pendingItem != null) {
						this.pendingItem.grown = false;
						this.pendingItem.growthStatA = 0;
						this.pendingItem.growthStatB = 0;
						this.pendingItem.growthStatC = 0;
						this.pendingItem.growthValue = 0;
						ItemInfo2 item = this.pendingItem;
						if (this.items != null && item != null) {
							this.items.remove(item);
							// Rebuilds the adapter from a fresh copy, so the list drops the
							// removed item. This needs listView, which exists only after a panel
							// method has run.
							List list = (List) this.items.clone();
							this.listAdapter = new ItemListAdapter2(this, this.context, list);
							this.listView.setAdapter(this.listAdapter);
						}
						// Collects bag items from the pending list before redrawing, so the grid
						// reflects the territory's updated bag.
						ServerProtocol.getTerritory().collectBagItems(ServerProtocol.pendingList);
						refreshIcons();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClose() {
	}

	/**
	 * Adds an exchange panel to detailLayout: a title, a 172-pixel list at y 25 and a button bar
	 * at y 197. It requires detailLayout, which only the constructor's territory path creates.
	 */
	public void showExchangePanel() {
		AbsoluteLayout layout = new AbsoluteLayout(this.context);
		layout.setBackgroundResource(R.drawable.bg_exchange);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
		detailLayout.addView(layout, layoutParams);

		OutlinedText label = new OutlinedText(context, 3, 0, 16777215);
		label.setText(UiText.myShop);
		label.baseline = 15;
		label.paint.setTextSize(label.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 116, 3);
		layout.addView(label, layoutParams);
		// Clearing first makes each call show only the current pending list, not an append onto
		// the last one.
		this.items.clear();
		// This adapter over an empty copy is set first, and loadItems replaces it once the pending
		// items are added.
		listAdapter = new ItemListAdapter2(this, this.context, (List) this.items.clone());
		this.listView = new ListView(this.context);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(-7829368);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(new ItemDialogClickListener(this));
		this.listView.setOnScrollListener(new ListScrollListener4(this));
		layoutParams = new AbsoluteLayout.LayoutParams(320, 172, 0, 25);
		layout.addView(this.listView, layoutParams);
		this.loadItems(ServerProtocol.pendingList);

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.bar_myshop);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 50, 0, 197);
		layout.addView(iv, layoutParams);
		TextView tv = new TextView(context);
		tv.setTextColor(Color.rgb(45, 28, 29));
		tv.setTextSize(14);
		tv.setGravity(17);
		tv.setText(UiText.buildMyShop);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_2));
		sld.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_1));
		tv.setBackgroundDrawable(sld);
		tv.setOnClickListener(new SellAllClickListener(this));
		// Centred: with halfWidth 160 the 77-pixel button spans x 122 to 199.
		layoutParams = new AbsoluteLayout.LayoutParams(77, 31, Screen.halfWidth - 38, 207);
		layout.addView(tv, layoutParams);
	}

	/**
	 * Same list as showExchangePanel, but added straight to contentLayout with a 324-pixel list
	 * and different listeners. The bar and button are placed from contentLayout.getHeight(), the
	 * height from its latest layout pass, so they sit 50 and 40 pixels above that bottom.
	 */
	public void showShopPanel() {
		OutlinedText label = new OutlinedText(context, 3, 0, 16777215);
		label.setText(UiText.myShop);
		label.baseline = 15;
		label.paint.setTextSize(label.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 116, 3);
		contentLayout.addView(label, layoutParams);

		this.items.clear();
		listAdapter = new ItemListAdapter2(this, context, (List) this.items.clone());
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(-7829368);
		listView.setAdapter(this.listAdapter);
		listView.setOnItemClickListener(new CreateItemClickListener(this));
		listView.setOnScrollListener(new ScrollNoopListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(320, 324, 0, 25);
		contentLayout.addView(this.listView, layoutParams);
		loadItems(ServerProtocol.pendingList);

		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.bar_myshop);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 50, 0, contentLayout.getHeight() - 50);
		contentLayout.addView(iv, layoutParams);
		TextView tv = new TextView(context);
		tv.setTextColor(Color.rgb(45, 28, 29));
		tv.setTextSize(14);
		tv.setGravity(17);
		// The button label joins UiText.settingNone with the shop string.
		tv.setText(UiText.settingNone + GameUtils.getString(R.string.SHOP));
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_2));
		sld.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_1));
		tv.setBackgroundDrawable(sld);
		tv.setOnClickListener(new TabClickListener4(this));
		layoutParams = new AbsoluteLayout.LayoutParams(77, 31, Screen.halfWidth - 38, contentLayout.getHeight() - 40);
		contentLayout.addView(tv, layoutParams);
	}

	/**
	 * Rebuilds the grid from scratch over 30 consecutive bag slots, adding a 32x32 icon for each
	 * filled slot whose item is not grown. Does nothing when iconGrid is null.
	 */
	public void refreshIcons() {
		if (this.iconGrid != null) {
			if (this.iconGrid.getChildCount() > 0) {
				this.iconGrid.removeAllViews();
			}

			ImageView[] images = new ImageView[30];
			for (int i = 0; i < 30; ++i) {
				// Bag slots start at index 20
				short iconIndex = (short) (i + 20);
				ItemInfo2 iteminfo = ServerProtocol.player.bag.getItem(iconIndex);
				if (iteminfo != null) {
					if (iteminfo.grown) {
						continue;
					}
					images[i] = new ImageView(this.context);
					int id = GameUtils.getIconRes(iteminfo.spareShortD, iteminfo.grade);
					images[i].setImageResource(id);
					// Uses the bag slot as the view id, so the slot can be read back from the
					// clicked view.
					images[i].setId(iconIndex);
					images[i].setOnClickListener(new TradeClickListener(this));
					// The position comes from the slot, not from a count of added icons, so empty
					// or grown slots leave gaps. With 38-pixel spacing, slot i=9 lands at (38, 38)
					// and i=29 at (190, 114).
					this.layoutParams = new AbsoluteLayout.LayoutParams(32, 32, (i % 8) * 38, (i / 8) * 38);
					this.iconGrid.addView(images[i], this.layoutParams);
				}
			}
		}
	}

	/**
	 * Replaces detailLayout's contents with a card for selectedItem: a scrollable description,
	 * icon, bold name, a MYSHOP button for items that are not grown, and a close button. Does
	 * nothing unless both selectedItem and detailLayout are set.
	 */
	public void showItemDetail() {
		if (this.selectedItem != null && this.detailLayout != null) {
			if (this.detailLayout.getChildCount() > 0) {
				this.detailLayout.removeAllViews();
			}

			AbsoluteLayout layout = new AbsoluteLayout(context);
			layout.setBackgroundResource(R.drawable.bg_buy_detailsbg);
			layout.setOnClickListener(new NoOpClickListener4(this));
			// The card spans y 48 to 252, so it fills the lower part of the 252-pixel detail area.
			layoutParams = new AbsoluteLayout.LayoutParams(320, 204, 0, 48);
			detailLayout.addView(layout, layoutParams);
			// The description passes through convertChatMarkup and then Html.fromHtml, so the
			// markup conversion must yield HTML.
			String description = GameUtils.convertChatMarkup(this.selectedItem.describe());
			int iconId = GameUtils.getIconRes(this.selectedItem.spareShortD, this.selectedItem.grade);
			ScrollView scroll = new ScrollView(this.context);
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.setVerticalScrollBarEnabled(false);
			// On a 320-wide screen the text is 155 pixels wide, which keeps it clear of the button
			// at x 200.
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 165, 130, 15, 52);
			layout.addView(scroll, this.layoutParams);
			TextView text = new TextView(this.context);
			text.setTextColor(-16777216);
			text.setTextSize(14.0f);
			text.setText(Html.fromHtml(description));
			scroll.addView(text);
			ImageView icon = new ImageView(this.context);
			icon.setBackgroundResource(iconId);
			layoutParams = new AbsoluteLayout.LayoutParams(27, 27, 14, 10);
			layout.addView(icon, this.layoutParams);
			text = new TextView(this.context);
			text.setTextSize(16.0f);
			text.setTextColor(Color.rgb(45, 28, 29));
			text.getPaint().setFakeBoldText(true);
			text.setText(this.selectedItem.name);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 50, 15);
			layout.addView(text, this.layoutParams);
			StateListDrawable sld = new StateListDrawable();

			// Grown items get no MYSHOP button; sld is used only in this branch and is replaced
			// for the close button.
			if (!this.selectedItem.grown) {
				text = new TextView(this.context);
				text.setTextColor(Color.rgb(45, 28, 29));
				text.setTextSize(14.0f);
				text.setGravity(17);
				text.setText(GameUtils.getString(R.string.MYSHOP));
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));
				text.setBackgroundDrawable(sld);
				text.setOnClickListener(new MyShopClickListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, Screen.width - 120, 150);
				layout.addView(text, this.layoutParams);
			}

			icon = new ImageView(this.context);
			sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
			icon.setBackgroundDrawable(sld);
			icon.setOnClickListener(new RefreshClickListener(this));
			// Right-aligned: the 41-pixel button at Screen.width - 45 leaves a 4-pixel margin.
			layoutParams = new AbsoluteLayout.LayoutParams(41, 31, Screen.width - 45, 4);
			layout.addView(icon, this.layoutParams);
		}
	}

	/**
	 * Replaces detailLayout's contents with a trade form for selectedItem. A growable item gets an
	 * extra count row first, and that row pushes every later row down by 28 pixels.
	 */
	public void showTradePanel() {
		if (this.selectedItem != null) {
			if (detailLayout.getChildCount() > 0) {
				detailLayout.removeAllViews();
			}

			AbsoluteLayout layout = new AbsoluteLayout(context);
			layout.setOnClickListener(new HelpClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
			detailLayout.addView(layout, layoutParams);

			// For items whose optionFlags has the bit 4 set, the form is not built; a dialog is
			// shown and the panel added above stays empty apart from its click listener.
			boolean bound = (this.selectedItem.optionFlags & 4) > 0;
			if (bound) {
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.CAN_NOT_TRADE_BINDED_ITEM));
			} else {
				// One filter array is shared by every field, capping each at five characters.
				// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
				InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(5) };
				String title = selectedItem.name;
				int offset = 0;

				if (selectedItem.isGrowable()) {
					OutlinedText label = new OutlinedText(context, 3, 4600610, 13811339);
					label.setText(UiText.count);
					label.baseline = 15;
					label.paint.setTextSize(label.baseline);
					layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 55, 70);
					layout.addView(label, layoutParams);

					layout.setBackgroundResource(R.drawable.bg_exchange1_2);
					quantityField = new ImageEditText(context);
					quantityField.setBackgroundColor(0);
					quantityField.setPadding(2, 2, 2, 2);
					quantityField.setSingleLine();
					quantityField.setFilters(filters);
					quantityField.setKeyListener(new DigitsKeyListener(false, true));
					quantityField.setHint("" + (int) selectedItem.spareShortO);
					layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, 68);
					layout.addView(quantityField, layoutParams);
					// The shift moves the later rows: for example, the first money label goes from
					// y 75 to 103 and its field from 74 to 102.
					offset = 28;
				} else {
					layout.setBackgroundResource(R.drawable.bg_exchange1_1);
					// A non-growable item gets no count field, so the count of one is shown in the
					// title, for example name + "(" + UiText.count + "1)".
					title += "(" + UiText.count + "1)";
				}

				OutlinedText label = new OutlinedText(context, 3, 4600610, 13811339);
				label.setText(GameUtils.getString(R.string.MYSHOP) + UiText.itemExchange);
				label.baseline = 15;
				label.paint.setTextSize(label.baseline);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, 15);
				layout.addView(label, layoutParams);

				label = new OutlinedText(context, 3, 4600610, 13811339);
				label.setText(title);
				label.baseline = 15;
				label.paint.setTextSize(label.baseline);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 55, 43);
				layout.addView(label, layoutParams);

				label = new OutlinedText(context, 3, 4600610, 13811339);
				label.setText(UiText.money1);
				label.baseline = 15;
				label.paint.setTextSize(label.baseline);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 55, 75 + offset);
				layout.addView(label, layoutParams);

				priceField = new ImageEditText(context);
				priceField.setBackgroundColor(0);
				priceField.setPadding(2, 2, 2, 2);
				priceField.setSingleLine();
				priceField.setFilters(filters);
				priceField.setKeyListener(new DigitsKeyListener(false, true));
				layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, 74 + offset);
				layout.addView(priceField, layoutParams);

				label = new OutlinedText(context, 3, 4600610, 13811339);
				label.setText(UiText.money2);
				label.baseline = 15;
				label.paint.setTextSize(label.baseline);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 55, 107 + offset);
				layout.addView(label, layoutParams);

				countField = new ImageEditText(context);
				countField.setBackgroundColor(0);
				countField.setPadding(2, 2, 2, 2);
				countField.setSingleLine();
				countField.setFilters(filters);
				countField.setKeyListener(new DigitsKeyListener(false, true));
				layoutParams = new AbsoluteLayout.LayoutParams(108, 25, 116, 110 + offset);
				layout.addView(countField, layoutParams);

				label = new OutlinedText(context, 3, 4600610, 13811339);
				label.setText(UiText.money3);
				label.baseline = 15;
				label.paint.setTextSize(label.baseline);
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 55, 143 + offset);
				layout.addView(label, layoutParams);

				singleQuantityField = new ImageEditText(context);
				singleQuantityField.setBackgroundColor(0);
				singleQuantityField.setPadding(2, 2, 2, 2);
				singleQuantityField.setSingleLine();
				singleQuantityField.setFilters(filters);
				singleQuantityField.setKeyListener(new DigitsKeyListener(false, true));
				layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, 144 + offset);
				layout.addView(singleQuantityField, layoutParams);

				TextView btn = new TextView(context);
				StateListDrawable sld = new StateListDrawable();
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));
				btn.setBackgroundDrawable(sld);
				btn.setText(UiText.ok);
				btn.setTextColor(-16777216);
				btn.setTextSize(16);
				btn.setGravity(17);
				// The OK button stays at y 210 whatever the offset. With the shift, the last field
				// ends at 144 + 28 + 25 = 197, still above it.
				btn.setOnClickListener(new SubmitClickListener3(this));
				layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 130, 210);
				layout.addView(btn, layoutParams);

				ImageView imgBtn = new ImageView(context);
				sld = new StateListDrawable();
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
				imgBtn.setBackgroundDrawable(sld);
				imgBtn.setOnClickListener(new RefreshClickListener3(this));
				// Same close-button position as the detail card, so switching between the two
				// panels keeps it in place.
				layoutParams = new AbsoluteLayout.LayoutParams(41, 31, Screen.width - 45, 4);
				layout.addView(imgBtn, layoutParams);
			}
		}
	}
}
