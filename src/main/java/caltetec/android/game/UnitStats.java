/*
 * Holds one unit's numeric state on top of Actor and turns it into derived stats. getStat maps a
 * byte index to a value. For player-side units most indexes combine other stats with flat and
 * percent bonuses from getSkillBonus and from attributes; for other units they return a stored
 * field. applyEffect (relative) and setStat (absolute) write fields under the same index scheme.
 * After a write that changes a cap they pull soldiers back under getStat(2) and morale back under
 * getStat(3), because those caps are recomputed from troop fields on every call. The slots array
 * is a small id list kept by allocSlot, releaseSlot, hasSlot and findSlot, and the item lookups
 * pick either a shared Skill array or the unitIds/unitLevels pair.
 */
package caltetec.android.game;

import java.util.Vector;

import com.lantenor.empireCn.R;

import caltetec.android.sprite.SpriteAnim;

public final class UnitStats extends Actor {

	/**
	 * Raised by applyEffect type 62 and capped only from above at 32767; getStat(62) returns it
	 * directly for non-player-side units and adds it unscaled for player-side ones.
	 */
	public int bonusP;
	/**
	 * Same handling as bonusP, through applyEffect type 74 and getStat(74), whose result is
	 * further held to 0..500.
	 */
	public int bonusQ;
	public byte defenseModel;
	/**
	 * Flat term of getStat(2): the whole value for non-player-side units, added after the percent
	 * step for player-side ones.
	 */
	public int offsetFlat;
	/**
	 * Flat term of getStat(3); both writers keep it within 0..32767 before storing it in the
	 * short.
	 */
	public short mpFlat;
	public int foodSupply;
	public int woodSupply;
	/**
	 * Bit set changed by applyEffect 27 (set bits) and 28 (clear bits) and tested by hasFlag;
	 * applyEffect 91 wipes it to 0 when it restores soldiers.
	 */
	public int statusFlags;
	public SpriteAnim weapon;
	public SpriteAnim armor;
	public Vector effects;
	/**
	 * Slots A, C and E are decoded by getTypeBonus; computeStats only checks the pairs A/B, C/D
	 * and E/F for nonzero values.
	 */
	public int buildingSlotA;
	public int buildingSlotB;
	public int buildingSlotC;
	public int buildingSlotD;
	public int buildingSlotE;
	public int buildingSlotF;
	public int bonusA;
	/**
	 * Fallback category for getTypeOf when no skill is given, with 0 read as 1; getStat(77) also
	 * returns it in mode 4.
	 */
	public byte defaultType;
	/**
	 * Non-player value behind getStat(75); levelTotal plays the same role for getStat(76).
	 */
	public int levelBase;
	public int levelTotal;
	public int bonusB;
	public int bonusC;
	public int bonusD;
	public int bonusE;
	public int bonusF;
	public int bonusG;
	public int bonusH;
	public int bonusI;
	public int bonusJ;
	public int bonusK;
	public int bonusL;
	public int bonusM;
	public int bonusN;
	public int bonusO;
	/**
	 * Returned by getStat(42) only when mode is 4; in other modes that index reads attributes
	 * instead.
	 */
	public int hpBase = 0;
	/**
	 * Only the bits under 0xFE00 matter, and only while mode is 1, where hasFlag treats them as
	 * extra status bits.
	 */
	public short bitFlags = 0;
	public int extraIntA = 0;
	public short extraShortA = 0;
	public int extraIntB = 0;
	public short extraShortB = 0;
	/**
	 * Copy of statusFlags taken just before applyEffect 27 or 28 changes it, so the previous bit
	 * set stays readable.
	 */
	public int prevStatus = 0;
	private byte extraByteA = 0;
	public byte extraByteB = 0;
	/**
	 * attackPower, defensePower, hitPower and bonusPower stay non-negative; a positive applyEffect
	 * that overflows int saturates at Integer.MAX_VALUE.
	 */
	public int attackPower = 0;
	public int defensePower = 0;
	public int hitPower = 0;
	public int bonusPower = 0;
	/**
	 * All six troop fields are kept within 0..500 by applyEffect and setStat; they are the base
	 * terms of getStat(4) to getStat(9).
	 */
	public short troopsA = 0;
	public short troopsB = 0;
	public short troopsC = 0;
	public short troopsD = 0;
	public short troopsE = 0;
	public short troopsF = 0;
	public int fame = 0;
	/**
	 * Kept within 0..getStat(2) by every writer in this class except resetCounters, which leaves
	 * it untouched.
	 */
	public int soldiers = 0;
	/**
	 * Kept within 0..getStat(3); stored as a short, so sums are clamped in int before narrowing.
	 */
	public short morale = 0;
	/**
	 * Advanced by applyEffect 11 and wrapped by one subtraction of marchSpeedBase when it passes
	 * that value.
	 */
	public int marchTime = 0;
	public int marchSpeedBase = 0;
	/**
	 * getSkillBonus adds effectValueA whenever effectKeyA equals the requested type id;
	 * effectKeyB/effectValueB work the same way.
	 */
	public int effectKeyA = 0;
	public int effectValueA = 0;
	public long timeA = 0L;
	public long timeB = 0L;
	public int effectKeyB = 0;
	public int effectValueB = 0;
	public long timeC = 0L;
	public long timeD = 0L;
	public int days = 0;
	public int hours = 0;
	public int minutes = 0;
	public int selectedIndex = -1;
	public String titleText = "";
	public int extraIntC = 0;
	public int extraIntD = 0;
	public byte extraByteC = 0;
	public byte extraByteD = 0;
	public Vector skills = new Vector<>();
	public int extraIntE = 0;
	public byte rankA = 1;
	public byte rankB = 1;
	public byte rankC = 1;
	/**
	 * Four ids where 0 marks a free entry; releaseSlot keeps used entries packed at the front.
	 */
	public int[] slots = new int[4];
	public int gold = 0;
	public short hpBonus = 0;
	public short mpBonus = 0;
	/**
	 * Parallel with unitLevels: entry i's id and level go together to ServerProtocol.getSkill in
	 * getItem and getItemById.
	 */
	public int[] unitIds = null;
	public byte[] unitLevels = null;
	public byte[] unitFlags = null;
	private byte[] unitExtras = null;
	public byte unitMode = 0;
	/**
	 * Percent-style rate starting at 100; applyEffect 66 multiplies it up or divides it down, and
	 * buildRate works the same through type 67.
	 */
	private short trainRate = 100;
	private short buildRate = 100;
	public byte extraByteE = 0;
	public byte extraByteF = 0;
	private int lastBonusValue = 0;
	private int lastAction = 0;
	private byte extraByteG = 0;
	public int honor = 0;
	private byte extraByteH = 0;
	public int extraIntF = 0;
	public int extraIntG = 0;
	public String spouseName = "";
	public byte extraByteI = 0;
	public String nickname = "";
	public short extraShort1 = 0;
	public short extraShort2 = 0;
	public short extraShort3 = 0;
	public short extraShort4 = 0;
	public short extraShort5 = 0;
	public short extraShort6 = 0;
	public short extraShort7 = 0;
	public byte spareByteW = 0;
	public byte spareByteX = 0;
	public short extraShort8 = 0;
	public short extraShort9 = 0;
	public short extraShort10 = 0;
	public short extraShort11 = 0;
	public short extraShort12 = 0;
	public short extraShort13 = 0;
	public short extraShort14 = 0;
	public int extraIntH = 0;

	/**
	 * Scales baseValue by a percent bonus chosen from the building level. Levels 12–14 use type
	 * 11, 15–17 type 12, 18–20 type 15, 21 type 13, 22 type 16, 23 type 17 and 36 type 18, each
	 * summing skill and attribute bonuses. Any other level, or a zero sum, returns baseValue
	 * unchanged.
	 */
	private int applyTypeBonus(int buildingLevel, int baseValue) {
		int levelBonus = 0;
		int typeId = 0;
		switch (buildingLevel) {
			case 12:
			case 13:
			case 14: {
				typeId = 11;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			}
			case 15:
			case 16:
			case 17: {
				typeId = 12;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			}
			case 18:
			case 19:
			case 20: {
				typeId = 15;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			}
			case 21:
				typeId = 13;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			case 22:
				typeId = 16;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			case 23:
				typeId = 17;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
			case 36:
				typeId = 18;
				levelBonus += this.getSkillBonus(typeId);
				if (this.attributes != null) {
					levelBonus += this.attributes.getBonus((byte) typeId);
				}
				break;
		}

		// The summed bonus is a percent on top of 100: a bonus of 25 on base 200 gives 125 * 200 /
		// 100 = 250, and a negative bonus shrinks the value.
		if (levelBonus != 0) {
			levelBonus += 100;
			baseValue = levelBonus * baseValue / 100;
		}

		return baseValue;
	}

	/**
	 * Returns only the increment, not the scaled value, and the caller adds it; integer division
	 * truncates, so 10 percent of 47 gives 4. A zero bonus gives 0.
	 */
	private int applyPercent(int value4, int statType) {
		int type = this.getSkillBonus(statType);
		if (this.attributes != null) {
			type += this.attributes.getBonus((byte) statType);
		}
		int value5 = 0;
		if (type != 0) {
			value5 = type * value4 / 100;
		}
		return value5;
	}

	// each building slot encodes bonus * 100 + bonus type
	private int getTypeBonus(byte type) {
		// Only slots A, C and E are read, and a slot of 0 or less is skipped; a slot holding 1205
		// adds 12 when asked for type 5.
		int val = 0;
		if (this.buildingSlotA > 0 && type == this.buildingSlotA % 100) {
			val += this.buildingSlotA / 100;
		}
		if (this.buildingSlotC > 0 && type == this.buildingSlotC % 100) {
			val += this.buildingSlotC / 100;
		}
		if (this.buildingSlotE > 0 && type == this.buildingSlotE % 100) {
			val += this.buildingSlotE / 100;
		}
		return val;
	}

	/**
	 * Sums flat bonuses for one type id, but only for player, player-partner or basic units; every
	 * other unit gets 0.
	 */
	private int getSkillBonus(int typeId) {
		int val = 0;

		if (this.isPlayer() || this.isPlayerPartner() || this.isBasic()) {
			if (this.effectKeyA == typeId)
				val += this.effectValueA;
			if (this.effectKeyB == typeId)
				val += this.effectValueB;

			Skill[] slot = Actor.globalSlots;
			// A partner check comes before the basic check, so a unit that is both reads
			// poolSlots; plain players keep globalSlots.
			if (this.isPlayerPartner()) {
				slot = Actor.poolSlots;
			} else if (this.isBasic()) {
				slot = ServerProtocol.inventory;
			}

			if (slot != null) {
				for (int i = 0; i < slot.length; i++) {
					Skill skill = slot[i];
					// Only skills whose primaryEffect is 1 count. Such a skill can add both values
					// when primaryType and secondaryEffect both equal typeId; null entries are
					// skipped.
					if (skill != null && skill.primaryEffect == 1) {
						if (skill.primaryType == typeId) {
							val += skill.primaryValue;
						}
						if (skill.secondaryEffect == typeId) {
							val += skill.secondaryValue;
						}
					}
				}
			}
		}

		return val;
	}

	/**
	 * Returns a category that is never 0, because 0 from any source becomes 1. With no skill, or
	 * Skill.INSTANCE, the unit's own category is used: attributes stat 77 for a player outside
	 * mode 4, otherwise defaultType. A real skill gives its getCategory.
	 */
	public final byte getTypeOf(Skill object) {
		byte result = 1;
		if (object == null || object == Skill.INSTANCE) {
			if (this.isPlayer() && this.mode != 4) {
				if (this.attributes == null) {
					result = 1;
				} else {
					result = (byte) this.attributes.getStat((byte) 77);
					if (result == 0) {
						result = 1;
					}
				}
			} else if (this.defaultType == 0) {
				result = 1;
			} else {
				result = this.defaultType;
			}
		} else {
			result = object.getCategory();
			if (result == 0) {
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Counts free building pairs out of three, where a pair is taken when either of its two slots
	 * is nonzero; with slot A and slot D set the result is 1.
	 */
	public final int computeStats() {
		int maxBuildings = 3;
		if (this.buildingSlotA != 0 || this.buildingSlotB != 0) {
			--maxBuildings;
		}
		if (this.buildingSlotC != 0 || this.buildingSlotD != 0) {
			--maxBuildings;
		}
		if (this.buildingSlotE != 0 || this.buildingSlotF != 0) {
			--maxBuildings;
		}
		return maxBuildings;
	}

	/**
	 * Writes paramInt into the first zero entry and returns that index, or -1 when all are used
	 * and -3 when slots is null. Storing 0 leaves the entry looking free.
	 */
	public final int allocSlot(int paramInt) {
		if (slots == null)
			return -3;
		for (int i = 0;; ++i) {
			if (i >= slots.length)
				return -1;
			if (slots[i] != 0)
				continue;
			slots[i] = paramInt;
			return i;
		}
	}

	/**
	 * Codes 93 and 81 both give linkName with a NO_COUNTRY fallback, 96 gives honor after "H-", 97
	 * gives the spouse name with a NO_SPOUSE fallback, and 94 passes linkType straight to
	 * GameUtils.getString; any other code gives "".
	 */
	public final String getInfoText(byte infoType) {
		String str = "";
		switch (infoType) {
			case 93:
			case 81:
				str = this.linkName;
				if (str == null || str.equals("")) {
					str = GameUtils.getString(R.string.NO_COUNTRY);
				}
				break;
			case 96:
				str = "H-" + this.honor;
				break;
			case 97:
				str = this.spouseName;
				if (str == null || str.equals("")) {
					str = GameUtils.getString(R.string.NO_SPOUSE);
				}
				break;
			case 94:
				str = GameUtils.getString(this.linkType);
				break;
		}
		return str;
	}

	/**
	 * Defaults to remove = true, so the value in the array is subtracted.
	 */
	public final void applyChange(int[] arr) {
		this.applyChange(arr, true);
	}

	/**
	 * Reads effects[0] as the type and effects[1] as the value, and ignores null arrays, arrays
	 * shorter than 2 and types other than 15–17. Removal is not an exact undo once clamping
	 * applied: power 5, remove 8 floors at 0, and adding 8 back gives 8, not 5.
	 */
	public final void applyChange(int[] effects, boolean remove) {
		if (effects == null || effects.length < 2) {
			return;
		}
		byte type = (byte) effects[0];
		int value = effects[1];
		switch (type) {
			case 15:
			case 16:
			case 17: {
				this.applyEffect(type, remove ? -value : value);
				break;
			}
		}
	}

	@Override
	public final boolean applyEffect(byte effectType, int value) {
		switch (effectType) {
		default:
			return false;
		case 0:
			this.soldiers += value;
			if (this.soldiers > this.getStat((byte) 2))
				this.soldiers = this.getStat((byte) 2);
			else if (this.soldiers < 0)
				this.soldiers = 0;
			return true;

		case 1: {
			// The sum is taken in int and clamped to 0..32767 before narrowing, so the short
			// cannot wrap before the cap check.
			int m = this.morale + value;
			this.morale = m > 0x7fff ? (short) 0x7fff : m < 0 ? (short) 0 : (short) m;
			if (this.morale >= this.getStat((byte) 3))
				this.morale = (short) this.getStat((byte) 3);
			if (this.morale < 0)
				this.morale = 0;
			return true;
		}

		case 2:
			this.offsetFlat += value;
			// Changing offsetFlat moves the getStat(2) cap, so soldiers are pulled down to it; a
			// raised cap does not raise soldiers.
			if (this.soldiers >= this.getStat((byte) 2))
				this.soldiers = this.getStat((byte) 2);
			return true;

		case 3: {
			int v = this.mpFlat + value;
			this.mpFlat = v > 0x7fff ? (short) 0x7fff : v < 0 ? (short) 0 : (short) v;
			// mpFlat is a term of getStat(3), so morale is re-clamped against the new cap.
			if (this.morale >= this.getStat((byte) 3))
				this.morale = (short) this.getStat((byte) 3);
			return true;
		}

		// Troop cases clamp to 0..500. Types 4 and 5 feed getStat(4) and getStat(5), which build
		// the soldier cap, and 6 and 7 feed the morale cap, so those re-clamp; 8 and 9 feed
		// neither cap and skip this.
		case 4: {
			int t = this.troopsA + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsA = (short) t;
			int s = this.getStat((byte) 2);
			if (this.soldiers > s)
				this.soldiers = s;
			return true;
		}
		case 5: {
			int t = this.troopsB + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsB = (short) t;
			int s = this.getStat((byte) 2);
			if (this.soldiers > s)
				this.soldiers = s;
			return true;
		}
		case 6: {
			int t = this.troopsC + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsC = (short) t;
			int s = this.getStat((byte) 3);
			if (this.morale > s)
				this.morale = (short) s;
			return true;
		}
		case 7: {
			int t = this.troopsD + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsD = (short) t;
			int s = this.getStat((byte) 3);
			if (this.morale > s)
				this.morale = (short) s;
			return true;
		}
		case 8: {
			int t = this.troopsE + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsE = (short) t;
			return true;
		}
		case 9: {
			int t = this.troopsF + value;
			if (t > 500)
				t = 500;
			else if (t < 0)
				t = 0;
			this.troopsF = (short) t;
			return true;
		}
		case 10:
			// Only positive amounts are applied, so tagByte never drops here.
			if (value > 0)
				this.tagByte += value;
			return true;
		case 11:
			// One subtraction only: marchTime 90, base 60 and value 40 give 130, then 70, which is
			// still above the base.
			this.marchTime += value;
			if (this.marchTime > this.marchSpeedBase) {
				this.marchTime -= this.marchSpeedBase;
			}
			return true;
		case 15: {
			// A positive add that wraps negative means int overflow, so the result saturates at
			// Integer.MAX_VALUE; any other negative result floors at 0. For example 2147483600 +
			// 100 becomes 2147483647.
			int t = this.attackPower + value;
			if (value > 0 && t < 0)
				t = 0x7fffffff;
			else if (t < 0)
				t = 0;
			this.attackPower = t;
			return true;
		}
		case 16: {
			int t = this.defensePower + value;
			if (value > 0 && t < 0)
				t = 0x7fffffff;
			else if (t < 0)
				t = 0;
			this.defensePower = t;
			return true;
		}
		case 17: {
			int t = this.hitPower + value;
			if (value > 0 && t < 0)
				t = 0x7fffffff;
			else if (t < 0)
				t = 0;
			this.hitPower = t;
			return true;
		}
		case 22:
			this.lastAction = value;
			return true;
		// Type 23 adds to bonusB, bonusC and bonusD together, and type 24 adds to bonusE, bonusF
		// and bonusG together.
		case 23:
			this.bonusB += value;
			this.bonusC += value;
			this.bonusD += value;
			return true;
		case 24:
			this.bonusE += value;
			this.bonusF += value;
			this.bonusG += value;
			return true;
		case 27:
			this.prevStatus = this.statusFlags;
			this.statusFlags |= value;
			return true;
		case 28:
			this.prevStatus = this.statusFlags;
			this.statusFlags &= ~value;
			return true;
		case 29:
			this.marchTime = value;
			return true;
		case 30:
			this.actionType = (byte) value;
			return true;
		case 32:
			this.optionMask = value;
			return true;
		case 33:
			this.fame += value;
			// Fame is held within -100000..100000, the only range here that allows negatives.
			if (this.fame > 100000) {
				this.fame = 100000;
			} else if (this.fame < -100000) {
				this.fame = -100000;
			}
			return true;
		case 48:
			this.bonusA += value;
			return true;
		case 49:
			this.bonusB += value;
			return true;
		case 50:
			this.bonusC += value;
			return true;
		case 51:
			this.bonusD += value;
			return true;
		case 52:
			this.bonusE += value;
			return true;
		case 53:
			this.bonusF += value;
			return true;
		case 54:
			this.bonusG += value;
			return true;
		case 55:
			this.bonusH += value;
			return true;
		case 56:
			this.bonusI += value;
			return true;
		case 57:
			this.bonusJ += value;
			return true;
		case 58:
			this.bonusK += value;
			return true;
		case 59:
			this.bonusL += value;
			return true;
		case 61:
			this.bonusO += value;
			// Capped above only; getStat(61) floors it at 0 when read.
			if (this.bonusO > 32767) {
				this.bonusO = 32767;
			}
			return true;
		case 62:
			this.bonusP += value;
			if (this.bonusP > 32767) {
				this.bonusP = 32767;
			}
			return true;
		case 66:
			// Positive values multiply by (100 + v) / 100 and others divide by (100 - v) / 100, so
			// +50 turns 100 into 150 and -50 turns 150 back into 100. Zero leaves the rate
			// unchanged, and integer division can lose a point on round trips.
			if (value > 0)
				this.trainRate = (short) (this.trainRate * (value + 100) / 100);
			else
				this.trainRate = (short) (this.trainRate * 100 / (100 - value));
			return true;
		case 67:
			if (value > 0)
				this.buildRate = (short) (this.buildRate * (value + 100) / 100);
			else
				this.buildRate = (short) (this.buildRate * 100 / (100 - value));
			return true;
		case 72:
			this.bonusM += value;
			return true;
		case 73:
			this.bonusN += value;
			return true;
		case 74:
			this.bonusQ += value;
			if (this.bonusQ > 32767) {
				this.bonusQ = 32767;
			}
			return true;
		case 78:
			this.hpBonus += value;
			return true;
		case 79:
			this.mpBonus += value;
			return true;
		case 80:
			this.marchSpeedBase = value;
			return true;
		case 91:
			// Acts only on a unit with no soldiers: soldiers become value percent of the cap,
			// clamped, and all status bits are cleared. Value 50 with cap 800 gives 400; a unit
			// that still has soldiers is left as it is.
			if (this.soldiers <= 0) {
				int maxSoldiers = this.getStat((byte) 2);
				int p = value * maxSoldiers / 100;
				if (p > maxSoldiers)
					p = maxSoldiers;
				if (p < 0)
					p = 0;
				this.soldiers = p;
				this.statusFlags = 0;
			}
			return true;
		case 95:
			this.gold += value;
			if (this.gold > 10000000) {
				this.gold = 10000000;
			} else if (this.gold < 0) {
				this.gold = 0;
			}
			return true;
		case 96:
			this.honor += value;
			if (this.honor > 10000000) {
				this.honor = 10000000;
			} else if (this.honor < 0) {
				this.honor = 0;
			}
			return true;
		case 98:
			this.foodSupply += value;
			return true;
		case 99:
			this.woodSupply += value;
			return true;
		case 100: {
			// Adds value percent of each cap to the current amount and clamps both; soldiers 100,
			// cap 800 and value 25 give 100 + 200 = 300.
			int maxHp = this.getStat((byte) 2);
			int maxMp = this.getStat((byte) 3);
			int curHp = this.getStat((byte) 0);
			int curMp = this.getStat((byte) 1);
			int newHp = curHp + value * maxHp / 100;
			int newMp = curMp + value * maxMp / 100;
			if (newHp > maxHp) {
				newHp = maxHp;
			} else if (newHp < 0) {
				newHp = 0;
			}
			if (newMp > maxMp) {
				newMp = maxMp;
			} else if (newMp < 0) {
				newMp = 0;
			}
			this.soldiers = newHp;
			this.morale = (short) newMp;
			return true;
		}
		case 102: {
			// Keeps spareByteW within 0..spareByteX.
			int w = this.spareByteW + value;
			if (w < 0)
				w = 0;
			this.spareByteW = (byte) (w > this.spareByteX ? (int) this.spareByteX : w);
			return true;
		}
		case 103: {
			int mHp = this.getStat((byte) 2);
			int mMp = this.getStat((byte) 3);
			// Adds the same flat amount to soldiers and morale, then clamps each to its own cap.
			this.soldiers += value;
			this.morale += value;
			if (this.soldiers > mHp) {
				this.soldiers = mHp;
			} else if (this.soldiers < 0) {
				this.soldiers = 0;
			}
			if (this.morale > mMp) {
				this.morale = (short) mMp;
			} else if (this.morale < 0) {
				this.morale = 0;
			}
			return true;
		}
		case 109: {
			// Same saturating rule as attackPower.
			int t = this.bonusPower + value;
			if (value > 0 && t < 0)
				t = 0x7fffffff;
			else if (t < 0)
				t = 0;
			this.bonusPower = t;
			return true;
		}
		}
	}

	/**
	 * Resolves a stat index, often by calling itself for other indexes, so each call recomputes
	 * from the current fields; unknown indexes give 0.
	 */
	public final int getStat(byte index) {
		switch (index) {
			case 0:
				return this.soldiers;
			case 1:
				return this.morale;
			case 2: {
				int r;
				// Non-player-side units use offsetFlat as the cap itself. Player-side units
				// compute 5·s5 + 3·s4 + 100 + 20·(s10 − 1) plus type 7 bonuses, scale it by 100 +
				// type 8 bonuses percent, add offsetFlat and cap at 60000. For s5 = 10, s4 = 10
				// and s10 = 1 with no bonuses this gives 180.
				if (!this.isPlayerSide()) {
					r = this.offsetFlat;
				} else {
					int stat91 = this.getStat((byte) 5) * 5 + this.getStat((byte) 4) * 3 + 100 + (this.getStat((byte) 10) - 1) * 20 + this.getSkillBonus(7);
					int hpBonus91 = this.getSkillBonus(8);

					if (this.attributes != null) {
						stat91 += this.attributes.getBonus((byte) 7);
						hpBonus91 += this.attributes.getBonus((byte) 8);
					}

					hpBonus91 += 100;
					r = hpBonus91 * stat91 / 100 + this.offsetFlat;
					if (r > 60000)
						r = 60000;
				}
				// Never returns less than 1, so the soldier cap stays positive.
				return (r <= 0) ? 1 : r;
			}
			case 3: {
				int r2;
				if (!this.isPlayerSide()) {
					r2 = this.mpFlat;
				} else {
					// Computes 5·s6 + 3·s7 + 40 + 5·(s10 − 1) plus type 9 bonuses and scales it
					// only when the type 10 percent is nonzero. With s6 = 10, s7 = 10 and s10 = 3
					// this is 130 before mpFlat, and the result is clamped to 0..32767.
					int stat92 = this.getStat((byte) 6) * 5 + this.getStat((byte) 7) * 3 + 40 + (this.getStat((byte) 10) - 1) * 5 + this.getSkillBonus(9);
					int mpBonus = this.getSkillBonus(10);

					if (this.attributes != null) {
						stat92 += this.attributes.getBonus((byte) 9);
						mpBonus += this.attributes.getBonus((byte) 10);
					}
					if (mpBonus != 0) {
						mpBonus += 100;
						stat92 = mpBonus * stat92 / 100;
					}
					r2 = stat92 + this.mpFlat;
				}
				if (r2 < 0)
					r2 = 0;
				if (r2 > 0x7fff)
					r2 = 0x7fff;
				return r2;
			}
			case 4: {
				// Indexes 4–9 share this shape: troop field, then a type bonus in mode 4, then a
				// flat skill bonus, then applyPercent's increment. The attribute bonus is added
				// last and is not scaled. troopsA 40 with skill 10 and percent 20 gives 50 + 10 =
				// 60.
				int r3 = this.troopsA;
				if (this.mode == 4)
					r3 += this.getTypeBonus((byte) 4);
				r3 += this.getSkillBonus(1);

				r3 += this.applyPercent(r3, 73);
				if (this.attributes != null) {
					r3 += this.attributes.getBonus((byte) 1);
				}
				return r3;
			}
			case 5: {
				int r4 = this.troopsB;
				if (this.mode == 4)
					r4 += this.getTypeBonus((byte) 5);
				r4 += this.getSkillBonus(2);

				r4 += this.applyPercent(r4, 74);

				if (this.attributes != null)
					r4 += this.attributes.getBonus((byte) 2);
				return r4;
			}
			case 6: {
				int r5 = this.troopsC;
				if (this.mode == 4)
					r5 += this.getTypeBonus((byte) 6);
				r5 += this.getSkillBonus(5);
				r5 += this.applyPercent(r5, 77);
				if (this.attributes != null)
					r5 += this.attributes.getBonus((byte) 5);

				return r5;
			}

			case 7: {
				int r6 = this.troopsD;
				if (this.mode == 4)
					r6 += this.getTypeBonus((byte) 7);
				r6 += this.getSkillBonus(6);

				r6 += this.applyPercent(r6, 78);
				if (this.attributes != null)
					r6 += this.attributes.getBonus((byte) 6);

				return r6;
			}

			case 8: {
				int r7 = this.troopsE;
				if (this.mode == 4)
					r7 += this.getTypeBonus((byte) 8);
				r7 += this.getSkillBonus(3);

				r7 += this.applyPercent(r7, 75);
				if (this.attributes != null)
					r7 += this.attributes.getBonus((byte) 3);
				return r7;
			}
			case 9: {
				int r8 = this.troopsF;
				if (this.mode == 4)
					r8 += this.getTypeBonus((byte) 9);
				r8 += this.getSkillBonus(4);

				r8 += this.applyPercent(r8, 76);

				if (this.attributes != null)
					r8 += this.attributes.getBonus((byte) 4);
				return r8;
			}
			case 10:
				return this.tagByte;
			case 11:
				return this.marchTime;
			case 12:
				return this.state;
			case 13:
				return this.subIndex;
			case 14:
				return this.sideIndex;
			case 15:
				return this.attackPower;
			case 16:
				return this.defensePower;
			case 17:
				return this.hitPower;
			case 18:
				return this.gridX;
			case 19:
				return this.gridY;
			case 20:
			case 21:
				return 0;
			case 22:
				return this.lastAction;
			case 23:
				return this.getStat((byte) 49);
			case 24:
				return this.getStat((byte) 52);
			case 25:
			case 26:
			case 27:
			case 28:
				return 0;
			case 30:
				return this.actionType;
			case 31:
				return this.lastBonusValue;
			case 32:
				return this.optionMask;
			// Raw troop fields without bonuses; 36–37 map to troopsE/troopsF and 38–39 to
			// troopsC/troopsD.
			case 34:
				return this.troopsA;
			case 35:
				return this.troopsB;
			case 36:
				return this.troopsE;
			case 37:
				return this.troopsF;
			case 38:
				return this.troopsC;
			case 39:
				return this.troopsD;
			case 40: {
				// Starts from the def of the attributes item found with key 4 and scales it by the
				// type 19 percent when that is nonzero; with no attributes or no item the result
				// is 0.
				Equipment item1;
				if (this.attributes == null) {
					item1 = null;
				} else {
					item1 = this.attributes.findItem((short) 4);
				}
				int r8 = 0;
				if (item1 != null) {
					r8 = item1.def;
					int r9 = this.getSkillBonus(19);

					if (this.attributes != null) {
						r9 += this.attributes.getBonus((byte) 19);
					}
					if (r9 != 0) {
						r9 += 100;
						r8 = r8 * r9 / 100;
					}
				}
				if (r8 < 0)
					r8 = 0;
				return r8;
			}
			case 41:
				if (this.attributes == null)
					return 0;
				return this.attributes.getStat((byte) 41) + this.getStat((byte) 40);
			case 42:
				if (this.mode == 4)
					return this.hpBase;
				if (this.attributes == null)
					return 0;
				return this.attributes.getStat((byte) 42);
			case 48: {
				// Indexes 48–62 and 72–73 share a pattern. Non-player-side units return their
				// stored bonus field floored at 0. Player-side units build a base from other stats
				// plus flat bonuses, scale it by a percent bonus, then add the stored field
				// unscaled and floor at 0. Here s8 = 20 and s7 = 10 give 50, a 10 percent bonus
				// makes 55, and bonusA 5 gives 60.
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusA;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = this.getStat((byte) 8) * 2 + this.getStat((byte) 7) + this.getSkillBonus(41);
				int r11 = this.getSkillBonus(20);

				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 41);
					r11 += this.attributes.getBonus((byte) 20);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusA;

				return r10 >= 0 ? r10 : 0;
			}
			case 49: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusB;
					return r10 >= 0 ? r10 : 0;
				}
				// The factor 15 / 10 truncates (s4 = 7 gives 10). The type 14 percent counts only
				// when no attributes item is found with key 3, or when there are no attributes at
				// all.
				r10 = (this.getStat((byte) 4) * 15 / 10 + this.getStat((byte) 8)) * 2 + this.getSkillBonus(54);
				int r11 = this.getSkillBonus(25);
				int nHpBonus3 = this.getSkillBonus(14);
				if (nHpBonus3 != 0 && (this.attributes == null || this.attributes.findItem((short) 3) == null)) {
					r11 += nHpBonus3;
				}

				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 54);
					r11 += this.attributes.getBonus((byte) 25);
					nHpBonus3 = this.attributes.getBonus((byte) 14);
					if (nHpBonus3 != 0 && this.attributes.findItem((short) 3) == null) {
						r11 += nHpBonus3;
					}
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusB;

				return r10 >= 0 ? r10 : 0;
			}
			case 50: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusC;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = (this.getStat((byte) 8) * 15 / 10 + this.getStat((byte) 4)) * 2 + this.getSkillBonus(55);
				int r11 = this.getSkillBonus(26);
				int nHpBonus3 = this.getSkillBonus(14);
				if (nHpBonus3 != 0 && (this.attributes == null || this.attributes.findItem((short) 3) == null)) {
					r11 += nHpBonus3;
				}

				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 55);
					r11 += this.attributes.getBonus((byte) 26);
					nHpBonus3 = this.attributes.getBonus((byte) 14);
					if (nHpBonus3 != 0 && this.attributes.findItem((short) 3) == null) {
						r11 += nHpBonus3;
					}
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusC;

				return r10 >= 0 ? r10 : 0;
			}
			case 51: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusD;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = this.getStat((byte) 6) * 15 / 10 + this.getStat((byte) 7) + this.getSkillBonus(56);
				int r11 = this.getSkillBonus(27);

				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 56);
					r11 += this.attributes.getBonus((byte) 27);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusD;

				return r10 >= 0 ? r10 : 0;
			}
			case 52: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusE;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = (this.getStat((byte) 5) * 2 + this.getStat((byte) 9)) * 5 + this.getSkillBonus(58);
				int r11 = this.getSkillBonus(28);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 58);
					r11 += this.attributes.getBonus((byte) 28);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusE;
				return r10 >= 0 ? r10 : 0;
			}
			case 53: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusF;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = (this.getStat((byte) 9) * 2 + this.getStat((byte) 7)) * 5 + this.getSkillBonus(59);
				int r11 = this.getSkillBonus(29);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 59);
					r11 += this.attributes.getBonus((byte) 29);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusF;

				return r10 >= 0 ? r10 : 0;
			}
			case 54: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusG;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = this.getStat((byte) 7) * 2 + this.getStat((byte) 6) + this.getSkillBonus(57);
				int r11 = this.getSkillBonus(30);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 57);
					r11 += this.attributes.getBonus((byte) 30);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusG;
				return r10 >= 0 ? r10 : 0;
			}
			case 55: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusH;
					return r10 >= 0 ? r10 : 0;
				}
				// The base is a third of s8 + s9, truncated, before the flat and percent bonuses.
				r10 = (this.getStat((byte) 8) + this.getStat((byte) 9)) / 3;
				r10 += this.getSkillBonus(53);
				int r11 = this.getSkillBonus(22);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 53);
					r11 += this.attributes.getBonus((byte) 22);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusH;
				return r10 >= 0 ? r10 : 0;
			}
			case 56: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusI;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = this.getStat((byte) 42) + this.getSkillBonus(52);
				int r11 = this.getSkillBonus(21);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 52);
					r11 += this.attributes.getBonus((byte) 21);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusI;

				return r10 >= 0 ? r10 : 0;
			}
			case 57: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusJ;
					return r10 >= 0 ? r10 : 0;
				}
				// No percent step here, only flat bonuses plus bonusJ.
				r10 = 0 + this.getSkillBonus(46);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 46);
				}
				r10 += this.bonusJ;

				return r10 >= 0 ? r10 : 0;
			}
			case 58: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusK;
					return r10 >= 0 ? r10 : 0;
				}
				// Derived from getStat(54) divided by 7; index 59 below divides the same value by
				// 8.
				r10 = 0 + this.getStat((byte) 54) / 7;
				r10 += this.getSkillBonus(47);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 47);
				}
				r10 += this.bonusK;

				return r10 >= 0 ? r10 : 0;
			}
			case 59: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusL;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = 0 + this.getStat((byte) 54) / 8;
				r10 += this.getSkillBonus(48);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 48);
				}
				r10 += this.bonusL;

				return r10 >= 0 ? r10 : 0;
			}

			case 61: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusO;
				} else {
					r10 = 0 + this.getSkillBonus(37);
					int r11 = this.getSkillBonus(38);
					if (this.attributes != null) {
						r10 += this.attributes.getBonus((byte) 37);
						r11 += this.attributes.getBonus((byte) 38);
					}
					if (r11 != 0) {
						r11 += 100;
						r10 = r11 * r10 / 100;
					}
					r10 += this.bonusO;
				}
				// Unlike its neighbours this result is clamped for both unit kinds, to 0..700.
				if (r10 < 0)
					r10 = 0;
				if (r10 > 700)
					r10 = 700;

				return r10;
			}
			case 62: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusP;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = 0 + this.getSkillBonus(39);
				int r11 = this.getSkillBonus(40);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 39);
					r11 += this.attributes.getBonus((byte) 40);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusP;

				return r10 >= 0 ? r10 : 0;
			}
			case 65: {
				int r10 = 0;
				// Adds getStat(76) only for hero or special units; getStat(51) is always added.
				if (this.isHero() || this.isSpecial()) {
					r10 += this.getStat((byte) 76);
				}
				return r10 + this.getStat((byte) 51);
			}
			case 72: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusM;
					return r10 >= 0 ? r10 : 0;
				}
				// Starts from 100, so without bonuses it returns 100 plus bonusM; index 73 works
				// the same with bonusN.
				r10 = 100 + this.getSkillBonus(49);
				int r11 = this.getSkillBonus(23);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 49);
					r11 += this.attributes.getBonus((byte) 23);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusM;

				return r10 >= 0 ? r10 : 0;
			}
			case 73: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusN;
					return r10 >= 0 ? r10 : 0;
				}
				r10 = 100 + this.getSkillBonus(50);
				int r11 = this.getSkillBonus(24);
				if (this.attributes != null) {
					r10 += this.attributes.getBonus((byte) 50);
					r11 += this.attributes.getBonus((byte) 24);
				}
				if (r11 != 0) {
					r11 += 100;
					r10 = r11 * r10 / 100;
				}
				r10 += this.bonusN;

				return r10 >= 0 ? r10 : 0;
			}
			case 74: {
				int r10;
				if (!this.isPlayerSide()) {
					r10 = this.bonusQ;
				} else {
					r10 = 0 + this.getSkillBonus(79);
					int r11 = this.getSkillBonus(80);
					if (this.attributes != null) {
						r10 += this.attributes.getBonus((byte) 79);
						r11 += this.attributes.getBonus((byte) 80);
					}
					if (r11 != 0) {
						r11 += 100;
						r10 = r11 * r10 / 100;
					}
					r10 += this.bonusQ;
				}
				// Clamped for both unit kinds, to 0..500.
				if (r10 < 0)
					r10 = 0;
				if (r10 > 500)
					r10 = 500;

				return r10;
			}
			case 75: {
				// Non-player units scale levelBase by the type 31 skill percent. Players take
				// attributes stat 75, pass it through applyTypeBonus with the building level, then
				// add the type 31 percent. Stat 200 at building level 13 with a type 11 bonus of
				// 25 gives 250, and a 10 percent skill bonus makes 275.
				if (!this.isPlayer()) {
					int lvlB = this.levelBase;
					int r11 = this.getSkillBonus(31);
					return (r11 == 0 ? 0 : lvlB * r11 / 100) + this.levelBase;
				}
				int r10 = this.attributes != null ? this.attributes.getStat((byte) 75) : 0;
				int r11 = this.applyTypeBonus(this.getBuildingLevel(), r10);
				int b2 = this.getSkillBonus(31);
				if (b2 != 0) {
					r11 += b2 * r11 / 100;
				}
				return r11;
			}
			case 76: {
				// Same as index 75, using levelTotal and attributes stat 76.
				if (!this.isPlayer()) {
					int lvlT = this.levelTotal;
					int r11 = this.getSkillBonus(31);
					return (r11 == 0 ? 0 : lvlT * r11 / 100) + this.levelTotal;
				}
				int r10 = this.attributes != null ? this.attributes.getStat((byte) 76) : 0;
				int r11 = this.applyTypeBonus(this.getBuildingLevel(), r10);
				int b3 = this.getSkillBonus(31);
				if (b3 != 0) {
					r11 += b3 * r11 / 100;
				}
				return r11;
			}
			case 77:
				// In mode 4 the category comes from defaultType instead of attributes.
				if (this.mode == 4)
					return this.defaultType;
				if (this.attributes == null)
					return 0;
				return this.attributes.getStat((byte) 77);
			case 78:
				return this.hpBonus;
			case 79:
				return this.mpBonus;
			case 80:
				return this.marchSpeedBase;
			case 81:
				return this.linkId;
			case 94:
				return this.linkType;
			case 95:
				return this.gold;
			case 96:
				return this.honor;
			case 98:
				return this.foodSupply;
			case 99:
				return this.woodSupply;
			case 107:
				return this.paletteIndex;
			case 109:
				return this.bonusPower;
			case 112:
				return this.unusedByte;
			default:
				return 0;
		}
	}

	/**
	 * Removes paramInt and shifts later entries left, so [5,7,9,0] releasing 7 becomes [5,9,0,0]
	 * and returns 1. With duplicates one copy is dropped and the last matching index is returned:
	 * [7,7,0,0] becomes [7,0,0,0] and returns 1. The result is -1 when nothing matches and -3 when
	 * slots is null.
	 */
	public final int releaseSlot(int paramInt) {

		if (this.slots == null) {
			return -3;
		}
		int index = -1;
		boolean flag = false;
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] == paramInt) {
				this.slots[i] = 0;
				flag = true;
				index = i;
			}
			if (!flag)
				continue;
			if (i < this.slots.length - 1)
				this.slots[i] = this.slots[i + 1];
			else
				this.slots[i] = 0;
		}
		return index;

	}

	/**
	 * An empty formatted duration is shown as the FREE string.
	 */
	public final String getTimeText() {
		String string = GameUtils.formatTimeText(this.days, this.hours, this.minutes, "", "", true);
		if (string.length() == 0) {
			string = GameUtils.getString(R.string.FREE);
		}
		return string;
	}

	/**
	 * Sets a field to an absolute value, clamping like applyEffect and re-clamping soldiers or
	 * morale for cases 0–7; unsupported types return false.
	 */
	public final boolean setStat(byte statType, int value) {
		switch (statType) {
			default: {
				return false;
			}
			case 0: {
				this.soldiers = value;
				if (this.soldiers > this.getStat((byte) 2)) {
					this.soldiers = this.getStat((byte) 2);
				} else if (this.soldiers < 0) {
					this.soldiers = 0;
				}
				return true;
			}
			case 1: {
				this.morale = value > 0x7fff ? (short) 0x7fff : (value < 0 ? (short) 0 : (short) value);
				if (this.morale >= this.getStat((byte) 3)) {
					this.morale = (short) this.getStat((byte) 3);
				}
				if (this.morale < 0) {
					this.morale = 0;
				}
				return true;
			}
			case 2: {
				this.offsetFlat = value;
				if (this.soldiers >= this.getStat((byte) 2)) {
					this.soldiers = this.getStat((byte) 2);
				}
				return true;
			}
			case 3: {
				this.mpFlat = value > 0x7fff ? (short) 0x7fff : (value < 0 ? (short) 0 : (short) value);
				if (this.morale >= this.getStat((byte) 3)) {
					this.morale = (short) this.getStat((byte) 3);
				}
				return true;
			}
			case 4: {
				this.troopsA = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));

				int nMaxHp = this.getStat((byte) 2);
				if (this.soldiers > nMaxHp) {
					this.soldiers = nMaxHp;
				}
				return true;
			}
			case 5: {
				this.troopsB = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));

				int nMaxHp = this.getStat((byte) 2);
				if (this.soldiers > nMaxHp) {
					this.soldiers = nMaxHp;
				}
				return true;
			}
			case 6: {
				this.troopsC = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));

				int nMaxMp = this.getStat((byte) 3);
				if (this.morale > nMaxMp) {
					this.morale = (short) nMaxMp;
				}
				return true;
			}
			case 7: {
				this.troopsD = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));

				int nMaxMp = this.getStat((byte) 3);
				if (this.morale > nMaxMp) {
					this.morale = (short) nMaxMp;
				}
				return true;
			}
			case 8: {
				this.troopsE = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));
				return true;
			}
			case 9: {
				this.troopsF = (short) (value > 500 ? 500 : (value < 0 ? 0 : value));
				return true;
			}
			case 11: {
				// The value is narrowed to short before the wrap against marchSpeedBase.
				this.marchTime = (short) value;
				if (this.marchTime > this.marchSpeedBase) {
					this.marchTime -= this.marchSpeedBase;
				}
				return true;
			}
			case 15: {
				// The overflow branch never matches for a single value, so negatives are stored as
				// 0 and other values as given.
				int nPowerLimited = value > 0 && value < 0 ? (int) 0x7fffffff : (value < 0 ? (int) 0 : value);
				this.attackPower = nPowerLimited;
				return true;
			}
			case 16: {
				int nPowerLimited = value > 0 && value < 0 ? (int) 0x7fffffff : (value < 0 ? (int) 0 : value);
				this.defensePower = nPowerLimited;
				return true;
			}
			case 17: {
				int nPowerLimited = value > 0 && value < 0 ? (int) 0x7fffffff : (value < 0 ? (int) 0 : value);
				this.hitPower = nPowerLimited;
				return true;
			}
			case 109: {
				int nPowerLimited = value > 0 && value < 0 ? (int) 0x7fffffff : (value < 0 ? (int) 0 : value);
				this.bonusPower = nPowerLimited;
				return true;
			}
			case 78: {
				// hpBonus and mpBonus are narrowed to short with no clamping.
				this.hpBonus = (short) value;
				return true;
			}
			case 79: {
				this.mpBonus = (short) value;
				return true;
			}
			case 80: {
				this.marchSpeedBase = value;
				return true;
			}
		}
	}

	/**
	 * Returns null when the skill cache, either unit array or the index is missing or out of
	 * range; otherwise the cache lookup for that id and level.
	 */
	public final Skill getItem(byte index) {
		if (ServerProtocol.skillCache == null)
			return null;
		if (this.unitIds == null || this.unitLevels == null)
			return null;
		if (index < 0 || index >= this.unitIds.length)
			return null;
		return ServerProtocol.getSkill(this.unitIds[index], this.unitLevels[index]);
	}

	/**
	 * Zeroes fame, the two flat cap terms and every bonus field. Soldiers and morale are not
	 * re-clamped, so they can exceed the lowered caps until their next write.
	 */
	public final void resetCounters() {
		this.fame = 0;
		this.offsetFlat = 0;
		this.mpFlat = 0;
		this.bonusA = 0;
		this.bonusB = 0;
		this.bonusC = 0;
		this.bonusD = 0;
		this.bonusE = 0;
		this.bonusF = 0;
		this.bonusG = 0;
		this.bonusH = 0;
		this.bonusI = 0;
		this.bonusJ = 0;
		this.bonusK = 0;
		this.bonusL = 0;
		this.bonusM = 0;
		this.bonusN = 0;
		this.bonusO = 0;
		this.bonusP = 0;
		this.bonusQ = 0;
	}

	/**
	 * Searching for 0 matches a free entry whenever one exists.
	 */
	public final boolean hasSlot(int id) {
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] == id) {
				return true;
			}
		}
		return false;
	}

	public final int getBuildingLevel() {
		if (this.attributes == null) {
			return 0;
		}
		// Item key 3 gives the level passed to applyTypeBonus; an item with no durability counts
		// as level 0.
		Equipment item = this.attributes.findItem((short) 3);
		if (item == null) {
			return 0;
		}
		return item.durability <= 0 ? 0 : item.kind;
	}

	/**
	 * findSlot(0) returns the first free index, which is the index allocSlot would fill.
	 */
	public final int findSlot(int nId) {
		for (int i = 0; i < this.slots.length; ++i) {
			if (this.slots[i] == nId) {
				return i;
			}
		}
		return -1;
	}

	public final Skill getEquip(byte slot) {
		Skill[] list;
		// Units that are neither player nor special and lack a special typeId use their own
		// unitIds list through getItem. Otherwise special units read poolSlots, special ids read
		// itemSlots and the rest read globalSlots.
		if (!this.isPlayer() && !this.isSpecial() && !ServerProtocol.isSpecialId((int) this.typeId)) {
			return this.getItem(slot);
		}
		if (this.isSpecial()) {
			list = poolSlots;
		} else {
			Skill[] arrn = globalSlots;
			list = ServerProtocol.isSpecialId((int) this.typeId) ? this.itemSlots : arrn;
		}
		if (list == null) {
			return null;
		}
		if (slot < 0 || slot >= list.length) {
			return null;
		}
		return list[slot];
	}

	public final boolean hasArmy() {
		if (this.getStat((byte) 0) <= 0) {
			return false;
		}
		// Flag 1 lies outside the 0xFE00 mask, so only statusFlags decides this check.
		if (this.hasFlag(1)) {
			return false;
		}
		return true;
	}

	public final boolean hasFlag(int flag) {
		// In mode 1 only the high seven bits of bitFlags can match, so a flag such as 0x0200 may
		// come from either field.
		if (this.mode == 1 && (this.bitFlags & 0xFE00 & flag) != 0) {
			return true;
		}
		return (this.statusFlags & flag) != 0;
	}

	/**
	 * Returns the index of the first entry whose skillId equals nIndex, or -1; it picks the list
	 * like getEquip but has no per-unit branch.
	 */
	public final byte findEquipByIndex(int nIndex) {
		Skill[] list;
		if (this.isSpecial()) {
			list = poolSlots;
		} else {
			Skill[] arrn = globalSlots;
			list = ServerProtocol.isSpecialId((int) this.typeId) ? this.itemSlots : arrn;
		}
		if (list == null) {
			return -1;
		}
		for (int i = 0; i < list.length; ++i) {
			if (list[i] == null || list[i].skillId != nIndex) continue;
			return (byte) i;
		}
		return -1;
	}

	/**
	 * Tests the raw soldiers field only, without the flag check in hasArmy.
	 */
	public final boolean isDead2() {
		return this.soldiers <= 0;
	}

	public final Skill getItemById(int id) {
		boolean isPlayer = this.isPlayer();
		boolean isPlayerPartner = this.isPlayerPartner();
		if (isPlayer || isPlayerPartner || ServerProtocol.isSpecialId(this.typeId)) {
			Skill[] list;
			// Here a player-partner, rather than a special unit, selects poolSlots; the first
			// entry with a matching skillId is returned.
			if (isPlayerPartner) {
				list = poolSlots;
			} else {
				Skill[] arr = globalSlots;
				list = ServerProtocol.isSpecialId(this.typeId) ? itemSlots : arr;
			}
			if (list == null) {
				return null;
			}
			for (int i = 0; i < list.length; ++i) {
				if (list[i] == null || list[i].skillId != id) continue;
				return list[i];
			}
			return null;
		}
		if (this.unitIds == null || this.unitLevels == null) {
			return null;
		}
		// The first matching unitIds entry decides, and its level from unitLevels picks the cached
		// skill.
		for (int i = 0; i < this.unitIds.length; ++i) {
			if (id != this.unitIds[i]) continue;
			return ServerProtocol.getSkill(id, this.unitLevels[i]);
		}
		return null;
	}
}
