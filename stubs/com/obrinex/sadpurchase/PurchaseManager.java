package com.obrinex.sadpurchase;

import android.app.Activity;

import com.obrinex.sadpurchase.structs.ProductRequest;
import com.obrinex.sadpurchase.structs.PurchaseStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the billing SDK. There is no store here, so nothing is ever bought: a restore
 * reports an empty list of purchases to the observers.
 */
public class PurchaseManager {
    private static PurchaseManager instance;

    private final List<PurchaseManagerObserver> observers = new CopyOnWriteArrayList<>();
    private List<ProductRequest> productRequest = new ArrayList<>();

    private PurchaseManager() {
    }

    /**
     * The activity is ignored; every caller shares one instance.
     */
    public static synchronized PurchaseManager getInstance(Activity activity) {
        if (instance == null) instance = new PurchaseManager();
        return instance;
    }

    public List<ProductRequest> getProductRequest() {
        return productRequest;
    }

    public void setProductRequest(List<ProductRequest> productRequest) {
        this.productRequest = productRequest;
    }

    /**
     * Each observer gets an empty list on the calling thread; no store is asked.
     */
    public void restore() {
        List<PurchaseStatus> none = Collections.emptyList();
        for (PurchaseManagerObserver observer : observers) observer.restoreDidComplete(none);
    }

    public void addObserver(PurchaseManagerObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(PurchaseManagerObserver observer) {
        observers.remove(observer);
    }
}
