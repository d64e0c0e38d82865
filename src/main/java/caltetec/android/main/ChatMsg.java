/*
 * One chat message: the constructor strips an emote code from the text, parseTags splits tagged
 * bodies into low and high tag lists or a code, and the static helpers give a sender's color and
 * channel prefix. parseTags must run before getHighTags or getLowTags, which return null until
 * then.
 */
package caltetec.android.main;

import com.lantenor.empireCn.R;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息
 */
public class ChatMsg{

	/** 说话人 */
	public String sender;
	
	/** 频道 */
	public byte channel;
	
	/** 说话人ID */
	public int senderId;
	/** 消息的内容 */
	public String text;
	
	public boolean highlighted = false;	//文字是否显示为高亮
	public long timestamp = 0;				//时间戳
	
	//表情编号（为-1表示没有）
	final static int EMOTION_NO = -1;
	public byte emote = EMOTION_NO;
	//从标签中解析出的编号（为-1表示没有）
	public int code = -1;
	
	public Vector highTags;
	public Vector lowTags;
	
	
	public ChatMsg(String sender,int senderId, String text, byte channel){
		String body = text;
		if ( text != null ) {	
			// Only the first '/' followed by one of the 16 letters starting at 'j' is taken: for
			// "hi/kthere", 'k'-'j' is 1, so emote is 1 and text becomes "hi there". With no such
			// pair the text is kept as is.
			for (int i=0; i<text.length(); i++) {
				if ( text.charAt(i) == '/' ) {
					if ( i+1 < text.length() ) {
						int c = text.charAt(i+1) - 'j';
						if (c >=0 && c<16 ) {
							emote = (byte)c;
							body = text.substring(0,i);
							if ( i+2 < text.length() ) {
								body += " " + text.substring(i+2,text.length());
							} 
							break;
						}
					}
				}
			}
		}
		this.sender = sender;
		this.text = body; 
		this.channel = channel;
		this.senderId = senderId;
	}
	
	private final static int COLOR_SYSTEM = 0x7C60AD;
	private final static int COLOR_NORMAL = 0x2916C0;
	
	/** 获得显示的颜色 */
	public final static int getColor(int sendercode) {
		return ( sendercode == 1 ) ?
			COLOR_SYSTEM : COLOR_NORMAL;
	}
	

	/** 获得前缀 */
	public final static String getPrefix(int sendercode, boolean hasTarget) {
		// Codes with no case keep this default character; 108 returns its resource string with no
		// dots.
		int flag = 0x533A;	//区
		switch (sendercode) {
			case 100:	 flag = 0x961F;		//队
				break;
			case 103:	 flag = 0x56FD;		//国
				break;
			case 107:	 flag = 0x5BA2;		//客
				break;
			case 108:
				return Common.getString(R.string.SPEAKER_TITLE);
			case 109:	 flag = 0x5BC6;		//密
				break;
			case 113:	 flag = 0x4E16;		//世
				break;
			case 120:	 flag = 0x7CFB;		//系
				break;
			case 122:	 flag = 0x6218;		//战
				break;
		}
		return (sendercode == 109 && hasTarget ) ? 
			("."+((char)flag)+MainView.chatTarget + " ") :
			("."+((char)flag)+".");
	}
	
	/** 获得高位标签 */
	private final static String TAG_LEFT = "/start";
	private final static String TAG_RIGHT= "/end";
	public final Vector getHighTags(){
		return highTags;
	}
	private final static int TAG_MAX = 1000000;
	private final static int TAG_LOW = 4000;
	
	public final void parseTags(String leftTag, String spliter){
		
		highTags = new Vector();
		lowTags = new Vector();
		String body = text;
		int i = 0;
		// Replaces leftTag occurrences alternately with the start and end markers so each pair
		// becomes start..end; text must not be null.
		do{
			i ++;
			if ( i%2 == 1 ){
				body = body.replaceFirst(leftTag, TAG_LEFT);
			} else {
				body = body.replaceFirst(leftTag, TAG_RIGHT);
			}
		}
		while (body.indexOf(leftTag) != -1);
		String patternString = TAG_LEFT + ".+?" + TAG_RIGHT;
		Pattern pattern = Pattern.compile(patternString, Pattern.DOTALL);
		Matcher matcher = pattern.matcher(body);
		while(matcher.find()){
			String str = matcher.group();
			str = str.replace(TAG_LEFT, "");
			str = str.replace(TAG_RIGHT, "");
			int index = str.indexOf(spliter);
			String s[] = new String[2]; 
			s[0] = str.substring(0, index);
			s[1] = str.substring(index + spliter.length());
			// The part before spliter is hex: at most 4000 goes to lowTags, below 1000000 to
			// highTags, otherwise code is the value minus 1000000, so "F4240" sets code 0. A body
			// without spliter or with a non-hex prefix throws.
			int value = Integer.parseInt(s[0], 16);
			if(value <= TAG_LOW){
				lowTags.addElement(s);
			} else if (value < TAG_MAX) {
				highTags.addElement(s);
			} else {
				code = value - TAG_MAX;
			}
		}
	}
	
	public final Vector getLowTags(){
		return lowTags;
	}
	
	public final int getCode(){
		return code;
	}
	
	/** 获得渠道标示 */
	public final int getChannelFlag() {
		// Bit 1 of channel: channel 6 gives 1, channel 4 gives 0.
		return channel >> 1 & 1;
	}
	
	/** 获得首个字的unicode */
	public final int getFirstChar() {
		return (text!=null && text.length()>0) ? text.charAt(0) : 't';
	}

}
