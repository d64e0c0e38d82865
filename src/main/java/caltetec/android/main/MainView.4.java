package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import com.lantenor.empireCn.R;
import com.lantenor.pay.PayForm;
import com.ralromex.pay.BillingService;
import com.lannerio.soc.hk.MainActivity;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;
import caltetec.android.view.WaitingView;
import caltetec.android.view.WorldMapLayout;

/**
 * The game's main surface view. Its many static fields hold client state that packet replies and
 * views read and write across screens.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    public static Vector pendingList;
    public static AbsoluteLayout rootLayout;
    public static int displayMode;
    public static Vector mailQueue;
    public static boolean gameReady;
    public static int frameCount;
    public static Resources appResources;
    public static Context context;
    public static long lastTime;
    public static long startTime;
    public static int state = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static boolean running = true;
    /**
     * Current page of the market search list. It is stepped back when a later page comes back
     * empty.
     */
    public static int lastCode2 = 0;
    /**
     * Current page of the buy-order list. It is stepped back when a later page comes back empty.
     */
    public static int selectedIndex = 0;
    public static String pendingText = "";
    public static int actionCode = 0;
    public static boolean paused2 = false;
    public static boolean enabled = true;
    /**
     * Selects how a type-50 reply is read, from 0 to 3.
     */
    public static byte errorCode = 0;
    public static boolean loaded = false;
    public static int retryCount2 = 0;
    public static float touchX = -1.0F;
    public static float touchY = -1.0F;
    public static boolean dragging = false;
    /**
     * Set together with battle from the first entry of a battle list reply. Result packets are
     * ignored while it is null.
     */
    public static Battle currentBattle = null;
    public static Battle battle = null;
    public static String chatTarget = "";
    public static int battleMode = 0;
    public static String inputText = "";
    public static boolean autoRefresh = false;
    public static int focusedItem = 0;
    public static int maxItemCount = 50;
    static String lastError = "";
    public static Handler messageHandler = new TableHandler();
    public static Handler refreshHandler = new RefreshHandler();
    public static Handler dialogHandler = new MarketMessageHandler();
    public static Handler networkHandler = new NetworkHandler();
    public static Handler sceneHandler = new SceneHandler();
    public static Handler tradeHandler = new TradeHandler();
    public static Handler reportHandler = new ReportHandler();
    public static short lastMessageId = -1;
    public static Handler farmHandler = new FarmHandler();
    static int tickCount = 0;
    static int frameIndex = 0;
    static int frameDelay = 0;
    /**
     * Costume sprites for special maps, indexed by bodyVariant - 1. The A list is for bodyType 0
     * and the B list is for other body types.
     */
    public static final String[] npcSpritesA = {"npc_9013.spr", "npc_9015.spr", "npc_9017.spr", "npc_9019.spr"};
    public static final String[] npcSpritesB = {"npc_9014.spr", "npc_9016.spr", "npc_9018.spr", "npc_9020.spr"};
    public static boolean menuOpen = false;
    public static byte chatMode2 = 3;
    public static long battleStartTime = 0L;
    public static int flagBits = -1;
    public static long cooldownEnd = 0L;
    public static String lastInput = "";
    public static int layoutVariant = 1;
    /**
     * Model list that character create (63) and delete (64) replies update.
     */
    public static Vector battleList = null;
    public static boolean autoLogin = false;
    /**
     * Replaced by the chosen server's address on a type-60 auto login.
     */
    public static String serverUrl = "http://203.0.113.1:9090/m/h?";
    public static String serverUrl2 = "socket://203.0.113.1:5070";
    public static String lastMessageText = null;
    public static int lastCommand = -1;
    public static boolean active = true;
    public static SocialView socialView = null;
    /**
     * Selects how a type-115 reply is read and shown.
     */
    public static byte settingMode = 0;
    public static PlayerInfoView playerInfoView = null;
    static TableView tableView = null;
    /**
     * Picks the view id used for player info replies (type 41).
     */
    public static byte nearbyViewType = 0;
    /**
     * Picks which mail contact view a type-21 success expects on top.
     */
    public static byte cityState = 1;
    /**
     * Page of the list being loaded. Page 0 sets list items directly, later pages call setData.
     */
    public static int pageIndex = 0;
    public static boolean battleOn = false;
    public static boolean nearbyOpen = false;
    public static String inputBuffer = "";
    public static boolean autoRefresh3 = true;
    public static boolean gmConnected = false;
    public static boolean dialogShown = false;
    public static Vector noticeList = new Vector<>();
    Bitmap[] frames;
    MainMenuView mainMenuView;
    WaitingView waitingView;
    Model selectedModel;
    MessageTableMix mainMessageTable;
    MessageTableMix helpMessageTable;
    MessageTableMix activityMessageTable;
    ActivityData activityData;
    Canvas canvas;
    public boolean surfaceReady = false;
    boolean drawing = false;
    Paint paint = null;
    boolean dirty2 = false;
    public int pendingViewId = -1;
    boolean dirty = false;
    Bitmap bitmapCache = null;
    Bitmap overlayBitmap = null;
    boolean initialized = false;
    public String title = "";
    public Handler alchemistHandler = new AlchemistMessageHandler(this);
    public Handler petHandler = new PetMessageHandler(this);
    private Handler actionHandler = new ActionMessageHandler(this);
    ExchangeListView exchangeList = null;
    public int lastTouchId = 0;
    boolean busy = false;
    CharListView charList = null;
    Handler eventHandler = new EventHandler(this);
    public int lastSelectedId = 0;
    boolean cancelPending = false;
    public Vector messageItems = new Vector<>();
    public int pendingAction2 = 0;
    public byte gameState = 0;
    public Handler listHandler = new ListMessageHandler(this);
    SurfaceHolder surfaceHolder;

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
                            World.sendRequest(World.buildPlayerRequest(World.player.modelId));
                            World.worldInitDone = true;
                        }
                        // Any failure in updateState is swallowed so that the sprite handling
                        // below still runs for this update.
                        try {
                            World.player.updateState();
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
                        Common.serverText = "";
                        result = World.parseBagUpdate(packet, vector, buffer);
                        // A selectedItemId of -1 drops any pending controls. Otherwise the view
                        // picked from that item is opened.
                        if (World.selectedItemId == -1) {
                            World.pendingControls = null;
                        }
                        if (World.pendingControls != null) {
                            openView(World.getViewTarget(World.selectedItemId));
                        }
                        int showWithTitle;
                        // The condition also assigns the static playerInfoView as a side effect
                        // whenever the top view has viewId 18. Messages carry a title only while
                        // the equipment sub view (34) is open inside it.
                        if (getTopView() != null && getTopView().viewId == 18
                                && (playerInfoView = (PlayerInfoView) getTopView()).subView != null) {
                            if (playerInfoView.subView.viewId == 34) {
                                // When no bag page is loaded yet (-1), message 101 is queued
                                // before the equipment view refresh, so the handler sees them in
                                // that order.
                                if (PlayerBag.currentPage == -1) {
                                    Message message = messageHandler.obtainMessage(101, null);
                                    messageHandler.sendMessage(message);
                                }
                                Message message = messageHandler.obtainMessage(0, (EquipView) playerInfoView.subView);
                                messageHandler.sendMessage(message);
                                showWithTitle = 1;
                            } else {
                                if (playerInfoView.subView.viewId == 29) {
                                    Message message = messageHandler.obtainMessage(29, playerInfoView.subView);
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
                            if (World.fastAward) {
                                String s3 = Common.getString(R.string.FAST_AWARD);
                                String s4 = Common.getString(R.string.BACK);
                                MessageView view = MessageView.create(context, (short) 87, s3, s2,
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
                        World.fastAward = false;
                        if (getTopView() != null) {
                            if (getTopView() instanceof AlchemistView) {
                                alchemistHandler.sendEmptyMessage(getTopView().viewId);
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
                                createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        if (World.parseMailList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        result = World.parseMailSend(packet, buffer);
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
                        result = World.parseMailAction(packet, buffer);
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
                                String s3 = World.buildActionRequest((byte) 4, World.delayY);
                                setNextScreen(22);
                                World.sendRequest(s3);
                            }
                            break;
                        }
                        // A MailReadView on top is closed first so the cast below finds the mail
                        // list under it. The cast assumes the view is a MailListView once the read
                        // view is gone.
                        if (Common.getString(R.string.DELETE_SUCCESS).equals(s2) && getTopView() != null) {
                            if (getTopView() instanceof MailReadView) {
                                onLayoutClosed(getTopView());
                            }
                            MailListView view = (MailListView) getTopView();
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
                        World.parseWarList(packet, vector);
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
                        int warState = World.parseWorldWarState(packet);
                        if (warState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        int infoType = World.parseWorldWarInfo(packet, vector);
                        if (infoType < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        int passwordState = World.parseSubPassword(packet);
                        if (passwordState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                                    World.savedSubPassword = Common.serverText;
                                    Common.saveSettings();
                                    String s2 = Common.colorize(Common.serverText);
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
                                    mainMessageTable = MessageTableMix.create(context, (short) 56, AndroidText.subPasswordTitle, s4, 0, vector);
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
                                if (getTopView() != null && getTopView().viewId == 123) {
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
                        ChatMessageView.showSystemText(Common.serverText);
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
                        result = World.parseBattleResult(packet);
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
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        if (World.lastStatusCode != 5) {
                            result = 25;
                            break;
                        }
                        result = 28;
                        break;
                    }
                case 33:
                    {
                        StringBuffer buffer = new StringBuffer();
                        result = World.parseBattleEnd(packet, buffer);
                        World.battleStarted = false;
                        World.battleRequested = false;
                        lastMessageText = buffer.toString();
                        // Missions are marked for refresh only when the player survived the
                        // battle.
                        if (World.player != null && !World.player.isDead()) {
                            Mission.needRefresh = true;
                        }
                        if (World.battleWaiting) {
                            World.battleWaiting = false;
                            ViewDraw.reset();
                        }
                        World.pendingRequest = null;
                        // A negative parse result reloads the current map and moves to state 10
                        // instead of returning the negative code.
                        if (result < 0) {
                            World.sendRequest(World.buildMapRequest(World.currentMapId(), null, false));
                            result = 10;
                        }
                        break;
                    }
                case 38:
                    {
                        Vector vector = new Vector<>();
                        int promotionResult = World.parsePromotionResponse(packet, vector);
                        if (promotionResult < 0) {
                            createMessage(Common.getString(R.string.INFO), Common.serverText);
                            result = 0;
                            break;
                        }
                        // Results 1 and 3 each trigger their own follow-up request, and in every
                        // non-negative case the parsed vector is still forwarded as event 38.
                        if (promotionResult == 1) {
                            // "/cff0000/" ... "/c" is colour markup handled by Common.colorize. It
                            // wraps the promotion code before the prefix and suffix are added.
                            String s2 = Common.colorize("/cff0000/i" + PromotionView.code + "/c");
                            String s3 = AndroidText.promotionPrefix + s2 + AndroidText.promotionSuffix;
                            createMessage(Common.getString(R.string.INFO), s3);
                            World.sendRequest(World.buildActionRequest((byte) 2, (String) null));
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
                            World.sendRequest(World.buildPageUrl((byte) 1, (byte) pageIndex, 0));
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
                    if (World.parsePlayerInfo(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.serverText);
                        result = 0;
                        break;
                    }
                    // Each nearbyViewType opens the info view with its own view id. Types 0 and 3
                    // also clear active, and any other type opens nothing.
                    if (nearbyViewType == 1) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 54, World.localPlayer);
                        view.setCallback(this);
                        pushView(view);
                    } else if (nearbyViewType == 0) {
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 62, World.localPlayer);
                        view.setCallback(this);
                        pushView(view);
                        active = false;
                    } else if (nearbyViewType == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 275, World.localPlayer);
                        view.setCallback(this);
                        pushView(view);
                        active = false;
                    }
                    result = 0;
                    break;
                case 42:
                    {
                        Vector vector = new Vector<>();
                        int page = World.parseBagPage(packet, vector);
                        if (page < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        bag.clearPage(PlayerBag.currentPage);
                        Enumeration enumeration = vector.elements();
                        while (enumeration.hasMoreElements()) {
                            Item item = (Item) enumeration.nextElement();
                            if (item != null && item.slot >= 50) {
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
                        if (out != null && out.viewId == 18) {
                            PlayerInfoView view = (PlayerInfoView) out;
                            if (view.subView != null && view.subView.viewId == 34) {
                                EquipView equipView = (EquipView) view.subView;
                                if (page >= 0 && page < 3) {
                                    equipView.pageLoaded[page] = true;
                                    Message message = messageHandler.obtainMessage(equipView.viewId, equipView);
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
                        if (World.parsePlayerDetail(packet, buffer) < 0) {
                            createMessage(Common.getString(R.string.TIPS), buffer.toString());
                            result = 0;
                            break;
                        }
                        // The sprite is rebuilt before the info view is created, so the view shows
                        // the freshly parsed player.
                        World.lastPlayer.sprite = World.lastPlayer.createSprite(false);
                        (playerInfoView = new PlayerInfoView(context, (short) 48, World.lastPlayer, World.skillSlots)).init();
                        playerInfoView.selectTab(11);
                        playerInfoView.setCallback(this);
                        MainActivity.mainView.pushView(playerInfoView);
                        active = true;
                        result = 0;
                        break;
                    }
                case 44:
                    {
                        Vector vector = new Vector<>();
                        if (World.parsePetMix(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
                            // On a failed mix, an open MixPetView is reset so it can be used
                            // again. An empty view stack just returns 0.
                            if (getTopView() == null) {
                                result = 0;
                                break;
                            }
                            MMO2LayOut out1 = getTopView();
                            if (out1 instanceof MixPetView) {
                                ((MixPetView) out1).reset();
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
                case 47:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseMatchList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                    ss1[1] = "" + Match.resultText(match.type, match.score);
                                    vector1.addElement(ss1);
                                }
                            }
                            view.replaceData(vector1, true);
                            view.items = matches;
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
                        if (World.parseMatchReport(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                            Match match = (Match) view.getSelected();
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
                        if (World.parseFarmStore(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                        vector1.add(new String[]{wedding.time, "" + PlayerWedding.statusText(wedding)});
                                        weddings[i2] = wedding;
                                    }
                                }
                                view.setId(1);
                                view.setCallback(this);
                                // On page 0 the array is set as the view's items directly. Later
                                // pages go through setData instead.
                                if (pageIndex == 0) {
                                    view.items = weddings;
                                } else {
                                    view.setData(weddings);
                                }
                                replaceView(view);
                                Message message = eventHandler.obtainMessage(1263, vector1);
                                eventHandler.sendMessage(message);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noWedding);
                            }
                        } else if (errorCode == 2) {
                            if (World.parseWeddingList(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                        vector1.add(new String[]{wedding.time, "" + PlayerWedding.statusText(wedding)});
                                        weddings[i2] = wedding;
                                    }
                                }
                                view.items = weddings;
                                view.setId(0);
                                view.setCallback(this);
                                if (pageIndex == 0) {
                                    view.items = weddings;
                                } else {
                                    view.setData(weddings);
                                }
                                replaceView(view);
                                Message message = eventHandler.obtainMessage(1263, vector1);
                                eventHandler.sendMessage(message);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.noWedding);
                            }
                        } else if (errorCode == 0) {
                            if (World.parseHomeList(packet, vector) < 0) {
                                createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                            ss1[1] = "[" + (int) homes[i2].homeType + "]";
                                            vector1.addElement(ss1);
                                        }
                                    }
                                    if (pageIndex == 0) {
                                        view.items = homes;
                                    } else {
                                        view.setData(homes);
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
                                createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                        if (World.parseBuilding(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
                            result = 0;
                            break;
                        }
                        if (vector.size() > 0) {
                            HomeBuilding building = (HomeBuilding) vector.elementAt(0);
                            // A building with time still remaining only shows its description. The
                            // item dialog, which carries the building as user data, opens only
                            // when remaining is 0 or less.
                            if (building.remaining > 0) {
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
                        if (World.parseTableList(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                view.setExtras(is);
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
                            World.parseAlmanacList(packet);
                        }
                        MainActivity.mainView.eventHandler.sendEmptyMessage(53);
                        result = 0;
                        break;
                    }
                case 54:
                    if (World.parseCharList(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.serverText);
                    }
                    // The list is refreshed and state 15 returned even when parsing failed.
                    if (charList != null) {
                        charList.refresh(true);
                    }
                    result = 15;
                    break;
                case 56:
                    {
                        if (World.parsePayInfo(packet) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        result = World.parseChargeInfo(packet, vector);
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
                                showPayConfirm(flags[0], (String[]) vector.elementAt(2));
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
                        int loginResult = World.parseLogin(packet);
                        if (Common.isPayListEnabled()) {
                            PayForm.upAppList(MainActivity.m_this, Common.payUserId, Common.payAppId, Common.payChannel);
                        }
                        // In quick-start mode, type 66 maps to 34 on failure and 38 on success.
                        // Type 60 maps to 1 on failure, to 17 or 15 when bit 2 is set (depending
                        // on tutorialPending), and to 6 when bit 4 is set. With neither bit set,
                        // it continues into the normal handling below.
                        if (Common.quickStart) {
                            if (loginResult < 0) {
                                if (!"".equals(Common.serverText)) {
                                    createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                                inputText = Common.serverText;
                                createMessage(Common.getString(R.string.TIPS), AndroidText.accountLocked);
                            } else if (World.serverBusy) {
                                createMessage(Common.getString(R.string.TIPS), AndroidText.serverBusy);
                            } else {
                                createMessage(Common.getString(R.string.TIPS), Common.serverText);
                            }
                            autoLogin = false;
                            result = 1;
                            break;
                        }
                        // Only a type-60 auto login switches the server address, and
                        // connectionType picks which one: 1 replaces the socket URL and anything
                        // else replaces the HTTP URL.
                        if (autoLogin && type == 60) {
                            ServerInfo info = Common.findServer(Common.serverName);
                            if (info != null) {
                                if (Common.connectionType == 1) {
                                    serverUrl2 = info.socketUrl;
                                } else {
                                    serverUrl = info.httpUrl;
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
                        createMessage(Common.getString(R.string.CREATE_PLAYER_FAIL), Common.serverText);
                        // A failed creation moves to state 16 instead of returning the negative
                        // parse result.
                        result = 16;
                    }
                    break;
                case 64:
                    {
                        result = World.removeModelsById(packet, battleList);
                        if (result < 0) {
                            createMessage(Common.getString(R.string.DELETE_PLAYER_FAIL), Common.serverText);
                            result = 0;
                            break;
                        }
                        createMessage(Common.getString(R.string.SYSTEM_INFO), AndroidText.deletePlayerSuccess);
                        refreshSelectedModel();
                        break;
                    }
                case 65:
                    if (Common.isPayListEnabled()) {
                        PayForm.upAppList(MainActivity.m_this, Common.payUserId, Common.payAppId, Common.payChannel);
                    }
                    result = World.parseEnterGame(packet);
                    break;
                case 68:
                    {
                        if (World.parseEnterWorld(packet) < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
                            result = 10;
                            break;
                        }
                        Common.firstLogin = false;
                        // After entering the world, map 514 is requested and screen 13 is set as
                        // next. Failure returns 10 and success returns 11.
                        World.sendRequest(World.buildMapRequest(514, null, false));
                        setNextScreen(13);
                        result = 11;
                        break;
                    }
                case 73:
                    {
                        Vector vector = new Vector<>();
                        Vector vector1 = new Vector<>();
                        World.parseMessages(packet, vector, vector1);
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
                        int alchemyState = World.parseAlchemyInfo(packet);
                        if (alchemyState < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                    if (World.parseUseItem(packet) < 0) {
                        System.out.println("Common.error  " + Common.serverText);
                        createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        openView(World.getViewTarget(World.selectedItemId));
                        result = 10;
                        break;
                    }
                case 80:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseShopReply(packet, buffer);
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
                        World.parseItemInfo(packet, vector);
                        if (EventData.current != null && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                short slot = PlayerBag.getEquipSlot((short) item.itemId);
                                // The equip slot values -3 and -11 are folded to slots 3 and 11.
                                // Items are compared against an equipped item only when the slot
                                // lies inside the equipped array and is occupied.
                                if (slot == -3) {
                                    slot = 3;
                                } else if (slot == -11) {
                                    slot = 11;
                                }
                                if (slot >= 0 && slot < World.getBag().equipped.length && World.getBag().equipped[slot] != null) {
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
                        if (out != null && (out.viewId == 85 || out.viewId == 24 || out.viewId == 90) && vector.size() > 0) {
                            Item item = (Item) vector.elementAt(0);
                            if (item != null) {
                                if (item.isTimed()) {
                                    item.startTime = System.currentTimeMillis();
                                }
                                String s2 = item.describe();
                                createMessage(Common.getString(R.string.ITEM_INFO), s2);
                            }
                        }
                        if (EventMissionView.isShowing()) {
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
                        World.parseCountryList(packet, vector, is);
                        Message message = eventHandler.obtainMessage(84, is[0], 0, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 85:
                    {
                        Vector vector = new Vector<>();
                        World.parseRanking(packet, vector);
                        Message message = eventHandler.obtainMessage(85, vector);
                        eventHandler.sendMessage(message);
                        result = 0;
                        break;
                    }
                case 87:
                    {
                        Vector vector = new Vector<>();
                        if (World.parseReport(packet, vector) < 0) {
                            createMessage(Common.getString(R.string.SYSTEM_INFO), Common.serverText);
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
                        World.parseNotice(packet, buffer);
                        createMessage(Common.getString(R.string.INFO), buffer.toString());
                        result = 0;
                        break;
                    }
                case 89:
                    {
                        StringBuffer buffer = new StringBuffer();
                        World.parseGiftReply(packet, buffer);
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
                            ((WorldMapLayout) getTopView()).refresh();
                        } else if (mapState > 0 && mapState <= 10) {
                            // The tile and image caches are dropped and a collection is requested
                            // before the new map data is installed, which frees their memory
                            // first.
                            Map.tileCache = new Hashtable<>();
                            Map.imageCache = new Hashtable<>();
                            Map.clearCache();
                            System.gc();
                            WorldMapData.nodes = (Vector) vector.elementAt(0);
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
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
                        }
                        result = 0;
                        break;
                    }
                case 91:
                    {
                        Vector vector = new Vector<>();
                        int activityState = World.parseActivities(packet, vector);
                        if (activityState < 0) {
                            clearViewStack();
                            createMessage(Common.getString(R.string.INFO), Common.serverText);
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
                        Object selected = ((ListView_MMO2) getTopView()).getSelected();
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
                                bag.reset();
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
                        int marketResult = World.parseMarketItems(vector, packet);
                        if (marketResult < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                        int orderResult = World.parseBuyOrderResponse(packet);
                        if (orderResult < 0) {
                            createMessage(Common.getString(R.string.TIPS), Common.serverText);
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
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                                    helpMessageTable = MessageTableMix.create(context, (short) 94, help.title, Common.colorize(help.text), 0, vector1);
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
                                    createMessage(AndroidText.helpTitle, help.attachment.describe());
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
                        int achievementType = World.parseAchievementResponse(packet, vector);
                        if (achievementType < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                    if (World.parseShopOp(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                            World.readMessageText(packet, buffer);
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        if (settingMode == 4) {
                            World.readMessageText(packet, buffer);
                            createMessage(Common.getString(R.string.INFO), buffer.toString());
                        }
                        result = 0;
                        break;
                    }
                case 116:
                    {
                        if (World.parsePayResult(packet) < 0) {
                            createMessage(Common.getString(R.string.ERROR), Common.serverText);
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
                        int socialResult = World.parseMainViewResponse(packet, vector);
                        mailQueue = vector;
                        if (socialResult == 0) {
                            Message message = eventHandler.obtainMessage(118, vector);
                            eventHandler.sendMessage(message);
                        } else if (socialResult == 1) {
                            SocialView.fromArena = true;
                            (socialView = new SocialView(context, (short) 142)).setCallback(this);
                            replaceView(socialView);
                            World.sendRequest(World.buildStoreRequest((byte) 2, 0, -1, -1));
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
                                NearbyPlayerInfoView view = new NearbyPlayerInfoView(context, (short) 282, World.localPlayer);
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
                        World.parseNoticeFlag(packet);
                        result = 0;
                        break;
                    }
                case 123:
                    if (World.parseGuildReply(packet) < 0) {
                        createMessage(Common.getString(R.string.ERROR), Common.serverText);
                    }
                    result = 0;
                    break;
                case 124:
                    {
                        int adFlag = World.parseAdFlag(packet);
                        int excluded = 0;
                        // If the excluded-channel list is missing, the exception is swallowed and
                        // excluded stays 0, so adFlag alone decides. A channel listed more than
                        // once still counts only once.
                        try {
                            String[] channels = World.adExcludedChannels;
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
                        int code = World.parseErrorCode(packet, buffer);
                        World.errorMessage = Common.getString(R.string.ERROR_CODE) + code + " " + buffer.toString();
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
}
