/*
 * Coordinates ad loading through two process-wide RxJava subjects. initLoad publishes an ad's item
 * map on the load subject, and subscribers of load receive it filtered by type and engine.
 * Completion comes back through notifyLoaded on the loaded subject. makeLoadingQueue builds one
 * ordered queue from the flow, the standard banners and the banner space, resolves type entries to
 * ids and publishes each distinct ad. makePriorityLoadingQueue publishes chosen ads first and
 * records their ids in the shared unloadedItem list, which priorityLoad drains as loaded events
 * arrive.
 */
package com.obrinex.sadmanager.loading;

import com.obrinex.sadmanager.smartads.SmartAds;
import com.obrinex.sadmanager.smartadsbehavior.bannerSpace.BannerSpace;
import com.obrinex.sadmanager.smartadsbehavior.flow.Flow;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartAdLoader {
    private static final String STATIC_TAG = "eco-smartads-queue";
    /**
     * Both subjects replay their latest map to each new subscriber, so a late subscriber still
     * sees the most recent load or loaded event.
     */
    private static final BehaviorSubject<Map<String, Object>> load = BehaviorSubject.create();
    private static final BehaviorSubject<Map<String, Object>> loaded = BehaviorSubject.create();
    /**
     * Shared by every instance: makePriorityLoadingQueue adds ids, and priorityLoaded removes each
     * one when its loaded event arrives.
     */
    private static final List<String> unloadedItem = new ArrayList<>();
    private final SmartAds smartAds;


    /**
     * The field initializer runs before the constructor body, so the tag is ready for the
     * constructor's log; the hash tells instances apart.
     */
    private final String TAG = STATIC_TAG + "[" + hashCode() + "]";


    public SmartAdLoader(SmartAds smartAds) {
        Logger.v(TAG, "SmartAdLoader(" + smartAds + ")");
        this.smartAds = smartAds;
    }

    public static Observable<Boolean> priorityLoad() {

        List<String> unloadedItem = SmartAdLoader.unloadedItem;
        Logger.v(STATIC_TAG, "unloadedItem -> " + unloadedItem);

        // For ids [a, b], a loaded "a" removes a and maps to false, which is filtered out; a later
        // "b" empties the list and emits true, and take(1) then completes.
        return SmartAdLoader.priorityLoaded(unloadedItem)
            .map(data -> unloadedItem.isEmpty())
            .doOnNext(empty -> Logger.v(STATIC_TAG, "unloadedItem.isEmpty() -> " + empty))
            .filter(isEmpty -> isEmpty)
            .take(1);
    }

    public static void notifyLoaded(Map<String, Object> loadedMap) {
        loaded.onNext(loadedMap);
    }

    public static void notifyLoaded(final String bannerId, final String type, final String kind) {
        Logger.v(STATIC_TAG, String.format("notifyLoaded(%s,%s,%s)", bannerId, type, kind));

        // priorityLoaded matches on the "banner_id" key, so this id is what clears a pending
        // priority item.
        Map<String, Object> loadedMap = new HashMap<String, Object>() {{
            put("banner_id", bannerId);
            put("type", type);
            put("ad_kind", kind);
        }};

        loaded.onNext(loadedMap);
    }

    public static Observable<Map<String, Object>> load(String type, String engine) {
        // Both filters must pass, so an item reaches a subscriber only when its type and its
        // engine both match.
        return load
            .filter(m -> m.get("type").equals(type))
            .filter(m -> m.get("engine").equals(engine));
    }

    public static Observable<Map<String, Object>> loaded() {
        // Downstream work, including list removal in priorityLoaded, runs on the io scheduler
        // rather than the caller's thread.
        return loaded.observeOn(Schedulers.io());
    }

    private static Observable<Map<String, Object>> priorityLoaded(final List<String> unloadedItem) {
        // Removal happens in doOnNext before priorityLoad's map step, so the emptiness check
        // already reflects the id just loaded.
        return SmartAdLoader.loaded()
            .doOnNext(m -> Logger.d(STATIC_TAG, "loadedHandle(" + m.get("banner_id") + ")"))
            .filter(m -> unloadedItem.contains(m.get("banner_id")))
            .doOnNext(m -> unloadedItem.remove(m.get("banner_id")))
            ;
    }

    public void makeLoadingQueue(Flow flow, BannerSpace bannerSpace) {

        Map<String, Map<String, Object>> smartAdItems = smartAds.getSmartAdItems();
        Map<String, String> idWithType = smartAds.getIdWithType();
        List<String> standardBanners = smartAds.getStandardBannersId();

        // The queue order is flow entries, then standard banners, then banner space items, and
        // this order is the order ads are published.
        flow
            .getFlowQueue()
            .map(flowQueue -> addStandardItem(flowQueue, standardBanners))
            .zipWith(bannerSpace.getAllItems(), (flowQueue, allItems) -> {
                // The flow's list is mutated in place and returned, as addStandardItem does,
                // rather than copied.
                flowQueue.addAll(allItems);
                return flowQueue;
            })
            .observeOn(Schedulers.io())
            .take(1)
            .doOnNext(flowQuque -> loadSmartAdsItems(flowQuque, idWithType, smartAdItems))
            .subscribe()
        ;
    }

    private List<String> addStandardItem(List<String> flowQueue, List<String> standardBanners) {
        flowQueue.addAll(standardBanners);
        return flowQueue;
    }

    private void loadSmartAdsItems(List<String> flowQueue, Map<String,
        String> idWithType,
        Map<String, Map<String, Object>> smartAdItems) {
        Logger.v(TAG, "queue" + flowQueue);
        // The first distinct drops repeated queue entries; the second drops ids produced twice,
        // for example when an id is listed and its type is listed too.
        Observable
            .fromIterable(flowQueue)
            .distinct()
            .flatMap(item -> getItems(item, idWithType))
            .distinct()
            .flatMap(itemId -> loadSmartAdsItem(itemId, smartAdItems))
            .subscribe(smartAdItem -> {
            }, (Throwable err) -> {
                Logger.e(TAG, err.getMessage());
            });
    }

    private Observable<Map<String, Object>> loadSmartAdsItem(String itemId, Map<String, Map<String, Object>> smartAdItems) {
        // Observable.just rejects null, so an id with no item ends this stream through the
        // subscriber's error handler, which logs the message.
        return Observable
            .just(smartAdItems.get(itemId))
            .doOnNext(loadItem -> initLoad(loadItem, false));
    }

    private Observable<String> getItems(String item, Map<String, String> idWithType) {

        return Observable
            .just(item)
            .concatMap(i -> {
                // An entry that is a known id is used as is; any other entry is treated as a type
                // and expanded to every id of that type.
                boolean exists = idWithType.containsKey(i);
                if (exists) {
                    return Observable.just(i);
                } else {
                    return getIdByType(i, idWithType);
                }
            });
    }

    public void makePriorityLoadingQueue(List<String> priorityList) {
        for (Map.Entry<String, Map<String, Object>> item : smartAds.getSmartAdItems().entrySet()) {
            // The else-if adds an item at most once per call, even when both its id and its type
            // are in the list.
            if (priorityList.contains(item.getKey())) {
                unloadedItem.add(item.getKey());
                initLoad(item.getValue(), true);
            } else if (priorityList.contains(item.getValue().get("type"))) {
                unloadedItem.add(item.getKey());
                initLoad(item.getValue(), true);
            }
        }
    }

    // Emits each id whose type matches the given one.
    private Observable<String> getIdByType(String item, Map<String, String> idWithType) {
        return Observable
            .fromIterable(idWithType.entrySet())
            .groupBy(entry -> {
                String type = entry.getValue();
                return type.equals(item)
                    ? entry.getKey()
                    : "";
            })
            .map(GroupedObservable::getKey)
            .filter(gKey -> !gKey.isEmpty());
    }

    private void initLoad(Map<String, Object> loadItem, boolean priority) {
        String id = (String) loadItem.get("banner_id");
        String type = (String) loadItem.get("type");
        String engine = (String) loadItem.get("engine");
        // The priority flag only changes the log text; both paths publish the same map.
        String s = priority ? "priority" : "non_priority";
        Logger.d(TAG, "initLoad[ " + id + " : " + s + ":" + type + "," + engine);
        load.onNext(loadItem);
    }
}
