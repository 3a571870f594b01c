package fennevio.apps.undelete.util

/** The name the scan screen uses for [RecoveryManager]: the result lists and the running scans. */
class ScanManager private constructor(private val manager: RecoveryManager) {
    /** The result lists keyed by category. */
    val files
        get() = manager.fileLists

    fun prepareScan() = manager.clearRecoveredFiles()

    fun releaseResults() = manager.clearRecoveredFiles()

    fun cancelScan() = manager.abortScans()

    companion object {
        @JvmStatic
        val instance: ScanManager
            get() = ScanManager(RecoveryManager.getInstance())
    }
}
