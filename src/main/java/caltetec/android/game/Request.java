/*
 * Runs a seeded battle of at most 30 turns between two sides of ten slots each: slots 0-9 are side
 * 1 and slots 10-19 are side 2. Callers store each turn's commands with submitActions. runTurn
 * then adds commands for the units that need them, orders everything by speed with defend commands
 * first, and resolves it into a Vector of display events. Effects that last several turns are kept
 * in lastActions and re-applied at the start of the next turn, and the guard tables are rebuilt
 * every turn before any attack is resolved. Most rolls come from one Random seeded at
 * construction, and after each turn the result field is updated.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Holds all state for one battle in instance fields. The slot index of units, the position of each
 * unit and the subType of each command all refer to the same 0-19 numbering.
 */
public final class Request {
    /**
     * Damage, hit, guard, flee, confusion and passive rolls all draw from this generator in a
     * fixed order. Adding or removing a nextInt call anywhere shifts every later roll for the same
     * seed.
     */
    private Random rng = new Random();
    /**
     * Only written by the constructor, which seeds rng with it before any roll is drawn.
     */
    long seed = 0;
    public int round = 0;
    /**
     * Battle outcome as set by runTurn: 1 when side 2 is beaten, 2 when side 1 is beaten, 3 when
     * both are, 4 when the 30-turn limit is hit, and 5 while the fight goes on. isWinner reads it.
     */
    public byte result = 5;
    /**
     * Indexed by slot. Several loops index slots 0-19 directly, so the array needs at least 20
     * entries, with null for empty slots.
     */
    public BattleUnit[] units = null;
    // slot -> guarding unit, one table per attack type 1-4
    private byte[] slotOwnersA = new byte[20];
    private byte[] slotOwnersB = new byte[20];
    private byte[] slotOwnersC = new byte[20];
    private byte[] slotOwnersD = new byte[20];
    /**
     * One submitted command array per turn. The 30 rows match the turn limit that runTurn checks.
     * The commands stored here are the objects that resolveTurn later rewrites, for example when a
     * stun or confusion replaces their opcode.
     */
    public Command[][] turnActions = new Command[30][];
    /**
     * Holds the Command.copy results made in submitActions, kept apart from turnActions.
     * getOpponentHistory reads only these.
     */
    private Command[][] turnSnapshots = new Command[30][];
    /**
     * Index into turnActions and turnSnapshots. runTurn increments it once per call, after
     * resolving.
     */
    public int turn = 0;
    /**
     * Wall-clock deadline in milliseconds: 60 seconds after construction, then 40 seconds after
     * each runTurn. getRemainingTime measures against it.
     */
    public long deadline = 0;
    /**
     * replayActions replaces this with a new Vector and fills it with the header and follow-up
     * events it rebuilds.
     */
    public Vector pendingEvents = new Vector();
    /**
     * Effect commands still running after the last resolved turn. The next resolveTurn re-applies
     * each of them before any new action, and runTurn then replaces the list with that turn's
     * active list.
     */
    private Vector lastActions = new Vector();
    /**
     * Only the value 0 makes the constructor clear statusFlags on non-hero units.
     */
    public byte mode = 0;
    public int bonusCounter = 0;
    public int pendingCount = 0;
    private int tick = 0;
    public int lastTarget = 0;
    private int baseScore = 10000;
    //第一排角色最高階級
    private short frontLevel = -1;
    //第二排角色最高階層
    private short backLevel = -1;

    /**
     * Leaves units null and rng unseeded, so units must be assigned before runTurn or any slot
     * lookup is used.
     */
    public Request() {
    }

    /**
     * Uses mode 0, which clears statusFlags on non-hero units before the starting values are
     * recorded.
     */
    public Request(long seed, BattleUnit[] units) {
        this(seed, units, (byte)0);
    }
    /**
     * The order of steps matters: rng is seeded before anything can draw from it, and the flag
     * reset runs before snapshotUnits so prevStatus records the cleared flags. trackMaxLevel fills
     * frontLevel and backLevel, which the flee chance in resolveTurn compares against.
     */
    public Request(long seed, BattleUnit[] units, byte mode) {
        this.seed = seed;
        this.units = units;
        tick = 0;
        rng.setSeed(this.seed);
        this.mode = mode;
        this.turn = 0;
        deadline = System.currentTimeMillis() + 60000L + 0;
        if (mode == 0) {
            resetUnitAttack(this.units);
        }
        trackMaxLevel(this.units);
        snapshotUnits(this.units);
    }
    // Turns an actor slot, a target slot and a range code into a target code for expandSlotRange; negative on error.
    public static final byte resolveMove(byte actor, byte target, byte range) {
        // The range code splits into a tens digit moveType (0-2) and a units digit moveDir. For
        // example, actor 3, target 14 and range 12 give type 1 and direction 2. Rows differ, so
        // the result is 34, which expandSlotRange turns into slots 10, 12, 14, 16 and 18. Codes -2
        // to -9 tell apart the different rejections.
        int result;
        if (actor < 0 || actor > 19) {
            return -2;
        }
        if (target < 0 || target > 19) {
            return -3;
        }
        final int moveType = range / 10;
        final int toRow = target / 10;
        final int fromRow = actor / 10;
        final int moveDir = range % 10;
        if (moveType > 2 || moveType < 0) {
            return -4;
        }
        // toRow and fromRow are 0 or 1, that is, the side. Type 1 demands a target on the other
        // side and type 2 one on the actor's own side. Direction 5 skips both checks because it
        // ignores the target slot.
        if (moveType == 1 && toRow == fromRow && moveDir != 5) {
            return -5;
        }
        if (moveType == 2 && toRow != fromRow && moveDir != 5) {
            return -6;
        }
        // Direction 0 means the actor itself (allowed only with type 0), 1 a single slot, 2 to 4
        // add 20, 40 or 60 to pick an expandSlotRange pattern around the target, 5 a whole field
        // or side, and 6 and 7 the actor's partner slot.
        switch (moveDir) {
            case 0: {
                if (moveType != 0) {
                    return -7;
                }
                result = actor;
                break;
            }
            case 1: {
                result = target;
                break;
            }
            case 2: {
                result = target + 20;
                break;
            }
            case 3: {
                result = target + 40;
                break;
            }
            case 4: {
                result = target + 60;
                break;
            }
            case 5: {
                // Type 0 gives 120, the whole field. Type 1 gives the side opposite the actor:
                // actor in slots 0-9 gives 121, which is slots 10-19. Type 2 gives the actor's own
                // side.
                if (moveType == 0) {
                    result = 120;
                    break;
                }
                if (moveType == 1) {
                    if (fromRow == 0) {
                        result = 121;
                        break;
                    }
                    if (fromRow == 1) {
                        result = 122;
                        break;
                    }
                }
                else if (moveType == 2) {
                    if (fromRow == 0) {
                        result = 122;
                        break;
                    }
                    if (fromRow == 1) {
                        result = 121;
                        break;
                    }
                }
                result = -1;
                break;
            }
            case 6: {
                // The target is ignored here. In slots 0-9 an odd actor gets the slot just below
                // it (5 gives 4) and an even one gets -1. In slots 10-19 an even actor gets the
                // slot just above it (12 gives 13) and an odd one gets -1. Case 7 mirrors this: 4
                // gives 5, and 13 gives 12.
                return (byte)((actor < 10) ? ((actor % 2 == 0) ? -1 : (actor - 1)) : ((actor % 2 == 1) ? -1 : (actor + 1)));
            }
            case 7: {
                return (byte)((actor < 10) ? ((actor % 2 == 1) ? -1 : (actor + 1)) : ((actor % 2 == 0) ? -1 : (actor - 1)));
            }
            default: {
                return -8;
            }
        }
        // Only cases 0 to 5 reach this point, and a negative result from them is reported as -9.
        return (byte)((result < 0) ? -9 : result);
    }
    /**
     * Maps a rollHit array to an event kind: 11 when missed, 13 on a critical, 2 when the defender
     * was defending, otherwise 10, and 7 for a null or short array. The miss test comes first, so
     * a missed hit on a defending unit still yields 11.
     */
    private static byte hitKind(final int[] hit) {
        if (hit == null || hit.length < 4) {
            return 7;
        }
        return (byte)((hit[1] > 0) ? 11 : ((hit[2] > 0) ? 13 : ((hit[3] > 0) ? 2 : 10)));
    }
    /**
     * Chooses the formula by attack type. For code 56, types 1-4 map to codes 70-73 and type 5
     * returns a fixed 100, which rollHit's 0-99 roll can never exceed, so type 5 never misses. For
     * code 60, types 1-3 map to codes 63-65. Any other stat or type returns 0.
     */
    private int calcSkillDamage(final byte stat, final byte type, final BattleUnit attacker, final BattleUnit defender, final Skill skill) {
        int value = 0;
        switch (stat) {
            case 56: {
                if (type == 1) {
                    value = this.calcDamage((byte)70, attacker, defender, skill);
                    break;
                }
                if (type == 2) {
                    value = this.calcDamage((byte)71, attacker, defender, skill);
                    break;
                }
                if (type == 3) {
                    value = this.calcDamage((byte)72, attacker, defender, skill);
                    break;
                }
                if (type == 4) {
                    value = this.calcDamage((byte)73, attacker, defender, skill);
                    break;
                }
                if (type == 5) {
                    value = 100;
                    break;
                }
                break;
            }
            case 60: {
                if (type == 1) {
                    value = this.calcDamage((byte)63, attacker, defender, skill);
                    break;
                }
                if (type == 2) {
                    value = this.calcDamage((byte)64, attacker, defender, skill);
                    break;
                }
                if (type == 3) {
                    value = this.calcDamage((byte)65, attacker, defender, skill);
                    break;
                }
                break;
            }
        }
        return value;
    }
    /**
     * Computes a derived combat value selected by the stat code. A null skill is replaced by
     * Skill.NONE so that its sums can be added without checks. Some cases call back into this
     * method, and codes 56 and 60 route through calcSkillDamage by the attacker's type.
     */
    private int calcDamage(final byte stat, final BattleUnit attacker, final BattleUnit defender, final Skill skill) {
        final Skill usedSkill = (skill == null) ? Skill.NONE : skill;
        int value;
        switch (stat) {
            case 56: {
                value = this.calcSkillDamage((byte)56, attacker.getTypeOf(usedSkill), attacker, defender, usedSkill);
                break;
            }
            case 57: {
                value = attacker.getStat((byte)57) + usedSkill.getEffectSum((byte)57);
                break;
            }
            case 60: {
                value = this.calcSkillDamage((byte)60, attacker.getTypeOf(usedSkill), attacker, defender, usedSkill);
                break;
            }
            case 63: {
                // Works in percent: the code 66 reduction, computed with the two units swapped so
                // the defender's stats come first, is taken from 100, then multiplied by the code
                // 68 base and a 95-105 roll and divided by 10000. With reduction 20, base 300 and
                // roll 100 the value is 80*300*100/10000 = 240. It is halved for a defending
                // target and never drops below 1.
                value = (100 - this.calcDamage((byte)66, defender, attacker, null)) * this.calcDamage((byte)68, attacker, defender, usedSkill) * this.randomInRange(95, 105) / 10000;
                if (defender.hasFlag(2)) {
                    value >>= 1;
                }
                if (value <= 0) {
                    value = 1;
                }
                break;
            }
            case 64: {
                value = (100 - this.calcDamage((byte)67, defender, attacker, usedSkill)) * this.calcDamage((byte)69, attacker, defender, usedSkill) * this.randomInRange(95, 105) / 10000;
                if (defender.hasFlag(2)) {
                    value >>= 1;
                }
                if (value <= 0) {
                    value = 1;
                }
                break;
            }
            case 65: {
                // Units that are neither heroes nor special get no random base. Unlike codes 63
                // and 64 there is no reduction step: the value is scaled by code 72, which is at
                // least 10. With base 0, stat 51 of 50, skill sum 10, code 72 of 40 and roll 100,
                // the value is 60*40*100/10000 = 24.
                final int baseRoll = (!attacker.isHero() && !attacker.isSpecialUnit()) ? 0 : this.randomInRange(attacker.getStat((byte)75), attacker.getStat((byte)76));
                final int magicHit = this.calcDamage((byte)72, attacker, defender, usedSkill);
                value = (baseRoll + (attacker.getStat((byte)51) + usedSkill.getStatSum())) * magicHit * this.randomInRange(95, 105) / 10000;
                if (value <= 0) {
                    value = 1;
                }
                break;
            }
            case 66: {
                // Multiplies the stat difference by 1.5, divides by the defender's stat 10 plus
                // 12, and clamps to 0..75 percent. For example, (30+20-10)*150/100 = 60, and with
                // stat 10 at 8 the result is 60/20 = 3. The zero-divisor guard only applies when
                // stat 10 is -12.
                final int penetration = (attacker.getStat((byte)41) + attacker.getStat((byte)52) - defender.getStat((byte)62)) * 150 / 100;
                final int divisor = defender.getStat((byte)10) + 12;
                value = penetration / ((divisor == 0) ? 1 : divisor);
                if (value > 75) {
                    value = 75;
                    break;
                }
                if (value < 0) {
                    value = 0;
                }
                break;
            }
            case 67: {
                final int penetration = (attacker.getStat((byte)41) + attacker.getStat((byte)53) - defender.getStat((byte)62)) * 150 / 100;
                final int divisor = defender.getStat((byte)10) + 12;
                value = penetration / ((divisor == 0) ? 1 : divisor);
                if (value > 75) {
                    value = 75;
                    break;
                }
                if (value < 0) {
                    value = 0;
                }
                break;
            }
            case 68: {
                // A special unit using a skill whose category differs from its defaultType gets no
                // random part. Every other case rolls between stats 75 and 76 inclusive, then adds
                // stat 49 and the skill's stat sum. Code 69 is the same with stat 50.
                value = (attacker.isSpecialUnit() && usedSkill != Skill.NONE && attacker.defaultType != usedSkill.getCategory() ? 0 : this.randomInRange(attacker.getStat((byte)75), attacker.getStat((byte)76))) + attacker.getStat((byte)49) + usedSkill.getStatSum();
                break;
            }
            case 69: {
                value = (attacker.isSpecialUnit() && usedSkill != Skill.NONE && attacker.defaultType != usedSkill.getCategory() ? 0 : this.randomInRange(attacker.getStat((byte)75), attacker.getStat((byte)76))) + attacker.getStat((byte)50) + usedSkill.getStatSum();
                break;
            }
            case 70: {
                value = attacker.getStat((byte)56) + usedSkill.getStatSum61() - defender.getStat((byte)55);
                // The floor of 30 means that at least 31 of rollHit's 100 possible roll values
                // hit. Codes 72 and 73 below have a floor of 10 instead.
                if (value < 30) {
                    value = 30;
                }
                break;
            }
            case 71: {
                value = attacker.getStat((byte)56) + usedSkill.getStatSum61() - defender.getStat((byte)55);
                if (value < 30) {
                    value = 30;
                }
                break;
            }
            case 72: {
                value = attacker.getStat((byte)72) + usedSkill.getEffectSum((byte)72) - defender.getStat((byte)58);
                if (value < 10) {
                    value = 10;
                }
                break;
            }
            case 73: {
                value = attacker.getStat((byte)73) + usedSkill.getEffectSum((byte)73) - defender.getStat((byte)59);
                if (value < 10) {
                    value = 10;
                }
                break;
            }
            default: {
                value = 0;
                break;
            }
        }
        return value;
    }
    private int randomInRange(final int min, final int max) {
        // Both bounds are inclusive, so 95 and 105 give 95 plus nextInt modulo 11. When min equals
        // max nothing is drawn from rng, so equal bounds leave the roll sequence untouched.
        return (min == max) ? min : (min + ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % (max - min + 1))));
    }
    /**
     * Counts the actor's entries whose status tier matches. applyAction uses the count to allow at
     * most three same-tier effects per unit, except for tier 2.
     */
    private static int countActions(final Vector actions, final byte tier, final byte actor) {
        int count = 0;
        if (actions == null) {
            return 0;
        }
        final Enumeration elements = actions.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command != null && GameUtils.getLevelTier(command.shortB) == tier && command.subType == actor) {
                ++count;
            }
        }
        return count;
    }
    /**
     * Clears active and output first, so carried must be a different Vector from active. runTurn
     * passes the previous lastActions with a fresh active list. Returns -3 if any argument is null
     * and 0 otherwise, with unit state changed and output holding events in resolution order.
     */
    private int resolveTurn(final Vector carried, final Vector actions, final Vector active, final Vector output) {
        if (carried == null) {
            return -3;
        }
        if (actions == null) {
            return -3;
        }
        if (active == null) {
            return -3;
        }
        if (output == null) {
            return -3;
        }
        active.removeAllElements();
        output.removeAllElements();
        // Carried effects are re-applied before any new action, so ongoing effects tick or expire
        // before units act. applyAction adds still-running entries back into active, and each
        // enabled one yields a follow-up event with source 0.
        for (int i = 0; i < carried.size(); ++i) {
            final Command command = (Command)carried.elementAt(i);
            if (command != null && this.applyAction(command, active)) {
                this.queueFollowUp((byte)0, command, output);
            }
        }
        for (int j = 0; j < actions.size(); ++j) {
            final Command action = (Command)actions.elementAt(j);
            if (action == null) {
                continue;
            }
            Vector results = null;
            final byte actor = action.subType;
            // An actor with no unit or no soldiers gets no results and no header event, even if it
            // submitted a command.
            final BattleUnit unit = (actor < 0 || actor >= this.units.length) ? null : this.units[actor];
            if (unit != null && unit.soldiers > 0) {
                // stunned units lose the turn, confused units hit a random slot
                if (unit.hasFlag(64)) {
                    action.opcode = 58;
                    action.text = GameUtils.getString(R.string.STUN);
                }
                else if (unit.hasFlag(128)) {
                    action.opcode = 51;
                    // Confusion turns the command into an attack on a random slot 0-19, drawn from
                    // rng. If the roll is the actor's own slot it moves on by two, wrapping at 20,
                    // so actor 19 rolling 19 attacks slot 1.
                    action.value = (byte)(0 + ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 20)));
                    if (action.subType == action.value) {
                        action.value = (byte)((action.subType + 2) % 20);
                    }
                    action.text = GameUtils.getString(R.string.CHAO);
                }
                switch (action.opcode) {
                    case 51: {
                        final byte target = action.value;
                        if (this.units == null) {
                            break;
                        }
                        if (actor < 0 || actor >= this.units.length) {
                            break;
                        }
                        if (target < 0 || target >= this.units.length) {
                            break;
                        }
                        final BattleUnit attacker = this.units[actor];
                        if (attacker.soldiers <= 0) {
                            break;
                        }
                        // The range check above keeps the target within units, so for a 20-slot
                        // array this expands to a single slot.
                        final byte[] slots = expandSlotRange(target);
                        if (slots == null) {
                            break;
                        }
                        results = new Vector();
                        for (int k = 0; k < slots.length; ++k) {
                            final byte slot = slots[k];
                            if (slot >= 0 && slot <= 20) {
                                BattleUnit defender = this.units[slot];
                                if (defender != null && defender.getStat((byte)0) > 0 && !defender.hasFlag(1)) {
                                    // The guard table is chosen by the attacker's own type. When a
                                    // guard accepts, it becomes the unit hit and the tip text
                                    // names the unit it protected.
                                    final BattleUnit guard = this.pickSlotUnit(attacker.getTypeOf((Skill)null), slot);
                                    String tip;
                                    if (guard != null) {
                                        tip = buildTipText(guard, defender);
                                        defender = guard;
                                    }
                                    else {
                                        tip = null;
                                    }
                                    // A resisted hit produces only the resist event: no damage
                                    // roll is made and rng is not advanced.
                                    final int resist = elementBonus(attacker, defender, null);
                                    if (resist > 0) {
                                        results.addElement(makeResistAction(slot, resist));
                                    }
                                    else {
                                        final int[] hit = this.rollHit(attacker, defender, null);
                                        // Damage is negated before the event is built, and the
                                        // attacker receives effect 33 with the positive amount
                                        // actually dealt. A miss deals 0 and skips that call.
                                        final int damage = -hit[0];
                                        final byte kind = hitKind(hit);
                                        final Command hitCommand = Command.newCommand2(defender.position, (byte)0, (byte)0, (short)damage, (short)0, kind, (byte)0);
                                        if (damage < 0) {
                                            attacker.applyEffect((byte)33, -damage);
                                        }
                                        hitCommand.text = ((tip != null) ? tip : null);
                                        results.addElement(hitCommand);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 53: {
                        // Builds one self effect on the actor. sortByPriority has already moved
                        // every opcode-53 command ahead of the others.
                        if (this.units[actor].soldiers > 0) {
                            results = new Vector();
                            results.addElement(Command.newCommand(actor, (byte)24, (byte)1, (short)0, (short)2));
                        }
                        break;
                    }
                    case 54: {
                        final BattleUnit fleeing = this.units[actor];
                        if (fleeing.soldiers <= 0) {
                            break;
                        }
                        results = new Vector();
                        // Compares the actor's experience with the highest experience on the other
                        // side. A gap of -7 or less gives 40, +7 or more gives 95, anything else
                        // 75. With experience 10 against 20 the chance is 40, and a roll of 55
                        // fails, setting value to -1 so emitAction reports kind 6.
                        final int opponentLevel = (actor < 10) ? this.backLevel : this.frontLevel;
                        int chance;
                        if (fleeing.experience - opponentLevel <= -7) {
                            chance = 40;
                        }
                        else if (fleeing.experience - opponentLevel >= 7) {
                            chance = 95;
                        }
                        else {
                            chance = 75;
                        }
                        final int roll = (this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100);
                        if (roll > chance) {
                            action.value = -1;
                            results.addElement(Command.newCommand(actor, (byte)0, (byte)0, (short)0, (short)0));
                            break;
                        }
                        results.addElement(Command.newCommand(actor, (byte)27, (byte)0, (short)1, (short)0));
                        break;
                    }
                    case 55: {
                        results = this.expandSkill(action);
                        break;
                    }
                    case 56: {
                        results = this.expandItemUse(action);
                        break;
                    }
                    case 58: {
                        // The stunned command itself becomes the only result. applyAction reaches
                        // its default case for opcode 58 and disables it, so emitAction emits just
                        // the header with the stun text and zero follow-ups.
                        results = new Vector();
                        if (actor >= 0 && actor < this.units.length) {
                            results.addElement(action);
                        }
                        break;
                    }
                    default: {
                        results = null;
                        break;
                    }
                }
            }
            if (results == null) {
                continue;
            }
            // Each result is applied to the units before the next one, in list order, so a later
            // entry already sees the effect of earlier ones, such as the mana deduction that
            // expandSkill puts first.
            final Enumeration elements = results.elements();
            while (elements.hasMoreElements()) {
                this.applyAction((Command)elements.nextElement(), active);
            }
            this.emitAction(action, results, output);
        }
        // Passive rolls happen only after every action of the turn has been resolved.
        this.applyPassives(active, output);
        return 0;
    }
    /**
     * Unlike countActions, this needs an exact status value. A status is cleared with effect 28
     * only when no other active entry for the same unit carries that status.
     */
    private static int countStatus(final Vector actions, final short status, final byte actor) {
        int count = 0;
        if (actions == null) {
            return 0;
        }
        final Enumeration elements = actions.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command != null && status == command.shortB && command.subType == actor) {
                ++count;
            }
        }
        return count;
    }
    /**
     * Returns the empty string when either unit is null. Otherwise the text names the protected
     * unit in colour, with an extra owner word when the protector is a special unit. The caller
     * puts it on the hit event.
     */
    private static String buildTipText(final UnitBase protector, final UnitBase protectedUnit) {
        if (protector == null) return ("");
        if (protectedUnit == null) return ("");
        String text = UiText.forWord;
        if (protector.isSpecialUnit()) {
            text += GameUtils.getString(R.string.OWNER);
        }
        return text + GameUtils.wrapFontColor(protectedUnit.nameKey, "#72E4FC") + GameUtils.getString(R.string.DAMGE_HELP) + GameUtils.getString(R.string.ATTACK);
    }
    /**
     * The command's value is the target and its flag is the inventory slot. A failed requirement
     * or an item kind other than 29 or 30 appends a reason, sets extra to -1 and produces no
     * results. A valid item is removed before its target is resolved, so it is consumed even when
     * the target turns out to be invalid.
     */
    private Vector expandItemUse(final Command command) {
        final Vector<Command> results = new Vector<Command>();
        final byte actor = command.subType;
        final byte target = command.value;
        final byte slot = command.flag;
        if (actor >= 0 && actor < this.units.length) {
            final BattleUnit user = this.units[actor];
            if (user != null && target >= 0 && target < this.units.length && user.hasArmy()) {
                final Inventory board = user.board;
                if (board != null) {
                    final Item item = board.peekSlot((short)slot);
                    if (item != null) {
                        command.text = item.name;
                        final StringBuffer buffer = new StringBuffer().append(GameUtils.getString(R.string.CONDITION)).append("\n");
                        if (!Item.checkRequirements(user, item, buffer, false)) {
                            command.text = command.text + " " + GameUtils.getString(R.string.CONDITION);
                            command.extra = -1;
                        }
                        else if (!(item.kind == 29 || item.kind == 30)) {
                            command.text = command.text + " " + GameUtils.getString(R.string.ITEM_FAIL_NOT_USABLE);
                            command.extra = -1;
                        }
                        else {
                            board.removeFromSlot(item.itemId, 1);
                            // The item's own targetRange is used to build the target code, and a
                            // negative code also makes expandSlotRange return null, so both
                            // failures reach the else branch.
                            final byte targetCode = resolveMove(actor, target, item.targetRange);
                            final byte[] slots = expandSlotRange(targetCode);
                            if (targetCode >= 0 && slots != null) {
                                for (int i = 0; i < slots.length; ++i) {
                                    final BattleUnit receiver = this.units[slots[i]];
                                    if (receiver != null && !receiver.hasFlag(1)) {
                                        final Vector effects = item.getEffects(user, receiver);
                                        if (effects != null) {
                                            final Enumeration elements = effects.elements();
                                            while (elements.hasMoreElements()) {
                                                results.addElement((Command)elements.nextElement());
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                command.text = command.text + " " + GameUtils.getString(R.string.INVALID_TARGET);
                                command.extra = -1;
                                // Adds one zero-valued event on the user, so the header that
                                // emitAction builds reports one result.
                                results.addElement(Command.newCommand2(actor, (byte)0, (byte)0, (short)0, (short)0, (byte)0, (byte)0));
                            }
                        }
                    }
                }
            }
        }
        return results;
    }
    /**
     * Builds a kind-2 event on the slot with zero amount. Resist code 1 selects the physical text,
     * 2 the magic text, and any other value leaves the text null.
     */
    private static Command makeResistAction(final byte slot, final int resist) {
        final Command command = Command.newCommand2(slot, (byte)0, (byte)0, (short)0, (short)0, (byte)2, (byte)0);
        String text = null;
        if (resist == 1) {
            text = GameUtils.getString(R.string.RESIST_PHYSIC);
        }
        else if (resist == 2) {
            text = GameUtils.getString(R.string.RESIST_MAGIC);
        }
        command.text = text;
        return command;
    }
    /**
     * Side 1 covers slots 0-9 and any other value covers slots 10-19, and only units with positive
     * stat 0 and no flag 1 are candidates. A single candidate is returned without a roll.
     * useGlobalRandom draws from GameUtils instead of rng, so those picks do not advance the
     * battle's roll sequence.
     */
    private BattleUnit pickRandomUnit(final int side, final boolean useGlobalRandom) {
        final byte[] candidates = new byte[10];
        final int start = (side == 1) ? 0 : 10;
        final int end = (side == 1) ? 10 : 20;
        int count = 0;
        for (int i = start; i < end; ++i) {
            if (this.units[i] != null) {
                final BattleUnit unit = this.units[i];
                if (unit.getStat((byte)0) > 0 && !unit.hasFlag(1)) {
                    candidates[count] = (byte)i;
                    ++count;
                }
            }
        }
        if (count <= 0) {
            return null;
        }
        if (count == 1) {
            return this.units[candidates[0]];
        }
        int index;
        if (useGlobalRandom) {
            index = GameUtils.randomInRange(0, count - 1);
        }
        else {
            index = (count - 1 == 0) ? 0 : ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % count));
        }
        if (index < 0) {
            return null;
        }
        if (index >= candidates.length) {
            return null;
        }
        return this.units[candidates[index]];
    }
    /**
     * Returns the status value of the actor's first active tier-1 entry, or 0 when there is none.
     */
    private static short findSkillId(final byte actor, final Vector actions) {
        final Enumeration elements = actions.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command != null && command.subType == actor && GameUtils.getLevelTier(command.shortB) == 1) {
                return command.shortB;
            }
        }
        return 0;
    }
    /**
     * Reverts the first matching entry. Entries are appended as they start, so this drops the
     * oldest same-tier effect to make room for a new one.
     */
    private void cancelAction(final byte actor, final byte tier, final Vector actions) {
        if (actions == null) {
            return;
        }
        final Enumeration elements = actions.elements();
        Command command = null;
        while (true) {
            if (!elements.hasMoreElements()) {
                command = null;
                break;
            }
            final Command entry = (Command)elements.nextElement();
            if (entry != null && entry.subType == actor && GameUtils.getLevelTier(entry.shortB) == tier) {
                command = entry;
                break;
            }
        }
        if (command == null) {
            return;
        }
        this.revertAction(command, actions);
    }
    /**
     * Turns an applied command into a display event tagged with source. Disabled commands produce
     * nothing, and opcode 62 always gives a kind-14 event carrying its text.
     */
    private void queueFollowUp(final byte source, final Command command, final Vector output) {
        if (output == null || command == null) {
            return;
        }
        if (!command.enabled) {
            return;
        }
        final byte actor = command.subType;
        final byte value = command.value;
        byte flag = command.flag;
        final byte extra = command.extra;
        final short shortA = command.shortA;
        final short shortB = command.shortB;
        final short shortC = command.shortC;
        final int intB = command.intB;
        if (command.opcode == 62) {
            final Command cleared = Command.newCommand(source, actor, (byte)14, (byte)1, (short)0, (short)0, (short)0);
            cleared.text = command.text;
            output.addElement(cleared);
            return;
        }
        // On the pass where applyAction reverses an opcode-61 effect it raises value past extra,
        // so that pass and any later one emit nothing. With duration 0 the value stays 0 and an
        // event is still emitted.
        if (command.opcode == 61 && value > extra) {
            return;
        }
        // high byte of shortC, bit 7 set when the unit is down
        byte kind = (byte)(shortC >> 8 & 0x7F);
        if (intB == 1) {
            kind |= 0x80;
        }
        // For example, shortC 0x0305 with intB 1 gives kind 0x83 and amount 5.
        final short amount = (short)(shortC & 0xFF);
        // Flag 91 commands only pass applyAction for units without soldiers. When the slot holds a
        // unit they are shown as kind 16 with flag 0.
        if (flag == 91 && ((actor >= 0 && actor < this.units.length) ? this.units[actor] : null) != null) {
            kind = 16;
            flag = 0;
        }
        final Command followUp = Command.newCommand(source, actor, kind, flag, shortA, shortB, amount);
        followUp.text = command.text;
        output.addElement(followUp);
    }
    /**
     * Appends the non-null commands of source after those already in target. runTurn uses this to
     * put the chosen commands behind the ready ones.
     */
    private static void addAllActions(final Vector target, final Vector source) {
        final Enumeration elements = source.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command == null) {
                continue;
            }
            target.addElement(command);
        }
    }
    /**
     * Emits one header per action, with its kind chosen by opcode: 1 for attack, 2 for defend, 5
     * or 6 for flee success or failure, 3 for a skill (carrying its three tier values), 4 for an
     * item, 7 for a stun, and 1 otherwise. Item headers keep the default shortA of 4.
     */
    private void emitAction(final Command command, final Vector results, final Vector output) {
        short shortA = 4;
        final byte actor = command.subType;
        final byte target = command.value;
        int kind;
        short shortC;
        short shortB;
        switch (command.opcode) {
            case 51: {
                shortC = 0;
                shortB = 0;
                shortA = 20;
                kind = 1;
                break;
            }
            case 53: {
                kind = 2;
                shortC = 0;
                shortB = 0;
                shortA = 0;
                break;
            }
            case 54: {
                if (command.value == -1) {
                    kind = 6;
                    shortC = 0;
                    shortB = 0;
                    shortA = 0;
                    break;
                }
                kind = 5;
                shortC = 0;
                shortB = 0;
                shortA = 0;
                break;
            }
            case 55: {
                kind = 3;
                shortA = command.shortA;
                shortB = command.shortB;
                shortC = command.shortC;
                break;
            }
            case 56: {
                kind = 4;
                shortC = 0;
                shortB = 0;
                break;
            }
            case 58: {
                kind = 7;
                shortA = command.shortA;
                shortB = command.shortB;
                shortC = 0;
                break;
            }
            default: {
                kind = 1;
                shortC = 0;
                shortB = 0;
                shortA = 0;
                break;
            }
        }
        final Command header = Command.newCommand2(actor, target, (byte)kind, (byte)((results == null) ? 0 : results.size()), shortA, shortB, shortC);
        header.text = command.text;
        output.addElement(header);
        // The header's flag holds the size of the results list, while extra, set after this loop,
        // counts only the enabled results that produced follow-ups. The two differ when
        // applyAction rejected some results.
        final Enumeration elements = ((results == null) ? new Vector() : results).elements();
        byte count = 0;
        while (elements.hasMoreElements()) {
            final Command result = (Command)elements.nextElement();
            if (result != null && result.enabled) {
                this.queueFollowUp(actor, result, output);
                ++count;
            }
        }
        header.extra = count;
    }
    /**
     * Clears statusFlags on every non-null non-hero unit. Heroes keep theirs.
     */
    private static void resetUnitAttack(final BattleUnit[] units) {
        if (units == null) {
            return;
        }
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null && !units[i].isHero()) {
                units[i].statusFlags = 0;
            }
        }
    }
    /**
     * The matches are gathered into a separate list first, because revertAction removes entries
     * from actions and removing them while enumerating that same Vector would skip elements. The
     * mask is tested bitwise, unlike countStatus.
     */
    private boolean removeByStatus(final byte actor, final short statusMask, final Vector actions) {
        Vector matching;
        if (actions == null) {
            matching = null;
        }
        else {
            matching = new Vector<Command>();
            final Enumeration elements = actions.elements();
            while (elements.hasMoreElements()) {
                final Command entry = (Command)elements.nextElement();
                if (entry != null && entry.subType == actor && (entry.shortB & statusMask) != 0x0) {
                    matching.addElement(entry);
                }
            }
        }
        final Enumeration matches = matching.elements();
        while (matches.hasMoreElements()) {
            final Command command = (Command)matches.nextElement();
            if (command == null) {
                continue;
            }
            this.revertAction(command, actions);
        }
        // Always returns true, so a clear command stays enabled and emits its event even when
        // nothing matched.
        return true;
    }
    /**
     * Applies one effect command to its unit, updates the active list and returns whether the
     * command stays enabled for event output. opcode 60 is a per-turn effect, 61 a timed change
     * that is undone at expiry, and 62 a clear. Every other opcode is disabled.
     */
    private boolean applyAction(final Command command, final Vector active) {
        if (command == null) {
            return false;
        }
        final byte actor = command.subType;
        if (actor < 0 || actor > this.units.length) {
            command.enabled = false;
            return false;
        }
        final BattleUnit unit = this.units[actor];
        if (unit == null) {
            command.enabled = false;
            return false;
        }
        // Flag 91 commands are the only ones that apply to a unit with no soldiers, and they apply
        // only to such units.
        if (unit.soldiers <= 0 && command.flag != 91) {
            command.enabled = false;
            command.text = GameUtils.getString(R.string.TARGET_IS_DEAD);
            return false;
        }
        if (unit.soldiers > 0 && command.flag == 91) {
            command.enabled = false;
            return false;
        }
        if (active == null) {
            command.enabled = false;
            return false;
        }
        // an immune unit keeps the effect but drops its status part
        if (command.opcode == 60 || command.opcode == 61) {
            final short status = command.shortB;
            // Bits 0x1F8 are the status part. The unit is immune when its stateMode is 1 and it
            // already has one of those bits, or when the status includes bits 0xE0 and the unit
            // has flag 32768. The message names the first matching command flag, checked in the
            // order 128, 64, 32, 16, 8, and zeroing shortB keeps the amount but applies no status.
            if ((status & 0x1F8) != 0x0 && ((unit.stateMode == 1 && (unit.statusBits & 0x1F8 & status) != 0x0) || (((status & 0xE0) != 0x0) && unit.hasFlag(32768)))) {
                String text = GameUtils.getString(R.string.STATUS);
                if (command.hasFlag(128)) {
                    text = GameUtils.getString(R.string.STATUS_CHAO);
                }
                else if (command.hasFlag(64)) {
                    text = GameUtils.getString(R.string.STATUS_STUN);
                }
                else if (command.hasFlag(32)) {
                    text = GameUtils.getString(R.string.STATUS_SILENCE);
                }
                else if (command.hasFlag(16)) {
                    text = GameUtils.getString(R.string.STATUS_BURN);
                }
                else if (command.hasFlag(8)) {
                    text = GameUtils.getString(R.string.STATUS_POISON);
                }
                text += UiText.immunity;
                command.shortB = 0;
                command.text = text;
            }
        }
        boolean enabled;
        switch (command.opcode) {
            case 60: {
                final byte step = command.value;
                final byte flag = command.flag;
                final byte duration = command.extra;
                final short amount = command.shortA;
                final short status = command.shortB;
                final byte slot = unit.position;
                // value counts passes, extra is the duration, flag the effect id, shortA the
                // amount and shortB the status. A duration of 0 applies once and is never tracked.
                // For duration 3 the amount is applied at steps 0, 1 and 2, then step 3 clears the
                // status and the entry leaves the list.
                if (duration >= 0 && step >= 0) {
                    if (duration <= 0) {
                        unit.applyEffect(flag, amount);
                        enabled = true;
                        break;
                    }
                    if (step >= duration) {
                        if (status != 0 && countStatus(active, status, slot) <= 0) {
                            unit.applyEffect((byte)28, status);
                        }
                        command.value++;
                        // The expiring pass is not added back to active. It stays enabled only for
                        // effect ids other than 0 and 1.
                        enabled = flag != 0 && flag != 1;
                        break;
                    }
                    // With a positive duration, statuses 1 and 4 are rejected without being
                    // applied.
                    if (status != 4 && status != 1) {
                        if (step <= 0) {
                            final byte tier = GameUtils.getLevelTier(status);
                            final int sameTier = countActions(active, tier, slot);
                            // Allows at most three active entries per tier on one unit, except
                            // tier 2. A fourth evicts the oldest through cancelAction before the
                            // new status is set.
                            if (tier != 2 && sameTier >= 3) {
                                this.cancelAction(slot, tier, active);
                            }
                            unit.applyEffect((byte)27, status);
                            unit.applyEffect(flag, amount);
                            command.value++;
                            active.addElement(command);
                            enabled = true;
                            break;
                        }
                        unit.applyEffect(flag, amount);
                        command.value++;
                        active.addElement(command);
                        enabled = true;
                        break;
                    }
                    enabled = false;
                    break;
                }
                enabled = false;
                break;
            }
            // Here the amount is applied once at step 0 and removed with -amount when step reaches
            // the duration. For duration 2: +amount at step 0, nothing at step 1, -amount at step
            // 2.
            case 61: {
                final byte step = command.value;
                final byte flag = command.flag;
                final byte duration = command.extra;
                final short amount = command.shortA;
                final short status = command.shortB;
                final byte slot = unit.position;
                if (duration >= 0 && step >= 0) {
                    if (duration == 0) {
                        unit.applyEffect(flag, amount);
                        enabled = true;
                        break;
                    }
                    if (step >= duration) {
                        if (status != 0 && countStatus(active, status, slot) <= 0) {
                            unit.applyEffect((byte)28, status);
                        }
                        command.value++;
                        unit.applyEffect(flag, -amount);
                        enabled = true;
                        break;
                    }
                    if (status != 4 && status != 1) {
                        if (step == 0) {
                            final byte tier = GameUtils.getLevelTier(status);
                            final int sameTier = countActions(active, tier, slot);
                            if (tier != 2 && sameTier >= 3) {
                                this.cancelAction(slot, tier, active);
                            }
                            unit.applyEffect((byte)27, status);
                            unit.applyEffect(flag, amount);
                            command.value++;
                            active.addElement(command);
                            enabled = true;
                            break;
                        }
                        // Middle steps only advance the counter and stay tracked. They return
                        // false, so neither resolveTurn nor emitAction emits an event for them.
                        command.value++;
                        active.addElement(command);
                        enabled = false;
                        break;
                    }
                    enabled = false;
                    break;
                }
                enabled = false;
                break;
            }
            // Clears every active entry of the actor whose status shares a bit with shortA, and
            // names the cleared skill in the text.
            case 62: {
                command.text = GameUtils.getString(R.string.CLEAR) + BattleUnit.skillLabelOf(command.shortA);
                enabled = this.removeByStatus(actor, command.shortA, active);
                break;
            }
            default: {
                enabled = false;
                break;
            }
        }
        // Records whether the unit has no soldiers after the change. queueFollowUp turns this into
        // bit 7 of the event kind.
        command.intB = ((unit.soldiers <= 0) ? 1 : 0);
        command.enabled = enabled;
        return enabled;
    }
    /**
     * Tests a condition code on a live unit: 0 never matches, 1 always, 2-5 each match one phase
     * of turn modulo 4, and 6-8 compare stat 0 as a percentage of stat 2 with 10, 20 and 50. For
     * example, 30 of 200 is 15 percent, which matches 7 and 8 but not 6.
     */
    private boolean matchesTarget(final BattleUnit unit, final byte condition) {
        if (unit == null) {
            return false;
        }
        if (unit.getStat((byte)0) <= 0) {
            return false;
        }
        if (unit.hasFlag(1)) {
            return false;
        }
        switch (condition) {
            case 0: {
                return false;
            }
            case 1: {
                return true;
            }
            case 2: {
                return this.turn % 4 == 0;
            }
            case 3: {
                return this.turn % 4 == 1;
            }
            case 4: {
                return this.turn % 4 == 2;
            }
            case 5: {
                return this.turn % 4 == 3;
            }
            case 6: {
                return unit.getStat((byte)0) * 100 / unit.getStat((byte)2) <= 10;
            }
            case 7: {
                return unit.getStat((byte)0) * 100 / unit.getStat((byte)2) <= 20;
            }
            case 8: {
                return unit.getStat((byte)0) * 100 / unit.getStat((byte)2) <= 50;
            }
            case 9: {
                // True when some other live unit sits in slots 0-9 and this unit's own percentage
                // is at most 50.
                for (int i = 0; i < 10; ++i) {
                    final BattleUnit other = this.units[i];
                    if (other != null) {
                        if (other.getStat((byte)0) <= 0) {
                            continue;
                        }
                        if (other.hasFlag(1)) {
                            continue;
                        }
                        if (other != unit && unit.getStat((byte)0) * 100 / unit.getStat((byte)2) <= 50) {
                            return true;
                        }
                    }
                }
                break;
            }
        }
        return false;
    }
    // Expands a target code into the slots it covers: 0-19 one slot, 20-79 patterns, 120-122 whole field or one side.
    public static final byte[] expandSlotRange(final byte targetCode) {
        byte[] slots = null;
        if (targetCode < 0) {
            return null;
        }
        if (targetCode >= 0 && targetCode <= 19) {
            slots = new byte[] { targetCode };
        }
        else if (targetCode >= 20 && targetCode <= 39) {
            // Every other slot of one row, keeping the target's parity: 27 gives offset 7, row
            // base 0 and parity 1, which is slots 1, 3, 5, 7 and 9.
            final byte offset = (byte)(targetCode - 20);
            final byte rowBase = (byte)(offset / 10 * 10);
            final byte parity = (byte)(offset % 10 % 2);
            slots = new byte[] { (byte)(0 + rowBase + parity), (byte)(2 + rowBase + parity), (byte)(4 + rowBase + parity), (byte)(6 + rowBase + parity), (byte)(8 + rowBase + parity) };
        }
        else if (targetCode >= 40 && targetCode <= 59) {
            // The aligned pair containing the target: 45 gives slots 4 and 5, and 53 gives slots
            // 12 and 13.
            final byte offset = (byte)(targetCode - 40);
            final byte rowBase = (byte)(offset / 10 * 10);
            final byte pairStart = (byte)(offset % 10 / 2 * 2);
            slots = new byte[] { (byte)(0 + pairStart + rowBase), (byte)(1 + pairStart + rowBase) };
        }
        else if (targetCode >= 60 && targetCode <= 79) {
            // The pattern is built for slots 0-9 and then shifted by the row base. 64 gives center
            // 4 and slots 2, 5, 4, 6. 75 gives center 5 and slots 3, 4, 5, 7, shifted by 10 to 13,
            // 14, 15, 17.
            final byte rowBase = (byte)((targetCode - 60) / 10 * 10);
            final byte center = (byte)((targetCode - 60) % 10);
            if (center == 0) {
                slots = new byte[] { 0, 1, 2 };
            }
            else if (center == 1) {
                slots = new byte[] { 0, 1, 3 };
            }
            else if (center == 8) {
                slots = new byte[] { 6, 8, 9 };
            }
            else if (center == 9) {
                slots = new byte[] { 7, 8, 9 };
            }
            else if (center == 2 || center == 4 || center == 6) {
                slots = new byte[4];
                slots[0] = (byte)(center - 2);
                slots[1] = (byte)(center + 1);
                slots[2] = center;
                slots[3] = (byte)(center + 2);
            }
            else if (center == 3 || center == 5 || center == 7) {
                slots = new byte[4];
                slots[0] = (byte)(center - 2);
                slots[1] = (byte)(center - 1);
                slots[2] = center;
                slots[3] = (byte)(center + 2);
            }
            for (int i = 0; slots != null && rowBase > 0 && i < slots.length; ++i) {
                slots[i] += rowBase;
            }
        }
        else if (targetCode == 120) {
            // Codes 80-119 and 123-127 match no branch and return null, as do negative codes.
            slots = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
        }
        else if (targetCode == 121) {
            slots = new byte[] { 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
        }
        else if (targetCode == 122) {
            slots = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        }
        return slots;
    }
    // Result: [damage, missed, critical, defending]
    private int[] rollHit(final BattleUnit attacker, final BattleUnit defender, final Skill skill) {
        final int[] hit = new int[4];
        if (attacker == null) {
            hit[1] = 1;
            return hit;
        }
        if (defender == null) {
            hit[1] = 1;
            return hit;
        }
        // The defending state is read before any roll so that it is reported even on a miss.
        final boolean defending = defender.hasFlag(2);
        final byte type = attacker.getTypeOf(skill);
        final int hitChance = this.calcDamage((byte)56, attacker, defender, skill);
        // Rolls are drawn in a fixed order: the hit roll, then a retry roll for types 3 and 4 that
        // missed, then the critical roll, then the big-critical roll, the last two only on a hit
        // with type 1-3.
        boolean missed = ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100)) > hitChance;
        int retryChance;
        boolean retried;
        // A miss by type 3 or 4 gets a second chance of stat 74 divided by 10 percent, so stat 74
        // of 200 gives 20 percent.
        if (missed && (type == 3 || type == 4)) {
            retryChance = attacker.getStat((byte)74) / 10;
            missed = ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100)) > retryChance;
            retried = !missed;
        }
        else {
            retried = false;
            retryChance = 0;
        }
        // Only types 1 to 3 deal damage. A type-4 hit, even after a successful retry, falls to the
        // else branch with zero damage and is not reported as missed.
        if (!missed && type > 0 && type <= 3) {
            int damage = this.calcDamage((byte)60, attacker, defender, skill);
            // A retried type-3 hit replaces the damage with the stat difference (at least 1) times
            // the retry chance plus 50, divided by 100. A difference of 40 with chance 20 gives
            // 40*70/100 = 28.
            if (retried && type == 3) {
                final int difference = attacker.getStat((byte)65) - defender.getStat((byte)54);
                retryChance += 50;
                damage = ((difference <= 0) ? 1 : difference) * retryChance / 100;
            }
            final int critChance = this.calcDamage((byte)57, attacker, defender, skill);
            final boolean critical = ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100)) < critChance;
            if (critical) {
                // A critical multiplies by 1.5. The part of the critical chance above 100 becomes
                // the chance of 1.7 instead, so a chance of 130 always crits and 30 percent of
                // those use 1.7.
                final int overflow = critChance - 100;
                final int bigCritChance = (overflow < 0) ? 0 : overflow;
                damage = damage * ((((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100)) < bigCritChance) ? 17 : 15) / 10;
            }
            if (defender != null && damage > 0) {
                // The defender's stat 61 works per mille: 200 leaves 800/1000, that is 80 percent,
                // of the damage.
                damage = damage * (1000 - defender.getStat((byte)61)) / 1000;
            }
            if (damage <= 0) {
                damage = 1;
            }
            // Clamped to 1..32767 so that the value fits the short field of the event that
            // resolveTurn and expandSkill build.
            hit[0] = ((damage > 32767) ? 32767 : damage);
            hit[1] = 0;
            hit[2] = (critical ? 1 : 0);
            hit[3] = (defending ? 1 : 0);
        }
        else {
            hit[0] = 0;
            hit[1] = (missed ? 1 : 0);
            hit[2] = 0;
            hit[3] = (defending ? 1 : 0);
        }
        return hit;
    }
    /**
     * Returns 1 when a type-1 or type-2 attack meets flag 1024 or 4096, and 2 when a type-3 or
     * type-4 attack meets flag 1024 or 2048. Every other case, including type 5, returns 0.
     */
    private static int elementBonus(final BattleUnit attacker, final BattleUnit defender, final Skill skill) {
        final byte type = attacker.getTypeOf(skill);
        if (type == 1 || type == 2) {
            if (defender.hasFlag(1024) || defender.hasFlag(4096)) {
                return 1;
            }
        }
        else if (type == 3 || type == 4) {
            if (defender.hasFlag(1024) || defender.hasFlag(2048)) {
                return 2;
            }
        }
        return 0;
    }
    /**
     * Drops commands whose actor slot is out of range or empty, orders the rest by stat 48 from
     * highest to lowest, then moves the opcode-53 commands to the front. Speeds 5, 9 and 7 for A,
     * B and C end up as B, C, A.
     */
    private Vector sortByPriority(final Vector actions) {
        if (actions == null) {
            return null;
        }
        final Vector valid = new Vector();
        Enumeration elements = actions.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command == null) {
                continue;
            }
            final byte actor = command.subType;
            if (((this.units == null) ? null : ((actor < 0 || actor >= this.units.length) ? null : this.units[actor])) != null) {
                valid.addElement(command);
            }
        }
        final int size = valid.size();
        // Each outer pass swaps any faster command into position i. With A5, B9, C7 the first pass
        // gives B, A, C and the second swaps in C.
        for (int i = 0; i < size - 1; ++i) {
            Command best = (Command)valid.elementAt(i);
            byte actor = best.subType;
            int bestSpeed = ((this.units == null) ? null : ((actor < 0 || actor >= this.units.length) ? null : this.units[actor])).getStat((byte)48);
            for (int j = i + 1; j < size; ++j) {
                final Command other = (Command)valid.elementAt(j);
                actor = other.subType;
                final int speed = ((this.units == null) ? null : ((actor < 0 || actor >= this.units.length) ? null : this.units[actor])).getStat((byte)48);
                if (bestSpeed < speed) {
                    valid.setElementAt(best, j);
                    valid.setElementAt(other, i);
                    bestSpeed = speed;
                    best = other;
                }
            }
        }
        // defending actions go first, the rest keep their speed order
        final Vector sorted = new Vector();
        elements = valid.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command.opcode != 53) {
                continue;
            }
            sorted.addElement(command);
        }
        elements = valid.elements();
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command.opcode == 53) {
                continue;
            }
            sorted.addElement(command);
        }
        return sorted;
    }
    /**
     * The command's flag picks the equipped skill and its value is the target code. Skills with
     * rangeType 1 are rejected, and the target must fall inside the code range allowed by the
     * skill's targetRange. Returning null leaves the action with no header at all.
     */
    private Vector expandSkill(final Command command) {
        final byte actor = command.subType;
        final byte target = command.value;
        final byte skillIndex = command.flag;
        final BattleUnit caster = this.units[actor];
        if (caster == null) {
            return null;
        }
        if (caster.soldiers <= 0) {
            return null;
        }
        final Skill skill = caster.getEquip(skillIndex);
        if (skill == null) {
            return null;
        }
        if (skill.rangeType == 1) {
            return null;
        }
        final byte targetRange = skill.targetRange;
        final int side = (actor < 10) ? 1 : 2;
        final int rangeKind = targetRange % 10;
        boolean validTarget = true;
        byte low = 0;
        byte high = 0;
        // A targetRange of 0 allows only the caster's slot. Units digits 1-4 allow the matching
        // code blocks 0-19, 20-39, 40-59 and 60-79. 5 allows the whole field, 6 and 7 allow a
        // single slot, and 15 and 25 allow the opposing or the own side code. Any other value
        // rejects the command.
        if (targetRange == 0) {
            low = actor;
            high = actor;
        }
        else if (rangeKind == 1) {
            low = 0;
            high = 19;
        }
        else if (rangeKind == 2) {
            low = 20;
            high = 39;
        }
        else if (rangeKind == 3) {
            low = 40;
            high = 59;
        }
        else if (rangeKind == 4) {
            low = 60;
            high = 79;
        }
        else if (targetRange == 5) {
            low = 120;
            high = 120;
        }
        else if (targetRange == 6) {
            low = 0;
            high = 19;
        }
        else if (targetRange == 7) {
            low = 0;
            high = 19;
        }
        else if (targetRange == 15) {
            high = (byte)((side == 1) ? 121 : 122);
            low = high;
        }
        else if (targetRange == 25) {
            high = (byte)((side == 1) ? 122 : 121);
            low = high;
        }
        else {
            validTarget = false;
        }
        if (validTarget) {
            validTarget = target >= low && target <= high;
        }
        if (!validTarget) {
            return null;
        }
        // These three tier values are read back by emitAction for the skill header.
        command.shortA = GameUtils.getLevelTier(skill.flags);
        command.shortB = GameUtils.getLevelTier(skill.sort);
        command.shortC = GameUtils.getLevelTier(skill.group);
        command.text = skill.name;
        Vector results;
        // Silence and lack of morale both return an empty list, so the header shows the failure
        // text with no follow-ups and no rolls are made. Silence also zeroes the second and third
        // tier values.
        if (caster.hasFlag(32)) {
            command.text = command.text + " " + GameUtils.getString(R.string.SKILL_FAIL_SILIENCE);
            command.shortB = 0;
            command.shortC = 0;
            results = new Vector();
        }
        else if (caster.morale < skill.mpCost) {
            command.text = command.text + " " + GameUtils.getString(R.string.NO_MP) + GameUtils.getString(R.string.REQ_MP) + (int)skill.mpCost + " " + GameUtils.getString(R.string.YOUR_MP) + (int)caster.morale;
            results = new Vector();
        }
        else {
            final byte[] slots = expandSlotRange(target);
            if (slots == null) {
                return null;
            }
            results = new Vector();
            if (skill.mpCost > 0) {
                // The cost event comes first in the list, so resolveTurn deducts it before any hit
                // is applied.
                results.addElement(Command.newCommand2(actor, (byte)1, (byte)0, (short)(-skill.mpCost), (short)0, (byte)0, (byte)0));
            }
            final byte category = skill.getCategory();
            for (int i = 0; i < slots.length; ++i) {
                final byte slot = slots[i];
                if (slot >= 0 && slot <= 20) {
                    final BattleUnit defender = this.units[slot];
                    // Defenders with stat 0 at or below zero are skipped unless the skill
                    // resurrects.
                    if (defender != null && !defender.hasFlag(1) && (defender.getStat((byte)0) > 0 || skill.isResurrect())) {
                        final int resist = elementBonus(caster, defender, skill);
                        if (resist > 0) {
                            results.addElement(makeResistAction(slot, resist));
                        }
                        else {
                            // Guards are looked up by the skill's category rather than by the
                            // caster's default type as in plain attacks.
                            BattleUnit receiver = this.pickSlotUnit(category, slot);
                            String tip;
                            if (receiver != null) {
                                tip = buildTipText(receiver, defender);
                            }
                            else {
                                tip = null;
                                receiver = defender;
                            }
                            int damage;
                            byte kind;
                            boolean missed;
                            // Category 5 never rolls, so it cannot miss, deals no damage and
                            // leaves rng untouched. Only the skill's target effects are added.
                            if (category == 5) {
                                damage = 0;
                                kind = 14;
                                missed = false;
                            }
                            else {
                                final int[] hit = this.rollHit(caster, receiver, skill);
                                missed = hit[1] == 1;
                                damage = -hit[0];
                                kind = hitKind(hit);
                            }
                            // A miss adds only a kind-11 event, with no target effects.
                            if (missed) {
                                results.addElement(Command.newCommand2(receiver.position, (byte)0, (byte)0, (short)damage, (short)0, (byte)11, (byte)0));
                            }
                            else {
                                if (category == 1 || category == 2 || category == 3) {
                                    final Command hitCommand = Command.newCommand2(receiver.position, (byte)0, (byte)0, (short)damage, (short)0, kind, (byte)0);
                                    hitCommand.text = ((tip == null) ? null : tip);
                                    results.addElement(hitCommand);
                                    if (damage < 0) {
                                        // Effect 33 on the caster is positive when the hit slot is
                                        // in slots 0-9 and negative when it is in slots 10-19.
                                        caster.applyEffect((byte)33, (slot < 10) ? (-damage) : damage);
                                    }
                                }
                                final Enumeration effects = skill.buildTargetEffectList(caster, receiver).elements();
                                while (effects.hasMoreElements()) {
                                    final Command effect = (Command)effects.nextElement();
                                    if (effect != null) {
                                        effect.text = ((tip == null) ? null : tip);
                                        results.addElement(effect);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The caster's own effects come after every target's events and are added once,
            // however many slots were hit.
            final Enumeration casterEffects = skill.buildEffectList(caster).elements();
            while (casterEffects.hasMoreElements()) {
                results.addElement((Command)casterEffects.nextElement());
            }
        }
        return results;
    }
    /**
     * Looks up which unit guards the slot for this attack type. runTurn resets every entry to -1
     * before buildUnitAction registers the guards, so an unregistered slot has none. The guard
     * must be live, and it accepts if a 0-99 roll falls below its chance, so a chance of 30
     * intercepts on rolls 0-29.
     */
    private BattleUnit pickSlotUnit(final byte type, final byte slot) {
        int owner;
        if (slot < 0 || slot >= 20) {
            owner = -1;
        }
        else {
            switch (type) {
                case 1: {
                    owner = this.slotOwnersA[slot];
                    break;
                }
                case 2: {
                    owner = this.slotOwnersB[slot];
                    break;
                }
                case 3: {
                    owner = this.slotOwnersC[slot];
                    break;
                }
                case 4: {
                    owner = this.slotOwnersD[slot];
                    break;
                }
                default: {
                    owner = -1;
                    break;
                }
            }
        }
        if (owner < 0) {
            return null;
        }
        final BattleUnit guard = this.units[owner];
        if (guard == null) {
            return null;
        }
        if (guard.getStat((byte)0) <= 0) {
            return null;
        }
        if (guard.hasFlag(1)) {
            return null;
        }
        // The roll is drawn before the chance is known, so every guard lookup advances rng once,
        // even when the chance turns out to be 0.
        final int roll = (this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100);
        short chance = 0;
        // A hero takes its chance from the first item with rangeType 2 and a positive category
        // index. Other units use the skill picked by pickSkillSlot for this turn, but only when
        // that skill is a party type.
        if (guard.isHero()) {
            for (int i = 0; i < 4; ++i) {
                final Skill skill = guard.getItem((byte)i);
                if (skill != null && skill.rangeType == 2 && skill.getCategoryIndex() > 0) {
                    chance = skill.primaryValue;
                    break;
                }
            }
        }
        else if (guard == null) {
            chance = 0;
        }
        else {
            final int skillId = this.pickSkillSlot(guard);
            if (skillId <= 0) {
                chance = 0;
            }
            else {
                final Skill skill = guard.getItemById(skillId);
                if (skill == null) {
                    chance = 0;
                }
                else if (skill.isPartyType()) {
                    chance = skill.primaryValue;
                }
                else {
                    chance = 0;
                }
            }
        }
        return (roll < chance) ? guard : null;
    }
    /**
     * Scans from inclusive to to exclusive over live units. The strict comparison keeps the
     * earliest slot on ties, and null is returned when no unit qualifies.
     */
    private BattleUnit findLowest(final byte stat, final byte from, final byte to) {
        int lowest = Integer.MAX_VALUE;
        int index = -1;
        for (int i = from; i < to; ++i) {
            final BattleUnit unit = this.units[i];
            if (unit != null) {
                if (unit.getStat((byte)0) <= 0) {
                    continue;
                }
                if (unit.hasFlag(1)) {
                    continue;
                }
                final int value = unit.getStat(stat);
                if (value >= lowest) {
                    continue;
                }
                lowest = value;
                index = i;
            }
        }
        if (index == -1) {
            return null;
        }
        return this.units[index];
    }
    /**
     * Enemy and ally ranges are both 10-slot halves chosen from the unit's position. Rules 2-11
     * pick the lowest or highest stat 0, 10, 49 or 24 in one half, 12 is the unit itself, and any
     * unknown rule returns null.
     */
    private BattleUnit selectTarget(final BattleUnit unit, final byte rule) {
        if (unit == null) {
            return null;
        }
        int enemyEnd = 20;
        int enemyStart;
        int allyEnd;
        int allyStart;
        if (((unit.position < 10) ? 1 : 2) == 2) {
            enemyStart = 0;
            allyEnd = 20;
            allyStart = 10;
            enemyEnd = 10;
        }
        else {
            enemyStart = 10;
            allyEnd = 10;
            allyStart = 0;
        }
        final boolean special = unit.isSpecialUnit();
        switch (rule) {
            case 0: {
                return this.pickRandomUnit((unit.position < 10) ? 2 : 1, special);
            }
            case 1: {
                final int enemySide = (unit.position < 10) ? 2 : 1;
                // Rule 1 picks a random enemy 30 percent of the time. Otherwise it picks the live
                // enemy with the greatest lastTurn, the first slot winning ties. Special units
                // roll with GameUtils rather than rng.
                if ((special ? GameUtils.randomBelow(100) : ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 100))) < 30) {
                    return this.pickRandomUnit(enemySide, special);
                }
                final int end = (enemySide == 1) ? 10 : 20;
                int chosen = -1;
                int latest = -1;
                for (int i = (enemySide == 1) ? 0 : 10; i < end; ++i) {
                    final BattleUnit other = this.units[i];
                    if (other != null && other.getStat((byte)0) > 0 && !other.hasFlag(1) && (chosen == -1 || other.lastTurn > latest)) {
                        latest = other.lastTurn;
                        chosen = i;
                    }
                }
                if (chosen < 0) {
                    return null;
                }
                return this.units[chosen];
            }
            case 2: {
                return this.findLowest((byte)0, (byte)enemyStart, (byte)enemyEnd);
            }
            case 3: {
                return this.findHighest((byte)0, (byte)enemyStart, (byte)enemyEnd);
            }
            case 4: {
                return this.findLowest((byte)10, (byte)enemyStart, (byte)enemyEnd);
            }
            case 5: {
                return this.findHighest((byte)10, (byte)enemyStart, (byte)enemyEnd);
            }
            case 6: {
                return this.findLowest((byte)0, (byte)allyStart, (byte)allyEnd);
            }
            case 7: {
                return this.findHighest((byte)0, (byte)allyStart, (byte)allyEnd);
            }
            case 8: {
                return this.findLowest((byte)49, (byte)allyStart, (byte)allyEnd);
            }
            case 9: {
                return this.findHighest((byte)49, (byte)allyStart, (byte)allyEnd);
            }
            case 10: {
                return this.findLowest((byte)24, (byte)allyStart, (byte)allyEnd);
            }
            case 11: {
                return this.findHighest((byte)24, (byte)allyStart, (byte)allyEnd);
            }
            case 12: {
                return unit;
            }
            default: {
                return null;
            }
        }
    }
    /**
     * For each unit with an active tier-1 status, rolls stat 61 per mille for a new command on
     * that status. All rolls are made before any command is applied, so the applied commands
     * cannot change which units roll.
     */
    private void applyPassives(final Vector active, final Vector output) {
        final Vector<Command> cleanses = new Vector<Command>();
        for (byte i = 0; i < this.units.length; ++i) {
            final BattleUnit unit = this.units[i];
            if (unit != null) {
                final short status = findSkillId(i, active);
                if (status != 0) {
                    final int chance = unit.getStat((byte)61);
                    if (chance != 0 && ((this.rng == null) ? 0 : (Math.abs(this.rng.nextInt()) % 1000)) < chance) {
                        cleanses.addElement(Command.newCommand(i, status, (byte)14, (byte)0));
                    }
                }
            }
        }
        // Each new command is applied and then queued with the unit's own slot as the event
        // source.
        for (int i = 0; i < cleanses.size(); ++i) {
            final Command command = cleanses.elementAt(i);
            this.applyAction(command, active);
            this.queueFollowUp(command.subType, command, output);
        }
    }
    /**
     * Removes the entry from active and undoes its amount unless its effect id is 0 or 1. The
     * status is cleared only when no remaining entry for the unit carries the same value.
     */
    private void revertAction(final Command command, final Vector active) {
        if (command == null) {
            return;
        }
        if (active == null) {
            return;
        }
        final byte actor = command.subType;
        final short status = command.shortB;
        if (actor < 0 || actor >= this.units.length) {
            return;
        }
        active.removeElement(command);
        final BattleUnit unit = this.units[actor];
        if (command.flag != 0 && command.flag != 1) {
            unit.applyEffect(command.flag, -command.shortA);
        }
        if (countStatus(active, status, actor) <= 0) {
            unit.applyEffect((byte)28, status);
        }
    }
    /**
     * Records the highest experience per side, starting from -1, for the flee chance. Non-hero
     * units that are summoned or assisting also get their counters reset here.
     */
    private void trackMaxLevel(BattleUnit[] units) {
        if (units == null) {
            return;
        }
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
                if (i < 10) {
                    if (frontLevel == -1 || frontLevel < units[i].experience) {
                        frontLevel = (short)units[i].experience;
                    }
                }
                else if (backLevel == -1 || backLevel < units[i].experience) {
                    backLevel = (short)units[i].experience;
                }
                if (!units[i].isHero() && (units[i].isSummoned() || units[i].isAssist())) {
                    units[i].resetCounters();
                }
            }
        }
    }
    private boolean isSideDefeated(final byte side) {
        final int start = (side == 1) ? 0 : 10;
        for (int i = start; i < start + 10; ++i) {
            final BattleUnit unit = this.units[i];
            // Special units and units whose typeId Player.isSpecialId accepts do not count, so a
            // side left with only those, or with no units, counts as defeated.
            if (unit != null && !unit.isSpecialUnit() && !Player.isSpecialId(unit.typeId) && unit.getStat((byte)0) > 0 && !unit.hasFlag(1)) {
                return false;
            }
        }
        return true;
    }
    private int pickSkillSlot(final BattleUnit unit) {
        if (unit == null) {
            return -1;
        }
        if (unit.slots == null) {
            return -1;
        }
        int filled = 0;
        for (int i = 0; i < unit.slots.length; ++i) {
            if (unit.slots[i] > 0) {
                ++filled;
            }
        }
        if (filled <= 0) {
            return -1;
        }
        // Rotates by turn number through the first filled-count positions, not through the filled
        // entries themselves. Three positive entries at turn 4 give slots[1], which may be 0 when
        // entries are not packed at the front, and callers treat 0 or less as no skill.
        final int index = this.turn % filled;
        if (index < 0 || index >= unit.slots.length) {
            return -1;
        }
        return unit.slots[index];
    }
    private Vector collectReadyActions() {
        final Vector<Command> ready = new Vector<Command>();
        for (int i = 0; i < 20; ++i) {
            final BattleUnit unit = this.units[i];
            if (unit != null) {
                if (unit.soldiers <= 0) {
                    continue;
                }
                if (unit.hasFlag(1)) {
                    continue;
                }
                // buildUnitAction also registers guards as a side effect, so this must run after
                // runTurn resets the guard tables and before resolveTurn reads them.
                final Command action = this.buildUnitAction(unit);
                if (action == null) {
                    continue;
                }
                ready.addElement(action);
            }
        }
        return ready;
    }
    private BattleUnit findHighest(final byte stat, final byte from, final byte to) {
        int highest = 0;
        int index = -1;
        for (int i = from; i < to; ++i) {
            final BattleUnit unit = this.units[i];
            if (unit == null) {
                continue;
            }
            if (unit.getStat((byte)0) <= 0) {
                continue;
            }
            if (unit.hasFlag(1)) {
                continue;
            }
            final int value = unit.getStat(stat);
            // Starts from 0, so only positive values can win. When every live unit has 0 or less,
            // null is returned, and the first slot wins ties.
            if (value <= highest) {
                continue;
            }
            highest = value;
            index = i;
        }
        if (index == -1) {
            return null;
        }
        return this.units[index];
    }
    /**
     * Records each unit's starting stat 2, soldiers, stat 3, morale and statusFlags in its
     * snapshot fields.
     */
    private static void snapshotUnits(BattleUnit[] units) {
        if (units == null) {
            return;
        }
        for (int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
                final BattleUnit unit = units[i];
                unit.hpSnapshot = unit.getStat((byte)2);
                unit.soldiersSnapshot = unit.soldiers;
                unit.stat3Snapshot = (short)unit.getStat((byte)3);
                unit.moraleSnapshot = unit.morale;
                unit.prevStatus = unit.statusFlags;
            }
        }
    }
    /**
     * Picks a skill command or registers a guard for one unit. A guard skill only fills the guard
     * tables and returns null, and guard type 6 covers all four attack types.
     */
    private Command buildUnitAction(final BattleUnit unit) {
        if (unit == null) {
            return null;
        }
        if (unit.isHero()) {
            final int mp = unit.getStat((byte)1);
            // [skill index, target range, guards, guard type]
            byte[] choice = null;
            // Only items with rangeType 2 are considered. The first one that is a guard or that
            // the hero can afford decides, and unaffordable non-guard items are skipped.
            for (int i = 0; i < 4; ++i) {
                final Skill skill = unit.getItem((byte)i);
                if (skill != null && skill.rangeType == 2) {
                    final byte guardType = skill.getCategoryIndex();
                    if (guardType > 0) {
                        choice = new byte[] { (byte)i, skill.targetRange, 1, guardType };
                        break;
                    }
                    if (skill.mpCost <= mp) {
                        choice = new byte[] { (byte)i, skill.targetRange, 0, 0 };
                        break;
                    }
                }
            }
            if (choice != null && choice.length >= 4) {
                final byte index = choice[0];
                final byte range = choice[1];
                final byte guards = choice[2];
                final byte guardType = choice[3];
                if (guards == 1) {
                    if (guardType == 6) {
                        for (byte type = 1; type <= 4; ++type) {
                            this.setSlotOwner(unit.position, type, range);
                        }
                    }
                    else {
                        this.setSlotOwner(unit.position, guardType, range);
                    }
                    return null;
                }
                // The target comes from slotForSkill, which may draw from rng and may return a
                // negative code that expandSkill later rejects.
                final byte target = this.slotForSkill(unit.position, (byte)((unit.position < 10) ? 1 : 2), choice[1]);
                return Command.newCommand(unit.position, target, index);
            }
            return null;
        }
        final int skillId = this.pickSkillSlot(unit);
        if (skillId <= 0) {
            return null;
        }
        final Skill skill = unit.getItemById(skillId);
        if (skill == null) {
            return null;
        }
        final byte guardType = skill.getCategoryIndex();
        if (guardType > 0) {
            if (guardType == 6) {
                for (byte type = 1; type <= 4; ++type) {
                    this.setSlotOwner(unit.position, type, skill.targetRange);
                }
            }
            else {
                this.setSlotOwner(unit.position, guardType, skill.targetRange);
            }
            return null;
        }
        boolean usable;
        // Below level 6, categories 3, 4 and 5 are always usable and others only when they match
        // the unit's own type. From level 6, mercenaries may use any skill and other units need
        // isHeroMatch on their default type.
        if (skill.level < 6) {
            final byte category = skill.getCategory();
            usable = (category != 3 && category != 5 && category != 4) ? category == unit.getTypeOf((Skill)null) : true;
        }
        else {
            usable = unit.isMercenary() ? true : skill.isHeroMatch(unit.getDefaultType());
        }
        if (!usable) {
            return null;
        }
        // The cost is checked against stat 1 here, while expandSkill checks morale again when the
        // command resolves.
        if (skill.mpCost > unit.getStat((byte)1)) {
            return null;
        }
        final byte equipIndex = unit.findEquipIndex(skillId);
        if (equipIndex < 0) {
            return null;
        }
        final byte side = (byte)((unit.position < 10) ? 1 : 2);
        return Command.newCommand(unit.position, this.slotForSkill(unit.position, side, skill.targetRange), equipIndex);
    }
    private void setSlotOwner(final byte owner, final byte type, final byte range) {
        byte[] table = null;
        switch (type) {
            case 1: {
                table = this.slotOwnersA;
                break;
            }
            case 2: {
                table = this.slotOwnersB;
                break;
            }
            case 3: {
                table = this.slotOwnersC;
                break;
            }
            case 4: {
                table = this.slotOwnersD;
                break;
            }
        }
        if (table == null) {
            return;
        }
        // The owner is passed as its own target, so a range with tens digit 1 fails resolveMove
        // unless its direction is 5, and nothing is registered. Owner 3 with range 3 gives code 43
        // and guards slots 2 and 3.
        final byte[] slots = expandSlotRange(resolveMove(owner, owner, range));
        if (slots == null) {
            return;
        }
        for (int i = 0; i < slots.length; ++i) {
            final byte slot = slots[i];
            // A later registration overwrites an earlier owner of the same slot.
            if (slot >= 0 && slot < table.length) {
                table[slot] = owner;
            }
        }
    }
    /**
     * Range 0 targets the actor and 5 the whole field. 15 targets the other side (121 for side 1),
     * and 25 the own side (122 for side 1).
     */
    private byte slotForSkill(final byte actor, final byte side, final byte range) {
        byte slot = 121;
        switch (range) {
            case 0: {
                slot = actor;
                break;
            }
            case 5: {
                slot = 120;
                break;
            }
            case 15: {
                if (side != 1) {
                    slot = 122;
                }
                break;
            }
            case 25: {
                if (side == 1) {
                    slot = 122;
                }
                break;
            }
            default: {
                int end = 20;
                int start;
                if (range >= 11 && range <= 14) {
                    start = (side == 1) ? 10 : 0;
                    end = start + 10;
                }
                else if (range >= 21 && range <= 24) {
                    start = (side == 1) ? 0 : 10;
                    end = start + 10;
                }
                else {
                    start = 0;
                }
                // Ranges 11-14 draw a random slot on the opposing side, 21-24 on the own side, and
                // any other range from all 20 slots. The draw always advances rng, and the result
                // can be negative.
                slot = resolveMove(actor, (byte)this.randomInRange(start, end - 1), range);
                break;
            }
        }
        return slot;
    }
    /**
     * Returns -1 for a turn that is already over and a fixed 40000 while Player reports a pending
     * state. Otherwise it returns the milliseconds left before the deadline, which go negative
     * once the deadline passes.
     */
    public final int getRemainingTime(final int forTurn) {
        if (forTurn < this.turn) {
            return -1;
        }
        if (Player.hasPendingState()) {
            return 40000;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        return (int)(this.deadline - 0 - currentTimeMillis);
    }
    public final int submitActions(final Command[] actions) {
        final int turn = this.turn;
        if (this.turnActions == null) {
            return -3;
        }
        if (actions == null) {
            return -3;
        }
        if (turn < 0 || turn >= this.turnActions.length) {
            return -2;
        }
        // Resubmitting in the same turn replaces both the command array and its snapshot. Once
        // turn reaches 30 every call returns -2.
        this.turnActions[turn] = actions;
        final Command[] snapshot = new Command[actions.length];
        for (int i = 0; i < actions.length; ++i) {
            snapshot[i] = Command.copy(actions[i]);
        }
        this.turnSnapshots[turn] = snapshot;
        return 0;
    }
    public final Vector runTurn() {
        // All four guard tables are cleared to -1 before buildUnitAction registers this turn's
        // guards.
        for (int i = 0; i < this.slotOwnersA.length; ++i) {
            this.slotOwnersA[i] = -1;
            this.slotOwnersB[i] = -1;
            this.slotOwnersC[i] = -1;
            this.slotOwnersD[i] = -1;
        }
        final int turn = this.turn;
        // Keyed by actor slot, so a later command for the same actor replaces an earlier one.
        final Hashtable<Integer, Command> submitted = new Hashtable<Integer, Command>();
        if (turn >= 0 && turn < this.turnActions.length) {
            final Command[] actions = this.turnActions[turn];
            if (actions != null) {
                for (int j = 0; j < actions.length; ++j) {
                    final Command command = actions[j];
                    if (command == null) {
                        continue;
                    }
                    submitted.put(new Integer(command.subType), command);
                }
            }
        }
        final Vector<Command> chosen = new Vector<Command>();
        for (int k = 0; k < this.units.length; ++k) {
            final BattleUnit unit = this.units[k];
            if (unit == null || !unit.hasArmy()) {
                continue;
            }
            Command action;
            // Plain units use their submitted command or attack a random live enemy drawn from
            // rng. Special units fall back to newCommand2. Heroes and mercenaries always use
            // chooseAutoAction and ignore any submission.
            if (!unit.isHero() && !unit.isMercenary()) {
                if (unit.isSpecialUnit()) {
                    action = submitted.get(new Integer(unit.position));
                    if (action == null) {
                        action = Command.newCommand2(unit.position);
                    }
                }
                else {
                    action = submitted.get(new Integer(unit.position));
                    if (action == null) {
                        final BattleUnit target = this.pickRandomUnit((unit.position < 10) ? 2 : 1, false);
                        if (target == null) {
                            action = Command.newCommand2(unit.position);
                        }
                        else {
                            action = Command.newCommand(unit.position, target.position);
                        }
                    }
                }
            }
            else {
                action = this.chooseAutoAction(unit);
                if (action == null) {
                    action = Command.newCommand2(unit.position);
                }
            }
            if (action != null) {
                chosen.addElement(action);
            }
        }
        // Built independently of the chosen list, so one unit can have a command in each and act
        // twice.
        final Vector ready = this.collectReadyActions();
        final Vector sortedChosen = this.sortByPriority(chosen);
        final Vector sortedReady = this.sortByPriority(ready);
        // The ready commands stay ahead of the chosen ones, each group in its own priority order.
        addAllActions(sortedReady, sortedChosen);
        final Vector<Command> events = new Vector<Command>();
        final Vector<Command> active = new Vector<Command>();
        this.resolveTurn(this.lastActions, sortedReady, active, events);
        // The turn counter and deadline advance only after resolution, so the events returned
        // belong to the turn index that was current on entry.
        ++this.turn;
        this.deadline = System.currentTimeMillis() + 40000L + 0;
        this.lastActions = active;
        // The turn limit counts only when neither side is beaten: turn 30 without a defeat sets 4.
        final boolean sideDefeated = this.isSideDefeated((byte)1);
        final boolean sideDefeated2 = this.isSideDefeated((byte)2);
        int result;
        if (sideDefeated && sideDefeated2) {
            result = 3;
        }
        else if (sideDefeated) {
            result = 2;
        }
        else if (sideDefeated2) {
            result = 1;
        }
        else if (this.turn >= 30) {
            result = 4;
        }
        else {
            result = 5;
        }
        this.result = (byte)result;
        this.result = (byte)result;
        return events;
    }
    /**
     * Rebuilds effect state and events from a flat list in which the opcode-60, 61 and 62 effect
     * commands follow the action they belong to. lastActions is cleared first and every element
     * must be non-null. No rolls are drawn here.
     */
    public final void replayActions(final Vector actions) {
        this.lastActions.removeAllElements();
        final Vector<Command> effects = new Vector<Command>();
        this.pendingEvents = new Vector();
        Command current = null;
        final Enumeration elements = actions.elements();
        while (elements.hasMoreElements()) {
            final Command next = (Command)elements.nextElement();
            if (next.opcode == 60 || next.opcode == 61 || next.opcode == 62) {
                effects.addElement(next);
            }
            else {
                // Effects listed before the first action have no header, so each is queued on its
                // own with its unit as source.
                if (current == null) {
                    for (int i = 0; i < effects.size(); ++i) {
                        final Command effect = effects.elementAt(i);
                        if (this.applyAction(effect, this.lastActions)) {
                            this.queueFollowUp(effect.subType, effect, this.pendingEvents);
                        }
                    }
                }
                else {
                    // A group is applied only when the next action or the end of the list is
                    // reached, and then emitted under its action's header.
                    for (int j = 0; j < effects.size(); ++j) {
                        this.applyAction(effects.elementAt(j), this.lastActions);
                    }
                    this.emitAction(current, effects, this.pendingEvents);
                }
                effects.removeAllElements();
                current = next;
            }
        }
        if (current == null) {
            for (int k = 0; k < effects.size(); ++k) {
                final Command effect = effects.elementAt(k);
                this.applyAction(effect, this.lastActions);
                this.queueFollowUp(effect.subType, effect, this.pendingEvents);
            }
        }
        else {
            for (int l = 0; l < effects.size(); ++l) {
                this.applyAction(effects.elementAt(l), this.lastActions);
            }
            this.emitAction(current, effects, this.pendingEvents);
        }
    }
    public final boolean isWinner(final BattleUnit unit) {
        if (unit == null) {
            return false;
        }
        // Side 1 wins only on result 1 and side 2 only on result 2. Draws, timeouts and running
        // battles return false for both.
        final int side = (unit.position < 10) ? 1 : 2;
        return (this.result == 1 && side == 1) ? true : (this.result == 2 && side == 2);
    }
    public final short[] getStatusIds(final byte actor, final byte tier) {
        final short[] ids = new short[3];
        if (this.lastActions == null) {
            return ids;
        }
        int count = 0;
        final Enumeration elements = this.lastActions.elements();
        while (elements.hasMoreElements()) {
            final Command entry = (Command)elements.nextElement();
            if (entry != null && entry.subType == actor && GameUtils.getLevelTier(entry.shortB) == tier) {
                // Fills at most three entries in list order. Unused positions stay 0.
                final int next = count + 1;
                ids[count] = entry.shortB;
                if (next >= 3) {
                    return ids;
                }
                count = next;
            }
        }
        return ids;
    }
    /**
     * Walks the snapshots of completed turns only. A turn with no submission adds one null as a
     * marker, and null entries are kept. Commands from slots 0-9 are skipped, so only side 2
     * actors appear: turn 0 empty and turn 1 holding commands for slots 3 and 12 give null, then
     * the slot-12 command.
     */
    public final Vector getOpponentHistory() {
        final Vector<Command> history = new Vector<Command>();
        final int length = this.turnSnapshots.length;
        int i = 0;
        while (i < this.turn && i < length) {
            final Command[] snapshot = this.turnSnapshots[i];
            if (snapshot == null) {
                history.addElement(null);
            }
            else {
                for (int j = 0; j < snapshot.length; ++j) {
                    final Command command = snapshot[j];
                    if (command == null) {
                        history.addElement(null);
                    }
                    else {
                        if (command.subType < 10) {
                            continue;
                        }
                        history.addElement(command);
                    }
                }
            }
            ++i;
        }
        return history;
    }
    public final Command chooseAutoAction(final BattleUnit unit) {
        if (unit == null) {
            return null;
        }
        if (unit.soldiers <= 0) {
            return null;
        }
        if (unit.hasFlag(1)) {
            return null;
        }
        // Special units use the shared UnitBase.poolSlots and mercenaries their own itemSlots. For
        // a unit that is both, the mercenary list wins.
        if (unit.isSpecialUnit() || unit.isMercenary()) {
            Skill[] skills = null;
            if (unit.isSpecialUnit()) {
                skills = UnitBase.poolSlots;
            }
            final boolean mercenary = unit.isMercenary();
            if (mercenary) {
                skills = unit.itemSlots;
            }
            if (skills == null) {
                return null;
            }
            BattleUnit target = null;
            final int ownSide = (unit.position < 10) ? 1 : 2;
            final int enemySide = (unit.position < 10) ? 2 : 1;
            // Takes the first affordable rangeType 3 skill that yields a target and a valid target
            // code. target is not reset between skills, so one picked for an earlier skill can
            // carry into the next.
            for (int i = 0; i < skills.length; ++i) {
                final Skill skill = skills[i];
                if (skill != null && skill.rangeType == 3 && unit.getStat((byte)1) >= skill.mpCost) {
                    if (skill.targetRange == 0) {
                        target = unit;
                    }
                    else if (skill.targetRange == 6) {
                        // Range 6 aims at the slot just below the unit on side 1 and just above it
                        // on side 2.
                        if (ownSide == 1) {
                            final byte neighbour = (byte)(unit.position - 1);
                            if (neighbour >= 0 && neighbour < this.units.length) {
                                target = this.units[neighbour];
                            }
                            else {
                                target = null;
                            }
                        }
                        else {
                            final byte neighbour = (byte)(unit.position + 1);
                            if (neighbour >= 0 && neighbour < this.units.length) {
                                target = this.units[neighbour];
                            }
                            else {
                                target = null;
                            }
                        }
                    }
                    else {
                        // Tens digits 0 and 1 pick a random enemy and 2 a random ally. Mercenaries
                        // draw from rng, special units from GameUtils.
                        switch (skill.targetRange / 10) {
                            case 0:
                            case 1: {
                                target = this.pickRandomUnit(enemySide, !mercenary);
                                break;
                            }
                            case 2: {
                                target = this.pickRandomUnit(ownSide, !mercenary);
                                break;
                            }
                        }
                    }
                    if (target != null) {
                        final byte move = resolveMove(unit.position, target.position, skill.targetRange);
                        if (move >= 0) {
                            return Command.newCommand(unit.position, move, (byte)i);
                        }
                    }
                }
            }
            // Falls back to a plain attack on a rule-1 target, or null when no enemy is left.
            final BattleUnit fallback = this.selectTarget(unit, (byte)1);
            if (fallback == null) {
                return null;
            }
            return Command.newCommand(unit.position, fallback.position);
        }
        final int[] unitIds = unit.unitIds;
        if (unitIds == null) {
            return Command.newCommand2(unit.position);
        }
        // When the unit's own targetType condition holds, the one-argument command is returned and
        // skill selection is skipped.
        if (this.matchesTarget(unit, unit.targetType)) {
            return Command.newCommand(unit.position);
        }
        for (byte i = 0; i < unitIds.length; ++i) {
            if (unitIds[i] <= 0) {
                continue;
            }
            // Each entry packs a target rule and a condition into its unitCounts value. The
            // equipped skill with the same index is then checked for rangeType 3 and cost.
            final byte targetRule = BattleUnit.unitTypeOf(unit.unitCounts[i]);
            if (!this.matchesTarget(unit, BattleUnit.unitRoleOf(unit.unitCounts[i]))) {
                continue;
            }
            final Skill skill = unit.getEquip(i);
            if (skill == null) {
                continue;
            }
            if (skill.rangeType != 3) {
                continue;
            }
            if (unit.getStat((byte)1) < skill.mpCost) {
                continue;
            }
            // An entry whose rule finds no target, or whose target code is invalid, is skipped
            // rather than ending the search.
            final BattleUnit target = this.selectTarget(unit, targetRule);
            if (target == null) {
                continue;
            }
            final byte move = resolveMove(unit.position, target.position, skill.targetRange);
            if (move < 0) {
                continue;
            }
            return Command.newCommand(unit.position, move, i);
        }
        final BattleUnit fallback = this.selectTarget(unit, (byte)1);
        if (fallback == null) {
            return null;
        }
        return Command.newCommand(unit.position, fallback.position);
    }
}
