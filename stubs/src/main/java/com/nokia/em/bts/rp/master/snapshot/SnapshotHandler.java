// Stand-in for the framework type of the same name (not the real framework): a small working replacement.
package com.nokia.em.bts.rp.master.snapshot;

/** Handles snapshots (type only). */
public interface SnapshotHandler {
}
