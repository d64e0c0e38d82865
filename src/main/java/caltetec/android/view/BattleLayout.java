/*
 * Builds and runs the in-battle screen. It is an absolute layout holding action icons, eight
 * shortcut slots, chat controls and pop-up menus, and it draws the HP/MP panels for the player and
 * an optional pet straight onto the canvas. The constructor loads bitmaps, calls begin to reset
 * the selection, then calls buildView to create the child views; most views are added only when
 * World.battleActive is false. Each frame, update steps a state machine kept in the byte field
 * state, turns a touch into a Control through executeAction and appends it to the shared
 * MainView.controls vector. Slots 0-3 hold skills and 4-7 hold items, and after each turn
 * selectNextSkill and selectNextItem pre-select the first usable one, falling back to resetToIdle.
 */
package caltetec.android.view;

import android.content.Context;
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
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Implements ViewCallback so that the item list, skill list and help views it opens can report
 * back through onChildEvent, which moves this layout into the matching selection state.
 */
public class BattleLayout extends MMO2LayOut implements ViewCallback {

    Button backButton = null;
    Button actionButton = null;
    Button topLeftButton = null;
    Button chatButton = null;
    Button chatSendButton = null;
    /**
     * Check-box style toggle for Common.newerOption; its background is choice_2_1 while the option
     * is on and choice_2 while it is off, kept in step by toggleNewerOption.
     */
    Button newer = null;
    Button bagButton = null;
    BorderTextView txtBack = null;
    BorderTextView newerTXT = null;
    BorderTextView bagTXT = null;
    /**
     * Sub-layout filled by buildMenuButtons; its visibility comes from menuVisible through
     * Common.setShown when it is built.
     */
    AbsoluteLayout menuPanel = null;
    /**
     * Five labels under the first five action icons, sharing their view ids 1005-1009 so a tap on
     * the text acts like a tap on the icon.
     */
    TextView[] actionTexts = null;
    /**
     * Six action icons with ids 1005-1010; index 5 is the state button, whose label is a local
     * view and not part of actionTexts.
     */
    public ImageView[] actionIcons = null;
    /**
     * Scratch layout-params object reassigned before every addView, including by the static menu
     * helpers, so its value after any call is just whatever was built last.
     */
    AbsoluteLayout.LayoutParams layoutParams = null;
    MainView mainView = null;
    BattleAniEngine aniEngine = null;
    /**
     * Control chosen for World.player this turn; together with secondaryControl, the pet's
     * control, it decides in canOperate whether the turn can be submitted.
     */
    Control primaryControl = null;
    Control secondaryControl = null;
    TextView toastView = null;
    /**
     * Static so the static helpers showChatInput and showChatInputWithChannel can reach it without
     * an instance; each new BattleLayout replaces it.
     */
    public static EditText_MMO2 chatInput = null;
    public static ImageView chatSendIcon = null;
    public static ImageView channelIcon = null;
    boolean menuVisible = false;
    ImageView skillBarImage = null;
    public ImageView[] slotButtons = null;
    /**
     * Which control is highlighted: -1 for none, 0-7 for a shortcut slot, or 1005 (the attack
     * icon's id), the value resetToIdle stores. buildView and applyPhase restore the highlight
     * from it.
     */
    int focusedSlot = -1;
    /**
     * Set when a skill shortcut check returns -3; when selectNextSkill reaches slot 3 with it set,
     * it clears it and moves on to the item slots.
     */
    boolean flag = false;
    /**
     * Shortcut slot picked automatically for the current turn, or -1; refreshUi highlights it
     * unless returnToMenu is set.
     */
    public int activeSlot = -1;
    public int pendingTarget = -1;
    public int pendingSkill = -1;
    /**
     * When true, the next refreshUi skips the automatic pick, drops to resetToIdle and clears the
     * flag again.
     */
    public boolean returnToMenu = false;
    /**
     * Phase of the turn state machine run by update: 0 counts down MainView.waitTicks, 1 and 3
     * check whether the player and then the pet can act, 4 goes to idle, and 5-8 wait for a target
     * touch. Stays -1 until something sets it.
     */
    public byte state = -1;
    /**
     * Normal and active images for the fast-forward button drawn by draw; they are loaded only
     * outside World.battleActive, so in that mode neither is drawn.
     */
    Bitmap buttonNormalBitmap = null;
    Bitmap buttonActiveBitmap = null;
    Bitmap barBitmap = null;
    Bitmap playerFrameBitmap = null;
    Bitmap petIconBitmap = null;
    Bitmap weaponDamageBitmap = null;
    Bitmap hpBitmap = null;
    Bitmap mpBitmap = null;
    Bitmap statusBgBitmap = null;
    /**
     * Mirrored copy of the player's sprite bitmap, built once in the constructor and drawn at its
     * own pixel size scaled by screenWidth/320.
     */
    Bitmap portraitBitmap = null;
    Bitmap skillIconBitmap = null;
    Bitmap itemIconBitmap = null;
    Player activePlayer = null;
    /**
     * When true, executeAction saves the turn's controls to the current battle; when false it
     * activates them directly once canOperate allows it.
     */
    boolean autoMode = true;
    /**
     * Outcome flags: useQuickSkill, selectNextSkill, useQuickItem and selectNextItem set them to
     * false when the shortcut could not be used and to true when a target selection was started.
     */
    boolean skillAvailable = true;
    boolean itemAvailable = true;
    /**
     * One listener shared by every tappable child; the view ids set in buildView (0-7 for slots,
     * 1001-1016 for the other controls) tell it which control was hit.
     */
    BattleClickListener clickListener = new BattleClickListener(this);
    Context context;
    public static TextView messageView;

    public static AbsoluteLayout.LayoutParams messageParams = null;
    public static AbsoluteLayout.LayoutParams hintParams = null;
    public static final int textSizeLarge = Common.hintTextSize;
    public static TextView hintView;
    /**
     * Static flag that update clears after it synthesizes a target touch while
     * World.battleSkillActive is set.
     */
    public static boolean waitingForAnim = false;

    /**
     * Lets other code force a phase of the update state machine, for example 0 to start the wait
     * countdown.
     */
    public final void setState(byte state) {
        this.state = state;
    }

    public BattleLayout(Context context, short id, MainView mainView, BattleAniEngine aniEngine, boolean isAuto) {
        super(context, id);
        this.context = context;
        // The fast-forward images are loaded only outside World.battleActive; draw checks both for
        // null, so in that mode the button is not drawn.
        if (!World.battleActive) {
            buttonNormalBitmap = ViewDraw.loadRawBitmap(context, R.drawable.but_12_1);
            buttonActiveBitmap = ViewDraw.loadRawBitmap(context, R.drawable.but_12_2);
        }
        // begin must run before buildView, because begin ends in selectNextSkill or resetToIdle,
        // which set focusedSlot, and buildView reads focusedSlot to preselect a slot or the attack
        // icon.
        begin(mainView, aniEngine, isAuto);
        this.setBackgroundColor(0);
        // In battleActive mode the layout shows only the battle notice toast plus the few views
        // added unconditionally (back button and label, bottom bar, hint view, top-left button).
        if (World.battleActive) {
            showToast();
        }
        if (!World.battleActive) {
            barBitmap = ViewDraw.loadRawBitmap(context, R.drawable.bg_bar);
            playerFrameBitmap = ViewDraw.loadRawBitmap(context, R.drawable.player_4);
            petIconBitmap = ViewDraw.loadRawBitmap(context, R.drawable.pet_1);
            weaponDamageBitmap = ViewDraw.loadRawBitmap(context, R.drawable.weapondamage_3);
            hpBitmap = ViewDraw.loadRawBitmap(context, R.drawable.hp_3);
            mpBitmap = ViewDraw.loadRawBitmap(context, R.drawable.mp_3);
            statusBgBitmap = ViewDraw.loadRawBitmap(context, R.drawable.bg_playerfight_status);
            // The portrait is created only when the player exists and its sprite id resolves to a
            // GameSprite; otherwise it stays null and drawStatusBars skips drawing it.
            if (World.player != null && portraitBitmap == null && World.player != null
                    && GameSprite.forId(World.player.sprite) != null) {
                portraitBitmap = GameSprite.forId(World.player.sprite).getBitmap();
                // mirror the portrait horizontally
                Matrix matrix = new Matrix();
                matrix.postScale(-1F, 1.0F);
                // createBitmap with the matrix returns a new bitmap of the same size with the
                // scale applied; the final true turns on filtering while the pixels are
                // transformed.
                portraitBitmap = Bitmap.createBitmap(portraitBitmap, 0, 0, portraitBitmap.getWidth(),
                        portraitBitmap.getHeight(), matrix, true);
            }
        }
        buildView();
        // The static message view is replaced on every construction but attached to this layout
        // only outside battleActive; its top edge sits at ChatMessageView.chatHeight.
        messageView = new TextView(context);
        messageView.setTextSize(0, Common.labelTextSize);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        messageView.setText(Html.fromHtml("", ChatMessageView.imageGetter, null));
        layoutParams = new AbsoluteLayout.LayoutParams(
                ChatMessageView.chatWidth,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ChatMessageView.chatMargin,
                ChatMessageView.chatHeight);
        if (!World.battleActive) {
            addView(messageView, layoutParams);
        }
    }

    /**
     * Every size and position is written in units of a 320-wide design and scaled by
     * screenWidth/320 with integer division. On a 480-pixel-wide screen, 45 units give 480*45/320
     * = 67 pixels, since 67.5 is truncated. Heights use the same width-based factor, so the layout
     * scales uniformly and keeps its proportions on taller screens.
     */
    private void buildView() {
        Paint paint = new Paint();
        actionButton = new Button_MMO2(context);
        StateListDrawable actionButtonBg = new StateListDrawable();
        actionButtonBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_2));
        actionButtonBg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_1));
        actionButton.setBackgroundDrawable(actionButtonBg);
        actionButton.setId(1001);
        actionButton.setOnClickListener(clickListener);
        // Action button is 45 units square at x = width - 50 units, leaving a 5-unit gap on the
        // right; on a 320-pixel screen that is x = 270, y = 3.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 45 / 320, ViewDraw.screenWidth * 45 / 320,
                ViewDraw.screenWidth - ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 3 / 320);
        if (!World.battleActive) {
            addView(actionButton, layoutParams);
        }
        backButton = new Button_MMO2(context);
        StateListDrawable backButtonBg = new StateListDrawable();
        backButtonBg.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_cancelr_2));
        backButtonBg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_cancelr_1));
        backButton.setBackgroundDrawable(backButtonBg);
        backButton.setId(1002);
        backButton.setOnClickListener(clickListener);
        // The 44-unit back button is placed 21 units left of centerX, roughly centred, and 66
        // units below centerY; its label follows 26 units lower.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320,
                ViewDraw.centerX - ViewDraw.screenWidth * 21 / 320, ViewDraw.centerY + ViewDraw.screenWidth * 66 / 320);
        addView(backButton, layoutParams);
        txtBack = new BorderTextView(context, 3, 0, 0xffffff);
        paint.setTextSize(Common.labelTextSize);
        // The label's text width is measured with the same text size it will be drawn at, so that
        // x = centerX - width/2 centres it under the button.
        int backTextWidth = ViewDraw.getTextWidth(Common.getString(R.string.CMD_BACK), paint);
        txtBack.setBorderTextSize(Common.labelTextSize);
        txtBack.setBorderText(Common.getString(R.string.CMD_BACK));
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.centerX - backTextWidth / 2, ViewDraw.centerY + ViewDraw.screenWidth * 92 / 320);
        addView(txtBack, layoutParams);
        topLeftButton = new Button_MMO2(context);
        StateListDrawable topLeftButtonBg = new StateListDrawable();
        topLeftButtonBg.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
        topLeftButtonBg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
        topLeftButton.setBackgroundDrawable(topLeftButtonBg);
        topLeftButton.setId(1015);
        topLeftButton.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320,
                ViewDraw.screenWidth * 0 / 320, ViewDraw.screenWidth * 0 / 320);
        // Unlike most controls, the top-left button is added only when World.battleActive is true,
        // at the top-left corner.
        if (World.battleActive) {
            addView(topLeftButton, layoutParams);
        }
        newer = new Button_MMO2(context);
        // The initial background reflects the current value of Common.newerOption, so a rebuilt
        // layout shows the saved choice.
        if (Common.newerOption) {
            newer.setBackgroundResource(R.drawable.choice_2_1);
        } else {
            newer.setBackgroundResource(R.drawable.choice_2);
        }
        newer.setId(1003);
        newer.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,
                ViewDraw.centerX - ViewDraw.screenWidth * 13 / 320, ViewDraw.centerY + ViewDraw.screenWidth * 30 / 320);
        if (!World.battleActive) {
            addView(newer, layoutParams);
        }
        newerTXT = new BorderTextView(context, 3, 0, 0xffffff);
        paint.setTextSize(Common.labelTextSize);
        int newerTextWidth = ViewDraw.getTextWidth(AndroidText.newerLabel, paint);
        newerTXT.setBorderTextSize(Common.labelTextSize);
        newerTXT.setBorderText(AndroidText.newerLabel);
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.centerX - newerTextWidth / 2, ViewDraw.centerY + ViewDraw.screenWidth * 56 / 320);
        if (!World.battleActive) {
            addView(newerTXT, layoutParams);
        }
        bagButton = new Button_MMO2(context);
        if (Common.bagOption) {
            bagButton.setBackgroundResource(R.drawable.choice_2_1);
        } else {
            bagButton.setBackgroundResource(R.drawable.choice_2);
        }
        bagButton.setId(1016);
        bagButton.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320,
                ViewDraw.centerX - ViewDraw.screenWidth * 13 / 320, ViewDraw.centerY + ViewDraw.screenWidth * 114 / 320);
        if (!World.battleActive) {
            addView(bagButton, layoutParams);
        }
        bagTXT = new BorderTextView(context, 3, 0, 0xffffff);
        paint.setTextSize(Common.labelTextSize);
        int bagTextWidth = ViewDraw.getTextWidth(AndroidText.bagLabel, paint);
        bagTXT.setBorderTextSize(Common.labelTextSize);
        bagTXT.setBorderText(AndroidText.bagLabel);
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.centerX - bagTextWidth / 2, ViewDraw.centerY + ViewDraw.screenWidth * 140 / 320);
        if (!World.battleActive) {
            addView(bagTXT, layoutParams);
        }
        ImageView barImage = new ImageView(context);
        barImage.setImageResource(R.drawable.bg_bar_3);
        // Full-width 26-unit bar along the bottom edge, behind the action icons and their labels.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 26 / 320,
                0, ViewDraw.screenHeight - ViewDraw.screenWidth * 26 / 320);
        addView(barImage, layoutParams);
        skillBarImage = new ImageView(context);
        skillBarImage.setImageResource(R.drawable.bg_bar_3);
        // The skill bar sits 70 units above the bottom; it is added inside the slot loop only when
        // the first non-empty shortcut is found.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 26 / 320,
                0, ViewDraw.screenHeight - ViewDraw.screenWidth * 70 / 320);
        // The flag is cleared so that the loop below adds skillBarImage to this new layout at the
        // first non-empty slot; if it stayed true from an earlier layout, the bar would never be
        // attached here.
        if (World.skillBarShown) {
            World.skillBarShown = false;
        }
        slotButtons = new ImageView[8];
        // Slot positions are fixed per index, because empty slots advance startX too. Tracing the
        // loop: slots 0-3 land at 165, 200, 235 and 270; after slot 3, startX becomes 25 + 0*35 =
        // 25, so slots 4-7 land at 25, 60, 95 and 130. Skills therefore sit on the right and items
        // on the left.
        int startX = 165;
        for (int slotIndex = 0; slotIndex < 8; slotIndex++) {
            // A zero shortcut is an empty slot; its slotButtons entry stays null, which is why
            // applyPhase checks each entry for null.
            if (World.skillShortcuts[slotIndex] == 0) {
                if (slotIndex < 3) {
                    startX += 35;
                } else {
                    startX = 25 + (slotIndex - 3) * 35;
                }
            } else {
                if (!World.skillBarShown) {
                    World.skillBarShown = true;
                    if (!World.battleActive) {
                        addView(skillBarImage, layoutParams);
                    }
                }
                slotButtons[slotIndex] = new ImageView(context);
                // Slot views get ids 0-7, below the 1001+ ids of the other controls, so the shared
                // click listener can tell a slot tap from a button tap.
                slotButtons[slotIndex].setId(slotIndex);
                StateListDrawable slotDrawable = new StateListDrawable();
                // Slots 0-3 show skills found through World.player.findSkill, and slots 4-7 show
                // bag items found through findItemById.
                if (slotIndex < 4) {
                    skillIconBitmap = null;
                    Skill skill = World.player.findSkill(World.skillShortcuts[slotIndex]);
                    int iconResId = 0;
                    if (skill != null) {
                        // The icon resource name is built from the skill's icon type and one-based
                        // level; for example, iconType 3 with iconLevel 0 gives "s_3_1".
                        iconResId = Common.getDrawableId("s_" + (int) skill.iconType + "_" + (skill.iconLevel + 1));
                        Bitmap bitmap = ViewDraw.loadScaledBitmap(getResources(), iconResId);
                        // The enabled state uses the icon merged with the 28-pixel mask, while the
                        // selected state below uses the raw icon; if no skill is found both fall
                        // back to the generic battle_icon_12 images.
                        skillIconBitmap = ViewDraw.mergeBitmaps(bitmap, ViewDraw.loadScaledBitmap(getResources(), R.drawable.mask28));
                    }
                    if (iconResId > 0) {
                        slotDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(iconResId));
                    } else {
                        slotDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_2));
                    }
                    if (skillIconBitmap != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), skillIconBitmap);
                        slotDrawable.addState(ENABLED_STATE_SET, bitmapDrawable);
                    } else {
                        slotDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_1));
                    }
                } else {
                    itemIconBitmap = null;
                    Item item = World.player.bag.findItemById(World.skillShortcuts[slotIndex]);
                    int iconResId = 0;
                    if (item != null) {
                        // Item icons come from sort order and grade and are merged with the
                        // 32-pixel mask; missing items fall back to the battle_icon_13 images.
                        iconResId = Common.getIconResource(item.sortOrder, item.grade);
                        Bitmap bitmap = ViewDraw.loadScaledBitmap(getResources(), iconResId);
                        itemIconBitmap = ViewDraw.mergeBitmaps(bitmap, ViewDraw.loadScaledBitmap(getResources(), R.drawable.mask32));
                    }
                    if (iconResId > 0) {
                        slotDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(iconResId));
                    } else {
                        slotDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_2));
                    }
                    if (itemIconBitmap != null) {
                        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(getResources(), itemIconBitmap);
                        slotDrawable.addState(ENABLED_STATE_SET, bitmapDrawable2);
                    } else {
                        slotDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_1));
                    }
                }
                slotButtons[slotIndex].setBackgroundDrawable(slotDrawable);
                // Every slot starts unselected; the highlight is applied once, after the loop,
                // from focusedSlot.
                slotButtons[slotIndex].setSelected(false);
                slotButtons[slotIndex].setOnClickListener(clickListener);
                layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                        ViewDraw.screenWidth * startX / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 76 / 320);
                if (!World.battleActive) {
                    addView(slotButtons[slotIndex], layoutParams);
                }
                if (slotIndex < 3) {
                    startX += 35;
                } else {
                    startX = 25 + (slotIndex - 3) * 35;
                }
            }
        }
        // Restores the slot highlight chosen by the selectNextSkill or selectNextItem call inside
        // begin.
        if (focusedSlot >= 0 && focusedSlot <= 7) {
            slotButtons[focusedSlot].setSelected(true);
        }
        actionIcons = new ImageView[6];
        actionTexts = new TextView[5];
        actionIcons[0] = new ImageView(context);
        StateListDrawable actionIconDrawable = new StateListDrawable();
        actionIconDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_11_2));
        actionIconDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_11_1));
        actionIcons[0].setBackgroundDrawable(actionIconDrawable);
        // 1005 is the attack icon's own id, which resetToIdle stores in focusedSlot, so an idle
        // turn starts with attack highlighted.
        if (focusedSlot == 1005) {
            actionIcons[0].setSelected(true);
        } else {
            actionIcons[0].setSelected(false);
        }
        actionIcons[0].setId(1005);
        actionIcons[0].setOnClickListener(clickListener);
        // The action row places icons 38 units apart at x = 121, 159, 197, 235 and 273, 40 units
        // above the bottom, with 20-unit labels directly below at the same x.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                ViewDraw.screenWidth * 121 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
        if (!World.battleActive) {
            addView(actionIcons[0], layoutParams);
        }
        actionTexts[0] = new TextView(context);
        actionTexts[0].setTextColor(Color.WHITE);
        actionTexts[0].setText(Common.getString(R.string.ATTACK));
        actionTexts[0].setId(1005);
        actionTexts[0].setOnClickListener(clickListener);
        actionTexts[0].setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 121 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(actionTexts[0], layoutParams);
        }
        actionIcons[1] = new ImageView(context);
        StateListDrawable actionIconDrawable1 = new StateListDrawable();
        actionIconDrawable1.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_2));
        actionIconDrawable1.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_1));
        actionIcons[1].setBackgroundDrawable(actionIconDrawable1);
        actionIcons[1].setId(1006);
        actionIcons[1].setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                ViewDraw.screenWidth * 159 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
        if (!World.battleActive) {
            addView(actionIcons[1], layoutParams);
        }
        actionTexts[1] = new TextView(context);
        actionTexts[1].setTextColor(Color.WHITE);
        actionTexts[1].setText(Common.getString(R.string.SKILL));
        actionTexts[1].setId(1006);
        actionTexts[1].setOnClickListener(clickListener);
        actionTexts[1].setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 159 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(actionTexts[1], layoutParams);
        }
        actionIcons[2] = new ImageView(context);
        StateListDrawable actionIconDrawable2 = new StateListDrawable();
        actionIconDrawable2.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_2));
        actionIconDrawable2.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_1));
        actionIcons[2].setBackgroundDrawable(actionIconDrawable2);
        actionIcons[2].setId(1007);
        actionIcons[2].setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                ViewDraw.screenWidth * 197 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
        if (!World.battleActive) {
            addView(actionIcons[2], layoutParams);
        }
        actionTexts[2] = new TextView(context);
        actionTexts[2].setTextColor(Color.WHITE);
        actionTexts[2].setText(Common.getString(R.string.ITEM));
        actionTexts[2].setId(1007);
        actionTexts[2].setOnClickListener(clickListener);
        actionTexts[2].setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 197 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(actionTexts[2], layoutParams);
        }
        actionIcons[3] = new ImageView(context);
        StateListDrawable actionIconDrawable3 = new StateListDrawable();
        actionIconDrawable3.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_14_2));
        actionIconDrawable3.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_14_1));
        actionIcons[3].setBackgroundDrawable(actionIconDrawable3);
        actionIcons[3].setId(1008);
        actionIcons[3].setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                ViewDraw.screenWidth * 235 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
        if (!World.battleActive) {
            addView(actionIcons[3], layoutParams);
        }
        actionTexts[3] = new TextView(context);
        actionTexts[3].setTextColor(Color.WHITE);
        actionTexts[3].setText(Common.getString(R.string.DEFEND));
        actionTexts[3].setId(1008);
        actionTexts[3].setOnClickListener(clickListener);
        actionTexts[3].setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 235 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(actionTexts[3], layoutParams);
        }
        actionIcons[4] = new ImageView(context);
        StateListDrawable actionIconDrawable4 = new StateListDrawable();
        actionIconDrawable4.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_15_2));
        actionIconDrawable4.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_15_1));
        actionIcons[4].setBackgroundDrawable(actionIconDrawable4);
        actionIcons[4].setId(1009);
        actionIcons[4].setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
                ViewDraw.screenWidth * 273 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
        if (!World.battleActive) {
            addView(actionIcons[4], layoutParams);
        }
        actionTexts[4] = new TextView(context);
        actionTexts[4].setTextColor(Color.WHITE);
        actionTexts[4].setText(Common.getString(R.string.ESCAPE));
        actionTexts[4].setId(1009);
        actionTexts[4].setOnClickListener(clickListener);
        actionTexts[4].setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 273 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(actionTexts[4], layoutParams);
        }
        actionIcons[5] = new ImageView(context);
        StateListDrawable actionIconDrawable5 = new StateListDrawable();
        // The state button uses the same drawable in both states, so selecting it does not change
        // how it looks.
        actionIconDrawable5.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
        actionIconDrawable5.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
        actionIcons[5].setBackgroundDrawable(actionIconDrawable5);
        actionIcons[5].setId(1010);
        actionIcons[5].setOnClickListener(clickListener);
        // The state button is 40 units square, placed 80 units in from the right edge, just left
        // of the action button.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 40 / 320,
                ViewDraw.screenWidth - ViewDraw.screenWidth * 80 / 320, ViewDraw.screenWidth * 3 / 320);
        if (!World.battleActive) {
            addView(actionIcons[5], layoutParams);
        }
        // its word, on it
        TextView stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setText(Common.getString(R.string.STATE));
        stateText.setGravity(Gravity.CENTER);
        stateText.setId(1010);
        stateText.setOnClickListener(clickListener);
        stateText.setTextSize(0, Common.labelTextSize);
        // stateText reuses the layoutParams built for actionIcons[5], so it is given the same box
        // and its centred text sits over the button.
        if (!World.battleActive) {
            addView(stateText, layoutParams);
        }
        // Chat input is single-line and capped at 40 characters by the length filter.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(40)};
        chatInput = new EditText_MMO2(context);
        chatInput.setSingleLine();
        chatInput.setBackgroundResource(R.drawable.chat_bar_1);
        chatInput.setPadding(ViewDraw.screenWidth * 48 / 320, ViewDraw.screenWidth * 5 / 320,
                ViewDraw.screenWidth * 42 / 320, ViewDraw.screenWidth * 5 / 320);
        chatInput.setFilters(inputFilters);
        chatInput.setTextSize(0, Common.inputTextSize);
        // For channel key code 109 the hint names the chat target after the channel name; for
        // every other channel it shows the channel name followed by the CHAT string.
        if (MainView.keyCodeA == 109) {
            chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
        } else {
            chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) +
                    Common.getString(R.string.CHAT) + ">");
        }
        // 4 is the value of EditorInfo.IME_ACTION_SEND, giving the soft keyboard a send action;
        // key events go to ChatKeyListener.
        chatInput.setImeOptions(4);
        chatInput.setOnKeyListener(new ChatKeyListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 41 / 320,
                0, ViewDraw.screenWidth * 44 / 320);
        if (!World.battleActive) {
            addView(chatInput, layoutParams);
        }
        // The chat input, send icon and channel icon start hidden; showChatInput and
        // showChatInputWithChannel make them visible.
        chatInput.setVisibility(View.INVISIBLE);
        chatSendIcon = new ImageView(context);
        chatSendIcon.setImageResource(R.drawable.icon_sys_07_1);
        chatSendIcon.setId(1011);
        chatSendIcon.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 22 / 320, ViewDraw.screenWidth * 22 / 320,
                ViewDraw.screenWidth * 278 / 320, ViewDraw.screenWidth * 54 / 320);
        if (!World.battleActive) {
            addView(chatSendIcon, layoutParams);
        }
        chatSendIcon.setVisibility(View.INVISIBLE);
        channelIcon = new ImageView(context);
        // The channel icon image is picked from the current channel key code before the view is
        // placed next to the input.
        ChatView.setChannelIcon(MainView.keyCodeA, channelIcon);
        channelIcon.setId(1012);
        channelIcon.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 29 / 320, ViewDraw.screenWidth * 35 / 320,
                ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 49 / 320);
        if (!World.battleActive) {
            addView(channelIcon, layoutParams);
        }
        channelIcon.setVisibility(View.INVISIBLE);
        // The chat button sits in the bottom-left corner; its label at id 1013 is placed in the
        // bottom strip beneath it.
        chatButton = new Button_MMO2(context);
        StateListDrawable chatBtnDrawable = new StateListDrawable();
        chatBtnDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_2));
        chatBtnDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_1));
        chatButton.setBackgroundDrawable(chatBtnDrawable);
        chatButton.setId(1004);
        chatButton.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 46 / 320,
                ViewDraw.screenWidth * 7 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 49 / 320);
        if (!World.battleActive) {
            addView(chatButton, layoutParams);
        }
        TextView chatText = new TextView(context);
        chatText.setTextColor(Color.WHITE);
        chatText.setText(Common.getString(R.string.CHAT));
        chatText.setId(1013);
        chatText.setOnClickListener(clickListener);
        chatText.setTextSize(0, Common.labelTextSize);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 20 / 320,
                ViewDraw.screenWidth * 17 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 20 / 320);
        if (!World.battleActive) {
            addView(chatText, layoutParams);
        }
        chatSendButton = new Button_MMO2(context);
        StateListDrawable chatSendBtnDrawable = new StateListDrawable();
        chatSendBtnDrawable.addState(ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.chat_2_2));
        chatSendBtnDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.chat_2_1));
        chatSendButton.setBackgroundDrawable(chatSendBtnDrawable);
        chatSendButton.setId(1014);
        chatSendButton.setOnClickListener(clickListener);
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 66 / 320, ViewDraw.screenWidth * 33 / 320,
                ViewDraw.screenWidth * 47 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 42 / 320);
        if (!World.battleActive) {
            addView(chatSendButton, layoutParams);
        }
        TextView chatSendText = new TextView(context);
        chatSendText.setGravity(Gravity.CENTER);
        chatSendText.setTextColor(Color.BLACK);
        chatSendText.setTextSize(0, Common.buttonTextSize);
        chatSendText.setText(AndroidText.sendLabel);
        // The send label shares the send button's x and y but is 55 units wide instead of 66, so
        // its centred text lies over the left part of the button.
        layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 55 / 320, ViewDraw.screenWidth * 33 / 320,
                ViewDraw.screenWidth * 47 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 42 / 320);
        if (!World.battleActive) {
            addView(chatSendText, layoutParams);
        }
        menuPanel = new AbsoluteLayout(context);
        buildMenuButtons(menuPanel, context);
        layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.screenWidth * 47 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 278 / 320);
        // menuVisible is false on construction, so Common.setShown is given false and the battle
        // menu is added in its hidden form.
        Common.setShown(menuVisible, menuPanel);
        if (!World.battleActive) {
            addView(menuPanel, layoutParams);
        }
        // The hint view is added even in battleActive mode. Its top edge is 10 units below the top
        // of the engine's bottom panel, computed as screenHeight - panelHeight.
        hintView = new TextView(context);
        hintView.setTextSize(0, Common.hintTextSize);
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(Html.fromHtml("", ChatMessageView.imageGetter, null));
        hintParams = new AbsoluteLayout.LayoutParams(
                ChatMessageView.chatWidth,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ChatMessageView.chatMargin,
                ViewDraw.screenHeight - BattleAniEngine.panelHeight + ViewDraw.screenWidth * 10 / 320);
        addView(hintView, hintParams);
        // messageParams sits 16 units above the panel top, 26 units higher than hintParams, and is
        // kept in a static field.
        messageParams = new AbsoluteLayout.LayoutParams(
                ChatMessageView.chatWidth,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ChatMessageView.chatMargin,
                ViewDraw.screenHeight - BattleAniEngine.panelHeight - ViewDraw.screenWidth * 16 / 320);
    }

    /**
     * Phase 24 hides the back button, its label, the skill bar and every shortcut slot. Any other
     * value shows them again, clears each slot's selection, then re-applies focusedSlot. The skill
     * bar's visibility is changed only inside the loop, so it is touched only if at least one slot
     * exists.
     */
    public final void applyPhase(int phaseState) {
        switch (phaseState) {
            case 24:
                backButton.setVisibility(View.INVISIBLE);
                txtBack.setVisibility(View.INVISIBLE);
                for (int slot = 0; slot < 8; slot++) {
                    if (slotButtons[slot] != null) {
                        skillBarImage.setVisibility(View.INVISIBLE);
                        slotButtons[slot].setVisibility(View.INVISIBLE);
                    }
                }
                break;
            default:
                backButton.setVisibility(View.VISIBLE);
                txtBack.setVisibility(View.VISIBLE);
                for (int slot = 0; slot < 8; slot++) {
                    if (slotButtons[slot] != null) {
                        skillBarImage.setVisibility(View.VISIBLE);
                        slotButtons[slot].setVisibility(View.VISIBLE);
                        slotButtons[slot].setSelected(false);
                    }
                }
                // When a slot holds focus, the attack icon is explicitly deselected so only one
                // control appears highlighted.
                if (focusedSlot >= 0 && focusedSlot <= 7) {
                    slotButtons[focusedSlot].setSelected(true);
                    actionIcons[0].setSelected(false);
                } else if (focusedSlot == 1005) {
                    actionIcons[0].setSelected(true);
                }
                break;
        }
    }

    /**
     * Drops view references and recycles the bitmaps loaded in the constructor. Recycled bitmaps
     * stay non-null, and drawing a recycled bitmap throws, so draw must not run after this.
     * Methods that index actionIcons or use backButton, such as setActionsClickable, also need to
     * be called before it.
     */
    @Override
    public final void release() {
        layoutParams = null;
        backButton = null;
        chatButton = null;
        chatSendButton = null;
        menuPanel = null;
        actionIcons = null;
        actionTexts = null;
        messageParams = null;
        hintParams = null;
        if (barBitmap != null) barBitmap.recycle();
        if (playerFrameBitmap != null) playerFrameBitmap.recycle();
        if (petIconBitmap != null) petIconBitmap.recycle();
        if (weaponDamageBitmap != null) weaponDamageBitmap.recycle();
        if (hpBitmap != null) hpBitmap.recycle();
        if (mpBitmap != null) mpBitmap.recycle();
        if (statusBgBitmap != null) statusBgBitmap.recycle();
        if (buttonNormalBitmap != null) buttonNormalBitmap.recycle();
        if (buttonActiveBitmap != null) buttonActiveBitmap.recycle();
    }

    /**
     * Enables or disables only the item icon (index 2) and the escape icon (index 4) and hides
     * their labels while disabled. It returns early when the arrays or those entries are null, for
     * example after release.
     */
    public final void setActionsEnabled(boolean enabled) {
        if (actionIcons == null || actionTexts == null ||
                actionIcons[2] == null || actionIcons[4] == null) {
            return;
        }
        actionIcons[2].setEnabled(enabled);
        actionIcons[4].setEnabled(enabled);
        if (actionTexts[2] == null || actionTexts[4] == null) {
            return;
        }
        if (enabled) {
            actionTexts[2].setVisibility(View.VISIBLE);
            actionTexts[4].setVisibility(View.VISIBLE);
        } else {
            actionTexts[2].setVisibility(View.INVISIBLE);
            actionTexts[4].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Covers all six action icons and the back button; actionIcons and backButton must still be
     * set, because there is no null check here.
     */
    public final void setActionsClickable(boolean clickable) {
        for (int i = 0; i < actionIcons.length; i++) {
            actionIcons[i].setClickable(clickable);
        }
        backButton.setClickable(clickable);
    }

    public final void clearControls() {
        primaryControl = null;
        secondaryControl = null;
    }

    /**
     * Reports whether the chosen controls are enough to submit the turn. If the player can act but
     * has no primaryControl, the result is false. If the pet is not ready, the result is true.
     * Otherwise the pet's secondaryControl is also required. For example, the player has picked,
     * the pet exists and can act while the engine is moving, and the pet has no control yet:
     * false.
     */
    public final boolean canOperate() {
        if (World.player.canAct() && primaryControl == null) {
            return false;
        }
        if (!isPlayerReady()) {
            return true;
        }
        return secondaryControl != null;
    }

    /**
     * Rolls back a half-made choice: clears the engine's waiting, selecting and target state,
     * empties the shared controls vector and both stored controls, and re-enables item and escape.
     * Setting state to 1 here can be overwritten by refreshUi, which ends in resetToIdle or
     * selectNextSkill, and those set 5, 6 or 7.
     */
    public final void cancelAction() {
        aniEngine.setWaiting(false);
        aniEngine.setSelecting(false);
        aniEngine.setTargets((byte[]) null);
        aniEngine.setTargetMode(true);
        MainView.controls.removeAllElements();
        primaryControl = null;
        secondaryControl = null;
        setActionsEnabled(true);
        state = 1;
        refreshUi();
    }

    /**
     * Draws the 48-unit top bar with the player panel at x 0 and, when the player's nextModel is
     * set, a pet panel 119 units to the right. Then it draws the 44-unit-square fast-forward
     * button from width-90 to width-46 units, using the active image plus the engine overlay while
     * fastForward is set.
     */
    @Override
    public final void draw(Canvas canvas, int x, int y, Paint paint) {
        Player player = World.player;
        boolean isPaused = aniEngine.fastForward;
        if (player != null && barBitmap != null) {
            canvas.drawBitmap(barBitmap, null,
                    new Rect(0, 0, ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 48 / 320), null);
            drawStatusBars(canvas, player, false, 0);
            // The pet is read as the player's nextModel, cast to Player; a null pet means only one
            // panel is drawn.
            Player petPlayer = (Player) player.nextModel;
            if (petPlayer != null) {
                drawStatusBars(canvas, petPlayer, true, 119);
            }
        }
        if (aniEngine.fastForward) {
            if (buttonActiveBitmap != null) {
                canvas.drawBitmap(buttonActiveBitmap, null,
                        new Rect(ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 3 / 320,
                                ViewDraw.screenWidth - ViewDraw.screenWidth * 46 / 320, ViewDraw.screenWidth * 47 / 320), null);
                aniEngine.drawOverlay(canvas, paint);
            }
        } else if (buttonNormalBitmap != null) {
            canvas.drawBitmap(buttonNormalBitmap, null,
                    new Rect(ViewDraw.screenWidth - ViewDraw.screenWidth * 90 / 320, ViewDraw.screenWidth * 3 / 320,
                            ViewDraw.screenWidth - ViewDraw.screenWidth * 46 / 320, ViewDraw.screenWidth * 47 / 320), null);
        }
    }

    /**
     * x is in design units: the frame spans x to x+119, the gauges start at x+59 (HP) and x+57
     * (MP), and the status strip spans x+47 to x+122. For the pet at x = 119 on a 480-pixel
     * screen, the frame runs from 178 to 357 pixels.
     */
    private void drawStatusBars(Canvas canvas, Player player, boolean isPet, int x) {
        if (playerFrameBitmap == null) {
            return;
        }
        canvas.drawBitmap(playerFrameBitmap, null,
                new Rect(ViewDraw.screenWidth * x / 320, ViewDraw.screenWidth * 3 / 320,
                        (x + 119) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 41 / 320), null);
        int faceX = 7;
        if (isPet) {
            int petX = x + 11;
            canvas.drawBitmap(petIconBitmap, null,
                    new Rect(ViewDraw.screenWidth * petX / 320, ViewDraw.screenWidth * 10 / 320,
                            (petX + 17) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 26 / 320), null);
        } else {
            // A bodyType of 1 shifts the portrait 2 units right, from 7 to 9.
            if (player.bodyType == 1) {
                faceX = 7 + 2;
            }
            if (portraitBitmap != null) {
                canvas.drawBitmap(portraitBitmap, null,
                        new Rect(ViewDraw.screenWidth * faceX / 320, ViewDraw.screenWidth * 10 / 320,
                                (faceX + portraitBitmap.getWidth()) * ViewDraw.screenWidth / 320,
                                (portraitBitmap.getHeight() + 10) * ViewDraw.screenWidth / 320), null);
            }
            // The weapon-damage icon is drawn only when bit value 2 of World.alertFlags is set,
            // and only on the player's panel, never on the pet's.
            if ((World.alertFlags & 2) != 0) {
                canvas.drawBitmap(weaponDamageBitmap, null,
                        new Rect(ViewDraw.screenWidth * 9 / 320, ViewDraw.screenWidth * 30 / 320,
                                ViewDraw.screenWidth * 27 / 320, ViewDraw.screenWidth * 42 / 320), null);
            }
        }
        // HP uses stat indices 0 and 2 and MP uses 1 and 3, each passed with the gauge bitmap and
        // its top-left position.
        ViewDraw.drawGauge(canvas, hpBitmap, player.getStat((byte) 0), player.getStat((byte) 2),
                (x + 59) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 9 / 320, 0);
        ViewDraw.drawGauge(canvas, mpBitmap, player.getStat((byte) 1), player.getStat((byte) 3),
                (x + 57) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 21 / 320, 0);
        canvas.drawBitmap(statusBgBitmap, null,
                new Rect((x + 47) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 32 / 320,
                        (x + 122) * ViewDraw.screenWidth / 320, ViewDraw.screenWidth * 42 / 320), null);
        // Unit markers for the player's battle position are drawn at the top-left of the status
        // strip.
        ViewDraw.drawUnitMarkers(canvas, player.position, (x + 47) * ViewDraw.screenWidth / 320,
                ViewDraw.screenWidth * 32 / 320);
    }

    /**
     * Resets the layout for a new turn. It stores the view, engine and auto flag, sets the initial
     * target from findAvailableBattlePlayer(0), empties the shared controls vector, and resets the
     * engine's timer, targets and positions when an engine is present. Outside battleActive it
     * then auto-selects a skill shortcut.
     */
    public final void begin(MainView mainView, BattleAniEngine engine, boolean isAuto) {
        this.mainView = mainView;
        aniEngine = engine;
        autoMode = isAuto;
        this.mainView.currentState = MainView.findAvailableBattlePlayer(0);
        MainView.controls.removeAllElements();
        if (aniEngine != null) {
            aniEngine.setTimeVisible(true);
            aniEngine.setTargets((byte[]) null);
            aniEngine.refreshPositions();
        }
        activePlayer = World.player;
        if (!World.battleActive) {
            selectNextSkill();
        }
    }

    /**
     * Stacks frame pieces top to bottom: 44 units for the first, 58 for the last and 36 for each
     * middle one, with a 36-unit button over each at y = 8 + index*36. With three items the frames
     * sit at 0, 44 and 80 units and the buttons at 8, 44 and 80. With a single item the first
     * branch wins, so it gets the 44-unit top piece.
     */
    private void buildMenuButtons(AbsoluteLayout absoluteLayout, Context context) {
        int totalHeight = 0;
        int totalItems = AndroidText.battleMenuItems.length;
        for (int index = 0; index < totalItems; index++) {
            ImageView imageView = new ImageView(context);
            int borderHeight;
            if (index == 0) {
                imageView.setBackgroundResource(R.drawable.window_4_1);
                borderHeight = 44;
            } else if (index == totalItems - 1) {
                imageView.setBackgroundResource(R.drawable.window_4_3_1);
                borderHeight = 58;
            } else {
                imageView.setBackgroundResource(R.drawable.window_4_2);
                borderHeight = 36;
            }
            layoutParams = new AbsoluteLayout.LayoutParams(
                    ViewDraw.screenWidth * 246 / 320, ViewDraw.screenWidth * borderHeight / 320,
                    0, ViewDraw.screenWidth * totalHeight / 320);
            absoluteLayout.addView(imageView, layoutParams);
            totalHeight += borderHeight;

            Button button = new Button_MMO2(context);
            StateListDrawable buttonBg = new StateListDrawable();
            buttonBg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
            buttonBg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
            button.setBackgroundDrawable(buttonBg);
            button.setOnClickListener(new BattleMenuListener(this));
            button.setTextColor(Color.BLACK);
            button.setText(AndroidText.battleMenuItems[index]);
            // Each button's id is its index into AndroidText.battleMenuItems, which
            // BattleMenuListener receives through the view.
            button.setId(index);
            button.setTextSize(0, Common.buttonTextSize);
            layoutParams = new AbsoluteLayout.LayoutParams(
                    ViewDraw.screenWidth * 232 / 320, ViewDraw.screenWidth * 36 / 320,
                    ViewDraw.screenWidth * 7 / 320, ViewDraw.screenWidth * (8 + index * 36) / 320);
            absoluteLayout.addView(button, layoutParams);
        }
    }

    /**
     * Opens the fight help view on top of the layout with the layout as its callback;
     * onChildEvent's case 102 removes a child of that view type when it reports action 2.
     */
    static void openFightHelp(BattleLayout layout) {
        Common.playSound(1);
        FightHelpView view = new FightHelpView(layout.context, (short) 102);
        view.setCallback(layout);
        layout.addView(view);
    }

    /**
     * Flips Common.newerOption and swaps the check image to match; if the toggle view is null, the
     * option is left untouched.
     */
    static void toggleNewerOption(BattleLayout layout) {
        Common.playSound(1);
        if (layout.newer != null) {
            if (Common.newerOption) {
                layout.newer.setBackgroundResource(R.drawable.choice_2);
                Common.newerOption = false;
            } else {
                layout.newer.setBackgroundResource(R.drawable.choice_2_1);
                Common.newerOption = true;
            }
        }
    }

    /**
     * Goes back to attack target selection (state 5) with attack highlighted and the engine's
     * targets cleared. Unlike resetToIdle, it leaves activeSlot and focusedSlot as they are.
     */
    static void resetAttackSelection(BattleLayout layout) {
        Common.playSound(1);
        Common.selectChoice(0, layout.actionIcons);
        layout.aniEngine.setTargetMode(true);
        layout.aniEngine.setTargets((byte[]) null);
        layout.mainView.currentState = MainView.findAvailableBattlePlayer(2);
        layout.state = 5;
    }

    /**
     * Builds the shared system menu once and caches it in MainView.systemMenu, then toggles it:
     * detached from rootLayout if it has a parent, otherwise added at the raw pixel position (75,
     * 76), which is not scaled. Its frame order is the reverse of the battle menu: 58 units for
     * the top piece and 44 for the bottom, with buttons from y = 22 in 36-unit steps.
     */
    static void toggleSystemMenu(BattleLayout layout) {
        Common.clearInput();
        if (MainView.systemMenu == null) {
            MainView.systemMenu = new AbsoluteLayout(layout.context);
            int buttonY = 22;
            int totalHeight = 0;
            for (int index = 0; index < Common.systemMenuTexts.length; index++) {
                ImageView imageView = new ImageView(layout.context);
                int borderHeight;
                if (index == 0) {
                    imageView.setBackgroundResource(R.drawable.window_4_3);
                    borderHeight = 58;
                } else if (index == Common.systemMenuTexts.length - 1) {
                    imageView.setBackgroundResource(R.drawable.window_4_1_1);
                    borderHeight = 44;
                } else {
                    imageView.setBackgroundResource(R.drawable.window_4_2);
                    borderHeight = 36;
                }
                layout.layoutParams = new AbsoluteLayout.LayoutParams(
                        ViewDraw.screenWidth * 246 / 320, ViewDraw.screenWidth * borderHeight / 320,
                        0, ViewDraw.screenWidth * totalHeight / 320);
                MainView.systemMenu.addView(imageView, layout.layoutParams);
                totalHeight += borderHeight;
                Button_MMO2 button = new Button_MMO2(layout.context);
                StateListDrawable buttonBg = new StateListDrawable();
                buttonBg.addState(View.PRESSED_ENABLED_STATE_SET, layout.getResources().getDrawable(R.drawable.list_3_2));
                buttonBg.addState(View.ENABLED_STATE_SET, layout.getResources().getDrawable(R.drawable.list_3_1));
                button.setBackgroundDrawable(buttonBg);
                button.setOnClickListener(new SystemMenuListener(layout));
                button.setTextColor(Color.BLACK);
                button.setText(Common.systemMenuTexts[index]);
                button.setId(index);
                button.setTextSize(0, Common.inputTextSize);
                layout.layoutParams = new AbsoluteLayout.LayoutParams(
                        ViewDraw.screenWidth * 232 / 320, ViewDraw.screenWidth * 36 / 320,
                        ViewDraw.screenWidth * 7 / 320, ViewDraw.screenWidth * buttonY / 320);
                MainView.systemMenu.addView(button, layout.layoutParams);
                buttonY += 36;
            }
        }
        if (MainView.systemMenu != null) {
            if (MainView.systemMenu.getParent() != null) {
                MainActivity.rootLayout.removeView(MainView.systemMenu);
            } else {
                layout.layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 75, 76);
                MainActivity.rootLayout.addView(MainView.systemMenu, layout.layoutParams);
            }
        }
    }

    /**
     * The channel picker is built once into MainView.chatChannelMenu with four channel icons. The
     * column height is 4 * (item height + gap), for example 4 * (35 + 5) = 160, with a 13-pixel
     * top cap and a 2-pixel bottom cap below it. Every call detaches it and adds it again, so it
     * ends up attached after each call; sizes here are raw pixels.
     */
    static void toggleChatChannels(BattleLayout layout) {
        int menuHeight = ChatView.channelItemHeight * 4 + ChatView.channelItemGap * 4;
        if (MainView.chatChannelMenu == null) {
            MainView.chatChannelMenu = new AbsoluteLayout(layout.context);
            ChatView.pickerTop = new ImageView(layout.context);
            ChatView.pickerTop.setImageResource(R.drawable.window_chat_1);
            ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
            MainView.chatChannelMenu.addView(ChatView.pickerTop, ChatView.pickerParams);
            ChatView.pickerMiddle = new ImageView(layout.context);
            ChatView.pickerMiddle.setBackgroundResource(R.drawable.window_chat_2);
            ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, menuHeight, 0, 13);
            MainView.chatChannelMenu.addView(ChatView.pickerMiddle, ChatView.pickerParams);
            for (int index = 0; index < 4; index++) {
                ImageView channelView = new ImageView(layout.context);
                channelView.setImageResource(ChatView.channelIcons[index]);
                channelView.setId(index);
                channelView.setOnClickListener(new ChatChannelListener(layout));
                ChatView.pickerParams = new AbsoluteLayout.LayoutParams(29, 35, 6,
                        (ChatView.channelItemGap + ChatView.channelItemHeight) * index + 13);
                MainView.chatChannelMenu.addView(channelView, ChatView.pickerParams);
            }
            ChatView.pickerBottom = new ImageView(layout.context);
            ChatView.pickerBottom.setImageResource(R.drawable.window_chat_3);
            ChatView.pickerParams = new AbsoluteLayout.LayoutParams(41, 2, 0, menuHeight + 13);
            MainView.chatChannelMenu.addView(ChatView.pickerBottom, ChatView.pickerParams);
        }
        if (MainView.chatChannelMenu != null && MainView.chatChannelMenu.getParent() != null) {
            MainActivity.rootLayout.removeView(MainView.chatChannelMenu);
        }
        // The attached box is menuHeight + 35 pixels tall; the += only changes the local copy
        // before it is passed.
        layout.layoutParams = new AbsoluteLayout.LayoutParams(41, menuHeight += 35, 2, 76);
        MainActivity.rootLayout.addView(MainView.chatChannelMenu, layout.layoutParams);
    }

    /**
     * Plays the click sound and raises Common.exitRequested; nothing else in this layout acts on
     * the flag.
     */
    static void requestExit() {
        Common.playSound(1);
        Common.exitRequested = true;
    }

    /**
     * Reveals the chat input and send icon, refreshes the channel icon and rebuilds the hint for
     * the current channel key code, adding the chat target for code 109, before focusing the
     * input.
     */
    static void showChatInputWithChannel() {
        Common.playSound(1);
        chatInput.setVisibility(View.VISIBLE);
        chatSendIcon.setVisibility(View.VISIBLE);
        ChatView.setChannelIcon(MainView.keyCodeA, channelIcon);
        channelIcon.setVisibility(View.VISIBLE);
        chatInput.requestFocus();
        if (MainView.keyCodeA == 109) {
            chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + ">" + MainView.chatTarget);
        } else {
            chatInput.setHint("<" + ChatView.channelName(MainView.keyCodeA) + "\u804a\u5929>");
        }
    }

    /**
     * Lighter variant that shows only the input and the send icon; the channel icon and the hint
     * stay as they were.
     */
    static void showChatInput() {
        Common.playSound(1);
        chatInput.setVisibility(View.VISIBLE);
        chatSendIcon.setVisibility(View.VISIBLE);
        chatInput.requestFocus();
    }

    /**
     * True only when a pet exists as World.player.nextModel, the engine reports isMoving, and the
     * pet can act; both canOperate and executeAction use it to decide whether the pet also needs a
     * control.
     */
    private boolean isPlayerReady() {
        Player player = (Player) World.player.nextModel;
        if (player == null) return false;
        if (!aniEngine.isMoving()) return false;
        return player.canAct();
    }

    /**
     * Fallback when no shortcut can be used: clears the chosen slot, highlights the attack icon
     * (1005), resets the engine's targets and enters state 5, attack target selection, with the
     * target from findAvailableBattlePlayer(2).
     */
    private void resetToIdle() {
        activeSlot = -1;
        focusedSlot = 1005;
        aniEngine.setTargetMode(true);
        aniEngine.setTargets((byte[]) null);
        mainView.currentState = MainView.findAvailableBattlePlayer(2);
        state = 5;
    }

    /**
     * Walks skill slots 0-3 and starts target selection for the first skill whose checkSkillLevel
     * result is 0, entering state 6. A -3 result sets flag, and at slot 3 a set flag diverts to
     * selectNextItem. For example, slot 0 gives -3 and slots 1-3 hold no skill: the walk reaches
     * slot 3 and goes to the items. If no result is -3, the walk ends in resetToIdle.
     */
    private void selectNextSkill() {
        int slotIndex = 0;
        while (slotIndex <= 3) {
            int slotValue = World.skillShortcuts[slotIndex];
            // The shortcut is resolved only when the active player has a kind-3 skill list at all;
            // otherwise the slot is skipped without touching flag.
            if (World.getSkillIdsOfKind3(activePlayer) != null) {
                byte skillId = activePlayer.indexOfSkillId(slotValue);
                Skill skill = World.player.getSkill(skillId);
                if (skill == null) {
                    if (flag && slotIndex == 3) {
                        flag = false;
                        selectNextItem();
                        return;
                    }
                } else {
                    byte result = World.checkSkillLevel(activePlayer, skillId);
                    if (result == 0) {
                        if (World.player != null) {
                            mainView.pendingAction = skillId;
                            pendingSkill = skillId;
                            // Targets with a tens digit of 2 pick an available battle player, for
                            // example 21 / 10 = 2; any other code is passed whole to
                            // findActivePlayer.
                            if (skill != null && skill.targetCode / 10 == 2) {
                                mainView.currentState = MainView.findAvailableBattlePlayer(1);
                            } else {
                                mainView.currentState = MainView.findActivePlayer(skill.targetCode);
                            }
                            pendingTarget = mainView.currentState;
                            // For target code 6 the chosen target is replaced by the slot resolved
                            // for this skill, but only when the result lies in 0-19.
                            if (skill != null && skill.targetCode == 6) {
                                byte slot = Battle.resolveSkillSlot(World.player.position, (byte) mainView.currentState, skill);
                                if (slot >= 0 && slot < 20) {
                                    mainView.currentState = slot;
                                }
                            }
                            aniEngine.setSelecting(true);
                            state = 6;
                            Common.playSound(1);
                            focusedSlot = slotIndex;
                            activeSlot = slotIndex;
                            skillAvailable = true;
                        }
                        return;
                    }
                    if (result == -3) {
                        flag = true;
                    }
                    if (flag && slotIndex == 3) {
                        flag = false;
                        selectNextItem();
                        return;
                    }
                }
            }
            slotIndex++;
        }
        resetToIdle();
    }

    /**
     * Clears the chat button highlights, then highlights the previously picked slot, or the attack
     * icon when there is none or returnToMenu is set. After that it either honours returnToMenu by
     * going idle or picks the next shortcut. The highlight uses the old activeSlot, from before
     * the new pick.
     */
    public final void refreshUi() {
        chatButton.setSelected(false);
        chatSendButton.setSelected(false);
        if (activeSlot != -1 && !returnToMenu) {
            slotButtons[activeSlot].setSelected(true);
            Common.selectChoice(-1, actionIcons);
        } else {
            Common.selectChoice(0, actionIcons);
        }
        activePlayer = World.player;
        if (returnToMenu) {
            activeSlot = -1;
            resetToIdle();
            returnToMenu = false;
        } else {
            selectNextSkill();
        }
    }

    /**
     * Turns the current target into a Control for activePlayer: 0 attack, 1 the pending skill, 2
     * the selected bag item, and 3 and 4 controls that carry only the position and set state 0. If
     * no control is made, nothing else changes. Otherwise it is stored as the player's or pet's
     * control, and the turn is saved (autoMode) or activated once canOperate allows it.
     */
    public final void executeAction(int actionType) {
        if (activePlayer == null) {
            return;
        }
        Control pendingControl = null;
        switch (actionType) {
            case 0:
                pendingControl = Control.newType51(activePlayer.position, (byte) mainView.currentState);
                break;
            case 1: {
                byte targetIndex = (byte) mainView.currentState;
                Skill skill = activePlayer.getSkill(mainView.pendingAction);
                if (skill != null) {
                    byte position = activePlayer.position;
                    byte resolved = Battle.resolveSkillSlot(position, targetIndex, skill);
                    byte[] targetSlots = Battle.getTargetSlots(resolved);
                    // The skill control is built only if the skill hits someone in the slots
                    // resolved around the target; otherwise pendingControl stays null and the
                    // method returns.
                    if (skill.hasTargets(MainView.currentBattle.players, targetSlots)) {
                        pendingControl = Control.newType55(position, resolved, mainView.pendingAction);
                    }
                }
                break;
            }
            case 2: {
                Item usedItem = World.player.bag.getItem((short) mainView.controlIndex);
                // Items with a target range of 21 or more are refused across sides. For example, a
                // player at position 12 aiming at target 3 gets the CAN_NOT_USE message; so does a
                // player at position 5 aiming at 14.
                if (usedItem.targetRange >= 21 && mainView.currentState < 10 && World.player.position > 10) {
                    String msg = Common.formatString(R.string.CAN_NOT_USE, new Object[]{usedItem.name});
                    MainView.createMessage(Common.getString(R.string.TIPS), msg);
                    return;
                }
                if (usedItem.targetRange >= 21 && mainView.currentState >= 10 && World.player.position <= 10) {
                    String msg = Common.formatString(R.string.CAN_NOT_USE, new Object[]{usedItem.name});
                    MainView.createMessage(Common.getString(R.string.TIPS), msg);
                    return;
                }
                pendingControl = Control.newType56(activePlayer.position, (byte) mainView.currentState, mainView.controlIndex);
                // When the player is a child or root, the item control is appended and activated
                // at once; the shared code below then still runs, clearing the vector and adding
                // the control again.
                if (!World.player.isChild() && !World.player.isRoot()) {
                    break;
                }
                MainView.controls.add(pendingControl);
                mainView.activateSelectedControl();
                break;
            }
            case 3:
                pendingControl = Control.newType53(activePlayer.position);
                state = 0;
                break;
            case 4:
                pendingControl = Control.newType54(activePlayer.position);
                state = 0;
                break;
            default:
                break;
        }
        if (pendingControl == null) {
            return;
        }
        // The vector is cleared only for the main player, so a pet's control is appended after the
        // player's instead of replacing it.
        if (activePlayer == World.player) {
            MainView.controls.removeAllElements();
        }
        aniEngine.setSelecting(false);
        MainView.controls.addElement(pendingControl);
        if (activePlayer == World.player) {
            primaryControl = pendingControl;
            if (isPlayerReady()) {
                // Unless player flag 268435456 (1 << 28) is set, the pet's control comes from the
                // battle's AI. With the flag set, state 3 hands the choice to update, which
                // switches activePlayer to the pet.
                if (!World.hasPlayerFlag(268435456)) {
                    if (MainView.currentBattle != null && World.player.nextModel != null) {
                        secondaryControl = MainView.currentBattle.getAiControl((Player) World.player.nextModel);
                        if (secondaryControl != null) {
                            MainView.controls.addElement(secondaryControl);
                        }
                    }
                } else {
                    state = 3;
                }
            }
        } else {
            secondaryControl = pendingControl;
        }
        if (autoMode) {
            // The vector is copied element by element into an array so the battle receives a plain
            // snapshot of this turn's controls.
            Control[] controlArray = new Control[MainView.controls.size()];
            for (int index = 0; index < MainView.controls.size(); index++) {
                controlArray[index] = (Control) MainView.controls.elementAt(index);
            }
            if (MainView.currentBattle != null) {
                MainView.currentBattle.saveTurnControls(controlArray);
            }
        } else if (canOperate()) {
            mainView.activateSelectedControl();
        }
    }

    /**
     * Lists usable bag items in a table view of type 15 and posts it as message 50 to uiHandler2.
     * Attachable items show their count, for example "Potion x 5". rowValues holds the bag slots,
     * so the selected row maps straight back to a bag index in onChildEvent.
     */
    public final void showItemList() {
        int[] itemSlots = World.findSlotIndices();
        if (itemSlots == null) {
            String title = Common.getString(R.string.ERROR);
            String msg = Common.getString(R.string.NO_ITEM_USE);
            MainView.createMessage(title, msg);
            return;
        }
        String[] itemNames = new String[itemSlots.length];
        for (int index = 0; index < itemNames.length; index++) {
            Item item = World.player.bag.getItem((short) itemSlots[index]);
            String name = item.name;
            if (item.isAttachable()) {
                name = name + " x " + (int) item.count;
            }
            itemNames[index] = name;
        }
        TableView tableView = TableView.create(context, (short) 15, itemNames, true, AndroidText.itemListTitle, null);
        if (tableView != null) {
            tableView.setCallback(this);
            Message message = MainView.uiHandler2.obtainMessage(50, tableView);
            MainView.uiHandler2.sendMessage(message);
        }
        tableView.rowValues = itemSlots;
    }

    /**
     * Lists the player's kind-3 skills in a table view of type 16 with a per-row enabled flag. A
     * -2 check result is annotated with either the weapon-mismatch text or the left-hand weapon
     * text, depending on whether bag slot 3 holds a weapon kind the skill supports; -3 is
     * annotated with the not-enough text. Any non-zero result disables the row.
     */
    public final void showSkillList(Player player) {
        int[] skillSlots = World.getSkillIdsOfKind3(player);
        if (skillSlots == null) {
            String title = Common.getString(R.string.TIPS);
            String msg = Common.getString(R.string.NO_SKILL_USE);
            MainView.createMessage(title, msg);
            return;
        }
        String[] skillNames = new String[skillSlots.length];
        boolean[] skillEnabled = new boolean[skillSlots.length];
        for (int index = 0; index < skillNames.length; index++) {
            Skill skill = player.getSkill((byte) skillSlots[index]);
            byte result = World.checkSkillLevel(player, (byte) skillSlots[index]);
            if (result != 0) {
                String name = skill.name;
                if (result == -2) {
                    Item item = null;
                    if (player.bag != null) {
                        item = player.bag.getItem((short) 3);
                    }
                    if (item == null || !skill.supportsWeapon((int) item.kind)) {
                        String errorMsg = Common.getString(R.string.ERROR_SKILL_WEAPON_NOT_MATCH);
                        name = name + "(" + errorMsg + ")";
                    } else {
                        String mangle = Common.getString(R.string.LEFT_HAND_WEAPON);
                        String degrade = Common.getString(R.string.HAS_MANGLE);
                        name = name + "(" + mangle + degrade + ")";
                    }
                } else if (result == -3) {
                    String errorMsg = Common.getString(R.string.ERROR_SKILL_NOT_ENOUGH);
                    name = name + "(" + errorMsg + ")";
                }
                skillNames[index] = name;
                skillEnabled[index] = false;
            } else {
                skillNames[index] = skill.name;
                skillEnabled[index] = true;
            }
        }
        TableView tableView = TableView.create(context, (short) 16, skillNames, true, AndroidText.skillListTitle, skillEnabled);
        if (tableView != null) {
            tableView.setCallback(this);
            Message message = MainView.uiHandler2.obtainMessage(50, tableView);
            MainView.uiHandler2.sendMessage(message);
        }
        tableView.rowValues = skillSlots;
        // The player is attached as the tag so that onChildEvent checks and resolves the chosen
        // skill for the same player the list was built for.
        tableView.setTagObject(player);
    }

    /**
     * Shortcut version of picking a skill. Each failure (no skill list, no such skill, non-zero
     * check) shows a message built like the skill list's annotations and sets skillAvailable to
     * false. On success it announces the skill, picks the target by the same rules as
     * selectNextSkill and enters state 6, without changing focusedSlot or activeSlot.
     */
    public final void useQuickSkill(Player player, int slotValue) {
        if (World.getSkillIdsOfKind3(player) == null) {
            MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_SKILL_USE));
            skillAvailable = false;
            return;
        }
        byte skillId = player.indexOfSkillId(slotValue);
        Skill skill = World.player.getSkill(skillId);
        if (skill == null) {
            MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_SKILL_USE));
            skillAvailable = false;
            return;
        }
        byte result = World.checkSkillLevel(player, skillId);
        if (result != 0) {
            String name = skill.name;
            if (result == -2) {
                Item item = null;
                if (World.player.bag != null) {
                    item = World.player.bag.getItem((short) 3);
                }
                if (item != null && skill.supportsWeapon((int) item.kind)) {
                    String mangle = Common.getString(R.string.LEFT_HAND_WEAPON);
                    name = name + "(" + mangle + Common.getString(R.string.HAS_MANGLE) + ")";
                } else {
                    name = name + "(" + Common.getString(R.string.ERROR_SKILL_WEAPON_NOT_MATCH) + ")";
                }
            } else if (result == -3) {
                name = name + "(" + Common.getString(R.string.ERROR_SKILL_NOT_ENOUGH) + ")";
            }
            MainView.createMessage(Common.getString(R.string.TIPS), name);
            skillAvailable = false;
        } else {
            if (!World.battleSkillActive) {
                aniEngine.showMessage(Common.getString(R.string.TEXT_CONVENIENT), skill.name, true);
                World.battleSkillActive = false;
            }
            if (World.player != null) {
                mainView.pendingAction = skillId;
                if (skill != null && skill.targetCode / 10 == 2) {
                    mainView.currentState = MainView.findAvailableBattlePlayer(1);
                } else {
                    mainView.currentState = MainView.findActivePlayer(skill.targetCode);
                }
                if (skill != null && skill.targetCode == 6) {
                    byte resolved = Battle.resolveSkillSlot(World.player.position, (byte) mainView.currentState, skill);
                    if (resolved >= 0 && resolved < 20) {
                        mainView.currentState = resolved;
                    }
                }
                aniEngine.setSelecting(true);
                state = 6;
                skillAvailable = true;
            }
        }
    }

    /**
     * Shortcut version of picking an item: the shortcut id is mapped to a bag slot and stored in
     * mainView.controlIndex. If the item's conditions fail, their text is shown; otherwise the
     * item is announced and state 7 starts with an available battle player as target. A missing
     * item shows the no-item text.
     */
    public final void useQuickItem(int slotValue) {
        if (World.findSlotIndices() == null) {
            MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.NO_ITEM_USE));
            return;
        }
        mainView.controlIndex = (byte) World.player.bag.findBagSlotById(slotValue);
        StringBuffer buffer = new StringBuffer();
        Item item = World.player.bag.getItem((short) mainView.controlIndex);
        if (item != null && !item.appendConditions(World.player, buffer)) {
            MainView.createMessage(Common.getString(R.string.TIPS), buffer.toString());
            itemAvailable = false;
        } else if (item != null) {
            aniEngine.showMessage(Common.getString(R.string.TEXT_CONVENIENT), item.name, true);
            mainView.currentState = MainView.findAvailableBattlePlayer(1);
            aniEngine.setSelecting(true);
            state = 7;
            itemAvailable = true;
        } else {
            String title = Common.getString(R.string.TEXT_CONVENIENT);
            aniEngine.showMessage(title, Common.getString(R.string.CONVENIENTITEM_NONE), true);
            itemAvailable = false;
        }
    }

    /**
     * Flips Common.bagOption and swaps the check image; nothing changes when the bag toggle view
     * is null.
     */
    public final void toggleBagOption() {
        Common.playSound(1);
        if (bagButton != null) {
            if (Common.bagOption) {
                bagButton.setBackgroundResource(R.drawable.choice_2);
                Common.bagOption = false;
            } else {
                bagButton.setBackgroundResource(R.drawable.choice_2_1);
                Common.bagOption = true;
            }
        }
    }

    /**
     * Walks item slots 4-7 and starts state 7 for the first slot whose item passes
     * appendConditions and has skillId 44, recording that slot as focused and active. Each failed
     * slot sets itemAvailable to false; if none qualifies, or findSlotIndices returns null, it
     * ends in resetToIdle.
     */
    private void selectNextItem() {
        int slotIndex = 4;
        while (slotIndex <= 7) {
            int slotValue = World.skillShortcuts[slotIndex];
            if (World.findSlotIndices() != null) {
                mainView.controlIndex = (byte) World.player.bag.findBagSlotById(slotValue);
                StringBuffer buffer = new StringBuffer();
                Item item = World.player.bag.getItem((short) mainView.controlIndex);
                // only a usable item of use type 44 is picked automatically
                if ((item == null || item.appendConditions(World.player, buffer)) && item != null && item.skillId == 44) {
                    aniEngine.showMessage(Common.getString(R.string.TEXT_CONVENIENT), item.name, true);
                    mainView.currentState = MainView.findAvailableBattlePlayer(1);
                    aniEngine.setSelecting(true);
                    state = 7;
                    focusedSlot = slotIndex;
                    activeSlot = slotIndex;
                    itemAvailable = true;
                    return;
                }
                itemAvailable = false;
            }
            slotIndex++;
        }
        resetToIdle();
    }

    /**
     * Replaces any earlier toast with a new one showing MainView.battleNotice converted to HTML.
     * The text is left empty when the conversion yields the literal "null". The box is 9/10 of the
     * width, 200 units tall, at x 15 and y 396 units.
     */
    public final void showToast() {
        removeView(toastView);
        toastView = new TextView(context);
        toastView.setTextSize(0, Common.labelTextSize);
        toastView.setBackgroundResource(R.drawable.nine_toast_bg_1);
        toastView.setTextColor(Color.WHITE);
        String text = Common.toHtml(MainView.battleNotice);
        if (!text.equals("null")) {
            toastView.setText(Html.fromHtml(text));
        }
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                ViewDraw.screenWidth * 9 / 10,
                ViewDraw.screenWidth * 200 / 320,
                ViewDraw.screenWidth * 15 / 320,
                ViewDraw.screenWidth * 396 / 320);
        addView(toastView, params);
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onShow() {
    }

    /**
     * Runs one frame of the turn state machine and then always advances the engine, even for
     * states it does not handle, such as 2 and -1. The whole frame is skipped when no engine is
     * attached.
     */
    public final void update() {
        if (aniEngine == null) {
            return;
        }
        switch (state) {
            case 0:
                mainView.waitTicks--;
                if (mainView.waitTicks <= 0) {
                    state = 1;
                }
                break;
            case 1:
                activePlayer = World.player;
                // If the player cannot act, control passes to the pet check in state 3; otherwise
                // alert message 1 is sent and state 2 waits with nothing to do here.
                if (!World.player.canAct()) {
                    state = 3;
                } else {
                    MainView.alertHandler.sendEmptyMessage(1);
                    state = 2;
                }
                break;
            case 3:
                activePlayer = (Player) World.player.nextModel;
                // State 3 waits until the pet is ready, then sends alert message 3 and moves to
                // state 4, which resets to attack selection on the next frame.
                if (isPlayerReady()) {
                    MainView.alertHandler.sendEmptyMessage(3);
                    state = 4;
                }
                break;
            case 4:
                resetToIdle();
                break;
            case 5:
            case 6:
            case 7:
            case 8: {
                boolean valid;
                // While World.battleSkillActive is set, the touch is synthesized at the engine's
                // coordinates for the current target, so selection goes ahead without a real tap;
                // otherwise the last touch start point is used.
                if (World.battleSkillActive) {
                    MainView.isFinishing = true;
                    valid = mainView.handleTouch(
                            (float) aniEngine.getPosition(mainView.currentState, 0),
                            (float) aniEngine.getPosition(mainView.currentState, 1));
                    waitingForAnim = false;
                } else {
                    valid = mainView.handleTouch(MainView.touchStartX, MainView.touchStartY);
                }
                mainView.resetTouch();
                aniEngine.setSelectedIndex(mainView.currentState);
                aniEngine.setSelecting(true);
                // State 8 only marks the engine as waiting and shows the selected name; no action
                // is executed.
                if (state == 8) {
                    aniEngine.setWaiting(true);
                    aniEngine.showSelectedName();
                    break;
                }
                aniEngine.setWaiting(false);
                if (valid) {
                    int action = 0;
                    focusedSlot = -1;
                    // The state picks the action type: 5 gives 0 (attack), 6 gives 1 (skill) and 7
                    // gives 2 (item).
                    if (state == 6) {
                        action = 1;
                    } else if (state == 7) {
                        action = 2;
                    }
                    executeAction(action);
                }
                // executeAction may have changed state, for example to 0 or 3, so this check sees
                // the state after the action. If it is still 6, the skill's target slots are
                // recomputed for highlighting, and target mode is switched off when none of them
                // is occupied.
                if (state == 6) {
                    aniEngine.setTargets((byte[]) null);
                    aniEngine.setTargetMode(true);
                    Skill skill = activePlayer.getSkill(mainView.pendingAction);
                    byte position = activePlayer.position;
                    if (skill != null) {
                        byte[] targets = Battle.getSkillTargets(position, (byte) mainView.currentState, skill);
                        if (skill.hasTargets(World.players, targets)) {
                            aniEngine.setTargets(targets);
                            break;
                        }
                    }
                    aniEngine.setTargetMode(false);
                }
                break;
            }
            default:
                break;
        }
        aniEngine.update();
    }

    @Override
    public final void onChildEvent(MMO2LayOut layout, int actionType) {
        if (layout == null) return;
        switch (layout.viewType) {
            case 15:
                if (actionType == 2) {
                    Message message = MainView.messageHandler.obtainMessage(50, layout);
                    MainView.messageHandler.sendMessage(message);
                    cancelAction();
                    break;
                }
                if (actionType == 1) {
                    // The table's selected value is the bag slot stored in rowValues by
                    // showItemList; if its conditions fail, the list stays open and their text is
                    // shown.
                    mainView.controlIndex = (byte) ((TableView) layout).getSelectedValue();
                    StringBuffer buffer = new StringBuffer();
                    Item item = World.player.bag.getItem((short) mainView.controlIndex);
                    if (item != null && !item.appendConditions(World.player, buffer)) {
                        MainView.createMessage(Common.getString(R.string.TIPS), buffer.toString());
                        break;
                    }
                    // Message 50 on messageHandler is posted with the table view, closing it,
                    // before the item target selection begins.
                    Message message = MainView.messageHandler.obtainMessage(50, layout);
                    MainView.messageHandler.sendMessage(message);
                    mainView.currentState = MainView.findAvailableBattlePlayer(1);
                    aniEngine.setSelecting(true);
                    state = 7;
                }
                break;
            case 16:
                if (actionType == 2) {
                    Message message = MainView.messageHandler.obtainMessage(50, layout);
                    MainView.messageHandler.sendMessage(message);
                    cancelAction();
                    return;
                }
                if (actionType == 1) {
                    TableView tableView = (TableView) layout;
                    // The player tagged by showSkillList is read back; if the tag is missing, the
                    // event is ignored and the list stays open.
                    Player player = (Player) tableView.getTagObject();
                    if (player == null) return;
                    mainView.pendingAction = (byte) tableView.getSelectedValue();
                    Skill skill = player.getSkill(mainView.pendingAction);
                    byte result = World.checkSkillLevel(player, mainView.pendingAction);
                    if (result == 0) {
                        Message message = MainView.messageHandler.obtainMessage(50, layout);
                        MainView.messageHandler.sendMessage(message);
                        if (skill != null && skill.targetCode / 10 == 2) {
                            mainView.currentState = MainView.findAvailableBattlePlayer(1);
                        } else {
                            mainView.currentState = MainView.findActivePlayer(skill.targetCode);
                        }
                        if (skill != null && skill.targetCode == 6) {
                            byte resolved = Battle.resolveSkillSlot(player.position, (byte) mainView.currentState, skill);
                            if (resolved >= 0 && resolved < 20) {
                                mainView.currentState = resolved;
                            }
                        }
                        aniEngine.setSelecting(true);
                        state = 6;
                    }
                }
                return;
            case 102:
                break;
            default:
                return;
        }
        // Reached only from cases 15 and 102; on action 2 the child view itself is removed from
        // this layout.
        if (actionType == 2) {
            removeView(layout);
        }
    }
}
