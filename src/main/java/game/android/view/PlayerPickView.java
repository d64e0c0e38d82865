/*
 * Dialog that shows other players near the own character as tappable portraits. The constructor
 * adds a centred title and a button, then calls layoutPlayers. layoutPlayers filters actorTable
 * down to nearbyPlayers and lays out up to 30 portraits, three per row, inside a scroll view, with
 * team, shop and status badges and two text labels under each. Each portrait's view id is its
 * index in nearbyPlayers. draw animates the sprites in items at the matching entries of positions.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.util.Enumeration;
import java.util.Vector;

public final class PlayerPickView extends DialogBase {
   private Context context;
   /**
    * items and positions are parallel: entry i of positions is the x,y pair used to draw entry i
    * of items.
    */
   private Vector items;
   /**
    * Rebuilt by layoutPlayers; its order gives each portrait's view id.
    */
   Vector nearbyPlayers;
   private AbsoluteLayout.LayoutParams layoutParams = null;
   private ImageView iconView = null;
   private ImageView actionButton = null;
   private ImageView spareView = null;
   private LabelView titleView = null;
   private ScrollView scrollView;
   private Vector positions;

   @Override
   public final void release() {
   }

   @Override
   public final void refresh() {
   }

   public PlayerPickView(Context context) {
      super(context, (short)32);
      this.context = context;
      this.items = new Vector();
      this.positions = new Vector();
      caltetec.android.game.ScreenMetrics.initDialog(this.context, this);
      Paint paint = new Paint();
      paint.setTextSize(20.0F);
      String title = caltetec.android.game.UiText.nearbyPlayer;
      int titleWidth = caltetec.android.game.ScreenMetrics.textWidth(title, paint);
      caltetec.android.game.ScreenMetrics.textHeight(title, paint);
      this.titleView = new LabelView(this.context, 4, 0, 16777215);
      this.titleView.setText(title);
      this.titleView.baseline = 20;
      this.titleView.paint.setTextSize((float)this.titleView.baseline);
      // -2 is WRAP_CONTENT; the x centres the title, so a centerX of 400 and a title width of 120
      // place it at x 340, y 13.
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, caltetec.android.game.ScreenMetrics.centerX - titleWidth / 2, 13);
      this.addView(this.titleView, this.layoutParams);
      this.actionButton = new ImageView(this.context);
      // The pressed state must be added before the plain enabled state, because StateListDrawable
      // uses the first matching set; in the other order the pressed image would never show.
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_2));
      drawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.but_8_1));
      this.actionButton.setBackgroundDrawable(drawable);
      this.actionButton.setOnClickListener(new CloseClickListener8(this));
      this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 3);
      this.addView(this.actionButton, this.layoutParams);
      this.layoutPlayers();
   }

   private void layoutPlayers() {
      // currentSubMenu is reset to 0 before filtering, because isActionAllowed is called with it
      // for every actor.
      caltetec.android.game.GameView.currentSubMenu = 0;
      // The bounds are inclusive: a player at (10,10) accepts actors from 5 to 15 on both axes, an
      // 11 by 11 square.
      int minX = caltetec.android.game.ServerProtocol.player.gridX - 5;
      int minY = caltetec.android.game.ServerProtocol.player.gridY - 5;
      int maxX = caltetec.android.game.ServerProtocol.player.gridX + 5;
      int maxY = caltetec.android.game.ServerProtocol.player.gridY + 5;
      this.nearbyPlayers = new Vector();
      // With no actorTable, no scroll view is created or added, and the dialog holds only the
      // title and the button.
      if (caltetec.android.game.ServerProtocol.actorTable != null) {
         Enumeration actors = caltetec.android.game.ServerProtocol.actorTable.elements();

         // collect other players within five tiles of the own character
         while(actors.hasMoreElements()) {
            caltetec.android.game.Actor actor = (caltetec.android.game.Actor)actors.nextElement();
            // An actor must not be the player, must have typeId of at least 1000, must not be a
            // Monster, must lie inside the box, must pass isActionAllowed, must not already be
            // listed and must not have a special id; the contains check stops an actor held under
            // two keys from appearing twice.
            if (actor != caltetec.android.game.ServerProtocol.player && actor.typeId >= 1000 && !(actor instanceof caltetec.android.game.Monster) && actor.gridX >= minX && actor.gridX <= maxX && actor.gridY >= minY && actor.gridY <= maxY && caltetec.android.game.GameView.isActionAllowed(caltetec.android.game.GameView.currentSubMenu, actor) && !this.nearbyPlayers.contains(actor) && !caltetec.android.game.ServerProtocol.isSpecialId(actor.typeId)) {
               this.nearbyPlayers.addElement(actor);
            }
         }

         this.scrollView = new ScrollView(this.context);
         AbsoluteLayout layout = new AbsoluteLayout(this.context);
         // at most 30 portraits, three per row
         int count = this.nearbyPlayers.size();
         // Capping at 30 limits the grid to 10 rows; players beyond index 29 stay in nearbyPlayers
         // but get no portrait.
         if (count > 30) {
            count = 30;
         }

         for(int index = 0; index < count; ++index) {
            caltetec.android.game.Actor actor = (caltetec.android.game.Actor)this.nearbyPlayers.elementAt(index);
            // Row and column come from the list index; for example, index 7 gives row 2, column 1.
            int row = index / 3;
            int col = index % 3;
            caltetec.android.game.Actor.buildSprite(actor);

            Bitmap bitmap;
            // When an actor has no bitmap, its cell stays empty, because later actors still take
            // their row and column from their own index.
            if ((bitmap = caltetec.android.game.ScreenMetrics.toBitmap(actor.activeSprite)) != null) {
               ImageView portrait = new ImageView(this.context);
               portrait.setImageDrawable(new BitmapDrawable(bitmap));
               portrait.setId(index);
               portrait.setOnClickListener(new EntryClickListener(this));
               // The cell x is col*(width+6) and the cell y is row*(height+50); an 80x90 bitmap at
               // index 4 (row 1, col 1) goes to x 86, y 140, and the extra 50 px per row holds the
               // badges and labels.
               this.layoutParams = new AbsoluteLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth() * col + col * 6, (bitmap.getHeight() + 50) * row);
               layout.addView(portrait, this.layoutParams);
               // Any badge shifts both text labels down by 20 px, and the shift never grows past
               // 20 however many badges appear.
               int labelOffset = 0;
               Object badge;
               // This badge marks an actor in a team other than the player's: a leader icon when
               // the actor is its own parent, a teammate icon otherwise.
               if (caltetec.android.game.ServerProtocol.player != null && !actor.hasNoTeam() && actor.parent != caltetec.android.game.ServerProtocol.player.parent) {
                  badge = new ImageView(this.context);
                  if (actor == actor.parent) {
                     ((ImageView)badge).setImageResource(R.drawable.teamleader_2);
                     this.layoutParams = new AbsoluteLayout.LayoutParams(28, 18, bitmap.getWidth() * col + col * 6 + 20, (bitmap.getHeight() + 50) * row + 95);
                     layout.addView((View)badge, this.layoutParams);
                  } else {
                     ((ImageView)badge).setImageResource(R.drawable.teamate2);
                     this.layoutParams = new AbsoluteLayout.LayoutParams(28, 18, bitmap.getWidth() * col + col * 6 + 20, (bitmap.getHeight() + 50) * row + 95);
                     layout.addView((View)badge, this.layoutParams);
                  }

                  labelOffset = 20;
               }

               // These badges mark the player's own team. When the actor matches neither case, the
               // new ImageView is never added and has no drawable, so the check below leaves
               // labelOffset alone.
               if (caltetec.android.game.ServerProtocol.player != null && caltetec.android.game.ServerProtocol.player.parent != null) {
                  badge = new ImageView(this.context);
                  if (actor == caltetec.android.game.ServerProtocol.player.parent) {
                     ((ImageView)badge).setImageResource(R.drawable.teamleader_1);
                     this.layoutParams = new AbsoluteLayout.LayoutParams(28, 18, bitmap.getWidth() * col + col * 6 + 20, (bitmap.getHeight() + 50) * row + 95);
                     layout.addView((View)badge, this.layoutParams);
                  } else if (caltetec.android.game.ServerProtocol.player.parent == actor.parent) {
                     ((ImageView)badge).setImageResource(R.drawable.teamate1);
                     this.layoutParams = new AbsoluteLayout.LayoutParams(28, 18, bitmap.getWidth() * col + col * 6 + 20, (bitmap.getHeight() + 50) * row + 95);
                     layout.addView((View)badge, this.layoutParams);
                  }

                  if (labelOffset == 0 && ((ImageView)badge).getDrawable() != null) {
                     labelOffset = 20;
                  }
               }

               // The shop badge sits 20 px to the right of the team badge slot.
               if (actor.actionType == 3) {
                  badge = new ImageView(this.context);
                  ((ImageView)badge).setImageResource(R.drawable.player_shop);
                  this.layoutParams = new AbsoluteLayout.LayoutParams(20, 18, bitmap.getWidth() * col + col * 6 + 40, (bitmap.getHeight() + 50) * row + 95);
                  layout.addView((View)badge, this.layoutParams);
                  if (labelOffset == 0) {
                     labelOffset = 20;
                  }
               }

               // The status badge sits at +50, so it partly overlaps the shop badge's 20 px width
               // when both appear; actionType 2 swaps the fight icon for the watch icon.
               if (actor.isActive()) {
                  badge = new ImageView(this.context);
                  int statusIcon = R.drawable.fight_status;
                  if (actor.actionType == 2) {
                     statusIcon = R.drawable.watch_status;
                  }

                  ((ImageView)badge).setImageResource(statusIcon);
                  this.layoutParams = new AbsoluteLayout.LayoutParams(20, 18, bitmap.getWidth() * col + col * 6 + 50, (bitmap.getHeight() + 50) * row + 95);
                  layout.addView((View)badge, this.layoutParams);
                  if (labelOffset == 0) {
                     labelOffset = 20;
                  }
               }

               // The first label is red (-65536 is opaque 0xFFFF0000), 100 px wide and centred
               // (gravity 17 is CENTER), starting 95 px below the row top plus labelOffset.
               badge = new TextView(this.context);
               ((TextView)badge).setText(caltetec.android.game.GameUtils.getString(R.string.ATTRIBUTE_740) + ":" + actor.tagByte);
               ((TextView)badge).setTextColor(-65536);
               ((TextView)badge).setGravity(17);
               ((TextView)badge).setTextSize(13.0F);
               this.layoutParams = new AbsoluteLayout.LayoutParams(100, -2, bitmap.getWidth() * col + col * 6 + 5, (bitmap.getHeight() + 50) * row + 95 + labelOffset);
               layout.addView((View)badge, this.layoutParams);
               badge = new TextView(this.context);
               ((TextView)badge).setText(actor.nameKey);
               ((TextView)badge).setTextColor(-16777216);
               ((TextView)badge).setGravity(17);
               ((TextView)badge).setTextSize(13.0F);
               // The name label is black and sits 15 px below the first label, at the same x apart
               // from term order.
               this.layoutParams = new AbsoluteLayout.LayoutParams(100, -2, col * 6 + bitmap.getWidth() * col + 5, row * (bitmap.getHeight() + 50) + 110 + labelOffset);
               layout.addView((View)badge, this.layoutParams);
            }
         }

         this.scrollView.addView(layout);
         // The scroll view spans the full screen width from y 45 and is 55 px shorter than the
         // screen.
         this.layoutParams = new AbsoluteLayout.LayoutParams(caltetec.android.game.ScreenMetrics.screenWidth, caltetec.android.game.ScreenMetrics.screenHeight - 55, 0, 45);
         this.addView(this.scrollView, this.layoutParams);
      }

   }

   @Override
   public final void draw(Canvas canvas, int x, int y, Paint paint) {
      for(int index = 0; index < this.items.size(); ++index) {
         caltetec.android.sprite.SpriteAnim anim = (caltetec.android.sprite.SpriteAnim)this.items.get(index);
         int[] position = (int[])this.positions.get(index);
         // Null animations are skipped, but positions is still read first, so it needs an entry
         // for every index in items.
         if (anim != null) {
            anim.update();
            anim.draw(canvas, position[0], position[1], paint);
         }
      }

   }
}
