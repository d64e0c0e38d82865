package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;

/**
 * 游戏世界主类，保存游戏中的全局状态
 */
public class World {
	public static Map currentMap = null;
	public static int mState;
	public static Player[] players;
	public static HashMap cacheMap;

	public static int arenaApplyLevel;
	public static int enableNewMycard;
	public static String[] chartboostExcludeCp;
	public static byte flagByte;
	public static int valueY;
	public static short shortValueZ;
	public static Vector groupVectors;
	public static String[] reviewLevels;
	public static int arenaIsApply;
	public static int protocolVersion;
	public static String queryText;
	public static boolean fightActive;
	public static boolean pendingExit;
	public static MessageView currentMessage;
	public static Vector composeInfos;
	public static int countT;
	public static int countW;
	public static TCPConnector connector;
	public static int turnCounter;
	public static int stepCounter;
	public static int retryCount;
	public static int rowIndex;
	public static int mailTotal;
	public static int colIndex;
	public static NPC currentNpc;
	public static NPC lastTutorialNpc;
	public static int dataCountA;
	public static Vector buyOrders;
	public static String dataTextG;
	public static Vector dataListH;
	public static Vector dataListI;
	public static String loginTip;
	public static String sessionKey;
	public static Hashtable extraParams;
	public static int lastIndex2;
	public static int eventId;
	public static int eventX;
	public static int eventY;
	public static short eventWidth;
	public static short eventHeight;
	public static int doSlot;
	public static long eventEndTime;
	public static int delayY;
	public static int delayZ;
	public static long lastTick = 0;
	public static String logTag = "World";
	public static HttpConnector httpConnector = new HttpConnector();

	public static Country country = null;
	public static short[] pendingShorts = null;
	public static short[] levelTableF = null;
	public static short[] frameTable = null;
	public static short[] fraData = null;
	public static short[] itemData = null;
	public static short[] itemLevels = null;
	public static short[] skillIds = null;
	public static short[] extraTable2 = null;
	public static byte[][] byteTableM = null;
	public static byte[][] byteTableN = null;
	public static Hashtable cacheO = new Hashtable();
	public static Hashtable playerCache = new Hashtable();
	public static Hashtable cacheQ = new Hashtable();
	public static Hashtable achievementTable = new Hashtable();
	public static Hashtable modelCache = new Hashtable();
	public static Hashtable cacheT = new Hashtable();
	public static Hashtable modelById = new Hashtable();
	public static Hashtable cacheV = new Hashtable();
	public static Hashtable cache = null;
	public static int[] entryIds = null;
	public static byte[] byteArray = null;
	public static short[][] entryLevels = null;
	public static byte[][] byteGridA = null;
	public static int mapId = -1;
	public static byte currentByte = 1;
	public static final int[] animGroupIds = new int[] { 60, 61, 62, 63 };
	/**
	 * One slot per animation group id, four in all, each null until filled.
	 */
	public static byte[][] aniData = new byte[World.animGroupIds.length][];
	public static String loginToken = null;
	public static int pendingTargetId = -1;
	public static int selectedI = -1;
	public static int selectedIndex = -1;
	public static int selectedK = -1;
	public static int lastIndex = -1;
	/** 角色ID */
	public static int playerId = 0;
	/** 角色名 */
	public static String playerName = "";
	public static int lastResultCode = -1;
	public static int countQ = 0;
	public static long lastUpdateStamp = 0;
	public static boolean flagS = false;
	public static boolean flagT = false;
	public static boolean flagU = false;
	public static Player localPlayer = null;
	public static boolean battleActive = false;
	public static boolean flagY = false;
	public static int[] intArrayZ = null;
	public static int pendingCount = 0;
	public static int battleTurn = 0;
	public static int actionCount = 0;
	public static boolean flagAe = true;
	public static boolean flagAf = false;
	public static boolean flagAg = false;
	public static boolean battleWaiting = false;
	public static byte alertFlags = 0;
	public static int characterId = 0;
	public static String pendingText = null;
	public static int battleId = 0;
	public static int focusIndex = -1;
	public static byte byteAn = -99;
	public static boolean flagAo = false;
	public static boolean flagAp = false;
	public static short shortAq = -1;
	public static short firstTargetId = -1;
	public static short secondTargetId = -1;
	public static byte byteAt = -1;
	public static byte byteAu = -1;
	public static String textAv = "";

	public static boolean finished = false;
	public static String reviewTips = "";
	public static boolean flagAB = false;
	public static String dailyReward = "";
	public static String autoEquip = "";
	public static String dailyMission = "";
	public static String dailyMissionRefreshTime = "";
	public static String refreshCostGold = "";
	public static String refreshCostCoin = "";
	public static String autoAssignedCp = "";
	public static Vector itemList = new Vector();
	public static Vector historyList = new Vector();
	public static Vector pendingControls = null;
	public static int itemOwnerId = 0;
	public static boolean flagAP = false;
	public static Skill[] skillSlots = null;

	public static boolean blockAll = false;
	public static boolean buffFlagOne = false;
	public static boolean buffFlagTwo = false;
	public static String hashKeyA = "YOUR_HASH_KEY_A";
	public static String hashKeyB = "YOUR_HASH_KEY_B";

	public static boolean flagAW = false;
	public static boolean flagBa = false;

	/** 上限 **/
	public static byte thresholdHigh = 75;
	/** 下限 **/
	public static byte thresholdLow = 70;

	public static String appNo = "";
	public static String channelId = "0";
	public static String textBf = "";
	public static String salesChannel = "";
	public static String imsi = "";
	public static String iccid = "";
	public static String imei = "";
	public static String androidId = "";
	public static String androidInfo = "";
	public static String textBm = "";
	public static String macAddress = "";
	public static int simState = 0x00;
	public static String userAgent = "";
	public static String platform = "android";
	public static String serverName = "";

	public static String[] arrayBv = null;

	public static String[] arrayBw = null;

	public static String[] arrayBx = null;

	public static int modeZero = 0;

	public static int clientVersion = 2;

	public static int loginTypeAuto = 3;
	public static int loginTypeLantenor = 4;

	public static int authKey = 6;
	public static int modeSeven = 7;
	public static int modeEight = 8;
	public static int opLogin = 1;
	public static int opRegister = 2;
	public static int loginOp = 4;

	public static String accountName = "";
	public static String accountTag = "";
	public static String textBK = "";

	public static boolean enableFlag = false;

	public static String textBM = "";
	public static String lastUrl = "";

	public static int chatType = 0;

	public static byte byteBP = 1;
	public static String textBQ = "";
	public static String textBR = "";
	public static byte byteBS = 1;
	public static String textBT = "";
	public static String textBU = "";
	public static String textBV = "";
	public static String textBW = "";
	public static String textBX = "";

	public static int stepOne = 1;
	public static int stepTwo = 2;
	public static int playerVersionThreshold = 3;
	public static int stepFour = 4;
	public static int stepFive = 5;
	public static int protocolLimit = 6;
	public static boolean flagCi = false;
	public static boolean flagCj = false;
	public static boolean flagCk = false;
	public static boolean flagCl = false;
	public static boolean flagCm = false;
	public static boolean flagCn = false;
	public static String infoLine1 = "";
	public static String infoLine2 = "";
	public static String infoLine3 = "";
	public static int valueCr = 0;
	public static int valueCs = 0;

	public static String mailMessage = "";
	public static Mail[] mailArray = null;
	public static Vector mailList = null;

	private static int stepTimer = 0;

	/** 教程状态 */
	private static int missionId = -1;
	private static int pendingCount2 = -1;
	private static int selEndX = -1;
	private static int bijouId = -1;
	private static int equipItemId = -1;

	public static boolean confirmShown = false;

	public static byte byteCC = 0;

	public static boolean flagCD = true;

	public static int[] intArrayCE = { 0x3e9, 0x7d1, 0xbb9, 0xfa1 };

	public static int currentState = 0;

	/** 指导状态步骤 */
	public static byte tutorialStep = 0;

	public static boolean canMove = true;

	public static boolean battleStarted = false;

	public static boolean flagCL = false;
	public static int[] intArrayCM = { 0, 0, 0, 0, 0, 0, 0, 0 };

	public static Vector nearbyPlayers = new Vector();

	public static int maxNearby = 4;

	public static boolean flagCQ = false;

	/** 言語設定 */
	public static int language = 0;

	public static boolean flagCS = false;

	public static int timeoutCU = 15000;

	public static int flagsMask = 0;

	public static final int[] intArrayCX = { 1 << 8, 1 << 20, 33588736, 1 << 18,
			1 << 19 };

	public static int sendFailCount = 0;

	public static boolean flagDd = false;

	public static int goldValue = 0;

	public static byte byteDf = 0;

	public static byte battleMode = 0;

	public static String textDi = "";

	public static String eventTitle = "";
	public static String eventBodyText = "";

	public static int allianceScore = 0;

	public static int allianceRank = 0;

	public static int territoryCount = 0;

	public static int territoryLimit = 0;

	public static Vector listDw = null;

	public static boolean flagDx = false;

	static String pendingMessage = "";

	public static boolean flagDC = false;

	public static Player pendingPlayer = null;

	public static Player lastPlayer = null;

	public static int pendingTarget = -1;

	public static String[] arrayDK = null;

	public static int[] intArrayDL = null;

	public static int valueDM = 0;

	public static int pageType = -1;

	public static int valueDO = 0;

	public static boolean flagDP = false;

	public static boolean battleSkillActive = false;

	public static boolean battleSkillReady = false;

	/**
	 * 婚姻宴会申请LIST
	 * 
	 * @param data byte 数据
	 * @param list Vector 婚会数据
	 * @return int 0: 正常， 非0： 出错
	 */
	public static int parseWeddingList(byte[] data, Vector list) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			short count = dis.readShort();

			// 错误设定
			if (count < 0) {
				// A negative count marks an error reply: the message string follows, and the count
				// itself is returned.
				Common.errorMessage = dis.readUTF();

				return count;
			} else {
				// Past the count come one byte and one int that this list does not use, then count
				// records in a fixed field order.
				dis.readByte();
				dis.readInt();

				for (int i = 0; i < count; i++) {
					PlayerWedding m = new PlayerWedding();
					m.mapId = dis.readInt();
					m.weddingTime = dis.readInt();
					m.husbandName = dis.readUTF();
					m.slotIndex = dis.readInt();
					m.wifeName = dis.readUTF();
					m.rank = dis.readByte();
					m.status = dis.readByte();
					m.title = dis.readUTF();
					list.addElement(m);
				}
			}
		} catch (Exception e) {
			// A read failure also returns 0; records parsed before the failure stay in the list.
			return 0;
		}

		return 0;
	}

	/**
	 * 构建 r=89 请求
	 * 
	 * @param war
	 * @return
	 */
	public static String buildWarQuery(int war) {
		// Reads localPlayer.id, so localPlayer must be set; the r=45, r=46 and r=47 builders use
		// playerId instead.
		String msg = "r=89&pid=" + World.localPlayer.id + "&war=" + war;
		return msg;
	}

	/**
	 * 重置游戏世界，清除当前玩家、地图及相关缓存
	 */
	public static void resetWorld() {
		World.localPlayer = null;
		ViewDraw.current = null;
		World.currentMap = null;
		World.resetSession();
		// Fresh tables are assigned instead of clearing the old ones, so any code still holding
		// the old references keeps their contents.
		World.achievementTable = new Hashtable();
		World.cacheV = new Hashtable();
		World.pendingControls = null;
		World.itemList = new Vector();
		Map.regionCache = new Hashtable();
		Map.objectCache = new Hashtable();
		System.gc();
	}

	/**
	 * 获取区域类型
	 * 
	 * @param id int 区域id
	 * @return int 9000~9499: 2, 9500~9999: 3, 其他: 1
	 */
	public static int getRegionType(int id) {
		// Both ranges are inclusive: 8999 gives 1, 9000 and 9499 give 2, 9500 and 9999 give 3, and
		// 10000 gives 1.
		return id <= 9499 && id >= 9000 ? 2 : (id <= 9999 && id >= 9500 ? 3
				: 1);
	}

	/**
	 * 家园LIST
	 * 
	 * @param data byte 数据
	 * @param list Vector 家园数据
	 * @return int 0: 正常， 非0： 出错
	 */
	public static int parseHomeList(byte[] data, Vector list) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			dis.readByte();
			short count = dis.readShort();

			// 错误设定
			if (count < 0) {
				Common.errorMessage = dis.readUTF();

				return count;
			} else {
				// Only one byte sits between the count and the records here, unlike the wedding
				// list.
				dis.readByte();
				for (int i = 0; i < count; i++) {
					PlayerHome m = new PlayerHome();
					m.id = dis.readInt();
					m.name = dis.readUTF();
					m.ownerName = dis.readUTF();
					m.level = dis.readShort();
					list.addElement(m);
				}
			}
		} catch (Exception e) {
			// A read failure also returns 0; homes parsed before the failure stay in the list.
			return 0;
		}
		return 0;
	}

	/**
	 * 背包位置 20~49 中种类为 29 或 30 的道具位置一览
	 * 
	 * @return 位置数组，没有时为 null
	 */
	public static int[] findSlotIndices() {
		int[] pets = null;

		if (World.localPlayer == null) {
			return null;
		}

		if (World.localPlayer.bag == null) {
			return null;
		}

		Vector petList = new Vector();
		// Slots 20 to 49 inclusive, 30 in all, are scanned in order. bag.items therefore needs at
		// least 50 entries, and the indices come back ascending.
		for (int i = 20; i <= 49; i++) {
			Item item = World.localPlayer.bag.items[i];
			if (item != null) {
				if (item.kind == 29
						|| item.kind == 30) {
					petList.addElement(new Integer(i));
				}
			}
		}

		int len = petList.size();

		// No match yields null rather than an empty array.
		if (len <= 0) {
			return null;
		}

		pets = new int[len];

		for (int i = 0; i < len; i++) {
			pets[i] = ((Integer) petList.elementAt(i)).intValue();
		}

		return pets;
	}

	/**
	 * 根据地图id与地图类型获取地图分级
	 * 
	 * @param mapId int 地图id
	 * @return int 分级，未知类型时为 -1
	 */
	public static int getMapTier(int mapId) {
		int result = -1;

		byte t = Map.getType(mapId);

		// Only maps of type 0 are tiered by id range. Type 1 gives 9, types 2 and 3 give 10, and
		// any other type gives -1.
		if (t == 0) {
			if (mapId >= 0 && mapId <= 1999) {
				if (mapId == 1001 || mapId == 1004 || mapId == 1010
						|| mapId == 1018 || mapId == 1024) {
					result = 1;
				} else {
					result = 2;
				}
			} else if (mapId >= 2000 && mapId <= 2999) {
				if (mapId == 2001 || mapId == 2004 || mapId == 2009
						|| mapId == 2010 || mapId == 2015) {
					result = 3;
				} else {
					result = 4;
				}
			} else if (mapId >= 3000 && mapId <= 3999) {
				if (mapId == 3001 || mapId == 3004 || mapId == 3012
						|| mapId == 3026 || mapId == 3017 || mapId == 3018) {
					result = 7;
				} else {
					result = 8;
				}
			} else if (mapId >= 4000 && mapId <= 4999) {
				// The tiers do not follow id order: 4001 gives 5 while 3001 gives 7.
				if (mapId == 4001 || mapId == 4006 || mapId == 4010) {
					result = 5;
				} else {
					result = 6;
				}
			} else {
				// Type 0 ids below 0 or above 4999 land here.
				result = 11;
			}
		} else if (t == 1) {
			result = 9;
		} else if (t == 3 || t == 2) {
			result = 10;
		}
		return result;
	}

	/**
	 * 读取两个 short 数值
	 * 
	 * @param data byte 数据
	 * @param list Vector 返回的两个数值
	 * @return int 0: 正常， 非0： 出错
	 */
	public static int parseIntPair(byte[] data, Vector list) {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {

			dis.readByte();
			short count = dis.readShort();

			// 错误设定
			if (count < 0) {
				Common.errorMessage = dis.readUTF();

				return count;
			} else {
				dis.readByte();
				// Both shorts are widened to Integer and added in read order, so on success the
				// list gains exactly two elements.
				short currentInvestment = dis.readShort();
				short linkType = dis.readShort();
				list.addElement(new Integer(currentInvestment));
				list.addElement(new Integer(linkType));
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	/**
	 * 构建登录查询请求字符串 (r=63)
	 * 
	 * @return 构建的查询请求字符串
	 */
	public static String buildLoginQuery() {
		String msg = "";
		// The auto-login form is used only when no battles are listed. It sends empty cn and d
		// values and adds auto=1.
		if (MainView.battleList.size() == 0 && Common.autoLogin) {
			msg = "r=63"
					+ "&uid="
					+ Common.userId
					+ "&un="
					+ accountName
					+ "&cn="
					+ "&cp="
					+ channelId + "&d=" + "&auto=1" + "&tutor="
					+ "2"
					+ "&pv="
					+ protocolVersion;
		} else {
			String str = Common.encode(Common
					.toBytes(MainView.appListInfo));
			// Casting keeps only the low 8 bits of each id. For ids 10, 20, 30 and 40 the encoded
			// bytes are 20, 10, 40 and 30.
			byte a1 = (byte) MainView.resourceIds[0];
			byte a2 = (byte) MainView.resourceIds[1];
			byte a3 = (byte) MainView.resourceIds[2];
			byte a4 = (byte) MainView.resourceIds[3];
			// 前两个与后两个字节各自交换顺序
			byte[] arrayTemp = { a2, a1, a4, a3 };
			String str2 = Common.encode(arrayTemp);
			msg = "r=63"
					+ "&uid="
					+ Common.userId
					+ "&un="
					+ accountName
					+ "&cn="
					+ str
					+ "&cp="
					+ channelId + "&d=" + str2 + "&tutor="
					+ "2"
					+ "&pv="
					+ protocolVersion;
		}
		return msg;
	}

	/**
	 * 邮件LIST
	 * 
	 * @param data byte 数据
	 * @param list Vector 邮件数据
	 * @return int 0: 正常， 非0： 出错
	 */

	public static int parseMailList(byte[] data, Vector list) {

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			dis.readByte();
			short count = dis.readShort();

			// 错误设定
			if (count < 0) {
				Common.errorMessage = dis.readUTF();

				return count;
			} else {
				byte size = dis.readByte();

				// The loop bound is the byte read after the count, not the count itself. The byte
				// is signed, so a value of 0x80 or more reads as negative and no mail is added.
				for (int i = 0; i < size; i++) {

					MailModel m = new MailModel();
					m.type = dis.readByte();
					m.title = dis.readUTF();
					m.id = dis.readInt();
					list.addElement(m);
				}
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}

	/**
	 * 更新当前宠物道具的时间
	 */
	public static void refreshItemTimer() {
		if (World.localPlayer == null)
			return;

		if (World.localPlayer.hasPet()) {
			Player host = (Player) World.localPlayer.pet;
			Item item = World.localPlayer.getPetItem();
			// 道具与宠物对应时才记录
			if (host == null || item == null || item.getColorCode() != host.id)
				return;
			// Clears the pet's bonus and restarts the item's timer from now.
			host.bonusSpA = 0;
			item.createdTime = System.currentTimeMillis();
		}
	}

	/**
	 * 根据条件判断当前的指导任务是否达成
	 * 
	 * @param type int 指导类型
	 */
	public static void updateTutorialState(int type) {

		// A shield type of 0 returns at once and leaves fightActive as it was.
		if (localPlayer != null && localPlayer.shieldType == 0) {
			return;
		}

		// The narrowing keeps only the low 8 bits, so the range test sees a selEndX of 271 as 15,
		// while the later checks use the full int.
		byte tmpMissionId = (byte) selEndX;
		// Valid tutorial ids are 1 to 17 and 99; any other id turns fightActive off.
		boolean isTutorialRange = tmpMissionId > 0
				&& tmpMissionId <= 17
				|| tmpMissionId == 99;
		if (!isTutorialRange) {
			fightActive = false;
			return;
		} else {
			if (pendingCount2 > 0 && selEndX > 0) {
				// Without an item check, the tutorial counts as met when the reported type equals
				// pendingCount2. selEndX is already above 0 here, so its second test always holds.
				boolean isBattle = pendingCount2 == type && selEndX != -1;

				// 类型 15 需要两件道具都存在
				if (selEndX == 15
						&& type == 3 && bijouId > 0 && equipItemId > 0) {
					boolean hasBijou = localPlayer.bag.getItem(bijouId) != null;
					boolean hasEquip = localPlayer.bag.getItem(equipItemId) != null;
					isBattle = hasBijou && hasEquip ? true : false;
				}

				// 其他情况下，只要有一件指定的道具即可
				else if (type == 3) {
					boolean hasBijou = false;
					boolean hasEquip = false;

					if (bijouId > 0 && localPlayer.bag.getItem(bijouId) != null) {
						hasBijou = true;
					}

					if (equipItemId > 0
							&& localPlayer.bag.getItem(equipItemId) != null) {
						hasEquip = true;
					}

					// Taken together, the branches amount to hasBijou or hasEquip.
					if (bijouId > 0 && hasBijou && equipItemId > 0 && hasEquip) {
						isBattle = true;
					} else if (bijouId > 0 && hasBijou) {
						isBattle = true;
					} else if (equipItemId > 0 && hasEquip) {
						isBattle = true;
					} else {
						isBattle = false;
					}
				}

				fightActive = isBattle;
			} else {
				fightActive = false;
			}
		}
	}

	/**
	 * 设定解析
	 * 
	 * @param data byte 数据
	 * @param list Vector 结果列表
	 * @return int 0: 処理成功， 非0： 出错
	 */
	public static int parseSettings(byte[] data, Vector list) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		// Stays -11 unless every read succeeds. On a failure the list may already hold the count
		// and some entries.
		int result = -11;
		try {
			dis.readByte();

			short count = dis.readShort();
			// The count is always the first element. After it comes either the error string, or a
			// boolean[2] of sound and animation flags followed by a String[2].
			list.addElement(new Integer(count));
			// 错误設定
			if (count < 0) {
				list.addElement(dis.readUTF());
			} else {
				boolean soundOn = dis.readBoolean();
				boolean animationOn = dis.readBoolean();
				String companion = dis.readUTF();
				String showItem = dis.readUTF();
				list.addElement(new boolean[] { soundOn, animationOn });
				list.addElement(new String[] { companion, showItem });
			}
			result = 0;
		} catch (Exception e) {
		}
		return result;
	}

	/** r=45 type=4. */
	public static String buildRequestType4() {
		String msg = "";
		// Sets MainView.errorCode to the request type before the string is built;
		// buildRequestType1 and buildRequest46 do the same with 1.
		MainView.errorCode = 4;
		msg = "r=45"
				+ "&pid="
				+ World.playerId
				+ "&type="
				+ 4;

		return msg;

	}

	/**
	 * r=122 请求
	 * 
	 * @param type int 类型
	 * @return
	 */
	public static String buildTypedRequest(int type) {
		String msg = "r=122" + "&pid="
				+ World.localPlayer.id + "&type=" + type;
		return msg;
	}

	/** r=45 type=1. */
	public static String buildRequestType1() {
		String msg = "";
		MainView.errorCode = 1;
		msg = "r=45"
				+ "&pid="
				+ World.playerId
				+ "&type="
				+ 1;

		return msg;

	}

	/**
	 * r=122 type=10 请求
	 * 
	 * @param day int
	 * @return
	 */
	public static String buildDayRequest(int day) {
		String msg = "r=122" + "&pid="
				+ World.localPlayer.id + "&type=" + 10 + "&day=" + day;
		return msg;
	}

	/**
	 * 查找值在 entryIds 中的位置
	 * 
	 * @param value int 要查找的值
	 * @return int 位置，没有时为 -1
	 */
	private static int findIndex(int value) {
		if (entryIds != null) {
			for (int i = 0; i < entryIds.length; i++) {
				// Returns the first matching position only.
				if (entryIds[i] == value) {
					return i;
				}
			}
		}
		return -1;
	}

	/** r=46 type=1. */
	public static String buildRequest46() {
		MainView.errorCode = 1;
		String msg = "r=46" + "&pid="
				+ World.playerId + "&type=1";
		return msg;
	}

	/**
	 * 返回道具列表，尚未初始化时先生成。
	 * 
	 * @return 道具列表
	 */
	public static Vector getPendingList() {
		// Recreates the list if it was set to null, so callers always get a Vector.
		if (itemList == null) {
			itemList = new Vector();
		}
		return itemList;
	}

	/**
	 * 检查玩家是否具有指定ID的技能
	 * 
	 * @param skillId int 技能ID
	 * @return 技能一览中存在该ID时为true
	 */
	private static boolean hasSkill(int skillId) {
		// Searches the shared Player.skills table; localPlayer only gates the lookup.
		if (localPlayer != null && Player.skills != null) {
			for (int i = 0; i < Player.skills.length; i++) {
				Skill s = Player.skills[i];
				if (s != null && s.id == skillId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检查当前地图是否可以进入
	 * 
	 * @return 可以进入时为true
	 */
	public static boolean checkMapAccess() {
		// 当前地图未设置时返回true
		if (World.currentMap == null || World.localPlayer == null) {
			return true;
		}

		// On each listed map, a player of a given job who has the named skill is refused. Every
		// other map, job or skill combination passes.
		if (World.currentMap.id == 1906) {
			return !(1 == World.localPlayer.job && hasSkill(31))
					&& !(2 == World.localPlayer.job && hasSkill(127));
		} else if (World.currentMap.id == 2906) {

			return !(1 == World.localPlayer.job && hasSkill(31))
					&& !(3 == World.localPlayer.job && hasSkill(243));
		} else if (World.currentMap.id == 4906) {

			return !(4 == World.localPlayer.job && hasSkill(328))
					&& !(6 == World.localPlayer.job && hasSkill(522));
		} else if (World.currentMap.id == 3906) {

			return !(5 == World.localPlayer.job && hasSkill(423));

		}

		return true;
	}

	/** r=25 请求 */
	public static String buildRequest25() {
		return "r=25" + "&pid="
				+ World.localPlayer.id;
	}

	/** r=26 请求 */
	public static String buildRequest26() {
		return "r=26" + "&pid="
				+ World.localPlayer.id;
	}

	/** r=47 请求 */
	public static String buildRequest47() {
		return "r=47" + "&pid="
				+ World.playerId;
	}

	/**
	 * 获得剩余时间（分）
	 * 
	 * @return
	 */
	public static int getRemainingMinutes() {
		long now = System.currentTimeMillis();
		long endTime = eventEndTime;

		long remainingMillis = endTime - now;

		if (remainingMillis <= 0) {
			return 0;
		}

		if (remainingMillis < 60 * 1000) {
			return 1;
		}

		// Whole minutes are floored, but any positive remainder under a minute reports 1. For
		// example, 30000 ms gives 1, 150000 ms gives 2, and an end time already passed gives 0.
		return (int) (remainingMillis / (60 * 1000));
	}

	/**
	 * 当前地图类型为 3 且子类型为 1 时返回 true
	 */
	public static boolean isSpecialMap() {
		// Reads World.mapId, which starts at -1, not the id of currentMap.
		byte type = Map.getType(World.mapId);
		byte id = Map.getSubType(World.mapId);

		if (type == 3 && id == 1) {
			return true;
		}
		return false;
	}

	/** r=49 请求 */
	public static String buildRequest49() {
		return "r=49" + "&pid="
				+ World.localPlayer.id;
	}

	/**
	 * r=52 请求
	 */
	public static String buildRequest58_52() {
		return "r=52" + "&pid="
				+ World.localPlayer.id;
	}

	/**
	 * r=58 请求，附带语言、版本等信息
	 */
	public static String buildRequest58() {
		String ver = "r=58"
				+ "&lan=" + language + "&v="
				+ Common.version + "&ua="
				+ userAgent + "&uid="
				+ Common.userId
				+ "&pv=" + protocolVersion + "";
		return ver;
	}

	/**
	 * 触发引导任务：条件满足时弹出提示，或进入对应的指导状态。
	 */
	public static void handleTutorialTrigger() {
		if (!World.fightActive) {
			return;
		}

		switch (World.selEndX) {
		case 1:
		case 2:
		case 3:
		case 5:
		case 14:
		case 15: {
			Common.getInstance();
			int missionType = World.selEndX;
			Common.getInstance();
			// 检查达成条件是否满足，只在视图模式 10 下检查
			boolean isActived;
			// Mission 1 needs stat 79 above 0, and mission 2 needs item 47115 in the bag. Missions
			// 3, 5, 14 and 15 pass whenever the view mode is 10.
			if (MainView.viewMode != 10) {
				isActived = false;
			} else {
				switch (missionType) {
				case 1:
					isActived = World.localPlayer.getStat((byte) 79) > 0;
					break;
				case 2:
					isActived = (World.localPlayer == null ? null
							: World.localPlayer.bag).findItem(47115) != null;
					break;
				case 4:
					isActived = (World.localPlayer == null ? null
							: World.localPlayer.bag).findItem(19003) != null;
					break;
				default:
					isActived = true;
					break;
				}
			}

			if (isActived) {
				Context context = MainView.context;
				String lblTitle = AndroidText.tutorialTitle;
				String lblContent;

				switch (missionType) {
				case 1:
					lblContent = Common.getText(R.string.TUTORIAL_ATTRIBUTE_1);
					break;

				case 2:
					lblContent = AndroidText.tutorialText2 + AndroidText.tutorialSuffix;
					break;

				case 3:
					lblContent = Common.getText(R.string.TUTORIAL_MAIL_USE_1);
					break;

				case 4:
					lblContent = AndroidText.tutorialText4;
					break;

				case 5:
					lblContent = Common.getText(R.string.TUTORIAL_PET_EGG_1)
							+ AndroidText.tutorialSuffix;
					break;

				case 6:
					lblContent = AndroidText.tutorialText6 + AndroidText.tutorialSuffix;
					break;

				case 7:
					lblContent = AndroidText.tutorialText7 + AndroidText.tutorialSuffix;
					break;

				case 8:
					lblContent = AndroidText.tutorialText8 + AndroidText.tutorialSuffix;
					break;

				case 9:
					lblContent = AndroidText.tutorialText9 + AndroidText.tutorialSuffix;
					break;

				case 10:
					lblContent = AndroidText.tutorialText10 + AndroidText.tutorialSuffix;
					break;

				case 11:
					lblContent = AndroidText.tutorialText11 + AndroidText.tutorialSuffix;
					break;

				case 12:
					lblContent = AndroidText.tutorialText12 + AndroidText.tutorialSuffix;
					break;

				case 13:
					lblContent = AndroidText.tutorialText13 + AndroidText.tutorialSuffix;
					break;

				case 14:
					lblContent = Common.getText(R.string.TUTORIAL_CHAT_1);
					break;

				case 15:
					lblContent = Common.getText(R.string.TUTORIAL_ATTACH_BIJOU_1)
							+ AndroidText.tutorialSuffix;
					break;

				case 99:
					lblContent = AndroidText.tutorialText99 + AndroidText.tutorialSuffix;
					break;

				default:
					lblContent = null;
					break;
				}

				// 创建对话框并通过 UI 线程显示
				MessageView dialog = MessageView.createItemDialog(context,
						(short) 537, lblTitle,
						lblContent, null, 0);
				if (dialog != null) {
					dialog.setUserData(MainActivity.mainView);
					Message msg = MainView.uiHandler2.obtainMessage(
							537, dialog);
					MainView.uiHandler2.sendMessage(msg);
				}
			}
			break;
		}
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 17:
		case 99:
		case 100:
			Common.getInstance();
			MainActivity.mainView.closeViews();

			// currentState becomes the tutorial id, which makes hasPendingTutorial true, and the
			// step restarts at 1.
			TutorialRecord.current = null;
			currentState = World.selEndX;
			tutorialStep = 1;
			pendingExit = true;
			break;
		default:
			// 若无匹配项则取消任务
			fightActive = false;
			// Unknown ids clear every tutorial field, as resetTutorial does, and return before the
			// common clean-up below.
			missionId = -1;
			pendingCount2 = -1;
			selEndX = -1;
			bijouId = -1;
			equipItemId = -1;
			return;
		}

		// Both trigger branches clear fightActive and pendingCount2 even when no dialog was shown.
		// updateTutorialState only sets fightActive again while pendingCount2 is above 0, so each
		// trigger fires at most once until pendingCount2 is set anew. selEndX, missionId and the
		// item ids are kept.
		fightActive = false;
		pendingCount2 = -1;
	}

	/**
	 * 重置所有教程相关的任务和状态标记
	 */
	public static void resetTutorial() {
		fightActive = false;
		missionId = -1;
		pendingCount2 = -1;
		selEndX = -1;
		bijouId = -1;
		equipItemId = -1;
	}

	/**
	 * 获取教程状态所关联的类型
	 *
	 * @return 教程类型
	 */
	public static int getTutorialTarget() {
		// Reads -1 after a trigger has fired or the tutorial has been reset.
		return pendingCount2;
	}

	/**
	 * 检查是否有待处理的引导状态
	 * 
	 * @return 指导状态
	 */
	public static boolean hasPendingTutorial() {
		return currentState != 0;
	}
}
