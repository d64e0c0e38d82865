/*
 * Builds a full-screen panel for four item workflows, chosen by viewType: skill cards (195),
 * decomposition (196), composition (197) and smithing (198). The constructor lays out a top bar, a
 * currency bar and content: a 30-slot bag grid for 195 and 196, or a scrollable list filled from
 * ServerProtocol.accountList for 197 and 198. Once a caller has set item, showDetail replaces
 * whatever detailHost holds with a detail layer showing the description, icon, an optional avatar
 * preview and action buttons. Those buttons lead through performAction to popups, and onChildEvent
 * handles the results by checking costs or bag contents and queuing server commands. Money,
 * tokens, points and the bag are all read from the shared ServerProtocol.player state.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.core.Command;
import caltetec.android.game.ComposeRecipe;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * As a PanelListener, its onChildEvent dispatches on the sender's viewType, and ids 1 and 2 match
 * the popups that performAction creates.
 */
public class ItemDetailPanel extends DialogBase implements PanelListener {

	/**
	 * The item that the detail layer shows and that actions apply to; showDetail, refreshDetail
	 * and the action handlers dereference it, so it must be set before any of them runs.
	 */
	public ItemInfo2 item;
	
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ShopItemAdapter adapter = null;
	private ListView listView = null;
	private ImageView bottomImage = null;
	private ScrollView textScroll = null;
	private TextView infoText = null;
	/**
	 * Top-left corner of the 111x111 preview box in the detail layer; the action buttons sit 120
	 * px below it, so this whole column stays 135 px from the right screen edge.
	 */
	private final Point anchor = new Point(Screen.width - 135, 50);
	private AbsoluteLayout detailLayer = null;
	/**
	 * Limits the skill tip dialog to one showing per showDetail call, which resets it.
	 */
	private boolean skillTipShown = false;
	private TextView moneyText;
	private TextView tokenText;
	private TextView pointText;
	private ImageView topImage;
	private AbsoluteLayout gridLayout;

	/**
	 * Fixed 320x227 host at y 44 that holds at most one detail layer at a time.
	 */
	public AbsoluteLayout detailHost;
	private TextView descText = null;
	private TextView actionButton = null;
	private TextView cancelButton = null;

	/**
	 * Android specific stuff
	 */
	Context context;
	
	public ItemDetailPanel(Context context, short viewType)
	{
		super(context, viewType);
		
		this.context = context;
		
		setBackgroundColor(Color.rgb(52, 35, 80));

		// -- top bat
		ImageView imageView = new ImageView(this.context);
		
		imageView.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width,
					48, 0, 0);
		this.addView(imageView, layoutParams);
		
		ImageView imageView1 = new ImageView(this.context);
		StateListDrawable status = new StateListDrawable();
		// The pressed set is added before the plain enabled set because StateListDrawable uses the
		// first set that matches; in the reverse order the pressed image would never appear.
		status.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));  
        status.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));  
        imageView1.setBackgroundDrawable(status);
        imageView1.setOnClickListener(new BackClickListener4(this));
		
		// -2 is WRAP_CONTENT for both width and height.
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
	          			0, 2);
		this.addView(imageView1, layoutParams);
		
		ImageView bar_money = new ImageView(this.context);
		bar_money.setBackgroundResource(R.drawable.bar_money);
		// A 320-wide strip covering the bottom 26 px, behind the three currency fields.
		layoutParams = new AbsoluteLayout.LayoutParams(320, 26,
					0, Screen.height - 26);

		this.addView(bar_money, layoutParams);
		
		// -- money
		moneyText = new TextView(context);
		moneyText.setTextSize(13);
		moneyText.setTextColor(Color.WHITE);
		moneyText.setGravity(Gravity.CENTER);
		// Amounts over one million are shown in thousands with a "k" suffix, truncated by integer
		// division, so 2,345,678 becomes "2345k" while exactly 1,000,000 still shows all its
		// digits.
		String strMoney = "" + ServerProtocol.player.money;
		
		if (ServerProtocol.player.money>1000000)
		{
			strMoney = ""+ServerProtocol.player.money/1000+"k";
		}
		moneyText.setText(strMoney);
		// The three 71-wide fields sit at x 20, 120 and 225, five pixels below the top of the
		// money bar.
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17,
				20, Screen.height - 21);
		this.addView(moneyText,layoutParams);
		
		tokenText = new TextView(context);
		tokenText.setTextSize(13);
		tokenText.setTextColor(Color.WHITE);
		tokenText.setGravity(Gravity.CENTER);
		strMoney="" + ServerProtocol.player.tokens;
		
		if (ServerProtocol.player.tokens>1000000)
		{
			strMoney = ""+ServerProtocol.player.tokens/1000+"k";
		}
		tokenText.setText(strMoney);
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17,
				120, Screen.height - 21);
		this.addView(tokenText,layoutParams);
		
		pointText = new TextView(context);
		pointText.setTextSize(13);
		pointText.setTextColor(Color.WHITE);
		pointText.setGravity(Gravity.CENTER);
		strMoney="" + ServerProtocol.player.points;
		if (ServerProtocol.player.points>1000000)
		{
			strMoney = ""+ServerProtocol.player.points/1000+"k";
		}
		pointText.setText(strMoney);
		layoutParams = new AbsoluteLayout.LayoutParams(71, 17,
				225, Screen.height - 21);
		this.addView(pointText,layoutParams);
		

		// -- content
		String activityTitle = UiText.compose;
		switch (viewType) {
		case 195: // 技能卡
		case 196: // 分解
			topImage = new ImageView(this.context);
			topImage.setBackgroundResource(R.drawable.bg_26_4_top);
			layoutParams = new AbsoluteLayout.LayoutParams(320, 401,
						0, 48);
			this.addView(topImage, layoutParams);
			
			bottomImage = new ImageView(this.context);
			bottomImage.setBackgroundResource(R.drawable.bottom);
			layoutParams = new AbsoluteLayout.LayoutParams(
					320, Screen.height - 480, 0, 450);
			this.addView(bottomImage, layoutParams);
			
			textScroll = new ScrollView(this.context);
			textScroll.setHorizontalScrollBarEnabled(false);
			textScroll.setVerticalScrollBarEnabled(false);
			// 245x60 tutorial text area at y 139 (48 + 91), drawn over the top image.
			layoutParams = new AbsoluteLayout.LayoutParams(245, 60,
					40, 48 + 91);
			this.addView(textScroll, layoutParams);
			
			infoText = new TextView(this.context);
			infoText.setTextColor(Color.GRAY);
			infoText.setTextSize(14);
			if(viewType == 195)
			{
				infoText.setText(UiText.tutorialItemSkill);
				activityTitle = UiText.itemSkill;
			}
			else
			{
				infoText.setText(UiText.infoDecomposition);
				activityTitle = UiText.decomposition;
			}

			textScroll.addView(infoText);
			
			if(gridLayout == null)
			{
				gridLayout = new AbsoluteLayout(this.context);
			}
			// Screens at least 480 tall give the grid a fixed 185 px; shorter screens wrap it in a
			// scroll view whose height is Screen.height - 325, so the lower rows can be scrolled
			// into view.
			if (Screen.height >= 480)
			{
				layoutParams = new AbsoluteLayout.LayoutParams(309, 185,
						11, 299);

				this.addView(gridLayout, layoutParams);
			}
			else
			{
				ScrollView infoText0 = new ScrollView(this.context);
				infoText0.setHorizontalScrollBarEnabled(false);
				infoText0.setVerticalScrollBarEnabled(false);
				layoutParams = new AbsoluteLayout.LayoutParams(
						309, Screen.height - 325, 11, 299);
				this.addView(infoText0, layoutParams);
				infoText0.addView(gridLayout);
			}

			// Filled only after gridLayout has been attached, because fillGrid returns early while
			// the field is null.
			fillGrid();
			break;
		case 198: // 武器打造
		case 197: // 材料合成
			// The list fills the space between the 48 px top bar and 30 px at the bottom, starting
			// at y 47 so it overlaps the bar by one pixel. For smithing, the 180 px top image plus
			// a 3 px gap push it down: on a 480-tall screen the height drops from 402 to 219 and y
			// becomes 230.
			int listViewHeight = Screen.height - 48 - 30;
			int listY = 48 - 1;

			if (viewType == 197) {
				activityTitle = UiText.compose;
			} else {
				// If smith activity
				activityTitle = UiText.smith;
				topImage = new ImageView(this.context);
				topImage.setBackgroundResource(R.drawable.bg_26_3_top);
				layoutParams = new AbsoluteLayout.LayoutParams(320, 180,
						0, 48);
				this.addView(topImage, layoutParams);
				
				textScroll = new ScrollView(this.context);
				textScroll.setHorizontalScrollBarEnabled(false);
				textScroll.setVerticalScrollBarEnabled(false);
				layoutParams = new AbsoluteLayout.LayoutParams(245, 60,
						40, 48 + 91);
				listViewHeight -= (180 + 3);
				listY += (180 + 3);
				this.addView(textScroll, layoutParams);
				
				infoText = new TextView(this.context);
				infoText.setTextColor(Color.GRAY);
				infoText.setTextSize(14);
				
				infoText.setText(GameUtils.getStringRes(R.string.SMITH_INFO));
				
				textScroll.addView(infoText);
			}

			// -- item list
			adapter = new ShopItemAdapter(this, this.context, (List) items.clone());
			
			listView = new ListView(this.context);
			listView.setDividerHeight(0);
			listView.setCacheColorHint(Color.GRAY);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemSelectListener(this));
			listView.setOnScrollListener(new ListScrollListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(320, listViewHeight,
					0, listY);
			this.addView(listView, layoutParams);
			
			// setItems needs listView, so it is called only here, after the list exists.
			this.setItems(ServerProtocol.accountList);
			break;
		default:
			break;
		}
		
		// ---------------------------------------------------------------
		detailHost = new AbsoluteLayout(this.context);
		layoutParams = new AbsoluteLayout.LayoutParams(320, 227,
				0, 44);
		this.addView(detailHost, layoutParams);

		// -- Activity title
		OutlinedText text = new OutlinedText(this.context, 4, 0x0, 0xFFFFFF);
		    text.setText(activityTitle);
		    text.baseline=20;
		    text.paint.setTextSize(text.baseline);
		    // A 100 px label that starts 20 px left of the screen centre.
		    layoutParams = new AbsoluteLayout.LayoutParams(100, -2, Screen.centerX - 20, 13);
		    this.addView(text, layoutParams);
	}

    /**
     * 填充物品项
     */
    private void setItems(Vector vector)
    {
    	// Appends every element of vector to items without clearing it first, so repeated calls
    	// keep older entries and duplicates. It then rebinds listView to a new adapter over a
    	// shallow copy, so later changes to items reach the list only on the next setItems.
    	// listView must be non-null, which holds only for view types 197 and 198.
    	int count = vector.size();
        for (int i = 0; i < count; i++)
        {
        	this.items.add(vector.get(i));
        }

    	List items = (List) this.items.clone();
		adapter = new ShopItemAdapter(this, this.context, items);
		listView.setAdapter(adapter);

	}


	/**
	 * Plays a sound, then does nothing more unless selectedIndex differs from -1. Decompose and
	 * remove-skill open popups with ids 1 and 2, tagged with this panel; onChildEvent matches
	 * those ids through sender.viewType.
	 */
	private void performAction(SkillAction skillAction) {
		GameUtils.playSound(1);
		if (selectedIndex != -1) {
			switch (skillAction) {
			case ITEM_SKILL: {
				MainActivity.instance.showItemMenu(item, (byte) 2);
				if (!skillTipShown) {
					GameView.showItemDialog(null,
							GameUtils.getStringRes(R.string.SKILL_ITEM_INFO2));
					skillTipShown = true;
				}
				break;
			}
			case DECOMPOSE_ITEM: {
				// ******** 分解 ************ //
				String message = GameUtils.formatStringRes(R.string.DECOMPOSE_INFO1,
						new Object[] { item.spareIntP });
				PopupDialog popup = PopupDialog.createShortDialog(GameView.appContext,
						(short) 1, UiText.pleaseChoice, message);

				// createShortDialog can return null; in that case nothing is posted and no result
				// arrives in onChildEvent.
				if (popup != null) {
					popup.setTag(this);
					Message mess = GameView.dialogHandler.obtainMessage(
							27, popup);
					GameView.dialogHandler.sendMessage(mess);
				}
				break;
			}
			case REMOVE_ITEM_SKILL: {
				// ******** 去除技能 ************ //
				String message = GameUtils.getStringRes(R.string.CANCEL_SKILL_ITEM_INFO1);
				PopupDialog popup = PopupDialog.createShortDialog(GameView.appContext,
						(short) 2, UiText.pleaseChoice, message);

				if (popup != null) {
					popup.setTag(this);
					Message mess = GameView.dialogHandler.obtainMessage(
							27, popup);
					GameView.dialogHandler.sendMessage(mess);
				}
				break;
			}
			default:
				// Nothing...
				break;
			}
		}
	}

	@Override
	public final void update() {
		
	}

	@Override
	public final void onChildEvent(DialogBase sender, int result) {
		switch (sender.viewType) {
		case 1: {
			// ***** 商品详细信息界面(分解) *****
			PopupDialog popup = (PopupDialog) sender;
			// The popup is handed back to dialogHandler2 with code 27 before its result is acted
			// on, whichever choice was made.
			Message message = GameView.dialogHandler2.obtainMessage(27, popup);
			GameView.dialogHandler2.sendMessage(message);
			if (result == 1) {
				// ------------- 分解道具
				if (ServerProtocol.player.money < item.spareIntP) {
					GameView.showItemDialog(GameUtils.getStringRes(R.string.TIPS),
							GameUtils.getStringRes(R.string.NOT_ENOUGH_MONEY));
				} else {
					// ****** 分解 *******//
					Command command = Command.newCommand2((byte) 14, (byte) 0, (byte) (item.spareShortW),
							ServerProtocol.player.playerId, item.itemId);
			 		Command.recentSent.addElement(command);
			 		ServerProtocol.sendCommand(false, (byte) 4);
					GameView.setPendingCommand(15);
				}
			}
			break;
		}
		case 2: {
			// ***** 商品详细信息界面(技能卡) *****
			PopupDialog popup = (PopupDialog) sender;
			Message message = GameView.dialogHandler2.obtainMessage(27, popup);
			GameView.dialogHandler2.sendMessage(message);
			if (result == 1) {
				// ------------------- 删除技能卡
				if (ServerProtocol.player.bag.countItem(46587) <= 0)
				{
					GameView.showItemDialog(GameUtils.getStringRes(R.string.INFO),
							GameUtils.getStringRes(R.string.CANCEL_SKILL_ITEM_INFO));
				}
				else
				{
					// ***** 删除技能 *****
					short ind = ServerProtocol.player.bag.findItem(46587);
					ItemInfo2 p = ServerProtocol.player.bag.getItem(ind);
					// If getItem returns null for the found index, no command is sent and no
					// message is shown.
					if (p != null)
					{
						Command command = Command.newCommand((byte) 6,
		                		(byte) (p.spareShortW),
		                		(byte) (item.spareShortW),
		                		(short) (p.itemId),
		                		(short) (item.itemId),
		                		ServerProtocol.player.playerId);
				 		Command.recentSent.addElement(command);
				 		ServerProtocol.sendCommand(true, (byte) 3);
					}
				}
			}
			break;
		}
		case 3:
			// Removes the sender from the main layout and passes its result, along with listener4,
			// to GameView.onTradeDialogClosed.
			MainActivity.mainLayout.removeView(sender);
			GameView.onTradeDialogClosed(listener4, result);
			break;
		case 39: {
			ConfirmDialog confirmDialog = (ConfirmDialog) sender;
			Message message = GameView.dialogHandler2.obtainMessage(38, confirmDialog);
			GameView.dialogHandler2.sendMessage(message);
			// The selected option's text is compared with localized strings to choose the action;
			// an option that matches none of them does nothing.
			if (result == 1 && item != null) {
				// --------- Use String as code
				String action = confirmDialog.getSelectedOption();

				if (GameUtils.getStringRes(R.string.SKILL_ITEM).equals(action)) {
					this.performAction(SkillAction.ITEM_SKILL);
				}
				else if (GameUtils.getStringRes(R.string.CANCEL_SKILL_ITEM).equals(action)) {
					this.performAction(SkillAction.REMOVE_ITEM_SKILL);
				}
				else if (UiText.decomposition.equals(action)) {
					this.performAction(SkillAction.DECOMPOSE_ITEM);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void drawContent(Canvas canvas, int eventCode, int keycode, Paint paint) {

	}

	@Override
	public final void release() {
		
	}
	
	public final void showDetail()
	{
		// Resetting the flag lets the skill tip appear again for the newly shown item.
		skillTipShown = false;
		if(detailHost == null)
		{
			return;
		}

		// Removing the old children keeps at most one detail layer in the host.
		if(detailHost.getChildCount() > 0)
		{
			detailHost.removeAllViews();
		}
		
		detailLayer = new AbsoluteLayout(this.context);
		detailLayer.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		detailLayer.setOnClickListener(new NoOpClickListener(this));

		// The layer takes detailHost's current size, and getWidth and getHeight return 0 until
		// detailHost has been laid out, so call this only once the panel has been laid out.
		int viewW = detailHost.getWidth();
		int viewH = detailHost.getHeight();
		layoutParams = new AbsoluteLayout.LayoutParams(
				viewW, viewH, 0, 0);

		detailHost.addView(detailLayer, layoutParams);

		// -- desc text
		final StringBuffer sb = new StringBuffer();
		sb.append(GameUtils.convertChatMarkup(item.describe()));
		sb.append("<br>");
		sb.append("<br>");
		
		// For 197 and 198, item must be a ComposeRecipe, or this cast throws ClassCastException.
		if(viewType == 197)
		{
			sb.append(GameUtils.convertChatMarkup(((ComposeRecipe) item).buildComposeText()));
		}
		else if(viewType == 198)
		{
			sb.append(GameUtils.convertChatMarkup(((ComposeRecipe) item).buildSmithText()));
		}
		
		int resId = GameUtils.getIconRes(item.spareShortD,item.grade);
		
		ScrollView scrollView = new ScrollView(this.context);
		
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
		// On a 320-wide screen this is 155 px, leaving the right side free for the preview column.
		int descTextWidth = Screen.width - 165;
	
		layoutParams = new AbsoluteLayout.LayoutParams(descTextWidth,
				150, 15, 52);
		detailLayer.addView(scrollView, layoutParams);

		descText = new TextView(this.context);
		descText.setTextColor(Color.BLACK);
		descText.setTextSize(14);
		descText.setText(Html.fromHtml(sb.toString()));

		scrollView.addView(descText);

		// -- Icon
		ImageView imageView = new ImageView(this.context);
		imageView.setBackgroundResource(resId);
		layoutParams = new AbsoluteLayout.LayoutParams(27, 27,
				14, 10);

		detailLayer.addView(imageView, layoutParams);

		// -- name

		String name = GameUtils.describeItem(item);
		TextView text = new TextView(this.context);
		text.setTextSize(16);
		text.setTextColor(Color.rgb(45, 28, 29));
		text.getPaint().setFakeBoldText(true);
		text.setText(name);

		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 50, 15);

		detailLayer.addView(text, layoutParams);

		// ***** show item preview ****** //
		// -- do not show if the item cannot equip!!
		Log.d("HK", "Selected Item: " + (int) item.kind);
		// The preview appears only for item classes 1 and 2, and never for kind 27.
		byte subclass = item.getItemClass();
		boolean isEquipmentItem = subclass == 1 || subclass == 2;

		if (isEquipmentItem && item.kind != 27) {
			// --- show avator
			ImageView previewBox = new ImageView(this.context);
			previewBox.setBackgroundResource(R.drawable.bg_shop_preview);
            layoutParams = new AbsoluteLayout.LayoutParams(111,
                    111, anchor.x, anchor.y);
			detailLayer.addView(previewBox, layoutParams);
			TextView textView = new TextView(this.context);
			textView.setTextSize(14);
			textView.setTextColor(Color.rgb(45, 28, 29));
			textView.getPaint().setFakeBoldText(true);
			textView.setText(UiText.shopEquip);

			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, anchor.x + 35, anchor.y + 2);

			detailLayer.addView(textView, layoutParams);

			// get avator img
			Bitmap bm = Screen.createBitmap(ServerProtocol.buildAvatar(ServerProtocol.player, item));

			if(bm != null)
			{
				ImageView img = new ImageView(this.context);
				img.setImageDrawable(new BitmapDrawable(bm));
				int imgWidth = bm.getWidth();
				int imgHeight = bm.getHeight();
				// The bitmap is centred horizontally in the 111 px box: a 71 px wide bitmap gets
				// an offset of (111 - 71) / 2 = 20.
				layoutParams = new AbsoluteLayout.LayoutParams(imgWidth,
						imgHeight, anchor.x + (111 - bm.getWidth())/2, anchor.y + 10);

				detailLayer.addView(img, layoutParams);
			}
		}
		//-------------------------------------
		actionButton = new TextView(this.context);
		actionButton.setTextColor(Color.rgb(45, 28, 29));
		actionButton.setTextSize(14);
		actionButton.setGravity(Gravity.CENTER);
		// View type 196 gets no label here, and the second switch does not attach actionButton for
		// it either.
		switch(viewType)
		{
			case 195:
				actionButton.setText(UiText.itemSkill);
				break;
			case 197:
				actionButton.setText(UiText.compose);
				break;
			case 198:
				actionButton.setText(UiText.smith);
				break;
		}

		StateListDrawable status = new StateListDrawable();
		status.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));
        status.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));
		actionButton.setBackgroundDrawable(status);
		StateListDrawable status_remove = null;
		switch(viewType)
		{
			case 195:
			{
				actionButton.setOnClickListener(new SkillItemClickListener(this));
				
				status_remove = new StateListDrawable();
				status_remove.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));
		        status_remove.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));
		  		//-----
		  		cancelButton = new TextView(this.context);
		  		cancelButton.setTextColor(Color.rgb(45, 28, 29));
		  		cancelButton.setTextSize(14);
		  		cancelButton.setGravity(Gravity.CENTER);
		  		cancelButton.setText(GameUtils.getStringRes(R.string.CANCEL_SKILL_ITEM));
		  		cancelButton.setBackgroundDrawable(status_remove);
		        cancelButton.setOnClickListener(new RemoveSkillClickListener(this));
		        
		        // Button placement for 195: a consumable item with a skill shows both buttons side
		        // by side at x offsets -7 and +59 (each 60 wide, with a 6 px gap). An item with
		        // only a skill shows cancel centred at +26, which is (111 - 60) / 2 rounded up,
		        // and a consumable without a skill shows the action button there. An item with
		        // neither shows no button.
		        if(item.isConsumable() && item.skillId > 0)
				{
					layoutParams = new AbsoluteLayout.LayoutParams(60,
							31, anchor.x - 7, anchor.y + 120);
					detailLayer.addView(actionButton, layoutParams);
					
					layoutParams = new AbsoluteLayout.LayoutParams(60,
							31, anchor.x + 59, anchor.y + 120);
					detailLayer.addView(cancelButton, layoutParams);
				}
				else if(item.skillId > 0)
				{
					layoutParams = new AbsoluteLayout.LayoutParams(60,
							31, anchor.x + 26, anchor.y + 120);
					detailLayer.addView(cancelButton, layoutParams);
				}
				else if(item.isConsumable())
				{
					layoutParams = new AbsoluteLayout.LayoutParams(60,
							31, anchor.x + 26, anchor.y + 120);
					detailLayer.addView(actionButton, layoutParams);
				}
				break;
			}
			case 197:
			case 198:
			{
				actionButton.setOnClickListener(new ConfirmBuyClickListener(this));

				layoutParams = new AbsoluteLayout.LayoutParams(60,
						31, anchor.x + 26, anchor.y + 120);
				detailLayer.addView(actionButton, layoutParams);
				break;
			}
		}
		// close button

		ImageView closeImage = new ImageView(this.context);
		status = new StateListDrawable();
		status.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
        status.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
		closeImage.setBackgroundDrawable(status);
		closeImage.setOnClickListener(new ClearChildrenListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(41,
				31, Screen.width - 45, 4);
		detailLayer.addView(closeImage, layoutParams);

	}

	/**
	 * Rewrites the description in place from the current item without rebuilding the layer, and
	 * does nothing until showDetail has created descText. For 195 it removes both buttons and
	 * re-adds them under the same rules as showDetail, so they match the item's current consumable
	 * and skill state; removing a view that is not attached has no effect.
	 */
	public final void refreshDetail()
	{
		if(descText == null)
		{
			return;
		}
		
		final StringBuffer sb = new StringBuffer();
		sb.append(GameUtils.convertChatMarkup(item.describe()));
		sb.append("<br>");
		sb.append("<br>");

		if(this.viewType == 197)
		{
			sb.append(GameUtils.convertChatMarkup(((ComposeRecipe) item).buildComposeText()));
		}
		else if(viewType == 198)
		{
			sb.append(GameUtils.convertChatMarkup(((ComposeRecipe) item).buildSmithText()));
		}
		
		GameUtils.getIconRes(item.spareShortD,item.grade);
		descText.setText(Html.fromHtml(sb.toString()));
		
		if(this.viewType == 195 && detailLayer != null &&
		   this.actionButton != null && this.cancelButton != null)
		{
			detailLayer.removeView(actionButton);
			detailLayer.removeView(cancelButton);
			
			if(item.isConsumable() && item.skillId > 0)
			{
				layoutParams = new AbsoluteLayout.LayoutParams(60,
						31, anchor.x - 7, anchor.y + 120);
				detailLayer.addView(actionButton, layoutParams);
				
				layoutParams = new AbsoluteLayout.LayoutParams(60,
						31, anchor.x + 59, anchor.y + 120);
				detailLayer.addView(cancelButton, layoutParams);
			}
			else if(item.skillId > 0)
			{
				layoutParams = new AbsoluteLayout.LayoutParams(60,
						31, anchor.x + 26, anchor.y + 120);
				detailLayer.addView(cancelButton, layoutParams);
			}
			else if(item.isConsumable())
			{
				layoutParams = new AbsoluteLayout.LayoutParams(60,
						31, anchor.x + 26, anchor.y + 120);
				detailLayer.addView(actionButton, layoutParams);
			}
		}
	}
	
	/**
	 * Rebuilds the grid from bag slots 20-49, where grid index i shows slot i + 20, and an empty
	 * slot leaves a gap. Icons are 32 px on a 38 px pitch, eight per row, so index 9 (slot 29)
	 * lands at (38, 38) and the 30 slots fill four rows, the last holding six. Each icon's view id
	 * is its bag position.
	 */
	public final void fillGrid()
	{
		if(gridLayout == null)
		{
			return;
		}
		
		if(gridLayout.getChildCount() > 0)
		{
			gridLayout.removeAllViews();
		}
		
		final ImageView[] imageViews = new ImageView[30];
		int index;
		short position;
		// This local variable shadows the item field inside the loop.
		ItemInfo2 item;
		// bag slots start at position 20
		for(index = 0; index < imageViews.length; index++)
		{
			position = (short)(index + 20);
			item = ServerProtocol.player.bag.getItemAt(position);
			if(item != null)
			{
				final ImageView itemView = new ImageView(this.context);
				imageViews[index] = itemView;
				int resId = GameUtils.getIconRes(item.spareShortD, item.grade);
				itemView.setImageResource(resId);
				itemView.setId(position);
				itemView.setOnClickListener(new TradeItemClickListener(this));
				
				layoutParams = new AbsoluteLayout.LayoutParams(32, 32,
						(index % 8) * 38,
						(index / 8) * 38);
				gridLayout.addView(itemView, layoutParams);
			}
		}
	}
	
    /**
     * Uses the same "k" formatting as the constructor; call it after the player's currency changes
     * so the bar shows the new values.
     */
    public final void updateCurrency()
    {
        String bag_lan = ServerProtocol.player.money + "";
        if(ServerProtocol.player.money > 1000000){
        	bag_lan = ServerProtocol.player.money/1000 + "k";
        }
        moneyText.setText(bag_lan);
        
        bag_lan = ServerProtocol.player.tokens + "";
        if(ServerProtocol.player.tokens > 1000000){
        	bag_lan = ServerProtocol.player.tokens/1000 + "k";
        }
        tokenText.setText(bag_lan);
        
        bag_lan = ServerProtocol.player.points + "";
        if(ServerProtocol.player.points > 1000000){
        	bag_lan = ServerProtocol.player.points/1000 + "k";
        }
        pointText.setText(bag_lan);
    }

	/**
	 * Collects the entries passed to setItems; adapters receive only copies of it.
	 */
	ArrayList items = new ArrayList();
    /**
     * -1 means nothing is selected, and performAction ignores every action in that state.
     */
    public short selectedIndex = -1;
    /**
     * Handed to GameView.onTradeDialogClosed when a sender with viewType 3 reports its result.
     */
    public SelectionDialog listener4 = null;
}
