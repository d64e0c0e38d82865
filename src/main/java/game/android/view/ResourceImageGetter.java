package game.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lantenor.empireCn.MainActivity;

/** Fetches drawable resources by resource ID for Html.fromHtml() */
final class ResourceImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		// source must be a decimal resource id; other text throws NumberFormatException.
		Drawable drawable = MainActivity.appResources.getDrawable(Integer.parseInt(source));
		// Html needs bounds set, or the image takes no space.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
