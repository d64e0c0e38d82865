/*
 * Builds and keeps up the main in-game overlay. It is an absolutely positioned layer holding the
 * status bar, the expandable menu, a bottom button row, the chat input, four party slots and a
 * scrollable mission panel. Every position is a value on a 320-unit-wide design grid, scaled by
 * ViewDraw.screenWidth/320. The constructor creates each widget once, and most taps go to one
 * shared MainClickListener that tells views apart by their ids. Static helpers act on a given
 * layout or on the static chat views, reading global state from World, Mission, Control and
 * MainView. update rebuilds nearbyModels, updateMemberSlots shows them, and draw paints animated
 * badges each frame and switches the action button through posted runnables.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Overrides draw, onTouch, onShow, onHide and update from MMO2LayOut. All coordinates are written
 * as a 320-based value times screenWidth divided by 320, so 40 units on a 480-pixel-wide screen
 * become 60 pixels. Multiplying before dividing keeps integer precision: 99 units give 148 pixels
 * on that width, not 99/320 = 0 times anything.
 */
public class MainLayout extends MMO2LayOut{

	/**
	 * Evaluated once when the class loads, so it follows the screen width known at that moment.
	 * For example, a width of 480 gives 480*44/320 = 66 pixels.
	 */
	public static final int barHeight = ViewDraw.screenWidth*44/320;
	/**
	 * Read from Common.smallTextSize once at class initialisation and used for every mission title
	 * and description.
	 */
	public static final int missionTextSize = Common.smallTextSize;
	/**
	 * Holds the horizontal mirror used for the player portrait. postScale multiplies into the
	 * existing matrix, so it is applied only on the path that first creates portraitBitmap; a
	 * second postScale on the same matrix would undo the mirror.
	 */
	Matrix flipMatrix;
	ImageView barBackground;
	ImageView playerButton;
	ImageView portraitView;
	/**
	 * Caches the mirrored portrait. Once it is set, later buildStatusBar calls reuse it instead of
	 * looking up and flipping the sprite again.
	 */
	Bitmap portraitBitmap;
	ImageView toggleButton;
	BorderTextView levelLabel;
	ImageView expBar;
	ImageView hpBar;
	ImageView mpBar;
	/**
	 * These three arrays are parallel and each holds four entries, all filled by buildMemberSlots.
	 * Index i holds the slot button, the portrait and the root-model flag that show nearbyModels
	 * element i.
	 */
	ImageView[] memberSlots;
	ImageView[] memberPortraits;
	ImageView[] memberFlags;
	ImageView eventButton;
	ImageView controlButton;
	ImageView mailButton;
	ImageView scrollUpArrow;
	ImageView scrollDownArrow;
	/**
	 * When this is set, or when Control.recentControls is not empty, draw paints the control
	 * badge, updateControlButton keeps the control button clickable, and openControlView sends
	 * event 20.
	 */
	public static boolean hasPending = false;
	
	/**
	 * menuBg1 stays visible all the time. menuBg2 belongs to the expandable menu and is shown and
	 * hidden together with its buttons.
	 */
	ImageView menuBg1;
	ImageView menuBg2;
	
	ImageView snsButton;
	BorderTextView snsLabel;
	ImageView outButton;
	BorderTextView outLabel;
	ImageView button26;
	BorderTextView label26;
	ImageView button28;
	BorderTextView label28;
	ImageView button27;
	BorderTextView refreshLabel;
	ImageView button24;
	BorderTextView label24;
	ImageView moreButton;
	BorderTextView moreLabel;
	ImageView button22;
	BorderTextView label22;
	ImageView button18;
	ImageView mapButton;
	Button_MMO2 chatButton;
	TextView chatText;
	ImageView button19;
	BorderTextView label19;
	ImageView button29;
	BorderTextView label29;
	ImageView button20;
	ImageView button21;
	BorderTextView label21;
	/**
	 * This action button starts out not clickable. draw then keeps its clickability in step with
	 * the action condition by posting bottomLive or bottomDead.
	 */
	ImageView bottomButton;
	/** draw runs on MainView's loop thread: the action button's state is set on the UI thread. */
	private final Runnable bottomLive = new Runnable() {
		public void run() {
			bottomButton.setClickable(true);
		}
	};
	/**
	 * draw posts this only while the button is clickable, and posts bottomLive only while it is
	 * not, so a change of state is queued once and not on every frame.
	 */
	private final Runnable bottomDead = new Runnable() {
		public void run() {
			bottomButton.setClickable(false);
		}
	};
	
	/**
	 * Each button gets one StateListDrawable holding a pressed image and an enabled image.
	 * playerBgState, playerPortraitState and flagIconState are filled inside buildStatusBar, so
	 * each refreshStatusBar call adds further states to the same objects. StateListDrawable uses
	 * the first state that matches, so the first pair added stays in effect.
	 */
	StateListDrawable playerBgState;
	StateListDrawable playerPortraitState;
	StateListDrawable moreIconState;
	StateListDrawable snsIconState;
	StateListDrawable outIconState;
	StateListDrawable icon26State;
	StateListDrawable icon28State;
	StateListDrawable icon27State;
	StateListDrawable icon24State;
	StateListDrawable icon22State;
	StateListDrawable icon18State;
	StateListDrawable chatIconState;
	StateListDrawable icon19State;
	StateListDrawable icon29State;
	StateListDrawable icon20State;
	StateListDrawable icon21State;
	StateListDrawable spareState;
	StateListDrawable flagIconState;
	StateListDrawable unusedState;
	
	/**
	 * This field is static and is replaced by each new MainLayout. It starts as empty HTML
	 * rendered through ChatMessageView.imageGetter, and its position and width come from
	 * ChatMessageView.
	 */
	public static TextView chatMessage;
	
	Context context;
	
	/**
	 * One listener is shared by most widgets and tells them apart by their setId values. Scroll
	 * arrows share id 27, and mission titles use ids from 28 upward. Member slots, more-menu items
	 * and channel icons have their own listeners, so their small ids only need to be unique within
	 * those listeners.
	 */
	MainClickListener clickListener;
	/**
	 * This scratch field is reused by every addView call. Each use assigns a newly built object,
	 * so views added earlier keep their own parameters.
	 */
	AbsoluteLayout.LayoutParams layoutParams = null;
	
	/**
	 * The mission panel is made of the scroll area, the header and footer backgrounds, and the two
	 * arrows. buildMissionPanel creates these together, and only when at least one mission exists.
	 */
	ScrollView missionScroll;
	ImageView missionHeaderBg;
	ImageView missionFooterBg;
	
	/**
	 * These vectors are static and run in parallel. loadMissions rebuilds them with one entry per
	 * non-null element of Mission.activeMissions, in array order. A missing name or target name is
	 * stored as "--", and states hold the localized COMPLETE or NOT_COMPLETE text.
	 */
	public static Vector missionNames;
	public static Vector missionStates;
	public static Vector missionIds;
	public static Vector missionSubtitles;
	public static Vector missionSecondTargets;
	public static Vector missionExtras;
	public static Vector missionSpareNames;
	public static Vector missionSpareStates;
	public static Vector missionSpareIds;
	public static Vector missionSpareFirstTargets;
	public static Vector missionSpareSecondTargets;
	public static Vector missionSpareThirdTargets;
	/**
	 * Holds the number of loaded missions. It is left unchanged when Mission.activeMissions is
	 * null.
	 */
	private int missionCount;
	
	/**
	 * These static chat views are replaced by each constructed MainLayout. showChatInput and
	 * hideChatPanels therefore act on the views of the most recently built layout, and a layout
	 * must have been constructed before those helpers are called.
	 */
	public static ImageView chatToggleIcon = null;
	public static EditText_MMO2 chatInput = null;
	public static ImageView chatAvatar = null;
	
	/**
	 * Holds the models that update found sharing the player's root model, with the player left
	 * out. The same Vector object is cleared and refilled in place, so code holding a reference to
	 * it always sees the current contents.
	 */
	public static Vector nearbyModels = new Vector();

	/**
	 * Builds the overlay in a fixed order: status bar, menu backgrounds and buttons, bottom row,
	 * chat widgets, action button, member slots, then the mission panel. AbsoluteLayout draws
	 * later children on top, so this order decides what overlaps what. updateMemberSlots and the
	 * mission panel also rely on the arrays and vectors created just before them.
	 */
	public MainLayout(Context context,short viewType)
	{
		super(context,viewType);
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);	
		// The listener is created before any widget because nearly every button below is given it.
		clickListener = new MainClickListener(this);
		flipMatrix = new Matrix();
		playerBgState = new StateListDrawable();
		playerPortraitState = new StateListDrawable();
		moreIconState = new StateListDrawable();
		snsIconState = new StateListDrawable();
		outIconState = new StateListDrawable();
		icon26State = new StateListDrawable();
		icon28State = new StateListDrawable();
		icon27State = new StateListDrawable();
		icon24State = new StateListDrawable();
		icon22State = new StateListDrawable();
		icon18State = new StateListDrawable();
		chatIconState = new StateListDrawable();
		icon19State = new StateListDrawable();
		icon29State = new StateListDrawable();
		icon20State = new StateListDrawable();
		icon21State = new StateListDrawable();		
		spareState = new StateListDrawable();
		flagIconState = new StateListDrawable();
		unusedState = new StateListDrawable();
		
		// The status bar is added first, so its background lies beneath every later child.
		buildStatusBar();		
		
		menuBg1 = new ImageView(this.context);
		menuBg1.setImageResource(R.drawable.bg_menu_1);
		// This is a full-width strip 99 units tall, anchored to the bottom edge by subtracting its
		// own height from screenHeight. On a 480x800 screen the height is 148 pixels and the top
		// is at 800 - 148 = 652.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
								99*ViewDraw.screenWidth/320, 0, ViewDraw.screenHeight - 99*ViewDraw.screenWidth/320);
		this.addView(menuBg1,layoutParams);
		menuBg2 = new ImageView(this.context);
		menuBg2.setImageResource(R.drawable.bg_menu_2);
		// The background behind the expanded menu row sits 82 units above the bottom and is 32
		// tall. The row's icons, at 107 units up and 46 tall, stick out past it at the top.
		layoutParams = new AbsoluteLayout.LayoutParams(246*ViewDraw.screenWidth/320,
								32*ViewDraw.screenWidth/320, 33*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 82*ViewDraw.screenWidth/320);
		this.addView(menuBg2,layoutParams);
		
		snsButton = new ImageView(this.context);		
		snsIconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_sns2));
		snsIconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_sns1));
		snsButton.setBackgroundDrawable(snsIconState);
		// Each menu icon below is 40 units wide. Their x positions run 35, 74, 112, 155, 195 and
		// 235, and their ids are what clickListener switches on.
		snsButton.setId(24);
		snsButton.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 35*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 107*ViewDraw.screenWidth/320);
		this.addView(snsButton,layoutParams);
		// Every menu label is placed 38 units below its icon's top, while the icon is 46 units
		// tall. The text therefore overlaps the lower edge of the icon.
		snsLabel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		snsLabel.setBorderText(AndroidText.snsText);
		snsLabel.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								40*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(snsLabel, layoutParams);
		
		outButton = new ImageView(this.context);		
		outIconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_out_2));
		outIconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_out_1));
		outButton.setBackgroundDrawable(outIconState);
		outButton.setId(5);
		outButton.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 74*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 107*ViewDraw.screenWidth/320);
		this.addView(outButton,layoutParams);
		outLabel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		outLabel.setBorderText(AndroidText.outText);
		outLabel.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								79*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(outLabel, layoutParams);
		
		button26 = new ImageView(this.context);		
		icon26State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_2));
		icon26State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_1));
		button26.setBackgroundDrawable(icon26State);
		button26.setId(6);
		button26.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 112*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 107*ViewDraw.screenWidth/320);
		this.addView(button26,layoutParams);
		label26 = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		label26.setBorderText(AndroidText.icon26Text);
		label26.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								120*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(label26, layoutParams);
		
		button28 = new ImageView(this.context);		
		icon28State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_2));
		icon28State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_1));
		button28.setBackgroundDrawable(icon28State);
		button28.setId(7);
		button28.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 155*ViewDraw.screenWidth/320, ViewDraw.screenHeight -107*ViewDraw.screenWidth/320);
		this.addView(button28,layoutParams);
		label28 = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		label28.setBorderText(AndroidText.icon28Text);
		label28.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								161*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(label28, layoutParams);
		
		button27 = new ImageView(this.context);		
		icon27State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_2));
		icon27State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_1));
		button27.setBackgroundDrawable(icon27State);
		button27.setId(8);
		button27.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 195*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 107*ViewDraw.screenWidth/320);
		this.addView(button27,layoutParams);
		refreshLabel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		// Unlike the other menu labels, this text comes from a string resource through
		// Common.getString rather than from AndroidText.
		refreshLabel.setBorderText(Common.getString(R.string.REFRESH));
		refreshLabel.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								202*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(refreshLabel, layoutParams);
		
		button24 = new ImageView(this.context);		
		icon24State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_2));
		icon24State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_1));
		button24.setBackgroundDrawable(icon24State);
		button24.setId(9);
		button24.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 235*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 107*ViewDraw.screenWidth/320);
		this.addView(button24,layoutParams);
		label24 = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		label24.setBorderText(AndroidText.icon24Text);
		label24.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								242*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(label24, layoutParams);
		
		// Restores the menu state kept in MainView.menuExpanded across layouts. toggleMenu
		// switches the same thirteen views, so any view added to the menu has to be added to both
		// places.
		if (!MainView.menuExpanded) {
			menuBg2.setVisibility(View.INVISIBLE);
			snsButton.setVisibility(View.INVISIBLE);
			snsLabel.setVisibility(View.INVISIBLE);
			outButton.setVisibility(View.INVISIBLE);
			outLabel.setVisibility(View.INVISIBLE);
			button26.setVisibility(View.INVISIBLE);
			label26.setVisibility(View.INVISIBLE);
			button28.setVisibility(View.INVISIBLE);
			label28.setVisibility(View.INVISIBLE);
			button27.setVisibility(View.INVISIBLE);
			refreshLabel.setVisibility(View.INVISIBLE);
			button24.setVisibility(View.INVISIBLE);
			label24.setVisibility(View.INVISIBLE);
		} else {
			menuBg2.setVisibility(View.VISIBLE);
			snsButton.setVisibility(View.VISIBLE);
			snsLabel.setVisibility(View.VISIBLE);
			outButton.setVisibility(View.VISIBLE);
			outLabel.setVisibility(View.VISIBLE);
			button26.setVisibility(View.VISIBLE);
			label26.setVisibility(View.VISIBLE);
			button28.setVisibility(View.VISIBLE);
			label28.setVisibility(View.VISIBLE);
			button27.setVisibility(View.VISIBLE);
			refreshLabel.setVisibility(View.VISIBLE);
			button24.setVisibility(View.VISIBLE);
			label24.setVisibility(View.VISIBLE);
		}
		
		// The more button and its label are outside the toggled set and stay visible whether the
		// menu is expanded or not.
		moreButton = new ImageView(this.context);		
		moreIconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_2));
		moreIconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_1));
		moreButton.setBackgroundDrawable(moreIconState);
		moreButton.setId(10);
		moreButton.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 280*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 100*ViewDraw.screenWidth/320);
		this.addView(moreButton,layoutParams);
		moreLabel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0xFFFFFF);
		moreLabel.setBorderText(Common.getString(R.string.MORE));
		moreLabel.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								284*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 69*ViewDraw.screenWidth/320);
		this.addView(moreLabel, layoutParams);
		
		// This button sits 50 units above the more button in the same column, and its label sits
		// just under it.
		button22 = new ImageView(this.context);		
		icon22State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_2));
		icon22State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_1));
		button22.setBackgroundDrawable(icon22State);
		button22.setId(11);
		button22.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								46*ViewDraw.screenWidth/320, 280*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 150*ViewDraw.screenWidth/320);
		this.addView(button22,layoutParams);
		label22 = new BorderTextView(this.context, 3, Color.BLACK, Color.WHITE);
		label22.setBorderText(AndroidText.icon22Text);
		label22.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								284*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 119*ViewDraw.screenWidth/320);
		this.addView(label22, layoutParams);
		
		// This button has no label. It takes the bottom-left corner, 37 units up from the bottom
		// edge.
		button18 = new ImageView(this.context);		
		icon18State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_2));
		icon18State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_1));
		button18.setBackgroundDrawable(icon18State);
		button18.setId(12);
		button18.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(47*ViewDraw.screenWidth/320,
								33*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320);
		this.addView(button18,layoutParams);
		
		// The map button is created only when a player exists; without one, mapButton stays null.
		// Its 44x33 box at x 0, y 50 matches where draw paints the hello badge.
		if (World.player != null) {
			mapButton = new ImageView(this.context);
			mapButton.setImageResource(R.drawable.mainlayout_button_bg);
			mapButton.setId(21);
			mapButton.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(44*ViewDraw.screenWidth/320,
									33*ViewDraw.screenWidth/320, 0*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320);
			this.addView(mapButton, layoutParams);
		}	
		
		// eventButton is still null at this point, so this call creates it and adds it to the
		// layout.
		updateEventButton();
		
		// mailButton is created here only while World.isLoading is true. Otherwise it stays null
		// until a later updateMailButton call.
		updateMailButton();
		
		// This single filter limits typed chat text to 40 characters.
		InputFilter[] array = new InputFilter[1];
        array[0] = new InputFilter.LengthFilter(40);
		chatInput = new EditText_MMO2(this.context);
		chatInput.setSingleLine();
		chatInput.setBackgroundResource(R.drawable.chat_bar_1);
		// Left padding of 48 units leaves room for chatAvatar, which sits at x 6 and is 29 wide.
		// Right padding of 42 units matches chatToggleIcon at x 278, whose box ends 20 units
		// before the 320 edge.
		chatInput.setPadding(48*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, 42*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320);
		chatInput.setFilters(array);
		chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		// When MainView.keyCodeA is 109, the hint shows the channel name followed by
		// MainView.chatTarget. Any other value gives the channel name with the CHAT string.
		// showChatInput repeats this rule, so both places have to change together.
		if (MainView.keyCodeA == 109) {
			chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
		} else {
			chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
		}
		// The keyboard shows a send action, and key events are handled by ChatKeyListener2 with
		// this layout passed in.
		chatInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		chatInput.setOnKeyListener(new ChatKeyListener2(this));
		
		layoutParams = new AbsoluteLayout.LayoutParams(320*ViewDraw.screenWidth/320,
									41*ViewDraw.screenWidth/320, 0*ViewDraw.screenWidth/320, 44*ViewDraw.screenWidth/320);
		// The chat input is a fresh object here, so this guard always passes. addView throws if a
		// child already has a parent, and the guard prevents that.
		if (chatInput.getParent() == null)
			this.addView(chatInput, layoutParams);
		// The chat input starts hidden, and showChatInput reveals it along with chatToggleIcon and
		// chatAvatar.
		chatInput.setVisibility(View.INVISIBLE);
		
		// This icon lies inside the input's right padding and is hidden and shown together with
		// the input.
		chatToggleIcon = new ImageView(this.context);
		chatToggleIcon.setImageResource(R.drawable.icon_sys_07_1);
		chatToggleIcon.setId(14);
		chatToggleIcon.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(22*ViewDraw.screenWidth/320,
								22*ViewDraw.screenWidth/320, 278*ViewDraw.screenWidth/320, 54*ViewDraw.screenWidth/320);
		this.addView(chatToggleIcon, layoutParams);
		chatToggleIcon.setVisibility(View.INVISIBLE);
		
		// The avatar shows the icon for the current channel and is refreshed again in
		// showChatInput, since MainView.keyCodeA can change after construction.
		chatAvatar = new ImageView(this.context);
		ChatView.setChannelIcon(MainView.keyCodeA, chatAvatar);
		chatAvatar.setId(15);
		chatAvatar.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(29*ViewDraw.screenWidth/320,
								35*ViewDraw.screenWidth/320, 6*ViewDraw.screenWidth/320, 49*ViewDraw.screenWidth/320);
		this.addView(chatAvatar, layoutParams);
		chatAvatar.setVisibility(View.INVISIBLE);
		
		// The chat button sits right of button18 on the bottom edge. The black chatText added next
		// is placed over it.
		chatButton = new Button_MMO2(this.context);		
		chatIconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_2_2));
		chatIconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_1_2_1));
		chatButton.setBackgroundDrawable(chatIconState);
		chatButton.setId(16);
		chatButton.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(75*ViewDraw.screenWidth/320,
								33*ViewDraw.screenWidth/320, 52*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 37*ViewDraw.screenWidth/320);
		this.addView(chatButton,layoutParams);
		
		// add chat text  
		chatText = new TextView(this.context);
		chatText.setText(AndroidText.chatButtonText);
		chatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.buttonTextSize);
		chatText.setTextColor(Color.BLACK);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								57*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 29*ViewDraw.screenWidth/320);
		this.addView(chatText, layoutParams);
		
		// The bottom row holds four 46-unit icons placed 44 units up from the bottom, at x 136,
		// 185, 230 and 273, with their labels 15 units up.
		button19 = new ImageView(this.context);		
		icon19State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_19_2));
		icon19State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_19_1));
		button19.setBackgroundDrawable(icon19State);
		button19.setId(17);
		button19.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
				46*ViewDraw.screenWidth/320, 136*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		this.addView(button19,layoutParams);
		label19 = new BorderTextView(this.context, 3, Color.BLACK, Color.WHITE);
		label19.setBorderText(AndroidText.icon19Text);
		label19.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				130*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320);
		this.addView(label19, layoutParams);
		
		button29 = new ImageView(this.context);		
		icon29State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_2));
		icon29State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_1));
		button29.setBackgroundDrawable(icon29State);
		button29.setId(18);
		button29.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
				46*ViewDraw.screenWidth/320, 185*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		this.addView(button29,layoutParams);
		label29 = new BorderTextView(this.context, 3, Color.BLACK, Color.WHITE);
		label29.setBorderText(AndroidText.icon29Text);
		label29.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				191*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320);
		this.addView(label29, layoutParams);
		
		button20 = new ImageView(this.context);		
		icon20State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_2));
		icon20State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_1));
		button20.setBackgroundDrawable(icon20State);
		button20.setId(19);
		button20.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
				46*ViewDraw.screenWidth/320, 230*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		this.addView(button20,layoutParams);
		// label20 is kept only as a local variable, unlike the other labels, so nothing later in
		// this class can reach it.
		BorderTextView label20 = new BorderTextView(this.context, 3, Color.BLACK, Color.WHITE);
		label20.setBorderText(AndroidText.icon20Text);
		label20.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				236*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320);
		this.addView(label20, layoutParams);
		
		button21 = new ImageView(this.context);		
		icon21State.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_2));
		icon21State.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_1));
		// This is set as the image rather than the background. The pressed image still switches
		// because ImageView forwards its drawable state to the image, but the image is fitted by
		// ImageView's scale type rather than stretched to the box.
		button21.setImageDrawable(icon21State);
		button21.setId(20);
		button21.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
				46*ViewDraw.screenWidth/320, 273*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 44*ViewDraw.screenWidth/320);
		this.addView(button21,layoutParams);
		label21 = new BorderTextView(this.context, 3, Color.BLACK, Color.WHITE);
		label21.setBorderText(AndroidText.icon21Text);
		label21.setBorderTextSize(Common.labelTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				279*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 15*ViewDraw.screenWidth/320);
		this.addView(label21, layoutParams);
		
		// A transparent background lets the game view show through behind the chat lines.
		chatMessage = new TextView(this.context);
		chatMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
		chatMessage.setTextColor(Color.WHITE);
		chatMessage.setBackgroundColor(Color.argb(0, 0, 0, 0));
		chatMessage.setText(Html.fromHtml("",
				ChatMessageView.imageGetter,null));
		layoutParams = new AbsoluteLayout.LayoutParams(ChatMessageView.chatWidth,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, ChatMessageView.chatMargin, ChatMessageView.chatHeight);
		if (chatMessage.getParent() == null)
			this.addView(chatMessage, layoutParams);
		
		// The box at x 10, 90 units above the bottom, matches where draw paints the weapon icon,
		// so taps on that icon reach this button.
		bottomButton = new ImageView(this.context);
		bottomButton.setImageResource(R.drawable.mainlayout_button_bg);
		bottomButton.setId(26);
		bottomButton.setOnClickListener(clickListener);
		bottomButton.setClickable(false);
		layoutParams = new AbsoluteLayout.LayoutParams(40*ViewDraw.screenWidth/320,
								40*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 90*ViewDraw.screenWidth/320);
		this.addView(bottomButton, layoutParams);
		
		// Member slots are built before the mission panel. They read nearbyModels, which may still
		// be empty here and leave all four slots hidden.
		buildMemberSlots();
		buildMissionPanel();
	}
	
	// Starts walking (or routing across maps) towards the mission at the given index
	static void gotoMission(int index) {
		// Does nothing on maps with an id above 100000. Mission.activeMissions[index] has to be in
		// range.
		if (World.currentMap.id <= 100000) {
			Mission mission = Mission.activeMissions[index];
			// A mission that counts as ready uses targetX and targetY, narrowed to byte; a value
			// such as 200 becomes -56 after the cast.
			if (Mission.isReady(mission, World.player)) {
				byte targetX = (byte) mission.targetX;
				byte targetY = (byte) mission.targetY;
				// When a mission uses its alternate target, the target becomes ownerKind and
				// ownerLevel. routeMapId and routeEntry are reset from the mission unless the
				// player already stands on routeMapId. Example: current map 5 and npcId 9 set
				// routeMapId to 9, and the next check then sends a route to map 9 at 0,0.
				if (mission.usesAltTarget()) {
					targetX = mission.ownerKind;
					targetY = mission.ownerLevel;
					if (World.currentMap.id != World.routeMapId) {
						World.routeMapId = mission.npcId;
						World.routeEntry = mission.startZoneIndex;
					}
				}
				byte startX = World.player.tileX;
				byte startY = World.player.tileY;
				// Three outcomes follow. A cross-map alternate target sends a move URL and records
				// the mission id. A target in another area sends a move URL to npcId or areaId.
				// Otherwise pathing and auto-walking start locally.
				if (World.currentMap.id != World.routeMapId && mission.usesAltTarget()) {
					String route = World.buildMoveUrl(World.currentMap.id, mission.npcId, 0, 0);
					World.trackedMissionId = mission.missionId;
					World.sendUrl(route);
				} else if (Mission.isOtherArea(mission)) {
					String route = mission.usesAltTarget() ? World.buildMoveUrl(World.currentMap.id, mission.npcId, targetX, targetY)
							: World.buildMoveUrl(World.currentMap.id, mission.areaId, targetX, targetY);
					World.trackedMissionId = mission.missionId;
					World.sendUrl(route);
				} else {
					World.findPath(startX, startY, targetX, targetY);
					World.autoWalking = true;
				}
			} else if (mission != null) {
				byte targetX = mission.ownerKind;
				byte targetY = mission.ownerLevel;
				byte startX = World.player.tileX;
				byte startY = World.player.tileY;
				if (mission.npcId >= 0) {
					if (World.currentMap.id != mission.npcId) {
						String route = World.buildMoveUrl(World.currentMap.id, mission.npcId, targetX, targetY);
						World.trackedMissionId = mission.missionId;
						World.sendUrl(route);
					} else {
						World.findPath(startX, startY, targetX, targetY);
						World.autoWalking = true;
					}
				}
			}
		}
	}
	
	/**
	 * Plays sound 1 and decides the direction from the flag's current value before inverting it.
	 * Visibility and MainView.menuExpanded therefore stay in step, as long as nothing else changes
	 * either of them alone.
	 */
	static void toggleMenu(MainLayout layout) {
		Common.playSound(1);
		if (!MainView.menuExpanded) {
			layout.snsButton.setVisibility(View.VISIBLE);
			layout.snsLabel.setVisibility(View.VISIBLE);
			layout.menuBg2.setVisibility(View.VISIBLE);
			layout.outButton.setVisibility(View.VISIBLE);
			layout.outLabel.setVisibility(View.VISIBLE);
			layout.button26.setVisibility(View.VISIBLE);
			layout.label26.setVisibility(View.VISIBLE);
			layout.button28.setVisibility(View.VISIBLE);
			layout.label28.setVisibility(View.VISIBLE);
			layout.button27.setVisibility(View.VISIBLE);
			layout.refreshLabel.setVisibility(View.VISIBLE);
			layout.button24.setVisibility(View.VISIBLE);
			layout.label24.setVisibility(View.VISIBLE);
		} else {
			layout.snsButton.setVisibility(View.INVISIBLE);
			layout.snsLabel.setVisibility(View.INVISIBLE);
			layout.menuBg2.setVisibility(View.INVISIBLE);
			layout.outButton.setVisibility(View.INVISIBLE);
			layout.outLabel.setVisibility(View.INVISIBLE);
			layout.button26.setVisibility(View.INVISIBLE);
			layout.label26.setVisibility(View.INVISIBLE);
			layout.button28.setVisibility(View.INVISIBLE);
			layout.label28.setVisibility(View.INVISIBLE);
			layout.button27.setVisibility(View.INVISIBLE);
			layout.refreshLabel.setVisibility(View.INVISIBLE);
			layout.button24.setVisibility(View.INVISIBLE);
			layout.label24.setVisibility(View.INVISIBLE);
		}
		MainView.menuExpanded = !MainView.menuExpanded;
	}
	
	/**
	 * With no recent controls and nothing pending, the tapped view is made unclickable and no
	 * event is sent. Otherwise event 20 goes out through sendEvent.
	 */
	static void openControlView(MainLayout layout, View view) {
		if (Control.recentControls.size() <= 0 && !hasPending) {
			view.setClickable(false);
		} else {
			layout.sendEvent(20);
		}
	}
	
	/**
	 * Clears input, then builds the more menu once and caches it in MainView.moreMenu. Each later
	 * call only attaches it to MainActivity.rootLayout or detaches it, so a tap opens it and the
	 * next tap closes it.
	 */
	static void toggleMoreMenu(MainLayout layout) {
		Common.clearInput();
		if (MainView.moreMenu == null) {
			MainView.moreMenu = new AbsoluteLayout(layout.context);
			int buttonY = 22;
			int backgroundY = 0;
			// The first row is 58 units tall, the last 44 and the middle rows 36, while buttons
			// start at 22 and step 36. With four items the backgrounds sit at 0, 58, 94 and 130,
			// ending at 174, and the buttons end at 166. A single item takes the top-row branch
			// only.
			for (int i = 0; i < Common.moreMenuItems.length; i++) {
				ImageView background = new ImageView(layout.context);
				int rowHeight;
				if (i == 0) {
					background.setBackgroundResource(R.drawable.window_4_3);
					rowHeight = 58;
				} else if (i == Common.moreMenuItems.length - 1) {
					background.setBackgroundResource(R.drawable.window_4_1_1);
					rowHeight = 44;
				} else {
					background.setBackgroundResource(R.drawable.window_4_2);
					rowHeight = 36;
				}
				layout.layoutParams = new AbsoluteLayout.LayoutParams(246*ViewDraw.screenWidth/320,
						ViewDraw.screenWidth*rowHeight/320, 0, ViewDraw.screenWidth*backgroundY/320);
				MainView.moreMenu.addView(background, layout.layoutParams);
				backgroundY += rowHeight;
				Button_MMO2 itemButton = new Button_MMO2(layout.context);
				StateListDrawable itemState = new StateListDrawable();
				itemState.addState(View.PRESSED_ENABLED_STATE_SET, layout.getResources().getDrawable(R.drawable.list_3_2));
				itemState.addState(View.ENABLED_STATE_SET, layout.getResources().getDrawable(R.drawable.list_3_1));
				itemButton.setBackgroundDrawable(itemState);
				itemButton.setOnClickListener(new MoreMenuClickListener(layout));
				itemButton.setTextColor(Color.BLACK);
				itemButton.setText(Common.moreMenuItems[i]);
				// The item index becomes the button id, which MoreMenuClickListener can use to
				// find the matching Common.moreMenuItems entry.
				itemButton.setId(i);
				itemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
				layout.layoutParams = new AbsoluteLayout.LayoutParams(232*ViewDraw.screenWidth/320,
						36*ViewDraw.screenWidth/320, 7*ViewDraw.screenWidth/320, ViewDraw.screenWidth*buttonY/320);
				MainView.moreMenu.addView(itemButton, layout.layoutParams);
				buttonY += 36;
			}
		}
		if (MainView.moreMenu != null) {
			// The menu's parent is assumed to be MainActivity.rootLayout. An attached menu is
			// removed, and a detached one is added at 75,76 units.
			if (MainView.moreMenu.getParent() != null) {
				MainActivity.rootLayout.removeView(MainView.moreMenu);
			} else {
				layout.layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 75*ViewDraw.screenWidth/320, 76*ViewDraw.screenWidth/320);
				MainActivity.rootLayout.addView(MainView.moreMenu, layout.layoutParams);
			}
		}
	}
	
	/**
	 * Unlike toggleMoreMenu, this always leaves the picker attached: an attached picker is removed
	 * and then added again. The picker is built once and cached in MainView.channelPicker.
	 */
	static void showChannelPicker(MainLayout layout) {
		// ChatView's item height and gap are added here without the 320-unit scaling used for the
		// fixed frame parts. The list height is four items plus four gaps.
		int listHeight = ChatView.channelItemHeight * 4 + ChatView.channelItemGap * 4;
		if (MainView.channelPicker == null) {
			MainView.channelPicker = new AbsoluteLayout(layout.context);
			ChatView.pickerTop = new ImageView(layout.context);
			ChatView.pickerTop.setImageResource(R.drawable.window_chat_1);
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.screenWidth/320, 13*ViewDraw.screenWidth/320, 0, 0);
			MainView.channelPicker.addView(ChatView.pickerTop, ChatView.pickerParams);
			ChatView.pickerMiddle = new ImageView(layout.context);
			ChatView.pickerMiddle.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.screenWidth/320, listHeight, 0, 13*ViewDraw.screenWidth/320);
			MainView.channelPicker.addView(ChatView.pickerMiddle, ChatView.pickerParams);
			// Four channel icons take ChatView.channelIcons[i] and id i. Each is placed 13 units
			// plus i item-and-gap steps below the picker's top.
			for (int i = 0; i < 4; i++) {
				ImageView channelIcon = new ImageView(layout.context);
				channelIcon.setImageResource(ChatView.channelIcons[i]);
				channelIcon.setId(i);
				channelIcon.setOnClickListener(new ChannelClickListener(layout));
				ChatView.pickerParams = new AbsoluteLayout.LayoutParams(29*ViewDraw.screenWidth/320, 35*ViewDraw.screenWidth/320,
						6*ViewDraw.screenWidth/320, 13*ViewDraw.screenWidth/320 + (ChatView.channelItemGap + ChatView.channelItemHeight) * i);
				MainView.channelPicker.addView(channelIcon, ChatView.pickerParams);
			}
			ChatView.pickerBottom = new ImageView(layout.context);
			ChatView.pickerBottom.setImageResource(R.drawable.window_chat_3);
			ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.screenWidth/320, 2*ViewDraw.screenWidth/320, 0,
					13*ViewDraw.screenWidth/320 + listHeight);
			MainView.channelPicker.addView(ChatView.pickerBottom, ChatView.pickerParams);
		}
		if (MainView.channelPicker != null && MainView.channelPicker.getParent() != null) {
			MainActivity.rootLayout.removeView(MainView.channelPicker);
		}
		layout.layoutParams = new AbsoluteLayout.LayoutParams(41*ViewDraw.screenWidth/320, listHeight + 35*ViewDraw.screenWidth/320,
				2*ViewDraw.screenWidth/320, 76*ViewDraw.screenWidth/320);
		MainActivity.rootLayout.addView(MainView.channelPicker, layout.layoutParams);
	}
	
	/**
	 * Sends event 18 through the inherited sendEvent.
	 */
	static void openView18(MainLayout layout) {
		layout.sendEvent(18);
	}
	
	/**
	 * Needs the panel views that buildMissionPanel creates only when at least one mission exists.
	 * The down arrow is the only part visible while the panel is collapsed.
	 */
	static void toggleMissionPanel(MainLayout layout) {
		Common.playSound(1);
		if (MainView.missionPanelShown) {
			layout.missionScroll.setVisibility(View.INVISIBLE);
			layout.scrollUpArrow.setVisibility(View.INVISIBLE);
			layout.missionHeaderBg.setVisibility(View.INVISIBLE);
			layout.missionFooterBg.setVisibility(View.INVISIBLE);
			layout.scrollDownArrow.setVisibility(View.VISIBLE);
		} else {
			layout.missionScroll.setVisibility(View.VISIBLE);
			layout.scrollUpArrow.setVisibility(View.VISIBLE);
			layout.missionHeaderBg.setVisibility(View.VISIBLE);
			layout.missionFooterBg.setVisibility(View.VISIBLE);
			layout.scrollDownArrow.setVisibility(View.INVISIBLE);
		}
		MainView.missionPanelShown = !MainView.missionPanelShown;
	}
	
	// Shows a tip and returns true while the player is below level 5
	static boolean isLevelTooLow() {
		boolean tooLow;
		// A null player counts as not too low, so no tip is shown and false is returned.
		if (World.player != null && World.player.category < 5) {
			MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.lowLevelTip);
			tooLow = true;
		} else {
			tooLow = false;
		}
		return tooLow;
	}
	
	/**
	 * Works only on the static chat views of the latest layout. Clearing input first and
	 * refreshing the avatar make the input open on the current channel.
	 */
	static void showChatInput() {
		Common.clearInput();
		chatInput.setVisibility(View.VISIBLE);
		chatToggleIcon.setVisibility(View.VISIBLE);
		ChatView.setChannelIcon(MainView.keyCodeA, chatAvatar);
		chatAvatar.setVisibility(View.VISIBLE);
		chatInput.requestFocus();
		if (MainView.keyCodeA == 109) {
			chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
		} else {
			chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + Common.getString(R.string.CHAT) + ">");
		}
	}
	
	/**
	 * Calls buildStatusBar, which adds a new set of status-bar views on top. The earlier views
	 * stay children of the layout beneath the new ones.
	 */
	public final void refreshStatusBar() {
		buildStatusBar();
	}
	
	/**
	 * The bar background and player button are always added. Everything else needs World.player,
	 * and an early return skips it when the player's sprite cannot be found.
	 */
	private void buildStatusBar()
	{
		barBackground = new ImageView(this.context);
		barBackground.setImageResource(R.drawable.bg_bar_4);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, barHeight, 0, 0);
		this.addView(barBackground, layoutParams);
		
		playerButton = new ImageView(this.context);
		playerBgState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.player_1_2));
		playerBgState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.player_1_1));
		playerButton.setBackgroundDrawable(playerBgState);
		playerButton.setId(55555);
		playerButton.setOnClickListener(clickListener);
		layoutParams = new AbsoluteLayout.LayoutParams(131*ViewDraw.screenWidth/320,
								40*ViewDraw.screenWidth/320, 3*ViewDraw.screenWidth/320, 4*ViewDraw.screenWidth/320);
		this.addView(playerButton, layoutParams);
		
		if (World.player != null) {
			if (portraitBitmap == null) {
				if (World.player != null && GameSprite.forId(World.player.sprite) != null) {
					portraitBitmap = GameSprite.forId(World.player.sprite).getBitmap();
				} else {
					return;
				}
				
				// The mirror is applied once, when the portrait is first cached, and the filtered
				// createBitmap keeps the flipped copy smooth.
				flipMatrix.postScale(-1, 1);
				portraitBitmap = Bitmap.createBitmap(portraitBitmap, 0, 0, portraitBitmap.getWidth(), portraitBitmap.getHeight(), flipMatrix, true);
			}
			portraitView = new ImageView(this.context);
			BitmapDrawable portraitDrawable = new BitmapDrawable(portraitBitmap);
			portraitView.setImageDrawable(portraitDrawable);
			// The portrait's pixel size is scaled as if it were in 320-unit design space, so a
			// 24-pixel-wide sprite becomes 36 pixels on a 480-wide screen.
			layoutParams = new AbsoluteLayout.LayoutParams(portraitBitmap.getWidth()*ViewDraw.screenWidth/320,
														portraitBitmap.getHeight()*ViewDraw.screenWidth/320, 12*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
			this.addView(portraitView, layoutParams);
			
			levelLabel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0x0FF6FF);
			levelLabel.setBorderText("Lv" + World.player.category);
			levelLabel.setBorderTextSize(Common.labelTextSize);
			layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									12*ViewDraw.screenWidth/320, 28*ViewDraw.screenWidth/320);
			this.addView(levelLabel, layoutParams);		
			
			// Each ratio checks its divisor for zero and stays 0 if it is. The percentage then
			// becomes a bar length of 62 units for exp and 55 for hp and mp. Example: stat 0 = 350
			// and stat 2 = 500 give hpPer 70 and hpLength 38 units, or 57 pixels at width 480.
			// Nothing limits values above 100%.
			int expPer = 0;
			if (World.player.getStat((byte) 80) != 0) {
				expPer = World.player.getStat((byte) 11) * 100 / World.player.getStat((byte) 80);
			}
			int hpPer = 0;
			if (World.player.getStat((byte) 2) != 0) {
				hpPer = World.player.getStat((byte) 0) * 100 / World.player.getStat((byte) 2);
			}
			int mpPer = 0;
			if (World.player.getStat((byte) 3) != 0) {
				mpPer = World.player.getStat((byte) 1) * 100 / World.player.getStat((byte) 3);
			}
			int expLength = expPer * 62 / 100;
			int hpLength = hpPer * 55 / 100;
			int mpLength = mpPer * 55 / 100;	
			
			// The bars use FIT_XY so the image stretches to the computed width. They are staggered
			// left by 2 units each: 68, 66 and 64.
			expBar = new ImageView(this.context);
			expBar.setImageResource(R.drawable.exp_1);
			expBar.setScaleType(ImageView.ScaleType.FIT_XY);
			layoutParams = new AbsoluteLayout.LayoutParams(expLength*ViewDraw.screenWidth/320,
													6*ViewDraw.screenWidth/320, 68*ViewDraw.screenWidth/320, 9*ViewDraw.screenWidth/320);
			this.addView(expBar, layoutParams);
			
			hpBar = new ImageView(this.context);
			hpBar.setImageResource(R.drawable.hp_1);
			hpBar.setScaleType(ImageView.ScaleType.FIT_XY);
			layoutParams = new AbsoluteLayout.LayoutParams(hpLength*ViewDraw.screenWidth/320,
													6*ViewDraw.screenWidth/320, 66*ViewDraw.screenWidth/320, 20*ViewDraw.screenWidth/320);
			this.addView(hpBar, layoutParams);
			
			mpBar = new ImageView(this.context);
			mpBar.setImageResource(R.drawable.mp_1);
			mpBar.setScaleType(ImageView.ScaleType.FIT_XY);
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*mpLength/320,
													6*ViewDraw.screenWidth/320, 64*ViewDraw.screenWidth/320, 31*ViewDraw.screenWidth/320);
			this.addView(mpBar, layoutParams);
			
			// The player's nextModel, taken as a Player, gets a second panel shaped like the
			// player's, shifted 155 units to the right.
			Player pet = (Player) World.player.nextModel;
			if (pet != null) {
				ImageView bgButton = new ImageView(this.context);
				playerPortraitState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.player_1_2));
				playerPortraitState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.player_1_1));
				bgButton.setBackgroundDrawable(playerPortraitState);
				bgButton.setId(2);
				bgButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(131*ViewDraw.screenWidth/320,
										40*ViewDraw.screenWidth/320, 158*ViewDraw.screenWidth/320, 4*ViewDraw.screenWidth/320);
				this.addView(bgButton, layoutParams);	
				
				ImageView pirateBg = new ImageView(this.context);
				// The second head image is used when the pet is dead or its bonusSpA is above
				// Player.levelCap for its raceType.
				if (pet.isDead() || pet.bonusSpA > Player.levelCap(pet.raceType)) {
					pirateBg.setBackgroundResource(R.drawable.pet_head2);
				} else {
					pirateBg.setBackgroundResource(R.drawable.pet_head1);
				}
				layoutParams = new AbsoluteLayout.LayoutParams(25*ViewDraw.screenWidth/320,
										25*ViewDraw.screenWidth/320, 167*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
				this.addView(pirateBg, layoutParams);
				
				BorderTextView pirateLevel = new BorderTextView(this.context, 3, Color.TRANSPARENT, 0x0FF6FF);
				pirateLevel.setBorderText("Lv " + pet.category);
				pirateLevel.setBorderTextSize(Common.labelTextSize);
				layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
										167*ViewDraw.screenWidth/320, 28*ViewDraw.screenWidth/320);
				this.addView(pirateLevel, layoutParams);
				
				// Same zero-guarded percentage and bar-length mapping as for the player, with the
				// pet's own stats.
				int expPer2 = 0;
				if (pet.getStat((byte) 80) != 0) {
					expPer2 = pet.getStat((byte) 11) * 100 / pet.getStat((byte) 80);
				}
				int hpPer2 = 0;
				if (pet.getStat((byte) 2) != 0) {
					hpPer2 = pet.getStat((byte) 0) * 100 / pet.getStat((byte) 2);
				}
				int mpPer2 = 0;
				if (pet.getStat((byte) 3) != 0) {
					mpPer2 = pet.getStat((byte) 1) * 100 / pet.getStat((byte) 3);
				}
				int expLength2 = expPer2 * 62 / 100;
				int hpLength2 = hpPer2 * 55 / 100;
				int mpLength2 = mpPer2 * 55 / 100;
				
				ImageView petExp = new ImageView(this.context);
				petExp.setImageResource(R.drawable.exp_1);
				petExp.setScaleType(ImageView.ScaleType.FIT_XY);
				layoutParams = new AbsoluteLayout.LayoutParams(expLength2*ViewDraw.screenWidth/320,
														6*ViewDraw.screenWidth/320, 223*ViewDraw.screenWidth/320, 9*ViewDraw.screenWidth/320);
				this.addView(petExp, layoutParams);
				
				ImageView petHp = new ImageView(this.context);
				petHp.setImageResource(R.drawable.hp_1);
				petHp.setScaleType(ImageView.ScaleType.FIT_XY);
				layoutParams = new AbsoluteLayout.LayoutParams(hpLength2*ViewDraw.screenWidth/320,
														6*ViewDraw.screenWidth/320, 221*ViewDraw.screenWidth/320, 20*ViewDraw.screenWidth/320);
				this.addView(petHp, layoutParams);
				
				ImageView petMp = new ImageView(this.context);
				petMp.setImageResource(R.drawable.mp_1);
				petMp.setScaleType(ImageView.ScaleType.FIT_XY);
				layoutParams = new AbsoluteLayout.LayoutParams(mpLength2*ViewDraw.screenWidth/320,
														6*ViewDraw.screenWidth/320, 219*ViewDraw.screenWidth/320, 31*ViewDraw.screenWidth/320);
				this.addView(petMp, layoutParams);
			}
			
			// updateToggleIcon later swaps this background between the two images by animation
			// frame.
			toggleButton = new ImageView(this.context);
			flagIconState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_1_2));
			flagIconState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_1));
			toggleButton.setBackgroundDrawable(flagIconState);
			toggleButton.setId(3);
			toggleButton.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(30*ViewDraw.screenWidth/320,
									29*ViewDraw.screenWidth/320, 130*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
			this.addView(toggleButton, layoutParams);	
			
			// The option button is right-aligned, 35 units in from the screen's right edge, and
			// kept only as a local.
			ImageView optionButton = new ImageView(this.context);
			StateListDrawable optionState = new StateListDrawable();
			optionState.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_2_2));
			optionState.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_2));
			optionButton.setBackgroundDrawable(optionState);
			optionButton.setId(4);
			optionButton.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(30*ViewDraw.screenWidth/320,
					29*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 35*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320);
			this.addView(optionButton, layoutParams);	
		}
	}
	
	/**
	 * Adds one row per entry of missionNames. Separators fall every 37 units, while titles and
	 * descriptions step by 36, so rows drift slightly apart. For row i the title sits at 5+36i
	 * units and the description at 17+36i.
	 */
	private void addMissionViews(AbsoluteLayout absoluteLayout) {
		int missionViewHeight = 36;
		int size = missionNames.size();
	
		for (int i = 0; i < size; i++) {
			// Reads activeMissions at the same index as the vectors. They line up only while
			// loadMissions skipped no null entry before i.
			Mission m = Mission.activeMissions[i];
			
			ImageView topbar = new ImageView(this.context);
			topbar.setBackgroundResource(R.drawable.bg3);
			layoutParams = new AbsoluteLayout.LayoutParams(98*ViewDraw.screenWidth/320,
													2*ViewDraw.screenWidth/320, 0, i*37*ViewDraw.screenWidth/320);
			absoluteLayout.addView(topbar, layoutParams);
			
			ImageView bottombar = new ImageView(this.context);
			bottombar.setBackgroundResource(R.drawable.bg3);
			layoutParams = new AbsoluteLayout.LayoutParams(98*ViewDraw.screenWidth/320,
													2*ViewDraw.screenWidth/320, 0, (i+1)*37*ViewDraw.screenWidth/320);
			absoluteLayout.addView(bottombar, layoutParams);

			// Build title views
			TextView name = new TextView(this.context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, missionTextSize);
			String missionName = (String) missionNames.elementAt(i);
			// Completed names of 8 or more characters are cut to 6 plus "...". Other names of 10
			// or more are cut to 8 plus "...". Example: an incomplete name of "ABCDEFGHIJ" shows
			// as "ABCDEFGH...".
			if (missionStates.elementAt(i).equals(Common.getString(R.string.COMPLETE))) {
				name.setTextColor(Color.GREEN);
				name.setGravity(Gravity.CENTER);
				if (missionName.length() >= 8){
					missionName = missionName.substring(0, 6) + "...";
				}
			} else {
				name.setTextColor(0xAA1DC2FF);
				name.setGravity(Gravity.TOP);
				if (missionName.length() >= 10){
					missionName = missionName.substring(0, 8) + "...";
				}
			}
			name.setText(missionName);
			// The title id is the row index plus 28, which lets clickListener map a tapped title
			// back to its mission row.
			name.setId(i + 28);
			name.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(95*ViewDraw.screenWidth/320, 
										36*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, (5+(i*missionViewHeight))*ViewDraw.screenWidth/320);
			absoluteLayout.addView(name, layoutParams);
			
			//Build description views
			TextView description = new TextView(this.context);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, missionTextSize);
			if (m != null) {
				// Each target's "done/count" text is shown while that target is unfinished. Once
				// the first is done the second overwrites it, then the third. Example: first 3/3
				// and second 1/5 shows the second name plus "1/5". When the already-shortened name
				// is 10 or more characters long, the text becomes that name's first 8 characters
				// plus "..." instead.
				if (!missionStates.elementAt(i).equals(Common.getString(R.string.COMPLETE)) && !missionSubtitles.isEmpty()) {
					if (!missionSubtitles.elementAt(i).equals("--") && 
							!(m.firstTargetDone >= m.firstTargetCount)) {
						String description2 = 
							(String) missionSubtitles.elementAt(i) + (int) m.firstTargetDone + "/" + 
								(int) m.firstTargetCount;
						if (missionName.length() >= 10){
							description2 = missionName.substring(0, 8) + "...";
						}
						description.setText(description2);
					}
						
					if (m.firstTargetDone >= m.firstTargetCount && 
							!missionSecondTargets.isEmpty() && !missionSecondTargets.elementAt(i).equals("--") && 
							!(m.secondTargetDone >= m.secondTargetCount)) {
						String description2 = 
							(String) missionSecondTargets.elementAt(i) + (int) m.secondTargetDone + "/" + 
								(int) m.secondTargetCount;
						if (missionName.length() >= 10){
							description2 = missionName.substring(0, 8) + "...";
						}
						description.setText(description2);
					}
					
					if (m.firstTargetDone >= m.firstTargetCount && 
							!missionExtras.isEmpty() && m.secondTargetDone >= m.secondTargetCount &&
							!missionExtras.elementAt(i).equals("--") &&
							!(m.thirdTargetDone >= m.thirdTargetCount)) {
						String description2 = 
							(String) missionExtras.elementAt(i) + (int) m.thirdTargetDone + "/" + 
								(int) m.thirdTargetCount;
						if (missionName.length() >= 10){
							description2 = missionName.substring(0, 8) + "...";
						}
						description.setText(description2);
					}									
				}
			}
			description.setGravity(Gravity.LEFT);
			description.setTextColor(Color.WHITE);
			layoutParams = new AbsoluteLayout.LayoutParams(95*ViewDraw.screenWidth/320,
										36*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, (17+(i*missionViewHeight))*ViewDraw.screenWidth/320);

			// A description is added only for incomplete missions and the q_mark image only for
			// completed ones, so each row shows one or the other.
			if (!missionStates.elementAt(i).equals(Common.getString(R.string.COMPLETE))) {
				absoluteLayout.addView(description, layoutParams);
			}
				
			ImageView completeImage = new ImageView(this.context);
			completeImage.setBackgroundResource(R.drawable.q_mark);
			layoutParams = new AbsoluteLayout.LayoutParams(27*ViewDraw.screenWidth/320,
									33*ViewDraw.screenWidth/320, 5*ViewDraw.screenWidth/320, (5+(i*missionViewHeight))*ViewDraw.screenWidth/320);
			if (missionStates.elementAt(i).equals(Common.getString(R.string.COMPLETE))) {
				absoluteLayout.addView(completeImage, layoutParams);
			}
		}
	}
		
	
	/**
	 * Recreates the scroll view, reloads the static mission vectors and lays them out. The visible
	 * height is capped at three rows, and more rows scroll. With no missions nothing here is
	 * added, and the arrow and background fields keep their earlier values, which are null on the
	 * first build.
	 */
	private void buildMissionPanel()
	{
		missionScroll = new ScrollView(this.context);

		loadMissions();
		
		AbsoluteLayout missionLayout = new AbsoluteLayout(this.context);

		addMissionViews(missionLayout);
								
		// ScrollView accepts only one direct child. The fresh scroll view is empty here, and the
		// check keeps that rule if the code above changes.
		if (missionScroll.getChildCount() > 0) {
			missionScroll.removeAllViews();
		}
		missionScroll.addView(missionLayout);
		
		int maxMissions = missionNames.size();
		if (maxMissions != 0) {
			if (maxMissions >= 3) {
				maxMissions = 3;
			}
			
			// The panel hugs the right edge, 98 units wide, starting 17 units below
			// screenHeight/4, just under the 17-unit header. Five missions give a 108-unit height,
			// with the footer 124 units below screenHeight/4.
			layoutParams = new AbsoluteLayout.LayoutParams (98*ViewDraw.screenWidth/320,
												maxMissions*36*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 98*ViewDraw.screenWidth/320, ViewDraw.screenHeight/4 + 17*ViewDraw.screenWidth/320);
			missionScroll.setBackgroundResource(R.drawable.bg7);
			missionScroll.setScrollbarFadingEnabled(true);
			this.addView(missionScroll, layoutParams);
			
			scrollDownArrow = new ImageView(this.context);
			scrollDownArrow.setBackgroundResource(R.drawable.bg1);
			scrollDownArrow.setId(27);
			scrollDownArrow.setOnClickListener(clickListener);
			// Both arrows share id 27, so clickListener treats them the same. The down arrow sits
			// at the far right edge, and the up arrow sits 113 units in, just left of the panel.
			layoutParams = new AbsoluteLayout.LayoutParams (15*ViewDraw.screenWidth/320,
												30*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 15*ViewDraw.screenWidth/320, ViewDraw.screenHeight/4 + 10*ViewDraw.screenWidth/320);
			this.addView(scrollDownArrow, layoutParams);
			
			scrollUpArrow = new ImageView(this.context);
			scrollUpArrow.setBackgroundResource(R.drawable.bg1);
			scrollUpArrow.setId(27);
			scrollUpArrow.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams (15*ViewDraw.screenWidth/320,
												30*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 113*ViewDraw.screenWidth/320, ViewDraw.screenHeight/4 + 10*ViewDraw.screenWidth/320);
			this.addView(scrollUpArrow, layoutParams);
			
			missionHeaderBg = new ImageView(this.context);
			missionHeaderBg.setBackgroundResource(R.drawable.bg2);
			layoutParams = new AbsoluteLayout.LayoutParams (98*ViewDraw.screenWidth/320,
												17*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 98*ViewDraw.screenWidth/320, ViewDraw.screenHeight/4);
			this.addView(missionHeaderBg, layoutParams);
			
			missionFooterBg = new ImageView(this.context);
			missionFooterBg.setBackgroundResource(R.drawable.bg4);
			int missionViewHeight = 36;
			layoutParams = new AbsoluteLayout.LayoutParams (98*ViewDraw.screenWidth/320,
												17*ViewDraw.screenWidth/320, ViewDraw.screenWidth - 98*ViewDraw.screenWidth/320, 
												(16+(missionViewHeight*maxMissions))*ViewDraw.screenWidth/320 + ViewDraw.screenHeight/4);
			this.addView(missionFooterBg, layoutParams);
			
			// Visibility follows MainView.missionPanelShown, the flag toggleMissionPanel inverts,
			// so a rebuilt panel keeps the user's last choice.
			if (MainView.missionPanelShown) {
				missionScroll.setVisibility(View.VISIBLE);
				scrollUpArrow.setVisibility(View.VISIBLE);
				missionHeaderBg.setVisibility(View.VISIBLE);
				missionFooterBg.setVisibility(View.VISIBLE);
				scrollDownArrow.setVisibility(View.INVISIBLE);
			} else { 
				missionScroll.setVisibility(View.INVISIBLE);
				scrollUpArrow.setVisibility(View.INVISIBLE);
				missionHeaderBg.setVisibility(View.INVISIBLE);
				missionFooterBg.setVisibility(View.INVISIBLE);
				scrollDownArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * Replaces every static vector with a new empty one. When Mission.activeMissions is null they
	 * stay empty, and addMissionViews then adds nothing.
	 */
	private void loadMissions() {
		
		missionNames = new Vector();
		missionStates = new Vector();
		missionIds = new Vector();
		missionSubtitles = new Vector();
		missionSecondTargets = new Vector();
		missionExtras = new Vector();
		missionSpareNames = new Vector();
		missionSpareStates = new Vector();
		missionSpareIds = new Vector();
		missionSpareFirstTargets = new Vector();
		missionSpareSecondTargets = new Vector();
		missionSpareThirdTargets = new Vector();

		if (Mission.activeMissions != null) {
			int size = Mission.activeMissions.length;
			for (int i = 0; i < size; i++) {
				Mission m = Mission.activeMissions[i];
				// Each non-null mission appends exactly one element to ids, names, states,
				// subtitles, second targets and extras, which keeps those six vectors
				// index-aligned.
				if (m != null) {
					missionIds.addElement("" + m.missionId);
					// A null name adds "--" to the names and target lists for that mission, plus
					// its state.
					if (m.name == null) {
						missionNames.addElement("--");
						if (Mission.isReady(m, World.player))
							missionStates.addElement(Common.getString(R.string.COMPLETE));
						else
							missionStates.addElement(Common.getString(R.string.NOT_COMPLETE));
						missionSubtitles.addElement("--");
						missionSecondTargets.addElement("--");
						missionExtras.addElement("--");
					} else {
						missionNames.addElement(m.name);
						if (Mission.isReady(m, World.player))
							missionStates.addElement(Common.getString(R.string.COMPLETE));
						else
							missionStates.addElement(Common.getString(R.string.NOT_COMPLETE));
						
						// A null target name fills "--" for itself and every later target. For
						// example, a first target with a null second gives "--" for both second
						// and extras, even when a third name exists.
						if (m.firstTargetName == null) {
							missionSubtitles.addElement("--");
							missionSecondTargets.addElement("--");
							missionExtras.addElement("--");
						} else {
							missionSubtitles.addElement(m.firstTargetName);
							if (m.secondTargetName == null) {
								missionSecondTargets.addElement("--");
								missionExtras.addElement("--");
							} else {
								missionSecondTargets.addElement(m.secondTargetName);
								if (m.thirdTargetName == null) {
									missionExtras.addElement("--");
								} else {
									missionExtras.addElement(m.thirdTargetName);
								}
							}
						}
					}
				}
			}
			missionCount = missionNames.size();
		}
	}
	
	/**
	 * Does nothing; taps reach the child views through their own click listeners.
	 */
	@Override
	public final void onTouch(float x, float y, byte action) {
	}
	
	/**
	 * Runs each frame. ViewDraw.bobOffset picks frame 1 or 2 of each badge, and missing bitmaps
	 * are skipped. The badge boxes are 44x33 units at y 50, matching the buttons placed there.
	 * Besides painting, this also starts the deferred action, posts the daily notice and switches
	 * the action button.
	 */
	@Override
	public final void draw(Canvas c, int textY, int bg_y, Paint paint) {
		
		if (ViewDraw.bobOffset == 0) {
			if (ViewDraw.missionIcon1 != null)
				c.drawBitmap(ViewDraw.missionIcon1, null, new Rect(44*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
						88*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
		} else {
			if (ViewDraw.missionIcon2 != null)
				c.drawBitmap(ViewDraw.missionIcon2, null, new Rect(44*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
						88*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
		}
		// The notice badge appears only when bit value 2 of World.noticeFlags is set; flags of 3
		// show it and 1 does not.
		if ((World.noticeFlags & 2) != 0)
		{
			if (ViewDraw.bobOffset == 0) {
				if (ViewDraw.noticeIcon1 != null)
					c.drawBitmap(ViewDraw.noticeIcon1, null, new Rect(88*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
							132*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			} else {
				if (ViewDraw.noticeIcon2 != null)
					c.drawBitmap(ViewDraw.noticeIcon2, null, new Rect(88*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
							132*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
		
		if (World.player != null) {
			// The pending flag is cleared before execute runs, so the action runs once. An
			// exception thrown by execute does not make it run again on the next frame.
			if (Common.deferredActionPending && Common.deferredActionReady) {
				Common.deferredActionPending = false;
				MainActivity.deferredAction.execute();
			}
			
			if (World.player.category > 0) {
				if (MainView.friendFilter != null) {
					boolean hasDaily = false;
					// A negative Common.noticeLevel turns the notice off. Otherwise the player's
					// category must reach it: with noticeLevel 10, category 12 qualifies and 9
					// does not.
					if (Common.noticeLevel < 0)
						hasDaily = false;
					else if (World.player.category >= Common.noticeLevel)
						hasDaily = true;
					if (hasDaily) {
						MessageView msg = null;
						// MainView.allowInput is set false once the dialog is posted, so the
						// dialog goes out once until other code sets the flag again.
						if (MainView.allowInput) {
							if (World.dailyReward.equals("true")) {
								boolean canPerformAction = false;
								int noticeReason = 5002;
								String reason = "";
								// Reads World.mailArray at colIndex - 1, so colIndex must be at
								// least 1. A state of 0 allows the action with reason 5001 and the
								// friendFilter text. Anything else passes 5002 with an empty
								// reason.
								if (World.mailArray[World.colIndex - 1].state == 0) {
									canPerformAction = true;
									noticeReason = 5001;
									reason = MainView.friendFilter;
							    } 
								msg =
										MessageView.createDailyPanel(
						                         MainView.context,
							                     Common.getString(R.string.SYSTEM_INFO),
						                         reason,
						                         AndroidText.noticeButtonText,
						                         noticeReason, 
						                         World.colIndex, 
						                         canPerformAction, 
						                         ! canPerformAction);
						         
							} else {
							    msg = MessageView.createDialog(MainView.context,
					                			(short)37,Common.getString(R.string.SYSTEM_INFO),
					                            MainView.friendFilter,
					                            AndroidText.noticeButtonText,
					                            true, true);
							}
					          	         
							// The built dialog is handed to MainView.uiHandler2 as message 12
							// rather than being added to the layout here.
							msg.setCallback(MainActivity.mainView);
							Message uiMsg1 = MainView.uiHandler2.obtainMessage(12, msg);
							MainView.uiHandler2.sendMessage(uiMsg1);  
					    	MainView.allowInput = false;
					    	World.dailyNoticeShown = true;
						}
																
						// The hello badge is drawn whenever the notice level is met, including
						// after the dialog has been shown.
						if (ViewDraw.bobOffset == 0) {
							if (ViewDraw.helloIcon1 != null)
								c.drawBitmap(ViewDraw.helloIcon1, null, new Rect(0, 50*ViewDraw.screenWidth/320,
										44*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
						} else {
							if (ViewDraw.helloIcon2 != null)
								c.drawBitmap(ViewDraw.helloIcon2, null, new Rect(0, 50*ViewDraw.screenWidth/320,
										44*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
						}
					}
				}
			}
		}
		
		// The action icon is live when World.actionAvailable is set, when the player is in
		// actionMode 1 with Common.actionEnabled, or when the category reaches arenaApplyLevel
		// while arenaIsApply is 0. Example: level 20 required, category 25, arenaIsApply 0
		// qualifies.
		if (World.actionAvailable || (World.player != null && ((World.player.actionMode == 1 && Common.actionEnabled) ||
				(World.player.category >= World.arenaApplyLevel && World.arenaIsApply == 0)))) {
			// The click state changes only when the runnable runs, so isClickable can read the old
			// value for a frame. Each runnable sets a fixed value, so a second post queued in the
			// meantime does no harm.
			if (!bottomButton.isClickable()) bottomButton.post(bottomLive);
	
			if (ViewDraw.bobOffset == 0) {
				if (ViewDraw.weaponIcon1 != null) 
					c.drawBitmap(ViewDraw.weaponIcon1, 10*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 90*ViewDraw.screenWidth/320, null);
			} else {
				if (ViewDraw.weaponIcon2 != null) 
					c.drawBitmap(ViewDraw.weaponIcon2, 10*ViewDraw.screenWidth/320, ViewDraw.screenHeight - 90*ViewDraw.screenWidth/320, null);
			}
		} else {
			if (bottomButton.isClickable()) bottomButton.post(bottomDead);
		}
		
		//Control
		if (Control.recentControls.size() > 0 || hasPending)
		{
			if (ViewDraw.bobOffset == 0) {
				if (ViewDraw.changeLookIcon1 != null)
					c.drawBitmap(ViewDraw.changeLookIcon1, null, new Rect(132*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
							176*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			} else {
				if (ViewDraw.changeLookIcon2 != null)
					c.drawBitmap(ViewDraw.changeLookIcon2, null, new Rect(132*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320,
							176*ViewDraw.screenWidth/320, 83*ViewDraw.screenWidth/320), null);
			}
		}
		
	
	}
	
	/**
	 * Nothing happens when the layout is shown or hidden; parts are shown and hidden by the toggle
	 * helpers instead.
	 */
	@Override
	public final void onShow() {
		
	}
	@Override
	public final void onHide() {
		
	}
	
	/**
	 * Collects every model from World.emptyCache that shares the player's rootModel, leaving out
	 * the player. nearbyModels is replaced, and checkHandler is sent message 4, only when the
	 * models differ.
	 */
	@Override
    public final void update() {
		// The scan uses World.modelCache and keeps only models whose rootModel is the same object
		// as the player's. Models with the player's modelId are left out.
		if (World.player != null && World.player.rootModel != null) {
			Vector currentModels = new Vector();
            Enumeration localEnumeration = World.modelCache.elements();
			while (localEnumeration.hasMoreElements()) {
				Model mOn = (Model) localEnumeration.nextElement();
				if (mOn.rootModel == World.player.rootModel) {
					if( mOn.modelId != World.player.modelId) {
						currentModels.add(mOn);
					}
				}
            }
			
			// Vector.equals compares the lists in order with each element's equals. The same
			// models found in a different enumeration order therefore count as a change and cause
			// a resend.
			if (!currentModels.equals(nearbyModels)) {
				nearbyModels.removeAllElements();
				for (int j = 0; j < currentModels.size(); j++) {
					nearbyModels.add(currentModels.elementAt(j));
				}
				// Message 4 tells MainView.checkHandler that nearbyModels changed. Its contents
				// are already updated when the message is sent.
				MainView.checkHandler.sendEmptyMessage(4);
			}
		} else {
			// Without a player or root model the list is cleared once. The signal is sent only if
			// the list held entries, so repeated calls stay quiet.
			if (nearbyModels.size() > 0) {
				nearbyModels.removeAllElements();
				MainView.checkHandler.sendEmptyMessage(4);
			}
		}
	}
		
	/**
	 * Each existing panel view is set to GONE, so it neither draws nor takes space, before a new
	 * panel is built. The old views remain children of the layout, and the null checks cover a
	 * layout that never had missions.
	 */
	public final void hideMissionPanel() {
		if (scrollDownArrow != null) {
			scrollDownArrow.setVisibility(View.GONE);
		}
		if (missionFooterBg != null) {
			missionFooterBg.setVisibility(View.GONE);
		}
		if (missionHeaderBg != null) {
			missionHeaderBg.setVisibility(View.GONE);
		}
		if (scrollUpArrow != null) {
			scrollUpArrow.setVisibility(View.GONE);
		}
		if (missionScroll != null) {
			missionScroll.setVisibility(View.GONE);
		}
		buildMissionPanel();
	}
	
	/**
	 * Creates four hidden slots at x 10 units, each 50 units below the last, starting at 90. For
	 * slot 2 the slot top is 190, the portrait 197 and the flag 211. Each slot gets its own
	 * MemberClickListener with the slot index as id. Calling this again adds new views without
	 * removing the old ones.
	 */
	public final void buildMemberSlots() {
		memberSlots = new ImageView[4];
		memberPortraits = new ImageView[4];
		memberFlags = new ImageView[4];
		
		for (int i = 0; i < 4; i++) {
			memberSlots[i] = new ImageView(this.context);
			StateListDrawable slotImage = new StateListDrawable();
			slotImage.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_bg_2));
			slotImage.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_bg_1));
			memberSlots[i].setImageDrawable(slotImage);
			memberSlots[i].setId(i);
			memberSlots[i].setOnClickListener(new MemberClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(36*ViewDraw.screenWidth/320,
										36*ViewDraw.screenWidth/320, 10*ViewDraw.screenWidth/320, (90+(50*i))*ViewDraw.screenWidth/320);
			this.addView(memberSlots[i], layoutParams);
			memberSlots[i].setVisibility(View.INVISIBLE);
			
			memberPortraits[i] = new ImageView(this.context);
			layoutParams = new AbsoluteLayout.LayoutParams(22*ViewDraw.screenWidth/320,
										26*ViewDraw.screenWidth/320, 17*ViewDraw.screenWidth/320, (97+(50*i))*ViewDraw.screenWidth/320);
			this.addView(memberPortraits[i], layoutParams);
			memberPortraits[i].setVisibility(View.INVISIBLE);
			
			memberFlags[i] = new ImageView(this.context);
			memberFlags[i].setBackgroundResource(R.drawable.icon_bg_1_flag);
			layoutParams = new AbsoluteLayout.LayoutParams(13*ViewDraw.screenWidth/320,
										15*ViewDraw.screenWidth/320, 33*ViewDraw.screenWidth/320, (111+(50*i))*ViewDraw.screenWidth/320);
			this.addView(memberFlags[i], layoutParams);
			memberFlags[i].setVisibility(View.INVISIBLE);
		}
		updateMemberSlots();
	}
	
	/**
	 * Shows the first four entries of nearbyModels, and any further models are not displayed. Each
	 * model's sprite must be found by GameSprite.forId. Nothing changes when there is no player.
	 */
	public final void updateMemberSlots() {
		if (World.player != null) {
			for (int i = 0; i < 4; i++) {
				if (i < MainLayout.nearbyModels.size()) {
					Model m = (Model) MainLayout.nearbyModels.elementAt(i);
					Bitmap bm = GameSprite.forId(m.sprite).getBitmap();
					memberPortraits[i].setImageBitmap(bm);
					// The id is reset to the slot index, so MemberClickListener can map a tap back
					// to nearbyModels at that index.
					memberSlots[i].setId(i);
					memberSlots[i].setVisibility(View.VISIBLE);
					memberPortraits[i].setVisibility(View.VISIBLE);

					if (World.player.rootModel != null) {
						if (m == null || World.player.rootModel == null) {
							continue;
						}
						// The flag marks the slot whose model is the player's root model. Every
						// other filled slot has its flag hidden explicitly, because slots are
						// reused as the list changes.
						if (m.modelId == World.player.rootModel.modelId) {
							memberFlags[i].setVisibility(View.VISIBLE);
							continue;
						}
					}
					memberFlags[i].setVisibility(View.INVISIBLE);
				} else {
					memberSlots[i].setVisibility(View.INVISIBLE);
					memberPortraits[i].setVisibility(View.INVISIBLE);
					memberFlags[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	 
	/**
	 * Creates the event button when it is absent or detached; otherwise it resets the image and
	 * turns clicks back on. Its 44x33 box at x 44, y 50 matches the mission badge drawn in draw.
	 */
	public final void updateEventButton() {
		if (eventButton == null || eventButton.getParent() == null) {
			eventButton = new ImageView(this.context);
			eventButton.setImageResource(R.drawable.mainlayout_button_bg);
			eventButton.setId(22);
			eventButton.setOnClickListener(clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(44*ViewDraw.screenWidth/320,
									33*ViewDraw.screenWidth/320, 44*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320);
			this.addView(eventButton, layoutParams);
		} else {
			eventButton.setImageResource(R.drawable.mainlayout_button_bg);
			eventButton.setClickable(true);
		}
	}	

	/**
	 * The mail button exists and is clickable only while World.isLoading. When loading is off, an
	 * attached button is made unclickable but stays on screen.
	 */
	public final void updateMailButton() {
		if (World.isLoading) {
			if (mailButton == null || mailButton.getParent() == null) {
				mailButton = new ImageView(this.context);
				mailButton.setImageResource(R.drawable.mail_status_00);
				mailButton.setId(25);
				mailButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(44*ViewDraw.screenWidth/320,
				  									33*ViewDraw.screenWidth/320, 165*ViewDraw.screenWidth/320, 50*ViewDraw.screenWidth/320);
				this.addView(mailButton, layoutParams);
			} else {
				mailButton.setClickable(true);
			}
		} else {
			if (mailButton != null && mailButton.getParent() != null) {
				mailButton.setClickable(false);
			}
		}
	}
	
	/**
	 * Follows the same create-or-re-enable pattern as the mail button. Its x of 132 units matches
	 * the control badge that draw paints under the same condition.
	 */
	public final void updateControlButton() {

		if (Control.recentControls.size() > 0 || hasPending) {
			if (controlButton == null || controlButton.getParent() == null) {
				controlButton = new ImageView(this.context);
				controlButton.setImageResource(R.drawable.mainlayout_button_bg);
				controlButton.setId(23);
				controlButton.setOnClickListener(clickListener);
				layoutParams = new AbsoluteLayout.LayoutParams(44*ViewDraw.screenWidth/320,
									33*ViewDraw.screenWidth/320, 132*ViewDraw.screenWidth/320 , 50*ViewDraw.screenWidth/320);
				this.addView(controlButton, layoutParams);
			} else {
				controlButton.setClickable(true);
			}
		}
		else
		{
			if (controlButton != null && controlButton.getParent() != null) {
				controlButton.setClickable(false);
			}
		}
	}
	
	/**
	 * Replaces the StateListDrawable set in buildStatusBar with a plain image chosen by animation
	 * frame. After the first call, the pressed look comes only from this frame swap.
	 */
	public final void updateToggleIcon() {
		if (toggleButton != null) {
			if (ViewDraw.bobOffset == 0) {
				toggleButton.setBackgroundResource(R.drawable.icon_1);
			} else {
				toggleButton.setBackgroundResource(R.drawable.icon_1_2);
			}
		}
	}
	
	/**
	 * Hides the soft keyboard using the focused view's window token. When nothing has focus, or
	 * the view has no token, nothing happens.
	 */
	public static void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (MainActivity.instance.getCurrentFocus() != null && MainActivity.instance.getCurrentFocus().getWindowToken() != null)
			imm.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Removes the channel picker and more menu only if they are attached, then clears input and
	 * hides the chat widgets. The static chat views must already exist, so a MainLayout has to
	 * have been constructed first.
	 */
	public static void hideChatPanels() {
		if (MainView.channelPicker != null && MainView.channelPicker.getParent() != null) {
			MainActivity.rootLayout.removeView(MainView.channelPicker);
		}
		if (MainView.moreMenu != null && MainView.moreMenu.getParent() != null) {
			MainActivity.rootLayout.removeView(MainView.moreMenu);
		}
		Common.clearInput();	
		chatInput.setVisibility(View.INVISIBLE);
		chatToggleIcon.setVisibility(View.INVISIBLE);
		chatAvatar.setVisibility(View.INVISIBLE);
	}
}
