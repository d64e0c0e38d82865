/*
 * Builds a modal mission window as absolutely positioned child views: a full-screen backdrop, a
 * fixed 294-pixel-wide panel with an outlined title, an optional character portrait, a scrolling
 * description area and a column of buttons. One constructor works from a Troop and picks its
 * buttons from ownership checks and the auto-accept flag. The other looks the mission up by id and
 * shows one button for each child of a MissionNode whose text equals one of four localized labels.
 * Button and backdrop clicks all go to one ToolbarClickListener2, and the static helpers below
 * take the dialog as an argument to send requests, start path finding, open an item-info popup or
 * advance the node tree. The award list, the closed flag and a code value are static, so every
 * instance shares them. setAwards must run before the node constructor for award rows to appear,
 * and dismiss clears that shared state again.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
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

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameCore;
import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.MissionNode;
import caltetec.android.game.Monster;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Troop;
import caltetec.android.sprite.SpriteAnim;

/**
 * Every instance reads and resets the same static fields, so building or dismissing one dialog
 * changes what another one sees.
 */
final public class MissionDialog extends SelectionDialog {
	
	/**
	 * 接受任务
	 */
	final public static String acceptLabel = GameUtils.getString(R.string.ACCEPT);
	/**
	 * 寻找任务路径
	 */
	final public static String searchPathLabel = GameUtils.getString(R.string.MISSION_ACCEPT_SEARCH_PATH);
	/**
	 * 传送
	 */
	final public static String transferLabel = GameUtils.getString(R.string.MISSION_ACCEPT_TRANSFER);
	/**
	 * 拒绝
	 */
	final public static String refuseLabel = GameUtils.getString(R.string.REFUSE);
	
	/**
	 * Award items that fillDescription pairs by index with the rows of MissionNode.getRewardPairs;
	 * null means no awards have been received, and markClosed and clearState both set it back to
	 * null.
	 */
	private static Vector awards;
	
	/**
	 * Set by markClosed and cleared by clearState; isClosed exposes it.
	 */
	private static boolean closed = false;
	
	/**
	 * Set to 543 by markClosed and reset to 0 by clearState.
	 */
	private static int dialogCode = 0;
	
	/**
	 * Self-reference, assigned only after a constructor's early-return checks pass; while it is
	 * null, dismiss and the popup removal in onInterceptTouchEvent do nothing.
	 */
	private MissionDialog dialogView;
	
	/**
	 * Current node of the mission conversation tree; navigateToEntry moves it forward by replacing
	 * its children list in place.
	 */
	private MissionNode roster;

	/**
	 * Sprite of the mission NPC, or of the player as a fallback in the Troop constructor; it is
	 * rendered to a bitmap for the portrait.
	 */
	private SpriteAnim itemIcon;
	
	private ImageView backgroundImage;
	
	/**
	 * Base height of the description area; it feeds both the window height estimate used for
	 * vertical centring and the fixed description height.
	 */
	private int contentHeight = Screen.centerY;
	
	/**
	 * Space reserved for the button area when the window height is estimated.
	 */
	private int footerHeight = 75;
	
	//弹出窗口的宽度
	private int panelWidth = (Screen.width * 2 / 3);
	
	//弹出窗口的高度
	int popupHeight = ((Screen.height * 2) / 3);
	
	/**
	 * Shared by every button, the backdrop and the item-info popup; it has to exist before
	 * initViews runs, or the backdrop gets a null listener.
	 */
	ToolbarClickListener2 clickListener = null;
	
	/**
	 * Non-null only while an item-info popup is attached; onInterceptTouchEvent removes it when a
	 * press lands outside it.
	 */
	LinearLayout popupLayout = null;
	
	/**
	 * Scratch parameters reused for each absolutely positioned child; every addView takes the
	 * value current at that moment.
	 */
	AbsoluteLayout.LayoutParams layoutParams = null;

	Troop mission;

	/**
	 * Builds the dialog for a Troop. The options are path search when the mission counts as
	 * accepted, transfer when it is owned elsewhere, and always close.
	 */
	public MissionDialog(Context context, Troop mission) {
		
		// The short passed up is this constructor's dialog kind; the node-based constructor passes
		// 543.
		super(context, (short) 50);
	
		// Returning here leaves the view with no children and dialogView null, so a later dismiss
		// call will not remove it.
		if (mission == null || ServerProtocol.currentMap == null) {
			return;
		}
		
		this.mission = mission;
		
		dialogView = this;

		// Looks up the monster stored under id -1 on the current map; when there is one, its
		// sprite becomes the portrait, mirrored.
		Monster tarMonster = ServerProtocol.currentMap.getMonster(-1); // 检查该任务是否有对应的NPC
		if(tarMonster != null) {
			itemIcon = SpriteAnim.zoneOf(tarMonster.spriteId);
			if(itemIcon != null) {
				itemIcon.setReversed(true);
				// For this one animation id the portrait is shifted 22 pixels further left.
				if (itemIcon.animId == 5166) {
					itemIcon.offsetX -= 22;
				}
			}
		}
		
		// With no monster found, the player's own sprite is used, mirrored the same way.
		if(tarMonster == null && ServerProtocol.player != null) {
			itemIcon = SpriteAnim.zoneOf(ServerProtocol.player.spriteId);
			if(itemIcon != null) {
				itemIcon.setReversed(true);
			}
		}

		// Timed missions check ownership through the city and untimed ones check it for the
		// current place; either result decides whether path search is offered.
		final boolean acceptable =
			mission.hasTimer()
			? Troop.isOwnedByCity(mission)
			: Troop.isOwnedHere(mission);
			
		// Auto-accept missions get the path-search button even when the ownership check failed.
		final boolean accepted = acceptable || mission.autoAccept;
		// Transfer is offered only when path search is not, so at most one of the two buttons
		// appears.
		final boolean transferable = !accepted && 
			(mission.hasTimer()
			 ? Troop.isOwnedByOther(mission)
			 : Troop.isOwnedElsewhere(mission));
		
		// Created before initViews so the backdrop that initViews adds gets a real listener.
		clickListener = new ToolbarClickListener2(this);
		
		initViews(context);
		
		//设置弹出窗口的大小和位置
		int margin = Screen.centerX - 147;
		
		// Estimated full height: description area, 42 for the header band and the footer. With
		// centerY 240 this is 240 + 42 + 75 = 357, so the panel top lands at 240 - 178 = 62.
		int windowHeight = contentHeight + 42 + footerHeight;
		
		// With only the close button left, the estimate drops to the description height, which
		// moves the panel top down.
		if (!accepted && !transferable) {
			windowHeight = contentHeight;
		}
		
		LinearLayout layout = new LinearLayout(context);
		
		layout.setBackgroundResource(R.drawable.nine_window_3);
		
		layout.setOrientation(LinearLayout.VERTICAL);
			
		// The panel's own height wraps its content; the estimate only fixes where its top edge
		// goes.
		layoutParams = new AbsoluteLayout.LayoutParams(294,
				LayoutParams.WRAP_CONTENT, margin, Screen.centerY - windowHeight/2);
		
		addView(layout, layoutParams);
		
		//设置标题
		OutlinedText titleLabel = new OutlinedText(context, 3, Color.BLACK, Color.WHITE);
		titleLabel.setText(mission.title);
		titleLabel.baseline = 18;
		titleLabel.paint.setTextSize(titleLabel.baseline);
		
		Paint tempPainter = new Paint();
		
		tempPainter.setTextSize(18);
		
		// Measured with an 18-pixel paint, the same size as the title label, so the title can be
		// centred horizontally on its real width.
		int headTextWidth = Screen.textWidth(mission.title, tempPainter);
		int headTextHeight = Screen.textHeight(mission.title, tempPainter);
		
		// The title's y is the panel top plus half the text height. With windowHeight 357 and text
		// height 20 it is 240 - 337/2 = 240 - 168 = 72, ten pixels under a top of 62.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Screen.centerX - headTextWidth/2,
				Screen.centerY - (windowHeight - headTextHeight)/2);
		addView(titleLabel, layoutParams);
		
		// Top of the description region, 42 pixels under the panel top; the portrait is placed
		// against it.
		int descriptionY = Screen.centerY - windowHeight/2 + 42;
		//显示角色图标
		if (itemIcon != null) {
			ImageView itemView = new ImageView(context);
			
			Bitmap zoneBitmap = Screen.toBitmap(itemIcon);
			
			if (zoneBitmap != null) {
				itemView.setImageBitmap(zoneBitmap);
			
				// The portrait sits 16 pixels in from the panel's left edge, with its bottom 10
				// pixels above the description top, so a tall sprite rises over the header.
				margin += 16;
				
				layoutParams = new AbsoluteLayout.LayoutParams(zoneBitmap.getWidth(),
						zoneBitmap.getHeight(), margin, descriptionY - 10 - zoneBitmap.getHeight());
				
				addView(itemView, layoutParams);
			}
			
		}
		
		//任务描述
		ScrollView descriptionView = new ScrollView(context);
				
		descriptionView.setVerticalScrollBarEnabled(false);
		descriptionView.setHorizontalScrollBarEnabled(false);
		descriptionView.setBackgroundResource(R.drawable.nine_description_box);
		
		// A fixed height leaves room for the extra button; with only the close button the area
		// fills the remaining height instead.
		int descriptionHeight = (accepted || transferable) ? contentHeight - 20 : LayoutParams.MATCH_PARENT;
		
		LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, descriptionHeight);
		
		descriptionLayoutParams.setMargins(6, 7, 6, 7);
		
		layout.addView(descriptionView, descriptionLayoutParams);
			
		LinearLayout descriptionContent = new LinearLayout(context);
		
		descriptionContent.setOrientation(LinearLayout.VERTICAL);
		
		descriptionView.addView(descriptionContent);
			
		//显示任务目标
		if(mission.hasRewards()) {
			TextView rewardLabel = new TextView(context);
			rewardLabel.setText(Html.fromHtml(GameUtils.wrapColor("●" + GameUtils.getString(R.string.TARGET), 0xFF0000)));
			rewardLabel.setTextSize(16);
			rewardLabel.setTextColor(Color.BLACK);
			// Draws the choice icon to the right of the heading text.
			rewardLabel.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.choice_0, 0);
			rewardLabel.setCompoundDrawablePadding(6);
			rewardLabel.setGravity(Gravity.BOTTOM);
			LinearLayout.LayoutParams rewardLabelParams = new LinearLayout.LayoutParams(-2,-2);
			rewardLabelParams.setMargins(0, 4, 0, 0);
			descriptionContent.addView(rewardLabel, rewardLabelParams);
			
			StringBuilder rewardBuilder = new StringBuilder();
			if(mission.reqIdA > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdA, mission.nameA, mission.countA, mission.needA, ServerProtocol.player));
			}
			if(mission.reqIdB > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdB, mission.nameB, mission.countB, mission.needB, ServerProtocol.player));
			}
			if(mission.reqIdC > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdC, mission.nameC, mission.countC, mission.needC, ServerProtocol.player));
			}
		
			TextView rewardContent = new TextView(context);
			// Chat markup is turned into HTML first and then parsed into spans.
			rewardContent.setText(Html.fromHtml(GameUtils.convertChatMarkup(rewardBuilder.toString())));
			rewardContent.setTextSize(14);
			rewardContent.setTextColor(Color.BLACK);
			
			LinearLayout.LayoutParams rewardContentParams = new LinearLayout.LayoutParams(-2,-2);
			rewardContentParams.setMargins(8,0,0,0);
			descriptionContent.addView(rewardContent, rewardContentParams);
				
		}
		
		//分隔线
		ImageView separatorLine = new ImageView(context);
		separatorLine.setBackgroundResource(R.drawable.nine_separator_1);
		
		// Full-width separator between the description and the buttons.
		layout.addView(separatorLine, new LinearLayout.LayoutParams(-1, -2));
		
		ScrollView buttonContainer = new ScrollView(context);
		
		buttonContainer.setHorizontalScrollBarEnabled(false);
		buttonContainer.setVerticalScrollBarEnabled(false);
		
		// The buttons sit in a non-scrollbar ScrollView so a long button list can still scroll.
		layout.addView(buttonContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		LinearLayout buttonLayout = new LinearLayout(context);
		
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		
		buttonContainer.addView(buttonLayout);
		
		//添加按钮
		//寻找任务路径
		if (accepted) {
			StateListDrawable searchStateDrawable = new StateListDrawable();
			
			// The pressed state has to be added before the plain enabled state, because
			// StateListDrawable uses the first state set that matches, and a pressed button also
			// matches ENABLED.
			searchStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			searchStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button searchButton = new Button(context);
			
			searchButton.setText(GameUtils.getString(R.string.MISSION_SEARCH_PATH));
			searchButton.setTextColor(Color.BLACK);
			searchButton.setTextSize(16);
			searchButton.setId(0x0B);
			searchButton.setBackgroundDrawable(searchStateDrawable);
			searchButton.setOnClickListener(clickListener);
			
			buttonLayout.addView(searchButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		if (transferable) {
			//传送
			StateListDrawable transferStateDrawable = new StateListDrawable();
			
			transferStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			transferStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button transferButton = new Button(context);
			
			transferButton.setBackgroundDrawable(transferStateDrawable);
			transferButton.setId(0x0C);
			transferButton.setOnClickListener(clickListener);
			transferButton.setText(GameUtils.getString(R.string.MISSION_TRANSFER));
			transferButton.setTextColor(Color.BLACK);
			transferButton.setTextSize(16);

			buttonLayout.addView(transferButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
		}
		
		//关闭
		StateListDrawable closeStateDrawable = new StateListDrawable();
		
		closeStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
		closeStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
		
		
		// Added in every case, so the Troop dialog always has a way to close.
		Button closeButton = new Button(context);
		
		closeButton.setText(GameUtils.getString(R.string.CLOSE));
		closeButton.setTextColor(Color.BLACK);
		closeButton.setTextSize(16);
		closeButton.setId(0x0A);
		closeButton.setBackgroundDrawable(closeStateDrawable);
		closeButton.setOnClickListener(clickListener);
		
		buttonLayout.addView(closeButton,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));		
		
	}
	
	/**
	 * Adds one horizontal award row: a count badge and an underlined name. Both views carry
	 * itemInfo as their tag and use the shared listener, and showItemInfo is the helper that takes
	 * an ItemInfo2. The count arrives already positive; for choice awards the caller negates the
	 * stored value.
	 */
	private void addAwardRow(Context context, LinearLayout root, ItemInfo2 itemInfo, String name, int count) {
		//添加物品
		LinearLayout awardLayout = new LinearLayout(context);
		
		awardLayout.setOrientation(LinearLayout.HORIZONTAL);
	
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
		
		layoutParams.setMargins(8,0,0,0);
		
		root.addView(awardLayout, layoutParams);
		
		final CountBadgeView badge = new CountBadgeView(context, count, true, false);
		// The badge frame comes from GameUtils.getUpgradeRank, chosen by the item's spareShortD
		// and grade.
		badge.setBackgroundResource(GameUtils.getUpgradeRank(itemInfo.spareShortD, itemInfo.grade));
		badge.setTag(itemInfo);
		badge.setOnClickListener(clickListener);
		awardLayout.addView(badge, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		TextView nameLabel = new TextView(context);
		nameLabel.setText(name);
		nameLabel.setTextColor(Color.BLACK);
		nameLabel.setTextSize(14);
		nameLabel.getPaint().setUnderlineText(true);
		nameLabel.setGravity(Gravity.BOTTOM);					
		nameLabel.setTag(itemInfo);
		nameLabel.setOnClickListener(clickListener);
		// The name fills the row's height, and with bottom gravity its text lines up with the
		// bottom of the badge.
		LinearLayout.LayoutParams nameVP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,-1);
		nameVP.setMargins(10, 0, 0, 0);
		awardLayout.addView(nameLabel, nameVP);
	}

	/**
	 * 填充任务描述
	 */
	private void fillDescription(Context context, ScrollView descriptionView) {
		//添加显示容器
		LinearLayout descriptionContent = new LinearLayout(context);
		// Fills the node-based dialog's scroll area in this order: description text, targets, then
		// the fast-award and choice-award sections.
		descriptionContent.setOrientation(LinearLayout.VERTICAL);
		descriptionView.addView(descriptionContent);
		
		//显示任务描述
		if (mission.description != null && !"".equals(mission.description)) {
			TextView descriptionLabel = new TextView(context);			
			descriptionLabel.setText(Html.fromHtml(GameUtils.convertChatMarkup(mission.description)));
			descriptionLabel.setTextSize(14);
			descriptionLabel.setTextColor(Color.BLACK);			
			descriptionContent.addView(descriptionLabel);			
		}		
		
		//显示任务目标
		if(mission.hasRewards()) {
			TextView rewardLabel = new TextView(context);
			rewardLabel.setText(Html.fromHtml(GameUtils.wrapColor("●" + GameUtils.getString(R.string.TARGET), 0xFF0000)));
			rewardLabel.setTextSize(16);
			rewardLabel.setTextColor(Color.BLACK);
			rewardLabel.getPaint().setFakeBoldText(true);
			LinearLayout.LayoutParams rewardLabelParams = new LinearLayout.LayoutParams(-2,-2);
			rewardLabelParams.setMargins(0, 4, 0, 0);
			descriptionContent.addView(rewardLabel, rewardLabelParams);
			
			StringBuilder rewardBuilder = new StringBuilder();
			if(mission.reqIdA > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdA, mission.nameA, mission.countA, mission.needA, ServerProtocol.player));
			}
			if(mission.reqIdB > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdB, mission.nameB, mission.countB, mission.needB, ServerProtocol.player));
			}
			if(mission.reqIdC > 0) {
				rewardBuilder.append(Troop.describeReward(mission.reqIdC, mission.nameC, mission.countC, mission.needC, ServerProtocol.player));
			}
		
			TextView rewardContent = new TextView(context);
			rewardContent.setText(Html.fromHtml(GameUtils.convertChatMarkup(rewardBuilder.toString())));
			rewardContent.setTextSize(14);
			rewardContent.setTextColor(Color.BLACK);
			
			LinearLayout.LayoutParams rewardContentParams = new LinearLayout.LayoutParams(-2,-2);
			rewardContentParams.setMargins(8,0,0,0);
			descriptionContent.addView(rewardContent, rewardContentParams);				
		}
		
		//快速奖励
		if (mission.isFree()) {
			ImageView redLine = new ImageView(context);
			redLine.setBackgroundResource(R.drawable.nine_separator_2);
			
			//设置间隔区域
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, -2);
			dividerParams.setMargins(0,4,0 ,0);
			descriptionContent.addView(redLine, dividerParams);
			
			//标题
			TextView lightAwardLabel;
			lightAwardLabel = new TextView(context);
			lightAwardLabel.setText(Html.fromHtml(GameUtils.wrapColor("●" + GameUtils.getString(R.string.FAST_AWARD), 0x6308C9)));
			lightAwardLabel.setTextSize(16);
			lightAwardLabel.setTextColor(Color.BLACK);
			lightAwardLabel.getPaint().setFakeBoldText(true);
			LinearLayout.LayoutParams LightAwardParams = new LinearLayout.LayoutParams(-1,-1);
			LightAwardParams.setMargins(0, 4, 0, 0);
			descriptionContent.addView(lightAwardLabel, LightAwardParams);
			
			TextView rewardContent;
			LinearLayout.LayoutParams rewardContentParams;

			//经验
			if (mission.expReward > 0) {
				// Builds "label:[pic]+N". The "+N" part is coloured green and the "[pic]"
				// placeholder is replaced by an icon. With a four-character label and 150
				// experience, the text is "abc:[pic]+150", the icon covers indices 4 to 9 and the
				// colour covers 9 to 13.
				String str = GameUtils.getString(R.string.ATTRIBUTE_741) + ":";
				String explainRexp = "+" + mission.expReward;
				String str_exp = str + "[pic]" + explainRexp;
				Drawable imgExp = getResources().getDrawable(R.drawable.icon_exp);

				// ImageSpan draws with the drawable's bounds, and these start empty, so without
				// setting them the icon would have no size.
				imgExp.setBounds(0, 0, imgExp.getIntrinsicWidth(), imgExp.getIntrinsicHeight());
				SpannableString spannableString = new SpannableString(str_exp);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff069e1e);
				spannableString.setSpan(colorSpan, str_exp.indexOf(explainRexp), str_exp.indexOf(explainRexp) + explainRexp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ImageSpan img = new ImageSpan(imgExp, ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(img, str_exp.indexOf("[pic]"), str_exp.indexOf("[pic]") + "[pic]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rewardContent = new TextView(context);
				rewardContent.setText(spannableString);
				rewardContent.setTextColor(Color.BLACK);
				rewardContent.setTextSize(14);
				rewardContentParams = new LinearLayout.LayoutParams(-1,-2);
				rewardContentParams.setMargins(8,0,0,0);
				descriptionContent.addView(rewardContent, rewardContentParams);
			}

			//银币
			if (mission.silverReward > 0) {
				String str = GameUtils.getString(R.string.MONEY2) + ":";
				String explainRexp = "+" + mission.silverReward;
				String str_exp = str + "[pic]" + explainRexp;
				Drawable imgExp = getResources().getDrawable(R.drawable.icon_money_silver);

				imgExp.setBounds(0, 0, imgExp.getIntrinsicWidth(), imgExp.getIntrinsicHeight());
				SpannableString spannableString = new SpannableString(str_exp);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff069e1e);
				spannableString.setSpan(colorSpan, str_exp.indexOf(explainRexp), str_exp.indexOf(explainRexp) + explainRexp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ImageSpan img = new ImageSpan(imgExp, ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(img, str_exp.indexOf("[pic]"), str_exp.indexOf("[pic]") + "[pic]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rewardContent = new TextView(context);
				rewardContent.setText(spannableString);
				rewardContent.setTextColor(Color.BLACK);
				rewardContent.setTextSize(14);
				rewardContentParams = new LinearLayout.LayoutParams(-1,-2);
				rewardContentParams.setMargins(8,0,0,0);
				descriptionContent.addView(rewardContent, rewardContentParams);
			}
			
			//铜币
			if (mission.copperReward > 0) {
				String str = GameUtils.getString(R.string.MONEY3) + ":";
				String explainRexp = "+" + mission.copperReward;
				String str_exp = str + "[pic]" + explainRexp;
				Drawable imgExp = getResources().getDrawable(R.drawable.icon_money_copper);

				imgExp.setBounds(0, 0, imgExp.getIntrinsicWidth(), imgExp.getIntrinsicHeight());
				SpannableString spannableString = new SpannableString(str_exp);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff069e1e);
				spannableString.setSpan(colorSpan, str_exp.indexOf(explainRexp), str_exp.indexOf(explainRexp) + explainRexp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				ImageSpan img = new ImageSpan(imgExp, ImageSpan.ALIGN_BASELINE);
				spannableString.setSpan(img, str_exp.indexOf("[pic]"), str_exp.indexOf("[pic]") + "[pic]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				rewardContent = new TextView(context);
				rewardContent.setText(spannableString);
				rewardContent.setTextColor(Color.BLACK);
				rewardContent.setTextSize(14);
				rewardContentParams = new LinearLayout.LayoutParams(-1,-2);
				rewardContentParams.setMargins(8,0,0,0);
				descriptionContent.addView(rewardContent, rewardContentParams);
			}
			
			// Each row is {reqId, count}. Award rows appear only when there are rows and awards
			// have been received through setAwards.
			int[][] rewardPairs = MissionNode.getRewardPairs(mission);
			if(rewardPairs != null && rewardPairs.length != 0)
			if(awards != null && !awards.isEmpty()) {
				// First pass lists fixed rewards, those with count >= 0.
				for(int i = 0; i < rewardPairs.length; i++) {
					// awards.elementAt(i) is paired by position with row i, so awards must hold at
					// least as many elements as there are rows, or Vector throws
					// ArrayIndexOutOfBoundsException.
					int reqId = rewardPairs[i][0], count = rewardPairs[i][1];
					// A slot with no name is skipped in both passes, along with its award entry.
					String name = Troop.nameForSlot(mission, reqId);
					if(count >= 0 && name != null) { // 道具奖励
						final ItemInfo2 itemInfo = (ItemInfo2) awards.elementAt(i);
						if(itemInfo != null) {
							addAwardRow(context, descriptionContent, itemInfo, name, count);
						}
					}
				}
				
				boolean selectionsBannerDrawn = false;
				int selectionCounter = 0;
				// Second pass lists rewards to choose from, which are stored with a negative
				// count. The count is negated for display, so -2 shows as 2. The heading is added
				// once, before the first shown choice, and an "or" label goes between consecutive
				// choices.
				for(int i = 0; i < rewardPairs.length; i++) {
					int reqId = rewardPairs[i][0], count = rewardPairs[i][1];
					String name = Troop.nameForSlot(mission, reqId);
					if(count < 0 && name != null) {
						final ItemInfo2 itemInfo = (ItemInfo2) awards.elementAt(i);

						if(itemInfo != null) {
							if(!selectionsBannerDrawn) { // 选择奖励
								TextView chooseAwardLabel;
								chooseAwardLabel = new TextView(context);
								chooseAwardLabel.setText(Html.fromHtml(GameUtils.wrapColor("●" + GameUtils.getString(R.string.AWARD_SELECT), 0x6308C9)));
								chooseAwardLabel.setTextSize(16);
								chooseAwardLabel.setTextColor(Color.BLACK);
								chooseAwardLabel.getPaint().setFakeBoldText(true);
								LinearLayout.LayoutParams chooseAwardParams = new LinearLayout.LayoutParams(-1,-1);
								chooseAwardParams.setMargins(0, 8, 0, 0);
								descriptionContent.addView(chooseAwardLabel, chooseAwardParams);
								
								selectionsBannerDrawn = true;
							}
							
							// For two choice rows this gives the heading, the first row, "or" and
							// then the second row. selectionCounter counts only rows actually
							// shown, so skipped slots never leave a stray "or".
							if(selectionCounter > 0) {
								//或
								TextView orLabel;
								orLabel = new TextView(context);
								orLabel.setText(Html.fromHtml(GameUtils.wrapColor(GameUtils.getString(R.string.OR), 0x6308C9)));
								orLabel.setTextSize(14);
								orLabel.setTextColor(Color.BLACK);
								orLabel.getPaint().setFakeBoldText(true);
								LinearLayout.LayoutParams orParams = new LinearLayout.LayoutParams(-1,-1);
								orParams.setMargins(8, 0, 0, 0);
								descriptionContent.addView(orLabel, orParams);

							}
							
							// Negated so a stored -2 is shown as 2.
							addAwardRow(context, descriptionContent, itemInfo, name, -count);
							
							selectionCounter++;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 按名称查找子节点, 并前进到该节点
	 */
	private void navigateToEntry(String name) {
		// A null name leaves the tree where it is.
		if(name == null) {
			return;
		}
		MissionNode matchedEntry = null;
		// Linear scan for the first child whose text equals the name exactly; later duplicates are
		// never reached.
		if (roster != null && roster.children != null && roster.children.size() > 0) {
			int childCount = roster.children.size();
			MissionNode child;
			for (int i = 0; i < childCount; i++) {
				child = (MissionNode) roster.children.elementAt(i);
				
				if (child != null && child.text != null) {
					if (name.equals(child.text)) {
						matchedEntry = child;
						break;
					}
				}
			}
			
		}
		
		// Advancing means the roster object the caller passed in takes the matched child's
		// children and steps forward; with no match, roster is unchanged.
		if(matchedEntry != null) {
			roster.children = matchedEntry.children;
			roster.increaseStep();
		}
	}
	
	/**
	 * Must be called before the MissionDialog(Context, MissionNode, short, short) constructor
	 * builds its description, because fillDescription reads this list there.
	 */
	public static void setAwards(Vector v) {
		MissionDialog.awards = v;
	}
	
	/**
	 * When a request may be sent, it shows loading, sends the request with the inherited
	 * dialogType, advances the tree by the clicked button's text and closes. Otherwise nothing
	 * happens and the dialog stays open. view must be a Button, because its text is read through a
	 * cast.
	 */
	static void onOptionClicked(MissionDialog dialog, View view) {
		if (GameCore.canSendMissionRequest(dialog.mission)) {
			MainActivity.instance.showLoading();
			GameCore.sendMissionRequest(dialog.mission, dialog.dialogType);
			dialog.navigateToEntry(((Button) view).getText().toString());
			dialog.dismiss();
		}
	}
	
	/**
	 * 弹出物品信息界面
	 */
	static void showItemInfo(MissionDialog dialog, View view, ItemInfo2 itemInfo) {
		// A null item does nothing; otherwise a new popup is attached and popupLayout is pointed
		// at it.
		if (itemInfo != null) {
			dialog.popupLayout = new LinearLayout(GameCore.context);
			dialog.popupLayout.setOrientation(LinearLayout.VERTICAL);
			
			int[] location = {0, 0};
			view.getLocationOnScreen(location);
			
			int viewHeight = view.getHeight();
			int x = location[0];
			int y = location[1];
			// Two thirds of popupHeight; 320 on a 720-pixel-tall screen.
			int panelHeight = dialog.popupHeight * 2 / 3;
			int top;
			
			// 下半屏时向上弹出, 否则向下弹出
			if (location[1] > Screen.centerY) {
				dialog.popupLayout.setBackgroundResource(R.drawable.nine_ui_bg_5);
				top = y - panelHeight;
				Animation animation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
				animation.setDuration(100L);
				dialog.popupLayout.startAnimation(animation);
			} else {
				dialog.popupLayout.setBackgroundResource(R.drawable.nine_ui_bg_6);
				top = viewHeight + y;
				Animation animation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
				animation.setDuration(100L);
				dialog.popupLayout.startAnimation(animation);
			}
			
			// Fixed 200-pixel width, left-aligned with the tapped view.
			dialog.layoutParams = new AbsoluteLayout.LayoutParams(200, panelHeight, x, top);
			dialog.popupLayout.setOnClickListener(dialog.clickListener);
			// Given an id and the shared listener like the other clickable views.
			dialog.popupLayout.setId(0x11);
			dialog.addView(dialog.popupLayout, dialog.layoutParams);
			
			//物品名称
			TextView nameLabel = new TextView(MainActivity.context);
			nameLabel.setText(itemInfo.name);
			nameLabel.setTextColor(Color.BLACK);
			nameLabel.setTextSize(18);
			nameLabel.getPaint().setFakeBoldText(true);
			nameLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			nameLabel.setBackgroundResource(R.drawable.nine_ui_bg_3);
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -2);
			nameParams.setMargins(2, 0, 2, 0);
			dialog.popupLayout.addView(nameLabel, nameParams);
			
			//分隔线
			ImageView separatorLine = new ImageView(MainActivity.context);
			separatorLine.setBackgroundResource(R.drawable.nine_separator_2);
			LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, -2);
			separatorParams.setMargins(4, 0, 4, 0);
			dialog.popupLayout.addView(separatorLine, separatorParams);
			
			//物品描述
			ScrollView infoScroll = new ScrollView(MainActivity.context);
			infoScroll.setVerticalScrollBarEnabled(false);
			infoScroll.setHorizontalScrollBarEnabled(false);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -1);
			scrollParams.setMargins(8, 0, 0, 0);
			dialog.popupLayout.addView(infoScroll, scrollParams);
			
			TextView infoLabel = new TextView(MainActivity.context);
			// The item description goes through the same markup-to-HTML conversion as the mission
			// text.
			infoLabel.setText(Html.fromHtml(GameUtils.convertChatMarkup(itemInfo.getDescription())));
			infoLabel.setTextColor(Color.BLACK);
			infoLabel.setTextSize(14);
			infoScroll.addView(infoLabel);
		}
	}
	
	static void selectEntry(MissionDialog dialog, String name) {
		// Static entry point for navigateToEntry.
		dialog.navigateToEntry(name);
	}
	
	/**
	 * 寻找任务路径
	 */
	static void startPathSearch(MissionDialog dialog) {
		// Starts from the mission's target tile. Timed missions use the city target, and if the
		// current map is not the stored destination map, the destination map and zone become the
		// city's.
		byte targetX = dialog.mission.targetX;
		byte targetY = dialog.mission.targetY;
		if (dialog.mission.hasTimer()) {
			targetX = dialog.mission.cityTargetX;
			targetY = dialog.mission.cityTargetY;
			if (ServerProtocol.currentMap.id != ServerProtocol.destMapId) {
				ServerProtocol.destMapId = dialog.mission.cityMapId;
				ServerProtocol.destZoneId = dialog.mission.cityZoneId;
			}
		}
		byte playerX = ServerProtocol.player.tileX;
		byte playerY = ServerProtocol.player.tileY;
		// Tested after the reassignment above. If the city map is the current map, this is false
		// and the auto-accept or walk branch runs; otherwise a map-to-map route to the city is
		// followed, with tile 0,0 and the mission id remembered.
		if (ServerProtocol.currentMap.id != ServerProtocol.destMapId && dialog.mission.hasTimer()) {
			String route = ServerProtocol.buildRoute(ServerProtocol.currentMap.id, dialog.mission.cityMapId, 0, 0);
			ServerProtocol.routeMissionId = dialog.mission.id;
			ServerProtocol.followRoute(route);
		} else if (dialog.mission.autoAccept) {
			String route = dialog.mission.hasTimer()
					? ServerProtocol.buildRoute(ServerProtocol.currentMap.id, dialog.mission.cityTargetMapId, targetX, targetY)
					: ServerProtocol.buildRoute(ServerProtocol.currentMap.id, dialog.mission.targetMapId, targetX, targetY);
			ServerProtocol.routeMissionId = dialog.mission.id;
			ServerProtocol.followRoute(route);
		} else {
			// Any other case walks within the current map from the player's tile to the target
			// tile and turns automatic walking on.
			ServerProtocol.walkTo(playerX, playerY, targetX, targetY);
			ServerProtocol.autoWalking = true;
		}
		// Dismisses on every branch.
		dialog.dismiss();
	}
	
	/**
	 * 传送
	 */
	static void requestTransfer(MissionDialog dialog) {
		// The pending mission id is stored even when the request below is not sent.
		GameCore.pendingMissionId = dialog.mission.id;
		// Request type 4 is used for untimed missions and 5 for timed ones.
		int requestType = 4;
		if (dialog.mission.hasTimer()) {
			requestType = 5;
		}
		if (GameCore.canSendMissionRequest(dialog.mission)) {
			MainActivity.instance.showLoading();
			GameCore.sendMissionRequest(dialog.mission, requestType);
		}
		// Unlike onOptionClicked, this closes the dialog whether or not a request was sent.
		dialog.dismiss();
	}
	
	/**
	 * Marks the shared dialog state as closed and drops any received awards, so hasNoAwards
	 * reports true until setAwards runs again.
	 */
	public static void markClosed() {
		closed=true;
		awards=null;
		
		dialogCode = 543;
	}
	
	public static boolean isClosed() {
		return closed;
	}
	
	/**
	 * 如果返回true，表示奖励还未到达
	 */
	public static boolean hasNoAwards() {
		return awards == null;
	}
	
	/**
	 * Delegates to GameUtils.refreshScreen.
	 */
	static void refreshScreen() {
		GameUtils.refreshScreen();
	}
	
	/**
	 * Acts only while the view is attached: it removes itself from a ViewGroup parent, clears
	 * state and re-enables monsters. clearState nulls dialogView, so a second call does nothing.
	 */
	final void dismiss() {
		if(dialogView != null) {
			ViewParent parent = dialogView.getParent();
			if(parent != null) {
				if(parent instanceof ViewGroup) {
					((ViewGroup)parent).removeView(dialogView);
				}
				clearState();
				Monster.setEnabled(true);
			}
		}
	}
	
	
	/**
	 * Builds the dialog for a conversation node. The mission comes from ServerProtocol by id, the
	 * portrait from the NPC with npcId, and the buttons from the node's children.
	 */
	public MissionDialog(Context context, MissionNode roster, short missionId, short npcId) {
		
		super(context, (short) 543);
		
		mission=ServerProtocol.getMission(missionId);
		
		// Returns early, leaving an empty view, when the mission is unknown, the node is null or
		// no map is loaded; the monster lookup that follows assumes a loaded map.
		if (mission == null || roster == null || ServerProtocol.currentMap == null) {
			return;
		}
		
		// Unlike the Troop constructor, there is no player-sprite fallback here, so an unknown
		// npcId means no portrait.
		Monster tarMonster = ServerProtocol.currentMap.getMonster(npcId); // 检查该任务是否有对应的NPC
		if(tarMonster != null) {
			itemIcon = SpriteAnim.zoneOf(tarMonster.spriteId);
			if(itemIcon != null) {
				itemIcon.setReversed(true);
				if (itemIcon.animId == 5166) {
					itemIcon.offsetX -= 22;
				}
			}
		}
		
		this.roster = roster;
		
		dialogView = this;
		
		clickListener = new ToolbarClickListener2(this);
		
		initViews(context);
		
		//设置弹出窗口的大小和位置
		int margin = Screen.centerX - 147;
		
		// Always the full estimate, because the buttons come from the tree and their number is not
		// known yet.
		int windowHeight = contentHeight + 42 + footerHeight;
		
		LinearLayout layout = new LinearLayout(context);
		
		layout.setBackgroundResource(R.drawable.nine_window_3);
		
		layout.setOrientation(LinearLayout.VERTICAL);
			
		layoutParams = new AbsoluteLayout.LayoutParams(294,
				LayoutParams.WRAP_CONTENT, margin, Screen.centerY - windowHeight/2);
		
		addView(layout, layoutParams);
		
		//设置标题
		OutlinedText titleLabel = new OutlinedText(context, 3, Color.BLACK, Color.WHITE);
		titleLabel.setText(mission.title);
		titleLabel.baseline = 18;
		titleLabel.paint.setTextSize(titleLabel.baseline);
		
		Paint tempPainter = new Paint();
		
		tempPainter.setTextSize(18);
		
		int headTextWidth = Screen.textWidth(mission.title, tempPainter);
		int headTextHeight = Screen.textHeight(mission.title, tempPainter);
		
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Screen.centerX - headTextWidth/2,
				Screen.centerY - (windowHeight - headTextHeight)/2);
		addView(titleLabel, layoutParams);
		
		int descriptionY = Screen.centerY - windowHeight/2 + 42;
		//显示角色图标
		if (itemIcon != null) {
			ImageView itemView = new ImageView(context);
			
			Bitmap zoneBitmap = Screen.toBitmap(itemIcon);
			
			if (zoneBitmap != null) {
				itemView.setImageBitmap(zoneBitmap);
			
				margin += 16;
				
				layoutParams = new AbsoluteLayout.LayoutParams(zoneBitmap.getWidth(),
						zoneBitmap.getHeight(), margin, descriptionY - 10 - zoneBitmap.getHeight());
				
				addView(itemView, layoutParams);
			}
			
		}
		
		//任务描述
		ScrollView descriptionView = new ScrollView(context);
				
		descriptionView.setHorizontalScrollBarEnabled(false);
		descriptionView.setVerticalScrollBarEnabled(false);
		descriptionView.setBackgroundResource(R.drawable.nine_description_box);
		// Gets an id of its own, unlike the description area in the Troop constructor.
		descriptionView.setId(0x13);
		
		// Always a fixed height, leaving room below for the button area.
		int descriptionHeight = (int) (contentHeight - 20);
		
		LinearLayout.LayoutParams descriptionLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, descriptionHeight);
		
		descriptionLayoutParams.setMargins(6, 7, 6, 7);
		
		layout.addView(descriptionView, descriptionLayoutParams);
		
		// 填充任务描述
		fillDescription(context, descriptionView);
		
		//分隔线
		ImageView separatorLine = new ImageView(context);
		separatorLine.setBackgroundResource(R.drawable.nine_separator_1);
		
		layout.addView(separatorLine, new LinearLayout.LayoutParams(-1, -2));
		
		// 按当前节点的子节点决定显示哪些按钮
		boolean acceptable = false/*接受*/, transferable = false/*传送*/, routable = false/*寻路*/, refusable = false/*拒绝*/;
		
		// A button appears when any child's text equals one of the four localized labels read at
		// class load. Unknown texts are ignored, and duplicates just set the same flag again.
		if (this.roster != null && roster.children != null && roster.children.size() > 0) {
		        String name;
		        for(int i = 0, n = roster.children.size(); i < n; i++/*遍历当前子节点*/){
		            MissionNode child = (MissionNode) roster.children.elementAt(i);
		            if(child != null && child.text != null) {
		                name = child.text;
		                if (acceptLabel.equals(name)) {
		                    acceptable = true;
		                }else if(searchPathLabel.equals(name)) {
		                    routable = true;
		                }else if(transferLabel.equals(name)) {
		                    transferable = true;
		                }else if(refuseLabel.equals(name)) {
		                    refusable = true;
		                }
		            }
		        }
		}
		
		ScrollView buttonContainer = new ScrollView(context);
		
		buttonContainer.setHorizontalScrollBarEnabled(false);
		buttonContainer.setVerticalScrollBarEnabled(false);
		
		// The button area is a fixed Screen.centerY / 2 pixels tall and scrolls when the buttons
		// do not fit.
		layout.addView(buttonContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(Screen.centerY / 2)));
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonContainer.addView(buttonLayout);
		
		// Buttons are added in this order: path search 0x0E and transfer 0x0F in red, then accept
		// 0x0D and refuse 0x10 in black. Unlike the Troop dialog, no close button is added.
		if(routable) {
			StateListDrawable searchStateDrawable = new StateListDrawable();
			
			searchStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			searchStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button searchButton = new Button(context);
			
			searchButton.setText(searchPathLabel);
			searchButton.setTextColor(Color.RED);
			searchButton.setTextSize(16);
			searchButton.setId(0x0E);
			searchButton.setBackgroundDrawable(searchStateDrawable);
			searchButton.setOnClickListener(clickListener);
			
			buttonLayout.addView(searchButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		if(transferable) {
			StateListDrawable transferStateDrawable = new StateListDrawable();
			
			transferStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			transferStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button transferButton = new Button(context);
			
			transferButton.setBackgroundDrawable(transferStateDrawable);
			transferButton.setId(0x0F);
			transferButton.setOnClickListener(clickListener);
			transferButton.setText(transferLabel);
			transferButton.setTextColor(Color.RED);
			transferButton.setTextSize(16);

			buttonLayout.addView(transferButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
		}
		
		if(acceptable) {
			StateListDrawable acceptableStateDrawable = new StateListDrawable();
			
			acceptableStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			acceptableStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button acceptableButton = new Button(context);
			
			acceptableButton.setText(acceptLabel);
			acceptableButton.setTextColor(Color.BLACK);
			acceptableButton.setTextSize(16);
			acceptableButton.setId(0x0D);
			acceptableButton.setBackgroundDrawable(acceptableStateDrawable);
			acceptableButton.setOnClickListener(clickListener);
			
			buttonLayout.addView(acceptableButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		if(refusable) {
			StateListDrawable refuseStateDrawable = new StateListDrawable();
			
			refuseStateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_2));
			refuseStateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.nine_button_2_1));
			
			Button refuseButton = new Button(context);
			
			refuseButton.setText(refuseLabel);
			refuseButton.setTextColor(Color.BLACK);
			refuseButton.setTextSize(16);
			refuseButton.setId(0x10);
			refuseButton.setBackgroundDrawable(refuseStateDrawable);
			refuseButton.setOnClickListener(clickListener);
			
			buttonLayout.addView(refuseButton,
					new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Resets the static fields as well as this instance's, so the awards list and closed flag that
	 * other instances read are cleared too.
	 */
	@Override
	final public void clearState() {
		dialogCode = 0;
		closed = false;
		
		clickListener = null;
		dialogView = null;
		
		awards = null;
		this.roster= null;
		mission = null;
		
		itemIcon = null;
	}

	/**
	 * Left empty; what appears on screen comes from the child views added in the constructors.
	 */
	@Override
	final public void draw(Canvas canvas, int desX, int desY, Paint artist) {
		
	}

	/**
	 * Added before the panel, so the full-screen backdrop is drawn beneath everything added later;
	 * its listener is whatever clickListener holds at this point.
	 */
	@Override
	final public void initViews(Context context) {
		backgroundImage = new ImageView(context);
		
		backgroundImage.setImageResource(R.drawable.dialog_bg);
		
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height, 0, 0);
		
		backgroundImage.setId(0x12);
		
		backgroundImage.setOnClickListener(clickListener);
		
		addView(backgroundImage, layoutParams);
		
	}

	@Override
	final public void update() {
		
	}

	/**
	 * Returns the selection index inherited from SelectionDialog; getSelectedText below always
	 * returns null.
	 */
	@Override
	final public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	final public String getSelectedText() {
		return null;
	}
	
	/**
	 * While an item-info popup is open, a press outside its on-screen rectangle removes it. The
	 * method always returns super's result, so closing the popup does not itself consume the
	 * touch.
	 */
	@Override
	final public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if (popupLayout != null) {
			switch (action) {
			case MotionEvent.ACTION_DOWN: {

				int[] layoutLocation = new int[] { 0, 0 };
				int[] layoutSize = new int[] { 0, 0 };

				// Raw touch coordinates are compared with on-screen coordinates, so both sit in
				// the same screen space whatever the dialog's offset.
				popupLayout.getLocationOnScreen(layoutLocation);

				layoutSize[0] = popupLayout.getWidth();
				layoutSize[1] = popupLayout.getHeight();

				float touchX = event.getRawX();
				float touchY = event.getRawY();

				// The edges count as inside: for a popup at x 100 that is 200 wide, x 300 keeps it
				// open and x 300.5 closes it.
				if (touchX < layoutLocation[0]
						|| touchX > (layoutLocation[0] + layoutSize[0])
						|| touchY < layoutLocation[1]
						|| touchY > (layoutLocation[1] + layoutSize[1])) {
					System.out.println("关闭物品信息界面");

					// After dismiss has cleared dialogView, the popup is no longer removed here.
					if (dialogView != null && popupLayout != null
							&& dialogView instanceof ViewGroup) {

						dialogView.removeView(popupLayout);

						popupLayout = null;
					}

				}
				break;
			}
			}
		}

		return super.onInterceptTouchEvent(event);
	}
}
