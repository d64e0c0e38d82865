/*
 * Keeps one player's items in a single 190-entry array and moves, equips, stacks, consumes and
 * repairs them by fixed index ranges. Indices 0–19 are equipment, the bag runs from 20 to
 * lastRowSlot, and storage groups start at 50 in blocks of 30. swapSlots and placeStack keep each
 * item's spareShortW equal to its array index, and addItem and addWithLimit rely on that to find
 * the source slot. consumeItems, removeFromSlot and placeStack report quantity changes through
 * ServerProtocol.onItemCountChanged. Equipping or unequipping refreshes the packed fields of the
 * owning UnitStats when one was given.
 */
package caltetec.android.game;

import java.util.Vector;

// 玩家的装备栏、背包与仓库槽位
// 槽位 0-19 为装备栏，20 起为背包，50 起每 30 格为一组仓库（第 3 组 50 格）
public final class TypeMap {
    // 道具类型对应的装备槽位；-1 不可装备，-11 与 -3 表示占用两个槽位之一
    private static byte[] codeTable = {-1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3, -3,
            -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16};
    public static byte emptyCode = -1;
    /**
     * Copied into every new item created by placeStack.
     */
    private int ownerId = 0;
    /**
     * Bag size in rows of ten slots; lastRowSlot is the inclusive upper bound used by every bag
     * scan.
     */
    private int rowCount = 3;
    public int bagCount = 3;
    private int stage = 1;
    /**
     * With the default three rows: 3 * 10 + 20 - 1 = 49.
     */
    private int lastRowSlot = (byte) ((this.rowCount * 10) + 20 - 1);
    private int lastBagSlot = (byte) ((this.bagCount * 10) + 50 - 1);
    /**
     * With stage 1: 1 * 50 + 140 - 1 = 189, the last index of slots.
     */
    private int lastStoreSlot = (short) ((this.stage * 50) + 140 - 1);
    /**
     * A null entry means the slot is empty.
     */
    public ItemInfo2[] slots = new ItemInfo2[190];
    /**
     * Null when built with the no-argument constructor. Methods that refresh or report stats
     * either check for null or pass it on as it is.
     */
    private UnitStats state = null;

    public TypeMap() {
    }

    /**
     * A null argument leaves the default counts and limits. Otherwise the row and bag counts are
     * copied and both limits are recomputed from them.
     */
    public TypeMap(UnitStats ownerStat) {
        this.state = ownerStat;
        if (this.state != null) {
            this.ownerId = this.state.ownerId;
            this.rowCount = this.state.rowCount;
            this.lastRowSlot = (this.rowCount * 10) + 20 - 1;
            this.bagCount = this.state.bagCount;
            this.lastBagSlot = (this.bagCount * 30) + 50 - 1;
        }
    }

    // 把装备栏中的道具卸下到背包空格，返回目标槽位
    public final synchronized int stashItem(short i) {
        // Only equipment indices can be stashed. Returns -6 for an index out of range, -3 for an
        // empty slot and -2 for a full bag.
        if (i < 0 || i > 19) {
            return -6;
        }
        ItemInfo2 item = slots[i];
        if (item == null) {
            return -3;
        }
        short target = findEmptySlot();
        if (target < 0) {
            return -2;
        }
        // The target is empty, so the swap leaves the equipment slot null.
        swapSlots(i, target);
        // Equipment changed, so the owner's packed fields are recomputed from the new layout.
        if (state != null) {
            state.packedPosA = state.getPackedPair()[0];
            state.packedPosB = state.getPackedPair()[1];
            state.extraBits = state.getStatFlags();
        }
        // Bit 4 is the set bit written by setFlagByGroup; an item that leaves the equipment area
        // loses it.
        item.flags &= ~4;
        return target;
    }

    // 统计装备栏中耐久未满的 1、2 类装备数量
    public final int countDamagedItems(Actor actor) {
        if (actor == null) {
            return -3;
        }
        int count = 0;
        // The bound is exclusive, so slots 0 to 18 are checked and slot 19 is not.
        for (short slot = 0; slot < 19; slot = (short) (slot + 1)) {
            ItemInfo2 item = slots[slot];
            if (item != null) {
                byte itemClass = item.getItemClass();
                // Items with durabilityMax 0 never count, even when durability is below it.
                if ((itemClass == 1 || itemClass == 2) && item.durabilityMax > 0
                        && item.durability < item.durabilityMax) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns -3 for a null caller or an empty slot, -6 for items that are not class 1 or 2, -1
     * for a negative cost and -2 when stat 17 of the caller cannot cover the cost. Otherwise it
     * pays and restores full durability.
     */
    public final int repairItem(UnitStats callerStat, short s) {
        if (callerStat == null) {
            return -3;
        }
        ItemInfo2 item = null;
        if ((s >= 0 && s < 190) && slots != null) {
            item = slots[s];
        }
        if (item == null) {
            return -3;
        }
        byte itemClass = item.getItemClass();
        if (itemClass == 1 || itemClass == 2) {
            // Integer division makes the level factor step every ten levels. Example:
            // levelRequirement 25 gives 1 + 2 = 3, durability 30 of 50 gives 20, grade 1 gives 2,
            // so the cost is 3 * 20 * 2 = 120.
            int cost = (int) ((1 + item.levelRequirement / 10) * ((item.durabilityMax - item.durability) * (item.grade + 1)));

            // The cost can only be negative if durability exceeds durabilityMax or grade is below
            // -1.
            if (cost < 0) {
                return -1;
            }
            if (cost > callerStat.getStat((byte) 17)) {
                return -2;
            }
            // A zero cost passes both checks and still restores durability and refreshes.
            callerStat.applyEffect((byte) 17, -cost);
            item.durability = item.durabilityMax;
            ServerProtocol.refreshFlags();
            return 0;
        }
        return -6;
    }

    /**
     * Returns the first bag slot holding a non-zero quantity with effect type 92 in either effect
     * field, or -1. The index is cast to byte.
     */
    public final byte findSpecialSlot() {
        for (int slot = 20; slot <= lastRowSlot; slot++) {
            ItemInfo2 item = slots[slot];

            if (item != null && item.spareShortO != 0) {
                boolean c = item.effect1Type == 92 || item.effect2Type == 92;

                if (c) {
                    return (byte) slot;
                }
            }
        }
        return -1;
    }

    /**
     * s must lie in 0..189, or the array access throws. Items of kind 27 are refused with -2. Bit
     * 2 is the mark that findStackSlot and findFreeSlot compare, so a marked item stacks only with
     * marked items.
     */
    public final int markSpecial(short s) {
        ItemInfo2 item = slots[s];

        if (item == null) {
            return -1;
        }

        boolean b = item.kind == 27;

        if (b) {
            return -2;
        }

        item.flags |= 2;
        return 0;
    }

    /**
     * Only moves into an empty destination. An occupied one returns -3, as does an empty source.
     */
    public final synchronized int tryMerge(short from, short to) {
        ItemInfo2 source = null;
        ItemInfo2 target = null;
        if (from >= 0 && from < 190 && slots != null) {
            source = slots[from];
        }
        if (to >= 0 && to < 190 && slots != null) {
            target = slots[to];
        }
        if (source == null) {
            return -3;
        }

        if (target != null) {
            return -3;
        }

        // The count is the whole source quantity, so with an empty target moveItem takes its
        // full-swap branch.
        return moveItem(from, to, source.spareShortO);
    }

    /**
     * Both bounds are inclusive and are not range-checked.
     */
    private int sumRange(byte type, int start, int end) {
        int sum = 0;

        for (int slot = start; slot <= end; slot++) {
            if (slots[slot] != null) {
                sum += slots[slot].getStat(type);
            }
        }

        return sum;
    }

    /**
     * Returns 0 on success, -3 for a bad index or empty source, and -1 when the count exceeds the
     * source quantity or the swap or merge fails.
     */
    private synchronized short moveItem(short from, short to, short count) {
        boolean flag = from >= 0 && from < 190;

        if (!flag) {
            return -3;
        }
        flag = to >= 0 && to < 190;
        if (!flag) {
            return -3;
        }
        ItemInfo2 source = slots[from];
        ItemInfo2 target = slots[to];

        if (source == null) {
            return -3;
        }
        if (target != null) {
            // Different item ids swap whole stacks, ignoring count.
            if (source.itemId != target.itemId) {
                flag = swapSlots(from, to);

                return flag ? (short) 0 : -1;
            }
            // Same id: mergeStacks moves up to count units, limited by the 99 cap.
            flag = mergeStacks(from, to, count);

            return flag ? (short) 0 : -1;
        }
        // Moving a whole stack into an empty slot is a plain swap.
        if (source.spareShortO == count) {
            flag = swapSlots(from, to);

            return flag ? (short) 0 : -1;
        }
        if (source.spareShortO > count) {
            // 部分数量移入空格时不做移动
            ready();

            return (short) 0;
        }
        return -1;
    }

    // 穿戴背包中的道具，返回 {装备槽位, 原背包槽位, 额外使用的背包槽位}，失败为 null
    private synchronized short[] useItem(short s) {
        boolean flag = s >= 20 && s <= lastRowSlot;

        if (!flag) {
            return null;
        }
        short[] as = null;
        ItemInfo2 item = slots[s];

        if (item == null) {
            return null;
        }

        short kind = (short) item.kind;
        // A kind outside the table is treated as not equippable.
        short target = (short) ((kind >= 0 && kind < codeTable.length) ? ((short) codeTable[kind]) : -1);

        if (target == -1) {
            return null;
        }

        // Code -11 uses the pair 11/12. With both full, the first swap puts the new item in 11 and
        // old item 11 in bag slot s. The second swap moves the new item to 12 and old item 12 to
        // 11, so the result reports slot 12.
        if (target == -11) {
            byte used = (byte) ((slots[11] != null ? 1 : 0) + (slots[12] != null ? 1 : 0));

            as = new short[] {-1, -1, -1};
            if (used == 2) {
                swapSlots((short) 11, s);
                swapSlots((short) 12, (short) 11);
                as[0] = 12;
                as[1] = s;
            } else {
                // With one of 11/12 taken, the first empty one is chosen. 11 is checked before 12.
                if (used == 1) {
                    target = -1;

                    for (short slot = 11; slot <= 12; slot = (short) (slot + 1)) {
                        if (slots[slot] == null) {
                            target = slot;

                            break;
                        }
                    }

                } else if (used == 0) {
                    target = 11;
                }
                swapSlots(target, s);
                as[0] = target;
                as[1] = s;
            }
        } else if (target == -3) {
            // Code -3 uses the pair 3/4. With both occupied, one extra bag slot is needed, which
            // is what the used - 1 test checks.
            byte used = (byte) ((slots[3] != null ? 1 : 0) + (slots[4] != null ? 1 : 0));

            if (countEmptySlots() < used - 1) {
                as = null;
            } else {
                as = new short[] {-1, -1, -1};
                if (used == 2) {
                    // Item 4 goes to a free bag slot, then the new item swaps with item 3. The
                    // result records both bag slots that received items.
                    short freeSlot = findEmptySlot();

                    if (freeSlot < 0) {
                        as = null;
                    } else {
                        swapSlots((short) 4, freeSlot);
                        swapSlots((short) 3, s);
                        as[0] = 3;
                        as[1] = s;
                        as[2] = freeSlot;
                    }
                } else if (used == 1) {
                    if (slots[3] != null) {
                        swapSlots((short) 3, s);
                        as[0] = 3;
                        as[1] = s;
                    } else if (slots[4] != null) {
                        // Only slot 4 occupied: the first swap puts the new item in 4 and old item
                        // 4 in s. The second moves the new item into the empty slot 3, leaving 4
                        // empty.
                        swapSlots((short) 4, s);
                        swapSlots((short) 4, (short) 3);
                        as[0] = 3;
                        as[1] = s;
                    } else {
                        as = null;
                    }
                } else {
                    swapSlots((short) 3, s);
                    as[0] = 3;
                    as[1] = s;
                }
            }
        } else if (target == 4) {
            // Code 4 is refused while slot 3 holds an item of code -3, because that item takes
            // both 3 and 4.
            ItemInfo2 shoesItem = slots[3];

            if (shoesItem != null) {
                short shoeType = (short) shoesItem.kind;
                short shoeCode = (short) ((shoeType >= 0 && shoeType < codeTable.length) ? ((short) codeTable[shoeType]) : -1);

                if (shoeCode == -3) {
                    return null;
                }
            }
            boolean swapped = swapSlots(target, s);

            if (!swapped) {
                return null;
            }
            as = new short[] {target, s, -1};
        } else {
            boolean swapped = swapSlots(target, s);

            if (!swapped) {
                return null;
            }
            as = new short[] {target, s, -1};
        }
        // Items that landed in the bag lose set bit 4, as in stashItem.
        if (as != null && as.length >= 3) {
            short slotA = as[1];
            short slotB = as[2];

            if (slotA >= 0 && slots[slotA] != null) {
                ItemInfo2 equippedA = slots[slotA];
                equippedA.flags &= ~4;
            }
            if (slotB >= 0 && slots[slotB] != null) {
                ItemInfo2 equippedB = slots[slotB];
                equippedB.flags &= ~4;
            }

        }
        if (state != null) {
            state.packedPosA = state.getPackedPair()[0];
            state.packedPosB = state.getPackedPair()[1];
            state.extraBits = state.getStatFlags();
        }
        return as;
    }

    /**
     * Lowest empty bag index, or -1 when the bag is full.
     */
    public final short findEmptySlot() {
        short last = (short) lastRowSlot;

        for (short s = 20; s <= last; s = (short) (s + 1)) {
            if (slots[s] == null) {
                return s;
            }
        }

        return -1;
    }

    /**
     * Checks 11 before 12.
     */
    public final short findEmptySpecial() {
        for (short s = 11; s <= 12; s = (short) (s + 1)) {
            if (slots[s] == null) {
                return s;
            }
        }

        return -1;
    }

    // 修理装备栏中所有 1、2 类装备
    public final int useAllItems(UnitStats callerStat) {
        if (callerStat == null) {
            return -3;
        }
        for (byte slot = 0; slot < 19; slot = (byte) (slot + 1)) {
            ItemInfo2 item = slots[slot];
            if (item == null) {
                continue;
            }
            byte itemClass = item.getItemClass();
            if (itemClass != 1 && itemClass != 2) {
                continue;
            }
            int i = repairItem(callerStat, slot);
            if (i < 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Maps failures to -1 for a bad index, -2 for no owner stats, -3 for an empty slot and -4 when
     * removeFromSlot refuses.
     */
    public final int tryConsume(short s, byte b) {
        boolean flag = s >= 0 && s < 190;

        if (!flag) {
            return -1;
        }
        if (state == null) {
            return -2;
        }

        if (slots[s] == null) {
            return -3;
        }

        // b is a byte, so at most 127 units; a negative b is refused and becomes -4.
        int i = removeFromSlot(s, b);

        return i < 0 ? -4 : 0;
    }

    /**
     * Returns -3 for an empty slot, -2 when i exceeds the quantity and -1 for negative i. Zero is
     * accepted and still reported.
     */
    public final int removeFromSlot(short s, int i) {
        ItemInfo2 item = null;
        boolean flag = s >= 0 && s < 190;
        if (flag && slots != null) {
            item = slots[s];
        }
        if (item == null) {
            return -3;
        }
        if (i > item.spareShortO) {
            return -2;
        }
        if (i < 0) {
            return -1;
        }

        item.spareShortO -= i;
        if (item.spareShortO <= 0) {
            slots[s] = null;
        }
        // For grown items with a negative setPower, growthValue drops by the same amount.
        flag = item.grown;
        if ((flag) && (item.setPower < 0)) {
            item.growthValue -= i;
            // 用完后留一个占位道具
            if (slots[s] == null) {
                // The placeholder has id 10000 and quantity 0. clearTempFlags removes such
                // placeholders.
                ItemInfo2 placeholder = new ItemInfo2();
                placeholder.itemId = 10000;
                placeholder.spareShortD = item.spareShortD;
                placeholder.name = item.name;
                placeholder.grade = item.grade;
                placeholder.grown = true;
                placeholder.growthValue = 0;
                placeholder.spareShortO = 0;

                placeholder.spareShortW = s;

                slots[s] = placeholder;
            }

        }

        // Reports the negative change with state, which may be null.
        ServerProtocol.onItemCountChanged(state, item.itemId, -i);
        return 0;
    }

    private synchronized boolean mergeStacks(short from, short to, short count) {
        boolean flag = from >= 0 && from < 190;

        if (!flag) {
            return false;
        }
        flag = to >= 0 && to < 190;
        if (!flag) {
            return false;
        }
        if (from == to) {
            return false;
        }
        ItemInfo2 source = slots[from];
        ItemInfo2 target = slots[to];

        if ((source != null) && (target != null)) {
            if ((source != null) && (target == null)) {
                slots[to] = source;
                slots[to].spareShortW = to;
                slots[from] = null;

                return true;
            }
            if ((source == null) && (target != null)) {
                slots[from] = target;
                slots[from].spareShortW = from;
                slots[to] = null;

                return true;
            }

            // count must be positive and no greater than the source quantity.
            if ((count <= 0) || (source.spareShortO < count)) {
                return false;
            }
            // The target is capped at 99 and the source keeps the rest of the combined total.
            // Example: target 90, source 20, count 15 gives 105, which is capped to 99, and the
            // source keeps 20 + 90 - 99 = 11.
            int i = target.spareShortO + count;
            if (i >= 99) {
                i = 99;
            }

            int j = source.spareShortO + target.spareShortO - i;
            slots[to].spareShortO = ((byte) i);
            slots[from].spareShortO = ((byte) j);

            // Stacks that reach zero free their slot.
            if (slots[from].spareShortO == 0) {
                slots[from] = null;
            }
            if (slots[to].spareShortO == 0) {
                slots[to] = null;
            }
            return true;
        }

        return false;
    }

    /**
     * Swapping with an empty slot moves the item, and both-empty is a no-op. It returns true for
     * any pair of valid indices and calls Troop.isCompleted after every swap.
     */
    private synchronized boolean swapSlots(short from, short to) {
        boolean flag = from >= 0 && from < 190;

        if (!flag) {
            return false;
        }
        flag = to >= 0 && to < 190;
        if (!flag) {
            return false;
        }
        ItemInfo2 source = slots[from];
        ItemInfo2 target = slots[to];

        slots[to] = source;

        if (slots[to] != null) {
            slots[to].spareShortW = to;
        }

        slots[from] = target;

        if (slots[from] != null) {
            slots[from].spareShortW = from;
        }

        Troop.isCompleted(Troop.slots);
        return true;
    }

    /**
     * Bounds-checked view of codeTable; -1 outside the table.
     */
    public static short codeAt(short i) {
        if (i < 0 || i >= codeTable.length) {
            return -1;
        }

        return (short) codeTable[i];
    }

    private synchronized boolean ready() {
        return true;
    }

    /**
     * Lowest bag slot holding the id, or null.
     */
    public final ItemInfo2 findFirstItem(int i) {
        for (short s = 20; s <= lastRowSlot; s = (short) (s + 1)) {
            if (slots[s] == null || slots[s].itemId != i) {
                continue;
            }
            return slots[s];
        }

        return null;
    }

    /**
     * Sums getBonus over all equipment slots 0 to 19 inclusive.
     */
    public final int totalOf(byte b) {
        int i = 0;
        for (short s = 0; s <= 19; s = (short) (s + 1)) {
            if (slots[s] != null) {
                i += slots[s].getBonus(b);
            }
        }
        return i;
    }

    public final int countByType(byte b) {
        int i = 0;
        switch (b) {
            default:
                break;

            case 75:
            case 76:
            case 77:
                // Types 75 to 77 read only slot 3. When it is empty, 77 yields 1 and 75 and 76
                // yield 0.
                i = slots[3] == null ? b == 77 ? 1 : 0 : slots[3].getStat(b);
                break;

            case 41:
            case 42:
                // Types 41 and 42 sum over all equipment; type 40 reads only slot 4. Any other
                // type yields 0.
                i = sumRange(b, 0, 19);
                break;

            case 40:
                i = sumRange(b, 4, 4);
                break;
        }

        return i;
    }

    /*
     * 消耗指定数量的道具
     * 1.检查背包中是否有足够数量
     * 2.遍历背包槽位,扣除数量
     * 3.支持可堆叠道具
     */
    public final int consumeItems(int itemCode, int targetAmount) {
        // Returns -1 for a negative amount and -2 when the bag total from totalQuantity is short.
        // The check counts full quantities, while the loop below removes non-growable items one
        // per slot.
        if (targetAmount < 0) {
            return -1;
        }
        if (targetAmount > totalQuantity(itemCode)) {
            return -2;
        }
        int consumeAmount = targetAmount;
        for (byte slot = 20; slot <= lastRowSlot; slot = (byte) (slot + 1)) {
            if (slots[slot] == null || slots[slot].itemId != itemCode) {
                continue;
            }
            // A non-growable item is removed whole and counts as one unit. Growable stacks lose up
            // to what is still needed. Example: 3 needed from stacks of 2 then 5 takes 2, then 1,
            // leaving 4.
            if (!slots[slot].isGrowable()) {
                slots[slot] = null;
                consumeAmount--;
            } else {
                int deduct = slots[slot].spareShortO < consumeAmount ? slots[slot].spareShortO
                        : consumeAmount;
                slots[slot].spareShortO -= deduct;
                if (slots[slot].spareShortO == 0) {
                    slots[slot] = null;
                }
                consumeAmount -= deduct;
            }

            if (consumeAmount <= 0) {
                break;
            }
        }

        // Reports the full requested amount.
        ServerProtocol.onItemCountChanged(state, itemCode, -targetAmount);
        return 0;
    }

    // 把列表中的道具按各自记录的槽位放入
    public final int addAllItems(Vector items) {
        if (slots == null || items == null) {
            return -3;
        }
        for (int i = 0; i < items.size(); i++) {
            placeItem((ItemInfo2) items.elementAt(i));
        }

        return 0;
    }

    // 把道具移入指定的仓库分组
    public final synchronized short addItem(ItemInfo2 newItem, byte group, short count) {
        short slot = findFreeSlot(newItem, group, count);
        if (slot < 0) {
            return -2;
        }

        return moveItem(newItem.spareShortW, slot, count);
    }

    // 在背包中找可叠加的同类道具槽位，没有则找空格
    public final short findStackSlot(ItemInfo2 newItem, int quantity) {
        if (newItem == null) {
            return -1;
        }
        short slot = -1;

        boolean growable = newItem.isGrowable();

        if (growable) {
            for (short candidate = 20; candidate <= lastRowSlot; candidate = (short) (candidate + 1)) {
                if ((slots[candidate] == null) || (slots[candidate].itemId != newItem.itemId)) {
                    continue;
                }
                boolean sharedFlag = (slots[candidate].optionFlags & 4) > 0;
                if (sharedFlag) {
                    sharedFlag = true;
                } else {
                    sharedFlag = (slots[candidate].flags & 2) > 0;
                }
                boolean itemSharedFlag = (newItem.optionFlags & 4) > 0;
                if (itemSharedFlag) {
                    itemSharedFlag = true;
                } else {
                    itemSharedFlag = (newItem.flags & 2) > 0;
                }
                if (sharedFlag != itemSharedFlag) {
                    continue;
                }
                if ((slots[candidate].spareShortO + quantity) > 99) {
                    continue;
                }
                slot = candidate;

                break;
            }
        }

        if (slot < 0) {
            for (short candidate = 20; candidate <= lastRowSlot; candidate = (short) (candidate + 1)) {
                if (slots[candidate] == null) {
                    return candidate;
                }
            }
        }
        return slot;
    }

    // 在指定仓库分组中找可叠加的同类道具槽位，没有则找空格
    public final short findFreeSlot(ItemInfo2 itemInfo, byte groupIndex, int stackSize) {
        if (itemInfo == null) {
            return -1;
        }
        short result = -1;

        short start = (short) (50 + (groupIndex * 30));
        short end = (short) (start + 30 - 1);

        if (groupIndex == 3) {
            end += 20;
        }
        boolean isStackable = itemInfo.isGrowable();
        if (isStackable) {
            for (short candidate = start; candidate <= end; candidate = (short) (candidate + 1)) {
                if ((slots[candidate] == null) || (slots[candidate].itemId != itemInfo.itemId)) {
                    continue;
                }
                boolean possible = (slots[candidate].flags & 2) > 0;
                boolean dual = (itemInfo.flags & 2) > 0;
                if (possible != dual) {
                    continue;
                }
                if ((slots[candidate].spareShortO + stackSize) > 99) {
                    continue;
                }
                result = candidate;

                break;
            }
        }

        if (result < 0) {
            for (short candidate = start; candidate <= end; candidate = (short) (candidate + 1)) {
                if (slots[candidate] == null) {
                    return candidate;
                }
            }
        }
        return result;
    }

    // 把道具的副本放入背包，可叠加时并入已有堆叠
    public final short placeStack(ItemInfo2 newItem, short quantity) {
        if (newItem == null) {
            return -3;
        }
        if (quantity == 0) {
            return -2;
        }
        boolean stackable = newItem.isGrowable();

        if (stackable && quantity > 99) {
            return -2;
        }
        short slot = findStackSlot(newItem, quantity);

        if (slot < 0) {
            return -3;
        }
        if (slots[slot] != null) {
            boolean stackable1 = newItem.isGrowable();

            if (!stackable1) {
                return -1;
            }
            // Joins an existing stack; findStackSlot already kept the sum at or below 99.
            slots[slot].spareShortO += quantity;

            ServerProtocol.onItemCountChanged(state, newItem.itemId, quantity);
        } else {
            boolean stackable1 = newItem.isGrowable();

            if (!stackable1) {
                // Non-stackable items are always placed as a single unit.
                quantity = 1;
            }
            int owner = ownerId;
            ItemInfo2 copy = null;
            ItemInfo2 item = newItem;

            if (item != null) {
                if (item.timeLimit > 0) {
                    System.currentTimeMillis();
                }

                // optionFlags bit 4 becomes flags bit 2 on the copy, so the copy passes the same
                // mark test in findStackSlot as the source.
                int destFlags = (item.optionFlags & 4) <= 0 ? 0 : 2;
                // These fields are read before copyFrom and written back after it, so the copy
                // takes them straight from the source.
                byte durability = item.durability;
                byte attachCount = item.attachCount;
                byte bijouType = item.bijouType;
                short bijouValue = item.bijouValue;
                short skillId = item.skillId;
                byte skillLevel = item.skillLevel;
                String skillName = item.skillName;
                long expireTime = item.expireTime;

                if (item == null) {
                    copy = null;
                } else {
                    copy = new ItemInfo2();
                    copy.copyFrom(item);
                    copy.ownerId = owner;
                    copy.spareShortW = slot;
                    copy.spareShortO = quantity;

                    copy.flags = ((byte) destFlags);
                    copy.spareLong = 0L;
                    copy.durability = durability;
                    copy.attachCount = attachCount;
                    copy.bijouType = bijouType;
                    copy.bijouValue = bijouValue;
                    copy.expireTime = expireTime;
                    copy.skillId = skillId;
                    copy.skillLevel = skillLevel;
                    copy.skillName = skillName;
                }
            }

            // The copy gets the owner, its own slot index, the quantity and a cleared spareLong,
            // while the caller's item is left in place.
            slots[slot] = copy;

            ServerProtocol.markDirty(3);

            ServerProtocol.onItemCountChanged(state, copy.itemId, quantity);
        }

        return (short) slot;
    }

    /**
     * Places the item at its own recorded index without overwriting. Returns -2 when that index is
     * out of range or occupied.
     */
    public final int placeItem(ItemInfo2 item) {
        if (slots == null) {
            return -3;
        }
        if (item == null) {
            return -3;
        }
        short s = item.spareShortW;
        if (s < 0 || s >= 190) {
            return -2;
        }
        if (slots[s] != null) {
            return -2;
        }
        slots[s] = item;
        return 0;
    }

    /**
     * Same search as findFirstItem but returns the slot index, -1 when absent.
     */
    public final short indexOfCode(int code) {
        for (short slot = 20; slot <= lastRowSlot; slot = (short) (slot + 1)) {
            if (slots[slot] == null || slots[slot].itemId != code) {
                continue;
            } else {
                return slot;
            }
        }
        return -1;
    }

    // 把道具移入背包，可叠加时并入已有堆叠
    public final synchronized short addWithLimit(ItemInfo2 item, short remaining) {
        short slotIndex = findStackSlot(item, remaining);
        if (slotIndex < 0) {
            return (short) -2;
        }
        return moveItem(item.spareShortW, slotIndex, remaining);
    }

    /**
     * The only public path into useItem; 0 if something was equipped, -1 otherwise.
     */
    public final int checkUse(short slotIndex) {
        short[] result = useItem(slotIndex);
        return result == null ? -1 : 0;
    }

    /**
     * Removes id-10000 placeholders left by removeFromSlot and resets growth data on other grown
     * bag items.
     */
    public final void clearTempFlags() {
        for (byte slot = 20; slot <= lastRowSlot; slot++) {
            if (slots[slot] != null) {
                if (slots[slot].itemId == 10000) {
                    slots[slot] = null;
                } else if (slots[slot].grown) {
                    slots[slot].grown = false;
                    slots[slot].growthStatA = 0;
                    slots[slot].growthStatB = 0;
                    slots[slot].growthStatC = 0;
                    slots[slot].growthValue = 0;
                }
            }
        }
    }

    // 调整装备栏中装备的耐久，限制在 0 到上限之间
    public final void levelUp(int tiredDelta) {
        for (byte slot = 0; slot <= 19; slot = (byte) (slot + 1)) {
            if (slots[slot] == null) {
                continue;
            }
            ItemInfo2 item = slots[slot];
            boolean flag = item.kind > 0 && item.kind <= 25;
            if (!flag) {
                flag = item.kind == 36 || item.kind == 38 || item.kind == 26 || item.kind == 32;
            }
            if (!flag) {
                continue;
            }
            int value = slots[slot].durability + tiredDelta;
            if (value < 0) {
                value = 0;
            }
            if (value > slots[slot].durabilityMax) {
                value = slots[slot].durabilityMax;
            }
            slots[slot].durability = (byte) value;
        }

        ServerProtocol.refreshFlags();
    }

    // 计算修理装备栏全部装备的费用
    public final int pendingCost() {
        int totalCost = 0;
        for (short s = 0; s < 19; s = (short) (s + 1)) {
            ItemInfo2 item = null;
            boolean flag = s >= 0 && s < 190;
            if (flag && slots != null) {
                item = slots[s];
            }
            if (item == null) {
                continue;
            }
            byte itemClass = item.getItemClass();
            flag = itemClass == 1 || itemClass == 2;
            if (!flag) {
                continue;
            }
            flag = item.durabilityMax > 0;
            if (!flag) {
                continue;
            }
            flag = item.durability < item.durabilityMax;
            if (!flag) {
                continue;
            }
            int levelCoeff = 1 + item.levelRequirement / 10;

            int damageLost = item.durabilityMax - item.durability;

            totalCost += (item.grade + 1) * damageLost * levelCoeff;
        }

        return totalCost;
    }

    /**
     * Groups outside 0..3 are ignored. Group 3 clears 140–189.
     */
    public final void clearBag(byte b) {
        if (b < 0 || b >= 4) {
            return;
        }
        short start = (short) (50 + b * 30);
        short end = (short) (start + 30 - 1);
        if (b == 3) {
            end += 20;
        }
        for (short slot = start; slot <= end; slot = (short) (slot + 1)) {
            slots[slot] = null;
        }
    }

    /**
     * 0 for an empty slot or an index out of range.
     */
    public final int quantityAt(short s) {
        ItemInfo2 item = null;
        boolean flag = s >= 0 && s < 190;
        if (flag && slots != null) {
            item = slots[s];
        }
        return item == null ? 0 : item.spareShortO;
    }

    /**
     * Sums the quantities of every bag stack with that id, whether growable or not.
     */
    public final int totalQuantity(int code) {
        int total = 0;
        for (byte slot = 20; slot <= lastRowSlot; slot = (byte) (slot + 1)) {
            if (slots[slot] != null && slots[slot].itemId == code) {
                total += slots[slot].spareShortO;
            }
        }

        return total;
    }

    /**
     * Each bag adds 30 slots: for example 2 bags give 2 * 30 + 50 - 1 = 109.
     */
    public final void setBagCount(int count) {
        bagCount = count;
        lastBagSlot = bagCount * 30 + 50 - 1;
    }

    /**
     * Each row adds ten bag slots: 4 rows give 59. No upper limit is checked.
     */
    public final void setRowCount(int n) {
        rowCount = n;
        lastRowSlot = rowCount * 10 + 20 - 1;
    }

    /**
     * Sets or clears bit 4 on equipment slots 0 to 19 whose setId matches.
     */
    public final void setFlagByGroup(int setGroup, boolean enable) {
        for (short slot = 0; slot <= 19; slot++) {
            if (slots[slot] == null || slots[slot].setId != setGroup) {
                continue;
            }

            if (enable) {
                slots[slot].flags |= 4;
            } else {
                slots[slot].flags &= ~4;
            }
        }
    }

    /**
     * Empties out first, then adds grown bag items in slot order.
     */
    public final void collectBagItems(Vector out) {
        if (out == null) {
            return;
        }
        out.removeAllElements();
        for (short s = 20; s <= lastRowSlot; s = (short) (s + 1)) {
            ItemInfo2 item = slots[s];
            if (item == null) {
                continue;
            }
            if (!item.grown) {
                continue;
            }
            out.addElement(item);
        }
    }

    /**
     * Bag slots only; other indices give null.
     */
    public final ItemInfo2 peekSlot(short i) {
        if (i < 20 || i > lastRowSlot || slots == null) {
            return null;
        }
        return slots[i];
    }

    /**
     * Searches the whole array, including equipment and storage, unlike findFirstItem, which
     * searches only the bag.
     */
    public final ItemInfo2 findByCode(int code) {
        for (int slot = 0; slot < 190; slot++) {
            if (slots[slot] != null && slots[slot].itemId == code) {
                return slots[slot];
            }
        }
        return null;
    }

    /**
     * Counts the empty bag slots; useItem compares this against the slots the -3 pair needs.
     */
    public final short countEmptySlots() {
        short count = 0;
        for (byte slot = 20; slot <= lastRowSlot; slot = (byte) (slot + 1)) {
            if (slots[slot] == null) {
                count = (short) (count + 1);
            }
        }
        return (short) count;
    }

    public final ItemInfo2 getItem(short i) {
        if (i < 0 || i >= 190) {
            return null;
        }
        return slots == null ? null : slots[i];
    }

    /**
     * Both bounds are inclusive and are not range-checked.
     */
    public final short countRange(short start, short end) {
        int count = 0;
        for (int slot = start; slot <= end; slot++) {
            if (slots[slot] != null) {
                count = count + 1;
            }
        }
        return (short) count;
    }

    /**
     * Same reset as clearTempFlags, but id-10000 placeholders are kept.
     */
    public final void clearRowMarks() {
        for (byte slot = 20; slot <= lastRowSlot; slot++) {
            if (slots[slot] == null || !(slots[slot].grown)) {
                continue;
            }
            slots[slot].grown = false;
            slots[slot].growthStatA = 0;
            slots[slot].growthStatB = 0;
            slots[slot].growthStatC = 0;
            slots[slot].growthValue = 0;
        }
    }
}
