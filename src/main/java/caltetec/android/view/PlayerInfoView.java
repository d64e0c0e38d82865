/*
 * Builds and drives a tabbed character panel whose content area holds one sub-view at a time.
 * showTab lays out a background bar, a tab strip, a back button and, for view type 18, a right
 * arrow, then calls showPanel, which hides the old panel and installs the one for the given index
 * in contentLayout as currentView. The skill, defense and info lists call back into onChildEvent,
 * which chains a skill-info dialog, a drop-cost confirmation and dropSkill, or turns pending
 * attribute points into Control entries sent to the server. The tab titles depend on viewType and
 * talent learning, and showSkillList and showInfo pick layoutType, which onChildEvent later
 * checks.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The static instance and monsterAlmanac fields are shared by all instances, so each new
 * construction or almanac panel replaces the earlier one.
 */
public class PlayerInfoView extends MMO2LayOut implements ViewCallback {

  /**
   * Shared scratch LayoutParams: showSkillList, buildSkillBar and showTab each overwrite it before
   * adding a child, so a value is good only until the next assignment.
   */
  private AbsoluteLayout.LayoutParams layoutParams = null;
  private ImageView backButton = null;
  private ImageView pageImage = null;
  public ImageView rightArrow = null;
  Context context;
  public Player player;
  public Skill[] skills;
  public Tab_MMO2 tabs;

  public StateListDrawable rightButtonBg;

  public StateListDrawable leftButtonBg;
  /**
   * Starts at -1 so the first showTab call, even for tab 0, never takes the early return.
   */
  int currentTab = -1;

  private final String[] allTabTitles = {
    Common.getString(R.string.BASE),
    Common.getString(R.string.EQUIP_ITEM),
    AndroidText.TAB_SKILL,
    AndroidText.TAB_MATERIAL,
    AndroidText.TAB_DEFENSE,
    Common.getString(R.string.GAME_HELP),
    AndroidText.TAB_PERSONAL,
    Common.getString(R.string.ACHIEVEMENT),
    Common.getString(R.string.PLAYER_TITLE)
  };

  /**
   * Used for view type 48 when the player can learn talents or enableAllTabs was called.
   */
  private final String[] talentTabTitles = {
    Common.getString(R.string.BASE),
    AndroidText.TAB_PET_ATTR,
    AndroidText.TAB_SKILL,
    AndroidText.TAB_DEFENSE
  };

  /**
   * Used for view type 48 when the player cannot learn talents and full tabs were not forced.
   */
  private final String[] minimalTabTitles = {
    Common.getString(R.string.BASE),
    AndroidText.TAB_PET_ATTR,
    AndroidText.TAB_DEFENSE
  };
  public AbsoluteLayout contentLayout = null;
  public MMO2LayOut currentView = null;
  ViewClickListener clickListener;
  public static PlayerInfoView instance;

  public static MonsterAlmanacView monsterAlmanac;
  public AbsoluteLayout skillBar = null;
  /**
   * Four slots that mirror World.skillShortcuts; buildSkillBar recreates every icon and name on
   * each call.
   */
  public ImageView[] skillIcons = new ImageView[4];
  public MarqueeTextView[] skillNames = new MarqueeTextView[4];
  /**
   * Set by showSkillList to markers[2] + 1, the first row of the kind 2 block; with 2 kind 1
   * skills and 1 kind 3 skill that is 6.
   */
  int dividerIndex;
  /**
   * Total rows in the skill list, headers included (skill count + 3).
   */
  int itemCount;
  public boolean dirty = false;
  /**
   * Set only by enableAllTabs and read only in showTab.
   */
  boolean forceFullTabs = false;
  /**
   * Chosen in showSkillList (19 or 21) and showInfo (29 or 49); any other viewType keeps the
   * previous value.
   */
  short layoutType = 0;
  public MercenaryListView mercenaryList = null;
  private PageListView pageList = null;
  private AchievementView achievementView = null;
  /**
   * Saved by dropSkill before the list is rebuilt, so the rebuilt list reopens at the same row.
   */
  int lastSelection = 0;

  /**
   * Reset to 0 whenever the achievement or title panel opens, so each visit requests the first
   * page again.
   */
  public static int pageOffset = 0;

  public PlayerInfoView(Context context, short id, Player player, Skill[] skills) {
    super(context, id);
    instance = this;
    this.context = context;
    this.player = player;
    this.skills = skills;
    // One listener serves both the back button (id 20000) and the right arrow (id 20001); it tells
    // them apart by view id.
    clickListener = new ViewClickListener(this);
  }

  /**
   * Splits a packed code into a stat index (low part) and a bonus (high part); an index of 0 or
   * below yields "--", otherwise the stat name plus a colored "+bonus" suffix.
   */
  public static String formatItemName(int code) {
    int idx = Player.getLowPart(code);
    int bonus = Player.getHighPart(code);
    if (idx <= 0) {
      return "--";
    }
    String name = Common.getStatName(idx);
    return name + Common.colorText("+" + bonus, "#508702");
  }

  /**
   * Replaces the content with a defense list of view type 35 whose callback is this view, so row
   * taps reach onChildEvent case 35; the label column offset is 51/320 of screen width, 76 px on a
   * 480 px screen.
   */
  private void showDefenseList() {
    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }
    String[] texts = Common.getDefenseValues(player);
    ListLayout dList = new ListLayout(context, (short) 35, null, null, Common.getDefenseLabels(), texts, ViewDraw.screenWidth * 51 / 320);
    dList.setCallback(this);
    currentView = dList;
    contentLayout.addView(currentView);
  }

  /**
   * Builds the skill list as three blocks, each led by a header row: kinds 1, 3, then 2. The rows
   * carry Skill objects, so the selected row can later be dropped.
   */
  private void showSkillList() {
    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }

    int top = 0;
    // View type 18 places a skill bar 75/320 of the width down and 50/320 tall; top becomes 100 so
    // the list starts below the bar and the tip text.
    if (viewType == 18) {
      layoutType = 19;
      skillBar = new AbsoluteLayout(context);
      layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 50 / 320, 0, ViewDraw.screenWidth * 75 / 320);
      top = 75;
      top += 25;
    } else if (viewType == 48) {
      layoutType = 21;
    }

    String first = Common.getString(R.string.REMAIN_POINT) + " " + player.getStat((byte) 78);
    byte num0 = Player.countSkills(skills, (byte) -1);
    byte num1 = Player.countSkills(skills, (byte) 1);
    byte num3 = Player.countSkills(skills, (byte) 3);

    // All arrays hold the -1 count of skills plus three header rows.
    String[] ms = new String[num0 + 3];
    String[] values = new String[num0 + 3];
    // Header row positions: with 2 kind 1 and 1 kind 3 skills, headers sit at 0, 3 and 5, the kind
    // 1 rows at 1–2, the kind 3 row at 4, and the kind 2 rows from 6.
    int[] markers = new int[]{0, num1 + 1, num1 + num3 + 2};
    dividerIndex = num1 + num3 + 2 + 1;
    itemCount = ms.length;

    Skill[] list = new Skill[num0 + 3];

    // Header texts follow the fill order below, so type names 1, 3, 2 line up with markers 0, 1,
    // 2.
    ms[markers[0]] = Skill.typeNames[1];
    ms[markers[1]] = Skill.typeNames[3];
    ms[markers[2]] = Skill.typeNames[2];

    int index = 0;
    String[] texts = new String[num0 + 3];
    // fillSkillList returns the next free row, so the nested calls fill kinds 1, 3 and 2 into
    // consecutive rows after their headers.
    index = Common.fillSkillList(Common.fillSkillList(index, (byte) 1, ms, player, skills, values, texts, layoutType, list), (byte) 3, ms, player, skills, values, texts, layoutType, list);
    index = Common.fillSkillList(index, (byte) 2, ms, player, skills, values, texts, layoutType, list);


    // The list content is offset by (45 + top)/320 of the width, e.g. 145 px on a 320 px screen
    // for view type 18.
    ListLayout pList = new ListLayout(context, layoutType, first, markers, values, ms, texts, (45 + top) * ViewDraw.screenWidth / 320);
    // Lets getSelectedItem return the Skill of the tapped row for onChildEvent and dropSkill.
    pList.setItems(list);
    pList.setCallback(this);
    currentView = pList;
    contentLayout.addView(currentView);

    // For layout 21 without talent learning the list is only shown: no saved selection and no
    // toggle buttons.
    if (layoutType == 21 && !this.player.canLearnTalent()) {
      return;
    }

    pList.setSelection(lastSelection);

    if (viewType == 18) {
      // Must run before buildSkillBar, which overwrites layoutParams; this still holds the bar
      // placement set above.
      pList.addView(skillBar, layoutParams);
      buildSkillBar();
      TextView tip = new TextView(context);
      tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
      tip.setTextColor(Color.rgb(0x3a, 0x2a, 0x10));
      tip.setText(R.string.TEXT_CONVENIENT_TIPS);
      // The tip sits at (35 + top)/320 of the width, 10 units above where the list rows begin.
      layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.screenWidth * 10 / 320, (35 + top) * ViewDraw.screenWidth / 320);
      pList.addView(tip, layoutParams);
    }

    // Toggle buttons go only on rows after the third header, the kind 2 block. Each starts
    // selected when the skill is in one of the player's slots (hasSkillId).
    int startIdx = markers[2] + 1;
    int endIdx = ms.length;
    for (int i = startIdx; i < endIdx; i++) {
      Button_MMO2 choice = new Button_MMO2(context);
      StateListDrawable background = new StateListDrawable();
      background.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_0));
      background.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.invalid));
      choice.setBackgroundDrawable(background);
      choice.setSelected(player.hasSkillId(list[i].id));
      choice.setOnClickListener(new SkillClickListener(this));
      // Each toggle is a 26/320-wide square placed 40/320 of the width right of centre and 5/320
      // down inside row i.
      pList.addRowView(ViewDraw.centerX + ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 5 / 320, i, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 26 / 320, choice);
    }
  }

  /**
   * Returns early when no skill bar was created, which happens unless showSkillList ran for view
   * type 18.
   */
  private void buildSkillBar() {
    if (skillBar == null) {
      return;
    }
    if (skillBar.getChildCount() > 0) {
      skillBar.removeAllViews();
    }
    // Splits the width left after four 28/320 icons into five gaps; on a 320 px screen the gap is
    // (320 − 112) / 5 = 41 and the step per slot is 69.
    int space = (ViewDraw.screenWidth - ViewDraw.screenWidth * 28 / 320 * 4) / 5;
    int step = ViewDraw.screenWidth * 28 / 320 + space;
    int nameX = space / 2;
    Paint temp = new Paint();
    temp.setTextSize(Common.normalTextSize);
    for (int i = 0; i < 4; i++) {
      // Slot id 0 marks an empty shortcut.
      Skill skill = World.skillShortcuts[i] == 0 ? null : World.player.findSkill(World.skillShortcuts[i]);
      skillIcons[i] = new ImageView(context);
      skillNames[i] = new MarqueeTextView(context);
      skillNames[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
      skillNames[i].setSingleLine(true);
      skillNames[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
      skillNames[i].setMarqueeRepeatLimit(20);
      if (skill == null) {
        // A shortcut whose skill is no longer found is cleared in memory here; the change is not
        // saved by this method.
        if (World.skillShortcuts[i] != 0) {
          World.skillShortcuts[i] = 0;
        }
        skillIcons[i].setImageResource(R.drawable.battle_icon_12_1);
      } else {
        if (skill.iconGroup < 0 || skill.iconIndex < 0) {
          skillIcons[i].setImageResource(R.drawable.battle_icon_12_2);
        }
        // Builds a drawable name from the icon group and a one-based icon index, e.g. group 3,
        // index 0 gives "s_3_1"; a negative lookup result shows the placeholder icon.
        int res = Common.getDrawableId("s_" + (int) skill.iconGroup + "_" + (skill.iconIndex + 1));
        if (res < 0) {
          skillIcons[i].setImageResource(R.drawable.battle_icon_12_2);
        } else {
          skillIcons[i].setImageResource(res);
        }
        skillNames[i].setText(skill.name);
      }
      skillIcons[i].setId(i);
      // Empty slots still get a click listener, labelled with the battle skill list text.
      String name = (skill == null ? Common.getString(R.string.BATTLE_SKILL_LIST) : skill.name);
      skillIcons[i].setOnClickListener(new SkillIconClickListener(this, name));
      // Icon x is the running space value, which grows by one step per slot: 41, 110, 179, 248 on
      // a 320 px screen.
      layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320, space, 0);
      skillBar.addView(skillIcons[i], layoutParams);
      skillNames[i].setTextColor(Color.parseColor("#3366FF"));
      skillNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
      // Measured with a separate Paint at normalTextSize, not with the TextView's own paint.
      int w = ViewDraw.getTextWidth(skillNames[i].getText().toString(), temp);
      // Center the name under its icon when it fits
      int padding = 0;
      if (w < step) {
        // Half the unused width, e.g. step 69 and text 40 gives 14.
        padding = step - w >> 1;
      }
      // Name boxes start at space / 2 (20 on a 320 px screen) and advance by step, 30/320 of the
      // width below the icons.
      layoutParams = new AbsoluteLayout.LayoutParams(step, AbsoluteLayout.LayoutParams.WRAP_CONTENT, nameX + padding, ViewDraw.screenWidth * 30 / 320 + 0);
      skillBar.addView(skillNames[i], layoutParams);
      space += step;
      nameX += step;
    }
  }

  /**
   * Runs after the drop is confirmed in onChildEvent case 26; currentView must still be the skill
   * ListLayout with a selected Skill.
   */
  private void dropSkill() {
    ListLayout slist = (ListLayout) currentView;
    Skill skill = (Skill) slist.getSelectedItem();

    // In layout 19 mount skills are refused with a tip and nothing is sent.
    if (slist.viewType == 19 && Model.isMountSkill(skill)) {
      MainView.createMessage(Common.getString(R.string.TIPS), AndroidText.mountSkillCannotDrop);
      return;
    }
    if (slist.viewType == 21) {
      // A null selection is passed on as id -1.
      int skillId = skill != null ? skill.id : -1;
      if (Model.isFirstMountSkill(skill)
        || player.isTalentSkill(skillId)) {
        MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.TALENT_SKILL_CANNOT_DROP));
        return;
      }
    }

    // Any shortcut slot holding the dropped skill is emptied and the shortcut keys are saved for
    // each slot cleared.
    for (int i = 0; i < 4; i++) {
      Skill cur = World.player.findSkill(World.skillShortcuts[i]);
      if (cur != null) {
        if (skill.id == cur.id) {
          World.skillShortcuts[i] = 0;
          MainView.saveShortcutKeys();
        }
      }
    }
    // The third argument is 1 for the talent layout 21 and 0 otherwise; the command runs locally
    // first and is then appended to the existing spareQueue before the request goes out.
    Control cr = Control.newType15((byte) 4, slist.viewType == 21 ? (byte) 1 : (byte) 0, (byte) 0, (short) -1, (short) skill.id, World.player.modelId);
    cr.execute();
    Control.spareQueue.addElement(cr);
    World.sendServerRequest(true, (byte) 3);
    // Selection is stored before the list is rebuilt through panel 2.
    lastSelection = slist.getSelection();
    showPanel(2);
  }

  /**
   * Takes effect only on a later showTab that rebuilds the tabs, since titles are chosen there.
   */
  public final void enableAllTabs() {
    forceFullTabs = true;
  }

  /**
   * Reselecting the current tab does nothing; any other index clears every child and rebuilds the
   * whole header and content area.
   */
  public final void showTab(int index) {
    if (currentTab == index) {
      return;
    }
    if (getChildCount() > 0) {
      removeAllViews();
    }
    currentTab = index;
    setBackgroundColor(Color.TRANSPARENT);

    ImageView tabBg = new ImageView(context);
    tabBg.setBackgroundResource(R.drawable.bg_bar);
    // A full-width background bar 48/320 of the width tall sits behind the tabs.
    addView(tabBg, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenWidth * 48 / 320, 0, 0));

    tabs = new Tab_MMO2(context);
    if (viewType == 18) {
      tabs.setTabTitles(new String[]{
        Common.getString(R.string.BASE),
        Common.getString(R.string.EQUIP_ITEM),
        AndroidText.TAB_SKILL,
        AndroidText.TAB_MATERIAL,
        AndroidText.TAB_DEFENSE,
        Common.getString(R.string.GAME_HELP),
        AndroidText.TAB_PERSONAL,
        Common.getString(R.string.ACHIEVEMENT),
        Common.getString(R.string.PLAYER_TITLE),
        // the stall (panel 9)
        Common.getString(R.string.MYSHOP)
      });
    } else if (viewType == 48) {
      if (!player.canLearnTalent() && !forceFullTabs) {
        tabs.setTabTitles(minimalTabTitles);
      } else {
        tabs.setTabTitles(talentTabTitles);
      }
    }

    // Reads the index back from the tab strip so currentTab and the panel shown follow whatever
    // index Tab_MMO2 settled on.
    tabs.setCurrentTab(currentTab);
    currentTab = tabs.getCurrentTab();
    // Tab strip 184 by 37 units at (44, 11) on a 320-unit grid, just right of the 44-unit back
    // button.
    AbsoluteLayout.LayoutParams tbLayout = new AbsoluteLayout.LayoutParams(
      ViewDraw.screenWidth * 184 / 320, ViewDraw.screenWidth * 37 / 320,
      ViewDraw.screenWidth * 44 / 320,
      ViewDraw.screenWidth * 11 / 320);

    addView(tabs, tbLayout);
    tabs.setOnTabChangedListener(new TabChangeListener2(this));
    if (viewType == 18) {
      rightArrow = new ImageView(context);
      rightButtonBg = new StateListDrawable();
      leftButtonBg = new StateListDrawable();
      rightButtonBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
      rightButtonBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
      leftButtonBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
      leftButtonBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
      rightArrow.setBackgroundDrawable(rightButtonBg);
      rightArrow.setId(20001);
      rightArrow.setOnClickListener(clickListener);
      // The arrow sits at x 235/320, right of the tab strip's end at 228/320.
      AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 38 / 320, ViewDraw.screenWidth * 33 / 320, ViewDraw.screenWidth * 235 / 320, ViewDraw.screenWidth * 6 / 320);
      addView(rightArrow, params);
    }

    backButton = new ImageView(context);
    StateListDrawable background = new StateListDrawable();
    background.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
    background.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
    backButton.setBackgroundDrawable(background);
    backButton.setId(20000);
    backButton.setOnClickListener(clickListener);
    AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 2 / 320);
    addView(backButton, params);


    contentLayout = new AbsoluteLayout(context);
    // contentLayout spans the whole screen and is added after the bar, tabs and buttons.
    layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
    addView(contentLayout, layoutParams);
    showPanel(currentTab);
  }

  /**
   * Lists the player's kind 3 skills plus one trailing WU_1 row, all enabled; rowValues holds only
   * the skill ids, so the trailing row has no matching id, and the slot index rides along as the
   * tag.
   */
  public final void showSkillSelector(int index, String title) {
    int[] ids = World.getSkillIdsOfKind3(World.player);
    if (ids == null) {
      MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_SKILL_USE));
      return;
    } else {
      int sCount = ids.length;
      String[] ms = new String[sCount + 1];
      boolean[] flags = new boolean[sCount + 1];
      for (int i = 0; i < sCount; i++) {
        // Skill ids are narrowed to byte for the lookup.
        ms[i] = World.player.getSkill((byte) ids[i]).name;
        flags[i] = true;
      }
      ms[sCount] = Common.getString(R.string.WU_1);
      flags[sCount] = true;

      Message msg;
      TableView selector = TableView.create(context, (short) 555, ms, true, title, flags);
      if (selector != null) {
        selector.rowValues = ids;
        selector.setTagObject(Integer.valueOf(index));
        selector.setCallback(MainActivity.mainView);
        // The selector is handed to uiHandler2 with what 50 rather than being added here.
        msg = MainView.uiHandler2.obtainMessage(50, selector);
        MainView.uiHandler2.sendMessage(msg);
      }
    }
  }

  @Override
  public final void draw(Canvas g, int x, int y, Paint p) {
    // The background is drawn first so the current panel paints over it.
    ViewDraw.drawBackground(g, p);
    if (currentView != null) {
      currentView.draw(g, x, y, p);
    }
  }

  @Override
  public final void onHide() {
  }

  /**
   * Calls onHide on the outgoing panel and clears currentView; each case then installs its own
   * view, except panel 10, which leaves currentView null.
   */
  public final void showPanel(int panel) {
    if (currentView != null) {
      currentView.onHide();
    }
    currentView = null;
    switch (panel) {
      case 0:
        showInfo();
        break;
      case 1:
        showEquip();
        break;
      case 2:
        showSkillList();
        break;
      case 3:
        // A new almanac is created on every visit and also stored in the static field.
        monsterAlmanac = new MonsterAlmanacView(context, (short) 270, player);
        monsterAlmanac.setCallback(MainActivity.mainView);
        setCurrentView(monsterAlmanac);
        break;
      case 4:
        showDefenseList();
        break;
      case 5: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        currentView = new GameHelpView(context, this, (short) 93, "");
        currentView.setCallback(MainActivity.mainView);
        contentLayout.addView(currentView);
        ((GameHelpView) currentView).refreshBackButton(this);
        MainView.handleWorldEvent(0, (byte) 0);
      }
      break;
      case 6: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        String[] texts = new String[]{
          Common.getString(R.string.PLAYER_TITLE),
          Common.getString(R.string.CREDIT),
          Common.getString(R.string.COUNTRY_BELONG),
          Common.getString(R.string.COUNTRY_RANK),
          Common.getString(R.string.COUNTRY_CONTRIBUTE),
          Common.getString(R.string.MARROW),
          Common.getString(R.string.WIN_COUNT),
          Common.getString(R.string.KILL_COUNT),
          Common.getString(R.string.STORE_COUNT),
          Common.getString(R.string.STORE_RAND_DOOR)
        };
        // Only view type 18 fills values; other types pass null values to the list.
        String[] info = null;
        if (viewType == 18) {
          // Counts bag items from slot 20 up to bagEnd; a null bag counts as 0.
          int bagItemCount = player.bag != null ? player.bag.countItemsInRange((short) 20, (short) player.bag.bagEnd) : 0;
          String nVip = AndroidText.NOT_VIP;
          if (player.vipLevel > 0) {
            nVip = AndroidText.VIP;
          }
          info = new String[10];
          info[0] = player.title;
          info[1] = player.getStat((byte) 96) + "";
          info[2] = player.getStatText((byte) 93);
          info[3] = player.getStatText((byte) 94);
          info[4] = "" + player.getStat((byte) 95);
          info[5] = player.getStatText((byte) 97);
          info[6] = "" + player.getStat((byte) 98);
          info[7] = "" + player.getStat((byte) 99);
          info[8] = String.valueOf(bagItemCount);
          StringBuilder sb = new StringBuilder();
          // text0 or text1 is chosen by hasStateFlag, then text2 is appended.
          sb.append(player.hasStateFlag()
            ? Common.getString(R.string.text0)
            : Common.getString(R.string.text1));
          info[9] = sb.append(Common.getString(R.string.text2)).toString();
        }

        ListLayout tList =
          new ListLayout(context, (short) 36, null, null, texts, info, ViewDraw.screenWidth * 51 / 320);
        tList.setCallback(this);
        currentView = tList;
        contentLayout.addView(currentView);
      }
      break;
      case 7: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        // The view is kept across visits, so earlier items stay until new data arrives through
        // setAchievementData.
        if (achievementView == null) {
          achievementView = new AchievementView(context, (short) 85);
        }
        achievementView.setCallback(MainActivity.mainView);
        currentView = achievementView;
        contentLayout.addView(currentView);
        // Requests page kind 1 from offset 0, 10 items, then switches to screen 107.
        pageOffset = 0;
        World.sendUrl(World.buildPageUrl((byte) 1, pageOffset, 10));
        MainView.setNextScreen(107);
        break;
      }
      case 8: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        String[] tabTitles = new String[]{
          Common.getString(R.string.PLAYER_TITLE),
          AndroidText.TITLE_DETAIL
        };
        // Created once and reused; setPageListData fills it.
        if (pageList == null) {
          pageList = PageListView.createSimple(context, tabTitles, Common.getString(R.string.MORE) + Common.getString(R.string.PLAYER_TITLE));
        }
        pageList.setCallback(MainActivity.mainView);
        currentView = pageList;
        contentLayout.addView(currentView);
        pageOffset = 0;
        // Same request as the achievement panel but with page kind 2.
        World.sendUrl(World.buildPageUrl((byte) 2, pageOffset, 10));
        MainView.setNextScreen(107);
      }
      break;
      case 9: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        StallView sList = new StallView(context, (short) 43, player);
        sList.setCallback(this);
        currentView = sList;
        contentLayout.addView(currentView);
      }
      break;
      case 10: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        // Clears the content, sends a request and moves to screen 45 without installing a panel.
        World.sendUrl(World.buildRequestType1());
        MainView.setNextScreen(45);
      }
      break;
      // Panels 11, 13 and 14 reuse the builders of panels 0, 2 and 4.
      case 11:
        showInfo();
        break;
      case 12: {
        if (contentLayout.getChildCount() > 0) {
          contentLayout.removeAllViews();
        }
        PetMixAtrr petMixAtrr = new PetMixAtrr(context, player);
        petMixAtrr.setCallback(this);
        currentView = petMixAtrr;
        contentLayout.addView(currentView);
      }
      break;
      case 13:
        showSkillList();
        break;
      case 14:
        showDefenseList();
        break;
    }
  }

  /**
   * Picks info layout 29 for view type 18 and 49 for view type 48, otherwise keeps the last
   * layoutType.
   */
  public final void showInfo() {
    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }
    if (this.viewType == 18) {
      this.layoutType = 29;
    } else if (this.viewType == 48) {
      this.layoutType = 49;
    }
    InfoBase info = new InfoBase(context, layoutType, player);
    info.setCallback(this);
    currentView = info;
    contentLayout.addView(currentView);
  }

  /**
   * Ignored unless the help panel is the current view.
   */
  public final void setHelpData(Vector vs) {
    if (currentView != null && currentView instanceof GameHelpView) {
      ((GameHelpView) currentView).setHelpItems(vs);
    }
  }

  public final void setAchievementData(Vector vs, boolean more) {
    if (achievementView != null) {
      achievementView.setItems(vs, more);
    }
  }

  /**
   * With more set, the data and titles are replaced outright; without it they are appended to what
   * the list already holds.
   */
  public final void setPageListData(Vector vs, boolean more, Object[] ps, String[] links) {
    if (pageList != null) {
      pageList.setItems(vs, more);
      if (more) {
        pageList.data = ps;
        pageList.titles = links;
      } else {
        pageList.appendData(ps);
        pageList.appendTexts(links);
      }
    }
  }

  /**
   * A null layout only empties contentLayout and leaves currentView as it was.
   */
  public final void setCurrentView(MMO2LayOut layout) {
    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }
    if (layout != null) {
      currentView = layout;
      contentLayout.addView(currentView);
    }
  }

  @Override
  public final void onShow() {
  }

  @Override
  public final void release() {
  }

  /**
   * Dispatches on the source view's viewType; most branches act only when type is 1, and case 281
   * also handles type 2.
   */
  @Override
  public final void onChildEvent(MMO2LayOut view, int type) {
    if (view == null) {
      return;
    }
    MessageView dialog = null;
    Message msg;
    switch (view.viewType) {
      // A tapped skill row opens its description. In layout 21 without talent learning it is a
      // plain message; in layout 19 with player category below 13 the dialog has no drop button;
      // otherwise dialog 25 offers DROP.
      case 19:
      case 21: {
        ListLayout slist = (ListLayout) view;
        if (type == 1) {
          Skill skill = (Skill) slist.getSelectedItem();
          String title = AndroidText.skillInfoTitle;
          if (layoutType == 21 && !player.canLearnTalent()) {
            MainView.createMessage(title, skill.getDescription());
            break;
          }
          if (layoutType == 19 && World.player != null && World.player.category < 13) {
            dialog = MessageView.createDialog(context, (short) 25, title, skill.getDescription(), null, false, true);
          } else {
            dialog = MessageView.createDialog(context, (short) 25, title, skill.getDescription(), AndroidText.DROP, true, true);
          }
          if (dialog != null) {
            dialog.setCallback(this);
            msg = MainView.uiHandler2.obtainMessage(12, dialog);
            MainView.uiHandler2.sendMessage(msg);
          }
        }
        break;
      }
      // The drop dialog is first passed to messageHandler with what 12; on type 1 the cost from
      // getDropCost goes into confirmation dialog 26, posted with what 27.
      case 25: {
        dialog = (MessageView) view;
        msg = MainView.messageHandler.obtainMessage(12, dialog);
        MainView.messageHandler.sendMessage(msg);
        if (type == 1) {
          ListLayout slist = (ListLayout) currentView;
          Skill skill = (Skill) slist.getSelectedItem();
          int val = skill.getDropCost(player);
          String message = Common.getString(R.string.DROP_SKILL1) + val + Common.formatString(R.string.DROP_SKILL2, new Object[]{Common.getString(Common.dropSkillItem)});
          dialog = MessageView.createItemDialog(MainView.context, (short) 26, AndroidText.DROP_SKILL_CONFIRM, message, null, 0);
          if (dialog != null) {
            dialog.setCallback(this);
            msg = MainView.uiHandler2.obtainMessage(27, dialog);
            MainView.uiHandler2.sendMessage(msg);
          }
        }
        break;
      }
      // On confirmation, dropSkill runs only when loadTables succeeds for dropSkillItem; otherwise
      // the buy-item prompt is shown.
      case 26: {
        dialog = (MessageView) view;
        msg = MainView.messageHandler.obtainMessage(27, dialog);
        MainView.messageHandler.sendMessage(msg);
        if (type == 1) {
          if (!World.loadTables(Common.dropSkillItem)) {
            MainActivity.mainView.promptBuyItem();
          } else {
            dropSkill();
          }
        }
        break;
      }
      // currentView must be the InfoBase whose pendingPoints holds exactly six values. Each
      // nonzero value becomes a type 12 command for attribute codes 4, 5, 9, 8, 7, 6, in that
      // order, and spareQueue is replaced first, so older entries are dropped.
      case 33: {
        dialog = (MessageView) view;
        msg = MainView.messageHandler.obtainMessage(12, dialog);
        MainView.messageHandler.sendMessage(msg);
        if (type == 1) {
          InfoBase info = (InfoBase) currentView;
          int[] newAttribs = info.pendingPoints;
          if (newAttribs != null && newAttribs.length == 6) {
            int st = newAttribs[0];
            int in = newAttribs[1];
            int dx = newAttribs[2];
            int cr = newAttribs[3];
            int lk = newAttribs[4];
            int co = newAttribs[5];
            // Points are stat 79 minus the free points InfoBase started with; a nonzero difference
            // is sent for stat 79 too.
            int points = player.getStat((byte) 79) - info.initialFreePoints;
            Control.spareQueue = new Vector();
            Control attrControl;
            if (st != 0) {
              attrControl = Control.newType12((byte) 4, (short) 0, player.modelId, st);
              Control.spareQueue.addElement(attrControl);
            }
            if (in != 0) {
              attrControl = Control.newType12((byte) 5, (short) 0, player.modelId, in);
              Control.spareQueue.addElement(attrControl);
            }
            if (dx != 0) {
              attrControl = Control.newType12((byte) 9, (short) 0, player.modelId, dx);
              Control.spareQueue.addElement(attrControl);
            }
            if (cr != 0) {
              attrControl = Control.newType12((byte) 8, (short) 0, player.modelId, cr);
              Control.spareQueue.addElement(attrControl);
            }
            if (lk != 0) {
              attrControl = Control.newType12((byte) 7, (short) 0, player.modelId, lk);
              Control.spareQueue.addElement(attrControl);
            }
            if (co != 0) {
              attrControl = Control.newType12((byte) 6, (short) 0, player.modelId, co);
              Control.spareQueue.addElement(attrControl);
            }
            if (points != 0) {
              attrControl = Control.newType12((byte) 79, (short) 0, player.modelId, points);
              Control.spareQueue.addElement(attrControl);
            }
            // Positive points are charged pointCost[1] each on attribute pointCost[0], e.g. 3
            // points at 10 each sends −30.
            if (points > 0) {
              byte attrType = (byte) Common.pointCost[0];
              int delta = points * Common.pointCost[1];
              attrControl = Control.newType12(attrType, (short) 0, player.modelId, -delta);
              Control.spareQueue.addElement(attrControl);
            }
            World.sendServerRequest(true, (byte) 2);
            sendEvent(2);
          }
        }
        break;
      }
      // Rows 6 to 20 map to explanation texts; stats are divided by 10 as integers (125 becomes
      // "12"), and any other row still shows the message with an empty description.
      case 35: {
        ListLayout dList = (ListLayout) view;
        if (type == 1) {
          int index = dList.selectedRow;
          String title = Common.getString(R.string.VIEW);
          String description = "";
          switch (index) {
            case 6:
              description = AndroidText.ATTR_INFO_6;
              break;
            case 7:
              description = AndroidText.ATTR_INFO_7;
              break;
            case 8:
              description = AndroidText.ATTR_INFO_8;
              break;
            case 9:
              description = Common.formatString(R.string.CLOSE_DEFENSE_INFO, new Object[]{player.getStat((byte) 52) / 10 + ""});
              break;
            case 10:
              description = Common.formatString(R.string.DISTANCE_DEFENSE_INFO, new Object[]{player.getStat((byte) 53) / 10 + ""});
              break;
            case 11:
              description = Common.getString(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
              break;
            case 12:
              description = AndroidText.ATTR_INFO_12;
              break;
            case 13:
              description = AndroidText.ATTR_INFO_13;
              break;
            case 14:
              description = AndroidText.ATTR_INFO_14;
              break;
            case 15:
              description = AndroidText.ATTR_INFO_15;
              break;
            case 16:
              description = AndroidText.ATTR_INFO_16;
              break;
            case 17:
              description = Common.getString(R.string.CRITICAL_INFO);
              break;
            case 18:
              description = Common.formatString(R.string.TOUGH_INFO, new Object[]{player.getStat((byte) 61) / 10, player.getStat((byte) 61) / 10});
              break;
            case 19:
              description = Common.formatString(R.string.BRK_ARMOR_INFO, new Object[]{player.getStat((byte) 62)});
              break;
            case 20:
              description = Common.formatString(R.string.PASS_MAGIC_INFO, new Object[]{player.getStat((byte) 74) / 10,
                player.getStat((byte) 74) / 10,
                player.getStat((byte) 74) / 10});
              break;
          }
          MainView.createMessage(title, description);
        }
      }
      break;
      // On type 1, all of stat 79 moves into the attribute in MainView.actionCode: the attribute
      // command runs locally and is queued, the negative stat 79 command is queued, the request is
      // sent, and then the stat 79 command runs.
      case 281: {
        dialog = (MessageView) view;
        msg = MainView.messageHandler.obtainMessage(12, dialog);
        MainView.messageHandler.sendMessage(msg);
        if (type == 1) {
          int attrType = MainView.actionCode;
          Control.spareQueue = new Vector();
          int points = World.player.getStat((byte) 79);
          Control attrControl = Control.newType12((byte) attrType, (short) 0, World.player.modelId, points);
          attrControl.execute();
          Control.spareQueue.addElement(attrControl);
          attrControl = Control.newType12((byte) 79, (short) 0, World.player.modelId, -points);
          Control.spareQueue.addElement(attrControl);
          World.sendServerRequest(true, (byte) 2);
          attrControl.execute();
        }
        // On type 2 the spent points are handed back, e.g. lastSpentPoints 5 passes −5 to the
        // attribute and 5 to stat 79.
        if (type == 2) {
          int attrType = MainView.actionCode;
          int originalValue = InfoBase.lastSpentPoints;
          player.setAttribute((byte) attrType, -originalValue);
          player.setAttribute((byte) 79, originalValue);
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * If the old equip view had its gem list open or skipFlag set, its touched slot, side, selected
   * item and drag view are carried into the new view; this must be read before the content is
   * cleared.
   */
  public final void showEquip() {
    IconImageView_MMO2 im = null;
    int equipIndex = -1;
    int subType = -1;
    Item newItem = null;
    boolean pendingGemAction = false;
    boolean specialMode = false;
    if (currentView instanceof EquipView) {
      EquipView ev = (EquipView) currentView;
      pendingGemAction = EquipView.gemListActive;
      specialMode = EquipView.skipFlag;
      if (pendingGemAction || specialMode) {
        equipIndex = ev.touchedSlot;
        subType = ev.sideIndex;
        newItem = ev.selectedItem;
        im = ev.dragView;
      }
    }

    if (contentLayout.getChildCount() > 0) {
      contentLayout.removeAllViews();
    }
    EquipView eList = new EquipView(context, (short) 34, player);
    eList.setCallback(this);
    // Rebuilding the equip view resets World.equipChanged.
    World.equipChanged = false;
    if (pendingGemAction || specialMode) {
      eList.touchedSlot = equipIndex;
      eList.sideIndex = subType;
      eList.selectedItem = newItem;
      eList.dragView = im;
      eList.refreshSlotButtons();
      if (pendingGemAction) {
        EquipView.gemListActive = pendingGemAction;
        // The gem list is reopened on the new view only when it was open on the old one.
        eList.showGemList();
      }
    }
    currentView = eList;
    contentLayout.addView(currentView);
  }

  /**
   * Rebuilds the shortcut bar only for view type 18; buildSkillBar itself returns early when no
   * bar was created.
   */
  public final void refreshSkillBar() {
    if (viewType == 18) {
      buildSkillBar();
    }
  }

}
