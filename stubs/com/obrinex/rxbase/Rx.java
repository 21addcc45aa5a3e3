package com.obrinex.rxbase;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's rxbase event bus: one RxJava subject per stream name. publish puts a map
 * of its key/value pairs (a single value under "value") on the stream; subscribe reads it back.
 */
public final class Rx {
    private static final Map<String, Subject<Object>> streams = new ConcurrentHashMap<>();

    private Rx() {
    }

    private static Subject<Object> stream(String name) {
        return streams.computeIfAbsent(name, n -> PublishSubject.create().toSerialized());
    }

    public static void publish(String name, String tag, Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        if (keysAndValues.length == 1) {
            map.put("value", keysAndValues[0]);
        } else {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            }
        }
        stream(name).onNext(map);
    }

    /**
     * Puts the object itself on the stream, for streams that carry typed items.
     */
    public static void publishObject(String name, Object item) {
        stream(name).onNext(item);
    }

    @SuppressWarnings("unchecked")
    public static Observable<Map<String, Object>> subscribe(String name) {
        return stream(name).ofType(Map.class).map(m -> (Map<String, Object>) m);
    }

    public static <T> Observable<T> subscribe(String name, Class<T> type) {
        return stream(name).ofType(type);
    }

    public static Observable<Map<String, Object>> subscribeOnComputation(String name) {
        return subscribe(name).observeOn(Schedulers.computation());
    }

    public static <T> Observable<T> subscribeOnComputation(String name, Class<T> type) {
        return subscribe(name, type).observeOn(Schedulers.computation());
    }
}
