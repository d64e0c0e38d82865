/*
 * Builds a character-creation screen and a character-edit screen on one AbsoluteLayout-based view,
 * choosing between them in the constructor by Common.isRoleEdit. Every position and size is a
 * number in a 320-unit reference width multiplied by ViewDraw.screenWidth and divided by 320, so
 * the layout scales with screen width. The choices live in four int fields (race, gender, hair,
 * face). Each choice button's listener writes one field, then calls an update method that re-marks
 * the selected button and, through initModel, rebuilds a Model whose sprite draw() animates.
 * draw() also paints background, race and portrait bitmaps under the children, and the get methods
 * and getInputText read the result back out.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Random;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Holds the screen state in the int fields race (0–3), gender (0–1), hair (0–1, the slot within
 * the race's hair pair) and face (0–3). The update methods index the button arrays with these
 * values and do no bounds checks, so any code that assigns them must keep them in these ranges.
 * The confirm, back and login listeners are given this instance and can read the result through
 * getInputText and the get methods.
 */
public class CreateRoleView extends MMO2LayOut
{
	/**
	 * Layout of the full-screen dialog background that addDialogBackground adds; release sets it
	 * back to null.
	 */
	private AbsoluteLayout.LayoutParams backgroundParams;
	/**
	 * Which bitmap fills topBackground depends on the layout: bg_1_top for editing, bg_3 for
	 * creation. middleBackground is decoded only by the creation layout, and portraitBitmap only
	 * by loadPortrait, which the edit constructor calls. draw() checks each for null, so a missing
	 * one is skipped, not drawn.
	 */
	private Bitmap topBackground,middleBackground,portraitBitmap ;
	private ImageView backButton,frameView,randomButton;
	/**
	 * raceLabel and infoLabel are reassigned for each label created, so after construction they
	 * point only at the last one built. The earlier labels stay reachable only as children of this
	 * layout.
	 */
	private BorderTextView titleView,raceLabel,infoLabel,loginLabel;
	
	/**
	 * Four race buttons indexed by race; updateRaceSelection marks the current one selected, and
	 * its ENABLED_SELECTED_STATE_SET image then stays shown.
	 */
	private Button_MMO2 raceButtons[];
	/**
	 * genderIcons is indexed by gender (0 male image, 1 female image) and faceIcons by face (0–3).
	 * Both are rebuilt by each layout path.
	 */
	private ImageView genderIcons[],faceIcons[];
	EditText nameInput;
	/**
	 * Seven hair buttons. Races 0–2 each own the two buttons at race*2 and race*2+1, and race 3
	 * owns only index 6. For example, race 1 owns buttons 2 and 3, and updateHairSelection shows
	 * just the pair of the current race.
	 */
	private Button_MMO2 hairButtons[];
	/**
	 * Portrait images indexed by loadPortrait's hair+race*2, clamped to 6. The seven entries make
	 * indices 0 to 6 valid, and entries 0 and 2 name the same drawable.
	 */
	private int [] portraitIds ={
			R.drawable.graph_1,
			R.drawable.graph_2,
			R.drawable.graph_1,
			R.drawable.graph_3,
			R.drawable.graph_4,
			R.drawable.graph_6,
			R.drawable.graph_5
	};
	/**
	 * Race backdrops indexed directly by race 0–3 in updateRaceSelection. The order must match
	 * raceButtons and raceNames.
	 */
	private int [] raceBackgroundIds={
			R.drawable.change_bg_east,
			R.drawable.change_bg_nordic,
			R.drawable.change_bg_greece,
			R.drawable.change_bg_maya
	};
	/**
	 * Last index computed by loadPortrait into portraitIds, kept in 0–6 by its clamp.
	 */
	private int portraitIndex=0;
	
	private ImageView okButton;
	/**
	 * Decoded anew from raceBackgroundIds each time updateRaceSelection runs; draw() paints it in
	 * the left-middle box.
	 */
	private Bitmap racePortrait;
	private TextView raceNameText;
	
	/**
	 * Each of these fields holds only the last StateListDrawable built for its group. Every button
	 * gets its own new instance, because a drawable's state follows the single view it is attached
	 * to.
	 */
	private StateListDrawable backDrawable,unusedDrawable,randomDrawable,raceDrawable,genderDrawable,hairDrawable;
	private StateListDrawable faceDrawable,okDrawable;
	/**
	 * Preview model rebuilt by initModel after gender, hair or face changes. It stays null in edit
	 * mode if World.player is null, and then the get methods fall back to defaults.
	 */
	private Model model;
	
	private String titleText;
	private String labelTexts[];
	private String maleLabel,femaleLabel,nameLabel,startLabel;
	/**
	 * In the creation layout this first holds the localized default name and is then replaced by a
	 * generated family-plus-given name used as the first hint of nameInput.
	 */
	String defaultName;
	private String raceNames[];
	/**
	 * Defaults of 0 are overwritten by random picks in both layouts before any update method runs.
	 */
	int race=0,gender=0,hair=0,face=0;

	/**
	 * Builds the edit layout inline unless Common.isRoleEdit is false, in which case
	 * buildLoginLayout builds the creation layout and the constructor returns. The edit path reads
	 * World.player.bodyVariant and bodyPart with no null check, so a player must exist before an
	 * edit screen is constructed.
	 */
	public CreateRoleView(Context context, short viewId){
		super(context, viewId);
		if (!Common.isRoleEdit){
			buildLoginLayout(context);
			return;
		}
		Resources res = context.getResources();
		Paint paint =new Paint();
		int titleStringWidth;
		titleText=AndroidText.createRoleTitle;
		// Race button captions, in the same race order as raceBackgroundIds and raceNames.
		String labelTexts2[]={
				AndroidText.raceEast,
				AndroidText.raceNordic,
				AndroidText.raceGreece,
				AndroidText.raceMaya
		};
		// Six captions that the edit layout places at the corners and sides of the portrait box
		// drawn by draw(). Array order is top-left, top-right, left, right, bottom-left,
		// bottom-right.
		labelTexts=new String[]{
				AndroidText.graphLabelTopLeft,
				AndroidText.graphLabelTopRight,
				AndroidText.graphLabelLeft,
				AndroidText.graphLabelRight,
				AndroidText.graphLabelBottomLeft,
				AndroidText.graphLabelBottomRight
		};
		maleLabel=AndroidText.roleNameLabel;
		femaleLabel=AndroidText.styleLabel;
		startLabel=AndroidText.hairStyleLabel;
		String nameHint=AndroidText.defaultRoleName;
		
		// One caption per hair button, same index as hairButtons; slots 0 and 2 share the same
		// text.
		String hairStrings[]={
				AndroidText.hairStyleCommon,
                AndroidText.hairStyleEastAlt,
                AndroidText.hairStyleCommon,
                AndroidText.hairStyleNordicAlt,
                AndroidText.hairStyleGreeceFirst,
                AndroidText.hairStyleGreeceSecond,
                AndroidText.hairStyleMaya
		};
		// Race descriptions indexed by race 0–3 and shown in raceNameText at the bottom of the
		// screen.
		raceNames=new String[]{
				AndroidText.raceEastInfo,
				AndroidText.raceNordicInfo,
				AndroidText.raceGreeceInfo,
				AndroidText.raceMayaInfo
        };
		// set up background image and texture
		topBackground=BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_1_top);
		// Added first, so it is the bottom-most child and every later view sits above it.
		addDialogBackground(context);
		
		ImageView topBar=new ImageView(context);
		topBar.setBackgroundResource(R.drawable.bg_bar);
		// Top bar spanning the full width and 48 reference units tall; on a 480-pixel-wide screen
		// that is 480*48/320 = 72 pixels. The multiply comes before the divide, so integer
		// division truncates only once.
		AbsoluteLayout.LayoutParams bglp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,ViewDraw.screenWidth*48/320,0,0);
		addView(topBar,bglp);	
		
		// add bg content
		ImageView bg=new ImageView(context);
		bg.setBackgroundResource(R.drawable.bg_1_content);
		// Content panel from y = 202 units down to 116 units above the screen bottom. On 320x480
		// that is height 480-318 = 162 at y 202.
		bglp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,ViewDraw.screenHeight-ViewDraw.screenWidth*318/320,0,ViewDraw.screenWidth*202/320);
		addView(bg,bglp);
		
    	// add back button 
    	backDrawable =new StateListDrawable();
    	// StateListDrawable returns the first state set that matches. ENABLED_STATE_SET matches
    	// any enabled view, so the pressed image must be added before it or it would never show.
    	backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_2));
    	backDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_1));
		backButton=new ImageView(context);
		backButton.setImageDrawable(backDrawable);
    	// The edit-mode back listener gets this view; the creation layout uses a different
    	// listener class.
    	backButton.setOnClickListener(new RoleEditBackClickListener(this));
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*44/320,ViewDraw.screenWidth*44/320,0,ViewDraw.screenWidth*3/320);
    	addView(backButton,bglp);

    	paint.setTextSize(Common.titleTextSize);
    	// Measures the title at the same size the BorderTextView uses, so the centering below
    	// matches the drawn width.
    	titleStringWidth = ViewDraw.getTextWidth(titleText, paint);
    	titleView=new BorderTextView(context,4,0,0xffffff);
    	titleView.setBorderText(titleText);
    	titleView.setBorderTextSize( Common.titleTextSize);
    	// Centers the title by putting its left edge half its width left of ViewDraw.centerX. For
    	// example, centerX 160 and width 80 give x 120.
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX-titleStringWidth/2,ViewDraw.screenWidth*15/320);
    	addView(titleView,bglp);

    	raceButtons=new Button_MMO2[4];
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_1_2));
    	// The pressed image is reused for the selected state, so the chosen race keeps its
    	// highlighted look after the finger lifts.
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_1_2));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_1_1));
    	raceButtons[0]=new Button_MMO2(context);
    	raceButtons[0].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	// Caption size is measured with buttonTextSize so the label offsets below can center it
    	// within the button.
    	int stringWidth=ViewDraw.getTextWidth(labelTexts2[0], paint);
        int stringHeight=ViewDraw.getTextHeight(labelTexts2[0], paint);
        
        Resources r= getResources(); 
        Bitmap background; 
        background = BitmapFactory.decodeResource(r, R.drawable.select_1_1); 
        short bitmapWidth = (short) background.getWidth();
        short bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        // Centers the caption inside the 77x35-unit button. On a 480-wide screen the button is
        // 115x52 pixels; text 60 wide and 20 tall gives x (115-60)/2 = 27 and baseline y (52+20)/2
        // = 36. That puts the text's middle at the button's middle, and setLabel receives 34 after
        // the 2-pixel lift.
        int labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        int labelStartY=(ViewDraw.screenWidth*35/320+stringHeight)/2;
        raceButtons[0].setLabel(labelStartX,labelStartY-2, labelTexts2[0], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        // Race changes refresh the race marks and then the hair buttons, because which hair pair
        // is visible and selected depends on race. updateHairSelection also rebuilds the model,
        // which updateRaceSelection does not.
        raceButtons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	race=0;
            	updateRaceSelection();
            	updateHairSelection();
            } 
        }); 
    	// Race buttons form a left column at x 11, from y 61 down to y 160 in reference units.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*35/320,ViewDraw.screenWidth*11/320,ViewDraw.screenWidth*61/320);
    	if (!Common.isRoleEdit)     	addView(raceButtons[0],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_1));
    	raceButtons[1]=new Button_MMO2(context);
    	raceButtons[1].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[1], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[1], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_2_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*35/320+stringHeight)/2;
        raceButtons[1].setLabel(labelStartX,labelStartY-2, labelTexts2[1], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[1].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=1;
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*35/320,ViewDraw.screenWidth*11/320,ViewDraw.screenWidth*96/320);
    	if (!Common.isRoleEdit)     	addView(raceButtons[1],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_1));
    	raceButtons[2]=new Button_MMO2(context);
    	raceButtons[2].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[2], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[2], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_2_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*35/320+stringHeight)/2;
        raceButtons[2].setLabel(labelStartX,labelStartY-2, labelTexts2[2], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[2].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=2;
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*35/320,ViewDraw.screenWidth*11/320,ViewDraw.screenWidth*128/320);
    	if (!Common.isRoleEdit)     	addView(raceButtons[2],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_3_2));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_3_2));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_3_1));
    	raceButtons[3]=new Button_MMO2(context);
    	raceButtons[3].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[3], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[3], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_3_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*35/320+stringHeight)/2;
        raceButtons[3].setLabel(labelStartX,labelStartY-2, labelTexts2[3], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[3].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=3;
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*35/320,ViewDraw.screenWidth*11/320,ViewDraw.screenWidth*160/320);
    	if (!Common.isRoleEdit)     	addView(raceButtons[3],bglp);
    	
    	// The six captions sit around the portrait box (133,74)-(250,178) that draw() fills: two
    	// above at x 142 and 213, two at the sides at y 117, and two below at y 166.
    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[0]);
    	raceLabel.setBorderTextSize(Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*142/320,ViewDraw.screenWidth*70/320);
    	addView(raceLabel,bglp);

    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[1]);
    	raceLabel.setBorderTextSize( Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*213/320,ViewDraw.screenWidth*70/320);
    	addView(raceLabel,bglp);
    	
    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[2]);
    	raceLabel.setBorderTextSize( Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*115/320,ViewDraw.screenWidth*117/320);
    	addView(raceLabel,bglp);

    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[3]);
    	raceLabel.setBorderTextSize( Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*242/320,ViewDraw.screenWidth*117/320);
    	addView(raceLabel,bglp);

    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[4]);
    	raceLabel.setBorderTextSize( Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*142/320,ViewDraw.screenWidth*166/320);
    	addView(raceLabel,bglp);
    	
    	raceLabel=new BorderTextView(context,3,0,0xffffff);
    	raceLabel.setBorderText(labelTexts[5]);
    	raceLabel.setBorderTextSize( Common.smallTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*213/320,ViewDraw.screenWidth*166/320);
    	addView(raceLabel,bglp);
    	
    	genderIcons=new ImageView[2];
    	
    	genderDrawable=new StateListDrawable();
    	// Male icon: the pressed image doubles as the selected look, like the race buttons.
    	genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.male_2));
    	genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.male_2));
    	genderDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.male_1));
    	genderIcons[0]=new ImageView(context);
    	genderIcons[0].setImageDrawable(genderDrawable);
    	// Sets gender and re-marks the icons; updateGenderSelection also rebuilds the model so the
    	// preview sprite changes body type.
    	genderIcons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	gender=0;
            	updateGenderSelection();
            } 
        }); 
    	// Gender icons are 54 units square, stacked on the right edge at x 260, y 60 and y 140.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*260/320,ViewDraw.screenWidth*60/320);
    	addView(genderIcons[0],bglp);

    	genderDrawable=new StateListDrawable();
    	genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.female_2));
    	genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.female_2));
    	genderDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.female_1));
    	genderIcons[1]=new ImageView(context);
    	genderIcons[1].setImageDrawable(genderDrawable);
    	genderIcons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	gender=1;
            	updateGenderSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*260/320,ViewDraw.screenWidth*140/320);
    	addView(genderIcons[1],bglp);

    	infoLabel=new BorderTextView(context,3,0,0xffffff);
    	// maleLabel holds the roleNameLabel text and is placed just left of the name input, which
    	// starts at x 65, y 207.
    	infoLabel.setBorderText(maleLabel);
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*14/320,ViewDraw.screenWidth*210/320);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*14/320,ViewDraw.screenWidth*210/320);
    	addView(infoLabel,bglp);

    	infoLabel=new BorderTextView(context,3,0,0xffffff);
    	// femaleLabel holds the styleLabel text; it sits at (222,204), just above the face grid
    	// that starts at y 225.
    	infoLabel.setBorderText(femaleLabel);
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*222/320,ViewDraw.screenWidth*204/320);
    	addView(infoLabel,bglp);
    	
    	infoLabel=new BorderTextView(context,3,0,0xffffff);
    	infoLabel.setBorderText(startLabel);
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*13/320,ViewDraw.screenWidth*292/320);
    	if (!Common.isRoleEdit)     	addView(infoLabel,bglp);
    	
		// set the input max length
		InputFilter[] FilterArray = new InputFilter[1];
		// Limits the field to 20 characters; typing or pasting past that is cut off by the filter
		// before the text is stored.
		FilterArray[0] = new InputFilter.LengthFilter(20);

		nameInput=new EditText(context);
		nameInput.setBackgroundResource(R.drawable.input_6);
		nameInput.setPadding(ViewDraw.screenWidth*5/320, 0, ViewDraw.screenWidth*5/320, 0);
		// Keeps the name on one line, so the enter key does not insert a newline.
		nameInput.setSingleLine();
		// In edit mode the hint is the fixed localized default name, not a generated one.
		nameInput.setHint(nameHint);
		nameInput.setHintTextColor(Color.BLACK);
		nameInput.setFilters(FilterArray);

		// set size
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputTextSize);
		
    	// Name field 130x32 units at (65,207); its text size is set in raw pixels
    	// (COMPLEX_UNIT_PX), so Common.inputTextSize is not scaled by display density.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*130/320,ViewDraw.screenWidth*32/320,ViewDraw.screenWidth*65/320,ViewDraw.screenWidth*207/320);
    	addView(nameInput,bglp);
    	
    	// Hair buttons use one shared look; only their caption and the hair value their listener
    	// sets differ.
    	hairButtons=new Button_MMO2[7];
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[0]=new Button_MMO2(context);
    	hairButtons[0].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[0], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[0], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        // Centers the caption in the wider 132x40 hair button. With screenWidth 320 and text 50
        // wide and 14 tall, x is (132-50)/2 = 41 and the baseline is (40+14)/2 = 27, then 25 after
        // the lift.
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[0].setLabel(labelStartX,labelStartY-2, hairStrings[0], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        // Even-indexed buttons set hair 0 and odd ones hair 1, the slot within the owning race's
        // pair. updateHairSelection turns that back into the button index hair+race*2.
        hairButtons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	// Even buttons share y 268 and odd buttons y 312. Only the current race's pair is visible,
    	// so the seven buttons can occupy the same two spots.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*268/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[0],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[1]=new Button_MMO2(context);
    	hairButtons[1].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[1], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[1], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[1].setLabel(labelStartX,labelStartY-2, hairStrings[1], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*312/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[1],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[2]=new Button_MMO2(context);
    	hairButtons[2].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[2], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[2], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[2].setLabel(labelStartX,labelStartY-2, hairStrings[2], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        
        // Index 2 is the first slot of race 1, so it sets hair 0, not 2.
        hairButtons[2].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*268/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[2],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[3]=new Button_MMO2(context);
    	hairButtons[3].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[3], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[3], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[3].setLabel(labelStartX,labelStartY-2, hairStrings[3], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[3].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*312/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[3],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[4]=new Button_MMO2(context);
    	hairButtons[4].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[4], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[4], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[4].setLabel(labelStartX,labelStartY-2, hairStrings[4], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[4].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*268/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[4],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[5]=new Button_MMO2(context);
    	hairButtons[5].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[5], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[5], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[5].setLabel(labelStartX,labelStartY-2, hairStrings[5], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[5].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*312/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[5],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[6]=new Button_MMO2(context);
    	hairButtons[6].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[6], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[6], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*132/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[6].setLabel(labelStartX,labelStartY-2, hairStrings[6], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[6].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*132/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*63/320,ViewDraw.screenWidth*268/320);
    	if (!Common.isRoleEdit)     	addView(hairButtons[6],bglp);
    	
    	// Four face icons in a 2x2 grid; updateStyleSelection indexes them with face.
    	faceIcons=new ImageView[4];
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_1));
    	faceIcons[0]=new ImageView(context);
    	faceIcons[0].setImageDrawable(faceDrawable);
    	
    	// Sets face and re-marks the icons; updateStyleSelection rebuilds the model so the
    	// sprite's facing follows.
    	faceIcons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=0;
            	updateStyleSelection();
            } 
        }); 
    	// Grid cells are 51 units square at x 215 and 262, rows y 225 and 263.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*215/320,ViewDraw.screenWidth*225/320);
    	addView(faceIcons[0],bglp);
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_1));
    	faceIcons[1]=new ImageView(context);
    	faceIcons[1].setImageDrawable(faceDrawable);
    	
    	faceIcons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=1;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*262/320,ViewDraw.screenWidth*225/320);
    	addView(faceIcons[1],bglp);

    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_1));
    	faceIcons[2]=new ImageView(context);
    	faceIcons[2].setImageDrawable(faceDrawable);
    	
    	faceIcons[2].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=2;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*215/320,ViewDraw.screenWidth*263/320);
    	addView(faceIcons[2],bglp);
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_1));
    	faceIcons[3]=new ImageView(context);
    	faceIcons[3].setImageDrawable(faceDrawable);
    	
    	faceIcons[3].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=3;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*262/320,ViewDraw.screenWidth*263/320);
    	addView(faceIcons[3],bglp);
    	
    	okDrawable=new StateListDrawable();
    	okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_1_2));
    	okDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.ok_1_2));
    	okDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_1_1));
		okButton=new ImageView(context);
		okButton.setImageDrawable(okDrawable);
    	// The edit-mode confirm listener gets this view to read back the choices.
    	okButton.setOnClickListener(new RoleEditConfirmClickListener(this)); 
    	// OK button 72 units square near the lower right at (230,300).
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*72/320,ViewDraw.screenWidth*72/320,ViewDraw.screenWidth*230/320,ViewDraw.screenWidth*300/320);
    	addView(okButton,bglp);
    	
		ImageView bgBottom = new ImageView(context);
		bgBottom.setBackgroundResource(R.drawable.bg_1_bottom);
		// Bottom strip anchored to the screen bottom: y = screenHeight - 115 units. On 480x800
		// that is 800-172 = 628, since 480*115/320 truncates 172.5 to 172.
		bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*320/320,ViewDraw.screenWidth*115/320,0,ViewDraw.screenHeight-ViewDraw.screenWidth*115/320);
		addView(bgBottom,bglp);
		
		raceNameText=new TextView(context);

		raceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		raceNameText.setTextColor(Color.BLACK);
		// Edit mode indexes with bodyVariant-1, since initModel stores race+1 as bodyVariant. A
		// player bodyVariant outside 1–4 would overrun raceNames.
		if (Common.isRoleEdit)     raceNameText.setText(raceNames[World.player.bodyVariant-1]);
		else		    	raceNameText.setText(raceNames[race]);
		// Text box 278x65 units starting 95 units above the screen bottom, so it lies inside the
		// bottom strip added above it.
		bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*278/320,ViewDraw.screenWidth*65/320,ViewDraw.screenWidth*15/320,ViewDraw.screenHeight-ViewDraw.screenWidth*95/320);
		addView(raceNameText,bglp);
		
		// Random start: race 0–3, gender 0–1, hair 0–1 and face 0–3, as nextInt's bound is
		// exclusive.
		Random r1=new Random();
		race=r1.nextInt(4);
		gender=r1.nextInt(2);
		hair=r1.nextInt(2);
		// Race 3 owns only hair button 6, so hair must be 0 there, or hair+race*2 would be 7 and
		// past the end of hairButtons.
		if (race==3)	hair=0;
		face=r1.nextInt(4);
		// In edit mode race and hair come from the player, while gender and face keep their random
		// values until the user taps.
		if (Common.isRoleEdit) {
			race=World.player.bodyVariant;
			hair=World.player.bodyPart;
		}
		// initModel runs before loadPortrait and the update calls, so the preview exists before
		// the gender and face updates rebuild it again.
		initModel();
		loadPortrait();
		// The race and hair update methods run only for creation.
		if(!Common.isRoleEdit){
			updateRaceSelection();
			updateHairSelection();
		}
		// Marks the starting gender and face icons. Each call rebuilds the model, so it ends up
		// built from all four fields.
		updateGenderSelection();
		updateStyleSelection();
	}
	
	/**
	 * Adds a full-screen image with an empty click listener. A view with a click listener is
	 * clickable, so touches on empty parts of this screen stop here and do not fall through to
	 * views underneath.
	 */
	private void addDialogBackground(Context context) {
    	ImageView bkView = new ImageView(context);
    	bkView.setImageResource(R.drawable.dialog_bg);
    	backgroundParams = new AbsoluteLayout.LayoutParams(
    			ViewDraw.screenWidth,
				ViewDraw.screenHeight,
    			0,
    			0
			);
    	bkView.setOnClickListener(new View.OnClickListener() { 
    		public void onClick(final View v) { 
    		} 
    	}); 
		addView(bkView, backgroundParams);
    }
	
	/**
	 * Builds the creation layout. From the top down it holds a name row with random, OK and login
	 * controls, a row of four race buttons, a hair pair at the right, a gender row and a face row.
	 * Starting choices are randomized before the name hint is generated, so the hint uses the
	 * chosen gender's given-name list. Ends by building the model and marking all four selections.
	 */
	private void buildLoginLayout(Context context) {
		Resources res = context.getResources();
		Paint paint =new Paint();
		int titleStringWidth;
		titleText=AndroidText.createRoleTitle;
		String labelTexts2[]={
				AndroidText.raceEast,
				AndroidText.raceNordic,
				AndroidText.raceGreece,
				AndroidText.raceMaya
		};
		labelTexts=new String[]{
				AndroidText.graphLabelTopLeft,
				AndroidText.graphLabelTopRight,
				AndroidText.graphLabelLeft,
				AndroidText.graphLabelRight,
				AndroidText.graphLabelBottomLeft,
				AndroidText.graphLabelBottomRight
		};
		maleLabel=AndroidText.roleNameLabel;
		femaleLabel=AndroidText.styleLabel;
		nameLabel=AndroidText.genderLabel;
		startLabel=AndroidText.hairStyleLabel;
		defaultName=AndroidText.defaultRoleName;
		
		String hairStrings[]={
				AndroidText.hairStyleCommon,
                AndroidText.hairStyleEastAlt,
                AndroidText.hairStyleCommon,
                AndroidText.hairStyleNordicAlt,
                AndroidText.hairStyleGreeceFirst,
                AndroidText.hairStyleGreeceSecond,
                AndroidText.hairStyleMaya
		};
		raceNames=new String[]{
				AndroidText.raceEastInfo,
				AndroidText.raceNordicInfo,
				AndroidText.raceGreeceInfo,
				AndroidText.raceMayaInfo
        };
		// set up background image and texture
		topBackground=BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_3);
		// middleBackground is drawn by draw() in the band from 131 to 273 units, behind the race
		// backdrop box.
		middleBackground=BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_2);
		addDialogBackground(context);
		
		ImageView topBar=new ImageView(context);
		topBar.setBackgroundResource(R.drawable.bg_bar);
		AbsoluteLayout.LayoutParams bglp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth,ViewDraw.screenWidth*48/320,0,0);
		addView(topBar,bglp);	
		
			
		// These picks run before the name hint below, which depends on gender.
		Random r1 = new Random();
		race = r1.nextInt(4);
		gender = r1.nextInt(2);
		hair = r1.nextInt(2);
		if (race == 3)
			hair = 0;
		face = r1.nextInt(4);
		
    	paint.setTextSize(Common.titleTextSize);
    	titleStringWidth = ViewDraw.getTextWidth(titleText, paint);
    	titleView=new BorderTextView(context,4,0,0xffffff);
    	titleView.setBorderText(titleText);
    	titleView.setBorderTextSize( Common.titleTextSize);
    	// Title centered the same way as in the edit layout: centerX minus half the measured
    	// width.
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX-titleStringWidth/2,ViewDraw.screenWidth*15/320);
    	addView(titleView,bglp);
    	
    	// add back button 
    	backDrawable =new StateListDrawable();
    	backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_2));
    	backDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_1));
		backButton=new ImageView(context);
		backButton.setImageDrawable(backDrawable);
    	// The creation back listener differs from the edit one; it also receives this view.
    	backButton.setOnClickListener(new CreateRoleBackClickListener(this));
    	
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*44/320,ViewDraw.screenWidth*44/320,0,ViewDraw.screenWidth*3/320);
    	addView(backButton,bglp);

		    	
		infoLabel=new BorderTextView(context,3,0,0xffffff);
    	infoLabel.setBorderText(maleLabel);
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*14/320,ViewDraw.screenWidth*210/320);
    	// Name label at (14,65), level with the name field that starts at y 55.
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*14/320,ViewDraw.screenWidth*65/320);
    	addView(infoLabel,bglp);
    	
		// The default name is a family name followed directly by a given name with no separator.
		// The given-name list is chosen by gender, and each index comes from Common.randomInt over
		// 0 to length-1 of its list.
		int rdName1 = Common.randomInt(0, World.maleGivenNames.length - 1);
		int rdName0 = Common.randomInt(0, World.familyNames.length - 1);
		if (gender == 0) 
			defaultName = World.familyNames[rdName0] + World.maleGivenNames[rdName1];  
		else 
			defaultName = World.familyNames[rdName0] + World.femaleGivenNames[rdName1];   

		//set the input max length
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(20);

		nameInput=new EditText(context);
		nameInput.setBackgroundResource(R.drawable.bg_1);
		nameInput.setPadding(ViewDraw.screenWidth*5/320, 0, ViewDraw.screenWidth*5/320, 0);
		nameInput.setSingleLine();
		// The generated name is only a hint. getInputText returns typed text, so it is empty when
		// the user has typed nothing.
		nameInput.setHint(defaultName);
		nameInput.setHintTextColor(Color.BLACK);
		nameInput.setFilters(FilterArray);

		//set size
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.inputTextSize);
		
		// Name field 147x44 units at (65,55), larger than the edit field, with bg_1 as its box
		// image.
		bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*147/320,ViewDraw.screenWidth*44/320,ViewDraw.screenWidth*65/320,ViewDraw.screenWidth*55/320);
		addView(nameInput, bglp);
		
		// add random button holder
		randomDrawable = new StateListDrawable();
		randomDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				res.getDrawable(R.drawable.icon7));
		randomDrawable.addState(View.ENABLED_STATE_SET,
				res.getDrawable(R.drawable.icon7a));
		randomButton = new ImageView(context);
		randomButton.setImageDrawable(randomDrawable);
		// Each tap draws fresh indices and replaces only the hint; anything the user typed stays
		// in place.
		randomButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
        		int rdName1 = Common.randomInt(0, World.maleGivenNames.length - 1);
        		int rdName0 = Common.randomInt(0, World.familyNames.length - 1);

        		if (gender == 0) 
        			nameInput.setHint(World.familyNames[rdName0] + World.maleGivenNames[rdName1]);
        		else 
        			nameInput.setHint(World.familyNames[rdName0] + World.femaleGivenNames[rdName1]);
        		
			}
		});
		// Random-name button 44 units square at (168,56) on the name row.
		bglp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*44/320, ViewDraw.screenWidth*44/320, ViewDraw.screenWidth*168/320,
				ViewDraw.screenWidth*56/320);
		addView(randomButton, bglp);
		
		// add ok button holder
		okDrawable = new StateListDrawable();
		okDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				res.getDrawable(R.drawable.ok_4_2));
		okDrawable.addState(View.ENABLED_SELECTED_STATE_SET,
				res.getDrawable(R.drawable.ok_4_2));
		okDrawable.addState(View.ENABLED_STATE_SET,
				res.getDrawable(R.drawable.ok_4_1));
		okButton = new ImageView(context);
		okButton.setImageDrawable(okDrawable);
		// Creation confirm listener gets this view to read the name and choices.
		okButton.setOnClickListener(new CreateRoleConfirmClickListener(this));
		// OK button 40x35 units at (210,62) on the name row.
		bglp = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*40/320, ViewDraw.screenWidth*35/320, ViewDraw.screenWidth*210/320,
				ViewDraw.screenWidth*62/320);
		addView(okButton, bglp);
		
		// add login button
    	loginLabel = new BorderTextView(context,3,0,0x72D549);
    	loginLabel.setBorderTextSize( Common.buttonTextSize);
    	loginLabel.setBorderText(Common.getString(R.string.LOGIN));
    	// Tapping the login caption hands control to the login listener with this view.
    	loginLabel.setOnClickListener(new CreateRoleLoginClickListener(this)); 
    	
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*250/320,ViewDraw.screenWidth*68/320);
    	addView(loginLabel,bglp);
    	
    	
    	// Creation race buttons form one row at y 100, not the edit layout's column.
    	raceButtons=new Button_MMO2[4];
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_1a));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_1a));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_1));
    	raceButtons[0]=new Button_MMO2(context);
    	raceButtons[0].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	int stringWidth=ViewDraw.getTextWidth(labelTexts2[0], paint);
        int stringHeight=ViewDraw.getTextHeight(labelTexts2[0], paint);
        
        Resources r= getResources(); 
        Bitmap background; 
        background = BitmapFactory.decodeResource(r, R.drawable.btn_1); 
        short bitmapWidth = (short) background.getWidth();
        short bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        int labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        // Same centering as the edit buttons but for a 32-unit height. At screenWidth 320, text 14
        // tall gives baseline (32+14)/2 = 23.
        int labelStartY=(ViewDraw.screenWidth*32/320+stringHeight)/2;
        raceButtons[0].setLabel(labelStartX,labelStartY-2, labelTexts2[0], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	race=0;
            	updateRaceSelection();
            	updateHairSelection();
            } 
        }); 
    	// Row positions x 8, 85, 160 and 235. Buttons 0 and 3 are 77 units wide and buttons 1 and
    	// 2 are 75, matching their label centering.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*32/320, ViewDraw.screenWidth*8/320, ViewDraw.screenWidth*100/320);
    	addView(raceButtons[0],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3));
    	raceButtons[1]=new Button_MMO2(context);
    	raceButtons[1].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[1], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[1], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.btn_3); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        // Buttons 1 and 2 are 75 units wide, so their captions are centered against 75, not 77.
        labelStartX=(ViewDraw.screenWidth*75/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*32/320+stringHeight)/2;
        raceButtons[1].setLabel(labelStartX,labelStartY-2, labelTexts2[1], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[1].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=1;
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*75/320,ViewDraw.screenWidth*32/320,ViewDraw.screenWidth*85/320,ViewDraw.screenWidth*100/320);
    	addView(raceButtons[1],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3));
    	raceButtons[2]=new Button_MMO2(context);
    	raceButtons[2].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[2], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[2], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.btn_3); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*75/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*32/320+stringHeight)/2;
        raceButtons[2].setLabel(labelStartX,labelStartY-2, labelTexts2[2], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[2].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=2;
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*75/320,ViewDraw.screenWidth*32/320,ViewDraw.screenWidth*160/320,ViewDraw.screenWidth*100/320);
    	if (!Common.isRoleEdit)     	addView(raceButtons[2],bglp);
    	
    	raceDrawable=new StateListDrawable();
    	raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_2a));
    	raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_2a));
    	raceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_2));
    	raceButtons[3]=new Button_MMO2(context);
    	raceButtons[3].setBackgroundDrawable(raceDrawable);
    	paint.setTextSize(Common.buttonTextSize);
    	stringWidth=ViewDraw.getTextWidth(labelTexts2[3], paint);
        stringHeight=ViewDraw.getTextHeight(labelTexts2[3], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.btn_2); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*77/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*32/320+stringHeight)/2;
        raceButtons[3].setLabel(labelStartX,labelStartY-2, labelTexts2[3], 2,0xffffff,0, ViewDraw.screenWidth*16/320,false);
        
        raceButtons[3].setOnClickListener(new View.OnClickListener() { 
        	public void onClick(final View v) { 
            	race=3;
            	hair=0; // Maya has only its first hair
            	// hair is reset above before this call, so updateHairSelection computes index 6
            	// and not 7 when switching to race 3 from a second-slot hair.
            	updateRaceSelection();
            	updateHairSelection();
        	} 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*77/320,ViewDraw.screenWidth*32/320,ViewDraw.screenWidth*235/320,ViewDraw.screenWidth*100/320);
    	addView(raceButtons[3],bglp);
    	
		
    	// Same index scheme as the edit hair buttons (race*2 + hair), in 92x40-unit buttons.
    	hairButtons=new Button_MMO2[7];
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[0]=new Button_MMO2(context);
    	hairButtons[0].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[0], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[0], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        // Centering uses the 92-unit width; with text 50 wide at screenWidth 320, x is (92-50)/2 =
        // 21.
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[0].setLabel(labelStartX,labelStartY-2, hairStrings[0], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	// Even buttons stack at (208,160) and odd ones at (208,208). Only the current race's
    	// buttons are visible, so the shared spots do not clash.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*160/320);
    	addView(hairButtons[0],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[1]=new Button_MMO2(context);
    	hairButtons[1].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[1], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[1], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[1].setLabel(labelStartX,labelStartY-2, hairStrings[1], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*208/320);
    	addView(hairButtons[1],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[2]=new Button_MMO2(context);
    	hairButtons[2].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[2], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[2], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[2].setLabel(labelStartX,labelStartY-2, hairStrings[2], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        
        hairButtons[2].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*160/320);
    	addView(hairButtons[2],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[3]=new Button_MMO2(context);
    	hairButtons[3].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[3], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[3], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[3].setLabel(labelStartX,labelStartY-2, hairStrings[3], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[3].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*208/320);
    	addView(hairButtons[3],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[4]=new Button_MMO2(context);
    	hairButtons[4].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[4], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[4], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[4].setLabel(labelStartX,labelStartY-2, hairStrings[4], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[4].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*160/320);
    	addView(hairButtons[4],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[5]=new Button_MMO2(context);
    	hairButtons[5].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[5], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[5], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[5].setLabel(labelStartX,labelStartY-2, hairStrings[5], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[5].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=1;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*208/320);
    	addView(hairButtons[5],bglp);
    	
    	hairDrawable=new StateListDrawable();
    	hairDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
    	hairDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
    	hairButtons[6]=new Button_MMO2(context);
    	hairButtons[6].setBackgroundDrawable(hairDrawable);
    	paint.setTextSize(Common.labelTextSize);
    	stringWidth=ViewDraw.getTextWidth(hairStrings[6], paint);
        stringHeight=ViewDraw.getTextHeight(hairStrings[6], paint);
        
        r= getResources(); 
        background = BitmapFactory.decodeResource(r, R.drawable.select_4_1); 
         bitmapWidth = (short) background.getWidth();
         bitmapHeight = (short)background.getHeight();
        bitmapWidth = ViewDraw.screenWidth;
        bitmapHeight = ViewDraw.screenWidth;
        
        labelStartX=(ViewDraw.screenWidth*92/320-stringWidth)/2;
        labelStartY=(ViewDraw.screenWidth*40/320+stringHeight)/2;
        hairButtons[6].setLabel(labelStartX,labelStartY-2, hairStrings[6], 5,0xD29620,0, ViewDraw.screenWidth*18/320,true);
        hairButtons[6].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	hair=0;
            	updateHairSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*92/320,ViewDraw.screenWidth*40/320,ViewDraw.screenWidth*208/320,ViewDraw.screenWidth*160/320);
    	addView(hairButtons[6],bglp);
    	
    	infoLabel=new BorderTextView(context,3,0,0xffffff);
    	// nameLabel holds the genderLabel text plus a colon, placed left of the gender icons at y
    	// 300.
    	infoLabel.setBorderText(nameLabel+":");
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*10/320,ViewDraw.screenWidth*300/320);
    	addView(infoLabel,bglp);
    	
    	genderIcons=new ImageView[2];
    	
    	genderDrawable=new StateListDrawable();
    	genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.male_2));
    	genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.male_2));
    	genderDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.male_1));
    	genderIcons[0]=new ImageView(context);
    	genderIcons[0].setImageDrawable(genderDrawable);
    	// Besides marking male, this draws a new hint from the male given names. That way the
    	// suggested name follows the gender choice, and typed text is left alone.
    	genderIcons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	gender=0;
            	updateGenderSelection();
        		int rdName1 = Common.randomInt(0, World.maleGivenNames.length - 1);
        		int rdName0 = Common.randomInt(0, World.familyNames.length - 1);

        		if (gender == 0) 
        			nameInput.setHint(World.familyNames[rdName0] + World.maleGivenNames[rdName1]);
        		else 
        			nameInput.setHint(World.familyNames[rdName0] + World.femaleGivenNames[rdName1]);
            } 
        }); 
    	// Gender icons sit side by side at x 45 and 95, y 285.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*45/320,ViewDraw.screenWidth*285/320);
    	addView(genderIcons[0],bglp);
    	
    	genderDrawable=new StateListDrawable();
    	genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.female_2));
    	genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.female_2));
    	genderDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.female_1));
    	genderIcons[1]=new ImageView(context);
    	genderIcons[1].setImageDrawable(genderDrawable);
    	genderIcons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	gender=1;
            	updateGenderSelection();
        		int rdName1 = Common.randomInt(0, World.maleGivenNames.length - 1);
        		int rdName0 = Common.randomInt(0, World.familyNames.length - 1);

        		if (gender == 0) 
        			nameInput.setHint(World.familyNames[rdName0] + World.maleGivenNames[rdName1]);
        		else 
        			nameInput.setHint(World.familyNames[rdName0] + World.femaleGivenNames[rdName1]);
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*54/320,ViewDraw.screenWidth*95/320,ViewDraw.screenWidth*285/320);
    	addView(genderIcons[1],bglp);

    	infoLabel=new BorderTextView(context,3,0,0xffffff);
    	// femaleLabel (styleLabel text) sits at (10,360), left of the face row.
    	infoLabel.setBorderText(femaleLabel);
    	infoLabel.setBorderTextSize( Common.labelTextSize);
    	bglp=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.screenWidth*10/320,ViewDraw.screenWidth*360/320);
    	addView(infoLabel,bglp);
    	
    	faceIcons=new ImageView[4];
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_1));
    	faceIcons[0]=new ImageView(context);
    	faceIcons[0].setImageDrawable(faceDrawable);
    	
    	faceIcons[0].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=0;
            	updateStyleSelection();
            } 
        }); 
    	// Face icons run in one row at y 345, stepping 50 units from x 45 to 195.
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*45/320,ViewDraw.screenWidth*345/320);
    	addView(faceIcons[0],bglp);
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_1));
    	faceIcons[1]=new ImageView(context);
    	faceIcons[1].setImageDrawable(faceDrawable);
    	
    	faceIcons[1].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=1;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*95/320,ViewDraw.screenWidth*345/320);
    	addView(faceIcons[1],bglp);

    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_1));
    	faceIcons[2]=new ImageView(context);
    	faceIcons[2].setImageDrawable(faceDrawable);
    	
    	faceIcons[2].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=2;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*145/320,ViewDraw.screenWidth*345/320);
    	addView(faceIcons[2],bglp);
    	
    	faceDrawable=new StateListDrawable();
    	faceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
    	faceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
    	faceDrawable.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_1));
    	faceIcons[3]=new ImageView(context);
    	faceIcons[3].setImageDrawable(faceDrawable);
    	
    	faceIcons[3].setOnClickListener(new View.OnClickListener() { 
            public void onClick(final View v) { 
            	face=3;
            	updateStyleSelection();
            } 
        }); 
    	bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*51/320,ViewDraw.screenWidth*195/320,ViewDraw.screenWidth*345/320);
    	addView(faceIcons[3],bglp);

		ImageView bgBottom = new ImageView(context);
		bgBottom.setBackgroundResource(R.drawable.bg_1_bottom);
		bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*320/320,ViewDraw.screenWidth*115/320,0,ViewDraw.screenHeight-ViewDraw.screenWidth*115/320);
		addView(bgBottom,bglp);
		
		raceNameText=new TextView(context);

		raceNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.normalTextSize);
		raceNameText.setTextColor(Color.BLACK);
		// The text set here is overwritten moments later by updateRaceSelection with the same
		// raceNames[race].
		if (Common.isRoleEdit)     raceNameText.setText(raceNames[World.player.bodyVariant-1]);
		else		    	raceNameText.setText(raceNames[race]);
		bglp=new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*278/320,ViewDraw.screenWidth*65/320,ViewDraw.screenWidth*15/320,ViewDraw.screenHeight-ViewDraw.screenWidth*95/320);
		addView(raceNameText,bglp);
		
		// initModel first, then the updates. updateRaceSelection has no model work of its own; the
		// hair, gender and style updates each rebuild the model, so the last one leaves it built
		// from all four fields.
		initModel();
		updateRaceSelection();
		updateHairSelection();
		updateGenderSelection();
		updateStyleSelection();
	}
	
	/**
	 * Builds the preview model from the choices current at the time of the call. A race, hair or
	 * gender tap rebuilds it (updateHairSelection, updateGenderSelection).
	 */
	final void initModel()
	{
		// Edit mode keeps the player's body variant and part and takes only gender and face from
		// the taps. If World.player is null nothing is built and model keeps whatever it held.
		if (Common.isRoleEdit){
			if (World.player != null){
				model=new Model();
				model.bodyVariant=World.player.bodyVariant;
				model.bodyType=(byte) gender;
				model.setFacing((byte) face);
				model.bodyPart=World.player.bodyPart;
				// The final buildSprite argument is false here and true in creation mode.
				model.sprite=model.buildSprite(model.bodyType, model.bodyVariant, model.getFacing(), false);
			}
		}else{
			model=new Model();
			// bodyVariant is race plus one, so race 0–3 becomes 1–4; getRace returns this value.
			model.bodyVariant=(byte) (race+1);
			model.bodyType=(byte) gender;
			model.setFacing((byte) face);
			
			// Race 3 has only one hair, so slot 1 is mapped to column 0. Otherwise the body part
			// comes from Model.partIndexTable at row race and column hair.
			if ((race==3)&&(hair==1))
				model.bodyPart=Model.partIndexTable[race][0];
			else
				model.bodyPart=Model.partIndexTable[race][hair];
			model.sprite=model.buildSprite(model.bodyType, model.bodyVariant, model.getFacing(), true);
		}
	}
	/**
	 * Picks the edit screen's portrait image from race and hair and decodes it into portraitBitmap
	 * for draw().
	 */
	final void loadPortrait()
	{
		// Two portraits per race in order, e.g. race 2 with hair 1 gives 5.
		portraitIndex=hair+race*2;
		// Only race 3 with hair 1 can exceed 6 (3*2+1 = 7), and that is clamped to the last image,
		// 6.
		if (portraitIndex>6)		portraitIndex=6;
		portraitBitmap=BitmapFactory.decodeResource(MainActivity.resources, portraitIds[portraitIndex]);
	}
	/**
	 * Clears all four face icons, then marks face, which must be 0–3, and rebuilds the model with
	 * the new facing.
	 */
	final void updateStyleSelection()
	{
		// turn off all selected
		for (int i=0;i<4;i++)    		faceIcons[i].setSelected(false);
		faceIcons[face].setSelected(true);
		initModel(); // the role is made from the model: the face tapped
	}
	/**
	 * Shows and marks the current race's hair buttons and rebuilds the model. It needs race 0–3
	 * and hair 0–1, and hair 0 whenever race is 3.
	 */
	final void updateHairSelection()
	{
		// turn off all selected
		for (int i=0;i<7;i++){
			// Every button is cleared and hidden first, so the buttons of the previous race cannot
			// stay visible or selected.
			hairButtons[i].setSelected(false);
			hairButtons[i].setVisibility(View.GONE);
		}
		// each race owns two consecutive hair buttons, the last race only one
		hairButtons[hair+race*2].setSelected(true);
		hairButtons[0+race*2].setVisibility(View.VISIBLE);
		// Race 3 has no second button, since race*2+1 would be 7.
		if (race!=3)	hairButtons[1+race*2].setVisibility(View.VISIBLE);
		initModel(); // the role is made from the model: the race and hair tapped
		
	}
	/**
	 * Marks the race button, updates the description text and loads the race backdrop. It does not
	 * rebuild the model; the race listeners call updateHairSelection next, and that rebuilds it.
	 */
	final void updateRaceSelection()
	{
		// turn off all selected
		for (int i=0;i<4;i++)    		raceButtons[i].setSelected(false);
		raceButtons[race].setSelected(true);
		
		raceNameText.setText(raceNames[race]);
		
		// Decodes a new bitmap on every race change; the previous one is just dropped from the
		// field.
		racePortrait=BitmapFactory.decodeResource(MainActivity.resources, raceBackgroundIds[race]);
	}
	/**
	 * Clears both gender icons, marks gender (0 or 1), and rebuilds the model so the preview's
	 * body type changes.
	 */
	final void updateGenderSelection()
	{
		// turn off all selected
		genderIcons[0].setSelected(false);genderIcons[1].setSelected(false);
        genderIcons[gender].setSelected(true);
        initModel(); // the role is made from the model: the gender tapped
	}
	/**
	 * Returns only what the user typed, not the hint; the result is an empty string when the field
	 * holds only its hint. release sets nameInput to null, so this must not be called after
	 * release.
	 */
	public final String getInputText() {
		return nameInput.getText().toString();
	}
	/**
	 * Paints in layers, each over the last: base background, top background, middle band, race
	 * backdrop, portrait and then the animated sprite.
	 */
	@Override
	public final void draw(Canvas canvas, int UiFrameNow, int ViewFrameNow, Paint paint) {
		ViewDraw.drawBackground(canvas,paint);
		// A null source rect scales the whole bitmap into the target. Here that target runs from
		// below the 48-unit top bar to the screen bottom, e.g. from y 72 on a 480-wide screen.
		if (topBackground!=null)  	canvas.drawBitmap(topBackground, null, new Rect(0,ViewDraw.screenWidth*48/320,ViewDraw.screenWidth,ViewDraw.screenHeight), paint);
		if (middleBackground!=null)  	canvas.drawBitmap(middleBackground, null, new Rect(0,ViewDraw.screenWidth*131/320,ViewDraw.screenWidth*320/320,ViewDraw.screenWidth*273/320), paint);
		// Race backdrop box from (20,152) to (208,256) units, filled with the image for the
		// current race.
		if (racePortrait != null) 	canvas.drawBitmap(racePortrait, null, new Rect(ViewDraw.screenWidth*20/320
				,ViewDraw.screenWidth*152/320
				,ViewDraw.screenWidth*208/320
				,ViewDraw.screenWidth*256/320), paint); 
		// Portrait box (133,74)-(250,178); the six edit-layout captions sit around it.
		if (portraitBitmap!=null)  	canvas.drawBitmap(portraitBitmap, null, new Rect(ViewDraw.screenWidth*133/320,ViewDraw.screenWidth*74/320,ViewDraw.screenWidth*250/320,ViewDraw.screenWidth*178/320), paint);
		if (model!=null)
			if (model.sprite!=null) {
				// Advances the sprite by one frame per draw call, so its animation speed follows
				// how often draw runs.
				model.sprite.nextFrame();
				// Sprite drawn with its anchor at (100,220) units, over the race backdrop.
				model.sprite.draw(canvas, ViewDraw.screenWidth*100/320,ViewDraw.screenWidth*220/320, paint);
			}
	}
	
	/**
	 * No work is needed when the view is shown or hidden.
	 */
	@Override
	public final void onShow() {}
	@Override
	public final void onHide() {}
	
	/** Resource release */
	@Override
	public final void release() {
		// After this, the update methods and getInputText would dereference nulled fields. draw
		// and the get methods check for null: draw skips missing bitmaps and the model, and the
		// get methods fall back to their defaults.
		backgroundParams = null;
		topBackground = null;
		middleBackground = null;
		portraitBitmap = null;
		backButton = null;
		frameView = null;
		titleView = null;
		raceButtons = null;
		raceLabel = null;
		genderIcons = null;
		infoLabel = null;
		nameInput = null;
		hairButtons = null;
		faceIcons = null;
		okButton = null;
		raceNameText = null;
		model = null;
		backDrawable = null;
		unusedDrawable = null;
		raceDrawable = null;
		genderDrawable = null;
		hairDrawable = null;
		faceDrawable = null;
		okDrawable = null;
		racePortrait = null;
	}
	
	/**
	 * Returns the model's bodyVariant, which is race+1 in creation mode (race 2 gives 3) and the
	 * player's value in edit mode. It returns 0 when no model was built.
	 */
	public final int getRace(){
		return (model != null)? model.bodyVariant : 0;
	}
	
	/**
	 * Gender from the model's bodyType (0 or 1), or 0 without a model.
	 */
	public final int getGender() {
		return (model != null)? model.bodyType : 0;
	}
	
	/**
	 * Returns the model's bodyPart, a value looked up in Model.partIndexTable or taken from the
	 * player, not the 0/1 hair slot. Only when no model exists does it return the raw hair field.
	 */
	public final int getHair() {
		return (model != null)? model.bodyPart : hair;
	}
	
	/**
	 * The value returned is the face field, the same value initModel passes to setFacing.
	 */
	public final int getFace() {
		if (model != null) model.getFacing();
		return face;
	}
}
