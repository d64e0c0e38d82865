/*
 * Builds and drives an absolute-positioned stats panel for a Player, with one layout for viewType
 * 29 (layoutPlayerPage) and another for viewType 49 (layoutPetPage), each scaled from a
 * 320-unit-wide design to the real screen width. Six attributes are held in parallel six-element
 * arrays whose index order is fixed by attrCode, and the static click handlers move points between
 * freePoints and those arrays. Each click also writes the change straight to the player through
 * setAttribute, and release() rolls back whatever is still pending. The confirm dialogs compare
 * snapshots taken in the constructor with fresh player values, and draw() renders gauges, a
 * six-spoke radar built by updateRadar and the player sprite.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Panel whose constructor builds every child view. The static handlers take the panel as an
 * argument, and they index the per-attribute view arrays that only layoutPlayerPage creates, so
 * they must only be wired to a viewType 29 panel.
 */
public class InfoBase extends MMO2LayOut {

	/**
	 * Decoded once for the whole class in the static initializer; draw() stretches it behind the
	 * viewType 49 header, and nothing here recycles it.
	 */
	private static final Bitmap bgTopBitmap;

	/**
	 * Shared header background used by draw() for viewType 29, decoded alongside bgTopBitmap.
	 */
	private static final Bitmap bgTopAltBitmap;

	/**
	 * Six attribute labels in the same index order that attrCode maps to stat codes, so
	 * attributeNames[i] labels row i on both pages.
	 */
	public static String[] attributeNames;
	/**
	 * Scratch holder for the alternating row background, switched on the parity of the row index
	 * in both layout loops.
	 */
	int resourceId;
	/**
	 * Refreshed from Common.getAttributeStrings on each stat row of a confirm dialog to supply the
	 * "after" values.
	 */
	String[] allocStatStrings;
	/**
	 * Shows freePoints; the handlers rewrite it after every change. Only layoutPlayerPage creates
	 * it.
	 */
	TextView freePointsView;
	/**
	 * One slider per attribute row; the handlers call setRawOffset with that row's pendingPoints
	 * value so the slider follows the buttons.
	 */
	SeekBar_MMO2[] allocSliders;
	TextView[] bonusViews;
	TextView[] currentValueViews;
	TextView[] baseValueViews;
	/**
	 * The six attribute stats read at construction, in attrCode order (stat codes 4, 5, 9, 8, 7,
	 * 6).
	 */
	public int[] totalStats = null;
	/**
	 * Net points moved per attribute since construction: positive after spend-mode increases,
	 * negative after reset-mode decreases. isUnchanged, pendingExcept and release all read it.
	 */
	public int[] pendingPoints = null;
	/**
	 * Per attribute, the stat from totalStats minus a paired stat code read with it; subtracting
	 * it back in the constructor leaves baseStats equal to that paired stat.
	 */
	public int[] equipBonus = null;
	/**
	 * Displayed totals that both modes step by one; updateRadar scales the radar from these
	 * values.
	 */
	public int[] currentStats = null;
	public int[] baseStats = null;
	/**
	 * Starts as a copy of baseStats. Reset mode lowers it and can only do so while it is above
	 * zero, and increases in reset mode raise it back.
	 */
	public int[] originalStats = null;
	/**
	 * Starts as equipBonus and moves with spend-mode clicks, so the bonus column shows the
	 * equipment part plus points spent this session.
	 */
	public int[] bonusStats = null;
	/**
	 * Points still unallocated; it mirrors stat 79 on the player, which every handler adjusts by
	 * the opposite of the change to the attribute stat.
	 */
	public int freePoints = 0;
	/**
	 * Snapshot of stat 79 at construction. isUnchanged and release compare freePoints against it.
	 */
	public int initialFreePoints = 0;
	/**
	 * Static, so it survives the panel; autoAssignPoints stores the number of points it just
	 * handed out.
	 */
	public static int lastSpentPoints = 0;
	/**
	 * Row index taken from the clicked button's id (1100+i or 1200+i), valid only in 0..5.
	 */
	public int selectedIndex = -1;

	/**
	 * Attribute hint popup; it is non-null only while shown, and onInterceptTouchEvent removes it
	 * and clears it on a touch outside its bounds.
	 */
	LinearLayout popupLayout = null;
	/**
	 * Computed once at construction; the popup uses a third of it, so a 900-pixel-high screen
	 * gives 600 here and a 200-pixel popup.
	 */
	int maxPopupHeight = ViewDraw.screenHeight * 2 / 3;
	/**
	 * Closed hexagon outline rebuilt in place by every updateRadar call; radarDrawable wraps this
	 * same Path object, so rebuilding it changes what draw() paints.
	 */
	Path radarPath = new Path();

	/**
	 * Vertical step, in 320-unit design coordinates, between the text lines to the right of the
	 * header.
	 */
	int rowGap = 20;
	/**
	 * Design-unit y of the first header text line (the name); later lines add multiples of rowGap.
	 */
	int rowBase = 60;
	/**
	 * Per-instance gauge bitmaps loaded in the constructor and recycled in release(), so draw()
	 * must not run after release().
	 */
	Bitmap hpBitmap = null;
	Bitmap mpBitmap = null;
	Bitmap expBitmap = null;

	/**
	 * Scratch layout parameters, reassigned before nearly every addView call; showAttributeHint
	 * also overwrites it.
	 */
	AbsoluteLayout.LayoutParams layoutParams = null;
	/**
	 * Per-attribute help texts shown by showAttributeHint. layoutPetPage appends the growth text
	 * to each entry.
	 */
	String[] allocHints = null;

	/**
	 * -1 until the first click, then 0 (spending free points) or 1 (taking back points at a cost).
	 * A new mode is only chosen while isUnchanged() is true, so the mode stays fixed while changes
	 * are pending.
	 */
	int pendingMode = -1;
	/**
	 * One listener instance shared by every clickable child that uses it; it receives this panel.
	 */
	InfoBaseClickListener clickListener = new InfoBaseClickListener(this);

	Context context;
	public int playerBg;
	/**
	 * Radar centre inside the 108 by 91 PathShape box; x equals radarScale, so the spokes at 90
	 * and 270 degrees reach x 0 and x 108.
	 */
	int radarCenterX;
	int radarCenterY;
	Paint paint;
	/**
	 * Six [x, y] vertex pairs in PathShape box units, rewritten by each updateRadar call.
	 */
	public int[][] radarPoints;
	/**
	 * Points at this panel; onInterceptTouchEvent removes the popup through it, and release()
	 * clears it, which stops that removal.
	 */
	InfoBase parentView;
	/**
	 * Attribute strings captured at construction; they are the "before" column of both confirm
	 * dialogs and are never refreshed.
	 */
	String[] allocInfo;
	public Player player;
	/**
	 * Stats 2 and 3 captured at construction, the "before" values of the last two dialog rows.
	 */
	int hpCap, mpCap;
	/**
	 * Spoke length, in box units, given to the attribute with the highest current value.
	 */
	int radarScale;
	/**
	 * Only filled when pageId is 49, in the order bonusSpB, bonusStrA, bonusStrB, bonusDexA,
	 * bonusDexB, bonusVitA; layoutPetPage reads it.
	 */
	int growValues[];

	static {
		// Runs once when the class loads, so MainActivity.resources must already be set; both
		// locals hold the same Resources reference.
		final Resources localResources1 = MainActivity.resources;
		final Resources localResources2 = MainActivity.resources;
		bgTopBitmap = BitmapFactory.decodeResource(localResources2,
				R.drawable.bg_8_top);
		bgTopAltBitmap = BitmapFactory.decodeResource(localResources1,
				R.drawable.bg_8_top_1);
		// Fills the label table in attrCode order; the index variable only steps through the six
		// slots.
		String[] arrayOfString = new String[6];
		arrayOfString[0] = Common.getString(R.string.ATTRIBUTE_734);
		int i = 1;
		arrayOfString[i] = Common.getString(R.string.ATTRIBUTE_735);
		i = 2;
		arrayOfString[i] = Common.getString(R.string.ATTRIBUTE_739);
		i = 3;
		arrayOfString[i] = Common.getString(R.string.ATTRIBUTE_738);
		i = 4;
		arrayOfString[i] = Common.getString(R.string.ATTRIBUTE_737);
		i = 5;
		arrayOfString[i] = Common.getString(R.string.ATTRIBUTE_736);
		attributeNames = arrayOfString;
	}

	/**
	 * Reads every value from the player first, then builds the shared header, then the
	 * page-specific layout, and ends with the radar, so radarDrawable exists before the first
	 * draw().
	 */
	public InfoBase(final Context context, final short pageId,
			final Player player) {
		super(context, pageId);
		this.context = context;
		// A null context falls back to the application context, and every child view is built with
		// this field.
		if (this.context == null) {
			this.context = MainActivity.appContext;
		}

		this.player = player;

		paint = new Paint();

		// freePoints and initialFreePoints start equal, which makes isUnchanged() true until the
		// first click.
		freePoints = this.player.getStat((byte) 79);
		initialFreePoints = this.player.getStat((byte) 79);
		totalStats = new int[] { this.player.getStat((byte) 4),
				this.player.getStat((byte) 5), this.player.getStat((byte) 9),
				this.player.getStat((byte) 8), this.player.getStat((byte) 7),
				this.player.getStat((byte) 6) };

		pendingPoints = new int[6];
		currentStats = new int[6];

		final Player playerRef = this.player;
		// Each pair subtracts a second stat code from the attribute's stat; for example, with stat
		// 4 at 50 and stat 34 at 38, equipBonus[0] is 12.
		equipBonus = new int[] {
				playerRef.getStat((byte) 4) - playerRef.getStat((byte) 34),
				playerRef.getStat((byte) 5) - playerRef.getStat((byte) 35),
				playerRef.getStat((byte) 9) - playerRef.getStat((byte) 37),
				playerRef.getStat((byte) 8) - playerRef.getStat((byte) 36),
				playerRef.getStat((byte) 7) - playerRef.getStat((byte) 39),
				playerRef.getStat((byte) 6) - playerRef.getStat((byte) 38) };

		baseStats = new int[6];
		originalStats = new int[6];
		bonusStats = new int[6];

		radarPoints = new int[6][2];

		playerBg = this.player.backgroundId;
		allocInfo = Common.getAttributeStrings(this.player);

		// Continuing the example: currentStats[0] is 50, baseStats[0] and originalStats[0] are 38,
		// bonusStats[0] is 12, and pendingPoints[0] is 0.
		for (int i = 0; i < 6; i++) {
			pendingPoints[i] = 0;
			currentStats[i] = totalStats[i];
			baseStats[i] = currentStats[i] - equipBonus[i];
			originalStats[i] = baseStats[i];
			bonusStats[i] = equipBonus[i];
		}

		hpCap = this.player.getStat((byte) 2);
		mpCap = this.player.getStat((byte) 3);

		pendingMode = -1;

		// Keyed on pageId, while the layout branches test viewType; layoutPetPage indexes
		// growValues, so a viewType 49 panel needs pageId 49 too.
		if (pageId == 49) {
			growValues = new int[] { this.player.bonusSpB, this.player.bonusStrA, this.player.bonusStrB, this.player.bonusDexA, this.player.bonusDexB, this.player.bonusVitA };
		}

		parentView = this;

		final Context context1 = this.context;
		// Gauge images drawn by draw() and recycled in release().
		hpBitmap = ViewDraw.loadRawBitmap(context1, R.drawable.hp_4);
		final Context context2 = this.context;
		mpBitmap = ViewDraw.loadRawBitmap(context2, R.drawable.mp_4);
		Context context3 = this.context;
		expBitmap = ViewDraw.loadRawBitmap(context3, R.drawable.exp_3);

		ImageView tempImageView = new ImageView(this.context);
		tempImageView.setBackgroundResource(R.drawable.bg_i_bar);

		// Every position is a design value times screenWidth / 320. With a 640-pixel screen, the
		// bar here is 626 pixels wide and sits at y 396 (viewType 29) or 452 (viewType 49).
		if (viewType == 29) {
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 313
					/ 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 3 / 320,
					ViewDraw.screenWidth * 198 / 320);
		} else if (viewType == 49) {
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 313
					/ 320, ViewDraw.screenWidth * 28 / 320, ViewDraw.screenWidth * 3 / 320,
					ViewDraw.screenWidth * 226 / 320);
		}
		addView(tempImageView, layoutParams);

		tempImageView = new ImageView(this.context);
		tempImageView.setBackgroundResource(R.drawable.list_2_1);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 312 / 320,
				ViewDraw.screenHeight - ViewDraw.screenWidth * 460 / 320, ViewDraw.screenWidth * 3 / 320,
				ViewDraw.screenWidth * 460 / 320);
		// The full-height list background is only added for viewType 49; for viewType 29 it is
		// built but not added.
		if(viewType == 29){
			
		}else if (viewType == 49) {
			addView(tempImageView, layoutParams);
		}
		
		// Six attribute captions placed around the radar area at design positions (40,60),
		// (110,60), (10,110), (140,110), (40,160) and (110,160).
		BorderTextView tempBorderTextView = new BorderTextView(this.context, 4,
				0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_734));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 40
				/ 320, ViewDraw.screenWidth * 60 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_736));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 110
				/ 320, ViewDraw.screenWidth * 60 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_735));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 10
				/ 320, ViewDraw.screenWidth * 110 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_737));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth
				* 140 / 320, ViewDraw.screenWidth * 110 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_739));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 40
				/ 320, ViewDraw.screenWidth * 160 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTRIBUTE_738));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth
				* 110 / 320, ViewDraw.screenWidth * 160 / 320);
		addView(tempBorderTextView, layoutParams);

		TextView tempTextView = new TextView(this.context);
		tempTextView.setTextSize(0, Common.normalTextSize);
		tempTextView.setTextColor(Color.rgb(151, 1, 0));
		String nameText = "";

		// Default text is the NAME label followed by the bold name.
		nameText += Common.getString(R.string.NAME) + ":<b>" + this.player.name + "</b>";

		// For a partner of the main player the label is dropped, the name is underlined, and the
		// view becomes clickable with id 2105 on the shared listener.
		if (this.player.isMainPlayerPartner()) {
			nameText = "<b><u>" + this.player.name + "</u></b>";
			tempTextView.setId(2105);
			tempTextView.setOnClickListener(clickListener);
		}

		tempTextView.getPaint().setFakeBoldText(true);
		tempTextView.setSingleLine(true);
		tempTextView.setText(Html.fromHtml(nameText));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 180 / 320, rowBase * ViewDraw.screenWidth / 320);
		addView(tempTextView, layoutParams);

		tempTextView = new TextView(this.context);
		tempTextView.setTextSize(0, Common.normalTextSize);
		tempTextView.setSingleLine(true);
		nameText = " <font color='#451C1D'> id :</font> <font color='#970100'>"
				+ this.player.modelId + "</font>";
		tempTextView.setText(Html.fromHtml(nameText));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth
				* 180 / 320, (rowBase + rowGap) * ViewDraw.screenWidth / 320);
		// The modelId line is built for both pages but only added for viewType 29.
		if (viewType == 29) {
			addView(tempTextView, layoutParams);
		}

		tempTextView = new TextView(this.context);
		tempTextView.setTextSize(0, Common.normalTextSize);
		nameText = " <font color='#451C1D'>";
		nameText += Common.getString(R.string.ATTRIBUTE_740) + ":</font> "
				+ "<font color='#970100'>   " + this.player.category + "</font>";
		tempTextView.setText(Html.fromHtml(nameText));
		// viewType 29 places the category one rowGap below the id line; viewType 49 uses a fixed
		// design y of 90.
		if (viewType == 29) {
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth
					* 180 / 320, (rowBase + rowGap * 2) * ViewDraw.screenWidth / 320);
		} else if (viewType == 49) {
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth
					* 180 / 320, ViewDraw.screenWidth * 90 / 320);
		}
		addView(tempTextView, layoutParams);
		// The page-specific builder runs after the shared header and before the radar setup.
		if (viewType == 29) {
			layoutPlayerPage();
		} else if (viewType == 49) {
			layoutPetPage();
		}

		// The table setup runs before Common.sin and Common.cos are used. Their results are
		// shifted right by 10, which treats them as fixed point with 10 fractional bits; here the
		// centre y is sin(60) times 58, scaled back down.
		Common.initTables();
		radarScale = 54;
		radarCenterX = 54;
		radarCenterY = Common.sin(60) * 58 >> 10;

		// Builds radarPath from the initial currentStats before it is wrapped in the drawable.
		updateRadar();

		// The path is laid out in a 108 by 91 box; draw() sets the drawable's bounds to 108 by 91
		// design units, so the radar scales with screen width.
		radarDrawable = new ShapeDrawable(new PathShape(radarPath, 108.0F, 91.0F));
		radarDrawable.getPaint().setStyle(Paint.Style.STROKE);
		radarDrawable.getPaint().setColor(Color.argb(185, 255, 255, 255));
		radarDrawable.getPaint().setStrokeWidth(2.0F);
	}

	/**
	 * Grows the view from half size to full size over 100 ms. The x pivot is the view's left edge,
	 * and the y pivot is paramFloat of its height (Animation.RELATIVE_TO_SELF is 1), so 1.0 grows
	 * upward from the bottom edge and 0.0 grows downward from the top edge.
	 */
	private static void startScaleAnimation(View paramView, float paramFloat) {
		Animation localAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, 1, paramFloat);
		localAnimation.setDuration(100L);
		paramView.startAnimation(localAnimation);
	}

	// 减点按钮点击
	static void onDecreaseClick(InfoBase base, View view) {
		Common.playSound(1);
		Player player = World.player;
		// Minus buttons carry ids 1100 to 1105, so subtracting 1100 gives the row index.
		base.selectedIndex = view.getId() - 1100;
		if (base.isUnchanged()) {
			String tip = AndroidText.resetPointsTip;
			MainView.createMessage(Common.getString(R.string.TIPS), tip);
			base.pendingMode = 1;
		}
		byte code = attrCode(base.selectedIndex);
		// The cost check runs on every reset-mode click before anything changes; if
		// World.meetsRequirement fails, the click ends here with no state touched.
		if (base.pendingMode == 1) {
			int[] cost = Common.resetCost;
			if (!World.meetsRequirement(cost)) {
				MainActivity.mainView.showNotEnoughMoney();
				return;
			}
			// A row whose originalStats is already 0 ignores the click. Otherwise, with original
			// 38 and current 50, one click gives 37 and 49, adds one free point and makes
			// pendingPoints -1.
			if (base.originalStats[base.selectedIndex] > 0) {
				base.currentStats[base.selectedIndex]--;
				// -65536 is opaque red (0xFFFF0000), marking a value lowered in reset mode.
				base.currentValueViews[base.selectedIndex].setTextColor(-65536);
				base.currentValueViews[base.selectedIndex].setText("" + base.currentStats[base.selectedIndex]);
				base.freePoints++;
				base.freePointsView.setText("" + base.freePoints);
				base.originalStats[base.selectedIndex]--;
				base.baseValueViews[base.selectedIndex].setText("" + base.originalStats[base.selectedIndex]);
				base.pendingPoints[base.selectedIndex]--;
				base.allocSliders[base.selectedIndex].setRawOffset(base.pendingPoints[base.selectedIndex]);
				// The change reaches the player at once: the attribute stat goes down by one, stat
				// 79 goes up by one, and applyPositiveEffect receives the reset cost, once per
				// click.
				base.player.setAttribute(code, -1);
				base.player.setAttribute((byte) 79, 1);
				base.player.applyPositiveEffect(cost);
				base.updateRadar();
			}
		}
		// Spend-mode undo: only runs while this row has points added this session, so it can never
		// take a value below where it started.
		if (base.pendingMode == 0 && base.pendingPoints[base.selectedIndex] > 0) {
			base.pendingPoints[base.selectedIndex]--;
			base.bonusStats[base.selectedIndex]--;
			base.bonusViews[base.selectedIndex].setText("" + base.bonusStats[base.selectedIndex]);
			base.currentStats[base.selectedIndex]--;
			// The value returns to the plain brown (65, 53, 37) once the row's pending count is
			// back to zero; otherwise it stays green.
			if (base.pendingPoints[base.selectedIndex] == 0) {
				base.currentValueViews[base.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
			} else {
				// -16711936 is opaque green (0xFF00FF00), marking a value raised with free points.
				base.currentValueViews[base.selectedIndex].setTextColor(-16711936);
			}
			base.currentValueViews[base.selectedIndex].setText("" + base.currentStats[base.selectedIndex]);
			base.freePoints++;
			base.freePointsView.setText("" + base.freePoints);
			base.allocSliders[base.selectedIndex].setRawOffset(base.pendingPoints[base.selectedIndex]);
			base.player.setAttribute(code, -1);
			base.player.setAttribute((byte) 79, 1);
			base.updateRadar();
		}
	}

	// 属性说明弹出框
	static void showAttributeHint(InfoBase base, View view, int hintId) {
		if (hintId >= 0) {
			base.popupLayout = new LinearLayout(MainView.context);
			base.popupLayout.setOrientation(1);
			int[] location = { 0, 0 };
			view.getLocationOnScreen(location);
			int height = view.getHeight();
			int left = location[0];
			int top = location[1];
			// The popup height is a third of maxPopupHeight, two ninths of the screen height.
			int popupHeight = base.maxPopupHeight * 1 / 3;
			int popupTop;
			// A label below ViewDraw.centerY gets the popup above it, grown from its bottom edge;
			// otherwise the popup goes below the label and grows from its top.
			if (location[1] > ViewDraw.centerY) {
				LinearLayout popup = base.popupLayout;
				popup.setBackgroundResource(R.drawable.nine_ui_bg_5);
				popupTop = top - popupHeight;
				startScaleAnimation(base.popupLayout, 1.0F);
			} else {
				LinearLayout popup = base.popupLayout;
				popup.setBackgroundResource(R.drawable.nine_ui_bg_6);
				popupTop = top + height;
				startScaleAnimation(base.popupLayout, 0.0F);
			}
			// The width is a fixed 200 pixels, not scaled. The popup is added to this panel, which
			// lets onInterceptTouchEvent find and remove it.
			base.layoutParams = new AbsoluteLayout.LayoutParams(200, popupHeight, left, popupTop);
			base.addView(base.popupLayout, base.layoutParams);
			ScrollView scrollView = new ScrollView(MainActivity.appContext);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setHorizontalScrollBarEnabled(false);
			// The scroll view fills the popup, with an 8-pixel left margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			params.setMargins(8, 0, 0, 0);
			base.popupLayout.addView(scrollView, params);
			TextView hintView = new TextView(MainActivity.appContext);
			// The hint text goes through Common.toHtml and then Html.fromHtml, drawn in opaque
			// black at the small text size.
			hintView.setText(Html.fromHtml(Common.toHtml(base.allocHints[hintId - 1000])));
			hintView.setTextColor(-16777216);
			hintView.setTextSize(0, Common.smallTextSize);
			scrollView.addView(hintView);
		}
	}

	/**
	 * Maps row index 0 to 5 onto the stat codes 4, 5, 9, 8, 7, 6, the same order used to fill
	 * totalStats; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static byte attrCode(int paramInt) {
		return new byte[] { 4, 5, 9, 8, 7, 6 }[paramInt];
	}

	// 加点确认框
	static void showAllotConfirm(InfoBase base) {
		Common.playSound(1);
		if (!base.isUnchanged()) {
			Context context = MainView.context;
			String title = AndroidText.confirmTitle;
			StringBuffer buffer = new StringBuffer();
			// The header and remaining-points line are only written in spend mode; reset mode
			// starts straight with the changed rows.
			if (base.pendingMode == 0) {
				buffer.append(AndroidText.allocSummaryHeader);
				buffer.append("\n");
				buffer.append(AndroidText.remainingPointsLabel + base.freePoints);
			}
			buffer.append("\n");
			// One row per name from Common.getStatNames, then two extra rows for stats 2 and 3. A
			// row is only written when its value changed.
			for (int i = 0; i < Common.getStatNames().length + 2; i++) {
				String label;
				int before;
				int after;
				if (i == Common.getStatNames().length) {
					label = Common.getString(R.string.ATTRIBUTE_732);
					before = base.hpCap;
					after = base.player.getStat((byte) 2);
				} else if (i == Common.getStatNames().length + 1) {
					label = Common.getString(R.string.ATTRIBUTE_733);
					before = base.mpCap;
					after = base.player.getStat((byte) 3);
				} else {
					label = Common.getStatNames()[i];
					// Before values come from the construction-time strings and after values from
					// strings recomputed from the player. Both go through Common.parseInt with a
					// fallback of 0.
					before = Common.parseInt(base.allocInfo[i], 0);
					base.allocStatStrings = Common.getAttributeStrings(base.player);
					after = Common.parseInt(base.allocStatStrings[i], 0);
				}
				int diff = after - before;
				if (diff != 0) {
					// A rise is coloured #3366FF and a fall #FF0000; for example, 38 to 40 appends
					// the label, ":38->" and a blue "40".
					String color = diff > 0 ? "#3366FF" : "#FF0000";
					buffer.append(label);
					buffer.append(":");
					buffer.append(before);
					buffer.append("->");
					buffer.append(Common.colorText(String.valueOf(after), color));
					buffer.append("\n");
				}
			}
			// Dialog id 33 is posted as message 27 to MainView.uiHandler2, the same route every
			// dialog in this class uses. A null dialog is skipped.
			MessageView view = MessageView.createItemDialog(context, (short) 33, title, buffer.toString(), null, 0);
			if (view != null) {
				view.setCallback(PlayerInfoView.instance);
				Message message = MainView.uiHandler2.obtainMessage(27, view);
				MainView.uiHandler2.sendMessage(message);
			}
		}
	}

	// 加点按钮点击
	static void onIncreaseClick(InfoBase base, View view) {
		Common.playSound(1);
		Player player = World.player;
		// Plus buttons carry ids 1200 to 1205, so subtracting 1200 gives the row index.
		base.selectedIndex = view.getId() - 1200;
		if (base.isUnchanged()) {
			base.pendingMode = 0;
		}
		byte code = attrCode(base.selectedIndex);
		// Reset-mode undo needs a negative pending count. It raises originalStats and currentStats
		// again, uses a free point, and calls applyNegativeEffect with the reset cost, matching
		// the applyPositiveEffect of the earlier decrease.
		if (base.pendingMode == 1 && base.pendingPoints[base.selectedIndex] < 0) {
			base.pendingPoints[base.selectedIndex]++;
			base.currentStats[base.selectedIndex]++;
			if (base.pendingPoints[base.selectedIndex] == 0) {
				base.currentValueViews[base.selectedIndex].setTextColor(Color.rgb(65, 53, 37));
			} else {
				base.currentValueViews[base.selectedIndex].setTextColor(-65536);
			}
			base.originalStats[base.selectedIndex]++;
			base.baseValueViews[base.selectedIndex].setText("" + base.originalStats[base.selectedIndex]);
			base.currentValueViews[base.selectedIndex].setText("" + base.currentStats[base.selectedIndex]);
			base.freePoints--;
			base.freePointsView.setText("" + base.freePoints);
			base.allocSliders[base.selectedIndex].setRawOffset(base.pendingPoints[base.selectedIndex]);
			base.player.setAttribute(code, 1);
			base.player.setAttribute((byte) 79, -1);
			base.player.applyNegativeEffect(Common.resetCost);
			base.updateRadar();
		}
		// Spend mode has no limit per row; the only limit is freePoints, so the last free point
		// can go to any attribute.
		if (base.pendingMode == 0 && base.freePoints > 0) {
			base.bonusStats[base.selectedIndex]++;
			base.bonusViews[base.selectedIndex].setText("" + base.bonusStats[base.selectedIndex]);
			base.currentStats[base.selectedIndex]++;
			base.currentValueViews[base.selectedIndex].setTextColor(-16711936);
			base.currentValueViews[base.selectedIndex].setText("" + base.currentStats[base.selectedIndex]);
			base.freePoints--;
			base.freePointsView.setText("" + base.freePoints);
			base.pendingPoints[base.selectedIndex]++;
			base.allocSliders[base.selectedIndex].setRawOffset(base.pendingPoints[base.selectedIndex]);
			// The player is updated at once: the attribute stat goes up by one and stat 79 goes
			// down by one.
			base.player.setAttribute(code, 1);
			base.player.setAttribute((byte) 79, -1);
			base.updateRadar();
		}
	}

	// 自动分配剩余点数
	static void autoAssignPoints(InfoBase base) {
		Common.playSound(1);
		if (base.freePoints != 0) {
			int attr = -1;
			if (World.autoAssignedCp != null) {
				// The text is read as comma-separated "part:attr" pairs. An entry with fewer than
				// two fields ends the whole method with nothing changed.
				String[] entries = Common.split(World.autoAssignedCp, ",");
				attr = -1;
				for (int i1 = 0; i1 < entries.length; i1++) {
					String[] pair = Common.split(entries[i1], ":");
					if (pair.length < 2) {
						return;
					}
					int part = Common.parseInt(pair[0], 0);
					attr = Common.parseInt(pair[1], 0);
					// The first entry whose part equals the player's bodyPart wins and is stored
					// in MainView.autoCpIndex. If no entry matches, attr keeps the value from the
					// last entry; if the text is null, attr stays -1.
					if (World.player.bodyPart == part) {
						MainView.autoCpIndex = attr;
						break;
					}
				}
			}
			// Only the player and lastSpentPoints are changed here; freePoints and pendingPoints
			// on the panel are not, so release() does not undo this assignment.
			lastSpentPoints = base.freePoints;
			base.player.setAttribute((byte) attr, base.freePoints);
			base.player.setAttribute((byte) 79, -base.freePoints);
			base.updateRadar();
			Context context = MainView.context;
			String title = AndroidText.confirmTitle;
			StringBuffer buffer = new StringBuffer();
			// The summary always reports 0 remaining and then lists the changed rows with the same
			// before and after comparison as showAllotConfirm.
			buffer.append(AndroidText.allocSummaryHeader);
			buffer.append("\n");
			buffer.append(AndroidText.remainingPointsLabel + "0");
			buffer.append("\n");
			for (int i1 = 0; i1 < Common.getStatNames().length + 2; i1++) {
				String label;
				int before;
				int after;
				if (i1 == Common.getStatNames().length) {
					label = Common.getString(R.string.ATTRIBUTE_732);
					before = base.hpCap;
					after = base.player.getStat((byte) 2);
				} else if (i1 == Common.getStatNames().length + 1) {
					label = Common.getString(R.string.ATTRIBUTE_733);
					before = base.mpCap;
					after = base.player.getStat((byte) 3);
				} else {
					label = Common.getStatNames()[i1];
					before = Common.parseInt(base.allocInfo[i1], 0);
					base.allocStatStrings = Common.getAttributeStrings(base.player);
					after = Common.parseInt(base.allocStatStrings[i1], 0);
				}
				int diff = after - before;
				if (diff != 0) {
					String color = diff > 0 ? "#3366FF" : "#FF0000";
					buffer.append(label);
					buffer.append(":");
					buffer.append(before);
					buffer.append("->");
					buffer.append(Common.colorText(String.valueOf(after), color));
					buffer.append("\n");
				}
			}
			MessageView view = MessageView.createItemDialog(context, (short) 281, title, buffer.toString(), null, 0);
			if (view != null) {
				view.setCallback(PlayerInfoView.instance);
				Message message = MainView.uiHandler2.obtainMessage(27, view);
				MainView.uiHandler2.sendMessage(message);
			}
		}
	}

	/**
	 * Always returns false.
	 */
	static boolean isAllotBlocked() {
		return false;
	}

	// 宠物改名提示
	static void showPetRenameDialog() {
		// Opens the pet rename input (its name reaches MainView.onRenameDialogResult). The rename
		// cost is inserted in red (16711680 is 0xFF0000).
		Common.clearInput();
		String text = Common.formatString(R.string.PET_CHANGE_NAME_INFO,
				new Object[] { Common.colorText(Common.getString(Common.renameCostId), 16711680) });
		MessageView view = MessageView.createInputDialog(MainView.context, (short) 255, AndroidText.confirmTitle, text, Common.getString(R.string.OK), Common.getString(R.string.INPUT_NAME));
		if (view != null) {
			view.setCallback(MainActivity.mainView);
			Message message = MainView.uiHandler2.obtainMessage(27, view);
			MainView.uiHandler2.sendMessage(message);
		}
	}

	// 检查道具 46570 并弹出对应提示
	static void showResetItemDialog() {
		Common.playSound(1);
		if (World.player.bag.findItemById(46570) == null) {
			Context context = MainView.context;
			MessageView view = MessageView.createItemDialog(context, (short) 553, Common.getString(R.string.TIPS),
					AndroidText.missingItemText, null, 0);
			if (view != null) {
				view.setCallback(MainActivity.mainView);
				Message message = MainView.uiHandler2.obtainMessage(27, view);
				MainView.uiHandler2.sendMessage(message);
			}
		} else {
			MessageView view = MessageView.createItemDialog(MainView.context, (short) 554, AndroidText.confirmTitle,
					AndroidText.useItemConfirmText, null, 0);
			if (view != null) {
				view.setCallback(MainActivity.mainView);
				view.setUserData(Integer.valueOf(46570));
				Message message = MainView.uiHandler2.obtainMessage(27, view);
				MainView.uiHandler2.sendMessage(message);
			}
		}
	}

	// 获取变身 或附身技能时间
	public final String getSkillTimeText(int paramInt) {
		StringBuffer localStringBuffer = new StringBuffer();
		String str1;
		long l;
		if (paramInt == 1) {
			str1 = Skill.getSkillName((byte) player.buffAType, player.buffAValue);
			// The stored time is treated as an end time in milliseconds. Integer division
			// truncates to whole minutes, so 150000 ms left shows 2.
			l = (player.buffAStartTime - System.currentTimeMillis()) / 60000L;
		} else {
			if (paramInt != 2) {
				return "";
			}
			str1 = Skill.getSkillName((byte) player.buffBType, player.buffBValue);
			l = (player.buffBStartTime - System.currentTimeMillis()) / 60000L;
		}
		// An expired buff shows 0 minutes rather than a negative count.
		if (0L > l)
			l = 0L;

		// The result has three lines: the skill name, the remaining-minutes line, and a coloured
		// footer.
		localStringBuffer.append(str1).append("\n");

		final String s2 = AndroidText.remainingTimeLabel;

		localStringBuffer.append(s2 + "："
				+ l
				+ Common.getString(R.string.MIN)).append("\n")
				.append(Common.colorText(AndroidText.buffFooterText, 16737792));

		return localStringBuffer.toString();
	}

	// 宠坪详细界面布局
	private void layoutPetPage() {
		TextView localTextView1;
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		localTextView1.setText(Html
				.fromHtml(" <font color='#451C1D'>"
						+ AndroidText.bonusIntLabel + ":</font> "
						+ "<font color='#970100'> " + this.player.bonusIntA
						+ "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 180
				/ 320, ViewDraw.screenWidth * 110 / 320);
		addView(localTextView1, this.layoutParams);
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		localTextView1
				.setText(Html.fromHtml(" <font color='#451C1D'>"
						+ Common.getString(R.string.TYPE2) + ":</font> "
						+ "<font color='#970100'> "
						+ Skill.getClassName(this.player.classType) + "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 130 / 320);
		addView(localTextView1, this.layoutParams);
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		localTextView1.setText(Html
				.fromHtml(" <font color='#451C1D'>"
						+ Common.getString(R.string.PET_GRADE) + ":</font> "
						+ "<font color='#970100'> "
						+ Item.getRarityName(this.player.raceType) + "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 180 / 320, ViewDraw.screenWidth * 150 / 320);
		addView(localTextView1, this.layoutParams);
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		localTextView1.setText(Html
				.fromHtml(" <font color='#451C1D'>"
						+ Common.getString(R.string.HUNGRY) + ":" + "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 180 / 320);
		addView(localTextView1, this.layoutParams);
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		localTextView1.setText(Html
				.fromHtml(" <font color='#451C1D'>"
						+ Common.getString(R.string.AGE) + ":" + "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 110 / 320, ViewDraw.screenWidth * 180 / 320);
		addView(localTextView1, this.layoutParams);
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		// Shows penaltyCount over penaltyMax under the HUNGRY label.
		localTextView1
				.setText(
						Html.fromHtml(" <font color='#970100'>"
								+ this.player.penaltyCount + "/"
								+ this.player.penaltyMax + "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 30 / 320, ViewDraw.screenWidth * 197 / 320);
		addView(localTextView1, this.layoutParams);
		// 技能栏个数
		localTextView1 = new TextView(this.context);
		localTextView1.setTextSize(0, Common.normalTextSize);
		localTextView1.setSingleLine();
		// Shows bonusSpA over Player.levelCap for the player's raceType, under the AGE label.
		localTextView1
				.setText(
						Html.fromHtml(" <font color='#970100'>"
								+ this.player.bonusSpA
								+ "/"
								+ Player.levelCap(this.player.raceType)
								+ "</font>"));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 120 / 320, ViewDraw.screenWidth * 197 / 320);
		addView(localTextView1, layoutParams);

		BorderTextView tempBorderTextView = new BorderTextView(this.context, 4,
				0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.ATTR));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 15
				/ 320, ViewDraw.screenWidth * 228 / 320);
		addView(tempBorderTextView, layoutParams);

		tempBorderTextView = new BorderTextView(this.context, 4, 0, 16777215);
		tempBorderTextView.setBorderText(Common.getString(R.string.GROW_RATE));

		tempBorderTextView.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
				ViewDraw.screenWidth * 265 / 320, ViewDraw.screenWidth * 228 / 320);

		addView(tempBorderTextView, layoutParams);

		// The list starts at design y 253 and fills the rest of the screen height in a scroll
		// view.
		int y = ViewDraw.screenWidth * 253 / 320;
		ScrollView sc = new ScrollView(context);
		sc.setHorizontalScrollBarEnabled(false);
		sc.setVerticalScrollBarEnabled(false);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,
				ViewDraw.screenHeight - y, 0, y);
		addView(sc, layoutParams);

		AbsoluteLayout mainlayer = new AbsoluteLayout(context);
		sc.addView(mainlayer);
		// Each hint gets a GROW_INFO line built from the same growValues entry passed twice. This
		// needs growValues to be filled, which only happens for pageId 49.
		allocHints = Common.getStringArray(R.array.ADD_POINT_INFO);
		for (int j4 = 0; j4 < 6; j4++) {
			String strNVal = Common.formatString(R.string.GROW_INFO, new Object[] {
					growValues[j4], growValues[j4] });
			allocHints[j4] += "\n" + strNVal;
		}
		
		// Here the row offset is in real pixels and steps by the scaled row height;
		// layoutPlayerPage instead counts in design units and scales each use.
		int tempList1Top = 0;
		for (int i = 0; i < 6; i++) {
			ImageView v2 = new ImageView(context);
			if (i % 2 == 0) {
				resourceId = R.drawable.list_2_1;
			} else {
				resourceId = R.drawable.list_2_2;
			}
			v2.setImageResource(resourceId);
			// w,h,x,y
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 312
					/ 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 3 / 320,
					tempList1Top);
			mainlayer.addView(v2, layoutParams);
			TextView tempTextView = new TextView(context);
			tempTextView.setTextSize(0, Common.listTextSize);
			tempTextView.setTextColor(Color.rgb(57, 29, 17));

			String nameText = "<u>" + attributeNames[i] + "</u>";

			// Labels use ids 0 to 5 and their own AttributeClickListener, not the 1000-based ids
			// that the shared listener and showAttributeHint use.
			tempTextView.setId(i);
			tempTextView.setText(Html.fromHtml(nameText));
			tempTextView.setOnClickListener(new AttributeClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 15 / 320, ViewDraw.screenWidth * 10 / 320
							+ tempList1Top);
			mainlayer.addView(tempTextView, layoutParams);

			tempTextView = new TextView(context);
			tempTextView.setTextSize(0, Common.listTextSize);
			tempTextView.setTextColor(Color.rgb(57, 29, 17));

			String strV1 = currentStats[i] + "";

			// The shared paint is set to the list text size so the measured width matches the
			// value's TextView.
			paint.setTextSize(Common.listTextSize);

			// The value is right-aligned to design x 120, with a 4-unit gap. On a 640-pixel screen
			// a value 20 pixels wide starts at 240 - 20 - 8 = 212.
			int tempWidth = ViewDraw.getTextWidth(strV1, paint) + ViewDraw.screenWidth * 4 / 320;
			nameText = " <font color='#970100'>" + strV1 + "</font>";

			tempTextView.setText(Html.fromHtml(nameText));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 120 / 320 - tempWidth, ViewDraw.screenWidth * 10
							/ 320 + tempList1Top);

			mainlayer.addView(tempTextView, layoutParams);
			tempTextView = new TextView(context);
			tempTextView.setTextSize(0, Common.smallTextSize);
			tempTextView.setTextColor(Color.rgb(57, 29, 17));
			nameText = "(" +Common.getString(R.string.ORIGINAL) + " : " + originalStats[i] + " "
					+ AndroidText.bonusSeparator + " " + bonusStats[i] + ")";
			tempTextView.setText(Html.fromHtml(nameText));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 120 / 320, ViewDraw.screenWidth * 11 / 320 + tempList1Top);
			mainlayer.addView(tempTextView, layoutParams);
			tempTextView = new TextView(context);
			tempTextView.setTextSize(0, Common.listTextSize);
			tempTextView.setTextColor(Color.RED);
			// A null growValues ends the row loop here, before the percentage column.
			if (growValues != null) {
				tempTextView.setText(Html
						.fromHtml(growValues[i] + "%"));
			} else {
				break;
			}
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 275 / 320, ViewDraw.screenWidth * 10 / 320
							+ tempList1Top);
			mainlayer.addView(tempTextView, layoutParams);
			tempList1Top += ViewDraw.screenWidth * 36 / 320;
		}
	}
	
	/**
	 * Layout for viewType 29. It adds the header lines, any buff entries, six rows with label,
	 * minus and plus buttons, base and bonus figures, current value and slider, then the footer
	 * buttons placed under the rows.
	 */
	private void layoutPlayerPage() {
		Context localContext = this.context;
		TextView localTextView1 = new TextView(localContext);
		localTextView1.setTextSize(0, Common.normalTextSize);
		// bodyVariant indexes both Common.bodyVariantNames and Common.raceNameIds, so it must be
		// in range for both.
		String nameText = " <font color='#970100'> "
				+ Common.bodyVariantNames[this.player.bodyVariant] + "</font>";
		localTextView1.setSingleLine();
		localTextView1.setText(Html.fromHtml(nameText));
		int i = ViewDraw.screenWidth * 180 / 320;
		int j = (this.rowBase + 3 * this.rowGap) * ViewDraw.screenWidth / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		addView(localTextView1, this.layoutParams);
		localContext = this.context;
		localTextView1 = new TextView(localContext);
		localTextView1.setTextSize(0, Common.normalTextSize);
		nameText = " <font color='#970100'> "
				+ Common.getString(Common.raceNameIds[this.player.bodyVariant]) + "</font>";
		localTextView1.setSingleLine();
		localTextView1.setText(Html.fromHtml(nameText));
		i = ViewDraw.screenWidth * 240 / 320;
		j = (this.rowBase + 3 * this.rowGap) * ViewDraw.screenWidth / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		addView(localTextView1, this.layoutParams);

		localContext = this.context;
		TextView localTextView2 = new TextView(localContext);
		localTextView2.setSingleLine();
		localTextView2.setTextSize(0, Common.normalTextSize);
		nameText = " <font color='#451C1D'>";

		nameText += Common.getString(R.string.COUNTRY) + ":" + "</font>";
		localTextView2.setText(Html.fromHtml(nameText));
		i = ViewDraw.screenWidth * 10 / 320;
		j = ViewDraw.screenWidth * 180 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);

		localContext = this.context;
		localTextView2 = new TextView(localContext);
		localTextView2.setTextSize(0, Common.normalTextSize);
		localTextView2.setSingleLine();
		nameText = " <font color='#451C1D'>";
		nameText += Common.getString(R.string.COUNTRY_RANK) + ":" + "</font>";
		localTextView2.setText(Html.fromHtml(nameText));
		i = ViewDraw.screenWidth * 120 / 320;
		j = ViewDraw.screenWidth * 180 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);

		localContext = this.context;
		localTextView2 = new TextView(localContext);
		localTextView2.setTextSize(0, Common.normalTextSize);
		localTextView2.setSingleLine();
		nameText = " <font color='#970100'>"
				+ this.player.getStatText((byte) 93) + "</font>";
		localTextView2.setText(Html.fromHtml(nameText));
		i = ViewDraw.screenWidth * 20 / 320;
		j = ViewDraw.screenWidth * 197 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);

		localContext = this.context;
		localTextView2 = new TextView(localContext);
		localTextView2.setTextSize(0, Common.normalTextSize);
		localTextView2.setSingleLine();
		nameText = " <font color='#970100'>"
				+ this.player.getStatText((byte) 94) + "</font>";
		localTextView2.setText(Html.fromHtml(nameText));
		i = ViewDraw.screenWidth * 130 / 320;
		j = ViewDraw.screenWidth * 197 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);

		localContext = this.context;
		BorderTextView localBorderTextView = new BorderTextView(localContext, 4,
				0, 16777215);
		localBorderTextView.setBorderTextSize(Common.titleTextSize);
		final String s2 = Common
				.getString(R.string.NEW_INFOBASE_ATTRIBUTE_ALLOT);
		localBorderTextView.setBorderText(s2);

		Paint localPaint = new Paint();
		localPaint.setTextSize(Common.titleTextSize);
		int k = ViewDraw.getTextWidth(s2, localPaint);
		final short i1 = ViewDraw.centerX;
		// The title is centred around ViewDraw.centerX; the free points count goes to its right,
		// 10 design units past half the title's measured width.
		i = i1 - k / 2 * ViewDraw.screenWidth / 320;
		j = ViewDraw.screenWidth * 202 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		addView(localBorderTextView, this.layoutParams);
		localContext = this.context;
		this.freePointsView = new TextView(localContext);
		this.freePointsView.setTextSize(0, Common.listTextSize);
		this.freePointsView.setTextColor(-1);
		nameText = this.freePoints + "";
		this.freePointsView.setText(Html.fromHtml(nameText));
		this.freePointsView.setTextSize(0, Common.listTextSize);
		i = (10 + k / 2) * ViewDraw.screenWidth / 320 + ViewDraw.centerX;
		j = ViewDraw.screenWidth * 202 / 320;
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		addView(this.freePointsView, this.layoutParams);

		// Design y 228 is where the scroll area for the attribute rows starts; the footer
		// positions below also count from it.
		int l = ViewDraw.screenWidth * 228 / 320;

		this.allocSliders = new SeekBar_MMO2[6];
		this.bonusViews = new TextView[6];
		this.currentValueViews = new TextView[6];
		this.baseValueViews = new TextView[6];

		Context v = this.context;
		ScrollView localScrollView = new ScrollView(v);
		// The scroll view and its inner layout get ids 2100 and 2101, which lets them be looked up
		// by id.
		localScrollView.setId(2100);
		localScrollView.setHorizontalScrollBarEnabled(false);
		localScrollView.setVerticalScrollBarEnabled(false);
		i = ViewDraw.screenWidth;
		j = ViewDraw.screenHeight - l;
		this.layoutParams = new AbsoluteLayout.LayoutParams(i, j, 0, l);
		addView(localScrollView, this.layoutParams);
		localContext = this.context;
		AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(localContext);
		localAbsoluteLayout.setId(2101);
		localScrollView.addView(localAbsoluteLayout);
		int m = 0 >> 1;

		// When either buff is active, an invisible image with id 2108 covers the buff corner (half
		// the screen wide, a quarter high) and sends taps to the shared listener.
		if (this.player.hasBuffA() || this.player.hasBuffB()) {

			localContext = this.context;
			ImageView buffTouchView = new ImageView(localContext);
			buffTouchView.setId(2108);
			buffTouchView.setOnClickListener(clickListener);
			i = ViewDraw.centerX;
			j = ViewDraw.screenHeight / 4;
			l = ViewDraw.screenWidth * 3 / 320;
			m = ViewDraw.screenWidth * 60 / 320;

			layoutParams = new AbsoluteLayout.LayoutParams(i, j, l, m);
			addView(buffTouchView, layoutParams);
		}
		// 变身状态
		if (this.player.hasBuffA()) {
			localContext = this.context;

			ImageView buffIcon = new ImageView(localContext);


			buffIcon.setImageResource(R.drawable.list_2_2);


			// The second setImageResource replaces the first, so the buff_medic icon is shown, at
			// design (3,60).
			buffIcon.setImageResource(R.drawable.buff_medic);
			i = ViewDraw.screenWidth * 24 / 320;
			j = ViewDraw.screenWidth * 18 / 320;
			l = ViewDraw.screenWidth * 3 / 320;
			m = ViewDraw.screenWidth * 60 / 320;

			layoutParams = new AbsoluteLayout.LayoutParams(i, j, l, m);
			addView(buffIcon, layoutParams);
			localContext = this.context;
			localTextView2 = new TextView(localContext);
			localTextView2.setTextSize(0, Common.listTextSize);
			localTextView2.setTextColor(Color.rgb(57, 29, 17));
			final String v5 = AndroidText.transformBuffLabel;

			final String v6 = Common.colorText(
					"(" + Common.getString(R.string.VIEW) + ")",
					16711680);

			nameText = "<u>" + v5 + v6 + "</u>";

			localTextView2.setId(2102);

			localTextView2.setText(Html.fromHtml(nameText));
			localTextView2.setOnClickListener(clickListener);
			i = ViewDraw.screenWidth * 15 / 320;
			j = ViewDraw.screenWidth * 7 / 320;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		}

		// 附体状态
		if (this.player.hasBuffB()) {
			localContext = this.context;

			ImageView buffIcon = new ImageView(localContext);


			buffIcon.setImageResource(R.drawable.list_2_2);


			// Same as the buff A branch: buff_exp replaces list_2_2, and the icon sits lower at
			// design (3,80).
			buffIcon.setImageResource(R.drawable.buff_exp);
			i = ViewDraw.screenWidth * 34 / 320;
			j = ViewDraw.screenWidth * 15 / 320;
			l = ViewDraw.screenWidth * 3 / 320;
			m = ViewDraw.screenWidth * 80 / 320;

			layoutParams = new AbsoluteLayout.LayoutParams(i, j, l, m);
			addView(buffIcon, layoutParams);
			localContext = this.context;
			localTextView2 = new TextView(localContext);
			localTextView2.setTextSize(0, Common.listTextSize);
			localTextView2.setTextColor(Color.rgb(57, 29, 17));
			final String v5 = AndroidText.possessBuffLabel;

			final String v6 = Common.colorText(
					"(" + Common.getString(R.string.VIEW) + ")",
					16711680);

			nameText = "<u>" + v5 + v6 + "</u>";

			localTextView2.setId(2103);

			localTextView2.setText(Html.fromHtml(nameText));
			localTextView2.setOnClickListener(clickListener);
			i = ViewDraw.screenWidth * 15 / 320;
			j = ViewDraw.screenWidth * 7 / 320;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
		}
		
		// On this page the hints have no growth line appended, unlike layoutPetPage.
		allocHints = Common.getStringArray(R.array.ADD_POINT_INFO);
		// ---人物属性面板
		int tempList1Top = 0;
		for (int i5 = 0; i5 < 6; i5++) {
			ImageView v2 = new ImageView(context);
			if (i5 % 2 == 0) {
				resourceId = R.drawable.list_2_1;
			} else {
				resourceId = R.drawable.list_2_2;
			}
			v2.setImageResource(resourceId);
			// w,h,x,y
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 312
					/ 320, ViewDraw.screenWidth * 36 / 320, ViewDraw.screenWidth * 3 / 320,
					ViewDraw.screenWidth * tempList1Top / 320);
			localAbsoluteLayout.addView(v2, layoutParams);
			TextView tempTextView = new TextView(context);
			tempTextView.setTextSize(0, Common.listTextSize);
			tempTextView.setTextColor(Color.rgb(57, 29, 17));

			nameText = "<u>" + attributeNames[i5] + "</u>";

			// Id 1000+i lets showAttributeHint map the label back to allocHints[i]. The minus
			// button below uses 1100+i and the plus button 1200+i, the offsets the two click
			// handlers subtract.
			tempTextView.setId(1000 + i5);
			tempTextView.setTag(1000 + i5);
			tempTextView.setText(Html.fromHtml(nameText));
			tempTextView.setOnClickListener(this.clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 15 / 320, (tempList1Top + 7)
							* ViewDraw.screenWidth / 320);
			localAbsoluteLayout.addView(tempTextView, layoutParams);

			// 减点按钮
			Button_MMO2 btn1 = new Button_MMO2(context);
			StateListDrawable img5 = new StateListDrawable();
			final int[] arrayOfInt1 = View.PRESSED_ENABLED_STATE_SET;
			Resources localResources3 = getResources();
			img5.addState(arrayOfInt1,
					localResources3.getDrawable(R.drawable.dec_1_2));
			final int[] arrayOfInt2 = View.ENABLED_STATE_SET;
			localResources3 = getResources();
			img5.addState(arrayOfInt2,
					localResources3.getDrawable(R.drawable.dec_1_1));

			btn1.setBackgroundDrawable(img5);
			btn1.setId(1100 + i5);
			btn1.setOnClickListener(this.clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 22
					/ 320, ViewDraw.screenWidth * 22 / 320, ViewDraw.screenWidth * 66 / 320,
					ViewDraw.screenWidth * (10 + tempList1Top) / 320);
			localAbsoluteLayout.addView(btn1, layoutParams);

			// 加点按钮
			Button_MMO2 btn2 = new Button_MMO2(context);
			StateListDrawable img6 = new StateListDrawable();
			final int[] arrayOfInt3 = View.PRESSED_ENABLED_STATE_SET;
			Resources localResources4 = getResources();
			img6.addState(arrayOfInt3,
					localResources4.getDrawable(R.drawable.add_1_2));
			final int[] arrayOfInt4 = View.ENABLED_STATE_SET;
			localResources4 = getResources();
			img6.addState(arrayOfInt4,
					localResources4.getDrawable(R.drawable.add_1_1));

			btn2.setBackgroundDrawable(img6);
			btn2.setId(1200 + i5);
			btn2.setOnClickListener(this.clickListener);
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 22
					/ 320, ViewDraw.screenWidth * 22 / 320, ViewDraw.screenWidth * 233 / 320,
					ViewDraw.screenWidth * (10 + tempList1Top) / 320);
			localAbsoluteLayout.addView(btn2, layoutParams);

			// 基础数值
			localContext = this.context;
			tempTextView = new TextView(localContext);
			tempTextView.setTextSize(0, Common.tinyTextSize);
			tempTextView.setTextColor(Color.rgb(65, 53, 37));

			final String v25 = AndroidText.baseValueLabel;

			// The shared paint switches to the tiny text size so the widths measured below match
			// the tiny base and bonus texts.
			paint.setTextSize(Common.tinyTextSize);
			// The base label's width plus a 4-unit gap, in pixels, used as the x offset of the
			// base value that follows.
			final int v26 = ViewDraw.getTextWidth(v25, paint) + ViewDraw.screenWidth * 4
					/ 320;

			nameText = "<b>" + v25 + "</b>";

			tempTextView.setText(Html.fromHtml(nameText));
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2,
					ViewDraw.screenWidth * 112 / 320, ViewDraw.screenWidth * (2 + tempList1Top)
							/ 320);
			localAbsoluteLayout.addView(tempTextView, layoutParams);
			localContext = this.context;
			this.baseValueViews[i5] = new TextView(localContext);
			this.baseValueViews[i5].setTextSize(0, Common.tinyTextSize);
			this.baseValueViews[i5].setTextColor(Color.rgb(65, 53, 37));
			nameText = baseStats[i5] + "";
			this.baseValueViews[i5].setText(nameText);
			i = ViewDraw.screenWidth * 112 / 320 + v26;
			j = ViewDraw.screenWidth * (2 + tempList1Top) / 320;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
			localAbsoluteLayout.addView(this.baseValueViews[i5],
					this.layoutParams);

			// 分隔符与加成数值
			k = v26
					+ ViewDraw.getTextWidth(nameText, this.paint) + ViewDraw.screenWidth
					* 4 / 320;
			localContext = this.context;
			tempTextView = new TextView(localContext);
			tempTextView.setTextSize(0, Common.tinyTextSize);
			tempTextView.setTextColor(Color.rgb(65, 53, 37));

			final String v27 = AndroidText.bonusSeparator;

			nameText = "<b>" + v27 + "</b>";

			tempTextView.setText(Html.fromHtml(nameText));
			i = ViewDraw.screenWidth * 112 / 320 + k;
			j = ViewDraw.screenWidth * (2 + tempList1Top) / 320;
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
			localAbsoluteLayout.addView(tempTextView, layoutParams);

			k += ViewDraw.getTextWidth(v27, this.paint) + ViewDraw.screenWidth
					* 4 / 320;
			this.bonusViews[i5] = new TextView(this.context);
			this.bonusViews[i5].setTextSize(0, Common.tinyTextSize);
			this.bonusViews[i5].setTextColor(Color.rgb(65, 53, 37));

			nameText = "" + bonusStats[i5];

			this.bonusViews[i5].setText(nameText);
			i = k + ViewDraw.screenWidth * 112 / 320;
			j = ViewDraw.screenWidth * (2 + tempList1Top) / 320;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
			localAbsoluteLayout.addView(this.bonusViews[i5], this.layoutParams);

			localContext = this.context;
			this.currentValueViews[i5] = new TextView(localContext);
			this.currentValueViews[i5].setTextSize(0, Common.listTextSize);
			this.currentValueViews[i5].setTextColor(Color.rgb(65, 53, 37));
			nameText = currentStats[i5] + "";
			this.currentValueViews[i5].setText(Html.fromHtml(nameText));
			i = ViewDraw.screenWidth * 275 / 320;
			j = ViewDraw.screenWidth * (8 + tempList1Top) / 320;
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, i, j);
			localAbsoluteLayout.addView(this.currentValueViews[i5],
					this.layoutParams);

			// The slider is built with freePoints and this row's baseStats, each bumped from 0 to
			// 1. It keeps these construction-time values even as points move.
			int max = this.freePoints;
			int min = this.baseStats[i5];
			if (max == 0)
				max = 1;

			if (min == 0)
				min = 1;

			this.allocSliders[i5] = new SeekBar_MMO2(this.context, max, min);
			this.allocSliders[i5].setId(i5);
			this.allocSliders[i5]
					.setBarDrawable(getResources().getDrawable(
							R.drawable.slider_2_1));
			this.allocSliders[i5]
					.setCenterDrawable(getResources().getDrawable(
							R.drawable.slider_5_4));
			this.allocSliders[i5].setLeftDrawable(getResources().getDrawable(
					R.drawable.slider_3_2));
			this.allocSliders[i5].setRightDrawable(getResources().getDrawable(
					R.drawable.slider_2_2));
			// Each slider gets its own AllotSeekListener bound to this panel; its id is the plain
			// row index.
			this.allocSliders[i5]
					.setOnSeekBarChangeListener(new AllotSeekListener(this));
			i = ViewDraw.screenWidth * 130 / 320;
			j = ViewDraw.screenWidth * 22 / 320;
			k = ViewDraw.screenWidth * 95 / 320;
			m = ViewDraw.screenWidth * (17 + tempList1Top) / 320;
			layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
			localAbsoluteLayout.addView(this.allocSliders[i5], layoutParams);
			// After six rows this is 216 design units, so the rows end at design y 444.
			tempList1Top += 36;
		}

		Context t1 = this.context;
		ImageView se = new ImageView(t1);
		se.setBackgroundResource(R.drawable.bg_17_2_top);
		i = ViewDraw.screenWidth;
		j = ViewDraw.screenWidth * 21 / 320;
		k = 0;
		// The footer is a top strip at the end of the rows, a filler down to the screen bottom,
		// and a 19-unit bottom strip.
		m = (tempList1Top + 228) * ViewDraw.screenWidth / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
		addView(se, layoutParams);
		t1 = this.context;
		se = new ImageView(t1);
		se.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		i = ViewDraw.screenWidth;
		j = ViewDraw.screenHeight - (tempList1Top + 228 + 21) * ViewDraw.screenWidth / 320;
		k = 0;
		m = (tempList1Top + 228 + 21) * ViewDraw.screenWidth / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
		addView(se, layoutParams);
		t1 = this.context;
		se = new ImageView(t1);
		se.setBackgroundResource(R.drawable.bg_17_2_bottom);
		i = ViewDraw.screenWidth;
		j = ViewDraw.screenWidth * 19 / 320;
		k = 0;
		m = ViewDraw.screenHeight - ViewDraw.screenWidth * 19 / 320;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);

		addView(se, layoutParams);

		m = (tempList1Top + 228) * ViewDraw.screenWidth / 320;

		k = ViewDraw.screenHeight;

		// 底部按钮在剩余空间中垂直居中
		int btnBottom = k - m - ViewDraw.screenWidth * 32 / 320;
		btnBottom /= 2;
		btnBottom += m;

		final Context freepointContext = this.context;
		final Button_MMO2 freepointBtn = new Button_MMO2(freepointContext);
		final StateListDrawable v10 = new StateListDrawable();

		// With no free points this button's normal state uses but_2w_0 instead of but_22_1; the
		// pressed image is the same either way.
		if (this.freePoints == 0) {
			final int[] arrayOfInt5 = View.ENABLED_STATE_SET;
			final Resources freeSetDrawable = this.getResources();
			v10.addState(arrayOfInt5,
					freeSetDrawable.getDrawable(R.drawable.but_2w_0));
		} else {
			final int[] arrayOfInt5 = View.ENABLED_STATE_SET;
			final Resources freeSetDrawable = this.getResources();
			v10.addState(arrayOfInt5,
					freeSetDrawable.getDrawable(R.drawable.but_22_1));

		}

		final int[] v12 = View.PRESSED_ENABLED_STATE_SET;
		final Resources v13 = this.getResources();


		v10.addState(v12, v13.getDrawable(R.drawable.but_22_2));
		freepointBtn.setBackgroundDrawable(v10);

		freepointBtn.setId(2107);
		freepointBtn.setOnClickListener(this.clickListener);
		i = ViewDraw.screenWidth * 90 / 320;
		j = ViewDraw.screenWidth * 32 / 320;
		k = (ViewDraw.centerX - ViewDraw.screenWidth * 45 / 320);
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, btnBottom);

		// The button with id 2107 and its caption are only added when World.autoAssignedCp is set,
		// the same text autoAssignPoints reads.
		if (World.autoAssignedCp != null) {
			addView(freepointBtn, layoutParams);
		}
		final Context v17 = this.context;
		final BorderTextView buttontext = new BorderTextView(v17, 4, 0,
				16777215);

		buttontext.setBorderText(AndroidText.refreshButtonText);

		buttontext.setBorderTextSize(Common.buttonTextSize);
		final String v18 = Common
				.getString(R.string.AUTO_ADD_CP_1);

		final Paint v19 = new Paint();
		v19.setTextSize(Common.buttonTextSize);

		final int v20 = ViewDraw.getTextWidth(v18, v19);
		final int v21 = ViewDraw.getTextHeight(v18, v19);
		buttontext.setBorderText(v18);
		i = v20 / 2;
		j = (ViewDraw.screenWidth * 32 / 320 - v21) / 2;
		k = (ViewDraw.centerX - v20 / 2);
		m = j + btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, k, m);

		if (World.autoAssignedCp != null) {
			addView(buttontext, layoutParams);
		}

		final Context authContext = this.context;
		final Button_MMO2 authBtn = new Button_MMO2(authContext);
		final StateListDrawable v12_1 = new StateListDrawable();
		final int[] arrayOfInt5_1 = View.PRESSED_ENABLED_STATE_SET;
		final Resources freeSetDrawable_1 = this.getResources();
		v12_1.addState(arrayOfInt5_1,
				freeSetDrawable_1.getDrawable(R.drawable.but_22_2));
		final int[] arrayOfInt5_2 = View.ENABLED_STATE_SET;
		final Resources freeSetDrawable_2 = this.getResources();
		v12_1.addState(arrayOfInt5_2,
				freeSetDrawable_2.getDrawable(R.drawable.but_22_1));
		authBtn.setBackgroundDrawable(v12_1);

		// The left button (id 2106) sits at a fifteenth... of screen width, x = screenWidth / 17,
		// with a refresh icon and caption beside it.
		authBtn.setId(2106);
		authBtn.setOnClickListener(this.clickListener);
		i = ViewDraw.screenWidth * 90 / 320;
		j = ViewDraw.screenWidth * 32 / 320;
		k = ViewDraw.screenWidth / 17;
		m = btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
		addView(authBtn, layoutParams);
		final Context v31 = this.context;
		final BorderTextView v32 = new BorderTextView(v31, 4, 0,
				16777215);

		v32.setBorderText(AndroidText.refreshButtonText);

		v32.setBorderTextSize(Common.buttonTextSize);
		final String v33 = AndroidText.refreshButtonText;
		final Paint v34 = new Paint();
		v34.setTextSize(Common.buttonTextSize);
		final int v35 = ViewDraw.getTextWidth(v33, v34);
		final int v36 = ViewDraw.getTextHeight(v33, v34);
		v32.setBorderText(v33);
		j = (ViewDraw.screenWidth * 32 / 320 - v36) / 2;
		k = ViewDraw.screenWidth / 17 + ViewDraw.screenWidth * 26 / 320;

		m = j + btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, k, m);
		addView(v32, layoutParams);
		final Context v40 = this.context;
		final ImageView v41 = new ImageView(v40);
		v41.setBackgroundResource(R.drawable.icon_refesh3);
		i = ViewDraw.screenWidth * 26 / 320;
		j = ViewDraw.screenWidth * 26 / 320;
		k = ViewDraw.screenWidth / 17;
		// The icon's offset is half of the caption's vertical centring offset, so it sits higher
		// than the text.
		m = (ViewDraw.screenWidth * 32 / 320 - v36) / 2 / 2 + btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
		addView(v41, layoutParams);
		final Context v45 = this.context;
		final Button_MMO2 v46 = new Button_MMO2(v45);
		final StateListDrawable v12_2 = new StateListDrawable();
		// The right button (id 2104) uses the same free-points-dependent normal image as button
		// 2107; it is captioned with the confirm title and sits at two thirds of the screen width.
		if (this.freePoints == 0) {
			final int[] v47 = View.ENABLED_STATE_SET;
			final Resources v48 = this.getResources();
			v12_2.addState(v47,
					v48.getDrawable(R.drawable.but_2w_0));
		} else {
			final int[] v47 = View.ENABLED_STATE_SET;
			final Resources v48 = this.getResources();
			v12_2.addState(v47,
					v48.getDrawable(R.drawable.but_22_1));

		}
		final int[] arrayOfInt5_3 = View.PRESSED_ENABLED_STATE_SET;
		final Resources freeSetDrawable_3 = this.getResources();
		v12_2.addState(arrayOfInt5_3,
				freeSetDrawable_3.getDrawable(R.drawable.but_22_2));
		v46.setBackgroundDrawable(v12_2);
		v46.setId(2104);
		v46.setOnClickListener(this.clickListener);
		i = ViewDraw.screenWidth * 90 / 320;
		j = ViewDraw.screenWidth * 32 / 320;
		k = ViewDraw.screenWidth * 10 / 15;
		m = btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);
		addView(v46, layoutParams);
		final Context v49 = this.context;
		final BorderTextView v50 = new BorderTextView(v49, 4, 0,
				16777215);

		v50.setBorderTextSize(Common.buttonTextSize);
		final String v51 = AndroidText.confirmTitle;
		final Paint v52 = new Paint();
		v52.setTextSize(Common.buttonTextSize);
		final int v53 = ViewDraw.getTextWidth(v51, v52);
		final int v54 = ViewDraw.getTextHeight(v51, v52);
		v50.setBorderText(v51);
		j = (ViewDraw.screenWidth * 32 / 320 - v54) / 2;
		k = ViewDraw.screenWidth * 10 / 15 + ViewDraw.screenWidth * 26 / 320;

		m = j + btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, k, m);

		addView(v50, layoutParams);

		final Context v58 = this.context;
		final ImageView v59 = new ImageView(v58);
		v59.setBackgroundResource(R.drawable.right_num);
		i = ViewDraw.screenWidth * 21 / 320;
		j = ViewDraw.screenWidth * 18 / 320;
		k = ViewDraw.screenWidth * 10 / 15;
		m = (ViewDraw.screenWidth * 32 / 320 - v54) / 2 + btnBottom;
		layoutParams = new AbsoluteLayout.LayoutParams(i, j, k, m);

		addView(v59, layoutParams);

	}

	/**
	 * True only when every pending count is zero and freePoints is back at its starting value; a
	 * null pendingPoints gives false. The handlers use it to choose a mode and showAllotConfirm to
	 * decide whether to show.
	 */
	final boolean isUnchanged() {
		if (this.pendingPoints != null) {
			final int length = this.pendingPoints.length;

			for (int i = 0; i < length; i++) {
				if (this.pendingPoints[i] != 0) {
					return false;
				}
			}

			return this.freePoints == this.initialFreePoints;
		}

		return false;
	}

	/**
	 * Sums the pending counts of every row except n. With pending {2, 0, -1, 0, 3, 0} and n = 4 it
	 * returns 1; an n outside 0..5 sums all six.
	 */
	public final int pendingExcept(final int n) {
		int n2 = 0;
		for (int i = 0; i < 6; i++) {
			if (i != n) {
				n2 += this.pendingPoints[i];
			}
		}
		return n2;
	}

	// 六维属性雷达图路径
	public final void updateRadar() {
		radarPath.reset();
		int statTotal = currentStats[0];
		for (int i = 0; i < 6; i++) {
			if (statTotal < currentStats[i]) {
				statTotal = currentStats[i];
			}
		}
		// A largest value of 0 is replaced by 1, so all-zero stats give a collapsed shape instead
		// of dividing by zero.
		int statTotal2 = statTotal == 0 ? 1 : statTotal;
		for (int i2 = 0; i2 < 6; i2++) {
			// With values 40 and 20 and a maximum of 40, the spokes are 54 and 27 box units long.
			final int n5 = currentStats[i2] * radarScale / statTotal2;
			// Spoke i points at i*60+30 degrees: x moves left by sin and y moves up by cos, and
			// the shift by 10 drops the fixed-point scale.
			radarPoints[i2][0] = radarCenterX - (Common.sin(i2 * 60 + 30) * n5 >> 10);
			radarPoints[i2][1] = radarCenterY - (n5 * Common.cos(i2 * 60 + 30) >> 10);
		}
		// Vertices are joined in index order and closed, so the row order sets which attribute
		// sits at which corner.
		radarPath.moveTo((float) radarPoints[0][0], (float) radarPoints[0][1]);
		radarPath.lineTo((float) radarPoints[1][0], (float) radarPoints[1][1]);
		radarPath.lineTo((float) radarPoints[2][0], (float) radarPoints[2][1]);
		radarPath.lineTo((float) radarPoints[3][0], (float) radarPoints[3][1]);
		radarPath.lineTo((float) radarPoints[4][0], (float) radarPoints[4][1]);
		radarPath.lineTo((float) radarPoints[5][0], (float) radarPoints[5][1]);
		radarPath.close();
	}

	/**
	 * Paints the header for the current viewType, then the radar and the sprite. The two pages
	 * differ in background height and gauge positions, and pass a different last value to
	 * ViewDraw.drawGauge.
	 */
	@Override
	public final void draw(final Canvas canvas, final int n, int n2,
			final Paint paint) {
		int n5 = 0;
		int n6 = 0;

		if (viewType == 29) {
			int n3;
			int n4;
			if (bgTopAltBitmap != null) {
				n3 = 0;
				// 人物蓝黄绿bar
				n5 = ViewDraw.screenWidth * 48 / 320;
				n4 = ViewDraw.screenWidth;
				n6 = ViewDraw.screenWidth * 203 / 320;
				final Rect rect = new Rect(n3, n5, n4, n6);
				canvas.drawBitmap(bgTopAltBitmap, (Rect) null, rect, paint);
			}
			// Each gauge gets a current and a maximum stat: 11 over 80, 0 over 2 and 1 over 3.
			ViewDraw.drawGauge(canvas, expBitmap,
					player.getStat((byte) 11),
					player.getStat((byte) 80), ViewDraw.screenWidth * 213 / 320,
					ViewDraw.screenWidth * 180 / 320, 2);
			ViewDraw.drawGauge(canvas, hpBitmap,
					player.getStat((byte) 0),
					player.getStat((byte) 2), ViewDraw.screenWidth * 213 / 320,
					ViewDraw.screenWidth * 152 / 320, 2);
			ViewDraw.drawGauge(canvas, mpBitmap,
					player.getStat((byte) 1),
					player.getStat((byte) 3), ViewDraw.screenWidth * 213 / 320,
					ViewDraw.screenWidth * 166 / 320, 2);
		} else if (viewType == 49) {
			if (bgTopBitmap != null) {
				// 宠坪蓝黄绿bar
				n5 = 0;
				n6 = ViewDraw.screenWidth * 48 / 320;
				// The incoming n2 parameter is overwritten and used as the right edge of the
				// background.
				n2 = ViewDraw.screenWidth;
				final int n7 = ViewDraw.screenWidth * 228 / 320;
				final Rect rect2 = new Rect(n5, n6, n2, n7);
				canvas.drawBitmap(bgTopBitmap, (Rect) null, rect2, paint);
			}

			// 宠坪 经验条 y:177
			ViewDraw.drawGauge(canvas, expBitmap,
					player.getStat((byte) 11),
					player.getStat((byte) 80), ViewDraw.screenWidth * 210 / 320,
					ViewDraw.screenWidth * 177 / 320, 1);
			// 宠坪 生命条
			ViewDraw.drawGauge(canvas, hpBitmap,
					player.getStat((byte) 0),
					player.getStat((byte) 2), ViewDraw.screenWidth * 210 / 320,
					ViewDraw.screenWidth * 192 / 320, 1);
			// 宠坪 法力条
			ViewDraw.drawGauge(canvas, mpBitmap,
					player.getStat((byte) 1),
					player.getStat((byte) 3), ViewDraw.screenWidth * 210 / 320,
					ViewDraw.screenWidth * 210 / 320, 1);
		}

		// The bounds are 108 by 91 design units, the same size as the PathShape box, so on a
		// 320-wide screen the radar is drawn unscaled.
		int left = ViewDraw.screenWidth * 37 / 320;
		int top = ViewDraw.screenWidth * 73 / 320;
		int right = ViewDraw.screenWidth * 145 / 320;
		final int bottom = ViewDraw.screenWidth * 164 / 320;

		radarDrawable.setBounds(left, top, right, bottom);
		radarDrawable.draw(canvas);

		// The sprite advances one frame per draw() call, so its speed follows how often the panel
		// redraws.
		player.sprite.nextFrame();
		player.sprite.draw(canvas, ViewDraw.screenWidth * 91 / 320, ViewDraw.screenWidth * 148
				/ 320, paint);

	}

	/**
	 * Created at the end of the constructor around radarPath; draw() needs it.
	 */
	private ShapeDrawable radarDrawable;

	@Override
	public final void release() {
		hpBitmap.recycle();
		mpBitmap.recycle();
		expBitmap.recycle();
		parentView = null;
		// Each attribute stat gets its pending count removed, and the count is cleared; a +2 spend
		// becomes -2 on the player.
		for (int i = 0; i < this.pendingPoints.length; i++) {
			final Player v0 = this.player;

			final byte attrCode = attrCode(i);
			final int n = this.pendingPoints[i];

			v0.setAttribute(attrCode, -n);

			this.pendingPoints[i] = 0;
		}
		// Reverses the net change to stat 79. For example, two reset-mode decreases left
		// freePoints 2 above the start, so stat 79 is lowered by 2.
		final int j = this.freePoints - this.initialFreePoints;

		this.player.setAttribute((byte) 79, -j);

		// Only a net refund (j > 0) calls applyNegativeEffect, with the second cost element
		// multiplied by j, for example 2 × resetCost[1].
		if (j > 0) {
			final int[] v2 = { Common.resetCost[0],
					j * Common.resetCost[1] };

			this.player.applyNegativeEffect(v2);
		}
		// Puts freePoints back to its start value, so isUnchanged() is true again afterwards.
		this.freePoints = this.initialFreePoints;
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();

		if (popupLayout != null && action == MotionEvent.ACTION_DOWN) {

			int[] checkXY = { 0, 0 };
			int[] arrayX = { 0, 0 };
			popupLayout.getLocationOnScreen(checkXY);
			arrayX[0] = popupLayout.getWidth();
			arrayX[1] = popupLayout.getHeight();

			float x = event.getRawX();
			float y = event.getRawY();

			// Both edges count as inside: x from the left edge to left + width, y from the top to
			// top + height.
			if (x < checkXY[0] || x > (checkXY[0] + arrayX[0])) {
			} else if (y < checkXY[1] || y > (checkXY[1] + arrayX[1])) {
			} else {
				return super.onInterceptTouchEvent(event);
			}

			// Removal needs parentView, which release() clears; the popup field is set to null so
			// later touches skip this check.
			if (parentView != null && popupLayout != null) {
				if (parentView instanceof ViewGroup) {
					((ViewGroup) parentView).removeView(popupLayout);
					popupLayout = null;
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
