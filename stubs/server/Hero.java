package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in game server: the character's own things. Attribute and skill points, the skills and
 * the skill master, using, dropping and equipping what is in the bag, pet cards and the pet that
 * follows the player, pet fusion, the alchemist's recipes, achievements and titles. Each writer
 * follows the client reader named in its comment.
 */
final class Hero {

	private Hero() {
	}

	/** The shop id (r=80) that is the skill master: its answer is the skill list, reply 79. */
	static final int SKILL_MASTER = 2001;
	/** The merchant's shop id (r=80, World.levelTier 4: ShopView 41, which buys too); he sells the shop's goods. */
	static final int MERCHANT = 101;
	/** The alchemist's shop id (r=76, World.levelTier 5). */
	static final int ALCHEMIST = 4001;
	/** The equipment slot of pets (PlayerBag.EQUIP_SLOT_BY_TYPE for kind 27). */
	static final int PET_SLOT = 13;
	/** The item ids of the two pet cards a new character has. */
	static final int WOLF_CARD = 1101;
	static final int FOX_CARD = 1102;

	/** What the skill master teaches. */
	static final State.Skill[] TAUGHT = {
			new State.Skill(2, 1, "Slash", "A quick cut at one enemy.", 1),
			new State.Skill(3, 1, "Fireball", "Burns one enemy.", 3),
	};

	/** The alchemist's recipes: product, then the item it takes, how many, and the bronze. */
	static final int[][] RECIPES = { { 1002, 1001, 2, 10 }, { 1004, 1003, 1, 50 } };
	/** The smithy's shop id (r=108, World.levelTier 10) and its recipes, as the alchemist's: a sword of iron ore. */
	static final int SMITHY = 14001;
	static final int[][] SMITH_RECIPES = { { Equip.SWORD, Equip.ORE, 2, 30 } };

	/** A new character: free points, one skill, two pet cards and its achievements. */
	static void newChara(State st, State.Chara c) {
		c.points = 5;
		c.skillPoints = 1;
		c.skills.add(new State.Skill(1, 1, "Strike", "A plain blow.", 0));
		String[] cards = { "Wolf cub", "Fox cub" };
		for (int k = 0; k < cards.length; k++) {
			State.Item card = new State.Item(k == 0 ? WOLF_CARD : FOX_CARD, 27, 0, cards[k], "A pet that follows you.");
			card.pet = st.nextPet++;
			card.slot = st.freeBagSlot(c);
			c.bag.add(card);
		}
		c.achievements.add(achievement(1, 1, "First steps", "Enter the world.", 100, 50, "Newcomer"));
		c.achievements.add(achievement(2, 2, "Wolf hunter", "Win ten battles.", 0, 100, "Hunter"));
	}

	private static State.Achievement achievement(int id, int category, String name, String text, int progress, int gold,
			String title) {
		State.Achievement a = new State.Achievement();
		a.id = id;
		a.category = category;
		a.name = name;
		a.description = text;
		a.progress = progress;
		a.gold = gold;
		a.title = title;
		return a;
	}

	static State.Item itemAt(State.Chara c, int slot) {
		for (State.Item it : slot < 50 ? c.bag : c.storage) {
			if (it.slot == slot) {
				return it;
			}
		}
		return null;
	}

	/** The pet that follows c: the pet card in the pet slot, or null. */
	static State.Item activePet(State.Chara c) {
		return itemAt(c, PET_SLOT);
	}

	/** A level gained in a battle gives five free points. */
	static void levelUp(State st, State.Chara c) {
		c.points += 5;
		c.noticeAt = System.currentTimeMillis();
	}

	/** Entering the world: a heartbeat some seconds later reminds of free points. */
	static void notice(State st, State.Chara c) {
		c.noticeAt = System.currentTimeMillis() + 3000;
	}

	/**
	 * A heartbeat once the notice is due: above level 20 free points bring the notice (a text
	 * command MainView.handleCommand reads: xalter_notice, menu 1 the attribute points, the text,
	 * and last the attribute to put them on, 4 strength) that asks whether to add them
	 * automatically.
	 */
	static void heartbeat(State st, State.Chara c) {
		if (c.noticeAt != 0 && System.currentTimeMillis() >= c.noticeAt) {
			c.noticeAt = 0;
			if (c.level > 20 && c.points > 0) {
				st.say(null, "xalter_notice 1 You have free attribute points. 0 0 4", c.id);
			}
		}
	}

	/** The answer text and reply code of c's last action (set by control, read by Play.action). */
	static String said;
	static int replyCode = 15;
	/** Update commands (MainView.handleCommand's xalter...) the answer carries before its text. */
	static final List<String> updates = new ArrayList<>();
	/** The control records (12 bytes each) of the answer to c's last action. */
	static java.io.ByteArrayOutputStream records = new java.io.ByteArrayOutputStream();
	/** The items those records give, which the answer lists so that the client knows them (World.registerItem). */
	static final List<State.Item> items = new ArrayList<>();

	/**
	 * One full control record of r=15 (Control.compactRecords: the type, then the record's bytes
	 * 5-11): type 12 changes an attribute (value, attribute), type 14 acts on an item (item id,
	 * kind 2 equip, 3 take off, 5 use, 6 drop, count, slot; Equip takes the others), type 15
	 * learns a skill (kind 3, level, shop, skill id) or composes (kind 6, recipe index; kind 7 at
	 * the smithy).
	 */
	static void control(State st, State.Chara c, byte[] d, int pos) {
		int type = d[pos];
		int value = (d[pos + 1] & 0xff) << 24 | (d[pos + 2] & 0xff) << 16 | (d[pos + 3] & 0xff) << 8 | (d[pos + 4] & 0xff);
		if (type == 12) {
			attribute(c, d[pos + 5], value);
		} else if (type == 14) {
			item(st, c, d[pos + 5], d[pos + 7] & 0xff);
		} else if (type == 15 && d[pos + 1] == 3) {
			learn(c, (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff));
		} else if (type == 15 && d[pos + 1] == 6) {
			compose(st, c, RECIPES, (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff));
		} else if (type == 15 && d[pos + 1] == 7) {
			compose(st, c, SMITH_RECIPES, (d[pos + 6] & 0xff) << 8 | (d[pos + 7] & 0xff)); // the smithy's make
		}
	}

	/**
	 * Attribute 79 is the free points; 4, 5, 8, 9, 7, 6 the base stats in readPlayer2's order; 32
	 * the settings' flag word and 113 the level choice, which the settings set.
	 */
	static void attribute(State.Chara c, int attribute, int value) {
		int[] codes = { 4, 5, 8, 9, 7, 6 };
		if (attribute == 32) {
			c.flags = value;
		}
		if (attribute == 113) {
			c.levelChoice = value;
		}
		if (attribute == 79) {
			c.points = Math.max(0, c.points + value);
		}
		for (int k = 0; k < codes.length; k++) {
			if (codes[k] == attribute) {
				c.stats[k] = Math.max(0, c.stats[k] + value);
			}
		}
	}

	static void item(State st, State.Chara c, int kind, int slot) {
		State.Item it = itemAt(c, slot);
		if (it == null) {
			return;
		}
		if (kind == 5 && it.kind >= 29 && it.kind <= 31) {
			if (it.effect == 42) {
				c.hp += it.effectValue;
				records.write(Packet.money(c.id, it.effectValue, 0), 0, 12); // type 12 attribute 0: the client's hp
			}
			c.sp += it.id == 1002 ? 30 : 0;
			Equip.takeOne(c, it);
			said = "You used " + it.name + ".";
		} else if (kind == 6) {
			c.bag.remove(it);
		} else if (kind == 2) {
			Equip.equip(st, c, it, slot); // a pet card goes to PET_SLOT, its kind's slot
		} else if (kind == 3 && slot < State.FIRST_BAG_SLOT) {
			int free = st.freeBagSlot(c);
			if (free >= 0) {
				it.slot = free;
			}
		}
	}

	static void learn(State.Chara c, int id) {
		for (State.Skill s : TAUGHT) {
			if (s.id != id) {
				continue;
			}
			if (c.skillPoints < s.cost) {
				said = "You need " + s.cost + " skill points.";
				return;
			}
			c.skillPoints -= s.cost;
			c.skills.add(new State.Skill(s.id, s.level, s.name, s.description, s.cost));
			said = "You learned " + s.name + ".";
		}
	}

	static int count(State.Chara c, int id) {
		int n = 0;
		for (State.Item it : c.bag) {
			n += it.id == id && it.slot >= State.FIRST_BAG_SLOT ? it.count : 0;
		}
		return n;
	}

	/**
	 * Composes recipe index: takes the items and the bronze, puts the product in the bag (reply
	 * 106), with the records that tell the client so.
	 */
	static void compose(State st, State.Chara c, int[][] recipes, int index) {
		replyCode = 106;
		if (index < 0 || index >= recipes.length) {
			return;
		}
		int[] r = recipes[index];
		if (count(c, r[1]) < r[2] || c.gold < r[3] || st.freeBagSlot(c) < 0) {
			said = "You lack what the recipe takes.";
			return;
		}
		int left = r[2];
		for (State.Item it : new ArrayList<>(c.bag)) {
			if (it.id == r[1] && left > 0 && it.slot >= State.FIRST_BAG_SLOT) {
				int take = Math.min(left, it.count);
				left -= take;
				it.count -= take;
				records.write(new Packet(14).i(c.id).i(it.id).b(9).b(-take).b(it.slot).bytes(), 0, 12);
				if (it.count <= 0) {
					c.bag.remove(it);
				}
			}
		}
		c.gold -= r[3];
		// the money record (Control type 12 on attribute 15, bronze) and the product
		records.write(Packet.money(c.id, -r[3], 15), 0, 12);
		State.Item made = product(st, r[0]).copy();
		Equip.obtain(st, c, made, 1);
		said = "You made " + made.name + ".";
	}

	static State.Item product(State st, int id) {
		for (List<State.Item> goods : st.shops.values()) {
			for (State.Item it : goods) {
				if (it.id == id) {
					return it;
				}
			}
		}
		return st.shop.get(0);
	}

	/**
	 * The text commands of this part: xcombinepet (main slot, colour, sub slot, colour), xpet name
	 * (the new name), xpackup (the bag's tab), xachievereward (id, category), xsettitle (id,
	 * category; 0 takes it off).
	 * Returns the answer, or null for another command.
	 */
	static String command(State st, State.Chara c, String verb, String[] w, int k) {
		int[] n = new int[4];
		for (int i = 0; i < n.length; i++) {
			try {
				n[i] = Integer.parseInt(w[k + 1 + i]);
			} catch (Exception e) {
				n[i] = -1;
			}
		}
		if (verb.equals("xcombinepet")) {
			State.Item main = itemAt(c, n[0]);
			State.Item sub = itemAt(c, n[2]);
			if (main == null || sub == null || main == sub || main.kind != 27 || sub.kind != 27) {
				return "Choose a main pet and a sub pet.";
			}
			// both cards leave the bag and the main pet's comes back with its changed record, its
			// food kept (Control type 14 kind 1 makes the card from the record; kind 15, which copies
			// a record onto the card at a slot, fills its food up)
			Equip.takeOne(c, sub);
			Equip.takeOne(c, main);
			main.name = main.name + "+";
			Equip.obtain(st, c, main, 1);
			return main.name + " took in " + sub.name + ".";
		}
		if (verb.equals("xpet") && k + 2 < w.length && w[k + 1].equalsIgnoreCase("name")) {
			// the pet's new name (CMD_XPET_NAME, InfoBase's rename): the pet that follows c takes it,
			// a pet-name card in the bag is used up (Control type 14 kind 9), and the client reads
			// its pet and bag anew (xfullupdate)
			State.Item pet = activePet(c);
			if (pet == null) {
				return "No pet follows you.";
			}
			State.Item card = null;
			for (State.Item have : c.bag) {
				card = have.id == State.PET_NAME && have.slot >= State.FIRST_BAG_SLOT ? have : card;
			}
			if (card != null) {
				Equip.takeOne(c, card);
			}
			pet.name = String.join(" ", java.util.Arrays.copyOfRange(w, k + 2, w.length));
			st.say(null, "xfullupdate 1", c.id);
			return "Your pet is now called " + pet.name + ".";
		}
		if (verb.equals("xpackup") && n[0] >= 0 && n[0] <= State.STORAGE_PAGES) {
			return packUp(st, c, n[0]);
		}
		if (verb.equals("xachievereward")) {
			for (State.Achievement a : c.achievements) {
				if (a.id == n[0]) {
					if (a.progress < 100 || a.claimed) {
						return a.claimed ? "You have that reward already." : "That achievement is not complete.";
					}
					a.claimed = true;
					c.gold += a.gold;
					records.write(Packet.money(c.id, a.gold, 15), 0, 12);
					return "You received " + a.gold + " bronze and the title " + a.title + ".";
				}
			}
			return "No such achievement.";
		}
		if (verb.equals("xsettitle")) {
			if (n[0] == 0) {
				c.title = "";
				return "Your title was taken off.";
			}
			for (State.Achievement a : c.achievements) {
				if (a.id == n[0] && a.claimed) {
					c.title = a.title;
					return "Your title is now " + a.title + ".";
				}
			}
			return "You do not have that title.";
		}
		if (verb.equals("xshortcutkey_set")) {
			// MainView.saveShortcutKeys: the eight keys, sent back on entering (world section 128)
			for (int i = 0; i < c.shortcuts.length; i++) {
				c.shortcuts[i] = k + 1 + i < w.length ? Play.num(w[k + 1 + i]) : 0;
			}
		}
		return null;
	}

	/**
	 * xpackup tab (EquipView.sortBag): the items of the bag's tab (0 the bag, 1-3 the storage
	 * pages, kept in c.storage; 30 slots each from slot 20) sorted by id and packed to its front,
	 * stacks joined up to 99. Each is taken out (Control type 14 kind 9) and put back (kind 1, into the bag as
	 * PlayerBag.findBagSlot places it; the answer lists its record); a storage page's is then moved
	 * from that bag slot to the page (type 39 kind 1: the page, the slot, the count), which places
	 * it as PlayerBag.findStorageSlot does.
	 */
	static String packUp(State st, State.Chara c, int tab) {
		int first = State.FIRST_BAG_SLOT + 30 * tab;
		List<State.Item> list = tab > 0 ? c.storage : c.bag;
		List<State.Item> sorted = new ArrayList<>();
		for (State.Item it : list) {
			if (it.slot >= first && it.slot < first + 30) {
				sorted.add(it);
			}
		}
		if (tab > 0 && st.freeBagSlot(c) < 0) {
			return "Free a slot of your bag first.";
		}
		sorted.sort((a, b) -> a.id - b.id);
		for (State.Item it : sorted) {
			records.write(new Packet(14).i(c.id).i(it.id).b(9).b(-it.count).b(it.slot).bytes(), 0, 12);
			list.remove(it);
		}
		for (State.Item it : sorted) {
			records.write(new Packet(14).i(c.id).i(it.id).b(1).b(it.count).b(0).bytes(), 0, 12);
			if (tab > 0) {
				records.write(new Packet(39).i(c.id).b(1).b(tab - 1).s(slotFor(c, it, State.FIRST_BAG_SLOT)).s(it.count).b(0).bytes(), 0, 12);
			}
			put(c, list, it, slotFor(c, it, first));
			items.add(it);
		}
		return "Your things were sorted.";
	}

	/** Where the item goes among the 30 slots from first: a stack of its id with room (kinds 28-31 and 35 stack, Item.isAttachable), else the first free slot. */
	static int slotFor(State.Chara c, State.Item it, int first) {
		for (int slot = first; slot < first + 30; slot++) {
			State.Item have = itemAt(c, slot);
			if (have != null && have.id == it.id && stacks(it) && have.count + it.count <= 99) {
				return slot;
			}
		}
		for (int slot = first; slot < first + 30; slot++) {
			if (itemAt(c, slot) == null) {
				return slot;
			}
		}
		return -1;
	}

	/** The item onto the stack at slot (slotFor's), else into that free slot of the list. */
	static void put(State.Chara c, List<State.Item> into, State.Item it, int slot) {
		State.Item stack = itemAt(c, slot);
		if (stack != null) {
			stack.count += it.count;
		} else {
			it.slot = slot;
			into.add(it);
		}
	}

	/** Whether items of its kind stack (kinds 28-31 and 35, Item.isAttachable). */
	static boolean stacks(State.Item it) {
		return it.kind >= 28 && it.kind <= 31 || it.kind == 35;
	}

	/**
	 * The bag's storage (Control type 16 of EquipView and BagClickListener; record bytes: the
	 * player's id, kind, page, slot): kind 4 buys the remote store (Common.remoteStoreCost, state
	 * bit 2), kind 3 the next storage page (Common.storeRow2Cost, storeRow3Cost), kind 1 moves the
	 * stack of a bag slot onto the page and kind 2 a stored stack back into the bag, each placed
	 * as PlayerBag.findStorageSlot and findBagSlot do. The answer is the type-39 control of the
	 * same kind that Control.execute applies (money and page count, state bit, or the move).
	 */
	static void store(State.Chara c, byte[] d, int pos) {
		int kind = d[pos + 5];
		int page = d[pos + 6];
		int slot = d[pos + 7] & 0xff;
		State.Item it = itemAt(c, slot);
		int to = it == null ? -1 : slotFor(c, it, kind == 1 ? 50 + 30 * page : State.FIRST_BAG_SLOT);
		int cost = kind == 4 ? 20 : 50 * c.storagePages;
		if ((kind == 3 || kind == 4) && c.silver >= cost && (kind == 4 ? (c.stateBits & 2) == 0 : c.storagePages < State.STORAGE_PAGES)) {
			c.silver -= cost;
			c.stateBits |= kind == 4 ? 2 : 0;
			c.storagePages += kind == 3 ? 1 : 0;
		} else if (kind == 1 && (c.stateBits & 2) != 0 && page >= 0 && page < c.storagePages && slot >= State.FIRST_BAG_SLOT && slot < 50 && to >= 0
				|| kind == 2 && (c.stateBits & 2) != 0 && slot >= 50 && slot < 140 && to >= 0) {
			(kind == 1 ? c.bag : c.storage).remove(it);
			put(c, kind == 1 ? c.storage : c.bag, it, to);
		} else {
			return;
		}
		records.write(new Packet(39).i(c.id).b(kind).b(page).s(slot).s(kind < 3 ? it.count : 0).b(0).bytes(), 0, 12);
	}

	/**
	 * World.readSkill: i16 id, i8 type, i8 level, UTF name, UTF description, i16 mp, i8 cost type,
	 * i8 class, i8 sub type, i8 flags, i8 sort, i8 group, i8 weapon, i8 target, i16 base power
	 * (the skill points learning it takes), i8 rounds, i8 + i16 + i8 first effect, i8 + i16 + i8
	 * second effect, i16 + i8 extra (protocol version 4 on). The class is c's (Skill.meetsRequirement
	 * compares it with Model.bodyPart; another class doubles the cost).
	 */
	static void skill(Packet p, State.Skill s, State.Chara c) {
		p.s(s.id).b(3).b(s.level).utf(s.name).utf(s.description).s(5).b(0).b(c.body & 15).b(0).b(0).b(0).b(0).b(0).b(1);
		p.s(s.cost).b(0).b(1).s(10).b(0).b(0).s(0).b(0).s(0).b(0);
	}

	/** World.readSkills (world section 32): i8 n, n x (i8 slot, skill). */
	static void skills(Packet p, State.Chara c) {
		p.b(c.skills.size());
		for (int k = 0; k < c.skills.size(); k++) {
			p.b(k);
			skill(p, c.skills.get(k), c);
		}
	}

	/**
	 * Reply 79 to the skill master's shop (World.parseSkillList): i32 view (0: the player's own
	 * skills), i8 battle mode, i8 n, n x (skill, i8 status, i32 cost, i32 requirement, i32 limit).
	 */
	static byte[] skillMaster(State.Chara c) {
		Packet p = new Packet(79).i(0).b(0).b(TAUGHT.length);
		for (State.Skill s : TAUGHT) {
			skill(p, s, c);
			p.b(0).i(s.cost).i(0).i(0);
		}
		return p.bytes();
	}

	/**
	 * The pet a pet card holds, as World.readModel reads a full record (the same as r=43's): i32
	 * id, UTF name, i8 x2 looks, i8 race (the rarity; Player.levelCap gives 80 days of age for 1),
	 * i8 level, UTF nickname, i32 exp, i32 next, i16, i16 age (bonusSpA, days), i8 class, i32 x3,
	 * i16 x6 base stats, i8 x6, i16 x7, i32 x6, UTF x3, i8 food, i8 its maximum (penaltyCount and
	 * penaltyMax: Player.canBattle wants food and the age within the cap), i32 hp, i16 sp, i16 x4
	 * skill slots, skills (i8 0). None is i32 0.
	 */
	static void pet(Packet p, State.Item card) {
		if (card == null) {
			p.i(0);
			return;
		}
		p.i(card.pet << 16).utf(card.name).b(0).b(0).b(1).b(1).utf("").i(0).i(100).s(0).s(card.age()).b(0);
		p.i(0).i(8).i(10);
		p.stats(4);
		p.utf("").utf("").utf("").b(card.durability).b(100).i(60).s(20);
		p.s(0).s(0).s(0).s(0);
		p.b(0);
	}

	/**
	 * Reply 44 to a pet chosen for fusion (r=44, pet1/pet2 the cards' colour codes, type 1 the
	 * main pet), read by World.parseStatsResponse: i16 status, i8 side, i16 x6 stats, i32 x3 bonus
	 * codes (none), i8 success percent, i8 talent (-1 none).
	 */
	static byte[] petStats(GameServer.Request r, State.Chara c) {
		int side = r.num("type", 1);
		int code = r.num(side == 1 ? "pet1" : "pet2", -1);
		for (State.Item it : c.bag) {
			if (it.kind == 27 && it.pet << 16 == code) {
				Packet p = new Packet(44).s(0).b(side);
				for (int k = 0; k < 6; k++) {
					p.s(4 + it.pet);
				}
				return p.i(0).i(0).i(0).b(80).b(-1).bytes();
			}
		}
		return Packet.error(44, "That pet is not in your bag.");
	}

	/**
	 * r=107 (type 1 achievements, 2 titles), read by World.parseAchievements: i16 n, i8 type, n x
	 * Achievement.read (i16 id, i8 category, UTF name, UTF text, UTF progress text, i8 percent,
	 * i32 item, UTF item, i8 count, i32 bronze, i32 exp, i32 reputation, i32 honour, UTF title) or
	 * for titles Achievement.readSummary (i16 id, i8 category, UTF title). Pages after the first
	 * are empty.
	 */
	static byte[] achievements(GameServer.Request r, State.Chara c) {
		int type = r.num("type", 1);
		List<State.Achievement> list = new ArrayList<>();
		for (State.Achievement a : c.achievements) {
			if (r.num("page", 0) == 0 && (type == 1 || a.claimed)) {
				list.add(a);
			}
		}
		Packet p = new Packet(107).s(list.size()).b(type);
		for (State.Achievement a : list) {
			p.s(a.id).b(a.category);
			if (type == 1) {
				p.utf(a.name).utf(a.description).utf(a.progress + "/100").b(a.progress).i(0).utf("").b(0).i(a.gold).i(0).i(0).i(0);
			}
			p.utf(a.title);
		}
		return p.bytes();
	}

	/**
	 * r=76 (the alchemist) and r=108 (the smithy), read by World.parseComposeList: i32 result, i8 mode, u8 n, n x (the
	 * product as World.readItem reads it, ComposeInfo.readFromStream: three (i16 id, UTF name, i8
	 * count) of which the first is used, i32 bronze, i32 x2).
	 */
	static byte[] recipes(State st, int code, int[][] recipes) {
		Packet p = new Packet(code).i(0).b(0).b(recipes.length);
		for (int[] r : recipes) {
			p.item(product(st, r[0]));
			p.s(r[1]).utf(product(st, r[1]).name).b(r[2]).s(0).utf("").b(0).s(0).utf("").b(0);
			p.i(r[3]).i(0).i(0);
		}
		return p.bytes();
	}
}
