package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;

/******************************************************************************
 * 功能描述：列表点击事件监听
 ******************************************************************************/
final class GameHelpItemClickListener implements AdapterView.OnItemClickListener {

  private GameHelpView owner;

  GameHelpItemClickListener (GameHelpView panel) {
    this.owner = panel;
    return;
  } // end of GameHelpItemClickListener (GameHelpView panel)

  @Override
  public final void onItemClick (
    AdapterView adapterView, View view, int position, long id) {

    // The tapped entry is stored first, because both the sub-panel title and the dispatch below
    // read it. position must be a valid index into items.
    this.owner.gameHelp = (GameHelp)this.owner.helpItems.get(position);

    if (this.owner.gameHelp.level == 0) {
      // Level 0 entries open a nested list. Its callback is set before it is added to the
      // container, and its back button is set after.
      this.owner.playerInfo.currentView = new GameHelpView(this.owner.context,
        this.owner.playerInfo, (short) 93, this.owner.gameHelp.title);
      this.owner.playerInfo.currentView.setCallback(MainActivity.mainView);
      this.owner.playerInfo.contentLayout.addView(
        this.owner.playerInfo.currentView);
      ((GameHelpView) this.owner.playerInfo.currentView).refreshBackButton(this.owner.playerInfo);
    } // end of if (this.owner.gameHelp.level == 0)

    // Runs for every tap, including level 0 entries that also opened a sub panel.
    MainView.handleWorldEvent(this.owner.gameHelp.helpId,
      this.owner.gameHelp.level);
    return;
  } // end of public final void onItemClick()

} // end of final class GameHelpItemClickListener
