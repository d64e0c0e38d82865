package server;

import java.util.List;

/**
 * Stand-in game server: the maps and their NPCs, moving between maps (an NPC's travel option, the
 * world map, the loading request after a jump) and reviving in the town; each writer follows the
 * client reader named in its comment.
 */
final class Town {

	private Town() {
	}

	/** Travel scrolls (WorldMapLayout's travel item 46578); a new character has two. */
	static final int TRAVEL_SCROLL = 46578;

	/** The sections a world reply adds when the client is to load another map (or is revived). */
	static final int NEW_MAP = 2 | 256 | 512 | 2048 | 32768 | 0x100000;

	/** The maps after the town, the NPCs of the maps and the world map's stations. */
	static void setup(State st) {
		st.town.description = "The town by the sea.";
		st.town.stationX = 60;
		st.town.stationY = 80;
		st.town.walls = new int[] { 11, 7 };
		st.maps.put(st.town.code, st.town);
		State.MapInfo meadow = new State.MapInfo();
		meadow.code = 1002;
		meadow.title = "Meadow";
		meadow.description = "Green fields east of the town.";
		meadow.columns = 20;
		meadow.rows = 15;
		meadow.startX = 4;
		meadow.startY = 4;
		meadow.stationX = 160;
		meadow.stationY = 120;
		st.maps.put(meadow.code, meadow);
		State.MapInfo peak = new State.MapInfo();
		peak.code = 1003;
		peak.title = "Peak";
		peak.description = "The high pass; for the experienced.";
		peak.columns = 20;
		peak.rows = 15;
		peak.startX = 10;
		peak.startY = 10;
		peak.stationX = 120;
		peak.stationY = 220;
		peak.minLevel = 10;
		st.maps.put(peak.code, peak);

		State.Npc elder = new State.Npc();
		elder.id = 1;
		elder.map = st.town.code;
		elder.name = "Elder";
		elder.x = 12;
		elder.y = 5;
		elder.greeting = "Welcome to our town, traveller.";
		st.npcs.add(elder);
		State.Npc guide = new State.Npc();
		guide.id = 2;
		guide.map = st.town.code;
		guide.name = "Guide";
		guide.x = 6;
		guide.y = 5;
		guide.greeting = "Where would you like to go?";
		guide.travel = "To the meadow";
		guide.travelMap = meadow.code;
		guide.travelX = meadow.startX;
		guide.travelY = meadow.startY;
		st.npcs.add(guide);

		State.Quest errand = new State.Quest();
		errand.id = 1;
		errand.name = "Meadow errand";
		errand.description = "Look after the flowers of the meadow east of the town.";
		errand.dialog = "The meadow needs someone to look after it. Will you go?";
		errand.giver = elder.id;
		errand.targetMap = meadow.code;
		errand.entryX = 4;
		errand.entryY = 6;
		st.quests.add(errand);
		State.Quest duty = new State.Quest();
		duty.id = 2;
		duty.name = "Country duty";
		duty.description = "Serve your country at its citadel.";
		duty.dialog = duty.description;
		duty.targetMap = 3;
		duty.area = true; // the citadel is far off
		st.quests.add(duty);
		State.Npc trainer = new State.Npc();
		trainer.id = 3;
		trainer.map = st.town.code;
		trainer.name = "Trainer";
		trainer.x = 7;
		trainer.y = 10;
		trainer.greeting = "Newcomers learn the basics with me.";
		st.npcs.add(trainer);
		State.Quest lesson = new State.Quest();
		lesson.id = 3;
		lesson.name = "First lesson";
		lesson.description = "Learn to spend your attribute points.";
		lesson.dialog = "Your first lesson: the points you gain make you stronger. Ready?";
		lesson.giver = trainer.id;
		lesson.tutorial = 1; // the attribute points' tutorial
		st.quests.add(lesson);
	}

	/** A new character starts with the country duty taken. */
	static void newChara(State st, State.Chara c) {
		take(c, 2);
	}

	/** c takes mission id: it is listed and its state is started (Mission.STATE_STARTED). */
	static void take(State.Chara c, int id) {
		if (!c.missions.contains(id) && c.missions.size() < 10) {
			c.missions.add(id);
		}
		c.missionBits[id >> 2] |= (byte) (1 << ((id & 3) << 1));
	}

	static State.Quest quest(State st, int id) {
		for (State.Quest q : st.quests) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	/** Section 8, World.readMissions: i8 n, n brief mission records (the missions c has taken). */
	static void missions(Packet p, State st, State.Chara c) {
		p.b(c.missions.size());
		for (int id : c.missions) {
			mission(p, st, quest(st, id), true);
		}
	}

	/**
	 * Mission.readFromStream: i16 id, UTF name, UTF description, (full) 3 x (i8 flag, i8 kind,
	 * i32 id, i16 value) conditions; 3 x (i32 id, UTF name, i8 count, i8 done) targets; (full) 4 x
	 * (i32, UTF, i8) objectives, i16 x3 gates, UTF title, UTF dialog, UTF giver name, UTF reward
	 * text, UTF tip, bool locked (the quest window with Accept and Refuse), bool visible, bool
	 * repeatable, bool special; i16 target map (npcId), UTF, UTF, i8 entry x, i8 entry y (ownerKind,
	 * ownerLevel), i16 area, UTF, i8, i8, bool area; (full) i16 reward item, i8, i8, i16, i16, i16;
	 * i32 x6 start, target and origin points (-1: none).
	 */
	static void mission(Packet p, State st, State.Quest q, boolean brief) {
		p.s(q.id).utf(q.name).utf(q.description);
		if (!brief) {
			for (int k = 0; k < 3; k++) {
				p.b(0).b(0).i(0).s(0);
			}
		}
		for (int k = 0; k < 3; k++) {
			p.i(0).utf("").b(0).b(0);
		}
		if (!brief) {
			for (int k = 0; k < 4; k++) {
				p.i(0).utf("").b(0);
			}
			String giver = "";
			for (State.Npc n : st.npcs) {
				if (n.id == q.giver) {
					giver = n.name;
				}
			}
			p.s(0).s(0).s(0).utf(q.name).utf(q.dialog).utf(giver).utf("").utf("").bool(true).bool(true).bool(false).bool(false);
		}
		p.s(q.targetMap).utf("").utf("").b(q.entryX).b(q.entryY).s(0).utf("").b(0).b(0).bool(q.area);
		if (!brief) {
			p.s(0).b(0).b(0).s(0).s(0).s(0);
		}
		// the start point; the target is Mission.activateTarget's tutorial (trigger 1: taking the
		// mission, then the tutorial's id); the origin its two item ids
		p.i(-1).i(-1).i(q.tutorial > 0 ? 1 : -1).i(q.tutorial > 0 ? q.tutorial : -1).i(-1).i(-1);
	}

	/**
	 * Before a world reply: a dead character loading a map (b with 0x100000) is revived at the
	 * town's start. True when the client is to load another map than the one it named in map=, or
	 * after a revival.
	 */
	static boolean newMap(State st, State.Chara c, int want) {
		boolean revived = false;
		if ((want & 0x100000) != 0 && c.hp <= 0) {
			c.hp = 100;
			place(st, c, st.town.code, st.town.startX, st.town.startY);
			revived = true;
		}
		return revived || (c.clientMap != 0 && c.clientMap != c.mapId && (want & (256 | 2048 | 0x100000)) != 0);
	}

	/**
	 * Before a heartbeat's controls: when the client shows another map (map=) than the one whose
	 * NPCs it was last sent, the removal (Control type 9, Control.removeTarget) of each NPC of that
	 * map (of every map after a login) whose id the shown map does not use, into c's inbox
	 * (Social.controls): the client keeps models under id 10000 until a removal names them.
	 */
	static void forget(State st, State.Chara c, int map) {
		for (State.Npc n : st.npcs) {
			boolean kept = false;
			for (State.Npc o : st.npcs) {
				kept |= o.map == map && o.id == n.id;
			}
			if (map != c.npcMap && !kept && (c.npcMap == 0 || n.map == c.npcMap)) {
				c.inbox.add(java.nio.ByteBuffer.allocate(12).putInt(n.id).put((byte) 9).array()); // the id, type 9, bytes 5-11 0
			}
		}
		c.npcMap = map;
	}

	/** Puts c on map at (x, y), or at the map's start when the tile is off the map. */
	static void place(State st, State.Chara c, int map, int x, int y) {
		State.MapInfo m = st.maps.get(map);
		if (m == null) {
			return;
		}
		if (x < 0 || y < 0 || x >= m.columns || y >= m.rows) {
			x = m.startX;
			y = m.startY;
		}
		c.mapId = map;
		c.x = (byte) x;
		c.y = (byte) y;
	}

	/**
	 * A jump or a mission taken among the controls (Play.controls' 8-byte records: the type, then
	 * the record's bytes 5-11): type 4 with the map in bytes 5-8 and the entry tile in bytes 9 and
	 * 10 (EventData's travel option, MainView.jumpToMap, MainView.acceptMission). The travel
	 * scroll used with the world map is taken by Hero.item.
	 */
	static void control(State st, State.Chara c, byte[] d, int pos) {
		int id = (d[pos + 1] & 0xff) << 24 | (d[pos + 2] & 0xff) << 16 | (d[pos + 3] & 0xff) << 8 | (d[pos + 4] & 0xff);
		if (d[pos] == 4 && (id >> 28 & 7) == 1 && st.guilds.containsKey(id & 0xffffff)) {
			citadel(st, id);
		}
		if (d[pos] == 4 && (id >> 28 & 7) == 2) {
			farm(st, id);
		}
		State.Chara summoner = d[pos] == 4 && (id >> 28 & 7) == 4 ? st.chara(id & 0xfffffff) : null;
		if (summoner != null) {
			// a friend's summons taken (Social.summon): to the summoner's map, on the tile it named
			place(st, c, summoner.mapId, d[pos + 5], d[pos + 6]);
			Social.refresh(st, c);
		}
		if (d[pos] == 4 && hall(st, id)) {
			Social.refresh(st, c); // the client, which asks for no map (MainView.handleWeddingConfirm), loads it
		}
		if (d[pos] == 4 && st.maps.containsKey(id)) {
			place(st, c, id, d[pos + 5], d[pos + 6]);
		} else if (d[pos] == 12 && d[pos + 5] == 82 && (id & 2) != 0) {
			// a mission taken in an NPC's talk (EventData's accept: type 12, kind 82, the mission
			// in bytes 10-11, the state flags in bytes 5-8, 2 taking it)
			int mission = (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff);
			if (quest(st, mission) != null) {
				take(c, mission);
			}
		}
	}

	/**
	 * r=15 with teleport=map (WorldMapLayout's travel, type=2, the scroll used in d): c goes to
	 * the map's start, and the reply (World.parseRoomUpdate's, see Play.action) carries the text
	 * command xfullupdate, upon which the client asks for the whole world again and gets the new
	 * map. Null when the request is no teleport.
	 */
	static byte[] teleport(State st, State.Chara c, GameServer.Request r) {
		State.MapInfo m = st.maps.get(r.num("teleport", 0));
		if (m == null) {
			return null;
		}
		if (c.level < m.minLevel) {
			return Packet.error(15, "You are not experienced enough for " + m.title + ".");
		}
		place(st, c, m.code, m.startX, m.startY);
		byte[] cmd = "xfullupdate 1".getBytes(java.nio.charset.StandardCharsets.UTF_8);
		return new Packet(15).s(0).s(0).b(0).b(0).i(0).b(1).b(0).i(0).utf("").i(cmd.length).raw(cmd).bytes();
	}

	/** The NPCs' look (NPC.equipBitsLow): animation 402 of the animation store, a purple placeholder. */
	static final int NPC_LOOK = 402;

	/**
	 * Section 8192, NPC.readFromStream with flags 1: i16 n, n x (i16 id, UTF name, i8 kind, i8 x,
	 * i8 y, i8 stance | level << 4, i16 sprite, i8 tag, i8 active, i8 frozen, i8 ready, bool
	 * repeat, i8 behaviour, i8 range x, i8 range y, UTF title, i8 n travel options (i16 map, UTF
	 * text, i16 x, i16 y, i16 quest (0: always), i8 state), i8 n targets, i8 n rewards, UTF
	 * contact name, UTF contact phone, UTF greeting, i8 n missions it gives (i16 id, 3 x (i8, i8,
	 * i32, i16) conditions, i32 x2 -1 start point)). The NPCs of c's map.
	 */
	static void npcs(Packet p, State st, State.Chara c) {
		List<State.Npc> here = new java.util.ArrayList<>();
		for (State.Npc n : st.npcs) {
			if (n.map == c.mapId) {
				here.add(n);
			}
		}
		p.s(here.size());
		for (State.Npc n : here) {
			p.s(n.id).utf(n.name).b(0).b(n.x).b(n.y).b(2 | 1 << 4).s(NPC_LOOK).b(0).b(1).b(0).b(1).bool(false).b(0).b(0).b(0).utf("");
			if (n.travel == null) {
				p.b(0);
			} else {
				p.b(1).s(n.travelMap).utf(n.travel).s(n.travelX).s(n.travelY).s(0).b(0);
			}
			p.b(0).b(0).utf("").utf("").utf(n.greeting);
			List<State.Quest> given = given(st, n);
			p.b(given.size());
			for (State.Quest q : given) {
				p.s(q.id);
				for (int k = 0; k < 3; k++) {
					p.b(0).b(0).i(0).s(0);
				}
				p.i(-1).i(-1);
			}
		}
	}

	/** The missions NPC n gives. */
	static List<State.Quest> given(State st, State.Npc n) {
		List<State.Quest> list = new java.util.ArrayList<>();
		for (State.Quest q : st.quests) {
			if (q.giver == n.id) {
				list.add(q);
			}
		}
		return list;
	}

	/**
	 * Section 16384, NPC.readFromStream with flags 2 (the NPCs asked for in npc=, MainView's talk
	 * request): i16 n, n x (i16 id, i8 n, the full records of the missions it gives).
	 */
	static void npcUpdates(Packet p, State st, State.Chara c) {
		List<State.Npc> asked = new java.util.ArrayList<>();
		byte[] ids = c.askedNpcs;
		for (int k = 0; k + 1 < ids.length; k += 2) {
			int id = (ids[k] & 0xff) << 8 | (ids[k + 1] & 0xff);
			for (State.Npc n : st.npcs) {
				if (n.id == id && n.map == c.mapId) {
					asked.add(n);
				}
			}
		}
		p.s(asked.size());
		for (State.Npc n : asked) {
			List<State.Quest> given = given(st, n);
			p.s(n.id).b(given.size());
			for (State.Quest q : given) {
				mission(p, st, q, false);
			}
		}
	}

	/**
	 * r=90 (the world map; map > 0 one station), read by World.parseWorldMap: i16 state; 1 the
	 * world map (ViewDraw.worldIcons[0]), then i8 n stations (WorldMapData.readFrom: i32 map id, UTF
	 * name, UTF description, i16 x, i16 y, i8 minimum level, i8 maximum level, i8 kind), i16 0 (no
	 * routes), i8 0 (no overlay); a station's id (> 10) and its UTF name.
	 */
	static byte[] worldMap(State st, GameServer.Request r) {
		int id = r.num("map", -1);
		State.MapInfo m = st.maps.get(id);
		if (m != null) {
			return new Packet(90).s(m.code).utf(m.title).bytes();
		}
		Packet p = new Packet(90).s(1).b(st.maps.size());
		for (State.MapInfo s : st.maps.values()) {
			p.i(s.code).utf(s.title).utf(s.description).s(s.stationX).s(s.stationY).b(s.minLevel).b(0).b(0);
		}
		return p.s(0).b(0).bytes();
	}

	/**
	 * The daily missions: title, text and the experience each rewards; its id is its index + 1.
	 * A character has two of them (State.Chara.daily); earned tells which are done.
	 */
	static final String[][] DAILY = { { "Climber", "Reach level 2.", "30" }, { "Hunter", "Beat 3 monsters.", "20" },
			{ "Walker", "Walk around the town.", "10" } };

	static boolean earned(State.Chara c, int k) {
		return k == 0 ? c.level >= 2 : k == 1 ? c.beaten.size() >= 3 : c.steps >= 10;
	}

	/**
	 * r=103 (daily missions: type 1 the list, 2 a new mission in place of mission id, 3 the reward
	 * of mission id), read by World.readDailyMissions: i16 status, i8 kind = type (DailyMissionView's
	 * operation), i8 flag, i8 n, n x (i32 id, i8 kind, UTF title, UTF text, UTF extra, i8 phase, i8
	 * reward given, i8, i32 experience, i32 item count (0: no item)). A refresh answers all the
	 * missions of the phase (the client replaces the phase's), the new one among them; a reward is
	 * given once, when earned, else the reply holds the mission with reward 0 (none: no mission).
	 */
	static byte[] dailyMissions(GameServer.Request r, State.Chara c) {
		int type = Math.max(1, Math.min(3, r.num("type", 1)));
		int k = r.num("id", 0) - 1;
		Packet p = new Packet(103).s(0).b(type).b(0);
		if (type != 1 && !c.daily.contains(k)) {
			return type == 3 ? p.b(0).bytes() : Packet.error(103, "Choose a mission first.");
		}
		if (type == 3) {
			boolean give = earned(c, k) && !c.dailyClaimed.contains(k);
			if (give) {
				c.dailyClaimed.add(k);
				c.exp += Integer.parseInt(DAILY[k][2]);
			}
			return daily(p.b(1), k, give, give).bytes();
		}
		for (int n = 0; type == 2 && n < DAILY.length; n++) {
			if (!c.daily.contains(n)) {
				c.daily.set(c.daily.indexOf(k), n);
				c.dailyClaimed.remove((Integer) k);
				break;
			}
		}
		p.b(c.daily.size());
		for (int n : c.daily) {
			daily(p, n, c.dailyClaimed.contains(n), true);
		}
		return p.bytes();
	}

	private static Packet daily(Packet p, int k, boolean given, boolean exp) {
		return p.i(k + 1).b(1).utf(DAILY[k][0]).utf(DAILY[k][1]).utf("").b(0).b(given ? 1 : 0).b(0).i(exp ? Integer.parseInt(DAILY[k][2]) : 0).i(0);
	}

	/** The notices, shown by the HUD's notice button (MainView.friendFilter). */
	static final String[] NOTICES = { "Welcome to the town by the sea.", "The daily reward waits among the activities.",
			"The reward code SEASIDE is worth 500 bronze." };

	/** Section 2097152, World.readStrings: i8 n, n UTF notices. */
	static void notices(Packet p) {
		p.b(NOTICES.length);
		for (String n : NOTICES) {
			p.utf(n);
		}
	}

	/** The day of c's login series: 0 the day c was made, counting on day by day. */
	static int loginDay(State.Chara c) {
		return (int) ((System.currentTimeMillis() - c.created) / 86400000L);
	}

	/**
	 * Section 134217728, read into World.mailTotal, colIndex, mailMessage and mailArray: i32 the
	 * days, i32 today (1-7), UTF text, i8 n, n mails (Mail.read: i32 id, UTF type, i8 state, i8
	 * style, i32 sender, UTF name, i32 receiver, UTF name, UTF title, i64 time, 3 x i32 charges, 3 x
	 * i32 money, i32 item count), each with i8 1 and its item and an i8 flag. A day's state picks
	 * its row's look (MessageView): 0 to come, 1 today's reward waiting, 2 gone by or taken. The
	 * reward of day d is d of a shop's first three goods.
	 */
	static void dailyRewards(Packet p, State st, State.Chara c) {
		int today = loginDay(c) % 7 + 1;
		p.i(7).i(today).utf("Log in every day to collect a reward.").b(7);
		for (int d = 1; d <= 7; d++) {
			int state = d < today || d == today && c.rewardTaken == loginDay(c) ? 2 : d == today ? 1 : 0;
			State.Item it = st.shop.get((d - 1) % 3).copy();
			it.count = d;
			p.i(d).utf("").b(state).b(0).i(0).utf("").i(c.id).utf(c.name).utf("Day " + d).l(c.created + (d - 1) * 86400000L);
			p.i(0).i(0).i(0).i(0).i(0).i(0).i(d).b(1).item(it).b(0);
		}
	}

	/**
	 * r=122 type 10 (World.buildDayRequest): today's login reward into c's bag, once a day; a refusal is
	 * its own reply 122 with a status below 0 and the message (World.parseUrlAction).
	 */
	static byte[] claimReward(State st, State.Chara c) {
		int day = loginDay(c) % 7 + 1;
		if (c.rewardTaken == loginDay(c)) {
			return Packet.error(122, "Today's login reward has been taken.");
		}
		State.Item gift = st.shop.get((day - 1) % 3);
		State.Item have = null;
		for (State.Item it : c.bag) {
			if (it.id == gift.id) {
				have = it;
			}
		}
		if (have == null) {
			int slot = st.freeBagSlot(c);
			if (slot < 0) {
				return Packet.error(122, "Your bag is full.");
			}
			have = gift.copy();
			have.slot = slot;
			have.count = 0;
			c.bag.add(have);
		}
		have.count += day;
		c.rewardTaken = loginDay(c);
		return new Packet(122).s(0).s(10).bytes();
	}

	/**
	 * r=38 (promotion: type 1 c's own code, 2 the players it brought, 3 redeem code), read by
	 * World.parsePromotion: i16 status (< 0: UTF message), i8 type, then UTF text (1, 3) or i8 n + n
	 * UTF lines (2). A code is P and a character's id; redeeming another's code (once, below level
	 * 6) gives 100 gold and lists c among the players that character brought.
	 */
	static byte[] promotion(State st, GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		if (type == 2) {
			Packet p = new Packet(38).s(0).b(2);
			List<String> brought = new java.util.ArrayList<>();
			for (State.Chara o : st.charas.values()) {
				if (o.referrer == c.id) {
					brought.add(o.name);
				}
			}
			p.b(brought.size());
			for (String name : brought) {
				p.utf(name);
			}
			return p.bytes();
		}
		if (type != 3) {
			return new Packet(38).s(0).b(1).utf("P" + c.id).bytes();
		}
		String code = r.str("code").trim();
		State.Chara by = code.length() > 1 && (code.charAt(0) == 'P' || code.charAt(0) == 'p') ? st.chara(num(code.substring(1))) : null;
		if (by == null || by == c) {
			return Packet.error(38, "That promotion code is not valid.");
		}
		if (c.referrer != 0 || c.level >= 6) {
			return Packet.error(38, "You cannot redeem a promotion code any more.");
		}
		c.referrer = by.id;
		c.gold += 100;
		return new Packet(38).s(0).b(3).utf("You joined through the code of " + by.name + " and got 100 gold.").bytes();
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The citadel of empire (map code 0x10000000 | empire id, map type 1; MainView.showMapControl
	 * jumps there), made on first use: its NPCs, whose ids are
	 * Building.toIndex(building, stage) (the building's type times 14 plus the stage less one).
	 */
	static void citadel(State st, int code) {
		if (st.maps.containsKey(code)) {
			return;
		}
		State.MapInfo m = new State.MapInfo();
		m.code = code;
		m.title = st.guilds.get(code & 0xffffff).name;
		m.columns = 20;
		m.rows = 15;
		m.startX = 3;
		m.startY = 8;
		st.maps.put(code, m);
		String[][] staff = { { "714", "Smith", "Your weapons, my hammer." }, { "715", "Trainer", "Ready for training?" },
				{ "728", "Keeper", "The hall is open to all members." } };
		for (String[] s : staff) {
			State.Npc n = new State.Npc();
			n.id = Integer.parseInt(s[0]);
			n.map = code;
			n.name = s[1];
			n.greeting = s[2];
			n.x = 19;
			n.y = 14 - st.npcs.size() % 3;
			n.travel = "Back to the town";
			n.travelMap = st.town.code;
			n.travelX = st.town.startX;
			n.travelY = st.town.startY;
			st.npcs.add(n);
		}
	}

	/**
	 * The map of the wedding halls on map code (Social.hall; the lands' 1099 and 2099), made on
	 * first use. False when no hall lies there.
	 */
	static boolean hall(State st, int code) {
		for (State.Wedding x : st.weddings) {
			if (x.mapId == code && !st.maps.containsKey(code)) {
				State.MapInfo m = new State.MapInfo();
				m.code = code;
				m.title = "Wedding halls";
				m.columns = 20;
				m.rows = 15;
				m.startX = 10;
				m.startY = 10;
				st.maps.put(code, m);
			}
			if (x.mapId == code) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The farm of character id (map code 0x20000000 | id, map type 2; MainView.jumpToMap jumps
	 * there), made anew from the farm on each jump: its four buildings stand on it as map objects
	 * (sprite 9000 + the building's type, its level). None without a farm.
	 */
	static void farm(State st, int code) {
		State.Chara owner = st.chara(code & 0xffffff);
		if (owner == null || owner.farm.isEmpty()) {
			return;
		}
		State.MapInfo m = new State.MapInfo();
		m.code = code;
		m.title = owner.name + "'s farm";
		m.columns = 20;
		m.rows = 15;
		m.startX = 10;
		m.startY = 10;
		m.objects = new int[owner.farm.size() * 4];
		for (State.FarmPlot f : owner.farm) {
			int k = f.slot * 4;
			m.objects[k] = 9000 + f.type;
			m.objects[k + 1] = f.level;
			m.objects[k + 2] = 3 + f.slot * 4;
			m.objects[k + 3] = 5;
		}
		st.maps.put(code, m);
	}

	/**
	 * Section 32768, World.readEventInfo: i8 type (0: none), then on a citadel UTF title and five
	 * (i8 building type, i8 level) pairs, one per building slot (MainView.loadBuildings): the
	 * empire's own buildings (Social) in the slots of the map's region (Map.getBuildingSlot).
	 */
	static void buildings(Packet p, State st, State.Chara c) {
		if ((c.mapId >> 28 & 7) != 1) {
			p.b(0);
			return;
		}
		p.b(1).utf("Citadel");
		for (int[] x : citadelBuildings(st, c)) {
			p.b(x == null ? 0 : x[1]).b(x == null ? 0 : x[2]);
		}
	}

	/** The empire's buildings (slot, type, level; null: none) in the five slots of c's citadel map; none off a citadel. */
	static int[][] citadelBuildings(State st, State.Chara c) {
		int[][] slots = new int[(c.mapId >> 28 & 7) == 1 ? 5 : 0][];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = Social.building(st.guilds.get(c.mapId & 0xffffff), (c.mapId >> 24 & 15) * 5 + i, -1);
		}
		return slots;
	}
}
