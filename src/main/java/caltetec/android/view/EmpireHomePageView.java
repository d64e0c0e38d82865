/*
 * Builds a home-page screen of absolutely positioned widgets, each sized and placed relative to a
 * 320-pixel-wide reference scaled by ViewDraw.screenWidth. The top panel's content depends on
 * whether World.player is linked, and a scrolling list of countries sits below it. The constructor
 * lays out the fixed parts, calls setMode to fill the top panel, and wires a ListView to the
 * nested EmpireListAdapter, which builds each row by hand and reads row data back from this view's
 * countries list. Callers feed pages of countries through setCountries, which appends or replaces,
 * keeps a footer row only after a full page of 20, and installs a new adapter over a snapshot of
 * the list. updateStatus maps a numeric status code to one of the status texts.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.widget.ArrayAdapter;
import java.util.List;

/**
 * Most fields here are package-visible, so classes in this package, including the listeners that
 * are handed this view, can reach them directly.
 */
public class EmpireHomePageView extends MMO2LayOut {
	/**
	 * Holds only the panel built by setMode; setMode clears it and adds the new panel, so after
	 * any mode change it has exactly one child.
	 */
	private AbsoluteLayout contentLayout = null;
	/**
	 * Current panel mode: 0 until the constructor's first setMode call, then 10 or 11. Starting at
	 * 0 guarantees that the first call builds a panel.
	 */
	private int mode = 0;
	/**
	 * Created only when mode 10 is built; stays null when the panel was built in mode 11.
	 */
	EditText passwordField = null;
	/**
	 * Created only in mode 11, from World.player.linkName and linkType; null otherwise.
	 */
	private TextView worldNameView = null, levelView = null;
	/**
	 * Every country received so far, across pages; setCountries clears it only when asked to
	 * replace. Adapter rows read their Country from here by position.
	 */
	ArrayList<Country> countries = new ArrayList<Country>();
	private EmpireListAdapter adapter = null;
	private View footerView = null;
	ListView listView = null;
	/**
	 * True only when the last page delivered exactly 20 countries; it decides whether setCountries
	 * puts a footer row back.
	 */
	private boolean hasMore = false;
	/**
	 * Position passed to listView.setSelection after every setCountries call, so the list returns
	 * there once a new adapter is installed.
	 */
	int selectedIndex = 0;
	private TextView statusView = null;
	Country country = null;
	/**
	 * The locals named text in setMode and updateStatus shadow this field, so neither of those
	 * methods changes it.
	 */
	String text = "";
	/**
	 * Indexed by World.player.linkType when the mode 11 panel is built; valid indexes are 0 to 7,
	 * and any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String[] levelNames = { "", AndroidText.LEVEL_NAME_1, AndroidText.LEVEL_NAME_2,
			AndroidText.LEVEL_NAME_3, AndroidText.LEVEL_NAME_4, AndroidText.LEVEL_NAME_5, AndroidText.LEVEL_NAME_6,
			AndroidText.LEVEL_NAME_7 };
	/**
	 * Indexed by Country.type in each list row; valid indexes are 0 to 4. Slot 0 is a fixed
	 * literal, while slots 1 to 4 come from AndroidText.
	 */
	public String[] typeNames = { "為零", AndroidText.TYPE_NAME_1, AndroidText.TYPE_NAME_2,
			AndroidText.TYPE_NAME_3, AndroidText.TYPE_NAME_4 };
	Context context;

	/**
	 * Every size and offset follows screenWidth * n / 320, multiplying before dividing so integer
	 * truncation loses less. On a 480-pixel-wide screen the content panel is 480*310/320 = 465
	 * pixels wide, at x = 480*4/320 = 6.
	 */
	public EmpireHomePageView(final Context context, short status) {
		super(context, status);
		// Must be set before setMode and createFooterView run below, because both build their
		// widgets from this field.
		this.context = context;
		ViewDraw.addBackgroundViewsOptional(context, this, false);
		Paint paint = new Paint();
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_middle);
		// The middle background's height shrinks as the screen narrows relative to its height; on
		// a 320x480 screen it is 480 - 254 = 226 pixels tall, starting at y = 59.
		addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight
				- ViewDraw.screenWidth * 254 / 320, 0, ViewDraw.screenWidth * 59 / 320));
		// The panel container is created and attached before setMode runs, because setMode writes
		// into it.
		contentLayout = new AbsoluteLayout(context);

		addView(contentLayout, new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 310 / 320, ViewDraw.screenWidth * 120 / 320, ViewDraw.screenWidth * 4
						/ 320, ViewDraw.screenWidth * 48 / 320));

		// A linked player gets mode 11 (name, level, icon and eight menu buttons); otherwise mode
		// 10 (description, password field and three buttons).
		if (World.player.isLinked()) {
			setMode(11);
		} else {
			setMode(10);
		}

		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_i_bar);
		addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 310
				/ 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth
				* 170 / 320));

		// The text is measured at the same size the title will use, so x = centerX - width / 2
		// centres it.
		paint.setTextSize(Common.titleTextSize);
		int width = ViewDraw.getTextWidth(AndroidText.LIST_TITLE, paint);
		BorderTextView titleView = new BorderTextView(context, 2, 0, 0xffffff);
		titleView.setBorderText(AndroidText.LIST_TITLE);
		titleView.setBorderTextSize(Common.titleTextSize);
		addView(titleView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - width / 2, ViewDraw.screenWidth * 173 / 320));
		TextView textView = new TextView(context);
		// Html.fromHtml renders the link text underlined and red after the plain prefix; the whole
		// TextView, not only the red part, takes the click.
		textView.setText(Html.fromHtml(AndroidText.LINK_PREFIX + "<u><font color='#ff0000'>" + AndroidText.LINK_TEXT + "</font></u>"));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		textView.setOnClickListener(new LinkClickListener(this));
		addView(textView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 200 / 320));

		// Kept in a field because updateStatus later replaces its text.
		statusView = new TextView(context);
		statusView.setText(AndroidText.STATUS_DEFAULT);
		statusView.setTextColor(Color.BLACK);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		addView(statusView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 130 / 320, ViewDraw.screenWidth * 200 / 320));

		// Column headers for the list; their x positions (200 and 279 of 320) sit over the type
		// and icon columns that getView places at 181 and 264.
		textView = new TextView(context);
		textView.setText(AndroidText.TYPE_HEADER);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		addView(textView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 200 / 320, ViewDraw.screenWidth * 200 / 320));

		textView = new TextView(context);
		textView.setText(AndroidText.ICON_HEADER);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		addView(textView, new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.screenWidth * 279 / 320, ViewDraw.screenWidth * 200 / 320));

		// This first adapter wraps the still-empty countries list; setCountries replaces it with a
		// new adapter on every update.
		adapter = new EmpireListAdapter(this, context, countries);
		// Built while countries is empty, so the size 0 is even and the footer gets the list_2_2
		// background.
		footerView = createFooterView();

		listView = new ListView(context);
		// The list keeps focus for itself instead of passing it to the TextViews and ImageView
		// inside each row.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.GRAY);
		// The footer is added before setAdapter, the order that ListView requires for footers on
		// older Android versions.
		listView.addFooterView(footerView);

		// hasMore is still false here, so the footer starts invisible; it still takes up its row
		// until setCountries removes it.
		if (hasMore == false) {
			footerView.setVisibility(View.INVISIBLE);
		}

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		// The list starts at y = 227/320 of the width and fills the rest of the screen; on 320x480
		// it is 480 - 230 = 250 pixels tall at y = 227, ending 3 pixels above the bottom.
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 230 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 227 / 320);

		addView(listView, param);
	}

	/**
	 * Rebuilds the top panel only when the requested mode differs from the current one, so a
	 * repeat call does nothing. New widgets go into a fresh layout that replaces contentLayout's
	 * children only at the end. A mode other than 10 or 11 therefore swaps in an empty panel.
	 */
	private void setMode(int status) {
		if (mode != status) {
			mode = status;
			AbsoluteLayout layout = new AbsoluteLayout(context);
			switch (mode) {
			case 10: {
				TextView textView = new TextView(context);
				textView.setText(AndroidText.DESCRIPTION);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				// The description box has a fixed size of 300 by 43 reference units, so longer
				// text is clipped rather than growing the panel.
				layout.addView(textView, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 300 / 320, ViewDraw.screenWidth * 43 / 320,
						ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 8 / 320));

				// A single-line entry with a Done key on the soft keyboard, left-aligned and
				// vertically centred, with 8/320 of horizontal padding.
				passwordField = new EditText(context);
				passwordField.setBackgroundResource(R.drawable.input_pw);
				passwordField.setHint(AndroidText.passwordHint);
				passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.normalTextSize);
				passwordField.setSingleLine();
				passwordField.setPadding(ViewDraw.screenWidth * 8 / 320, 0,
						ViewDraw.screenWidth * 8 / 320, 0);
				passwordField.setGravity(Gravity.LEFT | Gravity.CENTER);
				passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);

				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 208 / 320, ViewDraw.screenWidth * 30 / 320,
						ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 50 / 320);
				layout.addView(passwordField, params);
				// Each button gets its own StateListDrawable. The pressed image is added first
				// because a StateListDrawable uses the first state set that matches, and
				// ENABLED_STATE_SET alone would also match a pressed button.
				StateListDrawable background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_22_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(R.drawable.but_22_1));
				Button button = new Button(context);
				button.setTextColor(Color.BLACK);
				button.setText(Common.getString(R.string.CREATE_COUNTRY_MENU));
				button.setPadding(0, 0, 0, 0);
				button.setBackgroundDrawable(background);
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(new CreateCountryClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				// The create button sits to the right of the password field: the field spans x 15
				// to 223 and the button starts at 230, both at y 50.
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 50 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));

				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(Common.getString(R.string.COUNTRY_WAR_LIST));
				button.setOnClickListener(new CountryWarListClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				// The two lower buttons share a row at y 86, at x 10 and 100.
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 86 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));

				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(Common.getString(R.string.WORLD_WAR));
				button.setOnClickListener(new WorldWarClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 100 / 320, ViewDraw.screenWidth * 86 / 320));
			}
				break;
			// Three small header labels run along the top at y 3, with their values beneath them
			// at y 22.
			case 11: {
				TextView textView = new TextView(context);
				textView.setText(AndroidText.NAME_HEADER);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				layout.addView(textView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 3 / 320));

				textView = new TextView(context);
				textView.setText(AndroidText.LEVEL_HEADER);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				layout.addView(textView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 192 / 320, ViewDraw.screenWidth * 3 / 320));

				textView = new TextView(context);
				textView.setText(AndroidText.ICON_HEADER);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
				layout.addView(textView, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 275 / 320, ViewDraw.screenWidth * 3 / 320));

				worldNameView = new TextView(context);
				worldNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.smallTextSize);
				worldNameView.setTextColor(Color.RED);
				// This local shadows the text field; the name is wrapped in underline markup with
				// four spaces on each side.
				String text = "<u>    " + World.player.linkName + "    </u>";
				worldNameView.setGravity(Gravity.CENTER);
				worldNameView.setText(Html.fromHtml(text));
				worldNameView.setSingleLine();
				worldNameView.setOnClickListener(new WorldNameClickListener(this));
				AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 22 / 320);

				layout.addView(worldNameView, param);
				levelView = new TextView(context);
				levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.smallTextSize);
				levelView.setTextColor(Color.rgb(0x70, 0x0e, 0x3d));
				levelView.setGravity(Gravity.CENTER);
				// Throws if linkType is outside 0 to 7.
				levelView.setText(levelNames[World.player.linkType]);

				param = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 52 / 320,
						ViewDraw.screenWidth * 14 / 320, ViewDraw.screenWidth * 179 / 320,
						ViewDraw.screenWidth * 22 / 320);

				layout.addView(levelView, param);

				// The same icon as in each list row, at the same x (264 of 320).
				ImageView imv = new ImageView(context);
				imv.setImageResource(R.drawable.icon_9);
				imv.setOnClickListener(new InfoIconClickListener(this));
				layout.addView(imv, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 21 / 320,
						ViewDraw.screenWidth * 264 / 320, ViewDraw.screenWidth * 25 / 320));

				// The eight menu buttons form a 4 x 2 grid of 78 by 32 cells: columns at x 0, 78,
				// 156 and 234, rows at y 50 and 86. The first and fifth buttons, in the left
				// column, use the but_21 images; the others use but_21a.
				StateListDrawable background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21_1));
				Button button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_1);
				button.setOnClickListener(new FirstMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, 0,
						ViewDraw.screenWidth * 50 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_2);
				button.setOnClickListener(new SecondMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 78 / 320, ViewDraw.screenWidth * 50 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_3);
				button.setOnClickListener(new ThirdMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 156 / 320, ViewDraw.screenWidth * 50 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_4);
				button.setOnClickListener(new FourthMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 234 / 320, ViewDraw.screenWidth * 50 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_5);
				button.setOnClickListener(new FifthMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				// The second row begins here, back at x 0.
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, 0, ViewDraw.screenWidth
								* 86 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_6);
				button.setOnClickListener(new SixthMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 78 / 320, ViewDraw.screenWidth * 86 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_7);
				button.setOnClickListener(new SeventhMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 156 / 320, ViewDraw.screenWidth * 86 / 320));

				background = new StateListDrawable();
				background.addState(View.PRESSED_ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_2));
				background.addState(View.ENABLED_STATE_SET, context
						.getResources().getDrawable(
								R.drawable.but_21a_1));
				button = new Button(context);
				button.setBackgroundDrawable(background);
				button.setPadding(0, 0, 0, 0);
				button.setGravity(Gravity.CENTER);
				button.setTextColor(Color.BLACK);
				button.setText(AndroidText.MENU_BUTTON_8);
				button.setOnClickListener(new EighthMenuClickListener(this));
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.addView(button, new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 78 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth
								* 234 / 320, ViewDraw.screenWidth * 86 / 320));

			}
				break;
			}
			// The old panel is removed only after the new one is fully built.
			contentLayout.removeAllViews();
			contentLayout.addView(layout);
		}
	}

	/**
	 * Builds the footer row. Its background follows the even/odd rule in getView, using
	 * countries.size() as its position, because the footer sits right after the last row. With 20
	 * countries the footer is at position 20, which is even, so it gets list_2_2 like row 0; with
	 * 21 it gets list_2_1.
	 */
	private View createFooterView() {
		StateListDrawable background = new StateListDrawable();
		if (countries.size() % 2 == 0) {
			background.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			background.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_2));
		} else {
			background.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			background.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_1));
		}
		TextView tv = new TextView(context);
		tv.setBackgroundDrawable(background);
		tv.setText(AndroidText.FOOTER_TEXT);
		tv.setTextColor(Color.BLACK);
		// Padding of 4/320 on all sides sets the footer's height around its text.
		tv.setPadding(ViewDraw.screenWidth * 4 / 320,
				ViewDraw.screenWidth * 4 / 320, ViewDraw.screenWidth * 4 / 320,
				ViewDraw.screenWidth * 4 / 320);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new FooterClickListener(this));
		return tv;
	}

	public final Country getCountry() {
		return country;
	}

	/**
	 * Draws nothing itself; everything on screen comes from the child views added in the
	 * constructor.
	 */
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
	}

	/**
	 * flag true replaces the stored countries and false appends to them. A null list throws
	 * NullPointerException at list.size(), and an empty page with flag true empties the list.
	 */
	public final void setCountries(Vector<Country> list, boolean flag) {
		if (flag) {
			countries.clear();
		}

		// For example, a page of 20 followed by an appended page of 7 leaves 27 countries, with
		// hasMore true after the first call and false after the second.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			countries.add(list.get(i));
		}
		// a full page of 20 entries means more may follow
		if (size == 20) {
			hasMore = true;
		} else {
			hasMore = false;
		}

		boolean oldMore = hasMore;
		// The footer is always removed first, and only a newly built one is added back, so its
		// background parity matches the new country count; when no more pages are expected, the
		// list ends with no footer.
		listView.removeFooterView(footerView);
		if (oldMore) {
			footerView = createFooterView();
			listView.addFooterView(footerView);
		}

		// The adapter gets a shallow copy, so its row count stays fixed until the next
		// setCountries, while getView reads each row's Country from owner.countries by position.
		ArrayList<Country> newCountries = (ArrayList<Country>) countries.clone();
		// Installing a new adapter resets the list to its top, which is why setSelection follows.
		adapter = new EmpireListAdapter(this, context, newCountries);
		listView.setAdapter(adapter);
		listView.setSelection(selectedIndex);
	}

	/**
	 * Only status[0] is read: 1, 3 and 5 show the default status, 2 and 4 show their own texts,
	 * and any other value sets the label to an empty string. A null or empty array throws before
	 * the label changes.
	 */
	public final void updateStatus(int[] status) {
		String text = "";
		switch (status[0]) {
		case 1:
		case 3:
		case 5:
			text = AndroidText.STATUS_DEFAULT;
			break;
		case 2:
			text = AndroidText.STATUS_MODE_2;
			break;
		case 4:
			text = AndroidText.STATUS_MODE_4;
			break;
		}
		statusView.setText(text);
	}

	/**
	 * The base class's show, hide and release hooks do nothing on this page.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Because release does nothing, the list, adapter and countries stay referenced by this view
	 * until the view itself is discarded.
	 */
	@Override
	public final void release() {
	}

	public final String getText() {
		return text;
	}

/**
 * Builds every row by hand instead of inflating a layout, which is why 0 is passed as the resource
 * id. It takes its row count from the list given to its constructor but reads each row's Country
 * from owner.countries, so the two must line up; setCountries keeps them equal by taking the
 * snapshot right before installing the adapter.
 */
public static class EmpireListAdapter extends ArrayAdapter 
{

	public EmpireListAdapter(EmpireHomePageView view, Context context, List objects)
	{
		super(context, 0, objects);
		// owner supplies the context, the countries list, typeNames and the resources for row
		// backgrounds.
		owner = view;
		
		holder = null;
	}
	
	/**
	 * A null countries list, or an index outside it, returns null instead of a row. A new row is
	 * built once and keeps its child views in a CountryHolder stored as the row's tag; a recycled
	 * row fetches that holder back and is only rebound.
	 */
	@Override
	public View getView(final int index, View row, ViewGroup vg)
	{
		View view = null;
		if(owner.countries == null)
			return null;
		if(index < 0 || index >= owner.countries.size())
			return null;
		Country country = owner.countries.get(index);
		if(row == null)
		{
			// holder is an adapter field, so after each call it points to the row bound last, not
			// to any particular row.
			holder = new CountryHolder();
			AbsoluteLayout absoluteLayout = new AbsoluteLayout(owner.context);
			view = absoluteLayout;
			holder.layout = absoluteLayout;
			TextView textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
			// Size unit 0 is TypedValue.COMPLEX_UNIT_PX, gravity 17 is Gravity.CENTER, and -2 in
			// the layout params is WRAP_CONTENT.
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(17);
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.nameView = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x70, 0xe, 0x3d));
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(17);
			// Columns in reference units: name at x 5, value at 108, type at 181 and icon at 264;
			// the value and type columns are 60 wide, and the name wraps its content.
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 181 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.typeView = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(0x70, 0xe, 0x3d));
			textView.setTextSize(0, Common.normalTextSize);
			textView.setPadding(0, 0, 0, 0);
			textView.setGravity(17);
			absoluteLayout.addView(textView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 108 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.valueView = textView;
			ImageView imageView = new ImageView(owner.context);
			imageView.setImageResource(R.drawable.icon_9);
			absoluteLayout.addView(imageView, new android.widget.AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 21 / 320, ViewDraw.screenWidth * 264 / 320, ViewDraw.screenWidth * 0 / 320));
			holder.iconView = imageView;
			// Vertical padding of 5/320 above and below sets the row's height around its children.
			absoluteLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			view.setTag(holder);
		} else
		{
			view = row;
			holder = (CountryHolder)view.getTag();
		}
		// alternate row backgrounds
		StateListDrawable statelistdrawable = new StateListDrawable();
		// Even positions use list_2_2 and odd positions list_2_1, and both show list_2_3 while
		// pressed. A fresh drawable is set on every bind because a recycled row can move between
		// even and odd positions.
		if(index % 2 == 0)
		{
			statelistdrawable.addState(EmpireHomePageView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
			statelistdrawable.addState(EmpireHomePageView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_2));
		} else
		{
			statelistdrawable.addState(EmpireHomePageView.PRESSED_ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_3));
			statelistdrawable.addState(EmpireHomePageView.ENABLED_STATE_SET, owner.getResources().getDrawable(R.drawable.list_2_1));
		}
		holder.layout.setBackgroundDrawable(statelistdrawable);
		holder.nameView.setText(country.name);
		// Writes each bound name and its length to standard output on every bind.
		System.out.println((new StringBuilder()).append(country.name).append(",").append(country.name.length()).toString());
		// Names longer than 15 characters switch to nameTextSize: a 16-character name does, and
		// exactly 15 does not. The else branch is needed because a recycled row may still carry
		// the size set for an earlier long name.
		if(country.name.length() > 15)
			holder.nameView.setTextSize(0, Common.nameTextSize);
		else
			holder.nameView.setTextSize(0, Common.normalTextSize);
		// country.type indexes typeNames, so it must be 0 to 4.
		holder.typeView.setText(owner.typeNames[country.type]);
		// The value is wrapped in <b> so that Html.fromHtml shows it in bold.
		holder.valueView.setText(Html.fromHtml((new StringBuilder()).append("<b>").append(country.value).append("</b>").toString()));
		// New listeners are attached on every bind, carrying the current index, so a recycled row
		// never reports its old position; they receive the adapter rather than the view.
		holder.iconView.setOnClickListener(new ListIconClickListener(this, index));
		holder.layout.setOnClickListener(new ListRowClickListener(this, index));
		return view;
	}

	final EmpireHomePageView owner;
	public CountryHolder holder;
}
}
