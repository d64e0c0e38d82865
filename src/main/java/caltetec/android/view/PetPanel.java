/*
 * Builds and refreshes the main in-game HUD: a top bar with the player's avatar, level and three
 * stat bars (plus a second block when the player has a pet), a two-row bottom menu with a
 * collapsible group of buttons, a hidden chat input row, and four slots listing other actors that
 * share the player's parent. Construction lays out every view with absolute pixel positions,
 * calling initTopBar first and initSlots last. After that, update() recomputes the shared
 * nearbyPlayers vector and posts message 4, refreshSlots() redraws the slots from that vector, and
 * drawOverlay() paints status badges over the top-row buttons each frame. Several fields are
 * static, so the chat views and player list are shared with other classes and replaced each time a
 * panel is constructed.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.game.AudioPlayer;
import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Troop;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;
import caltetec.android.sprite.SpriteAnim;

/**
 * Every child view is placed with AbsoluteLayout.LayoutParams(width, height, x, y) in raw pixels.
 * Bottom-row positions are measured up from Screen.screenHeight, and a few top-row widths come
 * from Screen.screenWidth, so both values must be set before a panel is built. Views that share
 * buttonListener are told apart only by the ids given here, and those ids are all distinct.
 */
public final class PetPanel extends HitTestLayout {

    /**
     * Read together with Command.recentItems: when either one holds, the trade button is enabled
     * and drawOverlay paints the right-hand badge.
     */
    public static boolean chatPanelOpen = false;

    /**
     * The static chat and info views are reassigned by each constructor call, so the static
     * helpers always act on the most recently built panel; calling them before any panel exists
     * fails on a null field.
     */
    public static TextView infoText;
    public static ImageView sysIcon = null;
    public static ImageEditText chatInput = null;
    public static ImageView channelIcon = null;
    /**
     * Actors that share the player's parent but differ from the player's typeId. Only update()
     * writes to it and refreshSlots() reads it; both change it in place rather than replacing the
     * object.
     */
    public static Vector nearbyPlayers;

    /**
     * Parallel arrays of length 4, indexed by slot. Each slot has a clickable background, an actor
     * icon and a flag overlay, created by initSlots and toggled by refreshSlots.
     */
    private ImageView[] slotBackgrounds;
    private ImageView[] slotIcons;
    private ImageView[] slotFlags;
    private ImageView topBar;
    private ImageView playerButton;
    private ImageView avatarView;
    private Bitmap avatarBitmap;

    private OutlinedText levelLabel;
    private ImageView expBar;
    private ImageView hpBar;
    private ImageView mpBar;
    private TextView hintText;
    private LabelButton chatButton;

    private OutlinedText playerLabel;
    private ImageView menuIcon;
    private ImageView extraButton;
    private ImageView teamButton;
    private ImageView tradeButton;
    private ImageView mailButton;
    private ImageView changeLookButton;
    private StateListDrawable playerBg;
    private StateListDrawable petBg;
    private StateListDrawable moreBg;
    private StateListDrawable snsBg;
    private StateListDrawable outBg;
    private StateListDrawable icon26Bg;
    private StateListDrawable icon28Bg;
    private StateListDrawable icon27Bg;
    private StateListDrawable icon24Bg;
    private StateListDrawable icon22Bg;
    private StateListDrawable icon18Bg;
    private StateListDrawable chatBg;
    private StateListDrawable icon19Bg;
    private StateListDrawable icon29Bg;
    private StateListDrawable icon20Bg;
    private StateListDrawable icon21Bg;
    private StateListDrawable spareBg;
    private StateListDrawable menuIconBg;
    private StateListDrawable changeLookBg;
    private ImageView menuBg1;

    ImageView menuBg2;
    ImageView snsButton;
    OutlinedText snsLabel;
    ImageView outButton;
    OutlinedText outLabel;
    ImageView button26;
    OutlinedText label26;
    ImageView button28;
    OutlinedText label28;
    ImageView button27;
    OutlinedText label27;
    ImageView button24;
    OutlinedText label24;

    private ImageView moreButton;
    private OutlinedText moreLabel;
    private ImageView button22;
    private OutlinedText label22;
    private ImageView button18;
    private ImageView button19;
    private OutlinedText label19;
    private ImageView button29;
    private OutlinedText label29;
    private ImageView button20;
    private ImageView button21;
    private OutlinedText label21;
    /**
     * Used only to mirror the avatar. postScale adds to the existing matrix, and the avatar is
     * flipped only while avatarBitmap is still null, so the scale is applied once per panel.
     */
    private Matrix flipMatrix;
    /**
     * Scratch field reused for every addView call. Each placement builds a fresh object first, so
     * no two views share the same params instance.
     */
    AbsoluteLayout.LayoutParams layoutParams = null;
    /**
     * Single click listener shared by the top bar, menu, chat and status buttons. Slots, more-menu
     * items and channel picker entries each get their own listener instead.
     */
    private MenuClickListener2 buttonListener;
    Context context;

    static {
        nearbyPlayers = new Vector();
    }

    /**
     * Child views are added in order, so views added later draw on top of earlier ones where they
     * overlap. Whether the collapsible menu group starts visible depends on the current value of
     * GameView.paused.
     */
    public PetPanel(Context context) {
        super(context, ((short) -1));
        this.context = context;
        setBackgroundColor(0);
        this.buttonListener = new MenuClickListener2(this);
        this.flipMatrix = new Matrix();

        this.playerBg = new StateListDrawable();
        this.petBg = new StateListDrawable();
        this.moreBg = new StateListDrawable();
        this.snsBg = new StateListDrawable();
        this.outBg = new StateListDrawable();
        this.icon26Bg = new StateListDrawable();
        this.icon28Bg = new StateListDrawable();
        this.icon27Bg = new StateListDrawable();
        this.icon24Bg = new StateListDrawable();
        this.icon22Bg = new StateListDrawable();
        this.icon18Bg = new StateListDrawable();
        this.chatBg = new StateListDrawable();
        this.icon19Bg = new StateListDrawable();
        this.icon29Bg = new StateListDrawable();
        this.icon20Bg = new StateListDrawable();
        this.icon21Bg = new StateListDrawable();
        this.spareBg = new StateListDrawable();
        this.menuIconBg = new StateListDrawable();
        this.changeLookBg = new StateListDrawable();


        // Runs before anything else so the top bar and stat bars sit at the bottom of the z-order.
        // If the player's sprite is missing, initTopBar returns early and leaves menuIcon null.
        initTopBar();
        this.menuBg1 = new ImageView(this.context);
        this.menuBg1.setImageResource( R.drawable.bg_menu_1);

        // The 99-pixel-high background spans the full width at the bottom edge. For example, with
        // a screen height of 480 it covers y 381 to 479.
        this.layoutParams = new AbsoluteLayout.LayoutParams(Screen.screenWidth, 99, 0, Screen.screenHeight - 99);
        addView(this.menuBg1, this.layoutParams);


        this.menuBg2 = new ImageView(this.context);
        this.menuBg2.setImageResource( R.drawable.bg_menu_2);

        // Backdrop for the collapsible group of five buttons (sns, out, 26, 28, 27, 24). Each
        // button in that group is 40x46 at y screenHeight-107, with its label 38 pixels lower at
        // screenHeight-69.
        this.layoutParams = new AbsoluteLayout.LayoutParams(246, 32, 33, Screen.screenHeight - 82);
        addView(this.menuBg2, this.layoutParams);

        this.snsButton = new ImageView(this.context);
        // Each StateListDrawable gets the pressed state first. A state list uses the first entry
        // that matches, so ENABLED_STATE_SET must come after PRESSED_ENABLED_STATE_SET, or the
        // pressed image would never show.
        this.snsBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_sns2));
        this.snsBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_sns1));
        this.snsButton.setBackgroundDrawable(this.snsBg);
        this.snsButton.setId(24);
        this.snsButton.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 35, Screen.screenHeight - 107);
        addView(this.snsButton, this.layoutParams);
        // 16777215 is 0xFFFFFF, white with a zero alpha byte. The labels in the lower row pass
        // -16777216 (opaque black) and -1 (opaque white) instead.
        this.snsLabel = new OutlinedText(this.context, 3, 0, 16777215);

        this.snsLabel.setText(UiText.homepage);
        this.snsLabel.textSize = 13;
        this.snsLabel.textPaint.setTextSize(this.snsLabel.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 40, Screen.screenHeight - 69);
        addView(this.snsLabel, this.layoutParams);
        this.outButton = new ImageView(this.context);
        this.outBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_out_2));
        this.outBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_out_1));
        this.outButton.setBackgroundDrawable(this.outBg);
        this.outButton.setId(5);
        this.outButton.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 74, Screen.screenHeight - 107);
        addView(this.outButton, this.layoutParams);
        this.outLabel = new OutlinedText(this.context, 3, 0, 16777215);

        this.outLabel.setText(UiText.logout);
        this.outLabel.textSize = 13;
        this.outLabel.textPaint.setTextSize(this.outLabel.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 79, Screen.screenHeight - 69);
        addView(this.outLabel, this.layoutParams);
        this.button26 = new ImageView(this.context);
        this.icon26Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_26_2));
        this.icon26Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_26_1));
        this.button26.setBackgroundDrawable(this.icon26Bg);
        this.button26.setId(6);
        this.button26.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 112, Screen.screenHeight - 107);
        addView(this.button26, this.layoutParams);
        this.label26 = new OutlinedText(this.context, 3, 0, 16777215);

        this.label26.setText(UiText.action);
        this.label26.textSize = 13;
        this.label26.textPaint.setTextSize(this.label26.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 120, Screen.screenHeight - 69);
        addView(this.label26, this.layoutParams);
        this.button28 = new ImageView(this.context);
        this.icon28Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_28_2));
        this.icon28Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_28_1));
        this.button28.setBackgroundDrawable(this.icon28Bg);
        this.button28.setId(7);
        this.button28.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 155, Screen.screenHeight - 107);
        addView(this.button28, this.layoutParams);
        this.label28 = new OutlinedText(this.context, 3, 0, 16777215);

        this.label28.setText(UiText.backCity);
        this.label28.textSize = 13;
        this.label28.textPaint.setTextSize(this.label28.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 161, Screen.screenHeight - 69);
        addView(this.label28, this.layoutParams);
        this.button27 = new ImageView(this.context);
        this.icon27Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_27_2));
        this.icon27Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_27_1));
        this.button27.setBackgroundDrawable(this.icon27Bg);
        this.button27.setId(8);
        this.button27.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 195, Screen.screenHeight - 107);
        addView(this.button27, this.layoutParams);
        this.label27 = new OutlinedText(this.context, 3, 0, 16777215);

        this.label27.setText(GameUtils.getTextById( R.string.REFRESH));
        this.label27.textSize = 13;
        this.label27.textPaint.setTextSize(this.label27.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 202, Screen.screenHeight - 69);
        addView(this.label27, this.layoutParams);
        this.button24 = new ImageView(this.context);
        this.icon24Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_24_2));
        this.icon24Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_24_1));
        this.button24.setBackgroundDrawable(this.icon24Bg);
        this.button24.setId(9);
        this.button24.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 235, Screen.screenHeight - 107);
        addView(this.button24, this.layoutParams);
        this.label24 = new OutlinedText(this.context, 3, 0, 16777215);

        this.label24.setText(UiText.fightMeeting);
        this.label24.textSize = 13;
        this.label24.textPaint.setTextSize(this.label24.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 242, Screen.screenHeight - 69);
        addView(this.label24, this.layoutParams);
        // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE. The group starts shown only while
        // GameView.paused is set, which matches the rule toggleMenu keeps: the group is visible
        // exactly when paused is true.
        if (GameView.paused) {
            this.menuBg2.setVisibility(0);
            this.snsButton.setVisibility(0);
            this.snsLabel.setVisibility(0);
            this.outButton.setVisibility(0);
            this.outLabel.setVisibility(0);
            this.button26.setVisibility(0);
            this.label26.setVisibility(0);
            this.button28.setVisibility(0);
            this.label28.setVisibility(0);
            this.button27.setVisibility(0);
            this.label27.setVisibility(0);
            this.button24.setVisibility(0);
            this.label24.setVisibility(0);
        } else {
            this.menuBg2.setVisibility(4);
            this.snsButton.setVisibility(4);
            this.snsLabel.setVisibility(4);
            this.outButton.setVisibility(4);
            this.outLabel.setVisibility(4);
            this.button26.setVisibility(4);
            this.label26.setVisibility(4);
            this.button28.setVisibility(4);
            this.label28.setVisibility(4);
            this.button27.setVisibility(4);
            this.label27.setVisibility(4);
            this.button24.setVisibility(4);
            this.label24.setVisibility(4);
        }
        // The "more" button is not part of the collapsible group and stays visible. It sits 7
        // pixels lower than the group, at screenHeight-100. The use-item button is stacked 50
        // pixels above it.
        this.moreButton = new ImageView(this.context);
        this.moreBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_23_2));
        this.moreBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_23_1));
        this.moreButton.setBackgroundDrawable(this.moreBg);
        this.moreButton.setId(10);
        this.moreButton.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 280, Screen.screenHeight - 100);
        addView(this.moreButton, this.layoutParams);
        this.moreLabel = new OutlinedText(this.context, 3, 0, 16777215);

        this.moreLabel.setText(GameUtils.getTextById( R.string.MORE));
        this.moreLabel.textSize = 13;
        this.moreLabel.textPaint.setTextSize(this.moreLabel.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 284, Screen.screenHeight - 69);
        addView(this.moreLabel, this.layoutParams);
        this.button22 = new ImageView(this.context);
        this.icon22Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_22_2));
        this.icon22Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_22_1));
        this.button22.setBackgroundDrawable(this.icon22Bg);
        this.button22.setId(11);
        this.button22.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 280, Screen.screenHeight - 150);
        addView(this.button22, this.layoutParams);
        this.label22 = new OutlinedText(this.context, 3, -16777216, -1);

        this.label22.setText(UiText.useItem);
        this.label22.textSize = 13;
        this.label22.textPaint.setTextSize(this.label22.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 284, Screen.screenHeight - 119);
        addView(this.label22, this.layoutParams);
        this.button18 = new ImageView(this.context);
        this.icon18Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_18_2));
        this.icon18Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_18_1));
        this.button18.setBackgroundDrawable(this.icon18Bg);
        this.button18.setId(12);
        this.button18.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(47, 33, 5, Screen.screenHeight - 37);
        addView(this.button18, this.layoutParams);
        // The extra button at (0, 50) is created only if a player already exists when the panel is
        // built; nothing else in this class adds it later. drawOverlay paints the far-left badge
        // at the same spot.
        if (ServerProtocol.player != null) {
            this.extraButton = new ImageView(this.context);
            this.extraButton.setImageResource( R.drawable.mainlayout_button_bg);
            this.extraButton.setId(21);
            this.extraButton.setOnClickListener(this.buttonListener);
            this.layoutParams = new AbsoluteLayout.LayoutParams(44, 33, 0, 50);
            addView(this.extraButton, this.layoutParams);
        }
        // The team and mail buttons are created here only if their conditions already hold. Their
        // update methods can be called again later to create or enable them once the state
        // changes.
        updateTeamButton();
        updateMailButton();
        // Chat input is capped at 40 characters, is single-line, and is padded 48 pixels on the
        // left and 42 on the right, which leaves room for the channel icon at x 6 and the sys icon
        // at x 278 that overlay the bar.
        InputFilter[] filter = new InputFilter[] {new InputFilter.LengthFilter( 40)};
        chatInput = new ImageEditText(this.context);
        chatInput.setSingleLine();
        chatInput.setBackgroundResource( R.drawable.chat_bar_1);
        chatInput.setPadding(48, 5, 42, 5);
        chatInput.setFilters(filter);
        chatInput.setTextSize((float) 15);
        // When screenCode is 109 the hint names a specific chat partner (GameView.chatTarget2)
        // after the channel name. Any other code appends the localized CHAT string inside the
        // angle brackets.
        if (GameView.screenCode == 109) {
            chatInput.setHint(new StringBuilder("<").append(ChatPanel.getChannelName(GameView.screenCode)).append(">").append(GameView.chatTarget2).toString());
        } else {
            chatInput.setHint(new StringBuilder("<").append(ChatPanel.getChannelName(GameView.screenCode)).append(GameUtils.getTextById( R.string.CHAT)).append(">").toString());
        }
        // 4 is EditorInfo.IME_ACTION_SEND, so the soft keyboard shows a send action. Key presses
        // are handled by SendKeyListener, which is given this panel.
        chatInput.setImeOptions(4);
        chatInput.setOnKeyListener(new SendKeyListener(this));
        this.layoutParams = new AbsoluteLayout.LayoutParams(320, 41, 0, 44);
        if (chatInput.getParent() == null) {
            addView(chatInput, this.layoutParams);
        }
        // The chat row (input, sys icon, channel icon) starts hidden. showChatInput reveals it and
        // hideChatPanels hides it again.
        chatInput.setVisibility(4);
        sysIcon = new ImageView(this.context);
        sysIcon.setImageResource( R.drawable.icon_sys_07_1);
        sysIcon.setId(14);
        sysIcon.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(22, 22, 278, 54);
        addView(sysIcon, this.layoutParams);
        sysIcon.setVisibility(4);
        channelIcon = new ImageView(this.context);
        // ChatPanel picks the channel's image from the current screenCode. showChatInput repeats
        // this call so the icon follows channel changes made after construction.
        ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
        channelIcon.setId(15);
        channelIcon.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(29, 35, 6, 49);
        addView(channelIcon, this.layoutParams);
        channelIcon.setVisibility(4);
        // The chat button's only caption is the hint TextView placed over it at (57,
        // screenHeight-29). The second text row of buttons 19, 29, 20 and 21 sits at
        // screenHeight-44, with labels at screenHeight-15.
        this.chatButton = new LabelButton(this.context);
        this.chatBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_chat_2_2));
        this.chatBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_chat_1_2_1));
        this.chatButton.setBackgroundDrawable(this.chatBg);
        this.chatButton.setId(16);
        this.chatButton.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(75, 33, 52, Screen.screenHeight - 37);
        addView(this.chatButton, this.layoutParams);
        this.hintText = new TextView(this.context);
        this.hintText.setText(UiText.imChat);
        this.hintText.setTextSize(12);
        this.hintText.setTextColor(-16777216);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 57, Screen.screenHeight - 29);
        addView(this.hintText, this.layoutParams);
        this.button19 = new ImageView(this.context);
        this.icon19Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_19_2));
        this.icon19Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_19_1));
        this.button19.setBackgroundDrawable(this.icon19Bg);
        this.button19.setId(17);
        this.button19.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 136, Screen.screenHeight - 44);
        addView(this.button19, this.layoutParams);
        this.label19 = new OutlinedText(this.context, 3, -16777216, -1);

        this.label19.setText(UiText.viewEquipFail);
        this.label19.textSize = 13;
        this.label19.textPaint.setTextSize(this.label19.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 130, Screen.screenHeight - 15);
        addView(this.label19, this.layoutParams);
        this.button29 = new ImageView(this.context);
        this.icon29Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_29_2));
        this.icon29Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_29_1));
        this.button29.setBackgroundDrawable(this.icon29Bg);
        this.button29.setId(18);
        this.button29.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 185, Screen.screenHeight - 44);
        addView(this.button29, this.layoutParams);
        this.label29 = new OutlinedText(this.context, 3, -16777216, -1);

        this.label29.setText(UiText.mail);
        this.label29.textSize = 13;
        this.label29.textPaint.setTextSize(this.label29.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 191, Screen.screenHeight - 15);
        addView(this.label29, this.layoutParams);
        this.button20 = new ImageView(this.context);
        this.icon20Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_20_2));
        this.icon20Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_20_1));
        this.button20.setBackgroundDrawable(this.icon20Bg);
        this.button20.setId(19);
        this.button20.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 230, Screen.screenHeight - 44);
        addView(this.button20, this.layoutParams);
        OutlinedText label = new OutlinedText(this.context, 3, -16777216, -1);
        label.setText(UiText.shop);
        label.textSize = 13;
        label.textPaint.setTextSize(label.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 236, Screen.screenHeight - 15);
        addView(label, this.layoutParams);
        this.button21 = new ImageView(this.context);
        this.icon21Bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_21_2));
        this.icon21Bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.battle_icon_21_1));
        this.button21.setImageDrawable(this.icon21Bg);
        this.button21.setId(20);
        this.button21.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 273, Screen.screenHeight - 44);
        addView(this.button21, this.layoutParams);
        this.label21 = new OutlinedText(this.context, 3, -16777216, -1);

        this.label21.setText(UiText.social);
        this.label21.textSize = 13;
        this.label21.textPaint.setTextSize(this.label21.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 279, Screen.screenHeight - 15);
        addView(this.label21, this.layoutParams);
        // Transparent multi-line text area, 290 pixels wide, starting just below the chat row at y
        // 83. It starts empty, and its Html.fromHtml result is built with MessageTicker's image
        // getter so inline images can be resolved.
        infoText = new TextView(this.context);
        infoText.setTextSize((float) 13);
        infoText.setTextColor(-1);
        infoText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        Spanned span = Html.fromHtml("", MessageTicker.imageGetter, null);
        infoText.setText(span);
        this.layoutParams = new AbsoluteLayout.LayoutParams(290, -2, 15, 83);
        if (infoText.getParent() == null) {
            addView(infoText, this.layoutParams);
        }
        // The change-look button's pressed and enabled images are the reverse of the numbering
        // used by the other buttons. It is set visible at first and then hidden by the check below
        // unless the first-run conditions hold.
        this.changeLookButton = new ImageView(this.context);
        this.changeLookBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_changelook1));
        this.changeLookBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_changelook2));
        this.changeLookButton.setBackgroundDrawable(this.changeLookBg);
        this.changeLookButton.setId(26);
        this.changeLookButton.setOnClickListener(this.buttonListener);
        this.changeLookButton.setVisibility(View.VISIBLE);
        this.layoutParams = new AbsoluteLayout.LayoutParams(40, 40, 10, Screen.screenHeight - 90);
        addView(this.changeLookButton, this.layoutParams);

        // Visible only for a first-run player whose accountLevel is 1. drawOverlay makes the
        // button and playerLabel visible again, under the extra condition that experience is
        // exactly 10.
        if (ServerProtocol.player != null && ServerProtocol.player.accountLevel == 1 && GameUtils.isFirstRun) {
            this.changeLookButton.setVisibility(View.VISIBLE);
        } else {
            this.changeLookButton.setVisibility(View.INVISIBLE);
        }

        this.playerLabel = new OutlinedText(this.context, 3, -16777216, -1);
        this.playerLabel.setText(GameUtils.getTextById( R.string.PLAYER));
        this.playerLabel.textSize = 13;
        this.playerLabel.textPaint.setTextSize(this.playerLabel.textSize);
        this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 4, Screen.screenHeight - 55);
        addView(this.playerLabel, this.layoutParams);

        if (ServerProtocol.player != null && ServerProtocol.player.accountLevel == 1 && GameUtils.isFirstRun) {
            this.playerLabel.setVisibility(View.VISIBLE);
        } else {
            this.playerLabel.setVisibility(View.INVISIBLE);
        }
        // Must run last: the slots use the player list filled by update(), and placing them last
        // keeps them on top of everything added earlier.
        initSlots();
    }

    /**
     * Reads GameView.paused before flipping it. If paused is false, the group is shown and paused
     * becomes true; if paused is true, the group is hidden and paused becomes false. Sound 1 plays
     * on every toggle.
     */
    static void toggleMenu(PetPanel panel) {
        GameUtils.playSound(1);
        if (!GameView.paused) {
            panel.snsButton.setVisibility(0);
            panel.snsLabel.setVisibility(0);
            panel.menuBg2.setVisibility(0);
            panel.outButton.setVisibility(0);
            panel.outLabel.setVisibility(0);
            panel.button26.setVisibility(0);
            panel.label26.setVisibility(0);
            panel.button28.setVisibility(0);
            panel.label28.setVisibility(0);
            panel.button27.setVisibility(0);
            panel.label27.setVisibility(0);
            panel.button24.setVisibility(0);
            panel.label24.setVisibility(0);
        } else {
            panel.snsButton.setVisibility(4);
            panel.snsLabel.setVisibility(4);
            panel.menuBg2.setVisibility(4);
            panel.outButton.setVisibility(4);
            panel.outLabel.setVisibility(4);
            panel.button26.setVisibility(4);
            panel.label26.setVisibility(4);
            panel.button28.setVisibility(4);
            panel.label28.setVisibility(4);
            panel.button27.setVisibility(4);
            panel.label27.setVisibility(4);
            panel.button24.setVisibility(4);
            panel.label24.setVisibility(4);
        }
        GameView.paused = !GameView.paused;
    }

    /**
     * Opens window 18 when Troop.slotCount is positive. Otherwise it disables the clicked view,
     * which stays unclickable until updateTeamButton sees a positive count and re-enables it.
     */
    static void openTeam(PetPanel panel, View view) {
        if (Troop.slotCount > 0) {
            panel.showWindow(18);
        } else {
            view.setClickable(false);
        }
    }

    /**
     * The first call builds GameView.layerBattle, and every call after that toggles it on and off
     * MainActivity.parentLayout at (75, 76). The soft keyboard is hidden first so it does not
     * cover the menu.
     */
    static void toggleMoreMenu(PetPanel panel) {
        GameUtils.hideSoftInput();
        if (GameView.layerBattle == null) {
            GameView.layerBattle = new AbsoluteLayout(panel.context);
            int itemY = 22;
            int backgroundY = 0;
            // Backgrounds stack as 58 pixels for the first item, 36 for each middle item and 44
            // for the last. Items are 36 pixels high starting at y 22. With three items, the
            // backgrounds sit at y 0, 58 and 94 and the items at 22, 58 and 94, so each item after
            // the first lines up with its own background. With a single item, the first branch
            // wins and the height is 58.
            for (int index = 0; index < GameUtils.moreMenuItems.length; index++) {
                ImageView background = new ImageView(panel.context);
                int height;
                if (index == 0) {
                    background.setBackgroundResource( R.drawable.window_4_3);
                    height = 58;
                } else if (index == GameUtils.moreMenuItems.length - 1) {
                    background.setBackgroundResource( R.drawable.window_4_1_1);
                    height = 44;
                } else {
                    background.setBackgroundResource( R.drawable.window_4_2);
                    height = 36;
                }
                panel.layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, backgroundY);
                GameView.layerBattle.addView(background, panel.layoutParams);
                backgroundY += height;
                LabelButton item = new LabelButton(panel.context);
                StateListDrawable itemBg = new StateListDrawable();
                itemBg.addState(View.PRESSED_ENABLED_STATE_SET, panel.getResources().getDrawable( R.drawable.list_3_2));
                itemBg.addState(View.ENABLED_STATE_SET, panel.getResources().getDrawable( R.drawable.list_3_1));
                item.setBackgroundDrawable(itemBg);
                // Each item has its own MoreMenuClickListener. The item id is set to its index in
                // GameUtils.moreMenuItems, which lets the listener tell the entries apart.
                item.setOnClickListener(new MoreMenuClickListener(panel));
                item.setTextColor(-16777216);
                item.setText(GameUtils.moreMenuItems[index]);
                item.setId(index);
                panel.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, itemY);
                GameView.layerBattle.addView(item, panel.layoutParams);
                itemY += 36;
            }
        }
        // The layer is built once and kept. Because of this, changes to GameUtils.moreMenuItems
        // after the first build do not appear in it.
        if (GameView.layerBattle != null) {
            if (GameView.layerBattle.getParent() != null) {
                MainActivity.parentLayout.removeView(GameView.layerBattle);
            } else {
                panel.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75, 76);
                MainActivity.parentLayout.addView(GameView.layerBattle, panel.layoutParams);
            }
        }
    }

    /**
     * Mirrors updateTradeButton's condition. With no recent items and chatPanelOpen false, the
     * clicked view is disabled; otherwise window 20 opens.
     */
    static void openTrade(PetPanel panel, View view) {
        if (Command.recentItems.size() <= 0 && !chatPanelOpen) {
            view.setClickable(false);
        } else {
            panel.showWindow(20);
        }
    }

    /**
     * Builds the channel picker once into GameView.countryLayer and stores its pieces in
     * ChatPanel's static fields. Unlike toggleMoreMenu, every call shows the picker: an attached
     * layer is removed and then re-added, so it is never left hidden here.
     */
    static void showChannelPicker(PetPanel panel) {
        if (GameView.countryLayer == null) {
            GameView.countryLayer = new AbsoluteLayout(panel.context);
            ChatPanel.pickerTop = new ImageView(panel.context);
            ChatPanel.pickerTop.setImageResource( R.drawable.window_chat_1);
            ChatPanel.pickerParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
            GameView.countryLayer.addView(ChatPanel.pickerTop, ChatPanel.pickerParams);
            ChatPanel.pickerMiddle = new ImageView(panel.context);
            ChatPanel.pickerMiddle.setBackgroundResource( R.drawable.window_chat_2);
            ChatPanel.pickerParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
            GameView.countryLayer.addView(ChatPanel.pickerMiddle, ChatPanel.pickerParams);
            // The four channel icons are spaced 41 pixels apart at y 13, 54, 95 and 136, and their
            // ids are 0 to 3. This fills the 164-pixel middle piece, which starts at y 13, so the
            // bottom cap lands at 177.
            for (int i = 0; i < 4; i++) {
                ImageView channel = new ImageView(panel.context);
                channel.setImageResource(ChatPanel.channelIcons[i]);
                channel.setId(i);
                channel.setOnClickListener(new ChannelClickListener(panel));
                ChatPanel.pickerParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + 13);
                GameView.countryLayer.addView(channel, ChatPanel.pickerParams);
            }
            ChatPanel.pickerBottom = new ImageView(panel.context);
            ChatPanel.pickerBottom.setImageResource( R.drawable.window_chat_3);
            ChatPanel.pickerParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
            GameView.countryLayer.addView(ChatPanel.pickerBottom, ChatPanel.pickerParams);
        }
        if (GameView.countryLayer != null && GameView.countryLayer.getParent() != null) {
            MainActivity.parentLayout.removeView(GameView.countryLayer);
        }
        panel.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
        MainActivity.parentLayout.addView(GameView.countryLayer, panel.layoutParams);
    }

    /**
     * Returns true only when a player exists and its experience is below 5, and in that case it
     * also shows a tip. With no player, chat is reported as unlocked.
     */
    static boolean isChatLocked() {
        boolean locked;
        if (ServerProtocol.player != null && ServerProtocol.player.experience < 5) {
            GameView.showTip(GameUtils.getTextById( R.string.TIPS), UiText.chatLevelTip);
            locked = true;
        } else {
            locked = false;
        }
        return locked;
    }

    /**
     * Reveals the chat row, refreshes the channel icon for the current screenCode, and gives the
     * input focus after showing the soft keyboard. The hint is rebuilt so it matches any channel
     * change since the constructor set it.
     */
    static void showChatInput() {
        GameUtils.showSoftInput();
        chatInput.setVisibility(0);
        sysIcon.setVisibility(0);
        ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
        channelIcon.setVisibility(0);
        chatInput.requestFocus();
        // As in the constructor, code 109 shows the target name. The other branch appends a
        // literal escaped string here, while the constructor uses R.string.CHAT.
        if (GameView.screenCode == 109) {
            chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + ">" + GameView.chatTarget2);
        } else {
            chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + "\u804a\u5929>");
        }
    }

    @Override
    public final void onOpen() {
    }

    @Override
    public final void onTouchAt(float x, float y, byte state) {
    }

    /**
     * Called every frame to overlay badges on the top button row at y 50, in line with the buttons
     * at x 0 (extra), 44 (team) and 132 (trade). Screen.orientation chooses between the normal and
     * alternate bitmap, and a null bitmap is simply skipped.
     */
    @Override
    public final void drawOverlay(Canvas canvas, int color, int alpha, Paint paint) {
        if (Troop.slotCount > 0) {
            if (Screen.orientation == 0) {
                if (Screen.leftNormal != null) {
                    canvas.drawBitmap(Screen.leftNormal, 44.0f, 50.0f, null);
                }
            } else if (Screen.leftAlt != null) {
                canvas.drawBitmap(Screen.leftAlt, 44.0f, 50.0f, null);
            }
        }
        // Bit 1 (value 2) of ServerProtocol.mode controls the badge at x 88. For example, mode 3
        // draws it and mode 4 does not.
        if ((ServerProtocol.mode & 2) != 0) {
            if (Screen.orientation == 0) {
                if (Screen.midNormal != null) {
                    canvas.drawBitmap(Screen.midNormal, 88.0f, 50.0f, null);
                }
            } else if (Screen.midAlt != null) {
                canvas.drawBitmap(Screen.midAlt, 88.0f, 50.0f, null);
            }
        }
        if (ServerProtocol.player != null) {
            // Vibrates once per event: clearing isChatVisible before vibrating means the next
            // frame will not vibrate again until another code path sets the flag.
            if (GameUtils.isChatVisible && GameUtils.isVibrateOn) {
                GameUtils.isChatVisible = false;
                MainActivity.vibrator.vibrate();
            }
            // Applies while the player's experience is positive and above a non-negative
            // GameUtils.lastStatus, and announcement text exists. For example, lastStatus 4 and
            // experience 5 qualifies; lastStatus -1 never does. The far-left badge keeps drawing
            // on each frame the condition holds.
            if (ServerProtocol.player.experience > 0 && GameView.announcementText != null && GameUtils.lastStatus >= 0
                    && ServerProtocol.player.experience > GameUtils.lastStatus) {

                // The dialog is posted to dialogHandler as message 12 only once per pending
                // announcement: announcementPending is cleared right after, so later frames skip
                // this block even though the badge is still drawn.
                if (GameView.announcementPending) {
                    PopupDialog dialog = PopupDialog.createChoiceDialog(GameView.appContext, (short) 37, GameUtils.getTextById( R.string.SYSTEM_INFO), GameView.announcementText, UiText.viewLatestAction, true, true);

                    dialog.addBackdrop(MainActivity.dialogParent);
                    Message msg = GameView.dialogHandler.obtainMessage(12, dialog);
                    GameView.dialogHandler.sendMessage(msg);
                    GameView.announcementPending = false;
                    ServerProtocol.loadingFlag = true;
                }

                if (Screen.orientation == 0) {
                    if (Screen.farLeftNormal != null) {
                        canvas.drawBitmap(Screen.farLeftNormal, 0.0f, 50.0f, null);
                    }
                } else if (Screen.farLeftAlt != null) {
                    canvas.drawBitmap(Screen.farLeftAlt, 0.0f, 50.0f, null);
                }
            }
        }
        // Fires at most once, because AudioPlayer.shown is set afterwards. It needs a first-run
        // player with accountLevel 1 and experience exactly 10, so 9 or 11 will not trigger it.
        if (ServerProtocol.player != null && ServerProtocol.player.accountLevel == 1 && GameUtils.isFirstRun && ServerProtocol.player.experience == 10 && !AudioPlayer.shown) {
            this.changeLookButton.setVisibility(View.VISIBLE);
            this.playerLabel.setVisibility(View.VISIBLE);
            String[] titles = new String[] {UiText.continue1, GameUtils.getTextById( R.string.SKIP)};
            String content = GameUtils.getTextById( R.string.CHANGE_NAME_TIPS);
            // If createConfirmDialog returns null, nothing is shown or posted, but shown is still
            // set, so the prompt will not be tried again.
            ConfirmDialog dialog1 = ConfirmDialog.createConfirmDialog(this.context, (short) 266, UiText.pleaseChoice, content, 0, titles);
            if (dialog1 != null) {
                Message msg1 = GameView.dialogHandler.obtainMessage(38, dialog1);
                dialog1.show(MainActivity.dialogParent);
                GameView.dialogHandler.sendMessage(msg1);
            }
            AudioPlayer.shown = true;
        }
        // Same condition under which updateTradeButton enables the trade button, so the right
        // badge and the enabled button go together.
        if (Command.recentItems.size() > 0 || chatPanelOpen) {
            if (Screen.orientation == 0) {
                if (Screen.rightNormal != null) {
                    canvas.drawBitmap(Screen.rightNormal, 132.0f, 50.0f, null);
                }
            } else if (Screen.rightAlt != null) {
                canvas.drawBitmap(Screen.rightAlt, 132.0f, 50.0f, null);
            }
        }
    }

    /**
     * Recomputes the list of nearby actors and posts message 4 to actionHandler only when the list
     * changes. It does nothing to the slot views itself; refreshSlots does that from
     * nearbyPlayers.
     */
    @Override
    public final void update() {
        // With no player or no parent, the list is emptied. Message 4 is sent only if the list was
        // non-empty, so repeated calls in this state post nothing.
        if (ServerProtocol.player == null || ServerProtocol.player.parent == null) {
            if (nearbyPlayers.size() > 0) {
                nearbyPlayers.removeAllElements();
                GameView.actionHandler.sendEmptyMessage(4);
                return;
            }
            return;
        }
        // Builds a new list each call from all actors in ServerProtocol.actorTable. An actor is
        // kept if it has the same parent object as the player (compared by reference) and a typeId
        // different from the player's, which also leaves out the player itself. Order follows the
        // table's enumeration, so a change in order alone counts as a change.
        Vector players = new Vector();
        Enumeration elements = ServerProtocol.actorTable.elements();
        while (elements.hasMoreElements()) {
            Actor actor = (Actor) elements.nextElement();
            if (actor.parent == ServerProtocol.player.parent && actor.typeId != ServerProtocol.player.typeId) {
                players.add(actor);
            }
        }
        // Only a change in contents triggers the copy and message 4. Equal lists keep the
        // previous contents.
        if (!players.equals(nearbyPlayers)) {
            nearbyPlayers.removeAllElements();
            for (int i = 0; i < players.size(); i++) {
                nearbyPlayers.add(players.elementAt(i));
            }
            GameView.actionHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Calls initTopBar again. That adds a new set of top-bar views on top of the existing ones,
     * reusing the cached avatarBitmap.
     */
    public final void rebuildTopBar() {
        initTopBar();
    }

    /**
     * Shows the first four entries of nearbyPlayers in order and hides any slot past the end of
     * the list. With six nearby players, slots 0 to 3 show players 0 to 3 and the rest are not
     * displayed. Nothing happens when there is no player.
     */
    public final void refreshSlots() {
        if (ServerProtocol.player != null) {
            for (int i = 0; i < 4; i++) {
                if (i < nearbyPlayers.size()) {
                    Actor actor = (Actor) nearbyPlayers.elementAt(i);
                    // The slot icon comes from the actor's active sprite kind in the same way the
                    // player's avatar does, but without the mirror flip.
                    Bitmap bmp = SpriteAnim.kindOf(actor.activeSprite).getLoopCount();
                    this.slotIcons[i].setImageBitmap(bmp);
                    this.slotBackgrounds[i].setId(i);
                    this.slotBackgrounds[i].setVisibility(View.VISIBLE);
                    this.slotIcons[i].setVisibility(View.VISIBLE);
                    // The flag appears when the actor's typeId equals the typeId of the player's
                    // parent. With no parent, every flag is hidden.
                    if (ServerProtocol.player.parent == null || actor.typeId != ServerProtocol.player.parent.typeId) {
                        this.slotFlags[i].setVisibility(View.INVISIBLE);
                    } else {
                        this.slotFlags[i].setVisibility(View.VISIBLE);
                    }
                } else {
                    this.slotBackgrounds[i].setVisibility(View.INVISIBLE);
                    this.slotIcons[i].setVisibility(View.INVISIBLE);
                    this.slotFlags[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Creates the team button at (44, 50) when Troop.slotCount is positive and the button is
     * missing or detached. An existing attached button is only switched between clickable and not
     * clickable, so there is never a second copy while one is attached.
     */
    public final void updateTeamButton() {
        if (Troop.slotCount > 0) {
            if (this.teamButton == null || this.teamButton.getParent() == null) {
                this.teamButton = new ImageView(this.context);
                this.teamButton.setImageResource( R.drawable.mainlayout_button_bg);
                this.teamButton.setId(22);
                this.teamButton.setOnClickListener(this.buttonListener);
                this.layoutParams = new AbsoluteLayout.LayoutParams(44, 33, 44, 50);
                addView(this.teamButton, this.layoutParams);
            } else {
                this.teamButton.setClickable(true);
            }
        } else if (this.teamButton != null && this.teamButton.getParent() != null) {
            this.teamButton.setClickable(false);
        }
    }

    /**
     * Same create-or-toggle pattern as the team button, placed at (165, 50) and gated on
     * ServerProtocol.vibrateEnabled.
     */
    public final void updateMailButton() {
        if (ServerProtocol.vibrateEnabled) {
            if (this.mailButton == null || this.mailButton.getParent() == null) {
                this.mailButton = new ImageView(this.context);
                this.mailButton.setImageResource( R.drawable.mail_status_00);
                this.mailButton.setId(25);
                this.mailButton.setOnClickListener(this.buttonListener);
                this.layoutParams = new AbsoluteLayout.LayoutParams(44, 33, 165, 50);
                addView(this.mailButton, this.layoutParams);
            } else {
                this.mailButton.setClickable(true);
            }
        } else if (this.mailButton != null && this.mailButton.getParent() != null) {
            this.mailButton.setClickable(false);
        }
    }

    /**
     * Same pattern, placed at (132, 50). It is enabled when Command.recentItems is non-empty or
     * chatPanelOpen is set, and disabled only when both are false.
     */
    public final void updateTradeButton() {
        if (Command.recentItems.size() <= 0 && !chatPanelOpen) {
            if (this.tradeButton != null && this.tradeButton.getParent() != null) {
                this.tradeButton.setClickable(false);
            }
        } else if (this.tradeButton == null || this.tradeButton.getParent() == null) {
            this.tradeButton = new ImageView(this.context);
            this.tradeButton.setImageResource( R.drawable.mainlayout_button_bg);
            this.tradeButton.setId(23);
            this.tradeButton.setOnClickListener(this.buttonListener);
            this.layoutParams = new AbsoluteLayout.LayoutParams(44, 33, 132, 50);
            addView(this.tradeButton, this.layoutParams);
        } else {
            this.tradeButton.setClickable(true);
        }
    }

    /**
     * Swaps the menu icon's background to icon_1 or icon_1_2 according to Screen.orientation. This
     * replaces the pressed-state list set in initTopBar with a single image. It does nothing if
     * initTopBar returned before creating the icon.
     */
    public final void updateMenuIcon() {
        if (this.menuIcon != null) {
            if (Screen.orientation == 0) {
                this.menuIcon.setBackgroundResource( R.drawable.icon_1);
            } else {
                this.menuIcon.setBackgroundResource( R.drawable.icon_1_2);
            }
        }
    }

    /**
     * Hides the keyboard from whatever view currently has focus in MainActivity. It does nothing
     * when no view is focused or the focused view has no window token.
     */
    public static void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) MainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!(MainActivity.instance.getCurrentFocus() == null || MainActivity.instance.getCurrentFocus().getWindowToken() == null)) {
            inputManager.hideSoftInputFromWindow(MainActivity.instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the channel picker and the more menu if they are attached, hides the soft keyboard
     * and hides the chat row. The layers themselves are kept, so the next open reuses them.
     */
    public static void hideChatPanels() {
        if (!(GameView.countryLayer == null || GameView.countryLayer.getParent() == null)) {
            MainActivity.parentLayout.removeView(GameView.countryLayer);
        }
        if (!(GameView.layerBattle == null || GameView.layerBattle.getParent() == null)) {
            MainActivity.parentLayout.removeView(GameView.layerBattle);
        }
        GameUtils.hideSoftInput();
        chatInput.setVisibility(View.INVISIBLE);
        sysIcon.setVisibility(View.INVISIBLE);
        channelIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Lays out the top bar from left to right: player button, avatar, level, the three player stat
     * bars, then the optional pet block, the menu icon and the help button at the right edge.
     * Without a player, only the bar and the player button are added.
     */
    private void initTopBar() {
        this.topBar = new ImageView(this.context);
        this.topBar.setImageResource( R.drawable.bg_bar_4);
        this.layoutParams = new AbsoluteLayout.LayoutParams(Screen.screenWidth, 44, 0, 0);
        addView(this.topBar, this.layoutParams);
        this.playerButton = new ImageView(this.context);
        this.playerBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.player_1_2));
        this.playerBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.player_1_1));
        this.playerButton.setBackgroundDrawable(this.playerBg);
        this.playerButton.setId(55555);
        this.playerButton.setOnClickListener(this.buttonListener);
        this.layoutParams = new AbsoluteLayout.LayoutParams(131, 40, 3, 4);
        addView(this.playerButton, this.layoutParams);
        if (ServerProtocol.player != null) {
            if (this.avatarBitmap == null) {
                // Returns before any stats, pet block, menu icon or help button are added when the
                // player's sprite kind is null. The avatar is retried on a later rebuild, because
                // avatarBitmap is still null.
                if (ServerProtocol.player == null || SpriteAnim.kindOf(ServerProtocol.player.activeSprite) == null) {
                    return;
                }
                this.avatarBitmap = SpriteAnim.kindOf(ServerProtocol.player.activeSprite).getLoopCount();
                // Mirror the avatar horizontally
                this.flipMatrix.postScale(-1.0f, 1.0f);
                this.avatarBitmap = Bitmap.createBitmap(this.avatarBitmap, 0, 0, this.avatarBitmap.getWidth(), this.avatarBitmap.getHeight(), this.flipMatrix, true);
            }
            this.avatarView = new ImageView(this.context);
            BitmapDrawable drawable = new BitmapDrawable(this.avatarBitmap);
            this.avatarView.setImageDrawable(drawable);
            // The avatar view takes the bitmap's own size and is placed at (12, 10).
            this.layoutParams = new AbsoluteLayout.LayoutParams(this.avatarBitmap.getWidth(), this.avatarBitmap.getHeight(), 12, 10);
            addView(this.avatarView, this.layoutParams);
            this.levelLabel = new OutlinedText(this.context, 3, 0, 1046271);
            // The label is built from the player's experience field, cast to int, for example
            // "Lv12". The pet label below adds a space, as in "Lv 12".
            this.levelLabel.setText("Lv" + (int) ServerProtocol.player.experience);
            this.levelLabel.textSize = 13;
            this.levelLabel.textPaint.setTextSize(this.levelLabel.textSize);
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 12, 28);
            addView(this.levelLabel, this.layoutParams);
            // Each percent is one stat times 100 divided by another, and is 0 when the divisor
            // stat is 0, which avoids division by zero. For example, stat 11 = 30 and stat 80 =
            // 120 give 25%, so the first bar is 25*62/100 = 15 pixels wide. Stat 0 = 40 over stat
            // 2 = 50 gives 80%, so the second bar is 44 of 55 pixels. Integer division truncates
            // at each step, and values above 100% make the bars wider than their full width.
            int ePercent = ServerProtocol.player.getStat((byte) 80) == 0 ? 0 : (ServerProtocol.player.getStat((byte) 11) * 100) / ServerProtocol.player.getStat((byte) 80);
            int hpPercent = ServerProtocol.player.getStat((byte) 2) == 0 ? 0 : (ServerProtocol.player.getStat((byte) 0) * 100) / ServerProtocol.player.getStat((byte) 2);
            int mpPercent = ServerProtocol.player.getStat((byte) 3) == 0 ? 0 : (ServerProtocol.player.getStat((byte) 1) * 100) / ServerProtocol.player.getStat((byte) 3);
            int ew = (ePercent * 62) / 100;
            int hw = (hpPercent * 55) / 100;
            int mw = (mpPercent * 55) / 100;
            this.expBar = new ImageView(this.context);
            this.expBar.setImageResource( R.drawable.exp_1);
            this.expBar.setScaleType(ImageView.ScaleType.FIT_XY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(ew, 6, 68, 9);
            addView(this.expBar, this.layoutParams);
            this.hpBar = new ImageView(this.context);
            this.hpBar.setImageResource( R.drawable.hp_1);
            this.hpBar.setScaleType(ImageView.ScaleType.FIT_XY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(hw, 6, 66, 20);
            addView(this.hpBar, this.layoutParams);
            this.mpBar = new ImageView(this.context);
            this.mpBar.setImageResource( R.drawable.mp_1);
            this.mpBar.setScaleType(ImageView.ScaleType.FIT_XY);
            this.layoutParams = new AbsoluteLayout.LayoutParams(mw, 6, 64, 31);
            addView(this.mpBar, this.layoutParams);
            // The pet block is drawn only when the player's next field holds a UnitStats. Its
            // views are placed 155 pixels to the right of the player's, and they are local
            // variables, so nothing else in the class updates them.
            UnitStats petStats = (UnitStats) ServerProtocol.player.next;
            if (petStats != null) {
                ImageView pet = new ImageView(this.context);
                this.petBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.player_1_2));
                this.petBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.player_1_1));
                pet.setBackgroundDrawable(this.petBg);
                pet.setId(2);
                pet.setOnClickListener(this.buttonListener);
                this.layoutParams = new AbsoluteLayout.LayoutParams(131, 40, 158, 4);
                addView(pet, this.layoutParams);
                ImageView petIcon = new ImageView(this.context);
                // pet_head1 requires soldiers above 0 and currentHp at or below level*10+70,
                // truncated to a short. For example, at level 3 the threshold is 100: currentHp 90
                // with 5 soldiers shows pet_head1, while 0 soldiers, or currentHp 120, shows
                // pet_head2.
                boolean killAll = petStats.soldiers <= 0;
                
                if (!killAll && petStats.currentHp <= (short) ((petStats.level * 10) + 70)) {
                    petIcon.setBackgroundResource( R.drawable.pet_head1);
                    
                } else {
                	petIcon.setBackgroundResource( R.drawable.pet_head2);
                }
                this.layoutParams = new AbsoluteLayout.LayoutParams(25, 25, 167, 10);
                addView(petIcon, this.layoutParams);
                OutlinedText petLevel = new OutlinedText(this.context, 3, 0, 1046271);
                petLevel.setText("Lv " + (int) petStats.experience);
                petLevel.textSize = 13;
                petLevel.textPaint.setTextSize(petLevel.textSize);
                this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 167, 28);
                addView(petLevel, this.layoutParams);
                // The same percent-to-width rules as the player's bars, applied to the pet's
                // stats.
                ePercent = petStats.getStat((byte) 80) == 0 ? 0 : (petStats.getStat((byte) 11) * 100) / petStats.getStat((byte) 80);
                hpPercent = petStats.getStat((byte) 2) == 0 ? 0 : (petStats.getStat((byte) 0) * 100) / petStats.getStat((byte) 2);
                mpPercent = petStats.getStat((byte) 3) == 0 ? 0 : (petStats.getStat((byte) 1) * 100) / petStats.getStat((byte) 3);
                ew = (ePercent * 62) / 100;
                hw = (hpPercent * 55) / 100;
                mw = (mpPercent * 55) / 100;
                ImageView petEBar = new ImageView(this.context);
                petEBar.setImageResource( R.drawable.exp_1);
                petEBar.setScaleType(ImageView.ScaleType.FIT_XY);
                this.layoutParams = new AbsoluteLayout.LayoutParams(ew, 6, 223, 9);
                addView(petEBar, this.layoutParams);
                ImageView petHPBar = new ImageView(this.context);
                petHPBar.setImageResource( R.drawable.hp_1);
                petHPBar.setScaleType(ImageView.ScaleType.FIT_XY);
                this.layoutParams = new AbsoluteLayout.LayoutParams(hw, 6, 221, 20);
                addView(petHPBar, this.layoutParams);
                ImageView petMPBar = new ImageView(this.context);
                petMPBar.setImageResource( R.drawable.mp_1);
                petMPBar.setScaleType(ImageView.ScaleType.FIT_XY);
                this.layoutParams = new AbsoluteLayout.LayoutParams(mw, 6, 219, 31);
                addView(petMPBar, this.layoutParams);
            }
            // The menu icon is created only on this path, which is why updateMenuIcon checks it
            // for null.
            this.menuIcon = new ImageView(this.context);
            this.menuIconBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_1_2));
            this.menuIconBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_1));
            this.menuIcon.setBackgroundDrawable(this.menuIconBg);
            this.menuIcon.setId(3);
            this.menuIcon.setOnClickListener(this.buttonListener);
            this.layoutParams = new AbsoluteLayout.LayoutParams(30, 29, 130, 10);
            addView(this.menuIcon, this.layoutParams);
            ImageView helpButton = new ImageView(this.context);
            StateListDrawable helpBg = new StateListDrawable();
            helpBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_2_2));
            helpBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_2));
            helpButton.setBackgroundDrawable(helpBg);
            helpButton.setId(4);
            helpButton.setOnClickListener(this.buttonListener);
            // The help button is aligned to the right edge: 35 pixels in from Screen.screenWidth,
            // so on a 320-wide screen it sits at x 285.
            this.layoutParams = new AbsoluteLayout.LayoutParams(30, 29, Screen.screenWidth - 35, 10);
            addView(helpButton, this.layoutParams);
        }
    }

    /**
     * Slot i is placed at y = i*50+90, which gives 90, 140, 190 and 240. Its icon is 7 pixels
     * below the background at x 17, and its flag is 21 pixels below at x 33. Every part starts
     * hidden, and each background has its own InfoClickListener, with the slot index as its id.
     */
    private void initSlots() {
        this.slotBackgrounds = new ImageView[4];
        this.slotIcons = new ImageView[4];
        this.slotFlags = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            this.slotBackgrounds[i] = new ImageView(this.context);
            StateListDrawable bg = new StateListDrawable();
            bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_bg_2));
            bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable( R.drawable.icon_bg_1));
            this.slotBackgrounds[i].setImageDrawable(bg);
            this.slotBackgrounds[i].setId(i);
            this.slotBackgrounds[i].setOnClickListener(new InfoClickListener(this));
            this.layoutParams = new AbsoluteLayout.LayoutParams(36, 36, 10, (i * 50) + 90);
            addView(this.slotBackgrounds[i], this.layoutParams);
            this.slotBackgrounds[i].setVisibility(View.INVISIBLE);
            this.slotIcons[i] = new ImageView(this.context);
            this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 17, (i * 50) + 97);
            addView(this.slotIcons[i], this.layoutParams);
            this.slotIcons[i].setVisibility(View.INVISIBLE);
            this.slotFlags[i] = new ImageView(this.context);
            this.slotFlags[i].setBackgroundResource( R.drawable.icon_bg_1_flag);
            this.layoutParams = new AbsoluteLayout.LayoutParams(13, 15, 33, (i * 50) + 111);
            addView(this.slotFlags[i], this.layoutParams);
            this.slotFlags[i].setVisibility(View.INVISIBLE);
        }
        // Shows whatever nearbyPlayers already holds. The static list can be non-empty from an
        // earlier panel before the first update() call.
        refreshSlots();
    }
}
