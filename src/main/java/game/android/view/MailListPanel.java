/*
 * Shows a scrolling list of mails under a title picked by the panel's view type, with a "more
 * mail" footer row and a bottom bar of batch attachment and delete buttons. addMails appends or
 * replaces entries in mailList and sets hasMore from the batch size. It then calls refreshFooter
 * and refreshList, which rebuild the footer and a fresh MailListAdapter; updateMail and removeMail
 * change mailList in place and take the same two steps. Both batch buttons are enabled only while
 * refreshList finds a "market_sell" mail. Every button, the footer included, reports to one
 * ButtonClickListener2 under ids 10, 11 and 13 to 16.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.game.MailInfo;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;

public final class MailListPanel extends HitTestLayout {

	public MailListPanel(Context context, short dialogType) {
		super(context, dialogType);
		mailList = new ArrayList();
		adapter = null;
		footerView = null;
		listView = null;
		hasMore = false;
		selection = 0;
		position = 0;
		deleteIcon = null;
		deleteLabel = null;
		selectedMail = null;
		sellCount = 0;
		selectedCount = 0;
		selectAll = false;
		clickListener = new ButtonClickListener2(this);
		this.context = context;
		// A viewType outside the six listed values leaves the title empty.
		Object obj = "";
		if (viewType == 124) {
			obj = UiText.systemMail;
		} else if (viewType == 125) {
			obj = UiText.rechargeMail;
		} else if (viewType == 126) {
			obj = UiText.gmMail;
		} else if (viewType == 127) {
			obj = UiText.playerMail;
		} else if (viewType == 191) {
			obj = UiText.overdueMail;
		} else if (viewType == 192) {
			obj = UiText.systemReturnMail;
		}
		Paint paint = new Paint();
		Screen.initPanel(context, this);
		StateListDrawable statelistdrawable = new StateListDrawable();
		statelistdrawable.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		statelistdrawable.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView imageview = new ImageView(context);
		imageview.setImageDrawable(statelistdrawable);
		AbsoluteLayout.LayoutParams layoutparams;
		OutlinedText outlinedtext;
		int i;
		ImageView imageview1;
		ImageView imageview2;
		StateListDrawable statelistdrawable1;
		StateListDrawable statelistdrawable2;
		imageview.setId(10);
		imageview.setOnClickListener(clickListener);
		layoutparams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
		addView(imageview, layoutparams);
		// The paint is sized to 20 like the outlined text below, so the measured width matches the
		// drawn title, which is centered at centerX - width / 2, e.g. 160 - 90 / 2 = 115.
		paint.setTextSize(20F);
		i = Screen.textWidth(((String) (obj)), paint);
		outlinedtext = new OutlinedText(context, 4, 0, 0xffffff);
		outlinedtext.setText(((String) (obj)));
		outlinedtext.baseline = 20;
		outlinedtext.paint.setTextSize(outlinedtext.baseline);
		addView(outlinedtext, new AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX - i / 2, 13));
		// The first footer is created but not attached; it is added only once addMails reports a
		// full batch.
		adapter = new MailListAdapter(this, context, mailList);
		footerView = createFooterView();
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MailItemClickListener(this));
		listView.setOnScrollListener(new MailListScrollListener(this));
		// Height is Screen.height - 100: a 480-pixel screen gives a list 380 tall from y 52,
		// ending just above the bottom bar at y 435.
		addView(listView, new AbsoluteLayout.LayoutParams(306, Screen.height - 55 - 45, 7, 52));
		imageview1 = new ImageView(context);
		imageview1.setBackgroundResource(R.drawable.bg_17_2_top);
		// The three bottom images stack with no gap: 21 px at height - 45, 5 px at height - 24 and
		// 19 px at height - 19, together covering the last 45 px.
		addView(imageview1, new AbsoluteLayout.LayoutParams(Screen.width, 21, 0, Screen.height - 45));
		imageview2 = new ImageView(context);
		imageview2.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		addView(imageview2, new AbsoluteLayout.LayoutParams(Screen.width, 5, 0, Screen.height - 45 + 21));
		imageview2 = new ImageView(context);
		imageview2.setBackgroundResource(R.drawable.bg_17_2_bottom);
		addView(imageview2, new AbsoluteLayout.LayoutParams(Screen.width, 19, 0, Screen.height - 19));
		attachIcon = new ImageView(context);
		statelistdrawable1 = new StateListDrawable();
		// EMPTY_STATE_SET is added last because it matches any state; it supplies the image while
		// the icon is disabled, which is how it starts until refreshList finds a sale mail.
		statelistdrawable1.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat2));
		statelistdrawable1.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat1));
		statelistdrawable1.addState(EMPTY_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat0));
		attachIcon.setBackgroundDrawable(statelistdrawable1);
		attachIcon.setEnabled(false);
		attachIcon.setId(13);
		attachIcon.setOnClickListener(clickListener);
		// Batch buttons sit at y height - 34, inside the bottom bar; the delete icon is raised 2
		// px more, at height - 36.
		addView(attachIcon, new AbsoluteLayout.LayoutParams(-2, -2, 15, (Screen.height - 55) + 21));
		attachLabel = new TextView(context);
		attachLabel.setTextSize(14F);
		attachLabel.setTextColor(Color.GRAY);
		attachLabel.getPaint().setFakeBoldText(true);
		attachLabel.setText(MainActivity.appContext.getString(R.string.BATCH_ACC_ATTACHMENT));
		attachLabel.setId(14);
		attachLabel.setEnabled(false);
		attachLabel.setOnClickListener(clickListener);
		addView(attachLabel, new AbsoluteLayout.LayoutParams(-2, -2, 46, (Screen.height - 55) + 21));

		deleteIcon = new ImageView(context);
		statelistdrawable2 = new StateListDrawable();
		statelistdrawable2.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail2));
		statelistdrawable2.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail1));
		statelistdrawable2.addState(EMPTY_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail0));
		deleteIcon.setBackgroundDrawable(statelistdrawable2);
		deleteIcon.setId(15);
		deleteIcon.setEnabled(false);
		deleteIcon.setOnClickListener(clickListener);
		addView(deleteIcon, new AbsoluteLayout.LayoutParams(-2, -2, 140, (Screen.height - 55) + 19));

		deleteLabel = new TextView(context);
		deleteLabel.setTextSize(14F);
		deleteLabel.setTextColor(Color.GRAY);
		deleteLabel.getPaint().setFakeBoldText(true);
		deleteLabel.setText(MainActivity.appContext.getString(R.string.BATCH_ACC_ATTACHMENT_DELE));
		deleteLabel.setId(16);
		deleteLabel.setEnabled(false);
		deleteLabel.setOnClickListener(clickListener);
		addView(deleteLabel, new AbsoluteLayout.LayoutParams(-2, -2, 171, (Screen.height - 55) + 21));
	}

	private void refreshFooter(boolean flag) {
		// The footer is always removed first so it is never attached twice; a new one is built
		// each time so its stripe follows the current mailList size.
		listView.removeFooterView(footerView);
		if (flag) {
			footerView = createFooterView();
			listView.addFooterView(footerView);
		}
	}

	private View createFooterView() {
		StateListDrawable statelistdrawable = new StateListDrawable();
		// The stripe follows the parity of mailList.size(): 4 mails gives list_2_1, 3 gives
		// list_2_2; pressing shows list_2_3 either way.
		if (mailList.size() % 2 == 0) {
			statelistdrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			statelistdrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		} else {
			statelistdrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			statelistdrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		}
		TextView textview = new TextView(context);
		textview.setBackgroundDrawable(statelistdrawable);
		textview.setText(UiText.moreMail);
		textview.setTextColor(0xff000000);
		textview.setTextSize(16F);
		textview.setGravity(17);
		textview.setId(11);
		textview.setOnClickListener(clickListener);
		return textview;
	}

	@Override
	public final void onShow() {
	}

	/**
	 * Draws nothing; the panel's content is made of the child views added in the constructor.
	 */
	@Override
	public final void drawPanel(Canvas canvas, int i, int j, Paint paint) {
	}

	/**
	 * Rebuilds the adapter from list, restores the scroll position from selection and resets the
	 * selection state; sellCount counts mails whose type equals "market_sell", so 2 of 5 enables
	 * both batch buttons while 0 disables and grays them.
	 */
	public final void refreshList(List list) {
		sellCount = 0;
		selectedCount = 0;
		selectAll = false;
		for (int i = 0; i < list.size(); i++) {
			if (((MailInfo) list.get(i)).type.equals("market_sell")) {
				sellCount++;
			}
		}
		adapter = new MailListAdapter(this, context, list);
		listView.setAdapter(adapter);
		listView.setSelection(selection);
		if (attachIcon != null && attachLabel != null) {
			if (sellCount > 0) {
				attachIcon.setEnabled(true);
				attachLabel.setTextColor(Color.WHITE);
				attachLabel.setEnabled(true);
			} else {
				attachIcon.setEnabled(false);
				attachLabel.setTextColor(Color.GRAY);
				attachLabel.setEnabled(false);
			}
		}
		if (deleteIcon != null && deleteLabel != null) {
			if (sellCount > 0) {
				deleteIcon.setEnabled(true);
				deleteLabel.setTextColor(Color.WHITE);
				deleteLabel.setEnabled(true);
			} else {
				deleteIcon.setEnabled(false);
				deleteLabel.setTextColor(Color.GRAY);
				deleteLabel.setEnabled(false);
			}
		}
	}

	/**
	 * With flag true the new batch replaces mailList; otherwise it is appended. The adapter
	 * receives a shallow clone, so later additions or removals in mailList do not reach it until
	 * the next refresh.
	 */
	public final void addMails(Vector vector, boolean flag) {
		int i;
		if (flag) {
			mailList.clear();
		}
		i = vector.size();
		for (int j = 0; j < i; j++) {
			mailList.add(vector.get(j));
		}

		// a full page of 10 means more mails may follow
		if (i == 10) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		refreshFooter(hasMore);
		refreshList((List) mailList.clone());
	}

	/**
	 * Every entry with the same id as mailinfo is set to state 2 and refreshed, and null entries
	 * are skipped; a null list or mail returns without refreshing.
	 */
	public final void updateMail(MailInfo mailinfo) {
		if (mailList == null || mailinfo == null) {
			return;
		}
		for (int i = 0; i < mailList.size(); i++) {
			MailInfo mailinfo1 = (MailInfo) mailList.get(i);
			if (mailinfo1 != null && mailinfo.id == mailinfo1.id) {
				mailinfo1.state = 2;
				mailinfo1.refresh();
			}
		}

		refreshFooter(hasMore);
		refreshList(mailList);
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Removes the first entry equal to mailinfo by equals; if none matches, the list is unchanged
	 * but the footer and list are still rebuilt.
	 */
	public final void removeMail(MailInfo mailinfo) {
		if (mailList == null || mailinfo == null) {
			return;
		} else {
			mailList.remove(mailinfo);
			refreshFooter(hasMore);
			refreshList(mailList);
			return;
		}
	}

	public final MailInfo getSelectedMail() {
		return selectedMail;
	}

	public ArrayList mailList;
	MailListAdapter adapter;
	private View footerView;
	private ListView listView;
	/**
	 * True when the last addMails batch held exactly 10 mails; decides whether refreshFooter
	 * reattaches the footer.
	 */
	private boolean hasMore;
	int selection;
	int position;
	private ImageView attachIcon;
	private TextView attachLabel;
	private ImageView deleteIcon;
	private TextView deleteLabel;
	MailInfo selectedMail;
	Context context;
	private int sellCount;
	private int selectedCount;
	public boolean selectAll;
	private ButtonClickListener2 clickListener;
}
