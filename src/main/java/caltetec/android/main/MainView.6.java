package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireBuildingView.Building;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmBuildingView.FarmBuildingData;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.GameHelpImageView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewActionListener;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		ViewActionListener {
	public static AbsoluteLayout chatPanel2;
	public static int[] resourceIds;
	public static Context context;
	public static int dataA = 0;
	public static boolean paused = false;
	public static int currentViewMode = 2;
	public static int selectedCountryAction = 0;
	public static boolean suspended = false;
	public static boolean loaded = false;
	public static float touchStartX = -1.0F;
	public static boolean dragging = false;
	public static Battle currentBattle = null;
	public static boolean autoRefresh = false;
	public static Handler uiHandler2 = new MainHandler();
	public static int nextScene = 0;
	public static String appListInfo = "";
	public static int layoutVariant = 1;
	public static boolean autoLogin = false;
	public static String serverUrl = "http://203.0.113.10:9090/m/h?";
	public static CreateRoleView createRoleView = null;
	static TableView activeTable = null;
	private static int countryId = 0;
	public static int dataB = 0;
	public static final String[] resourceNames = new String[] { "money1",
			"money2", "money3", "wood", "iron", "rock" };
	private CreateRoleView createRoleDialog;
	Bitmap bitmap = null;
	private Country currentCountry = null;

	private EmpireMemberListView empireMemberListView = null;

	EmpireBuildingView buildingView = null;
	private EmpireContributionView contributionView = null;

	private FarmBuilding farmBuilding = null;
	private int selectedFarmBuilding = -1;

	private TableView actionTable = null;
	Model selectedPlayer = null;

	private Building selectedBuilding = null;
	private TableView buildingMenu = null;

	public int pendingAction2 = 0;

	private void handleChatAction(ChatView source, int actionId) {
		if (actionId == 2) {
			if (chatPanel2 != null && chatPanel2.getParent() != null) {
				MainActivity.rootLayout.removeView(chatPanel2);
			}
			clearViewStack();
			return;
		}
		if (actionId == 1) {
			ChatView.hideKeyboard();
			String playerName = source.getSelectedName();
			boolean hasDropdownItem = (playerName != null) && !playerName.equals("");
			Vector<String> menuItems = new Vector<String>();
			ChatMsg selectedMsg = source.getSelectedMessage();
			if (selectedMsg != null) {
				int msgLen = selectedMsg.getFirstChar();
				selectedMsg.parseTags("/a", "/b");
				World.selectChatSender(selectedMsg.senderId);
				Vector<?> items1 = selectedMsg.getHighTags();
				Vector<?> items2 = selectedMsg.getLowTags();
				int dataB = selectedMsg.getCode();
				if (items1.size() > 0) {
					menuItems.addElement(Common.getString(R.string.EQUIP_VIEW));
				}
				if (items2.size() > 0) {
					menuItems.addElement(Common.getString(R.string.MISSION_VIEW));
				}
				if (dataB >= 0) {
					menuItems.addElement(AndroidText.CHAT_CODE_ITEM);
				}
				switch (msgLen) {
				case 97:
				case 100:
				case 103:
				case 116:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.PRIVATE_CHAT));
					}
					break;
				case 109:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.REPLY));
					}
					break;
				case 113:
					if (hasDropdownItem) {
						menuItems.addElement(Common.getString(R.string.PRIVATE_CHAT));
					}
					break;
				default:
					break;
				}
				if (hasDropdownItem) {
					menuItems.addElement(Common.getString(R.string.ADD_TO_FRIEND_LIST));
					menuItems.addElement(Common.getString(R.string.VIEW_INFO));
					menuItems.addElement(AndroidText.CHAT_PLAYER_ITEM);
				}
				if (menuItems.size() > 0) {
					String[] items = new String[menuItems.size()];
					menuItems.copyInto(items);
					activeTable = TableView.create(context, (short)51, items, true, playerName, null);
					if (activeTable != null) {
						activeTable.setListener(this);
						activeTable.setOwner(source);
						Message msg = uiHandler2.obtainMessage(50, activeTable);
						uiHandler2.sendMessage(msg);
					}
				}
			}
		}
	}

	private void handleCreateRoleAction(CreateRoleView source, int actionId) {
		if (actionId == 1) {
			if (Common.createRoleFromGame) {
				onLayoutClosed(source);
				Common.createRoleFromGame = false;
			} else {
				pendingAction2 = 15;
			}
		} else if (actionId == 13) {
			World.sendCommand(World.buildCreateRoleCommand(createRoleView.getRoleName(),
					createRoleView.getGender(), createRoleView.getJob()));
			nextScene = 68;
			startRefreshTimer();
		} else if (actionId == 12) {
			appListInfo = createRoleDialog.getRoleName();
			resourceIds = new int[] { 1, 0, 0, 1, 0, 0 };
			resourceIds[0] = createRoleDialog.getFaceStyle();
			resourceIds[1] = createRoleDialog.getGender();
			resourceIds[2] = createRoleDialog.getJob();
			resourceIds[3] = createRoleDialog.getHairStyle();
			pendingAction2 = 17;
		}
	}

	private void handleEmpireBuildingAction(EmpireBuildingView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
		} else if (command == 13) {
			selectedBuilding = source.getSelectedBuilding();
			String infoMsg = BuildingPanel
					.getBuildingLevelInfo((byte) selectedBuilding.type,
							(byte) selectedBuilding.level);
			MessageView mv = MessageView.createItemDialog(context,
					(short)550, Common.getString(R.string.BUILDING_INFO),
					infoMsg, null, 0);
			mv.setListener(this);
			Message msg = uiHandler2.obtainMessage(27, mv);
			uiHandler2.sendMessage(msg);
		} else if (command == 12) {
			selectedBuilding = source.getSelectedBuilding();
			String infoMsg = BuildingPanel
					.getBuildingLevelInfo((byte) selectedBuilding.type,
							(byte) selectedBuilding.level);
			MessageView mv = MessageView.createItemDialog(context,
					(short)549, Common.getString(R.string.BUILDING_INFO),
					infoMsg, null, 0);
			mv.setListener(this);
			Message msg = uiHandler2.obtainMessage(27, mv);
			uiHandler2.sendMessage(msg);
		} else if (command == 11) {
			selectedBuilding = source.getSelectedBuilding();
			if (selectedBuilding.type > 0) {
				String infoMsg = BuildingPanel
						.getBuildingLevelInfo(
								(byte) selectedBuilding.type,
								(byte) selectedBuilding.level);
				MessageView mv = MessageView.createToggle(
						context, (short)37,
						Common.getString(R.string.BUILDING_INFO),
						infoMsg, "", false, true);
				mv.setListener(this);
				Message msg = uiHandler2.obtainMessage(12, mv);
				uiHandler2.sendMessage(msg);
			}
		} else if (command == 15) {
			selectedBuilding = source.getSelectedBuilding();
			if (buildingMenu == null) {
				buildingMenu = TableView.create(context, (short)167,
						BuildingPanel.buildingNames, true,
						AndroidText.BUILDING_MENU_TITLE, null);
				buildingMenu.setListener(this);
			}
			if (buildingMenu != null) {
				Message msg = uiHandler2.obtainMessage(50, buildingMenu);
				uiHandler2.sendMessage(msg);
			}
		} else if (command == 14) { //remove building
			selectedBuilding = source.getSelectedBuilding();
			if (World.player.rank == 4 || World.player.rank == 3) {
				String infoMsg = Common.getString(R.string.OK)
						+ Common.getString(R.string.REMOVE_BUILDING) + "?";
				MessageView mv = MessageView.createItemDialog(
						context, (short)170,
						Common.getString(R.string.TIPS), infoMsg,
						null, 0);
				if (mv != null) {
					mv.setListener(this);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			} else {
				createMessage(
						Common.getString(R.string.TIPS),
						Common.getString(R.string.ONLY_KING_REMOVE_BUILDING));
			}
		}
	}

	private void handleContributionAction(EmpireContributionView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
		} else if (command == 1) {
			clearViewStack();
			int[] amounts = source.getAmounts();
			
			for (int i = 0; i < 6; i++) {
				if (amounts[i] > 0) {
					int amount = amounts[i];
					if (i == 0) {
						if (World.player.money1 < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY1));
							return;
						}
					} else if (i == 1) {
						if (World.player.money2 < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY2));
							return;
						}
					} else if (i == 2) {
						if (World.player.money3 < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.NOT_ENOUGH_MONEY3));
							return;
						}
					} else if (i == 3) {
						if (World.player.inventory.getCount(46060) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.WOOD)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					} else if (i == 5) {
						if (World.player.inventory.getCount(46061) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.ROCK)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					} else if (i == 4) {
						if (World.player.inventory.getCount(46062) < amount) {
							createMessage(
									Common.getString(R.string.ERROR),
									Common.getString(R.string.IRON)
											+ Common
													.getString(R.string.NOT_ENOUGTH));
							return;
						}
					}
					String cmdText = Common
							.getString(R.string.CMD_XCONTRIBUTE)
							+ " "
							+ resourceNames[i]
							+ " "
							+ amounts[i];
					appendLog(cmdText);
				}
			}
			source.clearInput();
		}
	}

	private void handleMemberListAction(EmpireMemberListView source,
			int command) {
		if (command == 2) {
			onLayoutClosed(source);
			source.clear();
		} else if (command == 21) {
			selectedPlayer = source.getModel();
			short position = source.selectedIndex;
			short menuId = 176;
			int flag = 0;
			if (World.player.isInCountry()
					&& World.player.countryId == World.targetCountryId) {
				flag = 1;
			}
			String[] items = Common.getMemberMenuItems(World.player.rank, selectedPlayer.rank, flag != 0);
			actionTable = TableView.create(context, menuId, items, true, selectedPlayer.name, null);
			actionTable.setListener(this);
			MainActivity.rootLayout.addView(actionTable, MainActivity.rootParams);
		} else if (command == 22) {
			dataB++;
			countryId = ((Integer) source.getTag()).intValue();
			int pageNum = dataB;
			int arg0 = Common.memberSortType;
			int arg1 = Common.memberSortOrder;
			World.sendCommand(World.buildMemberListCommand(countryId, pageNum, arg0, arg1));
			nextScene = 85;
			startRefreshTimer();
		} else if (command == 23) {
			showCountryRank((Integer) source.getTag());
		}
	}

	private void handleOverviewAction(EmpireOverviewView source, int command) {
		if (command == 2) { //close empire overview
			for (int i = 0; i < 5; i++) {
				if (source.changed[i]) {
					String suffix = i == 0 ? "" : "" + (i + 1);
					String cmdText = Common
							.getString(R.string.CMD_MSG_MODIFY) + suffix
							+ " " + source.messages[i];
					appendLog(cmdText);
				}
			}
			if (source.changed[5]) {
				String cmdText = Common
						.getString(R.string.CMD_TAXRATE_MODIFY)
						+ " " + source.taxRate;
				appendLog(cmdText);
			}
			if (source.changed[6]) {
				String cmdText = Common
						.getString(R.string.CMD_ENTERFEE_MODIFY)
						+ " " + source.enterFees[0] + " "
						+ source.enterFees[1] + " "
						+ source.enterFees[2];
				appendLog(cmdText);
			}
			onLayoutClosed(source);
		} else if (command == 11) {
			String s = World.buildCountryCommand(3, World.player.countryId);
			World.sendCommand(s);
			nextScene = 83;
			startRefreshTimer();
		} else if (command == 12) { //buildings
			currentCountry = source.getCountry();
			if (buildingView == null) {
				buildingView = new EmpireBuildingView(context,
						(short) 144);
				buildingView.setListener(this);
			}
			if (currentCountry == null) {
				buildingView.setBuildings(World.player.countryBuildings);
			} else {
					buildingView.setBuildings(currentCountry.buildings);
			}
			pushView(buildingView);
			String s = World.buildCountryCommand(2, World.player.countryId);
			World.sendCommand(s);
			nextScene = 83;
			startRefreshTimer();
		} else if (command == 13) { //member list
			currentCountry = source.getCountry();
			if (empireMemberListView == null) {
					empireMemberListView = new EmpireMemberListView(
						context, (short) 164);
					empireMemberListView.setListener(this);
			}
			if (currentCountry != null) {
					pushView(empireMemberListView);
				dataB = 1;
					countryId = currentCountry.id;
				empireMemberListView.setTag(new Integer(
						currentCountry.id));
				Common.memberSortType = 0;
				Common.memberSortOrder = 0;
				World.sendCommand(World.buildMemberListCommand(countryId, dataB,
						Common.memberSortType, Common.memberSortOrder));
				nextScene = 85;
				startRefreshTimer();
			}
		} else if (command == 14) { //contribute
			if (contributionView == null) {
				contributionView = new EmpireContributionView(
						context, (short) 145);
				contributionView.setListener(this);
			}
			int[] amounts = new int[6];
			amounts[0] = World.player.money1;
			amounts[1] = World.player.money2;
			amounts[2] = World.player.money3;
			amounts[3] = World.player.inventory
					.getCount(46060);
			amounts[4] = World.player.inventory
					.getCount(46062);
			amounts[5] = World.player.inventory
					.getCount(46061);
			contributionView.setAvailable(amounts);
			this.pushView(contributionView);
		} else if (command == 15) {
			currentCountry = source.getCountry();
			if (currentCountry == null) {
				clearViewStack();
				showMapControl(World.player.countryId);
			} else {
				showCountryInfo();
			}
		} else if (command == 16) { //declare war
			currentCountry = source.getCountry();
			if (!World.player
					.isKingOf(World.player.countryId)) {
				createMessage(Common.getString(R.string.TIPS),
						Common.getString(R.string.DECLARE_ERROR_IS_NOT_KING));
			} else {
				World.targetCountryId = currentCountry.id;
				String infoMsg = Common
						.formatString(R.string.DECLARE_INFO,
								new Object[] {
										currentCountry.name });
				MessageView mv = MessageView.createItemDialog(
						context, (short)172,
						Common.getString(R.string.COUNTRY_PK), infoMsg,
						null, 0);
				if (mv != null) {
					mv.setListener(this);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			}
		} else if (command == 17) { //join country
			currentCountry = source.getCountry();
			if (World.player.isInCountry()) {
				createMessage(Common.getString(R.string.TIPS),
						AndroidText.ALREADY_IN_COUNTRY);
			} else {
				clearViewStack();
				String cmdText = Common
						.getString(R.string.CMD_COUNTRYJOIN)
						+ " " + currentCountry.id;
				appendLog(cmdText);
				createMessage(Common.getString(R.string.TIPS),
						AndroidText.JOIN_REQUEST_SENT);
			}
		}
	}

	private void handleFarmBuildingAction(FarmBuildingView source,
			int action) {
		if (action == 2) {
			onLayoutClosed(source);
			World.sendCommand(World.buildFarmCommand(
					(byte) 1, World.player.farmId, -1));
			nextScene = 105;
			startRefreshTimer();
		} else if (action == 3) {
		} else if (action == 21) {
			showFarmDeleteConfirm();
		} else if (action == 22) {
			jumpToMap(World.player.farmId);
			clearViewStack();
		} else if (action == 23) {
			onLayoutClosed(source);
			World.sendCommand(World.buildFarmCommand( (byte) 1, World.player.farmId, -1));
			nextScene = 105;
			startRefreshTimer();
		} else if (action == 24) {
			FarmBuildingData data = source.getSelectedData();
			farmBuilding = BuildingPanel
					.getBuilding(source.getCurrentIndex());
			if (data != null && data.imageIndex > 0 && farmBuilding != null) {
				String bonusInfo = BuildingPanel.formatBuildingText(
						data.level, FarmBuilding.getCategory(data
								.imageIndex),
						FarmBuilding.getSubtype(data.imageIndex),
						farmBuilding.getDescription());
				String title = Common.getString(R.string.BUILDING_INFO);
				MessageView mv = MessageView.createToggle(context,
						(short)37, title, bonusInfo, "",
						false, true);
				mv.setListener(this);
				Message msg = uiHandler2.obtainMessage(12, mv);
				uiHandler2.sendMessage(msg);
			}
		} else if (action == 25) { //upgrade building
			farmBuilding = BuildingPanel
					.getBuilding(source.getCurrentIndex());
			selectedFarmBuilding = source.selectedSlot;
			if (farmBuilding != null) {
				String[] items = new String[] {
						Common.getString(R.string.FARM_UPGRADE_MONEY4),
						Common.getString(R.string.FARM_UPGRADE_ITEM) };
				TableView table = TableView.create(context,
						(short)185, items, true,
						AndroidText.FARM_UPGRADE_TITLE, null);
				table.setListener(this);
				Message msg = uiHandler2.obtainMessage(50, table);
				uiHandler2.sendMessage(msg);
			}
		}
	}

	private void handleFarmProduceAction(FarmProduceDetailView source,
			int action) {
		if (action == 2) {
			clearViewStack();
		} else {
			FarmBuilding building = source.building;
			if (building != null) {
				if (action == 21) {
					String[] items;
					items = new String[] { 1 + AndroidText.QUANTITY_UNIT,
							2 + AndroidText.QUANTITY_UNIT,
							3 + AndroidText.QUANTITY_UNIT,
							4 + AndroidText.QUANTITY_UNIT };
					TableView table = TableView.create(context,
							(short)188, items, true,
							AndroidText.QUANTITY_TITLE, null);
					table.setListener(this);
					Message msg = uiHandler2.obtainMessage(50, table);
					uiHandler2.sendMessage(msg);
				} else if (action == 22) {
					showBuildingItems(building, 1);
				} else if (action == 23) {
					showBuildingItems(building, 3);
				} else if (action == 24) { //start production
					World.sendRawCommand(
							"xfarmproduce " + (int) building.id
									+ " " + building.produceId
									+ " " + building.produceCount
									+ " " + building.produceOption);
					nextScene = 15;
					startRefreshTimer();
					clearViewStack();
				} else if (action == 25) { //harvest
					World.sendRawCommand(
							"xfarmharvest " + (int) building.id);
					nextScene = 15;
					startRefreshTimer();
					clearViewStack();
				} else if (action == 26) {
					int pct = 100 - World.farmTax;
					int bonusVal = FarmBuilding.calcProduction(
							building.type,
							building.produceId, building.level);
					int bonus = bonusVal * World.farmOutputRate / 100;
					String text = Common.formatString(R.string.FARM_INFO1,
							new Object[] {
									Common.colorText(
											pct + "%",
											0xFF0000),
									Common.colorText(
											String.valueOf(bonus),
											0xFF0000),
									Common.colorText(
											"" + World.player.farmBonus,
											0xFF00) });
					String title = AndroidText.FARM_INFO_TITLE;
					MessageView mv = MessageView.createItemDialog(
							context, (short)222, title,
							text, null, 0);
					mv.setListener(this);
					mv.setUserData(building);
					Message msg = uiHandler2.obtainMessage(27, mv);
					uiHandler2.sendMessage(msg);
				}
			}
		}
	}

	private void handleGameHelpAction(GameHelpImageView source, int action) {
		if (action == 2 && source != null) {
			onLayoutClosed(source);
		}
	}

	private void handleListViewAction(ListView_MMO2 source, int item) {
		if (item == 2) {
			onLayoutClosed(source);
		}
	}

	private void handleLoginAction(LoginView source, int action) {
		Common.resetState();
		if (action == 0 || action == 1) { //login
			Common.activeChannel = Common.defaultChannel;
			String account = source.getAccount();
			String password = source.getPassword();
			World.account = account;
			World.password = password;
			Common.loginOption = source.getLoginOption();
			Common.loginState = -1;
			if ("".equals(World.account) || "".equals(World.password)) {
				createMessage(Common.getString(R.string.ERROR),
						AndroidText.EMPTY_ACCOUNT_OR_PASSWORD);
				pendingAction2 = 1;
				World.loggingIn = false;
			} else {
				if (action == 0
						&& Common.savedServerName != null
						&& !Common.savedServerName
								.equals("")
						&& Common.savedSession != null
						&& !Common.savedSession.equals("")) {
					byte index = Common.findServerIndex(Common.serverNames,
							Common.savedServerName);
					if (index >= 0 && index < Common.serverAddresses.length) {
						autoLogin = true;
						Common.connectMode = 2;
						Common.saveSettings();
						Common.resetConnection();
						serverUrl = "http://" + Common.serverAddresses[index];
						layoutVariant = 1;
						Common.loginState = -1;
						pendingAction2 = 7;
						World.loggingIn = false;
						return;
					}
				}
				if (!loaded) {
					startRefreshTimer();
					autoRefresh = true;
					new RegionThread(this).start();
				}
			}
		} else if (action == 2) { //forgot password
			ForgetPassword view = new ForgetPassword(
					context, (short)76);
			view.setListener(this);
			pushView(view);
		} else if (action == 3) {
			pendingAction2 = 1;
		} else if (action == 4) {
			source.showOptions(context);
		}
	}

}
