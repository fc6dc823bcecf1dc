/*
 * Holds one process-wide AdCreativeGroup in a static field, null until assigned.
 */
package com.prirenia.util;

import com.prirenia.beans.AdCreativeGroup;

public class AppState {
    public static AdCreativeGroup config;

    public AppState() {
    }

    static {
        config = null;
    }
}
