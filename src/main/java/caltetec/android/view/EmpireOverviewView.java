package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lantenor.empireCn.R;
import caltetec.android.main.Country;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.AndroidText;

/**
 * Full-screen panel showing one city's war, overview and resource data. When the viewer leads the
 * city, the notice, gold and troop fields become editable.
 */
public final class EmpireOverviewView extends MMO2LayOut {
	Context context = null;

	private AbsoluteLayout titleLayout = null;

	private AbsoluteLayout tabLayout = null;

	TextView ownerText = null;

	TextView allianceText = null;

	TextView levelText = null;

	TextView cityText = null;

	TextView pointsText = null;

	TextView nameText = null;

	TextView countryText = null;

	TextView rankText = null;

	TextView typeText = null;

	TextView goldText = null;

	TextView powerText = null;

	TextView scoreText = null;

	TextView[] troopCounts = null;

	TextView xText = null;

	TextView yText = null;

	TextView statusText = null;

	TextView[] slotTexts = null;

	TextView[] valueTexts = null;

	private AbsoluteLayout buttonRow = null;

	TextView noticeText = null;

	private Button[] tabButtons = null;

	EditText noticeEdit = null;

	TextView noticeLabel = null;

	private Button attackButton = null;

	private Button retreatButton = null;

	private Button moveButton = null;

	private Button cancelButton = null;

	private Button viewButton = null;

	private Button pkButton = null;

	public boolean loaded = false;

	public String[] messages = null;

	EditText goldEdit = null;

	EditText[] troopEdits = null;

	boolean isLeader = false;

	boolean isSpecial = false;

	public boolean[] changed = new boolean[7];

	public int taxRate = 0;

	public int[] enterFees = new int[3];

	Country cityInfo = null;

	ScrollView scrollView = null;

	private AbsoluteLayout contentLayout = null;

	private String[] buttonLabels = { AndroidText.allPeople };

	int selectedIndex = 0;

	String[] noticeLabels = { AndroidText.afficheAll };

	private String[] countryNames = { "\u70ba\u96f6", AndroidText.raceEast,
			AndroidText.raceNordic, AndroidText.raceAtlantis, AndroidText.raceMaya };

	/**
	 * Builds every view once. showInfo and resetPanel later only rebuild the tab and button rows
	 * and change text.
	 */
	public EmpireOverviewView(Context context, short type) {
		super(context, type);
		this.context = context;
		Paint paint = new Paint();
		// Start the five labels as empty strings rather than null, so collectChanges can call
		// equals on them and the notice HTML never shows "null".
		this.messages = new String[5];
		for (int idx = 0; idx < 5; idx++) {
			this.messages[idx] = "";
		}

		ImageView bgView = new ImageView(this.context);
		bgView.setImageResource(R.drawable.bg);
		bgView.setOnClickListener(new ReloadClickListener3(this));
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		addView(bgView, params);
		ViewDraw.addBackgroundViews(this.context, this);

		titleLayout = new AbsoluteLayout(this.context);
		params = new AbsoluteLayout.LayoutParams(-1, 45, 0, 0);
		addView(titleLayout, params);

		paint.setTextSize(17.0F);
		BorderTextView titleText = new BorderTextView(this.context, 3, 0, 16777215);
		titleText.setBorderTextSize(17);
		// Placeholder title with no text. showTitle swaps it for a centred one.
		params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - 0, 15);
		titleLayout.addView(titleText, params);

		StateListDrawable drawable = new StateListDrawable();
		Resources resources = null;
		resources = this.context.getResources();
		Drawable popupTex = resources.getDrawable(R.drawable.but_8_2);
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
		popupTex = resources.getDrawable(R.drawable.but_8_1);
		drawable.addState(View.ENABLED_STATE_SET, popupTex);
		ImageView warImage = new ImageView(this.context);
		warImage.setImageDrawable(drawable);
		warImage.setOnClickListener(new WarAcceptClickListener(this));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 2);
		addView(warImage, params);

		warImage = new ImageView(this.context);
		warImage.setImageResource(R.drawable.bar_notice_1);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 4, 50);
		addView(warImage, params);

		tabLayout = new AbsoluteLayout(this.context);
		// The tab area covers y 46 to 148, and the scroll view below starts at y 150.
		params = new AbsoluteLayout.LayoutParams(313, 102, 4, 46);
		addView(tabLayout, params);
		// Start with the read-only layout. showInfo switches to variant 1 only for the leader.
		buildTabs(2);

		this.scrollView = new ScrollView(this.context);
		// The scroll view ends at Screen.height - 48, leaving 8 px above the button row at
		// Screen.height - 40.
		params = new AbsoluteLayout.LayoutParams(310, ViewDraw.screenHeight - 198, 5,
				150);
		addView(this.scrollView, params);

		this.contentLayout = new AbsoluteLayout(this.context);
		params = new AbsoluteLayout.LayoutParams(310, ViewDraw.screenHeight - 56, 0, 0);
		this.scrollView.addView(this.contentLayout, params);
		this.contentLayout.setOnClickListener(new ReloadClickListener3(this));

		warImage = new ImageView(this.context);
		warImage.setImageResource(R.drawable.bg_20a_2);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 2, 10);
		this.contentLayout.addView(warImage, params);

		warImage = new ImageView(this.context);
		warImage.setImageResource(R.drawable.bg_20a_1);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 2, 141);
		this.contentLayout.addView(warImage, params);

		warImage = new ImageView(this.context);
		warImage.setImageResource(R.drawable.bg_20a_3);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 2, 342);
		this.contentLayout.addView(warImage, params);

		TextView warText = new TextView(this.context);
		warText.setTextSize(14.0F);
		warText.getPaint().setFakeBoldText(true);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.empireWar);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 1);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(14.0F);
		warText.getPaint().setFakeBoldText(true);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.empireOverview);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 132);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(14.0F);
		warText.getPaint().setFakeBoldText(true);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.empireResource);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 332);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(Common.getString(R.string.WAR_STAGE) + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 20);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.noWarDeadline + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 40);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.enemyWarCountry + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 60);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(Common.getString(R.string.WAR_TIME) + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 80);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(Common.getString(R.string.WAR_SERVER_ID) + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 100);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.emperor);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 152);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.race);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 190, 152);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.level + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 171);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.population);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 113, 171);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.taxRate);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 190, 171);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.reputation);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 190);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.nationPower + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 190, 190);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.entranceFee);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 209);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.winCount + ":");
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 247);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.loseCount);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 190, 247);
		this.contentLayout.addView(warText, params);

		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(Color.rgb(65, 38, 27));
		warText.setText(AndroidText.creator);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 8, 266);
		this.contentLayout.addView(warText, params);

		// Rank labels fill two columns. Even indexes go at x 158 and odd ones at x 8. The row is
		// 285 + (idx + 1) / 2 * 19 - 19, so idx 0 lands on row 266 beside the creator label, idx 1
		// and 2 share row 285, and idx 3 and 4 share row 304.
		for (int idx = 0; idx < 5; idx++) {
			warText = new TextView(this.context);
			warText.setTextSize(12.0F);
			warText.setTextColor(Color.rgb(65, 38, 27));
			warText.setText(AndroidText.rankKnight + (idx + 1) + ":");
			int horizontal = 165;
			if (idx % 2 == 1) {
				horizontal = 15;
			}
			params = new AbsoluteLayout.LayoutParams(-2, -2, horizontal - 7,
					285 + (idx + 1) / 2 * 19 - 19);
			this.contentLayout.addView(warText, params);
		}

		this.ownerText = new TextView(this.context);
		this.ownerText.setTextSize(12.0F);
		this.ownerText.setTextColor(Color.rgb(65, 38, 27));
				params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 20);
		this.contentLayout.addView(this.ownerText, params);

		this.allianceText = new TextView(this.context);
		this.allianceText.setTextSize(12.0F);
		this.allianceText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 40);
		this.contentLayout.addView(this.allianceText, params);

		this.levelText = new TextView(this.context);
		this.levelText.setTextSize(12.0F);
		this.levelText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 60);
		this.contentLayout.addView(this.levelText, params);

		this.cityText = new TextView(this.context);
		this.cityText.setTextSize(12.0F);
		this.cityText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 80);
		this.contentLayout.addView(this.cityText, params);

		this.pointsText = new TextView(this.context);
		this.pointsText.setTextSize(12.0F);
		this.pointsText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 80, 100);
		this.contentLayout.addView(this.pointsText, params);

		this.nameText = new TextView(this.context);
		this.nameText.setTextSize(12.0F);
		this.nameText.setSingleLine(true);
		this.nameText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 43, 152);
		this.contentLayout.addView(this.nameText, params);

		this.countryText = new TextView(this.context);
		this.countryText.setTextSize(12.0F);
		this.countryText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 228, 152);
		this.contentLayout.addView(this.countryText, params);

		this.rankText = new TextView(this.context);
		this.rankText.setTextSize(12.0F);
		this.rankText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 48, 171);
		this.contentLayout.addView(this.rankText, params);

		this.typeText = new TextView(this.context);
		this.typeText.setTextSize(12.0F);
		this.typeText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 143, 171);
		this.contentLayout.addView(this.typeText, params);

		this.goldText = new TextView(this.context);
		this.goldText.setTextSize(12.0F);
		this.goldText.setTextColor(-65536);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 228, 171);
		this.contentLayout.addView(this.goldText, params);

		// Underlined blank with a "%" drawn on the same spot as goldText. Tapping it opens
		// goldEdit.
		warText = new TextView(this.context);
		warText.setTextSize(12.0F);
		warText.setTextColor(-65536);
		warText.setText(Html.fromHtml("<u>&nbsp&nbsp&nbsp&nbsp&nbsp%</u>"));
		warText.setOnClickListener(new EditToggleClickListener(this));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 228, 171);
		this.contentLayout.addView(warText, params);

		this.goldEdit = new EditText(this.context);
		// Hidden (INVISIBLE) until an edit is started. commitGoldEdit hides it again and shows
		// goldText.
		this.goldEdit.setVisibility(4);
		this.goldEdit.setBackgroundColor(0);
		this.goldEdit.setTextColor(-65536);
		this.goldEdit.setTextSize(12.0F);
		this.goldEdit.setPadding(0, 0, 0, 0);
		this.goldEdit.setSingleLine();
		// No sign, no decimal point. The two-character length filter caps typed input at 99.
		this.goldEdit.setKeyListener(new DigitsKeyListener(false, false));
		InputFilter[] amplify = { new InputFilter.LengthFilter(2) };
		this.goldEdit.setFilters(amplify);
		this.goldEdit.setOnEditorActionListener(new ImeEnterListener(this));
		this.goldEdit.setOnKeyListener(new BackKeyListener(this));
		params = new AbsoluteLayout.LayoutParams(24, 14, 228, 174);
		this.contentLayout.addView(this.goldEdit, params);

		this.powerText = new TextView(this.context);
		this.powerText.setTextSize(12.0F);
		this.powerText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 57, 190);
		this.contentLayout.addView(this.powerText, params);

		this.scoreText = new TextView(this.context);
		this.scoreText.setTextSize(12.0F);
		this.scoreText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 228, 190);
		this.contentLayout.addView(this.scoreText, params);

		this.troopCounts = new TextView[3];
		for (int idx = 0; idx < 3; idx++) {
			this.troopCounts[idx] = new TextView(this.context);
			this.troopCounts[idx].setTextSize(12.0F);
			this.troopCounts[idx].setTextColor(-65536);
			this.troopCounts[idx].setPadding(4, 0, 4, 0);
			this.troopCounts[idx].setOnClickListener(new SlotEditClickListener(
					this, idx));
			// Shown counts sit at x 33, 130 and 227, y 228. troopEdits use the same rectangles so
			// that switching visibility swaps one for the other.
			params = new AbsoluteLayout.LayoutParams(75, 18, 40 + idx * 97 - 7,
					228);
			this.contentLayout.addView(this.troopCounts[idx], params);
		}

		this.troopEdits = new EditText[3];
		for (int idx = 0; idx < 3; idx++) {
			this.troopEdits[idx] = new EditText(this.context);
			this.troopEdits[idx].setVisibility(4);
			this.troopEdits[idx].setBackgroundResource(R.drawable.money_1);
			this.troopEdits[idx].setTextColor(-1);
			this.troopEdits[idx].setTextSize(12.0F);
			this.troopEdits[idx].setPadding(4, 0, 4, 0);
			this.troopEdits[idx].setSingleLine();
			this.troopEdits[idx].setKeyListener(new DigitsKeyListener(false,
					false));
			this.troopEdits[idx]
					.setOnEditorActionListener(new EditorActionListener(this));
			this.troopEdits[idx].setOnKeyListener(new BackKeyListener3(this));
			params = new AbsoluteLayout.LayoutParams(75, 18, 40 + idx * 97 - 7,
					228);
			this.contentLayout.addView(this.troopEdits[idx], params);
		}

		// Per-field length caps of 2, 3 and 6 digits allow up to 99, 999 and 999999.
		// validateTroopCounts then enforces the tighter limits of 10, 100 and 100000.
		InputFilter[] troopFilter0 = { new InputFilter.LengthFilter(2) };
		this.troopEdits[0].setFilters(troopFilter0);
		InputFilter[] troopFilter1 = { new InputFilter.LengthFilter(3) };
		this.troopEdits[1].setFilters(troopFilter1);
		InputFilter[] troopFilter2 = { new InputFilter.LengthFilter(6) };
		this.troopEdits[2].setFilters(troopFilter2);

		this.xText = new TextView(this.context);
		this.xText.setTextSize(12.0F);
		this.xText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 57, 247);
		this.contentLayout.addView(this.xText, params);

		this.yText = new TextView(this.context);
		this.yText.setTextSize(12.0F);
		this.yText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 243, 247);
		this.contentLayout.addView(this.yText, params);

		this.statusText = new TextView(this.context);
		this.statusText.setTextSize(12.0F);
		this.statusText.setSingleLine(true);
		this.statusText.setTextColor(Color.rgb(65, 38, 27));
		params = new AbsoluteLayout.LayoutParams(-2, -2, 57, 266);
		this.contentLayout.addView(this.statusText, params);

		this.slotTexts = new TextView[5];
		for (int idx = 0; idx < 5; idx++) {
			this.slotTexts[idx] = new TextView(this.context);
			this.slotTexts[idx].setTextSize(12.0F);
			this.slotTexts[idx].setSingleLine(true);
			this.slotTexts[idx].setTextColor(Color.rgb(65, 38, 27));
			// Same grid as the rank labels: odd indexes at x 57, even ones at x 203.
			int startX = 210;
			if (idx % 2 == 1) {
				startX = 64;
			}
			int topMargin = 285 + (idx + 1) / 2 * 19 - 19;
			params = new AbsoluteLayout.LayoutParams(-2, -2, startX - 7,
					topMargin);
			this.contentLayout.addView(this.slotTexts[idx], params);
		}

		this.valueTexts = new TextView[6];
		for (int idx = 0; idx < 6; idx++) {
			this.valueTexts[idx] = new TextView(this.context);
			this.valueTexts[idx].setTextSize(12.0F);
			this.valueTexts[idx].setTextColor(Color.rgb(65, 38, 27));
			// Two rows of three. Columns are at x 39, 134 and 229, and rows at y 358 and 384.
			int startX = 46 + idx % 3 * 95;
			int topMargin = 377 + idx / 3 * 26 - 19;
			params = new AbsoluteLayout.LayoutParams(-2, -2, startX - 7,
					topMargin);
			this.contentLayout.addView(this.valueTexts[idx], params);
		}

		this.buttonRow = new AbsoluteLayout(this.context);
		// 32 px high, ending 8 px above the bottom edge.
		params = new AbsoluteLayout.LayoutParams(312, 32, 4,
				ViewDraw.screenHeight - 40);
		addView(this.buttonRow, params);
		buildButtons(2);
	}

	/**
	 * A null title leaves the current one in place. An empty string passes the check and clears
	 * the title, which resetPanel relies on.
	 */
	private void showTitle(String title) {
		if (title != null) {
			Paint paint = new Paint();
			paint.setTextSize(17.0F);
			// Centre the text by shifting it left by half its measured width at size 17. Example:
			// a 120 px title starts at centerX - 60.
			int width = ViewDraw.getTextWidth(title, paint);
			BorderTextView titleText = new BorderTextView(this.context, 3, 0,
					16777215);
			titleText.setBorderText(title);
			titleText.setBorderTextSize(17);
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					-2, -2, ViewDraw.centerX - width / 2, 15);
			// The title view is recreated on every call, so only one is ever attached.
			this.titleLayout.removeAllViews();
			this.titleLayout.addView(titleText, params);
		}
	}

	/**
	 * Closes the notice editor and stores its trimmed text as the label for the selected tab. An
	 * empty entry is kept as an empty label. Does nothing for a non-leader.
	 */
	static void commitNoticeEdit(EmpireOverviewView panel) {
		if (panel.isLeader) {
			Common.clearInput();
			if (panel.noticeEdit != null && panel.noticeText != null) {
				panel.noticeEdit.setVisibility(4);
				panel.noticeText.setVisibility(0);
				panel.messages[panel.selectedIndex] = panel.noticeEdit.getText()
						.toString().trim();
				panel.noticeText.setText(Html.fromHtml("<u>"
						+ panel.noticeLabels[panel.selectedIndex] + ":"
						+ panel.messages[panel.selectedIndex] + "</u>"));
			}
		}
	}

	/**
	 * variant 1 builds the leader's selectable tab with editable notice text. variant 2 builds a
	 * read-only notice label. Any other value leaves the tab area empty.
	 */
	private void buildTabs(int variant) {
		Resources resources = null;
		AbsoluteLayout.LayoutParams params = null;
		AbsoluteLayout layout = new AbsoluteLayout(this.context);
		switch (variant) {
		case 1:
			this.tabButtons = new Button[1];
			// Runs exactly once because buttonLabels and noticeLabels each hold a single entry.
			for (int idx = 0; idx <= 0; idx++) {
				StateListDrawable drawable = new StateListDrawable();
				resources = this.context.getResources();
				Drawable popupTex = resources.getDrawable(R.drawable.but_notice_2);
				drawable.addState(View.SELECTED_STATE_SET, popupTex);
				popupTex = resources.getDrawable(R.drawable.but_notice_2);
				drawable.addState(View.PRESSED_ENABLED_STATE_SET,
						popupTex);
				popupTex = resources.getDrawable(R.drawable.but_notice_1);
				drawable.addState(View.ENABLED_STATE_SET, popupTex);
				this.tabButtons[0] = new Button(this.context);
				this.tabButtons[0].setBackgroundDrawable(drawable);
				this.tabButtons[0].setPadding(28, 0, 0, 0);
				this.tabButtons[0].setTextColor(-16777216);
				this.tabButtons[0].setText(this.buttonLabels[0]);
				this.tabButtons[0]
						.setOnClickListener(new SelectIndexListener(this));
				params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 0);
				layout.addView(this.tabButtons[0], params);
			}
			this.noticeText = new TextView(this.context);
			this.noticeText.setTextSize(14.0F);
			this.noticeText.setTextColor(Color.rgb(65, 38, 27));
			this.noticeText.setPadding(4, 4, 4, 4);
			this.noticeText.getPaint().setFakeBoldText(true);
			this.noticeText.setOnClickListener(new EditFieldClickListener(this));
			params = new AbsoluteLayout.LayoutParams(306, 60, 3, 32);
			layout.addView(this.noticeText, params);
			this.noticeEdit = new EditText(this.context);
			this.noticeEdit.setVisibility(4);
			this.noticeEdit.setBackgroundColor(0);
			this.noticeEdit.setTextSize(14.0F);
			this.noticeEdit.setTextColor(Color.rgb(65, 38, 27));
			this.noticeEdit.setPadding(4, 4, 4, 4);
			// Gravity 51 is TOP|LEFT. IME option 6 is IME_ACTION_DONE.
			this.noticeEdit.setGravity(51);
			this.noticeEdit.setImeOptions(6);
			this.noticeEdit
					.setOnEditorActionListener(new EditorActionListener2(this));
			this.noticeEdit.setOnKeyListener(new BackKeyListener22(this));
			params = new AbsoluteLayout.LayoutParams(306, 60, 3, 32);
			layout.addView(this.noticeEdit, params);
			// refreshNotice needs tabButtons, which only this variant creates. Do not call it
			// after variant 2.
			this.selectedIndex = 0;
			refreshNotice();
			break;
		case 2:
			this.noticeLabel = new TextView(this.context);
			this.noticeLabel.setTextSize(14.0F);
			this.noticeLabel.setTextColor(Color.rgb(65, 38, 27));
			this.noticeLabel.setPadding(4, 4, 4, 4);
			this.noticeLabel.getPaint().setFakeBoldText(true);
			params = new AbsoluteLayout.LayoutParams(306, 72, 4, 17);
			layout.addView(this.noticeLabel, params);
			break;
		default:
			break;
		}
		// Views made by an earlier variant keep their fields after removal here. Null checks on
		// noticeText or noticeEdit therefore do not prove those views are on screen.
		this.tabLayout.removeAllViews();
		this.tabLayout.addView(layout);
	}

	/**
	 * Closes the gold editor. An empty entry keeps the previous goldText instead of clearing it.
	 */
	static void commitGoldEdit(EmpireOverviewView panel) {
		if (panel.isLeader) {
			Common.clearInput();
			panel.goldText.setVisibility(0);
			panel.goldEdit.setVisibility(4);
			String value = panel.goldEdit.getText().toString().trim();
			if (value.length() > 0) {
				panel.goldText.setText(value);
			}
		}
	}

	/**
	 * scrollY selects the layout: 1 is the leader's four buttons, and 2 is the four buttons for
	 * other viewers. Buttons sit 78 px apart at x 0, 78, 156 and 234.
	 */
	final void buildButtons(int scrollY) {
		Resources resources = null;
		Drawable popupTex = null;
		AbsoluteLayout.LayoutParams params = null;
		AbsoluteLayout layout = new AbsoluteLayout(this.context);
		switch (scrollY) {
		case 1:
			StateListDrawable drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.attackButton = new Button(this.context);
			this.attackButton.setBackgroundDrawable(drawable);
			this.attackButton.setPadding(0, 0, 0, 0);
			this.attackButton.setGravity(17);
			this.attackButton.setTextColor(-16777216);
			this.attackButton.setText(AndroidText.empireBuilding);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 0);
			layout.addView(this.attackButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.retreatButton = new Button(this.context);
			this.retreatButton.setBackgroundDrawable(drawable);
			this.retreatButton.setPadding(0, 0, 0, 0);
			this.retreatButton.setGravity(17);
			this.retreatButton.setText(AndroidText.empireMember);
			this.retreatButton.setTextColor(-16777216);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 78, 0);
			layout.addView(this.retreatButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.moveButton = new Button(this.context);
			this.moveButton.setBackgroundDrawable(drawable);
			this.moveButton.setPadding(0, 0, 0, 0);
			this.moveButton.setGravity(17);
			this.moveButton.setTextColor(-16777216);
			this.moveButton.setText(AndroidText.contribution);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 156, 0);
			layout.addView(this.moveButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.cancelButton = new Button(this.context);
			this.cancelButton.setBackgroundDrawable(drawable);
			this.cancelButton.setPadding(0, 0, 0, 0);
			this.cancelButton.setGravity(17);
			this.cancelButton.setTextColor(-16777216);
			this.cancelButton.setText(AndroidText.visit);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 234, 0);
			layout.addView(this.cancelButton, params);
			break;
		case 2:
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.viewButton = new Button(this.context);
			this.viewButton.setBackgroundDrawable(drawable);
			this.viewButton.setPadding(0, 0, 0, 0);
			this.viewButton.setGravity(17);
			this.viewButton.setTextColor(-16777216);
			this.viewButton.setText(AndroidText.chatJoinCountry);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 0, 0);
			layout.addView(this.viewButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.retreatButton = new Button(this.context);
			this.retreatButton.setBackgroundDrawable(drawable);
			this.retreatButton.setPadding(0, 0, 0, 0);
			this.retreatButton.setGravity(17);
			this.retreatButton.setTextColor(-16777216);
			this.retreatButton.setText(AndroidText.empireMember);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 78, 0);
			layout.addView(this.retreatButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.pkButton = new Button(this.context);
			this.pkButton.setBackgroundDrawable(drawable);
			this.pkButton.setPadding(0, 0, 0, 0);
			this.pkButton.setGravity(17);
			this.pkButton.setTextColor(-16777216);
			this.pkButton.setText(Common.getString(R.string.COUNTRY_PK));
			params = new AbsoluteLayout.LayoutParams(-2, -2, 156, 0);
			layout.addView(this.pkButton, params);
			drawable = new StateListDrawable();
			resources = this.context.getResources();
			popupTex = resources.getDrawable(R.drawable.but_21a_2);
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, popupTex);
			popupTex = resources.getDrawable(R.drawable.but_21a_1);
			drawable.addState(View.ENABLED_STATE_SET, popupTex);
			this.cancelButton = new Button(this.context);
			this.cancelButton.setBackgroundDrawable(drawable);
			this.cancelButton.setPadding(0, 0, 0, 0);
			this.cancelButton.setGravity(17);
			this.cancelButton.setTextColor(-16777216);
			this.cancelButton.setText(AndroidText.visit);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 234, 0);
			layout.addView(this.cancelButton, params);
			break;
		default:
			break;
		}
		// Button fields are never cleared between calls. A field left over from the other variant
		// is still non-null and gets a listener here, even though only the buttons in the new row
		// are shown.
		if (this.attackButton != null) {
			this.attackButton.setOnClickListener(new PanelActionListener12(
					this));
		}
		if (this.retreatButton != null) {
			this.retreatButton.setOnClickListener(new PanelActionListener13(
					this));
		}
		if (this.moveButton != null) {
			this.moveButton.setOnClickListener(new PanelActionListener14(this));
		}
		if (this.cancelButton != null) {
			this.cancelButton.setOnClickListener(new PanelActionListener15(this));
		}
		if (this.viewButton != null) {
			this.viewButton.setOnClickListener(new PanelActionListener17(this));
		}
		if (this.pkButton != null) {
			this.pkButton.setOnClickListener(new BackClickListener3(this));
		}
		this.buttonRow.removeAllViews();
		this.buttonRow.addView(layout);
	}

	/**
	 * Hides all three troop editors together. An editor left empty keeps the count already shown.
	 */
	static void commitTroopEdits(EmpireOverviewView panel) {
		if (panel.isLeader) {
			Common.clearInput();
			for (int idx = 0; idx < 3; idx++) {
				panel.troopCounts[idx].setVisibility(0);
				panel.troopEdits[idx].setVisibility(4);
				String value = panel.troopEdits[idx].getText().toString().trim();
				if (value.length() > 0) {
					panel.troopCounts[idx].setText(value);
				}
			}
		}
	}

	// Out-of-range entries fall back to the values of the loaded city info
	static void validateTroopCounts(EmpireOverviewView panel) {
		// Runs only when the first count is non-empty, and then checks all three. cityInfo must be
		// set before any count is out of range. The edit fields are reset as well, so reopening an
		// editor shows the fallback value.
		if (panel.troopCounts[0].getText() != null
				&& !"".equals(panel.troopCounts[0].getText().toString())) {
			int first = Common.parseInt(
					panel.troopCounts[0].getText().toString(), 0);
			// Limits are 0 to 10, 0 to 100 and 0 to 100000. For example, "99" in the first field
			// passes its length filter but is replaced here.
			if (first < 0 || first > 10) {
				panel.troopCounts[0].setText("" + panel.cityInfo.firstCount);
				panel.troopEdits[0].setText("" + panel.cityInfo.firstCount);
			}
			int second = Common.parseInt(
					panel.troopCounts[1].getText().toString(), 0);
			if (second < 0 || second > 100) {
				panel.troopCounts[1].setText("" + panel.cityInfo.secondCount);
				panel.troopEdits[1].setText("" + panel.cityInfo.secondCount);
			}
			int third = Common.parseInt(
					panel.troopCounts[2].getText().toString(), 0);
			if (third < 0 || third > 100000) {
				panel.troopCounts[2].setText("" + panel.cityInfo.thirdCount);
				panel.troopEdits[2].setText("" + panel.cityInfo.thirdCount);
			}
		}
	}

	/**
	 * selectedIndex must be below tabButtons.length, which is 1 here, so it must be 0.
	 */
	final void refreshNotice() {
		for (int idx = 0; idx < this.tabButtons.length; idx++) {
			this.tabButtons[idx].setSelected(false);
		}
		// Clear every tab before selecting the current one so only one shows as selected.
		this.tabButtons[this.selectedIndex].setSelected(true);
		if ((this.noticeText != null) && (this.noticeEdit != null)) {
			this.noticeText.setText(Html
					.fromHtml("<u>"
							+ this.noticeLabels[this.selectedIndex]
							+ ":"
							+ this.messages[this.selectedIndex] + "</u>"));
			this.noticeEdit.setText(this.messages[this.selectedIndex]);
		}
	}

	// Marks which entries differ from the loaded city info and stores the new values
	static void collectChanges(EmpireOverviewView panel) {
		// With no cityInfo the flags are left as they were from the last call.
		if (panel.cityInfo != null) {
			for (int idx = 0; idx < 7; idx++) {
				panel.changed[idx] = false;
			}
			for (int idx = 0; idx < 5; idx++) {
				// Flags 0 to 4 follow the five labels. A null name with an empty label counts as
				// unchanged.
				if (panel.cityInfo.texts[idx] == null
						&& !panel.messages[idx].equals("")) {
					panel.changed[idx] = true;
				}
				if (panel.cityInfo.texts[idx] != null
						&& !panel.cityInfo.texts[idx].equals(panel.messages[idx])) {
					panel.changed[idx] = true;
				}
			}
			// Flag 5 covers the gold field, whose value goes to pendingLevel.
			int level = Common.parseInt(panel.goldText.getText().toString(), 0);
			if (panel.cityInfo.taxRate != level) {
				panel.changed[5] = true;
				panel.taxRate = level;
			}
			int[] counts = new int[3];
			for (int idx = 0; idx < 3; idx++) {
				counts[idx] = Common.parseInt(
						panel.troopCounts[idx].getText().toString(), 0);
			}
			// Flag 6 is shared by all three troop counts. Only differing counts update
			// pendingCounts, and the others keep their previous pending value (0 after
			// resetPanel).
			if (panel.cityInfo.firstCount != counts[0]) {
				panel.changed[6] = true;
				panel.enterFees[0] = counts[0];
			}
			if (panel.cityInfo.secondCount != counts[1]) {
				panel.changed[6] = true;
				panel.enterFees[1] = counts[1];
			}
			if (panel.cityInfo.thirdCount != counts[2]) {
				panel.changed[6] = true;
				panel.enterFees[2] = counts[2];
			}
		}
	}

	/**
	 * Clears labels, pending values and all displayed text. cityInfo, changedFlags, selectedIndex
	 * and isLeader are left unchanged.
	 */
	static void resetPanel(EmpireOverviewView panel) {
		for (int idx = 0; idx < 5; idx++) {
			panel.messages[idx] = "";
		}
		panel.loaded = false;
		panel.taxRate = 0;
		for (int idx = 0; idx < 3; idx++) {
			panel.enterFees[idx] = 0;
		}
		// The rebuild replaces noticeLabel, so it must happen before noticeLabel is cleared below.
		panel.buildTabs(2);
		panel.buildButtons(2);
		panel.showTitle("");
		panel.noticeLabel.setText("");
		panel.ownerText.setText("");
		panel.allianceText.setText("");
		panel.levelText.setText("");
		panel.cityText.setText("");
		panel.pointsText.setText("");
		panel.nameText.setText("");
		panel.countryText.setText("");
		panel.rankText.setText("");
		panel.typeText.setText("");
		panel.goldText.setText("");
		panel.powerText.setText("");
		panel.scoreText.setText("");
		panel.troopCounts[0].setText("");
		panel.troopCounts[1].setText("");
		panel.troopCounts[2].setText("");
		panel.xText.setText("");
		panel.yText.setText("");
		panel.statusText.setText("");
		panel.slotTexts[0].setText("");
		panel.slotTexts[1].setText("");
		panel.slotTexts[2].setText("");
		panel.slotTexts[3].setText("");
		panel.slotTexts[4].setText("");
		panel.valueTexts[0].setText("");
		panel.valueTexts[1].setText("");
		panel.valueTexts[2].setText("");
		panel.valueTexts[3].setText("");
		panel.valueTexts[4].setText("");
		panel.valueTexts[5].setText("");
	}

	@Override
	public final void update() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void draw(Canvas canvas, int deltaX, int deltaY, Paint paint) {
	}

	/**
	 * cityInfo must already be set by showInfo. The playerNames array is shared, not copied.
	 */
	public final void refreshCountry(Country info) {
		this.cityInfo.texts = info.texts;
		this.loaded = true;
		// Label 0 is left alone because showInfo sets it. Only labels 1 to 4 come from this
		// update. The panel then counts as loaded.
		for (int idx = 1; idx < 5; idx++) {
			this.messages[idx] = info.texts[idx] == null ? "" : info.texts[idx];
		}
		if (this.noticeText != null) {
			this.noticeText.setText(Html
					.fromHtml("<u>"
							+ this.noticeLabels[this.selectedIndex] + ":"
							+ this.messages[this.selectedIndex] + "</u>"));
		}
		if (this.noticeEdit != null) {
			this.noticeEdit.setText(this.messages[this.selectedIndex]);
		}
	}

	/**
	 * The tab and button rows are rebuilt before any text is set, because buildTabs creates new
	 * notice views and the text must go into those.
	 */
	public final void showCountry(Country info) {
		this.cityInfo = info;
		World.country = info;
		// The viewer counts as leader when the city id matches the player's selectedSlot. That
		// choice decides which tab and button variants are built.
		if (World.player.isKingOf(this.cityInfo.id)) {
			this.isLeader = true;
		} else {
			this.isLeader = false;
		}
		if (World.player.linkId == this.cityInfo.id) {
			this.isSpecial = true;
		} else {
			this.isSpecial = false;
		}
		if (this.isLeader) {
			buildTabs(1);
			buildButtons(1);
		} else {
			buildTabs(2);
			buildButtons(2);
		}
		// The refreshNotice inside buildTabs(1) ran with the old label 0, so the notice views are
		// written again below with the new one.
		this.messages[0] = this.cityInfo.texts[0] == null ? ""
				: this.cityInfo.texts[0];
		showTitle(this.cityInfo.name + "(" + this.cityInfo.id + ")");
		if (this.noticeText != null) {
			this.noticeText.setText(Html.fromHtml("<u>" + this.noticeLabels[0]
					+ ":" + this.messages[0] + "</u>"));
		}
		if (this.noticeLabel != null) {
			this.noticeLabel.setText(Html.fromHtml("<u>" + this.noticeLabels[0]
					+ ":" + this.messages[0] + "</u>"));
		}
		if (this.noticeEdit != null) {
			this.noticeEdit.setText(this.messages[0]);
		}
		this.ownerText.setText(Html.fromHtml(this.cityInfo.getWarStatusText()));
		this.allianceText.setText(Html.fromHtml(this.cityInfo.getTimeText()));
		// "--" is the default for the three war fields. They are filled only while the city is at
		// war.
		this.levelText.setText("--");
		this.cityText.setText("--");
		this.pointsText.setText("--");
		if (this.cityInfo.isAtWar()) {
			this.levelText.setText(this.cityInfo.enemyName);
			this.cityText
					.setText(Html.fromHtml(this.cityInfo.getWarTimeText()));
			this.pointsText.setText(this.cityInfo.enemyId + "");
		}
		this.nameText.setText(this.cityInfo.leaderName);
		// countryIndex must lie between 0 and 4 to index countryNames.
		this.countryText.setText(this.countryNames[this.cityInfo.flagId]
				+ "");
		this.rankText.setText((int) this.cityInfo.level + "");
		this.typeText.setText(this.cityInfo.population + "");
		this.goldText.setText((int) this.cityInfo.taxRate + "");
		this.powerText.setText(this.cityInfo.prestige + "");
		this.scoreText.setText(this.cityInfo.power + "");
		this.troopCounts[0].setText(this.cityInfo.firstCount + "");
		this.troopCounts[1].setText(this.cityInfo.secondCount + "");
		this.troopCounts[2].setText(this.cityInfo.thirdCount + "");
		this.xText.setText(this.cityInfo.attack + "");
		this.yText.setText(this.cityInfo.defense + "");
		this.statusText.setText(this.cityInfo.deputyName);
		this.slotTexts[0].setText(this.cityInfo.generalName);
		this.slotTexts[1].setText(this.cityInfo.ministerName);
		this.slotTexts[2].setText(this.cityInfo.treasurerName);
		this.slotTexts[3].setText(this.cityInfo.judgeName);
		this.slotTexts[4].setText(this.cityInfo.envoyName);
		this.valueTexts[0].setText(this.cityInfo.food + "");
		this.valueTexts[1].setText(this.cityInfo.wood + "");
		this.valueTexts[2].setText(this.cityInfo.stone + "");
		this.valueTexts[3].setText(this.cityInfo.iron + "");
		this.valueTexts[4].setText(this.cityInfo.gold + "");
		this.valueTexts[5].setText(this.cityInfo.soldierCount + "");
	}

	public final Country getCountry() {
		return this.cityInfo;
	}
}
