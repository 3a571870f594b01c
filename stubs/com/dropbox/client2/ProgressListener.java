// Stand-in for the old Dropbox Android SDK's ProgressListener (com.dropbox.client2, not served here); used by
// the tiny.lib.sync.DropboxClient replacement.
package com.dropbox.client2;

/**
 * Hears how many bytes of a transfer are done.
 */
public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
