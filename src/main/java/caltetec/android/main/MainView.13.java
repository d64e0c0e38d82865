package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empireCn.R;
import com.lantenor.pay.PayForm;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.ChatView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback
{
	public static boolean refreshFlag = false;
	public static int activeMenu = 0;
	public static int mode = 0;
	public static int viewMode = 2;
	public static boolean running = true;
	public static String pendingText = "";
	public static int actionCode = 0;
	public static boolean paused2 = false;
	public static boolean loaded = false;
	public static boolean dragging = false;
	public static BattleAniEngine battleAnimator = null;
	public static int battleMode = 0;
	public static String inputText = "";
	public static boolean autoRefresh = false;
	static String defaultLabel = "";
	/**
	 * The names cross over: uiHandler holds a UiHandler2 and uiHandler2 holds a UiHandler. Every
	 * dialog posted in this file goes through uiHandler2.
	 */
	public static Handler uiHandler = new UiHandler2();
	public static Handler uiHandler2 = new UiHandler();
	public static Handler messageHandler = new TableHandler();
	public static Handler checkHandler = new MessageTableHandler();
	public static Handler farmHandler = new FarmMessageHandler();
	static int lastCode = 0;
	static int lastCount = 0;
	static int lastOwnStatC = 0;
	public static boolean dialogOpen = false;
	public static AbsoluteLayout layout3;
	public static Vector controls = new Vector();
	public static FaceView faceView2;
	public static boolean hasPendingMail = false;
	public static byte chatMode = 0;
	public static byte chatTarget2 = 0;
	public static MainActivity activity;
	public static boolean isExiting = false;
	public static short lastCommand2 = 0;
	public static long lastActionTime = 0L;
	public static int nextScene = 0;
	public static Vector allianceList = new Vector();
	public static ChatView chatView;
	public static boolean payStarted = false;
	public static int heroLevel = 0;
	public static String inviteeSummonName;
	SurfaceHolder surfaceHolder;
	boolean dirty = false;
	Bitmap backgroundBitmap = null;
	public String inputText2 = "";
	public String empireName = "";
	long lastClickTime = 0L;
	public Handler alchemistHandler = new AlchemistMessageHandler(this);
	long lastChatCheckTime = 0L;
	public byte pendingAction = 0;
	public byte controlIndex = 0;
	Handler eventHandler = new EventHandler(this);
	boolean inAlliance = false;
	boolean inMail = false;
	boolean forceRefresh = false;
	boolean confirmedFlag = false;
	boolean inEmpire = false;
	Model chatModel = null;
	MainMenuView mainMenuView;
	WorldWar worldWar;
	Bitmap[] bitmaps;
	public static Resources resources;
	public static Context context;
	
	/**
	 * Runs one space-separated server command. The first token picks the action. Input with fewer
	 * than two tokens does nothing. Numeric fields go through Common.parseInt with 0 as the
	 * fallback argument.
	 */
	public static void handleCommand(String cmd)
	{
		String[] cmdParts = Common.split(cmd, " ");
		// Branches below read cmdParts[1] without their own check because this guard already
		// ensures at least two tokens.
		if (cmdParts != null && cmdParts.length >= 2) {
			// This test and the notice test are plain ifs, not part of the else-if chain that
			// starts at xalterplayer.
			if ("xalter_skill_list".equals(cmdParts[0]))
			{
				String request = World.buildMapRequest(2, null, false);
				World.sendUrl(request);
				nextScene = 13;
				MainView.startRefreshTimer();
			}
			
			if (Common.noticeCommand.equals(cmdParts[0]))
			{
				if (cmdParts.length < 3) {
					return;
				}
				// With more than four tokens, the text is tokens 2 through len-4 joined with
				// trailing spaces, and the last token is the action code. For "cmd 1 a b c x y 7"
				// (len 8) the message is "a b c " and actionCode is 7. With three or four tokens,
				// the text is token 2 alone.
				int len = cmdParts.length;
				String message = "";
				if (len > 4) {
					for (int i = 2; i < len - 3; i++) {
						message = message + cmdParts[i] + " ";
					}
				} else {
					message = cmdParts[2];
				}				
				activeMenu = Common.parseInt(cmdParts[1], 0);
				// A menu of 0 only turns the notice off. pendingText and actionCode keep their old
				// values.
				if (activeMenu != 0)
				{
					World.noticeActive = true;
					pendingText = message;
					actionCode = Common.parseInt(cmdParts[(len - 1)], 0);
				}
				else
					World.noticeActive = false;
			}
			
			if ("xalterplayer".equals(cmdParts[0]))
			{
				if (cmdParts.length < 4) {
					return;
				}
				int modelId = Common.parseInt(cmdParts[1], 0);
				int attrId = Common.parseInt(cmdParts[2], 0);
				int attrValue = Common.parseInt(cmdParts[3], 0);
				Player local;
				// Applied only when the id is the local player's, so updates for other players are
				// dropped here.
				if (((local = World.localPlayer) != null) && 
						(local.modelId == modelId))
					local.setAttribute((byte) attrId, attrValue);
			} 
			else if ("xalter_verify2".equals(cmdParts[0])){
				if (cmdParts.length < 3) {
					return;
				}
				heroLevel = Common.parseInt(cmdParts[1], 0);
				String title = cmdParts[2];
				String[] vars = new String[3];
				for (int i = 0; i < 3; i++) {
					vars[i] = cmdParts[(i + 3)];
				}
				MessageTableMix mixView = MessageTableMix.create(context, (short)559, Common.getString(R.string.VERIFY_TIPS), title, vars);
				if (mixView != null) {
					mixView.setUserData(MainActivity.mainView);
					Message msg = uiHandler2.obtainMessage(38, mixView);
					uiHandler2.sendMessage(msg);
				}
			}
			else if ("xalterpet".equals(cmdParts[0])) {
				if (cmdParts.length < 4) {
					return;
				}
				int modelId = Common.parseInt(cmdParts[1], 0);
				int attrId = Common.parseInt(cmdParts[2], 0);
				int attrValue = Common.parseInt(cmdParts[3], 0);
				Model pet = World.localPlayer.nextModel;
				// The pet is the local player's nextModel, and it changes only when the ids match.
				if ((pet != null) && 
						(pet.modelId == modelId)) {
					pet.setAttribute((byte) attrId, attrValue);
				}
			}  
			else if ("xalteropenmail".equals(cmdParts[0])) {
				if (cmdParts.length >= 2){
					if ((MainView.viewMode == 10) && (!World.hasPendingTutorial())){
						Common.parseInt(cmdParts[1], 0);
					}
				}
			}  
			else if (Common.getString(R.string.CMD_XALTER_PETNAME).equals(cmdParts[0])
					|| "xalter_playername".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					String name = cmdParts[2];
					if (name != null) {
						Model model = World.getModelById(id);
						if (model != null) {
							// Both commands share this parse. xalter_playername renames the model
							// itself, while the other renames its nextModel, and only when one
							// exists.
							if ("xalter_playername".equals(cmdParts[0])) {
								model.name = name;
							} else if (model.hasNext()){
								model.nextModel.name = name;
								if ((World.localPlayer != null ) &&
										(model.modelId == World.localPlayer.modelId)) {
									Item account = model.getAccessory();
									Player player = (Player) model.nextModel;
									if ((account != null) && 
											(player != null) && 
											(account.getColorCode() == player.modelId)) {
										account.name = name;
									} 
								}
								
							}
						}
					}					
				}
			} 
			else if ("xalter_wedding_ready".endsWith(cmdParts[0])) {
				if (cmdParts.length >= 2) {
					int mType = Common.parseInt(cmdParts[1], 0);
					// A negative type means not ready. Zero or more opens the dialog for the
					// current weddingState.
					if (mType < 0) {
						showMessageBox(Common.getString(R.string.TIPS), AndroidText.WEDDING_NOT_READY);
					} else {
						// State 0 opens the invite choice (530). State 1 opens the notice choice
						// (531), whose text depends on map 2099 or 1099. On any other map the text
						// stays empty.
						switch (World.weddingState) {
						case 0:
							String message = AndroidText.WEDDING_INVITE_PREFIX
									+ World.localPlayer.name
									+ AndroidText.WEDDING_INVITE_SUFFIX;
							MessageView messageView = MessageView.createChoice(
									context, (short) 530, AndroidText.WEDDING_TITLE,
									message, AndroidText.WEDDING_BUTTON_TEXT, true, true);
							messageView.setUserData(MainActivity.mainView);
							Message msg = uiHandler2.obtainMessage(12,
									messageView);
							uiHandler2.sendMessage(msg);
							break;
						case 1:
							String[] botton = new String[1];
							String mesg = "";
							if (World.mapId == 2099) {
								botton[0] = AndroidText.WEDDING_OPTION_CEREMONY;
								mesg = World.localPlayer.name + AndroidText.WEDDING_NOTICE_PART1
										+ World.localPlayer.spouseName
										+ AndroidText.WEDDING_NOTICE_PART2 + AndroidText.WEDDING_NOTICE_PART3;
								// bodyType 1 switches to the alternate wording.
								if (World.localPlayer.bodyType == 1) {
									mesg = World.localPlayer.name
											+ AndroidText.WEDDING_NOTICE_ALT_PART1
											+ World.localPlayer.spouseName
											+ AndroidText.WEDDING_NOTICE_ALT_PART2 + AndroidText.WEDDING_NOTICE_ALT_PART3;
								}
							} else if (World.mapId == 1099) {
								botton[0] = AndroidText.WEDDING_OPTION_ENTER;
								mesg = AndroidText.WEDDING_ENTER_NOTICE;
							}
							MessageView messageView1 = MessageView.createChoice(context,
									(short) 531, AndroidText.WEDDING_TITLE, mesg,
									AndroidText.WEDDING_BUTTON_TEXT, true, false);
							messageView1.setUserData(MainActivity.mainView);
							Message msg1 = uiHandler2.obtainMessage(12,
									messageView1);
							uiHandler2.sendMessage(msg1);
							break;
						default:
							break;
						}
					}
				}
			} 
			else if ("xalter_wedding_state".equals(cmdParts[0])) {
				// The state only moves forward. A value not above weddingState is ignored, so a
				// repeated state never reopens a dialog. With state 1, an incoming 1 does nothing,
				// and an incoming 2 is stored with no dialog.
				if ((cmdParts.length >= 2)
						&& (World.weddingState < Common.parseInt(cmdParts[1], 0)))
					switch (World.weddingState = Common.parseInt(cmdParts[1], 0)) {
					case 0:
						String message = AndroidText.WEDDING_INVITE_PREFIX + World.localPlayer.name
								+ AndroidText.WEDDING_INVITE_SUFFIX;
						MessageView messageView = MessageView.createChoice(context,
								(short) 530, AndroidText.WEDDING_TITLE, message,
								AndroidText.WEDDING_BUTTON_TEXT, true, true);
						messageView.setUserData(MainActivity.mainView);
						Message msg = uiHandler2.obtainMessage(
								12, messageView);
						uiHandler2.sendMessage(msg);
						break;
					case 1:
						String[] botton = new String[1];
						String mesg = "";
						if (World.mapId == 2099) {
							botton[0] = AndroidText.WEDDING_OPTION_CEREMONY;
							mesg = World.localPlayer.name + AndroidText.WEDDING_NOTICE_PART1
									+ World.localPlayer.spouseName
									+ AndroidText.WEDDING_NOTICE_PART2 + AndroidText.WEDDING_NOTICE_PART3;
							if (World.localPlayer.bodyType == 1) {
								mesg = World.localPlayer.name + AndroidText.WEDDING_NOTICE_ALT_PART1
										+ World.localPlayer.spouseName
										+ AndroidText.WEDDING_NOTICE_ALT_PART2 + AndroidText.WEDDING_NOTICE_ALT_PART3;
							}
						} else if (World.mapId == 1099) {
							botton[0] = AndroidText.WEDDING_OPTION_ENTER;
							mesg = AndroidText.WEDDING_ENTER_NOTICE;
						}
						MessageView messageView1 = MessageView.createChoice(context,
								(short) 531, AndroidText.WEDDING_TITLE, mesg,
								AndroidText.WEDDING_BUTTON_TEXT, true, false);
						messageView1.setUserData(MainActivity.mainView);
						Message msg1 = uiHandler2
								.obtainMessage(12, messageView1);
						uiHandler2.sendMessage(msg1);
						break;
					default:
						break;
					}
			}
			else if ("xalter_recover_soldier".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					int count = Common.parseInt(cmdParts[2], 0);
					// A count of 0 ends the whole command without touching any player.
					if (count == 0) {
						return;
					}
					
					MercenaryListView view = (MercenaryListView)MainActivity.mainView.getTopView();
					if (view != null) {
						Player player = view.getPlayer();
						if (player != null) {
							// Attribute 0x64 is set on the listed player and on the player found
							// by id, and event 1260 is posted afterwards.
							player.setAttribute((byte) 0x64, count);
							
							Player player2 = (Player) World.findPlayerById(id);
							if (player2 != null) {
								player2.setAttribute((byte) 0x64, count);
							}
							MainActivity.mainView.eventHandler.sendEmptyMessage(1260);
						}
					}					
				}
			}
			else if ("xalter_remove_soldier".equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// The id is boxed so that, if the cache also offers an index-based remove(int),
				// that overload is not chosen.
				World.modelCache.remove(new Integer(id));
				Control.removeById(id);
			}
			else if ("xalter_title".equals(cmdParts[0])) {
				if (cmdParts.length >= 3) {
					int id = Common.parseInt(cmdParts[1], 0);
					String title = cmdParts[2];
					if (title != null) {
						Model mode = World.getModelById(id);
						if (mode != null) {
							// "x" clears the title
							if ("x".equals(title)) {
								title = "";
							}
							mode.title = title;
						}
					}
					
				}
			}
			else if ("xalter_store_id".equals(cmdParts[0])) {
				if (cmdParts.length >= 2) {
					int id = Common.parseInt(cmdParts[1], 0);
					MMO2LayOut topView = MainActivity.mainView.getTopView();
					// Type 235 is checked before the cast. The selected item gets the server id,
					// joins itemList, and then message 0 goes to farmHandler.
					if ((topView != null) && (topView.typeId == 235)) {
						FarmStoreView view = (FarmStoreView)topView;
						if (view.selectedItem != null) {
							view.selectedItem.reserved2 = id;
							view.itemList.add(view.selectedItem);
							Message msg = farmHandler.obtainMessage(0, view);
							farmHandler.sendMessage(msg);
						}
					}
				}
			}
			else if (Common.getString(R.string.CMD_XALTER_CONTROLID).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// Negative ids are ignored, and zero is accepted.
				if (id >= 0) {
					World.localPlayer.linkId = id;
				}				
			}
			else if (Common.getString(R.string.CMD_XALTER_COUNTRYRANK).equals(cmdParts[0])) {
				int countryId = Common.parseInt(cmdParts[1], 0);
				if (countryId >= 0) {
					World.localPlayer.linkType = (byte) countryId;
				}				
			}
			else if (Common.getString(R.string.CMD_XALTER_COUNTRYNAME).equals(cmdParts[0])) {
				// An empty name is ignored, so only xreset_country clears linkName.
				if (!"".equals(cmdParts[1])) {
					World.localPlayer.linkName = cmdParts[1];
				}
			}
			else if ("xreset_country".equals(cmdParts[0])) {
				World.localPlayer.linkName = "";
				World.localPlayer.linkType = 0;
				World.localPlayer.linkId = 0;
			}
			else if ("xalter_invitee_summon_req".equals(cmdParts[0])) {
				World.turnCounter = Common.parseInt(cmdParts[1], 0);
				inviteeSummonName = cmdParts[2];
				World.stepCounter = Common.parseInt(cmdParts[4], 0);
				World.retryCount = Common.parseInt(cmdParts[5], 0);
				// Sets bit 30 over the turn counter. A counter of 5 gives 0x40000005 (1073741829).
				// Token 3 is not read.
				World.rowIndex = 0x40000000 | World.turnCounter;
				MainLayout.pendingAlert = true;
				checkHandler.sendEmptyMessage(2);
			}
			else if ("xenter_farm".equals(cmdParts[0])) {
				int modelId = Common.parseInt(cmdParts[1], 0);
				// The farm id is turned into a map id before the move control is queued.
				modelId = Map.getFarmMapId(modelId);
				Control control = Control.newType4((byte) 10, (byte) 10, World.localPlayer.modelId, modelId);
				Control.queue.addElement(control);
				lastActionTime = 0L;
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY1).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				// The three money commands write attributes 15, 16 and 17.
				World.localPlayer.setAttribute((byte) 15, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY2).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				World.localPlayer.setAttribute((byte) 16, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_MONEY3).equals(cmdParts[0])) {
				int money = Common.parseInt(cmdParts[1], 0);
				World.localPlayer.setAttribute((byte) 17, money);
			}
			else if (Common.getString(R.string.CMD_XALTER_BAG_CHANGE).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				int count = Common.parseInt(cmdParts[2], 0);
				// Only negative counts change the bag. A count of -3 removes 3 of that item, while
				// zero and positive counts leave it as is.
				if (count <= 0) {
					if (count < 0) {
						World.localPlayer.bag.removeItem(id, -count);					
					}
				}
			}
			else if (Common.getString(R.string.CMD_XNEWMAIL).equals(cmdParts[0])) {
				int unread = Common.parseInt(cmdParts[1], 0);
				World.hasNewMail = true;
				String mesage = Common.getString(R.string.RECEIVE) + unread + Common.getString(R.string.NEWMAIL);
				showChatMessage("", "x" + mesage);
			}
			else if (AndroidText.SKIPPED_COMMAND.equals(cmdParts[0])) {
				// ignored here
			}
			else if (Common.getString(R.string.CMD_XALTER_COUPLEID).equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				if (id >= 0) {
					// A level of 0 also clears the spouse name. Negative values are ignored.
					World.localPlayer.marriageLevel = id;
					if (id == 0) {
						World.localPlayer.spouseName = "";
					}
				}					
			}
			else if (Common.getString(R.string.CMD_XALTER_COUPLENAME).equals(cmdParts[0])) {
				if (!"".equals(cmdParts[1])) {
					World.localPlayer.spouseName = cmdParts[1];
				}
			}
			else if ("xalterphoto".equals(cmdParts[0])) {
				int id = Common.parseInt(cmdParts[1], 0);
				// The id is cut to a byte, so 300 becomes 44.
				World.localPlayer.extraFlag = (byte) id;
			}
			else if ("xreset".equals(cmdParts[0])) {
				 // The reset control is queued only when no battle animation is running.
				 if (battleAnimator == null) {                    
				    Control control = Control.newType4((byte)0, (byte)0, World.localPlayer.modelId, 1);            
				    Control.queue.addElement(control);
				    lastActionTime = 0;                        
				 }
			}
			else if ("xalterplayerdetailupdate".equals(cmdParts[0])) {
				World.autoEquip.equals("true");	
				
				String update = World.buildMapRequest(274, null, true);
				World.sendUrl(update);
				// The update request is sent either way. Only the message box waits on a pending
				// tutorial.
				if (!World.hasPendingTutorial()) {
					showMessageBox(Common.getString(R.string.TIPS), cmdParts[1] + Common.getString(R.string.AUTO_EQUIP));
				}			
			}
			else if ("xfullupdate".equals(cmdParts[0])) {
				String update = World.buildMapRequest(World.getSecurityFlags(), null, true);
				World.sendUrl(update);
			}
			else if ("xalter_player_edit".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_pay_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_system_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xunread_normal_mail".equals(cmdParts[0])) {
				// ignored here
			}
			else if ("xopen_mail".equals(cmdParts[0])) {
				int mailType = Common.parseInt(cmdParts[1], 0);
				// Only a positive mail type sends a request. nextScene and the timer are set
				// before the send.
				if (mailType > 0) {
					String url = World.buildListRequest(0, (byte) 5, mailType);
					nextScene = 20;
					MainView.startRefreshTimer();
					World.sendUrl(url);
				}
			}
		} 
	}
	
	/**
	 * Only index 1 acts, and the dialog is told apart by its text. Arena join sends the store
	 * request and sets scene 118 before closing, while unjoin just closes. Any other index leaves
	 * the view up.
	 */
	private static void handleMixResult(MessageTableMix mixView, int index)
	{
		if (index == 1){
			String title = mixView.getText();
			if (Common.getString(R.string.ARENA_JOIN_TIPS).equals(title)) {
				String request = World.buildStoreRequest((byte)1, 0, -1, -1);
				World.sendUrl(request);
				nextScene = 118;
				MainView.startRefreshTimer();
				
				MainActivity.rootLayout.removeView(mixView);
			} else if (Common.getString(R.string.ARENA_UNJOIN_TIPS).equals(title)) {
				MainActivity.rootLayout.removeView(mixView);
			}			
			
		} 
	}
	
	/**
	 * Index 2 closes the view. Index 1 closes it and opens confirmation 81 naming worldWar, which
	 * therefore has to be set first.
	 */
	private void handleMessageResult(MessageView view, int index)
	{
		MessageView messageView;
		String title;
		if (index == 2){
			MainActivity.rootLayout.removeView(view);
		} else if (index == 1) {
			MainActivity.rootLayout.removeView(view);
			title = Common.getString(R.string.CONFIRM) + Common.getString(R.string.ACCEPT_WORLD_WAR) + "(" + this.worldWar.name + ")?";
			messageView = MessageView.create(context, (short) 81, Common.getString(R.string.ACCEPT_WORLD_WAR), title, null, 0);
			if (messageView != null) {
				messageView.setUserData(this);
				MainActivity.rootLayout.addView(messageView, MainActivity.rootParams);
			}
		}
	}

	/**
	 * Index 2 clears the view stack. Index 1 opens option table 525 for the selected row, so
	 * getIndex() must lie within view.data.
	 */
	private void handlePageListResult(PageListView view, int index)
	{
		TableView tableView;
		int i;
		String[] mArray;
		
		if (index == 2 ){
			clearViewStack();
		} else if (index == 1) {
			i = view.getIndex();
			mArray = new String[1];			
			mArray[0] = AndroidText.PAGE_OPTION;
			tableView = TableView.create(context, (short)525, mArray, true, AndroidText.PAGE_OPTION_TITLE , null);
			if (tableView != null){
				tableView.setTagObject(this);
				tableView.setTagObject(view.data[i]);
				MainActivity.rootLayout.addView(tableView);
			}
		}	
	}

	/**
	 * Both indices post message 50 with the table to messageHandler. Index 1 also opens
	 * confirmation 189 numbered from one: a selection of 0 shows "1 ..." and is tagged Integer 1.
	 */
	private void handleTableResult(TableView view, int index)
	{
		int i;
		String title;
		String content;
		Message msg;
		MessageView messageView;
		
		if (index == 2) {
			msg = this.messageHandler.obtainMessage(50, view);
			this.messageHandler.sendMessage(msg);
		} else if (index == 1) {
			msg = this.messageHandler.obtainMessage(50, view);			
			this.messageHandler.sendMessage(msg);
			i = view.getSelectedIndex() + 1;					
			content = AndroidText.SELECTION_CONFIRM_TEXT;
			title = i + " " + AndroidText.SELECTION_TITLE_SUFFIX;			
			messageView = MessageView.create(context, (short)189, title, content, null, 0);
			if (messageView != null){
				messageView.setUserData(this);
				messageView.setTag(new Integer(i));
				msg = uiHandler2.obtainMessage(27, messageView);
				uiHandler2.sendMessage(msg);
			}	
		}
	}
	
	/**
	 * payStarted is raised before the pay screen starts. The index and the local player's modelId
	 * are passed as strings, so World.localPlayer must be set.
	 */
	public static void launchPay(int index)
	{					
		payStarted = true;
		PayForm.setUser(Common.payUserId, Common.payUserName , Common.payUserKey);
	    PayForm.launchPay(MainActivity.instance, Common.payAppId, String.valueOf(index), String.valueOf(World.localPlayer.modelId));
	}


}
