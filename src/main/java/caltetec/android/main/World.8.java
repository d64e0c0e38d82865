package caltetec.android.main;
import android.view.View;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;

public class World {

    static String pendingMessage;
    public static boolean extraFlag;
    public static boolean auxFlag;
    public static int focusIndex;
    public static byte battleAction;
    public static int pendingTargetId;
    public static long lastTick;
    private static int stepTimer;
    public static int characterId;
    public static int battleId;
    public static String logTag;
    public static boolean blockAll;
    public static int mapId;
    public static int chatType;
    public static String iccid;
    public static String lastUrl;
    public static int selectedTargetId;
    public static int playerId;
    public static long lastMoveTime;
    public static boolean returnOnDeath;
    public static Country country;
    public static Map currentMap;
    public static short eventWidth;
    public static short eventHeight;
    public static int doSlot;
    public static Player localPlayer;
    public static Vector groupVectors;
    public static TCPConnector connector;
    public static HttpConnector httpConnector;
    public static int pendingCount;
    public static byte battleMode;
    public static boolean battleWaiting;
    public static short[] fraData;
    public static short[] itemData;
    public static short[] itemLevels;
    public static short[] skillIds;
    public static short[] extraTable2;
    public static int sendFailCount;
    public static boolean blockOverride;
    public static byte[][] aniData;                     // animation data, one entry per id
    public static final int[] animGroupIds;             // animation ids

    public static Hashtable modelCache;
    public static Hashtable cacheT;
    public static Vector itemList;
    public static Vector historyList;
    public static Vector pendingControls;
    public static String androidInfo;
    public static String userAgent;
    public static Vector nearbyPlayers;

    static {
		logTag = "World";
		country = null;
		lastTick = 0;
		httpConnector = new HttpConnector();
		fraData = null;
		itemData = null;
		itemLevels = null;
		skillIds = null;
		extraTable2 = null;
		modelCache = new Hashtable();
		cacheT = new Hashtable();
		mapId = -1;
		animGroupIds = new int[] { 
                60, 61, 62, 63
            };
		// One slot per entry in animGroupIds, filled by loadAnimations from "ani/" plus the id,
		// for example "ani/60".
		aniData = new byte[animGroupIds.length][];
		// The value -1 means no target is pending or selected.
		pendingTargetId = -1;
		selectedTargetId = -1;
		playerId = 0;
		lastMoveTime = 0;
		returnOnDeath = false;
		localPlayer = null;
		pendingCount = 0;
		battleWaiting = false;
		characterId = 0;
		battleId = 0;
		focusIndex = -1;
		// A value of -99 means no battle action has been received yet.
		battleAction = -99;
		auxFlag = false;
		itemList= new Vector();
		historyList= new Vector(); 
		pendingControls = null;
		blockAll = false; 
		blockOverride = false;
		iccid="";
		androidInfo = "";
		userAgent="";
		lastUrl="";
		chatType = 0;
		stepTimer = 0;
		nearbyPlayers = new Vector();
		sendFailCount = 0;
		battleMode = 0;
		pendingMessage="";
		extraFlag = false;
	
	}
    
    
    
    
    public static int sendUrl( String url ) {
		lastUrl = url;
		// lastUrl is recorded before validation, so it can hold null or an empty string.
		if ( url == null || url.equals( "" ) ) {
			return -3;
		}
		// The character id is appended to every request, including local ones.
		url = url + "&s=" + characterId;

		if ( url.startsWith( "local://" ) ) {
			httpConnector.enqueue( url );
		}

		else if ( Common.connectMode == 1 ) // 使用socket
		{
			// In socket mode the connector is connected and its thread started on demand; a failed
			// connect returns -1 without counting as a send failure.
			if ( !connector.isRunning() ) {
				if ( connector.connect() < 0 ) {
					return -1;
				}
				new Thread( connector ).start();
			}
			if ( connector.send( url ) == 0 ) {
				sendFailCount = 0;
			} else {
				// The first two consecutive send failures still report 0; the third and later
				// return -1 until a send succeeds and resets the count.
				++sendFailCount;
				if ( sendFailCount < 3 ) {
					return 0;
				} else {
					return -1;
				}
			}
		}

		else {
			httpConnector.enqueue( MainView.serverUrl + url );
			String msg = "";
			msg = logTag + " : httpConn.doSend==" + MainView.serverUrl + url;
			Common.debugLog();
		}

		return 0;
	}
    
    public static int parseStatus( byte[] data )
	{
		ByteArrayInputStream bais = new ByteArrayInputStream( data );
		DataInputStream dos = new DataInputStream( bais );
		byte turn;
		short tick;
		int t;
		Vector controlVector;
		byte result;
		try{
			byte res = dos.readByte();
			turn = dos.readByte();
			t = dos.readInt();
			tick = dos.readShort();
			result = dos.readByte();
			controlVector = readControlList( dos );
			res = dos.readByte();
			readChatMessages( dos );
			
		}catch(Exception e)
		{
			// Any malformed status clears the queued controls but still returns 24, the same code
			// as success.
			MainView.currentBattle.nextControls = null;
			return 24; 
		}

		// Turn and tick are stored before the result check, so result 12 still updates them but
		// returns 0 without applying controls.
		MainView.currentBattle.turn = turn;
		MainView.currentBattle.tick = t;
		if ( result == 12 ) {
			return 0;
		}
		
		for ( int i = 0; i < controlVector.size(); i++ ) {
			controlVector.elementAt( i );
		}

		// 让战斗地图开始动作
		MainView.currentBattle.applyTurnControls( controlVector );

		// 把控制数据交给ui处理
		MainView.pendingMessages = MainView.currentBattle.nextControls;
		// 更新战斗信息到战斗对象中
		MainView.currentBattle.tick = t;
		MainView.currentBattle.deadline = System.currentTimeMillis() + Common.toSeconds( tick ) * 1000;
		MainView.currentBattle.result = result;
        battleAction = result;

		return 24;
	}
    
    
    public static int parseTextResponse( byte[] data, StringBuffer buffer )
	{
		int res = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream( data );
		DataInputStream dso = new DataInputStream( bais );
		try {
			byte rv = dso.readByte();
			res = dso.readShort();
			String text = dso.readUTF();
			buffer.append( text );
		} catch ( Exception e ) {
			res = -11;
		}
		return res;
	}

	
	/**
	 * 解析战斗数据
	 * @param data 返回数据
	 * @param newBattles 容器用于返回
	 * @return 
	 */
	public static int parseBattleList( byte[] data, Vector newBattles )
	{
		int res = -11;
		byte turn;
		int counter;
		short tick, anim;
		ByteArrayInputStream bais = new ByteArrayInputStream( data );
		DataInputStream dso = new DataInputStream( bais );
		try {
			byte rv = dso.readByte();
			res = dso.readShort();
			if ( res < 0 ) {
				Common.errorMessage = dso.readUTF();
			} else {
				// Reply type 35 also marks the local player's fightState as 2.
				if(rv == 35)
					localPlayer.fightState = 2;
				counter = dso.readInt();
				turn = dso.readByte();
				tick = dso.readShort();
				anim = dso.readShort();
				byte action = dso.readByte();
				Player[] players = readPlayers( dso );
				
				// Players are slotted by sexType into 20 positions; values outside 0..19 are
				// dropped, and a repeated value keeps the later player.
				Player[] allPlayers = new Player[20];
				Player tempPlayerP;
				
				for(int i=0;i<players.length;i++){
					if(players[i]!=null)
						if(!(players[i].sexType<0||players[i].sexType>=allPlayers.length)){
							tempPlayerP = players[(int)i];
							allPlayers[tempPlayerP.sexType] = players[i];
						}
				}
				Battle item = new Battle( 0L, allPlayers, 0, (byte) 1 );
				item.mode = 1;
				item.turn = turn;
				item.counter = counter;
				item.tick = tick;
				item.deadline = System.currentTimeMillis() + Common.toSeconds( anim ) * 1000;
				newBattles.addElement( item );
				battleId = counter;
				battleAction = action;
			}
		} catch ( IOException e ) {
			res = -11;
		}
		return res;
	}
	
    public static int parseSkillList( byte a[], Vector vector, StringBuffer s ) {
		if ( a == null ) {
			return -1;
		}
		if ( vector == null ) {
			return -3;
		}
		java.io.ByteArrayInputStream il = new ByteArrayInputStream( a );
		DataInputStream idis = new DataInputStream( il );
		try {
			byte b0 = idis.readByte();
			int tt = idis.readInt();
			// A negative header value carries an error text for the caller's buffer instead of a
			// skill list.
			if ( tt < 0 ) {
				s.append( idis.readUTF() );
				return -1;
			}

			battleMode = tt >= 0 ? idis.readByte() : 0;
			byte sb = idis.readByte();
			// The count is a signed byte, so a negative count reads no skills.
			for ( int i = 0; i < sb; i++ ) {
				Skill sItem = readSkill( idis );
				// Status, cost, requirement and limit follow each skill record and are read only
				// when the record parsed.
				if ( sItem != null ) {
					sItem.status = idis.readByte();
					sItem.cost = idis.readInt();
					sItem.requirement = idis.readInt();
					sItem.limit = idis.readInt();
					vector.addElement( sItem );
				}
			}

			return tt;
		} catch ( Exception exception ) {
			return -1;
		}
	}

	// 用新数据更新已缓存的模型
	private static int mergeModels( Model[] models )
	{
		// Null or empty input returns -3. Only models already known are updated; unknown ids are
		// ignored, not added.
		if ( models == null )
			return -3;
		if ( models.length == 0 )
			return -3;
		for ( int i = 0; i < models.length; i++ ) {
			Model model = models[i];
			if ( model == null )
				continue;
			Model existing = getModelById( model.modelId );
			if ( existing != null )
				existing.copyFrom( model );
		}
		return 0;
	}

    public static String buildPlayerTypeUrl( byte type )
	{
		MainView.errorCode = type;
		return "r=51&type=" + type + "&pid=" + localPlayer.modelId;
	}
	
	public static String buildOpUrl2( byte type, int arg )
	{
		return buildPageQuery( type, -1, arg );
	}

	public static String buildOpCountUrl( byte operation, int targetId, int arg )
	{
		String url = "r=94&pid=" + localPlayer.modelId + "&op=" + operation + "&mid=" + targetId;
		url =  arg > 0 ? url + "&cnt=" + arg : url;
		return url;
	}
	/**
	 * 构造登陆信息
	 * @param loginid 登陆类型
	 * @param pwd 密码
	 * @return posturl
	 */
	public static String buildLoginUrl(byte loginid,String pwd )
	{
		String url = "r=28&pid=" + localPlayer.modelId+"&type="+loginid;
		String encoded = pwd;
		if(Common.encodeEnabled)
			encoded = Common.encodePassword(pwd);
		// A null password omits the pwd parameter entirely. The whole query, password included, is
		// encoded last when encoding is enabled.
		if(pwd!=null)
			url += "&pwd="+encoded;
		if(Common.encodeEnabled)
			url = Common.encodeRequest(url);
		return url;
	}
	
	/**
	 *  构造cid请求
	 * @param type 
	 * @param cid
	 * @return
	 */
	public static String buildCidUrl( int type, int cid)
	{
		return "r=83&type="+type+"&cid="+cid+"&pid=" + playerId;
	}
	
	/**
	 * 构造分页列表请求
	 * @return
	 */
	public static String buildListUrl(int type,int sort,int page){
		return "r=73&pid="+localPlayer.modelId+"&type="+type+"&sort="+sort+"&page="+page+"&psize=20";
	}
	
	public static String buildMoveUrl(int mapid,int emid,int x,int y){
		return "r=123&pid="+localPlayer.modelId+"&stmap="+mapid+"&edmap="+emid+"&destx="+x+"&desty="+y;
	}
	
	/**
     * 构造聊天请求
     * 
     * @param targetId
     *            目标id
     * @param arg
     *            参数
     * @return posturl
     */
	public static String buildChatUrl( int targetId, String arg )
    {
        String url = "r=35&pid=" + playerId + "&tid=" + targetId + "&map=" + mapId + "&t=" + chatType + "&b=2304";
        url = arg != null ? url + "&d=" + arg : url;
        url += "&msg=" + encodeUtf8Text( pendingMessage );
        // The pending message is consumed by building the URL, so a second call sends an empty
        // msg.
        pendingMessage = "";
        return url;
    }
	/**
	 * 请求数据
	 * 
	 * @param flag
	 *            up 参数
	 * @param trigger
	 *            a 参数
	 * @return posturl
	 */
	private static String buildMapUrl( boolean flag, byte trigger )
	{
		String data = Control.encodeVectorToString(Control.spareQueue);
		// Device info is refreshed on every map request.
		androidInfo = getAndroidInfo();
		return "r=15&pid=" + localPlayer.modelId + "&d=" + data + "&map=" + currentMap.id + "&t=" + chatType + "&up=" + flag + "&a=" + trigger
				+ "&b=2304&andinfo=" + androidInfo;
	}
	public static String buildItemUrl( int[] items )
	{
		return "r=81&pid=" + localPlayer.modelId + "&item=" + Common.joinIds( items );
	}
	
    
    public static Item getItemAt( short index )
    {
    	// Returns null for a missing list or an index outside 0..size-1.
    	return itemList==null?null:(index<0||index>=itemList.size()?null:(Item) itemList.elementAt(index));
    }
    public static Model getModelById( int modelId )
	{
		Model model = null;
		// The local player is matched by id before the cache, so it is found even if it is not
		// cached.
		if ( localPlayer != null && modelId == localPlayer.modelId ) {
			model = localPlayer;
		} else {
			if ( modelCache == null )
				modelCache = new Hashtable();
			model =  (Model)modelCache.get( new Integer( modelId ) );
		}

		if ( model != null ) {
			return model;
		}
		return null;
	}
	
	public static Skill findSkill(int skillType,byte targetType)
	{
		if(pendingControls==null){
			return null;
		}else{
			Skill temp;
			for(int i=0;i<pendingControls.size();i++)
			{
				temp = (Skill)pendingControls.elementAt(i);
				if(temp==null)
					continue;
				// A targetType of -1 matches a skill of any level.
				if((skillType == temp.id && ( targetType == -1 || targetType == temp.level )))
					{
					return temp;
					}
			}
		}
		return null;
	}
	
	public static void loadAnimations()
	{
		for ( int i = 0; i < animGroupIds.length; i++ ) {

			String path = "ani/" + animGroupIds[i];
			aniData[i] = Common.loadResource( path );
		}
	}
	// 按距离表从终点回溯路径，方向依次插入到列表前端
	private static void tracePath( byte col, byte row, byte distance )
	{
		int c = col;
		int r = row;
		// Walks back from the end tile: each step looks for a neighbour whose distance is one
		// less, checking left, right, up and down in that order. Inserting at index 0 leaves the
		// list ordered from start to end.
		while ( distance > 0 ) {
			distance--;
			int cl = c - 1;
			int cr = c + 1;
			int ru = r - 1;
			int rd = r + 1;
			// Code 0 is stored when the previous tile is column c-1, 1 for c+1, 2 for row r-1 and
			// 3 for row r+1.
			if ( cl >= 0 && currentMap.distances[r][cl] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 0 ), 0 );
				c = cl;
			} else if ( cr < currentMap.width && currentMap.distances[r][cr] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 1 ), 0 );
				c = cr;
			} else if ( ru >= 0 && currentMap.distances[ru][c] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 2 ), 0 );
				r = ru;
			} else if ( rd < currentMap.height && currentMap.distances[rd][c] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 3 ), 0 );
				// If no neighbour matches, distance still drops, so the loop always ends after the
				// starting distance count; a distance of 3 adds at most 3 entries.
				r = rd;
			}
		}
	}
	
	private static void readMails2( DataInputStream dis, Vector mails ) throws IOException
	{
		byte len = dis.readByte();
		// A zero or negative count reads nothing. A null mail skips its trailing flag byte.
		if ( len < 0 || len == 0 )
			return;
		for ( int i = 0; i < len; i++ ) {
			Mail mail = Mail.read( dis );
			if ( mail == null )
				continue;
			byte flag = dis.readByte();
			if ( flag != 0 )
				mail.content = readMailText( dis );
			mails.addElement( mail );
		}
	}
	
	public static void updateTarget( Model model )
	{
		// While a target is pending nothing new is chosen; the pending id is cleared only once the
		// selected target matches it.
		if ( pendingTargetId > 0 ) {
			if ( selectedTargetId == pendingTargetId )
				pendingTargetId = -1;
			return;
		}
		// A lastMoveTime set in the future suspends targeting until that time passes.
		if ( System.currentTimeMillis() - lastMoveTime < 0 ) {
			return;
		}
		if ( localPlayer == null || model == null )
			return;
		if ( localPlayer == model )
			return;
		boolean flag = model != null && model.linkId == localPlayer.linkId;
		if ( flag || model instanceof NPC || localPlayer.isChild() || localPlayer.isDead() || model.fightState != 0 || model.linkId <= 0
				|| model.isChild() )
			return;
		if ( model.getDirection() != 0 )
			return;

		// Only tiles at Manhattan distance 0 or 1 qualify; (5,5) and (5,6) give 1.
		if ( Math.abs( localPlayer.tileX - model.tileX ) + Math.abs( localPlayer.tileY - model.tileY ) <= 1 ) {
			pendingTargetId = model.modelId;
		}
	}
	
	public static void removePlayer( Player player )
	{
		if ( nearbyPlayers != null ) {
			for ( int i = 0; i < nearbyPlayers.size(); i++ ) {
				Player p = (Player)nearbyPlayers.elementAt( i );
				if ( p == null )
					continue;
				if ( p.modelId == player.modelId ) {
					nearbyPlayers.removeElementAt( i );
				}
			}
		}
	}
	private static boolean isViewReady( View view )
	{

		if ( view == null ) {
			// Each call with a null view counts up; from the 20th call on, the state is reset.
			if ( ++stepTimer >= 20 ) {
				resetState( true );
			}
			return false;
		}

		int location[] = { 0, 0 };
		view.getLocationOnScreen( location );
		int x = location[0];
		int y = location[1];
		int w = view.getWidth();
		int h = view.getHeight();

		// A view at screen origin or with zero width or height is not treated as ready.
		return ( ( x != 0 || y != 0 ) && w != 0 && h != 0 );
	}
	private static Player[] readPlayers( DataInputStream dis ) throws IOException
	{
		if ( dis == null )
			return null;
		byte len = dis.readByte();
		Player[] players = new Player[len];
		for ( int i = 0; i < len; i++ ) {
			Player p = readPlayer( dis );
			if ( p != null )
				players[i] = p;
		}
		return players;
	}
	
	public static byte[][] loadAssetChunks( String assetName, int chunkId )
	{
		byte chunks[][] = null;
		try {
			// The path is the asset name, the chunk id and "k"; for example "map" and 3 give
			// "map3k".
			String path = assetName + chunkId + "k";
			InputStream is = MainActivity.instance.getAssets().open( path );

			java.io.DataInputStream dis = new java.io.DataInputStream( is );

			int recordCount = dis.readShort();
			chunks = new byte[recordCount][];

			for ( int i = 0; i < recordCount; i++ ) {
				int recordSize = dis.readShort();
				byte bytes[] = new byte[recordSize];
				dis.readFully( bytes );
				chunks[i] = bytes;
			}

		} catch ( Exception e ) {
		}
		return chunks;
	}
	
	public static int parseResult( byte[] data )
	{
		int res = -11;
		if ( data == null )
			return res;
		ByteArrayInputStream bais = new ByteArrayInputStream( data );
		DataInputStream dso = new DataInputStream( bais );
		try {
			byte rv = dso.readByte();
			byte op = dso.readByte();
			res = dso.readShort();

			if ( res < 0 ) {
				Common.errorMessage = dso.readUTF();
			} else {
				String content = dso.readUTF();
				// Any non-negative status is reported as 1; the content text is read but not
				// returned.
				res = 1;
			}
		} catch ( Exception e ) {
			res = -11;
		}
		return res;
	}
	
	/**
	 * 消息处理
	 * 
	 * @param b
	 *            返回数据
	 * @param content
	 *            用于返回的文字
	 * @return 处理结果
	 */
	//收到回复之后的处理
	public static int parseMapResponse( byte[] b, StringBuffer content )
	{
		int rv, res = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream( b );
		DataInputStream dso = new DataInputStream( bais );
		try {
			rv = dso.readByte();
			res = dso.readShort();
			int gold = dso.readInt();
			if ( res < 0 ) {
				String msg = dso.readUTF();
				if ( msg != null && !msg.equals( "" ) ) {
					
				}
			} else {
				byte s = dso.readByte();
				int page = dso.readShort();
				int m = dso.readInt();
				int commandLen = dso.readShort();
				byte[] commandData = new byte[commandLen];
				dso.read( commandData );
				Control[] commands = Control.decodeControls( commandData );
				if ( commands == null ) {
					commands = new Control[0];
				}
				Vector items = readItemVector( dso );
				for ( Enumeration enm = items.elements(); enm.hasMoreElements(); ) {
					Item item = (Item)enm.nextElement();
					if ( item != null ) {
						registerItem( item );
					}
				}
				// 地图事件
				byte b2 = dso.readByte();
				// Event size and doSlot are only present when b2 is positive; otherwise doSlot is
				// reset so a stale value cannot trigger the linked-map branch.
				if ( b2 > 0 ) {
					eventWidth = dso.readShort();
					eventHeight = dso.readShort();
					doSlot = dso.readInt();
				}

				else {
					doSlot = 0;
				}
				int petId = dso.readInt();
				int lastTime;
				// Pet aptitude and lastTime are only sent for a positive pet id, and they are
				// applied only if the local player's next model has that id.
				if ( petId > 0 ) {
					int petAptMax = dso.readInt();
					int petApt = dso.readInt();
					if ( localPlayer.hasNext() ) {
						Player player = (Player)localPlayer.nextModel;
						if ( player.modelId == petId ) {
							player.setAttribute( (byte) 29, petAptMax );
							player.setAttribute( (byte) 80, petApt );
						}
					}
					lastTime = dso.readInt();
				} else {
					lastTime = 0;
				}
				
				appendRewardText( content, m, lastTime, commands );
				// Captured before the commands run, so a category rise caused by them sets
				// battleWaiting.
				byte lastCategory = localPlayer.category;
				// 执行当前控制数组
				for ( int ic = 0; ic < commands.length; ic++ ) {
					Control c = commands[ic];
					if ( c != null )
						c.execute();
				}
				if ( localPlayer == null ) {
					res = 11;
				} else {
					linkItemOwner( localPlayer, localPlayer.nextModel );
					if ( localPlayer.category > lastCategory ) {
						battleWaiting = true;
					}
					// A positive doSlot from the map-event block queues a control for the linked
					// map and ends processing with 11, skipping the death checks.
					if ( doSlot > 0 ) {
						int tt = Map.getLinkedMap( localPlayer.linkId );
						Control c = Control.newType4((byte) 10,(byte)10,localPlayer.modelId,tt);
						Control.queue.addElement( c );
						return 11;
					}
					byte kk = 0;
					kk = Map.getMapType(currentMap.id);
					// On map types 5 and 6 a dead local player always returns 1035; on other maps
					// only when returnOnDeath is set. Both paths clear nearbyPlayers.
					if(kk == 5||kk==6){
						if(localPlayer.currentHp<=0){
							if(nearbyPlayers!=null&&nearbyPlayers.size()>0){
								nearbyPlayers.removeAllElements();
							}
							return 1035;
						}
					}else{
							if(returnOnDeath && localPlayer.currentHp <= 0){
								if(nearbyPlayers!=null&&nearbyPlayers.size()>0){
									nearbyPlayers.removeAllElements();
								}
								return 1035;
							}
						}
					if ( s == 1 )
					{	if(res==1&&page>0){
							focusIndex = page;
						}
						return 11;
					} else {
					   // A page above zero with res 1 becomes the focus index. Outside mode s == 1
					   // it also queues a follow-up control and clears lastActionTime, returning
					   // 27.
					   if(res==1&&page>0){
						   focusIndex = page;
						   try {
								Thread.sleep(100);
							} catch (Exception e) {
							}
							Control c = Control.newType50((short)-5, localPlayer.modelId, -1);
						   Control.queue.addElement( c );
						   MainView.lastActionTime = 0;
						   return 27;
					   }
					   res = 0;
				   }
				}
			}
		} 
		catch ( Exception ex )
		    {

			// Any read or execution failure maps to 6, whatever res held before.
			res = 6;
		}
		return res;
	}
	
	/**
	 * 解析模型数据
	 * 
	 * @param b
	 * @return
	 */
	public static int parseModelResponse( byte[] b, Vector vector )
	{
		int rv;
		int res = 15;
		ByteArrayInputStream bais = new ByteArrayInputStream( b );
		DataInputStream is = new DataInputStream( bais );
		String name;
		String errorMessage;
		int modelId;
		int[] clothes;
		byte category;
		try {
			rv = is.readByte();
			res = is.readShort();
			if ( res < 0 ) {
				errorMessage = is.readUTF();
				Common.errorMessage = errorMessage;
			} else {

				modelId = is.readInt();
				name = is.readUTF();
				clothes = new int[2];
				clothes[0] = is.readInt();
				clothes[1] = is.readInt();
				byte bodyType = is.readByte();
				category = is.readByte();
				Model source = new Model();
				source.modelId = modelId;
				source.name = name;
				source.setBodyBits( bodyType );
				source.equipBitsLow = clothes[0];
				source.equipBitsHigh = clothes[1];
				source.setFacing( (byte) source.getAttribute( (byte) 2, false ) );
				System.gc();
				source.sprite = source.buildSpriteFromState( true);
				source.category = category;
				vector.addElement( source );
				// A successful model reply also sets playerId, which later request URLs use; the
				// return value is then 19.
				playerId = modelId;
				res = 19;
			}
		} catch ( Exception e ) {
			res = 15;
		}
		return res;
	}

	
	public static String buildPageUrl(byte type,int page,int page_total){
		return "r=107&pid="+localPlayer.modelId+"&type="+type+"&page="+page+"&psize="+page_total;
	}
	public static String buildPetUrl(int targetId,int petId){
		return "r=43&pid="+playerId+"&petid="+petId+"&tid="+targetId;
	}
	public static String buildItemListUrl(int bigtype,int type,int page){
		return "r=95&pid="+localPlayer.modelId+"&type="+bigtype+"&itemid="+type+"&page="+page+"&psize=15";
	}
	public static Item getBagItem( short index )
	{
		PlayerBag bag = localPlayer == null ? null : localPlayer.bag;
		return bag == null ? null : bag.getItem( index );
	}
	/**
	 * 从输入流读取玩家信息
	 * 
	 * @param dis
	 *            输入流
	 * @return  Player对象
	 * @throws IOException
	 */
	private static Player readPlayer( DataInputStream dis ) throws IOException
	{
		
		
		if ( dis == null )
			return null;
		int modelId = dis.readInt(); // 模型id
		
		byte kind = dis.readByte(); // 模型类别
		String name = dis.readUTF(); // 模型名称
		int bodyBits = dis.readInt();
		
		int clothesHigh = dis.readInt();
		int equipBits = dis.readInt();
		byte bodyType = dis.readByte();
		byte sexType = dis.readByte();
		
		byte category = dis.readByte();
		int currentHp = dis.readInt();
		int spiritPoints = dis.readInt();
		short strategyId = dis.readShort();
		short spiritBonus = dis.readShort();
		short flagBits = dis.readShort();
		byte classType  = dis.readByte(); 
		Player player = null;
		// All fields below are read even when an existing object is reused, so the stream stays
		// aligned for the next record.
		if ( localPlayer != null && kind != 4 && modelId == localPlayer.modelId ) {
			// A record with kind other than 4 and the local player's id reuses the local player
			// object, and only strategyId, currentHp, flagBits and sexType are refreshed below.
			player = localPlayer;
			if(player==null){
				player = new Player();
				player.modelId = modelId;
				player.name = "--";
				player.spiritPoints = 1;
				player.currentHp = 1;
			}
			
			player.kind = 2;
		} else if ( localPlayer != null && localPlayer.hasNext() && kind == 4 && modelId == localPlayer.nextModel.modelId ) {
			player = (Player)localPlayer.nextModel;
			player.kind = 4;
		} else {
			player = new Player();
			player.modelId = modelId;
			player.kind = kind;
			player.name = name;
			
			player.setBodyBits(bodyType);
			player.setEquipBits(new int[]{bodyBits,clothesHigh} );
			player.equipBits = equipBits;
			player.category = category;
			player.currentHp = currentHp;
			player.spiritPoints = spiritPoints;
			// A new player's spiritPoints is never below currentHp; for example, hp 120 with sp
			// 100 stores sp 120.
			if(player.currentHp>spiritPoints)
				player.spiritPoints=player.currentHp;
			player.strategyId = strategyId;
			player.spiritBonus = spiritBonus;
			player.flagBits = flagBits;
			player.classType  = classType; 
			
		}

		// These four fields are applied to new and reused players alike.
		if ( player != null ) {
			player.strategyId = strategyId;
			player.currentHp = currentHp;
			player.flagBits = flagBits;
			player.sexType = sexType;
		}
		return player;
	}
	
	public static Skill getSkillByKey( int skillId, byte key )
	{
		if ( cacheT == null )
			return null;
		Integer inx = Common.skillKey( skillId, key );
		Skill item = (Skill)cacheT.get( inx );
		return item;
	}

	/**
	 * Shows the chat message in the local log
	 */
	public static void sendChat( String chatMessage )
	{
		if ( chatMessage != null && !"".equals( chatMessage.trim() ) ) {
			if ( chatMessage.indexOf( "\n" ) >= 0 ) {
				chatMessage = Common.replace( chatMessage, "\n", " " );
			}
			// A message of three or more characters that starts with one '.' or '。' not followed
			// by another is logged without the channel prefix; ".ab" qualifies, "..a" does not.
			if (chatMessage.length()>2&&(chatMessage.charAt(0)=='.'||chatMessage.charAt(0)=='。')&&chatMessage.charAt(1)!='.'&&chatMessage.charAt(1)!='。') {
				MainView.appendLog( Common.formatMessage( chatMessage ) );
			} else {
				MainView.appendLog( Common.formatMessage( ChatMsg.getPrefix( MainView.keyCodeA, true ) + chatMessage ) );
				// Only on channel 'k' is the message also added to the chat list under the local
				// player's name.
				if ( (short)MainView.keyCodeA == 'k' && localPlayer != null ) {
					MainView.addChatMessage( new ChatMsg( localPlayer.name, localPlayer.modelId, (char)MainView.keyCodeA + chatMessage, (byte) ( localPlayer.bodyType << 1 ) ) );
				}
			}

		}
	}
	
	public static void removeModel( Model model )
	{
		modelCache.remove( (Integer)new Integer( model.modelId ) );
		Control.removeById( model.modelId );
	}
	
    public static boolean isMapOpen( )
    {
    	return  Map.getOpenIndex(currentMap.id)>=0;
    }
    public static boolean isHighFlag(int tt){
		// True for values from 134217728, which is 1 << 27, upward.
		return tt>=134217728;
	}
    
    /**
	 * 判断指定的格子是否阻挡移动
	 * 
	 * @param col
	 *            指定的横向id
	 * @param row
	 *            指定的纵向id
	 * @param targetCol
	 *            终点横向id
	 * @param targetRow
	 *            终点纵向id
	 * @return 阻挡时返回true
	 */
	private static boolean isBlockedTile( int col, int row, int targetCol, int targetRow )
	{
		// While blockAll is set without blockOverride, every tile is treated as an obstacle.
		boolean flag = currentMap.isObstacle( col, row );
		flag = blockAll && !blockOverride ? true : flag;
		if ( !flag ) {
			// 终点格子上有NPC或中转门时阻挡
			if ( col == targetCol && row == targetRow ) {
				NPC npc = currentMap.getNpc( col, row );
				if ( npc != null ) {
					if ( npc.isBlocking( false ) )
						return true;
				}
				if ( currentMap.getGateway( col, row ) != null )
					return true;
			}
		} else {
			// 障碍格子上有NPC时由NPC决定
			NPC npc = currentMap.getNpc( col, row );
			// An obstacle tile counts as blocked if it has no NPC, if it is the destination, or if
			// its NPC reports non-blocking for this check.
			return npc == null || ( col == targetCol && row == targetRow ) || !npc.isBlocking( true );
		}
		return false;
	}
	    
}
