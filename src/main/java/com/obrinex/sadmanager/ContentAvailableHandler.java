/*
 * Tracks which smart ads have finished loading, keyed by banner id, and filters a banner space's
 * content items down to those that can be shown. The constructor subscribes to a stream of
 * loaded-ad maps and passes each one to addReadySmartAd, which merges it into the shared
 * readyIdSmartAdWithType map and publishes a status-changed event. checkReadyContent expands each
 * content item into clones for matching ready ads and merges settings from the configured flow. It
 * then stamps an ad kind into each item's arguments and drops items rejected by the ad status, the
 * internet state or load readiness. dispose ends both subscriptions.
 */
package com.obrinex.sadmanager;

import com.obrinex.rxbase.Rx;
import com.obrinex.sadmanager.base.IBannerSpaceContent;
import com.obrinex.sadmanager.base.IContentItem;
import com.obrinex.sadmanager.support.SAdManagerStatus;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blocks or allows the loading of the element based on contextual information.
 * <p>
 * Ready smart ads are kept per banner id with the following structure:
 * <pre>
 * <code>
 * {
 *    "banner_id": "...",
 *    "type": "...",
 *    "&lt;ad_kind&gt;": true
 * }
 * </code>
 * </pre>
 * <p>
 * Checking a content item is composed of three layers:
 * <ul>
 * <li>Allowed: depends on the current ad status
 * <ul>
 * <li>ALL: all ads and offers</li>
 * <li>REWARDS AND OFFERS: rewarded, offer or launch_screen kinds</li>
 * <li>REWARDS: rewarded kind</li>
 * <li>OFFERS: offer or launch_screen kinds</li>
 * </ul>
 * Without internet connection only offer and launch_screen kinds are allowed.
 * </li>
 * <li>Type: the item matches a ready smart ad by id or by type</li>
 * <li>Readiness: the ad kind of the item has been loaded</li>
 * </ul>
 */
public class ContentAvailableHandler {

    private static String TAG = "eco-sad-content-available";
    private final Disposable loadAdDisposable;
    private final Disposable loadStandardDisposable;
    /**
     * Maps a banner id to its entry, which holds "banner_id", "type" and one true flag per loaded
     * ad kind. It is concurrent because the loaded stream writes it while checkReadyContent and
     * isAdKindContentReady read it.
     */
    private final Map<String, Map<String, Object>> readyIdSmartAdWithType = new ConcurrentHashMap<>();


    public ContentAvailableHandler(Observable<Map<String, Object>> obsLoaded,
                                   boolean firstConfig) {
        // Non-standard kinds are recorded as soon as they arrive. Every emitted map needs an
        // "ad_kind" entry, because it is compared without a null check.
        loadAdDisposable = obsLoaded
                .filter(data -> !data.get("ad_kind").equals("standard"))
                .doOnNext(it -> Logger
                        .d(TAG, "loadAdDisposable(isFirstConfig:" + firstConfig + ",[" + it + "]loaded())"))
                .doOnNext(this::addReadySmartAd)
                .subscribe();

        // Standard kinds are recorded immediately unless this is the first configuration. On the
        // first configuration, withLatestFrom only lets a standard load through after the config
        // manager's errorUpdateConfig stream has emitted at least once. Standard loads that arrive
        // before that are dropped, not queued.
        loadStandardDisposable = !firstConfig ? obsLoaded
                .filter(data -> data.get("ad_kind").equals("standard"))
                .doOnNext(it -> Logger
                        .d(TAG, "loadStandardDisposable(isFirstConfig:" + firstConfig + ",[" + it + "]loaded())"))
                .doOnNext(this::addReadySmartAd)
                .subscribe() : obsLoaded
                .filter(data -> data.get("ad_kind").equals("standard"))
                .doOnNext(it -> Logger
                        .d(TAG, "loadStandardDisposable(isFirstConfig:" + firstConfig + ",[" + it + "]buffered())"))
                .withLatestFrom(
                        SadManager.getConfigManager().flatMap(it -> it.errorUpdateConfig().doOnNext(
                                n -> Logger.e(TAG, "loadStandardDisposable:errorUpdateConfig"))),
                        (data, conf) -> data)
                .doOnNext(it -> Logger
                        .d(TAG, "loadStandardDisposable(isFirstConfig:" + firstConfig + ",[" + it + "]loaded())"))
                .doOnNext(this::addReadySmartAd)
                .subscribe();
    }


    /**
     * After this, new loads no longer reach readyIdSmartAdWithType, but entries already recorded
     * stay in the map.
     */
    public void dispose() {
        loadAdDisposable.dispose();
        loadStandardDisposable.dispose();
    }


    /**
     * Returns the live map rather than a copy, so callers see later loads, and any change they
     * make affects every check here.
     */
    public Map<String, Map<String, Object>> getReadyIdSmartAdWithType() {
        return readyIdSmartAdWithType;
    }


    /**
     * Merges into any existing entry for the banner, so kinds accumulate. For example, a banner
     * that loads "offer" and then "rewarded" ends with both flags true, while its "type" is
     * overwritten by the latest load. The status event is published on every call, even when the
     * flag was already set.
     */
    public void addReadySmartAd(Map<String, Object> configuration) {
        Logger.v(TAG, this.toString() + ".addReadySmartAd(" + configuration + ")");
        String bannerId = (String) configuration.get("banner_id");
        String type = (String) configuration.get("type");
        String kind = (String) configuration.get("ad_kind");
        Map<String, Object> ids = readyIdSmartAdWithType.get(bannerId);
        // A new entry map is created only for an unseen banner. The put below stores it, or stores
        // the same reference again.
        if (ids == null) ids = new HashMap<>();
        ids.put("banner_id", bannerId);
        ids.put("type", type);
        ids.put(kind, true);
        readyIdSmartAdWithType.put(bannerId, ids);
        Rx.publish("ready_smart_ad_status_changed", TAG);
    }


    /**
     * Looks up the item's ad_kind, stamped earlier by addKindsToOptions, among the banner's flags;
     * a kind the banner lacks gives false. For example, flags {"offer": true} and ad_kind
     * "rewarded" give false.
     */
    private boolean checkAdKindReady(Map<String, Object> adLoaded, Map<String, Object> content) {
        String adKind = (String) content.get("ad_kind");
        boolean ready = false;
        if (adLoaded.containsKey(adKind)) {
            // Standard and native kinds count as ready once present, without checking the flag
            ready = adKind.equals("standard") || adKind.equals("native") || (boolean) adLoaded.get(adKind);
        }
        Logger.v(TAG, "checkAdKindReady(" + adKind + ")->" + ready);
        return ready;
    }


    /**
     * With forceBackup the item passes through unchanged. Otherwise it is emitted once for each
     * configured item that shares its id or its ready ad's type. If its ready ad has a standard
     * flag, it is emitted for every configured item. Every emission is the same item object, so
     * settings merged from earlier matches remain on it.
     */
    private Observable<IContentItem> filterItemByFlow(final IContentItem item,
                                                      final List<IContentItem> configContentItem,
                                                      Boolean forceBackup) {
        if (forceBackup) {
            return Observable.just(item);
        } else {
            return Observable.fromIterable(configContentItem)
                    .cast(IContentItem.class)
                    .filter(j -> {
                        // The lookup by item.id() finds an entry, because checkAndGetItemsFromType
                        // only produces ids that are keys of readyIdSmartAdWithType.
                        boolean available = j.id().equals(item.id()) || j.type()
                                .equals(readyIdSmartAdWithType.get(item.id()).get("type")) || Boolean.TRUE.equals(
                                readyIdSmartAdWithType.get(item.id()).get("standard"));
                        if (!available)
                            Logger.v(TAG, "item " + item + " blocked by Flow");
                        return available;
                    })
                    .map(k -> addSettingsFromFlow(item, k));
        }
    }


    /**
     * Emits the content items of the banner space that are ready, allowed and match the configured flow.
     * The "forced" setting skips the flow check.
     */
    public Observable<IContentItem> checkReadyContent(IBannerSpaceContent readyContentInfo,
                                                      final List<IContentItem> configContentItem,
                                                      String bseType) {

        Map<String, Object> configuration = readyContentInfo.settings();
        String tag = TAG + "-" + bseType;
        // When "forced" is absent the flow check runs. A present "forced" value is cast to
        // Boolean.
        Boolean forceBackup = configuration.containsKey("forced") ?
                              (Boolean) configuration.get("forced") : false;
        // The whole list is wrapped so it is logged once and then flattened. concatMap keeps the
        // clones in the order of the original items.
        return Observable.just(readyContentInfo.listContentItems())
                .doOnNext(k -> Logger.d(tag, "checkReadyContent(bse:{" + readyContentInfo
                        .listContentItems() + "},cfi{" + configContentItem + "}"))
                .flatMap(Observable::fromIterable)
                .concatMap(this::checkAndGetItemsFromType)
                .flatMap(item -> filterItemByFlow(item, configContentItem, forceBackup))
                // Añadimos la información de adKind para checkear condiciones. Requiere que sea un clon
                .doOnNext(item -> addKindsToOptions(readyIdSmartAdWithType.get(item.id()),
                        item.arguments()))
                .filter(content -> {
                    // The ad status is checked against the kind just stamped into the arguments.
                    Map<String, Object> options = content.arguments();
                    boolean allowed = isAllowed(options);
                    if (!allowed) Logger.v(tag, "blocked by isAllowed");
                    return allowed;
                })
                .filter(content -> {
                    boolean allowed = isInternetAllowed(content.arguments());
                    if (!allowed) Logger.v(tag, "blocked by isInternetAllowed");
                    return allowed;
                })
                .filter(it -> {
                    // The item id is a key of readyIdSmartAdWithType, so the banner entry passed
                    // here is present.
                    boolean check = checkAdKindReady(readyIdSmartAdWithType.get(it.id()),
                            it.arguments());
                    if (!check) Logger.v(tag, "blocked by checkAdKindReady");
                    return check;
                });
    }


    /**
     * The configured item's arguments are copied, then "id", "type" and any key the item already
     * has are removed, and the rest is added to the item. The item's own values therefore win. For
     * example, item {"a":1} with configured {"id":"x","a":2,"b":3} becomes {"a":1,"b":3}. The item
     * is mutated and returned.
     */
    private IContentItem addSettingsFromFlow(IContentItem itemSettings, IContentItem itemConf) {
        Map<String, Object> settingsCopy = new HashMap<>(itemConf.arguments());
        settingsCopy.remove("id"); // Quitamos el id, puesto que no se debe sobreescribir
        settingsCopy.remove("type"); // Quitamos el type, puesto que no se debe sobreescribir
        settingsCopy.keySet().removeAll(itemSettings.arguments().keySet());
        itemSettings.arguments().putAll(settingsCopy);
        return itemSettings;
    }


    /**
     * Creates clones of the content item for the ready smart ads, either by its own id
     * (taking the type from the ready smart ad) or by matching type.
     */
    private Observable<IContentItem> checkAndGetItemsFromType(IContentItem item) {
        // If the item's own id is ready, a single clone keeps that id and takes the ready ad's
        // type. Otherwise there is one clone per ready banner whose type equals the item's type,
        // each given that banner's id. With no match the stream is empty and the item is dropped.
        if (readyIdSmartAdWithType.containsKey(item.id())) {
            return Observable.just(item.cloneWithNewId(item.id()))
                    .doOnNext(clone -> clone.setType(
                            (String) readyIdSmartAdWithType.get(clone.id()).get("type")));
        } else {
            return Observable.fromIterable(readyIdSmartAdWithType.entrySet())
                    .filter(data -> data.getValue().get("type").equals(item.type()))
                    .map(entry -> item.cloneWithNewId(entry.getKey()))
                    .map(clone -> clone);
        }
    }


    /**
     * The kind is taken from the first boolean flag met while iterating the banner's entry, which
     * is a HashMap, so with several flags the winner follows that map's order. ref is the nested
     * "options" map when one is present, and it is only read for the "rewarded" preference.
     */
    private void addKindsToOptions(Map<String, Object> ids, Map<String, Object> content) {
        Map<String, Object> ref = !content.isEmpty() && content.get("options") != null ?
                                  (Map<String, Object>) content.get("options") : content;

        // Only flags are considered; the "banner_id" and "type" strings are skipped by the
        // instanceof check.
        for (Map.Entry<String, Object> x : ids.entrySet()) {
            if (x.getValue() instanceof Boolean) {
                switch (x.getKey()) {
                    case "interstitial":
                    case "rewarded":
                        // An interstitial or rewarded load becomes "rewarded" only when the
                        // options ask for it. For example, flags {"interstitial": true} with
                        // options rewarded=true give "rewarded", and without that option they give
                        // "interstitial".
                        if (ref.containsKey("rewarded") &&
                                (boolean) ref.get("rewarded")) {
                            content.put("ad_kind", "rewarded");
                        } else {
                            content.put("ad_kind", "interstitial");
                        }
                        return; // Salimos del todo
                    case "offer":
                        content.put("ad_kind", "offer");
                        return; // Salimos del todo
                    case "launch_screen":
                        content.put("ad_kind", "launch_screen");
                        return;
                    case "standard":
                        content.put("ad_kind", "standard");
                        return;
                    case "native":
                        content.put("ad_kind", "native");
                        // Unlike the other cases this only leaves the switch, so a later flag in
                        // the loop can replace "native".
                        break;
                    case "internal":
                        content.put("ad_kind", "internal");
                        return; // Salimos del todo
                }
            }
        }
    }


    /**
     * Before any ad status has been set this returns false, so every item is blocked. AllElemets
     * allows every kind, including standard, native and internal.
     */
    private boolean isAllowed(Map<String, Object> content) {
        String adKind = (String) content.get("ad_kind");
        if (AdStatusHandler.getAdStatus().hasValue()) {
            switch ((SAdManagerStatus) AdStatusHandler.getAdStatus().getValue()) {
                case AllElemets:
                    return true;
                case RewardsAndOffers:
                    return adKind.equals("rewarded") ||
                            adKind.equals("offer") ||
                            adKind.equals("launch_screen");
                case RewardsOnly:
                    return adKind.equals("rewarded");
                case OffersOnly:
                    return adKind.equals("offer") ||
                            adKind.equals("launch_screen");
                default:
                    return false;
            }
        }
        return false;
    }


    /**
     * offer and launch_screen pass without a connection; every other kind needs the current
     * internet state to be true.
     */
    private boolean isInternetAllowed(Map<String, Object> content) {
        String adKind = (String) content.get("ad_kind");
        boolean internetConnection = AdStatusHandler.getInternetState().getState();
        return adKind.equals("offer") || adKind.equals("launch_screen") || internetConnection;
    }


    /**
     * Returns true if any banner has a true flag for the kind, whatever its type. An empty map
     * gives false.
     */
    public boolean isAdKindContentReady(String adKind) {
        for (Map<String, Object> smartAdInfo : readyIdSmartAdWithType.values()) {
            if (smartAdInfo.containsKey(adKind) && Boolean.TRUE.equals(smartAdInfo.get(adKind))) {
                return true;
            }
        }
        return false;
    }


    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "@" + this.hashCode();
    }
}
