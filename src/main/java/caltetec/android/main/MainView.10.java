package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.FaceView;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.ShopView;
import caltetec.android.view.TableView;
import caltetec.android.view.TextView_MMO2;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
	public static FaceView faceView;

	public static Context context;

	public static boolean running = true;
	public static boolean isLoading = false;

	public static int mode = 0;

	public static int screenState;

	public static String pendingText = "";

	public static byte errorCode = 0;

	public static Battle battle = null;
	public static BattleAniEngine battleAnimator = null;

	public static String errorText = "";
	
	public static Handler uiHandler2 = new UiHandler();
	public static Handler messageHandler = new TableHandler();

	public static byte chatMode2 = 3;

	public static int nextScene = 0;
	public static int lastCommand = -1;
	
	Bitmap background = null;

	public String inputText2 = "";
	public String empireName = "";
	public int playerLevel = 3;
	public int returnScene = 39;

	public static PlayerInfoView playerInfoView = null;
	public static int dataA = 0;
	public static boolean nearbyOpen = false;
	
	Model chatModel = null;
	Model selectedModel = null;
	private Vector pendingTasks = new Vector<>();

	public static boolean canStartMission(Mission ms) {
		if (ms == null) {
			return false;
		}

		if (World.player.isTeamMember()) {
			createMessage(Common.getString(RClassReader.string.TIPS),
					Common.getString(RClassReader.string.MEMBER_CAN_NOT_JUMP));
			return false;
		}

		if (World.player.state == 3) { 
			createMessage(Common.getString(RClassReader.string.TIPS),
					Common.getString(RClassReader.string.YOU_ARE_SELLING));
			return false;
		}

		// Country types 1..100 are refused here. 0 and values above 100 go on.
		if (ms.countryType > 0 && ms.countryType <= 100) { 
			createMessage(Common.getString(RClassReader.string.TIPS),
					Common.getString(RClassReader.string.COUNTRY_MISSION_NOT_USE));
			return false;
		}

		if (ms.needTransferItem) {
			PlayerBag bag = World.player.bag;
			// A missing bag fails quietly, without a message.
			if (bag == null) {
				return false;
			}
			// 46578 is the transfer item
			if (bag.getItemCount(46578) <= 0) { 
				createMessage(Common.getString(RClassReader.string.TIPS),
						Common.getString(RClassReader.string.NO_TRAN_ITEM));
				return false;
			}
			// Both a positive count and a found item are needed.
			return bag.findItem(46578) != null;
		}
		return true;
	}


	private void handleInviteResult(MessageView tv, int menuIndex) {
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(tv);
		} else if (menuIndex == 1) {
			Common.resetInput();
			clearViewStack();
			Model model = (Model) tv.getTagObject();
			if (model != null) {
				String str1 = "xwedding_invite " + model.id;
				World.sendStringRequest(str1);
				// nextScene is set before the refresh timer starts, so the timer sees the target
				// scene.
				nextScene = 15;
				startRefreshTimer();
			}
		}
	}

	private void handleSkillSlotResult(MessageView tv, int menuIndex) {
		Message msg2 = messageHandler
				.obtainMessage(27, tv);
		messageHandler.sendMessage(msg2);

		if (menuIndex == 1) {
			Object data = tv.getTagObject();
			if (data != null && data instanceof Integer) {
				// The tag must be an index that lies inside World.skillShortcuts.
				int slot = ((Integer) data).intValue();
				World.skillShortcuts[slot] = 0;
				saveShortcutKeys();
				if (playerInfoView != null) {
					// The skill bar is redrawn only when the player info view is the top view.
					if (getTopView() instanceof PlayerInfoView) {
						playerInfoView.refreshSkillBar();
					}
				}
			}
		}
	}

	private void handleFastPayResult(MessageView tv, int menuIndex) {
		// Message 27 is queued before the choice is checked, so it is sent whichever button was
		// pressed.
		Message msg2 = messageHandler.obtainMessage(27, tv);
		messageHandler.sendMessage(msg2);
		
		if (menuIndex == 1) {
			FlurryAgent.logEvent("Fast pay", true);
			clearViewStack();
			// open the shop view
			returnScene = 38;
			MainActivity.mainView.playerLevel = 0;
			ShopView shopView = new ShopView(context, (short) 44, null, null);
			shopView.setCallback(this);
			// This loop ends only if popViewStack shrinks pendingTasks. It has to empty the stack
			// before the shop view is pushed.
			while(!pendingTasks.isEmpty()){
				popViewStack();
			}
			pushView(shopView);
			// The fast-pay state is reset only after the shop is on screen.
			FastPay.state = 0;
			FastPay.step = 0;
		}
	}

	/**
	 * Returns a slot of the player's own side (0..9, or 10..19 when BattleAniEngine.isRightSide
	 * holds) for the given formation. A slot counts as living when stat 0 is above zero and flag 1
	 * is clear. Returns playerBegin when nothing matches, and 0 when there is no battle animator.
	 */
	public static int findActivePlayer(int formationMode) {
		int i = 0;
		if (battleAnimator == null) {
			return i;
		}

		byte sex = 0;
		if (World.player != null) {
			sex = World.player.sexType;
		}
		int playerBegin = 0;
		int playerEnd = 9;
		if (BattleAniEngine.isRightSide(sex)) {
			playerBegin = 10;
			playerEnd = 19;
		}
		int[] index = new int[20];
		for (i = playerBegin; i <= playerEnd; i++) {
			Player player = BattleAniEngine.getPlayer(i);
			if (formationMode == 12) {
				if (player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else if (formationMode == 13) {
				if(player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else if (formationMode == 14) {
				if(player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					index[i] = 1;
				} else {
					index[i] = 0;
				}
			} else {
				if (player != null && player.getStat((byte) 0) > 0 && !player.hasFlag2(1)) {
					return i;
				}
			}
		}
		
		if (formationMode == 12) {
			// choose the column (even or odd slots) with more living players
			if (index[playerBegin] + index[playerBegin + 2] + index[playerBegin + 4] + index[playerBegin + 6]
					+ index[playerBegin + 8] >= index[playerBegin + 1] + index[playerBegin + 3]
					+ index[playerBegin + 5] + index[playerBegin + 7] + index[playerBegin + 9]) {
				for (i = playerBegin; i <= playerBegin + 8; i += 2) {
					if (index[i] == 1) {
						return i;
					}
				}
			} else {
				for (i = playerBegin + 1; i <= playerBegin + 9; i += 2) {
					if (index[i] == 1) {
						return i;
					}
				}
			}
		} else if (formationMode == 13) {
			// Prefers an even-offset slot whose following slot is also alive. i + 1 never goes
			// past playerEnd here.
			for (i = playerBegin; i <= playerBegin + 8; i += 2) {
				if (index[i] == 1 && index[i] == index[i + 1]) {
					return i;
				}
			}
			for (i = playerBegin; i <= playerEnd; i++) {
				if (index[i] == 1) {
					return i;
				}
			}
		} else if (formationMode == 14) {
			// count the living players around each slot
			int[] d = new int[20];
			// For each slot, counts the living players in that slot and its neighbours. The edge
			// cases keep every read inside this side's ten slots; without them slot 10 would read
			// slot 8 of the other side. Example: with slots 2, 4 and 5 alive, d[4] = 1 + 1 + 1 + 0
			// = 3.
			for (i = playerBegin; i <= playerEnd; i++) {
				if ((i == 0) || (i == 10)) { 
					d[i] = index[i] + index[i + 1] + index[i + 2];
				} else if ((i == 1) || (i == 11)) { 
					d[i] = index[i - 1] + index[i] + index[i + 1];
				} else if ((i == 8) || (i == 18)) { 
					d[i] = index[i - 2] + index[i] + index[i + 1];
				} else if ((i == 9) || (i == 19)) { 
					d[i] = index[i - 2] + index[i - 1] + index[i];
				} else {
					if (i % 2 == 0) {
						d[i] = index[i - 2] + index[i] + index[i + 1] + index[i + 2];
					} else {
						d[i] = index[i - 2] + index[i - 1] + index[i] + index[i + 2];
					}
				}
			}
			// Finds the first slot holding the largest count: whenever a later slot has a higher
			// count the scan jumps to it, so the slot returned has a count no smaller than any
			// later one and larger than every earlier one.
			int max = playerBegin;
			for (i = playerBegin; i <= playerEnd - 1; i++) {
				boolean maxPos = true;
				for (int j = i + 1; j <= playerEnd; j++) {
					if (d[i] < d[j]) {
						max = j - 1;
						maxPos = false;
						break;
					}
					if (j == playerEnd) {
						return i;
					}
				}
				if (!maxPos) {
					i = max;
					if (i == playerEnd - 1) {
						return max + 1;
					}
				}
			}
			return max;
		}
		
		return playerBegin;
	}

	/**
	 * Returns 199 when no response is waiting. The last URL is resent first only for repeated
	 * polls while disconnected.
	 */
	private int getPlayerStatusCode(boolean isNotJustOne) {
		int error = 199;
		byte[] data = null;
		if (isNotJustOne && !World.isConnected()) {
			World.sendUrl(World.lastUrl);
		}
		data = World.pollResponse();
		if (data == null) {
			error = 199;
		} else {
			error = handlePacket(data);
		}
		return error;
	}
	
	private static String buildRequestText(Control ct) {
		String strResult = "";
		// Returns null for a missing control or unknown player, and an empty string for unhandled
		// control types.
		if (ct == null) {
			return null;
		}
		Model model = World.getModelById(ct.playerId);
		if (model == null) {
			return null;
		}
		// 16711680 is 0xFF0000, so the name is shown in pure red.
		String name = Common.colorText(model.name, 16711680);
		switch (ct.type) {
		case 38:
			strResult = name + Common.getString(RClassReader.string.REQ_JOIN);
			break;
		case 37:
			strResult = name + Common.getString(RClassReader.string.REQ_INVITE);
			break;
		case 40:
			strResult = name + Common.getString(RClassReader.string.INVITE_YOU_TO_PK);
			break;
		case 41:
			strResult = Common.getString(RClassReader.string.COUNTRY)
					+ Common.colorText(model.countryName, 16711680) + " (" + Common.getRankName(model.rank)
					+ name + ")\n"
					+ Common.getString(RClassReader.string.INVITE_YOU_TO_JOIN_COUNTRY);
			break;
		default:
			strResult = "";
		}
		return strResult;
	}

	private static void handleFastPayPurchase(byte code) {
		switch (code) {
		case 0:
			int leftPrice = 0;
			int originalPrice = 0;
			// When both balances are positive the gold balance wins, because it is read last.
			// Example: balance 500, unit price 30, quantity 2 gives 440 left.
			if (FastPay.ticketBalance > 0) {
				originalPrice = FastPay.ticketBalance;
				leftPrice = originalPrice - FastPay.unitPrice * FastPay.quantity;
			}
			if (FastPay.goldBalance > 0) {
				originalPrice = FastPay.goldBalance;
				leftPrice = originalPrice - FastPay.unitPrice * FastPay.quantity;
			}
			createMessage(Common.getString(RClassReader.string.TIPS), Common.formatString(RClassReader.string.BUY_PAY_SUCCESS, new Object[] {
				 FastPay.itemName, originalPrice, leftPrice }));
			FlurryAgent.logEvent("Fast pay done", true);
			
			Control ctrl2 = FastPay.buyControl;
			// The stored control is applied locally, then returned to the spare queue, then the
			// server is told. Codes 0 and 3 both need FastPay.buyControl to be set.
			ctrl2.execute();
			Control.spareQueue.addElement(ctrl2);
			World.sendServerRequest(true, (byte) 6);
			break;
		case 1:
			int skillId = FastPay.skill.id;
			Common.resetInput();
			short requireRiceCoin = FastPay.skill.riceCoinCost;
			int id = skillId;
			World.updatePending(World.pendingControls, id);
			byte skillLevel = FastPay.skill.level;
			// A skill at level 0 does nothing and shows no message.
			if (skillLevel > 0) {
				Player player = World.player;
				int canLearnSkill = World.canLearnSkill(player, FastPay.skill);
				// A negative result is an error code that getErrorMessage turns into text.
				if (canLearnSkill >= 0) {
					Control control = Control.newType15((byte) 3,
							skillLevel, World.battleMode,
							(short) World.lastResultCode, (short) skillId,
							World.player.id);
					if (control.execute() >= 0) {
						Control.spareQueue.addElement(control);
						World.sendServerRequest(true, (byte) 3);
						nextScene = 15;
						startRefreshTimer();
					}
					return;
				}
				String errorMsg = World.getErrorMessage(canLearnSkill, player);
				createMessage(
						Common.getString(RClassReader.string.LEARN_SKILL_FAIN), errorMsg);
			}
			break;
		case 2:
			if (FastPay.skillView.currentTab == 19 && Model.isMountSkill(FastPay.skill)) {
				createMessage(Common.getString(RClassReader.string.TIPS),
						AndroidText.mountSkillCannotDrop);
				return;
			}
			if (FastPay.skillView.currentTab == 21) {
				int skill_id = FastPay.skill == null ? -1 : FastPay.skill.id;
				if (Model.isFirstMountSkill(FastPay.skill) || World.player.isTalentSkill(skill_id)) {
					createMessage(Common.getString(RClassReader.string.TIPS), Common.getString(RClassReader.string.TALENT_SKILL_CANNOT_DROP));
					return;
				}
			}
			
			// Clears every shortcut slot among the first four that points at the dropped skill, so
			// no shortcut keeps referring to it.
			for (int i = 0; i < 4; i++) {
				Skill s2 = World.player.findSkillById(World.skillShortcuts[i]);
				if (s2 != null && FastPay.skill.id == s2.id) {
					World.skillShortcuts[i] = 0;
					saveShortcutKeys();
				}
			}
			
			// Tab 21 sends 1 as the second argument and every other tab sends 0.
			Control control3 = Control.newType15((byte) 4, FastPay.skillView.currentTab == 21 ? (byte)1 : (byte)0, (byte)0,
					(short) -1, (short) FastPay.skill.id, World.player.id);
			control3.execute();
			Control.spareQueue.addElement(control3);
			World.sendServerRequest(true, (byte) 3);
			break;
		case 3:
			PlayerBag playerBag = World.player.bag;
			int availableSlot = playerBag.countFreeSlots();
			// The purchase needs at least one free bag slot. The message names 1 as the shortfall.
			if (availableSlot <= 0) {
				createMessage(
						Common.getString(RClassReader.string.TIPS),
						Common.getString(RClassReader.string.STORE_NOT_ENGOUTH_INFO_START)
								+ 1
								+ Common.getString(RClassReader.string.STORE_NOT_ENGOUTH_INFO_END));
				return;
			}
			Control ctrl = FastPay.buyControl;
			ctrl.execute();
			Control.spareQueue.addElement(ctrl);
			World.sendServerRequest(true, (byte) 6);
			nextScene = 15;
			startRefreshTimer();
			break;
		}
		return;
	}

	public static void showToast(String info) {
		Common.split(info, "\n");
		String s = info;
		// Drops a single trailing newline so the toast has no blank last line.
		int index = s.lastIndexOf("\n");
		if (-1 != index) {
			String tmp = s.substring(index, s.length());
			if (tmp != null && "\n".equals(tmp)) {
				s = s.substring(0, index);
			}
		}
		Toast toast = new Toast(MainView.context);
		TextView_MMO2 textView = new TextView_MMO2(MainView.context);
		textView.setBackgroundResource(RClassReader.drawable.nine_toast_bg_1);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(Common.fontSize);
		// Example: a 480-pixel-wide screen gives a 384-pixel limit and a vertical offset of 480 *
		// 75 / 320 = 112.
		textView.setMaxWidth((ViewDraw.screenWidth * 4) / 5);
		textView.setRichText(TextView_MMO2.parseRichText(s));

		// 83 is Gravity.BOTTOM | Gravity.LEFT and duration 1 is Toast.LENGTH_LONG.
		toast.setGravity(83, 0, (ViewDraw.screenWidth * 75) / 320);
		toast.setDuration(1);
		toast.setView(textView);
		toast.show();
	}

	/**
	 * Adds a notice to the chat messages.
	 * @param sn  speaker name
	 * @param con chat contents
	 */
	public static void showChatMessage(String sn, String con) {
		addChatMessage(new ChatMsg(sn, 10, con,
				(byte) 0));
	}

	public static void updatePlayerInfo(Vector vec) {
		// The second argument is true only on the first page.
		if (PlayerInfoView.pageOffset == 0) {
			if (playerInfoView != null) {
				playerInfoView.setAchievementData(vec, true);
			}
		} else {
			if (playerInfoView != null) {
				playerInfoView.setAchievementData(vec, false);
			}
		}
	}

	private void handleWorldWarList(ListView_MMO2 listview, int menuIndex) {
		if (menuIndex == 2) {
			closeListView(listview);
		} else if (menuIndex == 1) {
			Object data = listview.getSelectedData();
			if (data != null && data instanceof WorldWar) {
				WorldWar worldWar = (WorldWar) data;
				createMessage(Common.getString(RClassReader.string.VIEW_DETAIL),
						worldWar.getDetailText());
			}
		}
	}

	private void closeMessageTable(MessageTableMix aws) {
		Message msg2 = messageHandler.obtainMessage(38,
				aws);
		messageHandler.sendMessage(msg2);
		clearViewStack();
	}

	private void handleMixTableResult(MessageTableMix aws, int menuIndex) {
		if (aws == null) {
			return;
		}
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(aws);
		} if (menuIndex == 1) {
			if (Common.getString(RClassReader.string.GOTO_BUY_IDENTIFY_SCROLL).equals(aws.getText())) {
				clearViewStack();
				playerLevel = 3;
				int seneroId = Common.getShopScene(playerLevel);
				MainActivity.mainView.openScene((short)seneroId);
				return ;
			}
		}
	}

	private void handleDeleteResult(MessageView tv, int menuIndex) {
		if (menuIndex == 2) {
			Message msg = messageHandler.obtainMessage(
					27, tv);
			messageHandler.sendMessage(msg);
		} else if (menuIndex == 1) {
			String url = null;
			if (chatModel == null) {
				createMessage(
						Common.getString(RClassReader.string.ERROR),
						AndroidText.noCharacterSelected);
			} else {
				String string1 = Common.getString(RClassReader.string.TEXT_DELETE_EN);
				if (tv == null || string1 == null) {
					return;
				}
				// Deletion goes ahead only if the dialog title equals the delete text. On a
				// mismatch, or when tv is null, the method returns before message 27, so the
				// dialog stays open.
				if (!string1.equals(tv.getTitle())) {
					createMessage(
							Common.getString(RClassReader.string.TIPS),
							Common.getString(RClassReader.string.TEXT_DELETECHAR_TIP));
					return;
				}
				url = World.buildDeleteUrl(chatModel.id, World.sessionKey);
				nextScene = 64;
				startRefreshTimer();
				World.sendUrl(url);
			}
			Message msg = messageHandler.obtainMessage(
					27, tv);
			messageHandler.sendMessage(msg);
		}
	}

	private void handleNearbyResult(NearbyPlayerInfoView tv, int menuIndex) {
		if (menuIndex == 2) {
			nearbyOpen = false;
			closeNearbyView(tv);
		}
	}

	private void handleMatchResult(PageListView el, int menuIndex) {
		if (menuIndex == 2) {
			clearViewStack();
		} else if (menuIndex == 1) {
			Match match = (Match)el.getSelectedData();
			if (match == null) {
				return;
			}
			
			Vector<String> item = new Vector<String>();
			item.addElement(AndroidText.matchModify);
			item.addElement(AndroidText.matchInviteJudge);
			item.addElement(AndroidText.matchGuessReport);
			if (item.size() != 0) {
				String[] array = new String[item.size()];
				item.copyInto(array);
				TableView tv = TableView.create(MainView.context,
						(short) 228, array, true, AndroidText.matchMenuTitle, null);
				if (tv == null) {
					return;
				}
				tv.setCallback(this);
				tv.setTagObject(match);
				MainActivity.rootLayout.addView(tv, MainActivity.rootParams);
			}
		}
	}

	private void handlePlayerMenu(PlayerListView gl, int menuIndex) {
		if (menuIndex == 2) {
			closePlayerList(gl);
		} else if (menuIndex == 12) {
			selectedModel = gl.getModel();
			
			Vector<String> item = new Vector<String>();
			item.addElement(Common.getString(RClassReader.string.VIEW_INFO));
			item.addElement(Common.getString(RClassReader.string.FARM_ENTER));
			item.addElement(Common.getString(RClassReader.string.PRIVATE_CHAT));
			item.addElement(Common.getString(RClassReader.string.ADD_FRIEND));
			item.addElement(Common.getString(RClassReader.string.ADD_TO_BLACK_LIST));

			String[] array = null;
			array = new String[item.size()];
			item.copyInto(array);
			TableView tv1 = TableView.create(MainView.context,
					(short) 203, array, true, selectedModel.name,
					null);
			if (tv1 == null) {
				return;
			}
			tv1.setCallback(this);
			tv1.setTagObject(selectedModel);
			Message msg = uiHandler2.obtainMessage(
					50, tv1);
			uiHandler2.sendMessage(msg);
		} else if (menuIndex == 11) {
			lastCommand = 1;
			int workMode = Common.getWorkMode(Common.workType);
			// dataA is raised before the URL is built and cast to byte, so past 127 it wraps to a
			// negative value.
			dataA++;
			String url = World.buildPageUrl(errorCode,
					(byte) dataA, workMode);
			nextScene = 40;
			startRefreshTimer();
			World.sendUrl(url);
		}
	}

	private static void handleWorldWarMenu(TableView tv, int menuIndex) {
		if (menuIndex == 2) {
			MainActivity.rootLayout.removeView(tv);
		} else if (menuIndex == 1) {
			// The view is removed before its selected text is read. Both entries go on to scene
			// 27.
			MainActivity.rootLayout.removeView(tv);
			String selectedText = tv.getSelectedText();
			if (Common.getString(RClassReader.string.WORLD_WAR_REVIEW).equals(
					selectedText)) {
				String url = World.buildWarRequest(
						(byte) 2, -1, null);
				World.sendUrl(url);
				nextScene = 27;
				startRefreshTimer();
			} else if (Common.getString(RClassReader.string.WORLD_WAR_NODE_INFO).equals(
					selectedText)) {
				String url = World.buildWarRequest((byte) 3, -1, null);
				World.sendUrl(url);
				nextScene = 27;
				startRefreshTimer();
			}
		}
	}

}
