package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;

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
         case 66:
            if(market.tabIndex == 2) {
               market.buildListView();
            }
         }
      }

   }
}
