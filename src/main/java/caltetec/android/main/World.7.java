package caltetec.android.main;
import android.view.View;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import caltetec.android.map.Map;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PointerData;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;

/**
 * Global game state held in static fields, plus the tutorial step machines. Each update method
 * switches on tutorialStep. Step 0 and steps past the last case do nothing. A step whose target
 * view or pointer is not ready yet stays where it is and is tried again on the next call.
 */
public class World
{
	public static boolean pendingExit;
	public static short[] pendingShorts = null;
	public static short[] frameTable = null;
	public static short[] fraData = null;
	public static short[] itemData = null;
	public static short[] extraTable2 = null;
	public static Hashtable objectCache = new Hashtable<>();
	public static Hashtable modelCache = new Hashtable<>();
	public static byte[][] aniData = new byte[World.animGroupIds.length][];
	public static int pendingTargetId = -1;
	public static long lastSeenTime = 0;
	public static Player localPlayer = null;
	public static int pendingCount = 0;
	public static boolean battleWaiting = false;
	public static byte alertFlags = 0;
	public static int characterId = 0;
	public static String pendingText = null;
	public static int battleId = 0;
	public static int focusIndex = -1;
	public static short firstTargetId = -1;
	public static boolean finished = false;
	public static Country country = null;
	public static String logTag = "World";
	public static long lastTick = 0;
	public static HttpConnector httpConnector = new HttpConnector();

	public static Map currentMap;
	public static NPC currentNpc;
	/**
	 * Reset to 0 on every tutorial step change.
	 */
	private static int stepTimer = 0;
	/**
	 * Current tutorial step. The update methods advance it one at a time.
	 */
	public static byte tutorialStep = 0;
	private static int targetId = -1;
	private static int equipItemId = -1;
	private static int missionId = -1;
	public static int pendingTarget = -1;
	public static boolean battleStarted = false;

	/**
	 * Battle tutorial steps. Returns false while step 3 or 4 waits for pendingExit. Also returns
	 * false when there is no local player, and in that case sets pageIndex to 100. Otherwise
	 * returns true.
	 */
	private static boolean updateBattleTutorial()
	{
		boolean isPlayerValid = false;
		if(localPlayer == null)
		{
			MainView.pageIndex = 100;
		}
		else
		{
			isPlayerValid = true;
			switch(tutorialStep)
			{
			case 1:
				// Nothing advances while a request is in flight.
				if(httpConnector.hasPending())
				{
					break;
				}
				// A nonzero countBijou for the target ends the tutorial at once through
				// resetState(true).
				if(countBijou(targetId) != 0)
				{
					resetState(true);
					break;
				}
				MainView.pageIndex = 27;
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				break;
			case 2:
				// Waits until a battle layout is the top view.
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof BattleLayout))
				{
					// pick the pointer registered for the current battle target
					Enumeration cacheKeys = MainView.cacheTable.keys();
					Object currentKey = null;
					PointerData pointer = null;
					while(cacheKeys.hasMoreElements())
					{
						currentKey = cacheKeys.nextElement();
						pointer = (PointerData)MainView.cacheTable.get(currentKey);
						if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
						{
							break;
						}
					}
					if(isPointerValid(pointer))
					{
						// The hint box fills the bottom third of the content area. With
						// contentHeight 900 it starts at y 600 and is 300 high.
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_ATTACK_1), 1, (ViewDraw.contentHeight * 2) / 3, ViewDraw.screenWidth, ViewDraw.contentHeight / 3, false, null, pointer, 0, 0, 0, 0, true, false);
						// Every advance clears pendingExit, zeroes stepTimer and bumps
						// tutorialStep together. Clearing pendingExit makes the next step wait
						// until the flag is set again.
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
						break;
					}
				}
				break;
			case 3:
				if(!pendingExit)
				{
					return false;
				}
				// Without a battle animator the tutorial ends. With one, it waits until viewMode
				// is 22.
				if(MainView.battleAnimator == null)
				{
					resetState(true);
					break;
				}
				if(MainView.viewMode != 22)
				{
					break;
				}
				Enumeration cacheKeys = MainView.cacheTable.keys();
				Object currentKey = null;
				PointerData pointer = null;
				while(cacheKeys.hasMoreElements())
				{
					currentKey = cacheKeys.nextElement();
					pointer = (PointerData)MainView.cacheTable.get(currentKey);
					if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
					{
						break;
					}
				}
				if(isPointerValid(pointer))
				{
					showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_ATTACK_2), 1, (ViewDraw.contentHeight * 2) / 3, ViewDraw.screenWidth, ViewDraw.contentHeight / 3, false, null, pointer, 0, 0, 0, 0, true, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
				break;
			case 4:
				if(!pendingExit)
				{
					return false;
				}
				// Last step: marks battleStarted, then ends the tutorial.
				battleStarted = true;
				resetState(true);
				break;
			default:
				break;
			}
		}

		return isPlayerValid;
	}

	/**
	 * Medicine tutorial. It follows the same player check and return rule as the battle tutorial.
	 * Step 6 also returns false while viewMode is not 22, and again right after showing its
	 * message.
	 */
	private static boolean updateMedicineTutorial()
	{
		boolean isPlayerValid = false;
		if(localPlayer == null)
		{
			MainView.pageIndex = 100;
		}
		else
		{
			isPlayerValid = true;
			switch(tutorialStep)
			{
			case 1:
				if(httpConnector.hasPending())
				{
					break;
				}
				if(countBijou(targetId) != 0)
				{
					resetState(true);
					break;
				}
				MainView.pageIndex = 27;
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				break;
			case 2:
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof BattleLayout))
				{
					showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_USE_MEDICINE_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 88, 10, 2, 2, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
				break;
			case 3:
				if(pendingExit)
				{
					mainLayout = MainActivity.mainView.getTopView();
					if(mainLayout != null && (mainLayout instanceof BattleLayout))
					{
						final View itemButton = mainLayout.findViewById(1007);
						if(isViewReady(itemButton))
						{
							showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_USE_MEDICINE_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemButton, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
				break;
			case 4:
				if(pendingExit)
				{
					final View itemView = MainActivity.rootLayout.findViewById(88888);
					if(itemView != null && (itemView instanceof TableView))
					{
						int rowValues[] = ((TableView)itemView).rowValues;
						// A table without row values ends the tutorial.
						if(rowValues == null)
						{
							resetState(true);
							break;
						}
						// first row holding an item with attribute 42 or 43
						int firstIndex = -1;
						for(int i = 0, size = rowValues.length; i < size; i++)
						{
							// Row values are narrowed to short for the bag lookup. A value above
							// 32767 wraps, so 70000 would look up item 4464.
							Item item = localPlayer.bag.getItem((short)rowValues[i]);
							if(item != null && (item.getAttrBonus((byte)42) > 0 || item.getAttrBonus((byte)43) > 0))
							{
								firstIndex = i;
								break;
							}
						}
						// If no row holds such an item, the tutorial ends instead of waiting.
						if(firstIndex == -1)
						{
							resetState(true);
							break;
						}
						final View itemView2 = ((TableView)itemView).findRowView(firstIndex);
						if(isViewReady(itemView2))
						{
							final String itemName = ((TableView)itemView).getRowText(firstIndex);
							showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(itemName).append("/c。").toString(), 1, ViewDraw.contentHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
				break;
			case 5:
				if(pendingExit)
				{
					// This overwrites the shared currentState with the player's sexType, so the
					// cache lookup below matches the entry keyed by that value rather than the
					// battle target.
					MainActivity.mainView.currentState = localPlayer.sexType;
					Enumeration cacheKeys = null;
					Object currentKey = null;
					PointerData pointer = null;
					cacheKeys = MainView.cacheTable.keys();
					while(cacheKeys.hasMoreElements())
					{
						currentKey = cacheKeys.nextElement();
						pointer = (PointerData)MainView.cacheTable.get(currentKey);
						if(currentKey != null && pointer != null && ((Integer)currentKey).intValue() == MainActivity.mainView.currentState)
						{
							break;
						}
					}
					if(isPointerValid(pointer))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_USE_MEDICINE_3), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, null, pointer, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
				break;
			case 6:
				if(!pendingExit)
				{
					return false;
				}
				if(MainView.battleAnimator == null)
				{
					resetState(true);
					break;
				}
				// Unlike step 3 of the battle tutorial, this waits by returning false instead of
				// breaking, so the caller sees false while waiting.
				if(MainView.viewMode != 22)
				{
					return false;
				}
				showMessage(Common.getString(RClassReader.strings.TUTORIAL_BATTLE_USE_MEDICINE_4), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
				return false;
			case 7:
				if(pendingExit)
				{
					resetState(true);
				}
				break;
			default:
				break;
			}
		}

		return isPlayerValid;
	}

	/**
	 * Transfer tutorial. Every step retries on later calls until its target view is ready, and the
	 * method always returns true.
	 */
	private static boolean updateTransferTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					final View infoView = MainView.mainLayout.findViewById(22);
					if(isViewReady(infoView))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_TRANSFER_1_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, infoView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 2:
			if(pendingExit)
			{
				final View missionView = MainActivity.mainView.getTopView();
				if(missionView != null && (missionView instanceof MissionView))
				{
					View missionNode = null;
					String missionName = "";
					// Only the first ten active-mission slots are searched. Slot i's row has view
					// id i + 1000, so slot 3 is 1003.
					for(int i = 0; i < 10; i++)
					{
						Mission mission = Mission.activeMissions[i];
						if(mission != null && missionId == mission.missionId)
						{
							missionName = mission.name;
							missionNode = missionView.findViewById(i + 1000);
							break;
						}
					}
					// The name stays empty when no slot holds missionId, and that ends the
					// tutorial.
					if("".equals(missionName))
					{
						resetState(true);
						break;
					}
					if(isViewReady(missionNode))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(missionName).append("/c。").toString(), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, missionNode, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(888888);
				if(itemView != null && (itemView instanceof MessageTableMix))
				{
					final View itemView2 = itemView.findViewById(102);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_TRANSFER_1_3), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				resetState(true);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * World map tutorial. It returns true on every call except the one on which step 4 changes the
	 * map index.
	 */
	private static boolean updateWorldMapTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_1), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
			}
			break;
		case 2:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					View worldMapView = MainView.mainLayout.findViewById(4);
					if(isViewReady(worldMapView))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, worldMapView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_3), 1, ViewDraw.contentHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				// Also waits until the world map list is loaded.
				if(mainLayout != null && (mainLayout instanceof WorldMapLayout) && WorldMapData.dataList != null)
				{
					int mapIndex = -1;
					for(int i = 0; i < WorldMapData.dataList.size(); i++)
					{
						WorldMapData wmd = (WorldMapData)WorldMapData.dataList.elementAt(i);
						if(wmd != null && targetId == wmd.mapId)
						{
							mapIndex = i;
							break;
						}
					}
					// scroll to the target map first, then point at it on a later pass
					if(((WorldMapLayout)mainLayout).currentMapIndex != mapIndex)
					{
						((WorldMapLayout)mainLayout).setCurrentMapIndex(mapIndex);
						return false;
					}
					PointerData pointer = ((WorldMapLayout)mainLayout).getMapPointer(mapIndex);
					if(isPointerValid(pointer))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_4), 1, ViewDraw.contentHeight, ViewDraw.screenWidth, ViewDraw.screenHeight, false, null, pointer, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 5:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(88888);
				if(itemView != null && (itemView instanceof TableView))
				{
					final View itemView2 = itemView.findViewById(1);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_5), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 6:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4003);
					if(isViewReady(itemView2))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_6), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 7:
			// Waits until the main view is neither busy nor auto-refreshing before showing the
			// closing message.
			if(pendingExit && !MainView.busy && !MainView.autoRefresh2)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					showMessage(Common.getString(RClassReader.strings.TUTORIAL_USE_WORLD_MAP_7), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
					pendingExit = false;
					stepTimer = 0;
					tutorialStep++;
				}
			}
			break;
		case 8:
			if(pendingExit)
			{
				resetState(true);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Bijou tutorial. It returns false only on the call that finishes it at step 9.
	 */
	private static boolean updateBijouTutorial()
	{
		switch(tutorialStep)
		{
		case 1:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof MainLayout))
				{
					View equipView = mainLayout.findViewById(3);
					if(isViewReady(equipView))
					{
						showMessage(Common.getString(RClassReader.strings.TUTORIAL_ATTACH_BIJOU_2), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, equipView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 2:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
					{
						EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
						int pos = -1;
						// Equip slots 19 to 48 are searched, and a slot's index is also its view
						// id. If the target item is in none of them, the tutorial ends.
						for(int i = 19; i < 49; i++)
						{
							Item item = equipView.getItemAt(i);
							if(item != null && item.itemId == targetId)
							{
								pos = i;
								break;
							}
						}
						if(pos == -1)
						{
							resetState(true);
							break;
						}
						View itemView = equipView.findViewById(pos);
						if(isViewReady(itemView))
						{
							showMessage(Common.getString(RClassReader.strings.TUTORIAL_ATTACH_BIJOU_3), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;
		case 3:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
					{
						EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
						if(equipView.panels[0] != null)
						{
							View itemView = equipView.panels[0].findViewById(20005);
							if(isViewReady(itemView))
							{
								showMessage(Common.getString(RClassReader.strings.TUTORIAL_ATTACH_BIJOU_4), 1, ViewDraw.screenHeight / 4, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
								pendingExit = false;
								stepTimer = 0;
								tutorialStep++;
							}
						}
					}
				}
			}
			break;
		case 4:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4001);
					if(isViewReady(itemView2))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append(AndroidText.actionLabel).toString(), 1, ViewDraw.screenHeight / 2, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 5:
			if(pendingExit)
			{
				if(PlayerInfoView.instance.currentView != null && (PlayerInfoView.instance.currentView instanceof EquipView))
				{
					EquipView equipView = (EquipView)PlayerInfoView.instance.currentView;
					if(equipView.panels[1] != null && equipView.itemList != null)
					{
						// The list's tag holds an Item array in the same order as its children, so
						// child i shows items[i].
						final Item items[] = (Item[])equipView.itemList.getTag();
						View itemView = null;
						for(int i = 0, count = items.length; i < count; i++)
						{
							if(items[i] != null && items[i].itemId == equipItemId)
							{
								// give the matching entry a fixed id so the hint can find it
								itemView = equipView.itemList.getChildAt(i);
								itemView.setId(777777);
								break;
							}
						}
						if(isViewReady(itemView))
						{
							showMessage(Common.getString(RClassReader.strings.TUTORIAL_ATTACH_BIJOU_5), 1, ViewDraw.screenHeight / 4, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, false, false);
							pendingExit = false;
							stepTimer = 0;
							tutorialStep++;
						}
					}
				}
			}
			break;
		case 6:
			if(pendingExit)
			{
				final View itemView = MainActivity.rootLayout.findViewById(99999);
				if(itemView != null && (itemView instanceof MessageView))
				{
					final View itemView2 = itemView.findViewById(4001);
					if(isViewReady(itemView2))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(AndroidText.actionLabel).append("/c。").toString(), 1, ViewDraw.screenHeight / 3, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView2, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 7:
			if(pendingExit)
			{
				showMessage(Common.getString(RClassReader.strings.TUTORIAL_ATTACH_BIJOU_6), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, true, null, null, 0, 0, 0, 0, false, false);
				pendingExit = false;
				stepTimer = 0;
				tutorialStep++;
			}
			break;
		case 8:
			if(pendingExit)
			{
				MMO2LayOut mainLayout = MainActivity.mainView.getTopView();
				if(mainLayout != null && (mainLayout instanceof PlayerInfoView))
				{
					View itemView = mainLayout.findViewById(20000);
					if(isViewReady(itemView))
					{
						showMessage(new StringBuilder().append(AndroidText.hintPrefix).append("/cff0000/i").append(AndroidText.actionLabel).append("/c。").toString(), 1, -1, ViewDraw.screenWidth, ViewDraw.screenHeight, false, itemView, null, 0, 0, 0, 0, true, false);
						pendingExit = false;
						stepTimer = 0;
						tutorialStep++;
					}
				}
			}
			break;
		case 9:
			if(pendingExit)
			{
				resetState(true);
				return false;
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Picks the first NPC of type 5 on the current map as currentNpc. If there is none, or no map
	 * or NPC list, currentNpc keeps its old value.
	 */
	private static void findTargetNpc()
	{
		if(currentMap == null || currentMap.npcs == null)
		{
			return ;
		}
		for(int i = 0; i < currentMap.npcs.length; i++)
		{
			if(currentMap.npcs[i] != null && currentMap.npcs[i].npcType == 5)
			{
				currentNpc = currentMap.npcs[i];
				break;
			}
		}
	}
}
