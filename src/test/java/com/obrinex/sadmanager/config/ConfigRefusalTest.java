package com.obrinex.sadmanager.config;

import com.obrinex.sadmanager.AppConfigs;
import com.obrinex.sadmanager.SadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * A remote config without the smartads provider is refused: nothing is applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigRefusalTest {

    @Test
    public void configWithoutSmartAdsIsRefused() throws Exception {
        SadManager.appConfigJson.onNext(AppConfigs.app(AppConfigs.behaviour("1", true)));
        ConfigManager manager = SadManager.getConfigManager().blockingFirst();
        assertTrue(manager.successUpdateConfig().test().awaitDone(1, TimeUnit.SECONDS).values().isEmpty());
    }
}
