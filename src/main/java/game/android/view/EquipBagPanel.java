/*
 * Runs the equipment-and-bag screen: equipment and mount icons sit at fixed spots in the upper
 * half, a 30-cell bag page below switches between tabs, and two detail panels show an item's
 * description and action buttons. Touches on icons reach onTouch, which selects the item; onScroll
 * moves the icon when the gesture detector reports a scroll, and a release after a drag finds the
 * drop cell through hit rectangles to equip, unequip, move or discard. Icon views are updated
 * locally and Commands are queued for ServerProtocol to send. The cell-indexed arrays
 * slotPositions, slotOccupied and slotViews, plus selectedSlot, selectedItem and tabOffset, are
 * shared by every step, and the static helpers at the end take the panel as a parameter and act on
 * its current selection.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.Actor;
import caltetec.android.game.Board;
import caltetec.android.core.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cells 0 to 17 are equipment, 18 the mount, 19 to 48 the visible bag page and 49 the delete
 * toggle; a bag cell maps to bag index cell + tabOffset + 1. The class is the touch listener of
 * each draggable icon, the gesture listener that drags it, and the ChildEventListener that
 * receives dialog results in onChildEvent.
 */
public final class EquipBagPanel extends HitTestLayout implements GestureDetector.OnGestureListener, View.OnTouchListener, ChildEventListener {

	/**
	 * Decoded once when the class loads, so MainActivity.res must already be set; drawBackground
	 * skips either bitmap when decoding returned null.
	 */
	private static final Bitmap bgTop = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_11_eq);
	private static final Bitmap bgBottom = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_11_bag);

	/**
	 * Top-left corner of every cell, 50 rows of x and y. It is static, so each new panel's
	 * initSlotGrid overwrites it, and the static getSlotRect and static helpers read whatever the
	 * newest panel built.
	 */
	static int[][] slotPositions;

	/**
	 * Player whose bag and equipment are shown; refreshCurrency and several server-facing steps
	 * read ServerProtocol.player instead.
	 */
	UnitStats player;

	public ListView itemList = null;

	/**
	 * Default corners for cells 0 to 18, indexed by cell and copied into slotPositions by
	 * initSlotGrid, so entry 3 is where the first of the paired cells 3 and 4 is drawn.
	 */
	private static final int[][] defaultSlotCoords = { { 26, 78 }, { 72, 63 }, { 118, 78 }, { 17, 121 }, { 127, 121 }, { 27, 163 }, { 72, 180 },
			{ 182, 68 }, { 225, 68 }, { 182, 104 }, { 225, 104 }, { 182, 140 }, { 225, 140 }, { 268, 104 }, { 268, 140 }, { 268, 68 },
			{ 117, 162 }, { 0, 0 }, { 226, 168 } };
	/**
	 * Icon views by array position, which is not always their cell: each view's id holds the cell
	 * it shows now, and swapSlots and drops change ids without moving entries, so findSlotIndex is
	 * needed to go from a cell to its view. Entry 49 is the delete toggle built by rebuildBag on
	 * tab 0.
	 */
	CountBadgeView[] slotViews;

	/**
	 * Read by showGemList: only while it is false does an empty gem search show the no-gem
	 * message; showGemList sets it back to false on both paths.
	 */
	public static boolean gemMenuOpen = false;

	public static boolean refreshPending = false;

	/**
	 * Holds the bag page's icons plus the delete and sort buttons; rebuildBag empties and refills
	 * it. It is added after the equipment icons, so it draws above them.
	 */
	private AbsoluteLayout bagLayer = null;

	/**
	 * Scratch params reused by each addView call; every use assigns a fresh object first.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	Context context;

	/**
	 * Icon of the current selection; drags move it, and many refusal paths snap it back to
	 * slotPositions[selectedSlot].
	 */
	CountBadgeView selectedSlotView;

	/**
	 * Cell id of the icon last touched, taken from the view id; -1 until the first touch, so steps
	 * that index arrays with it need a prior touch.
	 */
	int selectedSlot = -1;

	/**
	 * Per-cell occupancy used to accept or refuse drops; switchTab clears cells 19 to 48 because
	 * rebuildBag only sets filled cells to true.
	 */
	private boolean[] slotOccupied;

	private OutlinedText titleView;

	/**
	 * Two detail panels: index 0 at y 48 over the equipment area shows bag items, index 1 at y 250
	 * over the bag shows equipped items, so the details do not cover the touched icon.
	 */
	public AbsoluteLayout[] panels;

	private ItemListAdapter listAdapter = null;

	/**
	 * Panel heights by panel index; detail layout derives the body height as rowHeights[p] - 46 -
	 * 14, e.g. 195 - 60 = 135 for panel 0 and 143 for panel 1.
	 */
	private int[] rowHeights = { 195, 203 };

	/**
	 * Icons picked in multi-delete mode, kept parallel to selectedItems: the same position in both
	 * refers to one item, so they are added and removed together.
	 */
	Vector selectedSlots = new Vector();

	Vector selectedItems = new Vector();

	/**
	 * Cell number to its HitRect, filled by initSlotGrid and searched on a drop to find the cell
	 * under the finger.
	 */
	private Hashtable hitAreas2 = new Hashtable();

	private caltetec.android.sprite.SpriteAnim avatarFigure;

	/**
	 * Shared click listener for the id-tagged buttons; it tells them apart by ids 20001 to 20013.
	 */
	private ShopActionListener clickHandler;

	/**
	 * Last command queued; each send overwrites it.
	 */
	Command pendingRequest;

	/**
	 * Item of the selected cell, set to null in multi-delete mode; details, equip and discard all
	 * act on it.
	 */
	ItemInfo2 selectedItem;

	/**
	 * Palette that getTypeColor hands out, one entry per new setPower value in order of first
	 * appearance.
	 */
	private static int[] tabColors = { -9116673, -17920, -8519892, -3973377, -45747, -4560, -13796448 };

	/**
	 * Number of bag tabs; switchTab rejects any tab at or past it.
	 */
	private static byte tabCount = (byte) GameUtils.bagLabels.length;

	/**
	 * Bag tab shown; getItemIndex multiplies it by 30, and only tab 0 gets the delete toggle and
	 * the full button set.
	 */
	int currentTab = 0;

	private TextView moneyView;

	private TextView silverView;

	private TextView tokenView;

	/**
	 * Bag index of the page's first cell minus 20, equal to currentTab * 30 after switchTab; e.g.
	 * tab 2 gives 60, so cell 19 maps to bag index 80.
	 */
	private int tabOffset = 0;

	TabBar tabBar;

	/**
	 * Detail panel that shows the current selection; -1 until an item is tapped, and
	 * buildItemButtons does nothing while it is out of range.
	 */
	int activePanel = -1;

	/**
	 * This panel, used by static helpers that set it as a dialog listener.
	 */
	EquipBagPanel self = this;

	/**
	 * Per storage slot 0 to 2: when true onActionChosen switches straight to that tab, otherwise
	 * it requests the store page from the server.
	 */
	public boolean[] tabUnlocked = { false, false, false };

	/**
	 * Receives touches from onTouch; its onScroll callback is what moves a dragged icon.
	 */
	private GestureDetector gestureDetector = new GestureDetector(this);

	/**
	 * Set by the first onScroll of a gesture and cleared on ACTION_UP, which uses it to tell a
	 * drop from a tap.
	 */
	private boolean dragged = false;

	/**
	 * setPower value to palette color so equipped pieces sharing a value get badges of the same
	 * color; cleared at the start of loadEquipSlots.
	 */
	private Hashtable colorByItemType = new Hashtable();

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {

	}

	/**
	 * Order matters: initSlotGrid fills positions and the cell arrays before any icon is placed,
	 * the quick and equipment icons go in before bagLayer so the bag page draws over them, and the
	 * detail panels are added last so they cover everything.
	 */
	public EquipBagPanel(Context context, UnitStats player) {
		super(context, (short) 34);
		clickHandler = new ShopActionListener(this);
		this.player = player;
		this.context = context;
		initSlotGrid();
		ImageView title = new ImageView(this.context);
		title.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(314, 28, 3, 214);
		addView(title, layoutParams);
		titleView = new OutlinedText(this.context, Gravity.LEFT, 0, 0x00FFFFFF);
		titleView.setText(GameUtils.getText(R.string.EQUIPVIEW_ITEMNAME_CONVENIENT));
		titleView.baseline = 13;
		titleView.paint.setTextSize(titleView.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 170, 184);
		addView(titleView, layoutParams);
		loadQuickSlots();
		loadEquipSlots();
		bagLayer = new AbsoluteLayout(this.context);
		tabBar = new TabBar(this.context);
		tabBar.setTitles(GameUtils.bagLabels);
		currentTab = tabBar.getCurrentTab();
		layoutParams = new AbsoluteLayout.LayoutParams(200, 37, 11, 250);
		addView(tabBar, layoutParams);
		tabBar.setOnTabChangedListener(new TabChangeListener4(this));
		// rebuildBag reads bag indexes through tabOffset, so with 0 the first page covers bag
		// indexes 20 to 49.
		tabOffset = 0;
		rebuildBag();

		// bagLayer is added only after rebuildBag filled it, full screen at the origin so its
		// children use the same coordinates as slotPositions.
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height, 0, 0);
		addView(bagLayer, layoutParams);
		ImageView image = new ImageView(context);
		image.setBackgroundResource(R.drawable.bar_money);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 26, 0, (Screen.height - 26));
		addView(image, layoutParams);
		moneyView = new TextView(this.context);
		moneyView.setTextSize(13);
		moneyView.setTextColor(0xFFFFFFFF);
		moneyView.setGravity(Gravity.CENTER);
		// Readouts above one million show whole thousands with a k: 2,345,678 becomes 2345k, while
		// exactly 1,000,000 is shown in full.
		String infoStr = this.player.hitPower + "";
		moneyView.setText((this.player.hitPower > 1000000) ? (this.player.hitPower / 1000) + "k" : infoStr);
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20, (Screen.height - 21));
		addView(moneyView, layoutParams);
		silverView = new TextView(this.context);
		silverView.setTextSize(13);
		silverView.setTextColor(0xFFFFFFFF);
		silverView.setGravity(Gravity.CENTER);
		infoStr = this.player.defensePower + "";
		silverView.setText((this.player.defensePower > 1000000) ? (this.player.defensePower / 1000) + "k" : infoStr);
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120, (Screen.height - 21));
		addView(silverView, layoutParams);
		tokenView = new TextView(this.context);
		tokenView.setTextSize(13);
		tokenView.setTextColor(0xFFFFFFFF);
		tokenView.setGravity(Gravity.CENTER);
		infoStr = this.player.attackPower + "";
		tokenView.setText((this.player.attackPower > 1000000) ? (this.player.attackPower / 1000) + "k" : infoStr);
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225, (Screen.height - 21));
		addView(tokenView, layoutParams);
		image = new ImageView(this.context);
		image.setBackgroundResource(R.drawable.bottom);
		layoutParams = new AbsoluteLayout.LayoutParams(320, Screen.height - 480, 0, 450);
		addView(image, layoutParams);

		// Both detail panels start empty; buildDetailPanel fills one when an item is selected.
		panels = new AbsoluteLayout[2];
		panels[0] = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, rowHeights[1], 0, 48);
		addView(panels[0], layoutParams);
		panels[1] = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, rowHeights[1], 0, 250);
		addView(panels[1], layoutParams);

	}

	/**
	 * Returns a 32-pixel square {left, top, right, bottom} for the equipment cell of an item kind.
	 * Board.codeAt gives -3 and -11 for the paired cells 3/4 and 11/12, folded here to the first
	 * cell of each pair; any other negative code, such as -1, or one above 50 gives null. Example:
	 * code -3 becomes 3, slotPositions[3] is (17, 121) and the result is {17, 121, 49, 153}.
	 */
	public static int[] getSlotRect(short kind) {
		int[] rect = { 0, 0, 0, 0 };
		short code = Board.codeAt(kind);
		if (code == -3) {
			code = 3;
		} else if (code == -11) {
			code = 11;
		}
		if (code <= 50 && code >= 0) {
			rect[0] = slotPositions[code][0];
			rect[1] = slotPositions[code][1];
			rect[2] = rect[0] + 32;
			rect[3] = rect[1] + 32;
		} else {
			rect = null;
		}
		return rect;
	}

	/**
	 * Equips selectedItem from bag cell selectedSlot and returns true only when an equip command
	 * was sent. It refuses with a dialog while lastUnitType is 3, in special mode, when
	 * ItemInfo2.canUse fails (its reason buffer is shown if filled) or when bag.checkUse is
	 * negative; a kind whose cell code is -1 returns false with no message. Icons are moved
	 * locally with swapSlots before the command goes out.
	 */
	final boolean tryEquipSelected() {
		boolean rel = false;
		StringBuffer reason = new StringBuffer();
		if (player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
			rel = false;
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
			rel = false;
		} else {
			if (ItemInfo2.canUse(player, selectedItem, reason)) {
				short pos = Board.codeAt((short) (selectedItem.kind));
				// Bag index of the selected cell: cell + tabOffset + 1, e.g. cell 19 on tab 0 is
				// index 20.
				short absIndex = (short) ((selectedSlot + (tabOffset + 20)) - 19);
				if (player.bag.checkUse(absIndex) < 0) {
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.EQUIP_FAIL));
					return rel;
				}
				if (pos != -1) {
					// Paired cells 3 and 4, by the count countRange gives for them; the new item
					// ends in cell 3 in each case. With both full, the icon in 4 goes to the cell
					// findEmptySlot names and the old cell-3 item takes the dragged cell. With
					// only 4 full, the new item passes through 4 to 3 while the old one takes the
					// dragged cell. With neither, the bag cell is freed.
					if (pos == -3) {
						short ringPair = player.bag.countRange((short) 3, (short) 4);
						if (ringPair == 2) {
							final short empty = player.bag.findEmptySlot();
							// No free bag cell: nothing is moved and false is returned without a
							// message.
							if (empty < 0) {
								return rel;
							}
							swapSlots(4, empty);
							swapSlots(3, selectedSlot);
							slotOccupied[empty] = true;
						} else if (ringPair == 1) {
							if (player.bag.countRange((short) 3, (short) 3) == 1) {
								swapSlots(3, selectedSlot);
							} else if (player.bag.countRange((short) 4, (short) 4) == 1) {
								swapSlots(4, selectedSlot);
								swapSlots(4, 3);
							}
						} else {
							swapSlots(3, selectedSlot);
							slotOccupied[selectedSlot] = false;
						}
					} else if (pos == -11) {
						short specialPair = player.bag.countRange((short) 11, (short) 12);
						if (specialPair == 2) {
							swapSlots(11, selectedSlot);
							swapSlots(12, 11);
						} else {
							pos = (short) ((specialPair == 1) ? player.bag.findEmptySpecial() : 11);
							swapSlots((int) pos, selectedSlot);
							slotOccupied[selectedSlot] = false;
						}
					} else {
						// Single cell: any old item takes the dragged cell, which stays marked
						// occupied unless countRange reports the target empty.
						swapSlots((byte) pos, selectedSlot);
						if (player.bag.countRange(pos, pos) == 0) {
							slotOccupied[selectedSlot] = false;
						}
					}
					// Command type 2 carries the bag index, narrowed to a byte, and the item id;
					// lastResult is reset to -1 before sending.
					pendingRequest = Command.newCommand2((byte) 2, (byte) 0, (byte) absIndex, ServerProtocol.player.playerId,
							selectedItem.itemId);
					Command.recentSent.addElement(pendingRequest);
					ServerProtocol.lastResult = -1;
					// Gems (kind 27) send with the first flag false and set pending command 15,
					// skipping the avatar refresh; other items refresh flags and rebuild the
					// avatar at once.
					boolean putGem = selectedItem.kind == 27;
					if (putGem) {
						ServerProtocol.sendCommand(false, (byte) 0x04);
						GameView.setPendingCommand(15);
						return true;
					} else {
						ServerProtocol.sendCommand(true, (byte) 0x04);
						ServerProtocol.refreshFlags();
						reloadAfterChange();
						ServerProtocol.refreshFlags2();
						return true;

					}
				}
			} else {
				if (reason.length() == 0) {
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail);
				} else {
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.CANNOT_EQUIP_INFO) + ":<br>"
							+ reason.toString());
				}
			}
		}
		return rel;
	}

	/**
	 * Rebuilds the player's snapshot, side and avatar so drawBackground shows the changed
	 * equipment; System.gc is requested before the new avatar is allocated.
	 */
	private void reloadAfterChange() {
		System.gc();

		player.snapshot = player.createSnapshot(false);
		player.applySide(player.side);
		avatarFigure = Actor.createAvatar(player);
	}

	/**
	 * Bag index for selectedSlot: equipment cells are their own index, bag cells become cell - 19
	 * + 20 + currentTab * 30, e.g. cell 25 on tab 1 gives 56; this matches getItemAt while
	 * tabOffset equals currentTab * 30.
	 */
	private int getItemIndex() {
		return (selectedSlot < 19 ? selectedSlot : ((selectedSlot - 19) + 20) + (currentTab * 30));
	}

	/**
	 * Offers a choice among the bag indexes ServerProtocol.getSpecialSlots returns, one row per
	 * item name, with stackable items getting ' x ' and their count, plus a final WU_1 row, so an
	 * empty array still yields one row. The dialog keeps the indexes, itemType as its tag and
	 * MainActivity.instance as listener, and is posted to dialogHandler as message 50. A null
	 * array shows an error instead.
	 */
	public final void openItemChooser(int itemType, String GameViewText) {
		int candidates[] = ServerProtocol.getSpecialSlots();
		if (candidates == null) {
			GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils.getText(R.string.NO_ITEM_USE));
		} else {
			int icount = candidates.length;
			String str[] = new String[icount + 1];
			for (int i = 0; i < icount; i++) {
				ItemInfo2 item = ServerProtocol.player.bag.getItem((short) candidates[i]);
				str[i] = item.name;
				str[i] += item.isGrowable() ? " x " + item.spareShortO : "";
			}
			str[icount] = GameUtils.getText(R.string.WU_1);
			SelectionDialog d = SelectionDialog
					.createSelectionDialog(context, (short) 555, str, true, GameViewText, null);
			if (d != null) {
				d.candidateSlots = candidates;
				d.setTag(Integer.valueOf(itemType));
				d.setListener(MainActivity.instance);
				Message m = GameView.dialogHandler.obtainMessage(50, d);
				GameView.dialogHandler.sendMessage(m);
			}
		}
	}

	/**
	 * The top backdrop starts at y 48 and the bag backdrop at y 286; the avatar advances its
	 * animation once per draw, so its pace follows the redraw rate.
	 */
	@Override
	public final void drawBackground(Canvas canvas, int recordType, int recordId, Paint p) {
		if (bgTop != null) {
			canvas.drawBitmap(bgTop, 0, 48, p);
		}
		if (bgBottom != null) {
			canvas.drawBitmap(bgBottom, 0, 286, p);
		}
		if (avatarFigure != null) {
			avatarFigure.update();
			avatarFigure.draw(canvas, 88, 168, p);
		}
	}

	/**
	 * Sends item to storage slot 0 to 2 of terr. A slot beyond terr.bagCount shows the unlock
	 * offer; otherwise the move goes ahead only when pendingRefresh is set or statusFlags has bit
	 * value 2, else the remote-store purchase offer appears. On success removeSelected drops the
	 * current selection's icon, and command type 1 carries the slot, spareShortW and the count in
	 * spareShortO, with pending command 15 set.
	 */
	public final void useItemOnSlot(ItemInfo2 item, Board terr, int slot) {
		if (terr != null && item != null && slot >= 0 && slot < 3) {
			int hasBagCount = terr.bagCount;
			if (hasBagCount < slot + 1) {
				showStorageLocked(slot, hasBagCount);
			} else if (item != null) {
				boolean hasFlag = (ServerProtocol.player.statusFlags & 2) != 0;
				if (ServerProtocol.pendingRefresh || hasFlag) {
					removeSelected();
					short itemIndex = item.spareShortO;
					Command cmd = Command.newCommand((byte) 1, (byte) slot, item.spareShortW, itemIndex,
							ServerProtocol.player.playerId);
					Command.recentSent.addElement(cmd);
					ServerProtocol.sendCommand(false, (byte) 5);
					GameView.setPendingCommand(15);
				} else {
					showRemoteStoreDialog();
				}
			}
		}
	}

	/**
	 * Item in a bag cell of the current page at index tabOffset + slot + 1, e.g. cell 48 on tab 0
	 * is 49; null when the player has no bag or the index is negative.
	 */
	public final ItemInfo2 getItemAt(final int slot) {
		if (player.bag == null) {
			return null;
		}
		short index = (short) ((tabOffset + 20) + slot - 19);
		return index < 0 ? null : player.bag.getItem(index);
	}

	/**
	 * Opens storage slot 0 to 2 as a bag tab; terr must be non-null. Locked slots show the unlock
	 * offer; otherwise the tab is shown at once if tabUnlocked says so, or requested through a
	 * store URL with pending command 42.
	 */
	public final void onActionChosen(Board terr, int slot) {
		if (slot >= 0 && slot < 3) {
			int hasBagCount = terr.bagCount;
			if (hasBagCount < slot + 1) {
				showStorageLocked(slot, hasBagCount);
			} else {
				// Board.emptyCode keeps this slot; onTouch only unequips into the bag while it is
				// -1.
				Board.emptyCode = (byte) slot;
				if (tabUnlocked[Board.emptyCode]) {
					switchTab(Board.emptyCode);
				} else {
					ServerProtocol.sendRequest(ServerProtocol.buildStoreUrl(Board.emptyCode));
					GameView.setPendingCommand(42);
				}
			}
		}
	}

	/**
	 * Tab index -1 means the main bag, tab 0, and storage slot k is tab k + 1; e.g. slot 1 shows
	 * tab 2 with tabOffset 60. Occupancy of cells 19 to 48 is cleared first because rebuildBag
	 * sets only filled cells.
	 */
	public final void switchTab(final int tabIndex) {
		int actual = tabIndex >= 0 ? tabIndex + 1 : 0;
		if (actual < 0 || actual >= tabCount) {
			return;
		}
		tabOffset = actual * 30;
		for (int index = 19; index < 49; ++index) {
			slotOccupied[index] = false;
		}
		currentTab = actual;
		tabBar.setCurrentTab(actual);
		rebuildBag();
	}

	/**
	 * Receives dialog results by viewType; type 1 carries out the offered action and type 2 backs
	 * out of it. Each branch first hands the dialog to GameView.dialogHandler2 before acting.
	 */
	@Override
	public final void onChildEvent(HitTestLayout widget, int type) {
		HitTestLayout panel;
		short slotId;
		byte extra60;
		switch (widget.viewType) {

			// Confirm dialogs go to dialogHandler2 as message 38 with no other action.
			case 39:
				ConfirmDialog cfmd = (ConfirmDialog) widget;
				Message m = GameView.dialogHandler2.obtainMessage(38, cfmd);
				GameView.dialogHandler2.sendMessage(m);
				break;

			case 40:
				PopupDialog shortD = (PopupDialog) widget;
				Message m1 = GameView.dialogHandler2.obtainMessage(27, shortD);
				GameView.dialogHandler2.sendMessage(m1);
				// Discard of the single selected item: the icon is removed first, then the bag
				// drops spareShortO units at its index locally and command type 6 tells the
				// server.
				if (type == 1) {
					removeSelected();
					slotId = (short) (selectedSlot + (tabOffset + 20) - 19);
					extra60 = (byte) ((selectedItem.spareShortO));
					player.bag.tryConsume(slotId, extra60);
					pendingRequest = Command.newCommand2((byte) 6, extra60, (byte) slotId, player.playerId, selectedItem.itemId);

					Command.recentSent.addElement(pendingRequest);
					ServerProtocol.sendCommand(true, (byte) 4);
				} else if (type == 2) {
					AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) selectedSlotView.getLayoutParams();
					lp.x = slotPositions[selectedSlot][0];
					lp.y = slotPositions[selectedSlot][1];
					selectedSlotView.setLayoutParams(lp);
				}
				break;

			case 265:
				PopupDialog multiDlg = (PopupDialog) widget;
				Message m2 = GameView.dialogHandler2.obtainMessage(27, multiDlg);
				GameView.dialogHandler2.sendMessage(m2);
				if (type == 1) {
					// Multi-delete: walks both vectors from the end so each remove(i) leaves lower
					// positions, and the pairing of icon and item, intact. Each item sends its own
					// type 6 command with a bag index taken from the icon's current id.
					final int index = selectedSlots.size() - 1;
					for (int i = index; i >= 0; i--) {
						final CountBadgeView item = (CountBadgeView) selectedSlots.remove(i);
						bagLayer.removeView(item);
						final int id = item.getId();
						slotOccupied[id] = false;
						if (findSlotIndex(id) >= 0 && findSlotIndex(id) < 50) {
							slotViews[findSlotIndex(id)] = null;
						}
						ItemInfo2 slot = (ItemInfo2) selectedItems.remove(i);
						short origIndex = (short) (id + (tabOffset + 20) - 19);
						byte code = (byte) slot.spareShortO;

						player.bag.tryConsume(origIndex, code);
						pendingRequest = Command.newCommand2((byte) 6, code, (byte) origIndex, player.playerId, slot.itemId);

						Command.recentSent.addElement(pendingRequest);
						ServerProtocol.sendCommand(true, (byte) 4);
					}
				} else if (type == 2) {
					// Cancel empties the multi-delete selection, each icon unhighlighted and
					// returned to its cell.
					final int count = selectedSlots.size() - 1;
					for (int i = count; i >= 0; i--) {
						final CountBadgeView item = (CountBadgeView) selectedSlots.remove(i);
						selectedItems.remove(i);
						item.setHighlighted(false);
						final int id = item.getId();
						AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) item.getLayoutParams();
						lp.x = slotPositions[id][0];
						lp.y = slotPositions[id][1];
						item.setLayoutParams(lp);
						item.invalidate();
					}
				}
				break;
			// Storage unlock offers from showStorageLocked: 136 is priced with levelRange and 135
			// with moneyRange; if canUseCounter refuses, the recharge page opens, else command
			// type 3 is sent with pending command 15.
			case 135:
			case 136:
				panel = ((HitTestLayout) widget);
				PopupDialog pd = ((PopupDialog) panel);
				Message m3 = GameView.dialogHandler2.obtainMessage(27, pd);
				GameView.dialogHandler2.sendMessage(m3);
				if (type == 1) {
					if (pd.viewType == 135 || pd.viewType == 136) {
						int rangeLevel[] = pd.viewType == 136 ? GameUtils.levelRange : GameUtils.moneyRange;
						if (!ServerProtocol.canUseCounter(rangeLevel)) {
							MainActivity.instance.openRechargePage();
							break;
						}
						Command cmd = Command.newCommand((byte) 3, (byte) 0, (short) 0, (short) 0, ServerProtocol.player.playerId);
						Command.recentSent.addElement(cmd);
						ServerProtocol.sendCommand(false, (byte) 5);
						GameView.setPendingCommand(15);
						break;
					}
				}

				break;
			// Remote store purchase from showRemoteStoreDialog, checked against goldRange and sent
			// as command type 4.
			case 137:
				panel = ((HitTestLayout) widget);
				PopupDialog pdd = ((PopupDialog) panel);
				m3 = GameView.dialogHandler2.obtainMessage(27, pdd);
				GameView.dialogHandler2.sendMessage(m3);
				if (type == 1) {
					if (!ServerProtocol.canUseCounter(GameUtils.goldRange)) {
						MainActivity.instance.openRechargePage();
						break;
					}
					Command cmd = Command.newCommand((byte) 4, (byte) 0, (short) 0, (short) 0, ServerProtocol.player.playerId);
					Command.recentSent.addElement(cmd);
					ServerProtocol.sendCommand(false, (byte) 5);
					GameView.setPendingCommand(15);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Lists gems, item ids 40000 to 40199, found in territory cells 20 to 49 in the detail panel
	 * opposite activePanel; with none, while gemMenuOpen is false, a no-gem message appears
	 * instead. selectedItem must be set, and gem names need at least four characters because
	 * characters 2 and 3 are compared.
	 */
	public final void showGemList() {
		Board terr = ServerProtocol.getTerritory();
		if (terr == null) {
			return;
		}
		Vector items = new Vector();
		Vector messages = new Vector();
		int startSlot = 20;
		for (int i = startSlot; i <= 49; ++i) {
			ItemInfo2 item = terr.getItem((short) i);
			if (item != null) {
				boolean gemKind = (item.itemId >= 40000) && (item.itemId < 40200);
				if (gemKind) {
					items.addElement(item);
					String str = item.name;
					str += item.isGrowable() ? " x " + item.spareShortO : "";
					messages.addElement(str);
				}
			}
		}
		int gemCount = items.size();
		if (gemCount == 0 && !gemMenuOpen) {
			gemMenuOpen = false;
			String text = GameUtils.getText(R.string.NO_GEM);
			GameView.showItemDialog(GameUtils.getText(R.string.INFO), text);
		} else {
			gemMenuOpen = false;
			ItemInfo2 itms[] = new ItemInfo2[gemCount];
			int index = 0;
			// Gems whose name characters 2 and 3 equal the first two characters of the selected
			// item's effect text fill the array from the front; the rest fill it from the back, so
			// they end up in reverse order.
			for (int i = 0, l = gemCount - 1; i < gemCount; ++i) {
				ItemInfo2 item = (ItemInfo2) items.elementAt(i);
				String shortName = Skill.formatEffect(selectedItem.bijouType, selectedItem.bijouValue);
				if (shortName.length() > 2) {
					shortName = shortName.substring(0, 2);
				}
				if (item.name.substring(2, 4).equals(shortName)) {
					itms[index++] = item;
				} else {
					itms[l--] = item;
				}
			}
			// group the remaining gems by the same name part
			for (int i = index; i < gemCount; ++i) {
				// Each match is swapped next to itms[i] and i then skips the grown group; e.g.
				// names keyed A, B, A, C, B become A, A, B, B, C.
				int count = 0;
				for (int j = i + 1; j < gemCount; ++j) {
					if (itms[i].name.substring(2, 4).equals(itms[j].name.substring(2, 4))) {
						++count;
						ItemInfo2 ii = itms[j];
						itms[j] = itms[count + i];
						itms[count + i] = ii;
					}
				}
				i += count;
			}

			// Rebuilds the opposite panel, then adds the list 70 pixels shorter than the panel at
			// y 50 with 15-pixel side margins; the array is also kept as the list's tag.
			buildDetailPanel(1 - activePanel);
			listAdapter = new ItemListAdapter(this, context, itms);
			itemList = new TouchFilterListView(this, context);
			itemList.setDividerHeight(0);
			itemList.setCacheColorHint(0x00000000);
			itemList.setAdapter(listAdapter);
			itemList.setTag(itms);
			itemList.setOnItemClickListener(new ItemSelectListener4(this));
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 30, rowHeights[1 - activePanel] - 50 - 20, 15, 50);
			panels[1 - activePanel].addView(itemList, layoutParams);
			return;
		}
	}

	/**
	 * Fills the active detail panel for selectedItem with its description and the action buttons
	 * its flags allow. Equipped items get identify, attach and bind; bag items on tab 0 get the
	 * full set; bag items on other tabs get a single BAG button.
	 */
	public final void buildItemButtons() {
		if (activePanel < 0 || activePanel > 2) {
			return;
		}
		String str;
		Button btn;
		// Paired cells fold to their first cell as in getSlotRect; for a bag item whose cell is
		// filled in the territory, selectedItem.compare is handed the item findTroop returns for
		// that cell before describe runs.
		int t = Board.codeAt((short) (selectedItem.kind));
		if (t == -3) {
			t = 3;
		} else if (t == -11) {
			t = 11;
		}
		if (t >= 0 && t < ServerProtocol.getTerritory().slots.length && ServerProtocol.getTerritory().slots[t] != null && selectedSlot >= 19) {
			ItemInfo2 cmpItem = (t == -1) ? null : ServerProtocol.findTroop((short) t);
			selectedItem.compare(cmpItem);
		}

		str = GameUtils.convertChatMarkup(selectedItem.describe());
		buildDetailPanel(activePanel);
		if (selectedSlot < 19) {
			final int xFromRight = Screen.width - 150;
			final int xMargin = 65;
			// Buttons for equipped items sit near the panel bottom: for panel 1, y = 203 - 60 =
			// 143, with identify 35 pixels higher.
			int h = rowHeights[activePanel] - 46 - 14;
			int y = h;
			// Identify needs a non-stackable item with option bit 0x10; attach needs option bit
			// 0x02; bind needs a non-gem item whose flags lack bit 0x02.
			if ((selectedItem.isGrowable()) ? false : ((selectedItem.optionFlags & 0x10) > 0)) {
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.IDENTIFY));
				btn.setBackgroundResource(R.drawable.but_2w_0);
				btn.setId(20013);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y - 35);
				panels[activePanel].addView(btn, layoutParams);
			}
			boolean canDetach = (selectedItem.optionFlags & 0x02) > 0;
			if (canDetach) {
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.ATTACH));
				StateListDrawable bres = new StateListDrawable();
				bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(bres);
				btn.setId(20005);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight, y);
				panels[activePanel].addView(btn, layoutParams);
			}
			if (((selectedItem.kind != 27) ? true : false) && !((selectedItem.flags & 0x02) > 0)) {
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.BIND));
				StateListDrawable bres = new StateListDrawable();
				bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(bres);
				btn.setOnClickListener(new ItemBuyClickListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
				panels[activePanel].addView(btn, layoutParams);
			}
			addInfoPanel(str, Screen.width, y);
		} else {
			// Tab 0 layout: the left column at Screen.width - 150 stacks identify and three
			// storage buttons every 35 pixels from y 40, with drop beside the last. The right
			// column, 65 pixels further, restarts at y 40 with attach, then bind at 75, then equip
			// and use each 35 below the last y set.
			if (currentTab == 0) {
				final int xFromRight = Screen.width - 150;
				final int xMargin = 65;
				int y = 40;
				if ((selectedItem.isGrowable()) ? false : ((selectedItem.optionFlags & 0x10) > 0)) {
					btn = new Button(context);
					btn.setTextColor(0xFF000000);
					btn.setText(GameUtils.getText(R.string.IDENTIFY));
					StateListDrawable bres = new StateListDrawable();
					bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
					bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
					btn.setBackgroundDrawable(bres);
					btn.setId(20012);
					btn.setOnClickListener(clickHandler);
					layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight, y);
					panels[activePanel].addView(btn, layoutParams);
				}
				y += 35;
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.STORE_1));
				StateListDrawable bres = new StateListDrawable();
				bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(bres);
				btn.setId(20001);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight, y);
				panels[activePanel].addView(btn, layoutParams);
				y += 35;
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.STORE_2));
				StateListDrawable resa = new StateListDrawable();
				resa.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				resa.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(resa);
				btn.setId(20002);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight, y);
				panels[activePanel].addView(btn, layoutParams);
				y += 35;
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.STORE_3));
				StateListDrawable bres4 = new StateListDrawable();
				bres4.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				bres4.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(bres4);
				btn.setId(20003);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight, y);
				panels[activePanel].addView(btn, layoutParams);
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.DROP));
				StateListDrawable resb = new StateListDrawable();
				resb.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				resb.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(resb);
				btn.setId(20004);
				btn.setOnClickListener(clickHandler);
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
				panels[activePanel].addView(btn, layoutParams);
				boolean canDetach = (selectedItem.optionFlags & 0x02) > 0;
				y = 40;
				if (canDetach) {
					btn = new Button(context);
					btn.setTextColor(0xFF000000);
					btn.setText(GameUtils.getText(R.string.ATTACH));
					bres = new StateListDrawable();
					bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
					bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
					btn.setBackgroundDrawable(bres);
					btn.setId(20005);
					btn.setOnClickListener(clickHandler);
					layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
					panels[activePanel].addView(btn, layoutParams);
				}
				if (((selectedItem.kind != 27) ? true : false) && !((selectedItem.flags & 0x02) > 0)) {
					btn = new Button(context);
					btn.setTextColor(0xFF000000);
					btn.setText(GameUtils.getText(R.string.BIND));
					bres = new StateListDrawable();
					bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
					bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
					btn.setBackgroundDrawable(bres);
					btn.setId(20006);
					btn.setOnClickListener(clickHandler);
					y = 75;
					layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
					panels[activePanel].addView(btn, layoutParams);
				}

				int itemClass = selectedItem.getItemClass();
				// Equip appears for item classes 1 and 2 and for gems.
				boolean canEquip = itemClass == 1 || itemClass == 2;
				if (canEquip || (selectedItem.kind == 27)) {
					btn = new Button(context);
					btn.setTextColor(0xFF000000);
					btn.setText(GameUtils.getText(R.string.EQUIP_ITEM));
					bres = new StateListDrawable();
					bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
					bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
					btn.setBackgroundDrawable(bres);
					btn.setId(20007);
					btn.setOnClickListener(clickHandler);
					y += 35;
					layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
					panels[activePanel].addView(btn, layoutParams);
				}
				// Use appears only when isTradeLocked is true.
				if (selectedItem.isTradeLocked()) {
					btn = new Button(context);
					btn.setTextColor(0xFF000000);
					btn.setText(GameUtils.getText(R.string.USE));
					bres = new StateListDrawable();
					bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
					bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
					btn.setBackgroundDrawable(bres);
					btn.setId(20008);
					btn.setOnClickListener(clickHandler);
					y += 35;
					layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, xFromRight + xMargin, y);
					panels[activePanel].addView(btn, layoutParams);
				}
				addInfoPanel(str, Screen.width, rowHeights[activePanel] - 46 - 14);
			} else {
				// Storage tabs offer a single button, handled by PlantClickListener, at the bottom
				// right.
				btn = new Button(context);
				btn.setTextColor(0xFF000000);
				btn.setText(GameUtils.getText(R.string.BAG));
				StateListDrawable bres = new StateListDrawable();
				bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_2));
				bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
				btn.setBackgroundDrawable(bres);
				btn.setOnClickListener(new PlantClickListener(this));
				int h = rowHeights[activePanel] - 46 - 14;
				layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Screen.width - 85, h);
				panels[activePanel].addView(btn, layoutParams);
				addInfoPanel(str, Screen.width, h);
			}

		}
	}

	/**
	 * Adds the item icon at (10, 10), a bold one-line title that scrolls as an endless marquee,
	 * and a half-width scroll view holding the description. The title is made focusable because a
	 * TextView marquee runs only while focused or selected. str is converted from chat markup
	 * again here before Html parsing, and null shows as empty text.
	 */
	private void addInfoPanel(final String str, final int rowWidth, final int rowHeight) {
		int atk = GameUtils.getIconRes(selectedItem.spareShortD, selectedItem.grade);
		ImageView icon = new ImageView(context);
		icon.setBackgroundResource(atk);
		layoutParams = new AbsoluteLayout.LayoutParams(32, 32, 10, 10);
		panels[activePanel].addView(icon, layoutParams);
		MarqueeTextView title = new MarqueeTextView(context);
		title.setText(Html.fromHtml(GameUtils.describeItem(selectedItem)));
		title.setTextSize(16);
		title.setTextColor(Color.rgb(45, 28, 29));
		title.getPaint().setFakeBoldText(true);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setMarqueeRepeatLimit(-1);
		title.setFocusable(true);
		title.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 45 - 50 - 10, LayoutParams.WRAP_CONTENT, 50, 15);
		panels[activePanel].addView(title, layoutParams);
		ScrollView scroll = new ScrollView(context);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setVerticalScrollBarEnabled(false);
		layoutParams = new AbsoluteLayout.LayoutParams(rowWidth >> 1, rowHeight, 10, 50);
		panels[activePanel].addView(scroll, layoutParams);
		String text = str == null ? "" : str;
		final TextView view = new TextView(context);
		view.setTextSize(14);
		view.setTextColor(0xFF000000);
		String htmlStr = GameUtils.convertChatMarkup(text);
		view.setText(Html.fromHtml(htmlStr));
		scroll.addView(view);
	}

	/**
	 * Empties panel 0 or 1 and lays down its 46-high header, body and 14-high footer, each with
	 * its own click listener, plus a close button whose id 20009 + panel lets closeDetailPanel
	 * recover the index. Example: panel 1 is 203 high, so the body is 143 at y 46 and the footer
	 * sits at y 189.
	 */
	private void buildDetailPanel(int panel) {
		if (panel < 0 || panel > 2) {
			return;
		}

		if (panels[panel].getChildCount() > 0) {
			panels[panel].removeAllViews();
		}
		ImageView header = new ImageView(context);
		header.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		header.setOnClickListener(new EmptyClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 46, 0, 0);
		panels[panel].addView(header, layoutParams);
		ImageView body = new ImageView(context);
		body.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		body.setOnClickListener(new DetailMidClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, rowHeights[panel] - 46 - 14, 0, 46);
		panels[panel].addView(body, layoutParams);
		ImageView footer = new ImageView(context);
		footer.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		footer.setOnClickListener(new DetailBottomClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 14, 0, rowHeights[panel] - 14);
		panels[panel].addView(footer, layoutParams);
		ImageView closeButton = new ImageView(context);
		StateListDrawable bres = new StateListDrawable();
		bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
		bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
		closeButton.setBackgroundDrawable(bres);
		closeButton.setId(panel + 20009);
		closeButton.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(41, 31, Screen.width - 45, 4);
		panels[panel].addView(closeButton, layoutParams);
	}

	/**
	 * Same thousands formatting as the constructor, but read from ServerProtocol.player rather
	 * than the panel's player.
	 */
	public final void refreshCurrency() {
		String infoStr = ServerProtocol.player.hitPower + "";
		infoStr = (ServerProtocol.player.hitPower > 1000000) ? (ServerProtocol.player.hitPower / 1000) + "k" : infoStr;
		moneyView.setText(infoStr);
		infoStr = ServerProtocol.player.defensePower + "";
		infoStr = (ServerProtocol.player.defensePower > 1000000) ? (ServerProtocol.player.defensePower / 1000) + "k" : infoStr;
		silverView.setText(infoStr);
		infoStr = ServerProtocol.player.attackPower + "";
		infoStr = (ServerProtocol.player.attackPower > 1000000) ? (ServerProtocol.player.attackPower / 1000) + "k" : infoStr;
		tokenView.setText(infoStr);
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Builds the avatar and the per-cell arrays. Positions and hit areas are set only when an
	 * avatar exists; otherwise every cell stays at (0, 0) and no drop can hit a cell.
	 */
	private void initSlotGrid() {
		avatarFigure = Actor.createAvatar(player);
		slotViews = new CountBadgeView[50];
		slotPositions = new int[50][2];
		slotOccupied = new boolean[50];

		if (avatarFigure != null) {
			avatarFigure.kindOf(player.mountKind);
			for (int i = 0; i < 19; i++) {

				slotPositions[i][0] = defaultSlotCoords[i][0];
				slotPositions[i][1] = defaultSlotCoords[i][1];
			}
			// Bag grid from (11, 297) with a 38-pixel step; the bound 49 stops the fourth row
			// after six cells, giving 30 cells. Example: cell 29 is row 1, column 2, at (87, 335).
			int y = 297;
			for (int row = 0; row < 4; row++) {
				int x = 11;
				for (int column = 0; column < 8; column++) {
					if (19 + row * 8 + column < 49) {
						slotPositions[19 + row * 8 + column][0] = x;
						slotPositions[19 + row * 8 + column][1] = y;
						x += 37 + 1;
					}
				}
				y += 37 + 1;
			}
			slotPositions[49][0] = 234;
			slotPositions[49][1] = 407;

			for (int i = 0; i < 50; i++) {
				slotOccupied[i] = false;
				// The delete toggle's hit area is 59 by 43 though its button is 40 by 43; every
				// other cell is 32 square.
				if (i == 49) {
					final Integer key = i;
					final HitRect hr = new HitRect(slotPositions[i][0], slotPositions[i][1], 59, 43);
					hitAreas2.put(key, hr);
				} else {
					final Integer key = i;
					final HitRect hr = new HitRect(slotPositions[i][0], slotPositions[i][1], 32, 32);
					hitAreas2.put(key, hr);
				}
			}
		}
	}

	/**
	 * Places icons for equipment cells 0 to 17 directly in this panel, each draggable and
	 * registered in slotViews at its cell. Items with flags bit 4 get an animated badge colored by
	 * their setPower group, others a count badge. The mount cell 18 is handled only when mountKind
	 * is positive: it is marked occupied even without an item, and its icon opens info on click
	 * rather than taking touches, so it is not dragged.
	 */
	private void loadEquipSlots() {
		ItemInfo2 item;
		int i, itemType;
		CountBadgeView bg;
		Integer key;

		colorByItemType.clear();
		for (i = 0; i < 18; i++) {
			item = player.bag.getItem((short) i);
			if (item != null) {
				slotOccupied[i] = true;
				boolean isEnchanted = (item.flags & 4) > 0;
				if (isEnchanted) {
					key = new Integer(item.setPower);
					itemType = getTypeColor(key);
					bg = new CountBadgeView(context, itemType, CountBadgeView.MODE_ANIMATED);
				} else {
					bg = new CountBadgeView(context, item.spareShortO, false, true);
				}
				slotViews[i] = bg;
				int atkPortrait = GameUtils.getIconRes(item.spareShortD, item.grade);
				bg.setImageResource(atkPortrait);
				bg.setId(i);
				bg.setOnTouchListener(this);
				bg.setLongClickable(true);
				layoutParams = new AbsoluteLayout.LayoutParams(32, 32, slotPositions[i][0], slotPositions[i][1]);
				bg.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 32, slotPositions[i][0], slotPositions[i][1]));
				addView(bg, layoutParams);
			}
		}
		if (player.mountKind > 0) {
			item = player.bag.getItem((short) 18);
			{
				slotOccupied[18] = true;
				int atkPortrait = (item != null) ? GameUtils.getIconRes(item.spareShortD, item.grade) : 0;
				if (atkPortrait != 0) {
					bg = new CountBadgeView(context);
					bg.setImageResource(atkPortrait);
					bg.setId(18);
					bg.setOnClickListener(new ItemInfoClickListener(this));
					layoutParams = new AbsoluteLayout.LayoutParams(32, 32, slotPositions[18][0], slotPositions[18][1]);
					slotViews[18] = bg;
					addView(bg, layoutParams);
				}
			}
		}
	}

	/**
	 * Returns the color for a setPower value, handing the next palette entry to each new value:
	 * values 5, 9, 5 get entries 0, 1, 0. From the eighth distinct value on, 0 is stored and
	 * returned.
	 */
	private int getTypeColor(final Integer key) {
		if (colorByItemType == null) {
			return 0;
		}
		Integer rel = (Integer) colorByItemType.get(key);
		if (rel != null) {
			return rel.intValue();
		} else {
			final int size = colorByItemType != null ? colorByItemType.size() : 0;
			int c = (size >= 0 && size < tabColors.length) ? tabColors[size] : 0;
			colorByItemType.put(key, new Integer(c));
			return c;
		}
	}

	/**
	 * Linear search for the array position whose view id equals cell k; -1 when none, which
	 * callers treat as no icon there.
	 */
	private int findSlotIndex(final int k) {

		for (int i = 0; i < 50; i++) {
			if (slotViews[i] != null) {
				if (slotViews[i].getId() == k) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Swaps which icons show cells oldPos and newPos by exchanging their positions and ids; if one
	 * side has no icon only the other moves. Neither slotViews entries nor parent layers change,
	 * which rebuildBag later reconciles.
	 */
	private void swapSlots(int oldPos, int newPos) {

		int idx1 = findSlotIndex(oldPos);
		int idx2 = findSlotIndex(newPos);

		if (idx1 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) slotViews[idx1].getLayoutParams();
			lp.x = slotPositions[newPos][0];
			lp.y = slotPositions[newPos][1];
			slotViews[idx1].setLayoutParams(lp);
			slotViews[idx1].setId(newPos);
		}

		if (idx2 != -1) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) slotViews[idx2].getLayoutParams();
			lp.x = slotPositions[oldPos][0];
			lp.y = slotPositions[oldPos][1];
			slotViews[idx2].setLayoutParams(lp);
			slotViews[idx2].setId(oldPos);
		}
	}

	@Override
	public final void onLongPress(MotionEvent e) {

	}

	/**
	 * Builds four quick-slot badges for ServerProtocol.counters 4 to 7 in a row from (Screen.width
	 * - 152, 205). A counter whose item is no longer in the bag is reset to 0 in the shared array.
	 * Badges step 36 pixels, 37 after index 5, take ids 4 to 7, pass their item name to
	 * IdClickListener, and are not kept in slotViews.
	 */
	private void loadQuickSlots() {

		int OX = Screen.width - 152;
		int OY = 198 + 7;
		CountBadgeView badgeView;
		ItemInfo2 item;
		String itemName;

		for (int i = 4; i < 8; i++) {
			// A zero counter means an empty quick slot.
			item = ServerProtocol.counters[i] == 0 ? null : ServerProtocol.player.bag.findByCode(ServerProtocol.counters[i]);
			badgeView = new CountBadgeView(context);

			if (item == null) {
				if (ServerProtocol.counters[i] != 0) {
					ServerProtocol.counters[i] = 0;
				}
				badgeView.setImageResource(R.drawable.battle_icon_13_1);
			} else {
				// A found item replaces the plain badge with a count badge; a negative icon code
				// shows a fallback image.
				badgeView = new CountBadgeView(context, item.spareShortO, false, true);
				int imgIndex = GameUtils.getIconRes(item.spareShortD, item.grade);
				if (imgIndex < 0) {
					badgeView.setImageResource(R.drawable.battle_icon_13_2);
				} else {
					badgeView.setImageResource(imgIndex);
				}
			}

			badgeView.setId(i);
			itemName = (item == null ? GameUtils.getText(R.string.BATTLE_ITEM_LIST) : item.name);
			badgeView.setOnClickListener(new IdClickListener(this, itemName));

			layoutParams = new AbsoluteLayout.LayoutParams(28, 28, OX, OY);
			addView(badgeView, layoutParams);

			OX += (i == 5) ? (24 + 13) : (24 + 12);
		}
	}

	/**
	 * Removes the selected icon from bagLayer and frees its cell and slotViews entry; selectedSlot
	 * must already be a valid cell and is left unchanged for later steps.
	 */
	public final void removeSelected() {
		bagLayer.removeView(selectedSlotView);
		slotOccupied[selectedSlot] = false;
		if (findSlotIndex(selectedSlot) >= 0 && findSlotIndex(selectedSlot) < 50) {
			slotViews[findSlotIndex(selectedSlot)] = null;
		}
		selectedSlotView = null;
	}

	/**
	 * Rebuilds the bag page for the current tabOffset. After reconciling moved icons it clears
	 * bagLayer and creates a badge for each filled cell 19 to 48; an item with a negative icon
	 * code or grade still marks its cell and gets a slotViews entry, but no view is added. Tab 0
	 * then gets the delete toggle at cell 49, and every tab the sort button with id 20011.
	 */
	private void rebuildBag() {
		CountBadgeView badge;
		int i, atkPortrait;
		ItemInfo2 item;

		// An icon equipped from the bag, or taken off into it, stays in the layer and entry of the
		// cell it was built for; it takes those of the cell it shows before the page is rebuilt.
		for (i = 0; i < 49; i++) {
			CountBadgeView moved = slotViews[i];
			// Skips empty entries, views no longer attached, and views whose current cell is on
			// the same side, equipment or bag, as their entry.
			if (moved == null || moved.getParent() == null || (moved.getId() < 19) == (i < 19)) {
				continue;
			}
			slotViews[i] = null;
			if (moved.getId() < 19) {
				bagLayer.removeView(moved);
				int free = 0;
				// A view now showing an equipment cell moves to the first null entry, searched
				// from position 0, and is inserted just below bagLayer so layering stays as built.
				while (slotViews[free] != null) {
					free++;
				}
				slotViews[free] = moved;
				addView(moved, indexOfChild(bagLayer));
			} else {
				// A view now showing a bag cell is only detached here; the bag loop below builds a
				// fresh one for its cell.
				removeView(moved);
			}
		}
		if (bagLayer.getChildCount() > 0) {
			bagLayer.removeAllViews();
		}

		for (i = 19; i < 49; i++) {
			item = getItemAt(i);
			if (item != null) {
				slotOccupied[i] = true;
				badge = new CountBadgeView(context, item.spareShortO, false, true);
				slotViews[i] = badge;
				if (item.spareShortD >= 0 && item.grade >= 0) {
					atkPortrait = GameUtils.getIconRes(item.spareShortD, item.grade);
					badge.setImageResource(atkPortrait);
					badge.setId(i);
					badge.setOnTouchListener(this);
					badge.setLongClickable(true);
					layoutParams = new AbsoluteLayout.LayoutParams(32, 32, slotPositions[i][0], slotPositions[i][1]);
					badge.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 32, slotPositions[i][0], slotPositions[i][1]));
					bagLayer.addView(badge, layoutParams);
				}
			}
		}

		// The toggle's selected state, used as multi-delete mode, shares the pressed image so the
		// mode stays visible.
		if (currentTab == 0) {
			badge = new CountBadgeView(context);
			slotViews[49] = badge;
			StateListDrawable bres = new StateListDrawable();
			Drawable drawable = getResources().getDrawable(R.drawable.but_bag_del_2);
			bres.addState(PRESSED_ENABLED_STATE_SET, drawable);
			bres.addState(ENABLED_SELECTED_STATE_SET, drawable);
			bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_bag_del_1));
			badge.setBackgroundDrawable(bres);
			badge.setOnClickListener(new ToggleSelectClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(40, 43, 234, 407);
			bagLayer.addView(badge, layoutParams);
			slotOccupied[49] = true;
		}
		badge = new CountBadgeView(context);
		StateListDrawable bres = new StateListDrawable();
		bres.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_bag_sort2));
		bres.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_bag_sort1));
		badge.setBackgroundDrawable(bres);
		badge.setId(20011);
		badge.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(40, 43, 234 + 40, 407);
		bagLayer.addView(badge, layoutParams);
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * Offers the remote store with viewType 137, so the answer returns to onChildEvent; it is
	 * posted to GameView.dialogHandler as message 27.
	 */
	public final void showRemoteStoreDialog() {
		String text = GameUtils.getText(R.string.REMOTE_STORE_NOT_OPEN) + GameUtils.getText(R.string.BUY_REMOTE_STORE)
				+ GameUtils.formatReward(GameUtils.goldRange);

		PopupDialog shortDlg = PopupDialog.createShortDialog(GameView.appContext, (short) 137, UiText.pleaseChoice, text);
		if (shortDlg != null) {
			shortDlg.setListener(this);
			Message msg = GameView.dialogHandler.obtainMessage(27, shortDlg);
			GameView.dialogHandler.sendMessage(msg);
		}
	}

	/**
	 * Offers to unlock storage slot + 1 when count storages are open: 1 gives viewType 135 priced
	 * with moneyRange, 2 gives 136 with levelRange, any other count shows nothing. Example: slot 2
	 * with 2 open asks to open storage 3 for the levelRange price.
	 */
	private void showStorageLocked(int slot, int count) {
		String reward;
		int type;
		if (count == 1) {
			reward = GameUtils.formatReward(GameUtils.moneyRange);
			type = 135;
		} else if (count == 2) {
			reward = GameUtils.formatReward(GameUtils.levelRange);
			type = 136;
		} else {
			return;
		}
		String text = GameUtils.getText(R.string.STORAGE) + (slot + 1) + GameUtils.getText(R.string.NOT_OPEN) + "<br>"
				+ GameUtils.getText(R.string.OPEN_STORE) + reward;
		PopupDialog shortDlg = PopupDialog.createShortDialog(GameView.appContext, (short) type, UiText.pleaseChoice, text);
		if (shortDlg != null) {
			shortDlg.setListener(this);
			Message msg = GameView.dialogHandler.obtainMessage(27, shortDlg);
			GameView.dialogHandler.sendMessage(msg);
		}
	}

	/**
	 * Each scroll step of a drag leaves multi-delete mode, unhighlighting and forgetting every
	 * picked icon, then centers the selected icon under the finger's raw screen position, 16
	 * pixels up and left.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!dragged) {
			dragged = true;
		}
		final float cx = e2.getRawX();
		final float cy = e2.getRawY();
		if (slotViews[49].isSelected()) {
			slotViews[49].setSelected(false);
			for (int i = selectedSlots.size() - 1; i >= 0; i--) {
				CountBadgeView cbv = (CountBadgeView) selectedSlots.remove(i);
				cbv.setHighlighted(false);
			}
			selectedItems.clear();
		}
		if (selectedSlotView != null) {
			AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) selectedSlotView.getLayoutParams();
			p.x = (int) (cx - 32 / 2);
			p.y = (int) (cy - 32 / 2);
			selectedSlotView.setLayoutParams(p);
		}

		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {

	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Handles touches on draggable icons: records the touched cell, moves the highlight and sets
	 * selectedItem, or clears the selection in multi-delete mode. ACTION_UP after a drag performs
	 * the drop; otherwise the event must pass the isSelected checks and be claimed by
	 * handlePopupClick, which only happens on ACTION_UP, before picks are toggled or the detail
	 * panel opens.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// Touches are ignored unless ServerProtocol accepts this view as the current target.
		if (!ServerProtocol.isPopupTarget(v)) {
			return false;
		}
		selectedSlot = v.getId();

		// Ids with no slotViews entry get no selection handling.
		if (findSlotIndex(selectedSlot) == -1) {
			return gestureDetector.onTouchEvent(e);
		}
		final CountBadgeView currView = slotViews[findSlotIndex(selectedSlot)];

		// Outside multi-delete mode, a different previously selected icon loses its highlight.
		if (!slotViews[49].isSelected()) {
			if (selectedSlotView != null && selectedSlotView != currView) {
				selectedSlotView.setHighlighted(false);
				selectedSlotView.invalidate();
			}
		}
		int index = getItemIndex();
		if (slotViews[49].isSelected()) {
			selectedItem = null;
			selectedSlotView = null;
		} else {
			selectedItem = player.bag.getItem((short) index);
			selectedSlotView = currView;
			selectedSlotView.setHighlighted(true);
			selectedSlotView.invalidate();
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			if (dragged) {
				// Cleared here so the next gesture starts as a tap until it scrolls.
				dragged = false;
				final float cx = e.getRawX();
				final float cy = e.getRawY();
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) selectedSlotView.getLayoutParams();
				// Releasing a bag item from tab 0 at or above y 198 (366 - 168), over the
				// equipment area, equips it.
				boolean drugToEquipArea = (currentTab == 0) && (selectedSlot >= 19) && (cy <= 366 - 168);
				if (drugToEquipArea) {
					if (tryEquipSelected()) {
						// After a successful equip any pending view state is sent and sound 51
						// plays; a refused equip snaps the icon back.
						if (ServerProtocol.hasPendingState()) {
							ServerProtocol.sendPendingView();
						}
						GameUtils.playSound(51);
					} else {
						lp.x = slotPositions[selectedSlot][0];
						lp.y = slotPositions[selectedSlot][1];
						selectedSlotView.setLayoutParams(lp);
					}
					return gestureDetector.onTouchEvent(e);
				}
				// While ServerProtocol has pending state, drops are refused and the icon snaps
				// back.
				if (ServerProtocol.hasPendingState()) {
					lp.x = slotPositions[selectedSlot][0];
					lp.y = slotPositions[selectedSlot][1];
					selectedSlotView.setLayoutParams(lp);
					return false;
				}

				if (player.lastUnitType == 3) {
					lp.x = slotPositions[selectedSlot][0];
					lp.y = slotPositions[selectedSlot][1];
					selectedSlotView.setLayoutParams(lp);
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
					return gestureDetector.onTouchEvent(e);
				} else if (ServerProtocol.isSpecialMode()) {
					lp.x = slotPositions[selectedSlot][0];
					lp.y = slotPositions[selectedSlot][1];
					selectedSlotView.setLayoutParams(lp);
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
					return gestureDetector.onTouchEvent(e);
				}
				// Finds the cell whose hit rectangle contains the release point; the first match
				// in Hashtable order is taken.
				int overlappedSlot = -1;

				for (Enumeration enu = hitAreas2.keys(); enu.hasMoreElements();) {

					Object obj2 = enu.nextElement();
					HitRect test = (HitRect) hitAreas2.get(obj2);
					if (test != null && test.contains(cx, cy)) {
						overlappedSlot = (obj2 != null) ? ((Integer) obj2).intValue() : -1;
						break;
					}
				}
				int i = overlappedSlot;
				// dropping on the delete button of the first tab is handled below
				if (i >= 0 && (currentTab != 0 || i != 49)) {
					// done records whether a move was accepted; when it stays false the target is
					// dropped so the icon snaps back below.
					boolean done = false;
					if (selectedSlot < 19) {

						// Unequip goes only to a free bag cell and only while Board.emptyCode is
						// -1. Command type 3 sends the item to the bag, stashItem returns where
						// the bag placed it, and when that differs from the drop cell's index a
						// type 4 move follows. Example: dropping on cell 25 of tab 0 targets index
						// 26; if stashItem picked 21, 21 is moved to 26.
						if (i >= 19) {
							if (Board.emptyCode == -1) {
								if (!slotOccupied[i]) {
									if (selectedItem != null) {
										slotOccupied[i] = true;
										slotOccupied[selectedSlot] = false;
										done = true;
										short src2 = (short) selectedSlot;
										short dst2 = (short) ((tabOffset + 20) + i - 19);
										short dst22 = (short) player.bag.stashItem(src2);
										pendingRequest = Command.newCommand2((byte) 3, (byte) 0, (byte) src2,
												player.playerId, selectedItem.itemId);
										ServerProtocol.lastResult = -1;
										Command.recentSent.addElement(pendingRequest);
										ServerProtocol.sendCommand(true, (byte) 4);
										if (dst22 != dst2) {
											player.bag.tryMerge(dst22, dst2);
											pendingRequest = Command.newCommand2((byte) 4, (byte) dst22, (byte) dst2, player.playerId,
													selectedItem.itemId);
											Command.recentSent.addElement(pendingRequest);
											ServerProtocol.sendCommand(true, (byte) 4);
										}
										// Gems need player.gemTarget; without one an error shows,
										// else the player's timed command is removed and gemTarget
										// cleared before the refresh.
										boolean putGem = selectedItem.kind == 27;
										if (putGem && ServerProtocol.player.gemTarget == null) {
											GameView.showItemDialog(GameUtils.getText(R.string.ERROR), UiText.viewEquipInvalid);
										} else {
											if (putGem) {
												Command.removeTimed(ServerProtocol.player.playerId);
												player.gemTarget = null;
											}

											ServerProtocol.refreshFlags();
											reloadAfterChange();
											ServerProtocol.refreshFlags2();
										}
									}
								}
							}
						}
					} else if (i >= 19) {
						// Bag-to-bag move to a free cell on the same page: both indexes use the
						// current tabOffset and command type 4 carries them.
						if (!slotOccupied[i]) {
							if (selectedItem != null) {
								slotOccupied[i] = true;
								slotOccupied[selectedSlot] = false;
								done = true;
								short src = (short) (selectedSlot + (tabOffset + 20) - 19);
								short dst = (short) ((tabOffset + 20) + i - 19);
								player.bag.tryMerge(src, dst);
								pendingRequest = Command.newCommand2((byte) 4, (byte) src, (byte) dst, player.playerId, selectedItem.itemId);
								ServerProtocol.lastResult = -1;
								Command.recentSent.addElement(pendingRequest);
								ServerProtocol.sendCommand(true, (byte) 4);
							}
						}
					}
					if (!done) {
						overlappedSlot = -1;
					}
				}
				// Cell 49 here can only be tab 0's delete toggle: bag items get the discard
				// confirmation, whose answer arrives in onChildEvent case 40, and equipped items
				// snap back with an error. Any other accepted cell keeps the icon there and gives
				// it that cell's id.
				if (overlappedSlot >= 0) {
					if (overlappedSlot == 49) {
						if (selectedSlot >= 19) {
							if (selectedItem != null) {

								String str = GameUtils.wrapFontColor(selectedItem.name, "#ff0000");
								String msg = UiText.viewEquipDiscard + str + UiText.viewMa;
								PopupDialog cfmd = PopupDialog.createShortDialog(GameView.appContext, (short) 40,
										UiText.pleaseChoice, msg);
								if (cfmd != null) {
									cfmd.setListener(this);
									Message m = GameView.dialogHandler.obtainMessage(27, cfmd);
									GameView.dialogHandler.sendMessage(m);
								}
							}
						} else {
							lp.x = slotPositions[selectedSlot][0];
							lp.y = slotPositions[selectedSlot][1];
							selectedSlotView.setLayoutParams(lp);
							String str = UiText.viewEquipDropError;
							GameView.showItemDialog(GameUtils.getText(R.string.TIPS), str);
						}
					} else {
						lp.x = slotPositions[overlappedSlot][0];
						lp.y = slotPositions[overlappedSlot][1];
						selectedSlotView.setLayoutParams(lp);
						selectedSlotView.setId(overlappedSlot);
					}
				} else {
					lp.x = slotPositions[selectedSlot][0];
					lp.y = slotPositions[selectedSlot][1];
					selectedSlotView.setLayoutParams(lp);
				}
				return gestureDetector.onTouchEvent(e);
			}
			// A tap is refused while isSelected(4, -1) or isSelected(5, 6) is true.
			boolean noGestureDetect = ServerProtocol.isSelected(4, -1);

			if (noGestureDetect) {
				return false;
			}
			noGestureDetect = ServerProtocol.isSelected(5, 6);
			if (noGestureDetect) {
				return false;
			}
			// Only ACTION_UP can be claimed by handlePopupClick; any other event, or an unclaimed
			// one, returns false.
			boolean handledInPopup = e.getAction() == MotionEvent.ACTION_UP ? ServerProtocol.handlePopupClick(v, null) : false;
			if (!handledInPopup) {
				return false;
			}

			if (slotViews[49].isSelected()) {
				if (selectedSlot >= 19) {
					// toggle the item in the multi-delete selection
					ItemInfo2 it = player.bag.getItem((short) getItemIndex());
					if (selectedSlots.contains(currView)) {
						selectedSlots.remove(currView);
						selectedItems.remove(it);
						currView.setHighlighted(false);
					} else {
						selectedSlots.add(currView);
						selectedItems.add(it);
						currView.setHighlighted(true);
					}
					currView.invalidate();
				}
			}
			// A selected item opens details in the panel away from its icon: bag cells use panel
			// 0, equipment cells panel 1.
			if (selectedItem == null) {
				return gestureDetector.onTouchEvent(e);
			} else {
				activePanel = selectedSlot < 19 ? 1 : 0;
				buildItemButtons();
			}
		}
		return gestureDetector.onTouchEvent(e);
	}

	/**
	 * Asks whether to act on the quick slot with itemName, as ConfirmDialog 546 added straight to
	 * the root layout with MainActivity as listener.
	 */
	static void showQuickSlotMenu(EquipBagPanel panel, int slot, String itemName) {
		String[] options = { UiText.quickSlotConfirm, UiText.quickSlotCancel };
		String text = UiText.quickSlotPrefix + slot + UiText.quickSlotSuffix + itemName;
		ConfirmDialog dialog = ConfirmDialog.createConfirmDialog(panel.context, (short) 546, UiText.pleaseChoice, text, 0, options);
		if (dialog != null) {
			dialog.setListener(MainActivity.instance);
			MainActivity.rootLayout.addView(dialog, MainActivity.rootLayoutParams);
		}
	}

	/**
	 * Identify needs a clicked view, a player not of unit type 3, no special mode and a selection.
	 * Bag indexes 20 to 49 are searched for item id 47100; without it a dialog offers to buy one,
	 * otherwise dialog 208 carries selectedItem with MainActivity as listener.
	 */
	static void requestIdentify(EquipBagPanel panel, View view) {
		if (view == null) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.EQUIP_UNABLE_IDENTIFY));
		} else if (panel.player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
		} else if (panel.player.bag != null && panel.selectedItem != null) {
			// look for an identify scroll in the bag
			boolean hasScroll = false;
			for (int i = 20; i <= 49; i++) {
				ItemInfo2 item = panel.player.bag.getItem((short) i);
				if (item != null && item.itemId == 47100) {
					hasScroll = true;
					break;
				}
			}
			if (!hasScroll) {
				String text = GameUtils.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL_CONTENT);
				ConfirmDialog dialog = ConfirmDialog.createConfirmDialog(panel.context, (short) 207, GameUtils.getText(R.string.TIPS), text, 0,
						GameUtils.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL));
				if (dialog != null) {
					dialog.setListener(MainActivity.instance);
					MainActivity.rootLayout.addView(dialog, MainActivity.rootLayoutParams);
				}
				return;
			}
			PopupDialog dialog = PopupDialog.createShortDialog(panel.context, (short) 208, GameUtils.getText(R.string.TIPS),
					GameUtils.getText(R.string.IDENTIFY_CONFIRM_CONTENT));
			if (dialog != null) {
				dialog.setItem(panel.selectedItem);
				dialog.setListener(MainActivity.instance);
				MainActivity.rootLayout.addView(dialog, MainActivity.rootLayoutParams);
			}
		}
	}

	/**
	 * Close button ids 20009 and 20010 map to panels 0 and 1; the other panel becomes active and
	 * the selected icon loses its highlight.
	 */
	static void closeDetailPanel(EquipBagPanel panel, View view) {
		GameUtils.playSound(1);
		int index = view.getId() - 20009;
		if (index >= 0 && index <= 1) {
			panel.panels[index].removeAllViews();
			panel.activePanel = 1 - index;
			if (panel.selectedSlotView != null) {
				panel.selectedSlotView.setHighlighted(false);
				panel.selectedSlotView.invalidate();
			}
		}
	}

	/**
	 * Same discard confirmation as dropping on the delete toggle, with the panel as listener so
	 * onChildEvent case 40 handles the answer.
	 */
	static void confirmDiscard(EquipBagPanel panel) {
		GameUtils.playSound(1);
		String text = UiText.viewEquipDiscard + GameUtils.wrapFontColor(panel.selectedItem.name, "#ff0000") + UiText.viewMa;
		PopupDialog dialog = PopupDialog.createShortDialog(GameView.appContext, (short) 40, UiText.pleaseChoice, text);
		if (dialog != null) {
			dialog.setListener(panel.self);
			Message msg = GameView.dialogHandler.obtainMessage(27, dialog);
			GameView.dialogHandler.sendMessage(msg);
		}
	}

	/**
	 * After the unit type and mode checks, shows the gem list and then a tip dialog.
	 */
	static void openGemList(EquipBagPanel panel) {
		if (panel.player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
		} else {
			panel.showGemList();
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.GEM_INFO));
		}
	}

	/**
	 * Builds command type 8 with spareShortW and the item id and prepares it; it is queued and
	 * sent only outside offline mode.
	 */
	static void sendSelectedItemCommand(EquipBagPanel panel) {
		if (panel.player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
		} else {
			Command cmd = Command.newCommand2((byte) 8, (byte) 0, (byte) panel.selectedItem.spareShortW, panel.player.playerId,
					panel.selectedItem.itemId);
			cmd.prepare();
			if (!GameUtils.offlineMode) {
				Command.recentSent.addElement(cmd);
				ServerProtocol.sendCommand(true, (byte) 4);
			}
		}
	}

	/**
	 * Kind 11 items are refused while cell 3 holds one of the listed kinds; then the same checks
	 * as tryEquipSelected run, and a refused equip returns the selected icon to its cell.
	 */
	static void equipSelected(EquipBagPanel panel) {
		if (panel.selectedItem.kind == 11) {
			UnitStats current = ServerProtocol.player;
			byte slot3Kind;
			if (current.bag == null) {
				slot3Kind = 0;
			} else {
				ItemInfo2 slot3Item = current.bag.getItem((short) 3);
				slot3Kind = slot3Item == null ? (byte) 0 : slot3Item.kind;
			}
			// item kinds in slot 3 that block this equip
			if (slot3Kind == 13 || slot3Kind == 14 || slot3Kind == 17 || slot3Kind == 20 || slot3Kind == 19 || slot3Kind == 21
					|| slot3Kind == 22 || slot3Kind == 23 || slot3Kind == 36 || slot3Kind == 25) {
				GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.equipBlockedBySlot3);
				return;
			}
		}
		if (panel.player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
		} else if (!panel.tryEquipSelected()) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) panel.selectedSlotView.getLayoutParams();
			lp.x = slotPositions[panel.selectedSlot][0];
			lp.y = slotPositions[panel.selectedSlot][1];
			panel.selectedSlotView.setLayoutParams(lp);
		} else {
			GameUtils.playSound(51);
		}
	}

	/**
	 * Passes the selection to MainActivity.useItem after the unit type and mode checks.
	 */
	static void useSelectedItem(EquipBagPanel panel) {
		if (panel.player.lastUnitType == 3) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.viewEquipFail1);
		} else if (ServerProtocol.isSpecialMode()) {
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), UiText.homeNoEquip);
		} else {
			MainActivity.instance.useItem(panel.selectedItem, false);
		}
	}

	/**
	 * Tabs 0 to 3 send a console command naming the tab, show the waiting indicator and set
	 * pending command 15; any other tab sends nothing.
	 */
	static void sortBag(EquipBagPanel panel) {
		GameUtils.playSound(1);
		String command = "";
		switch (panel.currentTab) {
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
			MainActivity.instance.showWaiting();
			ServerProtocol.sendConsoleCommand(command);
			GameView.setPendingCommand(15);
		}
	}

}
