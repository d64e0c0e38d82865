package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Command's meaning depends entirely on its opcode. The same field changes role from opcode to
 * opcode: subType, for example, is a direction for moves, an action code for opcodes 13, 14, 15,
 * 17, 18, 20 and 39, and an attribute code for opcode 12.
 */
public final class Command {

    /**
     * First byte of every encoded record. It selects both the byte layout in toBytes and
     * parseRecord and the branch in execute. An opcode with no branch makes execute return -6, and
     * toBytes encodes it as the opcode byte followed by eleven zero bytes.
     */
    public byte opcode;
    /**
     * Actor that execute resolves from intA; for a follow move it is that unit's next actor.
     * Opcodes 1 and 10 look it up only on their first step and reuse it on later steps.
     * processQueue reads it after a move finishes to find the next group member. copy does not
     * carry it over.
     */
    private Actor target;
    /**
     * For moves this is the direction 0 to 3: 0 and 1 raise or lower pixelX, and 2 and 3 raise or
     * lower pixelY. For opcodes 4 and 36 it is the first half of the pair passed to setPosition.
     */
    public byte subType;
    /**
     * For moves this is the number of pixels advanced per call. execute replaces a value of 0 with
     * 6, or with 8 when networkMode is positive. For opcodes 4 and 36 it is the second half of the
     * setPosition pair.
     */
    public byte value;
    public byte flag;
    public byte extra;
    /**
     * Two-byte field written high byte first. Its position in the record differs by opcode: bytes
     * 8 to 9 for opcode 7, bytes 10 to 11 for opcodes 12, 19 and 50, and bytes 5 to 6 for opcode
     * 60.
     */
    public short shortA;
    public short shortB;
    /**
     * The seven-argument opcode-61 and opcode-60 factories use this field to hold two bytes, high
     * then low. Opcode 62 has no place for it in its record.
     */
    public short shortC;
    /**
     * Only the opcode-122 layout carries this field. No factory here sets it, so it is filled only
     * by parseRecord or copy.
     */
    private short shortD;
    /**
     * In most layouts this is the id of the acting unit, stored big-endian in record bytes 1 to 4.
     * register files the command under it and ignores any command whose intA is 0.
     */
    public int intA;
    /**
     * Second id or amount, stored in bytes 5 to 8 where the layout has it. For the group opcodes
     * 33 to 36, register also files the command under this value.
     */
    public int intB;
    /**
     * Number of execute calls started so far. execute raises it before running a branch, so a
     * branch sees 1 on its first call; moves and opcode 2 use this to run their setup once.
     */
    private int step;
    /**
     * Number of calls needed to finish. It starts at 1, so most opcodes complete in one call;
     * moves set it to 24 / value on their first step.
     */
    private int stepCount;
    public boolean enabled;
    public String text;
    /**
     * Staging list of outgoing commands. flushQueue moves every entry to the end of sendQueue and
     * then empties this list.
     */
    public static Vector queue;
    /**
     * Per-unit command queues: each Integer id maps to a Vector of Commands, and the first element
     * is the one processQueue tries next. A group command sits in two of these vectors at the same
     * time, once under each id.
     */
    private static Hashtable indexByKey;
    /**
     * Registration order of opcodes 7 and 9 across all ids. processQueue runs one of them only
     * when it is first in this list, so they execute in the order register saw them even when they
     * are queued under different ids.
     */
    private static Vector sequenced;
    /**
     * Every command handed to flushQueue so far. Each flush encodes the whole list, and among the
     * methods here only clearAll empties it.
     */
    public static Vector sendQueue;
    public static Vector recentSent;
    /**
     * Newest-first list filled by recordRecent, never holding more than maxRecent entries.
     */
    public static Vector recentItems;
    /**
     * Maps an Integer id to a Vector of follow moves that execute creates for followers.
     * expireTimed runs the head of each vector, and removeTimed drops everything filed under one
     * id.
     */
    private static Hashtable delayed;
    private static int maxRecent;
    /**
     * Written by encodeRecords in place of a null element; only its first four bytes are used
     * there.
     */
    private static byte[] emptyRecord;
    /**
     * Holds at most one pending opcode-10 hand-off per moving unit's id. processQueue creates an
     * entry when a group member finishes a move and releases it into indexByKey on a later pass.
     * detachChild and removeUnit delete entries, so units that leave a group get no further
     * hand-offs.
     */
    private static Hashtable pendingByKey;
    /**
     * Actors placed by opcode 7 through applyToTargets. This array is not part of the byte layout,
     * so an opcode-7 command read back by parseRecord has no targets, and applyToTargets only
     * returns 1 for it.
     */
    public Actor[] targets;
    /**
     * Reason code from the last refused attachChild or detachChild. detachChild always sets it on
     * refusal. attachChild sets it for a null actor, and otherwise only when the local player is
     * one of the two actors.
     */
    private static int lastError;

    /**
     * A fresh command has no target, step 0 and stepCount 1. Its first execute call therefore runs
     * the opcode branch, and any later call returns 1 from the step guard unless the branch raised
     * stepCount.
     */
    public Command() {
        this.target = null;
        this.targets = null;
        this.opcode = 0;
        this.step = 0;
        this.stepCount = 1;
        this.enabled = true;
        this.text = null;
    }

    /**
     * Adds actor2 to the group led by actor and returns 0 on success. On refusal it returns a
     * negative code and changes nothing: -1 for a null actor, -6 when both are the same, -5 when
     * actor follows another leader, -4 when actor2 already has a parent, -2 when actor2 is already
     * listed, and -3 when the group already has 4 members. On success both actors take the
     * leader's typeId as idNumber, which processQueue later uses to find the group's queue.
     */
    private static int attachChild(Actor actor, Actor actor2) {
        int n;
        if (actor == null || actor2 == null) {
            lastError = 1;
            n = -1;
        } else if (actor == actor2) {
            n = -6;
            if (actor == World.localPlayer) {
                lastError = 6;
            }
        } else if (actor.parent != null && actor.parent != actor) {
            if (actor == World.localPlayer || actor2 == World.localPlayer) {
                lastError = 2;
            }
            n = -5;
        } else if (actor2.parent != null) {
            if (actor2 == World.localPlayer || actor == World.localPlayer) {
                lastError = 5;
            }
            n = -4;
        } else {
            // The first join turns actor into a leader: it gets an empty member list and becomes
            // its own parent. detachChild and removeUnit test exactly this mark.
            if (actor.children == null) {
                actor.children = new Vector();
                actor.parent = actor;
            } else if (actor.children.contains(actor2)) {
                if (actor == World.localPlayer || actor2 == World.localPlayer) {
                    lastError = 5;
                }
                return -2;
            }
            // The limit counts members only, not the leader. Example: a leader with 4 members
            // refuses a fifth with -3, so a full group is five units including the leader.
            if (actor.children.size() >= 4) {
                if (actor == World.localPlayer || actor2 == World.localPlayer) {
                    lastError = 4;
                }
                n = -3;
            } else {
                // the new member lines up behind the last one in the group
                final Actor actor3 = (actor.children.size() > 0) ? ((Actor) actor.children.lastElement()) : actor;
                actor2.setPosition(actor3.gridX, actor3.gridY);
                actor2.setPageMode(actor3.sideMode);
                actor.children.addElement(actor2);
                actor2.parent = actor;
                // Both sides now carry the leader's typeId as idNumber; detachChild sets it back
                // to -1 when the group breaks up.
                actor2.idNumber = actor.typeId;
                actor.idNumber = actor.typeId;
                n = 0;
            }
        }
        return n;
    }

    /**
     * Moves every staged command from queue to the end of sendQueue, empties queue, then returns
     * the hex of the compacted records of the whole sendQueue. Because sendQueue is not emptied
     * here, a second call without clearAll encodes the earlier commands again, ahead of the new
     * ones. The compact form keeps only the first record's bytes 1 to 4, so all commands in the
     * batch should share one unit id.
     */
    public static String flushQueue() {
        // The copying happens in the loop's update clause, which appends each element to sendQueue
        // in order.
        for (Enumeration<Object> elements = (Enumeration<Object>) Command.queue.elements(); elements.hasMoreElements(); Command.sendQueue.addElement(elements.nextElement())) {}
        Command.queue.removeAllElements();
        return caltetec.android.game.GameUtils.toHexString(serialize(Command.sendQueue.elements()));
    }

    /**
     * Uses the same encoding as flushQueue for any list of Commands and leaves the shared queues
     * alone. A null or empty list gives an empty string without running the encoder.
     */
    public static String encodeVector(final Vector vector) {
        if (vector == null || vector.isEmpty()) {
            return "";
        }
        return caltetec.android.game.GameUtils.toHexString(serialize(vector.elements()));
    }

    /**
     * Builds an opcode-54 record with subType in byte 1. value is also part of that layout but
     * stays 0.
     */
    public static Command newCommand(final byte b) {
        final Command command = new Command();
        command.opcode = 54;
        command.subType = b;
        return command;
    }

    /**
     * Builds an opcode-51 record with subType and value in bytes 1 and 2. This is a byte-only
     * layout with no unit id.
     */
    public static Command newCommand(final byte b, final byte b2) {
        final Command command = new Command();
        command.opcode = 51;
        command.subType = b;
        command.value = b2;
        return command;
    }

    /**
     * Builds an opcode-55 record from three bytes. The three shorts in its layout are set to zero,
     * so bytes 4 to 9 of the record are encoded as zeros.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3) {
        final Command command = new Command();
        command.opcode = 55;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.shortA = 0;
        command.shortB = 0;
        command.shortC = 0;
        return command;
    }

    /**
     * Builds an opcode-71 record with every small field set. Its layout holds shortA and shortB in
     * bytes 5 to 8 but has no place for shortC, so s3 stays in memory only and does not survive
     * toBytes.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final byte b4, final short s, final short s2, final short s3) {
        final Command command = new Command();
        command.opcode = 71;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.extra = b4;
        command.shortA = s;
        command.shortB = s2;
        command.shortC = s3;
        return command;
    }

    /**
     * Builds an opcode-16 record. When executed, it removes b items from slot b3 of player intB
     * and credits b times each of the item's growth stats; b2 is not read by execute.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 16;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds an opcode-17 record with its arguments shifted one field along: b goes to value (the
     * item slot), b2 to flag and b3 to extra, while subType is fixed at 0. execute returns 1 at
     * once for subType 0, so running such a command changes nothing. Only the low byte of shortB
     * is encoded and it is read back unsigned: b4 = -1 gives shortB -1, is written as 0xFF and
     * parses as 255.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final short shortA, final int intA, final byte b4) {
        final Command command = new Command();
        command.opcode = 17;
        command.subType = 0;
        command.value = b;
        command.flag = b2;
        command.extra = b3;
        command.shortA = shortA;
        command.intA = intA;
        command.shortB = (short)b4;
        return command;
    }

    /**
     * Builds an opcode-60 record with value and shortC set to 0; b2 and b3 go to flag and extra.
     * hasFlag tests the bits of shortB for this opcode.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final short shortA, final short shortB) {
        final Command command = new Command();
        command.opcode = 60;
        command.subType = b;
        command.value = 0;
        command.flag = b2;
        command.extra = b3;
        command.shortA = shortA;
        command.shortB = shortB;
        command.shortC = 0;
        return command;
    }

    /**
     * Builds an opcode-61 record and packs b4 and b5 into shortC. The mask on b5 keeps its sign
     * from spreading into the high byte: b4 = 2 and b5 = -1 give 0x02FF = 767, whereas 2 << 8 | -1
     * without the mask would be -1.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final short shortA, final short shortB, final byte b4, final byte b5) {
        final Command command = new Command();
        command.opcode = 61;
        command.subType = b;
        command.value = 0;
        command.flag = b2;
        command.extra = b3;
        command.shortA = shortA;
        command.shortB = shortB;
        command.shortC = (short)(b4 << 8 | (b5 & 0xFF));
        return command;
    }

    /**
     * Builds an opcode-20 record: b is the action code, b2 the skill level, b3 the item slot,
     * shortA the skill id and intA the unit. shortB is encoded, but execute does not use it.
     */
    public static Command newCommand(final byte b, final byte b2, final byte b3, final short shortA, final short shortB, final int intA) {
        final Command command = new Command();
        command.opcode = 20;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.shortA = shortA;
        command.shortB = shortB;
        command.intA = intA;
        return command;
    }

    /**
     * Builds an opcode-4 record. When executed, it places unit intA at the pair (b, b2) through
     * setPosition; intB travels in the record but is not read by execute.
     */
    public static Command newCommand(final byte b, final byte b2, final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 4;
        command.subType = b;
        command.value = b2;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds an opcode-39 record: b is the action code, b2 the extra argument passed to
     * findFreeSlot and addItem, shortA the item slot, shortB the count and intA the unit.
     */
    public static Command newCommand(final byte b, final byte b2, final short shortA, final short shortB, final int intA) {
        final Command command = new Command();
        command.opcode = 39;
        command.subType = b;
        command.value = b2;
        command.shortA = shortA;
        command.shortB = shortB;
        command.intA = intA;
        return command;
    }

    /**
     * Builds an opcode-1 move of unit intA in direction b with value 6, so execute needs 24 / 6 =
     * 4 calls of 6 pixels each. flag 0 means the unit itself moves; the follow moves built in
     * execute set flag 1 so that the unit's next actor moves instead.
     */
    public static Command newCommand(final byte b, final int intA) {
        final Command command = new Command();
        command.opcode = 1;
        command.subType = b;
        command.value = 6;
        command.flag = 0;
        command.intA = intA;
        return command;
    }

    /**
     * Builds an opcode-62 record with shortA and a packed shortC (b2 high, b3 low). The 62 layout
     * holds subType, value, flag and shortA only, so shortC is not encoded.
     */
    public static Command newCommand(final byte b, final short shortA, final byte b2, final byte b3) {
        final Command command = new Command();
        command.opcode = 62;
        command.subType = b;
        command.value = 0;
        command.flag = 0;
        command.shortA = shortA;
        command.shortC = (short)(b2 << 8 | (b3 & 0xFF));
        return command;
    }

    /**
     * Builds an opcode-12 record: b is the code applied to World entry intA, shortA a secondary
     * argument, and intB the amount or value used by that code.
     */
    public static Command newCommand(final byte b, final short shortA, final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 12;
        command.subType = b;
        command.shortA = shortA;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Returns the head of the queue filed under n, which is the command processQueue will try next
     * for that id, or null when nothing is queued. The command stays in the queue.
     */
    public static Command lookup(final int n) {
        if (Command.indexByKey == null) {
            return null;
        }
        final Vector vector = (Vector)Command.indexByKey.get(new Integer(n));
        if (vector == null) {
            return null;
        }
        if (vector.size() == 0) {
            return null;
        }
        return (Command)vector.firstElement();
    }

    /**
     * Builds an opcode-33 record. When executed, unit intA becomes the leader and unit intB joins
     * its group; register files this command under both ids.
     */
    public static Command newCommand(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 33;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds an opcode-50 record for unit intA, with shortA as the stage and intB as the room id.
     * subType starts at 0; only subType 2 makes execute return 8.
     */
    public static Command newCommand(final short shortA, final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 50;
        command.subType = 0;
        command.shortA = shortA;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Files the command into indexByKey under intA, behind any commands already queued there; a
     * null command or an intA of 0 is ignored. Group opcodes 33 to 36 are also filed under intB,
     * so processQueue can hold them until they head both queues. Opcodes 7 and 9 are also appended
     * to sequenced, which fixes their global order.
     */
    public static void register(final Command command) {
        if (command == null || command.intA == 0) {
            return;
        }
        indexCommand(command, new Integer(command.intA));
        if (command.opcode == 33 || command.opcode == 35 || command.opcode == 34 || command.opcode == 36) {
            indexCommand(command, new Integer(command.intB));
        }
        if (command.opcode == 9 || command.opcode == 7) {
            Command.sequenced.addElement(command);
        }
    }

    /**
     * Appends to the vector for key n, creating and storing that vector on first use. The same
     * Command object may be appended under several keys.
     */
    private static void indexCommand(final Command command, final Integer n) {
        if (command == null || n == null) {
            return;
        }
        // indexByKey is created in the static initializer, so only a missing vector needs handling
        // here.
        Vector vector = (Vector)Command.indexByKey.get(n);
        if (vector == null) {
            vector = new Vector();
            Command.indexByKey.put(n, vector);
        }
        vector.addElement(command);
    }

    /**
     * Returns true when nothing is queued for actor.typeId. This includes an id whose vector still
     * exists but is empty between pruneEmpty runs. A null actor gives false.
     */
    public static boolean isIdle(final Actor actor) {
        if (actor == null) {
            return false;
        }
        if (Command.indexByKey == null) {
            return true;
        }
        final Vector vector = (Vector)Command.indexByKey.get(new Integer(actor.typeId));
        return vector == null || vector.isEmpty();
    }

    /**
     * Concatenates each element's 12-byte toBytes image and compacts the result with
     * compactRecords. The elements must be Commands. The try block is needed because write(byte[])
     * is inherited from OutputStream and declares IOException.
     */
    private static byte[] serialize(final Enumeration enumeration) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] toByteArray = null;
        try {
            while (enumeration.hasMoreElements()) {
                byteArrayOutputStream.write(((Command) enumeration.nextElement()).toBytes());
            }
            toByteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        }
        catch (Exception ex) {}
        return compactRecords(toByteArray);
    }

    /**
     * Reads a sequence of blocks, each made of one unsigned length byte followed by that many
     * bytes of compactRecords output. Every block is expanded to 12-byte records, which are parsed
     * in order. Decoding stops at a length that runs past the end: a 10-byte input starting with 9
     * reads its one block, but a first byte of 20 returns an empty array. A block shorter than 4
     * bytes expands to nothing.
     */
    public static Command[] decode(final byte[] array) {
        final int length = array.length;
        final Vector vector = new Vector();
        // One 12-byte buffer is reused for every record. parseRecord copies the values out of it,
        // so the returned commands do not share the buffer.
        final byte[] array2 = new byte[12];
        int n = 0;
        while (n < length) {
            // Masking makes the length 0 to 255, so a single block never exceeds 255 bytes.
            final int n2 = array[n] & 0xFF;
            ++n;
            if (n2 > length - n) {
                break;
            }
            final byte[] array3 = new byte[n2];
            System.arraycopy(array, n, array3, 0, n2);
            n += n2;
            final byte[] expandRecords = expandRecords(array3);
            // expandRecords always emits whole 12-byte records, so stepping by 12 stays inside the
            // array.
            for (int i = 0; i < expandRecords.length; i += 12) {
                System.arraycopy(expandRecords, i, array2, 0, 12);
                vector.addElement(parseRecord(array2));
            }
        }
        final Command[] array4 = new Command[vector.size()];
        vector.copyInto(array4);
        return array4;
    }

    /**
     * Removes actor from its group and returns 0, or returns 1 when the actor has no parent. It
     * refuses with -1 for null, -2 when the parent is not itself a leader and -3 when the leader
     * has no member list, each time also setting lastError. Before anything else changes, the
     * pending hand-offs of the leader and of every member are dropped, and each member is moved to
     * the leader's cell and side mode. Detaching the leader dissolves the whole group. Detaching a
     * member removes only that member, and the leader is reset too once its list becomes empty.
     */
    private static int detachChild(final Actor actor) {
        if (actor == null) {
            lastError = 1;
            return -1;
        }
        final Actor parent = actor.parent;
        if (parent != null) {
            if (parent.parent != parent) {
                lastError = 2;
                return -2;
            }
            if (parent.children == null) {
                lastError = 3;
                return -3;
            }
            Command.pendingByKey.remove(new Integer(parent.typeId));
            // Example: with leader L and members A and B, detaching A first places A and B on L's
            // cell; the group then keeps L and B.
            final Enumeration elements = parent.children.elements();
            while (elements.hasMoreElements()) {
                final Actor actor2 = (Actor) elements.nextElement();
                Command.pendingByKey.remove(new Integer(actor2.typeId));
                actor2.setPosition(parent.gridX, parent.gridY);
                actor2.setPageMode(parent.sideMode);
            }
            // Passing the leader itself unlinks every member and then the leader, leaving no group
            // behind.
            if (parent == actor) {
                final Enumeration elements2 = parent.children.elements();
                while (elements2.hasMoreElements()) {
                    final Actor actor3 = (Actor) elements2.nextElement();
                    actor3.parent = null;
                    actor3.idNumber = -1;
                }
                parent.children.removeAllElements();
                parent.children = null;
                parent.parent = null;
                parent.idNumber = -1;
            }
            else {
                actor.parent = null;
                actor.idNumber = -1;
                parent.children.removeElement(actor);
                if (actor.isGroupType()) {
                    World.removeRoleById(actor.typeId);
                }
                // After the last member leaves, the leader loses its self-parent mark, so
                // attachChild will create a new member list on its next join.
                if (parent.children.isEmpty()) {
                    parent.children = null;
                    parent.parent = null;
                    parent.idNumber = -1;
                }
            }
            // Every successful detach, whichever unit left, makes the local player the screen's
            // current actor again.
            Screen.currentActor = World.localPlayer;
            return 0;
        }
        return 1;
    }

    /**
     * Returns the hex of encodeRecords, which keeps only the first four bytes of each command.
     */
    public static String encodeVector2(final Vector vector) {
        return caltetec.android.game.GameUtils.toHexString(encodeRecords(vector));
    }

    /**
     * Builds an opcode-53 record that carries only subType, in byte 1.
     */
    public static Command newCommand2(final byte b) {
        final Command command = new Command();
        command.opcode = 53;
        command.subType = b;
        return command;
    }

    /**
     * Builds an opcode-56 record from three bytes. extra is cleared but is not part of the 56
     * layout.
     */
    public static Command newCommand2(final byte b, final byte b2, final byte b3) {
        final Command command = new Command();
        command.opcode = 56;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.extra = 0;
        return command;
    }

    /**
     * Builds an opcode-70 record with every small field and all three shorts, which go in bytes 5
     * to 10.
     */
    public static Command newCommand2(final byte b, final byte b2, final byte b3, final byte b4, final short s, final short s2, final short s3) {
        final Command command = new Command();
        command.opcode = 70;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.extra = b4;
        command.shortA = s;
        command.shortB = s2;
        command.shortC = s3;
        return command;
    }

    /**
     * Builds an opcode-14 record for the local player intA. b selects the inventory action, b2 is
     * a count (negative to consume), b3 a slot, and intB an item id, template id or group
     * depending on the action.
     */
    public static Command newCommand2(final byte b, final byte b2, final byte b3, final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 14;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds an opcode-60 record with the same field mapping and shortC packing as the
     * seven-argument opcode-61 factory. Only the opcode differs.
     */
    public static Command newCommand2(final byte b, final byte b2, final byte b3, final short shortA, final short shortB, final byte b4, final byte b5) {
        final Command command = new Command();
        command.opcode = 60;
        command.subType = b;
        command.value = 0;
        command.flag = b2;
        command.extra = b3;
        command.shortA = shortA;
        command.shortB = shortB;
        command.shortC = (short)(b4 << 8 | (b5 & 0xFF));
        return command;
    }

    /**
     * Builds an opcode-15 record for the local player. b is the action, b2 the amount, level or
     * pet selector, shortA a tier argument, and shortB a template, slot, skill or recipe id
     * depending on the action.
     */
    public static Command newCommand2(final byte b, final byte b2, final byte b3, final short shortA, final short shortB, final int intA) {
        final Command command = new Command();
        command.opcode = 15;
        command.subType = b;
        command.value = b2;
        command.flag = b3;
        command.shortA = shortA;
        command.shortB = shortB;
        command.intA = intA;
        return command;
    }

    /**
     * Builds an opcode-2 record. When executed, it calls setPageMode(b) on unit intA and finishes
     * in one call.
     */
    public static Command newCommand2(final byte b, final int intA) {
        final Command command = new Command();
        command.opcode = 2;
        command.subType = b;
        command.intA = intA;
        return command;
    }

    /**
     * Builds an opcode-34 record, the reverse of opcode 33: intB leads and intA joins.
     */
    public static Command newCommand2(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 34;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds a Command from one record laid out the way toBytes writes it: opcode in byte 0, ints
     * big-endian, shorts high byte first. An opcode with no case yields a Command carrying only
     * the opcode. Callers pass exactly 12 bytes, as decode does, because the cases read up to
     * index 11.
     */
    public static Command parseRecord(final byte[] array) {
        if (array == null || array.length < 0 || array.length > 12) {
            return null;
        }
        final Command command = new Command();
        // The opcode is stored first; it then selects which bytes fill which fields.
        switch (command.opcode = array[0]) {
            // A move record carries only the id and the direction. value and flag come back as 0,
            // so execute falls back to its default speed and moves the unit itself, not a
            // follower.
            case 1: {
                command.subType = array[5];
                // Each byte is masked with 0xFF before shifting so its sign does not fill the
                // upper bits. Bytes 00 00 01 2C give intA 300, and a short read from FF FF gives
                // (short)0xFFFF = -1.
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 2: {
                command.subType = array[5];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            // The position pair sits in bytes 9 and 10, after both ints.
            case 4: {
                command.subType = array[9];
                command.value = array[10];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            // targets are not part of the record, so a parsed opcode-7 command has none.
            case 7: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.shortA = (short)((array[8] & 0xFF) << 8 | (array[9] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 9: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 10: {
                command.subType = array[5];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 12: {
                command.subType = array[9];
                command.shortA = (short)((array[10] & 0xFF) << 8 | (array[11] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 13: {
                command.subType = array[9];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 14: {
                command.subType = array[9];
                command.value = array[10];
                command.flag = array[11];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 15: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.shortA = (short)((array[8] & 0xFF) << 8 | (array[9] & 0xFF));
                command.shortB = (short)((array[10] & 0xFF) << 8 | (array[11] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 16: {
                command.subType = array[9];
                command.value = array[10];
                command.flag = array[11];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 17: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.extra = array[8];
                command.shortA = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                // Only one byte of shortB is carried, and it is read unsigned, giving 0 to 255.
                command.shortB = (short)(array[11] & 0xFF);
                break;
            }
            case 18: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.extra = array[8];
                command.shortA = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 19: {
                command.subType = array[9];
                command.shortA = (short)((array[10] & 0xFF) << 8 | (array[11] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 20: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.shortA = (short)((array[8] & 0xFF) << 8 | (array[9] & 0xFF));
                command.shortB = (short)((array[10] & 0xFF) << 8 | (array[11] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 33: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 34: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 35: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            // Bytes 9 and 10 hold the position where the detached unit is placed.
            case 36: {
                command.subType = array[9];
                command.value = array[10];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 37: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 38: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 39: {
                command.subType = array[5];
                command.value = array[6];
                command.shortA = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                command.shortB = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 40: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 41: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 50: {
                command.subType = array[9];
                command.shortA = (short)((array[10] & 0xFF) << 8 | (array[11] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            // Byte-led layouts such as this one carry no id, so their fields start at byte 1.
            case 51: {
                command.subType = array[1];
                command.value = array[2];
                break;
            }
            case 53: {
                command.subType = array[1];
                break;
            }
            case 54: {
                command.subType = array[1];
                command.value = array[2];
                break;
            }
            case 55: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.shortA = (short)((array[4] & 0xFF) << 8 | (array[5] & 0xFF));
                command.shortB = (short)((array[6] & 0xFF) << 8 | (array[7] & 0xFF));
                command.shortC = (short)((array[8] & 0xFF) << 8 | (array[9] & 0xFF));
                break;
            }
            case 56: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                break;
            }
            case 58: {
                command.subType = array[1];
                command.shortA = (short)((array[2] & 0xFF) << 8 | (array[3] & 0xFF));
                command.shortB = (short)((array[4] & 0xFF) << 8 | (array[5] & 0xFF));
                break;
            }
            // Opcodes 60, 61, 70 and 121 share one layout: four single bytes followed by three
            // shorts in bytes 5 to 10.
            case 60: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.extra = array[4];
                command.shortA = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortB = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                command.shortC = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                break;
            }
            case 61: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.extra = array[4];
                command.shortA = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortB = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                command.shortC = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                break;
            }
            case 62: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.shortA = (short)((array[4] & 0xFF) << 8 | (array[5] & 0xFF));
                break;
            }
            case 70: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.extra = array[4];
                command.shortA = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortB = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                command.shortC = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                break;
            }
            case 71: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.extra = array[4];
                command.shortA = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortB = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            // This layout has shortB in bytes 9 and 10 and no shortA at all.
            case 120: {
                command.subType = array[5];
                command.value = array[6];
                command.flag = array[7];
                command.extra = array[8];
                command.shortB = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
            case 121: {
                command.subType = array[1];
                command.value = array[2];
                command.flag = array[3];
                command.extra = array[4];
                command.shortA = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortB = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                command.shortC = (short)((array[9] & 0xFF) << 8 | (array[10] & 0xFF));
                break;
            }
            // This is the only layout with four shorts, and the only place where a record fills
            // shortD.
            case 122: {
                command.shortA = (short)((array[1] & 0xFF) << 8 | (array[2] & 0xFF));
                command.shortB = (short)((array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.shortC = (short)((array[5] & 0xFF) << 8 | (array[6] & 0xFF));
                command.shortD = (short)((array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 123: {
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                command.intB = ((array[5] & 0xFF) << 24 | (array[6] & 0xFF) << 16 | (array[7] & 0xFF) << 8 | (array[8] & 0xFF));
                break;
            }
            case 124: {
                command.subType = array[5];
                command.intA = ((array[1] & 0xFF) << 24 | (array[2] & 0xFF) << 16 | (array[3] & 0xFF) << 8 | (array[4] & 0xFF));
                break;
            }
        }
        return command;
    }

    /**
     * Empties every queue and table used by the scheduling and sending methods, plus
     * World.messageList, so no queued, delayed or pending command survives. lastError and
     * recentSent are left unchanged.
     */
    public static void clearAll() {
        Command.indexByKey.clear();
        Command.delayed.clear();
        Command.queue.removeAllElements();
        Command.pendingByKey.clear();
        Command.sequenced.removeAllElements();
        Command.recentItems.removeAllElements();
        World.messageList.removeAllElements();
        Command.sendQueue.removeAllElements();
    }

    /**
     * Drops every delayed follow move filed under id n. Opcode 19 calls this before it replaces a
     * unit's next actor.
     */
    public static void removeTimed(final int n) {
        if (Command.delayed != null) {
            final Integer n2 = new Integer(n);
            Command.delayed.remove(n2);
        }
    }

    /**
     * Keeps the command only when intA names a known player and intB is the local player's typeId;
     * it then inserts the command at index 0. Once 5 entries are held, the entry at index 4 (the
     * oldest) is removed first, so the list stays at 5. Each accepted command also sets
     * World.musicEnabled.
     */
    public static void recordRecent(final Command command) {
        if (command == null) {
            return;
        }
        final int intA = command.intA;
        final int intB = command.intB;
        if (World.findPlayer(intA) == null || intB != World.localPlayer.typeId) {
            return;
        }
        if (Command.recentItems.size() >= Command.maxRecent) {
            Command.recentItems.removeElementAt(Command.maxRecent - 1);
        }
        Command.recentItems.insertElementAt(command, 0);
        World.musicEnabled = true;
    }

    /**
     * Runs one scheduling pass and returns the OR of the execute results of the commands that ran.
     * It first releases pending hand-offs, then runs the head of each id's queue under the rules
     * below, then prunes empty queues. Callers receive combined bits: results 1 and 8 give 9. A
     * negative result keeps the total negative, since -3 | 1 = -3 and -3 | 5 = -3.
     */
    public static int processQueue() {
        final Enumeration keys = Command.pendingByKey.keys();
        while (keys.hasMoreElements()) {
            final Integer n = (Integer) keys.nextElement();
            final Command command = (Command)Command.pendingByKey.get(n);
            // idNumber is the group leader's typeId, as set by attachChild; a unit that cannot be
            // found gives 0. The pending hand-off therefore waits on the group's queue, not on the
            // moving unit's own queue.
            final int n2 = (World.findPlayer(n.intValue()) != null) ? World.findPlayer(n.intValue()).idNumber : 0;
            final Vector vector = (Vector)Command.indexByKey.get(new Integer(n2));
            if (vector != null) {
                if (!vector.isEmpty()) {
                    final Command command2 = (Command)vector.firstElement();
                    // A hand-off is released only while the group's queue is headed by a move
                    // (opcode 1 or 10). It goes to the front of the next member's queue, so it
                    // runs ahead of that member's other commands. A pending entry that is null or
                    // not opcode 10 is simply discarded at this point.
                    if (command2.opcode == 1 || command2.opcode == 10) {
                        if (command != null && command.intA != 0 && command.opcode == 10) {
                            final Integer n3 = new Integer(command.intA);
                            Vector vector2 = (Vector)Command.indexByKey.get(n3);
                            if (vector2 == null) {
                                vector2 = new Vector();
                                Command.indexByKey.put(n3, vector2);
                            }
                            vector2.insertElementAt(command, 0);
                        }
                        Command.pendingByKey.remove(n);
                    }
                }
            }
        }
        final Enumeration keys2 = Command.indexByKey.keys();
        // n4 collects the execute results; n5 records that some queue lost an entry, so pruneEmpty
        // is worth running afterwards.
        int n4 = 0;
        int n5 = 0;
        while (keys2.hasMoreElements()) {
            final Integer key = (Integer) keys2.nextElement();
            final Vector vector3 = (Vector)Command.indexByKey.get(key);
            if (vector3 == null || vector3.isEmpty()) {
                continue;
            }
            final Command entry = (Command)vector3.elementAt(0);
            if (entry == null) {
                vector3.removeElementAt(0);
                n5 = 1;
                continue;
            }
            if (entry.opcode == 33 || entry.opcode == 35 || entry.opcode == 34 || entry.opcode == 36) {
                // group commands are queued under both ids and run once they head both queues
                if (key.intValue() != entry.intA) {
                    continue;
                }
                final Vector vector4 = (Vector)Command.indexByKey.get(new Integer(entry.intA));
                final Vector vector5 = (Vector)Command.indexByKey.get(new Integer(entry.intB));
                // If the other queue is gone or no longer holds the command, it is dropped from
                // this queue instead of being left to wait.
                if (vector4 == null) {
                    vector3.removeElement(entry);
                    n5 = 1;
                    continue;
                }
                if (vector5 == null) {
                    vector3.removeElement(entry);
                    n5 = 1;
                    continue;
                }
                if (!vector4.contains(entry)) {
                    vector3.removeElement(entry);
                    n5 = 1;
                    continue;
                }
                if (!vector5.contains(entry)) {
                    vector3.removeElement(entry);
                    n5 = 1;
                    continue;
                }
                // The command is not run until it is first in both queues.
                if (vector5.firstElement() != entry || vector4.firstElement() != entry) {
                    continue;
                }
                n4 |= entry.execute();
                vector4.removeElement(entry);
                vector5.removeElement(entry);
                // After a detach, the pending hand-off of the unit that left is cleared: intB for
                // opcode 35, intA for opcode 36.
                if (entry.opcode == 35) {
                    Command.pendingByKey.remove(new Integer(entry.intB));
                }
                if (entry.opcode == 36) {
                    Command.pendingByKey.remove(new Integer(entry.intA));
                }
                n5 = 1;
            }
            else if (entry.opcode == 7 || entry.opcode == 9) {
                // With an empty sequenced list the command runs at once. In either branch it is
                // removed after a single call, whatever execute returns.
                if (Command.sequenced.isEmpty()) {
                    n4 |= entry.execute();
                    vector3.removeElement(entry);
                    continue;
                }
                if (Command.sequenced.firstElement() != entry) {
                    continue;
                }
                n4 |= entry.execute();
                vector3.removeElement(entry);
                Command.sequenced.removeElementAt(0);
            }
            else {
                // Other opcodes stay at the head while execute returns 0; this is how a move
                // spreads its steps over several passes.
                final byte b = entry.execute();
                if (b == 0) {
                    continue;
                }
                n4 |= b;
                vector3.removeElement(entry);
                n5 = 1;
            }
            // Results 2, 5 and 8 end the pass here, skipping the remaining ids, the hand-off below
            // and pruneEmpty.
            if (n4 > 1) {
                return n4;
            }
            switch (entry.opcode) {
                case 1:
                case 10: {
                    // a finished step hands the same move on to the next member of the group
                    if (entry.target != null) {
                        final Actor nextSibling = entry.target.getNextSibling();
                        if (nextSibling != null) {
                            final byte subType = entry.subType;
                            final int typeId = nextSibling.typeId;
                            // The new command keeps the direction and speed but starts with flag
                            // 0, so the sibling itself moves.
                            final Command command3 = new Command();
                            command3.opcode = 10;
                            command3.subType = subType;
                            command3.intA = typeId;
                            command3.value = entry.value;
                            // The hand-off is keyed by the id of the unit that just moved, so a
                            // second finished move before release replaces the first. The first
                            // block of a later pass releases it.
                            Command.pendingByKey.put(new Integer(entry.intA), command3);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        if (n5 != 0) {
            pruneEmpty();
        }
        return n4;
    }

    /**
     * Builds an opcode-37 record with two ids. It has a record layout but no branch in execute,
     * which returns -6 for it.
     */
    public static Command newCommand3(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 37;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Copies every data field into a new Command, but not target, targets, step or stepCount. The
     * copy therefore starts unrun, at step 0 with stepCount 1. text refers to the same String
     * object.
     */
    public static Command copy(final Command command) {
        if (command == null) {
            return null;
        }
        final Command command2 = new Command();
        command2.subType = command.subType;
        command2.value = command.value;
        command2.flag = command.flag;
        command2.extra = command.extra;
        command2.shortA = command.shortA;
        command2.shortB = command.shortB;
        command2.shortC = command.shortC;
        command2.shortD = command.shortD;
        command2.intA = command.intA;
        command2.intB = command.intB;
        command2.opcode = command.opcode;
        command2.enabled = command.enabled;
        command2.text = command.text;
        return command2;
    }

    /**
     * Returns four bytes per command: the opcode plus the next three bytes of its record, which
     * for id-led layouts are the top three bytes of intA. A null element contributes the first
     * four bytes of emptyRecord, so positions stay aligned with the list; for example, three
     * elements give 12 bytes. A null or empty list gives null.
     */
    public static byte[] encodeRecords(final Vector vector) {
        if (vector == null) {
            return null;
        }
        final int size = vector.size();
        if (size == 0) {
            return null;
        }
        final Enumeration elements = vector.elements();
        final byte[] array = new byte[size * 4];
        int n = 0;
        while (elements.hasMoreElements()) {
            final Command command = (Command)elements.nextElement();
            if (command == null) {
                System.arraycopy(Command.emptyRecord, 0, array, n, 4);
                n += 4;
            }
            else {
                System.arraycopy(command.toBytes(), 0, array, n, 4);
                n += 4;
            }
        }
        return array;
    }

    // Packs 12-byte records: the id of the first record is written once, moves and turns
    // shrink to a single byte, every other record keeps its opcode and its last 7 bytes.
    private static byte[] compactRecords(byte[] array) {
        // Expects a length that is a multiple of 12, as serialize produces. The 4-byte header is
        // the first record's bytes 1 to 4, and those bytes are dropped from every other record, so
        // expandRecords gives all records of a block the same four bytes. A move or page record
        // becomes subType OR 0xE0 or 0xF0, so subType must fit in the low four bits: opcode 1 with
        // subType 3 becomes 0xE3, but subType 0x13 would come back as an opcode-2 record.
        final int length = array.length;
        if (length == 0) {
            return new byte[0];
        }
        // The output never outgrows the input because each record shrinks from 12 bytes to 8 or 1.
        // One record therefore needs at most 4 + 8 = 12 bytes, and a move followed by an opcode-4
        // record gives 4 + 1 + 8 = 13 bytes.
        final byte[] array2 = new byte[array.length];
        System.arraycopy(array, 1, array2, 0, 4);
        int n = 0 + 4;
        // Each 12-byte record is classified by its opcode byte at offset i.
        for (int i = 0; i < length; i += 12) {
            if (array[i] == 1) {
                array2[n] = (byte)(array[i + 5] | 0xE0);
                ++n;
            }
            else if (array[i] == 2) {
                array2[n] = (byte)(array[i + 5] | 0xF0);
                ++n;
            }
            else {
                array2[n] = array[i];
                ++n;
                // Bytes 5 to 11 follow the opcode; together with the shared header they restore
                // all 12 bytes on expansion.
                System.arraycopy(array, i + 5, array2, n, 7);
                n += 7;
            }
        }
        // Trims the buffer to the bytes actually written.
        array = new byte[n];
        System.arraycopy(array2, 0, array, 0, n);
        return array;
    }

    /**
     * Runs execute on every command in the list, with all its effects and step counting. It
     * returns 8 if any call returned 8, otherwise 0, and -3 for a null list. In execute only
     * opcode 50 with subType 2 returns 8, and every command still runs once after an 8 has been
     * seen.
     */
    public static int hasMarker(final Vector vector) {
        if (vector == null) {
            return -3;
        }
        byte b = 0;
        final Enumeration elements = vector.elements();
        while (elements.hasMoreElements()) {
            if (((Command) elements.nextElement()).execute() == 8) {
                b = 8;
            }
        }
        return b;
    }

    /**
     * Builds an opcode-38 record with two ids. It has a layout for encoding and decoding, but
     * execute returns -6 for it.
     */
    public static Command newCommand4(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 38;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    // Reverses compactRecords back into 12-byte records.
    private static byte[] expandRecords(final byte[] array) {
        // Needs at least the 4-byte header; a shorter input gives an empty array. A byte of 224 or
        // more becomes a 12-byte opcode-1 record (0xE_) or opcode-2 record (0xF_), with the header
        // in bytes 1 to 4, the low nibble as subType in byte 5 and zeros after. A byte from 192 to
        // 223 is skipped. Any lower byte starts an 8-byte group: the opcode, then record bytes 5
        // to 11. Example: header 00 00 01 2C followed by 0xE3 gives a move of unit 300 in
        // direction 3.
        if (array == null) {
            return null;
        }
        if (array.length < 4) {
            return new byte[0];
        }
        // Zero padding for single-byte records; six of its bytes fill positions 6 to 11.
        final byte[] array2 = { 0, 0, 0, 0, 0, 0, 0 };
        final int length = array.length;
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(48);
        final byte[] array3 = new byte[4];
        // These are bytes 1 to 4 shared by every record of the block.
        System.arraycopy(array, 0, array3, 0, 4);
        int i = 0 + 4;
        while (i < length) {
            final int n = array[i] & 0xFF;
            // Opcodes must stay below 192 to be read back as full records; every opcode in toBytes
            // is at most 124.
            if (n >= 192) {
                ++i;
                if (n >= 224 && n <= 255) {
                    if ((n & 0xF0) == 0xE0) {
                        byteArrayOutputStream.write(1);
                    }
                    else {
                        byteArrayOutputStream.write(2);
                    }
                    byteArrayOutputStream.write(array3, 0, 4);
                    byteArrayOutputStream.write((byte)(n & 0xF));
                    byteArrayOutputStream.write(array2, 0, 6);
                }
            }
            else {
                // A trailing group shorter than 8 bytes ends the expansion, and those bytes are
                // dropped.
                if (i + 8 > length) {
                    break;
                }
                byteArrayOutputStream.write(array[i]);
                ++i;
                byteArrayOutputStream.write(array3, 0, 4);
                byteArrayOutputStream.write(array, i, 7);
                i += 7;
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Builds an opcode-40 record with two ids. It has a record layout only, and execute returns -6
     * for it.
     */
    public static Command newCommand5(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 40;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Makes one pass over the delayed follow moves, running only the head command for each id. A
     * head stays while execute returns 0 and is removed on 1, and the id's entry is removed once
     * its vector is empty. A null head is simply dropped. Any other result leaves the command in
     * place, but since its steps are used up, the next pass gets 1 from the step guard and removes
     * it.
     */
    public static void expireTimed() {
        final Enumeration keys = Command.delayed.keys();
        while (keys.hasMoreElements()) {
            final Integer n = (Integer) keys.nextElement();
            final Vector vector = (Vector)Command.delayed.get(n);
            if (vector != null) {
                if (!vector.isEmpty()) {
                    final Command command = (Command)vector.elementAt(0);
                    if (command == null) {
                        vector.removeElementAt(0);
                    }
                    else {
                        final byte execute = command.execute();
                        if (execute == 0) {
                            continue;
                        }
                        if (execute != 1) {
                            continue;
                        }
                        vector.removeElement(command);
                        if (!vector.isEmpty()) {
                            continue;
                        }
                        Command.delayed.remove(n);
                    }
                }
            }
        }
    }

    /**
     * Builds an opcode-41 record with two ids. It has a record layout only, and execute returns -6
     * for it.
     */
    public static Command newCommand6(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 41;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Builds an opcode-35 record: execute detaches unit intB from its group. intA serves as the
     * second queue key, and processQueue clears intB's pending hand-off after the detach.
     */
    public static Command newCommand7(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 35;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Removes ids whose vectors are missing or empty, so indexByKey does not keep an entry for
     * every unit ever queued. isIdle gives the same answer before and after pruning.
     */
    private static void pruneEmpty() {
        final Enumeration keys = Command.indexByKey.keys();
        while (keys.hasMoreElements()) {
            final Object o = keys.nextElement();
            if (o == null) {
                continue;
            }
            final Vector vector = (Vector)Command.indexByKey.get(o);
            if (vector != null) {
                if (!vector.isEmpty()) {
                    continue;
                }
            }
            Command.indexByKey.remove(o);
        }
    }

    /**
     * For each non-null entry of targets, merges it into World and then moves the player found by
     * its typeId to (subType, value). linkEntries runs once after the loop. It always returns 1,
     * including when targets is null.
     */
    private byte applyToTargets() {
        final byte n = this.subType;
        final byte n2 = this.value;
        if (this.targets != null) {
            for (int i = 0; i < this.targets.length; ++i) {
                if (this.targets[i] != null) {
                    World.mergeEntry(this.targets[i]);
                    // Every target is placed at the same position pair.
                    World.findPlayer(this.targets[i].typeId).setPosition(n, n2);
                }
            }
            World.linkEntries();
        }
        return 1;
    }

    public static Command newCommand8(final int n, final int n2) {
        final Command command = new Command();
        command.opcode = 36;
        command.subType = 0;
        command.value = 0;
        command.intA = n;
        command.intB = n2;
        return command;
    }

    /**
     * Removes unit intA from World, first removing every member when the unit leads a group, and
     * drops all their pending hand-offs. It returns 2 when the removed unit is the local player's
     * leader, which includes the local player leading its own group; otherwise, and for an unknown
     * unit, it returns 1.
     */
    private byte removeUnit() {
        this.target = World.findPlayer(this.intA);
        if (this.target == null) {
            return 1;
        }
        // A unit whose parent is itself and that has a member list is a leader; its members are
        // removed before it.
        if (this.target.parent == this.target && this.target.children != null) {
            final Enumeration elements = this.target.children.elements();
            while (elements.hasMoreElements()) {
                final Actor member = (Actor) elements.nextElement();
                World.removeEntry(member);
                Command.pendingByKey.remove(new Integer(member.typeId));
            }
        }
        World.removeEntry(this.target);
        Command.pendingByKey.remove(new Integer(this.target.typeId));
        if (this.target == World.localPlayer.parent) {
            return 2;
        }
        return 1;
    }

    /**
     * Builds an opcode-13 record with subType 2. For the local player intA, execute removes the
     * troop in slot intB, then clears and marks that slot ready.
     */
    public static Command newTroopCommand(final int intA, final int intB) {
        final Command command = new Command();
        command.opcode = 13;
        command.subType = 2;
        command.intA = intA;
        command.intB = intB;
        return command;
    }

    /**
     * Writes the layout that parseRecord reads, with one case per opcode. Bytes not written stay
     * 0, and an opcode without a case gives the opcode byte followed by zeros. Ints are written
     * high byte first, so intA 300 becomes 00 00 01 2C in bytes 1 to 4. Because >> binds tighter
     * than &, each byte is (intA >> 24) & 0xFF and so on.
     */
    private byte[] toBytes() {
        final byte[] array = new byte[12];
        array[0] = (byte)this.opcode;
        switch (this.opcode) {
            case 1: {
                array[5] = this.subType;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 2: {
                array[5] = this.subType;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 4: {
                array[9] = this.subType;
                array[10] = this.value;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 7: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = (byte)(this.shortA >> 8 & 0xFF);
                array[9] = (byte)(this.shortA & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 9: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 10: {
                array[5] = this.subType;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 12: {
                array[9] = this.subType;
                array[10] = (byte)(this.shortA >> 8 & 0xFF);
                array[11] = (byte)(this.shortA & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 13: {
                array[9] = this.subType;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 14: {
                array[9] = this.subType;
                array[10] = this.value;
                array[11] = this.flag;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 15: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = (byte)(this.shortA >> 8 & 0xFF);
                array[9] = (byte)(this.shortA & 0xFF);
                array[10] = (byte)(this.shortB >> 8 & 0xFF);
                array[11] = (byte)(this.shortB & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 16: {
                array[9] = this.subType;
                array[10] = this.value;
                array[11] = this.flag;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            // Only the low byte of shortB is written, into byte 11.
            case 17: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = this.extra;
                array[9] = (byte)(this.shortA >> 8 & 0xFF);
                array[10] = (byte)(this.shortA & 0xFF);
                array[11] = (byte)(this.shortB & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 18: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = this.extra;
                array[9] = (byte)(this.shortA >> 8 & 0xFF);
                array[10] = (byte)(this.shortA & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 19: {
                array[9] = this.subType;
                array[10] = (byte)(this.shortA >> 8 & 0xFF);
                array[11] = (byte)(this.shortA & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 20: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = (byte)(this.shortA >> 8 & 0xFF);
                array[9] = (byte)(this.shortA & 0xFF);
                array[10] = (byte)(this.shortB >> 8 & 0xFF);
                array[11] = (byte)(this.shortB & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 33: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 34: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 35: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 36: {
                array[9] = this.subType;
                array[10] = this.value;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 37: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 38: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 39: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = (byte)(this.shortA >> 8 & 0xFF);
                array[8] = (byte)(this.shortA & 0xFF);
                array[9] = (byte)(this.shortB >> 8 & 0xFF);
                array[10] = (byte)(this.shortB & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 40: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 41: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 50: {
                array[9] = this.subType;
                array[10] = (byte)(this.shortA >> 8 & 0xFF);
                array[11] = (byte)(this.shortA & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 51: {
                array[1] = this.subType;
                array[2] = this.value;
                break;
            }
            case 53: {
                array[1] = this.subType;
                break;
            }
            case 54: {
                array[1] = this.subType;
                array[2] = this.value;
                break;
            }
            case 55: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = (byte)(this.shortA >> 8 & 0xFF);
                array[5] = (byte)(this.shortA & 0xFF);
                array[6] = (byte)(this.shortB >> 8 & 0xFF);
                array[7] = (byte)(this.shortB & 0xFF);
                array[8] = (byte)(this.shortC >> 8 & 0xFF);
                array[9] = (byte)(this.shortC & 0xFF);
                break;
            }
            case 56: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                break;
            }
            case 58: {
                array[1] = this.subType;
                array[2] = (byte)(this.shortA >> 8 & 0xFF);
                array[3] = (byte)(this.shortA & 0xFF);
                array[4] = (byte)(this.shortB >> 8 & 0xFF);
                array[5] = (byte)(this.shortB & 0xFF);
                break;
            }
            case 60: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = this.extra;
                array[5] = (byte)(this.shortA >> 8 & 0xFF);
                array[6] = (byte)(this.shortA & 0xFF);
                array[7] = (byte)(this.shortB >> 8 & 0xFF);
                array[8] = (byte)(this.shortB & 0xFF);
                array[9] = (byte)(this.shortC >> 8 & 0xFF);
                array[10] = (byte)(this.shortC & 0xFF);
                break;
            }
            case 61: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = this.extra;
                array[5] = (byte)(this.shortA >> 8 & 0xFF);
                array[6] = (byte)(this.shortA & 0xFF);
                array[7] = (byte)(this.shortB >> 8 & 0xFF);
                array[8] = (byte)(this.shortB & 0xFF);
                array[9] = (byte)(this.shortC >> 8 & 0xFF);
                array[10] = (byte)(this.shortC & 0xFF);
                break;
            }
            case 62: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = (byte)(this.shortA >> 8 & 0xFF);
                array[5] = (byte)(this.shortA & 0xFF);
                break;
            }
            case 70: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = this.extra;
                array[5] = (byte)(this.shortA >> 8 & 0xFF);
                array[6] = (byte)(this.shortA & 0xFF);
                array[7] = (byte)(this.shortB >> 8 & 0xFF);
                array[8] = (byte)(this.shortB & 0xFF);
                array[9] = (byte)(this.shortC >> 8 & 0xFF);
                array[10] = (byte)(this.shortC & 0xFF);
                break;
            }
            case 71: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = this.extra;
                array[5] = (byte)(this.shortA >> 8 & 0xFF);
                array[6] = (byte)(this.shortA & 0xFF);
                array[7] = (byte)(this.shortB >> 8 & 0xFF);
                array[8] = (byte)(this.shortB & 0xFF);
                break;
            }
            case 120: {
                array[5] = this.subType;
                array[6] = this.value;
                array[7] = this.flag;
                array[8] = this.extra;
                array[9] = (byte)(this.shortB >> 8 & 0xFF);
                array[10] = (byte)(this.shortB & 0xFF);
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
            case 121: {
                array[1] = this.subType;
                array[2] = this.value;
                array[3] = this.flag;
                array[4] = this.extra;
                array[5] = (byte)(this.shortA >> 8 & 0xFF);
                array[6] = (byte)(this.shortA & 0xFF);
                array[7] = (byte)(this.shortB >> 8 & 0xFF);
                array[8] = (byte)(this.shortB & 0xFF);
                array[9] = (byte)(this.shortC >> 8 & 0xFF);
                array[10] = (byte)(this.shortC & 0xFF);
                break;
            }
            case 122: {
                array[1] = (byte)(this.shortA >> 8 & 0xFF);
                array[2] = (byte)(this.shortA & 0xFF);
                array[3] = (byte)(this.shortB >> 8 & 0xFF);
                array[4] = (byte)(this.shortB & 0xFF);
                array[5] = (byte)(this.shortC >> 8 & 0xFF);
                array[6] = (byte)(this.shortC & 0xFF);
                array[7] = (byte)(this.shortD >> 8 & 0xFF);
                array[8] = (byte)(this.shortD & 0xFF);
                break;
            }
            case 123: {
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                array[5] = (byte)(this.intB >> 24 & 0xFF);
                array[6] = (byte)(this.intB >> 16 & 0xFF);
                array[7] = (byte)(this.intB >> 8 & 0xFF);
                array[8] = (byte)(this.intB & 0xFF);
                break;
            }
            case 124: {
                array[5] = this.subType;
                array[1] = (byte)(this.intA >> 24 & 0xFF);
                array[2] = (byte)(this.intA >> 16 & 0xFF);
                array[3] = (byte)(this.intA >> 8 & 0xFF);
                array[4] = (byte)(this.intA & 0xFF);
                break;
            }
        }
        return array;
    }

    /**
     * Returns true only for opcodes 60 and 61, and only when shortB shares a bit with n. Example:
     * shortB 5 with n 4 gives true; with n 2 it gives false.
     */
    public final boolean hasFlag(final int n) {
        return (this.opcode == 61 || this.opcode == 60) && (this.shortB & n) != 0x0;
    }

    /**
     * Returns intA, the key that register files the command under first.
     */
    public final int getId() {
        return this.intA;
    }

    // Runs one step; 0 means not finished yet, 1 done, negative values are errors.
    public final byte execute() {
        // Once step reaches stepCount, a call does nothing and reports 1. For single-step opcodes,
        // a 0 result therefore only delays removal: the next call returns 1 here without rerunning
        // the branch. The results above 1 are 2 from removeUnit, and 5 and 8 from opcode 50.
        if (this.step >= this.stepCount) {
            return 1;
        }
        ++this.step;
        switch (this.opcode) {
            // Uses subType as a count and flag as a slot of player intB. It removes that many
            // items and credits the count times each growth stat: growthStatA 10 with subType 3
            // adds 30 to attribute 15. A missing player, board or item, or a player that is not a
            // UnitStats, ends the command with 1 after whatever has already been done.
            case 16: {
                final byte subType = this.subType;
                final byte flag = this.flag;
                final int intA = this.intA;
                final int intB = this.intB;
                World.findPlayer(intA);
                final Actor player = World.findPlayer(intB);
                if (player == null || !player.isPlayer()) {
                    return 1;
                }
                if (player.attributes == null) {
                    return 1;
                }
                final ItemInfo item = player.attributes.getItem((short)flag);
                if (item == null) {
                    return 1;
                }
                final int n = item.growthStatA * subType;
                final int n2 = item.growthStatB * subType;
                final int n3 = item.growthStatC * subType;
                player.attributes.removeFromSlot((short)flag, (int) subType);
                player.attributes.setBagCount(World.pendingList);
                if (!(player instanceof UnitStats)) {
                    return 1;
                }
                final UnitStats unitStats = (UnitStats)player;
                unitStats.applyEffect((byte)15, n);
                unitStats.applyEffect((byte)16, n2);
                unitStats.applyEffect((byte)17, n3);
                return 1;
            }
            // Detaches unit intA, then places it at (subType, value) regardless of what
            // detachChild returned.
            case 36: {
                final int intA2 = this.intA;
                final byte subType2 = this.subType;
                final byte value = this.value;
                final Actor player2 = World.findPlayer(intA2);
                detachChild(player2);
                if (player2 != null) {
                    player2.setPosition(subType2, value);
                }
                return 1;
            }
            // Acts only for the local player, whose typeId must equal intA; otherwise, or when
            // there is no board, the command finishes with 1 and changes nothing.
            case 14: {
                final byte subType3 = this.subType;
                final byte value2 = this.value;
                final byte flag2 = this.flag;
                final int intA3 = this.intA;
                final int intB2 = this.intB;
                final UnitStats unitStats2 = World.localPlayer;
                if (unitStats2 == null || intA3 != unitStats2.typeId) {
                    return 1;
                }
                final Board attributes = unitStats2.attributes;
                if (attributes == null) {
                    return 1;
                }
                switch (subType3) {
                    case 12:
                    case 1: {
                        // A positive count adds items of id intB, using World's item when it is
                        // known and ItemInfo.ofId otherwise. A negative count consumes that many
                        // items; 0 does nothing.
                        if (value2 > 0) {
                            final ItemInfo item2 = World.getItem(intB2);
                            attributes.placeStack(item2 == null ? ItemInfo.ofId(intB2) : item2, (short)value2);
                            World.tutorialDone = true;
                            break;
                        }
                        if (value2 < 0) {
                            attributes.consumeItems(intB2, -value2);
                        }
                        break;
                    }
                    case 2: {
                        final ItemInfo item3 = attributes.getItem((short)flag2);
                        // This branch does not set target, so for a fresh command target is null
                        // and the canUse test is skipped.
                        if (item3 != null && (this.target == null || !(this.target instanceof UnitStats) || ItemInfo.canUse((UnitStats)this.target, item3, null))) {
                            attributes.checkUse((short)flag2);
                        }
                        break;
                    }
                    case 3: {
                        attributes.stashItem((short)flag2);
                        break;
                    }
                    case 7: {
                        // flag -1 means every item; any other value is the slot to repair.
                        if (flag2 == -1) {
                            attributes.useAllItems(unitStats2);
                            break;
                        }
                        attributes.repairItem(unitStats2, (short)flag2);
                        break;
                    }
                    case 8: {
                        attributes.markSpecial((short)flag2);
                        break;
                    }
                    case 9: {
                        final ItemInfo item4 = attributes.getItem((short)flag2);
                        if (item4 != null) {
                            if (value2 > 0) {
                                // A stack may not pass 99: holding 95 and adding 5 is ignored.
                                if (item4.isGrowable() && item4.spareShortO + value2 <= 99) {
                                    item4.spareShortO += value2;
                                    World.addItemCount(this.target, item4.itemId, value2);
                                }
                                break;
                            }
                            if (value2 < 0) {
                                // With too few items the branch returns 0 before anything changes;
                                // as with other single-step results, the command is removed on its
                                // next call.
                                if (item4.spareShortO < -value2) {
                                    return 0;
                                }
                                final String formatEffect = Skill.formatEffect(item4.effect1Type, item4.effect1Value);
                                // Only effect types 109 and 111 show the formatted effect in a
                                // dialog titled with the TIPS string.
                                if (item4.effect1Type == 109 || item4.effect1Type == 111) {
                                    GameMain.showDialog(GameUtils.getString(R.string.TIPS), formatEffect);
                                }
                                attributes.removeFromSlot((short)flag2, -value2);
                            }
                        }
                        break;
                    }
                    case 11: {
                        attributes.addProgress((int) value2);
                        break;
                    }
                    case 13: {
                        final int intB3 = this.intB;
                        if (value2 == 1) {
                            attributes.setFlagByGroup(intB3, true);
                            break;
                        }
                        attributes.setFlagByGroup(intB3, false);
                        break;
                    }
                    // Turns the item in slot flag into template intB by copying the template's
                    // fields. Fields such as the stack count spareShortO are left alone, and
                    // durability is refilled to the copied maximum. A missing item or template
                    // returns 0.
                    case 15: {
                        final byte flag3 = this.flag;
                        final int intB4 = this.intB;
                        final ItemInfo item5 = attributes.getItem((short)flag3);
                        if (item5 == null) {
                            return 0;
                        }
                        final ItemInfo item6 = World.getItem(intB4);
                        if (item6 == null) {
                            return 0;
                        }
                        if (item6 != null) {
                            item5.itemId = item6.itemId;
                            item5.name = item6.name;
                            item5.description = item6.description;
                            item5.spareIntB = item6.spareIntB;
                            item5.spareFlagC = item6.spareFlagC;
                            item5.spareShortD = item6.spareShortD;
                            item5.kind = item6.kind;
                            // kind has just been copied, so expireTime is copied only when the new
                            // kind is 27.
                            if (item5.kind == 27) {
                                item5.expireTime = item6.expireTime;
                            }
                            item5.grade = item6.grade;
                            item5.levelRequirement = item6.levelRequirement;
                            item5.reqStat4 = item6.reqStat4;
                            item5.reqStat5 = item6.reqStat5;
                            item5.reqStat9 = item6.reqStat9;
                            item5.reqStat8 = item6.reqStat8;
                            item5.reqStat7 = item6.reqStat7;
                            item5.reqStat6 = item6.reqStat6;
                            item5.optionFlags = item6.optionFlags;
                            item5.spareIntP = item6.spareIntP;
                            item5.effect1Spare = item6.effect1Spare;
                            item5.effect1Type = item6.effect1Type;
                            item5.effect1Value = item6.effect1Value;
                            item5.effect2Type = item6.effect2Type;
                            item5.effect2Value = item6.effect2Value;
                            item5.bindEffect1Type = item6.bindEffect1Type;
                            item5.bindEffect1Value = item6.bindEffect1Value;
                            item5.bindEffect2Type = item6.bindEffect2Type;
                            item5.bindEffect2Value = item6.bindEffect2Value;
                            item5.power = item6.power;
                            item5.attackMin = item6.attackMin;
                            item5.attackMax = item6.attackMax;
                            item5.def = item6.def;
                            item5.hit = item6.hit;
                            item5.spareFlagAe = item6.spareFlagAe;
                            item5.durabilityMax = item6.durabilityMax;
                            item5.spareByteAg = item6.spareByteAg;
                            item5.setPower = item6.setPower;
                            item5.setId = item6.setId;
                            item5.setLevel = item6.setLevel;
                            item5.lastRound = item6.lastRound;
                            item5.targetRange = item6.targetRange;
                        }
                        item5.durability = item5.durabilityMax;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return 1;
            }
            // Acts for the local player only; without a player or board it finishes with 1. Each
            // action's failed checks return 0.
            case 15: {
                final byte kind = this.subType;
                final byte amount = this.value;
                final short shortA = this.shortA;
                final short shortB = this.shortB;
                final int intA = this.intA;
                final UnitStats player = World.localPlayer;
                final Board board = (player != null) ? player.attributes : null;
                if (player != null && board != null) {
                    switch (kind) {
                        case 1: {
                            final ItemInfo template = World.getItemTemplate(shortB);
                            if (template != null) {
                                // Costs scale with amount: craftCostA 20 with amount 3 needs 60 of
                                // attribute 15. All four costs are checked before any is charged.
                                final int cost1 = template.craftCostA * amount;
                                final int cost2 = template.craftCostB * amount;
                                final int cost3 = template.craftCostC * amount;
                                final int cost4 = template.craftCostD * amount;
                                if (player.getAttribute((byte)15) < cost1) {
                                    return 0;
                                }
                                if (player.getAttribute((byte)16) < cost2) {
                                    return 0;
                                }
                                if (player.getAttribute((byte)17) < cost3) {
                                    return 0;
                                }
                                if (player.getAttribute((byte)109) < cost4) {
                                    return 0;
                                }
                                player.applyEffect((byte)15, -template.craftCostA * amount);
                                player.applyEffect((byte)16, -template.craftCostB * amount);
                                player.applyEffect((byte)17, -template.craftCostC * amount);
                                player.applyEffect((byte)109, -template.craftCostD * amount);
                                board.placeStack(template, (short)amount);
                            }
                            break;
                        }
                        case 2: {
                            final ItemInfo item = board.getItem(shortB);
                            // The stack must hold at least amount, and the item must be kind 35
                            // exactly when shortA is top tier. The credit, spareIntP times amount,
                            // goes to attribute 109 for top tier and to attribute 17 otherwise.
                            if (item != null && item.spareShortO >= amount && (!World.isTopTier(shortA) || item.kind == 35)
                                    && (World.isTopTier(shortA) || item.kind != 35)) {
                                if (World.isTopTier(shortA)) {
                                    player.applyEffect((byte)109, item.spareIntP * amount);
                                }
                                else {
                                    player.applyEffect((byte)17, item.spareIntP * amount);
                                }
                                board.removeFromSlot(shortB, (int) amount);
                            }
                            break;
                        }
                        case 3: {
                            // Learns skill shortB at level amount. The skill must exist at that
                            // exact level, a pet skill goes to the player's next actor, and the
                            // owner needs the required level and a skill slot.
                            final Skill skill = World.findItem(shortB, amount);
                            if (skill == null) {
                                return 0;
                            }
                            if (skill.level != amount) {
                                return 0;
                            }
                            UnitStats owner;
                            if (skill.isPetSkill()) {
                                owner = (UnitStats)player.next;
                                if (owner == null) {
                                    return 0;
                                }
                            }
                            else {
                                owner = player;
                            }
                            if (owner.level < skill.requiredLevel) {
                                return 0;
                            }
                            if (Actor.findSkillSlot(owner, skill.skillId, false) < 0) {
                                return 0;
                            }
                            final int[] costs = skill.getCosts((Actor)owner);
                            if (costs == null) {
                                return 0;
                            }
                            // costs[0] is charged to the owner's attribute 78, and costs[1] to
                            // costs[3] to the player's attributes 15, 16 and 17. Every cost is
                            // checked before any is charged.
                            if (owner.getAttribute((byte)78) < costs[0]) {
                                return 0;
                            }
                            if (player.getAttribute((byte)15) < costs[1]) {
                                return 0;
                            }
                            if (player.getAttribute((byte)16) < costs[2]) {
                                return 0;
                            }
                            if (player.getAttribute((byte)17) < costs[3]) {
                                return 0;
                            }
                            owner.applyEffect((byte)78, -costs[0]);
                            player.applyEffect((byte)15, -costs[1]);
                            player.applyEffect((byte)16, -costs[2]);
                            player.applyEffect((byte)17, -costs[3]);
                            if (World.equipItem(owner, skill, false) < 0) {
                                // learning failed, give the costs back
                                owner.applyEffect((byte)78, costs[0]);
                                player.applyEffect((byte)15, costs[1]);
                                player.applyEffect((byte)16, costs[2]);
                                player.applyEffect((byte)17, costs[3]);
                                return 0;
                            }
                            break;
                        }
                        case 4: {
                            int forPet;
                            // amount 1 selects the pet, meaning the player's next actor; any other
                            // value selects the player.
                            if (amount == 1) {
                                forPet = 1;
                            }
                            else {
                                forPet = 0;
                            }
                            UnitStats owner;
                            if (forPet == 1) {
                                owner = (UnitStats)player.next;
                                if (owner == null) {
                                    return 0;
                                }
                            }
                            else {
                                owner = player;
                            }
                            final Skill skill = owner.getSkill(shortB);
                            if (skill == null) {
                                return 0;
                            }
                            // The skill is first taken out of the matching global list. A refused
                            // removal, a negative refund or an unaffordable skillResetCost then
                            // returns 0.
                            if (forPet != 0 ? !Actor.removeFromPetGlobal(shortB) : !Actor.removeFromGlobal(shortB, false)) {
                                return 0;
                            }
                            final int refund = skill.refundPoints(owner);
                            if (refund < 0) {
                                return 0;
                            }
                            final int[] resetCost = GameUtils.skillResetCost;
                            if (!World.canAfford(resetCost)) {
                                return 0;
                            }
                            if (owner.findSkillIndex(skill.skillId) >= 0) {
                                owner.removeSkill(skill.skillId);
                            }
                            // The refunded points go to the owner's attribute 78, while the reset
                            // cost is charged to the player.
                            owner.applyEffect((byte)78, refund);
                            player.applyChange(resetCost);
                            break;
                        }
                        case 5: {
                            // Clears unit intA's action and, for a player, its whole attribute
                            // board; a player without a board returns 0.
                            final Actor actor = World.findPlayer(intA);
                            if (actor != null) {
                                actor.actionType = 0;
                                if (actor.isPlayer()) {
                                    if (actor.attributes == null) {
                                        return 0;
                                    }
                                    actor.attributes.clear();
                                }
                            }
                            break;
                        }
                        case 6:
                        case 7: {
                            // Both actions only check recipe shortB: the three attribute costs and
                            // up to three materials, where a material id of 0 or less is not
                            // checked. Nothing is charged or made here.
                            final CraftRecipe recipe = World.getRecipe(shortB);
                            if (recipe != null) {
                                final int cost1 = recipe.costA;
                                final int cost2 = recipe.costB;
                                final int cost3 = recipe.costC;
                                if (player.getAttribute((byte)15) < cost1) {
                                    return 0;
                                }
                                if (player.getAttribute((byte)16) < cost2) {
                                    return 0;
                                }
                                if (player.getAttribute((byte)17) < cost3) {
                                    return 0;
                                }
                                if (recipe.materialA > 0 && board.countItem(recipe.materialA) < recipe.materialACount) {
                                    return 0;
                                }
                                if (recipe.materialB > 0 && board.countItem(recipe.materialB) < recipe.materialBCount) {
                                    return 0;
                                }
                                if (recipe.materialC > 0 && board.countItem(recipe.materialC) < recipe.materialCCount) {
                                    return 0;
                                }
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                return 1;
            }
            // Returns -3 for a missing unit, board or item, -6 when the found unit's typeId
            // differs from intA, and -1 for an unknown action; subType 0 finishes at once with 1.
            case 17: {
                final byte subType4 = this.subType;
                final byte value3 = this.value;
                final byte extra = this.extra;
                final short shortA = this.shortA;
                final int intA = this.intA;
                if (subType4 == 0) {
                    return 1;
                }
                final Actor player3 = World.findPlayer(intA);
                if (player3 == null) {
                    return -3;
                }
                if (intA != player3.typeId) {
                    return -6;
                }
                final Board attributes2 = player3.attributes;
                if (attributes2 == null) {
                    return -3;
                }
                final ItemInfo item7 = attributes2.getItem((short)value3);
                if (item7 == null) {
                    return -3;
                }
                switch (subType4) {
                    case 1: {
                        item7.attachCount++;
                        item7.bijouValue += shortA;
                        item7.bijouType = extra;
                        // For an item with spareShortW 3, the unit's packed appearance is
                        // refreshed when attachCount reaches exactly 7, and again on every reset.
                        if (item7.spareShortW == 3 && item7.attachCount == 7) {
                            player3.packedPosA = player3.getPackedPair()[0];
                            player3.packedPosB = player3.getPackedPair()[1];
                            player3.refreshSprite();
                        }
                        return 1;
                    }
                    case 2: {
                        item7.attachCount = 0;
                        item7.bijouValue = 0;
                        item7.bijouType = 0;
                        if (item7.spareShortW == 3) {
                            player3.packedPosA = player3.getPackedPair()[0];
                            player3.packedPosB = player3.getPackedPair()[1];
                            player3.refreshSprite();
                        }
                        return 1;
                    }
                    default: {
                        return -1;
                    }
                }
            }
            case 18: {
                final byte subType5 = this.subType;
                final byte value4 = this.value;
                final byte flag4 = this.flag;
                final byte extra2 = this.extra;
                final short shortA2 = this.shortA;
                final Actor player4 = World.findPlayer(this.intA);
                if (player4 == null || !(player4 instanceof UnitStats)) {
                    return 1;
                }
                final UnitStats target = (UnitStats)player4;
                if (target == null) {
                    return -3;
                }
                if (subType5 == 0) {
                    final short n4 = (short)extra2;
                    // Slot 1 or 2 (chosen by value) gets type flag and value extra, and ends
                    // shortA minutes from now: shortA 30 gives now + 1,800,000 ms. The product is
                    // int arithmetic and stays below 2^31 even for shortA 32767, at 1,966,020,000.
                    // End and start both receive this same instant.
                    final long n5 = 60000 * shortA2 + System.currentTimeMillis();
                    if (value4 == 1) {
                        target.timedType1 = flag4;
                        target.timedValue1 = n4;
                        target.timedEnd1 = n5;
                        target.timedStart1 = n5;
                    }
                    else if (value4 == 2) {
                        target.timedType2 = flag4;
                        target.timedValue2 = n4;
                        target.timedEnd2 = n5;
                        target.timedStart2 = n5;
                    }
                }
                else if (subType5 == 1) {
                    // Clearing resets the slot's type, value and end time but leaves its start
                    // time.
                    if (value4 == 1) {
                        target.timedType1 = 0;
                        target.timedValue1 = 0;
                        target.timedEnd1 = 0L;
                    }
                    else if (value4 == 2) {
                        target.timedType2 = 0;
                        target.timedValue2 = 0;
                        target.timedEnd2 = 0L;
                    }
                }
                return 1;
            }
            case 19: {
                final byte subType6 = this.subType;
                final short shortA3 = this.shortA;
                final int intA4 = this.intA;
                final int intB5 = this.intB;
                final Actor player5 = World.findPlayer(intA4);
                if (player5 == null) {
                    return 1;
                }
                // subType 90 replaces the next actor of a unit other than the local player. Its
                // delayed follow moves are dropped first. Then intB of 0 or less clears next,
                // while a positive intB builds a new mode-4 actor with that typeId and packedPosA
                // shortA, propagates the position and calls ResourceLoader.request with 64.
                if (subType6 == 90) {
                    if (player5.typeId != World.localPlayer.typeId) {
                        removeTimed(player5.typeId);
                        if (intB5 <= 0) {
                            player5.next = null;
                        }
                        else {
                            final Actor next = new Actor();
                            next.mode = 4;
                            next.typeId = intB5;
                            next.packedPosA = shortA3;
                            player5.next = next;
                            player5.propagatePosition();
                            ResourceLoader.request(64, player5);
                        }
                    }
                }
                else {
                    // Any other subType is an effect on the unit's next actor, applied only when
                    // that actor's typeId equals intB. For the local player, copyUnitStats is then
                    // called with the unit and its next actor.
                    final Actor next2 = player5.next;
                    if (next2 != null && next2.typeId == intB5) {
                        next2.applyEffect(subType6, shortA3);
                        if (World.localPlayer != null && player5.typeId == World.localPlayer.typeId) {
                            World.copyUnitStats(player5, next2);
                        }
                    }
                }
                return 1;
            }
            // The attach result is ignored: a refused join still finishes with 1 and leaves
            // lastError as attachChild set it.
            case 33: {
                attachChild(World.findPlayer(this.intA), World.findPlayer(this.intB));
                return 1;
            }
            case 34: {
                final int intA5 = this.intA;
                attachChild(World.findPlayer(this.intB), World.findPlayer(intA5));
                return 1;
            }
            case 39: {
                final byte subType7 = this.subType;
                final byte value5 = this.value;
                short shortB = this.shortB;
                final short shortA4 = this.shortA;
                final Actor player6 = World.findPlayer(this.intA);
                if (player6 == null || !(player6 instanceof UnitStats)) {
                    return 1;
                }
                final UnitStats unitStats3 = (UnitStats)player6;
                if (unitStats3 == null) {
                    return -3;
                }
                if (unitStats3.attributes == null) {
                    return -3;
                }
                ItemInfo itemInfo2;
                // Actions 1, 2, 5 and 6 work on the item in slot shortA and clamp the count shortB
                // to its stack size. The clamped count is written back, so the command then holds
                // the count actually used: shortB 10 with 4 held becomes 4.
                if (subType7 != 2 && subType7 != 1 && subType7 != 6 && subType7 != 5) {
                    itemInfo2 = null;
                }
                else {
                    itemInfo2 = unitStats3.attributes.getItem(shortA4);
                    if (itemInfo2 == null) {
                        return -3;
                    }
                    if (shortB > itemInfo2.spareShortO) {
                        shortB = itemInfo2.spareShortO;
                        this.shortB = shortB;
                    }
                }
                switch (subType7) {
                    case 1: {
                        break;
                    }
                    case 2:
                    case 6: {
                        // Only slots from 50 upward are accepted, and value becomes (slot - 50) /
                        // 30, so slot 110 gives 2. findStackSlot is checked first, returning -2
                        // without calling addWithLimit.
                        if (shortA4 >= 50) {
                            if (unitStats3.attributes.findStackSlot(itemInfo2, (int) shortB) < 0) {
                                return -2;
                            }
                            final short addWithLimit = unitStats3.attributes.addWithLimit(itemInfo2, shortB);
                            this.value = (byte)((shortA4 - 50) / 30);
                            // The Troop.slots reward counts are refreshed after every addition,
                            // whatever its result.
                            Troop.refreshRewardCounts(Troop.slots);
                            if (addWithLimit < 0) {
                                return 0;
                            }
                            return 1;
                        }
                        return -1;
                    }
                    default: {
                        return -1;
                    }
                    case 3: {
                        // The applied table depends on stageIndex: 0 uses {15, 0}, 1 uses
                        // moneyRange, and higher values use levelRange. stageIndex then rises by
                        // one, capped at 3, and becomes the bag count. Example: stageIndex 0
                        // applies {15, 0} and leaves stageIndex and bag count at 1.
                        final int[] array = (unitStats3.stageIndex == 0) ? new int[] { 15, 0 } : ((unitStats3.stageIndex == 1) ? GameUtils.moneyRange : GameUtils.levelRange);
                        unitStats3.stageIndex++;
                        if (unitStats3.stageIndex > 3) {
                            unitStats3.stageIndex = 3;
                        }
                        unitStats3.attributes.setBagCount((int) unitStats3.stageIndex);
                        unitStats3.applyChange(array);
                        return 1;
                    }
                    case 4: {
                        unitStats3.actionFlags |= 2;
                        unitStats3.applyChange(GameUtils.goldRange);
                        return 1;
                    }
                    case 5: {
                        if (itemInfo2.kind != 35) {
                            return 0;
                        }
                        break;
                    }
                }
                // Actions 1 and 5 reach this point, and action 5 only for items of kind 35. value
                // is rewritten as (result - 50) / 30, so 80 gives 1, and -1 gives -1 because
                // integer division truncates toward zero, before the branch returns 0.
                if (shortB > itemInfo2.spareShortO) {
                    shortB = itemInfo2.spareShortO;
                }
                if (unitStats3.attributes.findFreeSlot(itemInfo2, value5, (int) shortB) < 0) {
                    return -2;
                }
                final short addItem = unitStats3.attributes.addItem(itemInfo2, value5, shortB);
                this.value = (byte)((addItem - 50) / 30);
                Troop.refreshRewardCounts(Troop.slots);
                if (addItem < 0) {
                    return 0;
                }
                return 1;
            }
            case 35: {
                detachChild(World.findPlayer(this.intB));
                return 1;
            }
            case 9: {
                return this.removeUnit();
            }
            case 4: {
                final byte subType8 = this.subType;
                final byte value6 = this.value;
                final Actor player7 = World.findPlayer(this.intA);
                if (player7 == null) {
                    return 1;
                }
                player7.setPosition(subType8, value6);
                return 1;
            }
            case 7: {
                return this.applyToTargets();
            }
            // A move shifts the target by value pixels per call over stepCount = 24 / value calls,
            // changing the grid cell only on the last call. With value 6 it returns 0 three times
            // and 1 on the fourth call. The pixels total 24 only when value divides 24: value 5
            // gives 4 calls and 20 pixels.
            case 1:
            case 10: {
                final byte subType10 = this.subType;
                final int intA8 = this.intA;
                // 0 is the value a parsed move arrives with. In network mode the default of 8
                // shortens a move to 3 calls.
                if (this.value == 0) {
                    this.value = 6;
                    if (GameMain.networkMode > 0) {
                        this.value = 8;
                    }
                }
                if (this.step == 1) {
                    this.target = World.findPlayer(intA8);
                    if (this.target == null) {
                        return 1;
                    }
                    // flag 1 marks a follow move: the unit's next actor moves instead, and without
                    // a next actor the move finishes at once.
                    if (this.flag == 1) {
                        if (this.target.next == null) {
                            return 1;
                        }
                        this.target = this.target.next;
                    }
                    else if (this.target.hasNext()) {
                        // the follower first steps towards the unit it follows
                        int n9 = -1;
                        final Actor next3 = this.target.next;
                        // The direction codes match the pixel switch below: 0 and 1 step along +x
                        // and -x, 2 and 3 along +y and -y. Example: a unit at (5,5) with its next
                        // actor at (4,5) gives 0, stepping the follower into (5,5). When both
                        // coordinates differ only x is used, and a follower on the same cell gets
                        // no move.
                        if (next3.gridX == this.target.gridX) {
                            if (next3.gridY < this.target.gridY) {
                                n9 = 2;
                            }
                            else if (next3.gridY > this.target.gridY) {
                                n9 = 3;
                            }
                        }
                        else if (next3.gridX < this.target.gridX) {
                            n9 = 0;
                        }
                        else if (next3.gridX > this.target.gridX) {
                            n9 = 1;
                        }
                        if (n9 != -1) {
                            // The follow move copies this move's speed and is filed in delayed
                            // under the moving unit's id, so expireTimed runs it, not
                            // processQueue.
                            final Command followMove = newCommand((byte)n9, intA8);
                            followMove.flag = 1;
                            followMove.value = this.value;
                            if (followMove != null) {
                                final int followId = followMove.intA;
                                if (followId != 0) {
                                    final Integer key = new Integer(followId);
                                    Vector vector = (Vector)Command.delayed.get(key);
                                    if (vector == null) {
                                        vector = new Vector();
                                        Command.delayed.put(key, vector);
                                    }
                                    vector.addElement(followMove);
                                }
                            }
                        }
                    }
                    this.target.actionType = 0;
                    this.target.setTypeBits((byte)0);
                    this.target.setSpriteMode(subType10);
                    // This is set only on the first call, after the default speed has been
                    // applied.
                    this.stepCount = 24 / this.value;
                }
                switch (subType10) {
                    case 0: {
                        this.target.pixelX += this.value;
                        break;
                    }
                    case 1: {
                        this.target.pixelX -= this.value;
                        break;
                    }
                    case 2: {
                        this.target.pixelY += this.value;
                        break;
                    }
                    case 3: {
                        this.target.pixelY -= this.value;
                        break;
                    }
                }
                // Until the last call the unit moves only in pixels; the grid cell changes once,
                // after which setTypeBits(1) marks the move as finished.
                if (this.step < this.stepCount) {
                    return 0;
                }
                switch (subType10) {
                    case 0: {
                        ++this.target.gridX;
                        break;
                    }
                    case 1: {
                        --this.target.gridX;
                        break;
                    }
                    case 2: {
                        ++this.target.gridY;
                        break;
                    }
                    case 3: {
                        --this.target.gridY;
                        break;
                    }
                }
                this.target.setTypeBits((byte)1);
                return 1;
            }
            // Returns -3 for a missing unit, board or item, and -1 for an unknown action.
            case 20: {
                final byte subType11 = this.subType;
                final byte value8 = this.value;
                final byte flag6 = this.flag;
                final short shortA5 = this.shortA;
                final Actor player8 = World.findPlayer(this.intA);
                if (player8 == null) {
                    return -3;
                }
                switch (subType11) {
                    case 1: {
                        final Board attributes3 = player8.attributes;
                        if (attributes3 == null) {
                            return -3;
                        }
                        final ItemInfo item9 = attributes3.getItem((short)flag6);
                        if (item9 == null) {
                            return -3;
                        }
                        item9.skillId = shortA5;
                        item9.skillLevel = value8;
                        // An unknown skill id and level get a new Skill with rangeType 1, named
                        // from a fixed prefix, the id and the level joined by underscores.
                        Skill item8 = World.findItem(shortA5, value8);
                        if (item8 == null) {
                            item8 = new Skill();
                            item8.skillId = shortA5;
                            item8.rangeType = 1;
                            item8.level = value8;
                            item8.name = "BUG_" + item8.skillId + "_" + (int)item8.level;
                        }
                        item9.skillName = item8.name;
                        return 1;
                    }
                    case 2: {
                        final Board attributes4 = player8.attributes;
                        if (attributes4 == null) {
                            return -3;
                        }
                        final ItemInfo item10 = attributes4.getItem((short)flag6);
                        if (item10 == null) {
                            return -3;
                        }
                        item10.skillId = 0;
                        item10.skillLevel = 0;
                        item10.skillName = "";
                        return 1;
                    }
                    case 3: {
                        Skill item8 = World.findItem(shortA5, value8);
                        if (item8 == null) {
                            item8 = new Skill();
                            item8.skillId = shortA5;
                            item8.rangeType = 1;
                            item8.level = value8;
                            item8.name = "BUG_" + item8.skillId + "_" + (int)item8.level;
                        }
                        // A negative equipItem result is passed on as the command's result; zero
                        // or more becomes 1.
                        byte n10 = (byte)World.equipItem(player8, item8, true);
                        if (n10 >= 0) {
                            n10 = 1;
                        }
                        return n10;
                    }
                    case 4: {
                        // Action 4 reports 0 while the global removal of skill shortA is refused.
                        if (Actor.removeFromGlobal(shortA5, true)) {
                            return 1;
                        }
                        return 0;
                    }
                    default: {
                        return -1;
                    }
                }
            }
            // Acts only for the local player. Every action except 5 needs a troop in slot intB and
            // returns -3 without one.
            case 13: {
                final byte subType14 = this.subType;
                final int intA10 = this.intA;
                final int intB8 = this.intB;
                final Actor localPlayer = World.localPlayer;
                if (localPlayer != null && intA10 == localPlayer.typeId) {
                    final Troop group = Troop.findBySlot(intB8);
                    if (group == null && subType14 != 5) {
                        return -3;
                    }
                    switch (subType14) {
                        case 1: {
                            Troop.markDone(intB8);
                            break;
                        }
                        case 2: {
                            Troop.removeTroop(group);
                            Troop.clearReady(intB8);
                            Troop.markReady(intB8);
                            break;
                        }
                        case 4: {
                            Troop.removeTroop(group);
                            Troop.clearCompleteFlag(intB8);
                            break;
                        }
                        case 5: {
                            Troop.removeBySlot(localPlayer, intB8);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                return 1;
            }
            // Applies code subType to World entry intA, looked up with getEntry rather than
            // findPlayer. A few codes change appearance fields, slots or supply, and any other
            // code goes to applyEffect with intB. A missing entry finishes with 1.
            case 12: {
                final byte subType15 = this.subType;
                final short shortA8 = this.shortA;
                final int intA11 = this.intA;
                final int intB9 = this.intB;
                final Actor entry = World.getEntry(intA11);
                if (entry == null) {
                    return 1;
                }
                if (subType15 == 82) {
                    // intB is narrowed to a byte here, so 300 becomes 44.
                    Troop.applyFlags((byte)intB9, shortA8);
                    return 1;
                }
                if (subType15 == 99) {
                    World.addItemCount(entry, this.shortA, this.intB);
                    if (entry instanceof UnitStats) {
                        ((UnitStats)entry).woodSupply += this.intB;
                    }
                    return 1;
                }
                if (subType15 == 90) {
                    // Codes 90, 114 and 106 store intB in packedPosA, packedPosB or extraBits
                    // respectively, then redraw the sprite.
                    entry.packedPosA = intB9;
                    entry.refreshSprite();
                    return 1;
                }
                if (subType15 == 114) {
                    entry.packedPosB = intB9;
                    entry.refreshSprite();
                    return 1;
                }
                if (subType15 == 106) {
                    entry.extraBits = intB9;
                    entry.refreshSprite();
                    return 1;
                }
                // Code 92 acts on the entry's own slots and code 104 on its next actor's slots;
                // shortA 1 allocates slot intB and any other value releases it.
                if (subType15 == 92) {
                    if (entry instanceof UnitStats) {
                        if (shortA8 == 1) {
                            ((UnitStats)entry).allocSlot(intB9);
                        }
                        else {
                            ((UnitStats)entry).releaseSlot(intB9);
                        }
                    }
                    return 1;
                }
                if (subType15 == 104) {
                    if (entry instanceof UnitStats) {
                        final UnitStats unitStats5 = (UnitStats)entry;
                        if (unitStats5.next != null) {
                            final UnitStats unitStats6 = (UnitStats)unitStats5.next;
                            if (shortA8 == 1) {
                                unitStats6.allocSlot(intB9);
                            }
                            else {
                                unitStats6.releaseSlot(intB9);
                            }
                        }
                    }
                    return 1;
                }
                entry.applyEffect(subType15, intB9);
                return 1;
            }
            // Sets page mode subType on unit intA. The first call fixes stepCount at 1, so the
            // command finishes in one call; a missing unit also gives 1.
            case 2: {
                final byte subType16 = this.subType;
                this.target = World.findPlayer(this.intA);
                if (this.target != null) {
                    if (this.step == 1) {
                        this.stepCount = 1;
                    }
                    this.target.setPageMode(subType16);
                    if (this.step < this.stepCount) {
                        return 0;
                    }
                }
                return 1;
            }
            // Marks unit intA active with actionType 1. subType 2 stores the stage and returns 8,
            // the value hasMarker looks for, setting actionType 5 when the local player has no
            // member list. Otherwise shortA -5 sets actionType 5, and for the local player or its
            // leader the room and stage are stored and 5 is returned. Both 5 and 8 end the current
            // processQueue pass.
            case 50: {
                final byte subType17 = this.subType;
                final short shortA9 = this.shortA;
                final int intB = this.intB;
                this.target = World.findPlayer(this.intA);
                if (this.target != null) {
                    this.target.actionType = 1;
                    if (subType17 == 2) {
                        World.currentStage = shortA9;
                        if (World.localPlayer.children == null) {
                            this.target.actionType = 5;
                        }
                        return 8;
                    }
                    if (shortA9 == -5) {
                        this.target.actionType = 5;
                    }
                    else if (World.localPlayer == this.target || World.localPlayer.parent != null && World.localPlayer.parent == this.target) {
                        World.lastRoomId = intB;
                        World.currentStage = shortA9;
                        return 5;
                    }
                }
                return 1;
            }
            // An opcode with no branch, including 37, 38, 40 and 41, reports -6.
            default: {
                return -6;
            }
        }
    }

    static {
        // The shared queues and tables are created here once; clearAll empties these same objects
        // rather than replacing them.
        Command.queue = new Vector();
        Command.indexByKey = new Hashtable();
        Command.sequenced = new Vector();
        Command.sendQueue = new Vector();
        Command.recentSent = new Vector();
        Command.recentItems = new Vector();
        Command.delayed = new Hashtable();
        // Cap on the length of recentItems, used by recordRecent.
        Command.maxRecent = 5;
        Command.emptyRecord = new byte[] { Byte.MAX_VALUE, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        Command.pendingByKey = new Hashtable();
        Command.lastError = 0;
    }
}
