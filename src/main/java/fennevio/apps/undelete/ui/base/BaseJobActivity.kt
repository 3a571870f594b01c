/*
 * Hosts one job fragment in the mainFrame container and tells it when the screen moves between
 * Active and Background. onUserLeaveHint sets Background, onResume sets Active, and the state
 * setter notifies the fragment only on a real change. Back presses finish only if the fragment
 * confirms the abort. A partial wake lock held in the companion is shared by every instance.
 */
package fennevio.apps.undelete.ui.base

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import fennevio.apps.undelete.R
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.misc.annotations.LayoutBinding

@LayoutBinding("R.layout.activity_job")
public abstract class BaseJobActivity : AdActivity() {


    /**
     * Set by addFragment; while null, state changes reach no one and back always proceeds.
     */
    private var fragment: JobFragment? = null

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
    }

    protected fun addFragment(fragment: JobFragment) {
        this.fragment = fragment
        getSupportFragmentManager().beginTransaction().let {
            it.add(R.id.mainFrame, fragment)
            it.commit()
        }
    }

    public enum class JobState {
        Background,
        Active
    }

    public var state: JobState = JobState.Active
    set(state: JobState) {
        // Resuming while already Active sends no second notification.
        if (field != state) {
            field = state
            fragment?.onActivityStateChanged(state)
        }
    }

    fun acquireWakeLock() {

        // Skipping when held means two calls take the lock once, so one release frees it.
        if (sWakeLock?.isHeld() ?: false)
            return

        sWakeLock?.acquire()
    }

    fun releaseWakeLock() {
        if (sWakeLock?.isHeld() ?: false) {
            sWakeLock?.release()
        }
    }

    override fun onBackPressed() {

        var abort = true

        if (fragment != null)
            // A false answer keeps the activity open.
            abort = fragment!!.confirmAbort()

        if (abort)
            super.onBackPressed()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        state = JobState.Background
    }

    override fun onResume() {
        super.onResume()
        state = JobState.Active
    }


    companion object {

        /**
         * Built on first use from HandlerContext.instance, not an activity; null without a
         * PowerManager, which makes acquire and release do nothing.
         */
        private val sWakeLock: PowerManager.WakeLock? by lazy(LazyThreadSafetyMode.NONE) {
            val pm = HandlerContext.instance.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return@lazy null
            pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "restore_lock")
        }
    }
}
