/*
 * Checks two Rx-bus bridges and the GDPR handler. LegacyPurchaseManager turns store events into
 * its own streams, and PreferenceStorageManager answers a page's set and get requests against
 * stored preferences. AdFActoryGDPRHandler closes only after a policy is accepted and an activity
 * then resumes. Events are published on the bus by name through Rx.publish or Rx.publishObject.
 */
package com.obrinex.adfactory;

import android.app.Activity;

import com.obrinex.adfactory.gdpr.AdFActoryGDPRHandler;
import com.obrinex.preferences.PreferenceStorage;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.Rx;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAndPreferenceBridgeTest {

    @Test
    public void legacyPurchaseManagerPassesStoreEventsOn() {
        LegacyPurchaseManager purchases = LegacyPurchaseManager.getInstance();
        TestObserver<List<Map<String, Object>>> inapps = purchases.getDidUpdateInApps().test();
        TestObserver<Map<String, Object>> bought = purchases.getInAppPurchaseDidComplete().test();
        List<Map<String, Object>> products = Collections.singletonList(Collections.singletonMap("name", "inapp1"));
        Rx.publish("didUpdateInApps", "test", products);
        Rx.publish("inAppPurchaseDidComplete", "test", Collections.singletonMap("name", "inapp1"));
        // The products list comes out on the in-app stream and is also kept for getInapps, while
        // the completed purchase arrives as its own map.
        inapps.assertValue(products);
        assertEquals(products, purchases.getInapps());
        assertEquals("inapp1", bought.values().get(0).get("name"));
        // A payload of the wrong kind ends that channel only.
        Rx.publish("didUpdateInApps", "test", "not a list");
        Rx.publish("didUpdateInApps", "test", products);
        // There is still one value, because the bad payload ended the in-app channel and the valid
        // list after it never arrives.
        inapps.assertValueCount(1);
    }

    @Test
    public void preferenceStorageManagerBridgesPageAndStorage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStorageManager preferences = PreferenceStorageManager.getInstance(BehaviorSubject.createDefault(activity));
        TestObserver<String> current = preferences.getOnCurrentPreferences().test();
        TestObserver<String> changed = preferences.getOnPreferenceChange().test();
        // Requests of the wrong form are dropped, and the ones after them are still served.
        Rx.publish("set_preference", "test", "not json");
        Rx.publish("get_preference", "test", "sound");
        Rx.publish("set_preference", "test", "{\"sound\":\"on\",\"levels\":[1,2],\"other\":3}");
        // Three change events follow the valid three-key set, and "sound" is saved as "on" in the
        // CROSSPROMO_FS_ENVIRONMENT storage.
        assertEquals(3, changed.valueCount());
        assertEquals("on", PreferenceStorage.getAllMap(activity, PreferenceStorage.CROSSPROMO_FS_ENVIRONMENT).get("sound"));
        Rx.publish("get_preference", "test", Arrays.asList("sound", "levels"));
        // The first current-preferences value answers the list request, so the earlier
        // single-string get produced nothing. Only the keys asked for come back, with "levels" as
        // a two-item array.
        JSONObject json = new JSONObject(current.values().get(0));
        assertEquals("on", json.getString("sound"));
        assertEquals(2, json.getJSONArray("levels").length());
        assertFalse(json.has("other"));
        Rx.publish("get_preference", "test", Collections.singletonList("never stored"));
        // A key never stored gives an empty JSON object.
        assertEquals("{}", current.values().get(1));
    }

    @Test
    public void gdprClosesOnPolicyAcceptedAtNextResume() throws Exception {
        AdFActoryGDPRHandler gdpr = AdFActoryGDPRHandler.getInstance();
        Rx.publishObject("default_ready", true);
        long end = System.currentTimeMillis() + 5000;
        while (!gdpr.getGdprDefaultReady().getValue() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue(gdpr.getGdprDefaultReady().getValue());
        // The handler starts listening for the policy right after it turns ready, on another thread.
        Thread.sleep(300);
        Rx.publish("policy_accepted", "test", "id", "policy-1");
        Thread.sleep(100);
        // An accepted policy alone must not close the gate. Nothing is emitted until an activity
        // resumes, and the closed event then carries the accepted id.
        assertFalse(gdpr.getGdprClosed().hasValue());
        new ActivityCallback().onActivityResumed(Robolectric.buildActivity(Activity.class).setup().get());
        Map<String, Object> closed = gdpr.getGdprClosed().timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals("policy-1", closed.get("id"));
    }
}
