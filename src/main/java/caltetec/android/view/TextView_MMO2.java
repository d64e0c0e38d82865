/*
 * Shows text carrying inline color markup by painting it itself. setContent hands the superclass
 * the markup-free text for layout and keeps the markup, and setTextColor makes the superclass text
 * transparent. onDraw then paints each run with a stroke paint in its own color. formatText turns
 * HTML font tags into this markup and plainText strips it again.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView_MMO2 extends TextView {

	/**
	 * Paints every glyph of the markup as an outline, since its style is STROKE. Its color
	 * switches for each colored run and returns to textColor afterwards.
	 */
	private Paint strokePaint;

	private int textColor;

	private String markupText;

	public TextView_MMO2(Context ctx) {
		this(ctx, null);
	}

	public TextView_MMO2(Context ctx, AttributeSet attrs) {
		this(ctx, attrs, 0);
	}

	public TextView_MMO2(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		markupText = "";
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Converts HTML font tags into the "/c<color>/i ... /c" markup drawn by
	 * this view.
	 */
	public static String formatText(String html) {
		if (html == null) {
			return "";
		}
		// Two color values are replaced with others before any tag is parsed.
		html = html.replace("adff2f", "640189").replace("96ffff", "6325f5");

		// Each pass rewrites the first font tag, preferring a '#' tag. 14 and 13 are the lengths
		// of the two tag prefixes, and colorEnd is the first quote-bracket pair anywhere in the
		// text.
		do {
			int colorStart = html.indexOf("<font color='#");
			boolean hexColor = false;
			if (-1 == colorStart) {
				colorStart = html.indexOf("<font color='") + 13;
			} else {
				colorStart += 14;
				hexColor = true;
			}
			int colorEnd = html.indexOf("'>");
			if (-1 == colorStart || -1 == colorEnd) {
				break;
			}

			if (colorEnd > html.length()) {
				break;
			}

			// When the first '#' tag lies past the first closing quote, the named tag before it is
			// rewritten instead.
			if (colorStart > colorEnd) {
				colorStart = html.indexOf("<font color='") + 13;
				if (colorStart == -1 || colorStart > colorEnd) {
					break;
				}
				hexColor = false;
			}

			String colorValue = html.substring(colorStart, colorEnd);
			if (!hexColor) {
				String fullTag = "<font color='" + colorValue + "'>";
				// Known names become eight hex digits from the platform color ints, so red gives
				// ffff0000. Unknown names pass through as written.
				if (colorValue.equals("red") || colorValue.equals("RED")) {
					colorValue = Integer.toHexString(Color.RED);
				} else if (colorValue.equals("white")
						|| colorValue.equals("WHITE")) {
					colorValue = Integer.toHexString(Color.WHITE);
				} else if (colorValue.equals("green")
						|| colorValue.equals("GREEN")) {
					colorValue = Integer.toHexString(Color.GREEN);
				} else if (colorValue.equals("blue")
						|| colorValue.equals("BLUE")) {
					colorValue = Integer.toHexString(Color.BLUE);
				} else if (colorValue.equals("yellow")
						|| colorValue.equals("YELLOW")) {
					colorValue = Integer.toHexString(Color.YELLOW);
				} else if (colorValue.equals("black")
						|| colorValue.equals("BLACK")) {
					colorValue = Integer.toHexString(Color.BLACK);
				} else if (colorValue.equals("dkgray")
						|| colorValue.equals("DKGRAY")) {
					colorValue = Integer.toHexString(Color.DKGRAY);
				} else if (colorValue.equals("gray")
						|| colorValue.equals("GRAY")) {
					colorValue = Integer.toHexString(Color.GRAY);
				} else if (colorValue.equals("ltgray")
						|| colorValue.equals("LTGRAY")) {
					colorValue = Integer.toHexString(Color.LTGRAY);
				} else if (colorValue.equals("cyan")
						|| colorValue.equals("CYAN")) {
					colorValue = Integer.toHexString(Color.CYAN);
				} else if (colorValue.equals("magenta")
						|| colorValue.equals("MAGENTA")) {
					colorValue = Integer.toHexString(Color.MAGENTA);
				}
				html = html.replaceFirst(fullTag, "/c" + colorValue + "/i");
			} else {

				html = html.replaceFirst("<font color='#" + colorValue + "'>",
						"/c" + colorValue + "/i");
			}
		} while (html.indexOf("<font color='") != -1);

		// Closing tags become '/c' and both cases of <br> become a newline, so '<font
		// color='#ff0000'>Hi</font>' ends as '/cff0000/iHi/c'.
		return html.replace("</font>", "/c")
				.replace("<br>", "\n").replace("<BR>", "\n");
	}

	/**
	 * Removes the color markup, alternately dropping a "/c...{@literal /}i"
	 * opener and a closing "/c".
	 */
	public static String plainText(String html) {
		if (html == null) {
			return "";
		}
		int pass = 0;
		int index = 0;
		int indexEnd = 0;
		do {
			pass++;
			if (pass % 2 == 1) {
				index = html.indexOf("/c");
				indexEnd = html.indexOf("/i") + 2;
				if (-1 != index && -1 != indexEnd && index <= indexEnd
						&& indexEnd <= html.length()) {
					// Odd rounds cut from the first '/c' through the first '/i', and even rounds
					// drop one '/c'. So '/cff0000/iHi/c' becomes 'Hi/c', and the next round leaves
					// 'Hi'.
					html = html.replaceFirst(html.substring(index, indexEnd), "");
				}
			} else {
				html = html.replaceFirst("/c", "");
			}
		} while (html.indexOf("/c") != -1);
		return html;
	}

	/**
	 * The superclass measures and lays out the stripped text while onDraw paints from the kept
	 * markup, so both must come from this one call.
	 */
	public final void setContent(String html) {
		super.setText(plainText(html));
		markupText = html;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The superclass still draws its own text, in the color passed by setTextColor, which is
		// 0; the markup is then painted over it.
		super.onDraw(canvas);
		int viewHeight = super.getHeight();
		int viewWidth = super.getWidth();
		// tmpString holds plain text waiting to be drawn at x fontTop, and fontRight is where the
		// colored run starts. letterPosition is the running x, colorEnd is nonzero inside a run,
		// and fontBottom is 0 while the color digits are skipped.
		String tmpString = "";
		Paint.FontMetrics fontMetrics = strokePaint.getFontMetrics();
		float fontHeight = fontMetrics.descent - fontMetrics.ascent;
		int lineHeight = super.getLineHeight();
		int row = 0;
		int lineIndex = 0;
		int startOfString = 0;
		int letterPosition = 0;
		float fontTop = 0;
		int colorEnd = 0;
		int fontBottom = 1;
		int fontRight = 0;
		int color = 0;
		String subFontRight = "";
		String s = "";
		int length = markupText.length();

		for (lineIndex = 0; lineIndex < length; lineIndex++) {
			char letter = markupText.charAt(lineIndex);
			float[] w = new float[1];
			String letterString = String.valueOf(letter);
			strokePaint.getTextWidths(letterString, w);

			// A newline draws the pending plain text and the open colored run on this row, then
			// starts the next row at x 0.
			if (letter == '\n') {
				if (colorEnd != 0) {
					if (!"".equals(tmpString)) {
						canvas.drawText(tmpString, fontTop, lineHeight * row
								+ fontHeight, strokePaint);
						tmpString = "";
					}
					if (startOfString <= lineIndex) {
						s = markupText.substring(startOfString, lineIndex);
					}
					strokePaint.setColor(color);
					canvas.drawText(s, fontRight, lineHeight * row + fontHeight,
							strokePaint);
					strokePaint.setColor(textColor);
				} else {
					if (startOfString <= lineIndex) {
						tmpString = markupText.substring(startOfString,
								lineIndex);
					}

					canvas.drawText(tmpString, fontTop, lineHeight * row
							+ fontHeight, strokePaint);
				}

				fontRight = 0;
				row++;
				letterPosition = 0;
				startOfString = lineIndex + 1;
				fontTop = 0;

				continue;
			}

			// A '/c' outside a run opens one. The plain text so far is saved but not drawn, and
			// the following digits are skipped until '/i'.
			if (colorEnd == 0 && letter == '/' && (lineIndex + 1 < length)
					&& markupText.charAt(lineIndex + 1) == 'c') {
				tmpString = startOfString <= lineIndex ? markupText.substring(
						startOfString, lineIndex) : tmpString;
				startOfString = lineIndex + 2;
				lineIndex++;
				colorEnd = 1;
				fontBottom = 0;
			} else if (colorEnd != 0 && letter == '/'
					&& lineIndex + 1 < length
					&& markupText.charAt(lineIndex + 1) == 'i') {
				if (startOfString <= lineIndex) {
					subFontRight = markupText.substring(startOfString,
							lineIndex);
				}
				if (subFontRight == null) {
					color = 0;
				} else {
					int len = subFontRight.length();
					// An eight-digit value loses its first two digits, so names converted by
					// formatText keep only their RGB part.
					if (len == 8) {
						subFontRight = subFontRight.substring(2);
						len = subFontRight.length();
					}
					int strNum = 0;
					// Hex digits are summed by place value; '0' adds nothing and any other
					// character counts as zero.
					for (int i = 0, exp = len - 1; i < len; i++, exp--) {
						String curNum = subFontRight.charAt(i) + "";
						if (curNum.charAt(0) >= 49 && curNum.charAt(0) <= 57) { // 1-9
							strNum += (curNum.charAt(0) - 48)
									* Math.pow(16, exp);
						}
						if (curNum.charAt(0) >= 97 && curNum.charAt(0) <= 102) {// a-f
							strNum += (curNum.charAt(0) - 96 + 9)
									* Math.pow(16, exp);
						}
						if (curNum.charAt(0) >= 65 && curNum.charAt(0) <= 70) {// A-F
							strNum += (curNum.charAt(0) - 64 + 9)
									* Math.pow(16, exp);
						}
					}
					// Subtracting 0x1000000 sets the alpha byte to ff as a signed int: 'ff0000'
					// gives 16711680 - 16777216 = -65536, which is opaque red. A sum of 0 takes
					// the fixed default instead.
					color = strNum > 0 ? strNum - 0x1000000 : -14392370;
				}
				startOfString = lineIndex + 2;
				lineIndex++;
				fontRight = letterPosition;
				fontBottom = 1;
			} else if (colorEnd != 0 && letter == '/'
					&& lineIndex + 1 < length
					&& markupText.charAt(lineIndex + 1) == 'c') {
				colorEnd = 0;
				// the plain text goes on after this "/c", also where the run ended at a line break
				startOfString = lineIndex + 2;
				lineIndex++;
			} else if (colorEnd != 0 && fontBottom == 0) {

			} else {
				letterPosition += (int) Math.ceil((double) w[0]);
				// Widths are rounded up per character. When the row overflows the view, everything
				// before this character is drawn and lineIndex steps back so the character starts
				// the next row.
				if (letterPosition > viewWidth) {
					if (colorEnd != 0) {
						if (!"".equals(tmpString)) {
							canvas.drawText(tmpString, fontTop, lineHeight
									* row + fontHeight, strokePaint);
							tmpString = "";
						}
						if (startOfString <= lineIndex) {
							s = markupText.substring(startOfString, lineIndex);
						}
						strokePaint.setColor(color);
						canvas.drawText(s, fontRight, lineHeight * row
								+ fontHeight, strokePaint);
						strokePaint.setColor(textColor);
					} else {
						if (startOfString <= lineIndex) {
							tmpString = markupText.substring(startOfString,
									lineIndex);
						}
						canvas.drawText(tmpString, fontTop, lineHeight * row
								+ fontHeight, strokePaint);
					}
					fontRight = 0;
					row++;
					fontTop = 0;
					letterPosition = 0;
					startOfString = lineIndex;
					lineIndex--;
				} else {
					if (lineIndex == length - 1) {
						if (colorEnd != 0) {
							if (!"".equals(tmpString)) {
								canvas.drawText(tmpString, fontTop, lineHeight
										* row + fontHeight, strokePaint);
								tmpString = "";
							}
							if (startOfString <= length) {
								s = markupText
										.substring(startOfString, length);
							}
							strokePaint.setColor(color);
							canvas.drawText(s, fontRight, lineHeight * row
									+ fontHeight, strokePaint);
							strokePaint.setColor(textColor);
						} else {
							if (startOfString <= length) {
								tmpString = markupText.substring(startOfString,
										length);
							}
							canvas.drawText(tmpString, fontTop, lineHeight
									* row + fontHeight, strokePaint);
						}
						row++;
					}
					// When the next two characters close the run, the run is drawn now and plain
					// text resumes at letterPosition, with startOfString set past the '/c'.
					if (colorEnd != 0 && lineIndex + 2 < length
							&& markupText.charAt(lineIndex + 1) == '/'
							&& markupText.charAt(lineIndex + 2) == 'c') {
						if (!"".equals(tmpString)) {
							canvas.drawText(tmpString, fontTop, lineHeight
									* row + fontHeight, strokePaint);
							tmpString = "";
						}
						if (lineIndex + 1 <= length
								&& lineIndex + 1 >= startOfString) {
							s = markupText.substring(startOfString,
									lineIndex + 1);
						}
						strokePaint.setColor(color);
						canvas.drawText(s, fontRight, lineHeight * row
								+ fontHeight, strokePaint);
						strokePaint.setColor(textColor);
						startOfString = lineIndex + 3;
						fontTop = letterPosition;
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setTextColor(int color) {
		// Passing 0, a fully transparent color, hides the superclass text. The real color goes to
		// the stroke paint and is restored after each colored run.
		super.setTextColor(0);
		strokePaint.setColor(color);
		textColor = color;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// The stroke paint takes the size as dip converted to pixels, using the system metrics
		// when there is no context.
		strokePaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, size,
				(getContext() == null ? Resources.getSystem() : getContext()
						.getResources()).getDisplayMetrics()));
	}
}
