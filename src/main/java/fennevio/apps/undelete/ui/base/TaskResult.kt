package fennevio.apps.undelete.ui.base

/** The name the scan screen uses for [PendingValue]. */
typealias TaskResult = PendingValue
