package com.obrinex.sadpurchase.structs;

/**
 * Stand-in for the billing SDK's product request: the page's product name, the store id and its
 * type.
 */
public class ProductRequest {
    private final String name;
    private final String productId;
    private final String type;

    public ProductRequest(String name, String productId, String type) {
        this.name = name;
        this.productId = productId;
        this.type = type;
    }
}
