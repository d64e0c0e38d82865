/*
 * Holds the state of one game entity on a 24-pixel tile grid and turns it into sprites. Appearance
 * is kept in three packed int words. For most attributes the low bits sit in equipBitsLow and the
 * next bits sit at the same position in equipBitsHigh. getAttribute unpacks these words,
 * computeEquipBits with mergeBits rebuilds them from the bag items and the slot-15 overlay item,
 * and buildSprite passes the unpacked values to GameSprite. The flags byte packs facing, direction
 * and a short action state that tickState advances, while models link through rootModel,
 * linkedModels and a nextModel partner that setPosition keeps beside them. Static slot arrays form
 * the skill bar, searched and cleared by skill id, and read parses a model from a stream under a
 * two-bit mask.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

public class Model {
    /**
     * Entity kind: 0 and 1 count as player types and 4 as a mount. Only kind 2, the default and
     * the kind read sets, uses the nextModel partner. Kinds 0, 1 and 4 get zero high and combined
     * words from computeEquipBits.
     */
    public byte kind = 2;
    public String name = "";
    public String title = "";
    /**
     * Filled from bit 7 of the body byte by setBodyBits; the value 99 set by hide marks the model
     * for isMainOrHidden.
     */
    public byte bodyType;
    public byte bodyVariant;
    public byte bodyPart;
    public GameSprite sprite;
    public GameSprite shadowSprite;
    public byte pendingState = -1;
    public int targetId = -1;
    /**
     * Packed bits: 0-1 facing, 2-4 direction, 5-6 the action state used by setActionState and
     * tickState. Each setter clears only its own bits, so the others survive.
     */
    public byte flags;
    public byte subType = 0;
    public short pixelX;
    public short pixelY;
    public byte tileX;
    public byte tileY;
    public byte state = 0;
    public GameSprite effectSprite;
    public byte stateFlags;
    /**
     * Stance value 0 to 3 is acted on by applyStance and setStance; the starting 1 shows as action
     * 0, not flipped.
     */
    public byte stance = 1;
    public byte category = 0;
    public byte extraFlag = 0;
    /**
     * Low word of the two-word appearance pack: for each attribute the low bitCount bits sit here
     * and the next bitCount bits sit at the same position in equipBitsHigh (see extractBits).
     * Bytes 0 and 1 also serve as icon layers for getIconId and buildIconSprite.
     */
    public int equipBitsLow;
    public int equipBitsHigh;
    /**
     * Third appearance word for attributes 13 to 18: 14 in bits 0-5, 13 in 6-7, 16 in 8-13, 15 in
     * 14-15, 18 in 16-21, 17 in 22-23; these fields have no high-word part.
     */
    public int equipBits = 0;
    /**
     * Status bit set tested by hasFlag and named by describeFlags; read replaces a zero value with
     * a fixed default.
     */
    public int statusFlags = 0;
    public byte colorIndex = 0;
    public byte altColorIndex = 0;
    public int sourceId = -1;
    public int linkId = -1;
    public String linkName = "";
    public byte linkType = 0;
    public int modelId;
    public byte maxLevel = 6;
    /**
     * List kept on the root model; getPrevious reads it through rootModel.
     */
    public Vector linkedModels = null;
    /**
     * Shared root of a group: null for an unowned model, this for the root itself, another model
     * for a child.
     */
    public Model rootModel = null;
    /**
     * Partner that syncLinked places one tile beside this model and tickState walks; used only
     * when kind is 2.
     */
    public Model nextModel = null;
    public PlayerBag bag = null;
    public Skill[] soldierData = null;
    public int extraInt;
    public int extraValue = 0;
    public static final byte[][] partIndexTable = new byte[][] {
            {1, 2},
            {1, 3},
            {4, 6},
            {5}
    };
    /**
     * Shared skill bar of 28 slots. findSkillSlot searches 0-21 for non-mounts. Slots 22-26 form
     * the block that mountRange selects and isMountSkill tests. removeSkill without mountRange
     * scans all 0-27.
     */
    public static Skill[] skillSlots = new Skill[28];
    /**
     * Skill slots for mounts, null until assigned; findSkillSlot returns -3 for a mount while it
     * is null.
     */
    public static Skill[] mountSkillSlots = null;

    /**
     * Applies one attribute update by code and reports whether the code is known. Codes 29 and 80
     * are accepted with no effect. Unknown codes return false and change nothing.
     */
    public boolean setAttribute(byte attr, int value) {
        switch (attr) {
            case 29:
            case 80:
                break;
            case 30:
                state = (byte) value;
                break;
            case 113:
                extraValue = value;
                break;
            // Attribute 0 adjusts World.player's hp, not this model's. The hp is clamped to 0..max
            // hp (stat 2), and reaching 0 refreshes the item timer.
            case 0:
                World.player.currentHp = World.player.currentHp + value;
                if (World.player.currentHp > World.player.getStat((byte) 2)) {
                    World.player.currentHp = World.player.getStat((byte) 2);
                } else if (World.player.currentHp < 0) {
                    World.player.currentHp = 0;
                }

                if (World.player.currentHp <= 0) {
                    World.refreshItemTimer();
                }
                break;
            case 32:
                statusFlags = value;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Reads an appearance attribute either from the packed equipment bits or,
     * when useBag is set and the overlay item (slot 15) does not define it, from the bag.
     */
    public final int getAttribute(byte attr, boolean useBag) {
        int value;
        int lowBits = equipBitsLow;
        int highBits = equipBitsHigh;
        boolean usePacked;
        // Without useBag the packed words are always read. With a bag, a slot-15 overlay item
        // whose bits for this attribute are non-zero also selects this model's packed words; the
        // overlay only decides, and its bits are never returned. With no overlay the bag items are
        // read, or the packed words when there is no bag.
        if (!useBag) {
            usePacked = true;
        } else {
            Item overlay;
            if (this.bag == null) {
                overlay = null;
            } else {
                overlay = this.bag.getItem((short) 15);
            }
            if (overlay != null) {
                // The upper 16 bits come from skillValue and the lower 16 from skill2Value. The
                // 65535 mask stops a negative skill2Value from filling the upper half.
                final int packedBits = (overlay.skillValue << 0x10 & -65536) | (overlay.skill2Value & 65535);
                final int itemId = overlay.subId;
                int bits;
                switch (attr) {
                    case 2:
                        bits = ((itemId >> 30) & 3) << 2 | (packedBits >> 30) & 3;
                        break;
                    case 3:
                    case 4:
                        // Attributes 3 and 4 always count as defined by the overlay, so with an
                        // overlay present they come from the packed words.
                        bits = 1;
                        break;
                    case 5:
                    case 6:
                        bits = ((itemId >> 0x10) & 0x1F) << 5 | (packedBits >> 0x10) & 0x1F;
                        break;
                    case 7:
                    case 8:
                        bits = ((itemId >> 0xB) & 0x7) << 3 | (packedBits >> 0xB) & 0x7;
                        break;
                    case 9:
                    case 10:
                        bits = ((itemId >> 1) & 0xFF) << 8 | (packedBits >> 1) & 0xFF;
                        break;
                    case 12:
                        bits = ((itemId & 1) << 1) | (packedBits & 1);
                        break;
                    default:
                        // Every other code counts as undefined here, so attributes 15 to 18 read
                        // bag items whenever an overlay exists.
                        bits = 0;
                        break;
                }
                usePacked = bits != 0;
            } else {
                usePacked = this.bag == null;
            }
        }
        switch (attr) {
            case 0:
                value = bodyVariant;
                break;
            case 1:
                value = bodyVariant;
                break;
            case 2:
                // The bag path falls back to the facing bits of flags. The packed path returns a
                // 4-bit value: bits 30-31 of the low word plus bits 30-31 of the high word shifted
                // up by two.
                value = !usePacked ? (byte) (flags & 3) : extractBits(lowBits, highBits, 30, 2);
                break;
            case 3:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 1);
                    value = item == null ? 0 : item.category;
                    break;
                }
                value = extractBits(lowBits, highBits, 28, 2);
                break;
            case 4:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 1);
                    value = item == null ? 0 : item.subId;
                    break;
                }
                // Each id attribute adds a fixed base to its packed offset: 0 here, 250 for 6, 500
                // for 8, 750 for 10, 1250 for 16 and 1314 for 18. The bag path's empty-slot
                // default is that same base, and computeEquipBits subtracts the base when packing.
                value = extractBits(lowBits, highBits, 23, 5) + 0;
                break;
            case 5:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 2);
                    value = item == null ? 0 : item.category;
                    break;
                }
                value = extractBits(lowBits, highBits, 21, 2);
                break;
            case 6:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 2);
                    value = item == null ? 250 : item.subId;
                    break;
                }
                // Example: bits 16-20 holding 3 in the low word and 1 in the high word give 3 | 1
                // << 5 = 35, so the id is 285.
                value = extractBits(lowBits, highBits, 16, 5) + 250;
                break;
            case 7:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 4);
                    // Slot 4 counts only when its item kind is 11; any other item reads as empty,
                    // giving kind 0 and id 500.
                    value = item != null && item.kind == 11 ? item.category : 0;
                    break;
                }
                value = extractBits(lowBits, highBits, 14, 2);
                break;
            case 8:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 4);
                    value = item != null && item.kind == 11 ? item.subId : 500;
                    break;
                }
                value = extractBits(lowBits, highBits, 11, 3) + 500;
                break;
            case 9:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 3);
                    value = item == null ? 0 : item.category;
                    break;
                }
                value = extractBits(lowBits, highBits, 9, 2);
                break;
            case 10:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 3);
                    value = item == null ? 750 : item.subId;
                    break;
                }
                value = extractBits(lowBits, highBits, 1, 8) + 750;
                break;
            case 12:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 3);
                    // The flag is 1 when the slot-3 item has a bijouCount of at least 7, else 0.
                    value = item == null ? 0 : (item.bijouCount >= 7 ? 1 : 0);
                    break;
                }
                value = extractBits(lowBits, highBits, 0, 1);
                break;
            // With useBag the third word is rebuilt by computeEquipBits; otherwise the stored
            // equipBits is read. Attribute 13 is bits 6-7 of it, 14 is bits 0-5.
            case 13: {
                int combined;
                if (useBag) {
                    final int[] bits = computeEquipBits();
                    combined = bits != null && bits.length >= 3 ? bits[2] : 0;
                } else {
                    combined = equipBits;
                }
                value = combined >> 6 & 3;
                break;
            }
            case 14: {
                int combined;
                if (useBag) {
                    final int[] bits = computeEquipBits();
                    combined = bits != null && bits.length >= 3 ? bits[2] : 0;
                } else {
                    combined = equipBits;
                }
                value = combined & 63;
                break;
            }
            case 15:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 0);
                    value = item == null ? 0 : item.category;
                    break;
                }
                // The packed path for 15 to 18 reads the stored equipBits, not the two-word pack.
                value = equipBits >> 14 & 3;
                break;
            case 16:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 0);
                    value = item == null ? 1250 : item.subId;
                    break;
                }
                value = (equipBits >> 8 & 0x3F) + 1250;
                break;
            case 17:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 16);
                    value = item == null ? 0 : item.category;
                    break;
                }
                value = equipBits >> 22 & 3;
                break;
            case 18:
                if (!usePacked) {
                    final Item item = this.bag.getItem((short) 16);
                    value = item == null ? 1314 : item.subId;
                    break;
                }
                value = (equipBits >> 16 & 0x3F) + 1314;
                break;
            default:
                // Unknown codes give -1.
                value = -1;
                break;
        }
        return value;
    }

    /**
     * Returns the appearance as {low, high, combined} words in the layout getAttribute reads.
     * Kinds 0, 1 and 4 give only the low word plus zeros. A model for which
     * World.isHighFlag(modelId) holds returns its stored words. All other models are rebuilt from
     * the bag and the slot-15 overlay. Every path allocates a new array.
     */
    private int[] computeEquipBits() {
        int[] bits = null;
        if (kind == 1 || kind == 0 || kind == 4) {
            bits = new int[]{equipBitsLow, 0, 0};
        } else if (World.isHighFlag(modelId)) {
            bits = new int[]{equipBitsLow, equipBitsHigh, equipBits};
        } else {
            // Indexed by attribute code, 20 entries: each attribute as read from the bag with its
            // id base subtracted, from the same slots getAttribute reads.
            int[] worldBits = new int[20];
            worldBits[2] = (byte) ((flags & 3)) & 3;
            if (bag != null) {
                Item item = bag.getItem((short) 1);
                if (item != null) {
                    worldBits[3] = item.category;
                    worldBits[4] = item.subId - 0;
                }

                item = bag.getItem((short) 2);
                if (item != null) {
                    worldBits[5] = item.category;
                    worldBits[6] = item.subId - 250;
                }

                item = bag.getItem((short) 4);
                if (item != null && item.kind == 0xb) {
                    worldBits[7] = item.category;
                    worldBits[8] = item.subId - 500;
                }

                item = bag.getItem((short) 3);
                if (item != null) {
                    worldBits[9] = item.category;
                    worldBits[10] = item.subId - 750;
                    worldBits[12] = item.bijouCount < 7 ? 0 : 1;
                }

                // Slot 14 feeds attributes 13 and 14 directly, with no base subtracted.
                item = bag.getItem((short) 0xe);
                if (item != null) {
                    worldBits[0xd] = item.category;
                    worldBits[0xe] = item.subId;
                }

                item = bag.getItem((short) 0);
                if (item != null) {
                    worldBits[0xf] = item.category;
                    worldBits[0x10] = item.subId - 1250;
                    // A subId below its base is clamped to offset 0, so a negative value is never
                    // masked into the word.
                    if (worldBits[0x10] < 0) {
                        worldBits[0x10] = 0;
                    }
                }

                item = bag.getItem((short) 0x10);
                if (item != null) {
                    worldBits[0x11] = item.category;
                    worldBits[0x12] = item.subId - 1314;
                    if (worldBits[0x12] < 0) {
                        worldBits[0x12] = 0;
                    }
                }
            }

            // Overlay values per attribute: the low part comes from the packed skill value and the
            // next part from the item's subId at the same shift, placed above it. Example for
            // attribute 4: packed bits 23-27 give the low 5 bits, and subId bits 23-27 give the
            // next 5.
            int[] packedBits = new int[20];
            if (bag != null) {
                Item item = bag.getItem((short) 0xf);
                if (item != null) {
                    int packed = (item.skillValue << 0x10 & -65536) | (item.skill2Value & 65535);
                    final int itemId = item.subId;
                    packedBits[2] = (packed >> 30) & 3;
                    packedBits[2] |= ((itemId >> 30) & 3) << 2;
                    packedBits[3] = (packed >> 0x1c) & 3;
                    packedBits[3] |= ((itemId >> 0x1c) & 3) << 2;
                    packedBits[4] = (packed >> 0x17) & 31;
                    packedBits[4] |= ((itemId >> 0x17) & 31) << 5;
                    packedBits[5] = (packed >> 0x15) & 3;
                    packedBits[5] |= ((itemId >> 0x15) & 3) << 2;
                    packedBits[6] = (packed >> 0x10) & 31;
                    packedBits[6] |= ((itemId >> 0x10) & 31) << 5;
                    packedBits[0xf] = (packed >> 0xe) & 3;
                    packedBits[0xf] |= ((itemId >> 0xe) & 3) << 2;
                    packedBits[0x10] = (packed >> 9) & 31;
                    packedBits[0x10] |= ((itemId >> 9) & 31) << 5;
                    packedBits[0x11] = (packed >> 7) & 3;
                    packedBits[0x11] |= ((itemId >> 7) & 3) << 2;
                    packedBits[0x12] = (packed >> 1) & 63;
                    packedBits[0x12] |= ((itemId >> 1) & 63) << 6;
                    packedBits[12] = (packed >> 0) & 1;
                }
            }

            // Each call ORs one attribute pair into a zeroed pair of words. The bit fields of
            // these calls do not overlap, so their order does not change the result.
            bits = new int[2];

            // Attribute 2 has no partner and a split shift of 0, so both words receive the same
            // two bits.
            bits = mergeBits(bits, worldBits, packedBits, 2, -1, 30, 0, 3, 0, 2, 0);
            // Example: attribute 4 value 37 (100101b) puts 5 at bits 23-27 of the low word and 1
            // at bits 23-27 of the high word, which extractBits with start 23 and count 5 reads
            // back as 37.
            bits = mergeBits(bits, worldBits, packedBits, 4, 3, 23, 28, 31, 3, 5, 2);
            bits = mergeBits(bits, worldBits, packedBits, 6, 5, 16, 21, 31, 3, 5, 2);
            bits = mergeBits(bits, worldBits, packedBits, 8, 7, 11, 14, 7, 3, 3, 2);
            bits = mergeBits(bits, worldBits, packedBits, 10, 9, 1, 9, 255, 3, 8, 2);
            bits = mergeBits(bits, worldBits, packedBits, 12, -1, 0, 0, 1, 0, 1, 0);

            // Only the first element becomes the combined word; the second-word half that
            // mergeBits also fills is dropped.
            int[] combinedBits = new int[2];

            combinedBits = mergeBits(combinedBits, worldBits, packedBits, 0x10, 0xf, 8, 0xe, 63, 3, 6, 2);
            combinedBits = mergeBits(combinedBits, worldBits, packedBits, 0x12, 0x11, 0x10, 0x16, 63, 3, 6, 2);
            combinedBits = mergeBits(combinedBits, worldBits, packedBits, 0xe, 0xd, 0, 6, 63, 3, 6, 2);
            bits = new int[]{bits[0], bits[1], combinedBits[0]};
        }
        return bits;
    }

    /**
     * Third word from computeEquipBits, or 0 when it is missing; for kinds 0, 1 and 4 it is always
     * 0.
     */
    public final int getEquipBitsC() {
        final int[] bits = computeEquipBits();
        int value = 0;
        if (bits != null && bits.length >= 3) {
            value = bits[2];
        }
        return value;
    }

    /**
     * First two words from computeEquipBits as a new array, or {0, 0} when there are none; the
     * second word is 0 for kinds 0, 1 and 4.
     */
    public final int[] getEquipPair() {
        final int[] bits = computeEquipBits();
        if (bits == null || bits.length <= 0) {
            return new int[]{0, 0};
        }
        return new int[]{bits[0], bits[1]};
    }

    // The second value takes the overlay's value whenever the first overlay value is set.
    private static int[] mergeBits(final int[] result, final int[] worldBits, final int[] packedBits, final int index, final int fallbackIndex, final int lowShift, final int highShift, final int lowMask, final int fallbackShift, final int fallbackMask, final int highMask) {
        // Arrays that are too short leave result untouched; both value tables need all 20
        // attribute entries.
        if (result == null || result.length < 2) {
            return result;
        }
        if (worldBits == null || worldBits.length < 0x14) {
            return result;
        }
        if (packedBits == null || packedBits.length < 0x14) {
            return result;
        }
        if (index < 0x14 && fallbackIndex < 0x14) {
            int firstPacked = 0;
            // A negative index skips this part and leaves firstPacked at 0, so the partner then
            // takes the bag value.
            if (index >= 0) {
                firstPacked = packedBits[index];
                int source = worldBits[index];
                if (firstPacked > 0) {
                    source = firstPacked;
                }
                result[0] |= (source & lowMask) << lowShift;
                result[1] |= ((source >> fallbackMask) & lowMask) << lowShift;
            }
            if (fallbackIndex >= 0) {
                final int packedValue = packedBits[fallbackIndex];
                int source = worldBits[fallbackIndex];
                if (firstPacked > 0) {
                    source = packedValue;
                }
                result[0] |= (source & fallbackShift) << highShift;
                result[1] |= ((source >> highMask) & fallbackShift) << highShift;
            }
            return result;
        }
        return result;
    }

    /**
     * True when any bit of value is also set in statusFlags.
     */
    public final boolean hasFlag(final int value) {
        return (statusFlags & value) != 0;
    }

    public final byte getDirection() {
        return (byte) ((flags >> 2) & 7);
    }

    public final byte getFacing() {
        return (byte) (flags & 3);
    }

    public final byte getIconId() {
        return (byte) (equipBitsLow & 0xFF);
    }

    // writes the low byte of equipBitsLow that getIconId reads
    public final void setIconId(final byte value) {
        equipBitsLow = equipBitsLow & ~0xFF | value & 0xFF;
    }

    public final void setDirection(final byte value) {
        // -29 is ~28, which clears bits 2-4 before the new 3-bit direction is ORed in.
        flags &= -29;
        flags |= (value & 7) << 2;
    }

    public final void setFacing(final byte value) {
        // -4 clears bits 0-1 only.
        int bits = flags & -4;
        flags = (byte) (bits | value & 3);
    }

    public final void setPosition(final byte x, final byte y) {
        tileX = x;
        tileY = y;
        // 24 pixels per tile; a byte tile always fits in a short (127 * 24 = 3048).
        pixelX = (short) (tileX * 24);
        pixelY = (short) (tileY * 24);
        // Moves a kind-2 partner along; without this the partner would stay at its old tile.
        syncLinked();
    }

    // pixel position from the tile position, the linked model following
    public final void updatePosition() {
        setPosition(tileX, tileY);
    }

    /**
     * Copies position, body, appearance words, facing, status, color and state values from src.
     * Direction and action bits, names, links, stance and the sprite are left as they are, and a
     * null src changes nothing. Because setPosition runs, a kind-2 partner moves too.
     */
    public final void copyFrom(final Model src) {
        if (src == null) {
            return;
        }
        setPosition(src.tileX, src.tileY);
        bodyType = src.bodyType;
        bodyVariant = src.bodyVariant;
        bodyPart = src.bodyPart;
        equipBitsLow = src.equipBitsLow;
        equipBitsHigh = src.equipBitsHigh;
        equipBits = src.equipBits;
        byte bits = (byte) ((src.flags & 3));
        int flagBits = flags & -4;
        flags = (byte) (flagBits | bits & 3);
        sourceId = src.sourceId;
        statusFlags = src.statusFlags;
        extraValue = src.extraValue;
        state = src.state;
        colorIndex = src.colorIndex;
        altColorIndex = src.altColorIndex;
        extraFlag = src.extraFlag;
    }

    public final void setActionState(final byte value) {
        // -97 is ~96, which clears bits 5-6 for the 2-bit action state that tickState advances.
        final int bits = flags & -97;
        flags = (byte) (bits | (value & 3) << 5);
    }

    public final void setBodyBits(final byte value) {
        // Example: 0xA5 (1010 0101) gives bodyType 1, bodyVariant 2 and bodyPart 5. The masks keep
        // the sign extension of a negative byte out.
        bodyType = (byte) ((value >> 7) & 1);
        bodyVariant = (byte) ((value >> 4) & 7);
        bodyPart = (byte) ((value >> 0) & 15);
    }

    public final void rebuildSprite() {
        sprite = this.buildSprite(bodyType, bodyVariant, (byte) ((flags & 3)), false);
        // The new sprite starts without the stance's action or flip, so the stored stance is
        // applied to it again.
        applyStance(stance);
    }

    /**
     * Same inputs as rebuildSprite, but the caller chooses hideEffectiveIcon, and the sprite is
     * returned without being stored or given a stance.
     */
    public final GameSprite buildSpriteFromState(final boolean hideEffectiveIcon) {
        return this.buildSprite(bodyType, bodyVariant, (byte) ((flags & 3)), hideEffectiveIcon);
    }

    public static GameSprite buildSpriteFor(final Model model) {
        if (model == null) {
            return null;
        }
        Item item;
        if (model.bag == null) {
            item = null;
        } else {
            item = model.bag.getItem((short) 14);
        }
        // No bag or no slot-14 item sets hideEffectiveIcon, which makes buildSprite skip the
        // animated form and the color index.
        final boolean hideEffectiveIcon = item == null;
        return model.buildSprite(model.bodyType, model.bodyVariant, (byte) (model.flags & 3), hideEffectiveIcon);
    }

    /**
     * Reads every appearance attribute from the stored packed words only (useBag false). The
     * bodyType, bodyVariant and facing arguments are passed through in place of the fields.
     */
    public final GameSprite buildSprite(final int bodyType, final int bodyVariant, final int facing, final boolean hideEffectiveIcon)
    {
        GameSprite sprite = null;
        final int iconId = getAttribute((byte) 4, false);
        final int iconKind = getAttribute((byte) 3, false);
        final int bodyId = getAttribute((byte) 6, false);
        final int bodyKind = getAttribute((byte) 5, false);
        final int bandanaId = getAttribute((byte) 8, false);
        final int bandanaKind = getAttribute((byte) 7, false);
        final int effectId = getAttribute((byte) 10, false);
        final int effectKind = getAttribute((byte) 9, false);
        final int capeId = getAttribute((byte) 16, false);
        final int capeKind = getAttribute((byte) 15, false);
        final int accessoryId = getAttribute((byte) 18, false);
        final int accessoryKind = getAttribute((byte) 17, false);
        final int wingsEnabled = getAttribute((byte) 12, false);
        int aniId = 0;
        // The main player always reads attribute 14. Other models read it only while
        // World.hasPlayerFlag(0x20000000) is false; otherwise they keep aniId 0 and get the static
        // form.
        if (this == World.player || !World.hasPlayerFlag(0x20000000)) {
            aniId = getAttribute((byte) 14, false);
        }
        final int skinParam = getAttribute((byte) 13, false);
        // A positive attribute 14 selects the animated sprite, which takes no bandana values
        // (attributes 7 and 8). The color index is applied on every path except when
        // hideEffectiveIcon is set.
        if (!hideEffectiveIcon && aniId > 0) {
            sprite = GameSprite.createAnimated(bodyType, bodyVariant, facing, iconId, bodyId, effectId, capeId, accessoryId, iconKind, bodyKind, effectKind, capeKind, accessoryKind, wingsEnabled, aniId, skinParam);
            if (sprite != null) {
                sprite.setColorIndex(colorIndex);
            }
        } else {
            sprite = GameSprite.create(bodyType, bodyVariant, facing, iconId, bodyId, bandanaId, effectId, capeId, accessoryId, iconKind, bodyKind, bandanaKind, effectKind, capeKind, accessoryKind, wingsEnabled, hideEffectiveIcon);
            if (sprite != null && !hideEffectiveIcon) {
                sprite.setColorIndex(colorIndex);
            }
        }
        return sprite;
    }

    public final GameSprite buildIconSprite(final boolean flag) {
        // Icon layers are bytes 0 and 1 of equipBitsLow; byte 0 is the same value getIconId
        // returns.
        final byte layer1 = (byte) (equipBitsLow & 255);
        final byte layer2 = (byte) (equipBitsLow >> 8 & 255);
        return GameSprite.createIcon(layer1, layer2, flag);
    }

    /**
     * The root answers the first model in its linkedModels, and any other member answers the entry
     * right after itself. The result is null for an unowned model, an empty or null list, the last
     * entry, or a member not in the list. Example: list [A, B, C] gives A for the root, B for A, C
     * for B and null for C.
     */
    public final Model getPrevious() {
        if (rootModel == null) {
            return null;
        }
        final Vector linked = rootModel.linkedModels;
        if (linked != null && linked.size() > 0) {
            if (rootModel == this) {
                return (Model) linked.elementAt(0);
            } else {
                for (int i = 0; i < linked.size() - 1; i++) {
                    if (linked.elementAt(i) == this) {
                        return (Model) linked.elementAt(i + 1);
                    }
                }
                return null;
            }
        }
        return null;
    }

    public final boolean hasNext() {
        if (kind != 2) {
            return false;
        }
        return nextModel != null;
    }

    public final boolean isPlayerType() {
        return kind == 1 || kind == 0;
    }

    public final boolean isChild() {
        return rootModel != null && rootModel != this;
    }

    public final boolean isRoot() {
        return rootModel == this;
    }

    public final boolean isUnowned() {
        return rootModel == null;
    }

    public final void syncLinked() {
        if (kind == 2 && nextModel != null) {
            // The partner stands one tile left, or one tile right when this model's tileX is 0 or
            // less. Example: tileX 5 puts it at 4 (pixelX 96), and tileX 0 puts it at 1 (pixelX
            // 24). The partner's own partner is not moved.
            if (tileX <= 0) {
                nextModel.tileX = (byte) (tileX + 1);
            } else {
                nextModel.tileX = (byte) (tileX - 1);
            }
            nextModel.pixelX = (short) (nextModel.tileX * 24);
            nextModel.tileY = tileY;
            nextModel.pixelY = pixelY;
        }
    }

    public final boolean isFlagged() {
        return (stateFlags & 1) == 1;
    }

    /**
     * Copies the naming, link, category and extraInt fields, the part that copyFrom leaves out; a
     * null src changes nothing.
     */
    public final void copyDisplayFrom(final Model src) {
        if (src == null) {
            return;
        }
        name = src.name;
        title = src.title;
        linkId = src.linkId;
        linkName = src.linkName;
        linkType = src.linkType;
        category = src.category;
        extraInt = src.extraInt;
        // The main player keeps its own stance; every other model takes src's stance through
        // applyStance, which also updates its sprite.
        if (this != World.player) {
            applyStance(src.stance);
        }
    }

    public final boolean isKingOf(final int otherId) {
        return linkId == otherId && linkType == 4;
    }

    public final boolean isMainPlayer() {
        return this == World.player;
    }

    public final boolean isMainPlayerPartner() {
        return this == (World.player != null ? World.player.nextModel : null);
    }

    public final boolean isMainOrHidden() {
        // 99 is the bodyType that hide sets.
        return bodyType == 99 || this == World.player || this == (World.player != null ? World.player.nextModel : null);
    }

    /**
     * Needs an array of at least two words. It sets the low and high words, leaves equipBits as it
     * is, then refreshes the facing bits of flags. Example: a low word of 0x80000000 gives facing
     * 2, since only bits 30-31 of the low word survive the & 3.
     */
    public final void setEquipBits(final int[] bits) {
        equipBitsLow = bits[0];
        equipBitsHigh = bits[1];
        final byte facing = (byte) getAttribute((byte) 2, false);
        final int bits2 = flags & -4;
        flags = (byte) (bits2 | facing & 3);
    }

    public final void hide() {
        bodyType = 99;
    }

    /**
     * Returns the item in bag slot 14, or null when there is no bag or no item; the same slot
     * decides hideEffectiveIcon in buildSpriteFor.
     */
    public final Item getWeapon() {
        if (bag == null) {
            return null;
        }
        final Item item = bag.getItem((short) 14);
        if (item == null) {
            return null;

        }
        return item;
    }

    public final Item getAccessory() {
        if (bag == null) {
            return null;
        }

        final Item item = bag.getItem((short) 13);

        if (item == null) {
            return null;
        }
        return item;
    }

    public final boolean isMount() {
        return kind == 4;
    }

    /**
     * Same test that makes computeEquipBits return the stored words instead of rebuilding them
     * from the bag.
     */
    public final boolean isInWorldArea() {
        return World.isHighFlag(modelId);
    }

    public final boolean isActive() {
        return state == 1 || state == 5 || state == 2;
    }

    /**
     * Each call advances the action state in bits 5-6 of flags for this model and its kind-2
     * partner chain. State 1 becomes 2. State 2 becomes 0 and resets the sprite to action 0 for
     * stances 0-3. States 0 and 3 stay. The chain must end, or the loop does not stop.
     */
    public final void tickState() {
        for (Model model = this; ; model = model.nextModel) {
            // This local state is the action bits, not the state field.
            byte state = (byte) (model.flags >> 5 & 3);
            if (state == 1) {
                model.flags &= -97;
                // 64 is 2 << 5, the new action state 2.
                model.flags |= 64;
            } else if (state == 2) {
                switch (model.stance) {
                    case 0:
                    case 1:
                    case 2:
                        if (model.sprite != null) {
                            model.sprite.setAction(0);
                        }
                        break;
                    case 3:
                        if (model.sprite != null) {
                            model.sprite.setAction(0);
                        }
                        break;
                    default:
                        break;
                }

                model.flags &= -97;
                model.flags |= 0;
            }

            if (!(model.kind == 2 && model.nextModel != null)) {
                break;
            }
        }
    }

    /**
     * A new stance goes through applyStance, and non-mounts stop there. Mounts given a new stance,
     * and any model given its current stance, then switch the sprite to action 2 for stances 0-3.
     * Example: a kind-2 model at stance 1 called with 1 gets action 2; called with 0 it only gets
     * applyStance(0).
     */
    public final void setStance(final byte stance) {
        if (this.stance != stance) {
            applyStance(stance);
            if (kind != 4) {
                return;
            }
        }
        if (sprite == null) {
            return;
        }
        switch (stance) {
            case 0:
                sprite.setAction(2);
                break;
            case 1:
                sprite.setAction(2);
                break;
            case 2:
                sprite.setAction(2);
                break;
            case 3:
                sprite.setAction(2);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the stance even when there is no sprite, so rebuildSprite can apply it later. Stances
     * 0 and 1 try action 0, then action 4, and set the flip (true for 0, false for 1) only when
     * setAction reports success. Stances 2 and 3 set action 0 and leave the flip as it is.
     */
    public final void applyStance(final byte stance) {
        this.stance = stance;
        if (sprite == null) {
            return;
        }
        switch (stance) {
            case 0:
                if (sprite.setAction(0)) {
                    sprite.setFlipped(true);
                } else if (sprite.setAction(4)) {
                    sprite.setFlipped(true);
                }
                break;
            case 1:
                if (sprite.setAction(0)) {
                    sprite.setFlipped(false);
                } else if (sprite.setAction(4)) {
                    sprite.setFlipped(false);
                }
                break;
            case 2:
                sprite.setAction(0);
                break;
            case 3:
                sprite.setAction(0);
                break;
            default:
                break;
        }
    }

    public final boolean isLinked() {
        return linkId > 0 && linkType > 1;
    }

    /**
     * True only for two models sharing a non-null rootModel; a model compared with itself also
     * needs a root.
     */
    public static boolean sameOwner(final Model first, final Model second) {
        if (first == null || second == null) {
            return false;
        }
        if (first.rootModel == null || second.rootModel == null) {
            return false;
        }
        return first.rootModel == second.rootModel;
    }

    /**
     * Compares by skill id with the first mount slot only; false when the array or that slot is
     * missing.
     */
    public static boolean isFirstMountSkill(final Skill skill) {
        if (skill == null) {
            return false;
        }
        if (mountSkillSlots == null || mountSkillSlots.length <= 0) {
            return false;
        }
        return mountSkillSlots[0] != null && skill.id == mountSkillSlots[0].id;
    }

    /**
     * Finds the last skillSlots index holding the skill's id and reports whether it lies in 22-26.
     * A skill that is not found leaves the index at 0 and gives false.
     */
    public static boolean isMountSkill(final Skill skill) {
        if (skill == null) {
            return false;
        }
        if (skillSlots == null || skillSlots.length <= 0) {
            return false;
        }
        int tailIdx = 0;
        for (int i = 0; i < skillSlots.length; i++) {
            if (skillSlots[i] != null && skill.id == skillSlots[i].id) {
                tailIdx = i;
            }
        }
        return tailIdx >= 22 && tailIdx <= 26;
    }

    private static int extractBits(final int low, final int high, final int startBit, final int bitCount) {
        int mask = 0;
        for (int i = 0; i < bitCount; i++) {
            mask |= 1 << i;
        }

        final int loValue = (low >> startBit) & mask;
        final int hiValue = ((high >> startBit) & mask) << bitCount;
        return loValue | hiValue;
    }

    public static int[] buildItemBits(int packed, Item item) {
        int itemId = -1;
        if (item != null) {
            itemId = item.subId;
        }

        int[] bits = new int[20];
        int shifted = packed >> 30;
        bits[2] = shifted & 3;
        bits[2] |= (itemId >> 30 & 3) << 2;
        shifted = packed >> 28;
        bits[3] = shifted & 3;
        bits[3] |= (itemId >> 28 & 3) << 2;
        shifted = packed >> 23;
        bits[4] = shifted & 31;
        bits[4] |= (itemId >> 23 & 31) << 5;
        shifted = packed >> 21;
        bits[5] = shifted & 3;
        bits[5] |= (itemId >> 21 & 3) << 2;
        shifted = packed >> 16;
        bits[6] = shifted & 31;
        bits[6] |= (itemId >> 16 & 31) << 5;
        shifted = packed >> 14;
        bits[15] = shifted & 3;
        bits[15] |= (itemId >> 14 & 3) << 2;
        shifted = packed >> 9;
        bits[16] = shifted & 31;
        bits[16] |= (itemId >> 9 & 31) << 5;
        shifted = packed >> 7;
        bits[17] = shifted & 3;
        bits[17] |= (itemId >> 7 & 3) << 2;
        shifted = packed >> 1;
        bits[18] = shifted & 63;
        bits[18] |= (itemId >> 1 & 63) << 6;
        shifted = packed >> 0;
        bits[12] = shifted & 1;
        return bits;
    }

    public static byte countSkills(Skill[] skills, byte skillKind) {
        byte count = 0;
        if (skills != null) {
            for (int i = 0; i < skills.length; ++i) {
                if (skills[i] != null && (skillKind == -1 || skills[i].type == skillKind)) {
                    ++count;
                }

            }
        }

        return count;
    }

    /**
     * Returns the slot already holding skillId, else the first empty slot in range, else -1. A
     * null model or null slot array gives -3. A mount searches all of mountSkillSlots and gets -1
     * for mountRange. Others search skillSlots 0-21, or 22-26 with mountRange. Example: ids [7,
     * empty, 9] give 2 for 9 and 1 for 5.
     */
    public static int findSkillSlot(Model model, int skillId, boolean mountRange) {
        if (model == null) {
            return -3;
        } else {
            Skill[] slots;
            int length;
            if (model.isMount()) {
                if (mountRange) {
                    return -1;
                }

                slots = mountSkillSlots;
                length = slots == null ? 0 : slots.length;
            } else {
                slots = skillSlots;
                length = 22;
            }

            if (slots == null) {
                return -3;
            } else {
                int first = 0;
                int last = length - 1;
                if (mountRange) {
                    last = 26;
                    first = 22;
                }

                // Clamps the range to the array so a short array is not overrun.
                if (last >= slots.length) {
                    last = slots.length - 1;
                }
                int freeSlot = -1;

                for (int i = first; i <= last; ++i) {
                    if (slots[i] == null) {
                        if (freeSlot == -1) {
                            freeSlot = i;
                        }
                    } else if (slots[i].id == skillId) {
                        return i;
                    }
                }

                return freeSlot;
            }
        }
    }

    /**
     * Clears only the first slot holding skillId in 0-27, or in 22-26 with mountRange, and reports
     * whether one was found. The length check stops early on a shorter array.
     */
    public static boolean removeSkill(int skillId, boolean mountRange) {
        if (skillSlots != null) {
            int last = 27;
            int first = 0;
            if (mountRange) {
                first = 22;
                last = 26;
            }

            for (int i = first; i <= last && i < skillSlots.length; ++i) {
                if (skillSlots[i] != null && skillSlots[i].id == skillId) {
                    skillSlots[i] = null;
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Clears the first mountSkillSlots entry holding skillId; false when there is none or the
     * array is null.
     */
    public static boolean removeMountSkill(int skillId) {
        if (mountSkillSlots != null) {
            for (int i = 0; i < mountSkillSlots.length; ++i) {
                if (mountSkillSlots[i] != null && mountSkillSlots[i].id == skillId) {
                    mountSkillSlots[i] = null;
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * The & 255 drops the sign extension, so (byte) 0xF3 gives 15 instead of a negative value;
     * lowNibble gives 3 for the same byte.
     */
    public static byte highNibble(byte value) {
        return (byte) ((value & 255) >> 4 & 255);
    }

    public static byte lowNibble(byte value) {
        return (byte) (value & 15);
    }

    /**
     * Names each set bit from 3 to 15 that has an entry in Common.statusNames, joined by a comma
     * and a space. Lower and higher bits are ignored, and no match gives an empty string.
     */
    public static String describeFlags(int mask) {
        StringBuffer buffer = new StringBuffer();

        for (int bit = 3; bit <= 15; ++bit) {
            if ((mask >> bit & 1) != 0 && bit < Common.statusNames.length) {
                if (buffer.length() != 0) {
                    buffer.append(", ");
                }

                buffer.append(Common.getString(Common.statusNames[bit]));
            }
        }

        return buffer.toString();
    }

    /**
     * Parses one model whose fields must appear in exactly this order. An id of 0 or less returns
     * null after only the id is consumed. Bit 0 of mask adds the appearance block and bit 1 the
     * display block; with both set, appearance comes first. The result has kind 2 and no sprite.
     */
    public static Model read(DataInputStream stream, byte mask) throws IOException {
        if (stream == null) {
            return null;
        } else {
            int id = stream.readInt();
            if (id <= 0) {
                return null;
            } else {
                Model model = new Model();
                model.modelId = id;
                model.kind = 2;
                if ((mask & 1) != 0) {
                    model.sourceId = stream.readInt();
                    // Java evaluates arguments left to right, so the first byte is tileX and the
                    // second tileY; setPosition also computes the pixel position.
                    model.setPosition(stream.readByte(), stream.readByte());
                    int low = stream.readInt();
                    int high = stream.readInt();
                    int combined = stream.readInt();
                    byte body = stream.readByte();
                    byte state = stream.readByte();
                    int status = stream.readInt();
                    byte color = stream.readByte();
                    byte extra = stream.readByte();
                    model.setBodyBits(body);
                    model.equipBits = combined;
                    model.equipBitsLow = low;
                    model.equipBitsHigh = high;
                    // Facing is derived only after the equipment words are stored, since it comes
                    // from bits 30-31 of the low word.
                    byte facing = (byte) model.getAttribute((byte) 2, false);
                    model.flags &= -4;
                    model.flags = (byte) (model.flags | facing & 3);
                    model.state = state;
                    model.statusFlags = status;
                    // A zero status is replaced by a fixed default value.
                    if (model.statusFlags == 0) {
                        model.statusFlags = 4524361;
                    }

                    model.colorIndex = color;
                    model.extraFlag = extra;
                }

                if ((mask & 2) != 0) {
                    model.name = stream.readUTF();
                    model.title = stream.readUTF();
                    model.category = stream.readByte();
                    model.linkId = stream.readInt();
                    model.linkName = stream.readUTF();
                    model.linkType = stream.readByte();
                    // The stance is stored directly, without applyStance, since no sprite exists
                    // yet.
                    model.stance = stream.readByte();
                    model.extraInt = stream.readInt();
                }

                return model;
            }
        }
    }
}
