package com.obrinex.adfactory.base;

import android.app.Activity;

import io.reactivex.Observable;

import java.util.Map;

/**
 * One ad entity of an engine, read from its smartads item.
 */
public interface IBaseEntity {
    String getType();

    int getPriority();

    String getBannerId();

    String getName();

    String getEngine();

    Integer getUpdated();

    Observable<Map<String, Object>> getParams();

    /**
     * Makes the entity's files ready, emitting once they are.
     */
    Observable<?> loadResource(Activity activity, String mainAcsDomainBaseUrl);
}
