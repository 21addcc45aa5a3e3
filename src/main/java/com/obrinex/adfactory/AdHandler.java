/*
 * Keeps one ad entity per banner id, each with its own reactive pipeline that turns visibility
 * events into generated ad content. addEntity stores or replaces an entity. It then either starts
 * a pipeline through handleShowEvent or pushes the newer entity into that banner's latestEntity
 * subject, which a running pipeline reads. Each event records the entity in the static
 * showingEntity subject, waits on the GDPR gate in awaitForPolicy, pairs with the latest detector
 * string and entity, then runs setOptions, parseOptions and generateAdContent. removeAdEntity
 * disposes the pipeline, so a later add starts a new one.
 */
package com.obrinex.adfactory;

import android.app.Activity;

import com.obrinex.adfactory.base.BaseEntity;
import com.obrinex.adfactory.base.IBaseEntity;
import com.obrinex.adfactory.gdpr.AdFActoryGDPRHandler;
import com.obrinex.adfactory.options.AdOptionsCluster;
import com.obrinex.adfactory.options.parser.AdOptionsParser;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class AdHandler
{
    private static final AdFActoryGDPRHandler adfactoruGdpr  = AdFActoryGDPRHandler.getInstance();
    protected static final String             TAG            = "eco-ad-factory-handler";
    /**
     * Static, so it is shared by every AdHandler instance, and as a BehaviorSubject it replays the
     * last value to new subscribers.
     */
    private static final   BehaviorSubject<IBaseEntity>       showingEntity  = BehaviorSubject.create();

    protected Map<String, IBaseEntity> entities = new HashMap<>();

    /**
     * A banner id is present here exactly while addEntity considers its pipeline running;
     * removeAdEntity removes it.
     */
    private final Map<String, Disposable> entityDisposable = new HashMap<>();
    private final Map<String, BehaviorSubject<IBaseEntity>> latestEntity = new HashMap<>();

    protected BehaviorSubject<Activity> activity;

    public AdHandler(BehaviorSubject<Activity> activity)
    {
        this.activity = activity;
    }

    protected abstract Observable<AdOptionsCluster> generateAdContent(AdOptionsCluster options);

    protected abstract Observable<Map<String, Object>> setOptions(IBaseEntity entity, Map params, String countryCode);

    protected Observable<AdOptionsCluster> parseOptions(Map<String, Object> params, AdOptionsParser parser, AdOptionsCluster options)
    {
        return parser.optionsWithDictionary(params, options);
    }

    /**
     * Merges value into the map stored under key, creating an empty one first. It always returns
     * null, so callers must read config itself. An existing non-Map value under key throws
     * ClassCastException at the cast.
     */
    protected Map<String, Object> setOptionsItemToConfig(String key, Map<String, Object> value, Map<String, Object> config)
    {
        if (!config.containsKey(key))
        {
            config.put(key, new HashMap<>());
        }

        Map<String, Object> map = (Map<String, Object>) config.get(key);
        map.putAll(value);
        return null;
    }

    public void addEntity(Observable<Map<String, Object>> adVisibility, IBaseEntity entity, Observable<String> detector, AdOptionsParser parser, AdOptionsCluster fb)
    {
        // A repeat banner id with an equal getUpdated value returns early without touching
        // entities or the pipeline; a different value replaces the entity. The reflective
        // image320x50 read only feeds the log, and a missing field just prints a stack trace.
        if (entities.containsKey(entity.getBannerId()))
        {
            IBaseEntity oldEntity = entities.get(entity.getBannerId());

            String log = entity.getBannerId() + "\t" + entity.getUpdated();
            String oldLog = oldEntity.getBannerId() + "\t" + oldEntity.getUpdated();

            Field field;
            try
            {
                field = entity.getClass().getDeclaredField("image320x50");
                field.setAccessible(true);
                log += "\t" + field.get(entity);
                field = oldEntity.getClass().getDeclaredField("image320x50");
                field.setAccessible(true);
                oldLog += "\t" + field.get(oldEntity);
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }

            if (!oldEntity.getUpdated().equals(entity.getUpdated()))
            {
                Logger.v(TAG, "Update item: " + log + " -> " + oldLog);
            }
            else
            {
                return;
            }
        }
        entities.put(entity.getBannerId(), entity);
        // A banner without a running show pipeline, new or removed before, gets a fresh one.
        if (!entityDisposable.containsKey(entity.getBannerId()))
        {
            Logger.v(TAG(), "latestEntity.put(" + entity.getBannerId() + ")");
            // Seeded with the entity because withLatestFrom drops events until every side has
            // emitted. It must be stored before handleShowEvent runs, since that method looks up
            // this subject while building the chain, and a missing entry would be null there.
            BehaviorSubject<IBaseEntity> value = BehaviorSubject.createDefault(entity);
            latestEntity.put(entity.getBannerId(), value);
            Disposable showEvent = handleShowEvent(adVisibility, entity, detector, parser, fb);
            entityDisposable.put(entity.getBannerId(), showEvent);
        }
        else
        {
            Logger.v(TAG(), "latestEntity.update(" + entity.getBannerId() + ")");
            // Only the subject changes, so the next show event uses the new entity while
            // showingEntity still receives the entity captured when the pipeline began.
            latestEntity.get(entity.getBannerId()).onNext(entity);
        }
    }

    protected Disposable handleShowEvent(Observable<Map<String, Object>> showEvent, IBaseEntity entity, Observable<String> detector, AdOptionsParser parser, AdOptionsCluster fb)
    {
        // Show events arriving before detector has emitted are dropped by withLatestFrom. flatMap
        // lets overlapping events run at once. An error ends the subscription, but its disposable
        // stays in entityDisposable, so addEntity will not restart it until removeAdEntity is
        // called.
        return showEvent
            .doOnNext(map -> showingEntity.onNext(entity))
            .observeOn(Schedulers.computation())
            .doOnNext(par -> Logger.v(TAG(),"awaitForPolicy_start->" + par))
            .flatMap(this::awaitForPolicy)
            .doOnNext(par -> Logger.v(TAG(),"awaitForPolicy_stop->" + par))
            .withLatestFrom(detector, latestEntity.get(entity.getBannerId()), TestLocalObj::new)
            .doOnNext(par -> Logger.v(TAG(),"stating_entity->" + entity))
            .doOnNext(par -> Logger.v(TAG(),"latest_entity->" + par.getEntity()))
            .flatMap(par -> setOptions(par.getEntity(), par.getParams(), par.getVersion()))
            .flatMap(c -> parseOptions(c, parser, fb))
            .doOnNext(c -> Logger.v(TAG(),"generateAdContent"))
            .flatMap(this::generateAdContent)
            .doOnDispose(() -> Logger.v(TAG(), "handleShowEvent disposed " + entity.getBannerId()))
            .subscribe(
                c -> Logger.v(TAG(), "handleShowEvent success"),
                e -> Logger.e(TAG(), String.format("show error. banner_id = %s", entity.getBannerId()), e)
            );
    }

    /**
     * Uses only the first readiness value. If it is true, the method emits value for each emission
     * of getGdprClosed. If it is false, filter leaves the stream empty and defaultIfEmpty emits
     * value at once. If readiness never emits, the event waits.
     */
    protected <T> Observable<T> awaitForPolicy(T value)
    {
        Logger.v(TAG(),"awaitForPolicy_in->" + value);
        return adfactoruGdpr.getGdprDefaultReady()
            .observeOn(Schedulers.computation())
            .doOnNext(ready -> Logger.v(TAG(),"awaitForPolicy_getGdprDefaultReady->" + ready))
            .take(1)
            .filter(ready -> ready)
            .flatMap(ready -> adfactoruGdpr.getGdprClosed())
            .doOnNext(closed -> Logger.v(TAG(),"awaitForPolicy_getGdprClosed->" + closed))
            .map(par -> value)
            .defaultIfEmpty(value)
            .doOnNext(par -> Logger.v(TAG(),"awaitForPolicy_out->" + par));
    }

    /**
     * Disposes the show pipeline for this banner; its latestEntity subject is kept until the banner
     * is added again.
     */
    public void removeAdEntity(BaseEntity entity)
    {
        entities.remove(entity.getBannerId());
        if (entityDisposable.get(entity.getBannerId()) != null)
        {
            entityDisposable.get(entity.getBannerId()).dispose();
        }
        entityDisposable.remove(entity.getBannerId());
    }

    /**
     * Every log call in this class goes through this method, so an override changes their tag
     * while the static TAG field stays the same.
     */
    protected String TAG()
    {
        return TAG;
    }

    /**
     * Holds the withLatestFrom result. The constructor's argument order matches the show-event
     * params, the detector string and the latest entity. The detector string is kept as version
     * and passed to setOptions as countryCode.
     */
    class TestLocalObj
    {
        private final Map<String, Object> params;
        private final String version;
        private final IBaseEntity entity;

        public TestLocalObj(Map<String, Object> params, String detector, IBaseEntity entity)
        {
            this.params = params;
            this.version = detector;
            this.entity = entity;
        }

        public Map<String, Object> getParams()
        {
            return params;
        }

        public String getVersion()
        {
            return version;
        }

        public IBaseEntity getEntity()
        {
            return entity;
        }
    }
}
