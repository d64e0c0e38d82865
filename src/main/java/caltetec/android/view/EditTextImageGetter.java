package caltetec.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EditTextImageGetter implements Html.ImageGetter {

    private EditText_MMO2 context;

    EditTextImageGetter(EditText_MMO2 et) {
        context = et;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // The img source must be a decimal resource id; other text makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(source);
        Drawable d = context.getResources().getDrawable(id);
        // Default bounds are empty, so the image would draw at zero size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        return d;
    }
}
