/*
 * Computes the absolute path of mounts/root under the app's files directory for RecoveryManager's
 * lazy rootMountPath. mkdirs runs before the path is returned, and the path is returned whether or
 * not the directory could be created.
 */
package fennevio.apps.undelete.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.net.HandlerContext;

import java.io.File;

final class MountsRootPathProvider extends Lambda implements Function0 {
    public static final MountsRootPathProvider INSTANCE = new MountsRootPathProvider();

    @Override
    public Object invoke() {
        return this.getRootPath();
    }

    public final String getRootPath() {
        File file = new File(HandlerContext.instance.getFilesDir(), "mounts/root");
        file.mkdirs();
        return file.getAbsolutePath();
    }

    MountsRootPathProvider() {
        super(0);
    }
}
