package caltetec.android.main;
import android.os.Message;
import android.view.View;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.MessageView;
import caltetec.android.view.PointerData;

public class World {
	public static long lastTick = 0L;
	public static String logTag = "World";
	public static HttpConnector httpConnector = new HttpConnector();
	public static boolean pendingExit;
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
	public static Hashtable achievementTable = new Hashtable();
	public static Hashtable modelCache = new Hashtable();
	public static Hashtable cacheV = new Hashtable();
	public static int[] entryIds = null;
	public static long savedTime = 0L;
	public static Player localPlayer = null;
	public static Map currentMap;
	public static boolean fightActive;
	public static boolean flagAf = false;
	public static Vector historyList = new Vector();
	public static Vector pendingControls = null;
	public static Skill[] skillSlots = null;
	public static String infoLine1 = "";
	public static String infoLine2 = "";
	public static String infoLine3 = "";
	public static MessageView currentMessage;

	public static int dataCountA, delayZ;
	public static boolean confirmShown = false;

	private static int stepTimer = 0;

	private static int missionId = -1;
	private static int pendingCount2 = -1;
	private static int selEndX = -1;
	private static int bijouId = -1;
	private static int equipItemId = -1;

	public static int currentState = 0;
	public static byte tutorialStep = 0;
	public static boolean canMove = true;

	public static Vector nearbyPlayers = new Vector();
	public static int maxNearby = 4;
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

				linkItemOwner(localPlayer, localPlayer2);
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
			paramNPC.face((byte) j);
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

				byte b = Map.getType(currentMap.id);
				k = ((b == 5) || (b == 6)) ? 1 : 0;
				if (k != 0) {
					int m = Map.getLinkId(currentMap.id);
					k = ((m >= 0) && (localPlayer.linkId == m)) ? 1 : 0;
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

		for (int j = 0; j < currentMap.width; j++) {
			for (int k = 0; k < currentMap.height; k++) {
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

			if ((i2 < currentMap.height)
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

			if ((n < currentMap.width)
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
				localMail.attachment = readAttachment(paramDataInputStream);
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
		Common.setMode(3);
		currentMessage = new MessageView(MainView.context,
				(short) 538, paramString, paramInt1, -1,
				paramInt2, paramInt3, paramInt4, paramBoolean1,
				paramView, paramPointerData, paramInt5,
				paramInt6, paramInt7, paramInt8, paramBoolean2,
				currentState);
		currentMessage.attach(MainActivity.mainView);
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
					Common.getLabel(11)).append("：").append(paramInt1)
					.toString());
			paramStringBuffer.append("\n");
			// A value of exactly 1 also adds a red LEVEL_DIS_FAR line.
			if (paramInt1 <= 1) {
				paramStringBuffer.append(Common.colorText(
						new StringBuilder().append("(")
								.append(Common.getString(RClassReader.strings.LEVEL_DIS_FAR))
								.append(")").toString(), "#ff0000"));

				paramStringBuffer.append("\n");
			}
		}
		if (paramInt2 > 0) {
			paramStringBuffer.append(new StringBuilder()
					.append(Common.getString(RClassReader.strings.PET))
					.append(Common.getLabel(11)).append("：")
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
									.getString(RClassReader.strings.SKILL_POINT))
							.append("：")
							.append(localControl.otherId).toString());
					paramStringBuffer.append("\n");
					break;
				case 79:
					paramStringBuffer.append(new StringBuilder()
							.append(Common
									.getString(RClassReader.strings.ATTRIBUTE_POINT))
							.append("：")
							.append(localControl.otherId).toString());

					paramStringBuffer.append("\n");
					break;
				case 10:
					paramStringBuffer.append(new StringBuilder()
							.append(Common.getString(RClassReader.strings.LEVELGAIN))
							.append(
									Common.getString(RClassReader.strings.RISE))
							.append(localControl.otherId)
							.append(
									Common.getString(RClassReader.strings.LEVEL))
							.toString());
					paramStringBuffer.append("\n");
					break;
				case 17:
					if (localControl.otherId > 0) {
						paramStringBuffer.append(new StringBuilder()
								.append(Common
										.getString(RClassReader.strings.MONEY3))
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
									Common.getString(RClassReader.strings.PET))
							.append(
									Common.getString(RClassReader.strings.SKILL_POINT))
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
							.append(Common.getString(RClassReader.strings.PET))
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
									Common.getString(RClassReader.strings.PET))
							.append(
									Common.getString(RClassReader.strings.RISE))
							.append(localControl.shortA)
							.append(
									Common.getString(RClassReader.strings.LEVEL))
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
								Common.getString(RClassReader.strings.COST))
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
				Item localItem1 = localPlayer.bag.getItem(s);
				if (localItem1 != null) {
					paramStringBuffer.append(new StringBuilder()
							.append(localItem1.name)
							.append(" ")

							.append(
									Common.getString(RClassReader.strings.REWARD_ITEM_EXPIRY))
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
				paramStringBuffer.append(Skill.describeEffect(b1, b2));
				paramStringBuffer.append(new StringBuilder()
						.append(" ")
						.append(
								Common
										.getString(RClassReader.strings.EFFECT_TIME_OUT))
						.toString());

				paramStringBuffer.append("\n");
			}
		}

		// The check covers the whole buffer, including any text present before the call. The
		// full-bag warning is added only when something was written and the bag has no free slot.
		if (!"".equals(paramStringBuffer.toString()))
			if (localPlayer.bag.findFreeSlot() < 0) {
				paramStringBuffer.append(Common.colorText(Common
						.getString(RClassReader.strings.FULL_BAG), "#ff0000"));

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

			localNPC1 = paramMap.findNpc(localNPC2.modelId);
			if (localNPC1 != null) localNPC1.updateFrom(localNPC2);

		}

		// The lookup for the last non-null entry is used. If that NPC is not on the map,
		// applyNpcMove gets null and the current event becomes null.
		if (!isBusy())
			EventData.current = applyNpcMove(localNPC1, localPlayer.stance);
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
		if (localPlayer == null)
			return false;
		return localPlayer.hasFlag(paramInt);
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
			if ((currentMessage.anchorView != null) && (paramView != null)) {
				int k = currentMessage.anchorView.getId();
				int m = paramView.getId();

				if ((currentMessage.anchorView == paramView) || (m == k)) {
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
			} else if ((currentMessage.anchorView != null) && (paramView != null)) {
				int k = currentMessage.anchorView.getId();
				int m = paramView.getId();

				if ((currentMessage.anchorView == paramView) || (m == k)) {
					flushPendingMessage();
					flag = true;
					return flag;
				}

			} else if ((currentMessage.pointer != null) && (paramPointerData != null)) {
				int w = currentMessage.pointer.id;
				if ((currentMessage.pointer == paramPointerData)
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
		// Requires localPlayer to be set whenever paramModel is non-null.
		return paramModel == null ? false : paramModel.linkId == localPlayer.linkId;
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
		else if (localPlayer == null) {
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
				flag = mValue <= localPlayer.getStat(mType);
				break;
			default:
				flag = false;
				break;
			}
		}

		return flag;
	}
	
	
}
