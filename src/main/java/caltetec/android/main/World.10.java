package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;

public class World {

    public static Map currentMap = null;
    public static int mState = 0;
    public static int protocolVersion = 0;
    public static int mailTotal = 0;
    public static int colIndex = 0;
    public static String loginTip;
    public static int eventId;
    public static int eventX;
    public static int eventY;
    public static short eventWidth;
    public static short eventHeight;
    public static int doSlot;
    public static long eventEndTime;
    public static long lastTick = 0;
    public static String logTag = "World";
    public static HttpConnector httpConnector = new HttpConnector();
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
    public static short[][] entryLevels = null;
    public static int mapId = -1;
    public static int selectedIndex = -1;
    public static int playerId = 0;
    public static int lastResultCode = -1;
    public static long lastRefresh = 0;
    public static boolean flagT = false;
    public static int flagsMask = 0;
    public static byte byteDf = 0;
    public static boolean flagAW = false;
    public static Player localPlayer = null;
    public static int actionCount = 0;
    public static boolean flagAe = true;
    public static boolean flagAf = false;
    public static byte alertFlags = 0;
    public static short firstTargetId = -1;
    public static Vector pendingControls = null;
    public static String imsi = "";
    public static String imei = "";
    public static String macAddress = "";
    public static String userAgent = "";
    public static String platform = "android";
    public static int authKey = 6;
    public static int opLogin = 1;
    public static int opRegister = 2;
    public static int chatType = 0;
    public static String mailMessage = "";
    public static Mail[] mailArray = null;
    public static Vector mailList = null;
    public static String eventTitle = "";
    public static String eventBodyText = "";
    public static boolean flagCS = false;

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
                            // The first player becomes localPlayer. Later updates are copied into
                            // that same object, so references such as ViewDraw.player stay valid.
                            if (localPlayer == null) {
                                localPlayer = player;
                                playerId = localPlayer.id;
                                World.registerModel(localPlayer);
                            } else {
                                localPlayer.copyFrom(player);
                                if (localPlayer.hasNext()) {
                                    // The new companion replaces the old one. The old sprite is
                                    // carried over only when both companions have the same id;
                                    // otherwise the sprite is null. This relies on hasNext()
                                    // implying a non-null companion.
                                    if (player.hasNext()) {
                                        GameSprite sprite = null;
                                        if (localPlayer.companion.id == player.companion.id) {
                                            sprite = localPlayer.companion.sprite;
                                        }
                                        localPlayer.companion = player.companion;
                                        localPlayer.companion.sprite = sprite;
                                    } else {
                                        localPlayer.companion = null;
                                    }
                                } else {
                                    localPlayer.companion = player.companion;
                                }
                                localPlayer.syncLinked();
                            }
                            ViewDraw.player = localPlayer;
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
                        Vector items = readBagItems(stream);
                        if (localPlayer != null) {
                            PlayerBag bag = new PlayerBag(localPlayer);
                            bag.addAll(items);
                            localPlayer.bag = bag;
                            if (localPlayer.bag != null) {
                                // Equip bits are reapplied after the bag is replaced, then item
                                // flags are recomputed from the new bag.
                                localPlayer.setEquipBits(new int[]{localPlayer.equipBitsLow,
                                        localPlayer.equipBitsHigh});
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
                            World.resetMapState();
                        }
                        World.attachModels(array);
                        System.gc();
                        if (localPlayer != null) {
                            // The three header entry ints are applied only in this section.
                            localPlayer.entryX = ext1;
                            localPlayer.entryY = ext2;
                            localPlayer.entryFacing = ext3;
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
                            int mapCode = map.code;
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
                            mapId = map.code;
                        }
                        if (map != null) {
                            // The new map is linked to the previous one before it replaces
                            // currentMap.
                            map.attachPrevious(currentMap);
                            currentMap = map;
                            System.gc();
                            if (World.hasMapFlag()) {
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
                        NPC[] npcs = NPC.read(stream, (byte) 1);
                        if (currentMap != null) {
                            currentMap.setNpcs(npcs);
                            for (int k = 0; k < npcs.length; ++k) {
                                NPC npc = npcs[k];
                                if (npc != null) {
                                    World.registerModel(npc);
                                }
                            }
                            World.resetNpcState();
                        }
                        break;
                    }
                    case 16384: {
                        // The updates are always read to keep the stream aligned, but are applied
                        // only to an existing map.
                        NPC[] updateNpcs = NPC.read(stream, (byte) 2);
                        if (currentMap != null) {
                            World.updateNpcs(updateNpcs, currentMap);
                        }
                        break;
                    }
                    case 32768: {
                        byte[][] mapData = World.readTable(stream);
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
                                modelById.put(new Integer(model.id), model);
                            }
                        }
                        MainView.loadSkills(skills);
                        break;
                    }
                    case 262144: {
                        World.readCacheEntries(stream);
                        // The worker is posted only after the table is filled, so it sees the new
                        // data.
                        Worker.post(4, null);
                        break;
                    }
                    case 524288: {
                        readCountTable(stream);
                        Worker.post(8, null);
                        break;
                    }
                    case 1048576: {
                        readMoneyTable(stream);
                        Worker.post(2, null);
                        break;
                    }
                    case 2097152: {
                        String[] table = readStringArray(stream);
                        // The text is applied when there is no player, the level is unknown, the
                        // notice level is negative, or the level has reached it. Otherwise it is
                        // read and discarded.
                        if (localPlayer == null || localPlayer.level <= 0 || Common.noticeLevel < 0
                                || localPlayer.level >= Common.noticeLevel) {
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
                        World.readStats(stream);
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
        lastResultCode = flag;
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
                R.string stringRes = RClassReader.strings;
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
                mission.flag1 = pri;
                mission.flag2 = flag2;
                mission.flag3 = flag3;
                mission.count = iv1;
                mission.amount = iv2;
                mission.item = item;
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
        if (Common.encodeRequests) {
            imei2 = Common.encodeParam(imei2);
            mac2 = Common.encodeParam(mac2);
            arg4 = Common.encodeParam(email);
        } else {
            arg4 = email;
        }
        String params = "r=115&op=" + opRegister + "&email=" + arg4 + "&imei=" + imei2 + "&mac=" + mac2
                + "&hs=" + platform + "&dn=";
        String result;
        if (Common.encodeRequests) {
            result = Common.encodeQuery(params);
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
                    Model model = new Model();
                    model.id = id;
                    model.name = text;
                    model.setBodyBits(body);
                    model.equipBitsLow = i1;
                    model.equipBitsHigh = i2;
                    model.hp = hp;
                    // Facing comes from the model's own attribute 2, not from the stream.
                    byte facing = (byte) model.getAttribute((byte) 2, false);
                    model.setFacing(facing);
                    model.level = levelId;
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
            if (model != null && model.id >= 1000) {
                if (model.leaderId == -1) {
                    model.leader = null;
                    model.members = null;
                } else if (model.leaderId == model.id) {
                    model.leader = model;
                    if (model.members == null) {
                        model.members = new Vector();
                    }
                } else {
                    if (model.leader == null) {
                        Model single = getModelById(model.leaderId);
                        if (single != null) {
                            model.leader = single;
                            // A found leader is promoted to lead itself, so its members list
                            // exists before the member is added.
                            if (single.leaderId == -1) {
                                single.leaderId = single.id;
                            }
                            if (single.leader == null) {
                                single.leader = single;
                            }
                            if (single.members == null) {
                                single.members = new Vector();
                            }
                            if (!single.members.contains(model)) {
                                single.members.addElement(model);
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
            if (model2.leader == model2) {
                int listSize = model2.members == null ? 0 : model2.members.size();
                if (listSize == 0) {
                    model2.leader = null;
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
                            if (localPlayer == null) {
                                bag = null;
                            } else {
                                bag = localPlayer.bag;
                            }
                            if (bag == null) {
                                continue;
                            }
                            Item setItem = bag.getItem((short) slotIndex);
                            if (setItem == null) {
                                continue;
                            }
                            setItem.reserved1 = result;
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
     * mState or the vector. Always returns 0.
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
            mState = stream.readInt();
            for (int i = 0; i < (int) status; ++i) {
                Model model = new Model();
                model.id = stream.readInt();
                model.name = stream.readUTF();
                model.level = stream.readByte();
                model.job = stream.readByte();
                model.gender = stream.readByte();
                model.onlineState = stream.readByte();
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
        if (Common.encodeRequests) {
            imei2 = Common.encodeParam(imei2);
            imsi2 = Common.encodeParam(imsi2);
            arg3 = Common.encodeParam(email);
        } else {
            arg3 = email;
        }
        String params = "r=115&op=" + opLogin + "&key=" + Common.loginKey + "&email=" + arg3 + "&imei=" + imei2
                + "&imsi=" + imsi2 + "&hs=" + platform + "&dn=";
        String result;
        if (Common.encodeRequests) {
            result = Common.encodeQuery(params);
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
            skill.kind = stream.readByte();
            skill.subKind = stream.readByte();
            skill.name = stream.readUTF();
            skill.description = stream.readUTF();
            skill.mpCost = stream.readShort();
            skill.reqLevel = stream.readByte();
            skill.reqStrength = stream.readByte();
            skill.reqAgility = stream.readByte();
            skill.reqSpirit = stream.readByte();
            skill.reqIntellect = stream.readByte();
            skill.reqLuck = stream.readByte();
            skill.reqVitality = stream.readByte();
            skill.reqMp = stream.readByte();
            skill.range = stream.readShort();
            skill.targetCount = stream.readByte();
            skill.flagR = stream.readByte();
            skill.duration = stream.readShort();
            skill.cooldownA = stream.readByte();
            skill.cooldownB = stream.readByte();
            skill.power = stream.readShort();
            skill.flagW = stream.readByte();
            if (protocolVersion >= 4) {
                skill.skill2Id = stream.readShort();
                skill.skill2Level = stream.readByte();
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
        if (localPlayer != null) {
            PlayerBag bag = localPlayer.bag;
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
}
