package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AbsoluteLayout;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.MessageListener;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.TableView;

/**
 * Surface-backed main view that also receives dialog button callbacks. In every handler here,
 * callback 1 is the confirm choice and 2 is the cancel choice; any other value does nothing.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, MessageListener {

    public static MainActivity activity;
    public static AbsoluteLayout absoluteLayout;
    public static Context context;
    public static int mode = 0;
    public static int viewMode = 2;
    public static boolean paused2 = false;
    public static float touchStartX = -1.0f;
    public static BattleAniEngine battleAnimator = null;
    public static int itemIndex = 0;
    public static int battleMode = 0;
    public static String inputText = "";
    public static boolean autoRefresh = false;
    public static boolean hasPendingPopup = false;
    public static int focusedItem = 0;
    public static Handler uiHandler = new UiHandler();
    public static Handler messageHandler = new TableHandler();
    public static long lastActionTime = 0L;
    public static int nextState = 0;
    public static int lastSelected = -1;
    public static int channelId = 1;
    Bitmap[] bitmaps;
    boolean dirty = false;
    int maxRetries = 3;
    Bitmap scratchBitmap = null;
    Bitmap overlayBitmap = null;
    int cellSize = 50;
    boolean initialized = false;
    private Country currentCountry = null;
    private String searchKey = "";

    private static void handleAttackConfirm(MessageView dialog, int callback) {
        // The dialog is posted to messageHandler on both choices, so its handling does not depend
        // on the callback. The attack request is sent only on confirm.
        Message msg = messageHandler.obtainMessage(27, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            String url = World.buildDetailRequest(2, lastSelected);
            World.sendUrl(url);
            nextState = 103;
            startRefreshTimer();
        }
    }

    private static void handleMonsterAlmanacAction(TableView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            return;
        }
        if (callback == 1) {
            MainActivity.rootLayout.removeView(dialog);
            // The chosen row becomes the list position, and selection and scroll restart at 0 for
            // the refreshed almanac.
            MonsterAlmanacView.listPosition = dialog.getSelectedIndex();
            MonsterAlmanacView.selectedPosition = 0;
            MonsterAlmanacView.clearOnRefresh = true;
            MonsterAlmanacView.scrollOffset = 0;
            String url = World.buildAlmanacUrl();
            World.sendUrl(url);
            nextState = 53;
            startRefreshTimer();
        }
    }

    private static void handleTroopActionConfirm(MessageView dialog, int callback) {
        Message msg = messageHandler.obtainMessage(27, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            String url = World.buildDetailRequest(3, lastSelected);
            World.sendUrl(url);
            nextState = 103;
            startRefreshTimer();
        }
    }

    private static void handleBuyExchangeOrder(MessageView dialog, int callback) {
        // Removal is skipped when the dialog is no longer attached.
        if (dialog.getParent() != null) {
            MainActivity.rootLayout.removeView(dialog);
        }
        if (callback == 1) {
            Common.clearPopups();
            ExchangeListView ctx = (ExchangeListView) dialog.getUserData();
            int op = ctx.type;
            PlayerBag bag = World.getBag();
            BuyOrder order = ctx.buyOrder;
            // With no order or no exchange list, the confirm is dropped silently after the popups
            // are cleared.
            if (order != null && MainActivity.mainView.exchangeList != null) {
                int available = bag.getCount(MainActivity.mainView.exchangeList.slot);
                ctx.offset = Common.parseAmount(dialog.getTitle(), 0);
                // The amount must be from 1 to the bag count of the selected slot. For example,
                // with 5 held, 0 and 6 both show the out-of-bound error.
                if (ctx.offset > 0 && ctx.offset <= available) {
                    String url = World.buildOpCountUrl((byte) 3, order.orderId, ctx.offset) + "&pos=" + (int) MainActivity.mainView.exchangeList.slot;
                    World.sendUrl(url);
                    nextState = 94;
                    startRefreshTimer();
                } else {
                    String errorMsg = Common.getString(RClassReader.strings.ERROR);
                    String errorText = Common.getString(RClassReader.strings.ERROR_OUT_OF_BOUND);
                    createMessage(errorMsg, errorText);
                }
            }
        }
    }

    private static void handleCancelExchangeOrder(MessageView dialog, int callback) {
        // Message 12 here, not 27 as in the other confirms, carries the dialog to messageHandler.
        Message msg = messageHandler.obtainMessage(12, dialog);
        messageHandler.sendMessage(msg);
        if (callback == 1) {
            ExchangeListView ctx = (ExchangeListView) dialog.getUserData();
            BuyOrder order = ctx.buyOrder;
            String url = World.buildOpCountUrl((byte) 4, order.orderId, -1);
            World.sendUrl(url);
            nextState = 94;
            startRefreshTimer();
        }
    }

    private void handleNameInput(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            Common.clearPopups();
        } else if (callback == 1) {
            MainActivity.rootLayout.removeView(dialog);
            Common.clearPopups();
            // The entered text is kept in searchKey, and channelId goes back to its initial 1
            // before the request.
            searchKey = dialog.getTitle();
            channelId = 1;
            int minLen = 5;
            String url = World.buildRenameRequest(1, minLen, 0, searchKey);
            World.sendUrl(url);
            nextState = 84;
            startRefreshTimer();
        }
    }

    private void handleCountryJump(MessageView dialog, int callback) {
        if (callback == 2) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
        } else if (callback == 1) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            // With no country selected, the jump goes to the player's linkId. Otherwise all three
            // stats must meet the country's requirements. If they do not, the dialog is dismissed
            // and nothing else happens.
            if (currentCountry == null) {
                clearViewStack();
                showMapControl(World.player.linkId);
            } else if (currentCountry.reqStrength <= World.player.strengthPoints
                    && currentCountry.reqAgility <= World.player.agilityPoints
                    && currentCountry.reqIntellect <= World.player.intellectPoints) {
                clearViewStack();
                showMapControl(currentCountry.countryId);
            }
        }
    }

    private void handleWarRequestDialog(MessageView dialog, int callback) {
        if (callback == 2) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            return;
        }
        if (callback == 1) {
            Message msg = messageHandler.obtainMessage(27, dialog);
            messageHandler.sendMessage(msg);
            Context ctx = context;
            String title = Common.getString(RClassReader.strings.WAR_REQ_MONEY);
            String line1 = Common.getString(RClassReader.strings.COUNTRY_HAS_MONEY1) + "\uff1a" + World.territoryCount;
            String ok = Common.getString(RClassReader.strings.CMD_OK);
            String hint1 = Common.getString(RClassReader.strings.MIN_REQ_WAR_MONEY1) + World.allianceScore;
            String line2 = Common.getString(RClassReader.strings.COUNTRY_HAS_MOENY2) + "\uff1a" + World.territoryLimit;
            String hint2 = Common.getString(RClassReader.strings.MIN_REQ_WAR_MONEY1) + World.allianceRank;
            MessageView newDialog = MessageView.createTwoInput(ctx, title, line1, ok, hint1, line2, hint2);
            if (newDialog != null) {
                // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the fields take digits only and
                // the parseInt calls in handleWarMoneyInput do not see letters.
                newDialog.inputField.setInputType(2);
                newDialog.secondInputField.setInputType(2);
                // One filter array is shared by both fields. This holds each entry to 9
                // characters.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(9);
                newDialog.inputField.setFilters(filters);
                newDialog.secondInputField.setFilters(filters);
                // Passing this routes the two-input dialog's result back to this view's listener.
                newDialog.setListener(this);
                MainActivity.rootLayout.addView(newDialog, MainActivity.rootParams);
            }
        }
    }

    private static void handleWarMoneyInput(MessageView dialog, int callback) {
        int initMoney;
        int maxMoney;
        // The dialog is removed before validation, so a rejected entry leaves no dialog open to
        // correct.
        Common.clearPopups();
        MainActivity.rootLayout.removeView(dialog);
        if (callback == 1) {
            String input1 = dialog.getTitle();
            if (!input1.equals("")) {
                initMoney = Integer.parseInt(input1);
            } else {
                initMoney = 0;
            }
            String input2 = dialog.getMessage();
            if (!input2.equals("")) {
                maxMoney = Integer.parseInt(input2);
            } else {
                maxMoney = 0;
            }
            // Both fields are capped to 9 digits, so parseInt stays within int range (999,999,999
            // < 2,147,483,647). This 7-digit cap then rejects values such as 10,000,000.
            if (initMoney > 9999999 || maxMoney > 9999999) {
                String title = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.WAR_REQ_MONEY_OUT_OF_LIMIT);
                createMessage(title, msg);
                return;
            }
            // Checks run in order: digit cap, then funds, then minimum. The first failure shows
            // its tip and stops, and no request is sent.
            if (initMoney > World.territoryCount || maxMoney > World.territoryLimit) {
                String title = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.COUNTRY_MONEY_NOT_ENOUGH);
                createMessage(title, msg);
                return;
            }
            // The request is refused only when both amounts are under their minimums. Initial
            // money 0 with max money at or above allianceRank still goes through.
            if (initMoney < World.allianceScore && maxMoney < World.allianceRank) {
                String title = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.WAR_REQ_MONEY_LESS);
                createMessage(title, msg);
                return;
            }
            String url = World.buildMatchRequest(World.mState, initMoney, maxMoney);
            World.sendUrl(url);
        }
    }

    private void handleRentPlayerResult(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
            return;
        }
        if (callback == 1) {
            Common.clearBusy();
            clearViewStack();
            String[] data = (String[]) dialog.getUserData();
            // Fewer than 9 fields sends nothing, though the view stack is already cleared. Fields
            // are joined with single spaces, so a field that contains a space would shift the
            // later arguments.
            if (data != null && data.length >= 9) {
                String cmd = "xrentplayer " + data[0] + " " + data[1] + " " + data[2] + " " + data[3] + " " + data[4] + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8];
                World.sendStringRequest(cmd);
                nextState = 15;
                startRefreshTimer();
            }
        }
    }

    private void handleWeddingApplyResult(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            Common.clearBusy();
            clearViewStack();
            PlayerWedding info = (PlayerWedding) dialog.getUserData();
            String cmd = "xwedding_apply " + info.mapId + " " + (int) info.rank;
            World.sendStringRequest(cmd);
            nextState = 15;
            startRefreshTimer();
        }
    }

    private void handleWeddingConfirm(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            PlayerWedding info = (PlayerWedding) dialog.getUserData();
            if (info != null) {
                clearViewStack();
                Control ctrl = Control.newType4((byte) -1, info.rank, World.player.modelId, (short) info.mapId);
                Control.queue.addElement(ctrl);
                // lastActionTime is reset to 0 each time a control is queued, as in
                // handleTargetCommand.
                lastActionTime = 0L;
                nextState = 12;
                startRefreshTimer();
            }
        }
    }

    private void handleHomeBless(MessageView dialog, int callback) {
        if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        } else if (callback == 1) {
            PlayerHome info = (PlayerHome) dialog.getUserData();
            if (info != null) {
                Common.clearBusy();
                clearViewStack();
                String cmd = "xhome_bless " + info.homeLevel;
                World.sendStringRequest(cmd);
                nextState = 15;
                startRefreshTimer();
            }
        }
    }

    private void handleWeddingStart(MessageView dialog, int callback) {
        if (callback == 1) {
            clearViewStack();
            World.sendStringRequest("xwedding_start");
            nextState = 15;
            startRefreshTimer();
        } else if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        }
    }

    private void handleWeddingVows(MessageView dialog, int callback) {
        if (callback == 1) {
            clearViewStack();
            World.sendStringRequest("xwedding_vows");
            nextState = 15;
            startRefreshTimer();
        } else if (callback == 2) {
            MainActivity.rootLayout.removeView(dialog);
        }
    }

    // Battle slots 0-9 and 10-19 belong to the two sides; returns the first living, usable slot
    public static int findAvailableBattlePlayer(int preferredIdx) {
        if (battleAnimator != null) {
            int lastSlot;
            int firstSlot;
            int locked = World.player != null ? World.player.sexType : 0;
            // Preferences 1 and 2 pick opposite halves for the same slot state. With the player's
            // slot active, 1 scans 0-9 and 2 scans 10-19. Any other value scans all 20.
            switch (preferredIdx) {
                case 1:
                    if (!BattleAniEngine.isPlayerSlotActive((byte) locked)) {
                        firstSlot = 10;
                        lastSlot = 19;
                        break;
                    } else {
                        firstSlot = 0;
                        lastSlot = 9;
                        break;
                    }
                case 2:
                    if (BattleAniEngine.isPlayerSlotActive((byte) locked)) {
                        firstSlot = 10;
                        lastSlot = 19;
                        break;
                    } else {
                        firstSlot = 0;
                        lastSlot = 9;
                        break;
                    }
                default:
                    firstSlot = 0;
                    lastSlot = 19;
                    break;
            }
            // Only preference 1 tries the player's own slot before scanning. It is taken only when
            // stat 0 is positive and flag2 bit 1 is clear, the same test the scan uses.
            if (preferredIdx == 1) {
                Player current = BattleAniEngine.getBattlePlayer(locked);
                if (current.getStat((byte) 0) > 0 && !current.hasFlag2(1)) {
                    return locked;
                }
            }
            for (int i = firstSlot; i <= lastSlot; i++) {
                Player p = BattleAniEngine.getBattlePlayer(i);
                if (p != null && p.getStat((byte) 0) > 0 && !p.hasFlag2(1)) {
                    return i;
                }
            }
            // No slot in range qualifies, so the first slot of the range is returned anyway.
            // Callers always get an index from 0 to 19, but it may be a dead or flagged player.
            return firstSlot;
        }
        // Outside battle there is no engine to ask, so slot 0 is returned.
        return 0;
    }

    public static int handleTargetCommand(int cmd, int modelId) {
        Control ctrl = null;
        Model model = World.getModelById(modelId);
        if (model != null) {
            // Command 41 skips all sale and battle checks. Every other command first needs neither
            // side selling (saleState 3) and the target not active.
            if (cmd == 41) {
                ctrl = Control.newType41(World.player.modelId, model.modelId);
                Control.queue.addElement(ctrl);
                lastActionTime = 0L;
            } else if (World.player.saleState == 3) {
                String tag = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.YOU_ARE_SELLING);
                createMessage(tag, msg);
            } else if (model.saleState == 3) {
                String tag = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.TARGET_IS_SELLING);
                createMessage(tag, msg);
            } else if (model.isActive()) {
                String tag = Common.getString(RClassReader.strings.TIPS);
                String msg = Common.getString(RClassReader.strings.TARGET_IS_IN_BATTLE);
                createMessage(tag, msg);
            } else {
                // In a special map or war, teaming needs the target on the same map (isSameMap),
                // while PK needs it on a different one.
                boolean isBattleCtx = World.isSpecialMap2() || World.warFlag;
                switch (cmd) {
                    case 33:
                        if (World.player.isInTeam()) {
                            String tag = Common.getString(RClassReader.strings.TIPS);
                            String msg = Common.getString(RClassReader.strings.YOU_ARE_NOT_SOLO);
                            createMessage(tag, msg);
                        } else if (model.rootModel != null) {
                            String tag = Common.getString(RClassReader.strings.TIPS);
                            String msg = Common.getString(RClassReader.strings.TARGET_IS_NOT_SOLO);
                            createMessage(tag, msg);
                        } else if (isBattleCtx && !World.isSameMap(model)) {
                            String tag = Common.getString(RClassReader.strings.TIPS);
                            String msg = Common.getString(RClassReader.strings.CANNOT_TEAM_WITH_ENEMY);
                            createMessage(tag, msg);
                        } else if (model.hasFlag(16384)) {
                            ctrl = Control.newType33(World.player.modelId, model.modelId);
                        } else if (model.hasFlag(32768)) {
                            String msg = Common.getString(RClassReader.strings.TARGET_AUTO_REJECT);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            ctrl = Control.newType37(World.player.modelId, model.modelId);
                        }
                        break;
                    case 34:
                        if (World.player.canInvite()) {
                            if (isBattleCtx && !World.isSameMap(model)) {
                                String tag = Common.getString(RClassReader.strings.TIPS);
                                String msg = Common.getString(RClassReader.strings.CANNOT_TEAM_WITH_ENEMY);
                                createMessage(tag, msg);
                            } else {
                                // Invitations go to the target's root model when it has one, and
                                // its flags decide the control type.
                                Model root = model.rootModel;
                                if (root != null) {
                                    model = root;
                                }
                                // Flag 2048 wins over 4096 when both are set.
                                if (model.hasFlag(2048)) {
                                    ctrl = Control.newType34(World.player.modelId, model.modelId);
                                } else if (model.hasFlag(4096)) {
                                    String msg = Common.getString(RClassReader.strings.TARGET_AUTO_REJECT);
                                    ChatMessageView.addSystemMessage(msg);
                                } else {
                                    ctrl = Control.newType38(World.player.modelId, model.modelId);
                                }
                            }
                        }
                        break;
                    case 35:
                        if (World.player.isTeamLeader()) {
                            ctrl = Control.newType35(World.player.modelId, modelId);
                            // Commands 35 and 73 register the control and also queue it through
                            // the shared step at the end.
                            Control.registerControl(ctrl);
                            String prefix = Common.getString(RClassReader.strings.YOU_AND);
                            String rejStr = Common.getString(RClassReader.strings.DISMISS);
                            ChatMessageView.addSystemMessage(prefix + "[" + model.name + "]" + rejStr);
                        } else if (World.player.rootModel == null) {
                            String msg = Common.getString(RClassReader.strings.NOT_IN_TEAM);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            // A member who is not leader gets the same newType36 control as
                            // command 36.
                            ctrl = Control.newType36(World.player.modelId, World.player.rootModel.modelId);
                        }
                        break;
                    case 36:
                        if (!World.player.canInvite() && World.player.rootModel != null) {
                            ctrl = Control.newType36(World.player.modelId, World.player.rootModel.modelId);
                        }
                        break;
                    case 50:
                        // Targets below category 10 cannot be challenged. The notice is the fixed
                        // text "10" followed by the level-limit string.
                        if (model.category < 10) {
                            String prefix = Common.getString(RClassReader.strings.LEVEL_LIMIT_INFO);
                            ChatMessageView.addSystemMessage("10" + prefix);
                        } else if (isBattleCtx && World.isSameMap(model)) {
                            String msg = Common.getString(RClassReader.strings.CANNOT_PK_WITH_COUNTRY_MEMBER);
                            ChatMessageView.addSystemMessage(msg);
                        } else {
                            int levelDiff = Math.abs(World.player.category - model.category);
                            // Close levels outside isRunning go straight to addControl and leave
                            // ctrl null, so nothing is queued. For example, categories 20 and 23
                            // differ by 3, which is under 5.
                            if (!World.isRunning && levelDiff < 5) {
                                addControl(0, modelId, (short) -3);
                            } else {
                                ctrl = Control.newType40(World.player.modelId, modelId);
                            }
                        }
                        break;
                    case 73:
                        if (World.player.isTeamLeader()) {
                            ctrl = Control.newType35Linked(World.player.modelId, modelId);
                            Control.registerControl(ctrl);
                        }
                        break;
                }
                // Unknown commands and every refused branch leave ctrl null, so nothing is queued.
                if (ctrl != null) {
                    Control.queue.addElement(ctrl);
                    lastActionTime = 0L;
                }
            }
        }
        // The result is always 0, whatever command ran.
        return 0;
    }

}
