package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Vector;

/**
 * Client-side view of one farm: owner, guard and up to five building slots, shown as two parallel
 * label columns.
 */
public final class Farm {

	private static String[] typeNames;
	
	static{
		typeNames = new String[]{
			Common.getString( R.string.FARM_TYPE_NORMAL ),
			Common.getString( R.string.FARM_TYPE_MINING ),
			Common.getString( R.string.FARM_TYPE_FARMING ),
			Common.getString( R.string.FARM_TYPE_WOODS ),
			Common.getString( R.string.FARM_TYPE_FISHERY ),
		};
	}
	
	/**
	 * Farm types 0 to 4 as typeNames lists them; any other type gives an empty name.
	 */
	public static String getName(int type){
		if( type < 0 || type >= typeNames.length ){
			return "";
		}
		return typeNames[type];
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
			name = Common.getString( R.string.FARM_GUARDER1 );
		} else if( level == 2 ){
			name = Common.getString( R.string.FARM_GUARDER2 );
		} else if( level == 3 ){
			name = Common.getString( R.string.FARM_GUARDER3 );
		} else if( level == 4 ){
			name = Common.getString( R.string.FARM_GUARDER4 );
		}
		return name;
	}
	
	private int cachedIndex = -1;
	public String title = "--";
	public byte stage = 0; //守卫类型
	public long finishTime = 0; //守卫结束时间
	public FarmBuilding[] buildings = new FarmBuilding[5];
	
	/**
	 * Must stay row-aligned with getDetailLabels. Both skip null slots the same way, so entry i
	 * here labels entry i there.
	 */
	public final String[] getLabels(){
		Vector v = new Vector();
		v.addElement( Common.getString( R.string.FARM_OWNER ) );
		v.addElement( Common.getString( R.string.MONEY4 ) );
		for( int i = 0; i < buildings.length; ++i ){
			if( buildings[i] == null ){
				continue;
			}
			v.addElement( (i + 1) + ":" + FarmBuilding.getTypeName( buildings[i].type ) + "生产" );
		}
		v.addElement( Common.getString( R.string.FARM_GUARD ) );
		v.addElement( "守卫时间" );
		String[] labels = new String[v.size()];
		v.copyInto( labels );
		return labels;
	}
	
	public final String[] getValues(){
		Vector v = new Vector();
		v.addElement( title );
		if( World.player == null ){
			v.addElement( "" );
		} else {
			v.addElement( World.player.getStat( (byte) 109 ) + "" );
		}
		for( int i = 0; i < buildings.length; ++i ){
			if( buildings[i] == null ){
				continue;
			}
			v.addElement( buildings[i].getCompleteTimeText() );
		}
		if( stage == 0 ){
			v.addElement( Common.getString( R.string.WU ) );
		} else {
			v.addElement( stage + Common.getString( R.string.LEVEL ) );		
		}
		// With no guard this row is blank. Once the end time has passed it shows the expired text;
		// otherwise it shows the remaining seconds.
		long endTime = finishTime;
		v.addElement( stage == 0 ? "" : System.currentTimeMillis() >= endTime ? "失效" : Common.formatTime( (int)(endTime - System.currentTimeMillis()) / 1000 ) );
	
		String[] labels = new String[v.size()];
		v.copyInto( labels );
		return labels;
	}
	
}
