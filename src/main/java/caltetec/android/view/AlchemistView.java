/*
 * Builds the screen for fusing, decomposing, alchemy or refining items, and picks its layout from
 * the view type code given to the constructor (195 to 198). The constructor lays out a header, a
 * back button and a bottom bar showing the player's three point totals. It then adds either a grid
 * of bag icons (195, 196) or a list of entries taken from World.composeInfos (197, 198). Once item
 * and selectedId are set, showDetail builds a detail panel for that item inside contentPanel.
 * onChildEvent takes dialog answers: a MessageTableMix choice goes to handleAction, which opens a
 * confirmation dialog, and a confirmed dialog queues a Control request and sends it to the server.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ComposeInfo;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class AlchemistView extends MMO2LayOut implements ViewCallback
{
	Context context;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView topImage;
	private ItemListAdapter adapter = null;
	private ListView itemList = null;
	private ImageView bottomImage = null;
	private ScrollView descScroll = null;
	private TextView descText = null;
	/**
	 * Top-left corner of the preview and button area in the detail panel, placed 135/320 of the
	 * width from the right edge. At a width of 320 it is (185, 50); at 480 it is (278, 75), since
	 * 480*135/320 truncates to 202.
	 */
	private final Point detailOrigin = new Point(ViewDraw.screenWidth - (ViewDraw.screenWidth * 135 / 320), ViewDraw.screenWidth * 50 / 320);
	AbsoluteLayout detailPanel = null;
	/**
	 * The compose entries shown by the list; ItemListAdapter.getView reads rows from this list,
	 * not from its own copy.
	 */
	ArrayList items;
	/**
	 * Lets the skill notice in handleAction show once per opened detail panel; showDetail clears
	 * it.
	 */
	private boolean skillNoticeShown = false;
	
	/**
	 * Bottom-bar texts for strength, agility and intellect points, in that order, set in the
	 * constructor and in updateMoneyTexts.
	 */
	TextView iccidText;
	TextView imsiText;
	TextView salesChannelText;
	/**
	 * Holds one icon per occupied bag slot; only created for view types 195 and 196, so it stays
	 * null for the list screens.
	 */
	AbsoluteLayout iconGrid;
	TextView detailText;
	TextView actionButton = null;
	TextView cancelSkillButton = null;
	
	/**
	 * The item whose details are shown; for types 197 and 198 showDetail and refreshDetail cast it
	 * to ComposeInfo, so it must be one there.
	 */
	public Item item;
	/**
	 * -1 means nothing is selected, and handleAction then does nothing.
	 */
	public short selectedId = -1;
	/**
	 * Full-width panel below the header that showDetail clears and fills; added after the list and
	 * grid so its children are drawn above them.
	 */
	public AbsoluteLayout contentPanel;
	/**
	 * Passed back to MainActivity.mainView when a type 3 child reports an event.
	 */
	public TableView parentView = null;

	/**
	 * Every size and position here is a 320-wide design value scaled by screenWidth*N/320; for
	 * example, the 48-pixel header is 72 pixels tall on a 480-wide screen.
	 */
	public AlchemistView(Context context, short viewType1)
	{
		super(context, viewType1);
		this.context = context;
		items = new ArrayList();
		this.setBackgroundColor(Color.rgb(52, 35, 80));
		// title bg
		ImageView imageView = new ImageView(this.context);
		
		imageView.setBackgroundResource(R.drawable.bg_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 48 / 320, 0, 0);
		this.addView(imageView, layoutParams);
		// back button
		ImageView button = new ImageView(this.context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_2));
		drawable.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_1));
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(new BackClickListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320,
				ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320);
		this.addView(button, layoutParams);
		// money bar
		imageView = new ImageView(this.context);
		imageView.setBackgroundResource(R.drawable.bar_money);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 26 / 320, 0, ViewDraw.screenHeight - (ViewDraw.screenWidth * 26 / 320));
		this.addView(imageView, layoutParams);
		// iccid
		iccidText = new TextView(this.context);
		iccidText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.nameTextSize);
		iccidText.setTextColor(Color.WHITE);
		iccidText.setGravity(Gravity.CENTER);
		String text = "" + World.player.strengthPoints;
		// Totals above one million show in thousands with a k suffix: 2,500,000 becomes 2500k,
		// while exactly 1,000,000 still shows in full.
		if (World.player.strengthPoints > 1000000)
			text = "" + World.player.strengthPoints / 1000 + "k";
		iccidText.setText(text);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 71 / 320, ViewDraw.screenWidth * 17 / 320, ViewDraw.screenWidth * 20 / 320,
				ViewDraw.screenHeight - (ViewDraw.screenWidth * 21 / 320));
		this.addView(iccidText, layoutParams);
		// imsi
		imsiText = new TextView(this.context);
		imsiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.nameTextSize);
		imsiText.setTextColor(Color.WHITE);
		imsiText.setGravity(Gravity.CENTER);
		String imsiText2 = "" + World.player.agilityPoints;
		if (World.player.agilityPoints > 1000000)
			imsiText2 = "" + World.player.agilityPoints / 1000 + "k";
		imsiText.setText(imsiText2);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 71 / 320, ViewDraw.screenWidth * 17 / 320, ViewDraw.screenWidth * 120 / 320,
				ViewDraw.screenHeight - (ViewDraw.screenWidth * 21 / 320));
		this.addView(imsiText, layoutParams);
		// sales channel
		salesChannelText = new TextView(this.context);
		salesChannelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.nameTextSize);
		salesChannelText.setTextColor(Color.WHITE);
		salesChannelText.setGravity(Gravity.CENTER);
		String salesChannelText2 = "" + World.player.intellectPoints;
		if (World.player.intellectPoints > 1000000)
			salesChannelText2 = "" + World.player.intellectPoints / 1000 + "k";
		salesChannelText.setText(salesChannelText2);
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.screenWidth * 71 / 320, ViewDraw.screenWidth * 17 / 320, ViewDraw.screenWidth * 225 / 320,
				ViewDraw.screenHeight - (ViewDraw.screenWidth * 21 / 320));
		this.addView(salesChannelText, layoutParams);
		
		String actionLabel = AndroidText.alchemyName;
		// 195 and 196 get the bag icon grid, while 197 and 198 get the compose list; any other
		// code keeps the alchemy label and adds no middle content.
		switch (viewType1)
		{
			case 195:
			case 196:
				topImage = new ImageView(this.context);
				topImage.setBackgroundResource(R.drawable.bg_26_4_top);
				layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 401 / 320, 0, ViewDraw.screenWidth * 48 / 320);
				this.addView(topImage, layoutParams);
				bottomImage = new ImageView(this.context);
				bottomImage.setBackgroundResource(R.drawable.bottom);
				// The bottom image takes whatever height is left under a 480-tall design: a
				// 320x533 screen gets 53 pixels starting at y 450, and a 320x480 screen gets 0.
				layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight - (ViewDraw.screenWidth * 480 / 320), 0, ViewDraw.screenWidth * 450 / 320);
				this.addView(bottomImage, layoutParams);
				descScroll = new ScrollView(this.context);
				descScroll.setHorizontalScrollBarEnabled(false);
				descScroll.setVerticalScrollBarEnabled(false);
				layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 139 / 320);
				this.addView(descScroll, layoutParams);
				descText = new TextView(this.context);
				descText.setTextColor(Color.GRAY);
				descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
				if (viewType1 == 195)
				{
					descText.setText(AndroidText.fusionTitle);
					actionLabel = AndroidText.fusionName;
				}
				else
				{
					descText.setText(AndroidText.decomposeTitle);
					actionLabel = AndroidText.decomposeName;
				}
				descScroll.addView(descText);
				if (iconGrid == null)
				{
					iconGrid = new AbsoluteLayout(this.context);
				}
				// Screens at least 480 tall fit the fixed 185-high grid. Shorter ones wrap the
				// grid in a ScrollView sized to the rest of the screen, so a 320x430 screen gets a
				// 105-high scroll area.
				if (ViewDraw.screenHeight >= 480)
				{
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 309 / 320, ViewDraw.screenWidth * 185 / 320, ViewDraw.screenWidth * 11 / 320, ViewDraw.screenWidth * 299 / 320);
					this.addView(iconGrid, layoutParams);
				}
				else
				{
					ScrollView scrollView = new ScrollView(this.context);
					scrollView.setHorizontalScrollBarEnabled(false);
					scrollView.setVerticalScrollBarEnabled(false);
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 309 / 320, ViewDraw.screenHeight - (ViewDraw.screenWidth * 325 / 320), ViewDraw.screenWidth * 11 / 320, ViewDraw.screenWidth * 299 / 320);
					this.addView(scrollView, layoutParams);
					scrollView.addView(iconGrid);
				}
				fillIconGrid();
			break;
			case 197:
			case 198:
				// By default the list fills from y 47 down to the bottom bar; on 320x480 that is
				// 402 pixels. The 198 branch below moves it to y 230 and shrinks it to 219 to
				// leave room for the top picture and its text.
				int listHeight = ViewDraw.screenHeight - (ViewDraw.screenWidth * 78 / 320);
				int listTop = 47 * ViewDraw.screenWidth / 320;
				
				if (viewType1 == 198)
				{
					actionLabel = AndroidText.refineName;
					listHeight = ViewDraw.screenHeight - (ViewDraw.screenWidth * 261 / 320);
					listTop = 230 * ViewDraw.screenWidth / 320;
					topImage = new ImageView(this.context);
					topImage.setBackgroundResource(R.drawable.bg_26_3_top);
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 180 / 320, 0, ViewDraw.screenWidth * 48 / 320);
					this.addView(topImage, layoutParams);
					descScroll = new ScrollView(this.context);
					descScroll.setHorizontalScrollBarEnabled(false);
					descScroll.setVerticalScrollBarEnabled(false);
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 245 / 320, ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 139 / 320);
					this.addView(descScroll, layoutParams);
					descText = new TextView(this.context);
					descText.setTextColor(Color.GRAY);
					descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
					descText.setText(Common.getString(R.string.SMITH_INFO));
					descScroll.addView(descText);
				}
				// The list gets an adapter over the still-empty items at once; loadItems fills
				// items and replaces this adapter.
				adapter = new ItemListAdapter(this, this.context, (List) items.clone());
				itemList = new ListView(this.context);
				itemList.setDividerHeight(0);
				itemList.setCacheColorHint(Color.GRAY);
				itemList.setAdapter(adapter);
				itemList.setOnScrollListener(new ListScrollListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, listHeight, 0, listTop);
				this.addView(itemList, layoutParams);
				loadItems(World.composeInfos);
			break;
			default:
			break;
		}
		// Created for every view type, so showDetail always has a panel to fill.
		contentPanel = new AbsoluteLayout(this.context);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 227 / 320, 0, ViewDraw.screenWidth * 44 / 320);
		this.addView(contentPanel, layoutParams);
		
		BorderTextView borderText = new BorderTextView(this.context, 4, 0, 0xFFFFFF);
		borderText.setBorderText(actionLabel);
		borderText.setBorderTextSize(Common.titleTextSize);
		Paint paint = new Paint();
		paint.setTextSize(Common.titleTextSize);
		int w = ViewDraw.getTextWidth(actionLabel, paint);
		// Centres the label under the header: with centerX at 160 and a label 80 pixels wide, it
		// starts at x 120.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - (w / 2), ViewDraw.screenWidth * 13 / 320);
		this.addView(borderText, layoutParams);
	}
	
	/**
	 * Appends every element of list to items without clearing it, so a second call would list
	 * entries twice. The new adapter gets a snapshot of items, which fixes its row count at that
	 * moment.
	 */
	private void loadItems(Vector list)
	{
		for (int i = 0, size = list.size(); i < size; i++)
		{
			items.add(list.get(i));
		}
		List list2 = (List) items.clone();
		adapter = new ItemListAdapter(this, this.context, list2);
		itemList.setAdapter(adapter);
	}
	
	/**
	 * Runs one item action after the sound; each dialog case posts its dialog to uiHandler2 with
	 * what 27 and registers this view as callback, so the answer comes back through onChildEvent.
	 */
	void handleAction(ActionKind action)
	{
		Common.playSound(1);
		if (this.selectedId != -1)
		{
			switch (action)
			{
				case ITEM_SKILL:
					// The notice appears only on the first skill choice after showDetail; later
					// choices open the item picker alone.
					MainActivity.mainView.showItemChoices(item, (byte) 2);
					if (!skillNoticeShown)
					{
						MainView.createMessage(null, Common.getString(R.string.SKILL_ITEM_INFO2));
						skillNoticeShown = true;
					}
				break;
				case DECOMPOSE_ITEM:
				{
					// The decompose cost is item.count. The dialog gets type 1, the value whose
					// answer onChildEvent's case 1 checks against strength points.
					String dialogMessage = Common.formatString(R.string.DECOMPOSE_INFO1,  new Object[]{item.count});
					MessageView dialog = MessageView.createItemDialog(MainView.context, (short) 1, AndroidText.dialogTitle, dialogMessage, null, 0);
					if (dialog != null)
					{
						dialog.setCallback(this);
						Message msg = MainView.uiHandler2.obtainMessage(
								27, dialog);
						MainView.uiHandler2.sendMessage(msg);
					}
				}
				break;
				case REMOVE_ITEM_SKILL:
				{
					String dobuleConfirmMsg = Common.getString(R.string.CANCEL_SKILL_ITEM_INFO1);
					// Type 2 dialog; its confirmation is handled in onChildEvent's case 2, which
					// needs a specific item in the bag.
					MessageView dialog = MessageView.createItemDialog(
							MainView.context, (short) 2,
							AndroidText.dialogTitle, dobuleConfirmMsg, null, 0);
					if (dialog != null)
					{
						dialog.setCallback(this);
						Message msg = MainView.uiHandler2.obtainMessage(
								27, dialog);
						MainView.uiHandler2.sendMessage(msg);
					}
				}
				break;
			}
		}
	}
	
	// 创建  显示 详细描述 界面
	public final void showDetail()
	{
		// Reset so the skill notice in handleAction can show again for the newly shown item.
		skillNoticeShown = false;

		if (contentPanel != null)
		{
			if (contentPanel.getChildCount() > 0)
			{
				contentPanel.removeAllViews();
			}
			// Sized from contentPanel's current width and height, which stay 0 until contentPanel
			// has been laid out, so this needs to run after the first layout pass.
			detailPanel = new AbsoluteLayout(this.context);
			detailPanel.setBackgroundResource(R.drawable.bg_buy_detailsbg);
			detailPanel.setOnClickListener(new DetailClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(
					contentPanel.getWidth(), contentPanel.getHeight(), 0, 0);
			contentPanel.addView(detailPanel, layoutParams);

			// The text is the item description, a blank line, then compose info for 197 or smith
			// info for 198. It is built as HTML so Html.fromHtml can style it.
			StringBuffer desc = new StringBuffer();
			desc.append(Common.toHtml(item.describe()));
			desc.append("<br>");
			desc.append("<br>");
			if (viewType == 197)
				desc.append(Common.toHtml(((ComposeInfo) item).getComposeInfo()));
			else if (viewType == 198)
				desc.append(Common.toHtml(((ComposeInfo) item).getSmithInfo()));
			
			int iconResourceId = Common.getIconResource(item.sortOrder, item.grade);
			
			ScrollView descPanel = new ScrollView(this.context);
			descPanel.setHorizontalScrollBarEnabled(false);
			descPanel.setVerticalScrollBarEnabled(false);
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth - (ViewDraw.screenWidth * 165 / 320), ViewDraw.screenWidth * 150 / 320, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 52 / 320);
			detailPanel.addView(descPanel, layoutParams);
			detailText = new TextView(this.context);
			detailText.setTextColor(Color.BLACK);
			detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
			detailText.setText(Html.fromHtml(desc.toString()));
			descPanel.addView(detailText);
			
			// icon
			ImageView image = new ImageView(this.context);
			image.setBackgroundResource(iconResourceId);
			layoutParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 27 / 320, ViewDraw.screenWidth * 27 / 320,
					ViewDraw.screenWidth * 14 / 320, ViewDraw.screenWidth * 10 / 320);
			detailPanel.addView(image, layoutParams);
			// title
			MarqueeTextView title = new MarqueeTextView(this.context);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.titleTextSize);
			title.setTextColor(Color.rgb(45, 28, 29));
			TextPaint tp = title.getPaint();
			tp.setFakeBoldText(true);
			title.setText(Common.getItemName(item));
			title.setSingleLine(true);
			title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			title.setMarqueeRepeatLimit(-1);
			layoutParams = new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 220 / 320, LayoutParams.WRAP_CONTENT,
					ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 15 / 320);
			detailPanel.addView(title, layoutParams);
			// Only non-pet equipment gets the preview frame, hint text and rendered item sprite.
			if (item.isEquipment() && !item.isPet())
			{
				// show model description
				View panel = new ImageView(this.context);
				panel.setBackgroundResource(R.drawable.bg_shop_preview);
				layoutParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.screenWidth * 111 / 320, ViewDraw.screenWidth * 111 / 320,
						detailOrigin.x, detailOrigin.y);
				detailPanel.addView(panel, layoutParams);
				
				TextView textView = new TextView(this.context);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
				textView.setTextColor(Color.rgb(45, 28, 29));
				TextPaint textTP = textView.getPaint();
				textTP.setFakeBoldText(true);
				textView.setText(AndroidText.itemHint);
				layoutParams = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, detailOrigin.x
								+ (ViewDraw.screenWidth * 35 / 320), detailOrigin.y
								+ (ViewDraw.screenWidth * 2 / 320));
				detailPanel.addView(textView, layoutParams);

				Bitmap itemBitmap = ViewDraw.spriteToFittedBitmap(World.createItemSprite(
						World.player, item));
				if (itemBitmap != null)
				{
					image = new ImageView(this.context);
					image.setImageDrawable(new BitmapDrawable(itemBitmap));
					// The sprite is scaled like everything else and centred in the 111-wide frame:
					// a bitmap 51 wide is offset by (111-51)/2 = 30, which is 45 pixels on a
					// 480-wide screen.
					layoutParams = new AbsoluteLayout.LayoutParams(
							itemBitmap.getWidth() * ViewDraw.screenWidth / 320,
							itemBitmap.getHeight() * ViewDraw.screenWidth / 320,
							detailOrigin.x + ((111 - itemBitmap.getWidth()) / 2 * ViewDraw.screenWidth / 320),
							detailOrigin.y + (ViewDraw.screenWidth * 10 / 320));
					detailPanel.addView(image, layoutParams);
				}
			}
			// action button
			actionButton = new TextView(this.context);
			actionButton.setTextColor(Color.rgb(45, 28, 29));
			actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
			actionButton.setGravity(Gravity.CENTER);
			// 196 gets no label here and is not placed in the next switch either, so its detail
			// panel has no action button.
			switch (viewType)
			{
				case 195:
					actionButton.setText(AndroidText.fusionName);
				break;
				case 197:
					actionButton.setText(AndroidText.alchemyName);
				break;
				case 198:
					actionButton.setText(AndroidText.refineName);
				break;
				default:
				break;
			}
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_f_2));
			drawable.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_f_1));
			actionButton.setBackgroundDrawable(drawable);
			switch (viewType)
			{
				case 195:
				{
					actionButton.setOnClickListener(new ActionClickListener(this));
					StateListDrawable drawable2 = new StateListDrawable();
					drawable2.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_2));
					drawable2.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_f_1));
					cancelSkillButton = new TextView(this.context);
					cancelSkillButton.setTextColor(Color.rgb(45, 28, 29));
					cancelSkillButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
					cancelSkillButton.setGravity(Gravity.CENTER);
					cancelSkillButton.setText(Common.getString(R.string.CANCEL_SKILL_ITEM));
					cancelSkillButton.setBackgroundDrawable(drawable2);
					cancelSkillButton.setOnClickListener(new CancelClickListener(this));
					// Which buttons show depends on two flags. If the item is usable and has a
					// skill attached, the action button sits at x-7 and the cancel button at x+59.
					// If only one flag holds, that one button is centred at x+26; if neither
					// holds, no button is added. refreshDetail repeats this rule.
					if (item.isUsable() && item.attachSkillId > 0)
					{
						// Action and cancel actions
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
								detailOrigin.x - (ViewDraw.screenWidth * 7 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
						detailPanel.addView(actionButton, layoutParams);
						
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
								detailOrigin.x + (ViewDraw.screenWidth * 59 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
						detailPanel.addView(cancelSkillButton, layoutParams);
					}
					else if (item.attachSkillId > 0)
					{
						// Cancel action
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
								detailOrigin.x + (ViewDraw.screenWidth * 26 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
						detailPanel.addView(cancelSkillButton, layoutParams);
					}
					else if (item.isUsable())
					{
						// Action
						layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
								detailOrigin.x + (ViewDraw.screenWidth * 26 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
						detailPanel.addView(actionButton, layoutParams);
					}
				}
				break;
				case 197:
				case 198:
				{
					// The alchemy and refine screens always show a single centred confirm button.
					actionButton.setOnClickListener(new ConfirmClickListener(this));
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
							detailOrigin.x + (ViewDraw.screenWidth * 26 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
					detailPanel.addView(actionButton, layoutParams);
				}
				break;
				default:
				break;
			}
			// back button
			ImageView backButton = new ImageView(this.context);
			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_2));
			drawable2.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_detail_close_1));
			backButton.setBackgroundDrawable(drawable2);
			backButton.setOnClickListener(new DetailCloseListener(this));
			
			// The close button sits 45/320 of the width from the right edge, near the top of the
			// detail panel.
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 41 / 320, ViewDraw.screenWidth * 31 / 320,
					ViewDraw.screenWidth - (ViewDraw.screenWidth * 45 / 320), ViewDraw.screenWidth * 4 / 320);
			detailPanel.addView(backButton, layoutParams);
		}
	}

	/**
	 * Receives child dialog results; resIndex 1 is treated as the confirming answer in every
	 * dialog case. A break inside a case's if block leaves the whole switch, ending the handling
	 * there.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut view, int resIndex)
	{
		switch (view.viewType)
		{
			case 1:
			{
				MessageView confirmPanel = (MessageView) view;
				// Hands the dialog to messageHandler with what 27 before acting on the answer.
				Message msg = MainView.messageHandler.obtainMessage(27, confirmPanel);
				MainView.messageHandler.sendMessage(msg);
				if (resIndex == 1)
				{
					// Refuses when points are short: with 500 strength points and a cost of 800
					// the message shows and no request is queued.
					if (World.player.strengthPoints < item.count)
					{
						MainView.createMessage(Common.getString(R.string.TIPS),
								Common.getString(R.string.NOT_ENOUGH_MONEY));
						break;
					}
					// Queues the request on Control.spareQueue, asks World to send, then moves on
					// to screen 15.
					Control control = Control.newType14(
							(byte) 14, (byte) 0, (byte) item.rankLevel,
							World.player.modelId, item.itemId);
					Control.spareQueue.addElement(control);
					World.sendServerRequest(false, (byte) 4);
					MainView.setNextScreen(15);
				}
			}
			break;
			case 2:
			{
				MessageView messageDialog = (MessageView) view;
				Message msg = MainView.messageHandler.obtainMessage(27, messageDialog);
				MainView.messageHandler.sendMessage(msg);
				if (resIndex == 1)
				{
					// item 46587 is needed to remove an item skill
					if (World.player.bag.countItemsById(46587) <= 0)
					{
						MainView.createMessage(Common.getString(R.string.INFO),
								Common.getString(R.string.CANCEL_SKILL_ITEM_INFO));
						break;
					}
					short slot = World.player.bag.findBagSlotById(46587);
					Item removeSkill = World.player.bag.getBagItem(slot);
					if (removeSkill != null)
					{
						// The casts keep only the low bits, so rank levels must fit in a byte and
						// item ids in a short to reach the request unchanged.
						Control control = Control.newType20((byte) 6,
								(byte) removeSkill.rankLevel, (byte) item.rankLevel,
								(short) removeSkill.itemId, (short) item.itemId,
								World.player.modelId);
						Control.spareQueue.addElement(control);
						World.sendServerRequest(true, (byte) 3);
					}
				}
			}
			break;
			case 39:
			{
				MessageTableMix confirmPanel = (MessageTableMix) view;
				Message msg = MainView.messageHandler.obtainMessage(38, confirmPanel);
				MainView.messageHandler.sendMessage(msg);
				// The chosen action is found by comparing the dialog's text with the localized
				// labels; text that matches none of them does nothing. A null item skips this
				// entirely.
				if (resIndex == 1 && item != null)
				{
					String buttonText = confirmPanel.getText();
					if (Common.getString(R.string.SKILL_ITEM).equals(buttonText))
					{
						handleAction(ActionKind.ITEM_SKILL);
					}
					else if (Common.getString(R.string.CANCEL_SKILL_ITEM).equals(buttonText))
					{
						handleAction(ActionKind.REMOVE_ITEM_SKILL);
					}
					else if (AndroidText.decomposeName.equals(buttonText))
					{
						// decompose
						handleAction(ActionKind.DECOMPOSE_ITEM);
					}
				}
			}
			break;
			case 3:
			{
				// Removes the child from the root layout and passes its result up to the main view
				// for parentView.
				MainActivity.rootLayout.removeView(view);
				MainActivity.mainView.onChildEvent(parentView, resIndex);
			}
			break;
			default:
			break;
		}

	}

	/**
	 * onShow, onHide, onReset and draw are empty: the screen is built from Android widgets, and
	 * nothing is drawn per frame.
	 */
	@Override
	public final void onShow()
	{
	}
	
	@Override
	public final void onHide()
	{
	}

	@Override
	public final void onReset()
	{
	}
	
	@Override
	public final void draw(Canvas canvas, int screenX, int screenY, Paint paint)
	{
	}
	
	/**
	 * Does nothing until showDetail has created detailText. It rewrites the description in place
	 * and, for 195 only, removes both buttons and re-adds them under the same rule as showDetail.
	 * Removing a button that is not currently a child leaves the panel unchanged.
	 */
	public final void refreshDetail()
	{
		if (detailText != null)
		{
			StringBuffer desc = new StringBuffer();
			desc.append(Common.toHtml(item.describe()));
			desc.append("<br>");
			desc.append("<br>");
			if (viewType == 197)
				desc.append(Common.toHtml(((ComposeInfo) item).getComposeInfo()));
			else if (viewType == 198)
				desc.append(Common.toHtml(((ComposeInfo) item).getSmithInfo()));
			
			int iconResourceId = Common.getIconResource(item.sortOrder, item.grade);
			detailText.setText(Html.fromHtml(desc.toString()));
			
			if (viewType == 195 && detailPanel != null && actionButton != null && cancelSkillButton != null)
			{
				detailPanel.removeView(actionButton);
				detailPanel.removeView(cancelSkillButton);
				if (item.isUsable() && item.attachSkillId > 0)
				{
					// Action and cancel actions
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
							detailOrigin.x - (ViewDraw.screenWidth * 7 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
					detailPanel.addView(actionButton, layoutParams);
					
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
							detailOrigin.x + (ViewDraw.screenWidth * 59 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
					detailPanel.addView(cancelSkillButton, layoutParams);
				}
				else if (item.attachSkillId > 0)
				{
					// Cancel action
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
							detailOrigin.x + (ViewDraw.screenWidth * 26 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
					detailPanel.addView(cancelSkillButton, layoutParams);
				}
				else if (item.isUsable())
				{
					// Action
					layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 31 / 320, 
							detailOrigin.x + (ViewDraw.screenWidth * 26 / 320), detailOrigin.y + (ViewDraw.screenWidth * 120 / 320));
					detailPanel.addView(actionButton, layoutParams);
				}
			}
		}
	}
	
	/**
	 * Shows bag slots 20 to 49 as icons, 8 per row on a 38-pixel pitch; empty slots are skipped
	 * and leave gaps. Index 13 goes to column 5, row 1, at (190, 38) on a 320-wide screen.
	 */
	public final void fillIconGrid()
	{
		if (iconGrid != null)
		{
			if (iconGrid.getChildCount() > 0)
			{
				iconGrid.removeAllViews();
			}
			ImageView[] icons = new ImageView[30];
			for (int index = 0; index < icons.length; index++)
			{
				int id = index + 20;
				Item item = World.player.bag.getItem((short) id);
				if (item == null)
					continue;
				icons[index] = new ImageView(this.context);
				int iconResourceId = Common.getIconResource(item.sortOrder, item.grade);
				icons[index].setImageResource(iconResourceId);
				// The icon's view id is its bag slot number, so the icon carries the slot its item
				// came from.
				icons[index].setId(id);
				icons[index].setOnClickListener(new IconClickListener(this));
				layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * (index % 8) * 38 / 320, ViewDraw.screenWidth * (index / 8) * 38 / 320);
				iconGrid.addView(icons[index], layoutParams);
			}
		}
	}
	
	/**
	 * Applies the constructor's formatting again, so the bar shows current totals after they
	 * change.
	 */
	public final void updateMoneyTexts()
	{
		String iccidText2 = "" + World.player.strengthPoints;
		if (World.player.strengthPoints > 1000000)
			iccidText2 = "" + World.player.strengthPoints / 1000 + "k";
		iccidText.setText(iccidText2);
		String imsiText2 = "" + World.player.agilityPoints;
		if (World.player.agilityPoints > 1000000)
			imsiText2 = "" + World.player.agilityPoints / 1000 + "k";
		imsiText.setText(imsiText2);
		String salesChnText2 = "" + World.player.intellectPoints;
		if (World.player.intellectPoints > 1000000)
			salesChnText2 = "" + World.player.intellectPoints / 1000 + "k";
		this.salesChannelText.setText(salesChnText2);
	}

/**
 * Builds its own rows in getView, so the resource id 0 given to ArrayAdapter is never inflated.
 */
static final class ItemListAdapter extends ArrayAdapter
{
	final AlchemistView owner;
	
	public ItemListAdapter(AlchemistView owner, Context context, List objects)
	{
		super(context, 0, objects);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ComposeInfo composeInfo;
		// Rows beyond the end of owner.items show a placeholder entry that has only a name.
		if (position >= owner.items.size())
		{
			composeInfo = new ComposeInfo();
			composeInfo.name = Common.getString(R.string.NOT_USE_ITME);
		}
		else
		{
			composeInfo = (ComposeInfo) owner.items.get(position);
		}
		ItemHolder holder;
		// Reuses recycled rows through the ItemHolder tag and builds the views only for a new row;
		// everything below is rebound for every position.
		if(convertView == null)
		{
			holder = new ItemHolder();
			AbsoluteLayout layout = new AbsoluteLayout(owner.context);
			holder.layout = layout;
			MarqueeTextView nameView = new MarqueeTextView(owner.context);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.nameTextSize);
			nameView.setTextColor(Color.WHITE);
			nameView.setText(composeInfo.name);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameView.setMarqueeRepeatLimit(-1);
			layout.addView(nameView, new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 230 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.screenWidth * 56 / 320, ViewDraw.screenWidth * 10 / 320));
			holder.nameView = nameView;
			TextView diamondView = new TextView(owner.context);
			diamondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			diamondView.setTextColor(Color.WHITE);
			diamondView.setText("");
			layout.addView(diamondView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 78 / 320,
					ViewDraw.screenWidth * 34 / 320));
			holder.diamondView = diamondView;
			TextView couponView = new TextView(owner.context);
			couponView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			couponView.setTextColor(Color.WHITE);
			couponView.setText("");
			layout.addView(couponView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 158 / 320,
					ViewDraw.screenWidth * 34 / 320));
			holder.couponView = couponView;
			TextView goldView = new TextView(owner.context);
			goldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
			goldView.setTextColor(Color.WHITE);
			goldView.setText("");
			layout.addView(goldView, new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 238 / 320,
					ViewDraw.screenWidth * 34 / 320));
			holder.goldView = goldView;

			int iconResourceId = Common.getIconResource(composeInfo.sortOrder, composeInfo.grade);
			ImageView icon = new ImageView(owner.context);
			icon.setBackgroundResource(iconResourceId);
			layout.addView(icon, new AbsoluteLayout.LayoutParams(
					ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 12 / 320,
					ViewDraw.screenWidth * 15 / 320));
			holder.icon = icon;
			
			// The bottom padding spaces rows apart, since the list's divider height is 0.
			layout.setPadding(0,0,0,ViewDraw.screenWidth*10/320);
			layout.setTag(holder);
			convertView = layout;
		}
		else
		{
			holder = (ItemHolder)convertView.getTag();
		}

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(AlchemistView.PRESSED_ENABLED_STATE_SET,
				owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
		drawable.addState(AlchemistView.ENABLED_STATE_SET,
				owner.getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
		holder.layout.setBackgroundDrawable(drawable);
		holder.nameView.setText(Html.fromHtml("<b><u>"
				+ composeInfo.name + "</u></b>"));

		int iconResourceId = Common.getIconResource(composeInfo.sortOrder, composeInfo.grade);
		holder.icon.setBackgroundResource(iconResourceId);

		String countText;
		if (holder.diamondView != null)
		{
			// A cost shows only when above zero, with the same k rule as the money bar: 1,500,000
			// becomes 1500k and 0 shows as an empty underlined string.
			countText = composeInfo.diamondCost > 0 ? composeInfo.diamondCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.diamondCost > 1000000)
				tempText = composeInfo.diamondCost / 1000 + "k";
			holder.diamondView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}

		if (holder.couponView != null)
		{
			countText = composeInfo.couponCost > 0 ? composeInfo.couponCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.couponCost > 1000000)
				tempText = composeInfo.couponCost / 1000 + "k";
			holder.couponView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}

		if (holder.goldView != null)
		{
			countText = composeInfo.goldCost > 0 ? composeInfo.goldCost + ""
					: "";
			String tempText = countText;
			if (composeInfo.goldCost > 1000000)
				tempText = composeInfo.goldCost / 1000 + "k";
			holder.goldView.setText(Html.fromHtml("<b><u>"
					+ tempText + "</u></b>"));
		}
		// A new listener is set on each bind because a recycled row can show a different position.
		holder.layout.setOnClickListener(new RowClickListener(this, position));

		return convertView;
	}
}

/**
 * The views of one alchemy row, kept as the row's tag so a recycled row is only rebound.
 */
static final class ItemHolder {
	AbsoluteLayout layout;
	ImageView icon;
	TextView nameView;
	TextView goldView;
	TextView diamondView;
	TextView couponView;
}
}
