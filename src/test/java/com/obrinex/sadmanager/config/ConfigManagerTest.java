/*
 * Tests how ConfigManager applies the remote config that SadManager receives as its app config,
 * and how it holds back a later config version. ACSConfigManager answers each provider from its
 * acs.options entry. The first answer is applied and published through successUpdateConfig. An
 * answer with a different version goes to validation, whose result the test reads from
 * ConfigManager's private responseValidation subject.
 */
package com.obrinex.sadmanager.config;

import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.acsconfig.ACSProvider;
import com.obrinex.sadmanager.AppConfigs;
import com.obrinex.sadmanager.SadManager;
import com.obrinex.sadmanager.loading.SmartAdLoader;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;

import io.reactivex.subjects.SingleSubject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void appliesRemoteConfigAndValidatesANewVersion() throws Exception {
        SadManager.appConfigJson.onNext(AppConfigs.app(AppConfigs.smartAds(), AppConfigs.behaviour("1", true)));
        ConfigManager manager = SadManager.getConfigManager().blockingFirst();
        // The five-second timeout makes a missing update fail the test instead of blocking
        // forever.
        IUpdateConfig applied = manager.successUpdateConfig().timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals("native", applied.getSmartAds().getSmartAdItems().get("ad_1").get("type"));
        assertEquals("1", SadManager.getSmartAdsBehavior().blockingFirst().getVersion());

        // A later answer with another version waits until its priority items (ad_1 and the
        // interstitial ad_2) have loaded.
        List<ACSProvider> providers = Arrays.asList(new ACSProvider("smartads", AppConfigs.smartAds()),
                new ACSProvider("smartads_behaviour", AppConfigs.behaviour("2", true)));
        ACSConfigManager.fetchConfigForProviders(providers);
        SingleSubject<?> validated = responseValidation(manager);
        // Not yet validated, because neither priority item has loaded.
        assertFalse(validated.hasValue());
        SmartAdLoader.notifyLoaded("ad_1", "native", "native");
        SmartAdLoader.notifyLoaded("ad_2", "interstitial", "interstitial");
        // Validation emits the same provider list that was fetched.
        assertEquals(providers, validated.timeout(5, TimeUnit.SECONDS).blockingGet());

        // An answer whose flow names no content items has no priority items; checking it throws nothing.
        JSONObject noItems = AppConfigs.behaviour("3", true);
        // Emptying the flow's items leaves no priority items, and the test passes as long as the
        // fetch below throws nothing.
        noItems.getJSONObject("content").getJSONObject("config").getJSONObject("flow").put("items", new JSONArray());
        ACSConfigManager.fetchConfigForProviders(Arrays.asList(new ACSProvider("smartads", AppConfigs.smartAds()),
                new ACSProvider("smartads_behaviour", noItems)));
    }

    @Test
    public void configLackingASectionIsNotApplied() throws Exception {
        JSONObject incomplete = AppConfigs.behaviour("1", false).getJSONObject("content").getJSONObject("config");
        // hasAllSections rejects the config missing content_global_settings and accepts the
        // complete one.
        assertFalse(ConfigManager.hasAllSections(incomplete));
        assertTrue(ConfigManager.hasAllSections(AppConfigs.behaviour("1", true).getJSONObject("content").getJSONObject("config")));
    }

    private static SingleSubject<?> responseValidation(ConfigManager manager) throws Exception {
        // Reflection reaches the private field, so renaming it breaks this test at run time rather
        // than at compile time.
        Field field = ConfigManager.class.getDeclaredField("responseValidation");
        field.setAccessible(true);
        return (SingleSubject<?>) field.get(manager);
    }
}
