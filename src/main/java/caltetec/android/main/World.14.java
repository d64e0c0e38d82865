package caltetec.android.main;
import android.content.Intent;
import android.net.Uri;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;

public class World {
	public static Map currentMap;
	public static int protocolVersion;
	public static int colIndex;
	public static long lastTick = 0L;
	public static String logTag = "World";

	public static HttpConnector httpConnector = new HttpConnector();

	public static Country country = null;

	public static short[] frameTable = null;

	public static short[] itemData = null;
	public static short[] itemLevels = null;
	public static short[] skillIds = null;
	public static short[] extraTable2 = null;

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
	public static int selectedIndex = -1;
	public static int playerId = 0;

	public static long lastRefresh = 0L;
	public static boolean flagS = false;
	public static boolean flagT = false;
	public static Player localPlayer = null;
	public static boolean flagAo = false;
	public static short firstTargetId = -1;

	public static boolean finished = false;

	public static String channelId = "0";
	public static String iccid = "";
	public static String userAgent = "";

	public static String platform = "android";
	public static int clientVersion = 2;
	public static int chatType = 0;
	public static int protocolLimit = 6;
	public static Mail[] mailArray = null;

	static String pendingMessage = "";

	public static String[] arrayDK = null;

	public static int[] intArrayDL = null;

	public static boolean flagDP = false;

	public static int parseStringTable(byte[] responseData) {
		int maxEntries = 0;
		int byteIndex = 0;

		ByteArrayInputStream byteStream = new ByteArrayInputStream(responseData);

		DataInputStream dataStream = new DataInputStream(byteStream);

		try {
			dataStream.readByte();
			maxEntries = dataStream.readShort();
			if (maxEntries < 0) {
				Common.serverMessage = dataStream.readUTF();
			} else {
				String[] arrayDK = new String[maxEntries];
				int[] intArrayDL = new int[maxEntries];
				for (byteIndex = 0; byteIndex < maxEntries; byteIndex++) {
					intArrayDL[byteIndex] = dataStream.readByte();
					arrayDK[byteIndex] = dataStream.readUTF();
				}
				World.intArrayDL = intArrayDL;
				World.arrayDK = arrayDK;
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
				Common.serverMessage = dataStream.readUTF();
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
		String url = new StringBuffer().append("r=87").append("&pid=" + localPlayer.playerId).append("&rmb=0").append("&type=" + farmType).append("&f=1").append("&v=" + Common.version).toString();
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
				if (WorldMapData.dataList != null) {
					for (int byteIndex = 0; byteIndex < WorldMapData.dataList.size(); byteIndex++) {
						WorldMapData mapData = (WorldMapData) WorldMapData.dataList.elementAt(byteIndex);
						if (mapData != null && mapData.id == maxEntries) {
							mapData.name = readUTF;
							break;
						}
					}
				} else {
					maxEntries = -1;
				}
			} else {
				Common.serverMessage = dataStream.readUTF();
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

		String url = new StringBuffer().append("r=41").append("&pid=" + localPlayer.playerId).append("&tid=" + tradeId).toString();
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
			Common.serverMessage = null;
		} else {
			Common.serverMessage = noticeText;
		}
	}

	public static int parseUrlAction(byte[] response) {
		Uri uri = null;
		if (response != null) {
			ByteArrayInputStream byteStream = new ByteArrayInputStream(response);
			DataInputStream dataStream = new DataInputStream(byteStream);
			try {
				dataStream.readByte();
				dataStream.readShort();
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
						PlayerBag playerBag = localPlayer.bag;
						int mailIndex = (MessageView.displayMode - 1);
						if (mailIndex <= colIndex) {
							Item item2 = mailArray[mailIndex].item;
							Item item = null;
							if (item2 == null) {
								item = Item.createWithId(item2.itemId);
							} else {
								item = item2;
							}
							playerBag.findSlotFor(item, item.ownerId);
							flagAo = true;
							if (mailArray[mailIndex].rewardOne > 0) {
								localPlayer.setAttribute((byte) 15, mailArray[mailIndex].rewardOne);
							}
							if (mailArray[mailIndex].rewardTwo > 0) {
								localPlayer.setAttribute((byte) 16, mailArray[mailIndex].rewardTwo);
							}
							if (mailArray[mailIndex].rewardThree > 0) {
								localPlayer.setAttribute((byte) 17, mailArray[mailIndex].rewardThree);
							}
							MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.GET_REWARD_TIPS_03, new Object[]{MessageView.displayMode}));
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
				Common.serverMessage = dataStream.readUTF();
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
		String url = new StringBuffer().append("r=41").append("&pid=" + localPlayer.playerId).append("&tid=" + arenaRefreshCost).append("&type=2").toString();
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
		if (localPlayer == null) {
			return false;
		} else if (localPlayer.isChild()) {
			return false;
		} else if (localPlayer.stateCode == 3) {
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

			return localPlayer.isDead() ? false : (!flagS || !restricted);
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
						localPlayer.itemList.addElement(event);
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
						localPlayer.itemList.addElement(event);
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
				Common.serverMessage = dataStream.readUTF();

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
		String url = new StringBuffer().append("r=53").append("&pid=" + playerId).append("&type=" + (MonsterAlmanacView.typeIndex + 1)).append("&page=" + MonsterAlmanacView.page).append("&psize=20").toString();
		return url;
	}

	public static String buildPurchaseUrl(int itemId) {
		String url = new StringBuffer().append("r=76").append("&pid=" + localPlayer.playerId).append("&shop=" + itemId).toString();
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
			player.setJob(stream.readByte());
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

		} else if (Common.networkMode == 1 && Control.queue.isEmpty() && System.currentTimeMillis() < MainView.lastActionTime) {
			result = 0;

		} else if (Common.networkMode != 1 && System.currentTimeMillis() < MainView.lastActionTime) {
			result = 0;

		} else {
			long nextInterval = 0;
			boolean hasFlag = false;
			if (System.currentTimeMillis() - lastTick > 180000L) {
				nextInterval = 30000;
			} else if (localPlayer == null) {
				nextInterval = 30000;
			} else if (localPlayer.stateCode == 3) {
				nextInterval = 30000;
			} else {
				nextInterval = 10000;
				Model rootModel = localPlayer.rootModel;
				if (rootModel != null) {
					if (rootModel.hasFlag(131072)) {
						nextInterval = 5000;
					} else if (rootModel.hasFlag(524288)) {
						nextInterval = 20000;
					}
				} else {
					hasFlag = localPlayer == null ? false : localPlayer.hasFlag(131072);

					if (hasFlag) {
						nextInterval = 5000;
					} else {
						hasFlag = localPlayer == null ? false : localPlayer.hasFlag(524288);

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
				Common.serverMessage = dataStream.readUTF();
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
		String url = new StringBuffer().append("r=108").append("&pid=" + localPlayer.playerId).append("&shop=" + shopId).toString();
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

}
