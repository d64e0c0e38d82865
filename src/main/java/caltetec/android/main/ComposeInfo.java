/*
 * Recipe details for composing or smithing an item: readFromStream loads three item requirements
 * and three costs, then the other methods check them against World.player and its bag. canCompose
 * checks every cost and item. getComposeStatus checks items and diamonds first, then gold and
 * coupons, to pick a status. buildInfoText renders the same requirements as colored lines. Each
 * method reads the current player state on every call, so results change as the bag or stats
 * change, and before readFromStream all ids and costs are zero.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 合成信息
 */
public class ComposeInfo extends Item{

	int extraItemId;			//需求道具的物品ID
	String extraItemName;		//需求道具的物品名称
	byte extraItemCount;		//需求道具的物品个数
	
	int requiredItemId;			//额外道具的物品ID
	String requiredItemName;	//额外道具的物品名称
	byte requiredItemCount;		//额外道具的物品个数
	
	int materialId;				//材料的物品ID
	String materialName;		//材料的物品名称
	byte materialCount;			//材料的物品个数
	
	public int goldCost;				//合成消耗的金币
	public int couponCost;				//进化卷消耗的数目
	public int diamondCost;			//钻石消耗的数目
	// id of the item this recipe makes
	public int targetId;
	
	//合成结果的状态
	public final int statusLackMoney1 = 1;
	/**
	 * getComposeStatus returns statusLackMoney1, statusLackMoney2, statusUnavailable or
	 * statusAvailable; these are instance fields, so callers need an instance to compare against
	 * them.
	 */
	public final int statusLackMoney2 = 2;
	public final int statusLackMoney3 = 3;
	public final int statusUnavailable = 4;
	public final int statusAvailable = 5;

	private String buildInfoText(boolean isSmith) {
		
		Player player = World.player;
		// Without a player or bag there is nothing to count, so a single dash is returned.
		if ( player == null ) {
			return "-";
		}
		PlayerBag bag = player.bag;
		if ( bag==null ) {
			return "-";
		}
		StringBuffer s = new StringBuffer();
		
		s.append(name).append("\n");																	

		//合成费用	（或铁匠费用）
		String costPreInfo = Common.getString(R.string.COMPOSE_PRICE);
		
		if(isSmith){
			costPreInfo = Common.getString(R.string.SMITH_PRICE);
		}
		
		// The requirement header is written only when at least one item id is positive; a zero id
		// skips its line.
		if ( requiredItemId>0 || materialId>0 || this.extraItemId>0 ) {
			s.append( (isSmith ? Common.getString(R.string.SMITH_REQ) 
				: Common.getString(R.string.COMPOSE_REQ)) + Common.getString(R.string.ITEM) + ":").append("\n");
		}
		
		//额外需要道具
		if (requiredItemId > 0) {
			// Each item line reads name x needed, then the bag count in parentheses colored blue
			// when enough or red when short, and a met or not-enough note; needing 3 with 2 in the
			// bag marks the line not enough.
			int count = bag.countItemsById(requiredItemId);
			boolean enough = count >= requiredItemCount;
			String countColor = enough ? "#3366FF" : "#ff0000";
			if(isSmith){
				//增加“（铁匠时）需要道具：”标签
				String reqText = Common.getString(R.string.SMITH_REQ_ITEM1) + ":";
				s.append(Common.colorText(reqText, "#FF7200"));
			}
			s.append( requiredItemName + " x " + requiredItemCount + " "
			          + Common.colorText("(" + count + ")", countColor) + " " 
			          + ( enough ? "("+Common.getString(R.string.MATCH_CONDITION)+")" : "("+Common.getString(R.string.ITEM)+Common.getString(R.string.NOT_ENOUGTH)+")" ) ).append("\n");
		}
	
		//材料
		if ( materialId > 0 ) {	
			if(isSmith){
				//增加“（铁匠时）需要材料：”标签
				String reqText = Common.getString(R.string.SMITH_REQ_MATERIAL) + ":";
				s.append(Common.colorText(reqText, "#FF7200"));
			}
			int count = bag.countItemsById(materialId);
			boolean enough = count >= materialCount;
			String countColor = enough ? "#3366FF" : "#ff0000";
			s.append( materialName + " x " + materialCount + " "
				+ Common.colorText("(" + count + ")", countColor) + " " 
			    + ( enough ? "("+Common.getString(R.string.MATCH_CONDITION) + ")" : "("+Common.getString(R.string.ITEM)+Common.getString(R.string.NOT_ENOUGTH)+")" ) ).append("\n");
		}
		
		//需求道具
		if ( extraItemId > 0 ) {
			if(isSmith){
				//增加“（铁匠时）需要材料：”标签
				String reqText = Common.getString(R.string.SMITH_REQ_MATERIAL) + ":";
				s.append(Common.colorText(reqText, "#FF7200"));
			}
			int count = bag.countItemsById(extraItemId);
			boolean enough = count >= extraItemCount;
			String countColor = enough ? "#3366FF" : "#ff0000";
			s.append( extraItemName + " x " + extraItemCount + " "
				+ Common.colorText("(" + count + ")", countColor) + " " 
			    + ( enough ? "("+Common.getString(R.string.MATCH_CONDITION) + ")" : "("+Common.getString(R.string.ITEM)+Common.getString(R.string.NOT_ENOUGTH)+")" ) ).append("\n");
		}
		
		if ( goldCost>0 || couponCost>0 || diamondCost>0 ) { 
			s.append(costPreInfo + ":");
            s.append("\n");
		}
		
		//金币
		if ( goldCost > 0 ) {
			// Each cost line shows cost / current amount, here taken from player.strengthPoints;
			// the not-enough note appears only when that amount is below the cost.
			boolean enough = player.strengthPoints >= goldCost;
			String countColor = enough ? "#3366FF" : "#ff0000";
			s.append( Common.getString(R.string.MONEY1)+":" + goldCost + " / "
					+ Common.colorText(""+player.strengthPoints, countColor) + " " 
			    + ( enough ? "" : "("+Common.getString(R.string.NOT_ENOUGTH) + ")" ) ).append("\n");
		}
		
		//进化泡
		if ( couponCost>0 ) {
			boolean enough = player.agilityPoints >= couponCost;
			String countColor = enough ? "#3366FF" : "#ff0000";
			s.append( Common.getString(R.string.MONEY2)+":" + couponCost + " / "
					+ Common.colorText(""+player.agilityPoints, countColor) + " " 
			    + ( enough ? "" : "("+Common.getString(R.string.NOT_ENOUGTH) + ")" ) ).append("\n");
		}
		
		//钻石
		if ( diamondCost>0 ) {
			boolean enough = player.intellectPoints >= diamondCost;
			String countColor = enough ? "#3366FF" : "#ff0000";
			s.append( Common.getString(R.string.MONEY3)+":" + diamondCost + " / "
					+ Common.colorText(""+player.intellectPoints, countColor) + " " 
			    + ( enough ? "" : "("+Common.getString(R.string.NOT_ENOUGTH) + ")" ) ).append("\n");
		}
		
		// The closing tip has no trailing newline.
		if(isSmith){
			s.append(Common.getString(R.string.SMITH_TIP));
		}else{
			s.append(Common.getString(R.string.COMPOSE_INFO2));
		}
		
		return s.toString();
	}
	
	/** 钻石和所需道具、材料是否足够 */
	private boolean hasRequiredItems() {
		Player player = World.player;
		if ( player == null ) {
			return false;
		}
		PlayerBag bag = player.bag;
		if ( bag==null ) {
			return false;
		}
		// Diamond cost and item counts decide this; gold and coupon costs are left to the callers.
		if( player.getStat((byte) 17) < diamondCost ) {
			return false;
		}
		if( requiredItemId>0 && bag.countItemsById(requiredItemId) < requiredItemCount ) {
			return false;
		}
		if( materialId>0 && bag.countItemsById(materialId) < materialCount ) {
			return false;
		}
		if( extraItemId > 0 && bag.countItemsById(extraItemId) < extraItemCount ) {
			return false;
		}
		return true;
	}
	
	/** 获得当前合成状态（灰、亮） */
	public final int getComposeStatus(){
		Player player = World.player;
		if ( player == null ) {
			return statusUnavailable;
		}
		PlayerBag bag = player.bag;
		if ( bag==null ) {
			return statusUnavailable;
		}
		
		// A missing item or too few diamonds gives statusUnavailable even if gold is also short.
		// Only when items pass are gold (stat 15) and then coupons (stat 16) checked, so lacking
		// both returns statusLackMoney1.
		if(hasRequiredItems()){
			if ( player.getStat((byte) 15) < goldCost ){
				return statusLackMoney1;
			}
			if (player.getStat((byte) 16) < couponCost ) {
				return statusLackMoney2;
			}
			return statusAvailable;
		} else {
			return statusUnavailable;
		}
		
	}
	
	public final void readFromStream(DataInputStream dis) throws IOException  {
		if (dis != null) {
			
			// Stream order is required item, material, extra item, each as id, name and count,
			// then the three int costs; ids go through Common.shortToInt.
			requiredItemId = Common.shortToInt(dis.readShort());
			requiredItemName = dis.readUTF();
			requiredItemCount = dis.readByte();
			
			materialId = Common.shortToInt(dis.readShort());
			materialName = dis.readUTF();
			materialCount = dis.readByte();
			
			extraItemId = Common.shortToInt(dis.readShort());
			extraItemName = dis.readUTF();
			extraItemCount = dis.readByte();
			
			goldCost = dis.readInt();
			couponCost = dis.readInt();
			diamondCost = dis.readInt();
		}
		
	}
	
	/** 是否可合成 */
	public final boolean canCompose() {
		Player player = World.player;
		if ( player == null ) {
			return false;
		}
		PlayerBag bag = player.bag;
		if ( bag==null ) {
			return false;
		}
		// Unlike getComposeStatus this rejects on any shortfall, checking stats 15, 16 and 17
		// against gold, coupon and diamond costs, then each item with a positive id.
		if( player.getStat((byte) 15) < goldCost ) {
			return false;
		}
		if( player.getStat((byte) 16) < couponCost ) {
			return false;
		}
		if( player.getStat((byte) 17) < diamondCost ) {
			return false;
		}
		if( requiredItemId>0 && bag.countItemsById(requiredItemId) < requiredItemCount ) {
			return false;
		}
		if( materialId>0 && bag.countItemsById(materialId) < materialCount ) {
			return false;
		}
		if( extraItemId > 0 && bag.countItemsById(extraItemId) < extraItemCount ) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Same text as getComposeInfo but with smith labels before each item line and the smith cost
	 * heading and tip.
	 */
	public final String getSmithInfo() {
		return buildInfoText(true);
	}
	
	public final String getComposeInfo() {
		return buildInfoText(false);
	}
	
}
