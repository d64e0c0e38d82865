package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game server: the in-world replies (world data 13 and its body, heartbeat 12, action
 * 15, leave 18, player battle 35/30/36, battle end 33) and what the client sends with them: moves
 * in the control records (d=), chat lines and text commands (msg=, cmd=).
 */
final class Play {

	private Play() {
	}

	/** World sections (World.applyWorldUpdate) whose layout the stand-in writes. */
	static final int KNOWN = 2 | 4 | 8 | 16 | 32 | 128 | 256 | 512 | 1024 | 2048 | 4096 | 8192 | 16384 | 65536 | 131072
			| 0x800000 | 0x1000000 | 0x8000000;
	/**
	 * Sections whose readers (readTable, readCacheEntries, readCountTable, readMoneyTable,
	 * readStringArray, readStats) take a table the stand-in has none of: one is served only when a
	 * request asks for it alone (the loading steps do), holding an empty count (i32 0).
	 */
	static final int EMPTY_TABLES = 32768 | 0x40000 | 0x80000 | 0x100000 | 0x200000 | 0x10000000;

	static State.Chara player(State st, GameServer.Request r) {
		State.Chara c = st.chara(r.num("pid", 0));
		if (c != null) {
			c.online = true;
			c.lastSeen = System.currentTimeMillis();
		}
		return c;
	}

	/**
	 * The body of reply 13 (World.applyWorldUpdate) after the code: i32 version, i32 map id, i32
	 * entry x, i32 entry y, i32 facing, i32 flags, then one section per flag bit in ascending bit
	 * order.
	 */
	static void world(Packet p, State st, State.Chara c, int want) {
		int flags = want & KNOWN;
		if ((flags & 256) != 0) {
			flags |= 512; // names of the models
		}
		if ((flags & 2048) != 0) {
			flags &= ~4096; // one map section is enough
			flags |= 65536 | 131072; // the map's battle groups and their monsters come with the map
		}
		int tables = want & EMPTY_TABLES;
		if (Town.newMap(st, c, want)) {
			flags |= Town.NEW_MAP;
		} else if (flags == 0 && Integer.bitCount(tables) == 1) {
			flags = tables;
		}
		if ((flags & 2048) != 0) {
			flags |= 8192; // the map comes with its NPCs
			flags |= 32768; // and its buildings (a citadel's: a refresh's new map has them too)
			flags |= 0x40000; // and their looks' table (none: the client draws them from its animation store)
			flags |= 0x80000; // and its buildings' looks
			flags |= 0x100000; // and its blocks, from which the client's loader draws it (on a refresh too)
		}
		flags |= want & 0x200000; // the notices (Town.notices)
		p.i(++c.version).i(c.mapId).i(c.x).i(c.y).i(0).i(flags);
		List<State.Chara> here = st.onMap(c);
		if (c.mapId == st.wolf.mapId) {
			here.add(st.wolf); // the monster on the map stands among the models
		}
		for (int bit = 0; bit < 32; bit++) {
			int mask = 1 << bit;
			if ((flags & mask) == 0) {
				continue;
			}
			switch (mask) {
			case 2:
				p.player(c);
				break;
			case 4:
				p.raw(c.missionBits); // mission state bits (Mission.getStateBits)
				break;
			case 8:
				Town.missions(p, st, c);
				break;
			case 16:
				// World.readBagItems: i8 n, n items as World.readItem reads them
				p.b(c.bag.size());
				for (State.Item it : c.bag) {
					p.item(it);
				}
				break;
			case 32:
				Hero.skills(p, c);
				break;
			case 128:
				// World.readDailyValues: UTF, then the eight shortcut keys
				p.utf("");
				for (int key : c.shortcuts) {
					p.i(key);
				}
				break;
			case 256:
				p.models(here, 1);
				break;
			case 512:
				p.models(here, 2);
				break;
			case 1024:
				p.chat(st.unseenChat(c));
				break;
			case 2048:
			case 4096:
				p.i(c.mapId).map(st.maps.get(c.mapId));
				break;
			case 8192:
				Town.npcs(p, st, c);
				break;
			case 16384:
				Town.npcUpdates(p, st, c);
				break;
			case 0x200000:
				Town.notices(p);
				break;
			case 32768:
				Town.buildings(p, st, c);
				break;
			case 0x80000:
				looks(p, st.maps.get(c.mapId), Town.citadelBuildings(st, c));
				break;
			case 0x40000:
				p.b(0); // World.readTableEntries: no looks, upon which the client builds the NPCs' figures
				break;
			case 0x100000:
				p.b(0); // World.readMapBlocks: no tile data (the client has its tile in its assets)
				break;
			case 65536:
				groups(p, st);
				break;
			case 131072:
				monsters(p, st);
				// readSkills (MainView.loadSkills): the skills the skill master teaches and skill
				// items fuse into pieces, by which the client names them (Skill.getSkillName)
				p.b(Hero.TAUGHT.length);
				for (int k = 0; k < Hero.TAUGHT.length; k++) {
					Hero.skill(p.b(k), Hero.TAUGHT[k], c);
				}
				break;
			case 0x800000:
				p.i(0); // no event
				break;
			case 0x1000000:
				break; // no payload
			case 0x8000000:
				Town.dailyRewards(p, st, c);
				break;
			default:
				p.i(0); // the one empty table
				break;
			}
		}
	}

	/** The buildings' placeholder colours, one a kind (by sprite id). */
	static final int[] LOOK_COLOURS = { 0xFFD03030, 0xFF3060E0, 0xFFE0C020, 0xFFF0F0F0, 0xFFE07820, 0xFF20C0C0, 0xFFF070B0, 0xFF808080 };

	/**
	 * Section 0x80000, World.readMapCaches: the looks of the buildings on m (its objects, and a
	 * citadel's, Town.citadelBuildings: sprite 8950 + type, Building's with variant World.byteDf 0),
	 * keyed as Map.getCachedData looks them up: i8 2n, n x (i16 sprite, i16 level bits (levels past
	 * 10 as 10), per level i16 length and the animation GameSprite.readAnim reads: the part of id
	 * sprite, one sequence drawing it above the building's tile, one action), then i8 n parts
	 * (Map.headerData and bodyData), each i16 id, i8 length and its box table (one box, the whole
	 * picture), i16 length and the picture: a PNG of one solid oval in the kind's colour.
	 */
	static void looks(Packet p, State.MapInfo m, int[][] citadel) {
		java.util.Map<Integer, Integer> looks = new java.util.TreeMap<>();
		for (int k = 0; k + 3 < m.objects.length; k += 4) {
			looks.merge(m.objects[k], 1 << Math.min(10, m.objects[k + 1]), (a, b) -> a | b);
		}
		for (int[] x : citadel) {
			if (x != null) {
				looks.merge(8950 + x[1], 1 << Math.min(10, x[2]), (a, b) -> a | b);
			}
		}
		p.b(2 * looks.size());
		for (java.util.Map.Entry<Integer, Integer> look : looks.entrySet()) {
			int sprite = look.getKey(), bits = look.getValue();
			p.s(sprite).s(bits);
			for (int level = 1; level <= 10; level++) {
				if ((bits & 1 << level) != 0) {
					p.s(17).b(1).b(0).s(sprite).b(1).b(1).b(0).b(0).b(-24).b(-48).b(1).b(1).b(0).b(0).b(0).b(6).b(0);
				}
			}
		}
		if (looks.isEmpty()) {
			return; // readMapCaches reads no parts then
		}
		p.b(looks.size());
		for (int sprite : looks.keySet()) {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = image.createGraphics();
			g.setColor(new java.awt.Color(LOOK_COLOURS[sprite % LOOK_COLOURS.length], true));
			g.fillOval(0, 0, 48, 48);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			try {
				javax.imageio.ImageIO.write(image, "png", png);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			p.s(sprite).b(6).b(1).b(0).b(0).b(0).b(48).b(48).s(png.size()).raw(png.toByteArray());
		}
	}

	/**
	 * World.readMapTable: i8 n, n x (i16 group id, i8 state, i8 members, each i16 monster id and
	 * i8 battle slot).
	 */
	static void groups(Packet p, State st) {
		p.b(st.groups.size());
		for (State.Group g : st.groups) {
			p.s(g.id).b(1).b(g.monsters.length);
			for (int k = 0; k < g.monsters.length; k++) {
				p.s(g.monsters[k]).b(g.slots[k]);
			}
		}
	}

	/**
	 * World.readPlayers2: i8 n, n x (i16 id, UTF name, i32 exp, i32 exp needed, i8 icon, i8 race,
	 * i8 class, i8 level, i8 rank, i32 hp, i16 sp, i16 strength, i8 job level, i16 attack min, i16
	 * attack max, i16 defence, i16 magic defence, i16 agility, 10 more i16 (physical and magic
	 * attack, hit, dodge, critical, speed, four resistances), 4 x (i16 skill, i8 level, i8 flag), i8
	 * weapon, i8 armour, i16 mount).
	 */
	static void monsters(Packet p, State st) {
		monsters(p, st.monsters);
	}

	static void monsters(Packet p, List<State.Monster> list) {
		p.b(list.size());
		for (State.Monster m : list) {
			p.s(m.id).utf(m.name).i(0).i(0).b(0).b(0).b(0).b(m.level).b(0).i(m.hp).s(m.sp);
			p.s(m.attack).b(1).s(m.attack).s(m.attack).s(m.defence).s(m.defence).s(m.agility);
			p.s(m.attack).s(0).s(90).s(5).s(5).s(100).s(0).s(0).s(0).s(0);
			p.s(m.skill).b(m.skillLevel).b(0);
			for (int k = 1; k < 4; k++) {
				p.s(0).b(0).b(0);
			}
			p.b(0).b(0).s(0);
		}
	}

	/** r=13: reply 13 with the world sections asked for in b. */
	static byte[] worldUpdate(State st, GameServer.Request r) {
		State.Chara c = player(st, r);
		if (c == null) {
			return Packet.error(15, "Please log in again.");
		}
		controls(st, c, r.hex("d"));
		c.clientMap = r.num("map", c.mapId);
		c.askedNpcs = r.hex("npc");
		Packet p = new Packet(13);
		world(p, st, c, r.num("b", 0) | (r.num("rs", 0) == 1 ? 2 : 0)); // a refresh (rs=1) gets the player too
		return p.bytes();
	}

	/**
	 * r=12 (heartbeat), read by World.applyControlPacket: i32 version, models (readModelArray mask
	 * 3: i16 0), i16 control byte count and the compacted controls (none, or the wolf's battle
	 * event), the chat block. The moves in d and the chat in msg are applied first.
	 */
	static byte[] heartbeat(State st, GameServer.Request r) {
		State.Chara c = player(st, r);
		if (c == null) {
			return Packet.error(15, "Please log in again.");
		}
		int from = c.x << 8 | c.y;
		controls(st, c, r.hex("d"));
		chat(st, c, r.text("msg"), 0);
		Hero.heartbeat(st, c);
		Town.forget(st, c, r.num("map", c.mapId));
		Packet p = new Packet(12).i(++c.version).s(0);
		State.Chara w = st.wolf;
		boolean moved = from != (c.x << 8 | c.y);
		if (moved && !c.fighting && c.mapId == w.mapId && Math.abs(c.x - w.x) + Math.abs(c.y - w.y) <= 1) {
			// the wolf attacks: a battle event control (type 50, kind 2) on it, group 1 (Control's
			// compacted packet: length, the model id, then type and bytes 5-11)
			c.fighting = true;
			p.s(13).b(12).i(w.id).b(50).i(c.id).b(2).s(st.groups.get(0).id);
		} else {
			Social.controls(p, c); // the team and request controls others sent c
		}
		return p.chat(st.unseenChat(c)).bytes();
	}

	/**
	 * r=15 (action), read by World.parseRoomUpdate: i16 status (< 0: UTF message), i16 control
	 * count, the controls (Hero.records), the items they give (World.readItemVector, Hero.items),
	 * skills (readSkills: i8 0), linked model
	 * (readModel: the pet that follows the player, or i32 0), i8 text count, each (i8, i32, UTF,
	 * i32 length, UTF-8 bytes): the update commands (Hero.updates), then the answer, whose first
	 * character the client drops. A compose is answered with code 106.
	 */
	static byte[] action(State st, GameServer.Request r) {
		State.Chara c = player(st, r);
		if (c == null) {
			return Packet.error(15, "Please log in again.");
		}
		Hero.said = null;
		Hero.updates.clear();
		Hero.replyCode = 15;
		Hero.records.reset();
		Hero.items.clear();
		controls(st, c, r.hex("d"));
		byte[] moved = Town.teleport(st, c, r);
		if (moved != null) {
			return moved;
		}
		String said = null;
		if (r.q.containsKey("msg")) {
			chat(st, c, r.text("msg"), 0);
		}
		if (r.q.containsKey("cmd")) {
			said = command(st, c, r.text("cmd"));
		}
		if (said == null) {
			said = Hero.said;
		}
		Packet p = new Packet(Hero.replyCode).s(0).s(Hero.records.size() / 12).raw(Hero.records.toByteArray()).b(Hero.items.size());
		for (State.Item it : Hero.items) {
			p.item(it);
		}
		p.b(0);
		Hero.pet(p, Hero.activePet(c));
		List<String> texts = new ArrayList<>(Hero.updates);
		if (said != null) {
			texts.add(" " + said);
		}
		p.b(texts.size());
		for (String line : texts) {
			byte[] text = line.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			p.b(0).i(0).utf("").i(text.length).raw(text);
		}
		return p.bytes();
	}

	/** r=18 (leave the world): i16 status. */
	static byte[] leave(State st, GameServer.Request r) {
		State.Chara c = st.chara(r.num("pid", 0));
		if (c != null) {
			controls(st, c, r.hex("d"));
			c.online = false;
		}
		return new Packet(18).s(0).bytes();
	}

	/**
	 * Applies the moves and shop purchases of the player's control records (Control.compactRecords:
	 * the first record's 4-byte model id, then one byte 0xE0|direction per move (type 1) or
	 * 0xF0|facing (type 2), other records 8 bytes: type and the record's bytes 5-11). Direction 0
	 * is x+1, 1 x-1, 2 y+1, 3 y-1.
	 */
	static void controls(State st, State.Chara c, byte[] d) {
		if (d.length < 4) {
			return;
		}
		int id = (d[0] & 0xff) << 24 | (d[1] & 0xff) << 16 | (d[2] & 0xff) << 8 | (d[3] & 0xff);
		int pos = 4;
		while (pos < d.length) {
			int u = d[pos] & 0xff;
			if (u >= 192) {
				pos++;
				if ((u & 0xf0) == 0xe0 && id == c.id) {
					int x = c.x;
					int y = c.y;
					switch (u & 0xf) {
					case 0: x++; break;
					case 1: x--; break;
					case 2: y++; break;
					case 3: y--; break;
					default: break;
					}
					State.MapInfo m = st.maps.get(c.mapId);
					if (x >= 0 && y >= 0 && x < m.columns && y < m.rows) {
						c.x = (byte) x;
						c.y = (byte) y;
						c.steps++;
					}
				}
				continue;
			}
			if (pos + 8 > d.length) {
				break;
			}
			if (d[pos] == 15 && d[pos + 1] == 1 && id == c.id) {
				// a shop purchase (ShopView: type 15, kind 1, amount = count, shop id, item index)
				int index = (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff);
				buy(st, c, (short) ((d[pos + 4] & 0xff) << 8 | (d[pos + 5] & 0xff)), index, d[pos + 2] & 0xff);
			}
			if (d[pos] == 15 && d[pos + 1] == 2 && id == c.id) {
				// a sale to the shop (ShopView.sellItem: type 15, kind 2, amount = count, shop id, bag slot)
				sell(c, (short) ((d[pos + 4] & 0xff) << 8 | (d[pos + 5] & 0xff)), (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff), d[pos + 2] & 0xff);
			}
			if (d[pos] == 15 && d[pos + 1] == 5 && id == c.id) {
				c.stall.clear(); // the stall closes (StallView's own-shop button: type 15, kind 5)
			}
			if (d[pos] == 16 && ((d[pos + 1] & 0xff) << 24 | (d[pos + 2] & 0xff) << 16 | (d[pos + 3] & 0xff) << 8 | (d[pos + 4] & 0xff)) == c.id) {
				Hero.store(c, d, pos); // the bag's storage: its own id is the player's (the first one is a count)
			}
			if (id == c.id) {
				Hero.control(st, c, d, pos);
				Town.control(st, c, d, pos);
				Social.control(st, c, d, pos);
				Equip.control(st, c, d, pos);
				Screens.store(st, c, d, pos);
			}
			pos += 8;
		}
	}

	/**
	 * Takes count of item index into c's bag for its prices, when c can pay: of the stall of the
	 * player the shop id names, else of the list c was sent last (r=80; a shop tab's purchase
	 * carries no tab, World.selectedItemId). A stall's goods and the money go between the two
	 * players: the keeper's stall and bag lose what was sold, and the keeper's client reads its
	 * money and bag anew.
	 */
	static void buy(State st, State.Chara c, int shop, int index, int count) {
		State.Chara keeper = st.chara(shop);
		if (keeper == null || keeper == c) {
			shop = c.shop;
			keeper = st.chara(shop);
		}
		List<State.Item> list = keeper != null ? keeper.stall : st.goods(shop);
		if (keeper == c || index < 0 || index >= list.size() || count <= 0) {
			return;
		}
		State.Item goods = list.get(index);
		// the three prices: bronze, silver and gold (which no one has)
		if (keeper != null && count > goods.count || c.gold < goods.price * count || c.silver < goods.price2 * count || goods.price3 > 0) {
			return;
		}
		// a stack of the bag of a kind that stacks, else a free bag slot (PlayerBag.obtainItem)
		State.Item probe = goods.copy();
		probe.count = count;
		int slot = Hero.slotFor(c, probe, State.FIRST_BAG_SLOT);
		if (slot < 0) {
			return;
		}
		State.Item have = Hero.itemAt(c, slot);
		if (have == null) {
			have = goods.copy();
			have.slot = slot;
			have.count = 0;
			c.bag.add(have);
		}
		have.count += count;
		c.gold -= goods.price * count;
		c.silver -= goods.price2 * count;
		if (keeper != null) {
			keeper.gold += goods.price * count;
			keeper.silver += goods.price2 * count;
			goods.count -= count;
			keeper.stall.removeIf(it -> it.count == 0);
			for (State.Item it : keeper.bag) {
				if (it.slot == goods.slot) {
					it.count -= count;
				}
			}
			keeper.bag.removeIf(it -> it.slot == goods.slot && it.count <= 0);
			Social.refresh(st, keeper);
		}
	}

	/**
	 * Takes count of the bag item at slot for its price each, as Control.execute's sale does: the
	 * farm shop (ids 3000-3999, World.isLevelTierNine) pays farm points for food (kind 35, Item.isFood), any
	 * other shop the third money for the rest.
	 */
	static void sell(State.Chara c, int shop, int slot, int count) {
		State.Item it = Hero.itemAt(c, slot);
		boolean farm = shop >= 3000 && shop <= 3999;
		if (it == null || slot < State.FIRST_BAG_SLOT || count <= 0 || it.count < count || farm != (it.kind == 35)) {
			return;
		}
		it.count -= count;
		c.bag.removeIf(have -> have.count <= 0);
		if (farm) {
			c.farmPoints += it.price * count;
		} else {
			c.money3 += it.price * count;
		}
	}

	/** The chat channel letters by the flag character of the client's prefix (ChatMsg.getPrefix). */
	private static char channel(char flag) {
		switch (flag) {
		case '\u961F': return 'd'; // team
		case '\u56FD': return 'g'; // country
		case '\u5BA2': return 'k';
		case '\u5BC6': return 'm'; // private
		case '\u4E16': return 'q'; // world
		case '\u7CFB': return 'x'; // system
		case '\u6218': return 'z'; // war
		default: return 't'; // area
		}
	}

	/**
	 * The lines of a chat message (MainView.appendLog joins them with newlines): ".<flag>.text" for
	 * a channel, ".<private flag><name> text" for one player (ChatMsg.getPrefix), anything else a
	 * text command. Each chat line goes to the others as its channel letter followed by the text.
	 */
	static void chat(State st, State.Chara c, String msg, int toId) {
		if (msg == null) {
			return;
		}
		for (String line : msg.split("\n")) {
			line = line.trim();
			boolean channel = line.length() >= 3 && line.charAt(0) == '.' && line.charAt(2) == '.';
			boolean whisper = line.length() >= 2 && line.charAt(0) == '.' && line.charAt(1) == '\u5BC6';
			if (!channel && !whisper) {
				if (!line.isEmpty()) {
					String said = command(st, c, line);
					if (said != null) {
						st.say(null, "x" + said, c.id); // the answer, as a system line
					}
				}
				continue;
			}
			char ch = channel(line.charAt(1));
			String text = line.substring(3);
			int target = toId;
			if (!channel) {
				String rest = line.substring(2);
				int sp = rest.indexOf(' ');
				State.Chara to = st.charaByName(sp < 0 ? rest : rest.substring(0, sp));
				text = sp < 0 ? "" : rest.substring(sp + 1);
				target = to == null ? -1 : to.id;
			}
			if (target == -1 || (ch == 'g' && c.guild == null)) {
				st.say(null, target == -1 ? "xThat player is not online." : "xYou are in no empire.", c.id);
				continue;
			}
			State.ChatLine said = st.say(c, ch + text, target);
			said.echo = ch != 'k';
			said.guild = ch == 'g' ? c.guild : null;
		}
	}

	/**
	 * The text commands the stand-in keeps state for (the string resources CMD_XRELATIONADD_FRIEND,
	 * CMD_XRELATIONADD_ENEMY, CMD_XRELATIONDEL, CMD_COUNTRY_CREATE, CMD_COUNTRYJOIN,
	 * CMD_COUNTRYLEAVE, CMD_COUNTRYDISMISS, CMD_XCONTRIBUTE, each followed by its argument). Returns
	 * the answer text, or null when the line is no command.
	 */
	static String command(State st, State.Chara c, String line) {
		String[] w = line.trim().split("\\s+");
		int k = 0;
		while (k < w.length && (w[k].equalsIgnoreCase("cmd") || w[k].startsWith("."))) {
			k++;
		}
		if (k >= w.length) {
			return null;
		}
		String verb = w[k].toLowerCase();
		String arg1 = k + 1 < w.length ? w[k + 1] : "";
		String rest = join(w, k + 1);
		if (verb.equals("xrelationadd")) {
			String name = join(w, k + 2);
			State.Chara o = st.charaByName(name);
			if (o == null || o == c) {
				return "No such player: " + name;
			}
			List<String> list = arg1.equalsIgnoreCase("enemy") ? c.enemies : c.friends;
			if (!contains(list, o.name)) {
				list.add(o.name);
			}
			return o.name + " was added to your " + (list == c.friends ? "friends." : "blacklist.");
		}
		if (verb.equals("xrelationdel")) {
			State.Chara o = st.chara(num(arg1));
			String name = o == null ? rest : o.name;
			remove(c.friends, name);
			remove(c.enemies, name);
			return name + " was removed.";
		}
		if (verb.equals("country") && arg1.equalsIgnoreCase("create")) {
			String name = join(w, k + 2);
			if (c.guild != null) {
				return "You are already in an empire.";
			}
			if (name.isEmpty()) {
				return "Please give the empire a name.";
			}
			st.addGuild(c, name);
			Social.refresh(st, c);
			return "The empire " + name + " was founded.";
		}
		if (verb.equals("countryjoin")) {
			State.Guild g = st.guilds.get(num(arg1));
			if (g == null) {
				return "No such empire.";
			}
			if (c.guild == null) {
				c.guild = g;
				g.members.add(c.name);
				Social.refresh(st, c);
			}
			return "You joined " + g.name + ".";
		}
		if (verb.equals("countryleave") || verb.equals("countrydismiss")) {
			State.Guild g = c.guild;
			if (g == null) {
				return "You are in no empire.";
			}
			remove(g.members, c.name);
			c.guild = null;
			Social.refresh(st, c);
			if (verb.equals("countrydismiss") || g.members.isEmpty()) {
				for (State.Chara o : st.charas.values()) {
					if (o.guild == g) {
						o.guild = null;
						Social.refresh(st, o);
					}
				}
				st.guilds.remove(g.id);
				return g.name + " was dissolved.";
			}
			return "You left " + g.name + ".";
		}
		if (verb.equals("speaker") && rest.startsWith("title")) {
			// a speaker's text (MainView's input 251: the speaker channel's prefix, the SPEAKER_TITLE
			// text, and right after it the text) goes to every player on that channel ('l', 108) and uses up a
			// speaker (Item.isSpecialPet's 46575, 46652, 46653); the client reads its bag anew
			State.Item speaker = null;
			for (State.Item it : c.bag) {
				speaker = (it.id == 46575 || it.id == 46652 || it.id == 46653) && it.slot >= State.FIRST_BAG_SLOT ? it : speaker;
			}
			if (speaker == null) {
				return "You have no speaker.";
			}
			if (--speaker.count <= 0) {
				c.bag.remove(speaker);
			}
			st.say(c, "l" + rest.substring(5).trim(), 0).echo = true;
			st.say(null, "xfullupdate 1", c.id);
			return "Your words were heard by every player.";
		}
		if (verb.startsWith("money") && arg1.equalsIgnoreCase("to")) {
			// "Cmd money1 to 2 n" (ShopView's exchange, dialogs 248-250, at the rates they show): n
			// of money1 give ten of money2 each or a thousand of money3, n of money2 a hundred of
			// money3; the heartbeat's chat (the command's line comes in one) carries the changes of
			// attributes 15-17 (xalterplayer, MainView.handleCommand)
			int from = num(verb.substring(5));
			int to = k + 2 < w.length ? num(w[k + 2]) : 0;
			int n = k + 3 < w.length ? num(w[k + 3]) : 0;
			int rate = from == 1 ? (to == 2 ? 10 : to == 3 ? 1000 : 0) : from == 2 && to == 3 ? 100 : 0;
			if (rate == 0 || n <= 0 || n > (from == 1 ? c.gold : c.silver)) {
				return "You do not have that much to exchange.";
			}
			if (from == 1) {
				c.gold -= n;
			} else {
				c.silver -= n;
			}
			if (to == 2) {
				c.silver += n * rate;
			} else {
				c.money3 += n * rate;
			}
			st.say(null, "xalterplayer " + c.id + " " + (14 + from) + " " + -n, c.id);
			st.say(null, "xalterplayer " + c.id + " " + (14 + to) + " " + n * rate, c.id);
			return "You exchanged " + n + " for " + n * rate + ".";
		}
		if (verb.startsWith("xfarm")) {
			return farm(st, c, verb.substring(5), num(arg1), !rest.endsWith(" 2"));
		}
		if (verb.equals("xcontribute")) {
			if (c.guild == null) {
				return "You are in no empire.";
			}
			// "xcontribute money1 n" (MainView.resourceNames): the money goes from the player to the
			// empire; its points (a bronze one, twenty silver one, as EmpireContributionView counts
			// them) add to the empire's power, ten of which are a level (r=84: power = level x 10)
			int amount = k + 2 < w.length ? num(w[k + 2]) : -1;
			boolean bronze = arg1.equalsIgnoreCase("money1");
			if (amount <= 0 || amount > (bronze ? c.gold : arg1.equalsIgnoreCase("money2") ? c.silver : 0)) {
				return "You do not have that much to give.";
			}
			if (bronze) {
				c.gold -= amount;
				c.guild.money1 += amount;
			} else {
				c.silver -= amount;
				c.guild.money2 += amount;
			}
			c.guild.power += bronze ? amount : amount / 20;
			c.guild.level = c.guild.power / 10;
			Social.refresh(st, c); // the client reads its money anew
			return "Thank you for your contribution to " + c.guild.name + ".";
		}
		String social = Social.command(st, c, verb, w, k);
		String mercenary = social != null ? social : Mercenary.command(st, c, verb, w, k);
		return mercenary != null ? mercenary : Hero.command(st, c, verb, w, k);
	}

	/**
	 * The farm commands (xfarmcreate, xfarmdelete, xfarmproduce, xfarmharvest, xfarmupgrade, each
	 * with a building or farm number): a farm has four buildings; one that produces is ready a
	 * minute later and its harvest is a loaf of bread in the bag. An upgrade by money (not by
	 * items, xfarmupgrade n 2) costs the building's FarmPlot.cost. xfarmguard k hires the guard of
	 * kind k for farm points.
	 */
	static String farm(State st, State.Chara c, String what, int n, boolean money) {
		if (what.equals("create")) {
			if (c.farm.isEmpty()) {
				for (int k = 0; k < 4; k++) { // a pond, a mine, a wood and a field (FarmBuilding's types 1-4)
					State.FarmPlot f = new State.FarmPlot();
					f.slot = k;
					f.type = k + 1;
					c.farm.add(f);
				}
			}
			return "Your farm is ready.";
		}
		if (c.farm.isEmpty()) {
			return "You have no farm.";
		}
		if (what.equals("delete")) {
			c.farm.clear();
			return "Your farm was removed.";
		}
		long now = System.currentTimeMillis();
		if (what.equals("guard")) {
			// Farm.getGuardCost's costs, in farm points; a guard serves a day
			int[] cost = { 0, 1000, 3000, 5000, 10000 };
			if (n < 1 || n > 4 || c.farmPoints < cost[n]) {
				return "You have too few farm points.";
			}
			c.farmPoints -= cost[n];
			c.farmGuard = n;
			c.farmGuardUntil = now + 24 * 3600000L;
			Hero.updates.add("xfullupdate 1"); // with the reply, upon which the client reads its money anew
			return "Your farm is guarded now.";
		}
		State.FarmPlot f = c.farm.get(Math.max(0, Math.min(c.farm.size() - 1, n)));
		if (what.equals("produce")) {
			f.readyAt = now + 60000L;
			return "Production started.";
		}
		if (what.equals("harvest")) {
			if (f.readyAt == 0 || f.readyAt > now) {
				return "Nothing is ready yet.";
			}
			f.readyAt = 0;
			State.Item bread = st.shop.get(2);
			int slot = st.freeBagSlot(c);
			if (slot < 0) {
				return "Your bag is full.";
			}
			State.Item it = bread.copy();
			it.slot = slot;
			c.bag.add(it);
			return "You harvested " + bread.name + ".";
		}
		if (what.equals("upgrade") || what.equals("steal")) {
			if (what.equals("upgrade")) {
				if (money && c.gold < f.cost()) {
					return "You have too little money.";
				}
				c.gold -= money ? f.cost() : 0;
				f.level++;
				Hero.updates.add("xfullupdate 1");
			}
			return what.equals("upgrade") ? "The building is now level " + f.level + "." : "There is nothing to take.";
		}
		return null;
	}

	private static String join(String[] w, int from) {
		StringBuilder sb = new StringBuilder();
		for (int k = from; k < w.length; k++) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(w[k]);
		}
		return sb.toString();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static boolean contains(List<String> list, String name) {
		for (String s : list) {
			if (s.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static void remove(List<String> list, String name) {
		list.removeIf(s -> s.equalsIgnoreCase(name));
	}

	/** A battle record of World.readPlayer. */
	static void battler(Packet p, State.Chara c, int slot) {
		p.i(c.id).b(2).utf(c.name).i(c.equipLow).i(c.equipHigh).i(0).b(c.body).b(slot).b(0);
		p.i(c.hp).i(c.sp).s(0).s(0).s(0).b(0);
	}

	/**
	 * r=35 (challenge the player tid), read by World.parseBattleList: i16 status (< 0: UTF
	 * message), i32 battle id, i8 turn, i16 tick, i16 time, i8 action, the players (i8 n,
	 * readPlayer each; the challenger in slot 0, the target in slot 10).
	 */
	static byte[] battleStart(State st, GameServer.Request r) {
		State.Chara c = player(st, r);
		State.Chara t = st.chara(r.num("tid", 0));
		if (c == null) {
			return Packet.error(35, "Please log in again.");
		}
		if (t == null || t == c) {
			return Packet.error(35, "There is no one to fight.");
		}
		controls(st, c, r.hex("d"));
		chat(st, c, r.text("msg"), 0);
		c.battleId = st.nextBattleId++;
		c.battleTarget = t.id;
		c.battleTurn = 0;
		Packet p = new Packet(35).s(0).i(c.battleId).b(0).s(30).s(30).b(0);
		p.b(2);
		battler(p, c, 0);
		battler(p, t, 10);
		return p.bytes();
	}

	/**
	 * r=30 (the turn's actions) / r=36 (poll), read by World.parseStatus: i8 turn, i32 tick, i16
	 * time, i8 result (5 going on, 1 won; 12 nothing new), the controls (readControlList: i16 0),
	 * i8, the chat block. The stand-in lets the challenger win once the first turn is sent.
	 */
	static byte[] battleTurn(State st, GameServer.Request r, int code) {
		State.Chara c = player(st, r);
		Packet p = new Packet(code);
		if (c == null || c.battleId == 0 || c.battleId != r.num("bid", c.battleId)) {
			return p.b(0).i(0).s(30).b(12).s(0).b(0).b(0).bytes();
		}
		chat(st, c, r.text("msg"), 0);
		if (code == 30) {
			c.battleTurn++;
		}
		int result = c.battleTurn > 0 ? 1 : 12;
		return p.b(c.battleTurn).i(c.battleTurn).s(30).b(result).s(0).b(0).chat(st.unseenChat(c)).bytes();
	}

	/**
	 * r=33 (battle over, bs = the winning side; a monster battle is won with 2), read by
	 * World.parseMapResponse: i16 status, i32 gold, (status < 0: UTF message) else i8 1, i16 0 (no
	 * next battle), i32 experience, the control bytes that give the gains, items (readItemVector:
	 * i8 0), i8 0 (no map event), i32 0 (no pet).
	 */
	static byte[] battleEnd(State st, GameServer.Request r) {
		State.Chara c = player(st, r);
		if (c == null) {
			return new Packet(33).s(-1).i(0).utf("Please log in again.").bytes();
		}
		// the items the player used in it (type 56: user's slot, target, bag slot) leave the bag
		byte[] used = battleControls(r);
		boolean escaped = false; // an escape (type 54) is no loss
		for (int k = 0; k + 3 < used.length; k += 4) {
			escaped |= used[k] == 54;
			State.Item it = used[k] == 56 ? Hero.itemAt(c, used[k + 3] & 0xff) : null;
			if (it != null) {
				Equip.takeOne(c, it);
			}
		}
		// a monster battle (the encounter the server started) is won by side 2, the player's
		boolean won = r.q.containsKey("bid") ? c.battleId != 0 : c.fighting && r.num("bs", 0) == 2;
		if (won && c.fighting) {
			for (State.Group g : st.groups) {
				for (int id : g.monsters) {
					if (g.id == r.num("mgid", 0) && !c.beaten.contains(id)) {
						c.beaten.add(id);
					}
				}
			}
		}
		c.battleId = 0;
		c.fighting = false;
		if (!r.q.containsKey("bid")) {
			// a won or escaped monster battle leaves the hp reported (ehp); a lost one the player dead, revived on a map load (Town.newMap)
			c.hp = won || escaped ? Math.max(0, r.num("ehp", c.hp)) : 0;
		}
		int gold = won ? 20 : 0;
		int exp = won ? 10 : 0;
		c.gold += gold;
		c.exp += exp;
		if (c.exp >= 100) {
			c.exp -= 100;
			c.level++;
			Hero.levelUp(st, c);
		}
		Packet p = new Packet(33).s(0).i(gold).b(1).s(0).i(exp);
		if (won) {
			// the gains as attribute controls (type 12: kind 11 experience, 15 money) for the
			// player, in one compacted packet: length, the player's id, two records of 8 bytes
			p.s(21).b(20).i(c.id).b(12).i(exp).b(11).s(0).b(12).i(gold).b(15).s(0);
		} else {
			p.s(0);
		}
		return p.b(0).b(0).i(0).bytes();
	}

	/**
	 * The player's controls of a monster battle, r=33's p (World.buildBattleRequest): Control.
	 * encodeControlsBytes (4 bytes a control: its type and bytes 1-3) enciphered by TEA.encrypt
	 * with the key "0" + seed + character id (s), its first 16 bytes as 4 little-endian words:
	 * big-endian words, word 0 the length, the pairs from word 1 run backwards through 32 rounds;
	 * here forwards again.
	 */
	static byte[] battleControls(GameServer.Request r) {
		byte[] data = r.hex("p");
		byte[] keyBytes = java.util.Arrays.copyOf(("0" + r.q.get("seed") + r.q.get("s")).getBytes(), 16);
		java.nio.IntBuffer key = java.nio.ByteBuffer.wrap(keyBytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asIntBuffer();
		java.nio.IntBuffer words = java.nio.ByteBuffer.wrap(data, 0, data.length / 4 * 4).asIntBuffer();
		if (words.limit() < 3 || words.limit() % 2 == 0) {
			return new byte[0];
		}
		java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(words.limit() * 4 - 4);
		for (int k = 1; k + 1 < words.limit(); k += 2) {
			int z = words.get(k), y = words.get(k + 1), sum = 0;
			for (int i = 0; i < 32; i++) {
				sum += 0x9e3779b9;
				z += ((y << 4) + key.get(0) ^ y) + ((y >>> 5) ^ sum) + key.get(1);
				y += ((z << 4) + key.get(2) ^ z) + ((z >>> 5) ^ sum) + key.get(3);
			}
			out.putInt(z).putInt(y);
		}
		return java.util.Arrays.copyOf(out.array(), Math.max(0, Math.min(words.get(0), out.capacity())));
	}

	static List<State.Chara> byNames(State st, List<String> names) {
		List<State.Chara> list = new ArrayList<>();
		for (String n : names) {
			State.Chara o = st.charaByName(n);
			if (o != null) {
				list.add(o);
			}
		}
		return list;
	}
}
