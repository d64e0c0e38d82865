package caltetec.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lannerio.soc.hk.MainActivity;

// Gives Html.fromHtml the drawable of an img tag in chat text; the source is a resource id.
final class HtmlImageGetter implements Html.ImageGetter {

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = MainActivity.resources.getDrawable(Integer.parseInt(source));
		// Without bounds the image would take no space.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
