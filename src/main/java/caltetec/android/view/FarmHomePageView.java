/*
 * Builds one of two fixed-position pages inside an AbsoluteLayout: a picker with five farm-type
 * tabs and a preview of the chosen type, or an info page for one existing farm built from its
 * label and value arrays. showPage makes a fresh layout, fills it with buildTabPage or
 * buildFarmPage, and only then swaps it in as the sole child. On the tab page, selectedTab is the
 * shared state. The three lookup tables are indexed by it, refreshSelection redraws the page from
 * it, and getPageCode turns it into a type code. refreshSelection relies on views that only
 * buildTabPage creates, so it works only after that method has run.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Farm;
import caltetec.android.main.ViewDraw;

/**
 * 庄园入口界面
 */
public class FarmHomePageView extends MMO2LayOut {
	/**
	 * One button per farm type, created by buildTabPage; index i matches selectedTab and row i of
	 * tabIconIds, tabResourceLabels and tabDescriptions.
	 */
	private Button[] tabButtons = null;
	/**
	 * Marker images placed over the right part of each tab button; refreshSelection shows only the
	 * one under the selected tab.
	 */
	private ImageView[] tabIcons = null;
	/**
	 * Title and description of the selected type; buildTabPage leaves them empty and
	 * refreshSelection fills them.
	 */
	private TextView titleView = null;
	private TextView descriptionView = null;
	/**
	 * Four preview slots whose images and captions refreshSelection replaces from the selected
	 * tab's row.
	 */
	private ImageView[] resourceIcons = null;
	private TextView[] resourceCounts = null;
	/**
	 * Index of the highlighted tab, 0 to 4, default 0 (the first tab). It is package-private, so
	 * code in this package can change it before calling refreshSelection. Any value outside 0..4
	 * makes refreshSelection and the tables throw ArrayIndexOutOfBoundsException.
	 */
	int selectedTab = 0;

	/**
	 * Value views of the farm page, filled from Farm.getValues(): owner from index 0, money from
	 * 1, buildings from 2 to 5, guard from 6 and time from 7.
	 */
	private TextView ownerView = null;
	private TextView moneyView = null;
	private TextView[] buildingNames = null;
	private ImageView[] buildingIcons = null;
	private TextView[] buildingStates = null;
	private TextView guardView = null;
	private TextView timeView = null;

	// Resource icons shown for each farm type tab
	private int[][] tabIconIds = {
    { R.drawable.farm_1, R.drawable.farm_2, R.drawable.farm_3,
        R.drawable.farm_4 },
    { R.drawable.farm_4, R.drawable.farm_4, R.drawable.farm_4,
        R.drawable.farm_2 },
    { R.drawable.farm_3, R.drawable.farm_3, R.drawable.farm_3,
        R.drawable.farm_1 },
    { R.drawable.farm_2, R.drawable.farm_2, R.drawable.farm_2,
        R.drawable.farm_4 },
    { R.drawable.farm_1, R.drawable.farm_1, R.drawable.farm_1,
        R.drawable.farm_3 }, };
	/**
	 * Captions paired by position with tabIconIds, one row per tab and one column per preview
	 * slot; for example tab 1 shows mineProduce in slots 0 to 2 and woodProduce in slot 3.
	 */
	private String[][] tabResourceLabels = {
	    { AndroidText.fieldProduce, AndroidText.woodProduce, AndroidText.pondProduce, AndroidText.mineProduce },
	    { AndroidText.mineProduce, AndroidText.mineProduce, AndroidText.mineProduce, AndroidText.woodProduce },
	    { AndroidText.pondProduce, AndroidText.pondProduce, AndroidText.pondProduce, AndroidText.fieldProduce },
	    { AndroidText.woodProduce, AndroidText.woodProduce, AndroidText.woodProduce, AndroidText.mineProduce },
	    { AndroidText.fieldProduce, AndroidText.fieldProduce, AndroidText.fieldProduce, AndroidText.pondProduce }, };
	/**
	 * Row per tab: [0] is the type name joined with farmSuffix and [1] is the long description.
	 * The strings are joined when the instance is built, so later changes to the AndroidText
	 * values are not picked up.
	 */
	private String[][] tabDescriptions = {
	    { AndroidText.farmTypeGeneral + AndroidText.farmSuffix, AndroidText.farmGeneralDesc },
	    { AndroidText.farmTypeMine + AndroidText.farmSuffix, AndroidText.farmMineDesc },
	    { AndroidText.farmTypePond + AndroidText.farmSuffix, AndroidText.farmPondDesc },
	    { AndroidText.farmTypeWood + AndroidText.farmSuffix, AndroidText.farmWoodDesc },
	    { AndroidText.farmTypeField + AndroidText.farmSuffix, AndroidText.farmFieldDesc }, };

	/**
	 * tx is only passed on to MMO2LayOut; no page is built until showPage is called.
	 */
	public FarmHomePageView(Context tcontext, short tx) {
		super(tcontext, tx);
		// Field initializers, including context = null, run after super returns and before this
		// line, so this assignment is the value that stays; anything the superclass constructor
		// calls would still see context as null.
		context = tcontext;
	}

	private Context context = null;

	/**
	 * Builds the type picker at absolute pixel positions. Tab buttons go in two rows, three at y
	 * 84 (x 16, 113, 210) and two at y 125 (x 68, 175), each 91 by 39. Each marker sits at button
	 * x + 60 and y + 16. It ends with refreshSelection, which sets everything that depends on the
	 * selected tab.
	 */
	private void buildTabPage(AbsoluteLayout tmmoview) {
		ImageView t_bg = new ImageView(context);
		t_bg.setBackgroundResource(R.drawable.bg_farm_1_bar);
		tmmoview.addView(t_bg, new AbsoluteLayout.LayoutParams(320, 98, 0, 75));

		BorderTextView tmpTextViewText = new BorderTextView(context, 3, 0,
		    16777215);
		tmpTextViewText.setBorderText(AndroidText.farmTypeTitle);
		tmpTextViewText.setBorderTextSize(14);
		tmmoview.addView(tmpTextViewText, new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 8, 60));

		// Five slots, one per type, in the same order as the table rows; a tab added here also
		// needs a row in each table and a case in getPageCode.
		tabButtons = new Button[5];
		tabIcons = new ImageView[5];

		// StateListDrawable uses the first state set that matches. Selected is added first, so the
		// chosen tab keeps its highlighted image even when it is not pressed. ENABLED matches any
		// enabled button, so it must come last or it would hide the other two states.
		StateListDrawable tshapebg = new StateListDrawable();
		tshapebg.addState(View.SELECTED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_farmgenera2));
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.icon_farmgenera2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_farmgenera1));
		tabButtons[0] = new Button(context);
		tabButtons[0].setBackgroundDrawable(tshapebg);
		tabButtons[0].setTextSize(16);
		// The 20-pixel left padding moves the centred label right, away from the type image at the
		// button's left.
		tabButtons[0].setPadding(20, 0, 0, 0);
		tabButtons[0].setGravity(Gravity.CENTER);
		tabButtons[0].setTextColor(Color.rgb(231, 225, 203));
		tabButtons[0].setText(AndroidText.farmTypeGeneral);
		AbsoluteLayout.LayoutParams ttlp = new AbsoluteLayout.LayoutParams(91,
		    39, 16, 84);
		tmmoview.addView(tabButtons[0], ttlp);

		// The marker starts visible with choice_0; refreshSelection hides all but the selected one
		// at the end of the build.
		tabIcons[0] = new ImageView(context);
		tabIcons[0].setImageResource(R.drawable.choice_0);
		ttlp = new AbsoluteLayout.LayoutParams(26, 20, 76, 100);
		tmmoview.addView(tabIcons[0], ttlp);

		// Each tab gets its own listener class, and each listener is handed this view.
		tabButtons[0].setOnClickListener(new TabClickListener0(this));

		// Second tab, same setup as the first with the mine images and the mineType label.
		tshapebg = new StateListDrawable();
		tshapebg.addState(View.SELECTED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_mine2));
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.icon_mine2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_mine1));
		tabButtons[1] = new Button(context);
		tabButtons[1].setBackgroundDrawable(tshapebg);
		tabButtons[1].setTextSize(16);
		tabButtons[1].setPadding(20, 0, 0, 0);
		tabButtons[1].setGravity(Gravity.CENTER);
		tabButtons[1].setTextColor(Color.rgb(231, 225, 203));
		tabButtons[1].setText(AndroidText.farmTypeMine);
		ttlp = new AbsoluteLayout.LayoutParams(91, 39, 113, 84);
		tmmoview.addView(tabButtons[1], ttlp);

		tabIcons[1] = new ImageView(context);
		tabIcons[1].setImageResource(R.drawable.choice_0);
		ttlp = new AbsoluteLayout.LayoutParams(26, 20, 173, 100);
		tmmoview.addView(tabIcons[1], ttlp);

		tabButtons[1].setOnClickListener(new TabClickListener1(this));

		// Third tab, for the pond type, at the right end of the first row.
		tshapebg = new StateListDrawable();
		tshapebg.addState(View.SELECTED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_fish2));
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.icon_fish2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_fish1));
		tabButtons[2] = new Button(context);
		tabButtons[2].setBackgroundDrawable(tshapebg);
		tabButtons[2].setTextSize(16);
		tabButtons[2].setPadding(20, 0, 0, 0);
		tabButtons[2].setGravity(Gravity.CENTER);
		tabButtons[2].setTextColor(Color.rgb(231, 225, 203));
		tabButtons[2].setText(AndroidText.farmTypePond);
		ttlp = new AbsoluteLayout.LayoutParams(91, 39, 210, 84);
		tmmoview.addView(tabButtons[2], ttlp);

		tabIcons[2] = new ImageView(context);
		tabIcons[2].setImageResource(R.drawable.choice_0);
		ttlp = new AbsoluteLayout.LayoutParams(26, 20, 270, 100);
		tmmoview.addView(tabIcons[2], ttlp);

		tabButtons[2].setOnClickListener(new TabClickListener2(this));

		// Fourth tab opens the second row, at y 125, with its marker at (128, 141).
		tshapebg = new StateListDrawable();
		tshapebg.addState(View.SELECTED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_wood2));
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.icon_wood2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_wood1));
		tabButtons[3] = new Button(context);
		tabButtons[3].setBackgroundDrawable(tshapebg);
		tabButtons[3].setTextSize(16);
		tabButtons[3].setPadding(20, 0, 0, 0);
		tabButtons[3].setGravity(Gravity.CENTER);
		tabButtons[3].setTextColor(Color.rgb(231, 225, 203));
		tabButtons[3].setText(AndroidText.farmTypeWood);
		ttlp = new AbsoluteLayout.LayoutParams(91, 39, 68, 125);
		tmmoview.addView(tabButtons[3], ttlp);

		tabIcons[3] = new ImageView(context);
		tabIcons[3].setImageResource(R.drawable.choice_0);
		ttlp = new AbsoluteLayout.LayoutParams(26, 20, 128, 141);
		tmmoview.addView(tabIcons[3], ttlp);

		tabButtons[3].setOnClickListener(new TabClickListener3(this));

		// Fifth tab, for the field type, which uses the icon_tin images like the field buildings
		// on the farm page.
		tshapebg = new StateListDrawable();
		tshapebg.addState(View.SELECTED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_tin2));
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.icon_tin2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.icon_tin1));
		tabButtons[4] = new Button(context);
		tabButtons[4].setBackgroundDrawable(tshapebg);
		tabButtons[4].setTextSize(16);
		tabButtons[4].setPadding(20, 0, 0, 0);
		tabButtons[4].setGravity(Gravity.CENTER);
		tabButtons[4].setTextColor(Color.rgb(231, 225, 203));
		tabButtons[4].setText(AndroidText.farmTypeField);
		ttlp = new AbsoluteLayout.LayoutParams(91, 39, 175, 125);
		tmmoview.addView(tabButtons[4], ttlp);

		tabIcons[4] = new ImageView(context);
		tabIcons[4].setImageResource(R.drawable.choice_0);
		ttlp = new AbsoluteLayout.LayoutParams(26, 20, 235, 141);
		tmmoview.addView(tabIcons[4], ttlp);

		tabButtons[4].setOnClickListener(new TabClickListener4(this));

		// Two-frame animation built from map_down_1 and map_down_2, with 200 given for each frame,
		// placed between the tab rows and the title.
		int[] arr = new int[2];
		arr[0] = R.drawable.map_down_1;
		arr[1] = R.drawable.map_down_2;
		GifView_MMO2 tgif = new GifView_MMO2(context, arr, new int[]{200, 200});
		tmmoview.addView(tgif, new AbsoluteLayout.LayoutParams(26, 27, 154, 160));

		titleView = new TextView(context);
		titleView.setTextSize(16);
		titleView.setTextColor(Color.rgb(66, 40, 27));
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 14, 197);
		tmmoview.addView(titleView, ttlp);

		descriptionView = new TextView(context);
		descriptionView.setTextSize(14);
		descriptionView.setTextColor(Color.rgb(66, 40, 27));
		// The fixed width of 294 makes long descriptions wrap instead of running past the 320-wide
		// background.
		ttlp = new AbsoluteLayout.LayoutParams(294,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 17, 217);
		tmmoview.addView(descriptionView, ttlp);

		TextView tmpHintText = new TextView(context);
		tmpHintText.setTextSize(14);
		tmpHintText.setTextColor(Color.RED);
		tmpHintText.setText(AndroidText.farmTypeHint);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 12, 270);
		tmmoview.addView(tmpHintText, ttlp);
		tmpHintText = new TextView(context);
		tmpHintText.setTextSize(16);
		tmpHintText.setTextColor(Color.rgb(66, 40, 27));
		tmpHintText.setText(AndroidText.farmOutputLabel);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 12, 292);
		tmmoview.addView(tmpHintText, ttlp);

		// Preview images go at x = 13 + 74 * i, giving 13, 87, 161 and 235 on row y 314.
		resourceIcons = new ImageView[4];
		int t_x = 13;
		int t_y = 314;

		for (int i = 0; i < 4; i++) {
			resourceIcons[i] = new ImageView(context);
			// Row 0 is only a starting value; refreshSelection at the end rewrites every slot from
			// the selected row.
			resourceIcons[i].setImageResource(tabIconIds[0][i]);
			ttlp = new AbsoluteLayout.LayoutParams(
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x + 74 * i, t_y);
			tmmoview.addView(resourceIcons[i], ttlp);
		}

		resourceCounts = new TextView[4];
		t_x = 25;
		t_y = 392;

		// Captions go at x = 25 + 73 * i, giving 25, 98, 171 and 244 at y 392, under the images.
		for (int i = 0; i < 4; i++) {
			resourceCounts[i] = new TextView(context);
			resourceCounts[i].setTextSize(14);
			resourceCounts[i].setTextColor(Color.rgb(66, 40, 27));
			// This "x1" text is overwritten by refreshSelection, which writes "  x1", so the
			// visible caption comes from there.
			resourceCounts[i].setText(tabResourceLabels[0][i] + "x1");
			ttlp = new AbsoluteLayout.LayoutParams(
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x + 73 * i, t_y);
			tmmoview.addView(resourceCounts[i], ttlp);
		}

		// The bottom buttons have no selected state, only pressed and enabled images, and these
		// are added in that order for the same first-match reason.
		tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21a_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21a_1));
		Button t_leftBottomButton = new Button(context);
		t_leftBottomButton.setBackgroundDrawable(tshapebg);
		t_leftBottomButton.setText(AndroidText.bottomLeftLabel);
		t_leftBottomButton.setTextColor(Color.rgb(66, 40, 27));
		t_leftBottomButton.setPadding(0, 0, 0, 0);
		t_leftBottomButton.setGravity(Gravity.CENTER);

		t_leftBottomButton.setOnClickListener(new BottomLeftClickListener(this));
		// The left button sits at a quarter of the screen width less 30; if centerX were 160, x
		// would be 50, and y is 52 above the bottom edge.
		tmmoview
		    .addView(
		        t_leftBottomButton,
		        new AbsoluteLayout.LayoutParams(
		            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		            caltetec.android.main.ViewDraw.centerX / 2 - 30,
		            caltetec.android.main.ViewDraw.screenHeight - 52));

		tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21a_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21a_1));
		Button t_rightButton = new Button(context);
		t_rightButton.setBackgroundDrawable(tshapebg);
		t_rightButton.setText(AndroidText.bottomRightLabel);
		t_rightButton.setTextColor(Color.rgb(66, 40, 27));
		t_rightButton.setPadding(0, 0, 0, 0);
		t_rightButton.setGravity(Gravity.CENTER);

		// With centerX 160, this button lands at 160 + 80 - 30 = 210, the same distance from the
		// three-quarter mark as the left one is from the quarter mark.
		t_rightButton
		    .setOnClickListener(new BottomRightClickListener(this));
		tmmoview.addView(t_rightButton, new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    caltetec.android.main.ViewDraw.centerX
		        + caltetec.android.main.ViewDraw.centerX / 2 - 30,
		    caltetec.android.main.ViewDraw.screenHeight - 52));

		// This call must stay last, because it reads tabButtons, tabIcons, titleView,
		// descriptionView, resourceIcons and resourceCounts, which are all assigned above.
		refreshSelection();
	}

	/**
	 * Builds the info page from two parallel arrays that must each hold at least eight entries.
	 * Captions go in a column at x 20, icons at x 80, and values right-aligned in a 180-wide
	 * column starting at x 120. Four action buttons go along the bottom.
	 */
	private void buildFarmPage(AbsoluteLayout tmmoview, Farm tfarm) {
		String[] t_title = tfarm.getLabels();
		String[] t_sys = tfarm.getValues();
		// If either array is too short, the method returns before adding anything, and showPage
		// still installs the empty layout, so the screen goes blank instead of throwing.
		if (t_title.length < 8 || t_sys.length < 8)
			return;

		ImageView t_bg = new ImageView(context);
		t_bg.setBackgroundResource(R.drawable.bg_24_1_content);
		tmmoview.addView(t_bg, new AbsoluteLayout.LayoutParams(309, 335, 5, 60));

		BorderTextView tmpTitle = new BorderTextView(context, 3, 0, 16777215);
		tmpTitle.setBorderText(AndroidText.farmSuffix + AndroidText.farmInfoSuffix);
		tmpTitle.setBorderTextSize(14);
		tmmoview.addView(tmpTitle, new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 13, 54));

		// Fixed captions for owner, money, guard and time; their y values (82, 128, 326, 367)
		// match the value views added later.
		int t_x = 20;
		int t_y = 82;
		TextView ttv = new TextView(context);
		ttv.setTextSize(14);
		ttv.setTextColor(Color.rgb(62, 34, 23));
		ttv.setText(Common.getString(R.string.FARM_OWNER));
		AbsoluteLayout.LayoutParams ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(ttv, ttlp);

		t_x = 20;
		t_y = 128;
		ttv = new TextView(context);
		ttv.setTextSize(14);
		ttv.setTextColor(Color.rgb(62, 34, 23));
		ttv.setText(Common.getString(R.string.MONEY4));
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(ttv, ttlp);

		t_x = 20;
		t_y = 326;
		ttv = new TextView(context);
		ttv.setTextSize(14);
		ttv.setTextColor(Color.rgb(62, 34, 23));
		ttv.setText(Common.getString(R.string.FARM_GUARD));
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(ttv, ttlp);

		t_x = 20;
		t_y = 367;
		ttv = new TextView(context);
		ttv.setTextSize(14);
		ttv.setTextColor(Color.rgb(62, 34, 23));
		ttv.setText(AndroidText.farmTimeLabel);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(ttv, ttlp);

		// Decorative icons in the x 80 column, next to the money, guard and time rows.
		ImageView ttvs = new ImageView(context);
		ttvs.setImageResource(R.drawable.icon_farmpt);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 80, 120);
		tmmoview.addView(ttvs, ttlp);

		ttvs = new ImageView(context);
		ttvs.setImageResource(R.drawable.icon_prote0);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 80, 320);
		tmmoview.addView(ttvs, ttlp);

		ttvs = new ImageView(context);
		ttvs.setImageResource(R.drawable.icon_time0);
		ttlp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 80, 360);
		tmmoview.addView(ttvs, ttlp);

		// Right gravity in a 180-wide box aligns every value to x 300.
		t_x = 120;
		t_y = 82;
		ownerView = new TextView(context);
		ownerView.setTextColor(Color.rgb(62, 33, 25));
		ownerView.setTextSize(14);
		ownerView.setGravity(Gravity.RIGHT);
		ownerView.setText(t_sys[0]);
		ttlp = new AbsoluteLayout.LayoutParams(180,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(ownerView, ttlp);

		t_x = 120;
		t_y = 128;
		moneyView = new TextView(context);
		moneyView.setTextColor(Color.rgb(62, 33, 25));
		moneyView.setTextSize(14);
		moneyView.setGravity(Gravity.RIGHT);
		moneyView.setText(t_sys[1]);
		ttlp = new AbsoluteLayout.LayoutParams(180,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(moneyView, ttlp);

		// Building rows sit at 165 + 40 * i, giving 165, 205, 245 and 285, between the money and
		// guard rows.
		t_y = 165;
		buildingNames = new TextView[4];

		for (int i = 0; i < 4; i++) {
			buildingNames[i] = new TextView(context);
			buildingNames[i].setTextSize(14);
			buildingNames[i].setTextColor(Color.rgb(62, 34, 23));
			// Labels 2 to 5 name the buildings, and the first two characters are dropped before
			// display; a label shorter than two characters makes substring throw.
			buildingNames[i].setText(t_title[i + 2].substring(2));
			ttlp = new AbsoluteLayout.LayoutParams(
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 20, t_y + 40
			        * i);
			tmmoview.addView(buildingNames[i], ttlp);
		}

		t_x = 80;
		t_y = 160;
		buildingIcons = new ImageView[4];

		// Icons go at y 160 + 40 * i, five pixels above each name row so they line up with the
		// text.
		for (int i = 0; i < 4; i++) {
			buildingIcons[i] = new ImageView(context);

			// Pick the icon by the building type named in the label
			int tshapeid;
			// The full label, not the shortened one, is checked in order for mine, field, wood and
			// pond. The first match wins, so a label with two keywords gets the earlier icon, and
			// a label with none falls back to icon_farmpt.
			String ignor = t_title[i + 2];
			if (ignor.contains(Common.getString(R.string.FARM_BUILDING_MINE)))
				tshapeid = R.drawable.icon_mine0;
			else if (ignor.contains(Common.getString(R.string.FARM_BUILDING_FIELD)))
				tshapeid = R.drawable.icon_tin0;
			else if (ignor.contains(Common.getString(R.string.FARM_BUILDING_WOOD)))
				tshapeid = R.drawable.icon_wood0;
			else if (ignor.contains(Common.getString(R.string.FARM_BUILDING_POND)))
				tshapeid = R.drawable.icon_fish0;
			else
				tshapeid = R.drawable.icon_farmpt;

			buildingIcons[i].setImageResource(tshapeid);

			ttlp = new AbsoluteLayout.LayoutParams(
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y + 40
			        * i);
			tmmoview.addView(buildingIcons[i], ttlp);
		}

		t_x = 120;
		t_y = 165;
		buildingStates = new TextView[4];

		for (int i = 0; i < 4; i++) {
			buildingStates[i] = new TextView(context);
			buildingStates[i].setTextColor(Color.rgb(62, 33, 25));
			buildingStates[i].setTextSize(14);
			buildingStates[i].setGravity(Gravity.RIGHT);
			// The value is parsed as HTML, so markup in it is shown as styled text. If it lacks
			// the FREE_NOW string, it is set again with busySuffix added before parsing; for
			// example a value "A" becomes "A" + busySuffix.
			buildingStates[i].setText(Html.fromHtml(t_sys[i + 2]));
			if (t_sys[i + 2].contains(Common.getString(R.string.FREE_NOW)) == false)
				buildingStates[i].setText(Html.fromHtml(t_sys[i + 2] + AndroidText.busySuffix));

			ttlp = new AbsoluteLayout.LayoutParams(180,
			    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y + 40
			        * i);
			tmmoview.addView(buildingStates[i], ttlp);
		}

		t_x = 120;
		t_y = 326;
		guardView = new TextView(context);
		guardView.setTextColor(Color.rgb(62, 33, 25));
		guardView.setTextSize(14);
		guardView.setGravity(Gravity.RIGHT);
		// Indices 6 and 7 are the last two required entries, which is why the length check at the
		// top uses eight.
		guardView.setText(t_sys[6]);
		ttlp = new AbsoluteLayout.LayoutParams(180,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(guardView, ttlp);

		t_x = 120;
		t_y = 367;
		timeView = new TextView(context);
		timeView.setTextColor(Color.rgb(62, 33, 25));
		timeView.setTextSize(14);
		timeView.setGravity(Gravity.RIGHT);
		timeView.setText(t_sys[7]);
		ttlp = new AbsoluteLayout.LayoutParams(180,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, t_x, t_y);
		tmmoview.addView(timeView, ttlp);

		// Four action buttons go in a row at x 4, 80, 156 and 232, a step of 76, each 60 pixels
		// above the bottom edge; only the first uses the but_21 images.
		StateListDrawable tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21_1));
		Button tb = new Button(context);
		tb.setBackgroundDrawable(tshapebg);
		tb.setTextSize(14);
		tb.setTextColor(Color.rgb(69, 45, 21));
		tb.setPadding(0, 0, 0, 0);
		tb.setGravity(Gravity.CENTER);
		tb.setText(Common.getString(R.string.FARM_DELETE));
		// Like the tab listeners, each action listener is handed this view.
		tb.setOnClickListener(new DeleteClickListener4(this));

		AbsoluteLayout.LayoutParams ttmp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 4,
		    caltetec.android.main.ViewDraw.screenHeight - 60);
		tmmoview.addView(tb, ttmp);

		tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21a_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21a_1));
		tb = new Button(context);
		tb.setBackgroundDrawable(tshapebg);
		tb.setTextSize(14);
		tb.setTextColor(Color.rgb(69, 45, 21));
		tb.setPadding(0, 0, 0, 0);
		tb.setGravity(Gravity.CENTER);
		tb.setText(Common.getString(R.string.FARM_BUILDING_MANAGE));
		tb.setOnClickListener(new ManageClickListener2(this));

		ttmp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 80,
		    caltetec.android.main.ViewDraw.screenHeight - 60);
		tmmoview.addView(tb, ttmp);

		tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21a_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21a_1));
		tb = new Button(context);
		tb.setBackgroundDrawable(tshapebg);
		tb.setTextSize(14);
		tb.setTextColor(Color.rgb(69, 45, 21));
		tb.setPadding(0, 0, 0, 0);
		tb.setGravity(Gravity.CENTER);
		tb.setText(Common.getString(R.string.FARM_ENTER));
		tb.setOnClickListener(new EnterClickListener2(this));

		ttmp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 156,
		    caltetec.android.main.ViewDraw.screenHeight - 60);
		tmmoview.addView(tb, ttmp);

		tshapebg = new StateListDrawable();
		tshapebg.addState(View.PRESSED_ENABLED_STATE_SET, this.context
		    .getResources().getDrawable(R.drawable.but_21a_2));
		tshapebg.addState(View.ENABLED_STATE_SET, this.context.getResources()
		    .getDrawable(R.drawable.but_21a_1));
		tb = new Button(context);
		tb.setBackgroundDrawable(tshapebg);
		// This button reuses the tab page's right-hand label but has its own listener class,
		// FarmBottomClickListener.
		tb.setText(AndroidText.bottomRightLabel);
		tb.setTextColor(Color.rgb(66, 40, 27));
		tb.setPadding(0, 0, 0, 0);
		tb.setGravity(Gravity.CENTER);
		tb.setOnClickListener(new FarmBottomClickListener(this));

		ttmp = new AbsoluteLayout.LayoutParams(
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
		    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 232,
		    caltetec.android.main.ViewDraw.screenHeight - 60);
		tmmoview.addView(tb, ttmp);
	}

	/**
	 * Resets all five tabs to light text, unselected and hidden marker, then highlights
	 * selectedTab and reloads the title, description and four preview slots from its rows.
	 * setSelected is what switches the button to its SELECTED_STATE_SET image. Before the first
	 * buildTabPage the arrays are null, so calling this then throws NullPointerException.
	 */
	final void refreshSelection() {
		for (int i = 0; i < 5; i++) {
			tabButtons[i].setTextColor(Color.rgb(231, 225, 203));
			tabButtons[i].setSelected(false);
			tabIcons[i].setVisibility(View.INVISIBLE);
		}

		// Dark text on the selected tab versus light text on the rest, matching the two background
		// images in each StateListDrawable.
		tabButtons[selectedTab].setTextColor(Color.rgb(66, 40, 27));
		tabButtons[selectedTab].setSelected(true);
		tabIcons[selectedTab].setVisibility(View.VISIBLE);

		titleView.setText(tabDescriptions[selectedTab][0]);
		descriptionView.setText(tabDescriptions[selectedTab][1]);

		// Both loops assume four columns, matching the row length in tabIconIds and
		// tabResourceLabels.
		for (int i = 0; i < 4; i++)
			resourceIcons[i].setImageResource(tabIconIds[selectedTab][i]);

		for (int i = 0; i < 4; i++)
			resourceCounts[i]
			    .setText(tabResourceLabels[selectedTab][i] + "  x1");
	}

	// Maps the selected tab to its farm type code
	public final int getPageCode() {
		// The codes do not follow tab order: 0 gives 1, 1 gives 2, 2 gives 5, 3 gives 4 and 4
		// gives 3, so the pond tab (index 2) returns 5. Any other selectedTab keeps the default of
		// 1.
		int t1 = 1;
		switch (selectedTab) {
			case 0 :
				t1 = 1;
				break;
			case 1 :
				t1 = 2;
				break;
			case 2 :
				t1 = 5;
				break;
			case 3 :
				t1 = 4;
				break;
			case 4 :
				t1 = 3;
				break;
		}
		return t1;
	}

	/**
	 * tpage 0 builds the picker and ignores tfarm, which may then be null; tpage 1 needs a
	 * non-null farm, since getLabels is called on it straight away. Any other value installs an
	 * empty layout.
	 */
	public final void showPage(int tpage, Farm tfarm) {
		AbsoluteLayout tView = new AbsoluteLayout(context);
		switch (tpage) {
			case 0 :
				buildTabPage(tView);
				break;
			case 1 :
				buildFarmPage(tView, tfarm);
				break;
		}

		// The old children are removed only after the new page is built, so if a build throws, the
		// previous page stays on screen.
		removeAllViews();
		addView(tView);
	}

	/**
	 * The lifecycle hooks and draw are empty, so everything on screen comes from the child views
	 * added by showPage.
	 */
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void draw(Canvas canvas, int wy, int wx, Paint tpaint) {
	}
}
