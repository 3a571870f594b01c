/*
 * Checks a File before it is read or written; isUsable walks up to the nearest existing folder.
 */
@file:JvmName("FileUtils")

package tiny.lib.kt.android

import java.io.File

/** True when the file exists and can be read (a mount point or folder that can be listed). */
fun isAccessible(file: File): Boolean = file.exists() && file.canRead()

/**
 * True when files can be written here: the folder exists and is writable, or it does not exist
 * yet and its nearest existing parent is a writable folder (so it can be created).
 */
val File.isUsable: Boolean
    get() {
        if (path.isEmpty()) return false // would resolve to the working directory
        var f: File? = absoluteFile
        // e.g. for /data/x/new/sub where only /data/x exists, the writability test falls on
        // /data/x.
        while (f != null && !f.exists()) f = f.parentFile
        return f != null && f.isDirectory && f.canWrite()
    }
