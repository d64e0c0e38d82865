/*
 * Draws a map picture with one marker for each entry of the shared Rank.notices list and lets the
 * user pick a destination from it. drawPanel paints the markers and rebuilds the hit rectangles
 * that onTouchAt tests against, so touches only work on markers drawn at least once. A tap on a
 * new marker only selects it; a tap on the already selected marker opens an option dialog, and
 * onChildEvent receives that dialog's result and may open a confirmation or detail dialog, whose
 * result comes back through onChildEvent again. selectedIndex, mapName and the hit map are kept in
 * step by clearing the hit map whenever the selection changes, and the flow reads and sends state
 * through the static ServerProtocol and GameView.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.Board;
import caltetec.android.game.Command;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;

public final class MapView extends HitTestLayout implements ChildEventListener
{
  /**
   * Index into Rank.notices of the marker under the boat; getSelectedMap turns it into a Rank and
   * returns null when it is out of range.
   */
  public int selectedIndex;
  private Context context;
  private Bitmap mapImage;
  private String mapName;
  private int mapIndex;
  /**
   * mapWidth and mapHeight default to 320 by 480 and are replaced by the map image's real size;
   * drawPanel compares marker positions against quarters of them.
   */
  private int mapHeight;
  private int mapWidth;
  private caltetec.android.game.BitmapHolder overlay;
  private Bitmap waypointBitmap;
  private Bitmap selectedWaypointBitmap;
  private Bitmap boatBitmap;
  private caltetec.android.game.BitmapHolder flagSprite;
  private Bitmap backgroundBitmap;
  private AbsoluteLayout.LayoutParams layoutParams;
  private Paint paint;
  /**
   * Pixel nudge applied to the flag sprites and the boat; set by update from the screen density.
   */
  private int bounceOffset;

  public MapView(Context context, int mapIndex, byte[] overlayData)
  {
    super(context, (short) 199);
    this.mapImage =  null;
    this.mapName = "";
    this.overlay =  null;
    this.waypointBitmap =  null;
    this.selectedWaypointBitmap =  null;
    this.boatBitmap =  null;
    this.flagSprite =  null;
    this.backgroundBitmap =  null;
    this.layoutParams =  null;
    this.paint =  null;
    this.bounceOffset =  0;
    this.context = context;
    this.paint = new Paint();
    setBackgroundColor(0);
    this.mapIndex = mapIndex;
    this.mapWidth = 320;
    this.mapHeight = 480;
    this.waypointBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp);
    this.selectedWaypointBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp2);
    this.boatBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.boat);
    this.backgroundBitmap = BitmapFactory.decodeResource(MainActivity.resources, R.drawable.bg_map_1);
    this.flagSprite = new caltetec.android.game.BitmapHolder(BitmapFactory.decodeResource(MainActivity.resources, R.drawable.wp3));
    // mapIndex counts from 1, so map 1 reads slot 0 of Screen.mapBitmaps; a mapIndex of 0 would
    // index -1 and throw.
    this.mapImage = caltetec.android.game.Screen.mapBitmaps[(mapIndex - 1)];
    this.overlay = caltetec.android.game.Screen.loadOverlay(overlayData);
    if (this.mapImage != null)
    {
      this.mapWidth = this.mapImage.getWidth();
      this.mapHeight = this.mapImage.getHeight();
    }
    // The initial selection is the entry whose rankId equals the player's current
    // ServerProtocol.mapId, falling back to the first entry when none matches.
    int current = findCurrentIndex();
    if (current >= 0)
    {
      this.selectedIndex = current;
      caltetec.android.game.Rank rank = getSelectedMap();
      if (rank != null)
      {
        this.mapName = rank.rankName;
        // Clearing the hit rectangles here, as on every selection change, makes the next drawPanel
        // rebuild them.
        this.hitAreas.clear();
      }
    }
    else
    {
      this.selectedIndex = 0;
      caltetec.android.game.Rank rank = getSelectedMap();
      if (rank != null)
      {
        this.mapName = rank.rankName;
        this.hitAreas.clear();
      }
    }
    ImageView btn = new ImageView(context);
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
    drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
    btn.setBackgroundDrawable(drawable);
    btn.setId(0);
    btn.setOnClickListener(new ConfirmClickListener6(this));
    this.layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, 0, 2);
    addView(btn, this.layoutParams);
    ImageView bottom = new ImageView(context);
    bottom.setBackgroundResource(R.drawable.bottom);
    // The bottom strip fills whatever lies below y 480; on an 800-pixel-high screen it is 320 by
    // 320.
    this.layoutParams = new AbsoluteLayout.LayoutParams(320, caltetec.android.game.Screen.screenHeight - 480, 0, 480);
    addView(bottom, this.layoutParams);
  }

  /**
   * Starts a move to the given rank: ids 1 to 10 request that map's URL directly and set pending
   * command 90, while any other id first asks for confirmation in a popup showing how many of item
   * 46578 the bag holds.
   */
  private void jumpToMap(caltetec.android.game.Rank rank)
  {
    if (rank == null)
      return;
    if ((rank.rankId > 0) && (rank.rankId <= 10))
    {
      ServerProtocol.sendRequest(ServerProtocol.buildMapUrl(rank.rankId));
      GameView.setPendingCommand(90);
      return;
    }
    String title = caltetec.android.game.GameUtils.getText(R.string.ENTER) + rank.rankName;
    String text = title + "\n" + caltetec.android.game.GameUtils.getText(R.string.TRAN_INFO) + ": " + caltetec.android.game.GameUtils.getText(R.string.TRAN_JUMP_INFO1) + ServerProtocol.player.bag.totalQuantity(46578);
    PopupDialog dialog = PopupDialog.createShortDialog(GameView.appContext, (short) 1, caltetec.android.game.UiText.pleaseChoice, text);
    if (dialog != null)
    {
      // Registering this view as listener routes the popup's result to onChildEvent, where the
      // popup branch performs the actual jump.
      dialog.setEventListener(this);
      GameView.dialogHandler.sendMessage(GameView.dialogHandler.obtainMessage(27, dialog));
    }
  }

  /**
   * Linear search of Rank.notices for the first entry whose rankId equals ServerProtocol.mapId;
   * returns -1 when the list is null or nothing matches.
   */
  private static int findCurrentIndex()
  {
    if (caltetec.android.game.Rank.notices == null)
      return -1;
    for (int i = 0; i < caltetec.android.game.Rank.notices.size(); i++)
    {
      caltetec.android.game.Rank rank = (caltetec.android.game.Rank)caltetec.android.game.Rank.notices.elementAt(i);
      if ((rank != null) && (ServerProtocol.mapId == rank.rankId))
        return i;
    }
    return -1;
  }

  private caltetec.android.game.Rank getSelectedMap()
  {
    if ((caltetec.android.game.Rank.notices != null) && (this.selectedIndex >= 0) && (this.selectedIndex < caltetec.android.game.Rank.notices.size()))
      return (caltetec.android.game.Rank)caltetec.android.game.Rank.notices.elementAt(this.selectedIndex);
    return null;
  }

  @Override
  public final void release()
  {
  }

  /**
   * Ignores action 0 and touches left of or above the view; only action 3 gets past the switch to
   * the hit test, every other action returns.
   */
  @Override
  public final void onTouchAt(float x, float y, byte action)
  {
    if (((action == 0) || (x < 0.0F)) || (y < 0.0F))
      return;
    switch (action)
    {
    case 1:
    case 2:
    default:
      return;
    case 3:
    }
    Object hit = hitTest(x, y);
    if (hit == null)
      return;
    // The hit result is the marker's index in Rank.notices, as stored by drawPanel.
    int index = ((Integer)hit).intValue();
    // First tap on a different marker only moves the selection and title; the next drawPanel
    // rebuilds the hit map before any second tap.
    if (index != this.selectedIndex)
    {
      this.selectedIndex = index;
      caltetec.android.game.Rank rank = getSelectedMap();
      if (rank != null)
      {
        this.mapName = rank.rankName;
        this.hitAreas.clear();
      }
      return;
    }
    caltetec.android.game.Rank rank = getSelectedMap();
    if (rank == null)
      return;
    // A valid rank offers a single ENTER option; any other rank offers map details or a jump, and
    // the chosen text is matched in onChildEvent.
    if (rank.isValidRank())
    {
      String[] options = new String[1];
      options[0] = caltetec.android.game.GameUtils.getText(R.string.ENTER) + rank.rankName;
      SelectionDialog dialog = SelectionDialog.createDialog(this.context, options, caltetec.android.game.UiText.operation);
      if (dialog != null)
      {
        dialog.setEventListener(this);
        Message msg = GameView.dialogHandler.obtainMessage(50, dialog);
        GameView.dialogHandler.sendMessage(msg);
        return;
      }
    }
    else
    {
      String[] options = new String[2];
      options[0] = caltetec.android.game.GameUtils.getText(R.string.MAP_DETAIL);
      options[1] = caltetec.android.game.GameUtils.getText(R.string.JUMP_TO_MAP);
      SelectionDialog dialog = SelectionDialog.createDialog(this.context, options, caltetec.android.game.UiText.operation);
      if (dialog != null)
      {
        dialog.setEventListener(this);
        Message msg = GameView.dialogHandler.obtainMessage(50, dialog);
        GameView.dialogHandler.sendMessage(msg);
      }
    }
  }

  @Override
  public final void update()
  {
    caltetec.android.game.Screen.updateMetrics();
    // With a density of 2 the offset is 4 pixels, shifting flags and the boat by that amount.
    this.bounceOffset = (2 * caltetec.android.game.Screen.density);
  }

  @Override
  public final void drawPanel(Canvas canvas, int offsetX, int offsetY, Paint paint)
  {
    // Painting order is background, title, map, markers, boat, overlay, so later items cover
    // earlier ones.
    caltetec.android.game.Screen.drawBackground(canvas, paint);
    if (this.backgroundBitmap != null)
      canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, paint);
    this.paint.setTextSize(16.0F);
    // The title is centred on the screen: with halfScreenWidth 160 and a text width of 80, it
    // starts at x 120.
    int width = caltetec.android.game.Screen.measureText(this.mapName, this.paint);
    caltetec.android.game.Screen.drawText(canvas, 0, 16777215, this.mapName, caltetec.android.game.Screen.halfScreenWidth - width / 2, 33, this.paint, 4);
    if (this.mapImage != null)
      canvas.drawBitmap(this.mapImage, 41.0F, 87.0F, paint);
    for (int i = 0; (caltetec.android.game.Rank.notices != null) && (i < caltetec.android.game.Rank.notices.size()); i++)
    {
      caltetec.android.game.Rank item = (caltetec.android.game.Rank)caltetec.android.game.Rank.notices.elementAt(i);
      // Marker positions are relative to the map image, which is drawn at (41, 87), so the same
      // offset is added here.
      int x = 41 + item.posX;
      int y = 87 + item.posY;
      if (item.isValidRank() && (this.flagSprite != null))
      {
        // For valid ranks the sprite variant depends on where the marker lies: with mapWidth 320,
        // posX up to 80 picks variant 7 and posX from 240 picks 6, both nudged sideways; otherwise
        // posY in the top quarter picks 2 and the rest pick 0, nudged vertically.
        if (item.posX <= this.mapWidth / 4)
        {
          caltetec.android.game.Screen.drawSprite(canvas, this.flagSprite, x - this.flagSprite.getWidth() / 2 + this.bounceOffset, y - this.flagSprite.getHeight() / 2, 7);
          Integer key = new Integer(i);
          // Every drawn marker gets a 32-by-32 hit rectangle centred on it, keyed by its index so
          // redrawing overwrites instead of adding entries.
          HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
          this.hitAreas.put(key, hitRect);
        }
        else if (item.posX >= this.mapWidth / 2 + this.mapWidth / 4)
        {
          caltetec.android.game.Screen.drawSprite(canvas, this.flagSprite, x - this.flagSprite.getWidth() / 2 + this.bounceOffset, y - this.flagSprite.getHeight() / 2, 6);
          Integer key = new Integer(i);
          HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
          this.hitAreas.put(key, hitRect);
        }
        else if (item.posY <= this.mapHeight / 4)
        {
          caltetec.android.game.Screen.drawSprite(canvas, this.flagSprite, x - this.flagSprite.getWidth() / 2, y - this.flagSprite.getHeight() / 2 + this.bounceOffset, 2);
          Integer key = new Integer(i);
          HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
          this.hitAreas.put(key, hitRect);
        }
        else
        {
          caltetec.android.game.Screen.drawSprite(canvas, this.flagSprite, x - this.flagSprite.getWidth() / 2, y - this.flagSprite.getHeight() / 2 + this.bounceOffset, 0);
          Integer key = new Integer(i);
          HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
          this.hitAreas.put(key, hitRect);
        }
      }
      else if (item.rankId == ServerProtocol.mapId)
      {
        if (this.selectedWaypointBitmap != null)
        {
          canvas.drawBitmap(this.selectedWaypointBitmap, x - this.selectedWaypointBitmap.getWidth() / 2, y - this.selectedWaypointBitmap.getHeight() / 2, paint);
          Integer key = new Integer(i);
          HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
          this.hitAreas.put(key, hitRect);
        }
      }
      else if (this.waypointBitmap != null)
      {
        canvas.drawBitmap(this.waypointBitmap, x - this.waypointBitmap.getWidth() / 2, y - this.waypointBitmap.getHeight() / 2, paint);
        Integer key = new Integer(i);
        HitRect hitRect = new HitRect(x - 16, y - 16, 32, 32, i);
        this.hitAreas.put(key, hitRect);
      }
      // The boat is drawn only over the selected marker, raised by bounceOffset and by one
      // waypoint height, and positioned with the plain waypoint's size whichever bitmap the marker
      // uses.
      if ((i != this.selectedIndex) || (this.boatBitmap == null))
        continue;
      canvas.drawBitmap(this.boatBitmap, x - this.waypointBitmap.getWidth() / 2, y - this.bounceOffset - this.waypointBitmap.getHeight(), paint);
    }
    if (this.overlay != null)
      canvas.drawBitmap(this.overlay.getBitmap(), caltetec.android.game.Screen.screenWidth - 50, 97.0F, paint);
  }

  @Override
  public final void onChildEvent(HitTestLayout childPanel, int eventType)
  {
    if (childPanel == null)
      return;
    switch (childPanel.viewType)
    {
    case 0:
    {
      SelectionDialog selectionDialog = (SelectionDialog)childPanel;
      Message selectionMsg = GameView.dialogHandler2.obtainMessage(50, selectionDialog);
      GameView.dialogHandler2.sendMessage(selectionMsg);
      if (eventType != 1)
        return;
      String selectedText = selectionDialog.getSelectedText();
      if (selectedText == null)
        return;
      caltetec.android.game.Rank rank = getSelectedMap();
      // MAP_DETAIL opens the detail popup when the rank has a non-empty hint and otherwise
      // requests the map URL with pending command 90; any other option, ENTER or JUMP_TO_MAP, goes
      // through jumpToMap.
      if (caltetec.android.game.GameUtils.getText(R.string.MAP_DETAIL).equals(selectedText))
      {
        String url = ServerProtocol.buildMapUrl(rank.rankId);
        if ((rank.hint != null) && (!"".equals(rank.hint)))
        {
          showMapDialog();
          return;
        }
        ServerProtocol.sendRequest(url);
        GameView.setPendingCommand(90);
        return;
      }
      jumpToMap(rank);
      return;
    }
    case 1:
    {
      PopupDialog dialog = (PopupDialog)childPanel;
      Message msg = GameView.dialogHandler2.obtainMessage(27, dialog);
      GameView.dialogHandler2.sendMessage(msg);
      if (eventType != 1)
        return;
      caltetec.android.game.Rank thisRank = getSelectedMap();
      // Refuses the jump when the player's level is outside the rank's limits; the message names
      // whichever of minLevel and maxLevel is above zero, or is empty when neither is.
      if (!thisRank.isInRange(ServerProtocol.player.level))
      {
        String natureStr;
        if ((thisRank.minLevel > 0) && (thisRank.maxLevel <= 0))
          natureStr = caltetec.android.game.GameUtils.formatText(R.string.JUMP_LEVEL_LIMIT2, new Object[] { Byte.valueOf(thisRank.minLevel) });
        else if ((thisRank.minLevel <= 0) && (thisRank.maxLevel > 0))
          natureStr = caltetec.android.game.GameUtils.formatText(R.string.JUMP_LEVEL_LIMIT3, new Object[] { Byte.valueOf(thisRank.maxLevel) });
        else if ((thisRank.minLevel > 0) && (thisRank.maxLevel > 0))
          natureStr = caltetec.android.game.GameUtils.formatText(R.string.JUMP_LEVEL_LIMIT4, new Object[] { Byte.valueOf(thisRank.minLevel), Byte.valueOf(thisRank.maxLevel) });
        else
          natureStr = "";
        GameView.showItemDialog(caltetec.android.game.GameUtils.getText(R.string.TIPS), natureStr);
        return;
      }
      // Members and players in trade state 3 are refused before the bag is checked.
      boolean isMember = ServerProtocol.player.isMember();
      if (isMember)
      {
        GameView.showItemDialog(caltetec.android.game.GameUtils.getText(R.string.TIPS), caltetec.android.game.GameUtils.getText(R.string.MEMBER_CAN_NOT_JUMP));
        return;
      }
      if (ServerProtocol.player.tradeState == 3)
      {
        GameView.showItemDialog(caltetec.android.game.GameUtils.getText(R.string.TIPS), caltetec.android.game.GameUtils.getText(R.string.YOU_ARE_SELLING));
        return;
      }
      Board bag = ServerProtocol.player.bag;
      if (bag == null)
        return;
      // a jump consumes one item 46578 from the bag
      int count = bag.totalQuantity(46578);
      if (count <= 0)
      {
        // With no item 46578 in the bag, any pending ServerProtocol state is reset before the
        // NO_TRAN_ITEM tip is shown.
        if (ServerProtocol.hasPendingState())
          ServerProtocol.reset(true);
        GameView.showItemDialog(caltetec.android.game.GameUtils.getText(R.string.TIPS), caltetec.android.game.GameUtils.getText(R.string.NO_TRAN_ITEM));
        return;
      }
      ItemInfo2 item = bag.findFirstItem(46578);
      if (item != null)
      {
        // The item's use is queued in Command.recentSent before the full command carrying the
        // target rankId is sent, then pending command 15 is set and the main view refreshed.
        Command c = Command.newCommand2((byte)5, (byte)0, (byte)item.spareShortW, ServerProtocol.player.playerId, item.itemId);
        Command.recentSent.addElement(c);
        ServerProtocol.sendFullCommand(true, (byte)4, null, null, (short)thisRank.rankId, (byte)2);
        GameView.setPendingCommand(15);
        MainActivity.instance.refreshView();
      }
      return;
    }
    case 2:
    {
      PopupDialog dialog = (PopupDialog)childPanel;
      Message msg = GameView.dialogHandler2.obtainMessage(12, dialog);
      GameView.dialogHandler2.sendMessage(msg);
      // The detail popup's confirm button leads to jumpToMap for the selected rank, so ids 1 to 10
      // move at once and others ask for confirmation.
      if (eventType == 1)
        jumpToMap(getSelectedMap());
      return;
    }
    default:
      return;
    }
  }

  /**
   * Unlike the constructor, this does no bounds check; an index outside Rank.notices makes
   * getSelectedMap return null, leaving the title and hit map unchanged.
   */
  public final void setSelectedIndex(int index)
  {
    this.selectedIndex = index;
    caltetec.android.game.Rank rank = getSelectedMap();
    if (rank != null)
    {
      this.mapName = rank.rankName;
      this.hitAreas.clear();
    }
  }

  /**
   * Shows the selected rank's hint in a popup with an ENTER button, sent to dialogHandler with
   * code 12; its result comes back to onChildEvent's case 2.
   */
  public final void showMapDialog()
  {
    caltetec.android.game.Rank rank = getSelectedMap();
    String text = "";
    if (rank != null)
      text = rank.hint;
    PopupDialog detailDialog = PopupDialog.createChoiceDialog(this.context, (short) 2, getSelectedMap().rankName, text, caltetec.android.game.GameUtils.getText(R.string.ENTER), true, true);
    if (detailDialog != null)
    {
      detailDialog.setEventListener(this);
      Message msg1 = GameView.dialogHandler.obtainMessage(12, detailDialog);
      GameView.dialogHandler.sendMessage(msg1);
    }
  }
}
