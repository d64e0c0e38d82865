package caltetec.android.main;

/**
 * Activity entry, filled from the activity reply (World.parseActivityList).
 */
public class ActivityData {
	public short activityId;		//活动ID
	public String title;			//活动名称
	public byte type;				//活动类型
	public byte level;
	public String detail;		//活动描述
	public byte state;
	public String imageName;
	public int duration;			//活动持续时间
	public String[] rewardNames;	//活动奖励内容
	public int[] rewardIds;		//活动奖励物品ID
	public String url;
	public String date;
	public short mapId;
	public String extraText;
}
