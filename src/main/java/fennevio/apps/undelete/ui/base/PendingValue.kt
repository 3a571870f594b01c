package fennevio.apps.undelete.ui.base

/**
 * Result of one attempt of a retried task: whether it succeeded, an optional value, and whether the
 * task is still pending (then the caller tries again).
 */
class PendingValue(val isSuccessful: Boolean, var value: String? = null, val isPending: Boolean = false) {
    /**
     * The default-argument form Java callers write (RecoveryManager: `new PendingValue(ok, null, false, 6, null)`):
     * bit 2 of mask leaves value null, bit 4 leaves isPending false.
     */
    constructor(isSuccessful: Boolean, value: String?, isPending: Boolean, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?) :
            this(isSuccessful, if (mask and 2 != 0) null else value, if (mask and 4 != 0) false else isPending)
}
