/*
 * Adapts a Kotlin Function0 to a Callable, so ExecutorService.submit returns a Future holding the
 * block's result.
 */
package tiny.lib.kt.android.net;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.Callable;

final class BlockCallable implements Callable {
    @Override
    public final Object call() {
        return this.block.invoke();
    }

    BlockCallable(Function0 block) {
        this.block = block;
    }

    private final Function0 block;
}
