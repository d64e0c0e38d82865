package caltetec.android.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.FaceView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewListener;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewListener {
	WorldWar worldWar;
	static Uri imageUri;
	Bitmap bitmap = null;
	public static boolean busy = false;
	public static int mode = 0;
	public static int viewMode = 2;
	public static Vector pendingMessages;
	public static int activeMenu;
	public static boolean running = true;
	public static int selectedIndex = 0;
	public static boolean paused2;
	public static Battle currentBattle = null;
	public static Battle battle = null;
	public static BattleAniEngine battleAnimator = null;
	public static BattleLayout battleLayout = null;
	public static int battleMode = 0;
	public static String inputText = "";
	public static Handler uiHandler2 = new UiHandler();
	public static Handler messageHandler = new TableHandler();
	public static Resources resources;
	public static Context context;

	FarmProduceDetailView farmDetailView = null;

	public static MMO2Player mainPlayer;
	public static long lastSyncTime;

	public static PlayerInfoView playerInfoView = null;
	public boolean gameHelpRequested = false;
	public int pendingAction2 = 0;
	public static FaceView faceView3;
	private Vector viewStack = new Vector<>();

	public static void playMapMusic() {
		StringBuilder buff = new StringBuilder();
		buff.append("android.resource://").append(
				MainActivity.instance.getPackageName()).append("/");
		int resId = -1;
		switch (World.valueDO) {
		case 1:
			resId = R.raw.east_city_music;
			break;
		case 2:
			resId = R.raw.east_field_music;
			break;
		case 3:
			resId = R.raw.noreor_city_music;
			break;
		case 4:
			resId = R.raw.noreor_field_music;
			break;
		case 5:
			resId = R.raw.atlantis_city_music;
			break;
		case 6:
			resId = R.raw.atlantis_field_music;
			break;
		case 7:
			resId = R.raw.maya_field_music;
			break;
		case 8:
			resId = R.raw.maya_field_music;
			break;
		case 9:
			resId = R.raw.country_music;
			break;
		case 10:
			resId = R.raw.home_music;
			break;
		case 11:
			resId = R.raw.dangerous_music;
			break;
		case 12:
			resId = R.raw.battle_music;
			break;
		case 13:
			resId = R.raw.title_music;
			break;
		}
		buff.append(resId);
		imageUri = Uri.parse(buff.toString());
		mainPlayer.play(context, imageUri);
	}

	/**
	 * Handles the mix menu. Only resultCode 1 acts on the chosen option text.
	 */
	private void handleMixAction(MessageTableMix view, int resultCode) {
		if (resultCode == 1) {
			// 点击的选项
			String select = view.getText();

			// first usable bag slot of each item group
			PlayerBag bag = World.getBag();
			int locIdx1 = -1;
			int locIdx2 = -1;
			int locIdx3 = -1;
			int locIdx4 = -1;
			int locIdx5 = -1;
			Item item1 = null;
			Item item2 = null;
			Item item3 = null;
			Item item4 = null;
			Item item5 = null;
			// Scans bag slots 20 to 49 inclusive, 30 slots in all. Empty and untradeable slots are
			// skipped. Each group keeps the first match in slot order. Because of each continue,
			// one item fills at most one group.
			for (short i = 20; i <= 49; i++) {
				Item item = bag.getItem(i);
				if (item == null) {
					continue;
				}
				if (!item.isTradeable()) {
					continue;
				}

				if (locIdx1 == -1) {
					if ((item.itemId == 46503)
							|| (item.itemId == 47084)) {
						item1 = item;
						locIdx1 = i;
						continue;
					}
				}

				if (locIdx2 == -1) {
					if ((item.itemId == 46245)
							|| (item.itemId == 46246)
							|| (item.itemId == 46247)
							|| (item.itemId == 57720)
							|| (item.itemId == 46498)) {
						item2 = item;
						locIdx2 = i;
						continue;
					}
				}

				if (locIdx3 == -1) {
					if ((item.itemId == 46248)) {
						item3 = item;
						locIdx3 = i;
						continue;
					}
				}

				if (locIdx4 == -1) {
					if ((item.itemId == 46576)
							|| (item.itemId == 57745)) {
						item4 = item;
						locIdx4 = i;
						continue;
					}
				}

				if (locIdx5 == -1) {
					if ((item.itemId == 46524)
							|| (item.itemId == 46525)
							|| (item.itemId == 57723)
							|| (item.itemId == 57724)
							|| (item.itemId == 46546)) {
						item5 = item;
						locIdx5 = i;
						continue;
					}
				}
			}

			// 回城复活
			if (Common.getString(R.string.REVIVE_CITY).equals(select)) {
				pendingAction2 = 0x40b;
			} else if (Common.getString(R.string.REVIVE_GAME_HELP).equals(select)) {
				pendingAction2 = 0x40b;
				gameHelpRequested = true;
			}
			// 使用回魂石
			else if (Common.getString(R.string.REVIVE_ITEM).equals(select)) {
				short slot = -1;
				if (bag != null) {
					slot = (short) bag.findQuestSlot();
				}

				// A negative slot means no usable item was found. This return, like the other
				// early returns below, skips the removeView at the end, so the mix dialog stays on
				// screen under the tip.
				if (slot < 0) {
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.NO_RELIVE_ITEM));
					return;
				} else {
					Item item = bag.getItem(slot);
					if (item != null) {
						Control control = Control.newType14((byte) 5, (byte) 0,
								(byte) slot, World.localPlayer.playerId,
								item.itemId);
						// The queue is emptied first so this control is the only pending entry.
						Control.queue.removeAllElements();
						Control.queue.addElement(control);
						pendingAction2 = 11;
					} else {
						return;
					}
				}
			}
			else if (AndroidText.OPTION_EMERGENCY_RETURN.equals(select)) {
				if (locIdx1 < 0 || item1 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_EMERGENCY_RETURN);
					return;
				}
				useItem(item1);
			}
			else if (AndroidText.OPTION_PLAYER_INFO.equals(select)) {
				playerInfoView = new PlayerInfoView(context,
						(short) 18,
						World.localPlayer,
						Player.defaultInfo);
				playerInfoView.showPage(0);
				playerInfoView.setListener(this);
				// Every stacked view is popped first, so the player info view ends up as the only
				// entry.
				while (!viewStack.isEmpty()) {
					popView();
				}
				pushView(playerInfoView);

				int status = World.localPlayer.getStat((byte) 79);
				if (status > 0) {
					createMessage(Common.getString(R.string.TIPS),
							Common.getString(R.string.PLAYER_PRO_INFO));
				}
			}
			else if (AndroidText.OPTION_SOUL_STONE.equals(select)) {
				if (locIdx2 < 0 || item2 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_SOUL_STONE);
					return;
				}
				useItem(item2);
			}
			else if (AndroidText.OPTION_MEDICINE.equals(select)) {
				if (locIdx3 < 0 || item3 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_MEDICINE);
					return;
				}
				useItem(item3);
			}
			else if (AndroidText.OPTION_SCROLL.equals(select)) {
				if (locIdx4 < 0 || item4 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_SCROLL);
					return;
				}
				useItem(item4);
			}
			else if (AndroidText.OPTION_PROTECTION.equals(select)) {
				if (locIdx5 < 0 || item5 == null) {
					createMessage(Common.getString(R.string.TIPS), AndroidText.NO_PROTECTION);
					return;
				}
				useItem(item5);
			}
		}
		// Reached for every result code except the early returns above. In those cases the dialog
		// is closed here.
		MainActivity.rootLayout.removeView(view);

	}

	private void handleWorldWarReply(MessageView view, int resultCode) {
		// 参加大赛
		if (resultCode == 2) {
			MainActivity.rootLayout.removeView(view);
		} else if (resultCode == 1) {
			MainActivity.rootLayout.removeView(view);
			Common.beginRequest();
			WorldWar worldWar = this.worldWar;
			// The join request is logged only when worldWar is set. The stack is cleared and the
			// notice is shown either way.
			if (worldWar != null) {
				appendLog("xjoinworldwar " + worldWar.id + " "
						+ worldWar.getGroup());
			}
			clearViewStack();
			String title = Common.getString(R.string.TIPS);
			String msg = Common.getString(R.string.ACCEPT_WORLD_WAR) + AndroidText.LINE_BREAK
					+ AndroidText.WORLD_WAR_HINT + AndroidText.WORLD_WAR_DETAIL + AndroidText.WAIT_NOTICE;
			createMessage(title, msg);
		}
	}

	private void handleWeddingListChoice(PageListView view, int resultCode) {
		// Result 2 closes every stacked view. Result 1 opens the detail dialog for the chosen
		// wedding.
		if (resultCode == 2) {
			clearViewStack();
		} else if (resultCode == 1) {
			int index = view.getIndex();
			// data at the chosen index is expected to hold a PlayerWedding. The same object
			// becomes the dialog's user data.
			PlayerWedding info = (PlayerWedding) view.data[index];
			int id = view.getId();
			MessageView messageView = MessageView.createItemDialog(context,
					(short) 523, AndroidText.WEDDING_TITLE,
					PlayerWedding.buildNotice(info, id), null, 0);

			messageView.setListener(this);
			messageView.setUserData(info);
			MainActivity.rootLayout.addView(messageView);
		}
	}

	private void handleTableChoice(TableView view, int resultCode) {
		// 取消
		if (resultCode == 2) {
			// Removing the table is posted through messageHandler with what 50 on both cancel and
			// confirm, so it happens after this callback returns.
			Message mmsg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(mmsg);
		}
		// 确定
		else if (resultCode == 1) {
			Message mmsg = messageHandler.obtainMessage(50, view);
			messageHandler.sendMessage(mmsg);
			Object[] objs = view.userData;
			if (objs != null) {
				int farmId = (Integer) objs[0];
				String[] tools = (String[]) objs[1];
				Item[] items = (Item[]) objs[2];

				int index = view.getSelectedIndex();
				// userData is laid out as [Integer farmId, String[] tools, Item[] items]. tools
				// and items are indexed in parallel by the selected row. Row 0 clears the farm
				// tool with an empty name and a null item instead of reading the arrays.
				if (index == 0) {
					if (farmDetailView != null) {
						farmDetailView.setTool(farmId, "", null);
					}
				}

				else {
					String tool = tools[index];
					Item item = items[index];
					if (item == null) {
						return;
					}
					String itemName = item.name;
					String message = tool;
					MessageView messageView = MessageView
							.createItemDialog(
									context,
									(short) 221,
									itemName, message, null,
									0);
					messageView.setListener(this);
					// The tags carry farmId, the tool text and the item, so whoever handles this
					// dialog's result can act on them.
					messageView.setTags(new Object[] { new Integer(farmId),
							tool, item });

					// The dialog is shown by posting what 27 to uiHandler2 rather than by adding
					// it to the layout here.
					Message msg = uiHandler2.obtainMessage(27, messageView);
					uiHandler2.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Prefix test against known update commands. A null command is never one.
	 */
	public static boolean isUpdateCommand(String cmd) {
		if (cmd == null) {
			return false;
		}
		if (cmd.startsWith("xalter")) {
			return true;
		}
		if (cmd.startsWith("xreset")) {
			return true;
		}
		if (cmd.startsWith("xfullupdate")) {
			return true;
		}
		if (cmd.startsWith("xenter")) {
			return true;
		}
		if (cmd.startsWith("xalterplayerdetailupdate")) {
			return true;
		}
		if (cmd.startsWith(Common.getString(R.string.CMD_XNEWMAIL))) {
			return true;
		}
		if (cmd.startsWith(Common.GIVE_REPLY_COMMAND)) {
			return true;
		}
		if (cmd.startsWith(AndroidText.REFRESH_COMMAND)) {
			return true;
		}
		if (cmd.startsWith("xunread_pay_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_system_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_normal_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_gm_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_expired_mail")) {
			return true;
		}
		if (cmd.startsWith("xunread_returned_mail")) {
			return true;
		}
		if (cmd.startsWith("xopen_mail")) {
			return true;
		}
		return false;
	}

	public static void clearBattle() {
		pendingMessages = null;
		// If neither an animator nor a battle is set, battleLayout and World.players are left
		// untouched. pendingMessages is cleared either way.
		if (battleAnimator != null || currentBattle != null) {
			if (battleAnimator != null) {
				battleAnimator.dispose();
			}
			battleAnimator = null;
			currentBattle = null;
			battleLayout = null;
			World.players = null;
			// This is only a hint to the VM after dropping the battle references.
			System.gc();
		}
	}
}
