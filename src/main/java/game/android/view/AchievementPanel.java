/*
 * Builds an achievement dialog with a header strip, two centred bold column titles and an empty
 * container below them. Each setItems call adds a batch of reward entries to the items list,
 * decides from a page size of 10 whether more entries may exist, and builds a new ListView over a
 * copy of the list. The new list replaces the old one in the container. The static forceReload
 * flag changes both the clearing and the page count for one call, and setItems then resets it.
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

import java.util.ArrayList;
import java.util.Vector;

public final class AchievementPanel extends DialogBase {

	/**
	 * Computed once, when the class loads; index 0 is the left column title and index 1 the right
	 * one.
	 */
	private static String[] titles = {
			caltetec.android.game.GameUtils.getString(R.string.ACHIEVEMENT),
			caltetec.android.game.GameUtils.getString(R.string.COMPLETE_RATE) };

	ArrayList items = new ArrayList();
	/**
	 * Static, so one flag covers every panel: when set, setItems discards the entries it has
	 * gathered and treats the incoming vector as all pages so far.
	 */
	public static boolean forceReload = false;
	private boolean hasMore = false;
	private MemberListAdapter adapter = null;
	private ListView listView = null;
	private View footerView = null;
	private AbsoluteLayout.LayoutParams params = null;
	private AbsoluteLayout container;

	/**
	 * Returned by getSelectedItem; selection is the list position reapplied each time the list is
	 * rebuilt.
	 */
	caltetec.android.game.QuestReward selectedItem = null;

	int selection = 0;

	Context context;

	public AchievementPanel(Context context) {
		super(context, (short) 85);

		this.context = context;

		caltetec.android.game.Screen.addPanelFrame(context, this, false);

		// a background view
		ImageView view = new ImageView(context);
		view.setImageResource(R.drawable.list_2_top);
		// AbsoluteLayout parameters are width, height, x, y, so the header strip is 308 by 36 at
		// (6, 51).
		params = new AbsoluteLayout.LayoutParams(308, 36, 6, 51);
		this.addView(view, params);

		// a column
		TextView textView = new TextView(context);
		textView.setText(Html.fromHtml(caltetec.android.game.GameUtils.toHtml(titles[0])));
		textView.setTextSize(15);
		textView.setTextColor(Color.BLACK);
		textView.getPaint().setFakeBoldText(true);
		textView.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(160, 32, 6, 53);
		this.addView(textView, params);

		textView = new TextView(context);
		textView.setText(Html.fromHtml(caltetec.android.game.GameUtils.toHtml(titles[1])));
		textView.setTextSize(15);
		textView.setTextColor(Color.BLACK);
		textView.getPaint().setFakeBoldText(true);
		textView.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(160, 32, 176, 53);
		this.addView(textView, params);

		// item container
		this.container = new AbsoluteLayout(context);
		// The container starts at y 80 and is 90 pixels shorter than the screen, e.g. 390 high on
		// a 480-pixel screen.
		params = new AbsoluteLayout.LayoutParams(308, caltetec.android.game.Screen.height - 90,
				6, 80);
		this.addView(this.container, params);
	}

	@Override
	public final void release() {
	}

	@Override
	public final void paintContent(Canvas canvas, int x, int y, Paint paint) {
	}

	public final void setItems(Vector items, boolean first) {
		if (first) {
			this.items.clear();
		}
		if (forceReload)
			this.items.clear();
		int count = items.size();
		for (int i = 0; i < count; i++)
			this.items.add(items.get(i));

		// A full batch of exactly 10 means another page may follow; a shorter batch means the end
		// was reached.
		if (count == 10)
			hasMore = true;
		else
			hasMore = false;

		if (forceReload) {
			// With forceReload the count covers pages 0 to pageIndex, so it is divided by the page
			// total using integer division: pageIndex 2 with 30 entries gives 10 (more), with 25
			// gives 8 (no more).
			if ((count / (MenuPanel.pageIndex + 1)) == 10)
				hasMore = true;
			else
				hasMore = false;
		}

		// must be a new list
		ArrayList list = (ArrayList) this.items.clone();

		// / refresh
		this.adapter = new MemberListAdapter(this, context,
				(ArrayList) list);

		// A fresh ListView is built on every call, so any footer or listeners from the last list
		// go with it.
		this.listView = new ListView(context);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(0xFF888888);
		if (hasMore) {
			StateListDrawable stateDrawable = new StateListDrawable();
			// The footer's normal background depends on whether the item count is even or odd; the
			// pressed background is list_2_3 either way.
			if (this.items.size() % 2 == 0) {
				stateDrawable
						.addState(
								PRESSED_ENABLED_STATE_SET,
								this.getResources().getDrawable(R.drawable.list_2_3));
				stateDrawable
						.addState(
								ENABLED_STATE_SET,
								this.getResources().getDrawable(R.drawable.list_2_2));
			} else {
				stateDrawable
						.addState(
								PRESSED_ENABLED_STATE_SET,
								this.getResources().getDrawable(R.drawable.list_2_3));
				stateDrawable.addState(ENABLED_STATE_SET, this.getResources()
						.getDrawable(R.drawable.list_2_1));
			}
			TextView textView;
			textView = new TextView(context);
			textView.setBackgroundDrawable(stateDrawable);
			textView.setText(caltetec.android.game.UiText.moreAchievement + "...");
			textView.setTextColor(0xFF000000);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setOnClickListener(new StateClickListener(this));
			this.footerView = textView;
			this.listView.addFooterView(this.footerView);
		}

		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(selection);
		this.listView.setOnItemClickListener(new ItemSelectListener5(this));
		this.listView.setOnScrollListener(new ScrollPositionListener3(this));

		// The old list is removed first so the container only ever holds the newest one.
		this.container.removeAllViews();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(308, caltetec.android.game.Screen.height - 90,
				0, 0);
		this.container.addView(this.listView, params);
		// Clearing the static flag makes the next call append a single page as normal.
		this.forceReload = false;
	}

	@Override
	public final void refresh() {
	}

	public final caltetec.android.game.QuestReward getSelectedItem() {
		return this.selectedItem;
	}
}
