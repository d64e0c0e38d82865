package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

/**
 * Main game surface view.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    // Busy/loading flag, set while waiting for a server response
    public static boolean busy;
    public static Resources resources;
    public static Context context;
    public static long lastTickTime;
    public static int gameState = 0;
    public static boolean paused = false;
    public static int menuIndex = 0;
    public static String inputText = "";
    public static boolean subPaused = false;
    public static int retryCount = 0;
    public static float touchStartX = -1.0F;
    public static Battle battle = null;

    // Name of the player to open a private chat with
    public static String chatTarget = "";

    public static boolean autoRefresh = false;

    // ========================================================================
    // Static handler instances - initialized at class load time
    // These handle async operations on Android's main UI thread
    // ========================================================================

    public static Handler uiHandler = new UiTimerHandler();

    public static Handler animHandler = new AnimHandler();

    // Shows the view passed in the message
    public static Handler uiHandler2 = new ShowViewHandler();

    // Removes the view passed in the message
    public static Handler messageHandler = new RemoveViewHandler();

    public static Handler checkHandler = new CheckHandler();

    public static boolean refreshPending = false;

    public static Handler refreshHandler = new RefreshHandler();

    public static Handler networkHandler = new NetworkHandler();

    // ========================================================================
    // Game state fields
    // ========================================================================

    public static long lastActionTime = 0L;
    public static boolean autoRefresh2 = false;

    // Deadline for the pending server request
    public static long battleStartTime = 0L;

    public static int refreshFlag = -1;

    // Scene to switch to once the pending request completes
    public static int nextScene = 0;

    public static int layoutVariant = 1;

    public static Vector battleList = null;

    public static boolean freshLogin = false;

    // Server URL for game API communication
    public static String serverUrl = "http://203.0.113.10:9090/m/h?";

    public static boolean notified = false;

    // Current setting operation type
    public static byte settingMode = 0;

    // Selected mission ID
    public static int missionId = 0;

    public static PlayerInfoView playerInfoView = null;

    private static int countryId = 0;
    public static int rankListPage = 0;
    public static int monsterListPage = 0;
    public static int playerScore = 0;
    public static String mailTitle = null;

    private TableView actionMenu;
    private MainMenuHelpView helpView;
    Canvas canvas;
    boolean active = false;
    Paint paint = null;
    Bitmap bitmap = null;
    FarmProduceDetailView farmDetailView = null;
    public int playerLevel = 3;
    private MailReadView mailReadView = null;
    Mail currentMail = null;
    public Vector messageItems = new Vector();
    Model selectedModel = null;
    private EmpireBuildingView.Building selectedBuilding = null;
    private TableView buildingMenu2 = null;
    public int pendingAction2 = 0;
    private Vector pendingTasks = new Vector();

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
                    actionMenu.setListener(this);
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
            shopView.setListener(this);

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
            Common.prepareAction();
            // The returned index is used directly into serverAddresses, so the selected server
            // name must be in serverNames.
            byte selectedServerIndex = Common.findServerIndex(Common.serverNames, Common.selectedServerName);
            // A fresh login also resets the stored account and the layout variant. Choice 7 below
            // keeps the account and only reconnects.
            freshLogin = true;
            Common.connectMode = 2;
            Common.saveServerChoice();
            Common.resetAccount();

            // Build server URL from server list
            serverUrl = "http://" + Common.serverAddresses[selectedServerIndex];
            layoutVariant = 1;
            pendingAction2 = 7;
        } else if (selectedIndex == 7) {
            byte selectedServerIndex = Common.findServerIndex(Common.serverNames, Common.selectedServerName);
            Common.connectMode = 2;
            freshLogin = false;
            Common.saveServerChoice();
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
            helpView.setListener(this);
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
        Common.prepareAction();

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
        int curLangIndex = World.languageIndex;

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
            Common.prepareCommand();
            MessageView mv = MessageView.createSpecialShort(context, (short) 226, Common.getString(R.string.KING_PASS),
                    Common.getString(R.string.KING_PASS) + AndroidText.kingPassSeparator + modelName,
                    Common.getString(R.string.CMD_OK), Common.getString(R.string.INPUT) + "123");
            if (mv != null) {
                mv.setListener(this);
                MainActivity.rootLayout.addView(mv, MainActivity.rootParams);
            }
        } else if (selectedText.startsWith(Common.getString(R.string.UPGRADE_RANK))) {
            Common.prepareCommand();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYUPGRADERANK) + " " + modelId);
            byte newLinkType = Common.upgradeRank(World.player.linkType, selectedModel.linkType);
            // A negative result means the rank stays unchanged, and the list is not touched.
            if (newLinkType >= 0) {
                selectedModel.linkType = newLinkType;
                memberListView.updateMemberStatus(selectedModel, newLinkType);
            }
        } else if (selectedText.startsWith(Common.getString(R.string.DEGRADE_RANK))) {
            Common.prepareCommand();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYDEGRADERANK) + " " + modelId);
            byte newLinkType = Common.degradeRank(World.player.linkType, selectedModel.linkType);
            if (newLinkType >= 0) {
                selectedModel.linkType = newLinkType;
                memberListView.updateMemberStatus(selectedModel, newLinkType);
            }
        } else if (selectedText.equals(Common.getString(R.string.ACCEPT_JOIN))) {
            Common.prepareCommand();
            appendLog(Common.getString(R.string.CMD_XCOUNTRYACCEPT) + " " + modelId);
            byte myLinkType = World.player.linkType;
            // A join is accepted only when the player's link type is 3 or 4 and the target's link
            // type is 1. The target then becomes link type 7.
            if ((myLinkType == 4 || myLinkType == 3) && selectedModel.linkType == 1) {
                selectedModel.linkType = 7;
                memberListView.updateMemberStatus(selectedModel, (byte) 7);
            }
        } else if (selectedText.equals(Common.getString(R.string.KICK_MEMBER))) {
            Common.prepareCommand();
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
                openPrivateChat(false);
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
        if (Mission.eventPending && (!World.hasPendingCount() || World.tutorialStep <= 0)) {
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
            int menuType = Common.menuTypeForLevel(MainActivity.mainView.playerLevel);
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
                buildingMenu2.setListener(this);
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
                    int controlParam2 = control.otherId;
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
            Control control = Control.newType12((byte) 32, (short) 0, World.player.modelId, World.player.settings);
            Control.queue.addElement(control);
            control = Control.newType12((byte) 113, (short) 0, World.player.modelId, World.player.extraSettings);
            Control.queue.addElement(control);
            lastActionTime = 0L;
        }

        if (selectedIndex == 12) {
            String keyword = SettingView.getInputText();
            // settingMode records which request is in flight: 0 for the key login, 1 for the
            // account and 4 for the login query. All three return to scene 115.
            settingMode = 0;
            String url = World.buildLoginUrlWithKey(keyword);
            nextScene = 115;
            startRefreshTimer();
            World.sendUrl(url);
        }

        if (selectedIndex == 8) {
            String keyword = SettingView.getInputText();
            settingMode = 1;
            String url = World.buildAccountUrl(keyword);
            nextScene = 115;
            startRefreshTimer();
            World.sendUrl(url);
        }

        if (selectedIndex == 11) {
            String account = SettingView.getInputText();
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
            mailReadView.setListener(this);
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
                    mv.setListener(this);
                    msg = uiHandler2.obtainMessage(27, mv);
                    uiHandler2.sendMessage(msg);
                    break;
                case 1:
                    // Quick setup dialog (548)
                    bldDesc = BuildingPanel.buildingDescription((byte) selectedBuilding.buildingType, (byte) 0);
                    mv = MessageView.createItemDialog(context, (short) 548,
                            Common.getString(R.string.BUILDING_INFO), bldDesc, null, 0);
                    mv.setListener(this);
                    msg = uiHandler2.obtainMessage(27, mv);
                    uiHandler2.sendMessage(msg);
                    break;
                case 2:
                    // Building information
                    bldDesc = BuildingPanel.buildingDescription((byte) selectedBuilding.buildingType, (byte) 0);
                    mv = MessageView.createToggle(context, (short) 37,
                            Common.getString(R.string.BUILDING_INFO), bldDesc, "", false, true);
                    mv.setListener(this);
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
        // Each new request resets refreshFlag to -1 and clears autoRefresh2, so results from an
        // earlier request are not carried over.
        refreshFlag = -1;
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
                Mission mission = Mission.findActive(missionId);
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
            Item item = World.player.inventory.findItem(itemId);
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
            playerScore = monster.monsterId;
            mailTitle = monster.monsterName;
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
}
