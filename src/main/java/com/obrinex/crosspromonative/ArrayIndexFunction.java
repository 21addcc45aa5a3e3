/*
 * Maps each emitted Integer index to NativePrepare.arrayItem for the one JSONArray fixed at
 * creation, so every index in a stream reads from the same array.
 */
package com.obrinex.crosspromonative;

import io.reactivex.functions.Function;

import org.json.JSONArray;

final class ArrayIndexFunction implements Function {
    private final JSONArray array;

    private ArrayIndexFunction(JSONArray jsonArray) {
        this.array = jsonArray;
    }

    public static Function create(JSONArray jsonArray) {
        return new ArrayIndexFunction(jsonArray);
    }

    @Override
    public Object apply(Object obj) throws Exception {
        // A non-Integer item throws ClassCastException before arrayItem runs.
        return NativePrepare.arrayItem(this.array, (Integer) obj);
    }
}
