package caltetec.android.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Downloads queued URLs one at a time on its own thread, for takeResult to collect. The error
 * counters are static, so all instances share them; each download reads into its own buffer.
 */
public final class HttpFetcher implements Runnable {
   private static boolean enabled = true;
   private static int consecutiveFails = 0;
   private static byte errorCount = 0;
   private static String referer = "";
   private static byte[] buffer = new byte[256];
   private static String statusText = "OK";
   private Vector results;
   private boolean waiting;
   public boolean running;
   private Vector requests;

   public HttpFetcher() {
      this.results = new Vector();
      this.waiting = false;
      this.running = true;
      this.requests = new Vector();
      // Each new fetcher resets the shared error count and starts its worker thread.
      errorCount = 0;
      (new Thread(this)).start();
   }

   /**
    * Returns the body, the single byte 99 on failure, or two status bytes. skipTypeCheck accepts
    * any content type.
    */
   public static byte[] download(String url, boolean skipTypeCheck) {
      byte[] data = new byte[]{(byte)99};
      InputStream stream = null;
      HttpURLConnection connection = null;

      try {
         String hostPath;
         if(url.startsWith("http://")) {
            hostPath = url.substring(7);
         } else {
            hostPath = url;
         }
         // an https address (a redirect may give one) keeps its scheme and goes direct, as the
         // proxy carries http only
         boolean https = hostPath.startsWith("https://");

         String requestUrl;
         int slash;
         if(GameUtils.useWapProxy && !https) {
            // send through the proxy at 10.0.0.172; the real host goes in X-Online-Host
            slash = hostPath.indexOf('/');
            requestUrl = "http://10.0.0.172:80" + hostPath.substring(slash);
         } else {
            requestUrl = https ? hostPath : "http://" + hostPath;
            // slash is used only in proxy mode.
            slash = 0;
         }

         connection = (HttpURLConnection)(new URL(requestUrl)).openConnection();
         connection.setRequestMethod("GET");
         if(GameUtils.useWapProxy && !https) {
            connection.setRequestProperty("X-Online-Host", hostPath.substring(0, slash));
         }

         // A referer is sent with one request only, then cleared.
         if(referer != null && !"".equals(referer)) {
            connection.setRequestProperty("Referer", referer);
            referer = "";
         }

         connection.setRequestProperty("Connection", "close");
         int responseCode = connection.getResponseCode();
         Thread.yield();
         // Any status but 200 or 302 returns two bytes; 404 gives 0x94, 0x01.
         if(responseCode != 200 && responseCode != 302) {
            ++errorCount;
            connection.disconnect();
            // the status code, low byte first
            return new byte[]{(byte)(responseCode & 255), (byte)(responseCode >> 8)};
         }

         if(responseCode == 302) {
            String location = connection.getHeaderField("Location");
            // Redirects are followed with type checking off. The third error since the last
            // success returns the failure byte instead.
            if(++errorCount > 2) {
               return data;
            }

            return download(location, true);
         }

         String contentType = connection.getContentType();
         // anything but MIDI content is requested once more
         if(contentType != null && !contentType.startsWith("audio/midi") && !skipTypeCheck) {
            // A second non-MIDI reply in a row gives up with the failure byte and resets the
            // counter. The retry keeps type checking on.
            if(consecutiveFails > 0) {
               consecutiveFails = 0;
               return data;
            }

            ++consecutiveFails;
            return download(url, false);
         }

         errorCount = 0;
         stream = connection.getInputStream();
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         // A 256-byte buffer local to this call is filled in slices. The offset wraps to 0 once it
         // fills, and every slice is written out as it arrives.
         byte[] buffer = new byte[256];
         int offset = 0;

         while(true) {
            int read = stream.read(buffer, offset, 256 - offset);
            if(read < 0) {
               data = output.toByteArray();
               output.close();
               break;
            }

            output.write(buffer, offset, read);
            offset += read;
            if(offset >= 256) {
               offset = 0;
            }

            Thread.yield();
         }

         consecutiveFails = 0;
         return data;
      } catch (Exception e) {
         // Any exception counts as an error and returns the failure byte; finally still closes the
         // stream and connection.
         ++errorCount;
         consecutiveFails = 0;
         return new byte[]{(byte)99};
      } finally {
         GameUtils.closeQuietly(stream);
         if(connection != null) {
            try {
               connection.disconnect();
            } catch (Exception e) {
               ;
            }
         }
      }
   }

   public final void enqueue(String url) {
      this.requests.addElement(url);
      this.wakeUp();
   }

   /**
    * Returns the oldest result, or null when none is queued. Non-byte[] entries are removed and
    * dropped.
    */
   public final byte[] takeResult() {
      synchronized(this.results) {
         if(!this.results.isEmpty()) {
            Object first = this.results.firstElement();
            this.results.removeElementAt(0);
            if(first instanceof byte[]) {
               return (byte[])first;
            }
         }

         return null;
      }
   }

   /**
    * Notifies only while run is waiting; holding the lock pairs this with wait.
    */
   public final synchronized void wakeUp() {
      if(this.waiting) {
         this.notify();
      }

   }

   /**
    * True while any URL is queued or any result is unclaimed.
    */
   public final boolean hasPending() {
      return !this.requests.isEmpty() || !this.results.isEmpty();
   }

   @Override
   public final void run() {
      while(this.running) {
         synchronized(this) {
            // wait until a request is queued or the fetcher is stopped
            while(this.requests.size() == 0) {
               try {
                  this.waiting = true;
                  this.wait();
                  this.waiting = false;
               } catch (Exception e) {
                  ;
               }

               // Stopping needs running set to false and then a wakeUp; the flag is only checked
               // after waking.
               if(!this.running) {
                  return;
               }
            }
         }

         if(this.requests.size() != 0) {
            // The URL stays queued during the download so hasPending stays true. It is removed
            // afterwards.
            byte[] data = download((String)this.requests.elementAt(0), false);
            if(data != null) {
               synchronized(this.results) {
                  this.results.addElement(data);
               }
            }

            // With errorCount 0 the pause is 200 ms; with 2 it is 800 ms.
            try {
               this.requests.removeElementAt(0);
               // the pause doubles with each recorded error, up to 1600 ms from the third on
               Thread.sleep((long)(200 << Math.min(errorCount, 3)));
            } catch (Exception e) {
               ;
            }
         }
      }
   }
}
