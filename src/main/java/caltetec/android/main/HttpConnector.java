package caltetec.android.main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Background fetcher. URLs queued with enqueue are fetched one at a time, in order, on this
 * object's own thread. Each reply is appended to results for poll to take. Constructing one starts
 * that thread.
 */
public class HttpConnector implements Runnable {
    
    private boolean waiting = false;
    public boolean running = true;
    
    public static boolean enabled = true;
    
    public Vector pendingUrls = new Vector();
    public Vector results = new Vector();
    public static String referer = "";
    public static int retryCount = 0;
    public static byte failCount = 0;
    private static byte redirectCount = 0;
    
    public static String okStatus = "OK";
    
    public HttpConnector() {
        failCount = 0;
        new Thread(this).start();
    }
    
    /**
     * Returns the body on 200. On any other status except 302, it returns two bytes of the code,
     * low byte first (404 gives {0x94, 0x01}). It returns {'c'} on an exception or when a redirect
     * or retry limit is hit. When redirect is true, the content-type check is skipped.
     */
    public static byte[] fetch(String url, boolean redirect) {
        byte[] result = new byte[] { 'c' };
        
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            // The scheme is stripped so that url starts with the host; both branches below rebuild
            // the full URL from it.
            if (url.startsWith("http://")) {
                url = url.substring(7);
            }
            // an https address (a redirect may give one) keeps its scheme and goes direct, as the
            // gateway carries http only
            boolean https = url.startsWith("https://");
            
            String newUrl = null;
            int onlineHostIndex = 0;
            if (Common.useProxy && !https) {
                // go through the gateway and pass the real host in X-Online-Host; the gateway is
                // the game.server setting's host, not the operator's 10.0.0.172:80
                onlineHostIndex = url.indexOf('/');
                // If url has no '/', onlineHostIndex is -1 and substring throws, so the call ends
                // in the catch with {'c'}.
                newUrl = "http://" + Common.serverSetting + url.substring(onlineHostIndex);
            } else {
                newUrl = https ? url : "http://" + url;
            }
            
            connection = (HttpURLConnection) new URL(newUrl).openConnection();
            connection.setRequestMethod("GET");
            
            if (Common.useProxy && !https) {
                connection.setRequestProperty("X-Online-Host", url.substring(0, onlineHostIndex));
            }
            
            if (referer != null && !"".equals(referer)) {
                connection.setRequestProperty("Referer", referer);
                // The referer is used for one request only and is cleared here.
                referer = "";
            }
            connection.setRequestProperty("Connection", "close");
            
            int code = connection.getResponseCode();
            Thread.yield();
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                if (code == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String s = connection.getHeaderField("Location");
                    
                    // A redirect counts as a failure. Starting from 0 for each request, two
                    // redirects are followed and a third returns {'c'}.
                    if (!redirect) {
                        redirectCount = 0;
                    }
                    redirectCount++;
                    failCount++;
                    if (redirectCount > 2) { // prevent infinite loop
                        return result;
                    }
                    result = fetch(s, true); // follow the redirect
                    return result;
                }
                
                else {
                    String contentType = connection.getContentType();
                    if (contentType != null && !contentType.startsWith("audio/midi") && !redirect) {
                        // unexpected content: retry once, then give up
                        if (retryCount > 0) {
                            retryCount = 0;
                            return result;
                        } else {
                            retryCount++;
                            // The retry passes redirect=false, so the check runs again. A second
                            // mismatch resets retryCount and returns {'c'}.
                            result = fetch(url, false);
                            return result;
                        }
                    }
                    failCount = 0;

                    in = connection.getInputStream();

                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[256];
                    int readed = 0, total = 0;
                    // Each read fills this call's own buffer from offset total and writes only the new bytes.
                    // Once the buffer is full, total wraps to 0, so the 256-byte array is reused
                    // while os collects the whole body.
                    while ((readed = in.read(buffer, total, buffer.length - total)) >= 0) {
                        os.write(buffer, total, readed);
                        total += readed;
                        if (total >= buffer.length) {
                            total = 0;
                        }
                        Thread.yield();
                    }
                    result = os.toByteArray();
                    os.close();
                }
            }
            else {
                failCount++;
                connection.disconnect();
                result = new byte[] { (byte) (code & 0xFF), (byte) ((code >> 8) & 0xFF) }; // the status code as the result
                return result;
            }
        }
        catch (Exception e) {
            failCount++;
            result = new byte[] { 'c' };
        }
        finally {
            Common.closeStream(in);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Only a body read or an exception gets here; the early returns skip this reset.
        retryCount = 0;
        return result;
    }
    
    public final void enqueue(String s) {
        pendingUrls.addElement(s);
        wakeUp();
    }
    
    // removes and returns the oldest result, or null if there is none
    public final byte[] poll() {
        byte[] ret = null;
        synchronized (results) {
            if (!results.isEmpty()) {
                Object temp = results.firstElement();
                results.removeElementAt(0);
                if (temp instanceof byte[])
                    ret = (byte[]) temp;
            }
        }
        return ret;
    }
    
    /**
     * Notifies only while run is parked in wait. Otherwise run's loop finds pendingUrls non-empty
     * by itself.
     */
    public final synchronized void wakeUp() {
        if (waiting) {
            notify();
        }
    }
    
    /**
     * True while a URL is queued or a result is unread. A URL stays queued until its fetch has
     * finished.
     */
    public final boolean hasPending() {
        return !pendingUrls.isEmpty() || !results.isEmpty();
    }
    
    @Override
    public void run() {
        while (running) {
            synchronized (this) {
                while (pendingUrls.size() == 0){
                    try {
                        waiting = true;
                        wait();
                        waiting = false;
                    }
                    catch (Exception e) {
                        // ignore
                    }
                    // running is checked after every wake, so clearing it and then calling wakeUp
                    // ends this thread.
                    if (!running)
                        return;
                }
            }
            
            if (pendingUrls.size() != 0) {
                byte[] b = fetch((String) pendingUrls.elementAt(0), false);
                if (b != null) {
                    synchronized (results) {
                        results.addElement(b);
                    }
                }
                // wait longer after repeated failures
                try {
                    pendingUrls.removeElementAt(0);
                    // 200 ms shifted left by failCount: no failures waits 200 ms, three failures
                    // wait 1600 ms.
                    Thread.sleep(200<<Math.min(failCount, 3));
                }
                catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
