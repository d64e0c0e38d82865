/*
 * Represents one chat line. The constructor strips a one-letter type marker from the raw body, and
 * titleFor builds a short channel prefix from a numeric code. parseTags pulls tagged hex-id/value
 * pairs out of the body into rewards, penalties or extraValue. parseTags reads the body the
 * constructor stored, so it must run after construction.
 */
package caltetec.android.game;

import com.lantenor.empireCn.R;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天信息
 */
public final class ChatMessage {
    public String text;
    
    public String body;
    public int extraValue;
    public boolean visible = false;
    public byte channel;
    public int code;
    /**
     * Type taken from the body's slash marker, 0 to 15, or -1 when none was found.
     */
    private byte typeCode;
    public Vector rewards;
    public Vector penalties;
    private long createdAt = 0L;

    /**
     * Only the first '/' followed by a letter from 'j' to 'y' counts: "abc/kdef" gives typeCode 1
     * and body "abc def". A marker at the very end just cuts the text there, and a null raw leaves
     * body null.
     */
    public ChatMessage(final String text, final int code, final String raw, final byte channel) {
    	extraValue = -1;
        typeCode = -1;
        String result = raw;
        if (raw != null) {
            for (int i = 0; i < raw.length(); ++i) {
                if (raw.charAt(i) == '/' && i + 1 < raw.length()) {
                    int d = raw.charAt(i + 1) - 106;
                    if (d >= 0 && d < 16) {
                        typeCode = (byte) d;
                        result = raw.substring(0, i);
                        if (i + 2 < raw.length()) {
                            result = result + " " + raw.substring(i + 2, raw.length());
                        }
                        break;
                    }
                }
            }
        }
        this.text = text;
        this.body = result;
        this.channel = channel;
        this.code = code;
    }

    /**
     * Each listed code maps to one character, and any unlisted code falls to the default; 108
     * returns the speaker title resource as is. The result is "." + char + ".", except code 109
     * with b true, which appends GameView.chatTarget2 and a space instead of the closing dot.
     */
    public static final String titleFor(final int code, final boolean b) {
    	char ch;
        switch (code) {
            case 100: {
                ch = '\u961f';
                break;
            }
            case 103: {
                ch = '\u56fd';
                break;
            }
            case 120: {
                ch = '\u7cfb';
                break;
            }
            case 113: {
                ch = '\u4e16';
                break;
            }
            case 122: {
                ch = '\u6218';
                break;
            }
            case 109: {
                ch = '\u5bc6';
                break;
            }
            case 108: {
                return GameUtils.getText(R.string.SPEAKER_TITLE);
            }
            case 107: {
                ch = '\u5ba2';
                break;
            }
            default: {
                ch = '\u533a';
                break;
            }
        }
        return (code == 109 && b) ? ("." + ch + GameView.chatTarget2 + " ") : ("." + ch + ".");
    }
    
    /**
     * replaceFirst treats tag as a regex; its occurrences alternately become /start and /end. The
     * text of each pair is split at the first separator into a hex id and a value. Ids up to 4000
     * go to penalties, ids up to 999999 go to rewards, and larger ids set extraValue to id -
     * 1000000, so hex "F4241" gives 1.
     */
    public final void parseTags(final String tag, final String separator) {
        this.rewards = new Vector();
        this.penalties = new Vector();
        int index = 0;
        String body = this.body;
        // 交替把标记替换为起止符
        do {
            index++;
            if (index % 2 == 1) {
                body = body.replaceFirst(tag, "/start");
            } else {
                body = body.replaceFirst(tag, "/end");
            }
        } while (body.indexOf(tag) != -1);
        // Flag 32 is Pattern.DOTALL, so a tagged span may cross line breaks; the lazy match keeps
        // each span to one start/end pair.
        for (Matcher matcher = Pattern.compile("/start.+?/end", 32).matcher(body); matcher.find();) {
            final String group = matcher.group();
            final String s2 = group.replace("/start", "").replace("/end", "");
            final int index2 = s2.indexOf(separator);
            final String[] array = {s2.substring(0, index2), s2.substring(index2 + separator.length())};
            final int n2 = Integer.parseInt(array[0], 16);
            if (n2 <= 4000) {
                this.penalties.add(array);
            } else if (n2 < 1000000) {
                this.rewards.add(array);
            } else {
                this.extraValue = n2 - 1000000;
            }
        }
    }
}
