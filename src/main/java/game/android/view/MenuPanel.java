/*
 * Shows a tabbed information screen for a unit: initTabs builds the header (background bar,
 * TabBar, back button and, for viewType 18, an arrow button) and a full-screen contentLayout, and
 * switchTab puts one DialogBase panel into that layout for the chosen tab. Some tabs request their
 * data from the server through ServerProtocol.sendRequest and set a pending command; replies are
 * pushed back in through setItemList, setEntries and appendEntries. onDialogResult is the callback
 * for child panels and popups, keyed by their viewType, and chains the skill-drop confirmations
 * (19/21, then 25, then 26), the growth allocation (33) and the attribute help (35). initTabs must
 * run before any method that touches contentLayout. The class also shares static state: instance,
 * pageIndex and Command.recentSent.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.Actor;
import caltetec.android.core.BagItem;
import caltetec.android.core.Command;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

public final class MenuPanel extends DialogBase implements PanelListener {
	
	/**
	 * Publishes the newest panel in the static instance field. The shared clickHandler is created
	 * here so that initTabs can attach it to both header buttons.
	 */
	public MenuPanel(Context context, short dialogId, UnitStats player, Skill[] skills) {
		super(context, dialogId);
		instance = this;
		this.context = context;
		this.player = player;
		this.skills = skills;
		
		clickHandler = new ToggleClickListener6(this);
	}
	
	private AbsoluteLayout.LayoutParams layoutParams = null;
	
	private ImageView bgButton = null;
	
	private ImageView spareImage = null;
	
	private ImageView navButton = null;
	
	/** tab组件 */
	public TabBar tabBar;
	
	/**
	 * Page number sent with achievement and title list requests. Tabs 6 and 7 reset it to 0 each
	 * time they open.
	 */
	public static int pageIndex = 0;
	
	/**
	 * Holds whichever MenuPanel was constructed most recently. It is assigned only in the
	 * constructor.
	 */
	public static MenuPanel instance;
	/**
	 * Splits value into its last two digits, which pick the rank name, and the hundreds part,
	 * which is shown in green as "+n". Example: 1203 gives fixValue 3 and rankValue 12, so the
	 * result is the rank name for 3 followed by "+12". A remainder of 0 (such as 1200) or a
	 * negative remainder from a negative value gives "--".
	 */
	public static String formatBonus(int value) {
		int fixValue = value % 100;
		int rankValue = value / 100;
		if (fixValue > 0) {
			return GameUtils.getRankName(fixValue) + GameUtils.colorText("+" + rankValue, "#508702");
		} else {
			return "--";
		}
	}
	
	/**
	 * Eight titles in the same order as the literal list initTabs gives the tab bar for viewType
	 * 18. Positions 0-7 match switchTab cases 0-7.
	 */
	private final String allTabTitles[] = {
		GameUtils.getText(R.string.BASE),
		GameUtils.getText(R.string.EQUIP_ITEM),
		UiText.playerInfoSkill,
		UiText.playerInfoHighLevel,
		GameUtils.getText(R.string.GAME_HELP),
		UiText.playerInfoSociety,
		GameUtils.getText(R.string.ACHIEVEMENT),
		GameUtils.getText(R.string.PLAYER_TITLE),
		
	};
	/**
	 * Four tabs for viewType 48 when the player is VIP or setFixedTabs was called. switchTab shows
	 * the base growth view, pet combine, the skill list in mode 21 and the extended attributes for
	 * indexes 0-3.
	 */
	private final String ownerTabTitles[] = {
		GameUtils.getText(R.string.BASE),
		UiText.playerInfoMix,
		UiText.playerInfoSkill,
		UiText.playerInfoHighLevel,	
		
	};
	/**
	 * Three titles, used for viewType 48 when the player is not VIP and fixedTabs is false.
	 */
	private final String restrictedTabTitles[] = {
			GameUtils.getText(R.string.BASE),
			UiText.playerInfoMix,
			UiText.playerInfoHighLevel,
		};
	/** 当前显示的页签 */
	int currentTab = -1;
	
	/**
	 * Created only in initTabs. setContent, switchTab, showBaseInfo and showSkillTree dereference
	 * it without a null check.
	 */
	public AbsoluteLayout contentLayout = null; 
	
	/** 内容面板对象 */
	public DialogBase content = null;
	
	private Context context; 
	
	/** 选中的玩家 */
	public UnitStats player;
	/**
	 * The skill array from the constructor. Tab 2 counts and fills its rows from it.
	 */
	private Skill[] skills;
	
	public boolean enabled3 = false; 
	
	/**
	 * Both are set when tab 2 is built. itemCount is the total row count (skills plus three
	 * headers). listEnd is one past the third header row.
	 */
	int itemCount;
	int listEnd;
	
	/** 控制页签显示状态，true时固定显示ownerTabTitles */
	private boolean fixedTabs = false;
	/** 列表显示模式 */
	short mode = 0;
	
	private ItemListPanel helpDialog = null;
	/** 称号列表 */
	private PagedListPanel moreDialog = null;
	/**
	 * Created lazily the first time tab 6 opens and reused afterwards. setEntries forwards to it
	 * even while another tab is showing.
	 */
	private AchievementPanel shopPanel = null;
	/**
	 * Scroll offset of the skill list, saved after a skill is dropped in onDialogResult case 26.
	 * Tab 2 restores it as the selected index when the list is rebuilt.
	 */
	private int scrollPos = 0;
	
	/**
	 * Rebuilds the four shortcut slots inside slotLayout from ServerProtocol.counters[0..3],
	 * creating new icon and label views each time. It does nothing while slotLayout is null,
	 * because only tab 2 with viewType 18 creates slotLayout.
	 */
	private void updateSlots() {
		if (this.slotLayout == null) {
			return;
		}
		if (this.slotLayout.getChildCount() > 0) {
			this.slotLayout.removeAllViews();
		}
		// Example with Screen.width 480: n = 73 and m = 101. The icons then sit at x 73, 174, 275
		// and 376, and the labels start at x 36 plus their centring offset.
		int n = (Screen.width - 112) / 5;//图标起始x
		int m = n + 28;//每格宽度
		int labelLeft = n / 2;//文字起始x
		Paint pp = new Paint();
		pp.setTextSize(14);
		int recX = 0;

		for (int i = 0; i < 4; i ++) {
			int shortcut = ServerProtocol.counters[i];
			Skill skill = null;
			if (shortcut == 0) {
				skill = null;
			} else {
				skill =  ServerProtocol.player.getItemById(shortcut);
			}
			this.slotIcons[i] = new ImageView(this.context);
			this.slotLabels[i] = new MarqueeTextView(this.context);
			this.slotLabels[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			this.slotLabels[i].setSingleLine(true);
			this.slotLabels[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			this.slotLabels[i].setMarqueeRepeatLimit(20);	
			if (skill == null) {
				// A shortcut whose id no longer resolves to an item is reset to 0 in counters, so
				// the slot is stored as empty from then on.
				if (shortcut != 0) {
					ServerProtocol.counters[i] = 0;
				}
				this.slotIcons[i].setImageResource(R.drawable.battle_icon_12_1);
			} else {
				if (skill.extraValue < 0 || skill.extraFlag < 0) {
					this.slotIcons[i].setImageResource(R.drawable.battle_icon_12_2);
				} 
				// The icon name is built from extraValue and extraFlag+1; for example, extraValue
				// 3 and extraFlag 0 give "s_3_1". A negative id from getDrawableId falls back to
				// the grey icon.
				int drawableId = GameUtils.getDrawableId("s_"+((int)skill.extraValue)+"_"+(skill.extraFlag+1));
				if(drawableId<0){//找不到资源，默认灰色。
					this.slotIcons[i].setImageResource(R.drawable.battle_icon_12_2);
				}else{					
					this.slotIcons[i].setImageResource(drawableId);
				}
				this.slotLabels[i].setText(skill.name);
			}
			// The slot index 0-3 is stored as the view id. These ids differ from 20000 and 20001,
			// which the header buttons use.
			this.slotIcons[i].setId(i);
			// Empty slots get a fixed caption as their tip; filled slots use the skill name.
			String tips = skill == null ? "技能列表" : skill.name;
			this.slotIcons[i].setOnClickListener(new TargetClickListener(this, tips));//控制按钮点击事件
			this.layoutParams = new AbsoluteLayout.LayoutParams
									(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
									 AbsoluteLayout.LayoutParams.WRAP_CONTENT, n, 0);
			this.slotLayout.addView(this.slotIcons[i], this.layoutParams); 
			this.slotLabels[i].setTextColor(Color.parseColor("#3366FF"));
			this.slotLabels[i].setTextSize(14);
			// The text is measured with a 14-size Paint. Example: m 101 and ww 61 give recX
			// (101-61)>>1 = 20. When ww ≥ m, recX keeps the previous slot's value, which is 0 for
			// the first slot.
			int ww = Screen.measureText(this.slotLabels[i].getText().toString(), pp);
			// 文字比格子窄时居中，否则沿用上一次的偏移
			if (ww < m) {
				recX = (m - ww) >> 1;
			}
			this.layoutParams = new AbsoluteLayout.LayoutParams(m, AbsoluteLayout.LayoutParams.WRAP_CONTENT, labelLeft+recX, 30);
			this.slotLayout.addView(this.slotLabels[i], this.layoutParams);
			// Moves both the icon x and the label x one cell width to the right for the next slot.
			n = n + m;
			labelLeft += m;
		}
	}
	
	/**
	 * Created in tab 2 for viewType 18 only, placed at y 75 with a height of 50 inside the skill
	 * list view.
	 */
	private AbsoluteLayout slotLayout = null;
	private ToggleClickListener6 clickHandler;
	/**
	 * Both arrays are refilled with new views on every updateSlots call.
	 */
	private ImageView slotIcons[] = new ImageView[4];
	private MarqueeTextView slotLabels[] = new MarqueeTextView[4];
	public StateListDrawable rightButtonDrawable;
	public StateListDrawable leftButtonDrawable;

	/** 绘制背景及内容面板 */
	@Override
	public final void drawPanel(Canvas canvas, int mask, int mask2, Paint paint) {
		Screen.drawBackground(canvas, paint);// 背景图片
		if (content != null) {
			content.drawPanel(canvas, mask, mask2, paint);
		}
	}
	
	/**
	 * The instanceof test also rejects null. Items are delivered only while the help tab (4) is
	 * the current panel; otherwise the vector is dropped.
	 */
	public final void setItemList(Vector vector) {
		if(this.content!=null&&this.content instanceof HelpPanel2){
			((HelpPanel2)this.content).setItems(vector);
		}
	}
	
	public final void setEntries(Vector vector, boolean insert) {
		if(shopPanel!=null){
			this.shopPanel.setItems(vector, insert);
		}
	}
	
	/**
	 * Does nothing until tab 7 has created moreDialog. With insert false, the values are appended
	 * and the texts become the old texts followed by the new ones (10 + 10 gives an array of 20);
	 * if either text array is null or empty, the texts stay as they were. With insert true, both
	 * values and texts are replaced outright.
	 */
	public final void appendEntries(Vector vector, boolean insert, Object Values[], String Texts[]){
		if(moreDialog!=null){
			this.moreDialog.setItems(vector, insert);
			if(!insert){
				this.moreDialog.appendValues(Values);
				
				if(this.moreDialog.texts!=null&&this.moreDialog.texts.length>0&&Texts!=null&&Texts.length>0){
					String mtexts[] = new String[this.moreDialog.texts.length+Texts.length];
					for(int i=0; i<this.moreDialog.texts.length; i++)
						mtexts[i] = this.moreDialog.texts[i];
				
					for(int i=0; i<Texts.length; i++)
						mtexts[this.moreDialog.texts.length+i] = Texts[i];					
					
					this.moreDialog.texts = mtexts;
				}
				
				
			}else{
				this.moreDialog.values = Values;
				this.moreDialog.texts = Texts;
			}
		}
	}

	/** 替换内容面板 */
	public final void setContent(DialogBase content) {
		// A null argument only clears the layout. The content field keeps the earlier panel, which
		// drawPanel still draws.
		if (this.contentLayout.getChildCount() > 0) {
			this.contentLayout.removeAllViews();
		}
		if (content != null) {
			this.content = content;
			this.contentLayout.addView(this.content);
		}
	}

	/**
	 * Both lifecycle hooks are empty for this panel.
	 */
	@Override
	public final void onClose() {}
	@Override
	public final void onOpen() {}

	/** 选择目标技能
	 * idx:技能格子序号
	 * title:列表标题,显示在窗口顶端
	 * */
	public final void showSkillChoice(int idx, String title) {
		int[] slotIds = ServerProtocol.findSlotIndices(ServerProtocol.player);
		if (slotIds == null) {
			GameView.showItemDialog(GameUtils
					.getText(R.string.TIPS),
					GameUtils
					.getText(R.string.NO_SKILL_USE));
			return;
		}
		int k = slotIds.length;
		String[] slotNames = new String[k+1];
		boolean[] flags = new boolean[k+1];
		for (int i = 0; i < k; i ++) {
			slotNames[i] = ServerProtocol.player.getEquip((byte)slotIds[i]).name;
			flags[i] = true;
		}
		slotNames[k] = GameUtils.getText(R.string.WU_1);
		flags[k] = true;
		SelectionDialog obj = SelectionDialog.createSelection(this.context, (short) 555, slotNames, true, title, flags);
		if (obj != null) {
			obj.setActivity(MainActivity.instance);
			Message msg = GameView.dialogHandler.obtainMessage(50, obj);
			GameView.dialogHandler.sendMessage(msg);
			obj.choiceIds =  slotIds;
			obj.setTag(Integer.valueOf(idx));// 设置格子序号
		}
	}

	/**
	 * Rebuilds the header and content area only when idx differs from currentTab, so repeating the
	 * same index does nothing. Layout: a 48-high bar across the full width, the tab bar at (44,11)
	 * with size 184x37, the arrow at (235,6) with size 38x33, and the back button at (0,2).
	 */
	public final void initTabs(int idx) {
		if (this.currentTab != idx) {
			if (this.getChildCount() > 0) {
				this.removeAllViews();
			}
			this.currentTab = idx;
			// Color 0 is fully transparent, so the background comes only from drawPanel.
			setBackgroundColor(0);
			ImageView bar = new ImageView(context);
			bar.setBackgroundResource(R.drawable.bg_bar);
			addView(bar, new AbsoluteLayout.LayoutParams(Screen.width ,
					48, 0, 0));
			
			tabBar = new TabBar(context);
			// viewType 18 gets eight tabs and viewType 48 gets four or three. Any other viewType
			// leaves the tab bar without titles.
			if(viewType == 18){
				tabBar.setTitles(new String[]{
						GameUtils.getText(R.string.BASE),
						GameUtils.getText(R.string.EQUIP_ITEM),
						UiText.playerInfoSkill,
						UiText.playerInfoHighLevel,
						GameUtils.getText(R.string.GAME_HELP),
						UiText.playerInfoSociety,
						GameUtils.getText(R.string.ACHIEVEMENT),
						GameUtils.getText(R.string.PLAYER_TITLE)});
			} else if(viewType == 48){
				// fixedTabs must be set through setFixedTabs before this rebuild for it to have
				// any effect.
				if (player.isVip() || this.fixedTabs) {
					tabBar.setTitles(ownerTabTitles);
				} else {
					tabBar.setTitles(restrictedTabTitles);
				}
			}
			tabBar.setCurrentTab(currentTab);
			// currentTab is read back from the tab bar after setting it, so switchTab uses
			// whatever index the bar reports.
			currentTab = tabBar.getCurrentTab();
			AbsoluteLayout.LayoutParams tabParams = new AbsoluteLayout.LayoutParams(184, 37, 44, 11);
			addView(tabBar, tabParams);
			tabBar.setOnTabChangedListener(new TabChangeListener2(this));
			if(viewType == 18){
				
				navButton = new ImageView(context);
				this.rightButtonDrawable = new StateListDrawable();
				this.leftButtonDrawable = new StateListDrawable();
				this.rightButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.but_right_4));
				this.rightButtonDrawable.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.but_right_3));
				this.leftButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.but_left_4));
				this.leftButtonDrawable.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.but_left_3));				
				// Only the right-arrow drawable is applied here. Both drawables stay in public
				// fields.
				navButton.setBackgroundDrawable(rightButtonDrawable);
				
				// The ids 20001 and 20000 are how the shared clickHandler tells the arrow button
				// from the back button.
				navButton.setId(20001);
				navButton.setOnClickListener(clickHandler);
				
				AbsoluteLayout.LayoutParams navParams = new AbsoluteLayout.LayoutParams(38, 33, 235, 6);
				addView(navButton, navParams);
				
			}
			bgButton = new ImageView(context);
			StateListDrawable mBTDrawable = new StateListDrawable();
			mBTDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_8_2));
			mBTDrawable.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_8_1));
			bgButton.setBackgroundDrawable(mBTDrawable);
			
			bgButton.setId(20000);
			bgButton.setOnClickListener(clickHandler);
			
			AbsoluteLayout.LayoutParams bgParams = new AbsoluteLayout.LayoutParams
								(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								 AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 2);
			addView(bgButton, bgParams);

			
			//内容页面
			this.contentLayout = new AbsoluteLayout(this.context);
			layoutParams = new AbsoluteLayout.LayoutParams
			(Screen.width , Screen.height , 0, 0);
			
			addView(contentLayout, layoutParams);
			
			// Shows the starting tab straight away; the tab bar's listener handles later changes.
			switchTab(this.currentTab);
		}
	}
	
	/** 切换页签 */
	public final void switchTab(int tabId) {
		if (content != null) {// 隐藏其他面板
			content.onClose();
		}
		content = null;
		switch (tabId) {
		case 0:
			// 基础属性
			showBaseInfo();
			break;
		case 1://装备属性
			if(viewType == 18){
				showSkillTree();		
			}else if(viewType == 48){
				if (this.contentLayout.getChildCount() > 0) {
					this.contentLayout.removeAllViews();
				}
				PetCombineView petPanel = new PetCombineView(context, this.player);
				petPanel.setParentPage(this);
				content = petPanel;		
				contentLayout.addView(content);
			}
			
			break;
		// Builds the skill list. Rows are three category headers at anchorIndices, with the skills
		// of each category after its header. Example: attackNum 2, defenceNum 3 and totalNum 7
		// give arrays of 10 and anchors 0, 3 and 7. Type-1 skills fill rows 1-2, type-3 rows 4-6
		// and the remaining type-2 skills rows 8-9, and listEnd becomes 8.
		case 2:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			int addt=0;
			if (viewType == 18) {
				this.mode = 19;
				this.slotLayout = new AbsoluteLayout(this.context);
				this.layoutParams = new AbsoluteLayout.LayoutParams
				(Screen.width, 50, 0, 75);
				// For viewType 18, addt becomes 100 to make room for the shortcut bar (y 75,
				// height 50). The list then starts at offset 145 instead of 45.
				addt+=75;
				addt+=25;
			} else {
				if (viewType == 48) {
					this.mode = 21;
				}
			}
			String titl = GameUtils.getText(R.string.REMAIN_POINT) + " "
					+ player.getStat((byte) 78);
			
			int totalNum,attackNum,defenceNum;

			totalNum = UnitStats.countSkillRows(
					this.skills, 
					(byte) -1);
			attackNum = UnitStats.countSkillRows(
					this.skills, 
					(byte) 1);
			defenceNum = UnitStats.countSkillRows(
					this.skills, 
					(byte) 3);

			String st1[] = new String[totalNum + 3];
			String st2[] = new String[totalNum + 3];
			int[] anchorIndices = {
					0, attackNum + 1,
					attackNum + defenceNum + 2};
			this.listEnd = attackNum + defenceNum + 2 + 1;
			this.itemCount = st1.length;
			Skill[] items = new Skill[totalNum + 3];
			st1[anchorIndices[0]] = Skill.TYPE_NAMES[1];
			st1[anchorIndices[1]] = Skill.TYPE_NAMES[3];
			st1[anchorIndices[2]] = Skill.TYPE_NAMES[2];
			String[] stl = new String[totalNum + 3];
			// 依次填充三类技能，每次返回下一类的起始行
			GameUtils.fillSkillRows(
					GameUtils.fillSkillRows(
							GameUtils.fillSkillRows(0, (byte) 1, st1, this.player, this.skills, stl, st2, this.mode, items),
							(byte) 3, st1, this.player, this.skills, stl, st2, this.mode, items),
					(byte) 2, st1, this.player, this.skills, stl, st2, this.mode, items);
			ItemListView obj = new ItemListView   
						(this.context, this.mode,
						 titl, anchorIndices,
						 stl, st1, st2, addt+45);
			obj.items = items;
			obj.setParentPage(this);
			content = obj;
			this.contentLayout.addView(content);
			// Non-VIP players in mode 21 get the list only, with no scroll restore and no
			// selection buttons.
			if (mode == 21 && !this.player.isVip()) {
				return;
			}
			obj.selectedIndex = this.scrollPos;
			// The scroll is posted to the scroll view so that it runs after the view has been laid
			// out.
			obj.scrollView.post(new ScrollRunnable(obj));
			
			
			if (this.viewType == 18) {
				//技能列表背景
				obj.addView(slotLayout, layoutParams);
				updateSlots();
				//技能列表文字提示
				TextView txt = new TextView(context);
				txt.setTextSize(14);
				txt.setTextColor(Color.rgb(58, 42, 16));
				txt.setText(R.string.TEXT_CONVENIENT_TIPS);
				layoutParams = new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 10, 35+addt);
				obj.addView(txt, layoutParams);				
			}

			
			// Selection buttons are added only for rows after the third header (rows 8-9 in the
			// example). These rows need items[i] to be filled by fillSkillRows. A button starts
			// selected when player.hasSlot reports the skill id.
			for (int i = anchorIndices[2] + 1; i < st1.length; i ++) {	
				LabelButton btnSelect = new LabelButton(this.context);
				StateListDrawable mDrawable = new StateListDrawable();
				mDrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_0));
				mDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.invalid));
				btnSelect.setBackgroundDrawable(mDrawable);
				//技能一栏按钮选中
				if(this.player.hasSlot(items[i].skillId)){
					btnSelect.setSelected(true);
				}else{
					btnSelect.setSelected(false);
				}
				btnSelect.setOnClickListener(new ItemSelectClickListener(this));
				obj.attachView(Screen.contentTop+40, i, btnSelect);
				
			}
			break;
		// Extended attribute list with viewType 35. A confirmed row is explained in onDialogResult
		// case 35.
		case 3:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			String[] values = GameUtils.getSkillNames(this.player);
			String[] titleNames = GameUtils.getExtendedAttributeNames();
			ItemListView panel = new ItemListView(this.context, (short) 35, titleNames, values);
			panel.setParentPage(this);
			content = panel;
			this.contentLayout.addView(content);
			break;
		case 4:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			// Opens the help panel and then calls GameView.useItemOrder(0, 0). setItemList fills
			// this panel only while it remains the current content.
			content = new HelpPanel2(this.context, this, "");
			content.setActivity(MainActivity.instance);
			this.contentLayout.addView(content);
			HelpPanel2 panel2 =(HelpPanel2) content;
			panel2.setParentPage(this);
			GameView.useItemOrder(0, (byte) 0);
			break;
		case 5:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			String[] titleAttrs = {
					GameUtils.getText(R.string.PLAYER_TITLE),
					GameUtils.getText(R.string.CREDIT),
					GameUtils.getText(R.string.COUNTRY_BELONG),
					GameUtils
					.getText(R.string.COUNTRY_RANK),
					GameUtils.getText(R.string.COUNTRY_CONTRIBUTE),
					GameUtils.getText(R.string.MARROW),	
					GameUtils.getText(R.string.WIN_COUNT),
					GameUtils.getText(R.string.KILL_COUNT),
					GameUtils.getText(R.string.STORE_COUNT),
					GameUtils.getText(R.string.STORE_RAND_DOOR),
				};
			String[] titleInfoNames = null;
			// Values are filled only for viewType 18; otherwise the list gets null values. The
			// last row picks text0 or text1 depending on bit 1 of titleFlags and appends text2.
			// The stored count is 0 when titleInfo is null.
			if (viewType == 18) {
				int storeCount = 0;
				if (this.player.titleInfo != null) {
					storeCount = this.player.titleInfo.count;
				}
				titleInfoNames = new String[] { this.player.playerName,
						String.valueOf(this.player.getStat((byte) 96)),
								this.player.getInfoText((byte) 93),
								this.player.getInfoText((byte) 94),
								String.valueOf(this.player.getStat((byte) 95)),
										this.player.getInfoText((byte) 97),
										String.valueOf(this.player.getStat((byte) 98)),
												String.valueOf(this.player.getStat((byte) 99)),
														String.valueOf(storeCount),
														((this.player.titleFlags & 2) != 0 ?
																GameUtils.getText(R.string.text0) : GameUtils
																.getText(R.string.text1))
																+ GameUtils.getText(R.string.text2)
				};
			}
			ItemListView lView = new ItemListView(this.context, (short) 36, 
					titleAttrs, titleInfoNames);
			lView.setParentPage(this);
			content = lView;
			this.contentLayout.addView(content);
			break;
			
		case 6:
			//成就
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}			
			// The reused panel keeps any earlier entries until setEntries delivers new ones. Page
			// 0 with 10 entries of list type 1 is requested, and pending command 107 is set.
			if (this.shopPanel == null) {
				this.shopPanel = new AchievementPanel(this.context);
			}			
			this.shopPanel.setActivity(MainActivity.instance);
			content =  this.shopPanel;
			this.contentLayout.addView(content);
			MenuPanel.pageIndex=0;//当前获取的成就页码
			ServerProtocol.sendRequest(ServerProtocol.buildPageUrl((byte)1, MenuPanel.pageIndex, 10));
			GameView.setPendingCommand(107);
			break;
		case 7:
			//称号
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			String[] titleItems = {
					GameUtils.getText(R.string.PLAYER_TITLE),
					UiText.inputIntroduce
			};
			// Same pattern as tab 6, using list type 2 and a PagedListPanel with 10 rows per page.
			// Replies arrive through appendEntries.
			if (moreDialog == null) {
				moreDialog =new PagedListPanel(this.context, (short) 88, titleItems, null, "", GameUtils.getText(R.string.MORE)+GameUtils.getText(R.string.PLAYER_TITLE), false, 10);
			}
			this.moreDialog.setActivity(MainActivity.instance);
			content =  this.moreDialog;
			this.contentLayout.addView(content);
			MenuPanel.pageIndex=0;//当前获取的称号页码
			ServerProtocol.sendRequest(ServerProtocol.buildPageUrl((byte)2, MenuPanel.pageIndex, 10));
			GameView.setPendingCommand(107);
			break;
		case 8:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}			
			TradeView panel1 = new TradeView(this.context, this.player);
			panel1.setParentPage(this);
			content = panel1;
			this.contentLayout.addView(content);			

			break;
		case 9:
			if (this.contentLayout.getChildCount() > 0) {
				this.contentLayout.removeAllViews();
			}
			// This tab only sends a request and sets pending command 45. content stays null and
			// the layout is left empty.
			ServerProtocol.sendRequest(ServerProtocol.buildPidType1Url());
			GameView.setPendingCommand(45);
			break;
		default:
			break;
		}
	}

	/** 对话框返回事件
	 * 
	 * @param parent 父页面
	 * @param ret 父页面返回值1：确定,0：退出 */
	@Override
	public final void onDialogResult(DialogBase parent, int ret) {
		if (parent != null) {
			switch (parent.viewType) {
			case 19:
			// A confirmed skill row opens description popup 25 through dialogHandler with code 12.
			// Non-VIP players in mode 21 get a plain description instead. In mode 19, when
			// experience is below 13, the popup has no abandon button text.
			case 21: {
				ItemListView viewer = (ItemListView) parent;// 列表显示窗口
				if (ret == 1) {
					Skill abandonSkill = (Skill) viewer
							.getSelectedItem();
					String title = UiText.clickAbandonSkillTitle;
					if (mode == 21
							&& !this.player.isVip()) {
						GameView.showItemDialog(title, abandonSkill.describe());
						return;
					}
					PopupDialog dialog = null;
					if (mode == 19
							&& ServerProtocol.player != null
							&& ServerProtocol.player.experience < 13) {
						dialog = PopupDialog.createChoiceDialog(this.context, (short) 25, title, abandonSkill.describe(), null, false, true);
					} else {
						dialog = PopupDialog.createChoiceDialog(this.context, (short) 25, title, abandonSkill.describe(), UiText.clickAbandonSkill, true, true);
					}
					if (dialog != null) {
						dialog.setParentPage(this);
						Message msg = GameView.dialogHandler
						.obtainMessage(
								12, dialog);
						GameView.dialogHandler.sendMessage(msg);
					}
				}
			}
				break;
			// Hands popup 25 to dialogHandler2 with code 12. On confirm it shows cost popup 26,
			// whose text includes the price from getDropCost, posted with code 27.
			case 25: {
				PopupDialog obj = (PopupDialog) parent;
				Message msg = GameView.dialogHandler2.obtainMessage(
						12, obj);
				GameView.dialogHandler2.sendMessage(msg);
				if (ret == 1) {
					ItemListView view2 = (ItemListView) content;
					Skill selected = (Skill) view2.getSelectedItem();
					int cost = selected.getDropCost(this.player);
					String title = GameUtils.getText(R.string.DROP_SKILL1) + cost + GameUtils.formatText(R.string.DROP_SKILL2, new Object[]{GameUtils.getText(GameUtils.expRange)});
					PopupDialog obj2 = PopupDialog.createShortDialog(GameView.appContext, (short) 26, UiText.pleaseChoice, title);
					if (obj2 != null) {
						obj2.setParentPage(this);
						Message msg2 = GameView.dialogHandler
						.obtainMessage(
								27, obj2);
						GameView.dialogHandler.sendMessage(msg2);
					}
				}
			}
				break;
			case 26: {
				PopupDialog obj = (PopupDialog) parent;
				Message msg = GameView.dialogHandler2.obtainMessage(
						27, obj);
				GameView.dialogHandler2.sendMessage(msg);
				if (ret == 1) {
					boolean flag;
					// The drop is refused with the insufficient prompt unless
					// ServerProtocol.hasFlag(expRange) holds. This check runs before any skill
					// checks.
					if (!ServerProtocol.hasFlag(GameUtils.expRange)) {
						MainActivity.instance.showInsufficientPrompt();
						return;
					}

					ItemListView view2 = (ItemListView) content;
					Skill info2 = (Skill) view2.getSelectedItem();
					if (view2.viewType == 19&&Actor.isInEquipRange(info2)) {
						GameView.showItemDialog(
								GameUtils.getText(R.string.TIPS),
								UiText.attacheSkillNotDrop);
						return;
					}
					// In the talent list, the first-slot skill and any skill whose id equals a
					// building slot value divided by 100 are refused. Example: buildingSlotB 1203
					// gives 12, so skill 12 is refused. A null selection gives i = -1, so the slot
					// test is false.
					if (view2.viewType == 21) {
						int i = -1;
						if (info2 != null) {
							i = info2.skillId;
						}
						if (Actor.isFirstSlot(info2)) {
							GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.TALENT_SKILL_CANNOT_DROP));
							return;
						}
						UnitStats player = this.player;
						// 天赋槽中正在使用的技能不能遗忘
						flag = (i > 0)?(false ||
								(((player.buildingSlotB / 100) == i) ||
								 ((player.buildingSlotD / 100) == i))||
							(player.buildingSlotF/100) == i):false;
						if (flag) {
							GameView.showItemDialog(GameUtils.getText(R.string.TIPS), GameUtils.getText(R.string.TALENT_SKILL_CANNOT_DROP));
							return;
						}
					}
					// Subtype 1 marks the talent list and 0 the normal list. The command is
					// applied locally, queued in recentSent and sent with code 3. The scroll
					// offset is then saved and tab 2 is rebuilt.
					Command cmd = Command.newCommand2(
							(byte) 4,
							(view2.viewType == 21) ? (byte) 1
									: (byte) 0,
									(byte) 0,
									(short) -1,
									(short) info2.skillId,
									ServerProtocol.player.unitId);
					cmd.execute();
					Command.recentSent.addElement(cmd);
					ServerProtocol.sendCommand(true, (byte) 3);
					this.scrollPos = view2.scrollView.getScrollY();
					switchTab(2);
				}
			}
				return;
			// Requires content to be the growth view from showBaseInfo, with exactly six
			// allocation values. Anything else returns without sending.
			case 33: {
					PopupDialog obj = (PopupDialog) parent;
					Message msg = GameView.dialogHandler2.obtainMessage(
							12, obj);
					GameView.dialogHandler2.sendMessage(msg);
					if (ret == 1) {
						PetGrowthView view3 = (PetGrowthView)content;
						int[] allocationValues = view3.growthValues;
						if (allocationValues == null || allocationValues.length != 6) {
							return;
						}
						int v1 = allocationValues[0];
						int v2 = allocationValues[1];
						int v3 = allocationValues[2];
						int v4 = allocationValues[3];
						int v5 = allocationValues[4];
						int v6 = allocationValues[5];
						int remain = player.getStat((byte) 79)
								- view3.growthBase;
						// Replacing recentSent discards commands queued earlier. Each non-zero
						// value sends a command for stats 4, 5, 9, 8, 7 and 6, in that order.
						Command.recentSent = new Vector<Command>();
						Command cmd;

						if (v1 != 0) {
							cmd = Command.newCommand(
									(byte) 4,
									(short) 0, player.unitId, v1);
							Command.recentSent.addElement(cmd);
						}
						if (v2 != 0) {
							cmd = Command.newCommand(
									(byte) 5,
									(short) 0, player.unitId, v2);
							Command.recentSent.addElement(cmd);
						}
						if (v3 != 0) {
							cmd = Command.newCommand(
									(byte) 9,
									(short) 0, player.unitId, v3);
							Command.recentSent.addElement(cmd);
						}
						if (v4 != 0) {
							cmd = Command.newCommand(
									(byte) 8,
									(short) 0, player.unitId, v4);
							Command.recentSent.addElement(cmd);
						}
						if (v5 != 0) {
							cmd = Command.newCommand(
									(byte) 7,
									(short) 0, player.unitId, v5);
							Command.recentSent.addElement(cmd);
						}
						if (v6 != 0) {
							cmd = Command.newCommand(
									(byte) 6,
									(short) 0, player.unitId, v6);
							Command.recentSent.addElement(cmd);
						}
						// remain is stat 79 minus growthBase. Any non-zero remain updates stat 79.
						// A positive remain also sends petRange[0] with -(petRange[1]*remain):
						// stat 79 of 10, base 7 and petRange[1] 5 give -15.
						if (remain != 0) {
							cmd = Command.newCommand(
									(byte) 79,
									(short) 0, player.unitId, remain);
							Command.recentSent.addElement(cmd);
						}
						if (remain > 0) {
							cmd = Command.newCommand(
									(byte) GameUtils.petRange[0],
									(short) 0,
									player.unitId,
									-(GameUtils.petRange[1] * remain));
							Command.recentSent.addElement(cmd);
						}
						ServerProtocol.sendCommand(true, (byte) 2);
						refresh(2);
					}
				}
				break;
			// The focused row index picks the explanation text. Stat values are divided by 10 with
			// integer division, so stat 52 of 125 shows as "12". An index not listed leaves the
			// text empty, but the dialog is still shown.
			case 35: {
				ItemListView view1 = (ItemListView) parent;
				if (ret == 1) {
					int idx = view1.focusIndex;
					String title = GameUtils.getText(R.string.VIEW);
					String desc = "";
					switch (idx) {
					case 16:
						desc = UiText.dodgeInfo;
						break;
					case 13:
						desc = UiText.physicsHitInfo;
						break;
					case 14:
						desc = UiText.elementHitInfo;
						break;
					case 15:
						desc = UiText.curseHitInfo;
						break;
					case 6:
						desc = UiText.farmStore;
						break;
					case 7:
						desc = UiText.distanceCombatInfo;
						break;
					case 8:
						desc = UiText.magicCombatInfo;
						break;
					case 9:
						desc = GameUtils.formatText(R.string.CLOSE_DEFENSE_INFO, new Object[]{""+this.player.getStat((byte) 52)/10});
						break;
					case 10:
						desc = GameUtils.formatText(R.string.DISTANCE_DEFENSE_INFO, new Object[]{""+this.player.getStat((byte) 53)/10});
						break;
					case 11:
						desc = GameUtils.getText(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
						break;
					case 12:
						desc = UiText.curseMagicDefenseInfo;
						break;
						
					case 17:	//暴击
						desc = GameUtils.getText(R.string.CRITICAL_INFO);
						break;	
					case 18:
						desc = GameUtils.formatText(R.string.TOUGH_INFO, new Object[]{this.player.getStat((byte) 61)/10,
								this.player.getStat((byte) 61)/10});
						break;		
					case 19:// 破甲
						desc = GameUtils.formatText(R.string.BRK_ARMOR_INFO, new Object[]{this.player.getStat((byte) 62)});
						break;					
					case 20:
						desc = GameUtils.formatText(R.string.PASS_MAGIC_INFO, new Object[]{this.player.getStat((byte) 74)/10,
								this.player.getStat((byte) 74)/10,this.player.getStat((byte) 74)/10});
						break;							
					}
					GameView.showItemDialog(title, desc);
				}
			}
				break;
			default:
				break;
			}
		}
	}		

	/**
	 * Takes effect only when initTabs next rebuilds the tabs for viewType 48.
	 */
	public final void setFixedTabs() {
		this.fixedTabs = true;
	}
	
	/**
	 * Uses mode 29 for viewType 18 and 49 for viewType 48; any other viewType keeps the previous
	 * mode. This growth view is the content that onDialogResult case 33 reads.
	 */
	public final void showBaseInfo() {
		if (this.contentLayout.getChildCount() > 0) {
			this.contentLayout.removeAllViews();
		}
		if (viewType == 18) {
			mode = 29;
		} else if (viewType == 48) {
			mode = 49;
		}
		PetGrowthView panel = new PetGrowthView(this.context, this.mode, this.player);
		panel.setParentPage(this);
		content = panel;
		this.contentLayout.addView(content);
	}
	
	/**
	 * When the current EquipBagPanel has its gem menu open or a refresh pending, its selection is
	 * copied before the old panel is removed. The copy goes into the new panel, which rebuilds its
	 * item buttons and reopens the gem list. tutorialDone is cleared on every call.
	 */
	public final void showSkillTree() {
		int idx = -1;
		int k = -1;
		CountBadgeView btn = null;
		BagItem info = null;
		boolean dialogExisting = false;
		boolean refreshItemList = false;
		if (this.content instanceof EquipBagPanel) {
			EquipBagPanel panel = (EquipBagPanel)this.content;
			dialogExisting = EquipBagPanel.gemMenuOpen;
			refreshItemList = EquipBagPanel.refreshPending;
			if (dialogExisting || refreshItemList) {
				idx = panel.activePanel;
				k = panel.selectedSlot;
				info = panel.selectedItem;
				btn = panel.selectedSlotView;
			}
		}
		if (this.contentLayout.getChildCount() > 0) {
			this.contentLayout.removeAllViews();
		}
		EquipBagPanel panel = new EquipBagPanel(this.context, this.player);
		panel.setParentPage(this);
		ServerProtocol.tutorialDone = false;
		// 重建面板时恢复之前的选中状态
		if (dialogExisting || refreshItemList) {  
			panel.activePanel = idx;
			panel.selectedSlot = k;
			panel.selectedItem = info;
			panel.selectedSlotView = btn;
			panel.buildItemButtons();
			if (dialogExisting) {
				EquipBagPanel.gemMenuOpen = dialogExisting;
				panel.showGemList();
			}
		}
		this.content = panel;
		this.contentLayout.addView(content);
	}

	/**
	 * Redraws the shortcut slots for viewType 18 only. This is a no-op until tab 2 has created
	 * slotLayout.
	 */
	public final void onLayoutRefresh() {
		if (this.viewType == 18) {
			updateSlots();
		}

	}

}
