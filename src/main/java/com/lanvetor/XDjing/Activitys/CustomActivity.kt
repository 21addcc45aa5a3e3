/*
 * On each start it shows the no_ads_btn view only when no purchase is recorded, and each time the
 * window regains focus it runs the overridable onSizeChanged hook. openStore turns a numeric index
 * into an ad event.
 */
package com.lanvetor.XDjing.Activitys

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lanvetor.XDjing.DataSource.DataSource
import com.lanvetor.XDjing.Ecosystems.ADS_EFFECTS
import com.lanvetor.XDjing.Ecosystems.ADS_EQ
import com.lanvetor.XDjing.Ecosystems.AdsHelper
import com.lanvetor.XDjing.Ecosystems.PreferencesHelper
import com.lanvetor.XDjing.R

open class CustomActivity : AppCompatActivity() {
    override fun onStart(){
        super.onStart()
        updateInApps()
    }
    override fun onWindowFocusChanged(hasFocus: Boolean){
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus){
            hideSystemUI.run()
        }
    }
    /**
     * Wraps onSizeChanged, so a subclass override runs each time focus returns.
     */
    var hideSystemUI = Runnable { onSizeChanged() }
    protected open fun onSizeChanged(){

    }
    protected open fun updateInApps(){
        DataSource.getInstance()
        // The subclass layout must contain R.id.no_ads_btn; otherwise findViewById gives null and
        // assigning it to the non-null View throws.
        val noAds:View = findViewById<View>(R.id.no_ads_btn)
        if (PreferencesHelper.getInstance(this).isPurchase()){
            noAds.visibility = View.INVISIBLE
        } else {
            noAds.visibility = View.VISIBLE
        }
    }
    fun customOnCreate() {

    }
    fun openStore(idNum:Int){
        Log.e("fix_store", "idNum: $idNum")
        // Only 0 and 1 post an event; any other index does nothing.
        when (idNum){
            0 -> AdsHelper.postEvent(ADS_EFFECTS)
            1 -> AdsHelper.postEvent(ADS_EQ)
        }
    }
}
