package caltetec.android.main;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

// Shared world state plus the helpers that build server requests and parse their replies.
public class World
{
   public static NPC currentNpc ;
   public static String logTag = "World";

   public static HttpConnector httpConnector = new HttpConnector();
   public static short[] shortData = null;
   public static byte[] byteData = null;
   public static short[][] shortTables = null;
   public static byte[][] byteTables = null;
   public static int playerId = 0;
   public static Player localPlayer = null;
   public static String statusText = "";
   public static int chatType = 0;

   // Returns the negative server status on error, else 0
   public static int loadHomeBuilding(byte[] httpData, Vector HomeBuildings)
   {
      ByteArrayInputStream bis = new ByteArrayInputStream(httpData);
      DataInputStream dis = new DataInputStream(bis);
   
      short ret;

      try {
         // The leading byte is read and ignored; the status short follows it.
         dis.readByte();
         ret = dis.readShort();
         if (ret < 0){ 
            Common.errorMessage = dis.readUTF();
         }else{
            HomeBuilding hb = new HomeBuilding();	
	
            hb.id = dis.readShort();
	        hb.type = dis.readByte();
	        hb.level = dis.readByte();
	        hb.ownerId = dis.readInt();
            hb.mapId = dis.readInt();
	        hb.name = dis.readUTF();
            hb.progress = dis.readInt();
            hb.maxProgress = dis.readInt();
            hb.income = dis.readInt();
            hb.cost = dis.readInt();
            hb.timeLeft = dis.readInt();
            HomeBuildings.addElement( hb ) ;	
            ret = 0 ;
         }
      } catch (Exception e) {
         ret = 0;
      }

      return ret ;
   }

   	public static String buildWorldMapUrl(int starMapId)
	{
		String url = null;

		// With playerId 7 and starMapId 3 this gives "r=90&pid=7&map=3&type=1".
		url = new String("r=90&pid=" + playerId ) ;
		url += "&map=" + starMapId ;
		url += "&type=1";
		return url;
	}

	private static Vector readWorldMapList(DataInputStream paramDataInputStream)
		throws IOException
	{
		Vector localVector;
		if (paramDataInputStream == null)
		{
			localVector = null;
		}
		else
		{
			localVector = new Vector();
			// The count is a signed byte, so values above 127 arrive negative and yield null
			// instead of a list.
			int j = paramDataInputStream.readByte();
			if (j < 0)
			{
				localVector = null;
			}
			else
			{
				for (int i = 0; i < j; i++)
				{
					WorldMapData localWorldMapData = new WorldMapData();
					localWorldMapData.readFrom(paramDataInputStream);
					localVector.addElement(localWorldMapData);
				}
			}
		}
		return localVector;
	}


   public static PlayerBag getBag()
   {
      if ( localPlayer == null )
         return null;
      return localPlayer.bag;
   }

   // Reads (id, name) pairs; returns the negative server status on error, else 0
   public static int parseIdNameList(byte[] httpData, Vector list)
   {
      ByteArrayInputStream bis = new ByteArrayInputStream(httpData);
      DataInputStream dis = new DataInputStream(bis);

      short ret;

      try {
         dis.readByte();
         ret = dis.readShort();
         if (ret < 0){
            Common.errorMessage = dis.readUTF();
         }else{
            // The count comes straight from the reply; each entry is stored as {id as a decimal
            // string, name}.
            int count = dis.readInt();
            for (int n = 0; n < count; n++)
               list.addElement( new String[]{ "" + dis.readInt(), dis.readUTF() } ) ;
            ret = 0 ;
         }
      } catch (Exception e) {
         ret = 0;
      }

      return ret ;
   }


   public static String buildMatchUrl(int spellBook)
   {
      return new String("r=" + 48 + "&pid=" + playerId + "&match=" + spellBook );
   }

   public static boolean exitWorld()
   {
      String url = "r=18&pid=" + playerId + "&d=" + Control.drainPendingEncoded() + "&t="+chatType;
      long l1 = 0L;
      boolean bool = false;
      sendUrl(url ) ;
    
      l1 = System.currentTimeMillis();

	  long l2 = l1 + 8000L;
	
      
      while (true)
      {
         // Wait at most 8 seconds for the reply
         try
         {
            Thread.sleep( 100 ) ;
         }
         catch (Exception localException9)
         {
         }
     
         // The deadline is checked after each 100 ms sleep, so the wait can run slightly past 8
         // seconds. On timeout bool stays false.
         if ( System.currentTimeMillis() > l2 )
            break;

         byte[] HttpData = httpConnector.poll();	
      
         if ((HttpData != null) && ( HttpData.length >= 3 ) && ( HttpData[ 0 ] == 18 ) )
         {
            // Only a reply whose first byte is 18, matching the r=18 request, ends the wait; bool
            // becomes true when the status from bytes 1 and 2 is not negative.
            int dp = ( HttpData[ 1 ] << 8 & HttpData[ 2 ] ) ;
             
            if ( dp >= 0 )
               bool = true;
            break;
         }
      }

      // Local state is torn down whether the exit was confirmed or timed out.
      MainView.clearBattle() ;
     

      resetWorld();
      ViewDraw.reset();
      // Replaces the skill slots with 28 empty entries.
      Model.skillSlots  = new Skill[28];
      EventData.current = null;

      MainActivity.mainView.npc = null;
      currentNpc = null;
      Control.clearAll();
      System.gc();
      return bool;
   }


   private static short[][] readShortTable(DataInputStream paramDataInputStream)
		throws IOException
    {
		short[][] arrayOfShort = null;
		if (paramDataInputStream != null)
		{
			short s = paramDataInputStream.readShort();
			// A count of zero or below leaves the result null rather than an empty table.
			if ((s >= 0) && (s != 0))
			{
				// Allocates s rows of four shorts each; for s = 3 that is 12 shorts read in row
				// order.
				arrayOfShort = (short[][])Array.newInstance(Short.TYPE, new int[] { s, 4 });
				for (int i = 0; i < s; i++)
				{
					arrayOfShort[i][0] = paramDataInputStream.readShort();
					arrayOfShort[i][1] = paramDataInputStream.readShort();
					arrayOfShort[i][2] = paramDataInputStream.readShort();
					arrayOfShort[i][3] = paramDataInputStream.readShort();
				}
			}
		}
		return arrayOfShort;
	}
    
}
