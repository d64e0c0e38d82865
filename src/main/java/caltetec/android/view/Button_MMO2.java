/*
 * A Button that paints a list of queued overlays (text labels, or images by resource id) in onDraw
 * before the normal button drawing. setLabel appends a text entry and clearViews empties the list.
 * Entries are drawn in insertion order on every draw. The button's own text is drawn afterwards,
 * on top of them.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import java.util.Vector;

import caltetec.android.main.ViewDraw;

public class Button_MMO2 extends Button {
	Bitmap bitmap;
	StateListDrawable stateDrawable = new StateListDrawable();
	Vector views = new Vector();

	public Button_MMO2(Context context) {
		super(context);
	}
	
	public final void clearViews() {
		views.removeAllElements();
	}
	
	public final void setLabel(int x, int y, String text, int color, int offsetX, int offsetY, int textSize, boolean wrapText) {
		// Type 1 marks a text entry; resId stays 0, so the image branch in onDraw can never pick
		// it.
		ButtonAddView v = new ButtonAddView(this, x, y, text, 1, color, offsetX, offsetY, textSize, wrapText);
		views.add(v);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (views.size()>0) {
			for (int i = 0; i < views.size(); i++) {
				ButtonAddView v = (ButtonAddView)views.elementAt(i);
				if (v != null) {
					int x, y, resId, type, color;
					int offsetX;
					int offsetY;
					int textSize;
					String text;
					boolean wrapText;
					
					x = v.x;
					y = v.y;
					text = v.text;
					resId = v.resId;
					type = v.type;
					color = v.color;
					offsetX = v.offsetX;
					offsetY = v.offsetY;
					textSize = v.textSize;
					wrapText = v.wrapText;
					
					// A fresh Paint per entry keeps each entry's text size and anti-alias setting
					// from leaking into the next.
					Paint p = new Paint();
					p.setTextSize(textSize);
					// 类型2为图片，类型1为文字
					if (resId > 0 && type == 2) {
						// Image entries reload their bitmap on every draw, and the field holds
						// only the last one loaded.
						bitmap = ViewDraw.loadScaledBitmap(getResources(), resId);
						canvas.drawBitmap(bitmap, x, y, getPaint());
					} else if (type == 1) {
						// wrapText chooses the outlined helper, which uses color and the offsets.
						// Otherwise the text is drawn plainly with y as its baseline.
						if (wrapText) {
							ViewDraw.drawOutlinedTextSized(canvas, offsetX, offsetY, text, x, y, p, color);
						} else {
							p.setAntiAlias(true);
							canvas.drawText(text, x, y, p);
						}
					}
				}
			}
		}
		super.onDraw(canvas);
	}

/**
 * One overlay entry; the resId constructor builds image entries (type 2), the text constructor
 * builds label entries.
 */
static class ButtonAddView {
    final Button_MMO2 owner;
	int x;
	int y;
	int resId;
	int type;
	
	int color;
	String text;
	int offsetX;
	int offsetY;
	int textSize;
	boolean wrapText;
	
	public ButtonAddView(Button_MMO2 button, int x, int y, int resId, int type) {
        owner = button;
		this.x = x;
		this.y = y;
		this.resId = resId;
		this.type = type;
	}
	
	public ButtonAddView(Button_MMO2 button, int x, int y, String text, int type, int color, int offsetX, int offsetY, int textSize, boolean wrapText) {
        owner = button;
		this.x = x;
		this.y = y;		

		this.text = text;
		this.type = type;
		
		this.color = color;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		
		this.textSize = textSize;
		this.wrapText = wrapText;
	}
}
}
