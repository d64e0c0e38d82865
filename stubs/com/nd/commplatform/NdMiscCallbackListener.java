// Stand-in for the 91 platform SDK's callback types (com.nd.commplatform.NdMiscCallbackListener).
package com.nd.commplatform;

public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}
}
