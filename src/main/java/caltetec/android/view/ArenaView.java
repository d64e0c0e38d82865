/*
 * Builds the arena screen as an absolutely positioned layout in which every coordinate is written
 * for a 320-pixel-wide design and scaled by screenWidth * n / 320. The constructor lays out the
 * fixed frame once and hides most of it: header text, a six-point stat hexagon, two tab strips,
 * column labels, the list area and the bottom buttons. setPlayers then fills the shared players
 * list and shows the controls that fit the list mode and whether the preview or the full arena
 * panel is in use. The two nested adapters render rows from that list, and buildSkillSlots fills
 * the detail panel with eight skill slots read from MainView.slotIndexes. draw paints the bitmaps,
 * the hexagon outline and the player sprite, and release recycles the static bitmaps that the
 * constructor loads.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.ArenaPet;
import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.util.List;
import caltetec.android.main.AndroidText;

/**
 * Widget references are kept as fields so that setPlayers can remove and rebuild the info widgets
 * on later calls. World.player must be non-null when the view is constructed, because its stats,
 * name and nextModel are read before any null check.
 */
public class ArenaView extends MMO2LayOut
{
	/**
	 * Single title for the strip shown during the top-five preview (isNew false). It is resolved
	 * when the class loads, so Common must already be able to return strings at that point.
	 */
	public static String[] firstTabTitles = new String[] {
		Common.getString( com.lantenor.empireCn.R.string.ARENA_TOP5)
	};

	/**
	 * Titles of the full-panel strip. Their order fixes the tab indexes that setPlayers selects: 1
	 * for the record list in mode 3 and 2 for the top list in mode 4.
	 */
	public static String[] tabTitles = {
		Common.getString(com.lantenor.empireCn.R.string.ARENA_CHALLENGE),
		Common.getString(com.lantenor.empireCn.R.string.ARENA_RECORD), 
		Common.getString(com.lantenor.empireCn.R.string.ARENA_TOPLIST),
		Common.getString(com.lantenor.empireCn.R.string.ARENA_SETTING), 
	};

	/**
	 * Outline of the stat hexagon in path units of a 108 by 91 box, built once in the constructor
	 * from hexPoints.
	 */
	Path hexPath;
	private PlayerListAdapter playerAdapter = null;
	private BattleListAdapter battleAdapter = null;
	private ListView listView = null;
	/**
	 * Rows shown by both adapters. setPlayers clears and refills this list in place, and the
	 * adapters read it by position through owner.players.
	 */
	ArrayList players;
	/**
	 * Rebuilt on each preview call of setPlayers and removed once the full panel is shown; it
	 * stays null until the first preview.
	 */
	Button joinButton;
	/**
	 * The info widgets from here on are recreated by the full-panel branch of setPlayers, which
	 * first removes the previous instances; they stay null until that branch has run.
	 */
	Button addButton = null;
	Button cleanButton = null;
	/**
	 * The column headers and the two header buttons are built once in the constructor and
	 * afterwards only toggled between visible and invisible.
	 */
	TextView rankLabel = null;
	TextView nameLabel = null;
	TextView jobLabel = null;
	TextView levelLabel = null;
	TextView challengeLabel = null;
	TextView recordLabel = null;
	TextView settingLabel = null;
	TextView timeText = null;
	TextView coolDownLabel = null;
	TextView timesValueText = null;
	TextView timesLabel = null;
	TextView rewardText = null;
	TextView rewardValueText = null;
	TextView rankValue = null;
	TextView myRankLabel = null;
	Button syncButton = null;
	Button equipButton = null;

	/**
	 * Shares the list view's rectangle. Each non-timeOnly setPlayers call empties it, and only
	 * buildSkillSlots refills it, in modes 5 and 7.
	 */
	AbsoluteLayout detailLayout = null;

	ImageView barImage = null;
	/**
	 * Both strips occupy the same rectangle. Each non-timeOnly setPlayers call shows firstTab for
	 * the preview and secondTab for the full panel, and hides the other.
	 */
	Tab_MMO2 firstTab = null;
	Tab_MMO2 secondTab = null;

	/**
	 * Indexed 0 to 3 by slot. Player slots map to MainView.slotIndexes[0..3] and pet slots to
	 * [4..7], and the icon view ids carry those same indexes.
	 */
	ImageView[] skillIcons = new ImageView[4];
	MarqueeTextView[] skillNames = new MarqueeTextView[4];
	ImageView[] petSkillIcons = new ImageView[4];
	MarqueeTextView[] petSkillNames = new MarqueeTextView[4];
	/**
	 * Last list mode passed to setPlayers, including on timeOnly calls; holds Integer.MIN_VALUE
	 * until the first call.
	 */
	int mode = Integer.MIN_VALUE;
	/**
	 * Six stats of selfPlayer, read in the order stat 4, 5, 9, 8, 7, 6; position k becomes hexagon
	 * vertex k.
	 */
	public int[] hexBaseValues = null;
	/**
	 * Working copy that computeHexPoints scales; the constructor fills it from hexBaseValues.
	 */
	public int[] hexValues = null;

	int sidePadding = 20;
	int topPadding = 60;
	/**
	 * Vertex coordinates in the 108 by 91 path space: [k][0] is x and [k][1] is y.
	 */
	public int[][] hexPoints;

	/**
	 * hexScale is the distance, in path units, from the centre (hexCenterX, hexCenterY) to the
	 * vertex of the largest stat.
	 */
	int hexScale;
	int hexCenterX;
	int hexCenterY;
	private ShapeDrawable hexDrawable;
	/**
	 * Static, so all ArenaView instances share these bitmaps and each constructor call replaces
	 * them; release recycles whatever the fields hold at that moment.
	 */
	private static Bitmap backgroundBitmap = null;
	private static Bitmap hexBitmap = null;
	Context context;

	/**
	 * Local player. ownerPlayer is its nextModel and supplies the fallback lookup for pet skills.
	 */
	Player selfPlayer;
	Player ownerPlayer;
	/**
	 * Set from entry 0 of MainView.chatHistory in the full-panel branch of setPlayers.
	 * buildSkillSlots and the action icons of PlayerListAdapter read it, so that branch must have
	 * run first.
	 */
	ArenaPlayer myPlayer;
	private ArenaPet myPet;
	public boolean ready;
	
	/**
	 * Builds every fixed widget in its final place and leaves the mode-dependent ones invisible.
	 * The order of the addView calls sets the drawing order, so later children such as the list
	 * and the bottom buttons sit above the background images added first.
	 */
	public ArenaView(Context ctx, short viewType)
	{
		super(ctx, viewType);
		this.players = new ArrayList();
		this.joinButton = null;
		this.hexPath = new Path();
		this.context = ctx;

		// Reloaded on each construction, which replaces bitmaps that an earlier view may have
		// recycled in release.
		backgroundBitmap = ViewDraw.loadScaledBitmap(MainActivity.resources, com.lantenor.empireCn.R.drawable.bg_2_1);
		hexBitmap = ViewDraw.loadScaledBitmap(MainActivity.resources, com.lantenor.empireCn.R.drawable.hexagon);
		
		selfPlayer = World.player;
		// The cast accepts a Player or null. A null owner only skips the pet skill fallback in
		// buildSkillSlots.
		ownerPlayer = (Player) World.player.nextModel;
		
		// These stats are read before the null check on selfPlayer further down, so World.player
		// must already be set at this point.
		hexBaseValues = new int[] { 
				selfPlayer.getStat((byte) 4), 
				selfPlayer.getStat((byte) 5), 
				selfPlayer.getStat((byte) 9), 
				selfPlayer.getStat((byte) 8), 
				selfPlayer.getStat((byte) 7), 
				selfPlayer.getStat((byte) 6) };
		this.hexValues = new int[6];
		this.hexPoints = new int[6][2];
		this.hexScale = 54;
		this.hexCenterX = 54;
		// If Common.cos returns the cosine times 1024, as the shift by 10 implies, then cos(60) is
		// 512 and the centre y is 512 * 58 >> 10 = 29.
		this.hexCenterY = (Common.cos(60) * 58 >> 10);
		// Starts from the unmodified stats; computeHexPoints reads only hexValues.
		for (int i = 0; i < 6; i++) {
			this.hexValues[i] = this.hexBaseValues[i];
		}
		
		// The vertices must be computed before the path is traced, because moveTo reads
		// hexPoints[0].
		hexPath.reset();
		computeHexPoints();
		// Traces the six vertices in order and closes back to vertex 0, giving one closed outline.
		this.hexPath.moveTo(this.hexPoints[0][0], this.hexPoints[0][1]);
		for (int i = 1; i < 6; i++) {
			this.hexPath.lineTo(this.hexPoints[i][0], this.hexPoints[i][1]);
		}
		this.hexPath.close();
		
		// PathShape maps the 108 by 91 path box onto the drawable bounds set in draw. Those bounds
		// are 108*w/320 wide and 91*w/320 tall, so on a 320-pixel-wide screen one path unit equals
		// one pixel.
		PathShape hexShape = new PathShape(hexPath, 108.0F, 91.0F);
		this.hexDrawable = new ShapeDrawable(hexShape);
		// Stroke only: the shape draws a white outline at alpha 185 over the hexagon bitmap
		// instead of filling it.
		this.hexDrawable.getPaint().setStyle(Paint.Style.STROKE);
		this.hexDrawable.getPaint().setColor(Color.argb(185, 255, 255, 255));
		this.hexDrawable.getPaint().setStrokeWidth(2.0F);
		
		TextView nameTitle = new TextView(ctx);
		TextView levelText = new TextView(ctx);
		MarqueeTextView nameValue = new MarqueeTextView(ctx);

		if (selfPlayer != null)
		{
			nameTitle.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_NAME) + ":");
			// category is shown as the level number after "Lv".
			levelText.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_LEVEL) + ": Lv" + (int) selfPlayer.category);
			nameValue.setText(selfPlayer.name);
		}

		// Colour ints are ARGB: -16777216 is opaque black, -1 is white and -65536 is red, here and
		// throughout the class.
		nameValue.setTextColor(-16777216);
		nameValue.setSingleLine(true);
		nameValue.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee repeat indefinitely; the skill labels later use a
		// limit of 20.
		nameValue.setMarqueeRepeatLimit(-1);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text sizes from Common are raw pixels.
		nameValue.setTextSize(0, Common.labelTextSize);
		nameTitle.setTextColor(-16777216);
		nameTitle.setTextSize(0, Common.labelTextSize);
		levelText.setTextColor(-16777216);
		levelText.setTextSize(0, Common.labelTextSize);
		// LayoutParams take (width, height, x, y), and -2 means WRAP_CONTENT. Each value is a
		// design coordinate scaled by screenWidth, so on a 480-pixel screen x 230 becomes 230 *
		// 480 / 320 = 345.
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 75 / 320, -2, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 56
				/ 320);
		addView(nameValue, lp1);
		AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 56 / 320);
		addView(nameTitle, lp2);
		AbsoluteLayout.LayoutParams lp3 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 86 / 320);
		addView(levelText, lp3);

		ImageView middleImage = new ImageView(ctx);
		middleImage.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_middle);
		// Starts at design y 264. Its height, screenHeight - 254*w/320, makes it reach 10 design
		// units past the screen bottom, under the bottom image that is added next.
		AbsoluteLayout.LayoutParams lp4 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 254 / 320, 0, ViewDraw.screenWidth
				* 264 / 320);
		addView(middleImage, lp4);

		ImageView bottomImage = new ImageView(ctx);
		bottomImage.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_bottom);
		// 195 design units tall, anchored so that its bottom edge meets the screen bottom.
		AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 320 / 320, ViewDraw.screenWidth * 195 / 320, 0, ViewDraw.screenHeight
				- ViewDraw.screenWidth * 195 / 320);
		addView(bottomImage, lp5);

		ready = false;

		// Both strips start invisible (visibility 4 is View.INVISIBLE); setPlayers reveals one of
		// them.
		this.firstTab = new Tab_MMO2(ctx);
		this.firstTab.setTabTitles(firstTabTitles);
		AbsoluteLayout.LayoutParams lp0 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 11 / 320,
				ViewDraw.screenWidth * 227 / 320);
		addView(this.firstTab, lp0);

		this.secondTab = new Tab_MMO2(ctx);
		this.secondTab.setTabTitles(tabTitles);
		// Tab changes on the full-panel strip go to ArenaTabChangeListener, which receives this
		// view.
		this.secondTab.setOnTabChangedListener(new ArenaTabChangeListener(this));

		AbsoluteLayout.LayoutParams lp14 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 11 / 320,
				ViewDraw.screenWidth * 227 / 320);
		addView(this.secondTab, lp14);
		this.firstTab.setVisibility(4);
		this.secondTab.setVisibility(4);

		this.barImage = new ImageView(ctx);
		this.barImage.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_i_bar);
		// Column-header bar at design y 264, 28 units tall; the header labels below are centred
		// vertically in it.
		AbsoluteLayout.LayoutParams lp15 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 314 / 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 3 / 320,
				ViewDraw.screenWidth * 264 / 320);
		addView(this.barImage, lp15);

		// Used only to measure text. It uses measureTextSize rather than the titleTextSize the
		// labels are drawn with, so centring and right alignment follow the measured size.
		Paint paint = new Paint();
		paint.setTextSize(Common.measureTextSize);
		this.rankLabel = new TextView(ctx);
		this.rankLabel.setTextColor(-1);
		this.rankLabel.setTextSize(0, Common.titleTextSize);
		this.rankLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_RANK));
		// y = bar top + (bar height - text height) / 2 centres each label vertically. On a 320
		// screen with a 16-pixel text height this gives 264 + (28 - 16) / 2 = 270.
		int i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_RANK),
				paint);
		// Header x positions are 12 for rank, 50 for name, 143 for job, 203 for level and 265 for
		// challenge; the row columns in PlayerListAdapter sit at 15, 50, 143 and 203, with the
		// action icon at 270.
		AbsoluteLayout.LayoutParams lp16 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.rankLabel, lp16);

		this.nameLabel = new TextView(ctx);
		this.nameLabel.setTextColor(-1);
		this.nameLabel.setTextSize(0, Common.titleTextSize);
		this.nameLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_NAME));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_NAME), paint);
		AbsoluteLayout.LayoutParams lp17 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 264
				/ 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.nameLabel, lp17);

		this.jobLabel = new TextView(ctx);
		this.jobLabel.setTextColor(-1);
		this.jobLabel.setTextSize(0, Common.titleTextSize);
		this.jobLabel.setText(Common.getString(com.lantenor.empireCn.R.string.TOP_LIST_JOB));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.TOP_LIST_JOB),
				paint);
		AbsoluteLayout.LayoutParams lp18 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 143 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.jobLabel, lp18);

		this.levelLabel = new TextView(ctx);
		this.levelLabel.setTextColor(-1);
		this.levelLabel.setTextSize(0, Common.titleTextSize);
		this.levelLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_LEVEL));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_LEVEL),
				paint);
		AbsoluteLayout.LayoutParams lp19 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.levelLabel, lp19);

		this.challengeLabel = new TextView(ctx);
		this.challengeLabel.setTextColor(-1);
		this.challengeLabel.setTextSize(0, Common.titleTextSize);
		this.challengeLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_CHALLENGE));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_CHALLENGE),
				paint);
		AbsoluteLayout.LayoutParams lp20 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 265 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.challengeLabel, lp20);

		this.recordLabel = new TextView(ctx);
		this.recordLabel.setTextColor(-1);
		this.recordLabel.setTextSize(0, Common.titleTextSize);
		this.recordLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_BATTLE_RECORD));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_BATTLE_RECORD),
				paint);
		AbsoluteLayout.LayoutParams lp21 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.recordLabel, lp21);

		// settingLabel shares rankLabel's x position; setPlayers never makes both visible in the
		// same mode.
		this.settingLabel = new TextView(ctx);
		this.settingLabel.setTextColor(-1);
		this.settingLabel.setTextSize(0, Common.titleTextSize);
		this.settingLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_SETTING));
		i = ViewDraw.getTextHeight(Common.getString(com.lantenor.empireCn.R.string.ARENA_SETTING),
				paint);
		AbsoluteLayout.LayoutParams lp22 = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 12 / 320, ViewDraw.screenWidth
				* 264 / 320 + (ViewDraw.screenWidth * 28 / 320 - i) / 2);
		addView(this.settingLabel, lp22);

		// The equip and sync buttons share one look: but_22_2 while pressed and enabled, otherwise
		// but_22_1. StateListDrawable picks the first state set that matches, so the pressed entry
		// must be added before the plain enabled one.
		equipButton = new Button(ctx);
		StateListDrawable equipBackground = new StateListDrawable();
		int[] equipPressedStates = View.PRESSED_ENABLED_STATE_SET;
		Drawable equipPressedDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.but_22_2);
		equipBackground.addState(equipPressedStates, equipPressedDrawable);
		int[] equipEnabledStates = View.ENABLED_STATE_SET;
		Drawable equipEnabledDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.but_22_1);
		equipBackground.addState(equipEnabledStates, equipEnabledDrawable);
		equipButton.setBackgroundDrawable(equipBackground);
		equipButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_NOW_EQUIP));
		int equipTextWidth = ViewDraw.getTextWidth(Common.getString(com.lantenor.empireCn.R.string.ARENA_NOW_EQUIP),
				paint);
		equipButton.setTextSize(0, Common.titleTextSize);
		equipButton.setPadding(ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320, 0);
		equipButton.setOnClickListener(new EquipButtonClickListener(this));
		// x = 185*w/320 - text width places the left edge so that text measured at measureTextSize
		// ends near design x 185. The sync button uses 285 the same way.
		AbsoluteLayout.LayoutParams lp23 = new AbsoluteLayout.LayoutParams(-2, ViewDraw.screenWidth * 25 / 320, ViewDraw.screenWidth
				* 185 / 320 - equipTextWidth, ViewDraw.screenWidth * 266 / 320);
		addView(equipButton, lp23);

		this.syncButton = new Button(ctx);
		StateListDrawable syncBackground = new StateListDrawable();
		int[] syncPressedStates = View.PRESSED_ENABLED_STATE_SET;
		Drawable syncPressedDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.but_22_2);
		syncBackground.addState(syncPressedStates, syncPressedDrawable);
		int[] syncEnabledStates = View.ENABLED_STATE_SET;
		Drawable syncEnabledDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.but_22_1);
		syncBackground.addState(syncEnabledStates, syncEnabledDrawable);
		this.syncButton.setBackgroundDrawable(syncBackground);
		this.syncButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_SYNC));
		int syncTextWidth = ViewDraw.getTextWidth(Common.getString(com.lantenor.empireCn.R.string.ARENA_SYNC),
				paint);
		this.syncButton.setTextSize(0, Common.titleTextSize);
		this.syncButton.setPadding(ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320, 0);
		this.syncButton.setOnClickListener(new SyncButtonClickListener(this));
		AbsoluteLayout.LayoutParams lp24 = new AbsoluteLayout.LayoutParams(-2, ViewDraw.screenWidth * 25 / 320, ViewDraw.screenWidth
				* 285 / 320 - syncTextWidth, ViewDraw.screenWidth * 266 / 320);
		addView(this.syncButton, lp24);

		// The headers and both header buttons start hidden; setPlayers decides which of them show
		// in each mode.
		this.rankLabel.setVisibility(4);
		this.nameLabel.setVisibility(4);
		this.jobLabel.setVisibility(4);
		this.levelLabel.setVisibility(4);
		this.challengeLabel.setVisibility(4);
		this.recordLabel.setVisibility(4);
		this.settingLabel.setVisibility(4);
		this.syncButton.setVisibility(4);
		this.equipButton.setVisibility(4);

		// No dividers between rows; -7829368, an opaque grey, is the cache colour hint.
		this.listView = new ListView(ctx);
		this.listView.setDividerHeight(0);
		this.listView.setCacheColorHint(-7829368);
		// Starts at design y 292, below the header bar. Its height, screenHeight - 332*w/320, ends
		// exactly 40 units above the screen bottom, where the two bottom buttons begin.
		AbsoluteLayout.LayoutParams lp25 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth
				* 332 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 292 / 320);
		addView(this.listView, lp25);

		// Same rectangle as the list view.
		this.detailLayout = new AbsoluteLayout(ctx);
		AbsoluteLayout.LayoutParams lp26 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 308 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 332 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 292 / 320);
		addView(this.detailLayout, lp26);

		StateListDrawable tipsBackground = new StateListDrawable();
		int[] tipsPressedStates = View.PRESSED_ENABLED_STATE_SET;
		Drawable tipsPressedDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.button_03_1_2);
		tipsBackground.addState(tipsPressedStates, tipsPressedDrawable);
		int[] tipsEnabledStates = View.ENABLED_STATE_SET;
		Drawable tipsEnabledDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.button_03_1);
		tipsBackground.addState(tipsEnabledStates, tipsEnabledDrawable);
		Button okBackButton = new Button(ctx);
		okBackButton.setBackgroundDrawable(tipsBackground);
		okBackButton.setTextColor(-1);
		okBackButton.setTextSize(0, Common.buttonTextSize);
		okBackButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_TIPS));

		okBackButton.setPadding(0, 0, 0, 0);
		// Gravity 17 is Gravity.CENTER.
		okBackButton.setGravity(17);
		okBackButton.setOnClickListener(new TipsButtonClickListener(this));
		// The two bottom buttons are each 157 units wide, at x 3 and x 160, and fill the bottom 40
		// design units of the screen.
		AbsoluteLayout.LayoutParams lp27 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 157 / 320, ViewDraw.screenWidth * 40 / 320,
				ViewDraw.screenWidth * 3 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
		addView(okBackButton, lp27);

		StateListDrawable shopBackground = new StateListDrawable();
		int[] shopPressedStates = View.PRESSED_ENABLED_STATE_SET;
		Drawable shopPressedDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.button_03_1_2);
		shopBackground.addState(shopPressedStates, shopPressedDrawable);
		int[] shopEnabledStates = View.ENABLED_STATE_SET;
		Drawable shopEnabledDrawable = ctx.getResources().getDrawable(
				com.lantenor.empireCn.R.drawable.button_03_1);
		shopBackground.addState(shopEnabledStates, shopEnabledDrawable);
		Button shopButton = new Button(ctx);
		shopButton.setBackgroundDrawable(shopBackground);
		shopButton.setTextColor(-1);
		shopButton.setTextSize(0, Common.buttonTextSize);
		shopButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_SHOP));
		shopButton.setPadding(0, 0, 0, 0);
		shopButton.setGravity(17);
		shopButton.setOnClickListener(new ShopButtonClickListener(this));
		AbsoluteLayout.LayoutParams lp28 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 157 / 320, ViewDraw.screenWidth * 40 / 320,
				ViewDraw.screenWidth * 160 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 40 / 320);
		addView(shopButton, lp28);
	}

	/**
	 * Replaces timeText with a fresh red TextView at design (210, 196) and updates the timer
	 * fields in MainView. It reads entry 0 of MainView.chatHistory as an ArenaPlayer, so that list
	 * must be filled first. A zero second count sets sessionKey to "0" and towerLevel to -99. A
	 * nonzero count stores the seconds in towerLevel and starts the main view timer only while
	 * towerLevel is below -1, so the timer starts once after each reset to -99 rather than on
	 * every call.
	 */
	private void updateTimeText()
	{
		if ((MainView.sessionKey != null) || (!MainView.sessionKey.equals("")))
		{
			// The previous instance is removed before the new one is created, so repeated calls,
			// including timeOnly refreshes, keep only one time view.
			this.removeView(this.timeText);
			this.timeText = new TextView(this.context);
			this.timeText.setTextSize(0, Common.labelTextSize);
			// The long is narrowed to int before the division by 1000; for example, 95000 becomes
			// 95.
			int sec = (int) ((ArenaPlayer) MainView.chatHistory.get(0)).lastLoginTime / 1000;
			if (sec == 0) {
				MainView.sessionKey = "0";
				MainView.towerLevel = -99;
			} else if (MainView.towerLevel < -1) {
				MainView.towerLevel = sec;
				MainActivity.mainView.startTimer();
			}
			// The text stays empty when the trimmed key equals "0:-99"; otherwise sessionKey is
			// shown as it stands.
			if (!MainView.sessionKey.trim().equals("0:-99")) {
				this.timeText.setText(MainView.sessionKey);
			}
			this.timeText.setTextColor(-65536);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 210 / 320,
					ViewDraw.screenWidth * 196 / 320);
			addView(this.timeText, lp);
		}
	}

	/**
	 * Rebuilds detailLayout as two panels of four slots each, with the player row of icons at
	 * design y 26 and the pet row at y 104. Each slot shows the icon of the skill whose id is
	 * stored in MainView.slotIndexes; an id of 0, or an id that no lookup resolves, shows
	 * battle_icon_12_1. myPlayer and myPet must already be set, which the full-panel branch of
	 * setPlayers does before calling this in modes 5 and 7.
	 */
	private void buildSkillSlots()
	{
		// Clears the previous slots first, so calling this again does not stack views.
		detailLayout.removeAllViews();
		Paint paint = new Paint();
		ImageView playerPanel = new ImageView(context);
		playerPanel.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_short_1);
		AbsoluteLayout.LayoutParams playerPanelParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 296 / 320, ViewDraw.screenWidth * 70 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 10 / 320);
		detailLayout.addView(playerPanel, playerPanelParams);
		var playerTitle = new TextView(context);
		playerTitle.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_PLAYER_SETTING));
		playerTitle.setTextColor(-16777216);
		playerTitle.setTextSize(0, Common.buttonTextSize);
		var playerTitleParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 3 / 320);
		detailLayout.addView(playerTitle, playerTitleParams);
		// Four slot icons spread evenly across the panel
		var slotX = (ViewDraw.screenWidth * 308 / 320 - ViewDraw.screenWidth * 28 / 320 * 4) / 5;
		// slotX starts at one gap, with gap = (308 - 4 * 28) / 5 design units, and slotStep = gap
		// + icon width. On a 320 screen the gap is 196 / 5 = 39 and the step is 67, so the icons
		// sit at x 39, 106, 173 and 240.
		var slotStep = slotX + ViewDraw.screenWidth * 28 / 320;
		var slot = 0;
		while (slot < 4) {
			Skill skill = null;
			int index;
			// An id of 0 marks an empty slot and skips the lookup.
			if (MainView.slotIndexes[slot] != 0) {
				index = 0;
				// Searches myPlayer.pets, whose entries are cast to Skill, and keeps the last
				// entry with a matching id. selfPlayer.findSkill is the fallback when nothing
				// matches.
				while (index < myPlayer.pets.size()) {
					if (((Skill) myPlayer.pets.get(index)).id == MainView.slotIndexes[slot]) {
						skill = (Skill) myPlayer.pets.get(index);
					}
					index = index + 1;
				}

				if (skill == null) {
					skill = selfPlayer.findSkill(MainView.slotIndexes[slot]);
				}
			}

			skillIcons[slot] = new ImageView(context);
			if (skill == null) {
				skillIcons[slot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_1);
			} else {
				if ((skill.iconGroup < 0) || (skill.iconIndex < 0)) {
					skillIcons[slot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_2);
				}

				// Icons are looked up by the resource name s_<iconGroup>_<iconIndex + 1>, so group
				// 3 with index 0 gives s_3_1. A negative id from getDrawableId falls back to
				// battle_icon_12_2.
				int iconId = Common.getDrawableId("s_" + (int) skill.iconGroup + "_" + (skill.iconIndex + 1));
				if (iconId < 0) {
					skillIcons[slot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_2);
				} else {
					skillIcons[slot].setImageResource(iconId);
				}
			}

			// The view id is set to the slot index, 0 to 3; apart from this view, the click
			// listener is built with nothing but the ArenaView.
			skillIcons[slot].setId(slot);
			skillIcons[slot].setOnClickListener(new PlayerSkillSlotClickListener(this));

			var iconParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320, slotX,
					ViewDraw.screenWidth * 26 / 320);
			detailLayout.addView(skillIcons[slot], iconParams);
			skillNames[slot] = new MarqueeTextView(context);
			skillNames[slot].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			skillNames[slot].setSingleLine(true);
			skillNames[slot].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			skillNames[slot].setMarqueeRepeatLimit(20);
			paint.setTextSize(Common.measureTextSize);
			skillNames[slot].setTextSize(0, Common.labelTextSize);
			skillNames[slot].setTextColor(-16777216);
			// Slot 0 gets the plain skill label. Slots 1 to 3 get the auto-skill label with the
			// slot number appended, so slot 2 shows that text followed by "2".
			if (slot == 0) {
				skillNames[slot].setText(Common.getString(com.lantenor.empireCn.R.string.MERCENARY_SKILL));
			} else {
				skillNames[slot].setText(Common.getString(com.lantenor.empireCn.R.string.MERCENARY_AUTO_SKILL) + slot);
			}

			var label = skillNames[slot].getText().toString();
			// Centres the label under the icon centre, slotX + 14. A label at least slotStep wide
			// is treated as exactly slotStep wide. For example, on a 320 screen a 40-pixel label
			// in slot 0 starts at 39 + 14 - 20 = 33.
			int labelX = ViewDraw.getTextWidth(label, paint);
			if (labelX >= slotStep) {
				labelX = slotX + ViewDraw.screenWidth * 14 / 320 - slotStep / 2;
			} else {
				labelX = slotX + ViewDraw.screenWidth * 14 / 320 - labelX / 2;
			}

			// The label box is slotStep wide; longer text is ellipsized as a marquee inside it.
			var labelParams = new AbsoluteLayout.LayoutParams(slotStep, -2, labelX, ViewDraw.screenWidth * 56 / 320);
			detailLayout.addView(skillNames[slot], labelParams);
			// Moves on to the next slot position.
			slotX = slotStep + slotX;
			slot = slot + 1;
		}

		var petPanel = new ImageView(context);
		petPanel.setBackgroundResource(com.lantenor.empireCn.R.drawable.bg_short_1);
		var petPanelParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 296 / 320, ViewDraw.screenWidth * 70 / 320,
				ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 88 / 320);
		detailLayout.addView(petPanel, petPanelParams);
		var petTitle = new TextView(context);
		petTitle.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_PET_SETTING));
		petTitle.setTextColor(-16777216);
		petTitle.setTextSize(0, Common.buttonTextSize);
		var petTitleParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 81 / 320);
		detailLayout.addView(petTitle, petTitleParams);
		// The pet row restarts from the same gap and reuses slotStep from the player row, so the
		// two rows line up column by column.
		var petSlotX = (ViewDraw.screenWidth * 308 / 320 - ViewDraw.screenWidth * 28 / 320 * 4) / 5;
		var petSlot = 0;
		while (petSlot < 4) {
			Skill petSkill = null;
			int index;
			// Pet slots follow the four player slots
			if (MainView.slotIndexes[(petSlot + 4)] != 0) {
				// Same lookup as the player row, but over myPet.skills. The fallback to
				// ownerPlayer.findSkill runs only when ownerPlayer is non-null; without an owner,
				// an unmatched id shows the empty-slot icon.
				index = 0;
				while (index < myPet.skills.size()) {
					if (((Skill) myPet.skills.get(index)).id == MainView.slotIndexes[(petSlot + 4)]) {
						petSkill = (Skill) myPet.skills.get(index);
					}
					index = index + 1;
				}

				if ((petSkill == null) && (ownerPlayer != null)) {
					petSkill = ownerPlayer.findSkill(MainView.slotIndexes[(petSlot + 4)]);
				}

			}

			petSkillIcons[petSlot] = new ImageView(context);
			if (petSkill == null) {
				petSkillIcons[petSlot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_1);
			} else {
				if ((petSkill.iconGroup < 0) || (petSkill.iconIndex < 0)) {
					petSkillIcons[petSlot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_2);
				}

				// index is reused here to hold the drawable id.
				index = Common.getDrawableId("s_" + (int) petSkill.iconGroup + "_" + (petSkill.iconIndex + 1));
				if (index < 0) {
					petSkillIcons[petSlot].setImageResource(com.lantenor.empireCn.R.drawable.battle_icon_12_2);
				} else {
					petSkillIcons[petSlot].setImageResource(index);
				}

			}

			// Ids 4 to 7 match the positions of the pet row in slotIndexes.
			petSkillIcons[petSlot].setId(petSlot + 4);
			petSkillIcons[petSlot].setOnClickListener(new PetSkillSlotClickListener(this));
			var iconParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 28 / 320,
					petSlotX, ViewDraw.screenWidth * 104 / 320);
			detailLayout.addView(petSkillIcons[petSlot], iconParams);
			petSkillNames[petSlot] = new MarqueeTextView(context);
			petSkillNames[petSlot].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			petSkillNames[petSlot].setSingleLine(true);
			petSkillNames[petSlot].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			petSkillNames[petSlot].setMarqueeRepeatLimit(20);
			paint.setTextSize(Common.measureTextSize);
			petSkillNames[petSlot].setTextSize(0, Common.labelTextSize);
			petSkillNames[petSlot].setTextColor(-16777216);
			if (petSlot == 0) {
				petSkillNames[petSlot].setText(Common.getString(com.lantenor.empireCn.R.string.MERCENARY_SKILL));
			} else {
				petSkillNames[petSlot].setText(Common.getString(com.lantenor.empireCn.R.string.MERCENARY_AUTO_SKILL) + petSlot);
			}

			var label = petSkillNames[petSlot].getText().toString();
			var labelX = ViewDraw.getTextWidth(label, paint);
			if (labelX >= slotStep) {
				labelX = petSlotX + ViewDraw.screenWidth * 14 / 320 - slotStep / 2;
			} else {
				labelX = petSlotX + ViewDraw.screenWidth * 14 / 320 - labelX / 2;
			}

			// Pet labels sit at design y 134, below the pet icons at y 104.
			var labelParams = new AbsoluteLayout.LayoutParams(slotStep, -2, labelX, ViewDraw.screenWidth * 134 / 320);
			detailLayout.addView(petSkillNames[petSlot], labelParams);
			petSlotX = slotStep + petSlotX;
			petSlot = petSlot + 1;
		}
	}
	
	/**
	 * Turns hexValues into six vertices on rays at 30, 90, 150, 210, 270 and 330 degrees from the
	 * centre, scaling each radius so that the largest value reaches hexScale. A zero maximum is
	 * replaced by 1 so the division cannot fail; all-zero values then put every vertex at the
	 * centre.
	 */
	private void computeHexPoints()
	{
		int max = this.hexValues[0];
		for (int j = 0; j < 6; j++)
		{
			if (max < this.hexValues[j])
				max = this.hexValues[j];
		}
		int divisor = max;
		var radius = 0;
		if (divisor == 0)
			divisor = 1;
		// Fixed-point trigonometry, scaled by 1024
		for (int l = 0; l < 6; l++)
		{
			// Integer arithmetic truncates: a value of 33 against a maximum of 100 gives 33 * 54 /
			// 100 = 17.
			radius = this.hexValues[l] * this.hexScale / divisor;
			// The offsets are subtracted from the centre. If the tables hold values times 1024,
			// vertex 0 at 30 degrees with radius 54 gets x = 54 - (about 887 * 54 >> 10) = 54 - 46
			// = 8.
			this.hexPoints[l][0] = (this.hexCenterX - (Common.cos(l * 60 + 30) * radius >> 10));
			this.hexPoints[l][1] = (this.hexCenterY - (radius * Common.sin(l * 60 + 30) >> 10));
		}
	}
	
	/**
	 * Offers the skills that the given player can put in one slot and hands the chooser to
	 * MainView's handler. Slots 0 and 4, the first player and first pet slots, list the ids from
	 * World.getSkillIdsOfKind3; all other slots use getSkillIdsOfKind2. A null id array shows a
	 * tips message and opens nothing. MainView.localPlayer is set to player in both cases.
	 */
	public final void showSkillChooser(int slot, Player player)
	{
		MainView.localPlayer = player;
	    int[] skillIds;
	    if ((slot == 0) || (slot == 4))
	      skillIds = World.getSkillIdsOfKind3(player);
	    else
	      skillIds = World.getSkillIdsOfKind2(player);
	    if (skillIds == null) {
	    	MainView.createMessage(Common.getString(com.lantenor.empireCn.R.string.TIPS), Common.getString(com.lantenor.empireCn.R.string.NO_SKILL_USE));
	    	return;
	    }
	    int count = skillIds.length;
	    // One extra entry at the end holds the ARENA_NULL choice. With 3 skills the list has 4
	    // names and index 3 is that entry; every entry is selectable.
	    String[] skillNameList = new String[count + 1];
	    boolean[] selectable = new boolean[count + 1];
		for (int i = 0; i < count; i++)
	    {
	      // getSkill takes a byte, so each id is narrowed; ids outside -128 to 127 wrap around.
	      Skill skill = player.getSkill((byte)skillIds[i]);
	      skillNameList[i] = skill.name;
	      selectable[i] = true;
	    }
	    skillNameList[count] = Common.getString(com.lantenor.empireCn.R.string.ARENA_NULL);
	    selectable[count] = true;
	    // 563 is the id passed to TableView.create. The table is shown by posting a message with
	    // what set to 50 and the table as obj to MainView.uiHandler2.
	    TableView tableView = TableView.create(context, (short) 563, skillNameList, 
	    		true, Common.getString(com.lantenor.empireCn.R.string.ARENA_CHOOSE_SKILL), selectable);
	    if (tableView != null)
	    {
	      tableView.setTagObject(MainActivity.mainView);
	      tableView.setCallback(MainActivity.mainView);
	      Message message = MainView.uiHandler2.obtainMessage(50, tableView);
	      MainView.uiHandler2.sendMessage(message);
	    }
	    // After the post, the tag is replaced with the slot number, so the table's final tag is
	    // the Integer slot and not the main view set above.
	    if (tableView != null)
	      tableView.setTagObject(Integer.valueOf(slot));
	}
	
	/**
	 * Paints, in order, the background and hexagon bitmaps, the stroked hexagon outline and the
	 * player's sprite. The hexagon bitmap is drawn only when the background bitmap exists. The x
	 * and y arguments are not used; all placement comes from screenWidth.
	 */
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint)
	{
		if (backgroundBitmap != null)
		{
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, ViewDraw.screenWidth * 48 / 320, ViewDraw.screenWidth * 320 / 320,
					ViewDraw.screenWidth * 267 / 320), paint);
			canvas.drawBitmap(hexBitmap, null, new Rect(ViewDraw.screenWidth * 39 / 320, ViewDraw.screenWidth * 79 / 320, ViewDraw.screenWidth
					* 146 / 320, ViewDraw.screenWidth * 171 / 320), paint);
		}
		// The bounds are 108 by 91 design units, the same as the PathShape size, so the outline
		// keeps its proportions; it lies near the hexagon bitmap drawn above.
		hexDrawable.setBounds(ViewDraw.screenWidth * 37 / 320, ViewDraw.screenWidth * 73 / 320, ViewDraw.screenWidth * 145 / 320, ViewDraw.screenWidth * 164
				/ 320);
		hexDrawable.draw(canvas);
		if (selfPlayer != null)
		{
			selfPlayer.getLowPart((byte) 1);
			// Advances the sprite one frame per draw call, so the animation speed follows how
			// often draw runs; the sprite is drawn at design (91, 148).
			selfPlayer.sprite.nextFrame();
			selfPlayer.sprite.draw(canvas, ViewDraw.screenWidth * 91 / 320, ViewDraw.screenWidth * 148 / 320, paint);
		}
	}

	/**
	 * Recycles both shared bitmaps. Call it only when no ArenaView will draw again before a new
	 * one is constructed, because the constructor is the only place that reloads them.
	 */
	@Override
	public final void release() {
		backgroundBitmap.recycle();
		hexBitmap.recycle();
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	/**
	 * Fills the list and switches the visible controls. timeOnly leaves the list alone and only
	 * rebuilds the time text. Otherwise, isNew false shows the preview: at most five players, a
	 * join button and the single-title strip. isNew true shows the full panel: all players, the
	 * info block for entry 0 of chatHistory, and the headers and buttons for listMode 2 (challenge
	 * column), 3 (battle records), 4 (top-list tab) or 5 and 7 (skill slots).
	 */
	public final void setPlayers(Vector arenaPlayers, boolean isNew, int listMode, boolean timeOnly)
	{
		if (!timeOnly)
		{
			// The list is cleared and refilled in place, so the adapters created below see the new
			// rows.
			this.players.clear();
			int count = arenaPlayers.size();
			if (isNew)
			{
				for (int k = 0; k < count; k++)
					this.players.add((ArenaPlayer) arenaPlayers.get(k));
			}
			else
			{
				// Only the top five are listed before joining
				if (count > 5)
					count = 5;
				for (int k = 0; k < count; k++)
					this.players.add((ArenaPlayer) arenaPlayers.get(k));
			}
		}
		this.players.clone();
		// Stored on every call, including timeOnly ones.
		this.mode = listMode;
		if (timeOnly)
		{
			this.updateTimeText();
		}
		else
		{
			// Mode 3 rows are battle records rendered by BattleListAdapter. Every other mode uses
			// PlayerListAdapter, which adds action icons only in the full panel with mode 2 or 4.
			if (listMode == 3)
			{
				this.battleAdapter = new BattleListAdapter(this, this.context, this.players);
				this.listView.setAdapter(this.battleAdapter);
				this.listView.setOnItemClickListener(new BattleRecordItemClickListener(this));
			}
			else
			{
				this.playerAdapter = new PlayerListAdapter(this, this.context, this.players, isNew, listMode);
				this.listView.setAdapter(this.playerAdapter);
			}
			// Preview: the join button is rebuilt on each call, after the previous one is removed,
			// with but_21_1 when pressed and but_21a_1 otherwise.
			if (!isNew)
			{
				StateListDrawable joinBackground = new StateListDrawable();
				int[] pressedStates = View.PRESSED_ENABLED_STATE_SET;
				Drawable pressedDrawable = this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1);
				joinBackground.addState(pressedStates, pressedDrawable);
				int[] enabledStates = View.ENABLED_STATE_SET;
				Drawable enabledDrawable = this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1);
				joinBackground.addState(enabledStates, enabledDrawable);
				this.removeView(this.joinButton);
				this.joinButton = new Button(this.context);
				this.joinButton.setTextColor(-16777216);
				this.joinButton.setTextSize(0, Common.buttonTextSize);
				this.joinButton.setText(Common.getString(com.lantenor.empireCn.R.string.JOIN_ARENA));
				this.joinButton.setPadding(0, 0, 0, 0);
				this.joinButton.setBackgroundDrawable(joinBackground);
				this.joinButton.setGravity(17);
				this.joinButton.setOnClickListener(new JoinButtonClickListener(this));
				AbsoluteLayout.LayoutParams joinParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth
						* 74 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 230 / 320, ViewDraw.screenWidth * 126 / 320);
				addView(this.joinButton, joinParams);
			}
			else
			{
				// The reward experience is shown once and then zeroed in World, so later calls do
				// not repeat the toast.
				if (World.arenaRewardExp != 0)
				{
					MainView.showToast(Common.formatString(com.lantenor.empireCn.R.string.ARENA_REWARD_EXP,
							new Object[] { Integer.valueOf(World.arenaRewardExp) }));
					World.arenaRewardExp = 0;
				}
				// Removes the info widgets left by any earlier full-panel call before recreating
				// them.
				this.removeView(this.rankValue);
				this.removeView(this.rewardText);
				this.removeView(this.rewardValueText);
				this.removeView(this.myRankLabel);
				this.removeView(this.timesLabel);
				this.removeView(this.timesValueText);
				this.removeView(this.timeText);
				this.removeView(this.coolDownLabel);
				this.removeView(this.addButton);
				this.removeView(this.cleanButton);
				// Entry 0 of chatHistory is taken as this player's arena record; its pet supplies
				// the pet skill row.
				this.myPlayer = ((ArenaPlayer) MainView.chatHistory.get(0));
				this.myPet = this.myPlayer.pet;
				// Six attribute captions are placed around the hexagon: two above at x 40 and 110
				// (y 60), two at the sides at x 10 and 140 (y 110), and two below at x 40 and 110
				// (y 160).
				BorderTextView attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_734));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 60 / 320));
				attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_736));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 110 / 320, ViewDraw.screenWidth * 60 / 320));
				attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_735));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 10 / 320, ViewDraw.screenWidth * 110 / 320));
				attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_737));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 140 / 320, ViewDraw.screenWidth * 110 / 320));
				attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_739));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 40 / 320, ViewDraw.screenWidth * 160 / 320));
				attributeText = new BorderTextView(this.context, 4, 0, 16777215);
				attributeText.setBorderText(Common.getString(com.lantenor.empireCn.R.string.ATTRIBUTE_738));
				attributeText.setBorderTextSize(Common.measureTextSize);
				addView(attributeText, new AbsoluteLayout.LayoutParams(-2, -2,
						ViewDraw.screenWidth * 110 / 320, ViewDraw.screenWidth * 160 / 320));
				this.rewardText = new TextView(this.context);
				this.rewardText.setTextColor(-16777216);
				this.rewardText.setTextSize(0, Common.labelTextSize);
				this.rewardText.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_GET_REWARD));
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 180 / 320,
						ViewDraw.screenWidth * 136 / 320);
				addView(this.rewardText, params);
				this.rewardValueText = new TextView(this.context);
				// rewardValueText shows MainView.errorText as it stands.
				this.rewardValueText.setText(MainView.errorText);
				this.rewardValueText.setTextColor(-65536);
				this.rewardValueText.setTextSize(0, Common.listTextSize);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 70 / 320, -2, ViewDraw.screenWidth * 250
						/ 320, ViewDraw.screenWidth * 136 / 320);
				addView(this.rewardValueText, params);
				this.myRankLabel = new TextView(this.context);
				this.myRankLabel.setTextSize(0, Common.labelTextSize);
				this.myRankLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_MY_RANK) + "\uff1a");
				this.myRankLabel.setTextColor(-16777216);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 116 / 320);
				addView(this.myRankLabel, params);
				this.rankValue = new TextView(this.context);
				this.rankValue.setTextSize(0, Common.labelTextSize);
				// power is shown as the rank number; PlayerListAdapter compares the same field
				// between rows.
				String rankString = "" + this.myPlayer.power;
				this.rankValue.setText(rankString);
				this.rankValue.setTextColor(-65536);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth * 116 / 320);
				addView(this.rankValue, params);
				this.timesLabel = new TextView(this.context);
				this.timesLabel.setTextSize(0, Common.labelTextSize);
				this.timesLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_TIMES) + ":");
				this.timesLabel.setTextColor(-16777216);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 145 / 320, ViewDraw.screenWidth * 166 / 320);
				addView(this.timesLabel, params);
				this.timesValueText = new TextView(this.context);
				this.timesValueText.setTextSize(0, Common.labelTextSize);
				// Shown as vipLevel/maxTimes, for example 3/10.
				this.timesValueText.setText((int) this.myPlayer.vipLevel + "/" + (int) this.myPlayer.maxTimes);
				this.timesValueText.setTextColor(-65536);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 210 / 320, ViewDraw.screenWidth * 166 / 320);
				addView(this.timesValueText, params);
				// Called here so that timeText exists before the mode branches below toggle its
				// visibility.
				updateTimeText();
				this.coolDownLabel = new TextView(this.context);
				this.coolDownLabel.setTextSize(0, Common.labelTextSize);
				this.coolDownLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_COLDDOWN) + ":");
				this.coolDownLabel.setTextColor(-16777216);
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 74 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 145 / 320, ViewDraw.screenWidth * 196 / 320);
				addView(this.coolDownLabel, params);
				// The add and clean buttons sit at x 250, beside the times row (y 156) and the
				// cooldown row (y 186). The mode branches below set their final look again.
				StateListDrawable addBackground = new StateListDrawable();
				addBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
				addBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
				this.addButton = new Button(this.context);
				this.addButton.setTextColor(-16777216);
				this.addButton.setTextSize(0, Common.buttonTextSize);
				this.addButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_ADD));
				this.addButton.setPadding(0, 0, 0, 0);
				this.addButton.setBackgroundDrawable(addBackground);
				this.addButton.setGravity(17);
				this.addButton.setOnClickListener(new AddTimesClickListener(this));
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 54 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth * 156 / 320);
				addView(this.addButton, params);
				StateListDrawable cleanBackground = new StateListDrawable();
				cleanBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
				cleanBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
				this.cleanButton = new Button(this.context);
				this.cleanButton.setTextColor(-16777216);
				this.cleanButton.setTextSize(0, Common.buttonTextSize);
				this.cleanButton.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_CLEAN));
				this.cleanButton.setPadding(0, 0, 0, 0);
				this.cleanButton.setBackgroundDrawable(cleanBackground);
				this.cleanButton.setGravity(17);
				this.cleanButton.setOnClickListener(new CleanCooldownClickListener(this));
				params = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 54 / 320, ViewDraw.screenWidth * 32 / 320,
						ViewDraw.screenWidth * 250 / 320, ViewDraw.screenWidth * 186 / 320);
				addView(this.cleanButton, params);
				// The join button belongs only to the preview, so it is removed here.
				removeView(this.joinButton);
			}
			// Emptied in every mode; only modes 5 and 7 refill it, through buildSkillSlots.
			this.detailLayout.removeAllViews();
			if (!isNew)
			{
				this.rankLabel.setVisibility(0);
				this.nameLabel.setVisibility(0);
				this.jobLabel.setVisibility(0);
				this.levelLabel.setVisibility(0);
				this.challengeLabel.setVisibility(4);
				this.recordLabel.setVisibility(4);
				this.settingLabel.setVisibility(4);
				this.syncButton.setVisibility(4);
				this.equipButton.setVisibility(4);
			}
			else if (listMode == 2)
			{
				if (this.joinButton != null)
					this.joinButton.setVisibility(4);
				this.rankLabel.setVisibility(0);
				this.nameLabel.setVisibility(0);
				this.jobLabel.setVisibility(0);
				this.levelLabel.setVisibility(0);
				this.challengeLabel.setVisibility(0);
				this.recordLabel.setVisibility(4);
				this.settingLabel.setVisibility(4);
				this.syncButton.setVisibility(4);
				this.equipButton.setVisibility(4);
				this.timeText.setVisibility(0);
				this.timesValueText.setVisibility(0);
				this.timesLabel.setVisibility(0);
				this.coolDownLabel.setVisibility(0);
				this.rankValue.setVisibility(0);
				this.myRankLabel.setVisibility(0);
				this.rewardValueText.setVisibility(0);
				this.rewardText.setVisibility(0);
				// A vipLevel of 10 makes the add button unclickable with the but_2w_0 background.
				// Any other value re-enables it and installs a fresh pressed/normal pair, because
				// an earlier disabled pass may have replaced the background.
				if (this.myPlayer.vipLevel == 10)
				{
					this.addButton.setClickable(false);
					this.addButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.addButton.setClickable(true);
					StateListDrawable addBackground = new StateListDrawable();
					addBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					addBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.addButton.setBackgroundDrawable(addBackground);
				}
				// A lastLoginTime of 0 disables the clean button the same way; any nonzero value
				// re-enables it.
				if (this.myPlayer.lastLoginTime == 0L)
				{
					this.cleanButton.setClickable(false);
					this.cleanButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.cleanButton.setClickable(true);
					StateListDrawable cleanBackground = new StateListDrawable();
					cleanBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					cleanBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.cleanButton.setBackgroundDrawable(cleanBackground);
				}
			}
			else if (listMode == 3)
			{
				// Selects tab index 1, the record title; the setting label is reused here to show
				// the ARENA_LOG caption.
				this.secondTab.setCurrentTab(1);
				this.rankLabel.setVisibility(4);
				this.nameLabel.setVisibility(4);
				this.jobLabel.setVisibility(4);
				this.levelLabel.setVisibility(4);
				this.challengeLabel.setVisibility(4);
				this.recordLabel.setVisibility(0);
				this.settingLabel.setVisibility(0);
				this.settingLabel.setText(Common.getString(com.lantenor.empireCn.R.string.ARENA_LOG));
				this.syncButton.setVisibility(4);
				this.equipButton.setVisibility(4);
				this.timeText.setVisibility(0);
				this.coolDownLabel.setVisibility(0);
				this.timesValueText.setVisibility(0);
				this.timesLabel.setVisibility(0);
				this.rankValue.setVisibility(0);
				this.myRankLabel.setVisibility(0);
				this.rewardValueText.setVisibility(0);
				this.rewardText.setVisibility(0);
				if (this.myPlayer.vipLevel == 10)
				{
					this.addButton.setClickable(false);
					this.addButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.addButton.setClickable(true);
					StateListDrawable addBackground = new StateListDrawable();
					addBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					addBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.addButton.setBackgroundDrawable(addBackground);
				}
				if (this.myPlayer.lastLoginTime == 0L)
				{
					this.cleanButton.setClickable(false);
					this.cleanButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.cleanButton.setClickable(true);
					StateListDrawable cleanBackground = new StateListDrawable();
					cleanBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					cleanBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.cleanButton.setBackgroundDrawable(cleanBackground);
				}
			}
			else if (listMode == 4)
			{
				// Selects tab index 2, the top-list title.
				this.secondTab.setCurrentTab(2);
				this.rankLabel.setVisibility(0);
				this.nameLabel.setVisibility(0);
				this.jobLabel.setVisibility(0);
				this.levelLabel.setVisibility(0);
				this.challengeLabel.setVisibility(4);
				this.recordLabel.setVisibility(0);
				this.settingLabel.setVisibility(4);
				this.syncButton.setVisibility(4);
				this.equipButton.setVisibility(4);
				this.timeText.setVisibility(0);
				this.coolDownLabel.setVisibility(0);
				this.timesValueText.setVisibility(0);
				this.timesLabel.setVisibility(0);
				this.rankValue.setVisibility(0);
				this.myRankLabel.setVisibility(0);
				this.rewardValueText.setVisibility(0);
				this.rewardText.setVisibility(0);
				if (this.myPlayer.lastLoginTime == 0L)
				{
					this.cleanButton.setClickable(false);
					this.cleanButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.cleanButton.setClickable(true);
					StateListDrawable cleanBackground = new StateListDrawable();
					cleanBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					cleanBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.cleanButton.setBackgroundDrawable(cleanBackground);
				}
				if (this.myPlayer.vipLevel == 10)
				{
					this.addButton.setClickable(false);
					this.addButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.addButton.setClickable(true);
					StateListDrawable addBackground = new StateListDrawable();
					addBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					addBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.addButton.setBackgroundDrawable(addBackground);
				}
			}
			else if ((listMode == 5) || (listMode == 7))
			{
				// Skill-slot modes: the column headers hide, the setting label stays visible but
				// blank, and the sync and equip buttons appear above the slots.
				this.rankLabel.setVisibility(4);
				this.nameLabel.setVisibility(4);
				this.timeText.setVisibility(0);
				this.coolDownLabel.setVisibility(0);
				this.timesValueText.setVisibility(0);
				this.timesLabel.setVisibility(0);
				this.rewardValueText.setVisibility(0);
				this.rewardText.setVisibility(0);
				this.rankValue.setVisibility(0);
				this.myRankLabel.setVisibility(0);
				this.jobLabel.setVisibility(4);
				this.levelLabel.setVisibility(4);
				this.challengeLabel.setVisibility(4);
				this.recordLabel.setVisibility(4);
				this.settingLabel.setVisibility(0);
				this.settingLabel.setText("");
				this.syncButton.setVisibility(0);
				this.equipButton.setVisibility(0);
				if (this.myPlayer.vipLevel == 10)
				{
					this.addButton.setClickable(false);
					this.addButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.addButton.setClickable(true);
					StateListDrawable addBackground = new StateListDrawable();
					addBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					addBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.addButton.setBackgroundDrawable(addBackground);
				}
				if (this.myPlayer.lastLoginTime == 0L)
				{
					this.cleanButton.setClickable(false);
					this.cleanButton.setBackgroundDrawable(getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_2w_0));
				}
				else
				{
					this.cleanButton.setClickable(true);
					StateListDrawable cleanBackground = new StateListDrawable();
					cleanBackground.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21_1));
					cleanBackground.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_21a_1));
					this.cleanButton.setBackgroundDrawable(cleanBackground);
				}
				// Runs after myPlayer and myPet have been set above in this call.
				buildSkillSlots();
				// Mode 7 also reports the sync result: Common.syncMessage when it has non-blank
				// text, otherwise the default ARENA_SYNC_SEC string.
				if (listMode == 7)
				{
					if (!Common.syncMessage.trim().equals(""))
					{
						MainView.showToast(Common.syncMessage);
					}
					else
					{
						MainView.showToast(Common.getString(com.lantenor.empireCn.R.string.ARENA_SYNC_SEC));
					}
				}
			}
			// The preview shows the top-five strip; the full panel shows the four-tab strip.
			if (!isNew)
			{
				this.firstTab.setVisibility(0);
				this.secondTab.setVisibility(4);
			}
			else
			{
				this.firstTab.setVisibility(4);
				this.secondTab.setVisibility(0);
			}
		}
	}

/**
 * Renders each battle record as a one-line message with a replay button on the right. Rows are
 * built once and then reused through a BattleRowHolder kept in the view tag, while each call
 * reapplies the background, the text and the replay listener. The list is handed to ArrayAdapter,
 * but rows are read by position from owner.players.
 */
public static class BattleListAdapter extends ArrayAdapter
{
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	/**
	 * Owning view; supplies the context, the resources and the players list.
	 */
	final ArenaView owner;

	/**
	 * Resource id 0 is passed because getView builds every row itself.
	 */
	public BattleListAdapter(final ArenaView arenaView, Context context, List list)
	{
		super(context, 0, list);
		owner = arenaView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		var record = (ArenaPlayer)owner.players.get(position);
		// The record's chatColor is passed to the replay listener as battleId.
		var battleId = record.chatColor;
		var now = System.currentTimeMillis();
		BattleRowHolder holder;
		View rowView;
		if (convertView == null)
		{
			holder = new BattleRowHolder();
			AbsoluteLayout rowLayout = new AbsoluteLayout(owner.context);
			holder.layout = rowLayout;
			var messageText = new TextView(owner.context);
			messageText.setTextColor(Color.rgb(58, 42, 16));
			messageText.setTextSize(0, Common.listTextSize);
			var messageParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 260 / 320, -2, ViewDraw.screenWidth * 7 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(messageText, messageParams);
			holder.messageText = messageText;
			var buttonBackground = new StateListDrawable();
			Resources pressedResources = owner.getResources();
			Drawable pressedDrawable = pressedResources.getDrawable(com.lantenor.empireCn.R.drawable.but_12_2);
			buttonBackground.addState(PRESSED_ENABLED_STATES, pressedDrawable);
			Resources enabledResources = owner.getResources();
			Drawable enabledDrawable = enabledResources.getDrawable(com.lantenor.empireCn.R.drawable.but_12_1);
			buttonBackground.addState(ENABLED_STATES, enabledDrawable);
			ImageView replayButton = new ImageView(owner.context);
			replayButton.setBackgroundDrawable(buttonBackground);
			// This listener carries the battleId of the row that created the view; the rebinding
			// further down replaces it on every call.
			replayButton.setOnClickListener(new BattleRecordClickListener(this, battleId));
			// The replay button covers design x 270 to 306 at the top of the row. It is child 1 of
			// the row layout because messageText was added first.
			AbsoluteLayout.LayoutParams lp2 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 270 / 320, 0);
			rowLayout.addView(replayButton, lp2);
			
			rowLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			
			// The holder is stored as the tag so a recycled convertView hands back its child views
			// without lookups.
			rowLayout.setTag(holder);
			rowView = rowLayout;
		}
		else
		{
			holder = (BattleRowHolder)convertView.getTag();
			rowView = convertView;
		}
		// A new StateListDrawable is built on each call: list_2_3 when pressed, otherwise list_2_2
		// on even rows and list_2_1 on odd rows.
		StateListDrawable rowBackground = new StateListDrawable();
		// Alternate row backgrounds
		if (position % 2 == 0)
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_2));
		}
		else
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_1));
		}
		
		holder.layout.setBackgroundDrawable(rowBackground);
		// getChildAt(1) is the replay button. Rebinding it here keeps a reused row from replaying
		// the battle of the row it was first built for.
		holder.layout.getChildAt(1).setOnClickListener(new BattleRecordClickListener(this, battleId));
		// elapsed is the time in ms since joinTime. Up to 60 whole seconds prints seconds, up to
		// 60 minutes prints minutes, up to 24 whole hours prints hours, and anything longer prints
		// days. For example, 90000 ms gives 90 s, so minutes is 1 and the minute text is used;
		// 7200000 ms gives 120 minutes, which prints 2 hours.
		long elapsed = now - record.joinTime;
		long minutes = elapsed / 60000L;
		String timeText;
		// The test uses whole seconds, so 60999 ms still counts as 60 seconds.
		if (elapsed / 1000L <= 60L)
		{
			// A joinTime later than now gives a negative elapsed value, which is shown as 1
			// second.
			if (elapsed < 0L)
			{
				timeText = "1" + Common.getString(com.lantenor.empireCn.R.string.ARENA_SECOND);
			}
			else
			{
				timeText = Long.toString(elapsed / 1000L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_SECOND);
			}
		}
		else if (minutes <= 60L)
		{
			timeText = Long.toString(minutes) + Common.getString(com.lantenor.empireCn.R.string.ARENA_MINUTE);
		}
		else if (minutes / 60L <= 24L)
		{
			timeText = Long.toString(minutes / 60L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_HOUR);
		}
		else
		{
			timeText = Long.toString(minutes / 60L / 24L) + Common.getString(com.lantenor.empireCn.R.string.ARENA_DAY);
		}
	    var attackerName = record.playerName;
	    var defenderName = record.guildName2;
	    // If the attacker name equals the local player's name, the attacker is replaced by the
	    // ARENA_YOU word; otherwise the defender is, so one side always reads as the local player.
	    if (attackerName.equals(World.player.name))
	      attackerName = Common.getString(com.lantenor.empireCn.R.string.ARENA_YOU);
	    else
	    	defenderName = Common.getString(com.lantenor.empireCn.R.string.ARENA_YOU);
	    	
	    // region holds the result code: 1 appends the win word, 2 to 5 append the lose word, and
	    // any other value appends nothing after the comma.
	    var result = record.region;
	  var message = timeText + attackerName + Common.getString(com.lantenor.empireCn.R.string.ARENA_C_TO) + defenderName + "，";
    switch (result)
    {
    case 1:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_WIN);
      break;
    case 2:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 3:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 4:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    case 5:
      message = message + Common.getString(com.lantenor.empireCn.R.string.ARENA_LOSE);
      break;
    default:
      break;
    }
	    holder.messageText.setText(message);
	    return rowView;
	}
}

/**
 * Renders ranked player rows with rank, name, job and level columns aligned under the headers,
 * plus an action icon in the full panel for modes 2 and 4. Like the battle adapter, it reuses rows
 * through a holder tag and rebinds the text, background and listeners on each call.
 */
public static class PlayerListAdapter extends ArrayAdapter
{
	// View's state sets are protected, so they are spelled out here
	private static final int[] PRESSED_ENABLED_STATES = { android.R.attr.state_pressed, android.R.attr.state_enabled };
	private static final int[] ENABLED_STATES = { android.R.attr.state_enabled };

	final ArenaView owner;
	
	/**
	 * showActions is the isNew flag from setPlayers; together with mode it decides whether rows
	 * carry the action icon.
	 */
	boolean showActions;
	int mode;

	/**
	 * Resource id 0 is passed because getView builds every row itself.
	 */
	public PlayerListAdapter(ArenaView arenaView, Context context, List list, boolean showActions, int mode)
	{
		super(context, 0, list);
		this.owner = arenaView;
		this.showActions = showActions;
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ArenaPlayer arenaPlayer = (ArenaPlayer)this.owner.players.get(position);
		// The row's power is used as its rank and is compared against myPlayer.power in mode 2.
		int rank = arenaPlayer.power;
		PlayerRowHolder holder;
		View rowView;
		if (convertView == null)
		{
			holder = new PlayerRowHolder(); 
			AbsoluteLayout rowLayout = new AbsoluteLayout(owner.context);
			holder.layout = rowLayout;
			var textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			var rankParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, rankParams);
			holder.rankText = textView;
			var nameView = new MarqueeTextView(owner.context);
			nameView.setTextColor(Color.rgb(58, 42, 16));
			nameView.setTextSize(0, Common.buttonTextSize);
			nameView.setSingleLine(true);
			nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			nameView.setMarqueeRepeatLimit(-1);
			// The name column is 80 design units wide and scrolls as a marquee indefinitely; the
			// job column is set up the same way.
			var nameParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 80 / 320, -2, ViewDraw.screenWidth * 50 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(nameView, nameParams);
			holder.nameText = nameView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textView.setMarqueeRepeatLimit(-1);
			var jobParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 143 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, jobParams);
			holder.jobText = textView;
			textView = new TextView(owner.context);
			textView.setTextColor(Color.rgb(58, 42, 16));
			textView.setTextSize(0, Common.buttonTextSize);
			var levelParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 203 / 320, ViewDraw.screenWidth * 8 / 320);
			rowLayout.addView(textView, levelParams);
			holder.levelText = textView;
			// For a given adapter, the icon is created exactly when this condition holds, and the
			// same condition guards the listener code at the end, so holder.actionIcon is never
			// read as null there.
			if ((showActions) && ((mode == 2) || (mode == 4)))
			{
				StateListDrawable iconBackground = new StateListDrawable();
				ImageView actionIcon;
				// Mode 4 uses the but_12 pair. Mode 2 uses the live challenge icon only when
				// lastLoginTime is 0, vipLevel is above 0 and this row's power is lower than
				// myPlayer.power; otherwise it uses icon_chanllenge0 for every state. For example,
				// with an own power of 12, a row with power 5 qualifies and a row with power 20
				// does not.
				if (mode == 4)
				{
					iconBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_12_2));
					iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.but_12_1));
				}
				else if (mode == 2)
				{
					// Only higher-ranked players can be challenged when no cooldown is running and tries remain
					if ((owner.myPlayer.lastLoginTime == 0L) && (owner.myPlayer.vipLevel > 0) && (rank < owner.myPlayer.power))
					{
						iconBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge0));
						iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge));	
					}
					else 
					{
						iconBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.icon_chanllenge0));
					}
				}
				 
				actionIcon = new ImageView(owner.context);
				actionIcon.setBackgroundDrawable(iconBackground);
				// The view id is the row's power.
				actionIcon.setId(rank);
				// Clickability uses a separate test: the icon stays clickable if lastLoginTime is
				// 0, or vipLevel is nonzero, or the row's power is not above myPlayer.power. Only
				// when all three fail is it made unclickable.
				if ((owner.myPlayer.lastLoginTime == 0L) || (owner.myPlayer.vipLevel != 0) || (rank <= owner.myPlayer.power)) {
					actionIcon.setClickable(true);
				} else {
					actionIcon.setClickable(false);
				}
			
				AbsoluteLayout.LayoutParams lp5 = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 270 / 320, 0);
				rowLayout.addView(actionIcon, lp5);
				holder.actionIcon = actionIcon;
			}

			rowLayout.setPadding(0, ViewDraw.screenWidth * 5 / 320, 0, ViewDraw.screenWidth * 5 / 320);
			rowLayout.setTag(holder);
			rowView = rowLayout;
		}
		else
		{
			holder = (PlayerRowHolder)convertView.getTag();
			rowView = convertView;
		}
		StateListDrawable rowBackground = new StateListDrawable();
		// Alternate row backgrounds
		if (position % 2 == 0)
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_2));
		}
		else
		{
			rowBackground.addState(PRESSED_ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_3));
			rowBackground.addState(ENABLED_STATES, owner.getResources().getDrawable(com.lantenor.empireCn.R.drawable.list_2_1));
		}
		holder.layout.setBackgroundDrawable(rowBackground);
		// The text columns are rebound on every call, so reused rows show the current player.
		holder.rankText.setText("" + arenaPlayer.power);
		holder.nameText.setText(arenaPlayer.playerName);
		// A faction of 1 to 6 selects AndroidText.jobName1 to jobName6; any other value leaves the
		// job text unchanged.
		switch (arenaPlayer.faction) {
        case 1:
          holder.jobText.setText(AndroidText.jobName1);
          break;
        case 2:
          holder.jobText.setText(AndroidText.jobName2);
          break;
        case 3:
          holder.jobText.setText(AndroidText.jobName3);
          break;
        case 4:
          holder.jobText.setText(AndroidText.jobName4);
          break;
        case 5:
          holder.jobText.setText(AndroidText.jobName5);
          break;
        case 6:
          holder.jobText.setText(AndroidText.jobName6);
          break;
        default:
          break;
        }
		holder.levelText.setText("" + (int) arenaPlayer.level);
		if ((showActions) && ((mode == 2) || (mode == 4)))
		{
			ImageView actionIcon = holder.actionIcon;
			// The listener gets this row's position and the adapter's mode, replacing the one from
			// the view's previous use.
			PlayerActionClickListener actionListener = new PlayerActionClickListener(owner, position, mode);
			actionIcon.setOnClickListener(actionListener);
		}
		// The whole-row click carries the position, in every mode and in both panels.
		holder.layout.setOnClickListener(new PlayerRowClickListener(owner, position));
		return rowView;
	}
}
}
