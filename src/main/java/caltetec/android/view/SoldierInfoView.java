/*
 * Shows one player's details: a centered name and ID, country and affiliation texts, HP, MP and
 * EXP gauges redrawn each frame, a sprite advanced on every draw, and a two-column table of stats
 * and skills. Everything is built in the constructor only when a player is given; with null the
 * view has no children and draw paints only the background. A row tap in the table is stored in
 * selectedIndex and reported upward as event 1, so the receiver can read the picked row through
 * getSelectedIndex.
 */
package caltetec.android.view;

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

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.lang.reflect.Array;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

public class SoldierInfoView extends MMO2LayOut implements ViewCallback {
	/**
	 * Computed once when the class loads, from ViewDraw.screenHeight, so the screen size must be
	 * known before this class is first used. The list is created 160 pixels shorter than the
	 * screen.
	 */
	public static final int LIST_HEIGHT = ViewDraw.screenHeight - 160;
	private AbsoluteLayout.LayoutParams layoutParams = null;
	private ImageView skillButton = null;
	
	private ImageView iconView = null;
	private BorderTextView nameLabel = null;
	private ListView_MMO2 statList;
	private int selectedIndex = 0;
	public Player player;
	/**
	 * activeSkill and magicSkill stay null until buildStatList finds a skill of type 3 or type 2.
	 */
	public Skill activeSkill = null;
    public Skill magicSkill = null;
    
    // stat names; the last four carry a red "view" hint
    String[] labels = new String[]{
    		Common.getStatName(10),
    		Common.getStatName(78),
    		Common.getStatName(48),
    		Common.getStatName(75),
    		Common.getStatName(76),
    		Common.getStatName(41),
    		Common.getStatName(49),
    		Common.getStatName(50),
    		Common.getStatName(51),
    		Common.getStatName(52),
    		Common.getStatName(53),
    		Common.getStatName(58),
    		Common.getStatName(59),
    		Common.getStatName(56),
    		Common.getStatName(72),
    		Common.getStatName(73),
    		Common.getStatName(55),
    		Common.getStatName(57) + Common.colorText("(" + Common.getString(R.string.VIEW) + ")", 0xff0000),
    		Common.getString(R.string.TOUGH) + Common.colorText("(" + Common.getString(R.string.VIEW) + ")", 0xff0000),
    		Common.getString(R.string.BRK_ARMOR) + Common.colorText("(" + Common.getString(R.string.VIEW) + ")", 0xff0000),
    		Common.getString(R.string.PASS_MAGIC) + Common.colorText("(" + Common.getString(R.string.VIEW) + ")", 0xff0000)
    };
    
    /**
     * These are loaded only when a player is given, and draw checks each for null, so the gauge
     * calls that read player never run without one.
     */
    Bitmap hpIcon = null;
    Bitmap mpIcon = null;
    Bitmap expIcon = null;
    
    Bitmap hpBar = null;
    Bitmap mpBar = null;
    Bitmap expBar = null;
    
	private Context context;
	/**
	 * Loads the gauge art, adds captions and texts at fixed pixel positions, and adds the stat
	 * table last; a null player leaves the view empty.
	 */
	public SoldierInfoView(Context context, short code, Player player) {
		super(context, code);
		this.context = context;
		this.player = player;
		
		if (player != null) {
			hpIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.hp_4);
			hpBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_hp_1);
			mpIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.mp_4);
			mpBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_mp_1);
			expIcon = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.exp_3);
			expBar = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bar_exp_1);
			
			
			final Paint paint = new Paint();
			paint.setTextSize(16.0f);
			// The name and model ID are measured at text size 16 to center the label; with centerX
			// 160 and width 100 it starts at x 110.
			final String text = player.name + "(ID:" + player.modelId + ")";
			final int width = ViewDraw.getTextWidth(text, paint);
			ViewDraw.getTextHeight(text, paint);
			nameLabel = new BorderTextView(this.context, 4, 0, 0xffffff);
			nameLabel.setBorderText(text);
			nameLabel.setBorderTextSize(16);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.centerX - width / 2, 13);
			addView(nameLabel, layoutParams);
			
			skillButton = new ImageView(this.context);
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
			stateDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
			
			skillButton.setBackgroundDrawable(stateDrawable);
			skillButton.setOnClickListener(new SoldierInfoClickListener(this));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3);
			addView(skillButton, layoutParams);
			
			// nameLabel is reused for each caption below, so afterwards it refers to the last one
			// added, the EXP caption.
			nameLabel = new BorderTextView(this.context, 3, 0, 0xffffff);
			nameLabel.setBorderText(AndroidText.country);
			nameLabel.setBorderTextSize(13);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100, 55);
			addView(nameLabel, layoutParams);
			
			final TextView textView = new TextView(this.context);
			// -65536 is 0xFFFF0000, opaque red in ARGB.
			textView.setTextColor(-65536);
			// Stat text 93 sits under the country caption and stat text 94 under the affiliation
			// caption.
			textView.setText(player.getStatText((byte)93));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 75);
			addView(textView, layoutParams);
			nameLabel = new BorderTextView(this.context, 3, 0, 0xffffff);
			nameLabel.setBorderText(AndroidText.affiliation);
			nameLabel.setBorderTextSize(13);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100, 100);
			addView(nameLabel, layoutParams);
			final TextView textView2 = new TextView(this.context);
			textView2.setTextColor(-65536);
			textView2.setText(player.getStatText((byte)94));
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 120);
			addView(textView2, layoutParams);
			
			// The HP, MP and EXP captions sit at x 180, 20 pixels apart, beside the bars that draw
			// paints at x 209.
			nameLabel = new BorderTextView(this.context, 3, 0, 0xfdf3c3);
			nameLabel.setBorderText("HP");
			nameLabel.setBorderTextSize(13);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 75);
			addView(nameLabel, layoutParams);
			nameLabel = new BorderTextView(this.context, 3, 0, 0xfdf3c3);
			nameLabel.setBorderText("MP");
			nameLabel.setBorderTextSize(13);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 95);
			addView(nameLabel, layoutParams);
			nameLabel = new BorderTextView(this.context, 3, 0, 0xfdf3c3);
			nameLabel.setBorderText("EXP");
			nameLabel.setBorderTextSize(13);
			layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 115);
			addView(nameLabel, layoutParams);
			
			buildStatList();
			
		}
		
	}
	
	/**
	 * The row last tapped in the stat table, or 0 before any tap.
	 */
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	@Override
	public final void draw(Canvas canvas, int w, int h, Paint paint) {
		ViewDraw.drawBackground(canvas, paint);
		// Calling nextFrame on every draw advances the sprite one frame per redraw, drawn at (60,
		// 125).
		if (player != null && player.sprite != null) {
			player.sprite.nextFrame();
			player.sprite.draw(canvas, 60, 125, paint);
		}
		
		// Each bar is drawn first at x 209, then its gauge at x 210 on the same row. Each gauge
		// uses a pair of stats: 0 and 2 for HP, 1 and 3 for MP, 11 and 80 for EXP.
		if (hpBar != null) {
			canvas.drawBitmap(hpBar, 209, 80, null);
		}
		if (hpIcon != null) {
			ViewDraw.drawGauge(canvas, hpIcon, player.getStat((byte)0), player.getStat((byte)2), 210, 80, 1);
		}
		
		if (mpBar != null) {
			canvas.drawBitmap(mpBar, 209, 100, null);
		}
		if (mpIcon != null) {
			ViewDraw.drawGauge(canvas, mpIcon, player.getStat((byte)1), player.getStat((byte)3), 210, 100, 1);
		}
		
		if (expBar != null) {
			canvas.drawBitmap(expBar, 209, 120, null);
		}
		if (expIcon != null) {
			ViewDraw.drawGauge(canvas, expIcon, player.getStat((byte)11), player.getStat((byte)80), 210, 120, 1);
		}
	}
	
	/**
	 * Builds a 23-row, 2-column table: 21 stat labels paired with the values in the same order,
	 * then the active and magic skill rows. The labels and values must stay equal in length and
	 * order, since rows are matched by index and the fixed 23 rows leave no room for more.
	 */
	private void buildStatList() {
		// Uses the same stat codes as labels; two values show a fixed maximum, so a stat 61 of 350
		// reads "350/700".
		String[] values = {
				"" + player.getStat((byte)10),
				"" + player.getStat((byte)78),
				"" + player.getStat((byte)48),
				"" + player.getStat((byte)75),
				"" + player.getStat((byte)76),
				"" + player.getStat((byte)41),
				"" + player.getStat((byte)49),
				"" + player.getStat((byte)50),
				"" + player.getStat((byte)51),
				"" + player.getStat((byte)52),
				"" + player.getStat((byte)53),
				"" + player.getStat((byte)58),
				"" + player.getStat((byte)59),
				"" + player.getStat((byte)56),
				"" + player.getStat((byte)72),
				"" + player.getStat((byte)73),
				"" + player.getStat((byte)55),
				"" + player.getStat((byte)57),
				player.getStat((byte)61) + "/700",
				"" + player.getStat((byte)62),
				player.getStat((byte)74) + "/500"
		};
		final int[] array = { 23, 2 };
		final String[][] data = (String[][])Array.newInstance(String.class, array);
        int[] array2 = { 200, 160 };
        // This local copy extends the field's 21 labels with the two skill captions, giving 23
        // rows.
        String[] labels = new String[this.labels.length + 2];
        for (int i = 0; i < this.labels.length; i++)
        {
            labels[i] = this.labels[i];
        }
        labels[this.labels.length] = AndroidText.activeSkill;
        labels[this.labels.length + 1] = AndroidText.magicSkill;
        
        // Kept when soldierData is null or no skill of the matching type is found.
        String activeSkillName = AndroidText.noSkill;
        String magicSkillName = AndroidText.noSkill;
        
        if (player.soldierData != null)
        {
            // Type 2 fills the magic row and type 3 the active row; if several skills share a
            // type, the last one wins. The text is the skill name, a space, its level and the
            // level word.
            for (int i = 0; i < player.soldierData.length; i++)
            {
                Skill skill = player.soldierData[i];
                if (skill != null)
                {
                    if (skill.type == 2)
                    {
                        magicSkill = skill;
                        magicSkillName = skill.name + " " + skill.level + Common.getString(R.string.LEVEL);
                    }
                    else if (skill.type == 3)
                    {
                        activeSkill = skill;
                        activeSkillName = skill.name + " " + skill.level + Common.getString(R.string.LEVEL);
                    }
                }
            }
        }
        
        String[] stringArray2 = new String[values.length + 2];
        for (int j = 0; j < values.length; j++)
        {
        	stringArray2[j] = values[j];
        }
        stringArray2[values.length] = activeSkillName;
        stringArray2[values.length + 1] = magicSkillName;
        for (int i = 0; i < labels.length; i++) {
			data[i][0] = labels[i];
		}
        for (int i = 0; i < labels.length; i++) {
			data[i][1] = stringArray2[i];
		}
    	// Code 506 is the viewType onChildEvent checks. The list is created LIST_HEIGHT tall but
    	// laid out screenHeight - 116 tall at y 110.
    	statList = ListView_MMO2.create(context, (short)506, array2, data, LIST_HEIGHT); 
    	layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewDraw.screenHeight - 116, 0, 110);
		// This view becomes the table's callback, so row taps reach onChildEvent.
		statList.setCallback(this);
		addView(statList, layoutParams);
        	
	}

	
	/**
	 * Only a tap (event 1) from the 506 table counts. selectedIndex is stored before sendEvent, so
	 * a receiver calling getSelectedIndex sees the new row.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut child, int event) {
		if (child != null) {
            switch (child.viewType) {
                case 506: {
                    if (event == 1 && child instanceof ListView_MMO2) {
                        selectedIndex = ((ListView_MMO2)child).getSelectedIndex();
                        sendEvent(1);
                        break;
                    }
                    break;
                }
            }
        }
	}

	/**
	 * Nothing to do on hide, show or release; the loaded bitmaps stay referenced by their fields.
	 */
	@Override
	public final void onHide() {
		
	}

	@Override
	public final void onShow() {
		
	}

	@Override
	public final void release() {
		
	}

}
