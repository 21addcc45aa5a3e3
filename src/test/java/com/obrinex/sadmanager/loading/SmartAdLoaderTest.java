/*
 * Tests SmartAdLoader's two queues, built from the shared smartads items. makeLoadingQueue issues
 * a load request for each item the flow and banner space need, and subscribers of
 * SmartAdLoader.load see these requests per type. makePriorityLoadingQueue makes priorityLoad emit
 * true once every listed entry has been reported through notifyLoaded.
 */
package com.obrinex.sadmanager.loading;

import com.obrinex.sadmanager.AppConfigs;
import com.obrinex.sadmanager.smartads.SmartAds;
import com.obrinex.sadmanager.smartadsbehavior.bannerSpace.BannerSpace;
import com.obrinex.sadmanager.smartadsbehavior.flow.Flow;
import com.obrinex.utils.DictionaryUtils;

import io.reactivex.observers.TestObserver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmartAdLoaderTest {

    private static SmartAds smartAds() throws Exception {
        // Items come from the smartads fixture: ad_1 native, ad_2 interstitial and std_1 a banner.
        return new SmartAds(DictionaryUtils.toList(AppConfigs.smartAds().getJSONObject("content").getJSONArray("items")));
    }

    private static JSONObject section(String name) throws Exception {
        return AppConfigs.behaviour("1", true).getJSONObject("content").getJSONObject("config").getJSONObject(name);
    }

    @Test
    public void loadingQueueRequestsFlowStandardAndBannerSpaceItems() throws Exception {
        SmartAdLoader loader = new SmartAdLoader(smartAds());
        TestObserver<Map<String, Object>> loads = new TestObserver<>();
        // The load streams are merged and subscribed before makeLoadingQueue runs, so that its
        // requests reach this observer.
        io.reactivex.Observable.merge(SmartAdLoader.load("native", "test"), SmartAdLoader.load("interstitial", "test"),
                SmartAdLoader.load("banner", "test")).subscribe(loads);
        loader.makeLoadingQueue(new Flow(DictionaryUtils.toMap(section("flow"))),
                new BannerSpace(DictionaryUtils.toMap(section("banner_space"))));
        // Waits up to 5000 ms for three requests, polling every 10 ms.
        loads.awaitCount(3, TestObserver.TestWaitStrategy.SLEEP_10MS, 5000);
        Set<Object> ids = new HashSet<>();
        for (Map<String, Object> load : loads.values()) ids.add(load.get("banner_id"));
        // ad_1 as the flow's native, ad_2 as its interstitial, std_1 as a standard banner; the offer
        // and launch screen types have no items and the banner space's native loads once.
        assertEquals(new HashSet<>(Arrays.asList("ad_1", "ad_2", "std_1")), ids);
        // Checking the count as well as the set shows that ad_1, named by both the flow and the
        // banner space, is requested once.
        assertEquals(3, loads.values().size());
    }

    @Test
    public void priorityLoadReportsOnceAllPriorityItemsLoaded() throws Exception {
        SmartAdLoader loader = new SmartAdLoader(smartAds());
        // The list mixes an id, ad_1, with a type, interstitial, which the loaded ad_2 satisfies.
        loader.makePriorityLoadingQueue(Arrays.asList("ad_1", "interstitial"));
        TestObserver<Boolean> priority = SmartAdLoader.priorityLoad().test();
        SmartAdLoader.notifyLoaded("ad_1", "native", "native");
        // std_1 matches neither entry, so its load does not complete the priority set.
        SmartAdLoader.notifyLoaded("std_1", "banner", "standard");
        // The pause gives an early emission time to arrive before the test asserts that none came.
        Thread.sleep(300);
        priority.assertNoValues();
        SmartAdLoader.notifyLoaded("ad_2", "interstitial", "interstitial");
        priority.awaitDone(5, TimeUnit.SECONDS);
        priority.assertValue(true);
    }
}
