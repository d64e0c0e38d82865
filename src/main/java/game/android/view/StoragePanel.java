/*
 * Shows a scrollable storage list beside a 30-slot bag grid and a money bar, and lets the player
 * move or sell items from either side. The constructor builds every view and fills the list from
 * the given items. refreshBag redraws the bag from the player's bag, refreshList rebuilds the list
 * adapter and the count in the title, and refreshCounts rewrites the money labels. showItemMenu
 * opens a confirm dialog whose buttons carry the item's origin as their view id. sellItem sends
 * the sale command and then refreshes whichever side the item came from.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * 库存面板<br>
 */
public final class StoragePanel extends DialogBase implements PanelListener {
	/**
	 * 商店容量
	 */
	int capacity = 0;
	private String title = null;
	private LayoutParams layoutParams = null;
	private ShopItemAdapter3 adapter = null;
	private ListView listView = null;

	// item comes from the bag
	private final short typeFarm = 0;
	// item comes from the storage
	private final short typeStorage = 1;
	/**
	 * After addItems or refreshList the adapter reads this list directly, so removing an entry and
	 * then calling refreshList updates what the list shows.
	 */
	public ArrayList items = new ArrayList();
	private Vector initialItems;
	Context context;
	/**
	 * 面板标题
	 */
	// the panel title
	private LabelView titleLabel;
	/**
	 * bag
	 */
	private AbsoluteLayout bagLayout;
	/**
	 * money
	 */
	private TextView farmPointsLabel, goldLabel, silverLabel, bronzeLabel;

	public StoragePanel(Context context, short shopId, Vector initialItems, int storeCount) {
		super(context, shopId);
		this.initialItems = initialItems;
		this.context = context;
		this.capacity = storeCount;
		// the background color of background frame
		this.setBackgroundColor(Color.rgb(52, 35, 80));

		// the title bar of background frame
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_bar);
		// The title bar spans the full screen width and is 48px tall at the top; the back button
		// is laid over it at y 2.
		layoutParams = new LayoutParams(Screen.width, 48, 0, 0);
		this.addView(img, layoutParams);
		ImageView backView = new ImageView(context);
		StateListDrawable states = new StateListDrawable();
		states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().
				getDrawable(R.drawable.but_8_2));
		states.addState(View.ENABLED_STATE_SET, getResources().
				getDrawable(R.drawable.but_8_1));
		backView.setBackgroundDrawable(states);
		backView.setOnClickListener(new MainMenuClickListener2(this));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 2);
		this.addView(backView, layoutParams);
		title = GameUtils.getString(R.string.FARM) + GameUtils.getString(R.string.STORAGE);
		// A shop id of 235 replaces the farm prefix with the home text; the default title is the
		// farm and storage strings joined.
		if (shopId == 235) {
			title = UiText.home + GameUtils.getString(R.string.STORAGE);
		}

		// panel title
		titleLabel = new LabelView(this.context, 4, 0, 0xFFFFFF);
		titleLabel.setText(title);
		titleLabel.baseline = 20;
		titleLabel.paint.setTextSize(titleLabel.baseline);
		Paint paint = new Paint();
		paint.setTextSize(20);
		// The width is measured with a 20px paint to match the label's baseline of 20, so the
		// label is centred. For example, a centerX of 160 and a 120px title give x 100.
		int textSize = Screen.measureText(title, paint);
		layoutParams = new LayoutParams(300,
				LayoutParams.WRAP_CONTENT,
				Screen.centerX - textSize / 2, 13);

		this.addView(titleLabel, layoutParams);

		items.clear();
		// This placeholder adapter wraps an empty copy; addItems further down replaces it with one
		// over the live list.
		adapter = new ShopItemAdapter3(this, this.context, (ArrayList) items.clone());
		listView = new ListView(this.context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener3(this));
		listView.setOnScrollListener(new EmptyScrollListener(this));

		AbsoluteLayout l1 = new AbsoluteLayout(this.context);
		l1.setBackgroundResource(R.drawable.bg_exchange);
		// The list panel starts below the 46px title area and takes the screen height minus 240,
		// leaving room for the bag and money bar beneath it.
		layoutParams = new LayoutParams(320, Screen.height - 240,
				0, 46);

		this.addView(l1, layoutParams);

		LabelView countLabel = new LabelView(this.context, 3, 0, 0xFFFFFF);
		// This label shows only the capacity; the used/capacity count lives in the panel title.
		countLabel.setText(title + ":" + this.capacity);
		countLabel.baseline = 15;
		countLabel.paint.setTextSize(countLabel.baseline);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 116, 3);

		l1.addView(countLabel, layoutParams);

		// The list sits 25px into its panel, below the count label at y 3, and is 35px shorter
		// than the panel (height-275 against height-240).
		layoutParams = new LayoutParams(320, Screen.height - 275,
				0, 25);
		l1.addView(listView, layoutParams);

		// add initial items
		this.addItems(this.initialItems);
		// The title shows used/capacity: for example, 12 items in a store of 50 reads
		// title(12/50). refreshList keeps this up to date afterwards.
		titleLabel.setText(title + "(" + items.size() + "/" + this.capacity + ")");

		// add bar
		ImageView barView = new ImageView(context);
		barView.setBackgroundResource(R.drawable.bg_11_bag);
		layoutParams = new LayoutParams(320,
				163,
				0, Screen.height - 194);
		this.addView(barView, layoutParams);

		if (bagLayout == null) {
			bagLayout = new AbsoluteLayout(context);
		}
		// Screens at least 480px tall get a fixed 185px bag area. Shorter screens wrap the bag in
		// a ScrollView of height-295, which is 105px on a 400px screen.
		if (Screen.height >= 480) {
			layoutParams = new LayoutParams(309,
					185,
					11, Screen.height - 194 + 10);

			this.addView(bagLayout, layoutParams);
		} else {
			// small screens scroll the bag
			ScrollView bagScroll = new ScrollView(context);
			bagScroll.setHorizontalScrollBarEnabled(false);
			bagScroll.setVerticalScrollBarEnabled(false);
			layoutParams = new LayoutParams(309,
					Screen.height - 295,
					11, Screen.height - 194 + 10);

			this.addView(bagScroll, layoutParams);
			bagScroll.addView(bagLayout);
		}

		// This fills the bag grid now that bagLayout exists, whichever branch placed it.
		refreshBag();
		// money view
		if (shopId == 154) {
			ImageView bgImageView = new ImageView(context);
			bgImageView.setBackgroundResource(R.drawable.bar_money);
			layoutParams = new LayoutParams(320,
					23,
					0, Screen.height - 27);
			this.addView(bgImageView, layoutParams);

			TextView bar_farmPointView = new TextView(context);
			bar_farmPointView.setBackgroundResource(R.drawable.bar_farmpt);
			bar_farmPointView.setTextColor(Color.rgb(48, 25, 25));
			bar_farmPointView.setTextSize(14);
			bar_farmPointView.setGravity(Gravity.LEFT);
			bar_farmPointView.getPaint().setFakeBoldText(true);
			bar_farmPointView.setText("      " + UiText.farmMoney + ":");
			layoutParams = new LayoutParams(310,
					23,
					5, Screen.height - 27);
			this.addView(bar_farmPointView, layoutParams);

			farmPointsLabel = new TextView(context);
			farmPointsLabel.setTextSize(13);
			farmPointsLabel.setTextColor(Color.WHITE);
			farmPointsLabel.setGravity(Gravity.CENTER);
			farmPointsLabel.setText(ServerProtocol.player.farmPoints + "");
			layoutParams = new LayoutParams(250,
					23,
					60, Screen.height - 25);
			this.addView(farmPointsLabel, layoutParams);
		} else {
			ImageView bgImageView = new ImageView(context);
			bgImageView.setBackgroundResource(R.drawable.bar_money);
			layoutParams = new LayoutParams(320,
					26,
					0, Screen.height - 26);
			this.addView(bgImageView, layoutParams);

			goldLabel = new TextView(context);
			goldLabel.setTextSize(13);
			goldLabel.setTextColor(Color.WHITE);
			goldLabel.setGravity(Gravity.CENTER);
			String params = ServerProtocol.player.gold + "";
			// Values above one million are shown in thousands with a k suffix, so 2,500,000
			// becomes 2500k. Exactly 1,000,000 is still shown in full.
			goldLabel.setText(ServerProtocol.player.gold > 1000000 ? (ServerProtocol.player.gold / 1000 + "k") : params);
			layoutParams = new LayoutParams(71,
					17,
					20, Screen.height - 21);
			this.addView(goldLabel, layoutParams);

			silverLabel = new TextView(context);
			silverLabel.setTextSize(13);
			silverLabel.setTextColor(Color.WHITE);
			silverLabel.setGravity(Gravity.CENTER);
			params = ServerProtocol.player.silver + "";
			silverLabel.setText(ServerProtocol.player.silver > 1000000 ? (ServerProtocol.player.silver / 1000 + "k") : params);
			layoutParams = new LayoutParams(71,
					17,
					120, Screen.height - 21);
			this.addView(silverLabel, layoutParams);

			bronzeLabel = new TextView(context);
			bronzeLabel.setTextSize(13);
			bronzeLabel.setTextColor(Color.WHITE);
			bronzeLabel.setGravity(Gravity.CENTER);
			params = ServerProtocol.player.bronze + "";
			bronzeLabel.setText(ServerProtocol.player.bronze > 1000000 ? (ServerProtocol.player.bronze / 1000 + "k") : params);
			layoutParams = new LayoutParams(71,
					17,
					225, Screen.height - 21);

			this.addView(bronzeLabel, layoutParams);
		}
	}

	/**
	 * 添加商品
	 * 
	 * @param items
	 */
	// add items
	private void addItems(Vector items) {
		// Each given item is appended to the panel's list, so a second call adds to the entries
		// that are already there.
		int size = items.size();
		for (int index = 0; index < size; index++) {
			this.items.add(items.get(index));
		}
		ArrayList arrayList = this.items;
		// The new adapter wraps this.items itself rather than a copy.
		this.adapter = new ShopItemAdapter3(this, this.context, arrayList);

		listView.setAdapter(adapter);
	}

	/**
	 * The per-frame hooks are left empty; everything on screen is drawn by the child views added
	 * in the constructor.
	 */
	@Override
	public void update() {
	}

	@Override
	public void render(Canvas g, int cameraX, int cameraY, Paint paint) {
	}

	@Override
	public void dispose() {
	}

	/**
	 * This holds the menu built by the last showItemMenu call and is overwritten on each call.
	 */
	ConfirmDialog currentMenu;

	/*
	 * items in storage and in bag click listener
	 */
	public void showItemMenu(ItemInfo2 item, short typeFrom) {
		if (item != null) {
			TextView info = null;

			// move button
			info = new TextView(context);

			info.setTextSize(16);
			info.setTextColor(Color.BLACK);
			info.setGravity(Gravity.CENTER);
			// The origin type (0 bag, 1 storage) is stored as the view id, so each button carries
			// where the item came from to whatever handles its click.
			info.setId(typeFrom);
			StateListDrawable states = new StateListDrawable();
			states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().
					getDrawable(R.drawable.nine_button_2_2));
			states.addState(View.ENABLED_STATE_SET, getResources().
					getDrawable(R.drawable.nine_button_2_1));
			info.setBackgroundDrawable(states);
			info.setOnClickListener(new StoreItemClickListener(this));

			// apply button arrangement
			Vector buttonList = new Vector();
			if (typeFrom == typeFarm) {
				info.setText(UiText.farmBagToStore + title);
			} else if (typeFrom == typeStorage) {
				info.setText(UiText.farmStoreToBag);
			}
			// When stepTracker is 235, only the move button is offered; otherwise sell buttons
			// follow it.
			if (stepTracker == 235) {
				buttonList.add(info);
			} else {
				buttonList.add(info);
				// A stack of more than one gets separate sell-one and sell-all buttons; a single
				// item gets one sell button.
				if (item.count > 1) {
					// sell one
					info = new TextView(context);
					info.setText(UiText.sellOne);

					info.setTextSize(16);
					info.setTextColor(Color.BLACK);
					info.setGravity(Gravity.CENTER);
					info.setId(typeFrom);
					states = new StateListDrawable();
					states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_2));
					states.addState(View.ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_1));
					info.setBackgroundDrawable(states);
					info.setOnClickListener(new DeselectClickListener(this));
					buttonList.add(info);

					// sell all
					info = new TextView(context);
					info.setText(UiText.sellAll);

					info.setTextSize(16);
					info.setTextColor(Color.BLACK);
					info.setGravity(Gravity.CENTER);
					info.setId(typeFrom);
					states = new StateListDrawable();
					states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_2));
					states.addState(View.ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_1));
					info.setBackgroundDrawable(states);
					info.setOnClickListener(new SelectClickListener(this));
					buttonList.add(info);
				} else {
					info = new TextView(context);
					info.setText(UiText.sell);

					info.setTextSize(16);
					info.setId(typeFrom);
					info.setTextColor(Color.BLACK);
					info.setGravity(Gravity.CENTER);
					states = new StateListDrawable();
					states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_2));
					states.addState(View.ENABLED_STATE_SET, getResources().
							getDrawable(R.drawable.nine_button_2_1));
					info.setBackgroundDrawable(states);
					info.setOnClickListener(new ConfirmClickListener9(this));
					buttonList.add(info);
				}
			}

			int icon = GameUtils.getIconId(item.iconId, item.grade);

			// The dialog is posted to dialogHandler as message 38 with the dialog as its object,
			// rather than being shown directly. If create returns null, nothing is shown.
			this.currentMenu = ConfirmDialog.create(context, typeFrom, GameUtils.describeItem(item), item.describe(), icon, buttonList);
			if (currentMenu != null) {
				currentMenu.setListener(this);
				Message message = Message.obtain(GameView.dialogHandler, 38, currentMenu);
				GameView.dialogHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void onChildEvent(DialogBase subDialog, int eventCode) {
		// Sub-dialogs whose stepTracker is 0 or 1 are forwarded to confirmHandler with the same
		// message code; every other value is ignored.
		switch (subDialog.stepTracker) {
		case 0:
		case 1:
			ConfirmDialog dialog = (ConfirmDialog) subDialog;

			Message message = Message.obtain(GameView.confirmHandler, 38, dialog);
			GameView.confirmHandler.sendMessage(message);
			break;

		default:
		}
	}

	/**
	 * sellItem acts on this field and does nothing while it is null, so it must be set before any
	 * sell button is handled.
	 */
	public ItemInfo2 selectedItem;

	public void sellItem(boolean isSell, short typeFrom) {
		if (selectedItem != null) {
			// Only items of kind 35 can be sold; any other kind shows an info dialog and sends no
			// command.
			boolean isAffordable = (selectedItem.kind == 35);
			if (!isAffordable) {
				GameView.showItemDialog(GameUtils.getString(R.string.INFO), GameUtils.getString(R.string.ONLY_SELL_FARM_ITEM));
			} else {
				// isSell selects the whole stack, otherwise a single item is sold: a stack of 7
				// sells either 7 or 1.
				int sno = 1;
				if (isSell) {
					sno = selectedItem.count;
				}

				Command newCmd = Command.newCommand2((byte) 2, (byte) sno, (byte) 0, (short) 3999, selectedItem.itemId, ServerProtocol.player.playerId);

				// execute costs
				newCmd.execute();

				// After execute, only the side the item came from is refreshed: the bag is redrawn
				// from the player's bag, and the storage list is rebuilt.
				if (typeFrom == typeFarm) {
					refreshBag();
				} else if (typeFrom == typeStorage) {
					// execute has already taken sno off the stack; only an emptied one leaves the list.
					if (selectedItem.count <= 0) {
						items.remove(selectedItem);
					}
					refreshList();
				}
				// information
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS),
						GameUtils.getString(R.string.SELLED) + selectedItem.name + "x" + sno + "," + UiText.getFarmPoint + selectedItem.price * sno);
				// The tip above reports price times sno, so a price of 4 and sno of 3 shows 12.
				// The command is then added to recentSent before sendCommand is called.
				Command.recentSent.addElement(newCmd);
				ServerProtocol.sendCommand(true, (byte) 6);
			}
		}
	}

	public void refreshCounts() {
		// Whichever branch runs must match the one the constructor chose, since only those labels
		// were created. The same thousands formatting as the constructor applies above one
		// million.
		if (stepTracker == 154) {
			// farm points
			farmPointsLabel.setText(ServerProtocol.player.farmPoints + "");
		} else {
			// money
			String params = ServerProtocol.player.bronze + "";
			bronzeLabel.setText(ServerProtocol.player.bronze > 1000000 ? (ServerProtocol.player.bronze / 1000 + "k") : params);
			params = ServerProtocol.player.silver + "";
			silverLabel.setText(ServerProtocol.player.silver > 1000000 ? (ServerProtocol.player.silver / 1000 + "k") : params);
			params = ServerProtocol.player.gold + "";
			goldLabel.setText(ServerProtocol.player.gold > 1000000 ? (ServerProtocol.player.gold / 1000 + "k") : params);
		}
	}

	public void refreshList() {
		ArrayList arrayList = this.items;
		// Each call sets a fresh adapter over the live items list and recomputes the title count
		// from items.size().
		this.adapter = new ShopItemAdapter3(this, this.context, arrayList);

		listView.setAdapter(adapter);
		titleLabel.setText(title + "(" + items.size() + "/" + this.capacity + ")");
	}

	/**
	 * refresh bag
	 */
	public void refreshBag() {
		// Existing icons are cleared first, so repeated calls never stack duplicate views.
		if (bagLayout != null) {
			if (bagLayout.getChildCount() > 0) {
				bagLayout.removeAllViews();
			}
			// The grid has thirty slots with serial numbers 20 through 49; an empty slot leaves a
			// gap, because its position is still computed from its index.
			int size = 30;
			ItemInfo2 item;

			ImageView[] iconImages = new ImageView[size];

			for (int index = 0; index < iconImages.length; index++) {
				// bag slots start at serial number 20
				short sno = (short) (index + 20);
				item = ServerProtocol.player.bag.getItem(sno);

				if (item != null) {
					iconImages[index] = new ImageView(context);
					int icon = GameUtils.getIconId(item.iconId, item.grade);
					iconImages[index].setImageResource(icon);
					// The slot serial number becomes the view id, which is what
					// BagItemClickListener receives.
					iconImages[index].setId(sno);
					iconImages[index].setOnClickListener(new BagItemClickListener(StoragePanel.this));
					// Icons are laid out eight per row on a 38px pitch: index 10 lands at column
					// 2, row 1, which is x 76, y 38.
					layoutParams = new LayoutParams(
							32,
							32,
							(index % 8) * (38), index / 8 * 38);
					bagLayout.addView(iconImages[index], layoutParams);
				}
			}
		}
	}
}
