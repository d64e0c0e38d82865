package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.flurry.android.FlurryAgent;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empire.utility.ReferralReceiver;
import com.lantenor.empireCn.R;
import com.lantenor.passport.LoginSdk;
import com.lantenor.pay.PayForm;
import com.lannerio.soc.hk.MainActivity;
import java.util.HashMap;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView.Building;
import caltetec.android.view.LoginView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;
import caltetec.android.view.WaitingView;

/**
 * A SurfaceView that runs screens in steps, using the codes 1 enter, 2 update, 3 leave and 4 draw.
 * Most of its state is static and shared with the dialog callbacks.
 */
public class MainView extends SurfaceView
  implements SurfaceHolder.Callback, ViewCallback
{
  public static int mode = 0;

  public static MMO2Player mainPlayer;

  public static MissionView missionView;

  Canvas canvas;
  Bitmap bitmap = null;
  Paint paint = null;
  public boolean hasFocus = false;
  boolean initialized = false;

  public static boolean busy;

  public static int screenState;

  public static boolean running = true;

  public static int selectedIndex = 0;
  public static String pendingText = "";
  public static int actionCode = 0;
  public static boolean paused2 = false;

  public static Battle battle = null;

  public static String inputText = "";

  public static boolean autoRefresh = false;

  public static int activeMenu = -1;

  public static int maxItemCount = 50;

  Model selectedModel = null;
  private Building selectedBuilding = null;

  public static Handler uiHandler2 = new UiHandler();

  public static Handler messageHandler = new TableHandler();

  public static long lastTime;

  /**
   * Each screen drains this stack before pushing its own view.
   */
  private Vector pendingTasks = new Vector<>();

  public static Context context;

  public static boolean menuOpen = false;

  public static boolean inputEnabled = true;

  public static long lastActionTime = 0L;

  public static boolean autoRefresh2 = false;

  /**
   * -1 means no load is running. A positive value is the loading progress used by updateWaiting.
   */
  public static int flagBits = -1;

  public static int nextScene = 0;

  public static boolean autoLogin = false;

  public static SocialView socialView = null;

  public static String noticeText = "";

  public static int missionId = 0;

  public static byte controlType2 = 0;

  public static short controlLevel = 0;

  public static CreateRoleView createRoleView = null;

  WaitingView waitingView;

  private RegisterView registerView = null;

  private MainMenuSettingView settingView = null;

  long lastClickTime = 0L;

  Model chatModel = null;

  public MailContactPlayerView contactView = null;

  private PlayerListView playerListView = null;

  public static void refreshSocial()
  {
    if (socialView != null) socialView.refreshPromotion();
  }

  /**
   * A null or blank string adds nothing, but lastActionTime is still reset. Lines are joined with
   * '\n' and no newline is added before the first one.
   */
  public static void appendLog(String paramString)
  {
    if (paramString == null) return;
    if (!"".equals(paramString.trim()))
    {
      if (World.pendingMessage.length() > 0) World.pendingMessage += "\n";
      World.pendingMessage += paramString;
    }
    lastActionTime = 0L;
  }

  private void onRoleNameDialog(MessageTableMix paramMessageTableMix, int paramInt)
  {
    MainActivity.rootLayout.removeView(paramMessageTableMix);

    if (paramInt == 1)
    {
      String str = paramMessageTableMix.getText();
      if (AndroidText.createRoleOption.equals(str))
      {
        Common.createRoleRequested = true;
        createRoleView = new CreateRoleView(context, (short)121);
        createRoleView.setCallback(this);
        // The view is held in a local while the stack is drained, so it ends up as the only entry.
        CreateRoleView localCreateRoleView = createRoleView;
        while (!this.pendingTasks.isEmpty()) popViewStack();
        pushView(localCreateRoleView);
      }
    }
  }

  private void onUpgradeBuildingDialog(MessageView paramMessageView, int paramInt)
  {
    // The dialog is posted with code 27 before the result is checked, so this happens on every
    // result, not only on confirm.
    Message localMessage = messageHandler.obtainMessage(27, paramMessageView);
    messageHandler.sendMessage(localMessage);
    if (paramInt == 1)
    {
      R.string localstring = RClassReader.string;
      String str = Common.getFormattedString(com.lantenor.empireCn.R.string.QUICK_UPGRADE_BUILDING_INFO, new Object[] { Common.getString(Common.upgradeCost) });

      Context localContext = context;
      R.string localstring2 = RClassReader.string;
      paramMessageView = MessageView.createItemDialog(localContext, (short)166, Common.getString(com.lantenor.empireCn.R.string.QUICK_UPGRADE_BUILDING), str, null, 0);

      // Nothing more is shown if createItemDialog returns no dialog.
      if (paramMessageView != null)
      {
        paramMessageView.setCallback(this);
        localMessage = uiHandler2.obtainMessage(27, paramMessageView);
        uiHandler2.sendMessage(localMessage);
      }
    }
  }

  private static void onTableItemPicked(TableView paramTableView, int paramInt)
  {
    MainActivity.rootLayout.removeView(paramTableView);

    if (paramInt == 1)
    {
      // The tag must be an int[] of ids in row order. A null tag or an out-of-range selection
      // returns without sending anything.
      int[] arrayOfInt = (int[])paramTableView.getTagObject();

      if (arrayOfInt == null) return;

      int i = paramTableView.getSelectedIndex();
      if ((i < 0) || (i >= arrayOfInt.length)) return;

      int j = arrayOfInt[i];

      // Ids up to 4000 are monsters, larger ones are items
      if (j <= 4000)
      {
        String str = "xinfo m " + j;
        World.sendStringRequest(str);
        nextScene = 15;
        startRefreshTimer();
      }
      else {
        // buildItemUrl takes an array of ids, so the single id is wrapped in one.
        int[] arrayOfInt2 = new int[1];
        arrayOfInt2[0] = j;
        String str = World.buildItemUrl(arrayOfInt2);
        World.sendUrl(str);
        nextScene = 81;
        startRefreshTimer();
      }
    }
  }

  // Screen step: 1 enters, 2 updates, 3 leaves, 4 draws
  private int updateMainMenu(int paramInt)
  {
    switch (paramInt)
    {
    case 3:
      mainMenuView.release();
      mainMenuView = null;
      System.gc();
      break;
    case 1:
      if (!Common.regionEnabled) Common.loadingStarted = false;
      World.flushPendingMessage();
      World.resetState(true);

      // Music restarts only when the scene changes, so re-entering the menu from scene 13 keeps
      // the current track.
      if (World.sceneId != 13)
      {
        World.sceneId = 13;
        playMapMusic();
      }

      inputEnabled = true;
      menuOpen = false;
      clearBattle();
      World.resetWorld();
      ViewDraw.clearDrawing();

      // Skill slots are replaced with 28 empty entries on every menu entry.
      Model.skillSlots = new Skill[28];
      EventData.current = null;
      MainActivity.mainView.sessionCache = null;
      World.currentNpc = null;

      Control.clearAll();
      System.gc();

      if (mainMenuView == null) {
        mainMenuView = new MainMenuView(context, (short)5);
        mainMenuView.setCallback(this);
      }
      MainMenuView localMainMenuView = mainMenuView;
      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localMainMenuView);

      // The player name is shown once and then cleared, so a later menu entry does not repeat it.
      if (World.playerName != null) {
      R.string localstring = RClassReader.string;
      createMessage(Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), World.playerName);
      World.playerName = null;
      }

      break;
    case 4:
      ViewDraw.draw(canvas, paint); break;
    case 2:
    }
    return 0;
  }
  MainMenuView mainMenuView;
  private static void onTradeDialog(MessageTableMix paramMessageTableMix, int paramInt) {
    MainActivity.rootLayout.removeView(paramMessageTableMix);
    if (paramInt == 1) {
      String str = World.buildStoreRequest((byte)10, 0, 0, 1);
      World.sendUrl(str);
      nextScene = 118;
      startRefreshTimer();
    }
  }

  private void onCountryUpgradeDialog(MessageView paramMessageView, int paramInt) {
    Message localMessage = messageHandler.obtainMessage(27, paramMessageView);
    messageHandler.sendMessage(localMessage);
    if (paramInt == 1) {
      clearViewStack();

      R.string localstring = RClassReader.string;
      // selectedBuilding must be set before this dialog is confirmed. The command is the resource
      // text followed by the building id.
      String str1 = Common.getString(com.lantenor.empireCn.R.string.CMD_COUNTRYUPGRADE) + " " + selectedBuilding.id;
      appendLog(str1);

      R.string localstring2 = RClassReader.string;
      String str2 = AndroidText.countryUpgradeTip;
      createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), str2);
    }
  }

  private static void onItemSentToChat(TableView paramTableView, int paramInt) {
    if (paramInt == 2) {
      MainActivity.rootLayout.removeView(paramTableView);
    } else if (paramInt == 1) {
      MainActivity.rootLayout.removeView(paramTableView);
      // For this table the selected extra must be an Item.
      Item localItem = (Item)paramTableView.getSelectedExtra();

      String str1 = localItem.name;
      String str2 = Common.formatItemLink(localItem.itemId);

      // Chat inputs accept at most 40 characters
      switch (activeMenu) {
      // activeMenu chooses which chat input gets the link. If the link would push it past 40
      // characters, nothing is inserted, not a truncated part. Any other activeMenu value inserts
      // nothing.
      case 30:
        if (ChatView.chatInput != null)
          if (str2.length() + ChatView.chatInput.getText().toString().length() <= 40)
            ChatView.chatInput.insertText(str2);
        break;
      case 31:
        if (MainLayout.chatInput != null)
          if (str2.length() + MainLayout.chatInput.getText().toString().length() <= 40)
            MainLayout.chatInput.insertText(str2);
        break;
      case 91:
        if (BattleLayout.chatInput != null)
          if (str2.length() + BattleLayout.chatInput.getText().toString().length() <= 40)
            BattleLayout.chatInput.insertText(str2);
        break;
      case 92:
        if (OBLayout.chatInput != null)
          if (str2.length() + OBLayout.chatInput.getText().toString().length() <= 40)
            OBLayout.chatInput.insertText(str2);
        break;
      }
    }
    // Runs for every result, including cancel.
    Common.flushCommon();
  }

  private int updateSettingsMenu(int paramInt)
  {
    switch (paramInt)
    {
    case 3:
      this.settingView.release();
      this.settingView = null;
      System.gc();
      break;
    case 1:
      this.settingView = new MainMenuSettingView(context, (short)122);
      this.settingView.setCallback(this);
      MainMenuSettingView localMainMenuSettingView = this.settingView;
      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localMainMenuSettingView);
    }
    return 0;
  }

  public static void saveShortcutKeys() {
    String str = "xshortcutkey_set";
    // World.shortcutKeys needs at least 8 entries. Keys k0 to k7 give "xshortcutkey_set k0 k1 k2
    // k3 k4 k5 k6 k7".
    for (int i = 0; i < 8; ++i)
    {
      str = str + " ";
      str = str + World.shortcutKeys[i];
    }
    World.sendStringRequest(str);
    nextScene = 15;
    startRefreshTimer();
  }

  private static void onPurchaseDialog(MessageTableMix paramMessageTableMix, int paramInt) {
    MainActivity.rootLayout.removeView(paramMessageTableMix);
    if (paramInt == 1) {
      // Same store request as the trade dialog except for the last argument, 2 here and 1 there.
      String str = World.buildStoreRequest((byte)10, 0, 0, 2);
      World.sendUrl(str);
      nextScene = 118;
      startRefreshTimer();
    }
  }

  private void onCountryBuildDialog(MessageView paramMessageView, int paramInt) {
    Message localMessage = messageHandler.obtainMessage(27, paramMessageView);
    messageHandler.sendMessage(localMessage);
    if (paramInt == 1) {
      clearViewStack();

      R.string localstring = RClassReader.string;
      // Same as the upgrade command, with the building type appended after the id.
      String str1 = Common.getString(com.lantenor.empireCn.R.string.CMD_COUNTRYBUILD) + " " + selectedBuilding.id + " " + selectedBuilding.type;
      appendLog(str1);

      R.string localstring2 = RClassReader.string;
      String str2 = AndroidText.countryBuildTip;
      createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), str2);
    }
  }

  private static void onMissionSentToChat(TableView paramTableView, int paramInt) {
    if (paramInt == 2) {
      MainActivity.rootLayout.removeView(paramTableView);
    } else if (paramInt == 1) {
      MainActivity.rootLayout.removeView(paramTableView);
      Mission localMission = (Mission)paramTableView.getSelectedExtra();

      String str1 = localMission.name;
      String str2 = Common.formatItemLink(localMission.missionId);

      switch (activeMenu) {
      case 30:
        if (ChatView.chatInput != null)
          if (str2.length() + ChatView.chatInput.getText().toString().length() <= 40)
            ChatView.chatInput.insertText(str2);
        break;
      case 31:
        if (MainLayout.chatInput != null)
          if (str2.length() + MainLayout.chatInput.getText().toString().length() <= 40)
            MainLayout.chatInput.insertText(str2);
        break;
      case 91:
        if (BattleLayout.chatInput != null)
          if (str2.length() + BattleLayout.chatInput.getText().toString().length() <= 40)
            BattleLayout.chatInput.insertText(str2);
        break;
      case 92:
        if (OBLayout.chatInput != null)
          if (str2.length() + OBLayout.chatInput.getText().toString().length() <= 40)
            OBLayout.chatInput.insertText(str2);
        break;
      }
    }
    Common.flushCommon();
  }

  private int updateLoginMenu(int paramInt)
  {
    switch (paramInt)
    {
    case 3:
      // Common state is reset whenever the login screen is left.
      Common.resetCommon();
      this.loginView.release();
      this.loginView = null;
      System.gc();
      break;
    case 1:
      NPC.setVisible(true);
      World.resetState(true);

      // Entering the login screen always clears autoLogin.
      autoLogin = false;
      Common.loadSettings();
      World.clearSessionState();

      this.loginView = new LoginView(context, (short)2);
      this.loginView.setCallback(this);
      LoginView localLoginView = this.loginView;
      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localLoginView);
    }

    return 0;
  }

  private static void onControlCreateDialog(MessageTableMix paramMessageTableMix, int paramInt) {
    MainActivity.rootLayout.removeView(paramMessageTableMix);
    if (paramInt == 1) {
      // The control is executed locally first, then kept on spareQueue, and only after that is the
      // server request sent.
      Control localControl = Control.newType15(controlType2, (byte)0, World.battleMode, (short)World.lastResultCode, controlLevel, World.localPlayer.modelId);
      localControl.execute();
      Control.spareQueue.addElement(localControl);

      World.sendServerRequest(true, (byte)6);
      nextScene = 15;
      startRefreshTimer();
    }
  }

  private static void onSystemMessageDialog(MessageView paramMessageView, int paramInt) {
    // Results 1 and 2 post the dialog with code 12 and clear both notice flags. Results 10 and 9
    // post it and put up a new notice in its place: noticeText with id 5001, or World.mailMessage
    // with id 5002.
    if (paramInt == 2) {
      Message localMessage = messageHandler.obtainMessage(12, paramMessageView);
      messageHandler.sendMessage(localMessage);
      World.noticeVisible = false;
      World.noticeQueued = false;
    } else if (paramInt == 1)
    {
      Message localMessage = messageHandler.obtainMessage(12, paramMessageView);
      messageHandler.sendMessage(localMessage);

      String str = World.buildAuctionOpQuery(-1, (byte)0);
      World.sendUrl(str);
      nextScene = 91;
      startRefreshTimer();

      World.noticeVisible = false;
      World.noticeQueued = false;
    } else if (paramInt == 10)
    {
      Message localMessage = messageHandler.obtainMessage(12, paramMessageView);
      messageHandler.sendMessage(localMessage);

      Context localContext = context;
      R.string localstring = RClassReader.string;
      paramMessageView = MessageView.createNotice(localContext, Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), noticeText, AndroidText.noticeButtonText, 5001, World.colIndex, true, false);

      paramMessageView.setCallback(MainActivity.mainView);
      localMessage = uiHandler2.obtainMessage(12, paramMessageView);
      uiHandler2.sendMessage(localMessage);
      World.noticeVisible = true;
    } else if (paramInt == 9)
    {
      Message localMessage = messageHandler.obtainMessage(12, paramMessageView);
      messageHandler.sendMessage(localMessage);

      Context localContext = context;
      R.string localstring = RClassReader.string;
      paramMessageView = MessageView.createNotice(localContext, Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), World.mailMessage, AndroidText.noticeButtonText, 5002, World.colIndex, false, true);

      paramMessageView.setCallback(MainActivity.mainView);
      localMessage = uiHandler2.obtainMessage(12, paramMessageView);
      uiHandler2.sendMessage(localMessage);
      World.noticeVisible = true;
    }
  }

  private void onPlayerPicked(TableView paramTableView, int paramInt) {
    if (paramInt == 2) {
      Message localMessage = messageHandler.obtainMessage(50, paramTableView);
      messageHandler.sendMessage(localMessage);
    } else if (paramInt == 1) {
      Message localMessage = messageHandler.obtainMessage(50, paramTableView);
      messageHandler.sendMessage(localMessage);
      // The tag must be an Item[] in row order, and a null tag skips the attachment.
      Item[] arrayOfItem = (Item[])paramTableView.getTagObject();

      if (arrayOfItem == null) return;
      int i = paramTableView.getSelectedIndex();

      if (this.contactView != null)
        this.contactView.attachItem(arrayOfItem[i]);
    }
  }

  /**
   * The waiting screen shown while map data loads. Step 2 returns 10 when the load finishes, or a
   * status code to leave for another screen.
   */
  private int updateWaiting(int paramInt)
  {
    switch (paramInt)
    {
    case 4:
      ViewDraw.draw(canvas, paint);

      // While the load runs, drawing sets autoRefresh2 and yields so the loading thread gets time.
      if (flagBits > 0)
      {
        autoRefresh2 = true;
        Thread.yield();
      }
      break;
    case 3:
      if (this.waitingView != null) {
        onLayoutClosed(this.waitingView);
        this.waitingView.release();
      }
      break;
    case 2:
      if (this.waitingView != null)
        this.waitingView.animate();
      int i;
      // While loading, flagBits follows Worker.progress. A value over 100 (for example 101)
      // returns 10, and values from 1 to 100 keep this screen waiting.
      if (flagBits > 0) {
        flagBits = Worker.progress;
        if (flagBits > 100) return 10;
        return 0;
      }
      // Outside loading, the status code decides the step result: 199 keeps waiting, a negative
      // code returns 0, and any code other than 0 or 10 is returned as is. 0 and 10 fall through
      // to the map-flag check.
      i = getPlayerStatusCode(true);
      if (i != 199) {
        if (i < 0) return 0;
        if ((i != 10) && (i != 0)) return i;
        // Map data flag received: switch to the loading worker's progress
        if ((World.flagsMask & 0x100000) == 1048576)
          flagBits = 1;
      }
      break;
    case 1:
      mainPlayer.reset();
      World.sceneId = 0;

      MainLayout.pendingAlert = false;
      lastClickTime = 0L;
      R.array localarray = RClassReader.array;

      String[] arrayOfString = Common.getStringArray(com.lantenor.empireCn.R.array.GAME_TIPS);
      int m = Common.randomIndex(arrayOfString.length);

      this.waitingView = new WaitingView(context, arrayOfString[m], (short)6);
      this.waitingView.setCallback(this);
      WaitingView localWaitingView = this.waitingView;

      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localWaitingView);

      // -1 marks "not loading yet". Steps 2 and 4 treat only a positive flagBits as a running
      // load.
      flagBits = -1;
      World.pendingFlags = 1048576;
      World.lastUrl = World.buildMapRequest(1048576, null, false);

      // pendingFlags was set to 1048576 just above, so the worker starts here only if
      // buildMapRequest left it at zero. Otherwise step 2 sets flagBits to 1 once the flag shows
      // up in World.flagsMask.
      if (World.pendingFlags != 0) break;
      Worker.start(2, null);
      World.flagsMask = 1048576;
      flagBits = 1;

      break;
    }

    return 0;
  }

  private void onMailSendDialog(MessageTableMix paramMessageTableMix, int paramInt) {
    if (paramInt == 1) {
      // A missing input field or empty text returns before message 38 is posted at the end.
      if (paramMessageTableMix.inputField == null) return;

      String str1 = paramMessageTableMix.inputField.getText().toString();

      if ((str1 == null) || (str1.equals(""))) {
        R.string localstring3 = RClassReader.string;
        createMessage(Common.getString(com.lantenor.empireCn.R.string.ERROR), AndroidText.emptyInputError);
        return;
      }
      // Result code 200 sends a request for the current chatModel, and it needs that model to be
      // set. Any other code sends the text through buildLoginUrl.
      if (paramMessageTableMix.resultCode == 200) {
        World.inputName = str1;
        if (this.chatModel == null) {
          R.string localstring1 = RClassReader.string;
          String str2 = Common.getString(com.lantenor.empireCn.R.string.ERROR);
          String str3 = AndroidText.missingTargetError;
          createMessage(str2, str3);
          return;
        }

        String str4 = World.buildLoginRequest(this.chatModel.modelId, World.inputName);
        nextScene = 64;
        startRefreshTimer();
        World.sendUrl(str4);
      } else {
        String str5 = World.buildLoginUrl((byte)2, str1);
        World.sendUrl(str5);
        nextScene = 28;
        startRefreshTimer(); }
    }
    Message localMessage = messageHandler.obtainMessage(38, paramMessageTableMix);
    messageHandler.sendMessage(localMessage);
  }

  private static void onControlUpgradeDialog(MessageView paramMessageView, int paramInt) {
    Message localMessage = messageHandler.obtainMessage(27, paramMessageView);
    messageHandler.sendMessage(localMessage);
    if (paramInt == 1) {
      // The control is executed and queued before the server request, and the mission list is
      // reloaded afterwards.
      Control localControl = Control.newType13(World.localPlayer.modelId, missionId);
      localControl.execute();
      Control.spareQueue.addElement(localControl);

      World.sendServerRequest(true, (byte)1);
      missionView.loadMissions();
    }
  }

  private void onPlayerListPicked(TableView paramTableView, int paramInt) {
    if (paramInt == 2) {
      Message localMessage = messageHandler.obtainMessage(50, paramTableView);
      messageHandler.sendMessage(localMessage);
    } else if (paramInt == 1) {
      Message localMessage = messageHandler.obtainMessage(50, paramTableView);
      messageHandler.sendMessage(localMessage);

      if (this.playerListView != null) onLayoutClosed(this.playerListView);

      // Only the first row copies the selected model's name into the contact view.
      if (paramTableView.getSelectedIndex() == 0)
      {
        if (selectedModel != null)
          if (this.contactView != null)
            this.contactView.setRecipient(selectedModel.name);
      }
    }
  }

  private int updateRegister(int paramInt)
  {
    switch (paramInt)
    {
    case 1:
      this.registerView = new RegisterView(context, (short)3);
      this.registerView.setCallback(this);
      RegisterView localRegisterView = this.registerView;
      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localRegisterView);
      // Marks a point two seconds after the register screen appears. Step 2 compares against it
      // but takes no action.
      lastTime = System.currentTimeMillis() + 2000L;
      break;
    case 2:
      if (System.currentTimeMillis() > lastTime) {
      }
      break;
    case 3:
      this.registerView.release();
      this.registerView = null;
      System.gc();
    }
    return 0;
  }
  private LoginView loginView;
  /**
   * Step 1 loads sounds, strings, identifiers and assets. Step 2 reports 1 once that has finished.
   */
  private int prepareGame(int paramInt) {
    // The MAC address is read on every call, before the step is examined, and again inside step 1.
    World.macAddress = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress();

    switch (paramInt)
    {
    case 2:
      // Returns 1 once step 1 has finished, and 0 until then.
      if (initialized) return 1;
      break;
    case 1:
      ViewDraw.init(context);
      mainPlayer = new MMO2Player("mmo2");

      Common.audioManager = ((AudioManager)context.getSystemService("audio"));
      // Up to 100 simultaneous streams. Stream type 3 is AudioManager.STREAM_MUSIC.
      Common.soundPool = new SoundPool(100, 3, 100);
      Common.soundMap = new HashMap();
      Common.initSounds();
      Common.imageCache = new HashMap();
      Common.loadSettings();
      // With maxItemCount at 50, the volume starts at 50 / 10 = 5.
      Common.setVolume(maxItemCount / 10);

      String str1 = AndroidText.firstStartupText;
      String str2 = AndroidText.secondStartupText;

      Common.loadStrings();
      World.protocolVersion = World.protocolLimit;
      World.channelId = PayForm.getCp(context);
      Common.versionName = (MainActivity.packageInfo == null ? null : MainActivity.packageInfo.versionName);

      String str3 = "version:" + Common.versionName;
      Common.logDebug();
      String str4 = "cp:" + World.channelId;
      Common.logDebug();

      // Each resource string replaces its World field only when it is non-empty, and it is trimmed
      // first.
      String str5 = MainActivity.instance.getString(RClassReader.string.Game_Version);
      if ((str5 != null) && (!str5.equals("")))
        World.gameVersion = str5.trim();
      String str6 = MainActivity.instance.getString(RClassReader.string.asno);
      if ((str6 != null) && (!str6.equals("")))
        World.appNo = str6.trim();
      String str7 = MainActivity.instance.getString(RClassReader.string.handset);
      if ((str7 != null) && (!str7.equals("")))
        World.platform = str7.trim();
      String str8 = MainActivity.instance.getString(RClassReader.string.wireless_messaging_sms_smsc);
      if ((str8 != null) && (!str8.equals("")))
        World.salesChannel = str8.trim();
      TelephonyManager localTelephonyManager = (TelephonyManager)MainActivity.instance.getSystemService("phone");
      // Each identifier goes through normalizeId and then encodeId. The telephony getters can
      // return null, for example when no SIM is present.
      World.iccid = Common.encodeId(Common.normalizeId(localTelephonyManager.getSimSerialNumber()));
      World.imsi = Common.encodeId(Common.normalizeId(localTelephonyManager.getSubscriberId()));
      World.imei = Common.encodeId(Common.normalizeId(localTelephonyManager.getDeviceId()));
      World.userAgent = Common.encodeId(Common.normalizeId(Build.MODEL));

      World.androidId = Settings.Secure.getString(getContext().getContentResolver(), "android_id");
      World.macAddress = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress();

      LoginSdk.initOpen(Common.versionName, null, null, context);
      // Null when no login key has been stored.
      Common.loginKey = context.getSharedPreferences("com.lantenor.passport", 0).getString("LOGIN_KEY", null);
      // The region thread starts only when regions are enabled. Main-menu entry clears
      // loadingStarted otherwise.
      if (Common.regionEnabled) {
        Common.loadingStarted = true;
        startRefreshTimer();
        autoRefresh = true;
        new RegionThread(this).start();
      }

      // A stored login key switches the login type to ORIGINAL and turns off automatic login.
      if (Common.loginKey != null) {
        Common.loginState = LoginType.ORIGINAL;
        Common.autoLoginAllowed = false;
      }

      String str9 = "VERSION:" + Common.versionCode;
      Common.logDebug();

      // Referral data arrives as key=value pairs joined by '&'
      World.queryText = ReferralReceiver.referrer;
      if (World.queryText != null) {
        World.cacheMap = new HashMap();
        // Pairs without '=' are dropped, and for "k=v=w" only "v" is kept. For example,
        // "a=1&b=2&c" gives {a=1, b=2}.
        String[] arrayOfString1 = World.queryText.split("&");
        for (String str10 : arrayOfString1) {
          String[] arrayOfString2 = str10.split("=");
          if (arrayOfString2.length > 1)
            World.cacheMap.put(arrayOfString2[0], arrayOfString2[1]);
        }
      }
      // This event is logged even when there is no referrer, and the map is then whatever
      // World.cacheMap already held.
      FlurryAgent.logEvent("Referral", World.cacheMap);

      World.skillIds = World.loadIndex("ani/", 1);
      World.animationChunks = World.loadAssetChunks("ani/", 2);
      World.loadAnimations();
      Map.assetIndex = World.loadIndex("m/", 5);
      World.loadTables("ani/");
      // Loading stops at the first file that fails. Files read before it keep their data, and the
      // exception is not reported.
      try {
        World.lastNames = Common.readAsset("last_name_cn.dat");
        World.boyNames = Common.readAsset("boy_names_cn.dat");
        World.girlNames = Common.readAsset("girl_names_cn.dat");
      }
      catch (Exception localException) {
      }
      ViewDraw.release();
      // Set last, so step 2 returns 1 only after every load above has run.
      initialized = true;
    }

    return 0;
  }
}
