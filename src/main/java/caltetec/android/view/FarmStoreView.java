/*
 * Builds a storage screen that pairs a scrolling list of stored items with a grid of the player's
 * bag slots 20 to 49, between a title bar and a currency bar. The constructor places every child
 * at fixed pixel positions and reuses one layoutParams field throughout. It fills itemList from
 * the passed vector and then fills the grid through refreshFarmGrid. showItemButtons turns one
 * item into an action dialog posted to the UI handler. sellSelectedItem executes a sell control,
 * refreshes the side the item came from, then queues the control and sends a server request.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class FarmStoreView extends MMO2LayOut implements ViewCallback
{
	/**
	 * Denominator of the title counter: 3 stored items with a capacity of 20 read as (3/20).
	 */
	int capacity=0;
	/**
	 * Set once in the constructor; refreshList appends the live count to it.
	 */
	String title = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ItemListAdapter adapter = null;
	private ListView listView = null;
	Context context;
	/**
	 * Rows the adapter reads by position; getView indexes it directly, so positions past its end
	 * render as a placeholder item.
	 */
	public ArrayList itemList;
	/**
	 * Side tags passed as button ids and as the source of sellSelectedItem: 0 refreshes the bag
	 * grid in place, 1 edits the stored list.
	 */
	final private short firstTab=0;
	final private short secondTab=1;
	TextView stoneText;
	TextView gemText;
	TextView coinText;
	TextView pointsText;
	/**
	 * Item the sell path acts on; sellSelectedItem does nothing while this is null.
	 */
	public Item selectedItem;
	public Vector items;
	BorderTextView titleView;
	AbsoluteLayout farmGrid;
	/**
	 * Dialog from the latest showItemButtons call; each call replaces it.
	 */
	MessageTableMix messageTable;
	
	public FarmStoreView(Context context, short type,Vector items,int capacity)
	{
		super(context, type);
		
		itemList = new ArrayList();
		this.items=items;
		this.context=context;
		this.capacity=capacity;
		this.setBackgroundColor(Color.rgb(52, 35, 80));

		ImageView topBar = new ImageView(this.context);

		this.layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 48, 0,
				0);
		topBar.setBackgroundResource(R.drawable.bg_bar);
		this.addView(topBar, layoutParams);

		ImageView btImage = new ImageView(this.context);
		StateListDrawable stateDraw = new StateListDrawable();

		// Pressed is added before plain enabled because StateListDrawable takes the first matching
		// set, and a pressed button also matches the enabled set.
		stateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));

		stateDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));

		btImage.setBackgroundDrawable(stateDraw);

		btImage.setOnClickListener(new FarmButtonListener(this));

		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 2);
		this.addView(btImage, layoutParams);

		String tempTitle=Common.getString(R.string.FARM);
		title=tempTitle+Common.getString(R.string.STORAGE);
		// Type 235 swaps the farm string for a text prefix but keeps the storage suffix.
		if(type==235){
			title=AndroidText.storageTitlePrefix+Common.getString(R.string.STORAGE);
		}
		titleView = new BorderTextView(context, 4, 0,
				0xFFFFFF);
		titleView.setBorderText(title);
		titleView.setBorderTextSize(20);

		Paint subPaint = new Paint();
		subPaint.setTextSize(20);

		// Centred by measuring at the same 20 px size it is drawn with: a 100 px wide title with
		// centerX 160 starts at x 110.
		int sw=ViewDraw.getTextWidth(title,subPaint);
		layoutParams = new AbsoluteLayout.LayoutParams(300, -2,
				(ViewDraw.centerX - sw / 2), 13);
		this.addView(titleView, layoutParams);
	
		// The list is still empty here, so this first adapter gets an empty copy; addItems
		// replaces it once the list sits in its panel.
		itemList.clear();
		
		adapter = new ItemListAdapter(this,this.context, (List)itemList.clone());
		listView = new ListView(this.context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new StoreScrollListener(this));

		AbsoluteLayout panel = new AbsoluteLayout(this.context);
		panel.setBackgroundResource(R.drawable.bg_exchange);

		// Leaves 240 px below for the grid and bars: on a 480 px screen the panel is 240 px tall,
		// starting at y 46.
		layoutParams = new AbsoluteLayout.LayoutParams(320,
				(ViewDraw.screenHeight - 240), 0, 46);
		this.addView(panel, layoutParams);

		BorderTextView itemNameText = new BorderTextView(this.context, 3, 0,
				0xFFFFFF);

		// Shows the title followed by the raw capacity.
		itemNameText.setBorderText(title+":"+this.capacity);

		itemNameText.setBorderTextSize(15);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 116,
				3);
		panel.addView(itemNameText, layoutParams);
		

		// Placed 25 px below the panel top, under the capacity label, and 35 px shorter than the
		// panel.
		layoutParams = new AbsoluteLayout.LayoutParams(320,
				(ViewDraw.screenHeight - 240 - 35), 0, 21 + 4);
		panel.addView(listView, layoutParams);
		// Must follow the creation of listView, since addItems sets its adapter; the title is then
		// rewritten with the real count.
		this.addItems(items);
		this.titleView.setBorderText(title+"("+itemList.size()+"/"+capacity+")");
		
		ImageView bar = new ImageView(this.context);
		bar.setBackgroundResource(R.drawable.bg_11_bag);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 163, 0,
				ViewDraw.screenHeight - 150 - 44);
		this.addView(bar, layoutParams);
		// In a new instance the field is still null, so the grid is made here once.
		if(farmGrid==null)farmGrid = new AbsoluteLayout(this.context);
		// Tall screens attach the grid directly at 185 px high; shorter ones wrap it in a scroll
		// view only screenHeight - 295 px tall, 105 px on a 400 px screen.
		if (ViewDraw.screenHeight >= 480) {

			layoutParams = new AbsoluteLayout.LayoutParams(309, 185,

			11, ViewDraw.screenHeight - 184);
			addView(farmGrid, layoutParams);
		} else {
			// Smaller screens get the grid inside a scroll view
			final ScrollView scrollView = new ScrollView(this.context);

			scrollView.setHorizontalScrollBarEnabled(false);

			scrollView.setVerticalScrollBarEnabled(false);

			layoutParams = new AbsoluteLayout.LayoutParams(

			309, (ViewDraw.screenHeight - 295),

			11, ViewDraw.screenHeight - 184);
			addView(scrollView, layoutParams);
			scrollView.addView(farmGrid);

		}
		// Filled only after the grid is attached, whichever branch ran.
		refreshFarmGrid();
		// Type 154 builds only pointsText; any other type builds only the three stat counters, and
		// refreshMoney takes the matching branch.
		if (type == 154) {
			ImageView moneyBar = new ImageView(this.context);
			moneyBar.setBackgroundResource(R.drawable.bar_money);
			layoutParams = new AbsoluteLayout.LayoutParams(320, 23, 0,
					ViewDraw.screenHeight - 27);
			addView(moneyBar, layoutParams);
			TextView selfPt = new TextView(this.context);
			selfPt.setBackgroundResource(R.drawable.bar_farmpt);

			selfPt.setTextColor(Color.rgb(48, 25, 25));
			selfPt.setTextSize(14);
			selfPt.setGravity(Gravity.LEFT);
			selfPt.getPaint().setFakeBoldText(true);
			selfPt.setText("      " + AndroidText.farmPointsText + ":");
			layoutParams = new AbsoluteLayout.LayoutParams(310, 23, 5,
					ViewDraw.screenHeight - 27);
			addView(selfPt, layoutParams);

			pointsText = new TextView(this.context);

			pointsText.setTextSize(13);

			pointsText.setTextColor(Color.WHITE);

			pointsText.setGravity(Gravity.CENTER);

			String rs = "" + World.player.luckPoints;

			pointsText.setText(rs);
			layoutParams = new AbsoluteLayout.LayoutParams(250,

			23, 60, ViewDraw.screenHeight - 25);
			this.addView(pointsText, layoutParams);

		} else {

			ImageView moneyBar = new ImageView(this.context);

			moneyBar.setBackgroundResource(R.drawable.bar_money);

			layoutParams = new AbsoluteLayout.LayoutParams(320, 26, 0,
					ViewDraw.screenHeight - 26);
			addView(moneyBar, layoutParams);

			coinText = new TextView(this.context);

			coinText.setTextSize(13);

			coinText.setTextColor(Color.WHITE);

			coinText.setGravity(Gravity.CENTER);

			String rs = "" + World.player.strengthPoints;

			// Values above one million show in thousands with a k suffix, so 2500000 becomes
			// 2500k, while 1000000 itself prints in full.
			if (World.player.strengthPoints > 1000000) {

				rs = (World.player.strengthPoints / 1000) + "k";

			}

			coinText.setText(rs);

			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20,
					ViewDraw.screenHeight - 21);

			addView(coinText, layoutParams);

			gemText = new TextView(this.context);

			gemText.setTextSize(13);

			gemText.setTextColor(Color.WHITE);

			gemText.setGravity(Gravity.CENTER);

			String rs1 = "" + World.player.agilityPoints;

			if (World.player.agilityPoints > 1000000) {

				rs1 = (World.player.agilityPoints / 1000) + "k";

			}

			gemText.setText(rs1);

			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120,
					ViewDraw.screenHeight - 21);

			addView(gemText, layoutParams);

			stoneText = new TextView(this.context);

			stoneText.setTextSize(13);

			stoneText.setTextColor(Color.WHITE);

			stoneText.setGravity(Gravity.CENTER);

			rs = "" + World.player.intellectPoints;

			if (World.player.intellectPoints > 1000000) {

				rs = (World.player.intellectPoints / 1000) + "k";

			}

			stoneText.setText(rs);

			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225,

			ViewDraw.screenHeight - 21);

			addView(stoneText, layoutParams);

		}

	}
	
	private void addItems(Vector items)
	{
		// Appends each element in order, then binds a new adapter over itemList itself, not a
		// copy, so later edits to the list appear after a rebind.
		int itemSize=items.size();
		for(int t=0;t<itemSize;t++)
		{
			
			this.itemList.add(items.get(t));
		}
		adapter = new ItemListAdapter(this,this.context, (List)this.itemList);
		this.listView.setAdapter(adapter);
		
	}
	
	/**
	 * Rereads the player's values into the counters built for this view type, shortening large
	 * stats exactly as the constructor does.
	 */
	public final void refreshMoney()
	{
		if (viewType == 154) {

			pointsText.setText("" + World.player.luckPoints);

		} else {
			
			String rs = "" + World.player.intellectPoints;
			if(World.player.intellectPoints>1000000){
				rs=World.player.intellectPoints/1000+"k";
			}

			stoneText.setText(rs);

			rs = "" + World.player.agilityPoints;
			if(World.player.agilityPoints>1000000){
				rs=World.player.agilityPoints/1000+"k";
			}

			gemText.setText(rs);

			rs = "" + World.player.strengthPoints;
			if(World.player.strengthPoints>1000000){
				rs=World.player.strengthPoints/1000+"k";
			}

			coinText.setText(rs);

		}
	}

	/**
	 * Nothing is painted here; every visible part is a child view.
	 */
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint subPaint) {
	}

	/**
	 * Builds the action buttons for one item, each carrying fid as its view id, wraps them with
	 * the item's name, description and icon in a MessageTableMix and posts it with code 38 to
	 * uiHandler2; a null item does nothing.
	 */
	public final void showItemButtons(Item item, short fid) {
		if (item != null) {
			TextView button1 = new TextView(this.context);
			button1.setTextSize(16);
			button1.setTextColor(Color.BLACK);
			button1.setGravity(Gravity.CENTER);
			button1.setId(fid);
			StateListDrawable stateDraw = new StateListDrawable();
			stateDraw.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.nine_button_2_2));
			stateDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.nine_button_2_1));

			button1.setBackgroundDrawable(stateDraw);
			button1.setOnClickListener(new StoreItemClickListener(this));
			
			// Side 0 labels the first button with the bag action prefix plus the title, side 1
			// with the store text; any other fid leaves it blank.
			if (fid == firstTab) {

				button1.setText(AndroidText.bagItemActionPrefix + title);
			
			} else if (fid == secondTab) {
				button1.setText(AndroidText.storeItemActionText);
			
			}
			Vector vt = new Vector();
			// Type 235 offers only the first button; otherwise a stack of more than one adds two
			// more buttons, and a single item adds a sell button.
			if (this.viewType == 235) {
				
				vt.add(button1);
				
			} else {
				vt.add(button1);
				if (item.count > 1) {
					TextView button2 = new TextView(this.context);
					button2.setText(AndroidText.reviveReasonInTrade);
					button2.setTextSize(16);
					button2.setTextColor(Color.BLACK);
					button2.setGravity(Gravity.CENTER);
					button2.setId(fid);
					StateListDrawable stateDraw2 = new StateListDrawable();
					stateDraw2.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.nine_button_2_2));
					stateDraw2.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.nine_button_2_1));
					button2.setBackgroundDrawable(stateDraw2);
					button2.setOnClickListener(new TradeButtonListener(this));
					vt.add(button2);

					TextView button3 = new TextView(this.context);
					button3.setText(AndroidText.itemActionText);
					button3.setTextSize(16);
					button3.setTextColor(Color.BLACK);
					button3.setGravity(Gravity.CENTER);
					button3.setId(fid);
					StateListDrawable stateDraw3 = new StateListDrawable();
					stateDraw3.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.nine_button_2_2));
					stateDraw3.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.nine_button_2_1));
					button3.setBackgroundDrawable(stateDraw3);

					button3.setOnClickListener(new ItemActionListener(this));
					vt.add(button3);
				} else {
					TextView button2 = new TextView(this.context);
					button2.setText(AndroidText.sellText);
					button2.setTextSize(16);

					button2.setId(fid);
					button2.setTextColor(Color.BLACK);
					button2.setGravity(Gravity.CENTER);
					StateListDrawable stateDraw2 = new StateListDrawable();
					stateDraw2.addState(PRESSED_ENABLED_STATE_SET, getResources()
							.getDrawable(R.drawable.nine_button_2_2));
					stateDraw2.addState(ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.nine_button_2_1));
					button2.setBackgroundDrawable(stateDraw2);

					button2.setOnClickListener(new SellButtonListener(this));
					vt.add(button2);

				}
			}

			int resId = Common.getIconResource(item.sortOrder, item.grade);
			messageTable=MessageTableMix.createWithVectorList(context, fid, Common.getItemName(item), item
					.describe(), resId, vt);
			// A null table means no dialog is posted and no callback is set.
			if (messageTable != null) {
				messageTable.setCallback(this);
				Message msg=MainView.uiHandler2.obtainMessage(38,messageTable);
				MainView.uiHandler2.sendMessage(msg);
			
			}
		
		}
	}

	/**
	 * Forwards child layouts of viewType 0 or 1 to dialogHandler with code 38; the cast expects
	 * those to be MessageTableMix instances, and other types are ignored.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut layout, int action) {
		switch (layout.viewType) {
			case 0:
			case 1:
			{
				MessageTableMix table = (MessageTableMix) layout;
				Message msg = MainView.dialogHandler.obtainMessage(38, table);
				MainView.dialogHandler.sendMessage(msg);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Only food items are sold; anything else just raises an info message. sellAll sells the whole
	 * stack, otherwise one unit.
	 */
	public final void sellSelectedItem(boolean sellAll, short source) {
		if (selectedItem != null) {
			if (!selectedItem.isFood()) {
				String infoTitle = Common.getString(R.string.INFO);
				MainView.createMessage(infoTitle, Common.getString(R.string.ONLY_SELL_FARM_ITEM));
			} else {
				short amount;
				if (sellAll) {
					amount = selectedItem.count;
				} else {
					amount = 1;
				}
				// The amount is cast to byte here, so only counts up to 127 pass unchanged.
				Control control = Control.newType15((byte) 2, (byte) amount, (byte) 0, (short) 3999, selectedItem.rankLevel, World.player.modelId);
				// Runs before the refresh below so the grid or list reflects the sale.
				control.execute();
				if (source == firstTab) {
					refreshFarmGrid();
				} else if (source == secondTab) {
					// control.execute has taken amount off the stack; only an emptied one leaves.
					if (selectedItem.count <= 0)
						itemList.remove(selectedItem);
					refreshList();
				}
				String tipsTitle = Common.getString(R.string.TIPS);
				// Total shown is sellPrice times amount: a price of 15 and an amount of 4 reads
				// 60.
				MainView.createMessage(tipsTitle, Common.getString(R.string.SELLED) + selectedItem.name + "x" + (int) amount + "," + AndroidText.moneyLabel + selectedItem.sellPrice * amount);
				// The control is queued after the local update and the message, then a request of
				// kind 6 goes to the server.
				Control.queue.addElement(control);
				World.sendServerRequest(true, (byte) 6);
			}
		}
	}

	/**
	 * The view is fully built by its constructor, so showing, hiding and resetting need no work.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onReset() {
	}

	/**
	 * Rebinds over itemList and rewrites the counter: 5 items with a capacity of 20 read
	 * title(5/20).
	 */
	public final void refreshList() {
		this.adapter = new ItemListAdapter(this,this.context, (List)itemList);
		listView.setAdapter(adapter);
		titleView.setBorderText(title+"("+itemList.size()+"/"+capacity+")");
	}
	
	/**
	 * Clears the grid and rebuilds it from the current bag, adding icons only for occupied slots,
	 * so empty slots leave gaps.
	 */
	public final void refreshFarmGrid(){
		if(farmGrid!=null){
			if(farmGrid.getChildCount()>0){
				farmGrid.removeAllViews();
			}
			ImageView []gridIndex = new ImageView[30];
			// Bag slots 20..49 are shown in the grid
			for(int i=0;i<30;i++){
				short itemIndex=(short)(i+20);
				Item tmpItem=World.player.bag.getItem(itemIndex);
				if(tmpItem!=null){
					
					gridIndex[i]=new ImageView(this.context);
					int resId = Common.getIconResource(tmpItem.sortOrder, tmpItem.grade);
					gridIndex[i].setImageResource(resId);
					// The id is the bag index, not the grid position, so each icon carries its
					// slot number from 20 to 49.
					gridIndex[i].setId(itemIndex);
					gridIndex[i].setOnClickListener(new FarmSlotClickListener(this));
					// Eight icons per row on a 38 px pitch: grid position 13 falls in column 5,
					// row 1, at x 190, y 38.
					layoutParams = new AbsoluteLayout.LayoutParams(32,
	
					32, (i % 8) * 38, (i / 8) * 38);
	
					farmGrid.addView(gridIndex[i],layoutParams);
				}
			}
		}	
	}

/**
 * Builds rows from owner.itemList by position rather than from the list it was given, creating
 * each row once and reusing it through a tagged holder.
 */
static class ItemListAdapter extends ArrayAdapter
{
	final FarmStoreView owner;
	
	public ItemListAdapter(FarmStoreView owner1, Context context, List list)
	{
		super(context, 0, list);
		owner = owner1;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup)
	{
		ItemRowHolder itemTableRow = null;
		Item item;
		// Positions past the owner's list show a placeholder item named by the NOT_USE_ITME
		// string.
		if(i>=owner.itemList.size())
		{
			item = new Item();
			item.name = Common.getString(R.string.NOT_USE_ITME);
		} else
		{
			item = (Item)owner.itemList.get(i);
		}
		// Writes lastMessageId into the item itself, so the change stays in itemList. This
		// happens on every bind, so a recycled row shows it as a new one does.
		if(item.count == 0)
		{
			item.count = MainView.lastMessageId;
		}
		// New rows get their views built and stored in the holder; recycled rows fetch that holder
		// from the tag.
		if(view == null)
		{
			itemTableRow = new ItemRowHolder();
			AbsoluteLayout currentLayout = new AbsoluteLayout(owner.context);
			view = currentLayout;
			itemTableRow.layout = currentLayout;
			TextView itemNameText = new TextView(owner.context);
			itemNameText.setTextSize(13F);
			itemNameText.setTextColor(-1);
			// This first text is replaced by the bold underlined version below on every bind.
			itemNameText.setText((new StringBuilder()).append(item.name).append("X").append(item.count).toString());
			currentLayout.addView(itemNameText, new AbsoluteLayout.LayoutParams(236, -2, 56, 10));
			itemTableRow.nameView = itemNameText;
			// The count line exists in every row of the store view; a price of 0 shows it empty.
			if(owner.viewType == 154)
			{
				TextView itemCountText = new TextView(owner.context);
				itemCountText.setTextSize(10F);
				itemCountText.setTextColor(-1);
				itemCountText.setText((new StringBuilder()).append(AndroidText.farmPointsText).append(":").append(item.sellPrice).toString());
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
		// The background is rebuilt on every bind, pressed state first for the same first-match
		// reason as the buttons.
		StateListDrawable stateDraw = new StateListDrawable();
		
		stateDraw.addState(FarmStoreView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
		
		stateDraw.addState(FarmStoreView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
		
		itemTableRow.layout.setBackgroundDrawable(stateDraw);
		
		itemTableRow.nameView.setText(Html.fromHtml((new StringBuilder()).append("<b><u>").append(item.name).append("X").append(item.count).append("</u></b>").toString()));
		int resId = Common.getIconResource(item.sortOrder, item.grade);
		itemTableRow.iconView.setBackgroundResource(resId);
		// The null checks cover rows built without a count line, such as rows of views whose type
		// is not 154.
		if(owner.viewType == 154 && item.sellPrice > 0 && itemTableRow.countView!=null)
		{
			itemTableRow.countView.setText(Html.fromHtml((new StringBuilder()).append("<b><u>").append(AndroidText.farmPointsText).append(":").append(item.sellPrice).append("</u></b>").toString()));
		}
		else if(itemTableRow.countView!=null)
		{
			itemTableRow.countView.setText("");
		}
		// A new listener with the current position is set on each bind, so a recycled row points
		// at the item it now shows.
		itemTableRow.layout.setOnClickListener(new ItemRowClickListener(this, i));
		return view;
	}
}
}
