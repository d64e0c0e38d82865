/*
 * Builds the world war dialog: a scrolling description box at the top, a centred title with a
 * button, a header bar with three column labels, and a list of war entries below. setWorldList
 * copies a new set of entries into items and gives the list a fresh adapter over a copy.
 * setInfoText fills the description from worldInfo, so worldInfo must be set before that call has
 * any effect.
 */
package game.android.view;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;
import caltetec.android.game.WarInfo;

public final class WarListPanel extends DialogBase {
	
	/**
	 * Entries from the last setWorldList call; the first adapter is built directly on this list,
	 * and later ones on copies of it.
	 */
	ArrayList items = new ArrayList();
	private ContestListAdapter adapter = null;
	private ListView listView = null;
	/**
	 * Row restored by setWorldList after the adapter is swapped.
	 */
	int scrollPosition = 0;
	private TextView   zoneText = null;
	private ImageView  backButton = null;
	private ImageView  headerIcon = null;
	private LabelView  titleLabel = null;
	private ScrollView scrollView = null;
	private TextView   infoText = null;
	/**
	 * Source of the description text; setInfoText returns without a change while it is null.
	 */
	WarInfo  worldInfo = null;
	
	Context context = null;
	
	public WarListPanel(Context context) {
		super(context, (short) 78);
		this.context = context;
		Screen.initPanelBackground(context, this);
		Paint paint = new Paint();
		
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		// Description area 120px high starting at y 48, so it ends just above the header bar at y
		// 170.
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(310, 120, 4, 48);
		addView(scrollView, layoutParams);
		
		if (scrollView != null) {
			infoText = new TextView(context);
			infoText.setTextSize(14);
			infoText.setTextColor(Color.BLACK);
			infoText.setPadding(3, 3, 3, 3);
			infoText.setText("");
			scrollView.addView(infoText);
		}
		
		paint.setTextSize(20f);
		String title = UiText.worldWar;
		int defaultWidth = Screen.measureText(title, paint);
		titleLabel = new LabelView(context, 4, 0, 16777215);
		titleLabel.setText(title);
		titleLabel.textSize = 20;
		titleLabel.paint.setTextSize(titleLabel.textSize);
		// Centres the title by shifting it left by half its width, measured at the label's 20px
		// size.
		addView(titleLabel, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, Screen.centerX  - defaultWidth/ 2, 
				13));
		
		backButton = new ImageView(context);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		stateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		backButton.setBackgroundDrawable(stateDrawable);
		backButton.setOnClickListener(new ListActionListener2(this));
		addView(backButton, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				0, 3));
		
		ImageView titleBg = new ImageView(context);
		titleBg.setBackgroundResource(R.drawable.bg_i_bar);
		addView(titleBg, new AbsoluteLayout.LayoutParams(310, 28, 5, 170));
		
		paint.setTextSize(16f);
		title = GameUtils.getString(R.string.WORLD_WAR_LIST);
		defaultWidth = Screen.measureText(title, paint);
		LabelView label = new LabelView(context, 2, 0, 16777215);
		label.setText(title);
		label.textSize = 16;
		label.paint.setTextSize(label.textSize);
		addView(label, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				Screen.centerX - defaultWidth / 2,
				173));
		
		TextView textView = new TextView(context);
		textView.setText(GameUtils.getString(R.string.TIME));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(14);
		// The three column labels share y 200 and sit at x 15, 142 and 270, above the list that
		// starts at y 227.
		addView(textView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				15, 200));
		
		zoneText = new TextView(context);
		zoneText.setText(GameUtils.getString(R.string.WAR_ZONE));
		zoneText.setTextColor(Color.BLACK);
		zoneText.setTextSize(14);
		addView(zoneText, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				142, 200));

		textView = new TextView(context);
		textView.setText(GameUtils.getString(R.string.JOIN_WORLD_WAR));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(14);
		addView(textView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				270, 200));
		
		adapter = new ContestListAdapter(this, context, items);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0xFF888888);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener5(this));
		listView.setOnScrollListener(new ListScrollListener5(this));
		
		// The list starts at y 227 and is Screen.height - 230 tall, so its bottom edge lands at
		// Screen.height - 3.
		final AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(308, Screen.height - 230, 6, 227);
		this.addView(listView, lp);
	}
	@Override
	public final void release() {
		
	}
	@Override
	public final void drawPanel(Canvas canvas, int x, int y, Paint paint) {
		
	}
	public final void setInfoText( String selectedWorld ) {
		
		// 设置文本框
		if (infoText != null ) {
			// Nothing changes while worldInfo is null, so any earlier text stays shown.
			if (worldInfo == null) return;
			String text = worldInfo.getDescription();
			// The selected world is appended only when it is non-null and non-empty; otherwise the
			// description is shown alone.
			if (selectedWorld != null
					&& !"".equals(selectedWorld)) {
				text = text + selectedWorld;
			}
			infoText.setText(Html.fromHtml(GameUtils.formatHtml(text)));
		}
	}
	public final void setWorldList( Vector list ) {
		// 设置列表
		items.clear();
		final int size = list.size();
		for (int i = 0;i < size;i++) {
			items.add(list.get(i));
		}
		// The new adapter gets a shallow copy, so later edits to items reach the shown list only
		// on the next call.
		List lst = (List) items.clone();
		adapter = new ContestListAdapter(this, context, lst);
		listView.setAdapter(adapter);
		// Keeps the previous scroll position instead of jumping to the top after the adapter is
		// replaced.
		listView.setSelection(scrollPosition);
	}
	@Override
	public final void refresh() {
		
	}
	public final WarInfo getWorldInfo() {
		return worldInfo;
	}
	public final void clearList() {
		// Clears through the adapter only; items is not touched here.
		if (adapter != null) adapter.clear();
    }
}
