/*
 * Shows the hero's equipment, four battle-shortcut icons, a paged bag grid and three currency
 * labels, and lets the player tap or drag item icons to equip, unequip, move, drop, bind, attach
 * gems or store items. All icons share one 50-cell index space: cells 0–18 form the equipment
 * area, 19–48 the bag grid of the current page, and 49 the delete button. slotViews,
 * slotPositions, occupied and hitAreas are all indexed by these cells. onTouch records touchedSlot
 * and selectedItem; a release after a scroll resolves a drop, while a plain tap builds a detail
 * panel through refreshSlotButtons. Changes update the local bag, queue a Control and call
 * World.sendServerRequest, and dialog answers return through onChildEvent.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements GestureDetector.OnGestureListener,
		View.OnTouchListener, ViewCallback {
	/**
	 * Both backgrounds are decoded once per class load. draw scales this one into the band from 48
	 * to 248 units (one unit being screenWidth/320) and the bag image into the band from 286 to
	 * 449 units.
	 */
	private static final Bitmap equipBackground;
	private static final Bitmap bagBackground;

	/**
	 * Read and reset by showGemList. While it is true, an empty gem list is still built instead of
	 * showing the no-gem message; showGemList sets it back to false either way.
	 */
	public static boolean gemListActive = false;

	public static boolean skipFlag = false;

	/**
	 * Built by Model.buildSpriteFor in initSlotLayouts and rebuilt by refreshModel after each
	 * equipment change. draw advances it one frame per call. When it is null, initSlotLayouts
	 * leaves every position at zero and registers no hit areas.
	 */
	public GameSprite sprite;

	/**
	 * Icon per cell. After swaps and drops an entry's index and its view id can differ, so code
	 * that looks up an icon by cell goes through indexOfSlot, which searches by view id.
	 */
	IconImageView_MMO2[] slotViews;

	/**
	 * Static, but reallocated by each instance's initSlotLayouts, so getSlotBounds reads the
	 * positions of whichever EquipView was built last.
	 */
	static int[][] slotPositions;

	/**
	 * Item under the last touched icon. onTouch sets it to null while delete mode (slotViews[49]
	 * selected) is on, and the action helpers read it without a null check.
	 */
	Item selectedItem;

	/**
	 * Icon currently highlighted or being dragged. onScroll moves it, and the drop code either
	 * snaps it back or reassigns its cell.
	 */
	IconImageView_MMO2 dragView;

	/**
	 * True where a cell holds an item or a control. Drop targets must be false here. setTab clears
	 * cells 19–48 before a page is rebuilt, and buildBagSlots marks cell 49 when it builds the
	 * delete button.
	 */
	boolean[] occupied;

	/**
	 * Border tints for set items, handed out in the order set ids are first met in
	 * buildEquipSlots. There are seven entries, so an eighth distinct set gets tint 0.
	 */
	public static final int[] tintColors = new int[] { -9116673, -17920,
			-8519892, -3973377, -45747, -4560, -13796448 };

	/**
	 * List built by showGemList in the panel opposite the detail view.
	 */
	public ListView gemList = null;

	private GemListAdapter gemAdapter = null;

	/**
	 * Number of bag pages. setTab ignores any page index at or above it.
	 */
	public static final byte tabCount = (byte) Common.bagTabNames.length;

	/**
	 * Heights of the two detail panels. slotLayouts[0] starts at 48 units and slotLayouts[1] at
	 * 250 units. At a width of 320 they are 195 and 203 px.
	 */
	int[] rowHeights = new int[] { ViewDraw.screenWidth * 195 / 320,
			ViewDraw.screenWidth * 203 / 320 };

	/**
	 * Panel holding the item detail: 1 after tapping an equipment cell, 0 after a bag cell, and -1
	 * before the first tap. The gem list goes to 1 - sideIndex, and closeDetailPanel flips the
	 * value to the panel left open.
	 */
	int sideIndex = -1;

	/**
	 * Maps a set id to its border tint, so every item of one set shares a colour. buildEquipSlots
	 * clears it at the start of each build.
	 */
	Hashtable colorMap = null;

	public int currentTab = 0;

	/**
	 * One flag per storage row, read by selectBagSlot. A true flag shows the row at once through
	 * setTab; a false flag requests the row from the server.
	 */
	public boolean[] tabEnabled = new boolean[] { false, false, false };

	/**
	 * A drop from a bag cell on tab 0 whose raw Y is at or above this line counts as an equip. At
	 * a width of 320 the line is at 198 px.
	 */
	public static final int topAreaY = ViewDraw.screenWidth * 198 / 320;

	// 这里是上方区域内的坐标(基于背景图)
	private static final int[][] basePositions = new int[][] {
			new int[] { ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 78 / 320 },
			new int[] { ViewDraw.screenWidth * 72 / 320, ViewDraw.screenWidth * 63 / 320 },
			new int[] { ViewDraw.screenWidth * 118 / 320, ViewDraw.screenWidth * 78 / 320 },
			new int[] { ViewDraw.screenWidth * 17 / 320, ViewDraw.screenWidth * 121 / 320 },
			new int[] { ViewDraw.screenWidth * 127 / 320, ViewDraw.screenWidth * 121 / 320 },
			new int[] { ViewDraw.screenWidth * 27 / 320, ViewDraw.screenWidth * 163 / 320 },
			new int[] { ViewDraw.screenWidth * 72 / 320, ViewDraw.screenWidth * 180 / 320 },
			new int[] { ViewDraw.screenWidth * 182 / 320, ViewDraw.screenWidth * 68 / 320 },
			new int[] { ViewDraw.screenWidth * 225 / 320, ViewDraw.screenWidth * 68 / 320 },
			new int[] { ViewDraw.screenWidth * 182 / 320, ViewDraw.screenWidth * 104 / 320 },
			new int[] { ViewDraw.screenWidth * 225 / 320, ViewDraw.screenWidth * 104 / 320 },
			new int[] { ViewDraw.screenWidth * 182 / 320, ViewDraw.screenWidth * 140 / 320 },
			new int[] { ViewDraw.screenWidth * 225 / 320, ViewDraw.screenWidth * 140 / 320 },
			new int[] { ViewDraw.screenWidth * 268 / 320, ViewDraw.screenWidth * 104 / 320 },
			new int[] { ViewDraw.screenWidth * 268 / 320, ViewDraw.screenWidth * 140 / 320 },
			new int[] { ViewDraw.screenWidth * 268 / 320, ViewDraw.screenWidth * 68 / 320 },
			new int[] { ViewDraw.screenWidth * 117 / 320, ViewDraw.screenWidth * 162 / 320 },
			new int[] { 0, 0 },
			new int[] { ViewDraw.screenWidth * 226 / 320, ViewDraw.screenWidth * 168 / 320 } };

	/**
	 * Top-left of cell 49, the delete button. The sort button sits 40 units to its right. At a
	 * width of 320 this point is (234, 407).
	 */
	private static final int gemX = ViewDraw.screenWidth * 234 / 320;

	private static final int gemY = ViewDraw.screenWidth * 407 / 320;

	static {
		// MainActivity.resources must already be set when the class first loads, since both
		// bitmaps decode here.
		Resources resources = MainActivity.resources;
		equipBackground = BitmapFactory.decodeResource(resources,
				R.drawable.bg_11_eq);
		Resources bagResources = MainActivity.resources;
		bagBackground = BitmapFactory.decodeResource(bagResources,
				R.drawable.bg_11_bag);
	}

	/**
	 * Returns {left, top, right, bottom} of the equipment cell for an item type. Paired types -3
	 * and -11 map to the first cell of their pair, 3 or 11, and other negatives give null. The
	 * width and height are fixed at 32 px rather than scaled. Example: a type whose slot is -11
	 * uses cell 11, which is (182, 140) units, so at a width of 320 the result is {182, 140, 214,
	 * 172}.
	 */
	public static int[] getSlotBounds(short itemTypeId) {
		int[] bounds = new int[] { 0, 0, 0, 0 };
		short slotIdx = PlayerBag.equipSlotForType(itemTypeId);
		if (slotIdx == -3)
			slotIdx = (short) 3;
		else if (slotIdx == -11)
			slotIdx = (short) 11;
		if (slotIdx > 50 || slotIdx < 0)
			return null;
		bounds[0] = slotPositions[slotIdx][0];
		bounds[1] = slotPositions[slotIdx][1];
		bounds[2] = bounds[0] + 32;
		bounds[3] = bounds[1] + 32;
		return bounds;
	}

	/**
	 * totalRows is the number of storage rows already open, and only 1 or 2 open the row-purchase
	 * offer. One open row offers the second row at storeRow2Cost as dialog 135; two open rows
	 * offer the third at storeRow3Cost as dialog 136. Any other count returns silently. The row is
	 * shown one-based, so storeIndex 1 reads as 2. The answer returns to onChildEvent cases
	 * 135/136.
	 */
	private void showStorageLocked(int storeIndex, int totalRows) {
		String costStr;
		int priceTypeId;
		if (totalRows == 1) {
			costStr = Common.formatCost(Common.storeRow2Cost);
			priceTypeId = 135;
		} else {
			if (totalRows != 2)
				return;
			costStr = Common.formatCost(Common.storeRow3Cost);
			priceTypeId = 136;
		}
		String nn = Common.getString(R.string.STORAGE);
		String rowNum = nn + (storeIndex + 1)
				+ Common.getString(R.string.NOT_OPEN) + "<br>";
		rowNum += Common.getString(R.string.OPEN_STORE) + costStr;
		MessageView dialog = MessageView.createItemDialog(MainView.context,
				(short) priceTypeId, AndroidText.dialogTitle, rowNum, null, 0);
		if (dialog != null) {
			dialog.setCallback(this);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * The build order matters. initSlotLayouts allocates slotViews, slotPositions and occupied,
	 * and every build step after it indexes those arrays. colorMap must exist before
	 * buildEquipSlots. bagLayout and currentTab must be set before buildBagSlots, which reads
	 * currentTab to decide on the delete button. Children are added in z order, so the two detail
	 * panels, added last, draw over every icon.
	 */
	public EquipView(Context context, short layoutId, Player hero) {
		super(context, layoutId);
		colorMap = new Hashtable();
		buttonListener = new EquipButtonListener(this);
		heroPlayer = hero;
		appContext = context;
		initSlotLayouts();
		AbsoluteLayout.LayoutParams layoutParams;
		int screenW = ViewDraw.screenWidth;
		int screenH = ViewDraw.screenHeight;
		ImageView titleBar = new ImageView(appContext);
		titleBar.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
		titleView = new BorderTextView(appContext, 3, 0, 16777215);
		titleView.setBorderText(Common.getString(R.string.EQUIPVIEW_ITEMNAME_CONVENIENT));
		titleView.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				170 * ViewDraw.screenWidth / 320, 184 * ViewDraw.screenWidth / 320);
		addView(titleView, layoutParams);
		buildBattleSlots();
		buildEquipSlots();
		bagLayout = new AbsoluteLayout(appContext);
		tabs = new Tab_MMO2(appContext);
		tabs.setTabTitles(Common.bagTabNames);
		currentTab = tabs.getCurrentTab();
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 200 / 320, screenW
				* 37 / 320, screenW * 11 / 320, screenW * 250 / 320);
		addView(tabs, layoutParams);
		tabs.setOnTabChangedListener(new TabChangeListener(this));
		// Page 0: cells 19–48 map to bag slots 20–49.
		tabOffset = 0;
		buildBagSlots();
		layoutParams = new AbsoluteLayout.LayoutParams(screenW, screenH, 0, 0);
		addView(bagLayout, layoutParams);
		ImageView localFrame = new ImageView(context);
		localFrame.setBackgroundResource(R.drawable.bar_money);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 320 / 320, screenW
				* 26 / 320, 0, screenH - screenW * 26 / 320);
		addView(localFrame, layoutParams);
		moneyView1 = new TextView(appContext);
		moneyView1.setTextSize(0, Common.moneyTextSize);
		moneyView1.setTextColor(-1);
		moneyView1.setGravity(17);
		// Values above 1,000,000 are shown in thousands, so 1,234,567 reads 1234k. intellectPoints
		// goes to the right label (x 225 units), agilityPoints to the middle one and
		// strengthPoints to the left one. refreshMoney repeats this formatting from World.player.
		String stringHolder = "" + heroPlayer.intellectPoints;
		if (heroPlayer.intellectPoints > 1000000)
			stringHolder = heroPlayer.intellectPoints / 1000 + "k";
		moneyView1.setText(stringHolder);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 71 / 320, screenW * 17
				/ 320, screenW * 225 / 320, screenH - screenW * 21 / 320);
		addView(moneyView1, layoutParams);
		moneyView2 = new TextView(appContext);
		moneyView2.setTextSize(0, Common.moneyTextSize);
		moneyView2.setTextColor(-1);
		moneyView2.setGravity(17);
		stringHolder = "" + heroPlayer.agilityPoints;
		if (heroPlayer.agilityPoints > 1000000)
			stringHolder = heroPlayer.agilityPoints / 1000 + "k";
		moneyView2.setText(stringHolder);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 71 / 320, screenW * 17
				/ 320, screenW * 120 / 320, screenH - screenW * 21 / 320);
		addView(moneyView2, layoutParams);
		moneyView3 = new TextView(appContext);
		moneyView3.setTextSize(0, Common.moneyTextSize);
		moneyView3.setTextColor(-1);
		moneyView3.setGravity(17);
		stringHolder = "" + heroPlayer.strengthPoints;
		if (heroPlayer.strengthPoints > 1000000)
			stringHolder = heroPlayer.strengthPoints / 1000 + "k";
		moneyView3.setText(stringHolder);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 71 / 320, screenW * 17
				/ 320, screenW * 20 / 320, screenH - screenW * 21 / 320);
		addView(moneyView3, layoutParams);
		ImageView topBar = new ImageView(appContext);
		topBar.setBackgroundResource(R.drawable.bottom);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW * 320 / 320, screenH
				- screenW * 480 / 320, 0, screenW * 450 / 320);
		addView(topBar, layoutParams);
		// The two detail panels start empty. buildSideButtons fills one and closeDetailPanel
		// empties it.
		slotLayouts = new AbsoluteLayout[2];
		slotLayouts[0] = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW, rowHeights[0], 0, screenW * 48 / 320);
		addView(slotLayouts[0], layoutParams);
		slotLayouts[1] = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(screenW, rowHeights[1], 0, screenW * 250 / 320);
		addView(slotLayouts[1], layoutParams);
	}

	/**
	 * Exchanges the positions and view ids of the icons now carrying ids slotA and slotB. If one
	 * id has no icon, only the other moves, which is how an item reaches an empty cell. slotViews
	 * entries are never reordered, so afterwards an icon's index no longer matches its id.
	 * Example: swapping bag cell 25 with cell 3 puts the icon from 25 at slotPositions[3] with id
	 * 3, and the old cell-3 icon at cell 25.
	 */
	private void swapSlots(int slotA, int slotB) {
		int idxA = indexOfSlot(slotA);
		int idxB = indexOfSlot(slotB);
		if (idxA != -1) {
			AbsoluteLayout.LayoutParams cfg = (AbsoluteLayout.LayoutParams) slotViews[idxA]
					.getLayoutParams();
			cfg.x = slotPositions[slotB][0];
			cfg.y = slotPositions[slotB][1];
			slotViews[idxA].setLayoutParams(cfg);
			slotViews[idxA].setId(slotB);
		}
		if (idxB != -1) {
			AbsoluteLayout.LayoutParams cfg = (AbsoluteLayout.LayoutParams) slotViews[idxB]
					.getLayoutParams();
			cfg.x = slotPositions[slotA][0];
			cfg.y = slotPositions[slotA][1];
			slotViews[idxB].setLayoutParams(cfg);
			slotViews[idxB].setId(slotA);
		}
	}

	/**
	 * Fills slotLayouts[sideIndex] with the selected item's icon, a marquee name line and a
	 * scrollable description. It needs sideIndex 0 or 1 and a non-null selectedItem. The name may
	 * use the screen width minus 105 units. The description scroller is half of maxWidth wide and
	 * areaHeight tall, and callers pass the Y of their lowest button row, so the text stops above
	 * the buttons.
	 */
	private void buildItemInfo(String rawContent, int maxWidth, int areaHeight) {
		int iconRes = Common.getIconResource(selectedItem.sortOrder, selectedItem.grade);
		ImageView icon = new ImageView(appContext);
		icon.setBackgroundResource(iconRes);
		layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
				ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 10 / 320,
				ViewDraw.screenWidth * 10 / 320);
		slotLayouts[sideIndex].addView(icon, layout);
		MarqueeTextView nameLabel = new MarqueeTextView(appContext);
		nameLabel.setText(Html.fromHtml(Common.getItemNameHtml(selectedItem)));
		nameLabel.setTextSize(0, Common.nameTextSize);
		nameLabel.setTextColor(Color.rgb(45, 28, 29));
		nameLabel.getPaint().setFakeBoldText(true);
		nameLabel.setSingleLine();
		nameLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 keeps the marquee cycling without end.
		nameLabel.setMarqueeRepeatLimit(-1);
		nameLabel.setFocusable(true);
		nameLabel.setTransformationMethod(SingleLineTransformationMethod
				.getInstance());
		int nameMaxWidth = ViewDraw.screenWidth - ViewDraw.screenWidth * 105 / 320;
		layout = new AbsoluteLayout.LayoutParams(nameMaxWidth, -2,
				ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 15 / 320);
		slotLayouts[sideIndex].addView(nameLabel, layout);
		ScrollView descScroller = new ScrollView(appContext);
		descScroller.setHorizontalScrollBarEnabled(false);
		descScroller.setVerticalScrollBarEnabled(false);
		layout = new AbsoluteLayout.LayoutParams(maxWidth >> 1, areaHeight,
				ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 50 / 320);
		slotLayouts[sideIndex].addView(descScroller, layout);
		// A null description is shown as empty text.
		String displayText = rawContent != null ? rawContent : "";
		TextView descView = new TextView(appContext);
		descView.setTextSize(0, Common.buttonTextSize);
		descView.setTextColor(-16777216);
		descView.setText(Html.fromHtml(Common.toHtml(displayText)));
		descScroller.addView(descView);
	}

	/**
	 * Builds table dialog 546 reading countPrefix, amount, countSuffix and the name. Its answer
	 * goes to the main view rather than this view.
	 */
	static void showCountConfirm(EquipView view, int amount, String name) {
		// the two choices MainView.onTableMixAction reads; its close button cancels
		String[] buttons = { AndroidText.GEM_LOTTERY_BUTTON, AndroidText.GEM_CONFIRM_BUTTON };
		String content = AndroidText.countPrefix + amount + AndroidText.countSuffix + name;
		MessageTableMix mix = MessageTableMix.createWithTextArray(view.appContext, (short) 546,
				AndroidText.dialogTitle, content, 0, buttons);
		if (mix != null) {
			mix.setCallback(MainActivity.mainView);
			MainActivity.rootLayout.addView(mix, MainActivity.rootParams);
		}
	}

	/**
	 * Checks run in order, and the first hit shows a tip: no source view, player state 3, or a
	 * special map. Next it scans bag slots 20–49 for an item that passes isSpecialItem. With none,
	 * dialog 207 offers to go buy one. Otherwise dialog 208 asks for confirmation and carries
	 * selectedItem as its user data, and the main view handles the answer. A null bag or
	 * selectedItem does nothing.
	 */
	static void identifyItem(EquipView view, View source) {
		if (source == null) {
			String title = Common.getString(R.string.TIPS);
			MainView.createMessage(title, Common.getString(R.string.EQUIP_UNABLE_IDENTIFY));
		} else if (view.heroPlayer.state == 3) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
		} else if (World.isSpecialMap()) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
		} else if (view.heroPlayer.bag != null && view.selectedItem != null) {
			// look for an identify scroll in the bag
			boolean hasScroll = false;
			// Bag slots 20–49 are always page 0, whatever page is showing.
			for (int i = 20; i <= 49; i++) {
				Item item = view.heroPlayer.bag.getItem((short) i);
				if (item != null && item.isSpecialItem()) {
					hasScroll = true;
					break;
				}
			}
			if (!hasScroll) {
				String content = Common.getString(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);
				String title = Common.getString(R.string.TIPS);
				MessageTableMix mix = MessageTableMix.createWithText(view.appContext, (short) 207,
						title, content, 0, Common.getString(R.string.GOTO_BUY_IDENTIFY_SCROLL));
				if (mix != null) {
					mix.setCallback(MainActivity.mainView);
					MainActivity.rootLayout.addView(mix, MainActivity.rootParams);
				}
				return;
			}
			String title = Common.getString(R.string.TIPS);
			MessageView dialog = MessageView.createItemDialog(view.appContext, (short) 208, title,
					Common.getString(R.string.IDENTIFY_CONFIRM_CONTENT), null, 0);
			if (dialog != null) {
				dialog.setUserData(view.selectedItem);
				dialog.setCallback(MainActivity.mainView);
				MainActivity.rootLayout.addView(dialog, MainActivity.rootParams);
			}
		}
	}

	/**
	 * Close buttons carry id 20009 + panel, set in buildSideButtons, so subtracting gives the
	 * panel. Example: id 20010 clears panel 1 and makes sideIndex 0. The dragged icon loses its
	 * highlight but keeps its position.
	 */
	static void closeDetailPanel(EquipView view, View source) {
		Common.playSound(1);
		int panel = source.getId() - 20009;
		if (panel >= 0 && panel <= 1) {
			view.slotLayouts[panel].removeAllViews();
			view.sideIndex = 1 - panel;
			if (view.dragView != null) {
				view.dragView.setHighlighted(false);
				view.dragView.invalidate();
			}
		}
	}

	/**
	 * Dialog 561 is answered in onChildEvent, which sends a type-8 Control for selectedItem.
	 */
	static void showBindConfirm(EquipView view) {
		String content = AndroidText.bindPrefix
				+ Common.colorText(view.selectedItem.name, "#ff0000") + AndroidText.confirmSuffix;
		MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 561,
				AndroidText.dialogTitle, content, null, 0);
		if (dialog != null) {
			dialog.setCallback(view.self);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * Dialog 40 is answered in onChildEvent: result 1 removes the item and result 2 snaps its icon
	 * back.
	 */
	static void showDropConfirm(EquipView view) {
		Common.playSound(1);
		String content = AndroidText.dropPrefix
				+ Common.colorText(view.selectedItem.name, "#ff0000") + AndroidText.confirmSuffix;
		MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 40,
				AndroidText.dialogTitle, content, null, 0);
		if (dialog != null) {
			dialog.setCallback(view.self);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * Same state and map checks as the other actions, then the gem list opens in the other panel
	 * and a GEM_INFO tip appears over it.
	 */
	static void showGemAttach(EquipView view) {
		if (view.heroPlayer.state == 3) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
		} else if (World.isSpecialMap()) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
		} else {
			view.showGemList();
			String title = Common.getString(R.string.TIPS);
			MainView.createMessage(title, Common.getString(R.string.GEM_INFO));
		}
	}

	/**
	 * Items of kind 11 are refused on the map ids listed. When tryEquipSelected refuses the item,
	 * the dragged icon returns to the cell it was touched in. On success sound 51 plays.
	 */
	static void equipFromButton(EquipView view) {
		if (view.selectedItem.kind == 11 && (World.player.getMapId() == 13 || World.player.getMapId() == 14
				|| World.player.getMapId() == 17 || World.player.getMapId() == 20
				|| World.player.getMapId() == 19 || World.player.getMapId() == 21
				|| World.player.getMapId() == 22 || World.player.getMapId() == 23
				|| World.player.getMapId() == 36 || World.player.getMapId() == 25)) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mapForbidsItem);
		} else if (view.heroPlayer.state == 3) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
		} else if (World.isSpecialMap()) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
		} else if (!view.tryEquipSelected()) {
			AbsoluteLayout.LayoutParams dragCfg = (AbsoluteLayout.LayoutParams) view.dragView
					.getLayoutParams();
			dragCfg.x = slotPositions[view.touchedSlot][0];
			dragCfg.y = slotPositions[view.touchedSlot][1];
			view.dragView.setLayoutParams(dragCfg);
		} else {
			Common.playSound(51);
		}
	}

	static void useSelectedItem(EquipView view) {
		if (view.heroPlayer.state == 3) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.playerStateTip);
		} else if (World.isSpecialMap()) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.specialMapTip);
		} else {
			MainActivity.mainView.useItem(view.selectedItem, false);
		}
	}

	/**
	 * Sends a sort command only for tabs 0–3, with the tab number as the argument; any other tab
	 * sends nothing. It then shows the loading dialog and schedules screen 15.
	 */
	static void sortBag(EquipView view) {
		Common.playSound(1);
		String command = "";
		switch (view.currentTab) {
		case 0:
			command = "xpackup 0";
			break;
		case 1:
			command = "xpackup 1";
			break;
		case 2:
			command = "xpackup 2";
			break;
		case 3:
			command = "xpackup 3";
			break;
		default:
			break;
		}
		if (!"".equals(command)) {
			MainActivity.instance.showLoadingDialog();
			World.sendStringRequest(command);
			MainView.setNextScreen(15);
		}
	}

	/**
	 * Takes the first free cell from 20 to 48 on the current page; 0 means none was found and a
	 * tip is shown. The move happens only while no storage row is selected (PlayerBag.selectedStoragePage ==
	 * -1); the bag slot is cell + tabOffset + 1, so cell 20 on tab 0 is slot 21.
	 */
	static void unequipToBag(EquipView view) {
		int freeSlot = 0;
		for (short slot = 20; slot < 49; slot++) {
			if (!view.occupied[slot]) {
				freeSlot = slot;
				break;
			}
		}
		if (freeSlot == 0) {
			MainView.showToast("\u80cc\u5305\u5df2\u6ee1");
		} else if (PlayerBag.selectedStoragePage == -1) {
			view.moveEquipItem((short) (freeSlot + (view.tabOffset + 20) - 19));
		}
	}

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
	 * Returns true only after the item is equipped in the local bag, the icons are rearranged and
	 * the request is queued. bag.equip runs before the layout code, so the countItemsInRange calls
	 * below already see the bag with the new item in it. Each refusal shows a tip and returns
	 * false.
	 */
	final boolean tryEquipSelected() {
		StringBuffer failReason = new StringBuffer();
		String errMsg;
		if (heroPlayer.state == 3) {
			errMsg = Common.getString(R.string.TIPS);
			String content = AndroidText.playerStateTip;
			MainView.createMessage(errMsg, content);
			return false;
		}
		if (World.isSpecialMap()) {
			errMsg = Common.getString(R.string.TIPS);
			String content = AndroidText.specialMapTip;
			MainView.createMessage(errMsg, content);
			return false;
		}
		// canUse writes its reasons into failReason. An empty buffer gets the generic text;
		// otherwise the reasons follow CANNOT_EQUIP_INFO after a line break.
		if (!Item.canUse(heroPlayer, selectedItem, failReason)) {
			if (failReason.length() == 0) {
				errMsg = Common.getString(R.string.TIPS);
				String content = AndroidText.cannotEquip;
				MainView.createMessage(errMsg, content);
			} else {
				errMsg = Common.getString(R.string.TIPS);
				String content = Common.getString(R.string.CANNOT_EQUIP_INFO)
						+ ":<br>" + failReason.toString();
				MainView.createMessage(errMsg, content);
			}
			return false;
		}
		short slotType = PlayerBag.equipSlotForType((short) selectedItem.kind);
		// Bag slot of the touched cell: on tab 0, cell 25 gives 25 + 20 - 19 = 26.
		short dstSlot = (short) (touchedSlot + (tabOffset + 20) - 19);
		if (heroPlayer.bag.equip(dstSlot) < 0) {
			errMsg = Common.getString(R.string.TIPS);
			String content = Common.getString(R.string.EQUIP_FAIL);
			MainView.createMessage(errMsg, content);
			return false;
		}
		if (slotType == -1)
			return false;
		// Type -11 uses the cell pair 11/12. With both full, the first swap sends the old cell-11
		// icon to the touched cell and the new icon to 11. The second swap then moves the new icon
		// to 12 and the old cell-12 icon to 11. Otherwise the new icon goes to cell 11, or to
		// findFreeDoubleSlot's cell when one of the pair is counted, and the touched cell becomes
		// free.
		if (slotType == -11) {
			short lowRange = (short) 11;
			short upRange = (short) 12;
			short bound = heroPlayer.bag.countItemsInRange(lowRange, upRange);
			if (bound == 2) {
				swapSlots(11, touchedSlot);
				swapSlots(12, 11);
			} else {
				int targetSlot = 11;
				if (bound == 1)
					targetSlot = heroPlayer.bag.findFreeDoubleSlot();
				swapSlots(targetSlot, touchedSlot);
				occupied[touchedSlot] = false;
			}
		} else if (slotType == -3) {
			short lowRange = (short) 3;
			short upRange = (short) 4;
			short bound = heroPlayer.bag.countItemsInRange(lowRange, upRange);
			if (bound == 2) {
				short freeSlot = heroPlayer.bag.findFreeBagSlot();
				if (freeSlot < 0)
					return false;
				swapSlots(4, freeSlot);
				swapSlots(3, touchedSlot);
				occupied[freeSlot] = true;
			} else if (bound == 1) {
				short check3 = heroPlayer.bag.countItemsInRange((short) 3, (short) 3);
				if (check3 == 1) {
					swapSlots(3, touchedSlot);
				} else {
					short check4 = heroPlayer.bag.countItemsInRange((short) 4,
							(short) 4);
					if (check4 == 1) {
						swapSlots(4, touchedSlot);
						swapSlots(4, 3);
					}
				}
			} else {
				swapSlots(3, touchedSlot);
				occupied[touchedSlot] = false;
			}
		} else {
			// A single-slot type trades places with the touched cell. The touched cell is freed
			// only when the bag reports that slot empty.
			swapSlots((byte) slotType, touchedSlot);
			short remaining = heroPlayer.bag.countItemsInRange(slotType, slotType);
			if (remaining == 0)
				occupied[touchedSlot] = false;
		}
		// The type-2 Control carries the bag slot, not the cell. Pets send the request with false
		// and switch to screen 15. Other items send it with true and then refresh the alert flag,
		// the sprite and the item flags right away.
		pendingControl = Control.newType14((byte) 2, (byte) 0, (byte) dstSlot,
				World.player.modelId, selectedItem.itemId);
		Control.spareQueue.addElement(pendingControl);
		World.selectedItemId = -1;
		if (selectedItem.isPet()) {
			World.sendServerRequest(false, (byte) 4);
			MainView.setNextScreen(15);
		} else {
			World.sendServerRequest(true, (byte) 4);
			World.updateAlertFlag();
			refreshModel();
			World.updateItemFlags();
		}
		return true;
	}

	/**
	 * dstSlot is a bag slot; its cell is dstSlot - tabOffset - 1, so on tab 0 bag slot 26 marks
	 * cell 25 as occupied. unequip returns the bag slot where the item actually landed. When that
	 * differs from dstSlot, the stack is moved and a type-4 Control follows the type-3 one, with
	 * two requests sent. A pet also needs World.player.nextModel; otherwise an error shows and the
	 * sprite is not refreshed.
	 */
	private void moveEquipItem(short dstSlot) {
		occupied[dstSlot - (tabOffset + 20) + 19] = true;
		occupied[touchedSlot] = false;
		short freedSlot = (short) heroPlayer.bag.unequip((short) touchedSlot);
		pendingControl = Control.newType14((byte) 3, (byte) 0, (byte) touchedSlot,
				heroPlayer.modelId, selectedItem.itemId);
		World.selectedItemId = -1;
		Control.spareQueue.addElement(pendingControl);
		World.sendServerRequest(true, (byte) 4);
		if (freedSlot != dstSlot) {
			heroPlayer.bag.moveWholeStack(freedSlot, dstSlot);
			pendingControl = Control.newType14((byte) 4, (byte) freedSlot,
					(byte) dstSlot, heroPlayer.modelId, selectedItem.itemId);
			Control.spareQueue.addElement(pendingControl);
			World.sendServerRequest(true, (byte) 4);
		}
		if (selectedItem.isPet()) {
			if (World.player.nextModel == null) {
				String mgr = Common.getString(R.string.ERROR);
				String content = AndroidText.petMissing;
				MainView.createMessage(mgr, content);
				return;
			}
			// Removes the Control with the player's model id and clears heroPlayer.nextModel.
			Control.removeById(World.player.modelId);
			heroPlayer.nextModel = null;
		}
		World.updateAlertFlag();
		refreshModel();
		World.updateItemFlags();
	}

	/**
	 * Rebuilds the panel background from three strips: a 46-unit top, a middle that ends 60 units
	 * above the panel bottom, and a 14-unit bottom. It then adds a close button whose id 20009 +
	 * panelIndex is decoded by closeDetailPanel. Example at a width of 320 for panel 1: the middle
	 * strip is 143 px tall from y 46, and the bottom strip starts at 188.
	 */
	private void buildSideButtons(int panelIndex) {
		if (panelIndex < 0 || panelIndex > 2)
			return;
		if (slotLayouts[panelIndex].getChildCount() > 0)
			slotLayouts[panelIndex].removeAllViews();
		ImageView topSection = new ImageView(appContext);
		topSection.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		topSection.setOnClickListener(new TopButtonClickListener(this));
		layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
				46 * ViewDraw.screenWidth / 320, 0, 0);
		slotLayouts[panelIndex].addView(topSection, layout);
		ImageView midSection = new ImageView(appContext);
		midSection.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		midSection.setOnClickListener(new MiddleButtonClickListener(this));
		layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, rowHeights[panelIndex]
				- 60 * ViewDraw.screenWidth / 320, 0, 46 * ViewDraw.screenWidth / 320);
		slotLayouts[panelIndex].addView(midSection, layout);
		ImageView bottomSection = new ImageView(appContext);
		bottomSection.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		bottomSection.setOnClickListener(new BottomButtonClickListener(this));
		layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 14 * ViewDraw.screenWidth / 320,
				0, rowHeights[panelIndex] - 15 * ViewDraw.screenWidth / 320);
		slotLayouts[panelIndex].addView(bottomSection, layout);
		ImageView closeBtn = new ImageView(appContext);
		StateListDrawable stateDrawable = new StateListDrawable();
		int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
		Resources resources = getResources();
		stateDrawable.addState(pressedState, resources
				.getDrawable(R.drawable.but_detail_close_2));
		pressedState = View.ENABLED_STATE_SET;
		resources = getResources();
		stateDrawable.addState(pressedState, resources
				.getDrawable(R.drawable.but_detail_close_1));
		closeBtn.setBackgroundDrawable(stateDrawable);
		closeBtn.setId(20009 + panelIndex);
		closeBtn.setOnClickListener(buttonListener);
		layout = new AbsoluteLayout.LayoutParams(41 * ViewDraw.screenWidth / 320,
				31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth - 45 * ViewDraw.screenWidth / 320,
				4 * ViewDraw.screenWidth / 320);
		slotLayouts[panelIndex].addView(closeBtn, layout);
	}

	/**
	 * Deposits an item into storage row slotIndex (0–2). Rows not yet open show the purchase
	 * offer. Outside World.isRunning, and without the player's state flag, the remote-store offer
	 * shows instead. Otherwise the shortcut keys are saved, the dragged icon is removed and a
	 * type-16 action-1 Control is sent with the row, rankLevel and count. Screen 15 follows.
	 */
	public final void placeItemInSlot(Item item, PlayerBag srcBag,
			int slotIndex) {
		if (srcBag == null || item == null)
			return;
		if (slotIndex < 0 || slotIndex >= 3)
			return;
		int rowCount = srcBag.storagePages;
		if (rowCount < slotIndex + 1) {
			showStorageLocked(slotIndex, rowCount);
			return;
		}
		if (item == null)
			return;
		boolean isInEvent = World.player.hasStateFlag();
		if (!World.isRunning && !isInEvent) {
			showRemoteStoreLocked();
			return;
		}
		MainView.saveShortcutKeys();
		removeDragView();
		short itemCount = item.count;
		Control packetCtl = Control.newType16((byte) 1, (byte) slotIndex,
				(byte) item.rankLevel, itemCount, World.player.modelId);
		Control.spareQueue.addElement(packetCtl);
		World.sendServerRequest(false, (byte) 5);
		MainView.setNextScreen(15);
	}

	/**
	 * Selects storage row slotIndex through the static PlayerBag.selectedStoragePage, which also blocks
	 * unequipping into the bag while set. A loaded row is shown at once through setTab; otherwise
	 * the row is requested and screen 42 follows.
	 */
	public final void selectBagSlot(PlayerBag srcBag, int slotIndex) {
		if (slotIndex < 0 || slotIndex >= 3)
			return;
		int rowCount = srcBag.storagePages;
		if (rowCount < slotIndex + 1) {
			showStorageLocked(slotIndex, rowCount);
		} else {
			PlayerBag.selectedStoragePage = (byte) slotIndex;
			if (tabEnabled[PlayerBag.selectedStoragePage]) {
				setTab((int) PlayerBag.selectedStoragePage);
			} else {
				World.sendUrl(World.buildStoreUrl(PlayerBag.selectedStoragePage));
				MainView.setNextScreen(42);
			}
		}
	}

	/**
	 * World.findSlotIndices supplies bag slot numbers. There is one label per slot, with a count
	 * suffix for attachable items, plus a final WU_1 row. rowValues keeps the slot numbers, so
	 * table row i stands for usableSlots[i]. The tag travels with the table to the main view,
	 * which receives the answer. The table is posted to uiHandler2 with what 50.
	 */
	public final void showUsableItems(int tag, String title) {
		int[] usableSlots = World.findSlotIndices();
		if (usableSlots == null) {
			String errTitle = Common.getString(R.string.ERROR);
			MainView.createMessage(errTitle, Common.getString(R.string.NO_ITEM_USE));
		} else {
			int length = usableSlots.length;
			String[] labels = new String[length + 1];
			for (int i = 0; i < length; i++) {
				Item item = World.player.bag.getItem((short) usableSlots[i]);
				labels[i] = new StringBuilder().append(item.name)
						.append(item.isAttachable() ? " x " + (int) item.count : "").toString();
			}
			labels[length] = Common.getString(R.string.WU_1);
			TableView table = TableView.create(appContext, (short) 555, labels, true, title, null);
			if (table != null) {
				table.setCallback(MainActivity.mainView);
				Message msg = MainView.uiHandler2.obtainMessage(50, table);
				MainView.uiHandler2.sendMessage(msg);
				table.rowValues = usableSlots;
				table.setTagObject(Integer.valueOf(tag));
			}
		}
	}

	@Override
	public final void onChildEvent(MMO2LayOut source, int resultCode) {
		MessageView msgView;
		Message notifyMsg;
		switch (source.viewType) {
		case 561:
			msgView = (MessageView) source;
			notifyMsg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(notifyMsg);
			if (resultCode == 1) {
				if (heroPlayer.state == 3) {
					String errTitle = Common.getString(R.string.TIPS);
					String errBody = AndroidText.playerStateTip;
					MainView.createMessage(errTitle, errBody);
				} else if (World.isSpecialMap()) {
					String errTitle = Common.getString(R.string.TIPS);
					String errBody = AndroidText.specialMapTip;
					MainView.createMessage(errTitle, errBody);
				} else {
					// The type-8 Control runs locally first and is queued for the server only when
					// Common.offlineMode is off.
					Control ctl = Control.newType14((byte) 8, (byte) 0,
							(byte) selectedItem.rankLevel, heroPlayer.modelId,
							selectedItem.itemId);
					ctl.execute();
					if (!Common.offlineMode) {
						Control.spareQueue.addElement(ctl);
						World.sendServerRequest(true, (byte) 4);
					}
				}
			}
			break;
		case 39:
			MessageTableMix deleteMsg = (MessageTableMix) source;
			Message msg = MainView.messageHandler.obtainMessage(38, deleteMsg);
			MainView.messageHandler.sendMessage(msg);
			break;
		case 40:
			msgView = (MessageView) source;
			notifyMsg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(notifyMsg);
			if (resultCode == 1) {
				// The dragged icon is removed before the request; touchedSlot is unchanged, so
				// slotPos is still that cell's bag slot. The item's count is cast to a byte for
				// both removeFromSlot and the Control, so counts above 127 wrap negative.
				removeDragView();
				short slotPos = (short) (touchedSlot
						+ (tabOffset + 20) - 19);
				byte ownerId = (byte) selectedItem.count;
				heroPlayer.bag.removeFromSlot(slotPos, ownerId);
				pendingControl = Control.newType14((byte) 6, ownerId,
						(byte) slotPos, heroPlayer.modelId, selectedItem.itemId);
				Control.spareQueue.addElement(pendingControl);
				World.sendServerRequest(true, (byte) 4);
			} else if (resultCode == 2) {
				AbsoluteLayout.LayoutParams slotCfg = (AbsoluteLayout.LayoutParams) dragView
						.getLayoutParams();
				slotCfg.x = slotPositions[touchedSlot][0];
				slotCfg.y = slotPositions[touchedSlot][1];
				dragView.setLayoutParams(slotCfg);
			}
			break;
		case 135:
		case 136:
			msgView = (MessageView) source;
			notifyMsg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(notifyMsg);
			if (resultCode == 1
					&& (msgView.viewType == 135 || msgView.viewType == 136)) {
				// Dialog 136 charges storeRow3Cost and 135 charges storeRow2Cost. When
				// World.meetsRequirement fails, the method returns before any Control is queued.
				int[] costArr = msgView.viewType == 136 ? Common.storeRow3Cost
						: Common.storeRow2Cost;
				if (!World.meetsRequirement(costArr)) {
					MainActivity.mainView.showNotEnoughMoney();
					return;
				}
				Control buyCtl = Control.newType16((byte) 3, (byte) 0, (byte) 0,
						(short) 0, World.player.modelId);
				Control.spareQueue.addElement(buyCtl);
				World.sendServerRequest(false, (byte) 5);
				MainView.setNextScreen(15);
			}
			break;
		case 137:
			msgView = (MessageView) source;
			notifyMsg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(notifyMsg);
			if (resultCode == 1) {
				if (!World.meetsRequirement(Common.remoteStoreCost)) {
					MainActivity.mainView.showNotEnoughMoney();
					return;
				}
				// Dialog 137 buys remote storage with a type-16 action-4 Control, after the same
				// money check against remoteStoreCost.
				Control storeCtl = Control.newType16((byte) 4, (byte) 0,
						(byte) 0, (short) 0, World.player.modelId);
				Control.spareQueue.addElement(storeCtl);
				World.sendServerRequest(false, (byte) 5);
				MainView.setNextScreen(15);
			}
			break;
		case 265:
			msgView = (MessageView) source;
			notifyMsg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(notifyMsg);
			if (resultCode == 1) {
				// Multi-delete. selectedViews and selectedItems are parallel, and walking from the
				// end keeps each remove(i) aligned in both. Each icon's view id gives its cell and
				// bag slot. The cell is freed, the slotViews entry is cleared, and one request is
				// sent per item. Example: tab 0, icon id 30 clears bag slot 31.
				for (int i = selectedViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 selectedView = (IconImageView_MMO2) selectedViews
							.remove(i);
					bagLayout.removeView(selectedView);
					int idx = selectedView.getId();
					occupied[idx] = false;
					if (indexOfSlot(idx) >= 0 && indexOfSlot(idx) < 50)
						slotViews[indexOfSlot(idx)] = null;
					Item gem = (Item) selectedItems.remove(i);
					short currentSlot = (short) (idx
							+ (tabOffset + 20) - 19);
					byte ownerId = (byte) gem.count;
					heroPlayer.bag.removeFromSlot(currentSlot, ownerId);
					pendingControl = Control.newType14((byte) 6,
							ownerId, (byte) currentSlot,
							heroPlayer.modelId, gem.itemId);
					Control.spareQueue.addElement(pendingControl);
					World.sendServerRequest(true, (byte) 4);
				}
			} else if (resultCode == 2) {
				// Cancel: each selected icon loses its highlight and returns to the position of
				// the cell its id names.
				for (int i = selectedViews.size() - 1; i >= 0; i--) {
					IconImageView_MMO2 deselView = (IconImageView_MMO2) selectedViews
							.remove(i);
					selectedItems.remove(i);
					deselView.setHighlighted(false);
					int idx = deselView.getId();
					AbsoluteLayout.LayoutParams slotCfg = (AbsoluteLayout.LayoutParams) deselView
							.getLayoutParams();
					slotCfg.x = slotPositions[idx][0];
					slotCfg.y = slotPositions[idx][1];
					deselView.setLayoutParams(slotCfg);
					deselView.invalidate();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * w and h are unused; every size comes from ViewDraw.screenWidth. At a width of 480 the
	 * equipment band spans y 72–372. The sprite is drawn at (88, 168) units and moves one
	 * animation frame per draw call.
	 */
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint paint) {
		Bitmap bgRes;
		Rect bounds;
		if (equipBackground != null) {
			bgRes = equipBackground;
			bounds = new Rect(0, 48 * ViewDraw.screenWidth / 320, 320 * ViewDraw.screenWidth / 320,
					248 * ViewDraw.screenWidth / 320);
			canvas.drawBitmap(bgRes, null, bounds, paint);
		}
		if (bagBackground != null) {
			bgRes = bagBackground;
			bounds = new Rect(0, 286 * ViewDraw.screenWidth / 320, 320 * ViewDraw.screenWidth / 320,
					449 * ViewDraw.screenWidth / 320);
			canvas.drawBitmap(bgRes, null, bounds, paint);
		}
		if (sprite != null) {
			sprite.nextFrame();
			sprite.draw(canvas, 88 * ViewDraw.screenWidth / 320,
					168 * ViewDraw.screenWidth / 320, paint);
		}
	}

	/**
	 * Cells 0–18 copy basePositions. The bag grid is 4 rows of 8 starting at (11, 297) units with
	 * a 38-unit step, and only cells 19–48 fit, so the last row holds 6. Example: cell 27 is row
	 * 1, column 0, at (11, 335) units. Hit areas are 32×32 units, except cell 49, which is 59×43.
	 */
	private void initSlotLayouts() {
		sprite = Model.buildSpriteFor(heroPlayer);
		slotViews = new IconImageView_MMO2[50];
		slotPositions = new int[50][2];
		occupied = new boolean[50];
		if (sprite != null) {
			sprite.setColorIndex(heroPlayer.colorIndex);
			for (int i = 0; i < 19; i++) {
				slotPositions[i][0] = basePositions[i][0];
				slotPositions[i][1] = basePositions[i][1];
			}
			int slotY = 297;
			for (int row = 0; row < 4; row++) {
				int slotX = 11;
				for (int col = 0; col < 8; col++) {
					int idx = 19 + row * 8 + col;
					if (idx < 49) {
						slotPositions[idx][0] = slotX * ViewDraw.screenWidth / 320;
						slotPositions[idx][1] = slotY * ViewDraw.screenWidth / 320;
						slotX += 38;
					}
				}
				slotY += 38;
			}
			slotPositions[49][0] = gemX;
			slotPositions[49][1] = gemY;
			for (int i = 0; i < 50; i++) {
				occupied[i] = false;
				if (i == 49) {
					PointerData area = new PointerData(slotPositions[i][0],
							slotPositions[i][1], 59 * ViewDraw.screenWidth / 320,
							43 * ViewDraw.screenWidth / 320);
					hitAreas.put(Integer.valueOf(i), area);
				} else {
					PointerData area = new PointerData(slotPositions[i][0],
							slotPositions[i][1], 32 * ViewDraw.screenWidth / 320,
							32 * ViewDraw.screenWidth / 320);
					hitAreas.put(Integer.valueOf(i), area);
				}
			}
		}
	}

	/**
	 * Builds icons for equipment cells 0–16 from bag slots 0–16; cell 17 is never built here. Set
	 * items get a tinted border icon and the others a count icon. Each icon needs its own
	 * LayoutParams, because swap and drag code change x and y in place; the layout field is
	 * replaced with a fresh object before every add.
	 */
	private void buildEquipSlots() {
		colorMap.clear();
		for (short equipSlot = 0; equipSlot < 17; equipSlot++) {
			Item equippedItem = heroPlayer.bag.getItem(equipSlot);
			if (equippedItem != null) {
				occupied[equipSlot] = true;
				int bgColor;
				if (equippedItem.isBoundSet()) {
					short setId = equippedItem.setId;
					if (colorMap == null) {
						bgColor = 0;
					} else {
						Integer key = Integer.valueOf(setId);
						Integer cached = (Integer) colorMap.get(key);
						if (cached != null) {
							bgColor = cached.intValue();
						} else {
							// The tint index is the number of sets seen so far, so the first set
							// gets tintColors[0] and the eighth gets 0.
							int idx = colorMap != null ? colorMap.size()
									: 0;
							if (idx < 0 || idx >= EquipView.tintColors.length)
								bgColor = 0;
							else
								bgColor = EquipView.tintColors[idx];
							colorMap.put(key, Integer.valueOf(bgColor));
						}
					}
					byte border = IconImageView_MMO2.borderSet;
					slotViews[equipSlot] = new IconImageView_MMO2(
							appContext, bgColor, border);
				} else {
					slotViews[equipSlot] = new IconImageView_MMO2(
							appContext, equippedItem.count, false, true);
				}
				int iconRes = Common.getIconResource(
						equippedItem.sortOrder, equippedItem.grade);
				slotViews[equipSlot].setImageResource(iconRes);
				slotViews[equipSlot].setId(equipSlot);
				slotViews[equipSlot].setOnTouchListener(this);
				slotViews[equipSlot].setLongClickable(true);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 32 / 320, slotPositions[equipSlot][0],
						slotPositions[equipSlot][1]);
				AbsoluteLayout.LayoutParams viewParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320,
						slotPositions[equipSlot][0], slotPositions[equipSlot][1]);
				slotViews[equipSlot].setLayoutParams(viewParams);
				addView(slotViews[equipSlot], layout);
			}
		}
		// Cell 18 exists only when colorIndex > 0, and it is marked occupied even when no icon is
		// built. It gets a click listener rather than this touch listener, so it cannot be
		// dragged.
		if (heroPlayer.colorIndex > 0) {
			int side = 18;
			Item sideItem = heroPlayer.bag.getItem((short) side);
			occupied[side] = true;
			int iconRes = sideItem != null ? Common.getIconResource(
					sideItem.sortOrder, sideItem.grade) : 0;
			if (iconRes != 0) {
				slotViews[side] = new IconImageView_MMO2(appContext);
				slotViews[side].setImageResource(iconRes);
				slotViews[side].setId(side);
				slotViews[side].setOnClickListener(new SlotClickListener(this));
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 32 / 320, slotPositions[side][0],
						slotPositions[side][1]);
				addView(slotViews[side], layout);
			}
		}
	}

	/**
	 * The four battle shortcuts are World.skillShortcuts[4..7], and an id of 0 means empty. An id
	 * whose item is no longer in the bag is reset to 0 and shown as empty. X positions step 36,
	 * then 37, then 36 units: 169, 205, 242 and 278. An item whose icon lookup is negative gets
	 * battle_icon_13_2.
	 */
	private void buildBattleSlots() {
		int slotTop = ViewDraw.screenWidth * 205 / 320;
		int slotX = 169;
		for (int battleSlot = 4; battleSlot < 8; battleSlot++) {
			Item battleItem = World.skillShortcuts[battleSlot] == 0 ? null
					: World.player.bag
							.findItemById(World.skillShortcuts[battleSlot]);
			IconImageView_MMO2 battleIcon = new IconImageView_MMO2(
					appContext);
			if (battleItem == null) {
				if (World.skillShortcuts[battleSlot] != 0)
					World.skillShortcuts[battleSlot] = 0;
				battleIcon.setImageResource(R.drawable.battle_icon_13_1);
			} else {
				battleIcon = new IconImageView_MMO2(appContext,
						battleItem.count, false, true);
				int iconRes = Common.getIconResource(
						battleItem.sortOrder, battleItem.grade);
				if (iconRes < 0) {
					battleIcon
							.setImageResource(R.drawable.battle_icon_13_2);
				} else
					battleIcon.setImageResource(iconRes);
			}
			battleIcon.setId(battleSlot);
			String glowModelId;
			if (battleItem == null) {
				glowModelId = Common.getString(R.string.BATTLE_ITEM_LIST);
			} else
				glowModelId = battleItem.name;
			battleIcon.setOnClickListener(new BattleItemClickListener(this,
					glowModelId));
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320,
					ViewDraw.screenWidth * 28 / 320, slotX * ViewDraw.screenWidth / 320, slotTop);
			addView(battleIcon, layout);
			slotX += battleSlot == 5 ? 37 : 36;
		}
	}

	private void buildBagSlots() {
		// An icon equipped from the bag, or taken off into it, stays in the layer and entry of the
		// cell it was built for; it takes those of the cell it shows before the page is rebuilt.
		for (int i = 0; i < 49; i++) {
			IconImageView_MMO2 moved = slotViews[i];
			if (moved == null || moved.getParent() == null || (moved.getId() < 19) == (i < 19))
				continue;
			// The old entry is cleared first, so the search below can reuse it.
			slotViews[i] = null;
			if (moved.getId() < 19) {
				// Insertion just before bagLayout in child order keeps the icon under the bag
				// layer. Placing it in the first empty entry lets indexOfSlot find it again.
				bagLayout.removeView(moved);
				int free = 0;
				while (slotViews[free] != null)
					free++;
				slotViews[free] = moved;
				addView(moved, indexOfChild(bagLayout));
			} else
				removeView(moved);
		}
		if (bagLayout.getChildCount() > 0)
			bagLayout.removeAllViews();
		// Each cell from 19 to 48 shows bag slot tabOffset + cell + 1. An item with a negative
		// sortOrder or grade still gets a slotViews entry and an occupied cell, but its icon is
		// never added.
		for (int i = 19; i < 49; i++) {
			slotViews[i] = null;
			Item bagItem = getSlotItem(i);
			if (bagItem != null) {
				occupied[i] = true;
				slotViews[i] = new IconImageView_MMO2(appContext,
						bagItem.count, false, true);
				// 过滤掉无效图标
				if (bagItem.sortOrder < 0 || bagItem.grade < 0)
					continue;

				int iconRes = Common.getIconResource(bagItem.sortOrder,
						bagItem.grade);
				slotViews[i].setImageResource(iconRes);
				slotViews[i].setId(i);
				slotViews[i].setOnTouchListener(this);
				slotViews[i].setLongClickable(true);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 32 / 320, slotPositions[i][0],
						slotPositions[i][1]);
				AbsoluteLayout.LayoutParams viewParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320,
						slotPositions[i][0], slotPositions[i][1]);
				slotViews[i].setLayoutParams(viewParams);
				bagLayout.addView(slotViews[i], layout);
			}
		}
		// The delete button exists only on tab 0. Its pressed and selected states share one image,
		// and its isSelected state is the delete-mode flag read by onTouch and onScroll.
		if (currentTab == 0) {
			slotViews[49] = new IconImageView_MMO2(appContext);
			StateListDrawable stateDrawable = new StateListDrawable();
			Resources resources = getResources();
			Drawable normal = resources.getDrawable(R.drawable.but_bag_del_2);
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, normal);
			stateDrawable.addState(View.ENABLED_SELECTED_STATE_SET, normal);
			int[] enabledState = View.ENABLED_STATE_SET;
			Resources enabledResources = getResources();
			stateDrawable.addState(enabledState, enabledResources
					.getDrawable(R.drawable.but_bag_del_1));
			slotViews[49].setBackgroundDrawable(stateDrawable);
			slotViews[49].setOnClickListener(new DeleteClickListener(this));
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 40 / 320,
					ViewDraw.screenWidth * 43 / 320, gemX, gemY);
			bagLayout.addView(slotViews[49], layout);
			occupied[49] = true;
		}
		// Sort button with id 20011, dispatched through buttonListener like the other id-coded
		// buttons.
		IconImageView_MMO2 sortBtn = new IconImageView_MMO2(appContext);
		StateListDrawable stateDrawable = new StateListDrawable();
		int[] enabledState = View.PRESSED_ENABLED_STATE_SET;
		Resources resources = getResources();
		stateDrawable.addState(enabledState, resources
				.getDrawable(R.drawable.but_bag_sort2));
		enabledState = View.ENABLED_STATE_SET;
		resources = getResources();
		stateDrawable.addState(enabledState, resources
				.getDrawable(R.drawable.but_bag_sort1));
		sortBtn.setBackgroundDrawable(stateDrawable);
		sortBtn.setId(20011);
		sortBtn.setOnClickListener(buttonListener);
		layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 40 / 320,
				ViewDraw.screenWidth * 43 / 320, gemX + ViewDraw.screenWidth * 40 / 320,
				gemY);
		bagLayout.addView(sortBtn, layout);
	}

	/**
	 * Recomputes the equip bits from the bag and rebuilds the sprite, so the next draw shows the
	 * new gear.
	 */
	private void refreshModel() {
		System.gc();
		heroPlayer.equipBits = heroPlayer.getEquipBitsC();
		heroPlayer.setEquipBits(heroPlayer.getEquipPair());
		sprite = Model.buildSpriteFor(heroPlayer);
	}

	/**
	 * Linear search of all 50 entries for the first icon whose view id equals viewId; returns -1
	 * when none matches.
	 */
	private int indexOfSlot(int viewId) {
		int idx = -1;
		for (int i = 0; i < 50; i++) {
			if (slotViews[i] == null || slotViews[i].getId() != viewId)
				continue;
			idx = i;
			break;
		}
		return idx;
	}

	/**
	 * Bag slot of the touched cell, computed from currentTab * 30 rather than tabOffset. The two
	 * agree whenever setTab set both. Example: cell 25 on tab 1 gives 25 - 19 + 20 + 30 = 56.
	 */
	private int currentSlotIndex() {
		return touchedSlot < 19 ? touchedSlot
				: touchedSlot - 19 + 20
						+ currentTab * 30;
	}

	/**
	 * Dialog 137 is answered in onChildEvent, which checks remoteStoreCost and sends the purchase.
	 */
	public final void showRemoteStoreLocked() {
		String mgr = Common.getString(R.string.REMOTE_STORE_NOT_OPEN);
		mgr += Common.getString(R.string.BUY_REMOTE_STORE)
				+ Common.formatCost(Common.remoteStoreCost);
		MessageView dialog = MessageView.createItemDialog(MainView.context,
				(short) 137, AndroidText.dialogTitle, mgr, null, 0);
		if (dialog != null) {
			dialog.setCallback(this);
			Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
			MainView.uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * Frees touchedSlot's cell, clears the first entry whose view id is touchedSlot and forgets
	 * dragView. Callers use touchedSlot afterwards, and it keeps its value.
	 */
	public final void removeDragView() {
		bagLayout.removeView(dragView);
		occupied[touchedSlot] = false;
		if (indexOfSlot(touchedSlot) >= 0
				&& indexOfSlot(touchedSlot) < 50)
			slotViews[indexOfSlot(touchedSlot)] = null;
		dragView = null;
	}

	public final void refreshMoney() {
		String labelText = "" + World.player.intellectPoints;
		if (World.player.intellectPoints > 1000000)
			labelText = World.player.intellectPoints / 1000 + "k";
		moneyView1.setText(labelText);
		labelText = "" + World.player.agilityPoints;
		if (World.player.agilityPoints > 1000000)
			labelText = World.player.agilityPoints / 1000 + "k";
		moneyView2.setText(labelText);
		labelText = "" + World.player.strengthPoints;
		if (World.player.strengthPoints > 1000000)
			labelText = World.player.strengthPoints / 1000 + "k";
		moneyView3.setText(labelText);
	}

	/**
	 * Maps a bag-grid cell to the current page's bag slot: cell 19 on page 0 reads slot 20. It
	 * returns null when the bag is missing or the slot would be negative.
	 */
	public final Item getSlotItem(int slotIndex) {
		if (heroPlayer.bag == null)
			return null;
		short bagSlot = (short) (tabOffset + 20 + slotIndex - 19);
		if (bagSlot < 0)
			return null;
		Item slotItem = heroPlayer.bag.getItem(bagSlot);
		return slotItem;
	}

	/**
	 * Rebuilds the detail panel for selectedItem, which must be non-null. For a bag item whose
	 * equipment slot is filled, compareWith runs against the equipped item before the description
	 * is built. Equipment cells get identify, attach, bind and unequip. Bag cells on tab 0 get the
	 * storage, drop, equip and use actions. Storage rows get only a button back to the bag.
	 */
	public final void refreshSlotButtons() {
		if (sideIndex < 0 || sideIndex > 2)
			return;
		short itemCategory = PlayerBag.equipSlotForType((short) selectedItem.kind);
		if (itemCategory == -3)
			itemCategory = (short) 3;
		else if (itemCategory == -11)
			itemCategory = (short) 11;
		if (itemCategory >= 0
				&& itemCategory < World.getBag().items.length
				&& World.getBag().items[itemCategory] != null
				&& touchedSlot >= 19) {
			Item equippedItem = itemCategory == -1 ? null
					: World.getBagItem(itemCategory);
			selectedItem.compareWith(equippedItem);
		}
		String description = selectedItem.describe();
		description = Common.toHtml(description);
		buildSideButtons(sideIndex);
		if (touchedSlot < 19) {
			// At a width of 320 the left column is at x 170 and the right at 235. In panel 1 the
			// lowest row sits at 203 - 60 = 143.
			int btnX = ViewDraw.screenWidth - 150 * ViewDraw.screenWidth / 320;
			int btnRightX = btnX + 65 * ViewDraw.screenWidth / 320;
			int btnY = rowHeights[sideIndex] - 60 * ViewDraw.screenWidth / 320;
			// Identify appears only when the item is neither attachable, nor unlocked, nor a
			// basic-slot item.
			if (!selectedItem.isAttachable() && !selectedItem.isNotLocked()
					&& !selectedItem.isBasicSlot()) {
				Button identifyBtn = new Button(appContext);
				identifyBtn.setTextColor(-16777216);
				identifyBtn.setText(Common.getString(R.string.IDENTIFY));
				identifyBtn.setBackgroundResource(R.drawable.but_2w_0);
				identifyBtn.setId(20013);
				identifyBtn.setOnClickListener(buttonListener);
				identifyBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX,
						btnY - 35 * ViewDraw.screenWidth / 320);
				slotLayouts[sideIndex].addView(identifyBtn, layout);
			}
			if (selectedItem.canAttachMore()) {
				Button attachBtn = new Button(appContext);
				attachBtn.setTextColor(-16777216);
				attachBtn.setText(Common.getString(R.string.ATTACH));
				StateListDrawable stateDrawable = new StateListDrawable();
				int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
				Resources resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_2));
				pressedState = View.ENABLED_STATE_SET;
				resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_1));
				attachBtn.setBackgroundDrawable(stateDrawable);
				attachBtn.setId(20005);
				attachBtn.setOnClickListener(buttonListener);
				attachBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnX, btnY);
				slotLayouts[sideIndex].addView(attachBtn, layout);
			}
			if (selectedItem.isNotPetKind()
					&& !selectedItem.isBoundToOwner()) {
				Button bindBtn = new Button(appContext);
				bindBtn.setTextColor(-16777216);
				bindBtn.setText(Common.getString(R.string.BIND));
				StateListDrawable stateDrawable = new StateListDrawable();
				int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
				Resources resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_2));
				pressedState = View.ENABLED_STATE_SET;
				resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_1));
				bindBtn.setBackgroundDrawable(stateDrawable);
				bindBtn.setOnClickListener(new BindClickListener(this));
				bindBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX, btnY);
				slotLayouts[sideIndex].addView(bindBtn, layout);
			}
			Button unequipBtn = new Button(appContext);
			unequipBtn.setTextColor(-16777216);
			unequipBtn.setText(Common.getString(R.string.UNEQUIP));
			StateListDrawable stateDrawable = new StateListDrawable();
			int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
			Resources resources = getResources();
			stateDrawable.addState(pressedState, resources
					.getDrawable(R.drawable.but_2w_2));
			pressedState = View.ENABLED_STATE_SET;
			resources = getResources();
			stateDrawable.addState(pressedState, resources
					.getDrawable(R.drawable.but_2w_1));
			unequipBtn.setBackgroundDrawable(stateDrawable);
			unequipBtn.setId(20014);
			unequipBtn.setOnClickListener(buttonListener);
			unequipBtn.setTextSize(0, Common.buttonTextSize);
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
					ViewDraw.screenWidth * 34 / 320, btnX, btnY - 35 * ViewDraw.screenWidth / 320);
			slotLayouts[sideIndex].addView(unequipBtn, layout);
			buildItemInfo(description, ViewDraw.screenWidth, btnY);
		} else if (currentTab == 0) {
			// At a width of 320 the left column is identify at 40 with store 1–3 at 75, 110 and
			// 145, whatever identify's presence. Drop sits at 145 in the right column. The right
			// column's attach stays at 40, and bind and equip each add 35 when shown. Use goes 35
			// below the last of them.
			int topMargin = 40 * ViewDraw.screenWidth / 320;
			int btnH = 35 * ViewDraw.screenWidth / 320;
			int btnX = ViewDraw.screenWidth - 150 * ViewDraw.screenWidth / 320;
			int btnRightX = btnX + 65 * ViewDraw.screenWidth / 320;
			if (!selectedItem.isAttachable() && !selectedItem.isNotLocked()
					&& !selectedItem.isBasicSlot()) {
				Button identifyBtn = new Button(appContext);
				identifyBtn.setTextColor(-16777216);
				identifyBtn.setText(Common.getString(R.string.IDENTIFY));
				StateListDrawable stateDrawable = new StateListDrawable();
				int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
				Resources resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_2));
				pressedState = View.ENABLED_STATE_SET;
				resources = getResources();
				stateDrawable.addState(pressedState, resources
						.getDrawable(R.drawable.but_2w_1));
				identifyBtn.setBackgroundDrawable(stateDrawable);
				identifyBtn.setId(20012);
				identifyBtn.setOnClickListener(buttonListener);
				identifyBtn.setPadding(0, 0, 0, 0);
				identifyBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnX, topMargin);
				slotLayouts[sideIndex].addView(identifyBtn, layout);
			}
			Button storeBtn1 = new Button(appContext);
			storeBtn1.setTextColor(-16777216);
			storeBtn1.setText(Common.getString(R.string.STORE_1));
			StateListDrawable stateDrawable = new StateListDrawable();
			int[] pressedState = View.PRESSED_ENABLED_STATE_SET;
			Resources resources = getResources();
			stateDrawable.addState(pressedState, resources
					.getDrawable(R.drawable.but_2w_2));
			pressedState = View.ENABLED_STATE_SET;
			resources = getResources();
			stateDrawable.addState(pressedState, resources
					.getDrawable(R.drawable.but_2w_1));
			storeBtn1.setBackgroundDrawable(stateDrawable);
			storeBtn1.setId(20001);
			storeBtn1.setOnClickListener(buttonListener);
			topMargin += btnH;
			storeBtn1.setPadding(0, 0, 0, 0);
			storeBtn1.setTextSize(0, Common.buttonTextSize);
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
					ViewDraw.screenWidth * 34 / 320, btnX, topMargin);
			slotLayouts[sideIndex].addView(storeBtn1, layout);
			Button storeBtn2 = new Button(appContext);
			storeBtn2.setTextColor(-16777216);
			storeBtn2.setText(Common.getString(R.string.STORE_2));
			StateListDrawable store2Drawable = new StateListDrawable();
			int[] store2State = View.PRESSED_ENABLED_STATE_SET;
			Resources store2Resources = getResources();
			store2Drawable.addState(store2State, store2Resources
					.getDrawable(R.drawable.but_2w_2));
			store2State = View.ENABLED_STATE_SET;
			store2Resources = getResources();
			store2Drawable.addState(store2State, store2Resources
					.getDrawable(R.drawable.but_2w_1));
			storeBtn2.setBackgroundDrawable(store2Drawable);
			storeBtn2.setId(20002);
			storeBtn2.setOnClickListener(buttonListener);
			topMargin += btnH;
			storeBtn2.setPadding(0, 0, 0, 0);
			storeBtn2.setTextSize(0, Common.buttonTextSize);
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
					ViewDraw.screenWidth * 34 / 320, btnX, topMargin);
			slotLayouts[sideIndex].addView(storeBtn2, layout);
			Button storeBtn3 = new Button(appContext);
			storeBtn3.setTextColor(-16777216);
			storeBtn3.setText(Common.getString(R.string.STORE_3));
			StateListDrawable store3Drawable = new StateListDrawable();
			int[] store3State = View.PRESSED_ENABLED_STATE_SET;
			Resources store3Resources = getResources();
			store3Drawable.addState(store3State, store3Resources
					.getDrawable(R.drawable.but_2w_2));
			store3State = View.ENABLED_STATE_SET;
			store3Resources = getResources();
			store3Drawable.addState(store3State, store3Resources
					.getDrawable(R.drawable.but_2w_1));
			storeBtn3.setBackgroundDrawable(store3Drawable);
			storeBtn3.setId(20003);
			storeBtn3.setOnClickListener(buttonListener);
			topMargin += btnH;
			storeBtn3.setPadding(0, 0, 0, 0);
			storeBtn3.setTextSize(0, Common.buttonTextSize);
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
					ViewDraw.screenWidth * 34 / 320, btnX, topMargin);
			slotLayouts[sideIndex].addView(storeBtn3, layout);
			Button dropBtn = new Button(appContext);
			dropBtn.setTextColor(-16777216);
			dropBtn.setText(Common.getString(R.string.DROP));
			StateListDrawable dropDrawable = new StateListDrawable();
			int[] dropState = View.PRESSED_ENABLED_STATE_SET;
			Resources dropResources = getResources();
			dropDrawable.addState(dropState, dropResources
					.getDrawable(R.drawable.but_2w_2));
			dropState = View.ENABLED_STATE_SET;
			dropResources = getResources();
			dropDrawable.addState(dropState, dropResources
					.getDrawable(R.drawable.but_2w_1));
			dropBtn.setBackgroundDrawable(dropDrawable);
			dropBtn.setId(20004);
			dropBtn.setOnClickListener(buttonListener);
			dropBtn.setPadding(0, 0, 0, 0);
			dropBtn.setTextSize(0, Common.buttonTextSize);
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
					ViewDraw.screenWidth * 34 / 320, btnRightX, topMargin);
			slotLayouts[sideIndex].addView(dropBtn, layout);
			int itemName = 40 * ViewDraw.screenWidth / 320;
			if (selectedItem.canAttachMore()) {
				Button attachBtn = new Button(appContext);
				attachBtn.setTextColor(-16777216);
				attachBtn.setText(Common.getString(R.string.ATTACH));
				StateListDrawable attachDrawable = new StateListDrawable();
				int[] attachState = View.PRESSED_ENABLED_STATE_SET;
				Resources attachResources = getResources();
				attachDrawable
						.addState(attachState, attachResources
								.getDrawable(R.drawable.but_2w_2));
				attachState = View.ENABLED_STATE_SET;
				attachResources = getResources();
				attachDrawable
						.addState(attachState, attachResources
								.getDrawable(R.drawable.but_2w_1));
				attachBtn.setBackgroundDrawable(attachDrawable);
				attachBtn.setId(20005);
				attachBtn.setOnClickListener(buttonListener);
				attachBtn.setPadding(0, 0, 0,
						0);
				attachBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX, itemName);
				slotLayouts[sideIndex].addView(attachBtn, layout);
			}
			if (selectedItem.isNotPetKind()
					&& !selectedItem.isBoundToOwner()) {
				Button bindBtn = new Button(appContext);
				bindBtn.setTextColor(-16777216);
				bindBtn.setText(Common.getString(R.string.BIND));
				StateListDrawable bindDrawable = new StateListDrawable();
				int[] bindState = View.PRESSED_ENABLED_STATE_SET;
				Resources bindResources = getResources();
				bindDrawable
						.addState(bindState, bindResources
								.getDrawable(R.drawable.but_2w_2));
				bindState = View.ENABLED_STATE_SET;
				bindResources = getResources();
				bindDrawable
						.addState(bindState, bindResources
								.getDrawable(R.drawable.but_2w_1));
				bindBtn.setBackgroundDrawable(bindDrawable);
				bindBtn.setId(20006);
				bindBtn.setOnClickListener(buttonListener);
				itemName += btnH;
				bindBtn.setPadding(0, 0, 0, 0);
				bindBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX, itemName);
				slotLayouts[sideIndex].addView(bindBtn, layout);
			}
			if (selectedItem.isEquipment() || selectedItem.isPet()) {
				Button equipBtn = new Button(appContext);
				equipBtn.setTextColor(-16777216);
				equipBtn.setText(Common.getString(R.string.EQUIP_ITEM));
				StateListDrawable equipDrawable = new StateListDrawable();
				int[] equipState = View.PRESSED_ENABLED_STATE_SET;
				Resources equipResources = getResources();
				equipDrawable
						.addState(equipState, equipResources
								.getDrawable(R.drawable.but_2w_2));
				equipState = View.ENABLED_STATE_SET;
				equipResources = getResources();
				equipDrawable
						.addState(equipState, equipResources
								.getDrawable(R.drawable.but_2w_1));
				equipBtn.setBackgroundDrawable(equipDrawable);
				equipBtn.setId(20007);
				equipBtn.setOnClickListener(buttonListener);
				itemName += btnH;
				equipBtn.setPadding(0, 0, 0, 0);
				equipBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX, itemName);
				slotLayouts[sideIndex].addView(equipBtn, layout);
			}
			if (selectedItem.isTradeable()) {
				Button tradeBtn = new Button(appContext);
				tradeBtn.setTextColor(-16777216);
				tradeBtn.setText(Common.getString(R.string.USE));
				StateListDrawable useDrawable = new StateListDrawable();
				int[] useState = View.PRESSED_ENABLED_STATE_SET;
				Resources useResources = getResources();
				useDrawable
						.addState(useState, useResources
								.getDrawable(R.drawable.but_2w_2));
				useState = View.ENABLED_STATE_SET;
				useResources = getResources();
				useDrawable
						.addState(useState, useResources
								.getDrawable(R.drawable.but_2w_1));
				tradeBtn.setBackgroundDrawable(useDrawable);
				tradeBtn.setId(20008);
				tradeBtn.setOnClickListener(buttonListener);
				tradeBtn.setTextSize(0, Common.buttonTextSize);
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320,
						ViewDraw.screenWidth * 34 / 320, btnRightX, itemName + btnH);
				slotLayouts[sideIndex].addView(tradeBtn, layout);
			}
			// The description fills down to the 60-unit strip above the panel bottom.
			buildItemInfo(description, ViewDraw.screenWidth, rowHeights[sideIndex]
					- 60 * ViewDraw.screenWidth / 320);
		} else {
			Button bagBtn = new Button(appContext);
			bagBtn.setTextColor(-16777216);
			bagBtn.setText(Common.getString(R.string.BAG));
			StateListDrawable bagDrawable = new StateListDrawable();
			int[] bagState = View.PRESSED_ENABLED_STATE_SET;
			Resources bagResources = getResources();
			bagDrawable
					.addState(bagState, bagResources
							.getDrawable(R.drawable.but_2w_2));
			bagState = View.ENABLED_STATE_SET;
			bagResources = getResources();
			bagDrawable
					.addState(bagState, bagResources
							.getDrawable(R.drawable.but_2w_1));
			bagBtn.setBackgroundDrawable(bagDrawable);
			bagBtn.setOnClickListener(new BagClickListener(this));
			bagBtn.setTextSize(0, Common.buttonTextSize);
			// Storage rows get only the bag button and the description above it.
			int i = rowHeights[sideIndex] - 60 * ViewDraw.screenWidth / 320;
			layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, -2,
					ViewDraw.screenWidth - 85 * ViewDraw.screenWidth / 320, i);
			slotLayouts[sideIndex].addView(bagBtn, layout);
			buildItemInfo(description, ViewDraw.screenWidth, i);
		}
	}

	/**
	 * Collects bag slots 20–49 holding event items. When none are found and gemListActive is
	 * false, it shows a no-gem message and stops. Otherwise it orders the gems and lists them in
	 * the panel opposite the detail view. Each gem name must have at least four characters, since
	 * characters 2–4 are compared.
	 */
	public final void showGemList() {
		PlayerBag itemBag = World.getBag();
		if (itemBag != null) {
			Vector gems = new Vector();
			Vector gemNames = new Vector();
			for (int i = 20; i <= 49; i++) {
				Item item = itemBag.getItem((short) i);
				if (item != null && item.isEventItem()) {
					gems.addElement(item);
					String name = item.name;
					gemNames.addElement(new StringBuilder().append(name)
							.append(item.isAttachable() ? " x " + (int) item.count : "").toString());
				}
			}
			int gemCount = gems.size();
			if (gemCount == 0 && !gemListActive) {
				gemListActive = false;
				String message = Common.getString(R.string.NO_GEM);
				MainView.createMessage(Common.getString(R.string.INFO), message);
			} else {
				gemListActive = false;
				Item[] items = new Item[gemCount];
				int tail = gemCount - 1;
				int head = 0;
				// gems matching the selected item's skill go first
				for (int k = 0; k < gemCount; k++) {
					Item item = (Item) gems.elementAt(k);
					String skillName = Skill.getSkillName(
							selectedItem.bijouSkillId,
							selectedItem.bijouSkillValue);
					if (skillName.length() > 2)
						skillName = skillName.substring(0, 2);
					if (item.name.substring(2, 4).equals(skillName)) {
						items[head] = item;
						head++;
					} else {
						items[tail] = item;
						tail--;
					}
				}
				// group the remaining gems by the same name part
				int groupSize;
				// Gathers equal name parts next to each other. Example: parts A, B, A, C at head 0
				// swap the second A into position 1, giving A, A, B, C; the next head is 2, then
				// 3.
				for (; head < gemCount; head = head + groupSize + 1) {
					groupSize = 0;
					for (int j = head + 1; j < gemCount; j++) {
						if (items[head].name.substring(2, 4).equals(
								items[j].name.substring(2, 4))) {
							groupSize++;
							Item temp = items[j];
							items[j] = items[head + groupSize];
							items[head + groupSize] = temp;
						}
					}
				}
				// The list is placed with fixed pixel insets (15, 50, width minus 30, height minus
				// 70), not scaled units. The sorted array is also stored in the list's tag.
				buildSideButtons(1 - sideIndex);
				gemAdapter = new GemListAdapter(this, appContext, items);
				gemList = new GemListView(this, appContext);
				gemList.setDividerHeight(0);
				gemList.setCacheColorHint(0);
				gemList.setAdapter(gemAdapter);
				gemList.setTag(items);
				gemList.setOnItemClickListener(new GemItemClickListener(this));
				layout = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 30,
						rowHeights[1 - sideIndex] - 70, 15, 50);
				slotLayouts[1 - sideIndex].addView(gemList, layout);
			}
		}
	}

	TextView moneyView3;

	TextView moneyView2;

	TextView moneyView1;

	Tab_MMO2 tabs;

	/**
	 * Parallel to selectedItems: delete-mode selections collected by taps in onTouch, and consumed
	 * or cleared by dialog 265.
	 */
	Vector selectedViews = new Vector();

	Vector selectedItems = new Vector();

	/**
	 * Bag slot offset of the shown page, page × 30. getSlotItem and every cell-to-slot conversion
	 * add it.
	 */
	int tabOffset = 0;

	/**
	 * Set by onScroll and cleared on release, so onTouch can tell a drag's release from a tap.
	 */
	boolean scrolled = false;

	/**
	 * Scratch LayoutParams reassigned before each addView, so no two views share an instance.
	 */
	private AbsoluteLayout.LayoutParams layout = null;

	/**
	 * Full-screen layer holding only the bag icons and the bag controls, rebuilt on each page
	 * change.
	 */
	AbsoluteLayout bagLayout = null;

	BorderTextView titleView;

	public AbsoluteLayout[] slotLayouts;

	/**
	 * Shared listener for the id-coded buttons (20001–20014).
	 */
	EquipButtonListener buttonListener;

	/**
	 * View id of the last touched icon, meaning its cell; -1 before the first touch.
	 */
	int touchedSlot = -1;

	/**
	 * Cell → touch rectangle, built once in initSlotLayouts and searched on each drop.
	 */
	Hashtable hitAreas = new Hashtable();

	GestureDetector gestureDetector = new GestureDetector(this);

	Control pendingControl;

	/**
	 * Handed to dialogs by the static helpers, which have no this of their own.
	 */
	EquipView self = this;

	Player heroPlayer;

	Context appContext;

	/**
	 * tabIdx is a storage row, shown as page tabIdx + 1, and a negative value shows page 0.
	 * Example: setTab(0) shows page 1 with tabOffset 30, so cells 19–48 read bag slots 50–79. The
	 * bag cells are cleared before the rebuild so stale occupancy never blocks a drop.
	 */
	public final void setTab(int tabIdx) {
		int idx = tabIdx >= 0 ? tabIdx + 1 : 0;
		if (idx < 0 || idx >= tabCount)
			return;
		tabOffset = idx * 30;
		for (int i = 19; i < 49; i++)
			occupied[i] = false;
		currentTab = idx;
		tabs.setCurrentTab(idx);
		buildBagSlots();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	/**
	 * The first scroll ends delete mode and clears its selections. The dragged icon then follows
	 * the raw screen point, placed 16 px up and left so the finger sits near its centre. Returning
	 * true marks the gesture as consumed.
	 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent touchUp,
			float arg2, float arg3) {
		scrolled = true;
		float touchX = touchUp.getRawX();
		float touchY = touchUp.getRawY();
		if (slotViews[49].isSelected()) {
			slotViews[49].setSelected(false);
			for (int i = selectedViews.size() - 1; i >= 0; i--) {
				IconImageView_MMO2 selectedView = (IconImageView_MMO2) selectedViews
						.remove(i);
				selectedView.setHighlighted(false);
			}
			selectedItems.clear();
		}
		if (dragView != null) {
			AbsoluteLayout.LayoutParams dragCfg = (AbsoluteLayout.LayoutParams) dragView
					.getLayoutParams();
			dragCfg.x = (int) (touchX - 16.0F);
			dragCfg.y = (int) (touchY - 16.0F);
			dragView.setLayoutParams(dragCfg);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View touchedView, MotionEvent event) {
		if (!World.isMessageTarget(touchedView))
			return false;
		touchedSlot = touchedView.getId();
		if (indexOfSlot(touchedSlot) == -1)
			return gestureDetector.onTouchEvent(event);
		IconImageView_MMO2 slotView = slotViews[indexOfSlot(touchedSlot)];
		if (!slotViews[49].isSelected() && dragView != null
				&& dragView != slotView) {
			dragView.setHighlighted(false);
			dragView.invalidate();
		}
		short slotIdx = (short) currentSlotIndex();
		if (slotViews[49].isSelected()) {
			selectedItem = null;
			dragView = null;
		} else {
			selectedItem = heroPlayer.bag.getItem(slotIdx);
			dragView = slotView;
			dragView.setHighlighted(true);
			dragView.invalidate();
		}
		if (event.getAction() == 1) {
			if (scrolled) {
				scrolled = false;
				float touchX = event.getRawX();
				float touchY = event.getRawY();
				AbsoluteLayout.LayoutParams dragCfg = (AbsoluteLayout.LayoutParams) dragView
						.getLayoutParams();
				// The drop code exits this block early on success or on a shown tip. Falling out
				// of it snaps the icon back to its cell.
				handleDrop: {
					// A bag icon dropped in the top area on tab 0 is an equip. A failed equip
					// falls through to the snap-back at the end of the block.
					if (currentTab == 0 && touchedSlot >= 19
							&& touchY <= topAreaY) {
						// dropped from the bag onto the equipment area
						if (tryEquipSelected()) {
							if (World.hasPendingTutorial())
								World.flushPendingMessage();
							Common.playSound(51);
							break handleDrop;
						}
					} else {
						// While a tutorial message is pending, the icon snaps back and the event
						// is not passed to the detector.
						if (World.hasPendingTutorial()) {
							dragCfg.x = slotPositions[touchedSlot][0];
							dragCfg.y = slotPositions[touchedSlot][1];
							dragView.setLayoutParams(dragCfg);
							return false;
						}
						if (heroPlayer.state == 3) {
							dragCfg.x = slotPositions[touchedSlot][0];
							dragCfg.y = slotPositions[touchedSlot][1];
							dragView.setLayoutParams(dragCfg);
							String errMgr = Common.getString(R.string.TIPS);
							String errMsg = AndroidText.playerStateTip;
							MainView.createMessage(errMgr, errMsg);
							break handleDrop;
						}
						if (World.isSpecialMap()) {
							dragCfg.x = slotPositions[touchedSlot][0];
							dragCfg.y = slotPositions[touchedSlot][1];
							dragView.setLayoutParams(dragCfg);
							String errSrc = Common.getString(R.string.TIPS);
							String errDesc = AndroidText.specialMapTip;
							MainView.createMessage(errSrc, errDesc);
							break handleDrop;
						}
						// Takes the first hit area containing the raw point. Hashtable key order
						// is not defined, so overlapping areas give no fixed winner.
						Enumeration hitKeys = hitAreas.keys();
						Object hitKey;
						PointerData pointer;
						do {
							if (!hitKeys.hasMoreElements()) {
								hitKey = null;
								break;
							}
							hitKey = hitKeys.nextElement();
							pointer = (PointerData) hitAreas.get(hitKey);
						} while (pointer == null || !pointer.contains(touchX, touchY));
						int dropTargetSlot = hitKey != null ? ((Integer) hitKey).intValue() : -1;
						if (dropTargetSlot >= 0) {
							// On tab 0, cell 49 skips these checks. Equipment icons go only to
							// empty bag cells while no storage row is selected. Bag icons move
							// whole stacks between empty bag cells with a type-4 Control. Example:
							// cell 20 to cell 30 on tab 0 moves slot 21 to 31. Any refusal sets
							// the target to -1, which leads to the snap-back.
							if (currentTab != 0 || dropTargetSlot != 49) {
								boolean dropProcessed;
								if (touchedSlot < 19) {
									if (dropTargetSlot < 19 || PlayerBag.selectedStoragePage != -1
											|| occupied[dropTargetSlot] || selectedItem == null) {
										dropProcessed = false;
									} else {
										moveEquipItem((short) (tabOffset + 20 + dropTargetSlot - 19));
										dropProcessed = true;
									}
								} else if (dropTargetSlot < 19 || occupied[dropTargetSlot]
										|| selectedItem == null) {
									dropProcessed = false;
								} else {
									occupied[dropTargetSlot] = true;
									occupied[touchedSlot] = false;
									short fromSlot = (short) (touchedSlot + (tabOffset + 20) - 19);
									short toSlot = (short) (tabOffset + 20 + dropTargetSlot - 19);
									heroPlayer.bag.moveWholeStack(fromSlot, toSlot);
									pendingControl = Control.newType14((byte) 4, (byte) fromSlot,
											(byte) toSlot, heroPlayer.modelId, selectedItem.itemId);
									World.selectedItemId = -1;
									Control.spareQueue.addElement(pendingControl);
									World.sendServerRequest(true, (byte) 4);
									dropProcessed = true;
								}
								if (!dropProcessed) {
									dropTargetSlot = -1;
								}
							}
						}
						if (dropTargetSlot >= 0) {
							// Equipped items cannot be deleted and snap back with a tip. A bag
							// item opens dialog 40 while its icon stays where it was dropped,
							// until onChildEvent removes it or snaps it back.
							if (dropTargetSlot == 49) {
								if (touchedSlot < 19) {
									dragCfg.x = slotPositions[touchedSlot][0];
									dragCfg.y = slotPositions[touchedSlot][1];
									dragView.setLayoutParams(dragCfg);
									String errSrc = Common.getString(R.string.TIPS);
									String errDesc = AndroidText.cannotDeleteEquipped;
									MainView.createMessage(errSrc, errDesc);
									break handleDrop;
								}
								if (selectedItem != null) {
									String errDesc = AndroidText.dropPrefix
											+ Common.colorText(selectedItem.name, "#ff0000")
											+ AndroidText.confirmSuffix;
									MessageView dialog = MessageView
											.createItemDialog(MainView.context,
													(short) 40, AndroidText.dialogTitle,
													errDesc, null, 0);
									if (dialog != null) {
										dialog.setCallback(this);
										Message msg = MainView.uiHandler2
												.obtainMessage(27, dialog);
										MainView.uiHandler2.sendMessage(msg);
									}
								}
								break handleDrop;
							}
							// The icon takes the target cell's position and id, so its slotViews
							// index no longer names its cell.
							dragCfg.x = slotPositions[dropTargetSlot][0];
							dragCfg.y = slotPositions[dropTargetSlot][1];
							dragView.setLayoutParams(dragCfg);
							dragView.setId(dropTargetSlot);
							break handleDrop;
						}
					}
					dragCfg.x = slotPositions[touchedSlot][0];
					dragCfg.y = slotPositions[touchedSlot][1];
					dragView.setLayoutParams(dragCfg);
				}
				return gestureDetector.onTouchEvent(event);
			}
			// In the listed World states, or when World.handleMessageTouch declines the view, the
			// tap does nothing.
			if (World.isCurrentState(4, -1)
					|| World.isCurrentState(5, 6))
				return false;
			if (event.getAction() == 1
					&& !World.handleMessageTouch(touchedView, null))
				return false;
			// In delete mode a tap on a bag cell toggles that icon and its item in the parallel
			// selection vectors. selectedItem is null in this mode, so no panel opens.
			if (slotViews[49].isSelected() && touchedSlot >= 19) {
				Item gemItem = heroPlayer.bag.getItem(slotIdx);
				if (selectedViews.contains(slotView)) {
					selectedViews.remove(slotView);
					selectedItems.remove(gemItem);
					slotView.setHighlighted(false);
				} else {
					selectedViews.add(slotView);
					selectedItems.add(gemItem);
					slotView.setHighlighted(true);
				}
				slotView.invalidate();
			}
			if (selectedItem == null)
				return gestureDetector.onTouchEvent(event);
			// Equipment cells open the detail in panel 1 and bag cells in panel 0.
			if (touchedSlot < 19) {
				sideIndex = 1;
			} else {
				sideIndex = 0;
			}
			refreshSlotButtons();
			return gestureDetector.onTouchEvent(event);
		}
		return gestureDetector.onTouchEvent(event);
	}
}
