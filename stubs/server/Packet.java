package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in game server: one binary reply, big-endian as java.io.DataOutputStream writes it, and
 * the records several replies share (item, model, player, map, chat block). Each writer follows the
 * client reader named in its comment field by field.
 */
final class Packet {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	/** A reply starts with its code byte. */
	Packet(int code) {
		b(code);
	}

	Packet b(int v) {
		try { out.writeByte(v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	Packet s(int v) {
		try { out.writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	Packet i(int v) {
		try { out.writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	Packet l(long v) {
		try { out.writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	Packet bool(boolean v) {
		return b(v ? 1 : 0);
	}

	/** DataInputStream.readUTF: u16 length and modified UTF-8. */
	Packet utf(String v) {
		try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	Packet raw(byte[] v) {
		try { out.write(v); } catch (IOException e) { throw new IllegalStateException(e); }
		return this;
	}

	byte[] bytes() {
		return bytes.toByteArray();
	}

	/** The reply most parsers take for a failure: code, i16 status < 0, UTF message. */
	static byte[] error(int code, String message) {
		return new Packet(code).s(-1).utf(message).bytes();
	}

	/** A money record (Control type 12 on attribute attr: 15 bronze, 16 silver): amount more for character id. */
	static byte[] money(int id, int amount, int attr) {
		return new Packet(12).i(id).i(amount).b(attr).s(0).bytes();
	}

	/**
	 * World.readItem: i16 id, i16 icon (sortOrder), UTF name, UTF description, i8 level, i8 kind,
	 * i16 slot (rankLevel, the PlayerBag index), i32 price, i8 quality, i8 bind, i16 expiry (-1
	 * none; a pet card's age, the days since its pet was born), then the fields of the kind's
	 * category (Item.getCategory: kind 28 is 5, kinds 29-31 and 35 are 4, 12-25 and 36 are 1, 27 is
	 * 3, the rest 2): usable items with a count (4; a gem's effect is its second), materials (5),
	 * pet cards (3) and equipment (1 and 2). The bind byte is Item.flagBits: 2 for a piece with gem
	 * sockets, 0x10 for one not yet identified (which hides its effect).
	 */
	Packet item(State.Item it) {
		s(it.id).s(1).utf(it.name).utf(it.description).b(1).b(it.kind).s(it.slot).i(it.price).b(1).b((it.sockets ? 2 : 0) | (it.locked ? 0x10 : 0)).s(it.kind == 27 ? it.age() : -1);
		int kind = it.kind;
		if (kind == 28) {
			b(it.count);
		} else if ((kind >= 29 && kind <= 31) || kind == 35) {
			// effect and value, second effect and value, count, package kind, partner type
			b(0).s(0).b(it.effect).s(it.effectValue).b(it.count).b(0).b(0);
		} else if (kind != 27) {
			// equipment: effect and value, a second effect, durability, upgrade, hits, attack min,
			// defence, attack max, magic defence, hit, dodge, two bound effects, colour, gems, their
			// effect and its sum (enchase, refine), the material (id, count; kind and name when there
			// is one), the fused skill and its level, the skill's name index; category 1 a kill
			// bonus, 2 a text index
			b(it.locked ? 0 : it.effect).s(it.locked ? 0 : it.effectValue).b(0).s(0).i(it.durability).b(0).b(1).s(it.attackMin).s(it.defence).s(it.attackMax);
			s(0).s(0).s(0).b(0).s(0).b(0).s(0).b(0).b(it.gems).b(it.gemEffect).b(it.gemValue).s(it.material).s(it.materialCount);
			if (it.materialCount > 0) {
				b(28).utf(Equip.material(it.material).name);
			}
			s(it.skill).b(it.skillLevel).s(0);
			if ((kind >= 12 && kind <= 25) || kind == 36) {
				b(0).s(0).s(0).b(0);
			} else {
				s(0);
			}
		} else {
			// a pet card (category 3): skills, partner type, durability (the pet's food), upgrade,
			// hits, attack, defence, attack, magic defence, hit, dodge, two bound skills, colour,
			// bijouCount (the pet's number: Item.getColorCode is it << 16, the pet's model id),
			// enchase, refine, material, kill bonus
			b(0).s(0).b(0).s(0).b(0).i(it.durability).b(0).b(0).s(0).s(0).s(0).s(0).s(0).s(0).b(0).s(0).b(0).s(0);
			b(0).b(it.pet).b(0).b(0).s(0).b(0).s(0).s(0).b(0);
		}
		return this;
	}

	/**
	 * Model.read with mask bit 1: i32 sourceId (the team leader's id, -1 none), i8 x, i8 y, i32
	 * equipLow, i32 equipHigh, i32 equip, i8 body, i8 state, i32 status, i8 colour, i8 extra; with
	 * mask bit 2: UTF name, UTF title, i8 category (the level), i32 link id, UTF link name, i8 link
	 * type, i8 stance, i32 extra. The id leads.
	 */
	Packet model(State.Chara c, int mask) {
		i(c.id);
		if ((mask & 1) != 0) {
			// state 3: the player keeps a stall (World.parseBagUpdate sets it on opening one); the
			// status is the settings' flag word (0: Model takes the default)
			i(c.leader == null ? -1 : c.leader.id).b(c.x).b(c.y).i(c.equipLow).i(c.equipHigh).i(0).b(c.body).b(c.stall.isEmpty() ? 0 : 3).i(c.flags).b(0).b(0);
		}
		if ((mask & 2) != 0) {
			// the link is the empire: its id and name, and the rank in it (4 its king, 2 a member)
			State.Guild g = c.guild;
			utf(c.name).utf(c.title).b(c.level).i(g == null ? 0 : g.id).utf(g == null ? "" : g.name)
					.b(g == null ? 0 : g.leader.equals(c.name) ? 4 : 2).b(0).i(0);
		}
		return this;
	}

	/**
	 * World.readModelArray: i16 count, each Model.read(mask); with mask bit 1 each model is followed
	 * by its linked model (World.readModel), here none (i32 0).
	 */
	Packet models(List<State.Chara> list, int mask) {
		s(list.size());
		for (State.Chara c : list) {
			model(c, mask);
			if ((mask & 1) != 0) {
				i(0);
			}
		}
		return this;
	}

	/** World.readModels (role list): i8 n, n x (i32 id, UTF name, i32 eqLo, i32 eqHi, i32 hp, i8 body, i8 level). */
	Packet roles(List<State.Chara> list) {
		b(list.size());
		for (State.Chara c : list) {
			i(c.id).utf(c.name).i(c.equipLow).i(c.equipHigh).i(c.hp).b(c.body).b(c.level);
		}
		return this;
	}

	/** The middle of World.readModel's full record: i16 x6 base stats (each base), i8 x6, i16 x7, i32 x6. */
	Packet stats(int base) {
		for (int k = 0; k < 6; k++) {
			s(base);
		}
		for (int k = 0; k < 6; k++) {
			b(0);
		}
		for (int k = 0; k < 7; k++) {
			s(0);
		}
		for (int k = 0; k < 6; k++) {
			i(0);
		}
		return this;
	}

	/**
	 * World.readPlayer2 (world section 2), protocol version 6: the local player's numbers, gold,
	 * bag rows and storage pages, spouse, no mount (readModel id 0) and no trailing pairs.
	 */
	Packet player(State.Chara c) {
		i(c.id);
		for (int k = 0; k < 6; k++) {
			s(c.stats[k]); // base strength, agility, spirit, luck, vitality, intellect
		}
		i(c.hp).s(c.sp).s(c.skillPoints).s(c.points).b(c.level).i(c.exp).i(100); // stats 78, 79: free points
		i(c.gold).i(c.silver).i(c.money3).i(c.farmPoints); // money: bronze (the stand-in's money), silver (market fees), gold, farm points
		s(0).s(0).s(0).s(0); // skill slots
		i(c.gold);
		b(c.body >> 4 & 7).i(0).i(0).i(0).i(0); // class (the race chosen), reputation, sin, honour, fame
		b(0).i(0).i(0); // buff A
		b(0).i(0).i(0); // buff B
		b(State.BAG_ROWS).b(c.storagePages); // weaponType = bag rows, armorType = storage pages
		b(1).b(0); // shield (0 turns World.updateTutorialState off; 1 as the client's Player), state byte (protocol version >= 3)
		b(0).b(0); // flag byte, padding
		i(c.stateBits).i(0).utf(c.spouse); // state bits, marriage level, spouse
		Hero.pet(this, Hero.activePet(c)); // the pet that follows the player (World.readModel), or none
		s(0); // no trailing pairs
		return this;
	}

	/**
	 * World.readChatMessages: i8 n, n x (i8 channel, i32 sender id, UTF sender, i32 length,
	 * UTF-8 bytes); the length is an int from protocol version 6 on.
	 */
	Packet chat(List<State.ChatLine> lines) {
		b(lines.size());
		for (State.ChatLine line : lines) {
			byte[] text = line.text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
			b(line.channel).i(line.senderId).utf(line.sender).i(text.length).raw(text);
		}
		return this;
	}

	/**
	 * World map section (2048/4096) after its i32 code: i8, UTF title, then Map.readFrom: UTF label,
	 * i8 layers, u8 columns, u8 rows, i8 n + n longs of blocked-cell bits, layers x rows x columns
	 * tile bytes (255 empty), u8 images, u8 tile types, per image (i8 size, u8 width, i8 level, i16
	 * key), i8 animations, i8 objects. The stand-in's map has one layer of tile 0, drawn with the
	 * client's asset tile (Map.assetIndex key 1, one 24 x 24 image).
	 */
	Packet map(State.MapInfo m) {
		b(0).utf(m.title);
		utf("").b(1).b(m.columns).b(m.rows);
		int cells = m.columns * m.rows;
		int longs = (cells + 63) / 64;
		long[] bits = new long[longs];
		for (int k = 0; k + 1 < m.walls.length; k += 2) {
			int cell = m.walls[k + 1] * m.columns + m.walls[k];
			bits[cell >> 6] |= 1L << (cell & 63);
		}
		b(longs);
		for (long bit : bits) {
			l(bit);
		}
		for (int k = 0; k < cells; k++) {
			b(0);
		}
		b(1).b(1).b(0x11).b(24).b(0).s(1); // one tile image and type: the client's asset tile (key 1)
		b(0); // no animations
		b(m.objects.length / 4); // the map objects (Building.readFrom: i16 sprite, i8 level - 1, i8 x, i8 y)
		for (int k = 0; k + 3 < m.objects.length; k += 4) {
			s(m.objects[k]).b(m.objects[k + 1] - 1).b(m.objects[k + 2]).b(m.objects[k + 3]);
		}
		return this;
	}
}
