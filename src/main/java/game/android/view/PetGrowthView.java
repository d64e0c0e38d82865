/*
 * Builds an absolutely positioned info panel for one unit's stats, with a hexagon chart of six
 * attributes, and on the player page lets the user spend points or buy them back. The constructor
 * copies stats from unitStats into parallel six-element arrays, lays out the shared header, then
 * calls buildPlayerInfo or buildPetInfo depending on stepTracker. Plus and minus clicks change
 * those arrays, the matching views and unitStats together, then rebuild the chart through
 * updatePath. showConfirmDialog summarizes the pending changes, and revert undoes them on
 * unitStats. drawContent paints the background, icon bars, chart and portrait whenever the view is
 * drawn.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameData;
import caltetec.android.game.GameUtils;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.Skill;
import caltetec.android.game.UiManager;
import caltetec.android.game.UiText;

public final class PetGrowthView extends DialogBase {
	/**
	 * Decoded once, when the class loads, from MainActivity.resources, so that field must be set
	 * before this class is first used; drawContent skips the bitmap when decoding returned null.
	 */
	private static final Bitmap backgroundImage = BitmapFactory.decodeResource(
			MainActivity.resources, R.drawable.bg_8_top);

	/**
	 * Display order of the six attributes. Index i here matches statCodeOf(i), baseStats[i] and
	 * chart vertex i in updatePath.
	 */
	private static String attributeNames[] = {
		GameUtils.getString(R.string.ATTRIBUTE_734), 
			GameUtils.getString(R.string.ATTRIBUTE_735), 
			GameUtils.getString(R.string.ATTRIBUTE_739), 
			GameUtils.getString(R.string.ATTRIBUTE_738), 
			GameUtils.getString(R.string.ATTRIBUTE_737), 
			GameUtils.getString(R.string.ATTRIBUTE_736) 
	};
	private int iconResId;
	TextView pointsText;
	ValueSeekBar[] statSliders;
	TextView[] initialValueViews;
	TextView[] currentValueViews;
	TextView[] availablePointViews;
	/**
	 * Scratch copy of the stat strings, refreshed inside showConfirmDialog.
	 */
	String[] currentStats;
	private int[] baseStats;
	/**
	 * Net change per attribute in this session. A positive entry counts points allocated in mode
	 * 0, and a negative entry counts paid reductions in mode 1. All zeros, with totalPoints back
	 * at startPoints, is what isUnchanged treats as no change.
	 */
	public int[] pendingDelta;
	/**
	 * Six-element arrays indexed like attributeNames. For every i, currentValues[i] stays equal to
	 * originalValues[i] + initialValues[i]: mode 0 moves initialValues and currentValues together,
	 * and mode 1 moves originalValues and currentValues together. availablePoints is fixed at
	 * construction and only seeds the labels and slider ranges.
	 */
	public int[] minStats, currentValues, availablePoints, originalValues, initialValues;
	/**
	 * totalPoints is the live count read from stat 79 and kept in step with it through
	 * applyEffect. startPoints is that count at construction; it is never reassigned and is the
	 * baseline for isUnchanged and revert.
	 */
	public int totalPoints, startPoints;
	public int selectedIndex; // 当前焦点属性索引 : 0,1,2,3,4,5
	private Path growthPath;
	private Bitmap hpBitmap, mpBitmap, expBitmap;
	private AbsoluteLayout.LayoutParams layoutParams;
	/**
	 * Per-attribute texts loaded from ADD_POINT_INFO; on the pet page each one gets a growth line
	 * appended.
	 */
	String[] addPointInfo;
	int mode; // 0 : 分配点数, 1 : 付费减点
	public caltetec.android.game.UnitStats unitStats;
	private PanelClickListener clickHandler;
	private Context context;
	private Paint textPaint;
	/**
	 * Scratch vertex coordinates, rewritten on every updatePath call.
	 */
	private int[][] pointCoords;
	public int currentStepId;
	/**
	 * Stat strings captured at construction and compared with fresh ones in showConfirmDialog.
	 */
	String[] initialStats;
	/**
	 * Snapshots of stats 2 and 3 taken at construction, shown as the before values in the confirm
	 * summary.
	 */
	int hunger;
	int age;
	/**
	 * Set only when the constructor receives stepId 49; otherwise it stays null.
	 */
	private int[] growthValues;
	/**
	 * Chart geometry in path units, set near the end of the constructor before the first
	 * updatePath call.
	 */
	private int radius_of_chart, centerX_of_chart, centerY_of_chart;
	/**
	 * Stroke-only drawable over growthPath. PathShape draws that same Path object, so each
	 * updatePath change shows on the next draw.
	 */
	private ShapeDrawable growthShape;

	public PetGrowthView(Context parent, short stepId,
			caltetec.android.game.UnitStats transfer) {
		super(parent, stepId);

		growthPath = new Path();
		baseStats = null;
		pendingDelta = null;
		minStats = null;
		currentValues = null;
		availablePoints = null;
		originalValues = null;
		initialValues = null;
		totalPoints = 0;
		startPoints = 0;
		selectedIndex = -1;
		hpBitmap = null;
		mpBitmap = null;
		expBitmap = null;
		layoutParams = null;
		addPointInfo = null;
		mode = -1;
		clickHandler = new PanelClickListener(this);
		context = parent;
		// Falls back to the activity context when no parent is given, since every child view below
		// needs a context.
		if (context == null)
			context = MainActivity.context;
		unitStats = transfer;
		textPaint = new Paint();
		totalPoints = unitStats.getStat((byte) 79);
		startPoints = unitStats.getStat((byte) 79);
		// Current values of the six attribute stats in attributeNames order; the codes match
		// statCodeOf.
		baseStats = new int[] { unitStats.getStat((byte) 4),
				unitStats.getStat((byte) 5),
				unitStats.getStat((byte) 9),
				unitStats.getStat((byte) 8),
				unitStats.getStat((byte) 7),
				unitStats.getStat((byte) 6) };
		pendingDelta = new int[6];
		currentValues = new int[6];
		// Lower bound for each attribute: its current stat minus a paired stat. availablePoints is
		// then the difference. For example, a current 30 with a paired 12 gives minStats 18 and
		// availablePoints 12.
		minStats = new int[] {
				unitStats.getStat((byte) 4)
						- unitStats.getStat((byte) 34),
				unitStats.getStat((byte) 5)
						- unitStats.getStat((byte) 35),
				unitStats.getStat((byte) 9)
						- unitStats.getStat((byte) 37),
				unitStats.getStat((byte) 8)
						- unitStats.getStat((byte) 36),
				unitStats.getStat((byte) 7)
						- unitStats.getStat((byte) 39),
				unitStats.getStat((byte) 6)
						- unitStats.getStat((byte) 38) };
		availablePoints = new int[6];
		originalValues = new int[6];
		initialValues = new int[6];
		pointCoords = new int[6][2];
		currentStepId = unitStats.attackPower;
		initialStats = GameUtils.getStatStrings(unitStats);
		// Starts every attribute with no pending change, originalValues at base minus minimum and
		// initialValues at the minimum, so the sum rule on currentValues holds from the start.
		for (int i = 0; i < 6; i++) {
			pendingDelta[i] = 0;
			currentValues[i] = baseStats[i];
			availablePoints[i] = baseStats[i] - minStats[i];
			originalValues[i] = availablePoints[i];
			initialValues[i] = minStats[i];
		}
		hunger = unitStats.getStat((byte) 2);
		age = unitStats.getStat((byte) 3);
		mode = -1;
		// buildPetInfo indexes growthValues for all six attributes, so it needs this array to be
		// set.
		if (stepId == 49) {
			growthValues = new int[] { unitStats.growthRate0,
					unitStats.growthRate1, unitStats.growthRate2,
					unitStats.growthRate3, unitStats.growthRate4,
					unitStats.growthRate5 };
		}
		hpBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.hp_4);
		mpBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.mp_4);
		expBitmap = BitmapFactory.decodeResource(MainActivity.resources,
				R.drawable.exp_3);
		// Header bar and list background at fixed pixel positions. The second background runs from
		// y 460 to the bottom of the screen.
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_i_bar);
		layoutParams = new AbsoluteLayout.LayoutParams(
				313,
				28,
				3,
				226);
		addView(imageView, layoutParams);

		ImageView imageView2 = new ImageView(context);
		imageView2.setBackgroundResource(R.drawable.list_2_1);
		layoutParams = new AbsoluteLayout.LayoutParams(312,
				caltetec.android.game.Screen.screenHeight - 460, 3,
				460);
		addView(imageView2, layoutParams);

		// Six attribute captions placed around the chart at the positions of the matching vertices
		// from updatePath: top-left, top-right, left, right, bottom-left and bottom-right.
		LabelView label = new LabelView(context, 4,
				0, 16777215);
		label.setText(GameUtils.getString(R.string.ATTRIBUTE_734));
		label.baseline = 15;
		label.paint.setTextSize(label.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 40,
				60);
		addView(label, layoutParams);

		LabelView label2 = new LabelView(context, 4,
				0, 16777215);
		label2.setText(GameUtils.getString(R.string.ATTRIBUTE_736));
		label2.baseline = 15;
		label2.paint.setTextSize(label2.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110,
				60);
		addView(label2, layoutParams);

		LabelView label3 = new LabelView(context, 4,
				0, 16777215);
		label3.setText(GameUtils.getString(R.string.ATTRIBUTE_735));
		label3.baseline = 15;
		label3.paint.setTextSize(label3.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 10,
				110);
		addView(label3, layoutParams);

		LabelView label4 = new LabelView(context, 4,
				0, 16777215);
		label4.setText(GameUtils.getString(R.string.ATTRIBUTE_737));
		label4.baseline = 15;
		label4.paint.setTextSize(label4.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 140,
				110);
		addView(label4, layoutParams);

		LabelView label5 = new LabelView(context, 4,
				0, 16777215);
		label5.setText(GameUtils.getString(R.string.ATTRIBUTE_739));
		label5.baseline = 15;
		label5.paint.setTextSize(label5.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 40,
				160);
		addView(label5, layoutParams);

		LabelView label6 = new LabelView(context, 4,
				0, 16777215);
		label6.setText(GameUtils.getString(R.string.ATTRIBUTE_738));
		label6.baseline = 15;
		label6.paint.setTextSize(label6.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110,
				160);
		addView(label6, layoutParams);

		TextView textView = new TextView(context);
		// Names longer than 15 characters use size 13 instead of 15 for the single-line title.
		if (unitStats.unitName.length() > 15) {
			textView.setTextSize(13F);
		} else {
			textView.setTextSize(15F);
		}
		textView.setTextColor(Color.rgb(151, 1, 0));
		String s1 = "<b>" + unitStats.unitName + "</b>";
		// Only a unit that can be renamed gets an underlined, clickable name, with id 2105 routed
		// to clickHandler.
		if (unitStats.canRename()) {
			s1 = "<b><u>" + unitStats.unitName + "</u></b>";
			textView.setId(2105);
			textView.setOnClickListener(clickHandler);
		}
		textView.getPaint().setFakeBoldText(true);
		textView.setSingleLine(true);
		textView.setText(Html.fromHtml(s1));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				50);
		addView(textView, layoutParams);

		TextView textView2 = new TextView(context);
		textView2.setTextSize(13F);
		textView2.setSingleLine(true);
		textView2.setText(Html
				.fromHtml(" <font color='#451C1D'> id :</font> <font color='#970100'>"
						+ unitStats.playerCode + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				70);
		// Only the player page (29) shows the id line.
		if (stepTracker == 29)
			addView(textView2, layoutParams);

		TextView textView3 = new TextView(context);
		textView3.setTextSize(13F);
		textView3.setText(Html.fromHtml(" <font color='#451C1D'>"
				+ GameUtils.getString(R.string.ATTRIBUTE_740)
				+ ":</font> <font color='#970100'>   "
				+ (int) unitStats.experience + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				90);
		addView(textView3, layoutParams);
		
		// At most one body builder runs. For any other stepTracker value only the shared header is
		// built, and the slider and value-view arrays stay null.
		if (stepTracker == 29) {
			buildPlayerInfo();
		} else if (stepTracker == 49) {
			buildPetInfo();
		}
		
		// Runs before the first sinOf call below, which sets centerY_of_chart.
		GameUtils.initSineTable();
		// 添加六边形
		radius_of_chart = 54;
		centerX_of_chart = 54;
		// Multiplication binds before the shift, so this is (54 * sinOf(60)) >> 10. The >> 10
		// shifts here and in updatePath treat sinOf and cosOf as returning values scaled by 1024,
		// which puts the center at about half the hexagon's height.
		centerY_of_chart = radius_of_chart * GameUtils.sinOf(60)
		>> 10;
		updatePath();
		// The path is laid out in a 108 by 91 box: twice the radius wide, and about twice
		// centerY_of_chart tall.
		growthShape = new ShapeDrawable(new PathShape(growthPath, 108, 91));
		growthShape.getPaint().setStyle(Paint.Style.STROKE);
		growthShape.getPaint().setColor(Color.argb(185, 255, 255, 255));
		growthShape.getPaint().setStrokeWidth(2);
		 
	}

	// 减号按钮 (id = 1100 + 属性索引)
	void onDecreaseClick(View view) {
		// A minus press while nothing is pending shows the tip and switches to mode 1. In mode 1
		// each press must pass GameData.canAfford(petRange); otherwise recharge opens and the
		// method returns. The press also needs originalValues above zero, so a value cannot fall
		// below its minimum. For example, originalValues[i] = 2 allows two paid presses, after
		// which further presses do nothing.
		GameUtils.playSound(1);
		selectedIndex = view.getId() - 1100;
		if (isUnchanged()) {
			String tip = UiText.infobaseReduceTip;
			UiManager.showTip(GameUtils.getString(R.string.TIPS), tip);
			mode = 1;
		}
		byte statCode = statCodeOf(selectedIndex);
		if (mode == 1) {
			int[] cost = GameUtils.petRange;
			if (!GameData.canAfford(cost)) {
				MainActivity.instance.showRecharge();
				return;
			}
			if (originalValues[selectedIndex] > 0) {
				currentValues[selectedIndex]--;
				// A reduced value shows in red (-65536 is opaque red) until it is undone.
				currentValueViews[selectedIndex].setTextColor(-65536);
				currentValueViews[selectedIndex].setText("" + currentValues[selectedIndex]);
				totalPoints++;
				pointsText.setText("" + totalPoints);
				originalValues[selectedIndex]--;
				availablePointViews[selectedIndex].setText("" + originalValues[selectedIndex]);
				pendingDelta[selectedIndex]--;
				statSliders[selectedIndex].setValue(pendingDelta[selectedIndex]);
				// unitStats changes in step with the arrays: one point comes off the attribute
				// stat, one goes onto stat 79, and petRange is deducted once per press.
				unitStats.applyEffect(statCode, -1);
				unitStats.applyEffect((byte) 79, 1);
				unitStats.deductCost(cost);
				updatePath();
			}
		}
		// A mode 0 minus only takes back points allocated in this session. For example, after two
		// plus presses on index 0, pendingDelta[0] is 2. One minus leaves it at 1 and the value
		// stays green; a second minus returns it to 0 and restores the default brown.
		if (mode == 0 && pendingDelta[selectedIndex] > 0) {
			pendingDelta[selectedIndex]--;
			initialValues[selectedIndex]--;
			initialValueViews[selectedIndex].setText("" + initialValues[selectedIndex]);
			currentValues[selectedIndex]--;
			if (pendingDelta[selectedIndex] == 0) {
				currentValueViews[selectedIndex].setTextColor(Color.rgb(65, 53, 37));
			} else {
				currentValueViews[selectedIndex].setTextColor(-16711936);
			}
			currentValueViews[selectedIndex].setText("" + currentValues[selectedIndex]);
			totalPoints++;
			pointsText.setText("" + totalPoints);
			statSliders[selectedIndex].setValue(pendingDelta[selectedIndex]);
			unitStats.applyEffect(statCode, -1);
			unitStats.applyEffect((byte) 79, 1);
			updatePath();
		}
	}

	// 确认按钮: 列出属性变化并弹出确认框
	void showConfirmDialog() {
		GameUtils.playSound(1);
		// Does nothing when no change is pending. A mode 0 summary starts with the allocation
		// prompt and the remaining points.
		if (!isUnchanged()) {
			Context dialogContext = UiManager.context;
			String title = UiText.confirmTitle;
			StringBuffer buffer = new StringBuffer();
			if (mode == 0) {
				buffer.append(UiText.infobaseConfirmAllot);
				buffer.append("\n");
				buffer.append(UiText.infobaseRemainPoints + totalPoints);
			}
			buffer.append("\n");
			// Two extra rows past the attribute names cover the hunger and age snapshots.
			// initialStats and the fresh stat strings must have at least as many entries as
			// getAttributeNames().
			for (int i = 0; i < GameUtils.getAttributeNames().length + 2; i++) {
				String name;
				int oldValue;
				int newValue;
				if (i == GameUtils.getAttributeNames().length) {
					name = GameUtils.getString(R.string.ATTRIBUTE_732);
					oldValue = hunger;
					newValue = unitStats.getStat((byte) 2);
				} else if (i == GameUtils.getAttributeNames().length + 1) {
					name = GameUtils.getString(R.string.ATTRIBUTE_733);
					oldValue = age;
					newValue = unitStats.getStat((byte) 3);
				} else {
					name = GameUtils.getAttributeNames()[i];
					oldValue = GameUtils.parseInt(initialStats[i], 0);
					currentStats = GameUtils.getStatStrings(unitStats);
					newValue = GameUtils.parseInt(currentStats[i], 0);
				}
				int diff = newValue - oldValue;
				// Unchanged rows are left out. For example, old 12 and new 14 gives "name:12->14"
				// with 14 wrapped in #3366FF; a drop to 10 would use #FF0000.
				if (diff != 0) {
					String color = diff > 0 ? "#3366FF" : "#FF0000";
					buffer.append(name);
					buffer.append(":");
					buffer.append(oldValue);
					buffer.append("->");
					buffer.append(GameUtils.wrapColorHex("" + newValue, color));
					buffer.append("\n");
				}
			}
			// The dialog is not shown here but posted to UiManager.handler as message 27;
			// AddPointHandler.instance receives its answer.
			MessageDialog dialog = MessageDialog.create(dialogContext, (short) 33, title, buffer.toString());
			if (dialog != null) {
				dialog.setListener(AddPointHandler.instance);
				Message message = UiManager.handler.obtainMessage(27, dialog);
				UiManager.handler.sendMessage(message);
			}
		}
	}

	// 加号按钮 (id = 1200 + 属性索引)
	void onIncreaseClick(View view) {
		GameUtils.playSound(1);
		selectedIndex = view.getId() - 1200;
		// Once any change is pending, the mode stays fixed until isUnchanged is true again, so in
		// the other mode this button can only undo.
		if (isUnchanged()) {
			mode = 0;
		}
		byte statCode = statCodeOf(selectedIndex);
		// In mode 1, plus only undoes a paid reduction that is still pending on this attribute
		// (pendingDelta below zero). It reverses both stat changes and passes to applyChange the
		// same petRange that onDecreaseClick deducted. With no pending reduction here, the press
		// does nothing.
		if (mode == 1 && pendingDelta[selectedIndex] < 0) {
			pendingDelta[selectedIndex]++;
			currentValues[selectedIndex]++;
			if (pendingDelta[selectedIndex] == 0) {
				currentValueViews[selectedIndex].setTextColor(Color.rgb(65, 53, 37));
			} else {
				currentValueViews[selectedIndex].setTextColor(-65536);
			}
			originalValues[selectedIndex]++;
			availablePointViews[selectedIndex].setText("" + originalValues[selectedIndex]);
			currentValueViews[selectedIndex].setText("" + currentValues[selectedIndex]);
			totalPoints--;
			pointsText.setText("" + totalPoints);
			statSliders[selectedIndex].setValue(pendingDelta[selectedIndex]);
			unitStats.applyEffect(statCode, 1);
			unitStats.applyEffect((byte) 79, -1);
			unitStats.applyChange(GameUtils.petRange, false);
			updatePath();
		}
		// Mode 0 allocation is capped by totalPoints. For example, with 3 points left, three
		// presses on index 2 give pendingDelta[2] = 3 and totalPoints 0, and a fourth press
		// changes nothing.
		if (mode == 0 && totalPoints > 0) {
			initialValues[selectedIndex]++;
			initialValueViews[selectedIndex].setText("" + initialValues[selectedIndex]);
			currentValues[selectedIndex]++;
			// Allocated values show in green (-16711936 is opaque green).
			currentValueViews[selectedIndex].setTextColor(-16711936);
			currentValueViews[selectedIndex].setText("" + currentValues[selectedIndex]);
			totalPoints--;
			pointsText.setText("" + totalPoints);
			pendingDelta[selectedIndex]++;
			statSliders[selectedIndex].setValue(pendingDelta[selectedIndex]);
			unitStats.applyEffect(statCode, 1);
			unitStats.applyEffect((byte) 79, -1);
			updatePath();
		}
	}

	/**
	 * Maps an attribute index to its stat code in attributeNames order. An index outside 0..5
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static byte statCodeOf(int index) {
		return new byte[] { 4, 5, 9, 8, 7, 6 }[index];
	}

	/**
	 * Inserts the rename cost, in red (0xFF0000), into the PET_CHANGE_NAME_INFO text. Dialog id
	 * 255 is posted through UiManager.handler as message 27 and answered by MainActivity.instance.
	 */
	static void showRenameDialog() {
		String text = GameUtils.getFormattedString(R.string.PET_CHANGE_NAME_INFO,
				new Object[] { GameUtils.wrapColor(GameUtils.formatCost(GameUtils.renameCost), 16711680) });
		MessageDialog dialog = MessageDialog.create(UiManager.context, (short) 255, UiText.confirmTitle, text);
		if (dialog != null) {
			dialog.setListener(MainActivity.instance);
			Message message = UiManager.handler.obtainMessage(27, dialog);
			UiManager.handler.sendMessage(message);
		}
	}

	// 洗点: 背包中没有道具 46570 时只提示
	static void showResetDialog() {
		// The tip uses dialog id 553 and the confirmation uses id 554. Only the confirmation
		// carries itemId through to MainActivity.instance.
		GameUtils.playSound(1);
		if (GameData.player.bag.findItem(46570) == null) {
			MessageDialog dialog = MessageDialog.create(UiManager.context, (short) 553,
					GameUtils.getString(R.string.TIPS), UiText.resetItemMissing);
			if (dialog != null) {
				dialog.setListener(MainActivity.instance);
				Message message = UiManager.handler.obtainMessage(27, dialog);
				UiManager.handler.sendMessage(message);
			}
		} else {
			MessageDialog dialog = MessageDialog.create(UiManager.context, (short) 554, UiText.confirmTitle,
					UiText.resetItemConfirm);
			if (dialog != null) {
				dialog.setListener(MainActivity.instance);
				dialog.itemId = 46570;
				Message message = UiManager.handler.obtainMessage(27, dialog);
				UiManager.handler.sendMessage(message);
			}
		}
	}

	/**
	 * Builds the pet page body. It adds detail lines on the right, hunger and age captions with
	 * life and growth figures, then a scrolling list with one row per attribute showing the value,
	 * the original and added breakdown, and the growth rate.
	 */
	private void buildPetInfo() {
		TextView originalLevelView = new TextView(context);
		originalLevelView.setTextSize(13F);
		originalLevelView.setSingleLine();
		originalLevelView.setText(Html.fromHtml(" <font color='#451C1D'>"
					+ caltetec.android.game.UiText.originalLv + ":</font> <font color='#970100'> "
					+ (int) unitStats.originalLevel + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				110);
		addView(originalLevelView, layoutParams);

		TextView typeView = new TextView(context);
		typeView.setTextSize(13F);
		typeView.setSingleLine();
		typeView.setText(Html
					.fromHtml(" <font color='#451C1D'>"
							+ GameUtils.getString(R.string.TYPE2)
							+ ":</font> <font color='#970100'> "
							+ Skill.typeName(unitStats.defaultType) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				130);
		addView(typeView, layoutParams);

		TextView gradeView = new TextView(context);
		gradeView.setTextSize(13F);
		gradeView.setSingleLine();
		gradeView.setText(Html
					.fromHtml(" <font color='#451C1D'>"
							+ GameUtils.getString(R.string.PET_GRADE)
							+ ":</font> <font color='#970100'> "
							+ ItemInfo2.kindName(unitStats.petGrade) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 180,
				150);
		addView(gradeView, layoutParams);

		TextView hungerView = new TextView(context);
		hungerView.setTextSize(13F);
		hungerView.setSingleLine();
		hungerView.setText(Html.fromHtml(" <font color='#451C1D'>"
					+ GameUtils.getString(R.string.HUNGRY) + ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 20,
				180);
		addView(hungerView, layoutParams);

		TextView ageView = new TextView(context);
		ageView.setTextSize(13F);
		ageView.setSingleLine();
		ageView.setText(Html.fromHtml(" <font color='#451C1D'>"
					+ GameUtils.getString(R.string.AGE) + ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 110,
				180);
		addView(ageView, layoutParams);

		TextView hpView = new TextView(context);
		hpView.setTextSize(13F);
		hpView.setSingleLine();
		hpView.setText(Html.fromHtml(" <font color='#970100'>"
					+ (int) unitStats.currentLife + "/" + (int) unitStats.maxLife + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 30,
				197);
		addView(hpView, layoutParams);

		TextView growthView = new TextView(context);
		growthView.setTextSize(13F);
		growthView.setSingleLine();
		growthView.setText(Html.fromHtml(" <font color='#970100'>"
					+ (int) unitStats.growthCurrent + "/"
					+ (int) (short) (unitStats.petGrade * 10 + 70) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 120,
				197);
		addView(growthView, layoutParams);

		LabelView label1 = new LabelView(context, 4,
				0, 16777215);
		label1.setText(GameUtils.getString(R.string.ATTR));
		label1.baseline = 15;
		label1.paint.setTextSize(label1.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 15,
				228);
		addView(label1, layoutParams);

		LabelView label2 = new LabelView(context, 4,
				0, 16777215);
		label2.setText(GameUtils.getString(R.string.GROW_RATE));
		label2.baseline = 15;
		label2.paint.setTextSize(label2.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 265,
				228);
		addView(label2, layoutParams);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.screenWidth,
				caltetec.android.game.Screen.screenHeight - 253, 0,
				253);
		addView(scrollView, layoutParams);

		AbsoluteLayout l = new AbsoluteLayout(context);
		scrollView.addView(l);

		int i;
		addPointInfo = GameUtils
					.getStringArrayFormatted(R.array.ADD_POINT_INFO);
		// Appends a GROW_INFO line to each text, passing the growth value as both format
		// arguments.
		for (int j = 0; j < 6; j++) {
			String s = GameUtils.getFormattedString(R.string.GROW_INFO,
					new Object[] { growthValues[j], growthValues[j] });
			addPointInfo[j] = addPointInfo[j] + "\n" + s;
		}

		// h is the top of a row inside the scroll layout. Each row is 36 px tall, and row
		// backgrounds alternate between list_2_1 and list_2_2.
		int h = 0;
		for (i = 0; i < 6; i++) {
			ImageView imageView = new ImageView(context);
			if (i % 2 == 0) {
				iconResId = R.drawable.list_2_1;
			} else {
				iconResId = R.drawable.list_2_2;
			}
			imageView.setImageResource(iconResId);
			layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 3,
					h);
			l.addView(imageView, layoutParams);

			TextView textView = new TextView(context);
			textView.setTextSize(16F);
			textView.setTextColor(Color.rgb(57, 29, 17));
			String s1 = "<u>" + attributeNames[i] + "</u>";
			// Ids 0..5 equal the attribute index of the row.
			textView.setId(i);
			textView.setText(Html.fromHtml(s1));
			textView.setOnClickListener(new HelpTextClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 15, h + 10);
			l.addView(textView, layoutParams);

			TextView textView2 = new TextView(context);
			textView2.setTextSize(16F);
			textView2.setTextColor(Color.rgb(57, 29, 17));
			String s2 = currentValues[i] + "";
			textPaint.setTextSize(16F);
			// Right-aligns the value at x 120 by measuring it with textPaint at size 16. For
			// example, if "125" measures 27, k is 31 and the view starts at x 89.
			int k = caltetec.android.game.Screen.measureText(s2, textPaint) + 4;
			textView2.setText(Html.fromHtml(" <font color='#970100'>" + s2
					+ "</font>"));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 120 - k, h + 10);
			l.addView(textView2, layoutParams);

			TextView textView3 = new TextView(context);
			textView3.setTextSize(14F);
			textView3.setTextColor(Color.rgb(57, 29, 17));
			String s3 = "(" + GameUtils.getString(R.string.ORIGINAL) + " : "
					+ originalValues[i] + " " + UiText.infobaseAdd + " " + initialValues[i]
					+ ")";
			textView3.setText(Html.fromHtml(s3));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 120, h + 11);
			l.addView(textView3, layoutParams);

			TextView textView4 = new TextView(context);
			textView4.setTextSize(16F);
			textView4.setTextColor(-65536);
			if (growthValues == null)
				break;
			textView4.setText(Html.fromHtml(growthValues[i] + "%"));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 275, h + 10);
			l.addView(textView4, layoutParams);
			h += 36;
		}

	}

	/**
	 * Builds the player page body. It adds race, job and country lines, the point counter, and a
	 * scrolling list with optional timed-bonus rows followed by one row per attribute. Each
	 * attribute row has minus and plus buttons, a breakdown line, the current value and a slider;
	 * refresh and confirm buttons sit above the list. This method creates pointsText, statSliders
	 * and the three value-view arrays, which onDecreaseClick and onIncreaseClick write to, so
	 * those handlers work only after it has run.
	 */
	private void buildPlayerInfo() {
		TextView raceView = new TextView(context);
		raceView.setTextSize(13F);
		// raceIndex and jobIndex index lookup tables directly, so each must be within its table's
		// length.
		String s1 = " <font color='#451C1D'>"
				+ GameUtils.getString(R.string.ATTRIBUTE_744)
				+ ":</font> <font color='#970100'> "
				+ caltetec.android.game.GameUtils.raceNames[unitStats.raceIndex]
				+ "</font>";
		raceView.setSingleLine();
		raceView.setText(Html.fromHtml(s1));
		layoutParams = new AbsoluteLayout.LayoutParams(
						-2, -2, 180, 110);
		addView(raceView, layoutParams);

		TextView jobView = new TextView(context);
		jobView.setTextSize(13F);
		String s2 = " <font color='#451C1D'>"
				+ GameUtils.getString(R.string.ATTRIBUTE_743)
				+ ":</font> <font color='#970100'> "
				+ caltetec.android.game.GameUtils.getString(caltetec.android.game.GameUtils.jobTextIds[(unitStats.jobIndex)])
				+ "</font>";
		jobView.setSingleLine();
		jobView.setText(Html.fromHtml(s2));
		layoutParams = new AbsoluteLayout.LayoutParams(
			-2, -2, 180, 130);
		addView(jobView, layoutParams);

		TextView countryView = new TextView(context);
		countryView.setSingleLine();
		countryView.setTextSize(13F);
		countryView.setText(Html.fromHtml(" <font color='#451C1D'>"
					+ GameUtils.getString(R.string.COUNTRY) + ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 10,
				180);
		addView(countryView, layoutParams);

		TextView countryRankView = new TextView(context);
		countryRankView.setTextSize(13F);
		countryRankView.setSingleLine();
		countryRankView.setText(Html.fromHtml(" <font color='#451C1D'>"
					+ GameUtils.getString(R.string.COUNTRY_RANK)
					+ ":</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 120,
				180);
		addView(countryRankView, layoutParams);

		TextView rankView1 = new TextView(context);
		rankView1.setTextSize(13F);
		rankView1.setSingleLine();
		rankView1.setText(Html.fromHtml(" <font color='#970100'>"
					+ unitStats.getInfoText((byte) 93) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 20,
				197);
		addView(rankView1, layoutParams);

		TextView rankView2 = new TextView(context);
		rankView2.setTextSize(13F);
		rankView2.setSingleLine();
		rankView2.setText(Html.fromHtml(" <font color='#970100'>"
					+ unitStats.getInfoText((byte) 94) + "</font>"));
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 130,
				197);
		addView(rankView2, layoutParams);

		LabelView label = new LabelView(context, 4,
				0, 16777215);
		label.setText(caltetec.android.game.UiText.infobaseAttributeAllot);// 属性分配
		label.baseline = 15;
		label.paint.setTextSize(label.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 15,
				230);
		addView(label, layoutParams);

		// Counter of remaining points; both click handlers rewrite it after every change they
		// make.
		pointsText = new TextView(context);
		pointsText.setTextSize(16F);
		pointsText.setTextColor(-1);
		String s = totalPoints + "";
		pointsText.setText(Html.fromHtml(s));
		pointsText.setTextSize(16F);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75,
				228);
		addView(pointsText, layoutParams);

		statSliders = new ValueSeekBar[6];
		initialValueViews = new TextView[6];
		currentValueViews = new TextView[6];
		availablePointViews = new TextView[6];
		ScrollView scrollview = new ScrollView(context);
		scrollview.setId(2100);
		scrollview.setHorizontalScrollBarEnabled(false);
		scrollview.setVerticalScrollBarEnabled(false);
		layoutParams = new AbsoluteLayout.LayoutParams(
				caltetec.android.game.Screen.screenWidth,
				caltetec.android.game.Screen.screenHeight - 253, 0,
				253);
		addView(scrollview, layoutParams);

		AbsoluteLayout scrollLayout = new AbsoluteLayout(context);
		scrollLayout.setId(2101);
		scrollview.addView(scrollLayout);

		int h = 0;

		// Each active timed bonus adds a clickable row (id 2102 or 2103) and pushes the attribute
		// rows down by 36.
		if (unitStats.timeAddType1 > 0) {
			ImageView imageview2 = new ImageView(context);
			imageview2.setImageResource(R.drawable.list_2_2);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 3, h);
			scrollLayout.addView(imageview2, layoutParams);

			TextView textView = new TextView(context);
			textView.setTextSize(16F);
			textView.setTextColor(Color.rgb(57, 29, 17));
			textView.setText(Html.fromHtml("<u>"
					+ caltetec.android.game.UiText.timeAddAtr
					+ caltetec.android.game.GameUtils.wrapColor("("
							+ caltetec.android.game.GameUtils.getString(R.string.VIEW) + ")", 0xff0000) + "</u>"));

			textView.setId(2102);
			textView.setOnClickListener(clickHandler);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 15, h + 7);
			scrollLayout.addView(textView, layoutParams);
			h += 36;
		}

		if (unitStats.timeAddType2 > 0) {
			ImageView imageview3 = new ImageView(context);
			imageview3.setImageResource(R.drawable.list_2_2);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 3, h);
			scrollLayout.addView(imageview3, layoutParams);

			TextView textView2 = new TextView(context);
			textView2.setTextSize(16F);
			textView2.setTextColor(Color.rgb(57, 29, 17));
			textView2.setText(Html.fromHtml("<u>"
					+ caltetec.android.game.UiText.timeAddExp
					+ caltetec.android.game.GameUtils.wrapColor("("
							+ caltetec.android.game.GameUtils.getString(R.string.VIEW) + ")", 0xff0000) + "</u>"));

			textView2.setId(2103);
			textView2.setOnClickListener(clickHandler);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 15, h + 7);
			scrollLayout.addView(textView2, layoutParams);
			h += 36;
		}
		int i;
		addPointInfo = caltetec.android.game.GameUtils
				.getStringArrayFormatted(R.array.ADD_POINT_INFO);

		for (i = 0; i < 6; i++) {
			ImageView imageview4 = new ImageView(context);
			if (i % 2 == 0) {
				iconResId = R.drawable.list_2_1;
			} else {
				iconResId = R.drawable.list_2_2;
			}
			imageview4.setImageResource(iconResId);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 3, h);
			scrollLayout.addView(imageview4, layoutParams);
			TextView textView3 = new TextView(context);
			textView3.setTextSize(16F);
			textView3.setTextColor(Color.rgb(57, 29, 17));
			textView3.setText(Html.fromHtml("<u>" + attributeNames[i] + "</u>"));
			// Ids follow the scheme 1000 + i for names, 1100 + i for minus and 1200 + i for plus;
			// the click handlers recover i by subtracting the base.
			textView3.setId(i + 1000);
			textView3.setOnClickListener(clickHandler);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 15, h + 7);
			scrollLayout.addView(textView3, layoutParams);

			ButtonView imageBtnMinus = new ButtonView(context);
			StateListDrawable stateDrawable = new StateListDrawable();
			Drawable drawablePressed = getResources().getDrawable(
					R.drawable.dec_1_2);
			Drawable drawableEnabled = getResources().getDrawable(
					R.drawable.dec_1_1);
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					drawablePressed);
			stateDrawable.addState(View.ENABLED_STATE_SET, drawableEnabled);
			imageBtnMinus.setBackgroundDrawable(stateDrawable);
			imageBtnMinus.setId(i + 1100);
			imageBtnMinus.setOnClickListener(clickHandler);
			layoutParams = new AbsoluteLayout.LayoutParams(22,
					22, 66, h + 10);
			scrollLayout.addView(imageBtnMinus, layoutParams);

			ButtonView imageBtnPlus = new ButtonView(context);
			StateListDrawable stateDrawable2 = new StateListDrawable();
			Drawable drawablePressed2 = getResources().getDrawable(
					R.drawable.add_1_2);
			Drawable drawableEnabled2 = getResources().getDrawable(
					R.drawable.add_1_1);
			stateDrawable2.addState(View.PRESSED_ENABLED_STATE_SET,
					drawablePressed2);
			stateDrawable2.addState(View.ENABLED_STATE_SET, drawableEnabled2);
			imageBtnPlus.setBackgroundDrawable(stateDrawable2);
			imageBtnPlus.setId(i + 1200);
			imageBtnPlus.setOnClickListener(clickHandler);
			layoutParams = new AbsoluteLayout.LayoutParams(22,
					22, 233, h + 10);
			scrollLayout.addView(imageBtnPlus, layoutParams);

			TextView baseLabel = new TextView(context);
			baseLabel.setTextSize(12F);
			baseLabel.setTextColor(Color.rgb(65, 53, 37));
			String s8 = UiText.infobaseBase;// 基础
			textPaint.setTextSize(12F);
			// The breakdown line runs left to right from x 112, chaining measured widths with 2 px
			// gaps. For example, widths of 24, 12 and 12 for the base label, its number and the
			// add label give offsets 26, 40 and 54. The number, the add label and the added value
			// then start at x 138, 152 and 166.
			int l3 = caltetec.android.game.Screen.measureText(s8, textPaint) + 2;
			baseLabel.setText(Html.fromHtml("<b>" + s8 + "</b>"));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 112, h + 2);
			scrollLayout.addView(baseLabel, layoutParams);

			availablePointViews[i] = new TextView(context);
			availablePointViews[i].setTextSize(12F);
			availablePointViews[i].setTextColor(Color.rgb(65, 53, 37));
			String s9 = availablePoints[i] + "";
			availablePointViews[i].setText(s9);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, l3 + 112, h + 2);
			scrollLayout.addView(availablePointViews[i], layoutParams);

			int i4 = l3 + caltetec.android.game.Screen.measureText(s9, textPaint) + 2;
			TextView addLabel = new TextView(context);
			addLabel.setTextSize(12F);
			addLabel.setTextColor(Color.rgb(65, 53, 37));
			String s10 = caltetec.android.game.UiText.infobaseAdd;// 加
			addLabel.setText(Html.fromHtml("<b>" + s10 + "</b>"));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, i4 + 112, h + 2);
			scrollLayout.addView(addLabel, layoutParams);

			int i5 = i4 + (caltetec.android.game.Screen.measureText(s10, textPaint) + 2);
			initialValueViews[i] = new TextView(context);
			initialValueViews[i].setTextSize(12F);
			initialValueViews[i].setTextColor(Color.rgb(65, 53, 37));
			String s11 = initialValues[i] + "";
			initialValueViews[i].setText(s11);
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, i5 + 112, h + 2);
			scrollLayout.addView(initialValueViews[i], layoutParams);

			currentValueViews[i] = new TextView(context);
			currentValueViews[i].setTextSize(16F);
			currentValueViews[i].setTextColor(Color.rgb(65, 53, 37));
			String s12 = currentValues[i] + "";
			currentValueViews[i].setText(Html.fromHtml(s12));
			layoutParams = new AbsoluteLayout.LayoutParams(-2,
					-2, 275, h + 8);
			scrollLayout.addView(currentValueViews[i], layoutParams);

			// A zero point count or zero available amount is replaced by 1, so neither range
			// argument passed to ValueSeekBar is zero.
			ValueSeekBar seekBar = new ValueSeekBar(context,
					totalPoints == 0 ? 1 : totalPoints, availablePoints[i] == 0 ? 1
							: availablePoints[i]);
			statSliders[i] = seekBar;
			statSliders[i].setId(i);
			statSliders[i]
					.setTrackDrawable(getResources().getDrawable(
							R.drawable.slider_2_1));
			statSliders[i].setCenterDrawable(getResources().getDrawable(
					R.drawable.slider_5_4));
			statSliders[i].setNegativeDrawable(getResources().getDrawable(
					R.drawable.slider_3_2));
			statSliders[i].setPositiveDrawable(getResources().getDrawable(
					R.drawable.slider_2_2));
			statSliders[i]
					.setOnSeekBarChangeListener(new SliderChangeListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(
					130, 22, 95,
					h + 17);
			scrollLayout.addView(statSliders[i], layoutParams);
			h += 36;
		}

		// Refresh (id 2106) and confirm (id 2104) share the but_22 backgrounds; their icons and
		// labels are separate views laid over them at nearby coordinates.
		ButtonView imageBtnRefresh = new ButtonView(context);
		StateListDrawable stateDrawable3 = new StateListDrawable();
		Drawable drawablePressed3 = getResources().getDrawable(
				R.drawable.but_22_2);
		Drawable drawableEnabled3 = getResources().getDrawable(
				R.drawable.but_22_1);
		stateDrawable3.addState(View.PRESSED_ENABLED_STATE_SET, drawablePressed3);
		stateDrawable3.addState(View.ENABLED_STATE_SET, drawableEnabled3);

		imageBtnRefresh.setBackgroundDrawable(stateDrawable3);
		imageBtnRefresh.setId(2106);
		imageBtnRefresh.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(
				110, 24, 109, 227);
		addView(imageBtnRefresh, layoutParams);

		ImageView refreshIconView = new ImageView(context);
		refreshIconView.setBackgroundResource(R.drawable.icon_refesh3);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, 114, 226);
		addView(refreshIconView, layoutParams);

		LabelView refreshLabel = new LabelView(context, 4,
				0, 16777215);
		refreshLabel.setText(caltetec.android.game.UiText.infobaseAttributeAll);
		refreshLabel.baseline = 14;
		refreshLabel.paint.setTextSize(refreshLabel.baseline);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 141,
				230);
		addView(refreshLabel, layoutParams);

		ButtonView imageBtnConfirm = new ButtonView(context);
		StateListDrawable stateDrawable4 = new StateListDrawable();
		Drawable drawablePressed4 = getResources().getDrawable(
				R.drawable.but_22_2);
		Drawable drawableEnabled4 = getResources().getDrawable(
				R.drawable.but_22_1);
		stateDrawable4.addState(View.PRESSED_ENABLED_STATE_SET, drawablePressed4);
		stateDrawable4.addState(View.ENABLED_STATE_SET, drawableEnabled4);

		imageBtnConfirm.setBackgroundDrawable(stateDrawable4);
		imageBtnConfirm.setId(2104);
		imageBtnConfirm.setOnClickListener(clickHandler);
		layoutParams = new AbsoluteLayout.LayoutParams(100,
				24, 213, 227);
		addView(imageBtnConfirm, layoutParams);

		ImageView confirmIconView = new ImageView(context);
		confirmIconView.setBackgroundResource(R.drawable.right_num);
		layoutParams = new AbsoluteLayout.LayoutParams(
				-2, -2, 221, 231);
		addView(confirmIconView, layoutParams);

		LabelView confirmLabel = new LabelView(context, 4, 0, 16777215);
		confirmLabel.baseline = 14;
		confirmLabel.paint.setTextSize(confirmLabel.baseline);
		confirmLabel.setText(caltetec.android.game.UiText.infobaseAttributeSure);
		layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 245,
				230);
		addView(confirmLabel, layoutParams);
	}

	/**
	 * True only when every pendingDelta entry is zero and totalPoints equals startPoints. It
	 * returns false for a null pendingDelta, which the constructor always sets. Both click
	 * handlers use it to choose the mode.
	 */
	final boolean isUnchanged() {
		if (pendingDelta != null) {
			int len = pendingDelta.length;
			for (int i = 0; i < len; i++) {
				if (pendingDelta[i] != 0) {
					return false;
				}
			}
			return totalPoints == startPoints;
		}
		return false;
	}

	/**
	 * Undoes on unitStats what the clicks applied: each attribute loses its pendingDelta, and stat
	 * 79 loses the net point change. For example, after three allocations remaining is -3 and stat
	 * 79 gets 3 back. After two paid reductions remaining is 2, stat 79 drops by 2, and
	 * applyChange gets petRange[0] with twice petRange[1]. Among this view's fields, only
	 * pendingDelta and totalPoints are reset.
	 */
	@Override
	public final void revert() {
		for (int i = 0; i < pendingDelta.length; i++) {
			unitStats.applyEffect(statCodeOf(i), -pendingDelta[i]);
			pendingDelta[i] = 0;
		}
		int remaining = totalPoints - startPoints;
		unitStats.applyEffect((byte) 79, -remaining);
		// Only a net gain of points, which only mode 1 reductions produce, leads to applyChange.
		if (remaining > 0) {
			final int[] change = { GameUtils.petRange[0],
					remaining * GameUtils.petRange[1] };
			unitStats.applyChange(change, false);
		}
		totalPoints = startPoints;
	}

	/**
	 * Draws in a fixed order: the background from y 48, three icon bars, the chart, then the
	 * portrait sprite, which update() advances before each draw.
	 */
	@Override
	public final void drawContent(Canvas canvas, int v, int v2, Paint paint) {

		if (backgroundImage != null) {
			canvas.drawBitmap(backgroundImage, 0f, 48f, paint);
		}

		caltetec.android.game.Screen.drawIcon(canvas, expBitmap,
				unitStats.getStat((byte) 11),
				unitStats.getStat((byte) 80), 210, 173, 1);
		caltetec.android.game.Screen.drawIcon(canvas, hpBitmap,
				unitStats.getStat((byte) 0),
				unitStats.getStat((byte) 2), 210, 188, 1);
		caltetec.android.game.Screen.drawIcon(canvas, mpBitmap,
				unitStats.getStat((byte) 1),
				unitStats.getStat((byte) 3), 210, 206, 1);
		// The bounds are 108 by 91, the PathShape size, so path units map one to one onto pixels
		// starting at (37, 73).
		growthShape.setBounds(37, 73, 145, 164);
		growthShape.draw(canvas);
		unitStats.portraitSprite.update();

		unitStats.portraitSprite.draw(canvas, 91 , 148, paint);
	}

	/**
	 * Sum of pendingDelta over every index except excludeIndex. For example, {2, 0, 1, 0, 0, 0}
	 * gives 1 for excludeIndex 0 and 3 for excludeIndex 1.
	 */
	public final int sumOthers(int excludeIndex) {
		int sum = 0;
		for (int i = 0; i < 6; i++) {
			if (i != excludeIndex) {
				sum += pendingDelta[i];
			}
		}
		return sum;
	}

	@Override
	public final void onTick() {

	}

	/**
	 * Builds the text for timed-bonus slot 1 or 2: the effect description, the minutes left and a
	 * farm message in 0xff6600. Any other slot gives an empty string.
	 */
	public final String describeSlot(int slot) {
		StringBuffer sb = new StringBuffer();
		String s1;
		long timeRemaining;
		if (slot == 1) {
			s1 = Skill.formatEffect((byte) unitStats.timeAddType1,
					unitStats.timeAddValue1);
			// Whole minutes left, truncated by integer division; for example, 90 seconds before
			// expiry gives 1.
			timeRemaining = (unitStats.timeAddExpire1 - System
					.currentTimeMillis()) / 60000L;
		} else if (slot == 2) {
			s1 = Skill.formatEffect((byte) unitStats.timeAddType2,
					unitStats.timeAddValue2);
			timeRemaining = (unitStats.timeAddExpire2 - System
					.currentTimeMillis()) / 60000L;
		} else {
			return "";
		}

		// An expired bonus shows 0 instead of a negative count.
		if (0L > timeRemaining) {
			timeRemaining = 0L;
		}

		sb.append(s1)
				.append("\n")
				.append(caltetec.android.game.UiText.mercenaryExpireTime
						+ "："
						+ timeRemaining
						+ caltetec.android.game.GameUtils
								.getString(R.string.MIN)).append("\n")
				.append(caltetec.android.game.GameUtils.wrapColor(caltetec.android.game.UiText.farmMessage, 0xff6600));
		return sb.toString();
	}

	/**
	 * Rebuilds the hexagon from currentValues. The largest value sits at radius_of_chart and the
	 * others scale linearly; for example, values 100 and 50 give distances 54 and 27.
	 */
	public final void updatePath() {
		growthPath.reset();
		int maxValue = currentValues[0];
		for (int i = 0; i < 6; i++) {
			if (maxValue < currentValues[i]) {
				maxValue = currentValues[i];
			}
		}
		
		// Guards the division below when the largest value is zero; with all values zero, every
		// vertex sits at the center.
		maxValue = maxValue ==0 ? 1:maxValue;
		
		for (int i = 0; i < 6; i++) {
			int distFromCenter = currentValues[i] * radius_of_chart / maxValue;
			// Vertex i sits at angle i*60+30: sine moves x left and cosine moves y up. For
			// example, i = 1 at angle 90 lands at (centerX - d, centerY), the left corner. The
			// vertex order runs upper-left, left, lower-left, lower-right, right, upper-right,
			// matching the caption positions set in the constructor.
			pointCoords[i][0] = centerX_of_chart - (caltetec.android.game.GameUtils.sinOf(i * 60 + 30) * distFromCenter >> 10);
			pointCoords[i][1] = centerY_of_chart - (caltetec.android.game.GameUtils.cosOf(i * 60 + 30) * distFromCenter >> 10);
		}
		// The path always has six vertices and is closed, so a zero value pulls its vertex into
		// the center and keeps it in the path.
		growthPath.moveTo(pointCoords[0][0], pointCoords[0][1]);
		growthPath.lineTo(pointCoords[1][0], pointCoords[1][1]);
		growthPath.lineTo(pointCoords[2][0], pointCoords[2][1]);
		growthPath.lineTo(pointCoords[3][0], pointCoords[3][1]);
		growthPath.lineTo(pointCoords[4][0], pointCoords[4][1]);
		growthPath.lineTo(pointCoords[5][0], pointCoords[5][1]);
		growthPath.close();
	}
}
