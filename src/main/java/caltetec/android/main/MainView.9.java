package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.ChatView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;
import caltetec.android.view.WorldWarView;

/**
 * Main game surface; most state is static and shared through MainActivity.mainView, and it acts as
 * callback for the views it opens.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {

	public static boolean busy = false;
	public static int mode = 0;
	public static Context context = null;
	public static MainActivity activity = null;
	public static MainLayout mainLayout = null;
	public static ChatView chatView = null;
	SurfaceHolder surfaceHolder;
	public static int viewMode = 2;
	public static boolean running = true;
	public static int lastCode2 = 0;
	public static int selectedIndex = 0;
	public static String pendingText = "";
	public static boolean paused2 = false;
	public static byte errorCode = 0;
	public static boolean loaded = false;
	public static float touchStartX = -1;
	public static boolean dragging = false;
	public static Battle currentBattle = null;
	public static Battle battle = null;
	public static String chatTarget = "";
	public static int battleMode = 0;
	public static String inputText = "";
	public static int focusedItem = 0;
	static String defaultLabel = "";

	public static Handler alertHandler = new AlertHandler();
	public static Handler uiHandler2 = new UiHandler();
	
	WorldWar worldWar;
	
	public static final String[] npcSpritesB = {
			"npc_9014.spr",
			"npc_9016.spr",
			"npc_9018.spr",
			"npc_9020.spr",
	};

	public static AbsoluteLayout absoluteLayout = null;
    public static boolean menuOpen = false;
	public static int nextScene = 0;
	public static long cooldownEnd = 0;
	public static String appListInfo = "";
	public static int lastCommand = -1;
	public static int channelId = 1;
	public static int serverId = 1;
	public static int selectedBuildingId = 0;
	public static int dataA = 0;
	private static int countryId = 0;
	public static int dataB = 0;
	public static int dataC = 0;
	public static int dialogCount = 1;
	private TableView guildTable;
	public static int playerScore = 0;
	public static String mailTitle = null;
	public int battleCountdown = -1;
	public static short keyCodeA = 116;
	
	int maxRetries = 3;
	Bitmap image = null;
	public static FaceView faceView2;

	long lastClickTime = 0;
 	public Vector messageItems = new Vector();
	EmpireOverviewView empireOverview = null;
	private Country currentCountry = null;
	private TableView memberTable = null;
	private EmpireMemberListView empireMemberListView = null;
	EmpireBuildingView buildingView = null;
	WorldWarView worldWarView = null;
	private EmpireContributionView contributionView = null;
	FarmBuildingView farmBuildingView = null;
	private TableView farmTable = null;
	Model selectedModel = null;
	private String searchKey = "";
	public int pendingAction2 = 0;
	
	private Vector pendingTasks = new Vector();
	
    /**
     * Handles a selection from a social view; each request branch sends its URL, sets nextScene
     * and then starts the refresh timer.
     */
    private void onSocialAction(SocialView socialView, int selectedIndex) {
    	
    	Common.prepareAction();
		if (selectedIndex == 2) {
			clearViewStack();
		} else if (selectedIndex == 39) {
			World.sendUrl(World.buildVerifyRequest((byte) 1, null));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 48) {
			World.sendUrl(World.buildStoreRequest((byte) 99, 0, -1, -1));
			MainView.nextScene = 118;
			startRefreshTimer();
		} else if (selectedIndex == 40) {
			World.sendUrl(World.buildVerifyRequest((byte) 2, null));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 41) {
			World.sendUrl(World.buildVerifyRequest((byte) 3, Common.escapeText(Common
					.normalizeText(PromotionView.getText()))));
			MainView.nextScene = 38;
			startRefreshTimer();
		} else if (selectedIndex == 12) {
			lastCommand = 1;
			dataA = 0;
			// The page index is sent as a byte, so only pages 0 to 127 keep their value;
			// lastCommand records which list (1 or 2) the later next-page branches continue.
			World.sendUrl(World.buildPageUrl((byte) 1, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 26) { // next page
			lastCommand = 1;
			dataA++;
			World.sendUrl(World.buildPageUrl((byte) 1, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 11) {
			channelId = 1;
			World.sendUrl(World.buildRenameRequest(1, serverId, 0, null));
			MainView.nextScene = 84;
			startRefreshTimer();
		} else if (selectedIndex == 13) {
			dataA = 0;
			lastCommand = 2;
			World.sendUrl(World.buildPageUrl((byte) 2, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 27) { // next page
			dataA++;
			lastCommand = 2;
			World.sendUrl(World.buildPageUrl((byte) 2, (byte) dataA, 0));
			MainView.nextScene = 40;
			startRefreshTimer();
		} else if (selectedIndex == 14) { // view country
			// Views are created on first use and reused after that, keeping one callback
			// registration.
			if (this.empireOverview == null) {
				this.empireOverview = new EmpireOverviewView(MainView.context,
						(short) 146);
				this.empireOverview.setCallback(this);
			}
			pushView(this.empireOverview);
			// Branch 14 asks the server for country details (kind 1); branch 15 shows info for the
			// same country without a request.
			this.currentCountry = socialView.getCountry();
			World.sendUrl(World.buildCidUrl(1, this.currentCountry.id));
			MainView.nextScene = 83;
			this.startRefreshTimer();
		} else if (selectedIndex == 15) {
			this.currentCountry = socialView.getCountry();
			this.showCountryInfo();
		} else if (selectedIndex == 16) {
			if (World.localPlayer.isReady()) {
				this.clearViewStack();
				this.showMapControl(World.localPlayer.characterId);
			}
		} else if (selectedIndex == 17) { // next page
			// channelId is the page counter here; branch 11 resets it to 1 before the first page.
			channelId++;
			int openId = 0;
			if (serverId == 2)
				openId = selectedBuildingId;
			// Only serverId 2 passes the selected building as the open id; serverId 5 replaces the
			// whole URL with one carrying the search key.
			String url = World.buildRenameRequest(channelId, serverId, openId,
					null);
			if (serverId == 5) {
				url = World.buildRenameRequest(channelId, serverId, 0,
						this.searchKey);
			}
			World.sendUrl(url);
			MainView.nextScene = 84;
			startRefreshTimer();
		}
		else if (selectedIndex == 18) {
			if (this.memberTable == null) {
				String[] items = new String[] { AndroidText.countryInvite,
						AndroidText.countryApply, AndroidText.countryApplyList, AndroidText.countryKick,
						AndroidText.countryQuit };
				this.memberTable = TableView.create(MainView.context,
						(short) 160, items, true, AndroidText.menuTitle, null);
				this.memberTable.setCallback(this);
			}
			if (this.memberTable != null) {
				MainActivity.rootLayout.addView(this.memberTable,
						MainActivity.rootParams);
			}
		}
		else if (selectedIndex == 19) {
			String text = AndroidText.changeCountryApplyPrefix + "<font color='red'>" + World.localPlayer.playerName + "</font>" + AndroidText.changeCountrySuffix;
    		MessageView messageView = MessageView.createItemDialog(MainView.context, (short)162, AndroidText.changeCountryTitle, text, null, 0);
    		// The dialog is posted to uiHandler2 rather than added here; nothing is shown when
    		// createItemDialog returns null.
    		if (messageView != null) {
    			messageView.setUserData(this);
    			Message message = MainView.uiHandler2.obtainMessage(27, messageView);
    			MainView.uiHandler2.sendMessage(message);
    		}
		} else if (selectedIndex == 20) {
			String text = AndroidText.changeCountryDeclinePrefix + "<font color='red'>" + World.localPlayer.playerName + "</font>" + AndroidText.changeCountrySuffix;
    		MessageView messageView = MessageView.createItemDialog(MainView.context, (short)163, AndroidText.changeCountryTitle, text, null, 0);
    		if (messageView != null) {
    			messageView.setUserData(this);
    			Message message = MainView.uiHandler2.obtainMessage(27, messageView);
    			MainView.uiHandler2.sendMessage(message);
    		}
		} else if (selectedIndex == 21) { // member list
			if (this.empireMemberListView == null) {
				this.empireMemberListView = new EmpireMemberListView(
						MainView.context, (short) 164);
				this.empireMemberListView.setCallback(this);
			}
			pushView(this.empireMemberListView);
			// The member list always opens on the player's own country, with rank page and offset
			// reset to 0.
			dataB = 1;
			countryId = World.localPlayer.characterId;
			this.empireMemberListView.setTag(new Integer(
					World.localPlayer.characterId));
			Common.rankPage = 0;
			Common.rankOffset = 0;
			World.sendUrl(World.buildRankRequest(countryId, dataB, Common.rankPage,
					Common.rankOffset));
			MainView.nextScene = 85;
			this.startRefreshTimer();
		} else if (selectedIndex == 22) { // empire buildings
			if (this.buildingView == null) {
				this.buildingView = new EmpireBuildingView(MainView.context,
						(short) 144);
				this.buildingView.setCallback(this);
			}
			// The buildings are given to the view before it is pushed and the refresh is
			// requested.
			this.buildingView
					.setBuildings(World.localPlayer.buildings);
			pushView(this.buildingView);
			World.sendUrl(World.buildCidUrl(2,
					World.localPlayer.characterId));
			MainView.nextScene = 83;
			startRefreshTimer();
		} else if (selectedIndex == 23) { // view contribution
			if (this.contributionView == null) {
				this.contributionView = new EmpireContributionView(
						MainView.context, (short) 145);
				this.contributionView.setCallback(this);
			}
			// Order is fixed: the three point totals, then bag counts for ids 46060, 46062 and
			// 46061 in that order.
			int[] datas = {
					World.localPlayer.strengthPoints,
					World.localPlayer.agilityPoints,
					World.localPlayer.intellectPoints,
					World.localPlayer.bag.countById(46060),
					World.localPlayer.bag.countById(46062),
					World.localPlayer.bag.countById(46061), };
			this.contributionView.setValues(datas);
			pushView(contributionView);
		} else if (selectedIndex == 24) { // create country
			String target = socialView.getTargetName();
			// Nothing happens for a null or empty target name.
			if (target != null && !target.equals("")) {
				this.clearViewStack();
				appendLog(Common.getString(RClassReader.strings.CMD_COUNTRY_CREATE) + " " + target);
				String text = AndroidText.createCountryPrefix
						+ Common.getString(RClassReader.strings.CREATE_COUNTRY_MENU)
						+ "<font color='red'>" + target + "</font>"
						+ AndroidText.createCountrySuffix;
				createMessage(Common.getString(RClassReader.strings.TIPS), text);
			}
		} else if (selectedIndex == 25) { // declaration
			String text = Common.formatString(RClassReader.strings.COUNTRY_DECLARATION_MSG,
					new Object[] { Common.escapeText(Common.countryName),
							Common.escapeText(Common.countryName) });
			MessageView messageView = MessageView.createItemDialog(MainView.context,
					(short)165, 
					Common.getString(RClassReader.strings.DECLARATION), 
					text, null, 0);
			if (messageView != null) {
				messageView.setUserData(this);
				Message message = MainView.uiHandler2.obtainMessage(27, messageView);
				MainView.uiHandler2.sendMessage(message);
			}
		} else if (selectedIndex == 28) { // friend menu
			this.selectedModel = socialView.getModel();
			String[] menu = null;
			// extraInt 1 and 2 add a fourth option to the three shared friend actions.
			switch (this.selectedModel.extraInt) {
			case 0:
				menu = new String[] { Common.getString(RClassReader.strings.PRIVATE_CHAT),
						Common.getString(RClassReader.strings.VIEW_INFO),
						Common.getString(RClassReader.strings.DELETE_FRIEND), };
				break;
			case 1:
				menu = new String[] { Common.getString(RClassReader.strings.PRIVATE_CHAT),
						Common.getString(RClassReader.strings.VIEW_INFO),
						Common.getString(RClassReader.strings.DELETE_FRIEND),
						AndroidText.friendOptionMaster, };
				break;
			case 2:
				menu = new String[] { Common.getString(RClassReader.strings.PRIVATE_CHAT),
						Common.getString(RClassReader.strings.VIEW_INFO),
						Common.getString(RClassReader.strings.DELETE_FRIEND), AndroidText.friendOptionApprentice, };
				break;
			}
			this.guildTable = TableView.create(MainView.context, (short) 178, menu,
					true, this.selectedModel.name, null);
			this.guildTable.setCallback(this);
			MainActivity.rootLayout.addView(this.guildTable, MainActivity.rootParams);
		} else if (selectedIndex == 37) { // show black list menu
			this.selectedModel = socialView.getModel();
			String[] menu = new String[] {
					Common.getString(RClassReader.strings.DELETE_BLACK_LIST), };
			this.guildTable = TableView.create(MainView.context, (short) 225, menu,
					true, this.selectedModel.name, null);
			this.guildTable.setCallback(this);
			MainActivity.rootLayout.addView(this.guildTable, MainActivity.rootParams);
		} else if (selectedIndex == 29) {
    		World.sendUrl(World.buildRequest25());
    		MainView.nextScene=25;
    		startRefreshTimer();
		}else if (selectedIndex == 30) { //show world war view
    		// Unlike the other views, the world war view is built anew on every open.
    		worldWarView = new WorldWarView(MainView.context, (short)78);
    		worldWarView.setCallback(this);
    		pushView(worldWarView);
    		World.sendUrl(World.buildRequest26());
    		MainView.nextScene=26;
    		startRefreshTimer();    	
		} else if (selectedIndex == 31) { // add friend
			String name = socialView.getPlayerName();
			this.clearViewStack();
			addFriend(name);
		} else if (selectedIndex == 32 ) {
			World.sendUrl(World.buildTradeRequest((byte)1, World.localPlayer.playerId, -1));
			MainView.nextScene = 105;
			startRefreshTimer();
		} else if (selectedIndex == 33) { // Farm Create
			this.clearViewStack();
			World.sendStringRequest("xfarmcreate " + socialView.selectedFarmId);
			MainView.nextScene = 15;
			startRefreshTimer();
		} else if (selectedIndex == 34) {
			showFarmDeleteConfirm();
		} else if (selectedIndex == 35) {
			// The player's own id is used as the farm id to jump to.
			int farmId = World.localPlayer.playerId;
			this.jumpToMap(farmId);
			this.clearViewStack();
		} else if (selectedIndex == 36) // farm buildings
		{
			if (this.farmBuildingView == null) {
				this.farmBuildingView = new FarmBuildingView(
						MainView.context, (short) 184);
				this.farmBuildingView.setCallback(this);
			}
			pushView(farmBuildingView);
			World.sendUrl(World.buildTradeRequest((byte)2, World.localPlayer.playerId, -1));
			MainView.nextScene = 105;
			startRefreshTimer();
		}
		else if (selectedIndex == 38) {
			// A negative lastIndex2 means no transfer is possible; a busy player gets a message
			// and nothing is queued.
			if (World.lastIndex2 >= 0) {
				clearViewStack();

				int modelType = World.lastIndex2;

				if (World.localPlayer.isBusy()) {
					createMessage(Common.getString(RClassReader.strings.INFO), AndroidText.playerBusyText);
				} else {
					Control control = Control.newType4((byte) 10, (byte) 10,
							World.localPlayer.playerId, 121);
					Control.queue.addElement(control);
					// The queued control is followed up through pendingAction2 value 11.
					pendingAction2 = 11;
				}
			} else {
				createMessage(Common.getString(RClassReader.strings.ERROR), AndroidText.transferUnavailable);
			}
		}
		else if (selectedIndex == 42) {
			// Score and page counters go back to 0 so the list starts from its first page.
			playerScore = 0;
			dataC = 0;
			World.sendUrl(World.buildListUrl(1, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 43) {
			playerScore = 0;
			dataC = 0;
			mailTitle = null;
			World.sendUrl(World.buildListUrl(2, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 44) {
			playerScore = 0;
			dataC = 0;
			World.sendUrl(World.buildListUrl(3, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		} else if (selectedIndex == 45) { // menu of the top list names
			Vector vector = new Vector();
			for (int i = 0; i < this.messageItems.size(); i++) {
				// messageItems must hold only MonsterOnTopList entries here, or the cast throws.
				MonsterOnTopList onTopList = (MonsterOnTopList) this.messageItems.get(i);
				String name = onTopList.name;
				vector.add(name);
			}
			String[] menu = new String[vector.size()];
			vector.toArray(menu);
			farmTable = TableView.create(MainView.context, (short) 274, menu,
					true, AndroidText.menuTitle, null);
			farmTable.setCallback(this);
			MainActivity.rootLayout.addView(this.farmTable, MainActivity.rootParams);
		}
		else if (selectedIndex == 46) { // next page
			dataC++;
			// The list kind comes from dialogCount, not from the branch (42 to 44) that opened the
			// list.
			World.sendUrl(World.buildListUrl(dialogCount, playerScore, dataC));
			MainView.nextScene = 73;
			this.startRefreshTimer();
		}
    }

	/**
	 * Applies the choice from an item table and removes the table from the root layout.
	 */
	public static void onTableResult(TableView table, int code) {
		// The table is removed first, whatever the result; only code 1 goes on to act on the
		// choice.
		MainActivity.rootLayout.removeView(table);
		if (code == 1) {
			Object obj = table.getTagObject();
			// The tag must be null or an Item and the selected extra null or an Item; anything
			// else is ignored.
			if (obj == null || obj instanceof Item) {
				Item item = (Item) obj;
				Object extra = table.getSelectedExtra();
				if (extra == null || extra instanceof Item) {

					Control control = null;
					int requestType;
					if (table.tableId == 139) {
						Item target = (Item) extra;
						control = Control.newType20((byte) 5,
								(byte) target.rankLevel, (byte) item.rankLevel,
								(short) target.itemId, (short) item.itemId,
								World.localPlayer.playerId);
						requestType = 3;
					} else if (table.tableId == 140) {
						Item target = (Item) extra;
						control = Control.newType14((byte) 16,
								(byte) 0, (byte) target.rankLevel,
								World.localPlayer.playerId, target.itemId);
						requestType = 4;
					} else {
						requestType = 0;
					}

					// Only tables 139 and 140 build a Control; any other table ends with a null
					// control, so nothing is queued or sent.
					if (control != null) {
						// The selection is reset before the control is queued and the request goes
						// out.
						World.selectedItemId = -1;
						Control.spareQueue.addElement(control);
						World.sendServerRequest(false, (byte) requestType);
						MainView.nextScene = 15;
						startRefreshTimer();
					}
				}
			}
		}
	}

	private void onWorldWarAction(WorldWarView warView, int selectedIndex) {
		if (selectedIndex == 2) { // close
			// The layout is closed before its list is cleared.
			this.onLayoutClosed(warView);
			warView.clearList();
		} else if (selectedIndex == 11) { // join
			// Join only acts for the world war view this instance holds, and only when that view
			// has a war loaded.
			if (this.worldWarView != null && this.worldWarView == warView) {
				this.worldWar = this.worldWarView.getWorld();
				if (this.worldWar == null)
					return;
				int id = World.localPlayer.characterId;
				boolean isKing = World.localPlayer.isKing(id);
				// Only the king of the player's country may join; others get a tip instead of the
				// confirm toggle.
				if (!isKing) {
					String text = Common.getString(RClassReader.strings.ONLY_KING_JOIN_WAR);
					createMessage(Common.getString(RClassReader.strings.TIPS), text);
				} else {
					String text = Common
							.formatString(RClassReader.strings.WORLD_WAR_INFO,
									Common.colorText(this.worldWar.name,
											11406920),
									Common.colorText(this.worldWar.side,
											255),
									Common.colorText(this.worldWar.getScore(false),
											16711680),
									Common.colorText(this.worldWar.name,
											11406920));
					MessageView messageView = MessageView.createToggle(
							MainView.context, (short) 80,
							Common.getString(RClassReader.strings.ACCEPT_WORLD_WAR), text,
							Common.getString(RClassReader.strings.CMD_OK), true, true);
					if (messageView != null) {
						messageView.setUserData(MainActivity.mainView);
						MainActivity.rootLayout.addView(messageView, MainActivity.rootParams);
					}
				}
			}
		}
	}
    
	public static void showChatView(boolean existing) {
		// The chat mode is set to 109 in both paths before the view or hint uses it.
		keyCodeA = 109;
		if (!existing) {
			MainView.chatView = new ChatView(context, (short) 24);
			MainView.chatView.setCallback(MainActivity.mainView);
			MainView self = MainActivity.mainView;
			ChatView chatView = MainView.chatView;
			// A new chat view replaces the whole view stack, so it ends up as the only pushed
			// view.
			while (!self.pendingTasks.isEmpty()) {
				self.popViewStack();
			}
			self.pushView(chatView);
		} else {
			Common.prepareChat();
			ChatView.setMode(keyCodeA, ChatView.label);
			// The hint reads "<mode name>" followed by the current chat target.
			ChatView.inputBox.setHint("<" + ChatView.getModeName(keyCodeA) + ">" + MainView.chatTarget);
		}
	}

	/**
	 * Builds an item picker from the bag; shows a "no item" message when no slot qualifies and
	 * does nothing without a bag.
	 */
	private void showItemPicker(boolean isFriend, short tableId) {
		String title = "";
		TableView table = null;
		Item[] extraArray = null;
		String[] values = null;
		
		PlayerBag bag = World.getBag();
		if (bag != null) {
			Vector items = new Vector();
			Vector nameVector = new Vector();
			// Only bag slots 20 to 49 inclusive are offered, 30 slots in all; without isFriend,
			// items bound to their owner are left out.
			for (int i = 20; i <= 49; i++) {
				Item item = bag.getItem((short) i);
				if (item != null && (isFriend || !item.isBoundToOwner())) {
					items.addElement(item);
					String label = item.name;
					if (item.bijouCount > 0 && !item.isPet()) {
						// A gem count is added for non-pets, e.g. an item with bijouCount 2 gets
						// the ATTACH text and "2" in brackets after its name.
						label = label + " (" + Common.getString(RClassReader.strings.ATTACH) + (int) item.bijouCount + ") ";
					}
					if (item.isAttachable()) {
						label += " x " + (int) item.ownerId;
					}
					nameVector.addElement(label);
				}
			}
			
			int size = items.size();
			if (size == 0) {
				createMessage(Common.getString(RClassReader.strings.INFO), Common.getString(RClassReader.strings.NO_ITEM));
			}
			else {
				switch (tableId) {
				case 229:
					values = new String[size];
					extraArray = new Item[size];
					for (int i = 0; i < size; i++) {
						values[i] = (String) nameVector.elementAt(i);
						extraArray[i] = (Item) items.elementAt(i);
					}
					title = AndroidText.itemListTitle;
					break;
				case 224:
					// Index 0 is a "none" entry with a null extra, so every bag item sits one row
					// lower than in nameVector; onTableResult accepts a null extra for this
					// reason.
					values = new String[size + 1];
					extraArray = new Item[size + 1];
					values[0] = Common.getString(RClassReader.strings.WU);
					extraArray[0] = null;
					for (int i = 0; i < size; i++) {
						values[i + 1] = (String) nameVector.elementAt(i);
						extraArray[i + 1] = (Item) items.elementAt(i);
					}
					title = AndroidText.chooseItemTitle;
					break;
				}
				
				table = TableView.create(MainView.context, tableId, values, true, title, null);
				table.setCallback(this);
				table.extras = extraArray;
				table.setTagObject(extraArray);
				Message message = MainView.uiHandler2.obtainMessage(50, table);
				uiHandler2.sendMessage(message);
			}
		}
	}
	
	/**
	 * Shows the binding status with an option to bind when not yet bound, plus the given plan
	 * buttons.
	 */
	private void showBindDialog(boolean binded, String[] plans) {
		String state = Common.getString(RClassReader.strings.LANTENOR_BINDED);
		String value = Common.getString(RClassReader.strings.LANTENOR_BINDED);
		Vector items = new Vector();
		// items holds one entry only when not bound and none otherwise, which picks the create
		// variant below.
		if (!binded) {
			items.addElement(Common.getString(RClassReader.strings.LANTENOR_BIND_MOBILE));
			state = Common.getString(RClassReader.strings.LANTENOR_NOT_BINDED);
		}
		String message = Common.formatString(RClassReader.strings.LANTENOR_BIND_INFO, new Object[] {state, value});
		String[] options = new String[items.size()];
		items.copyInto(options);
		MessageTableMix mixView = null;
		if (items.size() == 0) {
			mixView = MessageTableMix.create(MainView.context, (short) 253, AndroidText.bindTitle, message, 0);
		}
		else if (items.size() == 1) {
			mixView = MessageTableMix.createWithText(MainView.context, (short) 253, AndroidText.bindTitle, message, 0, options[0]);
		}
		else if (items.size() == 2) {
			mixView = MessageTableMix.createWithTextArray(MainView.context, (short) 253, AndroidText.bindTitle, message, 0, options);
		}
		if (mixView != null) {
			// userData and the buttons are set after the message is obtained but before it is
			// sent, so the handler sees the finished view.
			Message msg = uiHandler2.obtainMessage(38, mixView);
			mixView.setUserData(this);
			mixView.addButtons(plans);
			uiHandler2.sendMessage(msg);
		}
	}

	/**
	 * Requests details for the given grid ids and moves on to scene 81.
	 */
	public static void showItemList(int[] gridIds) {
		String url = World.buildItemUrl(gridIds);
		World.sendUrl(url);
		MainView.nextScene = 81;
		startRefreshTimer();
	}

	// Checks whether the given action type applies to the model for the local player.
	public static boolean isVisibleFor(int type, Model model) {
		// No model or no local player means not visible; unknown types are always visible.
		if (model == null) {
			return false;
		}
		Player player = World.localPlayer;
		if (player == null) {
			return false;
		}
		switch (type) {
			case 33:
				return model.isUnowned();
			case 34:
				// Type 34 also accepts a root model, besides unowned ones.
				return model.isUnowned() || model.isRoot();
			case 35:
				// Type 35 needs a child model owned by the local player; type 50 needs a model
				// owned by someone else.
				return model.isChild() && Model.sameOwner(player, model);
			case 50:
				return !Model.sameOwner(player, model);
			default:
				return true;
		}
	}

}
