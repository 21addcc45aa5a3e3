/*
 * Loads ad entities from config item streams, prepares their resources and registers them with a
 * shared handler. After each successful config update, it also prunes this engine's cached files.
 * Subclasses supply the engine name, the mapping from a config item to an entity, its resource
 * names, and the option parser and cluster. The handler is published through initAdHandler once
 * the first activity arrives. loadResources pairs every item with that handler, so items need it
 * to exist before they are processed. Each loaded entity is given a show stream filtered to its
 * banner id, then reported loaded once per requested load id.
 */
package com.obrinex.adfactory;

import com.obrinex.adfactory.base.IBaseEntity;
import com.obrinex.adfactory.options.AdOptionsCluster;
import com.obrinex.adfactory.options.parser.AdOptionsParser;
import com.obrinex.resourcemanager.SadResourceManager;
import com.obrinex.rxbase.Rx;
import com.obrinex.sadmanager.SadManager;
import com.obrinex.sadmanager.base.IContentItem;
import com.obrinex.sadmanager.config.ConfigManager;
import com.obrinex.sadmanager.config.IUpdateConfig;
import com.obrinex.sadmanager.loading.SmartAdLoader;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AdFactory extends SadManager {

    private static final String TAG = "eco-ad-factory";

    public static final String DEVICE_OPTIONS = "device_options";
    public static final String OFFER_OPTIONS = "offer_options";

    public static final String OPT_LOCALE = "locale";
    public static final String OPT_REGION = "region";

    public static final String OPT_OFFER_PATH = "offer_path";

    public static final String OPT_INAPPS = "inapps";
    public static final String OPT_SUBSCRIPTIONS = "subscriptions";

    public static final String CURRENT_PREFERENCE_FIELD = "onCurrentPreferences";
    public static final String PREFERENCE_CHANGE_FIELD = "onPreferenceChange";
    public static final String PREFERENCE_EXTRA_OPTIONS = "preference_extra_options";

    public static final String DID_FAIL_TO_UPDATE_IN_APPS_AND_SUBSCRIPTIONS_WITH_ERROR = "didFailToUpdateInAppsAndSubscriptionsWithError";
    public static final String INAPPS_DID_UPDATE = "inAppDidUpdate";
    public static final String IN_APP_PURCHASE_DID_COMPLETE = "inAppPurchaseDidComplete";
    public static final String IN_APP_RESTORE_DID_COMPLETE = "inAppRestoreDidComplete";
    public static final String SUBSCRIPTIONS_DID_UPDATE = "subscriptionsDidUpdate";
    public static final String SUBSCRIPTION_PURCHASE_DID_COMPLETE = "subscriptionPurchaseDidComplete";
    public static final String SUBSCRIPTION_RESTORE_DID_COMPLETE = "subscriptionRestoreDidComplete";
    public static final String RESTORE_FAILED_WITH_ERROR = "restoreFailedWithError";

    public static final String PURCHASE_DID_COMPLETE = "purchase_did_complete";
    public static final String PURCHASE_EXTRA_OPTIONS = "purchase_extra_options";
    public static final String PURCHASE_OPTIONS = "purchase_options";
    public static final String PURCHASE_PRODUCT = "purchase_product";
    public static final String RESTORE_DID_COMPLETE = "restore_did_complete";
    public static final String RESTORE_PRODUCT = "restore_product";
    public static final String UPDATE_PURCHASE_PRODUCT = "update_purchase_product";
    public static final String UPDATE_PURCHASE_STATUS = "update_purchase_status";
    public static final String UPDATE_STATUS_DID_COMPLETE = "update_status_did_complete";

    /**
     * Shared by every instance: the behavior's version stream, passed unchanged to each entity
     * registration in loadResources.
     */
    private static final Observable<String> version = getSmartAdsBehavior().map(SmartAdsBehavior::getVersion);


    /**
     * A BehaviorSubject keeps the last published handler, so loadResources can both wait for it
     * with take(1) and read it synchronously with getValue.
     */
    private BehaviorSubject<AdHandler> adHandler = BehaviorSubject.create();


    public BehaviorSubject<AdHandler> getAdHandler() {
        return adHandler;
    }

    public AdFactory() {
        // removes cached files of this engine that the updated config no longer references
        getConfigManager().flatMap(ConfigManager::successUpdateConfig).doOnNext(configuration -> {
            IUpdateConfig config = (IUpdateConfig) configuration;

            List<String> allLoadedResources = new ArrayList<>();

            // Only items whose "engine" value equals this subclass's engine contribute names, so
            // other engines' files are left to their own instances.
            for (Map.Entry<String, Map<String, Object>> entry : config.getSmartAds().getSmartAdItems().entrySet()) {
                if (entry.getValue().get("engine").equals(getEngine())) {
                    allLoadedResources.addAll(getResourceNames(entry));
                }
            }

            // Uses the current activity value, so the cleanup depends on an activity having been
            // emitted before the config update succeeds.
            SadResourceManager adResourceManager = new SadResourceManager(activity.getValue(), getEngine());
            for (String fileName : adResourceManager.getAllLoadedResources()) {
                if (!allLoadedResources.contains(fileName)) {
                    adResourceManager.removeFile(fileName);
                }
            }

        }).subscribe(unsure -> Logger.v(TAG(), "successfully cleared resources"),
                t -> Logger.e(TAG(), t));


    }


    protected String TAG() {
        return TAG;
    }


    protected static String getBaseUrl(String path) {
        URL url = null;

        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            Logger.d(TAG, e.getMessage());
        }

        String baseUrl = "";
        if (url != null) {
            baseUrl = String.format("%s://%s", url.getProtocol(), url.getHost().trim());
        }

        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return baseUrl;
    }

    /**
     * Builds one Rx subscription per content id, in input order, so the result has the same length
     * as the input; an empty array gives an empty array.
     */
    protected static Observable<?>[] eventToObservable(String[] contentIds, Class<?> type) {
        Observable<?>[] observables = new Observable[contentIds.length];
        int i = 0;
        for (String contentId : contentIds) {
            observables[i++] = Rx.subscribe(contentId, type);
        }
        return observables;
    }

    protected abstract List<String> getResourceNames(Map.Entry<String, Map<String, Object>> entry);

    protected abstract IBaseEntity getEntity(Map<String, Object> map);

    protected abstract AdOptionsParser getParser();

    protected abstract AdOptionsCluster getOptionsCluster();

    protected abstract String getEngine();

    /**
     * The handler is published only after the first activity value; take(1) keeps later activity
     * emissions from republishing it.
     */
    protected void initAdHandler(AdHandler adHandler) {
        activity.take(1).doOnNext(activity -> this.adHandler.onNext(adHandler)).subscribe(unsure -> Logger.d(TAG(), "fsHandler create"));
    }

    protected void loadResources(Set<String> loadIds, Observable<Map<String, Object>>... observables) {
        // withLatestFrom drops any item that arrives before the first handler is published; both
        // subscription and mapping run on the io scheduler.
        Observable.mergeArray(observables).withLatestFrom(adHandler.take(1), (objectMap, adHandler) -> objectMap).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .map(this::getEntity)
                .flatMap(adsEntity -> {
                    // The acs domain is recomputed for every entity from the current app config,
                    // reduced to scheme and host.
                    String main_acs_domain = AdFactory.getBaseUrl(appConfigJson.getValue().optJSONObject("acs").optString("main_acs_domain"));
                    // If one entity's resource load fails, that entity yields nothing and is
                    // neither registered nor reported, while the others continue; timeInterval
                    // only serves the duration log.
                    return adsEntity.loadResource(activity.getValue(), main_acs_domain).timeInterval().doOnNext(value -> Logger.d(TAG(), "Time interval: " + value)).map(adsTimeInterval -> adsEntity).onErrorResumeNext(Observable.empty());
                })
                .doOnNext(entity -> adHandler.getValue().addEntity(showSubscribe(entity), entity, version, getParser(), getOptionsCluster()))
                .doOnError(throwable -> Logger.e(TAG(), "ошибка загрузки " + loadIds, throwable)).onErrorResumeNext(Observable.empty()).doOnNext(entity -> {
            // Every entity is reported once per load id; with two ids, notifyLoaded runs twice
            // with the same banner id and type.
            for (String loadId : loadIds) {
                Logger.v(TAG(), String.format("notifyLoaded(%s,%s,%s)", entity.getBannerId(), entity.getType(), loadId));
                SmartAdLoader.notifyLoaded(entity.getBannerId(), entity.getType(), loadId);
            }
        }).subscribe(value -> {

        }, errors -> {
            // Upstream errors are already swallowed, so only a failure in the notify step can
            // reach this handler.
            throw new OnErrorNotImplementedException(errors);
        });
    }

    protected Observable<Map<String, Object>> showSubscribe(IBaseEntity entity) {
        // Listens for "show" events on the computation scheduler and passes only items whose id
        // equals this entity's banner id, emitting their arguments.
        return Rx.subscribeOnComputation("show", IContentItem.class).filter(contentItem -> contentItem.id().equals(entity.getBannerId())).map(IContentItem::arguments).doOnNext(arguments -> {
            Logger.v(TAG(), "show_" + entity.getBannerId());
        });
    }
}
