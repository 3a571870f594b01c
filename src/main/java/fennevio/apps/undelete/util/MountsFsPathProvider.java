/*
 * Computes the absolute path of mounts/fs under the app's files directory. RecoveryManager reads
 * it once through a lazy and uses it as the mount point. Unlike the root provider, it does not
 * create the directory.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.net.HandlerContext;

import java.io.File;

final class MountsFsPathProvider extends Lambda implements Function0 {
    public static final MountsFsPathProvider INSTANCE = new MountsFsPathProvider();

    @Override
    public Object invoke() {
        return this.getFsPath();
    }

    public final String getFsPath() {
        return new File(HandlerContext.instance.getFilesDir(), "mounts/fs").getAbsolutePath();
    }

    MountsFsPathProvider() {
        super(0);
    }
}
