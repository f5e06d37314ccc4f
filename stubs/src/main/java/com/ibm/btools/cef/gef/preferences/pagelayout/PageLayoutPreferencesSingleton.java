// Stand-in for the host modelling program's page layout preferences
// (com.ibm.btools.cef.gef.preferences.pagelayout.PageLayoutPreferencesSingleton): the user's
// page layout preferences, as set during the run.
package com.ibm.btools.cef.gef.preferences.pagelayout;

import java.util.HashMap;

/**
 * Holds the user's page layout preferences by key.
 */
public final class PageLayoutPreferencesSingleton {
    private static final HashMap<String, Object> VALUES = new HashMap<>();

    private PageLayoutPreferencesSingleton() {
    }

    /** Sets the preference with the given key; a null value removes it. */
    public static synchronized void setValue(String key, Object value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    /** Returns a copy of the preferences set so far, by key. */
    public static synchronized HashMap getKeyAndValues() {
        return new HashMap<>(VALUES);
    }
}
