package caltetec.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

// Gives Html.fromHtml the drawable of an img tag whose source is a resource id.
final class EditTextImageGetter implements Html.ImageGetter {
	private EditText_MMO2 owner;

	EditTextImageGetter(EditText_MMO2 owner) {
		this.owner = owner;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable d = owner.getResources().getDrawable(Integer.parseInt(source));
		// Without bounds the image would take no space.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
