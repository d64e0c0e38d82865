package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.lantenor.empirehk.MainActivity;

import caltetec.android.game.GameView;
import caltetec.android.game.TradeItem;

/******************************************************************************
 * 功能描述：列表点击事件监听
 ******************************************************************************/
final class ListItemClickListener implements AdapterView.OnItemClickListener {

  private HelpPanel2 owner;

  ListItemClickListener (HelpPanel2 panel) {
    this.owner = panel;
    return;
  } // end of ListItemClickListener (HelpPanel2 panel)

  @Override
  public final void onItemClick (
    AdapterView adapterView, View view, int position, long id) {

    // The tapped entry is stored first, because both the sub-panel title and the dispatch below
    // read it. position must be a valid index into items.
    this.owner.footer = (TradeItem)this.owner.items.get(position);

    if (this.owner.footer.level == 0) {
      // Level 0 entries open a nested list. Its items are filled before it is added to the
      // container, and its parent page is set after.
      this.owner.parentPage.subPanel = new HelpPanel2(this.owner.context,
        this.owner.parentPage, this.owner.footer.label);
      this.owner.parentPage.subPanel.setItems(MainActivity.instance);
      this.owner.parentPage.container.addView(
        this.owner.parentPage.subPanel);
      ((HelpPanel2) this.owner.parentPage.subPanel).setParentPage(this.owner.parentPage);
    } // end of if (this.owner.footer.level == 0)

    // Runs for every tap, including level 0 entries that also opened a sub panel.
    GameView.dispatchPlayerAction(this.owner.footer.index,
      this.owner.footer.level);
    return;
  } // end of public final void onItemClick()

} // end of final class ListItemClickListener
