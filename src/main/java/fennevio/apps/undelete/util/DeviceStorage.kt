/*
 * Gives wizard code one shared object over RecoveryManager. The list properties read through to
 * the manager on each access, and the inner Shell owns the root session and starts a storage
 * reload each time the session is renewed.
 */
package fennevio.apps.undelete.util

import fennevio.apps.undelete.storage.StorageVolume
import tiny.lib.misc.root.RootShell

/**
 * The wizard's view of the device storage: the root session the storage service works through and the
 * volume lists [RecoveryManager] keeps. `volumes` stands for RecoveryManager's cached lists, so clearing it
 * makes the next read list the volumes again; the other lists are worked out from it.
 */
class DeviceStorage private constructor(private val manager: RecoveryManager) {
    val rootShell = Shell()

    /**
     * Each read returns a new wrapper that delegates every call to manager.volumes, so additions
     * and removals change the manager's list; only clear is changed.
     */
    val volumes: MutableList<StorageVolume>
        get() = object : MutableList<StorageVolume> by manager.volumes {
            // The user volumes (and the data volume and cards read from them) are worked out anew too.
            override fun clear() {
                manager.volumes.clear()
                manager.userVolumes.clear()
            }
        }

    /** The external cards (sdcard, media_rw), sorted by path. */
    val extraVolumes: MutableList<StorageVolume>
        get() = manager.externalVolumes

    /** The data volume (/data), or null when the device lists none. */
    val primaryVolume: StorageVolume?
        get() = manager.findDataVolume()

    val mountPoints: MutableList<String>
        get() = mutableListOf(manager.mountPoint)

    /** The root session: reset() opens a new one and has the storage service list the volumes again. */
    inner class Shell {
        private var shell: RootShell? = null

        fun reset() {
            // The old session is closed before a new one opens, so at most one session is held.
            terminate()
            shell = RootShell.open()
            // Runs only when RootShell.open returned without throwing.
            manager.storageClient.reload()
        }

        fun terminate() {
            // With no session this does nothing, so terminate may be called more than once.
            shell?.close()
            shell = null
        }
    }

    companion object {
        @JvmStatic
        val instance: DeviceStorage by lazy { DeviceStorage(RecoveryManager.getInstance()) }
    }
}
