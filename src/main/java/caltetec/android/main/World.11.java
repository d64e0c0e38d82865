package caltetec.android.main;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empireCn.R;
import com.lantenor.passport.LoginSdk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.MonsterAlmanacView;

/**
 * Game world state holder. Contains static fields for player data, cached objects,
 * protocol constants, map references, and various game subsystems.
 * Also provides utility methods for level calculation, URL building, and data parsing.
 */
public class World {

	public static Map currentMap;
	public static int protocolVersion;
	public static long lastTick = 0L;
	public static String logTag = "World";

	public static Country country = null;
	public static short[] levelTableF = null;
	public static short[] itemData = null;
	public static short[] itemLevels = null;
	public static short[] skillIds = null;
	public static byte[][] byteTableM = null;
	public static byte[][] byteTableN = null;

	public static Hashtable playerCache = new Hashtable();
	public static Hashtable cacheQ = new Hashtable();
	public static Hashtable achievementTable = new Hashtable();
	public static Hashtable modelCache = new Hashtable();
	public static Hashtable cacheT = new Hashtable();
	public static Hashtable modelById = new Hashtable();
	public static Hashtable cache = null;

	public static String loginToken = null;
	public static int selectedIndex = -1;
	public static int playerId = 0;
	public static String playerName = "";
	public static long timeMark = 0L;
	public static Player localPlayer = null;
	public static int pendingCount = 0;
	public static int characterId = 0;
	public static String dailyReward = "";
	public static boolean blockAll = false;
	public static boolean buffFlagOne = false;
	public static boolean buffFlagTwo = false;
	public static String channelId = "0";
	public static String salesChannel = "";

	public static String imsi = "";
	public static String iccid = "";
	public static String imei = "";
	public static String androidInfo = "";
	public static String macAddress = "";
	public static int simState = 0;
	public static String userAgent = "";
	public static String platform = "android";

	public static int loginTypeAuto = 3;
	public static int loginTypeLantenor = 4;
	public static String accountName = "";
	public static String accountTag = "";
	public static int chatType = 0;
	public static int playerVersionThreshold = 3;
	public static int language = 0;
	public static int goldValue = 0;
	public static Player lastPlayer = null;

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
					if (ctrl.getModelId() == localPlayer.id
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
				lastPlayer.refreshStats();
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
		if (Common.encryptEnabled) {
			key = Common.encryptValue(key);
		}
		String queryUrl = "r=54" + "&uid=" + Common.userId + "&pwd=" + key
				+ "&zone=" + route + "&cp=" + channelId + "&rop=10" + "&s="
				+ characterId + "&v=" + Common.version + "&lan=" + language + "&scc="
				+ salesChannel + "&pv=" + protocolVersion;
		if (Common.encryptEnabled) {
			queryUrl = Common.encryptQuery(queryUrl);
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
		return localPlayer.loginState == 2;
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
								modelById.put(new Integer(m.id), m);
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
		player.id = input.readInt();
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
		player.roleLevel = input.readByte();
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
		player.skills = readModel(input, true, true);
		player.finishLoad();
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
		if (localPlayer == null) {
			return;
		}
		Item item = localPlayer.getActiveItem();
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

	public static int readMessageText(byte[] data,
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
					help.content = dis.readUTF();
					help.skillId = dis.readInt();
					// The skill block is on the wire only when mode is 2 and skillId is positive.
					if ((help.skillId > 0) && (i == 2)) {
						Skill skill = new Skill();
						skill.skillId = dis.readShort();
						skill.type = dis.readByte();
						skill.kind = dis.readByte();
						skill.name = dis.readUTF();
						skill.description = dis.readUTF();
						skill.reqLevel = dis
								.readShort();
						skill.cost = dis.readByte();
						skill.power = dis.readByte();
						skill.range = dis.readByte();
						skill.target = dis.readByte();
						skill.costType = dis.readByte();
						skill.cooldown = dis.readByte();
						skill.element = dis.readByte();
						skill.stage = dis.readByte();
						skill.maxLevel = dis.readShort();
						skill.priority = dis.readByte();
						skill.rank = dis.readByte();
						skill.duration = dis.readShort();
						skill.cast = dis.readByte();
						skill.hit = dis.readByte();
						skill.damage = dis.readShort();
						skill.mod = dis.readByte();
						// subId and subLevel are sent only from protocol version 4 on.
						if (protocolVersion >= 4) {
							skill.subId = dis
									.readShort();
							skill.subLevel = dis
									.readByte();
						}
						help.skill = skill;
					}
					help.extra1 = dis.readUTF();
					help.extra2 = dis.readUTF();
					help.value = dis.readInt();
					help.kind = dis.readByte();
					help.flag = dis.readByte();
					help.note = dis.readUTF();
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
			if (Common.encryptEnabled) {
				accounttag = Common.encryptValue(accounttag);
				preimei = Common.encryptValue(preimei);
				preimsi = Common.encryptValue(preimsi);
				preMac = Common.encryptValue(preMac);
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

			if (Common.encryptEnabled) {
				requestUrl = Common.encryptQuery(requestUrl);
			}
		}

		return requestUrl;
	
	}
	
}
