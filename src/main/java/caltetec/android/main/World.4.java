package caltetec.android.main;
import com.lantenor.empireCn.R;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class "World" is used for retreving the global information
 */
public class World {

	public static Map currentMap;
	public static int protocolVersion;
	public static HashMap infoMap;
	public static Vector composeInfos;
	public static int mapRequestFlags;
	public static int colIndex;
	public static long startTime = 0L;
	public static String tag = "World";
	public static HttpConnector connector = new HttpConnector();
	public static short[] idTable = null;
	public static short[] levelTable = null;
	public static short[] indexTable = null;
	public static short[] valueTable = null;
	public static byte[][] graphDataM = null;
	public static byte[][] graphDataN = null;
	public static Hashtable objectTable = new Hashtable<>();
	public static Hashtable modelById = new Hashtable<>();
	public static Hashtable entryTable = null;
	public static int[] entryIds = null;
	public static short[][] entryGroups = null;
	public static int mapId = -1;
	public static int selectedIndex = -1;
	public static int lastIndex = -1;
	public static int playerId = 0;
	public static long requestTime = 0L;
	public static Player localPlayer = null;
	public static int pendingCount = 0;
	public static int totalCount = 0;
	public static int characterId = 0;
	public static String appNo = "";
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
	public static int defaultCount = 6;
	public static String accountName = "";
	public static int chatType = 0;
	public static int language = 0;
	public static boolean forceEntryReload = false;
	static String pendingMessage = "";
	public static int pageType = -1;

	public static String buildPageUrl(byte type, int targetId, int pos) {
		return "r=105&pid=" + localPlayer.id + "&type=" + type + "&pos=" + pos + "&tid=" + targetId;
	}

	public static String buildStoreRequest(byte type, int value, int id, int pos) {
		String r = "r=118";
		try {
			switch (type) {
			case 1:
				r = "r=118&pid=" + localPlayer.id + "&type=1";
				break;
			case 2:
				r = "r=118&pid=" + localPlayer.id + "&type=2";
				break;
			case 3:
				r = "r=118&pid=" + localPlayer.id + "&type=3";
				break;
			case 4:
				r = "r=118&pid=" + localPlayer.id + "&type=4";
				break;
			case 5:
				r = "r=118&pid=" + localPlayer.id + "&type=5&sid=" + id + "&spos=" + pos;
				break;
			case 6:
				r = "r=118&pid=" + localPlayer.id + "&type=6&tpos=" + value;
				break;
			case 7:
				r = "r=118&pid=" + localPlayer.id + "&type=7";
				break;
			case 8:
				r = "r=118&pid=" + localPlayer.id + "&type=8&sort=" + value + "&bid=" + id;
				break;
			case 9:
				if (value == 2) {
					r = "r=118&pid=" + localPlayer.id + "&tpos=" + id + "&type=9&sort=" + value;
				} else {
					r = "r=118&pid=" + localPlayer.id + "&type=9&sort=" + value + "&tpos=" + id;
				}
				break;
			case 10:
				r = "r=118&pid=" + localPlayer.id + "&type=10&sort=" + pos;
				break;
			default:
				r = "r=118&pid=" + localPlayer.id;
				break;
			}
		} catch (Exception ex) {
		}
		return r;
	}

	public static String buildWarRequest(byte type, int worldMap, String warDate) {
		String r = "r=27&pid=" + localPlayer.id + "&type=" + type;
		if (type == 1) {
			r += "&wmap=" + worldMap;
			r += "&warDate=" + warDate;
		}
		return r;
	}

	public static String buildVerifyRequest(byte type, String code) {
		String r;
		if (type == 3) {
			r = "r=38&type=" + type + "&pid=" + localPlayer.id + "&code=" + code;
		} else {
			r = "r=38&type=" + type + "&pid=" + localPlayer.id;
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
		return "r=20&pid=" + localPlayer.id + "&page=" + id + "&psize=10&id=" + seq + "&type=" + type + "&android=" + 1;
	}

	public static String buildSortedListRequest(int sort, byte page, int filter, byte type) {
		MainView.errorCode = type;
		return "r=45&pid=" + localPlayer.id + "&type=" + type + "&sort=" + sort + "&page=" + page + "&psize=" + 20 + "&f=" + filter;
	}

	public static String buildDetailRequest(int type, int id) {
		return "r=103&pid=" + localPlayer.id + "&type=" + type + "&id=" + id;
	}

	public static String buildMatchRequest(int df, int m1, int m2) {
		return "r=88&pid=" + localPlayer.id + "&df=" + df + "&m1=" + m1 + "&m2=" + m2;
	}

	public static String buildRankRequest(int cid, int page, int rank, int level) {
		return "r=85&page=" + page + "&cid=" + cid + "&pid=" + playerId + "&rank=" + rank + "&level=" + level + "&lan=" + language;
	}

	public static String buildRenameRequest(int page, int type, int blg, String str) {
		String result = "r=84&pid=" + localPlayer.id + "&cid=" + localPlayer.countryId + "&page=" + page + "&type=" + type + "&v=" + Common.version + "&lan="
				+ language + "&blg=" + blg;
		if (str != null) {
			result += "&name=" + Common.encodeBytes(Common.toBytes(str));
		}
		return result;
	}

	public static String buildValueRequest(int type, int value, String name, int page) {
		String result = "r=93&pid=" + localPlayer.id + "&type=" + type + "&value=" + value + "&page=" + page + "&psize=" + 30;
		if (name != null) {
			result += "&name=" + Common.encodeBytes(Common.toBytes(name));
		}
		return result;
	}

	public static String buildLoginRequest(int pid, String pw) {
		if (Common.encryptionEnabled) {
			pw = Common.encryptField(pw);
		}
		String m = "r=64&lan=" + language + "&pid=" + pid + "&key=" + Common.sessionKey + "&un=" + accountName + "&pwd=" + pw;

		if (Common.encryptionEnabled) {
			m = Common.encryptRequest(m);
		}
		return m;
	}

	public static String buildPaymentRequest(int value, String signedData, String signature) {
		return "r=116" + "&pid=" + localPlayer.id + "&udid=" + imei + "&lakooid=" + accountName + "&ip="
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
					short[] uIs = currentMap == null ? new short[0] : Map.buildEntryArray(currentMap.tileIds, currentMap.tileLevels);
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
					short[] uSpx = currentMap == null ? new short[0] : buildSpxArray();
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
			if (p != null && p.hasRaceBase()) {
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
		return "r=92&pid=" + localPlayer.id + "&sl=" + selection + "&type=" + type;
	}

	public static String buildPasswordRequest(String lantenorId, String email) {
		if (Common.encryptionEnabled) {
			email = Common.encryptField(email);
		}
		String m = "r=112&un=" + lantenorId + "&email=" + email;
		if (Common.encryptionEnabled) {
			m = Common.encryptRequest(m);
		}
		return m;
	}

	public static String buildCharacterRequest(String cName, int imgType, int blg) {
		String m;
		String nc =
				Common.encodeBytes(Common.toBytes(cName));
		byte[] vdata =
				new byte[] { (byte) imgType, localPlayer.bodyVariant, localPlayer.appearance, (byte) blg };
		m =
						"r=68" + "&uid=" + Common.userId + "&pid=" + localPlayer.id + "&un=" + accountName + "&cn=" + nc + "&cp=" + channelId + "&d="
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
			imsiValue = Common.encryptField(imsiValue);
			imeiValue = Common.encryptField(imeiValue);
			macValue = Common.encryptField(macValue);
			pw = Common.encryptField(pw);
			email = Common.encryptField(email);
		}
		String _ou = "";
		int _ister = 0;
		if (Common.serverDomains != null && !Common.serverDomains.equals("")) {
			if (Common.platformMode == 0) {
				if (Common.serverDomains.length == 1) {
					_ou = Common.serverDomains[0];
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
			op = Common.encryptRequest(op);
		}
		return op;
	}

	public static String buildBattleMessageRequest(Battle battle) {

		String result = "r=36&bid=" + battle.counter + "&pid=" + playerId + "&rnd=" + battle.turn + "&msg=" + encodeUtf8Text(pendingMessage);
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
			cmd.append(battle == null ? 0 : battle.counter);
		} else {
			byte[] cp = Control.encodeControlsBytes(battle.getCollectedControls());// 获取该战报收集的压缩指令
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
			cmd.append(localPlayer.extraHp);
			cmd.append("&emp=");
			cmd.append(localPlayer.extraMp);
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
		String cmd = Control.encodeControls(controls == null ? null : controls);
		String result =
				"r=30&bid=" + battle.counter + "&pid=" + playerId + "&rnd=" + battle.turn + "&p=" + cmd + "&msg=" + encodeUtf8Text(pendingMessage);
		pendingMessage = "";
		return result;
	}

	public static String buildMailRequest(Mail r) {
		return r == null ? null : "r=21&pid=" + localPlayer.id + "&att=" + r.getAttachment() + "&msg=" + r.getMessage();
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
		short type = PlayerBag.getItemType((short) value.kind);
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
				int[] items = Model.buildItemBits(wItem.groupId << 16 & ~0xffff | wItem.indexId & 0xffff, wItem);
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
			int[] items = Model.buildItemBits(wItem.groupId << 16 & ~0xffff | wItem.indexId & 0xffff, wItem);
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
			int[] itemBits = Model.buildItemBits(value.groupId << 16 & ~0xffff | value.indexId & 0xffff, value);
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
					GameSprite.createWithAccessory(npc.bodyType, npc.bodyVariant, spriteDirection, uFootWear, uHead, uAura, dDownOrnament, lifthandBet,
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

}
