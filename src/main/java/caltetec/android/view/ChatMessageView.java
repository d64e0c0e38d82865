/*
 * Keeps a shared queue of chat messages with a parallel queue of arrival times, and renders the
 * newest visible lines as HTML subtitle text. addMessage and addSystemMessage append to both
 * queues at once and create the singleton view if needed. buildText ages out entries at the head
 * of the queue, then formats up to maxLine messages with a colored channel tag and sender. The
 * drawing, update and reset overrides do nothing.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.widget.AbsoluteLayout;

import java.util.Vector;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 聊天字幕类
 */
public class ChatMessageView extends MMO2LayOut {

	/**
	 * Sizes scale from a 320-pixel reference width; on a 480-pixel screen, width is 435, margin 22
	 * and height 124.
	 */
	public static final int chatWidth = ViewDraw.screenWidth * 290 / 320;// 字幕宽度
	public static final int chatMargin = ViewDraw.screenWidth * 15 / 320;
	public static final int chatHeight = ViewDraw.screenWidth * 83 / 320;// 字幕高度
	String prefix = "";
	String senderName = "";
	String messageText = "";
	String suffix = "";
	/**
	 * messages and timestamps must stay the same length, because buildText reads and removes them
	 * by the same index.
	 */
	public static Vector messages = new Vector();
	public static Vector timestamps = new Vector();
	private AbsoluteLayout.LayoutParams layoutParams = null;
	public static ChatMessageView instance = null;
	public static Html.ImageGetter imageGetter = new HtmlImageGetter();// 聊天HTML中的图片获取
	public static String pendingText = "";
	public Context context;
	public static final int defaultColor = Common.defaultColor;

	public static void initInstance() {
		if (instance == null) {
			instance = new ChatMessageView(MainView.context, (short) 61);
		}
	}

	public ChatMessageView(Context context, short type) {
		super(context, type);
		this.context = context;
		// Building the view runs buildText once, which can already drop expired messages from the
		// shared queues.
		buildText();
	}

	@Override
	public final void onReset() {
	}
	
	@Override
	public final void release() {
	}

	@Override
	public final void draw(Canvas canvas, int x, int y, Paint p) {		
	}

	public static void addSystemMessage(String text) {
		// The text gets a leading 'x', and buildText strips one leading character before display.
		// System messages skip the block-flag check that addMessage applies.
		ChatMsg chatMessage = new ChatMsg(null, 10, "x"	+ text, (byte) 0);
		if (ChatMessageView.instance == null) {// 确保实例已创建
			ChatMessageView.instance = new ChatMessageView(MainView.context, (short) 61);
		}
		if (ChatMessageView.instance != null) {
			messages.addElement(chatMessage);
			timestamps.addElement(new Long(System.currentTimeMillis()));
		}
	}

	/**
	 * 添加聊天信息；设置屏蔽标志时只接收系统信息('x')
	 * @param chatMessage 聊天信息
	 */
	public static void addMessage(ChatMsg chatMessage) {
		if (chatMessage != null) {
			int ch = chatMessage.getFirstChar();
			if(World.hasPlayerFlag(2097152) && ch != 'x') {
				return;
			} 
			
			if (ChatMessageView.instance == null) {// 确保实例已创建
				ChatMessageView.instance = new ChatMessageView(MainView.context, (short) 61);
			}
			
			if (ChatMessageView.instance != null) {
				if (chatMessage != null) {
					messages.addElement(chatMessage);
					timestamps.addElement(new Long(System.currentTimeMillis()));
				}
			}
		}
	}

	@Override
	public final void update() {
	}
	
	/**
	 * 滚屏信息自动滚动处理及内容自动显示
	 */
	public final String buildText() {
		Vector msgs = messages;
		Vector time = timestamps;
		int cnt = msgs.size();

		// 滚屏时间（秒）
		int rls = 5;

		// Default is three lines; flag 4194304 cuts it to one, and otherwise flag 2097152 cuts it
		// to zero.
		int maxLine = 3;
		if(World.hasPlayerFlag(4194304)) {
			maxLine = 1;
		}else if (World.hasPlayerFlag(2097152)) {
			maxLine = 0;
		}
		
		if (maxLine == 1) {
			rls = 2;
		}

		StringBuffer msg = new StringBuffer();
		boolean flag = true;
		int i = 0;
		while (i < cnt) {
			if (flag) {
				// Expired head entries are handled here. One already shown (highlighted) is
				// removed. One not yet shown gets a fresh timestamp, so it will get its full time.
				// Example: with rls 5, a message shown at 0 s is removed on the first call at or
				// after 5 s.
				if (System.currentTimeMillis() - ((Long) time.elementAt(i)).longValue() >= rls * 1000) {
					if (((ChatMsg) msgs.elementAt(i)).highlighted == true) {
						msgs.removeElementAt(i);
						time.removeElementAt(i);
						cnt--;
					} else {
						time.setElementAt(
								new Long(System.currentTimeMillis()), i);
					}
					// In one-line mode, each expiry also restarts the clock of the message now at
					// the front.
					if (maxLine == 1) {
						if (time.size() > 0) {
							time.removeElementAt(0);
							time.insertElementAt(new Long(System
									.currentTimeMillis()), 0);
						}
					}
					// 过期项处理后以同一下标重新检查
					continue;
				} else {
					// Once one entry is still fresh, later entries are not age-checked on this
					// call.
					flag = false;
				}
			}
			// 填充需要显示的字幕
			if (i >= 0 && i < msgs.size()) {
				StringBuffer t = new StringBuffer();
				ChatMsg message = (ChatMsg) msgs.elementAt(i);
				if (message == null) {
					t.append("");
				} else {
					// Marking the message as shown lets the expiry step remove it later instead of
					// re-timing it.
					message.highlighted = true;
					senderName = message.sender;
					if (senderName == null)
						senderName = "";

					messageText = message.text;
					if (messageText == null)
						messageText = "";

					// 替换<标签
					messageText = messageText.replace("<", "&lt;");
					if (senderName != null)
						senderName = senderName.replace("<", "&lt;");

					int ch = message.getFirstChar();

					prefix = ChatMsg.getPrefix(ch, false);

					// The first character is dropped before marker replacement.
					if (messageText.length() > 0)
						messageText = messageText.substring(1);
					messageText = Common.replaceMarkers(messageText, "/a", "/b",	true);
					
					// 显示频道文字
					t.append("<font color='#")
							.append(Common.getChannelColor(ch))
							.append("'>")
							.append("[")
							.append(prefix)
							.append("]")
							.append(senderName)
							.append(":</font>")
							.append(messageText);
				}
				msg.append(t);
			}
			// A <br> follows each of the first maxLine - 1 lines only, so there is no trailing
			// break after the last one.
			if (i < maxLine - 1) {
				msg.append("<br>");
			}
			i++;
			if (i >= maxLine)
				break;
		}

		return msg.toString();
	}
}
