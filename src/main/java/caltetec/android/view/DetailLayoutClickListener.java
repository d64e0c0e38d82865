/*
 * Click handler built around a StallView that takes no action when its view is clicked.
 */
package caltetec.android.view;

import android.view.View;

/** 空点击监听器，点击时不做任何事 */
final class DetailLayoutClickListener implements View.OnClickListener
{
    private StallView owner;
    DetailLayoutClickListener(StallView view)
    {
        owner = view;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
