/*
 * Holds a single static PurchaseObserver and forwards billing events to it: purchase intents,
 * purchase responses, state changes, billing support and restore results. Each dispatch method
 * does nothing while no observer is set, so events sent before setPurchaseObserver is called are
 * dropped.
 */
package com.ralromex.pay;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * A utility class that provides support for sending messages to a
 * {@link PurchaseObserver}.
 *
 */
public class ResponseHandler {

    /**
     * Shared by every dispatch method. The setter replaces it outright, and passing null detaches
     * the current observer.
     */
    private static PurchaseObserver purchaseObserver;

    public static void dispatchPurchaseIntent(PendingIntent pendingIntent, Intent intent) {
        if (purchaseObserver != null) {
            purchaseObserver.onPurchaseIntent(pendingIntent, intent);
        }
    }
    
    public static synchronized void setPurchaseObserver(PurchaseObserver obs) {
        purchaseObserver = obs;
    }

    public static void dispatchPurchaseState(PurchaseStatus purchaseStatus) {
        if (purchaseObserver != null) {
            purchaseObserver.onRequestPurchaseResponse(purchaseStatus);
        }
    }

    /**
     * Passes the item, quantity, purchase time and developer payload unchanged to
     * onPurchaseStateChange.
     */
    public static void dispatchPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload) {
        if (purchaseObserver != null) {
            purchaseObserver.onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
                    developerPayload);
        }
    }

    public static void dispatchBillingSupported(boolean isSupported) {
    	if (purchaseObserver != null) {
            purchaseObserver.onBillingSupported(isSupported);
        }
    }

    public static void dispatchRestoreResponse(PurchaseStatus status) {
        if (purchaseObserver != null) {
        	purchaseObserver.onRestoreTransactionsResponse(status);
        }
    }
}
