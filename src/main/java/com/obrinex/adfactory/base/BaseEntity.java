/*
 * Builds an ad entity's common settings from a raw key-value map. parseParams wraps the map in an
 * Observable via RxUtils.parseMapFromMap, then one private reader per setting subscribes to it and
 * copies its key into a field. Any reader that fails stores the error in exception instead of
 * throwing. Only priority is optional; every other key must be present with the right type.
 */
package com.obrinex.adfactory.base;

import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.rxbase.exceptions.EcoRuntimeException;
import com.obrinex.sadmanager.utils.RxUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;

import java.util.Map;

public abstract class BaseEntity implements IBaseEntity {

    /**
     * Reads BaseEntity.class rather than getClass(), so every parsing exception names
     * "BaseEntity", even when raised for a subclass.
     */
    private final String className = BaseEntity.class.getSimpleName();
    protected static final transient String TAG = "eco-ad-entity";
    /**
     * Holds the latest parsing failure, or null if none occurred. Callers must check it after
     * construction, because the constructor never throws for bad input.
     */
    protected EcoRuntimeException exception = null;
    private String type;
    private int priority;
    private String bannerId;
    private String name;
    private String engine;
    private Integer updated;
    private Observable<Map<String, Object>> params;

	protected BaseEntity(Map<String, Object> source) {
        parseParams(source);
    }

    /**
     * Readers run in the order type, priority, banner_id, name, engine, updated, and each failure
     * overwrites exception. If both name and updated are missing, only the updated error remains.
     * A later successful call does not reset exception to null, and a field whose key fails keeps
     * its earlier value.
     */
    public void parseParams(Map<String, Object> source) {
    	this.params = RxUtils.parseMapFromMap(source);
        this.type();
        this.priority();
        this.banner_id();
        this.name();
        this.engine();
        this.updated();
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public String getBannerId() {
        return this.bannerId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getEngine() {
        return this.engine;
    }

    @Override
    public Integer getUpdated() {
        return this.updated;
    }

    @Override
    public Observable<Map<String, Object>> getParams() {
        return this.params;
    }

    /**
     * Shared reader pattern: the filter drops a map that lacks the key, so switchIfEmpty raises an
     * exception with no cause. A value such as "5" fails the Integer cast, and a null value is
     * rejected by RxJava 2's map; onErrorResumeNext wraps both with the cause attached.
     */
    private void updated() {
        this.params
                .filter(p -> p.containsKey("updated"))
                .map(p -> (Integer) p.get("updated"))
                .map(p -> updated = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("updated", className, e)))
                .switchIfEmpty(Observable.error(new EcoParametersParsingException("updated", className)))
                .subscribe(s -> Logger.v(TAG, String.format("updated: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }

    private void engine() {
        this.params
                .filter(p -> p.containsKey("engine"))
                .map(p -> (String) p.get("engine"))
                .map(p -> engine = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("engine", className, e)))
                .switchIfEmpty(Observable.error(new EcoParametersParsingException("engine", className)))
                .subscribe(s -> Logger.v(TAG, String.format("engine: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }

    private void name() {
        this.params
                .filter(p -> p.containsKey("name"))
                .map(p -> (String) p.get("name"))
                .map(p -> name = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("name", className, e)))
                .switchIfEmpty(Observable.error(new EcoParametersParsingException("name", className)))
                .subscribe(s -> Logger.v(TAG, String.format("name: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }

    private void banner_id() {
        this.params
                .filter(p -> p.containsKey("banner_id"))
                .map(p -> (String) p.get("banner_id"))
                .map(p -> bannerId = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("banner_id", className, e)))
                .switchIfEmpty(Observable.error(new EcoParametersParsingException("banner_id", className)))
                .subscribe(s -> Logger.v(TAG, String.format("banner_id: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }

    /**
     * defaultIfEmpty sits before onErrorResumeNext and there is no switchIfEmpty, so a missing key
     * yields 1. A value like "3" still fails the cast, and priority stays unchanged (0 on first
     * parse).
     */
    private void priority() {
        // priority is optional and falls back to 1
        this.params
                .filter(p -> p.containsKey("priority"))
                .map(p -> ((Integer) p.get("priority")).intValue())
                .defaultIfEmpty(1)
                .map(p -> priority = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("priority", className, e)))
                .subscribe(s -> Logger.v(TAG, String.format("priority: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }

    /**
     * Same pattern as updated(): a missing type, a non-String value or a null value sets exception
     * and leaves type unassigned.
     */
    private void type() {
        this.params
                .filter(p -> p.containsKey("type"))
                .map(p -> (String) p.get("type"))
                .map(p -> type = p)
                .onErrorResumeNext((Throwable e) -> Observable.error(new EcoParametersParsingException("type", className, e)))
                .switchIfEmpty(Observable.error(new EcoParametersParsingException("type", className)))
                .subscribe(s -> Logger.v(TAG, String.format("type: %s", s)),
                		e -> exception = (EcoRuntimeException) e);
    }
}
