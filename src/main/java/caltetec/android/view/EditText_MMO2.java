package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Html;
import android.widget.EditText;

/**
 * EditText that can append plain text or inline drawables.
 */
public class EditText_MMO2 extends EditText 
{

	/** Constructor is given the view context. */
	public EditText_MMO2(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);			
	}
	

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    }

	/** Append the given text string to the end of the EditText box. */
	public final void appendText(String sText)
	{
		super.append(sText); 
	}

	/** Append the given resource id to the end of the EditText box. */
	public final void appendImage(int resId)
	{
		// The id is written into the img src as a decimal string, such as 42 giving src='42'.
		// Html.fromHtml hands that string to this getter.
		Html.ImageGetter imgId = new EditTextImageGetter( this );

		super.append(Html.fromHtml("<img src='" + resId + "'/>", imgId, null));
	}	
}
