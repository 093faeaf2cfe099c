// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master;

/** Key of one configuration (e.g. a radio technology); a value usable as a map key. */
public final class ConfigurationKey {
    private final String name;

    public ConfigurationKey(String name) {
        this.name = name == null ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigurationKey && ((ConfigurationKey) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
