/*
 * Holds one match's settings and rewards as public fields and turns them into player-facing text.
 * buildTitle and typeText produce short labels from a type code, describe assembles a multi-line
 * summary with key values passed through Common.colorText, and requirements lists the entry costs
 * colored against the current player's points. The static methods read only the given record and,
 * for requirements, World.player.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

public class Match {
    public byte kind;
    public String name;
    public String description;
    /**
     * describe prints minLevel as the upper end of a range that starts ten lower, not as a lower
     * bound.
     */
    public short minLevel;
    public short maxLevel;
    /**
     * levelByte is what describe shows as the required level and what buildTitle puts in the level
     * tag.
     */
    public byte levelByte;
    public int turns;
    /**
     * describe lists these three amounts as money rewards, while requirements compares them with
     * the player's strength, agility and intellect points as costs.
     */
    public int moneyReward1;
    public int moneyReward2;
    public int moneyReward3;
    public int item1Id;
    public short item1Count;
    public String item1Name;
    public int item2Id;
    public short item2Count;
    public String item2Name;
    public int item3Id;
    public short item3Count;
    public String item3Name;
    public int expReward;
    /**
     * In buildTitle, 0 selects the normal tag and 1 the event tag.
     */
    public int type = 0;
    
    public static String typeText(int type) {
        if (type == 0) {
            return AndroidText.matchTypeText;
        } else {
            return AndroidText.matchTypeText;
        }
    }
    
    /**
     * Types 0 and 1 add their tag after the opening bracket; any other type leaves the bare "[",
     * giving "[][...". Example: type 1 with levelByte 5 gives "[" + event tag + "][5" + level word
     * + "]" + suffix.
     */
    public static String buildTitle(int type, int levelByte) {
        String title = "[";
        if (type == 0) {
            title = "[" + AndroidText.normalMatchTag;
        } else if (type == 1) {
            title = "[" + AndroidText.eventMatchTag;
        }
        title += "][" + levelByte + Common.getString(R.string.LEVEL) + "]" + AndroidText.matchTitleSuffix;
        return title;
    }
    
    public static String describe(Match targetMatch) {
        String matchDescription = null;
        // A null match yields null here, whereas requirements returns an empty string.
        if (targetMatch == null)
            return matchDescription;
        
        matchDescription = AndroidText.matchNameLabel + ":" + Common.colorText(targetMatch.name, 0xff0000);
        matchDescription += "\n";
        matchDescription += AndroidText.matchDescLabel + ":" + Common.colorText(targetMatch.description, 0xff0000);
        matchDescription += "\n";
        matchDescription += AndroidText.requiredLevelLabel + ":" + Common.colorText(((int) targetMatch.levelByte) + AndroidText.levelUnit, 0xff0000);
        matchDescription += "\n";
        // The subtraction runs before the string joins, left to right, so minLevel 30 shows as
        // "20-30" followed by the level unit.
        matchDescription += AndroidText.levelRangeLabel + ":" + Common.colorText(targetMatch.minLevel - 10 + "-" + ((int) targetMatch.minLevel) + AndroidText.levelUnit, 0xff0000);
        matchDescription += "\n";
        // kind 0 reads as open entry; every other value reads as restricted.
        matchDescription += AndroidText.entryLabel + ":" + Common.colorText((targetMatch.kind == 0 ? AndroidText.entryOpen : AndroidText.entryRestricted), 0xff0000);
        matchDescription += "\n";
        // maxLevel is shown as a count with countUnit, not as a level.
        matchDescription += AndroidText.maxLevelLabel + ":  " + Common.colorText("" + ((int) targetMatch.maxLevel), 0xff0000) + AndroidText.countUnit;
        matchDescription += "\n";
        matchDescription += AndroidText.turnsLabel + ":  " + Common.colorText(targetMatch.turns + "", 0xff0000) + AndroidText.countUnit;
        matchDescription += "\n";
        matchDescription += AndroidText.moneyRewardLabel + ":\n";
        
        StringBuilder stringbuilder = new StringBuilder();

        int moneyReward1 = targetMatch.moneyReward1;
        int moneyReward2 = targetMatch.moneyReward2;
        int moneyReward3 = targetMatch.moneyReward3;
        StringBuffer moneyRewardSB = new StringBuffer();

        // only the positive amounts are listed
        if (moneyReward1 > 0) {
            moneyRewardSB.append(Common.getString(R.string.MONEY1)).append("  ").append(moneyReward1).append("\n");
        }
        if (moneyReward2 > 0) {
            // The second and third lines are indented 17 spaces to line up under the first amount.
            // If all three amounts are zero, the colored block is an empty string.
            moneyRewardSB.append("                 ").append(Common.getString(R.string.MONEY2)).append("  ").append(moneyReward2).append("\n");
        }
        if (moneyReward3 > 0) {
            moneyRewardSB.append("                 ").append(Common.getString(R.string.MONEY3)).append("  ").append(moneyReward3).append("\n");
        }

        // stringbuilder is still empty, so it only carries the money lines into one colored block
        // placed before the fixed reward lines.
        matchDescription += Common.colorText(stringbuilder.append(moneyRewardSB.toString()).toString(), 0xff0000) + AndroidText.rewardLabel + ":(" + AndroidText.rewardNote + ")\n" + "                 " + Common.colorText(AndroidText.rewardLine1, 0xff0000) + "\n                 " + Common.colorText(AndroidText.rewardLine2, 0xff0000);
        matchDescription += "\n";
        // All three item prizes are always listed, with no check for zero counts.
        matchDescription += AndroidText.itemRewardLabel + ":\n" + AndroidText.firstPrizeLabel + AndroidText.prizeSeparator + targetMatch.item1Name + " " + targetMatch.item1Count + AndroidText.QUANTITY_UNIT;
        matchDescription += "\n";
        matchDescription += "                 " + AndroidText.secondPrizeLabel + AndroidText.prizeSeparator + targetMatch.item2Name + " " + targetMatch.item2Count + AndroidText.QUANTITY_UNIT;
        matchDescription += "\n";
        matchDescription += "                 " + AndroidText.thirdPrizeLabel + AndroidText.prizeSeparator + targetMatch.item3Name + " " + targetMatch.item3Count + AndroidText.QUANTITY_UNIT;

        return matchDescription;
    }
    
    public static String requirements(Match targetMatch) {
        if (targetMatch == null)
            return "";
        
        int moneyReward1 = targetMatch.moneyReward1;
        int moneyReward2 = targetMatch.moneyReward2;
        int moneyReward3 = targetMatch.moneyReward3;
        StringBuffer buffer = new StringBuffer();
        
        // cBlue holds 0xff0000, the same value describe uses for its highlights; it marks amounts
        // the player cannot cover.
        int cBlue = 0xff0000;
        int cGreen = 0x00ff00;
        
        buffer.append(AndroidText.requirementLabel);
        buffer.append("\n");
        
        // green when the player has enough, otherwise red
        if (moneyReward1 > 0) {
            buffer.append(Common.getString(R.string.REQ_MONEY1));
            // Example: moneyReward1 of 50 with strengthPoints 60 colors 50 green; with 40 it uses
            // cBlue. The owned figure shown after it comes from getStat, not from the compared
            // field.
            buffer.append(Common.colorText(String.valueOf(moneyReward1), (World.player.strengthPoints >= moneyReward1) ? cGreen : cBlue));
            buffer.append("\n");
            buffer.append(" " + AndroidText.currentlyOwnLabel + "(" + World.player.getStat((byte) 15) + ")");
            buffer.append("\n");
        }
        if (moneyReward2 > 0) {
            buffer.append(Common.getString(R.string.REQ_MONEY2));
            buffer.append(Common.colorText(String.valueOf(moneyReward2), (World.player.agilityPoints >= moneyReward2) ? cGreen : cBlue));
            buffer.append("\n");
            buffer.append(" " + AndroidText.currentlyOwnLabel + "(" + World.player.getStat((byte) 16) + ")");
            buffer.append("\n");
        }
        if (moneyReward3 > 0) {
            buffer.append(Common.getString(R.string.REQ_MONEY3));
            buffer.append(Common.colorText(String.valueOf(moneyReward3), (World.player.intellectPoints >= moneyReward3) ? cGreen : cBlue));
            buffer.append("\n");
            buffer.append(" " + AndroidText.currentlyOwnLabel + "(" + World.player.getStat((byte) 17) + ")");
            buffer.append("\n");
        }
        
        String description = buffer.toString();
        // trim drops the final newline, so the text ends on the last owned-amount line; with no
        // positive amounts only the label remains.
        return description.trim();
    }
}
