package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import caltetec.android.map.Map;

/**
 * Represents an NPC/monster unit placed on the map, with its item, target and
 * reward lists, the troops linked to it, and its idle wandering behaviour.
 */
public class NPC extends Model {
    /** Shared instance. */
    public static final NPC INSTANCE = new NPC();

    /** Type byte read from the stream; type 3 can start a mission when the player is adjacent. */
    public byte tagType = -1;

    /** Global switch for starting missions from adjacent monsters. */
    private static boolean enabled = true;

    private boolean frozen;
    /**
     * When false, update does nothing beyond counting down the cooldown.
     */
    private boolean ready;

    public Vector items;
    private Vector entries;

    public String title;
    public String contactName;
    public String contactPhone;
    public String contactNote;
    public boolean hasMarket;

    /**
     * Only value 1 enables random wandering in update.
     */
    private byte behavior;
    /**
     * Largest per-axis tile distance from the spawn point that a wander step may reach.
     */
    private short rangeX;
    private short rangeY;
    public int spawnX;
    public int spawnY;
    /**
     * Time in ms of the last planned wander or emptied action queue; the next wander waits a
     * random delay after it.
     */
    private long lastActionTime;

    private boolean active;
    public boolean autoRepeat;

    /** High nibble of the packed byte read in readFromStream; the low nibble is the stance. */
    public byte level;

    /**
     * Counts down by one per update after deactivate. -1 means no countdown is running.
     */
    private short cooldown;

    /**
     * Unit ids of linked troops. Under full details, entries gets one record per id at the same
     * index.
     */
    private short[] moveSteps;
    public short[] itemLevels;
    public String[] itemNames;
    public short[] itemMinX;
    public short[] itemMinY;
    public short[] itemCounts;
    public byte[] itemStates;
    public short[] targetLevels;
    public String[] targetNames;
    public short[] targetMaxLevels;
    public byte[] targetStates;
    public short[] rewardLevels;
    public String[] rewardNames;
    public short[] rewardAmounts;
    public byte[] rewardStates;

    /**
     * Constructs a new Monster with default state.
     */
    public NPC() {
        tagType = -1;
        frozen = false;
        ready = true;
        items = new Vector();
        entries = new Vector();
        title = "";
        contactName = "";
        contactPhone = "";
        contactNote = "";
        hasMarket = false;
        behavior = 0;
        rangeX = 0;
        rangeY = 0;
        spawnX = 0;
        spawnY = 0;
        lastActionTime = 0;
        active = true;
        autoRepeat = false;
        level = 0;
        // Starts at -1 so that update takes the non-cooldown branch from the first tick.
        cooldown = -1;
        kind = 0;
    }

    /**
     * Determine if a troop is owned by a given monster on the current map.
     * Checks both map ID and type ID.
     *
     * @param troop   the troop to check
     * @param monster the monster whose ownership to check
     * @return {@code true} if the troop is owned by this monster
     */
    public static boolean isOwnedBy(Mission troop, NPC monster) {
        // A null current map or a null argument means not owned.
        if (World.currentMap == null || troop == null || monster == null) {
            return false;
        }
        // Owned means not yet ready and tagged with this map's id and this monster's typeId.
        return !Mission.isStarted(troop.missionId) && troop.startX == World.currentMap.id
                && troop.startY == monster.modelId;
    }

    /**
     * Checks whether this monster has a named item at the given index.
     * The item is considered valid if its level > 0, its X/Y values
     * are non-negative, and its name is non-empty after trimming.
     *
     * @param monster the monster instance to check
     * @param slot    zero-based item slot index
     * @return true if a named item exists at the requested slot
     */
    public static boolean hasItemName(NPC monster, int slot) {
        if (monster == null) {
            return false;
        }
        if (monster.itemLevels == null) {
            return false;
        }
        if (slot < 0 || slot >= monster.itemLevels.length) {
            return false;
        }
        // The name, X and Y arrays must be at least as long as itemLevels; readFromStream
        // allocates all six with the same length.
        String itemName = monster.itemNames[slot];
        short itemLevel = monster.itemLevels[slot];
        short col = monster.itemMinX[slot];
        short row = monster.itemMinY[slot];
        // Level must be positive and both coordinates non-negative. A whitespace-only name also
        // fails.
        if (itemLevel <= 0 || col < 0 || row < 0) {
            return false;
        }
        return itemName != null && !"".equals(itemName.trim());
    }

    /**
     * Reads monster data from a DataInputStream.
     *
     * @param dis   the data input stream
     * @param flags bit 0 = full details present, bit 1 = troop summaries present
     * @return the array of monsters
     * @throws IOException if the monster count or a monster record cannot be read
     */
    public static NPC[] readFromStream(DataInputStream dis, byte flags) throws IOException {
        // The count is a signed short, so a negative value makes the array allocation throw
        // NegativeArraySizeException.
        int count = dis.readShort();
        NPC[] result = new NPC[count];
        for (int i = 0; i < count; i++) {
            NPC monster = new NPC();
            // An IOException inside a record is passed on to the caller, and no later record is
            // read.
            try {
                monster.modelId = (short) dis.readShort();
                // Bit 0 means full details follow. Fields are read in a fixed order, and moving
                // any read shifts every later field.
                if ((flags & 1) != 0) {
                    monster.name = dis.readUTF();
                    monster.kind = dis.readByte();
                    monster.tileX = dis.readByte();
                    monster.tileY = dis.readByte();
                    // Low nibble goes to sideMode and high nibble to level. For example, 0x32
                    // gives sideMode 2 and level 3.
                    byte packedSides = dis.readByte();
                    monster.stance = (byte) (packedSides & 0xf);
                    // The shift sign-extends a negative byte, and the mask keeps only four bits.
                    // For example, (byte) 0xA5 gives level 10.
                    monster.level = (byte) (packedSides >> 4 & 0xf);
                    monster.equipBitsLow = dis.readShort();
                    monster.tagType = dis.readByte();
                    monster.active = dis.readByte() == 1;
                    monster.frozen = dis.readByte() == 1;
                    monster.ready = dis.readByte() == 1;
                    monster.autoRepeat = dis.readBoolean();
                    monster.behavior = dis.readByte();
                    monster.rangeX = (short) dis.readByte();
                    monster.rangeY = (short) dis.readByte();
                    monster.title = dis.readUTF();
                    // Each list count is one signed byte, so a list holds at most 127 entries.
                    byte itemCount = dis.readByte();
                    monster.itemLevels = new short[itemCount];
                    monster.itemNames = new String[itemCount];
                    monster.itemMinX = new short[itemCount];
                    monster.itemMinY = new short[itemCount];
                    monster.itemCounts = new short[itemCount];
                    monster.itemStates = new byte[itemCount];
                    for (int j = 0; j < itemCount; j++) {
                        monster.itemLevels[j] = dis.readShort();
                        monster.itemNames[j] = dis.readUTF();
                        monster.itemMinX[j] = dis.readShort();
                        monster.itemMinY[j] = dis.readShort();
                        monster.itemCounts[j] = dis.readShort();
                        monster.itemStates[j] = dis.readByte();
                    }
                    byte targetCount = dis.readByte();
                    monster.targetLevels = new short[targetCount];
                    monster.targetNames = new String[targetCount];
                    monster.targetMaxLevels = new short[targetCount];
                    monster.targetStates = new byte[targetCount];
                    for (int j = 0; j < targetCount; j++) {
                        monster.targetLevels[j] = dis.readShort();
                        monster.targetNames[j] = dis.readUTF();
                        monster.targetMaxLevels[j] = dis.readShort();
                        monster.targetStates[j] = dis.readByte();
                    }
                    byte rewardTargetCount = dis.readByte();
                    monster.rewardLevels = new short[rewardTargetCount];
                    monster.rewardNames = new String[rewardTargetCount];
                    monster.rewardAmounts = new short[rewardTargetCount];
                    monster.rewardStates = new byte[rewardTargetCount];
                    for (int j = 0; j < rewardTargetCount; j++) {
                        monster.rewardLevels[j] = dis.readShort();
                        monster.rewardNames[j] = dis.readUTF();
                        monster.rewardAmounts[j] = dis.readShort();
                        monster.rewardStates[j] = dis.readByte();
                    }
                    monster.contactName = dis.readUTF();
                    monster.contactPhone = dis.readUTF();
                    monster.contactNote = dis.readUTF();
                    // For each linked troop, the unit id goes to moveSteps and the full record
                    // goes to entries at the same index.
                    byte troopUnitCount = dis.readByte();
                    monster.moveSteps = new short[troopUnitCount];
                    for (int j = 0; j < troopUnitCount; j++) {
                        monster.moveSteps[j] = dis.readShort();
                        Mission troop = new Mission();
                        troop.missionId = monster.moveSteps[j];
                        troop.branch1Flag = dis.readByte();
                        troop.branch1Kind = dis.readByte();
                        troop.branch1Id = dis.readInt();
                        troop.branch1Value = dis.readShort();
                        troop.branch2Flag = dis.readByte();
                        troop.branch2Kind = dis.readByte();
                        troop.branch2Id = dis.readInt();
                        troop.branch2Value = dis.readShort();
                        troop.branch3Flag = dis.readByte();
                        troop.branch3Kind = dis.readByte();
                        troop.branch3Id = dis.readInt();
                        troop.branch3Value = dis.readShort();
                        troop.startX = dis.readInt();
                        troop.startY = dis.readInt();
                        monster.entries.addElement(troop);
                    }
                }
                // Bit 1 means troop summaries follow. When both bits are set, this replaces the
                // moveSteps read above, and entries is kept.
                if ((flags & 2) != 0) {
                    byte troopUnitCount = dis.readByte();
                    monster.moveSteps = new short[troopUnitCount];
                    for (int j = 0; j < troopUnitCount; j++) {
                        Mission troop = World.readMission(dis);
                        // A null summary leaves moveSteps[j] at 0 and adds nothing to items, so
                        // items can end up shorter than moveSteps.
                        if (troop != null) {
                            monster.moveSteps[j] = troop.missionId;
                            World.registerMission(troop);
                            monster.items.addElement(troop);
                        }
                    }
                }
            } catch (IOException e) {
                throw e;
            }
            // Post-processing runs only with full details.
            if ((flags & 1) != 0) {
                monster.hasMarket = countItems(monster) > 0;
                // The id range picks the direction bits the loader waits on: below 8000 gives 3,
                // 8000 to 8999 gives 2, and 9000 or more gives 5.
                if (monster.equipBitsLow > 0) {
                    if (monster.equipBitsLow < 8000) {
                        monster.setDirection((byte) 3);
                    } else if (monster.equipBitsLow < 9000) {
                        monster.setDirection((byte) 2);
                    } else {
                        monster.setDirection((byte) 5);
                    }
                }
                monster.setPosition(monster.tileX, monster.tileY);
                monster.applyStance(monster.stance);
                // This runs after the sprite load above, so a loaded sprite's visibility follows
                // the streamed active flag.
                monster.setActive(monster.active);
                // The streamed grid position becomes the spawn point that bounds wandering.
                monster.spawnX = monster.tileX;
                monster.spawnY = monster.tileY;
                if (monster.autoRepeat && monster.contactNote != null) {
                    "".equals(monster.contactNote);
                }
            }
            result[i] = monster;
        }
        return result;
    }

    /**
     * Determine if a troop is ready, not completed, has a timer, and is owned
     * by a different map or monster than the given one.
     *
     * @param troop   the troop to check
     * @param monster the monster whose ownership to check
     * @return {@code true} if the troop matches these conditions
     */
    public static boolean isRemoteOwnedBy(Mission troop, NPC monster) {
        if (World.currentMap == null || troop == null || monster == null) {
            return false;
        }
        // Ready, not completed, holding a timer, and tagged with a different map or a different
        // monster.
        return Mission.isStarted(troop.missionId) && !Mission.isCompleted(troop.missionId) && troop.hasStartPoint()
                && (troop.startX != World.currentMap.id || troop.startY != monster.modelId);
    }

    /**
     * Returns {@code true} if the monster has both a non-empty contact name
     * and a non-empty contact phone.
     *
     * @param monster the monster to inspect
     * @return true when both contact name and phone are non-empty and non-whitespace
     */
    public static boolean hasContactInfo(NPC monster) {
        // monster must be non-null, because it is dereferenced without a check.
        if (monster.contactName != null && !"".equals(monster.contactName.trim())) {
            return monster.contactPhone != null && !"".equals(monster.contactPhone.trim());
        }
        return false;
    }

    /**
     * Checks whether the monster has a named target at the given slot index.
     * A target is considered valid when its level > 0 and the name is non-empty.
     *
     * @param monster the monster instance to check
     * @param slot    zero-based target slot index
     * @return true if a named target exists at the requested slot
     */
    public static boolean hasTargetName(NPC monster, int slot) {
        if (monster == null) {
            return false;
        }
        if (monster.targetLevels == null) {
            return false;
        }
        if (slot < 0 || slot >= monster.targetLevels.length) {
            return false;
        }
        // targetNames must be at least as long as targetLevels; readFromStream allocates both with
        // the same count.
        String targetName = monster.targetNames[slot];
        short targetLevel = monster.targetLevels[slot];
        if (targetLevel <= 0) {
            return false;
        }
        return targetName != null && !"".equals(targetName.trim());
    }

    /**
     * Enables or disables starting missions from adjacent monsters.
     *
     * @param value {@code true} to enable, {@code false} to disable
     */
    public static void setTouchEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns {@code true} if the monster has at least one item entry.
     *
     * @param monster the monster to inspect
     * @return {@code true} if {@code items} is non-null and non-empty
     */
    public static boolean hasItems(NPC monster) {
        if (monster == null) {
            return false;
        }
        if (monster.items == null || monster.items.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the monster has a named reward at the given slot index.
     * A reward is considered valid when its level > 0 and the name is non-empty.
     *
     * @param monster the monster instance to check
     * @param slot    zero-based reward slot index
     * @return true if a named reward exists at the requested slot
     */
    public static boolean hasRewardName(NPC monster, int slot) {
        if (monster == null) {
            return false;
        }
        if (monster.rewardLevels == null) {
            return false;
        }
        if (slot < 0 || slot >= monster.rewardLevels.length) {
            return false;
        }
        String rewardName = monster.rewardNames[slot];
        short rewardLevel = monster.rewardLevels[slot];
        if (rewardLevel <= 0) {
            return false;
        }
        return rewardName != null && !"".equals(rewardName.trim());
    }

    /**
     * Counts how many item slots have valid (named) entries.
     *
     * @param monster the monster instance to inspect
     * @return number of item slots that pass the {@link #hasItemName} check
     */
    public static int countItems(NPC monster) {
        if (monster == null) {
            return 0;
        }
        if (monster.itemLevels == null) {
            return 0;
        }
        int count = 0;
        // Only slots passing hasItemName are counted, so zero-level or unnamed slots are excluded.
        for (int i = 0; i < monster.itemLevels.length; i++) {
            if (hasItemName(monster, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the number of valid (named) target slots for the monster.
     * A target is valid when its level > 0 and the name is non-empty.
     *
     * @param monster the monster instance to inspect
     * @return number of target slots that have a valid name
     */
    public static int countTargets(NPC monster) {
        if (monster == null) {
            return 0;
        }
        if (monster.targetLevels == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < monster.targetLevels.length; i++) {
            if (hasTargetName(monster, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts the number of valid (named) reward slots for the monster.
     * A reward is valid when its level > 0 and the name is non-empty.
     *
     * @param monster the monster instance to inspect
     * @return number of reward slots that have a valid name
     */
    public static int countRewards(NPC monster) {
        if (monster == null) {
            return 0;
        }
        if (monster.rewardLevels == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < monster.rewardLevels.length; i++) {
            if (hasRewardName(monster, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the global flag for starting missions from adjacent monsters.
     *
     * @return {@code true} if enabled
     */
    public static boolean canInteract() {
        return enabled;
    }

    /**
     * Computes the state of this monster from its linked troops.
     * Troops owned by this monster or matching {@link #isRemoteOwnedBy} are skipped,
     * as are those whose stored entry is missing, owned, or fails its condition.
     *
     * @return 1 if a remaining troop is ready and not completed, otherwise 0 if a
     *         remaining troop is neither ready nor completed, otherwise 2
     */
    public final int getMissionIconIndex() {
        // With no linked troops the state is 2.
        if (moveSteps == null || moveSteps.length <= 0) {
            return 2;
        }
        int state = 2;
        int length = moveSteps.length;
        for (int i = 0; i < length; i++) {
            short unitId = moveSteps[i];
            Mission troop = Mission.find(unitId);
            // Troops owned here, or running under another owner, do not affect the state.
            if (isOwnedBy(troop, this) || isRemoteOwnedBy(troop, this)) {
                continue;
            }
            // entries is consulted only for indices it covers. Beyond its length, a troop is
            // judged without its entry.
            if (i < entries.size()) {
                Mission entry = (Mission) entries.elementAt(i);
                if (entry == null || isOwnedBy(entry, this)
                        || !EventData.checkCondition(entry.branch1Flag, entry.branch1Kind, entry.branch1Value, entry.branch1Id)) {
                    continue;
                }
            }
            // Ready and not completed returns 1 at once, and neither ready nor completed lowers
            // the result to 0. For example, [neither, ready-only] gives 1 and [neither, both]
            // gives 0.
            boolean complete = Mission.isStarted(unitId);
            boolean notReady = Mission.isCompleted(unitId);
            if (complete && !notReady) {
                return 1;
            }
            if (!complete && !notReady) {
                state = 0;
            }
        }
        return state;
    }

    /**
     * Copies moveSteps and item list references from another monster.
     *
     * @param other the monster to copy from
     */
    public final void updateFrom(NPC other) {
        if (other != null) {
            // The same array and Vector are shared with other, so later changes through either
            // monster are seen by both.
            moveSteps = other.moveSteps;
            items = other.items;
        }
    }

    /**
     * Sets the active flag and toggles sprite visibility.
     *
     * @param newActive {@code true} to activate, {@code false} to deactivate
     */
    public final void setActive(boolean newActive) {
        active = newActive;
        if (sprite != null) {
            sprite.setVisible(newActive);
        }
    }

    /**
     * Writes the monster's screen position (pixel position with offsets)
     * into the provided array.
     *
     * @param out array of length &gt;= 2 where [0] = x, [1] = y
     */
    public final void getScreenPosition(int[] out) {
        if (out != null && out.length >= 2) {
            out[0] = pixelX + Map.scrollX;
            // For example, pixelY 48 with scrollY 0 gives out[1] = 68.
            out[1] = pixelY + 44 - 24 + Map.scrollY;
        }
    }

    /**
     * Checks the same linked troops as {@link #computeStats}.
     *
     * @return {@code false} as soon as a remaining troop is ready and not completed,
     *         {@code true} as soon as one is neither ready nor completed, otherwise {@code false}
     */
    public final boolean canTalk() {
        // The filters match computeStats, but order decides here. For [neither, ready-only] this
        // returns true, while computeStats returns 1.
        if (moveSteps == null || moveSteps.length <= 0) {
            return false;
        }
        int length = moveSteps.length;
        for (int i = 0; i < length; i++) {
            short unitId = moveSteps[i];
            Mission troop = Mission.find(unitId);
            if (isOwnedBy(troop, this) || isRemoteOwnedBy(troop, this)) {
                continue;
            }
            if (i < entries.size()) {
                Mission entry = (Mission) entries.elementAt(i);
                if (entry == null || isOwnedBy(entry, this)
                        || !EventData.checkCondition(entry.branch1Flag, entry.branch1Kind, entry.branch1Value, entry.branch1Id)) {
                    continue;
                }
            }
            boolean complete = Mission.isStarted(unitId);
            boolean notReady = Mission.isCompleted(unitId);
            if (complete && !notReady) {
                return false;
            }
            if (!complete && !notReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the monster has anything to offer.
     *
     * @param onScreen when {@code true}, an inactive monster cannot act
     * @return {@code true} if the monster can be acted upon
     */
    public final boolean isBlocking(boolean onScreen) {
        // When onScreen is false, the active flag is ignored.
        if (!onScreen || active) {
            // "".equals(null) is false, so a null contact field counts as present here.
            if (!"".equals(contactName) || !"".equals(contactPhone)) {
                return true;
            }
            if (!"".equals(contactNote)) {
                return true;
            }
            // Only with an empty title and no linked troops do the counted lists decide; otherwise
            // the monster can act.
            if ("".equals(title) && (moveSteps == null || moveSteps.length <= 0)) {
                return countItems(this) > 0 || countRewards(this) > 0 || countTargets(this) > 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns whether this monster is active.
     *
     * @return {@code true} if active
     */
    public final boolean isActive2() {
        return active;
    }

    /**
     * Whether the loaded item list is shorter or longer than the move steps.
     *
     * @return {@code true} if the item list does not match the move step count
     */
    public final boolean needsRequest() {
        if (moveSteps == null) {
            return false;
        }
        if (moveSteps.length <= 0) {
            return false;
        }
        // items gets one element per non-null summary, so a null summary while reading makes it
        // shorter than moveSteps.
        return items.size() != moveSteps.length;
    }

    /**
     * Clears the waiting state (3) once the NPC's event has been built.
     */
    public final void clearState() {
        state = 0;
    }

    /**
     * Ends the waiting state and starts the stance's action again, for an NPC the player walked
     * up to.
     */
    public final void restartAction() {
        clearState();
        applyStance(stance);
    }

    /**
     * Deactivates this monster, hiding its sprite and setting a cooldown
     * before it becomes ready again.
     */
    public final void deactivate() {
        active = false;
        if (sprite != null) {
            sprite.setVisible(false);
        }
        ready = false;
        // update restores active, visibility and ready after 1000 further updates.
        cooldown = 1000;
    }
}
