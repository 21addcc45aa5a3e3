/*
 * Stores whether a purchase is active as one boolean in a private shared preferences file named
 * "main", through a single lazily created instance.
 */
package com.lanvetor.XDjing.Ecosystems

import android.content.Context
import android.content.SharedPreferences

class PreferencesHelper {

    fun savePurchase(isPurchased: Boolean) {
        preferences!!.edit().putBoolean(PURCHASE_KEY, isPurchased).apply()
    }

    fun isPurchase(): Boolean {
        return preferences!!.getBoolean(PURCHASE_KEY, false)
    }

    companion object {
        private var instance: PreferencesHelper? = null
        private var preferences: SharedPreferences? = null
        private const val PURCHASE_KEY = "purchase"

        fun getInstance(context: Context): PreferencesHelper {
            // Only the first call creates the instance and opens the preferences, so later
            // contexts are ignored, and savePurchase and isPurchase need this call to have run
            // first.
            if (instance == null) {
                instance = PreferencesHelper()
                preferences = context.getSharedPreferences("main", Context.MODE_PRIVATE)
            }
            return instance!!
        }
    }

}
