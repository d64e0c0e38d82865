/*
 * Shows a help list as one page in the stack of pages held in a PlayerInfoView's contentLayout.
 * The constructor builds a header, an empty list container and a footer with a back button and
 * label, all scaled by screenWidth/320; setHelpItems then fills the container with a ListView
 * backed by GameHelpListAdapter. The adapter reads helpItems, context, layoutParams and
 * buttonBackground directly from this view. childCount, a snapshot of the stack depth, decides
 * whether going back pops a page or closes the whole player info layout, and refreshBackButton
 * re-reads it and enables or greys out the back controls.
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
import com.lannerio.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.ViewDraw;

public class GameHelpView extends MMO2LayOut {

	/**
	 * Shared with GameHelpListAdapter, which indexes it by row position in getView.
	 */
	ArrayList helpItems = new ArrayList();
	private GameHelpListAdapter listAdapter = null;
	private ListView helpList = null;
	public AbsoluteLayout.LayoutParams layoutParams = null;
	private AbsoluteLayout listContainer = null;
	PlayerInfoView playerInfo = null;
	StateListDrawable buttonBackground = null;
	private TextView backLabel = null;
	private ImageView backButton = null;
	GameHelp gameHelp = null;
	Context context;
	/**
	 * Stack depth captured in the constructor and in refreshBackButton, not a live count; goBack
	 * uses it as a child index.
	 */
	int childCount;

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void draw(Canvas canvas, int item, int getWidth,
			Paint paint) {
	}

	@Override
	public final void update() {
	}

	public GameHelpView(Context context, PlayerInfoView playerInfo, short layoutId, String helps) {
		super(context, layoutId);
		this.context = context;
		this.playerInfo = playerInfo;
		this.childCount = this.playerInfo.contentLayout.getChildCount();
		ViewDraw.addBackgroundViewsOptional(context, this, false);

		ImageView infoImg = new ImageView(context);
		infoImg.setImageResource(R.drawable.list_2_top);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ListView_MMO2.headerWidth-4*ViewDraw.screenWidth/320,
				ListView_MMO2.headerHeight, 
				ListView_MMO2.headerX,
				ListView_MMO2.headerY);
		addView(infoImg, layoutParams);

		TextView title = new TextView(context);
		// A null or empty helps falls back to the GAME_HELP string; either text is passed through
		// Common.toHtml and Html.fromHtml.
		if(helps == null || "".equals(helps)) {
			title.setText(Html.fromHtml(Common.toHtml(Common.getString(R.string.GAME_HELP))));
		}
		else {
			title.setText(Html.fromHtml(Common.toHtml(helps)));
		}
		title.setTextSize(0, ListView_MMO2.headerTextSize);
		title.setTextColor(Color.BLACK);
		title.getPaint().setFakeBoldText(true);;
		// 17 is Gravity.CENTER.
		title.setGravity(17);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				ListView_MMO2.headerHeight-4*ViewDraw.screenWidth/320, 
				ListView_MMO2.headerX,
				ListView_MMO2.headerY+2*ViewDraw.screenWidth/320);
		addView(title, layoutParams);

		listContainer = new AbsoluteLayout(context);
		// Starts 80 units down and is screenHeight - 135 units tall, so it ends 55 units above the
		// bottom, clear of the 45-unit footer; on a 320 by 480 screen it runs from y 80 to 425.
		layoutParams = new AbsoluteLayout.LayoutParams(
				308*ViewDraw.screenWidth/320,
				ViewDraw.screenHeight-135*ViewDraw.screenWidth/320,
				6*ViewDraw.screenWidth/320, 
				80*ViewDraw.screenWidth/320);
		addView(listContainer, layoutParams);

		// 上边框
		ImageView topFrame = new ImageView(context);
		topFrame.setBackgroundResource(R.drawable.bg_17_2_top);
		// The three footer strips stack down to the bottom edge: this frame is 21 units tall
		// starting 45 units up, the strip below is 6 units tall starting 24 up, and the bottom
		// frame fills the last 19.
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				21*ViewDraw.screenWidth/320, 
				0,
				ViewDraw.screenHeight-45*ViewDraw.screenWidth/320);
		addView(topFrame, layoutParams);

		ImageView byge = new ImageView(context);
		byge.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				6*ViewDraw.screenWidth/320, 
				0,
				ViewDraw.screenHeight-24*ViewDraw.screenWidth/320);
		addView(byge, layoutParams);

		// 下边框
		ImageView bottomFrame = new ImageView(context);
		bottomFrame.setBackgroundResource(R.drawable.bg_17_2_bottom);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth,
				19*ViewDraw.screenWidth/320, 
				0,
				ViewDraw.screenHeight-19*ViewDraw.screenWidth/320);
		addView(bottomFrame, layoutParams);

		// 返回按钮
		backButton = new ImageView(context);
		backButton.setBackgroundResource(R.drawable.icon_back0);
		// Starts disabled with the icon_back0 image until refreshBackButton finds more than one
		// page.
		backButton.setEnabled(false);
		backButton.setOnClickListener(new GameHelpBackListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				33*ViewDraw.screenWidth/320,
				28*ViewDraw.screenWidth/320, 
				15*ViewDraw.screenWidth/320,
				ViewDraw.screenHeight-37*ViewDraw.screenWidth/320);
		addView(backButton, layoutParams);

		// 返回标签
		backLabel = new TextView(context);
		backLabel.setTextColor(Color.GRAY);
		backLabel.setEnabled(false);
		backLabel.setTextSize(0, Common.normalTextSize);
		backLabel.getPaint().setFakeBoldText(true);
		backLabel.setText(MainActivity.instance.getString(R.string.TO_BACK_HELP));
		// The label gets its own listener, so tapping the text works the same as tapping the icon.
		backLabel.setOnClickListener(new GameHelpBackListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT,
				46*ViewDraw.screenWidth/320, 
				ViewDraw.screenHeight-34*ViewDraw.screenWidth/320);
		addView(backLabel, layoutParams);
	}

	// Shows the previous page of the player info stack, or closes it when no earlier page is left
	static void goBack(GameHelpView view) {
		// With childCount 3, index 2 (the top page) is removed and index 1 becomes currentView; at
		// 1 or less nothing is popped and the player info layout is closed instead.
		if (view.childCount > 1) {
			view.playerInfo.contentLayout.removeViewAt(view.childCount - 1);
			// The cast requires the page below to be an MMO2LayOut; any other view type would
			// throw ClassCastException.
			view.playerInfo.currentView = (MMO2LayOut) view.playerInfo.contentLayout.getChildAt(view.childCount - 2);
		} else {
			MainActivity.mainView.onLayoutClosed(view.playerInfo);
		}
	}

	/**
	 * 设置listview数据
	 */
	public final void setHelpItems(Vector list)
	{
		// Copies the Vector in order; the adapter gets a clone, so later changes to helpItems do
		// not change the adapter's row count.
		helpItems.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			helpItems.add(list.get(i));
			
		}
		ArrayList infos = (ArrayList) helpItems.clone();
		listAdapter = new GameHelpListAdapter(this, context, infos);
		// Each call creates a new ListView and adds it to listContainer at the container's origin,
		// sized to match the container.
		helpList = new ListView(context);
		helpList.setDividerHeight(0);
		helpList.setCacheColorHint(Color.GRAY);
		helpList.setAdapter(listAdapter);
		// Scrolls to the first item.
		helpList.setSelection(0);
		helpList.setOnItemClickListener(new GameHelpItemClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(
				308 * ViewDraw.screenWidth / 320,
				ViewDraw.screenHeight - 135 * ViewDraw.screenWidth / 320,
				0, 0);
		listContainer.addView(helpList, layoutParams);
	}

	public final void refreshBackButton(PlayerInfoView playerInfo) {
		this.playerInfo = playerInfo;
		this.childCount = this.playerInfo.contentLayout.getChildCount();
		// Back is only enabled when there is a page below this one to return to.
		if(this.childCount > 1) {
			buttonBackground = new StateListDrawable();  
			// Pressed is added first for the same reason as elsewhere: StateListDrawable uses the
			// first matching entry.
			buttonBackground.addState(
					View.PRESSED_ENABLED_STATE_SET,
					this.context.getResources().getDrawable(
							R.drawable.icon_back2));
			buttonBackground.addState(
					View.ENABLED_STATE_SET,
					this.context.getResources().getDrawable(
							R.drawable.icon_back));
			backButton.setBackgroundDrawable(buttonBackground);
			backButton.setEnabled(true);
			backLabel.setTextColor(Color.WHITE);
			backLabel.setEnabled(true);
		}
		else {
			backButton.setBackgroundResource(R.drawable.icon_back0);
			backButton.setEnabled(false);
			backLabel.setTextColor(Color.GRAY);
			backLabel.setEnabled(false);
		}
	}
}
