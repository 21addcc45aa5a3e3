/*
 * Robolectric tests for the native cross-promo banner. Each test starts from a NativePrepare built
 * in prepare() on a fresh activity, a recording WebView page and a full NativeOptionsCluster, and
 * reads the resulting SubstrateLayout from the first view_ready message on the Rx bus. The tests
 * then drive the page's Android JavaScript interface, its WebViewClient and NativeShow. They check
 * what other bus subscribers receive and where the view sits in a container. The view_ready
 * observer is subscribed before NativePrepare is constructed so that the tests can read what
 * construction publishes.
 */
package com.obrinex.crosspromonative;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obrinex.adfactory.LegacyPurchaseManager;
import com.obrinex.adfactory.PreferenceStorageManager;
import com.obrinex.crosspromonative.javascript.JavaScriptInterface;
import com.obrinex.crosspromonative.options.NativeAdOptions;
import com.obrinex.crosspromonative.options.NativeCrossOptions;
import com.obrinex.crosspromonative.options.NativeOptionsCluster;
import com.obrinex.crosspromonative.options.NativePreferenceExtras;
import com.obrinex.crosspromonative.options.NativeProgressOptions;
import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;
import com.obrinex.crosspromonative.options.NativeTimerOptions;
import com.obrinex.rxbase.Rx;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    /** The banner page: remembers the javascript: calls made on it. */
    static class Page extends WebView {
        /**
         * Every URL passed to loadUrl, in call order; the page-load test searches it by content.
         */
        final List<String> calls = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        /**
         * Records the URL without calling super, so no javascript: URL is run and the tests can
         * assert on the exact call strings.
         */
        @Override
        public void loadUrl(String url) {
            calls.add(url);
        }
    }

    private Activity activity;
    private Page page;
    private NativeOptionsCluster options;
    /**
     * Records view_ready messages; its first value carries the banner_id and the content_view that
     * substrate() returns.
     */
    private TestObserver<Map<String, Object>> ready;
    private NativePrepare prepare;

    @Before
    public void prepare() {
        // setup() takes the activity through create, start and resume, so it can host views and
        // serve as their context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new Page(activity);
        // One in-app product; its price_with_sale of 0.99 is checked later inside the JSON that
        // setPurchasesInformation sends to the page.
        Map<String, Object> product = new HashMap<>();
        product.put("name", "inapp1");
        product.put("price", "1.99");
        product.put("price_with_sale", "0.99");
        List<Map<String, Object>> inapps = new ArrayList<>(Collections.singletonList(product));
        // The values the tests assert on come from these positional arguments: event name
        // menu_open, banner id cp_1, the page, promo id promo_9 and ad type native in the ad
        // options, and region DE and locale de_DE in the device options.
        options = new NativeOptionsCluster(
                new NativeAdOptions("menu_open", "cp_1", page, "promo_9", "native", "3"),
                new NativeOptionsCluster.DeviceOptions("DE", "de_DE"),
                new NativeTimerOptions(5, "top_right", 4, Color.WHITE, 3, Color.WHITE, true),
                new NativeProgressOptions(Color.RED, 4),
                new NativeCrossOptions(Color.DKGRAY, "top_left", true),
                new NativePurchaseOptions(inapps, new ArrayList<>()),
                new NativePurchaseExtras(LegacyPurchaseManager.getInstance()),
                new NativePreferenceExtras(PreferenceStorageManager.getInstance(BehaviorSubject.createDefault(activity))));
        ready = Rx.subscribe("view_ready").test();
        prepare = new NativePrepare(activity, options);
    }

    private SubstrateLayout substrate() {
        // Fails with IndexOutOfBoundsException if no view_ready was published, and with
        // ClassCastException if content_view is not a SubstrateLayout.
        return (SubstrateLayout) ready.values().get(0).get("content_view");
    }

    @Test
    public void buildsTheNativeViewAndPublishesIt() {
        ready.assertValueCount(1);
        assertEquals("cp_1", ready.values().get(0).get("banner_id"));
        SubstrateLayout view = substrate();
        assertSame(page, view.getBanner());
        // The number of children NativePrepare puts in the layout is pinned at four, so any added
        // or removed child view breaks this assertion.
        assertEquals(4, view.getChildCount());
        assertEquals("native", view.getAnalyticData().get("ad_type"));
        assertEquals("promo_9", view.getAnalyticData().get("promo_id"));
    }

    @Test
    public void pageMessagesReachTheBus() {
        TestObserver<Map<String, Object>> inApp = Rx.subscribe("purchaseInApp").test();
        TestObserver<Map<String, Object>> restore = Rx.subscribe("restorePurchases").test();
        TestObserver<Map<String, Object>> close = Rx.subscribe("need_close").test();
        TestObserver<Map<String, Object>> get = Rx.subscribe("get_preference").test();
        TestObserver<Map<String, Object>> set = Rx.subscribe("set_preference").test();
        TestObserver<Object> restoreRequest = options.getPurchaseExtras().getRestoreProduct().map(o -> (Object) o).test();
        // The interface is looked up on the shadow under the name Android, the name under which
        // page scripts reach it as window.Android.
        JavaScriptInterface android = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("Android");
        android.purchase("inapp1");
        // A product that is not in the inapps list publishes nothing, which is why purchaseInApp
        // ends with one value after two calls.
        android.purchase("unknown");
        android.restorePurchases();
        android.needClose();
        // getPreferences takes a JSON array of keys that reaches the bus as a Java list, while
        // setPreferences forwards its JSON object string unparsed.
        android.getPreferences("[\"sound\",\"level\"]");
        android.setPreferences("{\"sound\":\"off\"}");
        assertEquals("inapp1", ((Map<?, ?>) inApp.values().get(0).get("value")).get("name"));
        inApp.assertValueCount(1);
        restore.assertValueCount(1);
        // restorePurchases both publishes on the bus and emits the string restore on the purchase
        // extras' restore stream.
        restoreRequest.assertValue("restore");
        // needClose tags its message with this banner's event name and id from the ad options.
        assertEquals("menu_open", close.values().get(0).get("event_name"));
        assertEquals("cp_1", close.values().get(0).get("banner_id"));
        assertEquals(java.util.Arrays.asList("sound", "level"), get.values().get(0).get("value"));
        assertEquals("{\"sound\":\"off\"}", set.values().get(0).get("value"));
        get.assertValueCount(1);
        set.assertValueCount(1);
    }

    @Test
    public void pageCallsWaitForThePageToLoad() throws Exception {
        // A call made before the page has finished loading is held back rather than sent.
        prepare.setSale("30%");
        assertTrue(page.calls.isEmpty());
        // Simulating onPageFinished flushes the held sale call and also sends the language, region
        // and purchase information taken from the options.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///offer.html");
        assertTrue(page.calls.contains("javascript:setSale(\"30%\")"));
        assertTrue(page.calls.contains("javascript:setLanguage(\"de_DE\")"));
        assertTrue(page.calls.contains("javascript:setRegion(\"DE\")"));
        String information = null;
        for (String call : page.calls) {
            // Keeps the last matching call, and stays null if none was made, in which case the
            // next line fails.
            if (call.startsWith("javascript:setPurchasesInformation(")) information = call;
        }
        // The argument is a JSON string literal, so wrapping it as the value of key v lets
        // JSONObject unquote it. The unquoted text is then parsed again as the purchases object,
        // e.g. inapps then inapp1 then price_with_sale.
        String json = new JSONObject("{\"v\":" + information.substring(information.indexOf('(') + 1, information.length() - 1) + "}").getString("v");
        assertEquals("0.99", new JSONObject(json).getJSONObject("inapps").getJSONObject("inapp1").getString("price_with_sale"));
        // After load, calls go straight to the page, and the text is passed through
        // JSONObject.quote, so its inner quotes arrive escaped.
        prepare.setDidPurchase("{\"ok\":true}");
        assertTrue(page.calls.contains("javascript:purchaseDidComplete(" + JSONObject.quote("{\"ok\":true}") + ")"));
    }

    @Test
    public void bannerShownAgainInItsContainerClosesOnceOnDismiss() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TestObserver<Map<String, Object>> closed = Rx.subscribe("item_closed").test();
        SubstrateLayout view = substrate();
        // The first show puts the view into the container.
        new NativeShow("cp_1", "menu_open", activity, view, container);
        // The second show closes the banner already in the container first.
        new NativeShow("cp_1", "menu_open", activity, view, container);
        // Replacing the view counts as a close, so item_closed already has one value before any
        // dismiss.
        closed.assertValueCount(1);
        // The dismiss matches this banner by type native and event_name menu_open.
        Rx.publish("item_dismiss", "test", "type", "native", "event_name", "menu_open");
        // idle() runs the tasks queued on the main looper, and the assertions below rely on the
        // removal having run there.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
        closed.assertValueCount(2);
    }

    @Test
    public void nativeShowShowsAndClosesOnDismiss() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TestObserver<Map<String, Object>> shown = Rx.subscribe("item_shown").test();
        TestObserver<Map<String, Object>> closed = Rx.subscribe("item_closed").test();
        SubstrateLayout view = substrate();
        new NativeShow("cp_1", "menu_open", activity, view, container);
        assertSame(container, view.getParent());
        assertEquals("cp_1", shown.values().get(0).get("banner_id"));
        // The close cross starts hidden.
        assertEquals(View.GONE, view.getCross().getVisibility());
        // Advancing the main looper clock six seconds lets the delayed task that reveals the cross
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, view.getCross().getVisibility());
        // A dismiss for another event name leaves the view where it is.
        Rx.publish("item_dismiss", "test", "type", "native", "event_name", "other_event");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(container, view.getParent());
        Rx.publish("item_dismiss", "test", "type", "native", "event_name", "menu_open");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getParent());
        closed.assertValueCount(1);
    }
}
