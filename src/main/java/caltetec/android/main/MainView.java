package caltetec.android.main;

import android.app.Activity;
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
import caltetec.android.view.EditText_MMO2;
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
import android.util.Log;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.NearbyPlayerInfoView;
import android.text.InputFilter;
import caltetec.android.view.MonsterAlmanacView;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import com.lantenor.pay.PayForm;
import com.lantenor.tool.LKConstant;
import com.lantenor.tool.LantenorConnectManager;
import com.ralromex.pay.BillingService;
import java.lang.reflect.Array;
import java.util.Enumeration;
import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.ShopView;
import caltetec.android.view.WorldMapLayout;
import java.util.Iterator;
import caltetec.android.map.Building;
import caltetec.android.view.AchievementView;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.PointerData;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.FarmBuildingView.FarmBuildingData;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.GameHelpImageView;
import android.content.Intent;
import com.flurry.android.FlurryAgent;
import caltetec.android.view.SettingView;
import caltetec.android.view.MercenaryRentView;
import android.graphics.Color;
import android.widget.Toast;
import caltetec.android.view.TextView_MMO2;
import android.view.Gravity;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.lantenor.empire.utility.ReferralReceiver;
import com.lantenor.passport.LoginSdk;
import java.util.HashMap;
import caltetec.android.view.OBLayout;
import caltetec.android.view.StallView;
import android.view.KeyEvent;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MercenarySearchView;
import android.view.MotionEvent;
import android.os.Looper;
import java.util.Timer;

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
    public static MMO2Player mainPlayer;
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
    public static Vector pendingMessages;
    public static boolean busy;
    public static int activeMenu;
    public static Resources resources;
    public static Context context;
    public static long lastTime;
    public static long lastSyncTime;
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
    public static int retryCount2 = 0;
    public static float touchStartX = -1.0F;
    public static float touchStartY = -1.0F;
    public static boolean dragging = false;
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
    public static Handler dialogHandler = new UiHandler();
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
    MessageTableMix mainMessageTable;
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
    private CreateRoleView createRoleDialog;
    private boolean loginPending;
    private MainMenuHelpView helpView;
    private TableView optionMenuTable;
    Canvas canvas;
    public boolean started = false;
    boolean drawing = false;
    Paint paint = null;
    private Bitmap backBitmap = null;
    private Bitmap overlayBitmap = null;
    boolean initialized = false;
    private RegisterView registerView = null;
    public int currentState = 0;
    public int battleCountdown = -1;
    boolean dirty = false;
    int maxRetries = 3;
    Bitmap frameBitmap = null;
    Bitmap logoBitmap = null;
    int cellSize = 50;
    boolean loading = false;
    public String inputText2 = "";
    public String empireName = "";
    String lastError = null;
    private MainMenuSettingView settingView = null;
    long lastTouchTime = 0L;
    ExchangeListView exchangeListView = null;
    long lastRefreshTime = 0L;
    public byte pendingAction = 0;
    public byte controlIndex = 0;
    boolean farmPrepared = false;
    boolean battlePrepared = false;
    public int lastTouchId = 0;
    NPC npc = null;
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
    /** The render loop of the current surface. */
    private MainThread mainThread;
    private GestureDetector gestureDetector;

	/**
	 * current operated nearby target id
	 */
	public static int currentNearbyId = 0;
    public static Handler tradeHandler = new TradeHandler();
    public static Handler reportHandler = new NetworkHandler();
    public Handler alchemistHandler = new AlchemistMessageHandler(this);
    public Handler petHandler = new PetMessageHandler(this);
    private Handler actionHandler = new ActionMessageHandler(this);
    private TableView countryTable;
	public static AbsoluteLayout chatPanel2;
    private TableView friendTable;
	private TableView guildTable;
  boolean buildingMenuShown = false;
  boolean bagPending = false;
    public static int rankListPage = 0;
    public static int monsterListPage = 0;

    private TableView actionMenu;
	public static Handler statusHandler = new StatusHandler();
	public Handler layoutHandler = new LayoutHandler(this);
	long lastChatCheckTime = 0L;

    private boolean touchActive;
    /**
     * The last fling on the role list: 3 left, 4 right.
     */
    public static int pressedKey = 0;
    // Arena state from the last arena reply.
    public static byte arenaState = 0;
    public static boolean arenaOpen = false;
    public static int arenaPoints = 0;
    public static String arenaNotice = "";
    public static int requestMode = 0;
    public static String battleNotice = "";
    public static Vector battleQueue = new Vector();
    public static Vector fightHelpData = null;
    public static int speedMode = 0;
    public static int autoCpIndex = 0;
    public static boolean resultSoundPending = false;
    // Menus the layouts build once and keep here.
    public static AbsoluteLayout channelPicker = null;
    public static AbsoluteLayout chatChannelMenu = null;
    public static AbsoluteLayout systemMenu = null;
    public static AbsoluteLayout moreMenu = null;
    public static boolean menuExpanded = false;
    public static boolean missionPanelShown = false;
    /**
     * Frames the battle layout waits after defend or escape before the next turn starts.
     */
    public int waitTicks = 0;
    /**
     * Session data kept while logged in; the title menu drops it.
     */
    Hashtable sessionCache = null;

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
            if (World.player != null) {
                World.player.itemList.removeAllElements();
                World.player.itemCount = 0;
            }
        }
    }

    /**
     * Requires World.myPlayer to be non-null. The control is only appended to Control.queue here,
     * and pendingAction2 is set to 11 once it is queued.
     */
    private void showMapControl(int target) {
        Control control = Control.newType4((byte) 10, (byte) 10, World.player.modelId, Map.getLinkedMap(target));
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
            // is already chosen when the request goes out. receiveThenDelete is raised only after
            // sending.
            nextScene = 22;
            startRefreshTimer();
            World.sendUrl(url);
            World.receiveThenDelete = true;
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
            Player tappedPlayer = (Player) view.getTagObject();
            String action = view.getSelectedText();
            // If the table carries no Player, the table is still removed but no action runs.
            if (tappedPlayer != null) {
                if (AndroidText.guildLabel.equals(action)) {
                    String guild = tappedPlayer.guildName;
                    String text = guild == null || guild.equals("") ? AndroidText.noGuildText : guild;
                    createMessage(AndroidText.guildLabel, text);
                } else {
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
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY1));
                                // 65280 is 0x00FF00 (green) and 16711680 is 0xFF0000 (red). For
                                // example, a cost of 100 against money1 of 80 is shown red.
                                buffer.append(Common.colorText(String.valueOf(cost1), World.player.strengthPoints >= cost1 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY1) + "):"
                                        + World.player.getStat((byte) 15));
                                buffer.append("\n");
                            }
                            if (cost2 > 0) {
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY2));
                                buffer.append(Common.colorText(String.valueOf(cost2), World.player.agilityPoints >= cost2 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY2) + "):"
                                        + World.player.getStat((byte) 16));
                                buffer.append("\n");
                            }
                            if (cost3 > 0) {
                                buffer.append(Common.getString(com.lantenor.empireCn.R.string.REQ_MONEY3));
                                buffer.append(Common.colorText(String.valueOf(cost3), World.player.intellectPoints >= cost3 ? 65280 : 16711680));
                                buffer.append("\n");
                                String ownedLabel = AndroidText.ownedLabel;
                                buffer.append(ownedLabel + "(" + Common.getString(com.lantenor.empireCn.R.string.MONEY3) + "):"
                                        + World.player.getStat((byte) 17));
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
                            dialog.setUserData(tappedPlayer);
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
        String text = AndroidText.mailConfirmPrefix + "<font color='red'>" + currentMail.senderName + "</font>" + AndroidText.mailConfirmSuffix;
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
            Player tappedPlayer = (Player) view.getTagObject();
            String action = view.getSelectedText();
            if (tappedPlayer != null) {
                if (AndroidText.guildLabel.equals(action)) {
                    String guild = tappedPlayer.guildName;
                    String text = guild == null || guild.equals("") ? AndroidText.noGuildText : guild;
                    createMessage(AndroidText.guildLabel, text);
                } else {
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
                        World.sendStringRequest("xrecyclesoldier " + tappedPlayer.modelId);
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
            String url = World.buildSortedListRequest((int) first, (byte) battleMode, packed, valueType);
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
            World.sendStringRequest("xfarmdelete");
            createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), AndroidText.farmDeletedText);
        }
    }

	/**
	 * The menu is removed before anything else. The row index comes from view.getId() and indexes
	 * the players of the list in the tag object.
	 */
	private void handleMercenaryMenu(TableView view, int buttonId) {
		MainActivity.rootLayout.removeView(view);
		
		if (buttonId == 1) {
			int selectIdx = view.getId();
			MercenaryListView mlv = (MercenaryListView)view.getTagObject();
			Player p = (Player)mlv.getPlayers().get(selectIdx);
			String atitle = view.getSelectedText();
			
			if (Common.getString(R.string.VIEW_INFO).equals(atitle)) {
				// Detail info is built once and cached on the player. If it is still null, no info
				// view is opened.
				if (p.soldierData == null) {
					p.soldierData = p.loadSoldierData(false);
				}
				
				if (p.soldierData != null) {
					SoldierInfoView siv = new SoldierInfoView(context, (short)505, p);
					
					siv.setCallback(this);
					pushView(siv);
				}
			}else if (AndroidText.textJoin.equals(atitle)) {
				// Bit 4 of the current map flags blocks joining. The view stack is cleared before
				// the tip is shown.
				if ((World.currentMap.flags & 4) == 4) {
					clearViewStack();
					createMessage(Common.getString(R.string.TIPS), AndroidText.textJoinUnavailable);
				}else {
					appendLog("xsoldierjoin " + p.modelId);
					World.addNearbyPlayer(p);
					mlv.setMemberState(selectIdx, true);
				}
			}else if (AndroidText.textKick.equals(atitle)) {
				appendLog("xsoldierkick " + p.modelId);
				World.removePlayer(p);
				mlv.setMemberState(selectIdx, false);
			}else if (AndroidText.textDismiss.equals(atitle)) {
				// Dismissing goes through a confirmation dialog. The dialog carries the list as
				// user data and the row as its id.
				MessageView mv = MessageView.createItemDialog(context, (short)517, AndroidText.textDismissTitle, AndroidText.textDismissConfirm, null, 0);
				
				if (mv != null) {
					mv.setCallback(this);
					mv.setUserData(mlv);
					mv.setId(selectIdx);
                    MainActivity.rootLayout.addView(mv);
				}
			}else if (AndroidText.textRecover.equals(atitle)) {
				appendLog("xrecoversoldier " + p.modelId);
			}
		}
	}
	
	/**
	 * Without currentCountry, the title falls back to the player's own country name and no counts
	 * are shown. A count sum of zero or less shows the no-counts text.
	 */
	private void showCountryInfo() {
		String text;
		
		if (currentCountry != null) {
			text = currentCountry.name + "  " + AndroidText.textInfoSuffix+"\n";
		}else {
			text = World.player.linkName + "  "	+ AndroidText.textInfoSuffix+"\n";
		}
		
		if (currentCountry != null) {
			if (currentCountry.firstCount + currentCountry.secondCount + currentCountry.thirdCount <= 0) {
				text = text + AndroidText.textNoCounts;
			}else {
				text = text +	currentCountry.firstCount + AndroidText.textFirstCountUnit + " " +
								currentCountry.secondCount + AndroidText.textSecondCountUnit + " " +
								currentCountry.thirdCount + AndroidText.textThirdCountUnit;
			}
		}
		MessageView mv = MessageView.createItemDialog(context, (short)159, 
				AndroidText.textKingdom + AndroidText.textDetails, 
				text, 
				null, 0);
		
		if (mv != null) {
			mv.setCallback(this);				
			Message m = uiHandler2.obtainMessage(27, mv);
			uiHandler2.sendMessage(m);
		}
	}
	
	private void handleSimpleDialogCancel(int buttonId) {
		if (buttonId == 2) {
			clearViewStack();
		}
	}
	
	/**
	 * Both buttons dismiss the dialog. On confirm, selectedModel must be non-null: it is sent to
	 * eventHandler (1257) before the delete request.
	 */
	private void handleRelationDeleteResult(MessageView view, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, view);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, view);
			messageHandler.sendMessage(m);
			
			m = eventHandler.obtainMessage(1257, selectedModel);
			eventHandler.sendMessage(m);
			
			World.sendStringRequest(Common.getString(R.string.CMD_XRELATIONDEL)+" "+selectedModel.modelId);
			nextScene = 15;
			startRefreshTimer();		
		}
	}
	
    /**
     * Every option removes the menu first. The land and market options request a page and then set
     * nextScene 50 and the refresh timer.
     */
    private void handleMainMenu(TableView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (AndroidText.textSuburb.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 3, 1099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textMarket.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 3, 2099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textClanLand.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 2, 1099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textCountryLand.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 2, 2099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textNearbyPlayers.equals(title)) {
                dataA = 0;

                nearbyPlayerListView = new PlayerListView(context, (short)527, 3);
                nearbyPlayerListView.setCallback(this);
                // Empties the view stack so the nearby list is the only entry, then requests page
                // 0 (dataA) of it.
                while (!pendingTasks.isEmpty()) {
                    popViewStack();
                }
                pushView(nearbyPlayerListView);

                lastCommand = 3;
                World.sendUrl(World.buildPageUrl((byte) 16, (byte)dataA, 0));

				nextScene = 40;
				startRefreshTimer();
			}
		}
	}

    /**
     * Removes the top entry of the view stack. Vector.removeElement removes the first equal
     * occurrence, so a view pushed twice loses its lower copy first.
     */
    private void popViewStack() {
		if (!pendingTasks.isEmpty()) {
			MMO2LayOut temp = (MMO2LayOut)pendingTasks.lastElement();
			
			if (temp != null) {
				pendingTasks.removeElement(temp);
			}
		}
	}
	
	private void handleCancelOnly(int buttonId) {
		if (buttonId == 2) {
			clearViewStack();
		}
	}
	
	/**
	 * Both buttons dismiss the dialog. A country lord who confirms gets neither the command nor a
	 * message.
	 */
	private static void handleCountryLeaveResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			// the lord of a country cannot leave it
			if (!World.player.isKingOf(World.player.linkId)) {
				appendLog(Common.getString(R.string.CMD_COUNTRYLEAVE));
				
				createMessage(Common.getString(R.string.TIPS), AndroidText.textLeftCountry+World.player.linkName);
			}
		}
	}
	
	private static void handleHomeMenu(TableView view, int buttonId) {
		MainActivity.rootLayout.removeView(view);
		
		if (buttonId == 1) {
			String title = view.getSelectedText();
			
			if (AndroidText.textHomeList.equals(title)) {
				dataA = 0;
				World.sendUrl(World.buildOpUrl2((byte) 0, dataA));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textHomeRegister.equals(title)) {
				World.sendStringRequest("xhome_register "+World.player.modelId);
				
				nextScene = 15;
				startRefreshTimer();
			}else if (AndroidText.textHomeEnter.equals(title)) {
				World.sendUrl(World.buildOpUrl2((byte) 1, -1));
				nextScene = 50;
				startRefreshTimer();
			}
		}
	}
	
	/**
	 * Returns every FastPay field to its idle value. selectedIndex returns to -1, not 0.
	 */
	private static void resetFastPayState() {
		FastPay.payType = 0;
		FastPay.payAmount = 0;
		FastPay.paying = false;
		FastPay.payResult = null;
		FastPay.selectedIndex = -1;
		FastPay.orderId = null;
		FastPay.productId = null;
		FastPay.queryState = 0;
		FastPay.queryError = 0;
		FastPay.lastSku = "";
	}
	
	/**
	 * Both buttons dismiss the dialog. The dismiss command is sent only when the player is lord of
	 * the country.
	 */
	private void handleCountryDismissResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			// only the lord of a country can dismiss it
			if (World.player.isKingOf(World.player.linkId)) {
				clearViewStack();
								
				appendLog(Common.getString(R.string.CMD_COUNTRYDISMISS));
				
				createMessage(Common.getString(R.string.TIPS), AndroidText.textDismissCountryPrefix+World.player.linkName+AndroidText.textDismissCountrySuffix);
			}
		}
	}

    private void handlePlayerHomeMenu(TableView view, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(view);
		}else if (buttonId == 1) {
			String title = view.getSelectedText();
			
			if (AndroidText.textHomeDetails.equals(title)) {
				PlayerHome ph = (PlayerHome)view.getTagObject();
				MessageView mv = MessageView.createItemDialog(context, (short)526, 
						AndroidText.textHomeDetails, PlayerHome.describe(ph), 
						null, 0);
				mv.setUserData(ph);
				mv.setCallback(this);
                MainActivity.rootLayout.addView(mv);
			}
		}
	}

    /**
     * Guard kinds 1 to 4 fill rows 0 to 3, each as "name(cost unit)". The info message is shown
     * even if the table could not be created.
     */
    private void showFarmGuards() {
		String menuItems[] = new String[4];
		
		for (int i=1;i<5;i++) {
			String tempStr;
			int gotMoney;
			
			tempStr = Farm.getGuardName(i);
			gotMoney = Farm.getGuardCost(i);
			
			menuItems[i-1] = tempStr + "(" +gotMoney+ Common.getString(R.string.MONEY4) + ")"; 
		}
		
		TableView tv = TableView.create(context, (short)158, menuItems, true, AndroidText.textFarmGuard,
				null);
		if (tv != null) {
			tv.setCallback(this);
			
			Message m = uiHandler2.obtainMessage(50, tv);
			uiHandler2.sendMessage(m);
		}
		
		createMessage(Common.getString(R.string.INFO), Common.getString(R.string.FARM_GUARDER_INFO));
	}

    private void handleOpenCountryResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			clearViewStack();
			appendLog(Common.getString(R.string.CMD_OPEN_COUNTRY));
		}
	}

    /**
     * Alliance needs a model in the tag object. A flagged model gets the unavailable tip instead
     * of the confirmation dialog.
     */
    private void handleModelMenu(TableView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (AndroidText.textAlliance.equals(title)) {
				Model model = (Model)menu.getTagObject();
				
				if (model != null) {
					boolean ally = model.isFlagged();
					
					MainActivity.rootLayout.removeView(menu);
					
					if (ally) {
						createMessage(Common.getString(R.string.TIPS), AndroidText.textAllianceUnavailable);
						return;
					}
					
					String text = AndroidText.textAllianceConfirmPrefix+model.name + AndroidText.textAllianceConfirmSuffix;
					MessageView mv = MessageView.createItemDialog(context, 
							(short)529, 
							AndroidText.textAlliance, 
							text, 
							null, 0);
					
					mv.setUserData(model);
					mv.setCallback(this);
					MainActivity.rootLayout.addView(mv);
				}
			}
		}
	}

    /**
     * Builds the list of attributes that changed. It works on World.player itself, not a copy: it
     * applies the job bonus, reads the new values, then reverses the change before returning.
     */
    private static String buildAttributeDiffText() {
        StringBuffer sb = new StringBuffer();
		
		sb.append(AndroidText.textAttributeChanges);
		sb.append("\n");
		sb.append(AndroidText.textIndexPrefix + "0");
		sb.append("\n");
		
        new Player();
		
		Player attInfo = World.player;

		// Saved before any attribute is changed, so the reversal at the end uses the original
		// amount.
		short temp = World.player.bonusHpB;
		int oldCity = attInfo.getStat((byte) 2);
		int oldTitle = attInfo.getStat((byte) 3);
		int originalSkillId = -1;
		int originalSkillLevel = -1;
		
		if (World.autoAssignedCp != null) {
			// The string is a comma-separated list of "id:level" pairs. For example, "3:12,5:7"
			// with jobId 5 gives originalSkillLevel 7 and actionCode 7. The first pair without a
			// colon ends the scan.
			String sss[] = Common.split(World.autoAssignedCp, ",");
			
			for (int i=0;i<sss.length;i++) {
				String temp1[] = Common.split(sss[i], ":");
				
				if (temp1.length < 2) {
					break;
				}
				
				originalSkillId = Common.parseInt(temp1[0], 0);
				originalSkillLevel = Common.parseInt(temp1[1], 0);
				
				if (World.player.classType == originalSkillId) {
					actionCode = originalSkillLevel;
					break;
				}
			}
		}
		
		// Read before the bonus is applied, so these texts hold the old values to compare against.
		String as[] = Common.getAttributeStrings(attInfo);
					
		// apply the bonus for the player's job so that the new values can be compared
		if (attInfo.classType == originalSkillId) {
			attInfo.setAttribute((byte)originalSkillLevel, World.player.bonusHpB);
			attInfo.setAttribute((byte) 79, -World.player.bonusHpB);
		}
		
		//display data
        for (int i=0;i<Common.getStatNames().length + 2;i++) {
			String label;
			int newValue;
			int oldValue;
			
			if (i == Common.getStatNames().length) {
				label = Common.getString(R.string.ATTRIBUTE_732);
				newValue = attInfo.getStat((byte) 2);
				oldValue = oldCity;
			}else if (i == Common.getStatNames().length+1) {
				label = Common.getString(R.string.ATTRIBUTE_733);
				newValue = attInfo.getStat((byte) 3);
				oldValue = oldTitle;
			}else {
				label = Common.getStatNames()[i];
				oldValue = Common.parseInt(as[i], 0);
				newValue = Common.parseInt(Common.getAttributeStrings(attInfo)[i], 0);
			}
			
			// Unchanged attributes are left out, so the text may hold only the header lines.
			if ((newValue-oldValue) == 0) {
				continue;
			}
			
			// A decrease is shown in red and an increase in blue. The old value stays uncoloured.
			String color = "#FF0000";
			
			if (newValue-oldValue > 0) {
				color = "#3366FF";
			}
			
			//display difference
			sb.append(label);
			sb.append(":");
			sb.append(oldValue);
			sb.append("->");
			sb.append(Common.colorText(String.valueOf(newValue), color));
			sb.append("\n");
		}
		
		// only the bonus applied above is taken back
		if (attInfo.classType == originalSkillId) {
		attInfo.setAttribute((byte)originalSkillLevel, -temp);
		attInfo.setAttribute((byte) 79, temp);
		}
		
		return sb.toString();
	}

    /**
     * The war query is sent only when a country is set. The dialog is removed in every case.
     */
    private void handleTeleportResult(MessageView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1 && World.country != null) {
			World.sendUrl(World.buildWarQuery(World.country.id));
			clearViewStack();
		}
	}

    private static void handleNearbyMenu(TableView menu, int buttonId) {
        MainActivity.rootLayout.removeView(menu);

        if (buttonId == 1) {
            String title = menu.getSelectedText();

            Model target = (Model) menu.getTagObject();
            if (target != null) {
                if (title.equals(AndroidText.textViewPlayer)) {
                    handleTargetCommand(35, target.modelId);
                    Log.e("info", AndroidText.textViewPlayer);
                } else if (title.equals(AndroidText.textKick)) {
                    handleTargetCommand(36, World.player.modelId);
                } else if (title.equals(AndroidText.textViewTroop)) {
                    handleTargetCommand(73, target.modelId);
                    Log.e("info", AndroidText.textViewTroop);
                } else {
                    // If the target is the local player, its info view is pushed at once.
                    // Otherwise the trade page is requested, with nearbyViewType 1 and nextScene
                    // 41.
                    currentNearbyId = target.modelId;
                    if (World.player != null && World.player.modelId == target.modelId) {
                        NearbyPlayerInfoView npiv = new NearbyPlayerInfoView(context, (short)54, World.player);

                        npiv.setCallback(MainActivity.mainView);
                        MainActivity.mainView.pushView(npiv);
                    } else {
                        nearbyViewType = 1;
                        World.sendUrl(World.buildTradeUrl(target.modelId));
                        nextScene = 41;
                        startRefreshTimer();
                    }
                }
            }
        }
    }
	
	/**
	 * Both buttons remove the dialog and clear input. Confirm succeeds only when the dialog title
	 * equals the fixed value; anything else shows an input error.
	 */
	private void handleThroneInput(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
			
			Common.clearInput();
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);
			Common.clearInput();
			
			String value = menu.getInputText();
			
			if (value != null && "123".equals(value)) {
				if (selectedModel == null) {
					clearViewStack();
				}else {
					appendLog("xthrone "+selectedModel.modelId);
					
					createMessage(Common.getString(R.string.SYSTEM), AndroidText.textThroneRequested);
				}
			}else {
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.INPUT)+Common.getString(R.string.ERROR));
			}			
		}
	}
	
	/**
	 * The tag object is the shortcut slot index. The menu is dismissed through messageHandler
	 * whichever button was pressed.
	 */
	private void handleSkillSlotSelect(TableView menu, int buttonId) {
		Message m = MainView.messageHandler.obtainMessage(50, menu);
		MainView.messageHandler.sendMessage(m);
		
		if (buttonId == 1) {
			Object obj = menu.getTagObject();
			
			if (obj != null && obj instanceof Integer) {
				int index = ((Integer)obj).intValue();
				
				// the last row clears the shortcut
				if (menu.getSelectedIndex() == menu.rowCount - 1) {
					// Clearing an empty shortcut does nothing. Otherwise a confirmation dialog
					// carries the slot index as user data.
					if (World.skillShortcuts[index] != 0) {
						String text = Common.formatString(R.string.TEXT_DELETE_SKILL_CONVENIENT, new Object[] {Integer.toString(index+1)});
						
						MessageView mv = MessageView.createItemDialog(context, (short)556, 
								AndroidText.textDeleteShortcut, 
								text, null, 0);
						
						if (mv != null) {
							mv.setUserData(Integer.valueOf(index));
							mv.setCallback(MainActivity.mainView);
							
							m = uiHandler2.obtainMessage(27, mv);
							uiHandler2.sendMessage(m);
						}
					}
				}else {
					// the first four slots hold skills, the others hold items
					if (4 > index) {
                            pendingAction = (byte) menu.getSelectedValue();
                            Skill skill = World.player.getSkill(pendingAction);
						World.skillShortcuts[index] = skill.id;
					}else {
                            controlIndex = (byte) menu.getSelectedValue();
                            Item item = World.player.bag.getItem((short) controlIndex);
						World.skillShortcuts[index] = item.itemId;
					}
					
					// Saved before the skill bar is refreshed. The bar is refreshed only while the
					// player info view is on top.
					saveShortcutKeys();
					
					if (playerInfoView != null && getTopView() instanceof PlayerInfoView) {
						playerInfoView.refreshSkillBar();
					}
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id goes into the command.
	 */
	private void handleBuildingRemoveResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYBUILINGREMOVE)+" "+selectedBuilding.buildingType);
							
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingRemoved);
		}
	}
	
	/**
	 * Assigns a skill to one of the eight slots in slotIndexes. The last row clears the slot, and
	 * a cleared slot is sent to the server as -1.
	 */
	private void handleSlotMenu(TableView menu, int buttonId) {
		int skillId;
		
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			Object obj = menu.getTagObject();
			
			if (obj != null && obj instanceof Integer) {
				int index = ((Integer)obj).intValue();
				
				// the last row clears the slot
				if (menu.getSelectedIndex() == menu.rowCount - 1) {
					skillId = 0;
				}else {
					int ids[];
					
					// Slots 0 and 4 pick from the kind-3 skill list and all other slots pick from
					// the kind-2 list. The selected row indexes that list, so the menu rows must
					// be in the same order.
					if (index != 0 && index != 4) {
						ids = World.getSkillIdsOfKind2(localPlayer);
					}else {
						ids = World.getSkillIdsOfKind3(localPlayer);
					}
					
					pendingAction = (byte)menu.getSelectedValue();
					Skill s = localPlayer.getSkill((byte)ids[menu.getSelectedIndex()]);
					skillId = s.id;
				}
				
				// A request is sent only when the choice differs from the current slot content.
				if (slotIndexes[index] != skillId) {
					World.sendUrl(World.buildStoreRequest((byte) 5, 0,
							skillId==0 ? -1 : skillId, index));
					
					nextScene = 118;
					startRefreshTimer();
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id and position go into the command.
	 */
	private void handleBuildingBuildResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYBUILD)+" "+selectedBuilding.buildingType+" "+selectedBuilding.slot+" true");
			
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingBuilt);
		}
	}

    /**
     * Row 0 has a special meaning only while an alert is pending. It queues a type-4 control,
     * resets lastActionTime to 0 and clears the alert.
     */
    private static void handleControlMenu(TableView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			
			if (menu.getSelectedIndex() == 0 && MainLayout.hasPending) {
				Control c = Control.newType4((byte)World.stepCounter, (byte)World.retryCount, World.player.modelId, World.rowIndex);
				 
				Control.queue.addElement(c);
				
				lastActionTime = 0L;
				
				MainLayout.hasPending = false;
			}else {
				Object obj = menu.getSelectedExtra();
				
				if (obj != null && obj instanceof Control) {
                    processControl((Control)obj);
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id goes into the command.
	 */
	private void handleBuildingUpgradeResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYUPGRADE)+" "+selectedBuilding.buildingType+" true");
			
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingUpgraded);
		}
	}
	
	/**
	 * The model from the tag object is read before the button is checked. Private chat is opened
	 * only for a flagged model; otherwise the offline tip is shown.
	 */
	private void handleModelChatMenu(TableView menu, int buttonId) {
		Common.clearInput();
		
		MainActivity.rootLayout.removeView(menu);
		
		Model model = (Model)menu.getTagObject();
		
		if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (title.equals(Common.getString(R.string.PRIVATE_CHAT))) {
				if (model.isFlagged()) {
					chatTarget = selectedModel.name;
					showChatView(false);
				}else {
					createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
				}
			}else if (title.equals(Common.getString(R.string.FARM_ENTER))) {
                jumpToMap(model.modelId);
			}else if (title.equals(Common.getString(R.string.VIEW_INFO))) {
                showPlayerInfo(model.modelId);
			}else if (Common.getString(R.string.INFO_VIEW_PHOTO).equals(title)) {
				// the photo option does nothing here
			}else if (title.equals(Common.getString(R.string.ADD_FRIEND))) {
                addFriend(model.name);
			}else if (title.equals(Common.getString(R.string.ADD_TO_BLACK_LIST))) {
                addBlacklist(model.name);
			}
		}
	}

    private static void handleAttackConfirm(MessageView dialog, int callback) {
        // The dialog is posted to messageHandler on both choices, so its handling does not depend
        // on the callback. The attack request is sent only on confirm.
        Message msg = messageHandler.obtainMessage(27, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            String url = World.buildDetailRequest(2, lastSelected);
            World.sendUrl(url);
            nextScene = 103;
            startRefreshTimer();
        }
    }

    private static void handleMonsterAlmanacAction(TableView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            return;
        }
        if (callback == 1) {
            MainActivity.rootLayout.removeView(dialog);
            // The chosen row becomes the list position, and selection and scroll restart at 0 for
            // the refreshed almanac.
            MonsterAlmanacView.listPosition = dialog.getSelectedIndex();
            MonsterAlmanacView.selectedPosition = 0;
            MonsterAlmanacView.clearOnRefresh = true;
            MonsterAlmanacView.scrollOffset = 0;
            String url = World.buildAlmanacUrl();
            World.sendUrl(url);
            nextScene = 53;
            startRefreshTimer();
        }
    }

    private static void handleTroopActionConfirm(MessageView dialog, int callback) {
        Message msg = messageHandler.obtainMessage(27, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            String url = World.buildDetailRequest(3, lastSelected);
            World.sendUrl(url);
            nextScene = 103;
            startRefreshTimer();
        }
    }

    private static void handleBuyExchangeOrder(MessageView dialog, int callback) {
        // Removal is skipped when the dialog is no longer attached.
        if (dialog.getParent() != null) {
            MainActivity.rootLayout.removeView(dialog);
        }
        if (callback == 1) {
            Common.clearInput();
            ExchangeListView ctx = (ExchangeListView) dialog.getUserData();
            PlayerBag bag = World.getBag();
            BuyOrder order = ctx.buyOrder;
            // With no order or no exchange list, the confirm is dropped silently after the popups
            // are cleared.
            if (order != null && MainActivity.mainView.exchangeListView != null) {
                int available = bag.getCount(MainActivity.mainView.exchangeListView.slot);
                ctx.offset = Common.parseInt(dialog.getInputText(), 0);
                // The amount must be from 1 to the bag count of the selected slot. For example,
                // with 5 held, 0 and 6 both show the out-of-bound error.
                if (ctx.offset > 0 && ctx.offset <= available) {
                    String url = World.buildOpCountUrl((byte) 3, order.orderId, ctx.offset) + "&pos=" + (int) MainActivity.mainView.exchangeListView.slot;
                    World.sendUrl(url);
                    nextScene = 94;
                    startRefreshTimer();
                } else {
                    String errorMsg = Common.getString(R.string.ERROR);
                    String errorText = Common.getString(R.string.ERROR_OUT_OF_BOUND);
                    createMessage(errorMsg, errorText);
                }
            }
        }
    }

    private static void handleCancelExchangeOrder(MessageView dialog, int callback) {
        // Message 12 here, not 27 as in the other confirms, carries the dialog to messageHandler.
        Message msg = messageHandler.obtainMessage(12, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            ExchangeListView ctx = (ExchangeListView) dialog.getUserData();
            BuyOrder order = ctx.buyOrder;
            String url = World.buildOpCountUrl((byte) 4, order.orderId, -1);
            World.sendUrl(url);
            nextScene = 94;
            startRefreshTimer();
        }
    }

    private void handleNameInput(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            Common.clearInput();
        } else if (callback == 1) {
            MainActivity.rootLayout.removeView(dialog);
            Common.clearInput();
            // The entered text is kept in searchKey, and channelId goes back to its initial 1
            // before the request.
            searchKey = dialog.getInputText();
            channelId = 1;
            int minLen = 5;
            String url = World.buildRenameRequest(1, minLen, 0, searchKey);
            World.sendUrl(url);
            nextScene = 84;
            startRefreshTimer();
        }
    }

    private void handleCountryJump(MessageView dialog, int callback) {
        if (callback == 2) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
        } else if (callback == 1) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            // With no country selected, the jump goes to the player's linkId. Otherwise all three
            // stats must meet the country's requirements. If they do not, the dialog is dismissed
            // and nothing else happens.
            if (currentCountry == null) {
                clearViewStack();
                showMapControl(World.player.linkId);
            } else if (currentCountry.reqStrength <= World.player.strengthPoints
                    && currentCountry.reqAgility <= World.player.agilityPoints
                    && currentCountry.reqIntellect <= World.player.intellectPoints) {
                clearViewStack();
                showMapControl(currentCountry.countryId);
            }
        }
    }

    private void handleWarRequestDialog(MessageView dialog, int callback) {
        if (callback == 2) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            return;
        }
        if (callback == 1) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            Context ctx = context;
            String title = Common.getString(R.string.WAR_REQ_MONEY);
            String line1 = Common.getString(R.string.COUNTRY_HAS_MONEY1) + "\uff1a" + World.territoryCount;
            String ok = Common.getString(R.string.CMD_OK);
            String hint1 = Common.getString(R.string.MIN_REQ_WAR_MONEY1) + World.allianceScore;
            String line2 = Common.getString(R.string.COUNTRY_HAS_MOENY2) + "\uff1a" + World.territoryLimit;
            String hint2 = Common.getString(R.string.MIN_REQ_WAR_MONEY1) + World.allianceRank;
            MessageView newDialog = MessageView.createDoubleInputDialog(ctx, title, line1, ok, hint1, line2, hint2);
            if (newDialog != null) {
                // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the fields take digits only and
                // the parseInt calls in handleWarMoneyInput do not see letters.
                newDialog.firstInput.setInputType(2);
                newDialog.secondInput.setInputType(2);
                // One filter array is shared by both fields. This holds each entry to 9
                // characters.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(9);
                newDialog.firstInput.setFilters(filters);
                newDialog.secondInput.setFilters(filters);
                // Passing this routes the two-input dialog's result back to this view's listener.
                newDialog.setCallback(this);
                MainActivity.rootLayout.addView(newDialog, MainActivity.rootParams);
            }
        }
    }

    private static void handleWarMoneyInput(MessageView dialog, int callback) {
        int initMoney;
        int maxMoney;
        // The dialog is removed before validation, so a rejected entry leaves no dialog open to
        // correct.
        Common.clearInput();
        MainActivity.rootLayout.removeView(dialog);
        if (callback == 1) {
            String input1 = dialog.getInputText();
            if (!input1.equals("")) {
                initMoney = Integer.parseInt(input1);
            } else {
                initMoney = 0;
            }
            String input2 = dialog.getSecondInputText();
            if (!input2.equals("")) {
                maxMoney = Integer.parseInt(input2);
            } else {
                maxMoney = 0;
            }
            // Both fields are capped to 9 digits, so parseInt stays within int range (999,999,999
            // < 2,147,483,647). This 7-digit cap then rejects values such as 10,000,000.
            if (initMoney > 9999999 || maxMoney > 9999999) {
                String title = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.WAR_REQ_MONEY_OUT_OF_LIMIT);
                createMessage(title, msg);
                return;
            }
            // Checks run in order: digit cap, then funds, then minimum. The first failure shows
            // its tip and stops, and no request is sent.
            if (initMoney > World.territoryCount || maxMoney > World.territoryLimit) {
                String title = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.COUNTRY_MONEY_NOT_ENOUGH);
                createMessage(title, msg);
                return;
            }
            // The request is refused only when both amounts are under their minimums. Initial
            // money 0 with max money at or above allianceRank still goes through.
            if (initMoney < World.allianceScore && maxMoney < World.allianceRank) {
                String title = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.WAR_REQ_MONEY_LESS);
                createMessage(title, msg);
                return;
            }
            String url = World.buildMatchRequest(World.targetCountryId, initMoney, maxMoney);
            World.sendUrl(url);
        }
    }

    private void handleRentPlayerResult(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            return;
        }
        if (callback == 1) {
            Common.clearInput();
            clearViewStack();
            String[] data = (String[]) dialog.getUserData();
            // Fewer than 9 fields sends nothing, though the view stack is already cleared. Fields
            // are joined with single spaces, so a field that contains a space would shift the
            // later arguments.
            if (data != null && data.length >= 9) {
                String cmd = "xrentplayer " + data[0] + " " + data[1] + " " + data[2] + " " + data[3] + " " + data[4] + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8];
                World.sendStringRequest(cmd);
                nextScene = 15;
                startRefreshTimer();
            }
        }
    }

    private void handleWeddingApplyResult(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            Common.clearInput();
            clearViewStack();
            PlayerWedding info = (PlayerWedding) dialog.getUserData();
            String cmd = "xwedding_apply " + info.mapId + " " + (int) info.rank;
            World.sendStringRequest(cmd);
            nextScene = 15;
            startRefreshTimer();
        }
    }

    private void handleWeddingConfirm(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            PlayerWedding info = (PlayerWedding) dialog.getUserData();
            if (info != null) {
                clearViewStack();
                Control ctrl = Control.newType4((byte) -1, info.rank, World.player.modelId, (short) info.mapId);
                Control.queue.addElement(ctrl);
                // lastActionTime is reset to 0 each time a control is queued, as in
                // handleTargetCommand.
                lastActionTime = 0L;
                nextScene = 12;
                startRefreshTimer();
            }
        }
    }

    private void handleHomeBless(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            PlayerHome info = (PlayerHome) dialog.getUserData();
            if (info != null) {
                Common.clearInput();
                clearViewStack();
                String cmd = "xhome_bless " + info.homeLevel;
                World.sendStringRequest(cmd);
                nextScene = 15;
                startRefreshTimer();
            }
        }
    }

    private void handleWeddingStart(MessageView dialog, int callback) {
        if (callback == 1) {
            clearViewStack();
            World.sendStringRequest("xwedding_start");
            nextScene = 15;
            startRefreshTimer();
        } else if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        }
    }

    private void handleWeddingVows(MessageView dialog, int callback) {
        if (callback == 1) {
            clearViewStack();
            World.sendStringRequest("xwedding_vows");
            nextScene = 15;
            startRefreshTimer();
        } else if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        }
    }

    // Battle slots 0-9 and 10-19 belong to the two sides; returns the first living, usable slot
    public static int findAvailableBattlePlayer(int preferredIdx) {
        if (battleAnimator != null) {
            int lastSlot;
            int firstSlot;
            int locked = World.player != null ? World.player.position : 0;
            // Preferences 1 and 2 pick opposite halves for the same slot state. With the player's
            // slot active, 1 scans 0-9 and 2 scans 10-19. Any other value scans all 20.
            switch (preferredIdx) {
                case 1:
                    if (!BattleAniEngine.isFrontRow((byte) locked)) {
                        firstSlot = 10;
                        lastSlot = 19;
                        break;
                    } else {
                        firstSlot = 0;
                        lastSlot = 9;
                        break;
                    }
                case 2:
                    if (BattleAniEngine.isFrontRow((byte) locked)) {
                        firstSlot = 10;
                        lastSlot = 19;
                        break;
                    } else {
                        firstSlot = 0;
                        lastSlot = 9;
                        break;
                    }
                default:
                    firstSlot = 0;
                    lastSlot = 19;
                    break;
            }
            // Only preference 1 tries the player's own slot before scanning. It is taken only when
            // stat 0 is positive and flag2 bit 1 is clear, the same test the scan uses.
            if (preferredIdx == 1) {
                Player current = BattleAniEngine.getPlayerAt(locked);
                if (current.getStat((byte) 0) > 0 && !current.hasFlag2(1)) {
                    return locked;
                }
            }
            for (int i = firstSlot; i <= lastSlot; i++) {
                Player p = BattleAniEngine.getPlayerAt(i);
                if (p != null && p.getStat((byte) 0) > 0 && !p.hasFlag2(1)) {
                    return i;
                }
            }
            // No slot in range qualifies, so the first slot of the range is returned anyway.
            // Callers always get an index from 0 to 19, but it may be a dead or flagged player.
            return firstSlot;
        }
        // Outside battle there is no engine to ask, so slot 0 is returned.
        return 0;
    }

    public static int handleTargetCommand(int cmd, int modelId) {
        Control ctrl = null;
        Model model = World.getModelById(modelId);
        if (model != null) {
            // Command 41 skips all sale and battle checks. Every other command first needs neither
            // side selling (saleState 3) and the target not active.
            if (cmd == 41) {
                ctrl = Control.newType41(World.player.modelId, model.modelId);
                Control.queue.addElement(ctrl);
                lastActionTime = 0L;
            } else if (World.player.state == 3) {
                String tag = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.YOU_ARE_SELLING);
                createMessage(tag, msg);
            } else if (model.state == 3) {
                String tag = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.TARGET_IS_SELLING);
                createMessage(tag, msg);
            } else if (model.isActive()) {
                String tag = Common.getString(R.string.TIPS);
                String msg = Common.getString(R.string.TARGET_IS_IN_BATTLE);
                createMessage(tag, msg);
            } else {
                // In a special map or war, teaming needs the target on the same map (isSameMap),
                // while PK needs it on a different one.
                boolean isBattleCtx = World.isSpecialMap2() || World.warFlag;
                switch (cmd) {
                    case 33:
                        if (!World.player.isUnowned()) {
                            String tag = Common.getString(R.string.TIPS);
                            String msg = Common.getString(R.string.YOU_ARE_NOT_SOLO);
                            createMessage(tag, msg);
                        } else if (model.rootModel != null) {
                            String tag = Common.getString(R.string.TIPS);
                            String msg = Common.getString(R.string.TARGET_IS_NOT_SOLO);
                            createMessage(tag, msg);
                        } else if (isBattleCtx && !World.isSameMap(model)) {
                            String tag = Common.getString(R.string.TIPS);
                            String msg = Common.getString(R.string.CANNOT_TEAM_WITH_ENEMY);
                            createMessage(tag, msg);
                        } else if (model.hasFlag(16384)) {
                            ctrl = Control.newType33(World.player.modelId, model.modelId);
                        } else if (model.hasFlag(32768)) {
                            String msg = Common.getString(R.string.TARGET_AUTO_REJECT);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            ctrl = Control.newType37(World.player.modelId, model.modelId);
                        }
                        break;
                    case 34:
                        if (World.player.isUnowned()) {
                            if (isBattleCtx && !World.isSameMap(model)) {
                                String tag = Common.getString(R.string.TIPS);
                                String msg = Common.getString(R.string.CANNOT_TEAM_WITH_ENEMY);
                                createMessage(tag, msg);
                            } else {
                                // Invitations go to the target's root model when it has one, and
                                // its flags decide the control type.
                                Model root = model.rootModel;
                                if (root != null) {
                                    model = root;
                                }
                                // Flag 2048 wins over 4096 when both are set.
                                if (model.hasFlag(2048)) {
                                    ctrl = Control.newType34(World.player.modelId, model.modelId);
                                } else if (model.hasFlag(4096)) {
                                    String msg = Common.getString(R.string.TARGET_AUTO_REJECT);
                                    ChatMessageView.addSystemMessage(msg);
                                } else {
                                    ctrl = Control.newType38(World.player.modelId, model.modelId);
                                }
                            }
                        }
                        break;
                    case 35:
                        if (World.player.isRoot()) {
                            ctrl = Control.newType35(World.player.modelId, modelId);
                            // Commands 35 and 73 register the control and also queue it through
                            // the shared step at the end.
                            Control.registerControl(ctrl);
                            String prefix = Common.getString(R.string.YOU_AND);
                            String rejStr = Common.getString(R.string.DISMISS);
                            ChatMessageView.addSystemMessage(prefix + "[" + model.name + "]" + rejStr);
                        } else if (World.player.rootModel == null) {
                            String msg = Common.getString(R.string.NOT_IN_TEAM);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            // A member who is not leader gets the same newType36 control as
                            // command 36.
                            ctrl = Control.newType36(World.player.modelId, World.player.rootModel.modelId);
                        }
                        break;
                    case 36:
                        if (!World.player.isUnowned() && World.player.rootModel != null) {
                            ctrl = Control.newType36(World.player.modelId, World.player.rootModel.modelId);
                        }
                        break;
                    case 50:
                        // Targets below category 10 cannot be challenged. The notice is the fixed
                        // text "10" followed by the level-limit string.
                        if (model.category < 10) {
                            String prefix = Common.getString(R.string.LEVEL_LIMIT_INFO);
                            ChatMessageView.addSystemMessage("10" + prefix);
                        } else if (isBattleCtx && World.isSameMap(model)) {
                            String msg = Common.getString(R.string.CANNOT_PK_WITH_COUNTRY_MEMBER);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            int levelDiff = Math.abs(World.player.category - model.category);
                            // Close levels outside isRunning go straight to addControl and leave
                            // ctrl null, so nothing is queued. For example, categories 20 and 23
                            // differ by 3, which is under 5.
                            if (!World.isRunning && levelDiff < 5) {
                                addControl(0, modelId, (short) -3);
                            } else {
                                ctrl = Control.newType40(World.player.modelId, modelId);
                            }
                        }
                        break;
                    case 73:
                        if (World.player.isRoot()) {
                            ctrl = Control.newType35Regroup(World.player.modelId, modelId);
                            Control.registerControl(ctrl);
                        }
                        break;
                }
                // Unknown commands and every refused branch leave ctrl null, so nothing is queued.
                if (ctrl != null) {
                    Control.queue.addElement(ctrl);
                    lastActionTime = 0L;
                }
            }
        }
        // The result is always 0, whatever command ran.
        return 0;
    }

    // Dispatches one server packet by its type byte and returns the next state code.
    private int handlePacket(byte[] packet) {
        // Shared message body for the market branches (94, 95).
        String text = "";
        int result;
        if (packet != null && packet.length > 0) {
            byte type = packet[0];
            // The label lets the nested switch in case 27 leave the whole dispatch at once with
            // "break packetSwitch". A plain break there would only leave the inner switch and
            // still reach the list-view code.
            packetSwitch: switch (type) {
                case 12:
                case 72:
                    result = World.applyControlPacket(packet);
                    break;
                case 13:
                    {
                        result = World.applyWorldUpdate(packet);
                        // The player request is sent only for the first world update after
                        // worldInitDone is cleared, and the flag is set right after so it is not
                        // sent again.
                        if (!World.worldInitDone) {
                            World.sendUrl(World.buildPidUrl(World.player.modelId));
                            World.worldInitDone = true;
                        }
                        // Any failure in updateState is swallowed so that the sprite handling
                        // below still runs for this update.
                        try {
                            World.player.reset();
                        } catch (Exception e1) {}
                        if (World.isSpecialMap()) {
                            // on this map players are shown with the special costume sprites
                            Enumeration enumeration = World.getModelEnumeration();
                            while (enumeration.hasMoreElements()) {
                                Model model = (Model) enumeration.nextElement();
                                // Only non-NPC models with bodyVariant 1 to 4 are swapped, because
                                // bodyVariant - 1 indexes the four-entry sprite arrays. bodyType 0
                                // takes npcSpritesA and any other bodyType takes npcSpritesB.
                                if (!(model instanceof NPC) && model.bodyVariant - 1 >= 0 && model.bodyVariant <= 4) {
                                    // The costume sprite is loaded once per model and then reused
                                    // on later updates.
                                    if (model.shadowSprite == null) {
                                        if (model.bodyType == 0) {
                                            model.shadowSprite = GameSprite.load("ani/spr/", npcSpritesA[model.bodyVariant - 1], model);
                                        } else {
                                            model.shadowSprite = GameSprite.load("ani/spr/", npcSpritesB[model.bodyVariant - 1], model);
                                        }
                                    }
                                    // The original sprite is saved only once, so repeated world
                                    // updates on this map never overwrite it with the costume. The
                                    // restore loop below relies on effectSprite being non-null
                                    // only while a costume is shown.
                                    if (model.effectSprite == null) {
                                        model.effectSprite = model.sprite;
                                    }
                                    model.sprite = model.shadowSprite;
                                }
                            }
                            // This break leaves the switch with the result from applyWorldUpdate.
                            // Without it, the restore loop below would undo the swap at once.
                            break;
                        }
                        // restore the saved original sprites
                        Enumeration enumeration = World.getModelEnumeration();
                        while (enumeration.hasMoreElements()) {
                            Model model = (Model) enumeration.nextElement();
                            if (model.effectSprite != null) {
                                model.sprite = model.effectSprite;
                                model.effectSprite = null;
                            }
                        }
                        break;
                    }
                case 15:
                case 106:
                    {
                        Vector vector = new Vector<>();
                        StringBuffer buffer = new StringBuffer();
                        Common.errorMessage = "";
                        result = World.parseRoomUpdate(packet, vector, buffer);
                        // A selectedItemId of -1 drops any pending controls. Otherwise the view
                        // picked from that item is opened.
                        if (World.selectedItemId == -1) {
                            World.pendingControls = null;
                        }
                        if (World.pendingControls != null) {
                            showSkillLayout(World.getViewTarget(World.selectedItemId));
                        }
                        int showWithTitle;
                        // The condition also assigns the static playerInfoView as a side effect
                        // whenever the top view has viewId 18. Messages carry a title only while
                        // the equipment sub view (34) is open inside it.
                        if (getTopView() != null && getTopView().viewType == 18
                                && (playerInfoView = (PlayerInfoView) getTopView()).currentView != null) {
                            if (playerInfoView.currentView.viewType == 34) {
                                // When no bag page is loaded yet (-1), message 101 is queued
                                // before the equipment view refresh, so the handler sees them in
                                // that order.
                                if (PlayerBag.currentPage == -1) {
                                    Message message = messageHandler.obtainMessage(101, null);
                                    messageHandler.sendMessage(message);
                                }
                                Message message = messageHandler.obtainMessage(0, (EquipView) playerInfoView.currentView);
                                messageHandler.sendMessage(message);
                                showWithTitle = 1;
                            } else {
                                if (playerInfoView.currentView.viewType == 29) {
                                    Message message = messageHandler.obtainMessage(29, playerInfoView.currentView);
                                    messageHandler.sendMessage(message);
                                }
                                showWithTitle = 0;
                            }
                        } else {
                            showWithTitle = 0;
                        }
                        World.pendingRequest = null;
                        String s2 = buffer.toString().trim();
                        if (s2.length() > 0) {
                            if (World.flagAP) { // set by an achievement's claim (onMessageResult)
                                String s3 = Common.getString(R.string.FAST_AWARD);
                                String s4 = Common.getString(R.string.BACK);
                                MessageView view = MessageView.createDialog(context, (short) 87, s3, s2,
                                        s4 + Common.getString(R.string.ACHIEVEMENT_LIST), true, false);
                                if (view != null) {
                                    view.setCallback(this);
                                    Message message = dialogHandler.obtainMessage(12, view);
                                    dialogHandler.sendMessage(message);
                                }
                            } else {
                                // an optional "[[title]]\n" prefix gives the message title
                                int indexOf = s2.indexOf("[[");
                                int indexOf1;
                                if (indexOf >= 0) {
                                    indexOf1 = s2.indexOf("]]\n", indexOf);
                                } else {
                                    indexOf1 = -1;
                                }
                                String s3;
                                if (indexOf1 > 0) {
                                    indexOf += 2;
                                    s3 = s2.substring(indexOf, indexOf1);
                                    indexOf1 += 3;
                                    s2 = s2.substring(indexOf1);
                                } else {
                                    s3 = Common.getString(R.string.SYSTEM);
                                }
                                if (showWithTitle != 0) {
                                    createMessage(s3, s2);
                                } else {
                                    postText(s2);
                                }
                            }
                        }
                        // The fast-award flag applies to one bag update only and is cleared
                        // whether or not a message was shown.
                        World.flagAP = false;
                        if (getTopView() != null) {
                            if (getTopView() instanceof AlchemistView) {
                                alchemistHandler.sendEmptyMessage(getTopView().viewType);
                            }
                            if (getTopView() instanceof FarmStoreView) {
                                // This reads the top view through MainActivity.mainView and not
                                // through this view. The two give the same result only while this
                                // instance is the main view.
                                FarmStoreView view = (FarmStoreView) MainActivity.mainView.getTopView();
                                Message message = farmHandler.obtainMessage(0, view);
                                farmHandler.sendMessage(message);
                            }
                        }
                        checkMissionTrigger();
                        break;
                    }
                case 18:
                    result = 0;
                    break;
                case 20:
                    {
                        // pageType 100 means the mail home page. Any other page type is treated as
                        // a mail list reply, which goes to the event handler and returns 10.
                        if (World.pageType == 100) {
                            World.isLoading = false;
                            Vector vector = new Vector<>();
                            if (World.parseMailHome(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                                result = 0;
                                break;
                            }
                            if (vector.size() == 0) {
                                createMessage(Common.getString(R.string.ERROR), AndroidText.mailListEmpty);
                                result = 0;
                                break;
                            }
                            String[] ss = new String[vector.size()];
                            int[] is = new int[vector.size()];
                            int[] is1 = new int[vector.size()];
                            int i2 = 0;
                            for (int i3 = 0; i3 < vector.size(); i3++) {
                                MailModel model = (MailModel) vector.elementAt(i3);
                                if (model != null) {
                                    ss[i3] = model.name;
                                    if (model.unreadCount > 0) {
                                        String s2 = ss[i3];
                                        int b2 = model.unreadCount;
                                        // An entry with unread mail gets a label like "name(3" +
                                        // quantifier + unread text + ")". Entries without unread
                                        // mail keep the bare name.
                                        ss[i3] = s2 + "(" + b2 + Common.getString(R.string.MAIL_QUANTIFIER)
                                                + AndroidText.mailUnread + ")";
                                    }
                                    // A contactId of -1 marks a fixed entry: it gets flag 1, id
                                    // -1, and is counted in i2. Entries with a real contact get
                                    // flag 0 and carry their id.
                                    if (model.contactId == -1) {
                                        is[i3] = 1;
                                        is1[i3] = -1;
                                        i2++;
                                    } else {
                                        is1[i3] = model.contactId;
                                        is[i3] = 0;
                                    }
                                }
                            }
                            MailHomePageView view = new MailHomePageView(context, ss, is, i2, is1);
                            view.setCallback(this);
                            replaceView(view);
                            result = 0;
                            break;
                        }
                        Vector vector = new Vector<>();
                        if (World.parseListReply(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        Message message = eventHandler.obtainMessage(20, vector);
                        eventHandler.sendMessage(message);
                        result = 10;
                        break;
                    }
                case 21:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseControlReply(packet, buffer);
                        if (result == 0) {
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        } else if (result == 10) {
                            // cityState 1 expects the GM contact view on top and any other value
                            // expects the player contact view. The cast assumes the top view is of
                            // that type.
                            if (cityState == 1) {
                                MailContactGMView view = (MailContactGMView) getTopView();
                                if (view != null) {
                                    Message message = eventHandler.obtainMessage(1259, view);
                                    eventHandler.sendMessage(message);
                                }
                            } else {
                                MailContactPlayerView view = (MailContactPlayerView) getTopView();
                                if (view != null) {
                                    Message message = eventHandler.obtainMessage(1259, view);
                                    eventHandler.sendMessage(message);
                                }
                            }
                            // The view stack is cleared only after the send-success message (1259)
                            // has been queued with the old top view, and the info message is shown
                            // after that.
                            clearViewStack();
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        break;
                    }
                case 22:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseMailActionReply(packet, buffer);
                        World.pendingRequest = null;
                        String s2 = buffer.toString().trim();
                        // This is the receive-then-delete sequence. A receive reply triggers a
                        // delete request (action 4) and keeps the flag set, so the next type-22
                        // reply comes back here. Only the matching DELETE_SUCCESS text clears the
                        // flag and shows the combined message.
                        if (World.receiveThenDelete) {
                            // Replies are matched by exact equality with the localized resource
                            // strings. A server text that differs in any character falls through
                            // to the plain info message.
                            if (Common.getString(R.string.DELETE_SUCCESS).equals(s2)) {
                                World.receiveThenDelete = false;
                                String s3 = Common.getString(R.string.INCEPT_SUCCESS);
                                String s4 = s3 + " " + Common.getString(R.string.DELETE_SUCCESS);
                                onLayoutClosed(getTopView());
                                Message message = eventHandler.obtainMessage(1258, getTopView());
                                eventHandler.sendMessage(message);
                                createMessage(Common.getString(R.string.INFO), s4);
                            } else {
                                String s3 = World.buildOpUrl((byte) 4, World.delayY);
                                setNextScreen(22);
                                World.sendUrl(s3);
                            }
                            break;
                        }
                        // A MailReadView on top is closed first so that 1258 finds the mail list
                        // under it. After a batch's first delete closed the list, the later
                        // deletes find the mail home page, which 1258 leaves alone.
                        if (Common.getString(R.string.DELETE_SUCCESS).equals(s2) && getTopView() != null) {
                            if (getTopView() instanceof MailReadView) {
                                onLayoutClosed(getTopView());
                            }
                            MMO2LayOut view = getTopView();
                            Message message = eventHandler.obtainMessage(1258, view);
                            eventHandler.sendMessage(message);
                        }
                        if (Common.getString(R.string.INCEPT_SUCCESS).equals(s2) && getTopView() != null) {
                            if (getTopView() instanceof MailReadView) {
                                onLayoutClosed(getTopView());
                            }
                            MailListView view = (MailListView) getTopView();
                            Message message = eventHandler.obtainMessage(1264, view);
                            eventHandler.sendMessage(message);
                        }
                        createMessage(Common.getString(R.string.INFO), s2);
                        break;
                    }
                case 25:
                    {
                        Vector vector = new Vector<>();
                        World.parseWorldWars(packet, vector);
                        if (vector.size() == 0) {
                            String s2 = Common.getString(R.string.TIPS);
                            String s3 = Common.getString(R.string.NONE);
                            createMessage(s2, s3 + Common.getString(R.string.COUNTRY_WAR_LIST));
                            result = 0;
                            break;
                        }
                        showWarList(vector);
                        result = 0;
                        break;
                    }
                case 26:
                    {
                        int warState = World.parseWorldWars(packet);
                        if (warState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (warState == 0) {
                            String s2 = Common.getString(R.string.ERROR);
                            createMessage(s2, Common.getString(R.string.NO_WORLD_WAR));
                            result = 0;
                            break;
                        }
                        eventHandler.sendEmptyMessage(26);
                        result = 0;
                        break;
                    }
                case 27:
                    {
                        Vector vector = new Vector<>();
                        int infoType = World.parseCountryList(packet, vector);
                        if (infoType < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        ListView_MMO2 listView;
                        switch (infoType) {
                            case 1:
                                {
                                    // break packetSwitch leaves with result 0 and skips the
                                    // list-view code after the inner switch.
                                    if (vector.size() <= 0) {
                                        result = 0;
                                        break packetSwitch;
                                    }
                                    StringBuffer buffer = new StringBuffer();
                                    int i2 = 1;
                                    for (int i3 = 0; i3 < vector.size(); i3++) {
                                        Country country = (Country) vector.elementAt(i3);
                                        if (country != null && country.warState == 1) {
                                            // Only countries with warState 1 are listed, numbered
                                            // from 1 in the order they arrive. For example,
                                            // "1.A\n2.B\n".
                                            buffer.append(i2 + ".");
                                            buffer.append(country.name);
                                            buffer.append("\n");
                                            i2++;
                                        }
                                    }
                                    String s2 = buffer.toString();
                                    if (s2 != null && !"".equals(s2)) {
                                        Message message = eventHandler.obtainMessage(1265, s2);
                                        eventHandler.sendMessage(message);
                                        listView = null;
                                        break;
                                    }
                                }
                            // Case 1 has no break of its own when no country has warState 1,
                            // because then the buffer stays empty. In that case it falls through
                            // to here, so listView is null and nothing is pushed. Keep this case
                            // directly after case 1 if the cases are reordered.
                            default:
                                listView = null;
                                break;
                            case 2:
                                {
                                    if (vector.size() <= 0) {
                                        result = 0;
                                        break packetSwitch;
                                    }
                                    String[] ss = new String[3];
                                    ss[0] = Common.getString(R.string.COUNTRY_NAME);
                                    ss[1] = Common.getString(R.string.HOLD_RATE);
                                    ss[2] = Common.getString(R.string.ARMY_VALUE);
                                    // This builds a vector.size() x 3 string grid. Rows the parser
                                    // left null stay as the empty row arrays Array.newInstance
                                    // created, not null.
                                    int[] is = {vector.size(), 3};
                                    String[][] ss1 = (String[][]) Array.newInstance(String.class, is);
                                    for (int i2 = 0; i2 < vector.size(); i2++) {
                                        String[] ss2 = (String[]) vector.elementAt(i2);
                                        if (ss2 != null) {
                                            ss1[i2] = ss2;
                                        }
                                    }
                                    listView = ListView_MMO2.create(context, (short) 83,
                                            Common.getString(R.string.WORLD_WAR_REVIEW),
                                            new int[]{150, 75, 75}, ss, ss1);
                                    break;
                                }
                            case 3:
                                {
                                    if (vector.size() <= 0) {
                                        result = 0;
                                        break packetSwitch;
                                    }
                                    String[] ss = new String[3];
                                    ss[0] = Common.getString(R.string.NODE);
                                    ss[1] = Common.getString(R.string.COUNTRY_NAME);
                                    ss[2] = Common.getString(R.string.COORD);
                                    int[] is = {vector.size(), 3};
                                    String[][] ss1 = (String[][]) Array.newInstance(String.class, is);
                                    for (int i2 = 0; i2 < vector.size(); i2++) {
                                        String[] ss2 = (String[]) vector.elementAt(i2);
                                        if (ss2 != null) {
                                            ss1[i2] = ss2;
                                        }
                                    }
                                    listView = ListView_MMO2.create(context, (short) 84,
                                            Common.getString(R.string.WORLD_WAR_NODE_INFO),
                                            new int[]{120, 120, 60}, ss, ss1);
                                    break;
                                }
                        }
                        if (listView != null) {
                            listView.setCallback(this);
                            pushView(listView);
                        }
                        result = 0;
                        break;
                    }
                case 28:
                    {
                        int passwordState = World.parseErrorCode(packet);
                        if (passwordState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        switch (passwordState) {
                            case 1:
                                {
                                    // The compound assignment sets bit 8 in settingFlags, then
                                    // 0x10 is ORed on top and the result is stored again, so both
                                    // bits end up set. For example, 0x01 becomes 0x19. Cases 3 and
                                    // 4 below change only bit 0x10 and leave bit 8 alone.
                                    Common.settingFlags = (byte) ((Common.settingFlags |= 8) | 0x10);
                                    Common.subPasswordEnabled = true;
                                    World.savedAccount = World.accountName;
                                    World.savedSubPassword = Common.errorMessage;
                                    Common.saveSettings();
                                    String s2 = Common.toHtml(Common.errorMessage);
                                    String s3 = Common.getString(R.string.SMS_SAVE);
                                    String s4 = s2 + s3 + Common.getString(R.string.SUB_PASSWORD_SAVE) + "?";
                                    Button button = new Button(context);
                                    StateListDrawable drawable1 = new StateListDrawable();
                                    drawable1.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_2));
                                    drawable1.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_1));
                                    button.setBackgroundDrawable(drawable1);
                                    button.setOnClickListener(new SubPasswordSaveListener(this));
                                    Vector vector = new Vector<>();
                                    button.setText(Common.getString(R.string.SUB_PASSWORD_SAVE));
                                    button.setTextColor(-16777216);
                                    button.setTextSize(16.0F);
                                    button.setGravity(17);
                                    vector.add(button);
                                    Button button1 = new Button(context);
                                    StateListDrawable drawable2 = new StateListDrawable();
                                    drawable2.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_2));
                                    drawable2.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_1));
                                    button1.setBackgroundDrawable(drawable2);
                                    button1.setOnClickListener(new SubPasswordSkipListener(this));
                                    button1.setText(Common.getString(R.string.SUB_PASSWORD_NO_SAVE));
                                    button1.setTextColor(-16777216);
                                    button1.setTextSize(16.0F);
                                    button1.setGravity(17);
                                    vector.add(button1);
                                    Button button2 = new Button(context);
                                    StateListDrawable drawable3 = new StateListDrawable();
                                    drawable3.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_2));
                                    drawable3.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_1));
                                    button2.setBackgroundDrawable(drawable3);
                                    button2.setOnClickListener(new SubPasswordLaterListener(this));
                                    button2.setText(AndroidText.subPasswordLater);
                                    button2.setTextColor(-16777216);
                                    button2.setTextSize(16.0F);
                                    button2.setGravity(17);
                                    vector.add(button2);
                                    mainMessageTable = MessageTableMix.createWithVectorList(context, (short) 56, AndroidText.subPasswordTitle, s4, 0, vector);
                                    if (mainMessageTable != null) {
                                        Message message = dialogHandler.obtainMessage(38, mainMessageTable);
                                        mainMessageTable.setCallback(this);
                                        dialogHandler.sendMessage(message);
                                    }
                                    result = 0;
                                    break packetSwitch;
                                }
                            case 2:
                                Common.subPasswordEnabled = true;
                                if (getTopView() != null && getTopView().viewType == 123) {
                                    actionHandler.sendEmptyMessage(0);
                                }
                                break;
                            case 3:
                                Common.settingFlags |= 0x10;
                                break;
                            case 4:
                                Common.settingFlags &= ~0x10;
                                break;
                            default:
                                break;
                        }
                        ChatMessageView.addSystemMessage(Common.errorMessage);
                        result = 0;
                        break;
                    }
                case 30:
                case 36:
                    {
                        // A result or round packet is ignored with state 0 when no battle is
                        // active.
                        if (currentBattle == null) {
                            result = 0;
                            break;
                        }
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseStatus(packet);
                        lastMessageText = buffer.toString();
                        break;
                    }
                case 32:
                case 35:
                    {
                        // The previous battle is cleared before parsing, so currentBattle stays
                        // null on every failure path below. Only the first battle in the list is
                        // used.
                        clearBattle();
                        Vector vector = new Vector<>();
                        if (World.parseBattleList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() <= 0) {
                            result = 0;
                            break;
                        }
                        Battle newBattle = (Battle) vector.elementAt(0);
                        if (newBattle == null) {
                            result = 0;
                            break;
                        }
                        currentBattle = newBattle;
                        battle = newBattle;
                        // lastStatusCode 5 selects state 28 and any other status selects 25.
                        if (World.battleAction != 5) {
                            result = 25;
                            break;
                        }
                        result = 28;
                        break;
                    }
                case 33:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseMapResponse(packet, buffer);
                        World.battleStarted = false;
                        World.battleRequested = false;
                        lastMessageText = buffer.toString();
                        // Missions are marked for refresh only when the player survived the
                        // battle.
                        if (World.player != null && !World.player.isDead()) {
                            Mission.eventPending = true;
                        }
                        if (World.battleWaiting) {
                            World.battleWaiting = false;
                            ViewDraw.startLevelUpAnimation();
                        }
                        World.pendingRequest = null;
                        // A negative parse result reloads the current map and moves to state 10
                        // instead of returning the negative code.
                        if (result < 0) {
                            World.sendUrl(World.buildMapRequest(World.getClientCode(), null, false));
                            result = 10;
                        }
                        break;
                    }
                case 38:
                    {
                        Vector vector = new Vector<>();
                        int promotionResult = World.parsePromotion(packet, vector);
                        if (promotionResult < 0) {
                            createMessage(Common.getString(R.string.INFO), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        // Results 1 and 3 each trigger their own follow-up request, and in every
                        // non-negative case the parsed vector is still forwarded as event 38.
                        if (promotionResult == 1) {
                            // "/cff0000/" ... "/c" is colour markup handled by Common.toHtml. It
                            // wraps the promotion code before the prefix and suffix are added.
                            String s2 = Common.toHtml("/cff0000/i" + PromotionView.code + "/c");
                            String s3 = AndroidText.promotionPrefix + s2 + AndroidText.promotionSuffix;
                            createMessage(Common.getString(R.string.INFO), s3);
                            World.sendUrl(World.buildVerifyRequest((byte) 2, (String) null));
                            setNextScreen(38);
                        }
                        if (promotionResult == 3) {
                            SocialView.openRanking = true;
                            createMessage(Common.getString(R.string.INFO), PromotionView.code);
                            (socialView = new SocialView(context, (short) 142)).setCallback(this);
                            replaceView(socialView);
                            lastCommand = 1;
                            pageIndex = 0;
                            PromotionView.redeemed = true;
                            World.sendUrl(World.buildPageUrl((byte) 1, (byte) pageIndex, 0));
                            setNextScreen(40);
                        }
                        Message message = eventHandler.obtainMessage(38, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 40:
                    {
                        Vector vector = new Vector<>();
                        World.parseModelReply(packet, vector);
                        Message message = eventHandler.obtainMessage(40, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 41:
                    if (World.parseLocalPlayer(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                        result = 0;
                        break;
                    }
                    // Each nearbyViewType opens the info view with its own view id. Types 0 and 3
                    // also clear active, and any other type opens nothing.
                    if (nearbyViewType == 1) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 54, World.pendingPlayer);
                        view.setCallback(this);
                        pushView(view);
                    } else if (nearbyViewType == 0) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 62, World.pendingPlayer);
                        view.setCallback(this);
                        pushView(view);
                        active = false;
                    } else if (nearbyViewType == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 275, World.pendingPlayer);
                        view.setCallback(this);
                        pushView(view);
                        active = false;
                    }
                    result = 0;
                    break;
                case 42:
                    {
                        Vector vector = new Vector<>();
                        int page = World.readItemList(packet, vector);
                        if (page < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        PlayerBag bag = World.getBag();
                        if (bag == null) {
                            result = 0;
                            break;
                        }
                        // The page number is narrowed to a byte and that page is cleared before it
                        // is refilled. Only items with slot 50 or above are stored in the bag.
                        PlayerBag.currentPage = (byte) page;
                        bag.clearStoragePage(PlayerBag.currentPage);
                        Enumeration enumeration = vector.elements();
                        while (enumeration.hasMoreElements()) {
                            Item item = (Item) enumeration.nextElement();
                            if (item != null && item.rankLevel >= 50) {
                                bag.addItem(item);
                            }
                        }
                        // Page 3 goes to the farm store view instead of the equipment view. Pages
                        // 0 to 2 only mark pageLoaded and refresh an equipment view that is
                        // already open.
                        if (page == 3) {
                            FarmStoreView view = new FarmStoreView(context, (short) 154, vector, 50);
                            view.setCallback(this);
                            replaceView(view);
                            result = 0;
                            break;
                        }
                        MMO2LayOut out = getTopView();
                        if (out != null && out.viewType == 18) {
                            PlayerInfoView view = (PlayerInfoView) out;
                            if (view.currentView != null && view.currentView.viewType == 34) {
                                EquipView equipView = (EquipView) view.currentView;
                                if (page >= 0 && page < 3) {
                                    equipView.tabEnabled[page] = true;
                                    Message message = messageHandler.obtainMessage(equipView.viewType, equipView);
                                    messageHandler.sendMessage(message);
                                }
                            }
                        }
                        result = 0;
                        break;
                    }
                case 43:
                    {
                        StringBuffer buffer = new StringBuffer();
                        if (World.readPlayerInfo(packet, buffer) < 0) {
                            createMessage(Common.getString(R.string.TIPS), buffer.toString());
                            result = 0;
                            break;
                        }
                        // The sprite is rebuilt before the info view is created, so the view shows
                        // the freshly parsed player.
                        World.lastPlayer.sprite = World.lastPlayer.buildSpriteFromState(false);
                        (playerInfoView = new PlayerInfoView(context, (short) 48, World.lastPlayer, World.skillSlots)).enableAllTabs();
                        playerInfoView.showTab(11);
                        playerInfoView.setCallback(this);
                        MainActivity.mainView.pushView(playerInfoView);
                        active = true;
                        result = 0;
                        break;
                    }
                case 44:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseStatsResponse(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            // On a failed mix, an open MixPetView is reset so it can be used
                            // again. An empty view stack just returns 0.
                            if (getTopView() == null) {
                                result = 0;
                                break;
                            }
                            MMO2LayOut out1 = getTopView();
                            if (out1 instanceof MixPetView) {
                                ((MixPetView) out1).clearSelectedSlot();
                            }
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            Message message = petHandler.obtainMessage(0, vector);
                            petHandler.sendMessage(message);
                        }
                        result = 0;
                        break;
                    }
                case 45: // the mercenaries found (search, command 42) or one's own to rent out (type 4, command 41)
                case 46: // the mercenaries one has (command 40)
                    {
                        if (type == 46 && requestMode == 2) {
                            // the rent terms of the mercenary picked on the rent screen (World.buildSkillUrl)
                            requestMode = 0;
                            Vector terms = new Vector<>();
                            if (World.parseMercenaryRent(packet, terms) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            } else {
                                eventHandler.sendMessage(eventHandler.obtainMessage(507, terms));
                            }
                            result = 0;
                            break;
                        }
                        Vector vector = new Vector<>();
                        if (World.parseMercenaries(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                        } else if (vector.size() == 0) {
                            createMessage(Common.getString(R.string.TIPS), AndroidText.noRecord);
                        } else if (type == 46) {
                            (mercenaryList = new MercenaryListView(context, (short) 515, vector)).setCallback(this);
                            replaceView(mercenaryList);
                        } else if (errorCode == 4) {
                            MercenaryRentView view = new MercenaryRentView(context, (short) 507, vector);
                            view.setCallback(this);
                            replaceView(view);
                        } else {
                            PageListView view = PageListView.create(context, (short) 502, new String[]{Common.getString(R.string.NAME),
                                    Common.getString(R.string.LEVEL)}, AndroidText.mercenarySearch, Common.getString(R.string.MORE), null);
                            view.setCallback(this);
                            Vector rows = new Vector<>();
                            for (int i2 = 0; i2 < vector.size(); i2++) {
                                Player mercenary = (Player) vector.elementAt(i2);
                                rows.addElement(new String[]{mercenary.name, "" + mercenary.category});
                            }
                            view.setItems(rows, true);
                            view.data = vector.toArray();
                            replaceView(view);
                        }
                        result = 0;
                        break;
                    }
                case 47:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseMatches(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            String[] ss = new String[2];
                            ss[0] = Common.getString(R.string.TIME);
                            ss[1] = AndroidText.matchResultColumn;
                            PageListView view = PageListView.create(context, (short) 227, ss, AndroidText.matchListTitle, AndroidText.matchListButton, null);
                            view.setCallback(this);
                            Match[] matches = new Match[vector.size()];
                            vector.copyInto(matches);
                            Vector vector1 = new Vector<>();
                            for (int i2 = 0; i2 < vector.size(); i2++) {
                                Match match = matches[i2];
                                String[] ss1 = new String[2];
                                if (match != null) {
                                    ss1[0] = match.name;
                                    ss1[1] = "" + Match.typeText(match.type);
                                    vector1.addElement(ss1);
                                }
                            }
                            view.setItems(vector1, true);
                            view.data = matches;
                            replaceView(view);
                        } else {
                            createMessage(Common.getString(R.string.TIPS), AndroidText.noRecord);
                        }
                        result = 0;
                        break;
                    }
                case 48:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseIntPairs(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            // The report is for the match selected in the list on top, so this
                            // assumes a PageListView is showing and has a selection.
                            PageListView view = (PageListView) getTopView();
                            if (view == null) {
                                result = 0;
                                break;
                            }
                            Match match = (Match) view.getSelectedData();
                            String s2 = match.name + Match.typeText(match.type);
                            String s3 = vector.elementAt(0).toString();
                            String s4 = s2 + AndroidText.reportCountPrefix + s3 + AndroidText.reportCountSuffix;
                            MatchReportListView view1 = new MatchReportListView(context, (short) 518, vector, s4);
                            view1.setCallback(this);
                            // The stack is cleared before the report view replaces the top, so
                            // closing the report does not return to the match list.
                            clearViewStack();
                            replaceView(view1);
                        } else {
                            createMessage(Common.getString(R.string.TIPS), AndroidText.noRecord);
                        }
                        result = 0;
                        break;
                    }
                case 49:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseItemList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        // The reply layout is expected to be: element 1 is an Integer count for
                        // the view and element 2 is the item vector. Element 0 is not used here.
                        if (vector.size() > 2) {
                            int intValue = (Integer) vector.elementAt(1);
                            Vector vector1 = (Vector) vector.elementAt(2);
                            FarmStoreView view = new FarmStoreView(context, (short) 235, vector1, intValue);
                            view.setCallback(this);
                            replaceView(view);
                        } else {
                            createMessage(Common.getString(R.string.TIPS), AndroidText.noRecord);
                        }
                        result = 0;
                        break;
                    }
                case 50:
                    {
                        Vector vector = new Vector<>();
                        // errorCode picks how this reply is read: 3 is the wedding list, 2 is
                        // wedding requests, 0 is the home list and 1 is visit counts. Any other
                        // value shows nothing.
                        if (errorCode == 3) {
                            if (World.parseWeddingList(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                                result = 0;
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] ss = new String[2];
                                ss[0] = Common.getString(R.string.TIME);
                                ss[1] = Common.getString(R.string.STATUS);
                                PageListView view = PageListView.create(context, (short) 520, ss, AndroidText.weddingListTitle, null,
                                        new int[]{160, 160});
                                int size = vector.size();
                                Vector vector1 = new Vector<>();
                                PlayerWedding[] weddings = new PlayerWedding[size];
                                for (int i2 = 0; i2 < size; i2++) {
                                    PlayerWedding wedding = (PlayerWedding) vector.elementAt(i2);
                                    if (wedding != null) {
                                        vector1.add(new String[]{wedding.title, "" + PlayerWedding.statusText(wedding)});
                                        weddings[i2] = wedding;
                                    }
                                }
                                view.setId(1);
                                view.setCallback(this);
                                // On page 0 the array is set as the view's items directly. Later
                                // pages go through setData instead.
                                if (pageIndex == 0) {
                                    view.data = weddings;
                                } else {
                                    view.appendData(weddings);
                                }
                                replaceView(view);
                                Message message = eventHandler.obtainMessage(1263, vector1);
                                eventHandler.sendMessage(message);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noWedding);
                            }
                        } else if (errorCode == 2) {
                            if (World.parseWeddingList(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                                result = 0;
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] ss = new String[2];
                                ss[0] = Common.getString(R.string.TIME);
                                ss[1] = Common.getString(R.string.STATUS);
                                PageListView view = PageListView.create(context, (short) 521, ss, AndroidText.weddingRequestTitle, null,
                                        new int[]{160, 160});
                                int size = vector.size();
                                Vector vector1 = new Vector<>();
                                PlayerWedding[] weddings = new PlayerWedding[size];
                                for (int i2 = 0; i2 < size; i2++) {
                                    PlayerWedding wedding = (PlayerWedding) vector.elementAt(i2);
                                    if (wedding != null) {
                                        vector1.add(new String[]{wedding.title, "" + PlayerWedding.statusText(wedding)});
                                        weddings[i2] = wedding;
                                    }
                                }
                                view.data = weddings;
                                view.setId(0);
                                view.setCallback(this);
                                if (pageIndex == 0) {
                                    view.data = weddings;
                                } else {
                                    view.appendData(weddings);
                                }
                                replaceView(view);
                                Message message = eventHandler.obtainMessage(1263, vector1);
                                eventHandler.sendMessage(message);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noWedding);
                            }
                        } else if (errorCode == 0) {
                            if (World.parseHomeList(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                                result = 0;
                                break;
                            }
                            if (vector.size() > 0) {
                                String[] ss = {AndroidText.homeNameColumn, AndroidText.homeLevelColumn};
                                PageListView view = PageListView.create(context, (short) 524, ss, AndroidText.homeListTitle,
                                        Common.getString(R.string.MORE), new int[]{200, 120});
                                if (view != null) {
                                    view.setCallback(this);
                                    PlayerHome[] homes = new PlayerHome[vector.size()];
                                    vector.copyInto(homes);
                                    Vector vector1 = new Vector<>();
                                    for (int i2 = 0; i2 < vector.size(); i2++) {
                                        PlayerHome home = homes[i2];
                                        String[] ss1 = new String[2];
                                        if (home != null) {
                                            // Each row reads "owner&partner" and "[type]", for
                                            // example "A&B" and "[2]".
                                            ss1[0] = homes[i2].ownerName + "&" + homes[i2].partnerName;
                                            ss1[1] = "[" + (int) homes[i2].homeLevel + "]";
                                            vector1.addElement(ss1);
                                        }
                                    }
                                    if (pageIndex == 0) {
                                        view.data = homes;
                                    } else {
                                        view.appendData(homes);
                                    }
                                    replaceView(view);
                                    Message message = eventHandler.obtainMessage(1263, vector1);
                                    eventHandler.sendMessage(message);
                                }
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noHome);
                            }
                        } else if (errorCode == 1) {
                            if (World.parseIntPair(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                                result = 0;
                                break;
                            }
                            if (vector.size() > 0) {
                                int used = Integer.parseInt(vector.elementAt(0).toString());
                                // The remaining visits are 20 minus the used count, floored at 0.
                                // The time is split into hours and minutes: 135 gives "2" + HOUR +
                                // "15" + MIN, while 45 leaves out the hour part and gives "45" +
                                // MIN.
                                int left = 20 - used;
                                if (left < 0) {
                                    left = 0;
                                }
                                int minutes = Integer.parseInt(vector.elementAt(1).toString());
                                int hours = minutes / 60;
                                int restMinutes = minutes % 60;
                                String s2;
                                if (hours > 0) {
                                    s2 = hours + Common.getString(R.string.HOUR);
                                } else {
                                    s2 = "";
                                }
                                String s3 = AndroidText.visitTextStart + used + AndroidText.visitTextMiddle + left + AndroidText.visitTextEnd + s2 + restMinutes
                                        + Common.getString(R.string.MIN) + "\uff01";
                                createMessage(AndroidText.visitTitle, s3);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noRecord);
                            }
                        }
                        result = 0;
                        break;
                    }
                case 51:
                    {
                        Vector vector = new Vector<>();
                        if (World.loadHomeBuilding(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            HomeBuilding building = (HomeBuilding) vector.elementAt(0);
                            // A building with time still remaining only shows its description. The
                            // item dialog, which carries the building as user data, opens only
                            // when remaining is 0 or less.
                            if (building.timeLeft > 0) {
                                createMessage(Common.getString(R.string.TIPS), building.describe());
                            } else {
                                MessageView view = MessageView.createItemDialog(context, (short) 236, AndroidText.buildingTitle, building.describe(), null, 0);
                                if (view != null) {
                                    view.setUserData(building);
                                    view.setCallback(this);
                                    Message message = dialogHandler.obtainMessage(27, view);
                                    dialogHandler.sendMessage(message);
                                }
                            }
                        }
                        result = 0;
                        break;
                    }
                case 52:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseIdNameList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            // The label array is one longer than the entry count, so its last slot
                            // stays null. is[i] holds the numeric id parsed from the first field
                            // of entry i, and ss[i] holds its label.
                            String[] ss = new String[vector.size() + 1];
                            int[] is = new int[vector.size()];
                            for (int i2 = 0; i2 < vector.size(); i2++) {
                                String[] ss1 = (String[]) vector.elementAt(i2);
                                is[i2] = Integer.parseInt(ss1[0]);
                                ss[i2] = ss1[1];
                            }
                            TableView view = TableView.create(context, (short) 237, ss, true, AndroidText.tableListTitle, null);
                            if (view != null) {
                                view.setCallback(this);
                                view.rowValues = is;
                                Message message = dialogHandler.obtainMessage(50, view);
                                dialogHandler.sendMessage(message);
                            }
                        } else {
                            createMessage(Common.getString(R.string.TIPS), AndroidText.noTableEntry);
                        }
                        result = 0;
                        break;
                    }
                case 53:
                    {
                        if (MonsterAlmanacView.sendingChallenge) {
                            World.parseAlmanacDetail(packet);
                        } else {
                            World.applyMonsterAlmanac(packet);
                        }
                        MainActivity.mainView.eventHandler.sendEmptyMessage(53);
                        result = 0;
                        break;
                    }
                case 54:
                    if (World.parseLoginReply2(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                    }
                    // The list is refreshed and state 15 returned even when parsing failed.
                    if (charList != null) {
                        charList.setLoaded(true);
                    }
                    result = 15;
                    break;
                case 56:
                    {
                        if (World.parseStringTable(packet) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        // Both pay arrays must be present before event 56 is queued. Otherwise a
                        // generic error is shown.
                        if (World.payNames != null && World.payValues != null) {
                            Message message = eventHandler.obtainMessage(56, null);
                            eventHandler.sendMessage(message);
                            result = 0;
                            break;
                        }
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
                        result = 0;
                        break;
                    }
                case 58:
                    {
                        Vector vector = new Vector<>();
                        result = World.parseSettings(packet, vector);
                        // The charge reply layout is: element 0 is an Integer status, element 1 is
                        // either a boolean[] of flags or, when the status is negative, the error
                        // text, and element 2 is a String[].
                        if (vector.size() < 2) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
                            break;
                        }
                        if (((Integer) vector.elementAt(0)).intValue() < 0) {
                            createMessage(Common.getString(R.string.ERROR), (String) vector.elementAt(1));
                            break;
                        }
                        boolean[] flags = (boolean[]) vector.elementAt(1);
                        if (flags != null && flags.length >= 2) {
                            if (viewMode == 38) {
                                String[] ss = (String[]) vector.elementAt(2);
                                if (ss == null || ss.length < 2) {
                                    createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
                                }
                            } else {
                                showBindDialog(flags[0], (String[]) vector.elementAt(2));
                            }
                            break;
                        }
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
                        break;
                    }
                case 60:
                case 66:
                    {
                        // The busy flag is cleared before parsing, so after parseLogin it reflects
                        // only this reply.
                        World.serverBusy = false;
                        int loginResult = World.parseLoginResult(packet);
                        if (Common.isPayListEnabled()) {
                            PayForm.upAppList(MainActivity.instance, Common.payUserId, Common.payAppId, Common.payChannel);
                        }
                        // In quick-start mode, type 66 maps to 34 on failure and 38 on success.
                        // Type 60 maps to 1 on failure, to 17 or 15 when bit 2 is set (depending
                        // on tutorialPending), and to 6 when bit 4 is set. With neither bit set,
                        // it continues into the normal handling below.
                        if (Common.quickStart) {
                            if (loginResult < 0) {
                                if (!"".equals(Common.errorMessage)) {
                                    createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                                }
                                if (type == 66) {
                                    result = 34;
                                    break;
                                }
                                result = 1;
                                break;
                            }
                            if (type == 66) {
                                Common.loginMode = 1;
                                result = 38;
                                break;
                            }
                            if ((loginResult & 2) != 0) {
                                if (Common.tutorialPending) {
                                    result = 17;
                                    break;
                                }
                                result = 15;
                                break;
                            }
                            if ((loginResult & 4) != 0) {
                                result = 6;
                                break;
                            }
                        }
                        if (loginResult < 0) {
                            // -45 keeps the server text in inputText and shows the locked-account
                            // message instead. Every failure clears autoLogin and returns to state
                            // 1.
                            if (loginResult == -45) {
                                inputText = Common.errorMessage;
                                createMessage(Common.getString(R.string.TIPS), AndroidText.accountLocked);
                            } else if (World.serverBusy) {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.serverBusy);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            }
                            autoLogin = false;
                            result = 1;
                            break;
                        }
                        // Only a type-60 auto login switches the server address, and
                        // connectionType picks which one: 1 replaces the socket URL and anything
                        // else replaces the HTTP URL.
                        if (autoLogin && type == 60) {
                            ServerInfo info = Common.findServerInfo(Common.selectedServerName);
                            if (info != null) {
                                if (Common.connectMode == 1) {
                                    serverUrl2 = info.socketUrl;
                                } else {
                                    serverUrl = info.address;
                                }
                                result = 15;
                                break;
                            }
                        }
                        if (type == 66) {
                            result = 38;
                            break;
                        }
                        result = 15;
                        break;
                    }
                case 63:
                    result = World.parseModelResponse(packet, battleList);
                    if (result < 0) {
                        createMessage(Common.getString(R.string.CREATE_PLAYER_FAIL), Common.errorMessage);
                        // A failed creation moves to state 16 instead of returning the negative
                        // parse result.
                        result = 16;
                    }
                    break;
                case 64:
                    {
                        result = World.removeModelsById(packet, battleList);
                        if (result < 0) {
                            createMessage(Common.getString(R.string.DELETE_PLAYER_FAIL), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        createMessage(Common.getString(R.string.SYSTEM_INFO), AndroidText.deletePlayerSuccess);
                        refreshSelectedModel();
                        break;
                    }
                case 65:
                    if (Common.isPayListEnabled()) {
                        PayForm.upAppList(MainActivity.instance, Common.payUserId, Common.payAppId, Common.payChannel);
                    }
                    result = World.parseEnterGame(packet);
                    break;
                case 68:
                    {
                        if (World.parseEnterWorld(packet) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 10;
                            break;
                        }
                        Common.firstLogin = false;
                        // After entering the world, map 514 is requested and screen 13 is set as
                        // next. Failure returns 10 and success returns 11.
                        World.sendUrl(World.buildMapRequest(514, null, false));
                        setNextScreen(13);
                        result = 11;
                        break;
                    }
                case 73:
                    {
                        Vector vector = new Vector<>();
                        Vector vector1 = new Vector<>();
                        World.parseTopList(packet, vector, vector1);
                        Message message = eventHandler.obtainMessage(73, vector);
                        eventHandler.sendMessage(message);
                        // The second vector from parseMessages replaces messageItems on every
                        // reply, even when it is empty.
                        messageItems = vector1;
                        result = 0;
                        break;
                    }
                case 76:
                case 108:
                    {
                        int alchemyState = World.parseComposeList(packet);
                        if (alchemyState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (alchemyState == 0) {
                            String s2 = Common.getString(R.string.COMPOSE_ITEM);
                            if (type == 108) {
                                s2 = Common.getString(R.string.SMITH_ITEM);
                            }
                            String s3 = Common.getString(R.string.ERROR);
                            createMessage(s3, Common.getString(R.string.NONE) + s2);
                            result = 0;
                            break;
                        }
                        // Type 108 opens the smithing view (198) and type 76 the compose view
                        // (197). The same split picks the label in the "none" message above.
                        AlchemistView view = new AlchemistView(context, type == 108 ? (short) 198 : (short) 197);
                        view.setCallback(this);
                        replaceView(view);
                        result = 0;
                        break;
                    }
                case 77:
                    if (World.parseBagUpdate(packet) < 0) {
                        System.out.println("Common.error  " + Common.errorMessage);
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                    }
                    result = 0;
                    break;
                case 79:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.readStatusUpdate(packet, buffer);
                        String s2 = buffer.toString().trim();
                        if (s2.length() > 0) {
                            createMessage(Common.getString(R.string.SYSTEM), s2);
                            result = 10;
                            break;
                        }
                        showSkillLayout(World.getViewTarget(World.selectedItemId));
                        result = 10;
                        break;
                    }
                case 80:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseItemReply(packet, buffer);
                        String s2 = buffer.toString().trim();
                        if (s2.length() > 0) {
                            createMessage(Common.getString(R.string.SYSTEM), s2);
                            result = 10;
                            break;
                        }
                        openShop(World.selectedItemId);
                        result = 10;
                        break;
                    }
                case 81:
                    {
                        Vector vector = new Vector<>();
                        World.parseItems(packet, vector);
                        if (EventData.current != null && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                short slot = PlayerBag.equipSlotForType((short) item.kind);
                                // The equip slot values -3 and -11 are folded to slots 3 and 11.
                                // Items are compared against an equipped item only when the slot
                                // lies inside the equipped array and is occupied.
                                if (slot == -3) {
                                    slot = 3;
                                } else if (slot == -11) {
                                    slot = 11;
                                }
                                if (slot >= 0 && slot < World.getBag().items.length && World.getBag().items[slot] != null) {
                                    item.compareWith(slot == -1 ? null : World.getBagItem(slot));
                                } else {
                                    item.describe();
                                }
                                // While event data is active, the first item is only described and
                                // the event view refreshed. The early break skips the item popup
                                // and the mission award update below.
                                EventData.refresh();
                                result = 0;
                                break;
                            }
                        }
                        MMO2LayOut out = getTopView();
                        // The item popup opens only over views 85, 24 and 90. A timed item gets
                        // its start time stamped at display time.
                        if (out != null && (out.viewType == 85 || out.viewType == 24 || out.viewType == 90) && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                if (item.isTimed()) {
                                    item.timestamp = System.currentTimeMillis();
                                }
                                String s2 = item.describe();
                                createMessage(Common.getString(R.string.ITEM_INFO), s2);
                            }
                        }
                        if (EventMissionView.isClosed()) {
                            EventMissionView.setAwardItems(vector);
                            EventMissionView.refresh();
                        }
                        result = 0;
                        break;
                    }
                case 83:
                    {
                        Country country = new Country();
                        int countryResult = World.parseCountryUpdate(packet, country);
                        Message message = eventHandler.obtainMessage(83, countryResult, 0, country);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 84:
                    {
                        Vector vector = new Vector<>();
                        int[] is = {1, 0};
                        World.parseCountries(packet, vector, is);
                        Message message = eventHandler.obtainMessage(84, is[0], 0, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 85:
                    {
                        Vector vector = new Vector<>();
                        World.readModelList(packet, vector);
                        Message message = eventHandler.obtainMessage(85, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 87:
                    {
                        Vector vector = new Vector<>();
                        if (World.readStringTable(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.SYSTEM_INFO), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() < 2) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-1));
                            result = 0;
                            break;
                        }
                        Message message = reportHandler.obtainMessage(1, vector);
                        reportHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 88:
                    {
                        clearViewStack();
                        StringBuffer buffer = new StringBuffer();
                        World.parseTextReply(packet, buffer);
                        createMessage(Common.getString(R.string.INFO), buffer.toString());
                        result = 0;
                        break;
                    }
                case 89:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseErrorText(packet, buffer);
                        createMessage(Common.getString(R.string.INFO), buffer.toString());
                        result = 0;
                        break;
                    }
                case 90:
                    {
                        Vector vector = new Vector<>();
                        int mapState = World.parseWorldMap(packet, vector);
                        // A mapState above 10 refreshes the world map that is already on top, so
                        // the top view must be a WorldMapLayout. Values 1 to 10 build a new
                        // layout, and 0 or below is an error.
                        if (mapState > 10) {
                            ((WorldMapLayout) getTopView()).update();
                        } else if (mapState > 0 && mapState <= 10) {
                            // The tile and image caches are dropped and a collection is requested
                            // before the new map data is installed, which frees their memory
                            // first.
                            Map.tileCache = new Hashtable<>();
                            Map.imageCache = new Hashtable<>();
                            Map.clearCache();
                            System.gc();
                            WorldMapData.allMaps = (Vector) vector.elementAt(0);
                            WorldMapData.grid = (short[][]) vector.elementAt(1);
                            byte[] bs1;
                            byte[] bs2;
                            // The two byte arrays are optional and are read only when the reply
                            // has at least four elements. Otherwise null is passed to the layout.
                            if (vector.size() >= 4) {
                                bs1 = (byte[]) vector.elementAt(2);
                                bs2 = (byte[]) vector.elementAt(3);
                            } else {
                                bs1 = null;
                                bs2 = null;
                            }
                            WorldMapLayout layout = new WorldMapLayout(context, mapState, bs1, bs2);
                            layout.setCallback(this);
                            replaceView(layout);
                        } else {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                        }
                        result = 0;
                        break;
                    }
                case 91:
                    {
                        Vector vector = new Vector<>();
                        int activityState = World.parseActivityList(packet, vector);
                        if (activityState < 0) {
                            clearViewStack();
                            createMessage(Common.getString(R.string.INFO), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        // State 0 is the activity list. Any other state is the detail for the
                        // activity currently selected in the list on top, so a ListView_MMO2 must
                        // be showing.
                        if (activityState == 0) {
                            World.activities = vector;
                            if (vector.size() <= 0) {
                                createMessage(Common.getString(R.string.SYSTEM), AndroidText.noActivity);
                                result = 0;
                                break;
                            }
                            int[] is = new int[2];
                            int size = World.activities.size();
                            ActivityData[] activities = new ActivityData[size];
                            is[0] = size;
                            is[1] = 2;
                            World.activities.copyInto(activities);
                            String[] ss = new String[2];
                            ss[0] = Common.getString(R.string.DATE);
                            ss[1] = Common.getString(R.string.TITLE);
                            String[][] ss1 = (String[][]) Array.newInstance(String.class, is);
                            for (int i2 = 0; i2 < size; i2++) {
                                ActivityData activity = activities[i2];
                                if (activity != null) {
                                    ss1[i2][0] = activity.date;
                                    ss1[i2][1] = activity.title;
                                }
                            }
                            ListView_MMO2 listView = ListView_MMO2.create(context, (short) 74,
                                    Common.getString(R.string.ACTIVITY), null, ss, ss1);
                            listView.data = activities;
                            listView.setCallback(this);
                            pushView(listView);
                            result = 0;
                            break;
                        }
                        ActivityData received = (ActivityData) vector.elementAt(0);
                        if (received == null) {
                            result = 0;
                            break;
                        }
                        Object selected = ((ListView_MMO2) getTopView()).getSelectedData();
                        if (selected == null) {
                            result = 0;
                            break;
                        }
                        if (!(selected instanceof ActivityData)) {
                            result = 0;
                            break;
                        }
                        ActivityData activity = (ActivityData) selected;
                        if (activity == null) {
                            result = 0;
                            break;
                        }
                        // Only the detail text is copied into the selected entry, so the list
                        // keeps its own date, title and mapId.
                        activity.detail = received.detail;
                        activityData = activity;
                        Button button = null;
                        // The jump button is made only for activities with a map id above 0.
                        // Otherwise null is passed and the dialog has no button.
                        if (activityData.mapId > 0) {
                            button = new Button(context);
                            StateListDrawable drawable1 = new StateListDrawable();
                            drawable1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                            drawable1.addState(View.ENABLED_STATE_SET,
                                    getResources().getDrawable(R.drawable.button_daily_1));
                            // -16777216 is 0xFF000000, opaque black in Android's ARGB colour ints,
                            // and the same value is used for every dialog button here.
                            button.setTextColor(-16777216);
                            button.setTextSize(16.0F);
                            button.setText(Common.getString(R.string.JUMP_TO_ACTIVITY_MAP));
                            button.setBackgroundDrawable(drawable1);
                            button.setOnClickListener(new ActivityJumpListener(this));
                        }
                        activityMessageTable = MessageTableMix.createWithView(context, Common.getString(R.string.ACTIVITY_DETAIL), activityData.detail, button);
                        if (activityMessageTable != null) {
                            activityMessageTable.setCallback(this);
                            Message message = dialogHandler.obtainMessage(38, activityMessageTable);
                            dialogHandler.sendMessage(message);
                        }
                        result = 0;
                        break;
                    }
                case 92:
                    {
                        StringBuffer buffer = new StringBuffer();
                        int controlState = World.parseControlList(packet, buffer);
                        // The bag is reset on a failed parse or on state 2. The trade handler is
                        // told (4) in every case.
                        if (controlState < 0 || controlState == 2) {
                            PlayerBag bag = World.getBag();
                            if (bag != null) {
                                bag.refreshShortcutItems();
                            }
                        }
                        if (buffer.length() > 0) {
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        tradeHandler.sendEmptyMessage(4);
                        result = 0;
                        break;
                    }
                case 93:
                    {
                        Vector vector = new Vector<>();
                        int marketResult = World.parseItemList(vector, packet);
                        if (marketResult < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (marketResult == 1) {
                            if (vector.size() <= 0) {
                                String s2 = Common.getString(R.string.NO_SELL_ITEM);
                                createMessage(Common.getString(R.string.INFO), s2);
                            } else {
                                World.itemList = vector;
                                tradeHandler.sendEmptyMessage(66);
                            }
                        } else if (marketResult == 3 || marketResult == 2) {
                            // lastCode2 is the current search page. An empty first page still
                            // stores the empty list and refreshes. An empty later page steps the
                            // page back and keeps the list that is showing.
                            if (vector.size() == 0 && lastCode2 == 0) {
                                String s2 = Common.getString(R.string.TIPS);
                                createMessage(s2, Common.getString(R.string.NO_MATCH_ITEM));
                            }
                            if (vector.size() == 0 && lastCode2 > 0) {
                                lastCode2--;
                                String s2 = Common.getString(R.string.TIPS);
                                createMessage(s2, Common.getString(R.string.NO_NEXT_PAGE));
                                result = 0;
                                break;
                            }
                            World.itemList = vector;
                            tradeHandler.sendEmptyMessage(0);
                        }
                        result = 0;
                        break;
                    }
                case 94:
                    {
                        int orderResult = World.parseBuyResponse(packet);
                        if (orderResult < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        // text starts empty, so an unmatched order result shows an info message
                        // with an empty body.
                        switch (orderResult) {
                            case 1:
                                {
                                    text = Common.getString(R.string.BUY_SUCCESS);
                                    tradeHandler.sendEmptyMessage(3);
                                    break;
                                }
                            case 2:
                                {
                                    text = Common.getString(R.string.CANCEL_SELL_SUCCESS);
                                    tradeHandler.sendEmptyMessage(2);
                                    break;
                                }
                            case 3:
                                {
                                    text = Common.getString(R.string.SELL_SUCCESS);
                                    tradeHandler.sendEmptyMessage(4);
                                    break;
                                }
                            case 4:
                                {
                                    text = Common.getString(R.string.CANCEL_REQ_SUCCESS);
                                    if (World.buyOrders.size() == 0) {
                                        text = text + Common.getString(R.string.NO_SELL_ORDER);
                                    }
                                    tradeHandler.sendEmptyMessage(1);
                                    break;
                                }
                            default:
                                break;
                        }
                        createMessage(Common.getString(R.string.INFO), text);
                        result = 0;
                        break;
                    }
                case 95:
                    {
                        Vector vector = new Vector<>();
                        int orderType = World.parseBuyOrders(packet, vector);
                        if (orderType < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() == 0) {
                            if (orderType == 1) {
                                text = Common.getString(R.string.NO_BUY_ORDER);
                            } else if (orderType == 2) {
                                text = Common.getString(R.string.NO_BUY_ORDER_ITEM);
                            } else if (orderType == 3) {
                                text = Common.getString(R.string.NO_BUY_ORDER2);
                            }
                            // An empty later page steps selectedIndex back and replaces the
                            // type-specific text with NO_NEXT_PAGE.
                            if (selectedIndex > 0) {
                                selectedIndex--;
                                text = Common.getString(R.string.NO_NEXT_PAGE);
                            }
                            createMessage(Common.getString(R.string.INFO), text);
                            result = 0;
                            break;
                        }
                        World.buyOrders = vector;
                        // Order types 1, 2 and 3 go to trade messages 63, 64 and 65. Any other
                        // type sends -1.
                        int what = orderType == 1 ? 63 : orderType == 2 ? 64 : orderType == 3 ? 65 : -1;
                        tradeHandler.sendEmptyMessage(what);
                        result = 0;
                        break;
                    }
                case 96:
                    {
                        Vector vector = new Vector<>();
                        int helpType = World.readHelpList(packet, vector);
                        if (helpType < 0) {
                            clearViewStack();
                            String s2 = Common.getString(R.string.TIPS);
                            createMessage(s2, Common.getString(R.string.NO_MORE_CONTENT));
                            result = 0;
                            break;
                        }
                        // helpType 0 is the help list, 1 is one entry with optional link and
                        // action buttons, and 2 is one entry with an attachment. Types 1 and 2
                        // need exactly one parsed entry.
                        if (helpType == 0) {
                            if (vector.size() == 0) {
                                String s2 = Common.getString(R.string.TIPS);
                                createMessage(s2, Common.getString(R.string.NO_MORE_CONTENT));
                                result = 0;
                                break;
                            }
                            Message message = messageHandler.obtainMessage(96, vector);
                            messageHandler.sendMessage(message);
                        } else {
                            if (vector.size() != 1) {
                                result = 0;
                                break;
                            }
                            GameHelp help = (GameHelp) vector.elementAt(0);
                            if (helpType == 1) {
                                Vector vector1 = new Vector<>();
                                // The link button needs both a URL and link text. The action
                                // button needs an actionId above 0 and action text. With neither,
                                // a plain message is shown.
                                if (help.linkUrl != null && !"".equals(help.linkUrl) && help.linkText != null && !"".equals(help.linkText)) {
                                    Button button = new Button(context);
                                    button.setTextColor(-16777216);
                                    button.setTextSize(16.0F);
                                    button.setText(help.linkText);
                                    button.setGravity(17);
                                    StateListDrawable drawable1 = new StateListDrawable();
                                    drawable1.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_2));
                                    drawable1.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_1));
                                    button.setBackgroundDrawable(drawable1);
                                    button.setWidth(110);
                                    button.setOnClickListener(new HelpLinkListener(this, help));
                                    vector1.add(button);
                                }
                                if (help.actionId > 0 && help.actionText != null && !"".equals(help.actionText)) {
                                    Button button = new Button(context);
                                    button.setTextColor(-16777216);
                                    button.setTextSize(16.0F);
                                    button.setText(help.actionText);
                                    button.setGravity(17);
                                    StateListDrawable drawable1 = new StateListDrawable();
                                    drawable1.addState(View.PRESSED_ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_2));
                                    drawable1.addState(View.ENABLED_STATE_SET,
                                            getResources().getDrawable(R.drawable.button_daily_1));
                                    button.setBackgroundDrawable(drawable1);
                                    button.setWidth(110);
                                    button.setOnClickListener(new HelpActionListener(this, help));
                                    vector1.add(button);
                                }
                                if (help.title == null || help.text == null) {
                                    result = 0;
                                    break;
                                }
                                if (vector1.size() <= 0) {
                                    createMessage(help.title, help.text);
                                } else {
                                    helpMessageTable = MessageTableMix.createWithVectorList(context, (short) 94, help.title, Common.toHtml(help.text), 0, vector1);
                                    if (helpMessageTable != null) {
                                        Message message = dialogHandler.obtainMessage(38, helpMessageTable);
                                        helpMessageTable.setCallback(this);
                                        dialogHandler.sendMessage(message);
                                    }
                                }
                            } else if (helpType == 2) {
                                if (help.attachment == null) {
                                    createMessage(AndroidText.helpTitle, "");
                                } else {
                                    createMessage(AndroidText.helpTitle, help.attachment.getDescription());
                                }
                                result = 0;
                                break;
                            }
                        }
                        result = 0;
                        break;
                    }
                case 100:
                    showMessageTable();
                    result = 0;
                    break;
                case 103:
                    {
                        Vector vector = new Vector<>();
                        if (World.readDailyMissions(packet, vector) == 0) {
                            Message message = eventHandler.obtainMessage(103, vector);
                            eventHandler.sendMessage(message);
                        }
                        result = 0;
                        break;
                    }
                case 105:
                    {
                        Vector vector = new Vector<>();
                        int farmResult = World.parseFarms(packet, vector);
                        Message message = eventHandler.obtainMessage(105, farmResult, 0, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 107:
                    {
                        Vector vector = new Vector<>();
                        int achievementType = World.parseAchievements(packet, vector);
                        if (achievementType < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            result = 0;
                            break;
                        }
                        if (vector.size() <= 0) {
                            // An empty later page steps pageOffset back. An empty first page is
                            // ignored without a message.
                            if (PlayerInfoView.pageOffset > 0) {
                                PlayerInfoView.pageOffset--;
                                String s3 = Common.getString(R.string.INFO);
                                createMessage(s3, Common.getString(R.string.NO_NEXT_PAGE));
                            }
                            result = 0;
                            break;
                        }
                        if (achievementType == 1) {
                            Message message = messageHandler.obtainMessage(107, vector);
                            messageHandler.sendMessage(message);
                        } else {
                            Message message = messageHandler.obtainMessage(88, vector);
                            messageHandler.sendMessage(message);
                        }
                        result = 0;
                        break;
                    }
                case 111:
                    if (World.parseResult(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                        // shopOp is reset to -1 on failure so no shop operation is sent. On
                        // success the current value is passed on.
                        Common.shopOp = -1;
                        result = 0;
                        break;
                    }
                    ShopView.sendShopOp(Common.shopOp);
                    result = 0;
                    break;
                case 115:
                    {
                        StringBuffer buffer = new StringBuffer();
                        // settingMode 0 reads an error text while 1 and 4 read a plain message.
                        // Other modes consume the packet and show nothing.
                        if (settingMode == 0) {
                            World.readErrorMessage(packet, buffer);
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        if (settingMode == 1) {
                            World.readErrorMessage(packet, buffer);
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        if (settingMode == 4) {
                            World.readErrorMessage(packet, buffer);
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        result = 0;
                        break;
                    }
                case 116:
                    {
                        if (World.parsePayResult(packet) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                            Common.shopOp = -1;
                            Common.paymentPending = false;
                        }
                        // The fast-pay flow is marked finished when either pending value is
                        // non-zero. Pending billing is checked on every pay result, including
                        // failures.
                        if (FastPay.pendingAmount != 0 || FastPay.pendingProduct != 0) {
                            FastPay.finished = true;
                        }
                        BillingService.checkPending();
                        result = 0;
                        break;
                    }
                case 118:
                    {
                        Vector vector = new Vector<>();
                        int socialResult = World.parseArenaResponse(packet, vector);
                        pendingMessages = vector;
                        if (socialResult == 0) {
                            Message message = eventHandler.obtainMessage(118, vector);
                            eventHandler.sendMessage(message);
                        } else if (socialResult == 1) {
                            SocialView.fromArena = true;
                            (socialView = new SocialView(context, (short) 142)).setCallback(this);
                            replaceView(socialView);
                            World.sendUrl(World.buildStoreRequest((byte) 2, 0, -1, -1));
                            setNextScreen(118);
                        } else {
                            // Result 28 is returned as the state and skips the battleOn reset that
                            // every other social result performs.
                            if (socialResult == 28) {
                                result = 28;
                                break;
                            }
                            if (socialResult == 9) {
                                nearbyOpen = true;
                                NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 282, World.inspectedPlayer);
                                view.setCallback(this);
                                pushView(view);
                                active = false;
                            }
                        }
                        battleOn = false;
                        result = 0;
                        break;
                    }
                case 122:
                    {
                        World.parseUrlAction(packet);
                        result = 0;
                        break;
                    }
                case 123:
                    if (World.parseMoveRoute(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.errorMessage);
                    } else {
                        World.listMode = true; // updateWalk takes the route's steps
                    }
                    result = 0;
                    break;
                case 124:
                    {
                        int adFlag = World.parseChannelConfig(packet);
                        int excluded = 0;
                        // If the excluded-channel list is missing, the exception is swallowed and
                        // excluded stays 0, so adFlag alone decides. A channel listed more than
                        // once still counts only once.
                        try {
                            String[] channels = World.chartboostExcludeCp;
                            int length = channels.length;
                            excluded = 0;
                            for (int i3 = 0; i3 < length; i3++) {
                                if (channels[i3].equals(World.channelId)) {
                                    excluded = 1;
                                }
                            }
                        } catch (Exception e1) {}
                        if (adFlag == 1 && excluded == 0) {
                            Common.showAds = true;
                        } else {
                            Common.showAds = false;
                        }
                        result = 0;
                        break;
                    }
                case 126:
                    {
                        StringBuffer buffer = new StringBuffer();
                        int code = World.parseErrorText(packet, buffer);
                        Common.errorMessage = Common.getString(R.string.ERROR_CODE) + code + " " + buffer.toString();
                        // exitWorld runs only when a player id is set. Both paths store the
                        // composed message and return 1.
                        if (World.playerId == 0) {
                            result = 1;
                            break;
                        }
                        World.exitWorld();
                        result = 1;
                        break;
                    }
                default:
                    {
                        // An unknown type resets world state and returns -100, so the caller can
                        // tell it apart from every parsed result.
                        World.resetState(true);
                        createMessage(Common.getString(R.string.ERROR), AndroidText.unknownPacket);
                        result = -100;
                        break;
                    }
            }
        } else {
            result = 0;
        }
        return result;
    }


    /**
     * Matches the exact runtime class only, so a subclass of cls is not found. Returns null when
     * nothing matches or the list is empty.
     */
    private MMO2LayOut findLayout(Class cls) {
        if (pendingTasks.isEmpty()) {
            return null;
        }

        Iterator iterator = pendingTasks.iterator();

        do {
            if (!iterator.hasNext()) {
                return null;
            }

            Object obj = iterator.next();

            if (obj.getClass() != cls) {
                continue;
            }

            return (MMO2LayOut) obj;
        } while (true);
    }

    /**
     * The page mode is set even when nothing is shown. Returns null for a null or empty message or
     * when creation fails. The popup appears only once uiHandler2 handles message 12, after this
     * returns.
     */
    public static MMO2LayOut createMessage(String title, String message) {
        Common.playSound(3);

        MessageView msg = null;

        if (message != null && !"".equals(message)) {
            if ((msg = MessageView.createInfoDialog(title, message)) != null) {
                msg.setCallback(MainActivity.mainView);
                Message m = uiHandler2.obtainMessage(12, msg);
                uiHandler2.sendMessage(m);
            }
        }

        return msg;
    }

    /**
     * amount 7 opens the linked player's skills under layout id 20. Anything else opens the
     * player's own skills under 45. With no linked player, a new Player with stateFlag 4 stands in
     * so the layout still has an owner.
     */
    private void showSkillLayout(byte amount) {
        short id;
        Player pet = World.player;
        if (amount == 7) {
            id = 20;
            pet = ((Player) World.player.nextModel);
            if (pet == null) {
                pet = new Player();
                pet.state = 4;
            }
        } else {
            id = 45;
        }
        Skill[] skills = World.filterSkills(World.pendingControls, pet);
        SkillLayout sl = new SkillLayout(context, id, skills, pet);
        sl.setCallback(this);

        // Every stacked view is removed before the skill layout is pushed. The loop ends only if
        // each popViewStack call takes an entry out of pendingTasks.
        while (!pendingTasks.isEmpty()) {
            popViewStack();
        }

        this.pushView(sl);
        sl.skillList.setSelection(lastSelectedId);

        boolean completeLearned = true;

        // An empty skill array leaves completeLearned true, so the "nothing to learn" text is
        // posted unless a tutorial is pending.
        for (int i = 0; i < skills.length; i++) {
            if (!skills[i].learned) {
                completeLearned = false;
                break;
            }
        }

        if (completeLearned && !World.hasPendingTutorial()) {
            postText(Common.getString(com.lantenor.empireCn.R.string.NO_SKILL_TO_LEARN));
        }
    }


    public static void handleWorldEvent(int amount, byte eventKind) {
        String url = World.buildHeroQuery(amount, eventKind);
        World.sendUrl(url);
        nextScene = 96;
        startRefreshTimer();
    }

    /**
     * A control is queued only when amount is 0, and a non-positive a is replaced by that 0. For
     * example, (0, -3, c) queues newType50(c, pid, 0) and (0, 5, c) queues newType50(c, pid, 5).
     * Any other amount only starts the timer and sets autoRefresh2.
     */
    public static void addControl(int amount, int a, short c) {
        startRefreshTimer();
        autoRefresh2 = true;

        Control control = null;
        int pid = World.player.modelId;

        if (amount == 0) {
            if (a <= 0) {
                control = Control.newType50(c, pid, amount);
            } else {
                control = Control.newType50(c, pid, a);
            }

            Control.queue.addElement(control);
        }

        lastActionTime = 0;

    }

    /**
     * Key 1 (attribute points) appends the attribute diff text. Players at level 20 or below get a
     * short confirm (278, message 27); higher levels get a two-choice table (280, message 38).
     * Keys 2 to 5 share dialog 279 and differ only in button text. Other keys do nothing.
     */
    private static void showConfirm(int key, String message) {
        switch (key) {
            case 1: {
                if (World.player.category <= 20) {

                    String str = message + buildAttributeDiffText();

                    String okText = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_CP);

                    MessageView msg = MessageView.createButtonDialog(
                            context, (short) 278,
                            AndroidText.confirmTitle, str, okText);
                    if (msg != null) {
                        msg.setCallback(MainActivity.mainView);
                        Message m2 = uiHandler2.obtainMessage(27, msg);
                        uiHandler2.sendMessage(m2);
                    }

                    break;
                }

                String[] textArray = new String[2];
                textArray[0] = Common.getString(com.lantenor.empireCn.R.string.AUTO_ADD_CP);
                textArray[1] = Common.getString(com.lantenor.empireCn.R.string.AUTO_TO_INFO);

                String theMessage = message + buildAttributeDiffText();

                MessageTableMix mtm = MessageTableMix.createWithTextArray(
                        context, (short) 280,
                        AndroidText.confirmTitle, theMessage,
                        0,
                        textArray);
                if (mtm != null) {
                    Message m2 = uiHandler2.obtainMessage(38, mtm);
                    // The user data must be in place before sendMessage. obtainMessage only builds
                    // the message, so setting it here still works.
                    mtm.setCallback(MainActivity.mainView);
                    uiHandler2.sendMessage(m2);

                }

                break;
            }

            case 2: { // for skill
                String okText = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_SKILL);

                MessageView msg = MessageView.createButtonDialog(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText);
                if (msg != null) {
                    msg.setCallback(MainActivity.mainView);
                    Message m2 = uiHandler2.obtainMessage(27, msg);
                    uiHandler2.sendMessage(m2);
                }

                break;
            }
            case 3: { // for pet
                String okText2 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_PET);

                MessageView msg = MessageView.createButtonDialog(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText2);
                if (msg != null) {
                    msg.setCallback(MainActivity.mainView);
                    Message m2 = uiHandler2.obtainMessage(27, msg);
                    uiHandler2.sendMessage(m2);
                }

                break;
            }
            case 4: { // for mounts
                String okText4 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_MOUNTS);

                MessageView msg = MessageView.createButtonDialog(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText4);
                if (msg != null) {
                    msg.setCallback(MainActivity.mainView);
                    Message m2 = uiHandler2.obtainMessage(27, msg);
                    uiHandler2.sendMessage(m2);

                }
                break;
            }
            case 5: { // for fashion
                String okText5 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_FASHION);

                MessageView msg = MessageView.createButtonDialog(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText5);
                if (msg != null) {
                    msg.setCallback(MainActivity.mainView);
                    Message m2 = uiHandler2.obtainMessage(27, msg);
                    uiHandler2.sendMessage(m2);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showCountryRank(Integer obj) {

        // The filter array needs at least one entry because entry 0 is overwritten with the
        // ranking title. selectedServer must index serverNames.
        menuLabels = Common.getStringArray(com.lantenor.empireCn.R.array.EMPIRE_MEMBER_SEARCH_FILTER);
        String crtServer = Common.truncate(Common.serverNames[Common.selectedServer], 255);
        String title = Common.getString(com.lantenor.empireCn.R.string.COUNTRY_RANK) + " " + crtServer;
        menuLabels[0] = title;

        countryTable = TableView.create(context, (short) 179,
                menuLabels, true, AndroidText.confirmTitle, null);
        countryTable.setCallback(this);
        countryTable.setTag(obj);

        Message m2 = uiHandler2.obtainMessage(50, countryTable);
        uiHandler2.sendMessage(m2);
    }


    /**
     * Hashtable.put replaces any earlier entry for the same key and throws on a null key or value.
     */
    public static void registerPointer(Object key, int x, int y, int frameId) {
        PointerData pd = new PointerData(x, y, 38, 54, frameId);


        cacheTable.put(key, pd);
    }

    public static void postText(String textString) {

        if (textString == null || "".equals(textString)) {
            return;
        }

        Message m = uiHandler2.obtainMessage(542, textString);

        uiHandler2.sendMessage(m);
    }

    public static void updateAchievementList(Vector achievementList) {

        Vector items = new Vector();

        int size = achievementList.size();

        // command and data follow the indices of achievementList. A null achievement or null title
        // adds no row to items but leaves a null at its index in command, so after such a skip
        // items and command no longer line up by position.
        String[] command = new String[size];

        Achievement achievement;

        for (int i = 0; i < size; i++) {
            achievement = (Achievement) achievementList.elementAt(i);

            if (achievement == null) {
                continue;
            }

            String[] row = new String[2];
            String titleName = achievement.titleReward;

            if (titleName == null) {
                continue;
            }
            row[0] = titleName;
            row[1] = Common.getString(com.lantenor.empireCn.R.string.USE);

            // The title the player already wears gets the cancel label instead of the use label.
            if (titleName.equals(World.player.title)) {
                row[0] = Common.truncate(row[0], 255);
                row[1] = Common.getString(com.lantenor.empireCn.R.string.CMD_CANCEL);
            }

            items.add(row);
            command[i] = row[1];
        }
        Achievement[] data = new Achievement[size];
        achievementList.copyInto(data);
        // The boolean passed on is true only for the first page (pageOffset 0).
        if (PlayerInfoView.pageOffset == 0) {
            if (playerInfoView != null) {
                playerInfoView.setPageListData(items, true, data, command);
            }
        } else {
            if (playerInfoView != null) {
                playerInfoView.setPageListData(items, false, data, command);
            }
        }
    }


    /**
     * socialView must already exist. The flag is true only when dataC is 0.
     */
    public static void updateSocialList(Vector items, int viewMode1, int viewMode2) {

        if (dataC == 0) {
            socialView.updateTopList(items, viewMode1, viewMode2, mailTitle, true);
        } else {
            socialView.updateTopList(items, viewMode1, viewMode2, mailTitle, false);
        }
    }

    public static void updateSocialView(
            Vector items, boolean knew, int i, boolean messageed) {
        socialView.updateArena(items, knew, i, messageed);
    }

    /**
     * The flag is true only on channel 1.
     */
    public static void updateSocialIndices(Vector names, int[] frequencies) {
        if (channelId == 1) {
            socialView.updateHomePage(names, frequencies, true);
        } else {
            socialView.updateHomePage(names, frequencies, false);
        }
    }


    /**
     * Add a message into a queue
     *
     * @param mMessage ChatMsg
     */
    public static void addChatMessage(ChatMsg mMessage) {

        if (mMessage == null) {
            return;
        }

        String mMessageText = "";


        int firstChar = mMessage.getFirstChar();

        // 'b' and 'p' messages are shown in a dialog; 'p' goes no further
        if (firstChar == 'b' && !World.hasPendingTutorial()) {
            String mText = "";
            // The first character is the kind marker and is stripped, so "bHello" shows "Hello".
            // Text of length one or less leaves an empty string, which createMessage ignores.
            if (mMessage.text != null && mMessage.text.length() > 1) {
                mText = mMessage.text.substring(1);
            }

            createMessage(mMessage.sender, mText);

        } else if (firstChar == 'p' && !World.hasPendingTutorial()) {
            String mText = "";

            if (mMessage.text != null && mMessage.text.length() > 1) {
                mText = mMessage.text.substring(1);
            }

            createMessage(mMessage.sender, mText);
            return;
        }

        if (firstChar == 'z') {
            // Keeps at most chatLimit entries, newest first: with a limit of 50 and 50 stored,
            // index 49 (the oldest) is removed, leaving 49, and the insert below brings it back to
            // 50.
            while (activityList.size() >= chatLimit) {
                activityList.removeElementAt(chatLimit - 1);
            }


            if (mMessage.text != null && mMessage.text.length() > 1) {
                mMessageText = mMessage.text.substring(1) + "\n";
            }

            // During a battle a 'z' message is prepended to chatInput with a newline instead of
            // being stored, so the newest line comes first. The list is still trimmed above.
            if (World.battleActive) {
                chatInput = mMessageText + chatInput;

                if (battleLayout != null) {
                    alertHandler.sendEmptyMessage(101);
                }
            }

            if (!World.battleActive) {
                activityList.insertElementAt(mMessage, 0);
            }
        } else {
            // Same trimming rule as the activity list, so the alliance list also stays at
            // chatLimit entries.
            while (allianceList.size() >= chatLimit) {
                allianceList.removeElementAt(chatLimit - 1);
            }
            allianceList.insertElementAt(mMessage, 0);
            ChatMessageView.addMessage(mMessage);
        }
    }

    /**
     * Every control passed in is removed from recentControls, including types with no case here.
     */
    private static void processControl(Control mControl) {

        if (mControl == null) {
            return;
        }

        int amount = mControl.modelId;
        int mLevel = mControl.otherId;

        switch (mControl.type) {
            case 37:

                // otherId is passed first and modelId second, for both type 37 and type 38.
                Control t13 = Control.newType34(mLevel, amount);
                Control.queue.addElement(t13);

                lastActionTime = 0;

                break;

            case 38:

                Control t14 = Control.newType33(mLevel, amount);
                Control.queue.addElement(t14);
                lastActionTime = 0;

                break;

            case 40:
                // amount 0 guarantees addControl queues a control. A modelId of 0 or less is sent
                // as 0.
                addControl(0, amount, (short) -3);
                break;
            case 41: // accept; the model id is the target id
            {
                appendLog("xcountryacceptinvite " + amount);
            }
            break;

            default:
                break;
        }

        Control.recentControls.removeElement(mControl);
    }


    /**
     * Row 0 is always a placeholder with a null item, so in every parallel array index 0 means "no
     * gem" and real gems start at 1.
     */
    private void showBuildingItems(FarmBuilding building, int subType) {
        Vector items = new Vector();
        Vector descriptions = new Vector();
        Vector itemObjs = new Vector();

        items.addElement(Common.getString(com.lantenor.empireCn.R.string.WU));
        descriptions.addElement(AndroidText.emptySlotDescription);
        itemObjs.addElement(null);

        PlayerBag bag = World.getBag();
        if (bag != null) {
            // Only bag slots 20 to 49 inclusive are scanned, 30 slots in all, and only gem items
            // are listed.
            for (short idx = 20; idx <= 49; idx++) {
                Item xiangqian = bag.getItem(idx);

                if (xiangqian == null
                        || !xiangqian.isGemItem()) {
                    continue;
                }

                // subType 1 hides gems whose grade matches tool2Id and subType 3 hides those
                // matching tool1Id. Any other subType lists every gem.
                if (subType == 1
                        && Item.getGradeByCode(xiangqian.itemId)
                        == Item.getGradeByCode(building.tool2Id)) {
                    continue;
                }

                if (subType == 3
                        && Item.getGradeByCode(xiangqian.itemId)
                        == Item.getGradeByCode(building.tool1Id)) {
                    continue;
                }
                String ownerText = "";
                // A value above 1 is shown after the name as " x N". A value of 1 or less adds
                // nothing.
                if (xiangqian.count > 1) {
                    ownerText = " x " + (int) xiangqian.count;
                }
                items.addElement(xiangqian.name + ownerText);
                descriptions.addElement(xiangqian.description);
                itemObjs.addElement(xiangqian);
            }
        }

        String[] itemArray = null;
        String[] descArray = null;
        Item[] objArray = null;

        // A size of one means only the placeholder exists, so a message is shown instead of an
        // empty picker.
        if (items.size() == 1) {
            itemArray = null;
            descArray = null;
            objArray = null;
        } else {
            itemArray = new String[items.size()];
            descArray = new String[items.size()];
            objArray = new Item[items.size()];

            items.copyInto(itemArray);
            descriptions.copyInto(descArray);
            itemObjs.copyInto(objArray);
        }

        String mTitle = AndroidText.gemSelectTitle;

        if (itemArray == null) {
            createMessage(mTitle, AndroidText.noGemMessage);
        } else {
            TableView view =
                    TableView.create(
                            context, (short) 220,
                            itemArray, true, mTitle, null);
            view.setCallback(this);
            // The description and item arrays are aligned index for index with itemArray,
            // placeholder included.
            view.setExtras(new Object[]{new Integer(subType), descArray, objArray});
            Message msg = uiHandler2.obtainMessage(50, view);
            uiHandler2.sendMessage(msg);
        }
    }


    /**
     * getEffectText must not return null. The tip is shown only when it has text, and the server
     * flag is true only for skill 83.
     */
    private static void useItem(Item mItem) {
        String t1 = mItem.getEffectText();

        if (t1.length() > 0) {
            createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), t1);
        }

        Control control =
                Control.newType14((byte) 5,
                        (byte) 0, (byte) mItem.rankLevel,
                        World.player.modelId, mItem.itemId);

        Control.spareQueue.addElement(control);

        boolean t2 = mItem.skillId == 83;

        World.sendServerRequest(t2, (byte) 4);

        nextScene = 15;
        startRefreshTimer();
    }

    static void applyCountryUpdate(MainView view, byte kind, Country country) {
        switch (kind) {
            case 1:
                if (view.empireOverview != null) {
                    view.empireOverview.showCountry(country);
                }
                break;
            case 2:
                if (World.player != null && country.id == World.player.linkId) {
                    World.player.buildings = country.relationList;
                }
                // buildingLevels is set before setBuildings, so the panel sees the new levels
                // while it rebuilds. Updates for views not yet created are dropped.
                if (view.buildingView != null) {
                    BuildingPanel.buildings = country.memberList;
                    view.buildingView.setBuildings(country.relationList);
                }
                break;
            case 3:
                if (view.empireOverview != null) {
                    view.empireOverview.refreshCountry(country);
                }
                break;
            default:
                break;
        }
    }


    public static void acceptMission(Mission mTask, int whichLevel) {
        if (mTask == null) {
            return;
        }

        // whichLevel 5 switches the target and level range from the NPC fields to the area fields,
        // and is sent as 1 below.
        boolean useArea = (whichLevel == 5);

        short target = mTask.npcId;
        byte minLevel = mTask.ownerKind;
        byte maxLevel = mTask.ownerLevel;

        if (useArea) {
            target = mTask.areaId;
            minLevel = mTask.areaMinLevel;
            maxLevel = mTask.areaMaxLevel;
        }


        if (!mTask.hasArea) {
            Control control = Control.newType4(minLevel, maxLevel,
                    World.player.modelId, target);

            Control.queue.addElement(control);
            MainActivity.mainView.pendingAction2 = 11;
        } else {
            Item scroll =
                    World.player.bag.findItemById(46578);

            // Without an item of code 46578 in storage, nothing is sent and no scene is scheduled.
            if (scroll != null) {
                Control control =
                        Control.newType14((byte) 5,
                                (byte) 0, (byte) scroll.rankLevel,
                                World.player.modelId, scroll.itemId);

                Control.spareQueue.addElement(control);
                World.sendServerRequestWithParams(
                        true, (byte) 4, null, null,
                        mTask.missionId, (byte) (useArea ? 1 : 0));

                nextScene = 15;
                startRefreshTimer();
            }
        }
    }

    /**
     * Row i of source describes slot i of the region. A row that is null, shorter than two bytes
     * or has a zero first byte is skipped, but it still uses up its index, so later rows keep
     * their slots.
     */
    public static void loadBuildings(Map map, byte ownerId, byte[][] source) {
        if (map == null || source == null) {
            return;
        }

        byte region = Map.getSubType(map.id);

        for (int i = 0; i < source.length; i++) {
            byte[] building_data = source[i];

            if (building_data == null
                    || building_data.length < 2) {
                continue;
            }

            if (building_data[0] == 0) {
                continue;
            }

            // The index is cast to byte, so rows past 127 wrap to negative slot numbers.
            byte slot = Map.getBuildingSlot(region, (byte) i);


            map.addBuilding(
                    new Building(
                            building_data[0], ownerId, building_data[1], slot));
        }
    } // end loadBuildings

    private void showAchievement(AchievementView view, int action) {
        if (action == 1) {
            Achievement achievement = view.getAchievement();
            if (achievement != null) {
                StringBuffer stringBuffer = new StringBuffer();
                String showInfo = Common.getString(com.lantenor.empireCn.R.string.ACHIEVEMENT);
                stringBuffer.append(showInfo + Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_740));
                stringBuffer.append(":");
                stringBuffer.append(achievement.category);
                stringBuffer.append("\n");

                stringBuffer.append(Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT));
                stringBuffer.append(":");
                stringBuffer.append(achievement.description);
                stringBuffer.append(Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT_NOW) + achievement.iconName + ")");
                stringBuffer.append("\n");

                String requirement = Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT);
                stringBuffer.append(requirement + Common.getString(com.lantenor.empireCn.R.string.ALREADY_COMPLETE));
                stringBuffer.append(":");
                stringBuffer.append(achievement.getProgressText());

                if (!achievement.getRewardDescription().trim().equals("可獲獎勵稱號:<font color='#ff'>0</font>")) {
                    stringBuffer.append("\n");
                    stringBuffer.append(achievement.getRewardDescription());
                }

                // A reward can be claimed only at 100 progress or more and while unclaimed.
                boolean hasReward = (achievement != null
                        && achievement.progress >= 100
                        && !achievement.claimed);

                MessageView msg =
                        MessageView.createDialog(context,
                                (short) 86,
                                achievement.name,
                                stringBuffer.toString(),
                                Common.getString(com.lantenor.empireCn.R.string.GET_ACHIEVEMENT_REWARD),
                                hasReward,
                                true);

                if (msg != null) {
                    msg.setCallback(this);
                    msg.setUserData(achievement);
                    // This view is added straight to the root layout instead of going through
                    // uiHandler2, so the call has to come from the UI thread.
                    MainActivity.rootLayout.addView(msg, MainActivity.rootParams);
                }
            }
        } else if (action == 11) {
            // The offset is advanced before the request, so from offset 0 this asks for page 1
            // with 10 entries per page.
            PlayerInfoView.pageOffset++;
            String url = World.buildPageUrl((byte) 1, PlayerInfoView.pageOffset, 10);
            World.sendUrl(url);
            nextScene = 107;
            startRefreshTimer();
        }
    }

    private void handleCharListAction(CharListView clView, int action) {
        Model selectedChar = CharListView.currentModel();

        if (action == 1) {
            if (Common.isLoggedIn) {
                pendingAction2 = 1;
            } else {
                pendingAction2 = 6;
            }
        } else if (action == 2) {
            clView.rebuildList();
            clView.setCallback(this);
        } else if (action == 3) {
            Common.selectedServerName = clView.getServerName(clView.selectedIndex);

            byte idx = Common.indexOf(
                    Common.serverNames, Common.selectedServerName);

            // findRegionIndex returns a byte, and any value outside regionUrls produces an error
            // dialog instead of a connection.
            if (idx < 0 || idx >= Common.serverAddresses.length) {
                String title = Common.getString(com.lantenor.empireCn.R.string.ERROR);
                createMessage(title, Common.getString(com.lantenor.empireCn.R.string.ERROR_REGION_SELECT));
            } else {
                Common.connectMode = 2;
                // reload runs before save, and serverUrl is rebuilt from the chosen region
                // afterwards.
                Common.loadSettings();
                Common.saveSettings();
                serverUrl = "http://" + Common.serverAddresses[idx];
                pendingAction2 = 7;
                layoutVariant = 1;

            }
        } else if (action == 4) {
            battleList = null;
            clView.loadServers();
            clView.rebuildList();
            clView.setLoaded(false);
            clView.setCallback(this);
            startRefreshTimer();
            autoRefresh = true;

            // Region data is loaded on a separate thread while autoRefresh polls for the result.
            Thread t = new RegionThread(this);
            t.start();
        } else if (action == 8) {
            if (selectedChar != null) {
                // The current player is cleared before the new id is set. Only a non-zero id
                // schedules action 19.
                World.player = null;
                World.playerId = selectedChar.modelId;
                if (World.playerId != 0) {
                    pendingAction2 = 19;
                }
            }
        } else if (action == 7) {
            // The chosen model is kept for the confirmation callback. selectedChar must be
            // non-null here because its name is read.
            this.chatModel = selectedChar;
            String t2 = AndroidText.deleteCharPrefix
                    + "<font color='red'>"
                    + selectedChar.name
                    + "</font>, " + AndroidText.deleteCharSuffix;

            String t1 = context.getString(com.lantenor.empireCn.R.string.TEXT_DELETE_EN);
            String t3 = context.getString(com.lantenor.empireCn.R.string.TEXT_DELETECHAR);

            MessageView msg =
                    MessageView.createInputDialog(context,
                            AndroidText.confirmTitle,
                            t2,
                            t1, t3);

            if (msg != null) {
                msg.setCallback(this);
                Message m = uiHandler2.obtainMessage(27, msg);
                uiHandler2.sendMessage(m);
            }
        } else if (action == 9) {
            // before a server is chosen (r=60) the roles are not known: battleList is null, as after action 4
            if (battleList == null) return;
            if (battleList.size() == 0) {
                pendingAction2 = 17;
            } else {
                pendingAction2 = 16;
            }

        }
    }

	private void handleChatAction(ChatView source, int actionId) {
		if (actionId == 2) {
			if (chatPanel2 != null && chatPanel2.getParent() != null) {
				MainActivity.rootLayout.removeView(chatPanel2);
			}
			clearViewStack();
			return;
		}
		if (actionId == 1) {
			ChatView.hideKeyboard();
			String playerName = source.getSelectedName();
			boolean hasDropdownItem = (playerName != null) && !playerName.equals("");
			Vector<String> menuItems = new Vector<String>();
			ChatMsg selectedMsg = source.getSelectedMessage();
			if (selectedMsg != null) {
				int msgLen = selectedMsg.getFirstChar();
				selectedMsg.parseTags("/a", "/b");
				World.selectChatSender(selectedMsg.senderId);
				Vector<?> items1 = selectedMsg.getHighTags();
				Vector<?> items2 = selectedMsg.getLowTags();
				int dataB = selectedMsg.getCode();
				if (items1.size() > 0) {
					menuItems.addElement(Common.getString(R.string.EQUIP_VIEW));
				}
				if (items2.size() > 0) {
					menuItems.addElement(Common.getString(R.string.MISSION_VIEW));
				}
				if (dataB >= 0) {
					menuItems.addElement(AndroidText.CHAT_CODE_ITEM);
				}
				switch (msgLen) {
				case 97:
				case 100:
				case 103:
				case 116:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.PRIVATE_CHAT));
					}
					break;
				case 109:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.REPLY));
					}
					break;
				case 113:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.PRIVATE_CHAT));
					}
					break;
				default:
					break;
				}
				if (hasDropdownItem) {
					menuItems.addElement(Common.getString(R.string.ADD_TO_FRIEND_LIST));
					menuItems.addElement(Common.getString(R.string.VIEW_INFO));
					menuItems.addElement(AndroidText.CHAT_PLAYER_ITEM);
				}
				if (menuItems.size() > 0) {
					String[] items = new String[menuItems.size()];
					menuItems.copyInto(items);
					activeTable = TableView.create(context, (short)51, items, true, playerName, null);
					if (activeTable != null) {
						activeTable.setCallback(this);
						activeTable.setTagObject(source);
						Message msg = uiHandler2.obtainMessage(50, activeTable);
						uiHandler2.sendMessage(msg);
					}
				}
			}
		}
	}

	private void handleCreateRoleAction(CreateRoleView source, int actionId) {
		if (actionId == 1) {
			if (Common.isRoleEdit) {
				onLayoutClosed(source);
				Common.isRoleEdit = false;
			} else {
				pendingAction2 = 15;
			}
		} else if (actionId == 13) {
			World.sendUrl(World.buildCharacterRequest(createRoleView.getInputText(),
					createRoleView.getGender(), createRoleView.getRace()));
			nextScene = 68;
			startRefreshTimer();
		} else if (actionId == 12) {
			appListInfo = createRoleDialog.getInputText();
			resourceIds = new int[] { 1, 0, 0, 1, 0, 0 };
			resourceIds[0] = createRoleDialog.getFace();
			resourceIds[1] = createRoleDialog.getGender();
			resourceIds[2] = createRoleDialog.getRace();
			resourceIds[3] = createRoleDialog.getHair();
			pendingAction2 = 17;
		}
	}

	private void handleEmpireBuildingAction(EmpireBuildingView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
		} else if (command == 13) {
			selectedBuilding = source.getSelectedBuilding();
			String infoMsg = BuildingPanel
					.buildingDescription((byte) selectedBuilding.buildingType,
							(byte) selectedBuilding.level);
			MessageView mv = MessageView.createItemDialog(context,
					(short)550, Common.getString(R.string.BUILDING_INFO),
					infoMsg, null, 0);
			mv.setCallback(this);
			Message msg = uiHandler2.obtainMessage(27, mv);
			uiHandler2.sendMessage(msg);
		} else if (command == 12) {
			selectedBuilding = source.getSelectedBuilding();
			String infoMsg = BuildingPanel
					.buildingDescription((byte) selectedBuilding.buildingType,
							(byte) selectedBuilding.level);
			MessageView mv = MessageView.createItemDialog(context,
					(short)549, Common.getString(R.string.BUILDING_INFO),
					infoMsg, null, 0);
			mv.setCallback(this);
			Message msg = uiHandler2.obtainMessage(27, mv);
			uiHandler2.sendMessage(msg);
		} else if (command == 11) {
			selectedBuilding = source.getSelectedBuilding();
			if (selectedBuilding.buildingType > 0) {
				String infoMsg = BuildingPanel
						.buildingDescription(
								(byte) selectedBuilding.buildingType,
								(byte) selectedBuilding.level);
				MessageView mv = MessageView.createDialog(
						context, (short)37,
						Common.getString(R.string.BUILDING_INFO),
						infoMsg, "", false, true);
				mv.setCallback(this);
				Message msg = uiHandler2.obtainMessage(12, mv);
				uiHandler2.sendMessage(msg);
			}
		} else if (command == 15) {
			selectedBuilding = source.getSelectedBuilding();
			if (buildingMenu == null) {
				buildingMenu = TableView.create(context, (short)167,
						BuildingPanel.buildingNames, true,
						AndroidText.BUILDING_MENU_TITLE, null);
				buildingMenu.setCallback(this);
			}
			if (buildingMenu != null) {
				Message msg = uiHandler2.obtainMessage(50, buildingMenu);
				uiHandler2.sendMessage(msg);
			}
		} else if (command == 14) { //remove building
			selectedBuilding = source.getSelectedBuilding();
			if (World.player.linkType == 4 || World.player.linkType == 3) {
				String infoMsg = Common.getString(R.string.OK)
						+ Common.getString(R.string.REMOVE_BUILDING) + "?";
				MessageView mv = MessageView.createItemDialog(
						context, (short)170,
						Common.getString(R.string.TIPS), infoMsg,
						null, 0);
				if (mv != null) {
					mv.setCallback(this);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			} else {
				createMessage(
						Common.getString(R.string.TIPS),
						Common.getString(R.string.ONLY_KING_REMOVE_BUILDING));
			}
		}
	}

	private void handleContributionAction(EmpireContributionView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
		} else if (command == 1) {
			clearViewStack();
			int[] amounts = source.getAmounts();
			
			for (int i = 0; i < 6; i++) {
				if (amounts[i] > 0) {
					int amount = amounts[i];
					if (i == 0) {
						if (World.player.strengthPoints < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY1));
							return;
						}
					} else if (i == 1) {
						if (World.player.agilityPoints < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY2));
							return;
						}
					} else if (i == 2) {
						if (World.player.intellectPoints < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY3));
							return;
						}
					} else if (i == 3) {
						if (World.player.bag.countItemsById(46060) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.WOOD)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					} else if (i == 5) {
						if (World.player.bag.countItemsById(46061) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.ROCK)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					} else if (i == 4) {
						if (World.player.bag.countItemsById(46062) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.IRON)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					}
					String cmdText = Common
							.getString(R.string.CMD_XCONTRIBUTE)
							+ " "
							+ resourceNames[i]
							+ " "
							+ amounts[i];
					appendLog(cmdText);
				}
			}
			source.clearInput();
		}
	}

	private void handleMemberListAction(EmpireMemberListView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
			source.clearList();
		} else if (command == 21) {
			selectedModel = source.getModel();
			short menuId = 176;
			int flag = 0;
			if (World.player.isLinked()
					&& World.player.linkId == World.targetCountryId) {
				flag = 1;
			}
			String[] items = Common.getMemberMenuItems(World.player.linkType, selectedModel.linkType, flag != 0);
			actionTable = TableView.create(context, menuId, items, true, selectedModel.name, null);
			actionTable.setCallback(this);
			MainActivity.rootLayout.addView(actionTable, MainActivity.rootParams);
		} else if (command == 22) {
			dataB++;
			countryId = ((Integer) source.getTag()).intValue();
			int pageNum = dataB;
			int arg0 = Common.memberSortType;
			int arg1 = Common.memberSortOrder;
			World.sendUrl(World.buildRankRequest(countryId, pageNum, arg0, arg1));
			nextScene = 85;
			startRefreshTimer();
		} else if (command == 23) {
			showCountryRank((Integer) source.getTag());
		}
	}

	private void handleOverviewAction(EmpireOverviewView source, int command) {
		if (command == 2) { //close empire overview
			for (int i = 0; i < 5; i++) {
				if (source.changed[i]) {
					String suffix = i == 0 ? "" : "" + (i + 1);
					String cmdText = Common
							.getString(R.string.CMD_MSG_MODIFY) + suffix
							+ " " + source.messages[i];
					appendLog(cmdText);
				}
			}
			if (source.changed[5]) {
				String cmdText = Common
						.getString(R.string.CMD_TAXRATE_MODIFY)
						+ " " + source.taxRate;
				appendLog(cmdText);
			}
			if (source.changed[6]) {
				String cmdText = Common
						.getString(R.string.CMD_ENTERFEE_MODIFY)
						+ " " + source.enterFees[0] + " "
						+ source.enterFees[1] + " "
						+ source.enterFees[2];
				appendLog(cmdText);
			}
			onLayoutClosed(source);
		} else if (command == 11) {
			String s = World.buildCidUrl(3, World.player.linkId);
			World.sendUrl(s);
			nextScene = 83;
			startRefreshTimer();
		} else if (command == 12) { //buildings
			currentCountry = source.getCountry();
			if (buildingView == null) {
				buildingView = new EmpireBuildingView(context,
						(short) 144);
				buildingView.setCallback(this);
			}
			if (currentCountry == null) {
				buildingView.setBuildings(World.player.buildings);
			} else {
					buildingView.setBuildings(currentCountry.relationList);
			}
			pushView(buildingView);
			String s = World.buildCidUrl(2, World.player.linkId);
			World.sendUrl(s);
			nextScene = 83;
			startRefreshTimer();
		} else if (command == 13) { //member list
			currentCountry = source.getCountry();
			if (empireMemberListView == null) {
					empireMemberListView = new EmpireMemberListView(
						context, (short) 164);
					empireMemberListView.setCallback(this);
			}
			if (currentCountry != null) {
					pushView(empireMemberListView);
				dataB = 1;
					countryId = currentCountry.id;
				empireMemberListView.setTag(new Integer(
						currentCountry.id));
				Common.memberSortType = 0;
				Common.memberSortOrder = 0;
				World.sendUrl(World.buildRankRequest(countryId, dataB,
						Common.memberSortType, Common.memberSortOrder));
				nextScene = 85;
				startRefreshTimer();
			}
		} else if (command == 14) { //contribute
			if (contributionView == null) {
				contributionView = new EmpireContributionView(
						context, (short) 145);
				contributionView.setCallback(this);
			}
			int[] amounts = new int[6];
			amounts[0] = World.player.strengthPoints;
			amounts[1] = World.player.agilityPoints;
			amounts[2] = World.player.intellectPoints;
			amounts[3] = World.player.bag
					.countItemsById(46060);
			amounts[4] = World.player.bag
					.countItemsById(46062);
			amounts[5] = World.player.bag
					.countItemsById(46061);
			contributionView.setAvailable(amounts);
			this.pushView(contributionView);
		} else if (command == 15) {
			currentCountry = source.getCountry();
			if (currentCountry == null) {
				clearViewStack();
				showMapControl(World.player.linkId);
			} else {
				showCountryInfo();
			}
		} else if (command == 16) { //declare war
			currentCountry = source.getCountry();
			if (!World.player
					.isKingOf(World.player.linkId)) {
				createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.DECLARE_ERROR_IS_NOT_KING));
			} else {
				World.targetCountryId = currentCountry.id;
				String infoMsg = Common
						.formatString(R.string.DECLARE_INFO,
								new Object[] {
										currentCountry.name });
				MessageView mv = MessageView.createItemDialog(
						context, (short)172,
						Common.getString(R.string.COUNTRY_PK), infoMsg,
						null, 0);
				if (mv != null) {
					mv.setCallback(this);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			}
		} else if (command == 17) { //join country
			currentCountry = source.getCountry();
			if (World.player.isLinked()) {
				createMessage(Common.getString(R.string.TIPS),
						AndroidText.ALREADY_IN_COUNTRY);
			} else {
				clearViewStack();
				String cmdText = Common
						.getString(R.string.CMD_COUNTRYJOIN)
						+ " " + currentCountry.id;
				appendLog(cmdText);
				createMessage(Common.getString(R.string.TIPS),
						AndroidText.JOIN_REQUEST_SENT);
			}
		}
	}

	private void handleFarmBuildingAction(FarmBuildingView source,
			int action) {
		if (action == 2) {
			onLayoutClosed(source);
			World.sendUrl(World.buildPositionUrl(
					(byte) 1, World.player.modelId, -1));
			nextScene = 105;
			startRefreshTimer();
		} else if (action == 3) {
		} else if (action == 21) {
			showFarmDeleteConfirm();
		} else if (action == 22) {
			jumpToMap(World.player.modelId);
			clearViewStack();
		} else if (action == 23) {
			onLayoutClosed(source);
			World.sendUrl(World.buildPositionUrl( (byte) 1, World.player.modelId, -1));
			nextScene = 105;
			startRefreshTimer();
		} else if (action == 24) {
			FarmBuildingData data = source.getSelectedData();
			farmBuilding = BuildingPanel
					.getBuilding(source.getCurrentIndex());
			if (data != null && data.imageIndex > 0 && farmBuilding != null) {
				String bonusInfo = BuildingPanel.formatBuildingText(
						data.level, FarmBuilding.getTypeName(data
								.imageIndex),
						FarmBuilding.getSubtype(data.imageIndex),
						farmBuilding.getDescription());
				String title = Common.getString(R.string.BUILDING_INFO);
				MessageView mv = MessageView.createDialog(context,
						(short)37, title, bonusInfo, "",
						false, true);
				mv.setCallback(this);
				Message msg = uiHandler2.obtainMessage(12, mv);
				uiHandler2.sendMessage(msg);
			}
		} else if (action == 25) { //upgrade building
			farmBuilding = BuildingPanel
					.getBuilding(source.getCurrentIndex());
			farmIndex2 = source.selectedSlot;
			if (farmBuilding != null) {
				String[] items = new String[] {
						Common.getString(R.string.FARM_UPGRADE_MONEY4),
						Common.getString(R.string.FARM_UPGRADE_ITEM) };
				TableView table = TableView.create(context,
						(short)185, items, true,
						AndroidText.FARM_UPGRADE_TITLE, null);
				table.setCallback(this);
				Message msg = uiHandler2.obtainMessage(50, table);
				uiHandler2.sendMessage(msg);
			}
		}
	}

	private void handleFarmProduceAction(FarmProduceDetailView source,
			int action) {
		if (action == 2) {
			clearViewStack();
		} else {
			FarmBuilding building = source.building;
			if (building != null) {
				if (action == 21) {
					String[] items;
					items = new String[] { 1 + AndroidText.QUANTITY_UNIT,
							2 + AndroidText.QUANTITY_UNIT,
							3 + AndroidText.QUANTITY_UNIT,
							4 + AndroidText.QUANTITY_UNIT };
					TableView table = TableView.create(context,
							(short)188, items, true,
							AndroidText.quantityLabel, null);
					table.setCallback(this);
					Message msg = uiHandler2.obtainMessage(50, table);
					uiHandler2.sendMessage(msg);
				} else if (action == 22) {
					showBuildingItems(building, 1);
				} else if (action == 23) {
					showBuildingItems(building, 3);
				} else if (action == 24) { //start production
					World.sendStringRequest(
							"xfarmproduce " + (int) building.id
									+ " " + building.produceId
									+ " " + building.produceCount
									+ " " + building.produceOption);
					nextScene = 15;
					startRefreshTimer();
					clearViewStack();
				} else if (action == 25) { //harvest
					World.sendStringRequest(
							"xfarmharvest " + (int) building.id);
					nextScene = 15;
					startRefreshTimer();
					clearViewStack();
				} else if (action == 26) {
					int pct = 100 - World.farmTax;
					int bonusVal = FarmBuilding.calcProduction(
							building.type,
							building.produceId, building.level);
					int bonus = bonusVal * World.farmOutputRate / 100;
					String text = Common.formatString(R.string.FARM_INFO1,
							new Object[] {
									Common.colorText(
											pct + "%",
											0xFF0000),
									Common.colorText(
											String.valueOf(bonus),
											0xFF0000),
									Common.colorText(
											"" + World.player.luckPoints,
											0xFF00) });
					String title = AndroidText.FARM_INFO_TITLE;
					MessageView mv = MessageView.createItemDialog(
							context, (short)222, title,
							text, null, 0);
					mv.setCallback(this);
					mv.setUserData(building);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			}
		}
	}

	private void handleGameHelpAction(GameHelpImageView source, int action) {
		if (action == 2 && source != null) {
			onLayoutClosed(source);
		}
	}

	private void handleListViewAction(ListView_MMO2 source, int item) {
		if (item == 2) {
			onLayoutClosed(source);
		}
	}

	private void handleLoginAction(LoginView source, int action) {
		Common.clearInput();
		if (action == 0 || action == 1) { //login
			Common.activeChannel = Common.defaultChannel;
			String account = source.getAccount();
			String password = source.getPassword();
			World.accountName = account;
			World.accountTag = password;
			Common.savePassword = source.isRefresh();
			Common.loginMode = -1;
			Common.saveSettings(); // kept, so the server tap's loadSettings reads this choice back
			if ("".equals(World.accountName) || "".equals(World.accountTag)) {
				createMessage(Common.getString(R.string.ERROR),
						AndroidText.EMPTY_ACCOUNT_OR_PASSWORD);
				pendingAction2 = 1;
				World.loggingIn = false;
			} else {
				if (action == 0
						&& Common.selectedServerName != null
						&& !Common.selectedServerName
								.equals("")
						&& Common.sessionKey != null
						&& !Common.sessionKey.equals("")) {
					byte index = Common.indexOf(Common.serverNames,
							Common.selectedServerName);
					if (index >= 0 && index < Common.serverAddresses.length) {
						autoLogin = true;
						Common.connectMode = 2;
						Common.saveSettings();
						Common.resetConnection();
						serverUrl = "http://" + Common.serverAddresses[index];
						layoutVariant = 1;
						Common.loginMode = -1;
						pendingAction2 = 7;
						World.loggingIn = false;
						return;
					}
				}
				if (!loaded) {
					startRefreshTimer();
					autoRefresh = true;
					new RegionThread(this).start();
				}
			}
		} else if (action == 2) { //forgot password
			ForgetPassword view = new ForgetPassword(
					context, (short)76);
			view.setCallback(this);
			pushView(view);
		} else if (action == 3) {
			pendingAction2 = 1;
		} else if (action == 4) {
			source.loadServerList(context);
		}
	}

    /**
     * Contact-GM form. Action 12 opens the topic list, and action 13 sends the composed mail to
     * the fixed GM receiver.
     */
    private void handleMailContactGMAction(MailContactGMView view, int action) {
        if (action == 2) {
            onLayoutClosed(view);
        } else if (action == 12) {
            // The topic table is built once and reused, so its listener is set only on first
            // creation.
            if (mailTable == null) {
                mailTable = TableView.create(context, (short) 175, MailContactGMView.topics, true, AndroidText.contactGmTitle, null);
                mailTable.setCallback(this);
            }
            // Re-checked because create can return null; in that case no message is posted and the
            // tap does nothing.
            if (mailTable != null) {
                Message message = uiHandler2.obtainMessage(50, mailTable);
                uiHandler2.sendMessage(message);
            }
        } else if (action == 13) {
            String subject = view.subject;
            String content = view.content;
            Mail mail = new Mail();
            mail.receiverId = 9999;
            mail.receiverName = "GM";
            mail.senderId = World.player.modelId;
            mail.senderName = World.player.name;
            mail.title = subject;
            mail.content = content;
            // GM mail sets cityState to 1 before the request is built, while player mail sets it
            // to 0.
            cityState = 1;
            String request = World.buildMailRequest(mail);
            // The pending action and timer are set before sending, so they are already in place
            // whatever the reply timing.
            nextScene = 21;
            startRefreshTimer();
            World.sendUrl(request);
        }
    }

    /**
     * Contact-player form, covering picking a receiver, sending, and confirming.
     */
    private void handleMailContactPlayerAction(MailContactPlayerView view, int action) {
        if (action == 2) {
            // The view is kept in a field and reused, so input is cleared before closing;
            // otherwise the next open would show the old text.
            view.clearInput();
            onLayoutClosed(view);
        } else if (action == 12) {
            if (playerListView == null) {
                // Created lazily once and then reused on every later press.
                playerListView = new PlayerListView(context, (short) 174, 2);
                playerListView.setCallback(this);
            }
            pushView(playerListView);
            // The picker restarts at the first row and the first page; selectedBuildingId is sent as a byte.
            lastCommand = 0;
            selectedBuildingId = 0;
            World.sendUrl(World.buildPageUrl((byte) 1, (byte) selectedBuildingId, 0));
            nextScene = 40;
            startRefreshTimer();
        } else if (action == 13) {
            showItemPicker(false, (short) 224);
        } else if (action == 14) {
            cityState = 0;
            String request = World.buildMailRequest(view.getMail());
            nextScene = 21;
            startRefreshTimer();
            World.sendUrl(request);
        } else if (action == 15) {
            MessageView msgView = MessageView.createItemDialog(context, (short) 242, AndroidText.promptTitle, view.getPromptText(), null, 0);
            if (msgView != null) {
                msgView.setCallback(this);
                msgView.setUserData(view.getMail());
                MainActivity.rootLayout.addView(msgView, MainActivity.rootParams);
            }
        }
    }

    /**
     * Mail list for one mail box, covering open, sort, reply, and bulk delete.
     */
    private void handleMailListAction(MailListView view, int action) {
        if (action == 2) {
            onLayoutClosed(view);
        } else if (action == 11) {
            currentMail = view.getMail();
            // each mail box opens its own read scene
            int sceneId = view.viewType == 124 ? 131
                    : view.viewType == 125 ? 132
                    : view.viewType == 126 ? 133 : view.viewType == 127 ? 134 : view.viewType == 191 ? 193 : view.viewType == 192 ? 194 : 0;
            mailReadView = new MailReadView(context, (short) sceneId, currentMail);
            mailReadView.setCallback(this);
            pushView(mailReadView);
        } else if (action == 12) {
            // mailSortMode is static and is incremented before the request is built, so each press
            // sends the next value and it never resets here.
            String request = World.buildListRequest(++mailSortMode, mailType, -1);
            nextScene = 20;
            startRefreshTimer();
            World.sendUrl(request);
        } else if (action == 13) {
            currentMail = view.getMail();
            replyMail();
        } else if (action == 14) {
            // This reads the kept mailList field, not the view argument, and does nothing when
            // no list is kept.
            if (mailList != null && mailList.mailList != null) {
                Common.clearInput();
                // Sends one take request per mail of the type "market_sell". nextScene is
                // rewritten each time, and the waiting indicator is started even when nothing
                // matches.
                for (int i = 0; i < mailList.mailList.size(); i++) {
                    Mail mail = (Mail) mailList.mailList.get(i);
                    if (mail.type.equals("market_sell")) {
                        mailList.needsRefresh = true;
                        String request = World.buildOpUrl((byte) 2, mail.id);
                        nextScene = 22;
                        startRefreshTimer();
                        World.sendUrl(request);
                    }
                }
            }
        } else if (action == 15 && mailList != null && mailList.mailList != null) {
            MessageView msgView = MessageView.createItemDialog(context, (short) 264, AndroidText.promptTitle,
                    MainActivity.instance.getString(R.string.BATCH_ACC_DEL_PROMPT), null, 0);
            if (msgView != null) {
                msgView.setCallback(this);
                Message message = uiHandler2.obtainMessage(27, msgView);
                uiHandler2.sendMessage(message);
            }
        } else if (action == 16) {
            // a row's delete icon: that one mail
            currentMail = view.getMail();
            deleteMail();
        }
    }

    /**
     * Deletes currentMail with the op the server and World.parseMailActionReply take as delete
     * (4); reply 22 closes its reading view and takes it off the list.
     */
    private void deleteMail() {
        String request = World.buildOpUrl((byte) 4, currentMail.id);
        nextScene = 22;
        startRefreshTimer();
        World.sendUrl(request);
    }

    /**
     * Reading view. Focus is cleared first, whatever the action.
     */
    private void handleMailReadAction(MailReadView view, int action) {
        Common.clearInput();
        if (action == 2) {
            onLayoutClosed(view);
        } else if (action == 11) {
            showPlayerInfo(view.mail.senderId);
        } else if (action == 21) {
            Item item = view.mail.item;
            // A mail with no attached item shows a notice instead of details.
            if (item == null) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_ITEM));
            } else if (item.isPet()) {
                int detailId = item.getColorCode();
                MainActivity.mainView.loading = true;
                World.sendUrl(World.buildPetUrl(-1, detailId));
                nextScene = 43;
                startRefreshTimer();
            } else {
                createMessage(Common.getString(R.string.ITEM_INFO), item.describe());
            }
        } else if (action == 13) {
            Common.clearInput();
            // Uses currentMail, which the list sets on open (action 11) or reply (action 13), so
            // it must be set before this view can act.
            String request = World.buildOpUrl((byte) 2, currentMail.id);
            nextScene = 22;
            startRefreshTimer();
            World.sendUrl(request);
        } else if (action == 22) {
            MessageView msgView = MessageView.createItemDialog(context, (short) 243, AndroidText.promptTitle, view.getPayInfoText(), null, 0);
            if (msgView != null) {
                msgView.setCallback(MainActivity.mainView);
                msgView.setUserData(view.mail);
                MainActivity.rootLayout.addView(msgView, MainActivity.rootParams);
            }
        } else if (action == 14) {
            replyMail();
        } else if (action == 15) {
            // The reading view is closed before the request goes out.
            onLayoutClosed(getTopView());
            String request = World.buildOpUrl((byte) 3, currentMail.id);
            nextScene = 22;
            startRefreshTimer();
            World.sendUrl(request);
        } else if (action == 16) {
            // Shares the lazily built contact view with the other paths. Receiver or content is
            // set after pushing it.
            if (contactView == null) {
                contactView = new MailContactPlayerView(context, (short) 129);
                contactView.setCallback(this);
            }
            pushView(contactView);
            contactView.setRecipient(view.mail.senderName);
        } else if (action == 17) {
            // The sender name is wrapped in a red font tag for HTML display inside the prompt.
            String text = AndroidText.senderPromptPrefix + "<font color='red'>" + currentMail.senderName + "</font>" + AndroidText.senderPromptSuffix;
            MessageView msgView = MessageView.createItemDialog(context, (short) 223, AndroidText.promptTitle, text, null, 0);
            if (msgView != null) {
                msgView.setCallback(this);
                Message message = uiHandler2.obtainMessage(27, msgView);
                uiHandler2.sendMessage(message);
            }
        } else if (action == 18) {
            if (contactView == null) {
                contactView = new MailContactPlayerView(context, (short) 129);
                contactView.setCallback(this);
            }
            pushView(contactView);
            contactView.setContent(view.mail.content);
        } else if (action == 19) {
            addFriend(view.mail.senderName);
        } else if (action == 20) {
            addBlacklist(view.mail.senderName);
        } else if (action == 23) {
            deleteMail();
        }
    }

    /**
     * Main screen icons. Most actions do nothing while the player is dead.
     */
    private void handleMainLayoutAction(MainLayout layout, int action) {
        if (action == 1) {
            // Logout: goes offline, resets the player, sets the player state to 0, and flags
            // pendingAction2 as 100.
            World.online = false;
            mainPlayer.reset();
            MMO2Player.state = 0;
            pendingAction2 = 100;
            FlurryAgent.logEvent("logout icon", true);
        } else if (action == 25) {
            if (!World.player.isDead()) {
                String[] texts = new String[2];
                texts[0] = Common.getString(R.string.ARENA_ALERT_1);
                texts[1] = Common.getString(R.string.TIPS_TAP);
                TableView tableView = TableView.create(context, (short) 263, texts, true, AndroidText.promptTitle, null);
                if (tableView != null) {
                    tableView.setCallback(MainActivity.mainView);
                    Message message = uiHandler2.obtainMessage(50, tableView);
                    uiHandler2.sendMessage(message);
                    tableView.setExtras(texts);
                }
            }
        } else if (action == 26) {
            if (!World.player.isDead()) {
                String[] options = new String[2];
                options[0] = Common.getString(R.string.ARENA_JOIN_TIPS);
                options[1] = Common.getString(R.string.ARENA_UNJOIN_TIPS);
                MessageTableMix mix = MessageTableMix.createWithTextsAndArray(context, (short) 566, Common.getString(R.string.TIPS),
                        Common.getString(R.string.ARENA_OPEN_TIPS), options);
                if (mix != null) {
                    mix.setCallback(MainActivity.mainView);
                    MainActivity.rootLayout.addView(mix, MainActivity.rootParams);
                }
            }
        } else if (action == 22) {
            if (!World.player.isDead()) {
                Common.isRoleEdit = true;
                (MainView.createRoleView = new CreateRoleView(context, (short) 121)).setCallback(this);
                CreateRoleView roleView = MainView.createRoleView;
                while (!pendingTasks.isEmpty()) {
                    popView();
                }
                pushView(roleView);
            }
        } else if (action == 23) {
            if (!World.player.isDead()) {
                int id = activeMenu;
                String name = pendingText;
                openRecommend(id, name);
            }
        } else if (action == 21) {
            String url = Common.bbsUrl;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            getContext().startActivity(intent);
            FlurryAgent.logEvent("bbs icon", true);
        } else if (action == 9) {
            World.sendUrl(World.buildAuctionOpQuery(-1, (byte) 0));
            nextScene = 91;
            startRefreshTimer();
        } else if (action == 2) {
            FlurryAgent.logEvent("town icon", true);
            // War deaths are checked before ordinary death, so they take priority over the revive
            // menu.
            if (World.warTime && World.isWarDead()) {
                createMessage(Common.getString(R.string.INFO), Common.getString(R.string.WAR_DEAD_INFO));
            } else if (World.warTime && World.worldWarDead) {
                createMessage(Common.getString(R.string.INFO), Common.getString(R.string.WORLD_WAR_DIE_INFO));
            } else if (World.player.isDead()) {
                // Notices are dropped when the revive menu opens.
                if (World.noticeList != null && World.noticeList.size() > 0) {
                    World.noticeList.removeAllElements();
                }
                // Options hold an extra help row below level 30. For example, level 20 gives
                // [help, city, item] with baseCount 4, and level 40 gives [city, item] with
                // baseCount 3. The list therefore starts one short of baseCount.
                Vector options = new Vector<>();
                int baseCount = 3;
                if (World.player.category < 30) {
                    options.addElement(Common.getString(R.string.REVIVE_GAME_HELP));
                    baseCount = 4;
                }
                options.addElement(Common.getString(R.string.REVIVE_CITY));
                options.addElement(Common.getString(R.string.REVIVE_ITEM));
                // each flag appends its reason and may replace the last default option
                String reviveText = AndroidText.reviveMessage;
                int hasReason;
                // The five flags that add no option find the list one short, so they never remove
                // anything.
                if (forcedMove) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonForcedMove;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    hasReason = 1;
                } else {
                    hasReason = 0;
                }
                if (inChat) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInChat;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    hasReason = 1;
                }
                if (cancelPending) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonCancelPending;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    hasReason = 1;
                }
                if (inSocial) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInSocial;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    hasReason = 1;
                }
                if (inEmpire) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInEmpire;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    hasReason = 1;
                }
                // Each adding flag fills the list up to baseCount, and the next one removes that
                // entry before adding its own. Only the last set flag's option survives. For
                // example, at level 40 with confirmedFlag and inBattle set, the list becomes
                // [city, item, battle option].
                if (confirmedFlag) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonConfirmed;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionConfirmed);
                    hasReason = 1;
                }
                if (forceRefresh) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonForceRefresh;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionForceRefresh);
                    hasReason = 1;
                }
                if (inMail) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInMail;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionInMail);
                    hasReason = 1;
                }
                if (inAlliance) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInAlliance;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionInAlliance);
                    hasReason = 1;
                }
                // inTrade changes only the text and leaves the options alone.
                if (inTrade) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInTrade;
                    hasReason = 1;
                }
                // The reason text is replaced, not joined, so the last set flag in this order
                // decides it.
                if (inBattle) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInBattle;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionInBattle);
                    hasReason = 1;
                }
                if (inMenu) {
                    reviveText = AndroidText.reviveMessage + AndroidText.reviveReasonInMenu;
                    if (options.size() == baseCount) {
                        options.removeElementAt(baseCount - 1);
                    }
                    options.addElement(AndroidText.reviveOptionInMenu);
                    hasReason = 1;
                }
                // The suffix is added only when no flag is set.
                String text = hasReason == 0 ? reviveText + AndroidText.reviveSuffix : reviveText;
                String[] items = new String[options.size()];
                options.copyInto(items);
                MessageTableMix mix = MessageTableMix.createWithTextArray(context, (short) 201, Common.getString(R.string.TIPS), text,
                        0, items);
                if (mix != null) {
                    Message message = uiHandler2.obtainMessage(38, mix);
                    mix.setCallback(this);
                    uiHandler2.sendMessage(message);
                }
            } else {
                // Reached only when not dead at all; it only clears canMove.
                canMove = false;
            }
        } else if (action == 3) {
            if (!World.player.isDead()) {
                World.sendUrl(World.buildMapRequest(World.getClientCode(), null, true));
                layout.update();
                FlurryAgent.logEvent("refresh icon", true);
            }
        } else if (action == 10) {
            SettingView settingView = new SettingView(context, (short) 123);
            settingView.setCallback(this);
            replaceView(settingView);
            FlurryAgent.logEvent("setup icon", true);
        } else if (action == 5) {
            if (!World.player.isDead()) {
                (playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.skillSlots)).showTab(0);
                playerInfoView.setCallback(this);
                replaceView(playerInfoView);
            }
        } else if (action == 15) {
            if (!World.player.hasNext()) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_EQUIP_PET));
            } else {
                Player pet = (Player) World.player.nextModel;
                (playerInfoView = new PlayerInfoView(context, (short) 48, pet, Player.mountSkillSlots)).showTab(11);
                playerInfoView.setCallback(this);
                replaceView(playerInfoView);
            }
        } else if (action == 4) {
            // dead is 1 on either war death. It only counts when warTime is on, and region 3 is
            // excluded.
            int dead = !World.isWarDead() && !World.worldWarDead ? 0 : 1;
            int deadInWar = World.warTime && dead != 0 ? 1 : 0;
            if (!World.player.isDead() && deadInWar == 0 && World.player.state != 3) {
                handleEmpireEntrustAction();
            }
        } else if (action == 6) {
            (chatView = new ChatView(context, (short) 24)).setCallback(this);
            replaceView(chatView);
        } else if (action == 8) {
            if (!World.player.isDead()) {
                (nearbyPlayerView = new NearbyPlayerView(context, (short) 32)).setCallback(this);
                replaceView(nearbyPlayerView);
            }
        } else if (action == 12) {
            allowInput = false;
            // friendFilter starts as "", so this holds unless something assigns null. msgView is
            // used without a null check.
            if (MainView.friendFilter != null) {
                MessageView msgView;
                // dailyReward is compared as the string "true", not as a boolean.
                if (World.dailyReward.equals("true")) {
                    String text = MainView.friendFilter;
                    msgView = MessageView.createDailyPanel(context, Common.getString(R.string.SYSTEM_INFO), text, AndroidText.confirmTitle,
                            5001, World.colIndex, true, false);
                } else {
                    msgView = MessageView.createDialog(context, (short) 37, Common.getString(R.string.SYSTEM_INFO), MainView.friendFilter,
                            AndroidText.confirmTitle, true, true);
                }
                msgView.setCallback(MainActivity.mainView);
                Message message = uiHandler2.obtainMessage(12, msgView);
                uiHandler2.sendMessage(message);
                World.noticeShown = true;
            }
        } else if (action == 13) {
            if (!World.player.isDead()) {
                World.sendUrl(World.buildListRequest(0, (byte) 100, -1));
                nextScene = 20;
                startRefreshTimer();
            }
        } else if (action == 16) {
            // The shop menu depends on the current playerLevel.
            int menuId = Common.shopMenuId(MainActivity.mainView.playerLevel);
            MainActivity.mainView.handleMenuCommand((short) menuId);
            FlurryAgent.logEvent("Shop icon", true);
        } else if (action == 14) {
            if (!World.player.isDead()) {
                (playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.skillSlots)).setCallback(this);
                playerInfoView.showTab(1);
                replaceView(playerInfoView);
            }
        } else if (action == 19) {
            if (!World.player.isDead()) {
                World.sendUrl(World.buildWorldMapUrl(-1));
                nextScene = 90;
                startRefreshTimer();
            }
        } else if (action == 17) {
            if (!World.player.isDead()) {
                (socialView = new SocialView(context, (short) 142)).setCallback(this);
                replaceView(socialView);
                // Social tab and page are reset to 1 before the first list request.
                channelId = 1;
                serverId = 1;
                World.sendUrl(World.buildRenameRequest(channelId, 1, 0, null));
                nextScene = 84;
                startRefreshTimer();
            }
        } else if (action == 18) {
            if (!World.player.isDead()) {
                allMissionView = new AllMissionView(context, (short) 209);
                allMissionView.setCallback(this);
                replaceView(allMissionView);
            }
        } else if (action == 20 && !World.player.isDead()) {
            Vector texts = new Vector<>();
            Vector controls = new Vector<>();
            // With an invite pending, the first row is the invite text, paired with a null control
            // so rows and controls stay index-aligned. 16711680 is 0xFF0000, red in RGB.
            if (MainLayout.hasPending) {
                texts.addElement(Common.colorText(inviteeSummonName, 16711680) + AndroidText.inviteSuffix);
                controls.addElement(null);
                for (int i = 0; i < Control.recentControls.size(); i++) {
                    Control control = (Control) Control.recentControls.elementAt(i);
                    String text = buildRequestText(control);
                    // Controls without request text are skipped in both lists, keeping indexes
                    // aligned.
                    if (text != null) {
                        texts.addElement(text);
                        controls.addElement(control);
                    }
                }
            } else {
                for (int i = 0; i < Control.recentControls.size(); i++) {
                    Control control = (Control) Control.recentControls.elementAt(i);
                    String text = buildRequestText(control);
                    if (text != null) {
                        texts.addElement(text);
                        controls.addElement(control);
                    }
                }
            }
            // The recent controls are cleared only when there is nothing to show. A pending invite
            // alone still opens the table.
            if (texts.size() == 0 && !MainLayout.hasPending) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_NEW_REQUEST));
                Control.recentControls.clear();
            } else {
                String[] contents = new String[texts.size()];
                texts.copyInto(contents);
                // Sized from texts, which always matches the size of controls.
                Control[] controlArray = new Control[texts.size()];
                controls.copyInto(controlArray);
                TableView tableView = TableView.create(context, (short) 69, contents, true, AndroidText.requestListTitle, null);
                if (tableView != null) {
                    tableView.setCallback(this);
                    tableView.setExtras(controlArray);
                    Message message = uiHandler2.obtainMessage(50, tableView);
                    uiHandler2.sendMessage(message);
                }
            }
        }
    }

    private void handleMainMenuHelpAction(MainMenuHelpView view, int action) {
        if (action == 2) {
            onLayoutClosed(view);
        }
    }

    private void onMercenaryListAction(MercenaryListView mercenaryListView, int i) {
        if (i == 2) {
            clearViewStack();
            return;
        }
        if (i == 1) {
            int handle = mercenaryListView.getSelectedIndex();
            Player player = (Player) mercenaryListView.getPlayers().get(handle);
            if (player != null) {
                Vector items = new Vector();
                items.addElement(Common.getString(R.string.VIEW_INFO));
                items.addElement(AndroidText.mercenarySecondOption);
                items.addElement(AndroidText.mercenaryThirdOption);
                items.addElement(AndroidText.mercenaryFourthOption);
                items.addElement(AndroidText.mercenaryFifthOption);
                if (items.size() != 0) {
                    String[] labels = new String[items.size()];
                    items.copyInto(labels);
                    TableView pop = TableView.create(context, (short)516, labels, true,
                        AndroidText.menuTitle, null);
                    if (pop != null) {
                        pop.setCallback(this);
                        pop.setId(handle);
                        pop.setTagObject(mercenaryListView);
                        MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
                    }
                }
            }
        }
    }

    private void onMatchReportAction(MatchReportListView matchReportListView, int i) {
        if (i == 2) {
            clearViewStack();
        } else if (i == 1) {
            MessageView dlg = MessageView.createItemDialog(context, (short)519,
                AndroidText.menuTitle, AndroidText.matchReportPrompt, null, 0);
            if (dlg != null) {
                dlg.setCallback(this);
                dlg.setUserData(Integer.valueOf(matchReportListView.getReportId()));
                MainActivity.rootLayout.addView(dlg);
            }
        }
    }

    /**
     * The prompt over a match report's row (519): OK shows that row's entrant (its id is the
     * dialog's user data) as a player's info is shown.
     */
    private void onMatchReportPrompt(MessageView dlg, int i) {
        MainActivity.rootLayout.removeView(dlg);
        if (i == 1 && dlg.getUserData() instanceof Integer) {
            showPlayerInfo(((Integer) dlg.getUserData()).intValue());
        }
    }

    /**
     * The reward code input (239, menu command 35): OK sends the typed code to the code server;
     * its answer comes as a message. An empty code is asked for again.
     */
    private void onRewardCodeInput(MessageView dlg, int i) {
        MainActivity.rootLayout.removeView(dlg);
        Common.clearInput();
        if (i == 1) {
            String code = dlg.getInputText() == null ? "" : dlg.getInputText().trim();
            if (code.length() == 0) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.INPUT) + Common.getString(R.string.REWARD_CODE));
            } else {
                new RewardCodeThread(code).start();
            }
        }
    }

    private void onMercenaryRentAction(MercenaryRentView mercenaryRentView, int i) {
        if (i == 2) {
            clearViewStack();
            return;
        }
        if (i != 1) {
            if (i == 10) {
                if (mercenaryRentView.player == null) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.noMercenarySelectedTip);
                    return;
                }
                MessageView oneBtn = MessageView.createItemDialog(context, (short)510,
                    AndroidText.rentSummaryTitle, mercenaryRentView.buildDescription(), null, 0);
                String[] userData = new String[9];
                userData[0] = String.valueOf(mercenaryRentView.player.modelId);
                userData[1] = String.valueOf(mercenaryRentView.selectedSkill == null ? -1 : mercenaryRentView.selectedSkill.id);
                userData[2] = String.valueOf(mercenaryRentView.selectedSkill == null ? -1 : (int)mercenaryRentView.selectedSkill.level);
                userData[3] = String.valueOf(mercenaryRentView.secondSkill == null ? -1 : mercenaryRentView.secondSkill.id);
                userData[4] = String.valueOf(mercenaryRentView.secondSkill == null ? -1 : (int)mercenaryRentView.secondSkill.level);
                userData[5] = String.valueOf(mercenaryRentView.rentedAmounts[0]);
                userData[6] = String.valueOf(mercenaryRentView.rentedAmounts[1]);
                userData[7] = String.valueOf(mercenaryRentView.rentedAmounts[2]);
                userData[8] = Common.toDisplayText(Common.toCostValue(mercenaryRentView.cost));
                if (oneBtn != null) {
                    oneBtn.setCallback(this);
                    oneBtn.setUserData((Object) userData);
                    MainActivity.rootLayout.addView(oneBtn);
                }
            }
            return;
        }
        int level = mercenaryRentView.getLevel();
        Vector items = new Vector();
        Vector skillIndices = new Vector();
        if (level == 0) {
            if (mercenaryRentView.items == null || mercenaryRentView.items.size() <= 0) {
                createMessage(Common.getString(R.string.TIPS), AndroidText.noMercenaryTip);
                return;
            }
            for (int i2 = 0; i2 < mercenaryRentView.items.size(); i2++) {
                Player mPlayer = (Player) mercenaryRentView.items.get(i2);
                if (mPlayer != null) {
                    String pName = mPlayer.name;
                    String pRace = Common.getString(Common.raceNameIds[mPlayer.bodyPart]);
                    byte pCategory = mPlayer.category;
                    items.addElement(pName + "  " + pRace + "  " + pCategory + Common.getString(R.string.LEVEL));
                }
            }
            String[] labels = new String[items.size()];
            items.copyInto(labels);
            TableView pop = TableView.create(context, (short)508, labels, true,
                AndroidText.menuTitle, null);
            if (pop != null) {
                pop.setCallback(this);
                pop.setTagObject(mercenaryRentView);
                MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
            }
        } else if (level != 1 && level != 2) {
            if (level == 3) {
                MessageView msg = MessageView.createTwoButtonShort(context, (short)511,
                    AndroidText.rentConfirmTitle, AndroidText.rentConfirmText, Common.getString(R.string.CMD_OK), AndroidText.rentConfirmText);
                if (msg != null) {
                    msg.setCallback(this);
                    msg.setUserData(mercenaryRentView);
                    MainActivity.rootLayout.addView(msg, MainActivity.rootParams);
                }
            } else if (level == 5) {
                String placeholder = AndroidText.inputRangePrefix;
                String hint = "(" + placeholder + mercenaryRentView.amounts[mercenaryRentView.selectedRow]
                    + mercenaryRentView.moneyLabels[mercenaryRentView.selectedRow] + ")";
                String yesLabel = Common.getString(R.string.INPUT);
                MessageView inputDlg = MessageView.createTwoButtonShort(context, (short)512,
                    yesLabel, hint, Common.getString(R.string.CMD_OK), AndroidText.inputButtonLabel);
                if (inputDlg != null) {
                    InputFilter[] filter = new InputFilter[1];
                    int target = 8;
                    filter[0] = new InputFilter.LengthFilter(target);
                    inputDlg.firstInput.setFilters(filter);
                    inputDlg.setCallback(this);
                    inputDlg.setUserData(mercenaryRentView);
                    MainActivity.rootLayout.addView(inputDlg, MainActivity.rootParams);
                }
            }
        } else {
            Player selectedPlayer = mercenaryRentView.player;
            if (selectedPlayer == null) {
                createMessage(Common.getString(R.string.TIPS), AndroidText.noMercenarySelectedTip);
                return;
            } else {
                for (int k = 0; k < mercenaryRentView.skills.length; ++k) {
                    Skill skill = mercenaryRentView.skills[k];
                    if (skill != null) {
                        // 模式 1 只列出类型 3 的技能，模式 2 只列出类型 2 的技能
                        boolean styleMatches = (level == 1) ? skill.style == 3 :
                            (level != 2 || skill.style == 2);
                        if (styleMatches && skill != null) {
                            String skName = skill.name;
                            byte skLevel = skill.level;
                            String skItem = skName + " " + skLevel + Common.getString(R.string.LEVEL);
                            if (!skill.supportsWeapon(selectedPlayer.getEquipSlotValue() > 0 ? selectedPlayer.weaponType : 0)) {
                                String reason;
                                if (selectedPlayer.getEquipSlotValue() > 0 || !skill.supportsWeapon(selectedPlayer.weaponType)) {
                                    reason = Common.getString(R.string.ERROR_SKILL_WEAPON_NOT_MATCH);
                                    skItem = skItem + "(" + reason + ")";
                                } else {
                                    String slot = Common.getString(R.string.LEFT_HAND_WEAPON);
                                    String has = Common.getString(R.string.HAS_MANGLE);
                                    skItem = skItem + "(" + slot + has + ")";
                                }
                                skItem = Common.colorText(skItem, 0x999999);
                            }
                            items.addElement(skItem);
                            skillIndices.addElement(new Integer(k));
                        }
                    }
                }
                if (items.size() <= 0) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.noSkillAvailableTip);
                } else {
                    Integer[] indices = new Integer[skillIndices.size()];
                    skillIndices.copyInto(indices);
                    String[] labels = new String[items.size()];
                    items.copyInto(labels);
                    TableView pop = TableView.create(context, (short)509, labels, true,
                        AndroidText.menuTitle, null);
                    if (pop != null) {
                        pop.setCallback(this);
                        pop.setTagObject(mercenaryRentView);
                        pop.setId(level);
                        pop.setExtras(indices);
                        MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
                    }
                }
            }
        }
    }

    /**
     * The train confirm (504) carries the mercenary of the search list as user data. OK asks the
     * server to train one for the cost the dialog shows; its answer takes the money.
     */
    private void handleTrainConfirm(MessageView view, int type) {
        MainActivity.rootLayout.removeView(view);
        if (type == 1) {
            Player soldier = (Player) view.getUserData();
            World.sendStringRequest("xtrainsoldier " + soldier.modelId);
            nextScene = 15;
            startRefreshTimer();
        }
    }

    /**
     * The dismiss confirm (517) carries the mercenary list as user data and the row as its id. OK
     * takes the soldier out of the team and the list, and tells the server.
     */
    private void handleDismissConfirm(MessageView view, int type) {
        MainActivity.rootLayout.removeView(view);
        if (type == 1) {
            MercenaryListView mlv = (MercenaryListView) view.getUserData();
            Player soldier = (Player) mlv.getPlayers().get(view.getId());
            World.removePlayer(soldier);
            mlv.removeItem(view.getId());
            World.sendStringRequest("xrecyclesoldier " + soldier.modelId);
            nextScene = 15;
            startRefreshTimer();
        }
    }

    /**
     * The mercenary picked on the rent screen (508, the screen as tag) becomes its player and
     * owner; its rent terms and skills are asked for (reply 46, applied by MercenaryRentView.applyData,
     * whose rebuild shows no skill: the skills chosen before go with it).
     */
    private void onRentMercenaryPicked(TableView view, int type) {
        MainActivity.rootLayout.removeView(view);
        if (type == 1) {
            MercenaryRentView rentView = (MercenaryRentView) view.getTagObject();
            Player picked = (Player) rentView.items.get(view.getSelectedIndex());
            rentView.setPlayer(picked);
            rentView.ownerName = picked.name;
            rentView.selectedSkill = rentView.secondSkill = null;
            World.sendUrl(World.buildSkillUrl(picked.modelId));
            nextScene = 46;
            startRefreshTimer();
        }
    }

    /**
     * The skill picked on the rent screen (509, the screen as tag): the id is the level (1 the
     * attack row, 2 the defence row), the row's extra the index into the screen's skills.
     */
    private void onRentSkillPicked(TableView view, int type) {
        MainActivity.rootLayout.removeView(view);
        if (type == 1 && view.getSelectedExtra() != null) {
            MercenaryRentView rentView = (MercenaryRentView) view.getTagObject();
            Skill skill = rentView.skills[((Integer) view.getSelectedExtra()).intValue()];
            if (view.getId() == 1) {
                rentView.selectedSkill = skill;
                rentView.attackValue = skill.name;
                rentView.rows[1] = rentView.getAttackText();
            } else {
                rentView.secondSkill = skill;
                rentView.defenseValue = skill.name;
                rentView.rows[2] = rentView.getDefenseText();
            }
            rentView.refreshRow(view.getId());
        }
    }

    /**
     * The rent confirm of the cost row (511, the rent screen as user data): the text typed on OK
     * is the cost the rent goes out with.
     */
    private void onRentCostConfirm(MessageView view, int type) {
        MainActivity.rootLayout.removeView(view);
        Common.clearInput();
        if (type == 1 && view.getInputText().length() > 0) {
            MercenaryRentView rentView = (MercenaryRentView) view.getUserData();
            rentView.cost = view.getInputText();
            rentView.rows[3] = rentView.getCostText();
            rentView.refreshRow(3);
        }
    }

    /**
     * The rent typed for the selected money row (512, the rent screen as user data).
     */
    private void onRentAmountInput(MessageView view, int type) {
        MainActivity.rootLayout.removeView(view);
        Common.clearInput();
        if (type == 1) {
            MercenaryRentView rentView = (MercenaryRentView) view.getUserData();
            rentView.rentedAmounts[rentView.selectedRow] = Common.parseInt(view.getInputText(), 0);
            rentView.rows[5] = rentView.getRentText();
            rentView.refreshRow(5);
        }
    }

    private static void closeTableMix(MessageTableMix tableMix) {
        MainActivity.rootLayout.removeView(tableMix);
    }

    private static void onTableMixResult(MessageTableMix tableMix, int i) {
        MainActivity.rootLayout.removeView(tableMix);
        if (i == 1) {
            heroName = tableMix.getText();
            appendLog("xalter_verify2 " + heroLevel + " " + heroName);
        }
    }

    private static void onMessageViewResult(MessageView messageView, int resultCode) {
        if (resultCode == 2) {
            Message msg = messageHandler.obtainMessage(12, messageView);
            messageHandler.sendMessage(msg);
        }
    }

    private void onMonsterAlmanacAction(MonsterAlmanacView monsterAlmanacView, int action) {
        if (action == 0) {
            monsterAlmanacView.onEquipClicked();
            return;
        }
        if (action == 7) {
            String[] labels = new String[6];
            labels[0] = AndroidText.almanacFirstOption;
            labels[1] = AndroidText.almanacSecondOption;
            labels[2] = AndroidText.almanacThirdOption;
            labels[3] = AndroidText.almanacFourthOption;
            labels[4] = AndroidText.almanacFifthOption;
            labels[5] = AndroidText.almanacSixthOption;
            TableView pop = TableView.create(context, (short)272, labels, true,
                AndroidText.almanacMenuTitle, null);
            MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
            pop.setCallback(this);
        } else if (action == 9) {
            MonsterAlmanacView.clearOnRefresh = false;
            MonsterAlmanacView.scrollOffset++;
            String url = World.buildAlmanacUrl();
            World.sendUrl(url);
            nextScene = 53;
            startRefreshTimer();
        } else if (action == 8) {
            // no-op
        } else if (action == 1 || action == 2) {
            // no-op
        } else if (action == 3) {
            MonsterAlmanacView.listPosition = 1;
            MonsterAlmanacView.clearOnRefresh = true;
            MonsterAlmanacView.scrollOffset = 0;
            MonsterAlmanacView.selectedPosition = 0;
            String url2 = World.buildAlmanacUrl();
            World.sendUrl(url2);
            nextScene = 53;
            startRefreshTimer();
        }
    }

    private void onNearbyPlayerInfoAction(NearbyPlayerInfoView nearbyPlayerInfoView, int action) {
        if (action == 2) {
            onLayoutClosed(nearbyPlayerInfoView);
        }
    }

    private void onPageListAction(PageListView pageListView, int action) {
        if (action == 1) {
            Achievement achievement = (Achievement) pageListView.getSelectedData();
            if (achievement != null && achievement instanceof Achievement) {
                Achievement achievement2 = achievement;
                if (achievement2 != null) {
                    String name = pageListView.getSelectedText();
                    String url = null;
                    if (Common.getString(R.string.USE).equals(name)) {
                        url = "xsettitle " + achievement2.achievementId
                            + " " + (int) achievement2.category;
                        World.player.title = achievement2.titleReward;
                    } else if (Common.getString(R.string.CMD_CANCEL).equals(name)) {
                        url = "xsettitle 0 0";
                        World.player.title = "";
                    }
                    if (url != null) {
                        World.sendStringRequest(url);
                        nextScene = 15;
                        startRefreshTimer();
                        clearViewStack();
                    }
                }
            }
        } else if (action == 6) {
            PlayerInfoView.pageOffset++;
            String pageUrl = World.buildPageUrl((byte)2, PlayerInfoView.pageOffset, 10);
            World.sendUrl(pageUrl);
            nextScene = 107;
            startRefreshTimer();
        }
    }

    private void onPlayerInfoAction(PlayerInfoView playerInfoView, int action) {
        if (action != 2 || MainView.playerInfoView == null) {
            return;
        }
        if (playerInfoView.viewType == 48) {
            active = false;
        } else {
            active = true;
        }
        onLayoutClosed(playerInfoView);
        if (World.battleStarted) {
            World.battleStarted = false;
            checkNpcTalk();
        }
    }

    private void onPlayerListAction(PlayerListView playerListView, int action) {
        if (action == 2) {
            onLayoutClosed(playerListView);
        } else if (action == 12) {
            selectedModel = playerListView.getModel();
            if (friendTable == null) {
                String[] labels = new String[1];
                labels[0] = Common.getString(R.string.RECEIVER);
                friendTable = TableView.create(context, (short)177, labels, true,
                    AndroidText.menuTitle, null);
                friendTable.setCallback(this);
            }
            Message msg = uiHandler2.obtainMessage(50, friendTable);
            uiHandler2.sendMessage(msg);
        } else if (action == 11) {
            lastCommand = 0;
            dataA++;
            String pageUrl = World.buildPageUrl((byte)1, (byte)dataA, 0);
            World.sendUrl(pageUrl);
            nextScene = 40;
            startRefreshTimer();
        }
    }

    private void onRegisterAction(RegisterView registerView, int action) {
        if (action == 2) {
            pendingAction2 = 1;
            return;
        }
        if (action == 0) {
            World.registerName = registerView.getRegisterName();
            World.accountName = registerView.getAccount();
            World.accountTag = registerView.getPassword();
            loginScreen = registerView.isLoginScreen();
            if ("".equals(World.accountName) || "".equals(World.accountTag)) {
                createMessage(Common.getString(R.string.TIPS), AndroidText.accountEmptyTip);
                pendingAction2 = 0;
            } else if (World.accountName.length() < 4) {
                createMessage(Common.getString(R.string.TIPS), AndroidText.accountTooShortTip);
                pendingAction2 = 0;
            } else if (World.accountName.length() > 18) {
                createMessage(Common.getString(R.string.TIPS), AndroidText.accountTooLongTip);
                pendingAction2 = 0;
            } else {
                boolean allDigits = true;
                for (int i = 0; i < World.accountName.length(); ++i) {
                    if (World.accountName.charAt(i) < '0' || World.accountName.charAt(i) > '9') {
                        allDigits = false;
                    }
                }
                if (allDigits && World.accountName.length() >= 4 && World.accountName.length() <= 18) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.accountAllDigitsTip);
                    pendingAction2 = 0;
                } else if (World.accountTag.length() < 6) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.passwordTooShortTip);
                    pendingAction2 = 0;
                } else if (World.accountTag.length() > 20) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.passwordTooLongTip);
                    pendingAction2 = 0;
                } else if (World.accountName.equals(World.accountTag) || World.accountName.contains(World.accountTag)) {
                    createMessage(Common.getString(R.string.TIPS), AndroidText.passwordInAccountTip + AndroidText.passwordAdviceSuffix);
                    pendingAction2 = 0;
                } else {
                    // 统计密码中相邻字符递增、递减的次数，拒绝连续序列密码
                    int length = World.accountTag.length();
                    int increasing = 0;
                    int decreasing = 0;
                    for (int k = 0; k < length - 1; ++k) {
                        if (World.accountTag.charAt(k) + 1 == World.accountTag.charAt(k + 1)) {
                            ++increasing;
                        }
                        if (World.accountTag.charAt(k) - 1 == World.accountTag.charAt(k + 1)) {
                            ++decreasing;
                        }
                    }
                    if (increasing >= length - 2 || decreasing >= length - 2) {
                        createMessage(Common.getString(R.string.TIPS), AndroidText.passwordSequentialTip + AndroidText.passwordAdviceSuffix);
                        pendingAction2 = 0;
                    } else {
                        if (Common.serverIds != null && Common.serverIds.length > 0) {
                            Common.currentServerId = Common.serverIds[0];
                        }
                        byte serverId = Common.indexOf(Common.serverIds, Common.currentServerId);
                        if (serverId < 0 || serverId >= Common.serverAddresses.length) {
                            createMessage(Common.getString(R.string.ERROR), AndroidText.serverNotFoundTip);
                            pendingAction2 = 0;
                        } else {
                            Common.loginMode = 2;
                            Common.saveSettings();
                            serverUrl = "http://" + Common.serverAddresses[serverId];
                            pendingAction2 = 35;
                        }
                    }
                }
            }
        }
    }

    private void onSkillLayoutAction(SkillLayout skillListView, int action) {
        lastSelectedId = 0;
        if (action == 2) {
            clearViewStack();
            skillListView.onReset();
            if (World.battleStarted) {
                World.battleStarted = false;
                checkNpcTalk();
            }
        }
    }
	
    /**
     * Handles a selection from a social view; each request branch sends its URL, sets nextScene
     * and then starts the refresh timer.
     */
    private void onSocialAction(SocialView socialView, int selectedIndex) {
    	
    	Common.clearInput();
		if (selectedIndex == 2) {
			clearViewStack();
		} else if (selectedIndex == 39) {
			World.sendUrl(World.buildVerifyRequest((byte) 1, null));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 48) {
			World.sendUrl(World.buildStoreRequest((byte) 99, 0, -1, -1));
			MainView.nextScene = 118;
			startRefreshTimer();
		} else if (selectedIndex == 40) {
			World.sendUrl(World.buildVerifyRequest((byte) 2, null));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 41) {
			World.sendUrl(World.buildVerifyRequest((byte) 3, Common.escapeText(Common
					.normalizeText(PromotionView.getText()))));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 12) {
			lastCommand = 1;
			dataA = 0;
			// The page index is sent as a byte, so only pages 0 to 127 keep their value;
			// lastCommand records which list (1 or 2) the later next-page branches continue.
			World.sendUrl(World.buildPageUrl((byte) 1, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 26) { // next page
			lastCommand = 1;
			dataA++;
			World.sendUrl(World.buildPageUrl((byte) 1, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 11) {
			channelId = 1;
			World.sendUrl(World.buildRenameRequest(1, serverId, 0, null));
			MainView.nextScene = 84;
			startRefreshTimer();
		} else if (selectedIndex == 13) {
			dataA = 0;
			lastCommand = 2;
			World.sendUrl(World.buildPageUrl((byte) 2, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 27) { // next page
			dataA++;
			lastCommand = 2;
			World.sendUrl(World.buildPageUrl((byte) 2, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 14) { // view country
			// Views are created on first use and reused after that, keeping one callback
			// registration.
			if (this.empireOverview == null) {
				this.empireOverview = new EmpireOverviewView(MainView.context,
						(short) 146);
				this.empireOverview.setCallback(this);
			}
			pushView(this.empireOverview);
			// Branch 14 asks the server for country details (kind 1); branch 15 shows info for the
			// same country without a request.
			this.currentCountry = socialView.getCountry();
			World.sendUrl(World.buildCidUrl(1, this.currentCountry.id));
			MainView.nextScene = 83;
			this.startRefreshTimer();
		} else if (selectedIndex == 15) {
			this.currentCountry = socialView.getCountry();
			this.showCountryInfo();
		} else if (selectedIndex == 16) {
			if (World.player.isLinked()) {
				this.clearViewStack();
				this.showMapControl(World.player.linkId);
			}
		} else if (selectedIndex == 17) { // next page
			// channelId is the page counter here; branch 11 resets it to 1 before the first page.
			channelId++;
			int openId = 0;
			if (serverId == 2)
				openId = selectedBuildingId;
			// Only serverId 2 passes the selected building as the open id; serverId 5 replaces the
			// whole URL with one carrying the search key.
			String url = World.buildRenameRequest(channelId, serverId, openId,
					null);
			if (serverId == 5) {
				url = World.buildRenameRequest(channelId, serverId, 0,
						this.searchKey);
			}
			World.sendUrl(url);
			MainView.nextScene = 84;
			startRefreshTimer();
		}
		else if (selectedIndex == 18) {
			if (this.memberTable == null) {
				String[] items = new String[] { AndroidText.countryInvite,
						AndroidText.countryApply, AndroidText.countryApplyList, AndroidText.countryKick,
						AndroidText.countryQuit };
				this.memberTable = TableView.create(MainView.context,
						(short) 160, items, true, AndroidText.menuTitle, null);
				this.memberTable.setCallback(this);
			}
			if (this.memberTable != null) {
				MainActivity.rootLayout.addView(this.memberTable,
						MainActivity.rootParams);
			}
		}
		else if (selectedIndex == 19) {
			String text = AndroidText.changeCountryApplyPrefix + "<font color='red'>" + World.player.name + "</font>" + AndroidText.changeCountrySuffix;
    		MessageView messageView = MessageView.createItemDialog(MainView.context, (short)162, AndroidText.changeCountryTitle, text, null, 0);
    		// The dialog is posted to uiHandler2 rather than added here; nothing is shown when
    		// createItemDialog returns null.
    		if (messageView != null) {
    			messageView.setCallback(this);
    			Message message = MainView.uiHandler2.obtainMessage(27, messageView);
    			MainView.uiHandler2.sendMessage(message);
    		}
		} else if (selectedIndex == 20) {
			String text = AndroidText.changeCountryDeclinePrefix + "<font color='red'>" + World.player.name + "</font>" + AndroidText.changeCountrySuffix;
    		MessageView messageView = MessageView.createItemDialog(MainView.context, (short)163, AndroidText.changeCountryTitle, text, null, 0);
    		if (messageView != null) {
    			messageView.setCallback(this);
    			Message message = MainView.uiHandler2.obtainMessage(27, messageView);
    			MainView.uiHandler2.sendMessage(message);
    		}
		} else if (selectedIndex == 21) { // member list
			if (this.empireMemberListView == null) {
				this.empireMemberListView = new EmpireMemberListView(
						MainView.context, (short) 164);
				this.empireMemberListView.setCallback(this);
			}
			pushView(this.empireMemberListView);
			// The member list always opens on the player's own country, with rank page and offset
			// reset to 0.
			dataB = 1;
			countryId = World.player.linkId;
			this.empireMemberListView.setTag(new Integer(
					World.player.linkId));
			Common.rankPage = 0;
			Common.rankOffset = 0;
			World.sendUrl(World.buildRankRequest(countryId, dataB, Common.rankPage,
					Common.rankOffset));
			MainView.nextScene = 85;
			this.startRefreshTimer();
		} else if (selectedIndex == 22) { // empire buildings
			if (this.buildingView == null) {
				this.buildingView = new EmpireBuildingView(MainView.context,
						(short) 144);
				this.buildingView.setCallback(this);
			}
			// The buildings are given to the view before it is pushed and the refresh is
			// requested.
			this.buildingView
					.setBuildings(World.player.buildings);
			pushView(this.buildingView);
			World.sendUrl(World.buildCidUrl(2,
					World.player.linkId));
			MainView.nextScene = 83;
			startRefreshTimer();
		} else if (selectedIndex == 23) { // view contribution
			if (this.contributionView == null) {
				this.contributionView = new EmpireContributionView(
						MainView.context, (short) 145);
				this.contributionView.setCallback(this);
			}
			// Order is fixed: the three point totals, then bag counts for ids 46060, 46062 and
			// 46061 in that order.
			int[] datas = {
					World.player.strengthPoints,
					World.player.agilityPoints,
					World.player.intellectPoints,
					World.player.bag.countItemsById(46060),
					World.player.bag.countItemsById(46062),
					World.player.bag.countItemsById(46061), };
			this.contributionView.setAvailable(datas);
			pushView(contributionView);
		} else if (selectedIndex == 24) { // create country
			String target = socialView.getTargetName();
			// Nothing happens for a null or empty target name.
			if (target != null && !target.equals("")) {
				this.clearViewStack();
				appendLog(Common.getString(R.string.CMD_COUNTRY_CREATE) + " " + target);
				String text = AndroidText.createCountryPrefix
						+ Common.getString(R.string.CREATE_COUNTRY_MENU)
						+ "<font color='red'>" + target + "</font>"
						+ AndroidText.createCountrySuffix;
				createMessage(Common.getString(R.string.TIPS), text);
			}
		} else if (selectedIndex == 25) { // declaration
			String text = Common.formatString(R.string.COUNTRY_DECLARATION_MSG,
					new Object[] { Common.escapeText(Common.countryName),
							Common.escapeText(Common.countryName) });
			MessageView messageView = MessageView.createItemDialog(MainView.context,
					(short)165, 
					Common.getString(R.string.DECLARATION), 
					text, null, 0);
			if (messageView != null) {
				messageView.setCallback(this);
				Message message = MainView.uiHandler2.obtainMessage(27, messageView);
				MainView.uiHandler2.sendMessage(message);
			}
		} else if (selectedIndex == 28) { // friend menu
			this.selectedModel = socialView.getModel();
			String[] menu = null;
			// extraInt 1 and 2 add a fourth option to the three shared friend actions.
			switch (this.selectedModel.extraInt) {
			case 0:
				menu = new String[] { Common.getString(R.string.PRIVATE_CHAT),
						Common.getString(R.string.VIEW_INFO),
						Common.getString(R.string.DELETE_FRIEND), };
				break;
			case 1:
				menu = new String[] { Common.getString(R.string.PRIVATE_CHAT),
						Common.getString(R.string.VIEW_INFO),
						Common.getString(R.string.DELETE_FRIEND),
						AndroidText.friendOptionMaster, };
				break;
			case 2:
				menu = new String[] { Common.getString(R.string.PRIVATE_CHAT),
						Common.getString(R.string.VIEW_INFO),
						Common.getString(R.string.DELETE_FRIEND), AndroidText.friendOptionApprentice, };
				break;
			}
			this.guildTable = TableView.create(MainView.context, (short) 178, menu,
					true, this.selectedModel.name, null);
			this.guildTable.setCallback(this);
			MainActivity.rootLayout.addView(this.guildTable, MainActivity.rootParams);
		} else if (selectedIndex == 37) { // show black list menu
			this.selectedModel = socialView.getModel();
			String[] menu = new String[] {
					Common.getString(R.string.DELETE_BLACK_LIST), };
			this.guildTable = TableView.create(MainView.context, (short) 225, menu,
					true, this.selectedModel.name, null);
			this.guildTable.setCallback(this);
			MainActivity.rootLayout.addView(this.guildTable, MainActivity.rootParams);
		} else if (selectedIndex == 29) {
    		World.sendUrl(World.buildRequest25());
    		MainView.nextScene=25;
    		startRefreshTimer();
		}else if (selectedIndex == 30) { //show world war view
    		// Unlike the other views, the world war view is built anew on every open.
    		worldWarView = new WorldWarView(MainView.context, (short)78);
    		worldWarView.setCallback(this);
    		pushView(worldWarView);
    		World.sendUrl(World.buildRequest26());
    		MainView.nextScene=26;
    		startRefreshTimer();    	
		} else if (selectedIndex == 31) { // add friend
			String name = socialView.getPlayerName();
			this.clearViewStack();
			addFriend(name);
		} else if (selectedIndex == 32 ) {
			World.sendUrl(World.buildPositionUrl((byte)1, World.player.modelId, -1));
			MainView.nextScene = 105;
			startRefreshTimer();
		} else if (selectedIndex == 33) { // Farm Create
			this.clearViewStack();
			World.sendStringRequest("xfarmcreate " + socialView.selectedFarmId);
			MainView.nextScene = 15;
			startRefreshTimer();
		} else if (selectedIndex == 34) {
			showFarmDeleteConfirm();
		} else if (selectedIndex == 35) {
			// The player's own id is used as the farm id to jump to.
			int farmId = World.player.modelId;
			this.jumpToMap(farmId);
			this.clearViewStack();
		} else if (selectedIndex == 36) // farm buildings
		{
			if (this.farmBuildingView == null) {
				this.farmBuildingView = new FarmBuildingView(
						MainView.context, (short) 184);
				this.farmBuildingView.setCallback(this);
			}
			pushView(farmBuildingView);
			World.sendUrl(World.buildPositionUrl((byte)2, World.player.modelId, -1));
			MainView.nextScene = 105;
			startRefreshTimer();
		}
		else if (selectedIndex == 38) {
			// A negative lastIndex2 means no transfer is possible; a busy player gets a message
			// and nothing is queued.
			if (World.lastIndex2 >= 0) {
				clearViewStack();


				if (World.player.isActive()) {
					createMessage(Common.getString(R.string.INFO), AndroidText.playerBusyText);
				} else {
					Control control = Control.newType4((byte) 10, (byte) 10,
							World.player.modelId, 121);
					Control.queue.addElement(control);
					// The queued control is followed up through pendingAction2 value 11.
					pendingAction2 = 11;
				}
			} else {
				createMessage(Common.getString(R.string.ERROR), AndroidText.transferUnavailable);
			}
		}
		else if (selectedIndex == 42) {
			// Score and page counters go back to 0 so the list starts from its first page.
			playerScore = 0;
			dataC = 0;
			World.sendUrl(World.buildListUrl(1, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 43) {
			playerScore = 0;
			dataC = 0;
			mailTitle = null;
			World.sendUrl(World.buildListUrl(2, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 44) {
			playerScore = 0;
			dataC = 0;
			World.sendUrl(World.buildListUrl(3, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 45) { // menu of the top list names
			Vector vector = new Vector();
			for (int i = 0; i < this.messageItems.size(); i++) {
				// messageItems must hold only MonsterOnTopList entries here, or the cast throws.
				MonsterOnTopList onTopList = (MonsterOnTopList) this.messageItems.get(i);
				String name = onTopList.name;
				vector.add(name);
			}
			String[] menu = new String[vector.size()];
			vector.toArray(menu);
			farmTable = TableView.create(MainView.context, (short) 274, menu,
					true, AndroidText.menuTitle, null);
			farmTable.setCallback(this);
			MainActivity.rootLayout.addView(this.farmTable, MainActivity.rootParams);
		}
		else if (selectedIndex == 46) { // next page
			dataC++;
			// The list kind comes from dialogCount, not from the branch (42 to 44) that opened the
			// list.
			World.sendUrl(World.buildListUrl(dialogCount, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		}
    }

	/**
	 * Applies the choice from an item table and removes the table from the root layout.
	 */
	public static void onTableResult(TableView table, int code) {
		// The table is removed first, whatever the result; only code 1 goes on to act on the
		// choice.
		MainActivity.rootLayout.removeView(table);
		if (code == 1) {
			Object obj = table.getTagObject();
			// The tag must be null or an Item and the selected extra null or an Item; anything
			// else is ignored.
			if (obj == null || obj instanceof Item) {
				Item item = (Item) obj;
				Object extra = table.getSelectedExtra();
				if (extra == null || extra instanceof Item) {

					Control control = null;
					int requestType;
					if (table.viewType == 139) {
						Item target = (Item) extra;
						control = Control.newType20((byte) 5,
								(byte) target.rankLevel, (byte) item.rankLevel,
								(short) target.itemId, (short) item.itemId,
								World.player.modelId);
						requestType = 3;
					} else if (table.viewType == 140) {
						Item target = (Item) extra;
						control = Control.newType14((byte) 16,
								(byte) 0, (byte) target.rankLevel,
								World.player.modelId, target.itemId);
						requestType = 4;
					} else {
						requestType = 0;
					}

					// Only tables 139 and 140 build a Control; any other table ends with a null
					// control, so nothing is queued or sent.
					if (control != null) {
						// The selection is reset before the control is queued and the request goes
						// out.
						World.selectedItemId = -1;
						Control.spareQueue.addElement(control);
						World.sendServerRequest(false, (byte) requestType);
						MainView.nextScene = 15;
						startRefreshTimer();
					}
				}
			}
		}
	}

	private void onWorldWarAction(WorldWarView warView, int selectedIndex) {
		if (selectedIndex == 2) { // close
			// The layout is closed before its list is cleared.
			this.onLayoutClosed(warView);
			warView.clearList();
		} else if (selectedIndex == 11) { // join
			// Join only acts for the world war view this instance holds, and only when that view
			// has a war loaded.
			if (this.worldWarView != null && this.worldWarView == warView) {
				this.worldWar = this.worldWarView.getWorld();
				if (this.worldWar == null)
					return;
				int id = World.player.linkId;
				boolean isKing = World.player.isKingOf(id);
				// Only the king of the player's country may join; others get a tip instead of the
				// confirm toggle.
				if (!isKing) {
					String text = Common.getString(R.string.ONLY_KING_JOIN_WAR);
					createMessage(Common.getString(R.string.TIPS), text);
				} else {
					String text = Common
							.formatString(R.string.WORLD_WAR_INFO,
									Common.colorText(this.worldWar.name,
											11406920),
									Common.colorText(this.worldWar.side,
											255),
									Common.colorText(this.worldWar.getScore(false),
											16711680),
									Common.colorText(this.worldWar.name,
											11406920));
					MessageView messageView = MessageView.createDialog(
							MainView.context, (short) 80,
							Common.getString(R.string.ACCEPT_WORLD_WAR), text,
							Common.getString(R.string.CMD_OK), true, true);
					if (messageView != null) {
						messageView.setCallback(MainActivity.mainView);
						MainActivity.rootLayout.addView(messageView, MainActivity.rootParams);
					}
				}
			}
		}
	}
    
	public static void showChatView(boolean existing) {
		// The chat mode is set to 109 in both paths before the view or hint uses it.
		keyCodeA = 109;
		if (!existing) {
			MainView.chatView = new ChatView(context, (short) 24);
			MainView.chatView.setCallback(MainActivity.mainView);
			MainView self = MainActivity.mainView;
			ChatView chatView = MainView.chatView;
			// A new chat view replaces the whole view stack, so it ends up as the only pushed
			// view.
			while (!self.pendingTasks.isEmpty()) {
				self.popViewStack();
			}
			self.pushView(chatView);
		} else {
			Common.clearInput();
			ChatView.setChannelIcon(keyCodeA, ChatView.label);
			// The hint reads "<mode name>" followed by the current chat target.
			ChatView.chatInput.setHint("<" + ChatView.channelName(keyCodeA) + ">" + MainView.chatTarget);
		}
	}

	/**
	 * Runs entry index of a chat input's insert menu (Common.moreMenuItems): 0 opens the face
	 * picker for input, 1 the item list and 2 the mission list, whose pick goes to the chat input
	 * chosen by code (30 ChatView, 31 MainLayout, 91 BattleLayout, 92 OBLayout).
	 */
	public static void openMenu(int index, short code, EditText_MMO2 input, Context context) {
		if (index == 0) {
			FaceView face = new FaceView(context, code, input);
			switch (code) {
			case 30:
				faceView = face;
				break;
			case 31:
				faceView2 = face;
				break;
			case 91:
				faceView3 = face;
				break;
			case 92:
				faceView4 = face;
				break;
			}
			MainActivity.rootLayout.addView(face, MainActivity.rootParams);
		} else if (index == 1) {
			MainActivity.mainView.setMissionAndShow(code);
		} else if (index == 2) {
			MainActivity.mainView.showMissionList(code);
		}
	}

	/**
	 * Builds an item picker from the bag; shows a "no item" message when no slot qualifies and
	 * does nothing without a bag.
	 */
	private void showItemPicker(boolean isFriend, short tableId) {
		String title = "";
		TableView table = null;
		Item[] extraArray = null;
		String[] values = null;
		
		PlayerBag bag = World.getBag();
		if (bag != null) {
			Vector items = new Vector();
			Vector nameVector = new Vector();
			// Only bag slots 20 to 49 inclusive are offered, 30 slots in all; without isFriend,
			// items bound to their owner are left out.
			for (int i = 20; i <= 49; i++) {
				Item item = bag.getItem((short) i);
				if (item != null && (isFriend || !item.isBoundToOwner())) {
					items.addElement(item);
					String label = item.name;
					if (item.bijouCount > 0 && !item.isPet()) {
						// A gem count is added for non-pets, e.g. an item with bijouCount 2 gets
						// the ATTACH text and "2" in brackets after its name.
						label = label + " (" + Common.getString(R.string.ATTACH) + (int) item.bijouCount + ") ";
					}
					if (item.isAttachable()) {
						label += " x " + (int) item.count;
					}
					nameVector.addElement(label);
				}
			}
			
			int size = items.size();
			if (size == 0) {
				createMessage(Common.getString(R.string.INFO), Common.getString(R.string.NO_ITEM));
			}
			else {
				switch (tableId) {
				case 229:
					values = new String[size];
					extraArray = new Item[size];
					for (int i = 0; i < size; i++) {
						values[i] = (String) nameVector.elementAt(i);
						extraArray[i] = (Item) items.elementAt(i);
					}
					title = AndroidText.itemListTitle;
					break;
				case 224:
					// Index 0 is a "none" entry with a null extra, so every bag item sits one row
					// lower than in nameVector; onTableResult accepts a null extra for this
					// reason.
					values = new String[size + 1];
					extraArray = new Item[size + 1];
					values[0] = Common.getString(R.string.WU);
					extraArray[0] = null;
					for (int i = 0; i < size; i++) {
						values[i + 1] = (String) nameVector.elementAt(i);
						extraArray[i + 1] = (Item) items.elementAt(i);
					}
					title = AndroidText.chooseItemTitle;
					break;
				}
				
				table = TableView.create(MainView.context, tableId, values, true, title, null);
				table.setCallback(this);
				table.extras = extraArray;
				table.setTagObject(extraArray);
				Message message = MainView.uiHandler2.obtainMessage(50, table);
				uiHandler2.sendMessage(message);
			}
		}
	}
	
	/**
	 * Shows the binding status with an option to bind when not yet bound, plus the given plan
	 * buttons.
	 */
	private void showBindDialog(boolean binded, String[] plans) {
		String state = Common.getString(R.string.LANTENOR_BINDED);
		String value = Common.getString(R.string.LANTENOR_BINDED);
		Vector items = new Vector();
		// items holds one entry only when not bound and none otherwise, which picks the create
		// variant below.
		if (!binded) {
			items.addElement(Common.getString(R.string.LANTENOR_BIND_MOBILE));
			state = Common.getString(R.string.LANTENOR_NOT_BINDED);
		}
		String message = Common.formatString(R.string.LANTENOR_BIND_INFO, new Object[] {state, value});
		String[] options = new String[items.size()];
		items.copyInto(options);
		MessageTableMix mixView = null;
		if (items.size() == 0) {
			mixView = MessageTableMix.create(MainView.context, (short) 253, AndroidText.bindTitle, message, 0);
		}
		else if (items.size() == 1) {
			mixView = MessageTableMix.createWithText(MainView.context, (short) 253, AndroidText.bindTitle, message, 0, options[0]);
		}
		else if (items.size() == 2) {
			mixView = MessageTableMix.createWithTextArray(MainView.context, (short) 253, AndroidText.bindTitle, message, 0, options);
		}
		if (mixView != null) {
			// userData and the buttons are set after the message is obtained but before it is
			// sent, so the handler sees the finished view.
			Message msg = uiHandler2.obtainMessage(38, mixView);
			mixView.setCallback(this);
			mixView.addButtons(plans);
			uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * Requests details for the given grid ids and moves on to scene 81.
	 */
	public static void showItemList(int[] gridIds) {
		String url = World.buildItemUrl(gridIds);
		World.sendUrl(url);
		MainView.nextScene = 81;
		startRefreshTimer();
	}

	// Checks whether the given action type applies to the model for the local player.
	public static boolean isVisibleFor(int type, Model model) {
		// No model or no local player means not visible; unknown types are always visible.
		if (model == null) {
			return false;
		}
		Player player = World.player;
		if (player == null) {
			return false;
		}
		switch (type) {
			case 33:
				return model.isUnowned();
			case 34:
				// Type 34 also accepts a root model, besides unowned ones.
				return model.isUnowned() || model.isRoot();
			case 35:
				// Type 35 needs a child model owned by the local player; type 50 needs a model
				// owned by someone else.
				return model.isChild() && Model.sameOwner(player, model);
			case 50:
				return !Model.sameOwner(player, model);
			default:
				return true;
		}
	}

	public static boolean canStartMission(Mission ms) {
		if (ms == null) {
			return false;
		}

		if (World.player.isChild()) {
			createMessage(Common.getString(R.string.TIPS),
					Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
			return false;
		}

		if (World.player.state == 3) { 
			createMessage(Common.getString(R.string.TIPS),
					Common.getString(R.string.YOU_ARE_SELLING));
			return false;
		}

		// Destinations (npcId) 1..100 are country missions, refused here. 0 and values above 100 go on.
		if (ms.npcId > 0 && ms.npcId <= 100) { 
			createMessage(Common.getString(R.string.TIPS),
					Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
			return false;
		}

		if (ms.hasArea) {
			PlayerBag bag = World.player.bag;
			// A missing bag fails quietly, without a message.
			if (bag == null) {
				return false;
			}
			// 46578 is the transfer item
			if (bag.countItemsById(46578) <= 0) { 
				createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.NO_TRAN_ITEM));
				return false;
			}
			// Both a positive count and a found item are needed.
			return bag.findItemById(46578) != null;
		}
		return true;
	}


	private void handleInviteResult(MessageView tv, int menuIndex) {
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(tv);
		} else if (menuIndex == 1) {
			Common.clearInput();
			clearViewStack();
			Model model = (Model) tv.getUserData();
			if (model != null) {
				String str1 = "xwedding_invite " + model.modelId;
				World.sendStringRequest(str1);
				// nextScene is set before the refresh timer starts, so the timer sees the target
				// scene.
				nextScene = 15;
				startRefreshTimer();
			}
		}
	}

	private void handleSkillSlotResult(MessageView tv, int menuIndex) {
		Message msg2 = messageHandler
				.obtainMessage(27, tv);
		messageHandler.sendMessage(msg2);

		if (menuIndex == 1) {
			Object data = tv.getUserData();
			if (data != null && data instanceof Integer) {
				// The tag must be an index that lies inside World.skillShortcuts.
				int slot = ((Integer) data).intValue();
				World.skillShortcuts[slot] = 0;
				saveShortcutKeys();
				if (playerInfoView != null) {
					// The skill bar is redrawn only when the player info view is the top view.
					if (getTopView() instanceof PlayerInfoView) {
						playerInfoView.refreshSkillBar();
					}
				}
			}
		}
	}

	private void handleFastPayResult(MessageView tv, int menuIndex) {
		// Message 27 is queued before the choice is checked, so it is sent whichever button was
		// pressed.
		Message msg2 = messageHandler.obtainMessage(27, tv);
		messageHandler.sendMessage(msg2);
		
		if (menuIndex == 1) {
			FlurryAgent.logEvent("Fast pay", true);
			clearViewStack();
			// open the shop view
			returnScene = 38;
			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short) 44, null, null);
			shopView.setCallback(this);
			// This loop ends only if popViewStack shrinks pendingTasks. It has to empty the stack
			// before the shop view is pushed.
			while(!pendingTasks.isEmpty()){
				popViewStack();
			}
			pushView(shopView);
			// The fast-pay state is reset only after the shop is on screen.
			FastPay.state = 0;
			FastPay.step = 0;
		}
	}

	/**
	 * Returns a slot of the opposing side (0..9, or 10..19 when BattleAniEngine.isFrontRow
	 * holds) for the given formation. A slot counts as living when stat 0 is above zero and flag 1
	 * is clear. Returns playerBegin when nothing matches, and 0 when there is no battle animator.
	 */
	public static int findActivePlayer(int formationMode) {
		int i = 0;
		if (battleAnimator == null) {
			return i;
		}

		byte sex = 0;
		if (World.player != null) {
			sex = World.player.position;
		}
		int playerBegin = 0;
		int playerEnd = 9;
		if (BattleAniEngine.isFrontRow(sex)) {
			playerBegin = 10;
			playerEnd = 19;
		}
		int[] index = new int[20];
		for (i = playerBegin; i <= playerEnd; i++) {
			Player player = BattleAniEngine.getPlayerAt(i);
			if (formationMode == 12) {
				if (player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else if (formationMode == 13) {
				if(player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else if (formationMode == 14) {
				if(player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else {
				if (player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					return i;
				}
			}
		}
		
		if (formationMode == 12) {
			// choose the column (even or odd slots) with more living players
			if (index[playerBegin] + index[playerBegin + 2] + index[playerBegin + 4] + index[playerBegin + 6]
					+ index[playerBegin + 8] >= index[playerBegin + 1] + index[playerBegin + 3]
					+ index[playerBegin + 5] + index[playerBegin + 7] + index[playerBegin + 9]) {
				for (i = playerBegin; i <= playerBegin + 8; i += 2) {
					if (index[i] == 1) {
						return i;
					}
				}
			} else {
				for (i = playerBegin + 1; i <= playerBegin + 9; i += 2) {
					if (index[i] == 1) {
						return i;
					}
				}
			}
		} else if (formationMode == 13) {
			// Prefers an even-offset slot whose following slot is also alive. i + 1 never goes
			// past playerEnd here.
			for (i = playerBegin; i <= playerBegin + 8; i += 2) {
				if (index[i] == 1 && index[i] == index[i + 1]) {
					return i;
				}
			}
			for (i = playerBegin; i <= playerEnd; i++) {
				if (index[i] == 1) {
					return i;
				}
			}
		} else if (formationMode == 14) {
			// count the living players around each slot
			int[] d = new int[20];
			// For each slot, counts the living players in that slot and its neighbours. The edge
			// cases keep every read inside this side's ten slots; without them slot 10 would read
			// slot 8 of the other side. Example: with slots 2, 4 and 5 alive, d[4] = 1 + 1 + 1 + 0
			// = 3.
			for (i = playerBegin; i <= playerEnd; i++) {
				if ((i == 0) || (i == 10)) { 
					d[i] = index[i] + index[i + 1] + index[i + 2];
				} else if ((i == 1) || (i == 11)) { 
					d[i] = index[i - 1] + index[i] + index[i + 1];
				} else if ((i == 8) || (i == 18)) { 
					d[i] = index[i - 2] + index[i] + index[i + 1];
				} else if ((i == 9) || (i == 19)) { 
					d[i] = index[i - 2] + index[i - 1] + index[i];
				} else {
					if (i % 2 == 0) {
						d[i] = index[i - 2] + index[i] + index[i + 1] + index[i + 2];
					} else {
						d[i] = index[i - 2] + index[i - 1] + index[i] + index[i + 2];
					}
				}
			}
			// Finds the first slot holding the largest count: whenever a later slot has a higher
			// count the scan jumps to it, so the slot returned has a count no smaller than any
			// later one and larger than every earlier one.
			int max = playerBegin;
			for (i = playerBegin; i <= playerEnd - 1; i++) {
				boolean maxPos = true;
				for (int j = i + 1; j <= playerEnd; j++) {
					if (d[i] < d[j]) {
						max = j - 1;
						maxPos = false;
						break;
					}
					if (j == playerEnd) {
						return i;
					}
				}
				if (!maxPos) {
					i = max;
					if (i == playerEnd - 1) {
						return max + 1;
					}
				}
			}
			return max;
		}
		
		return playerBegin;
	}

	/**
	 * Returns 199 when no response is waiting. The last URL is resent first only for repeated
	 * polls while disconnected.
	 */
	private int getPlayerStatusCode(boolean isNotJustOne) {
		int error = 199;
		byte[] data = null;
		if (isNotJustOne && !World.isConnected()) {
			World.sendUrl(World.lastUrl);
		}
		data = World.pollResponse();
		if (data == null) {
			error = 199;
		} else {
			error = handlePacket(data);
		}
		return error;
	}
	
	private static String buildRequestText(Control ct) {
		String strResult = "";
		// Returns null for a missing control or unknown player, and an empty string for unhandled
		// control types.
		if (ct == null) {
			return null;
		}
		Model model = World.getModelById(ct.modelId);
		if (model == null) {
			return null;
		}
		// 16711680 is 0xFF0000, so the name is shown in pure red.
		String name = Common.colorText(model.name, 16711680);
		switch (ct.type) {
		case 38:
			strResult = name + Common.getString(R.string.REQ_JOIN);
			break;
		case 37:
			strResult = name + Common.getString(R.string.REQ_INVITE);
			break;
		case 40:
			strResult = name + Common.getString(R.string.INVITE_YOU_TO_PK);
			break;
		case 41:
			strResult = Common.getString(R.string.COUNTRY)
					+ Common.colorText(model.linkName, 16711680) + " (" + Common.getRankName(model.linkType)
					+ name + ")\n"
					+ Common.getString(R.string.INVITE_YOU_TO_JOIN_COUNTRY);
			break;
		default:
			strResult = "";
		}
		return strResult;
	}

	private static void handleFastPayPurchase(byte code) {
		switch (code) {
		case 0:
			int leftPrice = 0;
			int originalPrice = 0;
			// When both balances are positive the gold balance wins, because it is read last.
			// Example: balance 500, unit price 30, quantity 2 gives 440 left.
			if (FastPay.ticketBalance > 0) {
				originalPrice = FastPay.ticketBalance;
				leftPrice = originalPrice - FastPay.unitPrice * FastPay.quantity;
			}
			if (FastPay.goldBalance > 0) {
				originalPrice = FastPay.goldBalance;
				leftPrice = originalPrice - FastPay.unitPrice * FastPay.quantity;
			}
			createMessage(Common.getString(R.string.TIPS), Common.formatString(R.string.BUY_PAY_SUCCESS, new Object[] {
				 FastPay.itemName, originalPrice, leftPrice }));
			FlurryAgent.logEvent("Fast pay done", true);
			
			Control ctrl2 = FastPay.buyControl;
			// The stored control is applied locally, then returned to the spare queue, then the
			// server is told. Codes 0 and 3 both need FastPay.buyControl to be set.
			ctrl2.execute();
			Control.spareQueue.addElement(ctrl2);
			World.sendServerRequest(true, (byte) 6);
			break;
		case 1:
			int skillId = FastPay.skill.id;
			Common.clearInput();
			int id = skillId;
			World.updatePending(World.pendingControls, id);
			byte skillLevel = FastPay.skill.level;
			// A skill at level 0 does nothing and shows no message.
			if (skillLevel > 0) {
				Player player = World.player;
				int canLearnSkill = World.canLearnSkill(player, FastPay.skill);
				// A negative result is an error code that getErrorMessage turns into text.
				if (canLearnSkill >= 0) {
					Control control = Control.newType15((byte) 3,
							skillLevel, World.battleMode,
							(short) World.selectedItemId, (short) skillId,
							World.player.modelId);
					if (control.execute() >= 0) {
						Control.spareQueue.addElement(control);
						World.sendServerRequest(true, (byte) 3);
						nextScene = 15;
						startRefreshTimer();
					}
					return;
				}
				String errorMsg = World.getErrorMessage(canLearnSkill, player);
				createMessage(
						Common.getString(R.string.LEARN_SKILL_FAIN), errorMsg);
			}
			break;
		case 2:
			if (FastPay.skillView.viewType == 19 && Model.isMountSkill(FastPay.skill)) {
				createMessage(Common.getString(R.string.TIPS),
						AndroidText.mountSkillCannotDrop);
				return;
			}
			if (FastPay.skillView.viewType == 21) {
				int skill_id = FastPay.skill == null ? -1 : FastPay.skill.id;
				if (Model.isFirstMountSkill(FastPay.skill) || World.player.isTalentSkill(skill_id)) {
					createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TALENT_SKILL_CANNOT_DROP));
					return;
				}
			}
			
			// Clears every shortcut slot among the first four that points at the dropped skill, so
			// no shortcut keeps referring to it.
			for (int i = 0; i < 4; i++) {
				Skill s2 = World.player.findSkill(World.skillShortcuts[i]);
				if (s2 != null && FastPay.skill.id == s2.id) {
					World.skillShortcuts[i] = 0;
					saveShortcutKeys();
				}
			}
			
			// Tab 21 sends 1 as the second argument and every other tab sends 0.
			Control control3 = Control.newType15((byte) 4, FastPay.skillView.viewType == 21 ? (byte)1 : (byte)0, (byte)0,
					(short) -1, (short) FastPay.skill.id, World.player.modelId);
			control3.execute();
			Control.spareQueue.addElement(control3);
			World.sendServerRequest(true, (byte) 3);
			break;
		case 3:
			PlayerBag playerBag = World.player.bag;
			int availableSlot = playerBag.countFreeBagSlots();
			// The purchase needs at least one free bag slot. The message names 1 as the shortfall.
			if (availableSlot <= 0) {
				createMessage(
						Common.getString(R.string.TIPS),
						Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_START)
								+ 1
								+ Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_END));
				return;
			}
			Control ctrl = FastPay.buyControl;
			ctrl.execute();
			Control.spareQueue.addElement(ctrl);
			World.sendServerRequest(true, (byte) 6);
			nextScene = 15;
			startRefreshTimer();
			break;
		}
		return;
	}

	public static void showToast(String info) {
		Common.split(info, "\n");
		String s = info;
		// Drops a single trailing newline so the toast has no blank last line.
		int index = s.lastIndexOf("\n");
		if (-1 != index) {
			String tmp = s.substring(index, s.length());
			if (tmp != null && "\n".equals(tmp)) {
				s = s.substring(0, index);
			}
		}
		Toast toast = new Toast(MainView.context);
		TextView_MMO2 textView = new TextView_MMO2(MainView.context);
		textView.setBackgroundResource(R.drawable.nine_toast_bg_1);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(Common.normalTextSize);
		// Example: a 480-pixel-wide screen gives a 384-pixel limit and a vertical offset of 480 *
		// 75 / 320 = 112.
		textView.setMaxWidth((ViewDraw.screenWidth * 4) / 5);
		textView.setContent(TextView_MMO2.formatText(s));

		// 83 is Gravity.BOTTOM | Gravity.LEFT and duration 1 is Toast.LENGTH_LONG.
		toast.setGravity(83, 0, (ViewDraw.screenWidth * 75) / 320);
		toast.setDuration(1);
		toast.setView(textView);
		toast.show();
	}

	/**
	 * Adds a notice to the chat messages.
	 * @param sn  speaker name
	 * @param con chat contents
	 */
	public static void showChatMessage(String sn, String con) {
		addChatMessage(new ChatMsg(sn, 10, con,
				(byte) 0));
	}

	public static void updatePlayerInfo(Vector vec) {
		// The second argument is true only on the first page.
		if (PlayerInfoView.pageOffset == 0) {
			if (playerInfoView != null) {
				playerInfoView.setAchievementData(vec, true);
			}
		} else {
			if (playerInfoView != null) {
				playerInfoView.setAchievementData(vec, false);
			}
		}
	}

	private void handleWorldWarList(ListView_MMO2 listview, int menuIndex) {
		if (menuIndex == 2) {
			onLayoutClosed(listview);
		} else if (menuIndex == 1) {
			Object data = listview.getSelectedData();
			if (data != null && data instanceof WorldWar) {
				WorldWar worldWar = (WorldWar) data;
				createMessage(Common.getString(R.string.VIEW_DETAIL),
						worldWar.getDetailText());
			}
		}
	}

	private void closeMessageTable(MessageTableMix aws) {
		Message msg2 = messageHandler.obtainMessage(38,
				aws);
		messageHandler.sendMessage(msg2);
		clearViewStack();
	}

	private void handleMixTableResult(MessageTableMix aws, int menuIndex) {
		if (aws == null) {
			return;
		}
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(aws);
		} if (menuIndex == 1) {
			if (Common.getString(R.string.GOTO_BUY_IDENTIFY_SCROLL).equals(aws.getText())) {
				clearViewStack();
				playerLevel = 3;
				int seneroId = Common.shopMenuId(playerLevel);
				MainActivity.mainView.handleMenuCommand((short)seneroId);
				return ;
			}
		}
	}

	/**
	 * The download hint of the role list (DownloadClickListener): OK opens the game's store page
	 * by the activity the dialog carries; both buttons close it.
	 */
	private static void onDownloadDialog(MessageView dialog, int event) {
		if (event == 1) {
			Activity activity = (Activity) dialog.getUserData();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		}
		messageHandler.sendMessage(messageHandler.obtainMessage(27, dialog));
	}

	private void handleDeleteResult(MessageView tv, int menuIndex) {
		if (menuIndex == 2) {
			Message msg = messageHandler.obtainMessage(
					27, tv);
			messageHandler.sendMessage(msg);
		} else if (menuIndex == 1) {
			String url = null;
			if (chatModel == null) {
				createMessage(
						Common.getString(R.string.ERROR),
						AndroidText.noCharacterSelected);
			} else {
				String string1 = Common.getString(R.string.TEXT_DELETE_EN);
				if (tv == null || string1 == null) {
					return;
				}
				// Deletion goes ahead only if the dialog title equals the delete text. On a
				// mismatch, or when tv is null, the method returns before message 27, so the
				// dialog stays open.
				if (!string1.equals(tv.getInputText())) {
					createMessage(
							Common.getString(R.string.TIPS),
							Common.getString(R.string.TEXT_DELETECHAR_TIP));
					return;
				}
				url = World.buildLoginRequest(chatModel.modelId, World.sessionKey);
				nextScene = 64;
				startRefreshTimer();
				World.sendUrl(url);
			}
			Message msg = messageHandler.obtainMessage(
					27, tv);
			messageHandler.sendMessage(msg);
		}
	}

	private void handleNearbyResult(NearbyPlayerInfoView tv, int menuIndex) {
		if (menuIndex == 2) {
			nearbyOpen = false;
			onLayoutClosed(tv);
		}
	}

	private void handleMatchResult(PageListView el, int menuIndex) {
		if (menuIndex == 2) {
			clearViewStack();
		} else if (menuIndex == 1) {
			Match match = (Match)el.getSelectedData();
			if (match == null) {
				return;
			}
			
			Vector<String> item = new Vector<String>();
			item.addElement(AndroidText.MATCH_INFO);
			item.addElement(AndroidText.MATCH_JOIN);
			item.addElement(AndroidText.MATCH_REQUIREMENTS);
			if (item.size() != 0) {
				String[] array = new String[item.size()];
				item.copyInto(array);
				TableView tv = TableView.create(MainView.context,
						(short) 228, array, true, AndroidText.matchMenuTitle, null);
				if (tv == null) {
					return;
				}
				tv.setCallback(this);
				tv.setTagObject(match);
				MainActivity.rootLayout.addView(tv, MainActivity.rootParams);
			}
		}
	}

	private void handlePlayerMenu(PlayerListView gl, int menuIndex) {
		if (menuIndex == 2) {
			onLayoutClosed(gl);
		} else if (menuIndex == 12) {
			selectedModel = gl.getModel();
			
			Vector<String> item = new Vector<String>();
			item.addElement(Common.getString(R.string.VIEW_INFO));
			item.addElement(Common.getString(R.string.FARM_ENTER));
			item.addElement(Common.getString(R.string.PRIVATE_CHAT));
			item.addElement(Common.getString(R.string.ADD_FRIEND));
			item.addElement(Common.getString(R.string.ADD_TO_BLACK_LIST));

			String[] array = null;
			array = new String[item.size()];
			item.copyInto(array);
			TableView tv1 = TableView.create(MainView.context,
					(short) 203, array, true, selectedModel.name,
					null);
			if (tv1 == null) {
				return;
			}
			tv1.setCallback(this);
			tv1.setTagObject(selectedModel);
			Message msg = uiHandler2.obtainMessage(
					50, tv1);
			uiHandler2.sendMessage(msg);
		} else if (menuIndex == 11) {
			lastCommand = 1;
			int workMode = Common.getWorkMode(Common.workType);
			// dataA is raised before the URL is built and cast to byte, so past 127 it wraps to a
			// negative value.
			dataA++;
			String url = World.buildPageUrl(errorCode,
					(byte) dataA, workMode);
			nextScene = 40;
			startRefreshTimer();
			World.sendUrl(url);
		}
	}

	private static void handleWorldWarMenu(TableView tv, int menuIndex) {
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(tv);
		} else if (menuIndex == 1) {
			// The view is removed before its selected text is read. Both entries go on to scene
			// 27.
			MainActivity.rootLayout.removeView(tv);
			String selectedText = tv.getSelectedText();
			if (Common.getString(R.string.WORLD_WAR_REVIEW).equals(
					selectedText)) {
				String url = World.buildWarRequest(
						(byte) 2, -1, null);
				World.sendUrl(url);
				nextScene = 27;
				startRefreshTimer();
			} else if (Common.getString(R.string.WORLD_WAR_NODE_INFO).equals(
					selectedText)) {
				String url = World.buildWarRequest((byte) 3, -1, null);
				World.sendUrl(url);
				nextScene = 27;
				startRefreshTimer();
			}
		}
	}

  private boolean showBuildingMenu(int paramInt1, int paramInt2)
  {
    boolean bool1;
    if (World.player.isActive())
    {
      bool1 = false;
    }
    else
    {
      Map currMap = World.currentMap;
      if (currMap == null)
      {
        bool1 = false;
      }
      else
      {
        Building localBuilding = currMap.getBuildingAt(paramInt1, paramInt2);
        if (localBuilding == null)
        {
          bool1 = false;
        }
        else
        {
          buildingCode = localBuilding.index;
          // Menu entries run one per building stage, and each NPC is looked up by the 1-based
          // stage number, so entry 0 names the stage 1 NPC; a stage with no NPC shows "--".
          String[] arrayOfString = new String[localBuilding.stage];
          for (int i = 0; i < arrayOfString.length; i++)
          {
            NPC localNPC = currMap.getNpc(Building.toIndex((byte)buildingCode, (byte)(i + 1)));
            if (localNPC == null)
              arrayOfString[i] = "--";
            else
              arrayOfString[i] = localNPC.name;
          }
          // the menu is only opened once until it is closed again
          if (!buildingMenuShown)
          {
            TableView localTableView = TableView.create(context, (short)59, arrayOfString, true, AndroidText.buildingTitle, null);
            if (localTableView != null)
            {
              buildingMenuShown = true;
              localTableView.setCallback(this);
              Message localMessage = uiHandler2.obtainMessage(50, localTableView);
              uiHandler2.sendMessage(localMessage);
            }
          }
          // True means a building was hit, even when the menu was already open and nothing new was
          // posted; false means busy player, no map or no building.
          bool1 = true;
        }
      }
    }
    return bool1;
  }
 

  public static void setNextScreen(int paramInt)
  {
    // The scene is set before the timer starts, so the first refresh already sees it. The same
    // order holds wherever nextScene is set below.
    nextScene = paramInt;
    startRefreshTimer();
  }

  public static void showToast2(String strpara)
  {
    String s=strpara;
    Common.split(s,"\n");
    // Only a newline at the very end is dropped; "a\nb" is kept whole and "a\n" becomes "a".
    int i=s.lastIndexOf("\n");
    if((i!=-1)){
      String s1=s.substring(i);
      if((s1!=null)&&("\n".equals(s1))){
        s=s.substring(0,i);
      }
    }

     Toast toast = new Toast(context);
    
    TextView_MMO2 view = new TextView_MMO2(context);
    view.setBackgroundResource(R.drawable.nine_toast_bg_1);
    view.setTextColor(0xffffffff);
    view.setTextSize(Common.normalTextSize);
    // Width is capped at four fifths of the screen; a 480 wide screen gives 384.
    view.setMaxWidth(4*ViewDraw.screenWidth/5);
    view.setContent(TextView_MMO2.formatText(s));
    // The vertical offset scales with screen width: 480 gives 480 * 75 / 320 = 112.
    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,ViewDraw.screenWidth * 75 / 320);
    toast.setDuration(Toast.LENGTH_LONG); 
    toast.setView(view);
    toast.show();
    
  }
   
  private static void showChatPrivate(String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (paramString2 != null))
    {
      String str = Common.getString(R.string.CHAT_PRIVATE);
      appendLog(str + paramString1 + " " + paramString2);
    }
  }

  public static void loadSkills(Vector vector) {
		if (vector != null) {
			// A non-null vector replaces the whole cache; null keeps the old one. Skills that
			// share an id and level keep only the last one.
			World.cacheT = new Hashtable<Integer, Skill>();
			Enumeration e = vector.elements();
			while (e.hasMoreElements()) {
				Skill element = (Skill) e.nextElement();
				if (element != null) {
					Integer key = Common.skillKey(element.id, element.level);
					World.cacheT.put(key, element);
				}
			}
		}

	}
  private void onListAction(ListView_MMO2 listView, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 1) {
			Object data = listView.getSelectedData();
			// Selections that are not ActivityData are ignored.
			if (data == null || !(data instanceof ActivityData))
				return;
			activityData = (ActivityData) data;
			// With no detail text the detail is fetched from the server first; scene 91 takes over
			// when it arrives.
			if (activityData.detail == null || "".equals(activityData.detail)) {
				World.sendUrl(World.buildAuctionOpQuery(activityData.activityId,
						(byte) 1));

				nextScene = 91;
				startRefreshTimer();

			} else {
				Button btnBack = new Button(context);
				btnBack.setTextColor(0xff000000);
				btnBack.setTextSize(16f);
				btnBack.setText(Common.getString(R.string.BACK));
				StateListDrawable listDrawable = new StateListDrawable();
				listDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				listDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				btnBack.setBackgroundDrawable(listDrawable);
				btnBack.setOnClickListener(new BackClickListener(MainView.this));

				Button btnJump = null;
				boolean addBtn = false;
				// The jump button is offered only for activities that have a map.
				if (activityData.mapId > 0) {
					addBtn = true;
					btnJump = new Button(context);
					StateListDrawable listDrawable2 = new StateListDrawable();
					listDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					listDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					btnJump.setTextColor(0xff000000);
					btnJump.setTextSize(ViewDraw.screenWidth * 16 / 320);
					btnJump.setText(Common.getString(R.string.JUMP_TO_ACTIVITY_MAP));
					btnJump.setBackgroundDrawable(listDrawable2);
					btnJump.setOnClickListener(new ActivityJumpListener(this));
				}
				Vector view = new Vector();
				if (addBtn)
					view.add(btnJump);

				activityMessageTable = MessageTableMix
						.createWithVectorList(context, (short) 75,
								Common.getString(R.string.ACTIVITY_DETAIL),
								activityData.detail, 0, view);
				if (activityMessageTable != null) {
					activityMessageTable.setCallback(this);
					MainActivity.rootLayout.addView(activityMessageTable,MainActivity.rootParams);

				}
			}

		}
  }

 
	private static void onTableMixAction(MessageTableMix tableMix, int action) {
		// The dialog is removed before the button is read, whatever the action.
		MainActivity.rootLayout.removeView(tableMix);
		String btnStr;
		if (action == 1) {
			btnStr = tableMix.getText();
			if (AndroidText.GEM_LOTTERY_BUTTON.equals(btnStr)) {
				String str = AndroidText.GEM_LOTTERY_MESSAGE;
				MessageView msgView = MessageView.createItemDialog(context,
						(short) 545, AndroidText.DEFAULT_TITLE, str, null, 0);
				if (msgView != null) {
					msgView.setCallback(MainActivity.mainView);
					Message msg = uiHandler2.obtainMessage(
							27, msgView);
					uiHandler2.sendMessage(msg);
				}
			} else if (AndroidText.GEM_CONFIRM_BUTTON.equals(btnStr)) {
				Control control = Control.newType17(controlType, controlSubtype,
						controlSlot, (short) (controlSlot),
						World.player.modelId, (byte) 0);
				if (control != null) {
					// The result code is cleared before the request is queued.
					World.selectedItemId = -1;
					EquipView.gemListActive = true;
					Control.spareQueue.addElement(control);
					World.sendServerRequest(false, (byte) 4);
					nextScene = 15;
					startRefreshTimer();
				}
			}
		}
	}
  private static void onMessageAction(MessageView msgView, int action)
  {
    if (action == 1){
			MainActivity.rootLayout.removeView(msgView);
			// Requests enough rows to cover every page so far: pageOffset 2 asks for 30.
			String url = World.buildPageUrl((byte) 1, // the achievement list (r=107), as the tab asks for it
					0, (PlayerInfoView.pageOffset + 1)
							* 10);
			World.sendUrl(url);
			nextScene = 107;
			startRefreshTimer();
			
			AchievementView.paging = true;
    }
      
 

  }

  private void onNearbyAction(NearbyPlayerInfoView nearbyView, int action) {
		if (action == 2)
			onLayoutClosed(nearbyView);
	}

  public static void showDismissableToast(String strpara){
    String s=strpara;
    Common.split(s,"\n");
    int i=s.lastIndexOf("\n");
    if((i!=-1)){
      String s1=s.substring(i);
      if((s1!=null)&&("\n".equals(s1))){
        s=s.substring(1,i);
      }
    }
    
    Toast toast=new Toast(context);
    TextView_MMO2 view=new TextView_MMO2(context);
    view.setBackgroundResource(R.drawable.nine_toast_bg_1);
    view.setTextColor(0xffffffff);
    view.setTextSize(Common.normalTextSize);
    view.setWidth(4*ViewDraw.screenWidth/5);
    view.setHeight(1*ViewDraw.screenHeight/4);
    view.setContent(TextView_MMO2.formatText(s));
    // 10 px from the left, and on a 480 wide screen 105 px up from the bottom.
    toast.setGravity(Gravity.BOTTOM|Gravity.LEFT,10,ViewDraw.screenWidth * 70 / 320);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
    // outside of battle the toast is dismissed right away
    if(!World.battleActive){
      toast.cancel();
    }
   
  }
 
  private void onPageListAction2(PageListView pageList, int action) {
		if (action == 2)
			onLayoutClosed(pageList);
		else if (action == 1) {
			Player player = (Player) pageList.getSelectedData();
			if (player == null)
				return;
			Vector view = new Vector();
			view.addElement(AndroidText.guildLabel);
			view.addElement(Common.getString(R.string.VIEW_INFO));
			view.addElement(AndroidText.trainLabel);
			if (view.size() == 0)
				return;
			String arrayOfString[] = new String[view.size()];
			view.copyInto(arrayOfString);
			TableView tableView = TableView.create(context, (short) 503, arrayOfString, true, AndroidText.DEFAULT_TITLE, null);
			if (tableView != null) {
				tableView.setCallback(this);
				tableView.setTagObject(player);
				MainActivity.rootLayout.addView(tableView,MainActivity.rootParams);
			}
		} else if (action == 6) {
			// battleMode rises by one on every action 6 and is sent as the request's byte
			// argument.
			battleMode++;
			for (int i = 0; i < Common.selectedTail.length; i++)
				Common.selectedTail[i] = Common.selectedValues[1 + i];

			// Action 6: sortOptions[1..] fill the sort keys, sortOptions[4] gives the type and
			// sortOptions[0] picks the subtype from sortTypes.
			int j = Common.pack(Common.packKeys, Common.selectedTail);
			byte type = Common.selectedValues[4];
			byte typesub = Common.valueTypes[Common.selectedValues[0]];
			String url = World.buildSortedListRequest((int) type, (byte) battleMode, j,
					typesub);
			nextScene = 45;
			startRefreshTimer();
			World.sendUrl(url);
		}
  }

  private void onPlayerListAction2(PlayerListView playerList, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 12) {
			selectedModel = playerList.getModel();
			Vector view = new Vector();
			view.addElement(AndroidText.textAlliance);

			if (view.size() == 0)
				return;
			String arrayOfString[] = new String[view.size()];
			view.copyInto(arrayOfString);
			TableView tableView = TableView.create(context,
					(short) 528, arrayOfString, true,
					AndroidText.DEFAULT_TITLE, null);
			tableView.setTagObject(selectedModel);
			tableView.setCallback(this);
			MainActivity.rootLayout.addView(tableView);
		} else if (action == 11) {
			lastCommand = 3;
			 dataA++;
			// Only the low 8 bits of dataA are sent, so 128 goes out as -128.
			String url = World.buildPageUrl((byte) 16, (byte)dataA,
					0);
			World.sendUrl(url);
			nextScene = 40;
			startRefreshTimer();
		}
  }

  private void onTableAction(TableView  tableView, int action) {
		if (action == 2) {
			Message msg = messageHandler.obtainMessage(50,
					tableView);
			messageHandler.sendMessage(msg);
			World.flagCk = false;
		} else if (action == 1) {
			// An Item attached to the selected row is used directly; otherwise the row index picks
			// self recovery (0) or pet recovery (1).
			Object obj = tableView.getSelectedExtra();
			if (obj != null && (obj instanceof Item)) {
				Item item = (Item) obj;
				boolean canMore = true;
				useItem(item, canMore);
				World.flagCk = false;
			} else {
				if (tableView.getSelectedIndex() == 0) {

					boolean pause1 = false;
					boolean pause2 = false;
					int hpNow = World.player.getStat((byte) 0);
					int hpMax = World.player.getStat((byte) 2);
					Vector foods = PlayerBag
							.collectByType((byte) 42);
					Vector foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).count));
					}
					while (hpNow < hpMax && foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpNow += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							// Index 0 pass: each stack's starting count comes from its ownerId,
							// and each use adds skillValue to a local estimate. Example: HP
							// 50/100, one stack of 3 worth 20 uses all three (70, 90, 110) and
							// sets pause1; a stack of 2 stops at 90 and leaves pause1 false.
							foodCnt.remove(0);
						}
					}
					if (hpNow >= hpMax)
						pause1 = true;
					// The same loop runs again on attributes 1 and 3 with item type 44.
					hpNow = World.player.getStat((byte) 1);
					hpMax = World.player.getStat((byte) 3);
					foods = PlayerBag.collectByType((byte) 44);
					foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).count));
					}
					while (hpNow < hpMax && foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpNow += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							foodCnt.remove(0);
						}
					}
					if (hpNow >= hpMax)
						pause2 = true;
					// pause1 tracks the first pass and pause2 the second, so pause1 alone picks
					// the NO_MP text.
					if (pause1 && pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_FULL));
					else if (pause1 && !pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_MP));
					else if (!pause1 && pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_HP));
					else if (!pause1 && !pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_HPMP));

					// Whatever was eaten, the map is re-requested and the table is closed.
					String url = World.buildMapRequest(0x10, null, false);
					World.sendUrl(url);
					Message msg = messageHandler.obtainMessage(
							50, tableView);
					messageHandler.sendMessage(msg);
					World.flagCk = false;
				}
				if (tableView.getSelectedIndex() == 1) {
					boolean pause1 = false;
					boolean pause2 = false;
					int hpCurr = 0;
					int hpMax = 0;
					int mpCurr = 0;
					int mpMax = 0;
					if (World.player.nextModel != null) {
						// 当前选择的宠物

						hpCurr = ((Player) World.player.nextModel)
								.getStat((byte) 0);
						hpMax = ((Player) World.player.nextModel)
								.getStat((byte) 2);
						mpCurr = ((Player) World.player.nextModel)
								.getStat((byte) 1);
						mpMax = ((Player) World.player.nextModel)
								.getStat((byte) 3);

					} else {
						// With no pet the table is closed and nothing is consumed.
						Message msg = messageHandler.obtainMessage(
								50, tableView);
						messageHandler.sendMessage(msg);
						World.flagCk = false;
						// 没有宠物
						showToast(Common.getString(R.string.RESUME_TIPS_NO_PET));
						return;
					}
					Vector foods = PlayerBag.collectByType((byte) 103);
					Vector foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).count));
					}
					// One pet item adds the same skillValue to both HP and MP, and it keeps being
					// used while either is below its maximum.
					while ((hpCurr < hpMax || mpCurr < mpMax)
							&& foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpCurr += ((Item) foods.get(0)).skillValue;
						mpCurr += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							foodCnt.remove(0);
						}
					}
					if (hpCurr >= hpMax)
						pause1 = true;
					if (mpCurr >= mpMax)
						pause2 = true;
					if (pause1 && pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_FULL));
					else if (pause1 && !pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_MP));
					else if (!pause1 && pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_HP));
					else if (!pause1 && !pause2)
						showToast(Common.getString(R.string.RESUME_TIPS_NO_HPMP));

					String url = World.buildMapRequest(0x10, null, false);
					World.sendUrl(url);
					Message msg = messageHandler.obtainMessage(
							50, tableView);
					messageHandler.sendMessage(msg);
					World.flagCk = false;
				}
			}

		}
	}
  private void onListClose(ListView_MMO2  listView, int action) {
		if (action == 2)
			onLayoutClosed(listView);
	}

  private static void onTableMixClose(MessageTableMix tableMix, int action) {
		if (action == 2)
			MainActivity.rootLayout.removeView(tableMix);
	}

  private static void onMessageResult(MessageView msgView, int action) {
		if (action == 2)
			MainActivity.rootLayout.removeView(msgView);
		else if (action == 1) {
			MainActivity.rootLayout.removeView(msgView);
			Achievement achievement = (Achievement) msgView.getUserData();
			// Command form is "xachievereward <achievementId> <category>".
			String str = "xachievereward " + achievement.achievementId + " "
					+ (int) achievement.category;

			int gold = World.player.getStat((byte) 11);
			// Gap between attribute 80 and gold; e.g. 1000 - 900 = 100, so a reward gold of 150
			// sets battleWaiting. A gap of zero or less never sets it.
			int metagold = World.player
					.getStat((byte) 80)
					- gold;
			if (metagold > 0 && achievement.rewardGold >= metagold) {
				World.battleWaiting = true;
			}
			World.flagAP = true;
			World.sendStringRequest(str);
			nextScene = 15;
			startRefreshTimer();

		}

	}

  private void onWeddingClick(PageListView pageList, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 1) {
			int index = pageList.getIndex();
			PlayerWedding info = (PlayerWedding) pageList.data[index];
			// Only status 0 opens the wedding dialog; every other status shows a notice.
			if (info.status == 0) {
				int id = pageList.getId();
				MessageView msgView = MessageView.createItemDialog(context,
						(short) 522, AndroidText.WEDDING_TITLE,
						PlayerWedding.buildNotice(info, id), null, 0);
				msgView.setCallback(this);
				msgView.setUserData(info);
				MainActivity.rootLayout.addView(msgView);
			} else {
				String noTitle = Common.getString(R.string.TIPS);
				String noMessage = AndroidText.WEDDING_UNAVAILABLE;
				createMessage(noTitle, noMessage);
			}
		}
  }

  private void onBuildingTableClose(TableView tableView, int action) {
		// The table is removed and bagPending cleared on every action, including cancel.
		MainActivity.rootLayout.removeView(tableView);
		bagPending = false;
		if (action == 1) {
			Building building = (Building) tableView.getTagObject();
			if (building == null)
				return;
			String item = tableView.getSelectedText();
			// Produce and steal both go to the farm page request; mission is the only other entry
			// handled.
			if (!item.equals(Common.getString(R.string.FARM_PRODUCE))
					&& !item.equals(Common.getString(R.string.FARM_STEAL))) {
				String mission = Common.getString(R.string.FARM) + Common.getString(R.string.MISSION);
				if (item.equals(mission)) {
					NPC npc = World.currentMap.getNpc(buildingCode);
					if (npc != null)
						if (npc.needsRequest()) {
							String url = World
									.buildNpcRequest(new short[] { (short) buildingCode });
							World.sendUrl(url);
							nextScene = 129;
							startRefreshTimer();
						} else {
							EventData.current = EventData.forNpc(npc);
						}
				}
			} else {
				String url = World.buildPositionUrl((byte) 3, World.valueY,
						building.kind);
				World.sendUrl(url);
				nextScene = 105;
				startRefreshTimer();
			}
		}
	}

	public static void playMapMusic() {
		StringBuilder buff = new StringBuilder();
		buff.append("android.resource://").append(
				MainActivity.instance.getPackageName()).append("/");
		int resId = -1;
		switch (World.sceneId) {
		case 1:
			resId = R.raw.east_city_music;
			break;
		case 2:
			resId = R.raw.east_field_music;
			break;
		case 3:
			resId = R.raw.noreor_city_music;
			break;
		case 4:
			resId = R.raw.noreor_field_music;
			break;
		case 5:
			resId = R.raw.atlantis_city_music;
			break;
		case 6:
			resId = R.raw.atlantis_field_music;
			break;
		case 7:
			resId = R.raw.maya_field_music;
			break;
		case 8:
			resId = R.raw.maya_field_music;
			break;
		case 9:
			resId = R.raw.country_music;
			break;
		case 10:
			resId = R.raw.home_music;
			break;
		case 11:
			resId = R.raw.dangerous_music;
			break;
		case 12:
			resId = R.raw.battle_music;
			break;
		case 13:
			resId = R.raw.title_music;
			break;
		}
		buff.append(resId);
		imageUri = Uri.parse(buff.toString());
		mainPlayer.play(context, imageUri);
	}

	/**
	 * Handles the mix menu. Only resultCode 1 acts on the chosen option text.
	 */
	private void handleMixAction(MessageTableMix view, int resultCode) {
		if (resultCode == 1) {
			// 点击的选项
			String select = view.getText();

			// first usable bag slot of each item group
			PlayerBag bag = World.getBag();
			int locIdx1 = -1;
			int locIdx2 = -1;
			int locIdx3 = -1;
			int locIdx4 = -1;
			int locIdx5 = -1;
			Item item1 = null;
			Item item2 = null;
			Item item3 = null;
			Item item4 = null;
			Item item5 = null;
			// Scans bag slots 20 to 49 inclusive, 30 slots in all. Empty and untradeable slots are
			// skipped. Each group keeps the first match in slot order. Because of each continue,
			// one item fills at most one group.
			for (short i = 20; i <= 49; i++) {
				Item item = bag.getItem(i);
				if (item == null) {
					continue;
				}
				if (!item.isTradeable()) {
					continue;
				}

				if (locIdx1 == -1) {
					if ((item.itemId == 46503)
							|| (item.itemId == 47084)) {
						item1 = item;
						locIdx1 = i;
						continue;
					}
				}

				if (locIdx2 == -1) {
					if ((item.itemId == 46245)
							|| (item.itemId == 46246)
							|| (item.itemId == 46247)
							|| (item.itemId == 57720)
							|| (item.itemId == 46498)) {
						item2 = item;
						locIdx2 = i;
						continue;
					}
				}

				if (locIdx3 == -1) {
					if ((item.itemId == 46248)) {
						item3 = item;
						locIdx3 = i;
						continue;
					}
				}

				if (locIdx4 == -1) {
					if ((item.itemId == 46576)
							|| (item.itemId == 57745)) {
						item4 = item;
						locIdx4 = i;
						continue;
					}
				}

				if (locIdx5 == -1) {
					if ((item.itemId == 46524)
							|| (item.itemId == 46525)
							|| (item.itemId == 57723)
							|| (item.itemId == 57724)
							|| (item.itemId == 46546)) {
						item5 = item;
						locIdx5 = i;
						continue;
					}
				}
			}

			// 回城复活
			if (Common.getString(R.string.REVIVE_CITY).equals(select)) {
				pendingAction2 = 0x40b;
			} else if (Common.getString(R.string.REVIVE_GAME_HELP).equals(select)) {
				pendingAction2 = 0x40b;
				gameHelpRequested = true;
			}
			// 使用回魂石
			else if (Common.getString(R.string.REVIVE_ITEM).equals(select)) {
				short slot = -1;
				if (bag != null) {
					slot = (short) bag.findFirstSpecialItemSlot();
				}

				// A negative slot means no usable item was found. This return, like the other
				// early returns below, skips the removeView at the end, so the mix dialog stays on
				// screen under the tip.
				if (slot < 0) {
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.NO_RELIVE_ITEM));
					return;
				} else {
					Item item = bag.getItem(slot);
					if (item != null) {
						Control control = Control.newType14((byte) 5, (byte) 0,
								(byte) slot, World.player.modelId,
								item.itemId);
						// The queue is emptied first so this control is the only pending entry.
						Control.queue.removeAllElements();
						Control.queue.addElement(control);
						pendingAction2 = 11;
					} else {
						return;
					}
				}
			}
			else if (AndroidText.OPTION_EMERGENCY_RETURN.equals(select)) {
				if (locIdx1 < 0 || item1 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_EMERGENCY_RETURN);
					return;
				}
				useItem(item1);
			}
			else if (AndroidText.OPTION_PLAYER_INFO.equals(select)) {
				playerInfoView = new PlayerInfoView(context,
						(short) 18,
						World.player,
						Player.skillSlots);
				playerInfoView.showTab(0);
				playerInfoView.setCallback(this);
				// Every stacked view is popped first, so the player info view ends up as the only
				// entry.
				while (!pendingTasks.isEmpty()) {
					popView();
				}
				pushView(playerInfoView);

				int status = World.player.getStat((byte) 79);
				if (status > 0) {
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.PLAYER_PRO_INFO));
				}
			}
			else if (AndroidText.OPTION_SOUL_STONE.equals(select)) {
				if (locIdx2 < 0 || item2 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_SOUL_STONE);
					return;
				}
				useItem(item2);
			}
			else if (AndroidText.OPTION_MEDICINE.equals(select)) {
				if (locIdx3 < 0 || item3 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_MEDICINE);
					return;
				}
				useItem(item3);
			}
			else if (AndroidText.OPTION_SCROLL.equals(select)) {
				if (locIdx4 < 0 || item4 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_SCROLL);
					return;
				}
				useItem(item4);
			}
			else if (AndroidText.OPTION_PROTECTION.equals(select)) {
				if (locIdx5 < 0 || item5 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_PROTECTION);
					return;
				}
				useItem(item5);
			}
		}
		// Reached for every result code except the early returns above. In those cases the dialog
		// is closed here.
		MainActivity.rootLayout.removeView(view);

	}

	private void handleWorldWarReply(MessageView view, int resultCode) {
		// 参加大赛
		if (resultCode == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (resultCode == 1) {
			MainActivity.rootLayout.removeView(view);
			Common.clearInput();
			WorldWar worldWar = this.worldWar;
			// The join request is logged only when worldWar is set. The stack is cleared and the
			// notice is shown either way.
			if (worldWar != null) {
				appendLog("xjoinworldwar " + worldWar.id + " "
						+ worldWar.getGroup());
			}
			clearViewStack();
			String title = Common.getString(R.string.TIPS);
			String msg = Common.getString(R.string.ACCEPT_WORLD_WAR) + AndroidText.LINE_BREAK
					+ AndroidText.WORLD_WAR_HINT + AndroidText.WORLD_WAR_DETAIL + AndroidText.WAIT_NOTICE;
			createMessage(title, msg);
		}
	}

	private void handleWeddingListChoice(PageListView view, int resultCode) {
		// Result 2 closes every stacked view. Result 1 opens the detail dialog for the chosen
		// wedding.
		if (resultCode == 2) {
			clearViewStack();
		} else if (resultCode == 1) {
			int index = view.getIndex();
			// data at the chosen index is expected to hold a PlayerWedding. The same object
			// becomes the dialog's user data.
			PlayerWedding info = (PlayerWedding) view.data[index];
			int id = view.getId();
			MessageView messageView = MessageView.createItemDialog(context,
					(short) 523, AndroidText.WEDDING_TITLE,
					PlayerWedding.buildNotice(info, id), null, 0);

			messageView.setCallback(this);
			messageView.setUserData(info);
			MainActivity.rootLayout.addView(messageView);
		}
	}

	private void handleTableChoice(TableView view, int resultCode) {
		// 取消
		if (resultCode == 2) {
			// Removing the table is posted through messageHandler with what 50 on both cancel and
			// confirm, so it happens after this callback returns.
			Message mmsg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(mmsg);
		}
		// 确定
		else if (resultCode == 1) {
			Message mmsg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(mmsg);
			Object[] objs = view.extras;
			if (objs != null) {
				int farmId = (Integer) objs[0];
				String[] tools = (String[]) objs[1];
				Item[] items = (Item[]) objs[2];

				int index = view.getSelectedIndex();
				// userData is laid out as [Integer farmId, String[] tools, Item[] items]. tools
				// and items are indexed in parallel by the selected row. Row 0 clears the farm
				// tool with an empty name and a null item instead of reading the arrays.
				if (index == 0) {
					if (farmDetailView != null) {
						farmDetailView.setTool(farmId, "", null);
					}
				}

				else {
					String tool = tools[index];
					Item item = items[index];
					if (item == null) {
						return;
					}
					String itemName = item.name;
					String message = tool;
					MessageView messageView = MessageView
							.createItemDialog(
									context,
									(short) 221,
									itemName, message, null,
									0);
					messageView.setCallback(this);
					// The tags carry farmId, the tool text and the item, so whoever handles this
					// dialog's result can act on them.
					messageView.setExtraData(new Object[] { new Integer(farmId),
							tool, item });

					// The dialog is shown by posting what 27 to uiHandler2 rather than by adding
					// it to the layout here.
					Message msg = uiHandler2.obtainMessage(27, messageView);
					uiHandler2.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Prefix test against known update commands. A null command is never one.
	 */
	public static boolean isUpdateCommand(String cmd) {
		if (cmd == null) {
			return false;
		}
		if (cmd.startsWith("xalter")) {
			return true;
		}
		if (cmd.startsWith("xreset")) {
			return true;
		}
		if (cmd.startsWith("xfullupdate")) {
			return true;
		}
		if (cmd.startsWith("xenter")) {
			return true;
		}
		if (cmd.startsWith("xalterplayerdetailupdate")) {
			return true;
		}
		if (cmd.startsWith(Common.getString(R.string.CMD_XNEWMAIL))) {
			return true;
		}
		if (cmd.startsWith(Common.GIVE_REPLY_COMMAND)) {
			return true;
		}
		if (cmd.startsWith(AndroidText.REFRESH_COMMAND)) {
			return true;
		}
		if (cmd.startsWith("xunread_pay_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_system_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_normal_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_gm_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_expired_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_returned_mail")) {
			return true;
		}
		if (cmd.startsWith("xopen_mail")) {
			return true;
		}
		return false;
	}

	public static void clearBattle() {
		pendingMessages = null;
		// If neither an animator nor a battle is set, battleLayout and World.players are left
		// untouched. pendingMessages is cleared either way.
		if (battleAnimator != null || currentBattle != null) {
			if (battleAnimator != null) {
				battleAnimator.release();
			}
			battleAnimator = null;
			currentBattle = null;
			battleLayout = null;
			World.players = null;
			// This is only a hint to the VM after dropping the battle references.
			System.gc();
		}
	}
	
	/**
	 * Runs one space-separated server command. The first token picks the action. Input with fewer
	 * than two tokens does nothing. Numeric fields go through Common.parseInt with 0 as the
	 * fallback argument.
	 */
	public static void handleCommand(String cmd)
	{
		String[] cmdParts = Common.split(cmd, " ");
		// Branches below read cmdParts[1] without their own check because this guard already
		// ensures at least two tokens.
		if (cmdParts != null && cmdParts.length >= 2) {
			// This test and the notice test are plain ifs, not part of the else-if chain that
			// starts at xalterplayer.
			if ("xalter_skill_list".equals(cmdParts[0]))
			{
				String request = World.buildMapRequest(2, null, false);
				World.sendUrl(request);
				nextScene = 13;
				MainView.startRefreshTimer();
			}
			
			if (Common.noticeCommand.equals(cmdParts[0]))
			{
				if (cmdParts.length < 3) {
					return;
				}
				// With more than four tokens, the text is tokens 2 through len-4 joined with
				// trailing spaces, and the last token is the action code. For "cmd 1 a b c x y 7"
				// (len 8) the message is "a b c " and actionCode is 7. With three or four tokens,
				// the text is token 2 alone.
				int len = cmdParts.length;
				String message = "";
				if (len > 4) {
					for (int i = 2; i < len - 3; i++) {
						message = message + cmdParts[i] + " ";
					}
				} else {
					message = cmdParts[2];
				}				
				activeMenu = Common.parseInt(cmdParts[1], 0);
				// A menu of 0 only turns the notice off. pendingText and actionCode keep their old
				// values.
				if (activeMenu != 0)
				{
					World.noticeActive = true;
					pendingText = message;
					actionCode = Common.parseInt(cmdParts[(len - 1)], 0);
				}
				else
					World.noticeActive = false;
			}
			
			if ("xalterplayer".equals(cmdParts[0]))
			{
				if (cmdParts.length < 4) {
					return;
				}
				int modelId = Common.parseInt(cmdParts[1], 0);
				int attrId = Common.parseInt(cmdParts[2], 0);
				int attrValue = Common.parseInt(cmdParts[3], 0);
				Player local;
				// Applied only when the id is the local player's, so updates for other players are
				// dropped here.
				if (((local = World.player) != null) && 
						(local.modelId == modelId))
					local.setAttribute((byte) attrId, attrValue);
			} 
			else if ("xalter_verify2".equals(cmdParts[0])){
				if (cmdParts.length < 3) {
					return;
				}
				heroLevel = Common.parseInt(cmdParts[1], 0);
				String title = cmdParts[2];
				String[] vars = new String[3];
				for (int i = 0; i < 3; i++) {
					vars[i] = cmdParts[(i + 3)];
				}
				MessageTableMix mixView = MessageTableMix.createWithTextsAndArray(context, (short)559, Common.getString(R.string.VERIFY_TIPS), title, vars);
				if (mixView != null) {
					mixView.setCallback(MainActivity.mainView);
					Message msg = uiHandler2.obtainMessage(38, mixView);
					uiHandler2.sendMessage(msg);
				}
			}
			else if ("xalterpet".equals(cmdParts[0])) {
				if (cmdParts.length < 4) {
					return;
				}
				int modelId = Common.parseInt(cmdParts[1], 0);
				int attrId = Common.parseInt(cmdParts[2], 0);
				int attrValue = Common.parseInt(cmdParts[3], 0);
				Model pet = World.player.nextModel;
				// The pet is the local player's nextModel, and it changes only when the ids match.
				if ((pet != null) && 
						(pet.modelId == modelId)) {
					pet.setAttribute((byte) attrId, attrValue);
				}
			}  
			else if ("xalteropenmail".equals(cmdParts[0])) {
				if (cmdParts.length >= 2){
					if ((MainView.viewMode == 10) && (!World.hasPendingTutorial())){
						Common.parseInt(cmdParts[1], 0);
					}
				}
			}  
			else if (Common.getString(R.string.CMD_XALTER_PETNAME).equals(cmdParts[0])
					|| "xalter_playername".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					String name = cmdParts[2];
					if (name != null) {
						Model model = World.getModelById(id);
						if (model != null) {
							// Both commands share this parse. xalter_playername renames the model
							// itself, while the other renames its nextModel, and only when one
							// exists.
							if ("xalter_playername".equals(cmdParts[0])) {
								model.name = name;
							} else if (model.hasNext()){
								model.nextModel.name = name;
								if ((World.player != null ) &&
										(model.modelId == World.player.modelId)) {
									Item account = model.getAccessory();
									Player player = (Player) model.nextModel;
									if ((account != null) && 
											(player != null) && 
											(account.getColorCode() == player.modelId)) {
										account.name = name;
									} 
								}
								
							}
						}
					}					
				}
			} 
			else if ("xalter_wedding_ready".endsWith(cmdParts[0])) {
				if (cmdParts.length >= 2) {
					int mType = Common.parseInt(cmdParts[1], 0);
					// A negative type means not ready. Zero or more opens the dialog for the
					// current weddingState.
					if (mType < 0) {
						createMessage(Common.getString(R.string.TIPS), AndroidText.WEDDING_NOT_READY);
					} else {
						// State 0 opens the invite choice (530). State 1 opens the notice choice
						// (531), whose text depends on map 2099 or 1099. On any other map the text
						// stays empty.
						switch (World.weddingState) {
						case 0:
							String message = AndroidText.WEDDING_INVITE_PREFIX
									+ World.player.name
									+ AndroidText.WEDDING_INVITE_SUFFIX;
							MessageView messageView = MessageView.createDialog(
									context, (short) 530, AndroidText.WEDDING_TITLE,
									message, AndroidText.WEDDING_BUTTON_TEXT, true, true);
							messageView.setCallback(MainActivity.mainView);
							Message msg = uiHandler2.obtainMessage(12,
									messageView);
							uiHandler2.sendMessage(msg);
							break;
						case 1:
							String[] botton = new String[1];
							String mesg = "";
							if (World.mapId == 2099) {
								botton[0] = AndroidText.WEDDING_OPTION_CEREMONY;
								mesg = World.player.name + AndroidText.WEDDING_NOTICE_PART1
										+ World.player.spouseName
										+ AndroidText.WEDDING_NOTICE_PART2 + AndroidText.WEDDING_NOTICE_PART3;
								// bodyType 1 switches to the alternate wording.
								if (World.player.bodyType == 1) {
									mesg = World.player.name
											+ AndroidText.WEDDING_NOTICE_ALT_PART1
											+ World.player.spouseName
											+ AndroidText.WEDDING_NOTICE_ALT_PART2 + AndroidText.WEDDING_NOTICE_ALT_PART3;
								}
							} else if (World.mapId == 1099) {
								botton[0] = AndroidText.WEDDING_OPTION_ENTER;
								mesg = AndroidText.WEDDING_ENTER_NOTICE;
							}
							MessageView messageView1 = MessageView.createDialog(context,
									(short) 531, AndroidText.WEDDING_TITLE, mesg,
									AndroidText.WEDDING_BUTTON_TEXT, true, false);
							messageView1.setCallback(MainActivity.mainView);
							Message msg1 = uiHandler2.obtainMessage(12,
									messageView1);
							uiHandler2.sendMessage(msg1);
							break;
						default:
							break;
						}
					}
				}
			} 
			else if ("xalter_wedding_state".equals(cmdParts[0])) {
				// The state only moves forward. A value not above weddingState is ignored, so a
				// repeated state never reopens a dialog. With state 1, an incoming 1 does nothing,
				// and an incoming 2 is stored with no dialog.
				if ((cmdParts.length >= 2)
						&& (World.weddingState < Common.parseInt(cmdParts[1], 0)))
					switch (World.weddingState = Common.parseInt(cmdParts[1], 0)) {
					case 0:
						String message = AndroidText.WEDDING_INVITE_PREFIX + World.player.name
								+ AndroidText.WEDDING_INVITE_SUFFIX;
						MessageView messageView = MessageView.createDialog(context,
								(short) 530, AndroidText.WEDDING_TITLE, message,
								AndroidText.WEDDING_BUTTON_TEXT, true, true);
						messageView.setCallback(MainActivity.mainView);
						Message msg = uiHandler2.obtainMessage(
								12, messageView);
						uiHandler2.sendMessage(msg);
						break;
					case 1:
						String[] botton = new String[1];
						String mesg = "";
						if (World.mapId == 2099) {
							botton[0] = AndroidText.WEDDING_OPTION_CEREMONY;
							mesg = World.player.name + AndroidText.WEDDING_NOTICE_PART1
									+ World.player.spouseName
									+ AndroidText.WEDDING_NOTICE_PART2 + AndroidText.WEDDING_NOTICE_PART3;
							if (World.player.bodyType == 1) {
								mesg = World.player.name + AndroidText.WEDDING_NOTICE_ALT_PART1
										+ World.player.spouseName
										+ AndroidText.WEDDING_NOTICE_ALT_PART2 + AndroidText.WEDDING_NOTICE_ALT_PART3;
							}
						} else if (World.mapId == 1099) {
							botton[0] = AndroidText.WEDDING_OPTION_ENTER;
							mesg = AndroidText.WEDDING_ENTER_NOTICE;
						}
						MessageView messageView1 = MessageView.createDialog(context,
								(short) 531, AndroidText.WEDDING_TITLE, mesg,
								AndroidText.WEDDING_BUTTON_TEXT, true, false);
						messageView1.setCallback(MainActivity.mainView);
						Message msg1 = uiHandler2
								.obtainMessage(12, messageView1);
						uiHandler2.sendMessage(msg1);
						break;
					default:
						break;
					}
			}
			else if ("xalter_recover_soldier".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					int count = Common.parseInt(cmdParts[2], 0);
					// A count of 0 ends the whole command without touching any player.
					if (count == 0) {
						return;
					}
					
					MMO2LayOut topView = MainActivity.mainView.getTopView();
					MercenaryListView view = topView instanceof MercenaryListView ? (MercenaryListView)topView : null;
					if (view != null) {
						Player player = view.getPlayer();
						if (player != null) {
							// Attribute 0x64 is set on the listed player and on the player found
							// by id, and event 1260 is posted afterwards.
							player.setAttribute((byte) 0x64, count);
							
							Player player2 = (Player) World.findPlayerById(id);
							if (player2 != null) {
								player2.setAttribute((byte) 0x64, count);
							}
							MainActivity.mainView.eventHandler.sendEmptyMessage(1260);
						}
					}					
				}
			}
			else if ("xalter_remove_soldier".equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// The id is boxed so that, if the cache also offers an index-based remove(int),
				// that overload is not chosen.
				World.modelCache.remove(new Integer(id));
				Control.removeById(id);
			}
			else if ("xalter_title".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					String title = cmdParts[2];
					if (title != null) {
						Model mode = World.getModelById(id);
						if (mode != null) {
							// "x" clears the title
							if ("x".equals(title)) {
								title = "";
							}
							mode.title = title;
						}
					}
					
				}
			}
			else if ("xalter_store_id".equals(cmdParts[0])) {
				if (cmdParts.length >= 2) {
					int id = Common.parseInt(cmdParts[1], 0);
					MMO2LayOut topView = MainActivity.mainView.getTopView();
					// Type 235 is checked before the cast. The selected item gets the server id,
					// joins itemList, and then message 0 goes to farmHandler.
					if ((topView != null) && (topView.viewType == 235)) {
						FarmStoreView view = (FarmStoreView)topView;
						if (view.selectedItem != null) {
							view.selectedItem.slotIndex = id;
							view.itemList.add(view.selectedItem);
							Message msg = farmHandler.obtainMessage(0, view);
							farmHandler.sendMessage(msg);
						}
					}
				}
			}
			else if (Common.getString(R.string.CMD_XALTER_CONTROLID).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// Negative ids are ignored, and zero is accepted.
				if (id >= 0) {
					World.player.linkId = id;
				}				
			}
			else if (Common.getString(R.string.CMD_XALTER_COUNTRYRANK).equals(cmdParts[0])) {
				int countryId = Common.parseInt(cmdParts[1], 0);
				if (countryId >= 0) {
					World.player.linkType = (byte) countryId;
				}				
			}
			else if (Common.getString(R.string.CMD_XALTER_COUNTRYNAME).equals(cmdParts[0])) {
				// An empty name is ignored, so only xreset_country clears linkName.
				if (!"".equals(cmdParts[1])) {
					World.player.linkName = cmdParts[1];
				}
			}
			else if ("xreset_country".equals(cmdParts[0])) {
				World.player.linkName = "";
				World.player.linkType = 0;
				World.player.linkId = 0;
			}
			else if ("xalter_invitee_summon_req".equals(cmdParts[0])) {
				World.turnCounter = Common.parseInt(cmdParts[1], 0);
				inviteeSummonName = cmdParts[2];
				World.stepCounter = Common.parseInt(cmdParts[4], 0);
				World.retryCount = Common.parseInt(cmdParts[5], 0);
				// Sets bit 30 over the turn counter. A counter of 5 gives 0x40000005 (1073741829).
				// Token 3 is not read.
				World.rowIndex = 0x40000000 | World.turnCounter;
				MainLayout.hasPending = true;
				checkHandler.sendEmptyMessage(2);
			}
			else if ("xenter_farm".equals(cmdParts[0])) {
				int modelId = Common.parseInt(cmdParts[1], 0);
				// The farm id is turned into a map id before the move control is queued.
				modelId = Map.getFarmMapId(modelId);
				Control control = Control.newType4((byte) 10, (byte) 10, World.player.modelId, modelId);
				Control.queue.addElement(control);
				lastActionTime = 0L;
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY1).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				// The three money commands write attributes 15, 16 and 17.
				World.player.setAttribute((byte) 15, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY2).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				World.player.setAttribute((byte) 16, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY3).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				World.player.setAttribute((byte) 17, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_BAG_CHANGE).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				int count = Common.parseInt(cmdParts[2], 0);
				// Only negative counts change the bag. A count of -3 removes 3 of that item, while
				// zero and positive counts leave it as is.
				if (count <= 0) {
					if (count < 0) {
						World.player.bag.removeItemsById(id, -count);					
					}
				}
			}
			else if (Common.getString(R.string.CMD_XNEWMAIL).equals(cmdParts[0])) {
				int unread = Common.parseInt(cmdParts[1], 0);
				World.hasNewMail = true;
				String mesage = Common.getString(R.string.RECEIVE) + unread + Common.getString(R.string.NEWMAIL);
				showChatMessage("", "x" + mesage);
			}
			else if (AndroidText.SKIPPED_COMMAND.equals(cmdParts[0])) {
				// ignored here
			}
			else if (Common.getString(R.string.CMD_XALTER_COUPLEID).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				if (id >= 0) {
					// A level of 0 also clears the spouse name. Negative values are ignored.
					World.player.marriageLevel = id;
					if (id == 0) {
						World.player.spouseName = "";
					}
				}					
			}
			else if (Common.getString(R.string.CMD_XALTER_COUPLENAME).equals(cmdParts[0])) {
				if (!"".equals(cmdParts[1])) {
					World.player.spouseName = cmdParts[1];
				}
			}
			else if ("xalterphoto".equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// The id is cut to a byte, so 300 becomes 44.
				World.player.extraFlag = (byte) id;
			}
			else if ("xreset".equals(cmdParts[0])) {
				 // The reset control is queued only when no battle animation is running.
				 if (battleAnimator == null) {                    
				    Control control = Control.newType4((byte)0, (byte)0, World.player.modelId, 1);            
				    Control.queue.addElement(control);
				    lastActionTime = 0;                        
				 }
			}
			else if ("xalterplayerdetailupdate".equals(cmdParts[0])) {
				World.autoEquip.equals("true");	
				
				String update = World.buildMapRequest(274, null, true);
				World.sendUrl(update);
				// The update request is sent either way. Only the message box waits on a pending
				// tutorial.
				if (!World.hasPendingTutorial()) {
					createMessage(Common.getString(R.string.TIPS), cmdParts[1] + Common.getString(R.string.AUTO_EQUIP));
				}			
			}
			else if ("xfullupdate".equals(cmdParts[0])) {
				String update = World.buildMapRequest(World.getChannelCode(), null, true);
				World.sendUrl(update);
			}
			else if ("xalter_player_edit".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_pay_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_system_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_normal_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xopen_mail".equals(cmdParts[0])) {
				int mailType = Common.parseInt(cmdParts[1], 0);
				// Only a positive mail type sends a request. nextScene and the timer are set
				// before the send.
				if (mailType > 0) {
					String url = World.buildListRequest(0, (byte) 5, mailType);
					nextScene = 20;
					MainView.startRefreshTimer();
					World.sendUrl(url);
				}
			}
		} 
	}
	
	/**
	 * Only index 1 acts, and the dialog is told apart by its text. Arena join sends the store
	 * request and sets scene 118 before closing, while unjoin just closes. Any other index leaves
	 * the view up.
	 */
	private static void handleMixResult(MessageTableMix mixView, int index)
	{
		if (index == 1){
			String title = mixView.getText();
			if (Common.getString(R.string.ARENA_JOIN_TIPS).equals(title)) {
				String request = World.buildStoreRequest((byte)1, 0, -1, -1);
				World.sendUrl(request);
				nextScene = 118;
				MainView.startRefreshTimer();
				
				MainActivity.rootLayout.removeView(mixView);
			} else if (Common.getString(R.string.ARENA_UNJOIN_TIPS).equals(title)) {
				MainActivity.rootLayout.removeView(mixView);
			}			
			
		} 
	}
	
	/**
	 * Index 2 closes the view. Index 1 closes it and opens confirmation 81 naming worldWar, which
	 * therefore has to be set first.
	 */
	private void handleMessageResult(MessageView view, int index)
	{
		MessageView messageView;
		String title;
		if (index == 2){
			MainActivity.rootLayout.removeView(view);
		} else if (index == 1) {
			MainActivity.rootLayout.removeView(view);
			title = Common.getString(R.string.CONFIRM) + Common.getString(R.string.ACCEPT_WORLD_WAR) + "(" + this.worldWar.name + ")?";
			messageView = MessageView.createItemDialog(context, (short) 81, Common.getString(R.string.ACCEPT_WORLD_WAR), title, null, 0);
			if (messageView != null) {
				messageView.setCallback(this);
				MainActivity.rootLayout.addView(messageView, MainActivity.rootParams);
			}
		}
	}

	/**
	 * Index 2 clears the view stack. Index 1 opens option table 525 for the selected row, so
	 * getIndex() must lie within view.data.
	 */
	private void handlePageListResult(PageListView view, int index)
	{
		TableView tableView;
		int i;
		String[] mArray;
		
		if (index == 2 ){
			clearViewStack();
		} else if (index == 1) {
			i = view.getIndex();
			mArray = new String[1];			
			mArray[0] = AndroidText.textHomeDetails;
			tableView = TableView.create(context, (short)525, mArray, true, AndroidText.PAGE_OPTION_TITLE , null);
			if (tableView != null){
				tableView.setCallback(this);
				tableView.setTagObject(view.data[i]);
				MainActivity.rootLayout.addView(tableView);
			}
		}	
	}

	/**
	 * Both indices post message 50 with the table to messageHandler. Index 1 also opens
	 * confirmation 189 numbered from one: a selection of 0 shows "1 ..." and is tagged Integer 1.
	 */
	private void handleTableResult(TableView view, int index)
	{
		int i;
		String title;
		String content;
		Message msg;
		MessageView messageView;
		
		if (index == 2) {
			msg = this.messageHandler.obtainMessage(50, view);
			this.messageHandler.sendMessage(msg);
		} else if (index == 1) {
			msg = this.messageHandler.obtainMessage(50, view);			
			this.messageHandler.sendMessage(msg);
			i = view.getSelectedIndex() + 1;					
			content = AndroidText.SELECTION_CONFIRM_TEXT;
			title = i + " " + AndroidText.SELECTION_TITLE_SUFFIX;			
			messageView = MessageView.createItemDialog(context, (short)189, title, content, null, 0);
			if (messageView != null){
				messageView.setCallback(this);
				messageView.setTag(new Integer(i));
				msg = uiHandler2.obtainMessage(27, messageView);
				uiHandler2.sendMessage(msg);
			}	
		}
	}
	
	/**
	 * payStarted is raised before the pay screen starts. The index and the local player's modelId
	 * are passed as strings, so World.player must be set.
	 */
	public static void launchPay(int index)
	{					
		payStarted = true;
		PayForm.setUser(Common.payUserId, Common.payUserName , Common.payUserKey);
	    PayForm.launchPay(MainActivity.instance, Common.payAppId, String.valueOf(index), String.valueOf(World.player.modelId));
	}

	/**
	 * The self check compares the name untrimmed, while the system-name check trims it first.
	 */
	public static void addFriend(String name)
	{
		if (name == null || "".equals(name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
		else if (name.equals(World.player.name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SELF));
		else if (Common.getString(R.string.SYSTEM).equals(name.trim()))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SYS));
		else
		{
			appendLog(Common.getString(R.string.CMD_XRELATIONADD_FRIEND) + " " + name);
			createMessage(Common.getString(R.string.TIPS),
					AndroidText.msgPrefix + Common.getString(R.string.ALREADY_APPLY_1) + name + Common.getString(R.string.ADD_TO_FRIEND_LIST) + AndroidText.msgSuffix);
		}
	}

	private void showWarList(Vector warRecords)
	{
		int len = warRecords.size();
		String[] titles = new String[3];
		titles[0] = Common.getString(R.string.TIME);
		titles[1] = Common.getString(R.string.ATTECTER);
		titles[2] = Common.getString(R.string.DEFENDER);
		int[] widthArr = new int[3];
		// Column widths scale a 320-pixel layout. On a 480-wide screen they come to 90, 180 and
		// 180.
		widthArr[0] = ViewDraw.screenWidth * 60 / 320;
		widthArr[1] = ViewDraw.screenWidth * 120 / 320;
		widthArr[2] = ViewDraw.screenWidth * 120 / 320;

		WorldWar war = null;
		String[][] contents = new String[len][titles.length];

		// A null record leaves its row null. The player's own side and the winner are marked in
		// color.
		for (int i = 0; i < len; i++)
		{
			war = (WorldWar) warRecords.elementAt(i);
			if (war != null)
			{
				contents[i][0] = war.time;
				// the player's own side is highlighted
				if (World.player.linkId == war.attackerId)
				{
					contents[i][1] = (Common.colorText(war.attackerName, 0xff));
				}
				else
				{
					contents[i][1] = (war.attackerName);
				}
				if (war.winnerId == war.attackerId)
				{
					contents[i][1] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0xff0000);
				}

				if (World.player.linkId == war.defenderId)
				{
					contents[i][2] = (Common.colorText(war.defenderName, 0xff));
				}
				else
				{
					contents[i][2] = (war.defenderName);
				}
				if (war.winnerId == war.defenderId)
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0xff0000);
				}
				else if (war.state == 1)
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.text0) + Common.getString(R.string.ACCEPT) + ")", 0xff0000);
				}
				else
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.text1) + Common.getString(R.string.ACCEPT) + ")", 0xff0000);
				}
			}
		}

		WorldWar[] wars = new WorldWar[len];
		warRecords.copyInto(wars);

		ListView_MMO2 warView = ListView_MMO2.create(context, (short) 77, Common.getString(R.string.COUNTRY_WAR_LIST), widthArr, titles, contents);
		if (warView != null)
		{
			// rowData holds the records in the same order as the rows, so a row index picks its
			// WorldWar.
			warView.data = wars;
			warView.setCallback(this);
			pushView(warView);
		}
	}

	/**
	 * The dialog is always removed. Request type 7 is sent only for option 1 with the matching
	 * text. battleStarted and mixDialogOpen are updated whichever option was chosen.
	 */
	private static void closeMix(MessageTableMix dialog, int currentId)
	{
		MainActivity.rootLayout.removeView(dialog);
		if (currentId == 1)
		{
			String text = dialog.getText();
			if (AndroidText.mixRequestOption.equals(text))
			{
				World.sendUrl(World.buildTypedRequest(7));
			}
		}
		World.battleStarted = true;
		World.mixDialogOpen = false;
	}

	/**
	 * Option 2 only closes the dialog. Option 1 closes it and, if the dialog carries an Item,
	 * queues a type-14 control for it and sends the request.
	 */
	private void handleViewAction(MessageView dialog, int currentId)
	{
		if (dialog != null)
		{
			if (currentId == 2)
			{
				MainActivity.rootLayout.removeView(dialog);
			}

			if (currentId == 1)
			{
				MainActivity.rootLayout.removeView(dialog);
				Item item = (Item) dialog.getUserData();
				if (item != null)
				{
					Control control = Control.newType14((byte) 16, (byte) 0, (byte) item.rankLevel, World.player.modelId, item.itemId);
					if (control == null)
					{
						// The dialog is already removed here, so a null control closes it without
						// sending anything.
						return;
					}
					MMO2LayOut mmo2layOut = getTopView();
					// Type 18 is the PlayerInfoView built with that code. skipFlag is set only
					// while its current subview is type 34.
					if (mmo2layOut != null && mmo2layOut.viewType == 18)
					{
						PlayerInfoView infoView = (PlayerInfoView) mmo2layOut;
						if (infoView.currentView != null && infoView.currentView.viewType == 34)
						{
							EquipView.skipFlag = true;
						}
					}
					Control.spareQueue.addElement(control);
					World.sendServerRequest(false, (byte) 4);
					MainView.nextScene = 15;
					startRefreshTimer();
				}
			}
		}
	}

	private void handleTableAction(TableView view, int selected)
	{
		Message msg;
		if (selected == 2)
		{
			msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);

			buildingMenuShown = false;
		}

		if (selected == 1)
		{
			msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);

			buildingMenuShown = false;

			// The selection is shifted by one before it is combined with buildingCode, so row 0
			// becomes index 1.
			int index = view.getSelectedIndex() + 1;
			int id = Building.toIndex((byte) buildingCode, (byte) index);

			NPC npc = World.currentMap.getNpc(id);
			if (npc != null)
			{
				// A talkable NPC triggers request 26 and waits for scene 129. Any other NPC
				// becomes the current local event in EventData.current.
				if (npc.needsRequest())
				{
					World.sendUrl(World.buildNpcRequest(new short[]{(short) id}));
					MainView.nextScene = 129;
					startRefreshTimer();
				}
				else
				{
					EventData.current = EventData.forNpc(npc);
				}
			}
		}
	}

	// splash steps: 1 load, 2 advance (returns 3 when done), 3 release, 4 draw
	private int updateSplash(int step)
	{
		switch (step)
		{
		case 1:
			backBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_0);
			logoBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_8);
			overlayBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_6);
			frameBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.jifeng_logo);
			// The splash frame switches 2 s after loading and finishes no earlier than 4 s after
			// loading.
			lastTime = System.currentTimeMillis() + 2 * 1000;
			lastSyncTime = System.currentTimeMillis() + 4 * 1000;
			break;
		case 2:
			if (System.currentTimeMillis() > lastTime)
			{
				backBitmap = frameBitmap;
				if (System.currentTimeMillis() > lastSyncTime)
				{
					// Past lastSyncTime the loop below always raises retryCount2 to cellSize + 1,
					// which is 51, so the next call returns 3. The loop also leaves backBitmap
					// null, and step 4 then draws nothing.
					if (retryCount2 > cellSize)
					{
						return 3;
					}
					while (retryCount2 <= cellSize)
					{
						retryCount2++;
						backBitmap = null;
						if (backBitmap != null)
						{
							break;
						}
					}
				}
			}
			break;
		case 3:
			// Resetting retryCount2 lets the splash sequence run again from step 1.
			backBitmap = null;
			logoBitmap = null;
			overlayBitmap = null;
			bitmaps = null;
			retryCount2 = 0;
			System.gc();
			break;
		case 4:
			// Step 4 draws only while backBitmap is set, and it needs paint and canvas to be
			// non-null. Color -1 is opaque white. Centering example: a 200x100 logo on 480x800
			// lands at 140, 350.
			if (backBitmap != null)
			{
				paint.setColor(-1);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);

				int logoX = (ViewDraw.screenWidth - backBitmap.getWidth()) / 2;
				int logoY = (ViewDraw.screenHeight - backBitmap.getHeight()) / 2;

				canvas.drawRect(0, 0, ViewDraw.screenWidth, ViewDraw.screenHeight, paint);

				canvas.drawBitmap(backBitmap, logoX, logoY, paint);

				paint.setTextSize(25.0F);

				int textWidth = ViewDraw.getTextWidth("Loading...", paint);

				int x = (ViewDraw.screenWidth - textWidth) / 2;

				int y = ViewDraw.screenHeight - 100;

				ViewDraw.drawShadowText(canvas, "Loading...", x, y, paint);
			}
			break;
		default:
			break;
		}
		return 0;
	}

	public static void reset()
	{
		busy = false;
		autoRefresh2 = false;
		nextScene = 0;
		battleStartTime = 0;

		// A pending refresh is not cleared here; it is handed to refreshHandler as message 1.
		if (refreshPending)
		{
			refreshHandler.sendEmptyMessage(1);
		}
	}

	public static void addBlacklist(String name)
	{
		if (name == null || "".equals(name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
		else if (name.equals(World.player.name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SELF));
		else if (Common.getString(R.string.SYSTEM).equals(name.trim()))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SYS));
		else
		{
			appendLog(Common.getString(R.string.CMD_XRELATIONADD_ENEMY) + " " + name);
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_WILL) + name + Common.getString(R.string.ADD_TO_BLACK_LIST));
		}
	}

	/**
	 * Each entry is {hex id, name}. parseInt with radix 16 throws NumberFormatException on bad
	 * text. idList keeps content positions, and a null entry leaves 0 in its slot. An empty vector
	 * falls through to the table branch.
	 */
	private void showResultList(Vector content)
	{
		if (content != null)
		{
			Vector nameList = new Vector();
			int[] idList = new int[content.size()];
			for (int i = 0; i < content.size(); i++)
			{
				String[] chatItem = (String[]) content.elementAt(i);
				if (chatItem != null)
				{
					nameList.addElement(chatItem[1]);
					idList[i] = Integer.parseInt(chatItem[0], 16);
				}
			}

			if (nameList.size() == 1)
			{
				if (idList.length > 0)
				{
					int code = idList[0];
					// With a single result, ids above 4000 take the item request, e.g. "FA1" =
					// 4001. Smaller ids send "xinfo m".
					if (code > 4000)
					{
						World.sendUrl(World.buildItemUrl(idList));
						nextScene = 81;
						startRefreshTimer();
					}
					else
					{
						World.sendStringRequest("xinfo m " + code);
						nextScene = 15;
						startRefreshTimer();
					}
				}
			}
			else
			{
				String[] items = new String[nameList.size()];
				nameList.copyInto(items);
				TableView view = TableView.create(context, (short) 90, items, true, AndroidText.chooseItemTitle, null);
				view.setTagObject(idList);
				if (view != null)
				{
					view.setCallback(this);
					MainActivity.rootLayout.addView(view, MainActivity.rootParams);
				}
			}
		}
	}

	private void handleMixAction2(MessageTableMix dialog, int currentId)
	{
		MainActivity.rootLayout.removeView(dialog);
		if (currentId == 1)
		{
			String text = dialog.getText();

			// A dead player gets the dialog closed and nothing else.
			if (World.player.isDead())
			{
				return;
			}

			if (Common.getString(R.string.AUTO_ADD_CP).equals(text))
			{
				// Any controls already queued are discarded.
				Control.spareQueue = new Vector();
				int a1 = World.player.getStat((byte) 79);
				Control control = null;
				// Pairs +a1 under actionCode with -a1 under stat 79. Both controls are queued and
				// sent together, and each is also executed locally.
				control = Control.newType12((byte) actionCode, (short) 0, World.player.modelId, a1);
				control.execute();
				Control.spareQueue.addElement(control);
				control = Control.newType12((byte) 79, (short) 0, World.player.modelId, -a1);
				Control.spareQueue.addElement(control);
				World.sendServerRequest(true, (byte) 2);
				control.execute();
				World.autoAddPrompt = false;
			}
			else if (Common.getString(R.string.AUTO_TO_INFO).equals(text))
			{
				playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.skillSlots);
				playerInfoView.showTab(0);
				playerInfoView.setCallback(this);
				replaceView(playerInfoView);
			}

		}
	}

	private void handleQuickSetup(MessageView dialog, int currentId)
	{
		// The old dialog and the new one both use message 27, but on different handlers.
		Message msg = messageHandler.obtainMessage(27, dialog);
		messageHandler.sendMessage(msg);

		if (currentId == 1)
		{
			String txt = Common.formatString(R.string.QUICK_SETUP_BUILDING_INFO, new Object[]{Common.getString(Common.quickSetupValue)});
			MessageView m0 = MessageView.createItemDialog(context, (short) 169, Common.getString(R.string.QUICK_SETUP_BUILDING), txt, null, 0);
			if (m0 != null)
			{
				m0.setCallback(this);
				msg = uiHandler2.obtainMessage(27, m0);
				uiHandler2.sendMessage(msg);
			}
		}
	}

	/**
	 * Option 1 dispatches on the label text, so labels must equal the localized strings exactly.
	 * The menu's tag object must be the ChatView it was opened from.
	 */
	private void handleChatMenu(TableView sender, int code)
	{
		ChatMsg chat;
		Common.clearInput();
		if (code == 2)
		{
			Message msg = messageHandler.obtainMessage(50, sender);
			messageHandler.sendMessage(msg);
		}
		else if (code == 1)
		{
			String selectedText = sender.getSelectedText();

			ChatView chatView = (ChatView) sender.getTagObject();
			if (chatView != null)
			{
				Model you = World.player;
				if (you != null)
				{
					String name = chatView.getSelectedName();
					boolean equalName = you.name.equals(name);
					// The menu is closed before any action runs.
					Message msg = messageHandler.obtainMessage(50, sender);
					messageHandler.sendMessage(msg);

					chat = chatView.getSelectedMessage();
					if (chat != null)
					{
						if (selectedText.equals(Common.getString(R.string.ADD_TO_FRIEND_LIST)))
						{
							addFriend(name);
						}
						else if (selectedText.equals(Common.getString(R.string.ADD_TO_BLACK_LIST)))
						{
							addBlacklist(name);
						}
						else if (selectedText.equals(Common.getString(R.string.EQUIP_VIEW)))
						{
							showResultList(chat.highTags);
						}
						else if (selectedText.equals(Common.getString(R.string.MISSION_VIEW)))
						{
							showResultList(chat.lowTags);
						}
						else if (selectedText.equals(AndroidText.joinCountry))
						{
							appendLog(Common.getString(R.string.CMD_COUNTRYJOIN) + " " + chat.getCode());
						}
						else if (selectedText.equals(Common.getString(R.string.REPLY)) || selectedText.equals(Common.getString(R.string.PRIVATE_CHAT)))
						{
							if (equalName)
							{
								createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
							}
							else
							{
								chatTarget = name;
								showChatView(true);
							}
						}
						else if (selectedText.equals(Common.getString(R.string.VIEW_INFO)))
						{
							showPlayerInfo(chat.senderId);
						}
						else if (selectedText.equals(Common.getString(R.string.FARM_ENTER)))
						{
							// The view stack is cleared before leaving for the sender's map.
							clearViewStack();
							jumpToMap(chat.senderId);
						}
						else if (selectedText.equals(AndroidText.joinCountry))
						{
							appendLog(Common.getString(R.string.CMD_COUNTRYJOIN) + " " + chat.getCode());
							createMessage(Common.getString(R.string.TIPS), AndroidText.joinCountryTip);
						}
						else if (AndroidText.sendMail.equals(selectedText))
						{
							if (equalName)
							{
								createMessage(Common.getString(R.string.TIPS), AndroidText.cannotMailSelf);
							}
							else
							{
								contactView = new MailContactPlayerView(context, (short) 129, name);
								contactView.setCallback(this);
								pushView(contactView);
								// The recipient is filled in only after the view is pushed, and
								// only if it already has a Mail.
								Mail mail = contactView.getMail();
								if (mail != null)
								{
									mail.receiverName = name;
								}
							}
						}
					}
				}
			}
		}
	}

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
        Common.isRoleEdit = true;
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
      String str = Common.formatString(com.lantenor.empireCn.R.string.QUICK_UPGRADE_BUILDING_INFO, new Object[] { Common.getString(Common.upgradeCost) });

      Context localContext = context;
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
      ViewDraw.clearRowModels();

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
      createMessage(Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), World.playerName);
      World.playerName = null;
      }

      break;
    case 4:
      ViewDraw.drawMapLayer(canvas, paint); break;
    case 2:
    }
    return 0;
  }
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

      // selectedBuilding must be set before this dialog is confirmed. The command is the resource
      // text followed by the building id.
      String str1 = Common.getString(com.lantenor.empireCn.R.string.CMD_COUNTRYUPGRADE) + " " + selectedBuilding.slot;
      appendLog(str1);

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

      String str2 = Common.formatItemLink(localItem.itemId);

      // Chat inputs accept at most 40 characters
      switch (chatTarget3) {
      // chatTarget3 chooses which chat input gets the link. If the link would push it past 40
      // characters, nothing is inserted, not a truncated part. Any other chatTarget3 value inserts
      // nothing.
      case 30:
        if (ChatView.chatInput != null)
          if (str2.length() + ChatView.chatInput.getText().toString().length() <= 40)
            ChatView.chatInput.appendText(str2);
        break;
      case 31:
        if (MainLayout.chatInput != null)
          if (str2.length() + MainLayout.chatInput.getText().toString().length() <= 40)
            MainLayout.chatInput.appendText(str2);
        break;
      case 91:
        if (BattleLayout.chatInput != null)
          if (str2.length() + BattleLayout.chatInput.getText().toString().length() <= 40)
            BattleLayout.chatInput.appendText(str2);
        break;
      case 92:
        if (OBLayout.chatInput != null)
          if (str2.length() + OBLayout.chatInput.getText().toString().length() <= 40)
            OBLayout.chatInput.appendText(str2);
        break;
      }
    }
    // Runs for every result, including cancel.
    Common.clearInput();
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
    // World.skillShortcuts needs at least 8 entries. Keys k0 to k7 give "xshortcutkey_set k0 k1 k2
    // k3 k4 k5 k6 k7".
    for (int i = 0; i < 8; ++i)
    {
      str = str + " ";
      str = str + World.skillShortcuts[i];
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

      // Same as the upgrade command, with the building type appended after the id.
      String str1 = Common.getString(com.lantenor.empireCn.R.string.CMD_COUNTRYBUILD) + " " + selectedBuilding.slot + " " + selectedBuilding.buildingType;
      appendLog(str1);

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

      String str2 = Common.formatItemLink(localMission.missionId);

      switch (chatTarget3) {
      case 30:
        if (ChatView.chatInput != null)
          if (str2.length() + ChatView.chatInput.getText().toString().length() <= 40)
            ChatView.chatInput.appendText(str2);
        break;
      case 31:
        if (MainLayout.chatInput != null)
          if (str2.length() + MainLayout.chatInput.getText().toString().length() <= 40)
            MainLayout.chatInput.appendText(str2);
        break;
      case 91:
        if (BattleLayout.chatInput != null)
          if (str2.length() + BattleLayout.chatInput.getText().toString().length() <= 40)
            BattleLayout.chatInput.appendText(str2);
        break;
      case 92:
        if (OBLayout.chatInput != null)
          if (str2.length() + OBLayout.chatInput.getText().toString().length() <= 40)
            OBLayout.chatInput.appendText(str2);
        break;
      }
    }
    Common.clearInput();
  }

  private int updateLoginMenu(int paramInt)
  {
    switch (paramInt)
    {
    case 3:
      // Common state is reset whenever the login screen is left.
      Common.clearInput();
      this.loginView.release();
      this.loginView = null;
      System.gc();
      break;
    case 1:
      NPC.setTouchEnabled(true);
      World.resetState(true);

      // Entering the login screen always clears autoLogin.
      autoLogin = false;
      Common.loadSettings();
      World.resetSession();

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
      Control localControl = Control.newType15(controlType2, (byte)0, World.battleMode, (short)World.selectedItemId, controlLevel, World.player.modelId);
      localControl.execute();
      Control.spareQueue.addElement(localControl);

      World.sendServerRequest(true, (byte)6);
      nextScene = 15;
      startRefreshTimer();
    }
  }

  private static void onSystemMessageDialog(MessageView paramMessageView, int paramInt) {
    // Results 1 and 2 post the dialog with code 12 and clear both notice flags. Results 10 and 9
    // post it and put up a new notice in its place: friendFilter with id 5001, or World.mailMessage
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
      paramMessageView = MessageView.createDailyPanel(localContext, Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), friendFilter, AndroidText.noticeButtonText, 5001, World.colIndex, true, false);

      paramMessageView.setCallback(MainActivity.mainView);
      localMessage = uiHandler2.obtainMessage(12, paramMessageView);
      uiHandler2.sendMessage(localMessage);
      World.noticeVisible = true;
    } else if (paramInt == 9)
    {
      Message localMessage = messageHandler.obtainMessage(12, paramMessageView);
      messageHandler.sendMessage(localMessage);

      Context localContext = context;
      paramMessageView = MessageView.createDailyPanel(localContext, Common.getString(com.lantenor.empireCn.R.string.SYSTEM_INFO), World.mailMessage, AndroidText.noticeButtonText, 5002, World.colIndex, false, true);

      paramMessageView.setCallback(MainActivity.mainView);
      localMessage = uiHandler2.obtainMessage(12, paramMessageView);
      uiHandler2.sendMessage(localMessage);
      World.noticeVisible = true;
    }
    else if (paramInt == 3)
    {
      // the reward button (5003): the reward of the day shown
      World.sendUrl(World.buildDayRequest(MessageView.displayMode));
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
      ViewDraw.drawMapLayer(canvas, paint);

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

      MainLayout.hasPending = false;
      lastTouchTime = 0L;

      String[] arrayOfString = Common.getStringArray(com.lantenor.empireCn.R.array.GAME_TIPS);
      int m = Common.randomInt(arrayOfString.length);

      this.waitingView = new WaitingView(context, arrayOfString[m], (short)6);
      this.waitingView.setCallback(this);
      WaitingView localWaitingView = this.waitingView;

      while (!this.pendingTasks.isEmpty()) popViewStack();
      pushView(localWaitingView);

      // -1 marks "not loading yet". Steps 2 and 4 treat only a positive flagBits as a running
      // load.
      flagBits = -1;
      World.mapRequestFlags = 1048576;
      World.lastUrl = World.buildMapRequest(1048576, null, false);

      // pendingFlags was set to 1048576 just above, so the worker starts here only if
      // buildMapRequest left it at zero. Otherwise step 2 sets flagBits to 1 once the flag shows
      // up in World.flagsMask.
      if (World.mapRequestFlags != 0) break;
      Worker.post(2, null);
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
        createMessage(Common.getString(com.lantenor.empireCn.R.string.ERROR), AndroidText.emptyInputError);
        return;
      }
      // Result code 200 sends a request for the current chatModel, and it needs that model to be
      // set. Any other code sends the text through buildLoginUrl.
      if (paramMessageTableMix.viewType == 200) {
        World.inputName = str1;
        if (this.chatModel == null) {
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
      Control localControl = Control.newType13(World.player.modelId, missionId);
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
      ViewDraw.loadAllBitmaps(context);
      mainPlayer = new MMO2Player("mmo2");

      Common.audioManager = ((AudioManager)context.getSystemService("audio"));
      // Up to 100 simultaneous streams. Stream type 3 is AudioManager.STREAM_MUSIC.
      Common.soundPool = new SoundPool(100, 3, 100);
      Common.soundMap = new HashMap();
      Common.initSound();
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

      Common.logDebug();
      Common.logDebug();

      // Each resource string replaces its World field only when it is non-empty, and it is trimmed
      // first.
      String str5 = MainActivity.instance.getString(R.string.Game_Version);
      if ((str5 != null) && (!str5.equals("")))
        World.gameVersion = str5.trim();
      String str6 = MainActivity.instance.getString(R.string.asno);
      if ((str6 != null) && (!str6.equals("")))
        World.appNo = str6.trim();
      String str7 = MainActivity.instance.getString(R.string.handset);
      if ((str7 != null) && (!str7.equals("")))
        World.platform = str7.trim();
      String str8 = MainActivity.instance.getString(R.string.wireless_messaging_sms_smsc);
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
        Common.loginMode = LoginType.ORIGINAL;
        autoLogin = false;
      }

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

      World.skillIds = World.loadShortArray("ani/", 1);
      World.animationChunks = World.loadAssetChunks("ani/", 2);
      World.loadAnimations();
      Map.assetIndex = World.loadShortArray("m/", 5);
      World.loadTables("ani/");
      // Loading stops at the first file that fails. Files read before it keep their data, and the
      // exception is not reported.
      try {
        World.familyNames = Common.readAsset("last_name_cn.dat");
        World.maleGivenNames = Common.readAsset("boy_names_cn.dat");
        World.femaleGivenNames = Common.readAsset("girl_names_cn.dat");
      }
      catch (Exception localException) {
      }
      ViewDraw.loadFaceResourceIds();
      // Set last, so step 2 returns 1 only after every load above has run.
      initialized = true;
    }

    return 0;
  }
    
    private static void confirmItemDrop(MessageView msgBox, int selectedIndex)
	{
		// Message 27 for the box is posted whichever button was pressed. Only button 1 acts
		// further.
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);
		
		if (selectedIndex == 1)
		{
			// When createEquipControl returns null, nothing is sent and nothing is reset.
			Control ctrl = Control.newType17(controlType, controlSubtype, controlSlot, (short)controlSlot, World.player.modelId, (byte)1);
			if (ctrl != null)
			{
				World.selectedItemId = -1;
				EquipView.gemListActive = true;
				Control.spareQueue.addElement(ctrl);
				World.sendServerRequest(false, (byte) 4);
				nextScene = 15;
				startRefreshTimer();
			}
		}
    }
    
    private void handleTableAction2(TableView table, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(50, table);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(50, table);        	
			messageHandler.sendMessage(msg);
			int pos = table.getSelectedIndex();
			if (contactView2 != null)
				contactView2.setSelection(pos);
		}		
	}
    
    private int startBattle(int battleType)
    {    	
    	// -1 means no state change. Only battle type 2 sets another value, 10 or 22.
    	int nextState = -1;
		switch (battleType) 
		{
			case 1:
				{ 
					World.player.state = 5;
                    isExiting = true;
					clearViewStack();
                    // Music is switched only when track 12 is not already current, so the same
                    // track is never restarted.
                    if (World.sceneId != 12)
                    {
                      mainPlayer.stop();
                      World.sceneId = 12;
                      playMapMusic();
                    }
					clearBattle();                    
                    currentState = 0;                    
				}
				break;		
				
			case 2:
				{
					Player[] player_array = new Player[20];
					boolean hasMonster = false;
					if (World.nearbyPlayers != null)
					{
						for (int i = 0; i < World.nearbyPlayers.size(); i++)
						{
							Player model = (Player)World.nearbyPlayers.elementAt(i);
							if (model != null && model.currentHp > 0)
							{
                				hasMonster = true;
                				break;
							}
						}
					}	
					
					// isDefender is true when no party member has hp above zero, including when
					// partyMembers is null or empty. In that case no party member is copied into
					// the battle.
					boolean isDefender = !hasMonster;
					// Slot layout in player_array: with no living party member the backup takes
					// slot 14 and the local player slot 15, otherwise slots 10 and 11. The index
					// then steps by 2, so party copies land on slots 13, 15, 17 and 19, and at
					// most four fit in the 20 slots.
					byte index = isDefender ? (byte)14 : (byte)10;
					if (World.player != null)
					{
						Player backup = (Player)World.player.nextModel;
						if (backup != null && backup.canBattle())
						{
            				backup.position = index;
            				player_array[index] = backup;
						}
						
                        // The increment runs even when the backup is missing or cannot fight, so
                        // the local player's slot never shifts.
                        index ++;
                        World.player.position = index;
                        player_array[index] = World.player;
                        index += 2;
					}
					if (!isDefender)
					{
						// order party members by id
						if (World.nearbyPlayers != null && World.nearbyPlayers.size() != 0)
						{
							int size = World.nearbyPlayers.size();
							Player quickSort[] = new Player[size];
							World.nearbyPlayers.copyInto(quickSort);									
							// Swap sort by ascending modelId. A null at position i is skipped, a
							// null at position j is never swapped in, and nulls stay in the
							// rebuilt vector.
							for (int i = 0; i < size - 1; i++)
							{
								if (quickSort[i] == null) continue;
								for (int j = i + 1; j < size; j++)
								{
									if (quickSort[j] != null && quickSort[i].modelId > quickSort[j].modelId)
									{
										Player temp = quickSort[i];
										quickSort[i] = quickSort[j];
										quickSort[j] = temp;
									}
								}
							}
							
							Vector players = new Vector();
							for (int i = 0; i < quickSort.length; i++)
							{
								players.addElement(quickSort[i]);
							}
							// The sorted order replaces World.nearbyPlayers itself, so every later
							// reader sees the party ordered by id.
							World.nearbyPlayers = players;
						}
						
						// hasMonster can only be true when partyMembers was non-null, so this loop
						// always sees a vector.
						for (int i = 0; i < World.nearbyPlayers.size(); i++)
						{							
							Player model = (Player)World.nearbyPlayers.elementAt(i);
							if (model != null)
							{
								if (model.currentHp > 0)
								{
									Player copy = model.copyPlayer();
									// Once the next slot would fall past the 20-slot array, the
									// remaining living members are left out.
									if (index < player_array.length)
									{
                    					copy.position = index;
                    					player_array[index] = copy;
                    					index += 2;
									}
									else
										break;
								}
							}
						}
					}
					
					Player self = World.player;	
                    Player[] allied = World.getGroupPlayers(World.focusIndex);                    
					// Without an enemy group no battle is created: enemyGroupId is reset to -1 and
					// state 10 is returned.
					if (allied == null || allied.length == 0)
					{
						World.focusIndex = -1;						
						nextState = 10;
					}
					else
					{
						// Each enemy goes to the slot given by its own sexType and overwrites
						// whatever the party setup put there.
						for (int i = 0; i < allied.length; i++)
                        {
							if (allied[i] != null)
								player_array[allied[i].position] = allied[i];
                        }
						
    					// hp and sp are clamped to their maxima first, so score and extra start
    					// from the clamped values.
    					int m = self.getStat((byte)2);
    					if (self.currentHp > m)
    						self.currentHp = m;    					
    					short s = (short)self.getStat((byte)3);
    					if (self.currentSp > s)
    						self.currentSp = s;    					
                        // The battle is built from World.battleSeed, which only advances after a
                        // mode 0 battle ends in updateState.
                        long seed = World.battleSeed;                    	
                        currentBattle = new Battle(seed, player_array);
                        currentBattle.score = self.currentHp;
                        currentBattle.extra = self.currentSp;

                        battleAnimator = new BattleAniEngine(player_array, World.battleResource);
                        nextState = 22; 
					}					
				}
				break;				
		}
		return nextState;
    }
    
    private int processBattleTurn(int turnCount)
    {	
        Control control2;
        
        switch (turnCount)
        {
        	case 1:
        		// A control is built only when none is stored yet for the local player. A
        		// battleLayout slot of 0 to 3 selects the chosen skill; any other slot falls back
        		// to the automatic skill.
        		if (currentBattle.checkTurnControl(World.player) != 1)
        		{
        			byte skillId = currentBattle.firstAlivePlayerIndex();
        			if (battleLayout.activeSlot >= 0 && battleLayout.activeSlot <= 3 && battleLayout != null)
        			{
        				skillId = Battle.resolveSkillSlot(World.player.position, (byte)battleLayout.pendingTarget, World.player.getSkill((byte)battleLayout.pendingSkill));
        				control2 = Control.newType55(World.player.position, skillId, 
        						(byte) battleLayout.pendingSkill);
        			} 
        			else
                    	control2 = Control.newType51(World.player.position, skillId);
           					currentBattle.saveTurnControls(new Control[]{control2});
        		}			
				// The turn's results stay in pendingMessages until updateState case 1 turns them
				// into animation actions.
				pendingMessages = currentBattle.advanceTurn();
				if (currentBattle != null)
				{
					// hp and sp of real players are copied back to their world counterparts by
					// modelId. Players not found in the world are skipped.
					Player[] players = currentBattle.players;
					if (players != null)
					{
						int length = players.length;
						for (int i = 0; i < length; i++)
						{
							Player player = players[i];
							if (player != null && !player.isPlayerType())
							{
								Player player2 = (Player)World.findPlayerById(player.modelId);
								if (player2 != null)
								{									
									player2.currentHp = player.currentHp;
									player2.currentSp = player.currentSp;
								}
							}
						}
					}
				}				
	            break;
		        case 2:
		            return 24;
		        case 4:
		        	// Drawing errors are swallowed so one failed frame does not stop the loop.
		        	try
					{
		       			if (battleAnimator != null)
		       			{
		       				battleAnimator.draw(canvas, paint);
		       			}					
					}
					catch (Exception e)
					{
						
					}
					
		            break;
	   	         
        	    default:
        			break;
        }	
        return 0;
    }
    
	private void confirmMissionJump(MessageView msgBox, int selectedIndex)
	{
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);		
		if (selectedIndex == 1)
		{
			Mission m = Mission.find(missionId);		
			if (World.player.isChild())
			{
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
			}
			else if (World.player.state == 3)
			{
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_ARE_SELLING));
			}
			else
			{
                short locationX = m.npcId;
                byte countryId = m.ownerKind;
                byte mapId = m.ownerLevel;
				
				boolean jumpAreaNpc = false;
                // Step 5 takes the destination from the mission's area fields. missionStep is
                // reset before the checks below, so it stays cleared even if the jump is then
                // refused.
                if (missionStep == 5)
                {
                    jumpAreaNpc = true;
                    locationX = m.areaId;
                    countryId = m.areaMinLevel;
                    mapId = m.areaMaxLevel;
                    missionStep = 0;
                }
                clearViewStack();
				
				// Destinations 1 to 100 are refused with the country mission message.
				if (locationX > 0 && locationX <= 100)
				{
					createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
				}
				else
				{
					// Missions without an area jump directly through the move queue. With an area,
					// item 46578 must be in the bag and is used for the jump.
					if (!m.hasArea)
					{
						Control ctrl = Control.newType4(countryId, mapId, World.player.modelId, locationX);
                        Control.queue.addElement(ctrl);
                        pendingAction2 = 11; 
                        return;
					}
					PlayerBag bag = World.player.bag;
					if (bag != null)
					{						
                        if (bag.countItemsById(46578) <= 0)
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_TRAN_ITEM));
                        }
                        else
                        {
                            Item item = bag.findItemById(46578);
                            if (item != null)
                            {
                                Control ctrl = Control.newType14((byte) 5,
                                        (byte) 0,
                                        (byte) item.rankLevel, World.player.modelId, item.itemId);
                                Control.spareQueue.addElement(ctrl);
								// The last argument is 1 only when the area destination was used.
								World.sendServerRequestWithParams(true, (byte)4, null, null, m.missionId, (byte)(jumpAreaNpc ? 1 : 0));
								nextScene = 15;
								startRefreshTimer();
                            }
                        }
					}
				}
			}
		}	
	}
	
	private static void confirmMission(MessageView msgBox, int selectedIndex)
	{
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);
		
		if (selectedIndex == 1)
		{
			Mission mission = currentMission;
			if (canStartMission(mission))
			{
                MainActivity.mainView.clearViewStack();
                acceptMission(currentMission, activeSlot);
                // missionName is passed on before it is cleared. The three fields are reset so a
                // later confirm cannot reuse this selection.
                EventMissionView.switchEvent(missionName);
                activeSlot = 0;
                currentMission = null;
                missionName = null;
			}	
		}
	}
	
	private void confirmDeleteBlackList(TableView quickSort, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			MainActivity.rootLayout.removeView(quickSort);
		}
		else if (selectedIndex == 1)
		{
			MainActivity.rootLayout.removeView(quickSort);
			if (selectedModel != null)
			{
				int pos = quickSort.getSelectedIndex();
				String last = quickSort.getSelectedText();
				// The action is picked by comparing the selected row's text with these strings, so
				// the row labels and the compared strings must stay identical.
				if (last.equals(Common.getString(R.string.DELETE_BLACK_LIST)))
				{
					appendLog(Common.getString(R.string.CMD_XRELATIONDEL) + " " + selectedModel.modelId);
                    clearViewStack();
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.YOU_WILL) + selectedModel.name + Common.getString(R.string.DELETE_FROM_BLACK_LIST));
				}
			}
		}		
	}
	
	private void handleFriendAction(TableView quickSort, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			MainActivity.rootLayout.removeView(quickSort);
		}
		else if (selectedIndex == 1)
		{
			MainActivity.rootLayout.removeView(quickSort);
			if (selectedModel != null)
			{
				int pos = quickSort.getSelectedIndex();
				String last = quickSort.getSelectedText();
				
				Model self = World.player;
				if (self != null)
				{                	
					// Self is detected by name, not by id.
					boolean min = self.name.equals(selectedModel.name);                    
                    if (last.equals(Common.getString(R.string.PRIVATE_CHAT)))
                    {
                    	if (min)
                        {
                    		createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
                        }
                        else if (!selectedModel.isFlagged())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                        else
                        {	
                        	chatTarget = selectedModel.name;
                            showChatView(false);
                        }
                    }
                    else if (last.equals(Common.getString(R.string.VIEW_INFO)))
                    {
                    	showPlayerInfo(selectedModel.modelId);
                    }
                    else if (last.equals(Common.getString(R.string.DELETE_FRIEND)))
                    {
                    	String tipString = AndroidText.deleteFriendPrefix + "<font color='red'>" + selectedModel.name + "</font>";
                    	tipString += AndroidText.deleteFriendSuffix;
                    	MessageView msgBox = MessageView.createItemDialog(context, (short) 182, AndroidText.tipsTitle, tipString, null, 0);
                    	if (msgBox != null)
                    	{
                    		msgBox.setCallback(this);
                    		Message msg = uiHandler2.obtainMessage(27, msgBox);
                    		uiHandler2.sendMessage(msg);
                    	}                    	
                    }
                    else if (last.equals(AndroidText.summonAction))
                    {
                    	if (!selectedModel.isFlagged())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                        else if (selectedModel.isActive())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_IN_BATTLE));
                        }
                        else
                        {
                        	appendLog("xinvitee_summon_req");
                            clearViewStack();
                        }                	
                    }
                    else  if (last.equals(AndroidText.jumpToFriendAction))
                    {
                    	if (!selectedModel.isFlagged())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                    	else
                    	{
                    		// flag bit marks the target id as a player
                    		int id = selectedModel.modelId | 0x40000000;                    			
                    		Control control2 = Control.newType4(selectedModel.tileX, selectedModel.tileY, World.player.modelId, id);
                            Control.queue.addElement(control2);
                    		pendingAction2 = 11;
                    	}	                    	
                    }
				}
			}
		}
	}
	
	private void chooseFarmUpgrade(TableView view, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(50, view);        	
			messageHandler.sendMessage(msg);
			int pos = view.getSelectedIndex();
			String content = "";
			if (pos == 0)
			{
				content = farmBuilding.getUpgradeMoneyText();
			}
			else if (pos == 1)
			{
				content = farmBuilding.getUpgradeItemText();
			}
			
			MessageView msgBox = null;
			if (pos == 0)
			{
				msgBox = MessageView.createItemDialog(context, (short) 186, 
						Common.getString(R.string.FARM_UPGRADE_MONEY4), content, null, 0);
			}
			else
			{
				msgBox = MessageView.createItemDialog(context, (short) 186, 
						Common.getString(R.string.FARM_UPGRADE_ITEM), content, null, 0);
			}			
			if (msgBox != null)
			{
				msgBox.setCallback(this);
				// The chosen row is stored as the popup's tag. A row other than 0 or 1 shows empty
				// content under the item title.
				msgBox.setTag(new Integer(pos));
				msg = uiHandler2.obtainMessage(27, msgBox);
				uiHandler2.sendMessage(msg);
			}
		}		
	}
	
	private void confirmFarmSteal(MessageView msgBox, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(27, msgBox);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(27, msgBox);
			messageHandler.sendMessage(msg);					
			clearViewStack();					
			FarmBuilding farm = (FarmBuilding) msgBox.getUserData();
			if (farm != null)
			{
				// While a guard is set and not yet beaten, no steal is sent. pendingAction2
				// becomes 27 only when the guard's state is 0.
				if (!World.guardDefeated && World.guardId > 0)
				{
					showChatMessage("", "x" + Common.formatString(R.string.FARM_INFO2, new Object[] 
					{
                      Common.colorText(Farm.getName(farmIndex), 0xff0000)
					}));						
					if (World.getGuardState(World.guardId) == 0) 
					{
						pendingAction2 = 27;
					}
				}
				else
				{
					World.sendStringRequest("xfarmsteal " + farm.id);
                    nextScene = 15;
					startRefreshTimer();
				}
			}
		}			
	}
    
    private int updateState(int turnCount)
    {
        byte message[] = null;
        
        switch(turnCount)
        {
           case 1:
        	   controls.removeAllElements();
        	   
        	   if (battleLayout != null)
        		   alertHandler.sendEmptyMessage(5);     		   
        	   
               if (battleAnimator != null)
               {
            	   battleAnimator.hitFlashShown = false;
            	   if (pendingMessages != null)
            	   {
            		   if (World.onlineBattle)
            		   {
            			   // pendingMessages is cleared before the actions are handed over, so the
            			   // same turn is never queued twice.
            			   Vector to_receive = Battle.flattenGroups(pendingMessages);
            			   pendingMessages = null;           			           			   
            			   battleAnimator.addActions(to_receive);
                           battleAnimator.setWaiting(false);
                           // battleStarted is set only for online battles, and case 2 clears it
                           // after the first update.
                           battleStarted = true;
            		   }
            		   else
            		   {
            			   Vector to_receive = Battle.groupControls(pendingMessages);
            			   pendingMessages = null;           			           			     			   
            			   battleAnimator.addActions(to_receive);
            			   battleAnimator.setWaiting(false); 
            		   }            			   
            	   }
               }
               MainLayout.hasPending = false;
               // Resetting to -1 lets the next finished animation start a fresh countdown.
               battleCountdown = -1;
               break;
           case 2:
        	   if (World.onlineBattle)
        	   {
        		   // A negative connection check ends with state 99 before any packet is polled.
        		   if (World.sendHeartbeat() < 0)
        		   {
        			   return 99;
        		   }
        		   else
        		   {
        			   byte[] data = World.pollResponse();
        			   if (data != null)
        			   {
        				   handlePacket(data);
        			   }
        		   }
        	   }
        	   
               if (battleAnimator != null)
               {
                   battleAnimator.update();
                   if (World.onlineBattle && battleStarted)
                   {
                	   battleStarted = false;
                   }
                   if (currentBattle != null && battleAnimator.isIdle())
                   {
                       // A battle that is no longer running leaves without a countdown. Single
                       // battles go to state 23, others go to 22 for mode 0 and to 21 otherwise.
                       if (!currentBattle.isFinished())
                       {
                    	   if (World.isSingleBattle())
                    	   {
                    		   return 23;
                    	   }
                    	   else
                    	   {
                    		   return currentBattle.mode == 0 ? 
                                   22 : 21; 
                    	   }
                           
                       }
                       // Every path inside this branch returns, so the countdown never decrements
                       // below zero.
                       if (battleCountdown == 0)
                       {
                    	   if (World.onlineBattle)
                    	   {
                    		   World.onlineBattle = false;
                			   World.onlineBattleEnded = true;
                			   battleDone = true;
                    		   return 0;    
                    	   }
                    	   else
                    	   {
                    		   if (World.isSingleBattle())
                    		   {
                    			   // battlePrepared and farmPrepared make this setup run once per
                    			   // battle while the branch repeats every pass. Case 3 clears
                    			   // both flags.
                    			   if (!battlePrepared)
                    			   {
                    				   battlePrepared = true;
                    				   startRefreshTimer(); 
                    				   autoRefresh2 = true;
                    				   World.player.state = 0;
                    				   clearViewStack();
                    				   World.battleResult = null;
                    			   }
                    			   
                    			   if (battlePrepared)
                    			   {
                    				   int nextState = getPlayerStatusCode(true);
                    				   World.player.state = 0; 
                       				
                    				   // Status code 199 is treated as state 10.
                    				   if (nextState == 199)
                    					   nextState = 10;
                           
                    				   return nextState;                    
                    			   }
                    		   } 
                    		   else
                    		   {
                                   if (World.isSpecialMap2() || World.warFlag)
                                   {
                                	   byte win_team = currentBattle.getResult();
                                       // A winning team of 4 is never counted as a loss.
                                       if (win_team != Battle.getSideOf(World.player) && win_team != 4)
                                       {
                                          World.battleLost = true;
                                       }
                                   }                             
                           
                                   if (!farmPrepared)
                                   {
                                	   farmPrepared = true;
                                	   // Pixel position is the tile index times 24, so tile 5
                                	   // becomes pixel 120.
                                	   World.player.pixelX = (short) (World.player.tileX * 24);
                                	   World.player.pixelY = (short) (World.player.tileY * 24);                               
                                	   if (World.player != null)
                                	   {
                                		   World.player.updatePosition();
                                		   if (World.player.hasNext())
                                			   ((Player)World.player.nextModel).updatePosition();
                                	   }
                               
                                	   // The guard counts as defeated only when the local player
                                	   // won on a farm that is not their own and the enemy group
                                	   // was the guard's.
                                	   if (World.isMapOpen() && !World.guardDefeated && World.guardId > 0 && currentBattle.isPlayerSide(World.player)
                            		   && !World.isOnOwnMap() && World.focusIndex == World.guardId)
                                	   {
                                		   World.guardDefeated = true;                                     
                                	   }
                               	
                                	   // Online battles get no locally built result.
                                	   if (!World.onlineBattle)
                                	   {
                                		   World.sendUrl((World.battleResult = World.buildBattleRequest(currentBattle, World.focusIndex)));
                                	   } 
                               	
                                	   if (currentBattle.isPlayerSide(World.player) && World.isSpecialMap()) 
                                	   {
                                		   nextScene = 33;
                                		   startRefreshTimer();
                                		   World.specialBattleDone = true;
                                	   }
                                	   
                                	   // After a mode 0 battle the seed advances, so the next
                                	   // local battle starts from a different seed.
                                	   if (currentBattle != null && currentBattle.mode == 0)
                                		   World.battleSeed = Common.nextSeed(World.battleSeed);  
                                }
                           
                                if (farmPrepared)
                                {
                                	World.battleCounter = 0;
                                	World.focusIndex = -1; 
                                	
                                	if (World.onlineBattle)
                                		return 0;
                                	
                                	if (currentBattle != null && currentBattle.mode == 1)
                                	{
                                		// A null packet or one starting with 118 keeps the state
                                		// waiting. One starting with 33 goes to handlePacket,
                                		// whose return value becomes the next state. Any other
                                		// packet moves to state 11.
                                		message = World.pollResponse();
                                		
                                		if (message == null)
                                			return 0;                                		
                                		
                                		if (message[0] == 118)
                                			return 0;
                                				
                                		if (message.length > 0 && message[0] == 33)
                                        {
                                			return handlePacket(message);
                                        }
                               	
                                		return 11;
                                	}
                                	else
                                	{
                                		if (World.player != null)                      
                                            World.player.setAttribute((byte)28, 1);
                                    
                                         return 10;
                                	}
                                }                                
                    		 }		 
                    	  }
                       }
                       // -1 means no countdown is running. The first pass after the animation ends
                       // sets 20 and decrements it to 19. After 20 passes it reaches 0, and the
                       // branch above ends the battle on the next pass.
                       if (battleCountdown == -1)
                       {
                           battleCountdown = 20;
                           battleAnimator.setSelecting(false);
                       }
                       battleCountdown--;
                   }
               }
               else 
               {
            	   // Without an animator, an online battle is switched off. A queued battle, if
            	   // present, becomes current with state 28; otherwise state 10 is returned.
            	   if (World.onlineBattle)
            	   {
            		   World.onlineBattle = false;
            		   if (battle != null)
            		   {
            			   currentBattle = battle;
            			   return 28;
            		   }
            	   }
            	   return 10;
               }
                
                break;
                
            case 3:
                if (World.updatePending)
                   World.updateReady = true;
                // Clearing the flags lets the once-only setup in case 2 run again for the next
                // battle. Only the farm path also calls clearBattle.
                if (farmPrepared)
                {
                    clearBattle();
                    clearViewStack();
                    farmPrepared = false;
                }
                if (battlePrepared)
                {
                   clearViewStack();
                   battlePrepared = false;
                }              
            	break;
           
            case 4:
            	ViewDraw.fillBlack(canvas, paint);            	           		                              
           		try
        		{
           			if (battleAnimator != null)
           			{
           				battleAnimator.draw(canvas, paint);
           			}					
        		}
        		catch (Exception e)
        		{
        			
        		}
        		// result overlay while the countdown runs
        		if (battleCountdown > 0 && currentBattle != null)
        		{
        			byte win_team = currentBattle.getResult();
        			byte active_team = Battle.getSideOf(World.player);
        			
        			ViewDraw.drawBattleResult(canvas, win_team, active_team, 
        				   World.isSingleBattle());
        		}            		       	        	
            	break;
        }
        return 0;
    }

    /**
     * Handles the country ranking menu: choice 0 opens the action menu,
     * other choices request a ranking list of the chosen type.
     */
    private void onTableAction2(TableView tableView, int selectedIndex) {
        if (selectedIndex == 2) {
            // Removal goes through the handler queue, so the table can still be read after the
            // message is posted.
            Message msg = messageHandler.obtainMessage(50, tableView);
            messageHandler.sendMessage(msg);
        } else if (selectedIndex == 1) {
            Message msg = messageHandler.obtainMessage(50, tableView);
            messageHandler.sendMessage(msg);
            Integer tag = (Integer) tableView.getTag();

            // The country id is kept in a static field for the rank request built below.
            countryId = tag.intValue();
            int choice = tableView.getSelectedIndex();
            if (choice == 0) {
                // The ranking menu is built once and reused. Its tag is refreshed on every use, so
                // it always refers to the current country.
                if (actionMenu == null) {
                    actionMenu = TableView.create(context, (short) 180, Common.rankMenuItems, false, AndroidText.backLabel, null);
                    actionMenu.setCallback(this);
                }
                actionMenu.setTag(tag);
                Message showMsg = uiHandler2.obtainMessage(50, actionMenu);
                uiHandler2.sendMessage(showMsg);
            } else {
                // Choices map to rank types as 1 to 1, 2 to 3 and 3 to 4. Any other choice keeps
                // the previous rankType.
                switch (choice) {
                    case 1:
                        Common.rankType = 1;
                        break;
                    case 2:
                        Common.rankType = 3;
                        break;
                    case 3:
                        Common.rankType = 4;
                        break;
                    default:
                        break;
                }
                // Rank lists start at page 1, while the monster list below starts at page 0.
                rankListPage = 1;
                World.sendUrl(World.buildRankRequest(countryId, rankListPage, Common.rankArmy, Common.rankType));
                // The scene to open is set before the timer starts, so the request's completion
                // knows where to go.
                nextScene = 85;
                startRefreshTimer();
            }
        }
    }

    // ========================================================================
    // UI Event Handlers - dispatch user interactions to game actions
    // Each handler receives the view that triggered it and a result code.
    // Result code 2 = dismiss/cancel, 1 = primary action, etc.
    // ========================================================================

    /**
     * Opens the shop view for the given shop type.
     * If the selected item is the player themselves, forwards the stall view of the player info view.
     * Otherwise opens a ShopView with the shop ID chosen by the selected item's tier.
     */
    private void openShop(int shopTier) {
        Vector pendingList = World.getPendingList();

        // Default title for normal shop
        String shopTitle = Common.getString(R.string.SHOP);

        if (World.selectedItemId == World.player.modelId) {
            // Player's own stall
            if (playerInfoView != null && (getTopView() instanceof PlayerInfoView)) {
                // The top view is assumed to be showing a StallView as its current view.
                StallView stallView = (StallView) playerInfoView.currentView;
                Message msg = animHandler.obtainMessage(43, stallView);
                animHandler.sendMessage(msg);
            }
        } else {
            int shopId;
            // The level-tier check on the selected item comes before the tier-nine check on
            // shopTier, so shop 44 wins when both match.
            if (World.levelTier(World.selectedItemId) == 1) {
                shopId = 44;
            } else if (World.isLevelTierNine(shopTier)) {
                // Farm shop
                shopTitle = Common.getString(R.string.FARM_SHOP);
                shopId = 153;
            } else {
                // Regular shop
                shopId = 41;
            }

            // Create and push shop view
            ShopView shopView = new ShopView(context, (short) shopId, pendingList, shopTitle);
            shopView.setCallback(this);

            // Clear any pending tasks before pushing
            while (!pendingTasks.isEmpty()) {
                popViewStack();
            }

            pushView(shopView);

            // Shop 44: request its data once, from level 5 on
            if (shopId == 44 && !shopView.loaded && playerLevel >= 5) {
                shopView.loaded = true;
                Message msg = networkHandler.obtainMessage(0, shopView);
                networkHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles message view button result. Passes the chosen value to the farm detail view when it is open.
     */
    private void onMessageResult2(MessageView messageView, int selectedIndex) {
        if (selectedIndex == 2) {
            Message msg = messageHandler.obtainMessage(27, messageView);
            messageHandler.sendMessage(msg);
        } else if (selectedIndex == 1) {
            Message msg = messageHandler.obtainMessage(27, messageView);
            messageHandler.sendMessage(msg);

            // The message view's tag must be a non-null Integer, or unboxing throws.
            int userData = ((Integer) messageView.getTag()).intValue();
            if (farmDetailView != null) {
                farmDetailView.setWorkerCount(userData);
            }
        }
    }

    /**
     * Handles selection from a list/menu.
     */
    private void onTableSelect(TableView tableView, int selectedIndex) {
        if (selectedIndex == 2) {
            // Cancel
            Message msg = this.messageHandler.obtainMessage(50, tableView);
            messageHandler.sendMessage(msg);
        } else if (selectedIndex == 1) {
            // Action button
            Message msg = messageHandler.obtainMessage(50, tableView);
            messageHandler.sendMessage(msg);

            // Get user data from the table (typically an ID)
            Integer itemId = (Integer) tableView.getTag();

            // Store the selected army for ranking queries
            Common.rankArmy = (byte) tableView.getSelectedIndex();

            showCountryRank(itemId);
        }
    }

    private void onMenuChoice(int selectedIndex) {
        if (selectedIndex == 0) {
            Common.clearInput();
            // Any index outside serverAddresses shows an error, so to log in the selected server
            // name must be in serverNames.
            byte selectedServerIndex = Common.indexOf(Common.serverNames, Common.selectedServerName);
            if (selectedServerIndex < 0 || selectedServerIndex >= Common.serverAddresses.length) {
                createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.ERROR_REGION_SELECT));
                return;
            }
            // A fresh login also resets the stored account and the layout variant. Choice 7 below
            // keeps the account and only reconnects.
            autoLogin = true;
            Common.connectMode = 2;
            Common.saveSettings();
            Common.resetAccount();

            // Build server URL from server list
            serverUrl = "http://" + Common.serverAddresses[selectedServerIndex];
            layoutVariant = 1;
            pendingAction2 = 7;
        } else if (selectedIndex == 7) {
            byte selectedServerIndex = Common.indexOf(Common.serverNames, Common.selectedServerName);
            if (selectedServerIndex < 0 || selectedServerIndex >= Common.serverAddresses.length) {
                createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.ERROR_REGION_SELECT));
                return;
            }
            Common.connectMode = 2;
            autoLogin = false;
            Common.saveSettings();
            serverUrl = "http://" + Common.serverAddresses[selectedServerIndex];
            pendingAction2 = 7;
        } else if (selectedIndex == 1) {
            pendingAction2 = 6;
        } else if (selectedIndex == 2) {
            if (Common.isOnline()) {
                // Fetch the server list when it is still empty
                if (Common.serverAddresses != null && Common.serverAddresses.length > 0) {
                    // Server list already present
                } else {
                    notified = true;
                    startRefreshTimer();
                    autoRefresh = true;
                    Thread refreshThread = new RegionThread(this);
                    refreshThread.start();
                }
            }
            // This runs whether or not the device is online.
            pendingAction2 = 34;
        } else if (selectedIndex == 3) {
            pendingAction2 = 46;
        } else if (selectedIndex == 6) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://csg.3g.qq.com/g/s?aid=g_netSubject&cpId=YOUR_CP_ID&gameId=YOUR_GAME_ID&g_f=261&cid=3g"));
            getContext().startActivity(intent);
        } else if (selectedIndex == 4) {
            // "Website" - open external URL
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://publisher.example/rpg/empire/"));
            getContext().startActivity(intent);
        } else if (selectedIndex == 5) {
            // Help menu
            helpView = new MainMenuHelpView(context, (short) 115);
            helpView.setCallback(this);
            pushView(helpView);
        }
    }

    /**
     * Handles message dialog dismissal. If button 1 pressed, clears world state.
     */
    private void onMessageDismiss(MessageView messageView, int selectedIndex) {
        // Button 1 also clears the world state. The dialog is removed in every case.
        if (selectedIndex == 1) {
            clearWorldState();
        }
        // Remove the dialog from root layout
        MainActivity.rootLayout.removeView(messageView);
        World.messageShowing = false;
    }

    /**
     * Handles member context menu actions: King Pass, level up/down,
     * accept join, kick member, add to friends, private chat.
     */
    private void onMemberMenuAction(TableView tableView, int selectedIndex) {
        // This runs before any early return, including cancel.
        Common.clearInput();

        if (selectedIndex == 2) {
            // Cancel - dismiss
            MainActivity.rootLayout.removeView(tableView);
            return;
        }

        if (selectedIndex != 1) {
            return;
        }

        MainActivity.rootLayout.removeView(tableView);
        // This local variable hides the static menuIndex field.
        int menuIndex = tableView.getSelectedIndex();
        boolean isSelf = World.player.name.equals(selectedModel.name);
        String selectedText = tableView.getSelectedText();

        if (selectedModel == null) {
            return;
        }

        // Get reference to the member list view
        EmpireMemberListView memberListView = null;
        if (getTopView() instanceof EmpireMemberListView) {
            memberListView = (EmpireMemberListView) getTopView();
            if (memberListView == null) {
                return;
            }
        }

        int modelId = selectedModel.modelId;
        String modelName = selectedModel.name;

        // Menu entries are matched by their localized label text. Rank changes use startsWith, so
        // their labels may carry a suffix.
        if (selectedText.equals(Common.getString(R.string.KING_PASS))) {
            Common.clearInput();
            MessageView mv = MessageView.createInputDialog(context, (short) 226, Common.getString(R.string.KING_PASS),
                    Common.getString(R.string.KING_PASS) + AndroidText.kingPassSeparator + modelName,
                    Common.getString(R.string.CMD_OK), Common.getString(R.string.INPUT) + "123");
            if (mv != null) {
                mv.setCallback(this);
                MainActivity.rootLayout.addView(mv, MainActivity.rootParams);
            }
        } else if (selectedText.startsWith(Common.getString(R.string.UPGRADE_RANK))) {
            Common.clearInput();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYUPGRADERANK) + " " + modelId);
            byte newLinkType = Common.upgradeRank(World.player.linkType, selectedModel.linkType);
            // A negative result means the rank stays unchanged, and the list is not touched.
            if (newLinkType >= 0) {
                selectedModel.linkType = newLinkType;
                memberListView.updateMemberStatus(selectedModel, newLinkType);
            }
        } else if (selectedText.startsWith(Common.getString(R.string.DEGRADE_RANK))) {
            Common.clearInput();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYDEGRADERANK) + " " + modelId);
            byte newLinkType = Common.degradeRank(World.player.linkType, selectedModel.linkType);
            if (newLinkType >= 0) {
                selectedModel.linkType = newLinkType;
                memberListView.updateMemberStatus(selectedModel, newLinkType);
            }
        } else if (selectedText.equals(Common.getString(R.string.ACCEPT_JOIN))) {
            Common.clearInput();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYACCEPT) + " " + modelId);
            byte myLinkType = World.player.linkType;
            // A join is accepted only when the player's link type is 3 or 4 and the target's link
            // type is 1. The target then becomes link type 7.
            if ((myLinkType == 4 || myLinkType == 3) && selectedModel.linkType == 1) {
                selectedModel.linkType = 7;
                memberListView.updateMemberStatus(selectedModel, (byte) 7);
            }
        } else if (selectedText.equals(Common.getString(R.string.KICK_MEMBER))) {
            Common.clearInput();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYKICK) + " " + modelId);
            // Kicking only logs the command and shows a notice. The member list is not updated
            // here.
            createMessage(Common.getString(R.string.SYSTEM), AndroidText.kickedNotice);
        } else if (selectedText.equals(Common.getString(R.string.ADD_TO_FRIEND_LIST))) {
            if (isSelf) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SELF));
            } else {
                addFriend(selectedModel.name);
            }
        } else if (selectedText.equals(Common.getString(R.string.PRIVATE_CHAT))) {
            if (isSelf) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
            } else {
                // chatTarget must be set before the private chat is opened.
                chatTarget = selectedModel.name;
                showChatView(false);
            }
        }
    }

    /**
     * Checks mission event trigger. If a mission event is pending and conditions are met,
     * shows the first ready mission event and clears the pending flag.
     */
    private static void checkMissionTrigger() {
        // The check runs only while an event is pending, and only when there is no pending count
        // or the tutorial step is 0 or below.
        if (Mission.eventPending && (!World.qpSpendNonZero() || World.tutorialStep <= 0)) {
            if (!World.hasPendingTutorial() && !World.missionTriggerBlocked) {
                // Up to 10 mission slots are scanned, and empty slots are skipped. The scan stops
                // at the first mission whose event is actually shown.
                for (int i = 0; i < 10; i++) {
                    Mission mission = Mission.activeMissions[i];
                    if (mission != null && !mission.eventShown && Mission.isReady(mission, World.player)) {
                        if (Mission.showEvent(mission)) {
                            break;
                        }
                    }
                }
                // The pending flag is cleared even when no mission was shown, so another check
                // needs eventPending to be set again.
                Mission.clearEventPending();
            }
        }
    }

    private void onChoiceCommand(int selectedIndex) {
        if (selectedIndex == 1) {
            pendingAction2 = 1;
        }
    }

    private void onConfirmDialog(MessageView messageView, int selectedIndex) {
        if (selectedIndex == 1) {
            clearViewStack();
            // The menu to show is chosen from the player's level.
            int menuType = Common.shopMenuId(MainActivity.mainView.playerLevel);
            MainActivity.mainView.handleMenuCommand((short) menuType);
        } else {
            MainActivity.rootLayout.removeView(messageView);
        }
    }

    private void onBuildingMenu(TableView tableView, int selectedIndex) {
        if (selectedIndex == 2) {
            // Cancel - remove menu
            MainActivity.rootLayout.removeView(tableView);
        } else if (selectedIndex == 1) {
            // Get building type from table selection
            MainActivity.rootLayout.removeView(tableView);
            byte buildingType = BuildingPanel.getBuildingId(tableView.getSelectedIndex());
            // selectedBuilding must be set before this menu is used.
            selectedBuilding.buildingType = buildingType;

            String[] menuItems = new String[]{
                    Common.getString(R.string.SETUP_BUILDING),
                    Common.getString(R.string.QUICK_SETUP_BUILDING),
                    Common.getString(R.string.VIEW_BUILDING_MESSAGE)
            };

            // This menu is built once, so its item labels are fixed from the first time it is
            // created.
            if (buildingMenu2 == null) {
                buildingMenu2 = TableView.create(context, (short) 168, menuItems, true, AndroidText.backLabel, null);
                buildingMenu2.setCallback(this);
            }

            if (buildingMenu2 != null) {
                Message msg = uiHandler2.obtainMessage(50, buildingMenu2);
                uiHandler2.sendMessage(msg);
            }
        }
    }

    /**
     * Checks auto-response settings and sends appropriate reply or system message
     * for queued control requests (accept join, accept invite, reject, etc.).
     */
    private static void checkAutoRequests() {
        if (World.isPaused) {
            // The flag is cleared first, so the queued controls are checked once each time the
            // flag is set.
            World.isPaused = false;

            boolean anyActive = EventData.current != null;
            int pendingCount = Control.recentControls.size();
            // This message is posted even when there are no queued controls.
            checkHandler.sendEmptyMessage(2);

            if (pendingCount != 0) {
                // The loop walks from the last index down to 0. If an entry is removed during the
                // loop, the indices still to be visited stay valid.
                for (int i = pendingCount - 1; i >= 0; i--) {
                    Control control = (Control) Control.recentControls.elementAt(i);
                    if (control == null) {
                        continue;
                    }

                    int controlParam1 = control.modelId;
                    Model model = World.getModelById(controlParam1);
                    if (model == null) {
                        continue;
                    }

                    // Switch on control type to determine auto-response
                    switch (control.type) {
                        case 37: // Join request
                            // Auto-accept (flag 16384) wins over auto-reject (flag 32768).
                            // Accepting a join returns at once, which skips the remaining controls
                            // and the pending-request notice.
                            if (World.hasPlayerFlag(16384)) {
                                processControl(control);
                                ChatMessageView.addSystemMessage(
                                        Common.getString(R.string.AUTO_ACCEPT_JOIN) + model.name
                                                + Common.getString(R.string.AUTO_ACCEPT_JOIN_END));
                                return;
                            }
                            if (World.hasPlayerFlag(32768)) {
                                showChatPrivate(model.name, Common.getString(R.string.AUTO_REJECT));
                                break;
                            }
                            // The busy reply is sent only when neither join flag is set and an
                            // event is current.
                            if (anyActive) {
                                showChatPrivate(model.name, Common.getString(R.string.DOING_MISSION));
                            }
                            break;
                        case 38: // Invite
                            // Auto-accept (flag 2048) wins over auto-reject (flag 4096). Unlike a
                            // join, this breaks, so the remaining controls are still checked.
                            if (World.hasPlayerFlag(2048)) {
                                processControl(control);
                                ChatMessageView.addSystemMessage(
                                        Common.getString(R.string.AUTO_ACCEPT_INVITE) + model.name
                                                + Common.getString(R.string.AUTO_ACCEPT_INVITE_END));
                                break;
                            }
                            if (World.hasPlayerFlag(4096)) {
                                showChatPrivate(model.name, Common.getString(R.string.AUTO_REJECT));
                                break;
                            }
                            if (anyActive) {
                                showChatPrivate(model.name, Common.getString(R.string.DOING_MISSION));
                            }
                            break;
                        case 40:
                        case 41:
                            if (anyActive) {
                                showChatPrivate(model.name, Common.getString(R.string.DOING_MISSION));
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Notify that requests are still pending
                if (Control.recentControls.size() != 0) {
                    String msgText = Common.getString(R.string.HAS_NEW_REQ);
                    ChatMessageView.addSystemMessage(msgText);
                }
            }
        }
    }

    private void onCommandResult(int selectedIndex) {
        if (selectedIndex == 2) {
            clearViewStack();
            // On cancel, the player's settings and extra settings are queued as type-12 controls
            // 32 and 113, and the action timer is reset.
            Control control = Control.newType12((byte) 32, (short) 0, World.player.modelId, World.player.statusFlags);
            Control.queue.addElement(control);
            control = Control.newType12((byte) 113, (short) 0, World.player.modelId, World.player.extraValue);
            Control.queue.addElement(control);
            lastActionTime = 0L;
        }

        if (selectedIndex == 12) {
            String keyword = SettingView.getPasswordText();
            // settingMode records which request is in flight: 0 for the key login, 1 for the
            // account and 4 for the login query. All three return to scene 115.
            settingMode = 0;
            String url = World.buildLoginUrlWithKey(keyword);
            nextScene = 115;
            startRefreshTimer();
            World.sendUrl(url);
        }

        if (selectedIndex == 8) {
            String keyword = SettingView.getPasswordText();
            settingMode = 1;
            String url = World.buildAccountUrl(keyword);
            nextScene = 115;
            startRefreshTimer();
            World.sendUrl(url);
        }

        if (selectedIndex == 11) {
            String account = SettingView.getPasswordText();
            settingMode = 4;
            String url = World.buildLoginQuery(account);
            nextScene = 115;
            startRefreshTimer();
            World.sendUrl(url);
        }
    }

    private void onMailDialog(MessageView messageView, int selectedIndex) {
        MainActivity.rootLayout.removeView(messageView);
        if (selectedIndex == 1) {
            mailReadView = new MailReadView(context, (short) 131, currentMail);
            mailReadView.setCallback(this);
            pushView(mailReadView);
        }
    }

    private void onBuildingAction(TableView tableView, int selectedIndex) {
        if (selectedIndex == 2) {
            // Cancel - remove menu
            MainActivity.rootLayout.removeView(tableView);
        } else if (selectedIndex == 1) {
            Message msg = messageHandler.obtainMessage(50, tableView);
            messageHandler.sendMessage(msg);
            int highlightId = tableView.getSelectedIndex();

            // The setup dialogs 547 and 548 are posted as message 27. The information toggle 37 is
            // posted as message 12.
            switch (highlightId) {
                case 0:
                    // Setup dialog (547)
                    String bldDesc = BuildingPanel.buildingDescription((byte) selectedBuilding.buildingType, (byte) 0);
                    MessageView mv = MessageView.createItemDialog(context, (short) 547,
                            Common.getString(R.string.BUILDING_INFO), bldDesc, null, 0);
                    mv.setCallback(this);
                    msg = uiHandler2.obtainMessage(27, mv);
                    uiHandler2.sendMessage(msg);
                    break;
                case 1:
                    // Quick setup dialog (548)
                    bldDesc = BuildingPanel.buildingDescription((byte) selectedBuilding.buildingType, (byte) 0);
                    mv = MessageView.createItemDialog(context, (short) 548,
                            Common.getString(R.string.BUILDING_INFO), bldDesc, null, 0);
                    mv.setCallback(this);
                    msg = uiHandler2.obtainMessage(27, mv);
                    uiHandler2.sendMessage(msg);
                    break;
                case 2:
                    // Building information
                    bldDesc = BuildingPanel.buildingDescription((byte) selectedBuilding.buildingType, (byte) 0);
                    mv = MessageView.createDialog(context, (short) 37,
                            Common.getString(R.string.BUILDING_INFO), bldDesc, "", false, true);
                    mv.setCallback(this);
                    msg = uiHandler2.obtainMessage(12, mv);
                    uiHandler2.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks a server request as pending with a 60 second deadline
     * and starts the refresh loop if it is not running.
     */
    private static void startRefreshTimer() {
        // Each new request resets flagBits to -1 and clears autoRefresh2, so results from an
        // earlier request are not carried over.
        flagBits = -1;
        busy = true;
        autoRefresh2 = false;
        // The deadline is 60 seconds from now. For example, a clock of 1,000,000 ms gives a
        // deadline of 1,060,000 ms. The flags are set before the refresh loop is started, so the
        // first refresh message already sees busy and the new deadline.
        battleStartTime = System.currentTimeMillis() + 60000L;
        // refreshPending keeps a second request from starting another refresh loop while one is
        // already running.
        if (!refreshPending) {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    private void onSummonAction(int selectedIndex) {
        if (selectedIndex == 2) {
            clearViewStack();
        } else if (selectedIndex != 3) {
            if (selectedIndex == 7) {
                appendLog("xinvitee_summon_req");
                clearViewStack();
            } else if (selectedIndex == 4 || selectedIndex == 5) {
                Mission mission = Mission.find(missionId);
                // The view stack is cleared before the check, even when the mission cannot start.
                clearViewStack();
                if (canStartMission(mission)) {
                    // The selected index, 4 or 5, is passed on to the mission acceptance.
                    acceptMission(mission, selectedIndex);
                }
            }
        }
    }

    private void onItemDialog(MessageView messageView, int selectedIndex) {
        if (selectedIndex == 1) {
            // The item id comes from the user data, not the tag, and it must be an Integer. The
            // dialog is removed in both cases.
            int itemId = ((Integer) messageView.getUserData()).intValue();
            Item item = World.player.bag.findItemById(itemId);
            if (item != null) {
                useItem(item, false);
            }
        }
        MainActivity.rootLayout.removeView(messageView);
    }

    private void onMonsterSelect(TableView tableView, int selectedIndex) {
        if (selectedIndex == 2) {
            // Cancel
            MainActivity.rootLayout.removeView(tableView);
        } else if (selectedIndex == 1) {
            // Select monster
            MainActivity.rootLayout.removeView(tableView);
            int selectedIdx = tableView.getSelectedIndex();
            // Row indices must match the order of messageItems, and each entry must be a
            // MonsterOnTopList.
            MonsterOnTopList monster = (MonsterOnTopList) messageItems.get(selectedIdx);
            playerScore = monster.id;
            mailTitle = monster.name;
            monsterListPage = 0;

            World.sendUrl(World.buildListUrl(2, playerScore, monsterListPage));
            nextScene = 73;
            startRefreshTimer();
        }
    }

    /**
     * Builds missing sprites for the models in battleList.
     */
    private static void loadMissingModels() {
        if (battleList != null) {
            for (int i = 0; i < battleList.size(); i++) {
                Model model = (Model) battleList.elementAt(i);
                if (model != null && model.sprite == null) {
                    // Garbage collection runs before each sprite is built, and only for models
                    // that do not have a sprite yet.
                    System.gc();
                    model.sprite = model.buildSpriteFromState(true);
                }
            }
        }
    }

    private void onMenuAction(int action) {
        Common.clearInput();
        if (action == 2) {
            clearViewStack();
        }
        else if (action == 13) {
            appendLog("xinvitee_summon_req");
            clearViewStack();
        }
        else if (action == 11 || action == 12) {
            // The mission is looked up before the view stack is cleared. The stack is cleared even
            // when canStartMission refuses, in which case no mission is accepted.
            Mission mission = Mission.find(missionId);
            clearViewStack();
            if (canStartMission(mission)) {
                acceptMission(mission, action);
            }
        }
        else if (action == 14) {
            World.sendUrl(World.buildDetailRequest(1, 0));
            nextScene = 103;
            startRefreshTimer();
        }
        else if (action == 15) {
            // lastSelected starts at -1 and is sent as-is if nothing was selected; action 14
            // always sends 0 instead.
            World.sendUrl(World.buildDetailRequest(2, lastSelected));
            nextScene = 103;
            startRefreshTimer();
        }
        else if (action == 16) {
            World.sendUrl(World.buildDetailRequest(3, lastSelected));
            nextScene = 103;
            startRefreshTimer();
        }
    }

    private void onMailDialogResult(MessageView mailDlg, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(mailDlg);
            return;
        }
        if (action == 1) {
            MainActivity.rootLayout.removeView(mailDlg);
            Common.clearInput();
            // One request goes out per market_sell mail. Each one sets nextScene and restarts the
            // timer again, so a batch of several behaves like repeated single requests.
            for (int i = 0; i < mailList.mailList.size(); i++) {
                Mail mail = (Mail) mailList.mailList.get(i);
                if (mail.type.equals("market_sell")) {
                    World.receiveThenDelete = true;
                    mailList.needsRefresh = true;
                    String url = World.buildOpUrl((byte) 2, mail.id);
                    nextScene = 22;
                    startRefreshTimer();
                    World.sendUrl(url);
                }
            }
        }
    }

    private void onBuildingMenuResult(TableView table, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(table);
        } else if (action == 1) {
            MainActivity.rootLayout.removeView(table);
            switch (Common.buildingMenuTypes[table.getSelectedIndex()]) {
                case 1:
                case 3:
                case 4:
                    channelId = 1;
                    // For types 1, 3 and 4 the menu type itself becomes serverId; for example,
                    // type 3 queries server 3 on channel 1.
                    serverId = Common.buildingMenuTypes[table.getSelectedIndex()];
                    World.sendUrl(World.buildRenameRequest(channelId, serverId, 0, null));
                    nextScene = 84;
                    startRefreshTimer();
                    return;
                case 2:
                    channelId = 1;
                    if (buildingTable == null) {
                        // Built once and reused on later visits, so its rows stay fixed for the
                        // life of this view. The row order must match the buildingIds array in
                        // onItemMenuResult.
                        buildingTable = TableView.create(context, (short) 161, new String[]{
                            Common.getString(R.string.BULDING_NAME_53),
                            Common.getString(R.string.BULDING_NAME_54),
                            Common.getString(R.string.BULDING_NAME_55),
                            Common.getString(R.string.BULDING_NAME_70),
                            Common.getString(R.string.BULDING_NAME_64),
                            Common.getString(R.string.BULDING_NAME_65),
                            Common.getString(R.string.BULDING_NAME_66),
                            Common.getString(R.string.BULDING_NAME_56),
                            Common.getString(R.string.BULDING_NAME_58),
                            Common.getString(R.string.BULDING_NAME_57),
                            Common.getString(R.string.BULDING_NAME_59),
                            Common.getString(R.string.BULDING_NAME_60),
                            Common.getString(R.string.BULDING_NAME_62),
                            Common.getString(R.string.BULDING_NAME_72)
                        }, true, AndroidText.BUILDING_LIST_TITLE, null);
                        buildingTable.setCallback(this);
                    }
                    if (buildingTable != null) {
                        Message msg = uiHandler2.obtainMessage(50, buildingTable);
                        uiHandler2.sendMessage(msg);
                    }
                    return;
                case 5:
                    // serverId is set before the confirm dialog appears, so it changes even if the
                    // user then cancels.
                    serverId = Common.buildingMenuTypes[table.getSelectedIndex()];
                    MessageView messageView = MessageView.createItemDialog(
                            context, (short) 171, AndroidText.CONFIRM_PROMPT, AndroidText.CONFIRM_PROMPT,
                            null, 0);
                    if (messageView != null) {
                        messageView.setCallback(this);
                        MainActivity.rootLayout.addView(messageView, MainActivity.rootParams);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void refreshSelectedModel() {
        if (battleList != null) {
            // Cleared first, so an out-of-range layoutState leaves activityModel null rather than
            // stale. If battleList is null, activityModel keeps its old value. layoutState must not
            // be negative.
            activityModel = null;
            if (layoutState < battleList.size()) {
                activityModel = (Model) battleList.elementAt(layoutState);
            }
        }
    }

    private void onConfirmAction(int action) {
        if (action == 2) {
            clearViewStack();
        }
    }

    /**
     * The confirm (242) of a mail with money or an item attached: OK sends the mail it carries, as
     * the contact view's send (14) does.
     */
    private void onMailSendConfirm(MessageView mailDlg, int action) {
        MainActivity.rootLayout.removeView(mailDlg);
        if (action == 1) {
            cityState = 0;
            String request = World.buildMailRequest((Mail) mailDlg.getUserData());
            nextScene = 21;
            startRefreshTimer();
            World.sendUrl(request);
        }
    }

    /**
     * The pay confirm (243) of a mail with charges: OK takes the mail it carries as the reading
     * view takes a mail without charges (13); the server takes the charges.
     */
    private void onPayMailConfirm(MessageView payDlg, int action) {
        MainActivity.rootLayout.removeView(payDlg);
        if (action == 1) {
            currentMail = (Mail) payDlg.getUserData();
            handleMailReadAction(null, 13);
        }
    }

    private void onSellDialogResult(MessageView sellDlg, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(sellDlg);
        } else if (action == 1) {
            MainActivity.rootLayout.removeView(sellDlg);
            Common.clearInput();
            // currentMail must be set before this dialog confirms, because its id is read without
            // a null check.
            String url = World.buildOpUrl((byte) 4, currentMail.id);
            nextScene = 22;
            startRefreshTimer();
            World.sendUrl(url);
        }
    }

    /**
     * Every path posts what 50 to the handler with the menu, so the menu goes the same way whether
     * the choice is confirmed or cancelled.
     */
    private static void onItemMenuResult(TableView menu, int action) {
        if (action == 2) {
            Message msg = messageHandler.obtainMessage(50, menu);
            messageHandler.sendMessage(msg);
        } else if (action == 1) {
            Message msg = messageHandler.obtainMessage(50, menu);
            messageHandler.sendMessage(msg);
            // building ids in the order of the building list rows
            int[] buildingIds = new int[]{53, 54, 55, 70, 64, 65, 66, 56, 58, 57, 59, 60, 62, 72};

            // The index is used without a range check, so it must be 0..13; any other value throws
            // ArrayIndexOutOfBoundsException.
            int idx = menu.getSelectedIndex();
            // Fixed at 2, the same value the building menu's case 2 leads into before this list is
            // shown.
            serverId = 2;
            selectedBuildingId = buildingIds[idx];
            World.sendUrl(World.buildRenameRequest(0, 2, buildingIds[idx], null));
            nextScene = 84;
            startRefreshTimer();
        }
    }

    private void showItemUseMenu() {
        PlayerBag bag = World.getBag();
        if (bag != null) {
            Vector v = new Vector();
            Vector items = new Vector();
            v.addElement(Common.getString(R.string.ONE_KEY_RESUME_PLAYER));
            v.addElement(Common.getString(R.string.ONE_KEY_RESUME_PET));
            // Null placeholders pair with the two fixed rows, so items.get(i) always matches the
            // label in row i.
            items.addElement(null);
            items.addElement(null);
            // Scans bag slots 20 through 49 inclusive, 30 slots in all, and lists only usable
            // items.
            for (short id = 20; id <= 49; id = (short) (id + 1)) {
                Item item = bag.getItem(id);
                if (item != null && item.isUsable()) {
                    v.addElement(item.name + " x " + (int) item.count);
                    items.addElement(item);
                }
            }
            int count = items.size();
            if (count == 0) {
                createMessage(Common.getString(R.string.INFO), Common.getString(R.string.NO_ITEM_USE));
            } else {
                String[] strs = new String[count];
                v.copyInto(strs);
                Item[] itemArray = new Item[count];
                items.copyInto(itemArray);
                itemTable = TableView.create(context, (short) 22, strs, true, AndroidText.ITEM_USE_TITLE, null);
                if (itemTable != null) {
                    itemTable.setCallback(this);
                    Message msg = uiHandler2.obtainMessage(50, itemTable);
                    uiHandler2.sendMessage(msg);
                    // Extras go in by row index, the same order as strs, so the selected row maps
                    // straight to itemArray.
                    itemTable.setExtras(itemArray);
                    World.itemMenuOpen = true;
                }
            }
        }
    }

    private void showPlayerInfo(int uid) {
        // The local player is shown from memory with no request; any other uid goes through a
        // trade request and scene 41.
        if (World.player != null && World.player.modelId == uid) {
            NearbyPlayerInfoView npv = new NearbyPlayerInfoView(
                    context, (short) 62, World.player);
            npv.setCallback(this);
            pushView(npv);
            active = false;
        } else {
            nearbyViewType = 0;
            World.sendUrl(World.buildTradeUrl(uid));
            nextScene = 41;
            startRefreshTimer();
        }
    }

    private void onRenameDialogResult(MessageView renameDlg, int action) {
        // The dialog is removed for every action, so cancelling needs no separate branch.
        MainActivity.rootLayout.removeView(renameDlg);
        if (action == 1) {
            String newName = renameDlg.getInputText();
            // Null or empty input is ignored silently. An invalid name shows a tip and leaves the
            // view stack untouched.
            if (newName != null && !"".equals(newName)) {
                if (!Common.isValidName(newName)) {
                    createMessage(Common.getString(R.string.TIPS),
                            Common.getString(R.string.ERROR_ILLEGAL_PLAYER_NAME));
                } else {
                    clearViewStack();
                    String command = Common.getString(R.string.CMD_XPET_NAME) + " " +
                            newName;
                    appendLog(command);
                }
            }
        }
    }

    /**
     * The input of a special item (Item.isSpecialPet, useItem sets it as the dialog's user data):
     * 46651's is a pet's new name, sent as the rename dialog sends it; a speaker's is its text,
     * sent on the speaker channel (108, whose prefix ChatMsg.getPrefix gives).
     */
    private void onSpecialItemInput(MessageView dialog, int action) {
        Item item = (Item) dialog.getUserData();
        if (item != null && item.itemId == 46651) {
            onRenameDialogResult(dialog, action);
            return;
        }
        MainActivity.rootLayout.removeView(dialog);
        String text = dialog.getInputText();
        if (action == 1 && text != null && !"".equals(text.trim())) {
            appendLog(Common.normalizeText(ChatMsg.getPrefix(108, false) + text));
        }
    }

    private void onMatchMenuResult(TableView t, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(t);
        }
        else if (action == 1) {
            Match m = (Match) t.getTagObject();
            String itemStr = t.getSelectedText();
            // With no Match tagged on the table, a confirmed choice does nothing.
            if (m != null) {
                // Menu choices are matched by their displayed text, so the row labels must equal
                // these AndroidText constants exactly.
                if (AndroidText.MATCH_INFO.equals(itemStr)) {
                    String title = Match.buildTitle(m.kind, m.levelByte);
                    String desc = Match.describe(m);
                    createMessage(title, desc);
                }
                else if (AndroidText.MATCH_JOIN.equals(itemStr)) {
                    World.sendUrl(World.buildMatchRequest(m.type));
                    nextScene = 48;
                    startRefreshTimer();
                }
                else if (AndroidText.MATCH_REQUIREMENTS.equals(itemStr)) {
                    MessageView mv = MessageView.createItemDialog(context, (short) 500,
                            AndroidText.MATCH_REQUIREMENTS, Match.requirements(m), null, 0);
                    if (mv != null) {
                        mv.setCallback(this);
                        mv.setUserData(m);
                        MainActivity.rootLayout.addView(mv);
                    }
                }
            }
        }
    }

    // type 1 lists gems, 2 skill items, 3 items that can be identified
    public final void showItemChoices(Item item, byte type) {
        PlayerBag bag = World.getBag();
        if (bag != null) {
            Vector items = new Vector();
            Vector itemNames = new Vector();
            // Scans bag slots 20 to 49 inclusive, 30 slots in all; slots outside this range are
            // never offered.
            for (int index = 20; index <= 49; index++) {
                Item bagItem = bag.getItem((short)index);
                // Each type adds one extra test; a type other than 1, 2 or 3 lists every non-empty
                // slot.
                if (bagItem != null && (type != 1 || bagItem.isEventItem()) && (type != 2 || bagItem.isRareItem()) && (type != 3 || !bagItem.isAttachable() && !bagItem.isNotLocked())) {
                    items.addElement(bagItem);
                    // Stackable entries show their count, e.g. "Potion x 5"; other entries show
                    // the bare name.
                    itemNames.addElement(bagItem.name + (bagItem.isAttachable() ? " x " + bagItem.count : ""));
                }
            }
            int count = items.size();
            if (count == 0) {
                // For a type other than 1 to 3, the alert body stays empty.
                String tip = "";
                if (type == 1) {
                    tip = Common.getString(R.string.NO_GEM);
                } else if (type == 2) {
                    tip = Common.getString(R.string.NO_SKILL_ITEM_INFO);
                } else if (type == 3) {
                    tip = Common.getString(R.string.NO_IDENTIFY_ITEM);
                }
                createMessage(Common.getString(R.string.INFO), tip);
            } else {
                String[] names = new String[count];
                Item[] itemList = new Item[count];
                for (int index = 0; index < count; index++) {
                    names[index] = (String)itemNames.elementAt(index);
                    itemList[index] = (Item)items.elementAt(index);
                }
                // Type 1 and any other type keep view id 138; types 2 and 3 switch to 139 and 140.
                TableView table = TableView.create(context, (short)138, names, true, AndroidText.selectItemTitle, null);
                if (type == 2) {
                    table.viewType = 139;
                } else if (type == 3) {
                    table.viewType = 140;
                }
                if (table != null) {
                    // itemList and names share indexes, so row i of the table maps to itemList[i].
                    table.setExtras(itemList);
                    table.setTagObject(item);
                    table.setCallback(this);
                    MainActivity.rootLayout.addView(table, MainActivity.rootParams);
                }
            }
        }
    }

    public final void useItem(Item itemToUse, boolean fromMenu) {
        if (itemToUse != null) {
            if (fromMenu && !itemToUse.isSpecialPet()) {
                // Special pets skip this here because they open an input dialog further down
                // instead.
                Message closeMessage = messageHandler.obtainMessage(50, itemTable);
                messageHandler.sendMessage(closeMessage);
            }
            if (itemToUse.isSpecialItem()) {
                // The chooser table and the alert are both shown, in that order.
                this.showItemChoices(itemToUse, ((byte) 3));
                createMessage(AndroidText.identifyTitle, Common.getString(R.string.IDENTIFY_INFO));
            } else if (!itemToUse.isTradeable()) {
                createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NOT_WORLDUSEABLE));
            } else {
                StringBuffer reason = new StringBuffer();
                // When the check fails, appendConditions is expected to leave the refusal text in
                // reason.
                if (!itemToUse.appendConditions(World.player, reason)) {
                    createMessage(Common.getString(R.string.TIPS), reason.toString());
                } else if (Common.isChest(itemToUse.skillId, itemToUse.skill2Id) && World.getBag().countFreeBagSlots() < itemToUse.skill2Value) {
                    createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NEED) + itemToUse.skill2Value + Common.getString(R.string.CHEST_USE_INFO));
                } else if (itemToUse.itemId == 46580) {
                    Message closeMessage = messageHandler.obtainMessage(50, itemTable);
                    messageHandler.sendMessage(closeMessage);
                    this.clearViewStack();
                    playerInfoView = new PlayerInfoView(context, ((short)18), World.player, Player.skillSlots);
                    PlayerInfoView infoView = playerInfoView;
                    infoView.showTab(5);
                    playerInfoView.setCallback(this);
                    this.replaceView(playerInfoView);
                    String url = World.buildHeroQuery(0, ((byte)0));
                    World.sendUrl(url);
                    MainView.nextScene = 96;
                    startRefreshTimer();
                } else if (itemToUse.isSpecialPet()) {
                    String prompt = Common.getString(R.string.INPUT);
                    // Only item 46575 gets the speaker title in its prompt; item 46651 builds its
                    // dialog without the prompt.
                    if (itemToUse.itemId == 46575) {
                        prompt += Common.getString(R.string.SPEAKER_TITLE) + Common.getString(R.string.CONTENT);
                    }
                    MessageView messageView;
                    switch (itemToUse.itemId) {
                        case 46651: {
                            messageView = MessageView.createInputDialog(context, itemToUse.name, Common.getString(R.string.REGISTER_PLAYER_NAME_INFO), Common.getString(R.string.OK), Common.getString(R.string.INPUT_NAME));
                            break;
                        }
                        default: {
                            messageView = MessageView.createInputDialog(context, ((short)251), itemToUse.name, Common.getString(R.string.SPEAKER_TITLE), Common.getString(R.string.CMD_SEND), prompt);
                            break;
                        }
                    }
                    if (messageView != null) {
                        messageView.setCallback(this);
                        messageView.setUserData(itemToUse);
                        Message uiMessage = uiHandler2.obtainMessage(27, messageView);
                        uiHandler2.sendMessage(uiMessage);
                    }
                } else if (itemToUse.hasSpecialEffect() && !World.player.hasNext()) {
                    createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_EQUIP_PET));
                } else {
                    if (itemToUse.itemId == 46576) {
                        World.refreshItemTimer();
                    }
                    String effectText = itemToUse.getEffectText();
                    // Empty effect text, and skill ids 108, 109, 111 and 112, show no message at
                    // all.
                    if (effectText.length() > 0 && itemToUse.skillId != 109 && itemToUse.skillId != 111 && itemToUse.skillId != 108 && itemToUse.skillId != 112) {
                        // The short-circuit order matters: the cast runs only after view id 18 is
                        // confirmed. As a side effect it reassigns the static playerInfoView to
                        // the top view.
                        boolean showAsAlert = this.getTopView() != null && this.getTopView().viewType == 18
                                && (playerInfoView = (PlayerInfoView) this.getTopView()).currentView != null
                                && playerInfoView.currentView.viewType == 34;
                        if (showAsAlert) {
                            createMessage(Common.getString(R.string.TIPS), effectText);
                        } else {
                            showToast(effectText);
                        }
                    }
                    // The control is queued before the request goes out; the item id travels in
                    // the control.
                    Control control = Control.newType14(((byte)5), ((byte)0), ((byte)itemToUse.rankLevel), World.player.modelId, itemToUse.itemId);
                    Control.spareQueue.addElement(control);
                    // The first argument is true only for skill 83, the one case that also closes
                    // the item table.
                    World.sendServerRequest(itemToUse.skillId == 83, (((byte)4)));
                    if (itemToUse.skillId == 83) {
                        Message closeMessage = messageHandler.obtainMessage(50, itemTable);
                        messageHandler.sendMessage(closeMessage);
                    }
                    MainView.nextScene = 15;
                    startRefreshTimer();
                }
            }
        }
    }

    public final void onLayoutClosed(MMO2LayOut layoutToRemove) {
        if (layoutToRemove != null) {
            // Removes only the first occurrence; a layout not on the stack is ignored.
            this.pendingTasks.removeElement(layoutToRemove);
        }
        if (battleAnimator != null && battleLayout != null) {
            battleLayout.setCallback(this);
            BattleLayout battleViewLocal = battleLayout;
            // The loop ends only because popViewStack shrinks pendingTasks; afterwards the battle
            // layout is the sole entry.
            while (!this.pendingTasks.isEmpty()) {
                this.popViewStack();
            }
            this.pushView(battleViewLocal);
            return;
        } else {
            MMO2LayOut added = this.getTopView();
            if (added != null) {
                // The top view's id is passed on as the message code; -1 is the code used for
                // mainLayout.
                this.layoutHandler.sendEmptyMessage(added.viewType);
                if (added.viewType == -1) {
                    MainView.autoRefresh3 = true;
                }
            } else {
                // With an empty stack, mainLayout is restored as the only entry. country is
                // cleared and auto refresh enabled even if mainLayout is null.
                if (mainLayout != null) {
                    this.pendingTasks.addElement(mainLayout);
                    this.layoutHandler.sendEmptyMessage(-1);
                }
                World.country = null;
                MainView.autoRefresh3 = true;
            }
            return;
        }
    }

	/**
	 * The order of checks matters. levelTier is tested before commands 34, 32 and the others below
	 * it, and 25 and 26 are matched before the 24 to 31 range. Any command not matched is treated
	 * as a shop item id.
	 */
	public final void handleMenuCommand(short command) {
		if(command == 42) {
			MercenarySearchView searchView = new MercenarySearchView(MainActivity.appContext, (short)501);
			searchView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(searchView);
		} else if(command == 40) {
			clearViewStack();
			// Network commands follow one pattern: send the request, record in nextScene the scene
			// expected from the reply, then start the refresh timer.
			World.sendUrl(World.buildRequest46());
			nextScene = 46;
			startRefreshTimer();
		} else if(command == 41) {
			clearViewStack();
			World.sendUrl(World.buildRequestType4());
			nextScene = 45;
			startRefreshTimer();
		} else if(command == 43) {
			clearViewStack();
			World.sendUrl(World.buildRequest47());
			nextScene = 47;
			startRefreshTimer();
		} else if(command == 38) {
			// 38 and 39 differ only in the returnScene they record.
			returnScene = 38;

			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short)44, null, null);
			shopView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(shopView);
		} else if(command == 39) {
			returnScene = 39;

			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short)44, null, null);
			shopView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(shopView);
		} else if(command == 35) {
			clearViewStack();
			MessageView rewardView = MessageView.createInputDialog(context, (short)239,
					Common.getString(R.string.REWARD_CODE), Common.getString(R.string.REWARD_CODE),
					Common.getString(R.string.CMD_OK),
					Common.getString(R.string.INPUT) + Common.getString(R.string.REWARD_CODE));
			if(rewardView != null) {
				rewardView.setCallback(this);
				// Dialogs are handed to uiHandler2 as the message object instead of being pushed
				// here.
				Message message = uiHandler2.obtainMessage(27, rewardView);
				uiHandler2.sendMessage(message);
			}
		} else if(command == 33) {
			AlchemistView makeView = new AlchemistView(context, (short)195);
			makeView.setCallback(this);
			this.replaceView(makeView);
		} else if(World.levelTier(command) == 5) {
			clearViewStack();
			World.sendUrl(World.buildPurchaseUrl(command));
			nextScene = 76;
			startRefreshTimer();
		} else if(World.levelTier(command) == 10) {
			clearViewStack();
			World.sendUrl(World.buildShopListUrl(command));
			nextScene = 108;
			startRefreshTimer();
		} else if(command == 34) {
			AlchemistView upgradeView = new AlchemistView(context, (short)196);
			upgradeView.setCallback(this);
			this.replaceView(upgradeView);
		} else if(command == 32) {
			clearViewStack();
			TableView tem = TableView.create(context, (short)89, Common.menuLabels, true, AndroidText.titleShop, null);

			if(tem != null) {
				tem.setCallback(this);
				Message message = uiHandler2.obtainMessage(50, tem);
				uiHandler2.sendMessage(message);
			}
		} else if(command == 20) {
			NearbyPlayerInfoView tv = new NearbyPlayerInfoView(context, (short)205, World.player);
			tv.setCallback(this);
			this.replaceView(tv);
		} else if(command == 36) {
			clearViewStack();
			showFarmGuards();
		} else if(command == 3999) {
			clearViewStack();
			if(!World.isLocalPlayerMap()) {
				createMessage(Common.getString(R.string.INFO), Common.getString(R.string.CAN_NOT_VIEW_OTHER_FARM_STORE));
			} else {
				World.sendUrl(World.buildStoreUrl(3));
				nextScene = 42;
				startRefreshTimer();
			}
		} else if(command == 56) {
			World.sendUrl(World.buildVerifyRequest((byte)1, (String)null));
			nextScene = 38;
			startRefreshTimer();
		} else if(command == 8888) {
			// Sets only playerMode; friendMode, set by command 57, is left as it is.
			SocialView.fromArena = true;
			(socialView = new SocialView(context, (short)142)).setCallback(this);
			this.replaceView(socialView);
			World.sendUrl(World.buildStoreRequest(defaultCode, 0, -1, -1));
			nextScene = 118;
			startRefreshTimer();
		} else if(command == 57) {
			SocialView.openPromotion = true;
			(socialView = new SocialView(context, (short)142)).setCallback(this);
			this.replaceView(socialView);
			World.sendUrl(World.buildVerifyRequest((byte)2, (String)null));
			nextScene = 38;
			startRefreshTimer();
		} else if(command == 37) {
			MixPetView tv = new MixPetView(context);
			tv.setCallback(this);
			this.replaceView(tv);
		} else if(command == 49) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionA1);
			options.addElement(AndroidText.optionA2);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)234, strings, true, AndroidText.titleA, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 50) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionB1);
			options.addElement(AndroidText.optionB2);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)233, strings, true, AndroidText.titleB, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 44) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.textHomeList);
			options.addElement(AndroidText.textHomeRegister);
			options.addElement(AndroidText.textHomeEnter);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)240, strings, true, AndroidText.titleC, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 52) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.textSuburb);
			options.addElement(AndroidText.textMarket);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)241, strings, true, AndroidText.titleSelect, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if (command == 45) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.textClanLand);
			options.addElement(AndroidText.textCountryLand);
			options.addElement(AndroidText.textNearbyPlayers);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)241, strings, true, AndroidText.titleSelect, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 46) {
			clearViewStack();
			// the nearby list shown, as the lands menu's nearby players choice shows it
			(nearbyPlayerListView = new PlayerListView(context, (short)527, 3)).setCallback(this);
			pushView(nearbyPlayerListView);
			// dataA 0 and lastCommand 3 make updateListView pass the reply to nearbyPlayerListView
			// with true.
			dataA = 0;
			lastCommand = 3;
			World.sendUrl(World.buildPageUrl((byte)16, (byte)dataA, 0));
			nextScene = 40;
			startRefreshTimer();
		} else if(command == 47) {
			clearViewStack();
			World.sendStringRequest("xwedding_ready");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 48) {
			clearViewStack();
			World.sendStringRequest("xwedding_candy");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 51) {
			clearViewStack();
			World.sendStringRequest("xwedding_restart");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 23) {
			ExchangeView exchangeView = new ExchangeView(context, (short)60);
			exchangeView.setCallback(this);
			this.replaceView(exchangeView);
		} else if(command == 26) {
			clearViewStack();
			World.sendUrl(World.buildAuctionOpQuery(-1, (byte) 0));
			nextScene = 91;
			startRefreshTimer();
		} else if(command == 25) {
			clearViewStack();
			(playerInfoView = new PlayerInfoView(context, (short)18, World.player, Player.skillSlots)).showTab(5);
			playerInfoView.setCallback(this);
			this.replaceView(playerInfoView);
			World.sendUrl(World.buildHeroQuery(0, (byte) 0));
			nextScene = 96;
			startRefreshTimer();
		} else if(command >= 24 && command <= 31) {
			clearViewStack();
			createMessage(Common.getString(R.string.INFO), Common.getString(R.string.UPDATE_CLIENT));
		} else {
			World.selectedItemId = command;
			World.sendUrl(World.buildShopUrl(command));
			nextScene = 80;
			startRefreshTimer();
		}

	}

	/**
	 * Keys of cacheTable must be Integer (they are cast below); values are PointerData hit areas.
	 * Returns true only when the touch lands on the area that is already currentState.
	 */
	public final boolean handleTouch(float x, float y) {
		// only a touch with both coordinates negative is ignored
		if(x < 0.0F && y < 0.0F) {
			return false;
		}

		if(!isFinishing) {
			return false;
		}

		Enumeration keys = cacheTable.keys();
		Object pointer;

		// Only the first area containing the point is considered. It is kept if a battle skill is
		// waiting on its animation or handleMessageTouch consumes it; otherwise the search ends
		// with no result. Hashtable order is unspecified, so with overlapping areas which one wins
		// is not fixed.
		while(true) {
			if(keys.hasMoreElements()) {
				pointer = keys.nextElement();
				PointerData data = (PointerData) cacheTable.get(pointer);
				if(data == null || !data.contains(x, y)) {
					continue;
				}
				if(World.battleSkillActive && BattleLayout.waitingForAnim) {
					break;
				}
				if (World.handleMessageTouch(null, data)) {
					break;
				}
			}
			pointer = null;
			break;
		}

		if(pointer != null) {
			int result = ((Integer) pointer).intValue();
			// Negative keys never change currentState.
			if(result >= 0) {
				if(result == currentState) {
					return true;
				}
				currentState = result;
			}
		}
		return false;
	}

	public final void resetPassword() {
		startRefreshTimer();
		autoRefresh = true;
		new ResetPasswordThread(this).start();
	}

	/**
	 * autoRefresh3 follows the view just pushed. It is true only when its viewType is -1, and
	 * that code is also what layoutHandler receives.
	 */
	public final void pushView(MMO2LayOut layout) {
		if(layout != null) {
			this.pendingTasks.addElement(layout);
			if(layout.viewType != -1) {
				autoRefresh3 = false;
			} else {
				autoRefresh3 = true;
			}
			layoutHandler.sendEmptyMessage(layout.viewType);
		}

	}

	/**
	 * Phase 4 of the current mode runs before any layout is drawn, so layouts paint over it.
	 */
	public final void drawFrame() {
		byte drawPhase = 4;
		byte drawArg = 0;
		MMO2LayOut mmo2LayOut;
		if(this.canvas != null) {
			dispatchAction(viewMode, drawPhase, drawArg);
			mmo2LayOut = getTopView();
			if(mmo2LayOut != null) {
				// A group top view draws every stacked layer from bottom to top; otherwise only
				// the top view is drawn.
				if(mmo2LayOut.isGroup()) {
					Canvas frameCanvas = this.canvas;

					for(int viewIndex = 0; viewIndex < this.pendingTasks.size(); ++viewIndex) {
						MMO2LayOut layer = (MMO2LayOut)this.pendingTasks.elementAt(viewIndex);
						if(layer != null) {
							layer.draw(frameCanvas, 0, 0, this.paint);
						}
					}
				} else {
					mmo2LayOut.draw(this.canvas, 0, 0, this.paint);
				}

				if(ViewDraw.focusMode != -1 && viewMode == 10 && mmo2LayOut.viewType == -1) {
					Canvas iconCanvas = this.canvas;
					ViewDraw.drawCursor(iconCanvas, ViewDraw.focusMode);
				}

				boolean statsChanged = false;
				// Stats 0, 1 and 11 are cached in statics. The linked model is compared only when
				// the player's own stats are unchanged, so when both change together one message
				// is sent and the linked cache catches up on a later frame.
				if(viewMode == 10 && mmo2LayOut.viewType == -1) {
					// notify when the player's or the linked player's stats changed
					if(World.player != null) {
						if(lastCode == World.player.getStat((byte)0) && lastCount == World.player.getStat((byte)1) && actionTick == World.player.getStat((byte)11)) {
							if(World.player.nextModel != null && (lastOwnStatA != ((Player)World.player.nextModel).getStat((byte)0) || attackPending != ((Player)World.player.nextModel).getStat((byte)1) || lastOwnStatC != ((Player)World.player.nextModel).getStat((byte)11))) {
								lastOwnStatA = ((Player)World.player.nextModel).getStat((byte)0);
								attackPending = ((Player)World.player.nextModel).getStat((byte)1);
								lastOwnStatC = ((Player)World.player.nextModel).getStat((byte)11);
								statsChanged = true;
							}
						} else {
							lastCode = World.player.getStat((byte)0);
							lastCount = World.player.getStat((byte)1);
							actionTick = World.player.getStat((byte)11);
							statsChanged = true;
						}
					}

					if(statsChanged) {
						statusHandler.sendEmptyMessage(0);
					}

					if (World.statusChanged) {
						statusHandler.sendEmptyMessage(6);
					}
				}

				// The chat text is rebuilt at most once every 500 ms, not on every frame.
				if (System.currentTimeMillis() - lastChatCheckTime > 500L) {
					ChatMessageView.initInstance();
					if (!defaultLabel.equals(ChatMessageView.instance.buildText())) {
						uiHandler.sendEmptyMessage(0);
					}
					lastChatCheckTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Unlike clearViewStack, this neither resets World.country nor restores the main layout
	 * underneath.
	 */
	public final void replaceView(MMO2LayOut tem) {
		while(!pendingTasks.isEmpty()) {
			popViewStack();
		}
		pushView(tem);
	}

	/**
	 * Activates the bag slot at controlIndex once if any control of type 56 exists, however many
	 * there are.
	 */
	public final void activateSelectedControl() {
		if(controls != null) {
			for(int i = 0; i < controls.size(); ++i) {
				if(((Control)controls.elementAt(i)).type == 56) {

					// a battle run here on the player itself uses the item up in its turn (Battle.useItemControl)
					if(currentBattle != null && java.util.Arrays.asList(currentBattle.players).contains(World.player)) return;
					World.getBag().consumeItem((short)controlIndex, (byte) 1);
					return;
				}
			}

		}
	}

	/**
	 * Child players cannot jump. Others get a type-4 control queued, and pendingAction2 records 11
	 * for the move.
	 */
	public final void jumpToMap(int mapId) {
		if(World.player.isChild()) {
			createMessage(Common.getString(R.string.INFO), Common.getString(R.string.MEMBER_CAN_NOT_JUMP_FARM));
		} else {
			int mapIndex = Map.getFarmMapId(mapId);
			Control move = Control.newType4((byte)10, (byte)10,
					World.player.modelId, mapIndex);
			Control.queue.addElement(move);
			pendingAction2 = 11;
		}
	}

	public final void showMailList(Vector mailBoxData) {
		// A null or empty list clears World.mailData and shows the no-mail notice instead of
		// touching mailList.
		if(mailBoxData != null && mailBoxData.size() > 0) {
			World.mailData = mailBoxData;
			if(mailSortMode == 0) {
				mailList.appendMails(mailBoxData, true);
			} else {
				mailList.appendMails(mailBoxData, false);
			}
		} else {
			World.mailData = null;
			createMessage(Common.getString(R.string.INFO), Common.getString(R.string.NO_MAIL));
		}
	}

	public final void showMissionList(int missionTarget) {
		chatTarget3 = missionTarget;
		int count;
		if(Mission.activeMissions != null) {
			count = 0;
			// Only the first 10 mission slots are counted.
			for(int i = 0; i < 10; ++i) {
				if(Mission.activeMissions[i] != null && Mission.activeMissions[i].name != null) {
					++count;
				}
			}
		} else {
			count = 0;
		}

		if(count <= 0) {
			createMessage(Common.getString(R.string.TIPS), AndroidText.tipNoMission);
		} else {
			String[] names = new String[count];
			// the missions of the rows, for the pick (getSelectedExtra)
			Mission[] missions = new Mission[count];
			for(int i = 0, row = 0; i < 10; ++i) {
				if(Mission.activeMissions[i] != null && Mission.activeMissions[i].name != null) {
					missions[row] = Mission.activeMissions[i];
					names[row++] = Mission.activeMissions[i].name;
				}
			}

			String title = AndroidText.missionTitle;
			TableView missionView = TableView.create(context, (short)230, names, true, title, null);
			missionView.setCallback(this);
			missionView.tagObject = Mission.activeMissions;
			missionView.setExtras(missions);
			Message message = uiHandler2.obtainMessage(50, missionView);
			uiHandler2.sendMessage(message);
		}

	}

	/**
	 * dataA 0 passes true to the list, any other value false. lastCommand 1 or 2 routes to
	 * socialView, 0 to playerListView and 3 to nearbyPlayerListView; other values update nothing.
	 */
	public final void updateListView(Vector playersData) {
		if(MainView.dataA == 0) {
			if(lastCommand != 1 && lastCommand != 2) {
				if(lastCommand == 0) {
					if(playerListView != null) {
						playerListView.setPlayers(playersData, true);
					}
				} else if(lastCommand == 3) {
					if(nearbyPlayerListView != null) {
						nearbyPlayerListView.setPlayers(playersData, true);
					}
				}
			} else if(socialView != null) {
				socialView.updatePlayerList(playersData, true);
			}
		} else if(lastCommand != 1 && lastCommand != 2) {
			if(lastCommand == 0) {
				if(playerListView != null) {
					playerListView.setPlayers(playersData, false);
				}
			} else if(lastCommand == 3) {
				if(nearbyPlayerListView != null) {
					nearbyPlayerListView.setPlayers(playersData, false);
				}
			}
		} else if(socialView != null) {
			socialView.updatePlayerList(playersData, false);
		}

	}

	public final void setMissionAndShow(int missionTarget) {
		chatTarget3 = missionTarget;
		showItemPicker(true, (short)229);
	}

	public final void updateMemberList(Vector members) {
		// dataB 1 passes true, any other value false.
		if(dataB == 1) {
			empireMemberListView.appendMembers(members, true);
		} else {
			empireMemberListView.appendMembers(members, false);
		}
	}

	public final void checkNpcTalk() {
		// autoRun is cleared even when no talk starts.
		autoRun = false;
		// Talking starts only with nothing pending or active. Completing mission 97 or 98 cancels
		// the event that was just built.
		if(!World.qpSpendNonZero() && !World.isTutorial() && this.npc != null) {
			if(this.npc.canTalk()) {
				clearViewStack();
				EventData.current = EventData.forNpc(this.npc);
				if(Mission.isCompleted(97) || Mission.isCompleted(98)) {
					EventData.current = null;
				}
			} else {
				Mission.eventPending = true;
			}
		}

	}

	/**
	 * Called once per tick. The latest key press is consumed here and reset to 0, so each press
	 * reaches phase 2 of only one tick.
	 */
	public final void updateGameState()
	{
		int input = focusIndex;
		focusIndex = 0;
		int action = dispatchAction(viewMode, 2, input);

		// With no connection, a busy or refreshing state is dropped unless autoRefresh is set,
		// which resetPassword sets while its thread runs.
		if((busy && !World.isConnected()
				|| refreshPending && !World.isConnected()) && !autoRefresh) {
			busy = false;
			autoRefresh2 = false;
			nextScene = 0;
			battleStartTime = 0L;
			if (refreshPending) {
				refreshHandler.sendEmptyMessage(1);
			}
		}

		// The action holds the next mode in its low 8 bits and an argument in bits 8 to 15. It is
		// compared whole with viewMode, so with viewMode 10 the action 0x010A leaves mode 10
		// (phase 3) and re-enters it with argument 1 (phase 1).
		if(action != 0 && action != viewMode) {
			dispatchAction(viewMode, 3, 0);
			viewMode = action & 255;
			dispatchAction(viewMode, 1, action >> 8 & 255);
		}
	}

	public final MMO2LayOut getTopView() {
		MMO2LayOut top;
		if(this.pendingTasks.isEmpty()) {
			top = null;
		} else if(this.pendingTasks.lastElement() == null) {
			top = null;
		} else {
			top = (MMO2LayOut)this.pendingTasks.lastElement();
		}

		return top;
	}

	/**
	 * Returns 0 when the top entry is null, even if the stack is not empty.
	 */
	public final int getViewCount()
	{
		int size=0;
		if (this.pendingTasks.isEmpty()){
			size=0;
		}else{
			if (this.pendingTasks.lastElement()==null){
				size=0;
			}else{
				size=this.pendingTasks.size();
			}
		}
		return size;
	}

	/**
	 * Leaves exactly one base view. It is the battle layout when both battle objects exist;
	 * otherwise it is mainLayout, added directly, so autoRefresh3 is set here instead of by
	 * pushView.
	 */
	public final void clearViewStack() {
		while(!this.pendingTasks.isEmpty()) {
			this.popViewStack();
		}
		World.country = null;
		this.listHandler.sendEmptyMessage(0);
		if(battleAnimator == null || battleLayout == null) {
			if(mainLayout != null) {
				this.pendingTasks.addElement(mainLayout);
				layoutHandler.sendEmptyMessage(-1);
			}
			World.country = null;
			autoRefresh3 = true;
		} else {
			battleLayout.setCallback(this);
			BattleLayout battLayout = battleLayout;

			while(!this.pendingTasks.isEmpty()) {
				this.popViewStack();
			}
			pushView(battLayout);
		}
	}

	public final void popView(){
		popViewStack();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press refreshes World.lastTick and is kept for the next updateGameState.
		World.lastTick = System.currentTimeMillis();
		focusIndex = keyCode;
		actionPhase = keyCode;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		actionPhase = 0;
		return false;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {     
        float toolbarX = 0;
        float toolbarY = 0;
        
        switch(event.getAction()) 
        {
        case MotionEvent.ACTION_DOWN:
            toolbarX = event.getX();
            toolbarY = event.getY();
            
    		dragging = true;
    		touchStartX = toolbarX;
    		touchStartY = toolbarY;
            
            // gameState is 1 while a touch is down, 3 after release and 0 after resetTouch.
            gameState = 1;
            
            if ( getTopView() != null && viewMode == 10 && getTopView().viewType == -1 )
            {
    		    // Only the stored start y is shifted by the top bar height; handleTouch gets the
    		    // event y unchanged.
    		    touchStartY -= ViewDraw.topOffset;  // topbar height.
    				
                ViewDraw.setTargetFocus(0, touchStartX, toolbarY);
                
                // hide chat window.
                if (mainLayout != null) 
                	MainLayout.hideChatPanels();
            }
            
            touchActive = true;
            break;
        case MotionEvent.ACTION_MOVE:
            toolbarX = event.getX();
            toolbarY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            String title = "", msg = "";
            
            if ( World.player != null &&
            		getTopView() != null &&
	        	    getTopView().viewType == -1 &&
	        	    World.player.isDead() ) 
	        {                
	        	// dead.
	    		if ( World.inWar && World.isSpecialMap2() ) {
	    			title = Common.getString(R.string.INFO);
	    			msg = Common.getString(R.string.WAR_DEAD_INFO);
	    			createMessage( title, msg );
	    			break;                		
	    		} 
	    		else if ( World.inWar && World.inWorldWar ) {
	    			title = Common.getString(R.string.INFO);
	    			msg = Common.getString(R.string.WORLD_WAR_DIE_INFO);
	    			createMessage( title, msg );
	    			break;
	    		}
	            else if ( World.player.isDead() ) {
	            // show the revive choices.

                if ( World.nearbyPlayers != null && World.nearbyPlayers.size() > 0)
            	{
                	World.nearbyPlayers.removeAllElements();
            	}
               	
                boolean blocked = false;
                
                // number of choices before any of them is replaced
                int pressedIndex;

                Vector v = new Vector();
                // pressedIndex is one more than the base list length: 3 choices below level 30, 2
                // from level 30 up. So the size checks below only match after a flag has appended
                // its own option, and the flags that append nothing never remove a base choice.
                if ( World.player.category < 30 ) {
                	// only enabled if level < 30.
                	v.addElement( Common.getString(R.string.REVIVE_GAME_HELP) );
                	pressedIndex = 4;
                } else {
                	pressedIndex = 3;
                }
                v.addElement( Common.getString(R.string.REVIVE_CITY) );
                v.addElement( Common.getString(R.string.REVIVE_ITEM) );

                title = AndroidText.reviveMessage;

                // The flags are tested in this fixed order and each one overwrites title, so the
                // last flag that is set decides the header and the surviving extra option.
                // Reordering these blocks changes which text wins.
                if ( forcedMove ) 
                {            	
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonForcedMove;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }

                if ( inChat )
                {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInChat;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( cancelPending ) {
            	
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonCancelPending;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( inSocial ) {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInSocial;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( inEmpire ) {
                    
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInEmpire;

                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    blocked = true;
                }
                
                if ( confirmedFlag ) {
                	
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonConfirmed;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	// Each flag that appends an option first drops the option appended by an
                	// earlier flag, so at most one extra option survives. Example at level 35 with
                	// confirmedFlag and inMail set: [city, item] becomes [city, item,
                	// confirmedOption], then inMail sees size 3 equal to 3 and ends with [city,
                	// item, mailOption].
                	v.addElement( AndroidText.reviveOptionConfirmed );              	
                	
                	blocked = true;
                }
                
                if ( forceRefresh ) {
                	
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonForceRefresh;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	v.addElement( AndroidText.reviveOptionForceRefresh );              	
                	
                	blocked = true;
                }
                
                if ( inMail ) {
                	
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInMail;
                                        
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                	v.addElement( AndroidText.reviveOptionInMail );             	
                	
                	blocked = true;
                }
                
                if ( inAlliance ) {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInAlliance;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    v.addElement( AndroidText.reviveOptionInAlliance );             	
                	
                	blocked = true;
                }
                
                // inTrade neither removes nor appends an option; it only sets the header and marks
                // the list blocked.
                if ( inTrade ) {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInTrade;
                	
                	blocked = true;
                }
                
                if ( inBattle ) {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInBattle;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    
                    v.addElement( AndroidText.reviveOptionInBattle );
                	
                	blocked = true;
                }
                
                if ( inMenu ) {
                	title = AndroidText.reviveMessage+AndroidText.reviveReasonInMenu;
                	
                    if ( v.size() == pressedIndex )
                		v.removeElementAt( pressedIndex - 1 );
                    	    
                    v.addElement( AndroidText.reviveOptionInMenu );
                	
                	blocked = true;
                }
                
                // default.
        		if ( !blocked ) {
        			msg = title+AndroidText.reviveSuffix;
        		} else {
        			msg = title;
        		}	
        		
        		String[] strings = new String[v.size()];
        		v.copyInto(strings);
        		
                MessageTableMix mix = MessageTableMix.createWithTextArray(context,
		                (short)201,
		                Common.getString(R.string.TIPS), msg, 0, strings);
	                if (mix != null) {
	                	// The dialog is passed to uiHandler2 as message 38, the same code
	                	// showMessageTable uses, with this view registered as its callback.
	                	Message message = uiHandler2.obtainMessage( 38, mix);
	                	mix.setCallback(this);
	    	    		uiHandler2.sendMessage(message);
                }
                
	    		} // end if
                
            	break;
            }

            toolbarX = event.getX();
            toolbarY = event.getY();

            gameState = 3;
            isFinishing = true;
            
            touchStartX = toolbarX;
            touchStartY = toolbarY;
            
            actionPhase = 0; // reset....
            
            if ( getTopView() != null && viewMode == 10 && getTopView().viewType == -1 )
            {
    		    touchStartY -= ViewDraw.topOffset;  // topbar height.
    			
                ViewDraw.setTargetFocus(1, toolbarX, toolbarY);
                
                // Leaves only when both stored coordinates are at or below -1, the value
                // resetTouch sets. An ordinary release has just stored the event position, so x
                // alone normally keeps this from firing.
                if ( !(touchStartX > -1) && !(touchStartY > -1) )
                    break;
            
            	if ( !World.helpShown && World.newbieHelp && World.player.category <= 20 )
            	{
                    // game help info, shown once.
                	World.helpShown = true;

                    // helpShown is set before the dialog is created, so the help is not offered
                    // again even if create returns null.
                    MessageView helpView = MessageView.createItemDialog(context, (short)551,
                        AndroidText.alertTitle, AndroidText.newbieHelpText,
                        null,  // null: ok only, w/o cancel button
                        0
                        );
                    if ( helpView != null )
                    {
                        helpView.setCallback(this);
                		Message message = uiHandler2.obtainMessage( 27, helpView );                            
    	    		    uiHandler2.sendMessage(message);
                    }
            	}
                
                // Level 20 still gets the help check but not this call; only levels above 20 clear
                // the world state.
                if ( World.player.category > 20 ) {
                	clearWorldState();
                }
            }
            
            break;

        default:
            break;
        }
       
        gestureDetector.onTouchEvent(event);
        
        return super.onTouchEvent(event);
    }

    
    // reset the stored touch state.
    public final void resetTouch() {
        gameState = 0;

        touchStartX = -1;
        touchStartY = -1;
        isFinishing = false;
        dragging = false;
        
        itemIndex = 0;
        
        MainView.gmConnected = false;
        MainView.dialogShown = false;
    }

    
    public final void showNotEnoughMoney() {

        String msg = Common.getString(R.string.NOT_ENOUGH_MONEY); // money not enough.
		
		msg += Common.getString(R.string.NEED_PAY_NOW);
		 MessageView alert = MessageView.createItemDialog(context, (short)0x1c,
		     AndroidText.alertTitle, msg,
		     null,  // null: ok only, w/o cancel button
		     0
		 );
	        if ( alert != null )
	        {
	        	alert.setCallback(this);
	    		Message message = uiHandler2.obtainMessage( 27, alert );
	    		uiHandler2.sendMessage(message);
	        }
    }
    
    
    /**
     * The item the player needs is missing: the tip (553) offers the shop, as for the reset item.
     */
    public final void promptBuyItem() {
        MessageView tip = MessageView.createItemDialog(context, (short) 553,
                Common.getString(R.string.TIPS), AndroidText.missingItemText, null, 0);
        if (tip != null) {
            tip.setCallback(this);
            Message message = uiHandler2.obtainMessage(27, tip);
            uiHandler2.sendMessage(message);
        }
    }

    /**
     * Starts the once-a-second tick (TimerThread) that counts the arena cool-down down.
     */
    public final void startTimer() {
        new TimerThread(this).start();
    }

    public final void showMessageTable() {
    	
        MessageTableMix mix = MessageTableMix.createConfirm(context, 
                AndroidText.paymentTitle,
                AndroidText.paymentInfo + "：",
                AndroidText.paymentTip
        );
        if (mix != null) 
        {
        	Message message = uiHandler2.obtainMessage( 38, mix);
        	mix.setCallback(this);
    		uiHandler2.sendMessage(message);
        }

    }
    
	//////////////////////////////////////////

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.v("MMO2_EMPIRE", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceCreated");
		// viewMode is copied from the activity before MainThread is started. A new MainThread is
		// started every time the surface is created.
		viewMode = MainActivity.viewMode; // start from activity first
		mainThread = new MainThread(this, surfaceHolder);
		mainThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.v("MMO2_EMPIRE", "surfaceDestroyed");
		// The loop ends; surfaceCreated starts the next MainThread.
		mainThread.running = false;
	}
	
	
	///////////////////////////////////////////////////////////////
	public  final void showPlayerInfo(){
        // The info view opens only when the player's level equals an entry in ViewDraw.infoLevels;
        // any other level does nothing. The break stops at the first match, so a level listed
        // twice still opens a single view.
        for (int i = 0; i < ViewDraw.infoLevels.length; i++){
            if (World.player.category != ViewDraw.infoLevels[i]){
                continue;
            }
            playerInfoView = new PlayerInfoView(context, (short)18, World.player, Player.skillSlots);
            playerInfoView.showTab(5);
            playerInfoView.setCallback(MainActivity.mainView);
            PlayerInfoView infoView = playerInfoView;
            // Every view on the stack is popped, so the info view becomes the only one.
            while (!pendingTasks.isEmpty()) {
                popView();
            }
            pushView(infoView);
                  World.sendUrl(World.buildHeroQuery(0,(byte)0));
                  nextScene = 96;
          		  startRefreshTimer();
            break;
        }
	}


	/**
	 * Runs one phase of a mode: 1 enters it, 2 updates it, 3 leaves it and 4 draws it. Phase 2
	 * returns the next mode, or 0 to stay; a mode asked for by a screen through pendingAction2 is
	 * taken up here when the mode's own step asks for none.
	 */
	public final int dispatchAction(int mode, int phase, int arg) {
		int next = 0;
		switch (mode) {
		case 1: // title menu
			next = updateMainMenu(phase);
			break;
		case 2: // logo
			next = updateSplash(phase);
			break;
		case 3: // sounds, strings and assets
			next = prepareGame(phase);
			break;
		case 6: // login screen
			next = updateLoginMenu(phase);
			break;
		case 7: // log in, r=60
		case 17: // create the role, r=63
		case 19: // enter the game, r=65
		case 35: // register, r=66
			next = updateRequest(mode, phase);
			break;
		case 10: // in the world
			next = updateGame(phase);
			break;
		case 11: // loading the map
			next = updateWaiting(phase);
			// a move queued for the new map (a jump, a revive item) goes with the map request
			if (phase == 1 && !Control.queue.isEmpty()) {
				World.lastUrl = World.buildMapRequest(1048576, Control.drainPendingEncoded(), false);
			}
			break;
		case 15: // role list
		case 38: // role list after registering
			next = updateRoleList(phase);
			break;
		case 16: // role creation screen
			next = updateCreateRole(phase);
			break;
		case 22: // battle, choosing the turn
			next = updateBattleInput(phase);
			break;
		case 23: // battle, running the turn
			next = processBattleTurn(phase);
			break;
		case 24: // battle, showing the turn
			next = updateState(phase);
			// a watched battle that has ended (updateState's online end) stays shown until left
			if (phase == 2 && next == 0 && !World.onlineBattle && getTopView() instanceof OBLayout) {
				next = 21;
			}
			break;
		case 27: // battle against the farm guard
			next = startBattle(phase);
			break;
		case 21: // a watched battle: its next turn
		case 28: // watching the battle the server holds
			next = updateWatch(mode, phase);
			break;
		case 45: // leaving the watched battle
			next = leaveWatch(phase);
			break;
		case 34: // register screen
			next = updateRegister(phase);
			break;
		case 46: // settings from the title menu
			next = updateSettingsMenu(phase);
			break;
		case 100: // log out, r=18
			next = updateLogout(phase);
			break;
		default:
			break;
		}
		if (phase == 2) {
			passTouch();
		}
		if (phase == 2 && next <= 0 && pendingAction2 != 0) {
			next = pendingAction2;
			pendingAction2 = 0;
		}
		return next;
	}

	/**
	 * A touch that no button took, as onTouchEvent kept it, reaches the screen on top through its
	 * onTouch: 1 while pressed, 3 once on release. The map and the battle screens read the touch
	 * themselves.
	 */
	private void passTouch() {
		MMO2LayOut top = getTopView();
		byte flag = gameState;
		if (flag == 0 || top == null || top.viewType == -1 || top instanceof BattleLayout || top instanceof OBLayout) {
			return;
		}
		if (flag == 3) {
			gameState = 0;
		}
		top.onTouch(touchStartX, touchStartY, flag);
	}

	/**
	 * The player's part of the world step. A tap on the map, as onTouchEvent kept it, opens the
	 * menu of a building there (showBuildingMenu), else walks to the tapped tile, or up to the
	 * tapped NPC (World.findPath fills World.historyList). One step of the path a tick becomes a
	 * move control of the player, sent with the next heartbeat. Next to the NPC the talk starts
	 * as for an NPC chosen from a building's menu (handleTableAction); the talk's script
	 * (EventData.current) runs a step each tick, and its controls are sent when it ends. A route
	 * (World.listMode, the steps in Player.itemList) runs its steps so, one after another.
	 */
	private void updateWalk() {
		Player me = World.player;
		if (me == null || World.currentMap == null) {
			return;
		}
		if (gameState == 3 && getTopView() == mainLayout) {
			gameState = 0;
			int tileX = (int) Math.floor((touchStartX - Map.scrollX) / 24f);
			int tileY = (int) Math.floor((touchStartY - Map.scrollY) / 24f);
			World.historyList.removeAllElements();
			if (World.isMovementAllowed() && EventData.current == null && !showBuildingMenu(tileX, tileY)) {
				npc = World.currentMap.getNpc(tileX, tileY);
				World.findPath(me.tileX, me.tileY, (byte) tileX, (byte) tileY);
				// the NPC's own tile is not stepped on
				if (npc != null && !World.historyList.isEmpty()) {
					World.historyList.removeElementAt(World.historyList.size() - 1);
				}
				World.autoWalking = npc != null || !World.historyList.isEmpty();
			}
		}
		if (!Control.hasNoPending(me)) {
			return;
		}
		if (!World.historyList.isEmpty()) {
			byte direction = ((Byte) World.historyList.elementAt(0)).byteValue();
			World.historyList.removeElementAt(0);
			Control step = Control.newType1(direction, me.modelId);
			Control.registerControl(step);
			Control.queue.addElement(step);
		} else if (World.autoWalking) {
			World.autoWalking = false;
			// the walk's steps go to the server with the next tick's heartbeat, as in handleTargetCommand
			lastActionTime = 0L;
			NPC target = npc;
			if (target != null && Math.abs(target.tileX - me.tileX) + Math.abs(target.tileY - me.tileY) <= 1) {
				if (target.needsRequest()) {
					World.sendUrl(World.buildNpcRequest(new short[] { (short) target.modelId }));
					nextScene = 129;
					startRefreshTimer();
				} else {
					EventData.current = World.applyNpcMove(target, me.stance);
				}
			}
		} else if (World.listMode && EventData.current == null) {
			// the route's next step (r=123), a walk (45) or a jump (9: mode 11 loads the new map first)
			if (me.itemCount < me.itemList.size()) {
				EventData.current = (EventData) me.itemList.elementAt(me.itemCount++);
			} else {
				clearWorldState();
				// a route onto a mission's map (MainLayout.gotoMission's 0,0) goes on to its tile there
				Mission tracked = Mission.find(World.trackedMissionId);
				if (tracked != null && World.currentMap.id == World.routeMapId) {
					World.trackedMissionId = -1;
					World.findPath(me.tileX, me.tileY, tracked.ownerKind, tracked.ownerLevel);
					World.autoWalking = true;
				}
			}
		}
		if (EventData.refresh() == 2) {
			EventData.current = null;
			// what the talk did (a mission taken, the controls it queued) goes to the server
			World.sendServerRequest(true, (byte) 1);
		}
	}

	/**
	 * The modes that wait on one server exchange. Entering sends the request; each update takes
	 * the reply, if any, and returns the mode handlePacket chose. A failed reply goes back to the
	 * title menu.
	 */
	private int updateRequest(int mode, int phase) {
		switch (phase) {
		case 1:
			String url;
			if (mode == 7) {
				url = World.buildLoginUrl(Common.loginMode);
			} else if (mode == 17) {
				// no looks chosen yet and no automatic role: the creation screen comes first
				if (resourceIds == null && !(autoLogin && battleList.size() == 0)) {
					pendingAction2 = 16;
					break;
				}
				url = World.buildLoginQuery();
				// the looks go once: the next Create char opens the creation screen again
				resourceIds = null;
				appListInfo = "";
			} else if (mode == 19) {
				url = World.buildLoginUrl();
			} else {
				url = World.buildRegisterRequest(World.accountName, World.accountTag, "", "", (byte) 0);
			}
			startRefreshTimer();
			World.sendUrl(url);
			break;
		case 2:
			int result = getPlayerStatusCode(false);
			if (result == 199) {
				return 0;
			}
			if (result < 0) {
				return 1;
			}
			return result;
		case 4:
			ViewDraw.drawMapLayer(canvas, paint);
			break;
		}
		return 0;
	}

	/**
	 * In the world: controls run, the heartbeat and queued requests go out, replies are applied
	 * and the main layout is kept up to date. A reply may ask for another mode.
	 */
	private int updateGame(int phase) {
		switch (phase) {
		case 1:
			if (mainLayout == null) {
				mainLayout = new MainLayout(context, (short) -1);
				mainLayout.setCallback(this);
			}
			clearViewStack();
			break;
		case 2:
			// a battle event control (8, processPending stops on it) starts a battle, as in reply 15
			int events = Control.processPending();
			if (events > 0 && (events & 8) != 0 && World.travelTo(World.focusIndex) == 0) {
				return 27;
			}
			Control.expireDelayed();
			updateWalk();
			World.sendHeartbeat();
			checkAutoRequests();
			// a tutorial whose trigger came shows its dialog or starts; a started one goes on a step
			World.handleTutorialTrigger();
			World.processTutorial();
			if (World.noticeActive) {
				// a notice of the server (xalter_notice) asks once for its confirmation
				World.noticeActive = false;
				showConfirm(activeMenu, pendingText);
			}
			if (mainLayout != null) {
				mainLayout.update();
			}
			int result = getPlayerStatusCode(false);
			if (result == 199 || result < 0) {
				return 0;
			}
			return result;
		case 4:
			ViewDraw.drawMapLayer(canvas, paint);
			break;
		}
		return 0;
	}

	/**
	 * The server and role list. Going back, creating, deleting and entering are asked for by the
	 * list through handleCharListAction; the reply to deleting a role (r=64) is taken here.
	 */
	private int updateRoleList(int phase) {
		switch (phase) {
		case 1:
			charList = new CharListView(context, (short) 4);
			charList.setCallback(this);
			CharListView list = charList;
			while (!this.pendingTasks.isEmpty()) popViewStack();
			pushView(list);
			break;
		case 2:
			if (charList != null) {
				charList.update();
			}
			int result = getPlayerStatusCode(false);
			return result == 199 || result < 0 ? 0 : result;
		case 3:
			if (charList != null) {
				// off the stack first: a released list cannot be drawn
				pendingTasks.removeElement(charList);
				charList.release();
				charList = null;
			}
			System.gc();
			break;
		}
		return 0;
	}

	/**
	 * The role creation screen. Creating asks for mode 17 through handleCreateRoleAction.
	 */
	private int updateCreateRole(int phase) {
		switch (phase) {
		case 1:
			Common.isRoleEdit = false; // a new role, also after an edit of another one
			createRoleDialog = new CreateRoleView(context, (short) 121);
			createRoleDialog.setCallback(this);
			CreateRoleView roleView = createRoleDialog;
			while (!this.pendingTasks.isEmpty()) popViewStack();
			pushView(roleView);
			break;
		case 3:
			if (createRoleDialog != null) {
				pendingTasks.removeElement(createRoleDialog);
				createRoleDialog.release();
				createRoleDialog = null;
			}
			System.gc();
			break;
		}
		return 0;
	}

	/**
	 * The player picks the turn on the battle layout. Once the layout holds the controls it needs,
	 * they are stored in the battle and the turn runs (mode 23).
	 */
	private int updateBattleInput(int phase) {
		switch (phase) {
		case 1:
			if (battleLayout == null) {
				battleLayout = new BattleLayout(context, (short) 7, this, battleAnimator, false);
			} else {
				battleLayout.begin(this, battleAnimator, false);
				// the buttons the shown turn took away (alertHandler 5) come back for this one
				final BattleLayout layout = battleLayout;
				layout.post(new Runnable() {
					public void run() {
						layout.setActionsClickable(true);
						layout.applyPhase(22);
					}
				});
			}
			battleLayout.setCallback(this);
			clearViewStack();
			break;
		case 2:
			if (battleLayout != null) {
				battleLayout.update();
				if (!controls.isEmpty() && battleLayout.canOperate()) {
					Control[] chosen = new Control[controls.size()];
					controls.copyInto(chosen);
					currentBattle.saveTurnControls(chosen);
					return 23;
				}
			}
			break;
		case 4:
			ViewDraw.fillBlack(canvas, paint);
			if (battleAnimator != null) {
				battleAnimator.draw(canvas, paint);
			}
			break;
		}
		return 0;
	}

	/**
	 * Watching a battle the server holds (MainView.battle, from a battle reply whose battle goes on
	 * or from an arena fight): its fighters on the battle screen under the watch layout (OBLayout).
	 * The turns sent with it (World.actionGroups) go to mode 24 together and are shown one by one;
	 * once shown, the fallen give the result (Battle.findWinner), which mode 24 shows, and the watch
	 * then stays in mode 21 with it. The watch layout's back button asks for mode 45.
	 */
	private int updateWatch(int mode, int phase) {
		switch (phase) {
		case 1:
			if (mode == 28) {
				currentBattle = battle;
				battleAnimator = new BattleAniEngine(currentBattle.players, World.battleResource);
				World.onlineBattle = true;
				OBLayout watch = new OBLayout(context);
				watch.setCallback(this);
				while (!pendingTasks.isEmpty()) popViewStack();
				pushView(watch);
			}
			break;
		case 2:
			if (World.actionGroups != null && World.battleTurn < World.actionGroups.size()) {
				// the turns go to the battle screen together, which plays them one after another
				// (Battle.flattenGroups counts each turn's actions)
				pendingMessages = new Vector(World.actionGroups.subList(World.battleTurn, World.actionGroups.size()));
				World.battleTurn = World.actionGroups.size();
				return 24;
			}
			// the turns shown, the fight ends with the result its fallen tell, which mode 24 shows
			if (mode == 21 && !currentBattle.isFinished()) {
				currentBattle.result = currentBattle.findWinner();
				return 24;
			}
			break;
		case 4:
			ViewDraw.fillBlack(canvas, paint);
			if (battleAnimator != null) {
				battleAnimator.draw(canvas, paint);
			}
			// the ended fight stays shown with its result
			if (currentBattle != null && currentBattle.isFinished()) {
				ViewDraw.drawBattleResult(canvas, currentBattle.getResult(), Battle.getSideOf(World.player), World.isSingleBattle());
			}
			break;
		}
		return 0;
	}

	/** The watched battle is dropped and the player is back on the map. */
	private int leaveWatch(int phase) {
		if (phase == 2) {
			World.onlineBattle = false;
			// the replay's round counts (BattleAniEngine) start anew for the next watched battle
			World.battleActive = false;
			World.frameCount = 0;
			World.pendingCount = 0;
			World.player.state = 0;
			clearBattle();
			battle = null;
			return 10;
		}
		return 0;
	}

	/**
	 * Leaving the world sends r=18 and waits for its reply, then goes back to the title menu.
	 */
	private int updateLogout(int phase) {
		switch (phase) {
		case 1:
			World.exitWorld();
			break;
		case 2:
			return 1;
		}
		return 0;
	}

	/**
	 * Routes a screen's result to its handler, by the screen's class and, for the dialog, table
	 * and list classes that many screens share, by viewType. A dialog whose type has no handler is
	 * only closed.
	 */
	public void onChildEvent(MMO2LayOut view, int event) {
		if (view instanceof MessageView) {
			onMessageEvent((MessageView) view, event);
		} else if (view instanceof TableView) {
			onTableEvent((TableView) view, event);
		} else if (view instanceof MessageTableMix) {
			onMixEvent((MessageTableMix) view, event);
		} else if (view instanceof PageListView) {
			PageListView pageList = (PageListView) view;
			switch (view.viewType) {
			case 88:
				onPageListAction(pageList, event);
				break;
			case 227:
				handleMatchResult(pageList, event);
				break;
			case 520:
				onWeddingClick(pageList, event);
				break;
			case 521:
				handleWeddingListChoice(pageList, event);
				break;
			case 524:
				handlePageListResult(pageList, event);
				break;
			default:
				onPageListAction2(pageList, event);
				break;
			}
		} else if (view instanceof ListView_MMO2) {
			ListView_MMO2 listView = (ListView_MMO2) view;
			switch (view.viewType) {
			case 74:
				onListAction(listView, event);
				break;
			case 77:
				handleWorldWarList(listView, event);
				break;
			case 83:
			case 84:
				handleListViewAction(listView, event);
				break;
			default:
				onListClose(listView, event);
				break;
			}
		} else if (view instanceof PlayerListView) {
			PlayerListView playerList = (PlayerListView) view;
			switch (view.viewType) {
			case 202:
				handlePlayerMenu(playerList, event);
				break;
			case 174:
				onPlayerListAction(playerList, event);
				break;
			default:
				onPlayerListAction2(playerList, event);
				break;
			}
		} else if (view instanceof NearbyPlayerInfoView) {
			NearbyPlayerInfoView infoView = (NearbyPlayerInfoView) view;
			switch (view.viewType) {
			case 54:
				handleNearbyResult(infoView, event);
				break;
			case 62:
				onNearbyPlayerInfoAction(infoView, event);
				break;
			default:
				onNearbyAction(infoView, event);
				break;
			}
		} else if (view instanceof MainLayout) {
			handleMainLayoutAction((MainLayout) view, event);
		} else if (view instanceof MainMenuView) {
			onMenuChoice(event);
		} else if (view instanceof LoginView) {
			handleLoginAction((LoginView) view, event);
		} else if (view instanceof RegisterView) {
			onRegisterAction((RegisterView) view, event);
		} else if (view instanceof CharListView) {
			handleCharListAction((CharListView) view, event);
		} else if (view instanceof CreateRoleView) {
			handleCreateRoleAction((CreateRoleView) view, event);
		} else if (view instanceof MainMenuSettingView) {
			onChoiceCommand(event);
		} else if (view instanceof MainMenuHelpView) {
			handleMainMenuHelpAction((MainMenuHelpView) view, event);
		} else if (view instanceof SettingView) {
			onCommandResult(event);
		} else if (view instanceof PlayerInfoView) {
			onPlayerInfoAction((PlayerInfoView) view, event);
		} else if (view instanceof SkillLayout) {
			onSkillLayoutAction((SkillLayout) view, event);
		} else if (view instanceof AchievementView) {
			showAchievement((AchievementView) view, event);
		} else if (view instanceof ChatView) {
			handleChatAction((ChatView) view, event);
		} else if (view instanceof SocialView) {
			onSocialAction((SocialView) view, event);
		} else if (view instanceof WorldWarView) {
			onWorldWarAction((WorldWarView) view, event);
		} else if (view instanceof AllMissionView) {
			onMenuAction(event);
		} else if (view instanceof EventMissionView) {
			onSummonAction(event);
		} else if (view instanceof MailHomePageView) {
			handleMailMenu(event);
		} else if (view instanceof MailListView) {
			handleMailListAction((MailListView) view, event);
		} else if (view instanceof MailReadView) {
			handleMailReadAction((MailReadView) view, event);
		} else if (view instanceof MailContactPlayerView) {
			handleMailContactPlayerAction((MailContactPlayerView) view, event);
		} else if (view instanceof MailContactGMView) {
			handleMailContactGMAction((MailContactGMView) view, event);
		} else if (view instanceof EmpireOverviewView) {
			handleOverviewAction((EmpireOverviewView) view, event);
		} else if (view instanceof EmpireContributionView) {
			handleContributionAction((EmpireContributionView) view, event);
		} else if (view instanceof EmpireMemberListView) {
			handleMemberListAction((EmpireMemberListView) view, event);
		} else if (view instanceof EmpireBuildingView) {
			handleEmpireBuildingAction((EmpireBuildingView) view, event);
		} else if (view instanceof FarmBuildingView) {
			handleFarmBuildingAction((FarmBuildingView) view, event);
		} else if (view instanceof FarmProduceDetailView) {
			handleFarmProduceAction((FarmProduceDetailView) view, event);
		} else if (view instanceof GameHelpImageView) {
			handleGameHelpAction((GameHelpImageView) view, event);
		} else if (view instanceof MercenaryListView) {
			onMercenaryListAction((MercenaryListView) view, event);
		} else if (view instanceof MercenaryRentView) {
			onMercenaryRentAction((MercenaryRentView) view, event);
		} else if (view instanceof MercenarySearchView) {
			handleSelectionMenu(event);
		} else if (view instanceof MatchReportListView) {
			onMatchReportAction((MatchReportListView) view, event);
		} else if (view instanceof MonsterAlmanacView) {
			onMonsterAlmanacAction((MonsterAlmanacView) view, event);
		} else if (view instanceof NearbyPlayerView) {
			handleSimpleDialogCancel(event);
		} else if (view instanceof ShopView) {
			onConfirmAction(event);
		} else {
			handleCancelOnly(event);
		}
	}

	private void onMessageEvent(MessageView view, int event) {
		switch (view.viewType) {
		case 12:
			onMessageViewResult(view, event);
			break;
		case 28:
			onConfirmDialog(view, event);
			break;
		case 37:
			onSystemMessageDialog(view, event);
			break;
		case 67:
			handleCancelExchangeOrder(view, event);
			break;
		case 68:
			handleBuyExchangeOrder(view, event);
			break;
		case 72:
			onControlUpgradeDialog(view, event);
			break;
		case 80:
			handleMessageResult(view, event);
			break;
		case 81:
			handleWorldWarReply(view, event);
			break;
		case 86:
			onMessageResult(view, event);
			break;
		case 87:
			onMessageAction(view, event);
			break;
		case 141:
			onMailDialog(view, event);
			break;
		case 159:
			handleCountryJump(view, event);
			break;
		case 162:
			handleCountryLeaveResult(view, event);
			break;
		case 163:
			handleCountryDismissResult(view, event);
			break;
		case 165:
			handleOpenCountryResult(view, event);
			break;
		case 166:
			handleBuildingUpgradeResult(view, event);
			break;
		case 169:
			handleBuildingBuildResult(view, event);
			break;
		case 170:
			handleBuildingRemoveResult(view, event);
			break;
		case 171:
			handleCountryLeaveResult(view, event);
			break;
		case 172:
			handleWarRequestDialog(view, event);
			break;
		case 181:
			handleWarMoneyInput(view, event);
			break;
		case 182:
			handleRelationDeleteResult(view, event);
			break;
		case 183:
			handleFarmDelete(view, event);
			break;
		case 186:
			handleFarmUpgrade(view, event);
			break;
		case 189:
			onMessageResult2(view, event);
			break;
		case 208:
			handleViewAction(view, event);
			break;
		case 223:
			handleWorldMessage(view, event);
			break;
		case 226:
			handleThroneInput(view, event);
			break;
		case 236:
			confirmFarmSteal(view, event);
			break;
		case 239:
			onRewardCodeInput(view, event);
			break;
		case 242:
			onMailSendConfirm(view, event);
			break;
		case 243:
			onPayMailConfirm(view, event);
			break;
		case 251:
			// the role deletion's input over the role list is of this type too (see default)
			if (charList != null && getTopView() == charList) {
				handleDeleteResult(view, event);
			} else {
				onSpecialItemInput(view, event);
			}
			break;
		case 255:
			onRenameDialogResult(view, event);
			break;
		case 261:
			confirmMissionJump(view, event);
			break;
		case 264:
			onMailDialogResult(view, event);
			break;
		case 504:
			handleTrainConfirm(view, event);
			break;
		case 510:
			handleRentPlayerResult(view, event);
			break;
		case 511:
			onRentCostConfirm(view, event);
			break;
		case 512:
			onRentAmountInput(view, event);
			break;
		case 517:
			handleDismissConfirm(view, event);
			break;
		case 519:
			onMatchReportPrompt(view, event);
			break;
		case 522:
			handleWeddingApplyResult(view, event);
			break;
		case 523:
			handleWeddingConfirm(view, event);
			break;
		case 526:
			handleHomeBless(view, event);
			break;
		case 529:
			handleInviteResult(view, event);
			break;
		case 530:
			handleWeddingStart(view, event);
			break;
		case 531:
			handleWeddingVows(view, event);
			break;
		case 545:
			confirmItemDrop(view, event);
			break;
		case 547:
			onCountryBuildDialog(view, event);
			break;
		case 548:
			handleQuickSetup(view, event);
			break;
		case 549:
			onUpgradeBuildingDialog(view, event);
			break;
		case 550:
			onCountryUpgradeDialog(view, event);
			break;
		case 537:
			World.closeMessage(view, event);
			break;
		case 551:
			onMessageDismiss(view, event);
			break;
		case 553:
			handleFastPayResult(view, event);
			break;
		case 554:
			onItemDialog(view, event);
			break;
		case 552:
			onDownloadDialog(view, event);
			break;
		case 556:
			handleSkillSlotResult(view, event);
			break;
		case 561:
			confirmMission(view, event);
			break;
		case 5001:
		case 5002:
			onSystemMessageDialog(view, event);
			break;
		default:
			// The role deletion confirm is the only dialog shown over the role list.
			if (charList != null && getTopView() == charList) {
				handleDeleteResult(view, event);
			} else if (view.getParent() != null) {
				MainActivity.rootLayout.removeView(view);
			}
			break;
		}
	}

	private void onTableEvent(TableView view, int event) {
		switch (view.viewType) {
		case 11:
			onServerPicked(view, event);
			break;
		case 22:
			onTableAction(view, event);
			break;
		case 51:
			handleChatMenu(view, event);
			break;
		case 59:
			handleTableAction(view, event);
			break;
		case 69:
			handleControlMenu(view, event);
			break;
		case 89:
			onShopMenu(view, event);
			break;
		case 90:
			onTableItemPicked(view, event);
			break;
		case 138:
		case 139:
		case 140:
			onTableResult(view, event);
			break;
		case 158:
			onFarmGuardPicked(view, event);
			break;
		case 160:
			onBuildingMenuResult(view, event);
			break;
		case 161:
			onItemMenuResult(view, event);
			break;
		case 167:
			onBuildingMenu(view, event);
			break;
		case 168:
			onBuildingAction(view, event);
			break;
		case 175:
			handleTableAction2(view, event);
			break;
		case 176:
			onMemberMenuAction(view, event);
			break;
		case 177:
			onPlayerListPicked(view, event);
			break;
		case 178:
			handleFriendAction(view, event);
			break;
		case 179:
			onTableAction2(view, event);
			break;
		case 180:
			onTableSelect(view, event);
			break;
		case 185:
			chooseFarmUpgrade(view, event);
			break;
		case 188:
			handleTableResult(view, event);
			break;
		case 203:
			handleModelChatMenu(view, event);
			break;
		case 220:
			handleTableChoice(view, event);
			break;
		case 224:
			onPlayerPicked(view, event);
			break;
		case 225:
			confirmDeleteBlackList(view, event);
			break;
		case 228:
			onMatchMenuResult(view, event);
			break;
		case 229:
			onItemSentToChat(view, event);
			break;
		case 230:
			onMissionSentToChat(view, event);
			break;
		case 233:
			handleWorldWarMenu(view, event);
			break;
		case 238:
			onLoginRecordPicked(view, event);
			break;
		case 240:
			handleHomeMenu(view, event);
			break;
		case 241:
			handleMainMenu(view, event);
			break;
		case 272:
			handleMonsterAlmanacAction(view, event);
			break;
		case 274:
			onMonsterSelect(view, event);
			break;
		case 503:
			handlePlayerTableAction(view, event);
			break;
		case 508:
			onRentMercenaryPicked(view, event);
			break;
		case 509:
			onRentSkillPicked(view, event);
			break;
		case 516:
			handleMercenaryMenu(view, event);
			break;
		case 525:
			handlePlayerHomeMenu(view, event);
			break;
		case 528:
			handleModelMenu(view, event);
			break;
		case 535:
			handleNearbyMenu(view, event);
			break;
		case 555:
			handleSkillSlotSelect(view, event);
			break;
		case 563:
			handleSlotMenu(view, event);
			break;
		default:
			if (view.getParent() != null) {
				MainActivity.rootLayout.removeView(view);
			}
			break;
		}
	}

	private void onMixEvent(MessageTableMix view, int event) {
		switch (view.viewType) {
		case 56:
			closeMessageTable(view);
			break;
		case 73:
			closeTableMix(view);
			break;
		case 94:
			onTableMixClose(view, event);
			break;
		case 201:
			handleMixAction(view, event);
			break;
		case 207:
			handleMixTableResult(view, event);
			break;
		case 280:
			handleMixAction2(view, event);
			break;
		case 546:
			onTableMixAction(view, event);
			break;
		case 559:
			onTableMixResult(view, event);
			break;
		case 566:
			handleMixResult(view, event);
			break;
		case 57:
			onMailSendDialog(view, event);
			break;
		default:
			if (view.getParent() != null) {
				MainActivity.rootLayout.removeView(view);
			}
			break;
		}
	}

	/**
	 * The server table (11) of the login screen: the chosen server is the one the login goes to.
	 */
	private void onServerPicked(TableView table, int action) {
		MainActivity.rootLayout.removeView(table);
		if (action == 1) {
			Common.selectedServerName = table.getSelectedText();
			Common.saveSettings();
		}
	}

	/**
	 * The login-record chooser (238) of the role list's OK: a row enters with the role chosen there,
	 * as the list's event 8 does when there is no other record; no request carries a record's key.
	 */
	private void onLoginRecordPicked(TableView table, int action) {
		MainActivity.rootLayout.removeView(table);
		if (action == 1 && charList != null) {
			handleCharListAction(charList, 8);
		}
	}

	/**
	 * The shop menu (89) of menu command 32: its rows are the shop's charge tabs, gold (command 38)
	 * and silver (39).
	 */
	private void onShopMenu(TableView menu, int action) {
		MainActivity.rootLayout.removeView(menu);
		if (action == 1) {
			handleMenuCommand((short) (menu.getSelectedIndex() == 0 ? 38 : 39));
		}
	}

	/**
	 * The farm guards (158) of menu command 36: row i hires the guard of kind i + 1 for the
	 * player's farm, at the cost the row shows.
	 */
	private void onFarmGuardPicked(TableView menu, int action) {
		MainActivity.rootLayout.removeView(menu);
		if (action == 1) {
			World.sendStringRequest("xfarmguard " + (menu.getSelectedIndex() + 1));
			nextScene = 15;
			startRefreshTimer();
		}
	}

	/**
	 * Opens the contact view addressed to the sender of currentMail.
	 */
	private void replyMail() {
		if (contactView == null) {
			contactView = new MailContactPlayerView(context, (short) 129);
			contactView.setCallback(this);
		}
		pushView(contactView);
		contactView.setRecipient(currentMail.senderName);
	}

	/**
	 * Opens the social view on its promotion page.
	 */
	private void openRecommend(int id, String name) {
		SocialView.openPromotion = true;
		(socialView = new SocialView(context, (short) 142)).setCallback(this);
		replaceView(socialView);
	}

	/**
	 * Opens the social view on its country page, as the social button does.
	 */
	private void handleEmpireEntrustAction() {
		(socialView = new SocialView(context, (short) 142)).setCallback(this);
		replaceView(socialView);
		channelId = 1;
		serverId = 1;
		World.sendUrl(World.buildRenameRequest(channelId, 1, 0, null));
		nextScene = 84;
		startRefreshTimer();
	}

/**
 * Render loop. It updates state and draws a frame about every 30 ms until viewMode becomes 99,
 * then stops the background workers.
 * Its surface destroyed, it ends and leaves the workers running.
 */
static class MainThread extends Thread {

    final MainView mainView;
    public SurfaceHolder surfaceHolder;
    /** Cleared when the surface is destroyed. */
    volatile boolean running = true;

    public MainThread(MainView mainview, SurfaceHolder surfaceholder) {
        super();
        mainView = mainview;
        surfaceHolder = surfaceholder;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        MMO2LayOut mmo2layout = mainView.getTopView();
        mainView.dispatchAction(MainView.viewMode, 1, 0);
        if (MainView.viewMode == 10 && mmo2layout != null && mmo2layout.viewType != -1) {
            mmo2layout.setCallback(MainActivity.mainView);
            mainView.replaceView(mmo2layout);
        }
        
        long l = System.currentTimeMillis();
        // The surfaceHolder lock is held for the whole loop, so other code synchronized on it
        // waits until the loop ends.
        synchronized (surfaceHolder) {
            while (MainView.viewMode != 99 && running) {
                try {
                    mainView.updateGameState();
                    mainView.canvas = surfaceHolder.lockCanvas();
                    long l1 = System.currentTimeMillis();
                    mainView.drawFrame();
                    // keep each frame at about 30 ms
                    long l2 = 30 - (int) (System.currentTimeMillis() - l1);
                    // If drawing took longer than 30 ms, the sleep is skipped, since sleep throws
                    // on a negative time.
                    if (l2 < 0L) l2 = 0L;
                    sleep(l2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // The canvas is posted even when drawing threw, so the surface is not left
                    // locked.
                    if (mainView.canvas != null) {
                        try {
                            surfaceHolder.unlockCanvasAndPost(mainView.canvas);
                        } catch (Exception exception1) {
                            exception1.printStackTrace();
                        }
                    }
                }
            }
        }
        // The workers below run on while the surface is away.
        if (!running) return;
        // Looper.loop then returns, so the workers are told to stop.
        Looper.myLooper().quitSafely();
        Looper.loop();
        
        if (World.httpConnector != null) {
            // running is cleared before wakeUp so that the woken thread sees it and exits.
            World.httpConnector.running = false;
            World.httpConnector.wakeUp();
        }
        
        if (Worker.instance != null) {
            Worker.instance.running = false;
            Worker.instance.wakeUp();
        }
        
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}


/**
 * Asks the servers in turn for a login reply. A positive value loads the region, -11 toggles the
 * proxy and may move to the next server, and any other value shows an error and ends.
 */
static class RegionThread extends Thread {
    
    final MainView view;
    
    public RegionThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        World.buildInstallUrl();
        int activeServerIndex = 0;
        int maxServerRetryCount = Common.serverUrls.length - 1;
        
        int attempts = 0;
        for (int j = 0; j < 100; j++) {
            // round robin over the servers
            activeServerIndex %= Common.serverUrls.length;
            
            int k = World.parseLoginReply(HttpConnector.fetch(Common.serverUrls[activeServerIndex] + World.buildInstallUrl(), false));
            if (k > 0) {
                Common.regionStatus = 1;
                Common.onRegionLoaded();
                MainView.reset();
                MainView.autoRefresh = false;
                if (Common.reconnecting) {
                    MainView.hasPendingPopup = false;
                    Common.reconnecting = false;
                } else if (MainView.notified) {
                    MainView.notified = false;
                } else {
                    view.pendingAction2 = 15 | 256; // mode 15 anew, also from mode 15 (a refresh)
                    MainView.layoutVariant = 0;
                }
                return;
            } else if (k == -11) {
                // Each -11 alternates the proxy. With 3 servers, the first gets two attempts and
                // the others one each, so four -11 replies reach the maintenance message.
                Common.useProxy = !Common.useProxy;
                // after two attempts, move on to the next server each time
                if (++attempts >= 2) {
                    if (activeServerIndex == maxServerRetryCount) {
                        break;
                    }
                    activeServerIndex++;
                }
            } else {
                MainView.reset();
                MainView.autoRefresh = false;
                view.pendingAction2 = 1;
                String s1 = Common.errorMessage((byte) k);
                // -45 ends without showing a message.
                if (k != -45)
                    MainView.createMessage(Common.getString(R.string.ERROR), s1);
                return;
            }
        }
        
        // Reached only when the last server also replied -11.
        MainView.reset();
        MainView.autoRefresh = false;
        view.pendingAction2 = 1;
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.SERVER_MAINTAIN));
        MainView.hasPendingPopup = true;
    }
}


/**
 * Sends the password request. Any non-empty message from the server is shown and ends the thread.
 */
static class ResetPasswordThread extends Thread {
    
    final MainView view;
    
    public ResetPasswordThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        int activeServerIndex = 0;
        int maxServerRetryCount = Common.serverUrls.length - 1;
        
        int attempts = 0;
        for (int j = 0; j < 100; j++) {
            // round robin over the servers
            activeServerIndex %= Common.serverUrls.length;
            
            String s1 = World.parseErrorMessage(HttpConnector.fetch(Common.serverUrls[activeServerIndex] + World.buildPasswordRequest(view.inputText2, view.empireName), false));
            if (s1.length() > 0) {
                MainView.autoRefresh = false;
                MainView.createMessage(Common.getString(R.string.INFO), s1);
                view.pendingAction2 = 1;
                return;
            } else {
                // An empty message counts as a failure. The proxy toggles and the server advances
                // as in the region lookup, so 3 servers take at most four requests.
                Common.useProxy = !Common.useProxy;
                // after two attempts, move on to the next server each time
                if (++attempts >= 2) {
                    if (activeServerIndex == maxServerRetryCount) {
                        break;
                    }
                    activeServerIndex++;
                }
            }
        }
        
        // Reached only after the last server failed.
        MainView.autoRefresh = false;
        MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.SERVER_MAINTAIN));
        view.pendingAction2 = 1;
    }
}


/**
 * Sends a reward code to the code server (LKConstant.codeURL, on the game.server setting's address)
 * and shows its answer, the reward or why the code is refused; then the player's numbers are asked
 * for again, so a reward shows.
 */
static class RewardCodeThread extends Thread {

    final String code;

    public RewardCodeThread(String code) {
        super();
        this.code = code;
    }

    @Override
    public void run() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("pid", String.valueOf(World.player.modelId));
        params.put("code", code);
        LantenorConnectManager.HttpResponseMode answer = LantenorConnectManager.HttpPostConnect(LKConstant.codeURL, params, 10000);
        if (answer.getResponeCode() != 200 || answer.getResponeData().length() == 0) {
            MainView.createMessage(Common.getString(R.string.ERROR), Common.getString(R.string.SERVER_MAINTAIN));
            return;
        }
        MainView.createMessage(Common.getString(R.string.INFO), answer.getResponeData());
        World.sendUrl(World.buildMapRequest(2, null, false));
    }
}


static class TimerThread extends Thread {
    final MainView view;
    
    public TimerThread(MainView mainview) {
        super();
        view = mainview;
    }
    
    @Override
    public void run() {
        Looper.prepare();
        // The Timer ticks on its own thread, and Looper.loop keeps this thread alive.
        Timer timer = new Timer();
        // ticks once a second
        timer.schedule(new TimerTickTask(this), 1000L, 1000L);
        Looper.loop();
    }
}
}
