/*
 * On click, plays sound 1, advances the shared counter MainView.lastCode2, sends a value request
 * through World.sendUrl and then moves to screen 93.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class MailSendClickListener implements View.OnClickListener {
    private ExchangeView owner;

    MailSendClickListener(ExchangeView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        Common.playSound(1);
        // The counter is incremented before either request is built, so whichever variant is sent
        // carries the new value.
        MainView.lastCode2++;

        String text = World.buildValueRequest(3, Common.readInt32Checked(Common.zeroBytes), null,
                MainView.lastCode2);
        // A non-empty ExchangeView.searchText replaces the type 3 request with a type 2 request
        // carrying that text; null or "" keep type 3.
        boolean flag = !((ExchangeView.searchText == null) || ExchangeView.searchText.equals(""));

        if (flag) {
            text = World.buildValueRequest(2, 0, ExchangeView.searchText, MainView.lastCode2);
        }
        World.sendUrl(text);
        MainView.setNextScreen(93);
    }

}
