/*
 * Shows a character-select screen: a four-slot carousel drawn on the canvas, and below it a server
 * list built from Android views inside a ScrollView. The constructor decodes bitmaps and lays out
 * fixed-pixel bars and buttons. In phase 1 it expands the group of the remembered server, then
 * builds the list and the current-server label. Each frame, drawPanel places the slots on an
 * ellipse and registers button rectangles in hitAreas. onTouchAt maps a touch to those rectangle
 * keys to rotate, delete, create or log in, and tick eases the rotation. The carousel selection is
 * shared through GameView.currentIndex, and the list state through selectedGroup, selectedSlot,
 * slotItems, slotCount, pageCount and listHeight, which rebuildList and addSlotViews read.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.NameInfo;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

// 选角色与选服务器
/**
 * Shows the character carousel and the server list.
 */
public final class CarouselView extends DialogBase {
	// 背景图
	private Bitmap background = null;
	/**
	 * Slot bases picked per slot by its normalized angle in drawPanel: front only at exactly 0,
	 * back from 135 to 225, side otherwise. The empty bitmap is drawn over a slot with no actor.
	 */
	private Bitmap frontSlotBitmap = null, sideSlotBitmap = null,
			backSlotBitmap = null,
			emptySlotBitmap = null;
	
	/**
	 * Drawn in place of the carousel while the server list is not loaded.
	 */
	private Bitmap lockBitmap = null;	

	private Bitmap leftArrowBitmap = null, rightArrowBitmap = null,
			deleteBitmap = null, okBitmap = null;

			/**
			 * Pressed variants, swapped into the current button images on touch-down (action 1)
			 * and swapped back on release (action 3).
			 */
			private Bitmap leftArrowPressed = null,
			rightArrowPressed = null,
			deletePressed = null, okPressed = null;

	// 当前显示的按钮图
	private Bitmap leftButtonImage = null, rightButtonImage = null,
			deleteButtonImage = null, okButtonImage = null;

	/** Current top-level index. */
	public int selectedGroup = -1;

	/** Current sub-level index. */
	public int selectedSlot = -1;

	// 滚屏列表
	private ScrollView listScroll;

	// 列表是否启用
	boolean loaded = false;

	// angle 0 at front
	// 当前的旋转角度
	private int angle;

	// Remaining rotation offset, eased back to 0 each frame.
	private int spin;

	// One stepper unit of rotation (each character is 90 degrees apart).
	private final int angleStep = 90;

	// Relative angles (in degrees) for the four character slot positions on screen.
	private int[] slotAngles = { 0, 90, 180, 270 };

	/** Horizontal radius of the carousel ellipse. */
	private int radiusX = 110;

	/** Vertical radius of the carousel ellipse. */
	private int radiusY = 38;

	/** Center X of the carousel. */
	private int centerX = radiusX + 51; // left offset

	/** Center Y of the carousel. */
	private int centerY = radiusY + 130; // top offset

	/**
	 * Used in the constructor only, to measure title text so the labels can be centered.
	 */
	private Paint textPaint = new Paint();
	
	Context context;
	
	/**
	 * Scratch drawable. A new instance is built for each button because a Drawable keeps its state
	 * and bounds per instance.
	 */
	private StateListDrawable buttonBackground;
	

	/** Server list label. */
	private LabelView titleLabel;
	
	/** Selected server label. */
	LabelView infoLabel;
	ImageView iconView;
	

	/** Back button. */
	private LabelButton backButton;

	/** Refresh server list button. */
	private LabelButton refreshButton;

	/** Server selection hint button. */
	private LabelButton hintButton;

	private LabelButton extraButton;


	// 服务器列表 第一级可以点开
	/** Cached server group titles. */
	private String[] titles;

	/** Number of server groups. */
	private int itemCount;

	/** Server group entries; each group contains the servers in that group. */
	NameInfo[][] slotItems;
	
	/** 展开组中的服务器数量. */
	private int slotCount;

	/** 展开组的行数（每行三个）. */
	private int pageCount;

	
	/** 展开区域的高度. */
	public int listHeight;

	/** Cell button list (server rows). */
	ImageView[] slotViews;

	private Paint paint;

	/**
	 * Scratch params reused for every addView call. Each call replaces the field before it is
	 * read.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;

	// 构造函数
	public CarouselView(Context context) {
		super(context, (short) 4);
		// Stored before initData and layout, because addSlotViews, rebuildList and the login
		// dialog create views with it later.
		this.context = context;

		// 初始化图片
		background = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.bg_2_1);// 背景图
		// Slot bitmaps: front, side and back poses, plus the marker for an empty slot.
		frontSlotBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.select_6_3);
		sideSlotBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.select_6_2);
		backSlotBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.select_6_1);
		emptySlotBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.creat_1);

		lockBitmap = BitmapFactory.decodeResource(
				MainActivity.resources, R.drawable.icon_4);

		// 前一个后一个删除创建
		leftArrowBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_left_1);
		rightArrowBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_right_1);
		deleteBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_del_0_1);
		okBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.ok_2_1);

		// Pressed images use the same sizes as the hit rectangles drawPanel builds from the
		// current image.
		leftArrowPressed = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_left_2);

		rightArrowPressed = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_right_2);
		deletePressed = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.but_del_0_2);
		okPressed = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.ok_2_2);

		// 当前按钮图
		leftButtonImage = leftArrowBitmap;
		// The current images start as the normal bitmaps. drawPanel always draws whichever bitmap
		// each of these fields holds.
		rightButtonImage = rightArrowBitmap;
		deleteButtonImage = deleteBitmap;
		okButtonImage = okBitmap;

		// 初始化数据
		initData();

		// 布局 初始化各组件
		setBackgroundColor(0);

		// Decorative strips at fixed pixel positions: a 48px header at the top, a strip at y=48, a
		// strip at y=255 behind the server-list title, and a filler from y=283 to the screen
		// bottom.
		ImageView splash1 = new ImageView(context);
		splash1.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(314, 48, 3, 0);
		addView(splash1, layoutParams);

		ImageView splash2 = new ImageView(context);
		splash2.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(314, 28, 3, 48);
		addView(splash2, layoutParams);

		ImageView splash3 = new ImageView(context);
		splash3.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(314, 28, 3, 255);
		addView(splash3, layoutParams);

		ImageView splash4 = new ImageView(context);
		splash4.setBackgroundResource(R.drawable.bg_2_2);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height - 283,
				0, 283);
		addView(splash4, layoutParams);

		// 初始化返回按键
		backButton = new LabelButton(context);
		buttonBackground = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching state
		// set, and ENABLED also matches a pressed button.
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		buttonBackground.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_1));
		backButton.setBackgroundDrawable(buttonBackground);
		// 返回点击事件
		backButton.setOnClickListener(new PanelRefreshClickListener2(this));

		
		textPaint.setTextSize(20);
		// Title x is Screen.centerX minus half the measured width. The width is measured at size
		// 20, the same value later used as the label's text size.
		int titleWidth = Screen.textWidth(UiText.loginTitle, textPaint); // 获取页面标题宽度
		Screen.textHeight(UiText.loginTitle, textPaint); // 获取中文高度
		
		LabelView title = new LabelView(context, 4, 0, 0xffffff);
		title.setText(UiText.loginTitle);
		// Baseline doubles as the text size on the next line.
		title.baseline = 20;
		title.paint.setTextSize(title.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - (titleWidth / 2), 13);
        addView(title, layoutParams);

		// 获取服务器文字的宽和高
		textPaint.setTextSize(15);
		// Measured at size 15 to match titleLabel's size, so the "server list" title is centered
		// at y=258.
		int titleWidth2 = Screen.textWidth(UiText.serverList, textPaint); // 获取页面标题宽度
		Screen.textHeight(UiText.serverList, textPaint); // 获取中文高度
		
		// serverList
		titleLabel = new LabelView(context, 3, 0, 0xffffff);
		titleLabel.setText(UiText.serverList);
		titleLabel.baseline = 15;
		titleLabel.paint.setTextSize(titleLabel.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - (titleWidth2 / 2), 258);
		addView(titleLabel, layoutParams);

		// 刷新按钮
		refreshButton = new LabelButton(context);
		buttonBackground = new StateListDrawable();
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.refresh_1_2));
		buttonBackground.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.refresh_1_1));
		refreshButton.setBackgroundDrawable(buttonBackground);
		refreshButton.setOnClickListener(new PanelActionClickListener(this));

		// The back button sits at the top-left corner. The refresh button sits next to the
		// server-list title.
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
		addView(backButton, layoutParams);

		layoutParams = new AbsoluteLayout.LayoutParams(27, 30, 290, 253);
		addView(refreshButton, layoutParams);
		
		// 初始化正弦表
		GameUtils.initSineTable();
		

		// 滚屏列表 左上角起点
		listScroll = new ScrollView(this.context);// 滚屏
		// Both scroll bars are hidden; the list still scrolls vertically by touch.
		listScroll.setHorizontalScrollBarEnabled(false);
		listScroll.setVerticalScrollBarEnabled(false);

		// In phase 1, the group whose title equals GameUtils.playerName gets GameUtils.entries as
		// its servers and is expanded. indexOfString gives -1 when there is no match.
		if (GameView.phase == 1) {
			byte index = GameUtils.indexOfString(GameUtils.serverNames, GameUtils.playerName);
			if (index != -1) {
				// 设置服务器索引
				selectedSlot = findSelectedIndex();
				NameInfo servers[] = GameUtils.entries;
				if (servers != null && servers.length > 0) {
					// Allocated with one row per group. Rows other than the expanded one stay null
					// here.
					if (slotItems == null) {
						slotItems = new NameInfo[itemCount][];
					}
					if (index >= 0 && index < itemCount) {
						slotItems[index] = servers;
						selectedGroup = index;
						if (selectedGroup >= 0 && selectedGroup < itemCount) {
							slotCount = slotItems[selectedGroup].length;
							// Rows of three, rounded up. For example, 7 servers gives 7/3+1 = 3
							// rows, and listHeight = 3*45+5 = 140.
							pageCount = slotCount < 0 ? 0 : slotCount % 3 == 0 ? slotCount / 3 : slotCount / 3 + 1;
							
							listHeight = pageCount * 45 + 5;
						}
					}
				}
			}
			// Phase 1 marks the list loaded even when no group matched, so drawPanel shows the
			// carousel instead of the lock.
			loaded = true;
		}
		//更新UI
		rebuildList();
		
		// The list fills the area below y=283. updateHint may shrink it by 60px right after.
		layoutParams = new AbsoluteLayout.LayoutParams(314,
				Screen.height - 283, 3, 283);
		addView(listScroll, layoutParams);
		// Passes this view as the container, so a hint button, if one is needed, is added here.
		updateHint(this);

		// 当前选中的服务器名
		iconView = new ImageView(context);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				10, 37);
		addView(iconView, layoutParams);

		// Label text is the group title followed by the server name. When not loaded, the label is
		// created with empty text.
		StringBuffer buffer = new StringBuffer();
		if (loaded) {
			// Each early return below ends the constructor before infoLabel is created and added,
			// which leaves infoLabel null.
			if (selectedGroup == -1) {
				return;
			}

			buffer.append(getTitle(selectedGroup)); // 拼上大服标题
			if (slotItems == null || selectedGroup < 0
					|| selectedGroup > slotItems.length - 1) {
				return;
			}
			if (slotItems[selectedGroup] == null) {
				return;
			}
			// selectedSlot is 1-based, as returned by findSelectedIndex, so it is converted to an
			// array index.
			int slotId = selectedSlot - 1;
			if (slotId < 0 || slotId > slotItems[selectedGroup].length - 1) {
				return;
			}
			if (slotItems[selectedGroup][slotId] == null) {
				return;
			}

			buffer.append(slotItems[selectedGroup][slotId].getName()); // 拼上小服标题

			// 根据服的类型选图标

			byte i = slotItems[selectedGroup][slotId].kind;

			// Icon by server kind: below 30 gives l_1, 30 to 99 gives l_2, and 100 or more (up to
			// the byte maximum 127) gives l_3. Negative kinds fall into l_1.
			if (i < 30) {
				iconView.setImageResource(R.drawable.l_1);
			} else if (i < 100) {
				iconView.setImageResource(R.drawable.l_2);
			} else {
				iconView.setImageResource(R.drawable.l_3);
			}
		}

		// Placed right of the kind icon, which sits at (10,37).
		infoLabel = new LabelView(context, 4, 0, 0xffffff);
		infoLabel.setText(buffer.toString());
		infoLabel.baseline = 14;
		infoLabel.paint.setTextSize(infoLabel.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50, 53);
		addView(infoLabel, layoutParams);
	}

	/**
	 * 在父容器中添加展开组的服务器格子，每行三个，Id 从 1 开始递增.
	 * 
	 * @param buttonParent
	 *            父容器
	 */
	private void addSlotViews(AbsoluteLayout buttonParent) {
		// pos is the 0-based index into slotViews and into the group's servers. search is the
		// 1-based cell id, always pos+1.
		int pos = 0, search = 1; // 循环变量
		slotViews = new ImageView[slotCount];
		// Requires slotCount, pageCount and slotItems[selectedGroup] to describe the same group.
		for (int i = 0; i < pageCount; i++) {
			for (int j = 0; j < 3; j++) {
				// Skips the missing cells of the last row. For example, with 7 servers in 3 rows,
				// the last row gets only id 7 at j=0.
				if (search > slotCount) {
					continue;
				}

				// Columns start at x = 10, 108 and 206. Rows start at y = 44 + row*45, below the
				// 38px group header.
				int x = 10 + j * 98; // 当前图片x
				int y = 38 + 6 + i * 45; // 当前图片y

				slotViews[pos] = new ImageView(context);
				StateListDrawable slotDrawable = new StateListDrawable();
				// SELECTED is listed before ENABLED, so the selected cell shows select_1.
				slotDrawable.addState(View.SELECTED_STATE_SET, getResources()
						.getDrawable(R.drawable.select_1));
				slotDrawable.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.select_2));
				slotViews[pos]
						.setBackgroundDrawable(slotDrawable);
				
				// The view id carries the 1-based position of the server in the group.
				slotViews[pos].setId(search);
				slotViews[pos]
						.setOnClickListener(new ItemCellClickListener(this));

				layoutParams = new AbsoluteLayout.LayoutParams(104, 37, x, y);
				buttonParent.addView(slotViews[pos], layoutParams);

				// 设置容器
				ImageView background = new ImageView(context);
				// These returns leave the whole method, so the remaining cells and the final
				// selectOnly call are skipped.
				if (slotItems == null) {
					return;
				}

				if (selectedGroup < 0 || selectedGroup >= slotItems.length) {
					return;
				}
				if (pos < 0 || pos >= slotItems[selectedGroup].length) {
					return;
				}

				// Same kind thresholds as the constructor's icon: 30 and 100.
				byte i2 = slotItems[selectedGroup][pos].kind;

				if (i2 < 30) {
					background.setBackgroundResource(R.drawable.l_1);
				} else if (i2 < 100) {
					background.setBackgroundResource(R.drawable.l_2);
				} else {
					background.setBackgroundResource(R.drawable.l_3);
				}

				// A 50x50 icon overlapping the cell's left edge, 8px above it. The name label
				// starts 40px to the right of it.
				layoutParams = new AbsoluteLayout.LayoutParams(50, 50, x, y - 8);
				buttonParent.addView(background, layoutParams);

				// 设置容器 文字
				LabelView centerLabel = new LabelView(context, 2, 0xffffff, 0x1f0647);
				centerLabel.baseline = 15;
				centerLabel.paint.setTextSize(centerLabel.baseline);
				centerLabel.setText(slotItems[selectedGroup][pos].getName());
				layoutParams = new AbsoluteLayout.LayoutParams(50, 50, x + 40,
						y + 10);
				buttonParent.addView(centerLabel, layoutParams);

				// 容器和容器之间的分隔符
				if (j != 0) {
					ImageView seperator = new ImageView(context);
					seperator.setImageResource(R.drawable.rope_2);
					layoutParams = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - 8,
							y += 4);
					buttonParent.addView(seperator, layoutParams);
				}
				// Counters advance only for cells actually placed.
				search++;
				pos++;
			}
		}
		// Passes the 0-based index of the current server, so that server's cell is highlighted.
		GameUtils.selectOnly(selectedSlot - 1, slotViews);
	}

	// 返回当前服务器在列表中的序号（从 1 开始），无列表时为 -1
	private static int findSelectedIndex() {
		// Returns the 1-based position of the last entry whose id equals GameUtils.serverIndex.
		// For ids {5,9,12} and serverIndex 9 it returns 2. With no match it returns 1, and with no
		// entries it returns -1.
		if (GameUtils.entries == null) {
			return -1;
		}
		int j = 0;
		for (int i = 0; i < GameUtils.entries.length; i++) {
			if (GameUtils.entries[i].id == GameUtils.serverIndex) {
				j = i;
			}
		}
		return j + 1;
	}

	// 当前选中的角色
	public static Actor getCurrentCharacter() {
		// An index at or past the entity count gives null. drawPanel treats null as an empty slot
		// and shows the create button. onTouchAt keeps currentIndex within 0..3.
		return GameView.entities == null ? null : (GameView.currentIndex >= GameView.entities.size() ? null : (Actor) GameView.entities.elementAt(GameView.currentIndex));
	}

	// 析构函数
	@Override
	public final void release() {
		// Drops references to views and bitmaps so the panel stops holding them.
		listScroll = null;
		backButton = null;
		extraButton = null;
		refreshButton = null;
		buttonBackground = null;
		background = null;
		frontSlotBitmap = sideSlotBitmap = backSlotBitmap = emptySlotBitmap = null;
		lockBitmap = null;
		leftArrowBitmap = rightArrowBitmap = deleteBitmap = okBitmap = null;
		leftArrowPressed = rightArrowPressed = deletePressed = okPressed = null;

		leftButtonImage = rightButtonImage = deleteButtonImage = okButtonImage = null;
		textPaint = null;
	}

	// 点击响应方法
	/**
	 * 处理触摸事件.
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 * @param action
	 *            动作
	 */
	@Override
	public final void onTouchAt(float x, float y, byte action) {
		// Action 0 and negative coordinates are ignored. Action 1 only swaps in pressed images.
		// Action 3 performs the button's effect.
		if (action == 0 || x < 0 || y < 0) {
			return;
		}
		// 判断是否碰撞
		Object obj = hitTest(x, y);
		int hit = -1;
		if (obj == null) {
			obj = -1;
		}
		hit = (Integer) obj;
		// A pending action of 3 or 4 overrides the touched button with left or right.
		if (GameView.pendingAction == 3) {
			hit = 5;
		} else if (GameView.pendingAction == 4) {
			hit = 6;
		}

		switch (action) {
		case 1: {
			if (hit == 5) {
				leftButtonImage = leftArrowPressed;
			} else if (hit == 6) {
				rightButtonImage = rightArrowPressed;
			} else if (hit == 7) {
				deleteButtonImage = deletePressed;
			} else if (hit == 8 || hit == 9) {
				okButtonImage = okPressed;
			}
			break;
		}
		case 3: {
			if (hit == 5) {
				// spin and angle change in opposite directions, so angle+spin, the drawn position,
				// is unchanged at first. tick then eases spin to 0, which animates the turn. From
				// angle 0, slot 1 at 90+270 reaches the front, matching currentIndex 1.
				spin += angleStep;
				angle -= angleStep;
				if (angle < 0) {
					angle += 360;
				}
				GameView.currentIndex++; // we are going left, so go up by one
				if (GameView.currentIndex >= 4) { // wrap around if needed
					GameView.currentIndex = 0;
				}
				leftButtonImage = leftArrowBitmap;
			} else if (hit == 6) {
				// angle is not wrapped here. drawPanel reduces every slot position modulo 360.
				// Turning right from 0 gives angle 90, which brings slot 3 (270+90) to the front,
				// matching currentIndex 3.
				spin -= angleStep;
				angle += angleStep;
				GameView.currentIndex--; // we are going right, so go down by one

				if (GameView.currentIndex < 0) { // wrap around if needed
					GameView.currentIndex = 3;
				}
				rightButtonImage = rightArrowBitmap;
			}
			// 删除和登录
			else if (hit == 7) {
				deleteButtonImage = deleteBitmap;
				fireEvent(7);
			} else if (hit == 8) {
				okButtonImage = okBitmap;

				// 决定进入那个服务器
				if (slotItems == null || selectedGroup < 0 || selectedGroup > slotItems.length - 1)
					break;
				if (slotItems[selectedGroup] == null)
					break;
				if (selectedSlot <= 0 || selectedSlot > slotItems[selectedGroup].length)
					break;
				if (slotItems[selectedGroup][selectedSlot - 1] == null)
					break;

				// 记录服务器id selectedSlot - 1 为选中的服务器索引位置
				short i = slotItems[selectedGroup][selectedSlot - 1].id;
				// Stores the chosen id in serverIndex before the lookup. A missing entry shows an
				// error that includes that id.
				NameInfo pair = GameUtils.findEntry(GameUtils.serverIndex = i);
				if (pair == null) {
					GameView.showItemDialog(GameUtils.getText(R.string.ERROR), GameUtils
							.getText(R.string.ERROR)
							+ ":" + GameUtils.serverIndex);
					break;
				}

				// Protocol 1 takes the entry's tag as a socket URL. Any other version takes its
				// hint as the server URL.
				if (GameUtils.protocolVersion == 1) {
					GameView.socketUrl = pair.tag;
				} else {
					GameView.serverUrl = pair.hint;
				}

				// 保存游戏位
				GameUtils.saveGameState();
				GameUtils.saveWappayData();

				// The choice list starts with LOGIN under an empty key. It then adds one "switch
				// role list" entry per extra key, skipping null and the login-token key. values
				// and keys stay parallel.
				if (ServerProtocol.extraParams != null) {
					// 有切换角色列表时显示切换
					Vector values = new Vector();
					Vector keys = new Vector();

					values.addElement(GameUtils.getText(R.string.LOGIN));
					
					keys.addElement("");

					Enumeration enu = ServerProtocol.extraParams.keys();
					int i2 = 0;

					while (enu.hasMoreElements()) {
						String key = (String) enu.nextElement();
						if (key == null || key.equals(ServerProtocol.loginToken)) {
							continue;
						}

						String tmp = (String) ServerProtocol.extraParams.get(key);
						tmp = UiText.changeTo + GameUtils.wrapColor(tmp, 255) + UiText.listOfRoles;
						values.addElement(tmp);
						keys.addElement(key);

						i2++;
					}

					// No extra keys besides the login token means there is nothing to choose, so
					// login fires directly.
					if (i2 == 0) {
						fireEvent(8);

						break;
					}
					String[] result = new String[values.size()];
					values.copyInto(result);
					// Sized from values, which equals keys' size because every add went to both.
					String[] keyArray = new String[values.size()];
					keys.copyInto(keyArray);
					SelectionDialog selectionDialog = SelectionDialog.create(
							context, (short) 238, result, true, UiText.roin, null);
					if (selectionDialog != null) {
						selectionDialog.setOwner(MainActivity.instance);
						selectionDialog.setItems(keyArray);
						selectionDialog.setActor(getCurrentCharacter());
						// Handed to GameView.dialogHandler as message 50 instead of being shown
						// directly.
						Message message = GameView.dialogHandler.obtainMessage(50,
								selectionDialog);
						GameView.dialogHandler.sendMessage(message);
					}
				}

			} else if (hit == 9) {
				okButtonImage = okBitmap;
				fireEvent(9);
			}
			// 清除选择区域
			hitAreas.clear();
			break;
		}
			
		default:
			break;
		}
	}

	/**
	 * 绘制角色转盘、选中角色的信息与操作按钮.
	 *
	 * @param canvas
	 *            画布
	 * @param i
	 *            x坐标
	 * @param j
	 *            y坐标
	 * @param paint
	 *            画笔
	 */
	@Override
	public final void drawPanel(Canvas canvas, int i, int j, Paint paint) {
		// Drawn below the 76px of header strips.
		if (background != null) {
			canvas.drawBitmap(background, (float) 0, (float) 76, null);
		}
		// The unloaded branch shows the lock and a prompt and adds no hit areas.
		if (!loaded) {

			canvas.drawBitmap(lockBitmap, (float) 140,
					(float) 190, null);

			// 画提示文字
			
			paint.setTextSize(20);
			Screen.drawString(canvas, 0, 0xffffff,
					UiText.charListSelectServer, 95, 150, paint,4);

		} else {
			// Draw the four spinning character slots around the carousel.
			int currentPosition = angle + spin, selX = 0, selY = 0;
			Actor selected = null;
			int posX = 0, posY = 0;
			Actor child = null;

			// Slot idx sits at slotAngles[idx] + angle + spin. The sum is reduced modulo 360 and
			// lifted by 360 when negative, since spin and angle can go below zero or past 360. For
			// example, slot 2 with angle 270 gives 450 % 360 = 90, a side pose.
			for (int idx = 0; idx < slotAngles.length; idx++) {
				currentPosition = slotAngles[idx] + angle + spin;
				currentPosition %= 360;
				if (currentPosition < 0) {
					currentPosition += 360;
				}

				// Places the slot on an ellipse around (161,168) with radii 110 and 38. The shift
				// drops the 10 fractional bits of the table values. At 0 the slot is lowest
				// (front), and at 180 it is highest.
				selX = centerX + ((GameUtils.sinOf(currentPosition) * radiusX) >> 10);
				selY = centerY + ((GameUtils.cosOf(currentPosition) * radiusY) >> 10);
				child = null;
				// Slots beyond the number of entities stay empty.
				if (GameView.entities != null && idx < GameView.entities.size()) {
					child = (Actor) GameView.entities.elementAt(idx);
				}

				//根据旋转角度选择槽图
				Bitmap slotBitmap = null;
				//正面
				if (currentPosition == 0) {
					slotBitmap = frontSlotBitmap;
				} else if (currentPosition >= 135 && currentPosition <= 225) {
					slotBitmap = backSlotBitmap; //背面
				} else {
					slotBitmap = sideSlotBitmap; //侧面
				}
				//画槽
				canvas.drawBitmap(slotBitmap, (float) (selX - slotBitmap.getWidth() / 2),
						(float) (selY - slotBitmap.getHeight() / 2), null);
				// The empty marker sits with its bottom at the slot center, while the slot base is
				// centered on it.
				if (child == null) {
					//无角色
					canvas.drawBitmap(emptySlotBitmap, (float) (selX - emptySlotBitmap.getWidth() / 2),
							(float) (selY - emptySlotBitmap.getHeight()), null);
				} else if (child.activeSprite != null) {
					//绘制角色
					child.activeSprite.nextFrame();
					// The sprite advances one frame per draw, so animation speed follows the frame
					// rate.
					child.activeSprite.draw(canvas, selX, selY, paint);
				}

				// Records the screen position of the slot that currentIndex points at, for the
				// info text.
				if (child != null && idx == GameView.currentIndex) {
					selected = child;
					posX = selX;
					posY = selY;
				}
			}

			// Name and details appear only once the rotation has settled, so the text does not
			// trail a moving slot.
			if (selected != null && spin == 0) {
				paint.setTextSize(15);
				int width = Screen.textWidth(selected.nameKey, paint); // 全文
				Screen.drawString(canvas, 0, 0xffffff,
						selected.nameKey, posX
								- width / 2, posY + 18, paint,2);
				
				// 如果你选中了，现实角色的信息
				String race, gender, job;
				// Race falls back to "--" when the index is out of range. Gender and job are
				// indexed directly, so state and subIndex must be valid indexes.
				if (selected.sideIndex >= 0 && selected.sideIndex < GameUtils.raceNames.length) {
					race = GameUtils.raceNames[selected.sideIndex];
				} else {
					race = "--";
				}
				gender = GameUtils.genderNames[selected.state];
				job = GameUtils.getText(GameUtils.jobTextIds[selected.subIndex]);
				width = Screen.textWidth(race + " " + gender + " " + job, paint);
				Screen.drawString(canvas, 0, 0xffffff,
						race + " " + gender + " " + job, posX
								- width / 2, posY - 55, paint,2);
				// The level sits 20px above the race line, shifted left by 2/5 of the front slot
				// width.
				Screen.drawString(canvas, 0, 0xffffff,
						"Lv" + (int) selected.tagByte, posX
								- frontSlotBitmap.getWidth() * 2 / 5, posY
								- 55 - 20, paint,2);
			}

			// 画按钮 把按钮的 范围加进list
			if (leftButtonImage != null) {
				// 左边箭头（20,175）
				canvas.drawBitmap(leftButtonImage, (float) 20, (float) 175, null);

				// Key 5: left arrow at (20,175), sized from the current bitmap, pressed or normal.
				Integer x = new Integer(5);
				int width = leftButtonImage.getWidth();
				int height = leftButtonImage.getHeight();

				HitRect hitRect = new HitRect(20, 175, width, height);
				hitAreas.put(x, hitRect);
			}
			if (rightButtonImage != null) {
				// 右边箭头（254,175）
				canvas.drawBitmap(rightButtonImage, (float) 254, (float) 175, null);

				// Key 6: right arrow at (254,175).
				Integer x = new Integer(6);
				int width = rightButtonImage.getWidth();
				int height = rightButtonImage.getHeight();

				HitRect hitRect = new HitRect(254, 175, width, height);
				hitAreas.put(x, hitRect);
			}

			// An empty selected slot offers only create, key 9. An occupied slot offers delete (7)
			// and login (8), and login shares create's rectangle.
			Actor currentActor = getCurrentCharacter();
			paint.setTextSize(14);
			if (currentActor == null) {
				// 创建
				canvas.drawBitmap(okButtonImage, (float) 190, (float) 221, null);
				Integer x = new Integer(9);
				int width = okButtonImage.getWidth();
				int height = okButtonImage.getHeight();
				HitRect hitRect = new HitRect(190, 221, width, height);
				hitAreas.put(x, hitRect);
				
				Screen.drawString(canvas, 0, 0xBFDD00,
						UiText.charListCreatRole, 226, 248, paint, 2);
			} else {
				// 删除
				canvas.drawBitmap(deleteButtonImage, (float) 60, (float) 223, null);
				Integer x = new Integer(7);
				int width = deleteButtonImage.getWidth();
				int height = deleteButtonImage.getHeight();
				HitRect hitRect = new HitRect(60, 223, width, height);
				hitAreas.put(x, hitRect);

				// 登录
				canvas.drawBitmap(okButtonImage, (float) 190, (float) 221, null);

				Integer x2 = new Integer(8);
				int width2 = okButtonImage.getWidth();
				int height2 = okButtonImage.getHeight();
				HitRect hitRect2 = new HitRect(190, 221, width2, height2);
				hitAreas.put(x2, hitRect2);

				
				Screen.drawString(canvas, 0, 0xF9B207,
						UiText.charListDeleRole, 97, 248, paint,2);

				
				Screen.drawString(canvas, 0, 0xBFDD00,
						UiText.charListInGame, 226, 248, paint, 2);
			}

		}

	}

	/**
	 * Not loaded: replaces any old hint button with a 215x60 button at the bottom-right and
	 * shortens the list by 60px so the hint does not cover it. Loaded: removes the hint from this
	 * view and restores the full list height.
	 */
	public final void updateHint(AbsoluteLayout desktopView) {
		if (desktopView == null) {
			return;
		}
		if(!loaded) {
			if(hintButton != null) {
				desktopView.removeView(hintButton);
			}
			hintButton = new LabelButton(context);
			hintButton.setOnClickListener(
					new ConfirmClickListener8(this));
			
			hintButton.addItem(10, 25, UiText.textNoServerList, 3, 0xffffff, 0, 12, false);
			hintButton.setBackgroundResource(R.drawable.nine_hint_download);
			layoutParams = new AbsoluteLayout.LayoutParams(314,
					Screen.height - 283 - 60, 3, 283);
			if(listScroll != null) {
				listScroll.setLayoutParams(layoutParams);
			}
			
			layoutParams = new AbsoluteLayout.LayoutParams(215, 60, Screen.width - 215,
					Screen.height - 60);
			desktopView.addView(hintButton, layoutParams);
			
			
		} else {
			if(hintButton != null) {
				removeView(hintButton);
			}
			
			layoutParams = new AbsoluteLayout.LayoutParams(314,
					Screen.height - 283, 3, 283);
			if(listScroll != null) {
				listScroll.setLayoutParams(layoutParams);
			}
		}
	}

	// 设置列表是否已加载
	public final void setLoaded(boolean v) {
		// Only sets the flag. drawPanel reads it on its next frame, and updateHint reads it when
		// next called.
		loaded = v;
	}

	// 返回服务器组名字
	public final String getTitle(int index) {
		// Returns an empty string when there are no titles or the index is out of range. For
		// example, getTitle(-1) returns "".
		return titles == null ? ("")
				: ((index < 0 || index >= titles.length) ? ("") : titles[index]);
	}

	// Eases the remaining rotation offset back toward 0.
	@Override
	public final void tick() {
		// Each tick removes a sixth of the remaining spin, truncated. Once that step is 1 or less,
		// spin snaps to 0. From 90: 75, 63, 53, 45, 38, 32, 27, 23, 20, 17, 15, 13, 11, then 0,
		// fourteen ticks. Negative spin behaves the same way with the signs reversed.
		if (spin != 0) {
			int temp = -spin;
			temp /= 6;
			if (Math.abs(temp) <= 1) {
				spin = 0;
			} else {
				spin += temp;
			}
		}
	}
	
	// 从服务器名列表初始化数据
	public final void initData() {
		// Without server names nothing is reset, and itemCount keeps its earlier value (0 on first
		// use). Otherwise it collapses every group and sets listHeight to 0.
		if (GameUtils.serverNames != null) {
			titles = GameUtils.serverNames;
			itemCount = titles.length;
			selectedGroup = -1;
			selectedSlot = findSelectedIndex();
			listHeight = 0;
			
			paint = new Paint();
		}
	}

	/**
	 * 重建服务器列表：选中的组置顶并展开，其余各组依次排在展开区域之后，每行高 38.
	 */
	public final void rebuildList() {
		// A ScrollView accepts only one direct child, so the old pane must go before the new one
		// is added.
		if (listScroll.getChildCount() > 0) {
			listScroll.removeAllViews();
		}

		AbsoluteLayout pane = new AbsoluteLayout(context);
		int y = 0; // 设置被展开的区域
		// The expanded group takes the top row, with its cells below it. The other groups follow
		// in order from listHeight+38. For example, with listHeight 140 they start at 178, then
		// 216, and so on.
		if (selectedGroup >= 0) {
			y = listHeight+ 38;
		}

		for (int i = 0; i < itemCount; i++) {
			ImageView checkBox = new ImageView(context);

			LabelButton title = new LabelButton(context);
			title.setId(i);
			// The row's id is the group index.
			title.setOnClickListener(new ToggleSlotClickListener(this));
			title.addItem(30, 25, getTitle(i), 3, 0xffffff, 0, 16, true);
			int rowY;
			int nextY;
			if (selectedGroup == i) {
				checkBox.setImageResource(R.drawable.hide_1);
				title.setBackgroundResource(R.drawable.list_1_2);
				// Cells are added to the same pane and positioned under the top header row.
				addSlotViews(pane);
				rowY = 0;
				// The expanded row is at the top, so the running y is left where the other groups
				// start.
				nextY = y;
			} else {
				checkBox.setImageResource(R.drawable.show_1);
				title.setBackgroundResource(R.drawable.list_1_1);
				rowY = y;
				nextY = y + 38; // no expand
			}

			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, rowY);
			pane.addView(title, layoutParams); // 标题点击区域

			// The expand/collapse icon sits 8px below the row top at x=287.
			rowY += 8;
			layoutParams = new AbsoluteLayout.LayoutParams(17, 17, 287, rowY);
			pane.addView(checkBox, layoutParams); // 标题小图标
			y = nextY;
		}

		// The pane becomes the scroll view's single child.
		listScroll.addView(pane);
	}


}
