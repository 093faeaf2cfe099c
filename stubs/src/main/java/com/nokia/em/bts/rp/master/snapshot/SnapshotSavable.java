// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.snapshot;

import java.util.Collection;

import com.nokia.em.poseidon.services.snapshot.SnapshotService;

/** Something that saves its data into a snapshot. */
public interface SnapshotSavable {
    @SuppressWarnings("rawtypes")
    Collection getSavingTasks(SnapshotService.SnapshotOptions options);

    boolean isLocalisationRequired();

    void save(String url, SnapshotService.SnapshotOptions options, SnapshotCallback callback);

    void cancel(SnapshotCallback callback);

    int getSavingPriority();

    void stopProcess(int id);
}
