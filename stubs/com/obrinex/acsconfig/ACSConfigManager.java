package com.obrinex.acsconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the remote config service. With no server, each provider is answered from its own
 * acs.options entry ("version" and "content"). The first answer becomes the current config and
 * the listeners get updateConfig; a later answer with another version waits for validation.
 */
public final class ACSConfigManager {
    private static final List<ACSConfigManagerListener> listeners = new CopyOnWriteArrayList<>();
    private static AcsConfig current;
    private static AcsConfig waiting;

    private ACSConfigManager() {
    }

    public static void addListener(ACSConfigManagerListener listener) {
        listeners.add(listener);
    }

    public static void fetchConfigForProviders(List<ACSProvider> providers) {
        Map<String, ACSProviderConfig> answer = new HashMap<>();
        List<String> keys = new ArrayList<>();
        boolean changed = false;
        for (ACSProvider provider : providers) {
            ACSProviderConfig config = new ACSProviderConfig(provider.getOption().opt("version"),
                    provider.getOption().optJSONObject("content"));
            answer.put(provider.getKeyProvider(), config);
            keys.add(provider.getKeyProvider());
            ACSProviderConfig old = current == null ? null : current.getConfigForProvidersKeys(provider.getKeyProvider());
            changed |= old == null || !Objects.equals(old.getVersion(), config.getVersion());
        }
        AcsConfig config = new AcsConfig(answer);
        if (current == null) {
            current = config;
            for (ACSConfigManagerListener listener : listeners) listener.updateConfig(config, keys);
        } else if (changed) {
            waiting = config;
            for (ACSConfigManagerListener listener : listeners) listener.requestValidation(config, providers);
        }
    }

    public static AcsConfig currentConfig() {
        return current;
    }

    public static AcsConfig waitingConfig() {
        return waiting;
    }
}
