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

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.AndroidText;

public final class ExchangeView extends MMO2LayOut implements ViewCallback {

	int[] itemCosts;
	private AbsoluteLayout itemGrid;
	private TextView typeLabel;
	private TextView levelLabel;
	private TextView sideLabel;
	private TextView rangeLabel;
	public int tabIndex = -1;
	private static String[] tabNames = { AndroidText.buy, AndroidText.supply,
			AndroidText.consignment, AndroidText.acquisition };
	private LayoutParams layoutParams = null;
	public AbsoluteLayout contentLayer = null;
	public AbsoluteLayout detailLayer;
	private Tab_MMO2 tabBar;
	EditText_MMO2 searchInput;
	/** Item name of the last search; a page request repeats it. */
	static String searchText = "";
	private boolean searchPanelShown = false;
	private EditText_MMO2 countInput;
	private EditText_MMO2 priceInput;
	private EditText_MMO2 amountInput;
	private TextView goldText;
	private TextView bronzeText;
	private TextView silverText;
	private AbsoluteLayout searchPanel = null;
	public ExchangeView(Context paramContext, short type) {
		super(paramContext, type);
		// tabIndex starts at -1 and is set to 0 here before the tab bar reads it.
		tabIndex = 0;
		// The static instance always points to the most recently constructed view.
		instance = this;
		context = paramContext;
		setBackgroundColor(Color.rgb(52, 35, 80));
		
		ImageView imageBar = new ImageView(context);
		imageBar.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new LayoutParams(ViewDraw.screenWidth, 48, 0, 0);
		addView(imageBar, layoutParams);
		
		ImageView imageTitle = new ImageView(context);
		imageTitle.setBackgroundResource(R.drawable.bg_26_4_top);
		layoutParams = new LayoutParams(320, 401, 0, 48);	    
	    this.addView(imageTitle, layoutParams);
		
		ImageView imageBottom = new ImageView(context);
		imageBottom.setBackgroundResource(R.drawable.bottom);
		layoutParams = new LayoutParams(320, ViewDraw.screenHeight-480, 0, 450);	    
	    this.addView(imageBottom, layoutParams);
	    
		tabBar = new Tab_MMO2(this.context);
		tabBar.setTabTitles(tabNames);
		tabBar.setCurrentTab(this.tabIndex);
		layoutParams = new LayoutParams(184, 37, 44, 7);
		addView(tabBar, layoutParams);
		tabBar.setOnTabChangedListener(new ExchangeTabChangeListener(this));
		
		ImageView imageBack = new ImageView(context);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_2));
		localStateListDrawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_1));
		imageBack.setBackgroundDrawable(localStateListDrawable);
		imageBack.setOnClickListener(new BackClickListener2(
				this));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 0, 2);
		addView(imageBack, layoutParams);
		

		ImageView imageMoney = new ImageView(context);
		imageMoney.setBackgroundResource(R.drawable.bar_money);
		layoutParams = new LayoutParams(320, 26, 0, ViewDraw.screenHeight-26);
		addView(imageMoney, layoutParams);
		
		goldText = new TextView(context);
		goldText.setTextSize(13);
		goldText.setTextColor(Color.WHITE);
		goldText.setGravity(Gravity.CENTER);
		// Same thousands rule as refreshMoney; the constructor fills the three money texts from
		// the same player fields that method uses.
		String str = "" + World.player.strengthPoints;
		if (World.player.strengthPoints > 1000000)
			str = World.player.strengthPoints / 1000 + "k";
		goldText.setText(str);
		layoutParams = new LayoutParams(71, 17, 20, ViewDraw.screenHeight-21);
		addView(goldText, layoutParams);
		
		silverText = new TextView(context);
		silverText.setTextSize(13);
		silverText.setTextColor(Color.WHITE);
		silverText.setGravity(Gravity.CENTER);
		String str1 = "" + World.player.agilityPoints;
		if (World.player.agilityPoints > 1000000)
			str1 = World.player.agilityPoints / 1000 + "k";
		silverText.setText(str1);
		layoutParams = new LayoutParams(71, 17, 120, ViewDraw.screenHeight-21);
		addView(silverText, layoutParams);
		
		bronzeText = new TextView(context);
		bronzeText.setTextSize(13);
		bronzeText.setTextColor(Color.WHITE);
		bronzeText.setGravity(Gravity.CENTER);
		String str2 = "" + World.player.intellectPoints;
		if (World.player.intellectPoints > 1000000)
			str2 = World.player.intellectPoints / 1000 + "k";
		bronzeText.setText(str2);
		layoutParams = new LayoutParams(71, 17, 225, ViewDraw.screenHeight-21);
		addView(bronzeText, layoutParams);
	    
		contentLayer = new AbsoluteLayout(this.context);
		AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth, ViewDraw.screenHeight-44, 0, 44);
		addView(contentLayer, layoutParams2);
		
		// Build search panel
		buildSearchPanel();		
	}

	
	private void showList(List paramList) {
		this.adapter = new ShopItemAdapter2(this,
				this.context, paramList);
		this.listView.setAdapter(this.adapter);
		this.listView.setSelection(selectedPosition);
	}

	int selectedPosition = 0;

	private void addItems(Vector paramVector) {
		// A batch of 30 or more is treated as a full page, which keeps the "more" footer visible;
		// fewer hides it.
		int i = paramVector.size();
		for (int j = 0;; ++j) {
			if (j >= i) {
				if (i >= 30)
					this.hasFullPage = true;
				else
					this.hasFullPage = false;
				boolean bool = this.hasFullPage;
				this.listView.post(new FooterRefreshTask2(
						this, bool));
				// The adapter gets a shallow copy of items, so later appends do not change the
				// list it shows until showList runs again.
				ArrayList localArrayList = (ArrayList) this.items.clone();
				showList(localArrayList);
				return;
			}
			this.items.add(paramVector.get(j));
		}
	}

	public static String buildDetailText(Item paramItemInfo) {
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(AndroidText.buyMessage);
		localStringBuffer.append("\n");
		localStringBuffer.append(AndroidText.toBuy + paramItemInfo.name);
		localStringBuffer.append("\n");
		localStringBuffer.append(AndroidText.spend);
		// The gold figure is growthStatA as stored. Silver and copper add the two extra amounts
		// from computeUpgradeCosts, so with B 100, C 20 and extras 5 and 1, the text reads 105
		// silver and 21 copper.
		int i = paramItemInfo.activeParam1;
		int j = paramItemInfo.activeParam2;
		int k = paramItemInfo.activeParam3;
		int[] arrayOfInt = Common.computeUpgradeCosts(i, j, k);
		int l = j + arrayOfInt[0];
		int i1 = k + arrayOfInt[1];
		// An amount is only listed when positive. It is black if the player's balance covers it
		// and red if not; the "now have" line below is always red.
		if (i > 0) {
			String str6 = " "
					+ Common.colorText("" + i * 1, World.player.strengthPoints >= i * 1 ? "#000000"
							: "#ff0000") + AndroidText.gold;
			localStringBuffer.append(str6);
		}
		if (l > 0) {
			String str5 = " "
					+ Common.colorText("" + l * 1,
							World.player.agilityPoints >= l * 1 ? "#000000"
									: "#ff0000") + AndroidText.silver;
			localStringBuffer.append(str5);
		}
		if (i1 > 0) {
			String str4 = " "
					+ Common.colorText("" + i1 * 1,
							World.player.intellectPoints >= i1 * 1 ? "#000000"
									: "#ff0000") + AndroidText.copper;
			localStringBuffer.append(str4);
		}
		return localStringBuffer.append("\n")
				.append(" " + AndroidText.nowHave + ":")
				.append(Common.colorText("" + World.player.strengthPoints, "#FF0000")
						+ AndroidText.gold)
				.append(Common.colorText("" + World.player.agilityPoints, "#FF0000")
						+ AndroidText.silver)
				.append(Common.colorText("" + World.player.intellectPoints, "#FF0000")
						+ AndroidText.copper)
				.append("\n")
				.append(Common.getString(R.string.CONFIRM)
						+ Common.getString(R.string.BUY) + "?").toString();
	}
	
	private void buildBuyTab() {
		detailLayer = new AbsoluteLayout(context);
		layoutParams = new LayoutParams(320, 247, 0, 0);
		contentLayer.addView(detailLayer, layoutParams);
		ScrollView localScrollView = new ScrollView(context);
		localScrollView.setHorizontalScrollBarEnabled(false);
		localScrollView.setVerticalScrollBarEnabled(false);
		layoutParams = new LayoutParams(245, 60, 40, 95);
		detailLayer.addView(localScrollView, layoutParams);
		String msg = "";
		switch (tabIndex) {
		case 1:
			msg = AndroidText.supplyTutorialExchange;
			break;
		case 2:
			msg = AndroidText.consignmentTutorialExchange;
			break;
		case 3:
			msg = AndroidText.acquisitionTutorialExchange;
			break;
		}
        TextView gTextView = new TextView(context);
		gTextView.setTextColor(Color.GRAY);
		gTextView.setTextSize(14);
		gTextView.setText(msg);
		localScrollView.addView(gTextView);
		
		if (itemGrid == null)
			itemGrid = new AbsoluteLayout(context);
		
		// At 480 pixels or taller the grid is placed directly. Shorter screens wrap it in a
		// ScrollView of height Screen.height-295, which is 105 on a 400 pixel screen.
		if (ViewDraw.screenHeight >= 480)
		{
			layoutParams = new LayoutParams(309, 185, 11, 255);
			contentLayer.addView(itemGrid, layoutParams);
		}
		else
		{		
			ScrollView localScrollView1 = new ScrollView(context);
			localScrollView1.setHorizontalScrollBarEnabled(false);
			localScrollView1.setVerticalScrollBarEnabled(false);
			layoutParams = new LayoutParams(309, ViewDraw.screenHeight-295, 11, 255);
			contentLayer.addView(localScrollView1, layoutParams);			
					
			localScrollView1.addView(itemGrid);
		}
		// The grid is filled before any request is sent, so bag icons show even while a list is
		// loading.
		refreshItemGrid();

		if (tabIndex == ExchangeView.TAB_BUY) {
			return;
		} else if (tabIndex == ExchangeView.TAB_SUPPLY) {
			return;
		} else if (tabIndex == ExchangeView.TAB_CONSIGNMENT) {
			String str3 = World.buildValueRequest(1, 0, null, 0);
			World.sendUrl(str3);
			MainView.setNextScreen(93);
			items.clear();
		} else if (tabIndex == ExchangeView.TAB_ACQUISITION) {
			// Acquisition always restarts at page offset 0 and registers pending command 95.
			MainView.selectedIndex = 0;
			String str2 = World.buildItemListUrl(1, 0,
					MainView.selectedIndex);
			World.sendUrl(str2);
			MainView.setNextScreen(95);
		}
		return;
	}
	
    
	private void buildSearchPanel()
	{
		// The panel is built once and cached. Later calls clear contentLayer and re-add the same
		// panel, so its labels and search text survive tab switches.
		if (searchPanel == null)
		{
			searchPanel = new AbsoluteLayout(context);
			searchPanel.setOnClickListener(new ConfirmClickListener11(this));
			layoutParams = new LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight-44, 0, 0);
			contentLayer.addView(searchPanel, layoutParams);
		}
		else
		{
			if (contentLayer.getChildCount() > 0)
				contentLayer.removeAllViews();
			layoutParams = new LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight-44, 0, 0);
	        contentLayer.addView(searchPanel, layoutParams);
			return;
		}
		
		ImageView localImageView1 = new ImageView(context);
		localImageView1.setBackgroundResource(R.drawable.bg_exchange1_3);
	    layoutParams = new LayoutParams(320, 151, 0, 0);
	    searchPanel.addView(localImageView1, layoutParams);
		ImageView mImageView = new ImageView(context);
		mImageView.setBackgroundResource(R.drawable.bg_exchange1_4);
	    layoutParams = new LayoutParams(320, ViewDraw.screenHeight-225, 0, 151);
	    searchPanel.addView(mImageView, layoutParams);
	    TextView gTextView1 = new TextView(context);
	    gTextView1.setText(AndroidText.typeItem);
	    gTextView1.setTextColor(Color.WHITE);
	    gTextView1.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 15, 20);
	    searchPanel.addView(gTextView1, layoutParams);
	    TextView gTextView2 = new TextView(context);
	    gTextView2.setText(AndroidText.qualityItem);
	    gTextView2.setTextColor(Color.WHITE);
	    gTextView2.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 160, 20);
	    searchPanel.addView(gTextView2, layoutParams);
	    TextView gTextView3 = new TextView(context);
	    gTextView3.setText(AndroidText.levelItem);
	    gTextView3.setTextColor(Color.WHITE);
	    gTextView3.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 15, 52);
	    searchPanel.addView(gTextView3, layoutParams);
	    TextView gTextView4 = new TextView(context);
	    gTextView4.setText(AndroidText.moneyTypeItem);
	    gTextView4.setTextColor(Color.WHITE);
	    gTextView4.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 160, 52);
	    searchPanel.addView(gTextView4, layoutParams);
	    TextView gTextView5 = new TextView(context);
	    gTextView5.setText(AndroidText.searchByName);
	    gTextView5.setTextColor(Color.WHITE);
	    gTextView5.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 15, 86);
	    searchPanel.addView(gTextView5, layoutParams);
	    TextView gTextView6 = new TextView(context);
	    gTextView6.setText(AndroidText.search);
	    gTextView6.setTextColor(Color.WHITE);
	    gTextView6.setTextSize(13);
	    layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT, 220, 118);
	    searchPanel.addView(gTextView6, layoutParams);
	    ImageView mImageView2 = new ImageView(context);
	    StateListDrawable localStateListDrawable2 = new StateListDrawable();
	    localStateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.icon_exchangesearch_2));
	    localStateListDrawable2.addState(View.ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.icon_exchangesearch_1));
	    mImageView2
	        .setBackgroundDrawable(localStateListDrawable2);
	    mImageView2.setOnClickListener(new SendChatClickListener(this));
	    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 255, 109);
	    searchPanel.addView(mImageView2, layoutParams);
	    InputFilter[] localInputFilters = new InputFilter[1];
	    // Search text is limited to 20 characters.
	    localInputFilters[0] = new InputFilter.LengthFilter(0x14);
	    searchInput = new EditText_MMO2(context);
	    searchInput.setBackgroundColor(0);
	    searchInput.setPadding(2, 2, 2, 2);
	    searchInput.setSingleLine();
	    searchInput.setFilters(localInputFilters);
	    layoutParams = new LayoutParams(110, 25, 135, 83);
	    searchPanel.addView(searchInput, layoutParams);
	    typeLabel = new TextView(context);
	    // Each selector label starts from the choice last stored in GameUtils.zeroBytes at its own
	    // index, 0 to 3.
	    typeLabel.setText(Common.getString(Common.itemTextIds[Common.zeroBytes[0]]));
	    typeLabel.setTextColor(Color.WHITE);
	    typeLabel.setTextSize(13);
	    typeLabel.setGravity(Gravity.RIGHT);
	    typeLabel.setOnClickListener(new SendMessageClickListener(this));
	    layoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT, 40, 20);
	    searchPanel.addView(typeLabel, layoutParams);
	    ImageView imageArrow1 = new ImageView(context);
	    StateListDrawable localStateListDrawable3 = new StateListDrawable();
	    localStateListDrawable3.addState(View.PRESSED_ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more2));
	    localStateListDrawable3.addState(View.ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more1));
	    imageArrow1.setBackgroundDrawable(localStateListDrawable3);
	    imageArrow1.setOnClickListener(new SendRequestClickListener3(this));
	    layoutParams = new LayoutParams(23, 23, 125, 20);
	    searchPanel.addView(imageArrow1, layoutParams);
	    sideLabel = new TextView(context);
	    sideLabel.setText(Common.getString(Common.targetTextIds[Common.zeroBytes[1]]));
	    sideLabel.setTextColor(Color.WHITE);
	    sideLabel.setTextSize(13);
	    sideLabel.setGravity(Gravity.RIGHT);
	    sideLabel.setOnClickListener(new SendAltClickListener(this));
	    layoutParams = new LayoutParams(60, LayoutParams.WRAP_CONTENT, 200, 20);
	    searchPanel.addView(sideLabel, layoutParams);
	    ImageView imageArrow2 = new ImageView(context);
	    StateListDrawable localStateListDrawable4 = new StateListDrawable();
	    localStateListDrawable4.addState(View.PRESSED_ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more2));
	    localStateListDrawable4.addState(View.ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more1));
	    imageArrow2.setBackgroundDrawable(localStateListDrawable4);
	    imageArrow2.setOnClickListener(new ItemBuyClickListener2(
	        this));
	    layoutParams = new LayoutParams(23, 23, 275, 20);
	    searchPanel.addView(imageArrow2, layoutParams);
	    levelLabel = new TextView(context);
	    String str = buyOptionLevels[Common.zeroBytes[2]];
	    levelLabel.setText(str);
	    levelLabel.setTextColor(Color.WHITE);
	    levelLabel.setTextSize(13);
	    levelLabel.setGravity(Gravity.RIGHT);
	    levelLabel.setOnClickListener(new ItemEquipClickListener(this));
	    layoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT, 40, 52);
	    searchPanel.addView(levelLabel, layoutParams);
	    ImageView imageArrow3 = new ImageView(context);
	    StateListDrawable localStateListDrawable5 = new StateListDrawable();
	    localStateListDrawable5.addState(View.PRESSED_ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more2));
	    localStateListDrawable5.addState(View.ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more1));
	    imageArrow3.setBackgroundDrawable(localStateListDrawable5);
	    imageArrow3.setOnClickListener(new ItemSellClickListener(
	        this));
 
	    layoutParams = new LayoutParams(23, 23, 125, 52);
	    searchPanel.addView(imageArrow3, layoutParams);
	    rangeLabel = new TextView(context);
	    rangeLabel.setText(Common.getString(Common.moneyTextIds[Common.zeroBytes[3]]));
	    rangeLabel.setTextColor(Color.WHITE);
	    rangeLabel.setTextSize(13);
	    rangeLabel.setGravity(Gravity.RIGHT);
	    rangeLabel.setOnClickListener(new ItemUseClickListener(this));
	    layoutParams = new LayoutParams(30, LayoutParams.WRAP_CONTENT, 230, 52);
	    searchPanel.addView(rangeLabel, layoutParams);
	    ImageView imageArrow4 = new ImageView(context);
	    StateListDrawable localStateListDrawable6 = new StateListDrawable();
	    localStateListDrawable6.addState(View.PRESSED_ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more2));
	    localStateListDrawable6.addState(View.ENABLED_STATE_SET,
	        getResources().getDrawable(
	            R.drawable.search_more1));
	    imageArrow4.setBackgroundDrawable(localStateListDrawable6);
	    imageArrow4.setOnClickListener(new ItemDropClickListener(
	        this));
	    layoutParams = new LayoutParams(23, 23, 275, 52);
	    searchPanel.addView(imageArrow4, layoutParams);
	}

	private final short slot0 = 0;
	private final short slot1 = 1;
	private final short slot2 = 2;
	private final short slot3 = 3;
	private final short slot4 = 4;
	private final short slot5 = 5;
	private final short slot6 = 6;
	private final short slot7 = 7;
	private final short slot8 = 8;
	private ShopItemAdapter2 adapter;
	static final String[] buyOptionLevels = Common.getStringArray(R.array.MARKET_BUY_OPTION_LEVEL);

	
	public static ExchangeView instance;

	public final static int TAB_BUY = 0;
	public final static int TAB_SUPPLY = 1;
	public final static int TAB_CONSIGNMENT = 2;
	public final static int TAB_ACQUISITION = 3;

	final View createFooterView() {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.list_2_3));
		localStateListDrawable.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.list_2_2));
		TextView localTextView = new TextView(this.context);
		localTextView.setBackgroundDrawable(localStateListDrawable);
		localTextView.setText(AndroidText.moreText);
		// -16777216 is opaque black (0xFF000000), and gravity 17 is Gravity.CENTER.
		localTextView.setTextColor(-16777216);
		localTextView.setTextSize(16.0F);
		localTextView.setGravity(17);
		localTextView.setOnClickListener(new MailSendClickListener(
				this));
		return localTextView;
	}

	@Override
	public final void draw(Canvas paramCanvas, int paramInt1, int paramInt2,
			Paint paramPaint) {
	}

	View footerView = null;
	ListView listView = null;
	Context context;
	private boolean hasFullPage = false;
	ArrayList items = new ArrayList();

	public final void removeItem(Item item) {
		if ( this.items == null )
			return;
		if ( item == null ) {
			return;
		}
		this.items.remove(item);
		// Removing an entry keeps the previous full-page state, so the footer does not change on
		// removal.
		boolean bool = this.hasFullPage;
		this.listView.post(new FooterRefreshTask2(
				this, bool));
		ArrayList localArrayList = (ArrayList) this.items
				.clone();
		showList(localArrayList);
	}

	public final void showDialogByIds(String msg, int[] ids, short tag) {
		// A null message or null id array shows nothing; otherwise each id is resolved to text in
		// the same order.
		if ((msg == null) || (ids == null)) {
			return;
		}
		String[] arrayOfString = new String[ids.length];
		for (int i = 0;; ++i) {
			if (i >= ids.length) {
				showDialog(msg, arrayOfString, tag);
				return;
			}
			arrayOfString[i] = Common.getString(ids[i]);
		}
	}

	/**
	 * 显示消息对话框
	 * 
	 * @param paramString1
	 *            消息
	 * @param paramArrayOfString
	 *            选项文字数组
	 * @param paramShort
	 *            对话框类型
	 */
	public final void showDialog(String paramString1,
			String[] paramArrayOfString, short paramShort) {
		// A null message or option array shows nothing. If create returns null, nothing is posted.
		if ((paramString1 == null) || (paramArrayOfString == null))
			return;
		TableView localSelectionDialog = TableView.create(
				this.context, paramShort, paramArrayOfString, true,
				paramString1, null);
		if (localSelectionDialog != null) {
			localSelectionDialog.setCallback(this);
			Message localMessage = MainView.uiHandler2.obtainMessage(50,
					localSelectionDialog);
			MainView.uiHandler2.sendMessage(localMessage);
		}
	}

	@Override
	public final void onShow() {
	}


	MessageTableMix pendingOrder;
	public Item selectedItem;
	public Item sellItem;

	/**
	 * 
	 * Internal events
	 * 
	 * 
	 */
	@Override
	public final void onChildEvent(MMO2LayOut view, int result) {
		if (view == null)
			return;
		Message localMessage;
		switch (view.viewType) {
		case 0:
		case 1:
		case 2:
		case 3:
			// Every dialog is posted to dialogHandler2 before its result is read, so the early
			// returns below still hand the dialog off.
			localMessage = MainView.messageHandler.obtainMessage(50, view);
			MainView.messageHandler.sendMessage(localMessage);
			if (result == 1) {
				TableView dlg = (TableView) view;
				switch (dlg.viewType) {
				case 0:
					this.typeLabel.setText(Common.getString(Common.itemTextIds[dlg.getSelectedIndex()]));
					break;
				case 1:
					this.sideLabel.setText(Common.getString(Common.targetTextIds[dlg.getSelectedIndex()]));
					break;
				case 2:
					String selText = buyOptionLevels[dlg.getSelectedIndex()];
					this.levelLabel.setText(selText);
					break;
				case 3:
					this.rangeLabel.setText(Common.getString(Common.moneyTextIds[dlg.getSelectedIndex()]));
					break;
				}
				// The choice is written to GameUtils.zeroBytes at the dialog's viewType.
				// buildSearchPanel reads the same index to set the label, so dialog types 0 to 3
				// must keep this order: type, side, level, range.
				Common.zeroBytes[dlg.viewType] = (byte) dlg.getSelectedIndex();
			}
			break;
		case 4:
		case 5:
			int r = 2;
			MessageView dlg = (MessageView) view;
			Message msg = MainView.messageHandler.obtainMessage(12, dlg);
			MainView.messageHandler.sendMessage(msg);
			if (result == 1) {
				// itemCosts must be filled before a type 4 or 5 dialog returns; slot 0 is the unit
				// count, slot 1 the gold per unit and slot 2 the copper per unit.
				int unit = itemCosts[0];
				int gBase = itemCosts[1];
				int cBase = itemCosts[2];
				// Gold and copper totals are unit times their base, and silver is passed as 0. For
				// unit 3, gBase 10 and cBase 50 this asks for costs on 30 gold and 150 copper.
				int[] costs = Common.computeUpgradeCosts(unit * gBase, 0,
						unit * cBase);
				if (dlg.viewType == 4) {
					// The check matches the totals the order will carry: gold unit*gBase, silver
					// costs[0] only (unit*0 adds nothing), and copper unit*cBase plus costs[1].
					if (World.player.strengthPoints < unit * gBase
							|| World.player.agilityPoints < unit * 0
									+ costs[0]
							|| World.player.intellectPoints < unit * cBase
									+ costs[1]) {
						MainView.createMessage(Common.getString(R.string.TIPS),
										Common.getString(R.string.NOT_ENOUGH_MONEY));
						return;
					}
					// After the balance check, the order must also pass the minimum-value rule on
					// its gold and copper totals. Otherwise it is refused with the limit shown in
					// two units, moneyLimit and moneyLimit/100.
					boolean bool = Common.isAboveMinimum(unit * gBase, unit
							* cBase + costs[1]);
					if (!bool) {
						String msgx = Common.formatString(R.string.BUY_ORDER_MIN_MONEY,
								new Object[] { Common.moneyLimit,
										Common.moneyLimit / 100 });
						MainView.createMessage(Common.getString(R.string.TIPS),
								msgx);
						return;
					}
					this.selectedItem.activeParam1 = gBase;
					this.selectedItem.activeParam2 = 0;
					this.selectedItem.activeParam3 = cBase;
					this.selectedItem.activeLevel = (short) unit;
					r = 2;
				} else if (dlg.viewType == 5) {
					this.selectedItem.activeParam1 = gBase;
					this.selectedItem.activeParam2 = 0;
					this.selectedItem.activeParam3 = cBase;
					this.selectedItem.activeLevel = (short) unit;
					World.itemList.addElement(this.selectedItem);
					r = 1;
				}
				
				// r is sent as the request type byte and also registered as the pending command.
				// Type 4 uses 2 and type 5 uses 1, so both places must change together.
				String url = World.encodePacket(
						(byte) this.selectedItem.slotIndex,
						(byte) this.selectedItem.activeLevel,
						this.selectedItem.activeParam1,
						this.selectedItem.activeParam2,
						this.selectedItem.activeParam3,
						this.selectedItem.itemId);
				String str6 = World.buildSelectionRequest(url, (byte) r);
				MainView.setNextScreen(r);
				World.sendUrl(str6);
			}
			break;
		case 6:
			MessageView dlg1 = (MessageView) view;
			Message msg1 = MainView.messageHandler.obtainMessage(12, dlg1);
			MainView.messageHandler.sendMessage(msg1);
			if ((result == 1) && (sellItem != null)) {
				String url = World.buildOpCountUrl(
						(byte) 2,
						sellItem.subId, -1);
				World.sendUrl(url);
				MainView.setNextScreen(94);
			}
			break;
		case 8:
			MessageView dlg2 = (MessageView) view;
			Message msg2 = MainView.messageHandler.obtainMessage(12, dlg2);
			MainView.messageHandler.sendMessage(msg2);
			if (result == 1) {
				if (sellItem == null)
					return;
				// A growable item needs one free bag slot; any other item needs growthValue slots.
				boolean full = World.getBag().countFreeBagSlots() < (sellItem
						.isAttachable() ? (short) 1 : sellItem.activeLevel);
				if (full) {
					String msg5 = Common.getString(R.string.FULL_BAG);
					MainView.createMessage(Common.getString(R.string.TIPS), msg5);
					return;
				}
				// All three balances must cover the listed price before the op 1 request is sent.
				// op 2 in case 6 skips both the bag and money checks.
				boolean bool = (World.player.strengthPoints >= sellItem.activeParam1)
						&& (World.player.agilityPoints >= sellItem.activeParam2)
						&& (World.player.intellectPoints >= sellItem.activeParam3);
				if (!bool) {
					String msg4 = Common.getString(R.string.NOT_ENOUGH_MONEY);
					MainView.createMessage(Common.getString(R.string.TIPS), msg4);
					return;
				}
				String url = World.buildOpCountUrl(
						(byte) 1, sellItem.subId, -1);
				World.sendUrl(url);
				MainView.setNextScreen(94);
			}
			break;
		case 7:
			MessageTableMix dlg4 = (MessageTableMix) view;
			Message msg7 = MainView.messageHandler.obtainMessage(38, dlg4);
			MainView.messageHandler.sendMessage(msg7);
			break;
		}
	}

	@Override
	public final void onHide() {
	}

	/**
	 * amounts[0] is the quantity. It is 1 when there is no amount field or the text does not
	 * parse; a negative value or one above n becomes n, so n 10 with input 25 gives 10. Price and
	 * count default to 0 and amounts[3] always stays 0.
	 */
	public final int[] computeAmounts(int n) {
		int amounts[] = new int[4];
		amounts[0] = 1;
		if (amountInput != null) {
			int m = Common.parseInt(amountInput.getText().toString(), 1);
			if (m < 0 || m > n) {
				m = n;
			}
			amounts[0] = m;
		}
		// priceInput and countInput are only created by showTradeDialog, so this must not be
		// called before that dialog has been built.
		amounts[1] = Common.parseInt(priceInput.getText().toString(), 0);
		amounts[2] = Common.parseInt(countInput.getText().toString(), 0);
		return amounts;
	}

	/**
	 * Every tab switch detaches all of contentLayer first, including the cached search panel and
	 * list container.
	 */
	public final void refreshTab() {
		if (contentLayer.getChildCount() > 0) {
			contentLayer.removeAllViews();
		}
		switch (tabIndex) {
		case TAB_BUY:
			buildSearchPanel();
			return;
		case TAB_SUPPLY:
			buildBuyTab();
			return;
		case TAB_CONSIGNMENT:
			// Without market ownership, the sell and request tabs only show a tip and the tutorial
			// text. No grid is built and no request is sent.
			if (!World.hasSpecialItem(World.player)) {
				String msg1 = Common.getString(R.string.MARKET_SELL)
						+ Common.getString(R.string.NEED_MARKET_CERT);
				MainView.createMessage(Common
						.getString(R.string.TIPS), msg1);
				detailLayer = new AbsoluteLayout(this.context);
				LayoutParams localLayoutParams2 = new LayoutParams(320,
						247, 0, 0);
				this.contentLayer.addView(this.detailLayer,
						localLayoutParams2);
				ScrollView localScrollView = new ScrollView(this.context);
				localScrollView.setHorizontalScrollBarEnabled(false);
				localScrollView.setVerticalScrollBarEnabled(false);
				LayoutParams localLayoutParams3 = new LayoutParams(245, 60,
						40, 95);
				this.detailLayer.addView(localScrollView, localLayoutParams3);
				TextView gTextView = new TextView(this.context);
				gTextView.setTextColor(Color.GRAY);
				gTextView.setTextSize(14);
				gTextView.setText(AndroidText.consignmentTutorialExchange);
				localScrollView.addView(gTextView);
				return;
			}
			buildBuyTab();
			return;
		case TAB_ACQUISITION:
			if (!World.hasSpecialItem(World.player)) {
				String msg = Common.getString(R.string.MARKET_REQUIRE)
						+ Common.getString(R.string.NEED_MARKET_CERT);
				MainView.createMessage(Common
						.getString(R.string.TIPS), msg);
				detailLayer = new AbsoluteLayout(this.context);
				LayoutParams localLayoutParams = new LayoutParams(320, 247,
						0, 0);
				this.contentLayer.addView(this.detailLayer,
						localLayoutParams);
				ScrollView localScrollView = new ScrollView(this.context);
				localScrollView.setHorizontalScrollBarEnabled(false);
				localScrollView.setVerticalScrollBarEnabled(false);
				LayoutParams localLayoutParams1 = new LayoutParams(245, 60,
						40, 95);
				this.detailLayer.addView(localScrollView, localLayoutParams1);
				TextView gTextView = new TextView(this.context);
				gTextView.setTextColor(Color.GRAY);
				gTextView.setTextSize(14);
				gTextView.setText(AndroidText.acquisitionTutorialExchange);
				localScrollView.addView(gTextView);
				return;
			}
			buildBuyTab();
			return;
		// Index 4 has no entry in tabNames. It only sends list request type 3 with pending command
		// 95 after contentLayer has been emptied.
		case 4:
			MainView.selectedIndex = 0;
			String gUrlString = World.buildItemListUrl(3, 0,
					MainView.selectedIndex);
			World.sendUrl(gUrlString);
			MainView.setNextScreen(95);
			return;
		}

	}

	private AbsoluteLayout listContainer = null;

	public final void refreshItemGrid() {
		if (itemGrid == null)
			return;
		if (itemGrid.getChildCount() > 0)
			itemGrid.removeAllViews();
		// Bag slots 20 to 49 go into an 8-column grid of 32 pixel icons on a 38 pixel pitch. Slot
		// 29 (j 9) lands at x 38, y 38.
		ImageView localObject[] = new ImageView[30];
		for (int j = 0;; ++j) {
			if (j >= 30)
				return;
			Item localItemInfo1 = World.getBag().getItem((short) (20 + j));
			if (localItemInfo1 != null) {
				localObject[j] = new ImageView(this.context);
				int k = Common.getIconResource(localItemInfo1.sortOrder,
						localItemInfo1.grade);
				localObject[j].setImageResource(k);
				// The view id is the bag slot number, which lets the click listener map an icon
				// back to its slot.
				localObject[j].setId(j + 20);
				localObject[j].setOnClickListener(new ItemSelectListener3(
						this));
				layoutParams = new LayoutParams(32, 32,
						38 * (j % 8), 38 * (j / 8));
				itemGrid.addView(localObject[j], layoutParams);
			}
		}
	}
	
	public final void refreshMoney() {
		String gCopperString = ""+World.player.intellectPoints;
		// Balances over 1,000,000 are shown in thousands with integer division, so 2,345,678 shows
		// as "2345k". Exactly 1,000,000 is still shown in full.
		if (World.player.intellectPoints > 1000000)
			gCopperString = World.player.intellectPoints / 1000 + "k";
		bronzeText.setText(gCopperString);
		
		String gSilverString = ""+World.player.agilityPoints;
		if (World.player.agilityPoints > 1000000)
			gSilverString = World.player.agilityPoints / 1000 + "k";
		silverText.setText(gSilverString);
		
		String gGoldString = ""+World.player.strengthPoints;
		if (World.player.strengthPoints > 1000000)
			gGoldString = World.player.strengthPoints / 1000 + "k";
		goldText.setText(gGoldString);		
	}

	public final void showDetail() {
		// Needs both a selected item and a detail layer; either being null leaves the view
		// unchanged.
		if ((this.selectedItem == null) || (this.detailLayer == null)) {
			return;
		}
		if (detailLayer.getChildCount() > 0)
			detailLayer.removeAllViews();
		AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this.context);
		localAbsoluteLayout.setBackgroundResource(R.drawable.bg_buy_detailsbg);
		localAbsoluteLayout.setOnClickListener(new NoOpListener(
				this));
		LayoutParams localLayoutParams4 = new LayoutParams(320, 204, 0, 44);
		detailLayer.addView(localAbsoluteLayout, localLayoutParams4);
		String str = Common.toHtml(this.selectedItem.describe());
		int j = Common.getIconResource(this.selectedItem.sortOrder,
				this.selectedItem.grade);
		ScrollView localScrollView2 = new ScrollView(this.context);
		localScrollView2.setHorizontalScrollBarEnabled(false);
		localScrollView2.setVerticalScrollBarEnabled(false);
		LayoutParams localLayoutParams5 = new LayoutParams(ViewDraw.screenWidth-165, 130, 15, 52);
		localAbsoluteLayout.addView(localScrollView2, localLayoutParams5);
		TextView localTextView3 = new TextView(this.context);
		localTextView3.setTextColor(Color.BLACK);
		localTextView3.setTextSize(14);
		localTextView3.setText(Html.fromHtml(str));
		localScrollView2.addView(localTextView3);
		ImageView localImageView6 = new ImageView(this.context);
		localImageView6.setBackgroundResource(j);
		LayoutParams localLayoutParams6 = new LayoutParams(27, 27, 14, 10);
		localAbsoluteLayout.addView(localImageView6, localLayoutParams6);
		TextView localTextView4 = new TextView(this.context);
		localTextView4.setTextSize(16);
		localTextView4.setTextColor(Color.rgb(45, 28, 29));
		localTextView4.getPaint().setFakeBoldText(true);
		localTextView4.setText(this.selectedItem.name);
		LayoutParams localLayoutParams7 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 50, 15);
		localAbsoluteLayout.addView(localTextView4, localLayoutParams7);
		TextView localTextView5 = new TextView(this.context);
		localTextView5.setTextColor(Color.rgb(45, 28, 29));
		localTextView5.setTextSize(14);
		localTextView5.setTextSize(14);
		localTextView5.setGravity(17);
		// The buy tab has no case here, so its action button has no text.
		switch (tabIndex) {
		case TAB_SUPPLY:
			localTextView5.setText(AndroidText.searchOrdersExchange);
			break;
		case TAB_CONSIGNMENT:
			localTextView5.setText(AndroidText.consignment);
			break;
		case TAB_ACQUISITION:
			localTextView5.setText(AndroidText.acquisition);
			break;
		}
		StateListDrawable localStateListDrawable3 = new StateListDrawable();
		localStateListDrawable3.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_f_2));
		localStateListDrawable3.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_f_1));
		localTextView5.setBackgroundDrawable(localStateListDrawable3);
		localTextView5.setOnClickListener(new ExchangeItemActionListener(this));
		LayoutParams localLayoutParams8 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth-130, 150);
		localAbsoluteLayout.addView(localTextView5, localLayoutParams8);
		ImageView localImageView7 = new ImageView(this.context);
		StateListDrawable localStateListDrawable4 = new StateListDrawable();
		localStateListDrawable4.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources()
						.getDrawable(R.drawable.but_detail_close_2));
		localStateListDrawable4.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_detail_close_1));
		localImageView7.setBackgroundDrawable(localStateListDrawable4);
		localImageView7.setOnClickListener(new ClearListener(this));
		LayoutParams localLayoutParams9 = new LayoutParams(41, 31, ViewDraw.screenWidth-45, 4);
		localAbsoluteLayout.addView(localImageView7, localLayoutParams9);
		return;
	}

	public final void showTradeDialog() {
		if (this.selectedItem == null) {
			return;
		}
		AbsoluteLayout localAbsoluteLayout1 = new AbsoluteLayout(this.context);
		localAbsoluteLayout1.setOnClickListener(new RefreshListener(this));
		LayoutParams localLayoutParams1 = new LayoutParams(320, 242, 0, 0);
		// Unlike showDetail, this adds onto detailLayer without clearing it, so the trade panel
		// stacks over the detail panel.
		this.detailLayer.addView(localAbsoluteLayout1, localLayoutParams1);

		// A bound item cannot be traded. The overlay is already attached to detailLayer
		// before this check and is taken off again when the tip is shown.
		boolean bool = this.selectedItem.isBoundToOwner();
		if (bool) {
			this.detailLayer.removeView(localAbsoluteLayout1);
			MainView
					.createMessage(
							Common.getString(R.string.TIPS),
							Common
									.getString(R.string.CAN_NOT_TRADE_BINDED_ITEM));
			return;
		}
		InputFilter[] localInputFilters = new InputFilter[1];
		// One 6-character filter is shared by all three inputs, so each value stays at or below
		// 999999 and cannot overflow int parsing.
		localInputFilters[0] = new InputFilter.LengthFilter(6);
		int j;
		String str = this.selectedItem.name;
		// Growable items get an extra amount row, and j shifts the price and money rows 30 pixels
		// lower. Other items have a fixed count of 1 written into the name instead.
		if (this.selectedItem.isAttachable()) {
			BorderTextView localOutlinedText1 = new BorderTextView(this.context, 3,
					0x463322, 0xd2be8b);
			localOutlinedText1.setBorderText(AndroidText.count);
			localOutlinedText1.setBorderTextSize(15);
			LayoutParams localLayoutParams2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, 72);
			localAbsoluteLayout1.addView(localOutlinedText1,
					localLayoutParams2);
			localAbsoluteLayout1
					.setBackgroundResource(R.drawable.bg_exchange1_2);
			this.amountInput = new EditText_MMO2(this.context);
			this.amountInput.setBackgroundColor(0);
			this.amountInput.setPadding(2, 2, 2, 2);
			this.amountInput.setSingleLine();
			this.amountInput.setFilters(localInputFilters);
			this.amountInput.setKeyListener(new DigitsKeyListener(false, false));
			this.amountInput.setHint("1");
			LayoutParams localLayoutParams5 = new LayoutParams(105, 25, 116, 70);
			localAbsoluteLayout1.addView(this.amountInput, localLayoutParams5);
			j = 30;
		} else {
			localAbsoluteLayout1.setBackgroundResource(R.drawable.bg_exchange1_1);
			this.amountInput = null;
			str = str + "(" + AndroidText.count + "1)";
			j = 0;
		}
		BorderTextView localOutlinedText2 = new BorderTextView(this.context, 3,
				0x463322, 0xd2be8b);
		if ( tabIndex == TAB_CONSIGNMENT )
			localOutlinedText2.setBorderText(AndroidText.consignment + AndroidText.titleSuffix);
		else 
			localOutlinedText2.setBorderText(AndroidText.acquisition + AndroidText.titleSuffix);
		localOutlinedText2.setBorderTextSize(15);
		LayoutParams localLayoutParams6 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 120, 15);
		localAbsoluteLayout1.addView(localOutlinedText2, localLayoutParams6);
		ImageView localImageView = new ImageView(this.context);
		StateListDrawable localStateListDrawable1 = new StateListDrawable();
		localStateListDrawable1.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_i_2));
		localStateListDrawable1.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_i_1));
		localImageView.setBackgroundDrawable(localStateListDrawable1);
		localImageView.setOnClickListener(new TipListener(this));
		LayoutParams localLayoutParams1_1 = new LayoutParams(36, 35, 5, 5);
		localAbsoluteLayout1.addView(localImageView, localLayoutParams1_1);
		BorderTextView localOutlinedText3 = new BorderTextView(this.context, 3,
				0x463322, 0xd2be8b);
		localOutlinedText3.setBorderText(str);
		localOutlinedText3.setBorderTextSize(15);
		LayoutParams localLayoutParams3 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55, 43);
		localAbsoluteLayout1.addView(localOutlinedText3, localLayoutParams3);
		BorderTextView localOutlinedText4 = new BorderTextView(this.context, 3,
				0x463322, 0xd2be8b);
		localOutlinedText4.setBorderText(AndroidText.goldPrice);
		localOutlinedText4.setBorderTextSize(15);
		LayoutParams localLayoutParams4 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55,
				j + 78);
		localAbsoluteLayout1.addView(localOutlinedText4, localLayoutParams4);
		this.priceInput = new EditText_MMO2(this.context);
		this.priceInput.setBackgroundColor(0);
		this.priceInput.setPadding(2, 2, 2, 2);
		this.priceInput.setSingleLine();
		this.priceInput.setFilters(localInputFilters);
		this.priceInput.setKeyListener(new DigitsKeyListener(false, false));
		LayoutParams localLayoutParams7 = new LayoutParams(105, 25, 116, j + 74);
		localAbsoluteLayout1.addView(this.priceInput, localLayoutParams7);

		BorderTextView localOutlinedText5 = new BorderTextView(this.context, 3,
				0x463322, 0xd2be8b);
		localOutlinedText5.setBorderText(AndroidText.money3);
		localOutlinedText5.setBorderTextSize(15);
		LayoutParams localLayoutParams8 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 55,
				j + 110);
		localAbsoluteLayout1.addView(localOutlinedText5, localLayoutParams8);
		this.countInput = new EditText_MMO2(this.context);
		this.countInput.setBackgroundColor(0);
		this.countInput.setPadding(2, 2, 2, 2);
		this.countInput.setSingleLine();
		this.countInput.setFilters(localInputFilters);
		this.countInput.setKeyListener(new DigitsKeyListener(false, false));
		LayoutParams localLayoutParams9 = new LayoutParams(105, 25, 116,
				(j += 110));
		localAbsoluteLayout1.addView(this.countInput, localLayoutParams9);
		TextView localTextView1 = new TextView(this.context);
		StateListDrawable localStateListDrawable2 = new StateListDrawable();
		localStateListDrawable2.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_22_2));
		localStateListDrawable2.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_22_1));
		localTextView1.setBackgroundDrawable(localStateListDrawable2);
		localTextView1.setText(AndroidText.ok);
		localTextView1.setTextColor(-16777216);
		localTextView1.setTextSize(16F);
		localTextView1.setGravity(17);
		localTextView1.setOnClickListener(new TradeConfirmListener(
				this));
		LayoutParams localLayoutParams10 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 130, 200);
		localAbsoluteLayout1.addView(localTextView1, localLayoutParams10);
		ImageView localImageView3 = new ImageView(this.context);
		StateListDrawable localStateListDrawable3 = new StateListDrawable();
		localStateListDrawable3.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources()
						.getDrawable(R.drawable.but_detail_close_2));
		localStateListDrawable3.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_detail_close_1));
		localImageView3.setBackgroundDrawable(localStateListDrawable3);
		localImageView3.setOnClickListener(new RemoveLastViewClickListener(
				this));
		LayoutParams localLayoutParams11 = new LayoutParams(41, 31, ViewDraw.screenWidth-45, 4);
		localAbsoluteLayout1.addView(localImageView3, localLayoutParams11);
	}


	public final void buildListView() {
		// The adapter is always built on a copy of items.
		this.adapter = new ShopItemAdapter2(this, this.context, (List) items.clone());
		// On the buy tab the ListView is kept between calls and only rebuilt when missing or when
		// GameView.count is 0. It is re-parented into listContainer each time.
		if (tabIndex == TAB_BUY) {
			if ((this.listView == null) || (MainView.lastCode2 == 0)) {
				this.footerView = createFooterView();
				this.listView = new ListView(this.context);
				this.listView.setDividerHeight(0);
				this.listView.setCacheColorHint(Color.GRAY);
				this.listView.addFooterView(this.footerView);
				// The footer starts hidden unless the last batch filled a page.
				if (!this.hasFullPage)
					this.footerView.setVisibility(View.INVISIBLE);
				this.listView.setAdapter(this.adapter);
				this.listView.setOnItemClickListener(new ItemMenuClickListener(this));
				this.listView.setOnScrollListener(new ScrollPositionListener2(
						this));
			}
			if (listContainer == null)
				listContainer = new AbsoluteLayout(this.context);
			// listContainer is added to contentLayer only while it has no parent. This relies on
			// refreshTab's removeAllViews to detach it between tabs.
			if (listContainer.getParent() == null) {
				LayoutParams localLayoutParams2 = new LayoutParams(304, ViewDraw.screenHeight-225, 8, 146);
				contentLayer.addView(listContainer, localLayoutParams2);
			}
			if (listContainer.getChildCount() > 0)
				listContainer.removeAllViews();
			listContainer.addView(this.listView);
		} else if (tabIndex == TAB_CONSIGNMENT) {
			this.footerView = createFooterView();
			this.listView = new ListView(this.context);
			this.listView.setDividerHeight(0);
			this.listView.setCacheColorHint(Color.GRAY);
			this.listView.addFooterView(this.footerView);
			if (!this.hasFullPage)
				this.footerView.setVisibility(View.INVISIBLE);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new ItemOpenClickListener(
					this));
			if (this.detailLayer == null)
				return;
			AbsoluteLayout localAbsoluteLayout2 = new AbsoluteLayout(this.context);
			localAbsoluteLayout2.setBackgroundResource(R.drawable.bg_exchange);
			LayoutParams localLayoutParams3 = new LayoutParams(320, 247, 0, 0);
			this.detailLayer.addView(localAbsoluteLayout2, localLayoutParams3);
			BorderTextView localOutlinedText6 = new BorderTextView(this.context, 3,
					0, 0xffffff);
			localOutlinedText6.setBorderText(AndroidText.mySellExchange);
			localOutlinedText6.setBorderTextSize(15);
			LayoutParams localLayoutParams4 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 116, 3);
			localAbsoluteLayout2.addView(localOutlinedText6, localLayoutParams4);
			LayoutParams localLayoutParams5 = new LayoutParams(320, 217, 0, 25);
			localAbsoluteLayout2.addView(this.listView, localLayoutParams5);
		}
		// Appends the pending list to the items already held; items is only cleared when the
		// consignment tab is built.
		addItems(World.itemList);
	}

}
