/*
 * Builds a dialog that shows another player's portrait, equipped items and profile, and lets the
 * user act on that player. The constructor lays out the fixed backgrounds and the title, then
 * buildContent fills the rest according to stepTracker. Mode 205 turns the page into an equipment
 * repair screen with item details, a currency bar and repair buttons, and mode 54 adds a grid of
 * action buttons. The constructor writes the static GameView.targetId2, which buildContent and
 * onMenuSelected read later; onMenuSelected sets it back to 0 after it dispatches an action.
 * showItemInfo, onMenuSelected, repairItemAction and onChildEvent are the public entry points, and
 * the click listeners created in this class receive selfView.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;
import caltetec.android.game.Actor;
import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.MailInfo;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

/**
 * The static tables are parallel arrays indexed by the same button number i: buttonPositions holds
 * (x, y) inside buttonLayer, buttonIcons holds three drawables per button (index 0 for the
 * greyed-out icon, 1 for the enabled state, 2 for the pressed state), and buttonLabels holds the
 * caption. The loop in buildContent runs over buttonLabels.length, which is 14. itemSlotPositions
 * holds 19 (x, y) pairs, one per equipment slot, and the bound of 19 in addItemSlots matches its
 * length.
 */
public final class PlayerInfoView extends DialogBase implements PanelListener
{
	/**
	 * 菜单点击项
	 */
	private static final int[][] buttonPositions = { { 0,0}, {100,0},{200,0} ,
			{ 0, 31 }, { 100, 31 }, { 200, 31 },
			{ 0, 62 }, { 200, 62 },
			{ 0, 62 }, { 0, 93 }, { 100, 31 }, { 100, 62 },
			{0,31} ,{200,31},{200,124}};

	/** 菜单图标 */
	private static final int[][] buttonIcons = { 
		{ R.drawable.icon_prchat1, R.drawable.icon_prchat1, R.drawable.icon_prchat2 }, { R.drawable.icon_befre1, R.drawable.icon_befre1, R.drawable.icon_befre2 },{ R.drawable.icon_sendmail1, R.drawable.icon_sendmail1, R.drawable.icon_sendmail2 },
		{ R.drawable.icon_checkpet0, R.drawable.icon_checkpet1, R.drawable.icon_checkpet2 },{ R.drawable.icon_farm0, R.drawable.icon_farm1, R.drawable.icon_farm2 },{ R.drawable.icon_list1,R.drawable.icon_list1, R.drawable.icon_list2 },
		{ R.drawable.icon_tran0, R.drawable.icon_tran1, R.drawable.icon_tran2 },{ R.drawable.icon_watchingbat0, R.drawable.icon_watchingbat1, R.drawable.icon_watchingbat2 },
		{ R.drawable.icon_pk0, R.drawable.icon_pk1, R.drawable.icon_pk2 },{ R.drawable.icon_empire0,R.drawable.icon_empire1, R.drawable.icon_empire2 },{ R.drawable.icon_invi0, R.drawable.icon_invi1, R.drawable.icon_invi2 },
		{ R.drawable.icon_join0, R.drawable.icon_join1, R.drawable.icon_join2 },{ R.drawable.icon_leave0, R.drawable.icon_leave1,R.drawable.icon_leave2 },{R.drawable.icon_getout0,R.drawable.icon_getout1,R.drawable.icon_getout2}};
	/**
	 * 菜单文字
	 */
	private static final String[] buttonLabels = { UiText.prchat, UiText.befre, UiText.sendMailShort,
			UiText.checkPet, UiText.enterFarm, UiText.list, 
			UiText.trade, UiText.ob, UiText.pk,
			UiText.empireInvi, UiText.invi, UiText.join, UiText.goAway, UiText.kickout };

	/**
	 * 物品格位置
	 */
	private static final int[][] itemSlotPositions = { { 23, 69 }, { 69, 58 }, { 114, 69 }, { 14, 112 }, { 125, 112 }, { 23, 155 }, { 69, 165 }, { 14, 205 }, { 52, 205 }, { 14, 241 }, { 52, 241 }, { 14, 277 }, { 52, 277 }, { 125, 205 }, { 125, 241 }, { 89, 205 }, { 115, 155 }, { 0, 0 }, { 89, 241 } };

	/**
	 * The player being shown. When it is null, the constructor only calls super and adds no views.
	 */
	UnitStats playerInfo;

	/**
	 * 装备修理信息
	 */
	private TextView repairInfoText = null;

	/**
	 * 装备描述信息
	 */
	private TextView itemInfoText = null;

	/**
	 * A scratch field that each layout step overwrites with a fresh instance just before addView,
	 * so each child keeps its own parameters.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;
	Context context;
	/** 金币标签 */
	private TextView goldText;
	/** 银币标签 */
	private TextView silverText;
	/** 元宝标签 */
	private TextView creditText;
	/**
	 * Set to this only when playerInfo is non-null. It is handed to every click listener so they
	 * can call back into this dialog.
	 */
	PlayerInfoView selfView;
	/**
	 * Created only in mode 54 and placed inside a ScrollView, so the button grid can scroll when
	 * it is taller than the area below the equipment page.
	 */
	private AbsoluteLayout buttonLayer;
	/** 修理榔头图标 */
	private ImageView hammerIcon = null;
	/**
	 * The caption of the single-item repair button, showing UiText.repairEquipOne. showItemInfo
	 * shows and hides it together with hammerIcon.
	 */
	private OutlinedText repairAllLabel = null;
	/** 等待修理的物品 */
	ItemInfo2 pendingItem;
	private ItemInfo2 selectedItem = null;
	/**
	 * Public static index that onMenuSelected passes as the second argument of buildPetUrl when
	 * GameView.canEnterGame is false.
	 */
	public static int targetIndex = 0;

	/**
	 * stepTracker selects the layout: 205 builds the repair screen, 54 builds the profile with
	 * action buttons, and any other value builds only the profile.
	 */
	public PlayerInfoView(Context c, short stepTracker, UnitStats target)
	{
		super(c, stepTracker);
		context = c;
		playerInfo = target;
		// Runs before the null check, so a null target still resets the shared id to 0 rather than
		// leaving the previous player's id in place.
		GameView.targetId2 = playerInfo != null ? playerInfo.typeId : 0;
		if (this.playerInfo != null)
		{
			selfView = this;
			this.setBackgroundColor(Color.rgb(52, 35, 80));

			// 上部目录UI
			ImageView titleBar = new ImageView(context);
			titleBar.setBackgroundResource(R.drawable.bg_bar);
			// The backgrounds stack from top to bottom: the title bar covers y 0 to 48, the
			// equipment page 48 to 324, the top strip 324 to 345, the content area 345 to
			// height-19, and the bottom strip the last 19 pixels. That is why the content height
			// is Screen.height - 364: 345 above plus 19 below.
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 48, 0, 0);
			addView(titleBar, layoutParams);

			// 装备页背景
			ImageView equipBg = new ImageView(context);
			equipBg.setBackgroundResource(R.drawable.bg_17_eq);
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 276, 0, 48);
			addView(equipBg, layoutParams);
			// 版块上部背景
			ImageView contentTop = new ImageView(context);
			contentTop.setBackgroundResource(R.drawable.bg_17_2_top);
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 21, 0, 324);
			addView(contentTop, layoutParams);
			// 版块内容背景
			ImageView contentBg = new ImageView(context);
			contentBg.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height - 364, 0, 345);
			addView(contentBg, layoutParams);

			// 底部背景板
			ImageView bottomBar = new ImageView(context);
			bottomBar.setBackgroundResource(R.drawable.bg_17_2_bottom);
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 19, 0, Screen.height - 19);
			addView(bottomBar, layoutParams);

			// 上部标题文字
			Paint tempPaint = new Paint();
			tempPaint.setTextSize(16 + 4);
			String targetName = playerInfo.name;
			// In repair mode the title shows the repair caption instead of the player's name.
			if(stepTracker==205) {
				targetName=UiText.repairTitle;
			}
			// The title is centred by measuring it at the same 20 px size it is drawn at. For a
			// text 100 px wide on a 320 px screen, x = 160 - 50 = 110.
			int textWidth = Screen.measureText((String) targetName, tempPaint);
			Screen.drawLabel(targetName, tempPaint);
			OutlinedText topBarLabel = new OutlinedText(context, 4, 0, 0xFFFFFF);
			topBarLabel.setLabel((String) targetName);
			topBarLabel.textSize = 16 + 4;
			topBarLabel.paint.setTextSize(topBarLabel.textSize);
			layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.centerX - textWidth / 2, 13);
			addView(topBarLabel, layoutParams);

			// The pressed state must be added before the plain enabled state, because
			// StateListDrawable uses the first state set that matches and a pressed view also
			// matches ENABLED_STATE_SET.
			StateListDrawable buttonSelector2 = new StateListDrawable();
			buttonSelector2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			buttonSelector2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			ImageView closeButton = new ImageView(context);
			closeButton.setBackgroundDrawable(buttonSelector2);
			closeButton.setOnClickListener(new CancelClickListener2(selfView));// 绑定处理方法
			layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 3);
			addView(closeButton, layoutParams);

			buildContent();
		}
	}
	/**
	 * Everything after the portrait depends on Screen.loadBitmap returning a bitmap. If it returns
	 * null, no item slots, info text or buttons are added. Mode 205 builds the repair widgets;
	 * otherwise the stats text is built, plus the action grid when stepTracker is 54.
	 */
	private void buildContent()
	{
		int spriteId = Actor.buildSprite(playerInfo);
		Bitmap targetBitmap = Screen.loadBitmap(spriteId);
		if (targetBitmap != null)
		{
			// 加载资源
			ImageView playerImage = new ImageView(context);
			BitmapDrawable targetImage = new BitmapDrawable(targetBitmap);
			playerImage.setImageDrawable(targetImage);
			// The portrait keeps its bitmap's own size and is anchored at (35, 60) on the
			// equipment page.
			layoutParams = new AbsoluteLayout.LayoutParams(targetBitmap.getWidth(), targetBitmap.getHeight(), 35, 60);
			addView(playerImage, layoutParams);

			// 增加装备图标
			addItemSlots();

			// 绘制资料
			if (stepTracker == 205)
			{ // 修理装备

				this.repairInfoText = new TextView(context);
				repairInfoText.setTextColor(Color.BLACK);
				repairInfoText.setTextSize(14);
				repairInfoText.setText(Html.fromHtml(UiText.repairEquipInfo));
				// The repair and item texts sit in the right half: x starts 20 px right of centre
				// and the width is centerX - 25, so about 5 px are left at the right edge.
				layoutParams = new AbsoluteLayout.LayoutParams((Screen.centerX - 25), AbsoluteLayout.LayoutParams.WRAP_CONTENT, (Screen.centerX + 20), 60);
				addView(this.repairInfoText, layoutParams);

				ScrollView itemInfoScroll = new ScrollView(context);
				itemInfoScroll.setHorizontalScrollBarEnabled(false);
				itemInfoScroll.setVerticalScrollBarEnabled(false);
				layoutParams = new AbsoluteLayout.LayoutParams(Screen.centerX - 20, 140, (Screen.centerX + 20), 135);
				addView(itemInfoScroll, layoutParams);

				this.itemInfoText = new TextView(context);
				this.itemInfoText.setTextColor(Color.BLACK);
				this.itemInfoText.setTextSize(14);
				itemInfoScroll.addView(this.itemInfoText);

				// A clickable container that holds hammerIcon and repairAllLabel and acts as the
				// single-item repair button. Its children start invisible until showItemInfo finds
				// a damaged item.
				AbsoluteLayout repairAllButton = new AbsoluteLayout(context);
				repairAllButton.setOnClickListener(new RefreshClickListener2(selfView));
				layoutParams = new AbsoluteLayout.LayoutParams(Screen.centerX - 20, 28, Screen.width - 125, 280);
				addView(repairAllButton, layoutParams);

				this.hammerIcon = new ImageView(context);
				hammerIcon.setBackgroundResource(R.drawable.icon_hammer);
				layoutParams = new AbsoluteLayout.LayoutParams(47, 28, 65, 0);
				repairAllButton.addView(hammerIcon, layoutParams);

				this.repairAllLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
				repairAllLabel.setLabel(UiText.repairEquipOne);
				repairAllLabel.textSize = 14;
				repairAllLabel.paint.setTextSize(repairAllLabel.textSize);
				layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 8);
				repairAllButton.addView(repairAllLabel, layoutParams);

				hammerIcon.setVisibility(INVISIBLE);
				repairAllLabel.setVisibility(INVISIBLE);

				// 修理背景
				ImageView repairBg = new ImageView(context);
				repairBg.setBackgroundResource(R.drawable.bg_fix);
				layoutParams = new AbsoluteLayout.LayoutParams(310, 103, 5, 345);
				addView(repairBg, layoutParams);
				// 修理内容背景
				ImageView repairContentBg = new ImageView(context);
				repairContentBg.setBackgroundResource(R.drawable.bg_i_bar);
				layoutParams = new AbsoluteLayout.LayoutParams(314, 28, 3, 319);
				addView(repairContentBg, layoutParams);
				// 货币栏板
				ImageView moneyBar = new ImageView(context);
				moneyBar.setBackgroundResource(R.drawable.bar_money);
				layoutParams = new AbsoluteLayout.LayoutParams(320, 26, 0, Screen.height - 26);
				addView(moneyBar, layoutParams);
				// 金币
				goldText = new TextView(context);
				goldText.setTextSize(13);
				goldText.setTextColor(Color.WHITE);
				goldText.setGravity(Gravity.CENTER);
				// Amounts above 1,000,000 are shown in whole thousands with a "k" suffix,
				// truncated by integer division: 2,345,678 becomes "2345k". Exactly 1,000,000 is
				// still shown in full. The same rule is repeated for silver and credit and in
				// every later refresh of these labels.
				String gold = ServerProtocol.player.gold + "";
				if (ServerProtocol.player.gold > 1000 * 1000)
				{
					int thou = ServerProtocol.player.gold / 1000;
					gold = thou + "k";
				}
				goldText.setText(gold);
				layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20, Screen.height - 21);
				addView(goldText, layoutParams);
				// 银币
				silverText = new TextView(context);
				silverText.setTextSize(13);
				silverText.setTextColor(Color.WHITE);
				silverText.setGravity(Gravity.CENTER);
				String silver = ServerProtocol.player.silver + "";
				if (ServerProtocol.player.silver > 1000 * 1000)
				{
					int thou = ServerProtocol.player.silver / 1000;
					silver = thou + "k";
				}
				silverText.setText(silver);
				layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120, Screen.height - 21);
				addView(silverText, layoutParams);
				// 元宝
				creditText = new TextView(context);
				creditText.setTextSize(13);
				creditText.setTextColor(Color.WHITE);
				creditText.setGravity(Gravity.CENTER);
				String credit = ServerProtocol.player.credit + "";
				if (ServerProtocol.player.credit > 1000 * 1000)
				{
					int thou = ServerProtocol.player.credit / 1000;
					credit = thou + "k";
				}
				creditText.setText(credit);
				layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225, Screen.height - 21);
				addView(creditText, layoutParams);

				// 全部修理按钮
				StateListDrawable buttonSelector = new StateListDrawable();
				buttonSelector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1_2));
				buttonSelector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_03_1));
				ImageView repairAllButton2 = new ImageView(context);
				repairAllButton2.setBackgroundDrawable(buttonSelector);
				repairAllButton2.setOnClickListener(new RepairClickListener(selfView));// 绑定处理方法
				// The 218 px wide repair-all button is centred horizontally: x = centerX - 109.
				// The caption starts 50 px further right, leaving room for the hammer icon placed
				// at the button's left edge.
				layoutParams = new AbsoluteLayout.LayoutParams(218, 32, Screen.centerX - (218 / 2), 385);
				addView(repairAllButton2, layoutParams);

				OutlinedText repairAllLabel2 = new OutlinedText(context, 3, 0, 0xFFFFFF);
				repairAllLabel2.setLabel(GameUtils.getString(R.string.REPAIR_ALL));
				repairAllLabel2.textSize = 14;
				repairAllLabel2.paint.setTextSize(repairAllLabel2.textSize);
				int top = 390;
				layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (Screen.centerX - (218 / 2) + 50), top);
				addView(repairAllLabel2, layoutParams);

				ImageView hammerIcon2 = new ImageView(context);
				hammerIcon2.setBackgroundResource(R.drawable.icon_hammer);
				layoutParams = new AbsoluteLayout.LayoutParams(47, 28, Screen.centerX - (218 / 2), 387);
				addView(hammerIcon2, layoutParams);
			}
			else
			{
				// 绘制左侧信息
				ScrollView infoScroll = new ScrollView(context);
				infoScroll.setHorizontalScrollBarEnabled(false);
				infoScroll.setVerticalScrollBarEnabled(false);
				layoutParams = new AbsoluteLayout.LayoutParams(Screen.centerX - 20, (295), (Screen.centerX + 20), 56);
				addView(infoScroll, layoutParams);
				TextView infoText = new TextView(context);
				infoText.setTextColor(Color.BLACK);
				infoText.setTextSize(14);
				String infoData;
				StringBuffer buff = new StringBuffer();
				if (this.playerInfo == null)
				{
					infoData = null;
				}
				else
				{
					// Each entry is "name：value" followed by an HTML <br>, which Html.fromHtml
					// later turns into a line break. The values from playerInfo used for
					// levelLabels, stateLabels and typeLabelIds are used directly as array
					// indices, so they must lie within those arrays.
					buff.append(GameUtils.getAttributeName((byte) 12) + "：" + GameUtils.levelLabels[playerInfo.getStat((byte) 12)] + "<br>");
					buff.append(GameUtils.getAttributeName((byte) 10) + "：" + playerInfo.getStat((byte) 10) + "<br>");
					buff.append(GameUtils.getAttributeName((byte) 14) + "：" + GameUtils.stateLabels[playerInfo.stateIndex] + "<br>");
					buff.append(GameUtils.getAttributeName((byte) 13) + "：" + GameUtils.getString(GameUtils.typeLabelIds[playerInfo.typeIndex]) + "<br>");
					buff.append(GameUtils.getString(R.string.PLAYER_TITLE) + "：" + playerInfo.title + "<br>");
					buff.append(GameUtils.getString(R.string.CREDIT) + "：" + playerInfo.getStat((byte) 96) + "<br>");
						buff.append(GameUtils.getString(R.string.COUNTRY_BELONG) + "："+ playerInfo.getStatText((byte) 93)+ "<br>");
						buff.append(GameUtils.getString(R.string.COUNTRY_RANK) + "：" + playerInfo.getStatText((byte) 94)+"<br>");
						buff.append(GameUtils.getString(R.string.COUNTRY_CONTRIBUTE) + "：" + playerInfo.getStat((byte) 95)+"<br>");
						buff.append(GameUtils.getString(R.string.MARROW) + "：" + playerInfo.getStatText((byte) 97)+"<br>");
						buff.append(GameUtils.getString(R.string.WIN_COUNT)+"：" + playerInfo.getStat((byte) 98)+"<br>");
						buff.append(GameUtils.getString(R.string.KILL_COUNT)+"：" +playerInfo.getStat((byte) 99));
					infoData = buff.toString();
				}
				infoText.setText(Html.fromHtml(infoData));
				infoScroll.addView(infoText);
				// Only mode 54 gets the action buttons. They fill the content area below the
				// equipment page (y 345, height Screen.height - 364).
				if (stepTracker == 54)
				{

					// 操作按钮
					ScrollView buttonScroll = new ScrollView(context);
					buttonScroll.setHorizontalScrollBarEnabled(false);
					buttonScroll.setVerticalScrollBarEnabled(false);
					layoutParams = new AbsoluteLayout.LayoutParams(300, Screen.height - 364, 10, 345);
					addView(buttonScroll, layoutParams);
					buttonLayer = new AbsoluteLayout(context);
					layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
					buttonScroll.addView(buttonLayer, layoutParams);

					// The buttons are built only when the target is found among the actors known
					// to ServerProtocol. Otherwise buttonLayer stays empty.
					Actor target = ServerProtocol.findPlayer(GameView.targetId2);// 根据id得到actor
					if (target != null)
					{
						// 按钮是否可点击
						boolean highlight = false;
						for (int i = 0; i < buttonLabels.length; i++)
						{
							// 按钮是否显示
							boolean needShow;
							// For each index the switch decides needShow (whether a slot is drawn
							// at all) and highlight (whether it is active or greyed). As written,
							// indices 0, 1, 2, 8, 10, 11, 12 and 13 are shown and the rest are
							// skipped by the continue below.
							switch (i)
							{
							case 0:
								needShow = true;
								highlight = true;
								break;
							case 1:
								needShow = true;
								highlight = true;
								break;
							case 2:
								needShow = true;
								highlight = true;
								break;
							case 3:
								needShow = false;
								highlight = false;
								if (target.hasPet())
								{
									highlight = true;
								}
								break;
							case 4:
								needShow = false;
								highlight = false;
								break;
							case 5:
								needShow = false;
								highlight = true;
								break;
							case 6:
								needShow = false;
								highlight = false;
								break;
							case 7: // 观战
								needShow = false;
								highlight = false;
								if (target.actionType == 1 && ServerProtocol.player.actionType != 3)
								{
									highlight = true;
								}
								break;
							case 8: // pk
								needShow = true;
								// A player who is in a party, or who shares a parent with the
								// target according to Actor.sharesParent, leaves the switch here
								// without the safety check below.
								if (ServerProtocol.player.inParty() || Actor.sharesParent(ServerProtocol.player, target))
								{
									break;
								}

								boolean safe = false;
								// PK is active only when neither ServerProtocol.isWarTime() nor
								// ServerProtocol.connected is true. If either one is true, the
								// button is greyed.
								if (ServerProtocol.isWarTime())
								{
									safe = true;
								}
								if (ServerProtocol.connected)
								{
									safe = true;
								}
								highlight = !safe;
								break;
							case 9:
								needShow = false;
								highlight = false;
								if ((ServerProtocol.player.linkType == 4) || ServerProtocol.player.linkType == 3)
								{
									highlight = true;
								}
								break;
							case 10:
								needShow = true;
								highlight = false;
								if (!ServerProtocol.player.inParty() && target.isPartyOpen())
								{
									highlight = true;
								}
								break;
							case 11:
								needShow = true;
								highlight = false;
								if (ServerProtocol.player.isPartyOpen())
								{
									highlight = true;
								}

								break;
							case 12:
								needShow = true;
								highlight = false;
								if (ServerProtocol.player.inParty())
								{
									highlight = true;
								}

								break;

							case 13:
								needShow = true;
								highlight = false;
								if (ServerProtocol.player.isPartyLeader() && Actor.sharesParent(ServerProtocol.player, target))
								{
									highlight = true;
								}
								break;
							default:
								needShow = false;
								break;
							}

							// A shown slot always gets the common button background first. The
							// icon and caption are then layered on top at +4 and +6 px vertically.
							if (needShow)
							{
								ImageView buttonLabel3 = new ImageView(context);
								buttonLabel3.setBackgroundResource(R.drawable.but_bg_17);// 添加button背景
								layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, buttonPositions[i][0], buttonPositions[i][1]);
								buttonLayer.addView(buttonLabel3, layoutParams);
							}
							else
							{
								continue;
							}
							if (highlight)
							{
								// An active button gets a pressed/enabled selector built from
								// buttonIcons[i][2] and [i][1]. Both the icon and the caption
								// carry id i and a click listener, so tapping either one reaches
								// this dialog with the same index that onMenuSelected switches on.
								StateListDrawable buttonSelector1 = new StateListDrawable();
								buttonSelector1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(buttonIcons[i][2]));
								buttonSelector1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(buttonIcons[i][1]));
								ImageView buttonIcon3 = new ImageView(context);
								buttonIcon3.setBackgroundDrawable(buttonSelector1);// 添加按钮内容

								buttonIcon3.setId(i);
								buttonIcon3.setOnClickListener(new SlotClickListener2(selfView));
								layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, buttonPositions[i][0], buttonPositions[i][1] + 4);
								buttonLayer.addView(buttonIcon3, layoutParams);

								TextView buttonLabel2 = new TextView(context);
								buttonLabel2.setText(buttonLabels[i]);
								buttonLabel2.setTextColor(Color.WHITE);
								buttonLabel2.setTextSize(14);
								buttonLabel2.setId(i);
								buttonLabel2.setOnClickListener(new SlotClickListener(selfView));
								// The caption sits 30 px to the right of the icon's left edge.
								layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, buttonPositions[i][0] + 30, buttonPositions[i][1] + 6);
								buttonLayer.addView(buttonLabel2, layoutParams);
							}
							else
							{
								// A greyed button uses the static icon from buttonIcons[i][0] and
								// a grey caption, and gets no click listener, so tapping it does
								// nothing.
								ImageView buttonIcon3 = new ImageView(context);
								buttonIcon3.setBackgroundResource(buttonIcons[i][0]);
								layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, buttonPositions[i][0], buttonPositions[i][1] + 4);
								buttonLayer.addView(buttonIcon3, layoutParams);
								TextView buttonLabel2 = new TextView(context);
								buttonLabel2.setText(buttonLabels[i]);
								buttonLabel2.setTextColor(Color.GRAY);
								buttonLabel2.setTextSize(14);
								buttonLabel2.setId(i);
								layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, buttonPositions[i][0] + 30, buttonPositions[i][1] + 6);
								buttonLayer.addView(buttonLabel2, layoutParams);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * 增加装备图标
	 */
	private void addItemSlots()
	{
		// Slot i maps to itemSlotPositions[i], so the loop stops at 19. Empty slots are skipped,
		// and no icons are added when the inventory is null.
		for (short i = 0; i < 19 && playerInfo.inventory != null; i++)
		{
			ItemInfo2 item = playerInfo.inventory.getItem(i);
			if (item != null)
			{
				int iconId = GameUtils.getIconRes(item.iconIndex, item.grade);
				ImageView equipIcon = new ImageView(context);
				equipIcon.setImageResource(iconId);
				// The view id holds the slot number so a click can tell which equipment slot was
				// tapped.
				equipIcon.setId(i);// 设置id,区分装备格
				equipIcon.setOnClickListener(new EquipSlotClickListener(selfView));
				layoutParams = new AbsoluteLayout.LayoutParams(32, 32, itemSlotPositions[i][0], itemSlotPositions[i][1]);
				addView(equipIcon, layoutParams);
			}
		}
	}

	/**
	 * Intentionally empty: this dialog is built from child views at construction and is not
	 * redrawn through refresh.
	 */
	@Override
	public final void refresh()
	{
	}

	/**
	 * Empty because all drawing is done by the child views.
	 */
	@Override
	public final void drawContent(Canvas canvas, int i, int i1, Paint paint)
	{
	}

	/**
	 * Expects the repair-mode widgets (itemInfoText, hammerIcon, repairAllLabel) that only
	 * buildContent's stepTracker 205 branch creates. A null item leaves the display unchanged.
	 */
	public final void showItemInfo(ItemInfo2 item)
	{
		if (item != null)
		{
			// 更新修理信息
			if (this.repairInfoText != null)
			{
				this.repairInfoText.setText(Html.fromHtml(repairItemInfo(item)));
			}

			// 更新物品信息
			String itemDescribe = (item == null ? "" : item.describe());
			// The item description is passed through GameUtils.toHtml before Html.fromHtml renders
			// it.
			itemDescribe = GameUtils.toHtml(itemDescribe);
			this.itemInfoText.setText(Html.fromHtml(itemDescribe));

			// Categories 1 and 2 count as repairable, the same test repairItemInfo and
			// repairItemAction use. The repair button appears only when the item has a positive
			// maximum durability and is below it.
			if (item.getCategory() == 1 || item.getCategory() == 2)
			{
				if (item.durabilityMax > 0 && item.durability < item.durabilityMax)
				{
					this.hammerIcon.setVisibility(VISIBLE);
					this.repairAllLabel.setVisibility(VISIBLE);
				}
				else
				{
					this.hammerIcon.setVisibility(INVISIBLE);
					this.repairAllLabel.setVisibility(INVISIBLE);
				}
			}
			else
			{
				this.hammerIcon.setVisibility(INVISIBLE);
				this.repairAllLabel.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * Builds the HTML text for the repair panel: a name line, then either a "cannot repair" note
	 * or the current/max durability followed by the cost or a "no need to repair" line.
	 */
	private String repairItemInfo(ItemInfo2 item)
	{
		StringBuffer repairBuffer = new StringBuffer();

		String itemName = "";
		if (item != null)
		{
			itemName = item.name;
			// Items of kind 27 show their level requirement after the name. Other stackable items
			// show the full-width "ｘ" and their count.
			boolean isSilkBack = (item.kind == 27);
			if (isSilkBack)
			{
				itemName += " " + item.levelRequirement + GameUtils.getString(R.string.LEVEL);
			}
			else if (item.isStackable())
			{
				itemName += "ｘ" + item.count;
			}
		}
		repairBuffer.append(itemName + "<br>");

		boolean repairable = (item.getCategory() == 1 || item.getCategory() == 2);
		if (!repairable)
		{
			repairBuffer.append("(" + GameUtils.getString(R.string.CANNOT_REPAIR) + ")<br>");
		}
		else
		{
			repairBuffer.append(GameUtils.getString(R.string.NAIJIU) + item.durability + "/" + item.durabilityMax + "<br>");
			if ((repairable) && (item.durabilityMax > 0) && (item.durability < item.durabilityMax))
			{
				// Cost = missing durability × (grade + 1) × (levelRequirement / 10 + 1), using
				// integer division. For durability 60/100, grade 2 and level requirement 35: 40 ×
				// 3 × 4 = 480. repairItemAction charges by the same formula.
				int repairCost = ((item.durabilityMax - item.durability) * (item.grade + 1)) * ((item.levelRequirement / 10) + 1);
				repairBuffer.append(GameUtils.getString(R.string.REPAIR_MONEY3_COST) + repairCost + "<br>");
			}
			else
			{
				repairBuffer.append(GameUtils.getString(R.string.NONEED_TO_REPAIR) + "<br>");
			}
		}

		return repairBuffer.toString();
	}

	/**
	 * Child dialogs are told apart by their stepTracker. A 39 child is passed on to
	 * GameView.dialogHandler2 as message 38. A 206 child is passed on as message 27, and option 1
	 * of it triggers repair-all.
	 */
	@Override
	public final void onChildEvent(DialogBase childDialog, int option)
	{
		switch (childDialog.stepTracker)
		{
		case 39:
		{
			ConfirmDialog dialog1 = (ConfirmDialog) childDialog;
			Message msg = GameView.dialogHandler2.obtainMessage(38, dialog1);
			GameView.dialogHandler2.sendMessage(msg);
			break;
		}
		case 206:
		{
			PopupDialog dialog2 = (PopupDialog) childDialog;
			Message msg = GameView.dialogHandler2.obtainMessage(27, dialog2);
			GameView.dialogHandler2.sendMessage(msg);
			if (option == 1)
			{
				// 一键修理
				Command cmd = Command.newCommand2((byte) 7, (byte) 0, (byte) -1, ServerProtocol.player.typeId, -1);
				cmd.execute();
				Command.recentSent.addElement(cmd);
				ServerProtocol.sendCommand(true, (byte) 4);

				// The currency labels are rewritten from ServerProtocol.player with the same k
				// formatting. These labels exist only in repair mode.
				String credit = ServerProtocol.player.credit + "";
				if (ServerProtocol.player.credit > 1000 * 1000)
				{
					int thou = ServerProtocol.player.credit / 1000;
					credit = thou + "k";
				}
				creditText.setText(credit);
				String silver = ServerProtocol.player.silver + "";
				if (ServerProtocol.player.silver > 1000 * 1000)
				{
					int thou = ServerProtocol.player.silver / 1000;
					silver = thou + "k";
				}
				silverText.setText(silver);
				String gold = ServerProtocol.player.gold + "";
				if (ServerProtocol.player.gold > 1000 * 1000)
				{
					int thou = ServerProtocol.player.gold / 1000;
					gold = thou + "k";
				}
				goldText.setText(gold);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Empty: there is nothing extra to free here.
	 */
	@Override
	public final void release()
	{
	}

	/**
	 * option is the button index set as the view id in buildContent. Some cases act at once and
	 * return. The rest leave a server action code in action, which the code after the switch sends
	 * to targetId2 (or routes to a sub-menu when that id is 0), then closes the dialog and clears
	 * the id.
	 */
	public final void onMenuSelected(int option)
	{
		Actor target = ServerProtocol.findPlayer(GameView.targetId2);

		int action = 0;
		switch (option)
		{
		case 0:
			if (target == null)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_IS_NOT_HERE));
				return;
			}
			else
			{
				GameView.chatTarget2 = target.nameKey;
				GameView.openChat(false);
				return;
			}
		case 1:
			if (playerInfo == null || target == null)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_IS_NOT_HERE));
				return;
			}
			GameView.addFriend(target.nameKey);
			return;
		case 2:
			// 不能给自己发送邮件
			if (playerInfo.typeId == ServerProtocol.player.typeId)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.eMailMyself);
				return;
			}
			// 调用发送邮件界面
			MainActivity.instance.mailView = new MailView(context, playerInfo.name);
			MainActivity.instance.mailView.buildLayout(MainActivity.instance);
			MainActivity.instance.showDialog(MainActivity.instance.mailView);
			MailInfo mail = MainActivity.instance.mailView.getTarget();
			if (mail != null)
			{
				mail.receiver = playerInfo.name;
				// With a mail draft present, break falls through to the action == 0 path, which
				// only clears pendingPlayer.
				break;
			}
			return;

		case 3:
			// When GameView.canEnterGame is false, the pet request is sent straight to the server
			// using targetId2 and targetIndex, without looking for a local actor.
			if (!GameView.canEnterGame)
			{
				String purl = ServerProtocol.buildPetUrl(GameView.targetId2, targetIndex);
				ServerProtocol.sendRequest(purl);
				GameView.setPendingCommand(43);
				return;
			}
			Actor mounted = null;
			if (target != null)
			{
				mounted = target.pet;
			}

			if (target == null || mounted == null)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_IS_NOT_HERE));
				return;
			}
			else
			{
				ServerProtocol.lastMessage = target.nameKey;
				// 检查是否是对方宠物，如果是则在客户端完成
				boolean itsMine = ServerProtocol.cachedPet != null && ServerProtocol.inventory != null && mounted.typeId == ServerProtocol.cachedPet.typeId;
				if (itsMine)
				{
					// 显示对方宠物界面
					GameView.activeDialog = new MenuPanel(context, (short) 48, ServerProtocol.cachedPet, ServerProtocol.inventory);
					GameView.activeDialog.lockFixedTabs();
					GameView.activeDialog.initTabs(0);
					GameView.activeDialog.setContent(MainActivity.instance);
					// 显示界面
					MainActivity.instance.showDialog(GameView.activeDialog);
				}
				else
				{
					MainActivity.instance.waitingResponse = true;
					String url = ServerProtocol.buildPetUrl(target.typeId, mounted.typeId);
					ServerProtocol.sendRequest(url);
					GameView.setPendingCommand(43);
				}
				return;
			}
		case 4:
		{
			MainActivity.instance.closeDialog();
			MainActivity.instance.openFarm(GameView.targetId2);
			// break leads to the action == 0 path, which clears pendingPlayer after the farm is
			// opened.
			break;
		}
		case 5:
			if (playerInfo == null || target == null)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_IS_NOT_HERE));
				return;
			}
			GameView.addToBlacklist(target.nameKey);
			return;
		case 6: // 交易
		{
			if (target != null)
			{
				// Trade opens only for a target whose actionType is 3. ServerProtocol.lastResult
				// is set to the target id before the shop query is sent.
				if (target.actionType == 3)
				{
					String shopUrl = ServerProtocol.buildShopQuery(GameView.targetId2);
					ServerProtocol.lastResult = GameView.targetId2;
					ServerProtocol.sendRequest(shopUrl);
					GameView.setPendingCommand(80);
				}
				else
				{
					GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_NOT_SELLING));
				}
			}
			return;
		}
		case 7: // 观战
		{
			if (target != null)
			{
				// Queued commands are flushed and sent along with the spectate request in one URL.
				String clearCmds = Command.flushQueue();
				String msgUrl = ServerProtocol.buildMessageUrl(GameView.targetId2, clearCmds);
				ServerProtocol.sendRequest(msgUrl);
				GameView.setPendingCommand(35);
			}
			else
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.TARGET_IS_NOT_HERE));
			}
			return;
		}
		case 8:
			// Bit 8 of the current map's flags blocks PK here. Players below level 10 are refused
			// next.
			if ((ServerProtocol.currentMap.bits & 8) == 8)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.statusLimitPk);
				return;
			}
			if (ServerProtocol.player.level < 10)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), 10 + GameUtils.getString(R.string.LEVEL_LIMIT_INFO));
				return;
			}
			action = 50;
			break;
		case 9:
			// Empire invitation is refused when the target already has a country. A missing target
			// still proceeds to action 41.
			if (target != null && target.hasCountry())
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.ALREADY_HAS_COUNTRY));
				return;
			}
			action = 41;
			break;
		case 10:
			// Bit 4 of the map flags blocks both team options, 10 and 11.
			if ((ServerProtocol.currentMap.bits & 4) == 4)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.statusLimitTeam);
				return;
			}
			action = 33;
			break;
		case 11:
			if ((ServerProtocol.currentMap.bits & 4) == 4)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.statusLimitTeam);
				return;
			}
			action = 34;
			break;
		case 12:
			action = 36;
			break;
		case 13:
			action = 35;
			break;
		}
		// Options without a case, or cases that break with action still 0, only clear the pending
		// player.
		if (action == 0)
		{
			ServerProtocol.pendingPlayer = null;
		}
		else
		{
			if (GameView.targetId2 == 0)
			{
				// With no target id, the action is stored in GameView.currentSubMenu and the
				// sub-menu is shown instead of dispatching.
				GameView.currentSubMenu = action;
				ServerProtocol.pendingPlayer = null;
				MainActivity.instance.showSubMenu();
			}
			else
			{
				ServerProtocol.pendingPlayer = null;
				GameView.dispatchPlayerAction(action, GameView.targetId2);
				MainActivity.instance.closeDialog();
				// Cleared after the dispatch so the next dialog starts without a stale target.
				GameView.targetId2 = 0;
			}
		}
	}

	/**
	 * 修理单个装备
	 */
	public final void repairItemAction()
	{
		// Works on pendingItem, which must be set before this is called. A null pendingItem does
		// nothing.
		if (this.pendingItem != null)
		{
			boolean repairable = (pendingItem.getCategory() == 1 || pendingItem.getCategory() == 2);
			if (!repairable)
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.ISNOT_REPAIR_ITEM));
			}
			else
			{

				// Only the gold balance is compared against the cost, which is computed with the
				// same formula shown by repairItemInfo.
				int money = ServerProtocol.player.gold;
				ItemInfo2 item = pendingItem;
				int repairPriceX = (item.levelRequirement / 10) + 1;
				int needThings = ((item.durabilityMax - item.durability) * (item.grade + 1));
				int needToRepair = needThings * repairPriceX;
				// 钱不够
				if (money < needToRepair)
				{
					GameView.showItemDialog(GameUtils.getString(R.string.TIPS), GameUtils.getString(R.string.NOT_ENOUGH_MONEY3));
				}
				else
				{
					// The command carries the item's slot index and item id, is executed locally,
					// kept in Command.recentSent and then sent. The item text and the currency
					// labels are refreshed afterwards from the current values.
					Command cmd = Command.newCommand2((byte) 7, (byte) 0, (byte) pendingItem.slotIndex, ServerProtocol.player.typeId, pendingItem.itemId);
					cmd.execute();
					Command.recentSent.addElement(cmd);
					ServerProtocol.sendCommand(true, (byte) 4);
					showItemInfo(pendingItem); // 刷新修理信息
					String credit = ServerProtocol.player.credit + "";
					if (ServerProtocol.player.credit > 1000 * 1000)
					{
						int thou = ServerProtocol.player.credit / 1000;
						credit = thou + "k";
					}
					creditText.setText(credit);
					String silver = ServerProtocol.player.silver + "";
					if (ServerProtocol.player.silver > 1000 * 1000)
					{
						int thou = ServerProtocol.player.silver / 1000;
						silver = thou + "k";
					}
					silverText.setText(silver);
					String gold = ServerProtocol.player.gold + "";
					if (ServerProtocol.player.gold > 1000 * 1000)
					{
						int thou = ServerProtocol.player.gold / 1000;
						gold = thou + "k";
					}
					goldText.setText(gold);
				}
			}
		}
	}
}
