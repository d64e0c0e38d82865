/*
 * Runs a pet fusion screen: the constructor places every widget at fixed spots, and the methods
 * let the user pick a main (left) and a sub (right) pet from the player's bag and then show the
 * returned stats and predicted result. pickCandidates lists the pets in the bag and posts a
 * TableView. onChildEvent maps the chosen row back to a bag slot through candidateIds, stores it
 * in leftIndex or rightIndex, and sends a merge query carrying both pets' colour codes. showResult
 * later fills the name, icon and stat panels and the five result lines from an int array.
 * buildConfirmMessage builds the confirmation text, and a confirmed MessageView makes onChildEvent
 * send the combine request. The shared state is leftIndex, rightIndex, leftSelected and
 * candidateIds.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MixPetView extends MMO2LayOut implements ViewCallback
{	
	/**
	 * Six (x, y) positions in the 320-unit design space for the six stat labels of one panel; the
	 * right panel adds 162 to x. For example, on a 480-pixel-wide screen slot 2 of the left panel
	 * lands at 7*480/320 = 10 px, and on the right panel at (7+162)*480/320 = 253 px.
	 */
	public static final int[][] slotOffsets = new int[][]{
		{24, 95},{95, 95},
		{7, 138}, {111, 138},
		{24, 182}, {95, 182}
	};
	Context context;
	/**
	 * Bag slot numbers in the same order as the rows of the last table built by pickCandidates;
	 * onChildEvent turns a table row into a slot through this array, so it must match the table
	 * that is showing.
	 */
	Integer[] candidateIds;
	/**
	 * Bag slot of the main pet, or -1 while none is chosen; pickCandidates leaves it out of the
	 * sub pet list.
	 */
	public int leftIndex = -1;
	/**
	 * Bag slot of the sub pet, or -1 while none is chosen; pickCandidates leaves it out of the
	 * main pet list.
	 */
	public int rightIndex = -1;
	public PlayerBag playerBag = null;
	TextView leftName;
	TextView rightName;
	TextView[] leftStats;
	ImageView leftIcon;
	TextView leftButton;
	StateListDrawable buttonBackground;
	TextView[] rightStats;
	ImageView rightIcon;
	TextView rightButton;
	/**
	 * True when the latest pick went to the left side; showResult updates the name and icon of
	 * that side only, and clearSelectedSlot resets only that side.
	 */
	boolean leftSelected = false;
	/**
	 * Five result rows: three item names rendered as HTML, one formatted number line and one
	 * talent line.
	 */
	TextView[] resultLines;

	/**
	 * Every position and size below is a value from a 320-unit design multiplied by
	 * screenWidth/320 with integer division. This applies to y too, so the layout is scaled by
	 * width only; on a 480-pixel-wide screen, for example, 13 becomes 19.
	 */
	public MixPetView(Context c)
	{
		super(c, (short)52);
		context = c;
		playerBag = World.getBag();
		
		ViewDraw.addBackgroundViews(c, this);
	
		BorderTextView lblTitle = new BorderTextView(context, 4, 0, 16777215);
		lblTitle.setBorderText(AndroidText.petMixTitle);
		Paint paint = new Paint(); 
	    paint.setTextSize(Common.titleTextSize);
        // The title width is measured at the title text size so the label can start at centerX -
        // w/2 and sit centred; a title 100 px wide on a centre of 240 starts at 190.
        int w = ViewDraw.getTextWidth(AndroidText.petMixTitle,paint);
       
        lblTitle.setBorderTextSize(Common.titleTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.centerX-w/2), 
				 (ViewDraw.screenWidth*13)/320);		
		this.addView(lblTitle,layoutParams );
	
		ImageView btnBack = new ImageView(context);	
		btnBack.setImageResource(R.drawable.but_8_1);
		btnBack.setOnClickListener(new BackListener(this));
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*44)/320,
				 (ViewDraw.screenWidth*44)/320,
				 (ViewDraw.screenWidth*0)/320, 
				 (ViewDraw.screenWidth*3)/320);		
		this.addView(btnBack, layoutParams);
		
		ImageView petMixBG = new ImageView(context);				
		petMixBG.setBackgroundResource(R.drawable.bg_pet_fusion);		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*194)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*44)/320);		
		this.addView(petMixBG, layoutParams);
		
		
		TextView info = new TextView(context);
		info.setTextColor(Color.WHITE);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        info.setText(R.string.MAIN_PET_TITLE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*63)/320, 
				 (ViewDraw.screenWidth*48)/320);		
		this.addView(info, layoutParams);
		
		info = new TextView(context);
		info.setTextColor(Color.WHITE);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        info.setText(R.string.SUB_PET_TITLE);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*224)/320, 
				 (ViewDraw.screenWidth*48)/320);		
		this.addView(info, layoutParams);
		
		int i;
		leftName = new TextView(context);		
		leftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
        leftName.setTextColor(Color.rgb(39, 12, 5));
        leftName.setText("");
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*70)/320);		
		this.addView(leftName, layoutParams);

		rightName = new TextView(context);		
		rightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
		rightName.setTextColor(Color.rgb(39, 12, 5));
		rightName.setText("");
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 ViewDraw.centerX+(ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*70)/320);		
		this.addView(rightName, layoutParams);

		// Six stat cells for the main pet, each 45x20 units, placed from slotOffsets; they start
		// empty until showResult writes "name+value" into them.
		leftStats = new TextView[6];
		for(i=0; i<leftStats.length; i++)
		{
			leftStats[i] = new TextView(context);
			leftStats[i].setTextColor(Color.rgb(57, 29, 17));
			leftStats[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
			leftStats[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			leftStats[i].setText("");
			layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*45)/320, 
					(ViewDraw.screenWidth*20)/320,
					(slotOffsets[i][0]*ViewDraw.screenWidth)/320,
					(slotOffsets[i][1]*ViewDraw.screenWidth)/320);
			this.addView(leftStats[i],layoutParams);
		}
		
		leftIcon = new ImageView(c);		
		leftIcon.setBackgroundResource(R.drawable.but_selectpeta_1);
		// The icon stays disabled until showResult puts a pet into it, so tapping the empty slot
		// does nothing.
		leftIcon.setEnabled(false);
		leftIcon.setOnClickListener(new LeftSlotListener(this));		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*32)/320, 
				(ViewDraw.screenWidth*32)/320, (ViewDraw.screenWidth*65)/320, 
				(ViewDraw.screenWidth*131)/320);		
		this.addView(leftIcon, layoutParams);
		leftButton = new TextView(context);	
		
		// The pressed state is added before the plain enabled state because a StateListDrawable
		// uses the first entry that matches; in the reverse order the pressed image would never
		// show.
		buttonBackground = new StateListDrawable();
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		buttonBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));
		leftButton.setBackgroundDrawable(buttonBackground);
		leftButton.setTextColor(Color.WHITE);
		leftButton.setPadding((ViewDraw.screenWidth*5)/320, 0, 0, 0);
		leftButton.setGravity(Gravity.CENTER_VERTICAL);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(AndroidText.selectMainPet);
		leftButton.setOnClickListener(new LeftPickListener(this));
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*92)/320,
				 (ViewDraw.screenWidth*26)/320,
				 (ViewDraw.screenWidth*32)/320, 
				 (ViewDraw.screenWidth*172)/320);		
		this.addView(leftButton, layoutParams);
		// The sub pet's six stat cells use the same offsets shifted 162 units right, mirroring the
		// left panel.
		rightStats = new TextView[6];
		for(i=0; i<rightStats.length; i++)
		{
			rightStats[i] = new TextView(context);
			rightStats[i].setTextColor(Color.rgb(57, 29, 17));
			rightStats[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.smallTextSize);
			rightStats[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			rightStats[i].setText("");
			layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*45)/320, 
					(ViewDraw.screenWidth*20)/320,
					((slotOffsets[i][0]+162)*ViewDraw.screenWidth)/320,
					(slotOffsets[i][1]*ViewDraw.screenWidth)/320);
			this.addView(rightStats[i],layoutParams);
		}
		
		rightIcon = new ImageView(c);		
		rightIcon.setBackgroundResource(R.drawable.but_selectpeta_1);
		rightIcon.setEnabled(false);
		rightIcon.setOnClickListener(new RightSlotListener(this));		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*32)/320, 
				(ViewDraw.screenWidth*32)/320, (ViewDraw.screenWidth*224)/320, 
				(ViewDraw.screenWidth*131)/320);		
		this.addView(rightIcon, layoutParams);
		
		rightButton = new TextView(context);
		
		// A new StateListDrawable is built instead of reusing buttonBackground, because a single
		// Drawable instance holds one set of bounds and state and cannot back two views at once.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		stateListDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));

		rightButton.setBackgroundDrawable(stateListDrawable);
		rightButton.setTextColor(Color.WHITE);
		rightButton.setPadding((ViewDraw.screenWidth*5)/320, 0, 0, 0);
		rightButton.setGravity(Gravity.CENTER_VERTICAL);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(AndroidText.selectSubPet);
		rightButton.setOnClickListener(new RightPickListener(this));
		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*92)/320,
				 (ViewDraw.screenWidth*26)/320,
				 (ViewDraw.screenWidth*196)/320, 
				 (ViewDraw.screenWidth*172)/320);		
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		this.addView(rightButton, layoutParams);
		
		ImageView mixButton = new ImageView(c);			
		
		StateListDrawable mixButtonBackground = new StateListDrawable();
		mixButtonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_2));
		mixButtonBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_1));
		mixButton.setBackgroundDrawable(mixButtonBackground);
		mixButton.setOnClickListener(new FuseListener(this));
		// The button is 87 units wide and starts 44 units left of centerX, so it sits roughly
		// centred under both panels.
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*87)/320,
				 (ViewDraw.screenWidth*38)/320,
				 (ViewDraw.centerX-(ViewDraw.screenWidth*44)/320),
				 (ViewDraw.screenWidth*203)/320);		
		this.addView(mixButton, layoutParams);		

		BorderTextView mixLabel = new BorderTextView(context, 3, 0, 16777215);
		mixLabel.setBorderTextSize(Common.labelTextSize);
		mixLabel.setBorderText(AndroidText.petMixLabel);
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*35)/320,
				 (ViewDraw.screenWidth*20)/320,
				 (ViewDraw.centerX), 
				 (ViewDraw.screenWidth*212)/320);		
		this.addView(mixLabel, layoutParams);
		
		ImageView bar = new ImageView(c);        	
		bar.setBackgroundResource(R.drawable.bg_i_bar);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*238)/320);		
		this.addView(bar, layoutParams);
		
		bar = new ImageView(c);        	
		bar.setBackgroundResource(R.drawable.pet_head1);    
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*240)/320);		
		this.addView(bar, layoutParams);		
        TextView petMixResultLabel = new TextView(context);
        petMixResultLabel.setTextColor(Color.WHITE);
        petMixResultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
        // The same Paint is reused with the label size, and w now holds a text height, not a
        // width: the label's top is 252 units minus half that height, which centres it on the bar
        // drawn from 238 to 266 units.
        paint.setTextSize(Common.labelTextSize);
        petMixResultLabel.setText(AndroidText.petMixResult);
        w = ViewDraw.getTextHeight(AndroidText.petMixResult,paint);
        
        layoutParams = new AbsoluteLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT,
				  ViewGroup.LayoutParams.WRAP_CONTENT,
				  (ViewDraw.screenWidth*35)/320,
				  (ViewDraw.screenWidth*252)/320-w/2);	
        this.addView(petMixResultLabel, layoutParams);
		
        // Each result row is built from a background strip, a small icon and a text line; the rows
        // start at 266, 302, 338, 374 and 402 units.
        resultLines = new TextView[5];
        
        ImageView pattern = new ImageView(context);		
		pattern.setBackgroundResource(R.drawable.list_2_2);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*36)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*266)/320);		
		this.addView(pattern, layoutParams);
		
		bar = new ImageView(context);        	
		bar.setBackgroundResource(R.drawable.patterns_pet);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*270)/320);		
		this.addView(bar, layoutParams);
		
		resultLines[0] = new TextView(context);
		resultLines[0].setTextColor(Color.rgb(57, 29, 17));
		resultLines[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		resultLines[0].setText("--");
		resultLines[0].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*36)/320, 
				 (ViewDraw.screenWidth*274)/320);		
		this.addView(resultLines[0], layoutParams);
		
		pattern = new ImageView(context);      	
		pattern.setBackgroundResource(R.drawable.list_2_1);    		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*36)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*302)/320);		
		this.addView(pattern, layoutParams);
		
		bar = new ImageView(context);        	
		bar.setBackgroundResource(R.drawable.patterns_pet);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*306)/320);		
		this.addView(bar, layoutParams);
		
		resultLines[1] = new TextView(context);
		resultLines[1].setTextColor(Color.rgb(57, 29, 17));
		resultLines[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		resultLines[1].setText("--");
		resultLines[1].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*36)/320, 
				 (ViewDraw.screenWidth*310)/320);		
		this.addView(resultLines[1], layoutParams);
		
		pattern = new ImageView(context);      	
		pattern.setBackgroundResource(R.drawable.list_2_2);    		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*36)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*338)/320);		
		this.addView(pattern, layoutParams);
		
		bar = new ImageView(context);        	
		bar.setBackgroundResource(R.drawable.patterns_pet);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*342)/320);		
		this.addView(bar, layoutParams);
		
		resultLines[2] = new TextView(context);
		resultLines[2].setTextColor(Color.rgb(57, 29, 17));
		resultLines[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		resultLines[2].setText("--");
		resultLines[2].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*36)/320, 
				 (ViewDraw.screenWidth*346)/320);		
		this.addView(resultLines[2], layoutParams);
		
		bar = new ImageView(c);        	
		bar.setBackgroundResource(R.drawable.bg_i_bar);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*374)/320);		
		this.addView(bar, layoutParams);
		
		bar = new ImageView(context);
		bar.setBackgroundResource(R.drawable.pet_head1);
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*376)/320);		
		this.addView(bar, layoutParams);		
        resultLines[3] = new TextView(context);
		resultLines[3].setTextColor(Color.WHITE);
		resultLines[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		// Shows the formatted line with "0" until showResult supplies ret[10].
		resultLines[3].setText(Common.formatString(R.string.INFO2_RESULT_PET_MIX,
				new Object[]{"0"}));
		resultLines[3].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*36)/320, 
				 (ViewDraw.screenWidth*378)/320);		
		this.addView(resultLines[3], layoutParams);
				
		bar = new ImageView(context);      	
		bar.setBackgroundResource(R.drawable.list_2_2);    		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*310)/320,
				 (ViewDraw.screenWidth*36)/320,
				 (ViewDraw.screenWidth*5)/320, 
				 (ViewDraw.screenWidth*402)/320);		
		this.addView(bar, layoutParams);
		
		bar = new ImageView(context);        	
		bar.setBackgroundResource(R.drawable.patterns_pet);        	
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*28)/320,
				 (ViewDraw.screenWidth*25)/320,
				 (ViewDraw.screenWidth*6)/320, 
				 (ViewDraw.screenWidth*406)/320);		
		this.addView(bar, layoutParams);
		
		resultLines[4] = new TextView(context);
		resultLines[4].setTextColor(Color.rgb(57, 29, 17));
		resultLines[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		resultLines[4].setText("--");
		resultLines[4].setGravity(Gravity.LEFT);
		layoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*36)/320, 
				 (ViewDraw.screenWidth*410)/320);		
		this.addView(resultLines[4], layoutParams);
		
		ImageView infoButton = new ImageView(c);			
		
		StateListDrawable infoButtonBackground = new StateListDrawable();
		infoButtonBackground.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_2));
		infoButtonBackground.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_1));
		infoButton.setBackgroundDrawable(infoButtonBackground);
		infoButton.setOnClickListener(new InfoListener(this));
		// The info button is anchored to the bottom edge: its top is screenHeight minus 43 units,
		// so it follows the real screen height and not the width-based scaling.
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*36)/320,
				 (ViewDraw.screenWidth*35)/320,
				 (ViewDraw.screenWidth*5)/320,
				 (ViewDraw.screenHeight-(ViewDraw.screenWidth*43)/320));		
		this.addView(infoButton, layoutParams);
		
		info = new TextView(context);
		info.setTextColor(Color.rgb(57, 29, 17));
		info.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.hintTextSize);
		info.setText(AndroidText.petMixHelp);
		info.setOnClickListener(new InfoListener(this));		
		paint.setTextSize(Common.measureTextSize);
        // The help text's top is set from screenHeight minus (h/2 + 28) units, where h is the text
        // height measured at measureTextSize; the same InfoListener is attached so tapping the
        // text acts like the info button.
        int h = ViewDraw.getTextHeight(AndroidText.petMixHelp,paint);		
		layoutParams = new AbsoluteLayout.LayoutParams((ViewDraw.screenWidth*260)/320,
				 ViewGroup.LayoutParams.WRAP_CONTENT,
				 (ViewDraw.screenWidth*50)/320,
				 ViewDraw.screenHeight-((h/2+28)*ViewDraw.screenWidth)/320);		
		this.addView(info, layoutParams);
		
	}		
	
	/**
	 * The lifecycle hooks and draw are empty, because all content is made of child Android views
	 * that draw themselves.
	 */
	@Override
	public final void onShow()
	{
	}
	@Override
	public final void onHide()
	{
	}
	@Override
	public final void release()
	{}
	@Override
	public final void draw(Canvas canvas,int x, int y,Paint paint)
	{}
	/**
	 * A scratch holder that the constructor overwrites for each child before each addView; no
	 * other method reads it.
	 */
	private AbsoluteLayout.LayoutParams layoutParams = null; 
	
	/**
	 * Dispatches on the sender's viewType: 0 and 1 are the pet list tables for the left and right
	 * side, 2 is the confirmation dialog. In each case the sender is first handed to
	 * MainView.messageHandler, and only then is the result acted on when retCode is 1.
	 */
	@Override
	public final void onChildEvent(MMO2LayOut sender, int retCode)
	{
		switch(sender.viewType)
		{
		case 0:
		case 1:
			TableView tableView = (TableView)sender;
			Message msg = MainView.messageHandler.obtainMessage(50, tableView);
			MainView.messageHandler.sendMessage(msg);
			if(retCode == 1)
			{
				// Leaves without changing anything when the bag or the candidate list is missing,
				// or when the selected row falls outside candidateIds. A row past the end of the
				// array would otherwise throw.
				if(null == playerBag || null == candidateIds ||
				    tableView.selectedIndex < 0 ||
						tableView.selectedIndex > candidateIds.length-1)
					break;
				// Turns a table row into a bag slot; with candidateIds {21, 25, 30}, row 1 gives
				// slot 25.
				int selectSlot = candidateIds[tableView.selectedIndex];
				
				// A code stays -1 for a side whose slot yields no item, so the query always
				// carries both sides even when only one pet is chosen.
				int code1 = -1,code2 = -1;
				if(tableView.viewType == 0)
				{
					leftIndex = selectSlot;
					leftSelected = true;
				}
				else
				{
					rightIndex = selectSlot;
					leftSelected = false;
				}
				
				Item item = playerBag.getItem((short)leftIndex);
				if(item != null)
					code1 = item.getColorCode();
				item = playerBag.getItem((short)rightIndex);
				if(item != null)
					code2 = item.getColorCode();
				// The third argument is 1 when the answer came from the left (viewType 0) table
				// and 0 otherwise, so the reply can say which side it describes.
				String url = World.buildPetMergeQuery(code1, code2,
						tableView.viewType == 0?1:0);
				World.sendUrl(url);
				MainView.setNextScreen(44);			
			}
			break;
		case 2:
			MessageView msgView = (MessageView)sender;
			msg = MainView.messageHandler.obtainMessage(27, msgView);
			MainView.messageHandler.sendMessage(msg);
			if(retCode == 1)
			{
				Common.clearInput();
				// The dialog's user data must be an int array of at least four values. If it is
				// null or shorter, the method returns before sending anything or changing screens,
				// which has the same effect as break here because nothing follows the switch.
				int[] actionCmds = (int[])msgView.getUserData();
				if(actionCmds == null || actionCmds.length < 4)
					return;				
				// Sends the four values separated by spaces; the data {1, 2, 3, 4} gives
				// "xcombinepet 1 2 3 4".
				World.sendStringRequest("xcombinepet "+actionCmds[0]+" "+
						actionCmds[1]+" "+actionCmds[2]+" "+actionCmds[3]);
				MainView.setNextScreen(15);
				// After the combine request the view stack is cleared, so this screen is not kept
				// under the next one.
				MainActivity.mainView.clearViewStack();
			}
			break;
		}
		
	}
	
	/**
	 * Resets only the side that received the latest pick, based on leftSelected; the other side's
	 * choice is kept.
	 */
	public final void clearSelectedSlot()
	{
		if(leftSelected)
			leftIndex = -1;
		else
			rightIndex = -1;
	}
	/**
	 * id 0 builds the list for the left side and leaves out the pet already in rightIndex; id 1
	 * does the reverse. Nothing happens when playerBag is null.
	 */
	public final void pickCandidates(short id)
	{
        Vector labels = new Vector();
		
		Vector petSlotIds = new Vector();
		if(playerBag != null)
		{
			// bag slots 20..49, skipping the pet already chosen on the other side
			for(short i = 20; i <= 49; i++)
			{
				Item item = playerBag.getItem(i);
				if(item != null && item.isPet())
				{
					if(id == 0 && i == this.rightIndex)
						continue;
					if(id == 1 && i == this.leftIndex)
						continue;
					// Each row label is the pet's name, a space, its levelReq and the LEVEL
					// string, in the order the bag slots are scanned.
					labels.addElement(item.name+" " + item.levelReq +
							Common.getString(R.string.LEVEL));
					petSlotIds.addElement(new Integer(i));
				}
			}
			// With no eligible pet a tip message is shown and candidateIds keeps its previous
			// contents, so no table is posted that could index into it.
			if(1 > labels.size())
			{
				MainView.createMessage(Common.getString(R.string.TIPS),AndroidText.noPetAvailable);
				return;
			}
			// Both vectors get one element per accepted pet, so they have the same length and row
			// k of petNames always matches slot candidateIds[k].
			String[] petNames = new String[labels.size()];
			candidateIds = new Integer[petSlotIds.size()];
			petSlotIds.copyInto(candidateIds);
			labels.copyInto(petNames);
			
			// create may return null, and then no table appears; otherwise this view becomes the
			// callback, so the user's choice comes back through onChildEvent.
			TableView tableView = TableView.create(context,id,petNames,true,
					AndroidText.petListTitle, null);
			if(tableView != null)
			{
				tableView.setTagObject(this);
				tableView.setCallback(this);
				Message msg = MainView.uiHandler2.obtainMessage(50, tableView);
				MainView.uiHandler2.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Expects at least 12 values: ret[0] picks the stat panel, ret[1..6] are the six stats,
	 * ret[7..9] are item values formatted as HTML names, ret[10] fills the number line and ret[11]
	 * indexes talentNameIds. Shorter or null input changes nothing.
	 */
	public final void showResult(int[] ret)
	{
		if(ret == null || ret.length < 12)
			return;
		
		// ret[0] == 1 fills the main pet's stats, anything else the sub pet's
		int index = ret[0] == 1? 0 : 1;
		
		if(null != playerBag)
		{		
			// The name and icon go to the side given by leftSelected, while the stat panel is
			// chosen by ret[0] further down, so the two are decided separately.
			if(leftSelected)
			{
				if(leftIndex >= 0)
				{
					Item item = playerBag.getItem((short)leftIndex);
					if(item != null)
					{
						// The name and level are joined with no space, unlike the table labels. A
						// result longer than 15 characters switches to nameTextSize, so that
						// longer names use the separate name text size.
						String txt = item.name+item.levelReq+
								Common.getString(R.string.LEVEL);
						leftName.setText(txt);				
						if(txt.length() > 15)
						{
							leftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
									Common.nameTextSize);
						}
						// Hides the pick button and enables the icon, so later taps reach
						// RightSlotListener or LeftSlotListener on the icon instead.
						leftButton.setVisibility(View.INVISIBLE);
						leftIcon.setEnabled(true);	
						int resId = Common.getIconResource(item.sortOrder,item.grade);
						leftIcon.setImageResource(resId);
					}	
				}
			}
			else
			{
				
				if(rightIndex >= 0)
				{
					Item item = playerBag.getItem((short)rightIndex);
					if(item != null)
					{
						String txt = item.name+item.levelReq+
								Common.getString(R.string.LEVEL);
						rightName.setText(txt);				
						if(txt.length() > 15)
						{
							rightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
									Common.nameTextSize);
						}
						rightButton.setVisibility(View.INVISIBLE);
						rightIcon.setEnabled(true);		
						int resId = Common.getIconResource(item.sortOrder,item.grade);
						rightIcon.setImageResource(resId);
					}	
				}
			}
		}
		
		int stat1 = ret[1];
		int stat2 = ret[2]; 
		int stat3 = ret[3];
		int stat4 = ret[4];
		int stat5 = ret[5];
		int stat6 = ret[6];		
		// Each stat cell shows a stat name followed by its value: cell 0 uses name 4 with ret[1],
		// cell 1 name 5 with ret[2], cell 2 name 9 with ret[3], cell 3 name 8 with ret[4], cell 4
		// name 7 with ret[5] and cell 5 name 6 with ret[6].
		if(index == 0)
		{
			if(leftStats != null)
			{
				leftStats[0].setText(Common.getStatName(4)+stat1);
				leftStats[1].setText(Common.getStatName(5)+stat2);
				leftStats[2].setText(Common.getStatName(9)+stat3);
				leftStats[3].setText(Common.getStatName(8)+stat4);
				leftStats[4].setText(Common.getStatName(7)+stat5);
				leftStats[5].setText(Common.getStatName(6)+stat6);
			}
		}
		else
		{
			if(rightStats != null)
			{
				rightStats[0].setText(Common.getStatName(4)+stat1);
				rightStats[1].setText(Common.getStatName(5)+stat2);
				rightStats[2].setText(Common.getStatName(9)+stat3);
				rightStats[3].setText(Common.getStatName(8)+stat4);
				rightStats[4].setText(Common.getStatName(7)+stat5);
				rightStats[5].setText(Common.getStatName(6)+stat6);
			}
		}
		// formatItemName returns markup, which Html.fromHtml turns into styled text for the three
		// item rows.
		resultLines[0].setText(Html.
				fromHtml(PlayerInfoView.formatItemName(ret[7])));
		resultLines[1].setText(Html.
				fromHtml(PlayerInfoView.formatItemName(ret[8])));
		resultLines[2].setText(Html.
				fromHtml(PlayerInfoView.formatItemName(ret[9])));
		resultLines[3].setText(Common.formatString(R.string.INFO2_RESULT_PET_MIX,
				new Object[]{""+ret[10]}));
		// A talent index outside talentNameIds leaves the last row unchanged, for example still
		// "--" or the previous talent text.
		int talent = ret[11];
		if(talent >= 0 && talent < Common.talentNameIds.length)
		{
			String skillDesc = Common.getString(Common.talentNameIds[talent]);
			skillDesc += Common.getString(R.string.TALENT)+
					Common.getString(R.string.SKILL);
			resultLines[4].setText(skillDesc);
		}
		
	}
	
	/**
	 * Builds five newline-separated parts: the confirm header, the main pet name, the sub pet
	 * name, a note and the final question. A side with no item in its slot shows "--". playerBag
	 * is used without a null check, so it must be set before this is called.
	 */
	public final String buildConfirmMessage()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(AndroidText.petMixConfirm);
		sb.append("\n");
		Item target = playerBag.getItem((short)leftIndex);
		String itemName = target != null? target.name : "--";
		sb.append(AndroidText.petMixMainPet+itemName);
		sb.append("\n");
		target = playerBag.getItem((short)rightIndex);
		itemName = target != null? target.name : "--";
		sb.append(AndroidText.petMixSubPet+itemName);		
		sb.append("\n");
		sb.append(AndroidText.petMixNote);
		sb.append("\n");
		sb.append(Common.getString(R.string.CONFIRM)+
				Common.getString(R.string.PET_MIX)+"?");
		return sb.toString();
	}
}
