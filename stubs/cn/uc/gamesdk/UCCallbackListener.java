// Stand-in for the UC game SDK's callback (cn.uc.gamesdk.UCCallbackListener).
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
