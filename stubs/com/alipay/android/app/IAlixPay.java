// Stand-in for the Alipay secure-pay service interface (com.alipay.android.app.IAlixPay). AliPay
// only keeps a field of this type, which stays null.
package com.alipay.android.app;

public interface IAlixPay {
}
