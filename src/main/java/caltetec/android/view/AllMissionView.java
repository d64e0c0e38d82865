/*
 * Mission screen with a close button, a tab strip and a content area that holds one page at a
 * time. World.dailyMission, parsed as an integer, decides the tab set: 0 gives only the common
 * tab, any other value adds a daily tab and also serves as the player level that tab requires.
 * selectTab creates pages on first use and makes this view their callback, and onChildEvent turns
 * each page's events into this view's own events according to the page's viewType.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class AllMissionView extends MMO2LayOut implements ViewCallback {

	private MissionView missionView = null;
	private DailyMissionView dailyMissionView = null;
	private AbsoluteLayout contentLayout = null;
	private MMO2LayOut currentPage = null;
	private Tab_MMO2 tabs = null;
	private int currentTab = -1;
	private Context context;

	public AllMissionView(Context c, short id) {
		super(c, id);
		this.context = c;
		ViewDraw.addBackgroundViews(context, this);
		String[] tabs;
		// parseInt throws NumberFormatException if the value is not a whole number.
		if (Integer.parseInt(World.dailyMission) == 0) {
			tabs = new String[] { Common.getString(R.string.ALL_MISSION_TITLE_COMMON_MISSION) };
		} else {
			tabs = new String[] { Common.getString(R.string.ALL_MISSION_TITLE_COMMON_MISSION),
					Common.getString(R.string.ALL_MISSION_TITLE_DAILY_MISSION) };
		}

		StateListDrawable bg = new StateListDrawable();
		bg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		bg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));

		ImageView closeBtn = new ImageView(c);
		closeBtn.setImageDrawable(bg);
		closeBtn.setOnClickListener(new CloseClickListener2(this));
		addView(closeBtn,
				new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0,
						ViewDraw.screenWidth * 3 / 320));

		contentLayout = new AbsoluteLayout(c);
		addView(contentLayout, new AbsoluteLayout.LayoutParams(-2, -2, 0, 0));

		// Runs before this.tabs exists; that works because case 0 never touches the strip, and
		// currentTab starting at -1 keeps the call from being skipped.
		selectTab(0);

		this.tabs = new Tab_MMO2(c);
		this.tabs.setTabTitles(tabs);
		this.tabs.setCurrentTab(this.currentTab);
		this.tabs.setOnTabChangedListener(new TabChangeListener3(this));
		addView(this.tabs,
				new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 184 / 320, ViewDraw.screenWidth * 37 / 320,
						ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 11 / 320));
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}

	// Shows the page for the given tab; the daily page needs the required player level
	protected final void selectTab(int page) {
		// Selecting the tab already shown does nothing.
		if (this.currentTab != page) {
			this.currentTab = page;
			this.currentPage = null;

			switch (this.currentTab) {
				case 0:
					if (this.missionView == null) {
						// Type 71 is the id onChildEvent matches for this page's events.
						this.missionView = new MissionView(context, (short) 71);
					}
					this.currentPage = this.missionView;
					MainView.missionView = this.missionView;
					break;
				case 1:
					int levelGate = Integer.parseInt(World.dailyMission);
					// With no player the page stays null, so the content area is emptied.
					if (World.player != null) {
						if (World.player.category >= levelGate) {
							if (this.dailyMissionView == null) {
								this.dailyMissionView = new DailyMissionView(context, (short) 210);
							}
							this.currentPage = this.dailyMissionView;
						} else {
							MainView.createMessage(Common.getString(R.string.TIPS),
									Common.getString(R.string.ALL_MISSION_LEVEL_TOO_LOW_1)
									+ levelGate
									+ Common.getString(R.string.ALL_MISSION_LEVEL_TOO_LOW_2));
							// Falls back to tab 0 and returns before the content area changes, so
							// the mission page stays shown.
							this.currentTab = 0;
							this.currentPage = this.missionView;
							this.tabs.setCurrentTab(0);
							return;
						}
					}
					break;
			}

			this.contentLayout.removeAllViews();
			if (this.currentPage != null) {
				this.currentPage.setCallback(this);
				this.contentLayout.addView((View) this.currentPage);
			}
		}
	}

	// Passes daily mission data on to the daily mission page, if it exists
	public final void setDailyMissions(Vector missions, int totalCount) {
		// The daily page exists only once its tab has been opened, so earlier data is dropped.
		if (this.dailyMissionView != null) {
			this.dailyMissionView.updateMissions(missions, totalCount);
		}
	}

	@Override
	public final void onChildEvent(MMO2LayOut child, int event) {
		if (child != null) {
			// Page 71 maps events 4, 5 and 7 to 11, 12 and 13, page 210 passes 15 and 16 on
			// unchanged, and all other events are ignored.
			switch (child.viewType) {
				case 71:
					if (event == 4) {
						sendEvent(11);
					} else if (event == 5) {
						sendEvent(12);
					} else if (event == 7) {
						sendEvent(13);
					}
					break;
				case 210:
					if (event == 15) {
						sendEvent(15);
					} else if (event == 16) {
						sendEvent(16);
					}
					break;
			}
		}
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
