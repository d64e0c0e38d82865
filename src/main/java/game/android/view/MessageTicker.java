/*
 * Keeps a short queue of chat messages and renders the first few as one HTML string for a ticker.
 * Messages and their times sit in two static Vectors kept index-aligned. addMessage and enqueue
 * append to both and create the single instance lazily, while buildHtml expires old entries and
 * formats the rest. Server flag 0x400000 gives one line with a two-second timeout; flag 0x200000
 * sets the line count to zero and lets only 'x'-channel messages in.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.widget.AbsoluteLayout;

import java.util.Vector;

import caltetec.android.game.ChatMessage;
import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;

public final class MessageTicker extends DialogBase {
    /**
     * Queued ChatMessage objects, oldest first; timestamps holds the matching arrival or re-stamp
     * time at the same index.
     */
    private static Vector messages;
    private static Vector timestamps;
    private Context context;
    private AbsoluteLayout.LayoutParams layoutParams;
    public static MessageTicker instance;
    private String label;
    public static Html.ImageGetter imageGetter;
    private String sender;
    private String text;
    private String extra;
    private static String prefix;

    static {
        messages = new Vector();
        timestamps = new Vector();
        instance = null;
        imageGetter = new ResourceImageGetter();
        prefix = "";
    }

    private MessageTicker(Context context) {
        super(context, (short)61);
        this.layoutParams = null;
        this.label = "";
        this.sender = "";
        this.text = "";
        this.extra = "";
        this.context = context;
        this.buildHtml();
    }

    public static void addMessage(String text) {
        // The text gets an 'x' prefix, the same character that enqueue still accepts when flag
        // 0x200000 is set.
        ChatMessage message = new ChatMessage(null, 10, "x" + text, (byte)0);
        if(MessageTicker.instance == null) {
            MessageTicker.instance = new MessageTicker(GameView.appContext);
        }

        if(MessageTicker.instance != null) {
            MessageTicker.messages.addElement(((Object)message));
            MessageTicker.timestamps.addElement(((Object)new Long(System.currentTimeMillis())));
        }
    }

    public static void enqueue(ChatMessage message) {
        if(message != null) {
            // The body's first character is the channel code; a null or empty body counts as 't'.
            char channel = (message.body == null || message.body.length() <= 0 ? 't' : message.body.charAt(0));
            // 120 is 'x'; with flag 0x200000 set, only that channel is queued.
            if(!ServerProtocol.hasFlag(0x200000) || channel == 120) {
                if(MessageTicker.instance == null) {
                    MessageTicker.instance = new MessageTicker(GameView.appContext);
                }

                if(MessageTicker.instance != null && (message != null)) {
                    MessageTicker.messages.addElement(((Object)message));
                    MessageTicker.timestamps.addElement(((Object)new Long(System.currentTimeMillis())));
                }
            }
        }
    }

    public static void ensureInstance() {
        if(MessageTicker.instance == null) {
            MessageTicker.instance = new MessageTicker(GameView.appContext);
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void paintContent(Canvas canvas, int x, int y, Paint paint) {
    }

    @Override
    public final void dispose() {
    }

    /**
     * Walks the queue from the front, removing or renewing expired leading entries, then joins up
     * to maxLines formatted messages with <br>. Example: with no flags and five fresh messages,
     * messages 0 to 2 become the three lines.
     */
    public final String buildHtml() {
        String line;
        int count = MessageTicker.messages.size();
        // By default a message may stay 5000 ms and up to three lines are shown.
        int timeout = 5000;
        int maxLines = 3;
        if(ServerProtocol.hasFlag(0x400000)) {
            timeout = 2000;
            maxLines = 1;
        }
        else if(ServerProtocol.hasFlag(0x200000)) {
            maxLines = 0;
        }

        StringBuffer html = new StringBuffer();
        int index = 0;
        boolean checkExpiry = true;
        while(index < count) {
            // Leading messages older than the timeout are dropped once shown, otherwise re-stamped
            if(checkExpiry) {
                long now = System.currentTimeMillis();
                if(now - (Long)MessageTicker.timestamps.elementAt(index) >= ((long)timeout)) {
                    ChatMessage expired = ((ChatMessage)MessageTicker.messages.elementAt(index));
                    if(expired.shown) {
                        MessageTicker.messages.removeElementAt(index);
                        MessageTicker.timestamps.removeElementAt(index);
                    }
                    else {
                        MessageTicker.timestamps.setElementAt(((Object)new Long(System.currentTimeMillis())), index);
                    }

                    // In one-line mode the head timestamp is reset to now, so the message now at
                    // the front gets a full 2000 ms before it can expire.
                    if(maxLines == 1 && MessageTicker.timestamps.size() > 0) {
                        MessageTicker.timestamps.removeElementAt(0);
                        MessageTicker.timestamps.insertElementAt(((Object)new Long(System.currentTimeMillis())), 0);
                    }

                    // count shrinks in both cases while index stays put, so the loop rechecks
                    // whatever now sits at this position.
                    count = count + -1;
                    continue;
                }

                // Checking stops at the first unexpired message; later entries are formatted
                // without an age test.
                checkExpiry = false;
            }

            if(index < 0 || index >= MessageTicker.messages.size()) {
                line = "";
            }
            else {
                StringBuffer lineBuffer = new StringBuffer();
                ChatMessage message = ((ChatMessage)MessageTicker.messages.elementAt(index));
                if(message == null) {
                    line = "";
                }
                else {
                    // Marking it shown means it is removed, not re-stamped, once it expires.
                    message.shown = true;
                    this.sender = message.text;
                    if(this.sender == null) {
                        this.sender = "";
                    }

                    this.text = message.body;
                    if(this.text == null) {
                        this.text = "";
                    }

                    // Angle brackets in sender and body are escaped so they display as text
                    // instead of opening HTML tags.
                    this.text = this.text.replace("<", "&lt;");
                    if(this.sender != null) {
                        this.sender = this.sender.replace("<", "&lt;");
                    }

                    char channel = (message.body == null || message.body.length() <= 0 ? 't' : message.body.charAt(0));
                    this.label = ChatMessage.titleFor(channel, false);
                    if(this.text.length() > 0) {
                        // Drops the channel character, e.g. body "tHello" becomes "Hello".
                        this.text = this.text.substring(1);
                    }
                    this.text = GameUtils.formatRichText(this.text, "/a", "/b", true);
                    // Produces e.g. <font color='#...'>[label]Bob:</font>Hello, with colour and
                    // label chosen by the channel character.
                    line = lineBuffer.append("<font color=\'#").append(GameUtils.colorForChannel(((char)channel))).append("\'>").append("[").append(this.label).append("]").append(this.sender).append(":</font>").append(this.text).toString();
                }
            }

            html.append(line);
            // No <br> follows the last allowed line, so three lines get exactly two breaks.
            if(index < maxLines - 1) {
                html.append("<br>");
            }

            index = index + 1;
            if(index >= maxLines) {
                break;
            }
        }

        return html.toString();
    }
}
