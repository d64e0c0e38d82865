package caltetec.android.main;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;

/**
 * Static game state shared across views, plus the tutorial driver processTutorial, which is called
 * repeatedly and advances at most one step per call.
 */
public class World {


    public static long lastTick = 0;
    public static String logTag = "World";
    public static HttpConnector httpConnector = new HttpConnector();

    public static Country country = null;
    public static short[] pendingShorts = null;
    public static short[] frameTable = null;
    public static short[] fraData = null;
    public static short[] itemData = null;
    public static short[] skillIds = null;
    public static short[] extraTable2 = null;
    public static Hashtable cacheO = new Hashtable();
    public static Hashtable playerCache = new Hashtable();
    public static Hashtable modelCache = new Hashtable();
    public static Hashtable cache = null;

    public static final int[] animGroupIds = {60, 61, 62, 63};
    /**
     * One entry per id in animGroupIds, so the two arrays must stay the same length.
     */
    public static byte[][] aniData = new byte[animGroupIds.length][];
    public static int selectedK = -1;
    public static int playerId = 0;
    public static int lastResultCode = -1;

    public static long timestamp = 0;
    public static boolean flagT = false;
    public static boolean flagU = false;
    public static Player localPlayer = null;
    public static Player[] players;
    public static Vector groupVectors;

    public static boolean flagY = false;
    public static int[] intArrayZ = null;
    public static int battleTurn = 0;
    public static boolean flagAg = false;
    public static boolean battleWaiting = false;
    public static byte alertFlags = 0;
    public static int characterId = 0;
    public static String pendingText = null;
    public static int battleId = 0;
    public static boolean pendingExit = false; // 当前教程步骤可以继续
    public static int focusIndex = -1;
    public static boolean flagAp = false;
    public static short firstTargetId = -1;
    public static short secondTargetId = -1;
    public static boolean flagAP = false;
    public static String imsi = "";
    public static boolean flagCm = false;
    public static MessageView currentMessage = null;
    /**
     * Reset to 0 on every step advance.
     */
    private static int stepTimer = 0;
    /**
     * Used as an item id when searching the equipment and item lists and in countBijou, and as a
     * shop id in buildShopUrl for states 12 and 17.
     */
    private static int bijouId = -1;
    /**
     * Used directly as a row index into the skill list in state 12, so it must name an existing
     * row.
     */
    private static int equipItemId = -1;
    public static NPC currentNpc;
    public static NPC lastTutorialNpc;

    public static boolean flagCD = true;
    public static int currentState = 0; // 当前教程
    /**
     * Steps start at 1 in every state; step 0 matches no case and does nothing.
     */
    public static byte tutorialStep = 0; // 教学步骤
    public static boolean battleStarted = false;
    /**
     * Eight shortcut slots; state 8 fills slot 0 with the first skill when it is still 0.
     */
    public static int[] intArrayCM = {0, 0, 0, 0, 0, 0, 0, 0};
    public static boolean battleSkillActive = false;
    public static boolean battleSkillReady = false;

    // 按当前教程和步骤推进教学，返回 true 表示教程仍在进行
    public static boolean processTutorial() {
        // Each tutorial step waits for pendingExit, finds its target view and only acts once that
        // view is ready. It then clears pendingExit, resets stepTimer and increments tutorialStep.
        // If any lookup fails, nothing changes and the same step is retried on the next call.
        // States without a case fall through to the final return false.
        switch (currentState) {
            case 1: // 属性加点
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnGoOn = MainView.mainLayout.findViewById(55555);
                                if (isViewReady(btnGoOn)) {
                                    showMessage(null, 1, -1, ViewDraw.tipWidth, ViewDraw.tipHeight, false, btnGoOn, null, 0, 0, 0, 0, true, false);
                                    // pendingExit is cleared before advancing, so the next step
                                    // waits for a fresh signal.
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 1
                    case 2: // 指向与职业对应的加点按钮
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((((PlayerInfoView) topView).currentView != null)
                                        && (((PlayerInfoView) topView).currentView instanceof InfoBase)) {
                                    View btnAddpoint = ((InfoBase) ((PlayerInfoView) topView).currentView)
                                            .findViewById(2100);
                                    if (btnAddpoint != null) {
                                        View btnAttrs = btnAddpoint.findViewById(2101);
                                        if (btnAttrs != null) {
                                            View btnPoint = null;
                                            // Jobs 2 and 4 point at button 1203, jobs 3 and 5 at
                                            // 1204, and every other job at 1200. The id is 1200
                                            // plus an offset.
                                            if (localPlayer.job == 2 || localPlayer.job == 4) {
                                                btnPoint = btnAttrs.findViewById(3 + 1200);
                                            } else if (localPlayer.job == 3 || localPlayer.job == 5) {
                                                btnPoint = btnAttrs.findViewById(4 + 1200);
                                            } else {
                                                btnPoint = btnAttrs.findViewById(0 + 1200);
                                            }
                                            if (isViewReady(btnPoint)) {
                                                int msgX = ViewDraw.tipHeight / 4;
                                                int msgY = ViewDraw.tipWidth;
                                                int msgW = ViewDraw.tipHeight;
                                                String msgStr = GameText
                                                        .getJobTip(localPlayer.job);
                                                showMessage(msgStr, 1, msgX, msgY, msgW, false, btnPoint, null, 0, 0, 0, 0, true, false);
                                                pendingExit = false;
                                                stepTimer = 0;
                                                ++tutorialStep;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break; // 结束 case 2
                    case 3:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((((PlayerInfoView) topView).currentView != null)
                                        && (((PlayerInfoView) topView).currentView instanceof InfoBase)) {
                                    View btnAttrs = ((InfoBase) ((PlayerInfoView) topView).currentView)
                                            .findViewById(2104);
                                    if (isViewReady(btnAttrs)) {
                                        int msgX = ViewDraw.tipHeight / 2;
                                        int msgY = ViewDraw.tipWidth;
                                        int msgW = ViewDraw.tipHeight;
                                        String msgStr = Common.getText(RClassReader.strings.TUTORIAL_ATTRIBUTE_3);
                                        showMessage(msgStr, 1, msgX, msgY, msgW, false, btnAttrs, null, 0, 0, 0, 0, true, false);
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break; // 结束 case 3
                    case 4:
                        if (pendingExit) {
                            // The tip message view is looked up on the root layout by id 99999,
                            // and its close button by id 4003.
                            View msgView = MainActivity.rootLayout
                                    .findViewById(99999);
                            if (null != msgView
                                    && msgView instanceof MessageView) {
                                View btnClose = msgView
                                        .findViewById(4003);
                                if (isViewReady(btnClose)) {
                                    String msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_ATTRIBUTE_4);
                                    showMessage(msgStr, 1, ViewDraw.tipHeight, ViewDraw.tipWidth, ViewDraw.tipHeight, false, btnClose, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 4
                    case 5: // 人物界面未打开时打开它
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                // When the info view is already on top, this break leaves the step
                                // switch without advancing. pendingExit stays set and the step is
                                // checked again on the next call.
                                break;
                            }
                            // Opens the player info view on tab 18 with open type 1, replacing the
                            // current top view.
                            PlayerInfoView pInfoView = new PlayerInfoView(
                                    MainActivity.appContext,
                                    (short) 18,
                                    World.localPlayer,
                                    Player.infoMode);
                            pInfoView.setOpenType(1);
                            pInfoView.setMainView(MainActivity.mainView);
                            MainActivity.mainView.replaceView(pInfoView);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break; // 结束 case 5
                    case 6: {
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        // This step is not gated by pendingExit. It ends the tutorial once the
                        // info view is gone or is showing tab 18.
                        if (null == topView || (!(topView instanceof PlayerInfoView)) || 18 == ((PlayerInfoView) topView).tabType) {
                            resetState(false);
                            // battleStarted is set after resetState(false) returns.
                            battleStarted = true;
                        }
                        break; // 结束 case 6
                    }
                    default:
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 2:
                switch (tutorialStep) {
                    case 1:
                        // States 2 and 11 end at step 1 straight away, without waiting for
                        // pendingExit.
                        resetState(true);
                        break;
                }
                return true;
            case 3: // 邮件
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnMail = MainView.mainLayout.findViewById(18);
                                if (isViewReady(btnMail)) {
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_MAIL_USE_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnMail, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 4: // 装备
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            View topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnBag = topView.findViewById(3);
                                if (isViewReady(btnBag)) {
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_EQUIP_OPEN_1);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnBag, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            View topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((PlayerInfoView.instance.currentView != null)
                                        && (PlayerInfoView.instance.currentView instanceof EquipView)) {
                                    EquipView equipView = (EquipView) PlayerInfoView.instance.currentView;
                                    // 找对应的Item
                                    int index = -1;
                                    int curId = 19;
                                    int endId = 49;
                                    Item obj = null;
                                    // Scans view ids 19 to 48 (endId is exclusive) for the item
                                    // whose id is bijouId. obj is only used after index has been
                                    // checked against -1, so past that point it is the matched
                                    // item.
                                    for (int i = curId; i < endId; i++) {
                                        obj = equipView.getItem(i);
                                        if (obj != null && obj.id == bijouId) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index == -1) {
                                        resetState(true);
                                        break;
                                    }
                                    View itemView = equipView
                                            .findViewById(index);
                                    if (isViewReady(itemView)) {
                                        // The rectangle holds left, top, right and bottom,
                                        // relative to the item view's parent.
                                        int[] itemRect = new int[]{0, 0, 0, 0};
                                        View listItem = null;
                                        listItem = itemView;
                                        if (listItem != null) {
                                            itemRect[0] = listItem.getLeft();
                                            itemRect[1] = listItem.getTop();
                                            itemRect[2] = listItem.getRight();
                                            itemRect[3] = listItem.getBottom();
                                        }
                                        // The destination rectangle comes from the item's slot
                                        // type. Without one, the tutorial ends rather than drawing
                                        // an arrow with no target.
                                        int[] destRect = EquipView.getSlotRect((short) obj.slotType);
                                        if (destRect == null) {
                                            resetState(true);
                                            break;
                                        }
                                        // msgX is always 3 here (the length of itemRect minus
                                        // one), so msgY is the item's bottom edge plus 32.
                                        int msgX = itemRect.length - 1;
                                        int msgY = itemRect[msgX] + 32;
                                        String msgStr = Common
                                                .getText(RClassReader.strings.TUTORIAL_EQUIP_OPEN_2);
                                        // The help stage is set before the message view is built.
                                        Common.setHelpStage(3);
                                        currentMessage = new MessageView(
                                                MainView.context,
                                                (short) 538,
                                                msgStr,
                                                itemView,
                                                -1,
                                                msgY,
                                                itemRect,
                                                destRect, true);
                                        currentMessage.setMainView(MainActivity.mainView);
                                        // This message is posted through MainView.messageHandler
                                        // with what code 539, not shown with showMessage like the
                                        // other steps.
                                        MainView.messageHandler.sendMessage(MainView.messageHandler.obtainMessage(
                                                539, currentMessage));
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        if (pendingExit) {
                            View topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                View btnMaintain = topView
                                        .findViewById(20000);
                                if (isViewReady(btnMaintain)) {
                                    // Worked example: with screenHeight 480 and screenWidth 800,
                                    // the message starts at 320 with a width of 533 and a height
                                    // of 160.
                                    showMessage(null, 1, 2 * ViewDraw.screenHeight / 3, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight / 3, false,
                                            btnMaintain, null, -1, -1, ViewDraw.tipWidth, ViewDraw.tipHeight, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 3
                    case 4:
                        if (pendingExit) {
                            resetState(true);
                            battleStarted = true;
                        }
                        break; // 结束 case 4
                    default:
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 5: // 宠物蛋
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof MainLayout) {
                                View btnPetEgg = MainView.mainLayout.findViewById(11);
                                if (isViewReady(btnPetEgg)) {
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr = Common.getText(RClassReader.strings.TUTORIAL_PET_EGG_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnPetEgg, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2: // 在物品列表中指向对应物品
                        if (pendingExit) {
                            View listView = MainActivity.rootLayout
                                    .findViewById(88888);
                            if (null != listView && listView instanceof TableView) {
                                TableView petList = (TableView) listView;
                                // The list must carry an Item[] in extras; any other type makes
                                // this cast throw ClassCastException.
                                Item[] items = (Item[]) petList.extras;
                                if (items == null) {
                                    resetState(true);
                                    break;
                                }
                                int index = -1;
                                for (int i = 0, n = items.length; i < n; i++) {
                                    Item obj = items[i];
                                    if (obj != null
                                            && obj.id == bijouId) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index == -1) {
                                    resetState(true);
                                    break;
                                }
                                View bijouItem = petList
                                        .getRowView(index);
                                if (isViewReady(bijouItem)) {
                                    int height = petList.getListHeight();
                                    // Integer division gives the number of whole rows visible, for
                                    // example 400 / 60 = 6.
                                    int itemMaxNum = height
                                            / bijouItem
                                            .getHeight();
                                    int scrollY = 0;
                                    // Worked example: 12 items, row height 60, list height 400
                                    // gives 6 visible rows. Row 10 scrolls to (10 - 3) * 60 = 420.
                                    // That is clamped to 60 * 12 - 400 = 320, so the list never
                                    // scrolls past its last row.
                                    if (index >= itemMaxNum) { // 滚动列表使对应物品位于可见行的中间
                                        scrollY = index
                                                - (itemMaxNum >> 1);
                                        scrollY = scrollY
                                                * bijouItem.getHeight();
                                        if (scrollY > bijouItem.getHeight()
                                                * items.length
                                                - petList.getListHeight()) {
                                            scrollY = bijouItem.getHeight()
                                                    * items.length
                                                    - petList.getListHeight();
                                        }
                                    }
                                    String msgStr = petList.getRowText(index);
                                    int msgX = ViewDraw.screenHeight;
                                    int msgY = ViewDraw.tipWidth;
                                    int msgW = ViewDraw.tipHeight;
                                    String text = "";
                                    text += AndroidText.useItemTip;
                                    text = text + "/cff0000/i"
                                            + msgStr
                                            + "/c\u3002";
                                    int[] rcInWindow = new int[]{0, 0};
                                    bijouItem
                                            .getLocationOnScreen(rcInWindow);
                                    int targetW = bijouItem.getWidth();
                                    int targetH = bijouItem.getHeight();
                                    // The target rectangle uses the on-screen position from before
                                    // the scroll, with its y reduced by scrollY. The list is
                                    // scrolled only after this, so the highlight lands where the
                                    // row will end up.
                                    showMessage(text, 1, msgX, msgY, msgW, false, bijouItem, null, rcInWindow[0], rcInWindow[1] - scrollY, targetW, targetH,
                                            true, true);
                                    petList.scrollToPosition(scrollY);
                                    // 锁定列表，使用户无法手动干预教程
                                    petList.lockTouch();
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (pendingExit) {
                            String msgStr = Common
                                    .getText(RClassReader.strings.TUTORIAL_PET_EGG_3);
                            showMessage(msgStr, 1, -1, ViewDraw.tipWidth, ViewDraw.tipHeight, true, null, null, 0, 0, 0, 0, false, false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 4: // 使用背包中最后一个宠物蛋
                        if (pendingExit) {
                            Item curItem = null;
                            int index = 0;
                            // Scans bag slots 20 to 49 inclusive. A later match overwrites an
                            // earlier one, so the highest-numbered egg slot wins. index keeps its
                            // 0 only when nothing matches, and that case resets below.
                            for (int i = 20; i <= 49; i++) {
                                Item item = localPlayer.bag.getItem((short) i);
                                if (item != null && item.isPetEgg()) {
                                    curItem = item;
                                    index = i;
                                }
                            }
                            if (null == curItem) {
                                resetState(true);
                                break;
                            }

                            // The slot index is narrowed to byte; slots 20 to 49 fit. The control
                            // is queued on Control.spareQueue before the request is sent.
                            Control changeControl = Control.newType14(
                                    (byte) 2, (byte) 0, (byte) index, World.localPlayer.playerId, curItem.id);
                            Control.spareQueue.addElement(changeControl);
                            sendServerRequestWithParams(
                                    false,
                                    (byte) 4,
                                    null,
                                    null, (short) -1, (byte) -1);

                            // The control queue and server request come before the command URL and
                            // the switch to screen 15. The tutorial ends in the same call, so this
                            // step runs once.
                            String url2 = buildCommandUrl(16, null, false);
                            sendUrl(url2);
                            MainView.setNextScreen(15);

                            resetState(true);
                            battleStarted = true;
                        }
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 6:
                return updateMoveTutorial();
            case 7:
                return updateBattleTutorial();
            case 8: // 战斗技能
                // Without a local player this state sets page 100 and reports false.
                if (World.localPlayer == null) {
                    MainView.pageIndex = 100;
                    return false;
                }
                // The first skill is bound to shortcut slot 0 once, and only while that slot is
                // empty. The keys are saved right away.
                if (intArrayCM[0] == 0) {
                    Skill curSkill = World.localPlayer.getSkill((byte) 1);
                    intArrayCM[0] = curSkill.id;
                    MainView.saveShortcutKeys();
                }
                switch (tutorialStep) {
                    case 1:
                        // Waits until no HTTP request is pending. If countBijou returns zero, the
                        // step moves to page 27. Otherwise the tutorial ends here.
                        if (!World.httpConnector.hasPending()) {
                            int num = countBijou(bijouId);
                            if (num == 0) {
                                MainView.pageIndex = 27;
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            } else {
                                resetState(true);
                            }
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView2 = MainActivity.mainView
                                .getTopView();
                        if (null != topView2
                                && topView2 instanceof BattleLayout) {
                            // battleSkillActive is set as soon as the battle layout is on top,
                            // even when the skill button is not ready yet.
                            battleSkillActive = true;
                            View skillBtn = topView2.findViewById(0);
                            if (isViewReady(skillBtn)) {
                                int msgX = ViewDraw.tipWidth;
                                int msgY = ViewDraw.tipHeight;
                                String msgStr = Common
                                        .getText(RClassReader.strings.TUTORIAL_BATTLE_SKILL_ATTACK_1);
                                showMessage(msgStr, 1, -1, msgX, msgY, false, skillBtn, null, 0, 0, 0, 0, true, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Unlike most steps, this one reports false to the caller until
                        // pendingExit is set.
                        if (!pendingExit) {
                            return false;
                        }
                        // Without a battle animator the tutorial ends.
                        if (MainView.battleAnimator == null) {
                            resetState(true);
                            break;
                        }
                        // Proceeds only in view mode 22, with the battle layout on top and
                        // battleSkillReady set.
                        if (MainView.viewMode == 22) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof BattleLayout && battleSkillReady) {
                                topView.findViewById(0);
                                battleSkillActive = true;
                                View skillBtn = topView.findViewById(0);
                                if (isViewReady(skillBtn)) {
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr;
                                    msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_BATTLE_SKILL_ATTACK_3);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, skillBtn, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    }
                    case 4:
                        // Both battle flags are cleared before the reset. This step needs
                        // battleSkillReady as well as pendingExit.
                        if (battleSkillReady && pendingExit) {
                            battleSkillActive = false;
                            battleSkillReady = false;
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 9:
                return updateMedicineTutorial();
            case 10:
                return updateTransferTutorial();
            case 11:
                switch (tutorialStep) {
                    case 1:
                        resetState(true);
                        break;
                }
                return true;
            case 12: // 技能学习
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            // The step advances and pendingExit is cleared before the request, so
                            // the shop URL is sent once per signal.
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            String url2 = World.buildShopUrl(bijouId);
                            sendUrl(url2);
                            MainView.setNextScreen(80);
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && topView instanceof SkillLayout) {
                            SkillLayout skillLayout = (SkillLayout) topView;
                            ListLayout skillList = skillLayout.skillList;
                            if (null != skillList) {
                                // equipItemId selects the row to point at; its text is inserted
                                // into the message below.
                                View btn = skillList.getRowView(equipItemId);
                                if (isViewReady(btn)) {
                                    String itemName1 = skillList
                                            .getRowText(equipItemId);
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr;
                                    msgStr = Common.formatText(RClassReader.strings.TUTORIAL_LEARN_SKILL_3, new Object[]
                                            {
                                                    "/cff0000/i" + itemName1
                                                            + "/c"}
                                    );
                                    showMessage(msgStr, 1, -2, msgX, msgY, false, btn, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof SkillLayout) {
                                SkillLayout skillLayout = (SkillLayout) topView;
                                MessageTableMix messageTable = skillLayout.messageTable;
                                if (null != messageTable) {
                                    View btnYes = messageTable
                                            .findViewById(3002);
                                    if (isViewReady(btnYes)) {
                                        showMessage(null, 1, -1, ViewDraw.tipWidth, ViewDraw.tipHeight, false, btnYes, null, 0, 0, 0, 0, true, false);
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        if (pendingExit) {
                            View msgView = MainActivity.rootLayout
                                    .findViewById(99999);
                            if (null != msgView
                                    && msgView instanceof MessageView) {
                                View btnClose = msgView
                                        .findViewById(4003);
                                if (isViewReady(btnClose)) {
                                    int msgX = ViewDraw.tipHeight / 2;
                                    int msgY = ViewDraw.tipWidth;
                                    int msgW = ViewDraw.tipHeight;
                                    String msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_LEARN_SKILL_5);
                                    showMessage(null, 1, msgX, msgY, msgW, false, btnClose, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 5:
                        if (pendingExit) {
                            // While MainView.busy is set, this step reports false and keeps
                            // pendingExit for the next call.
                            if (MainView.busy) {
                                return false;
                            }
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 6: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && topView instanceof SkillLayout) {
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            // pendingExit is set to false and then straight back to true. The
                            // false value is overwritten, so step 7 runs on the next call without
                            // waiting for a new signal.
                            pendingExit = true; // 直接进入下一步
                        }
                        break;
                    }
                    case 7:
                        if (pendingExit) {
                            resetState(false);
                            battleStarted = true;
                        }
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 13:
                return updateWorldMapTutorial();
            case 14: // 聊天
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof MainLayout) {
                                View btnChat = topView
                                        .findViewById(16);
                                if (isViewReady(btnChat)) {
                                    int msgX = ViewDraw.tipWidth;
                                    int msgY = ViewDraw.tipHeight;
                                    String msgStr;
                                    msgStr = Common
                                            .getText(RClassReader.strings.TUTORIAL_CHAT_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnChat, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                int msgX = ViewDraw.tipHeight / 2;
                                int msgY = ViewDraw.tipWidth;
                                int msgW = ViewDraw.tipHeight;
                                String msgStr;
                                msgStr = Common
                                        .getText(RClassReader.strings.TUTORIAL_CHAT_3);
                                showMessage(msgStr, 1, msgX, msgY, msgW,
                                        false,
                                        null, null, 0, 0, 0, 0, false, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;

                    case 3: // 聊天输入框关闭后显示提示
                        if (pendingExit) {
                            // Waits until the chat input is no longer shown.
                            if (!MainLayout.chatInput.isShown()) {
                                int msgX = ViewDraw.tipHeight / 2;
                                int msgY = ViewDraw.tipWidth;
                                int msgW = ViewDraw.tipHeight;
                                String msgStr;
                                msgStr = Common.getText(RClassReader.strings.TUTORIAL_CHAT_4);
                                showMessage(msgStr, 1, msgX, msgY, msgW, true,
                                        null, null, 0, 0, 0, 0, false, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;
                    case 4:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;

            case 15:
                return updateBijouTutorial();
            case 17:
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            // lastResultCode is set to bijouId before the shop request goes out.
                            lastResultCode = bijouId;
                            String url = World.buildShopUrl(bijouId);
                            sendUrl(url);
                            MainView.setNextScreen(80);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && (topView instanceof SkillLayout || topView instanceof ShopView)) {
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            // As in state 12, pendingExit ends up true, so step 3 runs on the next
                            // call without waiting.
                            pendingExit = true; // 直接进入下一步
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 99: // 上下文提示
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                {
                                    int msgX = 2 * ViewDraw.screenWidth / 3;
                                    int msgY = 2 * ViewDraw.screenHeight / 3;
                                    String msgStr = Common.getText(RClassReader.strings.TUTORIAL_CONTEXT_TIPS_1);
                                    showMessage(msgStr, 2, -1, msgX, msgY, true, null, null, 0, 0, 0, 0, false, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            // Step 3 relies on findTargetNpc leaving currentNpc set; if it is null
                            // there, the tutorial resets and reports false.
                            findTargetNpc();
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 3: { // 指向 NPC 的位置
                        if (null == currentNpc) {
                            resetState(true);
                            return false;
                        }
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        if (null != topView && topView instanceof MainLayout) {
                            int[] npcPos = {0, 0};
                            currentNpc.getScreenPosition(npcPos);
                            int npcX = npcPos[0];
                            int npcY = npcPos[1];
                            // The NPC must lie strictly inside the screen. On an edge (x or y
                            // equal to 0) or beyond, the tutorial resets and reports false.
                            if (npcX <= 0 || npcY <= 0 || npcX >= ViewDraw.screenWidth || npcY >= ViewDraw.screenHeight) {
                                resetState(true);
                                return false;
                            }
                            // Worked example with screenHeight 480: the message starts at 120.
                            // When the NPC is closer to the top than tipHeight, it moves to 320 so
                            // it does not cover the NPC.
                            int msgX = ViewDraw.screenHeight / 4;
                            if (npcY < ViewDraw.tipHeight) {
                                msgX = 2 * ViewDraw.screenHeight / 3;
                            }
                            int msgY = 2 * ViewDraw.screenWidth / 3;
                            int msgW = 1 * ViewDraw.screenHeight / 3;
                            String msgStr;
                            msgStr = Common.getText(RClassReader.strings.TUTORIAL_CONTEXT_TIPS_2);
                            // The target is a 24 by 48 box at the NPC's screen position.
                            showMessage(msgStr, 1, msgX, msgY, msgW, false, null, null, npcX, npcY, 24, 48, true, false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    }
                    case 4:
                        if (pendingExit) {
                            // currentNpc is read here, before it is cleared below.
                            buildRankRequest(localPlayer.mapX,
                                    localPlayer.mapY, currentNpc.mapX,
                                    currentNpc.mapY);
                            flagCm = true;
                            resetState(true);
                            // The NPC is kept in lastTutorialNpc before currentNpc is cleared.
                            lastTutorialNpc = currentNpc;
                            currentNpc = null;
                        }
                        break;
                }
                return true;
            case 100: // 指向身边的 NPC
            {
                // This state applies only up to level 5; above that it resets and reports false.
                if (localPlayer.level > 5) {
                    resetState(true);
                    return false;
                }
                switch (tutorialStep) {
                    case 1: {
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        if (null != topView && topView instanceof MainLayout) {
                            findTargetNpc();
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        } else {
                            return false;
                        }
                        break;
                    }

                    case 2: {
                        if (null == currentNpc) {
                            resetState(true);
                            return false;
                        }
                        MMO2LayOut topView2 = MainActivity.mainView
                                .getTopView();
                        if (null != topView2
                                && topView2 instanceof MainLayout) {
                            int[] npcPos = {0, 0};
                            currentNpc.getScreenPosition(npcPos);
                            int npcX = npcPos[0];
                            int npcY = npcPos[1];
                            // Same on-screen check and placement as the context tip in state 99.
                            if (npcX <= 0 || npcY <= 0 || npcX >= ViewDraw.screenWidth || npcY >= ViewDraw.screenHeight) {
                                resetState(true);
                                return false;
                            }
                            int msgX = ViewDraw.screenHeight / 4;
                            if (npcY < ViewDraw.tipHeight) {
                                msgX = 2 * ViewDraw.screenHeight / 3;
                            }
                            int msgY = 2 * ViewDraw.screenWidth / 3;
                            int msgW = 1 * ViewDraw.screenHeight / 3;

                            String msgStr;
                            msgStr = Common
                                    .getText(RClassReader.strings.TUTORIAL_TALK_2_FINGER_NPC_TIPS2);

                            showMessage(msgStr, 1, msgX, msgY, msgW,
                                    false,
                                    null, null, npcX, npcY, 24, 48, true,
                                    false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            buildRankRequest(localPlayer.mapX,
                                    localPlayer.mapY, currentNpc.mapX,
                                    currentNpc.mapY);
                            flagCm = true;
                            resetState(true);
                            currentNpc = null;
                            // flagCD is set to false and stored in the private "tutorial_info"
                            // preferences under "firstIntoSecondMap". commit() writes
                            // synchronously.
                            flagCD = false;
                            SharedPreferences setPreferences = MainActivity.instance.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = setPreferences.edit();
                            editor.putBoolean("firstIntoSecondMap", flagCD);
                            editor.commit();
                        }
                        break;
                }
                return true;
            }
        }
        // Reached only for states with no case above, such as 0 or 16.
        return false;
    }
}
