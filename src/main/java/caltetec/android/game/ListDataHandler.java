package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import java.util.Vector;

import game.android.view.HitTestLayout;
import game.android.view.ShopView;

final class ListDataHandler extends Handler {
   @Override
   public final void handleMessage(Message message) {
      // Code 0 takes a ShopView. Code 1 takes a Vector holding a String[] at index 0 and an int[]
      // at index 1.
      switch(message.what) {
      case 0:
         ShopView shopView = (ShopView)message.obj;
         shopView.tabBar.fireEvent(66);
         shopView.rightButton.setBackgroundDrawable(shopView.leftDrawable);
         break;
      case 1:
         Vector data = (Vector)message.obj;
         String[] names = (String[])data.elementAt(0);
         int[] values = (int[])data.elementAt(1);
         // Either array being null or empty shows error -3 and builds nothing.
         if(names == null || values == null || names.length == 0 || values.length == 0) {
            GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getErrorMessage(-3));
            return;
         }

         HitTestLayout page = MainActivity.gameView.getCurrentPage();
         // Pay options are built only on view type 44; any other page gets the same error -3
         // dialog.
         if(page.viewType == 44) {
            ShopView shop = (ShopView)page;
            shop.buildPayOptions(names, values);
            break;
         }

         GameView.showItemDialog(GameUtils.getString(R.string.ERROR), GameUtils.getErrorMessage(-3));
      default:
      }

   }
}
