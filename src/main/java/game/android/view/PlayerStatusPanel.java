/*
 * Builds a player status screen from a UnitStats. The constructor adds a centered name and id
 * title, a button, empire and rank texts, and HP, MP and EXP captions. It then fills a scrolling
 * two-column table of stat names and values, followed by two skill rows. drawContent repaints the
 * background, the player's sprite and three stat bars on each call. A selection in the table (view
 * type 506) is stored in selectedIndex and passed to this panel's parent with fireEvent(1). With a
 * null player, no children or bitmaps are created, so only the background is drawn.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.Screen;
import caltetec.android.game.Skill;
import caltetec.android.game.UiText;
import caltetec.android.game.UnitStats;

/**
 * Player status panel.
 */
public final class PlayerStatusPanel extends HitTestLayout implements ChildEventListener {
	/**
	 * Size value passed to the status information table.
	 */
	private static int contentWidth = Screen.height - 160;

	/**
	 * The layout parameters.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null;

	/**
	 * The button image.
	 */
	private ImageView buttonImage = null;

	/**
	 * Unused image.
	 */
	private ImageView spareImage = null;

	/**
	 * The most recently created label.
	 */
	private LabelView label = null;

	/**
	 * The scroll list panel.
	 */
	private ScrollListPanel2 infoTable;

	/**
	 * The selected list item.
	 */
	private int selectedIndex = 0;

	/**
	 * The primary selected item.
	 */
	public Skill primaryItem = null;

	/**
	 * The secondary selected item.
	 */
	public Skill secondaryItem = null;

	/**
	 * The player information.
	 */
	public UnitStats player;

	/**
	 * The application context.
	 */
	private Context context;

	/**
	 * The status labels to display.
	 */
	private String[] labels = { GameUtils.getStatName(10),
			GameUtils.getStatName(78),
			GameUtils.getStatName(48),
			GameUtils.getStatName(75),
			GameUtils.getStatName(76),
			GameUtils.getStatName(41),
			GameUtils.getStatName(49),
			GameUtils.getStatName(50),
			GameUtils.getStatName(51),
			GameUtils.getStatName(52),
			GameUtils.getStatName(53),
			GameUtils.getStatName(58),
			GameUtils.getStatName(59),
			GameUtils.getStatName(56),
			GameUtils.getStatName(72),
			GameUtils.getStatName(73),
			GameUtils.getStatName(55),
			GameUtils.getStatName(57) + GameUtils.colorText("(" + GameUtils.getString(R.string.VIEW) + ")", 0xff0000),
			GameUtils.getString(R.string.TOUGH) + GameUtils.colorText("(" + GameUtils.getString(R.string.VIEW) + ")", 0xff0000),
			GameUtils.getString(R.string.BRK_ARMOR) + GameUtils.colorText("(" + GameUtils.getString(R.string.VIEW) + ")", 0xff0000),
			GameUtils.getString(R.string.PASS_MAGIC) + GameUtils.colorText("(" + GameUtils.getString(R.string.VIEW) + ")", 0xff0000), };

	/**
	 * Icon images for player health points.
	 */
	private Bitmap hpIcon = null;

	/**
	 * Icon images for player mental points.
	 */
	private Bitmap mpIcon = null;

	/**
	 * Icon images for player experience points.
	 */
	private Bitmap expIcon = null;

	/**
	 * Icon images health points progress bar.
	 */
	private Bitmap hpBar = null;

	/**
	 * Icon images mental points progress bar.
	 */
	private Bitmap mpBar = null;

	/**
	 * Icon images experience points progress bar.
	 */
	private Bitmap expBar = null;

	public PlayerStatusPanel(Context context, UnitStats player) {
		// The short 505 is this panel's view type; the table built in buildInfoTable gets 506, the
		// value onChildEvent switches on.
		super(context, (short) 505);
		this.context = context;
		this.player = player;
		// All bitmaps, children and the table are created only inside this check, and
		// buildInfoTable dereferences player, so it must stay inside it.
		if (this.player != null) {
			hpIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.hp_4);
			hpBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_hp_1);
			mpIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.mp_4);
			mpBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_mp_1);
			expIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.exp_3);
			expBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_exp_1);

			Paint paint = new Paint();
			// The width is measured at size 16, the same size given to the title label below, so
			// half of it centers the label: with centerX 240 and a width of 100, the label starts
			// at x 190.
			paint.setTextSize(16);
			String title = this.player.name + "(ID:" + this.player.id + ")";
			int textWidth = Screen.getTextWidth(title, paint);
			Screen.getTextHeight(title, paint);

			// label is reused for every caption, so after the constructor it holds only the last
			// one, EXP.
			label = new LabelView(this.context, 4, 0, 0xffffff);
			label.setText(title);
			label.baseline = 16;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Screen.centerX - (textWidth / 2), 13);
			addView(label, layoutParams);

			buttonImage = new ImageView(this.context);
			StateListDrawable btnEffect = new StateListDrawable();
			// The pressed state is added before the plain enabled state because StateListDrawable
			// uses the first state set that matches; in the other order a pressed button would
			// match ENABLED_STATE_SET and never show but_8_2.
			btnEffect.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_2));
			btnEffect.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));
			buttonImage.setBackgroundDrawable(btnEffect);
			buttonImage.setOnClickListener(new ConfirmClickListener13(this));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 0, 3);
			addView(buttonImage, layoutParams);

			label = new LabelView(this.context, 3, 0, 0xffffff);
			label.setText(UiText.empire);
			label.baseline = 13;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					100, 55);
			addView(label, layoutParams);

			TextView tv = new TextView(this.context);
			tv.setTextColor(0xffff0000);
			// Info text 93 is shown in opaque red 5 pixels right of and 20 pixels below the empire
			// caption at (100, 55); text 94 sits the same way under the rank caption at (100,
			// 100).
			tv.setText(this.player.getInfoText((byte) 93));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 75);
			addView(tv, layoutParams);

			label = new LabelView(this.context, 3, 0, 0xffffff);
			label.setText(UiText.rank);
			label.baseline = 13;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					100, 100);
			addView(label, layoutParams);

			tv = new TextView(this.context);
			tv.setTextColor(0xffff0000);
			tv.setText(this.player.getInfoText((byte) 94));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 120);
			addView(tv, layoutParams);

			label = new LabelView(this.context, 3, 0, 16643011);
			// The HP, MP and EXP captions sit at x 180, y 75, 95 and 115, five pixels above the
			// bars drawn in drawContent at y 80, 100 and 120.
			label.setText("HP");
			label.baseline = 13;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					180, 75);
			addView(label, layoutParams);

			label = new LabelView(this.context, 3, 0, 16643011);
			label.setText("MP");
			label.baseline = 13;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					180, 95);			
			addView(label, layoutParams);

			label = new LabelView(this.context, 3, 0, 16643011);
			label.setText("EXP");
			label.baseline = 13;
			label.paint.setTextSize(label.baseline);
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					180, 115);
			addView(label, layoutParams);

			// Runs last, after context and player are set, and reuses the layoutParams field for
			// the table.
			buildInfoTable();
		}
	}

	/**
	 * Builds the info table.
	 */
	private void buildInfoTable() {
		// Get the stats values
		String[] value = { "" + player.getStat((byte) 10),
				"" + player.getStat((byte) 78),
				"" + player.getStat((byte) 48), "" + player.getStat((byte) 75),
				"" + player.getStat((byte) 76),
				"" + player.getStat((byte) 41),
				"" + player.getStat((byte) 49),
				"" + player.getStat((byte) 50),
				"" + player.getStat((byte) 51),
				"" + player.getStat((byte) 52),
				"" + player.getStat((byte) 53),
				"" + player.getStat((byte) 58),
				"" + player.getStat((byte) 59),
				"" + player.getStat((byte) 56),
				"" + player.getStat((byte) 72),
				"" + player.getStat((byte) 73),
				"" + player.getStat((byte) 55),
				"" + player.getStat((byte) 57),
				player.getStat((byte) 61) + "/700",
				"" + player.getStat((byte) 62),
				player.getStat((byte) 74) + "/500" };

		// 23 rows, made of the 21 stat rows from labels and value plus two skill rows. Both arrays
		// list the same stat codes in the same order, so row i pairs a name with its value. If
		// labels grows past 21 entries, the fill loops below run past this fixed size and throw.
		String[][] item = new String[23][2];
		// Two entries, one for each column of item.
		int[] weight = { 200, 160 };
		String[] data = new String[labels.length + 2];
		for (int i = 0; i < labels.length; i++) {
			data[i] = labels[i];
		}
		// The two skill captions follow every stat label, in the same order as primaryText and
		// secondaryText in content.
		data[data.length - 2] = UiText.mercenarySkill;
		data[data.length - 1] = UiText.mercenaryAutoSkill;
		// A slot with no matching skill keeps the noSkill text.
		String primaryText = UiText.noSkill;
		String secondaryText = UiText.noSkill;
		if (player.skills != null) {
			// Null slots and range types other than 2 and 3 are skipped. A later skill of the same
			// type overwrites an earlier one, so the last match wins and sets both the text and
			// the public field.
			for (int i = 0; i < player.skills.length; i++) {
				Skill s = player.skills[i];
				if (s == null) {
					continue;
				}

				if (s.rangeType == 2) {
					secondaryItem = s;
					// The row text is the name, a space, the level as a number and the LEVEL
					// string, for example a level 4 skill reads "name 4" followed by that string.
					secondaryText = s.name + " " + (int) s.level + GameUtils.getString(R.string.LEVEL);
				} else if (s.rangeType == 3) {
					primaryItem = s;
					primaryText = s.name + " " + (int) s.level + GameUtils.getString(R.string.LEVEL);
				}
			}
		}
		String[] content = new String[value.length + 2];
		for (int i = 0; i < value.length; i++) {
			content[i] = value[i];
		}
		// primaryText comes from range type 3 and goes under mercenarySkill; secondaryText comes
		// from range type 2 and goes under mercenaryAutoSkill.
		content[content.length - 2] = primaryText;
		content[content.length - 1] = secondaryText;

		// Both loops run over data.length, so content must be exactly as long as data (23) for
		// every row to get a value.
		for (int i = 0; i < data.length; i++) {
			item[i][0] = data[i];
		}
		for (int i = 0; i < data.length; i++) {
			item[i][1] = content[i];
		}

		// Create the scroll list panel
		infoTable = new ScrollListPanel2(
				context, (short) 506, null, weight,
				null, item, false, contentWidth);
		// contentWidth was computed from Screen.height when the class was loaded. The table height
		// Screen.height - 116, starting at y 110, ends 6 pixels above the bottom: with a height of
		// 480 it is 364 tall and ends at 474.
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Screen.height - 116, 0, 110);
		// Registering this panel routes the table's selection events to onChildEvent.
		infoTable.setListener(this);
		addView(infoTable, layoutParams);
	}

	/**
	 * Table values are read once in buildInfoTable, and this override leaves them unchanged.
	 */
	@Override
	public final void refresh() {
	}

	/*
	 * (non-Javadoc)
	 * @see game.android.view.HitTestLayout#drawContent(android.graphics.Canvas, int, int, android.graphics.Paint)
	 */
	@Override
	public final void drawContent(Canvas canvas, int x, int y, Paint paint) {
		// The background goes first so everything drawn after it shows on top.
		Screen.drawBackground(canvas, paint);
		if (player != null) {
			if (player.sprite != null) {
				// update runs before every draw, so the sprite advances once for each drawContent
				// call and is drawn at (60, 125).
				player.sprite.update();
				player.sprite.draw(canvas, 60, 125, paint);
			}

			if (hpBar != null) {
				// Each back image is drawn at x 209 before its fill at x 210 on the same row, so
				// the fill lies on top. HP passes stats 0 and 2 to drawBar, MP passes 1 and 3, and
				// EXP passes 11 and 80.
				canvas.drawBitmap(hpBar, 209, 80, null);
			}
			if (hpIcon != null) {
				Screen.drawBar(canvas, hpIcon, player.getStat((byte) 0), player.getStat((byte) 2), 210, 80, 1);
			}
			if (mpBar != null) {
				canvas.drawBitmap(mpBar, 209, 100, null);
			}
			if (mpIcon != null) {
				Screen.drawBar(canvas, mpIcon, player.getStat((byte) 1), player.getStat((byte) 3), 210, 100, 1);
			}
			if (expBar != null) {
				canvas.drawBitmap(expBar, 209, 120, null);
			}
			if (expIcon != null) {
				Screen.drawBar(canvas, expIcon, player.getStat((byte) 11), player.getStat((byte) 80), 210, 120, 1);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see game.android.view.ChildEventListener#onChildEvent(game.android.view.HitTestLayout, int)
	 */
	@Override
	public final void onChildEvent(HitTestLayout layout, int event) {
		// A null layout, any view type other than 506, and any event other than 1 are ignored.
		if (layout != null) {
			switch (layout.viewType) {

			case 506:
				if (event == 1 && layout instanceof ScrollListPanel2) {
					// The index is stored before fireEvent so a parent that handles event 1 can
					// read it at once through getSelectedIndex.
					selectedIndex = ((ScrollListPanel2) layout).getSelectedIndex();

					// Send event to parent
					fireEvent(1);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public final void dispose() {
	}

	/**
	 * Returns the selectedIndex field.
	 * @return the selectedIndex
	 */
	public final int getSelectedIndex() {
		// Row index last reported by the table; it is 0 until the first selection event.
		return selectedIndex;
	}
}
