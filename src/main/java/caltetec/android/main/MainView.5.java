package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.AchievementView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PointerData;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    public static MainActivity activity;
    public static Context context;
    public static int mode = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static int selectedIndex = 0;

    public static Battle battle = null;

    public static BattleLayout battleLayout = null;

    public static boolean autoRefresh = false;

    public static Handler mainHandler = new AlertHandler();
    public static Handler popupHandler = new UiHandler();

    public static byte chatMode2 = 3;
    public static long lastActionTime = 0L;
    public static boolean autoRefresh2 = false;

    public static int nextScene = 0;

    public static int layoutVariant = 1;
    public static Vector battleList = null;

    public static String serverUrl = "http://203.0.113.10:9090/m/h?";
    public static SocialView socialView = null;
    public static PlayerInfoView playerInfoView = null;
    public static int channelId = 1;
    public static int dataC = 0;
    public static String mailTitle = null;
    public static String chatInput = "";

    /**
     * Pointer data keyed by the object they point at.
     */
    public static Hashtable cacheTable = new Hashtable();

    public static Vector allianceList = new Vector();
    public static Vector activityList = new Vector();
    public static int chatLimit = 50;
    private TableView countryTable;
    public int currentState = 0;
    boolean dirty = false;
    Bitmap bitmap = null;
    public int lastSelectedId = 0;
    Model chatModel = null;

    EmpireOverviewView empireOverview = null;
    EmpireBuildingView buildingView = null;

    private String[] menuLabels = new String[0];
    public int pendingAction = 0;
    private Vector pendingTasks = new Vector();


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
     * when creation fails. The popup appears only once popupHandler handles message 12, after this
     * returns.
     */
    public static MMO2LayOut createMessage(String title, String message) {
        Common.setPageMode(3);

        MessageView msg = null;

        if (message != null && !"".equals(message)) {
            if ((msg = MessageView.createSimple(title, message)) != null) {
                msg.setUserData(MainActivity.mainView);
                Message m = popupHandler.obtainMessage(12, msg);
                popupHandler.sendMessage(m);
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
            pet = ((Player) World.player.linkedPlayer);
            if (pet == null) {
                pet = new Player();
                pet.stateFlag = 4;
            }
        } else {
            id = 45;
        }
        Skill[] skills = World.getSkillsFor(World.pendingControls, pet);
        SkillLayout sl = new SkillLayout(context, id, skills, pet);
        sl.setCallback(this);

        // Every stacked view is removed before the skill layout is pushed. The loop ends only if
        // each popViewStack call takes an entry out of pendingTasks.
        while (!pendingTasks.isEmpty()) {
            popViewStack();
        }

        this.pushView(sl);
        sl.skillList.setCurrentIndex(lastSelectedId);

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
            R.string strings = RClassReader.strings;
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
        int pid = World.player.playerId;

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
                if (World.player.level <= 20) {

                    String str = message + buildAttributeDiffText();

                    R.string strings = RClassReader.strings;
                    String okText = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_CP);

                    MessageView msg = MessageView.createShortConfirm(
                            context, (short) 278,
                            AndroidText.confirmTitle, str, okText);
                    if (msg != null) {
                        msg.setUserData(MainActivity.mainView);
                        Message m2 = popupHandler.obtainMessage(27, msg);
                        popupHandler.sendMessage(m2);
                    }

                    break;
                }

                String[] textArray = new String[2];
                R.string strings = RClassReader.strings;
                textArray[0] = Common.getString(com.lantenor.empireCn.R.string.AUTO_ADD_CP);
                R.string strings1 = RClassReader.strings;
                textArray[1] = Common.getString(com.lantenor.empireCn.R.string.AUTO_TO_INFO);

                String theMessage = message + buildAttributeDiffText();

                MessageTableMix mtm = MessageTableMix.createWithTextArray(
                        context, (short) 280,
                        AndroidText.confirmTitle, theMessage,
                        0,
                        textArray);
                if (mtm != null) {
                    Message m2 = popupHandler.obtainMessage(38, mtm);
                    // The user data must be in place before sendMessage. obtainMessage only builds
                    // the message, so setting it here still works.
                    mtm.setUserData(MainActivity.mainView);
                    popupHandler.sendMessage(m2);

                }

                break;
            }

            case 2: { // for skill
                R.string strings = RClassReader.strings;
                String okText = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_SKILL);

                MessageView msg = MessageView.createShortConfirm(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText);
                if (msg != null) {
                    msg.setUserData(MainActivity.mainView);
                    Message m2 = popupHandler.obtainMessage(27, msg);
                    popupHandler.sendMessage(m2);
                }

                break;
            }
            case 3: { // for pet
                R.string strings = RClassReader.strings;
                String okText2 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_PET);

                MessageView msg = MessageView.createShortConfirm(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText2);
                if (msg != null) {
                    msg.setUserData(MainActivity.mainView);
                    Message m2 = popupHandler.obtainMessage(27, msg);
                    popupHandler.sendMessage(m2);
                }

                break;
            }
            case 4: { // for mounts
                R.string strings = RClassReader.strings;
                String okText4 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_MOUNTS);

                MessageView msg = MessageView.createShortConfirm(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText4);
                if (msg != null) {
                    msg.setUserData(MainActivity.mainView);
                    Message m2 = popupHandler.obtainMessage(27, msg);
                    popupHandler.sendMessage(m2);

                }
                break;
            }
            case 5: { // for fashion
                R.string strings = RClassReader.strings;
                String okText5 = Common.getString(com.lantenor.empireCn.R.string.COMFIRM_FASHION);

                MessageView msg = MessageView.createShortConfirm(
                        context, (short) 279,
                        AndroidText.confirmTitle, message, okText5);
                if (msg != null) {
                    msg.setUserData(MainActivity.mainView);
                    Message m2 = popupHandler.obtainMessage(27, msg);
                    popupHandler.sendMessage(m2);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showCountryRank(Integer obj) {

        R.array arrays = RClassReader.arrays;
        // The filter array needs at least one entry because entry 0 is overwritten with the
        // ranking title. selectedServer must index serverNames.
        menuLabels = Common.getStringArray(com.lantenor.empireCn.R.array.EMPIRE_MEMBER_SEARCH_FILTER);
        String crtServer = Common.truncate(Common.serverNames[Common.selectedServer], 255);
        R.string strings = RClassReader.strings;
        String title = Common.getString(com.lantenor.empireCn.R.string.COUNTRY_RANK) + " " + crtServer;
        menuLabels[0] = title;

        countryTable = TableView.create(context, (short) 179,
                menuLabels, true, AndroidText.confirmTitle, null);
        countryTable.setTagObject(this);
        countryTable.setTag(obj);

        Message m2 = popupHandler.obtainMessage(50, countryTable);
        popupHandler.sendMessage(m2);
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

        Message m = popupHandler.obtainMessage(542, textString);

        popupHandler.sendMessage(m);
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
            String titleName = achievement.titleName;

            if (titleName == null) {
                continue;
            }
            row[0] = titleName;
            R.string strings = RClassReader.strings;
            row[1] = Common.getString(com.lantenor.empireCn.R.string.USE);

            // The title the player already wears gets the cancel label instead of the use label.
            if (titleName.equals(World.player.title)) {
                row[0] = Common.truncate(row[0], 255);
                R.string strings1 = RClassReader.strings;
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
                    mainHandler.sendEmptyMessage(101);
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
        byte mTarget = mControl.kind;
        byte mValue = mControl.amount;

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

        R.string strings = RClassReader.strings;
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

                // subType 1 hides gems whose grade matches gradeCode and subType 3 hides those
                // matching altGradeCode. Any other subType lists every gem.
                if (subType == 1
                        && Item.getGradeByCode(xiangqian.itemId)
                        == Item.getGradeByCode(building.gradeCode)) {
                    continue;
                }

                if (subType == 3
                        && Item.getGradeByCode(xiangqian.itemId)
                        == Item.getGradeByCode(building.altGradeCode)) {
                    continue;
                }
                String ownerText = "";
                // A value above 1 is shown after the name as " x N". A value of 1 or less adds
                // nothing.
                if (xiangqian.ownerId > 1) {
                    ownerText = " x " + (int) xiangqian.ownerId;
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
            view.setTagObject(this);
            // The description and item arrays are aligned index for index with itemArray,
            // placeholder included.
            view.setExtras(new Object[]{new Integer(subType), descArray, objArray});
            Message msg = popupHandler.obtainMessage(50, view);
            popupHandler.sendMessage(msg);
        }
    }


    /**
     * getEffectText must not return null. The tip is shown only when it has text, and the server
     * flag is true only for skill 83.
     */
    private static void useItem(Item mItem) {
        String t1 = mItem.getEffectText();

        if (t1.length() > 0) {
            R.string strings = RClassReader.strings;
            createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), t1);
        }

        Control control =
                Control.newType14((byte) 5,
                        (byte) 0, (byte) mItem.rankLevel,
                        World.player.playerId, mItem.itemId);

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
                // buildingLevels is set before setBuildings, so the panel sees the new levels
                // while it rebuilds. Updates for views not yet created are dropped.
                if (view.buildingView != null) {
                    BuildingPanel.buildingLevels = country.buildingLevels;
                    view.buildingView.setBuildings(country.buildings);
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
                    World.player.playerId, target);

            Control.queue.addElement(control);
            MainActivity.mainView.pendingAction = 11;
        } else {
            Item scroll =
                    World.player.bag.findStorageItem(46578);

            // Without an item of code 46578 in storage, nothing is sent and no scene is scheduled.
            if (scroll != null) {
                Control control =
                        Control.newType14((byte) 5,
                                (byte) 0, (byte) scroll.rankLevel,
                                World.player.playerId, scroll.itemId);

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

        byte region = Map.getRegionCode(map.regionId);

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
                R.string strings = RClassReader.strings;
                String showInfo = Common.getString(com.lantenor.empireCn.R.string.ACHIEVEMENT);
                R.string strings1 = RClassReader.strings;
                stringBuffer.append(showInfo + Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_740));
                stringBuffer.append(":");
                stringBuffer.append(achievement.category);
                stringBuffer.append("\n");

                R.string strings2 = RClassReader.strings;
                stringBuffer.append(Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT));
                stringBuffer.append(":");
                stringBuffer.append(achievement.description);
                R.string strings3 = RClassReader.strings;
                stringBuffer.append(Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT_NOW) + achievement.iconName + ")");
                stringBuffer.append("\n");

                R.string strings4 = RClassReader.strings;
                String requirement = Common.getString(com.lantenor.empireCn.R.string.REQUIREMENT);
                R.string strings5 = RClassReader.strings;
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

                R.string strings6 = RClassReader.strings;
                MessageView msg =
                        MessageView.createToggle(context,
                                (short) 86,
                                achievement.name,
                                stringBuffer.toString(),
                                Common.getString(com.lantenor.empireCn.R.string.GET_ACHIEVEMENT_REWARD),
                                hasReward,
                                true);

                if (msg != null) {
                    msg.setUserData(this);
                    msg.setAchievement(achievement);
                    // This view is added straight to the root layout instead of going through
                    // popupHandler, so the call has to come from the UI thread.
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
                pendingAction = 1;
            } else {
                pendingAction = 6;
            }
        } else if (action == 2) {
            clView.rebuildList();
            clView.setCallback(clView);
        } else if (action == 3) {
            Common.selectedRegion = clView.getServerName(clView.selectedIndex);

            byte idx = Common.findRegionIndex(
                    Common.regionCodes, Common.selectedRegion);

            // findRegionIndex returns a byte, and any value outside regionUrls produces an error
            // dialog instead of a connection.
            if (idx < 0 || idx >= Common.regionUrls.length) {
                R.string strings = RClassReader.strings;
                String title = Common.getString(com.lantenor.empireCn.R.string.ERROR);
                R.string strings1 = RClassReader.strings;
                createMessage(title, Common.getString(com.lantenor.empireCn.R.string.ERROR_REGION_SELECT));
            } else {
                Common.connectMode = 2;
                // reload runs before save, and serverUrl is rebuilt from the chosen region
                // afterwards.
                Common.reload();
                Common.save();
                serverUrl = "http://" + Common.regionUrls[idx];
                pendingAction = 7;
                layoutVariant = 1;

            }
        } else if (action == 4) {
            battleList = null;
            clView.loadServers();
            clView.rebuildList();
            clView.setLoaded(false);
            clView.setCallback(clView);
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
                    pendingAction = 19;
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

            R.string strings = RClassReader.strings;
            String t1 = context.getString(com.lantenor.empireCn.R.string.TEXT_DELETE_EN);
            R.string strings1 = RClassReader.strings;
            String t3 = context.getString(com.lantenor.empireCn.R.string.TEXT_DELETECHAR);

            MessageView msg =
                    MessageView.createConfirm(context,
                            AndroidText.confirmTitle,
                            t2,
                            t1, t3);

            if (msg != null) {
                msg.setUserData(this);
                Message m = popupHandler.obtainMessage(27, msg);
                popupHandler.sendMessage(m);
            }
        } else if (action == 9) {
            // battleList must be non-null here. Action 4 sets it to null until it is rebuilt.
            if (battleList.size() == 0) {
                pendingAction = 17;
            } else {
                pendingAction = 16;
            }

        }
    }

}
