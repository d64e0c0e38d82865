/*
 * Runs a turn-based battle between two sides of ten slots each, slots 0 to 9 and 10 to 19, with
 * every roll drawn from a seeded Random so that the same seed and inputs give the same outcome.
 * Each advanceTurn call gathers one action per player that can act: a submitted control, an AI
 * choice or a random attack. It adds the automatic skill actions, orders the lot and hands it to
 * processTurn. processTurn first reapplies the lasting effects in activeControls and then resolves
 * each action into effect controls, which applyControl applies to players. The outcome is written
 * as type 70 headers, each followed by its type 71 records, which replayControls and replayGroups
 * can later rebuild.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The methods share their state: turn indexes turnControls, activeControls carries lasting effects
 * from one advanceTurn call into the next, and the slot cover tables hold only for the turn being
 * built. The order of draws from random must stay the same for a seeded battle to play out the
 * same way twice.
 */
public class Battle {

	/**
	 * Also serves as the multiplier for the slot code ranges, where 20 to 39, 40 to 59 and 60 to
	 * 79 are built as TOTAL_SLOTS times 1, 2 or 3 plus a slot number.
	 */
	private static final byte TOTAL_SLOTS = 20;
	/**
	 * Slots below this value belong to side INFRONT and the rest to INBACK; dividing a slot by it
	 * gives 0 or 1 for the side, and a skill target code modulo it gives its shape digit.
	 */
	private static final byte PLAYER_SLOTS = 10;
	/**
	 * Size of the per-turn control history; once turn reaches it, advanceTurn sets result 4 and
	 * saveTurnControls returns -2.
	 */
	private static final byte BATTLE_LENGTH = 30;

	/**
	 * The side values 1 and 2 double as the winning result codes in advanceTurn and as array
	 * indexes in findWinner.
	 */
	private static final byte INFRONT = 1;
	private static final byte INBACK = 2;

	/**
	 * Slot codes made by resolveSkillTarget for shape 5 and expanded by getTargetSlots: 120 to all
	 * twenty slots, 121 to slots 10 to 19 and 122 to slots 0 to 9.
	 */
	private static final byte SKILL_CODE_ALL = (byte) 120;
	private static final byte SKILL_CODE_FRONT = (byte) 121;
	private static final byte SKILL_CODE_BACK = (byte) 122;

	/**
	 * Values returned by getHitType, where 0 means the target does not resist.
	 */
	private static final int RESIST_ATTACK = 1;
	private static final int RESIST_MAGIC = 2;

	/**
	 * Seeded by the constructors. Every battle roll draws from it except when pickRandomPlayer or
	 * selectTarget is told to use Common.randomInt instead.
	 */
	public Random random = new Random();

	long seed = 0L;

	/**
	 * Indexed by slot. A control's kind is used as an index here, and Player.position is used as
	 * the same index, so each player is expected to sit at its own position; several loops read
	 * entries 0 to 19 directly.
	 */
	public Player[] players = null;
	// Per slot: the index of the player covering that slot, one table per hand type
	public byte[] slotTypes1 = new byte[TOTAL_SLOTS];
	/**
	 * All four tables are filled with -1, meaning no cover, at the start of advanceTurn and
	 * written by setSlotType; pickTargetFromSlot picks the table that matches the attacker's type,
	 * 1 to 4.
	 */
	public byte[] slotTypes2 = new byte[TOTAL_SLOTS];
	public byte[] slotTypes3 = new byte[TOTAL_SLOTS];
	public byte[] slotTypes4 = new byte[TOTAL_SLOTS];
	/**
	 * Controls submitted for each turn.
	 */
	public Control[][] turnControls = new Control[BATTLE_LENGTH][];
	/**
	 * Holds the arrays that saveTurnControls builds with Control.copy; getOpponentControls reads
	 * from here rather than from turnControls, whose controls processTurn changes.
	 */
	public Control[][] turnControlsCopy = new Control[BATTLE_LENGTH][];
	/**
	 * Current turn number.
	 */
	public int turn = 0;
	/**
	 * Time at which the current turn ends.
	 */
	public long deadline = 0;
	/**
	 * Replaced by a new vector in replayControls and replayGroups and filled there with type 70
	 * and type 71 records.
	 */
	public Vector nextControls = new Vector();
	/**
	 * Lasting effects still active.
	 */
	public Vector activeControls = new Vector();

	/**
	 * 1 or 2: that side won, 3: both sides lost, 4: turn limit reached, 5: running.
	 */
	public byte result = 5;

	/**
	 * Only the constructor reads it: mode 0 clears battleFlag on every player that is not player
	 * type.
	 */
	public byte mode = 0;
	public int score = 0;
	public int extra = 0;
	public int reserved = 0;
	// arena battles: the arena type from the reply and the battle state (1 while it runs)
	public byte arenaType = 0;
	public int state = 0;

	public int startIndex = 0;

	public int tick = 0;

	public int timeLimit = 10000;

	/**
	 * The highest moveSpeed seen in slots 0 to 9 and in slots 10 to 19, or -1 until
	 * updateSpeedRecords sees a player there; type 54 actions compare against the other side's
	 * value.
	 */
	public short frontMaxSpeed = -1;
	public short backMaxSpeed = -1;

	/**
	 * Uses startIndex 0 and mode 0, so battleFlag is reset as well.
	 */
	public Battle(long seed, Player[] ps) {
		this(seed, ps, 0, (byte) 0);
	}

	/**
	 * The order matters: random is seeded before anything can roll, and updateSpeedRecords may
	 * reset players before endTurnForPlayers takes their snapshots.
	 */
	public Battle(long seed, Player[] ps, int startIndex, byte mode) {
		this.seed = seed;
		players = ps;
		this.startIndex = startIndex;

		random.setSeed(this.seed);

		this.mode = mode;

		turn = 0;

		// The first turn gets 60 seconds; advanceTurn later sets 40 seconds for each following
		// turn.
		long time = System.currentTimeMillis() + 60000L;
		deadline = time;
		if (mode == 0) {
			resetPlayerFlags(players);
		}

		updateSpeedRecords(players);

		endTurnForPlayers(players);
	}

	/**
	 * Leaves players null, so the public field must be assigned before any method that indexes it
	 * runs.
	 */
	public Battle() {

	}

	/**
	 * Seeds random and snapshots stats, but leaves deadline at 0 and the speed records at -1;
	 * getRemainingTime therefore reports a negative time until advanceTurn sets a deadline.
	 */
	public Battle(long seed, Player[] ps, Control[] reconnect) {
		this.seed = seed;
		players = ps;

		random.setSeed(this.seed);

		endTurnForPlayers(players);
	}

	/**
	 * Returns -1 for a null skill; otherwise the slot code, or the negative error, comes from
	 * resolveSkillTarget applied to the skill's targetCode.
	 */
	public static final byte resolveSkillSlot(byte sourceSlot, byte targetSlot, Skill skill) {
		if (skill == null) {
			return -1;
		}
		return resolveSkillTarget(sourceSlot, targetSlot, skill.targetCode);
	}

	/**
	 * Turns a skill target code into a slot code; negative values are errors.
	 */
	private static final byte resolveSkillTarget(byte sourceSlot, byte targetSlot, byte low) {
		// Negative results are error codes from -2 to -9, or -1 from the neighbour shapes, and
		// every caller treats any value below 0 as an invalid target.
		if (sourceSlot < 0 || sourceSlot > TOTAL_SLOTS - 1) {
			return -2;
		}

		if (targetSlot < 0 || targetSlot > TOTAL_SLOTS - 1) {
			return -3;
		}

		// The tens digit is the relation: 1 rejects a target on the user's own side and 2 rejects
		// one on the other side, except with shape 5, while 0 accepts either. The ones digit picks
		// the shape handled in the switch below.
		int type = low / 10;
		int genTargetSlot = PLAYER_SLOTS;
		int genUserSlot = PLAYER_SLOTS;

		// Both slots are already checked to lie in 0 to 19, so these are 0 for slots 0 to 9 and 1
		// for slots 10 to 19.
		genTargetSlot = targetSlot / 10;
		genUserSlot = sourceSlot / 10;

		int slot1 = low % 10;
		int resultSlot = 0;

		if (type > 2 || type < 0) {
			return -4;
		}

		// Example: code 11 used from slot 3 on slot 5 gives type 1 with both slots on side 0, so
		// the result is -5.
		if (type == 1 && genTargetSlot == genUserSlot && slot1 != 5) {
			return -5;
		}
		if (type == 2 && genTargetSlot != genUserSlot && slot1 != 5) {
			return -6;
		}

		// Shapes 1 to 4 map the target slot into the ranges that getTargetSlots expands. Example:
		// code 13 from slot 2 on slot 14 gives 40 + 14 = 54, which expands to slots 14 and 15.
		switch (slot1) {
		case 0:
			if (type == 0) {
				resultSlot = sourceSlot;
			} else {
				return -7;
			}
			break;
		case 1:
			resultSlot = targetSlot;
			break;

		case 2:
			resultSlot = TOTAL_SLOTS + targetSlot;
			break;
		case 3:
			resultSlot = 2 * TOTAL_SLOTS + targetSlot;
			break;
		case 4:
			resultSlot = 3 * TOTAL_SLOTS + targetSlot;
			break;
		// Shape 5 picks a whole side relative to the user: from slot 3, type 1 gives 121 (slots 10
		// to 19) and type 2 gives 122 (slots 0 to 9).
		case 5:
			if (type == 0) {
				resultSlot = SKILL_CODE_ALL;
			} else if (type == 1) {
				if (genUserSlot == 0) {
					resultSlot = SKILL_CODE_FRONT;
				} else if (genUserSlot == 1) {
					resultSlot = SKILL_CODE_BACK;
				} else {
					resultSlot = -1;
				}
			} else if (type == 2) {
				if (genUserSlot == 0) {
					resultSlot = SKILL_CODE_BACK;
				} else if (genUserSlot == 1) {
					resultSlot = SKILL_CODE_FRONT;
				} else {
					resultSlot = -1;
				}
			} else {
				resultSlot = -1;
			}
			break;
		// The neighbour shapes return at once, so their -1 is never turned into -9. Example for
		// shape 6: slot 3 gives 2 and slot 4 gives -1; in slots 10 to 19, slot 12 gives 13 and
		// slot 13 gives -1.
		case 6:
			if (sourceSlot < PLAYER_SLOTS) {
				return sourceSlot % 2 == 0 ? (byte) -1 : (byte) (sourceSlot - 1);
			}
			return sourceSlot % 2 == 1 ? (byte) -1 : (byte) (sourceSlot + 1);
		case 7:
			if (sourceSlot < PLAYER_SLOTS) {
				return sourceSlot % 2 == 1 ? (byte) -1 : (byte) (sourceSlot + 1);
			}
			return sourceSlot % 2 == 0 ? (byte) -1 : (byte) (sourceSlot - 1);

		default:
			return -8;
		}
		// The only negative value that can reach here is the -1 from shape 5, and it is reported
		// as -9.
		if (resultSlot < 0) {
			return (byte) (-9);
		}
		return (byte) resultSlot;
	}

	/**
	 * Level is the attack type from getAttackType. For value type 56, types 1 to 4 map to stats 70
	 * to 73 and type 5 is a fixed 100; for value type 60, types 1 to 3 map to stats 63 to 65. Any
	 * other level gives 0. computeStat calls back into this method for stat types 56 and 60.
	 */
	private int computeSkillValue(byte valueType, byte level, Player player,
			Player target, Skill card) {
		int result = 0;
		switch (valueType) {
		case 56:
			if (level == 1) {
				return computeStat((byte) 70, player, target, card);
			} else if (level == 2) {
				return computeStat((byte) 71, player, target, card);
			} else if (level == 3) {
				return computeStat((byte) 72, player, target, card);
			} else if (level == 4) {
				return computeStat((byte) 73, player, target, card);
			} else if (level == 5) {
				return 100;
			}
			return 0;

		case 60:
			if (level == 1) {
				return computeStat((byte) 63, player, target, card);
			} else if (level == 2) {
				return computeStat((byte) 64, player, target, card);
			} else if (level == 3) {
				return computeStat((byte) 65, player, target, card);
			} else {
				return 0;
			}
		}
		return result;
	}

	private int computeStat(byte statType, Player player, Player target,
			Skill card) {
		int result = 0;
		// Skill.DEFAULT stands in for a missing card so that the bonus and power reads below need
		// no null checks; cases 68 and 69 compare against it to tell a basic attack from a card.
		if (card == null) {
			card = Skill.DEFAULT;
		}

		switch (statType) {
		case 56:
			result = computeSkillValue((byte) 56,
					player.getAttackType(card), player, target, card);
			break;
		case 57:
			result = player.getStat((byte) 57) + card.getBonus((byte) 57);
			break;
		case 60:
			result = computeSkillValue((byte) 60,
					player.getAttackType(card), player, target, card);
			break;
		case 63: {
			// Stat 66 is computed with the two players swapped, so it reads from the defender.
			// Example: stat 66 of 20, stat 68 of 50 and a roll of 100 give 80 * 50 * 100 / 10000 =
			// 40, halved to 20 when the target has flag 2.
			result = (100 - computeStat((byte) 66, target, player, null))
					* computeStat((byte) 68, player, target, card)
					* randomBetween(95, 105) / 10000;
			if (target.hasFlag2(2)) {
				result = result >> 1;
			}
			// Any hit that gets this far deals at least 1, even after halving.
			if (result <= 0) {
				result = 1;
			}

			break;
		}
		case 64: {
			// Same formula as case 63 but built from stats 67 and 69, and here the card is passed
			// on to stat 67.
			result = (100 - computeStat((byte) 67, target, player, card))
					* computeStat((byte) 69, player, target, card)
					* randomBetween(95, 105) / 10000;

			if (target.hasFlag2(2)) {
				result = result >> 1;
			}
			if (result <= 0) {
				result = 1;
			}

			break;
		}
		case 65: {
			int base;
			// Only player-type and main players roll a base from stats 75 to 76; every other
			// player starts from 0.
			if (!player.isPlayerType() && !player.isMainPlayer()) {
				base = 0;
			} else {
				base = randomBetween(player.getStat((byte) 75),
						player.getStat((byte) 76));
			}
			int modifier = computeStat((byte) 72, player, target, card);

			// Example: base 20, stat 51 of 10, card power 5, modifier 10 and a roll of 100 give 35
			// * 10 * 100 / 10000 = 3 after integer division.
			result = (base + (player.getStat((byte) 51) + card.getPower()))
					* modifier * randomBetween(95, 105) / 10000;
			if (result <= 0) {
				result = 1;
			}

			break;
		}
		case 66: {
			// Called from case 63 with the players swapped, so player here is the defender.
			// Example: 30 + 10 - 0 = 40, times 150 / 100 = 60, divided by a stat 10 of 8 plus 12
			// gives 3.
			int value = (player.getStat((byte) 41) + player.getStat((byte) 52)
					- target.getStat((byte) 62)) * 150 / 100;
			int divisor = target.getStat((byte) 10) + 12;
			result = value / (divisor == 0 ? 1 : divisor);
			// Clamped to 0 to 75, so the 100 minus this value used in case 63 stays between 25 and
			// 100.
			if (result > 75) {
				result = 75;
				break;
			}
			if (result < 0) {
				result = 0;
			}
			break;
		}
		case 67: {
			int value = (player.getStat((byte) 41) + player.getStat((byte) 53)
					- target.getStat((byte) 62)) * 150 / 100;
			int divisor = target.getStat((byte) 10) + 12;
			result = value / (divisor == 0 ? 1 : divisor);
			if (result > 75) {
				result = 75;
				break;
			}
			if (result < 0) {
				result = 0;
			}
			break;
		}
		case 68:
			// A main player whose weaponType differs from the card's damage type gets no roll from
			// stats 75 to 76, only the flat stat and the card's power.
			if (player.isMainPlayer() && card != Skill.DEFAULT
					&& player.weaponType != card.getDamageType()) {
				result = 0;
			} else {
				result = randomBetween(player.getStat((byte) 75),
						player.getStat((byte) 76));
			}
			result = result + player.getStat((byte) 49) + card.getPower();
			break;
		case 69:
			if (player.isMainPlayer() && card != Skill.DEFAULT
					&& player.weaponType != card.getDamageType()) {
				result = 0;
			} else {
				result = randomBetween(player.getStat((byte) 75),
						player.getStat((byte) 76));
			}
			result = result + player.getStat((byte) 50) + card.getPower();
			break;
		case 70: {
			result = player.getStat((byte) 56) + card.getHitBonus()
					- target.getStat((byte) 55);

			// Used as a hit percentage in calcDamageResult, so the floor of 30 keeps every attack
			// at least a 30 in 100 chance to land.
			if (result < 30) {
				result = 30;
			}
			break;
		}

		case 71: {
			result = player.getStat((byte) 56) + card.getHitBonus()
					- target.getStat((byte) 55);
			if (result < 30) {
				result = 30;
			}
			break;
		}

		case 72: {
			result = player.getStat((byte) 72) + card.getBonus((byte) 72)
					- target.getStat((byte) 58);
			// The floor of 10 keeps the multiplier in case 65 from reaching zero.
			if (result < 10) {
				result = 10;
			}
			break;
		}
		case 73: {
			result = player.getStat((byte) 73) + card.getBonus((byte) 73)
					- target.getStat((byte) 59);
			if (result < 10) {
				result = 10;
			}
			break;
		}
		default:
			result = 0;
			break;
		}

		return result;
	}

	private int randomBetween(int low, int high) {
		// An equal range returns without drawing, so random advances only when the range holds
		// more than one value.
		if (low == high) {
			return low;
		}
		// Both ends are included: 95 to 105 gives total 11 and results from 95 to 105. The caller
		// must keep high at or above low.
		int total = high - low + 1;
		int value = random == null ? 0 : (Math.abs(random.nextInt()))
				% total;
		return low + value;
	}

	/**
	 * Counts controls of the given status type owned by the given slot.
	 */
	private static int countControls(Vector controls, byte type, byte who) {
		if (controls == null) {
			return 0;
		}

		int result = 0;
		Enumeration e = controls.elements();

		Control tempControl = null;

		while (e.hasMoreElements()) {

			tempControl = (Control) e.nextElement();

			if (tempControl == null) {
				continue;
			}

			// The control's status value is compared through Common.typeOf, unlike
			// countControlsByValue, which compares the whole value.
			if ((Common.typeOf(tempControl.shortB)) == type
					&& tempControl.kind == who) {
				result++;
			}
		}

		return result;
	}

	/**
	 * Runs one turn: applies the lasting effects, then every action in order.
	 */
	private int processTurn(Vector activeControls, Vector allC,
			Vector actionDatas, Vector dataControl) {
		if (activeControls == null) {
			return -3;
		}

		if (allC == null) {
			return -3;
		}

		if (actionDatas == null) {
			return -3;
		}

		if (dataControl == null) {
			return -3;
		}

		// Both output lists start empty; advanceTurn then makes actionDatas the new activeControls
		// and returns dataControl.
		actionDatas.removeAllElements();

		dataControl.removeAllElements();

		// Lasting effects from earlier turns act before any of this turn's actions, and
		// applyControl decides whether each one stays; each one it reports active gets a type 71
		// record under master 0.
		for (int i = 0; i < activeControls.size(); i++) {
			Control tc = (Control) activeControls.elementAt(i);

			if (tc == null) {
				continue;
			}

			if (applyControl(tc, actionDatas)) {
				addCopyControl((byte) 0, tc, dataControl);

			}
		}

		for (int i = 0; i < allC.size(); i++) {

			Control control = (Control) allC.elementAt(i);

			if (control == null) {
				continue;
			}

			if (control == null || control == null
					|| actionDatas == null || dataControl == null) {
				continue;
			}

			Vector controls = null;

			if (control == null) {
				continue;
			}

			// Actions of missing or fallen players are dropped here, so an actor killed earlier in
			// the same turn does not act.
			byte masterNo = control.kind;

			Player master = null;
			if (masterNo >= 0 && masterNo < players.length) {
				master = players[masterNo];
			}
			if (master == null || master.currentHp <= 0) {
				continue;
			}

			// Flag 64 turns the action into a type 58 control labelled with the STUN string; flag
			// 128 turns it into a type 51 attack on a random slot, moved two slots along if it
			// lands on the actor itself (slot 5 rolling 5 attacks 7, and slot 19 rolling 19
			// attacks 1).
			if (master.hasFlag2(64)) {
				control.type = 58;
				control.text = Common.getString(R.string.STUN);
			} else if (master.hasFlag2(128)) {
				control.type = 51;
				byte newSlot = (byte) (random == null ? 0 : Math
						.abs(random.nextInt()) % TOTAL_SLOTS);
				control.amount = newSlot;
				if (control.kind == control.amount) {
					control.amount = (byte) ((control.kind + 2) % TOTAL_SLOTS);
				}

				control.text = Common.getString(R.string.CHAO);
			}

			switch (control.type) {

			case 51: {
				byte master1 = control.kind;
				byte target1 = control.amount;

				if (control == null || players == null) {
					break;
				}
				if (master1 < 0 || master1 >= players.length) {
					break;
				}
				if (target1 < 0 || target1 >= players.length) {
					break;
				}
				Player player1 = players[master1];
				if (player1.currentHp <= 0) {
					break;
				}
				// A type 51 target in 0 to 19 expands to that single slot.
				byte[] targets = getTargetSlots(target1);
				if (targets == null) {
					break;
				}

				controls = new Vector();
				for (int t = 0, tlen = targets.length; t < tlen; t++) {
					byte slot = targets[t];
					if (slot < 0 || slot > TOTAL_SLOTS) {
						continue;
					}
					Player player2 = players[slot];
					if (player2 == null || player2.getStat((byte) 0) <= 0) {
						continue;
					}
					if (player2.hasFlag2(1)) {
						continue;
					}
					// A player covering that slot may take the hit instead; if so, the text from
					// describeAttack goes on the damage control.
					Player targetM = pickTargetFromSlot(player1.getAttackType((Skill) null),
							slot);
					String info = null;
					if (targetM != null) {
						info = describeAttack(targetM, player2);
						player2 = targetM;
					}

					// A resisted hit adds a zero control from createResistControl and rolls no
					// damage.
					int resist = getHitType(player1, player2, null);
					if (resist > 0) {
						controls.addElement(createResistControl(slot,
								resist));
					} else {
						// The amount stored is the negated damage, so a hit of 40 gives -40; stat
						// 33 then grows by the damage dealt.
						int[] result = calcDamageResult(player1, player2, null);
						int healCount = -result[0];
						byte result3 = actionFromResult(result);

						Control addControl = Control
								.newType60Flagged(player2.position,
										(byte) 0,
										(byte) 0, (short) healCount, (short) 0,
										result3, (byte) 0);

						if (healCount < 0) {
							player1.setAttribute((byte) 33, -healCount);
						}

						addControl.text = info != null ? info : null;

						controls.addElement(addControl);
					}
				}

				break;
			}

			case 53: {
				byte master1 = control.kind;
				if (players[master1].currentHp > 0) {
					controls = new Vector();
					// The action turns into one control for the actor's own slot, built by
					// Control.newType60.
					controls.addElement(Control.newType60(master1, (byte) 24,
							(byte) 1, (short) 0, (short) 2));
				}
				break;
			}

			case 54: {
				byte master1 = control.kind;
				Player player = players[master1];
				if (player.currentHp > 0) {
					controls = new Vector();

					// compare with the fastest player of the other side
					short maxSpeed;
					if (master1 < PLAYER_SLOTS) {
						maxSpeed = backMaxSpeed;
					} else {
						maxSpeed = frontMaxSpeed;
					}

					// The pass chance starts at 75 in 100 and moves to 40 when the actor is at
					// least 7 slower than the fastest player on the other side, or to 95 when it
					// is at least 7 faster. Example: speed 10 against 20 gives 40, so rolls of 41
					// to 99 fail.
					int passP = 75;
					if (player.moveSpeed - maxSpeed <= -7) {
						passP = 40;
					} else if (player.moveSpeed - maxSpeed >= 7) {
						passP = 95;
					}

					int randomInt = (random == null ? 0 : Math
							.abs(random.nextInt()) % 100);
					if (randomInt > passP) {
						// An amount of -1 marks the failure, and buildTurnEntry turns it into
						// header code 6 instead of 5.
						control.amount = -1;
						controls
								.addElement(Control.newType60(master1,
										(byte) 0,
										(byte) 0, (short) 0,
										(short) 0));
					} else {
						controls
								.addElement(Control.newType60(master1,
										(byte) 27, (byte) 0, (short) 1,
										(short) 0));
					}
				}
				break;
			}

			case 55: {
				controls = useSkillControl(control);
				break;
			}

			case 56: {
				controls = useItemControl(control);
				break;
			}

			case 58: {
				byte master1 = control.kind;
				controls = new Vector();
				if (master1 >= 0 && master1 < players.length) {
					controls.addElement(control);
				}
				break;
			}
			default:
				break;
			}

			// Each generated control is applied at once, so later actions in the same turn see its
			// effects, and then the action's header and records are written.
			if (controls != null) {
				Enumeration e = controls.elements();
				while (e.hasMoreElements()) {
					applyControl((Control) e.nextElement(), actionDatas);
				}

				buildTurnEntry(control, controls, dataControl);

			}
		}

		// The status clearing rolls come after every action of the turn.
		collectStatusControls(actionDatas, dataControl);

		return 0;
	}

	private static String describeAttack(Model player1, Model player2) {
		// A missing player gives an empty string rather than null, so the caller can still set it
		// as text.
		if (player1 == null) {
			return "";
		}
		if (player2 == null) {
			return "";
		}

		// The text is built from the cover prefix, the OWNER string when the covering player is
		// the main player, the covered player's name in colour, and two fixed strings.
		String info = AndroidText.coverPrefix;

		if (player1.isMainPlayer()) {
			info += Common.getString(R.string.OWNER);
		}

		info += Common.colorText(player2.name, "#72E4FC");

		info += Common.getString(R.string.DAMGE_HELP);

		info += Common.getString(R.string.ATTACK);

		return info;
	}

	/**
	 * Counts controls with the given status value owned by the given slot.
	 */
	private static int countControlsByValue(Vector actionDatas, short valueType,
			byte who) {
		if (actionDatas == null) {
			return 0;
		}

		int result = 0;
		Enumeration e = actionDatas.elements();
		Control tempControl = null;

		while (e.hasMoreElements()) {

			tempControl = (Control) e.nextElement();

			if (tempControl == null) {
				continue;
			}

			// The whole status value must match, so two controls of the same type but different
			// values are counted apart.
			if (valueType == tempControl.shortB && tempControl.kind == who) {
				result++;
			}
		}

		return result;
	}

	/**
	 * Groups every turn's controls and joins the groups into one list,
	 * recording the group count of each turn.
	 */
	public static Vector flattenGroups(Vector allC) {
		if (allC == null) {
			return null;
		}

		Vector result = new Vector();
		Vector controls;
		Vector dataControls = new Vector();

		// Sized to the input, one entry per turn; a null turn leaves its entry at 0. Example:
		// turns with 3 and 1 groups give counts {3, 1} and a result holding four group vectors.
		World.turnActionCounts = new int[allC.size()];

		for (int i = 0; i < allC.size(); i++) {
			controls = (Vector) allC.elementAt(i);

			if (controls == null) {
				continue;
			}

			dataControls = groupControls(controls);

			if (dataControls == null || dataControls.size() < 0) {
				continue;
			}

			World.turnActionCounts[i] = dataControls.size();

			result.addAll(dataControls);
		}

		return result;

	}

	/**
	 * The control's kind is the user, its amount the target slot and its flag the index in the
	 * user's bag; any failure returns an empty list.
	 */
	private Vector useItemControl(Control c) {

		Vector controls = new Vector();
		byte master = c.kind;
		byte target = c.amount;

		byte index = c.flag;

		if (master < 0 || master >= players.length || players[master] == null
				|| target < 0 || target >= players.length) {
			return controls;
		}

		Player userPlayer = players[master];
		Player targetPlayer = null;

		if (!userPlayer.canAct()) {
			return controls;
		}

		PlayerBag bag = userPlayer.bag;

		if (bag == null) {
			return controls;
		}

		Item item = bag.getItem((short) index);

		if (item == null) {
			return controls;
		}

		c.text = item.name;

		StringBuffer buffer = new StringBuffer();
		// A failed item check marks the control with extra -1 and adds the CONDITION text to its
		// label.
		if (!item.appendConditions(userPlayer, buffer)) {
			c.text += " " + Common.getString(R.string.CONDITION);
			c.extra = -1;
			return controls;
		}

		if (!item.isTargetAreaKind()) {
			c.text += " " + Common.getString(R.string.ITEM_FAIL_NOT_USABLE);
			c.extra = -1;
			return controls;
		}

		// The item leaves the bag before the target is resolved, so the invalid-target path below
		// still spends it.
		bag.removeItemsById(item.itemId, 1);

		// The item's targetRange is read like a skill target code, so the same relation and shape
		// rules apply.
		byte realTarget = resolveSkillTarget(master, target, item.targetRange);

		byte[] targets = getTargetSlots(realTarget);

		// An invalid target still adds one zero control for the user, so the action keeps a
		// record.
		if (realTarget < 0 || targets == null) {
			c.text += " " + Common.getString(R.string.INVALID_TARGET);
			c.extra = -1;
			controls.addElement(Control.newType60Flagged(master,
					(byte) 0, (byte) 0, (short) 0,
					(short) 0, (byte) 0, (byte) 0));
		} else {
			for (int t = 0; t < targets.length; t++) {
				targetPlayer = players[targets[t]];
				if (targetPlayer == null) {
					continue;
				}
				if (targetPlayer.hasFlag2(1)) {
					continue;
				}

				// Each target that is present and lacks flag 1 adds the controls that the item
				// builds for it.
				Vector tc = item.getControls(userPlayer, targetPlayer);

				if (tc == null) {
					continue;
				}

				Enumeration e = tc.elements();
				while (e.hasMoreElements()) {
					controls.addElement((Control) e.nextElement());
				}
			}
		}

		return controls;
	}

	/**
	 * Works out an attack.
	 * 
	 * @return {damage, missed, double hit, target defending}
	 */
	private int[] calcDamageResult(Player player1, Player player2, Skill skill) {

		boolean isDefensive = false;

		// A missing player counts as a miss with no damage, so callers can still read all four
		// entries.
		if (player1 == null) {
			int[] lastresult = new int[4];
			lastresult[1] = 1;
			return lastresult;
		}

		if (player2 == null) {
			int[] lastresult = new int[4];
			lastresult[1] = 1;
			return lastresult;
		}

		if (player2.hasFlag2(2)) {
			isDefensive = true;
		}

		int result = -1;
		int[] resultList = new int[4];

		resultList[0] = 0;

		byte attackType = player1.getAttackType(skill);

		// The hit chance comes from computeSkillValue by attack type: 100 for type 5, otherwise
		// stats 70 to 73 with their floors.
		int hit = computeStat((byte) 56, player1, player2,
				skill);

		// The attack misses when the roll in 0 to 99 is above the hit chance; with the floor of
		// 30, rolls of 31 to 99 miss.
		int rnd = (random == null ? 0 : Math.abs(random.nextInt()) % 100);
		boolean miss = rnd > hit ? true : false;

		boolean isCritical = false;
		int criticalHit = 0;

		// a missed attack of type 3 or 4 may still land as a critical hit
		if (miss == true && (attackType == 3 || attackType == 4)) {
			// Example: stat 74 of 250 gives a 25 in 100 second chance.
			criticalHit = player1.getStat((byte) 74) / 10;

			rnd = (random == null ? 0 : Math.abs(random.nextInt()) % 100);
			miss = rnd > criticalHit ? true : false;

			if (!miss) {
				isCritical = true;
			}
		}

		if (miss == false) {
			// Attack types outside 1 to 3 deal no damage even when they land, including a type 4
			// critical hit.
			if (attackType <= 0 || attackType > 3) {
				resultList[0] = 0;
				resultList[1] = miss ? 1 : 0;
				resultList[2] = 0;
				resultList[3] = isDefensive ? 1 : 0;

				return resultList;
			}

			// For types 1 to 3 this goes through stats 63, 64 and 65.
			int power = computeStat((byte) 60,
					player1, player2, skill);

			// A type 3 critical hit replaces the power with stat 65 minus the target's stat 54 (at
			// least 1), scaled by the crit chance plus 50 percent. Example: difference 80 and
			// chance 25 give 80 * 75 / 100 = 60.
			if (isCritical && attackType == 3) {
				int tmp = player1.getStat((byte) 65)
						- player2.getStat((byte) 54);
				criticalHit += 50;
				power = (tmp <= 0) ? 1 : tmp;
				power = power * criticalHit / 100;
			}

			// A roll under this chance makes a double hit. Whatever exceeds 100 then becomes the
			// chance of times 1.7 instead of times 1.5. Example: a chance of 130 always doubles,
			// and 30 in 100 of those turn power 40 into 68 rather than 60.
			int doubleHit = computeStat((byte) 57,
					player1, player2, skill);

			boolean isDouble = (random == null ? 0 : Math.abs(random.nextInt())
					% 100) < doubleHit;

			if (isDouble) {
				if (doubleHit - 100 < 0) {
					doubleHit = 0;
				} else {
					doubleHit -= 100;
				}

				criticalHit = (random == null ? 0
						: Math.abs(random.nextInt()) % 100) < doubleHit ? 17
								: 15;

				power = power * criticalHit / 10;
			}

			// The target's stat 61 cuts damage per mille: 200 turns power 60 into 48.
			int resist = 0;
			if (player2 != null && power > 0) {
				resist = player2.getStat((byte) 61);
				power = power * (1000 - resist) / 1000;
			}
			// Clamped to 1 through 32767 so the value fits the short amount field of a control.
			result = power > 0 ? power : 1;

			result = result >= 32767 ? 32767 : result;
			resultList[0] = result;
			resultList[1] = 0;
			resultList[2] = isDouble ? 1 : 0;
			resultList[3] = isDefensive ? 1 : 0;

			return resultList;
		} else {

			resultList[0] = 0;
			resultList[1] = miss ? 1 : 0;
			resultList[2] = 0;
			resultList[3] = isDefensive ? 1 : 0;

			return resultList;
		}

	}

	/**
	 * Attack types 1 and 2 are blocked by flag 1024 or 4096, and types 3 and 4 by flag 1024 or
	 * 2048, so flag 1024 blocks both kinds.
	 */
	private static int getHitType(Player player1, Player player2, Skill skill) {
		int result = 0;
		byte attackType = player1.getAttackType(skill);

		if ((attackType == 1 || attackType == 2)
				&& (player2.hasFlag2(1024) || player2
						.hasFlag2(4096))) {
			result = RESIST_ATTACK;

		} else if ((attackType == 3 || attackType == 4)
				&& (player2.hasFlag2(1024) || player2
						.hasFlag2(2048))) {
			result = RESIST_MAGIC;
		}

		return result;
	}

	/**
	 * Splits a control list into groups, starting a new group whenever the
	 * acting side changes.
	 */
	public static Vector groupControls(Vector allC) {

		if (allC == null) {
			return null;
		}

		Vector result = new Vector();
		Enumeration e = allC.elements();

		Vector tempControls = null;

		Control tempControl = null;

		byte groupType = -1;
		byte temp = -1;

		while (e.hasMoreElements()) {

			tempControl = (Control) e.nextElement();

			// Only type 70 headers and type 71 records are grouped; everything else is dropped.
			if (tempControl == null
					|| (tempControl.type != 71
							&& tempControl.type != 70)) {
				continue;
			}

			// A record arriving outside a header's count joins the current group, and opens one if
			// none exists yet.
			if (tempControl.type == 71) {
				if (tempControls == null) {
					tempControls = new Vector();
					result.addElement(tempControls);
				}
				tempControls.addElement(tempControl);
				continue;
			}

			// The side is taken from the header's kind, so headers from slots 2, 5 and 12 in a row
			// give the groups [2, 5] and [12].
			if (tempControl.kind < TOTAL_SLOTS / 2) {
				groupType = INFRONT;
			} else {
				groupType = INBACK;
			}

			if (temp == -1) {
				tempControls = new Vector();
				result.addElement(tempControls);
				temp = groupType;

			}

			if (temp == groupType) {
				tempControls.addElement(tempControl);
				// The header's extra is the number of records buildTurnEntry wrote after it, so
				// those records are pulled into the group with it whatever their type.
				int num = tempControl.extra;

				for (int i = 0; i < num; i++) {
					if (e.hasMoreElements()) {
						tempControls.addElement((Control) e.nextElement());
					}
				}

				temp = groupType;
			} else {
				tempControls = new Vector();
				result.addElement(tempControls);

				tempControls.addElement(tempControl);
				int num = tempControl.extra;

				for (int i = 0; i < num; i++) {
					if (e.hasMoreElements()) {
						tempControls.addElement((Control) e.nextElement());
					}
				}

				temp = groupType;
			}
		}

		return result;
	}

	/**
	 * The control's kind is the user, its amount the slot code and its flag the skill index. Null
	 * means the skill cannot be used, and no header is written for it. An empty list means it was
	 * tried and failed, and its text says why.
	 */
	private Vector useSkillControl(Control c) {
		byte master = c.kind;
		byte targetSlot = c.amount;
		byte skillIndex = c.flag;

		Player player = players[master];

		if (player == null) {
			return null;
		}

		if (player.currentHp <= 0) {
			return null;
		}

		Skill skill = player.getSkill(skillIndex);

		if (skill == null) {
			return null;
		}

		if (skill.type == 1) {
			return null;
		}

		byte skillSlot = skill.targetCode;

		byte layerGroup = 0;

		if (master < PLAYER_SLOTS) {
			layerGroup = INFRONT;
		} else {
			layerGroup = INBACK;
		}

		// The code is checked against the amount: shapes 1 to 4 need amounts in 0 to 19, 20 to 39,
		// 40 to 59 or 60 to 79. Codes 5, 15 and 25 need the matching whole-side codes, and 6 or 7
		// need a single slot. Codes such as 16 fail because no branch accepts them.
		int realTargetSlot = skillSlot % PLAYER_SLOTS;

		boolean readybility = false;

		if (skillSlot == 0) {
			if (targetSlot == master) {
				readybility = true;
			}
		} else {
			if (realTargetSlot == 1) {
				if (targetSlot >= 0 && targetSlot <= (TOTAL_SLOTS - 1)) {
					readybility = true;
				}
			} else if (realTargetSlot == 2) {
				if (targetSlot >= (TOTAL_SLOTS) && targetSlot <= 39) {
					readybility = true;
				}
			} else if (realTargetSlot == 3) {
				if (targetSlot >= 2 * TOTAL_SLOTS && targetSlot <= 59) {
					readybility = true;
				}
			} else if (realTargetSlot == 4) {
				if (targetSlot >= 3 * TOTAL_SLOTS && targetSlot <= 79) {
					readybility = true;
				}
			} else if (skillSlot == 5) {
				if (targetSlot == SKILL_CODE_ALL) {
					readybility = true;
				}
			} else if (skillSlot == 6) {
				if (targetSlot >= 0 && targetSlot <= (TOTAL_SLOTS - 1)) {
					readybility = true;
				}

			} else if (skillSlot == 7) {
				if (targetSlot >= 0 && targetSlot <= TOTAL_SLOTS - 1) {
					readybility = true;
				}

			} else if (skillSlot == 15) {
				if (layerGroup != INFRONT) {
					if (targetSlot == SKILL_CODE_BACK) {
						readybility = true;
					}
				} else {
					if (targetSlot == SKILL_CODE_FRONT) {
						readybility = true;
					}
				}
			} else if (skillSlot == 25) {
				if (layerGroup == INFRONT) {
					if (targetSlot == SKILL_CODE_BACK) {
						readybility = true;
					}
				} else {
					if (targetSlot == SKILL_CODE_FRONT) {
						readybility = true;
					}
				}
			}

		}

		if (!readybility) {
			return null;
		}

		// The skill's effect fields are stored on the action itself because buildTurnEntry copies
		// shortA to shortC into the header.
		c.shortA = Common.typeOf(skill.effectValue);
		c.shortB = Common.typeOf(skill.effectStatus);
		c.shortC = Common.typeOf(skill.effectExtra);
		c.text = skill.name;

		// Flag 32 clears the status fields and returns an empty list, so the header still shows
		// the failed skill.
		if (player.hasFlag2(32)) {
			c.text += " " + Common.getString(R.string.SKILL_FAIL_SILIENCE);
			c.shortB = 0;
			c.shortC = 0;
			return new Vector();
		}

		// MP is checked against currentSp, and the text shows the cost next to what the player
		// has.
		if (player.currentSp < skill.mpCost) {
			c.text += " " + Common.getString(R.string.NO_MP)
					+ Common.getString(R.string.REQ_MP) + skill.mpCost + " "
					+ Common.getString(R.string.YOUR_MP) + player.currentSp;
			return new Vector();
		}

		byte[] targets = getTargetSlots(targetSlot);

		if (targets == null) {
			return null;
		}

		Vector controls = new Vector();
		Player targetPlayer = null;

		// The MP cost is the first control, on the user's own slot, so it is applied before any
		// effect on a target.
		if (skill.mpCost > 0) {
			controls.addElement(Control.newType60Flagged(master, (byte) 1,
					(byte) 0, (short) -skill.mpCost, (short) 0, (byte) 0, (byte) 0));
		}

		byte skillType = skill.getDamageType();

		for (int t = 0; t < targets.length; t++) {
			byte slot = targets[t];

			if (slot < 0 || slot > 20) {
				continue;
			}

			targetPlayer = players[slot];
			if (targetPlayer == null) {
				continue;
			}
			if (targetPlayer.hasFlag2(1)) {
				continue;
			}

			// A fallen target is skipped unless the skill can target the dead.
			if (targetPlayer.getStat((byte) 0) <= 0 && !skill.canTargetDead()) {
				continue;
			}

			int resist = getHitType(player, targetPlayer, skill);
			if (resist > 0) {
				controls.addElement(createResistControl(slot, resist));
				continue;
			}

			// The cover table is chosen by the skill's damage type, not by the user's basic attack
			// type.
			Player targetM = pickTargetFromSlot(skillType, slot);
			String info = null;
			if (targetM != null) {
				info = describeAttack(targetM, targetPlayer);
				targetPlayer = targetM;
			}

			int damage = 0;
			byte damageType = 0;
			boolean avoid = false;

			// Damage type 5 rolls no damage and records action 14.
			if (skillType == 5) {
				damageType = 14;
			} else {
				int[] result = calcDamageResult(player, targetPlayer, skill);
				avoid = result[1] == 1 ? true : false;
				damage = -result[0];
				damageType = actionFromResult(result);
			}

			// A miss adds one zero-damage control with action 11, and the skill's further effects
			// are skipped for that target.
			if (avoid) {
				Control mc = Control.newType60Flagged(targetPlayer.position, (byte) 0,
						(byte) 0, (short) damage, (short) 0, (byte) 11,
						(byte) 0);
				controls.addElement(mc);
			} else {
				if (skillType == 1 || skillType == 2 || skillType == 3) {
					Control addControl = Control.newType60Flagged(
							targetPlayer.position, (byte) 0, (byte) 0,
							(short) damage, (short) 0, damageType, (byte) 0);
					addControl.text = info == null ? null : info;
					controls.addElement(addControl);

					if (damage < 0) {
						// Example: a 40 damage hit on slot 12 gives damage -40, and stat 33
						// changes by -40; on slot 5 it changes by +40.
						int statChange = slot < PLAYER_SLOTS ? -damage : damage;
						player.setAttribute((byte) 33, statChange);
					}
				}

				// The skill's extra effects apply to every target that was not missed, including
				// damage types 4 and 5, which add no damage control above.
				Vector vectorTempControls = skill.applyTo(player,
						targetPlayer);

				Enumeration e = vectorTempControls.elements();
				while (e.hasMoreElements()) {
					Control tc = (Control) e.nextElement();
					if (tc != null) {
						tc.text = info == null ? null : info;
						controls.addElement(tc);
					}
				}

			}
		}

		// effects of the skill on its user
		Vector tc = skill.applyToSelf(player);

		Enumeration e = tc.elements();
		while (e.hasMoreElements()) {
			controls.addElement((Control) e.nextElement());
		}

		return controls;
	}

	/**
	 * The checks run in order of priority: a miss gives 11, a double hit 13, a defending target 2
	 * and a plain hit 10; a malformed array gives 7.
	 */
	private static byte actionFromResult(int[] result) {
		if (result == null || result.length < 4) {
			return 7;
		}
		if (result[1] > 0) {
			return 11;
		} else if (result[2] > 0) {
			return 13;
		} else if (result[3] > 0) {
			return 2;
		} else {
			return 10;
		}
	}

	/**
	 * Builds a zero control with action 2 on the slot. Any type other than the two resist codes
	 * leaves its text null.
	 */
	private static Control createResistControl(byte slot, int type) {
		Control control = Control.newType60Flagged(slot, (byte) 0, (byte) 0,
				(short) 0, (short) 0, (byte) 2, (byte) 0);

		String reason = null;

		if (type == RESIST_ATTACK) {
			reason = Common.getString(R.string.RESIST_PHYSIC);
		} else {
			if (type == RESIST_MAGIC) {
				reason = Common.getString(R.string.RESIST_MAGIC);
			}
		}

		control.text = reason;

		return control;
	}

	/**
	 * Returns the player covering the given slot if the cover roll succeeds.
	 */
	private Player pickTargetFromSlot(byte targetType, byte slot) {
		byte slotto = -1;

		if (slot < 0 || slot >= TOTAL_SLOTS) {
			return null;
		}

		// Only attack types 1 to 4 have a table; any other type leaves slotto at -1, so no cover.
		switch (targetType) {
		case 1:
			slotto = slotTypes1[slot];
			break;

		case 2:
			slotto = slotTypes2[slot];
			break;

		case 3:
			slotto = slotTypes3[slot];
			break;

		case 4:
			slotto = slotTypes4[slot];
			break;
		}

		if (slotto < 0) {
			return null;
		}

		Player player = players[slotto];

		if (player == null) {
			return null;
		}
		// The covering player must be alive and lack flag 1.
		if (player.getStat((byte) 0) <= 0) {
			return null;
		}

		if (player.hasFlag2(1)) {
			return null;
		}

		int rnd = (random == null ? 0 : Math.abs(random.nextInt()) % 100);
		int found = 0;
		// Player-type players use their active skill value as the cover chance; others use the
		// primaryValue of this turn's skill from getSkillIndex, and only when it is a cover skill.
		if (player.isPlayerType()) {
			found = player.getActiveSkillValue();
		} else if (player == null) {
			found = 0;
		} else {
			int skillId = getSkillIndex(player);
			if (skillId <= 0) {
				found = 0;
			} else {
				Skill skill = player.findSkill(skillId);
				if (skill == null) {
					found = 0;
				} else {
					if (skill.isCover()) {
						found = skill.primaryValue;
					} else {
						found = 0;
					}
				}
			}
		}

		// Cover works when the roll in 0 to 99 is below the chance: a chance of 30 covers 30 in
		// 100 rolls. The roll is drawn even when the chance is 0.
		if (rnd >= found) {
			player = null;
		}

		return player;
	}

	/**
	 * Finds the active player with the lowest value of the given stat.
	 */
	private Player findWeakestPlayer(byte conType, byte start, byte end) {
		int weakestIndex = -1;
		// Starting at Integer.MAX_VALUE lets any stat value win the first comparison; ties keep
		// the lowest slot, and null means no slot in range can act.
		int cond = Integer.MAX_VALUE;

		Player p = null;
		for (int i = start; i < end; i++) {
			p = players[i];

			if (p == null || !p.canAct()) {
				continue;
			}

			int cond1 = p.getStat(conType);

			if (cond1 < cond) {
				weakestIndex = i;
				cond = cond1;
			}
		}

		return weakestIndex == -1 ? null : players[weakestIndex];
	}

	/**
	 * Finds the active player with the highest positive value of the given stat.
	 */
	private Player findStrongestPlayer(byte conType, byte start, byte end) {
		int strongestIndex = -1;
		// Starting at 0 means a player whose stat is 0 or below is never chosen; ties keep the
		// lowest slot.
		int cond = 0;

		Player p = null;
		for (int i = start; i < end; i++) {
			p = players[i];

			if (p == null || !p.canAct()) {
				continue;
			}

			int cond1 = p.getStat(conType);

			if (cond1 > cond) {
				strongestIndex = i;
				cond = cond1;
			}
		}

		return strongestIndex == -1 ? null : players[strongestIndex];
	}

	private Player pickRandomPlayer(int side, boolean triggerRandom) {
		int start = INFRONT;
		int end = PLAYER_SLOTS;

		byte curIndex = 0;
		byte[] members = new byte[PLAYER_SLOTS];

		// INFRONT covers slots 0 to 9, and any other side value covers 10 to 19.
		if (side == INFRONT) {
			start = 0;
		} else {
			start = PLAYER_SLOTS;
		}
		if (side == INFRONT) {
			end = PLAYER_SLOTS;
		} else {
			end = TOTAL_SLOTS;
		}
		for (byte i = (byte) start; i < end; i++) {
			if (players[i] == null || !players[i].canAct()) {
				continue;
			}
			members[curIndex++] = i;
		}

		if (curIndex <= 0) {
			return null;
		}

		// With a single candidate no draw is made, so the seeded sequence does not advance.
		if (curIndex == 1) {
			return players[members[0]];
		}

		int index = -1;

		// the shared random source keeps seeded battles reproducible
		if (triggerRandom) {
			index = Common.randomInt(0, curIndex - 1);
		} else {
			index = randomBetween(0, curIndex - 1);
		}

		if (index < 0) {
			return null;
		} else if (index >= members.length) {
			return null;
		} else {
			return players[members[index]];
		}
	}

	/**
	 * Picks a target for an AI player according to a target rule.
	 */
	private Player selectTarget(Player player, byte rule) {
		if (player == null) {
			return null;
		}

		// A player in slots 0 to 9 gets enemies in 10 to 19 and allies in 0 to 9; a player in
		// slots 10 to 19 gets the reverse.
		int enemyEnd = 20;
		int enemyStart;
		int allyEnd;
		int allyStart;
		if ((player.position < PLAYER_SLOTS ? INFRONT : INBACK) == INBACK) {
			enemyStart = 0;
			allyEnd = 20;
			allyStart = 10;
			enemyEnd = 10;
		} else {
			enemyStart = 10;
			allyEnd = 10;
			allyStart = 0;
		}

		// The main player's rolls come from Common.randomInt, so its choices leave the seeded
		// random stream untouched.
		boolean mine = player.isMainPlayer();

		switch (rule) {
		case 0:
			return pickRandomPlayer(player.position < PLAYER_SLOTS ? INBACK : INFRONT, mine);
		case 1: {
			int otherSide = player.position < PLAYER_SLOTS ? INBACK : INFRONT;

			int rnd = mine ? Common.randomInt(100)
					: (random == null ? 0 : Math.abs(random.nextInt()) % 100);
			// A roll under 30 picks a random enemy, so 30 in 100 turns ignore aggro.
			if (rnd < 30) {
				return pickRandomPlayer(otherSide, mine);
			}

			// otherwise the enemy with the highest aggro
			int end = otherSide == INFRONT ? 10 : 20;
			int best = -1;
			int bestAggro = -1;
			for (int i = otherSide == INFRONT ? 0 : 10; i < end; i++) {
				Player p = players[i];
				// The first enemy that can act is taken whatever its aggro, and later ones replace
				// it only with strictly higher aggro, so ties keep the lowest slot.
				if (p != null && p.canAct() && (best == -1 || p.aggro > bestAggro)) {
					bestAggro = p.aggro;
					best = i;
				}
			}
			return best < 0 ? null : players[best];
		}
		// Rules 2 to 5 pick enemies by the lowest or highest stat 0 or 10; rules 6 to 11 pick
		// allies by stats 0, 49 and 24; rule 12 targets the player itself.
		case 2:
			return findWeakestPlayer((byte) 0, (byte) enemyStart, (byte) enemyEnd);
		case 3:
			return findStrongestPlayer((byte) 0, (byte) enemyStart, (byte) enemyEnd);
		case 4:
			return findWeakestPlayer((byte) 10, (byte) enemyStart, (byte) enemyEnd);
		case 5:
			return findStrongestPlayer((byte) 10, (byte) enemyStart, (byte) enemyEnd);
		case 6:
			return findWeakestPlayer((byte) 0, (byte) allyStart, (byte) allyEnd);
		case 7:
			return findStrongestPlayer((byte) 0, (byte) allyStart, (byte) allyEnd);
		case 8:
			return findWeakestPlayer((byte) 49, (byte) allyStart, (byte) allyEnd);
		case 9:
			return findStrongestPlayer((byte) 49, (byte) allyStart, (byte) allyEnd);
		case 10:
			return findWeakestPlayer((byte) 24, (byte) allyStart, (byte) allyEnd);
		case 11:
			return findStrongestPlayer((byte) 24, (byte) allyStart, (byte) allyEnd);
		case 12:
			return player;
		default:
			return null;
		}
	}

	/**
	 * Returns the status value of the first control of status type 1 owned
	 * by the given slot.
	 */
	private static short findControlValue(byte master, Vector datas) {
		// Takes the first match in list order; 0 means no status, and collectStatusControls skips
		// the slot then.
		Enumeration e = datas.elements();

		while (e.hasMoreElements()) {
			Control tc = (Control) e.nextElement();
			if (tc == null) {
				continue;
			}
			if (tc.kind == master && (Common.typeOf(tc.shortB)) == 1) {
				return tc.shortB;
			}
		}
		return 0;
	}

	/**
	 * Removes the first control of the given slot and status type.
	 */
	private void applyControlsOfType(byte master, byte flag, Vector datas) {

		if (datas == null) {
			return;
		}

		// Controls are appended at the end of the list, so the first match is the earliest one
		// added; removeControl also undoes its effect.
		Enumeration e = datas.elements();

		Control control = null;
		while (e.hasMoreElements()) {
			Control tc = (Control) e.nextElement();

			if (tc == null) {
				continue;
			}

			if (tc.kind != master) {
				continue;
			}

			byte valuetype = Common.typeOf(tc.shortB);

			if (valuetype != flag) {
				continue;
			}

			control = tc;
			break;
		}

		if (control != null) {
			removeControl(control, datas);
		}
	}

	/**
	 * Adds a type 71 record of an applied control.
	 */
	private void addCopyControl(byte master, Control c, Vector dataControl) {
		if (dataControl == null) {
			return;
		}

		if (c == null) {
			return;
		}

		if (!c.active) {
			return;
		}

		Control copyControl = null;

		byte i = c.kind;
		byte j = c.amount;
		byte k = c.flag;
		byte l = c.extra;
		short m = c.shortA;
		short n = c.shortB;
		short o = c.shortC;
		int r = c.deadFlag;
		// A type 62 clear becomes a fixed type 71 record carrying the clear text.
		if (c.type == 62) {
			Control dataControl1 = Control.newType71(master, i,
					(byte) 14, (byte) 1, (short) 0, (short) 0,
					(short) 0);
			dataControl1.text = c.text;
			dataControl.addElement(dataControl1);
			return;
		} else if (c.type == 61 && j > l) {
			return;
		}

		// The high byte of shortC loses its top bit, which is then set again when the player was
		// down after the control. Example: shortC 0x0305 with deadFlag 1 gives 0x83 and index 5.
		byte n3 = (byte) (o >> 8);
		n3 &= 0x7F;
		byte s = r == 1 ? (byte) ((n3 | 0x80)) : n3;
		int index = o & 0xFF;

		// Flag 91 controls on a present player are written with code 16 and flag 0.
		if (k == 91 && (i >= 0 && i < players.length)) {
			Player player = players[i];

			if (player != null) {
				s = 16;
				k = 0;
			}
		}

		copyControl = Control.newType71(master, i, s, k, m, n, (short) index);

		copyControl.text = c.text;

		dataControl.addElement(copyControl);

	}

	/**
	 * Appends the non-null controls of the second list to the first; advanceTurn uses this to put
	 * the chosen actions after the automatic skill actions.
	 */
	private static void addAllControls(Vector dataControls, Vector controls) {
		if (dataControls == null) {
			return;
		}

		if (controls == null) {
			return;
		}

		Enumeration e = controls.elements();

		Control tc = null;

		while (e.hasMoreElements()) {

			tc = (Control) e.nextElement();

			if (tc == null) {
				continue;
			}

			dataControls.addElement(tc);

		}
	}

	/**
	 * Adds a type 70 header for an action followed by the records of its
	 * applied controls.
	 */
	private void buildTurnEntry(Control control, Vector dataControls,
			Vector nextControls) {
		short tempValue2 = 4;
		byte master1 = control.kind;
		byte target1 = control.amount;
		byte tempValue1;
		short tempValue3;
		short tempValue4;

		// Header codes by action type: 51 gives 1 with value 20, 53 gives 2, 54 gives 5 or 6 when
		// it failed, 55 gives 3 with the skill's fields, 56 gives 4 and keeps value 4, 58 gives 7,
		// and any other type gives 1.
		switch (control.type) {
		case 51:
			tempValue1 = 1;
			tempValue4 = 0;
			tempValue3 = 0;
			tempValue2 = 20;
			break;
		case 53:
			tempValue1 = 2;
			tempValue4 = 0;
			tempValue3 = 0;
			tempValue2 = 0;
			break;
		case 54:
			tempValue1 = control.amount == -1 ? (byte) 6 : (byte) 5;
			tempValue4 = 0;
			tempValue3 = 0;
			tempValue2 = 0;
			break;
		case 55:
			tempValue1 = 3;
			tempValue2 = control.shortA;
			tempValue3 = control.shortB;
			tempValue4 = control.shortC;
			break;
		case 56:
			tempValue1 = 4;
			tempValue4 = 0;
			tempValue3 = 0;
			break;
		case 58:
			tempValue1 = 7;
			tempValue2 = control.shortA;
			tempValue3 = control.shortB;
			tempValue4 = 0;
			break;
		default:
			tempValue1 = 1;
			tempValue4 = 0;
			tempValue3 = 0;
			tempValue2 = 0;
			break;
		}

		// This count includes inactive controls, while extra is reset below to the number of
		// records actually written.
		byte count = (byte) (dataControls == null ? 0 : dataControls.size());

		Control control2 = Control.newType70(master1,
				target1, tempValue1, count, tempValue2, tempValue3,
				tempValue4);

		control2.text = control.text;

		nextControls.addElement(control2);

		Vector tempControls = dataControls == null ? new Vector()
				: dataControls;

		Enumeration e = tempControls.elements();

		byte info = 0;
		Control temp = null;

		while (e.hasMoreElements()) {
			temp = (Control) e.nextElement();

			if (temp == null) {
				continue;
			}

			if (!temp.active) {
				continue;
			}

			// Only active controls are written, and extra tells groupControls how many records
			// follow the header.
			addCopyControl(master1, temp, nextControls);

			info++;
		}

		control2.extra = info;

		return;
	}

	private static void resetPlayerFlags(Player[] players) {
		if (players == null) {
			return;
		}

		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				continue;
			}
			// Player-type players keep their battleFlag.
			if (players[i].isPlayerType()) {
				continue;
			}

			players[i].battleFlag = 0;
		}
	}

	/**
	 * Removes every control of the slot whose status matches the mask.
	 */
	private boolean removeControlsByMask(byte master, short mask,
			Vector controlDatas) {
		if (controlDatas == null) {
			return false;
		}

		// Matches are collected first and removed afterwards, because removing from a Vector while
		// enumerating it would skip elements.
		Vector controlRemoved = new Vector();

		Enumeration e = controlDatas.elements();

		Control control = null;

		while (e.hasMoreElements()) {
			control = (Control) e.nextElement();
			if (control == null) {
				continue;
			}
			if (control.kind != master) {
				continue;
			}
			// Any shared bit between the status value and the mask counts as a match.
			if ((control.shortB & mask) == 0) {
				continue;
			}
			controlRemoved.addElement(control);
		}

		e = controlRemoved.elements();

		while (e.hasMoreElements()) {
			control = (Control) e.nextElement();
			if (control == null) {
				continue;
			}
			removeControl(control, controlDatas);
		}

		// Returns true whenever the list exists, even when nothing matched.
		return true;
	}

	/**
	 * Applies a control to its player; lasting controls are added to the list.
	 */
	private boolean applyControl(Control c, Vector controlList) {
		if (c == null) {
			return false;
		}

		byte master = c.kind;

		// A bad slot or a missing player marks the control inactive, so no record is written for
		// it.
		if (master < 0 || master > players.length) {
			c.active = false;
			return false;
		}

		Player player = null;

		player = players[master];

		if (player == null) {
			c.active = false;
			return false;
		}

		// A fallen player accepts only flag 91 controls and a living one rejects them; a rejected
		// control on a fallen player is labelled with the TARGET_IS_DEAD string.
		if (player.currentHp <= 0 && c.flag != 91) {
			c.active = false;
			c.text = Common.getString(R.string.TARGET_IS_DEAD);
			return false;

		}

		if (player.currentHp > 0 && c.flag == 91) {
			c.active = false;
			return false;
		}

		if (controlList == null) {
			c.active = false;
			return false;
		}

		boolean result = true;

		if (c != null && player != null) {
			if (c.type == 60
					|| c.type == 61) {
				short count = c.shortB;
				// Only bits 3 to 8 of the status, mask 0x1F8, are checked. If the player already
				// carries the status, it is dropped and the text names the resisted status, while
				// the attribute change below still applies.
				short statusNo = (short) (count & 0x1F8);
				if (statusNo != 0) {
					if (player.hasFlagMask(count)) {
						String infor = Common.getString(R.string.STATUS);
						if (c.hasFlag(128)) {
							infor = Common.getString(R.string.STATUS_CHAO);
						} else if (c.hasFlag(64)) {
							infor = Common.getString(R.string.STATUS_STUN);
						} else if (c.hasFlag(32)) {
							infor = Common.getString(R.string.STATUS_SILENCE);
						} else if (c.hasFlag(16)) {
							infor = Common.getString(R.string.STATUS_BURN);
						} else if (c.hasFlag(8)) {
							infor = Common.getString(R.string.STATUS_POISON);
						}

						infor = infor + AndroidText.resistSuffix;
						c.shortB = 0;
						c.text = infor;
					}
				}
			}
		}

		switch (c.type) {

		// The amount counts how many times the control has run and the extra is its duration; the
		// flag names the attribute, shortA the change and shortB the status.
		case 60: {
			byte target1 = c.amount;
			byte value = c.flag;
			byte valueType = c.extra;
			short valueCount = c.shortA;
			short valueType2 = c.shortB;

			byte who = player.position;

			if (valueType < 0 || target1 < 0) {
				result = false;
				break;
			}

			// A duration of 0 or less is a one-off change that never enters the list.
			if (valueType <= 0) {
				player.setAttribute(value, valueCount);
				result = true;
				break;
			}

			// Once the count reaches the duration the control ends and is not added back. Its
			// status is cleared through attribute 28 only when no other control of the slot
			// carries the same value. Example: duration 3 runs at counts 0, 1 and 2 and ends at 3.
			if (target1 >= valueType) {
				// the effect has run out
				if (valueType2 != 0) {
					int tb = countControlsByValue(controlList, valueType2, who);
					if (tb <= 0) {
						player.setAttribute((byte) 28, valueType2);
					}
				}
				c.amount += 1;
				if (value == 0 || value == 1) {
					result = false;
				} else {
					result = true;
				}
				break;
			}

			// Status values 4 and 1 are refused outright.
			if (valueType2 == 4 || valueType2 == 1) {
				result = false;
			} else if (target1 > 0 && (target1 != 1 || valueType != 2)) {
				player.setAttribute(value, valueCount);
				c.amount += 1;
				controlList.addElement(c);
				result = true;
			} else {
				byte type = Common.typeOf(valueType2);
				int existing = countControls(controlList, type, who);

				// A fourth control of a status type other than 2 first removes the earliest one of
				// that type for the slot, so at most three stack.
				if (type != 2 && existing >= 3) {
					applyControlsOfType(who, type, controlList);
				}

				player.setAttribute((byte) 27, valueType2);
				player.setAttribute(value, valueCount);
				c.amount += 1;

				controlList.addElement(c);

				result = true;
			}
			break;
		}

		// Same fields as type 60, but the change is applied once on the first run and undone by
		// negating shortA on expiry. The runs in between only count and stay listed; they return
		// false, so they write no record.
		case 61: {
			byte who = player.position;

			byte target = c.amount;
			byte value = c.flag;
			byte valueType = c.extra;
			short valueCount = c.shortA;
			short valueType2 = c.shortB;
			if (valueType < 0 || target < 0) {
				result = false;
				break;
			}

			if (valueType == 0) {
				player.setAttribute(value, valueCount);
				result = true;
				break;
			}

			if (target >= valueType) {
				// the effect has run out: undo it
				if (valueType2 != 0) {
					int tc = countControlsByValue(controlList, valueType2,
							who);
					if (tc <= 0) {
						player.setAttribute((byte) 28, valueType2);
					}
				}

				c.amount += 1;
				player.setAttribute(value, -valueCount);
				result = true;
				break;
			}

			if (valueType2 == 4 || valueType2 == 1) {
				result = false;

			} else if (target == 0) {
				byte type = Common.typeOf(valueType2);

				int existing = countControls(controlList, type, who);

				if (type != 2 && existing >= 3) {
					applyControlsOfType(who, type, controlList);
				}
				player.setAttribute((byte) 27, valueType2);
				player.setAttribute(value, valueCount);

				c.amount += 1;

				controlList.addElement(c);

				result = true;
			} else {
				c.amount += 1;
				controlList.addElement(c);
				result = false;
			}
			break;
		}

		// Removes every listed control of the slot whose status shares a bit with shortA, and
		// names the cleared flags in the text.
		case 62: {
			byte value1 = c.kind;
			c.text = Common.getString(R.string.CLEAR)
					+ Player.describeFlags(c.shortA);
			result = removeControlsByMask(value1, c.shortA, controlList);

			break;
		}
		default:
			result = false;
			break;
		}

		// Records whether the player is down after this control, and addCopyControl writes it into
		// the record's top bit.
		c.deadFlag = player.currentHp <= 0 ? 1 : 0;

		c.active = result;

		return result;
	}

	private boolean checkCondition(Player player, byte cond) {
		if (player == null) {
			return false;
		}
		if (!player.canAct()) {
			return false;
		}
		// Conditions 2 to 5 come round every fourth turn; 6 to 8 compare HP with 10, 20 and 50
		// percent of maximum. Example: 45 of 300 is 15 percent, so 7 and 8 hold but 6 does not.
		switch (cond) {
		case 0:
			return false;

		case 1:
			return true;
		case 2:
			return turn % 4 == 0;
		case 3:
			return turn % 4 == 1;
		case 4:
			return turn % 4 == 2;
		case 5:
			return turn % 4 == 3;
		case 6: {
			int maxHp = player.getStat((byte) 2);
			int curHp = player.getStat((byte) 0);
			return curHp * 100 / maxHp <= 10;
		}
		case 7: {
			int maxHp = player.getStat((byte) 2);
			int curHp = player.getStat((byte) 0);
			return curHp * 100 / maxHp <= 20;
		}
		case 8: {
			int maxHp = player.getStat((byte) 2);
			int curHp = player.getStat((byte) 0);
			return curHp * 100 / maxHp <= 50;
		}
		case 9: {
			// Condition 9 always scans slots 0 to 9, whichever side the player is on, and is met
			// by any other player there at 50 percent HP or less.
			for (int i = 0; i < PLAYER_SLOTS; i++) {
				Player p = players[i];
				if (p == null) {
					continue;
				}
				if (!p.canAct()) {
					continue;
				}
				if (p == player) {
					continue;
				}
				int maxHp = p.getStat((byte) 2);
				int curHp = p.getStat((byte) 0);
				if (curHp * 100 / maxHp <= 50) {
					return true;
				}
			}
			break;
		}
		}

		return false;
	}

	/**
	 * Expands a slot code into the slots it covers.
	 */
	public final static byte[] getTargetSlots(byte skillSlot) {
		if (skillSlot < 0) {
			return null;
		}

		// a single slot
		if (skillSlot >= 0 && skillSlot <= 19) {
			byte[] result = { skillSlot };
			return result;
		}

		// every second slot of one side
		if (skillSlot >= TOTAL_SLOTS && skillSlot <= 39) {
			byte line = (byte) (skillSlot - TOTAL_SLOTS);

			byte lineno = (byte) (line / PLAYER_SLOTS);

			lineno *= PLAYER_SLOTS;

			byte offset = (byte) (line % PLAYER_SLOTS);

			offset %= 2;

			byte[] result = { (byte) (0 + offset + lineno),
					(byte) (2 + offset + lineno), (byte) (4 + offset + lineno),
					(byte) (6 + offset + lineno), (byte) (8 + offset + lineno), };
			return result;
		}

		// a pair of neighbouring slots
		if (skillSlot >= 2 * TOTAL_SLOTS && skillSlot <= 59) {
			byte line = (byte) (skillSlot - 2 * TOTAL_SLOTS);

			byte lineno = (byte) (line / PLAYER_SLOTS);
			lineno *= PLAYER_SLOTS;

			byte offset = (byte) (line % PLAYER_SLOTS);
			offset /= 2;
			offset *= 2;

			byte[] result = { (byte) (offset + lineno),
					(byte) (offset + 1 + lineno), };
			return result;
		}

		// a slot and the slots around it
		if (skillSlot >= 3 * TOTAL_SLOTS && skillSlot <= 79) {

			byte line = (byte) (skillSlot - 3 * TOTAL_SLOTS);
			byte lineno = (byte) (line / PLAYER_SLOTS);
			lineno *= PLAYER_SLOTS;

			byte base = (byte) (line % PLAYER_SLOTS);

			byte[] result = null;
			// Example: code 65 gives base 5, so slots 3, 4, 5 and 7; code 72 gives base 2 on side
			// 10, so 0, 3, 2 and 4 each shifted to 10, 13, 12 and 14.
			if (base == 0) {
				result = new byte[] { 0, 1, 2 };
			} else if (base == 1) {
				result = new byte[] { 0, 1, 3 };
			} else if (base == 8) {
				result = new byte[] { 6, 8, 9 };
			} else if (base == 9) {
				result = new byte[] { 7, 8, 9 };
			} else if (base == 2 || base == 4 || base == 6) {
				result = new byte[] { (byte) (base - 2), (byte) (base + 1),
						base, (byte) (base + 2) };
			} else if (base == 3 || base == 5 || base == 7) {
				result = new byte[] { (byte) (base - 2), (byte) (base - 1),
						base, (byte) (base + 2) };
			}

			for (int i = 0; result != null && lineno > 0
					&& i < result.length; i++) {
				result[i] += lineno;
			}
			return result;
		}

		// all slots
		if (skillSlot == 120) {
			byte[] result = new byte[TOTAL_SLOTS];

			for (int i = 0; i < TOTAL_SLOTS; i++) {
				result[i] = (byte) i;
			}

			return result;
		}

		// the slots 10 to 19
		if (skillSlot == 121) {
			byte[] result = new byte[PLAYER_SLOTS];

			for (int i = 0; i < result.length; i++) {
				result[i] = (byte) (PLAYER_SLOTS + i);
			}
			return result;
		}

		// the slots 0 to 9
		if (skillSlot == 122) {
			byte[] result = new byte[PLAYER_SLOTS];

			for (int i = 0; i < result.length; i++) {
				result[i] = (byte) (i);
			}
			return result;
		}

		// Codes from 80 to 119 and above 122 expand to nothing.
		return null;
	}

	/**
	 * Returns the first slot in 0 to 9 that can act, and 0 when none can, so 0 alone does not show
	 * that slot 0 is alive.
	 */
	public final byte firstAlivePlayerIndex() {

		for (byte i = 0; i < PLAYER_SLOTS; i++) {
			if (players[i] == null) {
				continue;
			}

			if (!players[i].canAct()) {
				continue;
			}

			return i;
		}

		return 0;
	}

	/**
	 * Rolls for every player whether its status effects are cleared.
	 */
	private void collectStatusControls(Vector oldControls,
			Vector conttolDatas) {
		if (oldControls == null) {
			return;
		}

		int length = players.length;

		Vector copy = new Vector();

		short value = 0;

		Control temp = null;
		for (byte i = 0; i < length; i++) {
			Player corePlayer = players[i];
			if (corePlayer == null) {
				continue;
			}
			// Only the first type 1 status of each slot is rolled on.
			value = findControlValue(i, oldControls);
			if (value == 0) {
				continue;
			}
			int effected = corePlayer == null ? 0 : corePlayer.getStat((byte) 61);
			boolean handOff = false;

			// The clearing chance is stat 61 per mille: 250 clears on rolls 0 to 249 of 0 to 999,
			// that is 25 in 100.
			if (effected != 0) {
				handOff = (random == null ? 0 : Math.abs(random.nextInt())
						% 1000) >= effected ? false : true;
			} else {
				handOff = false;
			}

			if (handOff) {
				copy.addElement(Control.newType62(i,
						value, (byte) 14, (byte) 0));
			}
		}

		// The clears are applied only after the scan, so removing controls does not change the
		// list while it is read.
		for (int i = 0; i < copy.size(); i++) {
			temp = (Control) copy.elementAt(i);
			applyControl(temp, oldControls);
			addCopyControl(temp.kind, temp, conttolDatas);
		}
	}

	/**
	 * Removes a lasting control and undoes its effect.
	 */
	private void removeControl(Control c, Vector controlDatas) {
		if (c == null) {
			return;
		}

		if (controlDatas == null) {
			return;
		}

		byte master = c.kind;
		short value = c.shortB;

		// An out-of-range slot leaves the control in the list.
		if (master < 0 || master >= players.length) {
			return;
		}

		controlDatas.removeElement(c);

		Player m = players[master];

		// Attributes 0 and 1 are not undone; any other attribute gets shortA subtracted again.
		if (c.flag != 0 && c.flag != 1) {
			m.setAttribute(c.flag, -c.shortA);
		}

		int val2 = countControlsByValue(controlDatas, value, master);
		if (val2 <= 0) {
			m.setAttribute((byte) 28, value);
		}
	}

	/**
	 * Records the highest speed of each side and resets players that need it.
	 */
	private void updateSpeedRecords(Player[] players) {
		if (players == null) {
			return;
		}

		for (int i = 0; i < players.length; i++) {
			if (players[i] == null) {
				continue;
			}

			if (i < PLAYER_SLOTS) {
				// Speeds include player-type players, who are skipped only for the reset below.
				if (frontMaxSpeed == -1 || frontMaxSpeed < players[i].moveSpeed) {
					frontMaxSpeed = (short) players[i].moveSpeed;
				}
			} else {
				if (backMaxSpeed == -1 || backMaxSpeed < players[i].moveSpeed) {
					backMaxSpeed = (short) players[i].moveSpeed;
				}
			}
			if (players[i].isPlayerType()) {
				continue;
			}

			if (players[i].shouldReset() || players[i].shouldRestore()) {
				players[i].reset();
			}
		}
	}

	private static void endTurnForPlayers(Player[] players) {
		if (players == null) {
			return;
		}

		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				// Runs after any reset in updateSpeedRecords, so the snapshot shows the reset
				// stats.
				players[i].snapshotStats();
			}
		}
	}

	/**
	 * Returns the skill id the player uses this turn, or -1.
	 */
	private int getSkillIndex(Player player) {
		if (player == null) {
			return -1;
		}

		if (player.skillSlots2 == null) {
			return -1;
		}

		// Skills rotate with the turn: 3 used slots on turn 7 give index 1. The entry may be 0 or
		// negative, and callers treat that as no skill.
		int length = player.countUsedSkillSlots();

		if (length <= 0) {
			return -1;
		}

		int index = turn % length;

		int skillno = (index < 0 || index >= player.skillSlots2.length) ? -1
				: player.skillSlots2[index];

		return skillno;
	}

	/**
	 * Orders controls by their player's stat 48, type 53 controls first.
	 */
	private Vector sortByPriority(Vector controls) {
		if (controls == null) {
			return null;
		}

		Vector allC = new Vector();

		Enumeration e = controls.elements();

		Control control = null;

		while (e.hasMoreElements()) {
			control = (Control) e.nextElement();

			if (control == null) {
				continue;
			}

			byte master = control.kind;

			// Controls whose kind does not index a present player are dropped before sorting.
			Player player = players == null ? null
					: master < 0 || master >= players.length ? null
							: players[master];

			if (player == null) {
				continue;
			}

			allC.addElement(control);
		}

		int lastIndex = allC.size() - 1;

		// For each position, any later control whose player has a higher stat 48 is swapped into
		// that position; equal values are not swapped. Example: 5, 9, 7 becomes 9, 5, 7 and then
		// 9, 7, 5. An empty list gives -1 and skips the loop.
		if (lastIndex != 0) {
			for (int i = 0; i < lastIndex; i++) {
				Control control1 = (Control) allC.elementAt(i);
				Control control2 = null;

				byte master1 = control1.kind;

				Player player1 = players == null ? null
						: master1 < 0 || master1 >= players.length ? null
								: players[master1];

				int priority1 = player1.getStat((byte) 48);
				int priority2;

				for (int j = i + 1; j < lastIndex + 1; j++) {
					control2 = (Control) allC.elementAt(j);

					byte master2 = control2.kind;

					Player player2 = players == null ? null
							: master2 < 0 || master2 >= players.length ? null
									: players[master2];

					priority2 = player2.getStat((byte) 48);
					if (priority1 < priority2) {
						allC.setElementAt(control1, j);
						allC.setElementAt(control2, i);
					} else {
						priority2 = priority1;
						control2 = control1;
					}
					control1 = control2;
					priority1 = priority2;
				}
			}
		}

		// Type 53 controls then move to the front, and both groups keep their sorted order.
		Vector newSingle = new Vector();
		Control tc = null;
		e = allC.elements();

		while (e.hasMoreElements()) {
			tc = (Control) e.nextElement();
			if (tc.type == 53) {
				newSingle.addElement(tc);
			}
		}

		e = allC.elements();
		while (e.hasMoreElements()) {
			tc = (Control) e.nextElement();
			if (tc.type == 53) {
				continue;
			}
			newSingle.addElement(tc);
		}

		return newSingle;
	}

	/**
	 * Builds the automatic skill action of a player, or sets up its slot
	 * cover when the skill is a cover skill.
	 */
	private Control buildPlayerControl(Player player) {

		if (player == null) {
			return null;
		} else if (player.isPlayerType()) {

			// The array holds four entries: the value passed where other callers pass the skill
			// index, a target code, a type and a hand. Type 1 only fills cover tables, with hand 6
			// filling all four, and makes no action.
			byte[] temp = player.findReadySkill(player
					.getStat((byte) 1));

			if (temp == null || temp.length < 4) {
				return null;
			}

			byte sourceSlot = temp[0];
			byte theSllotOfSelectedSkill = temp[1];
			byte type = temp[2];
			byte hand = temp[3];

			if (type == 1) {
				if (hand == 6) {
					for (byte i = 1; i <= 4; i++) {
						setSlotType(player.position,
								i, theSllotOfSelectedSkill);
					}
				} else {
					setSlotType(player.position, hand,
							theSllotOfSelectedSkill);
				}
				return null;
			} else {
				byte targetslot = skillCodeForSlot(player.position,
						player.position < PLAYER_SLOTS ? INFRONT : INBACK, temp[1]);
				return Control.newType55(player.position, targetslot,
						sourceSlot);

			}
		} else {
			// Other players use this turn's skill from getSkillIndex; a skill with a slot type
			// above 0 sets up cover instead of acting.
			int skillNo = getSkillIndex(player);
			if (skillNo <= 0) {
				return null;
			}

			Skill skill = player.findSkill(skillNo);
			if (skill == null) {
				return null;
			}
			byte type = skill.getSlotType();

			if (type > 0) {
				if (type == 6) {
					for (byte i = 1; i <= 4; i++) {
						setSlotType(player.position, i,
								skill.targetCode);
					}
				} else {
					setSlotType(player.position, type,
							skill.targetCode);
				}
				return null;
			}

			boolean isEnabled = false;

			if (skill == null) {
				isEnabled = false;
			} else if (player == null) {
				isEnabled = false;
			} else if (skill.weaponType < 6) {
				byte tempType = skill.getDamageType();
				if (tempType == 3 || tempType == 5 || tempType == 4) {
					isEnabled = true;
				} else {
					isEnabled = tempType == player.getAttackType((Skill) null) ? true
							: false;
				}
			} else if (player.isMainPlayerPartner()) {
				isEnabled = true;
			} else {
				isEnabled = skill.canUseWith(player.getWeapon());
			}

			if (!isEnabled) {
				return null;
			}

			if (skill.mpCost > player.getStat((byte) 1)) {
				return null;
			}

			byte slot = player.indexOfSkillId(skillNo);

			if (slot < 0) {
				return null;
			}

			byte layerGroup = 0;
			if (player != null && player.position < PLAYER_SLOTS) {
				layerGroup = INFRONT;
			} else {
				layerGroup = INBACK;
			}

			byte targetslot = skillCodeForSlot(player.position,
					layerGroup, skill.targetCode);

			return Control.newType55(player.position, targetslot,
					slot);

		}
	}

	/**
	 * Chooses a slot code for an automatic skill.
	 */
	private byte skillCodeForSlot(byte player, byte layerGourp, byte type) {
		// Code 0 targets the player and 5 all slots; 15 and 25 give the whole-side codes that
		// expand to the other side and to the player's own side.
		byte targetslot = SKILL_CODE_FRONT;
		if (type == 0) {
			targetslot = player;
		} else if (type == 5) {
			targetslot = SKILL_CODE_ALL;
		} else if (type == 15) {
			targetslot = (layerGourp == INFRONT) ? SKILL_CODE_FRONT
					: SKILL_CODE_BACK;
		} else if (type == 25) {
			targetslot = (layerGourp == INFRONT) ? SKILL_CODE_BACK
					: SKILL_CODE_FRONT;
		} else {
			int start = 0;
			int end = 20;
			// Other codes take a random slot: 11 to 14 from the other side, 21 to 24 from the
			// player's own side, and anything else from 0 to 19. Example: player 3 with code 12
			// rolling 14 gives 34.
			if (type >= 11 && type <= 14) {
				start = (layerGourp == INFRONT ? PLAYER_SLOTS : 0);

				end = start + PLAYER_SLOTS;
			} else if (type >= 21 && type <= 24) {
				start = (layerGourp == INFRONT ? 0 : PLAYER_SLOTS);

				end = start + PLAYER_SLOTS;
			}

			int who = randomBetween(start, end - 1);
			targetslot = resolveSkillTarget(player, (byte) who, type);
		}

		return targetslot;
	}

	/**
	 * Marks the slots covered by the player in the table of the given type.
	 */
	private void setSlotType(byte player, byte type, byte skillType) {
		byte[] slots = null;
		switch (type) {
		case 1:
			slots = slotTypes1;
			break;
		case 2:
			slots = slotTypes2;
			break;
		case 3:
			slots = slotTypes3;
			break;
		case 4:
			slots = slotTypes4;
			break;
		default:
			return;
		}

		if (slots == null) {
			return;
		}

		// The code is resolved with the player as its own target, so codes of relation 1 fail here
		// unless their shape is 5, and set no cover. Example: code 23 from slot 4 gives 44, so
		// slots 4 and 5 get cover from slot 4.
		byte targetSlot = resolveSkillTarget(player, player,
				skillType);

		byte[] targets = getTargetSlots(targetSlot);

		if (targets == null) {
			return;
		}

		for (int i = 0; i < targets.length; i++) {
			byte slot = targets[i];
			if (slot >= 0 && slot < slots.length) {
				slots[slot] = player;
			}
		}
	}

	/**
	 * Builds the automatic skill actions of every living player.
	 */
	private Vector buildAllControls() {

		Vector controlList = new Vector();

		byte slot = 0;

		Player p = null;

		byte forPlayers = PLAYER_SLOTS * INFRONT;

		// Walks all twenty slots and skips missing players, fallen players and players with flag
		// 1.
		while (slot < forPlayers * 2) {
			p = players[slot];
			if (p == null) {
				slot++;
				continue;
			}

			if (p.currentHp <= 0) {
				slot++;
				continue;
			}

			if (p.hasFlag2(1)) {
				slot++;
				continue;
			}

			Control pc = buildPlayerControl(p);

			if (pc != null) {
				controlList.addElement(pc);
			}

			p = null;

			slot++;
		}

		return controlList;

	}

	public final int getTurn() {
		return turn;
	}

	/**
	 * Returns the milliseconds left in the turn, or -1 for a past turn.
	 */
	public final int getRemainingTime(int originTurn) {
		if (originTurn < turn) {
			return -1;
		}
		// During a pending tutorial the time is a fixed 40000, and the deadline is left alone.
		if (World.hasPendingTutorial()) {
			return 40000;
		} else {

			long current = System.currentTimeMillis();

			long time = deadline - current;

			// With limited turn time the deadline moves to ten seconds from now, so later calls
			// count down from there.
			if (Common.limitedTurnTime && time > 10000L) {
				deadline = System.currentTimeMillis() + 10000L;
				time = 10000L;
			}

			return (int) time;
		}
	}

	/**
	 * Stores the controls submitted for the current turn.
	 */
	public final int saveTurnControls(Control[] controls) {
		// A second submission for the same turn replaces the first; -3 means null input and -2 a
		// turn past the history.
		int turnNow = turn;

		if (turnControls == null) {
			return -3;
		}

		if (controls == null) {
			return -3;
		}

		if (turnNow >= 0 && turnNow < turnControls.length) {
			turnControls[turnNow] = controls;

			Control[] controlsCopy = new Control[controls.length];

			for (int i = 0; i < controls.length; i++) {
				controlsCopy[i] = Control.copy(controls[i]);
			}

			turnControlsCopy[turnNow] = controlsCopy;

			return 0;
		} else {
			return -2;
		}
	}

	/**
	 * Whether the player's side won the battle.
	 */
	public final boolean isPlayerSide(Player player) {
		if (player == null) {
			return false;
		}

		byte side = 0;
		if (player.position < PLAYER_SLOTS) {
			side = INFRONT;
		} else {
			side = INBACK;
		}

		// Results 3, 4 and 5 count as no win for either side.
		boolean won = result == 1 && side == 1 ? true
				: (result == 2 && side == 2) ? true : false;

		return won;
	}

	/**
	 * Returns up to three status values of the slot's active controls of the
	 * given type.
	 */
	public final short[] getControlValues(byte side, byte valueType) {
		// Entries not filled stay 0, and scanning stops after three matches.
		short[] data = new short[3];

		if (activeControls == null) {
			return data;
		}

		int size = 0;

		Enumeration e = activeControls.elements();

		Control c = null;

		while (e.hasMoreElements()) {
			c = (Control) e.nextElement();

			if (c == null) {
				continue;
			}

			if (c.kind != side || Common.typeOf(c.shortB) != valueType) {
				continue;
			}

			data[size++] = c.shortB;

			if (size >= 3) {
				return data;
			}
		}

		return data;
	}

	/**
	 * Runs the current turn and returns the records of what happened.
	 */
	public final Vector advanceTurn() {
		// Cover from the last turn is cleared here; buildAllControls sets this turn's cover before
		// processTurn reads it.
		for (byte i = 0; i < slotTypes1.length; i++) {
			slotTypes1[i] = -1;
			slotTypes2[i] = -1;
			slotTypes3[i] = -1;
			slotTypes4[i] = -1;
		}
		int turn1 = turn;
		Vector result = null;

		// submitted controls by slot
		Hashtable dataControls = new Hashtable();
		Vector allControls = null;

		Control[] controls = null;
		Control tc = null;

		if (turn1 >= 0 && turn1 < turnControls.length) {
			controls = turnControls[turn1];

			if (controls != null) {
				for (int i = 0; i < controls.length; i++) {
					tc = controls[i];

					if (tc == null) {
						continue;
					}

					// Keyed by slot, so a later control from the same slot replaces an earlier
					// one.
					dataControls.put(new Integer((int) tc.kind), tc);
				}
			}
		}

		result = new Vector();

		int i = 0;
		for (i = 0; i < players.length; i++) {
			if (players[i] == null) {
				continue;
			}

			if (!players[i].canAct()) {
				continue;
			}

			Player p = players[i];

			Control otherPlayer = null;

			// Player-type players and partners always get an AI choice, the main player uses its
			// submission, and every other player uses its submission or else attacks a random
			// enemy; any fallback is a type 53 control.
			if (p.isPlayerType() || p.isMainPlayerPartner()) {
				otherPlayer = getAiControl(p);
				if (otherPlayer == null) {
					otherPlayer = Control.newType53(p.position);
				}
			} else if (p.isMainPlayer()) {
				otherPlayer = (Control) dataControls.get(new Integer(p.position));

				if (otherPlayer == null) {
					otherPlayer = Control.newType53(p.position);
				}
			} else {
				otherPlayer = (Control) dataControls.get(new Integer(p.position));
				if (otherPlayer == null) {
					// no control submitted: attack a random enemy
					int otherSide = 0;

					if (p == null) {
						otherSide = INBACK;
					} else if (p.position < PLAYER_SLOTS) {
						otherSide = INBACK;
					} else {
						otherSide = INFRONT;
					}

					Player target = pickRandomPlayer(otherSide, false);

					if (target == null) {
						otherPlayer = Control.newType53(p.position);
					} else {
						otherPlayer = Control.newType51(p.position,
								target.position);
					}
				}
			}

			if (otherPlayer != null) {
				result.addElement(otherPlayer);
			}

		}

		allControls = buildAllControls();

		// Both lists are sorted apart, and the chosen actions are then appended after the
		// automatic skill actions, so automatic skills always act first.
		result = sortByPriority(result);

		allControls = sortByPriority(allControls);

		addAllControls(allControls, result);

		Vector tempControls1 = new Vector();
		Vector tempControls2 = new Vector();

		processTurn(activeControls, allControls,
				tempControls1, tempControls2);

		turn++;

		deadline = System.currentTimeMillis() + 40000L;

		byte battleResult = 5;
		// The lasting effects that applyControl kept during this turn carry into the next.
		activeControls = tempControls1;

		boolean isLeftDead = isSideDefeated(INFRONT);
		boolean isRightDead = isSideDefeated(INBACK);

		// Both sides down gives 3 and one side down makes the other the winner; the turn limit is
		// checked only when both sides still stand.
		if (isLeftDead && isRightDead) {
			battleResult = 3;
		} else if (isLeftDead) {
			battleResult = 2;
		} else if (isRightDead) {
			battleResult = 1;
		} else if (turn >= BATTLE_LENGTH) {
			battleResult = 4;
		} else {
			battleResult = 5;
		}

		this.result = battleResult;

		return tempControls2;

	}

	/**
	 * Chooses the action of a computer-controlled player.
	 */
	public final Control getAiControl(Player player) {
		Control control;
		if (player == null) {
			control = null;
		} else if (player.currentHp <= 0) {
			control = null;
		} else if (player.hasFlag2(1)) {
			control = null;
		} else if (!player.isMainPlayer() && !player.isMainPlayerPartner()) {
			// A player with no skill list just takes a type 53 action, and one whose preset
			// condition holds takes a type 54 action.
			int[] enabled = player.skillIds;
			if (enabled == null) {
				control = Control.newType53(player.position);
			} else if (checkCondition(player, player.presetCondition)) {
				control = Control.newType54(player.position);
			} else {
				for (int i = 0; i < enabled.length; i++) {
					if (enabled[i] > 0) {
						// The high nibble of each skill flag is the target rule and the low nibble
						// its condition; the first skill in order that passes every check and
						// finds a valid slot code is used.
						byte rule = Player.highNibble(player.skillFlagsA[i]);
						if (checkCondition(player, Player.lowNibble(player.skillFlagsA[i]))) {
							Skill skill = player.getSkill((byte) i);
							if (skill != null && skill.type == 3
									&& player.getStat((byte) 1) >= skill.mpCost) {
								Player target = selectTarget(player, rule);
								if (target != null) {
									byte code = resolveSkillSlot(player.position,
											target.position, skill);
									if (code >= 0) {
										return Control.newType55(player.position, code, (byte) i);
									}
								}
							}
						}
					}
				}
				// With no usable skill the player attacks by rule 1, which mostly follows aggro.
				Player target = selectTarget(player, (byte) 1);
				control = target == null ? null
						: Control.newType51(player.position, target.position);
			}
		} else {
			Skill[] skills;
			if (player.isMainPlayer()) {
				skills = Model.skillSlots;
			} else {
				skills = null;
			}
			boolean companion = player.isMainPlayerPartner();
			if (companion) {
				skills = player.mountSkillSlots;
			}
			if (skills == null) {
				control = null;
			} else {
				int side;
				if (player != null && player.position < PLAYER_SLOTS) {
					side = INFRONT;
				} else {
					side = INBACK;
				}
				int otherSide = player == null ? INBACK
						: player.position < PLAYER_SLOTS ? INBACK : INFRONT;
				Player target = null;
				for (int i = 0; i < skills.length; i++) {
					Skill skill = skills[i];
					if (skill != null && skill.type == 3
							&& player.getStat((byte) 1) >= skill.mpCost) {
						// Code 0 targets the player itself. Code 6 targets the slot below in 0 to
						// 9 or the slot above in 10 to 19, and other codes pick a random enemy for
						// tens 0 or 1 or a random ally for tens 2.
						if (skill.targetCode == 0) {
							target = player;
						} else if (skill.targetCode == 6) {
							if (side == INFRONT) {
								byte neighbour = (byte) (player.position - 1);
								if (neighbour >= 0 && neighbour < players.length) {
									target = players[neighbour];
								} else {
									target = null;
								}
							} else {
								byte neighbour = (byte) (player.position + 1);
								if (neighbour >= 0 && neighbour < players.length) {
									target = players[neighbour];
								} else {
									target = null;
								}
							}
						} else {
							switch (skill.targetCode / 10) {
							case 0:
							case 1:
								// The main player's picks use Common.randomInt and a partner's use
								// the seeded random.
								target = pickRandomPlayer(otherSide, !companion);
								break;
							case 2:
								target = pickRandomPlayer(side, !companion);
								break;
							default:
								break;
							}
						}
						if (target != null) {
							byte code = resolveSkillSlot(player.position,
									target.position, skill);
							if (code >= 0) {
								return Control.newType55(player.position, code, (byte) i);
							}
						}
					}
				}
				Player fallback = selectTarget(player, (byte) 1);
				control = fallback == null ? null
						: Control.newType51(player.position, fallback.position);
			}
		}
		return control;
	}

	/**
	 * Replays a turn's records, rebuilding the active effects and the
	 * next controls.
	 */
	public final void replayControls(Vector vector) {
		activeControls.removeAllElements();
		Vector pending = new Vector();
		nextControls = new Vector();
		Enumeration e = vector.elements();
		Control action = null;
		while (e.hasMoreElements()) {
			Control control = (Control) e.nextElement();
			// Each control that is not type 60, 61 or 62 is taken as an action, and the effects
			// that follow wait until the next action or the end arrives.
			if (control.type != 60 && control.type != 61 && control.type != 62) {
				// Effects before the first action have no header, so each applied one gets its own
				// record under its own slot.
				if (action == null) {
					for (int i = 0; i < pending.size(); i++) {
						Control pendingControl = (Control) pending.elementAt(i);
						if (applyControl(pendingControl, activeControls)) {
							addCopyControl(pendingControl.kind, pendingControl, nextControls);
						}
					}
				} else {
					for (int i = 0; i < pending.size(); i++) {
						applyControl((Control) pending.elementAt(i), activeControls);
					}
					// The effects are applied to activeControls first, so buildTurnEntry sees
					// which ones ended up active.
					buildTurnEntry(action, pending, nextControls);
				}
				pending.removeAllElements();
				if (World.replayMode) {
					action = control;
					continue;
				}
				action = control;
				continue;
			}
			pending.addElement(control);
		}
		if (action == null) {
			for (int i = 0; i < pending.size(); i++) {
				Control pendingControl = (Control) pending.elementAt(i);
				applyControl(pendingControl, activeControls);
				addCopyControl(pendingControl.kind, pendingControl, nextControls);
			}
		} else {
			for (int i = 0; i < pending.size(); i++) {
				applyControl((Control) pending.elementAt(i), activeControls);
			}
			buildTurnEntry(action, pending, nextControls);
		}
	}

	/**
	 * Result 5 means the battle is still running.
	 */
	public final boolean isFinished() {
		return result != 5;
	}

	public final byte getResult() {
		return result;
	}

	/**
	 * Returns 1 if the player has submitted a control this turn, 0 if not,
	 * negative on error.
	 */
	public final int checkTurnControl(Player player) {
		if (turnControls == null) {
			return -3;
		}
		if (player == null) {
			return -3;
		}
		// A turn past the history gives -2; a turn with no stored controls counts as not
		// submitted.
		if (turn >= 0 && turn < turnControls.length) {
			Control[] controls = turnControls[turn];
			if (controls != null) {
				for (int i = 0; i < controls.length; i++) {
					Control control = controls[i];
					if (control != null && control.kind == player.position) {
						return 1;
					}
				}
				return 0;
			}
			return 0;
		}
		return -2;
	}

	/**
	 * Replays grouped records and queues the rebuilt controls of each group.
	 */
	public final void replayGroups(Vector vector) {
		// activeControls is cleared once, so lasting effects carry over from one group to the
		// next.
		activeControls.removeAllElements();
		for (int g = 0; g < vector.size(); g++) {
			if (vector != null) {
				Vector group = (Vector) vector.elementAt(g);
				Vector pending = new Vector();
				// Each group gets a new record list, which is queued on MainView.battleQueue once
				// the group is done.
				nextControls = new Vector();
				Enumeration e = group.elements();
				Control action = null;
				while (e.hasMoreElements()) {
					Control control = (Control) e.nextElement();
					if (control.type != 60 && control.type != 61 && control.type != 62) {
						if (action == null) {
							for (int i = 0; i < pending.size(); i++) {
								Control pendingControl = (Control) pending.elementAt(i);
								if (applyControl(pendingControl, activeControls)) {
									addCopyControl(pendingControl.kind, pendingControl, nextControls);
								}
							}
						} else {
							for (int i = 0; i < pending.size(); i++) {
								applyControl((Control) pending.elementAt(i), activeControls);
							}
							buildTurnEntry(action, pending, nextControls);
						}
						pending.removeAllElements();
						action = control;
						continue;
					}
					pending.addElement(control);
				}
				if (action == null) {
					for (int i = 0; i < pending.size(); i++) {
						Control pendingControl = (Control) pending.elementAt(i);
						applyControl(pendingControl, activeControls);
						addCopyControl(pendingControl.kind, pendingControl, nextControls);
					}
				} else {
					for (int i = 0; i < pending.size(); i++) {
						applyControl((Control) pending.elementAt(i), activeControls);
					}
					buildTurnEntry(action, pending, nextControls);
				}
				if (nextControls != null) {
					MainView.battleQueue.addElement(nextControls);
				}
			}
		}
	}

	/**
	 * Returns the stored controls of the slots 10 to 19 for the past turns.
	 */
	public final Vector getOpponentControls() {
		Vector vector = new Vector();
		int length = turnControlsCopy.length;
		// Covers only turns already played. A turn with nothing stored adds one null, a null entry
		// adds a null, and controls from slots below 10 are skipped, so the number of entries per
		// turn varies.
		for (int i = 0; i < turn && i < length; i++) {
			Control[] controls = turnControlsCopy[i];
			if (controls == null) {
				vector.addElement(null);
			} else {
				for (int j = 0; j < controls.length; j++) {
					Control control = controls[j];
					if (control == null) {
						vector.addElement(null);
					} else if (control.kind >= 10) {
						vector.addElement(control);
					}
				}
			}
		}
		return vector;
	}

	/**
	 * The result of a battle whose turns the server played, from the HP the battle screen shows
	 * (currentMana) once they are shown: the winning side, 3 when both sides fell, 4 when neither.
	 */
	public final byte findWinner() {
		// Sized 3 so the side values 1 and 2 from getSideOf index it directly. Example: only side
		// 1 standing returns INFRONT, that is 1.
		boolean[] standing = new boolean[3];
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].currentMana > 0) standing[getSideOf(players[i])] = true;
		}
		return !standing[INFRONT] && !standing[INBACK] ? 3 : !standing[INFRONT] ? INBACK : !standing[INBACK] ? INFRONT : 4;
	}

	/**
	 * Whether no counting player of the side can still fight.
	 */
	private boolean isSideDefeated(byte side) {
		int start;
		if (side == INFRONT) {
			start = 0;
		} else {
			start = PLAYER_SLOTS;
		}
		// Any player that is present, not a high-flag type, above 0 on stat 0 and without flag 1
		// keeps the side in the battle.
		for (int i = start; i < (start + PLAYER_SLOTS); i++) {
			if (players[i] == null) {
				continue;
			}

			// High-flag types never keep a side alive. A side with only those
			// left counts as defeated.
			if (World.isHighFlag(players[i].modelId)) {
				continue;
			}

			if (players[i].getStat((byte) 0) <= 0) {
				continue;
			}

			if (players[i].hasFlag2(1)) {
				continue;
			}

			return false;
		}

		return true;
	}

	/**
	 * Works like resolveSkillSlot followed by getTargetSlots. For neighbour codes 6 and 7 the
	 * chosen target must itself be the neighbour: from slot 3 with code 6, only target 2 is
	 * accepted.
	 */
	public static final byte[] getSkillTargets(byte sourceIndex,
			byte targetIndex, Skill cardIndex) {
		byte targetSlot = -1;
		if (cardIndex == null) {
			targetSlot = -1;
		} else {
			targetSlot = resolveSkillTarget(sourceIndex, targetIndex,
					cardIndex.targetCode);
		}

		if (targetSlot < 0) {
			return null;
		}
		if (cardIndex.targetCode == 6
				|| cardIndex.targetCode == 7) {
			if (targetIndex != targetSlot) {
				return null;
			}
		}
		return getTargetSlots(targetSlot);
	}

	/**
	 * Returns the side of the player: 1 for the slots 0 to 9, else 2.
	 */
	public static byte getSideOf(Player player) {
		// A null player counts as side INBACK.
		return player == null ? INBACK
				: player.position < PLAYER_SLOTS ? INFRONT
						: INBACK;
	}

}
