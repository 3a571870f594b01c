package fennevio.apps.undelete.ui.base

/**
 * Result of one attempt of a retried task: whether it succeeded, an optional value, and whether the
 * task is still pending (then the caller tries again).
 */
class PendingValue(val isSuccessful: Boolean, var value: String? = null, val isPending: Boolean = false)
