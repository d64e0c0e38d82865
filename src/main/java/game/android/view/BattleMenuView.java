/*
 * Builds and runs the battle command bar. The constructor lays out absolutely positioned buttons,
 * quick-slot icons, action icons and a hidden chat input, most of them sharing one click listener.
 * drawOverlay paints the player and pet status strips beneath them. A per-tick state machine in
 * updateTurn, keyed on commandState, moves from a countdown to the player's turn, the pet's turn
 * and target picking, and applyCommand turns a confirmed tap into a Command. Commands collect in
 * the shared GameView.pendingMessages queue, where pendingAction and pendingExtra remember the
 * player's and pet's choices, and in immediate mode they go to the battle at once. Skill and item
 * pickers are SelectionDialog children whose confirm or cancel comes back through onChildEvent,
 * while static helpers show or toggle the chat, channel, phrase and options panels.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.battle.BattlePanel;
import caltetec.android.game.BattleEngine;
import caltetec.android.game.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Item;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Screen;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

public final class BattleMenuView extends HitTestLayout implements ChildEventListener {

  /**
   * Held statically like the chat views below, so each newly built menu replaces the instance that
   * other code reaches through the class.
   */
  public static TextView infoText;    // 信息文字
  public static TextView chatHintText;    // 聊天提示文字
  /**
   * showChatInput and reopenChatInput are static and work on these fields, so a menu must have
   * been constructed before either is called; release does not clear them.
   */
  public static ImageEditText chatInput = null;   // 聊天输入区域 
  public static ImageView chatIcon = null;    // 聊天图标 
  public static ImageView channelIcon = null;   // 频道图标 
  /**
   * Sits 26 pixels higher than infoParams, at y = screenHeight - 96 against screenHeight - 70;
   * release sets both back to null.
   */
  public static AbsoluteLayout.LayoutParams hintParams = null;
  public static AbsoluteLayout.LayoutParams infoParams = null;
  /**
   * Game view whose animationStep, selectedSlot, targetId and cursor hold the working data of the
   * turn state machine; bind replaces it and dereferences it without a null check.
   */
  GameView playerState = null;
  /**
   * Battle display controller; nearly every method here calls it unguarded, so bind must have set
   * it before any of them run.
   */
  BattlePanel battleController = null;
  /**
   * 按钮默认背景图片
   */
  private Bitmap normalBackground = null;
  /**
   * 按钮按下时图片
   */
  private Bitmap pressedBackground = null;
  /**
   * Set by applyCommand when the player is the actor and read by needsAction; clearPending and
   * cancelAction reset it.
   */
  private Command pendingAction = null;// 等待发送的玩家行动指令
  /**
   * Holds either the pet command generated by the battle or a command chosen while the pet is the
   * actor; needsAction treats a non-null value as the pet having its command.
   */
  private Command pendingExtra = null; // 等待发送的宠物行动指令
  /**
   * 战斗回合当前状态
   */
  byte commandState = -1;
  /**
   * Shared layout object, replaced before each addView in the constructor, buildSkillMenu and the
   * static menu helpers; after any call it only holds the last layout used.
   */
  AbsoluteLayout.LayoutParams layoutParams = null;
  private OutlinedText titleBar = null;
  Button backButton = null;
  private OutlinedText cancelBar = null;    // 后退
  private Button cancelButton = null;   // 取消下指令
  private Button attackButton = null;
  private Button chatButton = null;     // 聊天
  Button skillButton = null;
  AbsoluteLayout skillLayout = null;
  public ImageView[] actionIcons = null;        // 攻击、技能等动作图标
  private TextView[] actionLabels = null;        // 攻击、技能等动作按钮说明
  /**
   * Its initial false value is what the constructor passes to setChildrenVisible for the skill
   * menu.
   */
  boolean chatVisible = false;
  private ImageView slotDivider = null;   //技能使用分割线
  /**
   * Eight entries indexed by slot, 0 to 3 for skills and 4 to 7 for items; entries whose counter
   * is zero stay null, so every loop over the array checks for null.
   */
  ImageView[] slotIcons = null;   //快捷栏图标
  private Bitmap barBitmap = null;    // 角色状态信息尾栏Bitmap 
  // 局部状态信息
  private Bitmap playerBitmap = null;           // 玩家图片 
  private Bitmap petBitmap = null;        // 宠物图片 
  private Bitmap weaponBitmap = null;       // 武器图标 
  private Bitmap hpBitmap = null;         // 血量条 
  private Bitmap mpBitmap = null;         // 魔法条 
  private Bitmap statusBackground = null; // 脚色状态信息背景 
  /**
   * bind sets this to true and this class never changes it; when it is true, applyCommand submits
   * the whole queue to the battle instead of sending an acknowledgement gated by needsAction.
   */
  private boolean immediateMode = true; // 是否立即模式
  /**
   * 行动单位
   */
  UnitStats actingUnit = null;
  /**
   * 监听
   */
  private MainMenuClickListener clickListener = new MainMenuClickListener(this);
  /**
   * Kept for the static helpers, which build their panels and menus with view.context.
   */
  Context context;

  /**
   * Requires a non-null playerState and battleController, because bind runs first and resetState
   * uses both. Every child is placed at fixed pixel coordinates derived from Screen.screenWidth,
   * screenHeight, anchorX and anchorY.
   */
  public BattleMenuView(Context context, GameView playerState, BattlePanel battleController) {
    super(context, (short) 7);
    this.context = context;
    normalBackground = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.but_12_1);
    pressedBackground = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.but_12_2);
    // Binding runs before any child view exists, so the turn state is already 5 and the command
    // queue already empty when the views appear.
    bind(playerState, battleController);

    setBackgroundColor(Color.TRANSPARENT);

    barBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_bar);
    // 局部状态 
    playerBitmap = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.player_4);
    petBitmap = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.pet_1);
    weaponBitmap = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.weapondamage_3);
    hpBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.hp_3);
    mpBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.mp_3);
    statusBackground = BitmapFactory.decodeResource(MainActivity.resources,
      R.drawable.bg_playerfight_status);

    attackButton = new LabelButton(this.context);
    StateListDrawable attButDrawable = new StateListDrawable();
    attButDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
      getResources().getDrawable(R.drawable.but_9_2));
    attButDrawable.addState(View.ENABLED_STATE_SET, getResources()
      .getDrawable(R.drawable.but_9_1));
    attackButton.setBackgroundDrawable(attButDrawable);
    // IDs 1001 to 1014 tell clickListener which control was tapped; each action icon shares its ID
    // with its label, so tapping either one has the same effect.
    attackButton.setId(1001);
    attackButton.setOnClickListener(clickListener);
    // A 45-pixel square 50 pixels in from the right edge: on a 480-pixel-wide screen it starts at
    // x = 430.
    layoutParams = new AbsoluteLayout.LayoutParams(45, 45,
      Screen.screenWidth - 50, 3);
    this.addView(attackButton, layoutParams);

    cancelButton = new LabelButton(this.context);
    StateListDrawable cancelButDrawable = new StateListDrawable();
    // The cancel button switches images on the selected state rather than on the pressed state
    // used by the attack button.
    cancelButDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
        getResources().getDrawable(R.drawable.battle_icon_cancelr_2));
    cancelButDrawable.addState(View.ENABLED_STATE_SET, getResources()
      .getDrawable(R.drawable.battle_icon_cancelr_1));
    cancelButton.setBackgroundDrawable(cancelButDrawable);
    cancelButton.setId(1002);
    cancelButton.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(44, 44,
      Screen.anchorX - 21, Screen.anchorY + 66);
    this.addView(cancelButton, layoutParams);

    cancelBar = new OutlinedText(this.context, 3, 0x0, 0xffffff);
    cancelBar.textSize = 13;
    cancelBar.paint.setTextSize(cancelBar.textSize);
    cancelBar.setLabel(GameUtils.getLocalizedText(R.string.CMD_BACK));
    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
      AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.anchorX - 12,
      Screen.anchorY + 92);
    this.addView(cancelBar, layoutParams);

    backButton = new LabelButton(this.context);
    // The first image follows GameUtils.isPaused, so toggleBackOption, which swaps between the
    // same two images, starts in agreement with the flag.
    if (GameUtils.isPaused) {
      backButton.setBackgroundResource(R.drawable.choice_2_1);
    } else {
      backButton.setBackgroundResource(R.drawable.choice_2);
    }
    backButton.setId(1003);
    backButton.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(26, 26,
      Screen.anchorX - 13, Screen.anchorY + 30);
    this.addView(backButton, layoutParams);

    titleBar = new OutlinedText(this.context, 3, 0x0, 0xffffff);
    titleBar.textSize = 13;
    titleBar.paint.setTextSize(titleBar.textSize);
    titleBar.setLabel(UiText.skipAni);
    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
      AbsoluteLayout.LayoutParams.WRAP_CONTENT, Screen.anchorX - 26,
      Screen.anchorY+56);
    this.addView(titleBar, layoutParams);

    // 场景按钮栏底部
    ImageView actionMenuDivider = new ImageView(this.context);
    actionMenuDivider.setImageResource(R.drawable.bg_bar_3);
    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
      AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, Screen.screenHeight - 26);
    this.addView(actionMenuDivider, layoutParams);

    slotDivider = new ImageView(this.context);
    slotDivider.setImageResource(R.drawable.bg_bar_3);
    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
      AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, Screen.screenHeight - 70);
    // retryFlag ends up false here and is set true at the first non-empty slot. The divider is
    // therefore added once, and only when at least one slot is filled.
    if (ServerProtocol.retryFlag) {
      ServerProtocol.retryFlag = false;
    }
    slotIcons = new ImageView[8];
    // lx advances 35 for every slot, filled or empty, so slot i always sits at x = 25 + 35 * i;
    // slot 5, for example, is placed at x = 200 even when slots 0 to 4 are empty.
    int lx = 25;
    for (int i = 0; i < 8; i++) 
    {
      if (ServerProtocol.counters[i] == 0) 
      {
        lx += 35;
        continue;
      }
      if (!ServerProtocol.retryFlag) 
      {
        ServerProtocol.retryFlag = true;
        this.addView(slotDivider, layoutParams);
      }

      slotIcons[i] = new ImageView(this.context);
      // The view ID is the slot index 0 to 7, which stays clear of the 1001-and-up IDs used by the
      // other controls.
      slotIcons[i].setId(i);
      StateListDrawable imds = new StateListDrawable();
      Bitmap tmp = null;
      if (i < 4) //技能栏 
      {   
        Skill ski = ServerProtocol.player.findSkill(ServerProtocol.counters[i]);
        int id = 0;
        // When the skill is not found, id stays 0 and tmp stays null, so both the selected and
        // unselected states fall back to the generic skill icons.
        if (ski != null) {
          id = GameUtils.getDrawableId("s_" + (int) ski.iconType + "_" + (ski.iconLevel + 1));
          tmp = BitmapFactory.decodeResource(this.getResources(),
              id);
          // 加入蒙版 
          tmp = Screen.applyMask(tmp, BitmapFactory.decodeResource(
              getResources(), R.drawable.mask28));
        }
        // 技能栏(点选) 
        if (id > 0)
          imds.addState(View.ENABLED_SELECTED_STATE_SET,
              this.getResources().getDrawable(id));
        else
          imds.addState(View.ENABLED_SELECTED_STATE_SET,
              this.getResources().getDrawable(R.drawable.battle_icon_12_2));
        // 技能栏(没被点选) 
        if (tmp != null) {
          BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
            tmp);
          imds.addState(View.ENABLED_STATE_SET, bitmapDrawable);
        } else
          imds.addState(View.ENABLED_STATE_SET, this.getResources()
            .getDrawable(R.drawable.battle_icon_12_1));
      } else { //道具栏 
        // Slots 4 to 7 hold item identifiers looked up in the player's inventory, with the same
        // masked or raw icon and the same fallback to the generic item icons.
        Item item = ServerProtocol.player.inventory.findItem(ServerProtocol.counters[i]);
        int id = 0;
        if (item != null) {
          id = GameUtils.getItemIconId(item.iconGroup, item.grade);
          tmp = BitmapFactory.decodeResource(this.getResources(),
            id);
          // 加入蒙版 
          tmp = Screen.applyMask(tmp, BitmapFactory.decodeResource(
            getResources(), R.drawable.mask32));
        }
        if (id > 0)
          imds.addState(View.ENABLED_SELECTED_STATE_SET,
              this.getResources().getDrawable(id));
        else
          imds.addState(View.ENABLED_SELECTED_STATE_SET,
              this.getResources().getDrawable(R.drawable.battle_icon_13_2));
        // 道具栏(没被点选) 
        if (tmp != null) {
          BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
            tmp);
          imds.addState(View.ENABLED_STATE_SET, bitmapDrawable);
        } else
          imds.addState(View.ENABLED_STATE_SET, this.getResources()
            .getDrawable(R.drawable.battle_icon_13_1));
      }

      slotIcons[i].setBackgroundDrawable(imds);
      // Every slot starts unselected; setPhaseVisible clears the selection again each time the bar
      // is shown.
      slotIcons[i].setSelected(false);
      slotIcons[i].setOnClickListener(clickListener);
      // Slot icons form a row at screenHeight - 76, six pixels above the top edge of the divider
      // at screenHeight - 70.
      layoutParams = new AbsoluteLayout.LayoutParams(28, 28, lx, Screen.screenHeight-76);
      this.addView(slotIcons[i], layoutParams);
      lx += 35;
    }

    // Six icons but five labels. Indices 0 to 4 are attack, skill, item, defend and escape, in a
    // row 38 pixels apart starting at x = 121. Index 5 is an unlabelled 40-pixel button placed
    // next to the attack button at the top right.
    actionIcons = new ImageView[6];
    actionLabels = new TextView[5];

    // 各图标及说明
    actionIcons[0] = new ImageView(this.context);
    StateListDrawable imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.battle_icon_11_2));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.battle_icon_11_1));
    actionIcons[0].setBackgroundDrawable(imds);
    // Attack starts selected; selectAttack and resetSelection use selectOnly to move the selection
    // back to index 0.
    actionIcons[0].setSelected(true);
    actionIcons[0].setId(1005);
    actionIcons[0].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 28, 121,
      Screen.screenHeight - 40);
    this.addView(actionIcons[0], layoutParams);
    actionLabels[0] = new TextView(this.context);
    actionLabels[0].setTextColor(Color.WHITE);
    actionLabels[0].setText(GameUtils.getLocalizedText(R.string.ATTACK));
    actionLabels[0].setId(1005);
    actionLabels[0].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 121,
      Screen.screenHeight - 20);
    this.addView(actionLabels[0], layoutParams);

    actionIcons[1] = new ImageView(this.context);
    imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.battle_icon_12_2));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.battle_icon_12_1));
    actionIcons[1].setBackgroundDrawable(imds);
    actionIcons[1].setId(1006);
    actionIcons[1].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 28, 159,
      Screen.screenHeight - 40);
    this.addView(actionIcons[1], layoutParams);
    actionLabels[1] = new TextView(this.context);
    actionLabels[1].setTextColor(Color.WHITE);
    actionLabels[1].setText(GameUtils.getLocalizedText(R.string.SKILL));
    actionLabels[1].setId(1006);
    actionLabels[1].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 159,
      Screen.screenHeight - 20);
    this.addView(actionLabels[1], layoutParams);

    actionIcons[2] = new ImageView(this.context);
    imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.battle_icon_13_2));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.battle_icon_13_1));
    actionIcons[2].setBackgroundDrawable(imds);
    actionIcons[2].setId(1007);
    actionIcons[2].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 28, 197,
      Screen.screenHeight - 40);
    this.addView(actionIcons[2], layoutParams);
    actionLabels[2] = new TextView(this.context);
    actionLabels[2].setTextColor(Color.WHITE);
    actionLabels[2].setText(GameUtils.getLocalizedText(R.string.ITEM));
    actionLabels[2].setId(1007);
    actionLabels[2].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 197,
      Screen.screenHeight - 20);
    this.addView(actionLabels[2], layoutParams);

    actionIcons[3] = new ImageView(this.context);
    imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.battle_icon_14_2));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.battle_icon_14_1));
    actionIcons[3].setBackgroundDrawable(imds);
    actionIcons[3].setId(1008);
    actionIcons[3].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 28, 235,
      Screen.screenHeight - 40);
    this.addView(actionIcons[3], layoutParams);
    actionLabels[3] = new TextView(this.context);
    actionLabels[3].setTextColor(Color.WHITE);
    actionLabels[3].setText(GameUtils.getLocalizedText(R.string.DEFEND));
    actionLabels[3].setId(1008);
    actionLabels[3].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 235,
      Screen.screenHeight - 20);
    this.addView(actionLabels[3], layoutParams);

    actionIcons[4] = new ImageView(this.context);
    imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.battle_icon_15_2));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.battle_icon_15_1));
    actionIcons[4].setBackgroundDrawable(imds);
    actionIcons[4].setId(1009);
    actionIcons[4].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 28, 273,
      Screen.screenHeight - 40);
    this.addView(actionIcons[4], layoutParams);
    actionLabels[4] = new TextView(this.context);
    actionLabels[4].setTextColor(Color.WHITE);
    actionLabels[4].setText(GameUtils.getLocalizedText(R.string.ESCAPE));
    actionLabels[4].setId(1009);
    actionLabels[4].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 273,
      Screen.screenHeight - 20);
    this.addView(actionLabels[4], layoutParams);

    actionIcons[5] = new ImageView(this.context);
    imds = new StateListDrawable();
    imds.addState(View.ENABLED_SELECTED_STATE_SET,
      this.getResources().getDrawable(R.drawable.mainlayout_button_bg));
    imds.addState(View.ENABLED_STATE_SET, this.getResources()
      .getDrawable(R.drawable.mainlayout_button_bg));
    actionIcons[5].setBackgroundDrawable(imds);
    actionIcons[5].setId(1010);
    actionIcons[5].setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(40, 40,
      Screen.screenWidth - 80, 3);

    this.addView(actionIcons[5], layoutParams);

    // Input is capped at 40 characters by the length filter. The hint names the current channel,
    // and when GameView.screenCode is 109 it appends chatTarget2 instead of the localized chat
    // word.
    InputFilter[] filters = { new InputFilter.LengthFilter(40) };
    chatInput = new ImageEditText(this.context);
    chatInput.setSingleLine();
    chatInput.setBackgroundResource(R.drawable.chat_bar_1);
    chatInput.setPadding(48, 5, 42, 5); //  设置填充区域间隔
    chatInput.setFilters(filters);  //  设置长度限制
    chatInput.setTextSize(15); // 设置字体大小  
    if (GameView.screenCode == 109) {
      chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + ">" +
        GameView.chatTarget2);
    } else {
      chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) +
        GameUtils.getLocalizedText(R.string.CHAT) + ">");
    }
    // ChatKeyListener gets this field's key events, and the keyboard's action key is set to Send.
    chatInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
    chatInput.setOnKeyListener(new ChatKeyListener(this));
    layoutParams = new AbsoluteLayout.LayoutParams(
       320,  41, 0, 44);   //  设置长宽及位置
    this.addView(chatInput, layoutParams);
    // The chat input, chatIcon and channelIcon all start invisible; showChatInput makes them
    // visible.
    chatInput.setVisibility(View.INVISIBLE);    //设置控件是否可见

    chatIcon = new ImageView(this.context);
    chatIcon.setImageResource(R.drawable.icon_sys_07_1);
    chatIcon.setId(1011);
    chatIcon.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(22, 22, 278, 54);
    this.addView(chatIcon, layoutParams);
    chatIcon.setVisibility(View.INVISIBLE);

    channelIcon = new ImageView(this.context);
    // The icon is chosen from GameView.screenCode, and showChatInput sets it again from the
    // current code when the input opens.
    ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
    channelIcon.setId(1012);
    channelIcon.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(29, 35, 6, 49);
    this.addView(channelIcon, layoutParams);
    channelIcon.setVisibility(View.INVISIBLE);

    // 聊天按钮 
    chatButton = new LabelButton(this.context);
    StateListDrawable chatButDrawable = new StateListDrawable();
    chatButDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
        getResources().getDrawable(R.drawable.battle_icon_17_2));
    chatButDrawable.addState(View.ENABLED_STATE_SET, getResources()
        .getDrawable(R.drawable.battle_icon_17_1));
    chatButton.setBackgroundDrawable(chatButDrawable);
    chatButton.setId(1004);
    chatButton.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(40, 46, 7,
        Screen.screenHeight - 49);
    this.addView(chatButton, layoutParams);

    TextView chatLabel = new TextView(this.context);
    chatLabel.setTextColor(Color.WHITE);
    chatLabel.setText(GameUtils.getLocalizedText(R.string.CHAT));
    chatLabel.setId(1013);
    chatLabel.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(28, 20, 17,
        Screen.screenHeight - 20);
    this.addView(chatLabel, layoutParams);
    
    skillButton = new LabelButton(this.context);
    StateListDrawable skillButtonDrawable = new StateListDrawable();
    skillButtonDrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
            .getDrawable(R.drawable.chat_2_2));
    skillButtonDrawable.addState(View.ENABLED_STATE_SET, getResources()
        .getDrawable(R.drawable.chat_2_1));
    skillButton.setBackgroundDrawable(skillButtonDrawable);
    skillButton.setId(1014);
    skillButton.setOnClickListener(clickListener);
    layoutParams = new AbsoluteLayout.LayoutParams(66, 33, 47,
        Screen.screenHeight - 42);
    this.addView(skillButton, layoutParams);

    // The label is drawn over the skill button, 11 pixels narrower (55 against 66), and has no
    // listener of its own.
    TextView skillLabel = new TextView(this.context);
    skillLabel.setGravity(Gravity.CENTER);
    skillLabel.setTextColor(Color.BLACK);
    skillLabel.setTextSize(12);
    skillLabel.setText(UiText.battleDefaultWord);
    layoutParams = new AbsoluteLayout.LayoutParams(55, 33, 47,
        Screen.screenHeight - 42);
    this.addView(skillLabel, layoutParams);
    
    skillLayout = new AbsoluteLayout(this.context);
    buildSkillMenu(skillLayout, this.context);
    // The skill menu opens upward from the skill button: its top edge is 236 pixels above the
    // button's top at screenHeight - 42.
    layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 47, Screen.screenHeight - 42
            - 236);
    GameUtils.setChildrenVisible(chatVisible, skillLayout);
    this.addView(skillLayout, layoutParams);
    
    // Starts with empty HTML text rendered through MessageTicker's image getter and is placed with
    // infoParams, just above the bottom bar.
    chatHintText = new TextView(this.context);
    chatHintText.setTextSize(14);
    chatHintText.setTextColor(Color.WHITE);
    chatHintText.setBackgroundColor(Color.argb(0, 0, 0, 0));
    chatHintText.setGravity(Gravity.CENTER);
    chatHintText.setText(Html.fromHtml("", MessageTicker.imageGetter, null));
    infoParams = new AbsoluteLayout.LayoutParams(290,
        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 15, Screen.screenHeight - 80
            + 10);
    this.addView(chatHintText, infoParams);
    hintParams = new AbsoluteLayout.LayoutParams(290,
        AbsoluteLayout.LayoutParams.WRAP_CONTENT, 15, Screen.screenHeight - 80 - 16);

    infoText = new TextView(context);
    infoText.setTextSize(13);
    infoText.setTextColor(Color.WHITE);
    infoText.setBackgroundColor(Color.argb(0, 0, 0, 0));
    infoText.setText(Html.fromHtml("", MessageTicker.imageGetter, null));
    layoutParams = new AbsoluteLayout.LayoutParams(290,
      AbsoluteLayout.LayoutParams.WRAP_CONTENT, 15, 83);
    this.addView(infoText, layoutParams);
  }

  /**
   * Draws one status strip at horizontal offset dx. First the portrait; then, for a pet, the pet
   * picture, or for the player an optional status icon and the weapon bitmap when bit 2 of
   * ServerProtocol.mode is set; then two bars, and the unit's id on the status background. Nothing
   * is drawn if playerBitmap failed to decode, and status must be non-null.
   */
  private void drawStatus(Canvas canvas, UnitStats status, boolean subStatus, int dx, Paint paint) {
    if (playerBitmap != null) {
      canvas.drawBitmap(playerBitmap, dx, 3, null);
      int offset = 7;

      if (subStatus) {
        canvas.drawBitmap(petBitmap, dx + 11, 10, null);
        Screen.drawText(canvas, 9486047, 1449790, "", dx + 8, 47, paint, 2);
      } else {
        // A unit whose state is 1 gets its status icon two pixels further right, at x = 9 instead
        // of 7.
        if (status.state == 1) {
          offset += 2;
        }

        if (Screen.statusIcon != null)
          Screen.drawImage(canvas, Screen.statusIcon, offset, 10, 1);

        if ((ServerProtocol.mode & 2) != 0) {
          canvas.drawBitmap(weaponBitmap, 9, 30, null);
        }
      }

      // The hp bar uses attributes 0 and 2 and the mp bar uses 1 and 3. Attribute 0 is the same
      // value the turn logic tests for being above zero to decide whether a unit can act.
      Screen.drawBar(canvas, hpBitmap, status.getAttribute((byte)0), status.getAttribute((byte)2), dx + 59,
          9, 0);
      Screen.drawBar(canvas, mpBitmap, status.getAttribute((byte)1), status.getAttribute((byte)3), dx + 57,
          21, 0);

      canvas.drawBitmap(statusBackground, dx + 47, 32, null);
      Screen.drawNumber(canvas, status.id, dx + 47, 32);
    }
  }

  /**
   * Builds one background piece and one 36-pixel button per default word: a 44-pixel top piece,
   * 36-pixel middle pieces and a 58-pixel bottom piece, with the buttons starting at y = 8. With
   * three words the backgrounds sit at 0, 44 and 80 and the buttons at 8, 44 and 80. Each button's
   * ID is its word index, read by ToggleClickListener4. A single word gets only the top piece.
   */
  private void buildSkillMenu(AbsoluteLayout layout, Context context) {
    for (int i = 0, h = 0, y = 8; i < UiText.defaultWords.length; i++) {
      // 背景图 
      ImageView view = new ImageView(context);
      int height;
      if (i == 0) {
        view.setBackgroundResource(R.drawable.window_4_1);
        height = 44;
      } else if (i == UiText.defaultWords.length - 1) {
        view.setBackgroundResource(R.drawable.window_4_3_1);
        height = 58;
      } else {
        view.setBackgroundResource(R.drawable.window_4_2);
        height = 36;
      }
      layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, h);
      layout.addView(view, layoutParams);
      h += height;

      // 文字按钮 
      LabelButton btn = new LabelButton(context);
      StateListDrawable btnUpDrawable = new StateListDrawable();
      btnUpDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
          R.drawable.list_3_2));
      btnUpDrawable.addState(View.ENABLED_STATE_SET, getResources()
          .getDrawable(R.drawable.list_3_1));
      btn.setBackgroundDrawable(btnUpDrawable);
      btn.setOnClickListener(new ToggleClickListener4(this));
      btn.setTextColor(Color.BLACK);
      btn.setText(UiText.defaultWords[i]);
      btn.setId(i);
      layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, y);
      layout.addView(btn, layoutParams);
      y += 36;
    }
  }

  /**
   * Plays click sound 1 and adds a new OptionsPanel, filled from GameView.optionsData, on top of
   * this view.
   */
  static void showOptionsPanel(BattleMenuView view) {
    GameUtils.playSound(1);
    OptionsPanel panel = new OptionsPanel(view.context);
    panel.setData(GameView.optionsData);
    view.addView(panel);
  }

  /**
   * Flips GameUtils.isPaused and swaps the back button between its two images so the image always
   * matches the flag; does nothing once backButton is null.
   */
  static void toggleBackOption(BattleMenuView view) {
    GameUtils.playSound(1);
    if (view.backButton != null) {
      if (GameUtils.isPaused) {
        view.backButton.setBackgroundResource(R.drawable.choice_2);
        GameUtils.isPaused = false;
      } else {
        view.backButton.setBackgroundResource(R.drawable.choice_2_1);
        GameUtils.isPaused = true;
      }
    }
  }

  /**
   * Plays the click sound, selects only the attack icon and returns to state 5 through resetState.
   */
  static void selectAttack(BattleMenuView view) {
    GameUtils.playSound(1);
    GameUtils.selectOnly(0, view.actionIcons);
    view.resetState();
  }

  // 显示或隐藏常用语菜单
  static void togglePhraseMenu(BattleMenuView view) {
    // The phrase menu is built once and cached in GameView.phraseMenu, then attached to or
    // detached from MainActivity.rootLayout on each call, so repeated calls alternate between
    // showing and hiding it.
    GameUtils.prepareMenu();
    if (GameView.phraseMenu == null) {
      GameView.phraseMenu = new AbsoluteLayout(view.context);
      // The pieces stack in the reverse order of the skill menu: a 58-pixel top, 36-pixel middles
      // and a 44-pixel bottom, with buttons from y = 22 in steps of 36. With four phrases the
      // backgrounds sit at 0, 58, 94 and 130 and the buttons at 22, 58, 94 and 130.
      for (int i = 0, h = 0, y = 22; i < GameUtils.chatPhrases.length; i++) {
        ImageView background = new ImageView(view.context);
        int height;
        if (i == 0) {
          background.setBackgroundResource(R.drawable.window_4_3);
          height = 58;
        } else if (i == GameUtils.chatPhrases.length - 1) {
          background.setBackgroundResource(R.drawable.window_4_1_1);
          height = 44;
        } else {
          background.setBackgroundResource(R.drawable.window_4_2);
          height = 36;
        }
        view.layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, h);
        GameView.phraseMenu.addView(background, view.layoutParams);
        h += height;

        LabelButton btn = new LabelButton(view.context);
        StateListDrawable btnDrawable = new StateListDrawable();
        btnDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
            view.getResources().getDrawable(R.drawable.list_3_2));
        btnDrawable.addState(View.ENABLED_STATE_SET,
            view.getResources().getDrawable(R.drawable.list_3_1));
        btn.setBackgroundDrawable(btnDrawable);
        btn.setOnClickListener(new PhraseClickListener(view));
        btn.setTextColor(Color.BLACK);
        btn.setText(GameUtils.chatPhrases[i]);
        btn.setId(i);
        view.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, y);
        GameView.phraseMenu.addView(btn, view.layoutParams);
        y += 36;
      }
    }
    if (GameView.phraseMenu != null) {
      // Detaching assumes the parent is rootLayout, which is the only layout this method attaches
      // the menu to.
      if (GameView.phraseMenu.getParent() != null) {
        MainActivity.rootLayout.removeView(GameView.phraseMenu);
      } else {
        view.layoutParams = new AbsoluteLayout.LayoutParams(
            AbsoluteLayout.LayoutParams.WRAP_CONTENT,
            AbsoluteLayout.LayoutParams.WRAP_CONTENT, 75, 76);
        MainActivity.rootLayout.addView(GameView.phraseMenu, view.layoutParams);
      }
    }
  }

  // 显示频道选择菜单
  static void showChannelMenu(BattleMenuView view) {
    // Built once and cached. Unlike the phrase menu, each call detaches it if it is attached and
    // then adds it again, so it always ends up shown at (2, 76).
    if (GameView.channelMenu == null) {
      GameView.channelMenu = new AbsoluteLayout(view.context);
      ChatPanel.menuTop = new ImageView(view.context);
      ChatPanel.menuTop.setImageResource(R.drawable.window_chat_1);
      ChatPanel.menuParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
      GameView.channelMenu.addView(ChatPanel.menuTop, ChatPanel.menuParams);
      ChatPanel.menuMiddle = new ImageView(view.context);
      ChatPanel.menuMiddle.setBackgroundResource(R.drawable.window_chat_2);
      ChatPanel.menuParams = new AbsoluteLayout.LayoutParams(41, 164, 0, 13);
      GameView.channelMenu.addView(ChatPanel.menuMiddle, ChatPanel.menuParams);
      // Four channel icons 41 pixels apart, at y = 13, 54, 95 and 136, inside the 164-pixel middle
      // piece that spans y 13 to 177; each icon's ID is its index.
      for (int i = 0; i < 4; i++) {
        ImageView icon = new ImageView(view.context);
        icon.setImageResource(ChatPanel.channelIcons[i]);
        icon.setId(i);
        icon.setOnClickListener(new ChannelClickListener(view));
        ChatPanel.menuParams = new AbsoluteLayout.LayoutParams(29, 35, 6, i * 41 + 13);
        GameView.channelMenu.addView(icon, ChatPanel.menuParams);
      }
      ChatPanel.menuBottom = new ImageView(view.context);
      ChatPanel.menuBottom.setImageResource(R.drawable.window_chat_3);
      ChatPanel.menuParams = new AbsoluteLayout.LayoutParams(41, 2, 0, 177);
      GameView.channelMenu.addView(ChatPanel.menuBottom, ChatPanel.menuParams);
    }
    if (GameView.channelMenu != null && GameView.channelMenu.getParent() != null) {
      MainActivity.rootLayout.removeView(GameView.channelMenu);
    }
    view.layoutParams = new AbsoluteLayout.LayoutParams(41, 199, 2, 76);
    MainActivity.rootLayout.addView(GameView.channelMenu, view.layoutParams);
  }

  /**
   * Works on the static chat fields of the last constructed menu. Shows the input and both icons,
   * refreshes the channel icon, moves focus to the input and rebuilds the hint from the current
   * screenCode.
   */
  static void showChatInput() {
    GameUtils.prepareChat();
    chatInput.setVisibility(View.VISIBLE);
    chatIcon.setVisibility(View.VISIBLE);
    ChatPanel.setChannelIcon(GameView.screenCode, channelIcon);
    channelIcon.setVisibility(View.VISIBLE);
    chatInput.requestFocus();
    if (GameView.screenCode == 109) {
      chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + ">"
          + GameView.chatTarget2);
    } else {
      chatInput.setHint("<" + ChatPanel.getChannelName(GameView.screenCode) + "\u804a\u5929>");
    }
  }

  /**
   * Like showChatInput, but leaves channelIcon's image and visibility and the hint text as they
   * were.
   */
  static void reopenChatInput() {
    GameUtils.prepareChat();
    chatInput.setVisibility(View.VISIBLE);
    chatIcon.setVisibility(View.VISIBLE);
    chatInput.requestFocus();
  }

  /**
   * True only when the player has a next unit, the controller reports the pet ready, and that
   * unit's attribute 0 is above zero without state 1. applyCommand, needsAction and updateTurn use
   * it to decide whether the pet gets a command of its own.
   */
  private boolean hasTarget() {
    UnitStats pet = (UnitStats) ServerProtocol.player.next;
    if (pet == null)
      return false;
    if (this.battleController.isPetReady() == false)
      return false;
    if (pet.getAttribute((byte)0) > 0 && !pet.hasState(1))
      return true;
    return false;
  }

  /**
   * Returns to state 5, the attack-selection state: player side highlighted, no targets marked,
   * and animationStep taken from GameView.findFreeIndex(2). bind, selectAttack, resetSelection and
   * state 4 of updateTurn all end here.
   */
  private void resetState() {
    this.battleController.setPlayerSide(true);
    this.battleController.setTargets(null);
    this.playerState.animationStep = GameView.findFreeIndex(2);
    this.commandState = 5; // 待机等待
  }

  /**
   * Drops references to child views and layout objects but keeps the bitmaps and the static chat
   * views. Afterwards setButtonsClickable and setPhaseVisible must not be called, since they read
   * the nulled arrays and buttons without checks.
   */
  @Override
  public final void release() {
    this.layoutParams = null;
    // 取消指令 
    this.cancelButton = null;
    this.chatButton = null;
    this.skillButton = null;
    this.skillLayout = null;

    // 各图标及说明
    this.actionIcons = null;
    this.actionLabels = null;

    BattleMenuView.hintParams = null;
    BattleMenuView.infoParams = null;
  }

  /**
   * When barBitmap decoded, draws the player strip at x 0 and, if the player has a next unit, the
   * pet strip just after it at playerBitmap's width. Then draws the top-right badge: while hideHp
   * is on, the pressed image plus the controller's own status, and otherwise the normal image.
   */
  @Override
  public final void drawOverlay(Canvas canvas, int dx, int i, Paint paint) {
    UnitStats earthling = ServerProtocol.player;
    if (earthling != null) {
      if (barBitmap != null) {
        canvas.drawBitmap(barBitmap, 0, 0, null); // 画背景图 
        
        drawStatus(canvas, earthling, false, 0, paint);  // 画上自己的状态栏
        
        earthling = (UnitStats) earthling.next;
        if (earthling != null) // 画上自己的宠物的状态栏
          drawStatus(canvas, earthling, true, playerBitmap.getWidth(), paint);
      }
    }
    if (battleController.hideHp) {
      if (pressedBackground != null) {
        canvas.drawBitmap(pressedBackground, Screen.screenWidth - 90, 3, null);
        battleController.drawStatus(canvas, paint);
      }
    } else if (normalBackground != null)
      canvas.drawBitmap(normalBackground, Screen.screenWidth - 90, 3, null);
    return;
  }

  /**
   * Attaches the menu to a game view and controller and rewinds the turn: immediate mode on,
   * animationStep from findFreeIndex(0), queue emptied, timer on with positions registered, acting
   * unit back to the player, and state 5 through resetState. playerState must be non-null, and
   * although the controller is null-checked here, resetState uses it without a check.
   */
  public final void bind(GameView playerState, BattlePanel battleController) {
    this.playerState = playerState;
    this.battleController = battleController;
    this.immediateMode = true;
    this.playerState.animationStep = GameView.findFreeIndex(0);
    GameView.pendingMessages.removeAllElements();
    if (this.battleController != null) {
      this.battleController.setTimerEnabled(true);
      this.battleController.setTargets(null);
      this.battleController.registerPositions();
    }
    this.actingUnit = ServerProtocol.player;
    this.resetState();
  }

  /**
   * Opens the skill picker for hero with one row per index from findSlotIndices. A row is enabled
   * only when getSkillStatus returns 0; other rows are disabled and, for status -2 or -3, get a
   * reason appended. The dialog is shown by posting message 50 to dialogHandler, and the choice
   * comes back through onChildEvent case 16.
   */
  public final void useSkill(UnitStats hero) {
    int i;
    Skill skill;// 使用中的技能对象
    SelectionDialog dialog;
    Message msg1;
    byte status; // 技能状态
    boolean[] valArray; // 选择锁定用数组
    String[] arSkills;  // 技能的名字
    int[] indexes = ServerProtocol.findSlotIndices(hero);

    // A null index array means there is no usable skill, which is reported in a tips dialog
    // instead of a picker.
    if (indexes == null) {
      GameView.showItemDialog(
          GameUtils.getLocalizedText(R.string.TIPS),
          (GameUtils.getLocalizedText(R.string.NO_SKILL_USE)));
    } else {
      arSkills = new String[indexes.length];
      valArray = new boolean[indexes.length];
      for (i = 0; i < indexes.length; i++) {
        skill = hero.getSkill((byte) indexes[i]);
        
        status = ServerProtocol.getSkillStatus(hero, (byte) indexes[i]);
        if (status == 0) {
          arSkills[i] = skill.name;
          valArray[i] = true;
        } else {
          arSkills[i] = skill.name;
          // Status -2 appends a weapon note. If the item at inventory position 3 matches the
          // skill's weapon, the left-hand text is used; otherwise the not-matching text. Any other
          // non-zero status except -3 adds nothing.
          if (status == -2) {
            Item leftHand = null;
            if (hero.inventory != null)
              leftHand = hero.inventory
                  .getItemAt((short) 3);
            if (leftHand != null && skill.matchesWeapon((int) leftHand.kind))
              arSkills[i] += "("
                  + GameUtils
                      .getLocalizedText(R.string.LEFT_HAND_WEAPON)
                  + GameUtils
                      .getLocalizedText(R.string.HAS_MANGLE)
                  + ")";
            else
              arSkills[i] += "("
                  + GameUtils
                      .getLocalizedText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
                  + ")";
          } else if (status == -3)
            arSkills[i] += "("
                + GameUtils
                    .getLocalizedText(R.string.ERROR_SKILL_NOT_ENOUGH)
                + ")";
          valArray[i] = false;
        }
      }
      // Row names and enabled flags are parallel arrays. itemIndexes receives the slot indices and
      // setUnit the hero; onChildEvent later reads the hero with getUnit and the slot with
      // getSelectedValue.
      dialog = SelectionDialog.createDialog(this.context,
          (short) 16, arSkills, true,
          UiText.battleSkillList, valArray);
      if (dialog != null) {
        dialog.setListener(this);
        msg1 = GameView.dialogHandler.obtainMessage(
            50, dialog);
        GameView.dialogHandler.sendMessage(msg1);
        dialog.itemIndexes = (indexes);
        dialog.setUnit(hero);
      }
    }
  }

  /**
   * Quick-slot path for a skill, which skips the dialog and goes straight to target picking.
   * shortValue is turned into a slot by hero.getSkillSlot, but the skill itself is read from
   * ServerProtocol.player.
   */
  public final void useSkillAt(UnitStats hero, int shortValue) {
    byte status; // 技能状态
    String errMsg;  // error message
    int[] indexes = ServerProtocol.findSlotIndices(hero);
    
    if (indexes == null) {
      GameView.showItemDialog(GameUtils.getLocalizedText(R.string.TIPS),
        GameUtils.getLocalizedText(R.string.NO_SKILL_USE));  // 没有技能说明 
      return;
    }
    
    byte slot = hero.getSkillSlot(shortValue);
    Skill skill = ServerProtocol.player.getSkill(slot);
    if (skill == null) {
      GameView.showItemDialog(GameUtils.getLocalizedText(R.string.TIPS),
        GameUtils.getLocalizedText(R.string.NO_SKILL_USE));
      return;
    }
    
    // 选取技能后显示
    status = ServerProtocol.getSkillStatus(hero, slot);
    if (status != 0)    // 条件通告 
    {
      errMsg = skill.name;
      if (status == -2)
      {
        Item leftHand = null;
        if (ServerProtocol.player.inventory != null)
          leftHand = ServerProtocol.player.inventory.getItemAt((short) 3);

        if (leftHand != null && skill.matchesWeapon((int) leftHand.kind)) { // 左手武器 
          errMsg += "("
              + GameUtils.getLocalizedText(R.string.LEFT_HAND_WEAPON)
              + GameUtils.getLocalizedText(R.string.HAS_MANGLE)
              + ")";
        } else {
          errMsg += "("
              + GameUtils.getLocalizedText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)
              + ")";
        }
      } else if (status == -3) {
        errMsg += "("
            + GameUtils
                .getLocalizedText(R.string.ERROR_SKILL_NOT_ENOUGH) +
            ")";
      }
      GameView.showItemDialog(
          GameUtils.getLocalizedText(R.string.TIPS),
          (errMsg));
    } else {
      BattleMenuView uiPanel = this;
      uiPanel.battleController.showMessage(GameUtils
          .getLocalizedText(R.string.TEXT_CONVENIENT)/*“便捷”*/,
          skill.name, true);
      // On success the skill is announced, selectedSlot is stored, and the first target cell is
      // chosen: findFreeIndex(1) when the skill type divided by ten is 2 (types 20 to 29),
      // otherwise findFreeIndex(2).
      if (ServerProtocol.player != null) {
        uiPanel.playerState.selectedSlot = slot;
        if (skill != null && (skill.type / 10) == 2)
          uiPanel.playerState.animationStep = GameView
              .findFreeIndex(1);
        else
          uiPanel.playerState.animationStep = GameView
              .findFreeIndex(2);
        // Type 6 re-aims through BattleEngine.resolveMove, and the result is kept only if it lies
        // in 0 to 19; a result of -1, for example, leaves the findFreeIndex cell in place.
        if (skill != null
            && skill.type == 6)
        {
          byte actorId = ServerProtocol.player.id; // 行动者编号
          byte slotIndex = (byte) uiPanel.playerState.animationStep; // 目标格子编号
          slotIndex = skill == null ? -1 : BattleEngine.resolveMove(actorId, slotIndex,
              skill.type);
          if (slotIndex >= 0 && slotIndex < 20)
            uiPanel.playerState.animationStep = slotIndex; // 重新计算目标格子
        }
        // State 6 makes updateTurn mark the skill's targets and turn the next tap into a skill
        // command.
        uiPanel.battleController.setInBattle(true);
        uiPanel.commandState = 6; // 执行技能
      }
    }
  }

  /**
   * Handles confirm (event 1) and cancel (event 2) from child dialogs, chosen by viewType: 15 is
   * the item picker, 16 the skill picker, 102 is only removed on cancel, and every other type is
   * ignored. A finished dialog is handed to dialogHandler2 as message 50.
   */
  @Override
  public final void onChildEvent(HitTestLayout child, int event) {
    StringBuffer msg;
    SelectionDialog dialog;
    Skill skill;
    UnitStats hero;
    Message msg1;
    if (child != null) {
      switch (child.viewType) {
      case 15:   // 道具选择
        // Cancel hands the dialog to dialogHandler2, restores the menu with cancelAction, then
        // breaks, so the removeView at the end also runs for the item dialog.
        if (event == 2) {
          msg1 = GameView.dialogHandler2.obtainMessage(50, child);
          GameView.dialogHandler2.sendMessage(msg1);
          this.cancelAction();
          break;
        }
        if (event == 1) {  // 使用道具事件
          // The selected value becomes targetId. An item that fails Item.checkRequirements shows
          // the collected conditions and nothing is posted, while an item that is not found skips
          // the check and goes on.
          this.playerState.targetId = (byte) ((SelectionDialog) child).getSelectedValue();
          msg = new StringBuffer();// 存储条件数据
          Item item = ServerProtocol.player.inventory.findItem((short) this.playerState.targetId);
          if (item != null) {
            hero = ServerProtocol.player;
            msg.append(GameUtils.getLocalizedText(R.string.CONDITION));//使用条件
            msg.append("\n");
            boolean rejected;
            if (hero == null)
              rejected = true;
            else
              rejected = !Item.checkRequirements(hero, item, msg, false);
            if (rejected) {
              GameView.showItemDialog(
                  GameUtils.getLocalizedText(R.string.TIPS), msg
                      .toString());
              break;
            }
          }
          msg1 = GameView.dialogHandler2.obtainMessage(
              50, child);
          GameView.dialogHandler2.sendMessage(msg1);

          // State 7, with findFreeIndex(1) as the first cell, makes the next tap in updateTurn
          // send an item command.
          this.playerState.animationStep = GameView.findFreeIndex(1);
          this.battleController.setInBattle(true);
          this.commandState = 7; // 执行道具使用
        }
        break;
      case 16: // 选定技能
        // Unlike the item dialog, cancel returns at once, so this child never reaches the
        // removeView below.
        if (event == 2) {
          msg1 = GameView.dialogHandler2.obtainMessage(50,
              child);
          GameView.dialogHandler2.sendMessage(msg1);
          this.cancelAction();
          return;
        }
        if (event == 1) {// 使用技能事件
          dialog = (SelectionDialog) child;
          hero = (UnitStats) dialog.getUnit();
          if (hero != null) {
            // The selected value is stored as selectedSlot. Only a skill with status 0 posts the
            // dialog and moves to state 6; otherwise the method returns with nothing posted and no
            // message shown.
            this.playerState.selectedSlot = (byte)(dialog.getSelectedValue());

            skill = hero.getSkill(this.playerState.selectedSlot);
            if (ServerProtocol.getSkillStatus(hero,
                this.playerState.selectedSlot) == 0) {
              msg1 = GameView.dialogHandler2.obtainMessage(50,
                  child);
              GameView.dialogHandler2.sendMessage(msg1);

              if (skill != null && (skill.type / 10) == 2)
                this.playerState.animationStep = GameView.findFreeIndex(1);
              else
                this.playerState.animationStep = GameView.findFreeIndex(2);
              if (skill != null && skill.type == 6) {
                byte actorId = hero.id; // 行动者编号
                byte slotIndex = (byte) this.playerState.animationStep; // 目标格子编号
                
                slotIndex = skill == null ? -1 : BattleEngine.resolveMove(actorId, slotIndex,
                    skill.type);
                if (slotIndex >= 0 && slotIndex < 20)
                  this.playerState.animationStep = slotIndex;// 重新计算目标格子
              }
              this.battleController.setInBattle(true);
              this.commandState = 6; // 执行技能
            }
            return;
          }
        }
        return;
      // Type 102 only reaches the removal below, which acts on cancel.
      case 102:
        break;
      default:
        return;
      }
      if (event == 2) {
        this.removeView(child);
      }
    }
  }

  /**
   * Covers all six action icons and the cancel button, but not the slot icons or the labels, which
   * keep their own click handling.
   */
  public final void setButtonsClickable(boolean val) {
    for (int i = 0; i < this.actionIcons.length; i++)
      this.actionIcons[i].setClickable(val);
    this.cancelButton.setClickable(val);
  }

  @Override
  public final void refresh() {
  }

  /**
   * Phase 24 hides the cancel button, its label, the divider and every slot icon; any other phase
   * shows them again and clears slot selection. The divider is only touched when at least one slot
   * exists, in line with the constructor, which adds it only then.
   */
  public final void setPhaseVisible(int phase) {
    int i;
    switch (phase) {
    case 24:
      this.cancelButton.setVisibility(View.INVISIBLE);
      this.cancelBar.setVisibility(View.INVISIBLE);
      for (i = 0; i < 8; i++) 
      {
        if (this.slotIcons[i] != null) 
        {
          this.slotDivider.setVisibility(View.INVISIBLE);
          this.slotIcons[i].setVisibility(View.INVISIBLE);
        }
      }
      break;
    default:
      this.cancelButton.setVisibility(View.VISIBLE);
      this.cancelBar.setVisibility(View.VISIBLE);
      for (i = 0; i < 8; i++) 
      {
        if (this.slotIcons[i] != null) 
        {
          this.slotDivider.setVisibility(View.VISIBLE);
          this.slotIcons[i].setVisibility(View.VISIBLE);
          this.slotIcons[i].setSelected(false);
        }
      }
      break;
    }
  }

  /**
   * Acts on action indices 2 and 4, whose labels are ITEM and ESCAPE: it enables or disables the
   * icons and shows or hides their labels. After release the null checks make it do nothing.
   */
  public final void setSkillEnabled(boolean val) {
    if (this.actionIcons != null && this.actionLabels != null
        && (this.actionIcons[2] != null && this.actionIcons[4] != null)) {
      this.actionIcons[2].setEnabled(val);
      this.actionIcons[4].setEnabled(val);
      if (this.actionLabels[2] != null && this.actionLabels[4] != null) {
        if (val) {
          this.actionLabels[2].setVisibility(View.VISIBLE);
          this.actionLabels[4].setVisibility(View.VISIBLE);
        } else {
          this.actionLabels[2].setVisibility(View.INVISIBLE);
          this.actionLabels[4].setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  // 0 普攻, 1 技能, 2 道具, 3 防御, 4 逃跑
  public final void applyCommand(int command) {
    // Without an acting unit nothing happens. Otherwise command code 0 to 4 builds a Command for
    // actingUnit, with animationStep as the target cell, and other codes build nothing.
    if (this.actingUnit == null)
      return;
    Command operation = null;
    switch (command) {
    case 0:
      operation = Command.attack(this.actingUnit.id, (byte) this.playerState.animationStep);
      break;
    case 1: {
      byte target = (byte) this.playerState.animationStep; // 目标格子编号
      Skill skill = this.actingUnit.getSkill(this.playerState.selectedSlot);
      // resolveMove turns the tapped cell into the skill's aim cell and expandSlotRange gives the
      // cells it covers. The command is built only if canTargetAny finds a valid fighter among
      // them; otherwise nothing is queued and the state stays as it was.
      if (skill != null) {
        byte actorId = this.actingUnit.id;

        byte slot = skill == null ? -1 : BattleEngine.resolveMove(
            actorId, target, skill.type);
        byte[] slotIndex = BattleEngine.expandSlotRange(slot);

        if (skill.canTargetAny(GameView.battle.fighters, slotIndex))
          operation = Command
              .useSkill(actorId,
                  slot, this.playerState.selectedSlot);
      }
      break;
    }
    case 2:
      // While the player is locked or waiting, the item command is also queued and the open
      // acknowledgement is sent straight away.
      operation = Command.useItem(this.actingUnit.id, (byte) this.playerState.animationStep,
              this.playerState.targetId);
      if (ServerProtocol.player.isLocked()
          || ServerProtocol.player.isWaiting()) {
        GameView.pendingMessages.add(operation);
        this.playerState.sendOpenAck();
      }
      break;
    case 3:
      operation = Command.defend(this.actingUnit.id);
      // Defend and escape go to state 0, so updateTurn counts playerState.cursor down before the
      // player's turn comes round again.
      this.commandState = 0;
      break;
    case 4:
      operation = Command.escape(this.actingUnit.id);
      this.commandState = 0;
      break;
    default:
      break;
    }

    // When the player acts, the queue is emptied first so that only this turn's choice remains; a
    // command chosen while the pet acts is appended after the player's.
    if (operation != null) {
      if (this.actingUnit == ServerProtocol.player)
        // 清空前一次输入
        GameView.pendingMessages.removeAllElements();
      this.battleController.setInBattle(false);
      GameView.pendingMessages.addElement(operation);
      if (this.actingUnit == ServerProtocol.player) {
        this.pendingAction = operation;
        // If the pet can act, flag 268435456 decides how. When it is unset, the battle generates
        // the pet's command and it is queued behind the player's; when it is set, state 3 passes
        // the choice to the pet. A player attack with an able pet and the flag unset gives the
        // queue [attack, generated pet command].
        if (this.hasTarget()) {
          if (!ServerProtocol.hasFlag(268435456)) {
            if (GameView.battle != null
                && ServerProtocol.player.next != null) {
              this.pendingExtra = GameView.battle
                .createAutoCommand((UnitStats)
                ServerProtocol.player.next);
              if (this.pendingExtra != null) {
                GameView.pendingMessages.addElement(this.pendingExtra);
              }
            }
          } else {
            this.commandState = 3; // 轮到宠物选择
          }
        }
      } else {
        this.pendingExtra = operation;
      }

      // In immediate mode the whole queue is copied into an array, in order, and given to
      // submitCommands. Otherwise the acknowledgement is sent only once needsAction returns true.
      if (this.immediateMode) {
        Command[] cmds = new Command[GameView.pendingMessages.size()];
        for (int i = 0; i < GameView.pendingMessages.size(); i++) {
          cmds[i] = (Command) GameView.pendingMessages
              .elementAt(i);
        }
        if (GameView.battle != null) {
          GameView.battle.submitCommands(cmds);
        }
      } else if (this.needsAction()) {
        this.playerState.sendOpenAck();
      }
    }
  }

  /**
   * Quick-slot path for an item. A null getSpecialSlots result aborts with an error. Otherwise a
   * found item that meets its requirements is announced and moves to state 7, a failing one shows
   * its conditions, and a missing one shows the none-available message.
   */
  public final void useItem(int slot) {
    // 错误→没有可用的道具
    if (ServerProtocol.getSpecialSlots() == null) {
      GameView.showItemDialog( GameUtils.getLocalizedText(R.string.ERROR),
        GameUtils.getLocalizedText(R.string.NO_ITEM_USE));
      return;
    }
    // The item id is narrowed to a byte when stored in targetId, and the lookup below uses that
    // narrowed value.
    this.playerState.targetId = (byte)ServerProtocol.player.inventory.getItemId(slot);
    StringBuffer msg = new StringBuffer();
    Item item = ServerProtocol.player.inventory.findItem((short) this.playerState.targetId);
    if (item != null) {
      UnitStats hero = ServerProtocol.player;
      msg.append(GameUtils.getLocalizedText(R.string.CONDITION));
      msg.append("\n");
      boolean rejected;
      if (hero == null)
        rejected = true;
      else
        rejected = !Item.checkRequirements(hero, item, msg, false);
      if (rejected) {
        GameView.showItemDialog(GameUtils.getLocalizedText(R.string.TIPS),
          msg.toString());
        return;
      }
    }
    if (item != null) {
      this.battleController.showMessage(
        GameUtils.getLocalizedText(R.string.TEXT_CONVENIENT)/*“便捷”*/, item.name, true);
      this.playerState.animationStep = GameView.findFreeIndex(1);
      this.battleController.setInBattle(true);
      this.commandState = 7; // 执行道具使用
    } else {
      // 便捷→没有可以使用的便捷道具
      this.battleController.showMessage(
        GameUtils.getLocalizedText(R.string.TEXT_CONVENIENT)/*“便捷”*/,
        GameUtils.getLocalizedText(R.string.CONVENIENTITEM_NONE), true);
    }
  }

  /**
   * Returns false while an able player has no pendingAction. Otherwise it returns true when the
   * pet cannot act, and else whether pendingExtra is set. An able player with an action and an
   * able pet without one gives false; a player who cannot act and no able pet gives true.
   * ServerProtocol.player must be non-null.
   */
  public final boolean needsAction() {
    UnitStats hero = ServerProtocol.player;
    if (hero.getAttribute((byte)0) > 0 && !hero.hasState(1)) {
      if (this.pendingAction == null)
        return false;
    }
    if (!this.hasTarget())
      return true;
    return this.pendingExtra != null;
  }

  /**
   * State 8 makes updateTurn hide the hp display and show the active-turn text instead of reading
   * taps as commands.
   */
  public final void finishTurn() {
    this.commandState = 8; // 结束回合
    return;
  }

  /**
   * Forgets both remembered commands but, unlike cancelAction, leaves the shared queue as it is.
   */
  public final void clearPending() {
    pendingAction = null;
    pendingExtra = null;
  }

  /**
   * Deselects the chat and skill buttons, reselects attack, makes the player the actor again and
   * returns to state 5.
   */
  public final void resetSelection() {
    this.chatButton.setSelected(false);
    this.skillButton.setSelected(false);
    GameUtils.selectOnly(0, this.actionIcons);
    this.actingUnit = ServerProtocol.player;
    this.resetState();
  }

  /**
   * One tick of the turn state machine. Whichever state runs, battleController.update is called at
   * the end, including after the early breaks in states 6 and 8.
   */
  public final void updateTurn() {
    if (this.battleController == null)
      return;
    switch (this.commandState) {
    case 0: // 等待倒数
      // State 0 counts playerState.cursor down once per call; starting from 3, it reaches state 1
      // on the third call.
      this.playerState.cursor -= 1;
      if (this.playerState.cursor <= 0)
        this.commandState = 1;
      break;
    case 1: // 轮到玩家
      this.actingUnit = ServerProtocol.player;
      UnitStats hero = ServerProtocol.player;
      // Able means attribute 0 above zero and not in state 1, the same test hasTarget applies to
      // the pet.
      boolean canAct = hero.getAttribute((byte)0) > 0 && !hero
          .hasState(1);
      if (!canAct) // 玩家不能行动则轮到宠物
        this.commandState = 3;
      else {
        // Sends message 1 to buildHandler, then idles in state 2 until other code changes the
        // state.
        GameView.buildHandler.sendEmptyMessage(1);
        this.commandState = 2;
      }
      break;
    case 2:
      break;
    case 3: // 轮到宠物
      this.actingUnit = (UnitStats) ServerProtocol.player.next;
      // If the pet cannot act, the state stays 3 and this check repeats on every call.
      if (this.hasTarget()) {
        GameView.buildHandler.sendEmptyMessage(3);
        this.commandState = 4;
      }
      break;
    case 4:
      // State 4 falls straight back to state 5 through resetState on the next call.
      this.resetState();
      break;
    case 5: // 普攻
    case 6: // 技能
    case 7: // 道具
    case 8: // 结束回合
      // States 5 to 8 test for a tap at the last touch point, clear the touch, and point the
      // controller at animationStep.
      boolean taped = this.playerState.dispatchPlayerAction(
          GameView.touchX, GameView.touchY);
      this.playerState.resetTouchState();
      this.battleController
          .setActiveIndex(this.playerState.animationStep);
      this.battleController.setInBattle(true);
      if (this.commandState == 8) // 結束回合
      {
        this.battleController.setHideHp(true);
        this.battleController.showActiveTurnText();
        break;
      }
      this.battleController.setHideHp(false);
      if (taped)    // 提交操作 
      {   
        // A tap submits the pending choice: state 6 maps to skill code 1, state 7 to item code 2
        // and state 5 to attack code 0.
        this.applyCommand(this.commandState == 6 ? 1 : (this.commandState == 7 ? 2 : 0));
      }

      // applyCommand may already have changed the state, for example to 3 for the pet, and in that
      // case no targets are marked.
      if (this.commandState == 6) // 标出技能可选的目标
      {
        this.battleController.setTargets(null);
        this.battleController.setPlayerSide(true);

        Skill skill = this.actingUnit.getSkill(this.playerState.selectedSlot);
        byte actorId = this.actingUnit.id; // 行动者编号

        if (skill != null) {
          byte target = (byte) this.playerState.animationStep; // 目标格子编号

          byte slotIndex = skill == null ? -1 : BattleEngine
              .resolveMove(actorId, target, skill.type);
          byte[] marks;
          // A negative aim gives no marks. Types 6 and 7 are marked only when the aim equals the
          // tapped cell, and every other type gets its expanded range; a type 6 skill aimed from
          // cell 4 to cell 5, for example, marks nothing.
          if (slotIndex < 0) {
            marks = null;
          } else if (skill.type != 6 && skill.type != 7 || target == slotIndex) {
            marks = BattleEngine.expandSlotRange(slotIndex);
          } else {
            marks = null;
          }
          // Marks that cover a valid fighter are shown and the switch is left; otherwise the
          // controller is switched with setPlayerSide(false).
          if (skill.canTargetAny(ServerProtocol.fighters, marks)) {
            this.battleController.setTargets(marks);
            break;
          }
        }
        this.battleController.setPlayerSide(false);
      }
      break;
    default:
      break;
    }
    this.battleController.update();
  }

  /**
   * Abandons the turn's input: clears the hide-hp, battle and target settings, empties the queue
   * and both pending commands, re-enables action indices 2 and 4, and resets the selection.
   * resetSelection runs last and, through resetState, leaves commandState at 5.
   */
  public final void cancelAction() {
    this.battleController.setHideHp(false);
    this.battleController.setInBattle(false);
    this.battleController.setTargets(null);
    this.battleController.setPlayerSide(true);
    GameView.pendingMessages.removeAllElements();
    this.pendingAction = null;
    this.pendingExtra = null;
    this.setSkillEnabled(true);
    this.commandState = 1;
    this.resetSelection();
  }

  /**
   * Lists the items at the inventory positions from getSpecialSlots and shows them in a type 15
   * dialog through message 50 on dialogHandler. The choice comes back through onChildEvent case
   * 15, and a null result shows an error instead.
   */
  public final void openItemMenu() {
    int[] indexes = ServerProtocol.getSpecialSlots();
    String[] arUsers;
    int i;
    SelectionDialog dialog;
    Message msg1;
    if (indexes == null) {
      // 错误→没有可用的道具
      GameView.showItemDialog( GameUtils.getLocalizedText(R.string.ERROR),
        GameUtils.getLocalizedText(R.string.NO_ITEM_USE));
    } else {
      arUsers = new String[indexes.length];

      for (i = 0; i < indexes.length; i++) {
        Item item = ServerProtocol.player.inventory.getItemAt((short)indexes[i]);

        // A stackable item gets its count appended, so a stack of 3 reads "name x 3". Each index
        // must point at an existing item, since the item is dereferenced without a check.
        arUsers[i] = item.name
            + (item.isStackable() ? " x "
                + (int) item.count : "");
      }
      dialog = SelectionDialog.createDialog(this.context,
          (short) 15, arUsers, true,
          UiText.battleItemList, null);
      if (dialog != null) {
        dialog.setListener(this);
        msg1 = GameView.dialogHandler.obtainMessage(50,
            dialog);
        GameView.dialogHandler.sendMessage(msg1);
        dialog.itemIndexes = indexes;
      }
    }
  }
}
