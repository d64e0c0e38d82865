package caltetec.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empireCn.R;
import com.lannerio.soc.hk.MainActivity;
import java.util.Vector;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.TableView;
import caltetec.android.view.ViewCallback;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, ViewCallback {
    public static boolean busy;
    public static Context context;
    public static int mode = 0;
    public static boolean paused = false;
    public static int screenMode = 2;
    public static boolean running = true;
    public static int selectedIndex = 0;
    public static boolean paused2 = false;
    public static String statusText = "";
    public static Handler uiHandler2 = new UiHandler();
    public static Handler messageHandler = new TableHandler();
    public static int nextScene = 0;
    // 服务器地址，注册时按所选服务器改写
    public static String serverUrl = "http://203.0.113.60:9090/m/h?";
    public static int lastCommand = -1;
    public static boolean active = true;
    public static PlayerInfoView playerInfoView = null;
    public static int dataA = 0;
    public static int heroLevel = 0;
    public static String heroName = "";
    private TableView friendTable;
    Canvas canvas;
    boolean isMapScrolling = false;
    Bitmap bufferBitmap = null;
    public int lastSelectedId = 0;
    private boolean loginScreen = true;
    Model selectedModel = null;
    public int pendingAction2 = 0;

    private void onMercenaryListAction(MercenaryListView mercenaryListView, int i) {
        if (i == 2) {
            clearViewStack();
            return;
        }
        if (i == 1) {
            int handle = mercenaryListView.getSelectedIndex();
            Player player = (Player) mercenaryListView.getPlayers().get(handle);
            if (player != null) {
                Vector items = new Vector();
                items.addElement(Common.getString(R.string.VIEW_INFO));
                items.addElement(AndroidText.mercenarySecondOption);
                items.addElement(AndroidText.mercenaryThirdOption);
                items.addElement(AndroidText.mercenaryFourthOption);
                items.addElement(AndroidText.mercenaryFifthOption);
                if (items.size() != 0) {
                    String[] labels = new String[items.size()];
                    items.copyInto(labels);
                    TableView pop = TableView.create(context, (short)516, labels, true,
                        AndroidText.menuTitle, null);
                    if (pop != null) {
                        pop.setListener(this);
                        pop.setId(handle);
                        pop.setTagObject(mercenaryListView);
                        MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
                    }
                }
            }
        }
    }

    private void onMatchReportAction(MatchReportListView matchReportListView, int i) {
        if (i == 2) {
            clearViewStack();
        } else if (i == 1) {
            MessageView dlg = MessageView.createItemDialog(context, (short)519,
                AndroidText.menuTitle, AndroidText.matchReportPrompt, null, 0);
            if (dlg != null) {
                dlg.setListener(this);
                dlg.setUserData(Integer.valueOf(matchReportListView.getReportId()));
                MainActivity.rootLayout.addView(dlg);
            }
        }
    }

    private void onMercenaryRentAction(MercenaryRentView mercenaryRentView, int i) {
        if (i == 2) {
            clearViewStack();
            return;
        }
        if (i != 1) {
            if (i == 10) {
                if (mercenaryRentView.player == null) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.noMercenarySelectedTip);
                    return;
                }
                MessageView oneBtn = MessageView.createItemDialog(context, (short)510,
                    AndroidText.rentSummaryTitle, mercenaryRentView.buildDescription(), null, 0);
                String[] userData = new String[9];
                userData[0] = String.valueOf(mercenaryRentView.player.modelId);
                userData[1] = String.valueOf(mercenaryRentView.selectedSkill == null ? -1 : mercenaryRentView.selectedSkill.id);
                userData[2] = String.valueOf(mercenaryRentView.selectedSkill == null ? -1 : (int)mercenaryRentView.selectedSkill.level);
                userData[3] = String.valueOf(mercenaryRentView.secondSkill == null ? -1 : mercenaryRentView.secondSkill.id);
                userData[4] = String.valueOf(mercenaryRentView.secondSkill == null ? -1 : (int)mercenaryRentView.secondSkill.level);
                userData[5] = String.valueOf(mercenaryRentView.rentedAmounts[0]);
                userData[6] = String.valueOf(mercenaryRentView.rentedAmounts[1]);
                userData[7] = String.valueOf(mercenaryRentView.rentedAmounts[2]);
                userData[8] = Common.toDisplayText(Common.toCostValue(mercenaryRentView.cost));
                if (oneBtn != null) {
                    oneBtn.setListener(this);
                    oneBtn.setUserData((Object) userData);
                    MainActivity.rootLayout.addView(oneBtn);
                }
            }
            return;
        }
        int level = mercenaryRentView.getLevel();
        Vector items = new Vector();
        Vector skillIndices = new Vector();
        if (level == 0) {
            if (mercenaryRentView.items == null || mercenaryRentView.items.size() <= 0) {
                showAlert(Common.getString(R.string.TIPS), AndroidText.noMercenaryTip);
                return;
            }
            for (int i2 = 0; i2 < mercenaryRentView.items.size(); i2++) {
                Player mPlayer = (Player) mercenaryRentView.items.get(i2);
                if (mPlayer != null) {
                    String pName = mPlayer.name;
                    String pRace = Common.getString(Common.bodyPartNames[mPlayer.bodyPart]);
                    byte pCategory = mPlayer.category;
                    items.addElement(pName + "  " + pRace + "  " + pCategory + Common.getString(R.string.LEVEL));
                }
            }
            String[] labels = new String[items.size()];
            items.copyInto(labels);
            TableView pop = TableView.create(context, (short)508, labels, true,
                AndroidText.menuTitle, null);
            if (pop != null) {
                pop.setListener(this);
                pop.setTagObject(mercenaryRentView);
                MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
            }
        } else if (level != 1 && level != 2) {
            if (level == 3) {
                MessageView msg = MessageView.createTwoButtonShort((Context)context, (short)511,
                    AndroidText.rentConfirmTitle, AndroidText.rentConfirmText, Common.getString(R.string.CMD_OK), AndroidText.rentConfirmText);
                if (msg != null) {
                    msg.setListener(this);
                    msg.setUserData(mercenaryRentView);
                    MainActivity.rootLayout.addView(msg, MainActivity.rootParams);
                }
            } else if (level == 5) {
                String placeholder = AndroidText.inputRangePrefix;
                String hint = "(" + placeholder + mercenaryRentView.amounts[mercenaryRentView.selectedRow]
                    + mercenaryRentView.moneyLabels[mercenaryRentView.selectedRow] + ")";
                String yesLabel = Common.getString(R.string.INPUT);
                MessageView inputDlg = MessageView.createTwoButtonShort((Context)context, (short)512,
                    yesLabel, hint, Common.getString(R.string.CMD_OK), AndroidText.inputButtonLabel);
                if (inputDlg != null) {
                    InputFilter[] filter = new InputFilter[1];
                    int target = 8;
                    filter[0] = new InputFilter.LengthFilter(target);
                    inputDlg.inputField.setFilters((InputFilter[])filter);
                    inputDlg.setListener(this);
                    inputDlg.setUserData(mercenaryRentView);
                    MainActivity.rootLayout.addView(inputDlg, MainActivity.rootParams);
                }
            }
        } else {
            Player selectedPlayer = mercenaryRentView.player;
            if (selectedPlayer == null) {
                showAlert(Common.getString(R.string.TIPS), AndroidText.noMercenarySelectedTip);
                return;
            } else {
                for (int k = 0; k < mercenaryRentView.skills.length; ++k) {
                    Skill skill = mercenaryRentView.skills[k];
                    if (skill != null) {
                        // 模式 1 只列出类型 3 的技能，模式 2 只列出类型 2 的技能
                        boolean styleMatches = (level == 1) ? skill.style == 3 :
                            (level != 2 || skill.style == 2);
                        if (styleMatches && skill != null) {
                            String skName = skill.name;
                            byte skLevel = skill.level;
                            String skItem = skName + " " + skLevel + Common.getString(R.string.LEVEL);
                            if (!skill.matchesWeapon(selectedPlayer.weaponDurability > 0 ? selectedPlayer.weaponType : 0)) {
                                String reason;
                                if (selectedPlayer.weaponDurability > 0 || !skill.matchesWeapon(selectedPlayer.weaponType)) {
                                    reason = Common.getString(R.string.ERROR_SKILL_WEAPON_NOT_MATCH);
                                    skItem = skItem + "(" + reason + ")";
                                } else {
                                    String slot = Common.getString(R.string.LEFT_HAND_WEAPON);
                                    String has = Common.getString(R.string.HAS_MANGLE);
                                    skItem = skItem + "(" + slot + has + ")";
                                }
                                skItem = Common.colorize(skItem, 0x999999);
                            }
                            items.addElement(skItem);
                            skillIndices.addElement(new Integer(k));
                        }
                    }
                }
                if (items.size() <= 0) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.noSkillAvailableTip);
                } else {
                    Integer[] indices = new Integer[skillIndices.size()];
                    skillIndices.copyInto(indices);
                    String[] labels = new String[items.size()];
                    items.copyInto(labels);
                    TableView pop = TableView.create(context, (short)509, labels, true,
                        AndroidText.menuTitle, null);
                    if (pop != null) {
                        pop.setListener(this);
                        pop.setTagObject(mercenaryRentView);
                        pop.setId(level);
                        pop.setExtras(indices);
                        MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
                    }
                }
            }
        }
    }

    private static void closeTableMix(MessageTableMix tableMix) {
        MainActivity.rootLayout.removeView(tableMix);
    }

    private static void onTableMixResult(MessageTableMix tableMix, int i) {
        MainActivity.rootLayout.removeView(tableMix);
        if (i == 1) {
            heroName = tableMix.getText();
            appendLog("xalter_verify2 " + heroLevel + " " + heroName);
        }
    }

    private static void onMessageViewResult(MessageView messageView, int resultCode) {
        if (resultCode == 2) {
            Message msg = messageHandler.obtainMessage(12, messageView);
            messageHandler.sendMessage(msg);
        }
    }

    private void onMonsterAlmanacAction(MonsterAlmanacView monsterAlmanacView, int action) {
        if (action == 0) {
            monsterAlmanacView.onEquipClicked();
            return;
        }
        if (action == 7) {
            String[] labels = new String[6];
            labels[0] = AndroidText.almanacFirstOption;
            labels[1] = AndroidText.almanacSecondOption;
            labels[2] = AndroidText.almanacThirdOption;
            labels[3] = AndroidText.almanacFourthOption;
            labels[4] = AndroidText.almanacFifthOption;
            labels[5] = AndroidText.almanacSixthOption;
            TableView pop = TableView.create(context, (short)272, labels, true,
                AndroidText.almanacMenuTitle, null);
            MainActivity.rootLayout.addView(pop, MainActivity.rootParams);
            pop.setListener(this);
        } else if (action == 9) {
            MonsterAlmanacView.clearOnRefresh = false;
            MonsterAlmanacView.scrollOffset++;
            String url = World.buildAlmanacUrl();
            World.sendUrl(url);
            nextScene = 53;
            startRefreshTimer();
        } else if (action == 8) {
            // no-op
        } else if (action == 1 || action == 2) {
            // no-op
        } else if (action == 3) {
            MonsterAlmanacView.listPosition = 1;
            MonsterAlmanacView.clearOnRefresh = true;
            MonsterAlmanacView.scrollOffset = 0;
            MonsterAlmanacView.selectedPosition = 0;
            String url2 = World.buildAlmanacUrl();
            World.sendUrl(url2);
            nextScene = 53;
            startRefreshTimer();
        }
    }

    private void onNearbyPlayerInfoAction(NearbyPlayerInfoView nearbyPlayerInfoView, int action) {
        if (action == 2) {
            onLayoutClosed(nearbyPlayerInfoView);
        }
    }

    private void onPageListAction(PageListView pageListView, int action) {
        if (action == 1) {
            Achievement achievement = (Achievement) pageListView.getSelectedItem();
            if (achievement != null && achievement instanceof Achievement) {
                Achievement achievement2 = achievement;
                if (achievement2 != null) {
                    String name = pageListView.getSelectedCommand();
                    String url = null;
                    if (Common.getString(R.string.USE).equals(name)) {
                        url = "xsettitle " + achievement2.achievementId
                            + " " + (int) achievement2.category;
                        World.player.title = achievement2.titleReward;
                    } else if (Common.getString(R.string.CMD_CANCEL).equals(name)) {
                        url = "xsettitle 0 0";
                        World.player.title = "";
                    }
                    if (url != null) {
                        World.sendStringRequest(url);
                        nextScene = 15;
                        startRefreshTimer();
                        clearViewStack();
                    }
                }
            }
        } else if (action == 6) {
            PlayerInfoView.pageOffset++;
            String pageUrl = World.buildTitlePageUrl((byte)2, PlayerInfoView.pageOffset, 10);
            World.sendUrl(pageUrl);
            MainView mainView = MainActivity.mainView;
            nextScene = 107;
            startRefreshTimer();
        }
    }

    private void onPlayerInfoAction(PlayerInfoView playerInfoView, int action) {
        if (action != 2 || MainView.playerInfoView == null) {
            return;
        }
        if (playerInfoView.sourceType == 48) {
            active = false;
        } else {
            active = true;
        }
        onLayoutClosed(playerInfoView);
        if (World.battleStarted) {
            World.battleStarted = false;
            checkNpcTalk();
        }
    }

    private void onPlayerListAction(PlayerListView playerListView, int action) {
        if (action == 2) {
            onLayoutClosed(playerListView);
        } else if (action == 12) {
            selectedModel = playerListView.getSelectedModel();
            if (friendTable == null) {
                String[] labels = new String[1];
                labels[0] = Common.getString(R.string.RECEIVER);
                friendTable = TableView.create(context, (short)177, labels, true,
                    AndroidText.menuTitle, null);
                friendTable.setListener(this);
            }
            Message msg = uiHandler2.obtainMessage(50, friendTable);
            uiHandler2.sendMessage(msg);
        } else if (action == 11) {
            lastCommand = 0;
            dataA++;
            String pageUrl = World.buildPlayerListUrl((byte)1, (byte)dataA, 0);
            World.sendUrl(pageUrl);
            nextScene = 40;
            startRefreshTimer();
        }
    }

    private void onRegisterAction(RegisterView registerView, int action) {
        if (action == 2) {
            pendingAction2 = 1;
            return;
        }
        if (action == 0) {
            World.registerName = registerView.getRegisterName();
            World.account = registerView.getAccount();
            World.password = registerView.getPassword();
            loginScreen = registerView.isLoginScreen();
            if ("".equals(World.account) || "".equals(World.password)) {
                showAlert(Common.getString(R.string.TIPS), AndroidText.accountEmptyTip);
                pendingAction2 = 0;
            } else if (World.account.length() < 4) {
                showAlert(Common.getString(R.string.TIPS), AndroidText.accountTooShortTip);
                pendingAction2 = 0;
            } else if (World.account.length() > 18) {
                showAlert(Common.getString(R.string.TIPS), AndroidText.accountTooLongTip);
                pendingAction2 = 0;
            } else {
                boolean allDigits = true;
                for (int i = 0; i < World.account.length(); ++i) {
                    if (World.account.charAt(i) < '0' || World.account.charAt(i) > '9') {
                        allDigits = false;
                    }
                }
                if (allDigits && World.account.length() >= 4 && World.account.length() <= 18) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.accountAllDigitsTip);
                    pendingAction2 = 0;
                } else if (World.password.length() < 6) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.passwordTooShortTip);
                    pendingAction2 = 0;
                } else if (World.password.length() > 20) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.passwordTooLongTip);
                    pendingAction2 = 0;
                } else if (World.account.equals(World.password) || World.account.contains(World.password)) {
                    showAlert(Common.getString(R.string.TIPS), AndroidText.passwordInAccountTip + AndroidText.passwordAdviceSuffix);
                    pendingAction2 = 0;
                } else {
                    // 统计密码中相邻字符递增、递减的次数，拒绝连续序列密码
                    int length = World.password.length();
                    int increasing = 0;
                    int decreasing = 0;
                    for (int k = 0; k < length - 1; ++k) {
                        if (World.password.charAt(k) + 1 == World.password.charAt(k + 1)) {
                            ++increasing;
                        }
                        if (World.password.charAt(k) - 1 == World.password.charAt(k + 1)) {
                            ++decreasing;
                        }
                    }
                    if (increasing >= length - 2 || decreasing >= length - 2) {
                        showAlert(Common.getString(R.string.TIPS), AndroidText.passwordSequentialTip + AndroidText.passwordAdviceSuffix);
                        pendingAction2 = 0;
                    } else {
                        if (Common.serverIds != null && Common.serverIds.length > 0) {
                            Common.selectedServerId = Common.serverIds[0];
                        }
                        byte serverId = Common.findServerIndex(Common.serverIds, Common.selectedServerId);
                        if (serverId < 0 || serverId >= Common.serverHosts.length) {
                            showAlert(Common.getString(R.string.ERROR), AndroidText.serverNotFoundTip);
                            pendingAction2 = 0;
                        } else {
                            Common.loginState = 2;
                            Common.saveSettings();
                            serverUrl = "http://" + Common.serverHosts[serverId];
                            pendingAction2 = 35;
                        }
                    }
                }
            }
        }
    }

    private void onSkillLayoutAction(SkillLayout skillListView, int action) {
        lastSelectedId = 0;
        if (action == 2) {
            clearViewStack();
            skillListView.resetSkillCache();
            if (World.battleStarted) {
                World.battleStarted = false;
                checkNpcTalk();
            }
        }
    }

}
