/*
 * Item details record with two static text helpers, one for type names and one for level tags.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

/**
 * 道具信息 
 */
public final class ItemInfo
{
    public int     itemCode;
	public byte    kind;
	public String  name;
	public String  iconPath;
	public short   grade;
	public short   rarity;
	public int     power;
	public int     sellPrice;
	public int     durability;
	public int     maxDurability;
	public String  subtitle;
	public short   weight;
	public int     expireTime;
	public String  extraText;
	public short   maxStack;
	public int     effectValue;
	public String  effectText;
	public short   enhanceLevel;
	public byte    element;
	public int     price;

	/**
	 * Returns UiText.defaultTypeName for every equipType, including 0.
	 */
	public static String getTypeName(int equipType) {
		if (equipType == 0) {
			return UiText.defaultTypeName;
		}
		return UiText.defaultTypeName;
	}
	
	/**
	 * Builds "[grade][level]" plus a suffix. An rdx of 0 or 1 picks a grade label; any other value
	 * leaves the first brackets empty, so rdx 5 with reqLevel 30 gives "[][30" + level text + "]"
	 * + suffix.
	 */
	public static String buildLevelTag(int rdx, int reqLevel) {
		String grade = "[";
		if (rdx == 0) {
			grade = "[" + UiText.firstGradeLabel;
		} else if (rdx == 1) {
			grade = "[" + UiText.secondGradeLabel;
		}

		grade = grade + "]" + "[" + reqLevel + GameUtils.getResourceText(R.string.LEVEL) + "]" + UiText.levelTagSuffix;
		return grade;
	}
}
