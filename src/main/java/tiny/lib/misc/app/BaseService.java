/*
 * Started service base that handles each start intent synchronously in onStartCommand, then calls
 * stopSelf with that start's id.
 */
package tiny.lib.misc.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that hands each start intent to {@link #handleIntent(Intent)} (on the main
 * thread) and then stops, unless another start came in meanwhile.
 */
public abstract class BaseService extends Service {
    protected abstract void handleIntent(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // stopSelf(startId) only stops the service when startId is the latest start, so a start
        // that arrived meanwhile keeps it running until its own call.
        stopSelf(startId);
        // The system does not recreate the service after killing the process unless starts are
        // still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
