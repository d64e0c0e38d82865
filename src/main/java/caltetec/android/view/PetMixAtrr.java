/*
 * Shows the three combine slots of a Player. For each slot there is a label row, an attribute row
 * and a skill row, stacked 36 design pixels apart and scaled from a 320-pixel width. Slot contents
 * come from three pairs of packed player fields copied into petIds and petSkills, which formatAttr
 * and describeSkill unpack into text. When the player is the main player's partner, each slot gets
 * a delete button whose view id is the slot number 1 to 3. After a confirmation dialog (view type
 * 53) is answered with button 1, onChildEvent clears the slot selected in selectedPos, removes the
 * related skill, tells the server and updates the slot's rows.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PetMixAtrr extends MMO2LayOut implements ViewCallback {
	/**
	 * The slot number (1 to 3) to delete; onChildEvent reads petSkills[selectedPos - 1], so it
	 * must be in that range when a dialog is confirmed.
	 */
	public int selectedPos = 0;
	PetMixAtrr self;
	int[] petIds;
	int[] petSkills;
	String[] petNames;
	Player player;
	TextView[] valueViews;
	MarqueeTextView[] skillViews;
	TextView levelView;
	private AbsoluteLayout.LayoutParams params = null;
	Context context;

	public PetMixAtrr(Context context, Player player) {
		super(context, (short) 52);
		this.context = context;
		this.player = player;
		this.self = this;
		// Index 0 to 2 holds slots 1 to 3. These are int copies, so clearing the player's fields
		// leaves them unchanged until they are rebuilt.
		petIds = new int[]{player.equipSlotA, player.bonusSlotA, player.bonusSlotC};
		petSkills = new int[]{player.equipSlotAExt, player.bonusSlotB, player.bonusSlotD};
		petNames = new String[]{World.infoLine1, World.infoLine2, World.infoLine3};
		ViewDraw.addBackgroundViewsOptional(this.context, this, false);
		TextView textView = new TextView(this.context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
		textView.setSingleLine();
		textView.setTextColor(Color.rgb(151,1,0));
		String text = "<b>"+AndroidText.mixLabel+"</b>";
		textView.getPaint().setFakeBoldText(true);
		textView.setText(Html.fromHtml(text));
		textView.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(-2, -2, 14 * ViewDraw.screenWidth /320, 52 * ViewDraw.screenWidth /320);
		addView(textView, params);
		
		levelView = new TextView(this.context);
		levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
		levelView.setSingleLine();
		levelView.setTextColor(Color.rgb(151,1,0));
		// Shows the player's free-slot count; onChildEvent writes it again after a deletion.
		text = "<b>"+player.countFreeSlots()+"</b>";
		levelView.getPaint().setFakeBoldText(true);
		levelView.setText(Html.fromHtml(text));
		levelView.setGravity(Gravity.RIGHT);
		params = new AbsoluteLayout.LayoutParams(50 * ViewDraw.screenWidth /320, -2, 250 * ViewDraw.screenWidth /320, 52 * ViewDraw.screenWidth /320);
		addView(levelView, params);
		valueViews = new TextView[3];
		skillViews = new MarqueeTextView[3];
		// Vertical position in design pixels, multiplied by screenWidth/320 at each use, that
		// moves down 108 per slot: slot 1 rows at 78, 114 and 150, slot 2 starting at 186.
		int top = 78;
		for (int i = 1; i < 4; i++) {
			ImageView image = new ImageView(this.context);
			image.setBackgroundResource(R.drawable.list_2_1);
			params = new AbsoluteLayout.LayoutParams(308 * ViewDraw.screenWidth /320, 36 * ViewDraw.screenWidth /320, 6 * ViewDraw.screenWidth /320, top * ViewDraw.screenWidth /320);
			addView(image, params);

			textView = new TextView(this.context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.labelTextSize);
			textView.setSingleLine();
			textView.setTextColor(Color.rgb(151, 1, 0));
			text = "<b>" + AndroidText.slotPrefix + i + AndroidText.slotSuffix + "</b>";
			textView.getPaint().setFakeBoldText(true);
			textView.setText(Html.fromHtml(text));
			textView.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 14 * ViewDraw.screenWidth / 320, (top + 10) * ViewDraw.screenWidth / 320);
			addView(textView, params);
			// Delete buttons and their labels are shown only for the main player's partner.
			if (player.isMainPlayerPartner()) {
				ImageView delImage = new ImageView(this.context);
				StateListDrawable d = new StateListDrawable();
				d.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_4));
				d.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_3));
				// The view id holds the slot number, from 1 to 3.
				delImage.setId(i);
				delImage.setBackgroundDrawable(d);
				delImage.setOnClickListener(new DeleteClickListener5(this));
				// The button is placed 45 design pixels in from the right edge, and its label ends
				// 55 design pixels from that edge.
				params = new AbsoluteLayout.LayoutParams(36 * ViewDraw.screenWidth /320, 35 * ViewDraw.screenWidth /320, ViewDraw.screenWidth - (45 * ViewDraw.screenWidth /320), top * ViewDraw.screenWidth /320);
				addView(delImage, params);
				String delText = AndroidText.deleteText;
				BorderTextView borderText = new BorderTextView(this.context, 4, 0x451c1d,0xebae3c);
				borderText.setBorderTextSize(Common.labelTextSize);
				borderText.setBorderText(delText);
				Paint p = new Paint();
				p.setTextSize(Common.labelTextSize);
				int width = ViewDraw.getTextWidth(delText, p);
				params = new AbsoluteLayout.LayoutParams(-2, -2 * ViewDraw.screenWidth /320, ViewDraw.screenWidth - (55 * ViewDraw.screenWidth /320) - width, (top + 10) * ViewDraw.screenWidth /320);
				addView(borderText, params);
			}
			String attr = null;
			String skill = null;
			// A slot counts as empty only when both its attribute and its skill value are zero;
			// then both rows show "--".
			if (petIds[i - 1] == 0 && petSkills[i - 1] == 0) {
				attr = "--";
				skill = "--";
			}
			else {
				attr = formatAttr(petIds[i - 1]);
				skill = describeSkill(petSkills[i - 1], petNames[i - 1]);
			}
			// Moves to the attribute row of the same slot.
			top += 36;
			image = new ImageView(this.context);
			image.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(308 * ViewDraw.screenWidth /320, 36 * ViewDraw.screenWidth /320, 6 * ViewDraw.screenWidth /320, top * ViewDraw.screenWidth /320);
			addView(image, params);

			textView = new TextView(this.context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
			textView.setSingleLine();
			textView.setTextColor(Color.rgb(69,28,29));
			text = "<b>"+AndroidText.attributeLabel+"1</b>";
			textView.getPaint().setFakeBoldText(true);
			textView.setText(Html.fromHtml(text));
			textView.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 14 * ViewDraw.screenWidth /320, (top + 10) * ViewDraw.screenWidth /320);
			addView(textView, params);
			
			valueViews[i - 1] = new TextView(this.context);
			valueViews[i - 1].setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
			valueViews[i - 1].setSingleLine();
			valueViews[i - 1].setTextColor(Color.rgb(69,28,29));
			text = "<b>"+attr+"</b>";
			valueViews[i - 1].getPaint().setFakeBoldText(true);
			valueViews[i - 1].setText(Html.fromHtml(text));
			valueViews[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(150 * ViewDraw.screenWidth /320, -2, 160 * ViewDraw.screenWidth /320, (top + 10) * ViewDraw.screenWidth /320);
			addView(valueViews[i - 1], params);
			top += 36;
			image = new ImageView(this.context);
			image.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(308 * ViewDraw.screenWidth /320, 36 * ViewDraw.screenWidth /320, 6 * ViewDraw.screenWidth /320, top * ViewDraw.screenWidth /320);
			addView(image, params);
			
			textView = new TextView(this.context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
			textView.setSingleLine();
			textView.setTextColor(Color.rgb(69,28,29));
			text = "<b>"+AndroidText.attributeLabel+"2</b>";
			textView.getPaint().setFakeBoldText(true);
			textView.setText(Html.fromHtml(text));
			textView.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(-2, -2, 14 * ViewDraw.screenWidth /320, (top + 10) * ViewDraw.screenWidth /320);
			addView(textView, params);
			
			text = "<b>"+skill+"</b>";
			skillViews[i - 1] = new MarqueeTextView(this.context);
			skillViews[i - 1].setSingleLine();
			skillViews[i - 1].getPaint().setFakeBoldText(true);
			skillViews[i - 1].setText(Html.fromHtml(Common.toHtml(text)));
			skillViews[i - 1].setTextColor(Color.rgb(69,28,29));
			skillViews[i - 1].setTextSize(TypedValue.COMPLEX_UNIT_PX , Common.labelTextSize);
			skillViews[i - 1].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			skillViews[i - 1].setSingleLine(true);
			skillViews[i - 1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// The skill name scrolls as a marquee when too long; setFocusable is set along with
			// the marquee settings.
			skillViews[i - 1].setMarqueeRepeatLimit(20);
			skillViews[i - 1].setFocusable(true);
			skillViews[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(150 * ViewDraw.screenWidth /320, -2, 160 * ViewDraw.screenWidth /320, (top + 10) * ViewDraw.screenWidth /320);
			addView(skillViews[i - 1], params);
			top += 36;
		}
	}
	
	/**
	 * Splits a packed value into a stat id (low part) and a bonus (high part): a stat id of 0 or
	 * less gives the NONE string, otherwise the text is the stat name, "+", then the bonus.
	 */
	public static String formatAttr(int value) {
		int low = Player.getLowPart(value);
		int high = Player.getHighPart(value);
		if (low <= 0) {
			return Common.getString(R.string.NONE);
		}
		return Common.getStatName(low) + "+" + high;
	}

	/**
	 * Unpacks the skill id and level with the alternate split. For the partner, the name comes
	 * from the player's own skill list, falling back to "BUG_" plus the id; otherwise the given
	 * name is used. The level and the LEVEL string are added after the name.
	 */
	public final String describeSkill(int v, String name) {
		int skillId = Player.getHighPartAlt(v);
		int skillLevel = Player.getLowPartAlt(v);
		if (skillId <= 0) {
			return Common.getString(R.string.NONE);
		}
		if (player.isMainPlayerPartner()) {
			Skill s = player.findSkill(skillId);
			if (s == null) {
				name = "BUG_" + skillId;
			}
			else {
				name = s.name;
			}
		}
		return name + skillLevel+Common.getString(R.string.LEVEL);
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint p) {
	}

	@Override
	public final void onChildEvent(MMO2LayOut layout, int btn) {
		if(layout == null) return;
		// Only view type 53, a MessageView dialog, is handled; other child events do nothing.
		switch (layout.viewType) {
		case 53:
			MessageView dialog = (MessageView) layout;
			// Message 27 carrying the dialog is sent to the main handler whichever button was
			// pressed.
			Message m = MainView.messageHandler.obtainMessage(27, dialog);
			MainView.messageHandler.sendMessage(m);
			// Button 1 is the only answer that goes on to delete the selected slot.
			if (btn == 1) {
				if (player == null) {
					return;
				}
				int i = selectedPos;
				// The packed skill value is read before petSkills is rebuilt from the cleared
				// player fields below, because afterwards it would be zero.
				int skillId = petSkills[i - 1];
				if (i == 1) {
					player.equipSlotA = 0;
					player.equipSlotAExt = 0;
				}
				if (i == 2) {
					player.bonusSlotA = 0;
					player.bonusSlotB = 0;
				}
				if (i == 3) {
					player.bonusSlotC = 0;
					player.bonusSlotD = 0;
				}
				// The high part of the alternate split is the skill id, as in describeSkill; the
				// mount skill and skill slot are removed only if the player has that skill.
				int sid = Player.getHighPartAlt(skillId);
				Skill s = player.findSkill(sid);
				if (s != null) {
					Model.removeMountSkill(sid);
					int pos = player.indexOfSkill(sid);
					if (pos >= 0) {
						player.removeSkillSlot(sid);
					}
				}
				// Sends the model id and the slot number, 1 to 3, to the server.
				World.sendStringRequest("xdeletecombinepet " + player.modelId + " " + i);
				// Rebuilds the slot arrays from the player, so the cleared slot now holds zeros.
				petIds = new int[]{player.equipSlotA, player.bonusSlotA, player.bonusSlotC};
				petSkills = new int[]{player.equipSlotAExt, player.bonusSlotB, player.bonusSlotD};
				petNames = new String[]{World.infoLine1, World.infoLine2, World.infoLine3};
		    	// Only the cleared slot's two rows and the free-slot count are redrawn; the other
		    	// slots keep their text.
		    	levelView.setText(""+player.countFreeSlots());
		    	valueViews[i - 1].setText("--");
		    	skillViews[i - 1].setText("--");
			}
		default:
			break;
		}
	}
	
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void release() {
	}

}
