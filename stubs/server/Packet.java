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

	/**
	 * World.readItem: i16 id, i16 icon (sortOrder), UTF name, UTF description, i8 level, i8 kind,
	 * i16 slot (rankLevel, the PlayerBag index), i32 price, i8 quality, i8 bind, i16 expiry (-1
	 * none), then the fields of the kind's category (Item.getCategory: kind 28 is 5, kinds 29-31
	 * and 35 are 4, 12-25 and 36 are 1, 27 is 3, the rest 2). The stand-in's items are of category
	 * 4 (usable, with a count) or 5.
	 */
	Packet item(State.Item it) {
		s(it.id).s(1).utf(it.name).utf(it.description).b(1).b(it.kind).s(it.slot).i(it.price).b(1).b(0).s(-1);
		int kind = it.kind;
		if (kind == 28) {
			b(it.count);
		} else if ((kind >= 29 && kind <= 31) || kind == 35) {
			// requirement type and value, second requirement, count, package kind, partner type
			b(0).s(0).b(0).s(0).b(it.count).b(0).b(0);
		} else {
			throw new IllegalArgumentException("item kind " + kind);
		}
		return this;
	}

	/**
	 * Model.read with mask bit 1: i32 sourceId, i8 x, i8 y, i32 equipLow, i32 equipHigh, i32 equip,
	 * i8 body, i8 state, i32 status, i8 colour, i8 extra; with mask bit 2: UTF name, UTF title, i8
	 * category (the level), i32 link id, UTF link name, i8 link type, i8 stance, i32 extra. The id
	 * leads.
	 */
	Packet model(State.Chara c, int mask) {
		i(c.id);
		if ((mask & 1) != 0) {
			i(c.id).b(c.x).b(c.y).i(c.equipLow).i(c.equipHigh).i(0).b(c.body).b(0).i(0).b(0).b(0);
		}
		if ((mask & 2) != 0) {
			utf(c.name).utf(c.guild == null ? "" : c.guild.name).b(c.level).i(0).utf("").b(0).b(0).i(0);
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

	/**
	 * World.readPlayer2 (world section 2), protocol version 6: the local player's numbers, gold,
	 * bag rows and storage pages, spouse, no mount (readModel id 0) and no trailing pairs.
	 */
	Packet player(State.Chara c) {
		i(c.id);
		for (int k = 0; k < 6; k++) {
			s(5); // base strength, agility, spirit, luck, vitality, intellect
		}
		i(c.hp).s(c.sp).s(0).s(0).b(c.level).i(c.exp).i(100);
		i(c.gold).i(0).i(0).i(0); // money: bronze (the stand-in's one money), silver, gold, farm points
		s(0).s(0).s(0).s(0); // skill slots
		i(c.gold);
		b(0).i(0).i(0).i(0).i(0); // class, reputation, sin, honour, fame
		b(0).i(0).i(0); // buff A
		b(0).i(0).i(0); // buff B
		b(State.BAG_ROWS).b(State.STORAGE_PAGES); // weaponType = bag rows, armorType = storage pages
		b(0).b(0); // shield, state byte (protocol version >= 3)
		b(0).b(0); // flag byte, padding
		i(0).i(0).utf(c.spouse);
		i(0); // no mount model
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
	 * key), i8 animations, i8 objects. The stand-in's map has one layer of tile 0 and no images.
	 */
	Packet map(State.MapInfo m) {
		b(0).utf(m.title);
		utf("").b(1).b(m.columns).b(m.rows);
		int cells = m.columns * m.rows;
		int longs = (cells + 63) / 64;
		b(longs);
		for (int k = 0; k < longs; k++) {
			l(0L);
		}
		for (int k = 0; k < cells; k++) {
			b(0);
		}
		b(0).b(0); // no tile images, no tile types
		b(0); // no animations
		b(0); // no map objects
		return this;
	}
}
