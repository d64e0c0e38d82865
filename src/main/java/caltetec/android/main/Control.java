/*
 * Implements a command record whose type byte selects both its 12-byte wire layout and what
 * execute does to World models, bags and groups. Controls are built by the constructors and
 * newTypeN factories, written by encode, packed by compactRecords into packets that share one
 * model id, and made into text by Common.encodeBytes; decodeControls, expandPacket and
 * decodeControl reverse this. registerControl files controls into the static per-model queues of
 * controlsById. Each processPending call runs every queue's head, holds link types 33–36 until
 * they head both queues, keeps types 7 and 9 in arrival order and spawns follow-up type 10 moves
 * through pendingByModel. clearAll empties all these shared queues together.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Control
{
	public byte type = 0; // type of control selects the action
	/**
	 * Payload fields whose meaning depends on type. encode and decodeControl put each one at a
	 * type-specific offset of the 12-byte record, and a type that does not list a field neither
	 * sends nor receives it.
	 */
	public byte kind;
	public byte amount;
	public byte flag;
	public byte extra;
	public short shortA;
	public short shortB;
	public short shortC;
	public short shortD;
	/**
	 * Main model id. It is the queue key used by registerControl and, in most layouts, is written
	 * big-endian at bytes 1–4; a value of 0 keeps a control out of the queues.
	 */
	public int modelId;
	/**
	 * Second id. For link types 33–36 it is also a queue key, so the same control object sits in
	 * two queues.
	 */
	public int otherId;
	/**
	 * Model resolved by execute for types 1, 2, 10 and 50. After a move finishes, processPending
	 * reads it to find the model that should repeat the move.
	 */
	public Model target = null;
	/**
	 * Array of models read only by applyLinked for type 7. It is not part of the encoded record,
	 * so decoded controls carry null here.
	 */
	public Model[] linkedModels = null;
	/**
	 * execute increments step on each call and reports completion once step reaches totalSteps. A
	 * move sets totalSteps to 24 / amount, for example 4 steps at 6 pixels.
	 */
	public int step = 0;
	public int totalSteps = 1;
	public boolean active = true;
	// battle: 1 when applying this control left its player at 0 hp or less
	public int deadFlag = 0;
	public String text = null;

	/**
	 * Maps a model id to a Vector of controls in arrival order. processPending runs the head of
	 * each Vector, and link controls are stored under both of their ids.
	 */
	private static Hashtable controlsById = new Hashtable();
	/**
	 * Arrival order of every registered type 7 or 9 control across all models; processPending runs
	 * such a control only when it is the first entry here.
	 */
	private static Vector orderedControls = new Vector();

	/**
	 * queue collects controls to send; drainPendingEncoded moves them into sendQueue, which it
	 * leaves filled.
	 */
	public static Vector queue = new Vector();
	public static Vector sendQueue = new Vector();
	public static Vector spareQueue = new Vector();

	/**
	 * Newest first, capped at maxRecent by rememberRecent.
	 */
	public static Vector recentControls = new Vector();
	/**
	 * Maps a model id to a Vector of controls stepped by expireDelayed, kept apart from
	 * controlsById. A moving leader files its follower's one-tile move here.
	 */
	public static Hashtable delayedControls = new Hashtable();

	public static int maxRecent = 5;
	/**
	 * encodeControlsBytes copies the first 4 bytes of this array in place of a null control.
	 */
	public static final byte[] blankRecord = new byte[]{ 0x7f, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Maps a model id to one follow-up type 10 control per moved model, waiting until the group
	 * leader's queue starts with a move; a newer move for the same model replaces the older one.
	 */
	static Hashtable pendingByModel = new Hashtable();
	/**
	 * Error code set by attachChild, detachChild and regroupChildren; attachChild sets it for most
	 * failures only when World.player is one of the two models.
	 */
	public static int lastError = 0;

	// empty constructor
	public Control()
	{
	}

	/**
	 * Fills kind through extra and shortA–shortC directly; modelId, otherId and shortD stay 0.
	 */
	public Control( byte b_type, byte b_kind, byte b_amount,
			byte b_flag, byte b_extra, short s_data_A, short s_data_B,
			short s_data_C )
	{
		type = b_type;
		kind = b_kind;
		amount = b_amount;
		flag = b_flag;
		extra = b_extra;
		shortA = s_data_A;
		shortB = s_data_B;
		shortC = s_data_C;
	}

	/**
	 * Unlike the constructor above, the short id lands in shortA and the three data shorts shift
	 * to shortB–shortD; extra and modelId stay 0.
	 */
	public Control( byte b_type, byte b_kind, byte b_amount,
			byte b_flag, short s_model_id, short s_data_A,
			short s_data_B, short s_data_C )
	{
		type = b_type;
		kind = b_kind;
		amount = b_amount;
		flag = b_flag;
		shortA = s_model_id;
		shortB = s_data_A;
		shortC = s_data_B;
		shortD = s_data_C;
	}

	/**
	 * Maps the ints per type, truncating each to byte or short. For type 60 with (3, 1, 100, 200)
	 * it gives amount 3, flag 1, extra 3, shortA 100 and shortB = shortC = 200. Types not listed
	 * keep only type and kind.
	 */
	public Control( byte b_type, byte b_kind, int i_para_1,
			int i_para_2, int i_para_3, int i_para_4 )
	{
		type = b_type;
		kind = b_kind;
		switch( type )
		{
		case 51:
			amount = (byte)i_para_1;
			break;
		case 52:
			shortA = (short)i_para_1;
			shortB = (short)i_para_2;
			shortC = (short)i_para_3;
			break;
		case 55:
			amount = (byte)i_para_1;
			flag = (byte)i_para_2;
			break;
		case 57:
			shortA = (short)i_para_1;
			shortB = (short)i_para_2;
			flag = (byte)i_para_3;
			extra = (byte)i_para_4;
			break;
		case 60:
			amount = (byte)i_para_1;
			flag = (byte)i_para_2;
			extra = (byte)i_para_1;
			shortA = (short)i_para_3;
			shortB = (short)i_para_4;
			shortC = shortB;
			break;
		case 61:
			amount = (byte)i_para_1;
			flag = (byte)i_para_2;
			extra = (byte)i_para_1;
			shortA = (short)i_para_3;
			shortB = (short)i_para_4;
			shortC = shortB;
			break;
		case 62:
			amount = (byte)i_para_1;
			flag = (byte)i_para_2;
			shortB = (short)i_para_4;
			break;
		default:
			break;
		}
	}

	public Control( byte b_type,
			int i_model_id , int i_para_1 )
	{
		type = b_type;
		modelId = i_model_id;
		switch( type )
		{
		case 1: case 2: case 10:
			kind = (byte)i_para_1;
			// A move of 6 pixels per step covers a 24-pixel tile in 4 steps.
			amount = 6;
			break;
		case 3:
			kind = (byte)i_para_1;
			break;
		case 8:
			// Splits one int into two bytes: 0x0302 gives kind 2 and amount 3.
			kind = (byte)( i_para_1 & 0xff );
			amount = (byte)( ( i_para_1 >> 8 ) & 0xff );
			break;
		case 33: case 35:
			otherId = i_para_1;
			break;
		case 50:
			shortA = (short)i_para_1;
			break;
		default:
			break;
		}
	}

	// attaches sub_model to the group led by main_model
	private static int attachChild( Model main_model, Model sub_model )
	{
		// Returns 0 on success, or a code from -1 to -6 with no group changed on failure. The
		// first check rejects a null model.
		if( main_model == null || sub_model == null )
		{
			lastError = 1;
			return -1;
		}
		if( main_model == sub_model )
		{
			if( main_model == World.player )
			{ lastError = 6; }
			return -6; // main and sub are the same
		}
		// main_model must be ungrouped or the root of its own group; members cannot take children.
		if( main_model.rootModel != null && main_model.rootModel != main_model )
		{
			if( main_model == World.player || sub_model == World.player )
			{ lastError = 2; }
			return -5; // main model is not a root
		}
		// A model belongs to at most one group.
		if( sub_model.rootModel != null )
		{
			if( sub_model == World.player || main_model == World.player )
			{ lastError = 5; }
			return -4; // sub already attached
		}

		// The first attach turns main_model into a root by pointing its rootModel at itself.
		if( main_model.linkedModels == null )
		{
			main_model.linkedModels = new Vector();
			main_model.rootModel = main_model;
		}
		else if( main_model.linkedModels.contains( sub_model ) )
		{
			if( main_model == World.player || sub_model == World.player )
			{ lastError = 5; }
			return -2; // already attached
		}

		// A group holds at most 4 members besides its root.
		if( main_model.linkedModels.size() >= 4 )
		{
			if( main_model == World.player || sub_model == World.player )
			{ lastError = 4; }
			return -3;
		}
		// The new member is stacked on the last member's tile and stance, or on the root's when
		// the group is empty, so the chain trails in order.
		Model previous;
		if( main_model.linkedModels.size() > 0 )
		{ previous = (Model)main_model.linkedModels.lastElement(); }
		else
		{ previous = main_model; }

		sub_model.setPosition( previous.tileX, previous.tileY );
		sub_model.applyStance( previous.stance );

		main_model.linkedModels.addElement( sub_model );
		sub_model.rootModel = main_model;
		// Both sourceId values become the root id; processPending uses a model's sourceId to find
		// the queue of the leader it follows.
		sub_model.sourceId = main_model.modelId;
		main_model.sourceId = main_model.modelId;
		if( World.player != null && main_model != World.player )
		{
			Model anchor = World.player.rootModel;
		}
		return 0;
	}

	// moves the queue into the send queue and encodes the send queue
	public static String drainPendingEncoded()
	{
		// Controls move from queue to sendQueue in order before encoding. sendQueue is not emptied
		// here, so a second call encodes the earlier controls again together with new ones.
		Enumeration e = Control.queue.elements();

		while( e.hasMoreElements() )
		{
			Control.sendQueue.addElement( e.nextElement() );
		}
		Control.queue.removeAllElements();
		return Common.encodeBytes( encodeEnumeration( Control.sendQueue.elements() ) );
	}

	public static String encodeVector( Vector cv )
	{
		// A null or empty Vector gives an empty string without encoding.
		if( cv == null || cv.isEmpty() )
		{ return ""; }
		return Common.encodeBytes( encodeEnumeration( cv.elements() ) );
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 54的一个新实例
	 **/
	public static Control newType54( byte para_1 )
	{
		// Only kind is set; encode also writes amount at byte 2 for type 54, and amount stays 0
		// here.
		Control _c = new Control();
		_c.type = 54;
		_c.kind = para_1;
		return _c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 51的一个新实例
	 **/
	public static Control newType51( byte para_1, byte para_2 )
	{
		Control c = new Control();
		c.type = 51;
		c.kind = para_1;
		c.amount = para_2;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 55的一个新实例
	 **/
	public static Control newType55( byte para_1, byte para_2, byte para_3 )
	{
		Control c = new Control();
		c.type = 55;
		c.kind = para_1;
		c.amount = para_2;
		c.flag = para_3;
		c.shortA = 0;
		c.shortB = 0;
		c.shortC = 0;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 71的一个新实例
	 **/
	public static Control newType71( byte kind, byte para_1,
			byte para_2, byte para_3, short para_4, short hp,
			short mp )
	{
		// encode writes shortA and shortB for type 71 but no shortC, so mp travels only on this
		// object, not in the 12-byte record.
		Control c = new Control();
		c.type = 71;
		c.kind = kind;
		c.amount = para_1;
		c.flag = para_2;
		c.extra = para_3;
		c.shortA = para_4;
		c.shortB = hp;
		c.shortC = mp;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 16的一个新实例
	 **/
	public static Control newType16( byte kind, byte para_1,
			byte para_2, int i_para_3, int i_para_4 )
	{
		// Reuses the type 14 layout and swaps only the type byte; encode and decodeControl treat
		// types 14 and 16 identically.
		Control c = newType14( kind, para_1, para_2,
				i_para_3, i_para_4 );
		c.type = 16;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 17的一个新实例
	 **/
	public static Control newType17( byte para_1, byte para_2,
			byte para_3, short s_para_4, int i_para_5,
			byte b_para_6 )
	{
		Control c = new Control();
		c.type = 17;
		c.kind = 0;
		c.amount = para_1;
		c.flag = para_2;
		c.extra = para_3;
		c.shortA = s_para_4;
		c.modelId = i_para_5;
		// b_para_6 widens to a short, but encode writes only its low byte and decodeControl reads
		// it back unsigned, so -1 comes back as 255.
		c.shortB = b_para_6;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 60的一个新实例
	 **/
	public static Control newType60( byte para_1, byte para_2,
			byte para_3, short s_para_4, short s_para_5 )
	{
		Control c = new Control();
		c.type = 60;
		c.kind = para_1;
		// amount and shortC are zeroed here; newType60Flagged builds the same record but packs two
		// bytes into shortC.
		c.amount = 0;
		c.flag = para_2;
		c.extra = para_3;
		c.shortA = s_para_4;
		c.shortB = s_para_5;
		c.shortC = 0;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 61的一个新实例
	 **/
	public static Control newType61( byte para_1, byte para_2,
			byte para_3, short s_para_4, short s_para_5,
			byte para_6, byte para_7 )
	{
		Control c = new Control();
		c.type = 61;
		c.kind = para_1;
		c.amount = 0;
		c.flag = para_2;
		c.extra = para_3;
		c.shortA = s_para_4;
		c.shortB = s_para_5;
		// Packs para_6 as the high byte and para_7 as the low byte: 2 and -1 give 0x02FF, which is
		// 767.
		c.shortC = (short)( ( para_6 << 8 ) | ( para_7 & 0xff ) );
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 20的一个新实例
	 **/
	public static Control newType20( byte kind, byte para_1, byte para_2,
			short para_3, short ui, int i_data_A )
	{
		Control c = new Control();
		c.type = 20;
		c.kind = kind;
		c.amount = para_1;
		c.flag = para_2;
		c.shortA = para_3;
		c.shortB = ui ;
		c.modelId = i_data_A ;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 4的一个新实例
	 **/
	public static Control newType4( byte para_1, byte para_2,
			int i_para_3, int i_para_4 )
	{
		Control c = new Control();
		c.type = 4;
		c.kind = para_1;
		c.amount = para_2;
		c.modelId = i_para_3;
		c.otherId = i_para_4;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 39的一个新实例
	 **/
	public static Control newType39( byte para_1, byte para_2,
			short para_3, short para_4, int i_para_5 )
	{
		Control c = new Control();
		c.type = 39;
		c.kind = para_1;
		c.amount = para_2;
		c.shortA = para_3;
		c.shortB = para_4;
		c.modelId = i_para_5;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 1的一个新实例
	 **/
	public static Control newType1( byte para_1, int i_para_3 )
	{
		Control c = new Control();
		c.type = 1;
		c.kind = para_1; // direction
		// A fixed 6 pixels per step, so the move takes 24 / 6 = 4 execute calls.
		c.amount = 6;
		c.flag = 0;
		c.modelId = i_para_3;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 62的一个新实例
	 **/
	public static Control newType62( byte para_1, short para_3, byte para_4, byte para_5 )
	{
		Control c = new Control();
		c.type = 62;
		c.kind = para_1;
		c.amount = 0;
		c.flag = 0;
		c.shortA = para_3;
		// Uses the same packing as newType61; for 2 and 5, shortC becomes 0x0205.
		c.shortC = (short)( ( para_4 << 8 ) | ( para_5 & 0xff ) );
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 12的一个新实例
	 **/
	public static Control newType12( byte para_1, short para_3, int i_para_4, int i_para_5 )
	{
		// execute applies type 12 to the model found through World.getModelById2; kind chooses the
		// effect and otherId carries its value.
		Control c = new Control();
		c.type = 12;
		c.kind = para_1;
		c.shortA = para_3;
		c.modelId = i_para_4;
		c.otherId = i_para_5;
		return c;
	}

	public static Control getFirstByKey( int i_key )
	{
		// Returns the head of a model's queue without removing it, or null when the model has no
		// queued control.
		if( Control.controlsById == null )
		{ return null; }
		Vector ct = (Vector)Control.controlsById.get( new Integer( i_key ) );
		if( ct == null || ct.size() == 0 ) return null;
		return (Control)ct.firstElement();
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 33的一个新实例
	 **/
	public static Control newType33( int i_model_id, int i_data_A )
	{
		Control c = new Control();
		c.type = 33;
		c.modelId = i_model_id;
		c.otherId = i_data_A;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 50的一个新实例
	 **/
	public static Control newType50( short i_data_A, int i_model_id, int i_data_B )
	{
		// execute reads shortA as World.eventCode and otherId as World.eventSource for this type.
		Control c = new Control();
		c.type = 50;
		c.kind = 0;
		c.shortA = i_data_A;
		c.modelId = i_model_id;
		c.otherId = i_data_B;
		return c;
	}

	public static void registerControl( Control c )
	{
		// A control with modelId 0 is never queued, so processPending never runs it.
		if( c == null || c.modelId == 0 )
		{ return; }

		Integer target = new Integer( c.modelId );
		Control.addToIndex( c, target );

		// Link types also go into the otherId queue, holding the same object; processPending runs
		// them only when they head both queues.
		if( c.type == 33 || c.type == 35
				|| c.type == 34 || c.type == 36 )
		{
			target = new Integer( c.otherId );
			Control.addToIndex( c, target );
		}

		// Types 9 and 7 also join the global order list, so they run strictly in arrival order
		// across models.
		if( c.type == 9 || c.type == 7 )
		{
			Control.orderedControls.addElement( c );
		}
	}

	private static void addToIndex( Control c, Integer target )
	{
		if( c == null || target == null )
		{ return; }
		// The model's queue is created lazily with its first control.
		Vector ct = (Vector)Control.controlsById.get( target );
		if( ct == null )
		{
			ct = new Vector();
			Control.controlsById.put( target, ct );
		}
		ct.addElement( c );
	}

	public static boolean hasNoPending( Model m )
	{
		// Returns false for a null model, and true when the model has no queue or an empty one.
		if( m == null )
		{ return false; }
		if( Control.controlsById == null )
		{ return true; }
		Vector ct = (Vector)Control.controlsById.get( new Integer( m.modelId ) );
		return ( ( ct == null ) ? true : ct.isEmpty() );
	}

	private static byte[] encodeEnumeration( Enumeration e )
	{
		// Concatenates the 12-byte encode of each control in enumeration order, then
		// compactRecords shortens them; every record is assumed to share the first record's model
		// id.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] a = null;

		try
		{
			while( e.hasMoreElements() )
			{
				bos.write( ( (Control)e.nextElement() ).encode() );
			}
			a = bos.toByteArray();
			bos.close();
		}
		catch( Exception error )
		{
		}
		return Control.compactRecords( a );
	}

	// input is a sequence of length-prefixed compacted packets
	public static Control[] decodeControls( byte[] arg )
	{
		// Each packet is a length byte (0–255) followed by that many compacted bytes. A packet
		// whose length runs past the array ends decoding and is dropped.
		int i_len = arg.length;
		Vector vc = new Vector();
		byte[] cb = new byte[12];

		int n = 0;
		while( n < i_len )
		{
			int tempLength = arg[n] & 0xff;
			n++;
			if( tempLength > i_len - n )
			{
				break;
			}
			byte[] temp = new byte[tempLength];
			System.arraycopy( arg, n, temp, 0, tempLength );
			n += tempLength;
			// For example, a 5-byte packet of 4 id bytes followed by 0xE2 expands to one type 1
			// record with kind 2.
			byte[] expanded = Control.expandPacket( temp );

			// Only whole 12-byte records are decoded, and any shorter tail is ignored. cb can be
			// reused because decodeControl copies its values into new fields.
			for( int i = 0; i + 12 <= expanded.length; i += 12 )
			{
				System.arraycopy( expanded, i, cb, 0, 12 );
				vc.addElement( Control.decodeControl( cb ) );
			}
		}

		Control[] cv = new Control[vc.size()];
		vc.copyInto( cv );
		return cv;
	}

	// detaches main_model from its group; a root dissolves the whole group
	private static int detachChild( Model main_model )
	{
		// Returns 0 after detaching, 1 when the model is in no group, or -1 to -3 with lastError
		// set.
		if( main_model == null )
		{
			lastError = 1;
			return -1;
		}

		Model previous = main_model.rootModel;
		if( previous == null )
		{ return 1; }

		// A valid root points to itself; a rootModel that does not is rejected.
		if( previous.rootModel != previous )
		{
			lastError = 2;
			return -2;
		}

		if( previous.linkedModels == null )
		{
			lastError = 3;
			return -3;
		}

		// Pending follow-up moves of the root and every member are dropped, and all members snap
		// to the root's tile and stance before the group changes.
		pendingByModel.remove( new Integer( previous.modelId ) );
		Enumeration e = previous.linkedModels.elements();
		while( e.hasMoreElements() )
		{
			Model subM = (Model)e.nextElement();
			pendingByModel.remove( new Integer( subM.modelId ) );
			subM.setPosition( previous.tileX, previous.tileY );
			subM.applyStance( previous.stance );
		}

		// Detaching the root dissolves the whole group. Detaching a member removes only that
		// member, and if it was the last one the root is ungrouped too.
		if( previous == main_model )
		{
			Enumeration all = previous.linkedModels.elements();
			while( all.hasMoreElements() )
			{
				Model subM = (Model)all.nextElement();
				subM.rootModel = null;
				subM.sourceId = -1;
			}
			previous.linkedModels.removeAllElements();
			previous.linkedModels = null;
			previous.rootModel = null;
			previous.sourceId = -1;
		}
		else
		{
			main_model.rootModel = null;
			main_model.sourceId = -1;
			previous.linkedModels.removeElement( main_model );
			// A detached member inside the world area is also removed from World by its id.
			if( main_model.isInWorldArea() )
			{
				World.removePlayerById( main_model.modelId );
			}
			if( previous.linkedModels.isEmpty() )
			{
				previous.linkedModels = null;
				previous.rootModel = null;
				previous.sourceId = -1;
			}
		}

		// The view's main model is reset to World.player after any detach.
		ViewDraw.mainModel = World.player;
		return 0;
	}

	public static String encodeVectorToString( Vector cv )
	{
		// Unlike encodeVector, there is no null or empty check: an empty Vector yields the
		// encoding of an empty byte array, and a null one throws.
		byte[] carray = Control.encodeEnumeration( cv.elements() );
		return Common.encodeBytes( carray );
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 53的一个新实例
	 **/
	public static Control newType53( byte para_1 )
	{
		Control c = new Control();
		c.type = 53;
		c.kind = para_1;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 56的一个新实例
	 **/
	public static Control newType56( byte para_1, byte para_2, byte para_3 )
	{
		Control c = new Control();
		c.type = 56;
		c.kind = para_1;
		c.amount = para_2;
		c.flag = para_3;
		c.extra = (byte)0;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 70的一个新实例
	 **/
	public static Control newType70( byte para_1, byte para_2,
			byte para_3, byte b_para_4, short s_para_5,
			short s_para_6, short s_para_7 )
	{
		Control c = new Control();
		c.type = 70;
		c.kind = para_1;
		c.amount = para_2;
		c.flag = para_3;
		c.extra = b_para_4;
		c.shortA = s_para_5;
		c.shortB = s_para_6;
		c.shortC = s_para_7;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 14的一个新实例
	 **/
	public static Control newType14( byte kind, byte para_1,
			byte para_2, int i_para_3, int i_para_4 )
	{
		Control c = new Control();
		c.type = 14;
		c.kind = kind;
		c.amount = para_1;
		c.flag = para_2;
		c.modelId = i_para_3;
		c.otherId = i_para_4;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 60的一个新实例
	 **/
	public static Control newType60Flagged( byte para_1, byte para_2,
			byte para_3, short s_para_4, short s_para_5,
			byte para_6, byte para_7 )
	{
		Control c = new Control();
		c.type = 60;
		c.kind = para_1;
		c.amount = 0;
		c.flag = para_2;
		c.extra = para_3;
		c.shortA = s_para_4;
		c.shortB = s_para_5;
		c.shortC = (short)( ( para_6 << 8 ) | ( para_7 & 0xff ) );
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 15的一个新实例
	 **/
	public static Control newType15( byte para_1, byte para_2, byte para_3, short s_para_4, short s_para_5, int i_para_6 )
	{
		Control c = new Control();
		c.type = 15;
		c.kind = para_1;
		c.amount = para_2;
		c.flag = para_3;
		c.shortA = s_para_4;
		c.shortB = s_para_5;
		c.modelId = i_para_6;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 2的一个新实例
	 **/
	public static Control newType2( byte para_1, int i_para_3 )
	{
		Control c = new Control();
		c.type = 2;
		c.kind = para_1;
		c.modelId = i_para_3;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 34的一个新实例
	 **/
	public static Control newType34( int i_model_id, int i_data_B )
	{
		Control c = new Control();
		c.type = 34;
		c.modelId = i_model_id;
		c.otherId = i_data_B;
		return c;
	}

	/**
	 * Mirrors encode. Byte 0 is the type, ids are read big-endian from bytes 1–4 and 5–8, and
	 * shorts are read high byte first, so 00 00 01 2C yields modelId 300. A type not listed gives
	 * a Control with only type set; null input or more than 12 bytes gives null.
	 */
	public static Control decodeControl( byte[] arg )
	{
		Control c;
		if( arg == null )
		{
			c = null;
		}
		else if( arg.length >= 0 && arg.length <= 12 )
		{
			c = new Control();
			c.type = arg[0];
			switch( c.type )
			{
			case 1:
				c.kind = arg[5];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 2:
				c.kind = arg[5];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 4:
				c.kind = arg[9];
				c.amount = arg[10];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 7:
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.shortA = (short)( ( arg[8] & 0xff ) << 8 | arg[9] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 9:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 10:
				c.kind = arg[5];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 12:
				c.kind = arg[9];
				c.shortA = (short)( ( arg[10] & 0xff ) << 8 | arg[11] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 13:
				c.kind = arg[9];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 14:
				c.kind = arg[9];
				c.amount = arg[10];
				c.flag = arg[11];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 15:
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.shortA = (short)( ( arg[8] & 0xff ) << 8 | arg[9] & 0xff );
				c.shortB = (short)( ( arg[10] & 0xff ) << 8 | arg[11] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 16:
				c.kind = arg[9];
				c.amount = arg[10];
				c.flag = arg[11];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 17:
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.extra = arg[8];
				c.shortA = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				// Read unsigned, so this field is always in the range 0–255 after decoding.
				c.shortB = (short)( arg[11] & 0xff );
				break;
			case 18:
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.extra = arg[8];
				c.shortA = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 19:
				c.kind = arg[9];
				c.shortA = (short)( ( arg[10] & 0xff ) << 8 | arg[11] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 20:
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.shortA = (short)( ( arg[8] & 0xff ) << 8 | arg[9] & 0xff );
				c.shortB = (short)( ( arg[10] & 0xff ) << 8 | arg[11] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 33:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 34:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 35:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				c.kind = arg[9];
				break;
			case 36:
				c.kind = arg[9];
				c.amount = arg[10];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 37:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 38:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 39:
				c.kind = arg[5];
				c.amount = arg[6];
				c.shortA = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				c.shortB = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 40:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 41:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 50:
				c.kind = arg[9];
				c.shortA = (short)( ( arg[10] & 0xff ) << 8 | arg[11] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 51:
				// Types 51–71, 121 and 122 carry no model id and start their payload at byte 1.
				c.kind = arg[1];
				c.amount = arg[2];
				break;
			case 53:
				c.kind = arg[1];
				break;
			case 54:
				c.kind = arg[1];
				c.amount = arg[2];
				break;
			case 55:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.shortA = (short)( ( arg[4] & 0xff ) << 8 | arg[5] & 0xff );
				c.shortB = (short)( ( arg[6] & 0xff ) << 8 | arg[7] & 0xff );
				c.shortC = (short)( ( arg[8] & 0xff ) << 8 | arg[9] & 0xff );
				break;
			case 56:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				break;
			case 58:
				c.kind = arg[1];
				c.shortA = (short)( ( arg[2] & 0xff ) << 8 | arg[3] & 0xff );
				c.shortB = (short)( ( arg[4] & 0xff ) << 8 | arg[5] & 0xff );
				break;
			case 60:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.extra = arg[4];
				c.shortA = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortB = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				c.shortC = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				break;
			case 61:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.extra = arg[4];
				c.shortA = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortB = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				c.shortC = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				break;
			case 62:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.shortA = (short)( ( arg[4] & 0xff ) << 8 | arg[5] & 0xff );
				break;
			case 70:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.extra = arg[4];
				c.shortA = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortB = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				c.shortC = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				break;
			case 71:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.extra = arg[4];
				c.shortA = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortB = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				break;
			case 120:
				// Type 120 keeps kind through extra at bytes 5–8 and shortB at bytes 9–10, with no
				// shortA.
				c.kind = arg[5];
				c.amount = arg[6];
				c.flag = arg[7];
				c.extra = arg[8];
				c.shortB = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			case 121:
				c.kind = arg[1];
				c.amount = arg[2];
				c.flag = arg[3];
				c.extra = arg[4];
				c.shortA = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortB = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				c.shortC = (short)( ( arg[9] & 0xff ) << 8 | arg[10] & 0xff );
				break;
			case 122:
				c.shortA = (short)( ( arg[1] & 0xff ) << 8 | arg[2] & 0xff );
				c.shortB = (short)( ( arg[3] & 0xff ) << 8 | arg[4] & 0xff );
				c.shortC = (short)( ( arg[5] & 0xff ) << 8 | arg[6] & 0xff );
				c.shortD = (short)( ( arg[7] & 0xff ) << 8 | arg[8] & 0xff );
				break;
			case 123:
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				c.otherId = ( arg[5] & 0xff ) << 24 | ( arg[6] & 0xff ) << 16 | ( arg[7] & 0xff ) << 8 | arg[8] & 0xff;
				break;
			case 124:
				c.kind = arg[5];
				c.modelId = ( arg[1] & 0xff ) << 24 | ( arg[2] & 0xff ) << 16 | ( arg[3] & 0xff ) << 8 | arg[4] & 0xff;
				break;
			default:
				break;
			}
		}
		else
		{
			c = null;
		}
		return c;
	}

	public static void clearAll()
	{
		// Empties every static queue and index plus World.historyList, dropping pending follow-ups
		// and link controls at once.
		Control.controlsById.clear();
		Control.delayedControls.clear();
		Control.queue.removeAllElements();
		Control.pendingByModel.clear();
		Control.orderedControls.removeAllElements();
		Control.recentControls.removeAllElements();
		World.historyList.removeAllElements();
		Control.sendQueue.removeAllElements();
	}

	public static void removeById( int target )
	{
		// Removes every delayed control of the model, such as a follower move still waiting to
		// run.
		if( Control.delayedControls != null )
		{
			Integer key = new Integer( target );
			Control.delayedControls.remove( key );
		}
	}

	// keeps the latest controls whose otherId is the local player
	public static void rememberRecent( Control c )
	{
		// A control is kept only if its modelId names a live model and its otherId is the local
		// player's id.
		if( c == null )
		{ return; }
		int target = c.modelId;
		int prevMID = c.otherId;
		if( World.getModelById( target ) == null )
		{ return; }
		if( prevMID != World.player.modelId )
		{ return; }

		// When the list is full, the oldest entry at index maxRecent - 1 is dropped before the
		// newest goes to index 0: with 5 stored, index 4 goes and the count stays at 5.
		if( Control.recentControls.size() >= Control.maxRecent )
		{
			Control.recentControls.removeElementAt( Control.maxRecent - 1 );
		}
		Control.recentControls.insertElementAt( c, 0 );
		// Storing a control also pauses the world through World.isPaused.
		World.isPaused = true;
	}

	// runs the first control of every queue; returns the or-ed results
	public static int processPending()
	{
		// First pass: each model with a pending follow-up looks up the queue of the leader named
		// by its sourceId (0 if the model is gone). Once that queue's head is a move, the
		// follow-up goes to the front of the queue of the model it targets.
		Enumeration e = Control.pendingByModel.keys();

		while( e.hasMoreElements() )
		{
			Integer key = (Integer)e.nextElement();
			Control c = (Control)Control.pendingByModel.get( key );

			int targetID = World.getModelById( key.intValue() ) != null
					? World.getModelById( key.intValue() ).sourceId : 0;

			Vector ct = (Vector)Control.controlsById.get( new Integer( targetID ) );
			// With no leader queue, or an empty one, the follow-up stays pending for a later call.
			if( ct != null && !ct.isEmpty() )
			{
				Control controlTemp = (Control)ct.firstElement();

				// keep it pending until the leader's queue starts with a move
				if( controlTemp.type != 1 && controlTemp.type != 10 )
				{
					continue;
				}

				// Only a type 10 follow-up with a nonzero target id is injected; anything else
				// under the key is simply removed below.
				if( c != null && c.modelId != 0 && c.type == 10 )
				{
					Integer keyID = new Integer( c.modelId );
					Vector targetQueue = (Vector)Control.controlsById.get( keyID );
					if( targetQueue == null )
					{
						targetQueue = new Vector();
						Control.controlsById.put( keyID, targetQueue );
					}
					// Inserting at index 0 makes the follow-up run before anything already queued
					// for that model.
					targetQueue.insertElementAt( c, 0 );
				}

				Control.pendingByModel.remove( key );
			}
		}

		// Second pass: at most the head of each model queue is considered per call.
		Enumeration e2 = Control.controlsById.keys();
		int errorCode = 0;
		boolean boolModified = false;
		while( e2.hasMoreElements() )
		{
			Integer key = (Integer)e2.nextElement();

			Vector ct = (Vector)Control.controlsById.get( key );
			if( ct == null || ct.isEmpty() )
			{ continue; }

			Control controlTemp = (Control)ct.elementAt( 0 );

			// A null head is removed so it cannot block the queue.
			if( controlTemp == null )
			{
				ct.removeElementAt( 0 );
				boolModified = true;
				continue;
			}

			if( controlTemp.type != 33 && controlTemp.type != 35 &&
					controlTemp.type != 34 && controlTemp.type != 36 )
			{
				if( controlTemp.type != 7 && controlTemp.type != 9 )
				{
					// A result of 0 means the control is still running and stays at the head for
					// the next call. Any other result removes it and is OR-ed into the return
					// value. A one-step control that returned 0 returns 1 on the next call,
					// because step has already reached totalSteps, and is removed then.
					byte result = controlTemp.execute();
					if( result == 0 )
					{ continue; }
					errorCode = result | errorCode;
					ct.removeElement( controlTemp );
					boolModified = true;
				}
				else
				{
					// With no ordered entries left, a type 7 or 9 runs at once; this path does not
					// set boolModified.
					if( Control.orderedControls.isEmpty() )
					{
						errorCode = controlTemp.execute() | errorCode;
						ct.removeElement( controlTemp );
						continue;
					}
					// Otherwise a type 7 or 9 waits until it is the oldest registered one.
					if( Control.orderedControls.firstElement() != controlTemp )
					{
						continue;
					}
					errorCode = controlTemp.execute() | errorCode;
					ct.removeElement( controlTemp );
					Control.orderedControls.removeElementAt( 0 );
				}
			}
			else
			{
				// a link control is queued under both models; run it from the first one
				if( key.intValue() != controlTemp.modelId )
				{
					continue;
				}

				Vector targetQueue = (Vector)Control.controlsById.get( new Integer( controlTemp.modelId ) );
				Vector anotherQueue = (Vector)Control.controlsById.get( new Integer( controlTemp.otherId ) );

				// The control is dropped from this queue when either queue is missing or no longer
				// holds it, since it could then never head both.
				if( targetQueue == null )
				{
					ct.removeElement( controlTemp );
					boolModified = true;
					continue;
				}
				if( anotherQueue == null )
				{
					ct.removeElement( controlTemp );
					boolModified = true;
					continue;
				}
				if( !targetQueue.contains( controlTemp ) )
				{
					ct.removeElement( controlTemp );
					boolModified = true;
					continue;
				}
				if( !anotherQueue.contains( controlTemp ) )
				{
					ct.removeElement( controlTemp );
					boolModified = true;
					continue;
				}
				// It runs only at the head of both queues, except type 35 with kind 1, built by
				// newType35Regroup, which runs as soon as it heads the modelId queue.
				if( ( anotherQueue.firstElement() != controlTemp || targetQueue.firstElement() != controlTemp )
						&& ( controlTemp.type != 35 || controlTemp.kind != 1 ) )
				{
					continue;
				}

				// A link control finishes in one call and is removed from both queues.
				errorCode = controlTemp.execute() | errorCode;
				targetQueue.removeElement( controlTemp );
				anotherQueue.removeElement( controlTemp );

				// Pending follow-ups are cleared for the model regrouped or detached by type 35,
				// or detached and updated by type 36, so they are not replayed after the group
				// changes.
				if( controlTemp.type == 35 )
				{ Control.pendingByModel.remove( new Integer( controlTemp.otherId ) ); }
				if( controlTemp.type == 36 )
				{ Control.pendingByModel.remove( new Integer( controlTemp.modelId ) ); }

				boolModified = true;
			}

			// Any result above 1, such as 5 or 8 from type 50, ends the call at once and skips the
			// remaining queues and pruning; 1 | 4 gives 5 and returns. A negative result makes
			// errorCode negative, so 1 | -3 = -3 does not stop the loop.
			if( errorCode > 1 )
			{
				return errorCode;
			}

			// Reached only after a control executed with a nonzero result; a finished move
			// schedules its repeat here.
			switch( controlTemp.type )
			{
			case 1: case 10:
				if( controlTemp.target != null )
				{
					// The model returned by getPrevious repeats this move. Its type 10 copy is
					// keyed in pendingByModel by the mover's id and waits in the first pass until
					// the mover's leader queue starts with a move.
					Model trackTarget = controlTemp.target.getPrevious();
					if( trackTarget != null )
					{
						byte dir = controlTemp.kind;
						int lastKnownModelID = trackTarget.modelId;

						// the follower repeats this move later
						Control c = new Control();
						c.type = 10;
						c.kind = dir;
						c.modelId = lastKnownModelID;
						// The repeat keeps the original pixel step, so both models move at the
						// same speed.
						c.amount = controlTemp.amount;
						Control.pendingByModel.put( new Integer( controlTemp.modelId ), c );
					}
				}
				break;
			default:
				break;
			}
		}
		// Empty queues are removed only when something was taken out during this call.
		if( boolModified )
		{
			pruneEmptyLists();
		}
		return errorCode;
	}

	// makes sub_model the root of the group it belongs to
	private static int regroupChildren( Model sub_model )
	{
		// Returns 0 after regrouping, 1 when the model is ungrouped or already the root, or -1 or
		// -3 with lastError set.
		if( sub_model == null )
		{
			lastError = 1;
			return -1;
		}
		Model previous = sub_model.rootModel;
		if( previous == null )
		{ return 1; }
		if( previous.linkedModels == null )
		{
			lastError = 3;
			return -3;
		}
		if( previous.modelId == sub_model.modelId )
		{
			return 1;
		}

		if( sub_model.linkedModels == null )
		{
			sub_model.linkedModels = new Vector();
		}
		// Example: root A with members [B, C]; regrouping C makes C the root with [B, A], all on
		// C's tile and stance.
		sub_model.rootModel = sub_model;
		sub_model.sourceId = sub_model.modelId;
		pendingByModel.remove( new Integer( previous.modelId ) );
		Enumeration e = previous.linkedModels.elements();
		while( e.hasMoreElements() )
		{
			Model subM = (Model)e.nextElement();
			// When the local player becomes the root, its position is reapplied and the map
			// viewport follows it.
			if( sub_model == World.player && subM == World.player )
			{
				World.player.setPosition( sub_model.tileX, sub_model.tileY );
				if( World.currentMap != null )
				{ World.currentMap.updateViewport( World.player ); }
			}
			// Every other member is re-pointed to the new root and its pending follow-ups are
			// dropped.
			if( subM != sub_model && subM != previous )
			{
				pendingByModel.remove( new Integer( subM.modelId ) );
				subM.rootModel = sub_model;
				subM.setPosition( sub_model.tileX, sub_model.tileY );
				subM.applyStance( sub_model.stance );
				subM.sourceId = sub_model.modelId;
				sub_model.linkedModels.addElement( subM );
			}
		}
		// The old root gives up its list and becomes the last member of the new group.
		previous.linkedModels.removeAllElements();
		previous.linkedModels = null;
		previous.rootModel = sub_model;
		previous.setPosition( sub_model.tileX, sub_model.tileY );
		previous.applyStance( sub_model.stance );
		previous.sourceId = sub_model.modelId;
		sub_model.linkedModels.addElement( previous );
		ViewDraw.mainModel = World.player;
		return 0;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 37的一个新实例
	 **/
	public static Control newType37( int i_model_id, int i_data_A )
	{
		Control c = new Control();
		c.type = 37;
		c.modelId = i_model_id;
		c.otherId = i_data_A;
		return c;
	}

	// target and linked models are not copied
	public static Control copy( Control source )
	{
		if( source == null )
		{ return null; }
		// step and totalSteps are not copied, so the copy starts again from step 0 with totalSteps
		// 1.
		Control c = new Control();
		c.kind = source.kind;
		c.amount = source.amount;
		c.flag = source.flag;
		c.extra = source.extra;
		c.shortA = source.shortA;
		c.shortB = source.shortB;
		c.shortC = source.shortC;
		c.shortD = source.shortD;
		c.modelId = source.modelId;
		c.otherId = source.otherId;
		c.type = source.type;
		c.active = source.active;
		c.text = source.text;
		return c;
	}

	// takes the first 4 bytes of each encoded control
	public static byte[] encodeControlsBytes( Vector cv )
	{
		// Returns null for null or empty input, otherwise 4 bytes per entry, so 3 controls give 12
		// bytes. For types that carry an id, those bytes are the type plus the top three bytes of
		// modelId.
		if( cv == null || cv.size() == 0 )
		{ return null; }

		Enumeration e = cv.elements();
		Control c;
		int n = 0;

		byte[] carray = new byte[cv.size() * 4];
		while( e.hasMoreElements() )
		{
			c = (Control)e.nextElement();
			if( c == null )
			{
				// A null entry contributes 7F 00 00 00 from blankRecord.
				System.arraycopy( Control.blankRecord, 0,
						carray, n, 4 );
				n += 4;
			}
			else
			{
				System.arraycopy( c.encode(),
						0, carray, n, 4 );
				n += 4;
			}
		}

		return carray;
	}

	// 12-byte records share the model id of the first record;
	// types 1 and 2 shrink to a single byte, the rest to type + 7 bytes
	private static byte[] compactRecords( byte[] organized_data )
	{
		// Input length must be a multiple of 12. The 4-byte header is bytes 1–4 of the first
		// record, and bytes 1–4 of later records are not kept, so all records must carry the same
		// model id.
		int datalength = organized_data.length;
		byte[] compacted_data;

		if( datalength == 0 )
		{
			// Empty input yields an empty packet with no header.
			return ( new byte[]{ } );
		}

		// Compact output is never longer than the input (4 + 8n ≤ 12n for n ≥ 1), so a buffer of
		// input size suffices.
		byte[] raw_data = new byte[organized_data.length];
		System.arraycopy( organized_data, 1, raw_data, 0, 4 );
		int i_compact = 4;
		for( int i_org = 0; i_org < datalength; i_org += 12 )
		{
			// Types 1 and 2 shrink to one byte, kind OR 0xE0 or kind OR 0xF0, so a type 1 record
			// with kind 2 becomes 0xE2. kind must fit in the low 4 bits, because expandPacket
			// keeps only those.
			if( organized_data[i_org] == 1 )
			{
				raw_data[i_compact] = (byte)( ( organized_data[i_org + 5] ) | 0xe0 );
				i_compact++;
			}
			else if( organized_data[i_org] == 2 )
			{
				raw_data[i_compact] = (byte)( ( organized_data[i_org + 5] ) | 0xf0 );
				i_compact++;
			}
			else
			{
				// Other types keep their type byte and bytes 5–11, 8 bytes in all; their type
				// bytes stay below 192 so expandPacket can tell them from the one-byte forms. A
				// type 1 record followed by a type 4 record compacts to 4 + 1 + 8 = 13 bytes.
				raw_data[i_compact] = organized_data[i_org];
				i_compact++;
				System.arraycopy( organized_data, i_org + 5,
						raw_data, i_compact, 7 );
				i_compact += 7;
			}
		}

		compacted_data = new byte[i_compact];
		System.arraycopy( raw_data, 0, compacted_data, 0, i_compact );
		return compacted_data;
	}

	public static int findEightFlag( Vector va )
	{
		// null gives -3. Otherwise every control is executed once, which advances its step, and 8
		// is returned if any call returned 8 (type 50 with kind 2); if none did, the result is 0.
		if( va == null ) return -3;
		int icmd = 0;
		Enumeration e = va.elements();

		while( e.hasMoreElements() )
		{
			Control ctemp = (Control)e.nextElement();
			if( ctemp.execute() == 8 )
			{
				icmd = 8;
			}
		}
		return icmd;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 38的一个新实例
	 **/
	public static Control newType38( int i_model_id, int i_data_A )
	{
		Control c = new Control();
		c.type = 38;
		c.modelId = i_model_id;
		c.otherId = i_data_A;
		return c;
	}

	// reverses compactRecords back into 12-byte records
	private static byte[] expandPacket( byte[] packet_array )
	{
		// Under 4 bytes there is no header, and the result is empty.
		if( packet_array == null )
		{ return null; }
		if( packet_array.length < 4 )
		{ return ( new byte[]{ } ); }

		byte[] noTailExpect = { 0, 0, 0, 0, 0, 0, 0 };
		int limit = packet_array.length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream( 48 );
		byte[] refarr = new byte[4];

		// The first 4 bytes are the model id that is repeated into every expanded record.
		System.arraycopy( packet_array, 0, refarr, 0, 4 );
		int rawpos = 4;

		while( rawpos < limit )
		{
			int uc = packet_array[rawpos] & 0xff;

			// Bytes from 192 upward are one-byte forms. 0xE0–0xEF give type 1 and 0xF0–0xFF give
			// type 2, and the low nibble becomes kind at byte 5, followed by six zero bytes for 12
			// in all; values 192–223 are skipped.
			if( uc >= 192 )
			{
				rawpos++;
				if( uc >= 224 && uc <= 255 )
				{
					if( ( uc & 0xf0 ) == 224 )
					{
						baos.write( 1 );
					}
					else
					{
						baos.write( 2 );
					}
					baos.write( refarr, 0, 4 );
					baos.write( (byte)( uc & 0xf ) );
					baos.write( noTailExpect, 0, 6 );
				}
				continue;
			}

			// A full record needs 8 bytes, and a shorter tail ends expansion.
			if( rawpos + 8 > limit )
			{
				break;
			}

			// Rebuilds the type byte, the shared id and then the 7 stored payload bytes.
			baos.write( packet_array[rawpos] );
			rawpos++;
			baos.write( refarr, 0, 4 );
			baos.write( packet_array, rawpos, 7 );
			rawpos += 7;
		}
		return baos.toByteArray();
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 40的一个新实例
	 **/
	public static Control newType40( int i_model_id, int i_data_A )
	{
		Control c = new Control();
		c.type = 40;
		c.modelId = i_model_id;
		c.otherId = i_data_A;
		return c;
	}

	public static void expireDelayed()
	{
		// Runs only the head of each delayed queue once per call, so a follower's move advances
		// one step per call, just like its leader's.
		Enumeration e = Control.delayedControls.keys();

		while( e.hasMoreElements() )
		{
			Integer key = (Integer)e.nextElement();
			Vector ct = (Vector)Control.delayedControls.get( key );
			if( ct == null || ct.isEmpty() )
			{ continue; }

			Control ctemp = (Control)ct.elementAt( 0 );
			if( ctemp == null )
			{
				ct.removeElementAt( 0 );
				continue;
			}

			// Only a result of 1 removes the head. Any other result leaves it, and because execute
			// returns 1 once step reaches totalSteps, a one-step control is removed on the next
			// call.
			byte updateNum = ctemp.execute();
			if( updateNum != 0 && updateNum == 1 )
			{
				// control finished, can be removed at this point
				ct.removeElement( ctemp );
				if( ct.isEmpty() )
				{
					// A queue emptied here loses its key as well.
					Control.delayedControls.remove( key );
				}
			}
		}
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 41的一个新实例
	 **/
	public static Control newType41( int i_model_id, int i_data_A )
	{
		Control c = new Control();
		c.type = 41;
		c.modelId = i_model_id;
		c.otherId = i_data_A;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 35的一个新实例
	 **/
	public static Control newType35( int i_target_id, int i_model_id )
	{
		Control c = new Control();
		c.type = 35;
		c.modelId = i_target_id;
		c.otherId = i_model_id;
		return c;
	}

	// removes the keys whose queue is empty
	private static void pruneEmptyLists()
	{
		Enumeration e = Control.controlsById.keys();
		while( e.hasMoreElements() )
		{
			Object obj = e.nextElement();
			// hasNoPending and getFirstByKey treat a missing key like an empty queue, so pruning
			// does not change what they report.
			if( obj != null )
			{
				Vector va = (Vector)Control.controlsById.get( obj );
				if( va != null && !va.isEmpty() )
				{
					continue;
				}
				Control.controlsById.remove( obj );
			}
		}
	}

	private byte applyLinked()
	{
		// Applies the same kind/amount attribute to each non-null linked model through the model
		// World returns for its id, after World.cacheModel. Links are refreshed once after the
		// loop, and the result is always 1, so type 7 always finishes in one call.
		byte b_kind = this.kind;
		byte b_amount = this.amount;

		if( linkedModels != null )
		{
			for( int i_ref = 0; i_ref < linkedModels.length; i_ref++ )
			{
				if( linkedModels[i_ref] != null )
				{
					World.cacheModel( linkedModels[i_ref] );
					World.getModelById( linkedModels[i_ref].modelId )
					.setAttribute( b_kind, b_amount );
				}
			}
			World.refreshModelLinks();
		}
		return 1;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 35的一个新实例
	 **/
	public static Control newType35Regroup( int i_target_id, int i_model_id )
	{
		Control c = new Control();
		c.type = 35;
		c.kind = 1;
		c.modelId = i_target_id;
		c.otherId = i_model_id;
		return c;
	}

	// removes the model; a root also removes its members
	private byte removeTarget()
	{
		// Returns 1 when the model is missing or removed, and 2 when the removed model was the
		// local player's group root.
		target = World.getModelById( modelId );
		int result;

		if( target == null )
		{
			result = 1;
		}
		else
		{
			// Removing a root also removes each member and its pending follow-up.
			if( target.rootModel == target && target.linkedModels != null )
			{
				Enumeration a = target.linkedModels.elements();
				while( a.hasMoreElements() )
				{
					Model subM = (Model)a.nextElement();
					World.removeModel( subM );
					pendingByModel.remove( new Integer( subM.modelId ) );
				}
			}
			World.removeModel( target );
			pendingByModel.remove( new Integer( target.modelId ) );
			result = target == World.player.rootModel ? 2 : 1;
		}
		return (byte)result;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 36的一个新实例
	 **/
	public static Control newType36( int i_target_id, int i_model_id )
	{
		Control c = new Control();
		c.type = 36;
		c.kind = 0;
		c.amount = 0;
		c.modelId = i_target_id;
		c.otherId = i_model_id;
		return c;
	}

	/**
	 * 方法摘要：<p/>创建 Control 类型 13的一个新实例
	 **/
	public static Control newType13( int i_para_1, int i_para_2 )
	{
		Control c = new Control();
		c.type = 13;
		c.kind = 2;
		c.modelId = i_para_1;
		c.otherId = i_para_2;
		return c;
	}

	private byte[] encode()
	{
		// Unused bytes stay 0. Ids go big-endian and shorts high byte first, so modelId 300
		// becomes 00 00 01 2C at bytes 1–4 and shortA -2 becomes FF FE. A type not listed encodes
		// as its type byte followed by 11 zeros.
		byte[] carray = new byte[12];
		carray[0] = type;
		switch( type )
		{
		case 1:
			carray[5] = kind;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 2:
			carray[5] = kind;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 4:
			carray[9] = kind;
			carray[10] = amount;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 7:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = (byte)( shortA >> 8 & 0xff );
			carray[9] = (byte)( shortA & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 9:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 10:
			carray[5] = kind;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 12:
			carray[9] = kind;
			carray[10] = (byte)( shortA >> 8 & 0xff );
			carray[11] = (byte)( shortA & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 13:
			carray[9] = kind;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 14:
			carray[9] = kind;
			carray[10] = amount;
			carray[11] = flag;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 15:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = (byte)( shortA >> 8 & 0xff );
			carray[9] = (byte)( shortA & 0xff );
			carray[10] = (byte)( shortB >> 8 & 0xff );
			carray[11] = (byte)( shortB & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 16:
			carray[9] = kind;
			carray[10] = amount;
			carray[11] = flag;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 17:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = extra;
			carray[9] = (byte)( shortA >> 8 & 0xff );
			carray[10] = (byte)( shortA & 0xff );
			carray[11] = (byte)( shortB & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 18:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = extra;
			carray[9] = (byte)( shortA >> 8 & 0xff );
			carray[10] = (byte)( shortA & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 19:
			carray[9] = kind;
			carray[10] = (byte)( shortA >> 8 & 0xff );
			carray[11] = (byte)( shortA & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 20:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = (byte)( shortA >> 8 & 0xff );
			carray[9] = (byte)( shortA & 0xff );
			carray[10] = (byte)( shortB >> 8 & 0xff );
			carray[11] = (byte)( shortB & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 33:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 34:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 35:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			carray[9] = kind;
			break;
		case 36:
			carray[9] = kind;
			carray[10] = amount;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 37:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 38:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 39:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = (byte)( shortA >> 8 & 0xff );
			carray[8] = (byte)( shortA & 0xff );
			carray[9] = (byte)( shortB >> 8 & 0xff );
			carray[10] = (byte)( shortB & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 40:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 41:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 50:
			carray[9] = kind;
			carray[10] = (byte)( shortA >> 8 & 0xff );
			carray[11] = (byte)( shortA & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 51:
			carray[1] = kind;
			carray[2] = amount;
			break;
		case 53:
			carray[1] = kind;
			break;
		case 54:
			carray[1] = kind;
			carray[2] = amount;
			break;
		case 55:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = (byte)( shortA >> 8 & 0xff );
			carray[5] = (byte)( shortA & 0xff );
			carray[6] = (byte)( shortB >> 8 & 0xff );
			carray[7] = (byte)( shortB & 0xff );
			carray[8] = (byte)( shortC >> 8 & 0xff );
			carray[9] = (byte)( shortC & 0xff );
			break;
		case 56:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			break;
		case 58:
			carray[1] = kind;
			carray[2] = (byte)( shortA >> 8 & 0xff );
			carray[3] = (byte)( shortA & 0xff );
			carray[4] = (byte)( shortB >> 8 & 0xff );
			carray[5] = (byte)( shortB & 0xff );
			break;
		case 60:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = extra;
			carray[5] = (byte)( shortA >> 8 & 0xff );
			carray[6] = (byte)( shortA & 0xff );
			carray[7] = (byte)( shortB >> 8 & 0xff );
			carray[8] = (byte)( shortB & 0xff );
			carray[9] = (byte)( shortC >> 8 & 0xff );
			carray[10] = (byte)( shortC & 0xff );
			break;
		case 61:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = extra;
			carray[5] = (byte)( shortA >> 8 & 0xff );
			carray[6] = (byte)( shortA & 0xff );
			carray[7] = (byte)( shortB >> 8 & 0xff );
			carray[8] = (byte)( shortB & 0xff );
			carray[9] = (byte)( shortC >> 8 & 0xff );
			carray[10] = (byte)( shortC & 0xff );
			break;
		case 62:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = (byte)( shortA >> 8 & 0xff );
			carray[5] = (byte)( shortA & 0xff );
			break;
		case 70:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = extra;
			carray[5] = (byte)( shortA >> 8 & 0xff );
			carray[6] = (byte)( shortA & 0xff );
			carray[7] = (byte)( shortB >> 8 & 0xff );
			carray[8] = (byte)( shortB & 0xff );
			carray[9] = (byte)( shortC >> 8 & 0xff );
			carray[10] = (byte)( shortC & 0xff );
			break;
		case 71:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = extra;
			carray[5] = (byte)( shortA >> 8 & 0xff );
			carray[6] = (byte)( shortA & 0xff );
			carray[7] = (byte)( shortB >> 8 & 0xff );
			carray[8] = (byte)( shortB & 0xff );
			break;
		case 120:
			carray[5] = kind;
			carray[6] = amount;
			carray[7] = flag;
			carray[8] = extra;
			carray[9] = (byte)( shortB >> 8 & 0xff );
			carray[10] = (byte)( shortB & 0xff );
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		case 121:
			carray[1] = kind;
			carray[2] = amount;
			carray[3] = flag;
			carray[4] = extra;
			carray[5] = (byte)( shortA >> 8 & 0xff );
			carray[6] = (byte)( shortA & 0xff );
			carray[7] = (byte)( shortB >> 8 & 0xff );
			carray[8] = (byte)( shortB & 0xff );
			carray[9] = (byte)( shortC >> 8 & 0xff );
			carray[10] = (byte)( shortC & 0xff );
			break;
		case 122:
			carray[1] = (byte)( shortA >> 8 & 0xff );
			carray[2] = (byte)( shortA & 0xff );
			carray[3] = (byte)( shortB >> 8 & 0xff );
			carray[4] = (byte)( shortB & 0xff );
			carray[5] = (byte)( shortC >> 8 & 0xff );
			carray[6] = (byte)( shortC & 0xff );
			carray[7] = (byte)( shortD >> 8 & 0xff );
			carray[8] = (byte)( shortD & 0xff );
			break;
		case 123:
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			carray[5] = (byte)( otherId >> 24 & 0xff );
			carray[6] = (byte)( otherId >> 16 & 0xff );
			carray[7] = (byte)( otherId >> 8 & 0xff );
			carray[8] = (byte)( otherId & 0xff );
			break;
		case 124:
			carray[5] = kind;
			carray[1] = (byte)( modelId >> 24 & 0xff );
			carray[2] = (byte)( modelId >> 16 & 0xff );
			carray[3] = (byte)( modelId >> 8 & 0xff );
			carray[4] = (byte)( modelId & 0xff );
			break;
		default:
			break;
		}
		return carray;
	}

	public final boolean hasFlag( int bitFlag )
	{
		// Only types 60 and 61 treat shortB as a bit set: with shortB 5, hasFlag(4) is true and
		// hasFlag(2) is false.
		return type != 61 && type != 60 ? false : ( this.shortB & bitFlag ) != 0;
	}

	public final int getModelId()
	{ return modelId; }

	// 1 when finished, 0 while still running, other values report errors
	public final byte execute()
	{
		byte result;
		// Once step has reached totalSteps, the control reports 1 without acting. Otherwise step
		// is incremented first, so the first call sees step 1. totalSteps starts at 1, so every
		// type except moves finishes or fails in a single call.
		if( this.step >= this.totalSteps )
		{
			result = 1;
		}
		else
		{
			this.step++;
			execution: switch( type )
			{
			case 1:
			case 10:
			{
				byte b_direction = this.kind;
				int target_id = this.modelId;
				// An amount of 0 picks 6 pixels per step, or 8 when MainView.speedMode is
				// positive, giving 4 or 3 steps per tile.
				if( this.amount == 0 )
				{
					this.amount = 6;
					if( MainView.speedMode > 0 )
					{
						this.amount = 8;
					}
				}

				// Everything that needs the target or creates follow-up moves happens only on the
				// first step.
				if( this.step == 1 )
				{
					this.target = World.getModelById( target_id );
					if( this.target == null )
					{
						result = 1;
						break;
					}

					// flag 1 marks the follower's own move, so the model moved is the target's
					// nextModel; without one, the control ends.
					if( this.flag == 1 )
					{
						if( this.target.nextModel == null )
						{
							result = 1;
							break;
						}
						this.target = this.target.nextModel;
					}
					else if( this.target.hasNext() )
					{
						// the pet follows one tile behind
						Model atarget = this.target.nextModel;
						// btr is the direction that carries the follower one tile onto the
						// target's current tile. With the target at (5,5) and the follower at
						// (4,5), btr is 0 and the follower moves +x. A shared tile gives -1 and no
						// move.
						int btr;
						if( atarget.tileX == this.target.tileX )
						{
							if( atarget.tileY < this.target.tileY )
							{ btr = 2; }
							else if( atarget.tileY > this.target.tileY )
							{ btr = 3; }
							else
							{ btr = -1; }
						}
						else if( atarget.tileX < this.target.tileX )
						{
							btr = 0;
						}
						else if( atarget.tileX > this.target.tileX )
						{
							btr = 1;
						}
						else
						{
							btr = -1;
						}
						if( btr != -1 )
						{
							// The follower move is flagged 1, uses the same speed and is filed in
							// delayedControls under the leader's id, where expireDelayed steps it.
							Control c = Control.newType1( (byte)btr, target_id );
							c.flag = 1;
							c.amount = this.amount;
							if( c != null )
							{
								int followId = c.modelId;
								if( followId != 0 )
								{
									Integer key = new Integer( followId );
									Vector ct = (Vector)Control.delayedControls.get( key );
									if( ct == null )
									{
										ct = new Vector();
										Control.delayedControls.put( key, ct );
									}
									ct.addElement( c );
								}
							}
						}
					}
					// The moved model's state and action state reset to 0, and it faces the move
					// direction before the first pixel step.
					this.target.state = 0;
					this.target.setActionState( (byte)0 );
					this.target.setStance( b_direction );
					// Steps per tile are 24 / 6 = 4 and 24 / 8 = 3; an amount of 5 gives 4 steps
					// of 5, which is 20 pixels.
					totalSteps = 24 / this.amount;
				}

				// Direction 0 is +x, 1 is -x, 2 is +y and 3 is -y; each call moves amount pixels.
				switch( b_direction )
				{
				case 0:
					this.target.pixelX += this.amount;
					break;
				case 1:
					this.target.pixelX -= this.amount;
					break;
				case 2:
					this.target.pixelY += this.amount;
					break;
				case 3:
					this.target.pixelY -= this.amount;
					break;
				default:
					break;
				}

				if( this.step < this.totalSteps )
				{
					result = 0;
					break;
				}

				// The tile coordinate changes only on the last step, and the action state is set
				// to 1 once the tile is reached.
				switch( b_direction )
				{
				case 0:
					this.target.tileX++;
					break;
				case 1:
					this.target.tileX--;
					break;
				case 2:
					this.target.tileY++;
					break;
				case 3:
					this.target.tileY--;
					break;
				default:
					break;
				}
				this.target.setActionState( (byte)1 );
				result = 1;
				break;
			}
			case 2: // idle
			{
				// Type 2 applies the stance on every call and, with totalSteps 1, finishes on the
				// first; a missing model also returns 1.
				byte b_kind = this.kind;
				this.target = World.getModelById( this.modelId );
				if( this.target != null )
				{
					if( this.step == 1 )
					{
						this.totalSteps = 1;
					}
					this.target.applyStance( b_kind );
					if( this.step < this.totalSteps )
					{
						result = 0;
						break;
					}
				}
				result = 1;
				break;
			}
			case 4:
			{
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				int target_id = this.modelId;
				// Type 4 sets attribute kind to amount on the model; a missing model still
				// finishes with 1.
				Model model = World.getModelById( target_id );
				if( model == null )
				{
					result = 1;
					break;
				}
				model.setAttribute( b_kind, b_amount );
				result = 1;
				break;
			}
			case 7:
				result = applyLinked();
				break;
			case 9:
				result = removeTarget();
				break;
			case 12:
			{
				byte b_kind = this.kind;
				short index = this.shortA;
				int target_id = this.modelId;
				int value = this.otherId;
				// kind selects one of the special cases below; any other kind goes to setAttribute
				// with otherId as the value.
				Model shooter = World.getModelById2( target_id );
				if( shooter == null )
				{
					result = 1;
					break;
				}
				if( b_kind == 82 )
				{
					// kind 82 passes otherId's low byte and shortA to Mission.applyStateFlags.
					Mission.applyStateFlags( (byte)value, index );
					result = 1;
					break;
				}
				if( b_kind == 99 )
				{
					// kind 99 adds otherId as mission progress for shortA and posts message 7 on
					// checkHandler; for a Player it also adds otherId to gainTotal.
					World.addMissionProgress( shooter, this.shortA, this.otherId );
					MainView.checkHandler.sendEmptyMessage( 7 );
					if( shooter instanceof Player )
					{
						( (Player)shooter ).gainTotal += this.otherId;
					}
					result = 1;
					break;
				}
				if( b_kind == 90 )
				{
					// kinds 90, 114 and 106 each overwrite one equipment bit field with otherId
					// and rebuild the sprite.
					shooter.equipBitsLow = value;
					shooter.rebuildSprite();
					result = 1;
					break;
				}
				if( b_kind == 114 )
				{
					shooter.equipBitsHigh = value;
					shooter.rebuildSprite();
					result = 1;
					break;
				}
				if( b_kind == 106 )
				{
					shooter.equipBits = value;
					shooter.rebuildSprite();
					result = 1;
					break;
				}
				if( b_kind == 92 )
				{
					if( shooter instanceof Player )
					{
						// index 1 adds the skill slot and any other value removes it; kind 104
						// does the same on the player's nextModel, which is cast to Player.
						if( index == 1 )
						{
							( (Player)shooter ).addSkillSlot( value );
						}
						else
						{
							( (Player)shooter ).removeSkillSlot( value );
						}
					}
					result = 1;
					break;
				}
				if( b_kind == 104 )
				{
					if( shooter instanceof Player )
					{
						Player p = (Player)shooter;
						if( p.nextModel != null )
						{
							Player partner = (Player)p.nextModel;
							if( index == 1 )
							{
								partner.addSkillSlot( value );
							}
							else
							{
								partner.removeSkillSlot( value );
							}
						}
					}
					result = 1;
					break;
				}
				shooter.setAttribute( b_kind, value );
				result = 1;
				break;
			}
			case 13:
			{
				byte b_kind = this.kind;
				int target_id = this.modelId;
				int code = this.otherId;
				Model model = World.player;
				// Mission changes apply only when modelId is the local player; for any other model
				// the control just finishes.
				if( model != null && target_id == model.modelId )
				{
					Mission m = Mission.find( code );
					// A missing mission gives -3, except for kind 5, which clears by code.
					if( m == null && b_kind != 5 )
					{
						result = -3;
						break;
					}
					switch( b_kind )
					{
					case 1:
						Mission.toggleStarted( code );
						break;
					case 2:
						Mission.removeActive( m );
						Mission.setCompleted( code );
						Mission.markStarted( code );
						break;
					case 4:
						Mission.removeActive( m );
						Mission.toggleCompleted( code );
						break;
					case 5:
						Mission.clearMission( model, code );
						break;
					default:
						break;
					}
				}
				result = 1;
				break;
			}
			case 14:
			{
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				byte b_flag = this.flag;
				int target_id = this.modelId;
				int item_id = this.otherId;
				Player player = World.player;
				// Bag changes apply only to the local player.
				if( player != null && target_id == player.modelId )
				{
					PlayerBag bag = player.bag;
					if( bag != null )
					{
						switch( b_kind )
						{
						case 1:
						case 12:
							// A positive amount adds that many of the item, taken from World or
							// created from its id. A negative amount removes -amount, and 0 does
							// nothing.
							if( b_amount > 0 )
							{
								Item item = World.getItem( item_id );
								bag.obtainItem( item == null ? Item.createWithId( item_id ) : item, (short)b_amount );
								World.bagChanged = true;
								break;
							}
							if( b_amount < 0 )
							{
								bag.removeItemsById( item_id, -b_amount );
							}
							break;
						case 2:
						{
							Item item = bag.getItem( (short)b_flag );
							// This case never sets target, so unless a caller assigned one, any
							// existing item in slot flag is equipped; with a Player target,
							// Item.canUse must allow it.
							if( item != null && ( this.target == null || !( this.target instanceof Player )
									|| Item.canUse( (Player)this.target, item, null ) ) )
							{
								bag.equip( (short)b_flag );
							}
							break;
						}
						case 3:
							bag.unequip( (short)b_flag );
							break;
						case 7:
							// flag -1 repairs everything; any other flag repairs that slot.
							if( b_flag == -1 )
							{
								bag.repairAll( player );
								break;
							}
							bag.repairItem( player, (short)b_flag );
							break;
						case 8:
							bag.openItem( (short)b_flag );
							break;
						case 9:
						{
							Item item = bag.getItem( (short)b_flag );
							if( item != null )
							{
								if( b_amount > 0 )
								{
									// Stacking only goes up to 99: a count of 95 with amount 5
									// would reach 100, so nothing is added, yet the control still
									// finishes.
									if( item.isAttachable() && item.count + b_amount <= 99 )
									{
										item.count += b_amount;
										World.addMissionProgress( this.target, item.itemId, b_amount );
										MainView.checkHandler.sendEmptyMessage( 7 );
									}
									break;
								}
								if( b_amount < 0 )
								{
									// Too few items returns 0; since step has reached totalSteps,
									// the next call returns 1 and the control is dropped
									// unapplied.
									if( item.count < -b_amount )
									{
										result = 0;
										break execution;
									}
									String description = Skill.getDescription( item.skillId, item.skillValue );
									// For skill ids 109 and 111, the skill description is shown as
									// a tips message before the items are removed.
									if( item.skillId == 109 || item.skillId == 111 )
									{
										MainView.createMessage( Common.getString( R.string.TIPS ), description );
									}
									bag.removeFromSlot( (short)b_flag, -b_amount );
								}
							}
							break;
						}
						case 11:
							bag.setBagRows( (int)b_amount );
							break;
						case 13:
						{
							int markedId = this.otherId;
							if( b_amount == 1 )
							{
								bag.markSetItems( markedId, true );
								break;
							}
							bag.markSetItems( markedId, false );
							break;
						}
						case 15:
						{
							byte slot = this.flag;
							int sourceId = this.otherId;
							Item item = bag.getItem( (short)slot );
							if( item == null )
							{
								result = 0;
								break execution;
							}
							Item source = World.getItem( sourceId );
							if( source == null )
							{
								result = 0;
								break execution;
							}
							// The slot's item takes the World item's data and is restored to full
							// durability; a missing item or source returns 0.
							item.copyFrom( source );
							item.durability = item.maxDurability;
							break;
						}
						default:
							break;
						}
					}
				}
				result = 1;
				break;
			}
			case 15:
			{
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				short s_a = this.shortA;
				short s_b = this.shortB;
				int target_id = this.modelId;

				Player player = World.player;
				PlayerBag bag = player != null ? player.bag : null;
				if( player != null && bag != null )
				{
					switch( b_kind )
					{
					case 1:
					{
						Item shoppingItem = World.getItemAt( s_b );
						if( shoppingItem != null )
						{
							// Total cost is price times amount for each of four stats, so
							// copperPrice 10 with amount 3 needs 30. All four are checked before
							// any is deducted, so a shortfall leaves the stats unchanged and
							// returns 0.
							int genGold = shoppingItem.copperPrice * b_amount;
							int genCoupon = shoppingItem.silverPrice * b_amount;
							int genDiamond = shoppingItem.goldPrice * b_amount;
							int skillPoint = shoppingItem.farmPrice * b_amount;
							if( player.getStat( (byte)15 ) < genGold )
							{
								result = 0;
								break execution;
							}
							if( player.getStat( (byte)16 ) < genCoupon )
							{
								result = 0;
								break execution;
							}
							if( player.getStat( (byte)17 ) < genDiamond )
							{
								result = 0;
								break execution;
							}
							if( player.getStat( (byte)109 ) < skillPoint )
							{
								result = 0;
								break execution;
							}
							player.setAttribute( (byte)15, -shoppingItem.copperPrice * b_amount );
							player.setAttribute( (byte)16, -shoppingItem.silverPrice * b_amount );
							player.setAttribute( (byte)17, -shoppingItem.goldPrice * b_amount );
							player.setAttribute( (byte)109, -shoppingItem.farmPrice * b_amount );
							bag.obtainItem( shoppingItem, (short)b_amount );
						}
						break;
					}
					case 2:
					{
						Item showcaseItem = bag.getItem( s_b );
						// Selling needs enough count and an item that is food exactly when
						// World.isLevelTierNine(shortA) holds. The proceeds go to stat 109 in that
						// case and to stat 17 otherwise; sellPrice 4 times amount 2 gives 8.
						if( showcaseItem != null && showcaseItem.count >= b_amount
								&& ( !World.isLevelTierNine( s_a ) || showcaseItem.isFood() )
								&& ( World.isLevelTierNine( s_a ) || !showcaseItem.isFood() ) )
						{
							if( World.isLevelTierNine( s_a ) )
							{
								player.setAttribute( (byte)109, showcaseItem.sellPrice * b_amount );
							}
							else
							{
								player.setAttribute( (byte)17, showcaseItem.sellPrice * b_amount );
							}
							bag.removeFromSlot( s_b, (int)b_amount );
						}
						break;
					}
					case 3:
					{
						Skill s = World.getSkillByKey( s_b, b_amount );
						if( s == null )
						{
							result = 0;
							break execution;
						}
						// The skill found must be at level amount, and partner skills are learned
						// by the player's nextModel.
						if( s.level != b_amount )
						{
							result = 0;
							break execution;
						}
						Player user;
						if( s.isPartnerSkill() )
						{
							user = (Player)player.nextModel;
							if( user == null )
							{
								result = 0;
								break execution;
							}
						}
						else
						{
							user = player;
						}
						if( user.category < s.requiredLevel )
						{
							result = 0;
							break execution;
						}
						if( Model.findSkillSlot( user, s.id, false ) < 0 )
						{
							result = 0;
							break execution;
						}
						// Four costs are checked, the first against the learner's stat and the
						// rest against the player's, and all are deducted before World.applySkill.
						int[] expenseTotal = s.getRequirements( (Model)user );
						if( expenseTotal == null )
						{
							result = 0;
							break execution;
						}
						if( user.getStat( (byte)78 ) < expenseTotal[0] )
						{
							result = 0;
							break execution;
						}
						if( player.getStat( (byte)15 ) < expenseTotal[1] )
						{
							result = 0;
							break execution;
						}
						if( player.getStat( (byte)16 ) < expenseTotal[2] )
						{
							result = 0;
							break execution;
						}
						if( player.getStat( (byte)17 ) < expenseTotal[3] )
						{
							result = 0;
							break execution;
						}
						user.setAttribute( (byte)78, -expenseTotal[0] );
						player.setAttribute( (byte)15, -expenseTotal[1] );
						player.setAttribute( (byte)16, -expenseTotal[2] );
						player.setAttribute( (byte)17, -expenseTotal[3] );
						if( World.applySkill( user, s, false ) < 0 )
						{
							// refund on failure
							user.setAttribute( (byte)78, expenseTotal[0] );
							player.setAttribute( (byte)15, expenseTotal[1] );
							player.setAttribute( (byte)16, expenseTotal[2] );
							player.setAttribute( (byte)17, expenseTotal[3] );
							result = 0;
							break execution;
						}
						break;
					}
					case 4:
					{
						boolean isPartner = ( b_amount == 1 );
						Player user;
						if( isPartner )
						{
							user = (Player)player.nextModel;
							if( user == null )
							{
								result = 0;
								break execution;
							}
						}
						else
						{
							user = player;
						}
						Skill s = user.findSkill( s_b );
						if( s == null )
						{
							result = 0;
							break execution;
						}
						// A negative refund value stops the reset. Otherwise the skill is removed,
						// its slot freed and the points returned to the user, while
						// player.applyPositiveEffect receives Common.skillResetCost.
						int skillPoint = s.getRefundPoints( user );
						if( skillPoint < 0 )
						{
							result = 0;
							break execution;
						}
						int[] requiredParameters = Common.skillResetCost;
						if( !World.meetsRequirement( requiredParameters ) )
						{
							result = 0;
							break execution;
						}
						if( isPartner
								? !Model.removeMountSkill( s_b )
								: !Model.removeSkill( s_b, false ) )
						{
							result = 0;
							break execution;
						}
						if( user.indexOfSkill( s.id ) >= 0 )
						{
							user.removeSkillSlot( s.id );
						}
						user.setAttribute( (byte)78, skillPoint );
						player.applyPositiveEffect( requiredParameters );
						break;
					}
					case 5:
					{
						Model model = World.getModelById( target_id );
						if( model != null )
						{
							// The model's state is reset to 0. For the main player, the bag's
							// shortcut placeholders are also cleared, and a missing bag returns 0.
							model.state = 0;
							if( model.isMainPlayer() )
							{
								if( model.bag == null )
								{
									result = 0;
									break execution;
								}
								model.bag.clearShortcutPlaceholders();
							}
						}
						break;
					}
					case 6:
					case 7:
					{
						// These kinds only verify the gold, coupon and diamond costs and the three
						// optional item counts; nothing is deducted here, and a shortfall returns
						// 0.
						ComposeInfo compose_ref = World.getComposeInfo( s_b );
						if( compose_ref != null )
						{
							int gold = compose_ref.goldCost;
							int coupon = compose_ref.couponCost;
							int diamond = compose_ref.diamondCost;
							if( player.getStat( (byte)15 ) < gold )
							{
								result = 0;
								break execution;
							}
							if( player.getStat( (byte)16 ) < coupon )
							{
								result = 0;
								break execution;
							}
							if( player.getStat( (byte)17 ) < diamond )
							{
								result = 0;
								break execution;
							}
							if( compose_ref.requiredItemId > 0 && bag.countItemsById( compose_ref.requiredItemId ) < compose_ref.requiredItemCount )
							{
								result = 0;
								break execution;
							}
							if( compose_ref.materialId > 0 && bag.countItemsById( compose_ref.materialId ) < compose_ref.materialCount )
							{
								result = 0;
								break execution;
							}
							if( compose_ref.extraItemId > 0 && bag.countItemsById( compose_ref.extraItemId ) < compose_ref.extraItemCount )
							{
								result = 0;
								break execution;
							}
						}
						break;
					}
					default:
						break;
					}
				}
				result = 1;
				break;
			}
			case 16:
			{
				byte multiplier = this.kind;
				byte slot = this.flag;
				int source_id = this.modelId;
				int target_id = this.otherId;
				World.getModelById( source_id );
				Model owner = World.getModelById( target_id );
				if( owner != null && owner.isMainPlayer() )
				{
					if( owner.bag != null )
					{
						Item ir = owner.bag.getItem( (short)slot );
						if( ir != null )
						{
							// Each activeParam is multiplied by kind: activeParam1 5 with kind 2
							// adds 10 to stat 15 after 2 items leave the slot.
							int gold = ir.activeParam1 * multiplier;
							int coupon = ir.activeParam2 * multiplier;
							int diamond = ir.activeParam3 * multiplier;
							owner.bag.removeFromSlot( (short)slot, (int)multiplier );
							owner.bag.collectBagItems( World.itemList );
							if( owner instanceof Player )
							{
								Player player = (Player)owner;
								player.setAttribute( (byte)15, gold );
								player.setAttribute( (byte)16, coupon );
								player.setAttribute( (byte)17, diamond );
							}
						}
					}
					result = 1;
					break;
				}
				result = 1;
				break;
			}
			case 17:
			{
				byte b_kind = this.kind;
				byte slot = this.amount;
				byte grade = this.extra;
				short value = this.shortA;
				int target_id = this.modelId;
				// kind 0 finishes with nothing done, 1 adds a bijou, 2 clears them, and other
				// kinds give -1. A missing model, bag or item gives -3.
				if( b_kind == 0 )
				{
					result = 1;
					break;
				}
				Model manRef = World.getModelById( target_id );
				if( manRef == null )
				{
					result = -3;
					break;
				}
				if( target_id != manRef.modelId )
				{
					result = -6;
					break;
				}
				PlayerBag bag_ref = manRef.bag;
				if( bag_ref == null )
				{
					result = -3;
					break;
				}
				Item workman = bag_ref.getItem( (short)slot );
				if( workman == null )
				{
					result = -3;
					break;
				}
				switch( b_kind )
				{
				case 1:
					// Adding raises the count, adds shortA to the value and sets the id from
					// extra; category 3 items refresh the equipment bits at the seventh bijou.
					workman.bijouCount++;
					workman.bijouSkillValue += value;
					workman.bijouSkillId = grade;
					if( workman.category == 3 && workman.bijouCount == 7 )
					{
						manRef.equipBitsLow = manRef.getEquipPair()[0];
						manRef.equipBitsHigh = manRef.getEquipPair()[1];
						manRef.rebuildSprite();
					}
					result = 1;
					break;
				case 2:
					workman.bijouCount = 0;
					workman.bijouSkillValue = 0;
					workman.bijouSkillId = 0;
					if( workman.category == 3 )
					{
						manRef.equipBitsLow = manRef.getEquipPair()[0];
						manRef.equipBitsHigh = manRef.getEquipPair()[1];
						manRef.rebuildSprite();
					}
					result = 1;
					break;
				default:
					result = -1;
					break;
				}
				break;
			}
			case 18:
			{
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				byte b_flag = this.flag;
				byte b_extra = this.extra;
				short s_a = this.shortA;
				Model model = World.getModelById( this.modelId );
				if( model != null && model instanceof Player )
				{
					Player player = (Player)model;
					if( player == null )
					{
						result = -3;
						break;
					}
					// kind 0 adds a timed effect built from amount, flag, extra and shortA; kind 1
					// clears effect amount. A non-Player model finishes with nothing done.
					if( b_kind == 0 )
					{
						player.addTimedEffect( b_amount, b_flag, (short)b_extra, s_a );
					}
					else if( b_kind == 1 )
					{
						player.clearTimedEffect( b_amount );
					}
					result = 1;
					break;
				}
				result = 1;
				break;
			}
			case 19: // pet control
			{
				byte b_kind = this.kind;
				short partManagement = this.shortA;
				int i_target = this.modelId;
				int i_pet_id = this.otherId;

				Model target = World.getModelById( i_target );
				if( target != null )
				{
					// kind 90 applies only to models other than the player. Their delayed follower
					// moves are discarded, and otherId either sets the pet, with shortA as its
					// equipBitsLow, or removes it when 0 or below.
					if( b_kind == 90 )
					{
						if( target.modelId != World.player.modelId )
						{
							int targetN = target.modelId;
							if( Control.delayedControls != null )
							{
								Integer key = new Integer( targetN );
								Control.delayedControls.remove( key );
							}
							if( i_pet_id <= 0 )
							{
								target.nextModel = null;
							}
							else
							{
								Model pet = new Model();
								pet.kind = 4;
								pet.modelId = i_pet_id;
								pet.equipBitsLow = partManagement;
								target.nextModel = pet;
								target.syncLinked();
								// Worker.post(64, target) is sent after the new pet is linked.
								Worker.post( 64, target );
							}
						}
					}
					else
					{
						// Other kinds set attribute kind to shortA on the pet when otherId matches
						// its id; for the local player, the pet is also passed to
						// World.linkItemOwner.
						Model pet = target.nextModel;
						if( pet != null && pet.modelId == i_pet_id )
						{
							pet.setAttribute( b_kind, partManagement );
							if( World.player != null && target.modelId == World.player.modelId )
							{
								World.linkItemOwner( target, pet );
							}
						}
					}
				}
				result = 1;
				break;
			}
			case 20:
			{
				byte b_kind = this.kind;
				byte b_level = this.amount;
				byte slot = this.flag;
				short skillId = this.shortA;
				Model model = World.getModelById( this.modelId );
				if( model == null )
				{
					result = -3;
					break;
				}
				switch( b_kind )
				{
				case 1:
				{
					PlayerBag bag = model.bag;
					if( bag == null )
					{
						result = -3;
						break;
					}
					Item item = bag.getItem( (short)slot );
					if( item == null )
					{
						result = -3;
						break;
					}
					// The attached skill's name comes from World; an unknown id and level get a
					// generated name, such as BUG_12_3 for id 12 at level 3.
					item.setAttachSkill( skillId, b_level );
					Skill s = World.getSkillByKey( skillId, b_level );
					if( s == null )
					{
						s = new Skill();
						s.id = skillId;
						s.grade = 1;
						s.level = b_level;
						s.name = "BUG_" + s.id + "_" + (int)s.level;
					}
					item.attachSkillName = s.name;
					result = 1;
					break;
				}
				case 2:
				{
					PlayerBag bag = model.bag;
					if( bag == null )
					{
						result = -3;
						break;
					}
					Item item = bag.getItem( (short)slot );
					if( item == null )
					{
						result = -3;
						break;
					}
					item.clearAttach();
					result = 1;
					break;
				}
				case 3:
				{
					Skill s = World.getSkillByKey( skillId, b_level );
					if( s == null )
					{
						s = new Skill();
						s.id = skillId;
						s.grade = 1;
						s.level = b_level;
						s.name = "BUG_" + s.id + "_" + (int)s.level;
					}
					// World.applySkill's result is cast to byte; a negative value is returned as
					// the error, and anything else becomes 1.
					result = (byte)World.applySkill( model, s, true );
					if( result >= 0 )
					{
						result = 1;
					}
					break;
				}
				case 4:
					// A successful removal gives 1, a failed one gives 0.
					if( Model.removeSkill( skillId, true ) )
					{
						result = 1;
						break;
					}
					result = 0;
					break;
				default:
					result = -1;
					break;
				}
				break;
			}
			case 33:
			{
				// attach otherId to modelId
				int i_model_id = this.modelId;
				int i_data_A = this.otherId;
				// The attach outcome reaches only lastError; the control always finishes with 1.
				attachChild( World.getModelById( i_model_id ), World.getModelById( i_data_A ) );
				result = 1;
				break;
			}
			case 34:
			{
				// attach modelId to otherId
				int i_model_id = this.modelId;
				attachChild( World.getModelById( this.otherId ), World.getModelById( i_model_id ) );
				result = 1;
				break;
			}
			case 35:
			{
				int i_data_A = this.otherId;
				byte b_kind = this.kind;
				// kind 1 regroups so that the otherId model becomes the root; other kinds detach
				// it.
				Model sub_model = World.getModelById( i_data_A );
				if( b_kind == 1 )
				{
					regroupChildren( sub_model );
				}
				else
				{
					detachChild( sub_model );
				}
				result = 1;
				break;
			}
			case 36:
			{
				int controller = this.modelId;
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				Model controller_model = World.getModelById( controller );
				// After detaching, the modelId model gets attribute kind set to amount.
				detachChild( controller_model );
				if( controller_model != null )
				{
					controller_model.setAttribute( b_kind, b_amount );
				}
				result = 1;
				break;
			}
			case 39:
			{
				byte b_kind = this.kind;
				byte b_amount = this.amount;
				short count = this.shortB;
				short slot = this.shortA;
				Model model_ref = World.getModelById( this.modelId );
				if( model_ref != null && model_ref instanceof Player )
				{
					Player player_ref = (Player)model_ref;
					if( player_ref == null )
					{
						result = -3;
						break;
					}
					if( player_ref.bag == null )
					{
						result = -3;
						break;
					}
					Item item;
					// Kinds 1, 2, 5 and 6 need an item in slot shortA. A requested count above the
					// stack is clamped and written back to shortB, so 10 against a stack of 4
					// becomes 4.
					if( b_kind != 2 && b_kind != 1 && b_kind != 6 && b_kind != 5 )
					{
						item = null;
					}
					else
					{
						item = player_ref.bag.getItem( slot );
						if( item == null )
						{
							result = -3;
							break;
						}
						if( count > item.count )
						{
							count = item.count;
							this.shortB = count;
						}
					}
					switch( b_kind )
					{
					case 1:
						break;
					case 2:
					case 6:
						// Slots from 50 up move items from storage to the bag, and amount is
						// rewritten to the page (slot - 50) / 30, so slot 85 gives page 1. A slot
						// below 50 falls through to default and returns -1.
						if( slot >= 50 )
						{
							if( player_ref.bag.findBagSlot( item, (int)count ) < 0 )
							{
								result = -2;
								break execution;
							}
							short value = player_ref.bag.moveToBag( item, count );
							this.amount = (byte)( ( slot - 50 ) / 30 );
							Mission.refreshProgress( Mission.activeMissions );
							if( value < 0 )
							{
								result = 0;
								break execution;
							}
							result = 1;
							break execution;
						}
					default:
						result = -1;
						break execution;
					case 3:
					{
						// Kind 3 raises armorType by one up to 3, sets that many storage pages and
						// passes the player's common array to applyPositiveEffect.
						int[] cost = player_ref.getCommonArray();
						player_ref.armorType++;
						if( player_ref.armorType > 3 )
						{
							player_ref.armorType = 3;
						}
						player_ref.bag.setStoragePages( (int)player_ref.armorType );
						player_ref.applyPositiveEffect( cost );
						result = 1;
						break execution;
					}
					case 4:
						player_ref.setStateFlag();
						player_ref.applyPositiveEffect( Common.remoteStoreCost );
						result = 1;
						break execution;
					case 5:
						// Kind 5 accepts only food, then, like kind 1, goes on to the
						// bag-to-storage move below.
						if( !item.isFood() )
						{
							result = 0;
							break execution;
						}
						break;
					}
					if( count > item.count )
					{
						count = item.count;
					}
					// amount selects the storage target; no free slot gives -2.
					if( player_ref.bag.findStorageSlot( item, b_amount, (int)count ) < 0 )
					{
						result = -2;
						break;
					}
					short value2 = player_ref.bag.moveToStorage( item, b_amount, count );
					// amount is rewritten from the returned slot with the same formula, so slot
					// 110 gives page 2.
					this.amount = (byte)( ( value2 - 50 ) / 30 );
					Mission.refreshProgress( Mission.activeMissions );
					if( value2 < 0 )
					{
						result = 0;
						break;
					}
					result = 1;
					break;
				}
				result = 1;
				break;
			}
			case 50:
			{
				byte b_kind = this.kind;
				short s_a = this.shortA;
				int value = this.otherId;
				this.target = World.getModelById( this.modelId );
				if( this.target != null )
				{
					// Type 50 first sets the model's state to 1. kind 2 stores shortA as
					// World.eventCode and returns 8, the value findEightFlag looks for.
					this.target.state = 1;
					if( b_kind == 2 )
					{
						World.eventCode = s_a;
						if( World.player.linkedModels == null )
						{
							this.target.state = 5;
						}
						result = 8;
						break;
					}
					// shortA -5 sets state 5. Otherwise, when the model is the player or the
					// player's group root, otherId and shortA become eventSource and eventCode and
					// 5 is returned, which makes processPending stop for this call.
					if( s_a == -5 )
					{
						this.target.state = 5;
					}
					else if( World.player == this.target || World.player.rootModel != null && World.player.rootModel == this.target )
					{
						World.eventSource = value;
						World.eventCode = s_a;
						result = 5;
						break;
					}
				}
				result = 1;
				break;
			}
			default:
				// An unknown type returns -6, and processPending removes it from the queue like a
				// finished control.
				result = -6;
				break;
			}
		}
		return result;
	}
}
