package com.obrinex.sadpurchase.structs;

/**
 * Stand-in for the billing SDK's product description; nothing reads its fields.
 */
public class PurchaseProduct {
}
