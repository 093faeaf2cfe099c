// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.snapshot;

/**
 * Progress of a snapshot save (codes: 7 = in progress, 8 = done, 4 = failed). Implement the first four
 * methods; the other names are aliases of them.
 */
public interface SnapshotCallback {
    void startTask(String name, int status, int timeoutMs, boolean localisationRequired);

    void updateTask(String name, int status, boolean localisationRequired);

    void taskFinished(SnapshotSavable source);

    void taskCancelled(SnapshotSavable source);

    default void beginTask(String name, int status, int timeoutMs, boolean localisationRequired) {
        startTask(name, status, timeoutMs, localisationRequired);
    }

    default void updateProgress(String name, int status, int timeoutMs, boolean localisationRequired) {
        startTask(name, status, timeoutMs, localisationRequired);
    }

    default void reportStatus(String name, int status, boolean localisationRequired) {
        updateTask(name, status, localisationRequired);
    }

    default void updateStatus(String name, int status, boolean localisationRequired) {
        updateTask(name, status, localisationRequired);
    }

    default void finished(SnapshotSavable source) {
        taskFinished(source);
    }

    default void savingFinished(SnapshotSavable source) {
        taskFinished(source);
    }

    default void cancelled(SnapshotSavable source) {
        taskCancelled(source);
    }

    default void savingCancelled(SnapshotSavable source) {
        taskCancelled(source);
    }
}
