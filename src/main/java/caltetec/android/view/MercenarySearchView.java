package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.R;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Search filter dialog with five groups of choice buttons and a search button. Every child sits at
 * a fixed pixel position in an AbsoluteLayout. Each group shows the option stored for it in
 * GameUtils.bagSlots.
 */
public final class MercenarySearchView extends MMO2LayOut {
    private AbsoluteLayout.LayoutParams layoutParams = null;
    private ImageView spareButton = null;
    private ImageView actionButton = null;
    private ImageView placeholderImage = null;
    private BorderTextView label = null;
    private StateListDrawable choiceDrawable = null;
    private ImageView searchButton = null;
    /**
     * Rows are indexed by filter group and hold 2, 4, 7, 3 and 10 buttons. Row r is matched
     * against GameUtils.bagSlots[r], so a row's length must stay in step with the options that
     * group offers.
     */
    ImageView choiceButtons[][] = null;

    /** Buttons per filter group, the same counts as the rows of choiceButtons. */
    private static final int[] optionCounts = { 2, 4, 7, 3, 10 };
    private Context context;

    /**
     * Children are added in drawing order: title, close button, group headers, then each group's
     * option labels and buttons, and finally the search caption and button.
     */
    public MercenarySearchView(Context context, short type) {
        super(context, type);
        this.context = context;
        ViewDraw.addBackgroundViews(this.context, this);
        // This paint exists only to measure the title. Its size 20 must equal the title label's
        // textSize, or the centering below uses the wrong width.
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(20.0f);
        String titleText = AndroidText.mercenarySearch;
        int textWidth = ViewDraw.getTextWidth(titleText, measurePaint);
        // The label field is reused for every text view. After construction it refers only to the
        // last label added, the search caption.
        label = new BorderTextView(this.context, 4, 0, 16777215);
        label.setBorderText(titleText);
        label.setBorderTextSize(20);
        // Centers the title on the screen. For example, with centerX 240 and a measured width of
        // 100, the label starts at x = 240 - 50 = 190, 13 pixels from the top.
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT,
                ViewDraw.centerX - textWidth / 2,
                13
        );
        addView(label, layoutParams);
        actionButton = new ImageView(this.context);
        // The pressed state must be added before the plain enabled state. StateListDrawable uses
        // the first entry that matches, and every pressed view is also enabled, so the pressed
        // image would never show if the order were reversed.
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
        actionButton.setBackgroundDrawable(closeDrawable);
        actionButton.setOnClickListener(new CloseClickListener5(this));
        // -2 is WRAP_CONTENT, so the close button takes its size from its background and sits at
        // the top-left corner (0, 3).
        layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
        addView(actionButton, layoutParams);
        // Group headers sit at x 10, on the same y as the first option line of their group. The
        // lines are 35 pixels apart, so each group's header y jumps by 35 for every line the group
        // before it used.
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(Common.getString(R.string.TYPE2) + ":");
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                10, 52
         );
        addView(label, layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(Common.getString(R.string.ATTRIBUTE_740) + ":");
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                10, 87
        );
        addView(label, layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(Common.getString(R.string.ATTRIBUTE_743) + ":");
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                10, 157
        );
        addView(label, layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(Common.getString(R.string.ATTRIBUTE_742) + ":");
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                10, 227
        );
        addView(label, layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterTitle + ":");
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                10, 262
        );
        addView(label, layoutParams);
        // From here on, each option is a label plus a button. The button sits 28 pixels left of
        // its label and 2 pixels higher, for example button at (52, 50) and label at (80, 52).
        choiceButtons = new ImageView[5][];
        choiceButtons[0] = new ImageView[2];
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.typeChoice0);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 52
        );
        addView(label, layoutParams);
        // Each button gets its own StateListDrawable. A single instance carries one current state
        // and one callback, so sharing it would make several buttons show the same selected look.
        choiceDrawable = new StateListDrawable();
        // The selected state goes first for the same reason as the pressed state above.
        // ENABLED_STATE_SET matches every enabled button and would hide the selected image.
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET,  this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[0][0] = new ImageView(this.context);
        choiceButtons[0][0].setImageDrawable(choiceDrawable);
        choiceButtons[0][0].setOnClickListener(new SlotAction0Listener(this));
        // Each addView gets a fresh LayoutParams. The view keeps the object it is given, so
        // reusing and changing one instance would move children that were already added.
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 50
        );
        addView(choiceButtons[0][0], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.typeChoice1);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                210, 52
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[0][1] = new ImageView(this.context);
        choiceButtons[0][1].setImageDrawable(choiceDrawable);
        choiceButtons[0][1].setOnClickListener(new SlotAction1Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 50
        );
        addView(choiceButtons[0][1], layoutParams);
        // Runs only after every button of the row exists, so the stored choice for group 0 is
        // applied to the complete row.
        Common.selectChoice(Common.selectedValues[0], choiceButtons[0]);
        // Group 1 uses two lines of two buttons, at y 85 and 120. That is why the next header is
        // at 157.
        choiceButtons[1] = new ImageView[4];
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr740Choice0);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 87
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[1][0] = new ImageView(this.context);
        choiceButtons[1][0].setImageDrawable(choiceDrawable);
        choiceButtons[1][0].setOnClickListener(new SlotItem1Action0Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 85
        );
        addView(choiceButtons[1][0], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr740Choice1);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                210, 87
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[1][1] = new ImageView(this.context);
        choiceButtons[1][1].setImageDrawable(choiceDrawable);
        choiceButtons[1][1].setOnClickListener(new SlotItem1Action1Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 85
        );
        addView(choiceButtons[1][1], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr740Choice2);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 122
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[1][2] = new ImageView(this.context);
        choiceButtons[1][2].setImageDrawable(choiceDrawable);
        choiceButtons[1][2].setOnClickListener(new SlotItem1Action2Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 120
        );
        addView(choiceButtons[1][2], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr740Choice3);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                210, 122
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
            View.ENABLED_SELECTED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
            ENABLED_STATE_SET, 
            this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[1][3] = new ImageView(this.context);
        choiceButtons[1][3].setImageDrawable(choiceDrawable);
        choiceButtons[1][3].setOnClickListener(new SlotItem1Action3Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 120
        );
        addView(choiceButtons[1][3], layoutParams);
        Common.selectChoice(Common.selectedValues[1], choiceButtons[1]);
        // Group 2 has seven buttons in four columns (x 52, 120, 180, 248). It fills the lines at y
        // 155 and 190, so the next header is at 227.
        choiceButtons[2] = new ImageView[7];
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.defaultChoiceLabel);
        // The first option of groups 2 and 3 shares the same defaultChoiceLabel text.
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 157
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][0] = new ImageView(this.context);
        choiceButtons[2][0].setImageDrawable(choiceDrawable);
        choiceButtons[2][0].setOnClickListener(new SlotItem2Action0Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 155
        );
        addView(choiceButtons[2][0], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice1);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                148, 157
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][1] = new ImageView(this.context);
        choiceButtons[2][1].setImageDrawable(choiceDrawable);
        choiceButtons[2][1].setOnClickListener(new SlotItem2Action1Listener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                120, 155
        );
        addView(choiceButtons[2][1], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice2);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 157
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][2] = new ImageView(this.context);
        choiceButtons[2][2].setImageDrawable(choiceDrawable);
        choiceButtons[2][2].setOnClickListener(new FourthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 155
        );
        addView(choiceButtons[2][2], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice3);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                276, 157
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][3] = new ImageView(this.context); 
        choiceButtons[2][3].setImageDrawable(choiceDrawable);
        choiceButtons[2][3].setOnClickListener(new SixthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                248, 155
        );
        addView(choiceButtons[2][3], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice4);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 192
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][4] = new ImageView(this.context);
        choiceButtons[2][4].setImageDrawable(choiceDrawable);
        choiceButtons[2][4].setOnClickListener(new FifthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 190
        );
        addView(choiceButtons[2][4], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice5);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                148, 192
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][5] = new ImageView(this.context);
        choiceButtons[2][5].setImageDrawable(choiceDrawable);
        choiceButtons[2][5].setOnClickListener(new EighthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                120, 190
        );
        addView(choiceButtons[2][5], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr743Choice6);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 192
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[2][6] = new ImageView(this.context);
        choiceButtons[2][6].setImageDrawable(choiceDrawable);
        choiceButtons[2][6].setOnClickListener(new SeventhActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 190
        );
        addView(choiceButtons[2][6], layoutParams);
        Common.selectChoice(Common.selectedValues[2], choiceButtons[2]);
        // Group 3 has three buttons on one line. Their array order is not their screen order:
        // index 0 is at x 52, index 2 at x 120 and index 1 at x 180.
        choiceButtons[3] = new ImageView[3];
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.defaultChoiceLabel);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 227
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        // Index 0 is the leftmost button of group 3.
        choiceButtons[3][0] = new ImageView(this.context); 
        choiceButtons[3][0].setImageDrawable(choiceDrawable);
        choiceButtons[3][0].setOnClickListener(new TenthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 225
        );
        addView(choiceButtons[3][0], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr742Choice2);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                148, 227
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        // This middle button is stored at index 2, not 1. markSelected works by array index, so a
        // stored value of 2 highlights this button, the one next to the attr742Choice2 label.
        choiceButtons[3][2] = new ImageView(this.context);
        choiceButtons[3][2].setImageDrawable(choiceDrawable);
        choiceButtons[3][2].setOnClickListener(new NinthActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                120, 225
        );
        addView(choiceButtons[3][2], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.attr742Choice1);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 227
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        // The rightmost button of group 3 is stored at index 1, paired with the attr742Choice1
        // label at x 208. Keep label text, array index and position together when editing this
        // row.
        choiceButtons[3][1] = new ImageView(this.context);
        choiceButtons[3][1].setImageDrawable(choiceDrawable);
        choiceButtons[3][1].setOnClickListener(new SecondActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 225
        );
        addView(choiceButtons[3][1], layoutParams);
        // Applied after all three slots, including index 2, have been filled.
        Common.selectChoice(Common.selectedValues[3], choiceButtons[3]);
        // Group 4 has ten buttons in two columns (x 52 and 180) over five lines, from y 260 to
        // 395, which leaves the search row at 427–438.
        choiceButtons[4] = new ImageView[10];
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice0);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 262
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][0] = new ImageView(this.context);
        choiceButtons[4][0].setImageDrawable(choiceDrawable);
        choiceButtons[4][0].setOnClickListener(new FirstActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 260
        );
        addView(choiceButtons[4][0], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice1);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 262
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][1] = new ImageView(this.context);
        choiceButtons[4][1].setImageDrawable(choiceDrawable);
        choiceButtons[4][1].setOnClickListener(new ThirdActionClickListener(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 260
        );
        addView(choiceButtons[4][1], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice2);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 297
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][2] = new ImageView(this.context);
        choiceButtons[4][2].setImageDrawable(choiceDrawable);
        choiceButtons[4][2].setOnClickListener(new ActionClickListener22(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 295
        );
        addView(choiceButtons[4][2], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice3);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 297
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][3] = new ImageView(this.context);
        choiceButtons[4][3].setImageDrawable(choiceDrawable);
        choiceButtons[4][3].setOnClickListener(new ActionClickListener32(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 295
        );
        addView(choiceButtons[4][3], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice4);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 332
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][4] = new ImageView(this.context);
        choiceButtons[4][4].setImageDrawable(choiceDrawable);
        choiceButtons[4][4].setOnClickListener(new CancelClickListener5(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 330
        );
        addView(choiceButtons[4][4], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice5);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 332
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][5] = new ImageView(this.context);
        choiceButtons[4][5].setImageDrawable(choiceDrawable);
        choiceButtons[4][5].setOnClickListener(new UpgradeClickListener2(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 330
        );
        addView(choiceButtons[4][5], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice6);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 362
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][6] = new ImageView(this.context);
        choiceButtons[4][6].setImageDrawable(choiceDrawable);
        choiceButtons[4][6].setOnClickListener(new ActionClickListener6(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 360
        );
        addView(choiceButtons[4][6], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice7);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 362
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][7] = new ImageView(this.context);
        choiceButtons[4][7].setImageDrawable(choiceDrawable);
        choiceButtons[4][7].setOnClickListener(new ActionClickListener7(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 360
        );
        addView(choiceButtons[4][7], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice8);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                80, 397
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][8] = new ImageView(this.context);
        choiceButtons[4][8].setImageDrawable(choiceDrawable);
        choiceButtons[4][8].setOnClickListener(new ActionClickListener8(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                52, 395
        );
        addView(choiceButtons[4][8], layoutParams);
        label = new BorderTextView(this.context, 3, 0, 16767115);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.lastFilterChoice9);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                208, 397
        );
        addView(label, layoutParams);
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.ENABLED_SELECTED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2_1)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.choice_2)
        );
        choiceButtons[4][9] = new ImageView(this.context);
        choiceButtons[4][9].setImageDrawable(choiceDrawable);
        choiceButtons[4][9].setOnClickListener(new ActionClickListener9(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                180, 395
        );
        addView(choiceButtons[4][9], layoutParams);
        Common.selectChoice(Common.selectedValues[4], choiceButtons[4]);
        // Caption for the search button. It sits left of the button and 11 pixels lower, so the
        // text lines up with the larger icon.
        label = new BorderTextView(this.context, 3, 0, 16777215);
        label.setBorderTextSize(16);
        label.setBorderText(AndroidText.searchLabelStart + AndroidText.searchLabelEnd);
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                198, 438
        );
        addView(label, layoutParams);
        // This drawable is reused for the search icon with the pressed state first. The icon
        // reacts to touch; it has no selected state like the choice buttons.
        choiceDrawable = new StateListDrawable();
        choiceDrawable.addState(
                View.PRESSED_ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.icon_exchangesearch_2)
        );
        choiceDrawable.addState(
                ENABLED_STATE_SET, 
                this.context.getResources().getDrawable(R.drawable.icon_exchangesearch_1)
        );
        searchButton = new ImageView(this.context);
        searchButton.setImageDrawable(choiceDrawable);
        searchButton.setOnClickListener(new MenuClickListener4(this));
        layoutParams = new AbsoluteLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 
                LayoutParams.WRAP_CONTENT, 
                264, 427
        );
        addView(searchButton, layoutParams);
    }
    
    /**
     * Stores a choice for one filter group without touching any button. In this class markSelected
     * runs only in the constructor, so the value shows on the next FilterView that is built.
     */
    public static void setChoiceValue(int slotIndex, byte choiceValue) {
        // Out-of-range group indexes are ignored silently.
        if(
           (slotIndex >= 0)
           && (slotIndex < optionCounts.length)
        ) {
           // Accepted values run from 0 up to the group's last option. For example, with four
           // options the values 0 to 3 are stored, while -1 and 4 are dropped with no error.
           if(
               (choiceValue >= 0)
               && (choiceValue < optionCounts[slotIndex])
           ) {
               // The array is shared and static, so the stored value outlives this dialog and
               // affects every FilterView built later.
               Common.selectedValues[slotIndex] = choiceValue;
           }
        }
    }
    
    /**
     * Nothing is painted here. The title, labels and buttons are child views and draw themselves.
     */
    @Override
    public final void draw(Canvas canvas, int x, int y, Paint p) {
    }

    /**
     * Drops the button table. Code that indexes choiceButtons must not run after release, or it
     * hits a null row table.
     */
    @Override
    public final void release() {
        choiceButtons = null;
    }

    /**
     * Nothing to update. The buttons change their look only through their drawable states and the
     * constructor's markSelected calls.
     */
    @Override
    public final void update() {
    }
}
