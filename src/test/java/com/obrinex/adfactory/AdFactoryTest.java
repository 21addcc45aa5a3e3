/*
 * Builds a minimal ad module from test subclasses and drives it through SadManager and the Rx bus
 * as the app would. The entity echoes the base URL as its resource, the handler records every
 * options map it would show, and the factory names one ".html" resource per entry with a
 * pass-through parser. The tests check that a loaded entry reaches SmartAdLoader and then shows on
 * a "show" request, and that an entity removed and added again shows again. They also check
 * base-URL trimming and how BaseEntity reports bad fields.
 */
package com.obrinex.adfactory;

import android.app.Activity;

import com.obrinex.adfactory.base.BaseEntity;
import com.obrinex.adfactory.base.IBaseEntity;
import com.obrinex.adfactory.options.AdOptionsCluster;
import com.obrinex.adfactory.options.parser.AdOptionsParser;
import com.obrinex.rxbase.Rx;
import com.obrinex.sadmanager.AppConfigs;
import com.obrinex.sadmanager.SadManager;
import com.obrinex.sadmanager.base.ContentItem;
import com.obrinex.sadmanager.loading.SmartAdLoader;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * An ad module as it plugs in: a factory, its handler, entity and options parser.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {

    static class Entity extends BaseEntity {
        Entity(Map<String, Object> source) {
            super(source);
        }

        @Override
        public Observable<?> loadResource(Activity activity, String mainAcsDomainBaseUrl) {
            return Observable.just(mainAcsDomainBaseUrl);
        }

        /**
         * Exposes the exception BaseEntity keeps from construction, which is null when every field
         * parsed.
         */
        RuntimeException error() {
            return exception;
        }
    }

    static class Handler extends AdHandler {
        /**
         * A ReplaySubject keeps each map, even one emitted before the test subscribes.
         */
        final ReplaySubject<Map<String, Object>> shown = ReplaySubject.create();

        Handler(BehaviorSubject<Activity> activity) {
            super(activity);
        }

        @Override
        protected Observable<AdOptionsCluster> generateAdContent(AdOptionsCluster options) {
            return Observable.just(options);
        }

        @Override
        protected Observable<Map<String, Object>> setOptions(IBaseEntity entity, Map params, String countryCode) {
            // Copies the request's parameters, then adds the entity's banner id and the country
            // code under "version". The tests expect "7", taken from the app config or from the
            // Observable given to addEntity.
            Map<String, Object> options = new HashMap<>(params);
            options.put("banner", entity.getBannerId());
            options.put("version", countryCode);
            shown.onNext(options);
            return Observable.just(options);
        }
    }

    static class Factory extends AdFactory {
        @Override
        protected List<String> getResourceNames(Map.Entry<String, Map<String, Object>> entry) {
            return Collections.singletonList(entry.getKey() + ".html");
        }

        @Override
        protected IBaseEntity getEntity(Map<String, Object> map) {
            return new Entity(map);
        }

        @Override
        protected AdOptionsParser getParser() {
            return new AdOptionsParser() {
                @Override
                public Observable<AdOptionsCluster> optionsWithDictionary(Map<String, Object> params, AdOptionsCluster options) {
                    return Observable.just(options);
                }
            };
        }

        @Override
        protected AdOptionsCluster getOptionsCluster() {
            return new AdOptionsCluster();
        }

        @Override
        protected String getEngine() {
            // Matches the "engine" value of the test entry, "test".
            return "test";
        }

        /**
         * The handler is set before resources load. Only the "native" type is requested, which is
         * the entry's type.
         */
        void start(AdHandler handler, Map<String, Object> item) {
            initAdHandler(handler);
            loadResources(new HashSet<>(Collections.singletonList("native")), Observable.just(item));
        }
    }

    @Test
    public void loadedEntityShowsAfterTheGdprGate() throws Exception {
        SadManager.appConfigJson.onNext(AppConfigs.app(AppConfigs.smartAds(), AppConfigs.behaviour("7", true)));
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        Factory factory = new Factory();
        Handler handler = new Handler(SadManager.activity);
        // Subscribed before start so the load is seen. The wait polls every 10 ms for up to 5 s.
        TestObserver<Map<String, Object>> loaded = SmartAdLoader.loaded().test();
        factory.start(handler, item());
        loaded.awaitCount(1, TestObserver.TestWaitStrategy.SLEEP_10MS, 5000);
        assertEquals("ad_1", loaded.values().get(0).get("banner_id"));

        Map<String, Object> arguments = new HashMap<>();
        arguments.put("id", "ad_1");
        arguments.put("type", "native");
        arguments.put("place", "menu");
        // The "show" request names the loaded ad by id and type and adds a place. The recorded
        // options must merge that place with the entity's banner and the config's "7".
        Rx.publishObject("show", new ContentItem(arguments));
        Map<String, Object> options = handler.shown.timeout(5, TimeUnit.SECONDS).blockingFirst();
        assertEquals("menu", options.get("place"));
        assertEquals("ad_1", options.get("banner"));
        assertEquals("7", options.get("version"));
    }

    private static Map<String, Object> item() {
        Map<String, Object> item = new HashMap<>();
        item.put("banner_id", "ad_1");
        item.put("type", "native");
        item.put("engine", "test");
        item.put("name", "one");
        item.put("updated", 1);
        return item;
    }

    @Test
    public void bannerAddedAgainAfterItsRemovalShowsAgain() throws Exception {
        SadManager.appConfigJson.onNext(AppConfigs.app(AppConfigs.smartAds(), AppConfigs.behaviour("7", true)));
        SadManager.activity.onNext(Robolectric.buildActivity(Activity.class).setup().get());
        Handler handler = new Handler(SadManager.activity);
        Factory factory = new Factory();
        Entity entity = new Entity(item());
        PublishSubject<Map<String, Object>> visibility = PublishSubject.create();
        // The same entity and visibility subject go through add, remove and add again. One
        // visibility event afterwards must still reach setOptions, so removal must not block a
        // later showing.
        handler.addEntity(visibility, entity, Observable.just("7"), factory.getParser(), new AdOptionsCluster());
        handler.removeAdEntity(entity);
        handler.addEntity(visibility, entity, Observable.just("7"), factory.getParser(), new AdOptionsCluster());
        visibility.onNext(Collections.singletonMap("place", "menu"));
        assertEquals("ad_1", handler.shown.timeout(5, TimeUnit.SECONDS).blockingFirst().get("banner"));
    }

    @Test
    public void baseUrlKeepsSchemeAndHost() {
        // Scheme and host are kept, while port, path and query are dropped. Text that is not a URL
        // gives an empty string.
        assertEquals("https://acs.example", AdFactory.getBaseUrl("https://acs.example:8443/api/v1/?q=1"));
        assertEquals("", AdFactory.getBaseUrl("not a url"));
    }

    @Test
    public void entityReportsMissingAndInvalidFields() {
        Map<String, Object> source = new HashMap<>();
        source.put("banner_id", "ad_1");
        source.put("type", "native");
        source.put("engine", "test");
        source.put("name", "one");
        source.put("updated", 3);
        Entity complete = new Entity(source);
        assertNull(complete.error());
        // Priority is absent from the source and reads as 1, and updated comes back as the Integer
        // 3.
        assertEquals(1, complete.getPriority());
        assertEquals(Integer.valueOf(3), complete.getUpdated());

        source.remove("name");
        Entity missing = new Entity(source);
        // Without a name the entity still builds, but it keeps an exception that names the field.
        assertEquals("field 'name' of BaseEntity is missing or invalid", missing.error().getMessage());

        source.put("name", "one");
        source.put("updated", 3L);
        Entity invalid = new Entity(source);
        // updated given as the Long 3L fails, with a ClassCastException kept as the cause, so the
        // field must be an Integer.
        assertEquals(ClassCastException.class, invalid.error().getCause().getClass());
    }
}
