/*
 * No-op completion listener for media scans whose results are ignored.
 */
package fennevio.apps.undelete.ui

import android.media.MediaScannerConnection
import android.net.Uri

internal object EmptyScanListener : MediaScannerConnection.OnScanCompletedListener {
  override fun onScanCompleted(path: String?, uri: Uri?) {}
}
