/*
 * Plain data for an arena pet: extends Player with the pet's name, type, combat stats, wins and
 * evolve stage plus a skills Vector, with no behavior of its own.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * 竞技场宠物
 */
public class ArenaPet extends Player {
	public String nickname;
	public int currentHp2;
	public short petType;
	public int	maxHp;
	public int attack;
	public int	defense;
	public short growthRate;
	public byte skillLevel;
	public int battlePower;		//战斗力
	public int winCount;			//胜利的次数
	public short hitRate2;			//命中率
	public short dodgeRate2;		//闪避率
	public short critRate2;		//暴击率
	public short resistance;		//法术抗性
	public short speed;			//移动速度
	public short	evolveStage;	//进化阶段

	/** 技能和等级 */
	public Vector skills = new Vector();
	
	
}
