// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.poseidon.services.snapshot;

/** Snapshot service; only its options are used. */
public final class SnapshotService {
    /** What a snapshot saves. */
    public enum SnapshotOptions { AVAILABLE_DATA, ALL_DATA }

    private SnapshotService() {
    }
}
