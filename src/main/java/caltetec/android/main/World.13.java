package caltetec.android.main;

import com.lantenor.empire.utility.BtteryInfo;
import com.lantenor.empire.utility.RClassReader;
import com.lantenor.empireCn.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Map;
import caltetec.android.view.PromotionView;

public class World {
    public static Map currentMap;
    public static Vector actionGroups;
    public static int arenaStatus;
    public static int protocolVersion;
    public static HashMap referrerParams;
    public static Vector composeList;
    public static Vector buyOrders;
    public static Vector worldWars;
    public static long lastTick = 0L;
    public static String logTag = "World";
    public static HttpConnector httpConnector = new HttpConnector();
    public static Country country = null;
    public static short[] levelTable = null;
    public static short[] itemData = null;
    public static short[] skillIds = null;
    public static short[] extraTable = null;
    public static byte[][] flagTable = null;
    public static byte[][] modeTable = null;
    public static Hashtable modelCache = new Hashtable<>();
    public static Hashtable itemCache = new Hashtable<>();
    public static Hashtable achievementTable = new Hashtable<>();
    public static Hashtable skillCache = new Hashtable<>();
    public static Hashtable playerCache = new Hashtable<>();
    public static Hashtable lookupCache = null;
    public static int[] groupIds = null;
    public static short[][] groupMemberIds = null;
    public static byte[][] groupPositions = null;
    public static String eventTitle = null;
    public static int lastResultCode = -1;
    public static int playerId = 0;
    public static int composeResult = -1;
    public static long lastTimeMark = 0L;
    public static Player localPlayer = null;
    public static boolean battleActive = false;
    public static int battleTurn = 0;
    public static int actionCount = 0;
    public static int specialControlValue = 0;
    public static String channelId = "0";
    public static String salesChannel = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String imei = "";
    public static String androidId = "";
    public static String androidInfo = "";
    public static String macAddress = "";
    public static int simState = 0;
    public static String userAgent = "";
    public static String platform = "android";
    public static int loginType = 4;
    public static boolean enableFlag = false;
    public static int[] dailyValues = {0, 0, 0, 0, 0, 0, 0, 0};
    public static int language = 0;
    public static byte eventType = 0;
    public static byte composeMode = 0;
    public static Player inspectedPlayer = null;
    public static int worldWarTime = -1;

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
                    Control control = Control.fromBytes(controlData);
                    if (control != null) {
                        controls.addElement(control);
                    }
                }
                // A positive byte flags one item record after the controls. It must be read at
                // this point to keep the stream position right.
                if (input.readByte() > 0) {
                    applyItem(readItem(input));
                }
                Control.applyControls(controls);
                // Result type 4 removes only the first pending order with a matching id. Breaking
                // right after removeElementAt also keeps the loop from skipping the element that
                // shifts into index i.
                if (resultType == 4) {
                    // the finished order is taken off the pending list
                    Vector orders = World.buyOrders;
                    for (int i = 0; i < World.buyOrders.size(); i++) {
                        BuyOrder order = (BuyOrder) World.buyOrders.elementAt(i);
                        if (order != null && order.id == orderId) {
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

    private static Vector readPlayers(DataInputStream stream) throws IOException {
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
                    player.equipIds = new int[4];
                    player.equipLevels = new byte[4];
                    player.equipQualities = new byte[4];
                    player.id = stream.readShort();
                    player.name = stream.readUTF();
                    player.exp = stream.readInt();
                    player.nextExp = stream.readInt();
                    player.setIconId(stream.readByte());
                    player.race = stream.readByte();
                    player.job = stream.readByte();
                    player.level = stream.readByte();
                    // Every player read here is kind 1. The four equipment slots each arrive as a
                    // short id, a byte level and a byte quality.
                    player.kind = 1;
                    player.rank = stream.readByte();
                    player.hp = stream.readInt();
                    player.mp = stream.readShort();
                    player.strength = stream.readShort();
                    player.grade = stream.readByte();
                    player.attackMin = stream.readShort();
                    player.attackMax = stream.readShort();
                    player.defense = stream.readShort();
                    player.magicDefense = stream.readShort();
                    player.agility = stream.readShort();
                    player.attack = stream.readShort();
                    player.magicAttack = stream.readShort();
                    player.hitRate = stream.readShort();
                    player.dodgeRate = stream.readShort();
                    player.critRate = stream.readShort();
                    player.speed = stream.readShort();
                    player.resistFire = stream.readShort();
                    player.resistIce = stream.readShort();
                    player.resistThunder = stream.readShort();
                    player.resistPoison = stream.readShort();
                    player.equipIds[0] = stream.readShort();
                    player.equipLevels[0] = stream.readByte();
                    player.equipQualities[0] = stream.readByte();
                    player.equipIds[1] = stream.readShort();
                    player.equipLevels[1] = stream.readByte();
                    player.equipQualities[1] = stream.readByte();
                    player.equipIds[2] = stream.readShort();
                    player.equipLevels[2] = stream.readByte();
                    player.equipQualities[2] = stream.readByte();
                    player.equipIds[3] = stream.readShort();
                    player.equipLevels[3] = stream.readByte();
                    player.equipQualities[3] = stream.readByte();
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
        if (groupIds == null) {
            players = null;
        } else {
            int index = getGroupIndex(groupId);
            short[] memberIds;
            if (groupMemberIds == null) {
                memberIds = null;
            } else if (index >= 0 && index < groupMemberIds.length) {
                memberIds = groupMemberIds[index];
            } else {
                memberIds = null;
            }
            if (memberIds == null) {
                players = null;
            } else {
                byte[] positions;
                if (groupPositions == null) {
                    positions = null;
                } else if (index >= 0 && index < groupPositions.length) {
                    positions = groupPositions[index];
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
                        if (playerCache == null) {
                            cached = null;
                        } else {
                            // The cache is looked up with an Integer key, so an entry stored under
                            // a Short or Long with the same number would not be found.
                            cached = (Player) playerCache.get(new Integer(memberId));
                        }
                        Player member;
                        if (cached == null) {
                            member = null;
                        } else {
                            member = new Player();
                            member.kind = 1;
                            member.id = cached.id;
                            member.name = cached.name;
                            member.exp = cached.exp;
                            member.nextExp = cached.nextExp;
                            member.setIconId(cached.getIconId());
                            member.race = cached.race;
                            member.job = cached.job;
                            member.level = cached.level;
                            // This overwrites the kind of 1 set above with the cached player's
                            // kind.
                            member.kind = cached.kind;
                            member.rank = cached.rank;
                            // The cached hp and mp become both the maximum and the current value,
                            // so each member starts full, with buffCount cleared.
                            member.maxHp = cached.hp;
                            member.maxMp = cached.mp;
                            member.strength = cached.strength;
                            member.grade = cached.grade;
                            member.attackMin = cached.attackMin;
                            member.attackMax = cached.attackMax;
                            member.defense = cached.defense;
                            member.magicDefense = cached.magicDefense;
                            member.agility = cached.agility;
                            member.attack = cached.attack;
                            member.magicAttack = cached.magicAttack;
                            member.hitRate = cached.hitRate;
                            member.dodgeRate = cached.dodgeRate;
                            member.critRate = cached.critRate;
                            member.speed = cached.speed;
                            member.resistFire = cached.resistFire;
                            member.resistIce = cached.resistIce;
                            member.resistThunder = cached.resistThunder;
                            member.resistPoison = cached.resistPoison;
                            // These three arrays are shared with the cached player, not copied, so
                            // writing into a member's equipment also changes the cache entry.
                            member.equipIds = cached.equipIds;
                            member.equipLevels = cached.equipLevels;
                            member.equipQualities = cached.equipQualities;
                            member.weaponType = cached.weaponType;
                            member.armorType = cached.armorType;
                            member.mountId = cached.mountId;
                            member.buffCount = 0;
                            member.hp = member.maxHp;
                            member.mp = member.maxMp;
                        }
                        // A member missing from the cache gets fixed stats: 50 hp and mp, level
                        // and grade 1, base attack 50, defense 100 and speed 150.
                        if (member == null) {
                            member = new Player();
                            member.id = placeholderId;
                            member.kind = 1;
                            R.string strings = RClassReader.strings;
                            member.name = Common.getString(R.string.EMPTY);
                            member.maxHp = 50;
                            member.hp = 50;
                            member.maxMp = 50;
                            member.mp = 50;
                            member.level = 1;
                            member.grade = 1;
                            member.baseAttack = 50;
                            member.baseDefense = 100;
                            member.baseSpeed = 150;
                        }
                        // positions needs at least as many entries as memberIds. A shorter row
                        // throws ArrayIndexOutOfBoundsException, which this method does not catch.
                        member.slot = positions[slot];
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
                R.string strings = RClassReader.strings;
                MainView.showAlert(Common.getString(R.string.TIPS), Common.errorMessage);
            } else {
                byte action = input.readByte();
                boolean open = input.readBoolean();
                MainView.arenaState = action;
                MainView.arenaOpen = open;
                MainView.arenaPoints = input.readInt();
                MainView.arenaNotice = input.readUTF();
                Vector entries = readArenaEntries(input);
                // An empty entry list keeps the previous MainView.arenaEntries instead of clearing
                // them.
                if (entries.size() != 0) {
                    MainView.arenaEntries = entries;
                }
                switch (action) {
                    case 1:
                        {
                            R.string strings = RClassReader.strings;
                            String title = Common.getString(R.string.TIPS);
                            R.string strings1 = RClassReader.strings;
                            MainView.showAlert(title, Common.getString(R.string.ARENA_JOINED));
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
                                    player.playerId = input.readInt();
                                    player.name = input.readUTF();
                                    player.score = input.readInt();
                                    player.level = input.readByte();
                                    player.rank = (short) input.readByte();
                                    vector.addElement(player);
                                }
                            }
                            // After the list is read, a follow-up request for action 2 is sent and
                            // panel 15 is shown.
                            sendUrl(buildArenaUrl(2, null, false));
                            MainView.showPanel(15);
                            break;
                        }
                    case 3:
                        {
                            short count = input.readShort();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    ArenaPlayer player = new ArenaPlayer();
                                    player.recordId = input.readInt();
                                    player.result = input.readByte();
                                    player.time = input.readLong();
                                    player.name = input.readUTF();
                                    player.opponentName = input.readUTF();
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
                                    player.playerId = input.readInt();
                                    player.name = input.readUTF();
                                    player.score = input.readInt();
                                    player.level = input.readByte();
                                    player.rank = (short) input.readByte();
                                    vector.addElement(player);
                                }
                            }
                            break;
                        }
                    case 5:
                    case 7:
                        // Eight ints fill arenaRecord[0] to arenaRecord[7], so the array needs at
                        // least eight entries.
                        for (int i = 0; i < 8; i++) {
                            int value = input.readInt();
                            MainView.arenaRecord[i] = value;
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
                                    Player player = readBattlePlayer(input);
                                    if (player != null) {
                                        prepareBattlePlayer(player);
                                        // slot indexes a 20-entry array, so every battle player's
                                        // slot must be 0 to 19. Anything else throws, and the
                                        // response returns -11 after the MainView arena fields
                                        // above were already set.
                                        players[player.slot] = player;
                                    }
                                }
                            }
                            short controlCount = input.readShort();
                            if (controlCount > 0) {
                                for (int i = 0; i < controlCount; i++) {
                                    try {
                                        Common.readFully(input, controlData, 0, 12);
                                    } catch (Exception e1) {}
                                    Control control = Control.fromBytes(controlData);
                                    if (control != null) {
                                        // A type 11 control also stores its value in
                                        // specialControlValue, and it is still applied with the
                                        // others.
                                        if (control.type == 11) {
                                            specialControlValue = control.value;
                                        }
                                        controls.addElement(control);
                                    }
                                }
                            }
                            int flags = Control.applyControls(controls);
                            Battle battle = new Battle(0L, players, 0, (byte) 1);
                            battleActive = true;
                            battle.battleType = 1;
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
                                    Vector group = readActionGroup(input);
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
                                    player.id = model.id;
                                    player.applyModelLook(model);
                                    player.applyModelStats(model);
                                    player.honor = input.readInt();
                                    player.vipLevel = input.readByte();
                                    player.rankScore = input.readInt();
                                    player.guildName = input.readUTF();
                                    player.wins = input.readInt();
                                    player.losses = input.readInt();
                                    PlayerBag bag = new PlayerBag(player);
                                    Vector items = readItemList(input);
                                    if (items == null) {
                                        items = new Vector<>();
                                    }
                                    bag.setItems(items);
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

    public static String buildSkillUrl(int skillId) {
        // Building this URL also sets MainView.requestMode to 2. localPlayer must be set, or this
        // throws NullPointerException.
        MainView.requestMode = 2;
        return "r=46&pid=" + localPlayer.id + "&sid=" + skillId + "&type=2";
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
        composeList = new Vector<>();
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
                    info.setItem(item);
                    info.targetId = info.itemId;
                    info.readMaterials(input);
                    composeList.addElement(info);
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
                    PromotionView.promotionText = input.readUTF();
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
        if (Common.encodeEnabled) {
            imsi = Common.encodeParam(imsi);
            imei = Common.encodeParam(imei);
            mac = Common.encodeParam(mac);
        }
        String result = "r=65&uid=" + Common.userId + "&pid=" + playerId + "&pwd=&imsi=" + imsi + "&imei=" + imei + "&ua=" + userAgent + "&iccid="
                + iccid + "&andinfo=" + androidInfo + "&v=" + Common.version + "&hs=" + platform + "&b=404752830&cp=" + channelId + "&lan=" + language
                + "&scc=" + salesChannel + "&sim=" + simState + "&mac=" + mac + "&pv=" + protocolVersion;
        return Common.encodeEnabled ? Common.encodeQuery(result) : result;
    }

    public static String buildStoreUrl(int storeId) {
        // localPlayer must be set, or this throws NullPointerException.
        return "r=42&pid=" + localPlayer.id + "&store=" + storeId;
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
                if (localPlayer == null) {
                    bag = null;
                } else {
                    bag = localPlayer.bag;
                }
                // On an error the local player's bag is restored before the message is read.
                if (bag != null) {
                    bag.restore();
                }
                Common.errorMessage = input.readUTF();
            } else {
                applyItem(readUpdatedItem(input));
                if (localPlayer != null) {
                    // On success the local player's status is set to 3 and the method returns 0.
                    localPlayer.status = 3;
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
                        achievement.readDetail(input);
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
        if (Common.encodeEnabled) {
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
        return Common.encodeEnabled ? Common.encodeQuery(result) : result;
    }

    public static String buildShopUrl(int shopId) {
        // localPlayer must be set, or this throws NullPointerException.
        return "r=80&pid=" + localPlayer.id + "&shop=" + shopId + "&type=1";
    }

    private static void readDailyValues(DataInputStream stream) throws IOException {
        if (stream != null) {
            // The leading string is read and discarded, then eight ints overwrite dailyValues in
            // place.
            stream.readUTF();
            for (int i = 0; i < 8; i++) {
                dailyValues[i] = stream.readInt();
            }
        }
    }
}
