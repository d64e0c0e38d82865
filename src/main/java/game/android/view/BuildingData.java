/*
 * Turns a building id and its current level into multi-line text describing the building and the
 * cost of its next level. Parallel static tables map building ids to localised names. The shared
 * items vector, filled elsewhere, holds entries that buildBuildingInfo reads as int arrays and
 * scans by id and target level. The matched row becomes cost, resource, time and prerequisite
 * lines, which formatUpgradeInfo wraps with name and level headers; formatDuration renders the
 * time.
 */
package game.android.view;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.FarmBuilding;
import caltetec.android.game.GameUtils;
import caltetec.android.game.UiText;

public final class BuildingData {
    private static String[] labels;
    /**
     * Index i here matches index i of buildingNames, so the two arrays must keep the same length
     * and order (17 entries each).
     */
    private static byte[] buildingIds;
    public static String[] buildingNames;
    private static byte maxLevel;
    /**
     * Shared and filled from outside. buildBuildingInfo expects int[] rows laid out as id, target
     * level, three values for formatCost, iron, wood, rock, build time in seconds, required
     * building id and required level.
     */
    public static Vector items;

    private byte level = 0;

    static {
        labels = new String[]{GameUtils.getString(R.string.COUNTRY_KING), GameUtils.getString(R.string.COUNTRY_POWER), GameUtils.getString(R.string.COUNTRY_LEVEL), GameUtils.getString(R.string.COUNTRY_PEOPLE_NUM), GameUtils.getString(R.string.COUNTRY_AFFICHE), GameUtils.getString(R.string.WAR_STAGE), UiText.countryNonWarDeadline, GameUtils.getString(R.string.ENEMY_COUNTRY), GameUtils.getString(R.string.WAR_TIME), GameUtils.getString(R.string.WAR_SERVER_ID), GameUtils.getString(R.string.COUNTRY_TAX_RATE), GameUtils.getString(R.string.COUNTRY_ENTER_PRICE), GameUtils.getString(R.string.RANK_KNIGHT) + "1", GameUtils.getString(R.string.RANK_KNIGHT) + "2", GameUtils.getString(R.string.RANK_KNIGHT) + "3", GameUtils.getString(R.string.RANK_KNIGHT) + "4", GameUtils.getString(R.string.RANK_KNIGHT) + "5", GameUtils.getString(R.string.CREDIT), GameUtils.getString(R.string.COUNTRY_MONEY1), GameUtils.getString(R.string.COUNTRY_MONEY2), GameUtils.getString(R.string.COUNTRY_MONEY3), GameUtils.getString(R.string.WOOD), GameUtils.getString(R.string.IRON), GameUtils.getString(R.string.ROCK), GameUtils.getString(R.string.COUNTRY_WIN_COUNT), GameUtils.getString(R.string.COUNTRY_LOSE_COUNT), GameUtils.getString(R.string.COUNTRY_CREATER)};
        maxLevel = (byte) 15;
        buildingIds = new byte[]{(byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 58, (byte) 59, (byte) 60, (byte) 62, (byte) 64, (byte) 65, (byte) 66, (byte) 68, (byte) 70, (byte) 72};
        buildingNames = new String[]{GameUtils.getString(R.string.BULDING_NAME_51), GameUtils.getString(R.string.BULDING_NAME_52), GameUtils.getString(R.string.BULDING_NAME_53), GameUtils.getString(R.string.BULDING_NAME_54), GameUtils.getString(R.string.BULDING_NAME_55), GameUtils.getString(R.string.BULDING_NAME_56), GameUtils.getString(R.string.BULDING_NAME_57), GameUtils.getString(R.string.BULDING_NAME_58), GameUtils.getString(R.string.BULDING_NAME_59), GameUtils.getString(R.string.BULDING_NAME_60), GameUtils.getString(R.string.BULDING_NAME_62), GameUtils.getString(R.string.BULDING_NAME_64), GameUtils.getString(R.string.BULDING_NAME_65), GameUtils.getString(R.string.BULDING_NAME_66), GameUtils.getString(R.string.BULDING_NAME_68), GameUtils.getString(R.string.BULDING_NAME_70), GameUtils.getString(R.string.BULDING_NAME_72)};
    }

    /**
     * Finds the index of buildingId by linear search. An unknown id leaves -1, and the whole
     * result is then the not-open text with no headers.
     */
    public static String buildBuildingInfo(byte buildingId, byte buildingLevel) {
        int buildingIndex = -1;
        for (int i = 0; i < buildingIds.length; i++) {
            if (buildingIds[i] == buildingId) {
                buildingIndex = i;
                break;
            }
        }
        String result;
        if (buildingIndex < 0 || buildingIndex >= buildingNames.length) {
            result = GameUtils.getString(R.string.BUILDINGNOTOPEN);
        } else {
            String name = buildingNames[buildingIndex];
            // string resource id offset by the building id
            String buildingInfoString = GameUtils.getString(2131298073 + buildingId - 51);
            // Cost rows are keyed by the level being built, one above the current level. The byte
            // cast wraps, so level 127 looks for key -128.
            byte buildingLevelKey = (byte) (buildingLevel + 1);
            int[] costEntry = null;
            // The first matching row wins. Null entries and rows shorter than two are skipped, and
            // a null vector leaves no row.
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    int[] entry = (int[]) items.elementAt(i);
                    if ((entry != null && entry.length >= 2) && entry[0] == buildingId && entry[1] == buildingLevelKey) {
                        costEntry = entry;
                        break;
                    }
                }
            }
            String buyMoneyText;
            // No row gives an empty cost section. A row of ten or fewer values gives the not-open
            // text, since the rendering below reads indices up to 10.
            if (costEntry == null) {
                buyMoneyText = "";
            } else if (costEntry.length <= 10) {
                buyMoneyText = GameUtils.getString(R.string.BUILDINGNOTOPEN);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(GameUtils.getString(R.string.BUILDCOST) + ":");
                stringBuffer.append("\n");
                // Columns 2 to 4 go to GameUtils.formatCost with ':' and a newline as separators.
                // Columns 5 to 7 each add an iron, wood or rock line only when the value is
                // positive.
                stringBuffer.append(GameUtils.formatCost(costEntry[2], costEntry[3], costEntry[4], ":", "\n", false));
                if (costEntry[5] > 0) {
                    stringBuffer.append(GameUtils.getString(R.string.IRON) + ":");
                    stringBuffer.append(costEntry[5]);
                    stringBuffer.append("\n");
                }
                if (costEntry[6] > 0) {
                    stringBuffer.append(GameUtils.getString(R.string.WOOD) + ":");
                    stringBuffer.append(costEntry[6]);
                    stringBuffer.append("\n");
                }
                if (costEntry[7] > 0) {
                    stringBuffer.append(GameUtils.getString(R.string.ROCK) + ":");
                    stringBuffer.append(costEntry[7]);
                    stringBuffer.append("\n");
                }
                stringBuffer.append(GameUtils.getString(R.string.BUILDTIME) + ":");
                // Column 8 is the build time in seconds; with the true flag, a value of zero or
                // less prints the being-done text.
                stringBuffer.append(formatDuration(costEntry[8], true));
                stringBuffer.append("\n");
                // A prerequisite line needs both a positive id in column 9 and a positive level in
                // column 10. Both are cast to byte before use, so values above 127 wrap.
                if (costEntry[9] > 0 && costEntry[10] > 0) {
                    stringBuffer.append(GameUtils.getString(R.string.BUILDREQ) + ":");
                    byte requiredId = (byte) costEntry[9];
                    byte requiredLevel = (byte) costEntry[10];
                    // Looks up the required id in buildingIds to find its name index. An id not
                    // found there falls back to a plain "B<id>
                    // <level>" form.
                    int requiredIndex = -1;
                    for (int i = 0; i < buildingIds.length; i++) {
                        if (buildingIds[i] == requiredId) {
                            requiredIndex = i;
                            break;
                        }
                    }
                    stringBuffer.append(requiredIndex >= 0 && requiredIndex < buildingNames.length
                            ? buildingNames[requiredIndex] + "(" + (int) requiredLevel + GameUtils.getString(R.string.LEVEL) + ")"
                            : "B" + (int) requiredId + " " + (int) requiredLevel);
                }
                // A trailing newline closes the cost section.
                buyMoneyText = stringBuffer.append("\n").toString();
            }
            result = formatUpgradeInfo(buildingLevel, name, buildingInfoString, buyMoneyText);
        }
        return result;
    }

    /**
     * Produces the name with "(level LEVEL)", the title, a blank line, then the upgrade label with
     * the next level and the detail text. For level 3 the second header shows 4.
     */
    public static String formatUpgradeInfo(int level, String name, String title, String detail) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(name).append(" (").append(level).append(GameUtils.getString(R.string.LEVEL)).append(")").append("\n").append(title).append("\n").append("\n").append(GameUtils.getString(R.string.UPGRADE_INFO)).append("(").append(level + 1).append(GameUtils.getString(R.string.LEVEL)).append(")").append("\n").append(detail);
        return stringBuffer.toString();
    }

    /**
     * Seconds below 60 print as seconds, durations below an hour as minutes and seconds, and
     * longer ones as hours and minutes with the leftover seconds dropped. For 125, hours is 0 and
     * the remainder is 125, giving 2 MIN 5 SEC. For 3725, hours is 1 and the remainder is 125,
     * giving 1 HOUR 2 MIN.
     */
    public static String formatDuration(int timeInSeconds, boolean beingDone) {
        // Zero or a negative value prints the being-done text when beingDone is set, and the
        // literal "0" otherwise.
        if (timeInSeconds <= 0) {
            return beingDone ? GameUtils.getString(R.string.BEINGDONE) : "0";
        } else {
            if (timeInSeconds < 60) {
                return timeInSeconds + GameUtils.getString(R.string.SEC);
            }
            int hours = timeInSeconds / 3600;
            int totalSeconds = timeInSeconds % 3600;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            if (hours <= 0) {
                return minutes + GameUtils.getString(R.string.MIN) + seconds + GameUtils.getString(R.string.SEC);
            }
            return hours + GameUtils.getString(R.string.HOUR) + minutes + GameUtils.getString(R.string.MIN);
        }
    }

    /**
     * Returns null instead of throwing when the vector is null or the index is outside 0 to
     * size-1.
     */
    public static FarmBuilding getItem(int i) {
        if (items == null || items.size() < 0) {
            return null;
        }
        if (i < 0 || i >= items.size()) {
            return null;
        }
        return (FarmBuilding) items.elementAt(i);
    }

    /**
     * Maps a table index to a building id, giving 0 for an index outside the table such as 17 or
     * -1.
     */
    public static byte getBuildingId(int i) {
        return (i < 0 || i >= buildingIds.length) ? (byte) 0 : buildingIds[i];
    }
}
