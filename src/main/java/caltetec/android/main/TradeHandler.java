package caltetec.android.main;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;

import com.lannerio.soc.hk.MainActivity;

import caltetec.android.view.ExchangeListView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MMO2LayOut;

final class TradeHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Acts only when the market, view type 60, is on top. Money is refreshed for every code,
      // including unknown ones.
      MMO2LayOut page = MainActivity.mainView.getTopView();
      if(page.viewType == 60) {
         ExchangeView market = (ExchangeView)page;
         market.refreshMoney();
         switch(message.what) {
         // Code 0 rebuilds the list only on tab 0, and code 66 only on tab 2.
         case 0:
            if(market.tabIndex == 0) {
               market.buildListView();
            }
         break;
         case 1:
            if(MainActivity.mainView.exchangeListView != null) {
               MainActivity.mainView.exchangeListView.removeOrder(MainActivity.mainView.exchangeListView.buyOrder);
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
            if(MainActivity.mainView.exchangeListView != null && market.tabIndex == 1) {
               MainActivity.mainView.exchangeListView.updateOrder(MainActivity.mainView.exchangeListView.buyOrder);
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
               short slot = -1;
               String title = "";
               // Code 63 lists own orders with amount 0 and code -1. Code 64 needs selectedItem;
               // without it, it returns with detailLayer already emptied.
               if(message.what == 63) {
                  title = AndroidText.myOrdersExchange;
               } else if(message.what == 64) {
                  title = AndroidText.ordersExchange;
                  if(market.selectedItem == null) {
                     return;
                  }

                  // the list's type: the item its next pages ask for (FooterClickListener)
                  amount = market.selectedItem.itemId;
                  // the bag slot of the item to supply (Item.rankLevel is its PlayerBag index)
                  slot = market.selectedItem.rankLevel;
               }

               // The existing list gets the new page only while the page index is non-zero.
               // Otherwise a new list replaces it.
               if(MainActivity.mainView.exchangeListView != null && MainView.selectedIndex != 0) {
                  MainActivity.mainView.exchangeListView.addOrders(World.buyOrders);
               } else {
                  MainActivity.mainView.exchangeListView = new ExchangeListView(MainActivity.appContext, (short)message.what, title, amount);
                  // its rows are read from its own orders, so the first page goes in there too
                  MainActivity.mainView.exchangeListView.addOrders(World.buyOrders);
               }

               MainActivity.mainView.exchangeListView.slot = slot;
               // Fixed size of 320 by 247 at the layer origin.
               AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(320, 247, 0, 0);
               market.detailLayer.addView(MainActivity.mainView.exchangeListView, params);
            }
            break;
         case 65:
            // When reused, the list is refreshed but not added to contentLayer again.
            if(MainActivity.mainView.exchangeListView != null && MainView.selectedIndex != 0) {
               MainActivity.mainView.exchangeListView.addOrders(World.buyOrders);
            } else {
               MainActivity.mainView.exchangeListView = new ExchangeListView(MainActivity.appContext, (short)message.what, AndroidText.allOrdersExchange, 0);
               MainActivity.mainView.exchangeListView.addOrders(World.buyOrders);
               // Height is the screen height less 74, so 480 gives 406.
               AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(320, ViewDraw.screenHeight - 74, 0, 0);
               market.contentLayer.addView(MainActivity.mainView.exchangeListView, params);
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
