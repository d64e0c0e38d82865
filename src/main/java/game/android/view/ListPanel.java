/*
 * Builds a member list dialog with a centred title, a back button, an underlined filter link, a
 * rank label and one ListView created in the constructor. setItems adds pages of up to 20 actors
 * to the items list, rebuilds the "more" footer, then binds a new adapter over that same list.
 * updateItem changes the link type of matching actors and rebinds the same way. clearItems empties
 * the list through the adapter and removes the footer.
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

public final class ListPanel extends DialogBase {

	ArrayList items = new ArrayList();
	private MemberListAdapter2 adapter = null;
	private ListView listView = null;
	int selection = 0;
	private View footerView = null;
	private boolean hasMore = false;

	/**
	 * Returned by getSelectedItem; selection is the list position reapplied whenever the adapter
	 * is rebound.
	 */
	caltetec.android.game.Actor selectedItem = null;

	private Context context = null;

	public ListPanel(Context context) {
		super(context, (short) 164);
		this.context = context;

		LabelView labelView = null;
		AbsoluteLayout.LayoutParams labelParams = null;
		Paint paint = new Paint();
		ImageView backButton = null;
		TextView infoButton = null;
		caltetec.android.game.Screen.addPanelFrame(context, this, true);

		// make a title
		paint.setTextSize(20);
		// The width is measured at 20 so that the title can be centred: with centerX 160 and width
		// 80, the label starts at x 120.
		int width = caltetec.android.game.Screen.textWidth(
				caltetec.android.game.UiText.memberList, paint);

		labelView = new LabelView(context, 4,
				Color.TRANSPARENT, 0x00FFFFFF);
		labelView.setText(caltetec.android.game.UiText.memberList);
		// The baseline value is reused as the text size, so the label draws at the same size used
		// for the measurement above.
		labelView.baseline = 20;
		labelView.paint.setTextSize(labelView.baseline);
		labelParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				caltetec.android.game.Screen.centerX - width / 2, 15);
		this.addView(labelView, labelParams);

		// / make a back button
		StateListDrawable stateDrawable = new StateListDrawable();
		// Pressed shows but_8_2, otherwise but_8_1.
		stateDrawable.addState(PRESSED_ENABLED_STATE_SET, context
				.getResources().getDrawable(R.drawable.but_8_2));
		stateDrawable.addState(ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));
		backButton = new ImageView(context);
		backButton.setImageDrawable(stateDrawable);
		backButton.setOnClickListener(new CloseListener(this));
		// -2 is WRAP_CONTENT, so the button keeps its image size at the top-left corner (0, 2).
		this.addView(backButton, new AbsoluteLayout.LayoutParams(-2, -2, 0, 2));
		// / make a filter button
		infoButton = new TextView(context);
		// The member word is underlined, with the filter word in red inside the same underline.
		infoButton.setText(Html
				.fromHtml("<u>"+caltetec.android.game.UiText.member
						+ "<font color='#ff0000'>"
						+ caltetec.android.game.UiText.filter + "</font></u>"));
		infoButton.setTextColor(Color.rgb(53, 30, 12));
		infoButton.setTextSize(16);
		infoButton
				.setOnClickListener(new ListDialogOpenClickListener(this));

		this.addView(infoButton, new AbsoluteLayout.LayoutParams(
				-2, -2, 11, 53));

		infoButton = new TextView(context);
		infoButton.setText(caltetec.android.game.UiText.rank);

		infoButton.setTextColor(Color.rgb(53, 30, 12));
		infoButton.setTextSize(16);
		infoButton
				.setOnClickListener(new EmptyListClickListener(this));

		this.addView(infoButton, new AbsoluteLayout.LayoutParams(
				-2, -2, 276, 53));

		// / make a member list
		this.adapter = new MemberListAdapter2(this, context, (ArrayList) this.items);

		this.listView = new ListView(context);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(0xFF888888);
		this.listView.setAdapter(this.adapter);

		this.listView
				.setOnItemClickListener(new ListItemSelectListener(this));
		this.listView
				.setOnScrollListener(new ScrollOffsetListener(this));
		// The list fills a 306-wide area from (7, 80), 85 pixels shorter than the screen.
		this.addView(this.listView, new AbsoluteLayout.LayoutParams(306,
				caltetec.android.game.Screen.height - 85, 7, 80));
	}

	/**
	 * Removes the current footer first so that repeated calls never leave two footers, then adds a
	 * new one only when hasMore is true.
	 */
	private void updateFooter(boolean hasMore) {
		this.listView.removeFooterView(this.footerView);
		if (hasMore) {
			StateListDrawable stateDrawable = new StateListDrawable();
			// The footer's normal background follows whether the item count is even or odd;
			// pressed is list_2_3 in both cases.
			if (items.size() % 2 == 0) {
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
			textView.setText(caltetec.android.game.UiText.moreMember + "...");
			textView.setTextColor(0xFF000000);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView
					.setOnClickListener(new ListDialogCloseClickListener(this));
			this.footerView = textView;
			this.listView.addFooterView(this.footerView);
		}
	}

	private void refreshAdapter() {
		// A new adapter over the same items list makes the ListView pick up every added or changed
		// entry, and the saved selection is then restored.
		this.adapter = new MemberListAdapter2(this, context, (ArrayList) this.items);
		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(selection);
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

		int count = items.size();
		for (int i = 0; i < count; i++)
			this.items.add(items.get(i));

		// A full batch of exactly 20 means another page may follow.
		if (count == 20)
			hasMore = true;
		else
			hasMore = false;

		updateFooter(hasMore);

		ArrayList list = (ArrayList) this.items.clone();
		this.refreshAdapter();
	}

	/**
	 * Every actor whose typeId matches gets the new linkType, not just the first one; a null
	 * member changes nothing, and the footer is rebuilt with the last known hasMore.
	 */
	public final void updateItem(caltetec.android.game.Actor member, byte linkType) {
		if (items == null || member == null)
			return;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			caltetec.android.game.Actor item = (caltetec.android.game.Actor) items.get(i);
			if (item != null) {
				if (item.typeId == member.typeId) {
					item.linkType = linkType;
				}
			}
		}

		this.refreshAdapter();
		updateFooter(hasMore);
	}

	@Override
	public final void refresh() {
	}

	public final caltetec.android.game.Actor getSelectedItem() {
		return this.selectedItem;
	}

	/**
	 * The adapter and list may be null, so each is checked before use; footerView keeps its
	 * reference after removal.
	 */
	public final void clearItems() {
		if (this.adapter != null) {
			this.adapter.clear();
		}
		if (this.listView != null && this.footerView != null)
			this.listView.removeFooterView(this.footerView);
	}
}
