/*
 * Shows achievements in two columns under a fixed header image and labels, with a container into
 * which setItems places a new ListView on each call. setItems appends to or replaces the entries
 * in items, decides from the page size of 10 whether to add a "more" footer, and restores
 * scrollPosition. The static paging flag works once: when it is set before setItems, the list is
 * cleared first and a full page is judged differently, and setItems resets it to false at the end.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.Achievement;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class AchievementView extends MMO2LayOut {

	/**
	 * Static, so a value set anywhere applies to the next setItems call of any instance.
	 */
	public static boolean paging = false;
	/**
	 * Resolved once when the class loads.
	 */
	public static final String[] labels = {
			Common.getString(R.string.ACHIEVEMENT),
			Common.getString(R.string.COMPLETE_RATE),
	};

	/**
	 * AchListAdapter reads this list directly by position.
	 */
	ArrayList items = new ArrayList();
	private boolean hasMore = false;
	private AchListAdapter adapter = null;
	private ListView listView = null;
	private View footer = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private AbsoluteLayout listContainer = null;
	Context context;
	Achievement achievement = null;
	/**
	 * Used as the initial selection of each newly built list.
	 */
	int scrollPosition = 0;

	public AchievementView(Context c, short id) {
		super(c, id);
		this.context = c;
		ViewDraw.addBackgroundViewsOptional(context, this, false);

		ImageView header = new ImageView(c);
		header.setImageResource(R.drawable.list_2_top);
		layoutParams =
			new AbsoluteLayout.LayoutParams(ListView_MMO2.headerWidth - 4 * ViewDraw.screenWidth / 320,
					ListView_MMO2.headerHeight, ListView_MMO2.headerX, ListView_MMO2.headerY);
		addView(header, layoutParams);

		TextView achLabel = new TextView(c);
		achLabel.setText(Html.fromHtml(Common.toHtml(labels[0])));
		achLabel.setTextSize(0, ListView_MMO2.headerTextSize);
		achLabel.setTextColor(Color.BLACK);
		achLabel.getPaint().setFakeBoldText(true);
		achLabel.setGravity(17);
		layoutParams =
			new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 160 / 320,
					ListView_MMO2.headerHeight - 4 * ViewDraw.screenWidth / 320,
					ListView_MMO2.headerX,
					ListView_MMO2.headerY + 2 * ViewDraw.screenWidth / 320);
		addView(achLabel, layoutParams);

		TextView rateLabel = new TextView(c);
		rateLabel.setText(Html.fromHtml(Common.toHtml(labels[1])));
		rateLabel.setTextSize(0, ListView_MMO2.headerTextSize);
		rateLabel.setTextColor(Color.BLACK);
		rateLabel.getPaint().setFakeBoldText(true);
		rateLabel.setGravity(17);
		layoutParams =
			new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 160 / 320,
					ListView_MMO2.headerHeight - 4 * ViewDraw.screenWidth / 320,
					ListView_MMO2.headerX + ViewDraw.screenWidth * 170 / 320,
					ListView_MMO2.headerY + 2 * ViewDraw.screenWidth / 320);
		addView(rateLabel, layoutParams);

		listContainer = new AbsoluteLayout(c);
		// Sits below the header; on a 480 by 800 screen it is 462 by 665 pixels at x 9, y 120.
		layoutParams =
			new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 308 / 320,
					ViewDraw.screenHeight - ViewDraw.screenWidth * 90 / 320,
					ViewDraw.screenWidth * 6 / 320,
					ViewDraw.screenWidth * 80 / 320);
		addView(listContainer, layoutParams);
	}

	public final Achievement getAchievement() {
		return achievement;
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}

	// Fills the list with achievements and adds a "more" footer when a full page arrived
	public final void setItems(Vector achievements, boolean clearExisting) {
		// Without either clear, the new achievements are appended to the ones already shown.
		if (clearExisting) {
			items.clear();
		}
		if (paging) {
			items.clear();
		}

		int count = achievements.size();
		for (int i = 0; i < count; i++) {
			items.add(achievements.get(i));
		}

		// Judges only this batch: exactly 10 means another page may exist.
		if (count == 10) {
			hasMore = true;
		} else {
			hasMore = false;
		}

		if (paging) {
			// Integer division with pageOffset 2 makes counts 30 to 32 yield 10 and show the
			// footer, while 29 yields 9 and hides it.
			if (count / (PlayerInfoView.pageOffset + 1) == 10) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		}

		// The adapter gets a copy, so later edits to items do not change the list it counts.
		ArrayList snapshot = (ArrayList) items.clone();
		adapter = new AchListAdapter(this, context, snapshot);

		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);

		if (hasMore) {
			StateListDrawable bg = new StateListDrawable();

			// The footer occupies position items.size(), so it takes the same parity colours a row
			// there would get.
			if (items.size() % 2 == 0) {
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			} else {
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
			}

			TextView more = new TextView(context);
			more.setBackgroundDrawable(bg);
			more.setText(AndroidText.moreText + "...");
			more.setTextColor(Color.BLACK);
			more.setTextSize(0, Common.buttonTextSize);
			more.setPadding(4 * ViewDraw.screenWidth / 320, 4 * ViewDraw.screenWidth / 320,
					4 * ViewDraw.screenWidth / 320, 4 * ViewDraw.screenWidth / 320);
			more.setGravity(17);
			more.setOnClickListener(new MoreClickListener(this));
			footer = more;
			// Added before setAdapter, an order that older Android releases require for footers.
			listView.addFooterView(footer);
		}

		listView.setAdapter(adapter);
		listView.setSelection(this.scrollPosition);
		listView.setOnScrollListener(new ScrollListener(this));
		// Drops the previous list so that only the new one is shown.
		listContainer.removeAllViews();

		AbsoluteLayout.LayoutParams holder = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 90 / 320, 0, 0);
		listContainer.addView(listView, holder);
		paging = false;
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void release() {
	}

}
