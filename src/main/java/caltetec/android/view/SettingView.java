/*
 * Builds a settings screen as absolutely positioned child views: a fixed back button, a tab bar
 * and a content layout that showTab empties and refills for the chosen page. Option choices are
 * stored as bit flags in World.player.statusFlags, with one row of Common.optionFlags per option
 * group. refreshChoices and resetOptions read those flags into the selected state of the choice
 * buttons and into tabSelections, and setOption writes one group back. The choice buttons are
 * created once in the constructor and re-attached each time a page is rebuilt, so their selection
 * survives tab switches. Most positions are scaled from a 320-unit-wide design; the password
 * set-up and sound pages use raw pixels.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 設定畫面
 */
public class SettingView extends MMO2LayOut {

    /**
     * Context kept after construction so that showTab and the page builders can create new child
     * views each time a page is rebuilt.
     */
    Context context;

    // Lay out parameter
    private LayoutParams layoutParams = null;

    /**
     * The two choice buttons of the page built by buildSoundPage. Index 0 is selected when
     * Common.isSoundOn() returns true, otherwise index 1. A new array and new buttons are made on
     * every build, so this field always refers to the latest pair.
     */
    ImageView[] soundChoices;

    // Buttons of the third tab
    private Button_MMO2 bindButton = null;
    /**
     * Middle button of the page built by showTab(2), recreated on every build of that page. In the
     * tab 3 block a local StateListDrawable has the same name and hides this field there.
     */
    private Button_MMO2 confirmButton = null;
    /**
     * Left button of the same row as bindButton and confirmButton, placed at x 45 of 320. It is
     * recreated each time tab 2 is built and is not cleared by release.
     */
    private Button_MMO2 unbindButton = null;

    // Background
    private StateListDrawable bindBackground = null;
    /**
     * Pressed and normal images for confirmButton. Each button gets its own StateListDrawable
     * because a drawable tracks the state and bounds of the single view it is set on.
     */
    private StateListDrawable confirmBackground = null;
    /**
     * Pressed and normal images for unbindButton, built fresh together with that button each time
     * tab 2 is shown.
     */
    private StateListDrawable unbindBackground = null;

    // Holds the content of the current tab
    private AbsoluteLayout contentLayout = null;

    // Sound
    private ImageView soundOnIcon = null;
    /**
     * Volume icon placed to the right of the seek bar on tab 1, with its own click listener. It is
     * replaced on every build of tab 1 and set to null by release.
     */
    private ImageView soundOffIcon = null;
    /**
     * Created only by showTab(1). The field stays null until that page has been built once.
     * Switching to another page does not reset it, so it keeps pointing at the last bar built. For
     * that reason setSeekProgress and resetOptions act on it whenever tab 1 has been shown since
     * construction, until release sets it to null.
     */
    SeekBar_MMO2 soundSeekBar = null;
    @SuppressWarnings("unused")
	private ImageView soundMuteIcon = null;

    // Choice buttons, indexed by option group and choice
    ImageView[][] choiceButtons = null;

    /**
     * On/off button on tab 1. Its selected state is copied from MMO2Player.soundFlag when the page
     * is built, and it is recreated on every build.
     */
    ImageView soundToggle = null;

    /**
     * Four state buttons with their own listeners. refreshChoices selects one of them with
     * Common.selectChoice, using World.player.extraValue as the index, and resetOptions selects
     * index 0.
     */
    ImageView[] optionIcons = null;
    private ImageView[] extraIcons = null;


    // Text
    static EditText passwordField = null;
    /**
     * Tab strip built in the constructor from tabTitles. Changes of tab are reported to
     * SettingTabChangeListener. The constructors move its highlight with setCurrentTab next to
     * each showTab call, keeping the strip and the page in step.
     */
    private Tab_MMO2 tabBar = null;
    /**
     * Set to 0 and shown by the constructor. showTab does not write it, and the three-argument
     * constructor switches the page without changing it, so it keeps the starting tab unless other
     * code assigns it.
     */
    public int currentTab = 0;
    /**
     * One entry per row of Common.optionFlags, holding the index of the selected flag in that row.
     * refreshChoices allocates it during construction, and resetOptions overwrites its entries, so
     * resetOptions depends on the constructor having run first.
     */
    int[] tabSelections;

    /**
     * Evaluated once, when the class is initialised, so these strings are read at that moment and
     * later changes to their sources are not picked up. The three titles match pages 0 to 2.
     * showTab also has branches for 3 and 4, which have no title here.
     */
    private static final String[] tabTitles = {AndroidText.firstTabTitle, AndroidText.secondTabTitle,
            Common.getString(R.string.ZHANG_HAO)};
    /**
     * First masked password entry on the tab 3 set-up page, limited to 10 characters. A new
     * instance is made each time that page is built, and release sets it to null.
     */
    EditText_MMO2 firstInput = null;
    /**
     * Second masked entry on the same page, 35 pixels below the first (y 162 against 127). It
     * shares the first entry's filter array.
     */
    EditText_MMO2 secondInput = null;

    // 錯誤訊息
    ImageView wrongNumIcon;

    /**
     * Builds the parts that persist for the whole screen, in a fixed order: background, back
     * button, content layout, then tab bar. Views added later draw above earlier ones, so the tab
     * bar sits over the page content. It then creates every choice button once, sets their
     * selected state from the player's flags and shows tab 0. World.player must be non-null
     * because refreshChoices reads it.
     */
    public SettingView(Context c, short nextId) {
        super(c, nextId);
        this.context = c;

        this.currentTab = 0;
        // Background views go in first so that everything added afterwards draws above them.
        ViewDraw.addBackgroundViewsOptional(this.context, this, true);// 加入背景


        // The pressed entry is added before the plain enabled one because a StateListDrawable uses
        // the first state set that matches. In the other order the normal image would also match
        // while the button is pressed, and the pressed image would never show.
        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_8_2));
        bgDrawable.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_8_1));
        ImageView backButton = new ImageView(this.context);
        backButton.setImageDrawable(bgDrawable);
        // The back button, like the other views built here, hands its clicks to a listener object
        // that is given this view.
        backButton.setOnClickListener(new SettingIconClickListener(this));
        // Width and height are both 44·screenWidth/320, with x 0 and y 3·screenWidth/320. For a
        // 480-pixel-wide screen that gives a 66-pixel square at y 4 (1440/320 = 4.5, truncated).
        // The multiplication comes before the division so that integer division does not wipe out
        // the ratio: 44/320 alone would be 0.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320);
        addView(backButton, layoutParams);

        // AbsoluteLayout where you can add many different Views
        contentLayout = new AbsoluteLayout(context);
        // Width and Height
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0);
        // Full-size container for the current page. showTab and buildSoundPage clear it and add
        // their views to it, so nothing outside the page builders should keep children in it.
        addView(contentLayout, layoutParams);

        // create the main tab bar
        tabBar = new Tab_MMO2(this.context);
        // The tab strip receives the static titles, so it shows three tabs.
        tabBar.setTabTitles(tabTitles);
        // Set Listener
        tabBar.setOnTabChangedListener(new SettingTabChangeListener(this));
        // Tab strip of 184 by 37 units at x 50, y 11 of the 320-unit design. It is added after
        // contentLayout so that it draws over any page view in the same area.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 184 / 320, ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 11 / 320);
        addView(tabBar, layoutParams);

        // Row index equals the option group index, that is the row of Common.optionFlags, because
        // refreshChoices calls updateChoice with that row number. Row 0 is never allocated. Rows 1
        // to 14 have 3, 3, 4, 3, 3, 2, 1, 1, 3, 3, 1, 1, 1 and 1 buttons, and updateChoice depends
        // on those lengths.
        choiceButtons = new ImageView[15][];

        // 第一行
        StateListDrawable stateList00 = new StateListDrawable();
        // The selected entry comes before the plain enabled entry because the first match wins. A
        // selected button therefore shows choice_s_1. In the other order the enabled-only entry
        // would match selected buttons too, and every button would show choice_s_2.
        stateList00.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList00.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));

        // Row 2 has three buttons. The index is the position of the flag in the group, not the
        // screen column: buildAccountPage places index 1 at x 90, index 0 at 156 and index 2 at
        // 231.
        choiceButtons[2] = new ImageView[3];
        choiceButtons[2][1] = new ImageView(this.context);
        choiceButtons[2][1].setImageDrawable(stateList00);
        // Every button has its own listener class, named after its row and index, so a click
        // reports which flag position was chosen.
        choiceButtons[2][1].setOnClickListener(new Choice21ClickListener(this));
        // A separate StateListDrawable is made for every button, because one drawable follows the
        // state and bounds of only one view at a time.
        StateListDrawable stateList01 = new StateListDrawable();
        stateList01.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList01.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));

        choiceButtons[2][0] = new ImageView(this.context);
        choiceButtons[2][0].setImageDrawable(stateList01);
        choiceButtons[2][0].setOnClickListener(new Choice20ClickListener(this));
        StateListDrawable stateList02 = new StateListDrawable();
        stateList02.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList02.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[2][2] = new ImageView(this.context);
        choiceButtons[2][2].setImageDrawable(stateList02);
        choiceButtons[2][2].setOnClickListener(new Choice22ClickListener(this));


        // 第二行
        StateListDrawable stateList10 = new StateListDrawable();
        stateList10.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList10.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 1 uses the same column order as row 2: index 1 on the left, index 0 in the middle,
        // index 2 on the right.
        choiceButtons[1] = new ImageView[3];
        choiceButtons[1][1] = new ImageView(this.context);
        choiceButtons[1][1].setImageDrawable(stateList10);
        choiceButtons[1][1].setOnClickListener(new Choice11ClickListener(this));

        StateListDrawable stateList11 = new StateListDrawable();
        stateList11.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList11.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));

        choiceButtons[1][0] = new ImageView(this.context);
        choiceButtons[1][0].setImageDrawable(stateList11);
        choiceButtons[1][0].setOnClickListener(new Choice10ClickListener(this));
        StateListDrawable stateList12 = new StateListDrawable();
        stateList12.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList12.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[1][2] = new ImageView(this.context);
        choiceButtons[1][2].setImageDrawable(stateList12);
        choiceButtons[1][2].setOnClickListener(new Choice12ClickListener(this));


        // 第三行
        StateListDrawable stateList30 = new StateListDrawable();
        stateList30.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList30.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 3 has four buttons, placed left to right in index order at x 90, 156, 206 and 260.
        // It uses setBackgroundDrawable instead of setImageDrawable: a background is stretched
        // over the whole view, while an image drawable is placed by the ImageView's scale type.
        // Both follow the view's selected state.
        choiceButtons[3] = new ImageView[4];
        choiceButtons[3][0] = new ImageView(this.context);
        choiceButtons[3][0].setBackgroundDrawable(stateList30);
        choiceButtons[3][0].setOnClickListener(new Choice30ClickListener(this));
        StateListDrawable stateList31 = new StateListDrawable();
        stateList31.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList31.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[3][1] = new ImageView(this.context);
        choiceButtons[3][1].setBackgroundDrawable(stateList31);
        choiceButtons[3][1].setOnClickListener(new Choice31ClickListener(this));
        StateListDrawable stateList32 = new StateListDrawable();
        stateList32.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList32.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[3][2] = new ImageView(this.context);
        choiceButtons[3][2].setBackgroundDrawable(stateList32);
        choiceButtons[3][2].setOnClickListener(new Choice32ClickListener(this));
        StateListDrawable stateList33 = new StateListDrawable();
        stateList33.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList33.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[3][3] = new ImageView(this.context);
        choiceButtons[3][3].setBackgroundDrawable(stateList33);
        choiceButtons[3][3].setOnClickListener(new Choice33ClickListener(this));


        // 第四行
        StateListDrawable stateList40 = new StateListDrawable();
        stateList40.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList40.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Rows 7 and 8 hold one button each. updateChoice treats such rows as on/off: the button
        // is selected only when index 0 is chosen.
        choiceButtons[7] = new ImageView[1];
        choiceButtons[7][0] = new ImageView(this.context);
        choiceButtons[7][0].setImageDrawable(stateList40);
        choiceButtons[7][0].setOnClickListener(new Choice70ClickListener(this));
        StateListDrawable stateList41 = new StateListDrawable();
        stateList41.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList41.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[8] = new ImageView[1];
        choiceButtons[8][0] = new ImageView(this.context);
        choiceButtons[8][0].setImageDrawable(stateList41);
        choiceButtons[8][0].setOnClickListener(new Choice80ClickListener(this));


        // 第五行
        StateListDrawable stateList50 = new StateListDrawable();
        stateList50.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList50.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 4 is created in the order 0, 2, 1, which is also its left-to-right order on screen
        // (x 10, 107, 203). Index 2 is therefore the middle column.
        choiceButtons[4] = new ImageView[3];
        choiceButtons[4][0] = new ImageView(this.context);
        choiceButtons[4][0].setImageDrawable(stateList50);
        choiceButtons[4][0].setOnClickListener(new Choice40ClickListener(this));
        StateListDrawable stateList51 = new StateListDrawable();
        stateList51.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList51.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[4][2] = new ImageView(this.context);
        choiceButtons[4][2].setImageDrawable(stateList51);
        choiceButtons[4][2].setOnClickListener(new Choice42ClickListener(this));
        StateListDrawable stateList52 = new StateListDrawable();
        stateList52.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList52.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[4][1] = new ImageView(this.context);
        choiceButtons[4][1].setImageDrawable(stateList52);
        choiceButtons[4][1].setOnClickListener(new Choice41ClickListener(this));


        // 第六行
        StateListDrawable stateList60 = new StateListDrawable();
        stateList60.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList60.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 5 copies the layout of row 4: index 0 on the left, 2 in the middle, 1 on the right.
        choiceButtons[5] = new ImageView[3];
        choiceButtons[5][0] = new ImageView(this.context);
        choiceButtons[5][0].setImageDrawable(stateList60);
        choiceButtons[5][0].setOnClickListener(new Choice50ClickListener(this));
        StateListDrawable stateList62 = new StateListDrawable();
        stateList62.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList62.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[5][2] = new ImageView(this.context);
        choiceButtons[5][2].setImageDrawable(stateList62);
        choiceButtons[5][2].setOnClickListener(new Choice52ClickListener(this));
        StateListDrawable stateList61 = new StateListDrawable();
        stateList61.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList61.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[5][1] = new ImageView(this.context);
        choiceButtons[5][1].setImageDrawable(stateList61);
        choiceButtons[5][1].setOnClickListener(new Choice51ClickListener(this));


        // 第七行
        StateListDrawable stateList70 = new StateListDrawable();
        stateList70.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList70.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 10 has three buttons in index order from left to right, at x 118, 181 and 245 on the
        // page built by buildAccountPage.
        choiceButtons[10] = new ImageView[3];
        choiceButtons[10][0] = new ImageView(this.context);
        choiceButtons[10][0].setImageDrawable(stateList70);
        choiceButtons[10][0].setOnClickListener(new Choice100ClickListener(this));
        StateListDrawable stateList71 = new StateListDrawable();
        stateList71.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList71.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[10][1] = new ImageView(this.context);
        choiceButtons[10][1].setImageDrawable(stateList71);
        choiceButtons[10][1].setOnClickListener(new Choice101ClickListener(this));
        StateListDrawable stateList72 = new StateListDrawable();
        stateList72.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList72.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[10][2] = new ImageView(this.context);
        choiceButtons[10][2].setImageDrawable(stateList72);
        choiceButtons[10][2].setOnClickListener(new Choice102ClickListener(this));


        // 第八行
        StateListDrawable stateList80 = new StateListDrawable();
        stateList80.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList80.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Rows 11 to 14 are single buttons and take the on/off branch of updateChoice, as rows 7
        // and 8 do.
        choiceButtons[11] = new ImageView[1];
        choiceButtons[11][0] = new ImageView(this.context);
        choiceButtons[11][0].setImageDrawable(stateList80);
        choiceButtons[11][0].setOnClickListener(new Choice110ClickListener(this));


        StateListDrawable stateList90 = new StateListDrawable();
        stateList90.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList90.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 12 sits to the right of row 11 on the same line, at x 245 against 89.
        choiceButtons[12] = new ImageView[1];
        choiceButtons[12][0] = new ImageView(this.context);
        choiceButtons[12][0].setImageDrawable(stateList90);
        choiceButtons[12][0].setOnClickListener(new Choice120ClickListener(this));


        // 第九行
        StateListDrawable stateList100 = new StateListDrawable();
        stateList100.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList100.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 13 starts the last line of the page built by buildAccountPage, with row 14 to its
        // right.
        choiceButtons[13] = new ImageView[1];
        choiceButtons[13][0] = new ImageView(this.context);
        choiceButtons[13][0].setImageDrawable(stateList100);
        choiceButtons[13][0].setOnClickListener(new Choice130ClickListener(this));


        StateListDrawable stateList110 = new StateListDrawable();
        stateList110.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList110.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[14] = new ImageView[1];
        choiceButtons[14][0] = new ImageView(this.context);
        choiceButtons[14][0].setImageDrawable(stateList110);
        choiceButtons[14][0].setOnClickListener(new Choice140ClickListener(this));

        StateListDrawable stateList92 = new StateListDrawable();
        stateList92.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList92.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 9 is shown on tab 1. Its buttons run 2, 1, 0 from left to right (x 89, 160, 230), so
        // group9FirstChoiceLabel sits next to index 2.
        choiceButtons[9] = new ImageView[3];
        choiceButtons[9][2] = new ImageView(this.context);
        choiceButtons[9][2].setImageDrawable(stateList92);
        choiceButtons[9][2].setOnClickListener(new Choice92ClickListener(this));

        StateListDrawable stateList911 = new StateListDrawable();
        stateList911.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList911.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[9][1] = new ImageView(this.context);
        choiceButtons[9][1].setBackgroundDrawable(stateList911);
        choiceButtons[9][1].setOnClickListener(new Choice91ClickListener(this));

        StateListDrawable stateList90Temp = new StateListDrawable();
        stateList90Temp.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList90Temp.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[9][0] = new ImageView(this.context);
        choiceButtons[9][0].setBackgroundDrawable(stateList90Temp);
        choiceButtons[9][0].setOnClickListener(new Choice90ClickListener(this));


        StateListDrawable stateList60Temp = new StateListDrawable();
        stateList60Temp.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList60Temp.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Row 6 has two buttons, also on tab 1. Index 0 is on the left at x 89 and index 1 on the
        // right at x 160.
        choiceButtons[6] = new ImageView[2];
        choiceButtons[6][1] = new ImageView(this.context);
        choiceButtons[6][1].setBackgroundDrawable(stateList60Temp);
        choiceButtons[6][1].setOnClickListener(new Choice61ClickListener(this));

        StateListDrawable stateList61Temp = new StateListDrawable();
        stateList61Temp.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList61Temp.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        choiceButtons[6][0] = new ImageView(this.context);
        choiceButtons[6][0].setBackgroundDrawable(stateList61Temp);
        choiceButtons[6][0].setOnClickListener(new Choice60ClickListener(this));


        StateListDrawable wanDrawable = new StateListDrawable();
        wanDrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        wanDrawable.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // Four option icons, each with its own drawable and a numbered listener.
        // Common.selectChoice picks one of them by index.
        optionIcons = new ImageView[4];

        StateListDrawable unSetDreb = new StateListDrawable();
        unSetDreb.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        unSetDreb.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        optionIcons[0] = new ImageView(this.context);
        optionIcons[0].setBackgroundDrawable(unSetDreb);
        optionIcons[0].setOnClickListener(new OptionClickListener0(this));

        optionIcons[1] = new ImageView(this.context);
        StateListDrawable noNoise = new StateListDrawable();
        noNoise.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        noNoise.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        optionIcons[1].setBackgroundDrawable(noNoise);
        optionIcons[1].setOnClickListener(new OptionClickListener1(this));

        optionIcons[2] = new ImageView(this.context);
        StateListDrawable fluent = new StateListDrawable();
        fluent.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        fluent.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        optionIcons[2].setBackgroundDrawable(fluent);
        optionIcons[2].setOnClickListener(new OptionClickListener2(this));
        optionIcons[3] = new ImageView(this.context);
        StateListDrawable changeSkin = new StateListDrawable();
        changeSkin.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        changeSkin.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        optionIcons[3].setBackgroundDrawable(changeSkin);
        optionIcons[3].setOnClickListener(new OptionClickListener3(this));

        // Must run after every choice row exists, because updateChoice reads those rows. It also
        // runs before showTab, so the buttons already show the right selection when they are
        // attached.
        refreshChoices();// 更新選項(按鈕)

        // The tab strip highlight and the page content are set by separate calls and have to be
        // kept in step by the caller.
        tabBar.setCurrentTab(this.currentTab);
        showTab(this.currentTab);
    }

    /**
     * Runs the full constructor first, which builds page 0. That page is then thrown away and
     * replaced by switchTo. switchTo may be any value showTab accepts, including 3 and 4, which
     * have no tab title. With 4, a request is sent straight away. currentTab stays 0.
     */
    public SettingView(Context c, short nextId, int switchTo) {
        this(c, nextId);
        tabBar.setCurrentTab(switchTo);
        showTab(switchTo);
    }

    // 提供外部存取 密碼
    public static String getPasswordText() {
        // Static so that code without a SettingView instance can read the input. It returns ""
        // while the field is null, which is before tab 2 has been built and after release. It
        // reads whichever field tab 2 created most recently.
        return passwordField == null ? "" : passwordField.getText().toString();
    }

    // Stores the chosen value of an option group in the player's flags
    public static void setOption(int optionIndex, int optionValueIndex) {
        // Both indices must fall inside Common.optionFlags. Anything outside leaves the flags
        // untouched, as does a missing player.
        if (optionIndex < 0 || optionIndex >= Common.optionFlags.length
                || optionValueIndex < 0
                || optionValueIndex >= Common.optionFlags[optionIndex].length) {
            return;
        }
        if (World.player == null) {
            return;
        }
        // Read-modify-write on the shared statusFlags. Bits that belong to other groups, or to no
        // group, pass through unchanged.
        int val = World.player.statusFlags;

        // remove all related flags
        for (int i = 0; i < Common.optionFlags[optionIndex].length; i++) {
            // Clearing every flag of the group leaves no bit from it except the one added next.
            // For example, if a group's flags were 0x10, 0x20 and 0x40, statusFlags was 0x31 and
            // index 2 was chosen, clearing gives 0x01 and the OR gives 0x41. A zero entry has no
            // bit to clear.
            if (Common.optionFlags[optionIndex][i] != 0) {
                val &= ~Common.optionFlags[optionIndex][i];
            }
        }
        // add new flag
        val |= Common.optionFlags[optionIndex][optionValueIndex];
        // If the chosen entry is 0, the group ends up with no bit set. refreshChoices then falls
        // back to index 0 for that group.
        World.player.statusFlags = val;

    }

    // 更新Choice按鈕
    final void updateChoice(int option, int selected) {
        // Group numbers outside 0 to 14 are ignored, which matches the 15 rows of choiceButtons.
        if (option < 0 || option >= 15) {
            return;
        }

        // Groups below 11 other than 7 and 8 have several buttons. They need an allocated row and
        // a non-null button at selected, and selected must be within the row's length. This guard
        // also skips row 0, which is never allocated. Groups 7, 8 and 11 to 14 have one button and
        // accept any selected value up to 1.
        if (option < 11 && option != 7 && option != 8
                ? choiceButtons[option] != null && choiceButtons[option][selected] != null
                : selected <= 1) {
            if (option < 11 && option != 7 && option != 8) {
                // Common.selectChoice gets the whole row and the index. The return keeps
                // multi-button groups out of the on/off handling below.
                Common.selectChoice(selected, choiceButtons[option]);
                return;
            }
            // On/off handling: index 0 turns the single button on, and 1 or a negative value turns
            // it off. For example, updateChoice(7, 1) leaves choiceButtons[7][0] unselected.
            if (selected == 0) {
                choiceButtons[option][0].setSelected(true);
            } else {
                choiceButtons[option][0].setSelected(false);
            }
        }

    }

    /**
     * Looks up index in Common.levelValues and stores the result in the player's extraValue. index
     * must lie within that table. Without a player the call does nothing.
     */
    public static void setLevel(int index) {
        if (World.player == null) {
            return;
        }
        int level = Common.levelValues[index];
        World.player.extraValue = level;
    }

    // Restores the default option flags and the default volume
    static void resetOptions(SettingView view) {
        // Replaces the whole flag word with a fixed default, so bits outside the option groups are
        // reset as well. World.player must be non-null, and the view's tabSelections must already
        // be allocated.
        World.player.statusFlags = 4524361;
        int val = World.player.statusFlags;

        // Same scan as refreshChoices: in each group the first flag sharing a bit with the new
        // value is selected, and index 0 is used when none does.
        for (int i = 0; i < Common.optionFlags.length; i++) {
            boolean selected = false;
            for (int j = 0; j < Common.optionFlags[i].length; j++) {
                if ((Common.optionFlags[i][j] & val) != 0) {
                    view.updateChoice(i, j);
                    view.tabSelections[i] = j;
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                view.updateChoice(i, 0);
                view.tabSelections[i] = 0;
            }
        }
        // The volume is reset only if tab 1 has built its seek bar. It sets MainView.maxItemCount
        // to 50, moves the bar to 50 and sets the volume to 50/10 = 5 by integer division. Option
        // icon 0 is selected in the same branch.
        if (view.soundSeekBar != null) {
            MainView.maxItemCount = 50;
            view.soundSeekBar.setProgress(MainView.maxItemCount);
            Common.setVolume(MainView.maxItemCount / 10);
            Common.selectChoice(0, view.optionIcons);
        }
    }

    /**
     * Left empty because every part of this screen is a child view that draws itself.
     */
    @Override
    public final void draw(Canvas canvas , int width, int height, Paint paint) {

    }

    /**
     * Builds page 0: three background panels, the group titles and choice labels, the shared
     * choice buttons of groups 1 to 5, 7, 8 and 10 to 14, and the apply and reset buttons.
     * contentLayout must be empty first, because those buttons may have only one parent and
     * showTab has detached them.
     */
    private void buildAccountPage() {
        ImageView contentbg1 = new ImageView(this.context); // 1
        contentbg1.setBackgroundResource(R.drawable.contentbg1);
        // Each panel has three parts: a 5-unit top strip (contentbg1), a body (contentbg2) and a
        // 5-unit bottom strip (contentbg3). The first panel's strip is at y 60, its body starts at
        // 65 with height 118 and ends at 183, and its bottom strip starts at 183.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 60 / 320);
        contentLayout.addView(contentbg1, layoutParams);

        ImageView contentbg3 = new ImageView(this.context); // 3
        contentbg3.setBackgroundResource(R.drawable.contentbg3);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 183 / 320);
        contentLayout.addView(contentbg3, layoutParams);

        ImageView contentbg2 = new ImageView(this.context); // 2
        contentbg2.setBackgroundResource(R.drawable.contentbg2);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 118 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 65 / 320);
        contentLayout.addView(contentbg2, layoutParams);

        contentbg1 = new ImageView(this.context); // 1-2
        contentbg1.setBackgroundResource(R.drawable.contentbg1);
        // The second panel follows the same rule: top strip at 195, body from 200 with height 105
        // ending at 305, bottom strip at 305.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 195 / 320);
        contentLayout.addView(contentbg1, layoutParams);

        contentbg3 = new ImageView(this.context); // 3-2
        contentbg3.setBackgroundResource(R.drawable.contentbg3);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 305 / 320);
        contentLayout.addView(contentbg3, layoutParams);

        contentbg2 = new ImageView(this.context);// 2-2
        contentbg2.setBackgroundResource(R.drawable.contentbg2);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 105 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 200 / 320);
        contentLayout.addView(contentbg2, layoutParams);

        contentbg1 = new ImageView(this.context); // 1-3
        contentbg1.setBackgroundResource(R.drawable.contentbg1);
        // The third panel has its top strip at 320 and its body from 325 with height 95, ending at
        // 420, where its bottom strip sits. On screens taller than 1.3125 times the width, the
        // reset and apply buttons, which are positioned from screenHeight, can fall inside or
        // below this panel.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 320 / 320);
        contentLayout.addView(contentbg1, layoutParams);


        contentbg3 = new ImageView(this.context); // 3-3
        contentbg3.setBackgroundResource(R.drawable.contentbg3);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 420 / 320);
        contentLayout.addView(contentbg3, layoutParams);

        contentbg2 = new ImageView(this.context);// 2-3
        contentbg2.setBackgroundResource(R.drawable.contentbg2);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 95 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 325 / 320);
        contentLayout.addView(contentbg2, layoutParams);


        BorderTextView passwordTitle = null;
        TextView note = null;

        // Titles get this size through setBorderTextSize. Labels get it through setTextSize(0, …),
        // where unit 0 is TypedValue.COMPLEX_UNIT_PX, so both are in raw pixels.
        int fontSize = Common.normalTextSize;
        int textSize = Common.normalTextSize;

        // Every title uses the same three colour and style arguments and starts with a space. The
        // titles are not ordered by group number: group 2 is at y 67 and group 1 below it at y 97,
        // matching the button rows at 63 and 93.
        passwordTitle = new BorderTextView(this.context,
                0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " + AndroidText.optionGroup2Title);
        passwordTitle.setBorderTextSize(fontSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 67 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context,
                0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " + AndroidText.optionGroup1Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 97 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context,
                0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " + AndroidText.optionGroup3Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 127 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " +AndroidText.optionGroup7Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        // Group 7 and group 8 titles share the line at y 159. Group 8 starts at x 159, in the
        // right half, beside its single button at x 231.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 159 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " +AndroidText.optionGroup8Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 159 / 320, ViewDraw.screenWidth * 159 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " +AndroidText.optionGroup4Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        // Group 4's title has a line of its own at y 199. Its three buttons and labels sit below
        // it at y 218 and 222, because that row of labels is longer.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 199 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" " + AndroidText.optionGroup5Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 251 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" "+AndroidText.optionGroup10Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 328 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003,Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" "+AndroidText.optionGroup11Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 361 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003,Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" "+AndroidText.optionGroup12Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        // Groups 11 and 12 share the line at y 361, and groups 13 and 14 share the line at y 394.
        // Each right-hand title starts at x 172.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 172 / 320, ViewDraw.screenWidth * 361 / 320);
        contentLayout.addView(passwordTitle, layoutParams);


        passwordTitle = new BorderTextView(this.context, 0x00000003,Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" "+AndroidText.optionGroup13Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 394 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        passwordTitle = new BorderTextView(this.context, 0x00000003,Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(" "+AndroidText.optionGroup14Title);
        passwordTitle.setBorderTextSize(fontSize); // 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 172 / 320, ViewDraw.screenWidth * 394 / 320);
        contentLayout.addView(passwordTitle, layoutParams);

        // Labels of the choices
        note = new TextView(this.context);
        // Each label starts 26 units to the right of its button, which is the button's width. At
        // width 320, the group 2 button spans x 90 to 116 and its label starts at 116.
        note.setText(AndroidText.leftChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 116 / 320, ViewDraw.screenWidth * 67 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.middleChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 183 / 320, ViewDraw.screenWidth * 67 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.rightChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 255 / 320, ViewDraw.screenWidth * 67 / 320);
        contentLayout.addView(note, layoutParams);

        //  下排
        note = new TextView(this.context);
        // The same three labels are repeated for group 1, one line lower at y 97.
        note.setText(AndroidText.leftChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 116 / 320, ViewDraw.screenWidth * 97 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.middleChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 183 / 320, ViewDraw.screenWidth * 97 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.rightChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 255 / 320, ViewDraw.screenWidth * 97 / 320);
        contentLayout.addView(note, layoutParams);


        //  下排2
        note = new TextView(this.context);
        // Group 3 has four labels, at x 116, 183, 237 and 287, beside its buttons at 90, 156, 206
        // and 260.
        note.setText(AndroidText.group3FirstChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 116 / 320, ViewDraw.screenWidth * 127 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.group3SecondChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 183 / 320, ViewDraw.screenWidth * 127 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.group3ThirdChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 237 / 320, ViewDraw.screenWidth * 127 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.rightChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 287 / 320, ViewDraw.screenWidth * 127 / 320);
        contentLayout.addView(note, layoutParams);


        note = new TextView(this.context);
        // switchLabel sits beside the single buttons of groups 7 and 8, at x 117 and 255 next to
        // buttons at 90 and 231.
        note.setText(AndroidText.switchLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 117 / 320, ViewDraw.screenWidth * 160 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.switchLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 255 / 320, ViewDraw.screenWidth * 160 / 320);
        contentLayout.addView(note, layoutParams);


        note = new TextView(this.context);
        // The three labels of groups 4 and 5 are at x 39, 135 and 232, 29 units right of buttons
        // at 10, 107 and 203. The label order follows the screen columns, which hold indices 0, 2
        // and 1.
        note.setText(AndroidText.tripleChoiceFirstLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 39 / 320, ViewDraw.screenWidth * 222 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.tripleChoiceSecondLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 135 / 320, ViewDraw.screenWidth * 222 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.tripleChoiceThirdLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 232 / 320, ViewDraw.screenWidth * 222 / 320);
        contentLayout.addView(note, layoutParams);


        note = new TextView(this.context);
        note.setText(AndroidText.tripleChoiceFirstLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 39 / 320, ViewDraw.screenWidth * 273 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.tripleChoiceSecondLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 135 / 320, ViewDraw.screenWidth * 273 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.tripleChoiceThirdLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 232 / 320, ViewDraw.screenWidth * 273 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        // Group 10's labels are at x 145, 212 and 273 beside its buttons at 118, 181 and 245, in
        // index order.
        note.setText(AndroidText.group10FirstChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 145 / 320, ViewDraw.screenWidth * 328 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.group10SecondChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 212 / 320, ViewDraw.screenWidth * 328 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.group10ThirdChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 273 / 320, ViewDraw.screenWidth * 328 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        // toggleLabel is used for the four single-button groups 11 to 14, at x 114 or 275, to the
        // right of buttons at 89 or 245.
        note.setText(AndroidText.toggleLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 114 / 320, ViewDraw.screenWidth * 361 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.toggleLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 275 / 320, ViewDraw.screenWidth * 361 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.toggleLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 114 / 320, ViewDraw.screenWidth * 394 / 320);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.toggleLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(0, textSize);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 275 / 320, ViewDraw.screenWidth * 394 / 320);
        contentLayout.addView(note, layoutParams);


        // 以下為choice按鈕

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 63 / 320);
        // These are the same button instances on every rebuild, so their selected state carries
        // over. Each button is 26 by 26 units.
        contentLayout.addView(choiceButtons[2][1], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 156 / 320, ViewDraw.screenWidth * 63 / 320);
        contentLayout.addView(choiceButtons[2][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 231 / 320, ViewDraw.screenWidth * 63 / 320);
        contentLayout.addView(choiceButtons[2][2], layoutParams);

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 93 / 320);
        contentLayout.addView(choiceButtons[1][1], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 156 / 320, ViewDraw.screenWidth * 93 / 320);
        contentLayout.addView(choiceButtons[1][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 231 / 320, ViewDraw.screenWidth * 93 / 320);
        contentLayout.addView(choiceButtons[1][2], layoutParams);

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 125 / 320);
        contentLayout.addView(choiceButtons[3][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 156 / 320, ViewDraw.screenWidth * 125 / 320);
        contentLayout.addView(choiceButtons[3][1], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 206 / 320, ViewDraw.screenWidth * 125 / 320);
        contentLayout.addView(choiceButtons[3][2], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 260 / 320, ViewDraw.screenWidth * 125 / 320);
        contentLayout.addView(choiceButtons[3][3], layoutParams);

        // Group 7 is on the left at x 90 and group 8 on the right at x 231, on the same line (y
        // 157).
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 157 / 320);
        contentLayout.addView(choiceButtons[7][0], layoutParams);

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 231 / 320, ViewDraw.screenWidth * 157 / 320);
        contentLayout.addView(choiceButtons[8][0], layoutParams);


        // Group 4's buttons are attached in screen order, left to right, which is index 0, 2, 1.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 218 / 320);
        contentLayout.addView(choiceButtons[4][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 107 / 320, ViewDraw.screenWidth * 218 / 320);
        contentLayout.addView(choiceButtons[4][2], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 218 / 320);
        contentLayout.addView(choiceButtons[4][1], layoutParams);

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 269 / 320);
        contentLayout.addView(choiceButtons[5][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 107 / 320, ViewDraw.screenWidth * 269 / 320);
        contentLayout.addView(choiceButtons[5][2], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,  ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 269 / 320);
        contentLayout.addView(choiceButtons[5][1], layoutParams);

        // Group 10 sits lower at y 323, below the third panel's top strip at 320.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 118 / 320, ViewDraw.screenWidth * 323 / 320);
        contentLayout.addView(choiceButtons[10][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 181 / 320, ViewDraw.screenWidth * 323 / 320);
        contentLayout.addView(choiceButtons[10][1], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 323 / 320);
        contentLayout.addView(choiceButtons[10][2], layoutParams);

        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 89 / 320, ViewDraw.screenWidth * 356 / 320);
        contentLayout.addView(choiceButtons[11][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 356 / 320);
        contentLayout.addView(choiceButtons[12][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 89 / 320, ViewDraw.screenWidth * 390 / 320);
        contentLayout.addView(choiceButtons[13][0], layoutParams);
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 390 / 320);
        contentLayout.addView(choiceButtons[14][0], layoutParams);


        // 確認鍵
        BorderTextView browserLayout = new BorderTextView(this.context, 0x00000003,Color.TRANSPARENT, 0x00F2D54D);
        browserLayout.setBorderText(AndroidText.applyLabel);
        browserLayout.setBorderTextSize(Common.normalTextSize);
        browserLayout.setOnClickListener(new ConfirmClickListener(this)); // 確認鍵

        // Placed from the bottom of the screen instead of a fixed y: y = screenHeight −
        // 49·screenWidth/320. On a 480 by 800 screen that is 800 − 73 = 727, since 23520/320 =
        // 73.5 is truncated.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 183 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 49 / 320);
        contentLayout.addView(browserLayout, layoutParams);
        // 恢复默认

        ImageView resetSetting = new ImageView(this.context);
        resetSetting.setImageResource(R.drawable.but_reset_1_2);
        resetSetting.setOnClickListener(new ResetClickListener(this));
        // A 42-unit square at x 264, with y = screenHeight − 59·screenWidth/320. On a 480 by 800
        // screen that is 800 − 88 = 712, which puts it on the same band as the apply text.
        layoutParams = new LayoutParams(ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 264 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 59 / 320);
        contentLayout.addView(resetSetting, layoutParams);


    }

    /**
     * Copies the player's flags into the choice buttons and tabSelections, then selects the option
     * icon whose index is World.player.extraValue. It dereferences World.player without a check,
     * so a player must exist. tabSelections is allocated again on each call, so earlier contents
     * are dropped.
     */
    private void refreshChoices() {
        int[][] flags = Common.optionFlags;

        int val = World.player.statusFlags;

        int i, j;
        tabSelections = new int[flags.length];
        // update tabSelections list
        for (i = 0; i < flags.length; i++) {
            boolean selected = false;
            for (j = 0; j < flags[i].length; j++) {
                // The first flag in the row that shares any bit with statusFlags wins, and the
                // scan stops there. For example, with a row of 8, 16 and 32 and statusFlags 0x14,
                // 8 gives no match but 16 does, so index 1 is selected and stored.
                if ((flags[i][j] & val) != 0) {
                    updateChoice(i, j);
                    tabSelections[i] = j;
                    selected = true;
                    break;
                }
            }
            // When no flag of the group is set, index 0 is used, so every group always shows one
            // selection.
            if (!selected) {
                updateChoice(i, 0);
                tabSelections[i] = 0;
            }
        }
        // update other options
        Common.selectChoice(World.player.extraValue,
                optionIcons);

    }

    // 顯示tab頁
    public final void showTab(int tab) {
        // Clears the previous page. This is required because the choice buttons are reused:
        // addView throws IllegalStateException for a view that still has a parent, and
        // removeAllViews detaches them first.
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        // Page 0 is built by buildAccountPage. Page 1 holds groups 9 and 6 plus sound controls,
        // and page 2 holds the binding input and three buttons. Page 3 builds the password set-up
        // page, shows the message table or calls buildSoundPage, depending on state. Page 4 sends
        // a request and changes screen. Any other value leaves the area empty.
        switch (tab) {
            case 0:
                buildAccountPage();

                break;

            case 1: {
                // 1-1
                ImageView contentbg1 = new ImageView(this.context);
                contentbg1.setBackgroundResource(R.drawable.contentbg1);
                // Page 1's panels follow the same strip, body, strip pattern. The first has its
                // top strip at 60, its body from 65 with height 60 ending at 125, and its bottom
                // strip at 125.
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 60 / 320);
                contentLayout.addView(contentbg1, layoutParams);

                // 1-2
                ImageView contentbg3 = new ImageView(this.context);
                contentbg3.setBackgroundResource(R.drawable.contentbg3);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 125 / 320);
                contentLayout.addView(contentbg3, layoutParams);

                // 1-3
                ImageView contentbg2 = new ImageView(this.context);
                contentbg2.setBackgroundResource(R.drawable.contentbg2);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 65 / 320);
                contentLayout.addView(contentbg2, layoutParams);

                // 3-1
                contentbg1 = new ImageView(this.context);
                contentbg1.setBackgroundResource(R.drawable.contentbg1);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 150 / 320);
                contentLayout.addView(contentbg1, layoutParams);

                // 3-2
                contentbg3 = new ImageView(this.context);
                contentbg3.setBackgroundResource(R.drawable.contentbg3);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 213 / 320);
                contentLayout.addView(contentbg3, layoutParams);

                // 3-3
                contentbg2 = new ImageView(this.context);
                contentbg2.setBackgroundResource(R.drawable.contentbg2);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 62 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 155 / 320);
                contentLayout.addView(contentbg2, layoutParams);

                // 2-1
                contentbg1 = new ImageView(this.context);
                contentbg1.setBackgroundResource(R.drawable.contentbg1);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 240 / 320);
                contentLayout.addView(contentbg1, layoutParams);

                // 2-2
                contentbg3 = new ImageView(this.context);
                contentbg3.setBackgroundResource(R.drawable.contentbg3);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 325 / 320);
                contentLayout.addView(contentbg3, layoutParams);

                // 2-3
                contentbg2 = new ImageView(this.context);
                contentbg2.setBackgroundResource(R.drawable.contentbg2);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 80 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 245 / 320);
                contentLayout.addView(contentbg2, layoutParams);

                // 4-1
                contentbg1 = new ImageView(this.context);
                contentbg1.setBackgroundResource(R.drawable.contentbg1);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 352 / 320);
                contentLayout.addView(contentbg1, layoutParams);

                // 4-2
                contentbg3 = new ImageView(this.context);
                contentbg3.setBackgroundResource(R.drawable.contentbg3);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 417 / 320);
                contentLayout.addView(contentbg3, layoutParams);

                // 4-3
                contentbg2 = new ImageView(this.context);
                contentbg2.setBackgroundResource(R.drawable.contentbg2);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 357 / 320);
                contentLayout.addView(contentbg2, layoutParams);


                BorderTextView content = null;
                content = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00F2D54D);
                content.setBorderText(AndroidText.group9SectionTitle);
                // Section headings on this page use 16/320 of the screen width as their size, and
                // group titles use 14/320. At width 480 those are 24 and 21 pixels.
                content.setBorderTextSize(ViewDraw.screenWidth * 16 / 320); // 字型大小
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 51 / 320);
                contentLayout.addView(content, layoutParams);

                content = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00F2D54D);
                content.setBorderText(AndroidText.group6SectionTitle);
                content.setBorderTextSize(ViewDraw.screenWidth * 16 / 320); // 字型大小
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 140 / 320);
                contentLayout.addView(content, layoutParams);

                content = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                content.setBorderText(AndroidText.optionGroup9Title);
                content.setBorderTextSize(ViewDraw.screenWidth * 14 / 320); // 字型大小
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 86 / 320);
                contentLayout.addView(content, layoutParams);

                content = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                content.setBorderText(AndroidText.optionGroup6Title);
                content.setBorderTextSize(ViewDraw.screenWidth * 14 / 320); // 字型大小
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 175 / 320);
                contentLayout.addView(content, layoutParams);
                // Push header, created but not shown
                content = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00F2D54D);
                content.setBorderText("Push Message Setting");
                content.setBorderTextSize(ViewDraw.screenWidth * 16 / 320);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 315 / 320);

                content = new BorderTextView(this.context, 0x00000003,
                        Color.TRANSPARENT, 0x00FFFFFF);
                content.setBorderText("Push");
                content.setBorderTextSize(ViewDraw.screenWidth * 14 / 320);// 字型大小
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 348 / 320);

                TextView title;
                title = new TextView(this.context);
                BorderTextView note = null;
                note = new BorderTextView(this.context, 0x00000003,
                        Color.TRANSPARENT, 0x00F2D54D);
                // The sound section heading takes its size from Common.titleTextSize, not from the
                // width-based sizes used above it.
                note.setBorderText(AndroidText.soundSectionTitle);
                note.setBorderTextSize(Common.titleTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 229 / 320);
                contentLayout.addView(note, layoutParams);

                note = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                note.setBorderText(AndroidText.volumeTitle);
                note.setBorderTextSize(Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 298 / 320);
                contentLayout.addView(note, layoutParams);
                note = new BorderTextView(this.context,
                        0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                note.setBorderText(Common.getString(R.string.SOUND_ON));
                note.setBorderTextSize(Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 259 / 320);
                contentLayout.addView(note, layoutParams);


                StateListDrawable stateList = new StateListDrawable();
                stateList.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                        .getDrawable(R.drawable.choice_s_1));
                stateList.addState(View.ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.choice_s_2));
                // A new toggle is made on every build of page 1, and the field is replaced each
                // time.
                soundToggle = new ImageView(this.context);
                soundToggle.setBackgroundDrawable(stateList);
                // The selection is copied from MMO2Player.soundFlag only when the page is built:
                // any non-zero value shows it selected.
                if (MMO2Player.soundFlag == 0)
                    soundToggle.setSelected(false);
                else
                    soundToggle.setSelected(true);
                soundToggle.setOnClickListener(new SoundToggleClickListener(this));// 音效开关
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,
                        ViewDraw.screenWidth * 140 / 320, ViewDraw.screenWidth * 258 / 320);
                contentLayout.addView(soundToggle, layoutParams);

                // The two icons sit on either side of the seek bar. The bar starts at x 115 with
                // width 130 and so ends at 245, where soundOffIcon starts. soundOnIcon at x 96
                // with width 25 overlaps the bar's first 6 units.
                soundOnIcon = new ImageView(this.context);
                soundOnIcon.setImageResource(R.drawable.setting_sound1_icon);
                soundOnIcon.setOnClickListener(new SoundOnClickListener(this));

                layoutParams = new LayoutParams(ViewDraw.screenWidth * 25 / 320,
                        ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 96 / 320, ViewDraw.screenWidth * 298 / 320);
                contentLayout.addView(soundOnIcon, layoutParams);

                soundOffIcon = new ImageView(this.context);
                soundOffIcon.setImageResource(R.drawable.setting_sound2_icon);
                soundOffIcon.setOnClickListener(new SoundOffClickListener(this));
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 25 / 320,
                        ViewDraw.screenWidth * 18 / 320, ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 298 / 320);
                contentLayout.addView(soundOffIcon, layoutParams);

                // The maximum comes from Common.getVolumeMax() and the starting position from
                // MainView.maxItemCount, the same counter resetOptions sets to 50.
                soundSeekBar = new SeekBar_MMO2(this.context, Common.getVolumeMax());
                soundSeekBar.setBarDrawable(getResources().getDrawable(R.drawable.slider_2_1));
                soundSeekBar.setCenterDrawable(getResources().getDrawable(R.drawable.slider_5_4));
                soundSeekBar.setProgress(MainView.maxItemCount);
                // Changes to the bar's position go to SoundSeekBarChangeListener. The field keeps
                // pointing at this bar after the page is left, until release.
                soundSeekBar.setOnSeekBarChangeListener(new SoundSeekBarChangeListener(this)); // 音量seekBar
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 130 / 320, ViewDraw.screenWidth * 18 / 320,
                        ViewDraw.screenWidth * 115 / 320, ViewDraw.screenWidth * 299 / 320);
                contentLayout.addView(soundSeekBar, layoutParams);


                title = new TextView(this.context);
                title.setText(AndroidText.group9FirstChoiceLabel);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 117 / 320, ViewDraw.screenWidth * 85 / 320);
                contentLayout.addView(title, layoutParams);

                title = new TextView(this.context);
                title.setText(AndroidText.group9SecondChoiceLabel);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 187 / 320, ViewDraw.screenWidth * 85 / 320);
                contentLayout.addView(title, layoutParams);

                title = new TextView(this.context);
                title.setText(AndroidText.group9ThirdChoiceLabel);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 259 / 320, ViewDraw.screenWidth * 85 / 320);
                contentLayout.addView(title, layoutParams);

                title = new TextView(this.context);
                title.setText(AndroidText.group6FirstChoiceLabel);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 117 / 320, ViewDraw.screenWidth * 176 / 320);
                contentLayout.addView(title, layoutParams);

                title = new TextView(this.context);
                title.setText(AndroidText.group6SecondChoiceLabel);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 189 / 320, ViewDraw.screenWidth * 176 / 320);
                contentLayout.addView(title, layoutParams);

                // Push choices, created but not shown
                title = new TextView(this.context);
                title.setText("Enable");
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 117 / 320, ViewDraw.screenWidth * 348 / 320);

                title = new TextView(this.context);
                title.setText("Disable");
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 189 / 320, ViewDraw.screenWidth * 348 / 320);

                // Group 9 is attached in column order 2, 1, 0, matching its labels at x 117, 187
                // and 259.
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 89 / 320, ViewDraw.screenWidth * 81 / 320);
                contentLayout.addView(choiceButtons[9][2], layoutParams);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 160 / 320, ViewDraw.screenWidth * 81 / 320);
                contentLayout.addView(choiceButtons[9][1], layoutParams);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 81 / 320);
                contentLayout.addView(choiceButtons[9][0], layoutParams);
                // Group 6 uses two columns at x 89 and 160, beside its labels at 117 and 189.
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,
                        ViewDraw.screenWidth * 89 / 320, ViewDraw.screenWidth * 172 / 320);
                contentLayout.addView(choiceButtons[6][0], layoutParams);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,
                        ViewDraw.screenWidth * 160 / 320, ViewDraw.screenWidth * 172 / 320);
                contentLayout.addView(choiceButtons[6][1], layoutParams);


                // 確認鍵
                BorderTextView apply = new BorderTextView(this.context,  0x00000003,
                        Color.TRANSPARENT, 0x00F2D54D);
                apply.setBorderText(AndroidText.applyLabel);
                apply.setBorderTextSize(Common.normalTextSize);
                // Page 1 has its own apply and reset listeners (ConfirmClickListener2 and
                // ResetClickListener2), at the same positions as on page 0.
                apply.setOnClickListener(new ConfirmClickListener2(this));

                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 183 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 49 / 320);
                contentLayout.addView(apply, layoutParams);

                // 恢复默认

                ImageView reset = new ImageView(this.context);
                reset.setImageResource(R.drawable.but_reset_1_2);
                reset.setOnClickListener(new ResetClickListener2(this));
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 264 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 59 / 320);
                contentLayout.addView(reset, layoutParams);

                break;
            }
            // Page 2: a title bar, an input field stored in the static passwordField, a note, and
            // three buttons on one row.
            case 2:
            {


                // content BG
                ImageView contentbg1 = new ImageView(this.context);
                contentbg1.setBackgroundResource(R.drawable.contentbg1);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 88 / 320);
                contentLayout.addView(contentbg1, layoutParams);


                ImageView contentbg3 = new ImageView(this.context);
                contentbg3.setBackgroundResource(R.drawable.contentbg3);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 211 / 320);
                contentLayout.addView(contentbg3, layoutParams);

                ImageView contentbg2 = new ImageView(this.context);
                contentbg2.setBackgroundResource(R.drawable.contentbg2);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 307 / 320, ViewDraw.screenWidth * 118 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 93 / 320);
                contentLayout.addView(contentbg2, layoutParams);


                // 標題BG
                ImageView titleBG = new ImageView(this.context);
                // Title bar of 310 by 28 units at y 55. The title text is placed just inside it at
                // y 58.
                titleBG.setBackgroundResource(R.drawable.bg_i_bar);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 310 / 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 55 / 320);
                contentLayout.addView(titleBG, layoutParams);


                new Paint();
                // One Paint is reused for all the text measurements on this page. Its size is set
                // before each measurement, so each width matches the size the text will be drawn
                // at.
                Paint textPaint = new Paint();
                {
                    textPaint.setTextSize(Common.normalTextSize);
                    // The width is measured at Common.normalTextSize, the same pixel size given to
                    // the TextView, so the centring below holds. For example, with a screen 480
                    // wide and text 100 pixels wide, x = (480 − 100) / 2 = 190.
                    int titleWidth = ViewDraw.getTextWidth(AndroidText.bindPageTitle, textPaint);

                    ViewDraw.getTextHeight(AndroidText.bindPageTitle, textPaint);
                    TextView title1 = new TextView(this.context);
                    title1.setText(AndroidText.bindPageTitle);
                    title1.setTextColor(0xffffffff);
                    title1.setTextSize(0, Common.normalTextSize);
                    // centered horizontally
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,  (ViewDraw.screenWidth - titleWidth) / 2, ViewDraw.screenWidth * 58 / 320);
                    contentLayout.addView(title1, layoutParams);
                }
                TextView title = new TextView(this.context);
                title.setText(AndroidText.bindPageNote);
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.normalTextSize);
                title.setGravity(Gravity.LEFT);
                // The note has a fixed width of 300 units and free height, so long text wraps onto
                // more lines.
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 300 / 320, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 220 / 320);
                contentLayout.addView(title, layoutParams);

                title = new TextView(this.context);
                title.setText(AndroidText.bindInputLabel + ":");
                title.setTextColor(Color.rgb(45, 39, 15));
                title.setTextSize(0, Common.labelTextSize);
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 113 / 320);
                contentLayout.addView(title, layoutParams);

                // The static field is replaced each time page 2 is built. getPasswordText then
                // reads the new field, and the previous one is no longer referenced here.
                passwordField = new EditText(this.context);
                passwordField.setBackgroundResource(R.drawable.input_pw);
                passwordField.setTextSize(0, Common.normalTextSize);
                passwordField.setPadding(ViewDraw.screenWidth * 5 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 8 / 320, ViewDraw.screenWidth * 8 / 320);
                passwordField.setSingleLine();
                passwordField.setHint(AndroidText.bindInputHint);
                passwordField.setGravity(Gravity.LEFT);
                layoutParams = new LayoutParams(ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 35 / 320, ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 133 / 320);
                contentLayout.addView(passwordField, layoutParams);


                {
                    // Bind button on the right of the row at x 205, 68 units wide. Confirm is at
                    // 125 and unbind at 45, each 70 wide, all at y 173.
                    bindBackground = new StateListDrawable();
                    bindButton = new Button_MMO2(this.context);
                    textPaint.setTextSize(Common.buttonTextSize);
                    int textlength = ViewDraw.getTextWidth(Common.getString(R.string.BIND_MAIL_REQ), textPaint);
                    int textheight = ViewDraw.getTextHeight(Common.getString(R.string.BIND_MAIL_REQ), textPaint);
                    // The label is offset by half of (button width − text width) and by half of
                    // (button height + text height). At width 320, with text 40 wide and 12 high,
                    // that gives x = (68 − 40) / 2 = 14 and y = (32 + 12) / 2 = 22.
                    bindButton.setLabel((ViewDraw.screenWidth * 68 / 320 - textlength) / 2, (ViewDraw.screenWidth *32/320 + textheight) / 2,
                            Common.getString(R.string.BIND_MAIL_REQ),
                            0x00000002, Color.TRANSPARENT, 0x00FFFFFF,
                            Common.buttonTextSize, true);
                    bindButton.setOnClickListener(new BindClickListener(this));
                    bindBackground.addState(View.PRESSED_ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02_2));
                    bindBackground.addState(View.ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02));
                    bindButton.setBackgroundDrawable(bindBackground);
                    layoutParams = new LayoutParams(ViewDraw.screenWidth * 68 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 205 / 320, ViewDraw.screenWidth * 173 / 320);
                    contentLayout.addView(bindButton, layoutParams);


                    // 確認
                    confirmBackground = new StateListDrawable();
                    confirmButton = new Button_MMO2(this.context);
                    textPaint.setTextSize(Common.buttonTextSize);
                    // The same centring rule is used for the 70-unit-wide confirm button, measured
                    // with its own title.
                    textlength = ViewDraw.getTextWidth(AndroidText.confirmTitle, textPaint);
                    textheight = ViewDraw.getTextHeight(AndroidText.confirmTitle, textPaint);

                    confirmButton.setLabel((ViewDraw.screenWidth * 70 / 320 - textlength) / 2, (ViewDraw.screenWidth *32/320 + textheight) / 2,
                            AndroidText.confirmTitle,
                            0x00000002, Color.TRANSPARENT, 0x00FFFFFF,
                            Common.buttonTextSize, true);
                    confirmButton.setOnClickListener(new ConfirmClickListener3(this));
                    confirmBackground.addState(View.PRESSED_ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02_2));
                    confirmBackground.addState(View.ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02));
                    confirmButton.setBackgroundDrawable(confirmBackground);
                    layoutParams = new LayoutParams(ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 125 / 320, ViewDraw.screenWidth * 173 / 320);
                    contentLayout.addView(confirmButton, layoutParams);

                    // 解除
                    unbindBackground = new StateListDrawable();
                    unbindButton = new Button_MMO2(this.context);
                    textPaint.setTextSize(Common.buttonTextSize);
                    // The unbind label is measured and centred the same way as the other two.
                    textlength = ViewDraw.getTextWidth(Common.getString(R.string.UNBIND), textPaint);
                    textheight = ViewDraw.getTextHeight(Common.getString(R.string.UNBIND), textPaint);

                    unbindButton.setLabel((ViewDraw.screenWidth * 70 / 320 - textlength) / 2, (ViewDraw.screenWidth *32/320 + textheight) / 2,
                            Common.getString(R.string.UNBIND),
                            0x00000002, Color.TRANSPARENT, 0x00FFFFFF,
                            Common.buttonTextSize, true);
                    unbindButton.setOnClickListener(new UnbindClickListener(this));
                    unbindBackground.addState(View.PRESSED_ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02_2));
                    unbindBackground.addState(View.ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.button_02));
                    unbindButton.setBackgroundDrawable(unbindBackground);
                    layoutParams = new LayoutParams(ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 45 / 320, ViewDraw.screenWidth * 173 / 320);
                    contentLayout.addView(unbindButton, layoutParams);

                }


                break;
            }
            case 3: {
                // Without a password, the set-up page is built in raw pixels instead of
                // screen-scaled units. Text sizes such as 17 or 15 are passed as they are, and the
                // one-argument TextView.setTextSize reads its value in sp.
                if (!Common.isPasswordSet()) {
                    // Transparent view over the page that takes the clicks
                    ImageView blankArea = new ImageView(this.context);
                    // This view covers everything below y 48. It is added first, so every later
                    // view on this page draws above it and receives touches in its own area first.
                    layoutParams = new LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight - 48, 0, 48);
                    contentLayout.addView(blankArea, layoutParams);
                    blankArea.setOnClickListener(new BackgroundClickListener(this));

                    ImageView contentKeyBG = new ImageView(this.context);
                    contentKeyBG.setBackgroundResource(R.drawable.bg_key);

                    // The background is a fixed 320 by 139 pixels at y 58 and does not scale with
                    // the screen width.
                    layoutParams = new LayoutParams(320, 139, 0, 58);
                    contentLayout.addView(contentKeyBG, layoutParams);

                    ImageView infoBG = new ImageView(this.context);
                    infoBG.setBackgroundResource(R.drawable.bar_notice_1);
                    layoutParams = new LayoutParams(308, 98, 6, 280);
                    contentLayout.addView(infoBG, layoutParams);

                    // info icon
                    ImageView iconInfo = new ImageView(this.context);
                    iconInfo.setBackgroundResource(R.drawable.but_i_2);
                    layoutParams = new LayoutParams(36, 36, 20, 290);
                    contentLayout.addView(iconInfo, layoutParams);

                    // 標題字
                    BorderTextView title = new BorderTextView(this.context, 0x00000003, 0x00000000, 0x00F1CF22);
                    title.setBorderText(AndroidText.passwordPageTitle);
                    title.setBorderTextSize(17);
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 88, 60);
                    contentLayout.addView(title, layoutParams);

                    // 內容
                    title = new BorderTextView(this.context,
                            0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                    title.setBorderText(AndroidText.passwordPageIntro);
                    title.setBorderTextSize(15);
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 24, 99);
                    contentLayout.addView(title, layoutParams);

                    title = new BorderTextView(this.context,
                            0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                    title.setBorderText(AndroidText.passwordInputLabel);
                    title.setBorderTextSize(15);
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 24, 131);
                    contentLayout.addView(title, layoutParams);

                    title = new BorderTextView(this.context,
                            0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
                    title.setBorderText(AndroidText.passwordRepeatLabel);
                    title.setBorderTextSize(15);
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 24, 168);
                    contentLayout.addView(title, layoutParams);

                    //密码输入
                    InputFilter[] contentFilter = new InputFilter[1];
                    // Caps each entry at 10 characters. The same array goes to both fields, which
                    // works because a LengthFilter holds only its maximum length.
                    contentFilter[0] = new InputFilter.LengthFilter(10);

                    firstInput = new EditText_MMO2(this.context);
                    firstInput.setBackgroundColor(Color.TRANSPARENT);
                    firstInput.setPadding(2, 2, 2, 2);
                    firstInput.setSingleLine();
                    // Each field gets its own PasswordTransformationMethod, so typed characters
                    // are shown masked.
                    firstInput.setTransformationMethod(new PasswordTransformationMethod());
                    firstInput.setFilters(contentFilter); //过滤器
                    layoutParams = new LayoutParams(118, 25, 142, 127);
                    contentLayout.addView(firstInput, layoutParams);


                    secondInput = new EditText_MMO2(this.context);
                    secondInput.setBackgroundColor(Color.TRANSPARENT);
                    secondInput.setPadding(2, 2, 2, 2);
                    secondInput.setSingleLine();
                    secondInput.setTransformationMethod(new PasswordTransformationMethod());
                    secondInput.setFilters(contentFilter);
                    layoutParams = new LayoutParams(118, 25, 142, 162);
                    contentLayout.addView(secondInput, layoutParams);


                    //  错误数字指示图片
                    wrongNumIcon = new ImageView(this.context);
                    // Placed beside the second entry at x 268, y 168. INVISIBLE keeps its space in
                    // the layout while it is hidden.
                    wrongNumIcon.setBackgroundResource(R.drawable.wrong_num);
                    layoutParams = new LayoutParams(21, 18, 268,168);
                    contentLayout.addView(wrongNumIcon, layoutParams);
                    wrongNumIcon.setVisibility(View.INVISIBLE);

                    // 确认鍵
                    ImageView confirm = new ImageView(this.context);
                    // Inside this block, confirmButton is the local StateListDrawable declared on
                    // the next line, not the Button_MMO2 field.
                    confirm.setOnClickListener(new PasswordConfirmClickListener(this));
                    StateListDrawable confirmButton = new StateListDrawable();
                    confirmButton.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
                            .getDrawable(R.drawable.but_22_2));
                    confirmButton.addState(View.ENABLED_STATE_SET, getResources()
                            .getDrawable(R.drawable.but_2w_1));

                    confirm.setBackgroundDrawable(confirmButton);
                    layoutParams = new LayoutParams(74, 32, 135, 200);
                    contentLayout.addView(confirm, layoutParams);

                    TextView confirmLabel = new TextView(this.context);
                    confirmLabel.setText(AndroidText.passwordConfirmLabel);
                    confirmLabel.setTextColor(0xff000000);
                    confirmLabel.setTextSize(15);
                    confirmLabel.setGravity(Gravity.CENTER);
                    // The label uses exactly the same rectangle as the button (74 by 32 at 135,
                    // 200). It is added after the button, so its centred text draws on top of the
                    // button image.
                    layoutParams = new LayoutParams(74, 32, 135, 200);
                    contentLayout.addView(confirmLabel, layoutParams);


                    TextView content1 = new TextView(this.context);
                    // Html.fromHtml turns the markup in the note text into styled text before it
                    // is shown.
                    content1.setText(Html.fromHtml(AndroidText.passwordPageNote));
                    content1.setTextColor(0xff391D11);
                    content1.setTextSize(14);
                    content1.setGravity(Gravity.LEFT);
                    layoutParams = new LayoutParams(250, 88, 62, 300);
                    contentLayout.addView(content1, layoutParams);

                    break;
                }

                // A password exists but the sub-password flag is off: the main view shows its
                // message table and the content area stays empty after the clear above.
                if (!Common.subPasswordEnabled) {
                    MainActivity.mainView.showMessageTable();
                    break;
                }

                // With a password set and the flag on, the page is the sound switch page.
                buildSoundPage();
                break;
            }

            case 4: {
                // The request is sent first, then the next screen is set to 58. The content area
                // is left empty.
                World.sendUrl(World.buildRequest58());
                MainView.setNextScreen((short) 58);
            }
            break;

            default:
                break;


        }
    }

    @Override
    public final void release() {
        // Drops this view's references to its child views. After this, setSeekProgress does
        // nothing and getPasswordText returns "".
        layoutParams = null;
        optionIcons = null;
        extraIcons = null;
        soundOnIcon = null;
        soundOffIcon = null;
        soundSeekBar = null;

        tabBar = null;

        firstInput = null;
        secondInput = null;

        bindButton = null;
        confirmButton = null;
        // passwordField is static, so clearing it also affects getPasswordText for every caller.
        passwordField = null;

    }

    /**
     * Moves the tab 1 volume bar from outside this class. It does nothing if that page has never
     * been built or if release has run.
     */
    public final void setSeekProgress(int progress) {

        if (soundSeekBar != null) {
            soundSeekBar.setProgress(progress);
        }

    }

    /**
     * Left empty: showing this screen needs no extra work here.
     */
    @Override
    public final void onShow() {

    }

    /**
     * Left empty: hiding this screen needs no extra work here.
     */
    @Override
    public final void onHide() {

    }

    /**
     * Public, so it may be called apart from showTab. That is why it clears contentLayout itself.
     * Like the tab 3 set-up page, it uses raw pixel coordinates.
     */
    public final void buildSoundPage() {

        // Clean out the content Layout
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }

        // 1-1
        ImageView contentbg1 = new ImageView(this.context);
        contentbg1.setBackgroundResource(R.drawable.contentbg1);
        layoutParams = new LayoutParams(307, 5, 6, 60);
        contentLayout.addView(contentbg1, layoutParams);

        // 1-2
        ImageView contentbg3 = new ImageView(this.context);
        contentbg3.setBackgroundResource(R.drawable.contentbg3);
        layoutParams = new LayoutParams(307, 5, 6, 125);
        contentLayout.addView(contentbg3, layoutParams);

        // 1-3
        ImageView contentbg2 = new ImageView(this.context);
        contentbg2.setBackgroundResource(R.drawable.contentbg2);
        // The single panel has its top strip at y 60 and its body from 65 with height 60, ending
        // at 125 where the bottom strip sits.
        layoutParams = new LayoutParams(307, 60, 6, 65);
        contentLayout.addView(contentbg2, layoutParams);


        BorderTextView passwordTitle = null;

        passwordTitle = new BorderTextView(this.context,
                0x00000003, Color.TRANSPARENT, 0x00F1CF22);
        passwordTitle.setBorderText(AndroidText.soundPageTitle);
        passwordTitle.setBorderTextSize(17);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 20, 55);
        contentLayout.addView(passwordTitle, layoutParams);


        passwordTitle = new BorderTextView(this.context,
                0x00000003, Color.TRANSPARENT, 0x00FFFFFF);
        passwordTitle.setBorderText(AndroidText.soundSwitchTitle);
        passwordTitle.setBorderTextSize(15);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 20, 87);
        contentLayout.addView(passwordTitle, layoutParams);

        // The one-argument setTextSize reads 14 as sp, unlike the pixel sizes used on the scaled
        // pages.
        TextView note = new TextView(this.context);
        note.setText(AndroidText.toggleLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(14);// 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 184, 87);
        contentLayout.addView(note, layoutParams);

        note = new TextView(this.context);
        note.setText(AndroidText.rightChoiceLabel);
        note.setTextColor(Color.rgb(45, 39, 15));
        note.setTextSize(14);// 字型大小
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 264, 87);
        contentLayout.addView(note, layoutParams);

        // CHOICE BUTTON
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));
        // A new two-button array is made on every build. toggleLabel at x 184 sits beside index 0
        // at x 155, and rightChoiceLabel at 264 sits beside index 1 at 237.
        soundChoices = new ImageView[2];
        soundChoices[0] = new ImageView(this.context);
        soundChoices[0].setImageDrawable(stateList);
        soundChoices[0].setOnClickListener(new SoundChoice0ClickListener(this));

        layoutParams = new LayoutParams(26, 26, 155, 83);
        contentLayout.addView(soundChoices[0], layoutParams);

        // choices #1
        stateList = new StateListDrawable();
        stateList.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_1));
        stateList.addState(View.ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.choice_s_2));

        soundChoices[1] = new ImageView(this.context);
        soundChoices[1].setImageDrawable(stateList);
        soundChoices[1].setOnClickListener(new SoundChoice1ClickListener(this));

        layoutParams = new LayoutParams(26, 26, 237, 83);
        contentLayout.addView(soundChoices[1], layoutParams);


        // Selects index 0 when Common.isSoundOn() returns true and index 1 otherwise. The state is
        // read only when the page is built.
        if (Common.isSoundOn()) {
            Common.selectChoice(0, soundChoices);
        } else {
            Common.selectChoice(1, soundChoices);
        }
    }

}
