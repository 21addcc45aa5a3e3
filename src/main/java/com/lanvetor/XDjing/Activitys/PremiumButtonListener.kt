/*
 * A single stateless click listener that posts the premium ad event for whichever view is tapped.
 */
package com.lanvetor.XDjing.Activitys

import android.view.View
import com.lanvetor.XDjing.Ecosystems.ADS_PREMIUM
import com.lanvetor.XDjing.Ecosystems.AdsHelper

internal object PremiumButtonListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AdsHelper.postEvent(ADS_PREMIUM)
    }
}
