/*
 * Supplies images when Html text is parsed: each image source string is read as a decimal resource
 * id, loaded from MainActivity.resources, and given bounds of its intrinsic size, since a freshly
 * loaded drawable has empty bounds.
 */
package caltetec.android.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lannerio.soc.hk.MainActivity;

final class ResourceImageGetter3
  implements Html.ImageGetter
{
  private ChatView owner;

  ResourceImageGetter3(ChatView owner)
  {
    this.owner = owner;
  }

  public final Drawable getDrawable(String source) {
    Drawable drawable = MainActivity.resources.getDrawable(Integer.parseInt(source));
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }
}
