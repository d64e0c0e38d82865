package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.FaceView;
import caltetec.android.view.LayoutCallback;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailListView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.PointerData;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutCallback {
	public static Vector pendingMessages;
	public static FaceView faceView;
	public static FaceView otherFaceView;
	public static AbsoluteLayout absoluteLayout;
	public static MainLayout mainLayout;
	public static boolean busy;
	public static Resources resources;
	public static Context context;
	public static long lastTime;
	public static int status = 0;
	public static boolean started = false;
	public static int viewMode = 2;
	public static boolean enabled = true;
	private static int focusIndex = 0;
	private static int actionPhase = 0;
	public static String pendingText = "";
	public static int pendingCount = 0;
	public static boolean paused = false;
	public static boolean running = true;
	public static int retryCount = 0;
	public static Battle battle = null;
	public static BattleAniEngine battleAnimator = null;
	public static BattleLayout battleLayout = null;
	public static String labelText = "";
	public static String inputText = "";
	public static boolean autoRefresh = false;
	public static int focusedItem = 0;
	static String defaultLabel = "";
	public static Handler uiHandler = new ChatUpdateHandler();
	public static Handler uiHandler2 = new DialogHandler();
	public static Handler statusHandler = new StatusHandler();
	public static boolean refreshPending = false;
	public static Handler refreshHandler = new RefreshHandler();
	static int lastCode = 0;
	static int lastCount = 0;
	static int actionTick = 0;
	static int lastOwnStatA = 0;
	static int attackPending = 0;
	static int lastOwnStatC = 0;
	public static Vector controls = new Vector<>();
	public static boolean autoRefresh2 = false;
	public static long battleStartTime = 0L;
	public static int nextScene = 0;
	public static int lastCommand = -1;
	public static SocialView socialView = null;
	public static PlayerInfoView playerInfoView = null;
	public static int mailSortMode = 0;
	public static int chatTarget3 = -1;
	public static int dataA = 0;
	public static int dataB = 0;
	public static byte defaultCode = 0;
	public static boolean autoRefresh3 = true;
	public static boolean isFinishing = false;
	public static Hashtable cacheTable = new Hashtable<>();
	Canvas canvas;
	public boolean active = false;
	Paint paint = null;
	public int currentState = 0;
	boolean prepared = false;
	Bitmap bufferBitmap = null;
	public Handler layoutHandler = new LayoutHandler(this);
	long lastChatCheckTime = 0L;
	public byte controlIndex = 0;
	NPC npc = null;
	public boolean autoRun = false;
	public int playerLevel = 3;
	public int returnScene = 39;
	private MailListView mailList = null;
	private PlayerListView playerListView = null;
	private EmpireMemberListView empireMemberListView = null;
	private PlayerListView nearbyPlayerListView = null;
	public int pendingAction2 = 0;
	private Vector pendingTasks = new Vector<>();
	public Handler listHandler = new ListHandler(this);

	/**
	 * The order of checks matters. levelTier is tested before commands 34, 32 and the others below
	 * it, and 25 and 26 are matched before the 24 to 31 range. Any command not matched is treated
	 * as a shop item id.
	 */
	public final void handleMenuCommand(short command) {
		if(command == 42) {
			MercenarySearchView searchView = new MercenarySearchView(MainActivity.appContext, (short)501);
			searchView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(searchView);
		} else if(command == 40) {
			clearViewStack();
			// Network commands follow one pattern: send the request, record in nextScene the scene
			// expected from the reply, then start the refresh timer.
			World.sendUrl(World.buildReq46());
			nextScene = 46;
			startRefreshTimer();
		} else if(command == 41) {
			clearViewStack();
			World.sendUrl(World.buildReq4());
			nextScene = 45;
			startRefreshTimer();
		} else if(command == 43) {
			clearViewStack();
			World.sendUrl(World.buildReq47());
			nextScene = 47;
			startRefreshTimer();
		} else if(command == 38) {
			// 38 and 39 differ only in the returnScene they record.
			returnScene = 38;

			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short)44, null, null);
			shopView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(shopView);
		} else if(command == 39) {
			returnScene = 39;

			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short)44, null, null);
			shopView.setCallback(this);
			while(!this.pendingTasks.isEmpty()) {
				popViewStack();
			}

			this.pushView(shopView);
		} else if(command == 35) {
			clearViewStack();
			MessageView rewardView = MessageView.createSpecialShort(context, (short)239,
					Common.getText(R.string.REWARD_CODE), Common.getText(R.string.REWARD_CODE),
					Common.getText(R.string.CMD_OK),
					Common.getText(R.string.INPUT) + Common.getText(R.string.REWARD_CODE));
			if(rewardView != null) {
				rewardView.setCallback(this);
				// Dialogs are handed to uiHandler2 as the message object instead of being pushed
				// here.
				Message message = uiHandler2.obtainMessage(27, rewardView);
				uiHandler2.sendMessage(message);
			}
		} else if(command == 33) {
			AlchemistView makeView = new AlchemistView(context, (short)195);
			makeView.setCallback(this);
			this.replaceView(makeView);
		} else if(World.levelTier(command) == 5) {
			clearViewStack();
			World.sendUrl(World.buildRequestType2(command));
			nextScene = 76;
			startRefreshTimer();
		} else if(World.levelTier(command) == 10) {
			clearViewStack();
			World.sendUrl(World.buildReq19(command));
			nextScene = 108;
			startRefreshTimer();
		} else if(command == 34) {
			AlchemistView upgradeView = new AlchemistView(context, (short)196);
			upgradeView.setCallback(this);
			this.replaceView(upgradeView);
		} else if(command == 32) {
			clearViewStack();
			TableView tem = TableView.create(context, (short)89, Common.menuLabels, true, AndroidText.titleShop, null);

			if(tem != null) {
				tem.setCallback(this);
				Message message = uiHandler2.obtainMessage(50, tem);
				uiHandler2.sendMessage(message);
			}
		} else if(command == 20) {
			NearbyPlayerInfoView tv = new NearbyPlayerInfoView(context, (short)205, World.player);
			tv.setCallback(this);
			this.replaceView(tv);
		} else if(command == 36) {
			clearViewStack();
			showFarmGuards();
		} else if(command == 3999) {
			clearViewStack();
			if(!World.canViewOtherFarmStore()) {
				showMessage(Common.getText(R.string.INFO), Common.getText(R.string.CAN_NOT_VIEW_OTHER_FARM_STORE));
			} else {
				World.sendUrl(World.buildRequestType3(3));
				nextScene = 42;
				startRefreshTimer();
			}
		} else if(command == 56) {
			World.sendUrl(World.buildReq1((byte)1, (String)null));
			nextScene = 38;
			startRefreshTimer();
		} else if(command == 8888) {
			// Sets only playerMode; friendMode, set by command 57, is left as it is.
			SocialView.playerMode = true;
			(socialView = new SocialView(context, (short)142)).setCallback(this);
			this.replaceView(socialView);
			World.sendUrl(World.buildReq11(defaultCode, 0, -1, -1));
			nextScene = 118;
			startRefreshTimer();
		} else if(command == 57) {
			SocialView.friendMode = true;
			(socialView = new SocialView(context, (short)142)).setCallback(this);
			this.replaceView(socialView);
			World.sendUrl(World.buildReq1((byte)2, (String)null));
			nextScene = 38;
			startRefreshTimer();
		} else if(command == 37) {
			MixPetView tv = new MixPetView(context);
			tv.setCallback(this);
			this.replaceView(tv);
		} else if(command == 49) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionA1);
			options.addElement(AndroidText.optionA2);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)234, strings, true, AndroidText.titleA, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 50) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionB1);
			options.addElement(AndroidText.optionB2);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)233, strings, true, AndroidText.titleB, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 44) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionC1);
			options.addElement(AndroidText.optionC2);
			options.addElement(AndroidText.optionC3);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)240, strings, true, AndroidText.titleC, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 52) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionD1);
			options.addElement(AndroidText.optionD2);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)241, strings, true, AndroidText.titleSelect, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if (command == 45) {
			clearViewStack();
			Vector options = new Vector<>();
			options.addElement(AndroidText.optionE1);
			options.addElement(AndroidText.optionE2);
			options.addElement(AndroidText.optionE3);
			if(options.size() != 0) {
				String[] strings = new String[options.size()];
				options.copyInto(strings);
				TableView tem = TableView.create(context, (short)241, strings, true, AndroidText.titleSelect, null);
				if(tem != null) {
					tem.setCallback(this);
					Message message = uiHandler2.obtainMessage(50, tem);
					uiHandler2.sendMessage(message);
				}
			}
		} else if(command == 46) {
			clearViewStack();
			// dataA 0 and lastCommand 3 make updateListView pass the reply to nearbyPlayerListView
			// with true.
			dataA = 0;
			lastCommand = 3;
			World.sendUrl(World.buildPageUrl((byte)16, (byte)dataA, 0));
			nextScene = 40;
			startRefreshTimer();
		} else if(command == 47) {
			clearViewStack();
			World.sendStringRequest("xwedding_ready");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 48) {
			clearViewStack();
			World.sendStringRequest("xwedding_candy");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 51) {
			clearViewStack();
			World.sendStringRequest("xwedding_restart");
			nextScene = 15;
			startRefreshTimer();
		} else if(command == 23) {
			ExchangeView exchangeView = new ExchangeView(context, (short)60);
			exchangeView.setCallback(this);
			this.replaceView(exchangeView);
		} else if(command == 26) {
			clearViewStack();
			World.sendUrl(World.buildReq26(-1, (byte) 0));
			nextScene = 91;
			startRefreshTimer();
		} else if(command == 25) {
			clearViewStack();
			(playerInfoView = new PlayerInfoView(context, (short)18, World.player, Player.emptyItems)).showTab(5);
			playerInfoView.setCallback(this);
			this.replaceView(playerInfoView);
			World.sendUrl(World.buildReq25(0, (byte) 0));
			nextScene = 96;
			startRefreshTimer();
		} else if(command >= 24 && command <= 31) {
			clearViewStack();
			showMessage(Common.getText(R.string.INFO), Common.getText(R.string.UPDATE_CLIENT));
		} else {
			World.cmdTotalNumber = command;
			World.sendUrl(World.getShopItem(command));
			nextScene = 80;
			startRefreshTimer();
		}

	}

	/**
	 * Keys of cacheTable must be Integer (they are cast below); values are PointerData hit areas.
	 * Returns true only when the touch lands on the area that is already currentState.
	 */
	public final boolean handleTouch(float x, float y) {
		// only a touch with both coordinates negative is ignored
		if(x < 0.0F && y < 0.0F) {
			return false;
		}

		if(!isFinishing) {
			return false;
		}

		Enumeration keys = cacheTable.keys();
		Object pointer;

		// Only the first area containing the point is considered. It is kept if a battle skill is
		// waiting on its animation or handleMessageTouch consumes it; otherwise the search ends
		// with no result. Hashtable order is unspecified, so with overlapping areas which one wins
		// is not fixed.
		while(true) {
			if(keys.hasMoreElements()) {
				pointer = keys.nextElement();
				PointerData data = (PointerData) cacheTable.get(pointer);
				if(data == null || !data.contains(x, y)) {
					continue;
				}
				if(World.battleSkillActive && BattleLayout.waitingForAnim) {
					break;
				}
				if (World.handleMessageTouch(null, data)) {
					break;
				}
			}
			pointer = null;
			break;
		}

		if(pointer != null) {
			int result = ((Integer) pointer).intValue();
			// Negative keys never change currentState.
			if(result >= 0) {
				if(result == currentState) {
					return true;
				}
				currentState = result;
			}
		}
		return false;
	}

	public final void resetPassword() {
		startRefreshTimer();
		autoRefresh = true;
		new ResetPasswordThread(this).start();
	}

	/**
	 * autoRefresh3 follows the view just pushed. It is true only when its messageCode is -1, and
	 * that code is also what layoutHandler receives.
	 */
	public final void pushView(MMO2LayOut layout) {
		if(layout != null) {
			this.pendingTasks.addElement(layout);
			if(layout.messageCode != -1) {
				autoRefresh3 = false;
			} else {
				autoRefresh3 = true;
			}
			layoutHandler.sendEmptyMessage(layout.messageCode);
		}

	}

	/**
	 * Phase 4 of the current mode runs before any layout is drawn, so layouts paint over it.
	 */
	public final void drawFrame() {
		byte drawPhase = 4;
		byte drawArg = 0;
		MMO2LayOut mmo2LayOut;
		if(this.canvas != null) {
			dispatchAction(viewMode, drawPhase, drawArg);
			mmo2LayOut = getTopView();
			if(mmo2LayOut != null) {
				// A group top view draws every stacked layer from bottom to top; otherwise only
				// the top view is drawn.
				if(mmo2LayOut.isGroup()) {
					Canvas frameCanvas = this.canvas;

					for(int viewIndex = 0; viewIndex < this.pendingTasks.size(); ++viewIndex) {
						MMO2LayOut layer = (MMO2LayOut)this.pendingTasks.elementAt(viewIndex);
						if(layer != null) {
							layer.draw(frameCanvas, 0, 0, this.paint);
						}
					}
				} else {
					mmo2LayOut.draw(this.canvas, 0, 0, this.paint);
				}

				if(ViewDraw.iconId != -1 && viewMode == 10 && mmo2LayOut.messageCode == -1) {
					Canvas iconCanvas = this.canvas;
					ViewDraw.drawIcon(iconCanvas, ViewDraw.iconId);
				}

				boolean statsChanged = false;
				// Stats 0, 1 and 11 are cached in statics. The linked model is compared only when
				// the player's own stats are unchanged, so when both change together one message
				// is sent and the linked cache catches up on a later frame.
				if(viewMode == 10 && mmo2LayOut.messageCode == -1) {
					// notify when the player's or the linked player's stats changed
					if(World.player != null) {
						if(lastCode == World.player.getStat((byte)0) && lastCount == World.player.getStat((byte)1) && actionTick == World.player.getStat((byte)11)) {
							if(World.player.nextModel != null && (lastOwnStatA != ((Player)World.player.nextModel).getStat((byte)0) || attackPending != ((Player)World.player.nextModel).getStat((byte)1) || lastOwnStatC != ((Player)World.player.nextModel).getStat((byte)11))) {
								lastOwnStatA = ((Player)World.player.nextModel).getStat((byte)0);
								attackPending = ((Player)World.player.nextModel).getStat((byte)1);
								lastOwnStatC = ((Player)World.player.nextModel).getStat((byte)11);
								statsChanged = true;
							}
						} else {
							lastCode = World.player.getStat((byte)0);
							lastCount = World.player.getStat((byte)1);
							actionTick = World.player.getStat((byte)11);
							statsChanged = true;
						}
					}

					if(statsChanged) {
						statusHandler.sendEmptyMessage(0);
					}

					if (World.statusChanged) {
						statusHandler.sendEmptyMessage(6);
					}
				}

				// The chat text is rebuilt at most once every 500 ms, not on every frame.
				if (System.currentTimeMillis() - lastChatCheckTime > 500L) {
					ChatMessageView.initInstance();
					if (!defaultLabel.equals(ChatMessageView.instance.buildText())) {
						uiHandler.sendEmptyMessage(0);
					}
					lastChatCheckTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * Unlike clearViewStack, this neither resets World.country nor restores the main layout
	 * underneath.
	 */
	public final void replaceView(MMO2LayOut tem) {
		while(!pendingTasks.isEmpty()) {
			popViewStack();
		}
		pushView(tem);
	}

	/**
	 * Activates the bag slot at controlIndex once if any control of type 56 exists, however many
	 * there are.
	 */
	public final void activateSelectedControl() {
		if(controls != null) {
			for(int i = 0; i < controls.size(); ++i) {
				if(((Control)controls.elementAt(i)).type == 56) {

					World.getBag().activate((short)controlIndex, 1);
					return;
				}
			}

		}
	}

	/**
	 * Child players cannot jump. Others get a type-4 control queued, and pendingAction2 records 11
	 * for the move.
	 */
	public final void jumpToMap(int mapId) {
		if(World.player.isChild()) {
			showMessage(Common.getText(R.string.INFO), Common.getText(R.string.MEMBER_CAN_NOT_JUMP_FARM));
		} else {
			int mapIndex = Map.toMapIndex(mapId);
			Control move = Control.newType4((byte)10, (byte)10,
					World.player.modelId, mapIndex);
			Control.queue.addElement(move);
			pendingAction2 = 11;
		}
	}

	public final void showMailList(Vector mailBoxData) {
		// A null or empty list clears World.mailData and shows the no-mail notice instead of
		// touching mailList.
		if(mailBoxData != null && mailBoxData.size() > 0) {
			World.mailData = mailBoxData;
			if(mailSortMode == 0) {
				mailList.appendMails(mailBoxData, true);
			} else {
				mailList.appendMails(mailBoxData, false);
			}
		} else {
			World.mailData = null;
			showMessage(Common.getText(R.string.INFO), Common.getText(R.string.NO_MAIL));
		}
	}

	public final void showMissionList(int missionTarget) {
		chatTarget3 = missionTarget;
		int count;
		if(Mission.myStatus != null) {
			count = 0;
			// Only the first 10 mission slots are counted.
			for(int i = 0; i < 10; ++i) {
				if(Mission.myStatus[i] != null && Mission.myStatus[i].name != null) {
					++count;
				}
			}
		} else {
			count = 0;
		}

		if(count <= 0) {
			showMessage(Common.getText(R.string.TIPS), AndroidText.tipNoMission);
		} else {
			String[] names = new String[count];
			for(int i = 0; i < count; ++i) {
				if(Mission.myStatus[i] != null && Mission.myStatus[i].name != null) {
					names[i] = Mission.myStatus[i].name;
				}
			}

			String title = AndroidText.missionTitle;
			TableView missionView = TableView.create(context, (short)230, names, true, title, null);
			missionView.setCallback(this);
			missionView.tagObject = Mission.myStatus;
			Message message = uiHandler2.obtainMessage(50, missionView);
			uiHandler2.sendMessage(message);
		}

	}

	/**
	 * dataA 0 passes true to the list, any other value false. lastCommand 1 or 2 routes to
	 * socialView, 0 to playerListView and 3 to nearbyPlayerListView; other values update nothing.
	 */
	public final void updateListView(Vector playersData) {
		if(MainView.dataA == 0) {
			if(lastCommand != 1 && lastCommand != 2) {
				if(lastCommand == 0) {
					if(playerListView != null) {
						playerListView.setPlayers(playersData, true);
					}
				} else if(lastCommand == 3) {
					if(nearbyPlayerListView != null) {
						nearbyPlayerListView.setPlayers(playersData, true);
					}
				}
			} else if(socialView != null) {
				socialView.updatePlayerList(playersData, true);
			}
		} else if(lastCommand != 1 && lastCommand != 2) {
			if(lastCommand == 0) {
				if(playerListView != null) {
					playerListView.setPlayers(playersData, false);
				}
			} else if(lastCommand == 3) {
				if(nearbyPlayerListView != null) {
					nearbyPlayerListView.setPlayers(playersData, false);
				}
			}
		} else if(socialView != null) {
			socialView.updatePlayerList(playersData, false);
		}

	}

	public final void setMissionAndShow(int missionTarget) {
		chatTarget3 = missionTarget;
		showMissionPanel(true, (short)229);
	}

	public final void updateMemberList(Vector members) {
		// dataB 1 passes true, any other value false.
		if(dataB == 1) {
			empireMemberListView.appendMembers(members, true);
		} else {
			empireMemberListView.appendMembers(members, false);
		}
	}

	public final void checkNpcTalk() {
		// autoRun is cleared even when no talk starts.
		autoRun = false;
		// Talking starts only with nothing pending or active. Completing mission 97 or 98 cancels
		// the event that was just built.
		if(!World.hasPendingCount() && !World.hasActive() && this.npc != null) {
			if(this.npc.canTalk()) {
				clearViewStack();
				EventData.current = EventData.forNpc(this.npc);
				if(Mission.isCompleted(97) || Mission.isCompleted(98)) {
					EventData.current = null;
				}
			} else {
				Mission.npcTalkFailed = true;
			}
		}

	}

	/**
	 * Called once per tick. The latest key press is consumed here and reset to 0, so each press
	 * reaches phase 2 of only one tick.
	 */
	public final void updateGameState()
	{
		int input = focusIndex;
		focusIndex = 0;
		int action = dispatchAction(viewMode, 2, input);

		// With no connection, a busy or refreshing state is dropped unless autoRefresh is set,
		// which resetPassword sets while its thread runs.
		if((busy && !World.isConnected()
				|| refreshPending && !World.isConnected()) && !autoRefresh) {
			busy = false;
			autoRefresh2 = false;
			nextScene = 0;
			battleStartTime = 0L;
			if (refreshPending) {
				refreshHandler.sendEmptyMessage(1);
			}
		}

		// The action holds the next mode in its low 8 bits and an argument in bits 8 to 15. It is
		// compared whole with viewMode, so with viewMode 10 the action 0x010A leaves mode 10
		// (phase 3) and re-enters it with argument 1 (phase 1).
		if(action != 0 && action != viewMode) {
			dispatchAction(viewMode, 3, 0);
			viewMode = action & 255;
			dispatchAction(viewMode, 1, action >> 8 & 255);
		}
	}

	public final MMO2LayOut getTopView() {
		MMO2LayOut top;
		if(this.pendingTasks.isEmpty()) {
			top = null;
		} else if(this.pendingTasks.lastElement() == null) {
			top = null;
		} else {
			top = (MMO2LayOut)this.pendingTasks.lastElement();
		}

		return top;
	}

	/**
	 * Returns 0 when the top entry is null, even if the stack is not empty.
	 */
	public final int getViewCount()
	{
		int size=0;
		if (this.pendingTasks.isEmpty()){
			size=0;
		}else{
			if (this.pendingTasks.lastElement()==null){
				size=0;
			}else{
				size=this.pendingTasks.size();
			}
		}
		return size;
	}

	/**
	 * Leaves exactly one base view. It is the battle layout when both battle objects exist;
	 * otherwise it is mainLayout, added directly, so autoRefresh3 is set here instead of by
	 * pushView.
	 */
	public final void clearViewStack() {
		while(!this.pendingTasks.isEmpty()) {
			this.popViewStack();
		}
		World.country = null;
		this.listHandler.sendEmptyMessage(0);
		if(battleAnimator == null || battleLayout == null) {
			if(mainLayout != null) {
				this.pendingTasks.addElement(mainLayout);
				layoutHandler.sendEmptyMessage(-1);
			}
			World.country = null;
			autoRefresh3 = true;
		} else {
			battleLayout.setCallback(this);
			BattleLayout battLayout = battleLayout;

			while(!this.pendingTasks.isEmpty()) {
				this.popViewStack();
			}
			pushView(battLayout);
		}
	}

	public final void popView(){
		popViewStack();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press refreshes World.lastTick and is kept for the next updateGameState.
		World.lastTick = System.currentTimeMillis();
		focusIndex = keyCode;
		actionPhase = keyCode;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		actionPhase = 0;
		return false;
	}
}
