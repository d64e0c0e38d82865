/*
 * Static helpers that turn building and level tables into display text for the building panel.
 * buildingDescription finds the building's position in buildingIds and uses it to pick a name and
 * a description. It then scans buildings for the row matching the next level and formats that
 * row's cost, build time and prerequisite. formatBuildingText wraps the result with the name and
 * level. getBuilding and getBuildingId are index lookups that return null or 0 when the index is
 * out of range. The tables are public static fields shared by every caller; while buildings is
 * null, the upgrade section comes out empty.
 */
package caltetec.android.view;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;

/**
 * 建筑/国家数据查询面板
 */
public class BuildingPanel {

	byte status = 0;
	public static byte maxLevel = 15;
	/**
	 * Rows of int[] read by buildingDescription: [0] building id, [1] level, [2..4] passed to
	 * formatCost, [5] iron, [6] wood, [7] rock, [8] build seconds, [9] and [10] required building
	 * id and level.
	 */
	public static Vector buildings;
	// the farm's buildings (FarmBuilding), from its last farm reply, for getBuilding
	public static Vector farmBuildings;
	// levels of the shown country's buildings, from its last country reply
	public static int[] buildingLevels;

	// 国家信息标签
	public static String[] countryLabels = {
			Common.getString(R.string.COUNTRY_KING),
			Common.getString(R.string.COUNTRY_POWER),
			Common.getString(R.string.COUNTRY_LEVEL),
			Common.getString(R.string.COUNTRY_PEOPLE_NUM),
			Common.getString(R.string.COUNTRY_AFFICHE),
			Common.getString(R.string.WAR_STAGE), AndroidText.LINE_BREAK,
			Common.getString(R.string.ENEMY_COUNTRY),
			Common.getString(R.string.WAR_TIME),
			Common.getString(R.string.WAR_SERVER_ID),
			Common.getString(R.string.COUNTRY_TAX_RATE),
			Common.getString(R.string.COUNTRY_ENTER_PRICE),
			Common.getString(R.string.RANK_KNIGHT) + "1",
			Common.getString(R.string.RANK_KNIGHT) + "2",
			Common.getString(R.string.RANK_KNIGHT) + "3",
			Common.getString(R.string.RANK_KNIGHT) + "4",
			Common.getString(R.string.RANK_KNIGHT) + "5",
			Common.getString(R.string.CREDIT), Common.getString(R.string.COUNTRY_MONEY1),
			Common.getString(R.string.COUNTRY_MONEY2),
			Common.getString(R.string.COUNTRY_MONEY3), Common.getString(R.string.WOOD),
			Common.getString(R.string.IRON), Common.getString(R.string.ROCK),
			Common.getString(R.string.COUNTRY_WIN_COUNT),
			Common.getString(R.string.COUNTRY_LOSE_COUNT),
			Common.getString(R.string.COUNTRY_CREATER) };

	// 建筑ID
	public static byte[] buildingIds = { 0x33, 0x34, 0x35, 0x36, 0x37, 0x38,
			0x39, 0x3A, 0x3B, 0x3C, 0x3E, 0x40, 0x41, 0x42, 0x44, 0x46, 0x48 };	

	// 建筑名称，与建筑ID一一对应
	public static String[] buildingNames = {
			Common.getString(R.string.BULDING_NAME_51),
			Common.getString(R.string.BULDING_NAME_52),
			Common.getString(R.string.BULDING_NAME_53),
			Common.getString(R.string.BULDING_NAME_54),
			Common.getString(R.string.BULDING_NAME_55),
			Common.getString(R.string.BULDING_NAME_56),
			Common.getString(R.string.BULDING_NAME_57),
			Common.getString(R.string.BULDING_NAME_58),
			Common.getString(R.string.BULDING_NAME_59),
			Common.getString(R.string.BULDING_NAME_60),
			Common.getString(R.string.BULDING_NAME_62),
			Common.getString(R.string.BULDING_NAME_64),
			Common.getString(R.string.BULDING_NAME_65),
			Common.getString(R.string.BULDING_NAME_66),
			Common.getString(R.string.BULDING_NAME_68),
			Common.getString(R.string.BULDING_NAME_70),
			Common.getString(R.string.BULDING_NAME_72) };

	// 获取建筑说明及下一级的升级信息
	public static String buildingDescription(byte buildingId, byte currLevel) {
		String html;
		// index stays -1 for an id missing from buildingIds; that case falls through to the
		// not-open text at the end.
		int index = -1;
		for (int i = 0; i < buildingIds.length; i++) {
			if (buildingIds[i] == buildingId) {
				index = i;
				break;
			}
		}
		if (index >= 0 && index < buildingNames.length) {
			String name = buildingNames[index];
			// 建筑说明的字符串资源按建筑ID连续排列
			String desc = Common.getString(R.string.BULDING_DESC_51 + buildingId
					- 0x33);
			// The lookup wants the row for the level being built, e.g. currLevel 14 matches a row
			// with data[1] == 15; the byte cast wraps past 127.
			byte nextLevel = (byte) (currLevel + 1);			
			int[] levelData = null;
			if (buildings != null) {
				for (int i = 0; i < buildings.size(); i++) {
					int[] data = (int[]) buildings.elementAt(i);
					// Rows shorter than two fields cannot carry an id and level, so they are
					// skipped instead of indexed.
					if (data == null || data.length < 2)
						continue;
					if (data[0] == buildingId && data[1] == nextLevel) {
						levelData = data;
						break;
					}
				}
			}
			String upInfo = "";
			// With no matching row the upgrade section is empty, but formatBuildingText still
			// prints its header.
			if (levelData == null) {
				upInfo = "";
			} else if (levelData.length <= 10) {
				// Rows of 10 or fewer fields lack the prerequisite fields [9] and [10], so they
				// read as not open; the else branch needs length 11 to index [10].
				upInfo = Common.getString(R.string.BUILDINGNOTOPEN);
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append(Common.getString(R.string.BUILDCOST) + ":");
				sb.append("\n");
				sb.append(Common.formatCost(levelData[2], levelData[3], levelData[4],
						":", "\n", false));
				if (levelData[5] > 0) {
					sb.append(Common.getString(R.string.IRON) + ":");
					sb.append(levelData[5]);
					sb.append("\n");
				}
				if (levelData[6] > 0) {
					sb.append(Common.getString(R.string.WOOD) + ":");
					sb.append(levelData[6]);
					sb.append("\n");
				}
				if (levelData[7] > 0) {
					sb.append(Common.getString(R.string.ROCK) + ":");
					sb.append(levelData[7]);
					sb.append("\n");
				}
				sb.append(Common.getString(R.string.BUILDTIME) + ":");
				// Passing true makes a zero or negative time read as the "being done" string
				// instead of "0".
				sb.append(formatDuration(levelData[8], true));
				sb.append("\n");
				// A prerequisite is shown only when both its id and level are positive.
				if (levelData[9] > 0 && levelData[10] > 0) {
					sb.append(Common.getString(R.string.BUILDREQ) + ":");
					byte singleBuildingId = (byte) levelData[9];
					byte singleBuildingLevel = (byte) levelData[10];
					// Position in buildingIds, e.g. id 0x35 gives index 2. Ids not in buildingIds
					// fall back to "B" plus the raw id and level.
					int reqIndex = -1;
					for (int i = 0; i < buildingIds.length; i++) {
						if (buildingIds[i] == singleBuildingId) {
							reqIndex = i;
							break;
						}
					}
					if (reqIndex >= 0 && reqIndex < buildingNames.length) {
						String singleBuildingName = buildingNames[reqIndex];
						sb.append(singleBuildingName + "("
								+ singleBuildingLevel
								+ Common.getString(R.string.LEVEL) + ")");
					} else {
						sb.append("B" + singleBuildingId + " "
								+ singleBuildingLevel);
					}

				}
				// This newline is added whether or not a prerequisite was written.
				sb.append("\n");
				upInfo = sb.toString();
			}
			html = formatBuildingText(currLevel, name, desc, upInfo);
		} else {
			// An unknown building id yields only the not-open text, with no name or level.
			html = Common.getString(R.string.BUILDINGNOTOPEN);
		}
		return html;
	}

	// 格式化建筑物数据
	public static String formatBuildingText(int level, String buildingName,
			String buildingDesc, String upInfo) {
		// Output is "name (level LEVEL)", the description, a blank line, then the upgrade header
		// for level + 1 followed by upInfo.
		StringBuffer sb = new StringBuffer();
		// 建筑名称及等级
		sb.append(buildingName).append(" (").append(level)
				.append(Common.getString(R.string.LEVEL)).append(")").append("\n");
		// 建筑功能
		sb.append(buildingDesc).append("\n").append("\n");
		// 升级成本
		sb.append(Common.getString(R.string.UPGRADE_INFO)).append("(").append(level + 1)
				.append(Common.getString(R.string.LEVEL)).append(")").append("\n")
				.append(upInfo);
		return sb.toString();
	}

	// 根据秒数显示时间
	public static String formatDuration(int duration, boolean falseTo0) {
		// The result stays "0" only when duration is zero or less and falseTo0 is false.
		String str = "0";
		if (duration <= 0) {
			if (falseTo0)
				str = Common.getString(R.string.BEINGDONE);
		} else if (duration < 60) {
			str = duration + Common.getString(R.string.SEC);
		} else {
			// Example: 3725 gives h 1, m 2, s 5. Because an hour is present, the seconds are
			// dropped and the result is "1 HOUR 2 MIN". For 125, h is 0, so the result is "2 MIN 5
			// SEC".
			int h = duration / 3600;
			int m = (duration % 3600) / 60;
			int s = (duration % 3600) % 60;

			if (h <= 0)
				str = m + Common.getString(R.string.MIN) + s + Common.getString(R.string.SEC);
			else
				str = h + Common.getString(R.string.HOUR) + m + Common.getString(R.string.MIN);
		}
		return str;
	}

	public static FarmBuilding getBuilding(int index) {
		FarmBuilding building = null;
		if (farmBuildings == null || farmBuildings.size() < 0)
			return null;
		else if (index < 0 || index >= farmBuildings.size())
			return null;
		building = (FarmBuilding) farmBuildings.elementAt(index);
		return building;
	}

	public static byte getBuildingId(int index) {
		byte id = 0;
		// An out-of-range index returns 0, which matches no entry in buildingIds.
		if (index < 0 || index >= buildingIds.length) {
			id = 0;
		} else {
			id = buildingIds[index];
		}
		return id;
	}

}
