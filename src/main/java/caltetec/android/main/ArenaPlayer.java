package caltetec.android.main;

import java.util.Vector;

/**
 * 竞技场玩家
 *
 */
public class ArenaPlayer extends Player {
	public int rank;
	public int seasonScore;		//赛季分
	public String playerName;
	public short level;
	public int power;
	public int winCount;
	public int score;
	public int serverId;			//所在的服务器ID
	public byte faction;			//阵营
	public short titleId2;			//称号ID
	public short frameId;			//头像框
	public short badgeId;			//章的ID
	public short armorType2;		//衣服类型
	public short weaponType2;		//武器类型
	public short mountType;		//坐骑类型
	public int streak;				//玩家连胜次数
	public byte sortOrder;
	public byte vipLevel;			//VIP等级
	public byte maxTimes = 10;		// arena entries allowed, shown after vipLevel: ArenaView greys its add button out at 10
	public byte region;
	public byte online;			//是否在线
	public long lastLoginTime;		//上次登录时间
	public byte pinned;			//是否被标记了
	public long joinTime;			//加入竞技场的时间
	public int chatColor;			//聊天框颜色
	public int guildId2;			//公会ID
	public short hairStyle;		//发型
	public String guildName2;		//公会名称
	public int loseCount;
	/** 竞技场宠物 */
	public ArenaPet pet;
	/** 竞技场宠物列表 */
	public Vector pets = new Vector();
	
}
