/*
 * Holds one skill record and turns its two effect slots into battle controls and display text.
 * Each slot is an effect code, a value and an element. applyToSelf and applyTo walk both slots and
 * hand each to buildEffects or createControls. They collect every non-null Control into a Vector;
 * large amounts first pass through splitDamage so each control's value fits a short.
 * getDescription builds the tooltip from name, level, cost, type and range, then calls
 * appendEffects, which asks getEffectDescription for each slot's phrase. The remaining methods
 * answer rule questions from the same fields, such as which weapon kinds fit, whether usable
 * targets remain, whether a unit's class matches, and what a refund is worth.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Vector;

public final class Skill {
	/**
	 * Indexed by the type field: 1 is passive, 2 is round and 3 is active, with index 0 left
	 * empty. The strings are fetched when the class initializes, so Common.getString must already
	 * work before Skill is first touched.
	 */
	public static final String[] typeNames = new String[] {"", Common.getString(R.string.PASSIVE_SKILL), Common.getString(R.string.ROUND_SKILL),
		Common.getString(R.string.ACTIVE_SKILL)};
	/**
	 * Shared instance made by the no-argument constructor, so it starts with count 1 and learned
	 * false. Its fields are public and mutable, so a write to it is seen everywhere it is used.
	 */
	public static final Skill DEFAULT = new Skill();
	public int id;
	/**
	 * Read by getDropCost, by the level formula in getRefundPoints and by the description header.
	 */
	public byte level;
	/**
	 * Compared against 1, 2 and 3 throughout; those values line up with the passive, round and
	 * active entries of typeNames.
	 */
	public byte type;
	public String name;
	public String description;
	/**
	 * Private, and read only by copy.
	 */
	private byte category;
	public byte costType;
	public byte classType;
	public byte subType;
	public byte flags;
	public byte sort;
	public byte group;
	/**
	 * Read by supportsWeapon, getTypeName and getDamageType, and each of them maps the same code
	 * differently.
	 */
	public byte weaponType;
	/**
	 * Passed to getTargetRangeName. In that table the ones digit picks the shape and the tens
	 * digit the side, as in 1, 11 and 21 all being single targets.
	 */
	public byte targetCode;
	public short mpCost;
	/**
	 * Duration handed to every control built from this skill. Self effects 69, 70 and 71 and
	 * target effect 62 produce nothing when it is zero or below.
	 */
	public byte lastRound;
	/**
	 * An effect code of 0 marks an empty slot, which applyTo and applyToSelf skip; appendEffects
	 * shows the slot only when the code is above 0.
	 */
	public byte primaryEffect;
	public short primaryValue;
	/**
	 * Used as a bit index into the status mask: a value of n becomes flags 1 << n, and any
	 * negative value means no status.
	 */
	public byte primaryElement;
	/**
	 * Second slot, following the same rules as the primary effect, value and element.
	 */
	public byte secondaryEffect;
	public short secondaryValue;
	public byte secondaryElement;
	/**
	 * First entry returned by getRequirements and the base of getRefundPoints.
	 */
	public short basePower;
	public int intellect;
	public int agility;
	public int luck;
	public byte reserved;
	public byte count;
	public boolean learned;
	/**
	 * copy carries this value over only when World.protocolVersion is 4 or more, as it does
	 * extraFlag.
	 */
	public short extraValue;
	public byte extraFlag;
	// Filled by the readers around a skill record and by the skill screens.
	public short iconGroup;
	public int iconIndex;
	public byte iconType;
	public byte iconLevel;
	public byte requirementType;
	public int pointCost;
	public int moneyCost;
	public int materialCost;
	public int ironCost;
	/** Price of learning the skill at once with paid currency. */
	public short riceCoinCost;
	public boolean learnDisabled;
	public byte slot;
	public byte starLevel;
	public int modelStarLevel;
	public int rageBonusPercent;
	public int energyBonusPercent;
	public byte status;
	public int cost;
	public int requirement;
	public int limit;
	public boolean available;
	public byte grade;
	public byte style;
	public int requiredLevel;
	public int requiredSp;
	public int threshold;
	public int effectValue;
	public int effectStatus;
	public int effectExtra;
	/** Rounds left of an active round skill. */
	public byte activeCount;
	
	/**
	 * Only count is set here; every other field keeps its Java default until a reader fills it.
	 * That makes both elements 0, which the control builders read as status bit 0.
	 */
	public Skill() {
		this.count = 1;
		this.learned = false;
	}
	
	public final byte getActiveCount() {
		return this.activeCount;
	}

	/**
	 * True when the skill is not listed on the shortcut bar: passive skills, which cannot be cast.
	 */
	public final boolean excludedFromShortcut() {
		return this.type == 1;
	}

	/** Drop items needed to forget the skill: one per level. */
	public final int getDropCost(Player player) {
		// The result depends only on this.level; a level 4 skill gives 4.
		return this.level;
	}

	/**
	 * A null weapon is refused, even for weapon types that supportsWeapon would accept with any
	 * kind. Otherwise the item's kind decides.
	 */
	public final boolean canUseWith(Item weapon) {
		return weapon != null && supportsWeapon(weapon.kind);
	}

	/**
	 * Name of a skill by id and level, or an empty text when it is not known.
	 */
	public static String getSkillName(int id, int level) {
		// The int level is narrowed to a byte for the lookup, so 130 would look up level -126.
		Skill skill = World.getSkillByKey(id, (byte) level);
		return skill == null ? "" : skill.name;
	}

	/**
	 * Uses the same lookup as getSkillName. A found skill returns the full multi-line text built
	 * by the instance getDescription.
	 */
	public static String getDescription(int id, int level) {
		Skill skill = World.getSkillByKey(id, (byte) level);
		return skill == null ? "" : skill.getDescription();
	}

	/** Job name of a class type, empty outside the job table. */
	public static String getClassName(byte classType) {
		// Covers both a job table that is not loaded yet and an index outside it. For example,
		// classType 7 with five job names gives "".
		if (Common.jobNames == null || classType < 0 || classType >= Common.jobNames.length) {
			return "";
		}
		return Common.jobNames[classType];
	}

	/**
	 * Sums the values of whichever slots carry effect 60, the code getEffectDescription labels as
	 * skill damage. Both slots at 60 with values 10 and 5 give 15; neither gives 0.
	 */
	public final int getPower() {
		int sum = 0;
		if (this.primaryEffect == 60) {
			sum += this.primaryValue;
		}
		if (this.secondaryEffect == 60) {
			sum += this.secondaryValue;
		}
		return sum;
	}
	
	/**
	 * Maps a requested stat code to the slot effect that feeds it: 57 reads effect 71, 56 reads
	 * 61, 72 reads 69 and 73 reads 70, and any other code returns 0. The codes 57, 72 and 73 are
	 * the ones buildEffects passes to newType61 for effects 71, 69 and 70. getBonus(56) gives the
	 * same sum as getHitBonus.
	 */
	public final int getBonus(byte effect) {
		int sum = 0;
		switch (effect) {
			case 57: {
				if (this.primaryEffect == 71) {
					sum += this.primaryValue;
				}
				if (this.secondaryEffect == 71) {
					sum += this.secondaryValue;
				}
				break;
			}
			case 56: {
				if (this.primaryEffect == 61) {
					sum += this.primaryValue;
				}
				if (this.secondaryEffect == 61) {
					sum += this.secondaryValue;
				}
				break;
			}
			case 72: {
				if (this.primaryEffect == 69) {
					sum += this.primaryValue;
				}
				if (this.secondaryEffect == 69) {
					sum += this.secondaryValue;
				}
				break;
			}
			case 73: {
				if (this.primaryEffect == 70) {
					sum += this.primaryValue;
				}
				if (this.secondaryEffect == 70) {
					sum += this.secondaryValue;
				}
				break;
			}
		}
		return sum;
	}
	
	/**
	 * Builds controls for effects the unit casts on itself; a null unit gives null. Primary
	 * controls come before secondary ones, null entries from buildEffects are dropped, and a skill
	 * with no effects yields an empty Vector.
	 */
	public final Vector applyToSelf(final Player unit) {
		if (unit == null) {
			return null;
		}
		final Vector effectList = new Vector();
		if (this.primaryEffect != 0) {
			Control[] cmds = buildEffects(unit, this.primaryEffect, this.primaryValue, this.primaryElement, this.lastRound);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		if (this.secondaryEffect != 0) {
			Control[] cmds = buildEffects(unit, this.secondaryEffect, this.secondaryValue, this.secondaryElement, this.lastRound);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		return effectList;
	}
	
	/**
	 * Collects controls the same way as applyToSelf, but through createControls with the skill's
	 * group. Percentage effects therefore scale by the target's stats, not the actor's. If either
	 * player is null the result is null.
	 */
	public final Vector applyTo(final Player actor, final Player target) {
		if (actor == null || target == null) {
			return null;
		}
		final Vector effectList = new Vector();
		if (this.primaryEffect != 0) {
			Control[] cmds = createControls(actor, target, this.primaryEffect, this.primaryValue, this.primaryElement, this.lastRound, this.group);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		if (this.secondaryEffect != 0) {
			Control[] cmds = createControls(actor, target, this.secondaryEffect, this.secondaryValue, this.secondaryElement, this.lastRound, this.group);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		return effectList;
	}
	
	/**
	 * Converts one slot aimed at the actor itself into controls placed at the actor's position.
	 * Unknown effect codes return null, and only effect 66 can return more than one control.
	 */
	private static Control[] buildEffects(final Player actor, final byte effect, final short value, final byte status, final byte lastRound) {
		if (actor == null) {
			return null;
		}
		final byte level = actor.position;
		// Element n becomes the single bit 1 << n, so element 3 gives flags 8; a negative element
		// gives no flags.
		short flags = (short)((status < 0) ? 0 : (1 << status));
		int type;
		// Non-negative values use control type 14 and negative values use type 10.
		if (value >= 0) {
			type = 14;
		}
		else {
			type = 10;
		}
		Control cmd = null;
		switch (effect) {
			case 65: {
				cmd = Control.newType60Flagged(level, (byte)0, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
			case 66: {
				// When the percentage rounds to zero, the control still gets 1 or -1 with the
				// value's sign, so a small effect is kept rather than lost.
				final int sign = (value < 0) ? -1 : 1;
				int factor = actor.getStat((byte)2);
				// Percent of the actor's stat 2: value -50 with stat 300 gives -150. The result
				// stays an int here and is split into parts rather than cast.
				int oriValue = value * factor / 100;
				if (oriValue == 0) {
					oriValue = sign;
				}
				final short[] parts = splitDamage(oriValue);
				if (parts == null) {
					return null;
				}
				// One control per part, all at the same position; -40000 becomes two controls of
				// -32767 and -7233.
				final Control[] cmds = new Control[parts.length];
				for (int i = 0; i < parts.length; ++i) {
					cmds[i] = Control.newType60Flagged(level, (byte)0, lastRound, parts[i], flags, (byte)type, (byte)0);
					// only the first part carries the status flags
					flags = 0;
				}
				return cmds;
			}
			case 69: {
				// Effects 69, 70 and 71 are timed; without a positive duration they build nothing.
				if (lastRound <= 0) {
					return null;
				}
				// Writes stat 72, the code getBonus(72) reads back from effect 69.
				cmd = Control.newType61(level, (byte)72, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
			case 70: {
				if (lastRound <= 0) {
					return null;
				}
				cmd = Control.newType61(level, (byte)73, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
			case 67: {
				cmd = Control.newType60Flagged(level, (byte)1, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
			case 68: {
				final int sign = (value < 0) ? -1 : 1;
				int factor = actor.getStat((byte)3);
				// Percent of the actor's stat 3, cast straight to a short without splitting: value
				// 20 with stat 250 gives 50.
				short oriValue = (short)(value * factor / 100);
				if (oriValue == 0) {
					oriValue = (short)sign;
				}
				cmd = Control.newType60Flagged(level, (byte)1, lastRound, oriValue, flags, (byte)type, (byte)0);
				break;
			}
			case 71: {
				if (lastRound <= 0) {
					return null;
				}
				cmd = Control.newType61(level, (byte)57, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
			// Effect codes 51 and 72 both produce stat 33.
			case 51:
			case 72: {
				cmd = Control.newType61(level, (byte)33, lastRound, value, flags, (byte)type, (byte)0);
				break;
			}
		}
		if (cmd == null) {
			return null;
		}
		return new Control[] { cmd };
	}
	
	/**
	 * Converts one slot aimed at another unit into controls at the target's position, tagged with
	 * the skill's group. The percentage effects 20, 80, 43, 38, 40 and 45 scale by the target's
	 * own stats. Unknown codes give null, and only effect 43 can give several controls.
	 */
	public static Control[] createControls(final Player actor, final Player target, final byte effect, final short value, final byte status, final byte lastRound,
			final byte originalGroup) {
		if (target == null) {
			return null;
		}
		if (actor == null) {
			return null;
		}
		if (target == null) {
			return null;
		}
		final byte group = (byte)(originalGroup & 0xFF);
		final byte level = target.position;
		// Status bit and control type follow the same rules as in buildEffects.
		short flags = (short)((status < 0) ? 0 : (1 << status));
		int type;
		if (value >= 0) {
			type = 14;
		}
		else {
			type = 10;
		}
		Control cmd = null;
		switch (effect) {
			// A flat change with sub-code 0, the counterpart of self effect 65. Effect 44 below
			// uses sub-code 1, like self effect 67.
			case 42: {
				cmd = Control.newType60Flagged(level, (byte)0, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 41: {
				final short amount = value;
				cmd = Control.newType61(level, (byte)48, lastRound, amount, flags, (byte)type, group);
				break;
			}
			// Percent of the target's stat 48, written to stat 48 like flat effect 41. Value 10
			// with stat 2000 gives 200.
			case 20: {
				final int factor = target.getStat((byte)48);
				final short power = (short)(value * factor / 100);
				cmd = Control.newType61(level, (byte)48, lastRound, power, flags, (byte)type, group);
				break;
			}
			case 50: {
				final short amount = value;
				cmd = Control.newType61(level, (byte)73, lastRound, amount, flags, (byte)type, group);
				break;
			}
			case 49: {
				cmd = Control.newType61(level, (byte)72, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 79: {
				cmd = Control.newType61(level, (byte)74, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 80: {
				// Percentage form of effect 79, also writing stat 74.
				final int percent = target.getStat((byte)74);
				final short power = (short)(value * percent / 100);
				cmd = Control.newType61(level, (byte)74, lastRound, power, flags, (byte)type, group);
				break;
			}
			case 43: {
				int power = 0;
				if (target != null) {
					// Percent of the target's stat 2, kept as an int so a large result can be
					// split below.
					int factor = target.getStat((byte)2);
					power = value * factor / 100;
					// damage against units in mode 1 is reduced by their reduction level
					if (value < 0 && target.kind == 1) {
						switch (target.reductionLevel) {
							case 1:
								power = power * 80 / 100;
								break;
							case 2:
								power = power * 50 / 100;
								break;
							case 3:
								power = power * 20 / 100;
								break;
							case 4:
								power = power * 0 / 100;
								break;
						}
					}
				}
				// Zero power still yields one control with value 0, because splitDamage returns a
				// single zero part.
				final short[] parts = splitDamage(power);
				if (parts == null) {
					return null;
				}
				final Control[] cmds = new Control[parts.length];
				for (int i = 0; i < parts.length; ++i) {
					cmds[i] = Control.newType60Flagged(level, (byte)0, lastRound, parts[i], flags, (byte)type, group);
					// only the first part carries the status flags
					flags = 0;
				}
				return cmds;
			}
			case 37: {
				cmd = Control.newType61(level, (byte)61, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 39: {
				cmd = Control.newType61(level, (byte)62, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 38: {
				// Effects 38 and 40 are the percentage forms of 37 and 39, reading and writing
				// stats 61 and 62.
				final int percent = target.getStat((byte)61);
				final short power = (short)(value * percent / 100);
				cmd = Control.newType61(level, (byte)61, lastRound, power, flags, (byte)type, group);
				break;
			}
			case 40: {
				final int percent = target.getStat((byte)62);
				final short power = (short)(value * percent / 100);
				cmd = Control.newType61(level, (byte)62, lastRound, power, flags, (byte)type, group);
				break;
			}
			case 52: {
				// Effects 52 to 59 and 46 to 48 each map to one fixed stat code and pass the value
				// unscaled.
				cmd = Control.newType61(level, (byte)56, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 53: {
				cmd = Control.newType61(level, (byte)55, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 54: {
				cmd = Control.newType61(level, (byte)49, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 55: {
				cmd = Control.newType61(level, (byte)50, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 56: {
				cmd = Control.newType61(level, (byte)51, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 57: {
				cmd = Control.newType61(level, (byte)54, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 58: {
				cmd = Control.newType61(level, (byte)52, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 59: {
				cmd = Control.newType61(level, (byte)53, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 47: {
				cmd = Control.newType61(level, (byte)58, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 46: {
				cmd = Control.newType61(level, (byte)57, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 48: {
				cmd = Control.newType61(level, (byte)59, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 44: {
				cmd = Control.newType60Flagged(level, (byte)1, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 45: {
				final int factor = target.getStat((byte)3);
				final short power = (short)(value * factor / 100);
				cmd = Control.newType60Flagged(level, (byte)1, lastRound, power, flags, (byte)type, group);
				break;
			}
			case 64: {
				// Writes sub-code 91. This is effect 64, which hasTargets and canTargetDead treat
				// as able to reach fallen units.
				cmd = Control.newType60Flagged(level, (byte)91, lastRound, value, flags, (byte)type, group);
				break;
			}
			case 63: {
				// Builds a newType62 control with no duration and no status flags, passing the
				// value as it is. getEffectDescription describes this effect with the clear
				// wording.
				cmd = Control.newType62(level, value, (byte)type, group);
				break;
			}
			case 62: {
				if (lastRound <= 0) {
					return null;
				}
				// Here the value goes into the flags argument and the amount is 0; without a
				// positive duration nothing is built.
				cmd = Control.newType60Flagged(level, (byte)0, lastRound, (short)0, value, (byte)type, group);
				break;
			}
		}
		if (cmd == null) {
			return null;
		}
		return new Control[] { cmd };
	}
	
	// Splits a value into parts that each fit into a short (at most 32767 in magnitude).
	private static short[] splitDamage(final int oriValue) {
		short[] parts;
		if (oriValue == 0) {
			parts = new short[] { 0 };
		}
		else {
			// count is the number of full 32767 chunks by magnitude, and left keeps the value's
			// sign. For example, 70000 gives count 2, left 4466 and parts {32767, 32767, 4466}.
			// -40000 gives count 1, left -7233 and parts {-32767, -7233}.
			int count = oriValue / 32767;
			if (count < 0) {
				count = -count;
			}
			final int left = oriValue % 32767;
			// An exact multiple gets no remainder slot, so 65534 gives {32767, 32767}.
			if (left == 0) {
				parts = new short[count];
			}
			else {
				parts = new short[count + 1];
			}
			for (int i = 0; i < count; ++i) {
				parts[i] = (short)((oriValue < 0) ? -32767 : 32767);
			}
			if (left != 0) {
				parts[count] = (short)left;
			}
		}
		return parts;
	}
	
	/**
	 * Appends one line per non-empty slot to the buffer; a null buffer is ignored. A non-zero
	 * value shows the effect phrase plus a colored status name. A zero value shows only the
	 * status, or just a newline when there is no status.
	 */
	public final void appendEffects(final StringBuffer desc) {
		if (desc == null) {
			return;
		}
		if (this.primaryEffect > 0) {
			// The label is built before the checks, in red for the primary slot. It is only
			// appended when primaryElement is 0 or more, using the same 1 << element bit as the
			// controls.
			final String element = Common.colorText("(" + ((this.primaryElement == -1) ? "" : Common.statusName(1 << this.primaryElement)) + ")", "#ff0000");
			if (this.primaryValue != 0) {
				desc.append(Common.getString(R.string.TARGT_AFFECT));
				desc.append(": ");
				desc.append(getEffectDescription(this.primaryEffect, this.primaryValue));
				if (this.primaryElement >= 0) {
					desc.append(" ");
					desc.append(element);
				}
				desc.append("\n");
			}
			else {
				if (this.primaryElement >= 0) {
					desc.append(Common.getString(R.string.TARGT_AFFECT));
					desc.append(element);
				}
				desc.append("\n");
			}
		}
		if (this.secondaryEffect > 0) {
			final String element = Common.colorText("(" + ((this.secondaryElement == -1) ? "" : Common.statusName(1 << this.secondaryElement)) + ")", "#2463ce");
			if (this.secondaryValue != 0) {
				desc.append(Common.getString(R.string.TARGT_AFFECT));
				desc.append(": ");
				desc.append(getEffectDescription(this.secondaryEffect, this.secondaryValue));
				// The secondary status is left out when it equals the primary one, so a status
				// shared by both slots appears once.
				if (this.secondaryElement >= 0 && this.primaryElement != this.secondaryElement) {
					desc.append(" ");
					desc.append(element);
				}
				desc.append("\n");
			}
			else {
				if (this.secondaryElement >= 0 && this.primaryElement != this.secondaryElement) {
					desc.append(Common.getString(R.string.TARGT_AFFECT));
					desc.append(element);
				}
				desc.append("\n");
			}
		}
	}
	
	/**
	 * Maps an effect code and value to a localized phrase. Most stat effects go through
	 * Common.describeStat with a stat code, and percentage variants add "%". Effect 0 gives "",
	 * and unknown codes fall back to "code/value", for example "120/5".
	 */
	public static String getEffectDescription(final byte effect, final int value) {
		String str = "";
		if (effect == 0) {
			return str;
		}
		// 15 gives "+15", -15 gives "-15" and 0 gives "+0".
		final String sign = ((value >= 0) ? "+" : "") + value;
		switch (effect) {
			case 1: {
				str = Common.describeStat((byte)4, (short) value);
				break;
			}
			case 2: {
				str = Common.describeStat((byte)5, (short) value);
				break;
			}
			case 3: {
				str = Common.describeStat((byte)8, (short) value);
				break;
			}
			case 4: {
				str = Common.describeStat((byte)9, (short) value);
				break;
			}
			case 5: {
				str = Common.describeStat((byte)6, (short) value);
				break;
			}
			case 6: {
				str = Common.describeStat((byte)7, (short) value);
				break;
			}
			case 7: {
				str = Common.describeStat((byte)2, (short) value);
				break;
			}
			case 8: {
				str = Common.describeStat((byte)2, (short) value) + "%";
				break;
			}
			case 9: {
				str = Common.describeStat((byte)3, (short) value);
				break;
			}
			case 10: {
				str = Common.describeStat((byte)3, (short) value) + "%";
				break;
			}
			case 11: {
				str = Common.getString(R.string.SWORD) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 12: {
				str = Common.getString(R.string.AXE) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 13: {
				str = Common.getString(R.string.ITEM_LONG_POLE) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 14: {
				str = Common.getString(R.string.POWER_HAND) + sign + "%";
				break;
			}
			case 15: {
				str = Common.getString(R.string.BLADE) + Common.getString(R.string.ATTRIBUTE_790) + sign + "%";
				break;
			}
			case 16: {
				str = Common.getString(R.string.ITEM_BOW) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 17: {
				str = Common.getString(R.string.ITEM_PIPE) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 18: {
				str = Common.getString(R.string.GUN) + Common.getString(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 19: {
				str = Common.getString(R.string.POWER_SHIELD) + sign + "%";
				break;
			}
			case 20: {
				str = Common.describeStat((byte)48, (short) value) + "%";
				break;
			}
			case 21: {
				str = Common.describeStat((byte)56, (short) value) + "%";
				break;
			}
			case 22: {
				str = Common.describeStat((byte)55, (short) value) + "%";
				break;
			}
			case 23: {
				str = Common.describeStat((byte)72, (short) value) + "%";
				break;
			}
			case 24: {
				str = Common.describeStat((byte)73, (short) value) + "%";
				break;
			}
			case 25: {
				str = Common.describeStat((byte)49, (short) value) + "%";
				break;
			}
			case 26: {
				str = Common.describeStat((byte)50, (short) value) + "%";
				break;
			}
			case 27: {
				str = Common.describeStat((byte)51, (short) value) + "%";
				break;
			}
			case 28: {
				str = Common.describeStat((byte)52, (short) value) + "%";
				break;
			}
			case 29: {
				str = Common.describeStat((byte)53, (short) value) + "%";
				break;
			}
			case 30: {
				str = Common.describeStat((byte)54, (short) value) + "%";
				break;
			}
			case 31: {
				str = Common.getString(R.string.WEAPON_DAMAGE) + "+" + value + "%";
				break;
			}
			case 33:
			case 34:
			case 35:
			case 36:
			// The same five codes that isCover recognizes; getSlotType maps them to 1, 2, 3, 4 and
			// 6.
			case 110: {
				String attris;
				if (effect == 33) {
					attris = Common.getString(R.string.MELEE);
				}
				else if (effect == 34) {
					attris = Common.getString(R.string.RANGE);
				}
				else if (effect == 35) {
					attris = Common.getString(R.string.MAGIC);
				}
				else if (effect == 36) {
					attris = Common.getString(R.string.CURSE);
				}
				else {
					attris = Common.getString(R.string.ALL);
				}
				str = value + "%" + Common.getString(R.string.RAND) + AndroidText.valueSeparator + Common.getString(R.string.OWNER) + Common.getString(R.string.DAMGE_HELP) + attris
				+ Common.getString(R.string.ATTACK);
				break;
			}
			case 37: {
				// Unlike the sign text above, a zero value gets no plus here.
				str = Common.getString(R.string.TOUGH) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 38: {
				str = Common.getString(R.string.TOUGH) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 39: {
				str = Common.getString(R.string.BRK_ARMOR) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 40: {
				str = Common.getString(R.string.BRK_ARMOR) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 41: {
				str = Common.describeStat((byte)48, (short) value);
				break;
			}
			case 42: {
				str = Common.describeStat((byte)0, (short) value);
				break;
			}
			case 43: {
				String type = Common.getString(R.string.REPLY);
				String stat;
				if (value < 0) {
					type = Common.getString(R.string.MAKE_TO);
					stat = Common.getString(R.string.DAMAGE);
				}
				else {
					stat = Common.getString(R.string.HP);
				}
				// The value is printed with its own sign, so -30 prints as -30%.
				str = type + Common.getString(R.string.MAX_HP) + value + "%" + stat;
				break;
			}
			case 44: {
				str = Common.describeStat((byte)1, (short) value);
				break;
			}
			case 45: {
				String type = Common.getString(R.string.REPLY);
				String stat = Common.getString(R.string.MP);
				// Unlike effect 43, a draining amount is made positive, so -20 prints as 20.
				int reply = value;
				if (value < 0) {
					type = Common.getString(R.string.BURNTING);
					stat = Common.getString(R.string.MP2);
					reply = -value;
				}
				str = type + Common.getString(R.string.MAX_MP) + reply + "%" + stat;
				break;
			}
			case 46: {
				str = Common.describeStat((byte)57, (short) value);
				break;
			}
			case 47: {
				str = Common.describeStat((byte)58, (short) value);
				break;
			}
			case 48: {
				str = Common.describeStat((byte)59, (short) value);
				break;
			}
			case 49: {
				str = Common.describeStat((byte)72, (short) value);
				break;
			}
			case 50: {
				str = Common.describeStat((byte)73, (short) value);
				break;
			}
			case 51: {
				str = Common.describeStat((byte)33, (short) value);
				break;
			}
			case 52: {
				str = Common.describeStat((byte)56, (short) value);
				break;
			}
			case 53: {
				str = Common.describeStat((byte)55, (short) value);
				break;
			}
			case 54: {
				str = Common.describeStat((byte)49, (short) value);
				break;
			}
			case 55: {
				str = Common.describeStat((byte)50, (short) value);
				break;
			}
			case 56: {
				str = Common.describeStat((byte)51, (short) value);
				break;
			}
			case 57: {
				str = Common.describeStat((byte)54, (short) value);
				break;
			}
			case 58: {
				str = Common.describeStat((byte)52, (short) value);
				break;
			}
			case 59: {
				str = Common.describeStat((byte)53, (short) value);
				break;
			}
			case 60: {
				str = Common.getString(R.string.SKILL_DAMAGE) + sign;
				break;
			}
			case 61: {
				str = Common.getString(R.string.SKILL_HITRATE) + sign;
				break;
			}
			case 62: {
				str = "?" + sign;
				break;
			}
			case 63: {
				// value is an int, so both 65024 and its short form -512 match. Any other mask is
				// described through Model.describeFlags.
				if (value == 504) {
					str = Common.getString(R.string.BSTATUS_NEG_BUFF);
				}
				else if (value == 65024 || value == (short) 65024) {
					str = Common.getString(R.string.BSTATUS_POS_BUFF);
				}
				else {
					str = Common.getString(R.string.CLEAR) + Model.describeFlags(value);
				}
				break;
			}
			case 64: {
				str = Common.getString(R.string.RESURRECT_BATTL) + value + "%";
				break;
			}
			case 65: {
				String type = Common.getString(R.string.REPLY);
				String stat = null;
				int reply = value;
				if (value < 0) {
					type = Common.getString(R.string.MAKE_TO);
					reply = -value;
					stat = Common.getString(R.string.DAMAGE_POINT);
				}
				else {
					stat = Common.getString(R.string.HP_POINT);
				}
				str = type + Common.getString(R.string.TARGET_SELF) + reply + stat;
				break;
			}
			case 66: {
				String type = Common.getString(R.string.REPLY);
				String stat = "";
				if (value < 0) {
					type = Common.getString(R.string.MAKE_TO);
					stat = Common.getString(R.string.DAMAGE);
				}
				else {
					stat = Common.getString(R.string.HP);
				}
				str = type + Common.getString(R.string.TARGET_SELF) + Common.getString(R.string.MAX_HP) + value + "%" + stat;
				break;
			}
			case 67: {
				if (value >= 0) {
					str = Common.getString(R.string.REPLY) + Common.getString(R.string.TARGET_SELF) + value + Common.getString(R.string.MP_POINT);
				}
				else {
					str = Common.getString(R.string.BURNTING) + Common.getString(R.string.TARGET) + Common.getString(R.string.TARGET_SELF) + -value
					+ Common.getString(R.string.MP_POINT);
				}
				break;
			}
			case 68: {
				String type = Common.getString(R.string.REPLY);
				String stat = Common.getString(R.string.MP);
				if (value < 0) {
					type = Common.getString(R.string.BURNTING);
					stat = Common.getString(R.string.MP2);
				}
				str = type + Common.getString(R.string.TARGET_SELF) + Common.getString(R.string.MAX_MP) + value + "%" + stat;
				break;
			}
			case 69: {
				str = Common.getString(R.string.SELF_HIT_MAGIC) + sign;
				break;
			}
			case 70: {
				str = Common.getString(R.string.SELF_HIT_CURSE) + sign;
				break;
			}
			case 71: {
				str = Common.getString(R.string.SELF_CRITICAL) + sign;
				break;
			}
			case 73: {
				str = Common.describeStat((byte)4, (short) value) + "%";
				break;
			}
			case 74: {
				str = Common.describeStat((byte)5, (short) value) + "%";
				break;
			}
			case 75: {
				str = Common.describeStat((byte)8, (short) value) + "%";
				break;
			}
			case 76: {
				str = Common.describeStat((byte)9, (short) value) + "%";
				break;
			}
			case 77: {
				str = Common.describeStat((byte)6, (short) value) + "%";
				break;
			}
			case 78: {
				str = Common.describeStat((byte)7, (short) value) + "%";
				break;
			}
			case 79: {
				str = Common.getString(R.string.PASS_MAGIC) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 80: {
				str = Common.getString(R.string.PASS_MAGIC) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 81:
			case 82:
			case 102: {
				// The value is in tenths: 15 prints 1.5, and 0 prints the label alone. Effect 102
				// adds the pet prefix.
				str = Common.getString(R.string.BATTLE_EXP) + ((value == 0) ? "" : (value / 10 + "." + value % 10 + Common.getString(R.string.COUNT)));
				if (effect == 102) {
					str = Common.getString(R.string.PET) + str;
				}
				break;
			}
			case 83:
			case 84:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 90:
			case 91:
			case 95:
			case 99:
			case 100:
			case 108: {
				str = "";
				break;
			}
			case 92: {
				str = Common.getString(R.string.RESURRECT_WORLD) + value + "%";
				break;
			}
			case 93: {
				str = Common.getString(R.string.HPMP_RECOVER) + value + "%";
				break;
			}
			case 96: {
				str = Common.getString(R.string.REPAIR_ALL);
				break;
			}
			case 97: {
				// The value is multiplied by 60 before Common.formatTime formats it.
				str = Common.getString(R.string.AVAILABLE) + Common.formatTime(value * 60);
				break;
			}
			case 98: {
				str = Common.getString(R.string.RESET_MISSION);
				break;
			}
			case 101: {
				str = Common.getString(R.string.PET) + Common.getString(R.string.HPMP_RECOVER) + value + "%";
				break;
			}
			case 103: {
				str = Common.getString(R.string.PET) + Common.describeStat((byte)0, (short) value) + " " + Common.describeStat((byte)1, (short) value);
				break;
			}
			case 104: {
				str = Common.getString(R.string.PET) + Common.getString(R.string.HUNGRY) + Common.getString(R.string.REPLY) + value;
				break;
			}
			case 106: {
				str = "";
				// Each of bits 4, 1 and 2 adds its own phrase, so 5 yields both the bit-4 and
				// bit-1 phrases.
				if ((value & 0x4) != 0x0) {
					str = Common.getString(R.string.SUPER_WALK) + " ";
				}
				if ((value & 0x1) != 0x0) {
					str += Common.getString(R.string.SPEED_DOWN);
				}
				if ((value & 0x2) != 0x0) {
					str += Common.getString(R.string.SPEED_UP);
				}
				break;
			}
			case 109: {
				// The value is shown multiplied by 1000, so 3 prints 3000.
				str = Common.getString(R.string.PET) + Common.getString(R.string.EXP_ADD) + value * 1000;
				break;
			}
			case 111: {
				str = Common.getString(R.string.PLAYER) + Common.getString(R.string.EXP_ADD) + value * 1000;
				break;
			}
			default: {
				str = effect + "/" + value;
				break;
			}
		}
		return str;
	}
	
	/**
	 * Names weaponType codes for the description. Any code without an entry, 0 included, falls
	 * back to one default string.
	 */
	public static String getTypeName(final int type) {
		String text;
		switch (type) {
			case 1: {
				text = Common.getString(R.string.MELEE);
				break;
			}
			case 2: {
				text = Common.getString(R.string.RANGE);
				break;
			}
			case 3: {
				text = Common.getString(R.string.MAGIC);
				break;
			}
			case 4: {
				text = Common.getString(R.string.CURSE);
				break;
			}
			case 5: {
				text = Common.getString(R.string.BLESS);
				break;
			}
			case 6: {
				text = Common.getString(R.string.HEAL);
				break;
			}
			case 13: {
				text = Common.getString(R.string.SWORD);
				break;
			}
			case 15: {
				text = Common.getString(R.string.AXE);
				break;
			}
			case 18: {
				text = Common.getString(R.string.BLADE);
				break;
			}
			case 21: {
				text = Common.getString(R.string.ITEM_LONG_POLE);
				break;
			}
			case 22: {
				text = Common.getString(R.string.ITEM_BOW);
				break;
			}
			case 23: {
				text = Common.getString(R.string.ITEM_PIPE);
				break;
			}
			case 25: {
				text = Common.getString(R.string.ITEM_STAFF);
				break;
			}
			case 26: {
				text = Common.getString(R.string.HAND);
				break;
			}
			case 28: {
				text = Common.getString(R.string.GUN);
				break;
			}
			case 27: {
				text = Common.getString(R.string.GUN) + Common.getString(R.string.BLESS);
				break;
			}
			default: {
				text = Common.getString(R.string.WU);
				break;
			}
		}
		return text;
	}
	
	/**
	 * Names targetCode values; a code without an entry returns the number itself as text, so 9
	 * gives "9".
	 */
	public static String getTargetRangeName(final int range) {
		String text;
		switch (range) {
			case 0: {
				text = Common.getString(R.string.TARGET_SELF);
				break;
			}
			case 5: {
				text = Common.getString(R.string.TARGET_ALL);
				break;
			}
			case 1: {
				text = Common.getString(R.string.TARGET_ONE);
				break;
			}
			case 2: {
				text = Common.getString(R.string.TARGET_ROW);
				break;
			}
			case 4: {
				text = Common.getString(R.string.TARGET_TEN);
				break;
			}
			case 3: {
				text = Common.getString(R.string.TARGET_COLUMN);
				break;
			}
			case 13: {
				text = Common.getString(R.string.TARGET_ENEMY_COLUMN);
				break;
			}
			case 12: {
				text = Common.getString(R.string.TARGET_ENEMY_ROW);
				break;
			}
			case 15: {
				text = Common.getString(R.string.TARGET_ENEMY_ALL);
				break;
			}
			case 11: {
				text = Common.getString(R.string.TARGET_ENEMY_ONE);
				break;
			}
			case 14: {
				text = Common.getString(R.string.TARGET_ENEMY_TEN);
				break;
			}
			case 6: {
				text = Common.getString(R.string.OWNER);
				break;
			}
			case 7: {
				text = Common.getString(R.string.PET);
				break;
			}
			case 25: {
				text = Common.getString(R.string.TARGET_MYSIDE_ALL);
				break;
			}
			case 21: {
				text = Common.getString(R.string.TARGET_MYSIDE_ONE);
				break;
			}
			case 24: {
				text = Common.getString(R.string.TARGET_MYSIDE_TEN);
				break;
			}
			case 22: {
				text = Common.getString(R.string.TARGET_MYSIDE_ROW);
				break;
			}
			case 23: {
				text = Common.getString(R.string.TARGET_MYSIDE_COLUMN);
				break;
			}
			default: {
				text = range + "";
				break;
			}
		}
		return text;
	}
	
	/**
	 * Each listed weaponType allows a fixed set of item kinds, and a weaponType outside the switch
	 * allows every kind. For example, 13 accepts kinds 12, 13 and 14 but refuses 15. Types 27 and
	 * 28 accept only 36, and type 26 accepts only kind 0.
	 */
	public final boolean supportsWeapon(final int type) {
		byte[] types = null;
		switch (this.weaponType) {
			case 1: {
				types = new byte[] { 12, 14, 13, 15, 17, 16, 18, 20, 19, 21, 36, 0 };
				break;
			}
			case 2: {
				types = new byte[] { 23, 22, 25, 36 };
				break;
			}
			case 22: {
				types = new byte[] { 22 };
				break;
			}
			case 23: {
				types = new byte[] { 23 };
				break;
			}
			case 28:
			case 27: {
				types = new byte[] { 36 };
				break;
			}
			case 25: {
				types = new byte[] { 25 };
				break;
			}
			case 26: {
				types = new byte[] { 0 };
				break;
			}
			case 21: {
				types = new byte[] { 21 };
				break;
			}
			case 13: {
				types = new byte[] { 12, 14, 13 };
				break;
			}
			case 15: {
				types = new byte[] { 15, 17, 16 };
				break;
			}
			case 18: {
				types = new byte[] { 18, 20, 19 };
				break;
			}
		}
		if (types != null) {
			for (int i = 0; i < types.length; ++i) {
				if (types[i] == type) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * poses holds indexes into units; negative or too-large positions and empty slots are skipped.
	 * It returns true at the first unit that is alive, meaning stat 0 above 0 and no flag 1. If
	 * either slot has effect 64, any present unit counts.
	 */
	public final boolean hasTargets(final Player[] units, final byte[] poses) {
		if (units == null) {
			return false;
		}
		if (poses == null) {
			return false;
		}
		for (int i = 0; i < poses.length; ++i) {
			if (poses[i] >= 0) {
				if (poses[i] < units.length) {
					final Player unit = units[poses[i]];
					if (unit != null) {
						boolean alive = unit.getStat((byte)0) > 0;
						if (alive) {
							alive = !unit.hasFlag(1);
						}
						boolean rise = this.primaryEffect == 64;
						if (!rise) {
							rise = (this.secondaryEffect == 64);
						}
						if (alive || rise) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns basePower, agility, intellect and luck in that order, each doubled when
	 * meetsRequirement fails. For example, {10, 4, 0, 2} becomes {20, 8, 0, 4}; a null unit gives
	 * null.
	 */
	public final int[] getRequirements(final Model unit) {
		if (unit == null) {
			return null;
		}
		int[] stats = { this.basePower, this.agility, this.intellect, this.luck };
		final boolean match = this.meetsRequirement(unit);
		if (!match) {
			for (int i = 0; i < stats.length; ++i) {
				stats[i] += stats[i];
			}
		}
		return stats;
	}
	
	/**
	 * Gives the same sum as getBonus(56), adding the values of slots with effect 61.
	 */
	public final int getHitBonus() {
		int sum = 0;
		if (this.primaryEffect == 61) {
			sum += this.primaryValue;
		}
		if (this.secondaryEffect == 61) {
			sum += this.secondaryValue;
		}
		return sum;
	}
	
	/**
	 * Partner skills (classType 7, 8 or 9) are checked against mount units by turning the unit's
	 * classType 1, 2 or 3 into 7, 8 or 9; any other class type counts as 7. Every other case
	 * compares the unit's bodyPart with classType. A Model that reports isMount must be a Player,
	 * or the cast throws.
	 */
	public final boolean meetsRequirement(final Model unit) {
		if (unit == null) {
			return false;
		}
		final boolean isType = this.classType == 7 || this.classType == 8 || this.classType == 9;
		if (isType && unit.isMount()) {
			final int type = ((Player)unit).classType;
			byte specialClass = 7;
			switch (type) {
				case 1: {
					specialClass = 7;
					break;
				}
				case 2: {
					specialClass = 8;
					break;
				}
				case 3: {
					specialClass = 9;
					break;
				}
			}
			return specialClass == this.classType;
		}
		return unit.bodyPart == this.classType;
	}
	
	public final boolean isPartnerSkill() {
		return this.classType == 7 || this.classType == 8 || this.classType == 9;
	}
	
	/**
	 * Folds weaponType into a few damage types. Codes below 5 pass through, 5, 6 and 27 give 5, 22
	 * to 25 and 28 give 2, and every other code gives 1; so 13 gives 1 and 23 gives 2.
	 */
	public final byte getDamageType() {
		if (this.weaponType < 5) {
			return this.weaponType;
		}
		if (this.weaponType == 5 || this.weaponType == 6 || this.weaponType == 27) {
			return 5;
		}
		if ((this.weaponType >= 22 && this.weaponType <= 25) || this.weaponType == 28) {
			return 2;
		}
		return 1;
	}
	
	/**
	 * Looks only at the primary slot. Cover effects 33 to 36 give 1 to 4 and effect 110 gives 6;
	 * anything else gives 0, so the result is non-zero exactly when isCover is true.
	 */
	public final byte getSlotType() {
		int catIndex = 0;
		switch (this.primaryEffect) {
			case 33: {
				catIndex = 1;
				break;
			}
			case 34: {
				catIndex = 2;
				break;
			}
			case 35: {
				catIndex = 3;
				break;
			}
			case 36: {
				catIndex = 4;
				break;
			}
			case 110: {
				catIndex = 6;
				break;
			}
		}
		return (byte)catIndex;
	}
	
	public final boolean isCover() {
		return (this.primaryEffect >= 33 && this.primaryEffect <= 36) || this.primaryEffect == 110;
	}
	
	/**
	 * Integer division happens first. With basePower 30 and level 3: 30/3 = 10, times 4 is 40,
	 * times 3 is 120, halved to 60, then doubled to 120 if the unit does not match. A level of 0
	 * or below divides by 1 but still multiplies by the real level, so level 0 gives 0.
	 */
	public final int getRefundPoints(final Model unit) {
		byte level = this.level;
		if (level <= 0) {
			level = 1;
		}
		int value = this.basePower / level * (this.level + 1) * this.level / 2;
		final boolean match = this.meetsRequirement(unit);
		if (!match) {
			value += value;
		}
		return value;
	}
	
	public final boolean canTargetDead() {
		return this.primaryEffect == 64 || this.secondaryEffect == 64;
	}
	
	/**
	 * Copies identity, cost, weapon, target and both effect slots, plus the extra fields only from
	 * protocol 4 on. Icons, learning costs, requirements, stats and learned state keep the
	 * constructor defaults (count 1, learned false). Callers that need those must set them again.
	 */
	public final Skill copy() {
		final Skill data = new Skill();
		data.id = this.id;
		data.level = this.level;
		data.basePower = this.basePower;
		data.type = this.type;
		data.name = this.name;
		data.description = this.description;
		data.category = this.category;
		data.costType = this.costType;
		data.classType = this.classType;
		data.subType = this.subType;
		data.flags = this.flags;
		data.sort = this.sort;
		data.group = this.group;
		data.weaponType = this.weaponType;
		data.targetCode = this.targetCode;
		data.mpCost = this.mpCost;
		data.lastRound = this.lastRound;
		data.primaryEffect = this.primaryEffect;
		data.primaryValue = this.primaryValue;
		data.primaryElement = this.primaryElement;
		data.secondaryEffect = this.secondaryEffect;
		data.secondaryValue = this.secondaryValue;
		data.secondaryElement = this.secondaryElement;
		if (World.protocolVersion >= 4) {
			data.extraValue = this.extraValue;
			data.extraFlag = this.extraFlag;
		}
		return data;
	}
	
	/**
	 * Builds a header "name (level)", then MP cost and type for every skill that is not passive,
	 * and the range for round and active skills. The effect lines and the duration follow. The
	 * final trim drops the trailing newline.
	 */
	public final String getDescription() {
		final StringBuffer stream = new StringBuffer();
		stream.append(this.name);
		stream.append(" (");
		stream.append(this.level);
		stream.append(Common.getString(R.string.LEVEL));
		stream.append(")");
		stream.append("\n");
		if (this.type != 1) {
			stream.append(Common.getString(R.string.MP_COST) + this.mpCost);
			stream.append("\n");
		}
		if (this.type != 1) {
			stream.append(Common.getString(R.string.TYPE));
			stream.append(": ");
			stream.append(getTypeName(this.weaponType));
			stream.append("\n");
		}
		if (this.type == 3 || this.type == 2) {
			stream.append(Common.getString(R.string.TARGET_RANGE));
			stream.append(": ");
			final String range = getTargetRangeName(this.targetCode);
			boolean multi = false;
			if (this.type == 2) {
				// A round skill whose targetCode ends in 1 to 4 gets the multi-range wrapper: 12
				// qualifies, while 15 and 10 do not.
				multi = (this.targetCode % 10 > 0 && this.targetCode % 10 <= 4);
			}
			if (multi) {
				stream.append(AndroidText.multiRangePrefix + range + AndroidText.multiRangeSuffix);
			}
			else {
				stream.append(range);
			}
			stream.append("\n");
		}
		this.appendEffects(stream);
		if (this.lastRound > 0) {
			stream.append(Common.getString(R.string.LAST_ROUND));
			stream.append(": ");
			stream.append(this.lastRound);
			stream.append("\n");
		}
		return stream.toString().trim();
	}
}
