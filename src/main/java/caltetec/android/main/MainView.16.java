package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.FaceView;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

/**
 * Game surface view. Nearly all of its state is static, so it is shared by every instance and by
 * code outside the view.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
	
	public static MMO2Player mainPlayer;
    public static Context context;

    public static int mode = 0;
    public static boolean paused = false;
    public static int viewMode = 2;
    public static boolean running = true;
    public static int selectedIndex = 0;
    public static boolean paused2 = false;
    public static boolean enabled = true;
    public static byte errorCode = 0;
    public static boolean loaded = false;
    
    public static Battle currentBattle = null;
    public static Battle battle = null;
    public static BattleAniEngine battleAnimator = null;
    public static BattleLayout battleLayout = null;
    public static FaceView faceView;
    
    public static String chatTarget = "";
    public static Handler mainHandler = new AlertHandler();   
    public static Handler popupHandler = new PopupHandler();
    public static Handler messageHandler = new TableHandler();
    
    public static Vector controls = new Vector();
    public static Vector pendingMessages;
    public static boolean isExiting = false;
    public static byte chatMode2 = 3;
    public static boolean autoRefresh2 = false;
   
    /**
     * Scene number, set just before changeScene() is called.
     */
    public static int nextScene = 0;
    
    Canvas canvas;
    Paint paint = null; 
    boolean dirty2 = false;           
    public int currentState = 0;
    /**
     * -1 means no result countdown is running; see updateState.
     */
    public int battleCountdown = -1;
    Bitmap backBitmap = null;
    
    /**
     * Once-per-battle guards for the end-of-battle setup in updateState.
     */
    boolean farmPrepared = false;
    boolean battlePrepared = false;
    
    public static int farmIndex = 0;
    public static int missionId = 0;
    public static int missionStep = 0;
    public static byte controlType = 0;
    public static byte controlSubtype = 0;
    public static byte controlSlot = 0;
    public static String missionName = null;
    public static short activeSlot;
    public static Mission currentMission;

    public static PlayerInfoView playerInfoView = null;

    private MailContactGMView contactView2 = null;
    
    private FarmBuilding farmBuilding = null;
    
    public static boolean battleStarted = false;
    public static boolean battleDone = false;
    
    Model selectedModel = null;
    public int pendingAction2 = 0;
    
    private static void confirmItemDrop(MessageView msgBox, int selectedIndex)
	{
		// Message 27 for the box is posted whichever button was pressed. Only button 1 acts
		// further.
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);
		
		if (selectedIndex == 1)
		{
			// When createEquipControl returns null, nothing is sent and nothing is reset.
			Control ctrl = Control.createEquipControl(controlType, controlSubtype, controlSlot, (short)controlSlot, World.localPlayer.modelId, (byte)1);
			if (ctrl != null)
			{
				World.selectedItemIndex = -1;
				EquipView.gemMessagePending = true;
				Control.itemQueue.addElement(ctrl);
				World.sendControls(false, (byte) 4);
				nextScene = 15;
				changeScene();
			}
		}
    }
    
    private void handleTableAction2(TableView table, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(50, table);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(50, table);        	
			messageHandler.sendMessage(msg);
			int pos = table.getSelectedIndex();
			if (contactView2 != null)
				contactView2.setSelection(pos);
		}		
	}
    
    private int startBattle(int battleType)
    {    	
    	// -1 means no state change. Only battle type 2 sets another value, 10 or 22.
    	int nextState = -1;
		switch (battleType) 
		{
			case 1:
				{ 
					World.localPlayer.tradeState = 5;
                    isExiting = true;
					clearViewStack();
                    // Music is switched only when track 12 is not already current, so the same
                    // track is never restarted.
                    if (World.currentMusic != 12)
                    {
                      mainPlayer.stop();
                      World.currentMusic = 12;
                      playMapMusic();
                    }
					clearBattle();                    
                    currentState = 0;                    
				}
				break;		
				
			case 2:
				{
					Player[] player_array = new Player[20];
					boolean hasMonster = false;
					if (World.partyMembers != null)
					{
						for (int i = 0; i < World.partyMembers.size(); i++)
						{
							Player model = (Player)World.partyMembers.elementAt(i);
							if (model != null && model.hp > 0)
							{
                				hasMonster = true;
                				break;
							}
						}
					}	
					
					// isDefender is true when no party member has hp above zero, including when
					// partyMembers is null or empty. In that case no party member is copied into
					// the battle.
					boolean isDefender = !hasMonster;
					// Slot layout in player_array: with no living party member the backup takes
					// slot 14 and the local player slot 15, otherwise slots 10 and 11. The index
					// then steps by 2, so party copies land on slots 13, 15, 17 and 19, and at
					// most four fit in the 20 slots.
					byte index = isDefender ? (byte)14 : (byte)10;
					if (World.localPlayer != null)
					{
						Player backup = (Player)World.localPlayer.nextModel;
						if (backup != null && backup.canFight())
						{
            				backup.sexType = index;
            				player_array[index] = backup;
						}
						
                        // The increment runs even when the backup is missing or cannot fight, so
                        // the local player's slot never shifts.
                        index ++;
                        World.localPlayer.sexType = index;
                        player_array[index] = World.localPlayer;
                        index += 2;
					}
					if (!isDefender)
					{
						// order party members by id
						if (World.partyMembers != null && World.partyMembers.size() != 0)
						{
							int size = World.partyMembers.size();
							Player quickSort[] = new Player[size];
							World.partyMembers.copyInto(quickSort);									
							// Swap sort by ascending modelId. A null at position i is skipped, a
							// null at position j is never swapped in, and nulls stay in the
							// rebuilt vector.
							for (int i = 0; i < size - 1; i++)
							{
								if (quickSort[i] == null) continue;
								for (int j = i + 1; j < size; j++)
								{
									if (quickSort[j] != null && quickSort[i].modelId > quickSort[j].modelId)
									{
										Player temp = quickSort[i];
										quickSort[i] = quickSort[j];
										quickSort[j] = temp;
									}
								}
							}
							
							Vector players = new Vector();
							for (int i = 0; i < quickSort.length; i++)
							{
								players.addElement(quickSort[i]);
							}
							// The sorted order replaces World.partyMembers itself, so every later
							// reader sees the party ordered by id.
							World.partyMembers = players;
						}
						
						// hasMonster can only be true when partyMembers was non-null, so this loop
						// always sees a vector.
						for (int i = 0; i < World.partyMembers.size(); i++)
						{							
							Player model = (Player)World.partyMembers.elementAt(i);
							if (model != null)
							{
								if (model.hp > 0)
								{
									Player copy = ((Player)model).cloneForBattle();
									// Once the next slot would fall past the 20-slot array, the
									// remaining living members are left out.
									if (index < player_array.length)
									{
                    					copy.sexType = index;
                    					player_array[index] = copy;
                    					index += 2;
									}
									else
										break;
								}
							}
						}
					}
					
					Player self = World.localPlayer;	
                    Player[] allied = World.createEnemies(World.enemyGroupId);                    
					// Without an enemy group no battle is created: enemyGroupId is reset to -1 and
					// state 10 is returned.
					if (allied == null || allied.length == 0)
					{
						World.enemyGroupId = -1;						
						nextState = 10;
					}
					else
					{
						// Each enemy goes to the slot given by its own sexType and overwrites
						// whatever the party setup put there.
						for (int i = 0; i < allied.length; i++)
                        {
							if (allied[i] != null)
								player_array[allied[i].sexType] = allied[i];
                        }
						
    					// hp and sp are clamped to their maxima first, so score and extra start
    					// from the clamped values.
    					int m = self.getMaxValue((byte)2);
    					if (self.hp > m)
    						self.hp = m;    					
    					short s = (short)self.getMaxValue((byte)3);
    					if (self.sp > s)
    						self.sp = s;    					
                        // The battle is built from World.battleSeed, which only advances after a
                        // mode 0 battle ends in updateState.
                        long seed = World.battleSeed;                    	
                        currentBattle = new Battle(seed, player_array);
                        currentBattle.score = self.hp;
                        currentBattle.extra = self.sp;

                        battleAnimator = new BattleAniEngine(player_array, World.battleResource);
                        nextState = 22; 
					}					
				}
				break;				
		}
		return nextState;
    }
    
    private int processBattleTurn(int turnCount)
    {	
        Control control2;
        
        switch (turnCount)
        {
        	case 1:
        		// A control is built only when none is stored yet for the local player. A
        		// battleLayout slot of 0 to 3 selects the chosen skill; any other slot falls back
        		// to the automatic skill.
        		if (currentBattle.hasControlFor(World.localPlayer) != 1)
        		{
        			byte skillId = currentBattle.autoSkill();
        			if (battleLayout.activeSlot >= 0 && battleLayout.activeSlot <= 3 && battleLayout != null)
        			{
        				skillId = Battle.resolveSkill(World.localPlayer.sexType, (byte)battleLayout.savedMode, World.localPlayer.getSkill((byte)battleLayout.selectedSkillIndex));
        				control2 = Control.createSkill(World.localPlayer.sexType, skillId, 
        						(byte) battleLayout.selectedSkillIndex);
        			} 
        			else
                    	control2 = Control.createAuto(World.localPlayer.sexType, skillId);
           					currentBattle.saveTurnControls(new Control[]{control2});
        		}			
				// The turn's results stay in pendingMessages until updateState case 1 turns them
				// into animation actions.
				pendingMessages = currentBattle.runTurn();
				if (currentBattle != null)
				{
					// hp and sp of real players are copied back to their world counterparts by
					// modelId. Players not found in the world are skipped.
					Player[] players = currentBattle.players;
					if (players != null)
					{
						int length = players.length;
						for (int i = 0; i < length; i++)
						{
							Player player = (Player)players[i];
							if (player != null && player.isRealPlayer())
							{
								Player player2 = (Player)World.findPlayer(player.modelId);
								if (player2 != null)
								{									
									player2.hp = player.hp;
									player2.sp = player.sp;
								}
							}
						}
					}
				}				
	            break;
		        case 2:
		            return 24;
		        case 4:
		        	// Drawing errors are swallowed so one failed frame does not stop the loop.
		        	try
					{
		       			if (battleAnimator != null)
		       			{
		       				battleAnimator.draw(canvas, paint);
		       			}					
					}
					catch (Exception e)
					{
						
					}
					
		            break;
	   	         
        	    default:
        			break;
        }	
        return 0;
    }
    
	private void confirmMissionJump(MessageView msgBox, int selectedIndex)
	{
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);		
		if (selectedIndex == 1)
		{
			Mission m = Mission.find(missionId);		
			if (World.localPlayer.isTeamMember())
			{
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.MEMBER_CAN_NOT_JUMP));
			}
			else if (World.localPlayer.tradeState == 3)
			{
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_ARE_SELLING));
			}
			else
			{
                short locationX = m.npcId;
                byte countryId = m.ownerKind;
                byte mapId = m.ownerLevel;
				
				boolean jumpAreaNpc = false;
                // Step 5 takes the destination from the mission's area fields. missionStep is
                // reset before the checks below, so it stays cleared even if the jump is then
                // refused.
                if (missionStep == 5)
                {
                    jumpAreaNpc = true;
                    locationX = m.areaId;
                    countryId = m.areaMinLevel;
                    mapId = m.areaMaxLevel;
                    missionStep = 0;
                }
                clearViewStack();
				
				// Destinations 1 to 100 are refused with the country mission message.
				if (locationX > 0 && locationX <= 100)
				{
					createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.COUNTRY_MISSION_NOT_USE));
				}
				else
				{
					// Missions without an area jump directly through the move queue. With an area,
					// item 46578 must be in the bag and is used for the jump.
					if (!m.hasArea)
					{
						Control ctrl = Control.createJump(countryId, mapId, World.localPlayer.modelId, locationX);
                        Control.moveQueue.addElement(ctrl);
                        pendingAction2 = 11; 
                        return;
					}
					PlayerBag bag = World.localPlayer.bag;
					if (bag != null)
					{						
                        if (bag.countItem(46578) <= 0)
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_TRAN_ITEM));
                        }
                        else
                        {
                            Item item = bag.findItem(46578);
                            if (item != null)
                            {
                                Control ctrl = Control.createUseItem((byte) 5,
                                        (byte) 0,
                                        (byte) item.rankLevel, World.localPlayer.modelId, item.itemId);
                                Control.itemQueue.addElement(ctrl);
								// The last argument is 1 only when the area destination was used.
								World.sendMissionControls(true, (byte)4, null, null, m.missionId, (byte)(jumpAreaNpc ? 1 : 0));
								nextScene = 15;
								changeScene();
                            }
                        }
					}
				}
			}
		}	
	}
	
	private static void confirmMission(MessageView msgBox, int selectedIndex)
	{
		Message msg = messageHandler.obtainMessage(27, msgBox);
		messageHandler.sendMessage(msg);
		
		if (selectedIndex == 1)
		{
			Mission mission = currentMission;
			short relativeSlot = activeSlot;
			if (canStartMission(mission))
			{
                MainActivity.mainView.clearViewStack();
                acceptMission(currentMission, activeSlot);
                // missionName is passed on before it is cleared. The three fields are reset so a
                // later confirm cannot reuse this selection.
                EventMissionView.showMission(missionName);
                activeSlot = 0;
                currentMission = null;
                missionName = null;
			}	
		}
	}
	
	private void confirmDeleteBlackList(TableView quickSort, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			MainActivity.rootLayout.removeView(quickSort);
		}
		else if (selectedIndex == 1)
		{
			MainActivity.rootLayout.removeView(quickSort);
			if (selectedModel != null)
			{
				int pos = quickSort.getSelectedIndex();
				String last = quickSort.getSelectedText();
				// The action is picked by comparing the selected row's text with these strings, so
				// the row labels and the compared strings must stay identical.
				if (last.equals(Common.getString(R.string.DELETE_BLACK_LIST)))
				{
					appendLog(Common.getString(R.string.CMD_XRELATIONDEL) + " " + selectedModel.modelId);
                    clearViewStack();
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.YOU_WILL) + selectedModel.name + Common.getString(R.string.DELETE_FROM_BLACK_LIST));
				}
			}
		}		
	}
	
	private void handleFriendAction(TableView quickSort, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			MainActivity.rootLayout.removeView(quickSort);
		}
		else if (selectedIndex == 1)
		{
			MainActivity.rootLayout.removeView(quickSort);
			if (selectedModel != null)
			{
				int pos = quickSort.getSelectedIndex();
				String last = quickSort.getSelectedText();
				
				Model self = World.localPlayer;
				if (self != null)
				{                	
					// Self is detected by name, not by id.
					boolean min = self.name.equals(selectedModel.name);                    
                    if (last.equals(Common.getString(R.string.PRIVATE_CHAT)))
                    {
                    	if (min)
                        {
                    		createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
                        }
                        else if (!selectedModel.isOnline())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                        else
                        {	
                        	chatTarget = selectedModel.name;
                            openChat(false);
                        }
                    }
                    else if (last.equals(Common.getString(R.string.VIEW_INFO)))
                    {
                    	showPlayerInfo(selectedModel.modelId);
                    }
                    else if (last.equals(Common.getString(R.string.DELETE_FRIEND)))
                    {
                    	String tipString = AndroidText.deleteFriendPrefix + "<font color='red'>" + selectedModel.name + "</font>";
                    	tipString += AndroidText.deleteFriendSuffix;
                    	MessageView msgBox = MessageView.create(context, (short) 182, AndroidText.tipsTitle, tipString, null, 0);
                    	if (msgBox != null)
                    	{
                    		msgBox.setUserData(this);
                    		Message msg = popupHandler.obtainMessage(27, msgBox);
                    		popupHandler.sendMessage(msg);
                    	}                    	
                    }
                    else if (last.equals(AndroidText.summonAction))
                    {
                    	if (!selectedModel.isOnline())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                        else if (selectedModel.isInBattle())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_IN_BATTLE));
                        }
                        else
                        {
                        	appendLog("xinvitee_summon_req");
                            clearViewStack();
                        }                	
                    }
                    else  if (last.equals(AndroidText.jumpToFriendAction))
                    {
                    	if (!selectedModel.isOnline())
                        {
                        	createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
                        }
                    	else
                    	{
                    		// flag bit marks the target id as a player
                    		int id = selectedModel.modelId | 0x40000000;                    			
                    		Control control2 = Control.createMoveTo(selectedModel.tileX, selectedModel.tileY, World.localPlayer.modelId, id);
                            Control.moveQueue.addElement(control2);
                    		pendingAction2 = 11;
                    	}	                    	
                    }
				}
			}
		}
	}
	
	private void chooseFarmUpgrade(TableView view, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(50, view);        	
			messageHandler.sendMessage(msg);
			int pos = view.getSelectedIndex();
			String content = "";
			if (pos == 0)
			{
				content = farmBuilding.getUpgradeMoneyText();
			}
			else if (pos == 1)
			{
				content = farmBuilding.getUpgradeItemText();
			}
			
			MessageView msgBox = null;
			if (pos == 0)
			{
				msgBox = MessageView.create(context, (short) 186, 
						Common.getString(R.string.FARM_UPGRADE_MONEY4), content, null, 0);
			}
			else
			{
				msgBox = MessageView.create(context, (short) 186, 
						Common.getString(R.string.FARM_UPGRADE_ITEM), content, null, 0);
			}			
			if (msgBox != null)
			{
				msgBox.setUserData(this);
				// The chosen row is stored as the popup's tag. A row other than 0 or 1 shows empty
				// content under the item title.
				msgBox.setTag(new Integer(pos));
				Message msg = popupHandler.obtainMessage(27, msgBox);
				popupHandler.sendMessage(msg);
			}
		}		
	}
	
	private void confirmFarmSteal(MessageView msgBox, int selectedIndex)
	{
		if (selectedIndex == 2)
		{
			Message msg = messageHandler.obtainMessage(27, msgBox);
			messageHandler.sendMessage(msg);
		}
		else if (selectedIndex == 1)
		{
			Message msg = messageHandler.obtainMessage(27, msgBox);
			messageHandler.sendMessage(msg);					
			clearViewStack();					
			FarmBuilding farm = (FarmBuilding) msgBox.getUserData();
			if (farm != null)
			{
				// While a guard is set and not yet beaten, no steal is sent. pendingAction2
				// becomes 27 only when the guard's state is 0.
				if (!World.guardDefeated && World.guardId > 0)
				{
					showChatMessage("", "x" + Common.formatString(R.string.FARM_INFO2, new Object[] 
					{
                      Common.colorText(Farm.getName(farmIndex), 0xff0000)
					}));						
					if (World.getGuardState(World.guardId) == 0) 
					{
						pendingAction2 = 27;
					}
				}
				else
				{
					World.sendCommand("xfarmsteal " + farm.buildingId);
                    nextScene = 15;
					changeScene();
				}
			}
		}			
	}
    
    private int updateState(int turnCount)
    {
        byte message[] = null;
        
        switch(turnCount)
        {
           case 1:
        	   controls.removeAllElements();
        	   
        	   if (battleLayout != null)
        		   mainHandler.sendEmptyMessage(5);     		   
        	   
               if (battleAnimator != null)
               {
            	   battleAnimator.holding = false;
            	   if (pendingMessages != null)
            	   {
            		   if (World.onlineBattle)
            		   {
            			   // pendingMessages is cleared before the actions are handed over, so the
            			   // same turn is never queued twice.
            			   Vector to_receive = Battle.toOnlineActions(pendingMessages);
            			   pendingMessages = null;           			           			   
            			   battleAnimator.addActions(to_receive);
                           battleAnimator.setSkipping(false);
                           // battleStarted is set only for online battles, and case 2 clears it
                           // after the first update.
                           battleStarted = true;
            		   }
            		   else
            		   {
            			   Vector to_receive = Battle.toLocalActions(pendingMessages);
            			   pendingMessages = null;           			           			     			   
            			   battleAnimator.addActions(to_receive);
            			   battleAnimator.setSkipping(false); 
            		   }            			   
            	   }
               }
               MainLayout.pendingAlert = false;
               // Resetting to -1 lets the next finished animation start a fresh countdown.
               battleCountdown = -1;
               break;
           case 2:
        	   if (World.onlineBattle)
        	   {
        		   // A negative connection check ends with state 99 before any packet is polled.
        		   if (World.checkConnection() < 0)
        		   {
        			   return 99;
        		   }
        		   else
        		   {
        			   byte[] data = World.pollPacket();
        			   if (data != null)
        			   {
        				   handlePacket(data);
        			   }
        		   }
        	   }
        	   
               if (battleAnimator != null)
               {
                   battleAnimator.update();
                   if (World.onlineBattle && battleStarted)
                   {
                	   battleStarted = false;
                   }
                   if (currentBattle != null && battleAnimator.isDone())
                   {
                       // A battle that is no longer running leaves without a countdown. Single
                       // battles go to state 23, others go to 22 for mode 0 and to 21 otherwise.
                       if (!currentBattle.isRunning())
                       {
                    	   if (World.isSingleBattle())
                    	   {
                    		   return 23;
                    	   }
                    	   else
                    	   {
                    		   return currentBattle.mode == 0 ? 
                                   22 : 21; 
                    	   }
                           
                       }
                       // Every path inside this branch returns, so the countdown never decrements
                       // below zero.
                       if (battleCountdown == 0)
                       {
                    	   if (World.onlineBattle)
                    	   {
                    		   World.onlineBattle = false;
                			   World.onlineBattleEnded = true;
                			   battleDone = true;
                    		   return 0;    
                    	   }
                    	   else
                    	   {
                    		   if (World.isSingleBattle())
                    		   {
                    			   // battlePrepared and farmPrepared make this setup run once per
                    			   // battle while the branch repeats every pass. Case 3 clears
                    			   // both flags.
                    			   if (!battlePrepared)
                    			   {
                    				   battlePrepared = true;
                    				   changeScene(); 
                    				   autoRefresh2 = true;
                    				   World.localPlayer.tradeState = 0;
                    				   clearViewStack();
                    				   World.battleResult = World.createEmptyResult(-1, null);
                    			   }
                    			   
                    			   if (battlePrepared)
                    			   {
                    				   int nextState = getPlayerStatusCode(true);
                    				   World.localPlayer.tradeState = 0; 
                       				
                    				   // Status code 199 is treated as state 10.
                    				   if (nextState == 199)
                    					   nextState = 10;
                           
                    				   return nextState;                    
                    			   }
                    		   } 
                    		   else
                    		   {
                                   if (World.isWarMap() || World.warMode)
                                   {
                                	   byte win_team = currentBattle.getWinner();
                                       // A winning team of 4 is never counted as a loss.
                                       if (win_team != Battle.getTeam(World.localPlayer) && win_team != 4)
                                       {
                                          World.battleLost = true;
                                       }
                                   }                             
                           
                                   if (!farmPrepared)
                                   {
                                	   farmPrepared = true;
                                	   // Pixel position is the tile index times 24, so tile 5
                                	   // becomes pixel 120.
                                	   World.localPlayer.pixelX = (short) (World.localPlayer.tileX * 24);
                                	   World.localPlayer.pixelY = (short) (World.localPlayer.tileY * 24);                               
                                	   if (World.localPlayer != null)
                                	   {
                                		   World.localPlayer.updatePosition();
                                		   if (World.localPlayer.hasNextModel())
                                			   ((Player)World.localPlayer.nextModel).updatePosition();
                                	   }
                               
                                	   // The guard counts as defeated only when the local player
                                	   // won on a farm that is not their own and the enemy group
                                	   // was the guard's.
                                	   if (World.isOnFarm() && !World.guardDefeated && World.guardId > 0 && currentBattle.isWinner(World.localPlayer)
                            		   && !World.isOwnFarm() && World.enemyGroupId == World.guardId)
                                	   {
                                		   World.guardDefeated = true;                                     
                                	   }
                               	
                                	   // Online battles get no locally built result.
                                	   if (!World.onlineBattle)
                                	   {
                                		   World.showBattleResult((World.battleResult = World.createBattleResult(currentBattle, World.enemyGroupId)));
                                	   } 
                               	
                                	   if (currentBattle.isWinner(World.localPlayer) && World.isSpecialBattle()) 
                                	   {
                                		   nextScene = 33;
                                		   changeScene();
                                		   World.specialBattleDone = true;
                                	   }
                                	   
                                	   // After a mode 0 battle the seed advances, so the next
                                	   // local battle starts from a different seed.
                                	   if (currentBattle != null && currentBattle.mode == 0)
                                		   World.battleSeed = Common.nextSeed(World.battleSeed);  
                                }
                           
                                if (farmPrepared)
                                {
                                	World.battleCounter = 0;
                                	World.enemyGroupId = -1; 
                                	
                                	if (World.onlineBattle)
                                		return 0;
                                	
                                	if (currentBattle != null && currentBattle.mode == 1)
                                	{
                                		// A null packet or one starting with 118 keeps the state
                                		// waiting. One starting with 33 goes to handlePacket,
                                		// whose return value becomes the next state. Any other
                                		// packet moves to state 11.
                                		message = World.pollPacket();
                                		
                                		if (message == null)
                                			return 0;                                		
                                		
                                		if (message[0] == 118)
                                			return 0;
                                				
                                		if (message.length > 0 && message[0] == 33)
                                        {
                                			return handlePacket(message);
                                        }
                               	
                                		return 11;
                                	}
                                	else
                                	{
                                		if (World.localPlayer != null)                      
                                            World.localPlayer.updateAttribute((byte)28, 1);
                                    
                                         return 10;
                                	}
                                }                                
                    		 }		 
                    	  }
                       }
                       // -1 means no countdown is running. The first pass after the animation ends
                       // sets 20 and decrements it to 19. After 20 passes it reaches 0, and the
                       // branch above ends the battle on the next pass.
                       if (battleCountdown == -1)
                       {
                           battleCountdown = 20;
                           battleAnimator.setPlaying(false);
                       }
                       battleCountdown--;
                   }
               }
               else 
               {
            	   // Without an animator, an online battle is switched off. A queued battle, if
            	   // present, becomes current with state 28; otherwise state 10 is returned.
            	   if (World.onlineBattle)
            	   {
            		   World.onlineBattle = false;
            		   if (battle != null)
            		   {
            			   currentBattle = battle;
            			   return 28;
            		   }
            	   }
            	   return 10;
               }
                
                break;
                
            case 3:
                if (World.updatePending)
                   World.updateReady = true;
                // Clearing the flags lets the once-only setup in case 2 run again for the next
                // battle. Only the farm path also calls clearBattle.
                if (farmPrepared)
                {
                    clearBattle();
                    clearViewStack();
                    farmPrepared = false;
                }
                if (battlePrepared)
                {
                   clearViewStack();
                   battlePrepared = false;
                }              
            	break;
           
            case 4:
            	ViewDraw.drawBattleBackground(canvas, paint);            	           		                              
           		try
        		{
           			if (battleAnimator != null)
           			{
           				battleAnimator.draw(canvas, paint);
           			}					
        		}
        		catch (Exception e)
        		{
        			
        		}
        		// result overlay while the countdown runs
        		if (battleCountdown > 0 && currentBattle != null)
        		{
        			byte win_team = currentBattle.getWinner();
        			byte active_team = Battle.getTeam(World.localPlayer);
        			
        			ViewDraw.drawCountdown(canvas, win_team, active_team, 
        				   World.isSingleBattle());
        		}            		       	        	
            	break;
        }
        return 0;
    }
}
