package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SocialView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;
import caltetec.android.view.WaitingView;
import caltetec.android.view.WorldWarView;

/**
 * A SurfaceView that also receives results from the dialogs, tables and lists it opens through
 * ViewCallback. Most state is static, so it is shared by every instance and reachable from other
 * classes without a reference.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    public static Vector dataList;
    public static MainActivity activity;
    public static AbsoluteLayout rootLayout;
    public static AbsoluteLayout popupLayout;
    public static MMO2Player mediaPlayer;
    static Uri imageUri;
    public static FaceView faceView;
    public static FaceView faceView2;
    public static FaceView faceView3;
    public static FaceView faceView4;
    public static AbsoluteLayout layout2;
    public static AbsoluteLayout popupLayout2;
    public static AbsoluteLayout absoluteLayout;
    public static AbsoluteLayout popupLayout4;
    public static AbsoluteLayout layout3;
    public static AbsoluteLayout popupLayout6;
    public static int[] resourceIds;
    public static int layoutState;
    public static MainLayout mainLayout;
    public static StringBuilder logBuffer;
    static int buildingCode;
    public static Mission currentMission;
    public static short activeSlot;
    public static ChatView chatView;
    public static NearbyPlayerView nearbyPlayerView;
    public static MissionView missionView;
    public static Player localPlayer;
    public static String inviteeSummonName;
    public static Vector mailQueue;
    public static boolean refreshFlag;
    public static int activeMenu;
    public static Resources resources;
    public static Context context;
    public static long lastTickTime;
    public static long lastDrawTime;
    public static int mode = 0;
    public static int retryCount = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int pageIndex = 0;
    public static boolean running = true;
    private static int focusIndex = 0;
    private static int actionPhase = 0;
    public static int lastCode2 = 0;
    public static int selectedIndex = 0;
    public static String pendingText = "";
    public static int actionCode = 0;
    public static boolean paused2 = false;
    public static boolean enabled = true;
    public static byte errorCode = 0;
    public static boolean loaded = false;
    public static int touchState = 0;
    public static float touchDownX = -1.0F;
    public static float touchDownY = -1.0F;
    public static boolean touchMoving = false;
    public static Battle currentBattle = null;
    public static Battle battle = null;
    public static BattleAniEngine battleAnimator = null;
    public static BattleLayout battleLayout = null;
    public static String chatTarget = "";
    public static int itemIndex = 0;
    public static int battleMode = 0;
    public static String inputText = "";
    public static boolean autoRefresh = false;
    public static boolean hasPendingPopup = false;
    public static int focusedItem = 0;
    public static String errorText = "";
    public static int maxItemCount = 50;
    static String defaultLabel = "";
    /**
     * These handlers are created once, when the class is initialised, and are shared by all
     * instances.
     */
    public static Handler uiHandler = new UiHandler2();
    public static Handler animHandler = new AnimHandler();
    public static Handler alertHandler = new AlertHandler();
    public static Handler uiHandler2 = new UiHandler();
    public static Handler messageHandler = new TableHandler();
    public static Handler checkHandler = new MessageTableHandler();
    public static boolean refreshPending = false;
    public static Handler refreshHandler = new RefreshHandler();
    public static Handler marketHandler = new MarketMessageHandler();
    public static Handler networkHandler = new NetworkHandler();
    public static short lastMessageId = -1;
    public static Handler farmHandler = new FarmMessageHandler();
    static int lastCode = 0;
    static int lastCount = 0;
    static int actionTick = 0;
    static int lastOwnStatA = 0;
    static int attackPending = 0;
    static int lastOwnStatC = 0;
    public static boolean dialogOpen = false;
    public static Vector controls = new Vector<>();
    public static boolean hasPendingMail = false;
    public static byte chatMode = 0;
    public static byte chatTarget2 = 0;
    public static boolean isExiting = false;
    /**
     * Both sprite arrays hold four names.
     */
    public static final String[] npcSpritesA = {"npc_9013.spr", "npc_9015.spr", "npc_9017.spr", "npc_9019.spr"};
    public static final String[] npcSpritesB = {"npc_9014.spr", "npc_9016.spr", "npc_9018.spr", "npc_9020.spr"};
    public static boolean menuOpen = false;
    public static boolean inputEnabled = true;
    public static short lastCommand2 = 0;
    public static short lastY = 0;
    public static boolean hasUnread = false;
    public static byte chatMode2 = 3;
    public static boolean allowInput = true;
    public static long lastActionTime = 0L;
    public static long endTime = 0L;
    public static boolean autoRefresh2 = false;
    public static long battleStartTime = 0L;
    /**
     * -1 has every bit set in two's complement.
     */
    public static int flagBits = -1;
    public static int nextScene = 0;
    public static long cooldownEnd = 0L;
    public static String appListInfo = "";
    public static int layoutVariant = 1;
    public static Vector battleList = null;
    public static boolean autoLogin = false;
    public static String serverUrl = "http://203.0.113.10:9090/m/h?";
    public static String serverUrl2 = "socket://203.0.113.10:5070";
    public static String lastMessageText = null;
    public static int lastCommand = -1;
    public static int farmIndex = 0;
    public static boolean active = true;
    public static boolean notified = false;
    public static SocialView socialView = null;
    public static String friendFilter = "";
    public static byte settingMode = 0;
    public static int missionId = 0;
    public static int missionStep = 0;
    public static byte controlType = 0;
    public static byte controlSubtype = 0;
    public static byte controlSlot = 0;
    public static short sortOrder = 0;
    public static byte controlType2 = 0;
    public static short controlLevel = 0;
    public static String missionName = null;
    public static int lastSelected = -1;
    public static int pendingDelete = 0;
    public static int pendingRecycle = 0;
    public static PlayerInfoView playerInfoView = null;
    public static CreateRoleView createRoleView = null;
    static TableView activeTable = null;
    public static byte nearbyViewType = 0;
    public static int mailSortMode = 0;
    public static byte mailType = 4;
    public static int chatTarget3 = -1;
    public static byte cityState = 1;
    public static int channelId = 1;
    public static int serverId = 1;
    public static int selectedBuildingId = 0;
    public static int dataA = 0;
    private static int countryId = 0;
    public static int dataB = 0;
    public static int dataC = 0;
    public static int dialogCount = 1;
    public static int dataD = 0;
    public static int playerScore = 0;
    public static String mailTitle = null;
    public static boolean battleOn = false;
    public static int buildingLevel = 0;
    public static boolean battleStarted = false;
    public static boolean battleDone = false;
    public static String chatInput = "";
    public static boolean chatVisible = false;
    public static Vector chatHistory = new Vector<>();
    /**
     * Eight slots, all starting at 0.
     */
    public static int[] slotIndexes = {0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean worldMapOn = false;
    public static byte defaultCode = 0;
    public static boolean nearbyOpen = false;
    public static int towerLevel = -99;
    public static boolean reconnecting = false;
    public static String sessionKey = "";
    public static boolean ready = false;
    public static String inputBuffer = "";
    /**
     * Order is money1, money2, money3, wood, iron, rock. Code indexing this array depends on that
     * order.
     */
    public static final String[] resourceNames = {"money1", "money2", "money3", "wood", "iron", "rock"};
    public static boolean autoRefresh3 = true;
    public static boolean isFinishing = false;
    public static Hashtable cacheTable = new Hashtable<>();
    public static boolean gmConnected = false;
    public static boolean dialogShown = false;
    public static Vector allianceList = new Vector<>();
    public static Vector activityList = new Vector<>();
    public static int chatLimit = 50;
    public static short keyCodeA = 116;
    public static short keyCodeB = 97;
    public static ChatMessageView chatMessageView = null;
    public static int dirtyFlags = 0;
    public static boolean exitPending = false;
    public static Handler keyHandler = new KeyHandler();
    public static boolean payStarted = false;
    public static boolean sizeChanged = false;
    public static boolean surfaceReady = false;
    public static byte orientation = 0;
    public static int heroLevel = 0;
    public static String heroName = "";
    Bitmap[] bitmaps;
    MainMenuView mainMenuView;
    WaitingView waitingView;
    Model activityModel;
    MessageTableMix activityMessageTable;
    MessageTableMix messageTableMix;
    WorldWar worldWar;
    TableView itemTable;
    public AllMissionView allMissionView;
    MessageTableMix helpMessageTable;
    ActivityData activityData;
    public MercenaryListView mercenaryList;
    private TableView menuTable;
    private TableView menuTable2;
    private TableView menuTable3;
    private LoginView loginView;
    private CreateRoleView roleView;
    private boolean loginPending;
    private MainMenuHelpView helpView;
    private TableView optionMenuTable;
    Canvas canvas;
    public boolean started = false;
    boolean drawing = false;
    Paint paint = null;
    private Bitmap backdropBitmap = null;
    private Bitmap overlayBitmap = null;
    boolean initialized = false;
    private RegisterView registerView = null;
    public int currentState = 0;
    public int battleCountdown = -1;
    boolean dirty = false;
    int maxRetries = 3;
    Bitmap frameBitmap = null;
    Bitmap frameBitmap2 = null;
    int cellSize = 50;
    boolean loading = false;
    public String inputText2 = "";
    public String empireName = "";
    String lastError = null;
    private MainMenuSettingView settingView = null;
    long lastTouchTime = 0L;
    public Handler sceneHandler = new SceneHandler(this);
    public Handler dialogHandler = new DialogHandler(this);
    public Handler popupHandler = new PopupHandler(this);
    private Handler stateHandler = new StateHandler(this);
    ExchangeListView exchangeListView = null;
    long lastRefreshTime = 0L;
    public byte actionPending = 0;
    public byte controlIndex = 0;
    boolean farmPrepared = false;
    boolean battlePrepared = false;
    public int lastTouchId = 0;
    NPC npc = null;
    boolean npcVisible = false;
    boolean npcDragging = false;
    public boolean canAct = true;
    public boolean canMove = true;
    boolean hasQueuedEvent = false;
    public boolean autoRun = false;
    PageListView pageList = null;
    CharListView charList = null;
    FarmProduceDetailView farmDetailView = null;
    Handler eventHandler = new EventHandler(this);
    public int lastSelectedId = 0;
    public int playerLevel = 3;
    public int statusMode = 0;
    public int returnScene = 39;
    boolean inMenu = false;
    boolean inBattle = false;
    boolean inTrade = false;
    boolean inAlliance = false;
    boolean inMail = false;
    boolean forceRefresh = false;
    boolean confirmedFlag = false;
    boolean inEmpire = false;
    boolean inSocial = false;
    boolean cancelPending = false;
    boolean inChat = false;
    boolean forcedMove = false;
    public boolean gameHelpRequested = false;
    Model chatModel = null;
    private boolean loginScreen = true;
    public MailContactPlayerView contactView = null;
    private MailContactGMView contactView2 = null;
    private MailListView mailList = null;
    private PlayerListView playerListView = null;
    private TableView mailTable = null;
    private MailReadView mailReadView = null;
    Mail currentMail = null;
    public Vector messageItems = new Vector<>();
    EmpireOverviewView empireOverview = null;
    private Country currentCountry = null;
    private TableView memberTable = null;
    private EmpireMemberListView empireMemberListView = null;
    EmpireBuildingView buildingView = null;
    WorldWarView worldWarView = null;
    private EmpireContributionView contributionView = null;
    FarmBuildingView farmBuildingView = null;
    private TableView farmTable = null;
    private FarmBuilding farmBuilding = null;
    /**
     * Starts at -1 and is interpolated straight into farm upgrade requests, so it must be set
     * before an upgrade is confirmed.
     */
    private int farmIndex2 = -1;
    private TableView actionTable = null;
    Model selectedModel = null;
    private String[] menuLabels = new String[0];
    private EmpireBuildingView.Building selectedBuilding = null;
    private TableView buildingMenu = null;
    private TableView buildingMenu2 = null;
    private String searchKey = "";
    private TableView buildingTable = null;
    private PlayerListView nearbyPlayerListView = null;
    public int pendingAction2 = 0;
    private Vector pendingTasks = new Vector<>();
    public byte gameState = 0;
    public Handler listHandler = new ListMessageHandler(this);
    public boolean menuShown = false;
    SurfaceHolder surfaceHolder;
    private GestureDetector gestureDetector;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. MainActivity's
     * static screen width, height and density are read here, so they must be set before this view
     * is built.
     */
    public MainView(Context context, int viewMode) {
        super(context);
        activity = (MainActivity) context;
        setFocusable(true);
        surfaceHolder = getHolder();
        // Registers this view for surface created, changed and destroyed events.
        surfaceHolder.addCallback(this);
        resources = context.getResources();
        paint = new Paint();
        // Qualified with the class name because the constructor parameter of the same name hides
        // the static field. viewMode below is handled the same way.
        MainView.context = context;
        ViewDraw.setScreenSize(MainActivity.screenWidth, MainActivity.screenHeight, MainActivity.screenDensity);
        MainView.viewMode = viewMode;
        // Gestures are routed to a GestureHandler that holds this view.
        gestureDetector = new GestureDetector(context, new GestureHandler(this));
    }

    /**
     * Does nothing unless World.listMode is on. It then clears the selection to -1, empties the
     * history and drops any queued event. The attack list is reset only when a local player
     * exists.
     */
    private void clearWorldState() {
        if (World.listMode) {
            World.listMode = false;
            World.selectedIndex = -1;
            hasQueuedEvent = false;
            World.historyList.removeAllElements();
            if (World.myPlayer != null) {
                World.myPlayer.attackList.removeAllElements();
                World.myPlayer.attackCount = 0;
            }
        }
    }

    /**
     * Requires World.myPlayer to be non-null. The control is only appended to Control.queue here,
     * and pendingAction2 is set to 11 once it is queued.
     */
    private void queueMapControl(int target) {
        Control control = Control.create((byte) 10, (byte) 10, World.myPlayer.id, Map.locate(target));
        Control.queue.addElement(control);
        pendingAction2 = 11;
    }

    private void handleWorldMessage(MessageView view, int type) {
        // Cancel (2) and confirm (1) both dismiss the dialog by posting message 27 to
        // messageHandler. Only confirm goes on to send the request. Other type values do nothing.
        if (type == 2) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
        } else if (type == 1) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
            // Reads currentMail.id, so currentMail must be non-null when the confirm branch runs.
            String url = World.buildOpUrl((byte) 2, currentMail.id);
            // nextScene and the refresh timer are set before the URL is sent, so the target scene
            // is already chosen when the request goes out. requestPending is raised only after
            // sending.
            nextScene = 22;
            startRefreshTimer();
            World.sendUrl(url);
            World.requestPending = true;
        }
    }

    /**
     * Type 2 only closes the table. Type 1 closes it first, then dispatches on the selected row
     * text. Actions are matched by comparing that text with the label strings, so the labels must
     * equal exactly what the table shows.
     */
    private void handlePlayerTableAction(TableView view, int type) {
        if (type == 2) {
            MainActivity.rootLayout.removeView(view);
        } else if (type == 1) {
            MainActivity.rootLayout.removeView(view);
            Player tappedPlayer = (Player) view.getData();
            String action = view.getSelectedText();
            // If the table carries no Player, the table is still removed but no action runs.
            if (tappedPlayer != null) {
                if (AndroidText.guildLabel.equals(action)) {
                    String guild = tappedPlayer.guildName;
                    String text = guild == null || guild.equals("") ? AndroidText.noGuildText : guild;
                    createMessage(AndroidText.guildLabel, text);
                } else {
                    R.string strings = RClassReader.strings;
                    if (Common.getString(com.lantenor.empireCn.R.string.VIEW_INFO).equals(action)) {
                        // Soldier data is loaded lazily and cached on the player. If loading
                        // returns null, no info view is shown and nothing else happens.
                        if (tappedPlayer.soldierData == null) {
                            tappedPlayer.soldierData = tappedPlayer.loadSoldierData(false);
                        }
                        if (tappedPlayer.soldierData != null) {
                            SoldierInfoView dialog = new SoldierInfoView(context, (short) 505, tappedPlayer);
                            dialog.setCallback(this);
                            pushView(dialog);
                        }
                    } else if (AndroidText.trainLabel.equals(action)) {
                        Context dialogContext = context;
                        String title = AndroidText.trainLabel;
                        String costText;
                        if (tappedPlayer == null) {
                            costText = "";
                        } else {
                            int cost1 = tappedPlayer.costMoney1;
                            int cost2 = tappedPlayer.costMoney2;
                            int cost3 = tappedPlayer.costMoney3;
                            // Each currency block is appended only when its cost is above 0. With
                            // all three costs 0, the text is just the title line.
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(AndroidText.trainCostTitle);
                            buffer.append("\n");
                            // Each required currency is shown green when affordable, red otherwise
                            if (cost1 > 0) {
                                R.string reqStrings = RClassReader.strings;
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY1));
                                // 65280 is 0x00FF00 (green) and 16711680 is 0xFF0000 (red). For
                                // example, a cost of 100 against money1 of 80 is shown red.
                                buffer.append(Common.colorize(String.valueOf(cost1), World.myPlayer.money1 >= cost1 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                R.string nameStrings = RClassReader.strings;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY1) + "):"
                                        + World.myPlayer.getStatText((byte) 15));
                                buffer.append("\n");
                            }
                            if (cost2 > 0) {
                                R.string reqStrings = RClassReader.strings;
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY2));
                                buffer.append(Common.colorize(String.valueOf(cost2), World.myPlayer.money2 >= cost2 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                R.string nameStrings = RClassReader.strings;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY2) + "):"
                                        + World.myPlayer.getStatText((byte) 16));
                                buffer.append("\n");
                            }
                            if (cost3 > 0) {
                                R.string reqStrings = RClassReader.strings;
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY3));
                                buffer.append(Common.colorize(String.valueOf(cost3), World.myPlayer.money3 >= cost3 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                R.string nameStrings = RClassReader.strings;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY3) + "):"
                                        + World.myPlayer.getStatText((byte) 17));
                                buffer.append("\n");
                            }
                            // trim drops the newline that follows the last appended line.
                            costText = buffer.toString().trim();
                        }
                        // This dialog is added straight to rootLayout, not pushed on the view
                        // stack, and is skipped if creation returns null.
                        MessageView dialog = MessageView.createItemDialog(dialogContext, (short) 504, title, costText, null, 0);
                        if (dialog != null) {
                            dialog.setCallback(this);
                            dialog.setData(tappedPlayer);
                            MainActivity.rootLayout.addView(dialog);
                        }
                    }
                }
            }
        }
    }

    private void showMailConfirm() {
        // currentMail must be non-null. Its sender is wrapped in an HTML font tag, so the dialog
        // text is treated as markup.
        String text = AndroidText.mailConfirmPrefix + "<font color='red'>" + currentMail.sender + "</font>" + AndroidText.mailConfirmSuffix;
        MessageView view = MessageView.createItemDialog(context, (short) 141, AndroidText.confirmTitle, text, null, 0);
        if (view != null) {
            view.setCallback(this);
            // The dialog is posted to uiHandler2 as message 27 instead of being added to a layout
            // directly.
            Message message = uiHandler2.obtainMessage(27, view);
            uiHandler2.sendMessage(message);
        }
    }

    /**
     * Item 2 clears the view stack. 11 reuses one cached contact view, 12 builds a new GM contact
     * view each time, and 14, 15, 16, 17, 19 and 20 each open a fresh list. Unlisted ids are
     * ignored.
     */
    private void handleMailMenu(int selectedItemId) {
        if (selectedItemId == 2) {
            clearViewStack();
        } else if (selectedItemId == 11) {
            if (contactView == null) {
                contactView = new MailContactPlayerView(context, (short) 129);
                contactView.setCallback(this);
            }
            pushView(contactView);
        } else if (selectedItemId == 12) {
            contactView2 = new MailContactGMView(context, (short) 130);
            contactView2.setCallback(this);
            pushView(contactView2);
        } else if (selectedItemId == 14) {
            mailList = new MailListView(context, (short) 124);
            mailList.setCallback(this);
            pushView(mailList);
            // Each list branch resets mailSortMode to 0 and sets the static mailType before
            // building the request, so later list requests reuse this type. The ids map as 14→2,
            // 15→1, 16→3, 17→4, 19→7 and 20→6.
            mailSortMode = 0;
            mailType = 2;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        } else if (selectedItemId == 19) {
            mailList = new MailListView(context, (short) 191);
            mailList.setCallback(this);
            pushView(mailList);
            mailSortMode = 0;
            mailType = 7;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        } else if (selectedItemId == 20) {
            mailList = new MailListView(context, (short) 192);
            mailList.setCallback(this);
            pushView(mailList);
            mailSortMode = 0;
            mailType = 6;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        } else if (selectedItemId == 15) {
            mailList = new MailListView(context, (short) 125);
            mailList.setCallback(this);
            pushView(mailList);
            mailSortMode = 0;
            mailType = 1;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        } else if (selectedItemId == 16) {
            mailList = new MailListView(context, (short) 126);
            mailList.setCallback(this);
            pushView(mailList);
            mailSortMode = 0;
            mailType = 3;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        } else if (selectedItemId == 17) {
            mailList = new MailListView(context, (short) 127);
            mailList.setCallback(this);
            pushView(mailList);
            mailSortMode = 0;
            mailType = 4;
            String url = World.buildListRequest(0, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(url);
        }
    }

    private void handleFarmUpgrade(MessageView view, int type) {
        if (type == 2) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
        } else if (type == 1) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
            clearViewStack();
            // The tag must be an Integer. A null tag throws on unboxing after the view stack has
            // already been cleared.
            Integer selected = (Integer) view.getTag();
            // Tag 0 sends level argument 1 and tag 1 sends 2. For example, farmIndex2 = 3 with tag
            // 0 sends "xfarmupgrade 3 1". Any other tag clears the stack but sends nothing.
            if (selected.intValue() == 0) {
                World.sendStringRequest("xfarmupgrade " + farmIndex2 + " 1");
                nextScene = 15;
                startRefreshTimer();
            } else if (selected.intValue() == 1) {
                World.sendStringRequest("xfarmupgrade " + farmIndex2 + " 2");
                nextScene = 15;
                startRefreshTimer();
            }
        }
    }

    /**
     * Same dispatch as the table action above, except the remaining action is recycling. Type 2
     * only closes the menu, and a null Player leaves nothing to do.
     */
    private void handlePlayerMenu(TableView view, int type) {
        if (type == 2) {
            MainActivity.rootLayout.removeView(view);
        } else if (type == 1) {
            MainActivity.rootLayout.removeView(view);
            Player tappedPlayer = (Player) view.getData();
            String action = view.getSelectedText();
            if (tappedPlayer != null) {
                if (AndroidText.guildLabel.equals(action)) {
                    String guild = tappedPlayer.guildName;
                    String text = guild == null || guild.equals("") ? AndroidText.noGuildText : guild;
                    createMessage(AndroidText.guildLabel, text);
                } else {
                    R.string strings = RClassReader.strings;
                    if (Common.getString(com.lantenor.empireCn.R.string.VIEW_INFO).equals(action)) {
                        if (tappedPlayer.soldierData == null) {
                            tappedPlayer.soldierData = tappedPlayer.loadSoldierData(false);
                        }
                        if (tappedPlayer.soldierData != null) {
                            SoldierInfoView dialog = new SoldierInfoView(context, (short) 505, tappedPlayer);
                            dialog.setCallback(this);
                            pushView(dialog);
                        }
                    } else if (AndroidText.recycleLabel.equals(action)) {
                        // The view stack is cleared before the recycle request is sent. nextScene
                        // is then set to 15 and the refresh timer started.
                        clearViewStack();
                        World.sendStringRequest("xrecyclesoldier " + tappedPlayer.soldierId);
                        nextScene = 15;
                        startRefreshTimer();
                    }
                }
            }
        }
    }

    /**
     * Builds the delete confirmation (dialog id 183) and shows it through uiHandler2 when creation
     * succeeds.
     */
    private void showFarmDeleteConfirm() {
        String prefix = AndroidText.farmDeletePrefix;
        R.string strings = RClassReader.strings;
        String text = prefix + Common.getString(com.lantenor.empireCn.R.string.FARM_DELEDE_INFO);
        MessageView messageView = MessageView.createItemDialog(context, (short) 183, AndroidText.confirmTitle, text, null, 0);
        if (messageView != null) {
            messageView.setCallback(this);
            Message message = uiHandler2.obtainMessage(27, messageView);
            uiHandler2.sendMessage(message);
        }
    }

    /**
     * Copies selectedValues[1..n] into selectedTail, so selectedValues must hold at least one more
     * entry than selectedTail. For example, a tail of length 4 takes values[1] to values[4]. Index
     * 4 is read again below, so selectedValues needs at least five entries.
     */
    private void handleSelectionMenu(int selectedItemId) {
        if (selectedItemId == 2) {
            clearViewStack();
        } else if (selectedItemId == 11) {
            for (int index = 0; index < Common.selectedTail.length; index++) {
                Common.selectedTail[index] = Common.selectedValues[index + 1];
            }
            int packed = Common.pack(Common.packKeys, Common.selectedTail);
            byte first = Common.selectedValues[4];
            // selectedValues[0] is a byte used as an index into valueTypes. A negative value or
            // one past the end of valueTypes throws before any request is built.
            byte valueType = Common.valueTypes[Common.selectedValues[0]];
            // battleMode is reset to 0 on every submit and passed as a byte. Any earlier mode is
            // discarded here.
            battleMode = 0;
            String url = World.buildSelectionRequest((int) first, (byte) battleMode, packed, valueType);
            nextScene = 45;
            startRefreshTimer();
            World.sendUrl(url);
        }
    }

    /**
     * On confirm, the dialog is dismissed, the stack cleared, the delete command sent, and the tip
     * shown at once, without waiting for a reply.
     */
    private void handleFarmDelete(MessageView view, int type) {
        if (type == 2) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
        } else if (type == 1) {
            Message message = messageHandler.obtainMessage(27, view);
            messageHandler.sendMessage(message);
            clearViewStack();
            // The command carries no farm index.
            sendCommand("xfarmdelete");
            R.string strings = RClassReader.strings;
            createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), AndroidText.farmDeletedText);
        }
    }
}
