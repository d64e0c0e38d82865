/*
 * Builds the full-screen read view for a single Mail and turns taps on it into sendEvent calls or
 * tip messages. The constructor copies the sender, content, charge amounts and attached amounts
 * into strings, then places every widget at fixed coordinates on a 320-unit-wide grid scaled to
 * ViewDraw.screenWidth. The rows near the bottom are anchored to ViewDraw.screenHeight instead.
 * Clickable widgets share one MailReadClickListener and are told apart by their ids, except the
 * forward icon, which has its own listener. onPayClick checks the player's three point totals
 * against the mail's three charges and fills payInfoText, which getPayInfoText then returns.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MailReadView extends MMO2LayOut
{
	/**
	 * May be null. Every handler that reads it checks for null first, and the constructor then
	 * shows empty strings and the no-item row.
	 */
	public Mail mail = null;
	/**
	 * Overwritten with the constructor argument, so -1 only holds before the constructor body
	 * runs. The handlers and the title switch branch on this value.
	 */
	public int mailType = -1;
	/**
	 * Empty until onPayClick gets past its ready and charge checks. After that it keeps the last
	 * text built, so a later call to getPayInfoText returns the latest summary.
	 */
	String payInfoText = "";
	/**
	 * Created once as a field initializer, before the constructor body runs, and attached to every
	 * clickable widget except fwIcon.
	 */
	MailReadClickListener clickListener = new MailReadClickListener(this);
	
	/**
	 * Lays out the whole screen in one pass. Each position and size is a value on the 320 grid
	 * times screenWidth/320, with the multiply done before the integer divide. For example, with
	 * screenWidth 480 the 44-unit close button becomes 44*480/320 = 66 px square.
	 */
	public MailReadView(Context context, short mailType, Mail mail)
	{
		super(context, mailType);
		this.mail = mail;
		this.mailType = mailType;
		String titleText = "";
		// Only the six listed types get a title. Any other type leaves titleText empty, so the
		// centred title has no text and strW is 0.
		switch(this.mailType)
		{
		case 131:
			titleText = AndroidText.mailTitle131;
			break;
		case 132:
			titleText = AndroidText.mailTitle132;
			break;
		case 133:
			titleText = AndroidText.mailTitle133;
			break;
		case 134:
			titleText = AndroidText.mailTitle134;
			break;
		case 193:
			titleText = AndroidText.mailTitle193;
			break;
		case 194:
			titleText = AndroidText.mailTitle194;
			break;
		}
		
		String name = "";
		String content = "";
		String ammo = "";
		String crystal = "";
		String cookVal = "";
		String coin = "";
		String diamond = "";
		String glory = "";
		
		// All amounts are turned into decimal strings here, once. The labels below only display
		// these strings and never read mail again.
		if(mail != null)
		{
			name = mail.senderName;
			coin = "" + mail.chargeMoney1;
			diamond = "" + mail.chargeMoney2;
			glory = "" + mail.chargeMoney3;
			
			ammo = "" + mail.attachMoney1;
			crystal = "" + mail.attachMoney2;
			cookVal = "" + mail.attachMoney3;
			
			content = mail.content;
		}
		
		// Used only to measure the title's width at titleTextSize. It is never used to draw
		// anything.
		Paint mPainter = new Paint();
		ViewDraw.addBackgroundViews(context, this);
		BorderTextView textView = null;
		
		//CLOSE
		StateListDrawable selectBgImage_close = new StateListDrawable();
		selectBgImage_close.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_8_2));
		selectBgImage_close.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView close = new ImageView(context);
		close.setImageDrawable(selectBgImage_close);
		close.setId(0);
		close.setOnClickListener(clickListener);
		this.addView(close, new AbsoluteLayout.LayoutParams(
				44*ViewDraw.screenWidth/320, 44*ViewDraw.screenWidth/320, 
				0, 3*ViewDraw.screenWidth/320));
		
		mPainter.setTextSize(Common.titleTextSize);
		// The text has to be measured at the same size the BorderTextView uses, or the centring
		// below is off.
		int strW = ViewDraw.getTextWidth(titleText, mPainter);
		
		textView = new BorderTextView(context, 4, 0, 16777215);
		textView.setBorderText(titleText);
		textView.setBorderTextSize(Common.titleTextSize);
		
		// Centres the title by shifting it left by half its measured width. For example, centerX
		// 160 and strW 100 put its left edge at x 110.
		this.addView(textView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.centerX - strW/2, 13*ViewDraw.screenWidth/320));
		
		//MAIL CONTENT
		//Sender Info
		ImageView senderHead = new ImageView(context);
		senderHead.setImageResource(R.drawable.mailhead);
		senderHead.setId(1);
		senderHead.setOnClickListener(clickListener);
		this.addView(senderHead, new AbsoluteLayout.LayoutParams(
				31*ViewDraw.screenWidth/320, 31*ViewDraw.screenWidth/320, 
				12*ViewDraw.screenWidth/320, 55*ViewDraw.screenWidth/320));
		
		TextView senderTitle = new TextView(context);
		senderTitle.setTextColor(Color.rgb(62, 33, 25));
		senderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		senderTitle.getPaint().setFakeBoldText(true);
		senderTitle.setText(Common.getString(R.string.MAIL_SENDER));
		this.addView(senderTitle, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				48*ViewDraw.screenWidth/320, 62*ViewDraw.screenWidth/320));
				
		TextView senderName = new TextView(context);
		senderName.setText(name);
		senderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
		senderName.setSingleLine(true);
		senderName.setTextColor(Color.rgb(49, 37, 28));
		// The same three types are turned away in onAcceptClick and onReceiveClick. Keep these
		// sets in step if a type is added.
		if(mailType == 131 || mailType == 193 || mailType == 194)
		{
			senderName.setTextColor(Color.RED);
		}
		this.addView(senderName, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				107*ViewDraw.screenWidth/320, 62*ViewDraw.screenWidth/320));
		
		ImageView moneyTransfer = new ImageView(context);
		moneyTransfer.setBackgroundResource(R.drawable.windowbg_mail_charge);
		this.addView(moneyTransfer, new AbsoluteLayout.LayoutParams(
				307*ViewDraw.screenWidth/320, 102*ViewDraw.screenWidth/320, 
				6*ViewDraw.screenWidth/320, 90*ViewDraw.screenWidth/320));
		
		int imgResId = 0;
		// The item row is shown only when mail exists, reports an item, and mailStyle is neither 2
		// nor 3. Every other case goes to the no-item text in the else branch.
		if(mail != null && mail.hasItem() && mail.mailStyle != 2 && mail.mailStyle != 3)
		{
			if(mail.item != null)
			{
				// If item is null, imgResId stays 0, and setImageResource(0) leaves the image view
				// empty.
				imgResId = Common.getIconResource(mail.item.sortOrder, mail.item.grade);
			}
			ImageView mailProp = new ImageView(context);
			mailProp.setImageResource(imgResId);
			mailProp.setId(2);
			mailProp.setOnClickListener(clickListener);
			this.addView(mailProp, new AbsoluteLayout.LayoutParams(
					32*ViewDraw.screenWidth/320, 32*ViewDraw.screenWidth/320, 
					13*ViewDraw.screenWidth/320, 97*ViewDraw.screenWidth/320));
			
			String propName = mail.item.name;
			// For example, an item named Sword with itemCount 3 gives "<NORMAL_ITEM text>:Sword
			// x3".
			String desc = Common.getString(R.string.NORMAL_ITEM) + ":"+propName+" x" + mail.itemCount;
			
			MarqueeTextView propInfo = new MarqueeTextView(context);
			// The <u> tag is turned into an underline span by Html.fromHtml. Any markup characters
			// inside the item name are parsed the same way.
			propInfo.setText(Html.fromHtml("<u>"+desc+"</u>"));
			propInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			propInfo.setTextColor(Color.rgb(49, 37, 28));
			propInfo.setSingleLine();
			propInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A repeat limit of -1 makes the marquee scroll without end. The view also has to be
			// single-line and focusable for the scroll to run.
			propInfo.setMarqueeRepeatLimit(-1);
			propInfo.setFocusable(true);
			propInfo.setTransformationMethod(SingleLineTransformationMethod.getInstance());
			this.addView(propInfo, new AbsoluteLayout.LayoutParams(
					190*ViewDraw.screenWidth/320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					50*ViewDraw.screenWidth/320, 103*ViewDraw.screenWidth/320));
		}
		else
		{
			// Same place and style as the item text, but a plain TextView with no id or listener,
			// so tapping it does nothing.
			TextView propInfo = new TextView(context);
			propInfo.setText(Html.fromHtml("<u>"+AndroidText.noItemAttachedText+"</u>"));
			propInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			propInfo.setTextColor(Color.rgb(49, 37, 28));
			propInfo.setSingleLine();
			propInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			propInfo.setMarqueeRepeatLimit(-1);
			propInfo.setFocusable(true);
			
			this.addView(propInfo, new AbsoluteLayout.LayoutParams(
					190*ViewDraw.screenWidth/320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					50*ViewDraw.screenWidth/320, 103*ViewDraw.screenWidth/320));
		}
		
		
		StateListDrawable selectBgImage_accept = new StateListDrawable();
		selectBgImage_accept.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_2w_2));
		selectBgImage_accept.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_2w_1));
		//PAY
		final Button payButton = new Button(context);
		payButton.setBackgroundDrawable(selectBgImage_accept);
		payButton.setTextColor(Color.rgb(62, 33, 25));
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		payButton.setPadding(0, 0, 0, 0);
		payButton.setGravity(Gravity.CENTER);
		payButton.setText(AndroidText.payButtonText);
		payButton.setId(3);
		payButton.setOnClickListener(clickListener);
		// Sits on the right of the charge panel (moneyTransfer, y 90 to 192 grid units). Id 3 is
		// how the shared listener recognises this button.
		this.addView(payButton, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 34*ViewDraw.screenWidth/320, 
				243*ViewDraw.screenWidth/320, 99*ViewDraw.screenWidth/320));
		
		
		//LINE 1
		ImageView line = new ImageView(context);
		line.setBackgroundColor(Color.rgb(181, 166, 147));
		this.addView(line, new AbsoluteLayout.LayoutParams(
				298*ViewDraw.screenWidth/320, 1*ViewDraw.screenWidth/320, 
				11*ViewDraw.screenWidth/320, 138*ViewDraw.screenWidth/320));
		
		
		TextView moneyTitle1 = new TextView(context);
		moneyTitle1.setTextColor(Color.rgb(62, 33, 25));
		moneyTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		moneyTitle1.getPaint().setFakeBoldText(true);
		moneyTitle1.setText(AndroidText.mailChargeTitle);
		this.addView(moneyTitle1, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				14*ViewDraw.screenWidth/320, 141*ViewDraw.screenWidth/320));
		
		// Children draw in the order they are added, so the three amount labels added after this
		// strip appear on top of it.
		ImageView money_mail = new ImageView(context);
		money_mail.setImageResource(R.drawable.money_mail_1);
		this.addView(money_mail, new AbsoluteLayout.LayoutParams(
				287*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				14*ViewDraw.screenWidth/320, 162*ViewDraw.screenWidth/320));
		
		TextView textAmmo = new TextView(context);
		// The charge labels do not follow their variable names. Left to right they show
		// chargeMoney3, chargeMoney2 and chargeMoney1, at x 40, 134 and 237. Each is 60 units wide
		// and right-aligned.
		textAmmo.setText(glory);
		textAmmo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textAmmo.setTextColor(Color.WHITE);
		textAmmo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textAmmo, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				40*ViewDraw.screenWidth/320, 166*ViewDraw.screenWidth/320));
		
		TextView textCrystal = new TextView(context);
		textCrystal.setText(diamond);
		textCrystal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textCrystal.setTextColor(Color.WHITE);
		textCrystal.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textCrystal, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				134*ViewDraw.screenWidth/320, 166*ViewDraw.screenWidth/320));
		
		TextView textCookVal = new TextView(context);
		textCookVal.setText(coin);
		textCookVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textCookVal.setTextColor(Color.WHITE);
		textCookVal.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textCookVal, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				237*ViewDraw.screenWidth/320, 166*ViewDraw.screenWidth/320));
		
		ImageView moneyTransfer_ = new ImageView(context);
		moneyTransfer_.setBackgroundResource(R.drawable.windowbg_mail_gift);
		this.addView(moneyTransfer_, new AbsoluteLayout.LayoutParams(
				307*ViewDraw.screenWidth/320, 54*ViewDraw.screenWidth/320, 
				6*ViewDraw.screenWidth/320, 193*ViewDraw.screenWidth/320));
		
		TextView moneyTitle2 = new TextView(context);
		moneyTitle2.setTextColor(Color.rgb(62, 33, 25));
		moneyTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		moneyTitle2.getPaint().setFakeBoldText(true);
		moneyTitle2.setText(AndroidText.mailGiftTitle);
		this.addView(moneyTitle2, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				14*ViewDraw.screenWidth/320, 200*ViewDraw.screenWidth/320));
		
		ImageView money_mail_2_ = new ImageView(context);
		money_mail_2_.setImageResource(R.drawable.money_mail_1);
		this.addView(money_mail_2_, new AbsoluteLayout.LayoutParams(
				287*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				14*ViewDraw.screenWidth/320, 221*ViewDraw.screenWidth/320));
		
		// The gift row repeats the charge row's order: attachMoney3, attachMoney2 and attachMoney1
		// from left to right, 59 grid units lower.
		TextView textAmmo_ = new TextView(context);
		textAmmo_.setText(cookVal);
		textAmmo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textAmmo_.setTextColor(Color.WHITE);
		textAmmo_.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textAmmo_, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				40*ViewDraw.screenWidth/320, 225*ViewDraw.screenWidth/320));
		
		TextView textCrystal_ = new TextView(context);
		textCrystal_.setText(crystal);
		textCrystal_.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textCrystal_.setTextColor(Color.WHITE);
		textCrystal_.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textCrystal_, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				134*ViewDraw.screenWidth/320, 225*ViewDraw.screenWidth/320));
		
		TextView textCookVal_ = new TextView(context);
		textCookVal_.setText(ammo);
		textCookVal_.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.moneyTextSize);
		textCookVal_.setTextColor(Color.WHITE);
		textCookVal_.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		this.addView(textCookVal_, new AbsoluteLayout.LayoutParams(
				60*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, 
				237*ViewDraw.screenWidth/320, 225*ViewDraw.screenWidth/320));
		
		
		//LINE Big
		ImageView contentB2 = new ImageView(context);
		// These three thin images frame the message body. The first two sit at fixed grid heights
		// 249 and 251, and the third is measured up from the bottom of the screen.
		contentB2.setBackgroundResource(R.drawable.window_mailcontent_1);
		this.addView(contentB2, new AbsoluteLayout.LayoutParams(
				306*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 
				7*ViewDraw.screenWidth/320, 249*ViewDraw.screenWidth/320));
		
		ImageView contentB3 = new ImageView(context);
		contentB3.setBackgroundResource(R.drawable.window_mailcontent_2);
		this.addView(contentB3, new AbsoluteLayout.LayoutParams(
				306*ViewDraw.screenWidth/320, 1*ViewDraw.screenWidth/320, 
				7*ViewDraw.screenWidth/320, 251*ViewDraw.screenWidth/320));
		
		ImageView contentB4 = new ImageView(context);
		contentB4.setBackgroundResource(R.drawable.window_mailcontent_3);
		this.addView(contentB4, new AbsoluteLayout.LayoutParams(
				306*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 
				7*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 117*ViewDraw.screenWidth/320));
		
		ScrollView scrollView = new ScrollView(context);
		// Its top is at 254 grid units and its height is screenHeight minus 375 units, so its
		// bottom edge is at screenHeight minus 121 units, just above contentB4. For example, with
		// width 320 and height 480 it runs from y 254 to 359, and contentB4 is at 363. The content
		// area needs screenHeight above 375 grid units to have any height.
		this.addView(scrollView,
				new AbsoluteLayout.LayoutParams(
						295*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 375*ViewDraw.screenWidth/320, 
						12*ViewDraw.screenWidth/320, 254*ViewDraw.screenWidth/320));
		
		TextView textContent = new TextView(context);
		// The hint shows whenever the text is empty, which includes the case where mail is null.
		textContent.setHint(AndroidText.mailContentHint);
		textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		textContent.setTextColor(Color.rgb(49, 37, 28));
		textContent.setGravity(Gravity.LEFT | Gravity.TOP);
		textContent.setText(content);
		
		// Only the ScrollView holds the body text, so long content scrolls while the headers and
		// bottom bar stay fixed.
		scrollView.addView(textContent);
		
		
		//PLAYER MAIL BUTTONS
		ImageView bottomMenu = new ImageView(context);
		bottomMenu.setImageResource(R.drawable.bar_mail_but);
		// Full width, anchored to the bottom. The action widgets below use offsets of 98, 68 and
		// 37 units, plus or minus a few, from the bottom edge, so they stay inside this 113-unit
		// bar.
		this.addView(bottomMenu, new AbsoluteLayout.LayoutParams(
				320*ViewDraw.screenWidth/320, 113*ViewDraw.screenWidth/320, 
				0, ViewDraw.screenHeight - 113*ViewDraw.screenWidth/320));
		
		//RECEIVE
		StateListDrawable selectBgImage = new StateListDrawable();
		selectBgImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_reciat2));
		selectBgImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_reciat1));
		ImageView receiveIcon = new ImageView(context);
		receiveIcon.setImageDrawable(selectBgImage);
		receiveIcon.setId(4);
		receiveIcon.setOnClickListener(clickListener);
		this.addView(receiveIcon, new AbsoluteLayout.LayoutParams(
				36*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				20*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 98*ViewDraw.screenWidth/320));

		TextView receiveText = new TextView(context);
		receiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		receiveText.setTextColor(Color.WHITE);
		receiveText.getPaint().setFakeBoldText(true);
		receiveText.setText(AndroidText.receiveLabel);
		receiveText.setId(5);
		receiveText.setOnClickListener(clickListener);
		this.addView(receiveText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				52*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 96*ViewDraw.screenWidth/320));
		
		StateListDrawable iconFwImage = new StateListDrawable();
		iconFwImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_forward2));
		iconFwImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_forward1));
		ImageView fwIcon = new ImageView(context);
		fwIcon.setImageDrawable(iconFwImage);
		// The forward icon has no id and uses its own ForwardClickListener. Its label fwText below
		// (id 7) goes through the shared clickListener instead.
		fwIcon.setOnClickListener(new ForwardClickListener(this));
		this.addView(fwIcon, new AbsoluteLayout.LayoutParams(
				36*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				20*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 68*ViewDraw.screenWidth/320));
		
		TextView fwText = new TextView(context);
		fwText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		fwText.setTextColor(Color.WHITE);
		fwText.getPaint().setFakeBoldText(true);
		fwText.setText(Common.getString(R.string.FW));
		fwText.setId(7);
		fwText.setOnClickListener(clickListener);
		this.addView(fwText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				52*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 66*ViewDraw.screenWidth/320));
		
		StateListDrawable iconDelImage = new StateListDrawable();
		iconDelImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_delmail2));
		iconDelImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_delmail1));
		ImageView delIcon = new ImageView(context);
		delIcon.setImageDrawable(iconDelImage);
		delIcon.setId(8);
		delIcon.setOnClickListener(clickListener);
		this.addView(delIcon, new AbsoluteLayout.LayoutParams(
				36*ViewDraw.screenWidth/320, 25*ViewDraw.screenWidth/320, 
				20*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320));
		
		TextView delText = new TextView(context);
		delText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		delText.setTextColor(Color.WHITE);
		delText.getPaint().setFakeBoldText(true);
		delText.setText(Common.getString(R.string.DELETE));
		delText.setId(9);
		delText.setOnClickListener(clickListener);
		this.addView(delText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				52*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 35*ViewDraw.screenWidth/320));
		

		StateListDrawable iconAddImage = new StateListDrawable();
		iconAddImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.battle_icon_21_2));
		iconAddImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.battle_icon_21_1));
		ImageView addFriendIcon = new ImageView(context);
		addFriendIcon.setImageDrawable(iconAddImage);
		// Icon and label ids come in pairs: 4/5, 8/9, 10/11, 14/15 and 16/17. They are unique
		// among the views that share clickListener, and must stay that way for new views.
		addFriendIcon.setId(10);
		addFriendIcon.setOnClickListener(clickListener);
		this.addView(addFriendIcon, new AbsoluteLayout.LayoutParams(
				40*ViewDraw.screenWidth/320, 36*ViewDraw.screenWidth/320, 
				113*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 72*ViewDraw.screenWidth/320));
		
		TextView addFriendText = new TextView(context);
		addFriendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		addFriendText.setTextColor(Color.WHITE);
		addFriendText.getPaint().setFakeBoldText(true);
		addFriendText.setText(Common.getString(R.string.ADD_TO_FRIEND_LIST));
		addFriendText.setId(11);
		addFriendText.setOnClickListener(clickListener);
		this.addView(addFriendText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				147*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 66*ViewDraw.screenWidth/320));
		
		StateListDrawable iconRejectImage = new StateListDrawable();
		iconRejectImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_refuseatt2));
		iconRejectImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_refuseatt1));
		ImageView rejectIcon = new ImageView(context);
		rejectIcon.setImageDrawable(iconRejectImage);
		rejectIcon.setId(14);
		rejectIcon.setOnClickListener(clickListener);
		this.addView(rejectIcon, new AbsoluteLayout.LayoutParams(
				36*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				212*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 68*ViewDraw.screenWidth/320));
		
		TextView rejectText = new TextView(context);
		rejectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		rejectText.setTextColor(Color.WHITE);
		rejectText.getPaint().setFakeBoldText(true);
		rejectText.setText(Common.getString(R.string.REJECT_MAIL));
		rejectText.setId(15);
		rejectText.setOnClickListener(clickListener);
		this.addView(rejectText, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				243*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 66*ViewDraw.screenWidth/320));
		
		StateListDrawable iconReplyImage = new StateListDrawable();
		iconReplyImage.addState(
				View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_sendmail2));
		iconReplyImage.addState(
				View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.icon_sendmail1));
		ImageView sendIcon = new ImageView(context);
		sendIcon.setImageDrawable(iconReplyImage);
		sendIcon.setId(16);
		sendIcon.setOnClickListener(clickListener);
		this.addView(sendIcon,new AbsoluteLayout.LayoutParams(
				36*ViewDraw.screenWidth/320, 23*ViewDraw.screenWidth/320, 
				212*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320));
		
		TextView sendText = new TextView(context);
		sendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		sendText.setTextColor(Color.WHITE);
		sendText.getPaint().setFakeBoldText(true);
		sendText.setText(Common.getString(R.string.REPLY));
		sendText.setId(17);
		sendText.setOnClickListener(clickListener);
		this.addView(sendText,new AbsoluteLayout.LayoutParams(
		AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		243*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 35*ViewDraw.screenWidth/320));
	}

	/**
	 * Nothing happens when mail is null. A mail that is not ready gets a tip, and a mail with no
	 * charge sends event 13 at once. Only a charged, ready mail goes on to the point check and the
	 * summary text.
	 */
	public final void onPayClick()
	{
		if(mail != null)
		{
			if(!mail.isReady())
			{
				MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mailNotReadyTip);
				return;
			}
			
			if(!mail.hasCharge())
			{
				sendEvent(13);
				return;
			}
			
			// 0: first money too low, 1: second or third money too low, -1: enough to pay
			int distance = 1;
			// The order of checks matters. A shortfall in strengthPoints wins even if the other
			// two are also short. For example, strength 500 against chargeMoney1 300 with agility
			// 10 against chargeMoney2 20 gives 1, and all three covered gives -1.
			if(World.player.strengthPoints < mail.chargeMoney1)
			{
				distance = 0;
			}
			else if(World.player.agilityPoints < mail.chargeMoney2 || World.player.intellectPoints < mail.chargeMoney3)
			{
				distance = 1;
			}
			else
			{
				distance = -1;
			}
			
			// Rebuilt from scratch on every call, so the text from an earlier mail or tap is
			// replaced and never appended to.
			payInfoText = Common.getString(R.string.PAY_MAIL_INFO) + "\n";
			
			// The three charges are formatted with ":" between each name and its amount and "\n"
			// between entries.
			String gold = Common.formatCost(mail.chargeMoney1, mail.chargeMoney2, mail.chargeMoney3, ":", "\n", false);
			payInfoText += Common.colorText(gold, 0xff0000);
			
			// Falls back to the NO_ATTACHMENT text when there is no item. An item gives "name X
			// count", with a pet marker added when isPet() is true.
			String itemInfo = Common.colorText(Common.getString(R.string.NO_ATTACHMENT), 255);
			if(mail.item != null)
			{
				itemInfo = mail.item.name + " X " + mail.itemCount;
				if(mail.item.isPet())
				{
					itemInfo += "(" + Common.getString(R.string.PET) + ")";
				}
				itemInfo = Common.colorText(itemInfo, 255);
			}
			payInfoText += Common.getString(R.string.MAIL_ATTACH_IS) + "\n" + itemInfo + "\n";
			
			payInfoText += Common.getString(R.string.ATTACHMENT) + Common.getString(R.string.MONEY) + ":\n";
			String moneyPkg = "";
			// Only amounts above zero get a line, and the third has no trailing newline. For
			// example, attachMoney1 0, attachMoney2 5 and attachMoney3 0 give just "<MONEY2>:5\n".
			// If all three are zero, an empty string is passed to colorText.
			moneyPkg += (mail.attachMoney1 > 0? Common.getString(R.string.MONEY1) + ":" + mail.attachMoney1 + "\n" : "");
			moneyPkg += (mail.attachMoney2 > 0? Common.getString(R.string.MONEY2) + ":" + mail.attachMoney2 + "\n" : "");
			moneyPkg += (mail.attachMoney3 > 0? Common.getString(R.string.MONEY3) + ":" + mail.attachMoney3 : "");
			moneyPkg = Common.colorText(moneyPkg, 0xdc3cdc);
			payInfoText += moneyPkg;
			
			// Distances 0 and 1 both lead to showPayMailInfo. Only -1, where every total covers
			// its charge, sends event 22 straight away. payInfoText is already complete before
			// either branch runs.
			if(distance != -1)
			{
				MainActivity.instance.showPayMailInfo();
			}
			else
			{
				sendEvent(22);
			}
		}
	}
	
	@Override
	public final void onReset()
	{
	}
	
	@Override
	public final void onShow()
	{
	}

	/**
	 * Nothing is painted here. What the screen shows comes from the child views added in the
	 * constructor.
	 */
	@Override
	public final void draw(Canvas canvas, int width, int height, Paint painter)
	{
	}

	@Override
	public final void release()
	{
	}
	
	/**
	 * Returns an empty string until onPayClick has built a summary for a charged, ready mail.
	 */
	public final String getPayInfoText()
	{
		return this.payInfoText;
	}
	
	/**
	 * Types 131, 193 and 194 get a tip instead of an event. Every other type sends 16, the same
	 * event that onReplyClick sends.
	 */
	protected final void onAcceptClick()
	{
		if(mailType == 131 || mailType == 193 || mailType == 194)
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.systemMailAcceptTip);
		else
			sendEvent(16);
	}

	protected final void onReceiveClick()
	{
		if(mailType == 131 || mailType == 193 || mailType == 194)
		{
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.systemMailReceiveTip);
		}
		else
		{
			// For non-system types, the mail must be non-null and ready before event 15 is sent.
			// Otherwise the same not-ready tip that onPayClick uses is shown.
			if(mail != null && mail.isReady())
			{
				sendEvent(15);
			}
			else
			{
				MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mailNotReadyTip);
			}
		}
	}

	/**
	 * Sends its event with no check on mail or mailType.
	 */
	protected final void onSendClick()
	{
		sendEvent(20);
	}
	
	protected final void onReplyClick()
	{
		sendEvent(16);
	}

	/**
	 * Sends event 14 with no check on mail or mailType.
	 */
	protected final void onDeleteClick()
	{
		sendEvent(14);
	}

	/**
	 * Sends event 18 with no check on mail or mailType.
	 */
	protected final void onRejectClick()
	{
		sendEvent(18);
	}

	/**
	 * Uses the same readiness check as onReceiveClick but without the mail-type filter, so the
	 * three listed types can still send event 17 here.
	 */
	protected final void onAttachClick()
	{
		if(mail != null && mail.isReady())
		{
			sendEvent(17);
		}
		else
		{
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mailNotReadyTip);
		}
	}
}
