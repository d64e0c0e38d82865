/*
 * Builds and drives an in-game shop screen out of absolutely positioned Android views, drawn over
 * fixed background images whose layout depends on the numeric viewType. The constructor lays out
 * the header, the currency bar and either a tab bar or an outlined title, then fills contentLayout
 * with either the pay buttons or the item list. Row and button clicks go through listener objects,
 * mainly clickListener, and these update shared fields such as selectedIndex, selectedSlot,
 * buyCount and sellAll. showBuyConfirm and the exchange and sell flows post PopupDialogs, and each
 * answer comes back through onChildEvent, which checks bag space and balances and then builds,
 * executes and sends a Command. detailLayout, itemListLayout and freeCoinLayout exist only after
 * showItemList, showSlotGrid or showPayButtons has created them, so the methods that fill them
 * must run afterwards.
 */
package game.android.view;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.core.Command;
import caltetec.android.core.DisplayMode;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

/**
 * Acts both as a hit-testing layout and as the receiver of dialog results: each PopupDialog it
 * creates is tagged with a ShopView, and that dialog's answer arrives in onChildEvent keyed by the
 * dialog's viewType.
 */
public final class ShopView extends HitTestLayout implements ChildEventListener
{
	/**
	 * Set to the most recently constructed shop. showBuyConfirm and the 532/533 dialog cases go
	 * through this static rather than the receiver, so with two shops alive they act on the newest
	 * one.
	 */
	public static ShopView instance;
	
	/**
	 * Holds ItemInfo2 entries that are cast without checks and read at selectedIndex. It may be
	 * null, and then buildItemList and refreshDetail build nothing for items, though
	 * showBuyConfirm still dereferences it.
	 */
	public Vector items;
	private String title = "";
	
	/**
	 * Holds one row per list entry. buildItemList sizes it to items.size(). buildPayOptions sizes
	 * it to names.length but fills only the kept entries, so trailing slots can stay null.
	 */
	public ImageView itemRows[];
	private AbsoluteLayout.LayoutParams layoutParams = null;
	public AbsoluteLayout detailLayout = null;
	/**
	 * Index i holds the icon for bag slot i + 20, or null when that slot is empty. sellItem
	 * removes the icon at selectedSlot after selling everything in that slot.
	 */
	public ImageView slotIcons[];
	
	/**
	 * Index into items used by showBuyConfirm, the case-55 buy path and refreshDetail. It must be
	 * inside items' range before any of them run, or Vector.get throws.
	 */
	int selectedIndex;
	private AbsoluteLayout itemListLayout = null;
	private AbsoluteLayout freeCoinLayout = null;
	
	Button payGoldButton;
	Button paySilverButton;
	
	Context context;
	public AbsoluteLayout contentLayout = null;
	
	/**
	 * Grid position 0..29 of the chosen bag slot; the bag slot itself is this value plus 20. The
	 * initial -1 must be replaced before showSellDetail, sellItem or the 532 dialog run, because
	 * slotIcons[-1] would throw.
	 */
	public int selectedSlot = -1;
	
	public ImageView rightButton = null;
	/**
	 * Pressed and enabled states for a left arrow, built together with rightDrawable in the
	 * constructor for view types 44 and 244.
	 */
	public StateListDrawable leftDrawable;
	StateListDrawable rightDrawable;
	public boolean loaded = false;
	
	private int lastIndex = -1;
	int pageIndex = 0;
	
	/**
	 * Purchase quantity. It multiplies every price in showBuyConfirm, refreshDetail and the
	 * case-55 buy path, and it starts at 1 so an untouched quantity field buys one item. The buy
	 * path narrows it to a byte, and the quantity field accepts at most two characters.
	 */
	int buyCount = 1;
	/**
	 * Cost labels that refreshDetail recreates each time it runs, sized for the buyCount current
	 * at that moment.
	 */
	TextView farmMoneyText;
	TextView silverCostText;
	TextView goldCostText;
	TextView coinCostText;
	/**
	 * Quantity field made by refreshDetail only when ServerProtocol.lastResult is not 53.
	 */
	EditText amountInput;
	/**
	 * Tab titles for view type 44. The constructor selects MainActivity.instance.shopTab, adjusted
	 * as described at the setCurrentTab step.
	 */
	private static String[] tabNamesFull = {
			GameUtils.getText(R.string.PAY),	
			UiText.transeMoney,
			UiText.vipShop,
			UiText.hot,
			UiText.merchandise,
			UiText.luckyDraw,
			UiText.assistance,
			UiText.treasure,
			UiText.fashion,
	};
	
	/**
	 * Tab titles for view type 244. The selection comes from MainActivity.instance.vipShopTab.
	 */
	private static String[] tabNamesVip = {			
			UiText.hot,
			UiText.merchandise,
			UiText.luckyDraw,
			UiText.assistance,
			UiText.treasure,
			UiText.fashion,
	};
	/**
	 * Two tab titles used by view types 41 and 153. For these types currentTab stays 0, so the
	 * first tab opens.
	 */
	private static String[] tabNamesBasic = {			
			UiText.buy,
			UiText.sell,
	};
	
	public TabBar tabBar;
	/**
	 * Stored tab number read from MainActivity in the constructor. When view type 44 opens with 0,
	 * the pay buttons are shown instead of the item list.
	 */
	int currentTab = 0;
	
	public ShopView(Context context, short viewType, Vector items, 
			String title) 
	{
		// The call to super runs before the field initializers, so clickListener is already
		// assigned when the body below attaches it to the close and arrow buttons.
		super(context, viewType);
		// Publishes this view through the static field before any dialog can be created, because
		// showBuyConfirm tags its dialog with instance.
		instance = this;
		this.context = context;
		this.items = items;
		this.title = title;
		setBackgroundColor(Color.rgb(52, 35, 80));
		
		// Full-width top bar, 48 pixels tall. Tapping it anywhere goes to CloseClickListener2.
		ImageView shopBack1 = new ImageView(this.context);
		shopBack1.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width, 48, 0, 0);
		addView(shopBack1, layoutParams);
		shopBack1.setOnClickListener(new CloseClickListener2(this));
		
		// Bottom filler starting at y 450, with a height of Screen.height - 480. On an 800-pixel
		// screen it is 320 tall, and on a 480-pixel screen it has zero height.
		ImageView shopBack3 = new ImageView(this.context);
		shopBack3.setBackgroundResource(R.drawable.bottom);
		layoutParams = new AbsoluteLayout.LayoutParams(320,
				Screen.height - 480, 0, 450);
		addView(shopBack3, layoutParams);
		
		// The welcome text position follows the header image. Types 44 and 244 use bg_25_top with
		// text at (95, 97); every other type uses bg_26_3_top with text at (55, 135).
		int title1X = 0, title1Y = 0;
		if(viewType == 44 || viewType == 244){
			ImageView shopBack2 = new ImageView(this.context);
			shopBack2.setBackgroundResource(R.drawable.bg_25_top);
			layoutParams = new AbsoluteLayout.LayoutParams(
					320, 185, 0, 48);
			addView(shopBack2, layoutParams);
			title1X = 95;
			title1Y = 97;
		}else{
			ImageView shopBack2 = new ImageView(this.context);
			shopBack2.setBackgroundResource(R.drawable.bg_26_3_top);
			layoutParams = new AbsoluteLayout.LayoutParams(
					320, 180, 0, 48);
			addView(shopBack2, layoutParams);
			title1X = 55;
			title1Y = 135;
		}
		
		welcomeText = new TextView(this.context);
		welcomeText.setTextColor(Color.GRAY);
		welcomeText.setTextSize(15);
		welcomeText.getPaint().setFakeBoldText(true);
		// SHOP_WELCOME takes one argument. Only view type 244 passes SHOP_WELCOME1; every other
		// type passes an empty string.
		String text = GameUtils.getText(R.string.SHOP_WELCOME, new Object[]{
				viewType == 244 ? GameUtils.getText(R.string.SHOP_WELCOME1) : ""
		});
		welcomeText.setText(text);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				title1X, title1Y);
		addView(welcomeText, layoutParams);
		
		// A VIP badge sits at (273, 19) for type 244 only, beside where the right arrow goes.
		if(viewType == 244){
			ImageView shopVipImg = new ImageView(this.context);
			shopVipImg.setBackgroundResource(R.drawable.shop_vip);
			layoutParams = new AbsoluteLayout.LayoutParams(
					47, 26, 273, 19);
			addView(shopVipImg, layoutParams);
		}
		
		// Full-screen container added after the background images so its children draw above them.
		// showBuyMenu and showPayButtons clear it before refilling; showSlotGrid and showItemList
		// add to it without clearing.
		contentLayout = new AbsoluteLayout(this.context);
		layoutParams = new AbsoluteLayout.LayoutParams(Screen.width,
				Screen.height, 0, 0);
		addView(contentLayout, layoutParams);
			
		// Type 153 shows a single farmMoney value with its label. All other types show copper,
		// silver and gold in three 71-pixel cells at x 20, 120 and 225 along the bottom bar.
		if (viewType == 153) 
		{
			ImageView moneyLA = new ImageView(this.context);
			moneyLA.setBackgroundResource(R.drawable.bar_money);
			layoutParams = new AbsoluteLayout.LayoutParams(320,
					23, 0, Screen.height - 27);
			addView(moneyLA, layoutParams);
			
			TextView farmMoneyLable = new TextView(this.context);
			farmMoneyLable.setBackgroundResource(R.drawable.bar_farmpt);
			farmMoneyLable.setTextColor(Color.rgb(48, 25, 25));
			farmMoneyLable.setTextSize(14);
			farmMoneyLable.setGravity(Gravity.LEFT);
			farmMoneyLable.getPaint().setFakeBoldText(true);
	
			farmMoneyLable.setText("      "+UiText.farmMoney + ":");
			layoutParams =
				new AbsoluteLayout.LayoutParams(310, 23, 5, Screen.height - 27);
			
			addView(farmMoneyLable, layoutParams);
	
			moneyText = new TextView(this.context);
			moneyText.setTextSize(13);
			moneyText.setTextColor(Color.WHITE);
			moneyText.setGravity(Gravity.CENTER);
			moneyText.setText("" + ServerProtocol.player.farmMoney);
			layoutParams = new AbsoluteLayout.LayoutParams(250, 23, 
					60, Screen.height - 25);
			addView(moneyText, layoutParams);
	
		} 
		else 
		{
			ImageView moneyLA = new ImageView(this.context);
			moneyLA.setBackgroundResource(R.drawable.bar_money);
			layoutParams = new AbsoluteLayout.LayoutParams(
					320, 26, 0, 
					Screen.height - 26);
			
			addView(moneyLA, layoutParams);
			
			thirdCurrencyText = new TextView(this.context);
			thirdCurrencyText.setTextSize(13);
			thirdCurrencyText.setTextColor(Color.WHITE);
			thirdCurrencyText.setGravity(Gravity.CENTER);
			String thirdCurrencyShortText = "" + ServerProtocol.player.copper;
			// Balances above one million are shortened by integer division: copper 2,345,678 shows
			// as "2345k". Exactly 1,000,000 still shows in full because the test is strict.
			if(ServerProtocol.player.copper > 1000000){
				thirdCurrencyShortText = (ServerProtocol.player.copper/1000) + "k";
			}
			thirdCurrencyText.setText(thirdCurrencyShortText);
			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 20, 
					Screen.height - 21);
			addView(thirdCurrencyText, layoutParams);
	
			secondCurrencyText = new TextView(this.context);
			secondCurrencyText.setTextSize(13);
			secondCurrencyText.setTextColor(Color.WHITE);
			secondCurrencyText.setGravity(Gravity.CENTER);
			String secondCurrencyShortText = "" + ServerProtocol.player.silver;
			if(ServerProtocol.player.silver > 1000000){
				secondCurrencyShortText = (ServerProtocol.player.silver/1000) + "k";
			}
			secondCurrencyText.setText(secondCurrencyShortText);
			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 120,
					Screen.height - 21);
			addView(secondCurrencyText, layoutParams);
	
			firstCurrencyText = new TextView(this.context);
			firstCurrencyText.setTextSize(13);
			firstCurrencyText.setTextColor(Color.WHITE);
			firstCurrencyText.setGravity(Gravity.CENTER);
			String firstCurrencyShortText = "" + ServerProtocol.player.gold;
			if(ServerProtocol.player.gold > 1000000){
				firstCurrencyShortText = (ServerProtocol.player.gold/1000) + "k";
			}
			firstCurrencyText.setText(firstCurrencyShortText);
			layoutParams = new AbsoluteLayout.LayoutParams(71, 17, 225, Screen.height - 21);
			addView(firstCurrencyText, layoutParams);
		}

		// Types 44, 41, 153 and 244 get a 184x37 tab bar at (44, 9). Any other type gets a
		// centered outlined title from the title argument instead.
		if(viewType == 44 || viewType == 41 || viewType == 153 || viewType == 244){
			tabBar = new TabBar(this.context);
			if(viewType == 44){
				tabBar.setTitles(tabNamesFull);
				currentTab = MainActivity.instance.shopTab;
			}else if(viewType == 244){
				tabBar.setTitles(tabNamesVip);
				currentTab = MainActivity.instance.vipShopTab;
			}else{
				tabBar.setTitles(tabNamesBasic);
			}
			// Stored tab numbers above 1 are shifted down by one before selection. Stored 3
			// selects tab 2, stored 2 selects tab 1, and stored 0 and 1 select themselves, so 1
			// and 2 open the same tab.
			if(currentTab > 1){
				tabBar.setCurrentTab((currentTab-1));
			}else{
				tabBar.setCurrentTab(currentTab);
			}
			layoutParams = new AbsoluteLayout . LayoutParams(
					184, 37, 
					44, 9);
			addView(tabBar, layoutParams);
			tabBar.setOnTabChangedListener(new TabChangeListener(this));
			// The right arrow exists only for types 44 and 244. Its id 5001 is how the shared
			// clickListener tells it apart from the close button, 5000.
			if(viewType == 44 || viewType == 244)
			{
				rightButton = new ImageView(this.context);
				rightDrawable = new StateListDrawable();
				leftDrawable = new StateListDrawable();
				rightDrawable.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_right_4));
				rightDrawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_right_3));

				leftDrawable.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_left_4));
				leftDrawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_left_3));
				rightButton.setBackgroundDrawable(rightDrawable);
				rightButton.setId(5001);
				rightButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout . LayoutParams(
						38, 33, 
						235, 6);
				addView(rightButton, layoutParams);
			}
		}else{
			// The title is measured with a Paint at text size 20 to match the OutlinedText
			// baseline of 20, then centered: with centerX 160 and a measured width of 80, x = 160
			// - 40 = 120.
			Paint textPaint = new Paint();
			textPaint.setTextSize(20);
			OutlinedText shopId2 = new OutlinedText(this.context,
					4, 0, 0xffffff);
			shopId2.baseline = 20;
			shopId2.paint.setTextSize(shopId2.baseline);
			shopId2.setText(this.title);
			int titleWidth = Screen.measureText(this.title, textPaint);

			layoutParams =
				new AbsoluteLayout.LayoutParams(
						300, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						Screen.centerX - titleWidth/2, 13);
			addView(shopId2, layoutParams);
		}

		// The close button uses pressed and enabled drawables. Its click reaches clickListener
		// with id 5000.
		ImageView closeBut = new ImageView(this.context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_8_2));
		drawable.addState(ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_8_1));
		closeBut.setBackgroundDrawable(drawable);
		closeBut.setId(5000);
		closeBut.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 2);
		addView(closeBut, layoutParams);
		// Only view type 44 with stored tab 0 opens on the pay screen. Every other case builds the
		// item list and its detailLayout, which refreshDetail later fills.
		if(viewType == 44 && currentTab == 0){
			showPayButtons();
		}else{
			showItemList();	
		}
	}
	
	/**
	 * Shared handler for the ids set in this class: 5000 close, 5001 right arrow, 5002 to 5004
	 * sell buttons, 5005 buy, and item rows with ids from 1000 upward.
	 */
	private ItemActionClickListener clickListener = new ItemActionClickListener(this);
	
	/**
	 * Left empty: everything visible in this shop is an Android child view, so the game loop's
	 * draw, update and release hooks have nothing to do here.
	 */
	@Override
	public final void draw(Canvas c, int xOff, int yOff, Paint paint) 
    {
    }
    
	@Override
    public final void update() 
    {
    }
    
	@Override
    public final void release() 
    {
    }
	
	// Shows the purchase confirmation dialog for the selected item
	static void showBuyConfirm(ShopView shop)
	{
		// Plays the click sound before any checks, so it sounds even when the confirmation is
		// refused.
		GameUtils.playSound(1);
		ItemInfo2 item = (ItemInfo2) shop.items.get(shop.selectedIndex);
		if (item != null)
		{
			// In the VIP shop, type 244, a player with no VIP level and no VIP days gets an
			// information dialog instead of a confirmation.
			if (shop.viewType == 244 && ServerProtocol.player.vipLevel <= 0
					&& ServerProtocol.player.vipDays <= 0)
			{
				GameView.showItemDialog(GameUtils.getText(R.string.TIPS),
						GameUtils.getText(R.string.VIP_INFO_1) + GameUtils.getText(R.string.VIP_INFO_3));
			}
			else
			{
				String buyWord;
				// When ServerProtocol.lastResult is 53, both the prefix and the suffix text get an
				// empty verb argument; otherwise they are formatted with UiText.buy.
				if (ServerProtocol.lastResult == 53) {
					buyWord = "";
				} else {
					buyWord = UiText.buy;
				}
				Context appContext = GameView.appContext;
				String caption = UiText.pleaseChoice;
				int count = shop.buyCount;
				StringBuffer buffer = new StringBuffer();
				buffer.append(GameUtils.getText(R.string.BUY_CONFIRM1, new Object[]{buyWord}));
				buffer.append(count);
				buffer.append(UiText.countUnit);
				buffer.append(item.name);
				buffer.append(UiText.costLabel);
				// Each currency with a nonzero unit price adds its total in red followed by its
				// label. Gold price 5 with count 3 adds "15" and then the gold label. Several
				// currencies can be listed, and a price of zero adds nothing.
				if (item.goldPrice > 0) {
					buffer.append(GameUtils.wrapFontColor("" + item.goldPrice * count, "#ff0000"));
					buffer.append(UiText.gold);
				}
				if (item.silverPrice > 0) {
					buffer.append(GameUtils.wrapFontColor("" + item.silverPrice * count, "#ff0000"));
					buffer.append(UiText.silver);
				}
				if (item.copperPrice > 0) {
					buffer.append(GameUtils.wrapFontColor("" + item.copperPrice * count, "#ff0000"));
					buffer.append(UiText.copper);
				}
				if (item.farmPrice > 0) {
					buffer.append(GameUtils.wrapFontColor("" + item.farmPrice * count, "#ff0000"));
					buffer.append(UiText.farmMoney);
				}
				// Dialog type 55 carries the answer back to onChildEvent's case 55. It is tagged
				// with the static instance and shown by sending message 27 to
				// GameView.dialogHandler.
				PopupDialog pd = PopupDialog.createShortDialog(appContext, (short) 55, caption,
						buffer.append(GameUtils.getText(R.string.BUY_CONFIRM3, new Object[]{buyWord})).toString());
				if (pd != null) {
					pd.setTag(instance);
					Message msg = GameView.dialogHandler.obtainMessage(27, pd);
					GameView.dialogHandler.sendMessage(msg);
				}
			}
		}
	}
	
	public final void showSellDetail(ItemInfo2 item)
	{
		// Needs detailLayout from showSlotGrid. Clearing it first keeps repeated taps from
		// stacking several detail panels.
		if (detailLayout.getChildCount() > 0) {
			detailLayout.removeAllViews();
		}
		ImageView sellFrame = new ImageView(this.context);
		sellFrame.setBackgroundResource(R.drawable.bg_26_2);
		// The frame is added even when item is null, so a null item leaves an empty panel.
		layoutParams = new AbsoluteLayout.LayoutParams(320, 217, 0, 0);
		detailLayout.addView(sellFrame, layoutParams);
		if (item != null)
		{
			// Bag slots for this grid start at 20. The bag must hold an item at that slot, because
			// its count is read without a null check.
			short slot = (short) (selectedSlot + 20);
			short count = ServerProtocol.player.bag.getItemAt(slot).count;
			String html = GameUtils.convertChatMarkup(item.describe());
			ScrollView scrollView = new ScrollView(this.context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			layoutParams = new AbsoluteLayout.LayoutParams(Screen.width - 165, 130, 15, 52);
			detailLayout.addView(scrollView, layoutParams);
			TextView description = new TextView(this.context);
			description.setTextColor(Color.BLACK);
			description.setTextSize(14);
			description.setText(Html.fromHtml(html));
			scrollView.addView(description);
			// getIconRes picks the icon from the icon type and grade. The same call is used for
			// list rows and grid slots, so the icons match.
			int id = GameUtils.getIconRes(item.iconType, item.grade);
			ImageView gradeIcon = new ImageView(this.context);
			gradeIcon.setBackgroundResource(id);
			layoutParams = new AbsoluteLayout.LayoutParams(27, 27, 14, 10);
			detailLayout.addView(gradeIcon, layoutParams);
			TextView itemName = new TextView(this.context);
			itemName.setTextSize(16);
			itemName.setTextColor(Color.rgb(45, 28, 29));
			itemName.getPaint().setFakeBoldText(true);
			// The displayed quantity comes from the bag entry at the slot, while the choice of
			// sell buttons below uses the item argument's count.
			itemName.setText(item.name + "X" + (int) count);
			layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50, 15);
			detailLayout.addView(itemName, layoutParams);
			// Only view type 41 shows sellPrice in the copper cell; other non-153 types show 0
			// there. The silver and gold cells always show 0.
			int price = 0;
			if (item != null && viewType == 41) {
				price = item.sellPrice;
			}
			if (viewType == 153)
			{
				TextView farmPriceText = new TextView(this.context);
				farmPriceText.setTextSize(14);
				farmPriceText.setTextColor(Color.rgb(45, 28, 29));
				farmPriceText.getPaint().setFakeBoldText(true);
				// The farm shop shows a sell price only for items of kind 35; for any other kind
				// the price text is empty.
				farmPriceText.setText(item.kind == 35 ? "" + item.sellPrice : "");
				farmPriceText.setSingleLine(true);
				farmPriceText.setGravity(Gravity.RIGHT);
				layoutParams = new AbsoluteLayout.LayoutParams(90,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 73);
				detailLayout.addView(farmPriceText, layoutParams);
				TextView priceLabel = new TextView(this.context);
				priceLabel.setTextSize(13);
				priceLabel.setTextColor(Color.rgb(45, 28, 29));
				priceLabel.setSingleLine(true);
				priceLabel.getPaint().setFakeBoldText(true);
				priceLabel.setText(UiText.farmMoney);
				priceLabel.setGravity(Gravity.LEFT);
				layoutParams = new AbsoluteLayout.LayoutParams(50,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190, 73);
				detailLayout.addView(priceLabel, layoutParams);
			}
			else
			{
				TextView copperLabel = new TextView(this.context);
				copperLabel.setTextSize(13);
				copperLabel.setTextColor(Color.rgb(45, 28, 29));
				copperLabel.getPaint().setFakeBoldText(true);
				copperLabel.setText(UiText.copper);
				copperLabel.setGravity(Gravity.LEFT);
				copperLabel.setTextSize(13);
				layoutParams = new AbsoluteLayout.LayoutParams(20,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190, 73);
				detailLayout.addView(copperLabel, layoutParams);
				TextView silverLabel = new TextView(this.context);
				silverLabel.setTextSize(13);
				silverLabel.setTextColor(Color.rgb(45, 28, 29));
				silverLabel.getPaint().setFakeBoldText(true);
				silverLabel.setText(UiText.silver);
				silverLabel.setGravity(Gravity.LEFT);
				silverLabel.setTextSize(13);
				layoutParams = new AbsoluteLayout.LayoutParams(20,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190, 91);
				detailLayout.addView(silverLabel, layoutParams);
				TextView goldLabel = new TextView(this.context);
				goldLabel.setTextSize(13);
				goldLabel.setTextColor(Color.rgb(45, 28, 29));
				goldLabel.getPaint().setFakeBoldText(true);
				goldLabel.setText(UiText.gold);
				goldLabel.setGravity(Gravity.LEFT);
				goldLabel.setTextSize(13);
				layoutParams = new AbsoluteLayout.LayoutParams(20,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 190, 109);
				detailLayout.addView(goldLabel, layoutParams);
				TextView copperValue = new TextView(this.context);
				copperValue.setTextSize(14);
				copperValue.setTextColor(Color.rgb(45, 28, 29));
				copperValue.getPaint().setFakeBoldText(true);
				copperValue.setText("" + price);
				copperValue.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(90,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 73);
				detailLayout.addView(copperValue, layoutParams);
				TextView silverValue = new TextView(this.context);
				silverValue.setTextSize(14);
				silverValue.setTextColor(Color.rgb(45, 28, 29));
				silverValue.getPaint();
				silverValue.setText("" + 0);
				silverValue.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(90,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 91);
				detailLayout.addView(silverValue, layoutParams);
				TextView goldValue = new TextView(this.context);
				goldValue.setTextSize(14);
				goldValue.setTextColor(Color.rgb(45, 28, 29));
				goldValue.getPaint().setFakeBoldText(true);
				goldValue.setText("" + 0);
				goldValue.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(90,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 210, 109);
				detailLayout.addView(goldValue, layoutParams);
			}
			// With more than one item, a sell-one button (id 5002) and a sell-all button (id 5003)
			// appear side by side. Each is covered by a TextView of the same size, which shows the
			// caption over the button image.
			if (item.count > 1)
			{
				Button sellButton = new Button(this.context);
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_2));
				drawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_1));
				sellButton.setBackgroundDrawable(drawable);
				sellButton.setId(5002);
				sellButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 140, 167);
				detailLayout.addView(sellButton, layoutParams);
				TextView sellLabel = new TextView(this.context);
				sellLabel.setText(UiText.sellOne);
				sellLabel.setTextSize(14);
				sellLabel.setTextColor(Color.rgb(45, 28, 29));
				sellLabel.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 140, 167);
				detailLayout.addView(sellLabel, layoutParams);
				Button sellAllButton = new Button(this.context);
				StateListDrawable drawable1 = new StateListDrawable();
				drawable1.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_2));
				drawable1.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_1));
				sellAllButton.setBackgroundDrawable(drawable1);
				sellAllButton.setId(5003);
				sellAllButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 60 - 15, 167);
				detailLayout.addView(sellAllButton, layoutParams);
				TextView sellAllLabel = new TextView(this.context);
				sellAllLabel.setText(UiText.sellAll);
				sellAllLabel.setTextSize(14);
				sellAllLabel.setTextColor(Color.rgb(45, 28, 29));
				sellAllLabel.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 60 - 15, 167);
				detailLayout.addView(sellAllLabel, layoutParams);
			}
			// A single item gets one centered sell button with id 5004. A count of zero or less
			// gets no button at all.
			if (item.count == 1)
			{
				Button sellButton = new Button(this.context);
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_2));
				drawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_1));
				sellButton.setBackgroundDrawable(drawable);
				sellButton.setId(5004);
				sellButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 100, 167);
				detailLayout.addView(sellButton, layoutParams);
				TextView sellLabel = new TextView(this.context);
				sellLabel.setText(UiText.sellOne);
				sellLabel.setTextSize(14);
				sellLabel.setTextColor(Color.rgb(45, 28, 29));
				sellLabel.setGravity(Gravity.CENTER);
				layoutParams = new AbsoluteLayout.LayoutParams(60, 31, Screen.width - 100, 167);
				detailLayout.addView(sellLabel, layoutParams);
			}
		}
	}
	
	@Override
	public final void onChildEvent(HitTestLayout dialog, int result) 
	{
		// Every dialog answer plays the click sound, including a cancel.
		GameUtils.playSound(1);
		switch(dialog.viewType)
		{
		// Each case first sends the finished dialog with message 27 to dialogHandler2. That
		// handler is different from dialogHandler, which was used to show the dialog.
		case 55:
		{
			PopupDialog df4 = (PopupDialog) dialog;      
			Message msg4 = GameView.dialogHandler2.obtainMessage(27, df4);
			GameView.dialogHandler2.sendMessage(msg4);
                
			// A result of 1 is the confirming answer. Any other result skips the purchase but
			// still runs the currency refresh at the end of this case.
			if(result == 1)
			{
				if (items == null) 
				{
					break;
				}
				
				ItemInfo2 item = (ItemInfo2)items.get(selectedIndex);
				
				if (item == null) 
				{
					break;
				}
				
				// The quantity is sent as a byte. Values from 1 to 99, the most the two-character
				// field allows, keep their value.
				byte buyQuantity = (byte)buyCount;
				
				// Growable items need only 1 from bag.count() whatever the quantity; any other
				// item needs at least buyQuantity. With a count of 2, buying 3 non-growable items
				// shows the FULL_BAG tip and stops.
				if (ServerProtocol.player.bag.count() < 
						(item.isGrowable() ? 1 : buyQuantity))
				{
					GameView.showItemDialog(GameUtils.getText(R.string.TIPS), 
							GameUtils.getText(R.string.FULL_BAG));
					break;
				}
				
				boolean moneyEnough1 =
						ServerProtocol.player.gold >= item.goldPrice * buyQuantity;
				
				// Gold, silver and copper must each cover unit price times quantity, and farm
				// price is not part of this test. Any shortfall opens the charge screen and stops
				// the purchase.
				boolean moneyEnough = ServerProtocol.player.gold >= item.goldPrice * buyQuantity
						&& ServerProtocol.player.silver >= item.silverPrice * buyQuantity
						&& ServerProtocol.player.copper >= item.copperPrice * buyQuantity;
				
				if (!moneyEnough)
				{
					int buyValue[] = {1, 0};
					
					if (!moneyEnough1)
					{
						buyValue[0] = 0;
					}
					
					MainActivity.instance.openCharge();
					break;
				}
				
				// View type 42 sends its own command, type 7, then requests a fresh shop listing
				// for lastResult. It sets pending commands 15 and 80 and returns before the local
				// execute and the success dialog.
				if(this.viewType == 42)
				{
					Command cmd2 = Command.newCommand(buyQuantity, 
							(byte)selectedIndex, (byte)item.goodsId, ServerProtocol.player.playerId, 
								ServerProtocol.lastResult);
					Command.recentSent.addElement(cmd2);
					ServerProtocol.sendCommand(false, (byte) 7);
					GameView.setPendingCommand(15);
					ServerProtocol.sendRequest(
							ServerProtocol.buildShopQuery(ServerProtocol.lastResult));
					GameView.setPendingCommand(80);
					break;
				}
				
				// The farm shop checks farmMoney separately. Price 30 with quantity 2 needs at
				// least 60.
				if(this.viewType == 153 && ServerProtocol.player.farmMoney < item.farmPrice * buyQuantity){
					GameView.showItemDialog(GameUtils.getText(R.string.INFO), 
						GameUtils.getText(R.string.NOT_ENOUGH_MONEY4));
					break;
				}
				
				// Buy commands use type 1 and carry the list index, not a goods id. execute() runs
				// before the success dialog and the currency refresh below, which both read
				// ServerProtocol.player.
				Command cmd = Command.newCommand2((byte) 1,
                        buyQuantity, ServerProtocol.battleState2,
                        ((short) ServerProtocol.lastResult), ((short)selectedIndex),
                        ServerProtocol.player.playerId);			
				cmd.execute();
				
				String costText;
				if(this.viewType == 153){
					costText = item.farmPrice > 0 ? GameUtils.getText(R.string.PAY_FOR) + 
							GameUtils.getText(R.string.MONEY4) + item.farmPrice * buyQuantity : 
							GameUtils.getText(R.string.FREE);
				
				}else{
					// Shows FREE only when gold, silver and copper prices are all zero. Otherwise
					// it shows a new line, PAY_FOR and formatCost applied to each total multiplied
					// by the quantity.
					costText = (item.goldPrice > 0 || item.silverPrice > 0 || item.copperPrice > 0) ? 
							"\n" + GameUtils.getText(R.string.PAY_FOR) +
							GameUtils.formatCost(item.goldPrice * buyQuantity, 
							item.silverPrice * buyQuantity,
							item.copperPrice * buyQuantity,
							"", " ", false) : GameUtils.getText(R.string.FREE);
				}
					
				GameUtils.playSound(4);
                GameView.showItemDialog(GameUtils.getText(R.string.TIPS), 
                        GameUtils.getText(R.string.BUYED) + "\n" + 
                        GameUtils.wrapFontColor(item.name + "x" + (int) buyQuantity, "#3366FF")
                        + costText);
				
				// The command is queued in Command.recentSent before sendCommand(true, 6) is
				// called.
				Command.recentSent.addElement(cmd);
				ServerProtocol.sendCommand(true, (byte) 6);
			}
			
			// Rewrites the bottom bar with the same thresholds as the constructor. The farm shop
			// updates only moneyText, because the three currency texts exist only for other types.
			if(this.viewType == 153){
				moneyText.setText(ServerProtocol.player.farmMoney+"");
			}else{
				String firstCurrencyShortText = "" + ServerProtocol.player.gold;
				if(ServerProtocol.player.gold > 1000000){
					firstCurrencyShortText = (ServerProtocol.player.gold/1000) + "k";
				}
				this.firstCurrencyText.setText(firstCurrencyShortText);
				
				String secondCurrencyShortText = "" + ServerProtocol.player.silver;
				if(ServerProtocol.player.silver > 1000000){
					secondCurrencyShortText = (ServerProtocol.player.silver/1000) + "k";
				}
			    this.secondCurrencyText.setText(secondCurrencyShortText);
				
				String thirdCurrencyShortText = "" + ServerProtocol.player.copper;
				if(ServerProtocol.player.copper > 1000000){
					thirdCurrencyShortText = (ServerProtocol.player.copper/1000) + "k";
				}
				this.thirdCurrencyText.setText(thirdCurrencyShortText);
			}
		}
		break;
		
		case 245:
		case 246:
		case 247:
		{
			PopupDialog df2 = (PopupDialog) dialog;
			// Hides the soft keyboard first, because these exchange dialogs take a typed amount.
			GameUtils.hideSoftInput();
			Message msg2 = GameView.dialogHandler2.obtainMessage(27, df2);
			GameView.dialogHandler2.sendMessage(msg2);
			
			if(result == 1){
		
				// An unparseable or empty entry becomes 0 and still moves on to the second
				// confirmation.
				exchangeAmount = GameUtils.parseIntOr(df2.primaryText, 0);
				
				int msgType = 248;
				String msg = "";
				
				// The second dialog's type and rate follow from the first. 245 converts at 10 to 1
				// and becomes 248; 246 converts at 1000 and becomes 249; 247 converts at 100 and
				// becomes 250. Entering 12 in a 245 dialog quotes 120.
				if(df2.viewType == 245){
					msgType = 248;
					msg = GameUtils.getText(R.string.YOU_WILL) + exchangeAmount + 
					GameUtils.getText(R.string.MONEY1) + GameUtils.getText(R.string.EXCHANGE_TO)
					+ (exchangeAmount * 10) + GameUtils.getText(R.string.MONEY2) + ",";
				
				}else if(df2.viewType == 246){
					msgType = 249;
					msg = GameUtils.getText(R.string.YOU_WILL) + exchangeAmount + 
					GameUtils.getText(R.string.MONEY1) + GameUtils.getText(R.string.EXCHANGE_TO) +
						(exchangeAmount * 1000) + GameUtils.getText(R.string.MONEY3) + ",";
				
				}
				else if(df2.viewType == 247)
				{
					msgType = 250;
					msg = GameUtils.getText(R.string.YOU_WILL) + exchangeAmount + 
					GameUtils.getText(R.string.MONEY2) + GameUtils.getText(R.string.EXCHANGE_TO) + 
					(exchangeAmount * 100) + GameUtils.getText(R.string.MONEY3) + ",";
				}
				
				msg += (GameUtils.getText(R.string.CONFIRM) + "?");

				// This dialog is tagged with this, not the static instance, so its answer returns
				// to this view as case 248, 249 or 250.
				PopupDialog pd = PopupDialog.createShortDialog(context, 
						(short) msgType, UiText.pleaseChoice, msg);
				if (pd != null)
				{
					pd.setTag(this);
					Message msg1 = GameView.dialogHandler.obtainMessage(27, pd);
					GameView.dialogHandler.sendMessage(msg1);
				}
			}
		}
		break;
			
		case 248:
		case 249:
		case 250:
		{
			PopupDialog df = (PopupDialog) dialog;
			Message msg = GameView.dialogHandler2.obtainMessage(27, df);
			GameView.dialogHandler2.sendMessage(msg);
			if(result == 1)
			{
				// On confirmation a progress indicator is shown, and the exchange goes out as
				// chat-style command text with the amount appended.
				MainActivity.instance.showProgress();
	
				if(df.viewType == 248)
				{
						GameView.appendMessage(
								GameUtils.getText(R.string.CMD_MONEY1_TO_2) + " " + exchangeAmount);
				}
				
				else if (df.viewType == 249)
				{
						GameView.appendMessage(
								GameUtils.getText(R.string.CMD_MONEY1_TO_3) + " " + exchangeAmount);
				}
				else if (df.viewType == 250){
						GameView.appendMessage(
								GameUtils.getText(R.string.CMD_MONEY2_TO_3) + " " + exchangeAmount);
				}
				
				// The amount is cleared only after a confirmed exchange; a cancel leaves the last
				// parsed value in place.
				exchangeAmount = 0;
			}
		}
		break;
		
		case 532:
		{
			PopupDialog pd9 = (PopupDialog) dialog;
			Message msg2 = GameView.dialogHandler2.obtainMessage(27, pd9);
			GameView.dialogHandler2.sendMessage(msg2);
			if (result == 1) {
				short slot = (short) (selectedSlot + 20);
				// A bag item of class 5 needs one more confirmation (dialog 533) before it is
				// sold. Any other class sells straight away with the current sellAll flag.
				if(ServerProtocol.player.bag.getItemAt(slot).getItemClass() == 5){
                    String msg3 = GameUtils.getText(R.string.CONFIRM_SELL_MISSION_ITEM);
                    PopupDialog df2 = PopupDialog.createShortDialog(GameView.appContext, 
                        (short) 533, UiText.pleaseChoice,
                        msg3);
                    if (df2 != null) {
                        df2.setTag(instance);
                        Message msg = GameView.dialogHandler.obtainMessage(27, df2);
                        GameView.dialogHandler.sendMessage(msg);
                    }
                    break;
				}
				// Unboxing sellAll assumes it is not null. It starts as false and is read here and
				// in case 533.
				ShopView.instance.sellItem(sellAll.booleanValue());
			}
		}
		break;
		
		case 533:
		{
			PopupDialog pd8 = (PopupDialog) dialog;
			Message msg2 = GameView.dialogHandler2.obtainMessage(27, pd8);
			GameView.dialogHandler2.sendMessage(msg2);
			if(result == 1)
			{
				ShopView.instance.sellItem(sellAll.booleanValue());
			}
		}
		break;
		
		default:
			break;
		}
	}
	
	/**
	 * Carries the parsed amount from the 245 to 247 input dialog to the 248 to 250 confirmation
	 * that follows it.
	 */
	private int exchangeAmount;
	
	TextView welcomeText;
	private TextView moneyText;
	private TextView thirdCurrencyText;
	private TextView secondCurrencyText;
	private TextView firstCurrencyText;
	
	/**
	 * The event name is "androidop" followed by the number, so op 3 reports "androidop3". The
	 * label is GameUtils.selectedItemName.
	 */
	public static void trackOperation(int op){
		String command = "androidop"+op;
		MainActivity.tracker.trackEvent(command, GameUtils.selectedItemName);
	}
	
	public Boolean sellAll = false;
	
	/**
	 * Sells from bag slot selectedSlot + 20. The bag must hold an item there, because its fields
	 * are read without a null check.
	 */
	public final void sellItem(boolean all){
		short slot = (short)
    		(selectedSlot + 20);
		
		ItemInfo2 item =
			ServerProtocol.player.bag.getItemAt(slot);
		
		short qrt;
		// Selling all sends the slot's whole count; otherwise it sends 1.
		if(all) {
			qrt = item.count;
		} else {
			qrt = 1;
		}
		// Items of kind 35 can be sold only in the farm shop (view type 153), and every other kind
		// only outside it. A mismatch shows an information dialog and sends nothing.
		if(viewType == 153){
			if(!(item.kind == 35)){
				GameView.showItemDialog(GameUtils.getText(R.string.INFO), 
						GameUtils.getText(R.string.ONLY_SELL_FARM_ITEM));
				return;
			}
		}else{
			if((item.kind == 35)){
				GameView.showItemDialog(GameUtils.getText(R.string.INFO), 
						GameUtils.getText(R.string.ONLY_SELL_IN_FARM_SHOP));
				return;
			}
		}
    	// Sell commands use type 2 and carry the bag slot. The quantity is sent as a byte, so it
    	// keeps its value only from 1 to 127.
    	Command cmd = Command.newCommand2((byte) 2,
                (byte)qrt,
                (byte)0 ,
                (short)ServerProtocol.lastResult,
                slot, ServerProtocol.player.playerId);
        cmd.execute();
                
        if(viewType == 153){
        	// The quoted reward is sellPrice times quantity: 4 items at 25 report 100. The farm
        	// shop uses the GET_MONEY4 text and other shops use GET_MONEY3.
        	GameView.showItemDialog(GameUtils.getText(R.string.TIPS), 
                    GameUtils.getText(R.string.SELLED) + item.name + 
                    "x" + (int) qrt + "," + 
                   GameUtils.getText(R.string.GET_MONEY4) + (item.sellPrice * qrt));
		}
		else
		{
			GameView.showItemDialog(GameUtils.getText(R.string.TIPS), 
                GameUtils.getText(R.string.SELLED) + item.name + 
                    "x" + (int) qrt + "," + 
                    GameUtils.getText(R.string.GET_MONEY3) + (item.sellPrice * qrt));
		}
        
        Command.recentSent.addElement(cmd);
        ServerProtocol.sendCommand(true, (byte) 6);
        
        // After selling everything the grid icon is detached from whichever parent holds it,
        // contentLayout or the scroll content. Selling one leaves the icon in place.
        if(all){
        	View soldIcon = slotIcons[selectedSlot];
        	if(soldIcon != null && soldIcon.getParent() instanceof ViewGroup){
        		((ViewGroup) soldIcon.getParent()).removeView(soldIcon);
        	}
        }
        
		if(viewType == 153){
			moneyText.setText(ServerProtocol.player.farmMoney+"");
		}else{
			String firstCurrencyShortText = "" + ServerProtocol.player.gold;
			if(ServerProtocol.player.gold > 1000000){
				firstCurrencyShortText = (ServerProtocol.player.gold/1000) + "k";
			}
			this.firstCurrencyText.setText(firstCurrencyShortText);
			
			String secondCurrencyShortText = "" + ServerProtocol.player.silver;
			if(ServerProtocol.player.silver > 1000000){
				secondCurrencyShortText = (ServerProtocol.player.silver/1000) + "k";
			}
		    this.secondCurrencyText.setText(secondCurrencyShortText);
			
			String thirdCurrencyShortText = "" + ServerProtocol.player.copper;
			if(ServerProtocol.player.copper > 1000000){
				thirdCurrencyShortText = (ServerProtocol.player.copper/1000) + "k";
			}
			this.thirdCurrencyText.setText(thirdCurrencyShortText);
			
		}
        
    	// The detail panel is emptied after every sale, so the next tap rebuilds it from the
    	// updated bag.
    	if(detailLayout.getChildCount() > 0)
		{
			detailLayout.removeAllViews();
		}
		
	}
	
	/**
	 * names and types are parallel arrays. Type 106 only sets the free-coin flag, type 124 is
	 * skipped, -100 entries are split into a title and a description, and any other type keeps its
	 * name and code. Null names are skipped. Requires showPayButtons to have created
	 * freeCoinLayout, which is used below without a null check.
	 */
	public final void buildPayOptions(String[] names, int types[]){
		boolean freeCoins = false;
		
		if(itemListLayout != null){
			if(itemListLayout.getChildCount() > 0){
				itemListLayout.removeAllViews();
			}
		}
		if(freeCoinLayout != null){
			if(freeCoinLayout.getChildCount() > 0){
				freeCoinLayout.removeAllViews();
			}
		}
		String[] names2 = new String[types.length];
		Vector names3 = new Vector();
		Vector buyValues = new Vector();
		
		for(int i=0; i < types.length; i++){
			if(types[i] == 106){
				freeCoins = true;
			}
			else if(types[i] == 124){
				continue;
			}else{
			
				String name = names[i];
				if(name != null){
					if(types[i] != -100){
						names3.addElement(name);
						buyValues.addElement(new Integer(types[i]));
					}else{
						// Entries of this type hold a title and a description separated by a newline
						int a = name.indexOf("\n");
						// The newline must follow at least one character and be followed by at
						// least one more. "A\n" gives a = 1, and 1 + 1 < 2 fails, so that entry is
						// dropped entirely.
						if(a > 0 && ("\n".length() + a < name.length())){
							buyValues.addElement(new Integer(types[i]));
							names3.addElement(name.substring(0, a));
							names2[i] = name.substring(a + "\n".length());
							
						}
					}
				}
			}
		}
		
		// The 233x80 background is added in every case; what goes on top of it depends on whether
		// any type 106 was present.
		ImageView freeCoinBG = new ImageView(this.context);
		freeCoinBG.setBackgroundResource(R.drawable.bg_charge_00);
		layoutParams = new AbsoluteLayout . LayoutParams(
				233, 80, Screen.width - 237, 85);
		freeCoinLayout.addView(freeCoinBG, layoutParams);
		
		// With a 106 entry there are two buttons, a silver one at y 82 using ItemClickListener4
		// and a gold one at y 145 using ItemInfoClickListener3. The final else places a single
		// gold button at y 122 using DelayedExitClickListener.
		if(freeCoins == true){
			
			ImageView freeCoinImg = new ImageView(this.context);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.addState(PRESSED_ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin2));
			drawable2.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin1));
			freeCoinImg.setBackgroundDrawable(drawable2);
			freeCoinImg.setOnClickListener(new ItemClickListener4(this));
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 156, 82);
				
			freeCoinLayout.addView(freeCoinImg, layoutParams);
			
			OutlinedText freeCoinText = new OutlinedText(this.context,
					4, 0x312626, 0xcccccc);
			freeCoinText.setText(UiText.getSilver);
			freeCoinText.baseline = 16;
			
			freeCoinText.paint.setTextSize(freeCoinText.baseline);
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 210, 95);
				
			freeCoinLayout.addView(freeCoinText, layoutParams);
			
			ImageView freeCoinImg2 = new ImageView(this.context);
			StateListDrawable drawable3 = new StateListDrawable();
			drawable3.addState(PRESSED_ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin2));
			drawable3.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin1));
			freeCoinImg2.setBackgroundDrawable(drawable3);
			freeCoinImg2.setOnClickListener(new ItemInfoClickListener3(this));
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 156, 145);
				
			freeCoinLayout.addView(freeCoinImg2, layoutParams);
			
			OutlinedText freeCoinText2 = new OutlinedText(this.context,
					4, 0x312626, 0xffcc00);
			freeCoinText2.setText(UiText.getGold);
			freeCoinText2.baseline = 16;
			
			freeCoinText2.paint.setTextSize(freeCoinText2.baseline);
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 210, 158);
				
			freeCoinLayout.addView(freeCoinText2, layoutParams);
			
		}else if(freeCoins == true){
			
			ImageView freeCoinImg = new ImageView(this.context);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.addState(PRESSED_ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin2));
			drawable2.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin1));
			freeCoinImg.setBackgroundDrawable(drawable2);
			freeCoinImg.setOnClickListener(new HelpClickListener2(this));
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 156, 122);
				
			freeCoinLayout.addView(freeCoinImg, layoutParams);
			
			OutlinedText freeCoinText = new OutlinedText(this.context,
					4, 0x312626, 0xcccccc);
			freeCoinText.setText(UiText.getSilver);
			freeCoinText.baseline = 16;
			
			freeCoinText.paint.setTextSize(freeCoinText.baseline);
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 210, 135);
				
			freeCoinLayout.addView(freeCoinText, layoutParams);
			
		}else{
			
			ImageView freeCoinImg = new ImageView(this.context);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.addState(PRESSED_ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin2));
			drawable2.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.but_freecoin1));
			freeCoinImg.setBackgroundDrawable(drawable2);
			freeCoinImg.setOnClickListener(new DelayedExitClickListener(this));
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 156, 122);
				
			freeCoinLayout.addView(freeCoinImg, layoutParams);
			
			OutlinedText freeCoinText = new OutlinedText(this.context,
					4, 0x312626, 0xffcc00);
			freeCoinText.setText(UiText.getGold);
			freeCoinText.baseline = 16;
			
			freeCoinText.paint.setTextSize(freeCoinText.baseline);
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(142, 45, 210, 135);
				
			freeCoinLayout.addView(freeCoinText, layoutParams);
			
		}
		
		// itemCodes and names4 grow in step, so row i (given view id i below) lines up with
		// itemCodes[i].
		buyValues.copyInto(itemCodes = new Integer[buyValues.size()]);
		String[] names4 = new String[names3.size()];
		names3.copyInto(names4);
		
		// Sized from the raw names array, which is never shorter than the kept list, so indexes
		// beyond names4.length stay null.
		itemRows = new ImageView[names.length];
		
		int height = 0;
		// Each row is 56 pixels tall and stacked without gaps, with its label inset 10 pixels from
		// the top.
		for (int i=0; i< names4.length; i++) 
		{
			itemRows[i] = new ImageView(this.context);

			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(SELECTED_STATE_SET, 
					getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
			drawable.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
			
			itemRows[i].setBackgroundDrawable(drawable);

			itemRows[i].setId(i);
			itemRows[i].setOnClickListener(new ItemClickListener(this));
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(320, 56, 0, height);
			
			itemListLayout.addView(itemRows[i], layoutParams);

			TextView ad =
            	new TextView(this.context);
			
			ad.setTextSize(13);
			ad.setTextColor(Color.WHITE);
			ad.getPaint().setFakeBoldText(true);
			// Names pass through convertChatMarkup and Html.fromHtml, so any markup in them is
			// rendered rather than shown as text.
			ad.setText(Html.fromHtml(GameUtils.convertChatMarkup(names4[i])));

			layoutParams =
				new AbsoluteLayout.LayoutParams
				(226, 42, 56, height+10);
			
			itemListLayout.addView(ad, layoutParams);

			height += 56;
		}
	}
	
	public final void showBuyMenu()
	{
		// Clears whatever the previous screen put in contentLayout, then builds three fixed
		// 74-pixel exchange rows at y 0, 74 and 148 inside a 220-pixel scroll area at y 232.
		if(contentLayout != null){
			if(contentLayout.getChildCount() > 0){
				contentLayout.removeAllViews();
			}
		}
		
    	ScrollView listScrollView =
        	new ScrollView(this.context);
		listScrollView.setHorizontalScrollBarEnabled(false);
		listScrollView.setVerticalScrollBarEnabled(false);

		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				220,
				0, 232);
		
		contentLayout.addView(listScrollView, layoutParams);
		
		AbsoluteLayout virtualParent2 =
			new AbsoluteLayout(this.context);

		listScrollView.addView(virtualParent2);
		
		ImageView buyItem1 =
        	new ImageView(this.context);
		
		StateListDrawable drawable =
		 new StateListDrawable();
		// The first row reacts to the pressed state, while the other two use the selected state
		// with the same images.
		drawable.addState(PRESSED_ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
		drawable.addState(ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
		buyItem1.setBackgroundDrawable(drawable);
		buyItem1.setOnClickListener(new BuyGoldClickListener(this));
		
		layoutParams =
			new AbsoluteLayout.LayoutParams
			(320, 74, 0, 0);
		virtualParent2.addView(buyItem1, layoutParams);
		
		TextView ad1 =
		new TextView(this.context);
		ad1.setTextSize(13);
		ad1.setTextColor(Color.WHITE);
		ad1.getPaint().setFakeBoldText(true);
		ad1.setText(UiText.transeMoney1ToMoney2);
		 
		 layoutParams =
			 new AbsoluteLayout.LayoutParams
			 (226, 42, 56, 10);
			 
		virtualParent2.addView(ad1, layoutParams);

		ImageView buyItem2 =
        	new ImageView(this.context);

		drawable =
			 new StateListDrawable();
			drawable.addState(SELECTED_STATE_SET, 
					getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
			drawable.addState(ENABLED_STATE_SET, 
					getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
			buyItem2.setBackgroundDrawable(drawable);
			buyItem2.setOnClickListener(new BuySilverDialogClickListener(this));
			
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(320, 74, 0, 74);
			virtualParent2.addView(buyItem2, layoutParams);
			
			ad1 = new TextView(this.context);
			
			ad1.setTextSize(13);
			ad1.setTextColor(Color.WHITE);
			ad1.getPaint().setFakeBoldText(true);
			ad1.setText(UiText.transeMoney1ToMoney3);
			 
			 layoutParams =
				 new AbsoluteLayout.LayoutParams
				 (226, 42, 56, 84);
				 
			virtualParent2.addView(ad1, layoutParams);
	
			ImageView buyItem3 =
	        	new ImageView(this.context);

			drawable =
				 new StateListDrawable();
				drawable.addState(SELECTED_STATE_SET, 
						getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
				drawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
				buyItem3.setBackgroundDrawable(drawable);
				buyItem3.setOnClickListener(new BuyGoldDialogClickListener(this));
				
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(320, 74, 0, 148);
				virtualParent2.addView(buyItem3, layoutParams);
				
				ad1 = new TextView(this.context);
				
				ad1.setTextSize(13);
				ad1.setTextColor(Color.WHITE);
				ad1.getPaint().setFakeBoldText(true);
				ad1.setText(UiText.transeMoney2ToMoney3);
				 
				 layoutParams =
					 new AbsoluteLayout.LayoutParams
					 (226, 42, 56, 158);
					 
				virtualParent2.addView(ad1, layoutParams);
		
	}
	
	public final void showPayButtons() 
	{
		// Rebuilds contentLayout from scratch; it must run before buildPayOptions, which fills the
		// two layouts created at the end of this method.
		if(contentLayout != null){
			if(contentLayout.getChildCount() > 0){
				contentLayout.removeAllViews();
			}
		}
		// A gold-only display mode forces charge menu 38 and a silver-only mode forces 39. Any
		// other mode keeps MainActivity's current choice.
		switch(GameUtils.displayMode){
			case DISPLAY_GOLD_ONLY:{
				MainActivity.instance.chargeMenu = 38;
			}break;
			case DISPLAY_SILVER_ONLY:{
				MainActivity.instance.chargeMenu = 39;
			}break;
			default: {
			}
		}
		
		// Sends a balance query, argument 0 for menu 38 or 1 for menu 39, with pending command 87.
		// Any other chargeMenu value sends no query.
		if(MainActivity.instance.chargeMenu == 38){
            ServerProtocol.sendRequest(
            		ServerProtocol.buildBalanceQuery(0));
			GameView.setPendingCommand(87);
		}else{
			if(MainActivity.instance.chargeMenu == 39){
                ServerProtocol.sendRequest(
                		ServerProtocol.buildBalanceQuery(1));
				GameView.setPendingCommand(87);
			}
		}
    	
		payGoldButton =
	    	new Button(this.context);

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(SELECTED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_charge1));
		drawable.addState(ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_charge2));
		payGoldButton.setBackgroundDrawable(drawable);
		payGoldButton.setText(GameUtils.getText(R.string.PAY_MONEY1));
		payGoldButton.setTextColor(Color.WHITE);
		payGoldButton.setOnClickListener(new SelectFirstTabListener(this));
		
		layoutParams =
			new AbsoluteLayout.LayoutParams
			(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 1, 196);
		
		// The gold button is hidden in silver-only mode. The silver button is hidden in gold-only
		// mode and moves to the gold button's slot at x 1 in silver-only mode.
		if(GameUtils.displayMode != DisplayMode.DISPLAY_SILVER_ONLY){
			contentLayout.addView(payGoldButton, layoutParams);
		}
		
		paySilverButton =
        	new Button(this.context);

		drawable =
		new StateListDrawable();
		drawable.addState(SELECTED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_charge1));
		drawable.addState(ENABLED_STATE_SET, 
				getResources().getDrawable(R.drawable.but_charge2));
		paySilverButton.setBackgroundDrawable(drawable);
		paySilverButton.setText(GameUtils.getText(R.string.PAY_MONEY2));
		paySilverButton.setTextColor(Color.WHITE);
		paySilverButton.setOnClickListener(new SelectSecondTabListener(this));
		
		layoutParams =
			new AbsoluteLayout.LayoutParams
			(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 76, 196);
		if(GameUtils.displayMode == DisplayMode.DISPLAY_SILVER_ONLY){
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 1, 196);
		}else{
			layoutParams =
				new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 76, 196);
		}
		if(GameUtils.displayMode != DisplayMode.DISPLAY_GOLD_ONLY){
			contentLayout.addView(paySilverButton, layoutParams);
		}
		
		// The selected state, which shows but_charge1, marks whichever charge menu is active. Any
		// other chargeMenu value leaves both buttons unselected.
		if(MainActivity.instance.chargeMenu == 38){
			paySilverButton.setSelected(false);
			payGoldButton.setSelected(true);
			
		}else if(MainActivity.instance.chargeMenu == 39){
			paySilverButton.setSelected(true);
			payGoldButton.setSelected(false);
		}
			
        ScrollView listScrollView =
        	new ScrollView(this.context);
		listScrollView.setHorizontalScrollBarEnabled(false);
		listScrollView.setVerticalScrollBarEnabled(false);

		// The list fills from y 232 down to 30 pixels above the bottom edge: on an 800-pixel
		// screen its height is 538.
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				Screen.height - 262,
				0, 232);
		
		contentLayout.addView(listScrollView, layoutParams);
		
    	itemListLayout =
			new AbsoluteLayout(this.context);

		listScrollView.addView(itemListLayout);
		
		// This 260-pixel layout is added after the scroll view, so the free-coin buttons draw
		// above the top of the list.
		freeCoinLayout =
			new AbsoluteLayout(this.context);
		
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				260,
				0, 0);
		
		contentLayout.addView(freeCoinLayout, layoutParams);
	}
	
	/**
	 * Pay option codes aligned with the rows built by buildPayOptions.
	 */
	Integer[] itemCodes;
	
	public final void showSlotGrid()
	{
		// Adds a full background and the slot grid on top of the current contentLayout children
		// without clearing them first.
		ImageView shopBack1 = new ImageView(this.context);
		shopBack1.setBackgroundResource(R.drawable.bg_26_4_top);
		layoutParams = new AbsoluteLayout.LayoutParams(
				320, 401, 0, 48);
		contentLayout.addView(shopBack1, layoutParams);
		
		ScrollView bagScrollView =
        	new ScrollView(this.context);
		bagScrollView.setHorizontalScrollBarEnabled(false);
		bagScrollView.setVerticalScrollBarEnabled(false);

		layoutParams = new AbsoluteLayout.LayoutParams(
				309,
				(Screen.height - 325),
				11, 299);
		
		contentLayout.addView(bagScrollView, layoutParams);
		
		AbsoluteLayout virtualParent2 =
			new AbsoluteLayout(this.context);

		bagScrollView.addView(virtualParent2);
		
		// Covers bag slots 20 to 49. The array always has 30 entries, with null where a slot is
		// empty.
		slotIcons = new ImageView[30];
		
		for(int i=0; i< 30; ++i)
		{
			short slot =
        		(short)(i + 20);
			ItemInfo2 item = ServerProtocol.player.bag.getItemAt(slot);
			
			if (item == null)continue;
			
			slotIcons[i]	= new ImageView(this.context);
			int id = GameUtils.getIconRes(item.iconType, item.grade);
						
			slotIcons[i].setImageResource(id);
	
			// The view id is the bag slot number itself, from 20 to 49, not the grid index.
			slotIcons[i].setId(slot);
			slotIcons[i].setOnClickListener(new SlotClickListener(this));
			
			// Eight slots per row on a 38-pixel pitch. Grid index 10 lands in column 2, row 1: on
			// tall screens that is (87, 337) directly on contentLayout; on shorter screens it is
			// (76, 38) inside the scrolling container.
			if(Screen.height >= 480){
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(32, 32, 11 + ((i % 8) * 38), 299 + (i / 8) * 38);
				
				contentLayout.addView(slotIcons[i], layoutParams);
			}else{
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(32, 32, (i % 8) * 38, (i / 8) * 38);
				
				virtualParent2.addView(slotIcons[i], layoutParams);
			}
		}
		
		// The detail panel sits at y 73 to 290, above the grid that starts at y 299.
		// showSellDetail fills it.
		detailLayout =
			new AbsoluteLayout(this.context);
		
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				217,
				0, 73);		

		contentLayout.addView(detailLayout, layoutParams);
	}
	
	public final void showItemList()
	{
    	// A 190-pixel detail panel at y 44, empty until refreshDetail runs.
    	detailLayout =
			new AbsoluteLayout(this.context);
		
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				190,
				0, 44);		

		contentLayout.addView(detailLayout, layoutParams);
		
    	// The list scrolls inside a BlockingScrollView with id 5006, sized like the pay list: from
    	// y 232 down to 30 pixels above the bottom edge.
    	ScrollView listScrollView =
        	new BlockingScrollView(this, this.context);
		listScrollView.setHorizontalScrollBarEnabled(true);
		listScrollView.setVerticalScrollBarEnabled(true);
		listScrollView.setId(5006);
		layoutParams = new AbsoluteLayout.LayoutParams(
				Screen.width,
				Screen.height - 262,
				0, 232);
		
		contentLayout.addView(listScrollView, layoutParams);
		
    	itemListLayout =
			new AbsoluteLayout(this.context);

		listScrollView.addView(itemListLayout);

		buildItemList();
	}
	
	private void buildItemList(){
		// A null items leaves itemRows untouched and the list empty.
		if(items != null){
			itemRows = new ImageView[items.size()];
			
			int height = 0;
			for (int i=0; i< items.size(); i++){
				
				itemRows[i] = new ImageView(this.context);

				StateListDrawable drawable = new StateListDrawable();
				// The farm shop uses the product bar images 3 and 4; every other type uses images
				// 1 and 2.
				if(viewType == 153){
					drawable.addState(SELECTED_STATE_SET, 
							getResources().getDrawable(R.drawable.bg_shop_prodbar_4));
					drawable.addState(ENABLED_STATE_SET, 
							getResources().getDrawable(R.drawable.bg_shop_prodbar_3));
				}else{
					drawable.addState(SELECTED_STATE_SET, 
							getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
					drawable.addState(ENABLED_STATE_SET, 
							getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
				}
				
				itemRows[i].setBackgroundDrawable(drawable);

				// Row ids start at 1000, so up to 4000 rows stay below the button ids 5000 to 5006
				// that go to the same clickListener.
				itemRows[i].setId(i + 1000);
				itemRows[i].setOnClickListener(clickListener);
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(320, 56, 0, height);
				
				itemListLayout.addView(itemRows[i], layoutParams);

				ItemInfo2 item = (ItemInfo2)items.get(i);
				int iconId = GameUtils.getIconRes(item.iconType, item.grade);
				ImageView gradeIcon =
					new ImageView(this.context);
				gradeIcon.setBackgroundResource(iconId);
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(32, 32, 12, height+15);
				itemListLayout.addView(gradeIcon, layoutParams);
				
				TextView ad =
	            	new TextView(this.context);
				ad.setTextSize(13);
				ad.setTextColor(Color.WHITE);
				ad.getPaint().setFakeBoldText(true);
				String name = item.name;
				// Only view type 42 shows stock: a positive count adds "X" and the count, and zero
				// or less adds the SELL_OUT text.
				if(viewType == 42 && item.count > 0){
					name = name + "X" + (int) item.count;
				}else if(viewType == 42 && item.count <= 0){
					name = name + "(" + GameUtils.getText(R.string.SELL_OUT) + ")";
				}
				ad.setText(name);
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(236, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 56, height+10);
				itemListLayout.addView(ad, layoutParams);
				
				// Each nonzero price gets its own small label at a fixed x on the row's second
				// line: farm at 56, copper at 78, silver at 161 and gold at 245.
				if(item.farmPrice > 0){
					TextView priceText = new TextView(this.context);
					priceText.setTextSize(10);
					priceText.setTextColor(Color.WHITE);
					priceText.getPaint().setFakeBoldText(true);
					priceText.setText(UiText.farmMoney + ":" + item.farmPrice);
					layoutParams =
						new AbsoluteLayout.LayoutParams
						(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, 56, height+34);
					itemListLayout.addView(priceText, layoutParams);
				}
				if(item.copperPrice > 0){
					TextView priceText = new TextView(this.context);
					priceText.setTextSize(10);
					priceText.setTextColor(Color.WHITE);
					priceText.getPaint().setFakeBoldText(true);
					priceText.setText("" + item.copperPrice);
					layoutParams =
						new AbsoluteLayout.LayoutParams
						(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, 78, height+34);
					itemListLayout.addView(priceText, layoutParams);
				}
				if(item.silverPrice > 0){
					TextView priceText = new TextView(this.context);
					priceText.setTextSize(10);
					priceText.setTextColor(Color.WHITE);
					priceText.getPaint().setFakeBoldText(true);
					priceText.setText("" + item.silverPrice);
					layoutParams =
						new AbsoluteLayout.LayoutParams
						(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, 161, height+34);
					itemListLayout.addView(priceText, layoutParams);
				}
				if(item.goldPrice > 0){
					TextView priceText = new TextView(this.context);
					priceText.setTextSize(10);
					priceText.setTextColor(Color.WHITE);
					priceText.getPaint().setFakeBoldText(true);
					priceText.setText("" + item.goldPrice);
					layoutParams =
						new AbsoluteLayout.LayoutParams
						(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, 245, height+34);
					itemListLayout.addView(priceText, layoutParams);
				}
	
				// Rows advance by 60 pixels while each background is 56 tall, leaving a 4-pixel
				// gap between rows.
				height += 60;
			}
		}
	}
	
	public final void refreshDetail()
	{
		// Needs detailLayout from showItemList or showSlotGrid, and is cleared so that each new
		// selection replaces the previous panel.
		if (detailLayout.getChildCount() > 0){
			detailLayout.removeAllViews();
		}
		
		ImageView shopBuyFrame =
			new ImageView(this.context);
		shopBuyFrame.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		
		layoutParams =
			new AbsoluteLayout.LayoutParams
			(320, 190, 0, 0);
		// Taps on the frame, and on the description below, go to close listeners.
		shopBuyFrame.setOnClickListener(new CloseClickListener9(this));
		
		detailLayout.addView(shopBuyFrame, layoutParams);
		
		if (items != null)
		{
			ItemInfo2 item = (ItemInfo2)items.get(selectedIndex);
			
			if(item != null)
			{
				String html = GameUtils.convertChatMarkup(item.describe());
				
				ScrollView scrollView =
		        	new ScrollView(this.context);
				scrollView.setHorizontalScrollBarEnabled(false);
				scrollView.setVerticalScrollBarEnabled(false);
				
				layoutParams = new AbsoluteLayout.LayoutParams(
						Screen.width - 165,
						130,
						15, 52);
				
				detailLayout.addView(scrollView, layoutParams);
				
	    		TextView description =
		        	new TextView(this.context);
				description.setTextColor(Color.BLACK);
				description.setTextSize(14);
				description.setText(Html.fromHtml(html));
				description.setOnClickListener(new CloseClickListener22(this));
				
				scrollView.addView(description);
			
				int id = GameUtils.getIconRes(item.iconType, item.grade);
				
				ImageView gradeIcon =
					new ImageView(this.context);
		
				gradeIcon.setBackgroundResource(id);
		
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(27, 27, 14, 10);
				
				detailLayout.addView(gradeIcon, layoutParams);
				
				TextView itemName =
					new TextView(this.context);
				
				itemName.setTextSize(16);
				itemName.setTextColor(Color.rgb(45, 28, 29));
				itemName.getPaint().setFakeBoldText(true);
				itemName.setSingleLine();

				StringBuffer buffer = new StringBuffer();
				
				// Items of kind 27 in view type 42 get an underlined name with the VIEW text
				// attached, and that name becomes clickable through BuyClickListener.
				if(item.kind == 27 && viewType == 42){
					buffer.append("<u>");
					buffer.append(item.name);
					buffer.append("(" + GameUtils.getText(R.string.VIEW) + ")");
					buffer.append("</u>");
					
					itemName.setOnClickListener(new BuyClickListener(this));
				}
				else{
					buffer.append(item.name);
				}
				
				itemName.setText(
						Html.fromHtml(buffer.toString())
						);
				
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50, 15);
				
				detailLayout.addView(itemName, layoutParams);
				
				byte descType = item.getItemClass();
				
				// Item classes 1 and 2 show a preview image instead of the quantity and cost area.
				// If buildUnitStats yields no bitmap, that part of the panel stays empty.
				if(descType == 1 || descType == 2)
				{
					Bitmap image = Screen.decodeBitmap(ServerProtocol.buildUnitStats(
							ServerProtocol.player, item));
					
					if(image != null)
					{
						ImageView shopItemFrame =
							new ImageView(this.context);
						shopItemFrame.setBackgroundResource(R.drawable.bg_shop_preview);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(111, 111, Screen.width - 120, 40);
						
						detailLayout.addView(shopItemFrame, layoutParams);
						
						TextView charName =
		                    new TextView(this.context);
						charName.setTextSize(14);
						charName.setTextColor(Color.rgb(45, 28, 29));
						charName.getPaint().setFakeBoldText(true);
						
						charName.setText(UiText.shopEquip);
		
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									Screen.width - 85, 42);
						detailLayout.addView(charName, layoutParams);
		
						ImageView unitImage =
							new ImageView(this.context);
						
						unitImage.setImageDrawable(new BitmapDrawable(image));
						
						int picWidth = image.getWidth();
						int picHeight = image.getHeight();
		
						// The image is centered inside the 111-pixel frame: a 71-pixel-wide bitmap
						// gets an offset of (111 - 71) / 2 = 20.
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(picWidth, picHeight, 
									Screen.width - 120 + (111 - image.getWidth()) / 2,
									50);
						detailLayout.addView(unitImage, layoutParams);
					}
				}
				else
				{
					// No quantity field is shown when lastResult is 53, so buyCount keeps whatever
					// value it already had.
					if (ServerProtocol.lastResult != 53) {
						ImageView shopCountIcon =
							new ImageView(this.context);
						shopCountIcon.setBackgroundResource(R.drawable.bg_buy_detailsbg2);
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(139, 111, Screen.width - 150, 40);
						
						detailLayout.addView(shopCountIcon, layoutParams);
						
						InputFilter[] FilterArray = new InputFilter[1];  
						FilterArray[0] = new InputFilter.LengthFilter(2);
						amountInput =
							new EditText(this.context);
						amountInput.setBackgroundResource(R.drawable.but_bg_17);
						amountInput.setHint(Html.fromHtml("<font color='#000000'>1 </font>"));
						amountInput.setTextColor(Color.BLACK);
						amountInput.setSingleLine();
						amountInput.setPadding(4, 0, 4, 0);
						// The length filter caps input at two characters, and TYPE_CLASS_PHONE
						// brings up a numeric keypad. QuantityWatcher receives every change.
						amountInput.setFilters(FilterArray);
						amountInput.setInputType(InputType.TYPE_CLASS_PHONE);
						amountInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
						amountInput.setOnTouchListener(new TouchFilterListener(this));
						amountInput.addTextChangedListener(new QuantityWatcher(this));
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(60, 23, 
							218,
							47);
						
						detailLayout.addView(amountInput, layoutParams);
					}
						
					// Totals are computed once, when the panel is built, as unit price times
					// buyCount. The farm shop shows farmPrice; other shops show copper, silver and
					// gold totals at y 87, 105 and 123.
					if(viewType == 153)
					{
						farmMoneyText =
		                	new TextView(this.context);
						farmMoneyText.setTextSize(14);
						farmMoneyText.setTextColor(Color.rgb(45, 28, 29));
						farmMoneyText.getPaint().setFakeBoldText(true);
						farmMoneyText.setText((item.farmPrice * buyCount)+"");
					
						farmMoneyText.setGravity(Gravity.RIGHT);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(100, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									210,
									110);
						detailLayout.addView(farmMoneyText, layoutParams);
						
						TextView price =
							new TextView(this.context);
						
						price.setTextSize(13);
						price.setTextColor(Color.rgb(45, 28, 29));
						price.getPaint().setFakeBoldText(true);
						price.setText(UiText.farmMoney);
						price.setGravity(Gravity.LEFT);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(50, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									210,
									87);
						detailLayout.addView(price, layoutParams);
					}
					else 
					{
						silverCostText =
		                	new TextView(this.context);
						silverCostText.setTextSize(14);
						silverCostText.setTextColor(Color.rgb(45, 28, 29));
						silverCostText.getPaint().setFakeBoldText(true);
						
						// The copper total goes into silverCostText, the silver total into
						// goldCostText and the gold total into coinCostText, each placed beside
						// its currency label.
						silverCostText.setText((item.copperPrice * buyCount)+"");
					
						silverCostText.setGravity(Gravity.CENTER);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(90, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									230,
									87);
						detailLayout.addView(silverCostText, layoutParams);
						
						TextView price =
							new TextView(this.context);
						
						price.setTextSize(13);
						price.setTextColor(Color.rgb(45, 28, 29));
						price.getPaint().setFakeBoldText(true);
						price.setText(UiText.copper);
						price.setGravity(Gravity.LEFT);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(20, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									210,
									87);
						detailLayout.addView(price, layoutParams);
						
						goldCostText =
		                	new TextView(this.context);
						goldCostText.setTextSize(14);
						goldCostText.setTextColor(Color.rgb(45, 28, 29));
						goldCostText.getPaint().setFakeBoldText(true);
						
						goldCostText.setText((item.silverPrice * buyCount)+"");
					
						goldCostText.setGravity(Gravity.CENTER);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(90, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									230,
									105);
						detailLayout.addView(goldCostText, layoutParams);
						
						TextView price2 =
							new TextView(this.context);
						
						price2.setTextSize(13);
						price2.setTextColor(Color.rgb(45, 28, 29));
						price2.getPaint().setFakeBoldText(true);
						price2.setText(UiText.silver);
						price2.setGravity(Gravity.LEFT);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(20, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									210,
									105);
						detailLayout.addView(price2, layoutParams);
						
						coinCostText =
		                	new TextView(this.context);
						coinCostText.setTextSize(14);
						coinCostText.setTextColor(Color.rgb(45, 28, 29));
						coinCostText.getPaint().setFakeBoldText(true);
						
						coinCostText.setText((item.goldPrice * buyCount)+"");
					
						coinCostText.setGravity(Gravity.CENTER);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(90, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									230,
									123);
						detailLayout.addView(coinCostText, layoutParams);
						
						TextView price3 =
							new TextView(this.context);
						
						price3.setTextSize(13);
						price3.setTextColor(Color.rgb(45, 28, 29));
						price3.getPaint().setFakeBoldText(true);
						price3.setText(UiText.gold);
						price3.setGravity(Gravity.LEFT);
						
						layoutParams =
							new AbsoluteLayout.LayoutParams
							(20, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
									210,
									123);
						detailLayout.addView(price3, layoutParams);
					}
				}
				
				// Buy button id 5005 goes through clickListener, with a caption TextView of the
				// same size laid over it.
				Button buyButton =
					new Button(this.context);
				StateListDrawable drawable =
				 new StateListDrawable();
				drawable.addState(PRESSED_ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_2));
				drawable.addState(ENABLED_STATE_SET, 
						getResources().getDrawable(R.drawable.but_buy_1));
				buyButton.setBackgroundDrawable(drawable);
				buyButton.setId(5005);
				buyButton.setOnClickListener(clickListener);
				
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(60, 31, Screen.width - 95, 151);
				detailLayout.addView(buyButton, layoutParams);
				
				TextView buyLabel =
					new TextView(this.context);
				
				buyLabel.setText(UiText.buy);
				buyLabel.setTextSize(14);
				buyLabel.setTextColor(Color.rgb(45, 28, 29));
				buyLabel.setGravity(Gravity.CENTER);
				
				layoutParams =
					new AbsoluteLayout.LayoutParams
					(60, 31, Screen.width - 95, 151);
				detailLayout.addView(buyLabel, layoutParams);
			}
		}
	}
}
