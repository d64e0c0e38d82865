package caltetec.android.main;
import android.os.Message;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.MessageView;
import caltetec.android.view.SkillLayout;
import org.json.JSONObject;

public class World {
    public static int arenaIsApply = 0;
    public static int arenaApplyLevel = 0;
    public static int enableNewMycard = 0;
    public static long lastTick = 0L;
    public static String tag = "World";
    public static short[] frameTable = null;
    public static short[] itemData = null;
    public static short[] skillIds = null;
    public static short[] extraTable2 = null;
    public static Hashtable cacheO = new Hashtable();
    public static Hashtable icnLib = new Hashtable();
    public static long timeStamp = 0L;
    public static Player localPlayer = null;
    public static boolean battleActive = false;
    public static boolean flagY = false;
    public static int[] valueTable =  null;
    public static boolean battleWaiting = false;
    public static int focusIndex = -1;
    public static byte byteAt = -1;
    public static String reviewTips = "";
    public static String dailyReward = "";
    public static String autoEquip = "";
    public static String dailyMission = "";
    public static String dailyMissionRefreshTime = "";
    public static String refreshCostGold = "";
    public static String refreshCostCoin = "";
    public static String autoAssignedCp = "";
    public static Vector pendingControls = null;
    public static String userAgent = "";
    public static int protocolLimit = 6;
    public static int protocolVersion;

    public static MessageView currentMessage;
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
        return localPlayer.marriageLevel > 0;
    }

    public static boolean qpSpendNonZero() {
        return pendingCount2 > 0;
    }
    private static int pendingCount2 = -1;
    public static boolean isTutorial() {
        return tutorialStep > 0;
    }
    public static String[] chartboostExcludeCp;
    public static byte tutorialStep = 0;
    public static int allianceScore = 0;
    public static int allianceRank = 0;
    public static int territoryCount = 0;
    public static int territoryLimit = 0;
    public static String[] reviewLevels;


    /**
     * Returns -4 for no player, -1 for an unknown skill, -2 when the main player's equip slot does
     * not allow the skill, -3 for too little SP, and 0 when the skill can be used.
     */
    public static byte checkSkillLevel(Player player, byte skillId) {
        if ( player == null) return -4;
        Skill skill = player.getSkill(skillId);
        if (skill == null) return -1;
        if (player.isMainPlayer() && !skill.isAllowedFor(player.getEquipSlotValue())) return -2;
        if (player.currentSp < skill.requiredSp) return -3;
        return 0;
    }

    /**
     * Returns the packet's return code, or -1 if any read fails. A negative code means the reply
     * holds only an error text, which is stored in Common.errorText.
     */
    public static int parseItemList(Vector targetList, byte[] packet) {
        ByteArrayInputStream bais = new ByteArrayInputStream(packet);
        DataInputStream dis = new DataInputStream(bais);
        int pktType;
        try {
            byte reqType = dis.readByte();
            pktType = dis.readShort();
            if (pktType < 0) {
                Common.errorText = dis.readUTF();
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
                        item.reserved1 = dis.readInt();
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
        Skill[] list = model.isMounted() ? Model.mountSkillSlots : Model.skillSlots;
        if (list == null) return -3;
        int idx = Model.findSkillSlot(model, skill.id, isMount);
        if (idx >= 0) list[idx] = skill.copy();
        return 0;
    }

    /**
     * The checks run in a fixed order, and the first one that fails sets the code. Requirement 0
     * is tested against the given player, but requirements 1 to 3 are tested against localPlayer.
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
            if (localPlayer.getStat((byte)15) < requirements[1]) {
                FastPay.fastPayCost1 = requirements[1];
                FastPay.fastPayCost3 = requirements[3];
                FastPay.fastPayState = 1;
            	return -11;
            }
            if(localPlayer.getStat((byte)16) < requirements[2]) {
                FastPay.fastPayCost2 = requirements[2];
                FastPay.fastPayCost3 = requirements[3];
                FastPay.fastPayState = 1;
            	return -12;
            }
        } else {
            if (localPlayer.getStat((byte)15) < requirements[1]) return -5;
            if (localPlayer.getStat((byte)16) < requirements[2]) return -5;            
        }
        if(localPlayer.getStat((byte)17) < requirements[3]) return -5;        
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

    public static boolean roomUpdateError = false;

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
                String lines[] = Common.splitLines(raw, "\n");
                if (lines != null) {
                    for(int j = 0;j < lines.length; j++){
                        String s2 = lines[j];
                        if (flag == false) {
                            // The error dialog shows the line without a leading "x", while the
                            // chat tip below always gets an "x" put in front.
                            String s2_ = s2.startsWith("x") ? s2.substring(1) : s2;
                            R.string stringRes = RClassReader.strings;
                            MainView.createMessage(Common.getString(R.string.ERROR), s2_);
                        }
                        R.string stringRes = RClassReader.strings;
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
                    ViewDraw.resetCache();
                    Common.setState(2);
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
                Vector newItems = readItems(dis);
                Vector roomSkills = readSkills(dis, true);
                Model mainPlayer = readModel(dis, true,true);
                if (mainPlayer != null) {
                    // The decoded model becomes the local player's linked model. syncLinked runs
                    // before the icon sprite is built and the stance is applied.
                    localPlayer.nextModel = mainPlayer;
            		localPlayer.syncLinked();
            		localPlayer.nextModel.sprite = localPlayer.nextModel.buildIconSprite(false);
            		localPlayer.nextModel.applyStance(localPlayer.nextModel.stance);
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
                    	datalength = (int)(dis.readByte() & 0xFF );
                    }
                    // A length that is negative or longer than the bytes left aborts the whole
                    // packet. Because indexOffSet is not yet set, the method then returns -1.
                    if (datalength < 0 || datalength > dis.available()) {
                        throw new IOException("Invalid text length: " + datalength);
                    }
                    byte[] temps = new byte[datalength];
                    Common.readFully(dis, temps, 0, datalength);
                    String gainedText = new String(Common.decodeBytes(temps), "UTF-8");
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
                    if (focusCheck(focusIndex) == 0) returnCode2 = 27;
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
		ByteArrayInputStream bais = new ByteArrayInputStream((byte[])packet);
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
	        	country.flagId = (byte)dis.readByte();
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
	        	Common.errorText = raw;
				return pktType;
			} 
			switch (type) {
			case 1: {
	        	if(country != null){
	        		country.id = dis.readInt();
	            	// An id of 0 or less means no country data follows.
	            	if(country.id > 0){
						country.flagId = (byte) dis.readByte();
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
		            	country.taxRate = (byte) dis.readByte();
		            	country.power = dis.readInt();
		            	country.wealth = dis.readInt();
		            	country.prestige = dis.readInt();
		            	country.policy = (byte) dis.readByte();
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
		            	country.state = (byte) dis.readByte();
		            	country.warState = (byte) dis.readByte();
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
				
				readStatArrays(dis,country);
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
	private static int mergeModels(Model[] update) {
		if (update == null) return -3;
		if (update.length == 0) return -3;
		Hashtable newModels = new Hashtable();
		for (int i = 0; i < update.length; i++) {
			Model m = update[i];
			if (m != null) {
				boolean self = localPlayer != null && localPlayer.modelId == m.modelId;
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
		if (icnLib == null) icnLib = new Hashtable();
		// Models with ids below 10000 are kept across updates
		Enumeration preserve = icnLib.elements();
		while (preserve.hasMoreElements()) {
			Model m = (Model) preserve.nextElement();
			// Preserved entries are put after the merged ones, so for an id below 10000 they win
			// over an update with the same id.
			if (m != null && m.modelId < 10000) {
				newModels.put(new Integer(m.modelId), m);
			}
		}
		icnLib = newModels;
		if (localPlayer != null) {
			if (localPlayer.sprite == null) localPlayer.rebuildSprite();
			if (ViewDraw.cachedSprite == null) ViewDraw.cachedSprite = GameSprite.copyOf(localPlayer.sprite);
			if (localPlayer.hasNext()) {
				localPlayer.syncLinked();
				if (localPlayer.nextModel.sprite == null) localPlayer.nextModel.sprite = localPlayer.nextModel.buildIconSprite(false);
				localPlayer.nextModel.applyStance(localPlayer.nextModel.stance);
			}
		}
		for (int i = 0; i < update.length; i++) {
			Model m = update[i];
			if (m != null) {
				// Models still lacking a sprite are queued with 16, and those whose linked model
				// lacks one are queued with 64.
				if (m.sprite == null) Worker.enqueue(16, m);
				if (m.hasNext() && m.nextModel.sprite == null) {
					Worker.enqueue(64, m);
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
		if (localPlayer == null) return -3;
		if (localPlayer.bag == null) return -3;
		for (int i = 0; i < states.length; i++) {
			int[] state = states[i];
            if (state != null && state.length >= 5) {
				short itemIndex = (short) state[0];
				Item item = localPlayer.bag.getItem(itemIndex);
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
		return "r=73&pid=" + localPlayer.modelId + "&type=" + type + "&sort=0&page=0&psize=20&f=0";
	}

	/**
	 * Also stores type in MainView.errorCode as a side effect.
	 */
	public static String buildPageUrl(byte type, byte page, int filter) {
		MainView.errorCode = type;
		return "r=40&pid=" + localPlayer.modelId + "&type=" + type + "&sort=0&page=" + page + "&psize=20&f=" + filter;
	}

	// Packs the values big-endian into 12 bytes before encoding
	public static String encodePacket(byte code, byte action, int p1, int p2, int p3, int p4) {
		byte[] buf = new byte[12];
		buf[0] = (byte) code;
		buf[1] = (byte) action;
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
		return "r=22" + "&pid=" + localPlayer.modelId + "&op=" + op + "&id=" + id;
	}


}
