package com.ralromex.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;

/**
 * Gets the billing service's answers from {@link ResponseHandler}. Subclasses say what each
 * answer does in their activity.
 */
public abstract class PurchaseObserver {

    protected final Activity activity;
    protected final Handler handler;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    /** The answer to a purchase request. */
    public abstract void onRequestPurchaseResponse(PurchaseStatus status);

    /** The answer to a request to restore earlier purchases. */
    public abstract void onRestoreTransactionsResponse(PurchaseStatus status);

    /** A purchase changed state, e.g. it was bought. Nothing by default. */
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload) {
    }

    /** Opens the store's buy page for a purchase. */
    public void onPurchaseIntent(PendingIntent pendingIntent, Intent intent) {
        try {
            activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }
}
