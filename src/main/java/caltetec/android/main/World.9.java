package caltetec.android.main;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;
import com.lantenor.passport.LoginSdk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;

public class World {
	public static String loginTip;
	public static String sessionKey;
	public static Hashtable extraParams;
	public static int delayY = 0;
	public static Map currentMap;
	public static long lastTick = 0;
	public static String logTag = "World";
	public static HttpConnector httpConnector = new HttpConnector();
	public static Country country = null;
	public static short[] levelTableF = null;
	public static byte[][] byteTableM = null;
	public static byte[][] byteTableN = null;
	public static short[] frameTable = null;
	public static short[] itemData = null;
	public static short[] itemLevels = null;
	public static short[] skillIds = null;
	public static Hashtable modelCache = new Hashtable();
	public static int selectedIndex = -1;
	public static int playerId = 0;
	public static long lastRefresh = 0;
	public static Player localPlayer = null;
	public static int characterId = 0;
	public static short firstTargetId = -1;
	public static short secondTargetId = -1;
	public static Vector itemList = new Vector();
	public static int itemOwnerId = 0; // ==================parse
	public static String imei = "";// ==================send
	public static String macAddress = "";// ==================send
	public static String userAgent = "";
	public static String platform = "android";// ==================send
	public static String serverName = ""; // ==================parse
	public static int loginOp = 4; // ==================send
	public static String accountName = "";// ==================parse
	public static String accountTag = "";// ==================parse
	public static int currentState = 0;
	public static byte tutorialStep = 0;
	public static Vector nearbyPlayers = new Vector();
	public static boolean statusFailed = false;
	public static byte battleMode = 0; // ==================parse
	public static Vector mailList = null;
	public static boolean mailActionActive = false;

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
	 * Common.decode and are read as UTF-8. Example: a 5-byte reply gives a 3-byte body. A 2-byte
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
				body = Common.decode(body);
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
		// Needs localPlayer to be set.
		return "r=96&pid=" + localPlayer.modelId + "&hid=" + heroId + "&type=" + type;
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
				Worker.addTask(16, model);
				if (model.hasNext()) {
					Worker.addTask(64, model);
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
	 * localPlayer must be set.
	 */
	public static boolean isOnOwnMap() {
		int ownerId = Map.getOwnerId(currentMap.mapId);
		return ownerId < 0 ? false : localPlayer.linkId == ownerId;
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
				mailActionActive = false;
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
				Control.applyAll(controls);
				updateMailState(delayY, (byte) 2);
				R.string strings = RClassReader.strings;
				reply.append(Common.getString(R.string.INCEPT_SUCCESS));
				break;
			}
			case 3: {
				updateMailState(delayY, (byte) 3);
				R.string strings = RClassReader.strings;
				reply.append(Common.getString(R.string.REJECT_SUCCESS));
				break;
			}
			case 4: {
				updateMailState(delayY, (byte) 4);
				R.string strings = RClassReader.strings;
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
		return "r=77&pid=" + localPlayer.modelId + "&sl=" + sellList;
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

	public static boolean isSpecialMap2() {
		byte mapType = Map.getMapType(currentMap.mapId);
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
			} else if (bag.countById(46581) > 0) {
				return true;
			} else if (bag.countById(46582) > 0) {
				return true;
			} else if (bag.countById(46583) > 0) {
				return true;
			} else {
				return bag.countById(46584) > 0;
			}
		}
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
				Common.accountUid = in.readUTF();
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
							item.dropBonus = third;
						} else {
							item.hpBonus = hp;
							item.mpBonus = mp;
							item.expBonus = third;
						}

						items.addElement(item);
						Item owned;
						// The local player's items are mirrored into the bag by rankLevel. A
						// missing one is added with item id 10000, and an inactive one is switched
						// on with this item's values.
						if (ownerId == localPlayer.modelId) {
							owned = localPlayer.bag.getItem(item.rankLevel);
							if (owned == null) {
								owned = new Item();
								owned.itemId = 10000;
								owned.name = item.name;
								owned.grade = item.grade;
								owned.sortOrder = item.sortOrder;
								owned.isActive = true;
								owned.rankLevel = item.rankLevel;
								localPlayer.bag.placeItem(owned);
							} else if (!owned.isActive) {
								owned.isActive = true;
								owned.activeLevel = item.ownerId;
								owned.activeParam1 = item.hpBonus;
								owned.activeParam2 = item.mpBonus;
								owned.activeParam3 = item.expBonus;
							}
						}
					}
				}

				itemOwnerId = ownerId;
				// For the local player, itemList is filled from the bag. For anyone else it is
				// replaced by the parsed list.
				if (ownerId == localPlayer.modelId) {
					localPlayer.bag.collectSpecial(itemList);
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
		if (Common.encodeParams) {
			imeiValue = Common.encodeParam(imeiValue);
			macValue = Common.encodeParam(macValue);
			email = Common.encodeParam(email);
		}

		String query = "r=115&op=" + loginOp + "&email=" + email + "&imei=" + imeiValue + "&mac=" + macValue + "&hs=" + platform
				+ "&dn=";
		if (Common.encodeParams) {
			query = Common.encodeQuery(query);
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
		if (localPlayer != null && id >= 134217728 && (268435455 & id) == localPlayer.modelId) {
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
	 * A count of zero or less stores an empty array, so Common.servers is never null after this.
	 * Each record holds a byte id, three strings and a byte status.
	 */
	private static void readServerInfos(DataInputStream in) throws IOException {
		if (in != null) {
			byte count = in.readByte();
			if (count <= 0) {
				Common.servers = new ServerInfo[0];
			} else {
				Common.servers = new ServerInfo[count];

				for (int i = 0; i < count; ++i) {
					ServerInfo info = new ServerInfo();
					info.id = in.readByte();
					info.name = in.readUTF();
					info.address = in.readUTF();
					info.note = in.readUTF();
					info.status = in.readByte();
					Common.servers[i] = info;
				}
			}

		}
	}

	/**
	 * The model with playerId becomes ViewDraw.focusModel even when it is not a Player, but
	 * localPlayer changes only for a Player. A later model with the same id replaces the cached
	 * one.
	 */
	private static void registerModel(Model model) {
		if (modelCache == null) {
			modelCache = new Hashtable();
		}

		if (model != null) {
			if (model.modelId == playerId) {
				if (model instanceof Player) {
					localPlayer = (Player) model;
				}

				ViewDraw.focusModel = model;
			}

			modelCache.put(new Integer(model.modelId), model);
		}

	}

}
