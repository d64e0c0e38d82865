/*
 * Builds a fixed-position mail detail screen from one MailInfo and turns clicks into numbered
 * panel events or tip dialogs. The constructor copies the mail's sender, prices, gift amounts,
 * item and body text into child views placed at absolute coordinates, with the content frame and
 * the bottom action rows anchored to Screen.screenHeight. Views with ids share one
 * ButtonClickListener, and the forward icon uses a ForwardClickListener. The on-methods check the
 * tab type or the mail's claim state before calling fireEvent. claimAttachment chooses between a
 * free claim, a paid claim the player can afford, and opening payment, and leaves its paid summary
 * in payText for getPayInfo.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.MailInfo;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

//邮件的内容类.包含了显示邮件内容的所有视图
public final class MailDetailView extends HitTestLayout
{
	/**
	 * One listener for every view given an id below; it is built with a reference to this view.
	 */
	private ButtonClickListener clickHandler; //按钮监听器
	/**
	 * May be null; every read in this class checks for null first, and a null mail leaves all
	 * labels empty.
	 */
	public MailInfo mail = null;
	/**
	 * Holds the tab view type passed to the constructor, not mail.mailType; it picks the title and
	 * decides which actions are refused as system mail.
	 */
	public int mailType = -1;
	/**
	 * Set only by claimAttachment for a paid mail and never cleared, so it keeps the last paid
	 * summary; empty until then.
	 */
	private String payText = "";      //付费领取邮件的提示文本

	public MailDetailView(Context context, short tabViewType, MailInfo mail)
	{
		super(context, tabViewType);
		this.clickHandler = new ButtonClickListener(this);
		this.mail = mail;
		this.mailType = tabViewType;
		String title = "";
		
		String sender = "";    //发件人
		String giftMoney = "";
		String giftGold = "";
		String giftScore = "";
		String payMoney = "";
		String payGold = "";
		String payScore = "";
		String content = "";   //正文
		
		// Only 131, 132, 133, 134, 193 and 194 get a title; any other type leaves it empty.
		switch (mailType)
		{
		case 131:
			title = UiText.systemMail;
			break;
		case 132:
			title = UiText.rechargeMail;
			break;
		case 133:
			title = UiText.gmMail;
			break;
		case 134:
			title = UiText.playerMail;
			break;
		case 193:
			title = UiText.overdueMail;
			break;
		case 194:
			title = UiText.systemReturnMail;
			break;
		default:
			break;
		}
		
		// With a null mail every value stays an empty string, so the price and gift labels show
		// blank.
		if (mail != null)
		{
			sender = mail.sender;
			// The labels read the fields crosswise: the first column shows payGold and
			// payGoldPrice, and the last column shows payMoney and payMoneyPrice.
			giftMoney = mail.payGold + "";
			giftGold = mail.payCoin + "";
			giftScore = mail.payMoney + "";
			payMoney = mail.payGoldPrice + "";
			payGold = mail.payCoinPrice + "";
			payScore = mail.payMoneyPrice + "";
			content = mail.content;
		}
		
		// Used only to measure the title; its size 20 must match the title label's size for the
		// centring to hold.
		Paint paint = new Paint();

		Screen.attach(context, this);
		
		StateListDrawable buttonBg;
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		// Ids are the only thing that tells apart the views sharing clickHandler; 0 to 17 are
		// used, skipping 6, 12 and 13.
		button.setId(0);
		button.setOnClickListener(clickHandler);
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3));
		paint.setTextSize(20);
		// The title x is the centre minus half the width: with screenCenterX 160 and a width of
		// 80, the title starts at 120.
		int titleWidth = Screen.measureTextWidth(title, paint);
		LabelView tvTitle = new LabelView(context, 4, 0, 0x00FFFFFF);
		tvTitle.setText(title);
		tvTitle.textSize = 20;
		tvTitle.paint.setTextSize(tvTitle.textSize);
		addView(tvTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Screen.screenCenterX - titleWidth / 2, 13));
		ImageView mailhead = new ImageView(context);
		mailhead.setImageResource(R.drawable.mailhead);
		mailhead.setId(1);
		mailhead.setOnClickListener(clickHandler);
		addView(mailhead, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 12, 55));
		
		TextView addrtext = new TextView(context);
		addrtext.setTextColor(Color.rgb(62, 33, 25));
		addrtext.setTextSize(14);
		addrtext.getPaint().setFakeBoldText(true);
		addrtext.setText(GameUtils.getString(R.string.MAIL_SENDER));
		addView(addrtext, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 48, 62));
		
		TextView addrname = new TextView(context);
		addrname.setText(sender);
		addrname.setTextSize(16);
		addrname.setSingleLine(true);
		addrname.setTextColor(Color.rgb(49, 37, 28));
		// The sender turns red for types 131, 193 and 194, the same set that onReceiveAttachment
		// and onRequestAttachment refuse.
		if (mailType == 131
			|| mailType == 193
			|| mailType == 194)
		{
			addrname.setTextColor(0xFFFF0000);
		}	
		addView(addrname, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 107, 62));
		
		ImageView payBG = new ImageView(context);
		payBG.setBackgroundResource(R.drawable.windowbg_mail_charge);
		addView(payBG, new AbsoluteLayout.LayoutParams(307, 102, 6, 90));
		
		// Needs a mail with a positive itemId and itemCount; the item row is also skipped when
		// mail.mailType is 2 or 3, and the no-item text shows instead.
		boolean hasItems = (mail != null) && ((mail.itemId > 0) && (mail.itemCount > 0));
		if (hasItems && (mail.mailType != 2) && (mail.mailType != 3))
		{
			// Stays 0 when itemInfo is missing, so no icon lookup happens.
			int itemImageId = 0;
			if (mail.itemInfo != null)
			{
				itemImageId = GameUtils.getItemIconId(mail.itemInfo.maxItem, mail.itemInfo.minItem);
			}
			
			ImageView itemimg = new ImageView(context);
			itemimg.setImageResource(itemImageId);
			itemimg.setId(2);
			itemimg.setOnClickListener(clickHandler);
			addView(itemimg, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 13, 97));
			
			// The count is still shown without itemInfo: the label is the item word, a colon, an
			// empty name and " x3" for a count of 3.
			String itemName = (mail.itemInfo != null) ? mail.itemInfo.name : "";
			String name = GameUtils.getString(R.string.NORMAL_ITEM) + ":" + itemName + " x" + mail.itemCount;
			
			MarqueeTextView itemNameView = new MarqueeTextView(context);
			
			// Underlined through HTML markup, with the name placed inside it as is.
			itemNameView.setText(Html.fromHtml("<u>" + name + "</u>"));
			itemNameView.setTextSize(15);
			itemNameView.setTextColor(Color.rgb(49, 37, 28));
			itemNameView.setSingleLine();
			itemNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// -1 repeats the marquee without end; marquee text only scrolls while focused or
			// selected, hence setFocusable.
			itemNameView.setMarqueeRepeatLimit(-1);
			itemNameView.setFocusable(true);
			// Turns any line breaks in the name into spaces so it stays on one line.
			itemNameView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
			addView(itemNameView,new AbsoluteLayout.LayoutParams(190, LayoutParams.WRAP_CONTENT, 50, 103));
		}
		else
		{
			TextView itemNameView = new TextView(context);
			
			// The no-item text gets the same underline and marquee settings as the item name, on a
			// plain TextView.
			itemNameView.setText(Html.fromHtml("<u>" + UiText.noTools + "</u>"));
			itemNameView.setTextSize(15);
			itemNameView.setTextColor(Color.rgb(49, 37, 28));
			itemNameView.setSingleLine();
			itemNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemNameView.setMarqueeRepeatLimit(-1);
			itemNameView.setFocusable(true);
			addView(itemNameView,new AbsoluteLayout.LayoutParams(190, LayoutParams.WRAP_CONTENT, 50, 103));
		}
		
		StateListDrawable hookDrawable = new StateListDrawable();
		hookDrawable.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_2));
		hookDrawable.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_1));
		Button hook = new Button(context);
		hook.setBackgroundDrawable(hookDrawable);
		hook.setTextColor(Color.rgb(62, 33, 25));
		hook.setTextSize(14);
		hook.setPadding(0, 0, 0, 0);
		hook.setGravity(Gravity.CENTER);
		hook.setText(UiText.mailReceiveAndDel);
		hook.setId(3);
		hook.setOnClickListener(clickHandler);
		addView(hook, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 243, 99));
		
		ImageView carve = new ImageView(context);
		carve.setBackgroundColor(Color.rgb(181, 166, 147));
		// One-pixel divider between the item row and the price row inside the pay box.
		addView(carve, new AbsoluteLayout.LayoutParams(298, 1, 11, 138));
		
		TextView chargeTitle = new TextView(context);
		chargeTitle.setTextColor(Color.rgb(62, 33, 25));
		chargeTitle.setTextSize(14);
		chargeTitle.getPaint().setFakeBoldText(true);
		chargeTitle.setText(UiText.charge);
		addView(chargeTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 14, 141));
		ImageView chargeMoney = new ImageView(context);
		chargeMoney.setImageResource(R.drawable.money_mail_1);
		addView(chargeMoney, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 14, 162));
		TextView moneyPrice = new TextView(context);
		// Price row: three 60 by 17 labels at x 40, 134 and 237, right-aligned so the digits end
		// at a fixed edge.
		moneyPrice.setText(payMoney);
		moneyPrice.setTextSize(12);
		moneyPrice.setTextColor(0xFFFFFFFF);
		moneyPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(moneyPrice, new AbsoluteLayout.LayoutParams(60, 17, 40, 166));
		TextView goldPrice = new TextView(context);
		goldPrice.setText(payGold);
		goldPrice.setTextSize(12);
		goldPrice.setTextColor(0xFFFFFFFF);
		goldPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(goldPrice, new AbsoluteLayout.LayoutParams(60, 17, 134, 166));
		TextView scorePrice = new TextView(context);
		scorePrice.setText(payScore);
		scorePrice.setTextSize(12);
		scorePrice.setTextColor(0xFFFFFFFF);
		scorePrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(scorePrice, new AbsoluteLayout.LayoutParams(60, 17, 237, 166));
		
		ImageView giveBG = new ImageView(context);
		giveBG.setBackgroundResource(R.drawable.windowbg_mail_gift);
		addView(giveBG, new AbsoluteLayout.LayoutParams(307, 54, 6, 193));
		TextView giveTitle = new TextView(context);
		giveTitle.setTextColor(Color.rgb(62, 33, 25));
		giveTitle.setTextSize(14);
		giveTitle.getPaint().setFakeBoldText(true);
		giveTitle.setText(UiText.give);
		addView(giveTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 14, 200));
		ImageView giveMoney = new ImageView(context);
		giveMoney.setImageResource(R.drawable.money_mail_1);
		addView(giveMoney, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 14, 221));
		TextView moneyGift = new TextView(context);
		// The gift row reuses the price columns, one row lower at y 225.
		moneyGift.setText(giftMoney);
		moneyGift.setTextSize(12);
		moneyGift.setTextColor(0xFFFFFFFF);
		moneyGift.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(moneyGift, new AbsoluteLayout.LayoutParams(60, 17, 40, 225));
		TextView goldGift = new TextView(context);
		goldGift.setText(giftGold);
		goldGift.setTextSize(12);
		goldGift.setTextColor(0xFFFFFFFF);
		goldGift.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(goldGift, new AbsoluteLayout.LayoutParams(60, 17, 134, 225));
		TextView scoreGift = new TextView(context);
		scoreGift.setText(giftScore);
		scoreGift.setTextSize(12);
		scoreGift.setTextColor(0xFFFFFFFF);
		scoreGift.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(scoreGift, new AbsoluteLayout.LayoutParams(60, 17, 237, 225));
		
		ImageView mailcontent1 = new ImageView(context);
		mailcontent1.setBackgroundResource(R.drawable.window_mailcontent_1);
		// The content frame has three pieces: the top at 249, a middle stretched from 251, and the
		// bottom at screenHeight - 117.
		addView(mailcontent1, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 7, 249));
		ImageView mailcontent2 = new ImageView(context);
		mailcontent2.setBackgroundResource(R.drawable.window_mailcontent_2);
		// A height of screenHeight - 368 ends the middle exactly where the bottom starts: 251 + (H
		// - 368) = H - 117, so with H 480 it spans 251 to 363.
		addView(mailcontent2, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Screen.screenHeight - 241 - 127, 7, 251));
		ImageView mailcontent3 = new ImageView(context);
		mailcontent3.setBackgroundResource(R.drawable.window_mailcontent_3);
		addView(mailcontent3, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 7, Screen.screenHeight - 117));
		
		ScrollView mailscroll = new ScrollView(context);
		// Runs from 254 to screenHeight - 121; with H 480 it is 105 high. A screenHeight of 374 or
		// 373 gives -1 or -2, which Android reads as match-parent or wrap-content.
		addView(mailscroll, new AbsoluteLayout.LayoutParams(295, Screen.screenHeight - 375, 12, 254));
		TextView mailcontent = new TextView(context);
		// The hint shows only while the text is empty, as for a null mail.
		mailcontent.setHint(UiText.contentHint);
		mailcontent.setTextSize(14);
		mailcontent.setTextColor(Color.rgb(49, 37, 28));
		mailcontent.setGravity(Gravity.LEFT | Gravity.TOP);
		mailcontent.setText(content);
		// A ScrollView holds a single child, so the whole body is one TextView.
		mailscroll.addView(mailcontent);
		
		ImageView buttonbar = new ImageView(context);
		buttonbar.setImageResource(R.drawable.bar_mail_but);
		// Bottom action grid: icons in columns at x 20, 113 and 212, labels about 31 to 34 px to
		// their right, rows near H - 98, H - 68 and H - 37.
		addView(buttonbar, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, Screen.screenHeight - 113));
		
		// buttonBg, button and label are reassigned for each action, but each gets a new instance
		// before it is added, so earlier views keep their own.
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		button.setId(4);
		button.setOnClickListener(clickHandler);
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, Screen.screenHeight - 98));
		TextView label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(UiText.receive);
		label.setId(5);
		label.setOnClickListener(clickHandler);
		// The labels are clickable too, with their own ids, so tapping either the text or the icon
		// reaches clickHandler.
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, Screen.screenHeight - 96));
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_forward2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_forward1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		// Only the forward icon uses ForwardClickListener and has no id; its label, id 7, still
		// goes to clickHandler.
		button.setOnClickListener(new ForwardClickListener(this));
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, Screen.screenHeight - 68));
		label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(GameUtils.getString(R.string.FW));
		label.setId(7);
		label.setOnClickListener(clickHandler);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, Screen.screenHeight - 66));
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		button.setId(8);
		button.setOnClickListener(clickHandler);
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 20, Screen.screenHeight - 37));
		label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(GameUtils.getString(R.string.DELETE));
		label.setId(9);
		label.setOnClickListener(clickHandler);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 52, Screen.screenHeight - 35));
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.battle_icon_21_2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.battle_icon_21_1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		button.setId(10);
		button.setOnClickListener(clickHandler);
		// Fixed at 40 by 36 and placed at H - 72, unlike the wrap-content icons around it.
		addView(button, new AbsoluteLayout.LayoutParams(40, 36, 113, Screen.screenHeight - 72));
		label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(GameUtils.getString(R.string.ADD_TO_FRIEND_LIST));
		label.setId(11);
		label.setOnClickListener(clickHandler);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 147, Screen.screenHeight - 66));
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_refuseatt2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_refuseatt1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		button.setId(14);
		button.setOnClickListener(clickHandler);
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 212, Screen.screenHeight - 68));
		label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(GameUtils.getString(R.string.REJECT_MAIL));
		label.setId(15);
		label.setOnClickListener(clickHandler);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 243, Screen.screenHeight - 66));
		buttonBg = new StateListDrawable();
		buttonBg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_sendmail2));
		buttonBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_sendmail1));
		button = new ImageView(context);
		button.setImageDrawable(buttonBg);
		button.setId(16);
		button.setOnClickListener(clickHandler);
		addView(button, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 212, Screen.screenHeight - 37));
		label = new TextView(context);
		label.setTextSize(14);
		label.setTextColor(0xFFFFFFFF);
		label.getPaint().setFakeBoldText(true);
		label.setText(GameUtils.getString(R.string.REPLY));
		label.setId(17);
		label.setOnClickListener(clickHandler);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 243, Screen.screenHeight - 35));
	}

	//获取物品的付费字符串
	public final String getPayInfo()
	{
		// The text is made of GameUtils.colorText segments joined with newlines.
		return payText;
	}
	
	/**
	 * Does nothing for a null mail and shows a tip when canClaim is false. Otherwise it fires 13
	 * for a free mail. For a paid mail it fires 22 when every balance covers its price, and opens
	 * payment otherwise.
	 */
	public final void claimAttachment ()
	{
		if (mail != null)
		{
			if (!mail.canClaim())
			{
				GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.mailWithoutAttachment);				
			}
			else
			{
				// Paid if any of the three prices is positive; all three at zero means a free
				// claim.
				boolean isPayMail = (mail.payMoneyPrice > 0) || (mail.payCoinPrice > 0) || (mail.payGoldPrice > 0);
	          
	          //如果是付费邮件，则获取付费信息并充值
	          if (isPayMail) 
	          {
	        	  // Assigned rather than appended, so repeated claims rebuild payText instead of
	        	  // piling it up.
	        	  payText = GameUtils.getString(R.string.PAY_MAIL_INFO) + "\n";
	        	  String money = GameUtils.formatMoneyLine( mail.payMoneyPrice, mail.payCoinPrice, mail.payGoldPrice,
	    					":", "\n", false);
	              payText += GameUtils.colorText(money, 0xFF0000);
	              // Default line when itemInfo is null, even if itemId is set.
	              String itemInfo = GameUtils.colorText(GameUtils.getString(R.string.NO_ATTACHMENT), 0x000000FF);
	              if (mail.itemInfo != null)
	              {
	            	  
	            	  //如果物品是宠物
		              itemInfo  = mail.itemInfo.name + 
		            		  			" X " + mail.itemCount;
		              // Only itemType 27 gets the pet suffix.
		              if (mail.itemInfo.itemType == 27)
		              {
		            	  itemInfo += "(" + GameUtils.getString(R.string.PET) + ")";
		              }

		              itemInfo = GameUtils.colorText(itemInfo, 0x000000FF);
	              }

	              payText += GameUtils.getString(R.string.MAIL_ATTACH_IS) + "\n" + itemInfo + "\n";
	              payText += GameUtils.getString(R.string.ATTACHMENT) + GameUtils.getString(R.string.MONEY) + ":\n";
	              
	              String giftMoney = "";
	              // Each gift line appears only for a positive amount: payMoney 100, payCoin 0 and
	              // payGold 5 give MONEY1:100, a newline, then MONEY3:5.
	              giftMoney += mail.payMoney > 0 ? GameUtils.getString(R.string.MONEY1) + ":" + mail.payMoney + '\n' : "";
	              giftMoney += mail.payCoin > 0 ? GameUtils.getString(R.string.MONEY2) + ":" + mail.payCoin + '\n' : "";
	              giftMoney += mail.payGold > 0 ? GameUtils.getString(R.string.MONEY3) + ":" + mail.payGold : "";
	              
	              payText += GameUtils.colorText(giftMoney, 0xDC3CDC);
	              // 判断金币是否足够
	              int canPay = ServerProtocol.player.gold >= mail.payMoneyPrice
	          			&& ServerProtocol.player.silver >= mail.payCoinPrice
	          			&& ServerProtocol.player.points >= mail.payGoldPrice ? -1:1;
	              
	              if (canPay == -1) 
	              {
	            	  fireEvent(22);
	                
	              }
	              else
	              {
	            	  // Any shortfall opens payment and fires no event; payText is filled either
	            	  // way.
	            	  MainActivity.instance.openPayment();
	           }
	        }
	        else 
	        {
	            fireEvent(13);
	        }
			}
		}
	}
	
	protected final void onReceiveAttachment()
	{
		// Fires 16 only for types other than 131, 193 and 194; those get the cannot-reply tip.
		if (mailType != 131
				&& mailType != 193
				&& mailType != 194)
		{
			fireEvent(16);
		}
		else
		{
			GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.cannotReplySystemMail);
		}
	}
	
	protected final void onRequestAttachment()
	{
		// The type check comes first, so these types get the cannot-reject tip even when an
		// attachment exists.
		if (mailType == 131 || mailType == 193 || mailType == 194)
		{
			GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.cannotRejectSystemMail);
		}
		else
		{
			// A null mail is handled like a mail without an attachment.
			if ((mail == null) || !mail.canClaim())
				{
					GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.mailWithoutAttachment);
				}
				else
				{		
					fireEvent(15);
				}
		}
	}
	
	/**
	 * onForward, onDelete, onAddFriend and onReject fire their event with no check on the mail or
	 * the type.
	 */
	protected final void onForward()
	{
		fireEvent(20);
	}

	protected final void onDelete()
	{
		fireEvent(19);
	}

	protected final void onAddFriend()
	{
		fireEvent(14);
	}

	protected final void onReject()
	{
		fireEvent(18);
	}

	protected final void onReply()
	{
		// Requires a claimable mail, unlike onReceiveAttachment, which checks only the type.
		if ((mail != null) && mail.canClaim())
		{
			fireEvent(17);
		}
		else
		{
			GameView.showItemDialog(GameUtils.getString(R.string.TIPS), UiText.mailWithoutAttachment);
		}
	}

	/**
	 * Draws nothing; what shows on screen is the child views added in the constructor.
	 */
	@Override
	public final void drawContent(Canvas canvas, int x, int y, Paint baseColor)
	{
	}

	/**
	 * Does nothing, so the labels keep the values copied from mail at construction even if that
	 * object changes later.
	 */
	@Override
	public final void refresh()
	{
	}

	@Override
	public final void release()
	{
	}
}
