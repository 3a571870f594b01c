/*
 * Supplies a new, empty ConcurrentHashMap from FileSystem to Integer each time it is invoked, as a
 * zero-argument function object shared through the single INSTANCE.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.FileSystem;

final class ConcurrentCountMapFactory extends Lambda implements Function0 {
    public static final ConcurrentCountMapFactory INSTANCE = new ConcurrentCountMapFactory();

    @Override
    public Object invoke() {
        return this.createMap();
    }

    public final ConcurrentHashMap<FileSystem, Integer> createMap() {
        return new ConcurrentHashMap<FileSystem, Integer>();
    }

    ConcurrentCountMapFactory() {
        // Arity 0 matches invoke() taking no arguments.
        super(0);
    }
}
