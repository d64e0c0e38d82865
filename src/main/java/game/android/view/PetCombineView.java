/*
 * Builds a fixed panel of three combine slots, each a header row plus two 36-pixel info rows drawn
 * from the player's paired slot fields (A/B, C/D, E/F). The constructor snapshots those fields
 * into levels and costs and formats them through formatPrice and formatLevelName. It keeps the two
 * value views per slot for later updates. When the player has pets, each header gets a delete
 * button carrying its slot number. A confirming popup child (view type 53) then reaches
 * onChildEvent, which uses selectedRow to clear that pair on the player, release the pet, send the
 * delete command and reset the slot's texts to "--".
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.core.Lang;
import caltetec.android.game.Screen;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;
import caltetec.android.game.UnitStats;

/**
 * 宠物合体面板视图
 *
 * 显示3个合体槽位，可删除槽位中的宠物。
 */
public final class PetCombineView extends DialogBase
    implements PanelListener
{
	/** 当前选中的槽位行（1/2/3） */
	public int selectedRow = 0;

	private Context context;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private UnitStats player;
	PetCombineView self;

	/**
	 * Values of slot fields A, C and E, indexed by slot number minus one; each is shown through
	 * formatPrice in the slot's first info row.
	 */
	int[] levels;
	/**
	 * Values of slot fields B, D and F, indexed by slot number minus one; each is shown through
	 * formatLevelName in the second info row, and its hundreds part is the pet id that
	 * onChildEvent removes.
	 */
	int[] costs;
	/**
	 * Fallback names per slot, used by formatLevelName only when the player has no pets.
	 */
	private String[] labels;
	private TextView countText;
	/**
	 * Value views of the first and second info rows per slot, kept so onChildEvent can overwrite a
	 * deleted slot's texts without rebuilding the panel.
	 */
	private TextView[] priceTexts;
	private MarqueeTextView[] nameTexts;

	/**
	 * 构造函数：初始化合体面板
	 * @param context 上下文
	 * @param player 玩家数据
	 */
	public PetCombineView(Context context, UnitStats player) {
		super(context, (short) 52);
		this.context = context;
		this.player = player;
		this.self = this;

		// 获取3个合体槽位的数据和名称
		this.levels = new int[] { this.player.buildingSlotA, this.player.buildingSlotC, this.player.buildingSlotE };
		this.costs  = new int[] { this.player.buildingSlotB, this.player.buildingSlotD, this.player.buildingSlotF };
		this.labels = new String[] { ServerProtocol.infoText1, ServerProtocol.infoText2, ServerProtocol.infoText3 };

		Screen.setupPanelFrame(this.context, (DialogBase)this, false);

		// 标题
		TextView titleText = new TextView(this.context);
		titleText.setTextSize(15f);
		titleText.setSingleLine();
		titleText.setTextColor(Color.rgb(151, 0x01, 0));
		String titleHtml = "<b>" + Lang.combineTitle + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(titleHtml));
		titleText.setGravity(Gravity.LEFT);
		this.layoutParams = new AbsoluteLayout.LayoutParams(100, -2, 14, 52);
		this.addView(titleText, this.layoutParams);

		// 当前合体数量
		this.countText = new TextView(this.context);
		this.countText.setTextSize(15f);
		this.countText.setSingleLine();
		this.countText.setTextColor(Color.rgb(151, 0x01, 0));
		// The count is the computeStats result at build time; onChildEvent refreshes it after a
		// delete.
		String countHtml = "<b>" + this.player.computeStats() + "</b>";
		this.countText.getPaint().setFakeBoldText(true);
		this.countText.setText(Html.fromHtml(countHtml));
		this.countText.setGravity(Gravity.RIGHT);
		this.layoutParams = new AbsoluteLayout.LayoutParams(50, -2, 250, 52);
		this.addView(this.countText, this.layoutParams);

		// 渲染各槽位行
		this.priceTexts = new TextView[3];
		this.nameTexts  = new MarqueeTextView[3];
		// Each slot takes three 36-pixel rows, so headers land at y 78, 186 and 294 and the loop
		// ends at y 402.
		int y = 78;
		int slotIdx = 1;
		// Slots are numbered 1 to 3 here; every array access subtracts one.
		while (slotIdx < 4) {
			// 槽位标题背景
			ImageView slotBg = new ImageView(this.context);
			slotBg.setBackgroundResource(R.drawable.list_2_1);
			this.layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, y);
			this.addView(slotBg, this.layoutParams);

			// 槽位编号标题
			TextView slotTitleText = new TextView(this.context);
			slotTitleText.setTextSize(15f);
			slotTitleText.setSingleLine();
			slotTitleText.setTextColor(Color.rgb(151, 0x01, 0));
			String slotTitleHtml = "<b>" + Lang.slotPrefix + slotIdx + Lang.slotSuffix + "</b>";
			slotTitleText.getPaint().setFakeBoldText(true);
			slotTitleText.setText(Html.fromHtml(slotTitleHtml));
			slotTitleText.setGravity(Gravity.LEFT);
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 14, y + 10);
			this.addView(slotTitleText, this.layoutParams);

			// 删除按钮
			if (this.player.hasPets()) {
				ImageView deleteBtn = new ImageView(this.context);
				StateListDrawable delState = new StateListDrawable();
				delState.addState(View.PRESSED_ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.but_del_4));
				delState.addState(View.ENABLED_STATE_SET,
					this.getResources().getDrawable(R.drawable.but_del_3));
				// The button id is the 1-based slot number, the same numbering that selectedRow
				// and onChildEvent use.
				deleteBtn.setId(slotIdx);
				deleteBtn.setBackgroundDrawable(delState);
				deleteBtn.setOnClickListener(new PetMixClickListener(this));
				this.layoutParams = new AbsoluteLayout.LayoutParams(36, 35, 235, y);
				this.addView(deleteBtn, this.layoutParams);

				String dropLabel = Lang.drop;
				OutlinedText dropText = new OutlinedText(this.context, 4, 4529181, 15445564);
				dropText.baseline = 15;
				dropText.paint.setTextSize(dropText.baseline);
				dropText.setText(dropLabel);
				this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 270, y + 10);
				this.addView(dropText, this.layoutParams);
			}

			// 槽位两项均为0时显示"--"
			String priceDisplay;
			String nameDisplay;
			// Only a fully empty pair shows "--"; if just one value is zero, that formatter
			// returns the NONE string instead, e.g. levels 0 with costs 705 gives NONE and a name.
			if (this.levels[slotIdx - 1] == 0 && this.costs[slotIdx - 1] == 0) {
				priceDisplay = "--";
				nameDisplay = "--";
			} else {
				priceDisplay = formatPrice(this.levels[slotIdx - 1]);
				nameDisplay = this.formatLevelName(this.costs[slotIdx - 1], this.labels[slotIdx - 1]);
			}

			// 第1项信息行
			y += 36;
			ImageView levelBg = new ImageView(this.context);
			levelBg.setBackgroundResource(R.drawable.list_2_2);
			this.layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, y);
			this.addView(levelBg, this.layoutParams);
			TextView levelTitle = new TextView(this.context);
			levelTitle.setTextSize(15f);
			levelTitle.setSingleLine();
			levelTitle.setTextColor(Color.rgb(69, 28, 29));
			String levelTitleHtml = "<b>" + Lang.slotItemLabel + "1</b>";
			levelTitle.getPaint().setFakeBoldText(true);
			levelTitle.setText(Html.fromHtml(levelTitleHtml));
			levelTitle.setGravity(Gravity.LEFT);
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 14, y + 10);
			this.addView(levelTitle, this.layoutParams);
			this.priceTexts[slotIdx - 1] = new TextView(this.context);
			this.priceTexts[slotIdx - 1].setTextSize(15f);
			this.priceTexts[slotIdx - 1].setSingleLine();
			this.priceTexts[slotIdx - 1].setTextColor(Color.rgb(69, 28, 29));
			String priceHtml = "<b>" + priceDisplay + "</b>";
			this.priceTexts[slotIdx - 1].getPaint().setFakeBoldText(true);
			this.priceTexts[slotIdx - 1].setText(Html.fromHtml(priceHtml));
			this.priceTexts[slotIdx - 1].setGravity(Gravity.RIGHT);
			this.layoutParams = new AbsoluteLayout.LayoutParams(150, -2, 160, y + 10);
			this.addView(this.priceTexts[slotIdx - 1], this.layoutParams);

			// 第2项信息行
			y += 36;
			ImageView nameBg = new ImageView(this.context);
			nameBg.setBackgroundResource(R.drawable.list_2_2);
			this.layoutParams = new AbsoluteLayout.LayoutParams(308, 36, 6, y);
			this.addView(nameBg, this.layoutParams);
			TextView nameTitle = new TextView(this.context);
			nameTitle.setTextSize(15f);
			nameTitle.setSingleLine();
			nameTitle.setTextColor(Color.rgb(69, 28, 29));
			String nameTitleHtml = "<b>" + Lang.slotItemLabel + "2</b>";
			nameTitle.getPaint().setFakeBoldText(true);
			nameTitle.setText(Html.fromHtml(nameTitleHtml));
			nameTitle.setGravity(Gravity.LEFT);
			this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 14, y + 10);
			this.addView(nameTitle, this.layoutParams);
			String nameHtml = "<b>" + nameDisplay + "</b>";
			this.nameTexts[slotIdx - 1] = new MarqueeTextView(this.context);
			this.nameTexts[slotIdx - 1].setSingleLine();
			this.nameTexts[slotIdx - 1].getPaint().setFakeBoldText(true);
			// The name text passes through GameUtils.formatHtml before Html.fromHtml turns it into
			// styled text.
			this.nameTexts[slotIdx - 1].setText(Html.fromHtml(GameUtils.formatHtml(nameHtml)));
			this.nameTexts[slotIdx - 1].setTextColor(Color.rgb(69, 28, 29));
			this.nameTexts[slotIdx - 1].setTextSize(15f);
			// Marquee scrolling on a TextView needs single-line text, MARQUEE ellipsizing and
			// focus, so all of them are set; long names scroll at most 20 times.
			this.nameTexts[slotIdx - 1].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			this.nameTexts[slotIdx - 1].setSingleLine(true);
			this.nameTexts[slotIdx - 1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			this.nameTexts[slotIdx - 1].setMarqueeRepeatLimit(20);
			this.nameTexts[slotIdx - 1].setFocusable(true);
			this.nameTexts[slotIdx - 1].setGravity(Gravity.RIGHT);
			this.layoutParams = new AbsoluteLayout.LayoutParams(150, -2, 160, y + 10);
			this.addView(this.nameTexts[slotIdx - 1], this.layoutParams);

			// Skips past the second info row so the next slot header starts 108 pixels below this
			// one.
			y += 36;
			++slotIdx;
		}
	}

	/**
	 * 静态方法：格式化价格文本
	 * 值的百位以上与后两位分别取出，后两位不大于0时显示"无"
	 * @param price 价格值
	 * @return 格式化后的文本
	 */
	public static String formatPrice(int price) {
		// Splits the value into its last two digits and the rest. For example, 1203 gives days 3
		// and stars 12, so the result is the type name for 3 plus "+12". A value such as 1200
		// yields NONE even though stars is 12, and negative values also yield NONE because Java's
		// % keeps the sign.
		int days = price % 100;
		int stars = price / 100;
		String result;
		if (days <= 0) {
			result = GameUtils.getString(R.string.NONE);
		} else {
			result = GameUtils.getTypeName(days) + "+" + stars;
		}
		return result;
	}

	/**
	 * 根据数值格式化显示名称
	 * 有宠物时按ID查找名称，否则使用默认名称，后接等级
	 * @param cost 数值（ID * 100 + 等级）
	 * @param defaultName 默认名称
	 * @return 格式化后的名称文本
	 */
	public final String formatLevelName(int cost, String defaultName) {
		// Reads the hundreds part as an id and the last two digits as a number. For example, 705
		// with pets gives the name of item 7 followed by 5 and the LEVEL string. Without pets the
		// default name is used, and an id with no matching item shows as "BUG_" plus the id. An id
		// of 0 or below returns NONE.
		int level = cost / 100;
		int duration = cost % 100;
		String result;
		if (level <= 0) {
			result = GameUtils.getString(R.string.NONE);
		} else {
			String displayName;
			if (!this.player.hasPets()) {
				displayName = defaultName;
			} else {
				// 通过ID查找宠物名称
				Skill item = this.player.getItemById(level);
				if (item == null) {
					displayName = "BUG_" + level;
				} else {
					displayName = item.name;
				}
			}
			result = displayName + duration + GameUtils.getString(R.string.LEVEL);
		}
		return result;
	}

	/**
	 * Nothing to prepare on open, because every view is built in the constructor.
	 */
	@Override
	public final void onOpen() {}

	/**
	 * Draws nothing itself; the panel consists only of the child views added in the constructor.
	 */
	@Override
	public final void drawPanel(Canvas canvas, int viewX, int viewY, Paint paint) {}

	/**
	 * 处理子Dialog的事件回调
	 * 当玩家确认删除槽位宠物时，更新数据并发送服务器命令
	 * @param child 子Dialog
	 * @param resultCode 结果码（1=确认）
	 */
	@Override
	public final void onChildEvent(DialogBase child, int resultCode) {
		// Events without a child are dropped before the view type is read.
		if (child == null) {
			return;
		}
		switch (child.viewType) {
			case 53: {
				PopupDialog popupDialog = (PopupDialog)child;
				// 关闭弹窗
				Message closeMsg = GameView.dialogHandler2.obtainMessage(27, popupDialog);
				GameView.dialogHandler2.sendMessage(closeMsg);
				if (resultCode != 1 || this.player == null) {
					break;
				}
				// 删除选中槽位的宠物
				int slot = this.selectedRow;
				// The slot value is read from the snapshot before the arrays are rebuilt below,
				// because afterwards this entry would already be 0 and the pet id would be lost.
				int slotLevel = this.costs[slot - 1];
				if (slot == 1) {
					this.player.buildingSlotA = 0;
					this.player.buildingSlotB = 0;
				}
				if (slot == 2) {
					this.player.buildingSlotC = 0;
					this.player.buildingSlotD = 0;
				}
				if (slot == 3) {
					this.player.buildingSlotE = 0;
					this.player.buildingSlotF = 0;
				}
				// For example, a snapshot value of 705 yields pet id 7.
				int petId = slotLevel / 100;
				// The pool removal and slot release happen only when the player still knows this
				// id. releaseSlot runs only if the id is also found in petIds.
				if (this.player.getItemById(petId) != null) {
					Actor.removeFromPool(petId);
					int slotIndex = -1;
					for (int n = 0; n < this.player.petIds.length; n++) {
						if (this.player.petIds[n] == petId) {
							slotIndex = n;
							break;
						}
					}
					if (slotIndex >= 0) {
						this.player.releaseSlot(petId);
					}
				}
				// 发送服务器删除指令
				ServerProtocol.sendTextCommand("xdeletecombinepet " + this.player.typeId + " " + slot);
				// 刷新UI
				this.levels = new int[] { this.player.buildingSlotA, this.player.buildingSlotC, this.player.buildingSlotE };
				this.costs  = new int[] { this.player.buildingSlotB, this.player.buildingSlotD, this.player.buildingSlotF };
				this.labels = new String[] { ServerProtocol.infoText1, ServerProtocol.infoText2, ServerProtocol.infoText3 };
				// This sets plain text, so the count loses the bold HTML that the constructor
				// applied.
				this.countText.setText("" + this.player.computeStats());
				// Mirrors the constructor's "--" display for an empty slot; the delete button and
				// drop label of the row stay in place.
				this.priceTexts[slot - 1].setText("--");
				this.nameTexts[slot - 1].setText("--");
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Nothing to release on close.
	 */
	@Override
	public final void onClose() {}
}
