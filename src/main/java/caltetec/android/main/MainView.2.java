package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {

	public static Vector pendingMessages;
	public static MainLayout mainLayout;
	public static Player localPlayer;
	public static boolean busy;
	public static int status;
	public static Context context;
	public static int mode = 0;
	public static int viewMode = 2;
	public static int lastCode2 = 0;
	public static int selectedIndex = 0;
	public static String pendingText = "";
	public static int actionCode = 0;
	public static boolean paused2 = false;
	public static boolean dragging = false;
	public static Battle currentBattle = null;
	public static Battle battle = null;
	public static BattleAniEngine battleAnimator = null;
	public static BattleLayout battleLayout = null;
	public static String chatTarget = "";
	public static int battleMode = 0;
	/**
	text inputed in text input field
	*/
	public static String inputText = "";

	public static Handler uiHandler = new UiHandler();

	public static Handler messageHandler = new TableHandler();

	/** The last time a touch event occured */
	public static long lastActionTime = 0L;

	public static int nextScene = 0;

	public static int lastCommand = -1;

	/**
	 * current operated nearby target id
	 */
	public static int currentNearbyId = 0;

	public static PlayerInfoView playerInfoView = null;

	public static byte nearbyViewType = 0;

	public static int dataA = 0;

	/**
	 * One entry per skill slot. handleSlotMenu compares against these entries to skip requests
	 * that would change nothing.
	 */
	public static int[] slotIndexes = {0, 0, 0, 0, 0, 0, 0, 0};

	boolean dirty2 = false;

	public int currentState = 0;

	public int currentIndex = -1;

	/**
	Current bitmap displayed
	*/
	Bitmap bitmap = null;

	public byte pendingAction = 0;

	public byte controlIndex = 0;

	Handler eventHandler = new EventHandler(this);

	boolean inMail = false;

	boolean forceRefresh = false;

	boolean confirmedFlag = false;

	private Country currentCountry = null;

	Model selectedModel = null;

	private EmpireBuildingView.Building selectedBuilding = null;

	private PlayerListView nearbyPlayerListView = null;

	private Vector pendingTasks = new Vector();

	//the surface holder to deal with draw
	SurfaceHolder surfaceHolder;

	/**
	 * The menu is removed before anything else. The row index comes from view.getId() and indexes
	 * the players of the list in the tag object.
	 */
	private void handleMercenaryMenu(TableView view, int buttonId) {
		MainActivity.rootLayout.removeView(view);
		
		if (buttonId == 1) {
			int selectIdx = view.getId();
			MercenaryListView mlv = (MercenaryListView)view.getTagObject();
			Player p = (Player)mlv.getPlayers().get(selectIdx);
			String atitle = view.getSelectedText();
			
			if (Common.getString(R.string.VIEW_INFO).equals(atitle)) {
				// Detail info is built once and cached on the player. If it is still null, no info
				// view is opened.
				if (p.detailInfo == null) {
					p.detailInfo = p.buildDetailInfo(false);
				}
				
				if (p.detailInfo != null) {
					SoldierInfoView siv = new SoldierInfoView(context, (short)505, p);
					
					siv.setListener(this);
					pushView(siv);
				}
			}else if (AndroidText.textJoin.equals(atitle)) {
				// Bit 4 of the current map flags blocks joining. The view stack is cleared before
				// the tip is shown.
				if ((World.currentMap.flags & 4) == 4) {
					clearViewStack();
					createMessage(Common.getString(R.string.TIPS), AndroidText.textJoinUnavailable);
				}else {
					appendLog("xsoldierjoin " + p.modelId);
					World.addNearbyPlayer(p);
					mlv.setMemberState(selectIdx, true);
				}
			}else if (AndroidText.textKick.equals(atitle)) {
				appendLog("xsoldierkick " + p.modelId);
				World.removePlayer(p);
				mlv.setMemberState(selectIdx, false);
			}else if (AndroidText.textDismiss.equals(atitle)) {
				// Dismissing goes through a confirmation dialog. The dialog carries the list as
				// user data and the row as its id.
				MessageView mv = MessageView.createItemDialog(context, (short)517, AndroidText.textDismissTitle, AndroidText.textDismissConfirm, null, 0);
				
				if (mv != null) {
					mv.setListener(this);
					mv.setUserData(mlv);
					mv.setId(selectIdx);
                    MainActivity.rootLayout.addView(mv);
				}
			}else if (AndroidText.textRecover.equals(atitle)) {
				appendLog("xrecoversoldier " + p.modelId);
			}
		}
	}
	
	/**
	 * Without currentCountry, the title falls back to the player's own country name and no counts
	 * are shown. A count sum of zero or less shows the no-counts text.
	 */
	private void showCountryInfo() {
		String text;
		
		if (currentCountry != null) {
			text = currentCountry.name + "  " + AndroidText.textInfoSuffix+"\n";
		}else {
			text = World.player.countryName + "  "	+ AndroidText.textInfoSuffix+"\n";
		}
		
		if (currentCountry != null) {
			if (currentCountry.firstCount + currentCountry.secondCount + currentCountry.thirdCount <= 0) {
				text = text + AndroidText.textNoCounts;
			}else {
				text = text +	currentCountry.firstCount + AndroidText.textFirstCountUnit + " " +
								currentCountry.secondCount + AndroidText.textSecondCountUnit + " " +
								currentCountry.thirdCount + AndroidText.textThirdCountUnit;
			}
		}
		MessageView mv = MessageView.createItemDialog(context, (short)159, 
				AndroidText.textKingdom + AndroidText.textDetails, 
				text, 
				null, 0);
		
		if (mv != null) {
			mv.setListener(this);				
			Message m = uiHandler.obtainMessage(27, mv);
			uiHandler.sendMessage(m);
		}
	}
	
	private void handleSimpleDialogCancel(int buttonId) {
		if (buttonId == 2) {
			clearViewStack();
		}
	}
	
	/**
	 * Both buttons dismiss the dialog. On confirm, selectedModel must be non-null: it is sent to
	 * eventHandler (1257) before the delete request.
	 */
	private void handleRelationDeleteResult(MessageView view, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, view);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, view);
			messageHandler.sendMessage(m);
			
			m = eventHandler.obtainMessage(1257, selectedModel);
			eventHandler.sendMessage(m);
			
			World.sendStringRequest(Common.getString(R.string.CMD_XRELATIONDEL)+" "+selectedModel.modelId);
			nextScene = 15;
			startRefreshTimer();		
		}
	}
	
    /**
     * Every option removes the menu first. The land and market options request a page and then set
     * nextScene 50 and the refresh timer.
     */
    private void handleMainMenu(TableView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (AndroidText.textSuburb.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 3, 1099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textMarket.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 3, 2099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textClanLand.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 2, 1099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textCountryLand.equals(title)) {
				World.sendUrl(World.buildPageQuery((byte) 2, 2099, -1));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textNearbyPlayers.equals(title)) {
                dataA = 0;

                nearbyPlayerListView = new PlayerListView(context, (short)527, 3);
                nearbyPlayerListView.setListener(this);
                // Empties the view stack so the nearby list is the only entry, then requests page
                // 0 (dataA) of it.
                while (!pendingTasks.isEmpty()) {
                    popViewStack();
                }
                pushView(nearbyPlayerListView);

                lastCommand = 3;
                World.sendUrl(World.buildPageUrl((byte) 16, (byte)dataA, 0));

				nextScene = 40;
				startRefreshTimer();
			}
		}
	}

    /**
     * Removes the top entry of the view stack. Vector.removeElement removes the first equal
     * occurrence, so a view pushed twice loses its lower copy first.
     */
    private void popViewStack() {
		if (!pendingTasks.isEmpty()) {
			MMO2LayOut temp = (MMO2LayOut)pendingTasks.lastElement();
			
			if (temp != null) {
				pendingTasks.removeElement(temp);
			}
		}
	}
	
	private void handleCancelOnly(int buttonId) {
		if (buttonId == 2) {
			clearViewStack();
		}
	}
	
	/**
	 * Both buttons dismiss the dialog. A country lord who confirms gets neither the command nor a
	 * message.
	 */
	private static void handleCountryLeaveResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			// the lord of a country cannot leave it
			if (!World.player.isKingOf(World.player.countryId)) {
				appendLog(Common.getString(R.string.CMD_COUNTRYLEAVE));
				
				createMessage(Common.getString(R.string.TIPS), AndroidText.textLeftCountry+World.player.countryName);
			}
		}
	}
	
	private static void handleHomeMenu(TableView view, int buttonId) {
		MainActivity.rootLayout.removeView(view);
		
		if (buttonId == 1) {
			String title = view.getSelectedText();
			
			if (AndroidText.textHomeList.equals(title)) {
				dataA = 0;
				World.sendUrl(World.buildOpUrl2((byte) 0, dataA));
				nextScene = 50;
				startRefreshTimer();
			}else if (AndroidText.textHomeRegister.equals(title)) {
				World.sendStringRequest("xhome_register "+World.player.modelId);
				
				nextScene = 15;
				startRefreshTimer();
			}else if (AndroidText.textHomeEnter.equals(title)) {
				World.sendUrl(World.buildOpUrl2((byte) 1, -1));
				nextScene = 50;
				startRefreshTimer();
			}
		}
	}
	
	/**
	 * Returns every FastPay field to its idle value. selectedIndex returns to -1, not 0.
	 */
	private static void resetFastPayState() {
		FastPay.payType = 0;
		FastPay.payAmount = 0;
		FastPay.paying = false;
		FastPay.payResult = null;
		FastPay.selectedIndex = -1;
		FastPay.orderId = null;
		FastPay.productId = null;
		FastPay.queryState = 0;
		FastPay.queryError = 0;
		FastPay.lastSku = "";
	}
	
	/**
	 * Both buttons dismiss the dialog. The dismiss command is sent only when the player is lord of
	 * the country.
	 */
	private void handleCountryDismissResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			// only the lord of a country can dismiss it
			if (World.player.isKingOf(World.player.countryId)) {
				clearViewStack();
								
				appendLog(Common.getString(R.string.CMD_COUNTRYDISMISS));
				
				createMessage(Common.getString(R.string.TIPS), AndroidText.textDismissCountryPrefix+World.player.countryName+AndroidText.textDismissCountrySuffix);
			}
		}
	}

    private void handlePlayerHomeMenu(TableView view, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(view);
		}else if (buttonId == 1) {
			String title = view.getSelectedText();
			
			if (AndroidText.textHomeDetails.equals(title)) {
				PlayerHome ph = (PlayerHome)view.getTagObject();
				MessageView mv = MessageView.createItemDialog(context, (short)526, 
						AndroidText.textHomeDetails, PlayerHome.describe(ph), 
						null, 0);
				mv.setUserData(ph);
				mv.setListener(this);
                MainActivity.rootLayout.addView(mv);
			}
		}
	}

    /**
     * Guard kinds 1 to 4 fill rows 0 to 3, each as "name(cost unit)". The info message is shown
     * even if the table could not be created.
     */
    private void showFarmGuards() {
		String menuItems[] = new String[4];
		
		for (int i=1;i<5;i++) {
			String tempStr;
			int gotMoney;
			
			tempStr = Farm.getGuardName(i);
			gotMoney = Farm.getGuardCost(i);
			
			menuItems[i-1] = tempStr + "(" +gotMoney+ Common.getString(R.string.MONEY4) + ")"; 
		}
		
		TableView tv = TableView.create(context, (short)158, menuItems, true, AndroidText.textFarmGuard,
				null);
		if (tv != null) {
			tv.setListener(this);
			
			Message m = uiHandler.obtainMessage(50, tv);
			uiHandler.sendMessage(m);
		}
		
		createMessage(Common.getString(R.string.INFO), Common.getString(R.string.FARM_GUARDER_INFO));
	}

    private void handleOpenCountryResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
		}else if (buttonId == 1) {
			Message m = messageHandler.obtainMessage(27, menu);
			messageHandler.sendMessage(m);
			
			clearViewStack();
			appendLog(Common.getString(R.string.CMD_OPEN_COUNTRY));
		}
	}

    /**
     * Alliance needs a model in the tag object. A flagged model gets the unavailable tip instead
     * of the confirmation dialog.
     */
    private void handleModelMenu(TableView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (AndroidText.textAlliance.equals(title)) {
				Model model = (Model)menu.getTagObject();
				
				if (model != null) {
					boolean ally = model.isFlagged();
					
					MainActivity.rootLayout.removeView(menu);
					
					if (ally) {
						createMessage(Common.getString(R.string.TIPS), AndroidText.textAllianceUnavailable);
						return;
					}
					
					String text = AndroidText.textAllianceConfirmPrefix+model.name + AndroidText.textAllianceConfirmSuffix;
					MessageView mv = MessageView.createItemDialog(context, 
							(short)529, 
							AndroidText.textAlliance, 
							text, 
							null, 0);
					
					mv.setUserData(model);
					mv.setListener(this);
					MainActivity.rootLayout.addView(mv);
				}
			}
		}
	}

    /**
     * Builds the list of attributes that changed. It works on World.player itself, not a copy: it
     * applies the job bonus, reads the new values, then reverses the change before returning.
     */
    private static String buildAttributeDiffText() {
        StringBuffer sb = new StringBuffer();
		
		sb.append(AndroidText.textAttributeChanges);
		sb.append("\n");
		sb.append(AndroidText.textIndexPrefix + "0");
		sb.append("\n");
		
        new Player();
		
		Player attInfo = World.player;

		// Saved before any attribute is changed, so the reversal at the end uses the original
		// amount.
		short temp = World.player.bonusHpB;
		int oldCity = attInfo.getStat((byte) 2);
		int oldTitle = attInfo.getStat((byte) 3);
		int originalSkillId = -1;
		int originalSkillLevel = -1;
		
		if (World.autoAssignedCp != null) {
			// The string is a comma-separated list of "id:level" pairs. For example, "3:12,5:7"
			// with jobId 5 gives originalSkillLevel 7 and actionCode 7. The first pair without a
			// colon ends the scan.
			String sss[] = Common.split(World.autoAssignedCp, ",");
			
			for (int i=0;i<sss.length;i++) {
				String temp1[] = Common.split(sss[i], ":");
				
				if (temp1.length < 2) {
					break;
				}
				
				originalSkillId = Common.parseInt(temp1[0], 0);
				originalSkillLevel = Common.parseInt(temp1[1], 0);
				
				if (World.player.jobId == originalSkillId) {
					actionCode = originalSkillLevel;
					break;
				}
			}
		}
		
		// Read before the bonus is applied, so these texts hold the old values to compare against.
		String as[] = Common.getAttributeTexts(attInfo);
					
		// apply the bonus for the player's job so that the new values can be compared
		if (attInfo.jobId == originalSkillId) {
			attInfo.setAttribute((byte)originalSkillLevel, World.player.bonusHpB);
			attInfo.setAttribute((byte) 79, -World.player.bonusHpB);
		}
		
		//display data
        for (int i=0;i<Common.getAttributeNames().length + 2;i++) {
			String label;
			int newValue;
			int oldValue;
			
			if (i == Common.getAttributeNames().length) {
				label = Common.getString(R.string.ATTRIBUTE_732);
				newValue = attInfo.getStat((byte) 2);
				oldValue = oldCity;
			}else if (i == Common.getAttributeNames().length+1) {
				label = Common.getString(R.string.ATTRIBUTE_733);
				newValue = attInfo.getStat((byte) 3);
				oldValue = oldTitle;
			}else {
				label = Common.getAttributeNames()[i];
				oldValue = Common.parseInt(as[i], 0);
				newValue = Common.parseInt(Common.getAttributeTexts(attInfo)[i], 0);
			}
			
			// Unchanged attributes are left out, so the text may hold only the header lines.
			if ((newValue-oldValue) == 0) {
				continue;
			}
			
			// A decrease is shown in red and an increase in blue. The old value stays uncoloured.
			String color = "#FF0000";
			
			if (newValue-oldValue > 0) {
				color = "#3366FF";
			}
			
			//display difference
			sb.append(label);
			sb.append(":");
			sb.append(oldValue);
			sb.append("->");
			sb.append(Common.colorText(String.valueOf(newValue), color));
			sb.append("\n");
		}
		
		attInfo.setAttribute((byte)originalSkillLevel, -temp);
		attInfo.setAttribute((byte) 79, temp);
		
		return sb.toString();
	}

    /**
     * The war query is sent only when a country is set. The dialog is removed in every case.
     */
    private void handleTeleportResult(MessageView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1 && World.country != null) {
			World.sendUrl(World.buildWarQuery(World.country.id));
			clearViewStack();
		}
	}

    private static void handleNearbyMenu(TableView menu, int buttonId) {
        MainActivity.rootLayout.removeView(menu);

        if (buttonId == 1) {
            String title = menu.getSelectedText();

            Model target = (Model) menu.getTagObject();
            if (target != null) {
                if (title.equals(AndroidText.textViewPlayer)) {
                    handleTargetCommand(35, target.modelId);
                    Log.e("info", AndroidText.textViewPlayer);
                } else if (title.equals(AndroidText.textKick)) {
                    handleTargetCommand(36, World.player.modelId);
                } else if (title.equals(AndroidText.textViewTroop)) {
                    handleTargetCommand(73, target.modelId);
                    Log.e("info", AndroidText.textViewTroop);
                } else {
                    // If the target is the local player, its info view is pushed at once.
                    // Otherwise the trade page is requested, with nearbyViewType 1 and nextScene
                    // 41.
                    currentNearbyId = target.modelId;
                    if (World.localPlayer != null && World.localPlayer.modelId == target.modelId) {
                        NearbyPlayerInfoView npiv = new NearbyPlayerInfoView(context, (short)54, World.localPlayer);

                        npiv.setListener(MainActivity.mainView);
                        MainActivity.mainView.pushView(npiv);
                    } else {
                        nearbyViewType = 1;
                        World.sendUrl(World.buildTradeUrl(target.modelId));
                        nextScene = 41;
                        startRefreshTimer();
                    }
                }
            }
        }
    }
	
	/**
	 * Both buttons remove the dialog and clear input. Confirm succeeds only when the dialog title
	 * equals the fixed value; anything else shows an input error.
	 */
	private void handleThroneInput(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
			
			Common.clearInput();
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);
			Common.clearInput();
			
			String value = menu.getTitle();
			
			if (value != null && "123".equals(value)) {
				if (selectedModel == null) {
					clearViewStack();
				}else {
					appendLog("xthrone "+selectedModel.modelId);
					
					createMessage(Common.getString(R.string.SYSTEM), AndroidText.textThroneRequested);
				}
			}else {
				createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.INPUT)+Common.getString(R.string.ERROR));
			}			
		}
	}
	
	/**
	 * The tag object is the shortcut slot index. The menu is dismissed through messageHandler
	 * whichever button was pressed.
	 */
	private void handleSkillSlotSelect(TableView menu, int buttonId) {
		Message m = MainView.messageHandler.obtainMessage(50, menu);
		MainView.messageHandler.sendMessage(m);
		
		if (buttonId == 1) {
			Object obj = menu.getTagObject();
			
			if (obj != null && obj instanceof Integer) {
				int index = ((Integer)obj).intValue();
				
				// the last row clears the shortcut
				if (menu.getSelectedIndex() == menu.rowCount - 1) {
					// Clearing an empty shortcut does nothing. Otherwise a confirmation dialog
					// carries the slot index as user data.
					if (World.shortcutIds[index] != 0) {
						String text = Common.formatString(R.string.TEXT_DELETE_SKILL_CONVENIENT, new Object[] {Integer.toString(index+1)});
						
						MessageView mv = MessageView.createItemDialog(context, (short)556, 
								AndroidText.textDeleteShortcut, 
								text, null, 0);
						
						if (mv != null) {
							mv.setUserData(Integer.valueOf(index));
							mv.setListener(MainActivity.mainView);
							
							m = uiHandler.obtainMessage(27, mv);
							uiHandler.sendMessage(m);
						}
					}
				}else {
					// the first four slots hold skills, the others hold items
					if (4 > index) {
                            pendingAction = (byte) menu.getSelectedValue();
                            Skill skill = World.player.getSkill(pendingAction);
						World.shortcutIds[index] = skill.skillId;
					}else {
                            controlIndex = (byte) menu.getSelectedValue();
                            Item item = World.player.bag.getItem((short) controlIndex);
						World.shortcutIds[index] = item.itemId;
					}
					
					// Saved before the skill bar is refreshed. The bar is refreshed only while the
					// player info view is on top.
					saveShortcutKeys();
					
					if (playerInfoView != null && getTopView() instanceof PlayerInfoView) {
						playerInfoView.refreshSkillBar();
					}
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id goes into the command.
	 */
	private void handleBuildingRemoveResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYBUILINGREMOVE)+" "+selectedBuilding.buildingId);
							
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingRemoved);
		}
	}
	
	/**
	 * Assigns a skill to one of the eight slots in slotIndexes. The last row clears the slot, and
	 * a cleared slot is sent to the server as -1.
	 */
	private void handleSlotMenu(TableView menu, int buttonId) {
		int skillId;
		
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			Object obj = menu.getTagObject();
			
			if (obj != null && obj instanceof Integer) {
				int index = ((Integer)obj).intValue();
				
				// the last row clears the slot
				if (menu.getSelectedIndex() == menu.rowCount - 1) {
					skillId = 0;
				}else {
					int ids[];
					
					// Slots 0 and 4 pick from the kind-3 skill list and all other slots pick from
					// the kind-2 list. The selected row indexes that list, so the menu rows must
					// be in the same order.
					if (index != 0 && index != 4) {
						ids = World.getSkillIdsOfKind2(localPlayer);
					}else {
						ids = World.getSkillIdsOfKind3(localPlayer);
					}
					
					pendingAction = (byte)menu.getSelectedValue();
					Skill s = localPlayer.getSkill((byte)ids[menu.getSelectedIndex()]);
					skillId = s.skillId;
				}
				
				// A request is sent only when the choice differs from the current slot content.
				if (slotIndexes[index] != skillId) {
					World.sendUrl(World.buildStoreRequest((byte) 5, 0,
							skillId==0 ? -1 : skillId, index));
					
					nextScene = 118;
					startRefreshTimer();
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id and position go into the command.
	 */
	private void handleBuildingBuildResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYBUILD)+" "+selectedBuilding.buildingId+" "+selectedBuilding.position+" true");
			
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingBuilt);
		}
	}

    /**
     * Row 0 has a special meaning only while an alert is pending. It queues a type-4 control,
     * resets lastActionTime to 0 and clears the alert.
     */
    private static void handleControlMenu(TableView menu, int buttonId) {
		MainActivity.rootLayout.removeView(menu);
		
		if (buttonId == 1) {
			
			if (menu.getSelectedIndex() == 0 && MainLayout.pendingAlert) {
				Control c = Control.newType4((byte)World.stepCounter, (byte)World.retryCount, World.player.modelId, World.rowIndex);
				 
				Control.queue.addElement(c);
				
				lastActionTime = 0L;
				
				MainLayout.pendingAlert = false;
			}else {
				Object obj = menu.getSelectedExtra();
				
				if (obj != null && obj instanceof Control) {
                    processControl((Control)obj);
				}
			}
		}
	}
	
	/**
	 * Confirm needs selectedBuilding to be set, because its id goes into the command.
	 */
	private void handleBuildingUpgradeResult(MessageView menu, int buttonId) {
		if (buttonId == 2) {
			MainActivity.rootLayout.removeView(menu);
		}else if (buttonId == 1) {
			MainActivity.rootLayout.removeView(menu);			
			clearViewStack();
							
			appendLog(Common.getString(R.string.CMD_COUNTRYUPGRADE)+" "+selectedBuilding.buildingId+" true");
			
			createMessage(Common.getString(R.string.TIPS), AndroidText.textBuildingUpgraded);
		}
	}
	
	/**
	 * The model from the tag object is read before the button is checked. Private chat is opened
	 * only for a flagged model; otherwise the offline tip is shown.
	 */
	private void handleModelChatMenu(TableView menu, int buttonId) {
		Common.clearInput();
		
		MainActivity.rootLayout.removeView(menu);
		
		Model model = (Model)menu.getTagObject();
		
		if (buttonId == 1) {
			String title = menu.getSelectedText();
			
			if (title.equals(Common.getString(R.string.PRIVATE_CHAT))) {
				if (model.isFlagged()) {
					chatTarget = selectedModel.name;
					setPrivateChat(false);
				}else {
					createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_IS_OFFLINE));
				}
			}else if (title.equals(Common.getString(R.string.FARM_ENTER))) {
                jumpToMap(model.modelId);
			}else if (title.equals(Common.getString(R.string.VIEW_INFO))) {
                showPlayerInfo(model.modelId);
			}else if (Common.getString(R.string.INFO_VIEW_PHOTO).equals(title)) {
				// the photo option does nothing here
			}else if (title.equals(Common.getString(R.string.ADD_FRIEND))) {
                addFriend(model.name);
			}else if (title.equals(Common.getString(R.string.ADD_TO_BLACK_LIST))) {
                addBlacklist(model.name);
			}
		}
	}
}
