/*
 * Builds, shares and plays part-based animations: each sprite holds image parts with 5-byte source
 * boxes, frames (sequences) that place boxes at an offset with a shape code, and actions that list
 * frame and delay pairs. Factory methods choose an animation id from equipment values and load it
 * through loadAnim. They then set each part slot to the id its category calls for via setPart,
 * which reuses images already held by live sprites on the current map, of World's models or of
 * players before loading new ones. A sprite may carry an overlay animation drawn under or over it
 * and a child animation anchored to certain parts. nextFrame advances the current action and draw
 * renders the chosen frame, sparkle dots and an optional badge, all governed by bits in flags.
 */
package caltetec.android.aniObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Building;
import caltetec.android.map.BuildingSprite;
import caltetec.android.map.Map;

public final class GameSprite {
	/**
	 * Each action is an id byte, one more header byte, then pairs of frame index and delay;
	 * setAction matches on byte 0.
	 */
	private byte[][] actions;
	private String basePath = "";
	/**
	 * The action being played; it is compared by reference with actions entries to tell whether
	 * switching needs a restart.
	 */
	private byte[] currentSeq;
	/**
	 * Drawn at parts whose slot [0] id is 1008 or 1012 and advanced by nextFrame along with this
	 * sprite; loaded from anim 3000 plus the set derived from itemLevel.
	 */
	private GameSprite childAnim;
	/**
	 * Passed to loadPart as loadImage, so when false readAnim reads part boxes but loads no
	 * images.
	 */
	private boolean cached = true;
	/**
	 * Sparkle state: [0] is 1 for the compact layout (3 dots per box) or 0 for the wide one (5
	 * dots), [1] the part slot it belongs to, then type, x, y triples per dot grouped by box.
	 */
	private short[] effectState;
	private static String logTag = "GameSprite";
	/**
	 * Bit 1 draws the overlay beneath, 2 stops playing when loops run out, 4 playing, 8 visible,
	 * 16 mirrors horizontally when drawn, 32 is what isFlipped reports, 64 what needsDepthSort
	 * reports, 128 lowers the sprite 8 pixels when the overlay is drawn above.
	 */
	private byte flags;
	/**
	 * Second animation shown with this sprite's frame index; loaded from id 800 plus spellLevel2.
	 */
	private GameSprite overlayAnim;
	/**
	 * Badge state built by setColorIndex: [0] frame counter, [1] blink phase, [2] vertical bob,
	 * [3] bob direction, [4] level, then two dots as type, x, y.
	 */
	private short[] flashState;
	public short offsetX;
	public short offsetY;
	private Image[] frames;
	private byte[][] partData; // 5 bytes per box: id, x, y, width, height
	private short[][] partSlots; // [0] original part id, [1] current part id
	private byte[][] sequences; // 5 bytes per entry: part, box offset, x, y, shape
	/**
	 * The file-local id of each part slot; readSequences turns the part ids in frames into slot
	 * indexes through it.
	 */
	private short[] partIds;
	/**
	 * Byte index into currentSeq of the frame/delay pair on show; it starts at 2, past the two
	 * header bytes.
	 */
	private short seqPos;
	private short tick;
	/**
	 * Index into sequences of the frame draw renders, taken from currentSeq.
	 */
	private short frameIndex;
	private short frameDelay;
	/**
	 * -1 loops the action forever, a positive value plays that many more passes, and 0 holds the
	 * frame on show.
	 */
	private byte loopCount = -1;
	public int animId = -1;
	/**
	 * Badge sheet shared by every sprite, decoded once by setColorIndex.
	 */
	private static Bitmap vipBitmap;

	/**
	 * Starts visible (bit 8) and playing (bit 4).
	 */
	public GameSprite() {
		this.flags &= -9;
		this.flags = (byte) (this.flags | 8);
		this.flags &= -5;
		this.flags = (byte) (this.flags | 4);
	}

	/**
	 * Same start flags; used for sprites loaded or copied under an id and folder.
	 */
	private GameSprite(int animId, String p2) {
		this.animId = animId;
		basePath = p2;
		this.flags &= -9;
		this.flags = (byte) (this.flags | 8);
		this.flags &= -5;
		this.flags = (byte) (this.flags | 4);
	}

	/**
	 * Maps ids 1, 4, 7, 13 and 33 to 1, ids 2, 5 and 8 to 2, and every other id to 0.
	 */
	public static int groupBaseId(int animId) {
		if (animId == 33 || animId == 1 || animId == 4 || animId == 7
				|| animId == 13) {
			return 1;
		}
		if (animId == 2 || animId == 5 || animId == 8) {
			return 2;
		}
		return 0;
	}

	/**
	 * Returns the image of the first slot whose slot [0] id falls in the 6000 range, or null when
	 * the sprite, its slots or its frames are missing or no slot matches; load uses it to borrow
	 * that image from an actor's sprite.
	 */
	public static Image forId(GameSprite sprite) {
		int i = 0;
		if (sprite == null) {
			return null;
		}
		if (sprite.partSlots == null || sprite.frames == null) {
			return null;
		}
		for (i = 0; i < sprite.partSlots.length; i++) {
			if (sprite.partSlots[i] != null && sprite.partSlots[i].length > 0
					&& i < sprite.frames.length
					&& categoryOfId(sprite.partSlots[i][0]) == 6000) {
				return sprite.frames[i];
			}
		}
		return null;
	}

	/**
	 * Decodes inline bytes when given, otherwise derives the image source from the part id; any
	 * exception leaves the result null.
	 */
	private static Image loadFrame(short partId,
			byte[] inlineRawData,
			String spriteBasePath) {
		int idxLsb = 0;
		int baseIdx = 0;
		byte[] rawData = null;
		Image result = null;
		try {
			if (inlineRawData != null && inlineRawData.length > 0) {
				Bitmap b = BitmapFactory.decodeByteArray(inlineRawData, 0,
						inlineRawData.length);
				result = new Image(b);
			} else {
				// The low two bits are a tier and the rest a base index: for 2054 the tier is 2,
				// (2054 - 2 - 2000) >> 2 = 13, plus 500 gives 513, so the asset ani/spr/515.png is
				// read.
				idxLsb = partId & 3;
				baseIdx = partId - idxLsb - 2000;
				baseIdx = baseIdx >> 2;
				baseIdx += 500;

				if (baseIdx == 513) {
					result = ViewDraw.loadAssetImage("ani/spr/" + (baseIdx + idxLsb) + ".png");
				} else {
					// For a nonzero tier outside 8000 to 27999, a kind-2 chunk is tried first and,
					// when present, decoded against the kind-0 chunk of the tier-0 id (partId
					// minus its tier).
					boolean isEquipOrTool = idxLsb > 0;
					boolean isNotPlayerRange = partId < 8000 || partId >= 28000;
					boolean fetchFromServer = isEquipOrTool & isNotPlayerRange;

					rawData = fetchFromServer ? World
							.loadAnimChunk(partId, (byte) 2) : null;

					if (rawData != null) {
						result = ViewDraw.decodeImageWithPalette(World.loadAnimChunk(partId
								- idxLsb, (byte) 0), rawData);
					} else {
						String actualBasePath = spriteBasePath;

						// Folders other than ani/spr/ keep their images in a png/ subfolder
						if (!spriteBasePath.equals("ani/spr/")) {
							actualBasePath = spriteBasePath + "png/";
						}

						if (actualBasePath == "ani/") {
							result = ViewDraw.decodeImage(World.loadAnimChunk(partId, (byte) 0));
						} else {
							result = ViewDraw.loadAssetImage(actualBasePath + partId + ".png");
						}
					}

				}

			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a small figure from anim 400 plus gender, or 700 plus gender with searchTowns; gender
	 * is animId when in 1 to 22, else 1.
	 */
	public static GameSprite createIcon(byte animId, int variant,
			boolean searchTowns) {
		GameSprite sprite;
		int gender = 1;
		int faceIdx;
		short newPartId;
		short oldPartId;
		short catId;
		int catPartId;
		int tier = 0;
		int idx;

		if (animId > 0 && animId <= 22) {
			gender = animId;
		}
		// Bits 2-3 of variant give a face index and bits 0-1 a tier added to 7000-range parts;
		// variant 9 gives face index 2 and tier 1.
		faceIdx = variant >> 2 & 3;

		idx = variant & 3;
		if (idx >= 0 && idx <= 3) {
			tier = idx;
		}
		// animResetOverride is true here, so the sharing search in loadAnim looks at each model's
		// nextModel sprite.
		sprite = loadAnim(searchTowns ? gender + 700 : gender + 400, "ani/", null, null, null, false, true,
				searchTowns);
		if (sprite != null) {
			if (sprite.partSlots != null) {
				int i = 0;
				while (i < sprite.partSlots.length) {
					newPartId = sprite.partSlots[i][0];
					oldPartId = sprite.partSlots[i][1];
					catId = categoryOfId(newPartId);

					// In the 8000 range, face index 0 hides every part except 8044, which keeps
					// its current id; otherwise parts from 8400 up take their id plus face index
					// minus 1 and lower ones stay.
					if (catId == 7000) {
						idx = newPartId + tier;
					} else if (catId == 8000) {
						catPartId = newPartId >= 8400 ? 1 : 0;
						if (faceIdx == 0) {
							idx = newPartId != 8044 ? -1 : oldPartId;
						} else if (catPartId == 1) {
							idx = newPartId + (faceIdx - 1);
						} else {
							idx = oldPartId;
						}
					} else if (catId == 3000
							&& (gender == 6 || gender == 7) && faceIdx > 0) {
						idx = gender * 4 + 8400 + (faceIdx - 1);
					} else {
						idx = oldPartId;
					}
					idx = (short) idx;
					// An unchanged id only loads a missing image; a changed id is cleared when -1
					// or loaded, which also clamps the slot's boxes to the new image.
					if (idx == oldPartId) {
						if (sprite.frames[i] == null && idx != -1) {
							sprite.setPart(i, (short) idx, sprite.basePath, searchTowns);
						}
					} else {
						if (idx == -1) {
							sprite.clearPart(i);
						} else {
							sprite.setPart(i, (short) idx, sprite.basePath, searchTowns);
						}
					}
					i++;
				}
			}
			// With searchTowns, bit 32 is set for every gender except 4, 5 and 11, where it is
			// cleared.
			if (searchTowns) {
				if (!(gender == 5 || gender == 4 || gender == 11)) {
					sprite.flags = (byte) (sprite.flags & -33);
					sprite.flags = (byte) (sprite.flags | 32);
				} else {
					sprite.flags = (byte) (sprite.flags & -33);
				}
			}
		}
		return sprite;
	}

	/**
	 * Same as buildEquipAnim with no body part and searchTowns off; a positive spellLevel2 adds an
	 * overlay animation.
	 */
	public static GameSprite createAnimated(int equipmentSet, int equipmentLevel, int equipmentType,
			int weapon, int equipmentId, int itemId, int spellId,
			int itemLevel, int weaponTier, int equipmentTier, int itemTier,
			int spellTier, int equipmentLevel2, int spellHpRegenBonus, int spellLevel2, int spellLevel) {
		return buildEquipAnim(equipmentSet, equipmentLevel, equipmentType, weapon, equipmentId,
				0, itemId, spellId, itemLevel, weaponTier, equipmentTier, 0,
				itemTier, spellTier, equipmentLevel2, spellHpRegenBonus, spellLevel2,
				spellLevel,
				false);
	}

	/**
	 * Chooses an animation id from the item and mount values, loads it, then recomputes each part
	 * slot from the category of its slot [0] id; afterwards it may add sparkle state, an overlay
	 * and a child animation. Returns null only when the base animation cannot be loaded.
	 */
	private static GameSprite buildEquipAnim(int equipmentSet, int equipmentLevel,
											 int equipmentType, int weapon, int equipmentId,
											 int bodyType, int itemId, int spellId, int itemLevel,
											 int weaponTier, int equipmentTier, int bodyTier, int itemTier, int spellTier,
											 int equipmentLevel2, int spellHpRegenBonus, int spellLevel2, int spellLevel,
											 boolean searchTowns) {
		GameSprite sprite;
		GameSprite anim;
		int animIndex;
		boolean bHasEquipmentWeapon;
		int equipmentAnimBase;

		// Equipment id 250 means none and is replaced by a default from the not yet decremented
		// equipmentLevel: 2 gives 252, 3 gives 272, 4 gives 256, anything else 251.
		bHasEquipmentWeapon = equipmentId != 250;
		if (!bHasEquipmentWeapon) {
			switch (equipmentLevel) {
			case 2:
				equipmentId = 252;
				break;
			case 3:
				equipmentId = 272;
				break;
			case 4:
				equipmentId = 256;
				break;
			default:
				equipmentId = 251;
				break;
			}
		}

		// Body type 500 and spell ids up to 1250 mean none; the 0 they become hides the matching
		// part below.
		if (bodyType == 500) {
			bodyType = 0;
		}
		if (spellId <= 1250) {
			spellId = 0;
		}

		// Item levels above 1314 select a child animation set, e.g. 1316 loads anim 3002; lower
		// levels add none.
		int equipmentWeaponAnimSet = itemLevel - 1314;

		if (equipmentWeaponAnimSet < 0) {
			equipmentWeaponAnimSet = 0;
		}

		// From here equipmentLevel is zero-based; the 5000 and 6000 part ids add it directly.
		if (equipmentLevel > 0) {
			equipmentLevel--;
		}

		if (itemId <= 0) {
			animIndex = 0;
		} else {
			// Items are grouped 16 ids per animation index from base 751, or 1007 above 1006: item
			// 811 gives (811 - 751) >> 4 = 3, plus 12 = 15; items 975 to 990 use 36, and 750 or no
			// item uses 0.
			equipmentAnimBase = 751;
			if (itemId > 1006) {
				equipmentAnimBase = 1007;
			}

			if (itemId == 750) {
				animIndex = 0;
			} else if (itemId >= 975 && itemId <= 990) {
				animIndex = 36;
			} else {
				animIndex = (itemId - equipmentAnimBase >> 4) + 12;
			}
		}

		// For indexes 13, 16 and 19 the 3000-range item part is built from the id 16 below.
		if (animIndex == 13 || animIndex == 16 || animIndex == 19) {
			itemId -= 16;
		}

		int weaponAnimId;
		// With a mount value the id is 1000 (set 0) or 2000, plus 100 per mount type, plus the
		// index: set 1, spellLevel2 12 and index 15 give 2000 + 200 + 15 = 2215. Without it the
		// base is 200/300, or 500/600 with searchTowns.
		if (spellLevel2 > 0) {
			int animType;
			if (spellLevel2 != 22 && spellLevel2 != 23 && (spellLevel2 < 11 || spellLevel2 >= 14)) {
				animType = 1;
			} else {
				animType = 2;
			}

			int animBase;
			if (equipmentSet == 0) {
				animBase = 1000;
			} else {
				animBase = 2000;
			}

			weaponAnimId = animBase + animType * 100 + animIndex;
		} else {
			int animGroup;
			if (searchTowns) {
				animGroup = equipmentSet == 0 ? 500 : 600;
			} else {
				animGroup = equipmentSet == 0 ? 200 : 300;
			}
			weaponAnimId = animGroup + animIndex;
		}

		sprite = loadAnim(weaponAnimId, "ani/", null, null, null, false, false,
				searchTowns);
		if (sprite == null) {
			return null;
		}

		if (sprite.partSlots != null) {
			for (int i = 0; i < sprite.partSlots.length; i++) {
				short originalPartId = sprite.partSlots[i][0];
				short currentPartId = sprite.partSlots[i][1];
				short category = categoryOfId(originalPartId);
				short partId;

				// Each category packs its inputs as a value shifted left 2 plus a tier in the low
				// bits, matching the tier split in loadFrame; equipmentId 252, set 1 and tier 3
				// give ((2 << 1) + 1 << 2) + 1000 + 3 = 1023.
				if (category == 0) {
					if (weapon == 0) {
						partId = -1;
					} else {
						partId = (short) ((weapon << 2) + 0 + weaponTier);
					}
				} else if (category == 1000) {
					partId = (short) (((equipmentId - 250 << 1) + equipmentSet << 2) + 1000 + equipmentTier);
				} else if (category == 2000) {
					if (bodyType == 0) {
						partId = -1;
					} else {
						partId = (short) ((bodyType - 500 << 2) + 2000 + bodyTier);
					}
				} else if (category == 29000) {
					if (spellId == 0) {
						partId = -1;
					} else {
						partId = (short) ((spellId - 1250 << 2) + 29000 + spellTier);
					}
				} else if (category == 5000) {
					// Categories 5000 and 6000 put the zero-based level in the low bits instead of
					// a tier.
					partId = (short) ((equipmentSet << 2) + 5000 + equipmentLevel);
				} else if (category == 6000) {
					partId = (short) (((equipmentType << 1) + equipmentSet << 2) + 6000 + equipmentLevel);
				} else if (category == 3000) {
					partId = (short) ((itemId - 750 << 2) + 3000 + itemTier);
				} else {
					partId = currentPartId;
				}

				// Same update rule as createIcon: unchanged ids only fill a missing image.
				if (partId == currentPartId) {
					if (sprite.frames[i] == null && partId != -1) {
						sprite.setPart(i, partId, sprite.basePath, searchTowns);
					}
				} else if (partId == -1) {
					sprite.clearPart(i);
				} else {
					sprite.setPart(i, partId, sprite.basePath, searchTowns);
				}
			}
		}

		// With searchTowns, bit 32 is set except for animation indexes 22, 23 and 25.
		if (searchTowns) {
			if (!(animIndex == 22 || animIndex == 23 || animIndex == 25)) {
				sprite.flags = (byte) (sprite.flags & -33);
				sprite.flags = (byte) (sprite.flags | 32);
			} else {
				sprite.flags = (byte) (sprite.flags & -33);
			}
		}

		// Sparkle effect on the item part
		if (sprite.partSlots != null && spellHpRegenBonus > 0) {
			for (int i = 0; i < sprite.partSlots.length; i++) {
				if (sprite.partSlots[i] != null && sprite.partSlots[i].length > 0
						&& categoryOfId(sprite.partSlots[i][0]) == 3000) {
					// Indexes 13, 16, 19, 21 and 36 get the compact layout of 3 dots (9 shorts)
					// per box; the rest get 5 dots (15 shorts).
					boolean b = false;
					if (animIndex == 13 || animIndex == 16 || animIndex == 21
							|| animIndex == 36 || animIndex == 19) {
						b = true;
					}
					// Only the first qualifying slot with a loaded image and box data gets state,
					// and at most two boxes carry dots.
					if (sprite.effectState == null
							&& sprite.frames != null
							&& sprite.partData != null
							&& i >= 0
							&& i < sprite.frames.length
							&& i < sprite.partData.length
							&& sprite.frames[i] != null) {
						byte[] partData = sprite.partData[i];
						if (partData != null) {
							int dotCount = partData.length / 5;
							if (dotCount > 0) {
								if (dotCount > 2) {
									dotCount = 2;
								}
								int yR, xR;
								if (b) {
									yR = 9;
									xR = 3;
								} else {
									yR = 15;
									xR = 5;
								}

								// Example, compact layout with two boxes: 9 * 2 + 2 = 20 shorts.
								sprite.effectState = new short[yR * dotCount + 2];
								sprite.effectState[0] = b ? (short) 1 : (short) 0;
								sprite.effectState[1] = (short) i;
								int eIdx = 2;
								for (int j = 0; j < dotCount; j++) {
									for (int m = 0; m < xR; m++) {
										// Dot types start at 0, -2, -4 and so on, so the dots
										// reach their first appearance on different frames;
										// positions are picked later, when a type reaches 2 in
										// drawFrames.
										sprite.effectState[eIdx + 0] = (short) (m * -2);
										eIdx += 3;
									}
								}
							}
						}
					}
				}
			}
		}

		// Overlay parts in the 28000 range are shifted by spellLevel; other slots keep their ids.
		if (spellLevel2 > 0) {
			anim = loadAnim(spellLevel2 + 800, "ani/", null, null, null, false, false,
					false);

			if (anim == null) {
				System.out.println("S null");
			} else if (anim.partSlots != null) {
				for (int i = 0; i < anim.partSlots.length; i++) {
					short originalPartId = anim.partSlots[i][0];
					short currentPartId = anim.partSlots[i][1];

					short spellEffectPartId;
					if (categoryOfId(originalPartId) == 28000) {
						spellEffectPartId = (short) (originalPartId + spellLevel);
					} else {
						spellEffectPartId = currentPartId;
					}

					if (spellEffectPartId == currentPartId) {
						if (anim.frames[i] == null && spellEffectPartId != -1) {
							anim.setPart(i, spellEffectPartId, anim.basePath,
									false);
						}
					} else if (spellEffectPartId == -1) {
						anim.clearPart(i);
					} else {
						anim.setPart(i, spellEffectPartId, anim.basePath,
								false);
					}
				}
			}

			sprite.overlayAnim = anim;
			// Mount values 22, 23 and 11 to 13 set bit 1 so the overlay is drawn beneath; 5 and 8
			// instead set bit 128, lowering the sprite 8 pixels under an overlay drawn above.
			if (spellLevel2 != 22 && spellLevel2 != 23
					&& (spellLevel2 < 11 || spellLevel2 >= 14)) {
				if (spellLevel2 == 5 || spellLevel2 == 8) {
					sprite.flags = (byte) (sprite.flags & -129);
					sprite.flags = (byte) (sprite.flags | 128);
				}
			} else {
				sprite.flags = (byte) (sprite.flags & -2);
				sprite.flags = (byte) (sprite.flags | 1);
			}
		}

		// Child parts in the 30000 range are shifted by equipmentLevel2; a failed load leaves
		// childAnim null.
		if (equipmentWeaponAnimSet > 0) {
			anim = loadAnim(equipmentWeaponAnimSet + 3000, "ani/", null, null, null,
					false, false, false);

			if (anim != null && anim.partSlots != null) {
				for (int i = 0; i < anim.partSlots.length; i++) {
					short originalPartId = anim.partSlots[i][0];
					short currentPartId = anim.partSlots[i][1];

					short equipmentWeaponAnimPartId;
					if (categoryOfId(originalPartId) == 30000) {
						equipmentWeaponAnimPartId = (short) (originalPartId + equipmentLevel2);
					} else {
						equipmentWeaponAnimPartId = currentPartId;
					}
					if (equipmentWeaponAnimPartId == currentPartId) {
						if (anim.frames[i] == null
								&& equipmentWeaponAnimPartId != -1) {
							anim.setPart(i,
									equipmentWeaponAnimPartId,
									anim.basePath,
									false);
						}
					} else if (equipmentWeaponAnimPartId == -1) {
						anim.clearPart(i);
					} else {
						anim.setPart(i, equipmentWeaponAnimPartId,
								anim.basePath,
								false);
					}
				}
			}
			sprite.childAnim = anim;
		}

		return sprite;
	}

	/**
	 * Like buildEquipAnim without a mount: spellLevel2 and spellLevel are 0, so no overlay is
	 * added.
	 */
	public static GameSprite create(int equipmentSet, int equipmentLevel, int equipmentType,
			int weapon, int equipmentId, int bodyType, int itemId,
			int spellId, int itemLevel, int weaponTier, int equipmentTier, int bodyTier, int itemTier,
			int spellTier,
			int equipmentLevel2, int spellHpRegenBonus, boolean searchTowns) {
		return buildEquipAnim(equipmentSet, equipmentLevel, equipmentType, weapon, equipmentId,
				bodyType, itemId, spellId, itemLevel, weaponTier, equipmentTier,
				bodyTier, itemTier, spellTier, equipmentLevel2, spellHpRegenBonus, 0,
				0,
				searchTowns);
	}

	/**
	 * Packs spriteBank into the high 16 bits of the id, e.g. bank 2 and id 5 give 131077; building
	 * parts are loaded with images.
	 */
	public static GameSprite createBuildingAnim(int animId, int spriteBank,
			byte[] dataId) {
		return loadAnim((spriteBank << 16) | animId, "building/", dataId, null,
				null, true, false, false);
	}

	/**
	 * Returns a copy of a live sprite with the same id when one exists, otherwise parses a new one
	 * from dataId, a World chunk or an asset. Any exception, including a parse failure rethrown by
	 * readAnim, yields null.
	 */
	private final static GameSprite loadAnim(int animId, String basePath,
			byte[] dataId,
			byte[][] imageData, byte[][] frameData, boolean cached, boolean animResetOverride,
			boolean searchTowns) {
		GameSprite sprite = null;
		try {
			search:
			if (animId != -1 && basePath != null) {
				// basePath is compared by reference, so the building search is chosen only when
				// the caller passes the same literal string; it scans the current map's cells.
				if (basePath == "building/") {
					Map map = World.currentMap;
					if (map != null && map.cellObjects != null) {
						int xc = map.cellObjects.length;
						for (int x = 0; x < xc; x++) {
							int yc = map.cellObjects[x].length;
							for (int y = 0; y < yc; y++) {
								BuildingSprite cell = map.cellObjects[x][y];
								if (cell != null) {
									Building info = cell.info;
									if (info != null
											&& info.sprite != null
											&& info.sprite.animId == animId) {
										sprite = cloneAnimWithPath(
												info.sprite, basePath);
										// The labeled break leaves both loops at the first match.
										break search;
									}
								}
							}
						}
					}
				} else {
					Enumeration actorIds = World.getModelEnumeration();
					{
						while (sprite == null && actorIds.hasMoreElements()) {
							Object o = actorIds.nextElement();

							Model actor = (Model) o;
							if (actor != null) {
								// With animResetOverride each model's nextModel sprite is checked
								// instead of its own sprite.
								GameSprite mainAnim = !animResetOverride ? actor.sprite
										: actor.nextModel != null ? (actor.nextModel.sprite)
												: null;
								if (mainAnim != null) {
									if (mainAnim.animId == animId) {
										sprite = cloneAnimWithPath(mainAnim,
												basePath);
									} else if (mainAnim.overlayAnim != null
											&& mainAnim.overlayAnim.animId == animId) {
										sprite = cloneAnimWithPath(
												mainAnim.overlayAnim, basePath);
									} else if (mainAnim.childAnim != null
											&& mainAnim.childAnim.animId == animId) {
										sprite = cloneAnimWithPath(
												mainAnim.childAnim, basePath);
									}
								}
							}
						}
					}
				}
			}
			if (sprite != null) {
				sprite.cached = cached;
			} else {
				InputStream in = null;
				// Source order: dataId bytes, then the kind-1 World chunk for ani/, then the .spr
				// asset under basePath.
				if (dataId == null || dataId.length <= 0) {
					if (basePath == "ani/") {
						byte[] data = World.loadAnimChunk(animId, (byte) 1);
						if (data != null) {
							in = new DataInputStream(new ByteArrayInputStream(data));
						}
					} else {
						in = MainActivity.instance.getAssets().open(basePath + animId + ".spr");
						if (in == null) {
							return null;
						}
					}
				} else {
					in = new DataInputStream(new ByteArrayInputStream(dataId));
				}
				if (in == null) {
					return null;
				}
				DataInputStream dataIn = new DataInputStream(in);

				sprite = new GameSprite(animId, basePath);
				sprite.cached = cached;
				// The stream is closed even when readAnim throws.
				try {
					sprite.readAnim(dataIn, imageData, frameData, searchTowns);
				} finally {
					dataIn.close();
				}
			}
		} catch (Exception e2) {
			sprite = null;
		}
		return sprite;
	}

	public static GameSprite loadSprite(int animId, boolean searchTowns) {
		return loadAnim(animId, "ani/", null, null, null, true, false, searchTowns);
	}

	/**
	 * imageData and frameData supply per-slot image bytes and box data in place of loading them.
	 */
	public static GameSprite fromModelData(int animId, byte[] dataId,
			byte[][] imageData, byte[][] frameData, boolean searchTowns) {
		return loadAnim(animId, "ani/", dataId, imageData, frameData, true, false, searchTowns);
	}

	/**
	 * Parses the asset at basePath plus fileName without the sharing search; a failure inside
	 * readAnim is swallowed, so the sprite is returned with whatever was read, while a failure to
	 * open gives null.
	 */
	public static GameSprite loadAnimFromAssets(String basePath, String fileName) {
		GameSprite sprite = null;
		DataInputStream dataIn = null;
		try {
			InputStream in = MainActivity.instance.getAssets().open(basePath + fileName);

			if (in == null) {
				sprite = null;
			} else {
				dataIn = new DataInputStream(in);
				sprite = new GameSprite();
				try {
					sprite.cached = true;
					sprite.basePath = basePath;
					sprite.readAnim(dataIn, null, null, false);
				} catch (Exception e) {
				}
				dataIn.close();
			}
		} catch (Exception e2) {
			sprite = null;
		}
		return sprite;
	}

	/**
	 * Like loadAnimFromAssets, then puts the actor's 6000-range image (from forId) into each
	 * 6000-range slot, first building the actor's sprite when it has none. A null actor or a parse
	 * failure ends the loop quietly and the partly filled sprite is still returned.
	 */
	public static GameSprite load(String basePath, String fileName,
			Model actor) {
		GameSprite sprite = null;
		DataInputStream dataIn = null;
		try {
			InputStream in = MainActivity.instance.getAssets().open(basePath + fileName);

			if (in == null) {
				sprite = null;
			} else {
				dataIn = new DataInputStream(in);
				sprite = new GameSprite();
				try {
					sprite.cached = true;
					sprite.basePath = basePath;
					sprite.readAnim(dataIn, null, null, false);

					for (int i = 0; i < sprite.partSlots.length; i++) {
						if (sprite.partSlots[i] != null
								&& sprite.partSlots[i].length > 0
								&& i < sprite.frames.length
								&& categoryOfId(sprite.partSlots[i][0]) == 6000) {
							if (actor.sprite == null) {
								actor.sprite = actor
										.buildSpriteFromState(false);
							}
							sprite.frames[i] = forId(actor.sprite);
						}
					}
				} catch (Exception e) {
				}
				dataIn.close();
			}
		} catch (Exception e2) {
			sprite = null;
		}
		return sprite;
	}

	/**
	 * Makes a sprite under basePath with fresh slot and frame arrays but shares part boxes, part
	 * ids, sequences and actions with the source, so clampPartBox through setPart on either one
	 * rewrites the boxes of both. Only bit 32 of flags carries over; overlay, child, sparkle and
	 * badge state do not, and the copy starts on action 0 looping endlessly.
	 */
	private static GameSprite cloneAnimWithPath(GameSprite sprite,
			String basePath) {
		GameSprite r = null;
		boolean flipped;
		if (sprite == null) {
			r = null;
		} else {
			r = new GameSprite(sprite.animId, basePath);
			if (sprite != null) {
				if (sprite.partSlots != null) {
					r.partSlots = new short[sprite.partSlots.length][2];
					int i = 0;
					while (i < r.partSlots.length) {
						r.partSlots[i][0] = sprite.partSlots[i][0];
						r.partSlots[i][1] = sprite.partSlots[i][1];
						i++;
					}
				}
				if (sprite.frames != null) {
					r.frames = new Image[sprite.frames.length];
					int i = 0;
					while (i < r.frames.length) {
						r.frames[i] = sprite.frames[i];
						i++;
					}
				}
				r.partData = sprite.partData;
				r.partIds = sprite.partIds;
			}
			flipped = (sprite.flags & 32) != 0;
			r.flags = (byte) (r.flags & -33);
			if (flipped) {
				r.flags = (byte) (r.flags | 32);
			}
			r.actions = sprite.actions;
			r.sequences = sprite.sequences;
			if (r.actions != null && r.actions.length > 0) {
				byte[] seq = r.actions[0];
				if (seq != null && r.currentSeq != seq) {
					r.currentSeq = seq;
					r.loopCount = -1;
					r.resetSeq();
				}
			}
		}
		return r;
	}

	/**
	 * Finds a live sprite whose current id (slot [1]) equals partId so its image can be reused:
	 * map building cells for building/, otherwise each model's main, overlay and child sprites and
	 * its nextModel's sprite, then, with searchTowns, each living player's main sprite. Returns
	 * null when none matches.
	 */
	private static GameSprite findLoadedAnim(short partId, String basePath2,
			boolean searchTowns) {
		GameSprite sprite = null;
		if (basePath2 == null) {
			sprite = null;
		} else {
			if (basePath2 == "building/") {
				Map map = World.currentMap;
				if (map == null) {
					return null;
				}
				if (map.cellObjects == null) {
					return null;
				}
				int xc = map.cellObjects.length;
				for (int x = 0; x < xc; x++) {
					int yc = map.cellObjects[x].length;
					for (int y = 0; y < yc; y++) {
						BuildingSprite cell = map.cellObjects[x][y];
						if (cell != null) {
							Building info = cell.info;
							if (info != null
									&& info.sprite != null
									&& info.sprite.indexOfPart(partId) >= 0) {
								return info.sprite;
							}
						}
					}
				}
				sprite = null;
			} else {
				Enumeration actorIds = World.getModelEnumeration();
				while (actorIds.hasMoreElements()) {
					Object o = actorIds.nextElement();

					Model actor = (Model) o;
					if (actor != null) {
						GameSprite mainAnim = actor.sprite;
						if (mainAnim != null) {
							if (mainAnim.indexOfPart(partId) >= 0) {
								return mainAnim;
							}
							if (mainAnim.overlayAnim != null
									&& mainAnim.overlayAnim.indexOfPart(partId) >= 0) {
								return mainAnim.overlayAnim;
							}
							if (mainAnim.childAnim != null
									&& mainAnim.childAnim.indexOfPart(partId) >= 0) {
								return mainAnim.childAnim;
							}
						}

						if (actor.nextModel != null) {
							mainAnim = actor.nextModel.sprite;
							if (mainAnim != null
									&& mainAnim.indexOfPart(partId) >= 0) {
								return mainAnim;
							}
						}
					}
				}
				sprite = null;
				if (searchTowns) {

					Player[] units = World.players;
					if (units == null) {
						return null;
					}

					for (int i = 0; i < units.length; i++) {
						Player unit = units[i];
						if (unit != null && !unit.isDead()
								&& unit.mainSprite != null
								&& unit.mainSprite.indexOfPart(partId) >= 0) {
							return unit.mainSprite;
						}
					}
				}
			}
		}
		return sprite;
	}

	/**
	 * Buckets a part id by the lower bound of its range: 8425 gives 8000, 4200 gives 3000, 12000
	 * gives 11000, 25000 gives 23000; ids below 1000, negative ones included, give 0.
	 */
	private static short categoryOfId(short partId) {
		int b;

		if (partId >= 1000) {
			if (partId < 2000) {
				b = 1000;
			} else if (partId < 3000) {
				b = 2000;
			} else if (partId < 5000) {
				b = 3000;
			} else if (partId < 6000) {
				b = 5000;
			} else if (partId < 7000) {
				b = 6000;
			} else if (partId < 8000) {
				b = 7000;
			} else if (partId < 9000) {
				b = 8000;
			} else if (partId < 10000) {
				b = 9000;
			} else if (partId < 11000) {
				b = 10000;
			} else if (partId < 13000) {
				b = 11000;
			} else if (partId < 23000) {
				b = 13000;
			} else if (partId < 28000) {
				b = 23000;
			} else if (partId < 29000) {
				b = 28000;
			} else if (partId < 30000) {
				b = 29000;
			} else {
				b = 30000;
			}
		} else {
			b = 0;
		}

		return (short) b;
	}

	/**
	 * Points the slot at newPartId, reusing an image held by another live sprite or else loading
	 * it; the slot's current id becomes -1 when no image results. The boxes are then clamped to
	 * the image size.
	 */
	private void setPart(int slot, short newPartId,
			String spriteFolder, boolean searchTowns) {
		GameSprite found = findLoadedAnim(newPartId, spriteFolder, searchTowns);
		int idx = -1;

		if (found != null && (idx = found.indexOfPart(newPartId)) >= 0) {
			this.frames[slot] = found.frames[idx];
		} else {
			found = null;
		}

		if (found == null) {
			this.frames[slot] = null;
			this.frames[slot] = loadFrame(newPartId, null, spriteFolder);
		}

		if (this.frames[slot] != null) {
			this.partSlots[slot][1] = newPartId;
		} else {
			this.partSlots[slot][1] = -1;
		}

		Image frame = frames[slot];
		byte[] data;
		if (frame != null) {
			if ((data = partData[slot]) != null) {
				int count = data.length / 5;
				short imgWidth = (short) frame.getWidth();
				short imgHeight = (short) frame.getHeight();
				for (int i = 0; i < count; i++) {
					clampPartBox(slot, imgWidth, imgHeight, i);
				}
			}
		}
	}

	/**
	 * Fills slot index from frameData when given, else for ani/ from the World animation chunk at
	 * the position of animId in World.skillIds, else from the .fr asset. Both slot ids are set to
	 * animId just before reading; an exception earlier leaves them at 0.
	 */
	private void loadPart(int index, short animId, String basePath, byte[] imageData, byte[] frameData,
			boolean loadImage) {
		DataInputStream dataIn = null;
		byte[] dataId = null;
		try {
			if (frameData != null && frameData.length > 0) {
				dataIn = new DataInputStream(new ByteArrayInputStream(frameData));
			} else {
				if (basePath == "ani/") {
					int idx = Common.indexOf(World.skillIds, animId);
					if (idx >= 0) {
						dataId = World.animationChunks[idx];
					}
				}
				if (dataId != null) {
					dataIn = new DataInputStream(new ByteArrayInputStream(dataId));
				} else {
					InputStream in = MainActivity.instance.getAssets().open(basePath + animId + ".fr");
					if (in == null) {
						return;
					}
					dataIn = new DataInputStream(in);
				}

			}
			this.partSlots[index][0] = animId;
			this.partSlots[index][1] = animId;
			readPart(dataIn, index, animId, basePath, imageData, loadImage);
			dataIn.close();
		} catch (Exception e2) {
		}
	}

	/**
	 * Keeps box partIndex of slot index inside an image of the given size: x and y are capped at
	 * the size, then width and height are cut so the box ends at the edge. Example: image width
	 * 40, x 30, w 20 gives w 10. A zero size, as when no image was loaded, leaves the box as read.
	 */
	private final void clampPartBox(int index, short maxWidth, short maxHeight,
			int partIndex) {
		if (maxWidth <= 0 || maxHeight <= 0) {
			return;
		}

		short x;
		short y;
		short w;
		short h;

		int baseIndex = partIndex * 5;
		int xIndex = baseIndex + 1;
		int yIndex = baseIndex + 2;
		int wIndex = baseIndex + 3;
		int hIndex = baseIndex + 4;

		x = Common.unsignedByte(partData[index][xIndex]);
		y = Common.unsignedByte(partData[index][yIndex]);
		w = Common.unsignedByte(partData[index][wIndex]);
		h = Common.unsignedByte(partData[index][hIndex]);

		if (x < 0) {
			partData[index][xIndex] = 0;
		}

		if (x > maxWidth) {
			partData[index][xIndex] = (byte) maxWidth;
			x = maxWidth;
		}

		if (y < 0) {
			partData[index][yIndex] = 0;
		}

		if (y > maxHeight) {
			partData[index][yIndex] = (byte) maxHeight;
			y = maxHeight;
		}

		if (x + w > maxWidth) {
			partData[index][wIndex] = (byte) (maxWidth - x);
		}

		if (y + h > maxHeight) {
			partData[index][hIndex] = (byte) (maxHeight - y);
		}
	}

	/**
	 * The badge sheet holds four tiers across and the two blink phases down; the badge is centred
	 * on x with its bottom at y.
	 */
	private static void drawVipBadge(Canvas canvas, int tier, int phase, int x, int y) {
		if (vipBitmap == null) {
			return;
		}
		// Example: a 128 by 64 sheet gives 32 by 32 cells, and tier 2, phase 1 reads the cell from
		// (64, 32) to (96, 64).
		int w = vipBitmap.getWidth() / 4;
		int h = vipBitmap.getHeight() / 2;
		android.graphics.Rect src = new android.graphics.Rect(tier * w, phase * h, tier * w + w, phase * h + h);
		android.graphics.Rect dst = new android.graphics.Rect(x - w / 2, y - h, x - w / 2 + w, y);
		canvas.drawBitmap(vipBitmap, src, dst, null);
	}

	/**
	 * Draws one stage of a twinkle at (x, y) by type: 3-4 a 2 by 2 square in a fixed pale colour,
	 * 5-6 a small plus in outerColorA, 7-8 four short arms set off from the centre in outerColorB,
	 * 9-10 four single pixels further out in outerColorC; other types draw nothing. Colours are
	 * 0xRRGGBB ints split into opaque channels.
	 */
	private static void drawDot(Canvas canvas, int t, int x, int y,
								int outerColorA, int outerColorB, int outerColorC,Paint paint) {

		paint.setStyle(Paint.Style.FILL);


		switch (t) {
		case 3:
		case 4:
			paint.setColor(Color.rgb(255, 254, 236));
			canvas.drawRect(x, y, x+2, y+2,paint);
			break;
		case 5:
		case 6:
			paint.setColor(Color.rgb((outerColorA & 0xFF0000) >> 16,
					(outerColorA & 0xFF00) >> 8,
					(outerColorA & 0xFF)));

			canvas.drawRect(x, y - 2, x + 1, y + 3, paint);

			canvas.drawRect(x - 2, y, x + 3, y + 1, paint);

			break;
		case 7:
		case 8:

			paint.setColor(Color.rgb((outerColorB & 0xFF0000) >> 16,
					(outerColorB & 0xFF00) >> 8,
					(outerColorB & 0xFF)));

			canvas.drawRect(x - 3, y, x - 1, y + 1, paint);
			canvas.drawRect(x + 2, y, x + 4, y + 1,paint);

			canvas.drawRect(x, y - 3, x + 1, y - 1,paint);
			canvas.drawRect(x, y + 2, x + 1, y + 4,paint);
			break;
		case 9:
		case 10:

			paint.setColor(Color.rgb((outerColorC & 0xFF0000) >> 16,
					(outerColorC & 0xFF00) >> 8,
					(outerColorC & 0xFF)));

			canvas.drawRect(x - 4, y, x - 3, y + 1, paint);
			canvas.drawRect(x + 3, y, x + 4, y + 1, paint);

			canvas.drawRect(x, y - 4, x + 1, y - 3, paint);
			canvas.drawRect(x, y + 3, x + 1, y + 4, paint);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws each 5-byte entry of frame seq as its part's box at (l, t) plus the entry offset, the
	 * shape giving the rotation. With an overlay drawn above (bit 1 clear), the last three entries
	 * are left out of the first pass and drawn alone by a second call with drawOverlayPart set, so
	 * they cover the overlay.
	 */
	private final void drawFrames(Canvas canvas, int l, int t, boolean flipH, byte[] seq,
								  boolean drawOverlayPart,
								  Paint paint) {
		if (seq == null) {
			return;
		}
		int idx, idx2, j;
		short width;
		short height;
		int ulx, uly;
		int b;
		byte[] data;
		byte partIndex;
		byte shape;
		Image frame;
		idx = 0;
		while (idx < seq.length) {
			partIndex = seq[idx++];
			b = seq[idx++] & 0xff; // offset of the box in the part data
			byte rawX = seq[idx++];
			byte rawY = seq[idx++];
			shape = seq[idx++];
			ulx = l + rawX;
			uly = t + rawY;
			if (partIndex >= 0 && partIndex < partData.length) {
				if ((data = partData[partIndex]) != null) {
					if (drawOverlayPart) {
						// The second pass keeps only entries read past seq.length - 15, which are
						// the last three.
						if (idx <= seq.length - 15) {
							continue;
						}
					} else if (this.overlayAnim != null && (this.flags & 1) == 0
							&& idx > seq.length - 15) {
						// the last three entries are drawn after the overlay
						continue;
					}
					int last = b + 4;
					if (last >= 0 && last < data.length) {
						short imgX = Common.unsignedByte(data[b + 1]);
						short imgY = Common.unsignedByte(data[b + 2]);
						width = Common.unsignedByte(data[b + 3]);
						height = Common.unsignedByte(data[b + 4]);
						// Mirroring reflects the offset about l and swaps shape codes 0/1 and 2/4,
						// turning 3 and 5 into 6 and 7; shapes 3 and 5 span their box height
						// across, so that is subtracted instead of the width. Example: l 100, rawX
						// 10, width 20 give ulx 70.
						if (flipH) {
							switch (shape) {
							case 0:
								ulx = l - rawX - width;
								shape = 1;
								break;
							case 1:
								ulx = l - rawX - width;
								shape = 0;
								break;
							case 2:
								ulx = l - rawX - width;
								shape = 4;
								break;
							case 3:
								ulx = l - rawX - height;
								shape = 6;
								break;
							case 4:
								ulx = l - rawX - width;
								shape = 2;
								break;
							case 5:
								ulx = l - rawX - height;
								shape = 7;
								break;
							default:
								break;
							}
						}

						if (partIndex >= 0 && partIndex < frames.length) {
							frame = frames[partIndex];
							if (frame != null) {
								ViewDraw.drawRotatedImage(canvas, frame,
										ViewDraw.reverseDirection(shape),
										imgX, imgY, width, height, ulx, uly);

								// b / 5 is the box number, which picks that box's group of dots in
								// effectState.
								idx2 = b / 5;
								if (effectState != null
										&& partIndex == effectState[1]) {
									boolean flag = effectState[0] == 1;
									int eIdx;
									int xR, yR;

									if (flag) {
										xR = 9;
										yR = 3;
									} else {
										xR = 15;
										yR = 5;
									}

									// Example, wide layout: box 1 starts at 1 * 15 + 2 = 17; boxes
									// past the two allocated fail the length check and get no
									// dots.
									eIdx = idx2 * xR + 2;
									if (xR + eIdx <= effectState.length) {
										for (j = 0; j < yR; j++) {
											short dotType = effectState[eIdx + 0];
											short dx = effectState[eIdx + 1];
											short dy = effectState[eIdx + 2];
											// Each dot's type advances once per drawn frame and
											// wraps from 13 to 0, a 14-frame cycle in which
											// drawDot shows only types 3 to 10.
											short nextType = (short) (dotType + 1);
											if (nextType >= 14) {
												nextType = 0;
											}
											effectState[eIdx + 0] = nextType;

											int drawX;
											int drawY;
											if (flag) {
												drawY = dy + uly;
												drawX = dx + ulx;
											} else {
												drawY = dy;
												drawX = dx;
											}

											// Reaching type 2 picks a new random spot: relative to
											// the box for the compact layout, then offset by the
											// box position every frame, or in canvas coordinates
											// for the wide layout.
											if (effectState[eIdx + 0] == 2) {
												if (flag) {
													effectState[eIdx + 1] = (short) Common
															.randomInt(0,
																	width);
													effectState[eIdx + 2] = (short) Common
															.randomInt(0,
																	height);
												} else {
													effectState[eIdx + 1] = (short) Common
															.randomInt(
																	ulx,
																	ulx
																			+ width);
													effectState[eIdx + 2] = (short) Common
															.randomInt(
																	uly,
																	uly
																			+ height);
												}
											} else {
												drawDot(canvas,
														effectState[eIdx + 0],
														drawX, drawY, 16776515,
														16760603, 15637515,
														paint);
											}

											eIdx += 3;
										}
									}
								}
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Reads one frame: an unsigned entry count, then per entry a part id, a box id, x and y. Part
	 * ids become slot indexes through partIds and box ids become byte offsets into that part's
	 * boxes (0 when the part has one box); -1 marks a box not found, -2 no part data, -3 an
	 * unknown part or empty slot. A read failure leaves sequences[idx] null.
	 */
	private void readSequences(DataInputStream dataIn, int idx) {
		int idx2;
		int partListIndex;
		byte[] tempBuf;
		short dataLength;
		short partId;
		byte dataStartIndex;
		int flag;
		int iDataIndex;
		int i;

		try {
			dataLength = Common.unsignedByte(dataIn.readByte());
			tempBuf = new byte[dataLength * 5];
			idx2 = 0;
			i = 0;
			while (i < dataLength) {
				partId = Common.unsignedByte(dataIn.readByte());
				partListIndex = -1;

				if (this.partIds != null) {
					int p = 0;
					while (p < this.partIds.length) {
						if (this.partIds[p] == partId) {
							partListIndex = p;
							break;
						}
						p++;
					}
				}

				byte slot = (byte) partListIndex;
				tempBuf[idx2++] = slot;
				dataStartIndex = dataIn.readByte();

				if (slot >= 0) {
					if (this.partData == null) {
						flag = -2;
					} else {
						byte[] data = this.partData[slot];
						if (data == null) {
							flag = -3;
						} else if (data.length != 5) {
							flag = -1;
							iDataIndex = 0;
							while (iDataIndex < data.length) {
								if (data[iDataIndex] == dataStartIndex) {
									flag = iDataIndex;
									break;
								}
								iDataIndex += 5;
							}
						} else {
							flag = 0;
						}
					}
					// The offset is kept in a byte and read back with & 0xff, so offset 130
					// survives, while the markers become 253 to 255 and fail the bounds checks of
					// drawFrames and getBounds unless the part has 52 or more boxes.
					tempBuf[idx2++] = (byte) flag;
				} else {
					tempBuf[idx2++] = -3;
				}
				tempBuf[idx2++] = dataIn.readByte();
				tempBuf[idx2++] = dataIn.readByte();
				// the shape byte is filled in later by readAnim
				idx2++;
				i++;
			}
			sequences[idx] = tempBuf;
		} catch (Exception e) {
		}

	}

	/**
	 * Reads a box count and that many 5-byte boxes for slot index, loading the image first when
	 * loadImage is set; a count of 0 returns before anything is stored. Boxes are clamped to the
	 * image, so with no image they stay as read.
	 */
	private final void readPart(DataInputStream dataIn, int index, short animId, String basePath2, byte[] dataId,
			boolean loadImage) {
		try {
			short width = 0, height = 0;
			Image frame = null;
			short dataCount = Common.unsignedByte(dataIn.readByte());

			if (dataCount <= 0) {
				return;
			}

			byte[] obtainData;

			if (loadImage) {
				frame = loadFrame(animId, dataId, basePath2);
			}

			if (frame != null) {
				width = (short) frame.getWidth();
				height = (short) frame.getHeight();
			} else {
				height = 0;
				width = 0;
			}

			obtainData = new byte[dataCount * 5];
			dataIn.read(obtainData);
			partData[index] = obtainData;
			frames[index] = frame;

			for (int i = 0; i < dataCount; i++) {
				clampPartBox(index, width, height, i);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Parses in order: part table, frames, actions, then shape patches; frames must follow parts
	 * because readSequences resolves ids through partIds and partData. Each part is taken from a
	 * live sprite holding the same id when possible, else read. Any failure is rethrown as a
	 * RuntimeException.
	 */
	private final void readAnim(DataInputStream dataIn, byte[][] imageData, byte[][] frameData,
			boolean searchTowns) {
		try {
			short b = 0;
			short tempByte = 0;
			int i = 0;
			int idx = 0;

			short partList = Common.unsignedByte(dataIn.readByte());
			if (imageData == null) {
				imageData = new byte[partList][];
			}
			if (frameData == null) {
				frameData = new byte[partList][];
			}
			partData = new byte[partList][];
			frames = new Image[partList];
			partIds = new short[partList];
			partSlots = new short[partList][2];
			for (i = 0; i < partList; i++) {
				// Each part entry is a local id byte followed by a global part id short.
				tempByte = Common.unsignedByte(dataIn.readByte());
				b = dataIn.readShort();
				partIds[i] = tempByte;

				GameSprite loadedPart = findLoadedAnim(b, basePath, searchTowns);
				if (loadedPart != null) {
					if ((idx = loadedPart.indexOfPart(b)) >= 0) {
						frames[i] = loadedPart.frames[idx];
						partSlots[i][1] = loadedPart.partSlots[idx][1];
						partData[i] = loadedPart.partData[idx];
						partSlots[i][0] = loadedPart.partSlots[idx][0];
					} else {
						loadedPart = null;
					}
				}
				if (loadedPart == null) {
					// Building parts take image and box bytes from the static Map tables keyed by
					// part id; others use imageData and frameData, where null entries fall back to
					// loadPart's own sources, and cached decides whether the image is loaded.
					if (basePath == "building/") {
						Short key = new Short(b);
						byte[] keyData = (byte[]) Map.bodyData.get(key);
						byte[] pieceData = (byte[]) Map.headerData.get(key);
						loadPart(i, b, basePath, keyData, pieceData, cached);

					} else {
						loadPart(i, b, basePath, imageData[i], frameData[i], cached);
					}

				}
			}

			short seqCount = Common.unsignedByte(dataIn.readByte());
			sequences = new byte[seqCount][];

			for (i = 0; i < seqCount; i++) {
				readSequences(dataIn, i);
			}


			short actionCount = Common.unsignedByte(dataIn.readByte());
			actions = new byte[actionCount][];

			for (i = 0; i < actionCount; i++) {

				readActions(dataIn, i);
			}

			// Playback starts on the first action.
			if (actions.length > 0) {
				byte[] firstEntry = actions[0];
				if (firstEntry != null && currentSeq != firstEntry) {
					currentSeq = firstEntry;
					loopCount = -1;
					resetSeq();
				}
			}


			// Each patch sets the shape byte of one entry counted back from the last: in a frame
			// of 4 entries offset 0 writes byte (4 - 1 - 0) * 5 + 4 = 19 and offset 3 writes byte
			// 4.
			short seqCount2 = Common.unsignedByte(dataIn.readByte());
			for (int j = 0; j < seqCount2; j++) {
				byte seqIndex = dataIn.readByte();
				byte frameOffset = dataIn.readByte();
				byte workValue = dataIn.readByte();
				if ((sequences != null)
						&& (seqIndex >= 0 && seqIndex < sequences.length)) {
					idx = (sequences[seqIndex].length / 5 - 1 - frameOffset) * 5 + 4;
					if (idx >= 0 && idx < sequences[seqIndex].length) {
						sequences[seqIndex][idx] = workValue;
					}
				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads an unsigned pair count, two header bytes (the first is the id setAction matches) and
	 * then that many frame/delay pairs; count 3 gives an 8-byte array. A read failure leaves
	 * actions[index] null.
	 */
	private void readActions(DataInputStream dataIn, int index) {
		byte[] workBuf;
		short sequenceCount;

		try {
			sequenceCount = Common.unsignedByte(dataIn.readByte());
			workBuf = new byte[sequenceCount * 2 + 2];
			workBuf[0] = dataIn.readByte();
			workBuf[1] = dataIn.readByte();

			for (int i = 2; i < workBuf.length; i++) {
				workBuf[i] = dataIn.readByte();
			}

			this.actions[index] = workBuf;

		} catch (Exception e) {
		}
	}

	/**
	 * Maps ids up to 1171 to 60, 1172 to 3399 to 61, 3400 to 6000 to 62 and higher ones to 63.
	 */
	public static int frameGroupId(int animId) {
		if (animId > 1171) {
			if (animId > 3399) {
				if (animId > 6000) {
					return 63;
				}
				return 62;
			}
			return 61;
		}
		return 60;
	}

	/**
	 * Matches the current id in slot [1], not slot [0], returning the first such slot or -1.
	 */
	private int indexOfPart(short partId) {
		if (this.partSlots != null) {
			for (int i = 0; i < this.partSlots.length; i++) {
				if (this.partSlots[i][1] == partId) {
					return i;
				}
			}
			return -1;
		}

		return -1;
	}

	/**
	 * Copies under ani/ whatever folder the source came from, with the sharing rules of
	 * cloneAnimWithPath.
	 */
	public static GameSprite copyOf(GameSprite src) {
		String basePath;
		if (src == null) {
			return null;
		}
		basePath = "ani/";
		return cloneAnimWithPath(src, basePath);
	}

	/**
	 * Maps an id to a group by range, e.g. 1100 gives 30, 1200 gives 31, 3400 gives 27, 8500 gives
	 * 37; both 2000 to 2999 and 29000 to 29999 give 22.
	 */
	public static int modelGroupId(int animId) {
		if (animId < 1000) {
			return 25;
		}
		if (animId < 2000) {
			if (animId <= 1118) {
				{
					return 30;
				}
			}
			return 31;
		}
		if (animId < 3000) {
			return 22;
		}
		if (animId < 5000) {
			if (animId <= 3330) {
				{
					return 26;
				}
			}
			if (animId <= 3554) {
				{
					return 27;
				}
			}
			if (animId < 3860) {
				return 28;
			}
			return 29;
		}
		if (animId < 6000) {
			return 23;
		}
		if (animId < 7000) {
			return 24;
		}
		if (animId < 8000) {
			if (animId <= 7036) {
				{
					return 20;
				}
			}
			return 21;
		}
		if (animId < 9000) {
			if (animId <= 8430) {
				{
					return 36;
				}
			}
			return 37;
		}
		if (animId < 11000) {
			if (animId <= 10016) {
				{
					return 32;
				}
			}
			return 33;
		}
		if (animId < 29000) {
			return 34;
		}
		if (animId < 30000) {
			return 22;
		}
		return 35;
	}

	/** A sprite of ani/ by image id, as loadSprite with searchTowns off. */
	public static GameSprite create(int animId) {
		return loadSprite(animId, false);
	}

	/**
	 * Builds a figure from random set, levels, weapon, equipment, body, item and spell values;
	 * itemLevel 1278 and zero mount and sparkle values mean no child, overlay or sparkle state.
	 */
	public static GameSprite create() {
		GameSprite sprite = null;
		Common.randomInt(12, 25);
		int set = Common.randomInt(0, 1);
		int eLevel = Common.randomInt(1, 4);
		int eType = Common.randomInt(0, 3);
		int weapon = Common.randomInt(0, 25);
		int weaponTier = Common.randomInt(0, 3);
		int equipmentId = Common.randomInt(258, 274);
		int equipmentTier = Common.randomInt(0, 3);
		int bodyId = Common.randomInt(500, 507);
		int bodyTier = Common.randomInt(0, 3);
		int[] itemIds = new int[] { 765, 766, 767, 797, 798, 1039, 1040, 811, 812, 813, 845, 846, 1087, 860, 861,
				862, 892, 893, 894, 907, 908, 909, 922, 923, 924, 937, 938, 939, 971, 972, 973, 985, 986 };
		int itemTier = Common.randomInt(0, 3);

		sprite = buildEquipAnim(set, eLevel, eType, weapon, equipmentId, bodyId,
				itemIds[Common.randomInt(0, itemIds.length - 1)], Common.randomInt(1261, 1266),
				1278,
				weaponTier, equipmentTier, bodyTier, itemTier, Common.randomInt(0, 3), 0, 0, 0, 0, false);

		return sprite;
	}

	/**
	 * Range mapping, e.g. 510 gives 0, 520 gives 1, 530 gives 2, 705 gives 6, 100 gives 12 and 150
	 * gives 13.
	 */
	public static int itemGroupId(int animId) {
		if (animId >= 3000) {
			return 17;
		} else if (animId >= 2000) {
			return 16;
		} else if (animId >= 1000) {
			return 15;
		} else if (animId >= 800) {
			return 14;
		} else if (animId >= 700) {
			if (animId <= 707) {
				{
					return 6;
				}
			}
			if (animId <= 712) {
				{
					return 7;
				}
			}
			return 8;
		} else if (animId >= 600) {
			if (animId <= 615) {
				{
					return 3;
				}
			}
			if (animId <= 621) {
				{
					return 4;
				}
			}
			return 5;
		} else if (animId >= 500) {
			if (animId <= 515) {
				{
					return 0;
				}
			}
			if (animId <= 521) {
				{
					return 1;
				}
			}
			return 2;
		} else if (animId >= 400) {
			return 11;
		} else if (animId >= 300) {
			return 10;
		} else if (animId >= 200) {
			return 9;
		} else if (animId <= 117) {
			{
				return 12;
			}
		} else {
			return 13;
		}
	}

	/**
	 * Hides slot index and marks its current id -1. The loop drops effectState only when it
	 * belongs to this slot (or has fewer than two entries); sparkle state of another slot is kept.
	 */
	private void clearPart(int index) {
		int i = 0;
		this.frames[index] = null;
		if (this.effectState != null) {
			while (true) {
				if (i >= this.effectState.length) {
					this.effectState = null;
					break;
				}
				if (this.effectState.length > 1
						&& this.effectState[1] != index) {
					break;
				}
				i++;
			}
		}
		this.partSlots[index][1] = -1;
	}

	/**
	 * Restarts at the first frame/delay pair after the two header bytes; an action shorter than 4
	 * bytes keeps the previous frame and delay.
	 */
	private void resetSeq() {
		this.seqPos = 2;
		this.tick = 0;
		if (this.currentSeq != null && currentSeq.length >= 4) {
			frameIndex = Common.unsignedByte(this.currentSeq[2]);
			frameDelay = (this.currentSeq[3]);
		}
	}

	public final byte getLoopCount() {
		return this.loopCount;
	}

	/**
	 * A value of 0 or less removes the badge; otherwise the level goes to flashState[4] and the
	 * two dots restart at types 0 and 2, while counter, phase and bob values are kept.
	 */
	public final void setColorIndex(byte animType) {
		if (animType <= 0) {
			this.flashState = null;
		} else {
			if (this.flashState == null) {
				this.flashState = new short[11];
			}
			if (vipBitmap == null) {
				vipBitmap = BitmapFactory.decodeResource(MainActivity.resources,
						R.drawable.vip);
			}
			this.flashState[4] = (short) animType;
			short j = 5;

			int i = 0;
			while (i < 2) {
				this.flashState[j + 0] = (short) (i * 2);

				j = (short) (j + 3);
				i++;
			}
		}
	}

	/**
	 * Restarts the action even when already current and sets how many more passes it plays; an
	 * unknown seqId restarts whatever action is current with the new count, or does nothing when
	 * none is set.
	 */
	public final void playAction(int seqId, int loopCount) {
		setAction(seqId);
		if (this.currentSeq != null) {
			this.loopCount = (byte) loopCount;
			resetSeq();
		}
	}

	/**
	 * Renders the current frame at (x, y) plus offsetX and offsetY only when the visible and
	 * playing bits are both set and the frame index is in range. Layer order: overlay beneath (bit
	 * 1), child animations, own parts, badge, then overlay above followed by the frame's last
	 * three entries.
	 */
	public final void draw(Canvas canvas, int x, int y, Paint paint) {
		int i, px = 0, py = 0;
		boolean reversed;

		if ((this.flags & 8) == 0) {
			return;
		}
		if ((this.flags & 4) == 0) {
			return;
		}
		if (this.sequences == null) {
			return;
		}
		if (frameIndex < 0 || frameIndex >= sequences.length) {
			return;
		}
		if (this.partData == null) {
			return;
		}
		if (this.frames == null) {
			return;
		}
		byte[] seq = sequences[frameIndex];
		if (seq == null) {
			return;
		}
		px = x + offsetX;
		py = offsetY + y;
		reversed = (this.flags & 16) != 0;
		if (this.overlayAnim != null) {
			if ((this.flags & 1) != 0) {
				// The overlay shows the same frame index and mirror state and receives the
				// unshifted x and y, so its own offsets apply.
				this.overlayAnim.frameIndex = this.frameIndex;
				this.overlayAnim.flags = (byte) (this.overlayAnim.flags & -17);
				if (reversed) {
					this.overlayAnim.flags = (byte) (this.overlayAnim.flags | 16);
				}
				this.overlayAnim.draw(canvas, x, y, paint);
			} else if ((this.flags & 128) != 0) {
				py += 8;
			}
		}
		// The child is drawn once per entry whose slot [0] id is 1008 or 1012, at that box's
		// position shifted 9 right and 30 down.
		if (this.childAnim != null && seq != null) {
			this.childAnim.flags = (byte) (this.childAnim.flags & -17);
			if (reversed) {
				this.childAnim.flags = (byte) (this.childAnim.flags | 16);
			}
			for (i = 0; i < seq.length;) {
				byte partIndex = seq[i++];
				int b = seq[i++] & 255;
				byte rawX = seq[i++];
				byte rawY = seq[i++];
				byte shape = seq[i++];

				if (this.partSlots != null && partIndex >= 0 && partIndex < this.partSlots.length) {
					short newPartId = this.partSlots[partIndex][0];
					if ((newPartId == 1008 || newPartId == 1012)
							&& partIndex >= 0 && partIndex < this.partData.length) {
						byte[] partData = this.partData[partIndex];
						if (partData != null) {
							int ulx = px + rawX;
							int uly = rawY + py;
							// b + 3 is the width byte of the box; only shapes 0 and 1 are mirrored
							// here.
							b += 3;
							short width = Common.unsignedByte(partData[b]);
							if (reversed) {
								switch (shape) {
								case 0:
									ulx = px - rawX - width;
									break;
								case 1:
									ulx = px - rawX - width;
									break;
								default:
									break;
								}
							}
							ulx += 9;
							this.childAnim.draw(canvas, ulx, uly + 30, paint);
						}
					}
				}
			}
		}

		drawFrames(canvas, px, py, reversed, seq, false, paint);

		// The badge is anchored 16 pixels right of the sprite, or left when mirrored, and 40
		// above.
		int badgeX = (reversed ? -16 : 16) + px;
		int badgeY = py - 40;
		if (this.flashState != null) {
			short[] state = this.flashState;
			// Every 4 frames the blink phase flips, and each time it returns to 0 the bob moves 2
			// pixels, walking 0, 2, 0, -2, 0 and on.
			state[0]++;
			if (state[0] >= 4) {
				state[0] = 0;
				state[1] = (byte) (1 - state[1]);
				if (state[1] == 0) {
					if (state[3] == 0) {
						state[2] += 2;
						if (state[2] >= 2) {
							state[3] = 1;
						}
					} else {
						state[2] -= 2;
						if (state[2] <= -2) {
							state[3] = 0;
						}
					}
				}
			}
			int glowY = badgeY + state[2];
			short level = state[4];
			int tierIndex;
			// Level 6 and up uses tier 3, level 5 tier 2, 3 and 4 tier 1, lower levels tier 0; the
			// tier picks the badge cell and the dot colours.
			if (level >= 6) {
				tierIndex = 3;
			} else if (level == 5) {
				tierIndex = 2;
			} else if (level >= 3) {
				tierIndex = 1;
			} else {
				tierIndex = 0;
			}
			drawVipBadge(canvas, tierIndex, state[1], badgeX, glowY);
			int dot = 0;
			int base = 5;
			while (dot < 2) {
				short sb = state[base + 1];
				short sc = state[base + 2];
				// Badge dots cycle types 0 to 9, so drawDot shows types 3 to 9; at type 2 a dot
				// jumps to just left of the badge and 10 above it while bob direction is 0, else
				// just right of it at badge level.
				short nextType = (short) (state[base + 0] + 1);
				if (nextType >= 10) {
					nextType = 0;
				}
				state[base + 0] = nextType;
				if (state[base + 0] == 2) {
					if (state[3] == 0) {
						state[base + 1] = (short) (badgeX - 1);
						state[base + 2] = (short) (glowY - 10);
					} else {
						state[base + 1] = (short) (badgeX + 1);
						state[base + 2] = (short) glowY;
					}
				} else {
					int colorB;
					int colorC;
					int colorA;
					switch (tierIndex) {
					case 0:
						colorB = 7007487;
						colorC = 7056895;
						colorA = 16579836;
						break;
					case 1:
						colorB = 16751579;
						colorC = 15029759;
						colorA = 16185231;
						break;
					case 3:
						colorB = 16750926;
						colorC = 16735324;
						colorA = 16769383;
						break;
					default:
						colorB = 16760603;
						colorC = 15637515;
						colorA = 16776515;
						break;
					}
					drawDot(canvas, state[base + 0], sb, sc, colorA,
							colorB, colorC, paint);
				}
				dot++;
				base += 3;
			}
		}
		// Drawn last, the overlay covers the sprite except the frame's final three entries, which
		// the second drawFrames pass puts back on top.
		if (this.overlayAnim != null
				&& ((this.flags & 1) == 0)) {
			this.overlayAnim.frameIndex = this.frameIndex;
			this.overlayAnim.flags = (byte) (this.overlayAnim.flags & -17);
			if (reversed) {
				this.overlayAnim.flags = (byte) (this.overlayAnim.flags | 16);
			}
			this.overlayAnim.draw(canvas, x, y, paint);
			drawFrames(canvas, px, py, reversed, seq, true, paint);
		}
	}

	public final void setVisible(boolean visible) {
		this.flags &= -9;
		if (visible) {
			this.flags = (byte) (this.flags | 8);
		}
	}

	public final void setPosition(int x, int y) {
		this.offsetX = (short) x;
		this.offsetY = (short) y;
	}

	/**
	 * Sets bit 16, which draw and getBounds treat as horizontal mirroring.
	 */
	public final void setActive(boolean reversed) {
		this.flags &= -17;
		if (reversed) {
			this.flags = (byte) (this.flags | 16);
		}
	}

	public final byte[] getSeqBytes() {
		return this.currentSeq;
	}

	/**
	 * Sets bit 64, the bit needsDepthSort reports.
	 */
	public final void setFrozen(boolean locked) {
		this.flags &= -65;
		if (locked) {
			this.flags = (byte) (this.flags | 64);
		}
	}

	/**
	 * Sets bit 32, which isFlipped reports and cloneAnimWithPath copies; drawing mirrors on bit 16
	 * instead.
	 */
	public final void setFlipped(boolean flipped) {
		this.flags &= -33;
		if (flipped) {
			this.flags = (byte) (this.flags | 32);
		}
	}

	public final boolean isMounted() {
		return this.overlayAnim != null;
	}

	/**
	 * Stores the argument as the remaining loop count and restarts the current action at its first
	 * pair.
	 */
	public final void setSeqIndex(int seq) {
		this.loopCount = (byte) seq;
		this.resetSeq();
	}

	public final boolean isLowMount() {
		return (this.flags & 128) != 0;
	}

	/**
	 * With bit 2 set, nextFrame clears the playing bit once the loop count runs out, which also
	 * stops draw.
	 */
	public final void setOneShot() {
		this.flags &= -3;
		this.flags = (byte) (this.flags | 2);
	}

	/**
	 * Selects the first action whose id byte equals seqId, compared as a signed byte, so ids above
	 * 127 never match; switching resets to endless looping, while asking for the current action
	 * keeps its position. Returns false when no action matches.
	 */
	public final boolean setAction(int seqId) {
		byte[] result;
		boolean returnValue;
		result = null;
		if (this.actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (this.actions[i] != null && this.actions[i][0] == seqId) {
					result = this.actions[i];
					break;
				}
			}
		}
		if (result == null) {
			returnValue = false;
		} else {
			if (this.currentSeq == result) {
				returnValue = true;
			} else {
				this.currentSeq = result;
				this.loopCount = -1;
				this.resetSeq();
				returnValue = true;
			}

		}

		return returnValue;
	}

	/**
	 * Sets the playing bit; apart from the constructor, only nextFrame on a finished one-shot
	 * action clears it.
	 */
	public final void play() {
		this.flags &= -5;
		this.flags = (byte) (this.flags | 4);
	}

	public final boolean isPlaying() {
		return (this.flags & 4) != 0;
	}

	public final boolean isVisible() {
		return (this.flags & 8) != 0;
	}

	public final boolean needsDepthSort() {
		return (this.flags & 64) != 0;
	}

	public final boolean isFlipped() {
		return (this.flags & 32) != 0;
	}

	/**
	 * Advances one tick while playing, the child animation first. After frameDelay ticks it moves
	 * to the next frame/delay pair, wrapping to the first; each wrap of a counted loop uses one
	 * pass and, when none remain, the last pair is held. Example: pairs (4,2),(7,3) with loopCount
	 * 1 show frame 4 for 2 ticks, frame 7 for 3, then hold frame 7.
	 */
	public final void nextFrame() {
		if ((this.flags & 4) != 0 && this.currentSeq != null
				&& this.sequences.length > 0) {
			if (this.childAnim != null) {
				this.childAnim.nextFrame();
			}
			this.tick = (short) (this.tick + 1);

			// loopCount 0 stops advancing, so the frame on show is held.
			if (this.loopCount != 0 && this.tick >= this.frameDelay) {
				this.tick = 0;
				this.seqPos += 2;

				if (this.seqPos >= this.currentSeq.length) {

					this.seqPos = 2;

				}

				if (this.seqPos + 1 < this.currentSeq.length) {
					this.frameIndex = Common.unsignedByte(this.currentSeq[this.seqPos]);

					this.frameDelay = this.currentSeq[this.seqPos + 1];


				}

				if (this.seqPos == 2 && this.loopCount > 0) {
					this.loopCount -= 1;
					if (this.loopCount <= 0) {
						if (this.currentSeq.length >= 4) {
							this.seqPos = (short) (this.currentSeq.length - 2);
							this.frameIndex = (short) Common
									.unsignedByte(this.currentSeq[this.seqPos]);

							this.frameDelay = this.currentSeq[this.seqPos + 1];


						}
						if ((this.flags & 2) != 0) {
							this.flags &= -5;
						}
					}
				}
				this.tick = 0;
			}
		}

	}

	/**
	 * Position of the current pair within the action, e.g. seqPos 6 gives 2.
	 */
	public final int getSeqIndex() {
		return (this.seqPos - 2) / 2;
	}

	/**
	 * Measures frame 0, not the current frame, and returns {minX, minY, width, height} of its
	 * boxes relative to the anchor, honouring mirror bit 16 and the swapped extent of shapes 3 and
	 * 5. The extremes start at 0, so the anchor always lies inside; with no frame data all four
	 * are 0.
	 */
	public final short[] getBounds() {
		short[] bounds = new short[4];
		byte drwMinY = 0;
		int drwMaxX = 0;
		int drwMaxY = 0;
		int drwMinX = 0;
		boolean reversed = (this.flags & 16) != 0;

		byte shape;
		if (this.sequences != null
				&& this.sequences.length > 0
				&& this.partData != null) {
			byte[] seq = this.sequences[0];
			if (seq != null) {
				int j;
				for (int i = 0; i < seq.length;) {
					byte partIndex;
					byte rawX;
					byte rawY;
					byte[] partData;
					partIndex = seq[i++];
					j = seq[i++] & 0xff;
					rawX = seq[i++];
					rawY = seq[i++];
					shape = seq[i++];
					if (partIndex >= 0 && partIndex < this.partData.length) {
						if ((partData = this.partData[partIndex]) != null && j + 4 < partData.length) {
							short width = (short) Common.unsignedByte(partData[j + 3]);
							short height = (short) Common.unsignedByte(partData[j + 4]);
							short wFlip = shape == 3 || shape == 5 ? height
									: width;
							short hFlip = shape == 3 || shape == 5 ? width
									: height;

							int X;

							if (reversed) {

								switch (shape) {
								case 0:
									X = -rawX - width;
									break;
								case 1:
									X = -rawX - width;
									break;
								case 2:
									X = -rawX - width;
									break;
								case 3:
									X = -rawX - height;
									break;
								case 4:
									X = -rawX - width;
									break;
								case 5:
									X = -rawX - height;
									break;
								default:
									X = rawX;
									break;
								}

							} else {
								X = rawX;
							}

							if (X < drwMinX) {
								drwMinX = X;
							}
							if (X + wFlip > drwMaxX) {
								drwMaxX = X + wFlip;
							}

							if (rawY < drwMinY) {
								drwMinY = rawY;
							}
							if (rawY + hFlip > drwMaxY) {
								drwMaxY = rawY + hFlip;
							}

						}
					}

				}
				bounds = new short[] { (short) drwMinX, (short) drwMinY,
						(short) (drwMaxX - drwMinX), (short) (drwMaxY - drwMinY) };
			}
		}
		return bounds;

	}

}
