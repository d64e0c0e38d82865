package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.UiText;

final class TipListener implements View.OnClickListener
{
    private MarketView owner;

    TipListener ( MarketView owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // Shows the exchange tips text in a tips dialog. No market state is read or changed.
        GameView.showItemDialog ( GameUtils.getText ( R.string.TIPS ), UiText.tipsExchange );
    }
}
