package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.AndroidText;

/**
 * Dialog with six numeric entries. Each entry is capped by maxValues, turned into points and
 * summed into total, and a summary line lists the amounts entered.
 */
public final class EmpireContributionView extends MMO2LayOut {
	EditText[] editInputs = null;
	TextView[] valueLabels = null;

	TextView summaryLabel = null;
	/**
	 * All zero until setMaxValues is called, so until then updateSummary clamps any positive entry
	 * back to 0.
	 */
	int[] maxValues = new int[6];
	int total = 0;
	int[] values = new int[6];

	@Override
	public final void update() {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void draw(Canvas canvas, int frameCount, int keyHeld, Paint paint) {
	}

	/**
	 * Constructs the contribution panel and initializes its UI.
	 *
	 * @param context the context for resources and creation
	 */
	public EmpireContributionView(Context context, short type) {
		super(context, type);
		Paint paint = new Paint();
		ViewDraw.addBackgroundViews(context, this);
		paint.setTextSize(20.0f);
		// Measured at size 20, the same size the title is drawn at below, so the title can be
		// centred on Screen.centerX.
		int textWidth = ViewDraw.getTextWidth(AndroidText.contribution, paint);

		BorderTextView contributeTitle = new BorderTextView(context, 4, 0, 0xFFFFFF);
		contributeTitle.setBorderText(AndroidText.contribution);
		contributeTitle.setBorderTextSize(20);

		AbsoluteLayout.LayoutParams bg12Params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.centerX - textWidth / 2, 15);
		this.addView(contributeTitle, bg12Params);

		StateListDrawable closeButtonDrawable = new StateListDrawable();
		closeButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_8_2));
		closeButtonDrawable.addState(View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView closeButton = new ImageView(context);
		closeButton.setImageDrawable(closeButtonDrawable);
		closeButton.setOnClickListener(new CloseDialogListener(this));

		AbsoluteLayout.LayoutParams closeButtonParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 2);
		this.addView(closeButton, closeButtonParams);

		ImageView bg21Top = new ImageView(context);
		bg21Top.setBackgroundResource(R.drawable.bg_21_content);

		final short maxBg21Width = 117;
		final short maxBg21Height = 205;
		AbsoluteLayout.LayoutParams bgTopParams = new AbsoluteLayout.LayoutParams(
				maxBg21Width, maxBg21Height, 37, 48);
		this.addView(bg21Top, bgTopParams);

		ImageView bgTop = new ImageView(context);
		bgTop.setBackgroundResource(R.drawable.contentbg1);
		AbsoluteLayout.LayoutParams bg1Params = new AbsoluteLayout.LayoutParams(
				307, 5, 6, 255);
		this.addView(bgTop, bg1Params);

		ImageView bgMiddle = new ImageView(context);
		bgMiddle.setBackgroundResource(R.drawable.contentbg3);
		AbsoluteLayout.LayoutParams bg3Params = new AbsoluteLayout.LayoutParams(
				307, 5, 6, 310);
		this.addView(bgMiddle, bg3Params);

		ImageView bgBottom = new ImageView(context);
		bgBottom.setBackgroundResource(R.drawable.contentbg2);
		AbsoluteLayout.LayoutParams bg2Params = new AbsoluteLayout.LayoutParams(
				307, 50, 6, 260);
		this.addView(bgBottom, bg2Params);

		// Rows sit 33 px apart starting at y = 58: row 0 at 58, row 5 at 223.
		for (int i = 0; i < 6; i++) {
			TextView attribPointLabel = new TextView(context);
			attribPointLabel.setTextColor(Color.rgb(57, 33, 9));
			attribPointLabel.setTextSize(14.0f);
			AbsoluteLayout.LayoutParams labelParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 15,
					58 + i * 33);
			attribPointLabel.setText(Common.getString(R.string.CONTRIBUTE));
			this.addView(attribPointLabel, labelParams);
		}

		for (int i = 0; i < 6; i++) {
			TextView explanationLabel = new TextView(context);
			explanationLabel.setTextColor(Color.rgb(57, 33, 9));
			explanationLabel.setTextSize(14.0f);
			explanationLabel.setText(AndroidText.get);
			AbsoluteLayout.LayoutParams explanationParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 151,
					58 + i * 33);
			this.addView(explanationLabel, explanationParams);
		}

		for (int i = 0; i < 6; i++) {
			TextView explanationLabel = new TextView(context);
			explanationLabel.setTextColor(Color.rgb(57, 33, 9));
			explanationLabel.setTextSize(14.0f);
			AbsoluteLayout.LayoutParams explanationParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 247,
					58 + i * 33);
			explanationLabel.setText(AndroidText.pointContribution);
			this.addView(explanationLabel, explanationParams);
		}

		valueLabels = new TextView[6];
		for (int i = 0; i < 6; i++) {
			valueLabels[i] = new TextView(context);
			valueLabels[i].setTextColor(Color.RED);
			valueLabels[i].setTextSize(14.0f);
			valueLabels[i].setText("0");
			AbsoluteLayout.LayoutParams valueParams = new AbsoluteLayout.LayoutParams(
					64, 18, 175, 58 + i * 33);
			this.addView(valueLabels[i], valueParams);
		}

		summaryLabel = new TextView(context);
		summaryLabel.setTextSize(14.0f);
		summaryLabel.setTextColor(Color.rgb(57, 33, 9));
		summaryLabel.setText(AndroidText.inputContribution);
		AbsoluteLayout.LayoutParams summaryParams = new AbsoluteLayout.LayoutParams(
				286, 66, 16, 260);
		this.addView(summaryLabel, summaryParams);

		editInputs = new EditText[6];
		// One filter array is shared by all six inputs. Eight digits stay below the int limit, at
		// most 99,999,999.
		InputFilter[] inputFilters = new InputFilter[1];
		inputFilters[0] = new InputFilter.LengthFilter(8);

		for (int i = 0; i < 6; i++) {
			editInputs[i] = new EditText(context);
			editInputs[i].setBackgroundColor(0);
			editInputs[i].setTextColor(Color.WHITE);
			editInputs[i].setTextSize(12.0f);
			editInputs[i].setPadding(4, 0, 4, 0);
			editInputs[i].setFilters(inputFilters);

			editInputs[i].setSingleLine();
			// No sign is accepted, so a minus cannot be typed.
			editInputs[i].setKeyListener(new DigitsKeyListener(false, false));
			editInputs[i].addTextChangedListener(new FullInputWatcher(this));
			editInputs[i].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// Set after the watcher is attached, so this first text also reaches it. valueLabels
			// and summaryLabel are built above, so they already exist at that point.
			editInputs[i].setText("0");
		}

		AbsoluteLayout.LayoutParams editParams = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 60);
		this.addView(editInputs[0], editParams);

		AbsoluteLayout.LayoutParams editParams2 = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 92);
		this.addView(editInputs[1], editParams2);

		AbsoluteLayout.LayoutParams editParams3 = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 125);
		this.addView(editInputs[2], editParams3);

		AbsoluteLayout.LayoutParams editParams4 = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 158);
		this.addView(editInputs[3], editParams4);

		AbsoluteLayout.LayoutParams editParams5 = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 190);
		this.addView(editInputs[4], editParams5);

		AbsoluteLayout.LayoutParams editParams6 = new AbsoluteLayout.LayoutParams(
				64, 18, 84, 223);
		this.addView(editInputs[5], editParams6);

		BorderTextView contributionOkLabel = new BorderTextView(context, 4, 0, 0xFFFFFF);
		contributionOkLabel.setBorderText(" " + AndroidText.contributionOk);
		contributionOkLabel.setBorderTextSize(16);

		AbsoluteLayout.LayoutParams buyOk3Params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 175,
				ViewDraw.screenHeight - 50);
		this.addView(contributionOkLabel, buyOk3Params);

		StateListDrawable okButtonDrawable = new StateListDrawable();
		okButtonDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.ok_4_2));
		okButtonDrawable.addState(View.ENABLED_STATE_SET,
				context.getResources().getDrawable(R.drawable.ok_4_1));
		ImageView okButton = new ImageView(context);
		okButton.setImageDrawable(okButtonDrawable);
		okButton.setOnClickListener(new ContributeConfirmListener(this));

		AbsoluteLayout.LayoutParams okButtonParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 260,
				ViewDraw.screenHeight - 60);
		this.addView(okButton, okButtonParams);
	}

	/**
	 * Re-reads the inputs, clamps them to their maxima and refreshes the point
	 * labels and the summary text.
	 *
	 * @param panel the panel to update
	 */
	static void updateSummary(EmpireContributionView panel) {
		String[] texts = new String[6];
		for (int i = 0; i < 6; i++) {
			texts[i] = panel.editInputs[i].getText().toString();
		}

		// An empty field counts as 0 without being parsed.
		for (int i = 0; i < 6; i++) {
			panel.values[i] = 0;
			if (texts[i].length() > 0) {
				panel.values[i] = Common.parseInt(texts[i], 0);
			}
		}

		// clamp each entry to its allowed maximum, keeping the cursor at the end
		for (int i = 0; i < 6; i++) {
			// maxValues is indexed alongside the inputs, so its order must match the six rows.
			if (panel.values[i] > panel.maxValues[i]) {
				panel.values[i] = panel.maxValues[i];
				panel.editInputs[i].setText("" + panel.values[i]);
				Editable text = panel.editInputs[i].getText();
				if (text.length() > 0) {
					Selection.setSelection(text, text.length());
				}
			}
		}

		// points per entry: the first counts one to one, the third earns none,
		// the others one per twenty
		int[] points = new int[6];
		panel.total = 0;
		// Example: values {5, 45, 100, 19, 0, 20} give points {5, 2, 0, 0, 0, 1} and total 8.
		// Integer division drops remainders, so 19 earns nothing.
		points[0] = panel.values[0];
		points[1] = panel.values[1] / 20;
		points[2] = 0;
		points[3] = panel.values[3] / 20;
		points[4] = panel.values[4] / 20;
		points[5] = panel.values[5] / 20;
		for (int i = 0; i < 6; i++) {
			panel.valueLabels[i].setText("" + points[i]);
			panel.total += points[i];
		}

		String[] typeNames = { AndroidText.contributionType1,
				AndroidText.contributionType2, AndroidText.contributionType3,
				AndroidText.contributionType4, AndroidText.contributionType5,
				AndroidText.contributionType6 };
		String summary;
		// If only the third entry is non-zero, total stays 0 and the prompt is shown instead of a
		// summary.
		if (panel.total == 0) {
			summary = AndroidText.inputContribution;
		} else {
			String text = AndroidText.contributionSummary;
			for (int i = 0; i < 6; i++) {
				// The summary lists the raw amounts entered, not their points, each followed by a
				// comma.
				if (panel.values[i] > 0) {
					text = text + "<font color=\"#ff0000\">" + panel.values[i]
							+ "</font>" + typeNames[i] + ", ";
				}
			}
			summary = text + AndroidText.contributionTotal
					+ "<font color=\"#ff0000\">" + panel.total + "</font>"
					+ AndroidText.pointContribution;
		}
		// fromHtml is needed so the font tags render as red numbers.
		panel.summaryLabel.setText(Html.fromHtml(summary));
	}

	/**
	 * A null array, or one not exactly six long, is ignored. The array is kept by reference, so
	 * later changes by the caller alter the caps.
	 */
	public final void setAvailable(int[] maxValues) {
		if (maxValues != null && maxValues.length == 6) {
			this.maxValues = maxValues;
		}
	}

	/**
	 * Reads the raw inputs without capping them and returns the panel's own values array, which
	 * updateSummary and reset overwrite.
	 */
	public final int[] getAmounts() {
		String[] texts = new String[6];
		for (int i = 0; i < 6; i++) {
			texts[i] = editInputs[i].getText().toString();
		}

		for (int i = 0; i < 6; i++) {
			values[i] = 0;
			if (texts[i].length() > 0) {
				values[i] = Common.parseInt(texts[i], 0);
			}
		}
		return values;
	}

	/**
	 * Zeroes entries, points and summary. The caps in maxValues are kept.
	 */
	public final void clearInput() {
		total = 0;
		for (int i = 0; i < 6; i++) {
			values[i] = 0;
		}

		for (int i = 0; i < 6; i++) {
			editInputs[i].setText("0");
			valueLabels[i].setText("0");
		}

		summaryLabel.setText(Html.fromHtml(AndroidText.inputContribution));
	}
}
