package caltetec.android.main;

/**
 * One daily mission as World's daily mission reply lists it.
 */
public class DailyMission {
	public int id;
	public byte kind;
	public String title = "";
	public String text = "";
	public String extra = "";
	/** Missions of one phase are shown together; 0 is the current one. */
	public byte phase;
	/** 0 until the reward is taken. */
	public byte rewardStatus;
	public byte flag3;
	public int rewardExp;
	public int rewardItemCount;
	public Item rewardItem;
}
