/*
 * Builds a stall screen on an absolute layout: a background, a money bar with three of the
 * player's point totals, and a content area whose use depends on the player's state. In state 3
 * the constructor asks for the shop page of the player's model and moves to screen 80. Otherwise,
 * for a player in no team who has a bag, it builds an empty detail area and an icon grid of bag
 * slots 20 to 49. Each click and scroll listener is built with this view as its argument, and the
 * panel builders share detailLayout, selectedItem and the input fields. The list panels copy
 * World.itemList into items and give ItemListAdapter a cloned snapshot, while rows read back
 * through items by position.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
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

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Absolute-layout screen whose content is all child views; the ViewCallback hooks below are either
 * empty or handle results from child message views.
 */
public class StallView extends MMO2LayOut implements ViewCallback {

    /**
     * Replaced with a new adapter over a fresh clone of items whenever the list changes, rather
     * than notified of the change.
     */
    private ItemListAdapter itemAdapter = null;
    /**
     * Source of the three point totals in the money bar. The state and team checks in the
     * constructor read World.player instead.
     */
    Player player;
    /**
     * The item shown by buildDetailPanel and buildSellPanel; both build nothing while it is null.
     */
    Item selectedItem;
    /**
     * Item that onChildEvent deactivates and drops from the list when a message view returns
     * result 1.
     */
    Item pendingItem;
    Context context;
    /**
     * Raw list behind the stall list. Adapters get clones, but ItemListAdapter.getView looks rows
     * up here by position, so this list is what the rows show.
     */
    ArrayList items = new ArrayList();
    /**
     * Stays null until buildShopPanel or buildOwnShopPanel runs; loadItems and onChildEvent call
     * setAdapter on it.
     */
    private ListView itemList = null;
    /**
     * Holds everything below the top bar, from y 44 down to 35 pixels above the bottom of the
     * screen.
     */
    public AbsoluteLayout contentLayout = null;
    /**
     * Scratch value reassigned before each addView; each child keeps the instance it was added
     * with.
     */
    private AbsoluteLayout.LayoutParams layoutParams = null;
    TextView primaryCurrencyText;
    TextView secondaryCurrencyText;
    TextView tertiaryCurrencyText;
    /**
     * Created only in the constructor's bag branch. buildShopPanel and buildSellPanel add to it
     * without a null check.
     */
    public AbsoluteLayout detailLayout;
    /**
     * Icons of bag slots 20 to 49, refilled by fillItemGrid.
     */
    AbsoluteLayout itemGrid;
    /**
     * The three price fields are created by buildSellPanel and read by readInputValues, which has
     * no null check for them.
     */
    EditText_MMO2 firstInput;
    EditText_MMO2 secondInput;
    EditText_MMO2 thirdInput;
    /**
     * Null when the item on the sell panel is not attachable, which makes readInputValues use a
     * count of 1.
     */
    EditText_MMO2 countInput;

    /**
     * Lays out the fixed frame first, then picks the content by player state; actionCode goes
     * unchanged to MMO2LayOut.
     */
    public StallView(Context context, short actionCode, Player player) {
        super(context, actionCode);
        this.player = player;
        this.context = context;

        ImageView shopBackground = new ImageView(this.context);
        shopBackground.setBackgroundResource(R.drawable.bg_26_4_top);
        
        // Background of 320 by 401 pixels placed under a 48-pixel top band.
        layoutParams = new AbsoluteLayout.LayoutParams(320, 401, 0, 48);
        addView(shopBackground, layoutParams);

        ImageView moneyBar = new ImageView(context);
        moneyBar.setBackgroundResource(R.drawable.bar_money);
        
        // The money bar is 26 pixels tall and pinned to the bottom of the screen, so its y follows
        // screenHeight.
        layoutParams = new AbsoluteLayout.LayoutParams(320, 26, 0, ViewDraw.screenHeight - 26);
        addView(moneyBar, layoutParams);

        primaryCurrencyText = new TextView(this.context);
        primaryCurrencyText.setTextSize(13);
        primaryCurrencyText.setTextColor(Color.WHITE);
        primaryCurrencyText.setGravity(Gravity.CENTER);

        // amounts above a million are shown in thousands
        String primaryValue = "" + this.player.strengthPoints;
        if ((this.player.strengthPoints > 1000000)) {
            // For 2,345,678 this gives "2345k"; exactly 1,000,000 is shown in full because the
            // test is strictly greater.
            primaryValue = this.player.strengthPoints / 1000 + "k";
        }

        primaryCurrencyText.setText(primaryValue);
        
        // The three totals sit at x 20, 120 and 225, each 71 wide, 5 pixels below the top of the
        // money bar.
        layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20, ViewDraw.screenHeight - 21);
        addView(primaryCurrencyText, layoutParams);

        this.secondaryCurrencyText = new TextView(this.context);
        this.secondaryCurrencyText.setTextSize(13);
        this.secondaryCurrencyText.setTextColor(Color.WHITE);
        this.secondaryCurrencyText.setGravity(Gravity.CENTER);

        String secondaryValue = "" + this.player.agilityPoints;
        if ((this.player.agilityPoints > 1000000)) {
            secondaryValue = this.player.agilityPoints / 1000 + "k";
        }

        this.secondaryCurrencyText.setText(secondaryValue);
        
        layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120, ViewDraw.screenHeight - 21);
        addView(secondaryCurrencyText, layoutParams);

        tertiaryCurrencyText = new TextView(this.context);
        tertiaryCurrencyText.setTextSize(13);
        tertiaryCurrencyText.setTextColor(Color.WHITE);
        tertiaryCurrencyText.setGravity(Gravity.CENTER);
        
        String tertiaryValue = "" + this.player.intellectPoints;
        if ((this.player.intellectPoints > 1000000)) {
            tertiaryValue = this.player.intellectPoints / 1000 + "k";
        }

        tertiaryCurrencyText.setText(tertiaryValue);
        
        layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225, ViewDraw.screenHeight - 21);
        addView(tertiaryCurrencyText, layoutParams);

        ImageView bottom = new ImageView(this.context);
        bottom.setBackgroundResource(R.drawable.bottom);
        // The filler covers the screen below y 450; its height is screenHeight - 480, for example
        // 53 on a 533-pixel screen and 0 on a 480-pixel one.
        layoutParams = new AbsoluteLayout.LayoutParams(320, ViewDraw.screenHeight - 480, 0, 450);
        addView(bottom, layoutParams);
        
        this.contentLayout = new AbsoluteLayout(this.context);        
        // Height screenHeight - 79 leaves the 44-pixel top band plus 35 pixels at the bottom, for
        // example 401 on a 480-pixel screen.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight - 79, 0, 44);
        addView(this.contentLayout, layoutParams);
        
        // State 3 builds no grid or detail area, so detailLayout and itemGrid stay null in this
        // branch.
        if (this.player.state == 3) {
            this.contentLayout.setBackgroundResource(R.drawable.bg_supply_list2);
            
            // Requests the shop page for the player's model and records that model as the selected
            // id before switching to screen 80.
            World.sendUrl(World.buildShopUrl(World.player.modelId));
            World.selectedItemId = World.player.modelId;
            
            MainView.setNextScreen(80);
        } else {
            // Clears shared input state before the bag branch builds anything.
            Common.clearInput();
            
            // The bag grid is built only when the player is in no team. Otherwise only the message is
            // shown and detailLayout and itemGrid stay null.
            if (!World.player.isUnowned()) {
                MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.IN_TEAM_CANNOT_TRADE));
            } else {
                PlayerBag playerBag = World.getBag();
                
                if (playerBag != null) {
                    // Placeholders are cleared before fillItemGrid reads the bag slots.
                    playerBag.clearShortcutPlaceholders();

                    this.detailLayout = new AbsoluteLayout(this.context);
                    // Top 252 pixels of contentLayout, where the detail, sell and shop panels are
                    // drawn in turn.
                    layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
                    this.contentLayout.addView(this.detailLayout, layoutParams);

                    // Reuses an existing grid instead of creating another.
                    if (this.itemGrid == null) {
                        this.itemGrid = new AbsoluteLayout(this.context);
                    }
                    
                    // Screens of 480 pixels or more fit the four icon rows in a fixed 185-pixel
                    // box. Shorter screens wrap the grid in a scroll view of height screenHeight -
                    // 295, for example 105 pixels on a 400-pixel screen.
                    if (ViewDraw.screenHeight >= 480) {
                        layoutParams = new AbsoluteLayout.LayoutParams(309, 185, 11, 254);
                        this.contentLayout.addView(this.itemGrid, layoutParams);
                    } else {
                        ScrollView itemScroll = new ScrollView(this.context);
                        itemScroll.setHorizontalScrollBarEnabled(false);
                        itemScroll.setVerticalScrollBarEnabled(false);
                        layoutParams = new AbsoluteLayout.LayoutParams(309, ViewDraw.screenHeight - 295, 11, 254);
                        this.contentLayout.addView(itemScroll, layoutParams);
                        itemScroll.addView(this.itemGrid);
                    }
                                        
                    // Runs after the grid is attached, so its icons are added to a view already on
                    // screen.
                    fillItemGrid();
                }
            }
        }
    }

    /**
     * Appends every element of vector to items, keeping any entries already there; both list
     * builders clear items first, so a list shows World.itemList exactly once.
     */
    private void loadItems(Vector vector) {
        for (int index = 0, n = vector.size(); index < n; index++) {
            this.items.add(vector.get(index));
        }

        // The adapter gets a copy, so its count stays fixed until the next rebuild even if items
        // changes.
        List temp = (List) this.items.clone();
        // Requires itemList to exist, so callers must create the ListView before this call.
        this.itemAdapter = new ItemListAdapter(this, this.context, temp);
        this.itemList.setAdapter(this.itemAdapter);
    }

    /**
     * Builds the stall list inside detailLayout, so the constructor's bag branch must have run,
     * otherwise detailLayout is null.
     */
    public final void buildShopPanel() {
        // Item List 
        
        AbsoluteLayout listLayout = new AbsoluteLayout(this.context);
        listLayout.setBackgroundResource(R.drawable.bg_exchange);
        layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
        this.detailLayout.addView(listLayout, layoutParams);
        
        BorderTextView listTitleText = new BorderTextView(this.context, 3, 0, 0xFFFFFF);
        listTitleText.setBorderText(AndroidText.stallListTitle);
        listTitleText.setBorderTextSize(15);
        layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 116, 3);
        listLayout.addView(listTitleText, layoutParams);
        
        // An empty adapter is attached first; loadItems then fills items from World.itemList and
        // swaps in a full adapter.
        items.clear();
        itemAdapter = new ItemListAdapter(this, this.context, (List) this.items.clone());

        itemList = new ListView(this.context);
        itemList.setDividerHeight(0);
        itemList.setCacheColorHint(Color.GRAY);
        itemList.setAdapter(this.itemAdapter);
        itemList.setOnItemClickListener(new ShopItemClickListener(this));
        itemList.setOnScrollListener(new ShopScrollListener(this));
        // The list takes y 25 to 197, between the title and the 50-pixel button bar.
        layoutParams = new AbsoluteLayout.LayoutParams(320, 172, 0, 25);
        listLayout.addView(itemList, layoutParams);

        loadItems(World.itemList);
        
        // Item List Bar
        
        ImageView listBar = new ImageView(this.context);
        listBar.setBackgroundResource(R.drawable.bar_myshop);
        layoutParams = new AbsoluteLayout.LayoutParams(320, 50, 0, 197);
        listLayout.addView(listBar, layoutParams);
                
        TextView buyButton = new TextView(this.context);
        buyButton.setTextColor(Color.rgb(45, 28, 29));
        buyButton.setTextSize(14);
        buyButton.setGravity(Gravity.CENTER);
        buyButton.setText(AndroidText.stallListButton);
        
        StateListDrawable buyBottonBg = new StateListDrawable();
        buyBottonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_2));
        buyBottonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_1));
        buyButton.setBackgroundDrawable(buyBottonBg);
        buyButton.setOnClickListener(new ExchangeButtonClickListener(this));
        // Button x is measured from ViewDraw.centerX, so the 77-wide button stays centred rather than at a
        // fixed column.
        layoutParams = new AbsoluteLayout.LayoutParams(77, 31, ViewDraw.centerX - 38, 207);
        listLayout.addView(buyButton, layoutParams);
    }

    /**
     * Empty because the screen is made only of child views; nothing is drawn by hand, and show,
     * hide and update need no work here.
     */
    @Override
    public final void draw(Canvas canvas, int vec2_x, int vec2_y, Paint paint) {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void update() {
    }

    /**
     * Only view type 0 is handled; the child is cast to MessageView and other types are ignored.
     */
    @Override
    public final void onChildEvent(MMO2LayOut layout, int result) {
        if (layout != null) {
            switch (layout.viewType) {
                case 0:
                    MessageView messageView = (MessageView) layout;
                    // Message 12 carrying the child view goes to the main handler on every type-0
                    // event, whatever the result.
                    Message msg = MainView.messageHandler.obtainMessage(12, messageView);
                    MainView.messageHandler.sendMessage(msg);           
                    
                    // Result 1 with a pending item deactivates it, drops it from items and
                    // rebuilds the list adapter from a fresh clone.
                    if (result == 1 && this.pendingItem != null) {
                        this.pendingItem.clearActivation();
                        Item index = this.pendingItem;
                        
                        if (this.items != null && index != null) {
                            this.items.remove(index);
                            List temp = (List) this.items.clone();
                            this.itemAdapter = new ItemListAdapter(this, this.context, temp);
                            this.itemList.setAdapter(this.itemAdapter);
                        }

                        // World.itemList is refilled from the bag and the icon grid is redrawn, so
                        // the released item shows again among the bag icons.
                        World.getBag().collectBagItems(World.itemList);
                        fillItemGrid();
                    }
                    
                    break;
            }
        }
    }
    
    // returns count (clamped to max), then the three price inputs
    public final int[] readInputValues(int max) {
        // Index 0 holds the count and indexes 1 to 3 the three price fields. The count defaults to
        // 1 when there is no count field, that is, for items that are not attachable.
        int[] value = new int[4];
        value[0] = 1;

        if (this.countInput != null) {
            // 1 is passed to Common.parseInt as the fallback count.
            int count = Common.parseInt(this.countInput.getText().toString(), 1);

            // Counts out of range are set to max; with max 5, an entry of 9 becomes 5. A count of
            // 0 is inside the range and is kept.
            if (count < 0 || count > max) {
                count = max;
            }

            value[0] = count;
        }

        // Prices take 0 as the fallback. Each field holds at most five digits with no sign, so at
        // most 99999 can be typed.
        value[1] = Common.parseInt(this.firstInput.getText().toString(), 0);
        value[2] = Common.parseInt(this.secondInput.getText().toString(), 0);
        value[3] = Common.parseInt(this.thirdInput.getText().toString(), 0);

        return value;
    }    

    /**
     * Same list as buildShopPanel but placed directly in contentLayout, 324 pixels tall, with its
     * own click and scroll listeners.
     */
    public final void buildOwnShopPanel() {
        // Item List 
        
        BorderTextView listTitleText = new BorderTextView(this.context, 3, 0, 0xFFFFFF);
        listTitleText.setBorderText(AndroidText.stallListTitle);
        listTitleText.setBorderTextSize(15);
        layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 116, 3);
        contentLayout.addView(listTitleText, layoutParams);
        
        items.clear();
        itemAdapter = new ItemListAdapter(this, this.context, (List) this.items.clone());

        itemList = new ListView(this.context);
        itemList.setDividerHeight(0);
        itemList.setCacheColorHint(Color.GRAY);
        itemList.setAdapter(this.itemAdapter);
        itemList.setOnItemClickListener(new OwnShopItemClickListener(this));
        itemList.setOnScrollListener(new OwnShopScrollListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(320, 324, 0, 25);
        contentLayout.addView(itemList, layoutParams);

        loadItems(World.itemList);
        
        // Item List Bar
        
        ImageView listBar = new ImageView(this.context);
        listBar.setBackgroundResource(R.drawable.bar_myshop);
        // Bar and button are placed from contentLayout's current height; with a height of 401 the
        // bar goes at y 351 and the button at y 361.
        layoutParams = new AbsoluteLayout.LayoutParams(320, 50, 0, contentLayout.getHeight() - 50);
        contentLayout.addView(listBar, layoutParams);
                
        TextView buyButton = new TextView(this.context);
        buyButton.setTextColor(Color.rgb(45, 28, 29));
        buyButton.setTextSize(14);
        buyButton.setGravity(Gravity.CENTER);
        
        // Label is a text prefix joined to the SHOP string.
        String buttonText = AndroidText.shopButtonPrefix + Common.getString(R.string.SHOP);
        buyButton.setText(buttonText);
        
        StateListDrawable buyBottonBg = new StateListDrawable();
        buyBottonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_2));
        buyBottonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_1));
        buyButton.setBackgroundDrawable(buyBottonBg);
        buyButton.setOnClickListener(new OwnShopButtonClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(77, 31, ViewDraw.centerX - 38, contentLayout.getHeight() - 40);
        contentLayout.addView(buyButton, layoutParams);
    }

    /**
     * Rebuilds the grid from scratch; with no grid (state 3 or no bag) it does nothing.
     */
    public final void fillItemGrid() {
        if (this.itemGrid != null) {
            if (this.itemGrid.getChildCount() > 0) {
                this.itemGrid.removeAllViews();
            }

            ImageView[] ivItem = new ImageView[30];

            for (int index = 0; index < 30; index++) {
                // Grid index i shows bag slot i + 20, so the 30 cells cover slots 20 to 49.
                Item item = World.player.bag.getItem((short) (index + 20));

                // Empty slots and active items get no icon. Cells are placed by slot index, so
                // they leave gaps rather than closing up.
                if (item != null && !item.isActive) {
                    ivItem[index] = new ImageView(this.context);                    
                    int resId = Common.getIconResource(item.sortOrder, item.grade);
                    ivItem[index].setImageResource(resId);
                    // The view id equals the bag slot just read, so a shared click listener can
                    // tell the icons apart.
                    ivItem[index].setId(20 + index);
                    ivItem[index].setOnClickListener(new GridItemClickListener(this));
                    // 8 columns on a 38-pixel pitch; index 13 lands at column 5, row 1, that is at
                    // (190, 38). The 30 cells fill four rows, the last holding 6.
                    layoutParams = new AbsoluteLayout.LayoutParams(32, 32, (index % 8) * 38, (index / 8) * 38);
                    itemGrid.addView(ivItem[index], layoutParams);
                }
            }
        }
    }

    /**
     * Replaces detailLayout's contents with a description panel for selectedItem; it needs both
     * selectedItem and detailLayout to be set.
     */
    public final void buildDetailPanel() {
        if (this.selectedItem != null && this.detailLayout != null) {
            if (this.detailLayout.getChildCount() > 0) {
                this.detailLayout.removeAllViews();
            }
            
            AbsoluteLayout layout = new AbsoluteLayout(this.context);
            layout.setBackgroundResource(R.drawable.bg_buy_detailsbg);
            layout.setOnClickListener(new DetailLayoutClickListener(this));
            // Panel of 320 by 204 pixels starting 48 pixels into the 252-pixel detail area, so its
            // bottom meets the area's bottom edge.
            layoutParams = new AbsoluteLayout.LayoutParams(320, 204, 0, 48);
            this.detailLayout.addView(layout, layoutParams);
            
            // The item text is turned into HTML by Common.toHtml and parsed by Html.fromHtml below
            // for display.
            String description = Common.toHtml(this.selectedItem.describe());
            int resId = Common.getIconResource(this.selectedItem.sortOrder, this.selectedItem.grade);
                        
            ScrollView detailScroll = new ScrollView(this.context);
            detailScroll.setHorizontalScrollBarEnabled(false);
            detailScroll.setVerticalScrollBarEnabled(false);
            // The description scroll is screenWidth - 165 wide, which leaves room on the right for
            // the button at screenWidth - 120.
            layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - 165, 130, 15, 52);
            layout.addView(detailScroll, layoutParams);

            TextView descriptionText = new TextView(this.context);
            descriptionText.setTextColor(Color.BLACK);
            descriptionText.setTextSize(14);
            descriptionText.setText(Html.fromHtml(description));
            detailScroll.addView(descriptionText);
            
            ImageView itemIcon = new ImageView(this.context);
            itemIcon.setBackgroundResource(resId);
            layoutParams = new AbsoluteLayout.LayoutParams(27, 27, 14, 10);
            layout.addView(itemIcon, layoutParams);
            
            TextView nameText = new TextView(this.context);
            nameText.setTextSize(16);
            nameText.setTextColor(Color.rgb(45, 28, 29));
            nameText.getPaint().setFakeBoldText(true);
            nameText.setText(this.selectedItem.name);
            layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 50, 15);
            layout.addView(nameText, layoutParams);

            StateListDrawable buttonBg = new StateListDrawable();

            // Only inactive items get the shop button; active ones show the description and the
            // close button only.
            if (!this.selectedItem.isActive) {
                TextView buyButton = new TextView(this.context);
                buyButton.setTextColor(Color.rgb(45, 28, 29));
                buyButton.setTextSize(14);
                buyButton.setGravity(Gravity.CENTER);
                buyButton.setText(Common.getString(R.string.MYSHOP));
                
                buttonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_2));
                buttonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_f_1));
                buyButton.setBackgroundDrawable(buttonBg);
                buyButton.setOnClickListener(new DetailShopClickListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth - 120, 150);            
                layout.addView(buyButton, layoutParams);
            }
                        
            ImageView closeButton = new ImageView(this.context);
            
            StateListDrawable buyBottonBg = new StateListDrawable();
            buyBottonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_detail_close_2));
            buyBottonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_detail_close_1));
            closeButton.setBackgroundDrawable(buyBottonBg);
            closeButton.setOnClickListener(new DetailCloseClickListener(this));
            layoutParams = new AbsoluteLayout.LayoutParams(41, 31, ViewDraw.screenWidth - 45, 4);
            layout.addView(closeButton, layoutParams);
        }
    }

    /**
     * Fills detailLayout with a sell form for selectedItem; unlike buildDetailPanel it does not
     * check detailLayout for null.
     */
    public final void buildSellPanel() {
        if (this.selectedItem != null) {
            if (this.detailLayout.getChildCount() > 0) {
                this.detailLayout.removeAllViews();
            }
            
            AbsoluteLayout layout = new AbsoluteLayout(this.context); 
            // Layout is attached and given a click listener before the bind check, so bound items
            // leave an empty panel behind the message.
            layout.setOnClickListener(new SellLayoutClickListener(this));
            layoutParams = new AbsoluteLayout.LayoutParams(320, 252, 0, 0);
            this.detailLayout.addView(layout, layoutParams);

            // Auto-bind items only raise a message and create no fields, so the price fields keep
            // whatever they were set to earlier.
            if (this.selectedItem.isAutoBind()) {
                MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TRADE_BINDED_ITEM));
            } else {
                Common.clearInput();

                // One 5-character length filter array is shared by every field in the form.
                InputFilter maxi = new InputFilter.LengthFilter(5);
                InputFilter employ[] = {maxi};
                
                String title = this.selectedItem.name;
                int labelPosY = 0;
                
                // Attachable items get a quantity row, whose hint shows the item's count.
                // labelPosY then pushes each price row down by 28, so the first price label moves
                // from y 75 to y 103.
                if (this.selectedItem.isAttachable()) {
                    BorderTextView countText = new BorderTextView(this.context, 3, 4600610, 13811339);
                    countText.setBorderText(AndroidText.quantityLabel);
                    countText.setBorderTextSize(15);
                    layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, 70);
                    layout.addView(countText, layoutParams); 
                    
                    layout.setBackgroundResource(R.drawable.bg_exchange1_2);
                    labelPosY = 28;
                    
                    this.countInput = new EditText_MMO2(this.context);
                    this.countInput.setBackgroundColor(Color.TRANSPARENT);
                    this.countInput.setPadding(2, 2, 2, 2);
                    this.countInput.setSingleLine();
                    this.countInput.setFilters(employ);
                    this.countInput.setKeyListener(new DigitsKeyListener(false, false));
                    // The hint is only a display; an empty field makes readInputValues fall back
                    // to a count of 1.
                    this.countInput.setHint("" + (int) this.selectedItem.count);
                    layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, 68);
                    layout.addView(this.countInput, layoutParams);
                } else {
                    layout.setBackgroundResource(R.drawable.bg_exchange1_1);
                    // Items that are not attachable show a fixed quantity of 1 in the title.
                    // countInput is not created here and any field kept from an earlier attachable
                    // item is dropped, so the fixed quantity is read.
                    this.countInput = null;
                    title = title + "(" + AndroidText.quantityLabel + "1)";
                }

                BorderTextView shopText = new BorderTextView(this.context, 3, 4600610, 13811339);
                shopText.setBorderText(Common.getString(R.string.MYSHOP) + AndroidText.sellTitleSuffix);
                shopText.setBorderTextSize(15);
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 15);
                layout.addView(shopText, layoutParams);

                BorderTextView nameText = new BorderTextView(this.context, 3, 4600610, 13811339);
                nameText.setBorderText(title);
                nameText.setBorderTextSize(15);
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, 43);
                layout.addView(nameText, layoutParams);

                BorderTextView firstText = new BorderTextView(this.context, 3, 4600610, 13811339);
                firstText.setBorderText(AndroidText.firstPriceLabel);
                firstText.setBorderTextSize(15); 
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, labelPosY + 75);
                layout.addView(firstText, layoutParams);
                
                this.firstInput = new EditText_MMO2(this.context);
                this.firstInput.setBackgroundColor(Color.TRANSPARENT);
                this.firstInput.setPadding(2, 2, 2, 2);
                this.firstInput.setSingleLine();
                this.firstInput.setFilters(employ);
                // Digits only, with no sign or decimal point, for this and the other two price
                // fields.
                this.firstInput.setKeyListener(new DigitsKeyListener(false, false));
                layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, labelPosY + 74);
                layout.addView(this.firstInput, layoutParams);

                BorderTextView secondText = new BorderTextView(this.context, 3, 4600610, 13811339);
                secondText.setBorderText(AndroidText.secondPriceLabel);
                secondText.setBorderTextSize(15);
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, labelPosY + 107);
                layout.addView(secondText, layoutParams);                
                
                this.secondInput = new EditText_MMO2(this.context);
                this.secondInput.setBackgroundColor(Color.TRANSPARENT);
                this.secondInput.setPadding(2, 2, 2, 2);
                this.secondInput.setSingleLine();
                this.secondInput.setFilters(employ);
                this.secondInput.setKeyListener(new DigitsKeyListener(false, false));
                layoutParams = new AbsoluteLayout.LayoutParams(108, 25, 116, labelPosY + 110);
                layout.addView(this.secondInput, layoutParams);
                
                BorderTextView thirdText = new BorderTextView(this.context, 3, 4600610, 13811339);
                thirdText.setBorderText(AndroidText.thirdPriceLabel);
                thirdText.setBorderTextSize(15);
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, labelPosY + 143);
                layout.addView(thirdText, layoutParams);                

                this.thirdInput = new EditText_MMO2(this.context);
                this.thirdInput.setBackgroundColor(Color.TRANSPARENT);
                this.thirdInput.setPadding(2, 2, 2, 2);
                this.thirdInput.setSingleLine();
                this.thirdInput.setFilters(employ);
                this.thirdInput.setKeyListener(new DigitsKeyListener(false, false));
                layoutParams = new AbsoluteLayout.LayoutParams(105, 25, 116, labelPosY + 144);
                layout.addView(this.thirdInput, layoutParams);
                
                TextView confirmButton = new TextView(this.context);
                StateListDrawable bg = new StateListDrawable();                
                bg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_22_2));
                bg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_22_1));
                confirmButton.setBackgroundDrawable(bg);
                confirmButton.setText(AndroidText.confirmTitle);
                confirmButton.setTextColor(Color.BLACK);
                confirmButton.setTextSize(16);
                confirmButton.setGravity(Gravity.CENTER);
                // The confirm and close buttons are the only controls on the form; readInputValues
                // reads the fields created here.
                confirmButton.setOnClickListener(new SellConfirmClickListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 130, 210);
                layout.addView(confirmButton, layoutParams);

                ImageView closeButton = new ImageView(this.context);
                StateListDrawable buyBottonBg = new StateListDrawable();
                buyBottonBg.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_detail_close_2));
                buyBottonBg.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_detail_close_1));
                closeButton.setBackgroundDrawable(buyBottonBg);
                closeButton.setOnClickListener(new SellCloseClickListener(this));
                layoutParams = new AbsoluteLayout.LayoutParams(41, 31, ViewDraw.screenWidth - 45, 4);            
                layout.addView(closeButton, layoutParams);
            }
        }
    }        

/**
 * List adapter whose rows read StallView.items by position rather than the list it was given; that
 * list only sets the row count.
 */
static final class ItemListAdapter extends ArrayAdapter {

    /**
     * Gives the rows access to the stall's items, context and resources.
     */
    final StallView stall;        
    
    public ItemListAdapter(StallView stall, Context context, List items) {
        // Resource id 0 is passed because getView builds every row itself.
        super(context, 0, items);
        this.stall = stall;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;        
        
        // A position past the end of items gets a blank item named with the NOT_USE_ITME string.
        if (position >= this.stall.items.size()) {
            item = new Item();
            item.name = Common.getString(R.string.NOT_USE_ITME);
        } else {
            item = (Item) this.stall.items.get(position);
        }

        ItemViewHolder holder;
        View view;

        // A new row builds its layout, name, three value texts and icon, then stores them in a
        // holder set as the row's tag; recycled rows get the holder back from the tag.
        if (convertView == null) {
            holder = new ItemViewHolder();           
            AbsoluteLayout itemLayout = new AbsoluteLayout(this.stall.context);
            view = itemLayout;
            holder.layout = itemLayout;
            
            TextView nameText = new TextView(this.stall.context);
            nameText.setTextSize(10); 
            nameText.setTextColor(Color.WHITE);            
            nameText.setText(item.name + "X" + (int) item.activeLevel);   
            // Name spans x 56 to 292 near the top; the three values sit on one line at y 34, at x
            // 78, 158 and 242.
            itemLayout.addView(nameText, new AbsoluteLayout.LayoutParams(236, ViewGroup.LayoutParams.WRAP_CONTENT, 56, 10));            
            holder.nameText = nameText;
                        
            // The three value texts are created with every new row. A value of 0 is shown as an
            // empty text when the row is bound below.
            if (holder.param3Text == null) {
                TextView countText = new TextView(this.stall.context);
                countText.setTextSize(10); 
                countText.setTextColor(Color.WHITE);
                countText.setText("" + item.activeParam3);                 
                itemLayout.addView(countText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 78, 34));
                holder.param3Text = countText;
            }
            
            if (holder.param2Text == null) {
                TextView thirdText = new TextView(this.stall.context);
                thirdText.setTextSize(10); 
                thirdText.setTextColor(Color.WHITE);
                thirdText.setText("" + item.activeParam2);                 
                itemLayout.addView(thirdText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 158, 34));
                holder.param2Text = thirdText;
            }
                                    
            if (holder.param1Text == null) {
                TextView valueText = new TextView(this.stall.context);
                valueText.setTextSize(10); 
                valueText.setTextColor(Color.WHITE);
                valueText.setText("" + item.activeParam1);                 
                itemLayout.addView(valueText, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 242, 34));
                holder.param1Text = valueText;
            }
            
            int resId = Common.getIconResource(item.sortOrder, item.grade);
            ImageView itemIcon = new ImageView(this.stall.context);
            itemIcon.setBackgroundResource(resId);
            itemLayout.addView(itemIcon, new AbsoluteLayout.LayoutParams(32, 32, 12, 15));
            holder.icon = itemIcon;
            
            itemLayout.setTag(holder);
        } else {
            // Only rows this adapter built reach here, so the tag is always an ItemViewHolder.
            holder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }

        // Each bind installs a new pressed or normal background, so recycled rows keep their press
        // feedback.
        StateListDrawable itemBg = new StateListDrawable();
        itemBg.addState(View.PRESSED_ENABLED_STATE_SET, this.stall.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
        itemBg.addState(View.ENABLED_STATE_SET, this.stall.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
        holder.layout.setBackgroundDrawable(itemBg);
        
        // Name and level are joined with "X", so "Sword" at level 3 shows as "SwordX3", in bold
        // and underlined.
        holder.nameText.setText(Html.fromHtml("<b><u>" + item.name + "X" + (int) item.activeLevel + "</u></b>"));
        int resId = Common.getIconResource(item.sortOrder, item.grade);
        holder.icon.setBackgroundResource(resId);
        
        if (holder.param3Text != null) {
            // Values above 0 are shown bold and underlined; 0 and negative values show as empty
            // text.
            holder.param3Text.setText(item.activeParam3 > 0 ? Html.fromHtml("<b><u>" + item.activeParam3 + "</u></b>") : "");     
        }
        
        if (holder.param2Text != null) {
            holder.param2Text.setText(item.activeParam2 > 0 ? Html.fromHtml("<b><u>" + item.activeParam2 + "</u></b>") : "");     
        }
        
        if (holder.param1Text != null) {
            holder.param1Text.setText(item.activeParam1 > 0 ? Html.fromHtml("<b><u>" + item.activeParam1 + "</u></b>") : "");     
        }
        
        return view;
    }    
}

/**
 * The views of one stall row, kept as the row's tag. The three value texts are created with
 * every new row.
 */
static final class ItemViewHolder {
	/**
	 * Root layout of the row; its background is reset on every bind.
	 */
	AbsoluteLayout layout;
	ImageView icon;
	TextView nameText;
	/**
	 * Shows activeParam1 at x 242.
	 */
	TextView param1Text;
	/**
	 * Shows activeParam2 at x 158.
	 */
	TextView param2Text;
	/**
	 * Shows activeParam3 at x 78.
	 */
	TextView param3Text;
}
}
