package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.flurry.android.FlurryAgent;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.FaceView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewActionListener;

/**
 * Surface view that receives every sub-view's action callbacks and routes them by view type and
 * action code. Most state is static, so it is shared by every instance and survives re-creation of
 * the view. In all handlers below, action 2 closes the calling view.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewActionListener
{
    public static MMO2Player mmoPlayer;
    public static FaceView faceView;
    public static FaceView petFaceView;
    public static int[] resourceIds;
    public static ChatView chatView;
    public static NearbyPlayerView nearbyPlayerView;
    public static String inviteeSummonName;
    public static boolean loaded;
    public static int recommendId;
    public static Context context;
    public static long lastTime;
    public static int status = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int syncCounter = 0;
    public static String recommendName = "";
    public static int recommendType = 0;
    public static boolean needRefresh = false;
    public static boolean busy = false;
    public static float scale = -1.0F;
    public static Battle battle = null;
    public static String inputText = "";
    public static String errorText = "";
    public static Handler uiHandler = new UiHandler();
    public static Handler auxHandler = new AuxHandler();
    public static Handler extraHandler = new ExtraHandler();
    public static boolean allowInput = true;
    public static int pendingAction = 0;
    public static int selectedIndex = -1;
    public static SocialView socialView = null;
    public static String friendFilter = "";
    public static PlayerInfoView playerInfoView = null;
    public static CreateRoleView createRoleView = null;
    public static int mailSortMode = 0;
    public static byte mailType = 4;
    public static byte cityState = 1;
    public static int socialTab = 1;
    public static int socialPage = 1;
    public static int cursor = 0;
    public AllMissionView allMissionView;
    boolean dirty = false;
    Bitmap cachedBitmap = null;
    Bitmap overlayBitmap = null;
    int cellSize = 50;
    public boolean canMove = true;
    public int playerLevel = 3;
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
    public MailContactPlayerView mailContactPlayerView = null;
    private MailListView mailListView = null;
    private PlayerListView playerListView = null;
    private TableView mailTable = null;
    private MailReadView mailReadView = null;
    Mail currentMail = null;
    public int pendingAction2 = 0;
    /**
     * Stack of pushed sub-views; creating a role empties it completely before pushing.
     */
    private Vector viewStack = new Vector<>();
    SurfaceHolder holder;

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
                mailTable.setListener(this);
            }
            // Re-checked because create can return null; in that case no message is posted and the
            // tap does nothing.
            if (mailTable != null) {
                Message message = uiHandler.obtainMessage(50, mailTable);
                uiHandler.sendMessage(message);
            }
        } else if (action == 13) {
            String subject = view.subject;
            String content = view.content;
            Mail mail = new Mail();
            mail.receiverId = 9999;
            mail.receiverName = "GM";
            mail.senderId = World.player.id;
            mail.senderName = World.player.name;
            mail.title = subject;
            mail.content = content;
            // GM mail sets cityState to 1 before the request is built, while player mail sets it
            // to 0.
            cityState = 1;
            String request = World.mailSendRequest(mail);
            // The pending action and timer are set before sending, so they are already in place
            // whatever the reply timing.
            pendingAction = 21;
            startRefreshTimer();
            World.send(request);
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
                playerListView.setListener(this);
            }
            pushView(playerListView);
            // The picker restarts at the first row and the first page; cursor is sent as a byte.
            selectedIndex = 0;
            cursor = 0;
            World.send(World.friendListRequest((byte) 1, (byte) cursor, 0));
            pendingAction = 40;
            startRefreshTimer();
        } else if (action == 13) {
            showSelectView(false, (short) 224);
        } else if (action == 14) {
            cityState = 0;
            String request = World.mailSendRequest(view.getMail());
            pendingAction = 21;
            startRefreshTimer();
            World.send(request);
        } else if (action == 15) {
            MessageView msgView = MessageView.create(context, (short) 242, AndroidText.promptTitle, view.getPromptText(), null, 0);
            if (msgView != null) {
                msgView.setListener(this);
                msgView.setMail(view.getMail());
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
            currentMail = view.getSelectedMail();
            // each mail box opens its own read scene
            int sceneId = view.sceneId == 124 ? 131
                    : view.sceneId == 125 ? 132
                    : view.sceneId == 126 ? 133 : view.sceneId == 127 ? 134 : view.sceneId == 191 ? 193 : view.sceneId == 192 ? 194 : 0;
            mailReadView = new MailReadView(context, (short) sceneId, currentMail);
            mailReadView.setListener(this);
            pushView(mailReadView);
        } else if (action == 12) {
            // mailSortMode is static and is incremented before the request is built, so each press
            // sends the next value and it never resets here.
            String request = World.mailListRequest(++mailSortMode, mailType, -1);
            pendingAction = 20;
            startRefreshTimer();
            World.send(request);
        } else if (action == 13) {
            currentMail = view.getSelectedMail();
            replyMail();
        } else if (action == 14) {
            // This reads the kept mailListView field, not the view argument, and does nothing when
            // no list is kept.
            if (mailListView != null && mailListView.mails != null) {
                Common.startWaiting();
                // Sends one delete request per mail titled exactly "market_sell". pendingAction is
                // rewritten each time, and the waiting indicator is started even when nothing
                // matches. Every mail here needs a non-null title.
                for (int i = 0; i < mailListView.mails.size(); i++) {
                    Mail mail = (Mail) mailListView.mails.get(i);
                    if (mail.title.equals("market_sell")) {
                        mailListView.needsRefresh = true;
                        String request = World.mailOperationRequest((byte) 2, mail.id);
                        pendingAction = 22;
                        startRefreshTimer();
                        World.send(request);
                    }
                }
            }
        } else if (action == 15 && mailListView != null && mailListView.mails != null) {
            MessageView msgView = MessageView.create(context, (short) 264, AndroidText.promptTitle,
                    MainActivity.instance.getString(R.string.BATCH_ACC_DEL_PROMPT), null, 0);
            if (msgView != null) {
                msgView.setListener(this);
                Message message = uiHandler.obtainMessage(27, msgView);
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reading view. Focus is cleared first, whatever the action.
     */
    private void handleMailReadAction(MailReadView view, int action) {
        Common.clearFocus();
        if (action == 2) {
            onLayoutClosed(view);
        } else if (action == 11) {
            showPlayerInfo(view.mail.senderId);
        } else if (action == 21) {
            Item item = view.mail.item;
            // A mail with no attached item shows a notice instead of details.
            if (item == null) {
                createMessage(Common.getText(R.string.TIPS), Common.getText(R.string.NO_ITEM));
            } else if (item.needsDetail()) {
                int detailId = item.getDetailId();
                MainActivity.mainView.loadingMessage = true;
                World.send(World.itemDetailRequest(-1, detailId));
                pendingAction = 43;
                startRefreshTimer();
            } else {
                createMessage(Common.getText(R.string.ITEM_INFO), item.getInfo());
            }
        } else if (action == 13) {
            Common.startWaiting();
            // Uses currentMail, which the list sets on open (action 11) or reply (action 13), so
            // it must be set before this view can act.
            String request = World.mailOperationRequest((byte) 2, currentMail.id);
            pendingAction = 22;
            startRefreshTimer();
            World.send(request);
        } else if (action == 22) {
            MessageView msgView = MessageView.create(context, (short) 243, AndroidText.promptTitle, view.getPromptText(), null, 0);
            if (msgView != null) {
                msgView.setListener(MainActivity.mainView);
                msgView.setMail(view.mail);
                MainActivity.rootLayout.addView(msgView, MainActivity.rootParams);
            }
        } else if (action == 14) {
            replyMail();
        } else if (action == 15) {
            // The reading view is closed before the request goes out.
            closeCurrentView();
            String request = World.mailOperationRequest((byte) 3, currentMail.id);
            pendingAction = 22;
            startRefreshTimer();
            World.send(request);
        } else if (action == 16) {
            // Shares the lazily built contact view with the other paths. Receiver or content is
            // set after pushing it.
            if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(context, (short) 129);
                mailContactPlayerView.setListener(this);
            }
            pushView(mailContactPlayerView);
            mailContactPlayerView.setReceiver(view.mail.senderName);
        } else if (action == 17) {
            // The sender name is wrapped in a red font tag for HTML display inside the prompt.
            String text = AndroidText.senderPromptPrefix + "<font color='red'>" + currentMail.senderName + "</font>" + AndroidText.senderPromptSuffix;
            MessageView msgView = MessageView.create(context, (short) 223, AndroidText.promptTitle, text, null, 0);
            if (msgView != null) {
                msgView.setListener(this);
                Message message = uiHandler.obtainMessage(27, msgView);
                uiHandler.sendMessage(message);
            }
        } else if (action == 18) {
            if (mailContactPlayerView == null) {
                mailContactPlayerView = new MailContactPlayerView(context, (short) 129);
                mailContactPlayerView.setListener(this);
            }
            pushView(mailContactPlayerView);
            mailContactPlayerView.setContent(view.mail.content);
        } else if (action == 19) {
            addFriend(view.mail.senderName);
        } else if (action == 20) {
            addBlacklist(view.mail.senderName);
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
            mmoPlayer.reset();
            MMO2Player.state = 0;
            pendingAction2 = 100;
            FlurryAgent.logEvent("logout icon", true);
        } else if (action == 25) {
            if (!World.player.isDead()) {
                String[] texts = new String[2];
                texts[0] = Common.getText(R.string.ARENA_ALERT_1);
                texts[1] = Common.getText(R.string.TIPS_TAP);
                TableView tableView = TableView.create(context, (short) 263, texts, true, AndroidText.promptTitle, null);
                if (tableView != null) {
                    tableView.setListener(MainActivity.mainView);
                    Message message = uiHandler.obtainMessage(50, tableView);
                    uiHandler.sendMessage(message);
                    tableView.setExtras(texts);
                }
            }
        } else if (action == 26) {
            if (!World.player.isDead()) {
                String[] options = new String[2];
                options[0] = Common.getText(R.string.ARENA_JOIN_TIPS);
                options[1] = Common.getText(R.string.ARENA_UNJOIN_TIPS);
                MessageTableMix mix = MessageTableMix.create(context, (short) 566, Common.getText(R.string.TIPS),
                        Common.getText(R.string.ARENA_OPEN_TIPS), options);
                if (mix != null) {
                    mix.setListener(MainActivity.mainView);
                    MainActivity.rootLayout.addView(mix, MainActivity.rootParams);
                }
            }
        } else if (action == 22) {
            if (!World.player.isDead()) {
                Common.creatingRole = true;
                (MainView.createRoleView = new CreateRoleView(context, (short) 121)).setListener(this);
                CreateRoleView roleView = MainView.createRoleView;
                while (!viewStack.isEmpty()) {
                    popView();
                }
                pushView(roleView);
            }
        } else if (action == 23) {
            if (!World.player.isDead()) {
                int id = recommendId;
                String name = recommendName;
                int type = recommendType;
                openRecommend(id, name);
            }
        } else if (action == 21) {
            String url = Common.bbsUrl;
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            getContext().startActivity(intent);
            FlurryAgent.logEvent("bbs icon", true);
        } else if (action == 9) {
            World.send(World.statusRequest(-1, (byte) 0));
            pendingAction = 91;
            startRefreshTimer();
        } else if (action == 2) {
            FlurryAgent.logEvent("town icon", true);
            // War deaths are checked before ordinary death, so they take priority over the revive
            // menu.
            if (World.warTime && World.isWarDead()) {
                createMessage(Common.getText(R.string.INFO), Common.getText(R.string.WAR_DEAD_INFO));
            } else if (World.warTime && World.worldWarDead) {
                createMessage(Common.getText(R.string.INFO), Common.getText(R.string.WORLD_WAR_DIE_INFO));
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
                if (World.player.level < 30) {
                    options.addElement(Common.getText(R.string.REVIVE_GAME_HELP));
                    baseCount = 4;
                }
                options.addElement(Common.getText(R.string.REVIVE_CITY));
                options.addElement(Common.getText(R.string.REVIVE_ITEM));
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
                MessageTableMix mix = MessageTableMix.createWithSelection(context, (short) 201, Common.getText(R.string.TIPS), text,
                        0, items);
                if (mix != null) {
                    Message message = uiHandler.obtainMessage(38, mix);
                    mix.setListener(this);
                    uiHandler.sendMessage(message);
                }
            } else {
                // Reached only when not dead at all; it only clears canMove.
                canMove = false;
            }
        } else if (action == 3) {
            if (!World.player.isDead()) {
                World.send(World.refreshRequest(World.getLocation(), null, true));
                layout.refresh();
                FlurryAgent.logEvent("refresh icon", true);
            }
        } else if (action == 10) {
            SettingView settingView = new SettingView(context, (short) 123);
            settingView.setListener(this);
            replaceView(settingView);
            FlurryAgent.logEvent("setup icon", true);
        } else if (action == 5) {
            if (!World.player.isDead()) {
                (playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.selfType)).showTab(0);
                playerInfoView.setListener(this);
                replaceView(playerInfoView);
            }
        } else if (action == 15) {
            if (!World.player.hasPet()) {
                createMessage(Common.getText(R.string.TIPS), Common.getText(R.string.NO_EQUIP_PET));
            } else {
                Player pet = (Player) World.player.pet;
                (playerInfoView = new PlayerInfoView(context, (short) 48, pet, Player.petType)).showTab(11);
                playerInfoView.setListener(this);
                replaceView(playerInfoView);
            }
        } else if (action == 4) {
            // dead is 1 on either war death. It only counts when warTime is on, and region 3 is
            // excluded.
            int dead = !World.isWarDead() && !World.worldWarDead ? 0 : 1;
            int deadInWar = World.warTime && dead != 0 ? 1 : 0;
            if (!World.player.isDead() && deadInWar == 0 && World.player.region != 3) {
                handleEmpireEntrustAction();
            }
        } else if (action == 6) {
            (chatView = new ChatView(context, (short) 24)).setListener(this);
            replaceView(chatView);
        } else if (action == 8) {
            if (!World.player.isDead()) {
                (nearbyPlayerView = new NearbyPlayerView(context, (short) 32)).setListener(this);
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
                    msgView = MessageView.createNotice(context, Common.getText(R.string.SYSTEM_INFO), text, AndroidText.confirmButton,
                            5001, World.colIndex, true, false);
                } else {
                    msgView = MessageView.createDialog(context, (short) 37, Common.getText(R.string.SYSTEM_INFO), MainView.friendFilter,
                            AndroidText.confirmButton, true, true);
                }
                msgView.setListener(MainActivity.mainView);
                Message message = uiHandler.obtainMessage(12, msgView);
                uiHandler.sendMessage(message);
                World.noticeShown = true;
            }
        } else if (action == 13) {
            if (!World.player.isDead()) {
                World.send(World.mailListRequest(0, (byte) 100, -1));
                pendingAction = 20;
                startRefreshTimer();
            }
        } else if (action == 16) {
            // The shop menu depends on the current playerLevel.
            int menuId = Common.shopMenuId(MainActivity.mainView.playerLevel);
            MainActivity.mainView.handleMenuCommand((short) menuId);
            FlurryAgent.logEvent("Shop icon", true);
        } else if (action == 14) {
            if (!World.player.isDead()) {
                (playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.selfType)).setListener(this);
                playerInfoView.showTab(1);
                replaceView(playerInfoView);
            }
        } else if (action == 19) {
            if (!World.player.isDead()) {
                World.send(World.dailyAwardRequest(-1));
                pendingAction = 90;
                startRefreshTimer();
            }
        } else if (action == 17) {
            if (!World.player.isDead()) {
                (socialView = new SocialView(context, (short) 142)).setListener(this);
                replaceView(socialView);
                // Social tab and page are reset to 1 before the first list request.
                socialTab = 1;
                socialPage = 1;
                World.send(World.socialListRequest(socialTab, 1, 0, null));
                pendingAction = 84;
                startRefreshTimer();
            }
        } else if (action == 18) {
            if (!World.player.isDead()) {
                allMissionView = new AllMissionView(context, (short) 209);
                allMissionView.setListener(this);
                replaceView(allMissionView);
            }
        } else if (action == 20 && !World.player.isDead()) {
            Vector texts = new Vector<>();
            Vector controls = new Vector<>();
            // With an invite pending, the first row is the invite text, paired with a null control
            // so rows and controls stay index-aligned. 16711680 is 0xFF0000, red in RGB.
            if (MainLayout.pendingAlert) {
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
            if (texts.size() == 0 && !MainLayout.pendingAlert) {
                createMessage(Common.getText(R.string.TIPS), Common.getText(R.string.NO_NEW_REQUEST));
                Control.recentControls.clear();
            } else {
                String[] contents = new String[texts.size()];
                texts.copyInto(contents);
                // Sized from texts, which always matches the size of controls.
                Control[] controlArray = new Control[texts.size()];
                controls.copyInto(controlArray);
                TableView tableView = TableView.create(context, (short) 69, contents, true, AndroidText.requestListTitle, null);
                if (tableView != null) {
                    tableView.setListener(this);
                    tableView.setControls(controlArray);
                    Message message = uiHandler.obtainMessage(50, tableView);
                    uiHandler.sendMessage(message);
                }
            }
        }
    }

    private void handleMainMenuHelpAction(MainMenuHelpView view, int action) {
        if (action == 2) {
            onLayoutClosed(view);
        }
    }
}
