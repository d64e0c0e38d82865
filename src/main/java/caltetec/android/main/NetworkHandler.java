package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import com.lannerio.soc.hk.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.ShopView;

final class NetworkHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Code 0 takes a ShopView. Code 1 takes a Vector holding a String[] at index 0 and an int[]
      // at index 1.
      switch(message.what) {
      case 0:
         ShopView shopView = (ShopView)message.obj;
         shopView.tabBar.scroller.fullScroll(66);
         shopView.tabArrowButton.setBackgroundDrawable(shopView.leftArrowDrawable);
         break;
      case 1:
         Vector data = (Vector)message.obj;
         String[] names = (String[])data.elementAt(0);
         int[] values = (int[])data.elementAt(1);
         // Either array being null or empty shows error -3 and builds nothing.
         if(names == null || values == null || names.length == 0 || values.length == 0) {
            MainView.createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
            return;
         }

         MMO2LayOut page = MainActivity.mainView.getTopView();
         // Pay options are built only on view type 44; any other page gets the same error -3
         // dialog.
         if(page != null && page.viewType == 44) {
            ShopView shop = (ShopView)page;
            shop.showOptions(names, values);
            break;
         }

         MainView.createMessage(Common.getString(R.string.ERROR), Common.errorMessage(-3));
      default:
      }

   }
}
