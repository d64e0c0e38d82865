package game.android.view;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;

final class ShowPopupMenuClickListener
  implements View.OnClickListener
{
  final ChatPanel owner;

  ShowPopupMenuClickListener(ChatPanel owner)
  {
    this.owner = owner;
  }

  /**
   * Builds the emotion menu once, then each click attaches it to rootLayout or detaches it.
   */
  public final void onClick(View view) {
    GameUtils.hideSoftInput();
    if (GameView.layerTop == null) {
      GameView.layerTop = new AbsoluteLayout(this.owner.context);
      // Buttons start 22 down and step 36, while backgrounds stack by their own heights. With
      // three labels the backgrounds are 58, 36 and 44 tall (138 total), and the buttons sit at
      // 22, 58 and 94.
      int buttonTop = 22;
      int backgroundTop = 0;
      for (int i = 0; i < GameUtils.insertEmotionLabel.length; i++) {
        ImageView background = new ImageView(this.owner.context);
        int height;
        // With a single label this first branch wins, so that background is 58 tall.
        if (i == 0) {
          background.setBackgroundResource(R.drawable.window_4_3);
          height = 58;
        } else if (i == GameUtils.insertEmotionLabel.length - 1) {
          background.setBackgroundResource(R.drawable.window_4_1_1);
          height = 44;
        } else {
          background.setBackgroundResource(R.drawable.window_4_2);
          height = 36;
        }
        this.owner.layoutParams = new AbsoluteLayout.LayoutParams(246, height, 0, backgroundTop);
        GameView.layerTop.addView(background, this.owner.layoutParams);
        backgroundTop += height;
        LabelButton button = new LabelButton(this.owner.context);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(ChatPanel.PRESSED_ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_3_2));
        stateDrawable.addState(ChatPanel.ENABLED_STATE_SET, this.owner.getResources().getDrawable(R.drawable.list_3_1));
        button.setBackgroundDrawable(stateDrawable);
        button.setOnClickListener(new RemoveViewClickListener(this));
        button.setTextColor(-16777216);
        button.setText(GameUtils.insertEmotionLabel[i]);
        button.setId(i);
        this.owner.layoutParams = new AbsoluteLayout.LayoutParams(232, 36, 7, buttonTop);
        GameView.layerTop.addView(button, this.owner.layoutParams);
        buttonTop += 36;
      }
    }

    if (GameView.layerTop == null)
      return;
    // An attached layer means the menu is showing, so this click only removes it.
    if (GameView.layerTop.getParent() != null) {
      MainActivity.rootLayout.removeView(GameView.layerTop);
      return;
    }

    this.owner.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 75, 76);
    MainActivity.rootLayout.addView(GameView.layerTop, this.owner.layoutParams);
  }
}
