package server;

/**
 * Stand-in game server: equipment and what is done to it. A new character's starter kit (a
 * weapon, a cap with gem sockets, a gem, a charm and a skill item); equipping a piece into the
 * slot of its kind, moving it, decomposing it into its material (AlchemistView 196), fusing a
 * skill item's skill into it (AlchemistView 195) and setting gems in it (EquipView's gem list and
 * its count confirm). Each answer carries the control records that change the client's bag as
 * the stand-in changed its own (Hero.records), and the items they give (Hero.items).
 */
final class Equip {

	private Equip() {
	}

	/** PlayerBag.EQUIP_SLOT_BY_TYPE: the slot of each kind; -3 slot 3 (which frees slot 4), -11 slot 11 or 12. */
	static final byte[] SLOT_OF_KIND = { -1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3, -3, -3, -3, 4, -3,
			14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16 };
	/** The kit's pieces and their materials. */
	static final int SWORD = 1201;
	static final int CAP = 1202;
	static final int ORE = 1203;
	static final int LEATHER = 1204;
	/**
	 * A gem (Item.isEventItem's ids), the charm of kinds 3-5 (53183 of kinds 6-9, 53184 of 10-14:
	 * GemItemClickListener), a skill item (Item.isRareItem's ids).
	 */
	static final int RUBY = 40001;
	static final int CHARM = 53182;
	static final int SLASH_SCROLL = 44001;
	/** What takes a piece's skill off (AlchemistView's cancel skill item needs it). */
	static final int SKILL_REMOVER = 46587;
	/** A ring not yet identified, and the scroll that identifies it (Item.isSpecialItem). */
	static final int RING = 1205;
	static final int IDENTIFY_SCROLL = 47100;
	/** A speaker (Item.isSpecialPet's 46575): its input is sent to every player. */
	static final int SPEAKER = 46575;
	/** How many gems a piece holds (Item.describe's n/20). */
	static final int SOCKETS = 20;

	/** A new character's kit, into its first free bag slots. */
	static void newChara(State st, State.Chara c) {
		for (State.Item it : kit()) {
			it.slot = st.freeBagSlot(c);
			c.bag.add(it);
		}
	}

	/** The kit: a sword, a cap with sockets, a gem, two luck charms, a skill item, a ring to identify and its scroll, a speaker, made anew. */
	static State.Item[] kit() {
		State.Item sword = new State.Item(SWORD, 12, 80, "Short sword", "A light blade.");
		sword.attackMin = 6;
		sword.attackMax = 9;
		sword.material = ORE;
		sword.materialCount = 2;
		State.Item cap = new State.Item(CAP, 3, 60, "Leather cap", "A cap of hardened leather.");
		cap.defence = 4;
		cap.effect = 1; // strength (Skill.getEffectDescription 1)
		cap.effectValue = 3;
		cap.sockets = true;
		cap.material = LEATHER;
		cap.materialCount = 1;
		State.Item ruby = new State.Item(RUBY, 29, 100, "Ruby of strength", "Set in a piece with sockets, it gives strength.");
		ruby.effect = 1;
		ruby.effectValue = 2;
		State.Item charm = new State.Item(CHARM, 29, 50, "Luck charm", "Doubles the power of a gem set in a cap.");
		charm.count = 2;
		State.Item scroll = new State.Item(SLASH_SCROLL, 29, 200, "Slash scroll", "Fuses the skill Slash into a piece.");
		scroll.skill = 2; // Hero.TAUGHT's Slash
		scroll.skillLevel = 1;
		State.Item ring = new State.Item(RING, 5, 40, "Dusty ring", "Its power shows once it is identified.");
		ring.effect = 2; // agility
		ring.effectValue = 4;
		ring.locked = true;
		State.Item identify = new State.Item(IDENTIFY_SCROLL, 29, 30, "Identify scroll", "Identifies a piece of equipment.");
		State.Item speaker = new State.Item(SPEAKER, 31, 50, "Speaker", "Sends your words to every player.");
		return new State.Item[] { sword, cap, ruby, charm, scroll, ring, identify, speaker };
	}

	/** A material (kind 28) as decomposing gives it. */
	static State.Item material(int id) {
		return id == ORE ? new State.Item(ORE, 28, 10, "Iron ore", "Decomposed from iron things.")
				: new State.Item(LEATHER, 28, 5, "Leather scrap", "Decomposed from leather things.");
	}

	/** Whether it is a piece of equipment (Item.isEquipment: categories 1 and 2). */
	static boolean isPiece(State.Item it) {
		return it.kind != 27 && it.kind != 28 && !(it.kind >= 29 && it.kind <= 31) && it.kind != 35;
	}

	/** Puts the item at bag slot into the slot of its kind, as PlayerBag.equip does; what was there goes to the bag. */
	static void equip(State st, State.Chara c, State.Item it, int slot) {
		int target = it.kind >= 0 && it.kind < SLOT_OF_KIND.length ? SLOT_OF_KIND[it.kind] : -1;
		if (target == -1 || slot < State.FIRST_BAG_SLOT) {
			return;
		}
		if (target == -11) {
			// both filled: the new one takes 12, 12's goes to 11 and 11's to the bag
			State.Item left = Hero.itemAt(c, 11);
			State.Item right = Hero.itemAt(c, 12);
			if (left != null && right != null) {
				left.slot = 12;
				right.slot = 11;
			}
			target = left == null ? 11 : 12;
		} else if (target == -3) {
			// a two-handed one takes slot 3 and sends slot 4's to the bag
			State.Item shield = Hero.itemAt(c, 4);
			if (shield != null) {
				shield.slot = Hero.itemAt(c, 3) != null ? st.freeBagSlot(c) : slot;
			}
			target = 3;
		}
		State.Item old = Hero.itemAt(c, target);
		if (old != null) {
			old.slot = slot;
		}
		it.slot = target;
	}

	/**
	 * The control records of this part (Hero.control's layout: the type, then the record's bytes
	 * 5-11): type 14 kind 4 moves an item (to the slot in byte 7 from the one in byte 6), kind 14
	 * decomposes the piece at byte 7's slot; type 17 sets the gem at byte 3's slot in the piece at
	 * byte 2's (byte 7: 1 with a charm); type 20 kind 5 fuses the skill item at byte 2's slot into
	 * the piece at byte 3's.
	 */
	static void control(State st, State.Chara c, byte[] d, int pos) {
		int type = d[pos];
		if (type == 14 && d[pos + 5] == 4) {
			State.Item it = Hero.itemAt(c, d[pos + 6] & 0xff);
			if (it != null && Hero.itemAt(c, d[pos + 7] & 0xff) == null) {
				it.slot = d[pos + 7] & 0xff;
			}
		} else if (type == 14 && d[pos + 5] == 14) {
			decompose(st, c, Hero.itemAt(c, d[pos + 7] & 0xff));
		} else if (type == 14 && d[pos + 5] == 16) {
			identify(c, Hero.itemAt(c, d[pos + 7] & 0xff));
		} else if (type == 17) {
			setGem(c, Hero.itemAt(c, d[pos + 2] & 0xff), Hero.itemAt(c, d[pos + 3] & 0xff), d[pos + 7] == 1);
		} else if (type == 20 && d[pos + 1] == 5) {
			fuse(c, Hero.itemAt(c, d[pos + 2] & 0xff), Hero.itemAt(c, d[pos + 3] & 0xff));
		} else if (type == 20 && d[pos + 1] == 6) {
			cancelSkill(c, Hero.itemAt(c, d[pos + 2] & 0xff), Hero.itemAt(c, d[pos + 3] & 0xff));
		}
	}

	/**
	 * The piece is identified (EquipView's identify: type 14 kind 16, its slot in byte 7) with an
	 * identify scroll (Item.isSpecialItem), which is used up; its record, now showing its effect,
	 * is copied onto it (Control type 14 kind 15: the slot, the item's id).
	 */
	static void identify(State.Chara c, State.Item it) {
		State.Item scroll = null;
		for (State.Item have : c.bag) {
			scroll = have.id == IDENTIFY_SCROLL && have.slot >= State.FIRST_BAG_SLOT ? have : scroll;
		}
		if (it == null || !it.locked || scroll == null) {
			Hero.said = "Choose an unidentified piece; you need an identify scroll.";
			return;
		}
		takeOne(c, scroll);
		it.locked = false;
		Hero.records.write(new Packet(14).i(c.id).i(it.id).b(15).b(0).b(it.slot).bytes(), 0, 12);
		Hero.items.add(it);
		Hero.said = it.name + " was identified.";
	}

	/** Takes one of the item from c's bag and tells the client (Control type 14 kind 9: one fewer in the slot). */
	static void takeOne(State.Chara c, State.Item it) {
		Hero.records.write(new Packet(14).i(c.id).i(it.id).b(9).b(-1).b(it.slot).bytes(), 0, 12);
		if (--it.count <= 0) {
			c.bag.remove(it);
		}
	}

	/** The piece leaves the bag and its material comes in, on a stack where one fits (PlayerBag.obtainItem). */
	static void decompose(State st, State.Chara c, State.Item it) {
		if (it == null || !isPiece(it) || it.slot < State.FIRST_BAG_SLOT || it.materialCount <= 0) {
			Hero.said = "That cannot be decomposed.";
			return;
		}
		takeOne(c, it);
		State.Item made = material(it.material);
		obtain(st, c, made, it.materialCount);
		Hero.said = it.name + " was decomposed into " + it.materialCount + " " + made.name + ".";
	}

	/**
	 * The item comes into c's bag, on a stack where one fits (PlayerBag.obtainItem), else in the
	 * first free slot; the client is told (Control type 14 kind 1: the item of the id, amount many)
	 * and given its record.
	 */
	static void obtain(State st, State.Chara c, State.Item made, int amount) {
		State.Item stack = null;
		for (State.Item have : c.bag) {
			if (stack == null && have.id == made.id && have.count + amount <= 99) {
				stack = have;
			}
		}
		if (stack == null) {
			made.slot = st.freeBagSlot(c);
			made.count = 0;
			c.bag.add(stack = made);
		}
		stack.count += amount;
		Hero.records.write(new Packet(14).i(c.id).i(made.id).b(1).b(amount).b(0).bytes(), 0, 12);
		Hero.items.add(made);
	}

	/**
	 * The skill item's skill goes into the piece (Control type 20 kind 1: its level, the slot, the
	 * skill); the skill item is used up.
	 */
	static void fuse(State.Chara c, State.Item scroll, State.Item piece) {
		if (scroll == null || piece == null || scroll.skill == 0 || !isPiece(piece)) {
			Hero.said = "Choose a piece and a skill item.";
			return;
		}
		piece.skill = scroll.skill;
		piece.skillLevel = scroll.skillLevel;
		takeOne(c, scroll);
		Hero.records.write(new Packet(20).i(c.id).b(1).b(piece.skillLevel).b(piece.slot).s(piece.skill).s(0).bytes(), 0, 12);
		String skill = "a skill";
		for (State.Skill s : Hero.TAUGHT) {
			skill = s.id == piece.skill ? s.name : skill;
		}
		Hero.said = skill + " was fused into " + piece.name + ".";
	}

	/**
	 * The piece's skill is taken off (AlchemistView's cancel skill item: type 20 kind 6, the
	 * remover's slot in byte 2, the piece's in byte 3) with a skill remover, which is used up;
	 * Control type 20 kind 2 clears it on the client (Item.clearAttach).
	 */
	static void cancelSkill(State.Chara c, State.Item remover, State.Item piece) {
		if (remover == null || remover.id != SKILL_REMOVER || piece == null || piece.skill == 0) {
			Hero.said = "Choose a piece with a skill; you need a skill remover.";
			return;
		}
		takeOne(c, remover);
		piece.skill = 0;
		piece.skillLevel = 0;
		Hero.records.write(new Packet(20).i(c.id).b(2).b(0).b(piece.slot).s(0).s(0).bytes(), 0, 12);
		Hero.said = "The skill was taken off " + piece.name + ".";
	}

	/**
	 * The gem goes into the piece (Control type 17 kind 1: the slot, the effect, the value added);
	 * with a charm of the piece's kind (GemItemClickListener's) the charm is used up too and the
	 * gem gives twice its value. A piece takes gems of one effect, SOCKETS at most.
	 */
	static void setGem(State.Chara c, State.Item piece, State.Item gem, boolean lucky) {
		if (piece == null || gem == null || !piece.sockets || gem.id < 40000 || gem.id >= 40200) {
			Hero.said = "Choose a piece with sockets and a gem.";
			return;
		}
		if (piece.gems >= SOCKETS || (piece.gems > 0 && piece.gemEffect != gem.effect)) {
			Hero.said = piece.name + (piece.gems >= SOCKETS ? " has no free socket." : " takes only gems of its first gem's kind.");
			return;
		}
		State.Item charm = null;
		int charmId = piece.kind <= 5 ? CHARM : piece.kind <= 9 ? CHARM + 1 : CHARM + 2;
		for (State.Item it : c.bag) {
			charm = it.id == charmId && it.slot >= State.FIRST_BAG_SLOT ? it : charm;
		}
		if (lucky && (charm == null || piece.kind < 3 || piece.kind > 14)) {
			Hero.said = "You have no charm for " + piece.name + ".";
			return;
		}
		int value = gem.effectValue * (lucky ? 2 : 1);
		takeOne(c, gem);
		if (lucky) {
			takeOne(c, charm);
		}
		piece.gems++;
		piece.gemEffect = gem.effect;
		piece.gemValue += value;
		Hero.records.write(new Packet(17).i(c.id).b(1).b(piece.slot).b(0).b(gem.effect).s(value).b(0).bytes(), 0, 12);
		Hero.said = gem.name + " was set in " + piece.name + (lucky ? ", and the charm doubled it." : ".");
	}
}
