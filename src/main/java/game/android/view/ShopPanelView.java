/*
 * Builds a shop form with eight clickable text rows in a scroll view, plus a title, close button,
 * hint and OK button. refresh composes rowTexts from the state fields and adds a fresh set of
 * child views on every call. setData unpacks a server Vector into items, currency counts, rate,
 * minutes and fee, and picks the active currency. It then clears and rebuilds the panel and
 * restores the money row. refreshRow pushes rowTexts back into the labels, so rowTexts and
 * rowLabels must stay the same length.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.game.GameUtils;
import caltetec.android.core.Lang;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UnitStats;

/**
 * 商店面板视图
 *
 * 以可滚动的列表显示8行信息文本。
 */
public final class ShopPanelView extends DialogBase
{
	/** 物品列表 */
	public Skill[] items;

	/**
	 * Receives pendingSlot and pendingMode in setData; while it is null, setData stores only the
	 * items.
	 */
	public UnitStats owner;

	/** 当前选中项的索引 */
	int selectedIndex;

	private Context context = null;
	private Paint paint = null;
	private ImageView headerImage = null;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private OutlinedText titleLabel = null;
	private ImageView closeButton = null;
	private ImageView[] rowIcons = null;
	private MarqueeTextView[] rowLabels = null;
	private ScrollView scrollView = null;
	private String title = null;

	/** 行文本数组 */
	public String[] rowTexts = null;

	private String[] pendingTexts = null;

	/** 数据列表（初始化时设置） */
	public Vector dataList = null;

	private int pendingCount = 0;

	public Skill selectedItem = null;
	public Skill lastItem = null;

	/** 名字文本 */
	public String nameText = "-----";
	/** 状态文本 */
	public String statusText = "-----";
	/** 评价文本 */
	public String rankText = "-----";
	/** 百分比 */
	public int percent = 0;

	/** 货币类型索引（0、1、2） */
	public int activeSlot = 0;

	/** 货币单位标签（红色） */
	public String[] moneyLabels = new String[3];
	/** 货币名称 */
	public String[] moneyNames = new String[3];
	/** 各货币类型的数量 */
	public int[] moneyCounts = new int[3];

	public String badge = Lang.defaultBadge;

	/**
	 * Per-currency value shown in row 5; refresh zeroes the active entry on every rebuild.
	 */
	public int[] moneyValues = new int[3];

	/**
	 * Shown in row 6 and replaced by the fifth int that setData receives.
	 */
	public int minutes = 180;

	/**
	 * Shown as the fee in row 7 and replaced by the sixth int that setData receives.
	 */
	private int moneyCap = 62000;

	public ShopPanelView(Context context, Vector dataList) {
		super(context, (short) 507);
		
		this.dataList = dataList;
		this.context = context;
		this.paint = new Paint();
		// Labels carry two trailing spaces and red colouring for inline use in rows, while
		// moneyNames keep the plain strings.
		this.moneyLabels[0] = GameUtils.colorText(GameUtils.getString(R.string.MONEY1) + "  ", 16711680);
		this.moneyLabels[1] = GameUtils.colorText(GameUtils.getString(R.string.MONEY2) + "  ", 16711680);
		this.moneyLabels[2] = GameUtils.colorText(GameUtils.getString(R.string.MONEY3) + "  ", 16711680);
		this.moneyNames[0] = GameUtils.getString(R.string.MONEY1);
		this.moneyNames[1] = GameUtils.getString(R.string.MONEY2);
		this.moneyNames[2] = GameUtils.getString(R.string.MONEY3);
		this.title = Lang.shopTitle;
	
		// Builds the whole panel once; setData rebuilds it later with real values.
		this.refresh();
	}

	/**
	 * Creates one clickable background and one label per row text, 36 pixels apart. Even rows use
	 * list_2_1 and odd rows list_2_2, and both show list_2_3 while pressed.
	 */
	private void buildRows(AbsoluteLayout layout) {
		int count = this.rowTexts.length;
		this.rowIcons = new ImageView[count];
		this.rowLabels = new MarqueeTextView[count];
		int row = 0;
		while(row < count) {
			this.rowIcons[row] = new ImageView(this.context);
			// The id is the row index, 0 to 7, and every row shares one ShopRowClickListener
			// instance type.
			this.rowIcons[row].setId(row);
			StateListDrawable drawable = new StateListDrawable();
			if(row % 2 == 0) {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
				drawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_1));
			}
			else {
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
				drawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_2));
			}

			this.rowIcons[row].setBackgroundDrawable(drawable);
			this.rowIcons[row].setOnClickListener(new ShopRowClickListener(this));
			// Width -1 is MATCH_PARENT, so the background spans the scroll content width.
			this.layoutParams = new AbsoluteLayout.LayoutParams(-1, -2, 0, row * 36 + 0);
			layout.addView(this.rowIcons[row], this.layoutParams);
			this.rowLabels[row] = new MarqueeTextView(this.context);
			this.rowLabels[row].setText(Html.fromHtml(GameUtils.formatHtml(this.rowTexts[row])));
			// This is opaque black in ARGB, and gravity 19 is LEFT with CENTER_VERTICAL, so each
			// 32-pixel label sits vertically centred over its 36-pixel background.
			this.rowLabels[row].setTextColor(-16777216);
			this.rowLabels[row].setTextSize(16f);
			this.rowLabels[row].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			this.rowLabels[row].setSingleLine(true);
			this.rowLabels[row].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			this.rowLabels[row].setMarqueeRepeatLimit(20);
			this.rowLabels[row].setFocusable(true);
			this.rowLabels[row].setGravity(19);
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, 32, 2, row * 36 + 0);
			layout.addView(this.rowLabels[row], this.layoutParams);
			++row;
		}
	}

	/**
	 * 刷新商店面板，初始化行文本并添加各子视图
	 */
	private void refresh() {
		// Status and rank return to placeholders on every rebuild, while nameText keeps its
		// current value.
		this.statusText = "-----";
		this.rankText = "-----";
		// Zeroing the active money value means callers must restore it after refresh, as setData
		// does.
		this.moneyValues[this.activeSlot] = 0;
		this.rowTexts = new String[8];

		this.rowTexts[0] = Lang.nameLabel + ":" + this.nameText + "  " + GameUtils.colorText(Lang.editMark, 0xFF0000);

		this.rowTexts[1] = this.getNameLine();

		this.rowTexts[2] = this.getRankLine();

		this.rowTexts[3] = this.getTitleLine();

		// 当前货币数量与百分比
		String line = Lang.priceLabel + ":";
		line = line + this.moneyCounts[this.activeSlot] + "  " + this.moneyLabels[this.activeSlot];
		line += " " + Lang.rateLabel + this.percent + "%";
		this.rowTexts[4] = line;

		this.rowTexts[5] = this.getMoneyLine();

		// 分钟数
		this.rowTexts[6] = Lang.durationLabel + ":" + this.minutes + "  " + GameUtils.colorText(GameUtils.getString(R.string.MIN) + "  ", 0xFF0000);

		// The fee always uses the third currency label, and the balance is read live from
		// ServerProtocol.player.hitPower.
		this.rowTexts[7] = Lang.feeLabel + ":" + this.moneyCap + "  " + GameUtils.colorText(GameUtils.getString(R.string.MONEY3) + "  ", 0xFF0000) + "    " + Lang.balanceLabel +
			ServerProtocol.player.hitPower + GameUtils.colorText(GameUtils.getString(R.string.MONEY3) + "  ", 0xFF0000);

		// 标题
		Screen.setupPanel(this.context, this);
		// The paint is set to size 20 to match the label's baseline, so the measured width centres
		// the title. For example, width 80 with centerX 160 gives x 120.
		this.paint.setTextSize(20f);
		int titleWidth = Screen.measureText(this.title, this.paint);
		this.titleLabel = new OutlinedText(this.context, 4, 0, 0xFFFFFF);
		this.titleLabel.setText(this.title);
		OutlinedText label = this.titleLabel;
		label.baseline = 20;
		label.paint.setTextSize(((float)label.baseline));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX - titleWidth / 2, 13);
		this.addView(this.titleLabel, this.layoutParams);

		this.closeButton = new ImageView(this.context);
		StateListDrawable backDrawable = new StateListDrawable();
		backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_2));
		backDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));
		this.closeButton.setBackgroundDrawable(backDrawable);
		this.closeButton.setOnClickListener(new ShopBackClickListener(this));
		this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
		this.addView(this.closeButton, this.layoutParams);

		OutlinedText hintLabel = new OutlinedText(this.context, 4, 4071704, 0xFFFFFF);
		hintLabel.setText(Lang.confirmHint);
		hintLabel.baseline = 14;
		hintLabel.paint.setTextSize(((float)hintLabel.baseline));
		// The hint and OK button are anchored 42 and 57 pixels above the bottom of the screen.
		this.addView(hintLabel, new AbsoluteLayout.LayoutParams(-2, -2, 206, Screen.height - 42));

		StateListDrawable okDrawable = new StateListDrawable();
		okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.context.getResources().getDrawable(R.drawable.ok_4_2));
		okDrawable.addState(View.ENABLED_STATE_SET, this.context.getResources().getDrawable(R.drawable.ok_4_1));

		ImageView okButton = new ImageView(this.context);
		okButton.setImageDrawable(okDrawable);
		okButton.setOnClickListener(new ShopOkClickListener(this));
		this.addView(okButton, new AbsoluteLayout.LayoutParams(-2, -2, 268, Screen.height - 57));

		this.scrollView = new ScrollView(this.context);
		AbsoluteLayout rowLayout = new AbsoluteLayout(this.context);
		this.buildRows(rowLayout);

		if(this.scrollView.getChildCount() > 0) {
			this.scrollView.removeAllViews();
		}

		// The row layout goes inside a 308-pixel-wide scroll view whose height leaves 100 pixels
		// of screen for the header and buttons.
		this.scrollView.addView(rowLayout);

		AbsoluteLayout.LayoutParams scrollParams = new AbsoluteLayout.LayoutParams(0x134, Screen.height - 100, 6, 52);

		this.addView(this.scrollView, scrollParams);
	}

	@Override
	public final void onOpen() {
	}

	@Override
	public final void drawPanel(Canvas canvas, int x, int y, Paint paint) {
	}

	/**
	 * The Vector needs at least 4 elements: a Skill[] first, then an int[] of at least 6 values,
	 * then two Integers. Shorter data is ignored, and wrong element types make the casts throw.
	 */
	public final void setData(Vector data) {
		if(data != null && data.size() >= 4) {
			// 获取物品列表
			this.items = (Skill[])data.elementAt(0);
			// Items are already stored even when this int[] is too short or owner is null; in
			// those cases nothing else changes.
			if(((int[])data.elementAt(1)).length >= 6) {
				if(this.owner != null) {
					// 获取货币信息
					this.moneyCounts[0] = ((int[])data.elementAt(1))[0];
					this.moneyCounts[1] = ((int[])data.elementAt(1))[1];
					this.moneyCounts[2] = ((int[])data.elementAt(1))[2];
					this.percent = ((int[])data.elementAt(1))[3];
					this.minutes = ((int[])data.elementAt(1))[4];
					this.moneyCap = ((int[])data.elementAt(1))[5];

					int first = this.moneyCounts[0];
					int second = this.moneyCounts[1];
					// For example, counts {0, 50, 10} select slot 1, and {0, 0, 0} fall through to
					// slot 2.
					if(first > 0) {
						this.activeSlot = 0;
					}
					else if(second > 0) {
						this.activeSlot = 1;
					}
					else {
						this.activeSlot = 2;
					}

					this.owner.pendingSlot = (Integer)data.elementAt(2);
					// The cast keeps only the low 8 bits, so 300 becomes 44.
					this.owner.pendingMode = (byte)(((Integer)data.elementAt(3)).intValue());
					// refresh adds a full set of views on each call, so the old ones are removed
					// first to avoid duplicates.
					this.removeAllViews();
					this.refresh();
					// This comes after refresh because refresh zeroes the active money value; row
					// 5 is then recomposed with the real count.
					this.moneyValues[this.activeSlot] = this.moneyCounts[this.activeSlot];
					this.rowTexts[5] = this.getMoneyLine();
					this.refreshRow(-1);
				}
			}
		}
	}

	@Override
	public final void onClose() {
	}

	/**
	 * 刷新指定索引的行，-1表示刷新所有行
	 */
	public final void refreshRow(int index) {
		// -1 resends every row text to its label; this requires refresh to have built rowLabels.
		if(index == -1) {
			int i = 0;
			while(i < this.rowTexts.length) {
				this.rowLabels[i].setText(Html.fromHtml(GameUtils.formatHtml(this.rowTexts[i])));
				++i;
			}
		}
		else if(index >= 0 && index <= 8) {
			this.rowLabels[index].setText(Html.fromHtml(GameUtils.formatHtml(this.rowTexts[index])));
		}
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final String getNameLine() {
		// Despite its name, this builds the status row (row 1) from statusText.
		return Lang.statusLabel + ":" + this.statusText + "      " + GameUtils.colorText(Lang.editMark, 0xFF0000);
	}

	public final String getRankLine() {
		return Lang.rankLabel + ":" + this.rankText + "      " + GameUtils.colorText(Lang.editMark, 0xFF0000);
	}

	public final String getTitleLine() {
		return Lang.badgeLabel + this.badge + "  " + GameUtils.colorText(Lang.editMark, 0xFF0000);
	}

	/**
	 * Uses the active slot for both the value and the red label, so it must be recomposed whenever
	 * activeSlot changes.
	 */
	public final String getMoneyLine() {
		return Lang.moneyLabel + ":" + this.moneyValues[this.activeSlot] + "  " + this.moneyLabels[this.activeSlot] + GameUtils.colorText(Lang.editMark, 0xFF0000);
	}
}
