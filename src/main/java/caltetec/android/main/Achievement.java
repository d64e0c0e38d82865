/*
 * Holds one achievement's definition, progress and rewards as read from a binary stream, and turns
 * them into display text. read fills every field. readSummary fills only id, category and title
 * reward and leaves the rest at their previous values, so getRewardDescription and getProgressText
 * give full text only after read.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 成就
 */
public class Achievement {
	public int achievementId;
	public byte category;
	
	public String name;				//成就名称
	public String description;			//成就描述
	public String iconName;			//成就图标名称
	
	public byte progress;				//进展百分比
	public int rewardItemId;			//获得的物品ID
	public String rewardItemName;		//获得的物品名称
	public byte rewardItemCount;		//获得的物品个数
	public int rewardGold;				//奖励金币
	public int rewardExp;				//奖励经验
	public boolean claimed = false;
	public int rewardReputation;		//奖励声望
	public int rewardHonor;			//奖励荣誉
	
	public String titleReward;
	
	/**
	 * 读取成就数据
	 * @param dis 数据流对象
	 * @throws IOException
	 */
	public final void read(DataInputStream dis) throws IOException {
		// A null stream leaves all fields untouched. Fields must be read in exactly this order and
		// with these widths, since DataInputStream has no field markers; one mismatch shifts every
		// later value.
		if (dis != null) {
			// readShort is signed, so an id sent above 32767 arrives negative.
			achievementId = dis.readShort(); 
			category = dis.readByte();
			name = dis.readUTF();
			description = dis.readUTF();
			iconName = dis.readUTF();
			progress = dis.readByte();
			rewardItemId = dis.readInt();
			rewardItemName = dis.readUTF();
			rewardItemCount = dis.readByte();
			rewardGold = dis.readInt();
			rewardExp = dis.readInt();
			rewardReputation = dis.readInt();
			rewardHonor = dis.readInt();
			titleReward = dis.readUTF();
		}
	}

	/** 获得进度说明 */
	public final String getProgressText() {
		String s;
		// Any value of 100 or more counts as complete and adds a claim hint; below that, 45 gives
		// "45%".
		if ( progress >= 100 ) {
			s = Common.getString(R.string.COMPLETE) 
				+ Common.colorText( "("+Common.getString(R.string.CAN_GET)+")", 0xff0000);
		} else {
			s = progress + "%";
		}
		return s;
	}
	
	/** 获得奖励描述 */
	public final String getRewardDescription() {
		StringBuffer buffer = new StringBuffer();
		// index counts only the rewards actually added: with gold 0, exp 50 and honor 5, exp is
		// numbered 1 and honor 2.
		int index = 0;
		if (rewardGold>0) {
			index++;
			buffer.append(Common.getString(R.string.REWARD)).append(index)
					.append(":").append(
								Common.colorText(Common.getStatName(11)+rewardGold, 0x9F3C));
			buffer.append('\n');
		}
		if (rewardExp>0) {
			index++;
			buffer.append(Common.getString(R.string.REWARD)).append(index)
					.append(":").append(
								Common.colorText(Common.getStatName(15)+rewardExp, 0x9F3C));
			buffer.append('\n');
		}
		if (rewardReputation>0) {
			index++;
			buffer.append(Common.getString(R.string.REWARD)).append(index)
					.append(":").append(
								Common.colorText(Common.getStatName(16)+rewardReputation, 0x9F3C));
			buffer.append('\n');
		}
		if (rewardHonor>0) {
			index++;
			buffer.append(Common.getString(R.string.REWARD)).append(index)
					.append(":").append(
								Common.colorText(Common.getStatName(17)+rewardHonor, 0x9F3C));
			buffer.append('\n');
		}
		if (rewardItemId>0) {
			index++;
			buffer.append(Common.getString(R.string.REWARD)).append(index)
					.append(":").append(Common.colorText(rewardItemName, 0x9F3C));
			// A count of 1 or less shows no multiplier.
			if ( rewardItemCount > 1 ) {
				buffer.append(" x ").append(
					Common.colorText(""+rewardItemCount, 0x9F3C));
			}
			buffer.append('\n');
		}
		// The title line follows a blank line and has no trailing newline.
		if (this.titleReward != null && !"".equals(this.titleReward)) {
			buffer.append('\n');
			buffer.append(Common.getString(R.string.CAN_GET_TITLE)).append(":").append(
				Common.colorText(titleReward, 0x000000FF));
		}
		return buffer.toString();
	}
	
	public final void readSummary(DataInputStream dis) throws IOException {
		if (dis != null) {
			achievementId = dis.readShort(); 
			category = dis.readByte();
			titleReward = dis.readUTF();
		}
	}
	
}
