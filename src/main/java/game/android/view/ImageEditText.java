/*
 * An EditText that can append an inline image by drawable resource id. The id is written into an
 * HTML img tag, and Html.fromHtml asks a ResourceImageGetter2 bound to this view to turn that
 * source into a drawable.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.widget.EditText;

public final class ImageEditText extends EditText {
    public ImageEditText(Context context) {
        super(context);
    }

    public final void appendImage(int resourceId) {
        ResourceImageGetter2 getter = new ResourceImageGetter2(this);
        // The id becomes the img source as text, for example 42 gives <img src='42'/>, and the
        // getter receives "42".
        String html = "<img src='" + resourceId + "'/>";
        // append keeps the existing text and adds the image after it, at the end.
        this.append(Html.fromHtml(html, getter, null));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
