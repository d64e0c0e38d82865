package com.ralromex.pay;

/**
 * The billing service's answer to a request.
 */
public enum PurchaseStatus {
    RESULT_OK,
    RESULT_USER_CANCELED
}
