package com.ralromex.pay;

import android.content.Context;

/**
 * In-app billing. The store's billing service is not rebuilt: billing is not supported and
 * nothing is bought. Only a test may set a purchase (setTestPurchase); billing then answers for
 * that one product as the store would.
 */
public class BillingService {

    /** The product a test has bought; null outside tests. */
    private static String testPurchase = null;

    static void setTestPurchase(String productId) {
        testPurchase = productId;
    }

    public void setContext(Context context) {
    }

    /**
     * False: there is no billing service to ask. After a test's purchase, true, and the observer
     * hears that billing is supported.
     */
    public boolean checkBillingSupported() {
        if (testPurchase == null) {
            return false;
        }
        ResponseHandler.dispatchBillingSupported(true);
        return true;
    }

    /**
     * Asks to buy sku for an order. False, the request was not sent, unless a test bought sku:
     * then the observer hears RESULT_OK and that sku was purchased.
     */
    public boolean requestPurchase(String gameId, int orderId, String sku, String developerPayload) {
        if (testPurchase == null || !testPurchase.equals(sku)) {
            return false;
        }
        ResponseHandler.dispatchPurchaseState(PurchaseStatus.RESULT_OK);
        ResponseHandler.dispatchPurchaseStateChange(Consts.PurchaseState.PURCHASED, sku, 1,
                System.currentTimeMillis(), developerPayload);
        return true;
    }

    /** Restores earlier purchases: none, so only a test's billing answers (RESULT_OK). */
    public void restoreTransactions() {
        if (testPurchase != null) {
            ResponseHandler.dispatchRestoreResponse(PurchaseStatus.RESULT_OK);
        }
    }

    public void unbind() {
    }

    /** Confirms the purchases the store still holds as pending: there are none. */
    public static void checkPending() {
    }
}
