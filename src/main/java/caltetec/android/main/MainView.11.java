package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.AchievementView;
import caltetec.android.view.EquipView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback
{
  static int buildingCode;
  public static Context context;
  public static long timestamp;
  public static int mode = 0;
  public static boolean active = false;
  public static int viewMode = 2;
  public static int selectedIndex = 0;
  public static boolean paused = false;
  public static int battleMode = 0;
  public static Handler uiHandler2 = new UiHandler();
  public static Handler messageHandler = new MessageHandler();
  public static int nextScene = 0;
  public static int lastCommand = -1;
  public static byte controlType = 0;
  public static byte controlSubtype = 0;
  public static byte controlSlot = 0;
  public static int dataA = 0;
  MessageTableMix activityMessageTable;
  ActivityData activityData;
  Bitmap background = null;
  boolean buildingMenuShown = false;
  boolean bagPending = false;
  Model selectedModel = null;

  private boolean showBuildingMenu(int paramInt1, int paramInt2)
  {
    boolean bool1;
    if (World.localPlayer.isBusy())
    {
      bool1 = false;
    }
    else
    {
      Map currMap = World.currMap;
      if (currMap == null)
      {
        bool1 = false;
      }
      else
      {
        Building localBuilding = currMap.getBuildingAt(paramInt1, paramInt2);
        if (localBuilding == null)
        {
          bool1 = false;
        }
        else
        {
          buildingCode = localBuilding.index;
          // Menu entries run one per building stage, and each NPC is looked up by the 1-based
          // stage number, so entry 0 names the stage 1 NPC; a stage with no NPC shows "--".
          String[] arrayOfString = new String[localBuilding.stage];
          for (int i = 0; i < arrayOfString.length; i++)
          {
            NPC localNPC = currMap.getNpc(Building.toIndex((byte)buildingCode, (byte)(i + 1)));
            if (localNPC == null)
              arrayOfString[i] = "--";
            else
              arrayOfString[i] = localNPC.name;
          }
          // the menu is only opened once until it is closed again
          if (!buildingMenuShown)
          {
            TableView localTableView = TableView.create(context, (short)59, arrayOfString, true, AndroidText.BUILDING_TITLE, null);
            if (localTableView != null)
            {
              buildingMenuShown = true;
              localTableView.setCallback(this);
              Message localMessage = uiHandler2.obtainMessage(50, localTableView);
              uiHandler2.sendMessage(localMessage);
            }
          }
          // True means a building was hit, even when the menu was already open and nothing new was
          // posted; false means busy player, no map or no building.
          bool1 = true;
        }
      }
    }
    return bool1;
  }
 

  public static void setNextScreen(int paramInt)
  {
    // The scene is set before the timer starts, so the first refresh already sees it. The same
    // order holds wherever nextScene is set below.
    nextScene = paramInt;
    startRefreshTimer();
  }

  public static void showToast2(String strpara)
  {
    String s=strpara;
    Common.split(s,"\n");
    // Only a newline at the very end is dropped; "a\nb" is kept whole and "a\n" becomes "a".
    int i=s.lastIndexOf("\n");
    if((i!=-1)){
      String s1=s.substring(i);
      if((s1!=null)&&("\n".equals(s1))){
        s=s.substring(0,i);
      }
    }

     Toast toast = new Toast(context);
    
    TextView_MMO2 view = new TextView_MMO2(context);
    view.setBackgroundResource(R.drawable.nine_toast_bg_1);
    view.setTextColor(0xffffffff);
    view.setTextSize(Common.fontSize);
    // Width is capped at four fifths of the screen; a 480 wide screen gives 384.
    view.setMaxWidth(4*ViewDraw.screenWidth/5);
    view.setRichText(TextView_MMO2.parseText(s));
    // The vertical offset scales with screen width: 480 gives 480 * 75 / 320 = 112.
    toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,ViewDraw.screenWidth * 75 / 320);
    toast.setDuration(Toast.LENGTH_LONG); 
    toast.setView(view);
    toast.show();
    
  }
   
  private static void showChatPrivate(String paramString1, String paramString2)
  {
    if ((paramString1 != null) && (paramString2 != null))
    {
      String str = Common.getText(R.string.CHAT_PRIVATE);
      appendLog(str + paramString1 + " " + paramString2);
    }
  }

  public static void loadSkills(Vector vector) {
		if (vector != null) {
			// A non-null vector replaces the whole cache; null keeps the old one. Skills that
			// share an id and level keep only the last one.
			World.cacheT = new Hashtable<Integer, Skill>();
			Enumeration e = vector.elements();
			while (e.hasMoreElements()) {
				Skill element = (Skill) e.nextElement();
				if (element != null) {
					Integer key = Common.skillKey(element.skillId, element.level);
					World.cacheT.put(key, element);
				}
			}
		}

	}
  private void onListAction(ListView_MMO2 listView, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 1) {
			Object data = listView.getSelectedData();
			// Selections that are not ActivityData are ignored.
			if (data == null || !(data instanceof ActivityData))
				return;
			activityData = (ActivityData) data;
			// With no detail text the detail is fetched from the server first; scene 91 takes over
			// when it arrives.
			if (activityData.detail == null || "".equals(activityData.detail)) {
				World.sendUrl(World.buildAuctionOpQuery(activityData.activityId,
						(byte) 1));

				nextScene = 91;
				startRefreshTimer();

			} else {
				Button btnBack = new Button(context);
				btnBack.setTextColor(0xff000000);
				btnBack.setTextSize(16f);
				btnBack.setText(Common.getText(R.string.BACK));
				StateListDrawable listDrawable = new StateListDrawable();
				listDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				listDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				btnBack.setBackgroundDrawable(listDrawable);
				btnBack.setOnClickListener(new BackClickListener(MainView.this));

				Button btnJump = null;
				boolean addBtn = false;
				// The jump button is offered only for activities that have a map.
				if (activityData.mapId > 0) {
					addBtn = true;
					btnJump = new Button(context);
					StateListDrawable listDrawable2 = new StateListDrawable();
					listDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					listDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					btnJump.setTextColor(0xff000000);
					btnJump.setTextSize(ViewDraw.screenWidth * 16 / 320);
					btnJump.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
					btnJump.setBackgroundDrawable(listDrawable2);
					btnJump.setOnClickListener(new JumpClickListener(this));
				}
				Vector view = new Vector();
				if (addBtn)
					view.add(btnJump);

				activityMessageTable = MessageTableMix
						.createWithVectorList(context, (short) 75,
								Common.getText(R.string.ACTIVITY_DETAIL),
								activityData.detail, 0, view);
				if (activityMessageTable != null) {
					activityMessageTable.setUserData(this);
					MainActivity.rootLayout.addView(activityMessageTable,MainActivity.rootParams);

				}
			}

		}
  }

 
	private static void onTableMixAction(MessageTableMix tableMix, int action) {
		// The dialog is removed before the button is read, whatever the action.
		MainActivity.rootLayout.removeView(tableMix);
		String btnStr;
		if (action == 1) {
			btnStr = tableMix.getSelectedButton();
			if (AndroidText.GEM_LOTTERY_BUTTON.equals(btnStr)) {
				String str = AndroidText.GEM_LOTTERY_MESSAGE;
				MessageView msgView = MessageView.createItemDialog(context,
						(short) 545, AndroidText.DEFAULT_TITLE, str, (String) null, 0);
				if (msgView != null) {
					msgView.setUserData(MainActivity.mainView);
					Message msg = uiHandler2.obtainMessage(
							27, msgView);
					uiHandler2.sendMessage(msg);
				}
			} else if (AndroidText.GEM_CONFIRM_BUTTON.equals(btnStr)) {
				Control control = Control.create(controlType, controlSubtype,
						controlSlot, (short) (controlSlot),
						World.localPlayer.playerId, (byte) 0);
				if (control != null) {
					// The result code is cleared before the request is queued.
					World.lastResultCode = -1;
					EquipView.gemMessagePending = true;
					Control.spareQueue.addElement(control);
					World.sendServerRequest(false, (byte) 4);
					nextScene = 15;
					startRefreshTimer();
				}
			}
		}
	}
  private static void onMessageAction(MessageView msgView, int action)
  {
    if (action == 1){
			MainActivity.rootLayout.removeView(msgView);
			// Requests enough rows to cover every page so far: pageOffset 2 asks for 30.
			String url = World.buildListUrl((byte) 1,
					0, (PlayerInfoView.pageOffset + 1)
							* 10);
			World.sendUrl(url);
			nextScene = 107;
			startRefreshTimer();
			
			AchievementView.paging = true;
    }
      
 

  }

  private void onNearbyAction(NearbyPlayerInfoView nearbyView, int action) {
		if (action == 2)
			closeView(nearbyView);
	}

  public static void showDismissableToast(String strpara){
    String s=strpara;
    Common.split(s,"\n");
    int i=s.lastIndexOf("\n");
    if((i!=-1)){
      String s1=s.substring(i);
      if((s1!=null)&&("\n".equals(s1))){
        s=s.substring(1,i);
      }
    }
    
    Toast toast=new Toast(context);
    TextView_MMO2 view=new TextView_MMO2(context);
    view.setBackgroundResource(R.drawable.nine_toast_bg_1);
    view.setTextColor(0xffffffff);
    view.setTextSize(Common.fontSize);
    view.setWidth(4*ViewDraw.screenWidth/5);
    view.setHeight(1*ViewDraw.screenHeight/4);
    view.setRichText(TextView_MMO2.parseText(s));
    // 10 px from the left, and on a 480 wide screen 105 px up from the bottom.
    toast.setGravity(Gravity.BOTTOM|Gravity.LEFT,10,ViewDraw.screenWidth * 70 / 320);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(view);
    toast.show();
    // outside of battle the toast is dismissed right away
    if(!World.battleActive){
      toast.cancel();
    }
   
  }
 
  private void onPageListAction2(PageListView pageList, int action) {
		if (action == 2)
			closeView(pageList);
		else if (action == 1) {
			Player player = (Player) pageList.getSelectedData();
			if (player == null)
				return;
			Vector view = new Vector();
			view.addElement(AndroidText.PLAYER_MENU_FIRST);
			view.addElement(Common.getText(R.string.VIEW_INFO));
			view.addElement(AndroidText.PLAYER_MENU_LAST);
			if (view.size() == 0)
				return;
			String arrayOfString[] = new String[view.size()];
			view.copyInto(arrayOfString);
			TableView tableView = TableView.create(context, (short) 503, arrayOfString, true, AndroidText.DEFAULT_TITLE, null);
			if (tableView != null) {
				tableView.setCallback(this);
				tableView.setTagObject(player);
				MainActivity.rootLayout.addView(tableView,MainActivity.rootParams);
			}
		} else if (action == 6) {
			// battleMode rises by one on every action 6 and is sent as the request's byte
			// argument.
			battleMode++;
			for (int i = 0; i < Common.sortKeys.length; i++)
				Common.sortKeys[i] = Common.sortOptions[1 + i];

			// Action 6: sortOptions[1..] fill the sort keys, sortOptions[4] gives the type and
			// sortOptions[0] picks the subtype from sortTypes.
			int j = Common.lookupIndex(Common.sortTable, Common.sortKeys);
			byte type = Common.sortOptions[4];
			byte typesub = Common.sortTypes[Common.sortOptions[0]];
			String url = World.buildSortedListRequest((int) type, (byte) battleMode, j,
					typesub);
			nextScene = 45;
			startRefreshTimer();
			World.sendUrl(url);
		}
  }

  private void onPlayerListAction2(PlayerListView playerList, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 12) {
			selectedModel = playerList.getSelectedModel();
			Vector view = new Vector();
			view.addElement(AndroidText.BOOK_OPTION);

			if (view.size() == 0)
				return;
			String arrayOfString[] = new String[view.size()];
			view.copyInto(arrayOfString);
			TableView tableView = TableView.create(context,
					(short) 528, arrayOfString, true,
					AndroidText.DEFAULT_TITLE, null);
			tableView.setTagObject(selectedModel);
			tableView.setCallback(this);
			MainActivity.rootLayout.addView(tableView);
		} else if (action == 11) {
			lastCommand = 3;
			 dataA++;
			// Only the low 8 bits of dataA are sent, so 128 goes out as -128.
			String url = World.buildPageUrl((byte) 16, (byte)dataA,
					0);
			World.sendUrl(url);
			nextScene = 40;
			startRefreshTimer();
		}
  }

  private void onTableAction(TableView  tableView, int action) {
		if (action == 2) {
			Message msg = messageHandler.obtainMessage(50,
					tableView);
			messageHandler.sendMessage(msg);
			World.flagCk = false;
		} else if (action == 1) {
			// An Item attached to the selected row is used directly; otherwise the row index picks
			// self recovery (0) or pet recovery (1).
			Object obj = tableView.getSelectedExtra();
			if (obj != null && (obj instanceof Item)) {
				Item item = (Item) obj;
				boolean canMore = true;
				useItem(item, canMore);
				World.flagCk = false;
			} else {
				if (tableView.getSelectedIndex() == 0) {

					boolean pause1 = false;
					boolean pause2 = false;
					int hpNow = World.localPlayer.getAttribute((byte) 0);
					int hpMax = World.localPlayer.getAttribute((byte) 2);
					Vector foods = PlayerBag
							.collectByType((byte) 42);
					Vector foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).ownerId));
					}
					while (hpNow < hpMax && foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpNow += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							// Index 0 pass: each stack's starting count comes from its ownerId,
							// and each use adds skillValue to a local estimate. Example: HP
							// 50/100, one stack of 3 worth 20 uses all three (70, 90, 110) and
							// sets pause1; a stack of 2 stops at 90 and leaves pause1 false.
							foodCnt.remove(0);
						}
					}
					if (hpNow >= hpMax)
						pause1 = true;
					// The same loop runs again on attributes 1 and 3 with item type 44.
					hpNow = World.localPlayer.getAttribute((byte) 1);
					hpMax = World.localPlayer.getAttribute((byte) 3);
					foods = PlayerBag.collectByType((byte) 44);
					foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).ownerId));
					}
					while (hpNow < hpMax && foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpNow += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							foodCnt.remove(0);
						}
					}
					if (hpNow >= hpMax)
						pause2 = true;
					// pause1 tracks the first pass and pause2 the second, so pause1 alone picks
					// the NO_MP text.
					if (pause1 && pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_FULL));
					else if (pause1 && !pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_MP));
					else if (!pause1 && pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_HP));
					else if (!pause1 && !pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_HPMP));

					// Whatever was eaten, the map is re-requested and the table is closed.
					String url = World.buildMapRequest(0x10, null, false);
					World.sendUrl(url);
					Message msg = messageHandler.obtainMessage(
							50, tableView);
					messageHandler.sendMessage(msg);
					World.flagCk = false;
				}
				if (tableView.getSelectedIndex() == 1) {
					boolean pause1 = false;
					boolean pause2 = false;
					int hpCurr = 0;
					int hpMax = 0;
					int mpCurr = 0;
					int mpMax = 0;
					if (World.localPlayer.pet != null) {
						// 当前选择的宠物

						hpCurr = ((Player) World.localPlayer.pet)
								.getAttribute((byte) 0);
						hpMax = ((Player) World.localPlayer.pet)
								.getAttribute((byte) 2);
						mpCurr = ((Player) World.localPlayer.pet)
								.getAttribute((byte) 1);
						mpMax = ((Player) World.localPlayer.pet)
								.getAttribute((byte) 3);

					} else {
						// With no pet the table is closed and nothing is consumed.
						Message msg = messageHandler.obtainMessage(
								50, tableView);
						messageHandler.sendMessage(msg);
						World.flagCk = false;
						// 没有宠物
						showToast(Common.getText(R.string.RESUME_TIPS_NO_PET));
						return;
					}
					Vector foods = PlayerBag.collectByType((byte) 103);
					Vector foodCnt = new Vector();
					for (int i = 0; i < foods.size(); i++) {
						foodCnt.add(new Integer(
								((Item) foods.get(i)).ownerId));
					}
					// One pet item adds the same skillValue to both HP and MP, and it keeps being
					// used while either is below its maximum.
					while ((hpCurr < hpMax || mpCurr < mpMax)
							&& foods.size() > 0
							&& ((Integer) foodCnt.get(0)).intValue() > 0) {

						useItem((Item) foods.get(0), true);
						foodCnt.setElementAt(new Integer(
								((Integer) foodCnt.get(0)).intValue() - 1), 0);
						hpCurr += ((Item) foods.get(0)).skillValue;
						mpCurr += ((Item) foods.get(0)).skillValue;
						if (((Integer) foodCnt.get(0)).intValue() == 0) {
							foods.remove(0);
							foodCnt.remove(0);
						}
					}
					if (hpCurr >= hpMax)
						pause1 = true;
					if (mpCurr >= mpMax)
						pause2 = true;
					if (pause1 && pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_FULL));
					else if (pause1 && !pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_MP));
					else if (!pause1 && pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_HP));
					else if (!pause1 && !pause2)
						showToast(Common.getText(R.string.RESUME_TIPS_NO_HPMP));

					String url = World.buildMapRequest(0x10, null, false);
					World.sendUrl(url);
					Message msg = messageHandler.obtainMessage(
							50, tableView);
					messageHandler.sendMessage(msg);
					World.flagCk = false;
				}
			}

		}
	}
  private void onListClose(ListView_MMO2  listView, int action) {
		if (action == 2)
			closeView(listView);
	}

  private static void onTableMixClose(MessageTableMix tableMix, int action) {
		if (action == 2)
			MainActivity.rootLayout.removeView(tableMix);
	}

  private static void onMessageResult(MessageView msgView, int action) {
		if (action == 2)
			MainActivity.rootLayout.removeView(msgView);
		else if (action == 1) {
			MainActivity.rootLayout.removeView(msgView);
			Achievement achievement = (Achievement) msgView.getTagObject();
			// Command form is "xachievereward <achievementId> <category>".
			String str = "xachievereward " + achievement.achievementId + " "
					+ (int) achievement.category;

			int gold = World.localPlayer.getAttribute((byte) 11);
			// Gap between attribute 80 and gold; e.g. 1000 - 900 = 100, so a reward gold of 150
			// sets battleWaiting. A gap of zero or less never sets it.
			int metagold = World.localPlayer
					.getAttribute((byte) 80)
					- gold;
			if (metagold > 0 && achievement.rewardGold >= metagold) {
				World.battleWaiting = true;
			}
			World.flagAP = true;
			World.sendStringRequest(str);
			nextScene = 15;
			startRefreshTimer();

		}

	}

  private void onWeddingClick(PageListView pageList, int action) {
		if (action == 2)
			clearViewStack();
		else if (action == 1) {
			int index = pageList.getIndex();
			PlayerWedding info = (PlayerWedding) pageList.data[index];
			// Only status 0 opens the wedding dialog; every other status shows a notice.
			if (info.status == 0) {
				int id = pageList.getId();
				MessageView msgView = MessageView.createItemDialog(context,
						(short) 522, AndroidText.WEDDING_TITLE,
						PlayerWedding.buildNotice(info, id), null, 0);
				msgView.setUserData(this);
				msgView.setTagObject(info);
				MainActivity.rootLayout.addView(msgView);
			} else {
				String noTitle = Common.getText(R.string.TIPS);
				String noMessage = AndroidText.WEDDING_UNAVAILABLE;
				createMessage(noTitle, noMessage);
			}
		}
  }

  private void onBuildingTableClose(TableView tableView, int action) {
		// The table is removed and bagPending cleared on every action, including cancel.
		MainActivity.rootLayout.removeView(tableView);
		bagPending = false;
		if (action == 1) {
			Building building = (Building) tableView.getTagObject();
			if (building == null)
				return;
			String item = tableView.getSelectedText();
			// Produce and steal both go to the farm page request; mission is the only other entry
			// handled.
			if (!item.equals(Common.getText(R.string.FARM_PRODUCE))
					&& !item.equals(Common.getText(R.string.FARM_STEAL))) {
				String mission = Common.getText(R.string.FARM) + Common.getText(R.string.MISSION);
				if (item.equals(mission)) {
					NPC npc = World.currMap.getNpc(buildingCode);
					if (npc != null)
						if (npc.needsRequest()) {
							String url = World
									.buildNpcRequest(new short[] { (short) buildingCode });
							World.sendUrl(url);
							nextScene = 129;
							startRefreshTimer();
						} else {
							EventData.current = EventData.fromNpc(npc);
						}
				}
			} else {
				String url = World.buildPageUrl((byte) 3, World.valueY,
						building.kind);
				World.sendUrl(url);
				nextScene = 105;
				startRefreshTimer();
			}
		}
	}

}
