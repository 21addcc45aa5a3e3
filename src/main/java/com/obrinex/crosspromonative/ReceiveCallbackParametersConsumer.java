/*
 * Binds a cluster, name and parameter map at creation and passes them to
 * NativePrepare.publishNeedClose each time an item arrives, with the item as the final String
 * argument.
 */
package com.obrinex.crosspromonative;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class ReceiveCallbackParametersConsumer implements Consumer {

    private final NativeOptionsCluster cluster;
    private final String name;
    /**
     * Holds the caller's map reference as given, so later changes to that map show up in calls
     * made after them.
     */
    private final Map parameters;

    private ReceiveCallbackParametersConsumer(
            final NativeOptionsCluster _cluster,
            final String _name,
            final Map _parameters) {
        cluster = _cluster;
        name = _name;
        parameters = _parameters;
    }

    public static Consumer create(
            final NativeOptionsCluster _cluster,
            final String _name,
            final Map _parameters) {
        return new ReceiveCallbackParametersConsumer(_cluster, _name, _parameters);
    }

    @Override
    public void accept(final Object __callback) throws Exception {
        // Each call reuses the same three captured values; only the String taken from the item
        // changes from call to call.
        NativePrepare.publishNeedClose(cluster, name, parameters, (String) __callback);
    }

}
