/*
 * Models a game actor whose look is held in bit-packed ints: packedPosA and packedPosB carry
 * sprite fields as low and high halves, extraBits carries more fields, and the private bits byte
 * holds small mode, sub and type fields. getAttribute reads a field either from those packs or
 * from items on the attributes board, optionally overlaid by the board item under key 15, and
 * createSprite gathers the fields into a SpriteAnim. readFrom builds an actor from a stream whose
 * flag bits select which blocks follow, and actors link through next (a partner that follows the
 * leader's grid position) and through parent and children. Static Skill tables shared by all
 * actors are searched by findSlot and cleared by the remove methods; globalSlots has 28 entries,
 * with 0..21 as the ordinary range and 22..26 as the special range.
 */
package caltetec.android.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;
import caltetec.android.sprite.SpriteAnim;

public class Actor {
  /**
   * Values for the mode field: isBasic treats 0 and 1 alike, hasNext, propagatePosition and
   * updateChain act only on MODE_NORMAL, and isSpecial matches only MODE_HERO, which is 4 rather
   * than 3.
   */
  public static final int MODE_IDLE      = 0; // 0x00
  public static final int MODE_BASIC    = 1; // 0x01
  public static final int MODE_NORMAL    = 2; // 0x02
  public static final int MODE_HERO      = 4; // 0x04

  public static final byte[][] groupTable = new byte[][]{
      {1, 2},
      {1, 3},
      {4, 6},
      {5}
  };

  //-------------------------------------------
  // Shared slot tables
  //-------------------------------------------
  public static Skill[] globalSlots = new Skill[28];
  /**
   * Stays null until assigned elsewhere; findSlot searches its whole length for MODE_HERO actors,
   * and removeFromPool and isFirstSlot return false while it is null or empty.
   */
  public static Skill[] poolSlots = null;

  public byte subIndex;
  public byte sideIndex;
  /**
   * Low pack of the sprite fields, read by getAttribute: field 2 at bit 30, 3 at 28, 4 at 23, 5 at
   * 21, 6 at 16, 7 at 14, 8 at 11, 9 at 9, 10 at 1 and 12 at bit 0; packSprite reads its two low
   * bytes.
   */
  public int packedPosA;
  /**
   * High pack: holds the bits of each field that lie above its width in packedPosA, at the same
   * start position, as extractBits combines them.
   */
  public int packedPosB;
  /**
   * Only bit 0 is read, by isFlagged.
   */
  public byte flags;
  public SpriteAnim activeSprite;
  public SpriteAnim altSprite;
  public SpriteAnim otherSprite;
  /**
   * Always positive for actors built by readFrom, which rejects zero or negative ids; isGroupType
   * passes it to ServerProtocol.isSpecialId.
   */
  public int typeId;
  public int stamp;
  public byte gridX;
  public byte gridY;
  public short pixelX;
  public short pixelY;
  /**
   * 99 marks a dead actor (markDead, isDead, isPlayerSide); unpackState sets only 0 or 1 here.
   */
  public byte state;
  /**
   * Bits 0-1 are refreshed from field 2 of the packs whenever packs are assigned (readFrom,
   * setPacked, copyStateFrom); bits 5-6 step 1, then 2, then 0 in updateChain.
   */
  private byte bits;              // bit packed field: bits 0-1 mode, 2-4 sub, 5-6 type
  private byte lastIndex = -1;
  private int lastKey = -1;
  public byte kind = 0;
  /**
   * Starts as MODE_NORMAL, which readFrom also sets.
   */
  public byte mode = 2;
  public String nameKey = "";
  public String label = "";
  public byte actionType = 0;
  /**
   * Chosen sequence and mirroring are applied by setPageMode; 0 and 1 pick mirrored or unmirrored,
   * 2 and 3 leave mirroring alone.
   */
  public byte sideMode = 1;
  public byte tagByte = 0;
  public byte extraByte = 0;
  /**
   * Layout read by getAttribute and rebuilt by computeStats: bits 0-5 field 14, 6-7 field 13, 8-13
   * field 16 (offset 1250), 14-15 field 15, 16-21 field 18 (offset 1314), 22-23 field 17.
   */
  public int extraBits = 0;
  /**
   * Tested by hasOption; readFrom replaces a zero mask with a fixed default.
   */
  public int optionMask = 0;
  public byte paletteIndex = 0;
  public byte unusedByte = 0;
  public int idNumber = -1;
  /**
   * hasLink requires linkType 4 as well, while isLinked needs linkId above 0 and linkType above 1.
   */
  public int linkId = -1;
  public String linkName = "";
  public byte linkType = 0;
  public byte maxLevel = 6;
  public Vector children = null;
  /**
   * A parent equal to this marks a group leader, a different non-null parent marks a child, and
   * null marks an ungrouped actor; the sibling order lives in the parent's children vector.
   */
  public Actor parent = null;
  /**
   * Partner actor; it follows this actor's position only while mode is MODE_NORMAL.
   */
  public Actor next = null;
  /**
   * Item board keyed by short slot numbers; getAttribute and computeStats read keys 0, 1, 2, 3, 4,
   * 14, 15 and 16, and keys 13 and 14 have getters.
   */
  public Board attributes = null;
  public Skill[] itemSlots = null;
  public int extraValue = 0;

  public Actor(){
  }

  /** Counts the filled slots, only those of the given category unless it is -1. */
  public static byte countSlots(Skill[] slots, byte category) {
    int count = 0;
    if (slots != null) {
      for (int i = 0; i < slots.length; i++) {
        if (slots[i] != null && (category == -1 || slots[i].category == category)) {
          // count is cast to byte on every step and on return, so the result wraps past 127; a
          // 28-entry table stays in range.
          count = (byte) (count + 1);
        }
      }
    }
    return (byte) count;
  }

  /**
   * Returns field whichAttr (0-18) of the actor's look, or -1 for an unknown code such as 11. With
   * useItemOverlaid false the value always comes from this actor's packs or extraBits. With it
   * true and no board, packs are used too; with a board, the board items supply the value unless
   * the key-15 item has nonzero bits for the requested field, in which case that item's packs
   * replace the actor's.
   */
  public int getAttribute( byte whichAttr, boolean useItemOverlaid) {
    int spritePack0 = this.packedPosA;
    int spritePack1 = this.packedPosB;
    boolean usePacked;
    if (!useItemOverlaid) {
      usePacked = true;
    } else {
      ItemInfo2 statinedAttributes;
      if (this.attributes == null) {
          statinedAttributes = null;
      } else {
          statinedAttributes = this.attributes.getItem((short) 15);
      }

      if (statinedAttributes != null) {
          // Joins the two effect values into one int, effect1Value in the upper half; for example
          // 0x1234 and 0x5678 give 0x12345678.
          int itemPack0 = statinedAttributes.effect1Value << 16 & ~0xffff
                  | statinedAttributes.effect2Value & 0xffff;
          // spareIntB serves as the overlay item's high pack.
          int itemPack1 = statinedAttributes.spareIntB;
          // the overlay item's packs are used only when the requested field is set in them
          int fieldBits;
          switch (whichAttr) {
            case 2:
              // Field 2 is set in the overlay when either pack has a nonzero value in bits 30-31.
              fieldBits = itemPack0 >> 30 & 3 | (itemPack1 >> 30 & 3) << 2;
              break;
            // Fields 3 and 4 force fieldBits to 1, so the overlay packs win for them whenever the
            // key-15 item exists.
            case 3:
            case 4:
              fieldBits = 1;
              break;
            case 5:
            case 6:
              fieldBits = itemPack0 >> 16 & 0x1f | (itemPack1 >> 16 & 0x1f) << 5;
              break;
            case 7:
            case 8:
              fieldBits = itemPack0 >> 11 & 7 | (itemPack1 >> 11 & 7) << 3;
              break;
            case 9:
            case 10:
              fieldBits = itemPack0 >> 1 & 0xff | (itemPack1 >> 1 & 0xff) << 8;
              break;
            case 12:
              fieldBits = itemPack0 & 1 | (itemPack1 & 1) << 1;
              break;
            // Codes 0, 1 and 13 to 18 get 0, so for them an overlay item never replaces the board
            // items.
            default:
              fieldBits = 0;
              break;
          }
          if (fieldBits != 0) {
              usePacked = true;
              spritePack1 = itemPack1;
              spritePack0 = itemPack0;
          } else {
              usePacked = false;
          }
      } else {
          // No overlay item: board items are used when a board exists, otherwise the actor's own
          // packs.
          usePacked = this.attributes == null;
      }
    }

    int value;
    switch (whichAttr) {
      case 0:
      case 1:
        value = this.sideIndex;
        break;
      case 2:
        // usePacked is false only when attributes is non-null, so the getItem calls in the board
        // branches below always have a board. Example for the pack branch: bits 30-31 equal to 2
        // in the first pack and 1 in the second give 2 | 1 << 2 = 6.
        value = !usePacked ? (byte) (this.bits & 3) : extractBits(spritePack0, spritePack1, 30, 2);
        break;
      case 3:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 1);
          value = item == null ? 0 : item.spareFlagC;
        } else {
          value = extractBits(spritePack0, spritePack1, 28, 2);
        }
        break;
      case 4:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 1);
          value = item == null ? 0 : item.spareIntB;
        } else {
          value = extractBits(spritePack0, spritePack1, 23, 5);
        }
        break;
      case 5:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 2);
          value = item == null ? 0 : item.spareFlagC;
        } else {
          value = extractBits(spritePack0, spritePack1, 21, 2);
        }
        break;
      case 6:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 2);
          value = item == null ? 250 : item.spareIntB;
        } else {
          // Packs store field 6 relative to 250: a packed 3 reads back as 253, and a missing board
          // item also yields the base 250.
          value = extractBits(spritePack0, spritePack1, 16, 5) + 250;
        }
        break;
      case 7:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 4);
          // A key-4 item counts only when its kind is 11; otherwise field 7 is 0 and field 8 falls
          // back to 500.
          value = item != null && item.kind == 11 ? item.spareFlagC : 0;
        } else {
          value = extractBits(spritePack0, spritePack1, 14, 2);
        }
        break;
      case 8:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 4);
          value = item != null && item.kind == 11 ? item.spareIntB : 500;
        } else {
          // Three low and three high bits give an offset of 0..63 above 500.
          value = extractBits(spritePack0, spritePack1, 11, 3) + 500;
        }
        break;
      case 9:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 3);
          value = item == null ? 0 : item.spareFlagC;
        } else {
          value = extractBits(spritePack0, spritePack1, 9, 2);
        }
        break;
      case 10:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 3);
          value = item == null ? 750 : item.spareIntB;
        } else {
          // Eight bits from each pack give a 16-bit offset above 750.
          value = extractBits(spritePack0, spritePack1, 1, 8) + 750;
        }
        break;
      case 12:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 3);
          // Field 12 becomes 1 once the key-3 item has 7 or more attachments.
          value = item == null ? 0 : (item.attachCount >= 7 ? 1 : 0);
        } else {
          value = extractBits(spritePack0, spritePack1, 0, 1);
        }
        break;
      case 13: {
        int stats;
        if (useItemOverlaid) {
          // With the overlay, field 13 is taken from extraBits recomputed out of the worn items
          // rather than the stored extraBits; bits 6-7 give field 13 and bits 0-5 give field 14.
          int[] statValues = this.computeStats();
          stats = statValues != null && statValues.length >= 3 ? statValues[2] : 0;
        } else {
          stats = this.extraBits;
        }
        value = stats >> 6 & 3;
        break;
      }
      case 14: {
        int stats;
        if (useItemOverlaid) {
          int[] statValues = this.computeStats();
          stats = statValues != null && statValues.length >= 3 ? statValues[2] : 0;
        } else {
          stats = this.extraBits;
        }
        value = stats & 0x3f;
        break;
      }
      case 15:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 0);
          value = item == null ? 0 : item.spareFlagC;
        } else {
          // Fields 15-18 read the stored extraBits in the pack branch, never the overlay packs.
          value = this.extraBits >> 14 & 3;
        }
        break;
      case 16:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 0);
          value = item == null ? 1250 : item.spareIntB;
        } else {
          // Example: bits 8-13 of extraBits holding 5 give 1255; a missing key-0 item gives 1250.
          value = (this.extraBits >> 8 & 0x3f) + 1250;
        }
        break;
      case 17:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 16);
          value = item == null ? 0 : item.spareFlagC;
        } else {
          value = this.extraBits >> 22 & 3;
        }
        break;
      case 18:
        if (!usePacked) {
          ItemInfo2 item = this.attributes.getItem((short) 16);
          value = item == null ? 1314 : item.spareIntB;
        } else {
          value = (this.extraBits >> 16 & 0x3f) + 1314;
        }
        break;
      default:
        value = -1;
        break;
    }

    return value;
  }
  /**
   * Tests only bit 0 of flags.
   */
  public final boolean isFlagged(){
    return (this.flags & 1) == 1;
  }
  /** Reads a field of the given length at start; the second pack gives its high bits. */
  private static int extractBits(int firstPack, int secondPack, int start, int length) {
    int mask = 0;

    // Builds a mask of length ones, e.g. length 5 gives 0x1f.
    for(int i = 0; i < length; ++i) {
      mask |= 1 << i;
    }

    // The arithmetic shift of a negative pack brings in sign bits, which the mask drops. Example
    // start 23, length 5: bits 23-27 of the first pack form the low five bits and those of the
    // second pack are shifted up by 5.
    return firstPack >> start & mask | (secondPack >> start & mask) << length;
  }
  
  public final boolean isPlayer(){
    return this == ServerProtocol.player;
  }
  public final boolean isPlayerPartner(){
    // The partner is whatever the player's next field holds; with no player nothing matches.
    return this == (ServerProtocol.player != null?ServerProtocol.player.next : null);
  }
  public final boolean isPlayerSide(){
    // A dead actor (state 99) counts as player side whatever its identity.
    return (this.state == 99) ? true : (isPlayer() || isPlayerPartner());
  }
  public final boolean isDead(){
    return this.state == 99;
  }
  public final boolean isSpecial(){
    return this.mode == MODE_HERO;
  }
  public final boolean isGroupType(){
    return ServerProtocol.isSpecialId(this.typeId);
  }
  public final boolean isActive(){
    // True for actionType 1, 2 or 5.
    return actionType == 1 || actionType == 5 || actionType == 2;
  }
  /**
   * Walks bits 3 to 15 of packedFlags and adds the status text for each set bit whose index lies
   * within statusTextIds, joined by ", "; for example 0x18 (bits 3 and 4) yields two texts. Bits
   * 0-2 and bits above 15 are ignored.
   */
  public static String describeFlags(int packedFlags){
    StringBuffer output = new StringBuffer();

    for(int index = 3; index <= 15; ++index) {
        int value = packedFlags >> index & 1;
        if (value != 0 && index < GameUtils.statusTextIds.length) {
            if (output.length() != 0) {
                output.append(", ");
            }

            output.append(GameUtils.getText(GameUtils.statusTextIds[index]));
        }
    }

    return output.toString();
  }
  public static byte highNibble(byte value) {
    // Masking to unsigned first makes a negative byte such as 0xF3 give 15 rather than a
    // sign-extended value.
    return (byte) ((value & 0xff) >> 4 & 0xff);
  }
  public static byte lowNibble(byte value) {
    return (byte) (value & 0xf);
  }
  public final boolean isBasic(){
    return this.mode == Actor.MODE_BASIC || this.mode == Actor.MODE_IDLE;    
  }
  /** Returns the slot holding the skill, else the first free slot, -1 or -3. */
  public static int findSlot( Actor actor, int feat, boolean specialActor) {
      if (actor == null) {
          return -3;
      }
      Skill[] items;
      int slotCount;
      // A hero actor asked for the special range gets -1 at once; otherwise heroes search all of
      // poolSlots and other actors search globalSlots 0..21.
      if (actor.isSpecial()) {
        if (specialActor) {
          return -1;
        }
          items = Actor.poolSlots;
          slotCount = items == null ? 0 : items.length;
      } else {
          items = Actor.globalSlots;
          slotCount = 22;
      }

      if (items == null) {
          // -3 means no actor or no table; -1 means the range is full and the skill is absent.
          return -3;
      } else {
          int rangeMax = slotCount - 1;
          int rangeMin;
          // The special range 22..26 replaces the ordinary one for non-hero actors, whatever
          // slotCount was.
          if (specialActor) {
              rangeMax = 26;
              rangeMin = 22;
          } else {
              rangeMin = 0;
          }

          int oepnHere = -1; // first free slot
          // Clamps the upper bound so a short table is never read past its end.
          if(rangeMax >= items.length){
            rangeMax = items.length -1;
          }
          for (; rangeMin <= rangeMax; ++rangeMin) {
            Skill usingSkill = items[rangeMin];
              if (usingSkill == null) {
                  if (oepnHere == -1) {
                      oepnHere = rangeMin;
                  }
              } else if (usingSkill.skillId == feat) {
                  // A slot already holding the skill wins over any free slot, even one that comes
                  // earlier. Example over 0..21: slot 3 empty and slot 7 holding feat gives 7;
                  // with feat absent it gives 3.
                  return rangeMin;
              }
          }

          return oepnHere;
      }
  }

  public void markDead() {
    this.state = 99;
  }
  /**
   * Clears only the first slot holding feat, scanning 0..27 normally or 22..26 for the special
   * range, and stops at the end of a shorter table; true when a slot was cleared.
   */
  public static boolean removeFromGlobal( int feat, boolean specialActor){
      if (Actor.globalSlots == null) {
          return false;
      }
      int rangeMin = 0;
      if (specialActor) {
          rangeMin = 22;
      }
      int rangeMax = 27;
      if (specialActor) {
          rangeMax = 26;
      }
      
      for(int slot = rangeMin; slot <= rangeMax; ++slot){
        if(slot < Actor.globalSlots.length){
            Skill usingSkill = Actor.globalSlots[slot];
              if (usingSkill != null && usingSkill.skillId == feat) {
                  globalSlots[slot] = null;
                  return true;
              }
        }else{
          break;
        }
      }
      return false;
  }
  /**
   * Clears only the first matching pool slot and reports whether one was found.
   */
  public static boolean removeFromPool(int feat) {
      if (Actor.poolSlots == null) {
          return false;
      }
      for (int slot = 0; slot < Actor.poolSlots.length; slot++) {
          Skill usingSkill = Actor.poolSlots[slot];
          if (usingSkill != null && usingSkill.skillId == feat) {
              Actor.poolSlots[slot] = null;
              return true;
          }
      }
      return false;
  }
  /** Whether the last global slot holding this skill lies in 22..26. */
  public static boolean isInEquipRange(Skill itemSlot) {
    if(itemSlot ==null){
      return false;
    }
    if(Actor.globalSlots ==null || Actor.globalSlots.length <=0)
      return false;
    
    // Starting at 0 makes an absent skill report false, since 0 lies outside 22..26; the loop
    // keeps going so a later match overwrites an earlier one.
    int foundAt = 0;
    
    for(int loop=0; loop < Actor.globalSlots.length; loop++){
      if(Actor.globalSlots[loop] !=null){
        if(itemSlot.skillId == Actor.globalSlots[loop].skillId){
          foundAt = loop;
        }
      }
    }
    
      if (foundAt >= 22 && foundAt <= 26) {
          return true;
      }
      return false;
  }
  public static boolean isFirstSlot( Skill itemSlot){
    if(itemSlot == null)
      return false;
    
    if(Actor.poolSlots ==null || Actor.poolSlots.length <=0)
      return false;
    
    // Matches by skillId, so a different Skill object with the same id counts as the first slot.
    return Actor.poolSlots[0] !=null && itemSlot.skillId == Actor.poolSlots[0].skillId;
  }
  
  /**
   * When the side mode changes, setPageMode applies it and only a hero goes on; when it is
   * unchanged, or for a hero, sequence 2 is set for modes 0-3.
   */
  public final void setSpriteMode( byte sideMode1) {
      if((this.sideMode != (sideMode1))){
          this.setPageMode(sideMode1);
          if (this.mode != 4) {
              return;
          }
      }

      if (this.activeSprite != null) {
          switch(sideMode1) {
          case 0:
          case 1:
          case 2:
          case 3:
              this.activeSprite.setSeqById(2);
              break;
          default:
              break;
          }
      }

  }

  /**
   * Stores the mode before touching the sprite, so it is kept even when there is no sprite. Modes
   * 0 and 1 try sequence 0 and fall back to sequence 4 when setSeqById(0) returns false, mirroring
   * only for mode 0; modes 2 and 3 set sequence 0 without touching mirroring.
   */
  public final void setPageMode(byte sideMode1) {
      this.sideMode = sideMode1;
      if (this.activeSprite != null) {
          switch (sideMode1) {
          case 0:
              if (this.activeSprite.setSeqById(0)) {
                  this.activeSprite.setMirrored(true);
                  break;
              }
              if (this.activeSprite.setSeqById(4)) {
                  this.activeSprite.setMirrored(true);
              }
              break;
          case 1:
              if (this.activeSprite.setSeqById(0)) {
                  this.activeSprite.setMirrored(false);
                  break;
              }
              if (this.activeSprite.setSeqById(4)) {
                  this.activeSprite.setMirrored(false);
              }
              break;
          case 2:
          case 3:
              this.activeSprite.setSeqById(0);
              break;
          default:
              break;
          }
      }
  }

  /**
   * Splits one int into a 20-slot array indexed by field code; slots not listed stay 0. Fields
   * 15-18 here sit at bits 14, 9, 7 and 1, with 5 bits for 16 and 6 bits for 18.
   */
  public static int[] unpackFields(int rawInt) {
    int[] values = new int[20];
    values[2] = rawInt >> 30 & 3;
    values[3] = rawInt >> 28 & 3;
    values[4] = rawInt >> 23 & 0x1f;
    values[5] = rawInt >> 21 & 3;
    values[6] = rawInt >> 16 & 0x1f;
    values[15] = rawInt >> 14 & 3;
    values[16] = rawInt >> 9 & 0x1f;
    values[17] = rawInt >> 7 & 3;
    values[18] = rawInt >> 1 & 0x3f;
    values[12] = rawInt >> 0 & 1;
    return values;
}
  
  public static SpriteAnim buildSprite(Actor actorData){
        if (actorData == null) {
            return  null;
        } else {
            ItemInfo2 statinedAttributes;

            if (actorData.attributes == null) {
                statinedAttributes = null;
            } else {
                statinedAttributes = actorData.attributes.getItem((short) 14);
            }

            // The flagged sprite path is chosen only when the actor has no key-14 item on its
            // board, including when it has no board.
            boolean isRenderablesFound = statinedAttributes == null;
            
            SpriteAnim spriteAnim = actorData.createSprite(actorData.state,
                    actorData.sideIndex, (byte) (actorData.bits & 3),
                    isRenderablesFound);
            return spriteAnim;
        }
    }
  public final SpriteAnim packSprite(boolean addAlpha){
    // Passes the two low bytes of packedPosA, low byte first.
    return SpriteAnim.createFromBytes((byte)(this.packedPosA & 255), (byte)(this.packedPosA >> 8 & 255), addAlpha);
  }
  
  public final SpriteAnim createSpriteFor(boolean enableFlags){
    return this.createSprite(this.state, this.sideIndex, (byte) (this.bits & 3), enableFlags);
  }

  /**
   * Reads every field with useItemOverlaid false, so only this actor's packs and extraBits feed
   * the sprite. The equip builder is used when enableFlags is false and field 14 is positive; it
   * takes fields 13 and 14 but not the boss fields 7 and 8. Otherwise the flagged builder takes
   * the boss fields. Glow is applied only when enableFlags is false.
   */
  public final SpriteAnim createSprite(int state1,int sideIndex1, int subIndex1,boolean enableFlags){
    
    int atkType = this.getAttribute((byte) 4, false);
      
    int team = this.getAttribute((byte) 3, false);
    
    int idNumber = this.getAttribute((byte) 6, false);
  
    int idSubNumber = this.getAttribute((byte) 5, false);
    
    int boss = this.getAttribute((byte) 8, false);
    
    int bossNumber = this.getAttribute((byte) 7, false); 
    
    int tipLevel = this.getAttribute((byte) 10, false);
      
    int eleType = this.getAttribute((byte) 9, false);
    
    int eleLevel = this.getAttribute((byte) 16, false);
    
    int personality = this.getAttribute((byte) 15, false);
    
    int boostType = this.getAttribute((byte) 18, false);

    int boostLevel = this.getAttribute((byte) 17, false);

    int percentageLevel = this.getAttribute((byte) 12, false);
    int petTotem;
    
    // For any actor but the player, this protocol flag forces field 14 to 0, which sends it down
    // the flagged builder path.
    if ( !(this == ServerProtocol.player ) && ServerProtocol.hasFlag(536870912)) {
      petTotem = 0;
    } else {
      petTotem = this.getAttribute((byte) 14, false);
    }
      
    int direction = this.getAttribute((byte) 13, false);
      
    SpriteAnim spriteAnim;
    if ( !enableFlags && petTotem > 0) {
        spriteAnim = SpriteAnim.createEquipAnim(state1, sideIndex1, subIndex1,
                atkType, idNumber, tipLevel, eleLevel, boostType,
                team, idSubNumber, eleType, personality, boostLevel,
                percentageLevel, petTotem, direction);
         if (spriteAnim != null) {
            spriteAnim.setGlow(this.paletteIndex);
        }
        
        return  spriteAnim;
    }else{
        spriteAnim = SpriteAnim.createEquipAnimFlagged(state1, sideIndex1, subIndex1,
                atkType, idNumber, boss, tipLevel, eleLevel, boostType,
                team, idSubNumber, bossNumber, eleType, personality,
                boostLevel, percentageLevel, enableFlags);

        if (spriteAnim != null && !enableFlags) {
            spriteAnim.setGlow(this.paletteIndex);
        }

        return  spriteAnim;
    }
  }

  /**
   * Pixel coordinates are grid cells times 24, e.g. gridX 3 gives pixelX 72; the partner is then
   * moved to match.
   */
  public final void setPosition(byte gridX, byte gridY){
    this.gridX = gridX;
    this.gridY = gridY;
    this.pixelX = (short) ((this.gridX * 24));
    this.pixelY = (short) ((this.gridY * 24));
    propagatePosition();
  }
  public static boolean sharesParent(Actor first, Actor second){
    // Two ungrouped actors give false, since both parents must be non-null and the same object.
    return (first != null && second != null) && (first.parent != null) && (second.parent != null)
            ? (first.parent == second.parent) : 
            false;
  }
  public final void copyFrom( Actor source){
    if (source != null) {
      
      this.nameKey = source.nameKey;
      this.label = source.label;
      this.linkId = source.linkId;
      this.linkName = source.linkName;
      this.linkType = source.linkType;
      this.tagByte = source.tagByte;
      this.stamp = source.stamp;
      // The player keeps its own side mode and sprite sequence; other actors take the source's
      // through setPageMode.
      if (this != ServerProtocol.player) {
        setPageMode(source.sideMode);
      }

    }
  }
  
  
  /**
   * Returns whether type is handled; 29 and 80 are accepted without any change. Type 0 changes
   * ServerProtocol.player, not this actor.
   */
  public boolean applyEffect2(byte type, int value) {
    switch (type) {
            default:
                return false;
            case 29:
                return true;
            case 30:
                this.actionType = (byte) value;
                return true;
            case 32:
                this.optionMask = value;
                return true;
            case 80:
                return true;
            case 113:
                this.extraValue = value;
                return true;
            case 0:
                
                // Clamps hit points to 0..maxHp, then kills at 0. Example with hp 30 and max 50:
                // value -40 gives -10, clamped to 0, and killPlayer runs; value 30 gives 60,
                // clamped to 50.
                ServerProtocol.player.currentHp += value;
            
                if (ServerProtocol.player.currentHp > ServerProtocol.player.maxHp) {
                            ServerProtocol.player.currentHp = ServerProtocol.player.maxHp;
                        } else if (ServerProtocol.player.currentHp < 0) {
                            ServerProtocol.player.currentHp =  0;
                        }
                if(  ServerProtocol.player.currentHp <= 0){
                  ServerProtocol.player.killPlayer();
                }
                
                  return true;
        }
  }
  public final void copyStateFrom(Actor source) {
    if (source != null) {
      // setPosition also moves this actor's partner when it is in MODE_NORMAL.
      this.setPosition(source.gridX, source.gridY);
      this.state = source.state;
      this.sideIndex = source.sideIndex;
      this.subIndex = source.subIndex;
      this.packedPosA = source.packedPosA;
      this.packedPosB = source.packedPosB;
      this.extraBits = source.extraBits;
      // Only mode bits 0-1 are copied; this actor's sub and type bits in bits 2-6 are kept.
      byte modeBits = (byte) (source.bits & 3);
      this.bits &= -4;
      this.bits = (byte) (modeBits & 3 | this.bits);
      this.idNumber = source.idNumber;
      this.optionMask = source.optionMask;
      this.extraValue = source.extraValue;
      this.actionType = source.actionType;
      this.paletteIndex = source.paletteIndex;
      this.unusedByte = source.unusedByte;
      this.extraByte = source.extraByte;
    }
  }
  /**
   * Reads a typeId and returns null without reading further when it is zero or negative. Flag bit
   * 0 adds a 26-byte block (id, grid, two packs, extra bits, state byte, action, options, palette,
   * extra byte) and flag bit 1 adds names and links; the reads must follow this exact stream
   * order.
   */
  public static Actor readFrom(DataInputStream stream, byte flags) throws IOException {
    Actor actor;
    if (stream == null) {
      actor = null;
    } else {
      int typeId = stream.readInt();
      if (typeId <= 0) {
        actor = null;
      } else {
        actor = new Actor();
        actor.typeId = typeId;
        actor.mode = 2;
        if ((flags & 1) != 0) {
          actor.idNumber = stream.readInt();
          actor.setPosition(stream.readByte(), stream.readByte());
          int packedA = stream.readInt();
          int packedB = stream.readInt();
          int extra = stream.readInt();
          byte stateByte = stream.readByte();
          byte action = stream.readByte();
          int options = stream.readInt();
          byte palette = stream.readByte();
          byte extraValueByte = stream.readByte();
          // Unpacks state, sideIndex and subIndex from one byte, so state becomes 0 or 1.
          actor.unpackState(stateByte);
          actor.extraBits = extra;
          actor.packedPosA = packedA;
          actor.packedPosB = packedB;
          // Mode bits come from field 2 of the packs just set; the new actor has no board, so
          // getAttribute reads the packs.
          byte modeBits = (byte) actor.getAttribute((byte) 2, false);
          actor.bits &= -4;
          actor.bits = (byte) (modeBits & 3 | actor.bits);
          actor.actionType = action;
          actor.optionMask = options;
          if (actor.optionMask == 0) {
            actor.optionMask = 4524361;
          }
          actor.paletteIndex = palette;
          actor.extraByte = extraValueByte;
        }
        if ((flags & 2) != 0) {
          actor.nameKey = stream.readUTF();
          actor.label = stream.readUTF();
          actor.tagByte = stream.readByte();
          actor.linkId = stream.readInt();
          actor.linkName = stream.readUTF();
          actor.linkType = stream.readByte();
          actor.sideMode = stream.readByte();
          actor.stamp = stream.readInt();
        }
      }
    }
    return actor;
  }
  /** Splits a packed byte into state (bit 7), side index (bits 4-6) and sub index (bits 0-3). */
  public final void unpackState(byte packed) {
    // Example: (byte) 0xA5 gives state 1, side index 2 and sub index 5; the & masks drop the sign
    // bits of a negative byte.
    this.state = (byte) (packed >> 7 & 1);
    this.sideIndex = (byte) (packed >> 4 & 7);
    this.subIndex = (byte) (packed >> 0 & 0xf);
  }
  public final boolean hasLink(int id){
    return this.linkId == id && this.linkType == 4;
  }
  public final boolean isLinked(){
    return this.linkId > 0 && this.linkType > 1;
  }
  /**
   * Needs an array of at least two ints; mode bits are resynced from field 2 of the new packs.
   */
  public final void setPacked(int[] packed){
    this.packedPosA = packed[0];
    this.packedPosB = packed[1];
    byte modeBits = (byte) this.getAttribute( (byte) 2, false);
    this.bits &= -4;
    this.bits = (byte) (modeBits & 3 | this.bits);
  }
  public final byte getLowByte(){
    return (byte) (this.packedPosA & 255);
  }
  public final byte getSubBits(){
    // Sub bits occupy bits 2-4.
    return (byte) (this.bits >> 2 & 7);
  }
  public final void setSubBits( byte bits2){
    // -29 is ~0x1C, which clears bits 2-4 before the new value is stored.
    this.bits &= -29;
    this.bits |= (bits2 & 7) << 2;
  }
  public final byte getModeBits(){
    return (byte) (this.bits & 3);
  }
  public final boolean hasOption(int mask){
    return (this.optionMask & mask) != 0;
  }
  public final void setModeBits( byte bits1){
    // -4 is ~3, clearing bits 0-1.
    this.bits &= -4;
    this.bits |= bits1 & 3;
  }
  public final void setTypeBits( byte typeBits){
    // -97 is ~0x60, clearing bits 5-6 before the new type is stored.
    this.bits &= -97;
    this.bits |= (typeBits & 3) << 5;
  }
  public final boolean hasNext(){
    return this.mode == MODE_NORMAL && this.next != null;
  }
  public final boolean isChild(){
    return this.parent != null && this.parent != this;
  }
  public final boolean isGroupLeader(){
    return this.parent == this;
  }
  public final boolean isUngrouped(){
    return this.parent == null;
  }
  public final ItemInfo2 getSpecialItem(){
    return this.attributes == null ? null
      : this.attributes.getItem((short) 13);
  }
  public final ItemInfo2 getSecondaryItem(){
    return this.attributes == null ? null
        : this.attributes.getItem((short) 14);
  }
  /**
   * A leader returns its first child; a child returns the element after itself in its parent's
   * children, or null when it is last or not listed; an ungrouped actor or an empty list gives
   * null.
   */
  public final Actor getNextSibling(){
    if(this.parent == null){
      return null;
    }
        Vector my_children = this.parent.children;
        if (my_children == null || my_children.size() <= 0) {
            return null;
        } else {
            if (this.parent != this) {
                for(int index = 0; index < my_children.size() - 1; ++index) {
                    if (my_children.elementAt(index) == this) {
                        return (Actor) my_children.elementAt(index + 1);
                    }
                }

                return null;
            } else {
                
                Actor first = (Actor) my_children.elementAt(0);
                return first;
            }
        }
  }
  /**
   * Packs the field at index (and the one at secondIndex) into result, low bits into
   * result[0] and the bits above highShift into result[1]; overrides win when the first one is set.
   */
  private static int[] packStats( int[] result, int[] baseValues, int[] overrideValues, int index, int secondIndex,
          int shift, int secondShift, int mask, int secondMask, int highShift, int secondHighShift) {
      if (result != null && result.length >= 2 && baseValues != null && baseValues.length >= 20
              && overrideValues != null && overrideValues.length >= 20 && index < 20 && secondIndex < 20) {
          int override = 0;
          if (index >= 0) {
              override = overrideValues[index];
              int fieldValue = baseValues[index];
              // An override replaces the base value only when it is positive, so an overlay value
              // of 0 leaves the item value in place.
              if (override > 0) {
                  fieldValue = override;
              }
              result[0] |= (fieldValue & mask) << shift;
              // The bits above highShift go to result[1] at the same shift. Example for field 4
              // with value 40, mask 31, shift 23, highShift 5: result[0] gets 8 << 23 and
              // result[1] gets 1 << 23, which extractBits reads back as 8 | 1 << 5 = 40.
              result[1] = (fieldValue >> highShift & mask) << shift | result[1];
          }

          if (secondIndex >= 0) {
              int secondOverride = overrideValues[secondIndex];
              int fieldValue = baseValues[secondIndex];
              if (override > 0) {
                  fieldValue = secondOverride;
              }
              result[0] |= (fieldValue & secondMask) << secondShift;
              result[1] = (fieldValue >> secondHighShift & secondMask) << secondShift | result[1];
          }
      }

      return result;
  }

  /** Builds the two packed sprite ints and the extra bits from the worn items. */
  private int[] computeStats() {
    int[] retStats;
          // Only actors in neither the basic/idle modes nor hero mode are recomputed; the others
          // get packedPosA with zero high pack and zero extra bits.
          if (!(this.mode == 1 ? true : this.isBasic()) && !(this.mode == 4 ? true : this.isSpecial())) {
              if (this.isGroupType()) {
                  // Group-type actors keep their stored packs and extra bits unchanged.
                  retStats = new int[] { this.packedPosA, this.packedPosB, this.extraBits};
                  return retStats;
              }

              // Base values indexed by field code, with board values stored minus the offsets
              // getAttribute adds back; e.g. a key-2 item with spareIntB 262 stores 12, read back
              // as 262.
              int[] statinedSeasonForPack = new int[20];
              statinedSeasonForPack[2] = (byte)(this.bits & 3) & 3;
              if (this.attributes != null) {
                  ItemInfo2 item = this.attributes.getItem((short) 1);
                  if (item != null) {
                      statinedSeasonForPack[3] = item.spareFlagC;
                      statinedSeasonForPack[4] = item.spareIntB - 0;
                  }

                  item = this.attributes.getItem((short) 2);
                  if (item != null) {
                      statinedSeasonForPack[5] = item.spareFlagC;
                      statinedSeasonForPack[6] = item.spareIntB - 250;
                  }

                  item = this.attributes.getItem((short) 4);
                  if (item != null && item.kind == 11) {
                      statinedSeasonForPack[7] = item.spareFlagC;
                      statinedSeasonForPack[8] = item.spareIntB - 500;
                  }

                  item = this.attributes.getItem((short) 3);
                  if (item != null) {
                      statinedSeasonForPack[9] = item.spareFlagC;
                      statinedSeasonForPack[10] = item.spareIntB - 750;
                      statinedSeasonForPack[12] = item.attachCount >= 7 ? 1 : 0;
                  }

                  item = this.attributes.getItem((short) 14);
                  if (item != null) {
                      statinedSeasonForPack[13] = item.spareFlagC;
                      statinedSeasonForPack[14] = item.spareIntB;
                  }

                  item = this.attributes.getItem((short) 0);
                  if (item != null) {
                      int itemValue = item.spareIntB - 1250;
                      statinedSeasonForPack[15] = item.spareFlagC;
                      // Fields 16 and 18 are clamped at 0 when the item value is below its offset.
                      statinedSeasonForPack[16] = itemValue < 0 ? 0 : itemValue;
                  }

                  item = this.attributes.getItem((short) 16);
                  if (item != null) {
                      int itemValue = item.spareIntB - 1314;
                      statinedSeasonForPack[17] = item.spareFlagC;
                      statinedSeasonForPack[18] = itemValue < 0 ? 0 : itemValue;
                  }
              }

              // Overlay values: each field joins its low-pack bits with its high-pack bits shifted
              // above them, matching the positions getAttribute reads.
              int[] statinedAccessories = new int[20];
              if (this.attributes != null) {
                  ItemInfo2 statinedAttributes = this.attributes.getItem((short) 15);
                  if (statinedAttributes != null) {
                      int lowPack = statinedAttributes.effect1Value << 16 & ~0xffff | statinedAttributes.effect2Value & 0xffff;
                      int highPack = statinedAttributes.spareIntB;
                      statinedAccessories[2] = lowPack >> 30 & 3;
                      statinedAccessories[2] |= (highPack >> 30 & 3) << 2;
                      statinedAccessories[3] = lowPack >> 28 & 3;
                      statinedAccessories[3] |= (highPack >> 28 & 3) << 2;
                      statinedAccessories[4] = lowPack >> 23 & 31;
                      statinedAccessories[4] |= (highPack >> 23 & 31) << 5;
                      statinedAccessories[5] = lowPack >> 21 & 3;
                      statinedAccessories[5] |= (highPack >> 21 & 3) << 2;
                      statinedAccessories[6] = lowPack >> 16 & 31;
                      statinedAccessories[6] |= (highPack >> 16 & 31) << 5;
                      statinedAccessories[15] = lowPack >> 14 & 3;
                      statinedAccessories[15] |= (highPack >> 14 & 3) << 2;
                      statinedAccessories[16] = lowPack >> 9 & 31;
                      statinedAccessories[16] |= (highPack >> 9 & 31) << 5;
                      statinedAccessories[17] = lowPack >> 7 & 3;
                      statinedAccessories[17] |= (highPack >> 7 & 3) << 2;
                      statinedAccessories[18] = lowPack >> 1 & 63;
                      statinedAccessories[18] = (highPack >> 1 & 63) << 6 | statinedAccessories[18];
                      statinedAccessories[12] = lowPack >> 0 & 1;
                  }
              }

              // Rebuilds packedPosA and packedPosB from fields 2 to 12 at the bit positions
              // getAttribute reads.
              int[] result = new int[] { 0, 0 };
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 2, -1, 30, 0, 3, 0, 2, 0);
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 4, 3, 23, 28, 31, 3, 5, 2);
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 6, 5, 16, 21, 31, 3, 5, 2);
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 8, 7, 11, 14, 7, 3, 3, 2);
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 10, 9, 1, 9, 255, 3, 8, 2);
              result = packStats(result, statinedSeasonForPack, statinedAccessories, 12, -1, 0, 0, 1, 0, 1, 0);

              // Rebuilds the extraBits layout; only extraResult[0] is kept, so any high bits are
              // dropped.
              int[] extraResult = new int[] { 0, 0 };
              extraResult = packStats(extraResult, statinedSeasonForPack, statinedAccessories, 16, 15, 8, 14, 63, 3, 6, 2);
              extraResult = packStats(extraResult, statinedSeasonForPack, statinedAccessories, 18, 17, 16, 22, 63, 3, 6, 2);
              extraResult = packStats(extraResult, statinedSeasonForPack, statinedAccessories, 14, 13, 0, 6, 63, 3, 6, 2);

              retStats = new int[] { result[0], result[1], extraResult[0] };
          } else {
              retStats = new int[] { this.packedPosA, 0, 0 };
          }

      return retStats;
  }
  
  /**
   * Returns the recomputed extra bits, or 0 when none are produced.
   */
  public final int getStatFlags(){
    int[] statValues = this.computeStats();
    return statValues != null && statValues.length >= 3 ? statValues[2] : 0;
  }
  public final int[] getPackedPair(){
    int[] statValues2 = this.computeStats();
    // Returns the two recomputed packs as a fresh array.
    return statValues2 != null && statValues2.length > 0 ? new int[] { statValues2[0], statValues2[1] } : new int[] { 0, 0};
  }
  
  public final void refreshSprite(){
    // Rebuilds the sprite from the stored packs, then reapplies the side mode's sequence and
    // mirroring.
    this.activeSprite = createSprite(this.state, this.sideIndex,(byte)( this.bits & 3), false);
    setPageMode(this.sideMode);
  }
  
  public final void propagatePosition(){
    // The partner goes one column right when this actor sits at column 0 or less, otherwise one
    // column left, on the same row. Example: gridX 0 puts it at column 1 (pixelX 24); gridX 5 puts
    // it at column 4 (pixelX 96).
    if(this.mode == Actor.MODE_NORMAL && this.next != null ){
      if(this.gridX <= 0){
        this.next.gridX = 
                (byte)(this.gridX + 1);
      }else{
         this.next.gridX =
                 (byte)(this.gridX - 1);
      }
      this.next.pixelX = (short) (this.next.gridX * 24);
      this.next.gridY = this.gridY;
      this.next.pixelY = this.pixelY;
      
    }
  }
  /**
   * Walks this actor and each following partner while the current one is MODE_NORMAL with a next;
   * each call advances type bits one step, 1 to 2, then 2 to 0 after resetting the sprite to
   * sequence 0 for side modes 0-3.
   */
  public final void updateChain(){
    Actor chain = this;

    while (true) {
        byte typeBits = (byte) (chain.bits >> 5 & 3);
        if (typeBits != 0) {
            if (typeBits == 1) {
                chain.setTypeBits((byte) 2);
            } else if (typeBits == 2) {
                switch (chain.sideMode) {
                            case 0:
                            case 1:
                            case 2:
                                if (chain.activeSprite != null) {
                                    chain.activeSprite.setSeqById(0);
                                }
                                break;
                            case 3:
                                if (chain.activeSprite != null) {
                                    chain.activeSprite.setSeqById(0);
                                }
                                break;
                            default:
                                break;
                        }

                chain.setTypeBits((byte) 0);
            }
        }

        if (!(chain.mode == MODE_NORMAL && chain.next != null)) {
            return;
        }
        chain = chain.next;
    }

}
}
