package caltetec.android.main;

/**
 * Plain holder; nothing here fills or checks these fields.
 */
public class ActivityData {
	public short activityId;		//活动ID
	public String name;			//活动名称
	public byte type;				//活动类型
	public byte level;
	public String description;		//活动描述
	public byte state;
	public String imageName;
	public int duration;			//活动持续时间
	public String[] rewardNames;	//活动奖励内容
	public int[] rewardIds;		//活动奖励物品ID
	public String url;
}
