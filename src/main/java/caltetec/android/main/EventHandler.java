package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import game.android.view.BuildingData;
import game.android.view.ChatView;
import game.android.view.FeedbackPanel;
import game.android.view.HitTestLayout;
import game.android.view.MailListPanel;
import game.android.view.MailView;
import game.android.view.PagedListPanel;
import game.android.view.ShopPanelView;
import game.android.view.WarListPanel;

/**
 * Routes UI updates by message.what. Most codes ignore a null obj, and page-specific codes act
 * only when a page of the matching class is on top.
 */
final class MessageDispatchHandler extends Handler {
   private GameView game;

   MessageDispatchHandler(GameView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 20:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.showMail(data);
         }
         break;
      case 26:
         // Code 26 needs both rankView and guildList.
         if(this.game.rankView != null && GameState.guildList != null) {
            this.game.rankView.setData(GameState.guildList);
         }
         break;
      case 38:
         if(message.obj != null) {
            this.game.refreshPanel();
         }
         break;
      case 40:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.dispatchItemsToPanel(data);
         }
         break;
      case 45:
         if(this.game.chatPanel != null) {
            GameView.activeDialog.attach(this.game.chatPanel);
         }
         break;
      case 46:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            HitTestLayout page = this.game.getCurrentPage();
            // instanceof already rejects null, so shop data applies only when a ShopPanelView is
            // on top.
            if(page != null && page instanceof ShopPanelView) {
               ShopPanelView shopPanel = (ShopPanelView)page;
               shopPanel.setData(data);
            }
         }
         break;
      case 55:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.processSessionData(GameView.sessionId, data);
         }
         break;
      case 56:
         if(this.game.countdownDialog != null) {
            this.game.countdownDialog.setTables(GameState.keyNames, GameState.idTable);
         }
         break;
      case 83:
         if(message.obj != null) {
            // The city type arrives in arg1 and is narrowed to a byte.
            int cityType = message.arg1;
            CityInfo cityInfo = (CityInfo)message.obj;
            this.game.handleCityInfo((byte)cityType, cityInfo);
         }
         break;
      case 84:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            // arg1 is wrapped as a one-element filter array.
            int[] filter = new int[]{message.arg1};
            this.game.applyItemFilter(data, filter);
         }
         break;
      case 85:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.showRankList(data);
         }
         break;
      case 105:
         if(message.obj != null) {
            int result = message.arg1;
            Vector data = (Vector)message.obj;
            // Negative results go to countdownDialog with no payload; data is not read.
            if(result < 0) {
               if(this.game.countdownDialog != null) {
                  this.game.countdownDialog.onEvent(result, null);
               }
               return;
            }

            switch(result) {
            case 1:
               // Result 1 expects a FarmPlot at element 0.
               FarmPlot plot = (FarmPlot)data.elementAt(0);
               if(this.game.countdownDialog != null) {
                  this.game.countdownDialog.onEvent(result, plot);
               }
               break;
            case 2:
               // BuildingData.items is set even when farmView2 is absent.
               BuildingData.items = data;
               if(this.game.farmView2 != null) {
                  this.game.farmView2.setItems(data);
               }
               break;
            case 3:
               // Only a one-element Vector opens the chat view; other sizes do nothing. chatView
               // is created once and reused.
               if(data.size() == 1) {
                  int mode;
                  if(this.game.chatView == null) {
                     this.game.chatView = new ChatView(GameView.appContext);
                     this.game.chatView.attachGame(this.game);
                  }

                  this.game.replacePage(this.game.chatView);
                  FarmBuilding building = (FarmBuilding)data.elementAt(0);
                  // State 0 gives mode 1 or 4, state 1 gives 2 or 3, and state 2 gives 2 or 4,
                  // each by isOnCurrentStage. Any other state gives 1.
                  switch(building.state) {
                  case 0:
                     if(GameState.isOnCurrentStage()) {
                        mode = 1;
                     } else {
                        mode = 4;
                     }
                     break;
                  case 1:
                     if(GameState.isOnCurrentStage()) {
                        mode = 2;
                     } else {
                        mode = 3;
                     }
                     break;
                  case 2:
                     if(GameState.isOnCurrentStage()) {
                        mode = 2;
                     } else {
                        mode = 4;
                     }
                     break;
                  default:
                     mode = 1;
                  }

                  this.game.chatView.bindWorker(building, mode);
               }
               break;
            default:
            }
         }
         break;
      case 1257:
         if(this.game.countdownDialog != null) {
            // Code 1257 hands selectedPlayer2 to countdownDialog.
            this.game.countdownDialog.setPlayer(this.game.selectedPlayer2);
         }
         break;
      case 1258:
         // Removes currentItem only when obj is a MailListPanel.
         if(message.obj != null && message.obj instanceof MailListPanel) {
            MailListPanel mailList = (MailListPanel)message.obj;
            if(mailList != null) {
               mailList.removeMail(this.game.currentItem);
            }
         }
         break;
      case 1259:
         if(message.obj != null) {
            // With loginMode 1, obj must be a FeedbackPanel; with any other mode it must be a
            // MailView.
            if(GameView.loginMode == 1) {
               FeedbackPanel feedbackPanel = (FeedbackPanel)message.obj;
               if(feedbackPanel != null) {
                  feedbackPanel.reset();
               }
            } else {
               MailView mailView = (MailView)message.obj;
               if(mailView != null) {
                  mailView.clearFields();
               }
            }
         }
         break;
      case 1260:
         if(this.game.chatPanel != null) {
            this.game.chatPanel.clear();
         }
         break;
      case 1261:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            HitTestLayout page = this.game.getCurrentPage();
            if(page != null && page instanceof PagedListPanel) {
               PagedListPanel listPanel;
               // commandCode 0 passes true to setItems, otherwise false. Code 1262 always passes
               // true; code 1263 decides by counter.
               if(GameView.commandCode == 0) {
                  listPanel = (PagedListPanel)page;
                  listPanel.setItems(data, true);
               } else {
                  listPanel = (PagedListPanel)page;
                  listPanel.setItems(data, false);
               }
            }
         }
         break;
      case 1262:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            HitTestLayout page = this.game.getCurrentPage();
            if(page != null && page instanceof PagedListPanel) {
               PagedListPanel listPanel = (PagedListPanel)page;
               listPanel.setItems(data, true);
            }
         }
         break;
      case 1263:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            HitTestLayout page = this.game.getCurrentPage();
            if(page != null && page instanceof PagedListPanel) {
               PagedListPanel listPanel;
               if(GameView.counter == 0) {
                  listPanel = (PagedListPanel)page;
                  listPanel.setItems(data, true);
               } else {
                  listPanel = (PagedListPanel)page;
                  listPanel.setItems(data, false);
               }
            }
         }
         break;
      case 1264:
         // Updates currentItem only when obj is a MailListPanel.
         if(message.obj != null && message.obj instanceof MailListPanel) {
            MailListPanel mailList = (MailListPanel)message.obj;
            if(mailList != null) {
               mailList.updateMail(this.game.currentItem);
            }
         }
         break;
      case 1265:
         if(message.obj != null) {
            String infoText = (String)message.obj;
            HitTestLayout page = this.game.getCurrentPage();
            // The info text is set only when a WarListPanel is on top.
            if(page != null && page instanceof WarListPanel) {
               WarListPanel warList = (WarListPanel)page;
               warList.setInfoText(infoText);
            }
         }
         break;
      default:
         break;
      }

   }
}
