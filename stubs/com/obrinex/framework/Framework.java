package com.obrinex.framework;

import android.util.Log;

import com.obrinex.rxbase.Wrapper;
import com.obrinex.sadmanager.SadManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's framework entry point: parses the app config, creates each integration
 * and hands the config to SadManager.
 */
public final class Framework {
    private static final List<Wrapper> integrations = new ArrayList<>();

    private Framework() {
    }

    public static void init(String appJson, Class<? extends Wrapper>[] integrationClasses) {
        try {
            JSONObject config = new JSONObject(appJson);
            for (Class<? extends Wrapper> type : integrationClasses) {
                integrations.add(type.getDeclaredConstructor().newInstance());
            }
            SadManager.appConfigJson.onNext(config);
        } catch (JSONException | ReflectiveOperationException e) {
            Log.e("eco-framework", "init failed", e);
        }
    }
}
