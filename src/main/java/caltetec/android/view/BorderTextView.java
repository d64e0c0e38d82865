package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Text is drawn twice, stroke first and fill on top, so only the outer part of the stroke shows as
 * an outline.
 */
public final class BorderTextView extends View
{
  public Paint paint;
  int baseline;
  private String text;
  private int strokeColor;
  private int fillColor;
  private float strokeWidth;

  public BorderTextView(Context context, int strokeWidth, int strokeColor, int fillColor)
  {
    super(context);
    this.paint = new Paint();
    this.text = "";
    this.strokeColor = -1;
    this.fillColor = -1;
    this.strokeWidth = 0.0F;
    this.baseline = 0;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.fillColor = fillColor;
  }

  public final int getTextWidth()
  {
    // Uses the paint's current text size, so set the size before measuring.
    return (int)this.paint.measureText(this.text);
  }

  public final void setBorderText(String value)
  {
    if (value == null)
      value = "";
    this.text = value;
  }

  /**
   * The size is also the baseline, so the text sits at the top of the view.
   */
  public final void setBorderTextSize(int size)
  {
    this.baseline = size;
    this.paint.setTextSize(size);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    this.paint.setAntiAlias(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(this.strokeWidth);
    // Only the low 24 bits count and alpha is always opaque, e.g. 16777215 (0xFFFFFF) gives white
    // and 0 gives black.
    this.paint.setColor(Color.rgb((0xFF0000 & this.strokeColor) >> 16, (0xFF00 & this.strokeColor) >> 8, (255 & this.strokeColor)));
    // The text's baseline goes at y = baseline; callers set the text size to the same value.
    canvas.drawText(this.text, 0.0F, this.baseline, this.paint);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(Color.rgb((0xFF0000 & this.fillColor) >> 16, (0xFF00 & this.fillColor) >> 8, (255 & this.fillColor)));
    canvas.drawText(this.text, 0.0F, this.baseline, this.paint);
  }
}
