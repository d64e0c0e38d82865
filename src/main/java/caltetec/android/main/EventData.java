/*
 * Builds and runs NPC conversation scripts as trees of EventData nodes, where each node's integer
 * type selects its behaviour in update(): speech or menu popups, condition gates, mission state
 * changes, stat and item grants, map moves, and ending the talk. forNpc assembles a tree for one
 * NPC from its missions and menu entries. The static current root is then driven by repeated
 * refresh() calls until it, or a descendant, marks it done. Sequence nodes step through their
 * children one at a time through advance(), while popups report back through onChildEvent, which
 * advances step or swaps a menu's children for the chosen entry's. Effects leave the class as
 * queued Control commands, World URL requests and messages posted to MainView handlers.
 */
package caltetec.android.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.SettingView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

/**
 * One class serves every node kind. The parent and child links, plus each node's step and
 * childIndex counters, form the runtime state, so a tree is consumed as it runs: menus overwrite
 * their own children with the chosen branch.
 */
public final class EventData implements ViewCallback {

	/**
	 * Selects the behaviour in update(). For example, 1 is speech, 2 a menu, 16 a condition gate,
	 * 24 end of talk, 27 a plain sequence and 28 a branch end; type 3 marks a menu entry and has
	 * no update case.
	 */
	public int type;

	/**
	 * Root of the conversation that refresh() drives. Nodes of types 9, 24, 31, 45 and 46, and
	 * type 12 when the mission list is full, set its done flag to end the whole talk; onChildEvent
	 * clears it when a speech view reports event 2.
	 */
	public static EventData current;

	// Mission flag bits; bit 2 marks accepting a mission.
	private static byte FLAG_BIT_1 = 1;

	private static byte FLAG_ACCEPT = 2;

	private static byte FLAG_BIT_4 = 4;

	private static byte FLAG_BIT_8 = 8;

	private static byte FLAGS_1_4 = 5;

	/**
	 * Bits 1 and 8, used when a mission is finished; bit 2 is clear, so finishing is never refused
	 * by the ten-mission limit in update().
	 */
	private static byte FLAGS_FINISH = 9;

	/**
	 * Bits 2 and 4, used when accepting; bit 2 makes update() check the active-mission limit
	 * before applying them.
	 */
	private static byte FLAGS_ACCEPT = 6;

	private static byte FLAGS_2_8 = 10;

	/**
	 * Generic slots whose meaning depends on type: the three condition arguments for type 16, the
	 * item id for types 36 and 43, the NPC model id on the root, and the start index for type 46
	 * moves.
	 */
	private int valueA;

	private int valueB;

	private int valueC;

	/**
	 * Main short parameter, reused per type: mission id for types 2 and 12, map id for 9 and 46,
	 * target x for 45, item amount for 36 and 43, NPC id for 31, function id for 40, and the first
	 * threshold for 16.
	 */
	public short itemId;

	/**
	 * Second short parameter: owner NPC id for speech and menu nodes, x for map moves, y for walk
	 * nodes, the stat amount for type 15 and the second threshold for type 16.
	 */
	public short count;

	/**
	 * Third threshold for condition nodes, or the target y for map moves.
	 */
	private short valueD;

	/**
	 * Number of filled condition slots for type 16, or the focus id that type 46 copies into
	 * World.
	 */
	private short valueE;

	/**
	 * First byte parameter: first condition kind for type 16, icon for menu entries, stat id for
	 * type 15, mode for type 36, flag bits for type 12, and sprite id for speech nodes.
	 */
	private byte subType;

	/**
	 * subA to subE hold the remaining compare and kind bytes of a condition node; type 15 reads
	 * subA as its mode and type 1 reads subB as a popup flag.
	 */
	private byte subA;

	private byte subB;

	private byte subC;

	private byte subD;

	private byte subE;

	/**
	 * Text shown by speech, toast, notice and menu-entry nodes.
	 */
	public String label;

	/**
	 * Speaker name for speech nodes and heading for menus; a null or empty heading selects the
	 * TableView constructor without one.
	 */
	private String title;

	/**
	 * Set by every builder when attaching a child. Type 28 nodes mark two levels up through it,
	 * and getRoot() follows it to the top.
	 */
	private EventData parent;

	/**
	 * Ordered child list, created lazily; null means a leaf, which advance() treats as already
	 * finished.
	 */
	public Vector children;

	/**
	 * 1 means finished; any other value means still running.
	 */
	private int done;

	/**
	 * Phase counter for multi-stage nodes in update(); onChildEvent and increaseStep also raise it
	 * once a popup closes.
	 */
	private int step;

	/**
	 * NPC that owns the conversation, kept only on the root and read by type 28 nodes through
	 * getRoot().
	 */
	private NPC missionData;

	/**
	 * Player cached by stat and item nodes from World.player.
	 */
	private Player player;

	/**
	 * Cursor for advance(): index of the child currently being run.
	 */
	private int childIndex;

	/**
	 * Menu table shown by a plain menu node; onChildEvent reads the selected row from it.
	 */
	private TableView dialog;

	static EventData pending = null;

	/**
	 * Every optional parameter starts at -1, so builders set only the fields their type uses; a
	 * kind of -1 later makes checkCondition pass that slot.
	 */
	private EventData(int type)
	{
		this.valueA = -1;
		this.valueB = -1;
		this.valueC = -1;
		this.itemId = -1;
		this.count = -1;
		this.valueD = -1;
		this.valueE = -1;
		this.subType = -1;
		this.subA = -1;
		this.subB = -1;
		this.subC = -1;
		this.subD = -1;
		this.subE = -1;
		this.label = null;
		this.title = null;
		this.parent = null;
		this.children = null;
		this.missionData = null;
		this.player = null;
		this.step = 0;
		this.childIndex = 0;
		// Starts unfinished; 1 is the only finished value ever tested.
		this.done = 2;
		this.type = type;
	}

	/**
	 * Drives one tick of the current conversation. Returns 0 when none runs, 2 once the root
	 * reports done, otherwise 1. Each call updates the root, which moves each active sequence
	 * forward by at most one child.
	 */
	public static int refresh()
	{
		if (current == null)
		{
			return 0;
		}
		current.update();
		return ((current.done == 1) ? 2 : 1);
	}

	/**
	 * Builds the reward summary shown before accepting: the stat 11 amount from gate1, the two
	 * currencies from gate2 and gate3, then positive-count objectives, then, after a blank line,
	 * negative-count ones with the sign removed. A pair (500, 2) is listed first as x 2; a pair
	 * (600, -1) follows the blank line as x 1.
	 */
	public static String describeReward(Mission troop)
	{
		if (troop == null)
		{
			// A null mission yields the placeholder text instead of an exception.
			return "--";
		}
		StringBuffer buffer = new StringBuffer();
		if (troop.gate1 > 0)
		{
			buffer.append(Common.getStatName(11) + ":" + troop.gate1);
			buffer.append("\n");
		}
		if (troop.gate2 > 0)
		{
			buffer.append(Common.getString(R.string.MONEY2) + ":" + troop.gate2);
			buffer.append("\n");
		}
		if (troop.gate3 > 0)
		{
			buffer.append(Common.getString(R.string.MONEY3) + ":" + troop.gate3);
			buffer.append("\n");
		}
		int[][] rewards = getAwardTargets(troop);

		if (rewards != null && rewards.length > 0)
		{
			// Negative counts mark rewards picked from a list; they are only counted here and
			// printed in a second pass, so they follow the fixed rewards.
			int choiceCount = 0;
			for (int i = 0; i < rewards.length; i++)
			{
				int rewardId = rewards[i][0];
				int rewardCount = rewards[i][1];
				if (rewardId > 0 && rewardCount > 0)
				{
					buffer.append(Mission.getObjectiveName(troop, rewardId) + " x " + rewardCount + "\n");
				}
				if (rewardId > 0 && rewardCount < 0)
				{
					++choiceCount;
				}
			}

			if (choiceCount > 0)
			{
				buffer.append("\n");
				for (int i = 0; i < rewards.length; i++)
				{
					int rewardId = rewards[i][0];
					int rewardCount = rewards[i][1];
					if (rewardId > 0 && rewardCount < 0)
					{
						buffer.append(Mission.getObjectiveName(troop, rewardId) + " x " + ( -rewardCount) + "\n");
					}
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Formats one objective line by id range. 4001 gives the credit text, '>' and the amount. 4002
	 * gives the contribution text with the amount times 100 (3 becomes 300). 1 to 3999 uses the
	 * complete-mission text, 5000 to 9999 the destroy text, 10000 to 59999 the gain text; other
	 * ids give the error text and the id. Range lines append the name and ' x amount' only when
	 * the amount is positive.
	 */
	private static String formatRewardLine(int kind, int amount, String name)
	{
		return (kind == 4001) ? (Common.getString(R.string.CREDIT) + ">" + amount + "\n") : ((kind == 4002) ? (Common.getString(R.string.COUNTRY_CONTRIBUTE) + ">" + (amount * 100) + "\n") : (((kind > 0 && kind <= 3999) ? Common.getString(R.string.MISSION_COMPLETE) : ((kind >= 5000 && kind <= 9999) ? Common.getString(R.string.DESTROY) : ((kind >= 10000 && kind <= 59999) ? Common.getString(R.string.GAIN) : (Common.getString(R.string.ERROR)
				+ "--" + kind))) + " " + name + ((amount > 0) ? (" x " + amount) : "") + "\n")));
	}

	/**
	 * Makes a type 16 condition gate with three (kind, compare, threshold, argument) slots. When
	 * run it tests all three on its first tick and only then runs its children in sequence; any
	 * failed test finishes it at once, so its children are skipped.
	 */
	private static EventData createNode(byte kindA, byte compareA, byte kindB, byte compareB, byte kindC, byte compareC, short thresholdA, short thresholdB, short thresholdC, short conditionCount, int argA, int argB, int argC)
	{
		var node = new EventData(16);
		node.subType = kindA;
		node.subA = compareA;
		node.subB = kindB;
		node.subC = compareB;
		node.subD = kindC;
		node.subE = compareC;
		node.itemId = thresholdA;
		node.count = thresholdB;
		node.valueD = thresholdC;
		// Records how many slots are filled; update() tests all three slots regardless, relying on
		// kind -1 to pass.
		node.valueE = conditionCount;
		node.valueA = argA;
		node.valueB = argB;
		node.valueC = argC;
		node.children = null;
		return node;
	}

	/**
	 * Appends a type 3 menu entry with the default icon 0. It has no update behaviour of its own
	 * and only supplies a label plus a child list that a menu swaps in on selection.
	 */
	private static EventData addTextNode(EventData parent, String text)
	{
		EventData node = new EventData(3);
		node.label = text;
		node.subType = 0;
		node.children = null;
		if (parent.children == null)
		{
			parent.children = new Vector();
		}
		parent.children.addElement(node);
		node.parent = parent;
		return node;
	}

	/**
	 * Appends a type 1 speech node. count holds the speaker NPC id, so update() can find the NPC
	 * on the current map and load its sprite. An empty text makes the node finish without showing
	 * anything, which lets callers pass optional text freely.
	 */
	private static EventData addOptionNode(EventData parent, String title, byte subType, String text, short count)
	{
		EventData node = new EventData(1);
		node.subType = subType;
		node.subA = 0;
		node.subB = 0;
		node.label = text;
		node.title = title;
		node.count = count;
		if (parent.children == null)
		{
			parent.children = new Vector();
		}
		parent.children.addElement(node);
		node.parent = parent;
		return node;
	}

	/**
	 * Builds the branch for a mission that has not started. A condition node built from the
	 * mission's three branch requirements speaks the intro, targets and rewards, then accepts
	 * directly or, for locked missions, opens a choice menu. If the requirements fail, the
	 * fallback node speaks dialogTitle instead. The final end node marks the gate, the page passed
	 * in and that page's parent done, so gates added later to that page are skipped.
	 */
	private static EventData buildRequirementNodes(EventData parent, NPC monster, Mission quest)
	{
		short questId = quest.missionId;
		short checkId = quest.missionId;
		EventData gate;
		if (!quest.repeatable)
		{
			// Compare 1 with threshold 0 means equals zero: both started and completed must read
			// 0.
			gate = createNode((byte) 87, (byte) 1, (byte) 88, (byte) 1, (byte) -1, (byte) -1, (short) 0, (short) 0, (short) -1, (short) 2, questId, checkId, -1);
		}
		else
		{
			// Repeatable missions may already be completed, so only the not-started test is kept.
			gate = createNode((byte) 87, (byte) 1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) 0, (short) -1, (short) -1, (short) 1, questId, -1, -1);
		}
		if (parent.children == null)
		{
			parent.children = new Vector();
		}
		parent.children.addElement(gate);
		gate.parent = parent;
		EventData page = new EventData(27);
		page.children = null;
		if (gate.children == null)
		{
			gate.children = new Vector();
		}
		gate.children.addElement(page);
		page.parent = gate;

		byte kindA = -1;
		byte compareA = -1;
		short thresholdB = -1;
		int argA;
		short thresholdA;
		int conditionCount;
		// Each filled branch requirement fills the next condition slot; unfilled slots keep kind
		// -1 and pass.
		if (quest.branch1Flag > 0)
		{
			kindA = quest.branch1Flag;
			compareA = quest.branch1Kind;
			thresholdA = quest.branch1Value;
			argA = quest.branch1Id;
			conditionCount = 1;
		}
		else
		{
			argA = -1;
			thresholdA = -1;
			conditionCount = 0;
		}
		int argB;
		byte kindB;
		byte compareB;
		if (quest.branch2Flag > 0)
		{
			kindB = quest.branch2Flag;
			compareB = quest.branch2Kind;
			thresholdB = quest.branch2Value;
			argB = quest.branch2Id;
			conditionCount++;
		}
		else
		{
			argB = -1;
			compareB = -1;
			kindB = -1;
		}
		int argC;
		byte kindC;
		byte compareC;
		short thresholdC;
		if (quest.branch3Flag > 0)
		{
			kindC = quest.branch3Flag;
			compareC = quest.branch3Kind;
			thresholdC = quest.branch3Value;
			argC = quest.branch3Id;
			conditionCount++;
		}
		else
		{
			thresholdC = -1;
			compareC = -1;
			argC = -1;
			kindC = -1;
		}

		EventData conditions = createNode(kindA, compareA, kindB, compareB, kindC, compareC, thresholdA, thresholdB, thresholdC, (short) conditionCount, argA, argB, argC);
		if (page.children == null)
		{
			page.children = new Vector();
		}
		page.children.addElement(conditions);
		conditions.parent = page;

		String introText = quest.dialogText;
		// The intro is spoken only for missions that are not locked.
		if (!quest.locked)
		{
			addOptionNode(conditions, monster.name, (byte) monster.equipBitsLow, introText, (short) monster.modelId);
		}

		// Target and reward summaries are spoken only for visible, unlocked missions, and each is
		// skipped when its text trims to empty.
		if (quest.visible && !quest.locked)
		{
			String targetText;
			if (quest == null)
			{
				targetText = "--";
			}
			else
			{
				StringBuffer buffer = new StringBuffer();
				if (quest.firstTargetId > 0 || quest.secondTargetId > 0 || quest.thirdTargetId > 0)
				{
					buffer.append(Common.getString(R.string.TARGET));
					buffer.append(":");
					buffer.append("\n");
				}

				if (quest.firstTargetId > 0)
				{
					buffer.append(formatRewardLine(quest.firstTargetId, quest.firstTargetCount, quest.firstTargetName));
				}
				if (quest.secondTargetId > 0)
				{
					buffer.append(formatRewardLine(quest.secondTargetId, quest.secondTargetCount, quest.secondTargetName));
				}
				if (quest.thirdTargetId > 0)
				{
					buffer.append(formatRewardLine(quest.thirdTargetId, quest.thirdTargetCount, quest.thirdTargetName));
				}
				targetText = buffer.toString();
			}

			if (targetText != null && !"".equals(targetText.trim()))
			{
				addOptionNode(conditions, monster.name, (byte) monster.equipBitsLow, targetText, (short) monster.modelId);
			}

			String rewardText = describeReward(quest);
			if (rewardText != null && !"".equals(rewardText.trim()))
			{
				addOptionNode(conditions, monster.name, (byte) monster.equipBitsLow, rewardText, (short) monster.modelId);
			}
		}

		// A single accept node with flags 6 is appended under every path that accepts the mission;
		// its parent field ends as the last branch it was attached to.
		byte acceptFlags = FLAGS_ACCEPT;
		short acceptId = quest.missionId;

		EventData accept = new EventData(12);
		accept.subType = acceptFlags;
		accept.itemId = acceptId;

		// Locked missions get a type 2 menu whose itemId carries the mission id, which makes
		// update() open the mission view instead of a plain list.
		if (quest.locked)
		{
			EventData choice = new EventData(2);
			choice.label = "";
			choice.children = null;
			if (conditions.children == null)
			{
				conditions.children = new Vector();
			}
			conditions.children.addElement(choice);
			choice.parent = conditions;
			choice.itemId = quest.missionId;
			choice.count = (short) monster.modelId;

			// Travel options appear only when the mission has a target tile. Mission type 1 adds a
			// walk node that pathfinds on the current map; type 2 adds both a task move and a
			// transfer to the target area.
			if (quest.targetX != -1 && quest.targetY != -1)
			{
				int actionType = Mission.getMissionType(quest);
				if (actionType == 1)
				{
					EventData searchPath = addTextNode(choice, EventMissionView.searchPathLabel);
					if (searchPath.children == null)
					{
						searchPath.children = new Vector();
					}
					searchPath.children.addElement(accept);
					accept.parent = searchPath;

					// Special missions get no acceptance toast here or on the other accept paths.
					if (!quest.special)
					{
						addAwardNode(searchPath, Common.getString(R.string.YOU_HAS_ACCEPT) + "《" + quest.name + "》");
					}
					short targetX = (short) quest.targetX;
					short targetY = (short) quest.targetY;

					EventData walk = new EventData(45);
					walk.itemId = targetX;
					walk.count = targetY;
					if (searchPath.children == null)
					{
						searchPath.children = new Vector();
					}
					searchPath.children.addElement(walk);
					walk.parent = searchPath;
				}
				else if (actionType == 2)
				{
					EventData searchPath = addTextNode(choice, EventMissionView.searchPathLabel);
					if (searchPath.children == null)
					{
						searchPath.children = new Vector();
					}
					searchPath.children.addElement(accept);
					accept.parent = searchPath;
					if (!quest.special)
					{
						addAwardNode(searchPath, Common.getString(R.string.YOU_HAS_ACCEPT) + "《" + quest.name + "》");
					}
					addTaskNode(searchPath, quest.missionId, quest.areaId, (short) quest.targetX, (short) quest.targetY, quest.startZoneIndex);

					EventData transfer = addTextNode(choice, EventMissionView.transferLabel);
					if (transfer.children == null)
					{
						transfer.children = new Vector();
					}
					transfer.children.addElement(accept);
					accept.parent = transfer;

					if (!quest.special)
					{
						addAwardNode(transfer, Common.getString(R.string.YOU_HAS_ACCEPT) + "《" + quest.name + "》");
					}

					short targetId = quest.areaId;
					short targetX = (short) quest.targetX;
					short targetY = (short) quest.targetY;
					EventData move = new EventData(9);
					move.itemId = targetId;
					move.count = targetX;
					move.valueD = targetY;

					if (transfer.children == null)
					{
						transfer.children = new Vector();
					}
					transfer.children.addElement(move);
					move.parent = transfer;
				}
			}

			EventData acceptOption = addTextNode(choice, EventMissionView.acceptLabel);
			if (acceptOption.children == null)
			{
				acceptOption.children = new Vector();
			}
			acceptOption.children.addElement(accept);
			accept.parent = acceptOption;

			if (!quest.special)
			{
				addAwardNode(acceptOption, Common.getString(R.string.YOU_HAS_ACCEPT) + "《" + quest.name + "》");
			}
			// Refuse has no children, so choosing it ends the menu and the condition branch moves
			// on to its end node.
			addTextNode(choice, EventMissionView.refuseLabel);
		}
		else
		{
			// Unlocked missions are accepted as soon as the intro speeches finish, and then a walk
			// or task move sends the player on.
			if (conditions.children == null)
			{
				conditions.children = new Vector();
			}

			conditions.children.addElement(accept);
			accept.parent = conditions;

			if (!quest.special)
			{
				addAwardNode(conditions, Common.getString(R.string.YOU_HAS_ACCEPT) + "《" + quest.name + "》");
			}

			int actionType = Mission.getMissionType(quest);
			if (actionType == 1)
			{
				short targetX = (short) quest.targetX;
				short targetY = (short) quest.targetY;

				EventData walk = new EventData(45);
				walk.itemId = targetX;
				walk.count = targetY;

				if (conditions.children == null)
				{
					conditions.children = new Vector();
				}

				conditions.children.addElement(walk);
				walk.parent = conditions;
			}
			else if (actionType == 2)
			{
				addTaskNode(conditions, quest.missionId, quest.areaId, (short) quest.targetX, (short) quest.targetY, quest.startZoneIndex);
			}
		}

		// Closes the condition branch by marking the conditions node and the inner page done, so
		// the fallback below is skipped.
		EventData conditionsEnd = new EventData(28);
		if (conditions.children == null)
		{
			conditions.children = new Vector();
		}

		conditions.children.addElement(conditionsEnd);
		conditionsEnd.parent = conditions;

		// Fallback with no conditions, reached only when the requirement node fails; it always
		// passes and speaks dialogTitle.
		EventData completed = createNode((byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) -1, (short) -1, (short) -1, (short) 0, -1, -1, -1);

		if (page.children == null)
		{
			page.children = new Vector();
		}

		page.children.addElement(completed);
		completed.parent = page;

		addOptionNode(completed, monster.name, (byte) monster.equipBitsLow, quest.dialogTitle, (short) monster.modelId);

		EventData completedEnd = new EventData(28);
		if (completed.children == null)
		{
			completed.children = new Vector();
		}

		completed.children.addElement(completedEnd);
		completedEnd.parent = completed;

		// Closes the gate and the two levels above it, so sibling gates built after this one never
		// run.
		EventData gateEnd = new EventData(28);
		if (gate.children == null)
		{
			gate.children = new Vector();
		}

		gate.children.addElement(gateEnd);
		gateEnd.parent = gate;

		return gate;
	}

	/**
	 * Adds a menu entry for one mission with the given icon. Its children are what the menu runs
	 * once the entry is picked: a page of requirement, reward and accept gates, then an exit node.
	 * The gates test mission state in turn, and the first one that runs closes the page. Special
	 * missions put the reward and accept gates on a second page, so those still run after the
	 * requirement branch has closed the first.
	 */
	private static EventData buildActionNodes(EventData parent, NPC monster, Mission quest, byte icon)
	{
		String questName = quest.name;
		EventData entry = new EventData(3);
		entry.label = questName;
		entry.subType = icon;
		entry.children = null;

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(entry);
		entry.parent = parent;

		EventData page = new EventData(27);
		page.children = null;

		if (entry.children == null)
		{
			entry.children = new Vector();
		}

		entry.children.addElement(page);
		page.parent = entry;

		if (!quest.special)
		{
			buildRequirementNodes(page, monster, quest);
			buildRewardNodes(page, monster, quest);
			buildAcceptNode(page, monster, quest);
		}
		else
		{
			buildRequirementNodes(page, monster, quest);

			EventData rewardPage = new EventData(27);
			rewardPage.children = null;

			if (entry.children == null)
			{
				entry.children = new Vector();
			}

			entry.children.addElement(rewardPage);
			rewardPage.parent = entry;

			buildRewardNodes(rewardPage, monster, quest);
			buildAcceptNode(rewardPage, monster, quest);
		}

		EventData exitNode = new EventData(24);

		if (entry.children == null)
		{
			entry.children = new Vector();
		}

		entry.children.addElement(exitNode);
		exitNode.parent = entry;

		return entry;
	}

	/**
	 * Appends a type 31 node that ends the talk and requests the NPC with this id.
	 */
	private static EventData addNpcNode(EventData parent, short id)
	{
		var node = new EventData(31);
		node.itemId = id;
		node.children = null;

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(node);
		node.parent = parent;

		return node;
	}

	/**
	 * Appends a type 46 move. itemId is the map, count and valueD the target tile; valueE and
	 * valueA are copied into World's focus and selection fields before the move request is sent.
	 */
	private static EventData addTaskNode(EventData parent, short focus, short mapId, short x, short y, int index)
	{
		var node = new EventData(46);
		node.itemId = mapId;
		node.count = x;
		node.valueD = y;
		node.valueE = focus;
		node.valueA = index;

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(node);
		node.parent = parent;

		return node;
	}

	/**
	 * Builds the conversation tree for an NPC, or returns null when there is nothing to show.
	 * NPC.INSTANCE gets an empty root, and kind 1 NPCs get a direct NPC request. Other NPCs get a
	 * menu of contact speech, eligible missions, map transfers, NPC links and function entries,
	 * closed by an exit option. When the only content is one open mission, its gates go straight
	 * under the root and no menu is shown.
	 */
	public static EventData forNpc(NPC monster)
	{
		// No talk starts while a request is still pending.
		if (World.isConnected())
		{
			return null;
		}
		if (monster == null)
		{
			return null;
		}
		if (monster == null)
		{
			return null;
		}

		EventData root;

		// An empty root has no children, so advance() reports it finished on the first refresh.
		if (monster == NPC.INSTANCE)
		{
			root = new EventData(4);
			root.missionData = monster;
			root.valueA = monster.modelId;
			root.children = null;
			return root;
		}

		root = new EventData(4);
		root.missionData = monster;
		root.valueA = monster.modelId;
		root.children = null;

		// Kind 1 NPCs forward to the NPC in targetLevels[0]. Nothing is built while World.flagAe
		// is set, which walk nodes set, or when that id is 0.
		if (monster.kind == 1)
		{
			if (World.flagAe)
			{
				return null;
			}

			if (monster.targetLevels != null && monster.targetLevels.length > 0)
			{
				short target = monster.targetLevels[0];

				if (target == 0)
				{
					return null;
				}

				addNpcNode(root, target);

				EventData exitNode = new EventData(24);

				if (root.children == null)
				{
					root.children = new Vector();
				}

				root.children.addElement(exitNode);
				exitNode.parent = root;
				return root;
			}
			return null;
		}

		// Nothing is built when the NPC has no note, no contact, no missions and no transfer, link
		// or function entries.
		if ("".equals(monster.contactNote.trim())
				&& !NPC.hasContactInfo(monster)
				&& !NPC.hasItems(monster)
				&& NPC.countItems(monster) <= 0
				&& NPC.countTargets(monster) <= 0
				&& NPC.countRewards(monster) <= 0)
		{
			return null;
		}

		// autoRepeat NPCs open the menu without the contact note as its heading.
		boolean showGreeting = !monster.autoRepeat;

		EventData menu = new EventData(2);
		menu.label = "";
		menu.children = null;

		if (root.children == null)
		{
			root.children = new Vector();
		}

		root.children.addElement(menu);
		menu.parent = root;
		menu.count = (short) monster.modelId;

		if (showGreeting)
		{
			menu.title = monster.contactNote;
		}

		// Stays true only while nothing but missions has been added; any contact, transfer, link
		// or function entry clears it and rules out the single-mission shortcut.
		boolean onlyQuests;

		if (NPC.hasContactInfo(monster))
		{
			EventData contact = addTextNode(menu, monster.contactName);
			addOptionNode(contact, monster.name, (byte) monster.equipBitsLow, monster.contactPhone, (short) monster.modelId);

			EventData contactEnd = new EventData(28);

			if (contact.children == null)
			{
				contact.children = new Vector();
			}

			contact.children.addElement(contactEnd);
			contactEnd.parent = contact;

			onlyQuests = false;
		}
		else
		{
			onlyQuests = true;
		}

		int finishedCount = 0;
		int openCount = 0;
		Mission lastQuest = null;

		if (NPC.hasItems(monster))
		{
			String listTitle = monster.title;

			EventData listEntry = new EventData(3);
			listEntry.label = listTitle;
			listEntry.subType = 1;
			listEntry.children = null;

			EventData listMenu = new EventData(2);
			listMenu.label = "";
			listMenu.children = null;

			if (listEntry.children == null)
			{
				listEntry.children = new Vector();
			}

			listEntry.children.addElement(listMenu);
			listMenu.parent = listEntry;

			// A mission is listed when it can still be done (repeatable or not completed), its
			// first branch requirement holds, and neither ownership check ties it to this NPC.
			for (int i = 0; i < monster.items.size(); i++)
			{
				Mission quest = (Mission) monster.items.elementAt(i);

				if (quest != null && (quest.repeatable || !Mission.isCompleted(quest.missionId))
						&& checkCondition(quest.branch1Flag, quest.branch1Kind, quest.branch1Value, quest.branch1Id)
						&& !NPC.isOwnedBy(quest, monster) && !NPC.isRemoteOwnedBy(quest, monster))
				{
					// Started, incomplete missions in a matching area get icon 2, labelled as
					// completable. Others get 4 when started and 3 when not, and only these count
					// toward the shortcut and set lastQuest.
					if (Mission.isStarted(quest.missionId) && !Mission.isCompleted(quest.missionId)
							&& Mission.isAreaMatch(Mission.find(quest.missionId)))
					{
						buildActionNodes(menu, monster, quest, (byte) 2);
						finishedCount++;
					}
					else
					{
						buildActionNodes(menu, monster, quest, Mission.isStarted(quest.missionId) ? (byte) 4 : (byte) 3);
						openCount++;
						lastQuest = quest;
					}
				}
			}
		}

		// Transfer entries: a flag mission id of 0 shows the entry unconditionally; otherwise the
		// mission's state bits must equal the stored state. Choosing one moves to map
		// itemLevels[i] at itemMinX[i], itemMinY[i].
		if (NPC.countItems(monster) > 0)
		{
			for (int i = 0; i < monster.itemLevels.length; i++)
			{
				if (NPC.hasItemName(monster, i))
				{
					short flagQuestId = monster.itemCounts[i];
					byte requiredState = monster.itemStates[i];

					if (flagQuestId == 0 || Mission.getStateBits(flagQuestId) == requiredState)
					{
						String name = monster.itemNames[i];
						short level = monster.itemLevels[i];
						short minX = monster.itemMinX[i];
						short minY = monster.itemMinY[i];

						EventData option = addTextNode(menu, name);
						EventData move = new EventData(9);
						move.itemId = level;
						move.count = minX;
						move.valueD = minY;

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(move);
						move.parent = option;

						EventData optionEnd = new EventData(28);

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(optionEnd);
						optionEnd.parent = option;

						onlyQuests = false;
					}
				}
			}
		}

		// NPC link entries, filtered the same way, end the talk with a request for the NPC id in
		// targetLevels.
		if (NPC.countTargets(monster) > 0)
		{
			for (int i = 0; i < monster.targetLevels.length; i++)
			{
				if (NPC.hasTargetName(monster, i))
				{
					short flagQuestId = monster.targetMaxLevels[i];
					byte requiredState = monster.targetStates[i];

					if (flagQuestId == 0 || Mission.getStateBits(flagQuestId) == requiredState)
					{
						String name = monster.targetNames[i];
						short level = monster.targetLevels[i];

						EventData option = addTextNode(menu, name);
						addNpcNode(option, level);

						EventData optionEnd = new EventData(28);

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(optionEnd);
						optionEnd.parent = option;

						onlyQuests = false;
					}
				}
			}
		}

		// Function entries, filtered the same way, run the function id in rewardLevels through a
		// type 40 node.
		if (NPC.countRewards(monster) > 0)
		{
			for (int i = 0; i < monster.rewardLevels.length; i++)
			{
				if (NPC.hasRewardName(monster, i))
				{
					short flagQuestId = monster.rewardAmounts[i];
					byte requiredState = monster.rewardStates[i];

					if (flagQuestId == 0 || Mission.getStateBits(flagQuestId) == requiredState)
					{
						String name = monster.rewardNames[i];
						short level = monster.rewardLevels[i];

						EventData option = addTextNode(menu, name);
						EventData function = new EventData(40);
						function.itemId = level;

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(function);
						function.parent = option;

						EventData optionEnd = new EventData(28);

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(optionEnd);
						optionEnd.parent = option;

						onlyQuests = false;
					}
				}
			}
		}

		if (onlyQuests && openCount == 1 && finishedCount == 0)
		{
			// A single open quest is shown directly instead of through the menu.
			if (menu.children != null && menu.children.size() > 0)
			{
				root.children.removeElement(menu);
			}

			// This page runs in the root's own sequence, so a gate's end node marks the page and
			// the root done, which ends the conversation.
			EventData page = new EventData(27);
			page.children = null;

			if (root.children == null)
			{
				root.children = new Vector();
			}

			root.children.addElement(page);
			page.parent = root;

			if (!lastQuest.special)
			{
				buildRequirementNodes(page, monster, lastQuest);
				buildRewardNodes(page, monster, lastQuest);
				buildAcceptNode(page, monster, lastQuest);
			}
			else
			{
				buildRequirementNodes(page, monster, lastQuest);

				EventData rewardPage = new EventData(27);
				rewardPage.children = null;

				if (root.children == null)
				{
					root.children = new Vector();
				}

				root.children.addElement(rewardPage);
				rewardPage.parent = root;

				buildRewardNodes(rewardPage, monster, lastQuest);
				buildAcceptNode(rewardPage, monster, lastQuest);
			}

			EventData exitNode = new EventData(24);

			if (root.children == null)
			{
				root.children = new Vector();
			}

			root.children.addElement(exitNode);
			exitNode.parent = root;
		}
		else if (menu.children != null && menu.children.size() > 0)
		{
			// Added last so exit is the final row; choosing it ends the talk.
			EventData exitOption = addTextNode(menu, Common.getString(R.string.EXIT));
			EventData exitNode = new EventData(24);

			if (exitOption.children == null)
			{
				exitOption.children = new Vector();
			}

			exitOption.children.addElement(exitNode);
			exitNode.parent = exitOption;
		}
		else
		{
			// An empty menu is removed, so the root finishes at once instead of showing an empty
			// list.
			root.children.removeElement(menu);
		}
		return root;
	}

	/**
	 * Standalone walk node that pathfinds to tile (x, y) on the current map when run.
	 */
	public static EventData create(short x, short y)
	{
		var node = new EventData(45);
		node.itemId = x;
		node.count = y;
		return node;
	}

	/**
	 * Standalone transfer node to map level at (x, y).
	 */
	public static EventData create(short level, short x, short y)
	{
		var node = new EventData(9);
		node.itemId = level;
		node.count = x;
		node.valueD = y;
		return node;
	}

	/**
	 * Evaluates one requirement. kind picks the value to read; compare picks >= (0), == (1) or <=
	 * (2) against threshold; unknown compares fail. For example, kind 89, compare 2, threshold 2
	 * holds when the bag has 2 or fewer free slots. Kinds of zero or less always pass, which is
	 * how empty condition slots are skipped.
	 */
	public static boolean checkCondition(byte kind, byte compare, short threshold, int arg)
	{
		if (kind <= 0)
		{
			return true;
		}

		int value;

		Player stats = World.player;

		switch (kind)
		{
			// The mission's state bits are compared as a plain number.
			case 82:
			{
				value = Mission.getStateBits(arg);
				break;
			}
			case 83:
			{
				if (stats == null)
				{
					return false;
				}
				PlayerBag board = stats.bag;

				if (board == null)
				{
					return false;
				}
				value = board.countItemsById(arg);
				break;
			}
			// Kinds 84 to 86 ask the mission's canComplete for index 1, 2 or 3 (85 gives 2) and
			// return that answer directly; compare and threshold are ignored.
			case 84:
			case 85:
			case 86:
			{
				Mission troop = Mission.find(arg);

				if (troop == null)
				{
					return false;
				}

				return troop.canComplete(((kind - 84) + 1), World.player);
			}
			// Started and completed read as 1 or 0, so compare 1 with threshold 0 or 1 tests for
			// false or true.
			case 87:
			{
				value = Mission.isStarted(arg) ? 1 : 0;
				break;
			}
			case 88:
			{
				value = Mission.isCompleted(arg) ? 1 : 0;
				break;
			}
			case 89:
			{
				if (stats == null)
				{
					return false;
				}

				PlayerBag board = stats.bag;

				if (board == null)
				{
					return false;
				}
				value = board.countFreeBagSlots();
				break;
			}
			case 108:
			{
				value = World.isLocalOnMap() ? 1 : 0;
				break;
			}
			case 110:
			{
				value = World.isOnOwnMap() ? 1 : 0;
				break;
			}
			case 111:
			{
				value = World.hasPendingTutorial() ? 1 : 0;
				break;
			}
			// Any other kind is a player stat id; kinds 13 and 14 with threshold 0 pass without
			// reading the stat.
			default:
			{
				if (stats == null)
				{
					return false;
				}
				if ((kind == 14 || kind == 13) && threshold == 0)
				{
					return true;
				}

				value = ((stats == null) ? -1 : stats.getStat(kind));
				break;
			}
		}

		boolean result = false;
		switch (compare)
		{
			case 0:
			{
				result = (value >= threshold);
				break;
			}
			case 1:
			{
				result = (value == threshold);
				break;
			}
			case 2:
			{
				result = (value <= threshold);
				break;
			}
			default:
			{
				result = false;
			}
		}

		// Kind 94 is forced to fail when World.hasValueY() holds and World.isLocalPlayerMap() does
		// not, whatever the comparison gave.
		if (kind == 94 && World.hasValueY() && !World.isLocalPlayerMap())
		{
			result = false;
		}

		return result;
	}

	/**
	 * For a node with exactly two children, runs the type 19 child when available is true or the
	 * type 20 child when false, and reports whether it finished. Any other shape counts as
	 * finished.
	 */
	private boolean checkChoice(boolean available)
	{
		if (children == null || children.size() != 2)
		{
			return true;
		}
		for (int i = 0; i < children.size(); i++)
		{
			EventData child = (EventData) children.elementAt(i);

			if (child != null)
			{
				if (child.type == 19 && available == true)
				{
					child.update();
					return (child.done == 1 ? true : false);
				}

				if (child.type == 20 && available == false)
				{
					child.update();
					return (child.done == 1 ? true : false);
				}
			}
		}

		return true;
	}

	/**
	 * Appends a type 44 node that shows its text once as a toast and finishes on the same tick;
	 * empty text finishes without a toast.
	 */
	private static EventData addAwardNode(EventData parent, String text)
	{
		EventData node = new EventData(44);
		node.subType = 0;
		node.label = text;

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(node);
		node.parent = parent;

		return node;
	}

	/**
	 * Builds the branch for a started, uncompleted mission. Its inner node needs checks 1 to 3 to
	 * pass, then speaks rewardText and stops with a notice if the bag is too small. Otherwise it
	 * removes handed-in target items, grants stats and fixed items, offers the optional choice,
	 * marks the mission finished and ends the talk. If the checks fail, the gate speaks tipText
	 * instead.
	 */
	private static EventData buildRewardNodes(EventData parent, NPC monster, Mission quest)
	{
		EventData gate = createNode((byte) 87, (byte) 1, (byte) 88, (byte) 1, (byte) -1, (byte) -1, (short) 1, (short) 0, (short) -1, (short) 2, quest.missionId, quest.missionId, -1);

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(gate);
		gate.parent = parent;

		EventData ready = createNode((byte) 84, (byte) 1, (byte) 85, (byte) 1, (byte) 86, (byte) 1, (short) 1, (short) 1, (short) 1, (short) 3, quest.missionId, quest.missionId, quest.missionId);

		addOptionNode(ready, monster.name, (byte) monster.equipBitsLow, quest.rewardText, (short) monster.modelId);
		int[][] rewards = getAwardTargets(quest);

		int fixedCount = 0;
		int choiceCount = 0;

		if (rewards != null && rewards.length > 0)
		{
			for (int i = 0; i < rewards.length; i++)
			{
				int rewardCount = rewards[i][1];
				if (rewardCount > 0)
				{
					fixedCount++;
				}
				else if (rewardCount < 0)
				{
					choiceCount++;
				}
			}
		}

		// Each fixed reward needs one slot, and all choice rewards share one slot since only one
		// is picked: 2 fixed plus 3 choices need 3 slots.
		int slotsNeeded = fixedCount + ((choiceCount > 0) ? 1 : 0);

		if (slotsNeeded > 0)
		{
			// The check passes when free slots are at most needed minus 1. With 3 needed and 2
			// free, the notice shows and the stop node ends the talk before anything is granted.
			EventData bagCheck = createNode((byte) 89, (byte) 2, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) (slotsNeeded - 1), (short) -1, (short) -1, (short) 1, -1, -1, -1);
			String notice = Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_START) + slotsNeeded + Common.getString(R.string.STORE_NOT_ENGOUTH_INFO_END);

			EventData noticeNode = new EventData(26);
			noticeNode.subType = 0;
			noticeNode.label = notice;

			if (bagCheck.children == null)
			{
				bagCheck.children = new Vector();
			}

			bagCheck.children.addElement(noticeNode);
			noticeNode.parent = bagCheck;

			EventData stopNode = new EventData(24);

			if (bagCheck.children == null)
			{
				bagCheck.children = new Vector();
			}

			bagCheck.children.addElement(stopNode);
			stopNode.parent = bagCheck;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(bagCheck);
			bagCheck.parent = ready;
		}

		// Targets in the 10000 to 59999 range are items to hand in; the negated count makes the
		// type 36 node remove them, so a count of 5 removes 5.
		if (quest.firstTargetId > 9999 && quest.firstTargetId <= 59999)
		{
			short amount = (short) - quest.firstTargetCount;
			int slot = quest.firstTargetId;

			EventData node = new EventData(36);
			node.subType = 0;
			node.itemId = amount;
			node.valueA = slot;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
		}

		if (quest.secondTargetId > 9999 && quest.secondTargetId <= 59999)
		{
			short amount = (short) - quest.secondTargetCount;
			int slot = quest.secondTargetId;

			EventData node = new EventData(36);
			node.subType = 0;
			node.itemId = amount;
			node.valueA = slot;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
		}

		if (quest.thirdTargetId > 9999 && quest.thirdTargetId <= 59999)
		{
			short amount = (short) - quest.thirdTargetCount;
			int slot = quest.thirdTargetId;

			EventData node = new EventData(36);
			node.subType = 0;
			node.itemId = amount;
			node.valueA = slot;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
		}

		StringBuffer summary = new StringBuffer();

		// Each grant is a type 15 node whose subType is the stat id: 11 for gate1, 16 and 17 for
		// the two currencies, 96 for credit and 95 for contribution. The summary text is built
		// alongside.
		if (quest.gate1 > 0)
		{
			short exp = (short) quest.gate1;
			EventData node = new EventData(15);
			node.subType = 11;
			node.subA = 0;
			node.itemId = 0;
			node.count = exp;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
			summary.append(Common.getString(R.string.EXP_ADD) + quest.gate1 + Common.getString(R.string.POINT));
		}

		if (quest.gate2 > 0 || quest.gate3 > 0)
		{
			if (summary.length() != 0)
			{
				summary.append("\n");
			}

			if (quest.gate2 > 0)
			{
				short gold = quest.gate2;
				EventData node = new EventData(15);
				node.subType = 16;
				node.subA = 0;
				node.itemId = 0;
				node.count = gold;

				if (ready.children == null)
				{
					ready.children = new Vector();
				}

				ready.children.addElement(node);
				node.parent = ready;
				summary.append(Common.getString(R.string.ADD) + Common.getString(R.string.MONEY2) + quest.gate2 + "\n");
			}

			if (quest.gate3 > 0)
			{
				short silver = quest.gate3;
				EventData node = new EventData(15);
				node.subType = 17;
				node.subA = 0;
				node.itemId = 0;
				node.count = silver;

				if (ready.children == null)
				{
					ready.children = new Vector();
				}

				ready.children.addElement(node);
				node.parent = ready;
				summary.append(Common.getString(R.string.ADD) + Common.getString(R.string.MONEY3) + quest.gate3 + "\n");
			}
		}

		// Credit and contribution may be negative; '+' is prefixed only to positive values.
		if (quest.rewardCredit != 0)
		{
			short credit = quest.rewardCredit;
			EventData node = new EventData(15);
			node.subType = 96;
			node.subA = 0;
			node.itemId = 0;
			node.count = credit;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
			summary.append(Common.getString(R.string.CREDIT) + ((quest.rewardCredit > 0) ? "+" : "") + quest.rewardCredit + "\n");
		}

		if (quest.extraA != 0)
		{
			short contribution = quest.extraA;
			EventData node = new EventData(15);
			node.subType = 95;
			node.subA = 0;
			node.itemId = 0;
			node.count = contribution;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(node);
			node.parent = ready;
			summary.append(Common.getString(R.string.COUNTRY_CONTRIBUTE) + ((quest.extraA > 0) ? "+" : "") + quest.extraA);
		}

		// Fixed items are granted in order and listed under their own heading after the summary.
		String fixedItems = "";
		if (fixedCount > 0 && rewards != null && rewards.length > 0)
		{
			for (int i = 0; i < rewards.length; i++)
			{
				int rewardId = rewards[i][0];
				int rewardCount = rewards[i][1];

				if (rewardCount > 0)
				{
					fixedItems += Mission.getObjectiveName(quest, rewardId) + " x " + rewardCount + "\n";

					EventData node = new EventData(36);
					node.subType = 0;
					node.itemId = (short) rewardCount;
					node.valueA = rewardId;

					if (ready.children == null)
					{
						ready.children = new Vector();
					}

					ready.children.addElement(node);
					node.parent = ready;
				}
			}
		}

		String awardText = "";

		if (summary.length() > 0)
		{
			awardText = summary.toString();
		}

		if (!"".equals(fixedItems))
		{
			awardText = awardText + Common.getString(R.string.FAST_AWARD_ITEM) + ":\n" + fixedItems;
		}

		if (!"".equals(awardText))
		{
			addAwardNode(ready, awardText);
		}

		// Choice rewards form a menu. Each entry, with icon 5, holds a node granting the negated
		// count, so (600, -2) grants 2 of item 600 and is labelled 'x 2'; an amount of 1 gets no
		// suffix.
		if (choiceCount > 0)
		{
			String prompt = Common.getString(R.string.AWARD_SELECT_ITEM) + ":";

			EventData choice = new EventData(2);
			choice.label = prompt;
			choice.children = null;

			if (ready.children == null)
			{
				ready.children = new Vector();
			}

			ready.children.addElement(choice);
			choice.parent = ready;

			if (rewards != null && rewards.length > 0)
			{
				for (int i = 0; i < rewards.length; i++)
				{
					int rewardId = rewards[i][0];
					int rewardCount = rewards[i][1];

					if (rewardCount < 0)
					{
						int amount = -rewardCount;
						String label = Mission.getObjectiveName(quest, rewardId);

						if (amount > 1)
						{
							label = label + " x " + amount;
						}

						EventData option = new EventData(3);
						option.label = label;
						option.subType = 5;
						option.valueA = rewardId;
						option.children = null;

						if (choice.children == null)
						{
							choice.children = new Vector();
						}

						choice.children.addElement(option);
						option.parent = choice;

						EventData give = new EventData(36);
						give.subType = 0;
						give.itemId = (short) amount;
						give.valueA = rewardId;

						if (option.children == null)
						{
							option.children = new Vector();
						}

						option.children.addElement(give);
						give.parent = option;
					}
				}
			}
		}

		// The finishing flags are applied after every grant, and the stop node then ends the
		// conversation, so the gate's later children run only when the checks fail.
		byte finishFlags = FLAGS_FINISH;
		short questId = quest.missionId;
		EventData finish = new EventData(12);
		finish.subType = finishFlags;
		finish.itemId = questId;

		if (ready.children == null)
		{
			ready.children = new Vector();
		}

		ready.children.addElement(finish);
		finish.parent = ready;

		EventData stopNode = new EventData(24);

		if (ready.children == null)
		{
			ready.children = new Vector();
		}

		ready.children.addElement(stopNode);
		stopNode.parent = ready;

		if (gate.children == null)
		{
			gate.children = new Vector();
		}

		gate.children.addElement(ready);
		ready.parent = gate;

		// Spoken when the completion checks fail, before the end node closes the gate.
		addOptionNode(gate, monster.name, (byte) monster.equipBitsLow, quest.tipText, (short) monster.modelId);

		EventData gateEnd = new EventData(28);
		if (gate.children == null)
		{
			gate.children = new Vector();
		}

		gate.children.addElement(gateEnd);
		gateEnd.parent = gate;

		return gate;
	}

	/**
	 * Collects the (id, count) objective pairs with a positive id into an array sized to fit;
	 * objectives 1 and 3 alone give two rows in that order. Returns an empty array when none are
	 * set, and null only for a null mission.
	 */
	public static int[][] getAwardTargets(Mission troop)
	{
		if (troop == null)
		{
			return null;
		}

		int[][] pairs = new int[4][];
		int size = 0;

		if (troop.objective1Id > 0)
		{
			pairs[size] = new int[] { troop.objective1Id, troop.objective1Count };
			size++;
		}
		if (troop.objective2Id > 0)
		{
			pairs[size] = new int[] { troop.objective2Id, troop.objective2Count };
			size++;
		}
		if (troop.objective3Id > 0)
		{
			pairs[size] = new int[] { troop.objective3Id, troop.objective3Count };
			size++;
		}
		if (troop.objective4Id > 0)
		{
			pairs[size] = new int[] { troop.objective4Id, troop.objective4Count };
			size++;
		}

		int[][] result = new int[size][];
		System.arraycopy(pairs, 0, result, 0, size);

		return result;
	}

	/**
	 * Branch for a completed mission: speaks the mission's npcName text and closes the page
	 * through its end node.
	 */
	private static EventData buildAcceptNode(EventData parent, NPC monster, Mission quest)
	{
		EventData gate = createNode((byte) 88, (byte) 1, (byte) -1, (byte) -1, (byte) -1, (byte) -1, (short) 1, (short) -1, (short) -1, (short) 1, quest.missionId, -1, -1);

		if (parent.children == null)
		{
			parent.children = new Vector();
		}

		parent.children.addElement(gate);
		gate.parent = parent;

		addOptionNode(gate, monster.name, (byte) monster.equipBitsLow, quest.npcName, (short) monster.modelId);

		EventData gateEnd = new EventData(28);

		if (gate.children == null)
		{
			gate.children = new Vector();
		}

		gate.children.addElement(gateEnd);
		gateEnd.parent = gate;

		return gate;
	}

	/**
	 * Runs one tick of this node by type and returns at once when done. Container types run
	 * children through advance() or updateChildren(). Action types act once and set done. Popup
	 * types post a view to MainView.uiHandler2, then wait for onChildEvent.
	 */
	private void update()
	{

		if (done == 1)
		{
			return;
		}
		switch (type)
		{
			case 1:
			{
				// Empty speech finishes immediately, so builders may add optional text
				// unconditionally.
				if (label == null || "".equals(label.trim()))
				{
					done = 1;
					return;
				}
				// The popup is posted only on step 0; later ticks wait until onChildEvent sets
				// done.
				if (step == 0)
				{
					short ownerId = count;
					NPC owner = World.currentMap.getNpc(ownerId);
					GameSprite sprite;

					if (owner != null)
					{
						sprite = GameSprite.loadSprite(owner.equipBitsLow, false);

						if (sprite != null)
						{
							sprite.setActive(true);
							// Sprites with this one animation id are shifted 22 pixels left.
							if (sprite.animId == 5166)
							{
								sprite.offsetX -= 22;
							}
						}
					}
					else
					{
						sprite = null;
					}
					boolean flag = (subB == 1 ? true : false);
					MessageView popup = MessageView.createSpriteDialog(MainView.context, title, label, AndroidText.clickContinue, flag, sprite);

					if (popup != null)
					{
						popup.setCallback(this);
						Message message = MainView.uiHandler2.obtainMessage(12, popup);
						MainView.uiHandler2.sendMessage(message);
					}
					step++;
				}
				return;
			}
			case 2:
			{
				// A menu with a mission id is the locked-mission menu: it requests award item
				// data, then shows the mission view and runs the chosen branch.
				if (itemId > 0)
				{
					switch (step)
					{
						case 0:
						{
							if (children == null || children.size() <= 0)
							{
								done = 1;
								return;
							}
							Mission quest = World.getMission(itemId);

							if (quest == null)
							{
								done = 1;
								return;
							}

							int[][] rewards = getAwardTargets(quest);

							if (rewards == null || rewards.length == 0)
							{
								// With no award items there is nothing to request, so the view
								// opens on the next tick.
								step++;
								return;
							}
							int[] rewardIds = new int[rewards.length];
							for (int i = 0; i < rewards.length; i++)
							{
								rewardIds[i] = rewards[i][0];
							}

							EventMissionView.open();
							World.sendUrl(World.buildItemUrl(rewardIds));
							step++;
							return;
						}
						case 1:
						{
							// Keeps waiting on step 1 while both checks hold.
							if (EventMissionView.isClosed() && EventMissionView.hasNoAwardItems())
							{
								return;
							}
							EventMissionView missionView = new EventMissionView(MainView.context, this, (short) 50, itemId, count);

							if (missionView != null)
							{
								missionView.setCallback(this);
								Message message = MainView.uiHandler2.obtainMessage(50, missionView);
								MainView.uiHandler2.sendMessage(message);
							}
							// Step 2 is left to onChildEvent, which swaps in the chosen branch and
							// moves to step 3.
							step++;
							return;
						}
						case 3:
						{
							if (advance() != true)
							{
								return;
							}
							done = 1;
							step++;
							return;
						}
					}
					return;
				}

				String optionText = label;

				switch (step)
				{
					case 0:
					{
						if (children == null || children.size() <= 0)
						{
							done = 1;
							return;
						}

						// One row per child; only type 3 entries get a label and icon, so other
						// children leave a null label and drawable 0.
						int size = children.size();
						String[] labels = new String[size];
						byte[] icons = new byte[size];
						int[] drawables = new int[size];
						boolean hasOptionText = (optionText != null && !"".equals(optionText));
						String[] optionTexts = (hasOptionText ? new String[size] : null);

						for (int i = 0; i < size; i++)
						{
							EventData child = (EventData) children.elementAt(i);

							if (child != null && child.type == 3)
							{
								labels[i] = child.label;
								icons[i] = child.subType;

								// Icons 2 and 4 use one drawable and 1 and 3 the other; icon 2
								// rows are also relabelled with the complete prefix.
								if (icons[i] == 4)
								{
									drawables[i] = R.drawable.mission_2;
								}
								else if (icons[i] == 3)
								{
									drawables[i] = R.drawable.mission_1;
								}
								else if (icons[i] == 2)
								{
									drawables[i] = R.drawable.mission_2;
									labels[i] = Common.getString(R.string.COMPLETE) + " &lt;" + labels
											[i] + ">";
								}
								else if (icons[i] == 1)
								{
									drawables[i] = R.drawable.mission_1;
								}
								if (hasOptionText)
								{
									optionTexts[i] = optionText;
								}
							}
						}

						String ownerName = "";
						GameSprite sprite = null;
						short ownerId = count;
						NPC owner = World.currentMap.getNpc(ownerId);

						if (owner != null)
						{
							ownerName = owner.name;
							sprite = GameSprite.loadSprite(owner.equipBitsLow, false);

							if (sprite != null)
							{
								sprite.setActive(true);
								if (sprite.animId == 5166)
								{
									sprite.offsetX -= 22;
								}
							}
						}

						String menuTitle = title;

						if (menuTitle == null || "".equals(menuTitle))
						{
							dialog = new TableView(MainView.context, (short) 11, 0, 0, labels, drawables, false, ownerName, null, sprite);
						}
						else
						{
							dialog = new TableView(MainView.context, (short) 11, menuTitle, 0, 0, labels, drawables, false, ownerName, null, sprite);
						}

						if (dialog != null)
						{
							dialog.setCallback(this);
							Message message = MainView.uiHandler2.obtainMessage(50, dialog);
							MainView.uiHandler2.sendMessage(message);
						}
						// Step 1 waits for a selection. onChildEvent moves to step 2, after which
						// the chosen entry's children run in order.
						step++;
						return;
					}

					case 2:
					{

						if (advance() != true)
						{
							return;
						}
						done = 1;
						step++;
						return;
					}
				}

				return;
			}

			// Roots and types 18 to 20 simply run their children in sequence.
			case 4:
			case 18:
			case 19:
			case 20:
			{
				if (advance() != true)
				{
					return;
				}

				done = 1;
				return;
			}

			// Map transfer: ends the talk, queues a command with x and y cast to bytes, the player
			// id and the map id, then sets a pending action on the main view.
			case 9:
			{
				done = 1;
				if (current != null)
				{
					current.done = 1;
				}

				Model actor = World.player;

				if (actor != null)
				{
					Control command = Control.newType4((byte) count, (byte) valueD, actor.modelId, itemId);
					Control.queue.addElement(command);
					MainActivity.mainView.pendingAction2 = 11;
				}
				return;
			}

			case 12:
			{
				done = 1;
				short questId = itemId;
				byte flags = subType;

				// Flags 6 include bit 2, so accepting is refused with a message, and the talk
				// ends, when 10 or more missions are active; flags 9 skip this check.
				if ((flags & 2) == 2 && Mission.countActive() >= 10)
				{
					MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MISSION_FULL));
					if (current != null)
					{
						current.done = 1;
					}
					return;
				}

				// Flags are applied to local mission state before the command is queued, so later
				// conditions in the same talk see the new state.
				Mission.applyStateFlags(flags, questId);
				Model actor = World.player;

				if (actor != null)
				{
					Control command = Control.newType12((byte) 82, questId, actor.modelId, flags);
					Control.spareQueue.addElement(command);
				}
				return;
			}

			case 15:
			{
				done = 1;
				// The player is read once and cached in the node.
				if (player == null)
				{
					player = World.player;
					if (player == null)
					{
						return;
					}
				}

				int unitId = player.modelId;
				byte mode = subA;
				byte stat = subType;
				short amount = count;

				// Only mode 0 is applied; every type 15 node built here uses it.
				if (mode == 0)
				{
					if (stat == 11 && amount > 0)
					{
						int exp = player.getStat((byte) 11);
						// For experience, a gain larger than stat 80 minus current experience (20
						// > 100 - 90) requests a redraw before the stat is set.
						if (amount > player.getStat((byte) 80) - exp)
						{
							ViewDraw.needsRefresh = true;
						}
					}

					player.setAttribute(stat, amount);
					Control command = Control.newType12(stat, (short) - 1, unitId, amount);
					Control.spareQueue.addElement(command);
				}
				return;
			}

			case 16:
			{
				byte kindA = subType;
				byte compareA = subA;
				byte kindB = subB;
				byte compareB = subC;
				byte kindC = subD;
				byte compareC = subE;

				short thresholdA = itemId;
				short thresholdB = count;
				short thresholdC = valueD;

				int argA = valueA;
				int argB = valueB;
				int argC = valueC;

				switch (step)
				{
					// All three slots are tested on the first tick; any failure finishes the node
					// without running its children, so the parent sequence moves on.
					case 0:
					{
						if (!checkCondition(kindA, compareA, thresholdA, argA))
						{
							done = 1;
							return;
						}
						if (!checkCondition(kindB, compareB, thresholdB, argB))
						{
							done = 1;
							return;
						}
						if (!checkCondition(kindC, compareC, thresholdC, argC))
						{
							done = 1;
							return;
						}
						step = 1;
						return;
					}

					case 1:
					{
						if (advance() != true)
						{
							return;
						}

						done = 1;
						return;
					}
				}

				return;
			}

			// Runs all children together until each has finished.
			case 17:
			{
				updateChildren();
				return;
			}

			// Ends the conversation by marking the root done.
			case 24:
			{
				done = 1;
				if (current != null)
				{
					current.done = 1;
				}
				return;
			}

			// System notice popup; like speech, it waits for onChildEvent after step 0.
			case 26:
			{
				if (step == 0)
				{
					MessageView popup = MessageView.createDialog(MainView.context, (short) 9, Common.getString(R.string.SYSTEM_INFO), label, AndroidText.clickContinue, true, false);

					if (popup != null)
					{
						popup.setCallback(this);
						Message message = MainView.uiHandler2.obtainMessage(12, popup);
						MainView.uiHandler2.sendMessage(message);
					}
					step++;
				}
				return;
			}

			case 27:
			{
				if (advance() != true)
				{
					return;
				}
				done = 1;
				return;
			}

			// Branch end: marks itself, its parent and its grandparent done. For six owner sprite
			// ids it then runs one extra action: a player-type request with one of four arguments,
			// the settings screen, or a browser view.
			case 28:
			{
				done = 1;
				// Needs two ancestors; each type 28 node built here sits at least two levels below
				// the root.
				parent.done = 1;
				parent.parent.done = 1;
				EventData root = getRoot();
				NPC owner = (root == null) ? null : root.missionData;

				if (owner != null)
				{
					switch (owner.equipBitsLow)
					{
						case 8270:
						{
							World.sendUrl(World.buildPlayerTypeUrl((byte) 0));
							break;
						}
						case 8271:
						{
							World.sendUrl(World.buildPlayerTypeUrl((byte) 1));
							break;
						}
						case 8272:
						{
							World.sendUrl(World.buildPlayerTypeUrl((byte) 4));
							break;
						}
						case 8273:
						{
							World.sendUrl(World.buildPlayerTypeUrl((byte) 3));
							break;
						}
						case 8274:
						{
							SettingView settingView = new SettingView(MainView.context, (short) 123);
							settingView.setCallback(MainActivity.mainView);
							MainActivity.mainView.replaceView(settingView);
							break;
						}
						case 8275:
						{
							Uri uri = Uri.parse("http://game.example/portal/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							MainActivity.instance.startActivity(intent);
							break;
						}
						default:
						{
							break;
						}
					}
				}

				return;
			}

			// NPC request: ends the talk and sets a pending action when sendUrl returns 0.
			case 31:
			{
				done = 1;
				if (current != null)
				{
					current.done = 1;
				}

				if (World.sendUrl(World.buildNpcRequest(new short[] { itemId })) == 0)
				{
					MainActivity.mainView.pendingAction2 = 27;
				}
				return;
			}

			// Item change: a negative amount first removes that many of the item from the local
			// bag. Any amount is then sent in the command cast to a byte.
			case 36:
			{
				done = 1;
				int slot = valueA;
				byte mode = subType;
				short amount = itemId;
				player = World.player;

				if (player != null)
				{
					PlayerBag board = player.bag;

					if (board != null)
					{
						switch (mode)
						{
							case 0:
							{
								if (amount <= 0 && amount < 0)
								{
									board.removeItemsById(slot, -amount);
								}
								Control command = Control.newType16((byte) 1, (byte) amount, (byte) - 1, player.modelId, slot);
								Control.spareQueue.addElement(command);
								break;
							}
							default:
							{
								break;
							}
						}
					}
				}
				return;
			}

			// Functions 21 and 22 send a command directly, and step ensures the function 21
			// message appears only once; any other id goes to the main view's menu handler.
			case 40:
			{
				done = 1;
				short function = itemId;

				if (function == 22)
				{
					Control command = Control.newType12((byte) 101, (short) 0, World.player.modelId, 1);
					Control.spareQueue.addElement(command);

					if (step == 0)
					{
						step++;
					}
					return;
				}
				if (function == 21)
				{
					Control command = Control.newType12((byte) 22, (short) 0, World.player.modelId, World.currentMap.id);
					Control.spareQueue.addElement(command);

					if (step == 0)
					{
						MainView.createMessage(Common.getString(R.string.SYSTEM), Common.getString(R.string.REBORN_MAP));
						step++;
					}
					return;
				}
				MainActivity.mainView.handleMenuCommand(function);
				return;
			}

			// Two-outcome bag check. On step 0 it records in valueB whether a positive requirement
			// has a free slot, or whether a negative one is covered by items held: -3 needs 3 of
			// item valueA. checkChoice then runs the matching branch each tick.
			case 43:
			{
				int slot = valueA;
				short required = itemId;

				if (step == 0)
				{
					player = World.player;

					if (player == null || player.bag == null)
					{
						return;
					}

					boolean enough;
					Model actor = World.player;
					if (actor == null)
					{
						enough = false;
					}
					else
					{
						PlayerBag board = actor.bag;

						if (board == null)
						{
							enough = false;
						}
						else if (required > 0)
						{
							enough = board.countFreeBagSlots() > 0;
						}
						else
						{
							enough = board.countItemsById(slot) >= -required;
						}
					}

					valueB = enough ? 1 : 0;

					step++;
				}

				if (checkChoice(valueB == 1) == false)
				{
					return;
				}

				done = 1;
				return;
			}

			// Finishes on the tick it shows the toast, so it never holds up a sequence.
			case 44:
			{
				if (label == null || "".equals(label.trim()))
				{
					done = 1;
					return;
				}
				if (step == 0)
				{
					MainView.showToast(label);
					step++;
					done = 1;
				}

				return;
			}

			// Walk node: ends the talk, starts pathfinding from the player's tile to (itemId,
			// count), and sets World.flagAe, which forNpc checks for kind 1 NPCs.
			case 45:
			{
				done = 1;
				if (current != null)
				{
					current.done = 1;
				}
				if (World.player != null)
				{
					World.findPath(World.player.tileX, World.player.tileY, (byte) itemId, (byte) count);
					World.flagAe = true;
				}
				return;
			}

			// Focus and index globals are set before the move request is sent.
			case 46:
			{
				done = 1;
				if (current != null)
				{
					current.done = 1;
				}
				if (World.player != null)
				{
					String url = World.buildMoveUrl(World.currentMap.id, itemId, count, valueD);
					World.focusIndex = valueE;
					World.selectedIndex = valueA;
					World.sendUrl(url);
				}
				return;
			}
		}

		return;
	}

	/**
	 * Runs the child at childIndex once per call and moves the cursor only when that child
	 * finishes, so a sequence advances at most one child per tick. Returns true once no children
	 * remain; a null list, an empty list and null entries all count as finished.
	 */
	private boolean advance()
	{
		if (children == null)
		{
			return true;
		}
		if (childIndex >= 0 && childIndex < children.size())
		{
			EventData child = (EventData) children.elementAt(childIndex);

			if (child == null)
			{
				childIndex++;
				return childIndex >= children.size();
			}

			child.update();

			if (child.done == 1 ? true : false)
			{
				childIndex++;
				if (childIndex >= children.size())
				{
					return true;
				}
			}
		}
		else
		{
			return true;
		}
		return false;
	}

	/**
	 * Updates every child on each tick and finishes only when all report done; an empty list
	 * finishes at once.
	 */
	private void updateChildren()
	{
		switch (step)
		{
			case 0:
			{
				if (children == null || children.size() == 0)
				{
					done = 1;
					return;
				}
				for (int i = 0; i < children.size(); i++)
				{
					EventData child = (EventData) children.elementAt(i);
					child.update();
				}

				for (int i = 0; i < children.size(); i++)
				{
					EventData child = (EventData) children.elementAt(i);

					if (child.done != 1)
					{
						return;
					}
				}

				done = 1;
				step++;
				return;
			}
			default:
			{
				return;
			}
		}
	}

	/**
	 * Follows parent links to the top node, which holds the NPC used by type 28 actions.
	 */
	private EventData getRoot()
	{
		if (this == null)
		{
			return null;
		}
		EventData node;

		for (node = this; node.parent != null; node = node.parent);
		return node;
	}

	/**
	 * Called when a posted view closes. Event 2 from a speech node drops the current conversation.
	 * Otherwise events 1 and 2 remove the view, then either let a menu take its branch or mark the
	 * node done.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut view, int event)
	{
		if (event == 2 && type == 1)
		{
			Message message = ((view.viewType == 9) ? MainView.messageHandler.obtainMessage(12, view) : MainView.messageHandler.obtainMessage(50, view));
			MainView.messageHandler.sendMessage(message);
			current = null;
		}
		else if (event == 1 || event == 2)
		{
			Message message = ((view.viewType == 9) ? MainView.messageHandler.obtainMessage(12, view) : MainView.messageHandler.obtainMessage(50, view));
			MainView.messageHandler.sendMessage(message);

			switch (type)
			{
				case 2:
				{
					if (dialog != null)
					{
						int selected = dialog.getSelectedIndex();
						if (children == null || children.size() <= 0)
						{
							return;
						}
						if (selected < 0 || selected >= children.size())
						{
							// An out-of-range selection clears the children, so advance() finishes
							// the menu at once.
							children = null;
							step++;
						}
						else {
							// The menu replaces its own children with the chosen entry's.
							// childIndex is still 0 because the menu has not advanced yet, so that
							// branch runs from its first node.
							children = ((EventData) children.elementAt(selected)).children;
							step++;
						}
					}
					return;
				}
				default:
				{
					done = 1;
					return;
				}
			}
		}
	}

	/**
	 * True only once done has been set to 1.
	 */
	public final boolean isDone()
	{
		return (done == 1 ? true : false);
	}

	/**
	 * Moves the node to its next step from outside update().
	 */
	public final void increaseStep()
	{
		step++;
	}
}
