/*
 * Holds one farm building: its record read from the server stream, localized names, and the
 * numbers and texts shown for upgrading and producing. Static tables map a 1-based building type
 * to a name and an info string. readFrom fills the upgrade requirements, which getDescription and
 * the two upgrade-text builders turn into colored text. The production calculators look up both
 * equipped tools in World.player.bag by id and use each tool's grade to choose its effect. Grade 3
 * raises production points, grades 1 and 5 raise yield, and grade 2 adds duration.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.io.DataInputStream;
import java.io.IOException;

public final class FarmBuilding {

    private static String[] buildingNames;
    private static String[] buildingInfos;

    /**
     * seconds is cut to whole minutes before the multiply, so anything under 60 costs 0. For
     * example, base_yield 10, level 2 and 3600 seconds give 10*15*2*60/120 = 150.
     */
    public static int calcProduceCost(int base_yield, int level, int seconds){
        return base_yield * 15 * level * (seconds / 60) / 120;
    }

    static {
        // Index i holds building type i+1, the order the lookups below rely on.
        buildingNames = new String[]{
                Common.getString(R.string.FARM_BUILDING_POND),
                Common.getString(R.string.FARM_BUILDING_MINE),
                Common.getString(R.string.FARM_BUILDING_WOOD),
                Common.getString(R.string.FARM_BUILDING_FIELD),
        };

        buildingInfos = new String[]{
                Common.getString(R.string.FARM_BUILDING_POND_INFO),
                Common.getString(R.string.FARM_BUILDING_MINE_INFO),
                Common.getString(R.string.FARM_BUILDING_WOOD_INFO),
                Common.getString(R.string.FARM_BUILDING_FIELD_INFO),
        };
    }

    /**
     * Type 1 maps to the first entry, and a type outside 1..4 gives null.
     */
    public static String getTypeName( int type ){
        type -= 1;
        if( type < 0 || type >= buildingNames.length ){
            return null;
        }
        return buildingNames[type];
    }

    /**
     * Despite its name, this returns the info text for the 1-based type, or null when the type is
     * out of range.
     */
    public static String getSubtype( int type ){
        type -= 1;
        if( type < 0 || type >= buildingInfos.length ){
            return null;
        }
        return buildingInfos[type];
    }

    public byte type;
    public byte id;
    public int level;
    public int bonusLevel;
    public byte state; //0: idle, 1: producing, 2: stolen
    public long finishTime;
    public int capacity;
    public int baseYield;

    public int tool1Id;
    public int tool2Id;
    public String tool1Name = "";
    public String tool2Name = "";
    public String tool1Effect = "";
    public String tool2Effect = "";

    /**
     * Read from the stream and exposed only through getInfo.
     */
    private int startValue;

    /**
     * A negative option means the stream carried no upgrade fields, and getDescription then
     * returns an empty string.
     */
    private int option;
    private int costMoney1;
    private int costMoney4;
    private int reqIdA;
    private int reqCountA;
    private int reqIdB;
    private int reqCountB;
    private int reqLevel;
    private int buildTimeA;
    private int buildTimeB;

    public int extraA;
    public int extraB;
    public String hintA = "";
    public String hintB = "";
    public String hintC = "";
    public String hintD = "";

    /**
     * Stays null until readFrom reads a non-negative option, but it is printed only when reqCountA
     * is positive.
     */
    private String reqNameA = null;
    private String reqNameB = null;

    // Production choices and the record of a building being produced (see World's farm reply).
    public int workerLevel = 1;
    public int productType;
    public int producePoint;
    public int produceId;
    public int produceCount;
    public int produceOption;
    public byte slot;
    public int cost;
    public String ownerName = "";
    public int count;
    public String extra = "";
    public int startA;
    public int startB;
    public int value;
    public int bonus;

    /**
     * The points a building of this type yields at this level, before tools: the base and the
     * 20% farm-type bonus of calcProducePoint.
     */
    public static int calcProduction( int type, int kind, int level ){
        // Level 1 yields 0. For level 5 the base is 12, and a matching pair such as type 3 with
        // kind 4 adds 12*20/100 = 2, giving 14.
        int base = ( level - 1 ) * 3;
        if( ( type == 3 && kind == 4 ) || ( type == 5 && kind == 1 )
                || ( type == 2 && kind == 2 ) || ( type == 4 && kind == 3 ) ){
            base += base * 20 / 100;
        }
        return base;
    }

    /**
     * startA and startB are the protection seconds left and in all, as the building record sends
     * them.
     */
    public final int getDefendDuration(){
        return this.startB;
    }

    public final int getDefendTimeLeft(){
        return this.startA;
    }

    /**
     * The text depends on state and, for states 1 and 2, on World.isOnOwnMap(). Any
     * other state yields an empty string.
     */
    public final String getCompleteTimeText(){
        String text = "";
        switch( state ){
            case 0: //idle
                text = Common.getString(R.string.FREE_NOW);
                break;
            case 1: //producing
                long now = System.currentTimeMillis();
                if( now >= this.finishTime ){
                    //收获
                    if( World.isOnOwnMap() ){
                        text = Common.colorText( Common.getString(R.string.ALREADY_COMPLETE)+"("+ Common.getString(R.string.CAN_GET_REWARD) +")", "#ff0000" );
                    } else {
                        text = Common.colorText( Common.getString(R.string.ALREADY_COMPLETE)+"("+ Common.getString(R.string.CAN_STEAL) +")", "#ff0000" );
                    }
                } else {
                    // The remaining milliseconds are cast to int before the division, so 90500 ms
                    // left shows as 90 seconds.
                    text = Common.colorText( Common.formatTime((int)(this.finishTime - now) / 1000 ), "#ff0000" );
                }
                break;
            case 2: //stolen
                if( World.isOnOwnMap() ){
                    text = Common.colorText( Common.getString(R.string.BE_STOLE) + "("+ Common.getString(R.string.CONTINUE_GET_REWARD) +")", "#ff0000" );
                } else {
                    text = Common.colorText( Common.getString(R.string.BE_STOLE), "#ff0000" );
                }
                break;
        }
        return text;
    }

    /**
     * A null stream leaves every field unchanged. The read order must match the server record: id,
     * type, level, startValue, and then option. Only a non-negative option is followed by 11
     * upgrade fields, which are 9 ints and 2 UTF strings.
     */
    public final void readFrom(DataInputStream stream) throws IOException{
        if( stream == null ){
            return;
        }
        this.id = stream.readByte();
        this.type = stream.readByte();
        this.level = stream.readByte();
        this.startValue = stream.readInt();

        this.option = stream.readByte();
        if( this.option >= 0 ){
            this.costMoney1 = stream.readInt();
            this.costMoney4 = stream.readInt();
            this.reqIdA = stream.readInt();
            this.reqCountA = stream.readInt();
            this.reqNameA = stream.readUTF();
            this.reqIdB = stream.readInt();
            this.reqCountB = stream.readInt();
            this.reqNameB = stream.readUTF();
            this.reqLevel = stream.readInt();
            this.buildTimeA = stream.readInt();
            this.buildTimeB = stream.readInt();
        }		
    }

    /**
     * Shows the first upgrade mode, paid in money with buildTimeA. All its values are 0 unless
     * readFrom read them.
     */
    public final String getUpgradeMoneyText(){
        StringBuffer buf = new StringBuffer();
        buf.append( Common.colorText( Common.getString(R.string.REQUIREMENT), "#ff0000" ) );
        buf.append("(");
        buf.append( Common.colorText( "" + this.costMoney1, "#ff0000" ) + Common.getString(R.string.MONEY1));
        buf.append(",");
        buf.append( Common.colorText( "" + this.costMoney4, "#ff0000" ) + Common.getString(R.string.MONEY4));
        buf.append(")");
        buf.append("\n");
        buf.append( Common.colorText( Common.getString(R.string.LEVEL_UP) + Common.getString(R.string.TIME), "#ff0000" ) + "：" + Common.formatTime( this.buildTimeA ) );
        buf.append("\n");
        buf.append( Common.colorText( Common.getString(R.string.REQ_LEVEL), "#ff0000" ) + this.reqLevel );
        return buf.toString();
    }

    public final int calcProducePoint( int type ){
        // Each bonus level counts as two levels, so level 3 with bonusLevel 1 gives (3+2-1)*3 =
        // 12. Tool percentages and the 20% type bonus are each taken from this 12. A grade-3 tool
        // with skillValue 50 adds 6, a match adds 2, and the total is 20.
        int base = ( level + (bonusLevel * 2) - 1 ) * 3;
        Item item1 = World.player.bag.findItemById( this.tool1Id );
        Item item2 = World.player.bag.findItemById( this.tool2Id );
        int tmp1 = 0;
        if( item1 != null ){
            byte grade = Item.getGradeByCode( item1.itemId );
            if( grade == 3 ){
                tmp1 = base * item1.skillValue / 100;
            }
        }
        int tmp2 = 0;
        if( item2 != null ){
            byte grade = Item.getGradeByCode( item2.itemId );
            if( grade == 3 ){
                tmp2 = base * item2.skillValue / 100;
            }
        }
        int tmp = 0;
        // These are the same type and kind pairs as in calcProduction, with this building's type
        // as the kind.
        if( ( type == 3 && this.type == 4 )
                || ( type == 5 && this.type == 1 )
                || ( type == 2 && this.type == 2 )
                || ( type == 4 && this.type == 3 ) ){
            tmp = 1;
        }
        base += ( tmp == 1 ? base * 20 / 100 : 0 );
        base += tmp1;
        base += tmp2;
        return base;
    }

    /**
     * A comma appears only when both counts are positive. If neither count is positive, the
     * requirement shows as empty parentheses.
     */
    public final String getUpgradeItemText(){
        StringBuffer buf = new StringBuffer();
        buf.append( Common.colorText( Common.getString(R.string.REQUIREMENT), "#ff0000" ) );
        buf.append("(");
        if( this.reqCountA > 0 ){
            buf.append( this.reqNameA+Common.colorText( "X"+this.reqCountA, "#ff0000" ) );
            if( this.reqCountB > 0 ){
                buf.append(",");
            }
        }
        if( this.reqCountB > 0 ){
            buf.append( this.reqNameB+Common.colorText( "X"+this.reqCountB, "#ff0000" ) );
        }
        buf.append(")");
        buf.append("\n");
        buf.append( Common.colorText( Common.getString(R.string.LEVEL_UP) + Common.getString(R.string.TIME), "#ff0000" ) + "：" + Common.formatTime( this.buildTimeB ) );
        buf.append("\n");
        buf.append( Common.colorText( Common.getString(R.string.REQ_LEVEL), "#ff0000" ) + this.reqLevel );
        return buf.toString();
    }

    /**
     * Combines both upgrade modes under headings built from AndroidText.mode plus "1" or "2".
     */
    public final String getDescription(){
        if( option < 0 ){
            return "";
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append( Common.colorText( AndroidText.mode + "1", "#FF00FF" ) );
            buf.append("\n");
            buf.append( getUpgradeMoneyText() );
            buf.append("\n");
            buf.append( Common.colorText( AndroidText.mode + "2", "#FF00FF" ) );
            buf.append("\n");
            buf.append( getUpgradeItemText() );
            return buf.toString();
        }
    }

    /**
     * Grade 1 and grade 5 tools each add their skillValue percent of baseYield. With baseYield 100
     * and one such tool at 20, the result is 120.
     */
    public final int getTotalYield(){
        int tmp0 = 0;
        int tmp1 = 0;
        Item item1 = World.player.bag.findItemById( this.tool1Id );
        Item item2 = World.player.bag.findItemById( this.tool2Id );
        if( item1 != null ){
            byte grade = Item.getGradeByCode( item1.itemId );
            if( grade == 1 || grade == 5 ){
                tmp0 = this.baseYield * item1.skillValue / 100;
            }
        }
        if( item2 != null ){
            byte grade = Item.getGradeByCode( item2.itemId );
            if( grade == 1 || grade == 5 ){
                tmp1 = this.baseYield * item2.skillValue / 100;
            }
        }
        return this.baseYield + tmp0 + tmp1;
    }

    /**
     * Only grade 2 tools count, each adding skillValue*3600, so a single tool at 2 gives 7200.
     * Without one the result is 0, as no base duration is included.
     */
    public final int getProduceDuration(){
        int tmp0 = 0;
        int tmp1 = 0;
        Item item1 = World.player.bag.findItemById( this.tool1Id );
        Item item2 = World.player.bag.findItemById( this.tool2Id );
        if( item1 != null ){
            byte grade = Item.getGradeByCode( item1.itemId );
            if( grade == 2 ){
                tmp0 = item1.skillValue * 60;
            }
        }
        if( item2 != null ){
            byte grade = Item.getGradeByCode( item2.itemId );
            if( grade == 2 ){
                tmp1 = item2.skillValue * 60;
            }
        }
        return ( tmp0 + tmp1 ) * 60;
    }

    public final int getCapacity(){
        return this.capacity;
    }

    /**
     * A new array is built on each call, in the order id, type, level, startValue.
     */
    public final int[] getInfo(){
        int[] info = new int[4];
        info[0] = this.id;
        info[1] = this.type;
        info[2] = this.level;
        info[3] = this.startValue;
        return info;
    }

}
