/*
 * Connects the app to the purchase manager and turns purchase results into a stored flag and an ad
 * status. initPurchaseManager must run first, because it sets the lateinit fields, hands over the
 * three subscription products and starts a restore. addObserver then lets the manager call back
 * here. A PURCHASED result saves true, turns ads off, tells the payment listener and unsubscribes;
 * other results save false and turn ads on.
 */
package com.lanvetor.XDjing.Ecosystems

import android.app.Activity
import com.obrinex.sadmanager.SadManager
import com.obrinex.sadmanager.support.SAdManagerStatus
import com.obrinex.sadpurchase.PurchaseManager
import com.obrinex.sadpurchase.PurchaseManagerObserver
import com.obrinex.sadpurchase.structs.ProductRequest
import com.obrinex.sadpurchase.structs.PurchaseProduct
import com.obrinex.sadpurchase.structs.PurchaseStatus

object PurchaseHelper : PurchaseManagerObserver {
    private lateinit var preferencesHelper: PreferencesHelper
    private lateinit var purchaseManager: PurchaseManager
    private var onPayment : OnPaymentListener? = null

    fun setOnPayment(onPaymentListener: OnPaymentListener) {
        this.onPayment = onPaymentListener
    }

    fun initPurchaseManager(activity: Activity) {
        preferencesHelper = PreferencesHelper.getInstance(activity)
        purchaseManager = PurchaseManager.getInstance(activity)
        purchaseManager.productRequest = productRequest
        purchaseManager.restore()
    }

    fun addObserver() {
        purchaseManager.addObserver(this)
    }

    private fun removeObserver() {
        purchaseManager.removeObserver(this)
    }

    /**
     * Being a getter, this builds a new list on each read, with the three requests taken from the
     * week, month and month-so keys, all of type subs.
     */
    private val productRequest: List<ProductRequest>
        get() = listOf(
            ProductRequest(INAPP_WEEK_SUB, ONE_WEEK_SUB, PURCHASE_SUBS),
            ProductRequest(INAPP_MONTHS_SUB, ONE_MONTHS_SUB, PURCHASE_SUBS),
            ProductRequest(INAPP_MONTHS_SUB_SO, ONE_MONTHS_SUB_SO, PURCHASE_SUBS)
        )

    interface OnPaymentListener {
        fun successPayment()
        fun failurePayment()
    }

    override fun purchaseDidComplete(purchaseStatus: PurchaseStatus?) {
        if (purchaseStatus?.state == PurchaseStatus.State.PURCHASED) {
            paymentSuccess()
        } else {
            paymentFailure()
        }
    }

    override fun restoreDidComplete(purchases: List<PurchaseStatus>?) {
        // Statuses are checked in order: each non-purchased one before the first PURCHASED saves
        // false and enables ads, then the first PURCHASED wins and ends the loop. An empty list
        // changes nothing.
        for (status in purchases!!) {
            if (status.state == PurchaseStatus.State.PURCHASED) {
                paymentSuccess()
                break
            } else {
                paymentFailure()
            }
        }
    }

    fun paymentSuccess() {
        preferencesHelper.savePurchase(true)
        disableAds()
        onPayment?.successPayment()
        // After a success the helper stops observing, so later results reach it only if
        // addObserver is called again.
        removeObserver()
    }

    private fun paymentFailure() {
        preferencesHelper.savePurchase(false)
        enableAds()
    }

    private fun enableAds() {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets)
    }

    private fun disableAds() {
        SadManager.setAdStatus(SAdManagerStatus.Nothing)
    }

    override fun updatePurchaseProduct(products: MutableList<PurchaseProduct>?) {

    }

    override fun updateStatusDidComplete(statuses: MutableList<PurchaseStatus>?) {

    }

}
