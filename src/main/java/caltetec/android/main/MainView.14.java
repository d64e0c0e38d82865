package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;

import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.view.ChatView;
import caltetec.android.view.EquipView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

/**
 * Surface view that also receives view callbacks. The static fields hold state shared across the
 * handlers and views. Menus and dialogs are mostly closed by posting a message with the view as
 * obj, not by removing them inline.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback
{
	static int buildingCode;
	public static boolean refreshFlag;
	public static Context context;
	public static long lastTime;
	public static long lastSyncTime;
	public static int mode = 0;
	public static boolean paused = false;
	public static int viewMode = 2;
	public static boolean running = true;
	public static int lastCode2 = 0;
	public static int selectedIndex = 0;
	public static String pendingText = "";
	public static int actionCode = 0;
	public static boolean paused2 = false;
	public static int retryCount2 = 0;
	public static String chatTarget = "";
	public static Handler uiHandler2 = new UiHandler();
	public static Handler messageHandler = new TableHandler();
	public static boolean refreshPending = false;
	public static Handler refreshHandler = new RefreshHandler();
	public static boolean autoRefresh2 = false;
	public static long battleStartTime = 0L;
	public static int nextScene = 0;
	public static String appListInfo = "";
	public static PlayerInfoView playerInfoView = null;
	Bitmap[] bitmaps;
	Canvas canvas;
	Paint paint = null;
	private Bitmap backBitmap = null;
	private Bitmap frameBitmap = null;
	boolean ended = false;
	int maxRetries = 3;
	Bitmap logoBitmap = null;
	Bitmap overlayBitmap = null;
	int cellSize = 50;
	boolean npcVisible = false;
	public MailContactPlayerView contactView = null;

	/**
	 * The self check compares the name untrimmed, while the system-name check trims it first.
	 */
	public static void addFriend(String name)
	{
		if (name == null || "".equals(name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
		else if (name.equals(World.player.name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SELF));
		else if (Common.getString(R.string.SYSTEM).equals(name.trim()))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_FRIEND_SYS));
		else
		{
			appendLog(Common.getString(R.string.CMD_XRELATIONADD_FRIEND) + " " + name);
			createMessage(Common.getString(R.string.TIPS),
					AndroidText.msgPrefix + Common.getString(R.string.ALREADY_APPLY_1) + name + Common.getString(R.string.ADD_TO_FRIEND_LIST) + AndroidText.msgSuffix);
		}
	}

	private void showWarList(Vector warRecords)
	{
		int len = warRecords.size();
		String[] titles = new String[3];
		titles[0] = Common.getString(R.string.TIME);
		titles[1] = Common.getString(R.string.ATTECTER);
		titles[2] = Common.getString(R.string.DEFENDER);
		int[] widthArr = new int[3];
		// Column widths scale a 320-pixel layout. On a 480-wide screen they come to 90, 180 and
		// 180.
		widthArr[0] = ViewDraw.screenWidth * 60 / 320;
		widthArr[1] = ViewDraw.screenWidth * 120 / 320;
		widthArr[2] = ViewDraw.screenWidth * 120 / 320;

		WorldWar war = null;
		String[][] contents = new String[len][titles.length];

		// A null record leaves its row null. The player's own side and the winner are marked in
		// color.
		for (int i = 0; i < len; i++)
		{
			war = (WorldWar) warRecords.elementAt(i);
			if (war != null)
			{
				contents[i][0] = war.time;
				// the player's own side is highlighted
				if (World.player.characterId == war.attackerId)
				{
					contents[i][1] = (Common.colorText(war.attackerName, 0xff));
				}
				else
				{
					contents[i][1] = (war.attackerName);
				}
				if (war.winnerId == war.attackerId)
				{
					contents[i][1] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0xff0000);
				}

				if (World.player.characterId == war.defenderId)
				{
					contents[i][2] = (Common.colorText(war.defenderName, 0xff));
				}
				else
				{
					contents[i][2] = (war.defenderName);
				}
				if (war.winnerId == war.defenderId)
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.WIN) + ")", 0xff0000);
				}
				else if (war.state == 1)
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.text0) + Common.getString(R.string.ACCEPT) + ")", 0xff0000);
				}
				else
				{
					contents[i][2] += Common.colorText("(" + Common.getString(R.string.text1) + Common.getString(R.string.ACCEPT) + ")", 0xff0000);
				}
			}
		}

		WorldWar[] wars = new WorldWar[len];
		warRecords.copyInto(wars);

		ListView_MMO2 warView = ListView_MMO2.create(context, (short) 77, Common.getString(R.string.COUNTRY_WAR_LIST), widthArr, titles, contents);
		if (warView != null)
		{
			// rowData holds the records in the same order as the rows, so a row index picks its
			// WorldWar.
			warView.rowData = wars;
			warView.setCallback(this);
			pushView(warView);
		}
	}

	/**
	 * The dialog is always removed. Request type 7 is sent only for option 1 with the matching
	 * text. battleStarted and mixDialogOpen are updated whichever option was chosen.
	 */
	private static void closeMix(MessageTableMix dialog, int currentId)
	{
		MainActivity.rootLayout.removeView(dialog);
		if (currentId == 1)
		{
			String text = dialog.getText();
			if (AndroidText.mixRequestOption.equals(text))
			{
				World.sendUrl(World.buildTypedRequest(7));
			}
		}
		World.battleStarted = true;
		World.mixDialogOpen = false;
	}

	/**
	 * Option 2 only closes the dialog. Option 1 closes it and, if the dialog carries an Item,
	 * queues a type-14 control for it and sends the request.
	 */
	private void handleViewAction(MessageView dialog, int currentId)
	{
		if (dialog != null)
		{
			if (currentId == 2)
			{
				MainActivity.rootLayout.removeView(dialog);
			}

			if (currentId == 1)
			{
				MainActivity.rootLayout.removeView(dialog);
				Item item = (Item) dialog.getUserData();
				if (item != null)
				{
					Control control = Control.newType14((byte) 16, (byte) 0, (byte) item.rankLevel, World.player.playerId, item.itemId);
					if (control == null)
					{
						// The dialog is already removed here, so a null control closes it without
						// sending anything.
						return;
					}
					MMO2LayOut mmo2layOut = getTopView();
					// Type 18 is the PlayerInfoView built with that code. skipFlag is set only
					// while its current subview is type 34.
					if (mmo2layOut != null && mmo2layOut.viewType == 18)
					{
						PlayerInfoView infoView = (PlayerInfoView) mmo2layOut;
						if (infoView.currentView != null && infoView.currentView.viewType == 34)
						{
							EquipView.skipFlag = true;
						}
					}
					Control.spareQueue.addElement(control);
					World.sendServerRequest(false, (byte) 4);
					MainView.nextScene = 15;
					startRefreshTimer();
				}
			}
		}
	}

	private void handleTableAction(TableView view, int selected)
	{
		Message msg;
		if (selected == 2)
		{
			msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);

			npcVisible = false;
		}

		if (selected == 1)
		{
			msg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(msg);

			npcVisible = false;

			// The selection is shifted by one before it is combined with buildingCode, so row 0
			// becomes index 1.
			int index = view.getSelectedIndex() + 1;
			int id = Building.toIndex((byte) buildingCode, (byte) index);

			NPC npc = World.currentMap.getNpc(id);
			if (npc != null)
			{
				// A talkable NPC triggers request 26 and waits for scene 129. Any other NPC
				// becomes a local event in EventData.lastNpc.
				if (npc.isTalkable())
				{
					World.sendUrl(World.buildRequest26(new short[]{(short) id}));
					MainView.nextScene = 129;
					startRefreshTimer();
				}
				else
				{
					EventData.lastNpc = EventData.buildNpcEvent(npc);
				}
			}
		}
	}

	// splash steps: 1 load, 2 advance (returns 3 when done), 3 release, 4 draw
	private int updateSplash(int step)
	{
		switch (step)
		{
		case 1:
			backBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_0);
			logoBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_8);
			overlayBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.logo_6);
			frameBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.jifeng_logo);
			// The splash frame switches 2 s after loading and finishes no earlier than 4 s after
			// loading.
			lastTime = System.currentTimeMillis() + 2 * 1000;
			lastSyncTime = System.currentTimeMillis() + 4 * 1000;
			break;
		case 2:
			if (System.currentTimeMillis() > lastTime)
			{
				backBitmap = frameBitmap;
				if (System.currentTimeMillis() > lastSyncTime)
				{
					// Past lastSyncTime the loop below always raises retryCount2 to cellSize + 1,
					// which is 51, so the next call returns 3. The loop also leaves backBitmap
					// null, and step 4 then draws nothing.
					if (retryCount2 > cellSize)
					{
						return 3;
					}
					while (retryCount2 <= cellSize)
					{
						retryCount2++;
						backBitmap = null;
						if (backBitmap != null)
						{
							break;
						}
					}
				}
			}
			break;
		case 3:
			// Resetting retryCount2 lets the splash sequence run again from step 1.
			backBitmap = null;
			logoBitmap = null;
			overlayBitmap = null;
			bitmaps = null;
			retryCount2 = 0;
			System.gc();
			break;
		case 4:
			// Step 4 draws only while backBitmap is set, and it needs paint and canvas to be
			// non-null. Color -1 is opaque white. Centering example: a 200x100 logo on 480x800
			// lands at 140, 350.
			if (backBitmap != null)
			{
				paint.setColor(-1);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);

				int logoX = (ViewDraw.screenWidth - backBitmap.getWidth()) / 2;
				int logoY = (ViewDraw.screenHeight - backBitmap.getHeight()) / 2;

				canvas.drawRect(0, 0, ViewDraw.screenWidth, ViewDraw.screenHeight, paint);

				canvas.drawBitmap(backBitmap, logoX, logoY, paint);

				paint.setTextSize(25.0F);

				int textWidth = ViewDraw.measureText("Loading...", paint);

				int x = (ViewDraw.screenWidth - textWidth) / 2;

				int y = ViewDraw.screenHeight - 100;

				ViewDraw.drawText(canvas, "Loading...", x, y, paint);
			}
			break;
		default:
			break;
		}
		return 0;
	}

	public static void reset()
	{
		refreshFlag = false;
		autoRefresh2 = false;
		nextScene = 0;
		battleStartTime = 0;

		// A pending refresh is not cleared here; it is handed to refreshHandler as message 1.
		if (refreshPending)
		{
			refreshHandler.sendEmptyMessage(1);
		}
	}

	public static void addBlacklist(String name)
	{
		if (name == null || "".equals(name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TARGET_NAME_ERROR));
		else if (name.equals(World.player.name))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SELF));
		else if (Common.getString(R.string.SYSTEM).equals(name.trim()))
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.ADD_BLACKLIST_SYS));
		else
		{
			appendLog(Common.getString(R.string.CMD_XRELATIONADD_ENEMY) + " " + name);
			createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.YOU_WILL) + name + Common.getString(R.string.ADD_TO_BLACK_LIST));
		}
	}

	/**
	 * Each entry is {hex id, name}. parseInt with radix 16 throws NumberFormatException on bad
	 * text. idList keeps content positions, and a null entry leaves 0 in its slot. An empty vector
	 * falls through to the table branch.
	 */
	private void showResultList(Vector content)
	{
		if (content != null)
		{
			Vector nameList = new Vector();
			int[] idList = new int[content.size()];
			for (int i = 0; i < content.size(); i++)
			{
				String[] chatItem = (String[]) content.elementAt(i);
				if (chatItem != null)
				{
					nameList.addElement(chatItem[1]);
					idList[i] = Integer.parseInt(chatItem[0], 16);
				}
			}

			if (nameList.size() == 1)
			{
				if (idList.length > 0)
				{
					int code = idList[0];
					// With a single result, ids above 4000 take the item request, e.g. "FA1" =
					// 4001. Smaller ids send "xinfo m".
					if (code > 4000)
					{
						World.sendUrl(World.buildItemUrl(idList));
						nextScene = 81;
						startRefreshTimer();
					}
					else
					{
						World.sendStringRequest("xinfo m " + code);
						nextScene = 15;
						startRefreshTimer();
					}
				}
			}
			else
			{
				String[] items = new String[nameList.size()];
				nameList.copyInto(items);
				TableView view = TableView.create(context, (short) 90, items, true, AndroidText.chooseItemTitle, null);
				view.setTagObject(idList);
				if (view != null)
				{
					view.setCallback(this);
					MainActivity.rootLayout.addView(view, MainActivity.layoutParams);
				}
			}
		}
	}

	private void handleMixAction2(MessageTableMix dialog, int currentId)
	{
		MainActivity.rootLayout.removeView(dialog);
		if (currentId == 1)
		{
			String text = dialog.getText();

			// A dead player gets the dialog closed and nothing else.
			if (World.player.isDead())
			{
				return;
			}

			if (Common.getString(R.string.AUTO_ADD_CP).equals(text))
			{
				// Any controls already queued are discarded.
				Control.spareQueue = new Vector();
				int a1 = World.player.getStat((byte) 79);
				Control control = null;
				// Pairs +a1 under actionCode with -a1 under stat 79. Both controls are queued and
				// sent together, and each is also executed locally.
				control = Control.newType12((byte) actionCode, (short) 0, World.player.playerId, a1);
				control.execute();
				Control.spareQueue.addElement(control);
				control = Control.newType12((byte) 79, (short) 0, World.player.playerId, -a1);
				Control.spareQueue.addElement(control);
				World.sendServerRequest(true, (byte) 2);
				control.execute();
				World.autoAddPrompt = false;
			}
			else if (Common.getString(R.string.AUTO_TO_INFO).equals(text))
			{
				playerInfoView = new PlayerInfoView(context, (short) 18, World.player, Player.defaultTab);
				playerInfoView.showTab(0);
				playerInfoView.setCallback(this);
				replaceView(playerInfoView);
			}

		}
	}

	private void handleQuickSetup(MessageView dialog, int currentId)
	{
		// The old dialog and the new one both use message 27, but on different handlers.
		Message msg = messageHandler.obtainMessage(27, dialog);
		messageHandler.sendMessage(msg);

		if (currentId == 1)
		{
			String txt = Common.getString(R.string.QUICK_SETUP_BUILDING_INFO, new Object[]{Common.getString(Common.quickSetupValue)});
			MessageView m0 = MessageView.createItemDialog(context, (short) 169, Common.getString(R.string.QUICK_SETUP_BUILDING), txt, null, 0);
			if (m0 != null)
			{
				m0.setCallback(this);
				msg = uiHandler2.obtainMessage(27, m0);
				uiHandler2.sendMessage(msg);
			}
		}
	}

	/**
	 * Option 1 dispatches on the label text, so labels must equal the localized strings exactly.
	 * The menu's tag object must be the ChatView it was opened from.
	 */
	private void handleChatMenu(TableView sender, int code)
	{
		ChatMsg chat;
		Common.onMenuSelected();
		if (code == 2)
		{
			Message msg = messageHandler.obtainMessage(50, sender);
			messageHandler.sendMessage(msg);
		}
		else if (code == 1)
		{
			String selectedText = sender.getSelectedText();

			ChatView chatView = (ChatView) sender.getTagObject();
			if (chatView != null)
			{
				Model you = World.player;
				if (you != null)
				{
					String name = chatView.getSender();
					boolean equalName = you.name.equals(name);
					// The menu is closed before any action runs.
					Message msg = messageHandler.obtainMessage(50, sender);
					messageHandler.sendMessage(msg);

					chat = chatView.getMsg();
					if (chat != null)
					{
						if (selectedText.equals(Common.getString(R.string.ADD_TO_FRIEND_LIST)))
						{
							addFriend(name);
						}
						else if (selectedText.equals(Common.getString(R.string.ADD_TO_BLACK_LIST)))
						{
							addBlacklist(name);
						}
						else if (selectedText.equals(Common.getString(R.string.EQUIP_VIEW)))
						{
							showResultList(chat.highTags);
						}
						else if (selectedText.equals(Common.getString(R.string.MISSION_VIEW)))
						{
							showResultList(chat.lowTags);
						}
						else if (selectedText.equals(AndroidText.joinCountry))
						{
							appendLog(Common.getString(R.string.CMD_COUNTRYJOIN) + " " + chat.getCode());
						}
						else if (selectedText.equals(Common.getString(R.string.REPLY)) || selectedText.equals(Common.getString(R.string.PRIVATE_CHAT)))
						{
							if (equalName)
							{
								createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.CAN_NOT_TALK_SELF));
							}
							else
							{
								chatTarget = name;
								setChatMode(true);
							}
						}
						else if (selectedText.equals(Common.getString(R.string.VIEW_INFO)))
						{
							showPlayerInfo(chat.senderId);
						}
						else if (selectedText.equals(Common.getString(R.string.FARM_ENTER)))
						{
							// The view stack is cleared before leaving for the sender's map.
							clearViewStack();
							jumpToMap(chat.senderId);
						}
						else if (selectedText.equals(AndroidText.joinCountry))
						{
							appendLog(Common.getString(R.string.CMD_COUNTRYJOIN) + " " + chat.getCode());
							createMessage(Common.getString(R.string.TIPS), AndroidText.joinCountryTip);
						}
						else if (AndroidText.sendMail.equals(selectedText))
						{
							if (equalName)
							{
								createMessage(Common.getString(R.string.TIPS), AndroidText.cannotMailSelf);
							}
							else
							{
								contactView = new MailContactPlayerView(context, (short) 129, name);
								contactView.setCallback(this);
								pushView(contactView);
								// The recipient is filled in only after the view is pushed, and
								// only if it already has a Mail.
								Mail mail = contactView.getMail();
								if (mail != null)
								{
									mail.recipient = name;
								}
							}
						}
					}
				}
			}
		}
	}
}
