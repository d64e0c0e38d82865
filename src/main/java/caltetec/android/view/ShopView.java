/*
 * Builds a shop screen from absolutely placed Android views, scaling each coordinate from a
 * 320-unit-wide design by ViewDraw.screenWidth and picking backdrop, tabs and content from the
 * inherited viewType. The constructor draws the header, balance bar, tabs and close button, then
 * fills mainLayout with pay buttons (setupPayButtons, then showOptions) or an item grid
 * (showItemGrid, buildItemGrid); buildBagGrid and showItemInfo serve selling. Click handlers read
 * the view ids set here and the shared fields selectedIndex, selectedSlot and buyQuantity.
 * Purchases, sales and exchanges go through MessageView dialogs that answer in onChildEvent, keyed
 * by dialog viewType, with the static currentInstance as their callback.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.CurrencyDisplay;
import caltetec.android.main.FastPay;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * A ViewCallback so that MessageView dialogs opened here can report their answer back through
 * onChildEvent; the layout kind comes from the viewType field inherited from MMO2LayOut and set by
 * the constructor's action argument.
 */
public class ShopView extends MMO2LayOut implements ViewCallback {
    /**
     * Nine tab titles used when viewType is 44; index 0 is the pay tab, and the tab index doubles
     * as the array index, so the order of entries decides which tab starts the pay screen.
     */
    public static final String[] mainTabTitles;
    /**
     * Six category tab titles used when viewType is 244.
     */
    public static final String[] vipTabTitles;
    static {
        // Filled once when the class is initialised, so the Common and AndroidText strings it
        // reads must already hold their values by the time ShopView is first used; later changes
        // to those strings do not reach this array.
        String[] sTabs = new String[9];
        sTabs[0] = Common.getString(R.string.PAY);
        sTabs[1] = AndroidText.mainShopSecondTab;
        sTabs[2] = AndroidText.mainShopThirdTab;
        sTabs[3] = AndroidText.firstCategoryTab;
        sTabs[4] = AndroidText.secondCategoryTab;
        sTabs[5] = AndroidText.thirdCategoryTab;
        sTabs[6] = AndroidText.fourthCategoryTab;
        sTabs[7] = AndroidText.fifthCategoryTab;
        sTabs[8] = AndroidText.sixthCategoryTab;
        mainTabTitles = sTabs;
    }
    static {
        vipTabTitles = new String[]{
            AndroidText.firstCategoryTab, AndroidText.secondCategoryTab, AndroidText.thirdCategoryTab,
            AndroidText.fourthCategoryTab, AndroidText.fifthCategoryTab, AndroidText.sixthCategoryTab};
    }
    /**
     * Two tab titles shared by the remaining tabbed layouts, viewType 41 and 153.
     */
    public static final String[] farmTabTitles;
    static {
        farmTabTitles = new String[]{
            AndroidText.buyText, AndroidText.secondFarmTab};
    }
    /**
     * Replaced by every constructor, so it always points to the most recently built ShopView;
     * confirmPurchase and the sell dialogs register this instance, not necessarily the view they
     * were opened from, as the dialog callback.
     */
    public static ShopView currentInstance;

    /**
     * Passed as the all flag to sellItem when dialog 532 or 533 is confirmed: true sells the whole
     * stack, false a single unit. Starts false.
     */
    public Boolean sellConfirmed = Boolean.valueOf(false);
    Context context;
    /**
     * Vector of Item shown in the grid; cell a has view id 1000 + a and selectedIndex indexes into
     * it. A null vector leaves the grid empty and makes the purchase reply stop early.
     */
    public Vector items;
    /**
     * Index into items of the entry being shown or bought; it is read again when the dialog 55
     * reply arrives, so it must not change between confirmPurchase and that reply.
     */
    int selectedIndex;
    /**
     * Codes of the rows showOptions actually draws, in row order, so the row with view id a has
     * code optionCodes[a]; rows for codes 106 and 124 and dropped texts are not included.
     */
    Integer[] optionCodes;
    /**
     * Reassigned to a new object before each addView, so every child keeps its own position; its
     * value after a call is just the last params used.
     */
    private AbsoluteLayout.LayoutParams layoutParams = null;
    String title = "";
    /**
     * Amount typed into exchange dialog 245, 246 or 247, kept until the matching confirmation
     * dialog 248, 249 or 250 is confirmed, then reset to 0; a cancelled confirmation leaves the
     * old value in place.
     */
    int exchangeAmount;
    /**
     * Holds the clickable cells of whichever list was built last: grid cells from buildItemGrid
     * (ids 1000 + index) or option rows from showOptions (ids 0, 1, 2 ...).
     */
    public ImageView[] itemViews;
    /**
     * Quantity box created by showSelectedItemDetail; stays null for equipment, pets and
     * selectedItemId 53.
     */
    EditText quantityInput;
    Button payButton1;
    Button payButton2;
    /**
     * Thirty bag slot icons from buildBagGrid, indexed by slot 0 to 29; empty bag positions leave
     * null entries.
     */
    public ImageView[] bagSlotViews;
    int pendingIndex = -1;
    int pageOffset = 0;
    TextView welcomeText;
    TextView farmTotalText;
    TextView farmMoneyText;
    TextView balanceText1;
    TextView balanceText2;
    TextView balanceText3;
    TextView copperTotalText;
    TextView silverTotalText;
    TextView goldTotalText;

    public ImageView tabArrowButton = null;
    public StateListDrawable leftArrowDrawable;
    StateListDrawable rightArrowDrawable;
    /**
     * Created only for viewType 44, 41, 153 and 244; null for every other layout.
     */
    public Tab_MMO2 tabBar;
    /**
     * Panel for the coin buttons, created by setupPayButtons and filled by showOptions; null until
     * setupPayButtons has run.
     */
    AbsoluteLayout freeCoinLayout = null;
    /**
     * Bag slot 0 to 29 chosen in the bag grid; every bag lookup adds 20, so slot 0 is bag position
     * 20 and slot 29 is position 49. -1 means none.
     */
    public int selectedSlot = -1;
    /**
     * Tab shown as current after the constructor's mapping, compared by the tab listener with the
     * tab tapped.
     */
    int selectedTab = 0;
    /**
     * Inner panel of the list scroll view; recreated by showItemGrid and setupPayButtons and
     * required by buildItemGrid and showOptions, which add to it without checking for null.
     */
    AbsoluteLayout itemListLayout = null;
    /**
     * Panel for item details; showItemGrid and buildBagGrid create it, and showItemInfo,
     * showSelectedItemDetail and sellItem call methods on it without a null check, so one of the
     * two builders must run first.
     */
    public AbsoluteLayout detailLayout = null;
    /**
     * Full-screen container added behind the balance bar, tab bar and close button, so everything
     * placed in it draws under those controls.
     */
    public AbsoluteLayout mainLayout = null;
    public boolean loaded = false;
    /**
     * Units to buy; multiplies every price in the confirm text, the detail totals and the balance
     * checks, and is narrowed to a byte when the purchase is sent.
     */
    int buyQuantity = 1;
    /**
     * One handler shared by many views, which it tells apart by id: 5000 close, 5001 tab arrow,
     * 5002 to 5004 sell buttons, 5005 buy, 1000 + index grid cells.
     */
    ShopClickHandler clickHandler = new ShopClickHandler(this);

    /**
     * Adds children in drawing order, since later children draw over earlier ones: title bar,
     * backdrop, welcome text, badge, mainLayout, balance bar, tabs or title, close button, and
     * last the initial content inside mainLayout.
     */
    public ShopView(Context context, short action, Vector vectItems, String title) {
        super(context, action);
        // Published before any child is built, so dialogs opened from this point report to this
        // instance.
        currentInstance = this;
        this.context = context;
        this.items = vectItems;
        this.title = title;
        this.setBackgroundColor(Color.rgb(52, 35, 80));

        ImageView titleView = new ImageView(this.context);
        titleView.setBackgroundResource(R.drawable.bg_bar);
        // Each size and position is n * screenWidth / 320 in integer arithmetic: on a
        // 480-pixel-wide screen the 48-unit bar height gives 48 * 480 / 320 = 72 pixels.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
                48 * ViewDraw.screenWidth / 320, 0, 0);
        this.addView(titleView, layoutParams);
        titleView.setOnClickListener(new TitleBarClickListener(this));

        // the welcome line sits at a different place on each backdrop
        int welcomeY;
        int welcomeX;
        // Layouts 44 and 244 share the 185-unit bg_25_top backdrop with the welcome text at (95,
        // 97); every other layout uses the 180-unit bg_26_3_top backdrop with the text at (55,
        // 135).
        if (viewType == 44 || viewType == 244) {
            ImageView bgView = new ImageView(this.context);
            bgView.setBackgroundResource(R.drawable.bg_25_top);
            layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                    185 * ViewDraw.screenWidth / 320, 0, 48 * ViewDraw.screenWidth / 320);
            this.addView(bgView, layoutParams);
            welcomeY = 97;
            welcomeX = 95;
        } else {
            ImageView bgView = new ImageView(this.context);
            bgView.setBackgroundResource(R.drawable.bg_26_3_top);
            layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                    180 * ViewDraw.screenWidth / 320, 0, 48 * ViewDraw.screenWidth / 320);
            this.addView(bgView, layoutParams);
            welcomeY = 135;
            welcomeX = 55;
        }

        this.welcomeText = new TextView(this.context);
        welcomeText.setTextColor(Color.GRAY);
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.largeTextSize);
        welcomeText.getPaint().setFakeBoldText(true);
        // title1 stays empty except for viewType 244, where SHOP_WELCOME1 is put into the
        // SHOP_WELCOME format.
        String title1 = "";
        if (viewType == 244) {
            title1 = Common.getString(R.string.SHOP_WELCOME1);
        }
        String welcome = Common.formatString(R.string.SHOP_WELCOME, new Object[]{title1});
        welcomeText.setText(welcome);
        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, welcomeX * ViewDraw.screenWidth / 320,
                welcomeY * ViewDraw.screenWidth / 320);
        this.addView(welcomeText, layoutParams);

        // Badge image at (273, 19), drawn only for viewType 244, on top of the title bar.
        if (viewType == 244) {
            ImageView bgView = new ImageView(this.context);
            bgView.setBackgroundResource(R.drawable.shop_vip);
            layoutParams = new AbsoluteLayout.LayoutParams(47 * ViewDraw.screenWidth / 320,
                    26 * ViewDraw.screenWidth / 320,
                    273 * ViewDraw.screenWidth / 320, 19 * ViewDraw.screenWidth / 320);
            this.addView(bgView, layoutParams);
        }

        // setupPayButtons and showMenuButtons clear this container before refilling it;
        // showItemGrid and buildBagGrid only add to it.
        mainLayout = new AbsoluteLayout(this.context);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
        this.addView(mainLayout, layoutParams);
        // Layout 153 shows one luckPoints figure in the bottom bar and leaves balanceText1 to
        // balanceText3 null; the others show three balances and leave farmMoneyText null. Every
        // later refresh checks viewType 153 first, so it only touches the fields that were built.
        if (viewType == 153) {
            ImageView bgView = new ImageView(this.context);
            bgView.setBackgroundResource(R.drawable.bar_money);
            layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                    23 * ViewDraw.screenWidth / 320, 0,
                    ViewDraw.screenHeight - 27 * ViewDraw.screenWidth / 320);
            this.addView(bgView, layoutParams);
            TextView gameText = new TextView(this.context);
            gameText.setBackgroundResource(R.drawable.bar_farmpt);
            gameText.setTextColor(Color.rgb(0x30, 0x19, 0x19));
            gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
            gameText.setGravity(Gravity.LEFT);
            gameText.getPaint().setFakeBoldText(true);
            // The six leading spaces push the label to the right inside the bar_farmpt background;
            // farmMoneyText is then drawn as a separate text over the same bar.
            gameText.setText("      " + AndroidText.farmPointsText + ":");
            layoutParams = new AbsoluteLayout.LayoutParams(
                    310 * ViewDraw.screenWidth / 320, 23 * ViewDraw.screenWidth / 320,
                    5 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenHeight - 27 * ViewDraw.screenWidth / 320);
            this.addView(gameText, layoutParams);
            farmMoneyText = new TextView(this.context);
            farmMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            farmMoneyText.setTextColor(Color.WHITE);
            farmMoneyText.setGravity(Gravity.CENTER);
            // Shows the balance as read now; it changes only when onChildEvent or sellItem writes
            // the field again.
            String farmMoneyStr = "" + World.player.luckPoints;
            farmMoneyText.setText(farmMoneyStr);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    250 * ViewDraw.screenWidth / 320, 23 * ViewDraw.screenWidth / 320,
                    60 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenHeight - 25 * ViewDraw.screenWidth / 320);
            this.addView(farmMoneyText, layoutParams);
        } else {
            ImageView moneyBarView = new ImageView(this.context);
            moneyBarView.setBackgroundResource(R.drawable.bar_money);
            layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                    26 * ViewDraw.screenWidth / 320, 0,
                    ViewDraw.screenHeight - 26 * ViewDraw.screenWidth / 320);
            this.addView(moneyBarView, layoutParams);
            balanceText1 = new TextView(this.context);
            balanceText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            balanceText1.setTextColor(Color.WHITE);
            balanceText1.setGravity(Gravity.CENTER);
            String money1Text = "" + World.player.strengthPoints;
            // Above 1,000,000 the balance is shown in thousands with integer division, so
            // 2,345,678 becomes "2345k"; exactly 1,000,000 is still shown in full.
            if (World.player.strengthPoints > 1000000) {
                money1Text = (World.player.strengthPoints / 1000) + "k";
            }
            balanceText1.setText(money1Text);
            // The three texts sit at x 20, 120 and 225, each 71 units wide, showing
            // strengthPoints, agilityPoints and intellectPoints; onChildEvent checks these same
            // fields against copper, silver and gold prices.
            layoutParams = new AbsoluteLayout.LayoutParams(
                    71 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320,
                    20 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenHeight - 21 * ViewDraw.screenWidth / 320);
            this.addView(balanceText1, layoutParams);
            balanceText2 = new TextView(this.context);
            balanceText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            balanceText2.setTextColor(Color.WHITE);
            balanceText2.setGravity(Gravity.CENTER);
            String money2Text = "" + World.player.agilityPoints;
            if (World.player.agilityPoints > 1000000) {
                money2Text = (World.player.agilityPoints / 1000) + "k";
            }
            balanceText2.setText(money2Text);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    71 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320,
                    120 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenHeight - 21 * ViewDraw.screenWidth / 320);
            this.addView(balanceText2, layoutParams);

            balanceText3 = new TextView(this.context);
            balanceText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            balanceText3.setTextColor(Color.WHITE);
            balanceText3.setGravity(Gravity.CENTER);
            String money3Text = "" + World.player.intellectPoints;
            if (World.player.intellectPoints > 1000000) {
                money3Text = (World.player.intellectPoints / 1000) + "k";
            }
            balanceText3.setText(money3Text);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    71 * ViewDraw.screenWidth / 320, 17 * ViewDraw.screenWidth / 320,
                    225 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenHeight - 21 * ViewDraw.screenWidth / 320);
            this.addView(balanceText3, layoutParams);
        }
        // Only these four layouts get a tab bar; any other viewType gets a centred title made from
        // the title argument instead.
        if (viewType == 44 || viewType == 41 || viewType == 153 || viewType == 244) {
            tabBar = new Tab_MMO2(this.context);
            if (viewType == 44) {
                tabBar.setTabTitles(mainTabTitles);
                // Layout 44 starts on the tab given by mainView.playerLevel and 244 on
                // mainView.statusMode; the other two keep tab 0.
                selectedTab = MainActivity.mainView.playerLevel;
            } else if (viewType == 244) {
                tabBar.setTabTitles(vipTabTitles);
                selectedTab = MainActivity.mainView.statusMode;
            } else {
                tabBar.setTabTitles(farmTabTitles);
            }

            // Tab values above 1 are shown one tab lower: 0 and 1 map to themselves, 2 to 1, and 3
            // to 2. Values 1 and 2 therefore highlight the same tab.
            // selectedTab then holds the tab shown, which the tab listener compares with the tab tapped.
            if (selectedTab > 1)
                tabBar.setCurrentTab(--selectedTab);
            else
                tabBar.setCurrentTab(selectedTab);

            layoutParams = new AbsoluteLayout.LayoutParams(
                    184 * ViewDraw.screenWidth / 320, 37 * ViewDraw.screenWidth / 320,
                    44 * ViewDraw.screenWidth / 320,
                    9 * ViewDraw.screenWidth / 320);
            this.addView(tabBar, layoutParams);
            // Registered after the starting tab is set, so that initial setCurrentTab call is made
            // before the listener is attached.
            tabBar.setOnTabChangedListener(new ShopTabChangeListener(this));

            // The arrow button exists only for 44 and 244; both arrow drawables are kept in
            // fields, but only the right arrow is applied here.
            if (viewType == 44 || viewType == 244) {
                tabArrowButton = new ImageView(this.context);
                rightArrowDrawable = new StateListDrawable();
                leftArrowDrawable = new StateListDrawable();
                rightArrowDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
                rightArrowDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));

                leftArrowDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
                leftArrowDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
                tabArrowButton.setBackgroundDrawable(rightArrowDrawable);
                // Id 5001 is how clickHandler recognises the arrow.
                tabArrowButton.setId(5001);
                tabArrowButton.setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        38 * ViewDraw.screenWidth / 320, 33 * ViewDraw.screenWidth / 320,
                        235 * ViewDraw.screenWidth / 320,
                        6 * ViewDraw.screenWidth / 320);
                this.addView(tabArrowButton, layoutParams);
            }
        } else {
            // The title is centred by measuring it with a Paint at titleTextSize: with centerX 160
            // and a 90-pixel-wide title, x = 160 - 45 = 115.
            Paint paint = new Paint();
            paint.setTextSize(Common.titleTextSize);

            BorderTextView titleText = new BorderTextView(this.context, 4,
                    0x000000, 0xffffff);
            titleText.setBorderTextSize(Common.titleTextSize);
            titleText.setBorderText(this.title);
            int titleLen = ViewDraw.getTextWidth(this.title, paint);
            layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 300 / 320,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    ViewDraw.centerX - titleLen / 2, 13 * ViewDraw.screenWidth / 320);
            this.addView(titleText, layoutParams);
        }

        // close button
        ImageView exitButton = new ImageView(this.context);
        // Pressed and idle images come from one StateListDrawable, so the button changes look
        // without any code on touch.
        StateListDrawable buttonDrawable = new StateListDrawable();
        buttonDrawable.addState(PRESSED_ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.but_8_2));
        buttonDrawable.addState(ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.but_8_1));
        exitButton.setBackgroundDrawable(buttonDrawable);
        // Id 5000 is how clickHandler recognises the close button.
        exitButton.setId(5000);
        exitButton.setOnClickListener(clickHandler);
        layoutParams = new AbsoluteLayout.LayoutParams(44 * ViewDraw.screenWidth / 320,
                44 * ViewDraw.screenWidth / 320,
                0, 3 * ViewDraw.screenWidth / 320);
        this.addView(exitButton, layoutParams);

        // Only layout 44 whose mapped tab is 0 opens on the pay screen; every other layout,
        // including 244 on tab 0, opens on the item grid built from items.
        if (viewType == 44 && selectedTab == 0) {
            // charge interface
            setupPayButtons();
        } else {
            showItemGrid();
        }
    }

    /**
     * Logs "androidop" followed by the code as an event with Common.eventTag; op 3 gives
     * "androidop3".
     */
    public static void sendShopOp(int op) {
        String sendData = "androidop" + op;
        MainActivity.eventLogger.logEvent(sendData, Common.eventTag);
    }

    /**
     * Needs view.items to be non-null with selectedIndex in range, since Vector.get throws
     * otherwise. It opens dialog 55 through uiHandler2 with message 27, and that dialog's answer
     * reaches currentInstance.onChildEvent.
     */
    static void confirmPurchase(ShopView view) {
        Common.playSound(1);
        Item item = (Item) view.items.get(view.selectedIndex);
        if (item != null) {
            // For layout 244, a player whose vipLevel and vipPoints are both zero or below gets a
            // notice instead of the dialog.
            if (view.viewType == 244 && World.player.vipLevel <= 0 && World.player.vipPoints <= 0) {
                MainView.createMessage(Common.getString(R.string.TIPS),
                        Common.getString(R.string.VIP_INFO_1) + Common.getString(R.string.VIP_INFO_3));
            } else {
                String buyWord;
                // When selectedItemId is 53 the buy word is left out of both the opening and the
                // closing confirm string.
                if (World.selectedItemId == 53) {
                    buyWord = "";
                } else {
                    buyWord = AndroidText.buyText;
                }
                // Totals are unit price times count, each shown in red and only when that unit
                // price is above 0: goldPrice 5 with count 3 shows "15" and the gold label. An
                // item with no positive price shows the cost prefix followed directly by the
                // closing text.
                int count = view.buyQuantity;
                StringBuffer buffer = new StringBuffer();
                buffer.append(Common.formatString(R.string.BUY_CONFIRM1, new Object[]{buyWord}));
                buffer.append(count);
                buffer.append(AndroidText.QUANTITY_UNIT);
                buffer.append(item.name);
                buffer.append(AndroidText.costPrefixText);
                if (item.goldPrice > 0) {
                    buffer.append(Common.colorText("" + item.goldPrice * count, "#ff0000"));
                    buffer.append(AndroidText.goldText);
                }
                if (item.silverPrice > 0) {
                    buffer.append(Common.colorText("" + item.silverPrice * count, "#ff0000"));
                    buffer.append(AndroidText.silverText);
                }
                if (item.copperPrice > 0) {
                    buffer.append(Common.colorText("" + item.copperPrice * count, "#ff0000"));
                    buffer.append(AndroidText.copperText);
                }
                if (item.farmPrice > 0) {
                    buffer.append(Common.colorText("" + count * item.farmPrice, "#ff0000"));
                    buffer.append(AndroidText.farmPointsText);
                }
                // The dialog keeps the item and the quantity; if createItemDialog returns null
                // nothing is shown and no purchase can follow.
                MessageView confirmView = MessageView.createItemDialog(MainView.context, (short) 55, AndroidText.confirmTitle,
                        buffer.append(Common.formatString(R.string.BUY_CONFIRM3, new Object[]{buyWord})).toString(),
                        item, view.buyQuantity);
                if (confirmView != null) {
                    confirmView.setCallback(currentInstance);
                    Message message = MainView.uiHandler2.obtainMessage(27, confirmView);
                    MainView.uiHandler2.sendMessage(message);
                }
            }
        }
    }

    /**
     * Lays out two cells per row inside itemListLayout, which must already exist: each cell is 150
     * by 55 units, left cells at x 6 and right cells at x 164, rows 60 apart from y 2. Index 3,
     * for example, ends at x 164, y 62.
     */
    private void buildItemGrid() {
        if (items != null) {
            itemViews = new ImageView[items.size()];
            int y = 2;
            int x = 6;
            for (int a = 0; a < items.size(); a++) {
                itemViews[a] = new ImageView(this.context);
                StateListDrawable buttonDrawable = new StateListDrawable();
                // Both branches use the same drawable, so every layout's cells look the same in
                // selected and enabled states.
                if (viewType == 153) {
                    buttonDrawable.addState(SELECTED_STATE_SET,
                            getResources().getDrawable(R.drawable.shop_item_bg));
                    buttonDrawable.addState(ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.shop_item_bg));
                } else {
                    buttonDrawable.addState(SELECTED_STATE_SET,
                            getResources().getDrawable(R.drawable.shop_item_bg));
                    buttonDrawable.addState(ENABLED_STATE_SET,
                            getResources().getDrawable(R.drawable.shop_item_bg));
                }
                itemViews[a].setBackgroundDrawable(buttonDrawable);
                // The id carries the index, so the click handler can get back to items by
                // subtracting 1000: the cell with id 1004 is items[4].
                itemViews[a].setId(1000 + a);
                itemViews[a].setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        150 * ViewDraw.screenWidth / 320, 55 * ViewDraw.screenWidth / 320,
                        x * ViewDraw.screenWidth / 320,
                        y * ViewDraw.screenWidth / 320);

                itemListLayout.addView(itemViews[a], layoutParams);

                Item item = (Item) items.get(a);
                // Icon is 32 units square, 5 units in from the cell's left edge and 18 units below
                // its top.
                int resId = Common.getIconResource(item.sortOrder, item.grade);
                ImageView itemImageView = new ImageView(this.context);
                itemImageView.setBackgroundResource(resId);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        32 * ViewDraw.screenWidth / 320, 32 * ViewDraw.screenWidth / 320,
                        (x + 5) * ViewDraw.screenWidth / 320, (y + 18)
                        * ViewDraw.screenWidth / 320);
                itemListLayout.addView(itemImageView, layoutParams);

                MarqueeTextView
                    blContent = new MarqueeTextView(this.context);
                blContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
                blContent.setTextColor(Color.WHITE);
                TextPaint paint = blContent.getPaint();
                paint.setFakeBoldText(true);

                String name = item.name;
                // In layout 42 the name gets "X" and the stock count, or a sold-out note when the
                // count is 0 or less; other layouts show the plain name.
                if (viewType == 42 && item.count > 0) {
                    name = name + "X" + (int) item.count;
                } else if (viewType == 42 && item.count <= 0) {
                    name = name + "(" + Common.getString(R.string.SELL_OUT) + ")";
                }
                blContent.setText(name);
                blContent.setSingleLine(true);
                blContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                blContent.setMarqueeRepeatLimit(-1);
                // centre the name inside the cell, but never left of it
                int contentX = Math.max(x + 75 - ((int) paint
                        .measureText(name) >> 1), x);
                layoutParams = new AbsoluteLayout.LayoutParams((150 - ((contentX - x) << 1))
                        * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        contentX * ViewDraw.screenWidth / 320, (y + 2)
                        * ViewDraw.screenWidth / 320);
                itemListLayout.addView(blContent, layoutParams);

                // Copper, silver and gold strips all use the same position at (x + 50, y + 20), so
                // an item with more than one positive price shows the strip added last, gold, on
                // top.
                if (item.copperPrice > 0) {
                    ImageView priceView = new ImageView(this.context);
                    priceView.setBackgroundResource(R.drawable.shop_item_price_bg);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            99 * ViewDraw.screenWidth / 320, 15 * ViewDraw.screenWidth / 320,
                            (x + 50) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceView, layoutParams);

                    ImageView moneyImage = new ImageView(this.context);
                    moneyImage.setBackgroundResource(R.drawable.icon_money_copper);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            15 * ViewDraw.screenWidth / 320, 11 * ViewDraw.screenWidth / 320,
                            (x + 51) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(moneyImage, layoutParams);

                    TextView priceText = new TextView(this.context);
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
                    priceText.setTextColor(Color.WHITE);
                    TextPaint textPaint = priceText.getPaint();
                    textPaint.setFakeBoldText(true);
                    priceText.setText("" + item.copperPrice);
                    // The price is right-aligned to 140 units into the cell: at x = 6 a
                    // 20-pixel-wide number starts at 126.
                    contentX = (x + 140 - (int) textPaint.measureText(""
                            + item.copperPrice));
                    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                            AbsoluteLayout.LayoutParams.WRAP_CONTENT, contentX * ViewDraw.screenWidth / 320, (y
                            + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceText, layoutParams);
                }

                if (item.silverPrice > 0) {
                    ImageView priceView = new ImageView(this.context);
                    priceView.setBackgroundResource(R.drawable.shop_item_price_bg);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            99 * ViewDraw.screenWidth / 320, 15 * ViewDraw.screenWidth / 320,
                            (x + 50) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceView, layoutParams);
                    ImageView moneyImage = new ImageView(this.context);
                    moneyImage.setBackgroundResource(R.drawable.icon_money_silver);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            15 * ViewDraw.screenWidth / 320, 11 * ViewDraw.screenWidth / 320,
                            (x + 51) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(moneyImage, layoutParams);
                    TextView priceText = new TextView(this.context);
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
                    priceText.setTextColor(Color.WHITE);
                    TextPaint textPaint = priceText.getPaint();
                    textPaint.setFakeBoldText(true);
                    priceText.setText("" + item.silverPrice);
                    contentX = (x + 140 - (int) textPaint.measureText(""
                            + item.silverPrice));
                    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                            AbsoluteLayout.LayoutParams.WRAP_CONTENT, contentX * ViewDraw.screenWidth / 320, (y
                            + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceText, layoutParams);
                }
                if (item.goldPrice > 0) {
                    ImageView priceView = new ImageView(this.context);
                    priceView.setBackgroundResource(R.drawable.shop_item_price_bg);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            99 * ViewDraw.screenWidth / 320, 15 * ViewDraw.screenWidth / 320,
                            (x + 50) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceView, layoutParams);
                    ImageView moneyImage = new ImageView(this.context);
                    moneyImage.setBackgroundResource(R.drawable.icon_money_gold);
                    layoutParams = new AbsoluteLayout.LayoutParams(
                            15 * ViewDraw.screenWidth / 320, 11 * ViewDraw.screenWidth / 320,
                            (x + 51) * ViewDraw.screenWidth / 320,
                            (y + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(moneyImage, layoutParams);
                    TextView priceText = new TextView(this.context);
                    priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
                    priceText.setTextColor(Color.WHITE);
                    TextPaint textPaint = priceText.getPaint();
                    textPaint.setFakeBoldText(true);
                    priceText.setText("" + item.goldPrice);
                    contentX = (x + 140 - (int) textPaint.measureText(""
                            + item.goldPrice));
                    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                            AbsoluteLayout.LayoutParams.WRAP_CONTENT, contentX * ViewDraw.screenWidth / 320, (y
                            + 20) * ViewDraw.screenWidth / 320);
                    itemListLayout.addView(priceText, layoutParams);
                }
                // two cells per row
                if (a % 2 == 1) {
                    y += 60;
                    x = 6;
                } else {
                    x += 158;
                }
            }
        }
    }

    /**
     * Clears mainLayout, which detaches any detailLayout or itemListLayout placed there even
     * though the fields still refer to them, then stacks three 74-unit bars at y 0, 74 and 148
     * inside a scroll view that starts at y 232 and is 220 units high.
     */
    public final void showMenuButtons() {
        if (mainLayout != null && mainLayout.getChildCount() > 0) {
            mainLayout.removeAllViews();
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 220 * ViewDraw.screenWidth / 320, 0,
                232 * ViewDraw.screenWidth / 320);
        mainLayout.addView(scrollView, layoutParams);
        // ---- inner panel
        AbsoluteLayout wrap = new AbsoluteLayout(context);
        scrollView.addView(wrap);

        // ====== first button

        ImageView option1Button = new ImageView(context);
        StateListDrawable addButtonDrawable = new StateListDrawable();

        // The first bar highlights in the pressed state; the second and third bars highlight in
        // the selected state.
        addButtonDrawable.addState(
                PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
                R.drawable.bg_shop_prodbar_4));
        addButtonDrawable.addState(
                ENABLED_STATE_SET, getResources().getDrawable(
                R.drawable.bg_shop_prodbar_3));
        option1Button.setBackgroundDrawable(addButtonDrawable);
        option1Button.setOnClickListener(new FirstMenuOptionListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                320 * ViewDraw.screenWidth / 320, 74 * ViewDraw.screenWidth / 320, 0,
                0 * ViewDraw.screenWidth / 320);
        wrap.addView(option1Button, layoutParams);

        // Each label sits 56 units in and 10 units below the top of its bar and is added after the
        // bar, so it draws over it.
        TextView option1Text = new TextView(context);
        option1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        option1Text.setTextColor(Color.WHITE);
        option1Text.getPaint().setFakeBoldText(true);
        option1Text.setText(AndroidText.firstMenuOption);
        layoutParams = new AbsoluteLayout.LayoutParams(
                226 * ViewDraw.screenWidth / 320, 42 * ViewDraw.screenWidth / 320,
                56 * ViewDraw.screenWidth / 320,
                10 * ViewDraw.screenWidth / 320);
        wrap.addView(option1Text, layoutParams);

        // ----- second button
        ImageView freeTreasureBoxesButton = new ImageView(context);
        addButtonDrawable = new StateListDrawable();

        addButtonDrawable.addState(
                SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.bg_shop_prodbar_4));
        addButtonDrawable.addState(
                ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.bg_shop_prodbar_3));
        freeTreasureBoxesButton.setBackgroundDrawable(addButtonDrawable);
        freeTreasureBoxesButton.setOnClickListener(new SecondMenuOptionListener(this));

        layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                74 * ViewDraw.screenWidth / 320, 0, 74 * ViewDraw.screenWidth / 320);
        wrap.addView(freeTreasureBoxesButton, layoutParams);

        TextView freeTreasureBoxesText = new TextView(context);
        freeTreasureBoxesText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Common.normalTextSize);
        freeTreasureBoxesText.setTextColor(Color.WHITE);
        freeTreasureBoxesText.getPaint().setFakeBoldText(true);
        freeTreasureBoxesText.setText(AndroidText.secondMenuOption);
        layoutParams = new AbsoluteLayout.LayoutParams(
                226 * ViewDraw.screenWidth / 320, 42 * ViewDraw.screenWidth / 320,
                56 * ViewDraw.screenWidth / 320,
                84 * ViewDraw.screenWidth / 320);
        wrap.addView(freeTreasureBoxesText, layoutParams);

        // ---- third button
        ImageView option2Button = new ImageView(context);
        StateListDrawable paymentTimesButtonDrawable = new StateListDrawable();

        paymentTimesButtonDrawable.addState(SELECTED_STATE_SET,
                getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
        paymentTimesButtonDrawable.addState(ENABLED_STATE_SET,
                getResources().getDrawable(R.drawable.bg_shop_prodbar_3));

        option2Button.setBackgroundDrawable(paymentTimesButtonDrawable);
        option2Button.setOnClickListener(new ThirdMenuOptionListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                320 * ViewDraw.screenWidth / 320, 74 * ViewDraw.screenWidth / 320, 0,
                148 * ViewDraw.screenWidth / 320);
        wrap.addView(option2Button, layoutParams);
        TextView option2Text = new TextView(context);
        option2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        option2Text.setTextColor(Color.WHITE);
        option2Text.getPaint().setFakeBoldText(true);
        option2Text.setText(AndroidText.thirdMenuOption);
        layoutParams = new AbsoluteLayout.LayoutParams(
                226 * ViewDraw.screenWidth / 320, 42 * ViewDraw.screenWidth / 320,
                56 * ViewDraw.screenWidth / 320,
                158 * ViewDraw.screenWidth / 320);
        wrap.addView(option2Text, layoutParams);
    }

    /**
     * These overrides do nothing; the screen is made of child views that draw and update
     * themselves.
     */
    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void update() {
    }

    @Override
    public final void draw(Canvas canvas, int width, int height, Paint paint) {
    }

    /**
     * Rebuilds detailLayout for a bag item: description, icon, the name with the count held at bag
     * position selectedSlot + 20, a price block and sell buttons. detailLayout must already exist,
     * so buildBagGrid has to run first.
     */
    public final void showItemInfo(Item item) {
        if (detailLayout.getChildCount() > 0) {
            detailLayout.removeAllViews();
        }
        ImageView bgView = new ImageView(context);
        bgView.setBackgroundResource(R.drawable.bg_26_2);
        layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                217 * ViewDraw.screenWidth / 320, 0, 0);
        detailLayout.addView(bgView, layoutParams);
        if (item != null) {
            // Slot to bag position is slot + 20: slot 0 reads position 20 and slot 29 reads
            // position 49.
            short selectedHotPart = (short) (this.selectedSlot + 20);
            short ownCount = World.player.bag.getItem(selectedHotPart).count;

            // The description goes through Common.toHtml and Html.fromHtml, so markup in it is
            // rendered rather than shown as text.
            String description = Common.toHtml(item.describe());

            ScrollView descriptionScroller = new ScrollView(context);
            descriptionScroller.setHorizontalScrollBarEnabled(false);
            descriptionScroller.setVerticalScrollBarEnabled(false);
            layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 165 * ViewDraw.screenWidth / 320,
                    130 * ViewDraw.screenWidth / 320, 15 * ViewDraw.screenWidth / 320,
                    52 * ViewDraw.screenWidth / 320);
            detailLayout.addView(descriptionScroller, layoutParams);

            TextView descTextView = new TextView(context);
            descTextView.setTextColor(Color.BLACK);
            descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);

            descTextView.setText(Html.fromHtml(description));

            descriptionScroller.addView(descTextView);

            int resId = Common.getIconResource(item.sortOrder, item.grade);
            ImageView itemImageView = new ImageView(context);
            itemImageView.setBackgroundResource(resId);

            layoutParams = new AbsoluteLayout.LayoutParams(
                    27 * ViewDraw.screenWidth / 320, 27 * ViewDraw.screenWidth / 320,
                    14 * ViewDraw.screenWidth / 320,
                    10 * ViewDraw.screenWidth / 320);

            detailLayout.addView(itemImageView, layoutParams);
            MarqueeTextView titleTextView = new MarqueeTextView(context);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
            titleTextView.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setText(item.name + "X" + (int) ownCount);
            titleTextView.setSingleLine(true);
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setMarqueeRepeatLimit(-1);

            layoutParams = new AbsoluteLayout.LayoutParams(
                    240 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    50 * ViewDraw.screenWidth / 320,
                    15 * ViewDraw.screenWidth / 320);
            detailLayout.addView(titleTextView, layoutParams);
            // Only layout 41 shows the item's sellPrice here; every other non-153 layout shows 0.
            // The silver and gold figures below are always "0".
            int limit = 0;
            if (item != null && viewType == 41) {
                limit = item.sellPrice;
            }
            // Layout 153 shows sellPrice only for food items and an empty figure otherwise,
            // labelled in farm points.
            if (viewType == 153) {
                TextView limitValue = new TextView(context);
                limitValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.mediumTextSize);
                limitValue.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                limitValue.getPaint().setFakeBoldText(true);
                String limitDesc;
                if (item.isFood()) {
                    limitDesc = "" + item.sellPrice;
                } else {
                    limitDesc = "";
                }
                limitValue.setText(limitDesc);
                limitValue.setSingleLine(true);
                limitValue.setGravity(Gravity.RIGHT);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        90 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        210 * ViewDraw.screenWidth / 320, 73 * ViewDraw.screenWidth / 320);
                detailLayout.addView(limitValue, layoutParams);

                TextView qt = new TextView(context);
                qt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
                qt.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                qt.setSingleLine(true);
                qt.getPaint().setFakeBoldText(true);
                qt.setText(AndroidText.farmPointsText);
                qt.setGravity(Gravity.LEFT);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        50 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        190 * ViewDraw.screenWidth / 320, 73 * ViewDraw.screenWidth / 320);
                detailLayout.addView(qt, layoutParams);
            } else {
                TextView copper = new TextView(context);
                copper.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
                copper.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                copper.getPaint().setFakeBoldText(true);
                copper.setText(AndroidText.copperText);
                copper.setGravity(Gravity.LEFT);
                // The size is set a second time with the same value, so the label keeps
                // normalTextSize either way.
                copper.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.normalTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        20 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        190 * ViewDraw.screenWidth / 320, 73 * ViewDraw.screenWidth / 320);
                detailLayout.addView(copper, layoutParams);
                TextView silver = new TextView(context);
                silver.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
                silver.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                silver.getPaint().setFakeBoldText(true);
                silver.setText(AndroidText.silverText);
                silver.setGravity(Gravity.LEFT);
                silver.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.normalTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        20 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        190 * ViewDraw.screenWidth / 320, 91 * ViewDraw.screenWidth / 320);
                detailLayout.addView(silver, layoutParams);

                TextView gold = new TextView(context);
                gold.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
                gold.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                gold.getPaint().setFakeBoldText(true);
                gold.setText(AndroidText.goldText);
                gold.setGravity(Gravity.LEFT);
                gold.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.normalTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        20 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        190 * ViewDraw.screenWidth / 320, 109 * ViewDraw.screenWidth / 320);
                detailLayout.addView(gold, layoutParams);

                TextView copperCount = new TextView(context);
                copperCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                copperCount.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                copperCount.getPaint().setFakeBoldText(true);
                copperCount.setText(String.valueOf(limit));
                copperCount.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        90 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        210 * ViewDraw.screenWidth / 320, 73 * ViewDraw.screenWidth / 320);
                detailLayout.addView(copperCount, layoutParams);

                TextView silverCount = new TextView(context);
                silverCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                silverCount.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                TextPaint textPaint = silverCount.getPaint();
                silverCount.setText("0");
                silverCount.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        90 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        210 * ViewDraw.screenWidth / 320, 91 * ViewDraw.screenWidth / 320);
                detailLayout.addView(silverCount, layoutParams);

                TextView goldCount = new TextView(context);
                goldCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                goldCount.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                textPaint = goldCount.getPaint();
                textPaint.setFakeBoldText(true);
                goldCount.setText("0");
                goldCount.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        90 * ViewDraw.screenWidth / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        210 * ViewDraw.screenWidth / 320, 109 * ViewDraw.screenWidth / 320);
                detailLayout.addView(goldCount, layoutParams);
            }

            // A count above 1 gives two buttons, ids 5002 and 5003, 140 and 75 units from the
            // right edge; a count of exactly 1 gives one button, id 5004, 100 units from the
            // right; a count of 0 or below gives no buttons.
            if (item.count > 1) {
                Button buyOneButton = new Button(context);
                StateListDrawable addButtonDrawable = new StateListDrawable();
                addButtonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_2));
                addButtonDrawable.addState(ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_1));
                buyOneButton.setBackgroundDrawable(addButtonDrawable);
                buyOneButton.setId(5002);
                buyOneButton.setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 140 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyOneButton, layoutParams);
                // The label is a plain TextView with no listener, laid over the button's exact
                // rectangle, so touches on it still reach the button underneath.
                TextView buyOneButtonText = new TextView(context);
                buyOneButtonText.setText(AndroidText.sellOneText);
                buyOneButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                buyOneButtonText.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                buyOneButtonText.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 140 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyOneButtonText, layoutParams);

                Button buyAllButton = new Button(context);
                addButtonDrawable = new StateListDrawable();
                addButtonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_2));
                addButtonDrawable.addState(ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_1));
                buyAllButton.setBackgroundDrawable(addButtonDrawable);
                buyAllButton.setId(5003);
                buyAllButton.setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 75 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyAllButton, layoutParams);
                TextView buyAllButtonText = new TextView(context);
                buyAllButtonText.setText(AndroidText.sellAllText);
                buyAllButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                buyAllButtonText.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                buyAllButtonText.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 75 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyAllButtonText, layoutParams);
            }
            if (item.count == 1) {
                Button buyOneButton = new Button(context);
                StateListDrawable addButtonDrawable = new StateListDrawable();
                addButtonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_2));
                addButtonDrawable.addState(ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_1));
                buyOneButton.setBackgroundDrawable(addButtonDrawable);
                buyOneButton.setId(5004);
                buyOneButton.setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 100 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyOneButton, layoutParams);
                TextView buyOneButtonText = new TextView(context);
                buyOneButtonText.setText(AndroidText.sellOneText);
                buyOneButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mediumTextSize);
                buyOneButtonText.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                buyOneButtonText.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        60 * ViewDraw.screenWidth / 320, 31 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                        - 100 * ViewDraw.screenWidth / 320, 167 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyOneButtonText, layoutParams);
            }
        }
    }

    /**
     * Runs when one of the dialogs opened by this class answers; msg 1 means confirmed. Each case
     * first posts the dialog to MainView.messageHandler with message 27, then acts only on a
     * confirmation.
     */
    @Override
    public final void onChildEvent(MMO2LayOut view, int msg) {
        Common.playSound(1);
        switch (view.viewType) {
            case 55: {
                MessageView mView = (MessageView) view;
                Message msl = MainView.messageHandler.obtainMessage(27, mView);
                MainView.messageHandler.sendMessage(msl);
                if (msg == 1) {
                    if (items == null)
                        break;
                    // Reads the item at the selectedIndex current when the reply arrives; a null
                    // items vector or a null entry ends the reply before the balance texts are
                    // refreshed.
                    Item buyItem = (Item) items.get(selectedIndex);
                    if (buyItem == null)
                        break;
                    // The paid-purchase mark is set as soon as the item has a gold or silver
                    // price, before the bag and balance checks, so a purchase stopped by those
                    // checks is still marked.
                    boolean tmpCoinsEnabled = (buyItem.goldPrice > 0 || buyItem.silverPrice > 0);
                    if (tmpCoinsEnabled)
                        Common.markPaidPurchase();
                    // buyQuantity narrowed to a byte: values up to 127 pass through, larger ones
                    // wrap. The quantity box accepts at most two characters, so values typed there
                    // stay at or below 99.
                    byte count = (byte) buyQuantity;
                    // An attachable item needs one free slot whatever the count; any other item
                    // needs one per unit, so buying 5 needs 5 free slots.
                    if (World.player.bag.countFreeBagSlots() < (buyItem.isAttachable() ? (byte) 1 : count)) {
                        MainView.createMessage(Common.getString(R.string.TIPS),
                                Common.getString(R.string.FULL_BAG));
                        break;
                    }
                    boolean hasGold = World.player.intellectPoints >= buyItem.goldPrice * count;
                    // Each currency is checked against its own balance: gold against
                    // intellectPoints, silver against agilityPoints, copper against
                    // strengthPoints. goldPrice 10 with count 3 needs intellectPoints of at least
                    // 30.
                    if (!(World.player.intellectPoints >= buyItem.goldPrice * count
                            && World.player.agilityPoints >= buyItem.silverPrice * count
                            && World.player.strengthPoints >= buyItem.copperPrice * count)) {
                        // not enough money: go to charging
                        int[] coins = { 1, 0 };
                        if (!hasGold) {
                            coins = new int[] { 0, 0 };
                        }
                        // Fast pay is set up only when FastPay.fastPayEnabled equals the string
                        // "true" and selectedItemId is at most 6. The silver block runs after the
                        // gold one and zeroes goldAmount, so an item priced in both ends up with
                        // only the silver amount.
                        if (FastPay.fastPayEnabled.equals("true") && World.selectedItemId <= 6) {
                            if (buyItem.goldPrice * count > 0) {
                                FastPay.goldAmount = buyItem.goldPrice * count;
                                FastPay.silverAmount = 0;
                                FastPay.unitPrice = buyItem.goldPrice;
                                FastPay.itemName = buyItem.name;
                                FastPay.quantity = buyQuantity;
                            }
                            if (buyItem.silverPrice * count > 0) {
                                FastPay.silverAmount = buyItem.silverPrice * count;
                                FastPay.goldAmount = 0;
                                FastPay.unitPrice = buyItem.silverPrice;
                                FastPay.itemName = buyItem.name;
                                FastPay.quantity = buyQuantity;
                            }
                            FastPay.chargeType = 0;
                            // Whether or not fast pay is set up, the branch ends in
                            // showNotEnoughMoney and nothing is bought now.
                            Control ctrl = Control.newType15((byte) 0x01,
                                    count,
                                    World.battleMode,
                                    (short) World.selectedItemId,
                                    (short) selectedIndex,
                                    World.player.modelId);
                            // the purchase is sent after the payment
                            if (FastPay.goldAmount != 0
                                    || FastPay.silverAmount != 0)
                                FastPay.buyControl = ctrl;
                        }
                        MainActivity.mainView.showNotEnoughMoney();
                        break;
                    }
                    // Layout 42 takes a separate route: a newType16 control is queued on
                    // spareQueue, request 0x07 is sent, then screen 15, the shop URL for
                    // selectedItemId, and screen 80 follow in that order. The farm check and the
                    // purchase message below are skipped.
                    if (this.viewType == 42) {
                        Control control = Control.newType16(count,
                                (byte) this.selectedIndex,
                                buyItem.category,
                                World.player.modelId,
                                World.selectedItemId);
                        Control.spareQueue.addElement(control);
                        World.sendServerRequest(false, (byte) 0x07);
                        MainView.setNextScreen(15);
                        World.sendUrl(World.buildShopUrl(World.selectedItemId));
                        MainView.setNextScreen(80);
                        break;
                    }
                    // The farm price check comes after the coin check, so layout 153 must pass
                    // both; luckPoints of 20 fail a farmPrice of 7 with count 3, which needs 21.
                    if (this.viewType == 153
                            && World.player.luckPoints < buyItem.farmPrice * count) {
                        MainView.createMessage(Common.getString(R.string.INFO),
                                Common.getString(R.string.NOT_ENOUGH_MONEY4));
                        break;
                    }
                    // The same control is executed, then added to Control.spareQueue before
                    // sendServerRequest(true, 6); waitingForReply is set right after execute.
                    Control ctrl = Control.newType15((byte) 0x01, count,
                            World.battleMode, (short) World.selectedItemId, (short) this.selectedIndex,
                            World.player.modelId);
                    ctrl.execute();
                    World.waitingForReply = true;
                    String paidInfo;
                    // Layout 153 reports FREE or the farm total; other layouts report FREE only
                    // when all three unit prices are 0, and otherwise a new line plus the totals
                    // formatted by Common.formatCost.
                    if (this.viewType == 153) {
                        if (buyItem.farmPrice <= 0)
                            paidInfo = Common.getString(R.string.FREE);
                        else
                            paidInfo = Common.getString(R.string.PAY_FOR) + Common.getString(R.string.MONEY4)
                                    + buyItem.farmPrice * count;
                    } else if (buyItem.goldPrice <= 0 && buyItem.silverPrice <= 0
                            && buyItem.copperPrice <= 0) {
                        paidInfo = Common.getString(R.string.FREE);
                    } else {
                        paidInfo = "\n" + Common.getString(R.string.PAY_FOR)
                                + Common.formatCost(buyItem.goldPrice * count,
                                buyItem.silverPrice * count,
                                buyItem.copperPrice * count, "", " ", false);
                    }
                    Common.playSound(4);
                    MainView.createMessage(Common.getString(R.string.TIPS),
                            Common.getString(R.string.BUYED)
                                    + "\n"
                                    + Common.colorText(buyItem.name + "x" + (int) count, "#3366FF")
                                    + paidInfo);
                    Control.spareQueue.addElement(ctrl);
                    World.sendServerRequest(true, (byte) 6);
                }
                // Refresh runs after a cancel and after a completed purchase, but not after the
                // early breaks above; layout 153 updates only farmMoneyText and the others update
                // all three balances.
                if (this.viewType == 153) {
                    farmMoneyText.setText("" + World.player.luckPoints);
                    break;
                }
                // Same thousands rule as in the constructor: over 1,000,000 the value is divided
                // by 1000 and gets "k".
                String money3Text = "" + World.player.intellectPoints;
                if (World.player.intellectPoints > 1000000) {
                    money3Text = (World.player.intellectPoints / 1000) + "k";
                }
                balanceText3.setText(money3Text);
                String money2Text = "" + World.player.agilityPoints;
                if (World.player.agilityPoints > 1000000) {
                    money2Text = (World.player.agilityPoints / 1000) + "k";
                }
                balanceText2.setText(money2Text);
                String money1Text = "" + World.player.strengthPoints;
                if (World.player.strengthPoints > 1000000) {
                    money1Text = (World.player.strengthPoints / 1000) + "k";
                }
                balanceText1.setText(money1Text);
                break;
            }
            // First step of a currency exchange: the typed amount, 0 when it does not parse, is
            // held in exchangeAmount, and a confirmation dialog of type 248, 249 or 250 is opened
            // with this view as its callback.
            case 245:
            case 246:
            case 247: {
                MessageView mView = (MessageView) view;
                // The input is cleared before the dialog is handed back, whether the answer was
                // confirm or cancel.
                Common.clearInput();

                Message msg5 = MainView.messageHandler.obtainMessage(27, mView);
                MainView.messageHandler.sendMessage(msg5);
                if (msg == 1) {
                    exchangeAmount = Common.parseInt(mView.getInputText(), 0);
                    int confirmDataId;
                    String confirmMessage;
                    // Dialog 245 shows the amount times 10, 246 times 1000 and 247 times 100: 245
                    // with 7 typed reads 70 of MONEY2.
                    if (view.viewType == 245) {
                        confirmMessage = Common.getString(R.string.YOU_WILL)
                                + exchangeAmount + Common.getString(R.string.MONEY1)
                                + Common.getString(R.string.EXCHANGE_TO)
                                + (exchangeAmount * 10)
                                + Common.getString(R.string.MONEY2) + ",";
                        confirmDataId = 248;
                    } else if (view.viewType == 246) {
                        confirmMessage = Common.getString(R.string.YOU_WILL)
                                + exchangeAmount + Common.getString(R.string.MONEY1)
                                + Common.getString(R.string.EXCHANGE_TO)
                                + (exchangeAmount * 1000)
                                + Common.getString(R.string.MONEY3) + ",";
                        confirmDataId = 249;
                    } else if (view.viewType == 247) {
                        confirmMessage = Common.getString(R.string.YOU_WILL)
                                + exchangeAmount + Common.getString(R.string.MONEY2)
                                + Common.getString(R.string.EXCHANGE_TO)
                                + (exchangeAmount * 100)
                                + Common.getString(R.string.MONEY3) + ",";
                        confirmDataId = 250;
                    } else {
                        confirmDataId = 248;
                        confirmMessage = "";
                    }

                    confirmMessage += Common.getString(R.string.CONFIRM) + "?";
                    MessageView messageView = MessageView.createItemDialog(this.context,
                            (short) confirmDataId,
                            AndroidText.confirmTitle, confirmMessage, null, 0);
                    if (messageView != null) {
                        messageView.setCallback(this);

                        Message msg2 = MainView.uiHandler2.obtainMessage(27, messageView);
                        MainView.uiHandler2.sendMessage(msg2);
                    }
                }
                break;
            }
            // Second step of the exchange: on confirm, screen 15 is requested and the matching
            // command string, a space and exchangeAmount are appended through MainView.appendLog,
            // for example the 248 command followed by " 7".
            case 248:
            case 249:
            case 250: {
                MessageView mView = (MessageView) view;

                Message msg3 = MainView.messageHandler.obtainMessage(27, mView);
                MainView.messageHandler.sendMessage(msg3);
                if (msg == 1) {
                    MainView.setNextScreen(15);
                    if (mView.viewType == 248) {
                        MainView.appendLog(Common.getString(R.string.CMD_MONEY1_TO_2) + ' '
                                + exchangeAmount);
                    } else if (mView.viewType == 249) {
                        MainView.appendLog(Common.getString(R.string.CMD_MONEY1_TO_3) + ' '
                                + exchangeAmount);
                    } else if (mView.viewType == 250) {
                        MainView.appendLog(Common.getString(R.string.CMD_MONEY2_TO_3) + ' '
                                + exchangeAmount);
                    }
                    // Reset only after a confirmation; a cancel keeps the previous amount until
                    // the next exchange overwrites it.
                    exchangeAmount = 0;
                }
                break;
            }
            // Sell confirmation for the item at bag position selectedSlot + 20; an empty slot does
            // nothing.
            case 532: {
                MessageView mView = (MessageView) view;
                Message msg4 = MainView.messageHandler.obtainMessage(27, mView);
                MainView.messageHandler.sendMessage(msg4);
                if (msg == 1) {
                    short selectedHotPart = (short) (this.selectedSlot + 20);
                    Item item = World.player.bag
                            .getItem(selectedHotPart);
                    if (item != null) {
                        // mission items need a second confirmation
                        if (item.getCategory() == 5) {
                            String confirmMessage = Common.getString(R.string.CONFIRM_SELL_MISSION_ITEM);
                            MessageView warningMessageView = MessageView.createItemDialog(MainView.context,
                                    (short) 533, AndroidText.confirmTitle,
                                    confirmMessage, null, 0);
                            if (warningMessageView != null) {
                                warningMessageView.setCallback(currentInstance);
                                Message msg6 = MainView.uiHandler2.obtainMessage(27,
                                        warningMessageView);
                                MainView.uiHandler2.sendMessage(msg6);
                            }
                            break;
                        }
                        // Calls sellItem on currentInstance, which is this view only when no newer
                        // ShopView has been constructed.
                        currentInstance.sellItem(this.sellConfirmed.booleanValue());
                    }
                }
                break;
            }
            // Answer to the second sell warning; on confirm it sells using the same all flag as
            // dialog 532.
            case 533: {
                MessageView mView = (MessageView) view;

                Message msg7 = MainView.messageHandler.obtainMessage(27, mView);
                MainView.messageHandler.sendMessage(msg7);
                if (msg == 1) {
                    currentInstance.sellItem(this.sellConfirmed.booleanValue());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sells from bag position selectedSlot + 20: the whole stack when all is true, one unit
     * otherwise, using the 0x02 control. The message, icon removal and balance refresh all happen
     * right after the control is queued.
     */
    public final void sellItem(boolean all) {
        short selectedHotPart = (short) (this.selectedSlot + 20);
        Item item = World.player.bag.getItem(selectedHotPart);
        if (item != null) {
            short tmpCount;
            if (all) {
                tmpCount = item.count;
            } else {
                tmpCount = 1;
            }
            // farm items can only be sold in the farm shop and vice versa
            if (viewType == 153) {
                if (!item.isFood()) {
                    MainView.createMessage(Common.getString(R.string.INFO),
                            Common.getString(R.string.ONLY_SELL_FARM_ITEM));
                    return;
                }
            } else {
                if (item.isFood()) {
                    MainView.createMessage(Common.getString(R.string.INFO),
                            Common.getString(R.string.ONLY_SELL_IN_FARM_SHOP));
                    return;
                }
            }
            // The count is narrowed to a byte, so stacks above 127 wrap; the bag position goes as
            // a short.
            Control ctrl = Control.newType15(
                    (byte) 0x02, (byte) tmpCount,
                    (byte) 0, (short) World.selectedItemId,
                    selectedHotPart, World.player.modelId);

            ctrl.execute();
            // The reported income is sellPrice times the count from the local item: 3 units at 12
            // reads 36.
            if (this.viewType == 153) {
                MainView.createMessage(
                        Common.getString(R.string.TIPS), Common.getString(R.string.SELLED)
                                + item.name + "x" + (int) tmpCount + ','
                                + Common.getString(R.string.GET_MONEY4)
                                + (item.sellPrice * tmpCount));
            } else {
                MainView.createMessage(
                        Common.getString(R.string.TIPS), Common.getString(R.string.SELLED)
                                + item.name + "x" + (int) tmpCount + ','
                                + Common.getString(R.string.GET_MONEY3)
                                + (item.sellPrice * tmpCount));
            }
            Control.spareQueue.addElement(ctrl);
            World.sendServerRequest(true, (byte) 6);
            // Only a full-stack sale removes the slot icon; its entry in bagSlotViews stays set,
            // and a single-unit sale leaves the icon in place.
            if (all) {
                ImageView slotView = bagSlotViews[this.selectedSlot];
                if (slotView != null && slotView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) slotView.getParent()).removeView(slotView);
                }
            }
            // The balances are read from World.player at this moment, so they show whatever that
            // object holds when this line runs.
            if (viewType == 153) {
                farmMoneyText.setText("" + World.player.luckPoints);
            } else {
                String money3Text = "" + World.player.intellectPoints;
                if (World.player.intellectPoints > 1000000) {
                    money3Text = (World.player.intellectPoints / 1000) + "k";
                }
                balanceText3.setText(money3Text);
                String money2Text = "" + World.player.agilityPoints;
                if (World.player.agilityPoints > 1000000) {
                    money2Text = (World.player.agilityPoints / 1000) + "k";
                }
                balanceText2.setText(money2Text);
                String money1Text = "" + World.player.strengthPoints;
                if (World.player.strengthPoints > 1000000) {
                    money1Text = (World.player.strengthPoints / 1000) + "k";
                }
                balanceText1.setText(money1Text);
            }
            // Clears the detail panel so no sell buttons stay on screen for a stack that may have
            // changed.
            if (detailLayout.getChildCount() > 0) {
                detailLayout.removeAllViews();
            }
        }
    }

    /**
     * Needs texts and _optionCodes to be parallel arrays, with texts at least as long as the
     * codes, and needs setupPayButtons to have created itemListLayout and freeCoinLayout. It
     * rebuilds both panels: codes 106 and 124 become coin buttons and other codes become rows.
     */
    public final void showOptions(String[] texts, int[] _optionCodes) {
        if (itemListLayout != null && itemListLayout.getChildCount() > 0) {
            itemListLayout.removeAllViews();
        }
        if (freeCoinLayout != null && freeCoinLayout.getChildCount() > 0) {
            freeCoinLayout.removeAllViews();
        }
        boolean hasSecondCoinOption = false;
        // second lines of the -100 rows
        String[] optionDetails = new String[_optionCodes.length];

        Vector itemOptionTextVectors = new Vector();
        Vector itemOptionCodeVectors = new Vector();

        boolean hasFirstCoinOption = false;
        for (int a = 0; a < _optionCodes.length; a++) {
            String info = "op=" + _optionCodes[a];
            Common.isPayListEnabled();

            // opcodes 106 and 124 become coin buttons instead of rows
            if (_optionCodes[a] == 106) {
                hasFirstCoinOption = true;
            } else if (_optionCodes[a] == 124) {
                hasSecondCoinOption = true;
            } else {
                String text = texts[a];
                // Null texts are dropped. A -100 text must have a newline after its first
                // character and something after that newline: "Pack\n+10" becomes the row "Pack"
                // and keeps "+10" in optionDetails. "\nX" or "Pack\n" are dropped.
                if (text != null) {
                    if (_optionCodes[a] != -100) {
                        itemOptionTextVectors.addElement(text);
                        itemOptionCodeVectors.addElement(new Integer(
                                _optionCodes[a]));
                    } else {
                        int pos = text.indexOf("\n");
                        if (pos > 0 && pos + 1 < text.length()) {
                            itemOptionCodeVectors.addElement(new Integer(
                                    _optionCodes[a]));
                            itemOptionTextVectors
                                .addElement(text.substring(0, pos));
                            pos++;
                            optionDetails[a] = text.substring(pos);
                        }
                    }
                }
            }
        }

        // The coin panel is drawn when either coin code is present: both codes give two buttons at
        // y 82 and 145 with paired listeners; one code gives a single button at y 122.
        if (hasFirstCoinOption || hasSecondCoinOption) {
            ImageView freeCoinDialogView = new ImageView(context);
            freeCoinDialogView
                .setBackgroundResource(R.drawable.bg_charge_00);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    233 * ViewDraw.screenWidth / 320, 80 * ViewDraw.screenWidth / 320,
                    ViewDraw.screenWidth - 237 * ViewDraw.screenWidth / 320,
                    85 * ViewDraw.screenWidth / 320);
            freeCoinLayout.addView(freeCoinDialogView,
                    layoutParams);

            if (hasFirstCoinOption && hasSecondCoinOption) {
                ImageView prevButton = new ImageView(context);
                StateListDrawable prevButtonDrawable = new StateListDrawable();
                prevButtonDrawable.addState(PRESSED_ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin2));
                prevButtonDrawable.addState(ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin1));
                prevButton
                    .setBackgroundDrawable(prevButtonDrawable);

                prevButton.setOnClickListener(new PairedFirstCoinListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        156 * ViewDraw.screenWidth / 320, 82 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(prevButton,
                        layoutParams);

                // Each label is a bordered text placed 54 units right of and 13 units below its
                // button's origin, added after the button so it draws on top.
                BorderTextView prevButtonText = new BorderTextView(
                        this.context, 4, 0x312626, 0xcccccc);
                prevButtonText.setBorderText(AndroidText.firstCoinOptionText);
                prevButtonText.setBorderTextSize(Common.buttonTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        210 * ViewDraw.screenWidth / 320, 95 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(prevButtonText,
                        layoutParams);

                ImageView nextButton = new ImageView(this.context);
                StateListDrawable nextButtonDrawable = new StateListDrawable();
                nextButtonDrawable.addState(PRESSED_ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin2));
                nextButtonDrawable.addState(ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin1));
                nextButton
                    .setBackgroundDrawable(nextButtonDrawable);
                nextButton.setOnClickListener(new PairedSecondCoinListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        156 * ViewDraw.screenWidth / 320, 145 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(nextButton,
                        layoutParams);

                BorderTextView nextButtonText = new BorderTextView(
                        this.context, 4, 0x312626, 0xffcc00);
                nextButtonText.setBorderText(AndroidText.secondCoinOptionText);
                nextButtonText.setBorderTextSize(Common.buttonTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        210 * ViewDraw.screenWidth / 320, 158 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(nextButtonText,
                        layoutParams);

            } else if (hasFirstCoinOption) {
                ImageView loginButton = new ImageView(context);
                StateListDrawable loginButtonDrawable = new StateListDrawable();
                loginButtonDrawable.addState(PRESSED_ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin2));
                loginButtonDrawable.addState(ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin1));
                loginButton
                    .setBackgroundDrawable(loginButtonDrawable);
                loginButton.setOnClickListener(new SingleFirstCoinListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        156 * ViewDraw.screenWidth / 320, 122 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(loginButton,
                        layoutParams);

                BorderTextView loginText = new BorderTextView(
                        context, 4, 0x312626, 0xcccccc);
                loginText.setBorderText(AndroidText.firstCoinOptionText);
                loginText.setBorderTextSize(Common.buttonTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        210 * ViewDraw.screenWidth / 320, 135 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(loginText,
                        layoutParams);
            } else {
                ImageView chargeButton = new ImageView(context);
                StateListDrawable chargeButtonDrawable = new StateListDrawable();
                chargeButtonDrawable.addState(PRESSED_ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin2));
                chargeButtonDrawable.addState(ENABLED_STATE_SET,
                        getResources().getDrawable(R.drawable.but_freecoin1));
                chargeButton
                    .setBackgroundDrawable(chargeButtonDrawable);
                chargeButton
                    .setOnClickListener(new SingleSecondCoinListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        156 * ViewDraw.screenWidth / 320, 122 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(chargeButton,
                        layoutParams);

                BorderTextView chargeText = new BorderTextView(
                        this.context, 4, 0x312626, 0xffcc00);
                chargeText.setBorderText(AndroidText.secondCoinOptionText);
                chargeText.setBorderTextSize(Common.buttonTextSize);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        157 * ViewDraw.screenWidth / 320, 45 * ViewDraw.screenWidth / 320,
                        210 * ViewDraw.screenWidth / 320, 135 * ViewDraw.screenWidth / 320);
                freeCoinLayout.addView(chargeText,
                        layoutParams);
            }
        }

        // Copies the kept codes and texts into arrays of equal length, so row a pairs
        // optionCodes[a] with itemOptionTexts[a].
        optionCodes = new Integer[itemOptionCodeVectors.size()];
        itemOptionCodeVectors.copyInto(optionCodes);

        String[] itemOptionTexts = new String[itemOptionTextVectors.size()];
        itemOptionTextVectors.copyInto(itemOptionTexts);

        // Sized by texts.length, which is at least the number of rows drawn, so entries past the
        // last row stay null.
        itemViews = new ImageView[texts.length];
        int y2 = 0;
        for (int a = 0; a < itemOptionTexts.length; a++) {
            String content = itemOptionTexts[a];
            itemViews[a] = new ImageView(this.context);
            StateListDrawable buttonDrawable = new StateListDrawable();
            buttonDrawable.addState(SELECTED_STATE_SET,
                    getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
            buttonDrawable.addState(ENABLED_STATE_SET,
                    getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
            itemViews[a].setBackgroundDrawable(buttonDrawable);
            // The id is the row index, the same index used in optionCodes.
            itemViews[a].setId(a);
            // Each listener keeps the row's title text.
            itemViews[a].setOnClickListener(new OptionItemClickListener(this, content));

            // draw item button
            layoutParams = new AbsoluteLayout.LayoutParams(
                    320 * ViewDraw.screenWidth / 320, 56 * ViewDraw.screenWidth / 320, 0,
                    y2 * ViewDraw.screenWidth / 320);
            itemListLayout.addView(itemViews[a], layoutParams);

            // ----- title
            TextView blContent = new TextView(this.context);
            blContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            blContent.setTextColor(Color.WHITE);
            TextPaint paint = blContent.getPaint();
            paint.setFakeBoldText(true);
            blContent.setText(Html.fromHtml(Common
                    .toHtml(itemOptionTexts[a])));

            // Title sits 56 units in and 10 units down inside each 56-unit row; rows stack from y
            // 0, so row 2 starts at 112.
            layoutParams = new AbsoluteLayout.LayoutParams(
                    226 * ViewDraw.screenWidth / 320, 42 * ViewDraw.screenWidth / 320, 56
                    * ViewDraw.screenWidth / 320, (y2 + 10)
                    * ViewDraw.screenWidth / 320);
            itemListLayout.addView(blContent, layoutParams);
            y2 += 56;
        }
    }

    /**
     * Clears mainLayout, picks returnScene from the currency display mode, requests the farm URL
     * for that mode, and builds the two pay buttons plus the empty itemListLayout and
     * freeCoinLayout that showOptions fills later.
     */
    public final void setupPayButtons() {
        if (mainLayout != null && mainLayout.getChildCount() > 0) {
            mainLayout.removeAllViews();
        }
        // Gold-only mode forces returnScene 38 and silver-only forces 39; any other mode keeps
        // whatever returnScene already held.
        switch (Common.currencyDisplayMode) {
            case DISPLAY_GOLD_ONLY:
                MainActivity.mainView.returnScene = 38;
                break;
            case DISPLAY_SILVER_ONLY:
                MainActivity.mainView.returnScene = 39;
                break;
            default:
                break;
        }
        // Scene 38 requests farm URL 0 and 39 requests URL 1, each followed by screen 87; any
        // other returnScene requests nothing.
        if (MainActivity.mainView.returnScene == 38) {
            World.sendUrl(World.buildFarmUrl(0));
            MainView.setNextScreen(87);
        } else if (MainActivity.mainView.returnScene == 39) {
            World.sendUrl(World.buildFarmUrl(1));
            MainView.setNextScreen(87);
        }

        payButton1 = new Button(this.context);
        StateListDrawable buttonDrawable = new StateListDrawable();

        buttonDrawable.addState(SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_charge1));
        buttonDrawable.addState(ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_charge2));
        payButton1.setBackgroundDrawable(buttonDrawable);
        payButton1.setText(Common.getString(R.string.PAY_MONEY1));

        payButton1.setTextColor(Color.WHITE);
        payButton1.setOnClickListener(new PayMoney1ClickListener(this));
        payButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(108 * ViewDraw.screenWidth / 320,
                37 * ViewDraw.screenWidth / 320,
                1 * ViewDraw.screenWidth / 320, 196 * ViewDraw.screenWidth / 320);
        // Both buttons are always created, but payButton1 is added only when the mode is not
        // silver-only and payButton2 only when it is not gold-only, so the setSelected calls below
        // never meet a null button.
        if (Common.currencyDisplayMode != CurrencyDisplay.DISPLAY_SILVER_ONLY)
            mainLayout.addView(payButton1, layoutParams);
        // ======== 2nd Pay button
        payButton2 = new Button(this.context);
        StateListDrawable paymentButtonDrawable = new StateListDrawable();

        paymentButtonDrawable.addState(SELECTED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_charge1));
        paymentButtonDrawable.addState(ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_charge2));
        payButton2.setBackgroundDrawable(paymentButtonDrawable);
        payButton2.setText(Common.getString(R.string.PAY_MONEY2));
        payButton2.setTextColor(Color.WHITE);
        payButton2.setOnClickListener(new PayMoney2ClickListener(this));
        payButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);

        layoutParams = new AbsoluteLayout.LayoutParams(108 * ViewDraw.screenWidth / 320,
                37 * ViewDraw.screenWidth / 320,
                108 * ViewDraw.screenWidth / 320, 196 * ViewDraw.screenWidth / 320);
        // In silver-only mode the second button takes the left slot at x 1, otherwise it sits at x
        // 108. Both branches set payButton1 to normalTextSize, replacing the small size set
        // earlier.
        if (Common.currencyDisplayMode == CurrencyDisplay.DISPLAY_SILVER_ONLY) {
            payButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    108 * ViewDraw.screenWidth / 320, 37 * ViewDraw.screenWidth / 320,
                    1 * ViewDraw.screenWidth / 320,
                    196 * ViewDraw.screenWidth / 320);
        } else {
            payButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    108 * ViewDraw.screenWidth / 320, 37 * ViewDraw.screenWidth / 320,
                    108 * ViewDraw.screenWidth / 320,
                    196 * ViewDraw.screenWidth / 320);
        }
        if (Common.currencyDisplayMode != CurrencyDisplay.DISPLAY_GOLD_ONLY)
            mainLayout.addView(payButton2, layoutParams);
        // The button for the current scene is marked selected, which shows the but_charge1 image.
        if (MainActivity.mainView.returnScene == 38) {
            payButton2.setSelected(false);
            payButton1.setSelected(true);
        } else if (MainActivity.mainView.returnScene == 39) {
            payButton2.setSelected(true);
            payButton1.setSelected(false);
        }

        ScrollView itemListScrollView = new ScrollView(this.context);
        itemListScrollView.setHorizontalScrollBarEnabled(false);
        itemListScrollView.setVerticalScrollBarEnabled(false);
        // The list starts at y 232 and fills the screen down to 30 units above the bottom:
        // screenHeight - 262 units tall.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
                ViewDraw.screenHeight - 262 * ViewDraw.screenWidth / 320, 0,
                232 * ViewDraw.screenWidth / 320);
        mainLayout.addView(itemListScrollView, layoutParams);
        // ---- inner panel
        itemListLayout = new AbsoluteLayout(this.context);
        itemListScrollView.addView(itemListLayout);
        // Added after the scroll view and 260 units tall from the top, so it draws over the first
        // 28 units of the list area.
        freeCoinLayout = new AbsoluteLayout(this.context);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 260 * ViewDraw.screenWidth / 320, 0, 0);
        mainLayout.addView(freeCoinLayout, layoutParams);
    }

    // bag slots the player can sell from
    public final void buildBagGrid() {
        // Adds to mainLayout without clearing it, so the backdrop, grid and detailLayout are
        // stacked on top of whatever is already there.
        ImageView bagBackDrop = new ImageView(context);
        bagBackDrop.setBackgroundResource(R.drawable.bg_26_4_top);
        layoutParams = new AbsoluteLayout.LayoutParams(320 * ViewDraw.screenWidth / 320,
                401 * ViewDraw.screenWidth / 320,
                0,
                48 * ViewDraw.screenWidth / 320);
        mainLayout.addView(bagBackDrop, layoutParams);

        ScrollView itemScrollView = new ScrollView(context);
        itemScrollView.setHorizontalScrollBarEnabled(false);
        itemScrollView.setVerticalScrollBarEnabled(false);
        layoutParams = new AbsoluteLayout.LayoutParams(309 * ViewDraw.screenWidth / 320,
                ViewDraw.screenHeight - 325 * ViewDraw.screenWidth / 320,
                11 * ViewDraw.screenWidth / 320,
                299 * ViewDraw.screenWidth / 320);
        mainLayout.addView(itemScrollView, layoutParams);
        // ---- inner panel
        AbsoluteLayout packWrap = new AbsoluteLayout(context);
        itemScrollView.addView(packWrap);

        int resId = -1;

        // Thirty slots cover bag positions 20 to 49; a slot whose item is null gets no view and
        // its array entry stays null.
        bagSlotViews = new ImageView[30];

        for (int a = 0; a < 30; a++) {
            short j = (short) (a + 20);
            Item item = World.player.bag.getItem(j);
            if (item != null) {
                bagSlotViews[a] = new ImageView(context);
                resId = Common.getIconResource(item.sortOrder, item.grade);
                bagSlotViews[a].setImageResource(resId);
                // The view id is the bag position, 20 + slot, not the slot index.
                bagSlotViews[a].setId(j);
                bagSlotViews[a].setOnClickListener(new BagSlotClickListener(this));
                // tall screens show the whole bag without scrolling
                if (ViewDraw.screenHeight >= 480) {
                    // Slots run eight per row, 38 units apart: slot 10 is column 2, row 1, placed
                    // at (87, 337) here, or at (76, 38) inside the scroll panel on shorter
                    // screens. The offsets 11 and 299 match the scroll view's own origin.
                    layoutParams = new AbsoluteLayout.LayoutParams(32 * ViewDraw.screenWidth / 320, 32
                            * ViewDraw.screenWidth / 320,
                            (a % 8 * 38 + 11) * ViewDraw.screenWidth / 320, (a / 8 * 38 + 299)
                            * ViewDraw.screenWidth / 320);
                    mainLayout
                        .addView(bagSlotViews[a], layoutParams);
                } else {
                    layoutParams = new AbsoluteLayout.LayoutParams(32 * ViewDraw.screenWidth / 320, 32
                            * ViewDraw.screenWidth / 320, a % 8 * 38 * ViewDraw.screenWidth
                            / 320, a / 8 * 38 * ViewDraw.screenWidth / 320);
                    packWrap.addView(bagSlotViews[a],
                            layoutParams);
                }
            }
        }
        // Created after the grid, so detail content draws over the bag icons it covers; it spans
        // 217 units from y 73.
        detailLayout = new AbsoluteLayout(context);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 217 * ViewDraw.screenWidth / 320, 0,
                73 * ViewDraw.screenWidth / 320);
        mainLayout.addView(detailLayout, layoutParams);
    }

    public final void showItemGrid() {
        // A fresh detailLayout 190 units tall at y 44, added before the list, so the list draws
        // above it where they overlap.
        detailLayout = new AbsoluteLayout(context);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, 190 * ViewDraw.screenWidth / 320,
                ViewDraw.screenWidth * 0 / 320, 44 * ViewDraw.screenWidth / 320);
        mainLayout.addView(detailLayout, layoutParams);
        // ---- second row

        ScrollView itemScrollView = new ItemListScrollView(this, context);
        itemScrollView.setHorizontalScrollBarEnabled(true);
        itemScrollView.setVerticalScrollBarEnabled(true);
        itemScrollView.setId(5006);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
                ViewDraw.screenHeight - 262 * ViewDraw.screenWidth / 320, 0,
                232 * ViewDraw.screenWidth / 320);
        mainLayout.addView(itemScrollView, layoutParams);
        // ---- inner panel
        itemListLayout = new AbsoluteLayout(context);
        itemScrollView.addView(itemListLayout);
        if (items != null) {
            buildItemGrid();
        }
    }

    /**
     * Rebuilds detailLayout for items[selectedIndex]: backdrop, description, icon, title, then
     * either a preview image for equipment or a quantity box and price totals, and finally a buy
     * button with id 5005. detailLayout must already exist, so showItemGrid has to run first.
     */
    public final void showSelectedItemDetail() {
        if (detailLayout.getChildCount() > 0) {
            detailLayout.removeAllViews();
        }

        ImageView bgView = new ImageView(this.context);
        bgView.setBackgroundResource(R.drawable.bg_buy_detailsbg);
        layoutParams = new AbsoluteLayout.LayoutParams(
                320 * ViewDraw.screenWidth / 320, 190 * ViewDraw.screenWidth / 320, 0, 0);
        bgView.setOnClickListener(new DetailBackgroundClickListener(this));
        detailLayout.addView(bgView, layoutParams);
        if (this.items != null) {
            Item buyItem = (Item) items.get(selectedIndex);

            if (buyItem != null) {
                String description = Common.toHtml(buyItem.describe());

                ScrollView descriptionScroller = new ScrollView(this.context);
                descriptionScroller
                    .setHorizontalScrollBarEnabled(false);
                descriptionScroller
                    .setVerticalScrollBarEnabled(false);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        ViewDraw.screenWidth - 165 * ViewDraw.screenWidth / 320,
                        130 * ViewDraw.screenWidth / 320,
                        15 * ViewDraw.screenWidth / 320,
                        52 * ViewDraw.screenWidth / 320);
                detailLayout.addView(descriptionScroller,
                        layoutParams);

                TextView descTextView = new TextView(this.context);
                descTextView.setTextColor(Color.BLACK);
                descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.mediumTextSize);

                // The description's own listener is set as well, so taps on the text are handled
                // by DescriptionClickListener rather than the backdrop's listener.
                descTextView.setText(Html.fromHtml(description));
                descTextView.setOnClickListener(new DescriptionClickListener(this));

                descriptionScroller.addView(descTextView);

                int resId = Common.getIconResource(buyItem.sortOrder, buyItem.grade);
                ImageView itemImageView = new ImageView(
                        this.context);
                itemImageView.setBackgroundResource(resId);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        27 * ViewDraw.screenWidth / 320, 27 * ViewDraw.screenWidth / 320,
                        14 * ViewDraw.screenWidth / 320,
                        10 * ViewDraw.screenWidth / 320);
                detailLayout.addView(itemImageView, layoutParams);
                MarqueeTextView titleTextView = new MarqueeTextView(
                        this.context);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.titleTextSize);
                titleTextView.setTextColor(Color.rgb(0x2d, 0x1c,
                        0x1d));
                titleTextView.getPaint().setFakeBoldText(true);
                titleTextView.setSingleLine();
                StringBuffer titleBuf = new StringBuffer();
                // Pets in layout 42 get an underlined title with a view suffix and their own click
                // listener; every other title is plain text with no listener.
                if (buyItem.isPet() && viewType == 42) {
                    titleBuf.append("<u>");
                    titleBuf.append(buyItem.name);
                    titleBuf.append("(" + Common.getString(R.string.VIEW)
                            + ")");
                    titleBuf.append("</u>");
                    titleTextView
                        .setOnClickListener(new ItemTitleClickListener(this));
                } else {
                    titleBuf.append(buyItem.name);
                }
                titleTextView.setText(Html.fromHtml(titleBuf
                        .toString()));
                titleTextView.setSingleLine(true);
                titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleTextView.setMarqueeRepeatLimit(-1);
                layoutParams = new AbsoluteLayout.LayoutParams(
                        240 * ViewDraw.screenWidth / 320,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50 * ViewDraw.screenWidth / 320,
                        15 * ViewDraw.screenWidth / 320);
                detailLayout.addView(titleTextView, layoutParams);
                // show raw image
                boolean showRawImage = buyItem.isEquipment();
                if (showRawImage) {
                    // A null bitmap leaves the area empty: no backdrop, label or image.
                    Bitmap originalImage = ViewDraw.spriteToFittedBitmap(World
                            .createItemSprite(World.player, buyItem));
                    if (originalImage != null) {
                        // construct a backdrop
                        ImageView detailBackdrop = new ImageView(this.context);
                        detailBackdrop.setBackgroundResource(R.drawable.bg_shop_preview);
                        layoutParams = new AbsoluteLayout.LayoutParams(111 * ViewDraw.screenWidth / 320,
                                111 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth - 120 * ViewDraw.screenWidth
                                / 320, 40 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(detailBackdrop, layoutParams);

                        // title of above image
                        TextView detailTitle = new TextView(this.context);
                        detailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.mediumTextSize);
                        detailTitle.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                        detailTitle.getPaint().setFakeBoldText(true);
                        detailTitle.setText(AndroidText.previewText);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth - 85 * ViewDraw.screenWidth
                                / 320, 42 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(detailTitle, layoutParams);
                        // generated above image
                        ImageView imageView = new ImageView(this.context);
                        imageView.setImageDrawable(new BitmapDrawable(originalImage));
                        // The image is centred in the 111-unit backdrop: a 71-pixel-wide bitmap is
                        // placed (111 - 71) / 2 = 20 units inside it, at screenWidth minus 100
                        // units. Its size in units equals its pixel size.
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                originalImage.getWidth() * ViewDraw.screenWidth / 320,
                                originalImage.getHeight() * ViewDraw.screenWidth / 320, ViewDraw.screenWidth
                                - (120 - (111 - originalImage.getWidth()) / 2) * ViewDraw.screenWidth
                                / 320, 50 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(imageView, layoutParams);
                    }
                } else {
                    // shows quantity input
                    if (World.selectedItemId != 53
                            && !buyItem.isPet()) {
                        // counter-display
                        ImageView counterBackdrop = new ImageView(this.context);

                        counterBackdrop
                            .setBackgroundResource(R.drawable.bg_buy_detailsbg2);

                        layoutParams = new AbsoluteLayout.LayoutParams(
                                139 * ViewDraw.screenWidth / 320,
                                111 * ViewDraw.screenWidth / 320, ViewDraw.screenWidth - 150 * ViewDraw.screenWidth
                                / 320, 40 * ViewDraw.screenWidth / 320);

                        detailLayout.addView(counterBackdrop,
                                layoutParams);
                        // input field
                        InputFilter[] filters = new InputFilter[1];
                        // At most two characters, so the largest typed quantity is 99. The phone
                        // input class brings up a numeric keypad.
                        filters[0] = new InputFilter.LengthFilter(2);

                        quantityInput = new EditText(this.context);
                        quantityInput
                            .setBackgroundResource(R.drawable.but_bg_17);
                        // The hint "1" matches buyQuantity's starting value, which is used while
                        // the box is empty.
                        quantityInput.setHint(Html
                                .fromHtml("<font color='#000000'>1 </font>"));
                        quantityInput.setTextColor(Color.BLACK);
                        quantityInput.setSingleLine();
                        quantityInput.setPadding(ViewDraw.screenWidth * 4 / 320,
                                0, ViewDraw.screenWidth * 4 / 320, 0);
                        quantityInput.setFilters(filters);
                        quantityInput.setInputType(InputType.TYPE_CLASS_PHONE);
                        quantityInput.setGravity(Gravity.LEFT
                                | Gravity.CENTER_VERTICAL);

                        quantityInput
                            .setImeOptions(EditorInfo.IME_ACTION_DONE);

                        // The touch listener and the text watcher both get this view.
                        quantityInput
                            .setOnTouchListener(new QuantityTouchListener(
                                    this));
                        quantityInput
                            .addTextChangedListener(new QuantityTextWatcher(
                                    this));

                        layoutParams = new AbsoluteLayout.LayoutParams(
                                60 * ViewDraw.screenWidth / 320,
                                23 * ViewDraw.screenWidth / 320, 218 * ViewDraw.screenWidth / 320,
                                47 * ViewDraw.screenWidth / 320);

                        detailLayout.addView(quantityInput,
                                layoutParams);

                    }
                    // Layout 153 shows the farm total; the others show copper, silver and gold
                    // totals 18 units apart. Each is unit price times buyQuantity at build time:
                    // copperPrice 4 with quantity 5 reads "20".
                    if (this.viewType == 153) {
                        // Total texts are stored in fields and replaced each time this method
                        // runs; their labels stay local.
                        farmTotalText = new TextView(this.context);
                        farmTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.mediumTextSize);
                        farmTotalText.setTextColor(Color.rgb(0x2d, 0x1c,
                                0x1d));
                        farmTotalText.getPaint().setFakeBoldText(true);
                        farmTotalText.setText(buyItem.farmPrice
                                * buyQuantity + "");
                        farmTotalText.setGravity(Gravity.RIGHT);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                100 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210 * ViewDraw.screenWidth / 320,
                                110 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(farmTotalText, layoutParams);

                        TextView gameTextView = new TextView(
                                this.context);
                        gameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.normalTextSize);
                        gameTextView
                            .setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                        gameTextView.getPaint().setFakeBoldText(true);
                        gameTextView.setText(AndroidText.farmPointsText);
                        gameTextView.setGravity(Gravity.LEFT);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                50 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210 * ViewDraw.screenWidth / 320,
                                87 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(gameTextView, layoutParams);

                    } else {
                        copperTotalText = new TextView(
                                this.context);
                        copperTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.mediumTextSize);
                        copperTotalText.setTextColor(Color.rgb(0x2d, 0x1c,
                                0x1d));
                        copperTotalText.getPaint().setFakeBoldText(true);
                        copperTotalText.setText(buyItem.copperPrice
                                * buyQuantity + "");
                        copperTotalText.setGravity(Gravity.CENTER);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                90 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 230 * ViewDraw.screenWidth / 320,
                                87 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(copperTotalText, layoutParams);

                        TextView copperTextView = new TextView(
                                this.context);
                        copperTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.normalTextSize);
                        copperTextView.setTextColor(Color.rgb(0x2d,
                                0x1c, 0x1d));
                        copperTextView.getPaint().setFakeBoldText(true);
                        copperTextView.setText(AndroidText.copperText);
                        copperTextView.setGravity(Gravity.LEFT);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                20 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210 * ViewDraw.screenWidth / 320,
                                87 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(copperTextView, layoutParams);
                        silverTotalText = new TextView(
                                this.context);
                        silverTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.mediumTextSize);
                        silverTotalText.setTextColor(Color.rgb(0x2d, 0x1c,
                                0x1d));
                        silverTotalText.getPaint().setFakeBoldText(true);
                        silverTotalText.setText(buyItem.silverPrice
                                * buyQuantity + "");
                        silverTotalText.setGravity(Gravity.CENTER);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                90 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 230 * ViewDraw.screenWidth / 320,
                                105 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(silverTotalText, layoutParams);

                        TextView silverTextView = new TextView(
                                this.context);
                        silverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.normalTextSize);
                        silverTextView.setTextColor(Color.rgb(0x2d,
                                0x1c, 0x1d));
                        silverTextView.getPaint().setFakeBoldText(true);
                        silverTextView.setText(AndroidText.silverText);
                        silverTextView.setGravity(Gravity.LEFT);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                20 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210 * ViewDraw.screenWidth / 320,
                                105 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(silverTextView, layoutParams);

                        goldTotalText = new TextView(this.context);
                        goldTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.mediumTextSize);
                        goldTotalText.setTextColor(Color.rgb(0x2d, 0x1c,
                                0x1d));
                        goldTotalText.getPaint().setFakeBoldText(true);
                        goldTotalText.setText(buyItem.goldPrice
                                * buyQuantity + "");
                        goldTotalText.setGravity(Gravity.CENTER);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                90 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 230 * ViewDraw.screenWidth / 320,
                                123 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(goldTotalText, layoutParams);

                        TextView goldTextView = new TextView(
                                this.context);
                        goldTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                Common.normalTextSize);
                        goldTextView
                            .setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                        goldTextView.getPaint().setFakeBoldText(true);
                        goldTextView.setText(AndroidText.goldText);
                        goldTextView.setGravity(Gravity.LEFT);
                        layoutParams = new AbsoluteLayout.LayoutParams(
                                20 * ViewDraw.screenWidth / 320,
                                AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210 * ViewDraw.screenWidth / 320,
                                123 * ViewDraw.screenWidth / 320);
                        detailLayout.addView(goldTextView, layoutParams);
                    }
                }

                // The buy button with id 5005 sits 95 units from the right edge at y 151; its
                // label is a plain TextView over the same rectangle, so touches pass through to
                // the button.
                Button buyButton = new Button(this.context);
                StateListDrawable addButtonDrawable = new StateListDrawable();
                addButtonDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_2));
                addButtonDrawable.addState(ENABLED_STATE_SET, getResources()
                        .getDrawable(R.drawable.but_buy_1));
                buyButton.setBackgroundDrawable(addButtonDrawable);
                buyButton.setId(5005);
                buyButton.setOnClickListener(clickHandler);
                layoutParams = new AbsoluteLayout.LayoutParams(60 * ViewDraw.screenWidth / 320, 31
                        * ViewDraw.screenWidth / 320, ViewDraw.screenWidth - 95 * ViewDraw.screenWidth
                        / 320, 151 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyButton, layoutParams);
                TextView buyButtonText = new TextView(this.context);
                buyButtonText.setText(AndroidText.buyText);
                buyButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        Common.mediumTextSize);
                buyButtonText.setTextColor(Color.rgb(0x2d, 0x1c, 0x1d));
                buyButtonText.setGravity(Gravity.CENTER);
                layoutParams = new AbsoluteLayout.LayoutParams(60 * ViewDraw.screenWidth / 320, 31
                        * ViewDraw.screenWidth / 320, ViewDraw.screenWidth - 95 * ViewDraw.screenWidth
                        / 320, 151 * ViewDraw.screenWidth / 320);
                detailLayout.addView(buyButtonText, layoutParams);
            }
        }
    }

}
