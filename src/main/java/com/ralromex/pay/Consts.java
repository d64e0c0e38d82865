package com.ralromex.pay;

/**
 * Shared constant values for billing requests.
 */
public class Consts {

    /**
     * Marks a request id that is not valid.
     */
    public static long INVALID_REQUEST_ID = -1L;

    /**
     * States of a purchase.
     */
    public enum PurchaseState {
        PURCHASED
    }

}
