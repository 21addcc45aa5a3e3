/*
 * Mutable holder of the offered in-app products and subscriptions, each a list of maps. The
 * setters replace a whole list by reference, and the getters return the stored lists themselves,
 * so edits made through them change this object.
 */
package com.obrinex.crosspromonative.options;

import java.util.List;
import java.util.Map;

/**
 * The products the page offers; each map holds "name", "price" and "price_with_sale".
 */
public class NativePurchaseOptions {
    private List<Map<String, Object>> inapps;
    private List<Map<String, Object>> subscriptions;

    public NativePurchaseOptions(List<Map<String, Object>> inapps, List<Map<String, Object>> subscriptions) {
        this.inapps = inapps;
        this.subscriptions = subscriptions;
    }

    public List<Map<String, Object>> getInapps() {
        return inapps;
    }

    public void setInapps(List<Map<String, Object>> inapps) {
        this.inapps = inapps;
    }

    public List<Map<String, Object>> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Map<String, Object>> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
