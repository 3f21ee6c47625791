/*
 * Suspends while the owner's store saves the given snapshot.
 */
package unnamed

import unnamed.SnapshotStore
import unnamed.StateSnapshot

private suspend fun persistSnapshot(owner: SnapshotStore, snapshot: StateSnapshot) {
    owner.save(snapshot)
}
