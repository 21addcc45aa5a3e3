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

    public State getState() {
        return state;
    }

    public enum State {
        PURCHASED, PENDING
    }
}
