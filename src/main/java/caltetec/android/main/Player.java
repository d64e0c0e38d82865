package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

public class Player extends Model
{
    // packed as amount * 100 + attribute key, paired with the field after it
    public int bonusSlotA;
    public int bonusSlotB;
    public int bonusSlotC;
    public int bonusSlotD;
    public int extraPoints;
    public byte classType;
    public int baseAttackA;
    public int baseAttackB;
    public int physAttackA;
    public int physAttackB;
    public int physAttackC;
    public int magicAttackA;
    public int magicAttackB;
    public int magicAttackC;
    public int hitRate;
    public int dodgeRate;
    public int critRate;
    public int resistRate;
    public int blockRate;
    public int physDefense;
    public int magicDefense;
    public int moveSpeed;
    public int attackSpeed;
    public int castSpeed;
    public byte statusMark;
    /**
     * This uses the same packing as the bonus slots and is paired with equipSlotAExt.
     */
    public int equipSlotA;
    public int equipSlotAExt;
    public int flagBits;
    public GameSprite mainSprite;
    public GameSprite subSprite;
    public Vector effectList;
    /** Damage reduction level against units of kind 1 (see Skill). */
    public byte reductionLevel;
    public int spiritPoints;
    public short spiritBonus;
    public int honorPoints;
    public int fameScore;
    public int skillBase = 0;
    public short statusFlags2 = 0;
    public int currentMana = 0;
    public short manaBonus = 0;
    public int maxMana = 0;
    public short maxManaBonus = 0;
    public int prevFlagBits = 0;
    public byte flagByteA = 0;
    public byte flagByteB = 0;
    public int strengthPoints = 0;
    public int agilityPoints = 0;
    public int intellectPoints = 0;
    public int luckPoints = 0;
    public short baseStrength = 0;
    public short baseAgility = 0;
    public short baseIntellect = 0;
    public short baseVitality = 0;
    public short baseSpirit = 0;
    public short baseLuck = 0;
    public int karmaValue = 0;
    public int currentHp = 0;
    public short currentSp = 0;
    public int currentExp = 0;
    public int expNeeded = 0;
    public int buffAType = 0;
    public int buffAValue = 0;
    public long buffAEndTime = 0L;
    public long buffAStartTime = 0L;
    public int buffBType = 0;
    public int buffBValue = 0;
    public long buffBEndTime = 0L;
    public long buffBStartTime = 0L;
    public int petLevel = 0;
    public int petExp = 0;
    public int petSkill = 0;
    public int guildId = -1;
    public String guildName = "";
    public int partyId = 0;
    public int teamId = 0;
    public byte stateByteA = 0;
    public byte stateByteB = 0;
    public Vector itemList = new Vector<>();
    public int itemCount = 0;
    public byte weaponType = 1;
    public byte armorType = 1;
    public byte shieldType = 1;
    /**
     * Holds four skill ids, where 0 marks an empty slot.
     */
    public int[] skillSlots2 = new int[4];
    public int reputation = 0;
    public short bonusHpA = 0;
    public short bonusHpB = 0;
    public int[] skillIds = null;
    public byte[] skillLevels = null;
    public byte[] skillFlagsA = null;
    public byte[] skillFlagsB = null;
    public byte rankLevel = 0;
    /**
     * This is a percent that starts at 100 and is scaled by setAttribute codes 66 and 67.
     */
    public short physRatio = 100;
    public short magicRatio = 100;
    public byte guardFlag = 0;
    public byte mountFlag = 0;
    public int titleId = 0;
    public int tempParam = 0;
    public byte pkFlag = 0;
    public int sinScore = 0;
    public byte jobLevel = 0;
    public int stateBits = 0;
    public int marriageLevel = 0;
    public String spouseName = "";
    public byte raceType = 0;
    public String nickName = "";
    public short bonusSpA = 0;
    public short bonusSpB = 0;
    public short bonusStrA = 0;
    public short bonusStrB = 0;
    public short bonusDexA = 0;
    public short bonusDexB = 0;
    public short bonusVitA = 0;
    public byte penaltyCount = 0;
    public byte penaltyMax = 0;
    public short bonusIntA = 0;
    public short bonusIntB = 0;
    public short bonusLukA = 0;
    public short bonusLukB = 0;
    public short bonusSprA = 0;
    public short bonusSprB = 0;
    public short bonusAgiA = 0;
    public int totalPoints = 0;
    // battle: slot 0-19 in the battle (0-9 one side, 10-19 the other)
    public byte position = 0;
    // battle: computer players attack the active opponent with the highest aggro
    public int aggro = 0;
    // battle: condition under which a computer player takes its preset action
    public byte presetCondition = 0;
    public int battleFlag = 0;
    // resistances of a group member record (World.readPlayers2)
    public short resistFire = 0;
    public short resistIce = 0;
    public short resistThunder = 0;
    public short resistPoison = 0;
    public short mountId = 0;
    public int buffCount = 0;
    // arena record of an inspected player
    public byte vipLevel = 0;
    public int rankScore = 0;
    public int wins = 0;
    public int losses = 0;
    // mission kind 99 adds its amounts here
    public int gainTotal = 0;
    // entry point of the map from the world reply header
    public int entryX = 0;
    public int entryY = 0;
    public int entryFacing = 0;
    public String mapName = "";
    // buildings of the player's own country, from its last country reply
    public Vector buildings;
    // training cost of a soldier in money 1 to 3
    public int costMoney1 = 0;
    public int costMoney2 = 0;
    public int costMoney3 = 0;
    // minutes left on a hired mercenary
    public int minutes = 0;
    // 1 lets the action button of the main screen work
    public byte actionMode = 0;
    // mission option 103 needs it nonzero
    public byte premiumFlag = 0;
    public int vipPoints = 0;
    public int backgroundId = 0;

    // scales the value by the percent bonus that belongs to the given weapon kind
    private int scaleByStat(int itemKind, int baseValue)
    {
        int percent;
        switch (itemKind)
        {
        case 12:
        case 13:
        case 14:
            percent = getSkillBonus(11);
            if (bag != null)
                percent += bag.getBonus((byte) 11);
            break;

        case 15:
        case 16:
        case 17:
            percent = getSkillBonus(12);
            if (bag != null)
                percent += bag.getBonus((byte) 12);
            break;

        case 18:
        case 19:
        case 20:
            percent = getSkillBonus(15);
            if (bag != null)
                percent += bag.getBonus((byte) 15);
            break;

        case 21:
            percent = getSkillBonus(13);
            if (bag != null)
                percent += bag.getBonus((byte) 13);
            break;

        case 22:
            percent = getSkillBonus(16);
            if (bag != null)
                percent += bag.getBonus((byte) 16);
            break;

        case 23:
            percent = getSkillBonus(17);
            if (bag != null)
                percent += bag.getBonus((byte) 17);
            break;

        case 36:
            percent = getSkillBonus(18);
            if (bag != null)
                percent += bag.getBonus((byte) 18);
            break;

        // Weapon kinds outside these groups get no percent.
        default:
            percent = 0;
            break;
        }
        if (percent != 0)
        {
            percent += 100;
            // The percent is added on top of 100 and truncated. For example, 20 percent on 50
            // gives 120*50/100 = 60. A net percent of 0 leaves the value unchanged.
            baseValue = percent * baseValue / 100;
        }
        return baseValue;
    }

    private void applyAttrEffect(int effect[], boolean remove)
    {
        if (effect != null && effect.length >= 2)
        {
            byte attrKey = (byte) effect[0];
            int delta = effect[1];
            switch (attrKey)
            {
            case 15:
            case 16:
            case 17:
                setAttribute(attrKey, remove ? -delta : delta);
                break;

            default:
                break;
            }
        }
    }

    private int percentBonus(int base, int skillSlot)
    {
        int pct = getSkillBonus(skillSlot);
        if (bag != null)
            pct += bag.getBonus((byte) skillSlot);
        // Only the extra amount is returned, not base plus extra. For example, base 45 at 10
        // percent returns 4.
        return pct == 0 ? 0 : pct * base / 100;
    }

    public static int getHighPart(int value)
    {
        // Splits a packed amount*100 + key value. For example, 1504 gives 15 here and 4 from
        // getLowPart, so keys must stay below 100.
        return value / 100;
    }

    public static int getLowPart(int value)
    {
        return value % 100;
    }

    public static int getHighPartAlt(int value)
    {
        return value / 100;
    }

    public static int getLowPartAlt(int value)
    {
        return value % 100;
    }

    public static short levelCap(byte level)
    {
        // Level 3 gives 100. Even a byte of 127 gives 1340, which fits in a short.
        return (short) (level * 10 + 70);
    }

    private int countItemBonus(byte slot)
    {
        int total = 0;
        // Each packed field adds its amount only when its low two digits equal the attribute code.
        // For example, equipSlotA 1204 gives 12 to attribute 4. Fields that are zero or negative
        // never count.
        if (equipSlotA > 0 && slot == equipSlotA % 100)
            total += getHighPart(equipSlotA);
        if (bonusSlotA > 0 && slot == bonusSlotA % 100)
            total += getHighPart(bonusSlotA);
        if (bonusSlotC > 0 && slot == bonusSlotC % 100)
            total += getHighPart(bonusSlotC);
        return total;
    }

    private Skill getSkillAt(byte slot)
    {
        if (World.cacheT == null)
            return null;
        if (skillIds == null || skillLevels == null)
            return null;
        // skillLevels is read at the same index, so it must be at least as long as skillIds.
        if (slot < 0 || slot >= skillIds.length)
            return null;
        else
            return World.getSkillByKey(skillIds[slot], skillLevels[slot]);
    }

    // only the own player, its companion model and body type 99 collect buff and passive skill bonuses
    private int getSkillBonus(int slot)
    {
        int bonus;
        // Any other model gets 0 here, so every derived stat for it rests on the stored fields and
        // equipment bonuses only.
        if (this != World.player && this != (World.player != null ? World.player.nextModel : null)
                && bodyType != 99)
        {
            bonus = 0;
        }
        else
        {
            // Each timed buff counts only when its type equals the requested key. Both buffs may
            // add to the same key.
            if (buffAType == slot)
                bonus = buffAValue;
            else
                bonus = 0;
            if (buffBType == slot)
                bonus += buffBValue;
            Skill skills[] = skillSlots;
            // The companion takes its skills from mountSkillSlots and body type 99 takes them from
            // World.skillSlots. The companion test comes first, so a companion with body
            // type 99 still uses mountSkillSlots.
            if (this == (World.player != null ? World.player.nextModel : null))
                skills = mountSkillSlots;
            else if (bodyType == 99)
                skills = World.skillSlots;
            if (skills != null)
                for (int i = 0; i < skills.length; i++)
                {
                    Skill skill = skills[i];
                    // Only skills of type 1 contribute. Each one can feed two keys through its A
                    // and B effects.
                    if (skill != null && skill.type == 1)
                    {
                        if (skill.primaryEffect == slot)
                            bonus += skill.primaryValue;
                        if (skill.secondaryEffect == slot)
                            bonus += skill.secondaryValue;
                    }
                }
        }
        return bonus;
    }

    public final boolean hasBuffA()
    {
        return buffAType > 0;
    }

    public final boolean hasBuffB()
    {
        return buffBType > 0;
    }

    /**
     * Counts positive entries wherever they are in the array, not only a leading run.
     */
    public final int countUsedSkillSlots()
    {
        int count = 0;
        for (int i = 0; i < skillSlots2.length; i++)
            if (skillSlots2[i] > 0)
                count++;

        return count;
    }

    public final void clearBonuses()
    {
        karmaValue = 0;
        spiritPoints = 0;
        spiritBonus = 0;
        extraPoints = 0;
        physAttackA = 0;
        physAttackB = 0;
        physAttackC = 0;
        magicAttackA = 0;
        magicAttackB = 0;
        magicAttackC = 0;
        hitRate = 0;
        dodgeRate = 0;
        critRate = 0;
        resistRate = 0;
        blockRate = 0;
        physDefense = 0;
        magicDefense = 0;
        moveSpeed = 0;
        attackSpeed = 0;
        castSpeed = 0;
    }

    public final void snapshotStats()
    {
        maxMana = getStat((byte) 2);
        currentMana = currentHp;
        maxManaBonus = (short) getStat((byte) 3);
        manaBonus = currentSp;
        prevFlagBits = flagBits;
    }

    public final int getActiveSkillValue()
    {
        for (byte slot = 0; slot < 4; slot++)
        {
            Skill skill = getSkillAt(slot);
            // Returns the A value of the first slot, in order 0-3, holding a type 2 skill with a
            // positive active count. Otherwise it returns 0.
            if (skill != null && skill.type == 2 && skill.getActiveCount() > 0)
                return skill.primaryValue;
        }
        return 0;
    }

    public final int getEquipSlotValue()
    {
        if (bag == null)
            return 0;
        Item weapon = bag.getItem((short) 3);
        if (weapon == null)
            return 0;
        // A weapon with no durability left counts as no weapon, while getEquipSlotRaw ignores
        // durability.
        if (weapon.durability <= 0)
            return 0;
        else
            return weapon.kind;
    }

    public final int getEquipSlotRaw()
    {
        if (bag == null)
            return 0;
        Item weapon = bag.getItem((short) 3);
        if (weapon == null)
            return 0;
        else
            return weapon.kind;
    }

    public final boolean canAct()
    {
        // Stat 0 is currentHp, and flag bit 1 blocks acting even while hp is positive.
        return getStat((byte) 0) > 0 && !hasFlag2(1);
    }

    public final Player copyPlayer()
    {
        Player pc = new Player();
        pc.modelId = modelId;
        pc.name = name;
        pc.kind = kind;
        pc.category = category;
        pc.bodyType = bodyType;
        pc.bodyVariant = bodyVariant;
        pc.bodyPart = bodyPart;
        pc.equipBitsLow = equipBitsLow;
        pc.equipBits = equipBits;
        pc.currentHp = currentHp;
        pc.currentSp = currentSp;
        pc.spiritPoints = spiritPoints;
        pc.spiritBonus = spiritBonus;
        pc.maxMana = maxMana;
        pc.maxManaBonus = maxManaBonus;
        pc.classType = classType;
        pc.baseAttackA = baseAttackA;
        pc.baseAttackB = baseAttackB;
        pc.extraPoints = extraPoints;
        pc.physAttackA = physAttackA;
        pc.physAttackB = physAttackB;
        pc.physAttackC = physAttackC;
        pc.magicAttackA = magicAttackA;
        pc.magicAttackB = magicAttackB;
        pc.magicAttackC = magicAttackC;
        pc.hitRate = hitRate;
        pc.dodgeRate = dodgeRate;
        pc.critRate = critRate;
        pc.physDefense = physDefense;
        pc.magicDefense = magicDefense;
        pc.moveSpeed = moveSpeed;
        pc.attackSpeed = attackSpeed;
        pc.castSpeed = castSpeed;
        pc.resistRate = resistRate;
        pc.blockRate = blockRate;
        pc.totalPoints = totalPoints;
        // This assigns the array reference, so the copy and this player share one skillSlots2. A
        // change through either one shows in both.
        pc.skillSlots2 = skillSlots2;
        pc.soldierData = soldierData;
        // The low two bits of flags are replaced by the low two bits of the attribute read on the
        // new copy. The other bits keep whatever the new Player started with.
        byte dead = (byte) pc.getAttribute((byte) 2, false);
        pc.flags &= -4;
        pc.flags |= 3 & dead;
        return pc;
    }

    public final boolean isDead()
    {
        return currentHp <= 0;
    }

    public final boolean hasStateFlag()
    {
        return (stateBits & 2) != 0;
    }

    public final void setStateFlag()
    {
        stateBits |= 2;
    }

    public final int[] getCommonArray()
    {
        // Armor type 0 gets a fresh {15, 0} whose delta is 0, so applying it changes nothing. The
        // other types return the shared Common arrays themselves, so a change to the result
        // changes them for every caller.
        if (armorType == 0)
            return (new int[] {
                15, 0
            });
        if (armorType == 1)
            return Common.storeRow2Cost;
        else
            return Common.storeRow3Cost;
    }

    public final boolean canBattle()
    {
        if (currentHp <= 0)
            return false;
        if (penaltyCount <= 0)
            return false;
        // For example, raceType 2 gives a cap of 90. World.player must be set before this is
        // called.
        if (bonusSpA > levelCap(raceType))
            return false;
        return category <= World.player.category;
    }

    public final byte getBodyType()
    {
        // Any classType other than 1-3 maps to body 7.
        byte mainBody = 7;
        switch (classType)
        {
        case 1:
            mainBody = 7;
            break;

        case 2:
            mainBody = 8;
            break;

        case 3:
            mainBody = 9;
            break;
        }
        return mainBody;
    }

    public final int getRaceBase()
    {
        int raceBase;
        // Every kind other than 4 gets 28, whatever its race. Unlisted races get 9.
        if (kind != 4)
            return 28;
        switch (raceType)
        {
        default:
            raceBase = 9;
            break;

        case 0:
            raceBase = 9;
            break;

        case 1:
            raceBase = 11;
            break;

        case 2:
            raceBase = 12;
            break;

        case 3:
            raceBase = 13;
            break;
        }
        return raceBase;
    }

    public final void addTimedEffect(byte slot, byte effectType, short value, short durationMinutes)
    {
        // The duration is in minutes. For example, 30 gives an end time 1,800,000 ms from now.
        long endTime = System.currentTimeMillis() + (long) durationMinutes * 60L * 1000L;
        if (slot == 1)
        {
            buffAType = effectType;
            buffAValue = value;
            buffAEndTime = endTime;
            buffAStartTime = endTime;
        }
        else if (slot == 2)
        {
            buffBType = effectType;
            buffBValue = value;
            buffBEndTime = endTime;
            buffBStartTime = endTime;
        }
    }

    public final void copyFrom(Player player)
    {
        if (player != null)
        {
            baseStrength = player.baseStrength;
            baseAgility = player.baseAgility;
            baseLuck = player.baseLuck;
            baseSpirit = player.baseSpirit;
            baseVitality = player.baseVitality;
            baseIntellect = player.baseIntellect;
            currentHp = player.currentHp;
            currentSp = player.currentSp;
            bonusHpA = player.bonusHpA;
            bonusHpB = player.bonusHpB;
            category = player.category;
            currentExp = player.currentExp;
            expNeeded = player.expNeeded;
            strengthPoints = player.strengthPoints;
            agilityPoints = player.agilityPoints;
            intellectPoints = player.intellectPoints;
            luckPoints = player.luckPoints;
            // Copies exactly four entries, so both skillSlots2 arrays must hold at least four.
            if (player.skillSlots2 != null)
            {
                for (int i = 0; i < 4; i++)
                    skillSlots2[i] = player.skillSlots2[i];
            }
            linkType = player.linkType;
            reputation = player.reputation;
            sinScore = player.sinScore;
            honorPoints = player.honorPoints;
            fameScore = player.fameScore;
            buffAType = player.buffAType;
            buffAValue = player.buffAValue;
            buffAEndTime = player.buffAEndTime;
            buffBType = player.buffBType;
            buffBValue = player.buffBValue;
            buffBEndTime = player.buffBEndTime;
            weaponType = player.weaponType;
            armorType = player.armorType;
            flagByteB = player.flagByteB;
            altColorIndex = player.altColorIndex;
            stateBits = player.stateBits;
            bonusSpB = player.bonusSpB;
            bonusStrA = player.bonusStrA;
            bonusStrB = player.bonusStrB;
            bonusDexA = player.bonusDexA;
            bonusDexB = player.bonusDexB;
            bonusVitA = player.bonusVitA;
            bonusIntA = player.bonusIntA;
            bonusIntB = player.bonusIntB;
            bonusLukA = player.bonusLukA;
            bonusAgiA = player.bonusAgiA;
            bonusSprB = player.bonusSprB;
            bonusSprA = player.bonusSprA;
            bonusLukB = player.bonusLukB;
            stateByteB = player.stateByteB;
            penaltyCount = player.penaltyCount;
            penaltyMax = player.penaltyMax;
            bonusSpA = player.bonusSpA;
            // The clamp runs after every base stat and bonus is copied, because max hp and sp are
            // derived from them. It uses this player's own equipment view and skill bonuses, not
            // those of the source.
            if (currentHp > getStat((byte) 2))
                currentHp = getStat((byte) 2);
            if (currentSp > getStat((byte) 3))
                currentSp = (short) getStat((byte) 3);
            if (bag != null)
            {
                bag.setBagRows((int) weaponType);
                bag.setStoragePages((int) armorType);
            }
        }
    }

    @Override
    public final boolean setAttribute(byte type, int value)
    {
        switch (type)
        {
        case 0:
            currentHp += value;
            if (currentHp > getStat((byte) 2))
            {
                currentHp = getStat((byte) 2);
                break;
            }
            if (currentHp < 0)
                currentHp = 0;
            break;

        case 1:
        {
            // The sum is kept within the short range before the comparison, so a large gain cannot
            // wrap currentSp negative.
            int sum = currentSp + value;
            currentSp = sum > 32767 ? (short) 32767 : sum < 0 ? (short) 0 : (short) sum;
            if (currentSp >= getStat((byte) 3))
                currentSp = (short) getStat((byte) 3);
            if (currentSp < 0)
                currentSp = 0;
            break;
        }

        case 2:
            spiritPoints += value;
            // spiritPoints feeds max hp, so currentHp is pulled down when a reduction lowers the
            // limit.
            if (currentHp >= getStat((byte) 2))
                currentHp = getStat((byte) 2);
            break;

        case 3:
        {
            int sum = spiritBonus + value;
            spiritBonus = sum > 32767 ? (short) 32767 : sum < 0 ? (short) 0 : (short) sum;
            // spiritBonus feeds max sp, so currentSp is pulled down when the limit drops.
            if (currentSp >= getStat((byte) 3))
                currentSp = (short) getStat((byte) 3);
            break;
        }

        case 4:
        {
            // Base attributes are held within 0..500. Strength and agility feed max hp, so
            // currentHp is re-clamped.
            int sum = baseStrength + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseStrength = (short) sum;
            int maxHp = getStat((byte) 2);
            if (currentHp > maxHp)
                currentHp = maxHp;
            break;
        }

        case 5:
        {
            int sum = baseAgility + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseAgility = (short) sum;
            int maxHp = getStat((byte) 2);
            if (currentHp > maxHp)
                currentHp = maxHp;
            break;
        }

        case 6:
        {
            // Intellect and vitality feed max sp, so currentSp is re-clamped.
            int sum = baseIntellect + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseIntellect = (short) sum;
            int maxSp = getStat((byte) 3);
            if (currentSp > maxSp)
                currentSp = (short) maxSp;
            break;
        }

        case 7:
        {
            int sum = baseVitality + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseVitality = (short) sum;
            int maxSp = getStat((byte) 3);
            if (currentSp > maxSp)
                currentSp = (short) maxSp;
            break;
        }

        case 8:
        {
            int sum = baseSpirit + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseSpirit = (short) sum;
            break;
        }

        case 9:
        {
            int sum = baseLuck + value;
            if (sum > 500)
                sum = 500;
            else if (sum < 0)
                sum = 0;
            baseLuck = (short) sum;
            break;
        }

        case 10:
            // Category only ever increases here. Zero or negative values are ignored.
            if (value > 0)
                category += value;
            break;

        case 11:
            currentExp += value;
            // Experience past expNeeded is reduced by expNeeded once. For example, with expNeeded
            // 1000, 950 + 120 leaves 70. A gain larger than twice expNeeded still leaves more than
            // expNeeded.
            if (currentExp > expNeeded)
                currentExp -= expNeeded;
            break;

        case 15:
        {
            int sum = strengthPoints + value;
            // An addition that wraps past Integer.MAX_VALUE saturates there instead of turning
            // negative. A result below zero becomes 0.
            if (value > 0 && sum < 0)
                sum = Integer.MAX_VALUE;
            else if (sum < 0)
                sum = 0;
            strengthPoints = sum;
            break;
        }

        case 16:
        {
            int sum = agilityPoints + value;
            if (value > 0 && sum < 0)
                sum = Integer.MAX_VALUE;
            else if (sum < 0)
                sum = 0;
            agilityPoints = sum;
            break;
        }

        case 17:
        {
            int sum = intellectPoints + value;
            if (value > 0 && sum < 0)
                sum = Integer.MAX_VALUE;
            else if (sum < 0)
                sum = 0;
            intellectPoints = sum;
            break;
        }

        case 22:
            tempParam = value;
            break;

        case 23:
            physAttackA += value;
            physAttackB += value;
            physAttackC += value;
            break;

        case 24:
            magicAttackA += value;
            magicAttackB += value;
            magicAttackC += value;
            break;

        case 27:
            // The bits as they were before the change are kept in prevFlagBits, both when setting
            // and when clearing.
            prevFlagBits = flagBits;
            flagBits |= value;
            break;

        case 28:
            prevFlagBits = flagBits;
            flagBits &= ~value;
            break;

        case 29:
            currentExp = value;
            break;

        case 30:
            state = (byte) value;
            break;

        case 32:
            statusFlags = value;
            break;

        case 33:
            karmaValue += value;
            // Karma is held within -100000..100000.
            if (karmaValue > 100000)
            {
                karmaValue = 100000;
                break;
            }
            if (karmaValue < -100000)
                karmaValue = -100000;
            break;

        case 48:
            extraPoints += value;
            break;

        case 49:
            physAttackA += value;
            break;

        case 50:
            physAttackB += value;
            break;

        case 51:
            physAttackC += value;
            break;

        case 52:
            magicAttackA += value;
            break;

        case 53:
            magicAttackB += value;
            break;

        case 54:
            magicAttackC += value;
            break;

        case 55:
            hitRate += value;
            break;

        case 56:
            dodgeRate += value;
            break;

        case 57:
            critRate += value;
            break;

        case 58:
            resistRate += value;
            break;

        case 59:
            blockRate += value;
            break;

        case 61:
            moveSpeed += value;
            if (moveSpeed > 32767)
                moveSpeed = 32767;
            break;

        case 62:
            attackSpeed += value;
            if (attackSpeed > 32767)
                attackSpeed = 32767;
            break;

        case 66:
            if (value > 0)
            {
                // Ratios scale multiplicatively, so a positive value and the same negative value
                // cancel apart from rounding: 100 at +20 gives 120, and 120 at -20 gives
                // 120*100/120 = 100. For value <= 0 the divisor is at least 100, so it is never
                // zero.
                physRatio = (short) (physRatio * (value + 100) / 100);
                break;
            }
            physRatio = (short) (physRatio * 100 / (100 - value));
            break;

        case 67:
            if (value > 0)
            {
                magicRatio = (short) (magicRatio * (value + 100) / 100);
                break;
            }
            magicRatio = (short) (magicRatio * 100 / (100 - value));
            break;

        case 72:
            physDefense += value;
            break;

        case 73:
            magicDefense += value;
            break;

        case 74:
            castSpeed += value;
            if (castSpeed > 32767)
                castSpeed = 32767;
            break;

        case 78:
            bonusHpA += value;
            break;

        case 79:
            bonusHpB += value;
            break;

        case 80:
            expNeeded = value;
            break;

        case 91:
            // revive with the given percent of max hp
            if (currentHp <= 0)
            {
                int maxHp = getStat((byte) 2);
                int hp = value * maxHp / 100;
                if (hp <= maxHp)
                    maxHp = hp;
                currentHp = maxHp < 0 ? 0 : maxHp;
                flagBits = 0;
            }
            break;

        case 95:
            reputation += value;
            // Reputation and sinScore are each held within 0..10000000.
            if (reputation > 10000000)
            {
                reputation = 10000000;
                break;
            }
            if (reputation < 0)
                reputation = 0;
            break;

        case 96:
            sinScore += value;
            if (sinScore > 10000000)
            {
                sinScore = 10000000;
                break;
            }
            if (sinScore < 0)
                sinScore = 0;
            break;

        case 98:
            honorPoints += value;
            break;

        case 99:
            fameScore += value;
            break;

        case 100:
        {
            // restore the given percent of max hp and sp
            int maxHp = getStat((byte) 2);
            int maxSp = getStat((byte) 3);
            int hp = getStat((byte) 0);
            int sp = getStat((byte) 1);
            int newHp = hp + value * maxHp / 100;
            int newSp = sp + value * maxSp / 100;
            if (newHp <= maxHp)
            {
                if (newHp < 0)
                    maxHp = 0;
                else
                    maxHp = newHp;
            }
            if (newSp <= maxSp)
            {
                if (newSp < 0)
                    maxSp = 0;
                else
                    maxSp = newSp;
            }
            currentHp = maxHp;
            currentSp = (short) maxSp;
            break;
        }

        case 102:
        {
            // The count is held within 0..penaltyMax.
            int count = penaltyCount + value;
            if (count < 0)
                count = 0;
            penaltyCount = (byte) (count > penaltyMax ? (int) penaltyMax : count);
            break;
        }

        case 103:
        {
            int maxHp = getStat((byte) 2);
            int maxSp = getStat((byte) 3);
            // The same flat amount goes to both hp and sp, and each is then clamped to its own
            // 0..max range.
            currentHp += value;
            currentSp += value;
            if (currentHp > maxHp)
                currentHp = maxHp;
            else if (currentHp < 0)
                currentHp = 0;
            if (currentSp > maxSp)
            {
                currentSp = (short) maxSp;
                break;
            }
            if (currentSp < 0)
                currentSp = 0;
            break;
        }

        case 109:
        {
            int sum = luckPoints + value;
            if (value > 0 && sum < 0)
                sum = Integer.MAX_VALUE;
            else if (sum < 0)
                sum = 0;
            luckPoints = sum;
            break;
        }

        default:
            // Unknown codes change nothing and report false, so callers can tell whether the code
            // was handled.
            return false;
        }
        return true;
    }

    public final void applyPositiveEffect(int effect[])
    {
        applyAttrEffect(effect, true);
    }

    public final boolean setStat(byte type, int value)
    {
        // clamped starts at 500, so any value above 500 is stored as 500 and any negative value as
        // 0.
        int clamped = 500;
        switch (type)
        {
        case 0:
            currentHp = value;
            if (currentHp > getStat((byte) 2))
            {
                currentHp = getStat((byte) 2);
                break;
            }
            if (currentHp < 0)
                currentHp = 0;
            break;

        case 1:
            currentSp = value > 32767 ? (short) 32767 : value < 0 ? (short) 0 : (short) value;
            if (currentSp >= getStat((byte) 3))
                currentSp = (short) getStat((byte) 3);
            if (currentSp < 0)
                currentSp = 0;
            break;

        case 2:
            spiritPoints = value;
            if (currentHp >= getStat((byte) 2))
                currentHp = getStat((byte) 2);
            break;

        case 3:
            spiritBonus = value > 32767 ? (short) 32767 : value < 0 ? (short) 0 : (short) value;
            if (currentSp >= getStat((byte) 3))
                currentSp = (short) getStat((byte) 3);
            break;

        case 4:
        {
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseStrength = (short) clamped;
            int maxHp = getStat((byte) 2);
            if (currentHp > maxHp)
                currentHp = maxHp;
            break;
        }

        case 5:
        {
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseAgility = (short) clamped;
            int maxHp = getStat((byte) 2);
            if (currentHp > maxHp)
                currentHp = maxHp;
            break;
        }

        case 6:
        {
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseIntellect = (short) clamped;
            int maxSp = getStat((byte) 3);
            if (currentSp > maxSp)
                currentSp = (short) maxSp;
            break;
        }

        case 7:
        {
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseVitality = (short) clamped;
            int maxSp = getStat((byte) 3);
            if (currentSp > maxSp)
                currentSp = (short) maxSp;
            break;
        }

        case 8:
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseSpirit = (short) clamped;
            break;

        case 9:
            if (value <= 500)
            {
                if (value < 0)
                    clamped = 0;
                else
                    clamped = value;
            }
            baseLuck = (short) clamped;
            break;

        case 11:
            // The value is cast to short first, so only values within -32768..32767 arrive
            // unchanged.
            currentExp = (short) value;
            if (currentExp > expNeeded)
                currentExp -= expNeeded;
            break;

        case 15:
            strengthPoints = value > 0 && value < 0 ? Integer.MAX_VALUE : value < 0 ? 0 : value;
            break;

        case 16:
            agilityPoints = value > 0 && value < 0 ? Integer.MAX_VALUE : value < 0 ? 0 : value;
            break;

        case 17:
            intellectPoints = value > 0 && value < 0 ? Integer.MAX_VALUE : value < 0 ? 0 : value;
            break;

        case 78:
            bonusHpA = (short) value;
            break;

        case 79:
            bonusHpB = (short) value;
            break;

        case 80:
            expNeeded = value;
            break;

        case 109:
            luckPoints = value > 0 && value < 0 ? Integer.MAX_VALUE : value < 0 ? 0 : value;
            break;

        default:
            return false;
        }
        return true;
    }

    public final byte getAttackType(Skill skill)
    {
        byte attackType;
        if (skill != null && skill != Skill.DEFAULT)
        {
            attackType = skill.getDamageType();
            // A skill attack type of 0 is treated as 1. For the own player outside kind 4, the
            // type comes from the equipment total 77 instead.
            if (attackType == 0)
                attackType = 1;
        }
        else if (this == World.player && kind != 4)
        {
            if (bag == null)
            {
                attackType = 1;
            }
            else
            {
                attackType = (byte) bag.getEquipAttribute((byte) 77);
                if (attackType == 0)
                    attackType = 1;
            }
        }
        else if (classType == 0)
        {
            attackType = 1;
        }
        else
        {
            attackType = classType;
        }
        return attackType;
    }

    public final void applyNegativeEffect(int effect[])
    {
        applyAttrEffect(effect, false);
    }

    public final String getStatText(byte type)
    {
        String text;
        switch (type)
        {
        case 81:
        case 93:
        {
            // An empty or null name falls back to the localized no-country text. Codes 81 and 93
            // share this text.
            if (linkName != null && !linkName.equals(""))
            {
                text = linkName;
                break;
            }
            text = Common.getString(R.string.NO_COUNTRY);
            break;
        }

        case 94:
            text = Common.getRankName(linkType);
            break;

        case 96:
            text = "H-" + sinScore;
            break;

        case 97:
        {
            if (spouseName != null && !spouseName.equals(""))
            {
                text = spouseName;
                break;
            }
            text = Common.getString(R.string.NO_SPOUSE);
            break;
        }

        default:
            text = "";
            break;
        }
        return text;
    }

    public final boolean isMatchingRace(int raceId)
    {
        if (raceId <= 0)
            return false;
        // Compares the hundreds part of each second packed field. A raceId of zero or less never
        // matches, so an empty field, whose hundreds part is 0, cannot count.
        if (equipSlotAExt / 100 == raceId)
            return true;
        if (bonusSlotB / 100 == raceId)
            return true;
        return bonusSlotD / 100 == raceId;
    }

    public final int addSkillSlot(int skillIdenty)
    {
        // Returns -3 when there is no slot array and -1 when every slot is taken. Otherwise the id
        // goes into the first zero slot, and ids already present are not checked for.
        if (skillSlots2 == null)
            return -3;
        for (int i = 0; i < skillSlots2.length; i++)
            if (skillSlots2[i] == 0)
            {
                skillSlots2[i] = skillIdenty;
                return i;
            }

        return -1;
    }

    /**
     * Stats are addressed by byte codes; getStat, setAttribute and setStat agree on codes 0-17, 78-80
     * and 109. Codes 2 and 3 are derived maxima that other codes clamp against, so a change to
     * their formulas also moves the hp and sp limits used everywhere else.
     */
    public final int getStat(byte type)
    {
        int value;
        switch (type)
        {
        case 0:
            value = currentHp;
            break;

        case 1:
            value = currentSp;
            break;

        case 2:
            if (!isMainOrHidden())
            {
                value = spiritPoints;
            }
            else
            {
                // Max hp is agility*5 + strength*3 + 100 + (category-1)*20 + flat bonus, then
                // scaled by the percent bonus. For example, agility 10, strength 20, category 5
                // and a 10 percent bonus give 290, and 110*290/100 = 319 before spiritPoints is
                // added.
                int maxHp = getStat((byte) 5) * 5 + getStat((byte) 4) * 3 + 100
                        + (getStat((byte) 10) - 1) * 20 + getSkillBonus(7);
                int percent = getSkillBonus(8);
                if (bag != null)
                {
                    maxHp += bag.getBonus((byte) 7);
                    percent += bag.getBonus((byte) 8);
                }
                percent += 100;
                value = percent * maxHp / 100 + spiritPoints;
                // This is capped at 60000, and the lower bound below keeps it at least 1. Callers
                // that clamp currentHp to it can then never force a living model to zero.
                if (value > 60000)
                    value = 60000;
            }
            if (value <= 0)
                value = 1;
            break;

        case 3:
            if (!isMainOrHidden())
            {
                value = spiritBonus;
            }
            else
            {
                // Max sp is intellect*5 + vitality*3 + 40 + (category-1)*5 + flat bonus. The
                // percent is applied only when it is non-zero.
                int maxSp = getStat((byte) 6) * 5 + getStat((byte) 7) * 3 + 40
                        + (getStat((byte) 10) - 1) * 5 + getSkillBonus(9);
                int percent = getSkillBonus(10);
                if (bag != null)
                {
                    maxSp += bag.getBonus((byte) 9);
                    percent += bag.getBonus((byte) 10);
                }
                if (percent != 0)
                {
                    percent += 100;
                    maxSp = percent * maxSp / 100;
                }
                value = maxSp + spiritBonus;
            }
            if (value < 0)
                value = 0;
            // This is kept within 0..32767 because currentSp is a short and is clamped against
            // this value.
            if (value > 32767)
                value = 32767;
            break;

        case 4:
        {
            // Packed item bonuses apply only to kind 4. The percent bonus, for example 10 percent
            // on 40 giving 44, is taken before the flat equipment bonus is added.
            int str = (kind == 4 ? baseStrength + countItemBonus((byte) 4) : baseStrength) + getSkillBonus(1);
            value = str + percentBonus(str, 73);
            if (bag != null)
                value += bag.getBonus((byte) 1);
            break;
        }

        case 5:
        {
            int agi = (kind == 4 ? baseAgility + countItemBonus((byte) 5) : baseAgility) + getSkillBonus(2);
            value = agi + percentBonus(agi, 74);
            if (bag != null)
                value += bag.getBonus((byte) 2);
            break;
        }

        case 6:
        {
            int in = (kind == 4 ? baseIntellect + countItemBonus((byte) 6) : baseIntellect) + getSkillBonus(5);
            value = in + percentBonus(in, 77);
            if (bag != null)
                value += bag.getBonus((byte) 5);
            break;
        }

        case 7:
        {
            int vit = (kind == 4 ? baseVitality + countItemBonus((byte) 7) : baseVitality) + getSkillBonus(6);
            value = vit + percentBonus(vit, 78);
            if (bag != null)
                value += bag.getBonus((byte) 6);
            break;
        }

        case 8:
        {
            int spi = (kind == 4 ? baseSpirit + countItemBonus((byte) 8) : baseSpirit) + getSkillBonus(3);
            value = spi + percentBonus(spi, 75);
            if (bag != null)
                value += bag.getBonus((byte) 3);
            break;
        }

        case 9:
        {
            int lu = (kind == 4 ? baseLuck + countItemBonus((byte) 9) : baseLuck) + getSkillBonus(4);
            value = lu + percentBonus(lu, 76);
            if (bag != null)
                value += bag.getBonus((byte) 4);
            break;
        }

        case 10:
            value = category;
            break;

        case 11:
            value = currentExp;
            break;

        case 12:
            value = bodyType;
            break;

        case 13:
            value = bodyPart;
            break;

        case 14:
            value = bodyVariant;
            break;

        case 15:
            value = strengthPoints;
            break;

        case 16:
            value = agilityPoints;
            break;

        case 17:
            value = intellectPoints;
            break;

        case 18:
            value = tileX;
            break;

        case 19:
            value = tileY;
            break;

        case 20:
            value = 0;
            break;

        case 21:
            value = 0;
            break;

        case 22:
            value = tempParam;
            break;

        case 23:
            value = getStat((byte) 49);
            break;

        case 24:
            value = getStat((byte) 52);
            break;

        case 25:
            value = 0;
            break;

        case 26:
            value = 0;
            break;

        case 27:
            value = 0;
            break;

        case 28:
            value = 0;
            break;

        case 30:
            value = state;
            break;

        case 31:
            value = titleId;
            break;

        case 32:
            value = statusFlags;
            break;

        case 34:
            value = baseStrength;
            break;

        case 35:
            value = baseAgility;
            break;

        case 36:
            value = baseSpirit;
            break;

        case 37:
            value = baseLuck;
            break;

        case 38:
            value = baseIntellect;
            break;

        case 39:
            value = baseVitality;
            break;

        case 40:
        {
            Item item;
            if (bag == null)
                item = null;
            else
                item = bag.getItem((short) 4);
            if (item != null)
            {
                value = item.defBonus;
                int pct = getSkillBonus(19);
                if (bag != null)
                    pct = bag.getBonus((byte) 19) + pct;
                if (pct != 0)
                {
                    pct += 100;
                    value = value * pct / 100;
                }
            }
            else
            {
                value = 0;
            }
            if (value < 0)
                value = 0;
            break;
        }

        case 41:
            if (bag == null)
            {
                value = 0;
                break;
            }
            // This is the equipment total plus the slot 4 defense from code 40.
            value = bag.getEquipAttribute((byte) 41) + getStat((byte) 40);
            break;

        case 42:
            if (kind == 4)
            {
                value = skillBase;
                break;
            }
            if (bag == null)
            {
                value = 0;
                break;
            }
            value = bag.getEquipAttribute((byte) 42);
            break;

        case 48:
            if (!isMainOrHidden())
            {
                value = extraPoints;
            }
            else
            {
                int base = getStat((byte) 8) * 2 + getStat((byte) 7) + getSkillBonus(41);
                int percent = getSkillBonus(20);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 41);
                    percent += bag.getBonus((byte) 20);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + extraPoints;
            }
            if (value < 0)
                value = 0;
            break;

        case 49:
            if (!isMainOrHidden())
            {
                value = physAttackA;
            }
            else
            {
                // The first factor is strength*1.5 with truncation (21*15/10 = 31). For example,
                // strength 20 and spirit 10 give (30+10)*2 = 80 before percent and flat bonuses.
                int base = (getStat((byte) 4) * 15 / 10 + getStat((byte) 8)) * 2 + getSkillBonus(54);
                int percent = getSkillBonus(25);
                // the weapon type bonus only counts without an item in slot 3
                int unarmedPercent = getSkillBonus(14);
                // The unarmed percent (key 14) counts only while equipment slot 3 is empty, for
                // both the skill and the equipment sources.
                if (unarmedPercent != 0 && (bag == null || bag.getItem((short) 3) == null))
                    percent += unarmedPercent;
                if (bag != null)
                {
                    base += bag.getBonus((byte) 54);
                    percent += bag.getBonus((byte) 25);
                    int equipUnarmedPercent = bag.getBonus((byte) 14);
                    if (equipUnarmedPercent != 0 && bag.getItem((short) 3) == null)
                        percent += equipUnarmedPercent;
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + physAttackA;
            }
            if (value < 0)
                value = 0;
            break;

        case 50:
            if (!isMainOrHidden())
            {
                value = physAttackB;
            }
            else
            {
                int base = (getStat((byte) 8) * 15 / 10 + getStat((byte) 4)) * 2 + getSkillBonus(55);
                int percent = getSkillBonus(26);
                int unarmedPercent = getSkillBonus(14);
                if (unarmedPercent != 0 && (bag == null || bag.getItem((short) 3) == null))
                    percent += unarmedPercent;
                if (bag != null)
                {
                    base += bag.getBonus((byte) 55);
                    percent += bag.getBonus((byte) 26);
                    int equipUnarmedPercent = bag.getBonus((byte) 14);
                    if (equipUnarmedPercent != 0 && bag.getItem((short) 3) == null)
                        percent += equipUnarmedPercent;
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + physAttackB;
            }
            if (value < 0)
                value = 0;
            break;

        case 51:
            if (!isMainOrHidden())
            {
                value = physAttackC;
            }
            else
            {
                int base = getStat((byte) 6) * 15 / 10 + getStat((byte) 7) + getSkillBonus(56);
                int percent = getSkillBonus(27);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 56);
                    percent += bag.getBonus((byte) 27);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + physAttackC;
            }
            if (value < 0)
                value = 0;
            break;

        case 52:
            if (!isMainOrHidden())
            {
                value = magicAttackA;
            }
            else
            {
                int base = (getStat((byte) 5) * 2 + getStat((byte) 9)) * 5 + getSkillBonus(58);
                int percent = getSkillBonus(28);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 58);
                    percent += bag.getBonus((byte) 28);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + magicAttackA;
            }
            if (value < 0)
                value = 0;
            break;

        case 53:
            if (!isMainOrHidden())
            {
                value = magicAttackB;
            }
            else
            {
                int base = (getStat((byte) 9) * 2 + getStat((byte) 7)) * 5 + getSkillBonus(59);
                int percent = getSkillBonus(29);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 59);
                    percent += bag.getBonus((byte) 29);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + magicAttackB;
            }
            if (value < 0)
                value = 0;
            break;

        case 54:
            if (!isMainOrHidden())
            {
                value = magicAttackC;
            }
            else
            {
                int base = getStat((byte) 7) * 2 + getStat((byte) 6) + getSkillBonus(57);
                int percent = getSkillBonus(30);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 57);
                    percent += bag.getBonus((byte) 30);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + magicAttackC;
            }
            if (value < 0)
                value = 0;
            break;

        case 55:
            if (!isMainOrHidden())
            {
                value = hitRate;
            }
            else
            {
                int base = (getStat((byte) 8) + getStat((byte) 9)) / 3 + getSkillBonus(53);
                int percent = getSkillBonus(22);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 53);
                    percent += bag.getBonus((byte) 22);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + hitRate;
            }
            if (value < 0)
                value = 0;
            break;

        case 56:
            if (!isMainOrHidden())
            {
                value = dodgeRate;
            }
            else
            {
                int base = getStat((byte) 42) + getSkillBonus(52);
                int percent = getSkillBonus(21);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 52);
                    percent += bag.getBonus((byte) 21);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + dodgeRate;
            }
            if (value < 0)
                value = 0;
            break;

        case 57:
            if (!isMainOrHidden())
            {
                value = critRate;
            }
            else
            {
                int base = getSkillBonus(46);
                value = (bag != null ? base + bag.getBonus((byte) 46) : base) + critRate;
            }
            if (value < 0)
                value = 0;
            break;

        case 58:
            if (!isMainOrHidden())
            {
                value = resistRate;
            }
            else
            {
                // Resist and block derive from stat 54, divided by 7 and 8 respectively.
                int base = getStat((byte) 54) / 7 + getSkillBonus(47);
                value = (bag != null ? base + bag.getBonus((byte) 47) : base) + resistRate;
            }
            if (value < 0)
                value = 0;
            break;

        case 59:
            if (!isMainOrHidden())
            {
                value = blockRate;
            }
            else
            {
                int base = getStat((byte) 54) / 8 + getSkillBonus(48);
                value = (bag != null ? base + bag.getBonus((byte) 48) : base) + blockRate;
            }
            if (value < 0)
                value = 0;
            break;

        case 61:
            if (!isMainOrHidden())
            {
                value = moveSpeed;
            }
            else
            {
                int base = getSkillBonus(37);
                int percent = getSkillBonus(38);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 37);
                    percent += bag.getBonus((byte) 38);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + moveSpeed;
            }
            if (value < 0)
            {
                value = 0;
                break;
            }
            // Move speed is kept within 0..700 and cast speed within 0..500. Attack speed has only
            // the lower bound.
            if (value > 700)
                value = 700;
            break;

        case 62:
            if (!isMainOrHidden())
            {
                value = attackSpeed;
            }
            else
            {
                int base = getSkillBonus(39);
                int percent = getSkillBonus(40);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 39);
                    percent += bag.getBonus((byte) 40);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + attackSpeed;
            }
            if (value < 0)
                value = 0;
            break;

        case 65:
            // Kinds 0, 1 and 4 add stat 76 on top of stat 51, and other kinds get stat 51 alone.
            value = ((kind == 1 || kind == 0 || kind == 4) ? getStat((byte) 76) : 0) + getStat((byte) 51);
            break;

        case 72:
            if (!isMainOrHidden())
            {
                value = physDefense;
            }
            else
            {
                // Defense starts from 100 before bonuses.
                int base = getSkillBonus(49) + 100;
                int percent = getSkillBonus(23);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 49);
                    percent += bag.getBonus((byte) 23);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + physDefense;
            }
            if (value < 0)
                value = 0;
            break;

        case 73:
            if (!isMainOrHidden())
            {
                value = magicDefense;
            }
            else
            {
                int base = getSkillBonus(50) + 100;
                int percent = getSkillBonus(24);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 50);
                    percent += bag.getBonus((byte) 24);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + magicDefense;
            }
            if (value < 0)
                value = 0;
            break;

        case 74:
            if (!isMainOrHidden())
            {
                value = castSpeed;
            }
            else
            {
                int base = getSkillBonus(79);
                int percent = getSkillBonus(80);
                if (bag != null)
                {
                    base += bag.getBonus((byte) 79);
                    percent += bag.getBonus((byte) 80);
                }
                if (percent != 0)
                {
                    percent += 100;
                    base = percent * base / 100;
                }
                value = base + castSpeed;
            }
            if (value < 0)
            {
                value = 0;
                break;
            }
            if (value > 500)
                value = 500;
            break;

        case 75:
        {
            if (this != World.player)
            {
                // Other models have no equipment total and scale their stored baseAttackA by skill
                // key 31 alone.
                int atkBase = baseAttackA;
                int skillBonus = getSkillBonus(31);
                value = (skillBonus == 0 ? 0 : atkBase * skillBonus / 100) + baseAttackA;
                break;
            }
            // For the own player, the equipment total is scaled first by the weapon-kind percent
            // and then by skill key 31. For example, a total of 100 with 20 percent from the
            // weapon kind gives 120, and another 10 percent gives 132.
            int total = bag != null ? bag.getEquipAttribute((byte) 75) : 0;
            int scaled = scaleByStat(getEquipSlotValue(), total);
            int skillBonus = getSkillBonus(31);
            value = scaled + (skillBonus == 0 ? 0 : skillBonus * scaled / 100);
            break;
        }

        case 76:
        {
            if (this != World.player)
            {
                int atkBase = baseAttackB;
                int skillBonus = getSkillBonus(31);
                value = (skillBonus == 0 ? 0 : atkBase * skillBonus / 100) + baseAttackB;
                break;
            }
            int total = bag != null ? bag.getEquipAttribute((byte) 76) : 0;
            int scaled = scaleByStat(getEquipSlotValue(), total);
            int skillBonus = getSkillBonus(31);
            value = scaled + (skillBonus == 0 ? 0 : skillBonus * scaled / 100);
            break;
        }

        case 77:
            if (kind == 4)
            {
                value = classType;
                break;
            }
            if (bag == null)
            {
                value = 0;
                break;
            }
            value = bag.getEquipAttribute((byte) 77);
            break;

        case 78:
            value = bonusHpA;
            break;

        case 79:
            value = bonusHpB;
            break;

        case 80:
            value = expNeeded;
            break;

        case 81:
            value = linkId;
            break;

        case 94:
            value = linkType;
            break;

        case 95:
            value = reputation;
            break;

        case 96:
            value = sinScore;
            break;

        case 98:
            value = honorPoints;
            break;

        case 99:
            value = fameScore;
            break;

        case 107:
            value = colorIndex;
            break;

        case 109:
            value = luckPoints;
            break;

        case 112:
            value = altColorIndex;
            break;

        default:
            value = 0;
            break;
        }
        return value;
    }

    public final int removeSkillSlot(int skillIdenty)
    {
        if (skillSlots2 == null)
            return -3;
        int index = -1;
        boolean found = false;
        for (int i = 0; i < skillSlots2.length; i++)
        {
            if (skillSlots2[i] == skillIdenty)
            {
                skillSlots2[i] = 0;
                found = true;
                index = i;
            }
            // shift the following entries one slot down
            if (found)
                if (i < skillSlots2.length - 1)
                    skillSlots2[i] = skillSlots2[i + 1];
                else
                    skillSlots2[i] = 0;
        }

        // Returns the index of the removed id, -1 when it is absent, or -3 when there is no slot
        // array.
        return index;
    }

    public final Skill getSkill(byte slot)
    {
        Skill skill;
        // Ordinary non-player models resolve skills through their own id and level tables. The own
        // player, kind 4 models and high-flag models read from the static slot arrays instead.
        if (this != World.player && kind != 4 && !World.isHighFlag(modelId))
        {
            skill = getSkillAt(slot);
        }
        else
        {
            Skill[] skills;
            if (kind == 4)
            {
                skills = Model.mountSkillSlots;
            }
            else
            {
                skills = Model.skillSlots;
                if (World.isHighFlag(modelId))
                    skills = soldierData;
            }
            skill = skills == null ? null : slot >= 0 && slot < skills.length ? skills[slot] : null;
        }
        return skill;
    }

    public final boolean hasSkillId(int skillIdenty)
    {
        for (int i = 0; i < skillSlots2.length; i++)
            if (skillSlots2[i] == skillIdenty)
                return true;

        return false;
    }

    public final int indexOfSkill(int skillIdenty)
    {
        for (int i = 0; i < skillSlots2.length; i++)
            if (skillSlots2[i] == skillIdenty)
                return i;

        return -1;
    }

    public final void clearTimedEffect(byte slot)
    {
        if (slot == 1)
        {
            // Only type, value and end time are reset. The start time keeps its old value.
            buffAType = 0;
            buffAValue = 0;
            buffAEndTime = 0L;
        }
        else if (slot == 2)
        {
            buffBType = 0;
            buffBValue = 0;
            buffBEndTime = 0L;
        }
    }

    // a timed buff whose end time (kept in the start time field) has passed
    public final boolean shouldReset()
    {
        return buffAType > 0 && buffAStartTime < System.currentTimeMillis();
    }

    public final boolean shouldRestore()
    {
        return buffBType > 0 && buffBStartTime < System.currentTimeMillis();
    }

    // the attack range {min, max} (stats 75 and 76)
    public final int[] computeDamageRange()
    {
        return new int[] {getStat((byte) 75), getStat((byte) 76)};
    }

    // the equipment defense (stat 41)
    public final int computeDefense()
    {
        return getStat((byte) 41);
    }

    // clears the timed buffs that have run out
    public final void reset()
    {
        if (shouldReset())
            clearTimedEffect((byte) 1);
        if (shouldRestore())
            clearTimedEffect((byte) 2);
    }

    public final void addExp(int exp)
    {
        currentMana += exp;
        if (currentMana >= maxMana)
            currentMana = maxMana;
        if (currentMana < 0)
            currentMana = 0;
    }

    public final boolean hasFlag2(int mask)
    {
        // For kind 1 models, bits 9-15 of statusFlags2 also answer the query.
        if (kind == 1 && (statusFlags2 & 0xfe00 & mask) != 0)
            return true;
        else
            return (flagBits & mask) != 0;
    }

    public final boolean hasFlagMask(int mask)
    {
        // For kind 1 models, bits 3-8 of statusFlags2 also count. Any mask touching bits 5-7 falls
        // back to flag bit 32768.
        if (kind == 1 && (statusFlags2 & 0x1f8 & mask) != 0)
            return true;
        if ((mask & 0xe0) != 0)
            return hasFlag2(32768);
        else
            return false;
    }

    // returns {slot, effect id, 1, active count} or {slot, effect id, 0, 0} for the first usable skill
    public final byte[] findReadySkill(int threshold)
    {
        for (byte slot = 0; slot < 4; slot++)
        {
            Skill skill = getSkillAt(slot);
            if (skill != null && skill.type == 2)
            {
                // A skill that is already active wins over one that merely meets the threshold.
                // Slots are tried in order 0-3, and null is returned when none qualifies.
                byte activeCount = skill.getActiveCount();
                if (activeCount > 0)
                    return new byte[] {slot, skill.primaryEffect, 1, activeCount};
                if (skill.threshold <= threshold)
                    return new byte[] {slot, skill.primaryEffect, 0, 0};
            }
        }
        return null;
    }

    public final byte indexOfSkillId(int skillId)
    {
        Skill[] skills;
        if (kind == 4)
        {
            skills = Model.mountSkillSlots;
        }
        else
        {
            skills = Model.skillSlots;
            if (World.isHighFlag(modelId))
                skills = soldierData;
        }
        if (skills != null)
        {
            for (int i = 0; i < skills.length; i++)
                if (skills[i] != null && skills[i].id == skillId)
                    return (byte) i;

            return -1;
        }
        return -1;
    }

    public final Skill findSkill(int skillId)
    {
        boolean isMainPlayer = this == World.player;
        boolean isCompanion = this == (World.player != null ? World.player.nextModel : null);
        Skill skill;
        // Models other than the own player, its companion and high-flag ones look the id up in
        // skillIds and build the skill at the stored level.
        if (!isMainPlayer && !isCompanion && !World.isHighFlag(modelId))
        {
            if (skillIds != null && skillLevels != null)
            {
                for (int i = 0; i < skillIds.length; i++)
                    if (skillId == skillIds[i])
                        return World.getSkillByKey(skillId, skillLevels[i]);

                return null;
            }
            skill = null;
        }
        else
        {
            Skill[] skills;
            if (isCompanion)
            {
                skills = Player.mountSkillSlots;
            }
            else
            {
                skills = skillSlots;
                if (World.isHighFlag(modelId))
                    skills = soldierData;
            }
            if (skills != null)
            {
                for (int i = 0; i < skills.length; i++)
                    if (skills[i] != null && skills[i].id == skillId)
                        return skills[i];

                return null;
            }
            skill = null;
        }
        return skill;
    }

    public final int countFreeSlots()
    {
        int free = 3;
        // Each of the three packed pairs takes one slot when either of its fields is non-zero, so
        // the result is 0-3.
        if (equipSlotA != 0 || equipSlotAExt != 0)
            free--;
        if (bonusSlotA != 0 || bonusSlotB != 0)
            free--;
        return bonusSlotC != 0 || bonusSlotD != 0 ? free - 1 : free;
    }

    // builds the skills of a soldier from its id and level tables; all keeps the slots whose
    // skill is unknown as null entries
    public final Skill[] loadSoldierData(boolean all)
    {
        if (skillIds == null || skillLevels == null)
            return null;
        Vector skills = new Vector();
        for (int i = 0; i < skillIds.length && i < skillLevels.length; i++)
        {
            Skill skill = skillIds[i] > 0 ? World.getSkillByKey(skillIds[i], skillLevels[i]) : null;
            if (skill != null || all)
                skills.addElement(skill);
        }
        Skill[] result = new Skill[skills.size()];
        skills.copyInto(result);
        return result;
    }

    // the first skill of the talent range (slot 22) cannot be dropped, like the first mount skill
    public final boolean isTalentSkill(int skillId)
    {
        Skill skill = getSkill((byte) 22);
        return skill != null && skill.id == skillId;
    }

    // only the own companion learns talents; other pets are shown read-only
    public final boolean canLearnTalent()
    {
        return isMainPlayerPartner();
    }

    public final int getMapId()
    {
        return World.currentMap == null ? -1 : World.currentMap.id;
    }
}
