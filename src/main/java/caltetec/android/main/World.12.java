package caltetec.android.main;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MonsterAlmanacView;

public class World 
{
	
	public static final int[] flagSteps = { 256, 1048576, 33588736, 262144, 524288 };
	
	public static String platform = "android";
	
	public static int clientVersion = 2;
	
	public static short[] levelTableF = null;
	public static short[] fraData = null;
	public static short[] itemData = null;
	public static short[] skillIds = null;
	public static short[] extraTable2 = null;
	
	public static byte[][] byteTableM = null;
	public static byte[][] byteTableN = null;
	
	public static int flagsMask = 0;
	
	public static Hashtable cacheO = new Hashtable();
	
	public static Hashtable playerCache = new Hashtable();
	public static Hashtable cacheQ = new Hashtable();
	
	public static Hashtable modelCache = new Hashtable();
	
	public static int[] entryIds = null;
	
	public static byte[] byteArray; 
	
	public static String channelId = "0";

	public static String logTag = "World";

	public static String userAgent = "";
	
	public static int playerId = 0;
	
	public static long lastRefreshTime = 0;
	
	public static Player pendingPlayer = null;
	
	public static Player localPlayer = null;
	
	public static Map currentMap = null;
	
	public static long lastTick = 0;
	
	public static String loginToken = null;
	
	public static String pendingText = null;
	
	public static int focusIndex = -1;
	
	public static byte constInt99 = -99;
	
	public static byte thresholdLow = 70;
	
	public static int valueY = 0;

	public static int countW = 0;
	
	public static int countT = 0;

	/**
	 * Fields must be read in exactly this order because each record follows the previous one in
	 * the stream. The category comes from getCategory after kind has been read, and it decides
	 * which tail follows. count defaults to 1 and only categories 4 and 5 overwrite it.
	 */
	private static Item readItem(DataInputStream dis)
			throws IOException {
		if (dis == null) {
			return null;
		}
		
		Item item = new Item();
		item.id = Common.unsignedShort(dis.readShort());
		item.iconId = dis.readShort();
		item.name = dis.readUTF();
		item.description = dis.readUTF();
		item.level = dis.readByte();
		item.kind = dis.readByte();
		item.requiredLevel = dis.readShort();
		
		item.price = dis.readInt();
		item.quality = dis.readByte();
		
		item.bindType = dis.readByte();
		// Declaring t as long keeps the products in long arithmetic. Examples: a non-27 kind with
		// t = 30 expires 1,800,000 ms from now; kind 27 with t = 2 yields now minus 172,800,000
		// ms. The value -1 means no expiry.
		long t = dis.readShort();
		// kind 27 counts days already passed, every other kind counts minutes left
		if ( t == -1 ) {
			item.expireTime = -1;
		} else if ( item.kind == 27 ){
			item.expireTime = System.currentTimeMillis() - t * 24 * 60 * 60 * 1000;
		} else {
			t *= 60 * 1000;
			item.expireTime = t + System.currentTimeMillis();
		}
		
		byte catego = item.getCategory();
		item.count = 1;
		switch ( catego )
		{
		case 1:
			item.requireType = dis.readByte();
			item.requireValue = dis.readShort();
			item.extraRequireType = dis.readByte();
			item.extraRequireValue = dis.readShort();
			item.durability = dis.readInt();
			item.enhanceLevel = dis.readByte();
			
			item.attackType = dis.readByte();
			item.attack = dis.readShort();
			item.defense = dis.readShort();
			item.magicAttack = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitRate = dis.readShort();
			item.dodgeRate = dis.readShort();
			item.assetType = dis.readByte();
			item.assetId = dis.readShort();
			item.actionNameLength = dis.readByte();
			item.actionNameId = dis.readShort();
			item.colorType = dis.readByte();
			item.slotCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();

			item.materialItemId = dis.readShort();
			item.materialItemNum = dis.readShort();
			// The material kind and name are present only when the count is positive. Reading them
			// otherwise would shift every later field.
			if ( item.materialItemNum > 0 ) {
				item.materialKind = dis.readByte();
				item.materialName = dis.readUTF();
			}
			item.skillId = dis.readShort();
			item.actionId = dis.readByte();
			item.skillNameIndex = dis.readShort();
			item.killAddCondition = dis.readByte();
			item.killAddParam = dis.readShort();
			item.killAddValue = dis.readShort();
			item.killAddType = dis.readByte();
			break;
		case 2:
			item.requireType = dis.readByte();
			item.requireValue = dis.readShort();
			item.extraRequireType = dis.readByte();
			item.extraRequireValue = dis.readShort();
			item.durability = dis.readInt();
			item.enhanceLevel = dis.readByte();
			
			item.attackType = dis.readByte();
			item.attack = dis.readShort();
			item.defense = dis.readShort();
			item.magicAttack = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitRate = dis.readShort();
			item.dodgeRate = dis.readShort();
			item.assetType = dis.readByte();
			item.assetId = dis.readShort();
			item.actionNameLength = dis.readByte();
			item.actionNameId = dis.readShort();
			item.colorType = dis.readByte();
			item.slotCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();

			item.materialItemId = dis.readShort();
			item.materialItemNum = dis.readShort();
			if ( item.materialItemNum > 0 ) {
				item.materialKind = dis.readByte();
				item.materialName = dis.readUTF();
			}
			item.skillId = dis.readShort();
			item.actionId = dis.readByte();
			item.skillNameIndex = dis.readShort();
			item.skillDescIndex = dis.readShort();
			break;
		case 3:
			item.requireType = dis.readByte();
			item.requireValue = dis.readShort();
			item.extraRequireType = dis.readByte();
			item.extraRequireValue = dis.readShort();
			item.partnerType = dis.readByte();
			item.durability = dis.readInt();
			item.enhanceLevel = dis.readByte();
			
			item.attackType = dis.readByte();
			item.attack = dis.readShort();
			item.defense = dis.readShort();
			item.magicAttack = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitRate = dis.readShort();
			item.dodgeRate = dis.readShort();
			item.assetType = dis.readByte();
			item.assetId = dis.readShort();
			item.actionNameLength = dis.readByte();
			item.actionNameId = dis.readShort();
			item.colorType = dis.readByte();
			item.slotCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();

			item.materialItemId = dis.readShort();
			item.killAddCondition = dis.readByte();
			item.killAddParam = dis.readShort();
			item.killAddValue = dis.readShort();
			item.killAddType = dis.readByte();										
			break;
		case 4:
			item.requireType = dis.readByte();
			item.requireValue = dis.readShort();
			item.extraRequireType = dis.readByte();
			item.extraRequireValue = dis.readShort();
			// Unsigned, so counts run 0..255.
			item.count = Common.unsignedByte(dis.readByte());
			item.packageKind = dis.readByte();
			item.partnerType = dis.readByte();
			break;	
		case 5:
			item.count = Common.unsignedByte(dis.readByte());
			break;
		default:
			break;
		}
		
		return item;
	}
	
	/**
	 * The header is a byte, a short and a byte, all skipped. On IOException, tables stored before
	 * the failure remain.
	 */
	public static void applyWorldPacket(byte[] p) {
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			dis.readShort();
			dis.readByte();
			readTableEntries(dis);
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty name on either side counts as not on the map.
	 */
	public static boolean isLocalOnMap() {
		if ( localPlayer == null || currentMap == null ) return false;
		String p = localPlayer.mapName;
		String m = currentMap.name;
		if ( p == null || "".equals(p) ) return false;
		if ( m == null || "".equals(m) ) return false;
		if ( p.equals(m) ) return true;
		return false;
	}
	
	/**
	 * Returns -11 when the packet ends before the status, the negative status on error, and 0 once
	 * the notice text and time are stored.
	 */
	public static int parseNoticeResult(byte[] p) {
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			short err = dis.readShort();
			if ( err < 0 ) {
				Common.errorMessage = dis.readUTF();
				ErrCode = err;
			} else {
				Common.noticeText = dis.readUTF();
				Common.noticeTime = System.currentTimeMillis();
				ErrCode = 0;	
			}
		} catch ( Exception e ) {
		}
		return ErrCode;
	}
	
	/**
	 * A negative status still returns 0, with the server text appended. Success returns 10. Each
	 * control record is a fixed 12 bytes.
	 */
	public static int parseControlReply(byte[] p, StringBuffer str) {
		int ErrCode = -1;
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		byte[] bField = new byte[12];
		Vector vecC = new Vector();
		try {
			dis.readByte();
			short num = dis.readShort();
			if ( num < 0 ) {
				String error = dis.readUTF();
				str.append(error);
				ErrCode = 0;
			} else {
				// The first short is only the status; this second short is the record count.
				num = dis.readShort();
				for ( int i = 0; i < num; i++ ) {
					try {
						Common.readFully(dis, bField, 0, 12);	
					} catch ( Exception e ) {
					}
					Control c = Control.decodeControl(bField);
					if ( c != null ) vecC.addElement(c);
				}
				Control.findEightFlag(vecC);
				R.string strings = RClassReader.strings;
				str.append(Common.getString(R.string.SEND_SUCCESS));
				ErrCode = 10;	
			}
		} catch ( Exception e ) {
		}
		return ErrCode;
	}
	
	/**
	 * Returns the negative status on error. Otherwise it returns the list mode: 1 carries the
	 * seller name only, 2 the buyer name only, any other value both. A signed count byte above 127
	 * reads as negative and adds nothing.
	 */
	public static int parseBuyOrders(byte[] p, Vector vec) {
		int ErrCode = -1;
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			short err = dis.readShort();
			if ( err < 0 ) {
				Common.errorMessage = dis.readUTF();
			} else {
				err = dis.readByte();
				byte num = dis.readByte();
				for ( int i = 0; i < num; i++ ) {
					BuyOrder bo = new BuyOrder();
					bo.id = dis.readInt();
					bo.itemId = dis.readShort();
					bo.count = dis.readShort();
					bo.price = dis.readInt();
					bo.deposit = dis.readInt();
					bo.expireTime = dis.readInt();
					// This int is read only to keep the stream aligned.
					dis.readInt();
					if ( err == 1 ) {
						bo.sellerName = dis.readUTF();
					} else if ( err == 2 ) {
						bo.buyerName = dis.readUTF();
					} else {
						bo.sellerName = dis.readUTF();
						bo.buyerName = dis.readUTF();
					}
					vec.addElement(bo);
				}
			}
			ErrCode = err;
		} catch ( Exception e ) {
			ErrCode = -1;
		}
		return ErrCode;
	}
	
	public static String describeActivity() {
		return MainActivity.instance.request.toString();
	}
	
	/**
	 * This builds a query string with no leading '?', for example
	 * r=124&v=<version>&cp=0&hs=android&pid=42.
	 */
	public static String buildPidUrl(int playerId) {
		StringBuffer sb = new StringBuffer();
		sb.append("r=124");
		sb.append('&');
		sb.append("v=");
		sb.append(Common.version);
		sb.append('&');
		sb.append("cp=");
		sb.append(channelId);
		sb.append('&');
		sb.append("hs=");
		sb.append(platform);
		sb.append('&');
		sb.append("pid=");
		sb.append(playerId);
		return sb.toString();
	}
	
	/**
	 * A negative count returns null, and callers substitute an empty vector. A zero count returns
	 * an empty vector without calling updateAlertFlag.
	 */
	private static Vector readItemVector(DataInputStream dis) throws IOException {
		if ( dis == null ) return null;
		Vector vec = new Vector();
		byte num = dis.readByte();
		if (num < 0) {
			return null;
		}
		if (num != 0) {
			for (int i = 0; i < num; i++) {
				Item it = readItem(dis);
				if (it != null)
					vec.addElement(it);
			}
			updateAlertFlag();
		}
		
		return vec;
	}
	
	public static boolean hasValueY() {
		return valueY > 0;
	}
	
	/**
	 * Each entry carries a map id and two 12-bit masks. Bit j of a selects layer j (0..11) and bit
	 * j of b selects layer j+12, so a = 0x0003 with b = 0x0001 reads layers 0, 1 and 12. Layer 0
	 * has a short length and goes to blockData; layers 1..23 have an unsigned-byte length and go
	 * to layerData under Map.layerKey. Any read failure returns the count read so far, and the
	 * data already stored stays.
	 */
	private static int readMapBlocks(DataInputStream dis) {
		if ( dis == null ) return 0;
		int num;
		try {
			num = dis.readByte() & 0xff;
		} catch ( Exception e ) {
			return 0;
		}
		// the counter advances by three per entry
		for ( int i = 0; i < num; i += 3 ) {
			try {
				short mid = dis.readShort();
				short a = dis.readShort();
				short b = dis.readShort();
				for ( int j = 0; j < 24; j++ ) {
					boolean read = false;
					if ( j < 12 ) {
						read = ((1 << j%12) & a) != 0;
					} else if ( j < 24 && ((1 << j%12) & b) != 0 ) {
						read = true;
					}
					if ( read ) {
						if ( j == 0 ) {
							short bool = dis.readShort();
							if ( bool > 0 ) {
								byte[] data = new byte[bool];
								dis.read(data);
								Map.blockData.put( new Integer(mid), data);
							}
						} else {
							int bool = dis.readByte() & 0xff;
							if ( bool > 0 ) {
								byte[] data = new byte[bool];
								dis.read(data);
								int In = Map.layerKey(mid, j);
								Map.layerData.put(new Integer(In), data);
							}
						}
					}
				}
			} catch ( Exception e ) {
				return num;
			}
		}
		return num;
	}
	
	/**
	 * Unlike the other replies, the status here is a single byte. Notes are appended to levelNotes
	 * and never cleared.
	 */
	public static int parseLevelInfo(byte[] p) {
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			ErrCode = dis.readByte();
			if ( ErrCode < 0 ) {
			
			} else {
				Common.levelLimit = dis.readInt();
				int len = dis.readInt();
				for ( int i = 0; i < len; i++ ) {
					String str = dis.readUTF();
					Common.levelNotes.add(str);
				}
				Common.levelOpen = dis.readBoolean();
				ErrCode = 0;
			}
		} catch ( Exception e ) {
			ErrCode = -11;
		}
		return ErrCode;
	}
	
	/**
	 * Status 0 fills vec with a list and returns -1 when the list is empty. Statuses 1, 2 and 3
	 * fill one entry. Any other non-negative status adds an empty entry.
	 */
	public static int parseActivityList(byte[] p, Vector vec) {
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(p);
		DataInputStream dis = new DataInputStream(bais);
		ActivityData ad = new ActivityData();
		try {
			dis.readByte();
			ErrCode = dis.readShort();
			if ( ErrCode < 0 ) {
				Common.errorMessage = dis.readUTF();
			} else {
				switch ( ErrCode ) {
				case 0:
					int len = dis.readByte();
					if ( len <= 0 ) return -1;
					for ( int i = 0; i < len; i++ ) {
						ad = new ActivityData();
						ad.id = dis.readShort();
						ad.title = dis.readUTF();
						ad.summary = dis.readUTF();
						ad.iconId = dis.readShort();
						ad.state = dis.readByte();
						ad.kind = dis.readByte();
						ad.flag = dis.readByte();
						vec.addElement(ad);
					}
					return ErrCode;
				case 1:
					ad.id = dis.readShort();
					ad.content = dis.readUTF();
					break;
				case 3:
					ad.id = dis.readShort();
					ad.content = dis.readUTF();
					ad.extraText = dis.readUTF();
					break;
				case 2:
					ad.id = dis.readShort();
					ad.content = dis.readUTF();
					len = dis.readByte();
					ad.rewardIds = new int[len];
					ad.rewardNames = new String[len];
					for ( int i = 0; i < len; i++ ) {
						ad.rewardIds[i] = dis.readShort();
						ad.rewardNames[i] = dis.readUTF();
					}
					break;
				}
				vec.addElement(ad);
			}
		} catch ( Exception e ) {
			ErrCode = -11;
		}
		return ErrCode;
	}
	
	public static String buildMonsterAlmanacUrl( int paramInt ) {
		StringBuffer sb = new StringBuffer();
		sb.append("r=" + 53);
		sb.append('&');
		sb.append("pid=");
		sb.append(playerId);
		sb.append('&');
		sb.append("type=");
		sb.append(paramInt);
		sb.append('&');
		sb.append("page=");
		sb.append(MonsterAlmanacView.page);
		sb.append('&');
		sb.append("psize=");
		// The page size is fixed at 20 rows.
		sb.append(20);
		return sb.toString();
	}
	
	/**
	 * A negative index, a missing array or an out-of-range index all count as closed.
	 */
	public static boolean isTargetMapOpen() {
		int index = mapIndexOf(focusIndex);
		if ( index < 0 ) return false;
		if ( byteArray == null || index >= byteArray.length ) return false;
		return byteArray[index] > 0;
	}
	
	/**
	 * A step matches only when all of its bits are set in type, and the match acts on the
	 * following step. With type containing 256, the step 1048576 is requested. The last entry can
	 * only ever be a target.
	 */
	public static void applyFlagBits(int type) {
		for ( int i = 0; i < flagSteps.length - 1; i++ ) {
			if ( (flagSteps[i] & type) == flagSteps[i] ) {
				countW = flagSteps[i + 1];
				String url = buildMapRequest(flagSteps[i + 1], null, false);
				if ( countW != 0 ) {
					sendUrl(url);	
				} else {
					int t = flagSteps[i + 1];
					if ( (t & 0x80000) != 0 ) {
						Worker.post(8, null);
					}
					if ( (t & 0x100000) != 0 ) {
						Worker.post(2, null);
					}
					if ( (t & 0x40000) != 0 || (t & 0x400000) != 0 ) {
						Worker.post(4, null);
					}
					flagsMask = t;
				}
			}
		}
	}
	
	/**
	 * Returns -1 when the player is busy, -2 when a random entry is needed but none exist, 1 when
	 * the map is requested directly, and 0 when a control is queued. localPlayer must be non-null.
	 */
	public static int travelTo(int mapId) {
		if ( localPlayer.isBusy() ) return -1;
		if ( mapId <= 0 ) {
			if ( entryIds == null || entryIds.length <= 0 ) return -2;
			int index = Common.randomInt(0, entryIds.length - 1);
			mapId = entryIds[index];
		}
		focusIndex = mapId;
		if ( (Common.settingsFlags & 2) != 0 ) {
			MainView.requestMap(0, 0, (short) focusIndex);
			return 1;
		}
		// a team member with an id below 134217728 lets the map be requested directly
		Vector team = localPlayer.team;
		boolean hasMember = false;
		if ( team != null ) {
			for ( int i = 0; i < team.size(); i++ ) {
				Model model = (Model) team.elementAt(i);
				if ( model != null && model.id < 134217728 ) {
					hasMember = true;
					break;
				}
			}
		}
		if ( hasMember ) {
			MainView.requestMap(0, 0, (short) focusIndex);
			return 1;
		}
		// Resetting lastRequestTime lets the queued control go out without waiting for the usual
		// interval.
		Control control = Control.create((short) -5, localPlayer.id, -1);
		Control.queue.addElement(control);
		MainView.lastRequestTime = 0L;
		return 0;
	}
	
	/**
	 * localPlayer must be non-null.
	 */
	public static boolean isLocalPlayerMap() {
		return valueY == localPlayer.id;
	}
	
	/**
	 * Only bits 1..10 of w select chunks, so w = 0x0006 stores chunks 1 and 2 and bit 0 is
	 * ignored. Chunks are grouped per map id in Map.tileData. A count below 2 returns 0 before the
	 * header/body section is read.
	 */
	private static int readMapCaches(DataInputStream dis) throws IOException {
		if ( dis == null ) return 0;
		int num = dis.readByte() & 0xff;
		if ( num < 2 ) return 0;
		// the counter advances by two per entry
		for ( int i = 0; i < num; i += 2 ) {
			int mid = dis.readShort();
			short w = dis.readShort();
			if ( w > 0 ) {
				for ( int m = 1; m <= 10; m++ ) {
					if ( ((1 << m) & w) != 0 ) {
						short l = dis.readShort();
						if ( l > 0 ) {
							byte[] data = new byte[l];
							dis.read(data);
							Short key = new Short((short)mid);
							Hashtable hash = (Hashtable)Map.tileData.get(key);
							if ( hash == null ) {
								hash = new Hashtable();
								Map.tileData.put(key, hash);
							}
							hash.put(new Byte((byte)m), data);
						}
					}
				}
			}
		}
		int count = dis.readByte() & 0xff;
		for ( int k = 0; k < count; k++ ) {
			int mid = dis.readShort();
			Short key = new Short((short)mid);
			int len = dis.readByte() & 0xff;
			if ( len > 0 ) {
				byte[] data = new byte[len];
				dis.read(data);
				Map.headerData.put(key, data);
				short bLen = dis.readShort();
				if ( bLen > 0 ) {
					byte[] bData = new byte[bLen];
					dis.read(bData);
					Map.bodyData.put(key, bData);
					Map.cacheSize += bLen;
				}
			}
		}
		
		return num;
	}
	
	/**
	 * Any read failure maps to -5 with its standard text. pendingPlayer is set only after the
	 * whole record, bag included, parsed.
	 */
	public static int parseLocalPlayer(byte[] response) {
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			ErrCode = dis.readShort();
			if ( ErrCode < 0 ) {
				Common.errorMessage = dis.readUTF();
			} else {
				Model model = Model.read(dis, (byte)3);
				Player player = new Player();
				player.id = model.id;
				player.copyFrom(model);
				player.copyStats(model);
				player.sinScore = dis.readInt();
				player.rank = dis.readByte();
				player.reputation = dis.readInt();
				player.spouseName = dis.readUTF();
				player.honorPoints = dis.readInt();
				player.fameScore = dis.readInt();
				
				PlayerBag backpack = new PlayerBag(player);
				Vector vec = readItemVector(dis);
				if (vec == null) {
					vec = new Vector();
				}
				backpack.setItems(vec);
				pendingPlayer = player;
				player.bag = backpack;
				ErrCode = 0;
			}
		} catch ( Exception e ) {
			Common.errorMessage = Common.errorText(-5);
			ErrCode = -5;
		}
		return ErrCode;
	}
	
	/**
	 * The status short doubles as the war count. A negative value returns as-is with nothing
	 * added.
	 */
	public static int parseWorldWars(byte[] response, Vector vec) {
		if ( vec == null ) return -3;
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			ErrCode = dis.readShort();
			for ( int i = 0; i < ErrCode; i++ ) {
				WorldWar war = new WorldWar();
				war.id = dis.readInt();
				war.attackerId = dis.readInt();
				war.attackerName = dis.readUTF();
				war.defenderId = dis.readInt();
				war.defenderName = dis.readUTF();
				war.mapName = dis.readUTF();
				war.startTime = dis.readInt();
				war.endTime = dis.readInt();
				war.state = dis.readInt();
				war.winnerName = dis.readUTF();
				war.reward = dis.readInt();
				if ( dis.readBoolean() ) {
					war.joined = 1;
				}
				vec.addElement(war);
			}
		} catch ( Exception e ) {
			ErrCode = -11;
		}
		return ErrCode;
	}
	
	/**
	 * On success this returns the list type rather than 0. Types 2 and 3 share the same
	 * three-string rows.
	 */
	public static int parseCountryList(byte[] response, Vector vec) {
		if ( vec == null ) return -3;
		int ErrCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			ErrCode = dis.readShort();
			if ( ErrCode < 0 ) {
				Common.errorMessage = dis.readUTF();
			} else {
				int type = dis.readByte();
				ErrCode = type;
				int len = dis.readShort();
				switch ( type ) {
				case 1:
					for ( int i = 0; i < len; i++ ) {
						Country net = new Country();
						net.id = dis.readInt();
						net.name = dis.readUTF();
						net.level = dis.readShort();
						net.memberCount = dis.readShort();
						net.flag = dis.readByte();
						vec.addElement(net);
					}
					break;
				case 2:
				case 3:
					for ( int i = 0; i < len; i++ ) {
						String[] strs = new String[3];
						strs[0] = dis.readUTF();
						strs[1] = dis.readUTF();
						strs[2] = dis.readUTF();
						vec.addElement(strs);
					}
					break;
				default:
					break;
				}
			}
		} catch ( Exception e ) {
			ErrCode = -11;
		}
		return ErrCode;
	}

	/**
	 * The message is read whatever the status. A non-negative status is replaced by the byte that
	 * follows it.
	 */
	public static int parseErrorCode( byte[] response ) {
		int ErrorCode = -11;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			ErrorCode = dis.readShort();
			Common.errorMessage = dis.readUTF();
			if ( ErrorCode >= 0 ) {
				ErrorCode = dis.readByte();
			}
		} catch ( Exception e ) {
			ErrorCode = -11;
		}	
		return ErrorCode;
	}
	
	/**
	 * Sections follow only when t > 0. The counters and b1 arrays are registered in playerCache
	 * and cacheQ before they are filled. A slot whose byte length is 0 stays null and has no short
	 * length after it. countT accumulates every byte stored.
	 */
	private static int readTableEntries(DataInputStream dis) throws IOException {
		if (dis == null) {
			return 0;
		}
		
		int num = dis.readByte() & 0xff;
		for (int i = 0; i < num; i++) {
			int mId = dis.readShort();
			int t = dis.readShort();
			if (t > 0) {
				int len = dis.readShort();
				Short key = new Short((short) mId);
				if (len > 0) {
					byte[] data = new byte[len];
					dis.read(data);
					cacheO.put(key, data);
					countT += len;
				}
				int numType = dis.readByte();
				byte[][] b1 = new byte[numType][];
				byte[][] counters = new byte[numType][];
				playerCache.put(key, counters);
				cacheQ.put(key, b1);
				for (int j = 0; j < numType; j++) {
					int n = dis.readByte() & 0xff;
					if (n > 0) {
						counters[j] = new byte[n];
						dis.read(counters[j]);
						countT += n;
						int m = dis.readShort();
						if (m > 0) {
							b1[j] = new byte[m];
							dis.read(b1[j]);
							countT += m;
						}
					}
				}
			}
		}
		
		return num;
	}
}
