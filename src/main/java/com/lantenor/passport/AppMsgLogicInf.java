/*
 * Callback a host app implements to receive a pushed message object.
 */
package com.lantenor.passport;

/**
 * 客户端接口
 */
public interface AppMsgLogicInf {
	void receiverMsg(MsgObj msg);
}
