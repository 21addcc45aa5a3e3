package com.obrinex.sadmanager.config;

import com.obrinex.sadmanager.AppConfigs;
import com.obrinex.sadmanager.SadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A remote config without the smartads provider is refused: nothing is applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigRefusalTest {

    @Test
    public void configWithoutSmartAdsIsRefused() throws Exception {
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        SadManager.appConfigJson.onNext(AppConfigs.app(AppConfigs.behaviour("1", true)));
        ConfigManager manager = SadManager.getConfigManager().blockingFirst();
        assertTrue(manager.successUpdateConfig().test().awaitDone(1, TimeUnit.SECONDS).values().isEmpty());
        // The refusal is handled where it happens; nothing reaches RxJava's global handler.
        assertEquals(Collections.emptyList(), unhandled);
    }
}
