package com.ralromex.pay;

import android.content.Context;

/**
 * The record of purchases made through billing. Billing is a stand-in that never buys anything
 * (BillingService), so there is nothing to record: MainActivity only opens and closes it.
 */
public class PurchaseDatabase {

    public PurchaseDatabase(Context context) {
    }

    public void close() {
    }
}
