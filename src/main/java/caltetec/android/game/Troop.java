/*
 * Tracks player missions. Instances are loaded from a binary stream, and the static side keeps up
 * to ten accepted missions in slots plus a two-bit state per mission id in flagBits. applyFlags is
 * the main entry for state changes: it accepts a mission into a free slot or completes and removes
 * one, and the read and mark helpers work on the same bits. refreshRewardCounts recounts item
 * conditions from the player's inventory. meetsRequirement, describeReward and troopActionType
 * read the conditions to decide progress, display text and where a mission can be handed in.
 */
package caltetec.android.game;

import android.os.Message;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import game.android.view.BaseView;
import game.android.view.MainMenuView;
import game.android.view.MissionDialog;

import java.io.DataInputStream;

public final class Troop {
	//常量定义
	
	public static final int MAX_TROOP_COUNT = 10; 
	
	//变量定义
	
    public static boolean sending = false;
    /**
     * Accepted missions; empty entries are null, and a new mission takes the first free index.
     */
    public static Troop[] slots = new Troop[MAX_TROOP_COUNT];
    /**
     * Kept by applyFlags and removeTroop; countOccupied recounts the array instead of reading
     * this.
     */
    public static int slotCount = 0;
    /**
     * Two bits per mission id, four ids per byte, so ids 0 to 3999 fit; bit value 1 is read by
     * isReady and 2 by isCompleted.
     */
    public static byte[] flagBits = new byte[1000];
    public short id;                        //任务id
    public String title = "";               //任务标题
    public String detail = "";              //任务说明
    public byte attrA;
    public byte attrB;
    public int attrC;
    public short attrD;
    public byte attrE;
    public byte attrF;
    public int attrG;
    public short attrH;
    public byte attrI;
    public byte attrJ;
    public int attrK;
    public short attrL;
    /**
     * Set by sendTroop so the mission dialog opens only once per instance.
     */
    public boolean sent = false;            //该任务是否触发过
    public boolean marked =false;
    public String textP="";
    public String textQ="";
    public String textR="";
    public String textS="";
    public String textT="";
    public boolean flagA =false;
    public boolean flagB=true;
    public boolean flagC = false;
    public boolean flagD =false;
    /**
     * Map id this mission is tied to; a negative value makes isOwnedHere and isOwnedElsewhere
     * false.
     */
    public short mapIndex = -1;             //该任务是否出现在指定的地图
    private String ownerName = "";          //发布该任务的NPC名
    private String ownerTitle = "";         //发布该任务的NPC描述
    public byte regionA = -1;               //发布该任务的NPC所在地图X点
    public byte regionB = -1;               //发布该任务的NPC所在地图Y点
    /**
     * Compared with the current map id by isOwnedByCity and isOwnedByOther.
     */
    public short cityIndex = -1;            //该任务是否只有指定城市才可以获得（-1为任意城市）
    private String cityTag = "";            //与cityIndex成对使用
    public byte cityCodeA = -1;             //只有得到指定编号城市（A）才可获得该任务，-1为所有城市
    public byte cityCodeB = -1;             //只有得到指定编号城市（B）才可获得该任务，-1为所有城市
    public boolean inCity = false;          //是否需要在城内提交该任务
    private short rankShort = -1;
    private byte rankA = -1;
    private byte rankB = -1;
    private short rankLevel = -1;
    public int pathA = -1;
    public int pathB = -1;
    private int routeX = -1;                 //传送地图地点X
    private int routeY = -1;                 //传送地图地点Y
    private int routeZ = -1;
    private int routeW = -1;
    public short counterA;
    public short counterB;
    private String nameA;                   //任务条件1名称
    public int reqIdA;                      //任务条件1
    /**
     * Needed amount; for condition id 4002 it is multiplied by 100.
     */
    public byte needA;                      //任务条件1需求数量
    /**
     * Current amount; refreshRewardCounts caps it at 99 for item conditions, and accepting the
     * mission resets it to 0.
     */
    public byte countA;                     //任务条件1当前数量
    private String nameB;                   //任务条件2名称
    public int reqIdB;                      //任务条件2
    public byte needB;                      //任务条件2需求数量
    public byte countB;                     //任务条件2当前数量
    private String nameC;                   //任务条件3名称
    public int reqIdC;                      //任务条件3
    public byte needC;                      //任务条件3需求数量
    public byte countC;                     //任务条件3当前数量
    private String nameD;                   //任务道具1
    public int reqIdD;                      //任务道具1
    public byte needD;                      //任务道具1
    private String nameE;                   //任务道具2
    public int reqIdE;                      //任务道具2
    public byte needE;                      //任务道具2
    private String nameF;                   //任务道具3
    public int reqIdF;                      //任务道具3
    public byte needF;                      //任务道具3
    private String nameG;                   //任务道具4
    public int reqIdG;                      //任务道具4
    public byte needG;                      //任务道具4
    /**
     * Read as an unsigned 16-bit value; any positive limit makes isFree true.
     */
    public int limitA;
    public short limitB;
    public short limitC;

    
    /**
     * Counts non-null entries directly rather than trusting slotCount.
     */
    public static int countOccupied() {
        int count = 0;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Id 6 gives byte 1 and shift 4, returning bits 4-5 of that byte as a value from 0 to 3; ids
     * outside the table return -1.
     */
    public static byte readFlags(int id) {
        int index = id >> 2;
        if (index < 0 || index >= flagBits.length) {
            return -1;
        }
        byte b = flagBits[index];
        // Sign extension from the shift does not matter, because the next mask keeps only the two
        // bits that came from the original byte.
        b = (byte) (b >> ((id & 3) << 1));
        b = (byte) (b & 3);
        return b;
    }

    /**
     * Flag bits are handled in the order 1, 2, 4, 8 and can be combined; an early negative return
     * skips the later ones. Bit 1 clears the low state bit. Bit 2 accepts the mission from
     * ServerProtocol.getHandler, returning -3 when no mission exists and -6 when it is already
     * held or all ten slots are full. Bit 4 clears the completed bit. Bit 8 completes a held
     * mission, returning -3 if it is not in slots. Returns 0 when every requested step ran.
     */
    public static int applyFlags(byte flags, int id) {
        if ((flags & 1) == 1) {
            byte b = (byte) (readFlags(id) & 2);
            setFlagBits(flagBits, id, b);
        }
        if ((flags & 2) == 2) {
            Troop troop = ServerProtocol.getHandler(id);
            if (troop == null) {
                return -3;
            }
            GameUtils.playSound(8);
            if (slots == null) {
                slots = new Troop[MAX_TROOP_COUNT];
            }
            boolean isOK = false;
            // Filling the first null index and incrementing slotCount together keeps the two in
            // step; the action handler is told with message 1.
            if (findBySlot(troop.id) == null && countOccupied() < MAX_TROOP_COUNT) {
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] != null) {
                        continue;
                    }
                    slots[i] = troop;
                    troop.countA = 0;
                    troop.countB = 0;
                    troop.countC = 0;
                    slotCount++;
                    GameView.actionHandler.sendEmptyMessage(1);
                    isOK = true;
                    break;
                }
            }
            if (!isOK) {
                return -6;
            }
            // The low bit is toggled after a successful insert. refreshRewardCounts then fills the
            // new slot's item counts from the inventory before the map is updated.
            byte b = (byte) (readFlags(id) ^ 1);
            setFlagBits(flagBits, id, b);
            refreshRewardCounts(slots);
            troop.applyToMap();
            ServerProtocol.updateTutorialTrigger(1);
        }
        if ((flags & 4) == 4) {
            byte b = (byte) (readFlags(id) & 1);
            setFlagBits(flagBits, id, b);
        }
        if ((flags & 8) == 8) {
            Troop troop = findBySlot(id);
            if (troop == null) {
                return -3;
            }
            // The mission's rankLevel becomes the tutorial step. Any positive rankLevel or
            // rankShort marks the tutorial skipped, which keeps missionFinished from being set
            // below.
            ServerProtocol.tutorialStep = troop.rankLevel;
            if (troop.rankLevel > 0 || troop.rankShort > 0) {
                ServerProtocol.tutorialSkipped = true;
            }
            GameUtils.playSound(9);
            removeTroop(troop);
            // XOR with 2 flips the completed bit, so it ends up set only if it was clear before.
            byte b = (byte) (readFlags(id) ^ 2);
            setFlagBits(flagBits, id, b);
            troop.applyToMap();
            ServerProtocol.updateTutorialTrigger(2);
            if (ServerProtocol.getTutorialTarget() == 1) {
                ServerProtocol.refreshTroops();
            }
            if (!ServerProtocol.tutorialSkipped) {
            	MainActivity.instance.missionFinished = true;
            }
        }
        return 0;
    }

    /**
     * The reward id picks the line. 1-3999 shows whether that mission id is completed, 5000-9999 a
     * monster kill count, and 10000-59999 an item count. 4001 shows the credit stat, and 4002 a
     * contribution stat against required * 100 (required 5 shows x/500). 0 gives an empty string,
     * and any other id gives a "--" fallback with the raw id.
     */
    public static String describeReward(int reward, String name, int count, int required, UnitStats stats) {
        String text = "";
        if (reward == 0) {
            text = "";
        } else if (reward > 0 && reward <= 3999) {
            // Only the completed bit matters here; name is the mission name shown before the
            // status.
            int completeFlag = readFlags(reward) & 2;
            completeFlag = completeFlag == 2 ? 1 : 0;
            text = GameUtils.getText(R.string.COMPLETE) + GameUtils.getText(R.string.MISSION) + " " + name + " " +
                    (completeFlag != 0 ? (GameUtils.getText(R.string.COMPLETE)) : (GameUtils.getText(R.string.NOT_COMPLETE))) + "\n";
        } else if (reward > 4999 && reward <= 9999) {
            text = UiText.beat + GameUtils.getText(R.string.MONSTER) + " " + name + " " + count + "/" + required + "\n";
        } else if (reward > 9999 && reward <= 59999) {
            text = GameUtils.getText(R.string.GET_ITEM) + " " + name + " " + count + "/" + required + "\n";
        } else if (reward == 4001) {
            // A null stats shows 0 as the current value.
            int current = stats != null ? stats.getStat((byte) 96) : 0;
            text = GameUtils.getText(R.string.CREDIT) + " " + current + "/" + required + "\n";
        } else if (reward == 4002) {
            int total = required * 100;
            int currentMonthEarn = stats != null ? stats.getStat((byte) 95) : 0;
            text = GameUtils.getText(R.string.COUNTRY_CONTRIBUTE) + " " + currentMonthEarn + "/" + total + "\n";
        } else {
            text = "--" + reward + " " + count + "/" + required + "\n";
        }
        return text;
    }

    /**
     * Clears every slot holding this id and resets both state bits to 0. It returns true even when
     * no slot matched. Unlike removeTroop, it leaves slotCount and the action handler untouched.
     * actor is only checked for null.
     */
    public static final boolean removeBySlot(Actor actor, int id) {
        if (actor == null) {
            return false;
        }
        if (slots == null) {
            return false;
        }
        if (flagBits == null) {
            return false;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                continue;
            }
            if (slots[i].id != id) {
                continue;
            }
            slots[i] = null;
        }
        setFlagBits(flagBits, id, (byte) 0);
        return true;
    }

    /**
     * Looks the id up among the item ids D, E, F and G in that order, so the first equal one wins;
     * no troop or no match gives an empty string.
     */
    public static String nameForSlot(Troop troop, int reqId) {
        String name = "";
        if (troop == null) {
            return name;
        } else if (reqId == troop.reqIdD) {
            return troop.nameD;
        } else if (reqId == troop.reqIdE) {
            return troop.nameE;
        } else if (reqId == troop.reqIdF) {
            return troop.nameF;
        } else if (reqId == troop.reqIdG) {
            return troop.nameG;
        } else {
            return "";
        }
    }

    /**
     * Removes only the first slot with the same mission id, then decrements slotCount and posts
     * message 1; returns false when nothing matched.
     */
    public static final boolean removeTroop(Troop troop) {
        if (troop == null) {
            return false;
        }
        if (slots == null) {
            return false;
        }
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                continue;
            }
            if (slots[i].id != troop.id) {
                continue;
            }
            slots[i] = null;
            slotCount--;
            GameView.actionHandler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    /**
     * Matches on mission id; returns null when slots is null or nothing matches.
     */
    public static final Troop findBySlot(int id) {
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].id == id) {
                    return slots[i];
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Checks conditions 1 to 3 in order and stops at the first unmet one; a null troop gives
     * false.
     */
    public static boolean allRequirementsMet(Troop troop, UnitStats playerAttr) {
        if (troop != null) {
            for (int i = 1; i <= 3; i++) {
                if (!troop.meetsRequirement(i, playerAttr)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips the completed bit rather than forcing it to 0.
     */
    public static void clearCompleteFlag(int id) {
        byte b = (byte) (readFlags(id) ^ 2);
        setFlagBits(flagBits, id, b);
    }

    /**
     * Opens the mission dialog at most once per instance. It needs at least one positive condition
     * id, the main menu as the current view, and ServerProtocol not busy. On success the dialog
     * goes to dialogHandler as message 50, the mission is marked sent, Monster is disabled and
     * sending is reset. In every other case it returns false without changes.
     */
    public static boolean sendTroop(Troop troop) {
        if (troop == null || troop.sent) {
            return false;
        }
        if (troop.reqIdA <= 0 && troop.reqIdB <= 0 && troop.reqIdC <= 0) {
            return false;
        }
        BaseView sceneActivity = MainActivity.instance.getCurrentView();
        if (sceneActivity != null && (sceneActivity instanceof MainMenuView)) {
            if (ServerProtocol.busy) {
                return false;
            }
            MissionDialog dialog = new MissionDialog(GameView.appContext, troop);
            Message message = GameView.dialogHandler.obtainMessage(50, dialog);
            GameView.dialogHandler.sendMessage(message);
            troop.sent = true;
            Monster.setEnabled(false);
            sending = false;
            return true;
        } else {
            return false;
        }
    }

    public static boolean isCompleted(int id) {
        return (readFlags(id) & 2) == 2;
    }

    public static boolean isReady(int id) {
        return (readFlags(id) & 1) == 1;
    }

    /**
     * These four checks compare mapIndex or cityIndex with the current map id; a negative index or
     * no current map makes each of them false.
     */
    public static boolean isOwnedHere(Troop troop) {
        return troop != null && troop.mapIndex >= 0 && ServerProtocol.currentMap != null && troop.mapIndex == ServerProtocol.currentMap.id;
    }

    public static boolean isOwnedByCity(Troop troop) {
        return troop != null && troop.cityIndex >= 0 && ServerProtocol.currentMap != null && troop.cityIndex == ServerProtocol.currentMap.id;
    }

    public static boolean isOwnedByOther(Troop troop) {
        return troop != null && troop.cityIndex >= 0 && ServerProtocol.currentMap != null && troop.cityIndex != ServerProtocol.currentMap.id;
    }

    public static boolean isOwnedElsewhere(Troop troop) {
        return troop != null && troop.mapIndex >= 0 && ServerProtocol.currentMap != null && troop.mapIndex != ServerProtocol.currentMap.id;
    }

    /**
     * Flips the low state bit, then recounts item conditions for every held mission.
     */
    public static void markDone(int id) {
        byte b = (byte) (readFlags(id) ^ 1);
        setFlagBits(flagBits, id, b);
        refreshRewardCounts(slots);
    }

    /**
     * Keeps only the low bit, so the completed bit is cleared and the low bit keeps its value.
     */
    public static void markReady(int id) {
        byte b = (byte) (readFlags(id) & 1);
        setFlagBits(flagBits, id, b);
    }

    /**
     * Keeps only the completed bit, clearing the low bit.
     */
    public static void clearReady(int id) {
        byte b = (byte) (readFlags(id) & 2);
        setFlagBits(flagBits, id, b);
    }

    /**
     * @return 1: cityIndex为当前地图, 2: cityIndex为其它地图, 0: 其它情况
     */
    public static int troopActionType(Troop troop) {
        // Starts true only when cityIndex and both city codes are positive. Example: cityIndex 3,
        // codes 1 and 2, a positive reqIdA and routeX 0 keep it true, and the result is 1 when the
        // current map id is 3 and 2 otherwise. troop must not be null.
        boolean complete;
        if (troop.cityIndex > 0 && troop.cityCodeA > 0 && troop.cityCodeB > 0) {
            complete = true;
        } else {
            complete = false;
        }
        // With no conditions, a positive rankLevel with a negative city code, or any positive
        // rankShort, rules the action out. Failing that, a missing path with a route set also
        // rules it out.
        if (troop.reqIdA <= 0 && troop.reqIdB <= 0 && troop.reqIdC <= 0) {
            if (troop.rankLevel > 0 && (troop.cityCodeA < 0 || troop.cityCodeB < 0) || troop.rankShort > 0) {
                complete = false;
            } else if (troop.pathA <= 0 || troop.pathB <= 0) {
                if (troop.routeX > 0 || troop.routeY > 0) {
                    complete = false;
                }
            }
        }
        // routeX of 1 with a positive routeY rules the action out in every case.
        if (troop.routeX == 1 && troop.routeY > 0) {
            complete = false;
        }
        if (complete) {
            if (isOwnedByCity(troop)) {
                return 1;
            } else if (isOwnedByOther(troop)) {
                return 2;
            }
        }
        return 0;
    }

    public static void resetSending() {
        sending = false;
    }

    // 每个任务占2位
    private static void setFlagBits(byte[] bits, int id, byte value) {
        int index = id >> 2;
        id = (id & 3) << 1;
        if (index >= 0 && index < bits.length) {
            bits[index] = (byte) (bits[index] & (byte) (~(3 << id)) | (byte) ((value & 3) << id));
        }
    }

    /**
     * Only condition ids 10000 to 59999, the item range, are recounted from the player's
     * attributes via totalQuantity. Other conditions keep their counts, and nothing changes while
     * there is no player or no attributes.
     */
    public static void refreshRewardCounts(Troop[] troops) {
        if (troops != null) {
            Troop troop;
            int i;
            int count;
            for (i = 0; i < troops.length; ++i) {
                if ((troops[i]) != null && (troop = (troops[i])) != null) {
                    Actor player = ServerProtocol.player;
                    if (!(player == null)) {
                        Board attributes = player.attributes;
                        if (!(attributes == null)) {
                            if (!(troop.reqIdA < 10000) && !(troop.reqIdA > 59999)) {
                                count = attributes.totalQuantity(troop.reqIdA);
                                // Capped at 99 so the count fits the byte field; 150 items store
                                // 99.
                                troop.countA = (byte) (count > 99 ? 99 : count);
                            }

                            if (!(troop.reqIdB < 10000) && !(troop.reqIdB > 59999)) {
                                count = attributes.totalQuantity(troop.reqIdB);
                                troop.countB = (byte) (count > 99 ? 99 : count);
                            }

                            if (!(troop.reqIdC < 10000) && !(troop.reqIdC > 59999)) {
                                count = attributes.totalQuantity(troop.reqIdC);
                                troop.countC = (byte) (count > 99 ? 99 : count);
                            }
                        }
                    }
                }
            }
        }
    }

    public final boolean hasRewards() {
        return this.reqIdA > 0 || this.reqIdB > 0 || this.reqIdC > 0;
    }

    /**
     * index 1, 2 or 3 selects condition A, B or C; any other index or null stats gives false. Ids
     * 1-3999 need that mission's completed bit, 4001 compares stat 96 with the need, and 4002
     * compares stat 95 with need * 100. Other ids compare the stored count with the need, so needC
     * 3 with countC 2 is unmet.
     */
    public final boolean meetsRequirement(int index, UnitStats stats) {
        boolean valid = index > 0 && index < 4;
        if (!valid) {
            return false;
        } else if (stats == null) {
            return false;
        } else {
            int targetId = index == 1 ? this.reqIdA : (index == 2 ? this.reqIdB : this.reqIdC);
            int current = index == 1 ? this.countA : (index == 2 ? this.countB : this.countC);
            int required = index == 1 ? this.needA : (index == 2 ? this.needB : this.needC);
            if (targetId > 0 && targetId <= 3999) {
                return (readFlags(targetId) & 2) == 2;
            } else {
                if (targetId == 4001) {
                    current = stats.getStat((byte) 96);
                }

                if (targetId == 4002) {
                    required = required * 100;
                    current = stats.getStat((byte) 95);
                }

                return current >= required;
            }
        }
    }

    /**
     * Both path values must be positive.
     */
    public final boolean hasTimer() {
        return this.pathA > 0 && this.pathB > 0;
    }

    /**
     * Called after accept and complete. When a route is set, the mission id and the four route
     * values go to ServerProtocol.setViewport; otherwise ServerProtocol.refreshTroops runs.
     */
    private void applyToMap() {
        if (this.routeX != -1 && this.routeY != -1) {
            ServerProtocol.setViewport(this.id, this.routeX, this.routeY, this.routeZ, this.routeW);
        } else {
            ServerProtocol.refreshTroops();
        }

    }

    /**
     * True when any limit is positive, or when any of item slots D to G has both a positive id and
     * a positive count.
     */
    public final boolean isFree() {
        if (!(this.limitA <= 0) || !(this.limitB <= 0) || !(this.limitC <= 0)) {
            return true;
        } else if (this.reqIdD > 0 && this.needD > 0) {
            return true;
        } else if (this.reqIdE > 0 && this.needE > 0) {
            return true;
        } else {
            return this.reqIdF > 0 && this.needF > 0 ? true : this.reqIdG > 0 && this.needG > 0;
        }
    }
	
    /**
     * Reads fields in a fixed stream order. With rewards true, the attribute block, item slots
     * D-G, limits, texts, flags and rank block are absent from the stream and keep their defaults.
     * Any read error is swallowed, leaving the later fields at their previous values.
     */
    public final void load(DataInputStream dis, boolean rewards) {
        try {
            id = dis.readShort();
            title = dis.readUTF();
            detail = dis.readUTF();
            if (!rewards) {
                attrA = dis.readByte();
                attrB = dis.readByte();
                attrC = dis.readInt();
                attrD = dis.readShort();
                attrE = dis.readByte();
                attrF = dis.readByte();
                attrG = dis.readInt();
                attrH = dis.readShort();
                attrI = dis.readByte();
                attrJ = dis.readByte();
                attrK = dis.readInt();
                attrL = dis.readShort();
            }
            reqIdA = dis.readInt();
            nameA = dis.readUTF();
            needA = dis.readByte();
            countA = dis.readByte();
            reqIdB = dis.readInt();
            nameB = dis.readUTF();
            needB = dis.readByte();
            countB = dis.readByte();
            reqIdC = dis.readInt();
            nameC = dis.readUTF();
            needC = dis.readByte();
            countC = dis.readByte();
            if (!rewards) {
                reqIdD = dis.readInt();
                nameD = dis.readUTF();
                needD = dis.readByte();
                reqIdE = dis.readInt();
                nameE = dis.readUTF();
                needE = dis.readByte();
                reqIdF = dis.readInt();
                nameF = dis.readUTF();
                needF = dis.readByte();
                reqIdG = dis.readInt();
                nameG = dis.readUTF();
                needG = dis.readByte();
                limitA = dis.readShort();
                // Masking turns the signed short into 0 to 65535, so a stored -1 reads as 65535.
                limitA &= 0xffff;
                limitB = dis.readShort();
                limitC = dis.readShort();
                textP = dis.readUTF();
                textQ = dis.readUTF();
                textR = dis.readUTF();
                textS = dis.readUTF();
                textT = dis.readUTF();
                flagA = dis.readBoolean();
                flagB = dis.readBoolean();
                flagC = dis.readBoolean();
                flagD = dis.readBoolean();
            }
            mapIndex = dis.readShort();
            ownerName = dis.readUTF();
            ownerTitle = dis.readUTF();
            regionA = dis.readByte();
            regionB = dis.readByte();
            cityIndex = dis.readShort();
            cityTag = dis.readUTF();
            cityCodeA = dis.readByte();
            cityCodeB = dis.readByte();
            inCity = dis.readBoolean();
            if (!rewards) {
            	rankShort = dis.readShort();
            	rankA = dis.readByte();
            	rankB = dis.readByte();
            	rankLevel = dis.readShort();
            	counterA = dis.readShort();
            	counterB = dis.readShort();
            }
            pathA = dis.readInt();
            pathB = dis.readInt();
            routeX = dis.readInt();
            routeY = dis.readInt();
            routeZ = dis.readInt();
            routeW = dis.readInt();
        }
        catch (final Exception ex) {
        }
    }
}
