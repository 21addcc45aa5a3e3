package com.obrinex.adfactory.options.parser;

import com.obrinex.adfactory.options.AdOptionsCluster;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Fills an ad module's options cluster from the parameters of a show.
 */
public abstract class AdOptionsParser {
    public abstract Observable<AdOptionsCluster> optionsWithDictionary(Map<String, Object> params, AdOptionsCluster options);
}
