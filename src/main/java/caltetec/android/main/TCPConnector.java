package caltetec.android.main;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Each frame is "MMO2", a 4-byte big-endian length, then that many payload bytes.
 */
public final class TCPConnector implements Runnable {
	private static byte[] MAGIC_BYTES;
	private static int HEADER_SIZE;
	private String address;  // 服务器的地址
	private Socket socket; // 服务器的连接
	private OutputStream output; // 服务器的输出
	private InputStream input;
	private boolean running; // 是否在运行中
	private int sequence; // 已发送次数
	private byte[] buffer;
	private int bufferLength;
	private Vector packets; // 这个是从服务器接收过来的报文
	private static int peakBufferSize;
	
	static {
		MAGIC_BYTES = "MMO2".getBytes();
		HEADER_SIZE = MAGIC_BYTES.length + 4;
		peakBufferSize = 0;
	}

	// address has the form "socket://host:port"
	public TCPConnector(String address) {
		this.address = address;
		this.buffer = new byte[102400];
		this.packets = new Vector();
	}

	// removes and returns the oldest packet, or null if there is none
	public final byte[] poll() {
		synchronized (packets) {
			if (packets.isEmpty()) {
				return null;
			}
			byte[] packet = (byte[]) packets.firstElement();
			packets.removeElementAt(0);
			return packet;
		}
	}
	
	// 主要就是向端口中写数据
	private int sendBytes(byte[] data, int len) {
		int result = -1;
		if (socket == null) {
			result = -3;
		} else if (len <= 0) {
			result = -2;
		} else {
			try {
				output.write(data, 0, len);
				nextSequence();  // 已发送出去
				result = 0;
			} catch (Exception ex) {
				result = -1;
			}
		}
		return result;
	}
	
	private synchronized int nextSequence() {
		this.sequence++;
		return this.sequence;
	}
	
	// 向服务器里边写入数据
	public final int send(String http) {
		int returnValue = -1;
		// Every message is terminated with "\nEND\n".
		final byte[] bytes = (http + "\nEND\n").getBytes();
		int result = sendBytes(bytes, bytes.length);
		returnValue = result >= 0 ? 0 : result;
		return returnValue;
	}
	
	// 连接服务器
	public final int connect() {
		int returnResult = -1;
		try {
			int colonIndex = this.address.lastIndexOf(':');
			int port = Integer.parseInt(this.address.substring(colonIndex + 1));
			int prefixLength = "socket://".length();
			InetAddress host = InetAddress.getByName(this.address.substring(prefixLength, colonIndex));
			socket = new Socket(host, port);
			output = socket.getOutputStream();
			input = socket.getInputStream();
			// Returns 0 when both streams exist and -3 if either is null. A bad port, unknown host
			// or refused connection gives -1.
			returnResult = (output != null) ? ((input != null) ? 0 : -3) : -3;
		} catch (Exception ex) {
			returnResult = -1;
		}
		return returnResult;
	}
	
	// 判断是否连接
	public final boolean isRunning() {
		return this.socket != null;
	}
	
	// 辅助线程中接收服务器的数据
	@Override
	public final void run() {
		if (input != null) {
			byte[] byteBuffer = new byte[2048];
			running = true;
			while (running) {
				try {
					int readCount = input.read(byteBuffer);
					if (readCount < 0) {
						running = false;
						break;
					} else {
						byte[] dataBuffer = null;
						Vector packetList = new Vector();
						// A read that would push the buffer past 102400 bytes stops the thread and
						// drops everything buffered.
						if (readCount <= 102400 - bufferLength) {
							System.arraycopy(byteBuffer, 0, buffer, bufferLength, readCount);
							bufferLength += readCount;
							peakBufferSize = ((bufferLength > peakBufferSize) ? bufferLength : peakBufferSize); // 记录峰值
							// 每个报文: 4字节标记 + 4字节长度(大端) + 数据
							int magicSize = MAGIC_BYTES.length;
							int i = 0;
							while (true) {
								if (i >= bufferLength) {
									bufferLength = 0;  // 这下缓存全部清空
									break;
								}
								if (bufferLength - i >= HEADER_SIZE) { // 至少应该知道了magic 还有长度
									int b0 = buffer[i + magicSize];
									int b1 = buffer[(i + magicSize) + 1];
									int b2 = buffer[i + magicSize + 2];
									int b3 = buffer[i + magicSize + 3];
									// The masks undo Java's signed bytes. For example, 00 00 01 2C
									// gives 300.
									int size = (((b0 << 24) & 0xFF000000) | ((b1 << 16) & 16711680) | ((b2 << 8) & 65280)) | (b3 & 255); // 获取到真是的大小
									if (bufferLength - i >= HEADER_SIZE + size && size >= 0) {  // 至少有这个数据
										dataBuffer = new byte[size]; // 这个大小是实际数据的大小
										System.arraycopy(buffer, HEADER_SIZE + i, dataBuffer, 0, size);
										packetList.addElement(dataBuffer);
										i += size + HEADER_SIZE;
									} else {
										// An incomplete frame is moved to the start of a fresh
										// buffer and kept for the next read.
										dataBuffer = new byte[102400];
										int remaining = bufferLength - i;
										System.arraycopy(buffer, i, dataBuffer, 0, remaining);
										buffer = dataBuffer;  // 剩下没有处理的就用数据拷贝一下位置
										bufferLength = remaining;
										break;
									}
								} else {
									byte[] tempBuffer = new byte[102400];
									int remaining = bufferLength - i;
									System.arraycopy(buffer, i, tempBuffer, 0, remaining);
									buffer = tempBuffer;
									bufferLength = remaining;
									break;
								}
							}
						} else {
							packetList = null;
						}
						if (packetList == null) {
							running = false;
							break;
						} else {
							final Enumeration el = packetList.elements();
							while (el.hasMoreElements()) {
								byte[] packet = (byte[]) el.nextElement();
								if (packet != null) {
									// Packets are appended under the packets lock so other threads
									// can take them safely.
									synchronized (packets) {
										packets.addElement(packet);
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					running = false;
				}
			}
			// Closing the socket closes its streams too; the next send finds no link.
			try { socket.close(); } catch (Exception ex) {}
			socket = null;
		}
	}
}
