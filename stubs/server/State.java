package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server: the in-memory world that the requests build up (accounts and passwords,
 * characters, position, bag, money, mail, chat, friends, guilds, farms). Nothing is saved; a new
 * server starts empty. All access goes through the server's lock (GameServer synchronizes on this).
 */
final class State {

	/** Bag rows sent as the player's weaponType and the most storage pages, armorType (PlayerBag). */
	static final int BAG_ROWS = 3;
	static final int STORAGE_PAGES = 3;
	/** First bag slot (PlayerBag: slots 0-19 are equipment, 20 up to bagEnd the bag). */
	static final int FIRST_BAG_SLOT = 20;
	/** The first of the market certificates World.hasSpecialItem looks for. */
	static final int MARKET_LICENCE = 46581;
	/** The pet-name item (Item.isSpecialPet: its Use asks the pet's new name, MainView.onSpecialItemInput). */
	static final int PET_NAME = 46651;

	static final class Account {
		String name;
		String password;
		String uid;
		String email = "";
		String subPassword = "";
		/** The sub-password guards mail with money or items (r=28 type 3 turns it on, 4 off). */
		boolean subPasswordOn;
		/** The sub-password was given (r=28 type 2) since the account logged in. */
		boolean subPasswordGiven;
		final List<Chara> roles = new ArrayList<>();
		/** The phones (imei) that logged in to the account, each a login record of the others' logins. */
		final java.util.Set<String> phones = new java.util.LinkedHashSet<>();
	}

	static final class Item {
		int id;
		int slot;
		int kind;
		int count;
		int price;
		String name;
		String description;
		/** A pet card (kind 27): the number of the pet it holds; the pet's model id is pet << 16. */
		int pet;
		/** A pet card: when its pet was born, by this server's clock (its age counts whole days from it); its durability is the pet's food, of 100. */
		long born = System.currentTimeMillis();
		/** On a stall: the second and third price (the first is price). */
		int price2;
		int price3;
		/**
		 * A piece of equipment (Equip): attack, defence, durability, its effect (an effect type of
		 * Skill.getEffectDescription and its value; a gem's is the one it gives), gem sockets, the
		 * material decomposing it gives, and the skill fused into it (a skill item's, the one it gives).
		 */
		int attackMin;
		int attackMax;
		int defence;
		int durability = 100;
		int effect;
		int effectValue;
		boolean sockets;
		int material;
		int materialCount;
		int skill;
		int skillLevel;
		/** The gems set in a piece: how many, their effect and its sum. */
		int gems;
		int gemEffect;
		int gemValue;
		/** Not yet identified (Item.isNotLocked's bit 0x10): its effect shows once identified (EquipView's identify). */
		boolean locked;

		Item(int id, int kind, int price, String name, String description) {
			this.id = id;
			this.kind = kind;
			this.price = price;
			this.name = name;
			this.description = description;
			this.count = 1;
		}

		Item copy() {
			Item it = new Item(id, kind, price, name, description);
			it.slot = slot;
			it.count = count;
			it.pet = pet;
			it.born = born;
			it.attackMin = attackMin;
			it.attackMax = attackMax;
			it.defence = defence;
			it.durability = durability;
			it.effect = effect;
			it.effectValue = effectValue;
			it.sockets = sockets;
			it.material = material;
			it.materialCount = materialCount;
			it.skill = skill;
			it.skillLevel = skillLevel;
			it.gems = gems;
			it.gemEffect = gemEffect;
			it.gemValue = gemValue;
			it.locked = locked;
			return it;
		}

		/** A pet card's age: the whole days since its pet was born. */
		int age() {
			return (int) ((System.currentTimeMillis() - born) / 86400000L);
		}
	}

	static final class Mail {
		int id;
		int fromId;
		String from;
		String to;
		String title;
		String body;
		/** 1 unread, 2 taken, 3 rejected, 4 deleted (World.parseMailActionReply's actions). */
		int state = 1;
		/** Bronze sent with the mail; the receiver gets it on taking the mail. */
		int money;
		/** Bronze and silver the receiver pays the sender to take the mail (cash on delivery). */
		int charge;
		int chargeSilver;
		/** The item sent with the mail (its count with it), out of the sender's bag; the receiver gets it on taking the mail. */
		Item item;
		/** "market_sell": the market's mail with the bronze of a sale (Market.orderAction). */
		String type = "";
		/** Its receiver opened it (xread_mail); it stays open to be taken. */
		boolean read;
		long time = System.currentTimeMillis();
	}

	/** A buy order at the market: the buyer pays price for each of the count items he asks for. */
	static final class Order {
		int id;
		Chara buyer;
		Item item;
		int count;
		int remain;
		int price;
	}

	/** An item on consignment at the market: the seller asks price (bronze) and price3 (gold) for the lot. */
	static final class Listing {
		int id;
		Chara seller;
		Item item;
		int price;
		int price3;
	}

	static final class ChatLine {
		int seq;
		byte channel;
		int senderId;
		String sender;
		String text;
		/** 0 for everyone, else the one character that may read it. */
		int toId;
		/** Whether the sender gets the line back too (the client shows only channel k itself). */
		boolean echo;
		/** For the empire channel, the empire whose members read it. */
		Guild guild;
	}

	static final class Guild {
		int id;
		String name;
		String leader;
		/** The five notices the king writes (MainView.handleOverviewAction 2: Cmd msg modify, modify2-5). */
		final String[] notices = { "", "", "", "", "" };
		/** The tax rate and the three entry fees the king sets (Cmd taxrate modify, Cmd enterfee modify). */
		int taxRate = 5;
		final int[] fees = new int[3];
		/** Opened by its king (Cmd open country). */
		boolean open;
		/** The empire at war with it (r=88: df, or the declarer) and the money staked, bronze and silver (m1, m2). */
		Guild enemy;
		int warMoney1;
		int warMoney2;
		/** When the war ends, in seconds since 1970: a day after it was declared (r=83's war end). */
		int warEnd;
		int level = 1;
		/** Its power, ten a level; contributions add to it (Play's xcontribute). */
		int power = 10;
		/** The money its members gave it: bronze and silver (r=84's own empire's money 1 and 2). */
		int money1;
		int money2;
		final List<String> members = new ArrayList<>();
		/** The empire's buildings: {slot 0-14, type (51-72), level} (Social). */
		final List<int[]> buildings = new ArrayList<>();
	}

	/** A wedding hall of a map (PlayerWedding): booked by a couple or free (Social). */
	static final class Wedding {
		int mapId;
		int rank;
		String title;
		Chara husband;
		Chara wife;
		/** Whether its wedding has started (guests may come). */
		boolean started;
	}

	/** A registered home (PlayerHome) and its blessings (Social). */
	static final class Home {
		int id;
		Chara owner;
		int level = 1;
		int blessings;
	}

	static final class FarmPlot {
		int slot;
		int type;
		int level = 1;
		long readyAt;

		/** The money an upgrade by money costs (FarmBuilding's costMoney1): 100 per level. */
		int cost() {
			return 100 * level;
		}
	}

	static final class MapInfo {
		int code;
		String title;
		int columns;
		int rows;
		int startX;
		int startY;
		/** The world map's station: text, place on the world map, lowest level (0: none). */
		String description = "";
		int stationX;
		int stationY;
		int minLevel;
		/** Cells no one can enter, as x, y pairs (the map's blocked-cell bits). */
		int[] walls = {};
		/** The map's buildings (Map.readFrom's objects), as sprite, level, x, y quads. */
		int[] objects = {};
	}

	/** A mission (Town.mission writes it): its giver NPC, and the map and tile its Go leads to. */
	static final class Quest {
		int id;
		String name;
		String description;
		String dialog;
		int giver;
		int targetMap;
		int entryX;
		int entryY;
		/** The tutorial taking it brings (Mission.activateTarget's World.setSelection), 0 none. */
		int tutorial;
		/** Far off (Mission.hasArea): its Go asks first (dialog 261) and takes a transfer scroll. */
		boolean area;
	}

	/** An NPC of a map (Town.npcs writes it), with an optional travel option to another map. */
	static final class Npc {
		int id;
		int map;
		int x;
		int y;
		String name;
		String greeting = "";
		String travel;
		int travelMap;
		int travelX;
		int travelY;
	}

	/** A monster of the battle groups, as World.readPlayers2 reads it (section 131072). */
	static final class Monster {
		int id;
		String name;
		int level;
		int hp;
		int attack;
		int defence;
		int agility;
		/** Its mp (a mercenary's; monsters have none). */
		int sp;
		/** The monster almanac's kind (1-6) and text. */
		int kind = 1;
		String description = "";
		/** A role rented out (Mercenary): the rent it asks and its skill and the skill's level. */
		int rent;
		int skill;
		int skillLevel;
		/** A mercenary of c's: in c's team (xsoldierjoin) or not (xsoldierkick). */
		boolean joined;

		Monster(int id, String name, int level, int hp, int attack, int defence, int agility) {
			this.id = id;
			this.name = name;
			this.level = level;
			this.hp = hp;
			this.attack = attack;
			this.defence = defence;
			this.agility = agility;
		}

		/** A mercenary: a unit with mp. */
		static Monster mercenary(int id, String name, int level, int hp, int attack, int defence, int agility) {
			Monster m = new Monster(id, name, level, hp, attack, defence, agility);
			m.sp = 30;
			return m;
		}
	}

	/** A battle group of the map (World.readMapTable, section 65536): monsters and their slots 0-9. */
	static final class Group {
		int id;
		int[] monsters;
		int[] slots;
	}

	/** A skill a character knows or the skill master teaches (World.readSkill). */
	static final class Skill {
		int id;
		int level;
		String name;
		String description;
		/** The skill points learning it takes (Skill.getRequirements reads it as basePower). */
		int cost;

		Skill(int id, int level, String name, String description, int cost) {
			this.id = id;
			this.level = level;
			this.name = name;
			this.description = description;
			this.cost = cost;
		}
	}

	/** An achievement of a character (Achievement.read) and the title it gives. */
	static final class Achievement {
		int id;
		int category;
		String name;
		String description;
		int progress;
		int gold;
		String title;
		boolean claimed;
	}

	static final class Chara {
		int id;
		Account account;
		String name;
		byte body;
		byte[] looks = new byte[4];
		int equipLow;
		int equipHigh;
		byte level = 1;
		int hp = 100;
		int sp = 50;
		int exp;
		int gold = 1000;
		/** Silver pays the market's fees (Common.computeUpgradeCosts: 5% of an order's bronze). */
		int silver = 100;
		/** The third money (attribute 17): the shop pays it for what is sold, and the exchange gives it. */
		int money3;
		int mapId;
		byte x;
		byte y;
		String spouse = "";
		Guild guild;
		int version;
		int chatSeen;
		boolean online;
		long lastSeen;
		int battleId;
		int battleTarget;
		int battleTurn;
		/** The monster battle the server started for c (a battle event control sent), until its r=33. */
		boolean fighting;
		/** The ids of the monsters c has beaten (the monster almanac's collected ones). */
		final List<Integer> beaten = new ArrayList<>();
		/** The map the client named in its last world request (map=), 0 before any. */
		int clientMap;
		/** The map whose NPCs the client was last sent to keep (Town.forget), 0 unknown (after a login). */
		int npcMap;
		/** The NPC ids (hex of shorts) of the last talk request (npc=). */
		byte[] askedNpcs = new byte[0];
		/** The missions taken (ids, at most 10) and the state bits of all (2 a mission, Mission.getStateBits). */
		final List<Integer> missions = new ArrayList<>();
		/** The daily missions c has (Town.DAILY's indexes), those whose reward c took, and the steps c walked. */
		final List<Integer> daily = new ArrayList<>(List.of(0, 1));
		final List<Integer> dailyClaimed = new ArrayList<>();
		int steps;
		/** The character whose promotion code c redeemed (Town.promotion), 0 none. */
		int referrer;
		/** The reward codes c has used (Platform.useCode), each once. */
		final List<String> usedCodes = new ArrayList<>();
		/** When c was made (its login days count from it) and the day whose login reward c took last, -1 none (Town.dailyRewards). */
		final long created = System.currentTimeMillis();
		int rewardTaken = -1;
		final byte[] missionBits = new byte[1000];
		/** Free attribute points (stat 79) and free skill points (stat 78). */
		int points;
		int skillPoints;
		/** Base strength, agility, spirit, luck, vitality, intellect, in World.readPlayer2's order. */
		final int[] stats = { 5, 5, 5, 5, 5, 5 };
		final List<Skill> skills = new ArrayList<>();
		/** The battle's shortcut keys (xshortcutkey_set, World.skillShortcuts): a skill or an item id each, 0 none. */
		final int[] shortcuts = new int[8];
		final List<Achievement> achievements = new ArrayList<>();
		String title = "";
		/** The settings' flag word (Control type 12 on attribute 32; 0 the client's default) and level choice (113). */
		int flags;
		int levelChoice;
		/** When the notice of free points is due (a heartbeat from then on carries it), 0 none. */
		long noticeAt;
		final List<Item> bag = new ArrayList<>();
		/** The storage pages (slots 50-139, 30 a page; PlayerBag's) and the farm store (140-189). */
		final List<Item> storage = new ArrayList<>();
		/** The storage pages open (armorType; one more each with Control type 16 kind 3) and the state bits (2: the remote store, Player.hasStateFlag). */
		int storagePages = 1;
		int stateBits;
		/** The items of c's open stall (r=77), with their prices; empty while the stall is closed. */
		final List<Item> stall = new ArrayList<>();
		/** The shop (r=80's shop: a keeper's id for a stall) whose list c was sent last; a purchase's index is into it. */
		int shop;
		/** The mercenaries c has (r=46). */
		final List<Monster> mercenaries = new ArrayList<>(List.of(Monster.mercenary(603, "Lancer", 4, 70, 8, 5, 5)));
		final List<String> friends = new ArrayList<>();
		final List<String> enemies = new ArrayList<>();
		final List<FarmPlot> farm = new ArrayList<>();
		/** The farm's guard (Farm.getGuardName's kind 1-4, 0 none), until when it serves, and the farm points that pay it. */
		int farmGuard;
		long farmGuardUntil;
		int farmPoints = 10000;
		/** How many homes this character blessed (Social). */
		int blessings;
		/** The leader of this character's team (itself for the leader), null for none. */
		Chara leader;
		/** Control records others sent this character, for its next heartbeat (Social). */
		final List<byte[]> inbox = new ArrayList<>();
		/** The arena challenges c has left (ArenaPlayer.vipLevel) and the arena fights c had, the latest first. */
		int arenaTimes = 5;
		final List<ArenaFight> arenaFights = new ArrayList<>();
		/** The skill ids of c's arena slots (MainView.slotIndexes: 0-3 the player's, 4-7 the pet's, 0 none). */
		final int[] arenaSlots = new int[8];
		/** When c's arena cool-down after a challenge ends (ms), 0 none. */
		long arenaReadyAt;
	}

	/** An arena fight (Screens.arenaFight): its battle id, when, who challenged whom and who won. */
	static final class ArenaFight {
		int id;
		long time = System.currentTimeMillis();
		Chara attacker;
		Chara defender;
		Chara winner;
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<Integer, Chara> charas = new LinkedHashMap<>();
	final Map<Integer, Guild> guilds = new LinkedHashMap<>();
	final List<Mail> mails = new ArrayList<>();
	/** The market's buy orders (Market). */
	final List<Order> orders = new ArrayList<>();
	/** The market's consignments (Market), numbered with the orders. */
	final List<Listing> listings = new ArrayList<>();
	int nextOrderId = 1;
	final List<Wedding> weddings = new ArrayList<>();
	/** The empires that joined the world war (Social), the first as its attacker. */
	final List<Guild> worldWar = new ArrayList<>();
	final List<Home> homes = new ArrayList<>();
	final List<ChatLine> chat = new ArrayList<>();
	final MapInfo town = new MapInfo();
	/** The maps by code (the town first) and their NPCs (Town.setup). */
	final Map<Integer, MapInfo> maps = new LinkedHashMap<>();
	final List<Npc> npcs = new ArrayList<>();
	final List<Quest> quests = new ArrayList<>();
	/** A challenge match (World.parseMatches' record) and the characters who joined it. */
	static final class Match {
		int id;
		String name;
		int minLevel;
		int maxLevel;
		final List<Chara> entrants = new ArrayList<>();

		Match(int id, String name, int minLevel, int maxLevel) {
			this.id = id;
			this.name = name;
			this.minLevel = minLevel;
			this.maxLevel = maxLevel;
		}
	}

	/** The arena's fighters in rank order: two fixed ones, then the characters who joined. */
	final List<Chara> arena = new ArrayList<>();
	/** The reward codes the code server takes and the bronze each gives (Platform.useCode). */
	final Map<String, Integer> rewardCodes = Map.of("SEASIDE", 500);
	/** The challenge matches, fixed; who joined them comes from the requests. */
	final List<Match> matches = new ArrayList<>();
	/** The monsters and the battle groups of the town, fixed. */
	final List<Monster> monsters = new ArrayList<>();
	/** The mercenaries for hire (r=45). */
	final List<Monster> mercenaries = new ArrayList<>(List.of(Monster.mercenary(601, "Swordsman", 5, 80, 9, 6, 4), Monster.mercenary(602, "Archer", 3, 50, 7, 3, 8)));
	final List<Group> groups = new ArrayList<>();
	/** A wolf that stands on the town map; a player who walks next to it fights group 1. */
	final Chara wolf = new Chara();
	/** The shop's goods (World.parseItemReply's list), fixed. */
	final List<Item> shop = new ArrayList<>();
	/** The goods of the main shop's tabs (r=80 shop 3-9: ShopView's tabs 2-8), each its own; shop 4 is the shop. */
	final Map<Integer, List<Item>> shops = new LinkedHashMap<>();

	private int nextUid = 1;
	private int nextCharaId = 10001;
	private int nextMailId = 1;
	private int nextChatSeq = 1;
	private int nextGuildId = 1;
	int nextBattleId = 1;
	int nextPet = 1;

	State() {
		town.code = 1001;
		town.title = "Town";
		town.columns = 20;
		town.rows = 15;
		town.startX = 10;
		town.startY = 7;
		shop.add(new Item(1001, 30, 10, "Herb", "Restores 50 HP."));
		shop.get(0).effect = 42; // the hp it restores (Item.skill2Id, Skill.createControls 42)
		shop.get(0).effectValue = 50;
		shop.add(new Item(1002, 29, 20, "Elixir", "Restores 30 SP."));
		shop.add(new Item(1003, 28, 5, "Bread", "A loaf of bread."));
		shop.add(new Item(1004, 29, 5000, "Phoenix feather", "Brings a fallen hero back."));
		// the market licence (World.hasSpecialItem) that opens the market's acquisition tab
		shop.add(new Item(MARKET_LICENCE, 29, 200, "Market licence", "Lets you place buy orders at the market."));
		shop.add(new Item(PET_NAME, 31, 100, "Pet name card", "Gives the pet that follows you a new name."));
		Item[] kit = Equip.kit();
		shops.put(3, List.of(new Item(Town.TRAVEL_SCROLL, 29, 50, "Travel scroll", "Takes you to a place on the world map."),
				Equip.material(Equip.ORE), Equip.material(Equip.LEATHER)));
		shops.put(5, List.of(kit[0], kit[1])); // pieces of equipment
		shops.put(6, List.of(kit[2], kit[3])); // a gem and a charm
		shops.put(7, List.of(kit[4], new Item(Equip.SKILL_REMOVER, 29, 80, "Skill remover", "Takes the skill off a piece."))); // a skill item and its remover
		shops.put(8, List.of(new Item(1005, 29, 30, "Lantern", "Lights the way at night."), new Item(1006, 28, 8, "Rope", "A length of strong rope.")));
		shops.put(9, List.of(new Item(1007, 28, 3, "Candle", "A plain wax candle."), new Item(1008, 28, 12, "Cloth", "A bolt of plain cloth."),
				new Item(1009, 35, 4, "Wheat", "A sheaf of wheat, a farm's produce; the farm store keeps it.")));
		shops.put(4, shop);
		for (List<Item> goods : shops.values()) {
			for (int k = 0; k < goods.size(); k++) {
				goods.get(k).slot = k;
				goods.get(k).count = 1;
			}
		}
		for (String name : new String[] { "Kara", "Brom" }) {
			Chara f = new Chara();
			f.id = 90100 + arena.size() + 1;
			f.name = name;
			f.level = (byte) (10 - 3 * arena.size());
			arena.add(f);
		}
		matches.add(new Match(1, "Spring Tournament", 1, 99));
		matches.add(new Match(2, "Masters Cup", 30, 99));
		monsters.add(new Monster(501, "Wolf", 1, 12, 3, 1, 5));
		monsters.add(new Monster(502, "Wolf cub", 1, 6, 2, 1, 4));
		monsters.get(0).description = "A grey wolf that roams near the town.";
		monsters.get(1).description = "A young wolf; it follows the pack.";
		Group pack = new Group();
		pack.id = 1;
		pack.monsters = new int[] { 501, 502 };
		pack.slots = new int[] { 2, 7 };
		groups.add(pack);
		wolf.id = 90001;
		wolf.name = "Wolf";
		wolf.online = true;
		wolf.mapId = town.code;
		wolf.x = (byte) (town.startX + 4);
		wolf.y = (byte) (town.startY + 3);
		Town.setup(this);
	}

	/** The goods of shop id (r=80's shop): a tab's own, else the shop's. */
	List<Item> goods(int id) {
		return shops.getOrDefault(id, shop);
	}

	Account account(String name) {
		return name == null ? null : accounts.get(name.toLowerCase());
	}

	Account addAccount(String name, String password) {
		Account a = new Account();
		a.name = name;
		a.password = password == null ? "" : password;
		a.uid = "u" + nextUid++;
		accounts.put(name.toLowerCase(), a);
		return a;
	}

	Account accountByUid(String uid) {
		for (Account a : accounts.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	Chara chara(int id) {
		return charas.get(id);
	}

	Chara charaByName(String name) {
		for (Chara c : charas.values()) {
			if (c.name.equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}

	Chara addChara(Account a, String name, byte[] looks) {
		Chara c = new Chara();
		c.id = nextCharaId++;
		c.account = a;
		c.name = name;
		if (looks != null && looks.length >= 4) {
			c.looks = looks.clone();
		}
		// The role request sends (gender, face, hair, job); the body byte packs bodyType (bit 7),
		// bodyVariant (bits 4-6) and bodyPart (bits 0-3, the hair byte that World.buildLoginQuery
		// writes from bodyPart), as Model.setBodyBits reads it.
		c.body = (byte) ((c.looks[0] & 1) << 7 | (c.looks[3] & 7) << 4 | (c.looks[2] & 15));
		c.mapId = town.code;
		c.x = (byte) town.startX;
		c.y = (byte) town.startY;
		Item herb = shop.get(0).copy();
		herb.slot = FIRST_BAG_SLOT;
		herb.count = 3;
		c.bag.add(herb);
		Item scroll = shops.get(3).get(0).copy();
		scroll.slot = FIRST_BAG_SLOT + 1;
		scroll.count = 2;
		c.bag.add(scroll);
		Hero.newChara(this, c);
		Town.newChara(this, c);
		Equip.newChara(this, c);
		charas.put(c.id, c);
		a.roles.add(c);
		return c;
	}

	/** The characters on c's map that are online, c first. */
	List<Chara> onMap(Chara c) {
		List<Chara> list = new ArrayList<>();
		list.add(c);
		long now = System.currentTimeMillis();
		for (Chara o : charas.values()) {
			if (o != c && o.online && o.mapId == c.mapId && now - o.lastSeen < 60000L) {
				list.add(o);
			}
		}
		return list;
	}

	/** A chat line; its channel byte is the sender's bodyType << 1, as the client makes its own. */
	ChatLine say(Chara from, String text, int toId) {
		ChatLine line = new ChatLine();
		line.seq = nextChatSeq++;
		line.channel = (byte) (from == null ? 0 : (from.body >> 7 & 1) << 1);
		line.senderId = from == null ? 0 : from.id;
		line.sender = from == null ? "System" : from.name;
		line.text = text;
		line.toId = toId;
		chat.add(line);
		if (chat.size() > 200) {
			chat.remove(0);
		}
		return line;
	}

	/** The chat lines c has not seen yet (at most 20), marking them seen. */
	List<ChatLine> unseenChat(Chara c) {
		List<ChatLine> list = new ArrayList<>();
		for (ChatLine line : chat) {
			if (line.seq > c.chatSeen && (line.senderId != c.id || line.echo) && (line.toId == 0 || line.toId == c.id || line.senderId == c.id)
					&& (line.guild == null || line.guild == c.guild)) {
				list.add(line);
			}
		}
		if (!chat.isEmpty()) {
			c.chatSeen = chat.get(chat.size() - 1).seq;
		}
		while (list.size() > 20) {
			list.remove(0);
		}
		return list;
	}

	Mail sendMail(Chara from, String to, String title, String body) {
		Mail m = new Mail();
		m.id = nextMailId++;
		m.fromId = from == null ? 0 : from.id;
		m.from = from == null ? "System" : from.name;
		m.to = to;
		m.title = title;
		m.body = body;
		mails.add(m);
		return m;
	}

	List<Mail> mailFor(Chara c, boolean sent) {
		List<Mail> list = new ArrayList<>();
		for (Mail m : mails) {
			if (m.state != 4 && (sent ? m.fromId == c.id : c.name.equalsIgnoreCase(m.to))) {
				list.add(m);
			}
		}
		return list;
	}

	Mail mail(int id) {
		for (Mail m : mails) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	Guild addGuild(Chara leader, String name) {
		Guild g = new Guild();
		g.id = nextGuildId++;
		g.name = name;
		g.leader = leader.name;
		g.members.add(leader.name);
		guilds.put(g.id, g);
		leader.guild = g;
		return g;
	}

	/** The first free bag slot of c, or -1. */
	int freeBagSlot(Chara c) {
		int end = FIRST_BAG_SLOT + BAG_ROWS * 10;
		for (int slot = FIRST_BAG_SLOT; slot < end; slot++) {
			boolean used = false;
			for (Item it : c.bag) {
				if (it.slot == slot) {
					used = true;
				}
			}
			if (!used) {
				return slot;
			}
		}
		return -1;
	}
}
