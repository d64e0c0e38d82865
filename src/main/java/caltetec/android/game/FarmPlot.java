package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.util.Vector;

/**
 * Client-side view of one farm: owner, guard and up to five building slots, shown as two parallel
 * label columns.
 */
public final class FarmPlot {

	private static String[] typeNames;
	
	static{
		typeNames = new String[]{
			GameUtils.getString( R.string.FARM_TYPE_NORMAL ),
			GameUtils.getString( R.string.FARM_TYPE_MINING ),
			GameUtils.getString( R.string.FARM_TYPE_FARMING ),
			GameUtils.getString( R.string.FARM_TYPE_WOODS ),
			GameUtils.getString( R.string.FARM_TYPE_FISHERY ),
		};
	}
	
	/**
	 * Guard levels 1 to 4 map to fixed costs. Any other level, including 0 for no guard, costs 0.
	 */
	public static int getGuardCost(int level){
		int price = 0;
		if( level == 1 ){
			price = 1000;
		} else if( level == 2 ){
			price = 3000;
		} else if( level == 3 ){
			price = 5000;
		} else if( level == 4 ){
			price = 10000;
		}
		return price;
	}

	/**
	 * Uses the same level range as getGuardCost. Outside 1 to 4 the name is empty.
	 */
	public static String getGuardName(int level){
		String name = "";
		if( level == 1 ){
			name = GameUtils.getString( R.string.FARM_GUARDER1 );
		} else if( level == 2 ){
			name = GameUtils.getString( R.string.FARM_GUARDER2 );
		} else if( level == 3 ){
			name = GameUtils.getString( R.string.FARM_GUARDER3 );
		} else if( level == 4 ){
			name = GameUtils.getString( R.string.FARM_GUARDER4 );
		}
		return name;
	}
	
	private int cachedIndex = -1;
	public String owner = "--";
	public byte guardLevel = 0; //守卫类型
	public long guardEndTime = 0; //守卫结束时间
	public FarmBuilding[] buildings = new FarmBuilding[5];
	
	/**
	 * Must stay row-aligned with getDetailLabels. Both skip null slots the same way, so entry i
	 * here labels entry i there.
	 */
	public final String[] getStatusLabels(){
		Vector v = new Vector();
		v.addElement( GameUtils.getString( R.string.FARM_OWNER ) );
		v.addElement( GameUtils.getString( R.string.MONEY4 ) );
		for( int i = 0; i < buildings.length; ++i ){
			if( buildings[i] == null ){
				continue;
			}
			v.addElement( (i + 1) + ":" + FarmBuilding.getBuildingName( buildings[i].kind ) + "生产" );
		}
		v.addElement( GameUtils.getString( R.string.FARM_GUARD ) );
		v.addElement( "守卫时间" );
		String[] labels = new String[v.size()];
		v.copyInto( labels );
		return labels;
	}
	
	public final String[] getDetailLabels(){
		Vector v = new Vector();
		v.addElement( owner );
		if( ServerProtocol.player == null ){
			v.addElement( "" );
		} else {
			v.addElement( ServerProtocol.player.getStat( (byte) 109 ) + "" );
		}
		for( int i = 0; i < buildings.length; ++i ){
			if( buildings[i] == null ){
				continue;
			}
			v.addElement( buildings[i].getStatusText() );
		}
		if( guardLevel == 0 ){
			v.addElement( GameUtils.getString( R.string.WU ) );
		} else {
			v.addElement( guardLevel + GameUtils.getString( R.string.LEVEL ) );		
		}
		// With no guard this row is blank. Once the end time has passed it shows the expired text;
		// otherwise it shows the remaining seconds.
		long endTime = guardEndTime;
		v.addElement( guardLevel == 0 ? "" : System.currentTimeMillis() >= endTime ? "失效" : GameUtils.formatTimeSpan( (int)(endTime - System.currentTimeMillis()) / 1000 ) );
	
		String[] labels = new String[v.size()];
		v.copyInto( labels );
		return labels;
	}
	
}
