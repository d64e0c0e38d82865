/*
 * Builds a mail list screen from absolutely positioned views: a return button, a centred title
 * chosen by viewType, a scrolling ListView of mails, and a bottom bar with batch "receive" and
 * "delete" controls. Every size and offset is scaled from a 320-pixel-wide design by multiplying
 * by screenWidth and dividing by 320. Callers feed mails through appendMails, markMailRead or
 * removeMail. Each of these rebuilds the footer and then calls setMailList, which installs a fresh
 * MailListAdapter and enables or disables the bottom-bar controls. MailListAdapter.getView reads
 * rows straight from the mailList field, so mailList and the adapter's list must stay the same
 * length.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

public class MailListView extends MMO2LayOut {
	/**
	 * Holds the Mail objects in display order and is read directly by MailListAdapter.getView by
	 * position.
	 */
	public ArrayList mailList = new ArrayList();
	MailListAdapter adapter = null;
	private View footerView = null;
	public ListView listView = null;
	/**
	 * Records whether the last batch held exactly 10 mails, so that markMailRead and removeMail
	 * keep the "more mail" footer as it was.
	 */
	private boolean hasMorePages = false;
	/**
	 * Row passed to setSelection each time the adapter is replaced; nothing in this class changes
	 * it from 0.
	 */
	int selectedIndex = 0;
	int spareCounter = 0;
	private ImageView deleteIcon = null;
	private TextView deleteLabel = null;
	Mail selectedMail = null;
	/**
	 * Number of mails whose type is "market_sell", recounted on every setMailList; the batch
	 * receive and delete controls are enabled only while it is above zero.
	 */
	public int marketSellCount = 0;
	public int giftCount = 0;
	public boolean needsRefresh = false;
	private ImageView receiveIcon;
	private TextView receiveLabel;
	Context context;
	/**
	 * One listener instance is shared by the return button (id 10), the footer (11), and the
	 * bottom-bar controls (13 to 16).
	 */
	ButtonClickListener clickHandler = new ButtonClickListener(this);

	public MailListView(Context context, short code) {
		super(context, code);
		this.context = context;

		String page = "";

		// If viewType matches none of these codes, page stays empty and the title shows nothing.
		if (viewType == 124) {
			page = AndroidText.mailboxTitle;
		} else if (viewType == 125) {
			page = AndroidText.sentMailTitle;
		} else if (viewType == 126) {
			page = AndroidText.inMailTitle;
		} else if (viewType == 127) {
			page = AndroidText.outMailTitle;
		} else if (viewType == 191) {
			page = AndroidText.attachmentInTitle;
		} else if (viewType == 192) {
			page = AndroidText.attachmentOutTitle;
		}

		Paint textPaint = new Paint();

		ViewDraw.addBackgroundViews(context, this);

		// (image) 按鈕
		StateListDrawable returnBtn = new StateListDrawable();
		returnBtn.addState(PRESSED_ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.but_8_2));
		returnBtn.addState(ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));
		ImageView rt = new ImageView(context);
		rt.setImageDrawable(returnBtn);
		rt.setId(10);
		rt.setOnClickListener(clickHandler);
		addView(rt, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 44 / 320,
				ViewDraw.screenWidth * 44 / 320,
				0,
				ViewDraw.screenWidth * 3 / 320));

		// (label) 頁面名稱
		textPaint.setTextSize(Common.titleTextSize);
		// Measures the title at the same size the header uses, so that centerX - w / 2 centres it;
		// a 200 px title with centerX 240 starts at x = 140.
		int w = ViewDraw.getTextWidth(page, textPaint);

		BorderTextView hdr = new BorderTextView(context,
				4, 0, 0xffffff);
		hdr.setBorderText(page);
		hdr.setBorderTextSize(Common.titleTextSize);
		addView(hdr, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - w / 2,
				ViewDraw.screenWidth * 13 / 320
		));

		// (list view) 郵件列表
		adapter = new MailListAdapter(this, context, mailList);
		footerView = createFooterView();
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0xFF888888);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener2(this));
		// The list starts 52/320 of the width from the top and leaves 100/320 of the width free
		// for the title above and the bottom bar below; on a 320x480 screen it is 306x380 at (7,
		// 52).
		addView(listView, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 306 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 100 / 320,
				ViewDraw.screenWidth * 7 / 320,
				ViewDraw.screenWidth * 52 / 320
		));

		// (image) 底部欄背景 (上)
		ImageView headerView = new ImageView(context);
		headerView.setBackgroundResource(R.drawable.bg_17_2_top);
		// The three bar strips stack from 45/320 of the width above the bottom edge down to the
		// edge itself: top strip 45 to 24, middle 24 to 18, bottom 19 to 0.
		addView(headerView, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				ViewDraw.screenWidth * 21 / 320,
				0,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 45 / 320
		));

		// (image) 底部欄背景 (中)
		ImageView contentBackground = new ImageView(context);
		contentBackground.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		addView(contentBackground, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				ViewDraw.screenWidth * 6 / 320,
				0,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 24 / 320
		));

		// (image) 底部欄背景 (下)
		ImageView footerBackground = new ImageView(context);
		footerBackground.setBackgroundResource(R.drawable.bg_17_2_bottom);
		addView(footerBackground, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				ViewDraw.screenWidth * 19 / 320,
				0,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 19 / 320
		));

		receiveIcon = new ImageView(context);
		// The EMPTY_STATE_SET entry is the fallback image shown while the icon is disabled; the
		// icon starts disabled until setMailList finds a market_sell mail.
		StateListDrawable objit = new StateListDrawable();
		objit.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_reciat2));
		objit.addState(ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_reciat1));
		objit.addState(EMPTY_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_reciat0));
		receiveIcon.setBackgroundDrawable(objit);
		receiveIcon.setEnabled(false);
		receiveIcon.setId(13);
		receiveIcon.setOnClickListener(clickHandler);
		addView(receiveIcon, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 36 / 320,
				ViewDraw.screenWidth * 23 / 320,
				ViewDraw.screenWidth * 15 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 34 / 320
		));

		receiveLabel = new TextView(context);
		receiveLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		// Grey marks the disabled look; setMailList switches the colour to white together with the
		// enabled flag.
		receiveLabel.setTextColor(0xff888888);
		receiveLabel.getPaint().setFakeBoldText(true);
		String receive = com.lannerio.soc.hk.MainActivity.instance.getString(R.string.BATCH_ACC_ATTACHMENT);
		receiveLabel.setText(receive);
		receiveLabel.setId(14);
		receiveLabel.setEnabled(false);
		receiveLabel.setOnClickListener(clickHandler);
		addView(receiveLabel, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 46 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 34 / 320
		));

		deleteIcon = new ImageView(context);
		StateListDrawable objit2 = new StateListDrawable();
		objit2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_delmail2));
		objit2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_delmail1));
		objit2.addState(EMPTY_STATE_SET, context.getResources().getDrawable(
				R.drawable.icon_delmail0));
		deleteIcon.setBackgroundDrawable(objit2);
		deleteIcon.setId(15);
		deleteIcon.setEnabled(false);
		deleteIcon.setOnClickListener(clickHandler);
		addView(deleteIcon, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 36 / 320,
				ViewDraw.screenWidth * 25 / 320,
				ViewDraw.screenWidth * 140 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 36 / 320
		));

		deleteLabel = new TextView(context);
		deleteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		deleteLabel.setTextColor(0xff888888);
		deleteLabel.getPaint().setFakeBoldText(true);
		String delete = com.lannerio.soc.hk.MainActivity.instance.getString(R.string.BATCH_ACC_ATTACHMENT_DELE);
		deleteLabel.setText(delete);
		deleteLabel.setId(16);
		deleteLabel.setEnabled(false);
		deleteLabel.setOnClickListener(clickHandler);
		addView(deleteLabel, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 171 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 34 / 320
		));
	}

	/**
	 * 更新列表底部項目
	 *
	 * @param v 是否顯示底部項目
	 */
	private void updateFooter(boolean v) {
		// Removes the current footer before any new one is added, so the list never holds more
		// than one footer.
		listView.removeFooterView(footerView);
		if (v) {
			// Builds a new footer instead of reusing the old one, so that its stripe colour
			// follows the list size at the moment of the call.
			footerView = createFooterView();
			listView.addFooterView(footerView);
		}
	}

	/**
	 * 建立列表底部項目
	 */
	private View createFooterView() {
		StateListDrawable dly = new StateListDrawable();
		// The footer sits at index mailList.size(), so it takes the same parity rule as the rows
		// in getView; with 3 mails it is at odd index 3 and gets list_2_2.
		if (mailList.size() % 2 == 0) {
			dly.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			dly.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_1));
		} else {
			dly.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			dly.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_2));
		}

		TextView ft = new TextView(context);
		ft.setBackgroundDrawable(dly);
		ft.setText(AndroidText.moreMailText);
		ft.setTextColor(Color.BLACK);
		ft
				.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.listTextSize);
		ft.setPadding(ViewDraw.screenWidth * 4 / 320,
				ViewDraw.screenWidth * 4 / 320,
				ViewDraw.screenWidth * 4 / 320,
				ViewDraw.screenWidth * 4 / 320);
		// 17 is Gravity.CENTER, which centres the text both ways.
		ft.setGravity(17);
		ft.setId(11);
		ft.setOnClickListener(clickHandler);

		return ft;
	}

	/**
	 * Builds each mail row. The ArrayAdapter base gives the row count from the list passed in,
	 * while getView reads the Mail from the owning view's mailList.
	 */
	public static class MailListAdapter extends ArrayAdapter {
		final MailListView listView;

		public MailListAdapter(MailListView listView, Context context, List arraylist) {
			super(context, 0, arraylist);
			this.listView = listView;
		}

		@Override
		public View getView(int position, View view, ViewGroup vp) {
			Mail mail = (Mail) listView.mailList.get(position);
			ViewHolder viewHolder;
			// Builds the row's child views only when no recycled view is given, and keeps them in
			// a ViewHolder stored as the view's tag so that later calls only rebind data.
			if (view == null) {
				viewHolder = new ViewHolder();
				AbsoluteLayout layout = new AbsoluteLayout(listView.context);
				view = layout;
				viewHolder.layout = layout;

				ImageView imageview = new ImageView(listView.context);
				layout.addView(imageview, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 26 / 320,
						ViewDraw.screenWidth * 22 / 320,
						ViewDraw.screenWidth * 4 / 320,
						ViewDraw.screenWidth * 7 / 320
				));
				viewHolder.readIcon = imageview;

				TextView textview2 = new TextView(listView.context);
				textview2.setTextColor(Color.rgb(47, 85, 118));
				textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
				textview2.setSingleLine(true);
				layout.addView(textview2, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 120 / 320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 38 / 320,
						ViewDraw.screenWidth * 2 / 320
				));
				viewHolder.titleText = textview2;

				ImageView imageview3 = new ImageView(listView.context);
				imageview3.setImageResource(R.drawable.mail_3);
				layout.addView(imageview3, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 15 / 320,
						ViewDraw.screenWidth * 16 / 320,
						ViewDraw.screenWidth * 158 / 320,
						ViewDraw.screenWidth * 3 / 320
				));
				viewHolder.attachmentIcon = imageview3;

				ImageView imageview4 = new ImageView(listView.context);
				imageview4.setImageResource(R.drawable.icon_mail_charge);
				layout.addView(imageview4, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 17 / 320,
						ViewDraw.screenWidth * 17 / 320,
						ViewDraw.screenWidth * 176 / 320,
						ViewDraw.screenWidth * 3 / 320
				));
				viewHolder.chargeIcon = imageview4;

				TextView textview5 = new TextView(listView.context);
				textview5.setTextColor(Color.rgb(62, 33, 25));
				textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				String s2 = "(" + Common.getString(R.string.MAIL_PAY) + ")";
				textview5.setText(s2);
				layout.addView(textview5, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 195 / 320,
						ViewDraw.screenWidth * 3 / 320
				));
				viewHolder.chargeText = textview5;

				ImageView imageview6 = new ImageView(listView.context);
				imageview6.setImageResource(R.drawable.icon_mail_gift);
				layout.addView(imageview6, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 17 / 320,
						ViewDraw.screenWidth * 17 / 320,
						ViewDraw.screenWidth * 230 / 320,
						ViewDraw.screenWidth * 3 / 320
				));
				viewHolder.giftIcon = imageview6;

				TextView textview7 = new TextView(listView.context);
				textview7.setTextColor(Color.rgb(62, 33, 25));
				textview7.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				String s3 = "(" + Common.getString(R.string.GIVE) + ")";
				textview7.setText(s3);
				layout.addView(textview7, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 248 / 320,
						ViewDraw.screenWidth * 3 / 320
				));
				viewHolder.giftText = textview7;

				TextView textview8 = new TextView(listView.context);
				textview8.setTextColor(Color.rgb(111, 14, 12));
				textview8.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				layout.addView(textview8, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 38 / 320,
						ViewDraw.screenWidth * 20 / 320
				));
				viewHolder.dateText = textview8;

				// Delete button of the row; its images and listener are set per mail below,
				// because a recycled row may have shown a different mail.
				ImageView imageview9 = new ImageView(listView.context);

				layout.addView(imageview9, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 36 / 320,
						ViewDraw.screenWidth * 25 / 320,
						ViewDraw.screenWidth * 275 / 320,
						ViewDraw.screenWidth * 4 / 320
				));
				viewHolder.deleteButton = imageview9;

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// 附件未領取時不可刪除
			if (mail.hasAttachment()
					&& (mail.state != 2)
					&& (mail.state != 3)
					&& ((listView.viewType == 124)
					|| (listView.viewType == 191)
					|| (listView.viewType == 192))) {
				// Clears the foreground image that a recycled row may still carry from the
				// deletable branch, so only the grey background shows.
				viewHolder.deleteButton.setImageDrawable(null);
				viewHolder.deleteButton.setOnClickListener(null);
				viewHolder.deleteButton.setClickable(false);
				viewHolder.deleteButton.setBackgroundResource(R.drawable.icon_delmail0);
			} else {
				// Clears the grey background a recycled row may carry from the blocked branch;
				// setOnClickListener below makes the view clickable again after
				// setClickable(false).
				viewHolder.deleteButton.setBackgroundDrawable(null);
				StateListDrawable objit = new StateListDrawable();
				objit.addState(PRESSED_ENABLED_STATE_SET, listView.getResources()
						.getDrawable(R.drawable.icon_delmail2));
				objit.addState(ENABLED_STATE_SET, listView.getResources().getDrawable(
						R.drawable.icon_delmail1));
				viewHolder.deleteButton.setImageDrawable(objit);

				// The listener keeps the position, so the delete action refers to the row at this
				// index when it was bound.
				viewHolder.deleteButton.setOnClickListener(new MailDeleteListener(this,
						position));
			}

			StateListDrawable dly = new StateListDrawable();
			// Even rows use list_2_1 and odd rows use list_2_2, which gives alternating stripes;
			// both use list_2_3 when pressed.
			if (position % 2 == 0) {
				dly.addState(PRESSED_ENABLED_STATE_SET, listView.getResources()
						.getDrawable(R.drawable.list_2_3));
				dly.addState(ENABLED_STATE_SET, listView.getResources().getDrawable(
						R.drawable.list_2_1));
			} else {
				dly.addState(PRESSED_ENABLED_STATE_SET, listView.getResources()
						.getDrawable(R.drawable.list_2_3));
				dly.addState(ENABLED_STATE_SET, listView.getResources().getDrawable(
						R.drawable.list_2_2));
			}

			viewHolder.layout.setBackgroundDrawable(dly);

			// State 0 gets the icon_mailread_2 image and any other state gets icon_mailread_1;
			// markMailRead sets state 2.
			if (mail.state == 0) {
				viewHolder.readIcon.setImageResource(R.drawable.icon_mailread_2);
			} else {
				viewHolder.readIcon.setImageResource(R.drawable.icon_mailread_1);
			}

			viewHolder.titleText.setText(mail.title);

			// INVISIBLE rather than GONE keeps the space, so the fixed absolute positions of the
			// other icons stay the same.
			if (mail.hasAttachment()) {
				viewHolder.attachmentIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.attachmentIcon.setVisibility(View.INVISIBLE);
			}

			if (mail.hasCharge()) {
				viewHolder.chargeIcon.setVisibility(View.VISIBLE);
				viewHolder.chargeText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.chargeIcon.setVisibility(View.INVISIBLE);
				viewHolder.chargeText.setVisibility(View.INVISIBLE);
			}

			if (mail.hasGift()) {
				viewHolder.giftIcon.setVisibility(View.VISIBLE);
				viewHolder.giftText.setVisibility(View.VISIBLE);
			} else {
				viewHolder.giftIcon.setVisibility(View.INVISIBLE);
				viewHolder.giftText.setVisibility(View.INVISIBLE);
			}

			// Month, day and time with Chinese unit characters, for example March 5 at 14:07
			// becomes "03月05日 14:07".
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
			String createdAt = sdf.format(mail.time);
			viewHolder.dateText.setText(createdAt);

			// Row ids start at 100, so row 0 is id 100, which stays clear of the control ids 10 to
			// 16 used on this screen.
			view.setId(position + 100);

			viewHolder.layout.setOnClickListener(new MailRowClickListener(
					this, position));

			return view;
		}
	}

	@Override
	public final void draw(Canvas canvas, int activityCode, int ePageCode,
						Paint paint) {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void onReset() {
	}

	@Override
	public final void update() {
	}

	public final Mail getMail() {
		return selectedMail;
	}

	/**
	 * Recounts market_sell mails from al, replaces the adapter with one backed by al, restores the
	 * scroll position, and sets both batch controls. giftCount and needsRefresh are only reset to
	 * their defaults here. A mail whose type is null throws at equals.
	 */
	public final void setMailList(List al) {
		marketSellCount = 0;
		giftCount = 0;
		needsRefresh = false;

		int size = al.size();
		for (int i = 0; i < size; i++) {
			Mail mail = (Mail) al.get(i);
			// Example: a list of 3 mails with one "market_sell" gives marketSellCount 1, which
			// enables both batch controls and turns their labels white.
			if (mail.type.equals("market_sell")) {
				marketSellCount++;
			}
		}

		// A new adapter is installed rather than notifying the old one, and setSelection then
		// moves back to selectedIndex, because replacing the adapter resets the scroll.
		adapter = new MailListAdapter(this, context, al);
		listView.setAdapter(adapter);
		listView.setSelection(selectedIndex);
		if ((receiveIcon != null) && (receiveLabel != null)) {
			if (marketSellCount > 0) {
				receiveIcon.setEnabled(true);
				receiveLabel.setTextColor(0xffffffff);
				receiveLabel.setEnabled(true);
			} else {
				receiveIcon.setEnabled(false);
				receiveLabel.setTextColor(0xff888888);
				receiveLabel.setEnabled(false);
			}
		}

		if ((deleteIcon != null) && (deleteLabel != null)) {
			if (marketSellCount > 0) {
				deleteIcon.setEnabled(true);

				deleteLabel.setTextColor(0xffffffff);

				deleteLabel.setEnabled(true);
			} else {
				deleteIcon.setEnabled(false);

				deleteLabel.setTextColor(0xff888888);

				deleteLabel.setEnabled(false);
			}
		}
	}

	/**
	 * Adds a page of mails, after clearing the old ones when clearOld is true, then refreshes
	 * footer and adapter. The adapter gets a clone of mailList, and getView still reads from
	 * mailList, which holds the same elements in the same order.
	 */
	public final void appendMails(Vector v, boolean clearOld) {
		if (clearOld) {
			mailList.clear();
		}

		int m = v.size();
		for (int i = 0; i < m; i++) {
			mailList.add(v.get(i));
		}

		// 收到 10 封時才顯示底部項目
		hasMorePages = (m == 10 ? true : false);

		updateFooter(hasMorePages);

		setMailList((List) mailList.clone());
	}

	/**
	 * Sets every mail with a matching id to state 2 and calls applyStatus on it, then redraws.
	 * Duplicates of one id are all updated, and null entries in the list are skipped.
	 */
	public final void markMailRead(Mail mail) {
		if ((mailList == null) || (mail == null)) {
			return;
		}

		int size = mailList.size();
		for (int i = 0; i < size; i++) {
			Mail cm = (Mail) mailList.get(i);

			if ((cm == null) || (mail.id != cm.id)) {
				continue;
			}

			cm.state = 2;
			cm.applyStatus();
		}

		updateFooter(hasMorePages);
		// Passes mailList itself rather than a clone, so the adapter and getView share one list
		// object.
		setMailList(mailList);
	}

	public final void removeMail(Mail mail) {
		if ((mailList == null) || (mail == null)) {
			return;
		}
		// ArrayList.remove(Object) removes only the first element equal to mail and leaves the
		// list unchanged if there is none; the redraw below still runs.
		mailList.remove(mail);
		updateFooter(hasMorePages);
		setMailList(mailList);
	}
}
