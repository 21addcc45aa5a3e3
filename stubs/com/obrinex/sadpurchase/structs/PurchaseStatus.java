package com.obrinex.sadpurchase.structs;

/**
 * Stand-in for the billing SDK's purchase status.
 */
public class PurchaseStatus {
    private final String productId;
    private final State state;

    public PurchaseStatus(String productId, State state) {
        this.productId = productId;
        this.state = state;
    }

    public String getProductId() {
        return productId;
    }

    public State getState() {
        return state;
    }

    public enum State {
        PURCHASED, PENDING, NOT_PURCHASED
    }
}
