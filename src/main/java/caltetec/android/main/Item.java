/*
 * Item models a game item record and turns it into the numbers and text the game needs: stat
 * bonuses, usability checks, repair cost and tooltip strings. Template items are copied into owned
 * instances through cloneWithOwner, copyFrom or copyMostFields, which set per-instance state such
 * as slot, count, bind bits and durability. The kind field drives most decisions: getCategory
 * derives the category from it, and describe, compareWith, canUse and needsRepair branch on that
 * category. Two bit sets are kept apart: flagBits comes from the template, and flags holds the
 * instance's bind and set state. createdTime holds a pet's birth time and a timed item's expiry
 * time, both in milliseconds.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Vector;

public class Item {
  /**
   * Copied from templates, but getCategory ignores it and derives the category from kind alone.
   */
  public byte category;

  /**
   * Set by cloneWithOwner; isBasicSlot treats values 0 to 19 as basic slots.
   */
  public short rankLevel;

  /**
   * Per-instance bits: 0x2 is set by markBound and enables the bind skills in getAttrBonus, 0x4 is
   * set or cleared by setBound and enables the set bonus, and 0x8 marks a kind-37 item as
   * sleeping, which zeroes its bonuses.
   */
  public byte flags;

  /**
   * For pets this is the birth time that describe turns into an age in days. For timed items it is
   * the expiry time compared against System.currentTimeMillis. The default of -1 fails every
   * "createdTime > 0" test.
   */
  public long createdTime = -1L;

  public int itemId;

  public String name = "--";

  public int subId;

  public short sortOrder;

  public String description = "--";

  public byte kind;

  public byte grade;

  public byte levelReq;

  public short reqStrength;

  public short reqAgility;

  public short reqSpirit;

  public short reqStamina;

  public short reqIntellect;

  public short reqCharm;

  /**
   * Template bits: 0x2 gives 20 attach slots, 0x4 makes the item auto-bind, 0x8 makes it timed,
   * and 0x10 makes describe list empty effect slots.
   */
  public byte flagBits;

  public int sellPrice;

  public byte stackLimit;

  public byte skillId;

  public short skillValue;

  public byte skill2Id;

  public short skill2Value;

  public byte bindSkillId;

  public short bindSkillValue;

  public byte bind2SkillId;

  public short bind2SkillValue;

  /**
   * Defaults to 1 so getSkillValue(77) has a hit count even before a template is copied in.
   */
  public byte hitCount = 1;

  public short attackMin;

  public short attackMax;

  public byte hitBonus;

  public short defBonus;

  public byte slotType;

  /**
   * Defaults to 100. For pets describe shows durability against this value as the hunger meter.
   */
  public byte maxDurability = 100;

  public byte upgradeLevel;

  public short setId;

  public byte bonusKind;

  public int bonusValue;

  public byte lastRound;

  public byte targetRange;

  public int copperPrice;

  public int silverPrice;

  public int goldPrice;

  public int farmPrice;

  public long timestamp;

  public int slotIndex;

  public short count;

  /**
   * Zero or below disables every bonus in getSkillValue and getAttrBonus. For equipment it marks
   * the item as broken in describe.
   */
  public byte durability;

  /**
   * Shown out of 20 in describe. getColorCode packs it into bits 16 to 23.
   */
  public byte bijouCount;

  public byte bijouSkillId;

  public short bijouSkillValue;

  public short attachSkillId;

  public byte attachSkillLevel;

  public String attachSkillName = "";

  public boolean isActive;

  public short activeLevel;

  public int activeParam1;

  public int activeParam2;

  public int activeParam3;

  public int activeParam4;

  public int activeParam5;

  // further fields of the item record that World.readItem fills (equipment, pet and package tails)
  public short magicDefense;
  public short dodgeRate;
  public byte colorType;
  public byte enchaseType;
  public byte refinable;
  public short materialItemId;
  public short materialItemNum;
  public byte materialKind;
  public String materialName;
  public short skillNameIndex;
  public short skillDescIndex;
  public byte killAddCondition;
  public short killAddParam;
  public short killAddValue;
  public byte killAddType;
  public byte partnerType;
  public byte packageKind;

  /**
   * Returns s + s2 + s1, with s1 colored by comparing the new value i1 with the old value i: blue
   * if higher, red if lower, uncolored if equal. Example: (5, 8, "5", "8", " -> ") gives "5 -> "
   * followed by a blue "8".
   */
  private static String formatCompare(int i, int i1, String s, String s1, String s2) {
    String s3 = s + s2;
    String s4;
    s4 = s3;
    if (i1 <= i) {
      s4 = i1 != i ? s3 + Common.colorText(s1, "#ff0000") : s3 + s1;
    } else {
      s4 = s3 + Common.colorText(s1, "#3366FF");
    }
    return s4;
  }

  /**
   * Builds a placeholder with only the id set and a name of "F" plus the id, so an unknown id
   * still has a printable name.
   */
  public static Item createWithId(int i) {
    Item item = new Item();
    item.itemId = i;
    item.name = "F" + i;
    return item;
  }

  /**
   * Makes an owned instance from a template, or returns null when the template is null. copyFrom
   * brings the shared fields, then slot, rank and count come from the arguments and timestamp is
   * reset. The per-instance fields that copyFrom skips, such as durability and createdTime, are
   * copied from the template explicitly below.
   */
  public static Item cloneWithOwner(Item item, int i, short s, short s1) {
    if (item == null) {
      return null;
    }
    if (item.stackLimit > 0) {
      System.currentTimeMillis();
    }
    // auto-bind items come out already bound
    byte newFlags = (item.flagBits & 0x4) > 0 ? (byte) 2 : (byte) 0;

    // copyFrom has to run before the assignments below so that those instance values are not
    // overwritten by template values.
    Item newItem = new Item();
    newItem.copyFrom(item);
    newItem.slotIndex = i;
    newItem.rankLevel = s;
    newItem.count = s1;
    // New flags replace whatever copyFrom left: only the bound bit 0x2, or nothing, so a fresh
    // copy never carries the set bit 0x4 or the sleep bit 0x8.
    newItem.flags = newFlags;
    newItem.timestamp = 0L;
    newItem.durability = item.durability;
    newItem.bijouCount = item.bijouCount;
    newItem.bijouSkillId = item.bijouSkillId;
    newItem.bijouSkillValue = item.bijouSkillValue;
    newItem.createdTime = item.createdTime;
    newItem.attachSkillId = item.attachSkillId;
    newItem.attachSkillLevel = item.attachSkillLevel;
    newItem.attachSkillName = item.attachSkillName;
    return newItem;
  }

  /**
   * Writes one "requirement:" line listing each nonzero requirement, comma-separated, with the
   * level first. flag stays true until something has been written, so no comma comes before the
   * first entry. Nothing is written when every requirement is zero. The stat indices passed to
   * getStatName match the ones checkRequirements uses for the same fields.
   */
  private void appendRequirements(StringBuffer buffer) {
    if (levelReq > 0 || reqStrength > 0 || reqAgility > 0 || reqSpirit > 0 || reqStamina > 0
        || reqCharm > 0 || reqIntellect > 0) {
      buffer.append(Common.getString(R.string.REQUIREMENT));
      buffer.append("\uFF1A");
      boolean flag = true;
      if (levelReq > 0) {
        buffer.append(levelReq + Common.getString(R.string.LEVEL));
        flag = false;
      }
      if (reqStrength > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqStrength + Common.getStatName(4));
        flag = false;
      }
      if (reqAgility > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqAgility + Common.getStatName(5));
        flag = false;
      }
      if (reqSpirit > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqSpirit + Common.getStatName(9));
        flag = false;
      }
      if (reqStamina > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqStamina + Common.getStatName(8));
        flag = false;
      }
      if (reqIntellect > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqIntellect + Common.getStatName(7));
        flag = false;
      }
      if (reqCharm > 0) {
        if (!flag) {
          buffer.append(",");
        }
        buffer.append(reqCharm + Common.getStatName(6));
      }
      buffer.append("\n");
    }
  }

  /**
   * True only when both player and item exist, the item's category is 1 or 2 (or its kind is 27),
   * and the player meets every requirement. A null buffer is replaced by a local one, so the
   * failure messages are built and then dropped.
   */
  public static boolean canUse(Player player, Item item, StringBuffer s) {
    if (player != null && item != null) {
      if (s == null) {
        s = new StringBuffer();
      }
      byte byte0 = item.getCategory();
      boolean flag;
      if (byte0 == (byte) 1 || byte0 == (byte) 2 || item.kind == 27) {
        flag = true;
      } else {
        flag = false;
      }
     // All failing requirements are appended to s; the check does not stop at the first one.
     if (!checkRequirements(player, item, s, true)) {
       flag = false;
     }
      return flag;
    } else {
      return false;
    }
  }

  /**
   * Appends one line per unmet requirement, in the form stat name + REQUIREMENT + needed +
   * REQUIREMENT_NOW + current + ")". The player's category field is compared against levelReq as
   * the level. When flag is true and the item is kind 27, only the level is checked. Every earlier
   * failure is still appended before the result is returned.
   */
  private static boolean checkRequirements(Player player, Item item, StringBuffer s, boolean flag) {
    boolean flag1 = true;
    if (player.category < item.levelReq) {
      s.append(Common.getStatName(10) + String.valueOf(new StringBuilder(String.valueOf(Common.getString(R.string
          .REQUIREMENT))).append(item.levelReq).append(Common.getString(R.string.REQUIREMENT_NOW))
          .append(player.category)
          .append(")\n")));
      flag1 = false;
    }
    // canUse passes true here, so pets skip the six stat checks; appendConditions passes false and
    // checks all of them.
    if (flag && item.kind == 27) {
      return flag1;
    }
    if (player.getStat((byte) 4) < item.reqStrength) {
      s.append(Common.getStatName(4) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqStrength).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((
          byte) 4)).append(")\n")));
      flag1 = false;
    }
    if (player.getStat((byte) 5) < item.reqAgility) {
      s.append(Common.getStatName(5) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqAgility).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((
          byte) 5)).append(")\n")));
      flag1 = false;
    }
    if (player.getStat((byte) 9) < item.reqSpirit) {
      s.append(Common.getStatName(9) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqSpirit).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((
          byte) 9)).append(")\n")));
      flag1 = false;
    }
    if (player.getStat((byte) 8) < item.reqStamina) {
      s.append(Common.getStatName(8) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqStamina).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((
          byte) 8)).append(")\n")));
      flag1 = false;
    }
    if (player.getStat((byte) 7) < item.reqIntellect) {
      s.append(Common.getStatName(7) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqIntellect).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat(
          (byte) 7)).append(")\n")));
      flag1 = false;
    }
    if (player.getStat((byte) 6) < item.reqCharm) {
      s.append(Common.getStatName(6) + String
          .valueOf(new StringBuilder(String.valueOf(Common.getString(R.string.REQUIREMENT))).append
          (item.reqCharm).append(Common.getString(R.string.REQUIREMENT_NOW)).append(player.getStat((byte)
          6)).append(")\n")));
      // This is the last check, so returning false here gives the same result as clearing flag1.
      return false;
    }
    return flag1;
  }

  /**
   * Splits the id range 46590 to 46614 into five blocks of five ids and returns the block number 1
   * to 5. For example, 46597 falls in 46595 to 46599 and gives 2. Any other id gives -1. isGemItem
   * and isTradeable test the same overall range.
   */
  public static byte getGradeByCode(int code) {
    if (code >= 46590 && code <= 46594) {
      return 1;
    }
    if (code >= 46595 && code <= 46599) {
      return 2;
    }
    if (code >= 46600 && code <= 46604) {
      return 3;
    }
    if (code >= 46605 && code <= 46609) {
      return 4;
    }
    if (code >= 46610 && code <= 46614) {
      return 5;
    }
    return -1;
  }

  /**
   * Valid indices are 0 to 3. Anything else is printed as its number, so a bad grade still
   * produces text instead of an exception.
   */
  public static String getRarityName(int rarity) {
    String[] rarityNames = { Common.getString(R.string.GRADE_1), Common.getString(R.string.RARITY), Common.getString(R.string.GRADE_3),
        Common.getString(R.string.LEGEND) };

    if (rarity >= 0 && rarity < rarityNames.length) {
      return rarityNames[rarity];
    } else {
      return String.valueOf(rarity);
    }
  }

  /**
   * A null result means "print no kind line": describe then skips the line, and compareWith prints
   * "--" for that side. Kind 38 has its own string, kind 37 never gets a name, and other kinds
   * index Common.kindNameIds when in range.
   */
  private static String getKindName(int kind) {
    if (kind == 38)
      return Common.getString(R.string.CLOAK);
    if (kind == 37) {
      return null;
    }

    if (kind >= 0 && kind < Common.kindNameIds.length) {
      return Common.getString(Common.kindNameIds[kind]);
    }

    return null;
  }

  /**
   * Same fallback as getRarityName: grades outside 0 to 3 are shown as the raw number.
   */
  private static String getGradeName(int grade) {
    String[] gradeNames = { Common.getString(R.string.GRADE_1), Common.getString(R.string.GRADE_2), Common.getString(R.string.GRADE_3), Common.getString(R.string.GRADE_4)
    };
    if (grade >= 0 && grade < gradeNames.length) {
      return gradeNames[grade];
    } else {
      return String.valueOf(grade);
    }
  }

  public final boolean isTimed() {
    return (this.flagBits & 0x8) > 0;
  }

  /**
   * Only categories 1 and 2 wear down. A maxDurability of 0 or below means the item never needs
   * repair.
   */
  public final boolean needsRepair() {
    byte category = getCategory();
    if ((category != 1) && (category != 2)) {
      return false;
    }
    return maxDurability > 0 && durability < maxDurability;
  }

  /**
   * Cost grows with level band, missing durability and grade. Example: levelReq 25, maxDurability
   * 100, durability 60, grade 2 gives (25/10+1)*(40*3) = 3*120 = 360. The integer division puts
   * levels 20 to 29 in the same band.
   */
  public final int getRepairCost() {
    return (levelReq / 10 + 1) * ((maxDurability - durability) * (grade + 1));
  }

  /**
   * Sets bit 0x2 of flags, the bit that getAttrBonus requires before bind skills count and that
   * describe shows as HAS_BIND.
   */
  public final void markBound() {
    flags = (byte) (flags | 0x2);
  }

  /**
   * Gives an empty string for skill ids 85 to 90, 100 and 82 and for five specific item ids.
   * Callers can therefore tell "show nothing" apart from NO_EFFECT, which is returned when no slot
   * produced any text.
   */
  public final String getEffectText() {
    if ((skillId >= 85) && (skillId <= 90))
      return "";
    if (skillId == 100)
      return "";
    if (skillId == 82)
      return "";
    if ((itemId == 46657) || (itemId == 46576) || (itemId == 46577) || (itemId == 46570) || (itemId == 46579))
      return "";

    StringBuffer s = new StringBuffer();
    // For skill 97 the second slot is the real effect, and skillValue is a duration in minutes.
    // For example, skillValue 30 is passed to formatTime as 1800 seconds.
    if (skillId == 97) {
      s.append(Skill.getEffectDescription(skill2Id, skill2Value));
      s.append(Common.getString(R.string.LAST_TIME) + ": " + Common.formatTime(skillValue * 60));
    } else {
      if (skillId > 0) {
        String s2 = Skill.getEffectDescription(skillId, skillValue);
        if (s2.length() != 0) {
          s.append(s2);
          s.append("\n");
        }
      }
      if (skill2Id > 0) {
        String s3 = Skill.getEffectDescription(skill2Id, skill2Value);
        if (s3.length() != 0) {
          s.append(s3);
          s.append("\n");
        }
      }
    }
    if (s.length() == 0) {
      return Common.getString(R.string.NO_EFFECT);
    }
    return s.toString();
  }

  /**
   * Non-zero only for pets (kind 27). It packs bijouSkillId into the top byte, bijouCount into the
   * next byte and bijouSkillValue into the low 16 bits. Example: 3, 2, 500 gives 0x030201F4. The
   * masks keep sign-extended bytes and shorts from spilling into the other fields.
   */
  public final int getColorCode() {
    if (kind != 27) {
      return 0;
    } else {
      int i = bijouSkillId << 24;
      int j = bijouCount << 16;
      return i & 0xff000000 | j & 0xff0000 | bijouSkillValue & 0xffff;
    }
  }

  /**
   * True for item ids 46576 and 46577, or when either skill slot holds 103, 104 or 109.
   */
  public final boolean hasSpecialEffect() {
    if ((itemId != 46576) && (itemId != 46577)) {
      if ((skillId == 103) || (skill2Id == 103) || (skillId == 104) || (skill2Id == 104) || (skillId == 109) || (skill2Id == 109)) {
        return true;
      }
    }
    else
    {
      return true;
    }

       return false;
  }


  public final void clearAttach() {
    attachSkillId = 0;
    attachSkillLevel = 0;
    attachSkillName = "";
  }

  /**
   * Kinds 1 to 25 plus 26, 32, 36 and 38 count as consumable. This list overlaps isUsable but is
   * wider.
   */
  public final boolean isConsumable() {
    return ((this.kind > 0) && (this.kind <= 25)) || (this.kind == 36) || (this.kind == 38) || (this.kind == 26) || (this.kind == 32);
  }

  public final boolean isUsable() {
    if (this.kind == 5) {
      return true;
    }

    if (this.kind == 9) {
      return true;
    }

    if (this.kind == 8) {
      return true;
    }

    if (this.kind == 3) {
      return true;
    }

    if ((this.kind == 25) || (this.kind == 36)) {
      return true;
    }

    if ((this.kind >= 12) && (this.kind <= 23)) {
      return true;
    }

    return false;
  }

  public final boolean isSpecialPet() {
    return (itemId == 46575) || (itemId == 46651) || (itemId == 46652) || (itemId == 46653);
  }

  /**
   * Looks up one combat value by skill type. When the item is broken (durability 0 or below),
   * every type gives 0 except type 77, which still gives 1, so the hit count never drops to zero.
   * Type 40 yields defBonus only for kind 11 and type 41 only for other kinds, so defBonus counts
   * under exactly one of the two.
   */
  public final int getSkillValue(byte skillType) {
    if (durability <= 0) {
      if (skillType == 77)
        return 1;
      return 0;
    }

    switch (skillType) {
      case 40:
        return kind == 11 ? defBonus : 0;
      case 41:
        return kind == 11 ? 0 : defBonus;
      case 42:
      case 56:
        return hitBonus;
      case 75:
        return attackMin;
      case 76:
        return attackMax;
      case 77:
        return hitCount;
    }
    return 0;
  }

  /**
   * Always returns 0. attachSkillName is left untouched, so a caller that changes the skill must
   * also set the name for describe to stay in step.
   */
  public final int setAttachSkill(short id, byte level) {
    attachSkillId = id;
    attachSkillLevel = level;
    return 0;
  }

  /**
   * Returns null when either player is missing. Otherwise it returns a Vector, possibly empty,
   * holding the non-null Controls that Skill.createControls builds for each non-zero skill slot.
   * The byte passed is 9 for a value of 0 or more and 10 for a negative one, so Skill can tell
   * buffs from debuffs by sign.
   */
  public final Vector getControls(Player sourceEntity, Player container) {
    if ((sourceEntity == null) || (container == null)) {
      return null;
    }

    Vector controls = new Vector();

    if (skillId != 0) {
      byte param = (byte) (skillValue >= 0 ? 9 : 10);
      Control[] arr = Skill.createControls(sourceEntity, container, skillId, skillValue, (byte) -1, lastRound, param);

      if (arr != null) {
        for (int cnt = 0; cnt < arr.length; cnt++) {
          if (arr[cnt] == null)
            continue;
          controls.addElement(arr[cnt]);
        }
      }
    }

    if (skill2Id != 0) {
      byte param = (byte) (skill2Value >= 0 ? 9 : 10);
      Control[] arr = Skill.createControls(sourceEntity, container, skill2Id, skill2Value, (byte) -1, lastRound, param);

      if (arr != null) {
        for (int cnt = 0; cnt < arr.length; cnt++) {
          if (arr[cnt] == null)
            continue;
          controls.addElement(arr[cnt]);
        }
      }
    }

    return controls;
  }

  /**
   * Marks the item active and stores the three parameters. Only attachable items (see
   * isAttachable) keep the given level; every other item is fixed at level 1.
   */
  public final void activate(int durationSeconds, int radius, int cooldown, short intValue) {
    isActive = true;
    activeParam1 = durationSeconds;
    activeParam2 = radius;
    activeParam3 = cooldown;

    if (isAttachable()) {
      activeLevel = intValue;
    } else {
      activeLevel = 1;
    }
  }

  /**
   * Copies the template fields but leaves createdTime, durability, flags, slotIndex, count,
   * rankLevel, timestamp and dropBonus as they were. cloneWithOwner sets those itself.
   */
  public final void copyFrom(Item sourceItem) {
    if (sourceItem == null) {
      return;
    }

    itemId = sourceItem.itemId;
    name = sourceItem.name;

    subId = sourceItem.subId;
    category = sourceItem.category;
    sortOrder = sourceItem.sortOrder;

    description = sourceItem.description;
    kind = sourceItem.kind;
    grade = sourceItem.grade;
    levelReq = sourceItem.levelReq;
    reqStrength = sourceItem.reqStrength;
    reqAgility = sourceItem.reqAgility;
    reqSpirit = sourceItem.reqSpirit;
    reqStamina = sourceItem.reqStamina;
    reqIntellect = sourceItem.reqIntellect;
    reqCharm = sourceItem.reqCharm;
    flagBits = sourceItem.flagBits;
    sellPrice = sourceItem.sellPrice;
    stackLimit = sourceItem.stackLimit;
    skillId = sourceItem.skillId;
    skillValue = sourceItem.skillValue;
    skill2Id = sourceItem.skill2Id;
    skill2Value = sourceItem.skill2Value;
    bindSkillId = sourceItem.bindSkillId;
    bindSkillValue = sourceItem.bindSkillValue;
    bind2SkillId = sourceItem.bind2SkillId;
    bind2SkillValue = sourceItem.bind2SkillValue;

    hitCount = sourceItem.hitCount;
    attackMin = sourceItem.attackMin;
    attackMax = sourceItem.attackMax;
    defBonus = sourceItem.defBonus;
    hitBonus = sourceItem.hitBonus;

    slotType = sourceItem.slotType;
    maxDurability = sourceItem.maxDurability;
    upgradeLevel = sourceItem.upgradeLevel;
    setId = sourceItem.setId;
    bonusKind = sourceItem.bonusKind;
    bonusValue = sourceItem.bonusValue;
    lastRound = sourceItem.lastRound;
    targetRange = sourceItem.targetRange;

    copperPrice = sourceItem.copperPrice;
    silverPrice = sourceItem.silverPrice;
    goldPrice = sourceItem.goldPrice;

    sellPrice = sourceItem.sellPrice;
    bijouCount = sourceItem.bijouCount;
    bijouSkillId = sourceItem.bijouSkillId;
    bijouSkillValue = sourceItem.bijouSkillValue;
    attachSkillId = sourceItem.attachSkillId;
    attachSkillLevel = sourceItem.attachSkillLevel;
    attachSkillName = sourceItem.attachSkillName;
  }

  /**
   * Fills the item from a player record so a pet can be shown through describe. Name, nickname,
   * level, base stats and penalty count go into name, description, levelReq, the req fields and
   * durability. createdTime is backdated by bonusSpA days, so describe's age calculation gives
   * back bonusSpA. For example, 3 gives an age of 3 days.
   */
  public final void loadFromPlayer(Player sourceEntity) {
    if (sourceEntity != null) {
      grade = sourceEntity.raceType;
      name = sourceEntity.name;
      description = sourceEntity.nickName;
      levelReq = sourceEntity.category;
      reqStrength = sourceEntity.baseStrength;
      reqAgility = sourceEntity.baseAgility;
      reqStamina = sourceEntity.baseSpirit;
      reqSpirit = sourceEntity.baseLuck;
      reqCharm = sourceEntity.baseIntellect;
      reqIntellect = sourceEntity.baseVitality;
      durability = sourceEntity.penaltyCount;

      createdTime = System.currentTimeMillis() - sourceEntity.bonusSpA * 86400000L;
    }
  }

  /**
   * Sets or clears only bit 0x4 of flags, which getAttrBonus and describe read as the set bonus
   * being active. The 0xFFFFFFFB mask clears that bit and keeps the others.
   */
  public final void setBound(boolean bound) {
    if (bound) {
      flags = (byte) (flags | 0x4);
    } else {
      flags = (byte) (flags & 0xFFFFFFFB);
    }
  }

  /**
   * The CONDITION header is appended before the null check, so the buffer gets it even when false
   * is returned. Unlike canUse, pets are checked against every stat here.
   */
  public final boolean appendConditions(Player sourceEntity, StringBuffer siteEntity) {
    siteEntity.append(Common.getString(R.string.CONDITION));
    siteEntity.append("\n");

    if (sourceEntity == null) {
      return false;
    }

    return checkRequirements(sourceEntity, this, siteEntity, false);
  }

  /**
   * Adds every slot whose id equals skillType: both skill slots, the two bind slots only when bit
   * 0x2 of flags is set, the bijou slot, and the set bonus only when bit 0x4 of flags is set.
   * Example: skillId 4 with value 10 and bijouSkillId 4 with value 5 gives 15 for type 4. A
   * sleeping kind-37 item and a broken item give 0.
   */
  public final int getAttrBonus(byte skillType) {
    if ((this.kind == 37) && ((this.flags & 0x8) > 0)) {
      return 0;
    }
    if (this.durability <= 0) {
      return 0;
    }

    int result = 0;

    if (skillId == skillType) {
      result += skillValue;
    }
    if (skill2Id == skillType) {
      result += skill2Value;
    }

    if ((this.flags & 0x2) > 0) {
      if (this.bindSkillId == skillType) {
        result += this.bindSkillValue;
      }
      if (this.bind2SkillId == skillType) {
        result += this.bind2SkillValue;
      }
    }

    if (bijouSkillId == skillType) {
      result += bijouSkillValue;
    }

    if (((flags & 0x4) > 0) && (bonusKind == skillType)) {
      result += bonusValue;
    }
    return result;
  }

  /**
   * Builds the tooltip for swapping compareItem (left of "->") for this item (right). Higher
   * values on this item are blue and lower ones red, through formatCompare. A null compareItem, or
   * a non-equipment item, falls back to describe().
   */
  public final String compareWith(Item compareItem) {
    if (compareItem != null) {
      byte nowCat = getCategory();
      if ((nowCat != 1) && (nowCat != 2)) {
        // only equipment is compared; anything else gets its plain description
        return describe();
      }
    } else {
      return describe();
    }

    // name
    String result = compareItem.name + " -> " + name + "\n";

    // grade
    result += Common.getString(R.string.GRADE) + "\uFF1A" + formatCompare(compareItem.grade, grade,
        getGradeName(compareItem.grade), getGradeName(grade), " -> ") + "\n";

    // attach count
    int totalAttachCount = ((compareItem.flagBits & 0x2) > 0) ? 20 : 0;
    // Attach capacity is all-or-nothing: bit 0x2 of flagBits gives 20 slots and no bit gives 0.
    int attachCount = ((flagBits & 0x2) > 0) ? 20 : 0;

    result += Common.getString(R.string.CAN_ATTACH_COUNT) + "\uFF1A" + formatCompare(totalAttachCount, attachCount,
      String.valueOf(totalAttachCount), String.valueOf(attachCount), " -> ") + "\n";

    // kind
    String oldKindName = getKindName(compareItem.kind);
    String newKindName = getKindName(kind);
    if ((oldKindName != null) || (newKindName != null)) {
        result += Common.getString(R.string.KIND) + "\uFF1A" + (oldKindName != null ? oldKindName : "--") + " -> " +
          (newKindName != null ? newKindName : "--") + "\n";
    }

    // attack
    if (((attackMin > 0) && (attackMax > 0)) || ((compareItem.attackMin > 0) && (compareItem.attackMax > 0))) {
      result += Common.getString(R.string.ATTACK_POWER) +
              "(" + Common.getString(R.string.ATTACK_MIN) + ")\uFF1A" +
              formatCompare(compareItem.attackMin, attackMin, String.valueOf(compareItem.attackMin), String.valueOf(attackMin), " -> ") + "\n";
      result += Common.getString(R.string.ATTACK_POWER) +
              "(" + Common.getString(R.string.ATTACK_MAX) + ")\uFF1A" +
              formatCompare(compareItem.attackMax, attackMax, String.valueOf(compareItem.attackMax), String.valueOf(attackMax), " -> ") + "\n";
    }
    if ((hitBonus != 0) || (compareItem.hitBonus != 0)) {
      result += Common.getString(R.string.HIT) +
              "\uFF1A" + formatCompare(compareItem.hitBonus, hitBonus, String.valueOf(compareItem.hitBonus),
              String.valueOf(hitBonus), " -> ") + "\n";
    }
    if ((defBonus != 0) || (compareItem.defBonus != 0)) {
      result += Common.getString(R.string.DEF) +
              "\uFF1A" + formatCompare(compareItem.defBonus, defBonus, String.valueOf(compareItem.defBonus),
              String.valueOf(defBonus), " -> ") + "\n";
    }

    if ((skillId > 0) || (compareItem.skillId > 0)) {
      String comVal = Skill.getEffectDescription(compareItem.skillId, compareItem.skillValue);
      String newVal = Skill.getEffectDescription(skillId, skillValue);

      if (comVal.length() == 0) {
        comVal = "(" + Common.getString(R.string.NO_EFFECT) + ")";
      }
      if (newVal.length() == 0) {
        newVal = "(" + Common.getString(R.string.NO_EFFECT) + ")";
      }

      result += Common.getString(R.string.EFFECT) + "\uFF1A";
      // With the same skill id only the values are compared. With two different non-zero ids the
      // values are not comparable, so both are shown uncolored. When one side is 0 the ids are
      // compared, so gaining an effect shows blue and losing it shows red. The other three effect
      // blocks below follow the same rule.
      if (skillId == compareItem.skillId) {
        result += formatCompare(compareItem.skillValue, skillValue, comVal, newVal,
            "\n" + " -> ");
      } else if ((skillId != 0) && (compareItem.skillId != 0)) {
        result += comVal + "\n" +
                " -> " + newVal;
      }
      else {
        result += formatCompare(compareItem.skillId, skillId, comVal, newVal,
                "\n" + " -> ");
      }
      result += "\n";
    }

    if ((skill2Id > 0) || (compareItem.skill2Id > 0)) {
      String comVal = Skill.getEffectDescription(compareItem.skill2Id, compareItem.skill2Value);
      String newVal = Skill.getEffectDescription(skill2Id, skill2Value);

      if (comVal.length() == 0) {
        comVal = "(" + Common.getString(R.string.NO_EFFECT) + ")";
      }
      if (newVal.length() == 0) {
        newVal = "(" + Common.getString(R.string.NO_EFFECT) + ")";
      }

      result += Common.getString(R.string.EFFECT) + "\uFF1A";
      if (skill2Id == compareItem.skill2Id) {
        result += formatCompare(compareItem.skill2Value, skill2Value, comVal, newVal,
                "\n" + " -> ");
      } else if ((skill2Id != 0) && (compareItem.skill2Id != 0)) {
        result += comVal + "\n" +
                " -> " + newVal;
      }
      else {
        result += formatCompare(compareItem.skill2Id, skill2Id, comVal, newVal,
                "\n" + " -> ");
      }
      result += "\n";
    }

    // bind skill
    if ((bindSkillId > 0) || (compareItem.bindSkillId > 0)) {
      String comVal = Skill.getEffectDescription(compareItem.bindSkillId, compareItem.bindSkillValue);
      String newVal = Skill.getEffectDescription(bindSkillId, bindSkillValue);

      if (comVal.length() == 0) {
        comVal = "(" + Common.getString(R.string.NO_BIND_EFFECT) + ")";
      }

      if (newVal.length() == 0) {
        newVal = "(" + Common.getString(R.string.NO_BIND_EFFECT) + ")";
      }

      result += Common.getString(R.string.BIND_EFFECT) + "\uFF1A";
      if (bindSkillId == compareItem.bindSkillId) {
        result += formatCompare(compareItem.bindSkillValue, bindSkillValue, comVal, newVal,
                "\n" + " -> ");
      } else if ((bindSkillId != 0) && (compareItem.bindSkillId != 0)) {
        result += comVal + "\n" +
                " -> " + newVal;
      }
      else {
        result += formatCompare(compareItem.bindSkillId, bindSkillId, comVal, newVal,
                "\n" + " -> ");
      }

      result += "\n";
    }

    if ((bind2SkillId > 0) || (compareItem.bind2SkillId > 0)) {
      String comVal = Skill.getEffectDescription(compareItem.bind2SkillId, compareItem.bind2SkillValue);
      String newVal = Skill.getEffectDescription(bind2SkillId, bind2SkillValue);

      if (comVal.length() == 0) {
        comVal = "(" + Common.getString(R.string.NO_BIND_EFFECT) + ")";
      }

      if (newVal.length() == 0) {
        newVal = "(" + Common.getString(R.string.NO_BIND_EFFECT) + ")";
      }

      result += Common.getString(R.string.BIND_EFFECT) + "\uFF1A";
      if (bind2SkillId == compareItem.bind2SkillId) {
        result += formatCompare(compareItem.bind2SkillValue, bind2SkillValue, comVal, newVal,
                "\n" + " -> ");
      } else if ((bind2SkillId != 0) && (compareItem.bind2SkillId != 0)) {
        result += comVal + "\n" +
                " -> " + newVal;
      }
      else {
        result += formatCompare(compareItem.bind2SkillId, bind2SkillId, comVal, newVal,
                "\n" + " -> ");
      }
      result += "\n";
    }

    // Durability and maximum durability are always listed, even when both are equal.
    result += Common.getString(R.string.DURABILITY) +
            "\uFF1A" + formatCompare(compareItem.durability, durability, String.valueOf(compareItem.durability),
            String.valueOf(durability), " -> ") + "\n";
    result += Common.getString(R.string.DURABILITY_MAX) +
            "\uFF1A" + formatCompare(compareItem.maxDurability, maxDurability, String.valueOf(compareItem.maxDurability),
            String.valueOf(maxDurability), " -> ") + "\n";

    // trim removes the newline left by the last line.
    return result.trim();

  }

  /**
   * Gives skillValue*percent/100 only for ids in grade blocks 1 and 5 of getGradeByCode. Example:
   * skillValue 30 at 50 percent gives 15. Integer division rounds toward zero.
   */
  public final int getPercentBonus(int percent) {
    byte gradeType = getGradeByCode(itemId);

    if ((gradeType == 1) || (gradeType == 5)) {
      return skillValue * percent / 100;
    }

    return 0;
  }

  /**
   * Copies the template fields but leaves prices, bijou and attach fields and the instance state
   * as they were. createdTime is copied only when the new kind is 27, so a pet keeps its source's
   * age.
   */
  public final void copyMostFields(Item sourceItem) {
    if (sourceItem == null) {
      return;
    }

    itemId = sourceItem.itemId;
    name = sourceItem.name;
    description = sourceItem.description;

    subId = sourceItem.subId;
    category = sourceItem.category;
    sortOrder = sourceItem.sortOrder;

    kind = sourceItem.kind;
    // kind was assigned just above, so this tests the source's kind.
    if (kind == 27) {
      createdTime = sourceItem.createdTime;
    }
    grade = sourceItem.grade;
    levelReq = sourceItem.levelReq;
    reqStrength = sourceItem.reqStrength;
    reqAgility = sourceItem.reqAgility;
    reqSpirit = sourceItem.reqSpirit;
    reqStamina = sourceItem.reqStamina;
    reqIntellect = sourceItem.reqIntellect;
    reqCharm = sourceItem.reqCharm;
    flagBits = sourceItem.flagBits;
    sellPrice = sourceItem.sellPrice;
    stackLimit = sourceItem.stackLimit;
    skillId = sourceItem.skillId;
    skillValue = sourceItem.skillValue;
    skill2Id = sourceItem.skill2Id;
    skill2Value = sourceItem.skill2Value;
    bindSkillId = sourceItem.bindSkillId;
    bindSkillValue = sourceItem.bindSkillValue;
    bind2SkillId = sourceItem.bind2SkillId;
    bind2SkillValue = sourceItem.bind2SkillValue;

    hitCount = sourceItem.hitCount;
    attackMin = sourceItem.attackMin;
    attackMax = sourceItem.attackMax;
    defBonus = sourceItem.defBonus;
    hitBonus = sourceItem.hitBonus;

    slotType = sourceItem.slotType;
    maxDurability = sourceItem.maxDurability;
    upgradeLevel = sourceItem.upgradeLevel;
    setId = sourceItem.setId;
    bonusKind = sourceItem.bonusKind;
    bonusValue = sourceItem.bonusValue;
    lastRound = sourceItem.lastRound;
    targetRange = sourceItem.targetRange;
  }

  /**
   * Same formula as getPercentBonus, but only for ids in grade block 3.
   */
  public final int getSpecialPercent(int percent) {
    byte gradeType = getGradeByCode(itemId);

    if (gradeType == 3) {
      return skillValue * percent / 100;
    }

    return 0;
  }

  public final boolean isSpecialItem() {
    return (itemId == 47100);
  }

  /**
   * Timed items (flagBits 0x8) are never attachable. Otherwise kinds 28 to 31 and 35 are. activate
   * uses this to decide whether to keep the given level.
   */
  public final boolean isAttachable() {
    if ((flagBits & 0x8) > 0)
      return false;
    if (((kind >= 28) && (kind <= 31)) || (kind == 35)) {
      return true;
    }

    return false;
  }

  public final boolean isEquipment() {
    byte category = getCategory();
    if ((category == 1) || (category == 2)) {
      return true;
    }
    return false;
  }

  public final boolean isPet() {
    return kind == 27;
  }

  /**
   * Tests rankLevel, which cloneWithOwner sets, for the range 0 to 19.
   */
  public final boolean isBasicSlot() {
    if ((rankLevel >= 0) && (rankLevel <= 19)) {
      return true;
    }
    return false;
  }

  public final boolean isGemItem() {
    return (itemId >= 46590) && (itemId <= 46614);
  }

  public final boolean isFood() {
    return kind == 35;
  }

  /**
   * For ids in grade block 2, skillValue is read as minutes and returned in seconds. For example,
   * 15 gives 900. Other ids give 0.
   */
  public final int getTimeLimitSeconds() {
    byte gradeType = getGradeByCode(itemId);

    if (gradeType == 2) {
      return skillValue * 60;
    }

    return 0;
  }

  public final boolean isEventItem() {
    return (itemId >= 40000) && (itemId < 40200);
  }

  public final boolean isRareItem() {
    return (itemId >= 44000) && (itemId < 45000);
  }

  /**
   * Builds the tooltip text. Pets (kind 27) get their own layout with level, hunger, age and
   * stats. Every other item gets name tags, grade, description, binding, attach, validity, combat
   * values, effects, set, attach skill, requirements and durability. Both layouts return early and
   * untrimmed for item id 10000, and the general one does too for skill 100.
   */
  public final String describe() {
    String availability;

    // flag 0x10 also lists the empty effect slots
    boolean exludedEffect = (flagBits & 0x10) > 0;
    StringBuffer buf;

    if (kind == 27) {

      buf = new StringBuffer();

      buf.append(name);
      // Reads the current player from World.player, so this call depends on that global being set.
      availability = World.player.category >= levelReq ? "#3366FF" : "#ff0000";
      buf.append(Common.colorText("(" + levelReq + Common.getString(R.string.LEVEL) + ")", availability));
      buf.append("\n");

      if (durability == 0) {
        final String hungary = Common.getString(R.string.HUNGRY) + AndroidText.valueSeparator + "0";
        buf.append(Common.colorText("(" + hungary + ")", "#ff0000"));
        buf.append("\n");
      }
      // Age is the number of whole days since createdTime. The cap is Player.levelCap(grade), and
      // an age at or past the cap adds a red warning.
      final int pet_age = (int) ((System.currentTimeMillis() - createdTime) / 86400000L);
      final int max_age = Player.levelCap(grade);

      if (pet_age >= max_age) {
        buf.append(Common.colorText("(" + Common.getString(R.string.PET_AGE_HIGH) + ")", "#ff0000"));
        buf.append("\n");
      }

      buf.append(Common.getString(R.string.KIND));
      buf.append("\uFF1A");

      buf.append(getRarityName(grade) + Common.getString(R.string.PET));
      buf.append("\n");

      if (itemId == 10000) {
        buf.append("(" + Common.getString(R.string.HAS_SELL) + ")");
      } else {
        if ((description.length() > 0) && (!"0".equals(description))) {
          buf.append(description);
          buf.append("\n");
        }

        buf.append(Common.getString(R.string.AGE) + "\uFF1A" + pet_age + "/" + max_age);
        buf.append("\n");
        buf.append(Common.getString(R.string.HUNGRY) + "\uFF1A" + durability + "/" +
            maxDurability);
        buf.append("\n");

        // For pets the requirement fields hold the stats copied in by loadFromPlayer, so they are
        // printed as plain values here.
        buf.append(Common.getStatName(4) + ":" + reqStrength);
        buf.append(" ");
        buf.append(Common.getStatName(5) + ":" + reqAgility);
        buf.append("\n");

        buf.append(Common.getStatName(9) + ":" + reqSpirit);
        buf.append(" ");
        buf.append(Common.getStatName(8) + ":" + reqStamina);
        buf.append("\n");

        buf.append(Common.getStatName(7) + ":" + reqIntellect);
        buf.append(" ");
        buf.append(Common.getStatName(6) + ":" + reqCharm);
        buf.append("\n");

        if ((attackMin > 0) && (attackMax > 0)) {
          buf.append(Common.getString(R.string.BASE));
          buf.append(Common.getString(R.string.ATTACK_POWER));
          buf.append("\uFF1A");
          buf.append(attackMin + "-" + attackMax);
          buf.append("\n");
        }

        return buf.toString().trim();
      }

      return buf.toString();
    }


    buf = new StringBuffer();
    buf.append(name);
    byte cat = getCategory();
    if (((cat == 1) || (cat == 2)) && (durability == 0)) {
      buf.append("(" + Common.getString(R.string.HAS_MANGLE) + ")");
    }

    // For a timed item createdTime is the expiry moment, and reaching it marks the item OVERDUE.
    // The createdTime > 0 test skips items that never received a time.
    if (((flagBits & 0x8) > 0) && (createdTime > 0L) && ((createdTime - System.currentTimeMillis() <= 0L))) {
      buf.append("(" + Common.getString(R.string.OVERDUE) + ")");
    }

    if ((kind == 37) && ((flags & 0x8) > 0)) {
      buf.append(Common.colorText("(" + Common.getString(R.string.VIP_SLEEP) + ")", "#ff0000"));
    }
    buf.append("\n");

    buf.append(Common.getString(R.string.GRADE) + "\uFF1A" + getGradeName(grade));
    buf.append("\n");

    if (itemId == 10000) {
      buf.append("(" + Common.getString(R.string.HAS_SELL) + ")");
      return buf.toString();
    }

    if ((description.length() > 0) && (!"0".equals(description))){
      buf.append(description);
      buf.append("\n");
    }

    if ((kind != 37) && ((flagBits & 0x4) > 0)) {
      buf.append("(" + Common.getString(R.string.AUTO_BIND_ITEM) + ")");
      buf.append("\n");
    }

    if ((flags & 0x2) > 0) {
      buf.append("(" + Common.getString(R.string.HAS_BIND) + ")");
      buf.append("\n");
    }

    if ((flagBits & 0x2) > 0) {
      buf.append(Common.getString(R.string.CAN_ATTACH_COUNT));
      buf.append("\uFF1A");
      buf.append(bijouCount + "/20");
      buf.append("\n");

      if (bijouCount > 0) {
        buf.append(Common.getString(R.string.BIJOU_EFF));
        buf.append("\uFF1A");
        buf.append(Skill.getEffectDescription(bijouSkillId, bijouSkillValue));
        buf.append("\n");
      }
    }

    if ((flagBits & 0x8) > 0) {
      // Remaining time is (expiry - now) in whole seconds. Zero or less shows HAS_INVALID. A
      // positive time that formatTime renders as empty (under a minute) shows LESS_THAN_ONE_MIN.
      final int valiedTime = (int) ((createdTime - System.currentTimeMillis()) / 1000L);

      String vStr = Common.formatTime(valiedTime);

      if (valiedTime <= 0) {
        vStr = Common.getString(R.string.HAS_INVALID);
      } else if ((vStr == null) || (vStr.length() == 0)) {
        vStr = Common.getString(R.string.LESS_THAN_ONE_MIN);
      }
      buf.append(Common.getString(R.string.VALIDTIME) + "\uFF1A" + vStr);
      buf.append("\n");
    }

    // Items with skill 100 show only the header lines and their requirements.
    if (skillId == 100) {
      appendRequirements(buf);
      return buf.toString();
    }

    String kindStr = getKindName(kind);
    if (kindStr != null) {
      buf.append(Common.getString(R.string.KIND));
      buf.append("\uFF1A");
      buf.append(kindStr);
      buf.append("\n");
    }

    if ((attackMin > 0) && (attackMax > 0)) {
      buf.append(Common.getString(R.string.ATTACK_POWER) + "\uFF1A" + attackMin +
          "-" + attackMax);
      buf.append("\n");
    }

    if (hitBonus != 0) {
      buf.append(Common.getString(R.string.HIT) + "\uFF1A" + hitBonus);
      buf.append("\n");
    }

    if (defBonus != 0) {
      buf.append(Common.getString(R.string.DEF) + "\uFF1A" + defBonus);
      buf.append("\n");
    }

    if (skillId > 0) {
      String effectStr = Skill.getEffectDescription(skillId, skillValue);

      if (effectStr.length() != 0) {
        buf.append(Common.getString(R.string.EFFECT));
        buf.append("\uFF1A");
        buf.append(effectStr);
        buf.append("\n");
      }
    } else if (exludedEffect) {
      buf.append(Common.getString(R.string.EFFECT));
      buf.append("\uFF1A");
      buf.append("\n");
    }

    if (skill2Id > 0) {
      String effectStr = Skill.getEffectDescription(skill2Id, skill2Value);

      if (effectStr.length() != 0) {
        buf.append(Common.getString(R.string.EFFECT));
        buf.append("\uFF1A");
        buf.append(effectStr);
        buf.append("\n");
      }
    } else if (exludedEffect) {
      buf.append(Common.getString(R.string.EFFECT));
      buf.append("\uFF1A");
      buf.append("\n");
    }

    if (bindSkillId > 0) {
      String effectStr = Skill.getEffectDescription(bindSkillId, bindSkillValue);

      if (effectStr.length() != 0) {
        buf.append(Common.getString(R.string.BIND_EFFECT));
        buf.append("\uFF1A");

        // Bind effects only apply once bit 0x2 of flags is set. Until then they are printed in the
        // muted color #B0A67A.
        if ((flags & 0x2) > 0) {
          buf.append(effectStr);
        } else {
          buf.append(Common.colorText(effectStr, "#B0A67A"));
        }
        buf.append("\n");
      }
    } else if (exludedEffect) {
      buf.append(Common.getString(R.string.BIND_EFFECT));
      buf.append("\uFF1A");
      buf.append("\n");
    }

    if (bind2SkillId > 0) {
      String effectStr = Skill.getEffectDescription(bind2SkillId, bind2SkillValue);

      if (effectStr.length() != 0) {
        buf.append(Common.getString(R.string.BIND_EFFECT));
        buf.append("\uFF1A");

        if ((flags & 0x2) > 0) {
          buf.append(effectStr);
        } else {
          buf.append(Common.colorText(effectStr, "#B0A67A"));
        }
        buf.append("\n");
      }
    } else if (exludedEffect) {
      buf.append(Common.getString(R.string.BIND_EFFECT));
      buf.append("\uFF1A");
      buf.append(Common.getString(R.string.UNKONWN));
      buf.append("\n");
    }

    if (setId > 0) {
      buf.append(Common.getString(R.string.ITEM_SET));
      buf.append("\uFF1A");

      if (bonusKind <= 0) {
        buf.append(" -- ");
      } else {
        String result = Skill.getEffectDescription(bonusKind, bonusValue);
        if (result.length() != 0) {
          // The set bonus is blue when bit 0x4 of flags is set and muted otherwise, matching the
          // condition getAttrBonus uses to count it.
          if ((flags & 0x4) > 0) {
            buf.append(Common.colorText(result, "#3366FF"));
          } else {
            buf.append(Common.colorText(result, "#B0A67A"));
          }
        }
      }

      buf.append("\n");
    }

    if (attachSkillId > 0) {
      buf.append(Common.getString(R.string.ATTACH_SKILL));
      buf.append("\uFF1A");
      buf.append(attachSkillName +
          "(" + attachSkillLevel + Common.getString(R.string.LEVEL) + ")");
      buf.append("\n");
    }

    if (lastRound > 0) {
      buf.append(Common.getString(R.string.LAST_ROUND));
      buf.append("\uFF1A");
      buf.append(lastRound);
      buf.append("\n");
    }

    if ((kind == 29) || (kind == 30)) {
      buf.append(Common.getString(R.string.TARGET_RANGE));
      buf.append("\uFF1A");
      buf.append(Skill.getTargetRangeName(targetRange));
      buf.append("\n");
    }

    appendRequirements(buf);

    // Durability is listed only for categories 1 and 2, the same categories that needsRepair can
    // report.
    byte category = getCategory();
    if ((category == 1) || (category == 2)) {
      buf.append(Common.getString(R.string.DURABILITY));
      buf.append("\uFF1A");
      buf.append(durability);
      buf.append("/");
      buf.append(maxDurability);
      buf.append("\n");
    }
    return buf.toString().trim();
  }

  public final void clearActivation() {
    isActive = false;
    activeParam1 = 0;
    activeParam2 = 0;
    activeParam3 = 0;
    activeLevel = 0;
  }

  public final String getName() {
    return name;
  }

  public final boolean isTargetAreaKind() {
    return (kind == 29) || (kind == 30);
  }

  /**
   * Returns false for gem ids, skill 95 in either slot, ids 46060 to 46062 and 47001 to 47007, and
   * any item whose positive createdTime is not in the future. After those checks only kind 31,
   * kind 30, skill 83 or skill 100 make the item tradeable; everything else returns false.
   */
  public final boolean isTradeable() {
    if ((itemId >= 46590) && (itemId <= 46614)) {
      return false;
    }

    if ((skillId == 95) || (skill2Id == 95)) {
      return false;
    }

    if ((itemId >= 46060) && (itemId <= 46062)) {
      return false;
    }

    if ((itemId >= 47001) && (itemId <= 47007)) {
      return false;
    }

    if ((createdTime > 0L) && (createdTime - System.currentTimeMillis() <= 0L)) {
      return false;
    }

    if (kind == 31) {
      return true;
    }

    if (kind == 30) {
      return true;
    }

    if (skillId == 83) {
      return true;
    }

    return (skillId == 100);
  }

  /**
   * True when the template auto-binds (flagBits 0x4) or the instance is already bound (flags 0x2).
   */
  public final boolean isBindable() {
    return ((flagBits & 0x4) > 0) || ((flags & 0x2) > 0);
  }

  public final boolean isBoundToOwner() {
    return (flags & 0x2) > 0;
  }

  public final boolean isBoundSet() {
    return (flags & 0x4) > 0;
  }

  public final boolean isNotPetKind() {
    return kind != 27;
  }

  public final boolean canAttachMore() {
    return (flagBits & 0x2) > 0;
  }

  public final boolean isAutoBind() {
    return (flagBits & 0x4) > 0;
  }

  /**
   * True when bit 0x10 of flagBits is clear; describe reads the same bit to decide whether to
   * print empty effect slots.
   */
  public final boolean isNotLocked() {
    return (flagBits & 0x10) <= 0;
  }

  /**
   * Maps kind to a category: 27 gives 3, 28 gives 5, 12 to 25 and 36 give 1, 29 to 31 and 35 give
   * 4. Every other kind, including 0, gives 2. Categories 1 and 2 are what isEquipment,
   * needsRepair, canUse, compareWith and describe treat as equipment.
   */
  public final byte getCategory() {

    byte cat;

    if (kind == 27) {
      cat = 3;
    } else if (kind == 28) {
      cat = 5;
    } else if (((kind >= 12) && (kind <= 25)) || (kind == 36)) {
      cat = 1;
    } else if (((kind >= 29) && (kind <= 31)) || (kind == 35)) {
      cat = 4;
    } else {
      cat = 2;
    }

    return cat;
  }
}
