package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewListener;

/**
 * Most state is static, so it is shared by every instance and outlives any single view.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewListener {
    public static int layoutState;
    public static Context context;
    public static long lastTime;
    public static long lastSyncTime;
    public static int screenState = 0;
    public static int screenSubState = 0;
    public static boolean paused = false;
    public static Handler uiHandler2 = new UiHandler();
    public static Handler messageHandler = new MessageHandler();
    public static int nextScene = 0;
    public static Vector battleList = null;
    public static boolean active = true;
    public static int missionId = 0;
    public static int lastSelected = -1;
    public static byte nearbyViewType = 0;
    public static int channelId = 1;
    public static int serverId = 1;
    public static int selectedBuildingId = 0;
    Model model;
    TableView itemTable;
    public AllMissionView allMissionView;
    boolean stateFlag = false;
    Bitmap cachedBitmap = null;
    private MailListView mailList = null;
    Mail currentMail = null;
    private TableView buildingTable = null;

    private void onMenuAction(int action) {
        Common.resetState();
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
            Mission mission = Mission.findById(missionId);
            clearViewStack();
            if (canStartMission(mission)) {
                acceptMission(mission, action);
            }
        }
        else if (action == 14) {
            World.sendRequest(World.buildMissionQuery(1, 0));
            nextScene = 103;
            startRefreshTimer();
        }
        else if (action == 15) {
            // lastSelected starts at -1 and is sent as-is if nothing was selected; action 14
            // always sends 0 instead.
            World.sendRequest(World.buildMissionQuery(2, lastSelected));
            nextScene = 103;
            startRefreshTimer();
        }
        else if (action == 16) {
            World.sendRequest(World.buildMissionQuery(3, lastSelected));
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
            Common.beginRequest();
            // One request goes out per market_sell mail. Each one sets nextScene and restarts the
            // timer again, so a batch of several behaves like repeated single requests.
            for (int i = 0; i < mailList.mails.size(); i++) {
                Mail mail = (Mail) mailList.mails.get(i);
                if (mail.type.equals("market_sell")) {
                    World.marketMailPending = true;
                    mailList.refreshing = true;
                    String url = World.buildMailRequest((byte) 2, mail.id);
                    nextScene = 22;
                    startRefreshTimer();
                    World.sendRequest(url);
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
                    World.sendRequest(World.buildBuildingQuery(channelId, serverId, 0, null));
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
                        buildingTable.setListener(this);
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
                    MessageView messageView = MessageView.createConfirm(
                            context, (short) 171, AndroidText.CONFIRM_PROMPT, AndroidText.CONFIRM_PROMPT,
                            Common.getString(R.string.CMD_OK), AndroidText.CANCEL_TEXT);
                    if (messageView != null) {
                        messageView.setListener(this);
                        MainActivity.rootLayout.addView(messageView, MainActivity.layoutParams);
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
            // Cleared first, so an out-of-range layoutState leaves model null rather than stale.
            // If battleList is null, model keeps its old value. layoutState must not be negative.
            model = null;
            if (layoutState < battleList.size()) {
                model = (Model) battleList.elementAt(layoutState);
            }
        }
    }

    private void onConfirmAction(int action) {
        if (action == 2) {
            clearViewStack();
        }
    }

    private void onSellDialogResult(MessageView sellDlg, int action) {
        if (action == 2) {
            MainActivity.rootLayout.removeView(sellDlg);
        } else if (action == 1) {
            MainActivity.rootLayout.removeView(sellDlg);
            Common.beginRequest();
            // currentMail must be set before this dialog confirms, because its id is read without
            // a null check.
            String url = World.buildMailRequest((byte) 4, currentMail.id);
            nextScene = 22;
            startRefreshTimer();
            World.sendRequest(url);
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
            World.sendRequest(World.buildBuildingQuery(0, 2, buildingIds[idx], null));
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
                    itemTable.setListener(this);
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
        if (World.localPlayer != null && World.localPlayer.id == uid) {
            NearbyPlayerInfoView npv = new NearbyPlayerInfoView(
                    context, (short) 62, World.localPlayer);
            npv.setListener(this);
            pushView(npv);
            active = false;
        } else {
            nearbyViewType = 0;
            World.sendRequest(World.buildTradeUrl(uid));
            nextScene = 41;
            startRefreshTimer();
        }
    }

    private void onRenameDialogResult(MessageView renameDlg, int action) {
        // The dialog is removed for every action, so cancelling needs no separate branch.
        MainActivity.rootLayout.removeView(renameDlg);
        if (action == 1) {
            String newName = renameDlg.getTitle();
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
                    String title = Match.formatTitle(m.category, m.stage);
                    String desc = Match.describe(m);
                    createMessage(title, desc);
                }
                else if (AndroidText.MATCH_JOIN.equals(itemStr)) {
                    World.sendRequest(World.buildMatchRequest(m.id));
                    nextScene = 48;
                    startRefreshTimer();
                }
                else if (AndroidText.MATCH_REQUIREMENTS.equals(itemStr)) {
                    MessageView mv = MessageView.createDialog(context, (short) 500,
                            AndroidText.MATCH_REQUIREMENTS, Match.requirements(m), null, 0);
                    if (mv != null) {
                        mv.setListener(this);
                        mv.setUserData(m);
                        MainActivity.rootLayout.addView(mv);
                    }
                }
            }
        }
    }
}
