/*
 * Builds a full-screen mission dialog out of absolutely positioned Android views, in one of two
 * forms. One form is driven by an EventData node, whose child labels decide which of four action
 * buttons appear next to the mission text and rewards. The other is built straight from a Mission
 * and offers a route or transfer button plus a close button. Both constructors add a full-screen
 * backdrop first, then a panel, a title, an NPC or player portrait and the buttons, and give each
 * clickable view the same EventClickListener. Static helpers act on a given instance: searchPath
 * and transferToMission start movement or accept the mission and then call dismiss,
 * showTransferConfirm posts a confirmation dialog, and showItemInfo opens a reward popup that
 * onInterceptTouchEvent closes on a tap outside it. State is shared through static fields, so
 * setAwardItems must run before the event constructor, and dismiss clears that state through
 * onShow.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.EventData;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.NPC;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 任务领取界面
 */
public class EventMissionView extends TableView {
	/**
	 * These four labels are resolved once, when the class is first initialized. The event
	 * constructor and switchEvent compare EventData child labels against them with equals, so a
	 * child only produces a button when its label text matches one of these strings exactly.
	 */
	public static final String acceptLabel = Common.getString(R.string.ACCEPT);
	public static final String searchPathLabel = Common.getString(R.string.MISSION_ACCEPT_SEARCH_PATH);
	public static final String transferLabel = Common.getString(R.string.MISSION_ACCEPT_TRANSFER);
	public static final String refuseLabel = Common.getString(R.string.REFUSE);
	/**
	 * Static flag that is shared by every instance. open sets it to true, onShow sets it back to
	 * false, and isClosed reports it.
	 */
	private static boolean closed = false;
	/**
	 * Static code that open sets to 543 and onShow resets to 0. getResultCode hands the current
	 * value to callers.
	 */
	private static int resultCode = 0;

	/**
	 * Reward items used by addMissionDetails. They are indexed by the same position as the rows
	 * returned by EventData.getAwardTargets, so element i must belong to target row i.
	 */
	private static Vector awardItems; // 奖励
	/**
	 * The event node currently on screen. It is static, so switchEvent can walk it down one level
	 * without holding a view, and onShow sets it back to null.
	 */
	static EventData currentEvent; // 当前事件
	ImageView backgroundView2;
	/**
	 * Field initializers run after the super constructor returns, so this takes whatever value
	 * ViewDraw.centerY holds at that moment.
	 */
	int contentHeight2 = ViewDraw.centerY;
	/**
	 * Sizes in this class are designed against a 320-pixel-wide screen and scaled by screenWidth /
	 * 320. For example, on a 640-pixel-wide screen this gap becomes 640 * 75 / 320 = 150.
	 */
	int titleGap = ViewDraw.screenWidth * 75 / 320;
	int popupWidth = ViewDraw.screenWidth * 2 / 3;
	/**
	 * showItemInfo uses two thirds of this value as the popup height. At a screen height of 480
	 * that gives 320 * 2 / 3 = 213.
	 */
	int popupHeight = ViewDraw.screenHeight * 2 / 3;
	/**
	 * A single listener is shared by every clickable child. It has to exist before initBackground
	 * and the buttons are created, because each view keeps the reference it was given at
	 * setOnClickListener time.
	 */
	EventClickListener clickListener = null;
	/**
	 * This is non-null only while an item popup is attached. onInterceptTouchEvent removes the
	 * popup and sets this back to null.
	 */
	LinearLayout popupLayout = null;
	/**
	 * Scratch layout parameters, reassigned before each addView call in the constructors, in
	 * initBackground and in showItemInfo.
	 */
	AbsoluteLayout.LayoutParams layoutParams2 = null;
	Mission mission;
	/**
	 * Set to this only when a constructor gets past its early return. dismiss and
	 * onInterceptTouchEvent do nothing with it while it is null.
	 */
	EventMissionView currentView;
	GameSprite npcSprite;

	/**
	 * 按事件数据显示
	 * 
	 * @param context
	 * @param data
	 * @param gameSp
	 * @param missionID
	 * @param person
	 */
	public EventMissionView(Context context, EventData data, short gameSp,
			short missionID, short person) {
		// Event-driven form. If the mission id does not resolve, the data is null, or there is no
		// current map, the constructor returns right after super, and the view is left with no
		// children and no listener.
		super(context, gameSp);
		mission = World.getMission(missionID);
		if (mission == null || data == null || World.currentMap == null) {
			return;
		}

		// A missing NPC simply leaves npcSprite null, and the portrait step further down is then
		// skipped.
		NPC npc = World.currentMap.getNpc(person);
		if (npc != null) {
			npcSprite = GameSprite.create(npc.equipBitsLow);
			if (npcSprite != null) {
				npcSprite.setActive(true);
				if (npcSprite.animId == 5166) {
					npcSprite.offsetY -= 22;
				}
			}
		}

		// Stored statically before any buttons exist, so that a later switchEvent call finds the
		// node this dialog was built from.
		currentEvent = data;

		currentView = this;

		// Must come before initBackground, which attaches clickListener to the backdrop, and
		// before the buttons are built. Otherwise those views would hold a null listener.
		clickListener = new EventClickListener(this);

		//背景
		initBackground(context);

		// The panel is fullWidth wide and horizontally centred, because startX = centerX -
		// fullWidth / 2. Its height is the screen height minus 100 scaled units.
		int width = MessageTableMix.fullWidth;
		int height = ViewDraw.screenHeight - ViewDraw.screenWidth * 100 / 320;
		int startX = ViewDraw.centerX - MessageTableMix.fullWidth / 2;
		int startY = MessageTableMix.rowHeight;

		int startYBg = contentHeight2 + titleGap;

		// 大背景
		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setBackgroundResource(R.drawable.bg_daily_1);
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		// The panel's top edge sits 55 scaled units down. On a 320-wide screen that is 55 pixels;
		// at 480 it is 82.
		layoutParams2 = new AbsoluteLayout.LayoutParams(width, height, startX,
				ViewDraw.screenWidth * 55 / 320);
		addView(innerLayout, layoutParams2);

		// The portrait is scaled by screenWidth / 320. Its y position subtracts the unscaled
		// bitmap height from screenHeight / 7.
		if (npcSprite != null) {
			ImageView npcImage = new ImageView(context);

			Bitmap bitmap = ViewDraw.spriteToBitmap(npcSprite);
			if (bitmap != null) {
				npcImage.setImageBitmap(bitmap);

				layoutParams2 = new AbsoluteLayout.LayoutParams(bitmap
						.getWidth()
						* ViewDraw.screenWidth / 320, bitmap.getHeight() * ViewDraw.screenWidth
						/ 320, ViewDraw.screenWidth / 9, ViewDraw.screenHeight / 7 - bitmap.getHeight());
				addView(npcImage, layoutParams2);
			}
		}

		// 标题
		BorderTextView itemsTitleTextView = new BorderTextView(context,
				3, Color.BLACK, Color.WHITE);
		itemsTitleTextView.setBorderText(mission.name);
		itemsTitleTextView.setBorderTextSize(Common.titleTextSize);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		int tw, th;
		// Used to centre the title: its x is centerX - tw / 2. For example, with centerX 240 and a
		// title 100 pixels wide, the title starts at x = 190.
		tw = ViewDraw.getTextWidth(mission.name, paint);
		th = ViewDraw.getTextHeight(mission.name, paint);
		layoutParams2 = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX
						- tw / 2, ViewDraw.screenWidth * 68 / 320);
		addView(itemsTitleTextView, layoutParams2);

		// 任务事件
		int sclLayHeight = ViewDraw.centerY - startY + MessageTableMix.tinyPadding;

		// This upper scroll area holds the mission text, targets and rewards, which
		// addMissionDetails fills. Its height is contentHeight2 - 20.
		ScrollView sclTitleLayout = new ScrollView(context);
		sclTitleLayout.setHorizontalScrollBarEnabled(false);
		sclTitleLayout.setVerticalScrollBarEnabled(false);
		sclTitleLayout.setBackgroundResource(R.drawable.bg_daily_2);
		sclTitleLayout.setId(19);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, contentHeight2 - 20);
		params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 12 / 320,
				ViewDraw.screenWidth * 7 / 320);
		innerLayout.addView(sclTitleLayout, params);

		addMissionDetails(context, sclTitleLayout);

		// 小背景
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		// The lower scroll area holds the action buttons. It is half of centerY tall (the shift
		// right by 1 halves it), so a long list of buttons scrolls instead of growing the panel.
		innerLayout.addView(scrollView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, ViewDraw.centerY >> 1));

		// 任务菜单
		LinearLayout missionLayout = new LinearLayout(context);
		missionLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(missionLayout);

		int backgroundID = R.drawable.button_daily_1;
		int backgroundID2 = R.drawable.button_daily_2;

		// Each flag is set when any child carries the matching label. A duplicate label just sets
		// the same flag again, so no button is ever created twice.
		boolean needAccept = false;
		boolean needSearchPath = false;
		boolean needTransfer = false;
		boolean needReject = false;

		// Children are matched in any order, but the buttons below are always added in the fixed
		// order search path, transfer, accept, refuse. Children whose label is null or unknown are
		// ignored.
		if (currentEvent != null && (currentEvent.children != null)) {
			EventData d;

			for (int i = 0, size = currentEvent.children.size(); i < size; ++i) {
				d = (EventData) currentEvent.children.elementAt(i);
				if (d != null && d.label != null) {
					if (acceptLabel.equals(d.label)) {
						needAccept = true;
					} else if (searchPathLabel.equals(d.label)) {
						needSearchPath = true;
					} else if (transferLabel.equals(d.label)) {
						needTransfer = true;
					} else if (refuseLabel.equals(d.label)) {
						needReject = true;
					}
				}
			}
		}

		if (needSearchPath) {
			// The pressed state is added before the plain enabled state because a
			// StateListDrawable uses the first entry that matches. Reversing the order would make
			// the pressed image never show.
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(new int[] { android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setText(searchPathLabel);
			item.setTextColor(Color.RED);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			// The same listener serves every button, so the id (14 here; 15, 13 and 16 for the
			// others) is the only thing that tells these buttons apart.
			item.setId(14);
			item.setBackgroundDrawable(btnBackground);
			item.setOnClickListener(clickListener);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 2 / 320, ViewDraw.screenWidth * 12 / 320, 0);
			missionLayout.addView(item, params);
		}

		if (needTransfer) {
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(new int[] { android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setBackgroundDrawable(btnBackground);
			item.setId(15);
			item.setOnClickListener(clickListener);
			item.setText(transferLabel);
			item.setTextColor(Color.RED);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
			missionLayout.addView(item, params);
		}

		// 接受
		if (needAccept) {
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(new int[] { android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setText(acceptLabel);
			item.setTextColor(Color.BLACK);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			item.setId(13);
			item.setBackgroundDrawable(btnBackground);
			item.setOnClickListener(clickListener);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
			missionLayout.addView(item, params);
		}

		// 拒绝
		if (needReject) {
			// The refuse button is the last one that can appear, which is why only its margins
			// include a bottom gap below the list.
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed, android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(new int[] { android.R.attr.state_enabled },
					getResources().getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setText(refuseLabel);
			item.setTextColor(Color.BLACK);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			item.setId(16);
			item.setBackgroundDrawable(btnBackground);
			item.setOnClickListener(clickListener);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320);
			missionLayout.addView(item, params);
		}
	}

	/**
	 * 手动显示
	 * 
	 * @param context
	 * @param gameSp
	 * @param mission
	 * @param npcSpriteID
	 */
	public EventMissionView(Context context, short gameSp, Mission mission,
			short npcSpriteID) {
		// Manual form, built from a Mission object with no event node. It returns early, leaving
		// no children, when either the mission or the current map is null.
		super(context, gameSp);

		if (mission == null || World.currentMap == null) {
			return;
		}

		this.mission = mission;

		currentView = this;

		// 特殊处理：如果找不到NPC，显示玩家的形象
		NPC npc = World.currentMap.getNpc(npcSpriteID);
		// When there is no NPC with this id, the player's own sprite is used as the portrait
		// instead. If the NPC exists but its sprite cannot be created, no portrait is shown.
		if (npc != null) {
			npcSprite = GameSprite.create(npc.equipBitsLow);
			if (npcSprite != null) {
				npcSprite.setActive(true);
				if (npcSprite.animId == 5166) {
					npcSprite.offsetY -= 22;
				}
			}
		}
		if (npc == null && World.player != null) {
			npcSprite = GameSprite.create(World.player.equipBitsLow);
			if (npcSprite != null) {
				npcSprite.setActive(true);
			}
		}

		// At most one of these two ends up true, because the transfer check only runs when isGoto
		// stayed false. The dialog therefore shows either a search-path button or a transfer
		// button, never both.
		boolean isGoto = false;
		boolean isTransfer = false;
		// 有出发点时检查出发点，否则检查任务目标
		if (mission.hasStartPoint()) {
			// For a mission with a start point, a walking route is offered when Mission.isNpcOwner
			// accepts it. Otherwise the target area is checked with isAreaMatch.
			if (Mission.isNpcOwner(mission)) {
				isGoto = true;
			}
		} else {
			if (Mission.isAreaMatch(mission)) {
				isGoto = true;
			}
		}

		// 隐藏任务开始
		if (!isGoto && mission.hidden) {
			// Hidden missions always get the search-path button, whatever the checks above
			// returned.
			isGoto = true;
		}

		if (!isGoto) {
			if (mission.hasStartPoint()) {
				isTransfer = Mission.isForeignNpc(mission);
			} else {
				isTransfer = Mission.isOtherArea(mission);
			}
		}

		// Created here, before initBackground, for the same ordering reason as in the event
		// constructor.
		clickListener = new EventClickListener(this);

		//背景
		initBackground(context);

		int width = MessageTableMix.fullWidth;
		int height = MessageTableMix.rowHeight;
		int startX = ViewDraw.centerX - MessageTableMix.fullWidth / 2;

		// 内容总高度
		int startYBg = contentHeight2;
		// The layout is taller when an action button exists. Without one, startYBg =
		// contentHeight2. With one, it is rowHeight + contentHeight2 + titleGap; at width 320 and
		// centerY 240 that is rowHeight + 315.
		if (isGoto || isTransfer) {
			startYBg = height + contentHeight2 + titleGap;
		}
		// The panel is centred vertically on centerY, so its top is centerY - startYBg / 2.
		// startYScl lies one row below that top. Example: startYBg 240 with centerY 240 puts the
		// top at 120.
		int startYScl = ViewDraw.centerY - startYBg / 2 + height;

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_1);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutParams2 = new AbsoluteLayout.LayoutParams( width, ViewDraw.screenHeight - ViewDraw.screenWidth * 100 / 320, startX, ViewDraw.centerY - startYBg / 2);
		addView(layout, layoutParams2);

		//标题
		BorderTextView itemsTitleTextView = new BorderTextView(context, 3, Color.BLACK, Color.WHITE);
		itemsTitleTextView.setBorderText(mission.name);
		itemsTitleTextView.setBorderTextSize(Common.titleTextSize);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		int tw, th;
		tw = ViewDraw.getTextWidth(mission.name, paint);
		th = ViewDraw.getTextHeight(mission.name, paint);
		// The title's y is centerY - (startYBg - th) / 2, which places it within the panel's top
		// band, half of the text height below the panel's top edge.
		layoutParams2 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - tw / 2, ViewDraw.centerY - (startYBg - th) / 2);
		addView(itemsTitleTextView, layoutParams2);

		//NPC头像
		if (npcSprite != null) {
			ImageView npcImage = new ImageView(context);

			Bitmap bitmap = ViewDraw.spriteToBitmap(npcSprite);
			if (bitmap != null) {
				npcImage.setImageBitmap(bitmap);

				// The portrait's bottom edge ends 10 scaled units above startYScl, so it stands on
				// top of the text area. Its left edge is 16 scaled units inside the panel.
				layoutParams2 = new AbsoluteLayout.LayoutParams(
						bitmap.getWidth() * ViewDraw.screenWidth / 320,
						bitmap.getHeight() * ViewDraw.screenWidth / 320,
						startX + ViewDraw.screenWidth * 16 / 320, startYScl - ViewDraw.screenWidth * 10 / 320
								- bitmap.getHeight() * ViewDraw.screenWidth / 320
								);
				addView(npcImage, layoutParams2);
			}
		}

		// 任务事件
		ScrollView sclTitleLayout = new ScrollView(context);
		sclTitleLayout.setVerticalScrollBarEnabled(false);
		sclTitleLayout.setHorizontalScrollBarEnabled(false);
		sclTitleLayout.setBackgroundResource(R.drawable.bg_daily_2);
		LinearLayout.LayoutParams params;
		// When there is no action button, the text area fills the panel; otherwise it leaves room
		// for the button list below it.
		if (isGoto || isTransfer) {
			params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, contentHeight2 - ViewDraw.screenWidth * 20 / 320);
		} else {
			params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		} 
		params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 12 / 320,
				ViewDraw.screenWidth * 7 / 320);
		layout.addView(sclTitleLayout, params);

		LinearLayout sclLayout = new LinearLayout(context);
		sclLayout.setOrientation(LinearLayout.VERTICAL);		
		sclTitleLayout.addView(sclLayout);
		
		if (mission.hasTargets()) {
			TextView targetTitle = new TextView(context);
			targetTitle.setText(Html.fromHtml(Common.colorText("●"
					+ Common.getString(R.string.TARGET), 0xff0000)));
			targetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			targetTitle.setTextColor(Color.BLACK);
			targetTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.choice_0, 0);
			targetTitle.setSingleLine();
			targetTitle.setCompoundDrawablePadding(ViewDraw.screenWidth * 6 / 320);
			targetTitle.setGravity(Gravity.BOTTOM);

			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ViewDraw.screenWidth * 4 / 320, 0, 0);
			sclLayout.addView(targetTitle, params);
			StringBuilder sb = new StringBuilder();
			// Up to three targets are appended, and each is included only when its id is positive.
			// If all three ids are 0 or less, the target text is empty but the heading still
			// appears.
			if (mission.firstTargetId > 0) {
				sb.append(Mission.formatTarget(mission.firstTargetId,
						mission.firstTargetName, mission.firstTargetDone,
						mission.firstTargetCount, World.player));
			}
			if (mission.secondTargetId > 0) {
				sb.append(Mission.formatTarget(mission.secondTargetId,
						mission.secondTargetName, mission.secondTargetDone,
						mission.secondTargetCount, World.player));
			}
			if (mission.thirdTargetId > 0) {
				sb.append(Mission.formatTarget(mission.thirdTargetId,
						mission.thirdTargetName, mission.thirdTargetDone,
						mission.thirdTargetCount, World.player));
			}
			TextView targetTextView = new TextView(context);
			targetTextView.setText(Html.fromHtml(Common.toHtml(sb.toString())));
			targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			targetTextView.setTextColor(Color.BLACK);

			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
			sclLayout.addView(targetTextView, params);
		}

		// 任务菜单
		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		layout.addView(scrollView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout missionLayout = new LinearLayout(context);
		missionLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(missionLayout);

		int backgroundID = R.drawable.button_daily_1;
		int backgroundID2 = R.drawable.button_daily_2;

		// Button ids 11, 12 and 10 distinguish search path, transfer and close for the shared
		// listener.
		if (isGoto) {
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, getResources()
					.getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(
					new int[] { android.R.attr.state_enabled }, getResources()
							.getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setText(Common.getString(R.string.MISSION_SEARCH_PATH));
			item.setTextColor(Color.BLACK);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			item.setId(11);
			item.setBackgroundDrawable(btnBackground);
			item.setOnClickListener(clickListener);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320,
					0);
			missionLayout.addView(item, params);
		}

		if (isTransfer) {
			StateListDrawable btnBackground = new StateListDrawable();
			btnBackground.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, getResources()
					.getDrawable(backgroundID2)); // 按住的背景图片
			btnBackground.addState(
					new int[] { android.R.attr.state_enabled }, getResources()
							.getDrawable(backgroundID)); // 默认的背景图片

			Button item = new Button(context);
			item.setBackgroundDrawable(btnBackground);
			item.setId(12);
			item.setOnClickListener(clickListener);
			item.setText(Common.getString(R.string.MISSION_TRANSFER));
			item.setTextColor(Color.BLACK);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320,
					0);
			missionLayout.addView(item, params);
		}

		// 关闭
		StateListDrawable btnBackground = new StateListDrawable();
		// The close button is added unconditionally, so the manual form always has a way out even
		// when neither action button appears.
		btnBackground.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, getResources().getDrawable(
				backgroundID2)); // 按住的背景图片
		btnBackground.addState(new int[] { android.R.attr.state_enabled },
				getResources().getDrawable(backgroundID)); // 默认的背景图片

		Button item = new Button(context);
		item.setText(Common.getString(R.string.CLOSE));
		item.setTextColor(Color.BLACK);
		item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		item.setId(10);
		item.setBackgroundDrawable(btnBackground);
		item.setOnClickListener(clickListener);

		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 12 / 320, 0);
		missionLayout.addView(item, params);
	}

	/**
	 * Adds one reward row to missionLayout: an icon showing num, next to the underlined objective
	 * name. Both the icon and the name carry the Item as their tag and share the listener, so a
	 * tap on either can reach showItemInfo with that item.
	 */
	private void addAwardRow(Context context, LinearLayout missionLayout,
			Item item, String targetName, int num) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
		missionLayout.addView(layout, params);

		IconImageView_MMO2 view = new IconImageView_MMO2(context,
				num, true, false);
		view.setBackgroundResource(Common.getIconResource(item.sortOrder, item.grade));
		view.setTag(item);
		view.setOnClickListener(clickListener);
		layout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView textItem = new TextView(context);
		textItem.setText(targetName);
		textItem.setTextColor(Color.BLACK);
		textItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
		textItem.getPaint().setUnderlineText(true);
		textItem.setGravity(Gravity.BOTTOM);
		textItem.setTag(item);
		textItem.setOnClickListener(clickListener);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		params.setMargins(ViewDraw.screenWidth * 10 / 320, 0, 0, 0);
		layout.addView(textItem, params);
	}

	/**
	 * Fills the upper scroll area with four parts in order: the dialog text when it is non-empty,
	 * the targets, the experience and coin rewards, and then the item rewards. It reads mission
	 * and the static awardItems, so both must be set before the event constructor calls this.
	 */
	private void addMissionDetails(Context context, ScrollView sclTitleLayout) {
		LinearLayout sclLayout = new LinearLayout(context);
		sclLayout.setOrientation(LinearLayout.VERTICAL);
		sclTitleLayout.addView(sclLayout);

		if (mission.dialogText != null && !"".equals(mission.dialogText)) {
			// 任务文字
			TextView thisTxt = new TextView(context);
			thisTxt.setText(Html.fromHtml(Common
					.toHtml(mission.dialogText)));
			thisTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			thisTxt.setTextColor(Color.BLACK);

			sclLayout.addView(thisTxt);
		}
		// 执行目标
		LinearLayout.LayoutParams params;
		// Same target listing as the manual form, but with bold heading text and a smaller body
		// size.
		if (mission.hasTargets()) {
			TextView targetTitle = new TextView(context);
			targetTitle.setText(Html.fromHtml(Common.colorText("●"
					+ Common.getString(R.string.TARGET), 0xff0000)));
			targetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			targetTitle.setTextColor(Color.BLACK);
			targetTitle.getPaint().setFakeBoldText(true);

			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ViewDraw.screenWidth * 4 / 320, 0, 0);
			sclLayout.addView(targetTitle, params);

			StringBuilder sb = new StringBuilder();
			if (mission.firstTargetId > 0) {
				sb.append(Mission.formatTarget(mission.firstTargetId,
						mission.firstTargetName, mission.firstTargetDone,
						mission.firstTargetCount, World.player));
			}
			if (mission.secondTargetId > 0) {
				sb.append(Mission.formatTarget(mission.secondTargetId,
						mission.secondTargetName, mission.secondTargetDone,
						mission.secondTargetCount, World.player));
			}
			if (mission.thirdTargetId > 0) {
				sb.append(Mission.formatTarget(mission.thirdTargetId,
						mission.thirdTargetName, mission.thirdTargetDone,
						mission.thirdTargetCount, World.player));
			}
			TextView targetTextView = new TextView(context);
			targetTextView.setText(Html.fromHtml(Common.toHtml(sb.toString())));
			targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
			targetTextView.setTextColor(Color.BLACK);

			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
			sclLayout.addView(targetTextView, params);
		}

		// 接任务获得奖励
		if (mission.hasPrerequisites()) {
			// Each reward line below is built only when its gate value is positive, so an amount
			// of 0 hides that line.
			TextView prereqTitle = new TextView(context);
			prereqTitle.setText(Html.fromHtml(Common.colorText("●"
					+ Common.getString(R.string.FAST_AWARD), 0x6308c9)));
			prereqTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			prereqTitle.setTextColor(Color.BLACK);
			prereqTitle.getPaint().setFakeBoldText(true);

			params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			params.setMargins(0, ViewDraw.screenWidth * 4 / 320, 0, 0);
			sclLayout.addView(prereqTitle, params);

			// EXP GATE1
			if (mission.gate1 > 0) {
				String defValue = Common.getString(R.string.ATTRIBUTE_741);
				String exp = defValue + ":";
				// The line has the form "label:[pic]+N". For example, gate1 = 150 gives
				// "label:[pic]+150", where the marker is later covered by the icon and "+150" is
				// coloured.
				String val = "+" + mission.gate1;
				exp = exp + "[pic]" + val;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_exp);

				// An ImageSpan needs bounds on its drawable, and here they are set to the
				// drawable's intrinsic size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight()); // 规定大小
				SpannableString ss;
				ForegroundColorSpan span;
				int start;

				ss = new SpannableString(exp);
				span = new ForegroundColorSpan(0xff069e1e);
				// indexOf finds the first match, so the colour lands on the amount as long as the
				// label text does not itself contain the same characters.
				start = exp.indexOf(val);
				ss.setSpan(span, start, start + val.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				// The image span replaces the five-character marker, so that text is drawn as the
				// icon instead of as letters.
				ImageSpan imgSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				start = exp.indexOf("[pic]");
				ss.setSpan(imgSpan, start, start + "[pic]".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				TextView gateView = new TextView(context);
				gateView.setText(ss);
				gateView.setTextColor(Color.BLACK);
				gateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);

				params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
				sclLayout.addView(gateView, params);
			}

			// 银币
			if (mission.gate2 > 0) {
				// Silver line, built the same way as the experience line. The cast to int drops
				// any fractional part, for example 12.7 is shown as +12.
				String defValue = "";
				defValue = Common.getString(R.string.MONEY2);

				String exp = defValue + ":";
				String val = "+" + (int) mission.gate2;
				exp = exp + "[pic]" + val;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_silver);

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight()); // 规定大小
				SpannableString ss;
				ForegroundColorSpan span;
				int start;

				ss = new SpannableString(exp);
				span = new ForegroundColorSpan(0xff069e1e);
				start = exp.indexOf(val);
				ss.setSpan(span, start, start + val.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				ImageSpan imgSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				start = exp.indexOf("[pic]");
				ss.setSpan(imgSpan, start, start + "[pic]".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				TextView gateView = new TextView(context);
				gateView.setText(ss);
				gateView.setTextColor(Color.BLACK);
				gateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);

				params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
				sclLayout.addView(gateView, params);
			}

			// 铜币
			if (mission.gate3 > 0) {
				String defValue = "";
				defValue = Common.getString(R.string.MONEY3);

				String exp = defValue + ":";
				// Copper line, built the same way, with the same truncation to int.
				String val = "+" + (int) mission.gate3;
				Drawable drawable = getResources().getDrawable(
						R.drawable.icon_money_copper);

				exp = exp + "[pic]" + val;
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight()); // 规定大小
				SpannableString ss;
				ForegroundColorSpan span;
				int start;

				ss = new SpannableString(exp);
				span = new ForegroundColorSpan(0xff069e1e);
				start = exp.indexOf(val);
				ss.setSpan(span, start, start + val.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				ImageSpan imgSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BASELINE);
				start = exp.indexOf("[pic]");
				ss.setSpan(imgSpan, start, start + "[pic]".length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				TextView gateView = new TextView(context);
				gateView.setText(ss);
				gateView.setTextColor(Color.BLACK);
				gateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);

				params = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
				sclLayout.addView(gateView, params);
			}

			// 物品信息
			int[][] targets = EventData.getAwardTargets(mission);
			// Each row of targets pairs a position at index 0 with a count at index 1. A count of
			// 0 or more marks a fixed reward. A negative count marks a selectable reward, and its
			// magnitude is the quantity shown.
			int position;
			int num;
			Item item;
			String targetName;

			if (targets != null && targets.length != 0) {
				// With no reward items, the method returns here, which skips both reward lists.
				// elementAt(i) below throws if awardItems has fewer elements than targets has
				// rows.
				if (awardItems == null || awardItems.isEmpty())
					return;

				// 固定奖励
				for (int i = 0; i < targets.length; i++) {
					// First pass: fixed rewards only. Rows with a negative count, or with no
					// objective name, are skipped.
					position = targets[i][0];
					num = targets[i][1];

					targetName = Mission.getObjectiveName(mission, position);
					if (num < 0 || targetName == null)
						continue;
					item = (Item) awardItems.elementAt(i);
					if (item == null)
						continue;
					addAwardRow(context, sclLayout, item, targetName, num);
				}

				// 可选奖励
				boolean firstTime = true;
				// Second pass: selectable rewards. index counts the rows already shown, so that
				// "or" appears between choices but not before the first one.
				int index = 0;
				for (int i = 0; i < targets.length; i++) {
					position = targets[i][0];
					num = targets[i][1];

					targetName = Mission.getObjectiveName(mission, position);
					if (num >= 0 || targetName == null)
						continue;
					item = (Item) awardItems.elementAt(i);
					if (item == null)
						continue;
					// The heading is added lazily, so it appears only when at least one selectable
					// reward actually produces a row.
					if (firstTime) {
						firstTime = false;
						TextView targetTitle = new TextView(context);
						targetTitle.setText(Html.fromHtml(Common.colorText("●"
								+ Common.getString(R.string.AWARD_SELECT),
								0x6308c9)));
						targetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.normalTextSize);
						targetTitle.setTextColor(Color.BLACK);
						targetTitle.getPaint().setFakeBoldText(true);

						params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						params.setMargins(0, ViewDraw.screenWidth * 8 / 320, 0, 0);
						sclLayout.addView(targetTitle, params);
					}
					if (index > 0) {
						// or
						TextView targetTitle = new TextView(context);
						targetTitle.setText(Html.fromHtml(Common.colorText(Common
								.getString(R.string.OR), 0x6308c9)));
						targetTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.smallTextSize);
						targetTitle.setTextColor(Color.BLACK);
						targetTitle.getPaint().setFakeBoldText(true);

						params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT);
						params.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
						sclLayout.addView(targetTitle, params);
					}

					// The count is negated back to a positive quantity. Example: targets
					// {{1,2},{2,-1},{3,-3}} gives a fixed row for item 0 with quantity 2, then the
					// heading, item 1 with quantity 1, "or", and item 2 with quantity 3.
					addAwardRow(context, sclLayout, item, targetName, -num);

					index++;
				}
			}
		}
	}

	/**
	 * Moves the shared currentEvent one level down. The first child whose label equals eventName
	 * donates its children, and increaseStep is called. A null name, no current event or no
	 * matching child leaves everything unchanged.
	 */
	public static void switchEvent(String eventName) {
		if (eventName == null)
			return;

		EventData d = null;

		if (currentEvent != null && (currentEvent.children != null)) {
			for (int i = 0, size = currentEvent.children.size(); i < size; ++i) {
				d = (EventData) currentEvent.children.elementAt(i);
				// d stays non-null only on a match, because the loop breaks there and clears d on
				// each miss. So after the loop, d is the first child with this label or null.
				if (d != null && d.label != null && eventName.equals(d.label)) {
					break;
				} else {
					d = null;
				}
			}
		}

		if (d != null) {
			currentEvent.children = d.children;
			currentEvent.increaseStep();
		}
	}

	/**
	 * Must be called before the event constructor runs, because addMissionDetails reads these
	 * items while the constructor is building the view.
	 */
	public static void setAwardItems(Vector items) {
		awardItems = items;
	}

	/**
	 * Does nothing unless MainView.canStartMission accepts the mission. The button must be a
	 * Button, since its text is read through a cast.
	 */
	static void showTransferConfirm(EventMissionView view, View button) {
		Mission mission = view.mission;
		if (MainView.canStartMission(mission)) {
			// The message wraps the count of one specific bag item between the prefix and suffix
			// texts.
			String message = AndroidText.transferConfirmPrefix
					+ World.player.bag.countItemsById(46578)
					+ AndroidText.transferConfirmSuffix;
			MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 561,
					AndroidText.transferConfirmTitle, message, null, 0);
			// The mission name, mission and view type are written into MainView's static fields
			// before the dialog is posted, so they are set even when createItemDialog returns null
			// and nothing is shown.
			MainView.missionName = ((Button) button).getText().toString();
			MainView.currentMission = view.mission;
			MainView.activeSlot = view.viewType;
			if (dialog != null) {
				dialog.setCallback(MainActivity.mainView);
				// The dialog is sent through uiHandler2 instead of being shown directly, so the
				// display happens in that handler's message loop.
				Message msg = MainView.uiHandler2.obtainMessage(27, dialog);
				MainView.uiHandler2.sendMessage(msg);
			}
		}
	}

	/**
	 * Opens an item popup next to anchor; a null item does nothing. The anchor's screen
	 * coordinates are used directly as the AbsoluteLayout offsets of the popup.
	 */
	static void showItemInfo(EventMissionView view, View anchor, Item item) {
		if (item != null) {
			// A fresh popup replaces the reference each time. onInterceptTouchEvent only removes
			// the one the field points to.
			view.popupLayout = new LinearLayout(MainView.context);
			view.popupLayout.setOrientation(LinearLayout.VERTICAL);
			int[] location = { 0, 0 };
			anchor.getLocationOnScreen(location);
			int anchorHeight = anchor.getHeight();
			int x = location[0];
			int y = location[1];
			int width = ViewDraw.screenWidth * 200 / 320;
			// Popup height is two thirds of popupHeight. With a screen height of 480: 320 * 2 / 3
			// = 213.
			int height = view.popupHeight * 2 / 3;
			int top;
			// 下半屏时向上弹出，否则向下弹出
			if (location[1] > ViewDraw.centerY) {
				// An anchor in the lower half opens the popup above it, growing from its
				// bottom-left corner. Example: anchor y 300 with centerY 240 gives top = 300 - 213
				// = 87.
				view.popupLayout.setBackgroundResource(R.drawable.nine_ui_bg_5);
				top = y - height;
				Animation animation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				animation.setDuration(100L);
				view.popupLayout.startAnimation(animation);
			} else {
				// Otherwise the popup opens just below the anchor, at its y plus its height, and
				// grows from its top-left corner.
				view.popupLayout.setBackgroundResource(R.drawable.nine_ui_bg_6);
				top = anchorHeight + y;
				Animation animation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				animation.setDuration(100L);
				view.popupLayout.startAnimation(animation);
			}
			view.layoutParams2 = new AbsoluteLayout.LayoutParams(width, height, x, top);
			view.popupLayout.setOnClickListener(view.clickListener);
			view.popupLayout.setId(17);
			// Given id 17 and the shared listener. It is added last, so it draws on top of the
			// dialog.
			view.addView(view.popupLayout, view.layoutParams2);

			TextView nameView = new TextView(MainActivity.appContext);
			nameView.setText(item.name);
			nameView.setTextColor(Color.BLACK);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.largeTextSize);
			nameView.getPaint().setFakeBoldText(true);
			nameView.setGravity(Gravity.CENTER_HORIZONTAL);
			nameView.setBackgroundResource(R.drawable.nine_ui_bg_3);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(ViewDraw.screenWidth * 2 / 320, 0, ViewDraw.screenWidth * 2 / 320, 0);
			view.popupLayout.addView(nameView, params);

			ImageView separator = new ImageView(MainActivity.appContext);
			separator.setBackgroundResource(R.drawable.nine_separator_2);
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			separatorParams.setMargins(ViewDraw.screenWidth * 4 / 320, 0, ViewDraw.screenWidth * 4 / 320, 0);
			view.popupLayout.addView(separator, separatorParams);

			ScrollView descScroll = new ScrollView(MainActivity.appContext);
			descScroll.setVerticalScrollBarEnabled(false);
			descScroll.setHorizontalScrollBarEnabled(false);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			scrollParams.setMargins(ViewDraw.screenWidth * 8 / 320, 0, 0, 0);
			view.popupLayout.addView(descScroll, scrollParams);

			TextView descView = new TextView(MainActivity.appContext);
			// The description is converted to HTML and placed inside a scroll view that fills the
			// rest of the popup, so long text scrolls.
			descView.setText(Html.fromHtml(Common.toHtml(item.describe())));
			descView.setTextColor(Color.BLACK);
			descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
			descScroll.addView(descView);
		}
	}

	/**
	 * Sends the player toward the mission: the start point if one exists, otherwise the target. It
	 * then closes the dialog. dismiss must stay last, because it clears mission through onShow.
	 */
	static void searchPath(EventMissionView view) {
		// Coordinates are narrowed to byte. Values above 127 wrap to negative numbers.
		byte targetX = (byte) view.mission.targetX;
		byte targetY = (byte) view.mission.targetY;
		if (view.mission.hasStartPoint()) {
			targetX = (byte) view.mission.startX;
			targetY = (byte) view.mission.startY;
			// When the current map differs from routeMapId, the route map is replaced by the
			// mission's npcId and its entry by startZoneIndex. The check below compares against
			// that new value.
			if (World.currentMap.id != World.routeMapId) {
				World.routeMapId = view.mission.npcId;
				World.routeEntry = view.mission.startZoneIndex;
			}
		}
		byte playerX = World.player.tileX;
		byte playerY = World.player.tileY;
		// On a different map with a start point, the server is asked to move the player, and the
		// mission id is recorded as tracked. No local path is computed in this case.
		if (World.currentMap.id != World.routeMapId && view.mission.hasStartPoint()) {
			String path = World.buildMoveUrl(World.currentMap.id, view.mission.npcId, 0, 0);
			World.trackedMissionId = view.mission.missionId;
			World.sendUrl(path);
		} else if (view.mission.hidden) {
			// Hidden missions also go through the server, with the target coordinates. The npcId
			// is used when there is a start point, and the areaId when there is not.
			String path = view.mission.hasStartPoint()
					? World.buildMoveUrl(World.currentMap.id, view.mission.npcId, targetX, targetY)
					: World.buildMoveUrl(World.currentMap.id, view.mission.areaId, targetX, targetY);
			World.trackedMissionId = view.mission.missionId;
			World.sendUrl(path);
		} else {
			// In every other case, a path is found locally from the player's tile and auto-walking
			// is switched on.
			World.findPath(playerX, playerY, targetX, targetY);
			World.autoWalking = true;
		}
		view.dismiss();
	}

	/**
	 * Type 5 is used for missions with a start point and 4 otherwise. The mission is accepted only
	 * when canStartMission allows it, but the dialog is dismissed either way.
	 */
	static void transferToMission(EventMissionView view) {
		// Set before the check, so MainView.missionId changes even when the mission is not
		// accepted.
		MainView.missionId = view.mission.missionId;
		int type = 4;
		if (view.mission.hasStartPoint()) {
			type = 5;
		}
		if (MainView.canStartMission(view.mission)) {
			// The view stack is cleared first, then acceptMission runs with the chosen type.
			MainActivity.mainView.clearViewStack();
			MainView.acceptMission(view.mission, type);
		}
		view.dismiss();
	}

	/**
	 * Sets the shared static state, not this instance: closed becomes true, the reward items are
	 * dropped, and the result code becomes 543.
	 */
	public static void open() {
		closed = true;
		awardItems = null;

		resultCode = 543;
	}

	public static boolean isClosed() {
		return closed;
	}

	public static int getResultCode() {
		return resultCode;
	}

	/**
	 * True only when awardItems is null. An empty vector counts as having items here, although
	 * addMissionDetails shows no rewards for an empty vector.
	 */
	public static boolean hasNoAwardItems() {
		return awardItems == null;
	}

	public static void refresh() {
		Common.clearInput();
	}

	/**
	 * Removes this dialog from its parent, runs onShow to clear the shared and instance state, and
	 * re-enables NPC touches. If the view has no parent, or a constructor returned early, nothing
	 * happens.
	 */
	final void dismiss() {
		if (currentView != null) {
			ViewParent v = currentView.getParent();
			if (v != null) {
				if (v instanceof ViewGroup) {
					((ViewGroup) v).removeView(currentView);
				}

				// Runs only after a successful detach. Afterwards mission and currentView are
				// null, so callers must read what they need before calling dismiss.
				onShow();
				NPC.setTouchEnabled(true);
			}
		}
	}

	/**
	 * Returns the selectedIndex field of the parent class unchanged.
	 */
	@Override
	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Adds a full-screen dialog backdrop at (0, 0) with id 18. The constructors call this before
	 * adding anything else, so every later child draws above it.
	 */
	@Override
	public final void initBackground(Context context) {
		backgroundView2 = new ImageView(context);
		backgroundView2.setImageResource(R.drawable.dialog_bg);

		layoutParams2 = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		backgroundView2.setId(18);
		backgroundView2.setOnClickListener(clickListener);

		addView(backgroundView2, layoutParams2);
	}

	/**
	 * No custom drawing: everything on screen is made of the child views added in the
	 * constructors.
	 */
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint paint) {}

	/**
	 * Works as a reset, not a setup. It returns the static flag and result code to false and 0,
	 * drops the event and rewards, and clears this instance's listener, mission, sprite and
	 * self-reference.
	 */
	@Override
	public final void onShow() {
		resultCode = 0;
		closed = false;
		clickListener = null;
		currentView = null;

		awardItems = null;
		currentEvent = null;
		mission = null;
		npcSprite = null;
	}

	@Override
	public final void release() {}

	@Override
	public final void onHide() {}

	/**
	 * There is never any selected text, so this returns null.
	 */
	@Override
	public final String getSelectedText() {
		return null;
	}

	/**
	 * Only ACTION_DOWN events are checked, and only while a popup is open. A press inside the
	 * popup's bounds, edges included, keeps it; any other press removes it.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// 判断如果当前view的子view不为空，点击为DOWN事件，同时被点击当前位置不在子view之内。前台需要移除该view。
		if (popupLayout != null && action == MotionEvent.ACTION_DOWN) {
			int xy[] = { 0, 0 };
			int wh[] = { 0, 0 };
			popupLayout.getLocationOnScreen(xy);
			wh[0] = popupLayout.getWidth();
			wh[1] = popupLayout.getHeight();
			float mEventX = event.getRawX();
			float mEventY = event.getRawY();
			// Example: a popup at (100, 87) of size 200 by 213 keeps taps with x from 100 to 300
			// and y from 87 to 300. A tap at (310, 150) closes it.
			if (mEventX >= xy[0] && mEventX <= xy[0] + wh[0]
					&& mEventY >= xy[1] && mEventY <= xy[1] + wh[1]) {

			} else {
				System.out.println("关闭物品信息界面");
				if (currentView != null && popupLayout != null
						&& currentView instanceof ViewGroup) {
					((ViewGroup) currentView).removeView(popupLayout); // 移除view
					popupLayout = null;
				}
			}
		}
		// The superclass result is returned unchanged, so closing the popup does not itself
		// consume the tap.
		return super.onInterceptTouchEvent(event);
	}
}
