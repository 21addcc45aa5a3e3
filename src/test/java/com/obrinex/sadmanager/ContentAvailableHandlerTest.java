/*
 * Tests which content items ContentAvailableHandler.checkReadyContent reports as ready for a
 * banner space, given the flow, the SadManager ad status and the network state. loaded() builds
 * the banner space and flow from the shared behaviour fixture and reports a native ad_1 and an
 * offer of_1 as loaded. It then waits for the handler to record both. Each test sets the status
 * and publishes an activity on SadManager.activity before asking; the connection case reaches the
 * network state through that activity's ConnectivityManager.
 */
package com.obrinex.sadmanager;

import android.app.Activity;

import com.obrinex.sadmanager.base.IBannerSpaceContent;
import com.obrinex.sadmanager.base.IContentItem;
import com.obrinex.sadmanager.loading.SmartAdLoader;
import com.obrinex.sadmanager.smartadsbehavior.bannerSpace.BannerSpace;
import com.obrinex.sadmanager.smartadsbehavior.flow.Flow;
import com.obrinex.sadmanager.support.SAdManagerStatus;
import com.obrinex.utils.DictionaryUtils;

import io.reactivex.Observable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentAvailableHandlerTest {
    private ContentAvailableHandler handler;
    private IBannerSpaceContent space;
    private List<IContentItem> flowItems;

    @Before
    public void loaded() throws Exception {
        handler = new ContentAvailableHandler(SmartAdLoader.loaded(), false);
        JSONObject config = AppConfigs.behaviour("1", true).getJSONObject("content").getJSONObject("config");
        // The banner space offers ad_1 and any offer.
        config.getJSONObject("banner_space").getJSONArray("items").getJSONObject(0).getJSONObject("content")
                .getJSONArray("items").put(AppConfigs.slot("offer_slot", "offer"));
        // Only the first banner space entry is used; with the added slot it lists ad_1 and the
        // offer slot.
        space = new BannerSpace(DictionaryUtils.toMap(config.getJSONObject("banner_space"))).getContents().get(0);
        flowItems = new Flow(DictionaryUtils.toMap(config.getJSONObject("flow"))).getContentItems();
        SmartAdLoader.notifyLoaded("ad_1", "native", "native");
        SmartAdLoader.notifyLoaded("of_1", "offer", "offer");
        // Polls instead of waiting a fixed time: the loop ends once both loads are recorded or
        // after 5000 ms, and a test then fails on its own assertions if they never arrived.
        long end = System.currentTimeMillis() + 5000;
        while (handler.getReadyIdSmartAdWithType().size() < 2 && System.currentTimeMillis() < end) Thread.sleep(10);
    }

    private List<String> ready() {
        List<String> ids = new ArrayList<>();
        // Ids are collected and sorted so the assertions do not depend on emission order.
        for (IContentItem item : handler.checkReadyContent(space, flowItems, "test").toList().blockingGet()) ids.add(item.id());
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void readyItemsPassWhenStatusAndConnectionAllowThem() {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets);
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(java.util.Arrays.asList("ad_1", "of_1"), ready());
    }

    @Test
    public void statusAndConnectionRules() {
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        // OffersOnly keeps only the offer, while RewardsOnly and Nothing keep neither item.
        SadManager.setAdStatus(SAdManagerStatus.OffersOnly);
        assertEquals(Collections.singletonList("of_1"), ready());
        SadManager.setAdStatus(SAdManagerStatus.RewardsOnly);
        assertTrue(ready().isEmpty());
        SadManager.setAdStatus(SAdManagerStatus.Nothing);
        assertTrue(ready().isEmpty());
        // With no active network, AllElemets still drops the native ad_1 but keeps the offer of_1.
        org.robolectric.Shadows.shadowOf(SadManager.activity.getValue().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        SadManager.setAdStatus(SAdManagerStatus.AllElemets);
        assertEquals(Collections.singletonList("of_1"), ready());
    }

    @Test
    public void flowBlocksItemsItDoesNotName() throws Exception {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets);
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        List<IContentItem> onlyAd1 = new ArrayList<>();
        // A flow naming only ad_1 leaves the offer out of the result, though it is loaded and
        // listed in the banner space.
        for (IContentItem item : flowItems) if ("ad_1".equals(item.id())) onlyAd1.add(item);
        List<String> ids = new ArrayList<>();
        for (IContentItem item : handler.checkReadyContent(space, onlyAd1, "test").toList().blockingGet()) ids.add(item.id());
        assertEquals(Collections.singletonList("ad_1"), ids);
    }

    @Test
    public void flowSettingsJoinTheReadyItemAndStayInTheFlow() {
        SadManager.setAdStatus(SAdManagerStatus.AllElemets);
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        IContentItem offerFlow = null;
        for (IContentItem item : flowItems) if ("slot_3".equals(item.id())) offerFlow = item;
        // An extra argument set on the flow's offer slot is expected on the ready of_1 item.
        offerFlow.arguments().put("place", "pause");
        // Two runs check that the argument is still carried on a repeated call.
        for (int run = 0; run < 2; run++) {
            for (IContentItem item : handler.checkReadyContent(space, flowItems, "test").toList().blockingGet()) {
                if (item.id().equals("of_1")) assertEquals("pause", item.arguments().get("place"));
            }
        }
        // After both runs the flow item keeps its own id and type, so the ready item's values are
        // not written back into it.
        assertEquals("slot_3", offerFlow.arguments().get("id"));
        assertEquals("offer", offerFlow.arguments().get("type"));
    }
}
