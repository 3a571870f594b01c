package fennevio.apps.undelete.storage.sqlite.recovery;

import fennevio.apps.undelete.storage.io.StoreSource;
import fennevio.apps.undelete.storage.sqlite.Pattern;
import fennevio.apps.undelete.storage.sqlite.scan.ScanEvents;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The name the app-data restore job imports for {@link fennevio.apps.undelete.storage.sqlite.SqliteCopier}.
 */
public final class SqliteCopier {
    private SqliteCopier() {
    }

    public static void copy(StoreSource source, Pattern pattern, Function1<? super ScanEvents, Unit> setup) throws IOException {
        fennevio.apps.undelete.storage.sqlite.SqliteCopier.copy(source, pattern, setup);
    }
}
