/*
 * Holds one item's data as public fields and turns it into gameplay values and display text.
 * getStat and getBonus read the fields and stop counting the item once durability reaches zero,
 * while getEffects turns the two use effects into Command objects. getItemClass, isConsumable,
 * isGrowable and isPet map the kind byte to categories that the text and permission code branch
 * on. describe builds a localized, color-tagged text for one item, compare builds a diff against
 * another equipment item and otherwise falls back to describe, and canUse/checkRequirements test a
 * Player's experience and stats, appending one reason line per unmet requirement. Bits in flags
 * and optionFlags switch bind effects, set bonuses, attach slots, identification and expiry on and
 * off across these methods.
 */
package caltetec.android.game;

import java.util.Vector;

import com.lantenor.empireCn.R;

/**
 * Every field is public and no method caches a derived value, so a field changed by a caller is
 * seen by the next call to any method.
 */
public class ItemInfo2
{

    /**
     * Fields not assigned here (setId, setLevel, spareFlagC, spareIntAj and others) keep Java's
     * zero default. Because durability starts at 0, a new item reports 0 from getStat (1 for stat
     * 77) and 0 from getBonus until durability is set.
     */
    public ItemInfo2()
    {
        spareLong = 0L;
        spareCountN = 0;
        spareShortO = 0;
        durability = 0;
        attachCount = 0;
        bijouType = 0;
        bijouValue = 0;
        skillId = 0;
        skillLevel = 0;
        skillName = "";
        spareShortW = 0;
        flags = 0;
        // -1 means no deadline: the expiry tests in describe and isTradeLocked only treat
        // expireTime as a deadline when it is above zero.
        expireTime = -1L;
        itemId = 0;
        name = "--";
        spareIntB = 0;
        spareShortD = 0;
        description = "--";
        kind = 0;
        grade = 0;
        levelRequirement = 0;
        reqStat4 = 0;
        reqStat5 = 0;
        reqStat9 = 0;
        reqStat8 = 0;
        reqStat7 = 0;
        reqStat6 = 0;
        optionFlags = 0;
        spareIntP = 0;
        effect1Spare = 0;
        effect1Type = 0;
        effect1Value = 0;
        effect2Type = 0;
        effect2Value = 0;
        bindEffect1Type = 0;
        bindEffect1Value = 0;
        bindEffect2Type = 0;
        bindEffect2Value = 0;
        power = 1;
        attackMin = 0;
        attackMax = 0;
        hit = 0;
        def = 0;
        durabilityMax = 100;
        spareByteAg = 0;
        lastRound = 0;
        targetRange = 0;
        grown = false;
        growthValue = 0;
        growthStatA = 0;
        growthStatB = 0;
        growthStatC = 0;
        spareIntAs = 0;
        spareIntAt = 0;
        setPower = 0;
    }

    public static boolean canUse(Player player, ItemInfo2 item, StringBuffer sbMsg)
    {
        // A null player or item returns false before any message is written.
        if (player == null || item == null)
        {
            return false;
        }
        // A null sbMsg is replaced by a scratch buffer so checkRequirements can append without
        // checks; the caller then simply gets no text.
        StringBuffer reason = sbMsg != null ? sbMsg : new StringBuffer();
        byte itemClass = item.getItemClass();
        boolean isEquip = (itemClass == 1 || itemClass == 2) ? true : false;
        // getItemClass returns 3 for kind 27, so that kind needs its own test to pass.
        boolean isPetKind = item.kind == 27;
        // Always called with isPet true, so kind 27 stops after the level check; the check runs
        // and writes reasons even for items whose class makes the result false anyway.
        boolean conditionsMet = checkRequirements(player, item, reason, true);
        return (isEquip || isPetKind) && conditionsMet;
    }

    /**
     * Compares player.experience and six stats read through Player.getStat against
     * levelRequirement and the reqStat fields. A failed check appends one line and clears ok
     * without returning, so sb collects every unmet requirement, not just the first. sb is
     * dereferenced directly and must be non-null; canUse guarantees that.
     */
    public static boolean checkRequirements(Player player, ItemInfo2 item, StringBuffer sb, boolean isPet)
    {
    	boolean ok = true;
        if (player.experience < item.levelRequirement)
        {
            // Line format: stat name, REQUIREMENT text, required value, REQUIREMENT_NOW text,
            // current value, ')' and a newline; e.g. levelRequirement 20 with experience 15 prints
            // the name for stat 10, then 20, then 15. The int cast affects only the printed value;
            // the test above uses experience as is.
            sb.append((new StringBuilder()).append(GameUtils.getStatName(10)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.levelRequirement).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append((int)player.experience).append(")\n").toString());
            ok = false;
        }
        // Pets only have to meet the level requirement
        if (isPet && item.kind == 27)
        {
            return ok;
        }
        // The stat checks run in the order 4, 5, 9, 8, 7, 6, which is also the order of the lines
        // in sb; a requirement of 0 can only fail against a negative stat.
        if (player.getStat((byte)4) < item.reqStat4)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(4)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat4).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)4)).append(")\n").toString());
            ok = false;
        }
        if (player.getStat((byte)5) < item.reqStat5)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(5)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat5).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)5)).append(")\n").toString());
            ok = false;
        }
        if (player.getStat((byte)9) < item.reqStat9)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(9)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat9).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)9)).append(")\n").toString());
            ok = false;
        }
        if (player.getStat((byte)8) < item.reqStat8)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(8)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat8).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)8)).append(")\n").toString());
            ok = false;
        }
        if (player.getStat((byte)7) < item.reqStat7)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(7)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat7).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)7)).append(")\n").toString());
            ok = false;
        }
        if (player.getStat((byte)6) < item.reqStat6)
        {
            sb.append((new StringBuilder()).append(GameUtils.getStatName(6)).append(GameUtils.getString(R.string.REQUIREMENT)).append(item.reqStat6).append(GameUtils.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)6)).append(")\n").toString());
            ok = false;
        }
        return ok;
    }

    /**
     * Appends one compact requirement line followed by a newline, and nothing at all when every
     * requirement is 0 or less. describe calls it both in its effect1Type 100 early return and
     * near the end of the normal item text.
     */
    private void appendRequirements(StringBuffer sb)
    {
        if (levelRequirement > 0 || reqStat4 > 0 || reqStat5 > 0 || reqStat9 > 0 || reqStat8 > 0 || reqStat6 > 0 || reqStat7 > 0)
        {
            sb.append(GameUtils.getString(R.string.REQUIREMENT));
            sb.append("\uFF1A");
            // first decides the commas: the first present value goes in bare and later ones get a
            // leading ','. With levelRequirement 10 and reqStat5 3 the line reads
            // 'REQUIREMENT：10<LEVEL>,3<stat 5 name>'.
            boolean first = true;
            if (levelRequirement > 0)
            {
                sb.append(levelRequirement + GameUtils.getString(R.string.LEVEL));
                first = false;
            }
            if (reqStat4 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                sb.append(reqStat4 + GameUtils.getStatName(4));
                first = false;
            }
            if (reqStat5 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                sb.append(reqStat5 + GameUtils.getStatName(5));
                first = false;
            }
            if (reqStat9 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                sb.append(reqStat9 + GameUtils.getStatName(9));
                first = false;
            }
            if (reqStat8 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                sb.append(reqStat8 + GameUtils.getStatName(8));
                first = false;
            }
            if (reqStat7 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                sb.append(reqStat7 + GameUtils.getStatName(7));
                first = false;
            }
            if (reqStat6 > 0)
            {
                if (!first)
                {
                    sb.append(",");
                }
                // As the last entry it needs no update of first.
                sb.append(reqStat6 + GameUtils.getStatName(6));
            }
            sb.append("\n");
        }
    }

    /**
     * Calls Skill.buildTargetEffects once for each non-zero effect type, passing a fixed -1 and
     * the item's lastRound. Returns null only when either player is null; otherwise a Vector that
     * is empty when both types are 0 or no commands come back.
     */
    public final Vector getEffects(Player user, Player target)
    {
        if (user == null || target == null)
        {
            return null;
        }
        Vector effects;
        byte formulaType;
        Command cmds[];
        effects = new Vector();
        if (effect1Type != 0)
        {
            // Formula type 10 is chosen for negative values and 9 otherwise, e.g. effect1Value -30
            // selects 10 while 0 or 50 selects 9.
            formulaType = (byte)(effect1Value < 0 ? 10 : 9);
            cmds = Skill.buildTargetEffects(user, target, effect1Type, effect1Value, (byte)-1, lastRound, formulaType);
            // A null array and null entries are skipped, so the Vector holds only real commands,
            // those of effect 1 before those of effect 2.
            if (cmds != null)
            {
                for (int i = 0; i < cmds.length; i++)
                {
                    if (cmds[i] != null)
                    {
                        effects.addElement(cmds[i]);
                    }
                }

            }
        }
        if (effect2Type != 0)
        {
            formulaType = (byte)(effect2Value < 0 ? 10 : 9);
            cmds = Skill.buildTargetEffects(user, target, effect2Type, effect2Value, (byte)-1, lastRound, formulaType);
            if (cmds != null)
            {
                for (int i = 0; i < cmds.length; i++)
                {
                    if (cmds[i] != null)
                    {
                        effects.addElement(cmds[i]);
                    }
                }

            }
        }
        return effects;
    }

    // Growth values are only kept for growable items; others get 1
    public final void setGrowth(int statA, int statB, int statC, short value)
    {
        // grown becomes true and the three stats are stored even for non-growable items; only
        // growthValue is forced, e.g. value 7 on a kind 40 item is stored as 1.
        grown = true;
        growthStatA = statA;
        growthStatB = statB;
        growthStatC = statC;
        if (isGrowable())
        {
            growthValue = value;
        }
        else
        {
            growthValue = 1;
        }
    }

    /**
     * Maps a stat id to this item's contribution. A worn-out item (durability 0 or below)
     * contributes 0 to every stat except 77, which reports 1 instead of power. Ids the switch does
     * not handle fall through to 0.
     */
    public final int getStat(byte stat)
    {
        if (durability <= 0)
        {
            return stat != 77 ? 0 : 1;
        }
        switch (stat)
        {
			default:
			    break;
			
			// Kind 11 moves def from stat 41 to stat 40: for kind 11 getStat(41) is 0 and
			// getStat(40) is def, and for every other kind it is the reverse.
			case 41:
			    return kind == 11 ? 0 : def;
			
			case 40:
			    return kind == 11 ? def : 0;
			
			case 77:
			    return power;
			
			// Stats 56 and 42 both return hit.
			case 56:
			    return hit;
			
			case 75:
			    return attackMin;
			
			case 76:
			    return attackMax;
	
			case 42:
			    return hit;
	    }
	    return 0;
    }

    /**
     * Sums every bonus source whose type equals the requested id: the two use effects, the two
     * bind effects, the bijou and the set. Example: effect1Type 3 with value 5 and bijouType 3
     * with value 2 give getBonus(3) = 7.
     */
    public final int getBonus(byte type)
    {
        int bonus = 0;
        // Kind 37 with flags bit 0x8 set yields 0 whatever its effects, the same state describe
        // marks with the red VIP_SLEEP label.
        if ((kind == 37) && (flags & 0x8) > 0)
        {
            return 0;
        }
        // A broken item gives no bonus, matching getStat.
        if (durability <= 0)
        {
            return 0;
        }
        if (effect1Type == type)
        {
            bonus += effect1Value;
        }
        if (effect2Type == type)
        {
            bonus += effect2Value;
        }
        // Bind effects count only while flags bit 0x2 is set; describe shows the same effects in a
        // muted color when the bit is clear.
        if ((flags & 0x2) > 0)
        {
            if (bindEffect1Type == type)
            {
                bonus += bindEffect1Value;
            }
            if (bindEffect2Type == type)
            {
                bonus += bindEffect2Value;
            }
        }
        if (bijouType == type)
        {
            bonus += bijouValue;
        }
        // The set bonus adds setLevel when flags bit 0x4 is set and setId matches the type;
        // setPower plays no part here and only gates the set line in describe.
        if ((flags & 0x4) > 0 && setId == type)
        {
            bonus += setLevel;
        }
        return bonus;
    }

    /**
     * Maps five consecutive blocks of five ids between 46590 and 46614 to 1 through 5, e.g. 46597
     * falls in 46595-46599 and returns 2; any other id returns -1. The same id range is exempt in
     * isTradeLocked.
     */
    public static byte gradeOf(int itemId)
    {
        if (itemId >= 46590 && itemId <= 46594)
        {
            return 1;
        }
        if (itemId >= 46595 && itemId <= 46599)
        {
            return 2;
        }
        if (itemId >= 46600 && itemId <= 46604)
        {
            return 3;
        }
        if (itemId >= 46605 && itemId <= 46609)
        {
            return 4;
        }
        return itemId >= 46610 && itemId <= 46614 ? (byte) 5 : (byte) -1;
    }

    /**
     * Labels a grade with one of four strings indexed 0 to 3; a grade outside that range prints as
     * its number, e.g. 5 becomes '5'. describe uses it for the KIND line of kind 27. The array is
     * rebuilt on each call from the current string resources.
     */
    public static String kindName(int grade)
    {
        String names[] = {
        	GameUtils.getString(R.string.GRADE_1), 
        	GameUtils.getString(R.string.RARITY), 
        	GameUtils.getString(R.string.GRADE_3), 
        	GameUtils.getString(R.string.LEGEND)
    	};
        
        return grade < 0 || grade >= names.length ? (new StringBuilder()).append(grade).toString() : names[grade];
    }

    /**
     * Copies the template fields from itemInfo one by one; String references are shared.
     * durability, flags, expireTime, spareLong and the growth fields are left unchanged, and a
     * null argument leaves the item untouched.
     */
    public final void copyFrom(ItemInfo2 itemInfo)
    {
        if(itemInfo == null)
        {
            return;
        }
        itemId = itemInfo.itemId;
        name = itemInfo.name;
        spareIntB = itemInfo.spareIntB;
        spareFlagC = itemInfo.spareFlagC;
        spareShortD = itemInfo.spareShortD;
        description = itemInfo.description;
        kind = itemInfo.kind;
        grade = itemInfo.grade;
        levelRequirement = itemInfo.levelRequirement;
        reqStat4 = itemInfo.reqStat4;
        reqStat5 = itemInfo.reqStat5;
        reqStat9 = itemInfo.reqStat9;
        reqStat8 = itemInfo.reqStat8;
        reqStat7 = itemInfo.reqStat7;
        reqStat6 = itemInfo.reqStat6;
        optionFlags = itemInfo.optionFlags;
        spareIntP = itemInfo.spareIntP;
        effect1Spare = itemInfo.effect1Spare;
        effect1Type = itemInfo.effect1Type;
        effect1Value = itemInfo.effect1Value;
        effect2Type = itemInfo.effect2Type;
        effect2Value = itemInfo.effect2Value;
        bindEffect1Type = itemInfo.bindEffect1Type;
        bindEffect1Value = itemInfo.bindEffect1Value;
        bindEffect2Type = itemInfo.bindEffect2Type;
        bindEffect2Value = itemInfo.bindEffect2Value;
        power = itemInfo.power;
        attackMin = itemInfo.attackMin;
        attackMax = itemInfo.attackMax;
        spareFlagAe = itemInfo.spareFlagAe;
        hit = itemInfo.hit;
        def = itemInfo.def;
        durabilityMax = itemInfo.durabilityMax;
        spareByteAg = itemInfo.spareByteAg;
        setPower = itemInfo.setPower;
        setId = itemInfo.setId;
        setLevel = itemInfo.setLevel;
        lastRound = itemInfo.lastRound;
        targetRange = itemInfo.targetRange;
        spareIntAj = itemInfo.spareIntAj;
        spareIntAk = itemInfo.spareIntAk;
        spareIntAl = itemInfo.spareIntAl;
        spareIntP = itemInfo.spareIntP;
        attachCount = itemInfo.attachCount;
        bijouType = itemInfo.bijouType;
        bijouValue = itemInfo.bijouValue;
        skillId = itemInfo.skillId;
        skillLevel = itemInfo.skillLevel;
        skillName = itemInfo.skillName;
    }

    /**
     * Builds a default item carrying only the id and a name of 'F' followed by the id, e.g. 46590
     * gives 'F46590'; every other field keeps the constructor's value.
     */
    public static ItemInfo2 ofId(int itemId)
    {
        ItemInfo2 item = new ItemInfo2();
        item.itemId = itemId;
        item.name = (new StringBuilder()).append("F").append(itemId).toString();
        return item;
    }

    /**
     * Returns null for kind 37 and for kinds outside GameUtils.KIND_NAME_IDS; kind 38 is tested
     * before the table, so it always maps to CLOAK. describe drops its KIND line when this returns
     * null.
     */
    private static String kindLabel(int kind)
    {
        if(kind == 37)
            return null;
        if(kind == 38)
            return GameUtils.getString(R.string.CLOAK);
        if(kind >= 0 && kind < GameUtils.KIND_NAME_IDS.length)
            return GameUtils.getString(GameUtils.KIND_NAME_IDS[kind]);
        else
            return null;
    }

    /**
     * Same lookup shape as kindName but with GRADE_1 to GRADE_4; used for the GRADE line in
     * describe and compare.
     */
    private static String gradeLabel(int grade)
    {
        String gradeNames[] = {
            GameUtils.getString(R.string.GRADE_1), GameUtils.getString(R.string.GRADE_2), GameUtils.getString(R.string.GRADE_3), GameUtils.getString(R.string.GRADE_4)
        };
        return grade < 0 || grade >= gradeNames.length ? (new StringBuilder()).append(grade).toString() : gradeNames[grade];
    }

    /**
     * Numeric form of formatChange where both values serve as their own labels, e.g. (5, 8) gives
     * '5 -> ' followed by a blue '8'.
     */
    private static String formatDelta(int oldValue, int newValue)
    {
        return formatChange(oldValue, newValue, (new StringBuilder()).append(oldValue).toString(), (new StringBuilder()).append(newValue).toString(), " -> ");
    }

    /**
     * Only the new label is colored, chosen by comparing the numbers rather than the labels:
     * higher is wrapped in #3366FF, lower in #ff0000, equal stays plain. Because labels can be any
     * text, compare uses this to color effect descriptions by their values or by their types.
     */
    private static String formatChange(int oldValue, int newValue, String label_old, String label_new, String arrow)
    {
        String message = (new StringBuilder()).append(label_old).append(arrow).toString();
        if(newValue > oldValue)
            message = (new StringBuilder()).append(message).append(GameUtils.wrapFontColor(label_new, "#3366FF")).toString();
        else
        if(newValue == oldValue)
            message = (new StringBuilder()).append(message).append(label_new).toString();
        else
            message = (new StringBuilder()).append(message).append(GameUtils.wrapFontColor(label_new, "#ff0000")).toString();
        return message;
    }

    /**
     * For kind 27 only (other kinds give 0) packs bijouType into the top byte, attachCount into
     * the next byte and bijouValue into the low 16 bits. The masks keep only each field's own
     * bits, so a negative byte or short cannot overwrite the other parts. Example: bijouType 1,
     * attachCount 2, bijouValue 3 give 0x01020003.
     */
    public final int getPackedColor()
    {
        if(kind != 27)
            return 0;
        else
            return bijouType << 24 & 0xff000000 | attachCount << 16 & 0xff0000 | bijouValue & 0xffff;
    }

    /**
     * Builds a line-by-line diff from oldItem to this item when oldItem is non-null and this
     * item's class is 1 or 2; otherwise it returns describe() for this item alone. oldItem's class
     * is not checked. Attack, hit, def and effect rows appear only when either side has a value,
     * while name, grade, attach slots, kind and both durability rows always appear.
     */
    public final String compare(ItemInfo2 oldItem)
    {
        if(oldItem != null)
        {
            byte itemClass = getItemClass();
            boolean isEquip = itemClass == 1 || itemClass == 2;
            if(isEquip)
            {
                String message = (new StringBuilder()).append(oldItem.name).append(" -> ").append(name).append("\n").toString();
                message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.GRADE)).append("\uFF1A").append(formatChange(oldItem.grade, grade, gradeLabel(oldItem.grade), gradeLabel(grade), " -> ")).append("\n").toString();
                // Attach capacity is taken from optionFlags bit 0x2 as 20 or 0, the same /20
                // describe shows, so a slotless old item against a slotted new one reads '0 -> 20'
                // in blue.
                int oldAttachCount = (oldItem.optionFlags & 2) > 0 ? 20 : 0;
                int newAttachCount = (optionFlags & 2) > 0 ? 20 : 0;
                message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.CAN_ATTACH_COUNT)).append("\uFF1A").append(formatDelta(oldAttachCount, newAttachCount)).append("\n").toString();
                message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.KIND)).append("\uFF1A").append(kindLabel(oldItem.kind)).append(" -> ").append(kindLabel(kind)).append("\n").toString();
                if(attackMin > 0 && attackMax > 0 || oldItem.attackMin > 0 && oldItem.attackMax > 0)
                {
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.ATTACK_POWER)).append("(").append(GameUtils.getString(R.string.ATTACK_MIN)).append(")\uFF1A").append(formatDelta(oldItem.attackMin, attackMin)).append("\n").toString();
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.ATTACK_POWER)).append("(").append(GameUtils.getString(R.string.ATTACK_MAX)).append(")\uFF1A").append(formatDelta(oldItem.attackMax, attackMax)).append("\n").toString();
                }
                if(hit != 0 || oldItem.hit != 0)
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.HIT)).append("\uFF1A").append(formatDelta(oldItem.hit, hit)).append("\n").toString();
                if(def != 0 || oldItem.def != 0)
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.DEF)).append("\uFF1A").append(formatDelta(oldItem.def, def)).append("\n").toString();
                // The coloring depends on the types: the same type compares values, e.g. 10 -> 15
                // in blue; with one side empty it compares types, so an added effect shows blue
                // and a removed one red; two different non-zero types print both texts uncolored.
                // An empty formatted text is replaced by the NO_EFFECT label.
                if(effect1Type > 0 || oldItem.effect1Type > 0)
                {
                    String effect_old = Skill.formatEffect(oldItem.effect1Type, oldItem.effect1Value);
                    String effect_new = Skill.formatEffect(effect1Type, effect1Value);
                    if(effect_old.length() == 0)
                        effect_old = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_EFFECT)).append(")").toString();
                    if(effect_new.length() == 0)
                        effect_new = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_EFFECT)).append(")").toString();
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.EFFECT)).append("\uFF1A").toString();
                    if(effect1Type == oldItem.effect1Type)
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.effect1Value, effect1Value, effect_old, effect_new, "\n -> ")).toString();
                    else
                    if(effect1Type == 0 || oldItem.effect1Type == 0)
                    {
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.effect1Type, effect1Type, effect_old, effect_new, "\n -> ")).toString();
                    } else
                    {
                        message = (new StringBuilder()).append(message).append(effect_old).toString();
                        message = (new StringBuilder()).append(message).append("\n -> ").append(effect_new).toString();
                    }
                    message = (new StringBuilder()).append(message).append("\n").toString();
                }
                if(effect2Type > 0 || oldItem.effect2Type > 0)
                {
                    String effect_old = Skill.formatEffect(oldItem.effect2Type, oldItem.effect2Value);
                    String effect_new = Skill.formatEffect(effect2Type, effect2Value);
                    if(effect_old.length() == 0)
                        effect_old = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_EFFECT)).append(")").toString();
                    if(effect_new.length() == 0)
                        effect_new = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_EFFECT)).append(")").toString();
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.EFFECT)).append("\uFF1A").toString();
                    if(effect2Type == oldItem.effect2Type)
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.effect2Value, effect2Value, effect_old, effect_new, "\n -> ")).toString();
                    else
                    if(effect2Type == 0 || oldItem.effect2Type == 0)
                    {
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.effect2Type, effect2Type, effect_old, effect_new, "\n -> ")).toString();
                    } else
                    {
                        message = (new StringBuilder()).append(message).append(effect_old).toString();
                        message = (new StringBuilder()).append(message).append("\n -> ").append(effect_new).toString();
                    }
                    message = (new StringBuilder()).append(message).append("\n").toString();
                }
                // Bind effect rows follow the same rules with the NO_BIND_EFFECT label, and unlike
                // describe they ignore flags bit 0x2.
                if(bindEffect1Type > 0 || oldItem.bindEffect1Type > 0)
                {
                    String effect_old = Skill.formatEffect(oldItem.bindEffect1Type, oldItem.bindEffect1Value);
                    String effect_new = Skill.formatEffect(bindEffect1Type, bindEffect1Value);
                    if(effect_old.length() == 0)
                        effect_old = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_BIND_EFFECT)).append(")").toString();
                    if(effect_new.length() == 0)
                        effect_new = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_BIND_EFFECT)).append(")").toString();
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.BIND_EFFECT)).append("\uFF1A").toString();
                    if(bindEffect1Type == oldItem.bindEffect1Type)
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.bindEffect1Value, bindEffect1Value, effect_old, effect_new, "\n -> ")).toString();
                    else
                    if(bindEffect1Type == 0 || oldItem.bindEffect1Type == 0)
                    {
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.bindEffect1Type, bindEffect1Type, effect_old, effect_new, "\n -> ")).toString();
                    } else
                    {
                        message = (new StringBuilder()).append(message).append(effect_old).toString();
                        message = (new StringBuilder()).append(message).append("\n -> ").append(effect_new).toString();
                    }
                    message = (new StringBuilder()).append(message).append("\n").toString();
                }
                if(bindEffect2Type > 0 || oldItem.bindEffect2Type > 0)
                {
                    String effect_old = Skill.formatEffect(oldItem.bindEffect2Type, oldItem.bindEffect2Value);
                    String effect_new = Skill.formatEffect(bindEffect2Type, bindEffect2Value);
                    if(effect_old.length() == 0)
                        effect_old = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_BIND_EFFECT)).append(")").toString();
                    if(effect_new.length() == 0)
                        effect_new = (new StringBuilder()).append("(").append(GameUtils.getString(R.string.NO_BIND_EFFECT)).append(")").toString();
                    message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.BIND_EFFECT)).append("\uFF1A").toString();
                    if(bindEffect2Type == oldItem.bindEffect2Type)
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.bindEffect2Value, bindEffect2Value, effect_old, effect_new, "\n -> ")).toString();
                    else
                    if(bindEffect2Type == 0 || oldItem.bindEffect2Type == 0)
                    {
                        message = (new StringBuilder()).append(message).append(formatChange(oldItem.bindEffect2Type, bindEffect2Type, effect_old, effect_new, "\n -> ")).toString();
                    } else
                    {
                        message = (new StringBuilder()).append(message).append(effect_old).toString();
                        message = (new StringBuilder()).append(message).append("\n -> ").append(effect_new).toString();
                    }
                    message = (new StringBuilder()).append(message).append("\n").toString();
                }
                // Both durability rows are always written; trim then drops the final newline.
                message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.DURABILITY)).append("\uFF1A").append(formatDelta(oldItem.durability, durability)).append("\n").toString();
                message = (new StringBuilder()).append(message).append(GameUtils.getString(R.string.DURABILITY_MAX)).append("\uFF1A").append(formatDelta(oldItem.durabilityMax, durabilityMax)).append("\n").toString();
                return message.trim();
            }
        }
        return describe();
    }

    /**
     * Tests run in this order, so 27 and 28 are decided before the ranges: 27 gives 3, 28 gives 5,
     * 12-25 or 36 gives 1, 29-31 or 35 gives 4, and every other kind, including 26 and negative
     * kinds, gives 2. Classes 1 and 2 are what the isEquip tests in canUse, compare and describe
     * accept.
     */
    public final byte getItemClass()
    {
    	if (kind == 27) {
    		   return 3;
		    } else if (kind == 28) {
		    	  return 5;
		    } else if ((kind >= 12 && kind <= 25) || kind == 36) {
		    	  return 1;
		    } else if ((kind >= 29 && kind <= 31) || kind == 35) {
		    	 return 4;
		    } else {
		    	return 2;
		    }
    }

    /**
     * True for kinds 3, 5, 8, 9, 12-23, 25 and 36; 12-23, 25 and 36 are also class 1 in
     * getItemClass.
     */
    public final boolean isConsumable()
    {
        return (kind == 5) || (kind == 9 
        	   || kind == 8 
        	   || kind == 3)
        	   || kind == 25 || kind == 36
        	   || (kind >= 12 && kind <= 23);
    }

    /**
     * optionFlags bit 0x8 rules growth out; otherwise kinds 28-31 and 35 are growable, which are
     * exactly classes 5 and 4 from getItemClass.
     */
    public final boolean isGrowable()
    {
        return (optionFlags & 0x8) > 0 ? false : ((kind >= 28 && kind <= 31) || kind == 35);
    }

    public final boolean isPet()
    {
        return kind == 27;
    }

    /**
     * Builds the item text with color tags from GameUtils.wrapFontColor in two layouts, one for
     * kind 27 and one for every other kind. Both return early with the header and a HAS_SELL note
     * when itemId is 0x2710; the full-length texts are trimmed before returning.
     */
    public final String describe()
    {
        // optionFlags bit 0x10 marks the item as not identified: it adds the NOT_IDENTIFY label
        // and shows UNKONWN for unset effect slots.
        boolean identified = (optionFlags & 0x10) <= 0;
        if(kind == 27)
        {
        	StringBuffer sb = new StringBuffer();
            sb.append(name);
            
            // Reads the global GameWorld.player, which must be non-null when a kind 27 item is
            // described; the level tag is blue when that player's experience reaches
            // levelRequirement and red otherwise.
            String levelColor = GameWorld.player.experience >= levelRequirement ? "#3366FF" : "#ff0000";
            sb.append( GameUtils.wrapFontColor("(" + levelRequirement + GameUtils.getString(R.string.LEVEL) + ")", levelColor));
            
            sb.append("\n");
            if (durability == 0) {
            	String msg = GameUtils.getString(R.string.HUNGRY) + GameConfig.forWord + "0";
            	sb.append(GameUtils.wrapFontColor("(" + msg + ")", "#ff0000"));
            	sb.append("\n");
            }
            
            long nowMillis = System.currentTimeMillis();
            String s;
            // Here expireTime is read as a start time: whole days of 86400000 ms elapsed since it
            // form the age. The limit is grade * 10 + 70, e.g. grade 2 gives 90, and reaching it
            // adds the red PET_AGE_HIGH line.
            int ageInDays = (int)((nowMillis - expireTime) / 86400000L);
            short ageFactor = (short)((grade * 10) + 70);
            if (ageInDays >= ageFactor) {
            	s = GameUtils.getString(R.string.PET_AGE_HIGH);
            	sb.append(GameUtils.wrapFontColor("(" + s + ")", "#ff0000"));
            	sb.append("\n");
            }
            sb.append(GameUtils.getString(R.string.KIND));
            sb.append("\uFF1A");
            sb.append(kindName(grade) + GameUtils.getString(R.string.PET));
            sb.append("\n");
            // Ends here for itemId 0x2710, skipping description and stats.
            if (itemId == 0x2710) {
            	s = GameUtils.getString(R.string.HAS_SELL);
            	sb.append("(" + s + ")");
            	return sb.toString();
            }
            
            // A description of '0' is treated like an empty one and not shown.
            if (description.length() > 0 && !"0".equals(description)) {
            	sb.append(description);
                sb.append("\n");
            }
            s = GameUtils.getString(R.string.AGE);
            sb.append(s + "\uFF1A" + ageInDays + "/" + ageFactor);
            sb.append("\n");
            
            s = GameUtils.getString(R.string.HUNGRY);
            sb.append(s + "\uFF1A" + durability + "/" + durabilityMax);
            sb.append("\n");
            
            // In this layout the six reqStat fields are printed as the item's own values in fixed
            // pairs, zeros included, rather than as requirements.
            sb.append(GameUtils.getStatName(4) + ":" + reqStat4);
            sb.append(" ");
            sb.append(GameUtils.getStatName(5) + ":" + reqStat5);
            sb.append("\n");
            
            sb.append(GameUtils.getStatName(9) + ":" + reqStat9);
            sb.append(" ");
            sb.append(GameUtils.getStatName(8) + ":" + reqStat8);
            sb.append("\n");
            
            sb.append(GameUtils.getStatName(7) + ":" + reqStat7);
            sb.append(" ");
            sb.append(GameUtils.getStatName(6) + ":" + reqStat6);
            sb.append("\n");
            
            // Attack shows only when both bounds are positive.
            if (attackMin > 0 && attackMax > 0)
            {
                sb.append( GameUtils.getString(R.string.BASE));
                
                sb.append(GameUtils.getString(R.string.ATTACK_POWER));
                sb.append("\uFF1A");
                sb.append(attackMin + "-" + attackMax  );
                sb.append("\n");
            }
            return  sb.toString().trim();
        }
        else
        {
        	
        	StringBuffer sb = new StringBuffer();
            sb.append(name);
            if(!identified)
            {
            	String s = GameUtils.getString(R.string.NOT_IDENTIFY);
            	sb.append("(" + s + ")");
            }
            byte ic = getItemClass();
            boolean isEquip = (ic == 1) || (ic == 2);
            // Equipment with durability exactly 0 gets the HAS_MANGLE note; getStat and getBonus
            // already treat 0 and below as broken.
            if(isEquip && durability == 0)
            {
            	String s = GameUtils.getString(R.string.HAS_MANGLE);
                sb.append((new StringBuilder()).append("(").append(s).append(")").toString());
            }
            // Expired means a timed item (optionFlags bit 0x8) whose positive expireTime is now or
            // past; an expireTime of 0 or -1 never counts as expired.
            boolean isInvalid = (optionFlags & 0x8) > 0 && ((expireTime > 0L ? !(expireTime - System.currentTimeMillis() > 0L) : false));
            if(isInvalid)
            {
            	String s = GameUtils.getString(R.string.OVERDUE);
            	sb.append((new StringBuilder()).append("(").append(s).append(")").toString());
            }
            // For kind 37, flags bit 0x8 adds a red VIP_SLEEP label, the same state in which
            // getBonus returns 0.
            if(kind == 37)
                if((flags & 0x8) > 0)
                {
                    String vipLabel = GameUtils.getString(R.string.VIP_SLEEP);
                    sb.append(GameUtils.wrapFontColor((new StringBuilder()).append("(").append(vipLabel).append(")").toString(), "#ff0000"));
                }
            sb.append("\n");
            sb.append((new StringBuilder()).append(GameUtils.getString(R.string.GRADE)).append("\uFF1A").append(gradeLabel(grade)).toString());
            sb.append("\n");
            if(itemId == 0x2710)
            {
            	String s = GameUtils.getString(R.string.HAS_SELL);
                sb.append("(" + s + ")");
                return sb.toString();
            } else
            {
                if(description.length() > 0 && !"0".equals(description))
                {
                	sb.append(description);
                    sb.append("\n");
                }
                boolean isVip = kind == 37;
                // Kind 37 never shows the AUTO_BIND_ITEM note, even with optionFlags bit 0x4 set.
                if(!isVip && (optionFlags & 0x4) > 0)
                {
                	String s = GameUtils.getString(R.string.AUTO_BIND_ITEM);
                    sb.append((new StringBuilder()).append("(").append(s).append(")").toString());
                    sb.append("\n");
                }
                if((flags & 0x2) > 0)
                {
                	String s = GameUtils.getString(R.string.HAS_BIND);
                    sb.append((new StringBuilder()).append("(").append(s).append(")").toString());
                    sb.append("\n");
                }
                // With optionFlags bit 0x2 the attach count is shown out of a fixed 20, and the
                // bijou effect only once at least one bijou is attached.
                if((optionFlags & 0x2) > 0)
                {
                	String s = GameUtils.getString(R.string.CAN_ATTACH_COUNT);
                    sb.append( s);
                    sb.append("\uFF1A");
                    sb.append(attachCount + "/20");
                    sb.append("\n");
                    if(attachCount > 0)
                    {
                    	s = GameUtils.getString(R.string.BIJOU_EFF);
                        sb.append( s);
                        sb.append("\uFF1A");
                        sb.append(Skill.formatEffect(bijouType, bijouValue));
                        sb.append("\n");
                    }
                }
                if((optionFlags & 0x8) > 0)
                {
                    // Remaining time in whole seconds; zero or negative shows HAS_INVALID, and a
                    // positive time that formatDuration renders as empty or null shows
                    // LESS_THAN_ONE_MIN.
                    int seconds = (int)((expireTime - System.currentTimeMillis()) / 1000L);
                    String timeStr = GameUtils.formatDuration(seconds);
                    String ts;
                    if(seconds <= 0)
                    {
                    	ts = GameUtils.getString(R.string.HAS_INVALID);
                    } else
                    {
                        ts = timeStr;
                        if(timeStr == null || timeStr.length() == 0)
                        {
                        	ts = GameUtils.getString(R.string.LESS_THAN_ONE_MIN);
                        }
                    }
                    String s = GameUtils.getString(R.string.VALIDTIME);
                    sb.append( s + "\uFF1A" + ts);
                    sb.append("\n");
                }
                // effect1Type 100 stops after the requirement line, so kind, attack, effects and
                // durability are not listed.
                if(effect1Type == 100)
                {
                    appendRequirements(sb);
                    return sb.toString();
                }
                
                // A null label from kindLabel (kind 37 or out of range) drops the KIND line.
                String kind_s = kindLabel(kind);
                String s1;
                if(kind_s != null)
                {
                	s1 =  GameUtils.getString(R.string.KIND);
                	sb.append(s1);
                    sb.append("\uFF1A");
                    sb.append(kind_s);
                    sb.append("\n");
                }
                if(attackMin > 0 && attackMax > 0)
                {
                	s1 =  GameUtils.getString(R.string.ATTACK_POWER);
                    sb.append( s1 + "\uFF1A" + attackMin + "-" + attackMax);
                    sb.append("\n");
                }
                if(hit != 0)
                {
                	s1 =  GameUtils.getString(R.string.HIT);
                    sb.append(s1 + "\uFF1A" + hit);
                    sb.append("\n");
                }
                if(def != 0)
                {
                	s1 =  GameUtils.getString(R.string.DEF);
                    sb.append( s1 + "\uFF1A" + def);
                    sb.append("\n");
                }
                String s2;
                // A slot with a positive type shows its formatted text only when that text is
                // non-empty; an unset slot shows UNKONWN only on an unidentified item.
                if(effect1Type > 0)
                {
                    String effs = Skill.formatEffect(effect1Type, effect1Value);
                    if(effs.length() != 0)
                    {
                    	s2 = GameUtils.getString(R.string.EFFECT);
                        sb.append(s2);
                        sb.append("\uFF1A");
                        sb.append(effs);
                        sb.append("\n");
                    }
                } else
                {
                    if(!identified)
                    {
                    	s2 = GameUtils.getString(R.string.EFFECT);
                        sb.append(s2);
                        sb.append("\uFF1A");
                        s2 = GameUtils.getString(R.string.UNKONWN);
                        sb.append(s2);
                        sb.append("\n");
                    }
                }
                if(effect2Type > 0)
                {
                    String effs = Skill.formatEffect(effect2Type, effect2Value);
                    if(effs.length() != 0)
                    {
                    	s2 = GameUtils.getString(R.string.EFFECT);
                        sb.append( s2);
                        sb.append("\uFF1A");
                        sb.append(effs);
                        sb.append("\n");
                    }
                } else
                {
                    if(!identified)
                    {
                    	s2 = GameUtils.getString(R.string.EFFECT);
                        sb.append( s2);
                        sb.append("\uFF1A");
                        s2 = GameUtils.getString(R.string.UNKONWN);
                        sb.append( s2);
                        sb.append("\n");
                    }
                }
                if(bindEffect1Type > 0)
                {
                    String effs = Skill.formatEffect(bindEffect1Type, bindEffect1Value);
                    if(effs.length() != 0)
                    {
                    	s2 = GameUtils.getString(R.string.BIND_EFFECT);
                        sb.append( s2 + "\uFF1A");
                        // Bind effects print plain when flags bit 0x2 is set and in the muted
                        // #B0A67A otherwise, matching getBonus, which counts them only with that
                        // bit.
                        if((flags & 0x2) > 0)
                        {
                            sb.append(effs);
                        } else
                        {
                            sb.append(GameUtils.wrapFontColor(effs, "#B0A67A"));
                        }
                        sb.append("\n");
                    }
                } else
                {
                    if(!identified)
                    {
                    	s2 = GameUtils.getString(R.string.BIND_EFFECT);
                        sb.append( s2 +  "\uFF1A");
                        s2 = GameUtils.getString(R.string.UNKONWN);
                        sb.append( s2);
                        sb.append("\n");
                    }
                }
                if(bindEffect2Type > 0)
                {
                    String effs = Skill.formatEffect(bindEffect2Type, bindEffect2Value);
                    if(effs.length() != 0)
                    {
                    	s2 = GameUtils.getString(R.string.BIND_EFFECT);
                        sb.append( s2 + "\uFF1A");
                        if((flags & 0x2) > 0)
                        {
                            sb.append(effs);
                        } else
                        {
                            sb.append(GameUtils.wrapFontColor(effs, "#B0A67A"));
                        }
                        sb.append("\n");
                    }
                } else
                {
                    if(!identified)
                    {
                    	s2 = GameUtils.getString(R.string.BIND_EFFECT);
                        sb.append( s2 + "\uFF1A");
                        s2 = GameUtils.getString(R.string.UNKONWN);
                        sb.append( s2);
                        sb.append("\n");
                    }
                }
                // setPower above 0 is what shows the set line; setId 0 or below prints ' -- ', and
                // the set effect is blue when flags bit 0x4 is set, the case getBonus counts, and
                // muted otherwise.
                if(setPower > 0)
                {
                    String effs;
                    s2 = GameUtils.getString(R.string.ITEM_SET);
                    
                    sb.append( s2 + "\uFF1A");
                    if(setId <= 0)
                    {
                        sb.append(" -- ");
                    } else
                    {
                        effs = Skill.formatEffect(setId, setLevel);
                        if(effs.length() != 0)
                        {
                            if((flags & 0x4) > 0)
                            {
                                sb.append(GameUtils.wrapFontColor(effs, "#3366FF"));
                            } else
                            {
                                sb.append(GameUtils.wrapFontColor(effs, "#B0A67A"));
                            }
                        }
                    }
                    sb.append("\n");
                }
                if(skillId > 0)
                {
                	s2 = GameUtils.getString(R.string.ATTACH_SKILL);
                    sb.append(s2);
                    sb.append("\uFF1A");
                    sb.append(skillName + "(" + skillLevel + GameUtils.getString(R.string.LEVEL) + ")");
                    sb.append("\n");
                }
                if(lastRound > 0)
                {
                	s2 = GameUtils.getString(R.string.LAST_ROUND);
                    sb.append(s2);
                    sb.append("\uFF1A");
                    sb.append(lastRound);
                    sb.append("\n");
                }
                // Target range is listed only for kinds 29 and 30, through Skill.targetName.
                if(kind == 29 || kind == 30)
                {
                	s2 = GameUtils.getString(R.string.TARGET_RANGE);
                    sb.append(s2);
                    sb.append("\uFF1A");
                    sb.append(Skill.targetName(targetRange));
                    sb.append("\n");
                }
                // Requirements come last, before the durability line, which only classes 1 and 2
                // get.
                appendRequirements(sb);
                if(isEquip)
                {
                	s2 = GameUtils.getString(R.string.DURABILITY);
                    sb.append(s2);
                    sb.append("\uFF1A");
                    sb.append(durability);
                    sb.append("/");
                    sb.append(durabilityMax);
                    sb.append("\n");
                }
                String s =  sb.toString().trim();
                return s;
            }
        }
    }

    /**
     * Returns true only for kinds 30 and 31 and for effect1Type 83 or 100, after exemptions that
     * return false first: the gradeOf id range 46590-46614, effect type 95 in either slot, ids
     * 46060-46062 and 47001-47007, and any item whose positive expireTime has passed. Example: a
     * kind 31 item with effect2Type 95 returns false because the exemption is tested first.
     */
    public final boolean isTradeLocked()
    {
        if(itemId >= 46590 && itemId <= 46614)
            return false;
        if(effect1Type == 95 || effect2Type == 95)
            return false;
        if(itemId >= 46060 && itemId <= 46062)
            return false;
        if(itemId >= 47001 && itemId <= 47007)
            return false;
        boolean isExpired;
        // Same expiry test as describe, but without the optionFlags bit 0x8 condition.
        if(expireTime > 0L)
            isExpired = !(expireTime - System.currentTimeMillis() > 0L);
        else
            isExpired = false;
        if(isExpired)
            return false;
        if(kind == 31)
            return true;
        if(kind == 30)
            return true;
        if(effect1Type == 83)
            return true;
        return effect1Type == 100 ? true : false;
    }

    /**
     * Returns the use-effect text alone, one effect per line. effect1Type 85-90 or 100 and five
     * listed ids give an empty string, which differs from an item with no printable effect, whose
     * text is the NO_EFFECT label.
     */
    public final String getEffectText()
    {
        if(effect1Type >= 85 && effect1Type <= 90)
            return "";
        
        if(effect1Type == 100)
            return "";
        
        if (itemId == 46657) {
        	return "";
        }
        
        if (itemId == 46576) {
        	return "";
        }
        
        if (itemId == 46577) {
        	return "";
        }
        if (itemId == 46570) {
        	return "";
        }
        if (itemId == 46579) {
        	return "";
        }
        
        
        StringBuffer sb = new StringBuffer();
        // For effect1Type 97, effect 2's text comes first, then a LAST_TIME line from effect1Value
        // * 60, e.g. 30 becomes formatDuration(1800), the same unit as the seconds describe passes
        // for expiry. Effect 1 is still formatted below, and the effect1Type != 97 test on the
        // effect 2 block keeps effect 2 from appearing twice.
        if(effect1Type == 97)
        {
            sb.append(Skill.formatEffect(effect2Type, effect2Value));
            String s = GameUtils.getString(R.string.LAST_TIME);	
            sb.append("\n" + s + ": " + GameUtils.formatDuration(effect1Value * 60));
            sb.append("\n");
        }
        if(effect1Type > 0)
        {
            String effs = Skill.formatEffect(effect1Type, effect1Value);
            if(effs.length() != 0)
            {
                sb.append(effs);
                sb.append("\n");
            }
        }
        if(effect2Type > 0 && effect1Type != 97)
        {
            String effs = Skill.formatEffect(effect2Type, effect2Value);
            if(effs.length() != 0)
            {
                sb.append(effs);
                sb.append("\n");
            }
        }
        String s;
        // The NO_EFFECT label is used only when nothing at all was appended.
        if(sb.length() == 0)
        {
        	s = GameUtils.getString(R.string.NO_EFFECT);
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Decided by the id alone; no other field is consulted.
     */
    public final boolean isSpecialItem()
    {
    	return itemId == 46575 || itemId == 46651 || itemId == 46652 || itemId == 46653;
    }

    public long spareLong;
    public int spareIntAj;
    public int spareIntAk;
    public int spareIntAl;
    public int spareIntAm;
    public int spareCountN;
    public short spareShortO;
    /**
     * At 0 or below, getStat and getBonus stop counting the item and equipment shows HAS_MANGLE;
     * for kind 27 describe prints it as the HUNGRY value.
     */
    public byte durability;
    /**
     * Shown out of 20 when optionFlags bit 0x2 is set, and packed into getPackedColor.
     */
    public byte attachCount;
    /**
     * getBonus adds bijouValue when bijouType matches the requested type.
     */
    public byte bijouType;
    public short bijouValue;
    public short skillId;
    public byte skillLevel;
    public String skillName;
    public short spareShortW;
    public byte spareByteAg;
    public int spareIntAs;
    public int spareIntAt;
    public int spareIntP;
    public int itemId; //物品ID      
    public String name; //物品名稱
    public int spareIntB;
    public short spareShortD;
    public String description; //物品說明
    public byte kind; //物品類別
    public byte grade; //物品等級
    public byte levelRequirement; //物品使用等級
    /**
     * Requirements for stats 4, 5, 9, 8, 7 and 6, checked against Player.getStat; for kind 27
     * describe prints them as the item's own stats.
     */
    public short reqStat4;
    public short reqStat5;
    public short reqStat9;
    public short reqStat8;
    public short reqStat7;
    public short reqStat6;
    /**
     * Bits read across the class: 0x2 attach slots, 0x4 the AUTO_BIND_ITEM note, 0x8 a timed item
     * whose expireTime is a deadline (also blocking growth), 0x10 not identified.
     */
    public byte optionFlags;
    public byte effect1Spare;
    public byte effect1Type; //使用效果類別
    public short effect1Value; //使用效果
    public byte effect2Type; //使用效果類別
    public short effect2Value; //使用效果
    public byte bindEffect1Type;
    public short bindEffect1Value;
    public byte bindEffect2Type;
    public short bindEffect2Value;
    /**
     * Returned for stat 77 while durability is above 0; defaults to 1.
     */
    public byte power;
    public short attackMin;
    public short attackMax;
    public byte spareFlagAe;
    public byte hit;
    public short def;
    /**
     * Shown after durability as its upper bound; defaults to 100.
     */
    public byte durabilityMax;
    public byte spareFlagC;
    /**
     * Shown as LAST_ROUND in describe and passed to Skill.buildTargetEffects by getEffects.
     */
    public byte lastRound;
    public byte targetRange;
    /**
     * Set together with growthValue and the three growth stats by setGrowth; growthValue is 1
     * unless the item is growable.
     */
    public boolean grown;
    public short growthValue;
    public int growthStatA;
    public int growthStatB;
    public int growthStatC;
    /**
     * setId is both the bonus type matched in getBonus and the effect type passed to
     * Skill.formatEffect, with setLevel as its value.
     */
    public byte setId;
    public short setPower;
    public int setLevel;
    /**
     * Read as a deadline for timed items and as a start time for kind 27; -1 by default.
     */
    public long expireTime; //有效時間
    /**
     * Item-state bits: 0x2 enables bind effects, 0x4 enables the set bonus, and 0x8 on kind 37
     * zeroes getBonus and shows VIP_SLEEP.
     */
    public byte flags;
}
