/*
 * All members are abstract properties supplied by the implementing screen. RestoreWizard builds on
 * them: its defaults reset and read the abort flag, show scanProgress inside growingLayout, finish
 * the action mode and set busy.
 */
package fennevio.apps.undelete.ui.base

import android.support.v7.view.ActionMode
import fennevio.apps.undelete.storage.StorageVolume
import fennevio.apps.undelete.ui.widgets.GrowingLayout
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What a restore needs from the screen it runs in: the layout that takes the progress view, the
 * abort flag, the volume the files come from, the progress shown for the restore, the busy state
 * (a restore is running, so Back asks before aborting) and the current action mode.
 */
interface RestoreHost {
    val growingLayout: GrowingLayout
    val abortFlag: AtomicBoolean
    val volume: StorageVolume
    val scanProgress: ProgressHolder
    /**
     * Writable because restores set it when they start and clear it when they end.
     */
    var busy: Boolean
    val actionMode: ActionMode?
}
