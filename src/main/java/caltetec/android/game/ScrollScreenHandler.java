package caltetec.android.game;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;

import com.lantenor.empireCn.MainActivity;

import game.android.view.HitTestLayout;
import game.android.view.MarketView;
import game.android.view.SupplyListView;

final class ScrollScreenHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Acts only when the market, view type 60, is on top. Money is refreshed for every code,
      // including unknown ones.
      HitTestLayout page = MainActivity.gameView.getCurrentPage();
      if(page.viewType == 60) {
         MarketView market = (MarketView)page;
         market.refreshMoney();
         switch(message.what) {
         // Code 0 rebuilds the list only on tab 0, and code 66 only on tab 2.
         case 0:
            if(market.tabIndex == 0) {
               market.buildListView();
            }
         break;
         case 1:
            if(MainActivity.gameView.supplyListView != null) {
               MainActivity.gameView.supplyListView.removeItem(MainActivity.gameView.supplyListView.focusedItem);
            }
         break;
         case 2:
         // Codes 2 and 3 share the same handling: refresh the grid, then drop sellItem.
         case 3:
            market.refreshItemGrid();
            market.removeItem(market.sellItem);
         break;
         case 4:
            market.refreshItemGrid();
            if(MainActivity.gameView.supplyListView != null && market.tabIndex == 1) {
               MainActivity.gameView.supplyListView.updateItem(MainActivity.gameView.supplyListView.focusedItem);
            }
         break;
         case 63:
         case 64:
            // Order lists go into detailLayer only on tabs 1 and 3. Old children are removed first
            // so only one list shows.
            if((market.tabIndex == 1 || market.tabIndex == 3) && market.detailLayer != null) {
               if(market.detailLayer.getChildCount() > 0) {
                  market.detailLayer.removeAllViews();
               }

               int amount = 0;
               short code = -1;
               String title = "";
               // Code 63 lists own orders with amount 0 and code -1. Code 64 needs selectedItem;
               // without it, it returns with detailLayer already emptied.
               if(message.what == 63) {
                  title = UiText.myOrdersExchange;
               } else if(message.what == 64) {
                  title = UiText.ordersExchange;
                  if(market.selectedItem == null) {
                     return;
                  }

                  amount = market.selectedItem.amount;
                  code = market.selectedItem.code;
               }

               // The existing list is refilled from chatMessages only while pageOffset is
               // non-zero. Otherwise a new list replaces it.
               if(MainActivity.gameView.supplyListView != null && GameView.pageOffset != 0) {
                  MainActivity.gameView.supplyListView.refreshAdapter(GameState.chatMessages);
               } else {
                  MainActivity.gameView.supplyListView = new SupplyListView(GameView.appContext, (short)message.what, title, amount);
               }

               MainActivity.gameView.supplyListView.selectedIndex = code;
               // Fixed size of 320 by 247 at the layer origin.
               AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(320, 247, 0, 0);
               market.detailLayer.addView(MainActivity.gameView.supplyListView, params);
            }
            break;
         case 65:
            // When reused, the list is refreshed but not added to contentLayer again.
            if(MainActivity.gameView.supplyListView != null && GameView.pageOffset != 0) {
               MainActivity.gameView.supplyListView.refreshAdapter(GameState.chatMessages);
            } else {
               MainActivity.gameView.supplyListView = new SupplyListView(GameView.appContext, (short)message.what, UiText.allOrdersExchange, 0);
               // Height is the screen height less 74, so 480 gives 406.
               AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(320, ScreenMetrics.height - 74, 0, 0);
               market.contentLayer.addView(MainActivity.gameView.supplyListView, params);
            }
         break;
         case 66:
            if(market.tabIndex == 2) {
               market.buildListView();
            }
         }
      }

   }
}
