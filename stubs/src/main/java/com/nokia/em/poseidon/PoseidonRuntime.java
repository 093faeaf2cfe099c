// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Runtime: a registry of services by class, and the settings. */
public final class PoseidonRuntime {
    private static final PoseidonRuntime INSTANCE = new PoseidonRuntime();

    /** Boolean settings; unknown keys are off. */
    public static final class Settings {
        private final Map<String, Boolean> flags = new ConcurrentHashMap<String, Boolean>();

        public boolean isEnabled(String key) {
            return key != null && Boolean.TRUE.equals(flags.get(key));
        }

        /** Stub-only: turns a setting on or off. */
        public void setEnabled(String key, boolean enabled) {
            flags.put(key, enabled);
        }
    }

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();
    private final Settings settings = new Settings();

    private PoseidonRuntime() {
    }

    public static PoseidonRuntime getInstance() {
        return INSTANCE;
    }

    /** The service registered as an instance of the class, or null. */
    public <T> T getService(Class<T> type) {
        Object exact = services.get(type);
        if (exact != null) {
            return type.cast(exact);
        }
        for (Object s : services.values()) {
            if (type.isInstance(s)) {
                return type.cast(s);
            }
        }
        return null;
    }

    /** Registers the service under its class (the name and the flag are kept by the real runtime only). */
    public void registerService(Object service, String name, boolean exclusive) {
        if (service != null) {
            services.put(service.getClass(), service);
        }
    }

    /** Stub-only: removes the service registered under the class. */
    public void unregisterService(Class<?> type) {
        services.remove(type);
    }

    public Settings getSettings() {
        return settings;
    }
}
