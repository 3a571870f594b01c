package fennevio.apps.undelete.storage

/** The name the scan screen uses for the [FileSystem] a scan runs on (pause, resume, close). */
typealias ScanSession = FileSystem
