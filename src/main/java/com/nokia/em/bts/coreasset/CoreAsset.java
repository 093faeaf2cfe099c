package com.nokia.em.bts.coreasset;

/**
 * State of the core asset shared by its scenarios.
 */
public final class CoreAsset {

    private CoreAsset() {
    }

    /** True while a snapshot is active: scenarios then do not talk to the BTS. */
    public static boolean isOffline() {
        return CoreAssetFactory.isSnapshotActive();
    }
}
