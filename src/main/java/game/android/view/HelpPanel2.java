/*
 * Builds a help dialog from absolutely positioned child views: a titled header, a scrolling list
 * that setItemList fills, and a bottom bar holding a back icon and label. The panel works as a
 * page in the parent menu's content layout. The number of pages there is read at construction and
 * again by setParentPage. goBack uses that count to drop the last page and make the one beneath it
 * current, or closes the menu when there is no earlier page. The back controls start disabled, and
 * only setParentPage can enable them.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;
import com.lantenor.empirehk.MainActivity;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.TradeItem;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Help dialog showing a titled list of entries with a back control that
 * returns to the previous page of the parent menu.
 */
public final class HelpPanel2 extends DialogBase {
	ArrayList items = new ArrayList<>();
	/**
	 * Child count of the parent menu's content layout, read in the constructor and again in
	 * setParentPage. goBack treats it as the page count, so it goes stale if pages are added or
	 * removed after the last read.
	 */
	int childCount;
	private SlotListAdapter listAdapter = null;
	private ListView listView = null;
	public AbsoluteLayout.LayoutParams layoutParams = null;
	private AbsoluteLayout listContainer = null;
	MenuPanel parentPage = null;
	StateListDrawable backDrawable = null;
	private TextView backLabel = null;
	private ImageView backButton = null;
	Context context;
	TradeItem footer = null;

	@Override
	public final void refresh() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void drawContent(Canvas canvas, int frameCount, int keyHeld, Paint paint) {
	}

	/**
	 * Constructs an instance of the HelpPanel2.
	 * 
	 * @param context
	 *            the context
	 * @param parent
	 *            the parent page of this page
	 * @param title
	 *            the title of this page
	 */
	public HelpPanel2(Context context, MenuPanel parent, String title) {
		super(context, (short) 93);
		this.context = context;
		this.parentPage = parent;

		childCount = this.parentPage.contentLayout.getChildCount();

		Screen.initDialogFrame(context, this, false);

		ImageView obj1 = new ImageView(context);
		obj1.setImageResource(R.drawable.list_2_top);
		layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, 51);
		this.addView(obj1, layoutParams);

		TextView idleText = new TextView(context);
		String titleText;
		// A null or empty title falls back to the generic help string; either text then goes
		// through chat markup conversion before being parsed as HTML.
		if (title == null || "".equals(title)) {
			titleText = GameUtils.getString(R.string.GAME_HELP);
		} else {
			titleText = title;
		}
		titleText = GameUtils.convertChatMarkup(titleText);
		idleText.setText(Html.fromHtml(titleText));
		idleText.setTextSize(15.0f);
		idleText.setTextColor(Color.BLACK);
		idleText.getPaint().setFakeBoldText(true);
		idleText.setGravity(Gravity.CENTER);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 32, 6, 53);
		this.addView(idleText, layoutParams);

		// The list area starts at y 80 and gives up 90 + 45 pixels of height, the 45 being the
		// bottom bar; on a 480-pixel-high screen it is 345 tall.
		listContainer = new AbsoluteLayout(context);
		layoutParams = new AbsoluteLayout.LayoutParams(308, Screen.height - 90 - 45,
				6, 80);
		this.addView(listContainer, layoutParams);

		// The three bar strips are 21, 5 and 19 pixels tall and start at height - 45, height - 24
		// and height - 19, so together they fill exactly the bottom 45 pixels.
		ImageView barTop = new ImageView(context);
		barTop.setBackgroundResource(R.drawable.bg_17_2_top);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 21, 0,
				Screen.height - 45);
		this.addView(barTop, layoutParams);

		ImageView barContent = new ImageView(context);
		barContent.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 5, 0,
				Screen.height - 45 + 21);
		this.addView(barContent, layoutParams);

		ImageView barBottom = new ImageView(context);
		barBottom.setBackgroundResource(R.drawable.bg_17_2_bottom);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width, 19, 0,
				Screen.height - 19);
		this.addView(barBottom, layoutParams);

		// Starts with the inactive icon and disabled; setParentPage swaps in pressed and enabled
		// states once the parent menu has an earlier page to return to.
		backButton = new ImageView(context);
		backButton.setBackgroundResource(R.drawable.icon_back0);
		backButton.setEnabled(false);
		backButton.setOnClickListener(new RetryClickListener2(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 15, Screen.height - 55
						+ 18);
		this.addView(backButton, layoutParams);

		backLabel = new TextView(context);
		backLabel.setTextColor(Color.GRAY);
		backLabel.setEnabled(false);
		backLabel.setTextSize(14.0f);
		backLabel.getPaint().setFakeBoldText(true);
		backLabel.setText(MainActivity.instance.getString(R.string.TO_BACK_HELP));
		backLabel.setOnClickListener(new ReloadClickListener4(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 46, Screen.height - 55
						+ 21);
		this.addView(backLabel, layoutParams);
	}

	/**
	 * Returns to the previous page of the parent menu, or closes the menu when
	 * this is its only page.
	 * 
	 * @param panel
	 *            the help panel
	 */
	static void goBack(HelpPanel2 panel) {
		// With childCount 3, the child at index 2 is removed and the child at index 1 becomes the
		// parent's current page; the cast requires that child to be a DialogBase.
		if (panel.childCount > 1) {
			panel.parentPage.contentLayout.removeViewAt(panel.childCount - 1);
			panel.parentPage.currentPage = (DialogBase) panel.parentPage.contentLayout
					.getChildAt(panel.childCount - 2);
		} else {
			// With no earlier page, the whole parent menu is closed instead of being left empty.
			MainActivity.gameView.closePanel(panel.parentPage);
		}
	}

	/**
	 * Sets the entries shown in the list.
	 * 
	 * @param vec
	 *            a Vector object that holds the entries
	 * 
	 */
	public final void setItemList(Vector vec) {
		items.clear();
		int size = vec.size();
		for (int i = 0; i < size; i++) {
			items.add(vec.get(i));
		}
		// The adapter gets a shallow copy, so clearing items on a later call does not empty the
		// list that the previous adapter still holds.
		ArrayList keyWords = (ArrayList) items.clone();
		listAdapter = new SlotListAdapter(this, context, keyWords);
		// Each call builds a new ListView instead of updating the adapter, so the old one is
		// removed first and the container keeps only one list.
		if (listView != null) {
			listContainer.removeView(listView);
		}
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		listView.setAdapter(listAdapter);
		listView.setSelection(0);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(308, Screen.height - 90 - 45, 0, 0);
		listContainer.addView(listView, layoutParams);
	}

	/**
	 * Set the parent page of current page
	 * 
	 * @param parentPage
	 *            the menu page
	 */
	public final void setParentPage(MenuPanel parentPage) {
		this.parentPage = parentPage;
		childCount = this.parentPage.contentLayout.getChildCount();

		// The back controls are enabled only when the page count is above one. A single page gets
		// the greyed, disabled icon and label, which is the same state the constructor sets.
		if (childCount > 1) {
			backDrawable = new StateListDrawable();
			backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context
					.getResources().getDrawable(R.drawable.icon_back2));
			backDrawable.addState(View.ENABLED_STATE_SET, context
					.getResources().getDrawable(R.drawable.icon_back));
			backButton.setBackgroundDrawable(backDrawable);
			backButton.setEnabled(true);

			backLabel.setTextColor(Color.WHITE);
			backLabel.setEnabled(true);
		} else {
			backButton.setBackgroundResource(R.drawable.icon_back0);
			backButton.setEnabled(false);

			backLabel.setTextColor(Color.GRAY);
			backLabel.setEnabled(false);
		}
	}
}
