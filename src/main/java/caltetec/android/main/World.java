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
import android.content.SharedPreferences;
import android.view.View;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;
import java.io.IOException;
import java.util.Enumeration;
import caltetec.android.aniObject.GameSprite;
import org.json.JSONObject;
import org.json.JSONException;
import java.io.InputStream;
import caltetec.android.view.PointerData;
import android.widget.ImageView;
import android.widget.TextView;
import com.lantenor.empire.utility.BtteryInfo;
import caltetec.android.view.MissionView;
import caltetec.android.view.WorldMapLayout;
import com.lantenor.passport.LoginSdk;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.PromotionView;
import android.content.Intent;
import android.net.Uri;
import java.lang.reflect.Array;

/**
 * 游戏世界主类，保存游戏中的全局状态
 */
public class World {
	public static Map currentMap = null;
	public static Player[] players;
	public static HashMap cacheMap;

	public static int arenaApplyLevel;
	public static int enableNewMycard;
	public static String[] chartboostExcludeCp;
	public static byte flagByte;
	public static int valueY;
	public static short shortValueZ;
	public static Vector actionGroups;
	public static String[] reviewLevels;
	public static int arenaIsApply;
	public static int protocolVersion;
	public static String queryText;
	public static boolean fightActive;
	public static boolean pendingExit;
	public static MessageView currentMessage;
	public static Vector composeInfos;
	public static int cacheSize;
	public static int mapRequestFlags;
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
	/** Frame data of the ani/ sprites listed in skillIds, same order (asset ani/2k). */
	public static byte[][] animationChunks = null;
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
	public static int selectedTargetId = -1;
	public static int selectedIndex = -1;
	public static int selectedK = -1;
	public static int lastIndex = -1;
	/** 角色ID */
	public static int playerId = 0;
	/** 角色名 */
	public static String playerName = "";
	public static int selectedItemId = -1;
	public static int countQ = 0;
	public static long lastMoveTime = 0;
	public static boolean flagS = false;
	public static boolean flagT = false;
	public static boolean returnOnDeath = false;
	public static Player player = null;
	public static boolean battleActive = false;
	public static boolean flagY = false;
	// number of controls in each action group of a battle turn (Battle.flattenGroups)
	public static int[] turnActionCounts = null;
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
	public static byte battleAction = -99;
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

	// random role names: family names, male and female given names (MainView loads them from the assets)
	public static String[] familyNames = null;

	public static String[] maleGivenNames = null;

	public static String[] femaleGivenNames = null;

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
	public static int[] skillShortcuts = { 0, 0, 0, 0, 0, 0, 0, 0 };

	public static Vector nearbyPlayers = new Vector();

	public static int maxNearby = 4;

	public static boolean flagCQ = false;

	/** 言語設定 */
	public static int language = 0;

	public static boolean flagCS = false;

	public static int cacheLimit = 15000;

	public static int flagsMask = 0;

	public static final int[] flagSteps = { 1 << 8, 1 << 20, 33588736, 1 << 18,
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

	public static String[] payNames = null;

	public static int[] payValues = null;

	public static int valueDM = 0;

	public static int pageType = -1;

	public static boolean flagDP = false;

	public static boolean battleSkillActive = false;

	public static boolean battleSkillReady = false;

    public static boolean roomUpdateError = false;
	public static boolean forceEntryReload = false;
	private static int targetId = -1;
    public static boolean blockOverride;
	public static boolean statusFailed = false;
    public static int arenaStatus;
    public static HashMap referrerParams;
    public static Vector worldWars;
    public static int composeResult = -1;
    public static int specialControlValue = 0;
    public static byte eventType = 0;
    public static byte composeMode = 0;
    public static Player inspectedPlayer = null;
    public static int worldWarTime = -1;
	/** Experience won in the last arena fight; ArenaView shows it once. */
	public static int arenaRewardExp = 0;

	// battle state kept between MainView's battle steps
	public static boolean onlineBattle = false;
	public static boolean onlineBattleEnded = false;
	public static boolean battleLost = false;
	public static boolean battleRequested = false;
	public static boolean specialBattleDone = false;
	public static boolean replayMode = false;
	public static boolean skillBarShown = false;
	public static boolean alertFlag = false;
	public static boolean arenaActive = false;
	public static boolean arenaMode = false;
	public static boolean pvpMode = false;
	public static int battleCounter = 0;
	public static long battleSeed = 0L;
	public static Map battleResource = null;
	// the r=33 result request of the last local battle
	public static String battleResult = null;
	// the code of the last event control (type 50) for the local player
	public static int eventCode = 0;
	public static int eventSource = 0;
	// BattleAniEngine's index into turnActionCounts
	public static int frameCount = 0;
	// farm guard and farm values
	public static int guardId = 0;
	public static boolean guardDefeated = false;
	public static int farmInfo = 0;
	public static int farmTax = 0;
	public static int farmOutputRate = 0;
	// world war
	public static boolean inWar = false;
	public static boolean inWorldWar = false;
	public static boolean warFlag = false;
	public static boolean warTime = false;
	public static boolean worldWarDead = false;
	// the empire a screen is about: the one whose members were listed last (r=85), or the one a war is declared on
	public static int targetCountryId = 0;
	// walking to a mission target: the route map and entry, the mission and the walk itself
	public static int routeMapId = -1;
	public static int routeEntry = 0;
	public static int trackedMissionId = -1;
	public static boolean autoWalking = false;
	// account and log-in
	public static String boundAccount = "";
	public static String savedAccount = "";
	public static String savedSubPassword = "";
	public static String registerName = "";
	public static String inputName = "";
	public static String gameVersion = "";
	public static boolean loggingIn = false;
	public static boolean online = false;
	// notices and messages
	public static Vector noticeList = null;
	public static int noticeFlags = 0;
	public static boolean noticeActive = false;
	public static boolean noticeQueued = false;
	public static boolean noticeShown = false;
	public static boolean noticeVisible = false;
	public static boolean dailyNoticeShown = false;
	public static boolean messageShowing = false;
	public static boolean hasNewMail = false;
	/** Reply 22 deletes each mail taken while set (Receive, the batch accept and delete); an error clears it. */
	public static boolean receiveThenDelete = false;
	public static Vector mailData = null;
	public static Vector activities = null;
	// screen and request state used by MainView and the screens
	public static boolean isLoading = false;
	public static boolean isPaused = false;
	public static boolean isRunning = false;
	public static boolean worldInitDone = false;
	public static boolean listMode = false;
	public static boolean itemMenuOpen = false;
	public static boolean mixDialogOpen = false;
	public static boolean autoAddPrompt = false;
	public static boolean actionAvailable = false;
	public static boolean equipChanged = false;
	public static boolean bagChanged = false;
	public static boolean helpShown = false;
	public static boolean newbieHelp = false;
	public static boolean missionTriggerBlocked = false;
	public static boolean rewardPending = false;
	public static boolean serverBusy = false;
	public static boolean statusChanged = false;
	public static boolean uiBlocked = false;
	public static boolean updatePending = false;
	public static boolean updateReady = false;
	public static boolean waitingForReply = false;
	public static String pendingRequest = null;
	/** The music playMapMusic plays (12 battle, 13 title). */
	public static int sceneId = 0;
	public static int cmdTotalNumber = 0;
	public static int weddingState = 0;
	public static int selectedSlot = 0;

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
					m.husbandId = dis.readInt();
					m.husbandName = dis.readUTF();
					m.wifeId = dis.readInt();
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
		// Reads player.id, so player must be set; the r=45, r=46 and r=47 builders use
		// playerId instead.
		String msg = "r=89&pid=" + World.player.modelId + "&war=" + war;
		return msg;
	}

	/**
	 * 重置游戏世界，清除当前玩家、地图及相关缓存
	 */
	public static void resetWorld() {
		World.player = null;
		ViewDraw.mainModel = null;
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
	 * Clears what the last login left behind (ids, keys, the version counter, queued text and
	 * controls, nearby players), so the next login starts from the start-up values.
	 */
	public static void resetSession() {
		playerId = 0;
		playerName = "";
		characterId = 0;
		sessionKey = null;
		loginToken = null;
		chatType = 0;
		mapId = -1;
		pendingMessage = "";
		pendingControls = null;
		nearbyPlayers = new Vector();
		// the roles and servers of the last login's reply (r=60): the next list shows its own
		MainView.battleList = null;
		Common.serverInfos = null;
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
					m.homeId = dis.readInt();
					m.partnerName = dis.readUTF();
					m.ownerName = dis.readUTF();
					m.homeLevel = dis.readShort();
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

		if (World.player == null) {
			return null;
		}

		if (World.player.bag == null) {
			return null;
		}

		Vector petList = new Vector();
		// Slots 20 to 49 inclusive, 30 in all, are scanned in order. bag.items therefore needs at
		// least 50 entries, and the indices come back ascending.
		for (int i = 20; i <= 49; i++) {
			Item item = World.player.bag.items[i];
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

		byte t = Map.getMapType(mapId);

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
		if (MainView.battleList.size() == 0 && MainView.autoLogin) {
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
			String str = Common.encodeBytes(Common
					.toBytes(MainView.appListInfo));
			// Casting keeps only the low 8 bits of each id. For ids 10, 20, 30 and 40 the encoded
			// bytes are 20, 10, 40 and 30.
			byte a1 = (byte) MainView.resourceIds[0];
			byte a2 = (byte) MainView.resourceIds[1];
			byte a3 = (byte) MainView.resourceIds[2];
			byte a4 = (byte) MainView.resourceIds[3];
			// 前两个与后两个字节各自交换顺序
			byte[] arrayTemp = { a2, a1, a4, a3 };
			String str2 = Common.encodeBytes(arrayTemp);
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
	 * 邮件首页: [20][i16 status] (a message when negative), then a byte count and per entry the
	 * contact name, the unread count (short) and the contact id (int; -1 for a fixed entry such as
	 * the system mail).
	 *
	 * @return int 0: 正常， 非0： 出错
	 */
	public static int parseMailHome(byte[] data, Vector list) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			dis.readByte();
			short count = dis.readShort();
			if (count < 0) {
				Common.errorMessage = dis.readUTF();
				return count;
			}
			byte size = dis.readByte();
			for (int i = 0; i < size; i++) {
				MailModel m = new MailModel();
				m.name = dis.readUTF();
				m.unreadCount = dis.readShort();
				m.contactId = dis.readInt();
				list.addElement(m);
			}
		} catch (Exception e) {
			return -11;
		}
		return 0;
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
		if (World.player == null)
			return;

		if (World.player.hasNext()) {
			Player host = (Player) World.player.nextModel;
			Item item = World.player.getAccessory();
			// 道具与宠物对应时才记录
			if (host == null || item == null || item.getColorCode() != host.modelId)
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
		if (player != null && player.shieldType == 0) {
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
					boolean hasBijou = player.bag.findItemById(bijouId) != null;
					boolean hasEquip = player.bag.findItemById(equipItemId) != null;
					isBattle = hasBijou && hasEquip ? true : false;
				}

				// 其他情况下，只要有一件指定的道具即可
				else if (type == 3) {
					boolean hasBijou = false;
					boolean hasEquip = false;

					if (bijouId > 0 && player.bag.findItemById(bijouId) != null) {
						hasBijou = true;
					}

					if (equipItemId > 0
							&& player.bag.findItemById(equipItemId) != null) {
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
				+ World.player.modelId + "&type=" + type;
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
				+ World.player.modelId + "&type=" + 10 + "&day=" + day;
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
		// Searches the shared Player.skills table; player only gates the lookup.
		if (player != null && Player.skillSlots != null) {
			for (int i = 0; i < Player.skillSlots.length; i++) {
				Skill s = Player.skillSlots[i];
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
		if (World.currentMap == null || World.player == null) {
			return true;
		}

		// On each listed map, a player of a given job who has the named skill is refused. Every
		// other map, job or skill combination passes.
		if (World.currentMap.id == 1906) {
			return !(1 == World.player.classType && hasSkill(31))
					&& !(2 == World.player.classType && hasSkill(127));
		} else if (World.currentMap.id == 2906) {

			return !(1 == World.player.classType && hasSkill(31))
					&& !(3 == World.player.classType && hasSkill(243));
		} else if (World.currentMap.id == 4906) {

			return !(4 == World.player.classType && hasSkill(328))
					&& !(6 == World.player.classType && hasSkill(522));
		} else if (World.currentMap.id == 3906) {

			return !(5 == World.player.classType && hasSkill(423));

		}

		return true;
	}

	/** r=25 请求 */
	public static String buildRequest25() {
		return "r=25" + "&pid="
				+ World.player.modelId;
	}

	/** r=26 请求 */
	public static String buildRequest26() {
		return "r=26" + "&pid="
				+ World.player.modelId;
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
		byte type = Map.getMapType(World.mapId);
		byte id = Map.getSubType(World.mapId);

		if (type == 3 && id == 1) {
			return true;
		}
		return false;
	}

	/** r=49 请求 */
	public static String buildRequest49() {
		return "r=49" + "&pid="
				+ World.player.modelId;
	}

	/**
	 * r=52 请求
	 */
	public static String buildRequest58_52() {
		return "r=52" + "&pid="
				+ World.player.modelId;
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
			Common.clearInput();
			int missionType = World.selEndX;
			Common.clearInput();
			// 检查达成条件是否满足，只在视图模式 10 下检查
			boolean isActived;
			// Mission 1 needs stat 79 above 0, and mission 2 needs item 47115 in the bag. Missions
			// 3, 5, 14 and 15 pass whenever the view mode is 10.
			if (MainView.viewMode != 10) {
				isActived = false;
			} else {
				switch (missionType) {
				case 1:
					isActived = World.player.getStat((byte) 79) > 0;
					break;
				case 2:
					isActived = (World.player == null ? null
							: World.player.bag).findItemById(47115) != null;
					break;
				case 4:
					isActived = (World.player == null ? null
							: World.player.bag).findItemById(19003) != null;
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
					lblContent = Common.getString(R.string.TUTORIAL_ATTRIBUTE_1);
					break;

				case 2:
					lblContent = AndroidText.tutorialText2 + AndroidText.tutorialSuffix;
					break;

				case 3:
					lblContent = Common.getString(R.string.TUTORIAL_MAIL_USE_1);
					break;

				case 4:
					lblContent = AndroidText.tutorialText4;
					break;

				case 5:
					lblContent = Common.getString(R.string.TUTORIAL_PET_EGG_1)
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
					lblContent = Common.getString(R.string.TUTORIAL_CHAT_1);
					break;

				case 15:
					lblContent = Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_1)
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
					dialog.setCallback(MainActivity.mainView);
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
			Common.clearInput();
			MainActivity.mainView.clearViewStack();

			// currentState becomes the tutorial id, which makes hasPendingTutorial true, and the
			// step restarts at 1.
			EventData.current = null;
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

    // 按当前教程和步骤推进教学，返回 true 表示教程仍在进行
    public static boolean processTutorial() {
        // Each tutorial step waits for pendingExit, finds its target view and only acts once that
        // view is ready. It then clears pendingExit, resets stepTimer and increments tutorialStep.
        // If any lookup fails, nothing changes and the same step is retried on the next call.
        // States without a case fall through to the final return false.
        switch (currentState) {
            case 1: // 属性加点
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnGoOn = MainView.mainLayout.findViewById(55555);
                                if (isViewReady(btnGoOn)) {
                                    showMessage(null, 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, btnGoOn, null, 0, 0, 0, 0, true, false);
                                    // pendingExit is cleared before advancing, so the next step
                                    // waits for a fresh signal.
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 1
                    case 2: // 指向与职业对应的加点按钮
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((((PlayerInfoView) topView).currentView != null)
                                        && (((PlayerInfoView) topView).currentView instanceof InfoBase)) {
                                    View btnAddpoint = ((InfoBase) ((PlayerInfoView) topView).currentView)
                                            .findViewById(2100);
                                    if (btnAddpoint != null) {
                                        View btnAttrs = btnAddpoint.findViewById(2101);
                                        if (btnAttrs != null) {
                                            View btnPoint = null;
                                            // Jobs 2 and 4 point at button 1203, jobs 3 and 5 at
                                            // 1204, and every other job at 1200. The id is 1200
                                            // plus an offset.
                                            if (player.classType == 2 || player.classType == 4) {
                                                btnPoint = btnAttrs.findViewById(3 + 1200);
                                            } else if (player.classType == 3 || player.classType == 5) {
                                                btnPoint = btnAttrs.findViewById(4 + 1200);
                                            } else {
                                                btnPoint = btnAttrs.findViewById(0 + 1200);
                                            }
                                            if (isViewReady(btnPoint)) {
                                                int msgX = ViewDraw.screenHeight / 4;
                                                int msgY = ViewDraw.screenWidth;
                                                int msgW = ViewDraw.screenHeight;
                                                String msgStr = GameText
                                                        .getJobTip(player.classType);
                                                showMessage(msgStr, 1, msgX, msgY, msgW, false, btnPoint, null, 0, 0, 0, 0, true, false);
                                                pendingExit = false;
                                                stepTimer = 0;
                                                ++tutorialStep;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break; // 结束 case 2
                    case 3:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((((PlayerInfoView) topView).currentView != null)
                                        && (((PlayerInfoView) topView).currentView instanceof InfoBase)) {
                                    View btnAttrs = ((InfoBase) ((PlayerInfoView) topView).currentView)
                                            .findViewById(2104);
                                    if (isViewReady(btnAttrs)) {
                                        int msgX = ViewDraw.screenHeight / 2;
                                        int msgY = ViewDraw.screenWidth;
                                        int msgW = ViewDraw.screenHeight;
                                        String msgStr = Common.getString(R.string.TUTORIAL_ATTRIBUTE_3);
                                        showMessage(msgStr, 1, msgX, msgY, msgW, false, btnAttrs, null, 0, 0, 0, 0, true, false);
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break; // 结束 case 3
                    case 4:
                        if (pendingExit) {
                            // The tip message view is looked up on the root layout by id 99999,
                            // and its close button by id 4003.
                            View msgView = MainActivity.rootLayout
                                    .findViewById(99999);
                            if (null != msgView
                                    && msgView instanceof MessageView) {
                                View btnClose = msgView
                                        .findViewById(4003);
                                if (isViewReady(btnClose)) {
                                    String msgStr = Common
                                            .getString(R.string.TUTORIAL_ATTRIBUTE_4);
                                    showMessage(msgStr, 1, ViewDraw.screenHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, false, btnClose, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 4
                    case 5: // 人物界面未打开时打开它
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                // When the info view is already on top, this break leaves the step
                                // switch without advancing. pendingExit stays set and the step is
                                // checked again on the next call.
                                break;
                            }
                            // Opens the player info view on tab 18 with open type 1, replacing the
                            // current top view.
                            PlayerInfoView pInfoView = new PlayerInfoView(
                                    MainActivity.appContext,
                                    (short) 18,
                                    World.player,
                                    Player.skillSlots);
                            pInfoView.showTab(1);
                            pInfoView.setCallback(MainActivity.mainView);
                            MainActivity.mainView.replaceView(pInfoView);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break; // 结束 case 5
                    case 6: {
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        // This step is not gated by pendingExit. It ends the tutorial once the
                        // info view is gone or is showing tab 18.
                        if (null == topView || (!(topView instanceof PlayerInfoView)) || 18 == ((PlayerInfoView) topView).viewType) {
                            resetState(false);
                            // battleStarted is set after resetState(false) returns.
                            battleStarted = true;
                        }
                        break; // 结束 case 6
                    }
                    default:
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 2:
                switch (tutorialStep) {
                    case 1:
                        // States 2 and 11 end at step 1 straight away, without waiting for
                        // pendingExit.
                        resetState(true);
                        break;
                }
                return true;
            case 3: // 邮件
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnMail = MainView.mainLayout.findViewById(18);
                                if (isViewReady(btnMail)) {
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr = Common
                                            .getString(R.string.TUTORIAL_MAIL_USE_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnMail, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 4: // 装备
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            View topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                View btnBag = topView.findViewById(3);
                                if (isViewReady(btnBag)) {
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr = Common
                                            .getString(R.string.TUTORIAL_EQUIP_OPEN_1);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnBag, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            View topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                if ((PlayerInfoView.instance.currentView != null)
                                        && (PlayerInfoView.instance.currentView instanceof EquipView)) {
                                    EquipView equipView = (EquipView) PlayerInfoView.instance.currentView;
                                    // 找对应的Item
                                    int index = -1;
                                    int curId = 19;
                                    int endId = 49;
                                    Item obj = null;
                                    // Scans view ids 19 to 48 (endId is exclusive) for the item
                                    // whose id is bijouId. obj is only used after index has been
                                    // checked against -1, so past that point it is the matched
                                    // item.
                                    for (int i = curId; i < endId; i++) {
                                        obj = equipView.getSlotItem(i);
                                        if (obj != null && obj.itemId == bijouId) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index == -1) {
                                        resetState(true);
                                        break;
                                    }
                                    View itemView = equipView
                                            .findViewById(index);
                                    if (isViewReady(itemView)) {
                                        // The rectangle holds left, top, right and bottom,
                                        // relative to the item view's parent.
                                        int[] itemRect = new int[]{0, 0, 0, 0};
                                        View listItem = null;
                                        listItem = itemView;
                                        if (listItem != null) {
                                            itemRect[0] = listItem.getLeft();
                                            itemRect[1] = listItem.getTop();
                                            itemRect[2] = listItem.getRight();
                                            itemRect[3] = listItem.getBottom();
                                        }
                                        // The destination rectangle comes from the item's slot
                                        // type. Without one, the tutorial ends rather than drawing
                                        // an arrow with no target.
                                        int[] destRect = EquipView.getSlotBounds((short) obj.slotType);
                                        if (destRect == null) {
                                            resetState(true);
                                            break;
                                        }
                                        // msgX is always 3 here (the length of itemRect minus
                                        // one), so msgY is the item's bottom edge plus 32.
                                        int msgX = itemRect.length - 1;
                                        int msgY = itemRect[msgX] + 32;
                                        String msgStr = Common
                                                .getString(R.string.TUTORIAL_EQUIP_OPEN_2);
                                        // The help stage is set before the message view is built.
                                        Common.playSound(3);
                                        currentMessage = new MessageView(
                                                MainView.context,
                                                (short) 538,
                                                msgStr,
                                                itemView,
                                                -1,
                                                msgY,
                                                itemRect,
                                                destRect, true);
                                        currentMessage.setCallback(MainActivity.mainView);
                                        // This message is posted through MainView.messageHandler
                                        // with what code 539, not shown with showMessage like the
                                        // other steps.
                                        MainView.messageHandler.sendMessage(MainView.messageHandler.obtainMessage(
                                                539, currentMessage));
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        if (pendingExit) {
                            View topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof PlayerInfoView) {
                                View btnMaintain = topView
                                        .findViewById(20000);
                                if (isViewReady(btnMaintain)) {
                                    // Worked example: with screenHeight 480 and screenWidth 800,
                                    // the message starts at 320 with a width of 533 and a height
                                    // of 160.
                                    showMessage(null, 1, 2 * ViewDraw.screenHeight / 3, ViewDraw.screenWidth * 2 / 3, ViewDraw.screenHeight / 3, false,
                                            btnMaintain, null, -1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break; // 结束 case 3
                    case 4:
                        if (pendingExit) {
                            resetState(true);
                            battleStarted = true;
                        }
                        break; // 结束 case 4
                    default:
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 5: // 宠物蛋
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView
                                    && topView instanceof MainLayout) {
                                View btnPetEgg = MainView.mainLayout.findViewById(11);
                                if (isViewReady(btnPetEgg)) {
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr = Common.getString(R.string.TUTORIAL_PET_EGG_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnPetEgg, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2: // 在物品列表中指向对应物品
                        if (pendingExit) {
                            View listView = MainActivity.rootLayout
                                    .findViewById(88888);
                            if (null != listView && listView instanceof TableView) {
                                TableView petList = (TableView) listView;
                                // The list must carry an Item[] in extras; any other type makes
                                // this cast throw ClassCastException.
                                Item[] items = (Item[]) petList.extras;
                                if (items == null) {
                                    resetState(true);
                                    break;
                                }
                                int index = -1;
                                for (int i = 0, n = items.length; i < n; i++) {
                                    Item obj = items[i];
                                    if (obj != null
                                            && obj.itemId == bijouId) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index == -1) {
                                    resetState(true);
                                    break;
                                }
                                View bijouItem = petList
                                        .getRowView(index);
                                if (isViewReady(bijouItem)) {
                                    int height = petList.getListHeight();
                                    // Integer division gives the number of whole rows visible, for
                                    // example 400 / 60 = 6.
                                    int itemMaxNum = height
                                            / bijouItem
                                            .getHeight();
                                    int scrollY = 0;
                                    // Worked example: 12 items, row height 60, list height 400
                                    // gives 6 visible rows. Row 10 scrolls to (10 - 3) * 60 = 420.
                                    // That is clamped to 60 * 12 - 400 = 320, so the list never
                                    // scrolls past its last row.
                                    if (index >= itemMaxNum) { // 滚动列表使对应物品位于可见行的中间
                                        scrollY = index
                                                - (itemMaxNum >> 1);
                                        scrollY = scrollY
                                                * bijouItem.getHeight();
                                        if (scrollY > bijouItem.getHeight()
                                                * items.length
                                                - petList.getListHeight()) {
                                            scrollY = bijouItem.getHeight()
                                                    * items.length
                                                    - petList.getListHeight();
                                        }
                                    }
                                    String msgStr = petList.getRowText(index);
                                    int msgX = ViewDraw.screenHeight;
                                    int msgY = ViewDraw.screenWidth;
                                    int msgW = ViewDraw.screenHeight;
                                    String text = "";
                                    text += AndroidText.useItemTip;
                                    text = text + "/cff0000/i"
                                            + msgStr
                                            + "/c\u3002";
                                    int[] rcInWindow = new int[]{0, 0};
                                    bijouItem
                                            .getLocationOnScreen(rcInWindow);
                                    int targetW = bijouItem.getWidth();
                                    int targetH = bijouItem.getHeight();
                                    // The target rectangle uses the on-screen position from before
                                    // the scroll, with its y reduced by scrollY. The list is
                                    // scrolled only after this, so the highlight lands where the
                                    // row will end up.
                                    showMessage(text, 1, msgX, msgY, msgW, false, bijouItem, null, rcInWindow[0], rcInWindow[1] - scrollY, targetW, targetH,
                                            true, true);
                                    petList.scrollToRow(scrollY);
                                    // 锁定列表，使用户无法手动干预教程
                                    petList.lockTouch();
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 3:
                        if (pendingExit) {
                            String msgStr = Common
                                    .getString(R.string.TUTORIAL_PET_EGG_3);
                            showMessage(msgStr, 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 4: // 使用背包中最后一个宠物蛋
                        if (pendingExit) {
                            Item curItem = null;
                            int index = 0;
                            // Scans bag slots 20 to 49 inclusive. A later match overwrites an
                            // earlier one, so the highest-numbered egg slot wins. index keeps its
                            // 0 only when nothing matches, and that case resets below.
                            for (int i = 20; i <= 49; i++) {
                                Item item = player.bag.getItem((short) i);
                                if (item != null && item.isPet()) {
                                    curItem = item;
                                    index = i;
                                }
                            }
                            if (null == curItem) {
                                resetState(true);
                                break;
                            }

                            // The slot index is narrowed to byte; slots 20 to 49 fit. The control
                            // is queued on Control.spareQueue before the request is sent.
                            Control changeControl = Control.newType14(
                                    (byte) 2, (byte) 0, (byte) index, World.player.modelId, curItem.itemId);
                            Control.spareQueue.addElement(changeControl);
                            sendServerRequestWithParams(
                                    false,
                                    (byte) 4,
                                    null,
                                    null, (short) -1, (byte) -1);

                            // The control queue and server request come before the command URL and
                            // the switch to screen 15. The tutorial ends in the same call, so this
                            // step runs once.
                            String url2 = buildMapRequest(16, null, false);
                            sendUrl(url2);
                            MainView.setNextScreen(15);

                            resetState(true);
                            battleStarted = true;
                        }
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 6:
                return updateMoveTutorial();
            case 7:
                return updateBattleTutorial();
            case 8: // 战斗技能
                // Without a local player this state sets page 100 and reports false.
                if (World.player == null) {
                    MainView.pageIndex = 100;
                    return false;
                }
                // The first skill is bound to shortcut slot 0 once, and only while that slot is
                // empty. The keys are saved right away.
                if (skillShortcuts[0] == 0) {
                    Skill curSkill = World.player.getSkill((byte) 1);
                    skillShortcuts[0] = curSkill.id;
                    MainView.saveShortcutKeys();
                }
                switch (tutorialStep) {
                    case 1:
                        // Waits until no HTTP request is pending. If countBijou returns zero, the
                        // step moves to page 27. Otherwise the tutorial ends here.
                        if (!World.httpConnector.hasPending()) {
                            int num = World.player.bag.countItemsById(bijouId);
                            if (num == 0) {
                                MainView.pageIndex = 27;
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            } else {
                                resetState(true);
                            }
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView2 = MainActivity.mainView
                                .getTopView();
                        if (null != topView2
                                && topView2 instanceof BattleLayout) {
                            // battleSkillActive is set as soon as the battle layout is on top,
                            // even when the skill button is not ready yet.
                            battleSkillActive = true;
                            View skillBtn = topView2.findViewById(0);
                            if (isViewReady(skillBtn)) {
                                int msgX = ViewDraw.screenWidth;
                                int msgY = ViewDraw.screenHeight;
                                String msgStr = Common
                                        .getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_1);
                                showMessage(msgStr, 1, -1, msgX, msgY, false, skillBtn, null, 0, 0, 0, 0, true, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Unlike most steps, this one reports false to the caller until
                        // pendingExit is set.
                        if (!pendingExit) {
                            return false;
                        }
                        // Without a battle animator the tutorial ends.
                        if (MainView.battleAnimator == null) {
                            resetState(true);
                            break;
                        }
                        // Proceeds only in view mode 22, with the battle layout on top and
                        // battleSkillReady set.
                        if (MainView.viewMode == 22) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof BattleLayout && battleSkillReady) {
                                topView.findViewById(0);
                                battleSkillActive = true;
                                View skillBtn = topView.findViewById(0);
                                if (isViewReady(skillBtn)) {
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr;
                                    msgStr = Common
                                            .getString(R.string.TUTORIAL_BATTLE_SKILL_ATTACK_3);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, skillBtn, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    }
                    case 4:
                        // Both battle flags are cleared before the reset. This step needs
                        // battleSkillReady as well as pendingExit.
                        if (battleSkillReady && pendingExit) {
                            battleSkillActive = false;
                            battleSkillReady = false;
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 9:
                return updateMedicineTutorial();
            case 10:
                return updateTransferTutorial();
            case 11:
                switch (tutorialStep) {
                    case 1:
                        resetState(true);
                        break;
                }
                return true;
            case 12: // 技能学习
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            // The step advances and pendingExit is cleared before the request, so
                            // the shop URL is sent once per signal.
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            String url2 = World.buildShopUrl(bijouId);
                            sendUrl(url2);
                            MainView.setNextScreen(80);
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && topView instanceof SkillLayout) {
                            SkillLayout skillLayout = (SkillLayout) topView;
                            ListLayout skillList = skillLayout.skillList;
                            if (null != skillList) {
                                // equipItemId selects the row to point at; its text is inserted
                                // into the message below.
                                View btn = skillList.getRowView(equipItemId);
                                if (isViewReady(btn)) {
                                    String itemName1 = skillList
                                            .getRowText(equipItemId);
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr;
                                    msgStr = Common.formatString(R.string.TUTORIAL_LEARN_SKILL_3, new Object[]
                                            {
                                                    "/cff0000/i" + itemName1
                                                            + "/c"}
                                    );
                                    showMessage(msgStr, 1, -2, msgX, msgY, false, btn, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof SkillLayout) {
                                SkillLayout skillLayout = (SkillLayout) topView;
                                MessageTableMix messageTable = skillLayout.messageTable;
                                if (null != messageTable) {
                                    View btnYes = messageTable
                                            .findViewById(3002);
                                    if (isViewReady(btnYes)) {
                                        showMessage(null, 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, btnYes, null, 0, 0, 0, 0, true, false);
                                        pendingExit = false;
                                        stepTimer = 0;
                                        ++tutorialStep;
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        if (pendingExit) {
                            View msgView = MainActivity.rootLayout
                                    .findViewById(99999);
                            if (null != msgView
                                    && msgView instanceof MessageView) {
                                View btnClose = msgView
                                        .findViewById(4003);
                                if (isViewReady(btnClose)) {
                                    int msgX = ViewDraw.screenHeight / 2;
                                    int msgY = ViewDraw.screenWidth;
                                    int msgW = ViewDraw.screenHeight;
                                    String msgStr = Common
                                            .getString(R.string.TUTORIAL_LEARN_SKILL_5);
                                    showMessage(null, 1, msgX, msgY, msgW, false, btnClose, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 5:
                        if (pendingExit) {
                            // While MainView.busy is set, this step reports false and keeps
                            // pendingExit for the next call.
                            if (MainView.busy) {
                                return false;
                            }
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 6: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && topView instanceof SkillLayout) {
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            // pendingExit is set to false and then straight back to true. The
                            // false value is overwritten, so step 7 runs on the next call without
                            // waiting for a new signal.
                            pendingExit = true; // 直接进入下一步
                        }
                        break;
                    }
                    case 7:
                        if (pendingExit) {
                            resetState(false);
                            battleStarted = true;
                        }
                        break;
                }
                if (Mission.eventPending) {
                    Mission.eventPending = true;
                }
                return true;
            case 13:
                return updateWorldMapTutorial();
            case 14: // 聊天
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView
                                    .getTopView();
                            if (null != topView
                                    && topView instanceof MainLayout) {
                                View btnChat = topView
                                        .findViewById(16);
                                if (isViewReady(btnChat)) {
                                    int msgX = ViewDraw.screenWidth;
                                    int msgY = ViewDraw.screenHeight;
                                    String msgStr;
                                    msgStr = Common
                                            .getString(R.string.TUTORIAL_CHAT_2);
                                    showMessage(msgStr, 1, -1, msgX, msgY, false, btnChat, null, 0, 0, 0, 0, true, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                int msgX = ViewDraw.screenHeight / 2;
                                int msgY = ViewDraw.screenWidth;
                                int msgW = ViewDraw.screenHeight;
                                String msgStr;
                                msgStr = Common
                                        .getString(R.string.TUTORIAL_CHAT_3);
                                showMessage(msgStr, 1, msgX, msgY, msgW,
                                        false,
                                        null, null, 0, 0, 0, 0, false, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;

                    case 3: // 聊天输入框关闭后显示提示
                        if (pendingExit) {
                            // Waits until the chat input is no longer shown.
                            if (!MainLayout.chatInput.isShown()) {
                                int msgX = ViewDraw.screenHeight / 2;
                                int msgY = ViewDraw.screenWidth;
                                int msgW = ViewDraw.screenHeight;
                                String msgStr;
                                msgStr = Common.getString(R.string.TUTORIAL_CHAT_4);
                                showMessage(msgStr, 1, msgX, msgY, msgW, true,
                                        null, null, 0, 0, 0, 0, false, false);
                                pendingExit = false;
                                stepTimer = 0;
                                ++tutorialStep;
                            }
                        }
                        break;
                    case 4:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;

            case 15:
                return updateBijouTutorial();
            case 17:
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            // selectedItemId is set to bijouId before the shop request goes out.
                            selectedItemId = bijouId;
                            String url = World.buildShopUrl(bijouId);
                            sendUrl(url);
                            MainView.setNextScreen(80);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 2: {
                        MMO2LayOut topView = MainActivity.mainView
                                .getTopView();
                        if (null != topView
                                && (topView instanceof SkillLayout || topView instanceof ShopView)) {
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                            // As in state 12, pendingExit ends up true, so step 3 runs on the next
                            // call without waiting.
                            pendingExit = true; // 直接进入下一步
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            resetState(true);
                        }
                        break;
                }
                return true;
            case 99: // 上下文提示
                switch (tutorialStep) {
                    case 1:
                        if (pendingExit) {
                            MMO2LayOut topView = MainActivity.mainView.getTopView();
                            if (null != topView && topView instanceof MainLayout) {
                                {
                                    int msgX = 2 * ViewDraw.screenWidth / 3;
                                    int msgY = 2 * ViewDraw.screenHeight / 3;
                                    String msgStr = Common.getString(R.string.TUTORIAL_CONTEXT_TIPS_1);
                                    showMessage(msgStr, 2, -1, msgX, msgY, true, null, null, 0, 0, 0, 0, false, false);
                                    pendingExit = false;
                                    stepTimer = 0;
                                    ++tutorialStep;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (pendingExit) {
                            // Step 3 relies on findTargetNpc leaving currentNpc set; if it is null
                            // there, the tutorial resets and reports false.
                            findTargetNpc();
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    case 3: { // 指向 NPC 的位置
                        if (null == currentNpc) {
                            resetState(true);
                            return false;
                        }
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        if (null != topView && topView instanceof MainLayout) {
                            int[] npcPos = {0, 0};
                            currentNpc.getScreenPosition(npcPos);
                            int npcX = npcPos[0];
                            int npcY = npcPos[1];
                            // The NPC must lie strictly inside the screen. On an edge (x or y
                            // equal to 0) or beyond, the tutorial resets and reports false.
                            if (npcX <= 0 || npcY <= 0 || npcX >= ViewDraw.screenWidth || npcY >= ViewDraw.screenHeight) {
                                resetState(true);
                                return false;
                            }
                            // Worked example with screenHeight 480: the message starts at 120.
                            // When the NPC is closer to the top than tipHeight, it moves to 320 so
                            // it does not cover the NPC.
                            int msgX = ViewDraw.screenHeight / 4;
                            if (npcY < ViewDraw.screenHeight) {
                                msgX = 2 * ViewDraw.screenHeight / 3;
                            }
                            int msgY = 2 * ViewDraw.screenWidth / 3;
                            int msgW = 1 * ViewDraw.screenHeight / 3;
                            String msgStr;
                            msgStr = Common.getString(R.string.TUTORIAL_CONTEXT_TIPS_2);
                            // The target is a 24 by 48 box at the NPC's screen position.
                            showMessage(msgStr, 1, msgX, msgY, msgW, false, null, null, npcX, npcY, 24, 48, true, false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    }
                    case 4:
                        if (pendingExit) {
                            // currentNpc is read here, before it is cleared below.
                            buildRankRequest(player.tileX,
                                    player.tileY, currentNpc.tileX,
                                    currentNpc.tileY);
                            flagCm = true;
                            resetState(true);
                            // The NPC is kept in lastTutorialNpc before currentNpc is cleared.
                            lastTutorialNpc = currentNpc;
                            currentNpc = null;
                        }
                        break;
                }
                return true;
            case 100: // 指向身边的 NPC
            {
                // This state applies only up to level 5; above that it resets and reports false.
                if (player.category > 5) {
                    resetState(true);
                    return false;
                }
                switch (tutorialStep) {
                    case 1: {
                        MMO2LayOut topView = MainActivity.mainView.getTopView();
                        if (null != topView && topView instanceof MainLayout) {
                            findTargetNpc();
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        } else {
                            return false;
                        }
                        break;
                    }

                    case 2: {
                        if (null == currentNpc) {
                            resetState(true);
                            return false;
                        }
                        MMO2LayOut topView2 = MainActivity.mainView
                                .getTopView();
                        if (null != topView2
                                && topView2 instanceof MainLayout) {
                            int[] npcPos = {0, 0};
                            currentNpc.getScreenPosition(npcPos);
                            int npcX = npcPos[0];
                            int npcY = npcPos[1];
                            // Same on-screen check and placement as the context tip in state 99.
                            if (npcX <= 0 || npcY <= 0 || npcX >= ViewDraw.screenWidth || npcY >= ViewDraw.screenHeight) {
                                resetState(true);
                                return false;
                            }
                            int msgX = ViewDraw.screenHeight / 4;
                            if (npcY < ViewDraw.screenHeight) {
                                msgX = 2 * ViewDraw.screenHeight / 3;
                            }
                            int msgY = 2 * ViewDraw.screenWidth / 3;
                            int msgW = 1 * ViewDraw.screenHeight / 3;

                            String msgStr;
                            msgStr = Common
                                    .getString(R.string.TUTORIAL_TALK_2_FINGER_NPC_TIPS2);

                            showMessage(msgStr, 1, msgX, msgY, msgW,
                                    false,
                                    null, null, npcX, npcY, 24, 48, true,
                                    false);
                            pendingExit = false;
                            stepTimer = 0;
                            ++tutorialStep;
                        }
                        break;
                    }
                    case 3:
                        if (pendingExit) {
                            buildRankRequest(player.tileX,
                                    player.tileY, currentNpc.tileX,
                                    currentNpc.tileY);
                            flagCm = true;
                            resetState(true);
                            currentNpc = null;
                            // flagCD is set to false and stored in the private "tutorial_info"
                            // preferences under "firstIntoSecondMap". commit() writes
                            // synchronously.
                            flagCD = false;
                            SharedPreferences setPreferences = MainActivity.instance.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = setPreferences.edit();
                            editor.putBoolean("firstIntoSecondMap", flagCD);
                            editor.commit();
                        }
                        break;
                }
                return true;
            }
        }
        // Reached only for states with no case above, such as 0 or 16.
        return false;
    }
    /**
     * Clearing currentMessage after posting makes sure the same message is sent only once.
     */
    public static void flushPendingMessage() {
        if (currentMessage != null) {
            Message temp = MainView.messageHandler.obtainMessage(0x21c, currentMessage);
            MainView.messageHandler.sendMessage(temp);
            currentMessage = null;
        }
    }
    public static boolean qpSpendPositive() {
        return player.marriageLevel > 0;
    }

    public static boolean qpSpendNonZero() {
        return pendingCount2 > 0;
    }
    public static boolean isTutorial() {
        return tutorialStep > 0;
    }


    /**
     * Returns -4 for no player, -1 for an unknown skill, -2 when the main player's equip slot does
     * not allow the skill, -3 for too little SP, and 0 when the skill can be used.
     */
    public static byte checkSkillLevel(Player player, byte skillId) {
        if ( player == null) return -4;
        Skill skill = player.getSkill(skillId);
        if (skill == null) return -1;
        if (player.isMainPlayer() && !skill.supportsWeapon(player.getEquipSlotValue())) return -2;
        if (player.currentSp < skill.requiredSp) return -3;
        return 0;
    }

    /**
     * Returns the packet's return code, or -1 if any read fails. A negative code means the reply
     * holds only an error text, which is stored in Common.errorMessage.
     */
    public static int parseItemList(Vector targetList, byte[] packet) {
        ByteArrayInputStream bais = new ByteArrayInputStream(packet);
        DataInputStream dis = new DataInputStream(bais);
        int pktType;
        try {
            byte reqType = dis.readByte();
            pktType = dis.readShort();
            if (pktType < 0) {
                Common.errorMessage = dis.readUTF();
            } else {
                Common.errorCode = dis.readByte();
                // The count is a signed byte, so a value above 127 reads as negative and no items
                // are parsed.
                byte count = dis.readByte();
                for (int i = 0; i < count; i++) {
                    Item item = readItem(dis);
                    if (item != null) {
                        // These trailing fields are read only for an item that readItem returned
                        // as non-null.
                        item.subId = dis.readInt();
                        dis.readUTF();
                        item.activeLevel = (short) dis.readByte();
                        item.activeParam1 = dis.readInt();
                        item.activeParam2 = dis.readInt();
                        item.activeParam3 = dis.readInt();
                        targetList.addElement(item);
                    }
                }
            }
        } catch (Exception e) {
            pktType = -1;
        }
        return pktType;
    }

    /**
     * Returns how many active missions have a target matching key. A mission counts once even when
     * several of its targets match, and -3 is returned for a null model or no missions.
     */
    public static int addMissionProgress(Model model, int key, int amount) {
        if (model == null) return -3;
        if (Mission.activeMissions == null) return -3;
        int j = 0;
        for (int i = 0; i < Mission.activeMissions.length; i++) {
            Mission mission = Mission.activeMissions[i];
            if (mission != null) {
                int flag = -3;
                if (mission != null) {
                    flag = 0;
                    if (mission.firstTargetId == key) {
                        flag = 1;
                        int v = mission.firstTargetDone + amount;
                        // Progress is capped at 99 only when going up. A negative amount can lower
                        // it, and the result is stored as a byte.
                        if (v > 99) v = 99;
                        mission.firstTargetDone = (byte) v;
                        // A progress line is posted only for gains, never for zero or negative
                        // amounts.
                        if (amount > 0) {
                            MainView.postText(mission.name + " " + mission.firstTargetName + "(" + mission.firstTargetDone + "/" + mission.firstTargetCount + ")");
                        }
                    }
                    if (mission.secondTargetId == key) {
                        flag = 1;
                        int v = mission.secondTargetDone + amount;
                        if (v > 99) v = 99;
                        mission.secondTargetDone = (byte) v;
                        if (amount > 0) {
                            MainView.postText(mission.name + " " + mission.secondTargetName + "(" + mission.secondTargetDone + "/" + mission.secondTargetCount + ")");
                        }
                    }
                    if (mission.thirdTargetId == key) {
                        flag = 1;
                        int v = mission.thirdTargetDone + amount;
                        if (v > 99) v = 99;
                        mission.thirdTargetDone = (byte) v;
                        if (amount > 0) {
                            MainView.postText(mission.name + " " + mission.thirdTargetName + "(" + mission.thirdTargetDone + "/" + mission.thirdTargetCount + ")");
                        }
                    }
                    // Message 7 is sent once for every non-null mission, even when none of its
                    // targets match.
                    MainView.checkHandler.sendEmptyMessage(7);
                } else {
                    flag = -3;
                }
                if (flag >= 0) j += flag;
            }
        }
        return j;
    }

    /**
     * Stores a copy, so later changes to skill do not reach the slot. Returns 0 even when no slot
     * is found.
     */
    public static int applySkill(Model model, Skill skill, boolean isMount) {
        if (skill == null) return -3;
        if (model == null) return -3;
        Skill[] list = model.isMount() ? Model.mountSkillSlots : Model.skillSlots;
        if (list == null) return -3;
        int idx = Model.findSkillSlot(model, skill.id, isMount);
        if (idx >= 0) list[idx] = skill.copy();
        return 0;
    }

    /**
     * The checks run in a fixed order, and the first one that fails sets the code. Requirement 0
     * is tested against the given player, but requirements 1 to 3 are tested against player.
     */
    public static int canLearnSkill(Player player, Skill skill) {
        if (skill == null) return -3;
        if (skill.level <= 0) return -1;
        int ret = Model.findSkillSlot(player, skill.id, false);
        if (ret < 0) return -2;
        if (player == null) return -7;
        int[] requirements = skill.getRequirements((Model) player);
        // At least four requirement values are needed, since indexes 0 to 3 are read below.
        if (requirements == null || requirements.length < 4) return -8;
        if (player.getStat((byte)78) < requirements[0]) return -4;
        // In the fast pay path, a shortfall on requirement 1 or 2 records the costs in FastPay and
        // returns -11 or -12 instead of -5.
        if (FastPay.fastPayEnabled.equals("true") && !SkillLayout.useCatalogSkill) {
            if (World.player.getStat((byte)15) < requirements[1]) {
                FastPay.fastPayCost1 = requirements[1];
                FastPay.fastPayCost3 = requirements[3];
                FastPay.fastPayState = 1;
            	return -11;
            }
            if(World.player.getStat((byte)16) < requirements[2]) {
                FastPay.fastPayCost2 = requirements[2];
                FastPay.fastPayCost3 = requirements[3];
                FastPay.fastPayState = 1;
            	return -12;
            }
        } else {
            if (World.player.getStat((byte)15) < requirements[1]) return -5;
            if (World.player.getStat((byte)16) < requirements[2]) return -5;            
        }
        if(World.player.getStat((byte)17) < requirements[3]) return -5;        
        if (player.getStat((byte) 10) < skill.requiredLevel) return -10;

        return 0;
    }

	/**
	 * Returns chartboost_status, or 0 if anything fails. Fields assigned before the failure keep
	 * their new values.
	 */
	public static int parseChannelConfig(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        try {
            byte reqType = dis.readByte();
            int rc = dis.readShort();
            String cnJson = dis.readUTF();
            JSONObject jb = new JSONObject(cnJson);
            
            int num  = Integer.parseInt(getConfigValue(jb,"chartboost_status"));
            String s1 = getConfigValue(jb,"chartboost_exclude_cp");
            chartboostExcludeCp = s1.split(",");
            String s3 = getConfigValue(jb,"review_level");
            FastPay.fastPayEnabled = getConfigValue(jb,"buy_queues");
            FastPay.fastPayEnabled = "false";
            reviewLevels = s3.split(",");
            reviewTips = getConfigValue(jb,"review_tips");
            dailyReward = getConfigValue(jb,"daily_reward");
            autoEquip = getConfigValue(jb,"auto_equip");
            
        	dailyMission = getConfigValue(jb,"daily_mission");
        	dailyMissionRefreshTime = getConfigValue(jb,"daily_mission_refresh_time");
        	String tempCost = getConfigValue(jb,"daily_mission_refresh_cost");
        	// The refresh cost must look like "gold:coin". Without a colon, tempCostList[1]
        	// throws, so the later fields stay unchanged and the method returns 0.
        	String[] tempCostList = tempCost.split(":");
        	refreshCostGold = tempCostList[0];
        	refreshCostCoin = tempCostList[1];
                autoAssignedCp = getConfigValue(jb,"auto_assigned_cp");
        	getConfigValue(jb,"arena_apply_arena_level");
        	arenaIsApply = Integer.parseInt(getConfigValue(jb,"arena_is_apply"));
        	arenaApplyLevel = Integer.parseInt(getConfigValue(jb,"arena_apply_arena_level"));
        	enableNewMycard = Integer.parseInt(getConfigValue(jb,"enable_new_mycard"));
        	return num;
        } catch (Exception e) {
        }
		return 0;
	}

    /**
     * Returns the packet's return code, or -11 if the packet cannot be read.
     */
    public static int parseErrorText(byte[] packet, StringBuffer output) {
        ByteArrayInputStream bais = new ByteArrayInputStream(packet);
        DataInputStream dis = new DataInputStream(bais);
        int pktType;
        try {
            byte reqType = dis.readByte();
            pktType = dis.readShort();
            String errInfo = dis.readUTF();
            output.append(errInfo);
        } catch (Exception e) {
            pktType = -11;
        }
        return pktType;
    }

    /**
     * Always returns 0. A negative count means the packet holds only an error text, which is
     * skipped.
     */
    public static int parseItems(byte[] data, Vector targetList) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        int count;
        try {
            byte reqType = dis.readByte();
            count = dis.readShort();
            if (count < 0) {
                dis.readUTF();
            } else {
                for (int i = 0; i < count; i++) {
                    Item item = readItem(dis);
                    if (item != null) targetList.addElement(item);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns -1 if reading fails before a result is set, 0 for an error reply to request type
     * 0x6a, 11 for any other error reply, 27 when a decoded control has bit 8 set and focusCheck
     * returns 0, and 10 otherwise.
     */
    public static int parseRoomUpdate(byte[] packet, Vector controlList, StringBuffer outStringBuffer) {
        ByteArrayInputStream bais = new ByteArrayInputStream(packet);
        DataInputStream dis = new DataInputStream(bais);
        // A null controlList still lets the controls be decoded, but into a scratch vector that is
        // thrown away after the bit 8 check.
        Vector tempControls = controlList == null ? new Vector() : controlList;
        byte[] buf = new byte[12];
        int indexOffSet = -1;
        try{
            byte reqType = dis.readByte();
            int returnCode = dis.readShort();
            // Errors of request type 0x6a are only shown as tips
            boolean flag = reqType == 0x6a;
            if (returnCode < 0) {
                String raw = dis.readUTF();
                String lines[] = Common.split(raw, "\n");
                if (lines != null) {
                    for(int j = 0;j < lines.length; j++){
                        String s2 = lines[j];
                        if (flag == false) {
                            // The error dialog shows the line without a leading "x", while the
                            // chat tip below always gets an "x" put in front.
                            String s2_ = s2.startsWith("x") ? s2.substring(1) : s2;
                            MainView.createMessage(Common.getString(R.string.ERROR), s2_);
                        }
                        MainView.showChatMessage(Common.getString(R.string.TIPS), "x" + s2);
                    }
                }
                if (flag) {
                    indexOffSet = 0;
                } else {
                    // Other error replies also drop any pending controls and raise
                    // roomUpdateError.
                    pendingControls = null;
                    roomUpdateError = true;
                    indexOffSet = 11;
                }
            } else {
                // A waiting battle is released as soon as a good reply arrives, before any of its
                // body is read.
                if (battleWaiting == true) {
                    battleWaiting = false;
                    ViewDraw.clearRowModels();
                    Common.playSound(2);
                }
                int count = dis.readShort();
                // Each control takes a fixed 12 bytes on the wire, so the count times 12 bytes are
                // read here.
                for (int i = 0; i < count; i++) {
                    try {
                        Common.readFully(dis, buf, 0, buf.length);
                    } catch (Exception e) {
                    }
                    Control eff = Control.decodeControl(buf);
                    if (eff != null) {
                        tempControls.addElement(eff);
                    }
                }
                // Items, skills and the model must be read in this order, because the text block
                // comes after them in the stream. The items and skills are applied only after the
                // text block has been read.
                Vector newItems = readItemVector(dis);
                Vector roomSkills = readSkills(dis, true);
                Model mainPlayer = readModel(dis, true,true);
                if (mainPlayer != null) {
                    // The decoded model becomes the local player's linked model. syncLinked runs
                    // before the icon sprite is built and the stance is applied.
                    player.nextModel = mainPlayer;
            		player.syncLinked();
            		player.nextModel.sprite = player.nextModel.buildIconSprite(false);
            		player.nextModel.applyStance(player.nextModel.stance);
                }
                byte textTotal = dis.readByte();
                for (int i = 0; i < textTotal; i++) {
                    byte unknownState = dis.readByte();
                    int startIndex = dis.readInt();
                    String s1 = dis.readUTF();
                    int datalength;
                    // From protocolVersion protocolLimit onward the text length is a 4-byte int.
                    // Older versions send one unsigned byte, so the length is 0 to 255.
                    if (protocolVersion >= protocolLimit){
                    	datalength = dis.readInt();
                    }else{
                    	datalength = dis.readByte() & 0xFF;
                    }
                    // A length that is negative or longer than the bytes left aborts the whole
                    // packet. Because indexOffSet is not yet set, the method then returns -1.
                    if (datalength < 0 || datalength > dis.available()) {
                        throw new IOException("Invalid text length: " + datalength);
                    }
                    byte[] temps = new byte[datalength];
                    Common.readFully(dis, temps, 0, datalength);
                    String gainedText = new String(Common.decrypt(temps), "UTF-8");
                    if (MainView.isUpdateCommand(gainedText)) {
                        MainView.handleCommand(gainedText);
                    }else if (outStringBuffer != null) {
                        // Plain text loses its first character. Text of one character or less adds
                        // nothing.
                        if (gainedText.length() > 1) outStringBuffer.append(gainedText.substring(1, gainedText.length()));
                    }
                }
                Enumeration enumag1 = newItems.elements();
                Item item;
                while (enumag1.hasMoreElements()) {
                    item = (Item) enumag1.nextElement();
                    if (item != null) {
                        registerItem(item);
                        // Any non-null new item marks a mission event as pending.
                        if (Mission.eventPending == false) {
                            Mission.eventPending = true;
                        }
                    }
                }
                Enumeration enumary = roomSkills.elements();
                Skill skill;
                while (enumary.hasMoreElements()) {
                    skill = (Skill) enumary.nextElement();
                    if (skill != null) updateSkillList(skill);
                }
                int returnCode2 = 10;
                int ec = Control.findEightFlag(tempControls);
                if ((ec & 8) != 0) {
                    if (travelTo(focusIndex) == 0) returnCode2 = 27;
                }
                indexOffSet = returnCode2;
            }
        } catch (Exception e) {
        }
        return indexOffSet;
    }

	/**
	 * The layout depends on type. Type 2 carries a choice list before the main list, and in type 2
	 * a sort of 0 sends an int score while any other sort sends text. Always returns 0, and
	 * entries added before a read error stay in the vectors.
	 */
	public static int parseTopList(byte[] packet,Vector Vplayer,Vector Vmonster) {
		ByteArrayInputStream bais = new ByteArrayInputStream(packet);
		DataInputStream dis = new DataInputStream(bais);
		PlayerOnTopList player = null;
		MonsterOnTopList monster = null;
		try {
			byte reqType = dis.readByte();
			short pktType = dis.readShort();
			byte type = dis.readByte();
			MainView.dialogCount = type;
			byte sort = dis.readByte();
			short myRank = dis.readShort();
			MainView.dataD = myRank;
			System.out.println("type:" + type + ";sort:" + sort + ";myRank:" + myRank);
			if(type == 2){
					int chooseListSize = dis.readShort();
					System.out.println("chooseListSize:" + chooseListSize);
					for(int i = 0;i < chooseListSize; i++){
						monster= new MonsterOnTopList();
						monster.id = dis.readInt();
						monster.name = dis.readUTF();
						Vmonster.addElement(monster);
					}
				}
			int listSize = dis.readShort();
			System.out.println("listsize:" + listSize);
			if(type == 1){
				for(int j = 0; j < listSize; j++){
					System.out.println("第" + j + "个");
					player = new PlayerOnTopList();
					player.id = dis.readInt();
					player.score = dis.readInt();
					player.level = dis.readInt();
					player.name = dis.readUTF();
					player.kind = dis.readByte();
					Vplayer.addElement(player);
				}
			}else if(type == 2){
				for(int j = 0; j< listSize; j++){
					System.out.println("第" + j + "个");
					player = new PlayerOnTopList();
					player.id = dis.readInt();
					if(sort == 0){
						player.score = dis.readInt();
					}else {
						player.scoreText = dis.readUTF();
					}
					player.level = dis.readInt();
					player.name = dis.readUTF();
					player.kind = dis.readByte();
					Vplayer.addElement(player);
				}
			}else if(type == 3){
				for(int j = 0;j < listSize; j++){
					player = new PlayerOnTopList();
					player.id = dis.readInt();
					player.score = dis.readInt();
					player.level = dis.readInt();
					player.name = dis.readUTF();
					player.kind = dis.readByte();
					player.groupId = dis.readInt();
					player.groupName = dis.readUTF();
					Vplayer.addElement(player);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns -3 when flags holds fewer than two slots, and 0 in every other case. A null
	 * targetList returns at once without reading.
	 */
	public static int parseCountries(byte[] packet, Vector targetList,int[] flags) {
		if (flags == null || flags.length < 2) return -3;
		ByteArrayInputStream bais = new ByteArrayInputStream(packet);
		DataInputStream dis = new DataInputStream(bais);
		if(targetList == null){
			return 0;
		}
		try {
			byte reqType = dis.readByte();
			int errorCode = dis.readShort();
			if (errorCode < 0) {
				String raw = dis.readUTF();
				return 0;
			}
			// A non-negative return code is the number of country records that follow.
			for (int i = 0; i < errorCode; i++) {
				Country country = new Country();
	        	country.id = dis.readInt();
	        	country.name = dis.readUTF();
	        	country.memberCount = dis.readInt();
	        	country.flagId = dis.readByte();
	        	country.power = dis.readInt();
	        	country.wealth = dis.readInt();
	        	country.prestige= dis.readInt();
	        	targetList.addElement(country);
			}
			byte firstFlag = dis.readByte();
			byte secondFlag = dis.readByte();
			flags[0] = firstFlag;
			flags[1] = secondFlag;
			territoryCount = dis.readInt();
			territoryLimit = dis.readInt();
			allianceScore = dis.readInt();
			allianceRank = dis.readInt();
		}catch (Exception e) {
		}
		return 0;
	}
	/**
	 * The type byte comes before the return code here, unlike the other parsers. Returns the
	 * negative code on error, otherwise the type. Returns -1 if the type could not be read.
	 */
	public static int parseCountryUpdate(byte[] packet,Country country) {
		ByteArrayInputStream bais = new ByteArrayInputStream(packet);
		DataInputStream dis = new DataInputStream(bais);
		short type = -1; 
		try {
			byte reqType = dis.readByte();
			type = dis.readByte();
			int pktType = dis.readShort();
			if (pktType < 0) {
				String raw = dis.readUTF();
	        	Common.errorMessage = raw;
				return pktType;
			} 
			switch (type) {
			case 1: {
	        	if(country != null){
	        		country.id = dis.readInt();
	            	// An id of 0 or less means no country data follows.
	            	if(country.id > 0){
						country.flagId = dis.readByte();
						country.name = dis.readUTF();
		            	country.setText(0, dis.readUTF());
		            	country.population = dis.readInt();
		            	country.food = dis.readInt();
		            	country.wood = dis.readInt();
		            	country.stone = dis.readInt();
		            	country.iron = dis.readInt();
		            	country.gold = dis.readInt();
		            	country.soldierCount = dis.readInt();
		            	country.defense = dis.readInt();
		            	country.attack = dis.readInt();
		            	country.taxRate = dis.readByte();
		            	country.power = dis.readInt();
		            	country.wealth = dis.readInt();
		            	country.prestige = dis.readInt();
		            	country.policy = dis.readByte();
		            	country.level = dis.readShort();
		            	country.experience = dis.readInt();
		            	country.createTime = dis.readLong();
		            	country.leaderName = dis.readUTF();
		            	country.deputyName = dis.readUTF();
		            	country.generalName = dis.readUTF();
		            	country.ministerName = dis.readUTF();
		            	country.treasurerName = dis.readUTF();
		            	country.judgeName = dis.readUTF();
		            	country.envoyName = dis.readUTF();
		            	country.capitalId = dis.readInt();
		            	country.state = dis.readByte();
		            	country.warState = dis.readByte();
		            	country.allyId = dis.readInt();
		            	country.allyName = dis.readUTF();
		             	country.enemyId = dis.readInt();
		            	country.enemyName = dis.readUTF();
		             	country.warScore = dis.readInt();
		            	country.warEndTime = dis.readInt();
	            	}
	        	}
				break;
			}
			case 2:
				
				readCountry(dis,country);
				break;
				
			case 3: {
	        	if(country != null){
		        	country.setText(0, dis.readUTF());
		        	country.setText(1, dis.readUTF());
		        	country.setText(2, dis.readUTF());
		        	country.setText(3, dis.readUTF());
		        	country.setText(4, dis.readUTF());
	        	}
				break;
			}
			}
		}catch (Exception e) {
		}
		return type;
	}
	/**
	 * Models already known are updated in place with copyFrom, and their slot in update is
	 * replaced by the existing instance. This way, references held elsewhere keep seeing the new
	 * data.
	 */
	private static int attachModels(Model[] update) {
		if (update == null) return -3;
		if (update.length == 0) return -3;
		Hashtable newModels = new Hashtable();
		for (int i = 0; i < update.length; i++) {
			Model m = update[i];
			if (m != null) {
				boolean self = player != null && player.modelId == m.modelId;
				Model old = getModelById(m.modelId);
				if (old != null) {
					old.copyFrom(m);
					// The local player keeps its own linked model. For other models, the old
					// linked sprite is reused only when equipBitsLow is unchanged, which saves a
					// rebuild.
					if (!self) {
						if (old.nextModel != null && m.nextModel != null) {
							GameSprite s = old.nextModel.sprite;
							if (s != null && old.nextModel.equipBitsLow == m.nextModel.equipBitsLow) {
								m.nextModel.sprite = s;
								m.syncLinked();
								m.nextModel.applyStance(m.nextModel.stance);
							}
						}
						old.nextModel = m.nextModel;
					}
					update[i] = old;
					m = old;
				}
				m.rootModel = null;
				m.linkedModels = null;
				newModels.put(new Integer(m.modelId), m);
			}
		}
		if (modelCache == null) modelCache = new Hashtable();
		// Models with ids below 10000 are kept across updates
		Enumeration preserve = modelCache.elements();
		while (preserve.hasMoreElements()) {
			Model m = (Model) preserve.nextElement();
			// Preserved entries are put after the merged ones, so for an id below 10000 they win
			// over an update with the same id.
			if (m != null && m.modelId < 10000) {
				newModels.put(new Integer(m.modelId), m);
			}
		}
		modelCache = newModels;
		if (player != null) {
			if (player.sprite == null) player.rebuildSprite();
			if (ViewDraw.previewSprite == null) ViewDraw.previewSprite = GameSprite.copyOf(player.sprite);
			if (player.hasNext()) {
				player.syncLinked();
				if (player.nextModel.sprite == null) player.nextModel.sprite = player.nextModel.buildIconSprite(false);
				player.nextModel.applyStance(player.nextModel.stance);
			}
		}
		for (int i = 0; i < update.length; i++) {
			Model m = update[i];
			if (m != null) {
				// Models still lacking a sprite are queued with 16, and those whose linked model
				// lacks one are queued with 64.
				if (m.sprite == null) Worker.post(16, m);
				if (m.hasNext() && m.nextModel.sprite == null) {
					Worker.post(64, m);
				}
			}
		}
		refreshModelLinks();
		return 0;
	}

    /**
     * Returns 0 both for a missing skill and for a null list.
     */
    private static int findSkillLevel(Skill[] list, int id) {
		if (list == null) return 0;
		for (int i = 0; i < list.length; i++) {
			if (list[i] != null && list[i].id == id) return list[i].level;
		}
        return 0;
    }

    /**
     * Each state needs at least five ints: bag index, level, then three parameters. Shorter or
     * null states are skipped.
     */
    private static int applyItemStates(int[][] states) {
		if (states == null) return -3;
		if (player == null) return -3;
		if (player.bag == null) return -3;
		for (int i = 0; i < states.length; i++) {
			int[] state = states[i];
            if (state != null && state.length >= 5) {
				short itemIndex = (short) state[0];
				Item item = player.bag.getItem(itemIndex);
                if (item != null) {
                    item.isActive = true;
					item.activeLevel = (short) state[1];
					item.activeParam1 = state[2];
					item.activeParam2 = state[3];
					item.activeParam3 = state[4];
				}
			}
		}
        return 0;
    }

	/**
	 * Also stores type in MainView.errorCode as a side effect.
	 */
	public static String buildRankUrl(byte type) {
		MainView.errorCode = type;
		return "r=73&pid=" + player.modelId + "&type=" + type + "&sort=0&page=0&psize=20&f=0";
	}

	/**
	 * Also stores type in MainView.errorCode as a side effect.
	 */
	public static String buildPageUrl(byte type, byte page, int filter) {
		MainView.errorCode = type;
		return "r=40&pid=" + player.modelId + "&type=" + type + "&sort=0&page=" + page + "&psize=20&f=" + filter;
	}

	// Packs the values big-endian into 12 bytes before encoding
	public static String encodePacket(byte code, byte action, int p1, int p2, int p3, int p4) {
		byte[] buf = new byte[12];
		buf[0] = code;
		buf[1] = action;
		// Only the low 16 bits of p1, p2 and p3 are kept, high byte first. For example, p1 =
		// 0x1234 gives buf[2] = 0x12 and buf[3] = 0x34, and p1 = 70000 (0x11170) is sent as
		// 0x1170.
		buf[2] = (byte) ((p1 >> 8) & 0xFF);
		buf[3] = (byte) (p1 & 0xFF);
		buf[4] = (byte) ((p2 >> 8) & 0xFF);
		buf[5] = (byte) (p2 & 0xFF);
		buf[6] = (byte) ((p3 >> 8) & 0xFF);
		buf[7] = (byte) (p3 & 0xFF);
		// p4 alone keeps all 32 bits, spread over bytes 8 to 11, high byte first.
		buf[8] = (byte) ((p4 >> 24) & 0xFF);
		buf[9] = (byte) ((p4 >> 16) & 0xFF);
		buf[10] = (byte) ((p4 >> 8) & 0xFF);
		buf[11] = (byte) (p4 & 0xFF);
		return Common.encodeBytes(buf);
	}

	public static String buildOpUrl(byte op, int id) {
		return "r=22" + "&pid=" + player.modelId + "&op=" + op + "&id=" + id;
	}

	public static String buildPositionUrl(byte type, int targetId, int pos) {
		return "r=105&pid=" + player.modelId + "&type=" + type + "&pos=" + pos + "&tid=" + targetId;
	}

	public static String buildStoreRequest(byte type, int value, int id, int pos) {
		String r = "r=118";
		try {
			switch (type) {
			case 1:
				r = "r=118&pid=" + player.modelId + "&type=1";
				break;
			case 2:
				r = "r=118&pid=" + player.modelId + "&type=2";
				break;
			case 3:
				r = "r=118&pid=" + player.modelId + "&type=3";
				break;
			case 4:
				r = "r=118&pid=" + player.modelId + "&type=4";
				break;
			case 5:
				r = "r=118&pid=" + player.modelId + "&type=5&sid=" + id + "&spos=" + pos;
				break;
			case 6:
				r = "r=118&pid=" + player.modelId + "&type=6&tpos=" + value;
				break;
			case 7:
				r = "r=118&pid=" + player.modelId + "&type=7";
				break;
			case 8:
				r = "r=118&pid=" + player.modelId + "&type=8&sort=" + value + "&bid=" + id;
				break;
			case 9:
				if (value == 2) {
					r = "r=118&pid=" + player.modelId + "&tpos=" + id + "&type=9&sort=" + value;
				} else {
					r = "r=118&pid=" + player.modelId + "&type=9&sort=" + value + "&tpos=" + id;
				}
				break;
			case 10:
				r = "r=118&pid=" + player.modelId + "&type=10&sort=" + pos;
				break;
			default:
				r = "r=118&pid=" + player.modelId;
				break;
			}
		} catch (Exception ex) {
		}
		return r;
	}

	public static String buildWarRequest(byte type, int worldMap, String warDate) {
		String r = "r=27&pid=" + player.modelId + "&type=" + type;
		if (type == 1) {
			r += "&wmap=" + worldMap;
			r += "&warDate=" + warDate;
		}
		return r;
	}

	public static String buildVerifyRequest(byte type, String code) {
		String r;
		if (type == 3) {
			r = "r=38&type=" + type + "&pid=" + player.modelId + "&code=" + code;
		} else {
			r = "r=38&type=" + type + "&pid=" + player.modelId;
		}
		return r;
	}

	public static String buildPacket(byte bType, short uTime, int uPid, int uActeff, int uInfo, int uTm) {

		byte[] packetData = new byte[] { bType, (byte) ((uTime >> 8) & 0xFF), (byte) (uTime & 0xFF),
				(byte) ((uPid >> 24) & 0xFF), (byte) ((uPid >> 16) & 0xFF), (byte) ((uPid >> 8) & 0xFF), (byte) ((uPid) & 0xFF),
				(byte) ((uActeff >> 24) & 0xFF), (byte) ((uActeff >> 16) & 0xFF), (byte) ((uActeff >> 8) & 0xFF), (byte) ((uActeff) & 0xFF),
				(byte) ((uInfo >> 24) & 0xFF), (byte) ((uInfo >> 16) & 0xFF), (byte) ((uInfo >> 8) & 0xFF), (byte) ((uInfo) & 0xFF),
				(byte) ((uTm >> 24) & 0xFF), (byte) ((uTm >> 16) & 0xFF), (byte) ((uTm >> 8) & 0xFF), (byte) ((uTm) & 0xFF) };
		return Common.encodeBytes(packetData);

	}

	public static String buildListRequest(int id, byte type, int seq) {
		pageType = type;
		return "r=20&pid=" + player.modelId + "&page=" + id + "&psize=10&id=" + seq + "&type=" + type + "&android=" + 1;
	}

	public static String buildSortedListRequest(int sort, byte page, int filter, byte type) {
		MainView.errorCode = type;
		return "r=45&pid=" + player.modelId + "&type=" + type + "&sort=" + sort + "&page=" + page + "&psize=" + 20 + "&f=" + filter;
	}

	// replies 45 and 46: the mercenaries, each as readPlayers2 reads it
	public static int parseMercenaries(byte[] packet, Vector list) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet));
		try {
			dis.readByte();
			short status = dis.readShort();
			if (status < 0) {
				Common.errorMessage = dis.readUTF();
				return status;
			}
			list.addAll(readPlayers2(dis));
			// like a battle group's members (getGroupPlayers), each comes full: its hp and mp are the maxima
			for (int i = 0; i < list.size(); i++) {
				((Player) list.elementAt(i)).spiritPoints = ((Player) list.elementAt(i)).currentHp;
				((Player) list.elementAt(i)).spiritBonus = ((Player) list.elementAt(i)).currentSp;
			}
			// then what training each costs in the three moneys (the train dialog's costs)
			for (int i = 0; i < list.size(); i++) {
				((Player) list.elementAt(i)).costMoney1 = dis.readInt();
				((Player) list.elementAt(i)).costMoney2 = dis.readInt();
				((Player) list.elementAt(i)).costMoney3 = dis.readInt();
			}
			return 0;
		} catch (IOException e) {
			return -11;
		}
	}

	/**
	 * Reply 46 to buildSkillUrl, the rent terms of a mercenary in the order
	 * MercenaryRentView.applyData takes them: i16 status (< 0: UTF message), its skills
	 * (readSkills), i32 x6 (the rent in the three moneys, percent, duration, price), i32 team id,
	 * i8 state.
	 */
	public static int parseMercenaryRent(byte[] packet, Vector data) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet));
		try {
			dis.readByte();
			short status = dis.readShort();
			if (status < 0) {
				Common.errorMessage = dis.readUTF();
				return status;
			}
			Vector skills = readSkills(dis, false);
			Skill[] skillArray = new Skill[skills.size()];
			skills.copyInto(skillArray);
			int[] terms = new int[6];
			for (int i = 0; i < terms.length; i++) {
				terms[i] = dis.readInt();
			}
			data.addElement(skillArray);
			data.addElement(terms);
			data.addElement(new Integer(dis.readInt()));
			data.addElement(new Integer(dis.readByte()));
			return 0;
		} catch (IOException e) {
			return -11;
		}
	}

	public static String buildDetailRequest(int type, int id) {
		return "r=103&pid=" + player.modelId + "&type=" + type + "&id=" + id;
	}

	public static String buildMatchRequest(int df, int m1, int m2) {
		return "r=88&pid=" + player.modelId + "&df=" + df + "&m1=" + m1 + "&m2=" + m2;
	}

	// joins the match; the reply (48) lists the match report
	public static String buildMatchRequest(int matchId) {
		return "r=48&pid=" + player.modelId + "&mid=" + matchId;
	}

	public static String buildRankRequest(int cid, int page, int rank, int level) {
		return "r=85&page=" + page + "&cid=" + cid + "&pid=" + playerId + "&rank=" + rank + "&level=" + level + "&lan=" + language;
	}

	public static String buildRenameRequest(int page, int type, int blg, String str) {
		String result = "r=84&pid=" + player.modelId + "&cid=" + player.linkId + "&page=" + page + "&type=" + type + "&v=" + Common.version + "&lan="
				+ language + "&blg=" + blg;
		if (str != null) {
			result += "&name=" + Common.encodeBytes(Common.toBytes(str));
		}
		return result;
	}

	public static String buildValueRequest(int type, int value, String name, int page) {
		String result = "r=93&pid=" + player.modelId + "&type=" + type + "&value=" + value + "&page=" + page + "&psize=" + 30;
		if (name != null) {
			result += "&name=" + Common.encodeBytes(Common.toBytes(name));
		}
		return result;
	}

	public static String buildLoginRequest(int pid, String pw) {
		if (Common.encryptionEnabled) {
			pw = Common.encodeParam(pw);
		}
		String m = "r=64&lan=" + language + "&pid=" + pid + "&key=" + Common.sessionKey + "&un=" + accountName + "&pwd=" + pw;

		if (Common.encryptionEnabled) {
			m = Common.encodeParam(m);
		}
		return m;
	}

	/**
	 * Reply 116 to a payment: [116][i16 status], and a message when the status is negative.
	 * Returns the status, or -11 if the packet is short.
	 */
	public static int parsePayResult(byte[] data) {
		int result;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			dis.readByte();
			result = dis.readShort();
			if (result < 0) {
				Common.errorMessage = dis.readUTF();
			}
		} catch (Exception e) {
			result = -11;
		}
		return result;
	}

	public static String buildPaymentRequest(int value, String signedData, String signature) {
		return "r=116" + "&pid=" + player.modelId + "&udid=" + imei + "&lakooid=" + accountName + "&ip="
				+ Common.serverAddresses[0].substring(0, Common.serverAddresses[0].indexOf(":")) + "&key=" + Common.sessionKey + "&startId=" + (value) + "&lakoopayid="
				+ Common.payId + "&rt=" + Common.payRequestTime + "&signedData=" + signedData + "&signature=" + signature;
	}

	public static String buildMapRequest(int value, String chatMsg, boolean isRF) {
		// 需要时追加重新读取口令组的请求位.
		if ((value & 0x2008600) == 0x2008600) {
			boolean isReloadEntryGroupM = forceEntryReload ? true : entryIds == null;
			boolean isReloadEntryGroupN = (!forceEntryReload) && modelById != null && modelById.size() > 0 ? false : true;
			if (isReloadEntryGroupM) {
				value |= 0x10000;
			}
			if (isReloadEntryGroupN) {
				value |= 0x20000;
			}
		}
		String v = "r=13&pid=" + World.playerId + "&pwd=&b=" + value + "&map=" + World.mapId + "&t=" + World.chatType;
		if (isRF) {
			v += "&rs=1";
		}
		if (chatMsg != null && !chatMsg.trim().equals("")) {
			v += "&d=" + chatMsg;
			v += "&t=" + World.chatType;
		}

		int msk;
		for (int index = 0; index < 32; index++) {
			msk = 1 << index;
			if ((value & msk) != 0) {
				switch (msk) {
				case 0x80000:
					// 提交fra数组.
					short[] uFra = currentMap == null ? new short[0] : currentMap.getFrameArray();
					v += "&fra=" + Common.encodeShorts(uFra);
					// 判断是否需要将该bit位数去掉.
					if (uFra != null && uFra.length > 0) {
					} else {
						mapRequestFlags = ~msk & mapRequestFlags;
					}
					break;
				case 0x100000:
					// 提交地图对应的口令集合
					short[] uIs = currentMap == null ? new short[0] : Map.buildEntryArray(currentMap.tileKeys, currentMap.tileLevels);
					v += "&i=" + Common.encodeShorts(uIs);
					// 判断是否需要将该bit位数去掉.
					if (uIs != null && uIs.length > 0) {
					} else {
						mapRequestFlags = ~msk & mapRequestFlags;
					}
					break;
				case 0x40000:
				case 0x400000:
					// 提交spx数组
					short[] uSpx = currentMap == null ? new short[0] : collectUnloadedIds();
					v += "&spx=" + Common.encodeShorts(uSpx);
					// 判断是否需要将该bit位数去掉.
					if (uSpx != null && uSpx.length > 0) {
					} else {
						mapRequestFlags = ~msk & mapRequestFlags;
					}
					break;
				case 0x8000000:
					v += "&day=" + colIndex;
					break;
				default:
					break;
				}
			}
		}

		return v;
	}

	/**
	 * Returns the message for a skill learning error code.
	 * 
	 * @param errorCode
	 * @param p
	 * 
	 * @return the string
	 */
	public static String getErrorMessage(int errorCode, Player p) {
		String e = "";
		switch (errorCode) {
		case -10:
			e = Common.getString(R.string.NOT_ENOUGH_LEVEL);
			break;
		case -9:
			e = Common.getString(R.string.NOT_ENOUGH_LEVEL);
			break;
		case -8:
		case -3:
		case -7:
			e = Common.getString(R.string.SYSTEM) + Common.getString(R.string.ERROR) + "：" + errorCode;
			break;
		case -5:
			e = Common.getString(R.string.NOT_ENOUGH_MONEY);
			break;
		case -4:
			e = Common.getString(R.string.NOT_ENOUGH_SP);
			break;
		case -2:
			int raceBase = 22;
			if (p != null && p.isMount()) {
				raceBase = p.getRaceBase() - 1;
			}
			e = Common.getString(R.string.MAX_LEARN) + raceBase + Common.getString(R.string.SKILL_NUM);
			break;
		case -1:
			e = Common.getString(R.string.TOP_LEVEL);
			break;
		default:
			return "";
		}
		return e;
	}

	public static String buildSelectionRequest(String selection, byte type) {
		return "r=92&pid=" + player.modelId + "&sl=" + selection + "&type=" + type;
	}

	public static String buildPasswordRequest(String lantenorId, String email) {
		if (Common.encryptionEnabled) {
			email = Common.encodeParam(email);
		}
		String m = "r=112&un=" + lantenorId + "&email=" + email;
		if (Common.encryptionEnabled) {
			m = Common.encodeParam(m);
		}
		return m;
	}

	public static String buildCharacterRequest(String cName, int imgType, int blg) {
		String m;
		String nc =
				Common.encodeBytes(Common.toBytes(cName));
		byte[] vdata =
				new byte[] { (byte) imgType, player.bodyVariant, player.bodyPart, (byte) blg };
		m =
						"r=68" + "&uid=" + Common.userId + "&pid=" + player.modelId + "&un=" + accountName + "&cn=" + nc + "&cp=" + channelId + "&d="
								+ Common.encodeBytes(vdata) + "&tutor=" + 1 + "&pv=" + protocolVersion + "&op=" + 8;
		return m;
	}

	public static String buildRegisterRequest(String lantenorId, String pw, String phone, String email, byte sm) {
		String op = "r=66";
		androidInfo = buildAndroidInfo();
		String imsiValue = imsi;
		String imeiValue = imei;
		String macValue = macAddress;

		if (Common.encryptionEnabled) {
			imsiValue = Common.encodeParam(imsiValue);
			imeiValue = Common.encodeParam(imeiValue);
			macValue = Common.encodeParam(macValue);
			pw = Common.encodeParam(pw);
			email = Common.encodeParam(email);
		}
		String _ou = "";
		int _ister = 0;
		if (Common.serverAddresses != null && !Common.serverAddresses.equals("")) {
			if (Common.platformMode == 0) {
				if (Common.serverAddresses.length == 1) {
					_ou = Common.serverAddresses[0];
					_ister = 1;
				}
			}
		}
		op +=
				"&un=" + lantenorId + "&pwd=" + pw + "&email=" + email + "&sm=" + sm + "&imsi=" + imsiValue + "&imei=" + imeiValue + "&ua=" + userAgent
						+ "&iccid=" + iccid + "&andinfo=" + androidInfo + "&cp=" + channelId + "&mac=" + macValue + "&asno=" + appNo + "&rop="
						+ 10 +
						"&mob=" + phone + "&v=" + Common.version + "&lan=" + language + "&scc=" + salesChannel + "&hs=" + platform + "&sim=" + simState
						+ "&pv=" + protocolVersion
						+ "&ou=" + _ou + "&nu=" + lantenorId + "&type=" + _ister + "&key=" + Common.sessionKey;
		if (Common.agreementEnabled) {
			op += "&agreement=" + Common.agreementValue;
		}
		if (Common.encryptionEnabled) {
			op = Common.encodeParam(op);
		}
		return op;
	}

	public static String buildBattleMessageRequest(Battle battle) {

		String result = "r=36&bid=" + battle.reserved + "&pid=" + playerId + "&rnd=" + battle.turn + "&msg=" + encodeUtf8Text(pendingMessage);
		pendingMessage = "";
		return result;
	}

	/**
	 * Builds the battle result request.
	 * 
	 * @param battle
	 * @param missionId
	 * 
	 * @return the string
	 */
	public static String buildBattleRequest(Battle battle, int missionId) {

		StringBuffer cmd = new StringBuffer();
		cmd.append("r=");
		cmd.append(33);
		cmd.append("&andinfo=");
		androidInfo = buildAndroidInfo();
		cmd.append(androidInfo);
		cmd.append("&pid=");
		cmd.append(playerId);
		boolean isNewPVP = battle.mode == 1;// 是否是新pvp
		if (isNewPVP) {
			cmd.append("&bid=");
			cmd.append(battle == null ? 0 : battle.reserved);
		} else {
			byte[] cp = Control.encodeControlsBytes(battle.getOpponentControls());// 获取该战报收集的压缩指令
			// 用种子和角色ID生成密钥加密指令
			byte[] _ec = ("0" + battle.seed + characterId).getBytes();
			String p = Common.encodeBytes((new TEA(_ec)).encrypt(cp));
			cmd.append("&mgid=");
			cmd.append(missionId);
			cmd.append("&bs=");
			cmd.append((int) (battle == null ? 1 : battle.getResult()));
			cmd.append("&p=");
			cmd.append(p);
			cmd.append("&hp=");
			cmd.append(battle.score);
			cmd.append("&mp=");
			cmd.append(battle.extra);
			cmd.append("&ehp=");
			cmd.append(player.currentHp);
			cmd.append("&emp=");
			cmd.append(player.currentSp);
			cmd.append("&seed=");
			cmd.append(battle.seed);
		}
		return cmd.toString();
	}

	/**
	 * Builds the battle action request.
	 * 
	 * @param battle
	 * @param controls
	 * 
	 * @return the string
	 */
	public static String buildBattleActionRequest(Battle battle, Vector controls) {
		String cmd = Control.encodeVector(controls == null ? null : controls);
		String result =
				"r=30&bid=" + battle.reserved + "&pid=" + playerId + "&rnd=" + battle.turn + "&p=" + cmd + "&msg=" + encodeUtf8Text(pendingMessage);
		pendingMessage = "";
		return result;
	}

	public static String buildMailRequest(Mail r) {
		return r == null ? null : "r=21&pid=" + player.modelId + "&att=" + r.getAttachment() + "&msg=" + r.getMessage();
	}

	private static String getConfigValue(JSONObject jsonObject, String name) {
		String value = null;

		try {
			value = jsonObject.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
			if (name == "chartboost_status") {
				value = "0";
			} else if (name == "chartboost_exclude_cp") {
				value = "0";
			} else if (name == "review_level") {
				value = "0";
			} else if (name == "buy_queues") {
				value = "false";
			} else if (name == "review_tips") {
				value = "";
			} else if (name == "daily_reward") {
				value = "false";
			} else if (name == "auto_equip") {
				value = "false";
			} else if (name == "daily_mission") {
				value = "0";
			} else if (name == "daily_mission_refresh_time") {
				value = "8";
			} else if (name == "daily_mission_refresh_cost") {
				value = "m2:1000";
			} else if (name == "arena_apply_arena_level") {
				value = "0";
			} else if (name == "arena_is_apply") {
				value = "0";
			} else if (name == "auto_assigned_cp") {
				value = "1:4,2:4,3:6,4:8,5:8,6:4";
			} else if (name == "enable_new_mycard") {
				value = "0";
			}
		}

		return value;
	}

	public static String buildNpcRequest(short[] npcs) {

		String v = "r=13&pid=" + World.playerId + "&pwd=&b=" + 16384 + "&map=" + World.mapId + "&t=" + World.chatType;
		// 加载地图NPC
		v += "&npc=" + Common.encodeShorts(npcs);
		return v;

	}

	/**
	 * 读取技能列表
	 * 
	 * @param dataInputStream
	 * @param isNPCUse
	 * @return
	 * @throws IOException
	 */
	private static Vector readSkills(DataInputStream dataInputStream, boolean isNPCUse) throws IOException {
		Vector skills = new Vector();
		if (dataInputStream != null) {
			byte size = dataInputStream.readByte();// 总数
			if (size >= 0) {
				for (int index = 0; index < size; index++) {
					byte skillIndex = isNPCUse ? 0 : dataInputStream.readByte();
					Skill skill = readSkill(dataInputStream);
					if (skill != null) {
						if (!isNPCUse) {
							skill.slot = skillIndex;
						}
						if (isNPCUse) {
							skill.starLevel = dataInputStream.readByte();
							skill.modelStarLevel = dataInputStream.readInt();
							skill.rageBonusPercent = dataInputStream.readInt();
							skill.energyBonusPercent = dataInputStream.readInt();
						}
						skills.addElement(skill);
					}
				}
			}
		}
		return skills;
	}

	/**
	 * Builds the sprite of a model wearing the given item.
	 * 
	 * @param npc
	 * @param value
	 * 
	 * @return
	 */
	public static GameSprite createItemSprite(Model npc, Item value) {
		if (npc == null || npc.bag == null || value == null) {
			return null;
		}

		int uFootWear = npc.getAttribute((byte) 4, true);
		int uRHand = npc.getAttribute((byte) 3, true);
		int uHead = npc.getAttribute((byte) 6, true);
		int uBody = npc.getAttribute((byte) 5, true);
		int uWing = npc.getAttribute((byte) 8, true);
		int uShadow = npc.getAttribute((byte) 7, true);
		int uAura = npc.getAttribute((byte) 10, true);
		int uCape = npc.getAttribute((byte) 9, true);
		int dDownOrnament = npc.getAttribute((byte) 16, true);
		int dUpOrnament = npc.getAttribute((byte) 15, true);
		int lifthandBet = npc.getAttribute((byte) 18, true);
		int rightHandBet = npc.getAttribute((byte) 17, true);
		int shadowColor = npc.getAttribute((byte) 12, true);
		int helmetColor = npc.getAttribute((byte) 14, false);
		int helmetHead = npc.getAttribute((byte) 13, false);
		boolean isReplaced = npc.getWeapon() != null ? false : true;
		int idy = value.subId;
		byte goodsType = value.category;
		short type = PlayerBag.equipSlotForType((short) value.kind);
		Item wItem = npc.bag == null ? null : npc.bag.getItem((short) 15);
		switch (type) {
		case -3:
			uWing = 0;
			uShadow = 0;
			// 继续执行下一分支
		case 3:
			uAura = idy;
			uCape = goodsType;
			break;
		case 0:
			dDownOrnament = idy;
			dUpOrnament = goodsType;
			break;
		case 1:
			uRHand = goodsType;
			uFootWear = idy;
			break;
		case 2:
			uBody = goodsType;
			uHead = idy;
			break;
		case 4:
			uShadow = goodsType;
			uWing = idy;
			break;
		case 14:
			isReplaced = false;
			helmetHead = goodsType;
			helmetColor = idy;
			break;
		case 16:
			if (wItem != null) {
				if (lifthandBet == 0) {
					lifthandBet = idy;
					rightHandBet = goodsType;
					break;
				}
				int[] items = Model.buildItemBits(wItem.skillValue << 16 & ~0xffff | wItem.skill2Value & 0xffff, wItem);
				int wingResId2 = items[17];
				int head2ResId = items[18];
				if (head2ResId != 0) {
					lifthandBet = head2ResId + 1314;
				} else {
					wingResId2 = rightHandBet;
				}
				rightHandBet = wingResId2;
				break;
			}
			lifthandBet = idy;
			rightHandBet = goodsType;
			break;
		default:
			break;
		}

		byte direction = npc.getFacing();
		if (wItem != null) {
			int[] items = Model.buildItemBits(wItem.skillValue << 16 & ~0xffff | wItem.skill2Value & 0xffff, wItem);
			int wingResId2 = items[17];
			int head2ResId = items[18];
			if (head2ResId != 0) {
				lifthandBet = head2ResId + 1314;
				rightHandBet = wingResId2;
			}
		}

		int spriteColor;
		int spriteDirection;
		if (value.kind == 32) {
			int[] itemBits = Model.buildItemBits(value.skillValue << 16 & ~0xffff | value.skill2Value & 0xffff, value);
			spriteDirection = itemBits[2];
			if (spriteDirection == 0) {
				spriteDirection = direction;
			}
			uRHand = itemBits[3];
			uFootWear = itemBits[4];
			int bodyRes = itemBits[5];
			int headId = itemBits[6];
			if (headId != 0) {
				uHead = headId + 250;
				uBody = bodyRes;
			}
			int upRes = itemBits[15];
			int downId = itemBits[16];
			if (downId != 0) {
				dDownOrnament = downId + 1250;
				dUpOrnament = upRes;
			}
			int rightRes = itemBits[17];
			int leftId = itemBits[18];
			if (leftId != 0) {
				lifthandBet = leftId + 1314;
				rightHandBet = rightRes;
			}
			spriteColor = itemBits[12];
			if (spriteColor == 0) {
				spriteColor = shadowColor;
			}
		} else {
			spriteColor = shadowColor;
			spriteDirection = direction;
		}

		GameSprite sprite;
		if (!isReplaced && helmetColor > 0) {
			sprite =
					GameSprite.createAnimated(npc.bodyType, npc.bodyVariant, spriteDirection, uFootWear, uHead, uAura, dDownOrnament, lifthandBet,
							uRHand, uBody, uCape, dUpOrnament, rightHandBet, spriteColor, helmetColor, helmetHead);
		} else {
			sprite =
					GameSprite.create(npc.bodyType, npc.bodyVariant, spriteDirection, uFootWear, uHead, uWing, uAura, dDownOrnament, lifthandBet,
							uRHand, uBody, uShadow, uCape, dUpOrnament, rightHandBet, spriteColor, isReplaced);
		}
		return sprite;
	}

	public static ComposeInfo getComposeInfo(short id) {
		if (composeInfos == null || composeInfos.size() <= 0) {
			return null;
		}
		if (id < 0 || id >= composeInfos.size()) {
			return null;
		}
		return ((ComposeInfo) composeInfos.elementAt(id));
	}

	public static Mission readMission(DataInputStream dataInputStream) {
		if (dataInputStream == null) {
			return null;
		}
		Mission mission = new Mission();
		mission.readFromStream(dataInputStream, false);
		return mission;
	}
	/**
	 * Builds a Model from one record. When paramBoolean is set, it builds a full Player instead.
	 * The fields are read in stream order, so reordering any read shifts every later field.
	 */
	private static Model readModel(DataInputStream paramDataInputStream,
			boolean paramBoolean, boolean paramBoolean2) throws IOException {
		Model localModel2 = null;

		if (paramDataInputStream == null) {
			return localModel2;
		}

		// A non-positive id means no model follows, and nothing more is read for this record.
		int j = paramDataInputStream.readInt();
		if (j <= 0) {
			return localModel2;
		}

		if (!paramBoolean) {
			localModel2 = new Model();
			localModel2.kind = 4;
			localModel2.modelId = j;
			localModel2.name = paramDataInputStream.readUTF();
			// equipBitsLow is read low byte first. Bytes 0x34 then 0x12 give 0x1234.
			int n = paramDataInputStream.readByte() & 0xFF;
			int i1 = (paramDataInputStream.readByte() & 0xFF) << 8;
			localModel2.equipBitsLow = (n | i1);
		} else {
			Player localPlayer2 = new Player();
			localPlayer2.kind = 4;
			localPlayer2.modelId = j;

			localPlayer2.name = paramDataInputStream.readUTF();
			// These two bytes are the equipBitsLow pair. They are read here, in stream order, but
			// only combined further down.
			int i2 = paramDataInputStream.readByte();
			int i3 = paramDataInputStream.readByte();
			localPlayer2.raceType = paramDataInputStream.readByte();
			localPlayer2.category = paramDataInputStream.readByte();

			localPlayer2.nickName = paramDataInputStream.readUTF();
			localPlayer2.currentExp = paramDataInputStream.readInt();
			localPlayer2.expNeeded = paramDataInputStream.readInt();
			localPlayer2.bonusHpA = paramDataInputStream.readShort();
			localPlayer2.bonusSpA = paramDataInputStream.readShort();
			localPlayer2.classType = paramDataInputStream.readByte();

			localPlayer2.skillBase = paramDataInputStream.readInt();

			localPlayer2.baseAttackA = paramDataInputStream.readInt();
			localPlayer2.baseAttackB = paramDataInputStream.readInt();

			localPlayer2.baseStrength = paramDataInputStream.readShort();
			localPlayer2.baseAgility = paramDataInputStream.readShort();
			localPlayer2.baseLuck = paramDataInputStream.readShort();
			localPlayer2.baseSpirit = paramDataInputStream.readShort();
			localPlayer2.baseVitality = paramDataInputStream.readShort();
			localPlayer2.baseIntellect = paramDataInputStream.readShort();

			localPlayer2.bonusSpB = paramDataInputStream.readByte();
			localPlayer2.bonusStrA = paramDataInputStream.readByte();
			localPlayer2.bonusStrB = paramDataInputStream.readByte();
			localPlayer2.bonusDexA = paramDataInputStream.readByte();
			localPlayer2.bonusDexB = paramDataInputStream.readByte();
			localPlayer2.bonusVitA = paramDataInputStream.readByte();
			localPlayer2.bonusIntA = paramDataInputStream.readShort();
			localPlayer2.bonusIntB = paramDataInputStream.readShort();
			localPlayer2.bonusLukA = paramDataInputStream.readShort();
			localPlayer2.bonusAgiA = paramDataInputStream.readShort();
			localPlayer2.bonusSprB = paramDataInputStream.readShort();
			localPlayer2.bonusSprA = paramDataInputStream.readShort();
			localPlayer2.bonusLukB = paramDataInputStream.readShort();
			localPlayer2.equipSlotA = paramDataInputStream.readInt();
			localPlayer2.bonusSlotA = paramDataInputStream.readInt();
			localPlayer2.bonusSlotC = paramDataInputStream.readInt();
			localPlayer2.equipSlotAExt = paramDataInputStream.readInt();
			localPlayer2.bonusSlotB = paramDataInputStream.readInt();
			localPlayer2.bonusSlotD = paramDataInputStream.readInt();
			// The three info lines go into static fields, not the Player, so each full record read
			// replaces them.
			infoLine1 = paramDataInputStream.readUTF();
			infoLine2 = paramDataInputStream.readUTF();
			infoLine3 = paramDataInputStream.readUTF();
			localPlayer2.penaltyCount = paramDataInputStream.readByte();
			localPlayer2.penaltyMax = paramDataInputStream.readByte();
			
			localPlayer2.currentHp = paramDataInputStream.readInt();
			localPlayer2.currentSp = paramDataInputStream.readShort();
			// Exactly four shorts are read here, whatever the size of skillSlots2.
			for (int i4 = 0; i4 < 4; i4++) {
				localPlayer2.skillSlots2[i4] = paramDataInputStream.readShort();
			}

			int k = i2 & 0xFF;
			int m = (i3 & 0xFF) << 8;
			localPlayer2.equipBitsLow = (k | m);

			localModel2 = localPlayer2;

			Vector localVector = readSkills(paramDataInputStream, false);
			// paramBoolean2 routes the skills into the shared mount slots and links the local
			// player's accessory to this model. Otherwise the player's own skill slots are
			// rebuilt.
			if (paramBoolean2) {
				Model.mountSkillSlots = new Skill[28];

				fillSkillSlots(Model.mountSkillSlots, localVector);

				linkItemOwner(player, localPlayer2);
			} else {
				skillSlots = new Skill[28];

				fillSkillSlots(skillSlots, localVector);
			}
		}

		return localModel2;
	}

	/**
	 * Returns null unless at least two skills carry the given id. Only the first two matches are
	 * compared, and on equal levels the second one wins.
	 */
	public static Skill findBestSkill(Vector paramVector, int paramInt) {
		Skill localSkill2 = null;

		if (paramVector == null) {
			return localSkill2;
		}

		Vector localVector = new Vector();
		for (int i = 0; i < paramVector.size(); i++) {
			Skill localSkill3 = (Skill) paramVector.elementAt(i);
			if ((localSkill3 == null) || (localSkill3.id != paramInt)) {
				continue;
			}
			localVector.addElement(localSkill3);
		}

		if (localVector.size() <= 1) {
			return localSkill2;
		}

		Skill localSkill4 = (Skill) localVector.elementAt(0);
		Skill localSkill5 = (Skill) localVector.elementAt(1);
		localSkill2 = localSkill4.level > localSkill5.level ? localSkill4 : localSkill5;

		return localSkill2;
	}

	/**
	 * The incoming direction is flipped: 0 and 1 swap, as do 2 and 3. Any other value becomes -1.
	 * A mapped value of 2, which comes from input 3, is not applied to the NPC's facing.
	 */
	public static EventData applyNpcMove(NPC paramNPC, byte paramByte) {
		EventData localEventData = null;

		if (paramNPC == null)
			return localEventData;
		int j;
		switch (paramByte) {
		case 0:
			j = 1;
			break;
		case 1:
			j = 0;
			break;
		case 2:
			j = 3;
			break;
		case 3:
			j = 2;
			break;
		default:
			j = -1;
		}

		if (j != 2) {
			paramNPC.applyStance((byte) j);
		}

		localEventData = EventData.forNpc(paramNPC);
		if (localEventData != null) {
			int k;
			// For kind 1 NPCs, no event is returned when interaction is off. No event is returned
			// either on map types 5 or 6 when the player's linkId equals the map's link id.
			if (paramNPC.kind == 1) {
				if (!NPC.canInteract()) {
					return null;
				}

				byte b = Map.getMapType(currentMap.id);
				k = ((b == 5) || (b == 6)) ? 1 : 0;
				if (k != 0) {
					int m = Map.getOwnerId(currentMap.id);
					k = ((m >= 0) && (player.linkId == m)) ? 1 : 0;
					if (k != 0) {
						return null;
					}
				}
			}

			// State 3 is cleared only when an event was actually produced.
			if (paramNPC.state == 3) {
				paramNPC.clearState();
			}
		}

		return localEventData;
	}

	// Breadth-first search over the map grid from the start tile until the target tile is reached.
	public static void findPath(byte paramByte1, byte paramByte2,
			byte paramByte3, byte paramByte4) {
		// steps is indexed [y][x]. -1 marks an unvisited tile, and any other value is the step
		// count from the start. dataCountA is the queue head and delayZ the tail. Both are shared
		// statics, reset on every call.
		if (currentMap == null) {
			return;
		}

		historyList.removeAllElements();

		for (int j = 0; j < currentMap.columns; j++) {
			for (int k = 0; k < currentMap.rows; k++) {
				currentMap.steps[k][j] = -1;
			}
		}

		 dataCountA = 0;
		 delayZ = 0;

		// The bounds check comes after the grid reset. An out-of-range start therefore leaves
		// every tile at -1 and the history empty.
		if ((paramByte2 >= currentMap.steps.length) || (paramByte2 < 0)
				|| (paramByte1 >= currentMap.steps[paramByte2].length)
				|| (paramByte1 < 0)) {
			return;
		}

		currentMap.steps[paramByte2][paramByte1] = 0;

		currentMap.queueX[(delayZ)] = paramByte1;
		currentMap.queueY[(delayZ++)] = paramByte2;

		boolean flag = false;

		while (delayZ > dataCountA) {
			byte b1 = currentMap.queueX[dataCountA];
			byte b2 = currentMap.queueY[(dataCountA++)];

			byte b3 = (byte) (currentMap.steps[b2][b1] + 1);

			int i = b1 - 1;
			int n = b1 + 1;

			int i1 = b2 - 1;
			int i2 = b2 + 1;

			// A neighbour is queued only when isBlockedTile returns true for it, with the target
			// passed in. Neighbours are tried in the order x-1, y+1, x+1, y-1.
			if ((i >= 0) && (isBlockedTile(i, b2, paramByte3, paramByte4))) {
				if (currentMap.steps[b2][i] == -1) {
					currentMap.queueX[(delayZ)] = (byte) i;
					currentMap.queueY[(delayZ++)] = b2;
					// A tile's step is set when it is queued, so no tile enters the queue twice.
					// The queue therefore never needs more than width*height entries.
					currentMap.steps[b2][i] = b3;

					// The search stops the moment the target is first queued. Its step count is
					// then the shortest distance.
					if ((i == paramByte3) && (b2 == paramByte4)) {
						flag = true;
						break;
					}
				}
			}

			if ((i2 < currentMap.rows)
					&& (isBlockedTile(b1, i2, paramByte3, paramByte4))) {
				if (currentMap.steps[i2][b1] == -1) {
					currentMap.queueX[(delayZ)] = b1;
					currentMap.queueY[(delayZ++)] = (byte) i2;
					currentMap.steps[i2][b1] = b3;

					if ((b1 == paramByte3) && (i2 == paramByte4)) {
						flag = true;
						break;
					}
				}
			}

			if ((n < currentMap.columns)
					&& (isBlockedTile(n, b2, paramByte3, paramByte4))) {
				if (currentMap.steps[b2][n] == -1) {
					currentMap.queueX[(delayZ)] = (byte) n;
					currentMap.queueY[(delayZ++)] = b2;
					currentMap.steps[b2][n] = b3;

					if ((n == paramByte3) && (b2 == paramByte4)) {
						flag = true;
						break;
					}
				}
			}

			if ((i1 >= 0) && (isBlockedTile(b1, i1, paramByte3, paramByte4))) {
				if (currentMap.steps[i1][b1] == -1) {
					currentMap.queueX[(delayZ)] = b1;
					currentMap.queueY[(delayZ++)] = (byte) i1;
					currentMap.steps[i1][b1] = b3;

					if ((b1 == paramByte3) && (i1 == paramByte4)) {
						flag = true;
						break;
					}
				}

			}

		}

		// Only neighbours are matched against the target. A start equal to the target, or an
		// unreachable target, traces no path.
		if (flag)
			tracePath(paramByte3, paramByte4, currentMap.steps[paramByte4][paramByte3]);
	}

	/**
	 * These values are cleared to -1 by resetState. selEndX becomes currentState when a message
	 * closes with code 1.
	 */
	public static void setSelection(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4, int paramInt5) {
		missionId = paramInt1;
		pendingCount2 = paramInt2;
		selEndX = paramInt3;
		bijouId = paramInt4;
		equipItemId = paramInt5;
	}

	private static void readMails(DataInputStream paramDataInputStream,
			Vector paramVector) throws IOException {
		// A zero or negative count reads no mails.
		byte b = paramDataInputStream.readByte();
		if ((b < 0) || (b == 0)) {
			return;
		}
		for (int j = 0; j < b; j++) {
			Mail localMail = Mail.read(paramDataInputStream);
			if (localMail == null) {
				continue;
			}
			int m = paramDataInputStream.readByte();
			// A non-zero byte means an attachment record follows. The flag byte always comes after
			// it.
			if (m != 0) {
				localMail.item = readItem(paramDataInputStream);
			}
			localMail.flag = paramDataInputStream.readByte();

			paramVector.addElement(localMail);
		}
	}

	private static void readCountry(DataInputStream paramDataInputStream,
			Country paramCountry) throws IOException {
		if (paramCountry == null)
			return;
		// Both lists are replaced, not appended to. A negative count leaves them empty.
		byte b = paramDataInputStream.readByte();
		paramCountry.relationList = new Vector();
		for (int j = 0; j < b; j++) {
			// Relation record: three bytes, then one int.
			int[] arrayOfInt = new int[4];
			arrayOfInt[0] = paramDataInputStream.readByte();
			arrayOfInt[1] = paramDataInputStream.readByte();
			arrayOfInt[2] = paramDataInputStream.readByte();
			arrayOfInt[3] = paramDataInputStream.readInt();

			paramCountry.relationList.addElement(arrayOfInt);
		}
		b = paramDataInputStream.readByte();
		paramCountry.memberList = new Vector();
		for (int j = 0; j < b; j++) {
			// Member record: 11 values, mixing byte, short and int reads in a fixed order.
			int[] arrayOfInt = new int[11];
			arrayOfInt[0] = paramDataInputStream.readByte();
			arrayOfInt[1] = paramDataInputStream.readByte();
			arrayOfInt[2] = paramDataInputStream.readShort();
			arrayOfInt[3] = paramDataInputStream.readShort();
			arrayOfInt[4] = paramDataInputStream.readInt();
			arrayOfInt[5] = paramDataInputStream.readShort();
			arrayOfInt[6] = paramDataInputStream.readShort();
			arrayOfInt[7] = paramDataInputStream.readShort();
			arrayOfInt[8] = paramDataInputStream.readInt();
			arrayOfInt[9] = paramDataInputStream.readByte();
			arrayOfInt[10] = paramDataInputStream.readByte();

			paramCountry.memberList.addElement(arrayOfInt);
		}
	}

	/**
	 * Whether the player's bag holds the item whose name is the string resource nameId, such as
	 * the item that dropping a skill uses up.
	 */
	public static boolean loadTables(int nameId) {
		String name = Common.getString(nameId);
		for (int i = 0; player != null && i < player.bag.items.length; i++) {
			if (player.bag.items[i] != null && name.equals(player.bag.items[i].name))
				return true;
		}
		return false;
	}

	/**
	 * Reads asset paramString + "99". It holds three tables, each a short count followed by that
	 * many interleaved short pairs. Any exception is swallowed, so tables read before the failure
	 * stay set, and the one being read may be partly filled.
	 */
	public static void loadTables(String paramString) {
		try {
			String str = paramString + "99";
			InputStream localInputStream = MainActivity.instance.getAssets().open(str);
			DataInputStream localDataInputStream = new DataInputStream(localInputStream);
			int j = localDataInputStream.readShort();
			pendingShorts = new short[j];
			// The second array of each pair has one spare slot, which is never read into and stays
			// 0.
			levelTableF = new short[j + 1];
			int k = 0;
			while (k < j) {
				pendingShorts[k] = localDataInputStream.readShort();
				levelTableF[k] = localDataInputStream.readShort();
				k++;
			}
			j = localDataInputStream.readShort();
			itemData = new short[j];
			itemLevels = new short[j + 1];
			k = 0;
			while (k < j) {
				itemData[k] = localDataInputStream.readShort();
				itemLevels[k] = localDataInputStream.readShort();
				k++;
			}
			j = localDataInputStream.readShort();
			frameTable = new short[j];
			fraData = new short[j + 1];
			k = 0;
			while (k < j) {
				frameTable[k] = localDataInputStream.readShort();
				fraData[k] = localDataInputStream.readShort();
				k++;
			}
			localDataInputStream.close();
		} catch (Exception localException) {
		}
	}

	private static void showMessage(String paramString, int paramInt1,
			int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean1, View paramView,
			PointerData paramPointerData, int paramInt5, int paramInt6, 
			int paramInt7, int paramInt8, boolean paramBoolean2, boolean currentState) {
		// Switches to mode 3 before the message view is built. The view is then posted to the UI
		// handler as the message object.
		Common.playSound(3);
		currentMessage = new MessageView(MainView.context,
				(short) 538, paramString, paramInt1, -1,
				paramInt2, paramInt3, paramInt4, paramBoolean1,
				paramView, paramPointerData, paramInt5,
				paramInt6, paramInt7, paramInt8, paramBoolean2,
				currentState);
		currentMessage.setCallback(MainActivity.mainView);
		Message localMessage = MainView.messageHandler.obtainMessage(
				539, currentMessage);
		MainView.messageHandler.sendMessage(localMessage);
	}

	/**
	 * Appends one line per reward. paramInt1 and paramInt2 are shown only when positive. The
	 * controls are matched on type and kind, and unmatched ones add nothing.
	 */
	private static void appendRewardText(StringBuffer paramStringBuffer, int paramInt1,
			int paramInt2, Control[] paramArrayOfControl) {
		if (paramInt1 > 0) {
			paramStringBuffer.append(new StringBuilder().append(
					Common.getStatName(11)).append("：").append(paramInt1)
					.toString());
			paramStringBuffer.append("\n");
			// A value of exactly 1 also adds a red LEVEL_DIS_FAR line.
			if (paramInt1 <= 1) {
				paramStringBuffer.append(Common.colorText(
						new StringBuilder().append("(")
								.append(Common.getString(R.string.LEVEL_DIS_FAR))
								.append(")").toString(), "#ff0000"));

				paramStringBuffer.append("\n");
			}
		}
		if (paramInt2 > 0) {
			paramStringBuffer.append(new StringBuilder()
					.append(Common.getString(R.string.PET))
					.append(Common.getStatName(11)).append("：")
					.append(paramInt2).toString());
			paramStringBuffer.append("\n");
		}
		for (int j = 0; j < paramArrayOfControl.length; j++) {
			Control localControl = paramArrayOfControl[j];

			if (localControl.type == 12) {
				switch (localControl.kind) {
				case 78:
					paramStringBuffer.append(new StringBuilder()
							.append(Common
									.getString(R.string.SKILL_POINT))
							.append("：")
							.append(localControl.otherId).toString());
					paramStringBuffer.append("\n");
					break;
				case 79:
					paramStringBuffer.append(new StringBuilder()
							.append(Common
									.getString(R.string.ATTRIBUTE_POINT))
							.append("：")
							.append(localControl.otherId).toString());

					paramStringBuffer.append("\n");
					break;
				case 10:
					paramStringBuffer.append(new StringBuilder()
							.append(Common.getString(R.string.LEVELGAIN))
							.append(
									Common.getString(R.string.RISE))
							.append(localControl.otherId)
							.append(
									Common.getString(R.string.LEVEL))
							.toString());
					paramStringBuffer.append("\n");
					break;
				case 17:
					if (localControl.otherId > 0) {
						paramStringBuffer.append(new StringBuilder()
								.append(Common
										.getString(R.string.MONEY3))
								.append("：")
								.append(localControl.otherId)
								.toString());

						paramStringBuffer.append("\n");
					}
					break;
				}
			} else if (localControl.type == 19) {
				switch (localControl.kind) {
				case 78:
					paramStringBuffer.append(new StringBuilder()
							.append(
									Common.getString(R.string.PET))
							.append(
									Common.getString(R.string.SKILL_POINT))
							.append("：")
							.append(localControl.shortA).toString());
					paramStringBuffer.append("\n");
					break;
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					paramStringBuffer.append(new StringBuilder()
							.append(Common.getString(R.string.PET))
							.append(
									Common.describeStat(localControl.kind,
											localControl.shortA))
							.toString()
							+ "\n");

					break;
				default:
					break;
				case 10:
					paramStringBuffer.append(new StringBuilder()
							.append(
									Common.getString(R.string.PET))
							.append(
									Common.getString(R.string.RISE))
							.append(localControl.shortA)
							.append(
									Common.getString(R.string.LEVEL))
							.toString());
					paramStringBuffer.append("\n");
				}
			} else if ((localControl.type == 14)
					&& (localControl.kind == 1)
					&& (localControl.amount > 0)) {
				paramStringBuffer.append(getItem(localControl.otherId).name);
				// Always true inside this branch, so "x" and the amount are always shown here.
				if (localControl.amount > 0) {
					paramStringBuffer.append("x");
					paramStringBuffer.append(localControl.amount);
				}
				paramStringBuffer.append("\n");
			} else if ((localControl.type == 14)
					&& (localControl.kind == 9)
					&& (localControl.amount > 0)) {
				Item localItem2 = getItem(localControl.otherId);
				paramStringBuffer.append(new StringBuilder()
						.append(
								Common.getString(R.string.COST))
						.append(":").append(localItem2.name).toString());

				// For cost items, the count is shown only above 1.
				if (localControl.amount > 1) {
					paramStringBuffer.append("x");

					paramStringBuffer.append(localControl.amount);
				}
				paramStringBuffer.append("\n");
			}

			// A negative amount marks an expiring item. flag is the bag slot, and nothing is
			// written if that slot is empty.
			if ((localControl.type == 14) && (localControl.kind == 9)
					&& (localControl.amount < 0)) {
				short s = (short) localControl.flag;
				Item localItem1 = player.bag.getItem(s);
				if (localItem1 != null) {
					paramStringBuffer.append(new StringBuilder()
							.append(localItem1.name)
							.append(" ")

							.append(
									Common.getString(R.string.REWARD_ITEM_EXPIRY))
							.toString());
					paramStringBuffer.append("\n");
				}

			}

			if ((localControl.type == 18) && (localControl.kind == 1)) {
				byte b1 = localControl.flag;
				byte b2 = localControl.extra;
				// A non-positive effect id skips the rest of this control.
				if (b1 <= 0)
					continue;
				paramStringBuffer.append(Skill.getEffectDescription(b1, b2));
				paramStringBuffer.append(new StringBuilder()
						.append(" ")
						.append(
								Common
										.getString(R.string.EFFECT_TIME_OUT))
						.toString());

				paramStringBuffer.append("\n");
			}
		}

		// The check covers the whole buffer, including any text present before the call. The
		// full-bag warning is added only when something was written and the bag has no free slot.
		if (!"".equals(paramStringBuffer.toString()))
			if (player.bag.findFreeBagSlot() < 0) {
				paramStringBuffer.append(Common.colorText(Common
						.getString(R.string.FULL_BAG), "#ff0000"));

				paramStringBuffer.append("\n");
			}
	}

	private static void registerItem(Item paramItem) {
		if (achievementTable == null) {
			achievementTable = new Hashtable();
		}
		// Keyed by item id, so a later item with the same id replaces the earlier one.
		achievementTable.put(new Integer(paramItem.itemId), paramItem);
	}

	public static void registerMission(Mission paramMission) {
		if (cacheV == null) {
			cacheV = new Hashtable();
		}
		cacheV.put(new Integer(paramMission.missionId), paramMission);
	}

	public static void linkItemOwner(Model paramModel1, Model paramModel2) {
		if ((paramModel1 == null) || (paramModel2 == null))
			return;
		Item localItem = paramModel1.getAccessory();
		if (localItem == null)
			return;
		if (localItem.getColorCode() == paramModel2.modelId)
			localItem.loadFromPlayer((Player) paramModel2);
	}

	public static void addNearbyPlayer(Player paramPlayer) {
		if (paramPlayer == null)
			return;
		// Players are unique by modelId. Once maxNearby entries exist, new players are dropped
		// without notice.
		if (findPlayerById(paramPlayer.modelId) != null)
			return;
		if (nearbyPlayers.size() < maxNearby)
			nearbyPlayers.addElement(paramPlayer);
	}

	private static void updateSkillList(Skill paramSkill) {
		if (paramSkill == null) {
			return;
		}
		if (pendingControls == null) {
			pendingControls = new Vector();
		}

		int j = -1;
		for (int k = 0; k < pendingControls.size(); k++) {
			Skill localSkill = (Skill) pendingControls.elementAt(k);
			if ((localSkill != null) && (localSkill.id == paramSkill.id)) {
				j = k;
				break;
			}
		}

		// An existing skill with the same id is replaced at its current position, keeping list
		// order. A new id is appended.
		if (j >= 0) {
			pendingControls.removeElementAt(j);
			pendingControls.insertElementAt(paramSkill, j);
		} else {
			pendingControls.addElement(paramSkill);
		}

	}

	public static void closeMessage(MessageView messageView, int paramInt) {
		MainActivity.rootLayout.removeView(messageView);
		MainActivity.mainView.clearViewStack();

		// Code 2 does a full reset. Code 1 enters the state chosen by setSelection and starts the
		// tutorial step at 1.
		if (paramInt == 2) {
			resetState(true);
		}
		else if (paramInt == 1) {
			MainActivity.mainView.clearViewStack();
			EventData.current = null;
			currentState = selEndX;
			tutorialStep = 1;
			pendingExit = true;
		}
	}

	public static void resetState(boolean paramBoolean) {
		confirmShown = false;
		pendingExit = false;
		canMove = true;
		currentState = 0;
		stepTimer = 0;
		tutorialStep = 0;
		fightActive = false;


		missionId = -1;
		pendingCount2 = -1;
		selEndX = -1;
		bijouId = -1;
		equipItemId = -1;

		flushPendingMessage();

		// NPC talk is rechecked only when the top view type is -1 or 7.
		if ((paramBoolean) && (MainActivity.mainView.getTopView() != null)
				&& ((MainActivity.mainView.getTopView().viewType == -1) || (MainActivity.mainView.getTopView().viewType == 7))) {
			MainActivity.mainView.checkNpcTalk();
		}

	}

	public static void sendServerRequest(boolean paramBoolean, byte paramByte) {
		sendServerRequestWithParams(paramBoolean, paramByte, null, null, (short) -1, (byte) -1);
	}

	public static void sendServerRequestWithParams(boolean paramBoolean,
			byte paramByte, String paramString1, String paramString2, short paramShort, byte paramByte2) {
		String str = null;

		// A command is sent whether or not the spare queue has entries, and it leaves the queue
		// untouched.
		if (paramString2 != null) {
			str = buildMapUrl(paramBoolean, paramByte);
			if (paramString2 != null) {
				str = str + "&cmd=" + encodeUtf8Text(paramString2);
			}

			sendUrl(str);
		} else {
			// With no command, nothing is sent while the spare queue is empty or null.
			if ((Control.spareQueue == null) || (Control.spareQueue.isEmpty()))
				return;
			str = buildMapUrl(paramBoolean, paramByte);

			if (paramString1 != null) {
				str = str + "&msg=" + encodeUtf8Text(paramString1);
			}

			// teleport is added only when positive, and type only when non-negative. The defaults
			// from sendServerRequest therefore add neither.
			if (paramShort > 0) {
				str = str + "&teleport=" + paramShort;
			}
			if (paramByte2 >= 0)
				str = str + "&type=" + paramByte2;

			sendUrl(str);
			// The queue is cleared only after the URL has been handed to sendUrl.
			Control.spareQueue.removeAllElements();
		}
	}

	private static void updateNpcs(NPC[] paramArrayOfNPC, Map paramMap) {
		if ((paramArrayOfNPC == null) || (paramMap == null))
			return;
		NPC localNPC1 = null;
		// Updates are matched to map NPCs by modelId, and entries with no match are skipped.
		for (NPC localNPC2 : paramArrayOfNPC) {
			if (localNPC2 == null) continue;

			localNPC1 = paramMap.getNpc(localNPC2.modelId);
			if (localNPC1 != null) localNPC1.updateFrom(localNPC2);

		}

		// The lookup for the last non-null entry is used. If that NPC is not on the map,
		// applyNpcMove gets null and the current event becomes null.
		if (!player.isActive())
			EventData.current = applyNpcMove(localNPC1, player.stance);
	}

	private static void fillSkillSlots(Skill[] paramArrayOfSkill, Vector paramVector) {
		if ((paramVector == null) || (paramArrayOfSkill == null)) {
			return;
		}
		// Every slot is cleared first, so skills absent from the list leave empty slots.
		for (int j = 0; j < paramArrayOfSkill.length; j++) {
			paramArrayOfSkill[j] = null;
		}

		int m = paramVector.size();
		for (int k = 0; k < m; k++) {
			Skill localSkill = (Skill) paramVector.elementAt(k);
			// Skills with an out-of-range slot are dropped. Two skills on one slot keep the later
			// one.
			if ((localSkill != null) && (localSkill.slot >= 0)
					&& (localSkill.slot < paramArrayOfSkill.length))
				paramArrayOfSkill[localSkill.slot] = localSkill;
		}
	}

	public static boolean isConnected() {
		return httpConnector.hasPending();
	}

	public static boolean hasPlayerFlag(int paramInt) {
		if (player == null)
			return false;
		return player.hasFlag(paramInt);
	}

	/**
	 * paramInt1 and paramInt2 are the extents, and paramInt3 and paramInt4 the position. With
	 * extent 10 and x = 9, direction 0 is refused. Unknown directions are always allowed.
	 */
	public static boolean canMoveDirection(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, byte paramByte) {
		if (Common.ignoreBounds)
			return true;
		boolean flag;
		switch (paramByte) {
		case 0:
			flag = paramInt3 < paramInt1 - 1;
			break;
		case 1:
			flag = paramInt3 > 0;
			break;
		case 2:
			flag = paramInt4 < paramInt2 - 1;
			break;
		case 3:
			flag = paramInt4 > 0;
			break;
		default:
			flag = true;
		}

		return flag;
	}

	public static boolean isMessageTarget(View paramView) {
		boolean flag;

		// With no message, input is accepted only in state 0. With a message, only its anchor
		// matches, by identity or by view id.
		if ((currentState != 0) && (currentMessage == null)) {
			flag = false;
		} else if (currentMessage == null) {
			flag = true;
		} else {
			if ((currentMessage.targetView != null) && (paramView != null)) {
				int k = currentMessage.targetView.getId();
				int m = paramView.getId();

				if ((currentMessage.targetView == paramView) || (m == k)) {
					flag = true;
					return flag;
				}

			}

			flag = false;
		}

		return flag;
	}

	public static boolean handleMessageTouch(View paramView,
			PointerData paramPointerData) {
		boolean flag;

		if ((currentState != 0) && (currentMessage == null)) {
			flag = false;
		} else if (currentMessage == null) {
			flag = true;
		} else {
			// A modal message given a view is dismissed only by view id 9999. A match on anchor or
			// pointer flushes the message.
			if (currentMessage.isModal() && (paramView != null)) {
				if (paramView.getId() == 9999) {
					flushPendingMessage();
					flag = true;
					return flag;
				}
			} else if ((currentMessage.targetView != null) && (paramView != null)) {
				int k = currentMessage.targetView.getId();
				int m = paramView.getId();

				if ((currentMessage.targetView == paramView) || (m == k)) {
					flushPendingMessage();
					flag = true;
					return flag;
				}

			} else if ((currentMessage.pointerData != null) && (paramPointerData != null)) {
				int w = currentMessage.pointerData.id;
				if ((currentMessage.pointerData == paramPointerData)
						|| (paramPointerData.id == w)) {
					flushPendingMessage();
					flag = true;
					return flag;
				}

			}

			flag = false;
		}

		return flag;
	}

	public static boolean isSameMap(Model paramModel) {
		// Requires player to be set whenever paramModel is non-null.
		return paramModel == null ? false : paramModel.linkId == player.linkId;
	}

	private static boolean isPointerValid(PointerData paramPointerData) {
		boolean flag;

		if (paramPointerData == null) {
			// Counts null pointers since the last reset. The 20th triggers resetState, which
			// zeroes the counter.
			if (++stepTimer >= 20) {
				resetState(true);
			}
			flag = false;
		} else {
			int j = paramPointerData.x;
			int k = paramPointerData.y;
			int m = paramPointerData.width;
			int n = paramPointerData.height;

			// Valid only with a non-zero size and a position other than (0,0). For example,
			// (0,0,10,10) is rejected.
			flag = ((j != 0) || (k != 0)) && (m != 0) && (n != 0);
		}

		return flag;
	}

	public static boolean meetsRequirement(int[] paramArrayOfInt) {
		boolean flag;

		if (paramArrayOfInt == null)
			flag = false;
		else if (paramArrayOfInt.length < 2)
			flag = false;
		else if (player == null) {
			flag = false;
		} else {
			// Expects {type, value}. Only types 15–17 are checked, each passing when the player's
			// stat is at least the value.
			byte mType = (byte) paramArrayOfInt[0];
			int mValue = paramArrayOfInt[1];

			switch (mType) {
			case 15:
			case 16:
			case 17:
				flag = mValue <= player.getStat(mType);
				break;
			default:
				flag = false;
				break;
			}
		}

		return flag;
	}
    /* --- Utility --- */
    /** Compose a new array of bytes representing the tile just after the current
     * one by the given type of movement. */
    public static byte[] movePosition(byte oldPosX, byte oldPosY, byte moveType) {
        byte[] newPos = new byte[] { oldPosX, oldPosY };

        switch(moveType) {
        case 0: newPos = new byte[] { (byte) (oldPosX + 1), oldPosY }; break;
        case 1: newPos = new byte[] { (byte) (oldPosX - 1), oldPosY }; break;
        case 2: newPos = new byte[] { oldPosX, (byte) (oldPosY + 1) }; break;
        case 3: newPos = new byte[] { oldPosX, (byte) (oldPosY - 1) }; break;
        }

        return newPos;
    }

    /* --- Methods --- */
    /** Load animation data from NPC/player. */
    public static byte[] loadAnimChunk(int id, byte b) {
        short[] indexTable, sumsTable;
        int sprId, index;
        String path;
        try {
            // b chooses the table pair and group: 0 for models, 2 for frames, and any other value
            // for items.
            if (b == 0) {
                indexTable = pendingShorts;
                sumsTable  = levelTableF;
                sprId = GameSprite.modelGroupId(id);
                path  = "ani/" + sprId;
            } else if (b == 2){
                indexTable = frameTable;
                sumsTable  = fraData;
                sprId = GameSprite.frameGroupId(id);
                path  = "ani/" + sprId;
            } else {
                indexTable = itemData;
                sumsTable  = itemLevels;
                sprId = GameSprite.itemGroupId(id);
                path  = "ani/" + sprId;
            }

            // The index table is keyed by the group's base id plus the item id, not by the id
            // alone.
            index = Common.indexOf(indexTable, GameSprite.groupBaseId(sprId) + id);
            // Offsets are stored as shorts but read unsigned, so 0x8000 gives 32768 rather than
            // -32768. The chunk runs from this entry to the next one, so offsets 1200 and 1500
            // give a 300-byte chunk.
            int offset = sumsTable[index] & 0xffff;
            int len    = (sumsTable[index + 1] & 0xffff) - offset;
            byte[] data = new byte[len];

            /* Check cached data. */
            for (int i = 0; i < animGroupIds.length; i++) {
                if (animGroupIds[i] != sprId) continue;

                byte[] animData = aniData[i];
                System.arraycopy(animData, offset, data, 0, len);
                return data;
            }

            InputStream is = MainActivity.instance.getAssets().open(path);
            if (is == null) return null;

            DataInputStream dis = new DataInputStream(is);
            dis.skip(offset);
            dis.readFully(data);
            dis.close();

            return data;

        } catch (Exception e) {
            // Any failure ends in null: a bad table index, a missing asset or a short read.
            return null;
        }
    }

    /** Read an array of models from the given stream. */
    private static Model[] readModelArray(DataInputStream dis, byte b) throws IOException {
        if (dis == null) return null;

        Model[] models = null;

        short length = dis.readShort();
        // A negative count gives an empty array rather than an error.
        if (length < 0) {
            models = new Model[0];

        } else {
            models = new Model[length];
            for (int i = 0; i < models.length; i++) {
                models[i] = Model.read(dis, b);

                // When bit 0 of b is set, each model is followed by a linked model in the stream.
                // That linked model is read even when the model itself is null, so the stream
                // stays aligned for the next entry.
                if ((b & 1) != 0) {
                    /* Link models. */
                    Model next = readModel(dis, false, false);
                    if (models[i] != null) {
                        models[i].nextModel = next;
                        models[i].syncLinked();
                    }
                }
            }
        }

        return models;
    }

    /** 过滤数据. */
    public static Skill[] filterSkills(Vector v, Model own) {
        /* Return an empty array rather than null if the given vector is null. */
        if (v == null) return new Skill[0];

        /* Pick the skill table the levels are checked against. */
        Skill[] skills = Model.skillSlots;
        // Mounts are checked against their own skill table; own must not be null.
        if (own.isMount()) skills = Model.mountSkillSlots; //坐骑

        Vector temp = new Vector();

        /* Fill filtered powers. */
        for (int i = 0; i < v.size(); i++) {
            Skill power = (Skill) v.elementAt(i);
            if (power == null) continue;

            // Every entry gets its available flag set here, even entries that are later dropped as
            // duplicates. This changes the caller's Skill objects.
            power.available = (findSkillLevel(skills, power.id) >= power.level);

            Skill skill2 = null;
            int u = 0;
            for (u = 0; u < temp.size(); u++) {
                skill2 = (Skill) temp.elementAt(u);
                if (skill2 == null) continue;
                if (skill2.id == power.id) break;
            }
            /* Not found. */
            if (u >= temp.size()) u = -1;

            // Each skill id keeps the slot where it first appeared. A later entry with the same id
            // replaces it in place only if its level is higher and it is available. Example: id 7
            // at level 1, then at level 3 with 3 learned, keeps the level-3 entry in the first
            // slot. With only 2 learned, the level-1 entry stays.
            if (u != -1 && skill2 != null) {
                if (power.level > skill2.level) {
                    if (power.available) {
                        temp.removeElementAt(u);
                        temp.insertElementAt(power, u);
                    }
                }
            } else {
                temp.addElement(power);
            }
        }

        Skill[] skills2 = new Skill[temp.size()];
        for (int i = 0; i < temp.size(); i++) {
            skills2[i] = (Skill) temp.elementAt(i);
        }

        return skills2;
    }

    /** Read a short array from the asset fileName + id + "k". */
    public static short[] loadShortArray(String fileName, int id) {
        short[] uaData = null;

        try {
            // For example, ("map", 12) opens the asset "map12k". The file holds a short count
            // followed by that many shorts.
            String filePath = fileName + id + "k";
            InputStream is = MainActivity.instance.getAssets().open(filePath);

            DataInputStream dis = new DataInputStream(is);
            short length = dis.readShort();

            uaData = new short[length];
            for (int i = 0; i < length; i++) {
                uaData[i] = dis.readShort();
            }
        } catch (Exception e) {
        }

        return uaData;
    }

    /**
     * 加载第一次访问记录
     */
    public static void loadTutorialFlag() {
      SharedPreferences sp = MainActivity.instance.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
      // If nothing has been stored yet, the flag is true.
      flagCD = sp.getBoolean("firstIntoSecondMap", true);
    }

    //获取硬件信息
    public static String buildAndroidInfo() {
          // Key order is fixed, and values are appended as they are. The method returns the
          // encoded bytes of this text, not the text itself.
          String temp = "{";
          temp += "\"processor\":" + BtteryInfo.processor + ",";
          temp += "\"bogo_mips\":" + BtteryInfo.bogoMips + ",";
          temp += "\"country\":" + BtteryInfo.country + ",";
          temp += "\"language\":" + BtteryInfo.language + ",";
          temp += "\"bat_health\":" + BtteryInfo.batHealth + ",";
          temp += "\"bat_status\":" + BtteryInfo.batStatus + ",";
          temp += "\"bat_level\":" + BtteryInfo.batLevel + ",";
          temp += "\"bat_scale\":" + BtteryInfo.batScale + ",";
          temp += "\"bat_present\":" + BtteryInfo.batPresent + ",";
          temp += "\"bat_plugged\":" + BtteryInfo.batPlugged + ",";
          temp += "\"bat_volt\":" + BtteryInfo.batVolt + ",";
          temp += "\"bat_temp\":" + BtteryInfo.batTemp + ",";
          temp += "\"bat_technology\":" + BtteryInfo.batTechnology + "}";
          byte[] data = Common.toBytes(temp);
          return Common.encodeBytes(data);
    }

    /** Collect all needed NPC caches. */
    private static short[] collectUnloadedIds() {
        Hashtable unloadedCaches = new Hashtable();
        Hashtable npcCaches      = modelById;
        if (npcCaches == null) return new short[0];

        boolean purge = false;
        // cacheSize counts bytes. Once it reaches cacheLimit, the three caches are rebuilt. Only
        // entries still referenced by modelById or by the current map's NPCs are kept, and
        // cacheSize is recounted from zero over the kept entries.
        if (cacheSize >= cacheLimit) {
            cacheSize = 0;
            purge = true;
        }

        Hashtable newNpcsCache = null, newPlayerCache = null, newQCache = null;
        if (purge) {
            newNpcsCache   = new Hashtable();
            newPlayerCache = new Hashtable();
            newQCache      = new Hashtable();
        }

        for (Enumeration e = npcCaches.elements(); e.hasMoreElements();) {
            Model pNPC = (Model) e.nextElement();
            if (pNPC == null || pNPC.equipBitsLow <= 0) continue;

            Short key = new Short((short) pNPC.equipBitsLow);

            byte[] data = (byte[]) cacheO.get(key);
            if (data != null) {
                // The get check stops a model referenced from both sources from being counted
                // twice.
                if (purge && newNpcsCache.get(key) == null) {
                    newNpcsCache.put(key, data);
                    cacheSize += data.length;

                    byte[][] monster = (byte[][]) playerCache.get(key);
                    if (monster != null) {
                        newPlayerCache.put(key, monster);
                        for (int m = 0; m < monster.length; m++) {
                            if (monster[m] != null) cacheSize += monster[m].length;
                        }
                    }

                    byte[][] shit = (byte[][]) cacheQ.get(key);
                    if (shit != null) {
                        newQCache.put(key, shit);
                        for (int m = 0; m < shit.length; m++) {
                            if (shit[m] != null) cacheSize += shit[m].length;
                        }
                    }
                }

                continue;
            }

            // Cache keys are the raw equipBitsLow value, but the returned ids are offset down by
            // 5000. Example: 5123 becomes 123. Duplicates collapse in the hashtable.
            short baseID = (short) (pNPC.equipBitsLow - 5000);
            key = new Short(baseID);
            unloadedCaches.put(key, key);
        }

        Map tmap = currentMap;
        // With no map or no NPC list, an empty array is returned, even if ids were found above.
        // The caches are then not swapped, though cacheSize may already have been reset.
        if (tmap == null) return new short[0];

        if (tmap.entities == null) return new short[0];

        for (int i = 0; i < tmap.entities.length; i++) {
            NPC mon = tmap.entities[i];
            if (mon == null || mon.equipBitsLow <= 0) continue;

            Short key = new Short((short) mon.equipBitsLow);
            byte[] data = (byte[]) cacheO.get(key);
            if (data != null) {
                if (purge && newNpcsCache.get(key) == null) {
                    newNpcsCache.put(key, data);
                    cacheSize += data.length;

                    byte[][] monster = (byte[][]) playerCache.get(key);
                    if (monster != null) {
                        newPlayerCache.put(key, monster);
                        for (int m = 0; m < monster.length; m++) {
                            if (monster[m] != null) cacheSize += monster[m].length;
                        }
                    }

                    byte[][] shit = (byte[][]) cacheQ.get(key);
                    if (shit != null) {
                        newQCache.put(key, shit);
                        for (int m = 0; m < shit.length; m++) {
                            if (shit[m] != null) cacheSize += shit[m].length;
                        }
                    }
                }

                continue;
            }

            short baseID = (short) (mon.equipBitsLow - 5000);
            key = new Short(baseID);
            unloadedCaches.put(key, key);
        }

        // The swap happens only after both sources are scanned, so lookups during the scan still
        // use the old caches.
        if (purge) {
            cacheO = newNpcsCache;
            playerCache = newPlayerCache;
            cacheQ = newQCache;
        }

        /* Fill IDs that need to be loaded. */
        short nids[] = new short[unloadedCaches.size()];
        int i = 0;
        // The order of the ids follows Hashtable enumeration and carries no meaning.
        for (Enumeration e = unloadedCaches.keys(); e.hasMoreElements();) {
            nids[i++] = (Short) e.nextElement();
        }

        return nids;
    }

    /** Clear all required cache data. */
    private static void clearCaches() {
        // cacheO, playerCache and cacheQ are kept. cacheV is replaced with a new table rather
        // than cleared.
        achievementTable.clear();
        modelById.clear();
        entryIds = null;
        entryLevels = null;
        byteGridA = null;
        cacheV = new Hashtable();
    }

    /** 处理NPC移动，如果NPC进入玩家半径2以内，NPC需要重新开始动作. */
    private static void updateNpcMoves() {
        Map tmap = currentMap;
        if (tmap == null) return;
        for (int i = 0; i < tmap.entities.length; i++) {
            NPC npc = tmap.entities[i];
            if (npc == null || npc.kind != 1) continue;
            // Requires player to be set. The test covers a 5x5 square around the player, and
            // only mode-1 NPCs in state 3 restart.
            int dX = Math.abs(World.player.tileX - npc.tileX);
            int dY = Math.abs(World.player.tileY - npc.tileY);
            if (dX <= 2 && dY <= 2 && npc.state == 3) {
                npc.restartAction();
            }
        }
    }

    /** Whether the current map is one of the special map codes. */
    private static boolean isSpecialMapCode() {
        // mapId must equal one of these codes exactly. The initial -1 matches none of them.
        int[] mapCodes = {1906, 2906, 3906, 4906};
        for (int i = 0, n = mapCodes.length; i < n; i++) {
            int tmpMapCode = mapCodes[i];
            if (mapId != tmpMapCode) continue;
            return true;
        }
        return false;
    }

    /**
     * 执行新手引导流程
     * @return always true
     */
    private static boolean runTutorialStep() {
        boolean ret = true;
        // Most steps wait for pendingExit. Each one shows its hint and then advances. Every
        // advance clears pendingExit and stepTimer, so the next step waits for a fresh signal. If
        // the target view is not ready yet, the step stays put and is retried on the next call.
        switch (tutorialStep) {
            case 1:
              if(!pendingExit)
                break;
              short width = ViewDraw.screenWidth;
              short height = ViewDraw.screenHeight;
              showMessage(Common.getString(R.string.TUTORIAL_SELL_ITEM_1), 1, -1, width, height,
                  true, null, null, 0, 0, 0, 0, false, false);
              pendingExit = false;
              stepTimer = 0;
              tutorialStep++;
                break;
            case 2:
              if(!pendingExit)
                break;

              // The result code is set to bijouId before the shop request is sent and screen 80 is
              // opened.
              selectedItemId = bijouId;
              String url = buildShopUrl(bijouId);
              sendUrl(url);
              MainView.setNextScreen(80);
              pendingExit = false;
              stepTimer = 0;
              tutorialStep++;
                break;

            // Unlike the other steps, this one does not wait for pendingExit. It advances as soon
            // as the second shop tab is ready.
            case 3:
              MMO2LayOut curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).tabBar != null){
                TextView[]  tmpTextList = ((ShopView)curView).tabBar.tabs;
                int index = 1;
                TextView view = tmpTextList[index];
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;

            case 4:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).bagSlotViews != null){
                int index = 0;
                ImageView imgView = null;
                String itemName = "";
                // Bag slots 20 to 49 are scanned without stopping, so if several slots hold the
                // item, the highest one is used.
                for (; index < 30; ++index) {
                  Item pItem = World.player.bag.getItem((short) (index + 20));
                  if(pItem != null && pItem.itemId == equipItemId){
                    itemName = pItem.name;
                    imgView  = ((ShopView)curView).bagSlotViews[index];
                  }
                }
                if(isViewReady(imgView)){
                  showMessage(Common.formatString(R.string.TUTORIAL_SELL_ITEM_4, new Object[]{"/cff0000/i" + itemName + "/c"}), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, imgView, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 5:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).detailLayout != null){
                View view1 = ((ShopView)curView).detailLayout.findViewById(5004);

                // View 5002 is the fallback when the button panel has no view 5004.
                if(view1 == null)
                  view1 = ((ShopView)curView).detailLayout.findViewById(5002);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 6:
              if(!pendingExit)
                break;
              // Hints in steps 6, 11 and 12 point at buttons inside the message view with id
              // 99999.
              View tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view1 = tmpView.findViewById(4001);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 7:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView){
                showMessage(Common.getString(R.string.TUTORIAL_SELL_ITEM_5), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                    true, null, null,0, 0, 0, 0, false, false);
                pendingExit = false;
                stepTimer = 0;
                tutorialStep++;
              }
                break;
            case 8:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).tabBar != null){
                TextView[]  tmpTextList = ((ShopView)curView).tabBar.tabs;
                int index = 0;
                TextView view = tmpTextList[index];
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 9:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).items != null && ((ShopView)curView).itemViews != null){
                Vector tmpArrayList = ((ShopView)curView).items;
                int listSize = tmpArrayList.size();
                ImageView imgView = null;
                for (int i = 0; i < listSize; i++) {
                  Item pItem = (Item) tmpArrayList.get(i);
                  if(pItem != null && pItem.itemId == 41003){
                    imgView = ((ShopView)curView).itemViews[i];
                    break;
                  }
                }
                if(isViewReady(imgView)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, imgView, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }

              break;

            case 10:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView && ((ShopView)curView).detailLayout != null){
                View view = ((ShopView)curView).detailLayout.findViewById(5005);
                if(isViewReady(view)){
                    showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                        false, view, null, 0, 0, 0, 0, true, false);
                    pendingExit = false;
                    stepTimer = 0;
                    tutorialStep++;
                }
              }
                break;

            case 11:
              if(!pendingExit)
                break;
              tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view = tmpView.findViewById(4003);
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 12:
              if(!pendingExit)
                break;
              tmpView = MainActivity.rootLayout.findViewById(99999);
              if(tmpView != null && tmpView instanceof MessageView){
                View view = tmpView.findViewById(4001);
                if(isViewReady(view)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 13:
              if(!pendingExit)
                break;
              curView = MainActivity.mainView.getTopView();
              if(curView != null && curView instanceof ShopView){
                View view1 = curView.findViewById(5000);
                if(isViewReady(view1)){
                  showMessage(null, 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight,
                      false, view1, null, 0, 0, 0, 0, true, false);
                  pendingExit = false;
                  stepTimer = 0;
                  tutorialStep++;
                }
              }
                break;
            case 14:
              if(!pendingExit)
                break;
              // The last step does not advance tutorialStep; it hands off to resetState(true).
              resetState(true);
                break;
        }
        // Every path returns true.
        return ret;
    }

	/**
	 * Tutorial 6 shows no hint of its own: like states 2 and 11 it ends at step 1.
	 */
	private static boolean updateMoveTutorial() {
		switch (tutorialStep) {
			case 1:
				resetState(true);
				break;
		}
		return true;
	}

	/**
	 * Battle tutorial steps. Returns false while step 3 or 4 waits for pendingExit. Also returns
	 * false when there is no local player, and in that case sets pageIndex to 100. Otherwise
	 * returns true.
	 */
	private static boolean updateBattleTutorial()
	{
		boolean isPlayerValid = false;
		if(player == null)
		{
			MainView.pageIndex = 100;
		}
		else
		{
			isPlayerValid = true;
			switch(tutorialStep)
			{
			case 1:
				// Nothing advances while a request is in flight.
				if(httpConnector.hasPending())
				{
					break;
				}
				// A nonzero countBijou for the target ends the tutorial at once through
				// resetState(true).
				if(World.player.bag.countItemsById(targetId) != 0)
				{
					resetState(true);
					break;
				}
				MainView.pageIndex = 27;
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				break;
			case 2:
				// Waits until a battle layout is the top view.
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof BattleLayout))
				{
					// pick the pointer registered for the current battle target
					Enumeration cacheKeys = MainView.cacheTable.keys();
					Object currentKey = null;
					PointerData pointer = null;
					while(cacheKeys.hasMoreElements())
					{
						currentKey = cacheKeys.nextElement();
						pointer = (PointerData)MainView.cacheTable.get(currentKey);
						if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
						{
							break;
						}
					}
					if(isPointerValid(pointer))
					{
						// The hint box fills the bottom third of the content area. With
						// contentHeight 900 it starts at y 600 and is 300 high.
						showMessage(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_1), 1, (ViewDraw.screenHeight * 2) / 3, ViewDraw.screenWidth, ViewDraw.screenHeight / 3, false, null, pointer, 0, 0, 0, 0, true, false);
						// Every advance clears pendingExit, zeroes stepTimer and bumps
						// tutorialStep together. Clearing pendingExit makes the next step wait
						// until the flag is set again.
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
						break;
					}
				}
				break;
			case 3:
				if(!pendingExit)
				{
					return false;
				}
				// Without a battle animator the tutorial ends. With one, it waits until viewMode
				// is 22.
				if(MainView.battleAnimator == null)
				{
					resetState(true);
					break;
				}
				if(MainView.viewMode != 22)
				{
					break;
				}
				Enumeration cacheKeys = MainView.cacheTable.keys();
				Object currentKey = null;
				PointerData pointer = null;
				while(cacheKeys.hasMoreElements())
				{
					currentKey = cacheKeys.nextElement();
					pointer = (PointerData)MainView.cacheTable.get(currentKey);
					if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
					{
						break;
					}
				}
				if(isPointerValid(pointer))
				{
					showMessage(Common.getString(R.string.TUTORIAL_BATTLE_ATTACK_2), 1, (ViewDraw.screenHeight * 2) / 3, ViewDraw.screenWidth, ViewDraw.screenHeight / 3, false, null, pointer, 0, 0, 0, 0, true, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
				break;
			case 4:
				if(!pendingExit)
				{
					return false;
				}
				// Last step: marks battleStarted, then ends the tutorial.
				battleStarted = true;
				resetState(true);
				break;
			default:
				break;
			}
		}

		return isPlayerValid;
	}

	/**
	 * Medicine tutorial. It follows the same player check and return rule as the battle tutorial.
	 * Step 6 also returns false while viewMode is not 22, and again right after showing its
	 * message.
	 */
	private static boolean updateMedicineTutorial()
	{
		boolean isPlayerValid = false;
		if(player == null)
		{
			MainView.pageIndex = 100;
		}
		else
		{
			isPlayerValid = true;
			switch(tutorialStep)
			{
			case 1:
				if(httpConnector.hasPending())
				{
					break;
				}
				if(World.player.bag.countItemsById(targetId) != 0)
				{
					resetState(true);
					break;
				}
				MainView.pageIndex = 27;
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				break;
			case 2:
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof BattleLayout))
				{
					showMessage(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 88, 10, 2, 2, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
				break;
			case 3:
				if(pendingExit)
				{
					mainLayout = MainActivity.mainView.getTopView();
					if(mainLayout != null && (mainLayout instanceof BattleLayout))
					{
						final View itemButton = mainLayout.findViewById(1007);
						if(isViewReady(itemButton))
						{
							showMessage(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemButton, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
				break;
			case 4:
				if(pendingExit)
				{
					final View itemView = MainActivity.rootLayout.findViewById(88888);
					if(itemView != null && (itemView instanceof TableView))
					{
						int rowValues[] = ((TableView)itemView).rowValues;
						// A table without row values ends the tutorial.
						if(rowValues == null)
						{
							resetState(true);
							break;
						}
						// first row holding an item with attribute 42 or 43
						int firstIndex = -1;
						for(int i = 0, size = rowValues.length; i < size; i++)
						{
							// Row values are narrowed to short for the bag lookup. A value above
							// 32767 wraps, so 70000 would look up item 4464.
							Item item = player.bag.getItem((short)rowValues[i]);
							if(item != null && (item.getAttrBonus((byte)42) > 0 || item.getAttrBonus((byte)43) > 0))
							{
								firstIndex = i;
								break;
							}
						}
						// If no row holds such an item, the tutorial ends instead of waiting.
						if(firstIndex == -1)
						{
							resetState(true);
							break;
						}
						final View itemView2 = ((TableView)itemView).getRowView(firstIndex);
						if(isViewReady(itemView2))
						{
							final String itemName = ((TableView)itemView).getRowText(firstIndex);
							showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(itemName).append("/c。").toString(), 1, ViewDraw.screenHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
				break;
			case 5:
				if(pendingExit)
				{
					// This overwrites the shared currentState with the player's sexType, so the
					// cache lookup below matches the entry keyed by that value rather than the
					// battle target.
					MainActivity.mainView.currentState = player.position;
					Enumeration cacheKeys = null;
					Object currentKey = null;
					PointerData pointer = null;
					cacheKeys = MainView.cacheTable.keys();
					while(cacheKeys.hasMoreElements())
					{
						currentKey = cacheKeys.nextElement();
						pointer = (PointerData)MainView.cacheTable.get(currentKey);
						if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
						{
							break;
						}
					}
					if(isPointerValid(pointer))
					{
						showMessage(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_3), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, null, pointer, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
				break;
			case 6:
				if(!pendingExit)
				{
					return false;
				}
				if(MainView.battleAnimator == null)
				{
					resetState(true);
					break;
				}
				// Unlike step 3 of the battle tutorial, this waits by returning false instead of
				// breaking, so the caller sees false while waiting.
				if(MainView.viewMode != 22)
				{
					return false;
				}
				showMessage(Common.getString(R.string.TUTORIAL_BATTLE_USE_MEDICINE_4), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				return false;
			case 7:
				if(pendingExit)
				{
					resetState(true);
				}
				break;
			default:
				break;
			}
		}

		return isPlayerValid;
	}

	/**
	 * Transfer tutorial. Every step retries on later calls until its target view is ready, and the
	 * method always returns true.
	 */
	private static boolean updateTransferTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					final View infoView = MainView.mainLayout.findViewById(22);
					if(isViewReady(infoView))
					{
						showMessage(Common.getString(R.string.TUTORIAL_TRANSFER_1_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, infoView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 2:
			if(pendingExit)
			{
				final View missionView = MainActivity.mainView.getTopView();
				if(missionView != null && (missionView instanceof MissionView))
				{
					View missionNode = null;
					String missionName = "";
					// Only the first ten active-mission slots are searched. Slot i's row has view
					// id i + 1000, so slot 3 is 1003.
					for(int i = 0; i < 10; i++)
					{
						Mission mission = Mission.activeMissions[i];
						if(mission != null && missionId == mission.missionId)
						{
							missionName = mission.name;
							missionNode = missionView.findViewById(i + 1000);
							break;
						}
					}
					// The name stays empty when no slot holds missionId, and that ends the
					// tutorial.
					if("".equals(missionName))
					{
						resetState(true);
						break;
					}
					if(isViewReady(missionNode))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(missionName).append("/c。").toString(), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, missionNode, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(888888);
				if(itemView != null && (itemView instanceof MessageTableMix))
				{
					final View itemView2 = itemView.findViewById(102);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(R.string.TUTORIAL_TRANSFER_1_3), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				resetState(true);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * World map tutorial. It returns true on every call except the one on which step 4 changes the
	 * map index.
	 */
	private static boolean updateWorldMapTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
			}
			break;
		case 2:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					View worldMapView = MainView.mainLayout.findViewById(4);
					if(isViewReady(worldMapView))
					{
						showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, worldMapView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_3), 1, ViewDraw.screenHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				// Also waits until the world map list is loaded.
				if(mainLayout != null && (mainLayout instanceof WorldMapLayout) && WorldMapData.allMaps != null)
				{
					int mapIndex = -1;
					for(int i = 0; i < WorldMapData.allMaps.size(); i++)
					{
						WorldMapData wmd = (WorldMapData)WorldMapData.allMaps.elementAt(i);
						if(wmd != null && targetId == wmd.mapId)
						{
							mapIndex = i;
							break;
						}
					}
					// scroll to the target map first, then point at it on a later pass
					if(((WorldMapLayout)mainLayout).currentMapIndex != mapIndex)
					{
						((WorldMapLayout)mainLayout).setCurrentMapIndex(mapIndex);
						return false;
					}
					PointerData pointer = ((WorldMapLayout)mainLayout).getMapPointer(mapIndex);
					if(isPointerValid(pointer))
					{
						showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_4), 1, ViewDraw.screenHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, false, null, pointer, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 5:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(88888);
				if(itemView != null && (itemView instanceof TableView))
				{
					final View itemView2 = itemView.findViewById(1);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_5), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 6:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4003);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_6), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 7:
			// Waits until the main view is neither busy nor auto-refreshing before showing the
			// closing message.
			if(pendingExit && !MainView.busy && !MainView.autoRefresh2)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					showMessage(Common.getString(R.string.TUTORIAL_USE_WORLD_MAP_7), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
			}
			break;
		case 8:
			if(pendingExit)
			{
				resetState(true);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Bijou tutorial. It returns false only on the call that finishes it at step 9.
	 */
	private static boolean updateBijouTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					View equipView = mainLayout.findViewById(3);
					if(isViewReady(equipView))
					{
						showMessage(Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, equipView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 2:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
					{
						EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
						int pos = -1;
						// Equip slots 19 to 48 are searched, and a slot's index is also its view
						// id. If the target item is in none of them, the tutorial ends.
						for(int i = 19; i < 49; i++)
						{
							Item item = equipView.getSlotItem(i);
							if(item != null && item.itemId == targetId)
							{
								pos = i;
								break;
							}
						}
						if(pos == -1)
						{
							resetState(true);
							break;
						}
						View itemView = equipView.findViewById(pos);
						if(isViewReady(itemView))
						{
							showMessage(Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_3), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
					{
						EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
						if(equipView.slotLayouts[0] != null)
						{
							View itemView = equipView.slotLayouts[0].findViewById(20005);
							if(isViewReady(itemView))
							{
								showMessage(Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_4), 1, ViewDraw.screenHeight / 4, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
								pendingExit = false;
								stepTimer = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4001);
					if(isViewReady(itemView2))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append(AndroidText.actionLabel).toString(), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 5:
			if(pendingExit)
			{
				if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
				{
					EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
					if(equipView.slotLayouts[1] != null && equipView.gemList != null)
					{
						// The list's tag holds an Item array in the same order as its children, so
						// child i shows items[i].
						final Item items[] = (Item[])equipView.gemList.getTag();
						View itemView = null;
						for(int i = 0, count = items.length; i < count; i++)
						{
							if(items[i] != null && items[i].itemId == equipItemId)
							{
								// give the matching entry a fixed id so the hint can find it
								itemView = equipView.gemList.getChildAt(i);
								itemView.setId(777777);
								break;
							}
						}
						if(isViewReady(itemView))
						{
							showMessage(Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_5), 1, ViewDraw.screenHeight / 4, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, false, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;
		case 6:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4001);
					if(isViewReady(itemView2))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(AndroidText.actionLabel).append("/c。").toString(), 1, ViewDraw.screenHeight / 3, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 7:
			if(pendingExit)
			{
				showMessage(Common.getString(R.string.TUTORIAL_ATTACH_BIJOU_6), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
			}
			break;
		case 8:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					View itemView = mainLayout.findViewById(20000);
					if(isViewReady(itemView))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(AndroidText.actionLabel).append("/c。").toString(), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 9:
			if(pendingExit)
			{
				resetState(true);
				return false;
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Picks the first NPC of type 5 on the current map as currentNpc. If there is none, or no map
	 * or NPC list, currentNpc keeps its old value.
	 */
	private static void findTargetNpc()
	{
		if(currentMap == null || currentMap.entities == null)
		{
			return ;
		}
		for(int i = 0; i < currentMap.entities.length; i++)
		{
			if(currentMap.entities[i] != null && currentMap.entities[i].tagType == 5)
			{
				currentNpc = currentMap.entities[i];
				break;
			}
		}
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
			Common.logDebug();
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
		MainView.currentBattle.replayControls( controlVector );

		// 把控制数据交给ui处理
		MainView.pendingMessages = MainView.currentBattle.nextControls;
		// 更新战斗信息到战斗对象中
		MainView.currentBattle.tick = t;
		MainView.currentBattle.deadline = System.currentTimeMillis() + Common.toSeconds( tick ) * 1000;
		MainView.currentBattle.result = result;
        battleAction = result;

		return 24;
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
					player.state = 2;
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
						if(!(players[i].position<0||players[i].position>=allPlayers.length)){
							tempPlayerP = players[i];
							allPlayers[tempPlayerP.position] = players[i];
						}
				}
				Battle item = new Battle( 0L, allPlayers, 0, (byte) 1 );
				item.mode = 1;
				item.turn = turn;
				item.reserved = counter;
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
				existing.copyDisplayFrom( model );
		}
		return 0;
	}

    public static String buildPlayerTypeUrl( byte type )
	{
		MainView.errorCode = type;
		return "r=51&type=" + type + "&pid=" + player.modelId;
	}
	
	public static String buildOpUrl2( byte type, int arg )
	{
		return buildPageQuery( type, -1, arg );
	}

	public static String buildOpCountUrl( byte operation, int targetId, int arg )
	{
		String url = "r=94&pid=" + player.modelId + "&op=" + operation + "&mid=" + targetId;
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
		String url = "r=28&pid=" + player.modelId+"&type="+loginid;
		String encoded = pwd;
		if(Common.encryptionEnabled)
			encoded = Common.encodeParam(pwd);
		// A null password omits the pwd parameter entirely. The whole query, password included, is
		// encoded last when encoding is enabled.
		if(pwd!=null)
			url += "&pwd="+encoded;
		if(Common.encryptionEnabled)
			url = Common.encodeParam(url);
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
		return "r=73&pid="+player.modelId+"&type="+type+"&sort="+sort+"&page="+page+"&psize=20";
	}
	
	public static String buildMoveUrl(int mapid,int emid,int x,int y){
		return "r=123&pid="+player.modelId+"&stmap="+mapid+"&edmap="+emid+"&destx="+x+"&desty="+y;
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
		androidInfo = buildAndroidInfo();
		return "r=15&pid=" + player.modelId + "&d=" + data + "&map=" + currentMap.id + "&t=" + chatType + "&up=" + flag + "&a=" + trigger
				+ "&b=2304&andinfo=" + androidInfo;
	}
	public static String buildItemUrl( int[] items )
	{
		return "r=81&pid=" + player.modelId + "&item=" + Common.joinIds( items );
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
		if ( player != null && modelId == player.modelId ) {
			model = player;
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
			if ( cl >= 0 && currentMap.steps[r][cl] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 0 ), 0 );
				c = cl;
			} else if ( cr < currentMap.columns && currentMap.steps[r][cr] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 1 ), 0 );
				c = cr;
			} else if ( ru >= 0 && currentMap.steps[ru][c] == distance ) {
				historyList.insertElementAt( new Byte( (byte) 2 ), 0 );
				r = ru;
			} else if ( rd < currentMap.rows && currentMap.steps[rd][c] == distance ) {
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
			// the attached item, as readMails reads it
			if ( dis.readByte() != 0 )
				mail.item = readItem( dis );
			byte flag = dis.readByte();
			if ( flag != 0 )
				mail.content = dis.readUTF();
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
		if ( player == null || model == null )
			return;
		if ( player == model )
			return;
		boolean flag = model != null && model.linkId == player.linkId;
		if ( flag || model instanceof NPC || player.isChild() || player.isDead() || model.state != 0 || model.linkId <= 0
				|| model.isChild() )
			return;
		if ( model.getDirection() != 0 )
			return;

		// Only tiles at Manhattan distance 0 or 1 qualify; (5,5) and (5,6) give 1.
		if ( Math.abs( player.tileX - model.tileX ) + Math.abs( player.tileY - model.tileY ) <= 1 ) {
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
					if ( World.player.hasNext() ) {
						Player player = (Player)World.player.nextModel;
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
				byte lastCategory = World.player.category;
				// 执行当前控制数组
				for ( int ic = 0; ic < commands.length; ic++ ) {
					Control c = commands[ic];
					if ( c != null )
						c.execute();
				}
				if ( World.player == null ) {
					res = 11;
				} else {
					linkItemOwner( World.player, World.player.nextModel );
					if ( World.player.category > lastCategory ) {
						battleWaiting = true;
					}
					// A positive doSlot from the map-event block queues a control for the linked
					// map and ends processing with 11, skipping the death checks.
					if ( doSlot > 0 ) {
						int tt = Map.getLinkedMap( World.player.linkId );
						Control c = Control.newType4((byte) 10,(byte)10,World.player.modelId,tt);
						Control.queue.addElement( c );
						return 11;
					}
					byte kk = 0;
					kk = Map.getMapType(currentMap.id);
					// On map types 5 and 6 a dead local player always returns 1035; on other maps
					// only when returnOnDeath is set. Both paths clear nearbyPlayers.
					if(kk == 5||kk==6){
						if(World.player.currentHp<=0){
							if(nearbyPlayers!=null&&nearbyPlayers.size()>0){
								nearbyPlayers.removeAllElements();
							}
							return 1035;
						}
					}else{
							if(returnOnDeath && World.player.currentHp <= 0){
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
							Control c = Control.newType50((short)-5, World.player.modelId, -1);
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
		return "r=107&pid="+player.modelId+"&type="+type+"&page="+page+"&psize="+page_total;
	}
	public static String buildPetUrl(int targetId,int petId){
		return "r=43&pid="+playerId+"&petid="+petId+"&tid="+targetId;
	}
	public static String buildItemListUrl(int bigtype,int type,int page){
		return "r=95&pid="+player.modelId+"&type="+bigtype+"&itemid="+type+"&page="+page+"&psize=15";
	}
	public static Item getBagItem( short index )
	{
		PlayerBag bag = player == null ? null : player.bag;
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
		if ( World.player != null && kind != 4 && modelId == World.player.modelId ) {
			// A record with kind other than 4 and the local player's id reuses the local player
			// object, and only strategyId, currentHp, flagBits and sexType are refreshed below.
			player = World.player;
			if(player==null){
				player = new Player();
				player.modelId = modelId;
				player.name = "--";
				player.spiritPoints = 1;
				player.currentHp = 1;
			}
			
			player.kind = 2;
		} else if ( World.player != null && World.player.hasNext() && kind == 4 && modelId == World.player.nextModel.modelId ) {
			player = (Player)World.player.nextModel;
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
			player.currentSp = strategyId;
			player.spiritBonus = spiritBonus;
			player.flagBits = flagBits;
			player.classType  = classType; 
			
		}

		// These four fields are applied to new and reused players alike.
		if ( player != null ) {
			player.currentSp = strategyId;
			player.currentHp = currentHp;
			player.flagBits = flagBits;
			player.position = sexType;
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
				MainView.appendLog( Common.normalizeText( chatMessage ) );
			} else {
				MainView.appendLog( Common.normalizeText( ChatMsg.getPrefix( MainView.keyCodeA, true ) + chatMessage ) );
				// Only on channel 'k' is the message also added to the chat list under the local
				// player's name.
				if ( MainView.keyCodeA == 'k' && player != null ) {
					MainView.addChatMessage( new ChatMsg( player.name, player.modelId, (char)MainView.keyCodeA + chatMessage, (byte) ( player.bodyType << 1 ) ) );
				}
			}

		}
	}
	
	public static void removeModel( Model model )
	{
		modelCache.remove( new Integer( model.modelId ) );
		Control.removeById( model.modelId );
	}
	
    public static boolean isMapOpen( )
    {
    	return  Map.getOwnerId(currentMap.id)>=0;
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

	/**
	 * Returns slot indices in the skill array, not skill ids, of skills with type 3. Mounts use
	 * Model.mountSkillSlots instead of Model.skillSlots. Returns null rather than an empty array
	 * when nothing matches.
	 */
	public static int[] getSkillIdsOfKind3(Player player) {
		if (player == null) {
			return null;
		} else {
			Skill[] skills = Model.skillSlots;
			if (player.isMount()) {
				skills = Model.mountSkillSlots;
			}

			if (skills == null) {
				return null;
			} else {
				Vector indices = new Vector();

				for (int index = 0; index < skills.length; ++index) {
					Skill skill = skills[index];
					if (skill != null && skill.type == 3) {
						indices.addElement(new Integer(index));
					}
				}

				int count = indices.size();
				if (count <= 0) {
					return null;
				} else {
					int[] ids = new int[count];

					for (int i = 0; i < count; ++i) {
						ids[i] = ((Integer) indices.elementAt(i)).intValue();
					}

					return ids;
				}
			}
		}
	}

	public static int parseLoginReply(byte[] data) { // ==================parse

		if (data == null) {
			return -11;
		} else {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(byteStream);

			try {
				byte header = in.readByte();
				if (header != 59) {
					return -11;
				}

				// The count byte also carries a status. Zero or negative means no entry list
				// follows, only a message, plus a server name when it is -45. Such a negative
				// count is returned as is, and zero becomes -11.
				byte count = in.readByte();
				if (count <= 0) {
					MainView.inputText = in.readUTF();
					if (count == -45) {
						serverName = in.readUTF();
					}

					if (count == 0) {
						return -11;
					}

					return count;
				}

				// Count is a positive byte here, so it holds at most 127 entries.
				String[] names = new String[count];
				String[] values = new String[count];
				String[] infos = new String[count];

				for (int i = 0; i < count; ++i) {
					names[i] = in.readUTF();
					values[i] = in.readUTF();
					infos[i] = in.readUTF();
				}

				Common.loginEntryNames = names;
				Common.loginEntryValues = values;
				Common.loginEntryInfos = infos;
				byte idTotal = in.readByte();
				Common.idCount = idTotal;
				// A negative total is kept in Common.idCount and still returns 1. Zero gives empty
				// arrays.
				if (idTotal < 0) {
					return 1;
				}

				String[] rawIds = new String[idTotal];

				for (int i = 0; i < idTotal; ++i) {
					rawIds[i] = in.readUTF();
				}

				String[] ids = new String[idTotal];
				boolean noneActive = true;

				// Each raw id has the form "id:flag", and only the text before the first colon is
				// kept. Once any entry has flag 1, Common.idFlag stays 1; otherwise it ends as the
				// last entry's flag. Example: "a:0", "b:1", "c:0" leaves it at 1. An entry without
				// a colon throws, which returns -5.
				for (int i = 0; i < idTotal; ++i) {
					String[] parts = rawIds[i].split(":");
					System.out.println("ID:" + rawIds[i]);

					ids[i] = parts[0];
					Common.idFlag = Integer.parseInt(parts[1]);
					if (Common.idFlag == 1) {
						noneActive = false;
					}

					// once an entry with flag 1 has been seen, the flag stays 1
					if (!noneActive) {
						Common.idFlag = 1;
					}

					Common.idList = ids;
				}

				return 1;
			} catch (Exception e) {
				return -5;
			}
		}
	}

	/**
	 * Byte 0 is skipped and byte 1, signed, is the result. The remaining bytes go through
	 * Common.decrypt and are read as UTF-8. Example: a 5-byte reply gives a 3-byte body. A 2-byte
	 * reply appends an empty string. Any exception returns whatever result was read so far, so
	 * null data returns 0.
	 */
	public static int parseTextReply(byte[] data, StringBuffer reply) { // ==================parse
		int result = 0;

		try {
			result = data[1];
			String text = "";
			int length = data.length - 2;
			if (length > 0) {
				byte[] body = new byte[length];
				System.arraycopy(data, 2, body, 0, length);
				body = Common.decrypt(body);
				text = new String(body, "UTF-8");
			}

			reply.append(text);
		} catch (Exception e) {
			;
		}

		return result;
	}

	/**
	 * Only a negative status is passed back. A successful parse and a read failure both return 10.
	 */
	public static int parseListReply(byte[] data, Vector list) { // ==================parse
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);

		try {
			in.readByte();
			int status = in.readShort();
			if (status < 0) {
				Common.errorMessage = in.readUTF();
				return status;
			} else {
				readMails2(in, list);
			}

			return 10;
		} catch (Exception e) {
			return 10;
		}
	}

	/**
	 * Also sets MainView.errorCode to the request type as a side effect.
	 */
	public static String buildPageQuery(byte type, int mapId, int page) { // ==================send
		MainView.errorCode = type;
		return "r=50&type=" + type + "&mapid=" + mapId + "&pid=" + playerId + "&page=" + page;
	}

	public static String buildHeroQuery(int heroId, byte type) { // ==================send
		// Needs player to be set.
		return "r=96&pid=" + player.modelId + "&hid=" + heroId + "&type=" + type;
	}

	public static String buildPetTradeQuery(int targetId, int petId) { // ==================send
		return "r=43&pid=" + playerId + "&petid=" + petId + "&tid=" + targetId + "&type=" + 2;
	}

	public static String buildPetMergeQuery(int firstPetId, int secondPetId, int type) { // ==================send
		return "r=44&pid=" + playerId + "&pet1=" + firstPetId + "&pet2=" + secondPetId + "&type=" + type;
	}

	/**
	 * Layout: a short count, then count 12-byte records, then count strings in the same order. A
	 * record that fails to decode becomes an empty Control so the strings still pair up by index.
	 * An empty string is stored as null.
	 */
	private static Vector readControlList(DataInputStream in) throws IOException {
		if (in == null) {
			return null;
		} else {
			short count = in.readShort();
			Vector controls = new Vector();

			int i;
			for (i = 0; i < count; ++i) {
				byte[] raw = new byte[12];
				in.read(raw);
				Control control = Control.decodeControl(raw);
				if (control == null) {
					control = new Control();
				}

				controls.addElement(control);
			}

			for (i = 0; i < count; ++i) {
				String text = in.readUTF();
				Control control = (Control) controls.elementAt(i);
				if ("".equals(text)) {
					text = null;
				}

				if (control != null) {
					control.text = text;
				}
			}

			return controls;
		}
	}

	public static Model findPlayerById(int id) {
		for (int i = 0; i < nearbyPlayers.size(); ++i) {
			Player player = (Player) nearbyPlayers.elementAt(i);
			if (player != null && player.modelId == id) {
				return player;
			}
		}

		return null;
	}

	public static void sendStringRequest(String text) { // ==================send
		sendServerRequestWithParams(false, (byte) 8, null, text, (short) -1, (byte) -1);
	}

	/**
	 * Only the first sighting of an id is cached and queues task 16, plus task 64 when it has a
	 * next model. Later sightings copy fields onto the cached instance and queue nothing.
	 */
	public static void cacheModel(Model model) {
		if (model != null) {
			Model cached = (Model) modelCache.get(new Integer(model.modelId));
			if (cached == null) {
				modelCache.put(new Integer(model.modelId), model);
				Worker.post(16, model);
				if (model.hasNext()) {
					Worker.post(64, model);
				}
			} else {
				cached.setPosition(model.tileX, model.tileY);
				cached.sourceId = model.sourceId;
				cached.rootModel = model.rootModel;
				cached.linkedModels = model.linkedModels;
				cached.category = model.category;
				cached.applyStance(model.stance);
				cached.setEquipBits(new int[] { model.equipBitsLow, model.equipBitsHigh });
				cached.equipBits = model.equipBits;
				cached.bodyType = model.bodyType;
				cached.bodyVariant = model.bodyVariant;
				cached.bodyPart = model.bodyPart;
				cached.linkId = model.linkId;
				cached.linkName = model.linkName;
				cached.sourceId = model.sourceId;
			}
		}

	}

	/**
	 * A negative owner id means the map has no owner, so this gives false. currentMap and
	 * player must be set.
	 */
	public static boolean isOnOwnMap() {
		int ownerId = Map.getOwnerId(currentMap.id);
		return ownerId < 0 ? false : player.linkId == ownerId;
	}

	public static int[] getSkillIdsOfKind2(Player player) {
		if (player == null) {
			return null;
		} else {
			Skill[] skills = Model.skillSlots;
			if (player.isMount()) {
				skills = Model.mountSkillSlots;
			}

			if (skills == null) {
				return null;
			} else {
				Vector indices = new Vector();

				for (int index = 0; index < skills.length; ++index) {
					Skill skill = skills[index];
					if (skill != null && skill.type == 2) {
						indices.addElement(new Integer(index));
					}
				}

				int count = indices.size();
				if (count <= 0) {
					return null;
				} else {
					int[] ids = new int[count];

					for (int i = 0; i < count; ++i) {
						ids[i] = ((Integer) indices.elementAt(i)).intValue();
					}

					return ids;
				}
			}
		}
	}

	/**
	 * A negative status sets statusFailed and returns 15; this method never clears that flag.
	 * Status 0 returns 11 and a positive status returns 0. A failed read before the status leaves
	 * it at 0, so it also returns 11.
	 */
	public static int parseStatusReply(byte[] data) { // ==================parse
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);
		int status = 0;

		try {
			in.readByte();
			status = in.readShort();
			if (status < 0) {
				statusFailed = true;
				Common.errorMessage = in.readUTF();
				return 15;
			}
		} catch (Exception e) {
			;
		}

		return status == 0 ? 11 : 0;
	}

	/**
	 * Layout: marker byte, short status (negative means a message follows), int mail id stored in
	 * delayY, action byte, short record count, 12-byte records, then a flag byte and an optional
	 * item. Returns 0 on an error status, -1 on an exception, otherwise 10.
	 */
	public static int parseMailActionReply(byte[] data, StringBuffer reply) { // ==================parse
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);
		byte[] raw = new byte[12];
		Vector controls = new Vector();

		try {
			in.readByte();
			int count = in.readShort();
			if (count < 0) {
				receiveThenDelete = false;
				reply.append(in.readUTF());
				return 0;
			}

			delayY = in.readInt();
			byte action = in.readByte();
			count = in.readShort();

			for (int i = 0; i < count; ++i) {
				try {
					Common.readFully(in, raw, 0, 12);
				} catch (Exception e) {
					;
				}

				Control control = Control.decodeControl(raw);
				if (control != null) {
					controls.addElement(control);
				}
			}

			if (in.readByte() > 0) {
				registerItem(readItem(in));
			}

			// Only action 2 applies the decoded controls. Actions 2 and 3 clear the mail's
			// attachments; 4 only changes its state.
			switch (action) {
			case 2: {
				Control.findEightFlag(controls);
				updateMailState(delayY, (byte) 2);
				reply.append(Common.getString(R.string.INCEPT_SUCCESS));
				break;
			}
			case 3: {
				updateMailState(delayY, (byte) 3);
				reply.append(Common.getString(R.string.REJECT_SUCCESS));
				break;
			}
			case 4: {
				updateMailState(delayY, (byte) 4);
				reply.append(Common.getString(R.string.DELETE_SUCCESS));
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			return -1;
		}

		return 10;
	}

	/**
	 * Returns a negative status as is, otherwise 0, including when reading fails.
	 */
	public static int removeModelsById(byte[] data, Vector models) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);

		try {
			in.readByte();
			short status = in.readShort();
			if (status < 0) {
				Common.errorMessage = in.readUTF();
				return status;
			} else {
				int id = in.readInt();
				Enumeration elements = models.elements();

				while (elements.hasMoreElements()) {
					Model model = (Model) elements.nextElement();
					if (model != null && model.modelId == id) {
						models.removeElement(model);
					}
				}
			}

			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String buildAuctionOpQuery(int auctionId, byte op) { // ==================send
		return "r=91&pid=" + playerId + "&aid=" + auctionId + "&op=" + op;
	}

	public static String buildSellQuery(String sellList) { // ==================send
		return "r=77&pid=" + player.modelId + "&sl=" + sellList;
	}

	public static void removePlayerById(int id) {
		if (nearbyPlayers != null) {
			for (int i = 0; i < nearbyPlayers.size(); ++i) {
				Player player = (Player) nearbyPlayers.elementAt(i);
				if (player != null && player.modelId == id) {
					nearbyPlayers.removeElementAt(i);
				}
			}
		}

	}

	/**
	 * Pairs beyond the eighth are still read so the stream stays aligned. They are then dropped.
	 * Each Common.statPair array is written in place and needs at least two slots.
	 */
	private static void readStatArrays(DataInputStream in) throws IOException {
		int[][] targets = new int[][] { Common.statPair1, Common.statPair2, Common.statPair3, Common.statPair4,
				Common.statPair5, Common.statPair6, Common.statPair7, Common.statPair8 };

		byte count = in.readByte();

		for (int i = 0; i < count; ++i) {
			byte kind = in.readByte();
			int value = in.readInt();
			if (i < targets.length) {
				targets[i][0] = kind;
				targets[i][1] = value;
			}
		}

	}

	/**
	 * State byte of the group with this id in the group table (the table isTargetMapOpen reads);
	 * 0 for an unknown group.
	 */
	public static byte getGuardState(int groupId) {
		int index = findIndex(groupId);
		if ( index < 0 || byteArray == null || index >= byteArray.length ) return 0;
		return byteArray[index];
	}

	// the local player died on a war map
	public static boolean isWarDead() {
		return player != null && currentMap != null && isSpecialMap2() && player.isDead();
	}

	// the sender of a chat line becomes the selected target
	public static void selectChatSender(int senderId) {
		selectedTargetId = senderId;
	}

	// the code of a skill list reply names whose skills its view shows (7 the pet's)
	public static byte getViewTarget(int code) {
		return (byte) code;
	}

	// arena battles run their turns without the player choosing
	public static boolean isSingleBattle() {
		return arenaMode;
	}

	// after a paid purchase the skill of that id in the list asks for no more rice coin
	public static void updatePending(Vector skills, int skillId) {
		if (skills == null) {
			return;
		}
		for (int i = 0; i < skills.size(); i++) {
			Skill skill = (Skill) skills.elementAt(i);
			if (skill != null && skill.id == skillId) {
				skill.riceCoinCost = 0;
			}
		}
	}

	public static boolean isSpecialMap2() {
		byte mapType = Map.getMapType(currentMap.id);
		return mapType == 5 || mapType == 6;
	}

	/**
	 * A step of -1 matches any tutorial step.
	 */
	public static boolean isCurrentState(int state, int step) {
		return step == -1 ? currentState == state : currentState == state && tutorialStep == step;
	}

	public static boolean hasSpecialItem(Model model) {
		if (model == null) {
			return false;
		} else {
			PlayerBag bag = model.bag;
			if (bag == null) {
				return false;
			} else if (bag.countItemsById(46581) > 0) {
				return true;
			} else if (bag.countItemsById(46582) > 0) {
				return true;
			} else if (bag.countItemsById(46583) > 0) {
				return true;
			} else {
				return bag.countItemsById(46584) > 0;
			}
		}
	}

	/**
	 * Reply 65 (enter game): [65][i16 status] and a message when the status is negative;
	 * otherwise the rest is a type-13 world body (header, then one section per flag bit), which
	 * applyWorldUpdate applies. Returns the status on error, -11 for a short packet, 6 when the
	 * world body fails, and 11 (loading the world) on success.
	 */
	public static int parseEnterGame(byte[] data) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			dis.readByte();
			short status = dis.readShort();
			if (status < 0) {
				Common.errorMessage = dis.readUTF();
				return status;
			}
		} catch (Exception e) {
			return -11;
		}
		// applyWorldUpdate skips one leading byte, so the body is handed over from the status's
		// low byte on.
		byte[] body = new byte[data.length - 2];
		System.arraycopy(data, 2, body, 0, body.length);
		if (applyWorldUpdate(body) == 6) {
			return 6;
		}
		return 11;
	}

	/**
	 * Reply 68 (enter with the edited role): [68][i16 status] and a message when the status is
	 * negative. The world itself follows as type-13 replies. Returns the status, or -11 for a
	 * short packet.
	 */
	public static int parseEnterWorld(byte[] data) {
		int result;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			dis.readByte();
			result = dis.readShort();
			if (result < 0) {
				Common.errorMessage = dis.readUTF();
			}
		} catch (Exception e) {
			result = -11;
		}
		return result;
	}

	/**
	 * A negative status reads only a message; during an SDK login with no key yet, the SDK is told
	 * the login failed. Without an SDK login, or when bit value 4 of the status is clear, the full
	 * account block follows. Otherwise only an id list follows. The reads must follow the server's
	 * field order exactly. Any exception returns -11.
	 */
	public static int parseLoginResult(byte[] data) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);

		try {
			in.readByte();
			int status = in.readShort();
			int i;
			if (status < 0) {
				Common.errorMessage = in.readUTF();
				if (Common.sdkLogin && (Common.loginKey == null || Common.loginKey.equals(""))) {
					LoginSdk.callbackLoginKey(status, false, Common.loginKey, "", MainView.context);
				}
			} else if (!Common.sdkLogin || (status & 4) == 0) {
				Common.userId = in.readUTF();
				Common.loginKey = in.readUTF();
				Common.accountLabel = in.readUTF();
				Common.accountNote = in.readUTF();
				Common.accountExtra = in.readUTF();
				Common.accountType = in.readByte();
				Common.accountStatus = in.readByte();
				// A nonzero flag means a server name string follows.
				Common.hasServerName = in.readByte();
				if (Common.hasServerName != 0) {
					serverName = in.readUTF();
				}

				Common.needLogin = false;
				Vector models = readModels(in);
				MainView.battleList = models;
				readServerInfos(in);
				Common.loginFlags = in.readByte();
				characterId = in.readInt();
				// Only the value 1 means two account strings follow.
				if (in.readByte() == 1) {
					accountName = in.readUTF();
					accountTag = in.readUTF();
				}

				// Replaced on every full login, so earlier parameters are dropped.
				extraParams = new Hashtable();
				loginTip = in.readUTF();
				sessionKey = in.readUTF();
				byte paramCount = in.readByte();

				for (int j = 0; j < paramCount; ++j) {
					String key = in.readUTF();
					String value = in.readUTF();
					extraParams.put(key, value);
				}

				readStatArrays(in);
				if (Common.sdkLogin) {
					LoginSdk.callbackLoginKey(status, true, Common.loginKey, "", MainView.context);
				}

				return status;
			} else {
				byte idTotal = in.readByte();
				Common.idCount = idTotal;
				// A negative total returns here and leaves Common.idList unchanged.
				if (idTotal < 0) {
					return status;
				}

				String[] ids = new String[idTotal];

				for (i = 0; i < idTotal; ++i) {
					ids[i] = in.readUTF();
				}

				Common.idList = ids;
			}

			return status;
		} catch (Exception e) {
			return -11;
		}
	}

	/**
	 * A negative owner id means only a message follows. The item count is read unsigned, 0 to 255.
	 * Always returns 10, even after an exception.
	 */
	public static int parseItemReply(byte[] data, StringBuffer reply) { // ==================parse
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);

		try {
			in.readByte();
			int ownerId = in.readInt();
			if (ownerId < 0) {
				reply.append(in.readUTF());
			} else {
				battleMode = in.readByte();
				int count = in.readByte() & 255;
				Vector items = new Vector();

				for (int i = 0; i < count; ++i) {
					Item item = readItem(in);
					if (item != null) {
						int hp = in.readInt();
						int mp = in.readInt();
						int third = in.readInt();
						// For level tier 9 only the third int is kept, as dropBonus; hp and mp are
						// read and ignored.
						boolean dropTier = levelTier(ownerId) == 9;
						if (dropTier) {
							item.farmPrice = third;
						} else {
							item.copperPrice = hp;
							item.silverPrice = mp;
							item.goldPrice = third;
						}

						items.addElement(item);
						Item owned;
						// The local player's items are mirrored into the bag by rankLevel. A
						// missing one is added with item id 10000, and an inactive one is switched
						// on with this item's values.
						if (ownerId == player.modelId) {
							owned = player.bag.getItem(item.rankLevel);
							if (owned == null) {
								owned = new Item();
								owned.itemId = 10000;
								owned.name = item.name;
								owned.grade = item.grade;
								owned.sortOrder = item.sortOrder;
								owned.isActive = true;
								owned.rankLevel = item.rankLevel;
								player.bag.addItem(owned);
							} else if (!owned.isActive) {
								owned.isActive = true;
								owned.activeLevel = item.count;
								owned.activeParam1 = item.copperPrice;
								owned.activeParam2 = item.silverPrice;
								owned.activeParam3 = item.goldPrice;
							}
						}
					}
				}

				itemOwnerId = ownerId;
				// For the local player, itemList is filled from the bag. For anyone else it is
				// replaced by the parsed list.
				if (ownerId == player.modelId) {
					player.bag.collectBagItems(itemList);
				} else {
					itemList = items;
				}
			}
		} catch (Exception e) {
			;
		}

		return 10;
	}

	public static int parseModelReply(byte[] data, Vector models) { // ==================parse
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);

		try {
			in.readByte();
			// The first short is a status; the model count is the second short.
			short count = in.readShort();
			if (count < 0) {
				in.readUTF();
			} else {
				count = in.readShort();

				for (int i = 0; i < count; ++i) {
					Model model = Model.read(in, (byte) 3);
					if (model != null) {
						model.stateFlags = in.readByte();
						model.extraInt = in.readByte();
						models.addElement(model);
					}
				}
			}

			return 10;
		} catch (IOException e) {
			return 10;
		}
	}

	/**
	 * With encodeParams set, each value is encoded on its own and then the whole query is encoded
	 * again. The dn field is always sent empty.
	 */
	public static String buildLoginQuery(String email) { // ==================send
		String imeiValue = imei;
		String macValue = macAddress;
		if (Common.encryptionEnabled) {
			imeiValue = Common.encodeParam(imeiValue);
			macValue = Common.encodeParam(macValue);
			email = Common.encodeParam(email);
		}

		String query = "r=115&op=" + loginOp + "&email=" + email + "&imei=" + imeiValue + "&mac=" + macValue + "&hs=" + platform
				+ "&dn=";
		if (Common.encryptionEnabled) {
			query = Common.encodeParam(query);
		}

		return query;
	}

	/**
	 * Creates the cache if it is null, so a null enumeration is never returned.
	 */
	public static Enumeration getModelEnumeration() {
		if (modelCache == null) {
			modelCache = new Hashtable();
		}

		return modelCache.elements();
	}

	public static Model getModelById2(int id) {
		// ids with the high flag set whose low 28 bits equal the local player's id are searched among nearby players
		if (player != null && id >= 134217728 && (268435455 & id) == player.modelId) {
			return findPlayerById(id);
		} else {
			return getModelById(id);
		}
	}

	/**
	 * Every mail with the id is updated, not only the first.
	 */
	private static void updateMailState(int mailId, byte state) {
		if (mailList != null) {
			Enumeration elements = mailList.elements();

			while (elements.hasMoreElements()) {
				Mail mail = (Mail) elements.nextElement();
				if (mail != null && mail.id == mailId) {
					mail.state = state;
					if (state == 2 || state == 3) {
						mail.clearAttachments();
					}
				}
			}
		}

	}

	/**
	 * A count of zero or less stores an empty array, so Common.serverInfos is never null after this.
	 * Each record holds a byte id, three strings and a byte status.
	 */
	private static void readServerInfos(DataInputStream in) throws IOException {
		if (in != null) {
			byte count = in.readByte();
			if (count <= 0) {
				Common.serverInfos = new ServerInfo[0];
			} else {
				Common.serverInfos = new ServerInfo[count];

				for (int i = 0; i < count; ++i) {
					ServerInfo info = new ServerInfo();
					info.id = in.readByte();
					info.name = in.readUTF();
					info.address = in.readUTF();
					info.note = in.readUTF();
					info.status = in.readByte();
					Common.serverInfos[i] = info;
				}
			}

		}
	}

	/**
	 * The model with playerId becomes ViewDraw.focusModel even when it is not a Player, but
	 * player changes only for a Player. A later model with the same id replaces the cached
	 * one.
	 */
	private static void registerModel(Model model) {
		if (modelCache == null) {
			modelCache = new Hashtable();
		}

		if (model != null) {
			if (model.modelId == playerId) {
				if (model instanceof Player) {
					player = (Player) model;
				}

				ViewDraw.mainModel = model;
			}

			modelCache.put(new Integer(model.modelId), model);
		}

	}

    /**
     * Skips one leading byte, then reads six header ints: version, l1, three entry values and the
     * section mask. The section payloads follow. Returns 0, 10 or 6 as described at the end.
     */
    public static int applyWorldUpdate(byte[] bs) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(bs);
        DataInputStream stream = new DataInputStream(bytes);
        int result = 6;
        try {
            stream.readByte();
            int version = stream.readInt();
            int l1 = stream.readInt();
            int ext1 = stream.readInt();
            int ext2 = stream.readInt();
            int ext3 = stream.readInt();
            int flags = stream.readInt();
            // Without bit 16384 the accumulated mask starts over for this packet. With it, the
            // bits collect across packets. Example: a previous mask of 256 plus flags 16384|512
            // gives 256|512|16384, so the result is still 10.
            if ((flags & 16384) == 0) {
                flagsMask = 0;
            }
            boolean eventFlag = false;
            // Each set bit of the mask selects one section that follows in the packet, in bit order.
            for (int bit = 0; bit < 32; ++bit) {
                int mask = 1 << bit;
                if ((mask & flags) != 0) {
                    flagsMask = flagsMask | mask;
                    // Cases can be listed in any order here, because the loop walks the bits from
                    // low to high. The payloads must therefore appear in the stream in ascending
                    // bit value (8388608 before 16777216, for example). A set bit with no case
                    // consumes no bytes, so it must carry no payload, or every later section is
                    // misread.
                    switch (mask) {
                    case 2: {
                        Player player = readPlayer2(stream);
                        if (player != null) {
                            // The first player becomes player. Later updates are copied into
                            // that same object, so references such as ViewDraw.player stay valid.
                            if (World.player == null) {
                                World.player = player;
                                playerId = World.player.modelId;
                                World.registerModel(World.player);
                            } else {
                                World.player.copyFrom(player);
                                if (World.player.hasNext()) {
                                    // The new companion replaces the old one. The old sprite is
                                    // carried over only when both companions have the same id;
                                    // otherwise the sprite is null. This relies on hasNext()
                                    // implying a non-null companion.
                                    if (player.hasNext()) {
                                        GameSprite sprite = null;
                                        if (World.player.nextModel.modelId == player.nextModel.modelId) {
                                            sprite = World.player.nextModel.sprite;
                                        }
                                        World.player.nextModel = player.nextModel;
                                        World.player.nextModel.sprite = sprite;
                                    } else {
                                        World.player.nextModel = null;
                                    }
                                } else {
                                    World.player.nextModel = player.nextModel;
                                }
                                World.player.syncLinked();
                            }
                            ViewDraw.mainModel = World.player;
                        }
                        break;
                    }
                    case 4: {
                        // A fixed 1000-byte block. If the packet ends early, read() stops short
                        // and the rest of the array stays zero.
                        byte[] stateBits = new byte[1000];
                        stream.read(stateBits);
                        Mission.stateBits = stateBits;
                        break;
                    }
                    case 8: {
                        Vector vector = readMissions(stream);
                        if (vector != null) {
                            // activeCount counts every entry read. At most 10 non-null missions
                            // are stored, so 12 entries give activeCount 12 with 10 slots filled.
                            Mission.activeCount = vector.size();
                            Enumeration elements = vector.elements();
                            Mission.activeMissions = new Mission[10];
                            int j = 0;
                            while (elements.hasMoreElements()) {
                                Mission mission = (Mission) elements.nextElement();
                                if (mission != null) {
                                    Mission.activeMissions[j] = mission;
                                    ++j;
                                    if (j >= 10) {
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 16: {
                        // The items are read even without a local player, so the stream stays
                        // aligned for later sections.
                        Vector items = readItemVector(stream);
                        if (World.player != null) {
                            PlayerBag bag = new PlayerBag(World.player);
                            bag.addItems(items);
                            World.player.bag = bag;
                            if (World.player.bag != null) {
                                // Equip bits are reapplied after the bag is replaced, then item
                                // flags are recomputed from the new bag.
                                World.player.setEquipBits(new int[]{World.player.equipBitsLow,
                                        World.player.equipBitsHigh});
                                World.updateItemFlags();
                            }
                        }
                        break;
                    }
                    case 32: {
                        Vector list = readSkills(stream, false);
                        World.fillSkillSlots(Model.skillSlots, list);
                        break;
                    }
                    case 128: {
                        readDailyValues(stream);
                        break;
                    }
                    case 256: {
                        // This must be computed before mapId is overwritten below. It is true on
                        // the first map (mapId starts at -1) or when the map changes. Example:
                        // mapId 5 and l1 5 gives false, and map state is kept.
                        flagCS = mapId == 0 || mapId != l1;
                        // chatType holds the previous packet's version. A larger version discards
                        // the queued sends.
                        if (version > chatType && Control.sendQueue != null) {
                            Control.sendQueue.removeAllElements();
                        }
                        chatType = version;
                        mapId = l1;
                        Model[] array = readModelArray(stream, (byte) 1);
                        Control.clearAll();
                        if (flagCS) {
                            World.clearCaches();
                            MainView.lastActionTime = 0L; // a heartbeat at once: its reply removes the last map's NPCs
                        }
                        World.attachModels(array);
                        System.gc();
                        if (World.player != null) {
                            // The three header entry ints are applied only in this section.
                            World.player.entryX = ext1;
                            World.player.entryY = ext2;
                            World.player.entryFacing = ext3;
                        }
                        break;
                    }
                    case 512: {
                        Model[] models = readModelArray(stream, (byte) 2);
                        World.mergeModels(models);
                        break;
                    }
                    case 1024: {
                        World.readChatMessages(stream);
                        break;
                    }
                    case 2048:
                    case 4096: {
                        // Sections 2048 and 4096 share one layout. A code of 0 means no map body
                        // follows and the current map is kept.
                        Map map = null;
                        int code = stream.readInt();
                        if (code != 0) {
                            stream.readByte();
                            String title = stream.readUTF();
                            map = new Map(code);
                            map.name = title;
                            map.flags = 0;
                            map.readFrom(stream);
                            int mapCode = map.id;
                            flagAW = false;
                            // flagAW is reset for every new map, then set for the listed codes or
                            // for map flag bit 16.
                            if (mapCode >= 4034 && mapCode <= 4046 || mapCode >= 3001 && mapCode <= 3011
                                    || !(mapCode != 1998 && mapCode != 1999 && mapCode != 2050 && mapCode != 2051
                                            && mapCode != 3050 && mapCode != 3051 && mapCode != 4027 && mapCode != 4028
                                            && mapCode != 1001 && mapCode != 2001 && mapCode != 3001 && mapCode != 4001)) {
                                flagAW = true;
                            } else if (mapCode == 1002 || mapCode == 1003 || mapCode == 1004 || mapCode == 1045
                                    || mapCode == 2002 || mapCode == 2003 || mapCode == 2004 || mapCode == 2064
                                    || mapCode == 2065 || mapCode == 4002 || mapCode == 4003 || mapCode == 4004
                                    || mapCode == 4005 || mapCode == 4006 || mapCode == 1006 || mapCode == 1021
                                    || mapCode == 1034 || mapCode == 1035 || mapCode == 1046 || mapCode == 1048
                                    || mapCode == 1050 || mapCode == 1051 || mapCode == 1094 || mapCode == 2007
                                    || mapCode == 2008 || mapCode == 2013 || mapCode == 2014 || mapCode == 2021
                                    || mapCode == 2022 || mapCode == 2026 || mapCode == 2027 || mapCode == 2033
                                    || mapCode == 2034 || mapCode == 2035 || mapCode == 2038 || mapCode == 2039
                                    || mapCode == 2046 || mapCode == 2064 || mapCode == 2065 || mapCode == 3020
                                    || mapCode == 3021 || mapCode == 3030 || mapCode == 3031 || mapCode == 3032
                                    || mapCode == 3033 || mapCode == 3040 || mapCode == 3041 || mapCode == 3047
                                    || mapCode == 3048 || mapCode == 3057 || mapCode == 3060 || mapCode == 4008
                                    || mapCode == 4009 || mapCode == 4015 || mapCode == 4016 || mapCode == 4023
                                    || mapCode == 4032 || mapCode == 4033 || mapCode == 4036 || mapCode == 4037
                                    || mapCode == 4038 || mapCode == 4039 || mapCode == 4040 || mapCode == 4041
                                    || mapCode == 4042 || mapCode == 4043 || mapCode == 4044 || mapCode == 4045
                                    || mapCode == 4046 || mapCode == 4049 || mapCode == 4050 || mapCode == 4051
                                    || mapCode == 4052 || mapCode == 4053 || mapCode == 4054 || mapCode == 4066
                                    || mapCode == 4073 || mapCode == 4074 || mapCode == 4075 || mapCode == 4076
                                    || mapCode == 4078) {
                                flagAW = true;
                            }
                            if ((16 & map.flags) == 16) {
                                flagAW = true;
                            }
                            // When 256 and a map section arrive together, 256 is handled first, so
                            // the map's own code is what ends up in mapId.
                            mapId = map.id;
                            // on a farm's map (type 2) valueY is the farm's owner, else 0
                            valueY = Map.getMapType(mapId) == 2 ? mapId & 0xffffff : 0;
                        }
                        if (map != null) {
                            // The new map is linked to the previous one before it replaces
                            // currentMap.
                            map.attachPrevious(currentMap);
                            currentMap = map;
                            System.gc();
                            if (World.isSpecialMapCode()) {
                                String req = World.buildMapRequest(16384, null, false);
                                World.sendUrl(req);
                            }
                        }
                        break;
                    }
                    case 8192: {
                        // flagAe is cleared whenever a full NPC list arrives. Without a current
                        // map the NPCs are read and dropped.
                        flagAe = false;
                        NPC[] npcs = NPC.readFromStream(stream, (byte) 1);
                        if (currentMap != null) {
                            currentMap.setNpcs(npcs);
                            for (int k = 0; k < npcs.length; ++k) {
                                NPC npc = npcs[k];
                                if (npc != null) {
                                    World.registerModel(npc);
                                }
                            }
                            World.updateNpcMoves();
                        }
                        break;
                    }
                    case 16384: {
                        // The updates are always read to keep the stream aligned, but are applied
                        // only to an existing map.
                        NPC[] updateNpcs = NPC.readFromStream(stream, (byte) 2);
                        if (currentMap != null) {
                            World.updateNpcs(updateNpcs, currentMap);
                        }
                        break;
                    }
                    case 32768: {
                        byte[][] mapData = World.readEventInfo(stream);
                        // The table is always consumed. Buildings are loaded only when map type of
                        // l1 is 1.
                        if (Map.getMapType(l1) == 1) {
                            MainView.loadBuildings(currentMap, byteDf, mapData);
                        }
                        break;
                    }
                    case 65536: {
                        World.readMapTable(stream);
                        break;
                    }
                    case 131072: {
                        Vector models = readPlayers2(stream);
                        Vector skills = readSkills(stream, false);
                        Enumeration elements2 = models.elements();
                        while (elements2.hasMoreElements()) {
                            Model model = (Model) elements2.nextElement();
                            if (model != null) {
                                // Models are keyed by id, so a later model with the same id
                                // replaces the earlier one.
                                modelById.put(new Integer(model.modelId), model);
                            }
                        }
                        MainView.loadSkills(skills);
                        break;
                    }
                    case 262144: {
                        World.readTableEntries(stream);
                        // The worker is posted only after the table is filled, so it sees the new
                        // data.
                        Worker.post(4, null);
                        break;
                    }
                    case 524288: {
                        readMapCaches(stream);
                        Worker.post(8, null);
                        break;
                    }
                    case 1048576: {
                        readMapBlocks(stream);
                        Worker.post(2, null);
                        break;
                    }
                    case 2097152: {
                        String[] table = readStrings(stream);
                        // The text is applied when there is no player, the level is unknown, the
                        // notice level is negative, or the level has reached it. Otherwise it is
                        // read and discarded.
                        if (World.player == null || World.player.category <= 0 || Common.noticeLevel < 0
                                || World.player.category >= Common.noticeLevel) {
                            StringBuffer buffer = new StringBuffer();
                            for (int l = 0; l < table.length; ++l) {
                                String item = table[l];
                                // Each entry is followed by a blank line: ["a","b"] becomes
                                // "a\n\nb\n\n".
                                buffer.append(item);
                                buffer.append("\n\n");
                            }
                            MainView.friendFilter = buffer.toString();
                        }
                        break;
                    }
                    case 268435456: {
                        World.readStatArrays(stream);
                        break;
                    }
                    case 16777216: {
                        eventFlag = true;
                        break;
                    }
                    case 8388608: {
                        eventId = stream.readInt();
                        // An id of 0 or less ends the section, and the earlier event fields keep
                        // their values.
                        if (eventId > 0) {
                            eventX = stream.readInt();
                            eventY = stream.readInt();
                            eventWidth = stream.readShort();
                            eventHeight = stream.readShort();
                            doSlot = stream.readInt();
                            short delay = stream.readShort();
                            // The delay is in minutes. 30 gives now + 1,800,000 ms, and even 32767
                            // × 60000 stays within int range.
                            eventEndTime = System.currentTimeMillis() + delay * 60000;
                            eventTitle = stream.readUTF();
                            eventBodyText = stream.readUTF();
                        }
                        break;
                    }
                    case 134217728: {
                        int t = stream.readInt();
                        mailTotal = t;
                        int c = stream.readInt();
                        colIndex = c;
                        mailMessage = stream.readUTF();
                        mailList = new Vector();
                        readMails(stream, mailList);
                        // The array mirrors the vector in the same order and size.
                        mailArray = new Mail[mailList.size()];
                        for (int n = 0; n < mailList.size(); ++n) {
                            Mail mail2 = (Mail) mailList.elementAt(n);
                            mailArray[n] = mail2;
                        }
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
            // The 16777216 section carries no payload. A packet without that bit clears flagT.
            flagT = eventFlag;
            // Returns 10 if bit 256 is in the accumulated mask, which can come from an earlier
            // packet. On an exception the result stays 6, but sections parsed before the failure
            // remain applied.
            if ((flagsMask & 256) == 256) {
                result = 10;
            } else {
                result = 0;
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Always returns 10. The parse code is recorded either way, but pendingControls is replaced
     * only when the code is 0 or more.
     */
    public static int readStatusUpdate(byte[] bs, StringBuffer buffer) {
        Vector vector = new Vector();
        int flag = parseSkillList(bs, vector, buffer);
        selectedItemId = flag;
        if (flag >= 0) {
            pendingControls = vector;
        }
        return 10;
    }

    /**
     * A nonzero status shows its message under the TIPS title and is returned. Otherwise returns 0
     * even if parsing stops early; missions added before the failure stay in the vector.
     */
    public static int readDailyMissions(byte[] bs, Vector vector) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(bs);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short status = stream.readShort();
            if (status != 0) {
                String msg = stream.readUTF();
                MainView.createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), msg);
                return status;
            }
            byte kind1 = stream.readByte();
            byte flag1 = stream.readByte();
            byte count = stream.readByte();
            MainView.pendingDelete = kind1;
            MainView.pendingRecycle = flag1;
            // count is a signed byte, so a negative count reads no missions.
            for (int i = 0; i < (int) count; ++i) {
                DailyMission mission = new DailyMission();
                int id = stream.readInt();
                byte kind2 = stream.readByte();
                String title = stream.readUTF();
                String s1 = stream.readUTF();
                String s2 = stream.readUTF();
                byte pri = stream.readByte();
                byte flag2 = stream.readByte();
                byte flag3 = stream.readByte();
                int iv1 = stream.readInt();
                int iv2 = stream.readInt();
                Item item = null;
                // An item record follows only when the amount is nonzero.
                if (iv2 != 0) {
                    item = readItem(stream);
                }
                mission.id = id;
                mission.kind = kind2;
                mission.title = title;
                mission.text = s1;
                mission.extra = s2;
                mission.phase = pri;
                mission.rewardStatus = flag2;
                mission.flag3 = flag3;
                mission.rewardExp = iv1;
                mission.rewardItemCount = iv2;
                mission.rewardItem = item;
                vector.addElement(mission);
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * When encodeRequests is set, each value is encoded and the whole query is then encoded again.
     * Unencoded, email "x" gives "r=115&op=2&email=x&imei=…&mac=…&hs=android&dn=".
     */
    public static String buildAccountUrl(String email) {
        String imei2 = World.imei;
        String mac2 = World.macAddress;
        String arg4;
        if (Common.encryptionEnabled) {
            imei2 = Common.encodeParam(imei2);
            mac2 = Common.encodeParam(mac2);
            arg4 = Common.encodeParam(email);
        } else {
            arg4 = email;
        }
        String params = "r=115&op=" + opRegister + "&email=" + arg4 + "&imei=" + imei2 + "&mac=" + mac2
                + "&hs=" + platform + "&dn=";
        String result;
        if (Common.encryptionEnabled) {
            result = Common.encodeParam(params);
        } else {
            result = params;
        }
        return result;
    }

    /**
     * Reads a signed count byte; zero or a negative count yields an empty vector, as does a null
     * stream.
     */
    private static Vector readModels(DataInputStream stream) throws IOException {
        Vector vector = new Vector();
        if (stream != null) {
            byte count = stream.readByte();
            if (count != 0) {
                for (int i = 0; i < (int) count; ++i) {
                    int id = stream.readInt();
                    String text = stream.readUTF();
                    int i1 = stream.readInt();
                    int i2 = stream.readInt();
                    int hp = stream.readInt();
                    byte body = stream.readByte();
                    byte levelId = stream.readByte();
                    Player model = new Player();
                    model.modelId = id;
                    model.name = text;
                    model.setBodyBits(body);
                    model.equipBitsLow = i1;
                    model.equipBitsHigh = i2;
                    model.currentHp = hp;
                    // Facing comes from the model's own attribute 2, not from the stream.
                    byte facing = (byte) model.getAttribute((byte) 2, false);
                    model.setFacing(facing);
                    model.category = levelId;
                    model.state = 0;
                    vector.addElement(model);
                }
            }
        }
        return vector;
    }

    /**
     * Returns null for an id that is not cached. A null table is replaced by an empty one.
     */
    public static Mission getMission(int id) {
        if (cacheV == null) {
            cacheV = new Hashtable();
        }
        Mission mission = (Mission) cacheV.get(new Integer(id));
        return mission != null ? mission : null;
    }

    /**
     * Only models with id 1000 or more are linked. leaderId -1 means no group, and an id equal to
     * its own means the model leads. A member whose leader is already set is not re-checked.
     */
    public static void refreshModelLinks() {
        Enumeration models = modelCache.elements();
        while (models.hasMoreElements()) {
            Model model = (Model) models.nextElement();
            if (model != null && model.modelId >= 1000) {
                if (model.sourceId == -1) {
                    model.rootModel = null;
                    model.linkedModels = null;
                } else if (model.sourceId == model.modelId) {
                    model.rootModel = model;
                    if (model.linkedModels == null) {
                        model.linkedModels = new Vector();
                    }
                } else {
                    if (model.rootModel == null) {
                        Model single = getModelById(model.sourceId);
                        if (single != null) {
                            model.rootModel = single;
                            // A found leader is promoted to lead itself, so its members list
                            // exists before the member is added.
                            if (single.sourceId == -1) {
                                single.sourceId = single.modelId;
                            }
                            if (single.rootModel == null) {
                                single.rootModel = single;
                            }
                            if (single.linkedModels == null) {
                                single.linkedModels = new Vector();
                            }
                            if (!single.linkedModels.contains(model)) {
                                single.linkedModels.addElement(model);
                            }
                        }
                    }
                }
            }
        }
        // The second pass demotes self-leaders with no members, so a lone leader ends up unlinked.
        Enumeration again = modelCache.elements();
        while (again.hasMoreElements()) {
            Model model2 = (Model) again.nextElement();
            if (model2.rootModel == model2) {
                int listSize = model2.linkedModels == null ? 0 : model2.linkedModels.size();
                if (listSize == 0) {
                    model2.rootModel = null;
                }
            }
        }
    }

    /**
     * A negative status stores the error text and is returned. Otherwise the tip and model list
     * are stored and 0 is returned. A parse failure gives -11.
     */
    public static int parseLoginReply2(byte[] bs) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(bs);
        DataInputStream stream = new DataInputStream(bytes);
        int result = 0;
        try {
            stream.readByte();
            result = stream.readShort();
            if (result < 0) {
                String errMsg = stream.readUTF();
                Common.errorMessage = errMsg;
            } else {
                String tip = stream.readUTF();
                loginTip = tip;
                Vector models = readModels(stream);
                MainView.battleList = models;
                result = 0;
            }
        } catch (Exception ex) {
            result = -11;
        }
        return result;
    }

    /**
     * The tip is always appended. Each control is a 12-byte frame. Returns kind on success and -1
     * on any exception.
     */
    public static int parseControlList(byte[] bs, StringBuffer buffer) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(bs);
        DataInputStream stream = new DataInputStream(bytes);
        int result = 0;
        try {
            stream.readByte();
            result = stream.readShort();
            String tip = stream.readUTF();
            buffer.append(tip);
            if (result < 0) {
                Common.errorMessage = tip;
            } else {
                byte kind = stream.readByte();
                byte[] frame = new byte[12];
                Vector controls = new Vector();
                short count = stream.readShort();
                for (int i = 0; i < (int) count; ++i) {
                    try {
                        Common.readFully(stream, frame, 0, 12);
                    } catch (Exception ex) {
                    }
                    Control control = Control.decodeControl(frame);
                    if (kind == 1) {
                        // Type 14 with kind 9 stamps the status code onto the bag item at slot
                        // flag. When there is no bag or no such item, `continue` leaves the
                        // control out of the list.
                        byte invFlag = control.kind;
                        if (control.type == 14 && invFlag == 9) {
                            byte slotIndex = control.flag;
                            PlayerBag bag;
                            if (player == null) {
                                bag = null;
                            } else {
                                bag = player.bag;
                            }
                            if (bag == null) {
                                continue;
                            }
                            Item setItem = bag.getItem((short) slotIndex);
                            if (setItem == null) {
                                continue;
                            }
                            setItem.subId = result;
                        }
                    }
                    if (control != null) {
                        controls.addElement(control);
                    }
                }
                result = kind;
                Control.findEightFlag(controls);
            }
            return result;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * The status is both the error flag and the record count. Negative returns without touching
     * targetCountryId or the vector. Always returns 0.
     */
    public static int readModelList(byte[] bs, Vector vector) {
        ByteArrayInputStream bytes = new ByteArrayInputStream(bs);
        DataInputStream stream = new DataInputStream(bytes);
        try {
            stream.readByte();
            short status = stream.readShort();
            if (status < 0) {
                return 0;
            }
            targetCountryId = stream.readInt();
            for (int i = 0; i < (int) status; ++i) {
                Model model = new Model();
                model.modelId = stream.readInt();
                model.name = stream.readUTF();
                model.category = stream.readByte();
                model.bodyPart = stream.readByte();
                model.bodyType = stream.readByte();
                model.stateFlags = stream.readByte();
                vector.addElement(model);
            }
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * The login request carries the key and imsi where the register request carries mac.
     */
    public static String buildLoginUrlWithKey(String email) {
        String imei2 = World.imei;
        String imsi2 = World.imsi;
        String arg3;
        if (Common.encryptionEnabled) {
            imei2 = Common.encodeParam(imei2);
            imsi2 = Common.encodeParam(imsi2);
            arg3 = Common.encodeParam(email);
        } else {
            arg3 = email;
        }
        String params = "r=115&op=" + opLogin + "&key=" + Common.loginKey + "&email=" + arg3 + "&imei=" + imei2
                + "&imsi=" + imsi2 + "&hs=" + platform + "&dn=";
        String result;
        if (Common.encryptionEnabled) {
            result = Common.encodeParam(params);
        } else {
            result = params;
        }
        return result;
    }

    /**
     * Never returns null. A missing entry yields a placeholder whose description is
     * "(itemList=null)", or for example "42=(null)" for id 42.
     */
    public static Item getItem(int id) {
        String log = null;
        Item item = null;
        if (achievementTable == null) {
            log = "(itemList=null)";
        } else {
            Item entry = (Item) achievementTable.get(new Integer(id));
            item = entry;
            if (entry == null) {
                log = id + "=(null)";
            }
        }
        if (item == null) {
            item = Item.createWithId(id);
            item.description = log;
        }
        return item;
    }

    /**
     * The field order is fixed by the protocol. The last two fields exist only when
     * protocolVersion is 4 or more, so it must be set before parsing. A null stream gives null.
     */
    private static Skill readSkill(DataInputStream stream) throws IOException {
        Skill skill = null;
        if (stream == null) {
            return skill;
        } else {
            skill = new Skill();
            skill.id = stream.readShort();
            skill.type = stream.readByte();
            skill.style = skill.type; // the rent screen's skill menu reads the type as style
            skill.level = stream.readByte();
            skill.name = stream.readUTF();
            skill.description = stream.readUTF();
            skill.mpCost = stream.readShort();
            skill.costType = stream.readByte();
            skill.classType = stream.readByte();
            skill.subType = stream.readByte();
            skill.flags = stream.readByte();
            skill.sort = stream.readByte();
            skill.group = stream.readByte();
            skill.weaponType = stream.readByte();
            skill.targetCode = stream.readByte();
            skill.basePower = stream.readShort();
            skill.lastRound = stream.readByte();
            skill.primaryEffect = stream.readByte();
            skill.primaryValue = stream.readShort();
            skill.primaryElement = stream.readByte();
            skill.secondaryEffect = stream.readByte();
            skill.secondaryValue = stream.readShort();
            skill.secondaryElement = stream.readByte();
            if (protocolVersion >= 4) {
                skill.extraValue = stream.readShort();
                skill.extraFlag = stream.readByte();
            }
        }
        return skill;
    }

    /**
     * & -3 clears only bit value 2. The bit is set again when any of slots 0–16 holds basic-slot
     * equipment at zero durability, and the scan stops at the first such item. Items with
     * maxDurability 0 never trigger it.
     */
    public static void updateAlertFlag() {
        alertFlags = (byte) (alertFlags & -3);
        if (player != null) {
            PlayerBag bag = player.bag;
            if (bag != null) {
                for (int slot = 0; slot < 17; ++slot) {
                    Item item = bag.getItem((short) slot);
                    if (item != null && item.isEquipment() && item.isBasicSlot()
                            && item.durability == 0 && item.maxDurability > 0) {
                        alertFlags = (byte) (alertFlags | 2);
                        return;
                    }
                }
            }
        }
    }

	/**
	 * 解析服务器控制指令包，解码Control数据并注册到活跃控制列表。
	 * Decode and register server control packet, extracting models and controls.
	 *
	 * @param data 控制数据原始字节数组
	 * @return 0=成功, 其他=错误码
	 */
	public static int applyControlPacket(byte[] data) {
		// The send queue is cleared on every call, before the header is checked, so even a
		// rejected or unreadable packet drops queued sends.
		Control.sendQueue.removeAllElements();
		// 6 is what any read or decode exception returns, since the catch below leaves result
		// untouched; 0 means success and 255 means a wrong header byte.
		int result = 6;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			if (dis.readByte() == 12) {
				int type = dis.readInt();
				// When the incoming type equals the stored chatType, every control is skipped
				// below, but models and chat messages are still read so the stream stays aligned.
				boolean isSame = (chatType == type);
				if (type > chatType&& Control.sendQueue != null) {
					Control.sendQueue.removeAllElements();
				}
				chatType = type;
				// 读取模型对象列表
				Model[] models = readModelArray(dis, (byte) 3);
				// 读取控制数据字节数组
				short cmLen = dis.readShort();
				// cmLen is a signed short, so a negative length throws here and the call returns
				// 6.
				byte[] buf = new byte[cmLen];
				dis.read(buf);
				Control[] ctrls = Control.decodeControls(buf);
				if (ctrls == null) ctrls = new Control[0];
				// 遍历解码后的控制包
				for (int i = 0; i < ctrls.length; i++) {
					Control ctrl = ctrls[i];
					if (ctrl == null || isSame) continue; // 忽略空指令
					Model mdl;
					if (ctrl.type == 0x23 && ctrl.kind == 0x0001) {
						ctrl.execute();
						mdl = getModelById(ctrl.otherId);
						Model src = getModelById(ctrl.modelId);
						ChatMessageView.addSystemMessage(
								src.name + Common.getString(R.string.TRANSFER_FOR) + "[" + mdl.name +"]" + Common.getString(R.string.TRANSFER_LEADER));
						MainView.checkHandler.sendEmptyMessage(4);
					}
					boolean interception = (ctrl.type == 12
							&& (ctrl.kind == 0x000F || ctrl.kind == 0x0010 || ctrl.kind == 0x0011));
					if (interception) {
						ctrl.execute();
					}
					// 指令目标是自己时跳过这几种类型
					if (ctrl.getModelId() == player.modelId
							&& (ctrl.type == 1 || ctrl.type == 2 || ctrl.type == 11
									|| ctrl.type == 12 || ctrl.type == 3)) {
						continue;
					}
					// 处理批量模型
					if (ctrl.type == 7) {
						short startIdx = ctrl.shortA;
						byte count = ctrl.flag;
						if (count <= 0) continue;
						// The slice must lie inside models; for example startIdx 2 with count 3
						// needs models.length of at least 5. Count is a byte, so a batch holds at
						// most 127 models.
						if (startIdx < 0 || startIdx + count - 1 >= models.length)
							continue;
						Model[] batch = new Model[count];
						for (int j = 0; j < count; j++) {
							batch[j] = models[startIdx + j];
						}
						ctrl.linkedModels = batch;
					} else if (ctrl.type == 0x25 || ctrl.type == 0x26
							|| ctrl.type == 0x28 || ctrl.type == 0x29) {
						// These four types are only remembered and never registered as active
						// controls.
						Control.rememberRecent(ctrl);
						continue; // 不加入活跃列表
					}
					Control.registerControl(ctrl);
				}
				// Chat messages follow the control bytes in the stream, so this read must stay
				// after the control block.
				readChatMessages(dis);
				result = 0;
			} else {
				result = 255;
			}
		} catch (Exception e) {
			// 解析异常
		}
		return result;
	}

	/**
	 * 解析玩家信息包。
	 *
	 * @param data 控制数据
	 * @param sb   输出StringBuffer
	 * @return 0=成功
	 */
	public static int readPlayerInfo(byte[] data, StringBuffer sb) {
		int result = 0;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			dis.readByte();
			result = dis.readShort();
			if (result < 0) {
				sb.append(dis.readUTF());
			} else {
				// If reading or the cast fails, lastPlayer keeps its previous value, yet the call
				// still returns 0 as on success.
				lastPlayer = (Player) readModel(dis, true, false);
				lastPlayer.rebuildSprite();
				result = 0;
			}
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * 解析物品列表。
	 *
	 * @param data  控制数据
	 * @param items 输出物品列表
	 * @return 错误码
	 */
	public static int readItemList(byte[] data, Vector items) {
		int result;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			dis.readByte();
			result = dis.readShort();
			if (result < 0) {
				Common.errorMessage = dis.readUTF();
			} else {
				// On success the return value becomes this byte, not the short read above.
				result = dis.readByte();
				byte itemCount = dis.readByte();
				// itemCount is a signed byte, so a negative count adds nothing. Items that come
				// back null are skipped.
				for (int i = 0; i < itemCount; i++) {
					Item item = readItem(dis);
					if (item != null) items.addElement(item);
				}
			}
		} catch (Exception e) {
			result = -1;
		}
		return result;
	}

	/**
	 * 构建第二版登录URL（用于选角色等操作）。
	 *
	 * @param route 路由标识
	 * @return 完整URL字符串
	 */
	public static String buildLoginQuery2(String route) {
		String key = accountTag;
		// The password value is encrypted on its own first; the whole query is encrypted again at
		// the end. Values are joined without URL encoding.
		if (Common.encryptionEnabled) {
			key = Common.encodeParam(key);
		}
		String queryUrl = "r=54" + "&uid=" + Common.userId + "&pwd=" + key
				+ "&zone=" + route + "&cp=" + channelId + "&rop=10" + "&s="
				+ characterId + "&v=" + Common.version + "&lan=" + language + "&scc="
				+ salesChannel + "&pv=" + protocolVersion;
		if (Common.encryptionEnabled) {
			queryUrl = Common.encodeParam(queryUrl);
		}
		return queryUrl;
	}

	/**
	 * 从输入流读取任务（Mission）列表。
	 *
	 * @param input 输入流
	 * @return 任务列表，流为空或数量为负时返回null
	 * @throws IOException 读取异常
	 */
	private static Vector readMissions(DataInputStream input)
			throws IOException {
		if (input == null) {
			return null;
		}
		Vector retVal = null;
		if (input != null) {
			retVal = new Vector();
			// A negative count returns null and a zero count returns an empty Vector.
			byte count = input.readByte();
			if (count < 0) {
				retVal = null;
			} else if (count != 0) {
				for (int i = 0; i < count; ++i) {
					Mission mission = new Mission();
					mission.readFromStream(input, true);
					retVal.addElement(mission);
				}
			}
		}
		return retVal;
	}

	/**
	 * 判断本地玩家的状态值是否为2。
	 */
	public static boolean hasRankTwo() {
		return player.state == 2;
	}

	/**
	 * 判断编号所属分类是否为9。
	 * Check whether the tier of the given id is 9.
	 */
	public static boolean isLevelTierNine(int questTag) {
		return levelTier(questTag) == 9;
	}

	// 根据编号范围返回分类
	public static byte levelTier(int p_LoginState) {
		// Ranges are checked in ascending order. 3000 to 3999 maps to 9, out of sequence. 10000 to
		// 13999 and anything above 14999 give -1, and any negative id gives 1. For example 3500
		// gives 9 and 12000 gives -1.
		if (p_LoginState <= 9) return 1;
		else if (p_LoginState <= 19) return 2;
		else if (p_LoginState <= 99) return 3;
		else if (p_LoginState <= 2999) return 4;
		else if (p_LoginState <= 3999) return 9;
		else if (p_LoginState <= 4999) return 5;
		else if (p_LoginState <= 7999) return 6;
		else if (p_LoginState <= 9999) return 7;
		else if (p_LoginState <= 14999) {
			if (p_LoginState >= 14000) return 10;
		}
		return -1;
	}

	/**
	 * Reply 53 to a challenge sent from the almanac: [53][i16 status], then a message, shown, when
	 * the status is negative; else the fight as a heartbeat carries one: i16 byte count and the
	 * compacted controls (a monster's battle event on the player), queued to run. Returns the status, or
	 * -11 if the packet is short.
	 */
	public static int parseAlmanacDetail(byte[] data) {
		int result;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			dis.readByte();
			result = dis.readShort();
			if (result < 0) {
				Common.errorMessage = dis.readUTF();
				MainView.createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
			} else {
				byte[] buf = new byte[dis.readShort()];
				dis.readFully(buf);
				Control[] ctrls = Control.decodeControls(buf);
				for (int i = 0; ctrls != null && i < ctrls.length; i++) {
					Control.registerControl(ctrls[i]);
				}
			}
		} catch (Exception e) {
			result = -11;
		}
		return result;
	}

	/**
	 * 解析怪物图鉴数据包。
	 * Parse monster almanac/bestiary packet.
	 *
	 * @param data 控制数据
	 * @return 服务器返回的状态码，失败时为-1
	 */
	public static int applyMonsterAlmanac(byte[] data) {
		int result;
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			byte version = dis.readByte();
			// 53 is the only header accepted; any other first byte returns -1 without touching the
			// view.
			if (version == 53) {
				short errCode = dis.readShort();
				result = errCode;
				if (errCode < 0) {
					Common.errorMessage = dis.readUTF();
				} else {
					dis.readByte();
					byte progressCurrent = dis.readByte();
					byte progressTotal = dis.readByte();
					int count = dis.readInt();
					// The progress fields are applied before count is checked, so a negative count
					// still updates the label but keeps the old list.
					MonsterAlmanacView.progressCurrent = progressCurrent;
					MonsterAlmanacView.progressTotal = progressTotal;
					MonsterAlmanacView.updateProgressLabel();
					if (count < 0) {
						result = -1;
					} else {
						// The list is cleared before the loop, so an IOException part way through
						// leaves only the entries read so far. Only IOException is caught here.
						MonsterAlmanacView.almanacList.removeAllElements();
						for (int i = 0; i < count; i++) {
							MonsterAlmanac ma = new MonsterAlmanac();
							short monsterId = dis.readShort();
							String name = dis.readUTF();
							short baseLevelA = dis.readShort();
							String imageName = dis.readUTF();
							short speed = dis.readShort();
							byte attackType = dis.readByte();
							int hp = dis.readInt();
							byte defense = dis.readByte();
							int exp = dis.readInt();
							int gold = dis.readInt();
							String desc = dis.readUTF();
							// Read order is fixed by the wire format; the local names and the
							// setters below do not follow each other, for example monsterId feeds
							// setLevel.
							byte attr1 = dis.readByte();
							byte attr2 = dis.readByte();
							byte attr3 = dis.readByte();
							byte attr4 = dis.readByte();
							Vector skills = readPlayers2(dis);
							Vector drops = readSkills(dis, false);
							Enumeration e1 = skills.elements();
							while (e1.hasMoreElements()) {
								Model m = (Model) e1.nextElement();
								if (m == null) continue;
								ma.setModel(m);
								modelById.put(new Integer(m.modelId), m);
							}
							MainView.loadSkills(drops);
							ma.setLevel(monsterId);
							ma.setName(name);
							ma.setExperience(baseLevelA);
							ma.setImageName(imageName);
							ma.setAttack(speed);
							ma.setDrops(drops);
							ma.setSpeed(attackType);
							ma.setHitPoints(hp);
							ma.setRarity(defense);
							ma.setDropGold(exp);
							ma.setSortOrder(gold);
							ma.setDescription(desc);
							ma.setFireResist(attr2);
							ma.setWaterResist(attr1);
							ma.setWindResist(attr3);
							ma.setEarthResist(attr4);
							// This needs at least one non-null model to have been set above, and
							// that model must be a Player.
							ma.setMaxHp(((Player) ma.getModel()).rankLevel);
							MonsterAlmanacView.almanacList.addElement(ma);
						}
					}
				}
			} else {
				return -1;
			}
		} catch (IOException e) {
			result = -1;
		}
		return result;
	}

	public static int readErrorMessage(byte[] data,
			StringBuffer sb) {
		int i = 4;
		DataInputStream dis = new DataInputStream(
				new ByteArrayInputStream(data));
		try {
			dis.readByte();
			i = dis.readShort();
			sb.append(dis.readUTF());
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	/**
	 * The return is 0 unless the size is negative. On an exception the result vector is left as it
	 * was, because it is only filled after every entry is read.
	 */
	public static int readStringTable(byte[] data, Vector result) {
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

		try {
			dis.readByte();
			short size = dis.readShort();
			if (size < 0) {
				String error = dis.readUTF();
				Common.errorMessage = error;
				return size;
			} else {
				String[] strings = new String[size];
				int[] values = new int[size];

				for (int i = 0; i < size; i++) {
					int id = dis.readInt();
					String value = dis.readUTF();
					values[i] = id;
					strings[i] = value;
				}

				if (result != null) {
					result.removeAllElements();
					result.addElement(strings);
					result.addElement(values);
				}
			}
		} catch (Exception e) {
		}

		return 0;
	}

	private static String encodeUtf8Text(String value) {
		String s1 = "";
		// Empty input, or a failure to get the UTF-8 bytes, gives an empty string.
		if (value.length() > 0) {
			byte[] bytes = (byte[]) null;

			try {
				bytes = value.getBytes("UTF-8");
			} catch (Exception e) {
				return s1;
			}

			s1 = Common.formatEncoded(Common.encodeBytes(bytes));
		}

		return s1;
	}

	private static Player readPlayer2(DataInputStream input)
			throws IOException {
		if (input == null) {
			return null;
		}
		Player player = new Player();
		player.modelId = input.readInt();
		player.baseStrength = input.readShort();
		player.baseAgility = input.readShort();
		player.baseSpirit = input.readShort();
		player.baseLuck = input.readShort();
		player.baseVitality = input.readShort();
		player.baseIntellect = input.readShort();
		player.currentHp = input.readInt();
		player.currentSp = input.readShort();
		player.bonusHpA = input.readShort();
		player.bonusHpB = input.readShort();
		player.category = input.readByte();
		player.currentExp = input.readInt();
		player.expNeeded = input.readInt();
		player.strengthPoints = input.readInt();
		player.agilityPoints = input.readInt();
		player.intellectPoints = input.readInt();
		player.luckPoints = input.readInt();
		for (int i = 0; i < 4; i++) {
			player.skillSlots2[i] = input.readShort();
		}
		// Gold goes to the static goldValue, not onto the player.
		goldValue = input.readInt();
		player.classType = input.readByte();
		player.reputation = input.readInt();
		player.sinScore = input.readInt();
		player.honorPoints = input.readInt();
		player.fameScore = input.readInt();
		player.buffAType = input.readByte();
		player.buffAValue = input.readInt();
		player.buffAEndTime = input.readInt();
		// The end-time value is treated as minutes from now. For example 5 gives now plus 300000
		// ms.
		player.buffAStartTime = (System.currentTimeMillis() + 60000L
				* player.buffAEndTime);
		player.buffBType = input.readByte();
		player.buffBValue = input.readInt();
		player.buffBEndTime = input.readInt();
		player.buffBStartTime = (System.currentTimeMillis() + 60000L
				* player.buffBEndTime);
		player.weaponType = input.readByte();
		player.armorType = input.readByte();
		// These two bytes exist only from protocol version 3 on. If the version does not match the
		// server, every later field shifts.
		if (protocolVersion >= playerVersionThreshold) {
			player.shieldType = input.readByte();
			player.stateByteB = input.readByte();
		}
		player.flagByteB = input.readByte();
		// This byte is read only to keep the stream aligned.
		input.readByte();
		player.stateBits = input.readInt();
		player.marriageLevel = input.readInt();
		player.spouseName = input.readUTF();
		player.nextModel = readModel(input, true, true);
		player.syncLinked();
		// Trailing pairs of ints are read and discarded to consume the rest of the record.
		int j = input.readShort();
		for (int k = 0; k < j; k++) {
			input.readInt();
			input.readInt();
		}
		return player;
	}

	public static void updateItemFlags() {
		// All flags are reset first, so a missing player or item leaves them all false.
		blockAll = false;
		buffFlagOne = false;
		buffFlagTwo = false;
		if (player == null) {
			return;
		}
		Item item = player.getWeapon();
		if (item == null) {
			return;
		}
		int i = 0;
		// Skill 106 in the first slot takes precedence over the second. The value is a bit mask: 4
		// sets blockAll, 1 sets buffFlagOne, 2 sets buffFlagTwo. For example 5 sets blockAll and
		// buffFlagOne.
		if (item.skillId == 106) {
			i = item.skillValue;
		} else if (item.skill2Id == 106) {
			i = item.skill2Value;
		}
		if ((i & 0x4) != 0) {
			blockAll = true;
		}
		if ((i & 0x1) != 0) {
			buffFlagOne = true;
		}
		if ((i & 0x2) != 0) {
			buffFlagTwo = true;
		}
	}

	public static int readHelpList(byte[] data,
			Vector helps) {
		int i = 0;
		DataInputStream dis = new DataInputStream(
				new ByteArrayInputStream(data));
		try {
			dis.readByte();
			i = dis.readShort();
			if (i < 0) {
				Common.errorMessage = dis.readUTF();
			} else {
				// The mode byte becomes the return value. 0 reads a list of titles; any other
				// value reads a single entry in full.
				i = dis.readByte();
				if (i == 0) {
					byte b = dis.readByte();
					for (int j = 0; j < b; j++) {
						GameHelp help = new GameHelp();
						help.helpId = dis.readInt();
						help.title = dis.readUTF();
						help.level = dis.readByte();
						helps.addElement(help);
					}
				} else {
					GameHelp help = new GameHelp();
					help.helpId = dis.readInt();
					help.title = dis.readUTF();
					help.text = dis.readUTF();
					help.skillId = dis.readInt();
					// The skill block is on the wire only when mode is 2 and skillId is positive.
					if ((help.skillId > 0) && (i == 2)) {
						Skill skill = new Skill();
						skill.id = dis.readShort();
						skill.type = dis.readByte();
						skill.level = dis.readByte();
						skill.name = dis.readUTF();
						skill.description = dis.readUTF();
						skill.mpCost = dis
								.readShort();
						skill.costType = dis.readByte();
						skill.classType = dis.readByte();
						skill.subType = dis.readByte();
						skill.flags = dis.readByte();
						skill.sort = dis.readByte();
						skill.group = dis.readByte();
						skill.weaponType = dis.readByte();
						skill.targetCode = dis.readByte();
						skill.basePower = dis.readShort();
						skill.lastRound = dis.readByte();
						skill.primaryEffect = dis.readByte();
						skill.primaryValue = dis.readShort();
						skill.primaryElement = dis.readByte();
						skill.secondaryEffect = dis.readByte();
						skill.secondaryValue = dis.readShort();
						skill.secondaryElement = dis.readByte();
						// extraValue and extraFlag are sent only from protocol version 4 on.
						if (protocolVersion >= 4) {
							skill.extraValue = dis
									.readShort();
							skill.extraFlag = dis
									.readByte();
						}
						help.attachment = skill;
					}
					help.linkText = dis.readUTF();
					help.linkUrl = dis.readUTF();
					help.actionId = dis.readInt();
					help.kind = dis.readByte();
					help.flag = dis.readByte();
					help.actionText = dis.readUTF();
					helps.addElement(help);
				}
			}
		} catch (Exception e) {
			i = -1;
		}
		return i;
	}

	/*
	 * 构建登录请求参数
	 */
	public static String buildLoginUrl(int loginTpye) {
		// A battery level under 10 marks the device as simulated. Nothing in this method sets it
		// back to 0.
		if(BtteryInfo.level < 10){
			simState = 1;
		}
		
		androidInfo = buildAndroidInfo();

		LoginSdk.LoginData loginData;
		String requestUrl = "r=60";
		// 通过 LoginSdk 构建请求时只附带设备信息
		if (Common.sdkLogin) {
			loginData = LoginSdk.loadAutoLoginData("zh_CN", androidInfo,MainView.context);
			// Only the auto and Lantenor login types append parameters; any other type returns just
			// "r=60".
			if (loginTpye == loginTypeAuto) {
				try {
					requestUrl += "&deviceinfo=" + URLEncoder.encode(loginData.getLoginData(), "UTF-8") 
							+ "&ltype=" + loginTpye 
							+ "&v=" + Common.version
							+ "&hs=" + platform
							+ "&Simulator=" + simState
							+ "&pv=" + protocolVersion
							+ "&cp="+channelId;
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, the URL is returned without the device parameters.
					e.printStackTrace();
				}
			}
			
			if (loginTpye == loginTypeLantenor) {
				loginData = LoginSdk.loadLantenorIdLoginData(accountName, accountTag, "zh_CN", androidInfo,MainView.context);
				try {
					requestUrl += "&deviceinfo=" + URLEncoder.encode(loginData.getLoginData(), "UTF-8") 
					+ "&ltype=" + loginTpye 
					+ "&v=" + Common.version
					+ "&hs=" + platform
					+ "&Simulator=" + simState
					+ "&pv=" + protocolVersion 
					+ "&cp="+channelId;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}else{
			String accounttag = accountTag;
			String preimei = imei;
			String preimsi = imsi;
			String preMac = macAddress;
			loginData = LoginSdk.loadAutoLoginData("zh_CN", androidInfo,MainView.context);
			// The device values are encrypted one by one, then the whole query is encrypted again
			// below. Only deviceinfo is URL-encoded.
			if (Common.encryptionEnabled) {
				accounttag = Common.encodeParam(accounttag);
				preimei = Common.encodeParam(preimei);
				preimsi = Common.encodeParam(preimsi);
				preMac = Common.encodeParam(preMac);
			}
			try {
				requestUrl = requestUrl 
						+ "&un=" + accountName
						+ "&pwd=" + accounttag 
						+ "&imsi=" + preimsi 
						+ "&imei=" + preimei 
						+ "&mac=" + preMac 
						+ "&ua=" + userAgent 
						+ "&iccid=" + iccid 
						+ "&andinfo=" + androidInfo 
						+ "&cp=" + channelId 
						+ "&rop=10" 
						+ "&ltype=" + loginTpye 
						+ "&v=" + Common.version 
						+ "&lan=" + language 
						+ "&scc=" + salesChannel 
						+ "&hs=" + platform
						+ "&sim=" + simState
						+ "&LoginType=1"
						+ "&deviceinfo=" + URLEncoder.encode(loginData.getLoginData(), "UTF-8") 
						+ "&pv=" + protocolVersion;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (Common.encryptionEnabled) {
				requestUrl = Common.encodeParam(requestUrl);
			}
		}

		return requestUrl;
	
	}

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
		item.itemId = Common.shortToInt(dis.readShort());
		item.sortOrder = dis.readShort();
		item.name = dis.readUTF();
		item.description = dis.readUTF();
		item.levelReq = dis.readByte();
		item.kind = dis.readByte();
		item.rankLevel = dis.readShort();
		
		item.sellPrice = dis.readInt();
		item.grade = dis.readByte();
		
		item.flagBits = dis.readByte();
		// Declaring t as long keeps the products in long arithmetic. Examples: a non-27 kind with
		// t = 30 expires 1,800,000 ms from now; kind 27 with t = 2 yields now minus 172,800,000
		// ms. The value -1 means no expiry.
		long t = dis.readShort();
		// kind 27 counts days already passed, every other kind counts minutes left
		if ( t == -1 ) {
			item.createdTime = -1;
		} else if ( item.kind == 27 ){
			item.createdTime = System.currentTimeMillis() - t * 24 * 60 * 60 * 1000;
		} else {
			t *= 60 * 1000;
			item.createdTime = t + System.currentTimeMillis();
		}
		
		byte catego = item.getCategory();
		item.count = 1;
		switch ( catego )
		{
		case 1:
			item.skillId = dis.readByte();
			item.skillValue = dis.readShort();
			item.skill2Id = dis.readByte();
			item.skill2Value = dis.readShort();
			item.durability = (byte) dis.readInt();
			item.upgradeLevel = dis.readByte();
			
			item.hitCount = dis.readByte();
			item.attackMin = dis.readShort();
			item.defBonus = dis.readShort();
			item.attackMax = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitBonus = (byte) dis.readShort();
			item.dodgeRate = dis.readShort();
			item.bindSkillId = dis.readByte();
			item.bindSkillValue = dis.readShort();
			item.bind2SkillId = dis.readByte();
			item.bind2SkillValue = dis.readShort();
			item.colorType = dis.readByte();
			item.bijouCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();
			// the gems set in it: their effect and its sum (Control type 17 adds to them)
			item.bijouSkillId = item.enchaseType;
			item.bijouSkillValue = item.refinable;

			item.materialItemId = dis.readShort();
			item.materialItemNum = dis.readShort();
			// The material kind and name are present only when the count is positive. Reading them
			// otherwise would shift every later field.
			if ( item.materialItemNum > 0 ) {
				item.materialKind = dis.readByte();
				item.materialName = dis.readUTF();
			}
			item.attachSkillId = dis.readShort();
			item.attachSkillLevel = dis.readByte();
			item.skillNameIndex = dis.readShort();
			item.killAddCondition = dis.readByte();
			item.killAddParam = dis.readShort();
			item.killAddValue = dis.readShort();
			item.killAddType = dis.readByte();
			break;
		case 2:
			item.skillId = dis.readByte();
			item.skillValue = dis.readShort();
			item.skill2Id = dis.readByte();
			item.skill2Value = dis.readShort();
			item.durability = (byte) dis.readInt();
			item.upgradeLevel = dis.readByte();
			
			item.hitCount = dis.readByte();
			item.attackMin = dis.readShort();
			item.defBonus = dis.readShort();
			item.attackMax = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitBonus = (byte) dis.readShort();
			item.dodgeRate = dis.readShort();
			item.bindSkillId = dis.readByte();
			item.bindSkillValue = dis.readShort();
			item.bind2SkillId = dis.readByte();
			item.bind2SkillValue = dis.readShort();
			item.colorType = dis.readByte();
			item.bijouCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();
			// the gems set in it: their effect and its sum (Control type 17 adds to them)
			item.bijouSkillId = item.enchaseType;
			item.bijouSkillValue = item.refinable;

			item.materialItemId = dis.readShort();
			item.materialItemNum = dis.readShort();
			if ( item.materialItemNum > 0 ) {
				item.materialKind = dis.readByte();
				item.materialName = dis.readUTF();
			}
			item.attachSkillId = dis.readShort();
			item.attachSkillLevel = dis.readByte();
			item.skillNameIndex = dis.readShort();
			item.skillDescIndex = dis.readShort();
			break;
		case 3:
			item.skillId = dis.readByte();
			item.skillValue = dis.readShort();
			item.skill2Id = dis.readByte();
			item.skill2Value = dis.readShort();
			item.partnerType = dis.readByte();
			item.durability = (byte) dis.readInt();
			item.upgradeLevel = dis.readByte();
			
			item.hitCount = dis.readByte();
			item.attackMin = dis.readShort();
			item.defBonus = dis.readShort();
			item.attackMax = dis.readShort();
			item.magicDefense = dis.readShort();
			item.hitBonus = (byte) dis.readShort();
			item.dodgeRate = dis.readShort();
			item.bindSkillId = dis.readByte();
			item.bindSkillValue = dis.readShort();
			item.bind2SkillId = dis.readByte();
			item.bind2SkillValue = dis.readShort();
			item.colorType = dis.readByte();
			item.bijouCount = dis.readByte();
			item.enchaseType = dis.readByte();
			item.refinable = dis.readByte();

			item.materialItemId = dis.readShort();
			item.killAddCondition = dis.readByte();
			item.killAddParam = dis.readShort();
			item.killAddValue = dis.readShort();
			item.killAddType = dis.readByte();										
			break;
		case 4:
			item.skillId = dis.readByte();
			item.skillValue = dis.readShort();
			item.skill2Id = dis.readByte();
			item.skill2Value = dis.readShort();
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
		if ( player == null || currentMap == null ) return false;
		String p = player.mapName;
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
					bo.orderId = dis.readInt();
					bo.remainCount = dis.readShort();
					bo.requiredLevel = dis.readShort();
					bo.unitPrice = dis.readInt();
					bo.priceGem = dis.readInt();
					bo.priceTicket = dis.readInt();
					// This int is read only to keep the stream aligned.
					dis.readInt();
					if ( err == 1 ) {
						bo.itemName = dis.readUTF();
					} else if ( err == 2 ) {
						bo.buyerName = dis.readUTF();
					} else {
						bo.itemName = dis.readUTF();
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
		return MainActivity.instance.getIntent().toString();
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
						ad.activityId = dis.readShort();
						ad.title = dis.readUTF();
						ad.date = dis.readUTF();
						ad.mapId = dis.readShort();
						ad.state = dis.readByte();
						ad.type = dis.readByte();
						ad.level = dis.readByte();
						vec.addElement(ad);
					}
					return ErrCode;
				case 1:
					ad.activityId = dis.readShort();
					ad.detail = dis.readUTF();
					break;
				case 3:
					ad.activityId = dis.readShort();
					ad.detail = dis.readUTF();
					ad.extraText = dis.readUTF();
					break;
				case 2:
					ad.activityId = dis.readShort();
					ad.detail = dis.readUTF();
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
		sb.append(MonsterAlmanacView.scrollOffset);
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
		int index = findIndex(focusIndex);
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
				mapRequestFlags = flagSteps[i + 1];
				String url = buildMapRequest(flagSteps[i + 1], null, false);
				if ( mapRequestFlags != 0 ) {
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
	 * the map is requested directly, and 0 when a control is queued. player must be non-null.
	 */
	public static int travelTo(int mapId) {
		if ( player.isActive() ) return -1;
		if ( mapId <= 0 ) {
			if ( entryIds == null || entryIds.length <= 0 ) return -2;
			int index = Common.randomInt(0, entryIds.length - 1);
			mapId = entryIds[index];
		}
		focusIndex = mapId;
		if ( (Common.settingFlags & 2) != 0 ) {
			MainView.addControl(0, 0, (short) focusIndex);
			return 1;
		}
		// a team member with an id below 134217728 lets the map be requested directly
		Vector team = player.linkedModels;
		boolean hasMember = false;
		if ( team != null ) {
			for ( int i = 0; i < team.size(); i++ ) {
				Model model = (Model) team.elementAt(i);
				if ( model != null && model.modelId < 134217728 ) {
					hasMember = true;
					break;
				}
			}
		}
		if ( hasMember ) {
			MainView.addControl(0, 0, (short) focusIndex);
			return 1;
		}
		// Resetting lastRequestTime lets the queued control go out without waiting for the usual
		// interval.
		Control control = Control.newType50((short) -5, player.modelId, -1);
		Control.queue.addElement(control);
		MainView.lastActionTime = 0L;
		return 0;
	}
	
	/**
	 * player must be non-null.
	 */
	public static boolean isLocalPlayerMap() {
		return valueY == player.modelId;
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
				player.modelId = model.modelId;
				player.copyFrom(model);
				player.copyDisplayFrom(model);
				player.sinScore = dis.readInt();
				player.rankLevel = dis.readByte();
				player.reputation = dis.readInt();
				player.spouseName = dis.readUTF();
				player.honorPoints = dis.readInt();
				player.fameScore = dis.readInt();
				
				PlayerBag backpack = new PlayerBag(player);
				Vector vec = readItemVector(dis);
				if (vec == null) {
					vec = new Vector();
				}
				backpack.addItems(vec);
				pendingPlayer = player;
				player.bag = backpack;
				ErrCode = 0;
			}
		} catch ( Exception e ) {
			Common.errorMessage = Common.errorMessage(-5);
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
				war.name = dis.readUTF();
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
						net.warState = dis.readByte();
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
	 * length after it. cacheSize accumulates every byte stored.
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
					cacheSize += len;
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
						cacheSize += n;
						int m = dis.readShort();
						if (m > 0) {
							b1[j] = new byte[m];
							dis.read(b1[j]);
							cacheSize += m;
						}
					}
				}
			}
		}
		
		return num;
	}

    public static int getClientCode() {
        return 2304;
    }

    public static int parseBuyResponse(byte[] data) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            // The first byte is skipped, and the status short follows it.
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                Common.errorMessage = input.readUTF();
            } else {
                int orderId = input.readInt();
                byte resultType = input.readByte();
                Vector controls = new Vector<>();
                byte[] controlData = new byte[12];
                short controlCount = input.readShort();
                for (int i = 0; i < controlCount; i++) {
                    try {
                        // The 12-byte buffer is reused for every record, so each control takes
                        // exactly 12 bytes on the wire.
                        Common.readFully(input, controlData, 0, 12);
                    } catch (Exception e1) {}
                    Control control = Control.decodeControl(controlData);
                    if (control != null) {
                        controls.addElement(control);
                    }
                }
                // A positive byte flags one item record after the controls. It must be read at
                // this point to keep the stream position right.
                if (input.readByte() > 0) {
                    registerItem(readItem(input));
                }
                Control.findEightFlag(controls);
                // Result type 4 removes only the first pending order with a matching id. Breaking
                // right after removeElementAt also keeps the loop from skipping the element that
                // shifts into index i.
                if (resultType == 4) {
                    // the finished order is taken off the pending list
                    for (int i = 0; i < World.buyOrders.size(); i++) {
                        BuyOrder order = (BuyOrder) World.buyOrders.elementAt(i);
                        if (order != null && order.orderId == orderId) {
                            World.buyOrders.removeElementAt(i);
                            break;
                        }
                    }
                }
                // The result type becomes the return value. A read failure anywhere returns -1.
                status = resultType;
            }
        } catch (Exception e1) {
            status = -1;
        }
        return status;
    }

    public static int parseStatsResponse(byte[] data, Vector vector) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                Common.errorMessage = input.readUTF();
            } else {
                // Java evaluates array initializer elements left to right, so the reads follow the
                // wire order: one byte, six shorts, three ints and two bytes, twelve values in
                // all.
                vector.addElement(new int[]{input.readByte(), input.readShort(), input.readShort(),
                        input.readShort(), input.readShort(), input.readShort(), input.readShort(),
                        input.readInt(), input.readInt(), input.readInt(), input.readByte(), input.readByte()});
                status = 0;
            }
        } catch (Exception e1) {
            status = 0;
        }
        return status;
    }

    private static Vector readPlayers2(DataInputStream stream) throws IOException {
        Vector vector;
        // A null stream gives null, not an empty vector.
        if (stream == null) {
            vector = null;
        } else {
            // The count is a signed byte, so zero or a value above 127 yields an empty vector.
            byte count = stream.readByte();
            if (count == 0) {
                vector = new Vector<>();
            } else {
                vector = new Vector<>();
                for (int i = 0; i < count; i++) {
                    Player player = new Player();
                    player.skillIds = new int[4];
                    player.skillLevels = new byte[4];
                    player.skillFlagsA = new byte[4];
                    player.modelId = stream.readShort();
                    player.name = stream.readUTF();
                    player.currentExp = stream.readInt();
                    player.expNeeded = stream.readInt();
                    player.setIconId(stream.readByte());
                    player.raceType = stream.readByte();
                    player.classType = stream.readByte();
                    player.category = stream.readByte();
                    // Every player read here is kind 1. The four equipment slots each arrive as a
                    // short id, a byte level and a byte quality.
                    player.kind = 1;
                    player.rankLevel = stream.readByte();
                    player.currentHp = stream.readInt();
                    player.currentSp = stream.readShort();
                    player.baseStrength = stream.readShort();
                    player.jobLevel = stream.readByte();
                    player.baseAttackA = stream.readShort();
                    player.baseAttackB = stream.readShort();
                    player.physDefense = stream.readShort();
                    player.magicDefense = stream.readShort();
                    player.baseAgility = stream.readShort();
                    player.physAttackA = stream.readShort();
                    player.magicAttackA = stream.readShort();
                    player.hitRate = stream.readShort();
                    player.dodgeRate = stream.readShort();
                    player.critRate = stream.readShort();
                    player.moveSpeed = stream.readShort();
                    player.resistFire = stream.readShort();
                    player.resistIce = stream.readShort();
                    player.resistThunder = stream.readShort();
                    player.resistPoison = stream.readShort();
                    player.skillIds[0] = stream.readShort();
                    player.skillLevels[0] = stream.readByte();
                    player.skillFlagsA[0] = stream.readByte();
                    player.skillIds[1] = stream.readShort();
                    player.skillLevels[1] = stream.readByte();
                    player.skillFlagsA[1] = stream.readByte();
                    player.skillIds[2] = stream.readShort();
                    player.skillLevels[2] = stream.readByte();
                    player.skillFlagsA[2] = stream.readByte();
                    player.skillIds[3] = stream.readShort();
                    player.skillLevels[3] = stream.readByte();
                    player.skillFlagsA[3] = stream.readByte();
                    player.weaponType = stream.readByte();
                    player.armorType = stream.readByte();
                    player.mountId = stream.readShort();
                    vector.addElement(player);
                }
            }
        }
        return vector;
    }

    // Builds the members of a group; slots without a cached player get a placeholder.
    public static Player[] getGroupPlayers(int groupId) {
        Player[] players;
        // The result is null when no groups are loaded, or when the group index is outside the
        // member rows or the position rows.
        if (entryIds == null) {
            players = null;
        } else {
            int index = findIndex(groupId);
            short[] memberIds;
            if (entryLevels == null) {
                memberIds = null;
            } else if (index >= 0 && index < entryLevels.length) {
                memberIds = entryLevels[index];
            } else {
                memberIds = null;
            }
            if (memberIds == null) {
                players = null;
            } else {
                byte[] positions;
                if (byteGridA == null) {
                    positions = null;
                } else if (index >= 0 && index < byteGridA.length) {
                    positions = byteGridA[index];
                } else {
                    positions = null;
                }
                if (positions == null) {
                    players = null;
                } else if (memberIds == null) {
                    players = null;
                } else if (positions == null) {
                    players = null;
                } else {
                    players = new Player[memberIds.length];
                    for (int slot = 0; slot < memberIds.length; slot++) {
                        // Placeholder ids are the slot plus 100; slot 3, for example, gets id 103.
                        int placeholderId = slot + 100;
                        short memberId = memberIds[slot];
                        Player cached;
                        if (modelById == null) {
                            cached = null;
                        } else {
                            // The cache is looked up with an Integer key, so an entry stored under
                            // a Short or Long with the same number would not be found.
                            cached = (Player) modelById.get(new Integer(memberId));
                        }
                        Player member;
                        if (cached == null) {
                            member = null;
                        } else {
                            member = new Player();
                            member.kind = 1;
                            member.modelId = cached.modelId;
                            member.name = cached.name;
                            member.currentExp = cached.currentExp;
                            member.expNeeded = cached.expNeeded;
                            member.setIconId(cached.getIconId());
                            member.raceType = cached.raceType;
                            member.classType = cached.classType;
                            member.category = cached.category;
                            // This overwrites the kind of 1 set above with the cached player's
                            // kind.
                            member.kind = cached.kind;
                            member.rankLevel = cached.rankLevel;
                            // The cached hp and mp become both the maximum and the current value,
                            // so each member starts full, with buffCount cleared.
                            member.spiritPoints = cached.currentHp;
                            member.spiritBonus = cached.currentSp;
                            member.baseStrength = cached.baseStrength;
                            member.jobLevel = cached.jobLevel;
                            member.baseAttackA = cached.baseAttackA;
                            member.baseAttackB = cached.baseAttackB;
                            member.physDefense = cached.physDefense;
                            member.magicDefense = cached.magicDefense;
                            member.baseAgility = cached.baseAgility;
                            member.physAttackA = cached.physAttackA;
                            member.magicAttackA = cached.magicAttackA;
                            member.hitRate = cached.hitRate;
                            member.dodgeRate = cached.dodgeRate;
                            member.critRate = cached.critRate;
                            member.moveSpeed = cached.moveSpeed;
                            member.resistFire = cached.resistFire;
                            member.resistIce = cached.resistIce;
                            member.resistThunder = cached.resistThunder;
                            member.resistPoison = cached.resistPoison;
                            // These three arrays are shared with the cached player, not copied, so
                            // writing into a member's equipment also changes the cache entry.
                            member.skillIds = cached.skillIds;
                            member.skillLevels = cached.skillLevels;
                            member.skillFlagsA = cached.skillFlagsA;
                            member.weaponType = cached.weaponType;
                            member.armorType = cached.armorType;
                            member.mountId = cached.mountId;
                            member.buffCount = 0;
                            member.currentHp = member.spiritPoints;
                            member.currentSp = member.spiritBonus;
                        }
                        // A member missing from the cache gets fixed stats: 50 hp and mp, level
                        // and grade 1, base attack 50, defense 100 and speed 150.
                        if (member == null) {
                            member = new Player();
                            member.modelId = placeholderId;
                            member.kind = 1;
                            member.name = Common.getString(R.string.EMPTY);
                            member.spiritPoints = 50;
                            member.currentHp = 50;
                            member.spiritBonus = 50;
                            member.currentSp = 50;
                            member.category = 1;
                            member.jobLevel = 1;
                            member.physAttackA = 50;
                            member.physDefense = 100;
                            member.moveSpeed = 150;
                        }
                        // positions needs at least as many entries as memberIds. A shorter row
                        // throws ArrayIndexOutOfBoundsException, which this method does not catch.
                        member.position = positions[slot];
                        players[slot] = member;
                    }
                }
            }
        }
        return players;
    }

    public static int getChannelCode() {
        return 268437950;
    }

    public static int parseWorldWars(byte[] data) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                Common.errorMessage = input.readUTF();
            } else {
                // worldWars is replaced before the entries are read. A failed read leaves a
                // partial list, keeps the old worldWarTime and returns -11.
                worldWars = new Vector<>();
                for (int i = 0; i < status; i++) {
                    WorldWar war = WorldWar.read(input);
                    worldWars.addElement(war);
                }
                // The timestamp int comes after the war entries.
                worldWarTime = input.readInt();
            }
        } catch (Exception e1) {
            status = -11;
        }
        return status;
    }

    public static int parseArenaResponse(byte[] data, Vector vector) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            input.readByte();
            status = input.readShort();
            // Unlike the other parsers here, any nonzero status is treated as an error, positive
            // ones too, and is shown in an alert.
            if (status != 0) {
                Common.errorMessage = input.readUTF();
                MainView.createMessage(Common.getString(R.string.TIPS), Common.errorMessage);
            } else {
                byte action = input.readByte();
                boolean open = input.readBoolean();
                MainView.arenaState = action;
                MainView.arenaOpen = open;
                MainView.arenaPoints = input.readInt();
                MainView.arenaNotice = input.readUTF();
                Vector entries = readArenaPlayers(input);
                // An empty entry list keeps the previous MainView.arenaEntries instead of clearing
                // them.
                if (entries.size() != 0) {
                    MainView.chatHistory = entries;
                }
                switch (action) {
                    case 1:
                        {
                            String title = Common.getString(R.string.TIPS);
                            MainView.createMessage(title, Common.getString(R.string.ARENA_JOINED));
                            arenaStatus = 1;
                            status = 1;
                            break;
                        }
                    case 2:
                        {
                            short count = input.readShort();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    ArenaPlayer player = new ArenaPlayer();
                                    player.modelId = input.readInt();
                                    player.playerName = input.readUTF();
                                    player.score = input.readInt();
                                    player.level = input.readByte();
                                    player.power = input.readByte();
                                    vector.addElement(player);
                                }
                            }
                            // After the list is read, a follow-up request for action 2 is sent and
                            // panel 15 is shown.
                            sendUrl(buildMapRequest(2, null, false));
                            MainView.setNextScreen(15);
                            break;
                        }
                    case 3:
                        {
                            short count = input.readShort();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    ArenaPlayer player = new ArenaPlayer();
                                    player.chatColor = input.readInt();
                                    player.region = input.readByte();
                                    player.joinTime = input.readLong();
                                    player.playerName = input.readUTF();
                                    player.guildName2 = input.readUTF();
                                    vector.addElement(player);
                                }
                            }
                            break;
                        }
                    case 4:
                        {
                            short count = input.readShort();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    ArenaPlayer player = new ArenaPlayer();
                                    player.modelId = input.readInt();
                                    player.playerName = input.readUTF();
                                    player.score = input.readInt();
                                    player.level = input.readByte();
                                    player.power = input.readByte();
                                    vector.addElement(player);
                                }
                            }
                            break;
                        }
                    case 5:
                    case 7:
                        // Eight ints fill the arena's skill slots, slotIndexes[0] to [7], so the array needs at
                        // least eight entries.
                        for (int i = 0; i < 8; i++) {
                            int value = input.readInt();
                            MainView.slotIndexes[i] = value;
                        }
                        break;
                    case 6:
                    case 8:
                        {
                            input.readInt();
                            byte arenaType = input.readByte();
                            Common.refreshFlag = false;
                            byte[] controlData = new byte[12];
                            Vector controls = new Vector<>();
                            short playerCount = input.readShort();
                            Player[] players = new Player[20];
                            if (playerCount > 0) {
                                for (int i = 0; i < playerCount; i++) {
                                    Player player = readPlayer(input);
                                    if (player != null) {
                                        prepareBattlePlayer(player);
                                        // slot indexes a 20-entry array, so every battle player's
                                        // slot must be 0 to 19. Anything else throws, and the
                                        // response returns -11 after the MainView arena fields
                                        // above were already set.
                                        players[player.position] = player;
                                    }
                                }
                            }
                            short controlCount = input.readShort();
                            if (controlCount > 0) {
                                for (int i = 0; i < controlCount; i++) {
                                    try {
                                        Common.readFully(input, controlData, 0, 12);
                                    } catch (Exception e1) {}
                                    Control control = Control.decodeControl(controlData);
                                    if (control != null) {
                                        // A type 11 control also stores its value in
                                        // specialControlValue, and it is still applied with the
                                        // others.
                                        if (control.type == 11) {
                                            specialControlValue = control.amount;
                                        }
                                        controls.addElement(control);
                                    }
                                }
                            }
                            int flags = Control.findEightFlag(controls);
                            Battle battle = new Battle(0L, players, 0, (byte) 1);
                            battleActive = true;
                            battle.mode = 1;
                            MainView.battle = battle;
                            battle.state = 1;
                            actionCount = 0;
                            MainView.battle.arenaType = arenaType;
                            short groupCount = (short) input.readByte();
                            // actionGroups is only replaced when at least one group arrives, so
                            // otherwise the previous groups stay in place. The count comes from
                            // one signed byte, so it is at most 127.
                            if (groupCount > 0) {
                                actionGroups = new Vector<>();
                                for (int i = 0; i < groupCount; i++) {
                                    Vector group = readControlList(input);
                                    actionGroups.addElement(group);
                                    battleTurn = 0;
                                }
                            }
                            // If the applied controls report bit 8, the method returns 28 for this
                            // response instead of 0.
                            if ((flags & 8) != 0) {
                                status = 28;
                            }
                            break;
                        }
                    case 9:
                        {
                            short count = input.readShort();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    // A byte and a short come before each model and are discarded.
                                    input.readByte();
                                    input.readShort();
                                    Model model = Model.read(input, (byte) 3);
                                    Player player = new Player();
                                    player.modelId = model.modelId;
                                    player.copyFrom(model);
                                    player.copyDisplayFrom(model);
                                    player.honorPoints = input.readInt();
                                    player.vipLevel = input.readByte();
                                    player.rankScore = input.readInt();
                                    player.guildName = input.readUTF();
                                    player.wins = input.readInt();
                                    player.losses = input.readInt();
                                    PlayerBag bag = new PlayerBag(player);
                                    Vector items = readItemVector(input);
                                    if (items == null) {
                                        items = new Vector<>();
                                    }
                                    bag.addItems(items);
                                    inspectedPlayer = player;
                                    player.bag = bag;
                                }
                                // Status 9 is returned only when at least one player was read.
                                // With several players, inspectedPlayer ends up as the last one.
                                status = 9;
                            }
                            break;
                        }
                    default:
                        break;
                }
                // This runs after every successful action, unknown ones included, so its data
                // always comes after the action-specific part.
                readArenaExtra(input);
            }
        } catch (Exception e1) {
            status = -11;
        }
        return status;
    }

    /**
     * Arena players get their sprites queued for loading like other models: 16 for the model, 64
     * for its linked model.
     */
    private static void prepareBattlePlayer(Player player) {
        if (player.sprite == null) Worker.post(16, player);
        if (player.hasNext() && player.nextModel.sprite == null) {
            Worker.post(64, player);
        }
    }

    /**
     * The tail of every arena reply: the experience won in the last arena fight, which ArenaView
     * shows once and then clears.
     */
    private static void readArenaExtra(DataInputStream input) throws IOException {
        arenaRewardExp = input.readInt();
    }

    public static String buildSkillUrl(int skillId) {
        // Building this URL also sets MainView.requestMode to 2. player must be set, or this
        // throws NullPointerException.
        MainView.requestMode = 2;
        return "r=46&pid=" + player.modelId + "&sid=" + skillId + "&type=2";
    }

    private static byte[][] readEventInfo(DataInputStream stream) throws IOException {
        byte[][] pairs;
        if (stream == null) {
            pairs = null;
        } else {
            byte type = stream.readByte();
            // Type 0 means no event. It returns null and leaves eventType and eventTitle as they
            // were. Any other type is followed by a title and five two-byte pairs.
            if (type == 0) {
                pairs = null;
            } else {
                eventType = type;
                eventTitle = stream.readUTF();
                pairs = new byte[5][];
                for (int i = 0; i < 5; i++) {
                    pairs[i] = new byte[]{stream.readByte(), stream.readByte()};
                }
            }
        }
        return pairs;
    }

    public static int parseComposeList(byte[] data) {
        // The list is reset before parsing. After an error or a failed read it is empty or
        // partial, never the previous list.
        composeInfos = new Vector<>();
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        int count;
        try {
            input.readByte();
            // A negative composeResult is both kept in the field and returned.
            if ((composeResult = input.readInt()) < 0) {
                Common.errorMessage = input.readUTF();
                count = composeResult;
            } else {
                composeMode = input.readByte();
                // The count is read unsigned, so a byte of 0xFF means 255 entries, not -1.
                count = input.readByte() & 0xff;
                for (int i = 0; i < count; i++) {
                    Item item = readItem(input);
                    ComposeInfo info = new ComposeInfo();
                    info.copyFrom(item);
                    info.targetId = info.itemId;
                    info.readFromStream(input);
                    composeInfos.addElement(info);
                }
            }
        } catch (Exception e1) {
            count = -11;
        }
        return count;
    }

    public static int parsePromotion(byte[] data, Vector vector) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                Common.errorMessage = input.readUTF();
            } else {
                // The type byte replaces the status as the return value. Type 2 carries a list of
                // lines, types 1 and 3 carry one text, and other types carry nothing more.
                status = input.readByte();
                if (status == 2) {
                    // lineCount is a signed byte. A value above 127 is negative, the array
                    // allocation then throws, and the method returns -11.
                    byte lineCount = input.readByte();
                    String[] lines = new String[lineCount];
                    for (int i = 0; i < lineCount; i++) {
                        lines[i] = input.readUTF();
                    }
                    vector.addElement(lines);
                    PromotionView.promotionItems = lines;
                } else if (status == 1 || status == 3) {
                    PromotionView.code = input.readUTF();
                }
            }
        } catch (Exception e1) {
            status = -11;
        }
        return status;
    }

    public static String buildLoginUrl() {
        // Once the battery level is under 10, simState stays 1 in the static field for every later
        // URL, even after the level rises again.
        if (BtteryInfo.level < 10) {
            simState = 1;
        }
        androidInfo = buildAndroidInfo();
        String imsi = World.imsi;
        String imei = World.imei;
        String mac = World.macAddress;
        // Each device value is encoded on its own, and then the whole query is encoded again, so
        // these three fields pass through encoding twice.
        if (Common.encryptionEnabled) {
            imsi = Common.encodeParam(imsi);
            imei = Common.encodeParam(imei);
            mac = Common.encodeParam(mac);
        }
        String result = "r=65&uid=" + Common.userId + "&pid=" + playerId + "&pwd=&imsi=" + imsi + "&imei=" + imei + "&ua=" + userAgent + "&iccid="
                + iccid + "&andinfo=" + androidInfo + "&v=" + Common.version + "&hs=" + platform + "&b=404752830&cp=" + channelId + "&lan=" + language
                + "&scc=" + salesChannel + "&sim=" + simState + "&mac=" + mac + "&pv=" + protocolVersion;
        return Common.encryptionEnabled ? Common.encodeParam(result) : result;
    }

    public static String buildStoreUrl(int storeId) {
        // player must be set, or this throws NullPointerException.
        return "r=42&pid=" + player.modelId + "&store=" + storeId;
    }

    private static String[] readStrings(DataInputStream stream) throws IOException {
        int i = 0;
        String[] strings;
        if (stream == null) {
            // A null stream gives an empty array. A negative count throws
            // NegativeArraySizeException to the caller.
            strings = new String[0];
        } else {
            byte count = stream.readByte();
            strings = new String[count];
            for (; i < count; i++) {
                strings[i] = stream.readUTF();
            }
        }
        return strings;
    }

    public static int parseBagUpdate(byte[] data) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        new Vector<>();
        short status;
        try {
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                PlayerBag bag;
                if (player == null) {
                    bag = null;
                } else {
                    bag = player.bag;
                }
                // On an error the local player's bag is restored before the message is read.
                if (bag != null) {
                    bag.refreshShortcutItems();
                }
                Common.errorMessage = input.readUTF();
            } else {
                registerItem(readItem(input));
                if (player != null) {
                    // On success the local player's status is set to 3 and the method returns 0.
                    player.state = 3;
                }
                status = 0;
            }
        } catch (Exception e1) {
            status = -1;
        }
        return status;
    }

    public static int parseAchievements(byte[] data, Vector vector) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(byteStream);
        short status;
        try {
            input.readByte();
            status = input.readShort();
            if (status < 0) {
                Common.errorMessage = input.readUTF();
            } else {
                byte listType = input.readByte();
                // Here status is the number of achievements. List type 1 reads detailed records
                // and any other type reads summaries, and the list type is returned.
                for (int i = 0; i < status; i++) {
                    Achievement achievement = new Achievement();
                    if (listType == 1) {
                        achievement.read(input);
                    } else {
                        achievement.readSummary(input);
                    }
                    vector.addElement(achievement);
                }
                status = listType;
            }
        } catch (Exception e1) {
            status = -11;
        }
        return status;
    }

    public static String buildInstallUrl() {
        if (BtteryInfo.level < 10) {
            simState = 1;
        }
        String mac = World.macAddress;
        String imei = World.imei;
        if (Common.encryptionEnabled) {
            mac = Common.encodeParam(mac);
            imei = Common.encodeParam(imei);
        }
        String source = "";
        try {
            // A missing key makes get return null, which concatenation writes as the text "null".
            // The empty default only survives when referrerParams is null or the value is not a
            // String.
            source = (String) referrerParams.get("utm_source");
        } catch (Exception e1) {}
        String medium = "";
        try {
            medium = (String) referrerParams.get("utm_medium");
        } catch (Exception e1) {}
        String campaign = "";
        try {
            campaign = (String) referrerParams.get("utm_campaign");
        } catch (Exception e1) {}
        String content = "";
        try {
            content = (String) referrerParams.get("utm_content");
        } catch (Exception e1) {}
        String result = "r=59&v=" + Common.version + "&lan=" + language + "&scc=" + salesChannel + "&hs=" + platform + "&sim=" + simState + "&imei=" + imei
                + "&mac=" + mac + "&utm_source=" + source + "&utm_content=" + content + "&utm_campaign=" + campaign + "&utm_medium=" + medium
                + "&androidid=" + androidId + "&type=1";
        return Common.encryptionEnabled ? Common.encodeParam(result) : result;
    }

    public static String buildShopUrl(int shopId) {
        // player must be set, or this throws NullPointerException.
        return "r=80&pid=" + player.modelId + "&shop=" + shopId + "&type=1";
    }

    private static void readDailyValues(DataInputStream stream) throws IOException {
        if (stream != null) {
            // The leading string is read and discarded, then eight ints overwrite skillShortcuts in
            // place.
            stream.readUTF();
            for (int i = 0; i < 8; i++) {
                skillShortcuts[i] = stream.readInt();
            }
        }
    }

	public static int parseStringTable(byte[] responseData) {
		int maxEntries = 0;
		int byteIndex = 0;

		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);

		DataInputStream dataStream = new DataInputStream(byteStream);

		try {
			dataStream.readByte();
			maxEntries = dataStream.readShort();
			if (maxEntries < 0) {
				Common.errorMessage = dataStream.readUTF();
			} else {
				String[] arrayDK = new String[maxEntries];
				int[] intArrayDL = new int[maxEntries];
				for (byteIndex = 0; byteIndex < maxEntries; byteIndex++) {
					intArrayDL[byteIndex] = dataStream.readByte();
					arrayDK[byteIndex] = dataStream.readUTF();
				}
				World.payValues = intArrayDL;
				World.payNames = arrayDK;
				maxEntries = 0;
			}
		} catch (Exception e) {
			maxEntries = -11;
		}
		return maxEntries;
	}


	public static int parseFarms(byte[] responseData, Vector farmList) {
		int maxEntries = 0;
		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);

		DataInputStream dataStream = new DataInputStream(byteStream);

		try {
			dataStream.readByte();
			maxEntries = dataStream.readShort();
			if (maxEntries < 0) {
				Common.errorMessage = dataStream.readUTF();
			} else {
				switch (maxEntries) {
					case 1:
						Farm farm = new Farm();
						int readByte1 = dataStream.readByte();
						farm.buildings = new FarmBuilding[readByte1];
						for (int i = 0; i < readByte1; i++) {
							FarmBuilding building = new FarmBuilding();

							building.type = dataStream.readByte();
							building.slot = dataStream.readByte();
							building.level = dataStream.readByte();
							int timeVal = dataStream.readInt();
							building.finishTime = System.currentTimeMillis() + timeVal * 1000;
							farm.buildings[i] = building;
						}
						farm.title = dataStream.readUTF();
						farm.stage = dataStream.readByte();
						int timeVal = dataStream.readInt();
						farm.finishTime = System.currentTimeMillis() + timeVal * 1000;
						farmList.addElement(farm);
						break;
					case 2:
						int buildingCount = dataStream.readByte();
						for (int i = 0; i < buildingCount; i++) {
							FarmBuilding building = new FarmBuilding();
							building.readFrom(dataStream);
							farmList.addElement(building);
						}
						break;
					case 3:
						FarmBuilding building = new FarmBuilding();
						building.slot = dataStream.readByte();
						building.id = dataStream.readByte();
						building.type = dataStream.readByte();
						building.level = dataStream.readByte();
						building.state = dataStream.readByte();
						building.cost = dataStream.readInt();
						building.ownerName = dataStream.readUTF();
						building.count = dataStream.readInt();
						building.extra = dataStream.readUTF();
						building.startA = dataStream.readInt();
						building.startB = dataStream.readInt();
						timeVal = dataStream.readInt();
						building.finishTime = System.currentTimeMillis() + timeVal * 1000;
						building.value = dataStream.readInt();
						building.bonus = dataStream.readInt();
						MainView.farmIndex = dataStream.readByte();
						int lastUpdate = dataStream.readInt();
						MainView.lastTime = System.currentTimeMillis() + lastUpdate * 1000;
						farmList.addElement(building);
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			maxEntries = -11;
		}
		return maxEntries;
	}

	public static String buildFarmUrl(int farmType) {
		String url = new StringBuffer().append("r=87").append("&pid=" + player.modelId).append("&rmb=0").append("&type=" + farmType).append("&f=1").append("&v=" + Common.version).toString();
		return url;
	}

	private static void readChatMessages(DataInputStream stream) throws IOException {

		if (stream.available() <= 0) {
			return;
		}

		byte readByte = stream.readByte();
		for (byte i = 0; i < readByte; i++) {
			byte readByte2 = stream.readByte();
			int senderId = stream.readInt();
			String readUTF = stream.readUTF();
			int messageLength;
			if (protocolVersion >= protocolLimit) {
				messageLength = stream.readInt();
			} else {
				messageLength = stream.readByte() & 0xFF;
			}

			byte[] encrypted = new byte[messageLength];
			Common.readFully(stream, encrypted, 0, messageLength);

			String decrypted = new String(Common.decrypt(encrypted), "UTF-8");
			if (decrypted.length() > 0) {
				if (MainView.isUpdateCommand(decrypted)) {
					MainView.handleCommand(decrypted);
				} else {
					MainView.addChatMessage(new ChatMsg(readUTF, senderId, decrypted, readByte2));
				}
			}
		}
		if (MainView.chatView != null && MainView.chatView.getParent() != null) {
			MainView.keyHandler.sendEmptyMessage(0);
		}
	}

	public static byte[] pollResponse() {
		byte[] response = httpConnector.poll();
		return response;
	}

	public static int parseWorldMap(byte[] response, Vector result) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(response);

		DataInputStream dataStream = new DataInputStream(byteStream);

		int maxEntries;
		try {
			dataStream.readByte();
			maxEntries = dataStream.readShort();
			if (maxEntries > 0 && maxEntries <= 10) {
				Vector readWorldMapList = readWorldMapList(dataStream);
				short[][] readShortTable = readShortTable(dataStream);
				result.addElement(readWorldMapList);
				result.addElement(readShortTable);
				int readByte = dataStream.readByte();
				if (readByte == 1) {
					int dataLength = dataStream.readShort();
					byte[] firstData = new byte[dataLength];
					if (dataLength > 0) {
						dataStream.read(firstData);
					}
					dataLength = dataStream.readShort();
					byte[] secondData = new byte[dataLength];
					if (dataLength > 0) {
						dataStream.read(secondData);
					}
					result.addElement(firstData);
					result.addElement(secondData);
				}
			} else if (maxEntries > 10) {
				String readUTF = dataStream.readUTF();
				if (WorldMapData.allMaps != null) {
					for (int byteIndex = 0; byteIndex < WorldMapData.allMaps.size(); byteIndex++) {
						WorldMapData mapData = (WorldMapData) WorldMapData.allMaps.elementAt(byteIndex);
						if (mapData != null && mapData.mapId == maxEntries) {
							mapData.name = readUTF;
							break;
						}
					}
				} else {
					maxEntries = -1;
				}
			} else {
				Common.errorMessage = dataStream.readUTF();
			}
		} catch (Exception e) {
			maxEntries = -11;
		}
		return maxEntries;
	}

	public static String buildConfigUrl() {
		String url = new StringBuffer().append("r=124").append("&v=" + Common.version).append("&cp=" + channelId).append("&hs=" + platform).toString();
		return url;
	}

	public static String buildTradeUrl(int tradeId) {

		String url = new StringBuffer().append("r=41").append("&pid=" + player.modelId).append("&tid=" + tradeId).toString();
		return url;
	}

	public static String parseErrorMessage(byte[] responseData) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);
		DataInputStream dataStream = new DataInputStream(byteStream);
		String errorMessage = null;
		try {
			dataStream.readByte();
			dataStream.readShort();
			errorMessage = dataStream.readUTF();
		} catch (Exception e) {
			errorMessage = e.toString();
		}
		return errorMessage;
	}

	private static void readNotices(DataInputStream stream) throws IOException {
		if (stream.available() <= 0) {
			return;
		}

		byte noticeCount = stream.readByte();
		String noticeText = "";
		for (byte i = 0; i < noticeCount; i++) {
			stream.readByte();
			stream.readInt();
			stream.readUTF();
			int messageLength;
			if (protocolVersion >= protocolLimit) {
				messageLength = stream.readInt();
			} else {
				messageLength = stream.readByte() & 0xFF;
			}
			byte[] encrypted = new byte[messageLength];
			Common.readFully(stream, encrypted, 0, messageLength);
			String decrypted = new String(Common.decrypt(encrypted), "UTF-8");
			if (decrypted.length() > 0) {
				if (MainView.isUpdateCommand(decrypted)) {
					MainView.handleCommand(decrypted);
				} else if (decrypted.startsWith("x")) {
					noticeText = new StringBuffer().append(noticeText).append(decrypted.substring(1, decrypted.length())).append("\n").toString();
				}
			}
		}
		if (noticeText == null || noticeText.equals("")) {
			Common.errorMessage = null;
		} else {
			Common.errorMessage = noticeText;
		}
	}

	public static int parseUrlAction(byte[] response) {
		Uri uri = null;
		if (response != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(response);
			DataInputStream dataStream = new DataInputStream(byteStream);
			try {
				dataStream.readByte();
				// a status below 0 is a refusal (a day's reward taken): its message, and no link opened
				if (dataStream.readShort() < 0) {
					MainView.createMessage(Common.getString(R.string.TIPS), dataStream.readUTF());
					return -1;
				}
				short readShort2 = dataStream.readShort();
				switch (readShort2) {
					case 0:
						uri = Uri.parse("http://www.facebook.com/example.game");
						break;
					case 1:
						uri = Uri.parse("http://twitter.com/ExampleGame");
						break;
					case 3:
						uri = Uri.parse("http://e.weibo.com/examplegames");
						break;
					case 4:
						uri = Uri.parse("http://t.qq.com/examplegames");
						break;
					case 7:
						uri = Uri.parse("market://details?id=com.lantenor.empireCn");
						break;
					case 10:
						// Claim the reward attached to the mail that is currently shown
						PlayerBag playerBag = player.bag;
						int mailIndex = (MessageView.displayMode - 1);
						if (mailIndex <= colIndex) {
							Item item2 = mailArray[mailIndex].item;
							Item item = null;
							if (item2 == null) {
								item = Item.createWithId(item2.itemId);
							} else {
								item = item2;
							}
							playerBag.obtainItem(item, item.count);
							flagAo = true;
							if (mailArray[mailIndex].attachMoney1 > 0) {
								player.setAttribute((byte) 15, mailArray[mailIndex].attachMoney1);
							}
							if (mailArray[mailIndex].attachMoney2 > 0) {
								player.setAttribute((byte) 16, mailArray[mailIndex].attachMoney2);
							}
							if (mailArray[mailIndex].attachMoney3 > 0) {
								player.setAttribute((byte) 17, mailArray[mailIndex].attachMoney3);
							}
							MainView.createMessage(Common.getString(R.string.TIPS), Common.formatString(R.string.GET_REWARD_TIPS_03, new Object[]{MessageView.displayMode}));
						}
						break;
					default:
						break;
				}

				if (readShort2 != 10) {
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					MainActivity.instance.startActivity(intent);
				}
				flagDP = false;
				finished = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static int parseMatches(byte[] data, Vector arenaMatches) {
		int result = 0;
		int loopVar = 0;
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream dataStream = new DataInputStream(byteStream);

		try {
			int readByte = dataStream.readByte();
			result = dataStream.readShort();
			if (result < 0) {
				Common.errorMessage = dataStream.readUTF();
			} else {
				readByte = dataStream.readByte();
				for (loopVar = 0; loopVar < readByte; loopVar++) {
					Match match = new Match();
					match.type = dataStream.readInt();
					match.kind = dataStream.readByte();
					match.name = dataStream.readUTF();
					match.minLevel = dataStream.readShort();
					match.maxLevel = dataStream.readShort();
					match.moneyReward1 = dataStream.readInt();
					match.moneyReward2 = dataStream.readInt();
					match.moneyReward3 = dataStream.readInt();
					match.expReward = dataStream.readInt();
					match.item1Name = dataStream.readUTF();
					match.item1Count = dataStream.readShort();
					match.item1Id = dataStream.readInt();
					match.item2Name = dataStream.readUTF();
					match.item2Count = dataStream.readShort();
					match.item2Id = dataStream.readInt();
					match.item3Name = dataStream.readUTF();
					match.item3Count = dataStream.readShort();
					match.levelByte = dataStream.readByte();
					match.description = dataStream.readUTF();
					match.turns = dataStream.readInt();
					arenaMatches.addElement(match);
				}
				result = 0;
			}
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	public static String buildArenaUrl(int arenaRefreshCost) {
		String url = new StringBuffer().append("r=41").append("&pid=" + player.modelId).append("&tid=" + arenaRefreshCost).append("&type=2").toString();
		return url;
	}

	private static void readMapTable(DataInputStream stream) throws IOException {
		if (stream == null) {
			return;
		}
		byte entryCount = stream.readByte();
		if (entryCount != 0) {
			entryIds = new int[entryCount];
			byteArray = new byte[entryCount];
			entryLevels = new short[entryCount][];
			byteGridA = new byte[entryCount][];
			for (int idx = 0; idx < entryCount; idx++) {
				entryIds[idx] = stream.readShort();
				byteArray[idx] = stream.readByte();
				byte levelCount = stream.readByte();
				entryLevels[idx] = new short[levelCount];
				byteGridA[idx] = new byte[levelCount];
				for (byte i = 0; i < levelCount; i++) {
					entryLevels[idx][i] = stream.readShort();
					byteGridA[idx][i] = stream.readByte();
				}
			}
		}
	}

	public static boolean isMovementAllowed() {
		if (player == null) {
			return false;
		} else if (player.isChild()) {
			return false;
		} else if (player.state == 3) {
			return false;
		} else {
			boolean restricted = false;
			byte mapType = Map.getMapType(currentMap.id);
			if (mapType == 5 || mapType == 6) {
				restricted = true;
			}

			if (!restricted && !flagT) {
				restricted = false;
			} else {
				restricted = true;
			}

			return player.isDead() ? false : (!flagS || !restricted);
		}
	}

	public static int parseMoveRoute(byte[] responseData) {
		int resultCode = 0;

		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);

		DataInputStream dataStream = new DataInputStream(byteStream);

		try {
			dataStream.readByte();
			resultCode = dataStream.readShort();
			if (resultCode >= 0) {
				byte routeCount = dataStream.readByte();
				if (routeCount < 5) {
					Mission targetMission = getMission(selectedIndex);
					if (targetMission != null) {
						targetMission.hidden = true;
					}
					selectedIndex = -1;
				}
				for (int location = 0; location < routeCount; location++) {
					short eventId = dataStream.readShort();
					byte routeX = dataStream.readByte();
					byte routeY = dataStream.readByte();
					byte destX = dataStream.readByte();
					byte destY = dataStream.readByte();
					EventData event;
					if (routeX >= 0 && routeY >= 0) {
						event = EventData.create(eventId, routeX, routeY);
						player.itemList.addElement(event);
					}
					if (destX >= 0 && destY >= 0) {
						// Every waypoint but the last moves to the first walkable neighbouring tile
						if (location != routeCount - 1) {
							if (!currentMap.isWalkable(destX - 1, destY)) {
								if (!currentMap.isWalkable(destX + 1, destY)) {
									if (!currentMap.isWalkable(destX, destY - 1)) {
										if (!currentMap.isWalkable(destX, destY + 1)) {
											if (!currentMap.isWalkable(destX - 1, destY - 1)) {
												if (!currentMap.isWalkable(destX + 1, destY + 1)) {
													if (!currentMap.isWalkable(destX - 1, destY + 1)) {
														if (currentMap.isWalkable(destX + 1, destY - 1)) {
															destX = (byte) (destX + 1);
															destY = (byte) (destY - 1);
														}
													} else {
														destX = (byte) (destX - 1);
														destY = (byte) (destY + 1);
													}
												} else {
													destX = (byte) (destX + 1);
													destY = (byte) (destY + 1);
												}
											} else {
												destX = (byte) (destX - 1);
												destY = (byte) (destY - 1);
											}
										} else {
											destY = (byte) (destY + 1);
										}
									} else {
										destY = (byte) (destY - 1);
									}
								} else {
									destX = (byte) (destX + 1);
								}
							} else {
								destX = (byte) (destX - 1);
							}
						}
						event = EventData.create((short) destX, (short) destY);
						player.itemList.addElement(event);
					}
				}
				resultCode = 0;
			}
		} catch (Exception e) {
			resultCode = -11;
		}
		return resultCode;
	}

	public static int parseIntPairs(byte[] responseData, Vector payInfos) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);

		DataInputStream dataStream = new DataInputStream(byteStream);

		int errorCode;
		try {
			int readByte = dataStream.readByte();
			errorCode = dataStream.readShort();
			if (errorCode < 0) {
				Common.errorMessage = dataStream.readUTF();

			} else {
				readByte = dataStream.readByte();
				payInfos.addElement(new Integer(readByte));
				byte pairCount = dataStream.readByte();
				String[] arrayDK = new String[pairCount];
				String[] arrayDR = new String[pairCount];
				int[] intArrayDL = new int[pairCount];
				int[] intArray = new int[pairCount];

				for (byte i = 0; i < pairCount; i++) {
					intArrayDL[i] = dataStream.readInt();
					arrayDK[i] = dataStream.readUTF();
					intArray[i] = dataStream.readInt();
					arrayDR[i] = dataStream.readUTF();
				}

				payInfos.addElement(intArrayDL);
				payInfos.addElement(arrayDK);
				payInfos.addElement(intArray);
				payInfos.addElement(arrayDR);
				errorCode = 0;
			}
		} catch (Exception e) {
			errorCode = 0;
		}
		return errorCode;
	}

	public static String buildAlmanacUrl() {
		String url = new StringBuffer().append("r=53").append("&pid=" + playerId).append("&type=" + (MonsterAlmanacView.listPosition + 1)).append("&page=" + MonsterAlmanacView.scrollOffset).append("&psize=20").toString();
		return url;
	}

	public static String buildPurchaseUrl(int itemId) {
		String url = new StringBuffer().append("r=76").append("&pid=" + player.modelId).append("&shop=" + itemId).toString();
		return url;
	}

	private static Vector readArenaPlayers(DataInputStream stream) throws IOException {
		Vector result = new Vector();
		if (stream == null) {
			return result;
		}

		int playerLen = stream.readShort();
		if (playerLen == 0) {
			return result;
		}

		for (int i = 0; i < playerLen; i++) {
			ArenaPlayer player = new ArenaPlayer();
			player.rank = stream.readInt();
			player.playerName = stream.readUTF();
			player.level = stream.readShort();
			player.power = stream.readInt();
			player.winCount = stream.readInt();
			player.loseCount = stream.readInt();
			player.score = stream.readInt();
			player.faction = stream.readByte();
			player.guildId2 = stream.readInt();
			player.hairStyle = stream.readShort();
			player.armorType2 = stream.readShort();
			player.weaponType2 = stream.readShort();
			player.mountType = stream.readShort();
			player.titleId2 = stream.readShort();
			player.badgeId = stream.readShort();
			player.frameId = stream.readShort();
			player.streak = stream.readInt();
			player.vipLevel = stream.readByte();
			player.online = stream.readByte();
			player.pinned = stream.readByte();
			player.serverId = stream.readInt();
			player.lastLoginTime = stream.readLong();
			player.sortOrder = stream.readByte();
			player.seasonScore = stream.readInt();
			player.pets = readSkills(stream, false);
			byte hasPet = stream.readByte();
			if (hasPet > 0) {
				player.pet = new ArenaPet();
				player.pet.battlePower = stream.readInt();
				player.pet.winCount = stream.readInt();
				player.pet.nickname = stream.readUTF();
				player.pet.petType = stream.readShort();
				player.pet.maxHp = stream.readInt();
				player.pet.currentHp2 = stream.readInt();
				player.pet.attack = stream.readInt();
				player.pet.defense = stream.readInt();
				player.pet.speed = stream.readShort();
				player.pet.skillLevel = stream.readByte();
				player.pet.growthRate = stream.readShort();
				player.pet.hitRate2 = stream.readShort();
				player.pet.dodgeRate2 = stream.readShort();
				player.pet.critRate2 = stream.readShort();
				player.pet.resistance = stream.readShort();
				player.pet.evolveStage = stream.readShort();
				player.pet.skills = readSkills(stream, false);
			}
			result.addElement(player);
		}

		return result;
	}

	public static int sendHeartbeat() {
		int result = 0;
		if (httpConnector.hasPending()) {
			result = 0;

		} else if (Common.connectMode == 1 && Control.queue.isEmpty() && System.currentTimeMillis() < MainView.lastActionTime) {
			result = 0;

		} else if (Common.connectMode != 1 && System.currentTimeMillis() < MainView.lastActionTime) {
			result = 0;

		} else {
			long nextInterval = 0;
			boolean hasFlag = false;
			if (System.currentTimeMillis() - lastTick > 180000L) {
				nextInterval = 30000;
			} else if (player == null) {
				nextInterval = 30000;
			} else if (player.state == 3) {
				nextInterval = 30000;
			} else {
				nextInterval = 10000;
				Model rootModel = player.rootModel;
				if (rootModel != null) {
					if (rootModel.hasFlag(131072)) {
						nextInterval = 5000;
					} else if (rootModel.hasFlag(524288)) {
						nextInterval = 20000;
					}
				} else {
					hasFlag = player == null ? false : player.hasFlag(131072);

					if (hasFlag) {
						nextInterval = 5000;
					} else {
						hasFlag = player == null ? false : player.hasFlag(524288);

						if (hasFlag) {
							nextInterval = 20000;
						}
					}
				}
			}

			MainView.lastActionTime = nextInterval + System.currentTimeMillis();
			String message = encodeUtf8Text(pendingMessage);
			pendingMessage = "";
			String controlData = Control.drainPendingEncoded();
			int chatChannel = chatType;
			StringBuffer buffer = new StringBuffer();
			String request = buffer.append("r=12").append("&pid=" + playerId).append("&map=" + mapId).append("&d=" + controlData).append("&t=" + chatChannel).append("&msg=" + message).append("&b=2304").toString();

			result = sendUrl(request);
			if (result >= 0) {
				Control.queue.removeAllElements();
				result = 1;

			}
		}
		return result;
	}

	public static int parseItemList(byte[] responseData, Vector items) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);
		DataInputStream dataStream = new DataInputStream(byteStream);
		int itemCount;
		try {
			dataStream.readByte();
			itemCount = dataStream.readShort();
			if (itemCount < 0) {
				Common.errorMessage = dataStream.readUTF();
			} else {
				int firstHeader = dataStream.readInt();
				int secondHeader = dataStream.readInt();
				Vector itemList = new Vector();
				for (int i = 0; i < itemCount; i++) {
					int slotIndex = dataStream.readInt();
					Item item = readItem(dataStream);
					if (item != null) {
						item.slotIndex = slotIndex;
						itemList.addElement(item);
					}
				}
				items.addElement(new Integer(firstHeader));
				items.addElement(new Integer(secondHeader));
				items.addElement(itemList);
				itemCount = 0;
			}
		} catch (Exception e) {
			itemCount = 0;
		}
		return itemCount;
	}

	public static String buildShopListUrl(int shopId) {
		String url = new StringBuffer().append("r=108").append("&pid=" + player.modelId).append("&shop=" + shopId).toString();
		return url;
	}

	private static int[][] readIntGrid(DataInputStream stream) throws IOException {
		int[][] result = null;
		if (stream == null) {
			return result;
		}
		byte rowCount = stream.readByte();
		result = new int[rowCount][];

		for (byte row = 0; row < rowCount; row++) {
			result[row] = new int[5];
			result[row][0] = stream.readByte() & 255;
			result[row][1] = stream.readByte() & 255;
			result[row][2] = stream.readInt();
			result[row][3] = stream.readInt();
			result[row][4] = stream.readInt();
		}

		return result;
	}

   // Returns the negative server status on error, else 0
   public static int loadHomeBuilding(byte[] httpData, Vector HomeBuildings)
   {
      ByteArrayInputStream bis = new ByteArrayInputStream(httpData);
      DataInputStream dis = new DataInputStream(bis);
   
      short ret;

      try {
         // The leading byte is read and ignored; the status short follows it.
         dis.readByte();
         ret = dis.readShort();
         if (ret < 0){ 
            Common.errorMessage = dis.readUTF();
         }else{
            HomeBuilding hb = new HomeBuilding();	
	
            hb.id = dis.readShort();
	        hb.type = dis.readByte();
	        hb.level = dis.readByte();
	        hb.ownerId = dis.readInt();
            hb.mapId = dis.readInt();
	        hb.name = dis.readUTF();
            hb.progress = dis.readInt();
            hb.maxProgress = dis.readInt();
            hb.income = dis.readInt();
            hb.cost = dis.readInt();
            hb.timeLeft = dis.readInt();
            HomeBuildings.addElement( hb ) ;	
            ret = 0 ;
         }
      } catch (Exception e) {
         ret = 0;
      }

      return ret ;
   }

   	public static String buildWorldMapUrl(int starMapId)
	{
		String url = null;

		// With playerId 7 and starMapId 3 this gives "r=90&pid=7&map=3&type=1".
		url = new String("r=90&pid=" + playerId ) ;
		url += "&map=" + starMapId ;
		url += "&type=1";
		return url;
	}

	private static Vector readWorldMapList(DataInputStream paramDataInputStream)
		throws IOException
	{
		Vector localVector;
		if (paramDataInputStream == null)
		{
			localVector = null;
		}
		else
		{
			localVector = new Vector();
			// The count is a signed byte, so values above 127 arrive negative and yield null
			// instead of a list.
			int j = paramDataInputStream.readByte();
			if (j < 0)
			{
				localVector = null;
			}
			else
			{
				for (int i = 0; i < j; i++)
				{
					WorldMapData localWorldMapData = new WorldMapData();
					localWorldMapData.readFrom(paramDataInputStream);
					localVector.addElement(localWorldMapData);
				}
			}
		}
		return localVector;
	}


   public static PlayerBag getBag()
   {
      if ( player == null )
         return null;
      return player.bag;
   }

   // Reads (id, name) pairs; returns the negative server status on error, else 0
   public static int parseIdNameList(byte[] httpData, Vector list)
   {
      ByteArrayInputStream bis = new ByteArrayInputStream(httpData);
      DataInputStream dis = new DataInputStream(bis);

      short ret;

      try {
         dis.readByte();
         ret = dis.readShort();
         if (ret < 0){
            Common.errorMessage = dis.readUTF();
         }else{
            // The count comes straight from the reply; each entry is stored as {id as a decimal
            // string, name}.
            int count = dis.readInt();
            for (int n = 0; n < count; n++)
               list.addElement( new String[]{ "" + dis.readInt(), dis.readUTF() } ) ;
            ret = 0 ;
         }
      } catch (Exception e) {
         ret = 0;
      }

      return ret ;
   }


   public static String buildMatchUrl(int spellBook)
   {
      return new String("r=" + 48 + "&pid=" + playerId + "&match=" + spellBook );
   }

   public static boolean exitWorld()
   {
      String url = "r=18&pid=" + playerId + "&d=" + Control.drainPendingEncoded() + "&t="+chatType;
      long l1 = 0L;
      boolean bool = false;
      sendUrl(url ) ;
    
      l1 = System.currentTimeMillis();

	  long l2 = l1 + 8000L;
	
      
      while (true)
      {
         // Wait at most 8 seconds for the reply
         try
         {
            Thread.sleep( 100 ) ;
         }
         catch (Exception localException9)
         {
         }
     
         // The deadline is checked after each 100 ms sleep, so the wait can run slightly past 8
         // seconds. On timeout bool stays false.
         if ( System.currentTimeMillis() > l2 )
            break;

         byte[] HttpData = httpConnector.poll();	
      
         if ((HttpData != null) && ( HttpData.length >= 3 ) && ( HttpData[ 0 ] == 18 ) )
         {
            // Only a reply whose first byte is 18, matching the r=18 request, ends the wait; bool
            // becomes true when the status from bytes 1 and 2 is not negative.
            int dp = ( HttpData[ 1 ] << 8 & HttpData[ 2 ] ) ;
             
            if ( dp >= 0 )
               bool = true;
            break;
         }
      }

      // Local state is torn down whether the exit was confirmed or timed out.
      MainView.clearBattle() ;
     

      resetWorld();
      ViewDraw.clearRowModels();
      // Replaces the skill slots with 28 empty entries.
      Model.skillSlots  = new Skill[28];
      EventData.current = null;

      MainActivity.mainView.npc = null;
      currentNpc = null;
      Control.clearAll();
      System.gc();
      return bool;
   }


   private static short[][] readShortTable(DataInputStream paramDataInputStream)
		throws IOException
    {
		short[][] arrayOfShort = null;
		if (paramDataInputStream != null)
		{
			short s = paramDataInputStream.readShort();
			// A count of zero or below leaves the result null rather than an empty table.
			if ((s >= 0) && (s != 0))
			{
				// Allocates s rows of four shorts each; for s = 3 that is 12 shorts read in row
				// order.
				arrayOfShort = (short[][])Array.newInstance(Short.TYPE, new int[] { s, 4 });
				for (int i = 0; i < s; i++)
				{
					arrayOfShort[i][0] = paramDataInputStream.readShort();
					arrayOfShort[i][1] = paramDataInputStream.readShort();
					arrayOfShort[i][2] = paramDataInputStream.readShort();
					arrayOfShort[i][3] = paramDataInputStream.readShort();
				}
			}
		}
		return arrayOfShort;
	}
}
