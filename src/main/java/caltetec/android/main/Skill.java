package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.util.Vector;

public final class UnitData {
	/**
	 * Index 0 is empty so that the table can be indexed directly by the codes 1 to 3.
	 */
	public static final String[] TYPE_NAMES = new String[] {"", GameUtils.getText(R.string.PASSIVE_SKILL), GameUtils.getText(R.string.ROUND_SKILL),
		GameUtils.getText(R.string.ACTIVE_SKILL)};
	public static final UnitData INSTANCE = new UnitData();
	public int skillId;
	public byte level;
	public byte rangeType;
	public String name;
	public String description;
	private byte category;
	public byte costType;
	public byte classType;
	public byte subType;
	public byte flags;
	public byte sort;
	public byte group;
	public byte weaponType;
	public byte targetRange;
	public short mpCost;
	public byte lastRound;
	public byte primaryEffect;
	public short primaryValue;
	public byte primaryElement;
	public byte secondaryEffect;
	public short secondaryValue;
	public byte secondaryElement;
	public short basePower;
	public int intellect;
	public int agility;
	public int luck;
	public byte reserved;
	public byte count;
	public boolean learned;
	public short extraValue;
	public byte extraFlag;
	
	/**
	 * A new entry starts with count 1 and learned false. Every other field starts at zero or null.
	 */
	public UnitData() {
		this.count = 1;
		this.learned = false;
	}
	
	/**
	 * This totals effect 60 across both effect slots, giving 0 when neither slot holds it.
	 */
	public final int getStatSum() {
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
	 * This maps a stat code to the effect that raises it and totals that effect over both slots.
	 * 57 reads 71, 56 reads 61, 72 reads 69 and 73 reads 70. For 69, 70 and 71 these are the
	 * reverse of the pairs buildEffects uses. Any other code gives 0.
	 */
	public final int getEffectSum(byte effect) {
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
	 * The primary effect's commands come first, then the secondary's, and both share lastRound.
	 * Null is returned only for a null unit. An effect code of 0, or one that builds no command,
	 * adds nothing, so the list may be empty. Null entries are dropped.
	 */
	public final Vector buildEffectList(final UnitStats unit) {
		if (unit == null) {
			return null;
		}
		final Vector effectList = new Vector();
		if (this.primaryEffect != 0) {
			Command[] cmds = buildEffects(unit, this.primaryEffect, this.primaryValue, this.primaryElement, this.lastRound);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		if (this.secondaryEffect != 0) {
			Command[] cmds = buildEffects(unit, this.secondaryEffect, this.secondaryValue, this.secondaryElement, this.lastRound);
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
	 * This works like buildEffectList for effects applied to a target and carries this skill's
	 * group. It returns null if either unit is null.
	 */
	public final Vector buildTargetEffectList(final UnitStats actor, final UnitStats target) {
		if (actor == null || target == null) {
			return null;
		}
		final Vector effectList = new Vector();
		if (this.primaryEffect != 0) {
			Command[] cmds = buildTargetEffects(actor, target, this.primaryEffect, this.primaryValue, this.primaryElement, this.lastRound, this.group);
			if (cmds != null) {
				for (int i = 0; i < cmds.length; ++i) {
					if (cmds[i] != null) {
						effectList.addElement(cmds[i]);
					}
				}
			}
		}
		if (this.secondaryEffect != 0) {
			Command[] cmds = buildTargetEffects(actor, target, this.secondaryEffect, this.secondaryValue, this.secondaryElement, this.lastRound, this.group);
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
	
	private static Command[] buildEffects(final UnitStats actor, final byte effect, final short value, final byte status, final byte lastRound) {
		if (actor == null) {
			return null;
		}
		// Commands here are built at the actor's level, while buildTargetEffects uses the target's
		// level.
		final byte level = actor.defaultLevel;
		// A negative status means no flag bit. Otherwise status selects a single bit, e.g. 3 gives
		// 0x8.
		short flags = (short)((status < 0) ? 0 : (1 << status));
		int rangeType;
		// The range type follows the sign of the value: 14 for zero or positive, 10 for negative.
		if (value >= 0) {
			rangeType = 14;
		}
		else {
			rangeType = 10;
		}
		Command cmd = null;
		switch (effect) {
			case 65: {
				cmd = Command.newValueCommand(level, (byte)0, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 66: {
				final int sign = (value < 0) ? -1 : 1;
				int factor = actor.getStat((byte)2);
				// This is a percentage of the actor's stat 2, truncated toward zero. If that
				// truncates to 0, including when value itself is 0, the next step forces it to 1
				// or -1, so the command never carries 0. Example: value 5 with stat 10 gives 50 /
				// 100 = 0, which becomes 1. The result stays an int because splitDamage breaks it
				// into short-sized parts.
				int oriValue = value * factor / 100;
				if (oriValue == 0) {
					oriValue = sign;
				}
				final short[] parts = splitDamage(oriValue);
				if (parts == null) {
					return null;
				}
				final Command[] cmds = new Command[parts.length];
				for (int i = 0; i < parts.length; ++i) {
					cmds[i] = Command.newValueCommand(level, (byte)0, lastRound, parts[i], flags, (byte)rangeType, (byte)0);
					// only the first part carries the status flags
					flags = 0;
				}
				return cmds;
			}
			case 69: {
				// Effects 69, 70 and 71 exist only as timed commands, so with no remaining rounds
				// nothing is produced.
				if (lastRound <= 0) {
					return null;
				}
				cmd = Command.newCommand(level, (byte)72, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 70: {
				if (lastRound <= 0) {
					return null;
				}
				cmd = Command.newCommand(level, (byte)73, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 67: {
				cmd = Command.newValueCommand(level, (byte)1, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 68: {
				final int sign = (value < 0) ? -1 : 1;
				int factor = actor.getStat((byte)3);
				// This is the same percentage-and-minimum rule on stat 3, but the product is
				// narrowed to short here instead of being split.
				short oriValue = (short)(value * factor / 100);
				if (oriValue == 0) {
					oriValue = (short)sign;
				}
				cmd = Command.newValueCommand(level, (byte)1, lastRound, oriValue, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 71: {
				if (lastRound <= 0) {
					return null;
				}
				cmd = Command.newCommand(level, (byte)57, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
			case 51:
			// Effects 51 and 72 both map to command code 33.
			case 72: {
				cmd = Command.newCommand(level, (byte)33, lastRound, value, flags, (byte)rangeType, (byte)0);
				break;
			}
		}
		if (cmd == null) {
			return null;
		}
		return new Command[] { cmd };
	}
	
	public static Command[] buildTargetEffects(final UnitStats actor, final UnitStats target, final byte effect, final short value, final byte status, final byte lastRound,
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
		final byte level = target.defaultLevel;
		short flags = (short)((status < 0) ? 0 : (1 << status));
		int rangeType;
		if (value >= 0) {
			rangeType = 14;
		}
		else {
			rangeType = 10;
		}
		Command cmd = null;
		switch (effect) {
			case 42: {
				cmd = Command.newValueCommand(level, (byte)0, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 41: {
				final short amount = value;
				cmd = Command.newCommand(level, (byte)48, lastRound, amount, flags, (byte)rangeType, group);
				break;
			}
			case 20: {
				// The percentage cases 20, 38, 40, 45 and 80 scale value by one of the target's
				// stats and narrow the product to short. Example: value 20 with stat 500 gives
				// 100.
				final int factor = target.getStat((byte)48);
				final short power = (short)(value * factor / 100);
				cmd = Command.newCommand(level, (byte)48, lastRound, power, flags, (byte)rangeType, group);
				break;
			}
			case 50: {
				final short amount = value;
				cmd = Command.newCommand(level, (byte)73, lastRound, amount, flags, (byte)rangeType, group);
				break;
			}
			case 49: {
				cmd = Command.newCommand(level, (byte)72, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 79: {
				cmd = Command.newCommand(level, (byte)74, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 80: {
				final int percent = target.getStat((byte)74);
				final short power = (short)(value * percent / 100);
				cmd = Command.newCommand(level, (byte)74, lastRound, power, flags, (byte)rangeType, group);
				break;
			}
			case 43: {
				int power = 0;
				if (target != null) {
					int factor = target.getStat((byte)2);
					// This is a percentage of the target's stat 2. Example: value -30 with stat
					// 2000 gives -600. It is kept as an int so that splitDamage can turn totals
					// beyond the short range into several commands.
					power = value * factor / 100;
					// damage against units in mode 1 is reduced by their reduction level
					if (value < 0 && target.mode == 1) {
						// Levels 1 to 4 keep 80%, 50%, 20% and 0% of the damage, and any other
						// level leaves it whole. Example: -600 at level 2 becomes -300.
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
				final short[] parts = splitDamage(power);
				if (parts == null) {
					return null;
				}
				final Command[] cmds = new Command[parts.length];
				for (int i = 0; i < parts.length; ++i) {
					cmds[i] = Command.newValueCommand(level, (byte)0, lastRound, parts[i], flags, (byte)rangeType, group);
					// only the first part carries the status flags
					flags = 0;
				}
				return cmds;
			}
			case 37: {
				cmd = Command.newCommand(level, (byte)61, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 39: {
				cmd = Command.newCommand(level, (byte)62, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 38: {
				final int percent = target.getStat((byte)61);
				final short power = (short)(value * percent / 100);
				cmd = Command.newCommand(level, (byte)61, lastRound, power, flags, (byte)rangeType, group);
				break;
			}
			case 40: {
				final int percent = target.getStat((byte)62);
				final short power = (short)(value * percent / 100);
				cmd = Command.newCommand(level, (byte)62, lastRound, power, flags, (byte)rangeType, group);
				break;
			}
			case 52: {
				cmd = Command.newCommand(level, (byte)56, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 53: {
				cmd = Command.newCommand(level, (byte)55, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 54: {
				cmd = Command.newCommand(level, (byte)49, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 55: {
				cmd = Command.newCommand(level, (byte)50, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 56: {
				cmd = Command.newCommand(level, (byte)51, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 57: {
				cmd = Command.newCommand(level, (byte)54, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 58: {
				cmd = Command.newCommand(level, (byte)52, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 59: {
				cmd = Command.newCommand(level, (byte)53, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 47: {
				cmd = Command.newCommand(level, (byte)58, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 46: {
				cmd = Command.newCommand(level, (byte)57, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 48: {
				cmd = Command.newCommand(level, (byte)59, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 44: {
				cmd = Command.newValueCommand(level, (byte)1, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 45: {
				final int factor = target.getStat((byte)3);
				final short power = (short)(value * factor / 100);
				cmd = Command.newValueCommand(level, (byte)1, lastRound, power, flags, (byte)rangeType, group);
				break;
			}
			case 64: {
				cmd = Command.newValueCommand(level, (byte)91, lastRound, value, flags, (byte)rangeType, group);
				break;
			}
			case 63: {
				cmd = Command.newClearCommand(level, value, (byte)rangeType, group);
				break;
			}
			case 62: {
				if (lastRound <= 0) {
					return null;
				}
				// Unlike the other cases, value goes into the flags argument and the value
				// argument is 0. Nothing is produced unless lastRound is positive.
				cmd = Command.newValueCommand(level, (byte)0, lastRound, (short)0, value, (byte)rangeType, group);
				break;
			}
		}
		if (cmd == null) {
			return null;
		}
		return new Command[] { cmd };
	}
	
	// Splits a value into parts that each fit into a short (at most 32767 in magnitude).
	private static short[] splitDamage(final int oriValue) {
		short[] parts;
		// Zero still yields one part, so the result always has at least one element.
		if (oriValue == 0) {
			parts = new short[] { 0 };
		}
		else {
			int count = oriValue / 32767;
			if (count < 0) {
				count = -count;
			}
			// Java's remainder keeps the sign of the dividend, so a negative total yields a
			// negative tail. Example: 70000 gives {32767, 32767, 4466}, and -70000 gives {-32767,
			// -32767, -4466}. An exact multiple such as 65534 gives just {32767, 32767}, with no
			// tail.
			final int left = oriValue % 32767;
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
	 * One line is added per set effect slot. The element label is red for the primary slot and
	 * blue for the secondary, and element -1 means none. A zero value shows only the label and the
	 * element without ": ", or just an empty line when there is no element.
	 */
	public final void appendDescription(final StringBuffer desc) {
		if (desc == null) {
			return;
		}
		if (this.primaryEffect > 0) {
			final String element = GameUtils.wrapFontColor("(" + ((this.primaryElement == -1) ? "" : GameUtils.getStatusName(1 << this.primaryElement)) + ")", "#ff0000");
			if (this.primaryValue != 0) {
				desc.append(GameUtils.getText(R.string.TARGT_AFFECT));
				desc.append(": ");
				desc.append(formatEffect(this.primaryEffect, this.primaryValue));
				if (this.primaryElement >= 0) {
					desc.append(" ");
					desc.append(element);
				}
				desc.append("\n");
			}
			else {
				if (this.primaryElement >= 0) {
					desc.append(GameUtils.getText(R.string.TARGT_AFFECT));
					desc.append(element);
				}
				desc.append("\n");
			}
		}
		if (this.secondaryEffect > 0) {
			final String element = GameUtils.wrapFontColor("(" + ((this.secondaryElement == -1) ? "" : GameUtils.getStatusName(1 << this.secondaryElement)) + ")", "#2463ce");
			if (this.secondaryValue != 0) {
				desc.append(GameUtils.getText(R.string.TARGT_AFFECT));
				desc.append(": ");
				desc.append(formatEffect(this.secondaryEffect, this.secondaryValue));
				// The secondary element is left out when it repeats the primary one.
				if (this.secondaryElement >= 0 && this.primaryElement != this.secondaryElement) {
					desc.append(" ");
					desc.append(element);
				}
				desc.append("\n");
			}
			else {
				if (this.secondaryElement >= 0 && this.primaryElement != this.secondaryElement) {
					desc.append(GameUtils.getText(R.string.TARGT_AFFECT));
					desc.append(element);
				}
				desc.append("\n");
			}
		}
	}
	
	/**
	 * This builds the display text for one effect code. Unknown codes fall back to "effect/value",
	 * and the codes grouped near the end produce an empty string.
	 */
	public static String formatEffect(final byte effect, final int value) {
		String str = "";
		if (effect == 0) {
			return str;
		}
		// Zero counts as positive here, so 0 shows as "+0". The cases that build their own sign
		// with value > 0 show a bare 0.
		final String sign = ((value >= 0) ? "+" : "") + value;
		switch (effect) {
			case 1: {
				str = GameUtils.formatValue((byte)4, value);
				break;
			}
			case 2: {
				str = GameUtils.formatValue((byte)5, value);
				break;
			}
			case 3: {
				str = GameUtils.formatValue((byte)8, value);
				break;
			}
			case 4: {
				str = GameUtils.formatValue((byte)9, value);
				break;
			}
			case 5: {
				str = GameUtils.formatValue((byte)6, value);
				break;
			}
			case 6: {
				str = GameUtils.formatValue((byte)7, value);
				break;
			}
			case 7: {
				str = GameUtils.formatValue((byte)2, value);
				break;
			}
			case 8: {
				str = GameUtils.formatValue((byte)2, value) + "%";
				break;
			}
			case 9: {
				str = GameUtils.formatValue((byte)3, value);
				break;
			}
			case 10: {
				str = GameUtils.formatValue((byte)3, value) + "%";
				break;
			}
			case 11: {
				str = GameUtils.getText(R.string.SWORD) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 12: {
				str = GameUtils.getText(R.string.AXE) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 13: {
				str = GameUtils.getText(R.string.ITEM_LONG_POLE) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 14: {
				str = GameUtils.getText(R.string.POWER_HAND) + sign + "%";
				break;
			}
			case 15: {
				str = GameUtils.getText(R.string.BLADE) + GameUtils.getText(R.string.ATTRIBUTE_790) + sign + "%";
				break;
			}
			case 16: {
				str = GameUtils.getText(R.string.ITEM_BOW) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 17: {
				str = GameUtils.getText(R.string.ITEM_PIPE) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 18: {
				str = GameUtils.getText(R.string.GUN) + GameUtils.getText(R.string.WEAPON_DAMAGE) + sign + "%";
				break;
			}
			case 19: {
				str = GameUtils.getText(R.string.POWER_SHIELD) + sign + "%";
				break;
			}
			case 20: {
				str = GameUtils.formatValue((byte)48, value) + "%";
				break;
			}
			case 21: {
				str = GameUtils.formatValue((byte)56, value) + "%";
				break;
			}
			case 22: {
				str = GameUtils.formatValue((byte)55, value) + "%";
				break;
			}
			case 23: {
				str = GameUtils.formatValue((byte)72, value) + "%";
				break;
			}
			case 24: {
				str = GameUtils.formatValue((byte)73, value) + "%";
				break;
			}
			case 25: {
				str = GameUtils.formatValue((byte)49, value) + "%";
				break;
			}
			case 26: {
				str = GameUtils.formatValue((byte)50, value) + "%";
				break;
			}
			case 27: {
				str = GameUtils.formatValue((byte)51, value) + "%";
				break;
			}
			case 28: {
				str = GameUtils.formatValue((byte)52, value) + "%";
				break;
			}
			case 29: {
				str = GameUtils.formatValue((byte)53, value) + "%";
				break;
			}
			case 30: {
				str = GameUtils.formatValue((byte)54, value) + "%";
				break;
			}
			case 31: {
				str = GameUtils.getText(R.string.WEAPON_DAMAGE) + "+" + value + "%";
				break;
			}
			case 33:
			case 34:
			case 35:
			case 36:
			case 110: {
				String attris;
				if (effect == 33) {
					attris = GameUtils.getText(R.string.MELEE);
				}
				else if (effect == 34) {
					attris = GameUtils.getText(R.string.RANGE);
				}
				else if (effect == 35) {
					attris = GameUtils.getText(R.string.MAGIC);
				}
				else if (effect == 36) {
					attris = GameUtils.getText(R.string.CURSE);
				}
				else {
					attris = GameUtils.getText(R.string.ALL);
				}
				str = value + "%" + GameUtils.getText(R.string.RAND) + GameConfig.forWord + GameUtils.getText(R.string.OWNER) + GameUtils.getText(R.string.DAMGE_HELP) + attris
				+ GameUtils.getText(R.string.ATTACK);
				break;
			}
			case 37: {
				str = GameUtils.getText(R.string.TOUGH) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 38: {
				str = GameUtils.getText(R.string.TOUGH) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 39: {
				str = GameUtils.getText(R.string.BRK_ARMOR) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 40: {
				str = GameUtils.getText(R.string.BRK_ARMOR) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 41: {
				str = GameUtils.formatValue((byte)48, value);
				break;
			}
			case 42: {
				str = GameUtils.formatValue((byte)0, value);
				break;
			}
			case 43: {
				String type = GameUtils.getText(R.string.REPLY);
				String stat;
				if (value < 0) {
					type = GameUtils.getText(R.string.MAKE_TO);
					stat = GameUtils.getText(R.string.DAMAGE);
				}
				else {
					stat = GameUtils.getText(R.string.HP);
				}
				str = type + GameUtils.getText(R.string.MAX_HP) + value + "%" + stat;
				break;
			}
			case 44: {
				str = GameUtils.formatValue((byte)1, value);
				break;
			}
			case 45: {
				String type = GameUtils.getText(R.string.REPLY);
				String stat = GameUtils.getText(R.string.MP);
				// The magnitude is shown and the wording switches to the burn text, e.g. -20 reads
				// as 20%.
				int reply = value;
				if (value < 0) {
					type = GameUtils.getText(R.string.BURNTING);
					stat = GameUtils.getText(R.string.MP2);
					reply = -value;
				}
				str = type + GameUtils.getText(R.string.MAX_MP) + reply + "%" + stat;
				break;
			}
			case 46: {
				str = GameUtils.formatValue((byte)57, value);
				break;
			}
			case 47: {
				str = GameUtils.formatValue((byte)58, value);
				break;
			}
			case 48: {
				str = GameUtils.formatValue((byte)59, value);
				break;
			}
			case 49: {
				str = GameUtils.formatValue((byte)72, value);
				break;
			}
			case 50: {
				str = GameUtils.formatValue((byte)73, value);
				break;
			}
			case 51: {
				str = GameUtils.formatValue((byte)33, value);
				break;
			}
			case 52: {
				str = GameUtils.formatValue((byte)56, value);
				break;
			}
			case 53: {
				str = GameUtils.formatValue((byte)55, value);
				break;
			}
			case 54: {
				str = GameUtils.formatValue((byte)49, value);
				break;
			}
			case 55: {
				str = GameUtils.formatValue((byte)50, value);
				break;
			}
			case 56: {
				str = GameUtils.formatValue((byte)51, value);
				break;
			}
			case 57: {
				str = GameUtils.formatValue((byte)54, value);
				break;
			}
			case 58: {
				str = GameUtils.formatValue((byte)52, value);
				break;
			}
			case 59: {
				str = GameUtils.formatValue((byte)53, value);
				break;
			}
			case 60: {
				str = GameUtils.getText(R.string.SKILL_DAMAGE) + sign;
				break;
			}
			case 61: {
				str = GameUtils.getText(R.string.SKILL_HITRATE) + sign;
				break;
			}
			case 62: {
				str = "?" + sign;
				break;
			}
			case 63: {
				// Two exact masks get a fixed label. Any other value is passed to
				// Actor.describeFlags.
				if (value == 504) {
					str = GameUtils.getText(R.string.BSTATUS_NEG_BUFF);
				}
				else if (value == 65024) {
					str = GameUtils.getText(R.string.BSTATUS_POS_BUFF);
				}
				else {
					str = GameUtils.getText(R.string.CLEAR) + Actor.describeFlags(value);
				}
				break;
			}
			case 64: {
				str = GameUtils.getText(R.string.RESURRECT_BATTL) + value + "%";
				break;
			}
			case 65: {
				String type = GameUtils.getText(R.string.REPLY);
				String stat = null;
				int reply = value;
				if (value < 0) {
					type = GameUtils.getText(R.string.MAKE_TO);
					reply = -value;
					stat = GameUtils.getText(R.string.DAMAGE_POINT);
				}
				else {
					stat = GameUtils.getText(R.string.HP_POINT);
				}
				str = type + GameUtils.getText(R.string.TARGET_SELF) + reply + stat;
				break;
			}
			case 66: {
				String type = GameUtils.getText(R.string.REPLY);
				String stat = "";
				if (value < 0) {
					type = GameUtils.getText(R.string.MAKE_TO);
					stat = GameUtils.getText(R.string.DAMAGE);
				}
				else {
					stat = GameUtils.getText(R.string.HP);
				}
				str = type + GameUtils.getText(R.string.TARGET_SELF) + GameUtils.getText(R.string.MAX_HP) + value + "%" + stat;
				break;
			}
			case 67: {
				if (value >= 0) {
					str = GameUtils.getText(R.string.REPLY) + GameUtils.getText(R.string.TARGET_SELF) + value + GameUtils.getText(R.string.MP_POINT);
				}
				else {
					str = GameUtils.getText(R.string.BURNTING) + GameUtils.getText(R.string.TARGET) + GameUtils.getText(R.string.TARGET_SELF) + -value
					+ GameUtils.getText(R.string.MP_POINT);
				}
				break;
			}
			case 68: {
				String type = GameUtils.getText(R.string.REPLY);
				String stat = GameUtils.getText(R.string.MP);
				if (value < 0) {
					type = GameUtils.getText(R.string.BURNTING);
					stat = GameUtils.getText(R.string.MP2);
				}
				str = type + GameUtils.getText(R.string.TARGET_SELF) + GameUtils.getText(R.string.MAX_MP) + value + "%" + stat;
				break;
			}
			case 69: {
				str = GameUtils.getText(R.string.SELF_HIT_MAGIC) + sign;
				break;
			}
			case 70: {
				str = GameUtils.getText(R.string.SELF_HIT_CURSE) + sign;
				break;
			}
			case 71: {
				str = GameUtils.getText(R.string.SELF_CRITICAL) + sign;
				break;
			}
			case 73: {
				str = GameUtils.formatValue((byte)4, value) + "%";
				break;
			}
			case 74: {
				str = GameUtils.formatValue((byte)5, value) + "%";
				break;
			}
			case 75: {
				str = GameUtils.formatValue((byte)8, value) + "%";
				break;
			}
			case 76: {
				str = GameUtils.formatValue((byte)9, value) + "%";
				break;
			}
			case 77: {
				str = GameUtils.formatValue((byte)6, value) + "%";
				break;
			}
			case 78: {
				str = GameUtils.formatValue((byte)7, value) + "%";
				break;
			}
			case 79: {
				str = GameUtils.getText(R.string.PASS_MAGIC) + ((value > 0) ? "+" : "") + value;
				break;
			}
			case 80: {
				str = GameUtils.getText(R.string.PASS_MAGIC) + ((value > 0) ? "+" : "") + value + "%";
				break;
			}
			case 81:
			case 82:
			case 102: {
				// The value is in tenths: 15 shows as 1.5, and 0 shows no count at all.
				str = GameUtils.getText(R.string.BATTLE_EXP) + ((value == 0) ? "" : (value / 10 + "." + value % 10 + GameUtils.getText(R.string.COUNT)));
				if (effect == 102) {
					str = GameUtils.getText(R.string.PET) + str;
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
				str = GameUtils.getText(R.string.RESURRECT_WORLD) + value + "%";
				break;
			}
			case 93: {
				str = GameUtils.getText(R.string.HPMP_RECOVER) + value + "%";
				break;
			}
			case 96: {
				str = GameUtils.getText(R.string.REPAIR_ALL);
				break;
			}
			case 97: {
				// The value is multiplied by 60 before formatting, e.g. 5 becomes 300.
				str = GameUtils.getText(R.string.AVAILABLE) + GameUtils.formatDuration(value * 60);
				break;
			}
			case 98: {
				str = GameUtils.getText(R.string.RESET_MISSION);
				break;
			}
			case 101: {
				str = GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.HPMP_RECOVER) + value + "%";
				break;
			}
			case 103: {
				str = GameUtils.getText(R.string.PET) + GameUtils.formatValue((byte)0, value) + " " + GameUtils.formatValue((byte)1, value);
				break;
			}
			case 104: {
				str = GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.HUNGRY) + GameUtils.getText(R.string.REPLY) + value;
				break;
			}
			case 106: {
				str = "";
				// The bits combine: 0x4 adds the super-walk text, then 0x1 and 0x2 add slow-down
				// and speed-up, in that order.
				if ((value & 0x4) != 0x0) {
					str = GameUtils.getText(R.string.SUPER_WALK) + " ";
				}
				if ((value & 0x1) != 0x0) {
					str += GameUtils.getText(R.string.SPEED_DOWN);
				}
				if ((value & 0x2) != 0x0) {
					str += GameUtils.getText(R.string.SPEED_UP);
				}
				break;
			}
			case 109: {
				// The value is multiplied by 1000, so 3 shows as 3000. Case 111 follows the same
				// rule.
				str = GameUtils.getText(R.string.PET) + GameUtils.getText(R.string.EXP_ADD) + value * 1000;
				break;
			}
			case 111: {
				str = GameUtils.getText(R.string.PLAYER) + GameUtils.getText(R.string.EXP_ADD) + value * 1000;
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
	 * Unknown type codes fall back to the WU text.
	 */
	public static String typeName(final int type) {
		String text;
		switch (type) {
			case 1: {
				text = GameUtils.getText(R.string.MELEE);
				break;
			}
			case 2: {
				text = GameUtils.getText(R.string.RANGE);
				break;
			}
			case 3: {
				text = GameUtils.getText(R.string.MAGIC);
				break;
			}
			case 4: {
				text = GameUtils.getText(R.string.CURSE);
				break;
			}
			case 5: {
				text = GameUtils.getText(R.string.BLESS);
				break;
			}
			case 6: {
				text = GameUtils.getText(R.string.HEAL);
				break;
			}
			case 13: {
				text = GameUtils.getText(R.string.SWORD);
				break;
			}
			case 15: {
				text = GameUtils.getText(R.string.AXE);
				break;
			}
			case 18: {
				text = GameUtils.getText(R.string.BLADE);
				break;
			}
			case 21: {
				text = GameUtils.getText(R.string.ITEM_LONG_POLE);
				break;
			}
			case 22: {
				text = GameUtils.getText(R.string.ITEM_BOW);
				break;
			}
			case 23: {
				text = GameUtils.getText(R.string.ITEM_PIPE);
				break;
			}
			case 25: {
				text = GameUtils.getText(R.string.ITEM_STAFF);
				break;
			}
			case 26: {
				text = GameUtils.getText(R.string.HAND);
				break;
			}
			case 28: {
				text = GameUtils.getText(R.string.GUN);
				break;
			}
			case 27: {
				text = GameUtils.getText(R.string.GUN) + GameUtils.getText(R.string.BLESS);
				break;
			}
			default: {
				text = GameUtils.getText(R.string.WU);
				break;
			}
		}
		return text;
	}
	
	/**
	 * Codes 0 to 5 have generic names, 11 to 15 the enemy-side versions and 21 to 25 the own-side
	 * versions. An unknown code is returned as its number.
	 */
	public static String targetName(final int range) {
		String text;
		switch (range) {
			case 0: {
				text = GameUtils.getText(R.string.TARGET_SELF);
				break;
			}
			case 5: {
				text = GameUtils.getText(R.string.TARGET_ALL);
				break;
			}
			case 1: {
				text = GameUtils.getText(R.string.TARGET_ONE);
				break;
			}
			case 2: {
				text = GameUtils.getText(R.string.TARGET_ROW);
				break;
			}
			case 4: {
				text = GameUtils.getText(R.string.TARGET_TEN);
				break;
			}
			case 3: {
				text = GameUtils.getText(R.string.TARGET_COLUMN);
				break;
			}
			case 13: {
				text = GameUtils.getText(R.string.TARGET_ENEMY_COLUMN);
				break;
			}
			case 12: {
				text = GameUtils.getText(R.string.TARGET_ENEMY_ROW);
				break;
			}
			case 15: {
				text = GameUtils.getText(R.string.TARGET_ENEMY_ALL);
				break;
			}
			case 11: {
				text = GameUtils.getText(R.string.TARGET_ENEMY_ONE);
				break;
			}
			case 14: {
				text = GameUtils.getText(R.string.TARGET_ENEMY_TEN);
				break;
			}
			case 6: {
				text = GameUtils.getText(R.string.OWNER);
				break;
			}
			case 7: {
				text = GameUtils.getText(R.string.PET);
				break;
			}
			case 25: {
				text = GameUtils.getText(R.string.TARGET_MYSIDE_ALL);
				break;
			}
			case 21: {
				text = GameUtils.getText(R.string.TARGET_MYSIDE_ONE);
				break;
			}
			case 24: {
				text = GameUtils.getText(R.string.TARGET_MYSIDE_TEN);
				break;
			}
			case 22: {
				text = GameUtils.getText(R.string.TARGET_MYSIDE_ROW);
				break;
			}
			case 23: {
				text = GameUtils.getText(R.string.TARGET_MYSIDE_COLUMN);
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
	 * A weaponType with no list accepts every target type. A listed weaponType accepts only the
	 * types in its list.
	 */
	public final boolean hasTargetType(final int type) {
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
	 * This is true if any usable unit sits at the given positions. Positions that are negative or
	 * past the array, and null units, are skipped. A unit counts as alive when stat 0 is above
	 * zero and flag 1 is not set. A resurrect skill (effect 64 in either slot) accepts dead units
	 * too.
	 */
	public final boolean canTargetAny(final UnitStats[] units, final byte[] poses) {
		if (units == null) {
			return false;
		}
		if (poses == null) {
			return false;
		}
		for (int i = 0; i < poses.length; ++i) {
			if (poses[i] >= 0) {
				if (poses[i] < units.length) {
					final UnitStats unit = units[poses[i]];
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
	 * This returns basePower, agility, intellect and luck in that order. Each is doubled when the
	 * skill's class does not match the unit, e.g. basePower 10 becomes 20. A null unit gives null.
	 */
	public final int[] getStats(final Actor unit) {
		if (unit == null) {
			return null;
		}
		int[] stats = { this.basePower, this.agility, this.intellect, this.luck };
		final boolean match = this.isClassMatch(unit);
		if (!match) {
			for (int i = 0; i < stats.length; ++i) {
				stats[i] += stats[i];
			}
		}
		return stats;
	}
	
	/**
	 * This totals effect 61 across both slots, the same result as getEffectSum(56).
	 */
	public final int getStatSum61() {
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
	 * For weapon classes 7 to 9 on a special unit, defaultType 1, 2 and 3 map to classes 7, 8 and
	 * 9, and any other type counts as 7. Such a unit must also be a UnitStats, or the cast throws.
	 * In every other case subIndex is compared with classType.
	 */
	public final boolean isClassMatch(final Actor unit) {
		if (unit == null) {
			return false;
		}
		final boolean isType = this.classType == 7 || this.classType == 8 || this.classType == 9;
		if (isType && unit.isSpecial()) {
			final int type = ((UnitStats)unit).defaultType;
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
		return unit.subIndex == this.classType;
	}
	
	public final boolean isWeapon() {
		return this.classType == 7 || this.classType == 8 || this.classType == 9;
	}
	
	/**
	 * Codes below 5 are returned unchanged. 5, 6 and 27 fold to 5, 22 to 25 and 28 fold to 2, and
	 * all others fold to 1.
	 */
	public final byte getCategory() {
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
	 * Effects 33 to 36 map to 1 to 4 and 110 maps to 6. Index 5 is never produced, and any other
	 * effect gives 0. isPartyType is true for exactly these codes.
	 */
	public final byte getCategoryIndex() {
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
	
	public final boolean isPartyType() {
		return (this.primaryEffect >= 33 && this.primaryEffect <= 36) || this.primaryEffect == 110;
	}
	
	/**
	 * The divisor is clamped to at least 1, but the multipliers use the raw level, so level 0
	 * yields 0. The division happens first: basePower 10 at level 3 gives 10 / 3 = 3, then 3 * 4 *
	 * 3 / 2 = 18. The result is doubled when the class does not match.
	 */
	public final int getOwnedBonus(final Actor unit) {
		byte level = this.level;
		if (level <= 0) {
			level = 1;
		}
		int value = this.basePower / level * (this.level + 1) * this.level / 2;
		final boolean match = this.isClassMatch(unit);
		if (!match) {
			value += value;
		}
		return value;
	}
	
	public final boolean isResurrect() {
		return this.primaryEffect == 64 || this.secondaryEffect == 64;
	}
	
	/**
	 * Only the definition fields are copied. intellect, agility, luck, reserved, count and learned
	 * are not, so the copy has count 1 and learned false from the constructor. extraValue and
	 * extraFlag carry over only when protocolVersion is at least 4, and otherwise stay 0.
	 */
	public final UnitData copy() {
		final UnitData data = new UnitData();
		data.skillId = this.skillId;
		data.level = this.level;
		data.basePower = this.basePower;
		data.rangeType = this.rangeType;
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
		data.targetRange = this.targetRange;
		data.mpCost = this.mpCost;
		data.lastRound = this.lastRound;
		data.primaryEffect = this.primaryEffect;
		data.primaryValue = this.primaryValue;
		data.primaryElement = this.primaryElement;
		data.secondaryEffect = this.secondaryEffect;
		data.secondaryValue = this.secondaryValue;
		data.secondaryElement = this.secondaryElement;
		if (GameState.protocolVersion >= 4) {
			data.extraValue = this.extraValue;
			data.extraFlag = this.extraFlag;
		}
		return data;
	}
	
	public final String describe() {
		final StringBuffer stream = new StringBuffer();
		stream.append(this.name);
		stream.append(" (");
		stream.append(this.level);
		stream.append(GameUtils.getText(R.string.LEVEL));
		stream.append(")");
		stream.append("\n");
		// rangeType 1 hides both the MP cost and the type. Only rangeTypes 2 and 3 list a target
		// range.
		if (this.rangeType != 1) {
			stream.append(GameUtils.getText(R.string.MP_COST) + this.mpCost);
			stream.append("\n");
		}
		if (this.rangeType != 1) {
			stream.append(GameUtils.getText(R.string.TYPE));
			stream.append(": ");
			stream.append(typeName(this.weaponType));
			stream.append("\n");
		}
		if (this.rangeType == 3 || this.rangeType == 2) {
			stream.append(GameUtils.getText(R.string.TARGET_RANGE));
			stream.append(": ");
			final String range = targetName(this.targetRange);
			boolean multi = false;
			if (this.rangeType == 2) {
				// For rangeType 2, a range whose last digit is 1 to 4, e.g. 12 or 22, is wrapped
				// in the randomTo and release texts. Ranges 5, 15 and 25 are shown plainly.
				multi = (this.targetRange % 10 > 0 && this.targetRange % 10 <= 4);
			}
			if (multi) {
				stream.append(GameConfig.randomTo + range + GameConfig.release);
			}
			else {
				stream.append(range);
			}
			stream.append("\n");
		}
		this.appendDescription(stream);
		if (this.lastRound > 0) {
			stream.append(GameUtils.getText(R.string.LAST_ROUND));
			stream.append(": ");
			stream.append(this.lastRound);
			stream.append("\n");
		}
		// trim removes the trailing newline left by the last appended line.
		return stream.toString().trim();
	}
}
