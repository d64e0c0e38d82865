/*
 * Routes each message to the screen it belongs to, picking the case by the integer in
 * message.what. Most cases read a Vector, String or view from message.obj and skip the work when
 * obj is null. A few cases also read a second value from arg1. Other data comes from static fields
 * of MainView and World, and from views held by the MainView given to the constructor. Those
 * fields are read when the message is handled, not when it is sent. Codes with no case are
 * ignored.
 */
package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

import caltetec.android.view.BuildingPanel;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.WorldWarView;

/**
 * Holds the MainView whose views and fields the cases update; it is set once in the constructor.
 */
final class EventHandler extends Handler {
   private MainView game;

   EventHandler(MainView game) {
      this.game = game;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 20:
         // Code 20 hands the mail Vector to showMailList; a null obj leaves the list as it is.
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.showMailList(data);
         }
         break;
      case 26:
         // Code 26 takes the wars from World, not from obj, and does nothing until both the war
         // view and World.worldWars exist.
         if(this.game.worldWarView != null && World.worldWars != null) {
            this.game.worldWarView.setWars(World.worldWars);
         }
         break;
      case 38:
         if(message.obj != null) {
            // refreshSocial takes no argument, so obj only acts as a flag here.
            MainView.refreshSocial();
         }
         break;
      case 40:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.updateListView(data);
         }
         break;
      case 53:
         // The almanac page (a page of the player info screen) redraws from the tables the reply
         // filled in.
         if(PlayerInfoView.monsterAlmanac != null) {
            PlayerInfoView.monsterAlmanac.update();
         }
         break;
      case 56:
         if(MainView.socialView != null) {
            // Code 56 ignores obj and shows the pay names and values kept in World.
            MainView.socialView.showListView(World.payNames, World.payValues);
         }
         break;
      case 73:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            // The dialog count and player score are read from MainView when the message is
            // handled.
            MainView.updateSocialList(data, MainView.dialogCount, MainView.playerScore);
         }
         break;
      case 83:
         if(message.obj != null) {
            // arg1 carries the city type and is narrowed to a byte, so only -128 to 127 pass
            // unchanged; 300, for example, becomes 44.
            int cityType = message.arg1;
            Country cityInfo = (Country)message.obj;
            MainView.applyCountryUpdate(this.game, (byte)cityType, cityInfo);
         }
         break;
      case 84:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            // arg1 is wrapped in a one-element int array to fit the filter parameter.
            int[] filter = new int[]{message.arg1};
            MainView.updateSocialIndices(data, filter);
         }
         break;
      case 85:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            this.game.updateMemberList(data);
         }
         break;
      case 103:
         if(message.obj != null && this.game.allMissionView != null) {
            Vector data = (Vector)message.obj;
            // pendingDelete holds the kind of the daily mission reply: 1 list, 2 refresh, 3 reward.
            this.game.allMissionView.setDailyMissions(data, MainView.pendingDelete);
         }
         break;
      case 105:
         if(message.obj != null) {
            // arg1 picks the farm reply kind: negative clears the farm view with a null plot, 1
            // updates one plot, 2 the building list, 3 the detail view, and any other value is
            // ignored.
            int result = message.arg1;
            Vector data = (Vector)message.obj;
            if(result < 0) {
               if(MainView.socialView != null) {
                  MainView.socialView.updateFarm(result, null);
               }
               // Returning here has the same effect as break, as nothing follows the switch.
               return;
            }

            switch(result) {
            case 1:
               // Only the first element is read, as the plot.
               Farm plot = (Farm)data.elementAt(0);
               if(MainView.socialView != null) {
                  MainView.socialView.updateFarm(result, plot);
               }
               break;
            case 2:
               // kept for the building view's upgrade menu (BuildingPanel.getBuilding)
               BuildingPanel.farmBuildings = data;
               if(this.game.farmBuildingView != null) {
                  this.game.farmBuildingView.updateBuildings(data);
               }
               break;
            case 3:
               // Only a one-element Vector opens the detail view; other sizes do nothing.
               // farmDetailView is created once and reused.
               if(data.size() == 1) {
                  int mode;
                  if(this.game.farmDetailView == null) {
                     this.game.farmDetailView = new FarmProduceDetailView(MainView.context, (short)187);
                     this.game.farmDetailView.setCallback(this.game);
                  }

                  // The detail view is put on screen before its building is set.
                  this.game.replaceView(this.game.farmDetailView);
                  FarmBuilding building = (FarmBuilding)data.elementAt(0);
                  // The mode comes from the state and the map: state 0 gives 1 on the own map and
                  // 4 elsewhere, state 1 gives 2 and 3, state 2 gives 2 and 4, any other state 1.
                  switch(building.state) {
                  case 0:
                     if(World.isOnOwnMap()) {
                        mode = 1;
                     } else {
                        mode = 4;
                     }
                     break;
                  case 1:
                     if(World.isOnOwnMap()) {
                        mode = 2;
                     } else {
                        mode = 3;
                     }
                     break;
                  case 2:
                     if(World.isOnOwnMap()) {
                        mode = 2;
                     } else {
                        mode = 4;
                     }
                     break;
                  default:
                     mode = 1;
                  }

                  this.game.farmDetailView.setBuilding(building, mode);
               }
               break;
            default:
            }
         }
         break;
      case 118:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            // The arena flags come from MainView fields, and the last argument is always false
            // here.
            MainView.updateSocialView(data, MainView.arenaOpen, MainView.arenaState, false);
         }
         break;
      case 507:
         // The rent terms of the mercenary picked on the rent screen (reply 46 to buildSkillUrl).
         if(message.obj != null && this.game.getTopView() instanceof MercenaryRentView) {
            ((MercenaryRentView)this.game.getTopView()).applyData((Vector)message.obj);
         }
         break;
      case 1257:
         if(MainView.socialView != null) {
            // Code 1257 hands selectedModel to socialView, which drops it from the player list.
            MainView.socialView.updateModel(this.game.selectedModel);
         }
         break;
      case 1258:
         if(message.obj != null && message.obj instanceof MailListView) {
            MailListView mailList = (MailListView)message.obj;
            if(mailList != null) {
               mailList.removeMail(this.game.currentMail);
            }
         }
         break;
      case 1259:
         if(message.obj != null) {
            // With cityState 1, obj is cast to the GM feedback view, otherwise to the player mail
            // view; the cast throws if obj is the other type.
            if(MainView.cityState == 1) {
               MailContactGMView feedbackPanel = (MailContactGMView)message.obj;
               if(feedbackPanel != null) {
                  feedbackPanel.reset();
               }
            } else {
               MailContactPlayerView mailView = (MailContactPlayerView)message.obj;
               if(mailView != null) {
                  mailView.clearInput();
               }
            }
         }
         break;
      case 1260:
         // Code 1260 refreshes the top view only while the mercenary list is on top.
         if(this.game.getTopView() instanceof MercenaryListView) {
            this.game.getTopView().update();
         }
         break;
      case 1263:
         if(message.obj != null) {
            Vector data = (Vector)message.obj;
            MMO2LayOut page = this.game.getTopView();
            if(page != null && page instanceof PageListView) {
               PageListView listPanel;
               // pageIndex 0 passes true to setItems; every other page passes false.
               if(MainView.pageIndex == 0) {
                  listPanel = (PageListView)page;
                  listPanel.setItems(data, true);
               } else {
                  listPanel = (PageListView)page;
                  listPanel.setItems(data, false);
               }
            }
         }
         break;
      case 1264:
         // Marks currentMail read only when obj is a MailListView.
         if(message.obj != null && message.obj instanceof MailListView) {
            MailListView mailList = (MailListView)message.obj;
            if(mailList != null) {
               mailList.markMailRead(this.game.currentMail);
            }
         }
         break;
      case 1265:
         if(message.obj != null) {
            String infoText = (String)message.obj;
            MMO2LayOut page = this.game.getTopView();
            // The info text is dropped unless the war view is on top.
            if(page != null && page instanceof WorldWarView) {
               WorldWarView warList = (WorldWarView)page;
               warList.setInfoText(infoText);
            }
         }
         break;
      default:
         break;
      }

   }
}
