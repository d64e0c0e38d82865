/*
 * Builds a character-creation dialog on a fixed-coordinate AbsoluteLayout. It holds race,
 * subclass, gender and style selectors, a name field, an OK button and a description box, plus a
 * portrait and an animated character preview painted straight onto the canvas. The constructor
 * lays out the views and picks random starting indices. It then calls buildCharacter, loadPortrait
 * and the update*Selection methods so the preview, the portrait and the highlighted selectors all
 * match those indices. When GameUtils.isNetworkReady is set, race and subclass come from
 * ServerProtocol.player and their selectors are never added, so only gender, style and name are
 * chosen here.
 */
package game.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Random;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Screen;
import caltetec.android.game.UiText;

/**
 * Child views are positioned with absolute pixel coordinates. The portrait, top bitmap and
 * character sprite are not views: draw paints them beneath the children.
 */
public final class CharacterCreateView extends DialogBase
{
	private AbsoluteLayout.LayoutParams layoutParams = null;
	/**
	 * Painted by draw just below the 48-pixel header bar; release sets it to null, after which
	 * draw skips it.
	 */
	private Bitmap topBitmap = null;
	/**
	 * Replaced on every loadPortrait call, so it always reflects the race and subclass indices at
	 * that call.
	 */
	private Bitmap portraitBitmap = null;
	private ImageView backButton = null;
	private ImageView spareImage = null;
	private OutlinedText titleLabel = null;
	/**
	 * Indexed by raceIndex (0 to 3); element i is highlighted by updateRaceSelection when
	 * raceIndex equals i.
	 */
	private LabelButton[] raceButtons = null;
	private OutlinedText optionLabel = null;
	private ImageView[] genderIcons = null;
	private OutlinedText captionLabel = null;
	EditText nameInput = null;
	/**
	 * Indexed by raceIndex * 2 + subclassIndex. Each race owns two slots, except race 3, which
	 * owns only slot 6; for example, race 1 uses slots 2 and 3.
	 */
	private LabelButton[] subclassButtons = null;
	private ImageView[] styleIcons = null;
	private ImageView okButton = null;
	private TextView descriptionView = null;
	private StateListDrawable backDrawable = null;
	private StateListDrawable spareDrawable = null;
	private StateListDrawable raceDrawable = null;
	private StateListDrawable genderDrawable = null;
	private StateListDrawable subclassDrawable = null;
	private StateListDrawable styleDrawable = null;
	private StateListDrawable okDrawable = null;
	/**
	 * Rebuilt from scratch by each buildCharacter call; the getters read race, gender and subclass
	 * from it, so it must be rebuilt after any index changes for them to be current.
	 */
	private Actor characterData = null;
	/**
	 * Package-private like the other three indices below, so code elsewhere in the package can
	 * read or set them; the rebuild and update methods read them only at call time.
	 */
	int raceIndex = 0;
	int genderIndex = 0;
	int subclassIndex = 0;
	int styleIndex = 0;
	/**
	 * Indexed by subclassIndex + raceIndex * 2, clamped to 6 in loadPortrait, which matches the
	 * seven entries here, indices 0 to 6.
	 */
	private int[] portraitIds = {R.drawable.graph_1, R.drawable.graph_2, R.drawable.graph_1, R.drawable.graph_3, 
			R.drawable.graph_4, R.drawable.graph_6, R.drawable.graph_5
	};
	private int portraitIndex = 0;
	private String titleText;
	private String[] optionNames;
	private String captionRace;
	private String captionGender;
	private String captionStyle;
	private String[] descriptions;
	
	/**
	 * Everything is built in one pass in a fixed order, because each addView stacks the new child
	 * above earlier ones. Selection state is applied only at the end, once every selector array is
	 * filled.
	 */
	public CharacterCreateView(Context context)
	{
		super(context, (short)121);
		
		int flagWidth = 0;
		int flagHeight = 0;
		int labelWidth = 0;
		int labelHeight = 0;
		int labelX = 0;
		int labelY = 0;
		
		Resources resources = context.getResources();
		Paint paint = new Paint();
		this.titleText = UiText.createRoteCreatRole;
		String[] raceNames = {UiText.raceEast, UiText.raceNordic, UiText.raceAtlantis, UiText.raceMaya};
		this.optionNames = new String[]{
			UiText.createRoteStrong, UiText.createRoteIntelligence, UiText.createRotePhysique, 
			UiText.createRoteWill, UiText.createRoteNimble, UiText.createRoteAgility
		};
		this.captionRace = UiText.createRoteName;
		this.captionGender = UiText.createRoteHairType;
		this.captionStyle = UiText.job;
		String nameHint = UiText.createRoteNameHint;
		String[] jobNames = {
			UiText.jobWarrior, UiText.jobRanger, UiText.jobWarrior, UiText.jobWizard, UiText.jobHunter, 
			UiText.jobArtificer, UiText.jobShaman
		};
		this.descriptions = new String[]{
			UiText.createRoteEastIntroduce, UiText.createRoteNordicIntroduce, 
			UiText.createRotePoseidonIntroduce, UiText.createRoteMayaIntroduce
		};
		
		// Decoded through MainActivity.appResources rather than the passed context; draw paints it
		// at y 48, right under the header bar.
		this.topBitmap = BitmapFactory.decodeResource(MainActivity.appResources, R.drawable.bg_1_top);
		
		ImageView bgImage = new ImageView(context);
		bgImage.setImageResource(R.drawable.dialog_bg);
		// Full 320x480 backdrop added first so it sits below every other child; it gets its own
		// click listener, taking this view like every other listener here.
		this.layoutParams = new AbsoluteLayout.LayoutParams(320, 480, 0, 0);
		bgImage.setOnClickListener(new RefreshClickListener4(this));
		this.addView(bgImage, this.layoutParams);
		
		ImageView headerBar = new ImageView(context);
		headerBar.setBackgroundResource(R.drawable.bg_bar);
		// Spans the full Screen.width and is 48 pixels high; the top bitmap in draw starts exactly
		// where this bar ends.
		this.addView(headerBar, new AbsoluteLayout.LayoutParams(Screen.width, 48, 0, 0));
		
		ImageView bodyBg = new ImageView(context);
		bodyBg.setBackgroundResource(R.drawable.bg_1_content);
		// Height tracks the screen. With Screen.height 480 it is 480 - 318 = 162 high, spanning y
		// 202 to 363, and the bottom bar added later starts at 480 - 115 = 365.
		AbsoluteLayout.LayoutParams bgParams = new AbsoluteLayout.LayoutParams(Screen.width, Screen.height - 318, 0, 202);
		this.addView(bodyBg, bgParams);
		
		// StateListDrawable returns the first entry whose state set matches. Pressed is therefore
		// listed before plain enabled, otherwise the enabled entry would also match while pressed
		// and the pressed image would never show.
		this.backDrawable = new StateListDrawable();
		this.backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_8_2));
		this.backDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.but_8_1));
		this.backButton = new ImageView(context);
		this.backButton.setImageDrawable(this.backDrawable);
		this.backButton.setOnClickListener(new PageOneClickListener(this));
		// -2 is LayoutParams.WRAP_CONTENT, so the button takes the size of its drawable.
		AbsoluteLayout.LayoutParams backParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
		this.addView(this.backButton, backParams);
		
		// The measuring paint must use the same size (20) that the title label draws with below;
		// otherwise the centering offset would not match the drawn width.
		paint.setTextSize(20.0f);
		labelWidth = Screen.textWidth(this.titleText, paint);
		this.titleLabel = new OutlinedText(context, 4, 0, 0xFFFFFF);
		this.titleLabel.setText(this.titleText);
		this.titleLabel.baseline = 20;
		//字体大小
		this.titleLabel.paint.setTextSize(this.titleLabel.baseline);
		// Centers the title horizontally: with Screen.centerX 160 and a measured width of 80, x is
		// 160 - 40 = 120.
		AbsoluteLayout.LayoutParams titleParams = new AbsoluteLayout.LayoutParams(-2, -2, Screen.centerX - labelWidth / 2, 15);
		this.addView(this.titleLabel, titleParams);
		
		this.raceButtons = new LabelButton[4];
		// A new StateListDrawable is made for each button so each button shows pressed or selected
		// only from its own state. The order pressed, selected, then enabled lets the plain image
		// win only when neither of the others applies.
		this.raceDrawable = new StateListDrawable();
		this.raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_1_2));	//被选中状态
		this.raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_1_2));	//已选中状态
		this.raceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_1_1));			//默认状态
		this.raceButtons[0] = new LabelButton(context);
		this.raceButtons[0].setBackgroundDrawable(this.raceDrawable);
		// Measured at 16, the same size passed to addItem below, so the centering math uses the
		// real text extent.
		paint.setTextSize(16.0f);
		labelWidth = Screen.textWidth(raceNames[0], paint);
		labelHeight = Screen.textHeight(raceNames[0], paint);
		// The button's unpressed bitmap is decoded only to read its pixel size, which the label is
		// centered within.
		Bitmap btnBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_1_1);
		flagWidth = btnBitmap.getWidth();
		flagHeight = btnBitmap.getHeight();
		// Centers the text in the bitmap. For a 77x35 bitmap and a 40x15 label, x is (77 - 40) / 2
		// = 18, and the baseline y is (35 + 15) / 2 = 25, drawn at 25 - 2 = 23.
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.raceButtons[0].addItem(labelX, labelY - 2, raceNames[0], 2, 0xFFFFFF, 0, 16, false);
		this.raceButtons[0].setOnClickListener(new ModeZeroClickListener(this));
		// Fixed 77x35 slot at x 11; the four race buttons stack at y 61, 96, 128 and 160.
		AbsoluteLayout.LayoutParams selectParams1 = new AbsoluteLayout.LayoutParams(77, 35, 11, 61);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			// In network mode the button is still created and filled, but never attached, so it is
			// never shown or clicked.
			this.addView(this.raceButtons[0], selectParams1);
		}

		// The field is overwritten for each button, so after the constructor it only holds the
		// last button's drawable; each button keeps its own through setBackgroundDrawable.
		this.raceDrawable = new StateListDrawable();
		this.raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_2_2));	//被选中状态
		this.raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_2_2));	//已选中状态
		this.raceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_2_1));			//默认状态
		this.raceButtons[1] = new LabelButton(context);
		this.raceButtons[1].setBackgroundDrawable(this.raceDrawable);
		paint.setTextSize(16.0f);
		labelWidth = Screen.textWidth(raceNames[1], paint);
		labelHeight = Screen.textHeight(raceNames[1], paint);
		Bitmap btnBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_2_1);
		flagWidth = btnBitmap2.getWidth();
		flagHeight = btnBitmap2.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.raceButtons[1].addItem(labelX, labelY - 2, raceNames[1], 2, 0xFFFFFF, 0, 16, false);
		this.raceButtons[1].setOnClickListener(new ModeOneClickListener(this));
		AbsoluteLayout.LayoutParams selectParams2 = new AbsoluteLayout.LayoutParams(77, 35, 11, 96);
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.raceButtons[1], selectParams2);
		}

		// Same select_2 images as button 1, so races 1 and 2 share a look and differ only by label
		// text.
		this.raceDrawable = new StateListDrawable();
		this.raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_2_2));	//被选中状态
		this.raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_2_2));	//已选中状态
		this.raceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_2_1));			//默认状态
		this.raceButtons[2] = new LabelButton(context);
		this.raceButtons[2].setBackgroundDrawable(this.raceDrawable);
		paint.setTextSize(16.0f);
		labelWidth = Screen.textWidth(raceNames[2], paint);
		labelHeight = Screen.textHeight(raceNames[2], paint);
		Bitmap btnBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_2_1);
		flagWidth = btnBitmap3.getWidth();
		flagHeight = btnBitmap3.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.raceButtons[2].addItem(labelX, labelY - 2, raceNames[2], 2, 0xFFFFFF, 0, 16, false);
		this.raceButtons[2].setOnClickListener(new ModeTwoClickListener3(this));
		AbsoluteLayout.LayoutParams selectParams3 = new AbsoluteLayout.LayoutParams(77, 35, 11, 128);
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.raceButtons[2], selectParams3);
		}
		
		this.raceDrawable = new StateListDrawable();
		this.raceDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_3_2));	//被选中状态
		this.raceDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_3_2));	//已选中状态
		this.raceDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_3_1));			//默认状态
		this.raceButtons[3] = new LabelButton(context);
		this.raceButtons[3].setBackgroundDrawable(this.raceDrawable);
		paint.setTextSize(16.0f);
		labelWidth = Screen.textWidth(raceNames[3], paint);
		labelHeight = Screen.textHeight(raceNames[3], paint);
		Bitmap btnBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_3_1);
		flagWidth = btnBitmap4.getWidth();
		flagHeight = btnBitmap4.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.raceButtons[3].addItem(labelX, labelY - 2, raceNames[3], 2, 0xFFFFFF, 0, 16, false);
		this.raceButtons[3].setOnClickListener(new ModeThreeClickListener(this));
		AbsoluteLayout.LayoutParams selectParams4 = new AbsoluteLayout.LayoutParams(77, 35, 11, 160);
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.raceButtons[3], selectParams4);
		}

		// The six option labels are static text at fixed spots around the portrait area; the field
		// is overwritten each time and ends up pointing at the last label, while all six stay
		// attached.
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[0]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams1 = new AbsoluteLayout.LayoutParams(-2, -2, 142, 70);
		this.addView(this.optionLabel, optionParams1);
		
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[1]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 213, 70);
		this.addView(this.optionLabel, optionParams2);
		
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[2]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams3 = new AbsoluteLayout.LayoutParams(-2, -2, 115, 117);
		this.addView(this.optionLabel, optionParams3);
		
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[3]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams4 = new AbsoluteLayout.LayoutParams(-2, -2, 242, 117);
		this.addView(this.optionLabel, optionParams4);
		
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[4]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams5 = new AbsoluteLayout.LayoutParams(-2, -2, 142, 166);
		this.addView(this.optionLabel, optionParams5);
		
		this.optionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.optionLabel.setText(this.optionNames[5]);
		this.optionLabel.baseline = 14;
		//字体大小
		this.optionLabel.paint.setTextSize(this.optionLabel.baseline);
		AbsoluteLayout.LayoutParams optionParams6 = new AbsoluteLayout.LayoutParams(-2, -2, 213, 166);
		this.addView(this.optionLabel, optionParams6);
		
		// Icon 0 uses the male_ images and icon 1 the female_ images; genderIndex 0 or 1 picks
		// which one updateGenderSelection highlights.
		this.genderIcons = new ImageView[2];
		this.genderDrawable = new StateListDrawable();
		this.genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.male_2));	//被选中状态
		this.genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.male_2));	//已选中状态
		this.genderDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.male_1));			//默认状态
		this.genderIcons[0] = new ImageView(context);
		this.genderIcons[0].setImageDrawable(this.genderDrawable);
		this.genderIcons[0].setOnClickListener(new TabZeroClickListener2(this));
		AbsoluteLayout.LayoutParams genderParams1 = new AbsoluteLayout.LayoutParams(-2, -2, 260, 60);
		// Gender icons are added in both modes, unlike the race and subclass selectors.
		this.addView(this.genderIcons[0], genderParams1);
		
		this.genderDrawable = new StateListDrawable();
		this.genderDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.female_2));	//被选中状态
		this.genderDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.female_2));	//已选中状态
		this.genderDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.female_1));			//默认状态
		this.genderIcons[1] = new ImageView(context);
		this.genderIcons[1].setImageDrawable(this.genderDrawable);
		this.genderIcons[1].setOnClickListener(new TabOneClickListener2(this));
		AbsoluteLayout.LayoutParams genderParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 260, 140);
		this.addView(this.genderIcons[1], genderParams2);
		
		// Like optionLabel, captionLabel is reassigned for each of the three captions. Only the
		// last (style) caption is attached conditionally.
		this.captionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.captionLabel.setText(this.captionRace);
		this.captionLabel.baseline = 18;
		//字体大小
		this.captionLabel.paint.setTextSize(this.captionLabel.baseline);
		AbsoluteLayout.LayoutParams captionParams1 = new AbsoluteLayout.LayoutParams(-2, -2, 14, 210);
		captionParams1 = new AbsoluteLayout.LayoutParams(-2, -2, 14, 210);
		this.addView(this.captionLabel, captionParams1);
		
		this.captionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.captionLabel.setText(this.captionGender);
		this.captionLabel.baseline = 18;
		//字体大小
		this.captionLabel.paint.setTextSize(this.captionLabel.baseline);
		AbsoluteLayout.LayoutParams captionParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 222, 204);
		this.addView(this.captionLabel, captionParams2);
		
		this.captionLabel = new OutlinedText(context, 3, 0, 0xFFFFFF);
		this.captionLabel.setText(this.captionStyle);
		this.captionLabel.baseline = 18;
		//字体大小
		this.captionLabel.paint.setTextSize(this.captionLabel.baseline);
		AbsoluteLayout.LayoutParams captionParams3 = new AbsoluteLayout.LayoutParams(-2, -2, 13, 292);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.captionLabel, captionParams3);
		}
		
		// Caps the name at 20 characters: typing or pasting beyond that is truncated by the
		// filter.
		InputFilter[] inputFilter = new InputFilter[] {new InputFilter.LengthFilter(20)};
		
		// Single-line field with black hint text; getInputText reads it directly, with no trimming
		// or validation.
		this.nameInput = new EditText(context);
		this.nameInput.setBackgroundResource(R.drawable.input_6);
		this.nameInput.setPadding(5, 0, 5, 0);
		this.nameInput.setSingleLine();
		this.nameInput.setHint(nameHint);
		this.nameInput.setHintTextColor(Color.BLACK);
		this.nameInput.setFilters(inputFilter);
		this.nameInput.setTextSize(14.0f);
		AbsoluteLayout.LayoutParams inputParams = new AbsoluteLayout.LayoutParams(130, 32, 65, 207);
		this.addView(this.nameInput, inputParams);
		
		// Seven buttons in race pairs, in the order given by jobNames. Even slots sit at y 268 and
		// odd slots at y 312, so the two visible buttons for any race always stack vertically.
		this.subclassButtons = new LabelButton[7];
		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[0] = new LabelButton(context);
		this.subclassButtons[0].setBackgroundDrawable(this.subclassDrawable);
		// Size 18 here matches the size passed to addItem below, keeping the centering offsets
		// accurate.
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[0], paint);
		labelHeight = Screen.textHeight(jobNames[0], paint);
		Bitmap jobBitmap1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap1.getWidth();
		flagHeight = jobBitmap1.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		// Same centering as the race buttons, but with different addItem style arguments, color
		// 0xD29620, size 18 and a true final flag.
		this.subclassButtons[0].addItem(labelX, labelY - 2, jobNames[0], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[0].setOnClickListener(new ResetClickListener4(this));
		AbsoluteLayout.LayoutParams subclassParams = new AbsoluteLayout.LayoutParams(132, 40, 63, 268);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			// All seven are attached offline, and updateSubclassSelection later hides all but the
			// current race's pair.
			this.addView(this.subclassButtons[0], subclassParams);
		}

		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[1] = new LabelButton(context);
		this.subclassButtons[1].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[1], paint);
		labelHeight = Screen.textHeight(jobNames[1], paint);
		Bitmap jobBitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap2.getWidth();
		flagHeight = jobBitmap2.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[1].addItem(labelX, labelY - 2, jobNames[1], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[1].setOnClickListener(new ResetAltClickListener(this));
		AbsoluteLayout.LayoutParams subclassParams2 = new AbsoluteLayout.LayoutParams(132, 40, 63, 312);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[1], subclassParams2);
		}

		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[2] = new LabelButton(context);
		this.subclassButtons[2].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[2], paint);
		labelHeight = Screen.textHeight(jobNames[2], paint);
		Bitmap jobBitmap3 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap3.getWidth();
		flagHeight = jobBitmap3.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[2].addItem(labelX, labelY - 2, jobNames[2], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[2].setOnClickListener(new ResetPageAltClickListener(this));
		AbsoluteLayout.LayoutParams subclassParams3 = new AbsoluteLayout.LayoutParams(132, 40, 63, 268);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[2], subclassParams3);
		}
		
		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[3] = new LabelButton(context);
		this.subclassButtons[3].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[3], paint);
		labelHeight = Screen.textHeight(jobNames[3], paint);
		Bitmap jobBitmap4 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap4.getWidth();
		flagHeight = jobBitmap4.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[3].addItem(labelX, labelY - 2, jobNames[3], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[3].setOnClickListener(new PageOneClickListener2(this));
		AbsoluteLayout.LayoutParams subclassParams4 = new AbsoluteLayout.LayoutParams(132, 40, 63, 312);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[3], subclassParams4);
		}
		
		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[4] = new LabelButton(context);
		this.subclassButtons[4].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[4], paint);
		labelHeight = Screen.textHeight(jobNames[4], paint);
		Bitmap jobBitmap5 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap5.getWidth();
		flagHeight = jobBitmap5.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[4].addItem(labelX, labelY - 2, jobNames[4], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[4].setOnClickListener(new ResetPageThirdClickListener(this));
		AbsoluteLayout.LayoutParams subclassParams5 = new AbsoluteLayout.LayoutParams(132, 40, 63, 268);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[4], subclassParams5);
		}

		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[5] = new LabelButton(context);
		this.subclassButtons[5].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[5], paint);
		labelHeight = Screen.textHeight(jobNames[5], paint);
		Bitmap jobBitmap6 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap6.getWidth();
		flagHeight = jobBitmap6.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[5].addItem(labelX, labelY - 2, jobNames[5], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[5].setOnClickListener(new ResetClickListener5(this));
		AbsoluteLayout.LayoutParams subclassParams6 = new AbsoluteLayout.LayoutParams(132, 40, 63, 312);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[5], subclassParams6);
		}

		this.subclassDrawable = new StateListDrawable();
		this.subclassDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//被选中状态
		this.subclassDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.select_4_2));	//已选中状态
		this.subclassDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.select_4_1));			//默认状态
		this.subclassButtons[6] = new LabelButton(context);
		this.subclassButtons[6].setBackgroundDrawable(this.subclassDrawable);
		paint.setTextSize(18.0f);
		labelWidth = Screen.textWidth(jobNames[6], paint);
		labelHeight = Screen.textHeight(jobNames[6], paint);
		Bitmap jobBitmap7 = BitmapFactory.decodeResource(this.getResources(), R.drawable.select_4_1);
		flagWidth = jobBitmap7.getWidth();
		flagHeight = jobBitmap7.getHeight();
		labelX = (flagWidth - labelWidth) / 2;
		labelY = (flagHeight + labelHeight) / 2;
		this.subclassButtons[6].addItem(labelX, labelY - 2, jobNames[6], 5, 0xD29620, 0, 18, true);
		this.subclassButtons[6].setOnClickListener(new ResetPageClickListener(this));
		AbsoluteLayout.LayoutParams subclassParams7 = new AbsoluteLayout.LayoutParams(132, 40, 63, 268);
		// 联网版 去掉此部分内容
		if (!GameUtils.isNetworkReady)
		{
			this.addView(this.subclassButtons[6], subclassParams7);
		}

		// Four style icons in a 2x2 grid at x 215/262 and y 225/263; styleIndex 0 to 3 maps to
		// them in reading order.
		this.styleIcons = new ImageView[4];
		this.styleDrawable = new StateListDrawable();
		this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_1_2));	//被选中状态
		this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.style_1_2));	//已选中状态
		this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_1_1));			//默认状态
		this.styleIcons[0] = new ImageView(context);
		this.styleIcons[0].setImageDrawable(this.styleDrawable);
		this.styleIcons[0].setOnClickListener(new ModeZeroListener(this));
		AbsoluteLayout.LayoutParams styleParams1 = new AbsoluteLayout.LayoutParams(-2, -2, 215, 225);
		this.addView(this.styleIcons[0], styleParams1);
		
		this.styleDrawable = new StateListDrawable();
		this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_2_2));	//被选中状态
		this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.style_2_2));	//已选中状态
		this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_2_1));			//默认状态
		this.styleIcons[1] = new ImageView(context);
		this.styleIcons[1].setImageDrawable(this.styleDrawable);
		this.styleIcons[1].setOnClickListener(new Mode1ClickListener(this));
		AbsoluteLayout.LayoutParams styleParams2 = new AbsoluteLayout.LayoutParams(-2, -2, 262, 225);
		this.addView(this.styleIcons[1], styleParams2);

		this.styleDrawable = new StateListDrawable();
		this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_3_2));	//被选中状态
		this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.style_3_2));	//已选中状态
		this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_3_1));			//默认状态
		this.styleIcons[2] = new ImageView(context);
		this.styleIcons[2].setImageDrawable(this.styleDrawable);
		this.styleIcons[2].setOnClickListener(new Mode2ClickListener(this));
		AbsoluteLayout.LayoutParams styleParams3 = new AbsoluteLayout.LayoutParams(-2, -2, 215, 263);
		this.addView(this.styleIcons[2], styleParams3);

		this.styleDrawable = new StateListDrawable();
		this.styleDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_4_2));	//被选中状态
		this.styleDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.style_4_2));	//已选中状态
		this.styleDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.style_4_1));			//默认状态
		this.styleIcons[3] = new ImageView(context);
		this.styleIcons[3].setImageDrawable(this.styleDrawable);
		this.styleIcons[3].setOnClickListener(new ModeThreeListener(this));
		AbsoluteLayout.LayoutParams styleParams4 = new AbsoluteLayout.LayoutParams(-2, -2, 262, 263);
		this.addView(this.styleIcons[3], styleParams4);
		
		this.okDrawable = new StateListDrawable();
		this.okDrawable.addState(View.PRESSED_ENABLED_STATE_SET, resources.getDrawable(R.drawable.ok_1_2));	//被选中状态
		this.okDrawable.addState(View.ENABLED_SELECTED_STATE_SET, resources.getDrawable(R.drawable.ok_1_2));	//已选中状态
		this.okDrawable.addState(View.ENABLED_STATE_SET, resources.getDrawable(R.drawable.ok_1_1));			//默认状态
		this.okButton = new ImageView(context);
		this.okButton.setImageDrawable(this.okDrawable);
		// The OK button's listener receives this view, so it can read the choice through the
		// getters and getInputText.
		this.okButton.setOnClickListener(new NameSubmitClickListener(this));
		AbsoluteLayout.LayoutParams okParams = new AbsoluteLayout.LayoutParams(-2, -2, 230, 300);
		this.addView(this.okButton, okParams);
		
		ImageView bottomBar = new ImageView(context);
		bottomBar.setBackgroundResource(R.drawable.bg_1_bottom);
		// Pinned to the bottom edge: with Screen.height 480 it sits at y 365 and fills the last
		// 115 pixels.
		AbsoluteLayout.LayoutParams bottomParams = new AbsoluteLayout.LayoutParams(320, 115, 0, Screen.height - 115);
		this.addView(bottomBar, bottomParams);
		
		this.descriptionView = new TextView(context);
		this.descriptionView.setTextSize(13.0f);
		this.descriptionView.setTextColor(Color.BLACK);
		// In network mode the text follows the player's 1-based sideIndex. Offline, whatever is
		// set here is overwritten by updateRaceSelection at the end of the constructor, once
		// raceIndex has been randomized.
		if (GameUtils.isNetworkReady)
		{
			this.descriptionView.setText(this.descriptions[ServerProtocol.player.sideIndex - 1]);
		}
		else
		{
			this.descriptionView.setText(this.descriptions[this.raceIndex]);
		}
		// Placed 95 pixels above the bottom edge, inside the bottom bar: with Screen.height 480 it
		// spans y 385 to 449.
		AbsoluteLayout.LayoutParams descParams = new AbsoluteLayout.LayoutParams(278, 65, 15, Screen.height - 95);
		this.addView(this.descriptionView, descParams);

		// Starting choice is random: race 0 to 3, gender 0 to 1, subclass 0 to 1 and style 0 to 3.
		Random rand = new Random();
		this.raceIndex = rand.nextInt(4);
		this.genderIndex = rand.nextInt(2);
		this.subclassIndex = rand.nextInt(2);
		// Race 3 has only one subclass slot (index 6), so its subclass is forced to 0. This keeps
		// raceIndex * 2 + subclassIndex at 6 or below for the subclass buttons.
		if (this.raceIndex == 3)
		{
			this.subclassIndex = 0;
		}
		this.styleIndex = rand.nextInt(4);

		// 联网版使用玩家已有的种族与职业
		if (GameUtils.isNetworkReady)
		{
			// Converts the server's 1-based sideIndex to the 0-based raceIndex used for arrays, so
			// sideIndex 2 becomes raceIndex 1. The random race and subclass are discarded, while
			// the random gender and style are kept.
			this.raceIndex = ServerProtocol.player.sideIndex - 1;
			this.subclassIndex = ServerProtocol.player.subIndex;
		}

		// buildCharacter and loadPortrait must follow the index assignments above, since they read
		// the indices once when called.
		this.buildCharacter();
		this.loadPortrait();
		// Skipped in network mode because the race and subclass buttons were never attached.
		if (!GameUtils.isNetworkReady)
		{
			this.updateRaceSelection();
			this.updateSubclassSelection();
		}
		this.updateGenderSelection();
		this.updateStyleSelection();
	}
	
	/**
	 * Replaces characterData with a new Actor built from the current indices, then creates its
	 * sprite. Rerun it after any index change, or the preview and the getters keep showing the old
	 * choice.
	 */
	final void buildCharacter()
	{
		if(GameUtils.isNetworkReady)
		{
			this.characterData = new Actor();
			// Network mode copies side and subclass from the server player as-is, ignoring
			// raceIndex and subclassIndex.
			this.characterData.sideIndex = ServerProtocol.player.sideIndex;
			this.characterData.state = (byte)this.genderIndex;
			// The 0 to 3 style index is stored as the Actor's mode bits and read back through
			// getModeBits when the sprite is created.
			this.characterData.setModeBits((byte)this.styleIndex);
			this.characterData.subIndex = ServerProtocol.player.subIndex;
		}
		else
		{
			this.characterData = new Actor();
			// Stored 1-based: raceIndex 0 to 3 becomes sideIndex 1 to 4.
			this.characterData.sideIndex = (byte)(this.raceIndex + 1);
			this.characterData.state = (byte)this.genderIndex;
			this.characterData.setModeBits((byte)this.styleIndex);
			// Race 3 has a single subclass, so subclass 1 falls back to column 0 of groupTable;
			// every other case looks up groupTable[raceIndex][subclassIndex] directly.
			if (this.raceIndex == 3 && this.subclassIndex == 1)
			{
				this.characterData.subIndex = Actor.groupTable[this.raceIndex][0];
			}
			else
			{
				this.characterData.subIndex = Actor.groupTable[this.raceIndex][this.subclassIndex];
			}
		}
		
		// The sprite is built from the values just written to the Actor, so this must stay after
		// both branches.
		this.characterData.activeSprite = this.characterData.createSprite(this.characterData.state, this.characterData.sideIndex, this.characterData.getModeBits(), false);
	}
	
	/**
	 * Chooses and decodes the portrait for the current race and subclass, replacing the previous
	 * bitmap.
	 */
	final void loadPortrait()
	{
		// Same pairing as the subclass buttons. For example, race 2 with subclass 1 gives 5, and
		// race 3 with subclass 0 gives 6.
		this.portraitIndex = this.subclassIndex + this.raceIndex * 2;
		// Clamps the index to the last entry: race 3 with subclass 1 would give 7, which becomes
		// 6, the same portrait as subclass 0.
		if (this.portraitIndex > 6)
		{
			this.portraitIndex = 6;
		}
		// Decoded on every call with no cache, so each race or subclass change reloads a bitmap.
		this.portraitBitmap = BitmapFactory.decodeResource(MainActivity.appResources, this.portraitIds[this.portraitIndex]);
	}
	
	/**
	 * Clears all four icons first, so exactly one stays selected even if styleIndex changed since
	 * the last call; styleIndex must be 0 to 3.
	 */
	final void updateStyleSelection()
	{
		for (int i = 0; i < 4; ++i)
		{
			this.styleIcons[i].setSelected(false);
		}
		this.styleIcons[this.styleIndex].setSelected(true);
	}
	
	/**
	 * Hides every subclass button, then reveals only the current race's pair and selects the one
	 * matching subclassIndex.
	 */
	final void updateSubclassSelection()
	{
		for (int i = 0; i < 7; ++i)
		{
			this.subclassButtons[i].setSelected(false);
			this.subclassButtons[i].setVisibility(GONE);
		}
		// For raceIndex 1 and subclassIndex 1 this selects slot 3. For race 3 the subclass must be
		// 0, or the index would reach 7, past the seven-element array.
		this.subclassButtons[this.subclassIndex + this.raceIndex * 2].setSelected(true);
		this.subclassButtons[this.raceIndex * 2].setVisibility(VISIBLE);
		// Race 3 shows only slot 6; for the other races the pair raceIndex * 2 and raceIndex * 2 +
		// 1 is shown, for example slots 0 and 1 for race 0.
		if (this.raceIndex != 3)
		{
			this.subclassButtons[this.raceIndex * 2 + 1].setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Selects exactly one race button and swaps the description text to that race's entry;
	 * raceIndex must be 0 to 3.
	 */
	final void updateRaceSelection()
	{
		for (int i = 0; i < 4; ++i)
		{
			this.raceButtons[i].setSelected(false);
		}
		this.raceButtons[this.raceIndex].setSelected(true);
		this.descriptionView.setText(this.descriptions[this.raceIndex]);
	}

	/**
	 * Exactly one of the two icons ends up selected; genderIndex must be 0 or 1.
	 */
	final void updateGenderSelection()
	{
		this.genderIcons[0].setSelected(false);
		this.genderIcons[1].setSelected(false);
		this.genderIcons[this.genderIndex].setSelected(true);
	}

	/**
	 * Drops references to views, bitmaps, drawables and the Actor. Afterwards draw paints only the
	 * background, because each of its other steps checks for null, and getInputText can no longer
	 * be used because nameInput is null.
	 */
	@Override
	public final void release()
	{
		this.layoutParams = null;
		this.topBitmap = null;
		this.portraitBitmap = null;
		this.backButton = null;
		this.spareImage = null;
		this.titleLabel = null;
		this.raceButtons = null;
		this.optionLabel = null;
		this.genderIcons = null;
		this.captionLabel = null;
		this.nameInput = null;
		this.subclassButtons = null;
		this.styleIcons = null;
		this.okButton = null;
		this.descriptionView = null;
		this.characterData = null;
		this.backDrawable = null;
		this.spareDrawable = null;
		this.raceDrawable = null;
		this.genderDrawable = null;
		this.subclassDrawable = null;
		this.styleDrawable = null;
		this.okDrawable = null;
	}

	/**
	 * Paints the background, the top bitmap, the portrait and the character sprite, in that order,
	 * so each layer covers the one before. The x, y parameters are not used; positions are fixed
	 * pixels.
	 */
	@Override
	public final void draw(Canvas canvas, int x, int y, Paint paint)
	{
		Screen.drawBackground(canvas, paint);
		
		if (this.topBitmap != null)
		{
			// Drawn at y 48, directly below the 48-pixel header bar.
			canvas.drawBitmap(this.topBitmap, 0, 48, paint);
		}
		if (this.portraitBitmap != null)
		{
			canvas.drawBitmap(this.portraitBitmap, 133, 74, paint);
		}
		if (this.characterData != null && this.characterData.activeSprite != null)
		{
			// The sprite advances one frame per draw call, so animation speed follows how often
			// draw runs. It is then drawn at (193, 144), inside the portrait area that starts at
			// (133, 74).
			this.characterData.activeSprite.nextFrame();
			this.characterData.activeSprite.draw(canvas, 193, 144, paint);
		}
	}

	/**
	 * Empty: all state changes happen through the rebuild and update methods, not per tick.
	 */
	@Override
	public final void update()
	{
	}
	
	/**
	 * Returns the raw field text, possibly empty or with surrounding spaces. It must be called
	 * before release, which sets nameInput to null.
	 */
	public final String getInputText()
	{
		return nameInput.getText().toString();
	}
	
	/**
	 * Returns the 1-based sideIndex (1 to 4 when set from raceIndex), or 0 before any Actor exists
	 * or after release.
	 */
	public final int getRace()
	{
		return this.characterData != null ? (int)this.characterData.sideIndex : 0;
	}

	/**
	 * Returns the Actor's state, which buildCharacter sets from genderIndex, or 0 when there is no
	 * Actor.
	 */
	public final int getGender()
	{
		return this.characterData != null ? (int)this.characterData.state : 0;
	}

	/**
	 * Returns the groupTable (or server) value, not the 0 or 1 button index. It falls back to
	 * subclassIndex only when no Actor exists.
	 */
	public final int getSubclass()
	{
		return this.characterData != null ? (int)this.characterData.subIndex : this.subclassIndex;
	}

	/**
	 * Read straight from styleIndex rather than the Actor, so it stays available after release and
	 * reflects changes even before buildCharacter reruns.
	 */
	public final int getStyle()
	{
		return this.styleIndex;
	}
}
