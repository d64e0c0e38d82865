package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.MonsterAlmanac;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Monster almanac page of the player info screen: a kind button, the collected count, one row per
 * monster and the details of the row picked. Events: 7 opens the kind menu, 9 asks for the next
 * page, 0 challenges the monster picked.
 */
public class MonsterAlmanacView extends MMO2LayOut {

	/** Monsters of the last reply, filled by World.applyMonsterAlmanac. */
	public static Vector almanacList = new Vector();

	/** Kind shown, the row of the kind menu (the request sends it plus 1). */
	public static int listPosition = 0;

	/** Page asked for; the next page adds its rows under the ones shown. */
	public static int scrollOffset = 0;

	/** Row picked in the list. */
	public static int selectedPosition = 0;

	/** True when the next reply replaces the rows, false when it adds a page. */
	public static boolean clearOnRefresh = true;

	/** Set while the reply to a challenge is awaited, so reply 53 is read as its result. */
	public static boolean sendingChallenge = false;

	/** Collected and total monsters of the kind, from the last reply. */
	public static int progressCurrent = 0;
	public static int progressTotal = 0;

	private static String progressText = "";

	private static final String[] kindNames = { AndroidText.almanacFirstOption, AndroidText.almanacSecondOption,
			AndroidText.almanacThirdOption, AndroidText.almanacFourthOption, AndroidText.almanacFifthOption,
			AndroidText.almanacSixthOption };

	private AbsoluteLayout.LayoutParams layoutParams = null;
	private TextView kindButton = null;
	private TextView progressLabel = null;
	private ScrollView listScroll = null;
	private AbsoluteLayout listLayout = null;
	private TextView detailText = null;
	/** Rows shown, all pages so far. */
	private Vector rows = new Vector();
	Context context;
	Player player;

	public MonsterAlmanacView(Context context, short id, Player player) {
		super(context, id);
		this.context = context;
		this.player = player;
		ViewDraw.addBackgroundViewsOptional(context, this, false);

		kindButton = new TextView(context);
		StateListDrawable kindBackground = new StateListDrawable();
		kindBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
		kindBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
		kindButton.setBackgroundDrawable(kindBackground);
		kindButton.setGravity(Gravity.CENTER);
		kindButton.setTextColor(Color.BLACK);
		kindButton.setTextSize(0, Common.normalTextSize);
		kindButton.setText(kindName());
		kindButton.setOnClickListener(new AlmanacClickListener(this, 7));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 150 / 320, ViewDraw.screenWidth * 32 / 320,
				ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 52 / 320);
		addView(kindButton, layoutParams);

		progressLabel = new TextView(context);
		progressLabel.setTextColor(Color.rgb(65, 38, 27));
		progressLabel.setTextSize(0, Common.normalTextSize);
		progressLabel.setText(progressText);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 60 / 320);
		addView(progressLabel, layoutParams);

		// The list takes the upper part of the page and the details of the picked row the lower.
		listScroll = new ScrollView(context);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight / 2 - ViewDraw.screenWidth * 50 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 90 / 320);
		addView(listScroll, layoutParams);

		ScrollView detailScroll = new ScrollView(context);
		detailText = new TextView(context);
		detailText.setTextColor(Color.rgb(65, 38, 27));
		detailText.setTextSize(0, Common.normalTextSize);
		detailText.setPadding(4, 4, 4, 4);
		detailScroll.addView(detailText);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight / 2 - ViewDraw.screenWidth * 100 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenHeight / 2 + ViewDraw.screenWidth * 45 / 320);
		addView(detailScroll, layoutParams);

		TextView moreButton = new TextView(context);
		StateListDrawable moreBackground = new StateListDrawable();
		moreBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		moreBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
		moreButton.setBackgroundDrawable(moreBackground);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setTextColor(Color.WHITE);
		moreButton.setText(Common.getString(R.string.MORE));
		moreButton.setOnClickListener(new AlmanacClickListener(this, 9));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 98 / 320, ViewDraw.screenWidth * 32 / 320,
				ViewDraw.screenWidth * 40 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
		addView(moreButton, layoutParams);

		TextView challengeButton = new TextView(context);
		StateListDrawable challengeBackground = new StateListDrawable();
		challengeBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		challengeBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02));
		challengeButton.setBackgroundDrawable(challengeBackground);
		challengeButton.setGravity(Gravity.CENTER);
		challengeButton.setTextColor(Color.WHITE);
		challengeButton.setText(AndroidText.almanacChallenge);
		challengeButton.setOnClickListener(new AlmanacClickListener(this, 0));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 98 / 320, ViewDraw.screenWidth * 32 / 320,
				ViewDraw.screenWidth * 182 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
		addView(challengeButton, layoutParams);

		buildRows();

		// The first page of the kind shown is asked for at once, as event 3 does.
		clearOnRefresh = true;
		scrollOffset = 0;
		selectedPosition = 0;
		World.sendUrl(World.buildAlmanacUrl());
		MainView.setNextScreen(53);
	}

	private static String kindName() {
		return listPosition >= 0 && listPosition < kindNames.length ? kindNames[listPosition] : "";
	}

	/**
	 * Called by World while it reads a reply, off the UI thread: only the text is kept here, and
	 * update shows it.
	 */
	public static void updateProgressLabel() {
		progressText = progressCurrent + "/" + progressTotal;
	}

	public final MonsterAlmanac getSelected() {
		if (selectedPosition < 0 || selectedPosition >= rows.size()) {
			return null;
		}
		return (MonsterAlmanac) rows.elementAt(selectedPosition);
	}

	/**
	 * Challenges the monster picked; the reply (53) is read by MainView while sendingChallenge is
	 * set.
	 */
	public final void onEquipClicked() {
		MonsterAlmanac monster = getSelected();
		if (monster == null) {
			return;
		}
		sendingChallenge = true;
		World.sendUrl(World.buildMonsterAlmanacUrl(monster.getLevel()));
		MainView.setNextScreen(53);
	}

	/** Picks a row and shows its details. */
	final void selectRow(int index) {
		selectedPosition = index;
		MonsterAlmanac monster = getSelected();
		if (monster == null) {
			detailText.setText("");
			return;
		}
		detailText.setText(monster.getName() + "\nLV." + monster.getExperience() + "  HP " + monster.getHitPoints()
				+ "\n" + monster.getDescription());
	}

	/** Rebuilds the rows from almanacList after a reply: a new kind replaces them, a page adds. */
	@Override
	public final void update() {
		sendingChallenge = false;
		if (clearOnRefresh) {
			rows.removeAllElements();
		}
		for (int i = 0; i < almanacList.size(); i++) {
			rows.addElement(almanacList.elementAt(i));
		}
		kindButton.setText(kindName());
		progressLabel.setText(progressText);
		buildRows();
		selectRow(selectedPosition);
	}

	private void buildRows() {
		listLayout = new AbsoluteLayout(context);
		int rowHeight = ViewDraw.screenWidth * 30 / 320;
		for (int i = 0; i < rows.size(); i++) {
			MonsterAlmanac monster = (MonsterAlmanac) rows.elementAt(i);
			if (monster == null) {
				continue;
			}
			TextView row = new TextView(context);
			StateListDrawable rowBackground = new StateListDrawable();
			rowBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_w));
			rowBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(i % 2 == 0 ? R.drawable.list_y : R.drawable.list_g));
			row.setBackgroundDrawable(rowBackground);
			row.setTextColor(Color.rgb(65, 38, 27));
			row.setTextSize(0, Common.normalTextSize);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(ViewDraw.screenWidth * 10 / 320, 0, 0, 0);
			row.setText(monster.getName() + "  LV." + monster.getExperience());
			// The row index is the view id, which AlmanacRowListener picks.
			row.setId(i);
			row.setOnClickListener(new AlmanacRowListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, rowHeight, 0, i * rowHeight);
			listLayout.addView(row, layoutParams);
		}
		if (listScroll.getChildCount() > 0) {
			listScroll.removeAllViews();
		}
		listScroll.addView(listLayout);
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}

	@Override
	public final void release() {
		rows.removeAllElements();
	}
}
