/*
 * Keeps mission records and the player's mission progress as shared static state. readFromStream
 * fills a Mission from a server record. applyStateFlags then accepts or finishes missions: it
 * moves them into and out of the ten-slot activeMissions table and flips two state bits per
 * mission id in stateBits. Progress per target slot comes from stored done counts, from the bag
 * for item targets (refreshProgress) or from player stats, and formatTarget and canComplete read
 * the same id ranges to show and judge it. Changes are announced to the UI by posting empty
 * messages 1 and 7 to MainView.checkHandler.
 */
package caltetec.android.main;

import android.os.Message;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.io.DataInputStream;

import caltetec.android.view.EventMissionView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;

public class Mission
{

	public final boolean hasStartPoint()
	{
		// Coordinates default to -1 and 0 is treated as unset too, so only positive values count
		// as a start point.
		return this.startX > 0 && this.startY > 0;
	}

	public final boolean hasTargets()
	{
		// A target slot is in use when its id is positive; the three slots are independent, so
		// slot 1 may be empty while slot 3 is set.
		return this.firstTargetId > 0 || this.secondTargetId > 0
				|| this.thirdTargetId > 0;
	}

	// a mission handed in at its npc, whose map and point are known
	public final boolean usesAltTarget()
	{
		return this.npcId >= 0 && this.ownerKind >= 0 && this.ownerLevel >= 0;
	}

	// one line for a condition slot (kind, id, compare, value) of the mission info: the id and
	// value it checks and whether it holds now; an empty slot gives ""
	public static String targetText(final byte kind, final int id, final byte compare,
			final short value, final Player player)
	{
		if (kind <= 0)
		{
			return "";
		}
		String status = EventData.checkCondition(kind, compare, value, id)
				? Common.getString(R.string.COMPLETE) : Common.getString(R.string.NOT_COMPLETE);
		// Example: id 12 and value 3 give "--12 3 " followed by the status text and "<br>", an
		// HTML break rather than the newline formatTarget ends its lines with.
		return "--" + id + " " + value + " " + status + "<br>";
	}

	public int objective1Id;
	public int objective2Id;
	public int objective3Id;
	public int objective4Id;
	public int firstTargetId;
	public int secondTargetId;
	public int thirdTargetId;
	/**
	 * Positions filled by readFromStream, with -1 meaning none; activateTarget selects a target
	 * only when both targetX and targetY differ from -1.
	 */
	public int startX = -1;
	public int startY = -1;
	public int targetX = -1;
	public int targetY = -1;
	public int gate1;
	/**
	 * Origin passed along with the target to World.setSelection; only readFromStream sets it.
	 */
	private int originX = -1;
	private int originY = -1;
	public String objective1Name;
	public String objective2Name;
	public String objective3Name;
	public String objective4Name;
	public short missionId;
	public byte branch1Flag;
	public byte branch1Kind;
	public int branch1Id;
	public short branch1Value;
	public byte branch2Flag;
	public byte branch2Kind;
	public int branch2Id;
	public short branch2Value;
	public byte branch3Flag;
	public byte branch3Kind;
	public int branch3Id;
	public short branch3Value;
	/**
	 * Required amounts for the four objectives; hasPrerequisites counts an objective only when
	 * both its id and its count are positive.
	 */
	public byte objective1Count;
	public byte objective2Count;
	public byte objective3Count;
	public byte objective4Count;
	public String name = "";
	public String description = "";
	public String dialogTitle = "";
	public String dialogText = "";
	public String npcName = "";
	public String rewardText = "";
	public String tipText = "";
	public boolean hidden = false;
	public boolean locked = false;
	public boolean visible = true;
	public boolean repeatable = false;
	public boolean special = false;
	public short gate2;
	public short gate3;
	public short npcId = -1;
	public String ownerName = "";
	public String ownerTitle = "";
	public byte ownerKind = -1;
	public byte ownerLevel = -1;
	public short areaId = -1;
	public String areaName = "";
	public byte areaMinLevel = -1;
	public byte areaMaxLevel = -1;
	public boolean hasArea = false;
	public short rewardItemId = -1;
	public byte rewardItemCount = -1;
	public byte rewardItemType = -1;
	public short rewardCredit = -1;
	public short extraA = 0;
	public short extraB = 0;
	public String firstTargetName;
	public String secondTargetName;
	public String thirdTargetName;
	/**
	 * Required and achieved amounts per target slot; for item targets the done value is
	 * overwritten from the bag and capped at 99 so it fits in a byte.
	 */
	public byte firstTargetCount;
	public byte secondTargetCount;
	public byte thirdTargetCount;
	public byte firstTargetDone;
	public byte secondTargetDone;
	public byte thirdTargetDone;
	/**
	 * Set by showEvent so the event dialog opens at most once per Mission object.
	 */
	public boolean eventShown = false;
	// entry of the start map that a cross-map route arrives at; the record does not carry it
	public int startZoneIndex = 0;
	/**
	 * A null entry is a free slot; countActive counts non-null slots directly, while activeCount
	 * is a counter moved only by applyStateFlags and removeActive.
	 */
	public static Mission[] activeMissions = new Mission[10];
	public static int activeCount = 0;
	public static boolean eventPending = false;
	// two bits per mission id: bit 0 started, bit 1 completed
	public static byte[] stateBits = new byte[1000];
	private static final byte STATE_COMPLETED = 2;
	private static final byte STATE_STARTED = 1;

	/**
	 * Linear scan returning the first slot whose missionId matches, or null when none matches or
	 * the table is absent.
	 */
	public static final Mission find(final int missionId)
	{
		if (Mission.activeMissions != null)
		{
			for (int index = 0; index < Mission.activeMissions.length; ++index)
			{
				if (Mission.activeMissions[index] != null
						&& Mission.activeMissions[index].missionId == missionId)
				{
					return Mission.activeMissions[index];
				}
			}
		}

		return null;
	}

	public static void clearEventPending()
	{
		Mission.eventPending = false;
	}

	public static int countActive()
	{
		if (Mission.activeMissions == null)
		{
			return 0;
		}
		else
		{
			int count = 0;

			for (int index = 0; index < Mission.activeMissions.length; ++index)
			{
				if (Mission.activeMissions[index] != null)
				{
					++count;
				}
			}

			return count;
		}
	}

	/**
	 * Empties every slot holding the id, not just the first, and zeroes both state bits; unlike
	 * removeActive it leaves activeCount unchanged and posts no UI message. Returns false only
	 * when the model, the table or the state array is null.
	 */
	public static final boolean clearMission(final Model model,
			final int missionId)
	{
		if (model == null)
		{
			return false;
		}
		else if (Mission.activeMissions == null)
		{
			return false;
		}
		else if (Mission.stateBits == null)
		{
			return false;
		}
		else
		{
			for (int index = 0; index < Mission.activeMissions.length; ++index)
			{
				if (Mission.activeMissions[index] != null
						&& Mission.activeMissions[index].missionId == missionId)
				{
					Mission.activeMissions[index] = null;
				}
			}

			setStateBits(Mission.stateBits, missionId, (byte) 0);
			return true;
		}
	}

	// flags: 1 keeps only the completed bit, 2 accepts the mission,
	// 4 keeps only the started bit, 8 finishes the mission
	public static int applyStateFlags(final byte flags, int missionId)
	{
		// The flags are handled in the order 1, 2, 4, 8 within one call, so flags 1 and 2 together
		// first clear the started bit and then set it again through the toggle below.
		if ((flags & 1) == 1)
		{
			byte state = getStateBits(missionId);
			state = (byte) (state & 2);
			setStateBits(Mission.stateBits, missionId, state);
		}

		int result;
		if ((flags & 2) == 2)
		{
			Mission accepted = World.getMission(missionId);
			if (accepted == null)
			{
				return -3;
			}

			Common.playSound(8);
			if (Mission.activeMissions == null)
			{
				Mission.activeMissions = new Mission[10];
			}

			// Result codes: -2 default, -1 already active, -6 table full or no free slot, 0
			// placed. Any negative is returned as -6 below, so a duplicate accept also returns -6
			// and leaves the state bits untouched.
			result = -2;
			if (find(accepted.missionId) != null)
			{
				result = -1;
			}
			else if (countActive() < 10)
			{
				result = -6;

				for (int index = 0; index < Mission.activeMissions.length; ++index)
				{
					if (Mission.activeMissions[index] == null)
					{
						Mission.activeMissions[index] = accepted;
						// Done counts restart at zero; refreshProgress below refills item targets
						// from the bag straight away.
						accepted.firstTargetDone = 0;
						accepted.secondTargetDone = 0;
						accepted.thirdTargetDone = 0;
						++Mission.activeCount;
						MainView.checkHandler.sendEmptyMessage(1);
						result = 0;
						break;
					}
				}
			}

			if (result < 0)
			{
				return -6;
			}

			// XOR flips the started bit, so if it was already set this clears it rather than
			// setting it.
			result = getStateBits(missionId) ^ 1;
			byte state = (byte) result;
			setStateBits(Mission.stateBits, missionId, state);
			refreshProgress(Mission.activeMissions);
			accepted.activateTarget();
			World.updateTutorialState(1);
		}

		if ((flags & 4) == 4)
		{
			result = getStateBits(missionId);
			result &= 1;
			setStateBits(Mission.stateBits, missionId, (byte) result);
		}

		Mission finished;
		if ((flags & 8) == 8)
		{
			// Finishing needs the mission in the active table, not just in World; otherwise -3 is
			// returned, with flags 1, 2 and 4 already applied.
			finished = find(missionId);
			if (finished == null)
			{
				return -3;
			}

			// The credit reward is stored in World.selectedSlot, and rewardPending is raised for
			// any credit or item reward; when nothing is pending, autoRun is switched on at the
			// end.
			World.selectedSlot = finished.rewardCredit;
			if (finished.rewardCredit > 0 || finished.rewardItemId > 0)
			{
				World.rewardPending = true;
			}

			Common.playSound(9);
			removeActive(finished);
			// The completed bit is flipped after the slot is freed, so a second finish of the same
			// id fails at find with -3.
			result = getStateBits(missionId) ^ 2;
			byte state = (byte) result;
			setStateBits(Mission.stateBits, missionId, state);
			finished.activateTarget();
			World.updateTutorialState(2);
			if (World.getTutorialTarget() == 1)
			{
				World.resetTutorial();
			}

			if (!World.rewardPending)
			{
				MainActivity.mainView.autoRun = true;
			}
		}

		// Message 7 is posted on every path that reaches here, including a call with no flags set.
		MainView.checkHandler.sendEmptyMessage(7);
		return 0;
	}

	// returns -1 when the id lies outside the state table
	public static byte getStateBits(final int missionId)
	{
		// Example: id 13 gives byte 3 and shift 2, so the result is bits 2 and 3 of stateBits[3],
		// a value from 0 to 3. Negative ids give a negative index and return -1.
		byte[] bits = Mission.stateBits;
		int index = missionId >> 2;
		int shift = (missionId & 3) << 1;
		return index >= 0 && index < bits.length
				? (byte) (bits[index] >> shift
						& (Mission.STATE_STARTED | Mission.STATE_COMPLETED))
				: (byte) -1;
	}

	private static void setStateBits(
			final byte[] bits, final int missionId, final byte state)
	{
		int index = missionId >> 2;
		int shift = (missionId & 3) << 1;
		if (index >= 0 && index < bits.length)
		{
			// Example: id 13 with state 2 gives shift 2 and mask 0x0C; bits 2 and 3 are cleared,
			// then 2<<2 = 8 is ORed in, leaving the other three ids in that byte intact. Only the
			// low two bits of state are used, and out-of-range ids are ignored.
			int mask = (Mission.STATE_STARTED | Mission.STATE_COMPLETED) << shift;
			bits[index] = (byte) ((byte) ~mask & bits[index]
					| (byte) ((state & 3) << shift));
		}
	}

	/**
	 * Builds one line of the target list by id range: 0 is empty, 1-3999 a prerequisite mission
	 * with its status, 5000-9999 a kill count and 10000-59999 an item count. 4001 shows the credit
	 * stat, 4002 the contribution stat, and every other id (4000, 4003-4999, above 59999 or
	 * negative) gets a generic "--id current/required" line.
	 */
	public static String formatTarget(final int targetId,
			final String targetName, final int current, final int required,
			final Player player)
	{
		String text;
		if (targetId == 0)
		{
			text = "";
		}
		else if (targetId > 0 && targetId <= 3999)
		{
			StringBuilder builder = (new StringBuilder())
					.append(Common.getString(R.string.COMPLETE));
			builder = builder.append(Common.getString(R.string.MISSION))
					.append(" ").append(targetName).append(" ");
			String status;
			// The status comes from the prerequisite mission's completed bit, not from current or
			// required.
			if ((getStateBits(targetId) & Mission.STATE_COMPLETED) == Mission.STATE_COMPLETED)
			{
				status = Common.getString(R.string.COMPLETE);
			}
			else
			{
				status = Common.getString(R.string.NOT_COMPLETE);
			}

			text = builder.append(status).append("\n").toString();
		}
		else if (targetId > 4999 && targetId <= 9999)
		{
			StringBuilder builder = (new StringBuilder()).append(AndroidText.KILL);
			String monster = Common.getString(R.string.MONSTER);
			builder = builder.append(monster).append(" ");
			builder = builder.append(targetName).append(" ").append(current).append("/")
					.append(required);
			builder = builder.append("\n");
			text = builder.toString();
		}
		else if (targetId > 9999 && targetId <= 59999)
		{
			StringBuilder builder = new StringBuilder();
			String getItem = Common.getString(R.string.GET_ITEM);
			text = builder.append(getItem).append(" ").append(targetName).append(" ")
					.append(current).append("/").append(required).append("\n")
					.toString();
		}
		else
		{
			String label;
			if (targetId == 4001)
			{
				int credit;
				if (player != null)
				{
					// Stat 96 is shown against required unchanged; a null player shows 0.
					credit = player.getStat((byte) 96);
				}
				else
				{
					credit = 0;
				}

				label = Common.getString(R.string.CREDIT);
				StringBuilder builder = (new StringBuilder()).append(label).append(" ");
				text = builder.append(credit).append("/").append(required).append("\n")
						.toString();
			}
			else if (targetId == 4002)
			{
				// Contribution requirements are stored in hundreds, so required 3 is shown against
				// 300, matching the count * 100 test in canComplete.
				int requiredContribution = required * 100;
				int contribution;
				if (player != null)
				{
					contribution = player.getStat((byte) 95);
				}
				else
				{
					contribution = 0;
				}

				label = Common.getString(R.string.COUNTRY_CONTRIBUTE);
				StringBuilder builder = (new StringBuilder()).append(label).append(" ");
				text = builder.append(contribution).append("/").append(requiredContribution)
						.append("\n").toString();
			}
			else
			{
				label = "--";
				StringBuilder builder = (new StringBuilder()).append(label).append(targetId);
				builder = builder.append(" ").append(current).append("/").append(required);
				builder = builder.append("\n");
				text = builder.toString();
			}
		}

		return text;
	}

	/**
	 * Clears only the first slot with the mission's id, decrements activeCount and posts messages
	 * 1 and 7; returns false when nothing matched.
	 */
	public static final boolean removeActive(final Mission mission)
	{
		if (mission == null)
		{
			return false;
		}
		else if (Mission.activeMissions == null)
		{
			return false;
		}
		else
		{
			for (int index = 0; index < Mission.activeMissions.length; ++index)
			{
				if (Mission.activeMissions[index] != null
						&& Mission.activeMissions[index].missionId == mission.missionId)
				{
					Mission.activeMissions[index] = null;
					--Mission.activeCount;
					MainView.checkHandler.sendEmptyMessage(1);
					MainView.checkHandler.sendEmptyMessage(7);
					return true;
				}
			}

			return false;
		}
	}

	// item targets take their progress from the bag, capped at 99
	public static void refreshProgress(final Mission[] missions)
	{
		// Only item targets (10000-59999) are refreshed; kill and other counts keep their stored
		// values. Message 7 is posted once after the loop whenever the array is non-null, even
		// without a player or bag.
		if (missions != null)
		{
			for (int index = 0; index < missions.length; ++index)
			{
				if (missions[index] != null)
				{
					Mission mission = missions[index];
					if (mission != null)
					{
						Model model = World.player;
						if (model != null)
						{
							PlayerBag bag = model.bag;
							if (bag != null)
							{
								int count;
								if (mission.firstTargetId >= 10000
										&& mission.firstTargetId <= 59999)
								{
									count = bag.countItemsById(mission.firstTargetId);
									// Example: 150 items in the bag are recorded as 99; without
									// the cap the byte cast would turn 150 into -106.
									if (count > 99)
									{
										count = 99;
									}

									mission.firstTargetDone = (byte) count;
								}

								if (mission.secondTargetId >= 10000
										&& mission.secondTargetId <= 59999)
								{
									count = bag.countItemsById(mission.secondTargetId);
									if (count > 99)
									{
										count = 99;
									}

									mission.secondTargetDone = (byte) count;
								}

								if (mission.thirdTargetId >= 10000
										&& mission.thirdTargetId <= 59999)
								{
									count = bag.countItemsById(mission.thirdTargetId);
									if (count > 99)
									{
										count = 99;
									}

									mission.thirdTargetDone = (byte) count;
								}
							}
						}
					}
				}
			}

			MainView.checkHandler.sendEmptyMessage(7);
		}

	}

	/**
	 * Opens the event dialog for a mission once. It needs at least one target, a MainLayout on top
	 * and World.uiBlocked false. On success it posts the view as message 50 to uiHandler2,
	 * disables NPC touch and clears eventPending. Each refusal returns false and leaves eventShown
	 * unset, so a later call can try again.
	 */
	public static boolean showEvent(final Mission mission)
	{
		if (mission != null && !mission.eventShown)
		{
			if (mission.firstTargetId <= 0 && mission.secondTargetId <= 0
					&& mission.thirdTargetId <= 0)
			{
				return false;
			}
			else
			{
				MMO2LayOut layout = MainActivity.mainView.getTopView();
				if (layout != null && layout instanceof MainLayout)
				{
					if (World.uiBlocked)
					{
						return false;
					}

					EventMissionView view = new EventMissionView(MainView.context,
							(short) 50, mission, (short) -1);
					Message message = MainView.uiHandler2.obtainMessage(50,
							view);
					MainView.uiHandler2.sendMessage(message);
					mission.eventShown = true;
					NPC.setTouchEnabled(false);
					Mission.eventPending = false;
					return true;
				}
			}

			return false;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns 1 when the mission's area is the current map, 2 when it is another map and 0
	 * otherwise. The area checks run only when areaId and both level bounds are positive, and not
	 * when targetX is 1 with a positive targetY. A mission with no targets is also excluded if it
	 * has an item reward, or a positive credit with a negative level bound, or no start point but
	 * a target coordinate.
	 */
	public static int getMissionType(final Mission mission)
	{
		boolean blocked = false;
		boolean eligible;
		if (mission.areaId > 0 && mission.areaMinLevel > 0 && mission.areaMaxLevel > 0)
		{
			eligible = true;
		}
		else
		{
			eligible = false;
		}

		if (mission.firstTargetId <= 0 && mission.secondTargetId <= 0
				&& mission.thirdTargetId <= 0)
		{
			if (mission.rewardCredit > 0 && (mission.areaMinLevel < 0 || mission.areaMaxLevel < 0)
					|| mission.rewardItemId > 0)
			{
				eligible = false;
			}
			else if ((mission.startX <= 0 || mission.startY <= 0)
					&& (mission.targetX > 0 || mission.targetY > 0))
			{
				eligible = false;
			}
		}

		if (mission.targetX == 1 && mission.targetY > 0)
		{
			blocked = true;
		}

		eligible = !blocked ? eligible : false;
		if (eligible)
		{
			if (isAreaMatch(mission))
			{
				return 1;
			}

			if (isOtherArea(mission))
			{
				return 2;
			}
		}

		return 0;
	}

	/**
	 * Matches the id against the four objective slots in order, so if two slots share an id the
	 * first wins; no match or a null mission gives an empty string.
	 */
	public static String getObjectiveName(final Mission mission, final int objectiveId)
	{
		String objectiveName;
		if (mission == null)
		{
			return "";
		}
		else if (objectiveId == mission.objective1Id)
		{
			objectiveName = mission.objective1Name;
		}
		else if (objectiveId == mission.objective2Id)
		{
			objectiveName = mission.objective2Name;
		}
		else if (objectiveId == mission.objective3Id)
		{
			objectiveName = mission.objective3Name;
		}
		else if (objectiveId == mission.objective4Id)
		{
			objectiveName = mission.objective4Name;
		}
		else
		{
			objectiveName = "";
		}

		return objectiveName;
	}

	/**
	 * ANDing with the started bit keeps started as it was and clears completed; it does not set
	 * started itself.
	 */
	public static void markStarted(final int missionId)
	{
		byte state = getStateBits(missionId);
		state = (byte) (state & Mission.STATE_STARTED);
		setStateBits(Mission.stateBits, missionId, state);
	}

	/**
	 * Out-of-range ids read as -1, whose low bits are all set, so they report true here and in
	 * isCompleted.
	 */
	public static boolean isStarted(final int missionId)
	{
		return (getStateBits(missionId) & Mission.STATE_STARTED) == Mission.STATE_STARTED;
	}

	/**
	 * Keeps the completed bit as it was and clears started; it does not set completed itself.
	 */
	public static void setCompleted(final int missionId)
	{
		byte state = getStateBits(missionId);
		state = (byte) (state & Mission.STATE_COMPLETED);
		setStateBits(Mission.stateBits, missionId, state);
	}

	public static boolean isCompleted(final int missionId)
	{
		return (getStateBits(missionId) & Mission.STATE_COMPLETED) == Mission.STATE_COMPLETED;
	}

	/**
	 * Requires canComplete for all three slots; an unused slot with id 0, count 0 and done 0
	 * passes because 0 >= 0.
	 */
	public static boolean isReady(final Mission mission, final Player player)
	{
		if (mission != null)
		{
			for (int slot = 1; slot <= 3; ++slot)
			{
				if (!mission.canComplete(slot, player))
				{
					return false;
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * npcId is compared with the current map's id; a negative npcId or no current map makes both
	 * this and isForeignNpc false.
	 */
	public static boolean isNpcOwner(final Mission mission)
	{
		return mission != null && World.currentMap != null && mission.npcId >= 0
				&& mission.npcId == World.currentMap.id;
	}

	public static boolean isForeignNpc(final Mission mission)
	{
		return mission != null && World.currentMap != null && mission.npcId >= 0
				&& mission.npcId != World.currentMap.id;
	}

	/**
	 * Same comparison for areaId; a negative areaId or no current map makes both this and
	 * isOtherArea false.
	 */
	public static boolean isAreaMatch(final Mission mission)
	{
		return mission != null && World.currentMap != null && mission.areaId >= 0
				&& mission.areaId == World.currentMap.id;
	}

	public static boolean isOtherArea(final Mission mission)
	{
		return mission != null && World.currentMap != null && mission.areaId >= 0
				&& mission.areaId != World.currentMap.id;
	}

	/**
	 * Flips started and then refreshes the item progress of every active mission.
	 */
	public static void toggleStarted(final int missionId)
	{
		byte state = getStateBits(missionId);
		state = (byte) (state ^ Mission.STATE_STARTED);
		setStateBits(Mission.stateBits, missionId, state);
		refreshProgress(Mission.activeMissions);
	}

	public static void toggleCompleted(final int missionId)
	{
		byte state = getStateBits(missionId);
		state = (byte) (state ^ Mission.STATE_COMPLETED);
		setStateBits(Mission.stateBits, missionId, state);
	}

	/**
	 * Called after both accept and finish. When both target coordinates are set it selects the
	 * target together with originX/originY; otherwise it resets the tutorial.
	 */
	private void activateTarget()
	{
		if (this.targetX != -1 && this.targetY != -1)
		{
			World.setSelection(this.missionId, this.targetX, this.targetY,
					this.originX, this.originY);
		}
		else
		{
			World.resetTutorial();
		}
	}

	// brief records leave out the branch, objective, dialog and reward data
	public final void readFromStream(
			final DataInputStream stream, final boolean brief)
	{
		// Fields are read in a fixed order that must match the record layout, so adding or moving
		// a field means changing both sides. Any exception, including reaching the end of the
		// stream, stops reading and leaves the later fields at their previous values.
		try
		{
			this.missionId = stream.readShort();
			this.name = stream.readUTF();
			this.description = stream.readUTF();
			if (!brief)
			{
				this.branch1Flag = stream.readByte();
				this.branch1Kind = stream.readByte();
				this.branch1Id = stream.readInt();
				this.branch1Value = stream.readShort();
				this.branch2Flag = stream.readByte();
				this.branch2Kind = stream.readByte();
				this.branch2Id = stream.readInt();
				this.branch2Value = stream.readShort();
				this.branch3Flag = stream.readByte();
				this.branch3Kind = stream.readByte();
				this.branch3Id = stream.readInt();
				this.branch3Value = stream.readShort();
			}

			this.firstTargetId = stream.readInt();
			this.firstTargetName = stream.readUTF();
			this.firstTargetCount = stream.readByte();
			this.firstTargetDone = stream.readByte();
			this.secondTargetId = stream.readInt();
			this.secondTargetName = stream.readUTF();
			this.secondTargetCount = stream.readByte();
			this.secondTargetDone = stream.readByte();
			this.thirdTargetId = stream.readInt();
			this.thirdTargetName = stream.readUTF();
			this.thirdTargetCount = stream.readByte();
			this.thirdTargetDone = stream.readByte();
			if (!brief)
			{
				this.objective1Id = stream.readInt();
				this.objective1Name = stream.readUTF();
				this.objective1Count = stream.readByte();
				this.objective2Id = stream.readInt();
				this.objective2Name = stream.readUTF();
				this.objective2Count = stream.readByte();
				this.objective3Id = stream.readInt();
				this.objective3Name = stream.readUTF();
				this.objective3Count = stream.readByte();
				this.objective4Id = stream.readInt();
				this.objective4Name = stream.readUTF();
				this.objective4Count = stream.readByte();
				this.gate1 = stream.readShort();
				// readShort sign-extends, so the mask turns a value such as -1 back into 65535,
				// keeping gate1 in 0..65535; gate2 and gate3 stay signed.
				this.gate1 &= 65535;
				this.gate2 = stream.readShort();
				this.gate3 = stream.readShort();
				this.dialogTitle = stream.readUTF();
				this.dialogText = stream.readUTF();
				this.npcName = stream.readUTF();
				this.rewardText = stream.readUTF();
				this.tipText = stream.readUTF();
				this.locked = stream.readBoolean();
				this.visible = stream.readBoolean();
				this.repeatable = stream.readBoolean();
				this.special = stream.readBoolean();
			}

			this.npcId = stream.readShort();
			this.ownerName = stream.readUTF();
			this.ownerTitle = stream.readUTF();
			this.ownerKind = stream.readByte();
			this.ownerLevel = stream.readByte();
			this.areaId = stream.readShort();
			this.areaName = stream.readUTF();
			this.areaMinLevel = stream.readByte();
			this.areaMaxLevel = stream.readByte();
			this.hasArea = stream.readBoolean();
			if (!brief)
			{
				this.rewardItemId = stream.readShort();
				this.rewardItemCount = stream.readByte();
				this.rewardItemType = stream.readByte();
				this.rewardCredit = stream.readShort();
				this.extraA = stream.readShort();
				this.extraB = stream.readShort();
			}

			// Coordinates come last and are read for brief records too.
			this.startX = stream.readInt();
			this.startY = stream.readInt();
			this.targetX = stream.readInt();
			this.targetY = stream.readInt();
			this.originX = stream.readInt();
			this.originY = stream.readInt();
		}
		catch (Exception ignored)
		{
		}

	}

	/**
	 * True when any gate is positive or any of the four objectives has both a positive id and a
	 * positive count; false only when all of them are unset.
	 */
	public final boolean hasPrerequisites()
	{
		return this.gate1 <= 0 && this.gate2 <= 0 && this.gate3 <= 0
				? (this.objective1Id <= 0 || this.objective1Count <= 0
				? (this.objective2Id <= 0 || this.objective2Count <= 0
				? (this.objective3Id <= 0 || this.objective3Count <= 0
				? this.objective4Id > 0 && this.objective4Count > 0
				: true)
				: true)
				: true)
				: true;
	}

	/**
	 * Judges one target slot, 1 to 3; any other slot number or a null player gives false.
	 */
	public final boolean canComplete(final int slot, final Player player)
	{
		if (slot > 0 && slot < 4)
		{
			if (player == null)
			{
				return false;
			} else {
				int targetId;
				if (slot == 1) {
					targetId = this.firstTargetId;
				} else if (slot == 2) {
					targetId = this.secondTargetId;
				} else {
					targetId = this.thirdTargetId;
				}

				int done;
				if (slot == 1) {
					done = this.firstTargetDone;
				} else if (slot == 2) {
					done = this.secondTargetDone;
				} else {
					done = this.thirdTargetDone;
				}

				byte count;
				if (slot == 1) {
					count = this.firstTargetCount;
				} else if (slot == 2) {
					count = this.secondTargetCount;
				} else {
					count = this.thirdTargetCount;
				}

				// Mission-id targets use the prerequisite's completed bit. 4001 replaces done with
				// stat 96, and 4002 uses stat 95 against count * 100, so count 2 needs 200. All
				// other ids compare the stored done count with count.
				if (targetId > 0 && targetId <= 3999) {
					return (getStateBits(targetId) & Mission.STATE_COMPLETED) == Mission.STATE_COMPLETED;
				} else {
					if (targetId == 4001) {
						done = player.getStat((byte) 96);
					}

					int required;
					if (targetId == 4002)
					{
						done = player.getStat((byte) 95);
						required = count * 100;
					} else {
						required = count;
					}

					return done >= required;
				}
			}
		} else {
			return false;
		}
	}

}
