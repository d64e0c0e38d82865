/*
 * Holds a quest's state and rewards and renders them as colored text: progress as a percent or a
 * completion notice, and rewards as a numbered list plus an optional title.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

public final class QuestReward {
	public int    questId;
	public byte   status;
	public String title;
	public String target;
	public String description;
	public byte   percent;
	public int    itemCount;
	public String itemName;
	public byte   itemQuantity;
	public String rewardTitle;       // 奖励称号
	public boolean claimed = false;

	public int rewardCoin;
	public int rewardGold;
	public int rewardJade;
	public int rewardPoint;
	
	/**
	 * percent is a byte. A value of 100 or more shows the completion text with a red can-get note;
	 * anything lower shows plain text such as "45%".
	 */
	public final String getProgressText() {
		if (percent >= 100) {
			return GameUtils.getResourceText(R.string.COMPLETE) + GameUtils.wrapColor("(" + GameUtils.getResourceText(R.string.CAN_GET) + ")", 0xff0000);
		}
		return percent + "%";
	}
	
	/**
	 * Each positive reward adds a line "REWARD n:", where n counts only the lines actually shown.
	 * With no coin, 50 gold and one item, the gold line is number 1 and the item line is number 2.
	 */
	public final String getRewardText() {
		StringBuffer sb = new StringBuffer();
		int rewardIndex = 0;
		String prefixText = null;
		if (rewardCoin > 0) {
			rewardIndex++;
			sb.append(GameUtils.getResourceText(R.string.REWARD));
			sb.append(rewardIndex);
			sb.append(":");
			prefixText = GameUtils.getRewardPrefix(11);
			sb.append(GameUtils.wrapColor(prefixText + rewardCoin, 0x9f3c));
			sb.append("\n");
		}		
		
		if (rewardGold > 0) {
			rewardIndex++;
			sb.append(GameUtils.getResourceText(R.string.REWARD));
			sb.append(rewardIndex);
			sb.append(":");
			prefixText = GameUtils.getRewardPrefix(15);
			sb.append(GameUtils.wrapColor(prefixText + rewardGold, 0x9f3c));
			sb.append("\n");
		}
		
		if (rewardJade > 0) {
			rewardIndex++;
			sb.append(GameUtils.getResourceText(R.string.REWARD));
			sb.append(rewardIndex);
			sb.append(":");
			prefixText = GameUtils.getRewardPrefix(16);
			sb.append(GameUtils.wrapColor(prefixText + rewardJade, 0x9f3c));
			sb.append("\n");
		}

		if (rewardPoint > 0) {
			rewardIndex++;
			sb.append(GameUtils.getResourceText(R.string.REWARD));
			sb.append(rewardIndex);
			sb.append(":");
			prefixText = GameUtils.getRewardPrefix(17);
			sb.append(GameUtils.wrapColor(prefixText + rewardPoint, 0x9f3c));
			sb.append("\n");
		}
		
		// itemCount decides whether the line appears, but the amount shown is itemQuantity, and it
		// is printed only when above 1.
		if (itemCount > 0) {
			rewardIndex++;
			sb.append(GameUtils.getResourceText(R.string.REWARD));
			sb.append(rewardIndex);
			sb.append(":");
			sb.append(GameUtils.wrapColor(itemName, 0x9f3c));
			if (itemQuantity > 1) {
				sb.append(" x ");
				sb.append(GameUtils.wrapColor("" + itemQuantity, 0x9f3c));
			}
			sb.append("\n");
		}
		
		// A non-empty title goes after a blank line and ends the text with no newline.
		if (rewardTitle != null && !"".equals(rewardTitle)) {
			sb.append("\n");
			sb.append(GameUtils.getResourceText(R.string.CAN_GET_TITLE));
			sb.append(":");
			sb.append(GameUtils.wrapColor(rewardTitle, 0xff));
		}
		
		return sb.toString();
	}

}
