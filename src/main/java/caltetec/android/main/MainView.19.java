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
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    public static int mode = 0;
    public static MainLayout mainLayout;
    public static boolean paused = false;
    public static String pendingText = "";
    public static boolean paused2 = false;
    public static Battle battle = null;
    public static BattleAniEngine battleAnimator = null;
    public static BattleLayout battleLayout = null;
    public static Handler uiHandler2 = new UiHandler();
    public static Handler messageHandler = new TableHandler();
    public static int nextScene = 0;
    public static PlayerInfoView playerInfoView = null;
    public static boolean autoRefresh3 = true;
    public static Context context;
    TableView itemTable;
    Bitmap bitmap = null;
    public Handler layoutHandler = new RedrawHandler(this);
    private Vector pendingTasks = new Vector();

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
                if (bagItem != null && (type != 1 || bagItem.isEventItem()) && (type != 2 || bagItem.isRareItem()) && (type != 3 || !bagItem.isStackable() && !bagItem.isIdentified())) {
                    items.addElement(bagItem);
                    // Stackable entries show their count, e.g. "Potion x 5"; other entries show
                    // the bare name.
                    itemNames.addElement(bagItem.name + (bagItem.isStackable() ? " x " + bagItem.count : ""));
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
                showAlert(Common.getString(R.string.INFO), tip);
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
                    table.viewId = 139;
                } else if (type == 3) {
                    table.viewId = 140;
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
                showAlert(AndroidText.identifyTitle, Common.getString(R.string.IDENTIFY_INFO));
            } else if (!itemToUse.isTradeable()) {
                showAlert(Common.getString(R.string.TIPS), Common.getString(R.string.NOT_WORLDUSEABLE));
            } else {
                StringBuffer reason = new StringBuffer();
                // When the check fails, appendConditions is expected to leave the refusal text in
                // reason.
                if (!itemToUse.appendConditions(World.localPlayer, reason)) {
                    showAlert(Common.getString(R.string.TIPS), reason.toString());
                } else if (Common.isChest(itemToUse.skillId, itemToUse.skill2Id) && World.getBag().getFreeSpace() < itemToUse.skill2Value) {
                    showAlert(Common.getString(R.string.TIPS), Common.getString(R.string.NEED) + itemToUse.skill2Value + Common.getString(R.string.CHEST_USE_INFO));
                } else if (itemToUse.itemId == 46580) {
                    Message closeMessage = messageHandler.obtainMessage(50, itemTable);
                    messageHandler.sendMessage(closeMessage);
                    this.clearViewStack();
                    playerInfoView = new PlayerInfoView(context, ((short)18), World.localPlayer, Player.selfData);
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
                            messageView = MessageView.createSpecial(context, itemToUse.name, Common.getString(R.string.REGISTER_PLAYER_NAME_INFO), Common.getString(R.string.OK), Common.getString(R.string.INPUT_NAME));
                            break;
                        }
                        default: {
                            messageView = MessageView.createSpecialShort(context, ((short)251), itemToUse.name, Common.getString(R.string.SPEAKER_TITLE), Common.getString(R.string.CMD_SEND), prompt);
                            break;
                        }
                    }
                    if (messageView != null) {
                        messageView.setCallback(this);
                        messageView.setUserData(itemToUse);
                        Message uiMessage = uiHandler2.obtainMessage(27, messageView);
                        uiHandler2.sendMessage(uiMessage);
                    }
                } else if (itemToUse.hasSpecialEffect() && !World.localPlayer.hasPet()) {
                    showAlert(Common.getString(R.string.TIPS), Common.getString(R.string.NO_EQUIP_PET));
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
                        boolean showAsAlert = this.getTopView() != null && this.getTopView().viewId == 18
                                && (playerInfoView = (PlayerInfoView) this.getTopView()).childView != null
                                && playerInfoView.childView.viewId == 34;
                        if (showAsAlert) {
                            showAlert(Common.getString(R.string.TIPS), effectText);
                        } else {
                            showToast(effectText);
                        }
                    }
                    // The control is queued before the request goes out; the item id travels in
                    // the control.
                    Control control = Control.create(((byte)5), ((byte)0), ((byte)itemToUse.rankLevel), World.localPlayer.id, itemToUse.itemId);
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
                this.layoutHandler.sendEmptyMessage(added.viewId);
                if (added.viewId == -1) {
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

}
