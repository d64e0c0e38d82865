/*
 * Keeps one player's items in a single 190-entry array whose index is the item's slot, and handles
 * moves between equipment, bag and storage pages. Moves inside the array go through swapSlots or
 * mergeStack, which keep each item's rankLevel equal to its index, so moveToStorage and moveToBag
 * can find an item's source slot from the item alone. The last bag and storage slots are derived
 * from row and page counts and must be recomputed whenever those counts change, as the setters do.
 * Equipping and unequipping recompute the attached player's attack range and defense. Removing and
 * obtaining items report mission progress through World.
 */
package caltetec.android.main;

import java.util.Vector;

public class PlayerBag {

    // Equipment slot for each item type; -1 means not equippable, -3 and -11 mark types with two possible slots.
    public static final byte[] EQUIP_SLOT_BY_TYPE = new byte[]{-1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3, -3, -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16};

    /**
     * Shared by every bag because it is static; starts at -1.
     */
    public static byte selectedStoragePage = -1;
    // storage page last filled from the server; -1 before any page is loaded
    public static byte currentPage = -1;
    /**
     * Owner id that obtainItem passes to cloneWithOwner; set from the player's modelId when a
     * player is given.
     */
    public int ownerId = 0;
    public int bagRows = 3;
    public int storagePages = 3;
    public int extraPages = 1;
    /**
     * Last bag slot, inclusive: with the default 3 rows it is 3*10+20-1 = 49, so the bag spans
     * slots 20 to 49.
     */
    public int bagEnd = (byte) (bagRows * 10 + 20 - 1);
    /**
     * 3*10+50-1 = 79 with the defaults; setStoragePages and the player constructors derive it as
     * pages*30+50-1.
     */
    public int storageEnd = (byte) (storagePages * 10 + 50 - 1);
    /**
     * 1*50+140-1 = 189, the last index of items.
     */
    public int extraStorageEnd = (short) (extraPages * 50 + 140 - 1);
    // Slots 0-19 are equipment, 20 up to bagEnd the bag, 50 and up the storage pages.
    public Item[] items = new Item[190];
    /**
     * May stay null; then equipping skips the stat refresh and consumeItem returns -2.
     */
    Player player = null;

    public PlayerBag() {
    }

    /**
     * Takes owner id, bag rows and storage pages from the player's modelId, weaponType and
     * armorType, and recomputes both end slots; a null player leaves the defaults.
     */
    public PlayerBag(Player player) {
        this.player = player;
        if (this.player != null) {
            this.ownerId = this.player.modelId;
            this.bagRows = this.player.weaponType;
            this.bagEnd = this.bagRows * 10 + 20 - 1;
            this.storagePages = this.player.armorType;
            this.storageEnd = this.storagePages * 30 + 50 - 1;
        }
    }

    /**
     * Explicit row and page counts replace those read from the player, with both end slots
     * recomputed to match.
     */
    public PlayerBag(Player player, int bagRows, int storagePages) {
        this(player);
        this.bagRows = bagRows;
        this.bagEnd = this.bagRows * 10 + 20 - 1;
        this.storagePages = storagePages;
        this.storageEnd = this.storagePages * 30 + 50 - 1;
    }

    /**
     * Inclusive range; empty slots add nothing.
     */
    private int sumAttribute(byte attribute, int from, int to) {
        int total = 0;

        for (int slot = from; slot <= to; ++slot) {
            if (this.items[slot] != null) {
                total += this.items[slot].getSkillValue(attribute);
            }
        }

        return total;
    }

    /**
     * Returns 0 on success, -1 when the move is refused, -3 for an out-of-range slot or an empty
     * source. An empty target with the whole count becomes a plain move, a different item in the
     * target is swapped, and the same itemId is merged.
     */
    private synchronized short moveItem(short from, short to, short count) {
        int result;
        if (!(from >= 0 && from < 190)) {
            result = -3;
        } else if (!(to >= 0 && to < 190)) {
            result = -3;
        } else {
            Item source = this.items[from];
            Item target = this.items[to];
            if (source == null) {
                result = -3;
            } else if (target == null) {
                if (source.count == count) {
                    if (this.swapSlots(from, to)) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else if (source.count > count) {
                    this.splitStack();
                    result = 0;
                } else {
                    result = -1;
                }
            } else if (source.itemId != target.itemId) {
                if (this.swapSlots(from, to)) {
                    result = 0;
                } else {
                    result = -1;
                }
            } else if (this.mergeStack(from, to, count)) {
                result = 0;
            } else {
                result = -1;
            }
        }

        return (short) result;
    }

    /**
     * Adds count from the source to the target, capping the target at 99 and leaving the rest in
     * the source; fails for equal or out-of-range slots, either slot empty, a non-positive count
     * or a count above the source stack.
     */
    private synchronized boolean mergeStack(short from, short to, short count) {
        boolean merged;
        if (!(from >= 0 && from < 190)) {
            merged = false;
        } else if (!(to >= 0 && to < 190)) {
            merged = false;
        } else if (from == to) {
            merged = false;
        } else {
            Item source = this.items[from];
            Item target = this.items[to];
            if (source != null && target != null) {
                if (source != null && target == null) {
                    this.items[to] = source;
                    source.rankLevel = to;
                    this.items[from] = null;
                    merged = true;
                } else if (source == null && target != null) {
                    this.items[from] = target;
                    target.rankLevel = from;
                    this.items[to] = null;
                    merged = true;
                } else if (count > 0 && source.count >= count) {
                    // Example: target 90, source 20, count 15 gives 105, capped to 99, and the
                    // source keeps 20+90-99 = 11; with target 10, source 20, count 5 the counts
                    // become 15 and 15.
                    int targetCount = target.count + count;
                    if (targetCount >= 99) {
                        targetCount = 99;
                    }
                    int sourceCount = source.count + target.count - targetCount;
                    this.items[to].count = (byte) targetCount;
                    this.items[from].count = (byte) sourceCount;
                    // A stack brought to zero is removed so empty slots stay null.
                    if (this.items[from].count == 0) {
                        this.items[from] = null;
                    }

                    if (this.items[to].count == 0) {
                        this.items[to] = null;
                    }

                    merged = true;
                } else {
                    merged = false;
                }
            } else {
                merged = false;
            }
        }

        return merged;
    }

    /**
     * Swaps the two entries, either of which may be null, and rewrites rankLevel so each item
     * again records its own slot; fails only for an out-of-range index.
     */
    private synchronized boolean swapSlots(short from, short to) {
        boolean swapped;
        if (!(from >= 0 && from < 190)) {
            swapped = false;
        } else if (!(to >= 0 && to < 190)) {
            swapped = false;
        } else {
            Item first = this.items[from];
            Item second = this.items[to];
            this.items[to] = first;
            if (this.items[to] != null) {
                this.items[to].rankLevel = to;
            }

            this.items[from] = second;
            if (this.items[from] != null) {
                this.items[from].rankLevel = from;
            }

            swapped = true;
        }

        return swapped;
    }

    /**
     * Returns null when World has no bag, otherwise the usable bag items whose skillId equals
     * useType, in ascending sortOrder.
     */
    public static Vector collectByType(byte useType) {
        Vector result = new Vector();
        PlayerBag bag = World.getBag();
        if (bag == null) {
            result = null;
        } else {
            // Scans the fixed slots 20 to 49, the default bag size, not up to bagEnd.
            for (short slot = 20; slot <= 49; ++slot) {
                if ((slot >= 0 && slot < 190 ? bag.items == null ? null : bag.items[slot] : null) != null && (slot >= 0 && slot < 190 ? bag.items == null ? null : bag.items[slot] : null).skillId == useType && (slot >= 0 && slot < 190 ? bag.items == null ? null : bag.items[slot] : null).isUsable()) {
                    // insert sorted by sortOrder
                    for (int index = 0; index < result.size() || result.size() == 0; ++index) {

                        Item item = slot >= 0 && slot < 190 ? bag.items == null ? null : bag.items[slot] : null;
                        if (result.size() == 0) {
                            result.add(item);
                            break;
                        }

                        // Ties go before the existing entry: inserting sortOrder 3 into [3,5] puts
                        // it at index 0, while 7 reaches the last index and is appended at 2.
                        if (item.sortOrder <= ((Item) result.get(index)).sortOrder) {
                            result.add(index, item);
                            break;
                        }

                        if (index == result.size() - 1) {
                            result.add(index + 1, item);
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Types outside the table map to -1, like non-equippable types.
     */
    public static short equipSlotForType(short type) {
        return type >= 0 && type < EQUIP_SLOT_BY_TYPE.length ? (short) EQUIP_SLOT_BY_TYPE[type] : (short) -1;
    }

    private synchronized boolean splitStack() {
        return true;
    }

    /**
     * Returns {equipment slot, bag slot, second bag slot or -1} naming the slots touched, or null
     * when nothing was equipped; slot must be a bag slot holding an equippable item.
     */
    private synchronized short[] equipFromBag(short slot) {
        short[] result;
        if (!(slot >= 20 && slot <= this.bagEnd)) {
            result = null;
        } else {
            Item item = this.items[slot];
            if (item == null) {
                result = null;
            } else {
                short type = (short) item.kind;
                short target = type < 0 || type >= EQUIP_SLOT_BY_TYPE.length ? -1 : equipSlotForType(type);
                if (target == -1) {
                    result = null;
                } else {
                    if (target == -11) {
                        // slots 11 and 12 both take this type
                        short used = this.countItemsInRange((short) 11, (short) 12);
                        result = new short[]{-1, -1, -1};
                        // Both full: the new item enters 11 and the old item from 11 goes to the
                        // bag, then the second swap moves the new item to 12 and the old item from
                        // 12 into 11, so result[0] is 12.
                        if (used == 2) {
                            this.swapSlots((short) 11, slot);
                            this.swapSlots((short) 12, (short) 11);
                            result[0] = 12;
                            result[1] = slot;
                        } else {
                            short freeSlot;
                            // With one of 11 and 12 taken, findFreeDoubleSlot returns the other;
                            // with neither taken, 11 is used.
                            if (used == 1) {
                                freeSlot = this.findFreeDoubleSlot();
                            } else {
                                freeSlot = 11;
                            }

                            this.swapSlots(freeSlot, slot);
                            result[0] = freeSlot;
                            result[1] = slot;
                        }
                    } else if (target == -3) {
                        // slots 3 and 4 are taken together by this type
                        short used = this.countItemsInRange((short) 3, (short) 4);
                        // Needs a free bag slot for each extra item displaced: with 3 and 4 both
                        // full and no free bag slot, used-1 = 1 exceeds 0 and the equip is
                        // refused.
                        if (this.countFreeBagSlots() < used - 1) {
                            result = null;
                        } else {
                            result = new short[]{-1, -1, -1};
                            // The item from 4 goes to a free bag slot and the item from 3 trades
                            // places with the new one, so three slots are reported.
                            if (used == 2) {
                                short freeSlot = this.findFreeBagSlot();
                                if (freeSlot < 0) {
                                    result = null;
                                } else {
                                    this.swapSlots((short) 4, freeSlot);
                                    this.swapSlots((short) 3, slot);
                                    result[0] = 3;
                                    result[1] = slot;
                                    result[2] = freeSlot;
                                }
                            } else if (used == 1) {
                                if (this.items[3] != null) {
                                    this.swapSlots((short) 3, slot);
                                    result[0] = 3;
                                    result[1] = slot;
                                } else if (this.items[4] != null) {
                                    // Only 4 is taken: the new item first trades places with it,
                                    // then moves from 4 into 3.
                                    this.swapSlots((short) 4, slot);
                                    this.swapSlots((short) 4, (short) 3);
                                    result[0] = 3;
                                    result[1] = slot;
                                } else {
                                    result = null;
                                }
                            } else {
                                this.swapSlots((short) 3, slot);
                                result[0] = 3;
                                result[1] = slot;
                            }
                        }
                    } else {
                        // An item for slot 4 is refused while slot 3 holds a type that takes 3 and
                        // 4 together.
                        if (target == 4 && this.items[3] != null) {
                            type = (short) this.items[3].kind;
                            if ((type < 0 || type >= EQUIP_SLOT_BY_TYPE.length ? -1 : equipSlotForType(type)) == -3) {
                                return null;
                            }
                        }

                        if (!this.swapSlots(target, slot)) {
                            return null;
                        }
                        result = new short[]{target, slot, -1};
                    }

                    // Items sent back to the bag lose the bound flag that markSetItems may have
                    // set.
                    if (result != null && result.length >= 3) {
                        short firstSlot = result[1];
                        short secondSlot = result[2];
                        if (firstSlot >= 0 && this.items[firstSlot] != null) {
                            this.items[firstSlot].setBound(false);
                        }
                        if (secondSlot >= 0 && this.items[secondSlot] != null) {
                            this.items[secondSlot].setBound(false);
                        }
                    }

                    // Attack range and defense are recomputed after the slots change so they
                    // reflect the new equipment.
                    if (this.player != null) {
                        this.player.baseAttackA = this.player.computeDamageRange()[0];
                        this.player.baseAttackB = this.player.computeDamageRange()[1];
                        this.player.physDefense = this.player.computeDefense();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first bag slot holding a non-empty item with skill 92 in either of its two skill
     * fields, or -1.
     */
    public final byte findFirstSpecialItemSlot() {
        byte result = -1;

        for (int slot = 20; slot <= this.bagEnd; ++slot) {
            Item item = this.items[slot];
            if (item != null && item.count != 0 && (item.skillId == 92 || item.skill2Id == 92)) {
                result = (byte) slot;
                break;
            }
        }

        return result;
    }

    /**
     * Attribute 40 comes only from slot 4, 41 and 42 from slots 0 to 19, and 75 to 77 only from
     * slot 3, where an empty slot gives 1 for 77 and 0 for the others; any other attribute gives
     * 0.
     */
    public final int getEquipAttribute(byte attribute) {
        int value;
        switch (attribute) {
            case 40:
                value = this.sumAttribute(attribute, 4, 4);
                break;
            case 41:
            case 42:
                value = this.sumAttribute(attribute, 0, 19);
                break;
            case 75:
            case 76:
            case 77:
                value = this.items[3] == null ? attribute == 77 ? 1 : 0 : this.items[3].getSkillValue(attribute);
                break;
            default:
                value = 0;
        }

        return value;
    }

    /**
     * Returns -1 for a negative count, -2 when the bag holds fewer than count in total, else 0
     * after taking count units in slot order.
     */
    public final int removeItemsById(int itemId, int count) {
        int result;
        if (count < 0) {
            result = -1;
        } else if (count > this.countItemsById(itemId)) {
            result = -2;
        } else {
            int remaining = count;

            for (byte slot = 20; slot <= this.bagEnd; ++slot) {
                if (this.items[slot] != null && this.items[slot].itemId == itemId) {
                    // Stackable entries give up at most what remains: asking for 5 from stacks of
                    // 3 and 4 empties the first and leaves 2 in the second. Other entries are
                    // removed whole, one unit each.
                    if (this.items[slot].isAttachable()) {
                        int taken = this.items[slot].count < remaining ? this.items[slot].count : remaining;
                        this.items[slot].count -= taken;
                        if (this.items[slot].count == 0) {
                            this.items[slot] = null;
                        }

                        remaining -= taken;
                    } else {
                        this.items[slot] = null;
                        --remaining;
                    }

                    if (remaining <= 0) {
                        break;
                    }
                }
            }

            // Reports the full requested count as negative progress.
            World.addMissionProgress(this.player, itemId, -count);
            result = 0;
        }

        return result;
    }

    /**
     * Places each item in turn; per-item failures are ignored and the result is 0 whenever the
     * list is non-null.
     */
    public final int addItems(Vector list) {
        int result;
        if (this.items == null) {
            result = -3;
        } else if (list == null) {
            result = -3;
        } else {
            for (int index = 0; index < list.size(); ++index) {
                this.addItem((Item) list.elementAt(index));
            }

            result = 0;
        }

        return result;
    }

    /**
     * Puts the item at the slot held in its rankLevel; returns -2 when that slot is out of range
     * or already filled, -3 for a null item.
     */
    public final int addItem(Item item) {
        int result;
        if (this.items == null) {
            result = -3;
        } else if (item == null) {
            result = -3;
        } else {
            short slot = item.rankLevel;
            if (!(slot >= 0 && slot < 190)) {
                result = -2;
            } else if (this.items[slot] != null) {
                result = -2;
            } else {
                this.items[slot] = item;
                result = 0;
            }
        }

        return result;
    }

    /**
     * Counts equipped items needing repair in slots 0 to 18; the model is only checked for null,
     * which gives -3.
     */
    public final int countItemsNeedingRepair(Model model) {
        int count;
        if (model == null) {
            count = -3;
        } else {
            count = 0;
            for (short slot = 0; slot < 19; ++slot) {
                Item item = this.items[slot];
                if (item != null && item.needsRepair() && item.needsRepair()) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Repairs each damaged item in slots 0 to 18 and stops at the first failing repair, returning
     * its code; repairs done before it stay.
     */
    public final int repairAll(Player player) {
        int result;
        if (player == null) {
            result = -3;
        } else {
            for (short slot = 0; slot < 19; ++slot) {
                Item item = this.items[slot];
                if (item != null && item.needsRepair()) {
                    result = this.repairItem(player, slot);
                    if (result < 0) {
                        return result;
                    }
                }
            }

            result = 0;
        }

        return result;
    }

    /**
     * Returns -3 for a null player or empty slot, -6 when no repair is needed, -1 for a negative
     * cost and -2 when the player's attribute 17 is below the cost.
     */
    public final int repairItem(Player player, short slot) {
        int result;
        if (player == null) {
            result = -3;
        } else {

            Item item = slot >= 0 && slot < 190 ? this.items == null ? null : this.items[slot] : null;
            if (item == null) {
                result = -3;
            } else if (!item.needsRepair()) {
                result = -6;
            } else {
                int cost = item.getRepairCost();
                if (cost < 0) {
                    result = -1;
                } else if (cost > player.getStat((byte) 17)) {
                    result = -2;
                } else {
                    // Passes the negated cost for attribute 17, the value checked above, then
                    // restores full durability.
                    player.setAttribute((byte) 17, -cost);
                    item.durability = item.maxDurability;
                    World.updateAlertFlag();
                    result = 0;
                }
            }
        }

        return result;
    }

    /**
     * Returns -1 for an out-of-range slot, -2 without a player, -3 for an empty slot, -4 when
     * removeFromSlot rejects the count, else 0.
     */
    public final int consumeItem(short slot, byte count) {
        int result;
        if (slot >= 0 && slot < 190) {

            if (this.player == null) {
                result = -2;
            } else {
                Item item = this.items[slot];
                if (item == null) {
                    result = -3;
                } else {
                    result = this.removeFromSlot(slot, (int) count);
                    if (result < 0) {
                        result = -4;
                    } else {
                        result = 0;
                    }
                }
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * Returns -3 for an empty or invalid slot, -2 when count exceeds the stack, -1 for a negative
     * count, else 0; a stack reduced to zero leaves the slot.
     */
    public final int removeFromSlot(short slot, int count) {
        Item item;
        if (slot >= 0 && slot < 190) {
            if (this.items == null) {
                item = null;
            } else {
                item = this.items[slot];
            }
        } else {
            item = null;
        }

        int result;
        if (item == null) {
            result = -3;
        } else if (count > item.count) {
            result = -2;
        } else if (count < 0) {
            result = -1;
        } else {
            item.count -= count;
            if (item.count <= 0) {
                this.items[slot] = null;
            }

            // For an active item with negative activeParam4, activeLevel drops by the same count,
            // and an emptied slot gets a count-0 entry with itemId 10000 keeping sort order,
            // grade, level requirement and slot; clearShortcutPlaceholders later removes such
            // entries.
            if (item.isActive && item.activeParam4 < 0) {
                item.activeLevel -= count;
                if (this.items[slot] == null) {
                    // keep an empty placeholder in the slot
                    Item placeholder = new Item();
                    placeholder.itemId = 10000;
                    placeholder.sortOrder = item.sortOrder;
                    placeholder.grade = item.grade;
                    placeholder.levelReq = item.levelReq;
                    placeholder.isActive = true;
                    placeholder.activeLevel = 0;
                    placeholder.count = 0;
                    placeholder.rankLevel = slot;
                    this.items[slot] = placeholder;
                }
            }

            // Progress uses the removed item even when its slot was just cleared.
            World.addMissionProgress(this.player, item.itemId, -count);
            result = 0;
        }

        return result;
    }

    public final Item getItem(short slot) {
        return slot >= 0 && slot < 190 ? this.items == null ? null : this.items[slot] : null;
    }

    /**
     * Page p covers slots p*30+50 to p*30+79, and page 3 adds 20 more: page 1 is 80 to 109, page 3
     * is 140 to 189. page is expected to be 0 to 3, the range clearStoragePage accepts.
     */
    public final short findStorageSlot(Item item, byte page, int count) {
        short result;
        if (item == null) {
            result = -1;
        } else {
            short start = (short) (page * 30 + 50);
            short end = (short) (start + 30 - 1);
            if (page == 3) {
                end += 20;
            }

            short found = -1;
            // A stackable item first looks for a stack with the same itemId and isBoundSet value
            // that stays at or under 99 after adding count; otherwise the first empty slot on the
            // page is returned, or -1.
            if (item.isAttachable()) {
                for (short slot = start; slot <= end; ++slot) {
                    if (this.items[slot] != null && this.items[slot].itemId == item.itemId && this.items[slot].isBoundSet() == item.isBoundSet() && this.items[slot].count + count <= 99) {
                        found = slot;
                        break;
                    }
                }
            }

            if (found < 0) {
                for (short slot = start; slot <= end; ++slot) {
                    if (this.items[slot] == null) {
                        return slot;
                    }
                }
                return -1;
            }
            result = found;
        }

        return result;
    }

    /**
     * Returns -2 when the page has no room, otherwise moveItem's code; the source slot is read
     * from the item's rankLevel.
     */
    public final synchronized short moveToStorage(Item item, byte page, short count) {
        short target = this.findStorageSlot(item, page, (int) count);
        return target < 0 ? (short) -2 : this.moveItem(item.rankLevel, target, count);
    }

    /**
     * Same search as findStorageSlot over bag slots 20 to bagEnd, but stacks must agree on
     * isBoundToOwner instead of isBoundSet.
     */
    public final short findBagSlot(Item item, int count) {
        short result;
        if (item == null) {
            result = -1;
        } else {
            short found = -1;
            if (item.isAttachable()) {
                for (short slot = 20; slot <= this.bagEnd; ++slot) {
                    Item current = this.items[slot];
                    if (current != null && current.itemId == item.itemId && current.isBoundToOwner() == item.isBoundToOwner() && current.count + count <= 99) {
                        found = slot;
                        break;
                    }
                }
            }

            if (found < 0) {
                short end = (short) this.bagEnd;
                for (short slot = 20; slot <= end; ++slot) {
                    if (this.items[slot] == null) {
                        return slot;
                    }
                }
                return -1;
            }
            result = found;
        }

        return result;
    }

    /**
     * Returns the slot used, or -3 for a null item or a full bag, -2 for a zero count or a
     * stackable count above 99.
     */
    public final short obtainItem(Item item, short count) {
        short slot;
        if (item == null) {
            slot = -3;
        } else if (count == 0) {
            slot = -2;
        } else if (item.isAttachable() && count > 99) {
            slot = -2;
        } else {
            slot = this.findBagSlot(item, (int) count);
            if (slot < 0) {
                slot = -3;
            } else if (this.items[slot] != null) {
                // A filled slot comes back only for a matching stack, which is topped up by count.
                if (!item.isAttachable()) {
                    slot = -1;
                } else {
                    this.items[slot].count += count;
                    World.addMissionProgress(this.player, item.itemId, count);
                }
            } else {
                // Non-stackable items are created one at a time whatever count is asked, and the
                // new copy carries this bag's ownerId and the chosen slot.
                if (!item.isAttachable()) {
                    count = 1;
                }
                Item created = Item.cloneWithOwner(item, this.ownerId, slot, count);
                this.items[slot] = created;
                World.updateTutorialState(3);
                World.addMissionProgress(this.player, created.itemId, count);
            }
        }

        return slot;
    }

    /**
     * Counts filled slots from from to to, both inclusive.
     */
    public final short countItemsInRange(short from, short to) {
        short count = 0;

        for (int slot = from; slot <= to; ++slot) {
            if (this.items[slot] != null) {
                ++count;
            }
        }

        return count;
    }

    /**
     * bagEnd follows the row count: 3 rows give 49.
     */
    public final void setBagRows(int rows) {
        this.bagRows = rows;
        this.bagEnd = this.bagRows * 10 + 20 - 1;
    }

    /**
     * Sets or clears the bound flag on each equipped item belonging to set setId.
     */
    public final void markSetItems(int setId, boolean marked) {
        for (short slot = 0; slot <= 19; ++slot) {
            if (this.items[slot] != null && this.items[slot].setId == setId) {
                this.items[slot].setBound(marked);
            }
        }
    }

    /**
     * Sums getAttrBonus over equipment slots 0 to 19.
     */
    public final int getBonus(byte attribute) {
        int total = 0;

        for (int slot = 0; slot <= 19; ++slot) {
            if (this.items[slot] != null) {
                total += this.items[slot].getAttrBonus(attribute);
            }
        }

        return total;
    }

    public final int getCount(short slot) {
        Item item = this.getItem(slot);
        return item == null ? 0 : (int) item.count;
    }

    /**
     * Moves a whole stack only into an empty slot; returns -3 if the source is empty or invalid or
     * the target is filled, else moveItem's code.
     */
    public final synchronized int moveWholeStack(short from, short to) {
        Item source;
        if (from >= 0 && from < 190) {
            if (this.items == null) {
                source = null;
            } else {
                source = this.items[from];
            }
        } else {
            source = null;
        }

        Item target;
        if (to >= 0 && to < 190) {
            if (this.items == null) {
                target = null;
            } else {
                target = this.items[to];
            }
        } else {
            target = null;
        }

        int result;
        if (source == null) {
            result = -3;
        } else if (target != null) {
            result = -3;
        } else {
            result = this.moveItem(from, to, source.count);
        }

        return result;
    }

    /**
     * Returns the first empty slot of 11 and 12, or -1 when both are filled.
     */
    public final short findFreeDoubleSlot() {
        for (short slot = 11; slot <= 12; ++slot) {
            if (this.items[slot] == null) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * Returns -2 when the bag has no room, otherwise moveItem's code for moving from the item's
     * rankLevel to the found bag slot.
     */
    public final synchronized short moveToBag(Item item, short count) {
        short target = this.findBagSlot(item, (int) count);
        return target < 0 ? (short) -2 : this.moveItem(item.rankLevel, target, count);
    }

    /**
     * 3 pages give 3*30+50-1 = 139.
     */
    public final void setStoragePages(int pages) {
        this.storagePages = pages;
        this.storageEnd = this.storagePages * 30 + 50 - 1;
    }

    /**
     * Empties the given list first, then adds active bag items in slot order.
     */
    public final void collectBagItems(Vector list) {
        if (list != null) {
            list.removeAllElements();
            for (short slot = 20; slot <= this.bagEnd; ++slot) {
                Item item = this.items[slot];
                if (item != null && item.isActive) {
                    list.addElement(item);
                }
            }
        }
    }

    /**
     * Searches all 190 slots, equipment and storage included, and returns the first match.
     */
    public final Item findItemById(int itemId) {
        for (int slot = 0; slot < 190; ++slot) {
            if (this.items[slot] != null && this.items[slot].itemId == itemId) {
                return this.items[slot];
            }
        }

        return null;
    }

    /**
     * Only bag slots 20 to bagEnd are answered; any other slot gives null.
     */
    public final Item getBagItem(short slot) {
        return slot >= 20 && slot <= this.bagEnd ? this.items == null ? null : this.items[slot] : null;
    }

    /**
     * Drops the itemId 10000 entries left by removeFromSlot and clears activation on the other
     * active bag items.
     */
    public final void clearShortcutPlaceholders() {
        for (int slot = 20; slot <= this.bagEnd; ++slot) {
            if (this.items[slot] != null) {
                if (this.items[slot].itemId == 10000) {
                    this.items[slot] = null;
                } else if (this.items[slot].isActive) {
                    this.items[slot].clearActivation();
                }
            }
        }
    }

    /**
     * Pages outside 0 to 3 are ignored; page 3 clears 140 to 189.
     */
    public final void clearStoragePage(byte page) {
        if (page >= 0 && page < 4) {
            short start = (short) (page * 30 + 50);
            short end = (short) (start + 30 - 1);
            if (page == 3) {
                end += 20;
            }

            for (short slot = start; slot <= end; ++slot) {
                this.items[slot] = null;
            }
        }
    }

    /**
     * Bag slots only; this total is what removeItemsById checks before removing.
     */
    public final int countItemsById(int itemId) {
        int total = 0;

        for (byte slot = 20; slot <= this.bagEnd; ++slot) {
            if (this.items[slot] != null && this.items[slot].itemId == itemId) {
                total += this.items[slot].count;
            }
        }

        return total;
    }

    /**
     * Returns 0 when equipFromBag moved something, else -1.
     */
    public final int equip(short slot) {
        return this.equipFromBag(slot) == null ? -1 : 0;
    }

    public final short findFreeBagSlot() {
        short end = (short) this.bagEnd;

        for (short slot = 20; slot <= end; ++slot) {
            if (this.items[slot] == null) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * Moves the item to the first free bag slot and returns that slot; -2 if the bag is full, -3
     * for an empty slot, -6 outside 0 to 19. Stats are recomputed and the item's bound flag
     * cleared.
     */
    public final synchronized int unequip(short slot) {
        short result;
        if (slot >= 0 && slot <= 19) {
            Item item = this.items[slot];
            if (item == null) {
                result = -3;
            } else {
                result = this.findFreeBagSlot();
                if (result < 0) {
                    result = -2;
                } else {
                    this.swapSlots(slot, result);
                    if (this.player != null) {
                        this.player.baseAttackA = this.player.computeDamageRange()[0];
                        this.player.baseAttackB = this.player.computeDamageRange()[1];
                        this.player.physDefense = this.player.computeDefense();
                    }
                    item.setBound(false);
                }
            }
        } else {
            result = -6;
        }

        return result;
    }

    public final Item findBagItemById(int itemId) {
        for (int slot = 20; slot <= this.bagEnd; ++slot) {
            if (this.items[slot] != null && this.items[slot].itemId == itemId) {
                return this.items[slot];
            }
        }

        return null;
    }

    /**
     * equipFromBag uses this count to decide whether displaced items fit.
     */
    public final short countFreeBagSlots() {
        short count = 0;

        for (short slot = 20; slot <= this.bagEnd; ++slot) {
            if (this.items[slot] == null) {
                ++count;
            }
        }

        return count;
    }

    public final short findBagSlotById(int itemId) {
        for (short slot = 20; slot <= this.bagEnd; ++slot) {
            if (this.items[slot] != null && this.items[slot].itemId == itemId) {
                return slot;
            }
        }

        return -1;
    }

    /**
     * Unlike clearShortcutPlaceholders, leaves itemId 10000 entries in place and only clears
     * activation.
     */
    public final void refreshShortcutItems() {
        for (short slot = 20; slot <= this.bagEnd; ++slot) {
            Item item = this.items[slot];
            if (item != null && item.isActive) {
                item.clearActivation();
            }
        }
    }

    /**
     * Sums repair costs of damaged items in slots 0 to 18, the range repairAll covers.
     */
    public final int totalRepairCost() {
        int total = 0;

        for (short slot = 0; slot < 19; ++slot) {
            Item item = this.getItem(slot);
            if (item != null && item.needsRepair()) {
                total += item.getRepairCost();
            }
        }

        return total;
    }

    /**
     * Returns -1 for an empty slot, -2 when the item cannot be bound, else marks it bound and
     * returns 0.
     */
    public final int openItem(short slot) {
        Item item = this.items[slot];
        int result;
        if (item == null) {
            result = -1;
        } else if (!item.isBindable()) {
            result = -2;
        } else {
            item.markBound();
            result = 0;
        }

        return result;
    }

    /**
     * Adds delta to the durability of each equipped equipment item, clamped to 0..maxDurability: 5
     * with delta -8 gives 0. The alert flag is updated once after the loop.
     */
    public final void changeDurability(int delta) {
        for (short slot = 0; slot <= 19; ++slot) {
            if (this.items[slot] != null && this.items[slot].isEquipment()) {
                int durability = this.items[slot].durability + delta;
                if (durability < 0) {
                    durability = 0;
                }

                if (durability > this.items[slot].maxDurability) {
                    durability = this.items[slot].maxDurability;
                }

                this.items[slot].durability = (byte) durability;
            }
        }

        World.updateAlertFlag();
    }
}
