/*
 * Supplies one shared ThreadPools object with three executors built on first use: a
 * normal-priority cached pool, a minimum-priority cached pool for background work, and an executor
 * posting to the MainThread handler. Class initialization creates that object, which stores itself
 * in instance and sharedInstance and wraps each pool factory in a Kotlin Lazy. Submit methods wrap
 * Kotlin blocks in BlockCallable before handing them to one of these executors. It also builds
 * custom pools, Looper threads, and CallbackHandler, which routes messages by their what value to
 * typed callbacks through Dispatcher objects.
 */
package tiny.lib.kt.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.reflect.KProperty;
import tiny.lib.misc.MainThread;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    /**
     * Runs once, from the static block below. The pool factories read instance only when a pool is
     * first requested, after this assignment, so they find it set.
     */
    private ThreadPools() {
        super();
        instance = this;
        sharedInstance = this;
        MAX_CACHED_THREADS = Integer.MAX_VALUE;
        cachedPool = LazyKt.lazy(CachedPoolFactory.INSTANCE);
        backgroundPool = LazyKt.lazy(BackgroundPoolFactory.INSTANCE);
        uiPool = LazyKt.lazy(HandlerExecutorFactory.INSTANCE);
    }
    
    public static ThreadPools instance;

    public static ThreadPools sharedInstance;
    /**
     * Kotlin's lazy builds each executor on the first getValue, with synchronized initialization,
     * so an unrequested pool starts no threads and concurrent first calls share one executor.
     */
    private static Lazy<? extends ExecutorService> cachedPool;
    private static Lazy<? extends ExecutorService> backgroundPool;
    private static Lazy<? extends HandlerExecutor> uiPool;
    static {
        // Creating the single instance here fills instance, sharedInstance and the three lazies
        // before any method can use them.
        new ThreadPools();
        MAX_CACHED_THREADS = Integer.MAX_VALUE;
    }

    /**
     * Marks an unbounded pool: newThreadPool with corePoolSize 0 and maxPoolSize equal to this
     * value returns Executors.newCachedThreadPool.
     */
    public static int MAX_CACHED_THREADS;
    /**
     * Each call returns the same executor; the first builds it through CachedPoolFactory.
     */
    public final ExecutorService getCached() {
        Lazy<? extends ExecutorService> pool = cachedPool;
        KProperty property = properties[0];
        return pool.getValue();
    }

    /**
     * Same pattern as getCached, built through BackgroundPoolFactory with Thread.MIN_PRIORITY
     * threads; getBg and getExecutor return this same pool.
     */
    public final ExecutorService getBackground() {
        Lazy<? extends ExecutorService> pool = backgroundPool;
        KProperty property = properties[1];
        return pool.getValue();
    }

    /** Another name of {@link #getBackground()} (Kotlin: handlerHolder.bg). */
    public final ExecutorService getBg() {
        return getBackground();
    }

    /**
     * Returns the HandlerExecutor made by HandlerExecutorFactory, whose tasks run on the thread of
     * MainThread's handler.
     */
    public final ExecutorService getUi() {
        Lazy<? extends HandlerExecutor> pool = uiPool;
        KProperty property = properties[2];
        return pool.getValue();
    }

    /**
     * Example: (0, MAX_CACHED_THREADS, 1) takes the first branch and gives a cached pool of
     * priority-1 threads; (2, 4, 5) falls to ThreadPoolExecutor with two core threads and at most
     * four.
     */
    public final ExecutorService newThreadPool(int corePoolSize, int maxPoolSize, int priority) {
        ExecutorService service;
        if(maxPoolSize == MAX_CACHED_THREADS && corePoolSize == 0) {
            service = Executors.newCachedThreadPool(new ThreadPools.PriorityThreadFactory(priority, null, 2, null));
            Intrinsics.checkExpressionValueIsNotNull(service, "Executors.newCachedThrea…yThreadFactory(priority))");
        } else {
            // The SynchronousQueue holds no tasks, so a task starts only on a free thread or a new
            // one below maxPoolSize; otherwise the executor's default policy throws
            // RejectedExecutionException. Threads above corePoolSize end after 60 idle seconds.
            service = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), new ThreadPools.PriorityThreadFactory(priority, null, 2, null));
        }

        return service;
    }

    // Each set bit of mask makes the matching argument take its default value.
    public static ExecutorService newThreadPool$default(ThreadPools pools, int corePoolSize, int maxPoolSize, int priority, int mask) {
        if((mask & 1) != 0) {
            corePoolSize = 0;
        }

        if((mask & 2) != 0) {
            maxPoolSize = MAX_CACHED_THREADS;
        }

        if((mask & 4) != 0) {
            priority = Thread.NORM_PRIORITY;
        }

        return pools.newThreadPool(corePoolSize, maxPoolSize, priority);
    }

    public final ExecutorService newSingleThreadPool(int priority) {
        // One thread runs the tasks one at a time in submission order; mask 2 keeps priority and
        // uses Executors.defaultThreadFactory as the delegate.
        ExecutorService service = Executors.newSingleThreadExecutor(new ThreadPools.PriorityThreadFactory(priority, null, 2, null));
        Intrinsics.checkExpressionValueIsNotNull(service, "Executors.newSingleThrea…yThreadFactory(priority))");
        return service;
    }

    public static ExecutorService newSingleThreadPool$default(ThreadPools pools, int priority, int mask) {
        if((mask & 1) != 0) {
            priority = Thread.NORM_PRIORITY;
        }

        return pools.newSingleThreadPool(priority);
    }

    // Starts a looper on a new thread, or on the given executor, and waits until it is ready.
    public final Looper startLooper(Executor executor) {
        try {
            CountDownLatch latch = new CountDownLatch(1);
            Ref.ObjectRef<Looper> ref = new Ref.ObjectRef<>();
            ref.element = null;
            Runnable starter;
            if(executor == null) {
                // This thread exists only to run the looper and ends once the looper quits.
                starter = new ThreadPools.ThreadLooperStarter(ref, latch);
                (new Thread(starter)).start();
            } else {
                // The looper then occupies one executor thread until it quits. That thread must
                // not already have a looper, or Looper.prepare throws, the latch is released with
                // no looper stored and this call fails.
                starter = new ThreadPools.ExecutorLooperStarter(ref, latch);
                executor.execute(starter);
            }

            // Blocks until the starter counts down; the latch also makes the starter's write to
            // ref.element visible to this thread.
            latch.await();
            Looper looper = ref.element;
            if(looper == null) {
                Intrinsics.throwNpe();
            }
            return looper;
        } catch (InterruptedException e) {
            // sneakyThrow throws the InterruptedException itself, unchanged; the throw keyword
            // here only lets the method end without a return, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    /**
     * Mask bit 1 drops the executor, so the looper gets its own new thread.
     */
    public static Looper startLooper$default(ThreadPools pools, Executor executor, int mask) {
        if((mask & 1) != 0) {
            executor = null;
        }

        return pools.startLooper(executor);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original exception propagates; at the
        // call site T is inferred as RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }

    /**
     * Callbacks registered on the returned handler run on the thread that loops this looper.
     */
    public final ThreadPools.CallbackHandler createCallbackHandler(Looper looper) {
        Intrinsics.checkParameterIsNotNull(looper, "looper");
        return new ThreadPools.CallbackHandler(looper);
    }

    public static ThreadPools.CallbackHandler createCallbackHandler$default(ThreadPools pools, Looper looper, int mask) {
        // Mask bit 1 uses MainThread's looper and throws if MainThread has none.
        if((mask & 1) != 0) {
            looper = MainThread.getLooper();
            if(looper == null) {
                Intrinsics.throwNpe();
            }
        }

        return pools.createCallbackHandler(looper);
    }

    /** Another name of submitCached (AboutActivity). */
    public final <T> Future<T> runInBackground(Function0<? extends T> block) {
        return submitCached(block);
    }

    /**
     * The Future's get returns the block's value, or throws ExecutionException wrapping what the
     * block threw; tasks run on the normal-priority cached pool.
     */
    public final <T> Future<T> submitCached(Function0<? extends T> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        ExecutorService cached = this.getCached();
        Callable callable = new BlockCallable(block);
        Future result = cached.submit(callable);
        Intrinsics.checkExpressionValueIsNotNull(result, "cached.submit(block)");
        return result;
    }

    /** Another name of submitCached (FSListActivity: getHandlerHolder().post(fn)). */
    public final <T> Future<T> post(Function0<? extends T> block) {
        return submitCached(block);
    }

    /** Other names: submit(fn) = submitCached(fn); getExecutor() = getBackground() (RecoveryManager, UndeletePrefs, FSListActivity). */
    public final <T> Future<T> submit(Function0<? extends T> block) {
        return this.submitCached(block);
    }

    public final ExecutorService getExecutor() {
        return this.getBackground();
    }

    /** Runs block on the background pool (HandlerContext.instance.getBackgroundThread().execute(fn)). */
    public final void execute(Function0<?> block) {
        // Uses submit rather than execute, so an exception from block ends up in the Future, which
        // this method does not return.
        this.getBackground().submit(new BlockCallable(block));
    }

    /**
     * The task is posted to MainThread's handler and runs on its thread, so calling get on the
     * returned Future from that same thread would block the thread the task needs.
     */
    public final <T> Future<T> submitUi(Function0<? extends T> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        ExecutorService ui = this.getUi();
        Callable callable = new BlockCallable(block);
        Future result = ui.submit(callable);
        Intrinsics.checkExpressionValueIsNotNull(result, "ui.submit(block)");
        return result;
    }

    /**
     * Builds the ui executor on the first getUi; mask 1 makes HandlerExecutor use MainThread's
     * handler.
     */
    static final class HandlerExecutorFactory extends Lambda<ThreadPools.HandlerExecutor> implements Function0<ThreadPools.HandlerExecutor> {
        public static final ThreadPools.HandlerExecutorFactory INSTANCE = new ThreadPools.HandlerExecutorFactory();

        HandlerExecutorFactory() {
            super(0);
        }

        @Override
        public final ThreadPools.HandlerExecutor invoke() {
            return new ThreadPools.HandlerExecutor(null, 1, null);
        }
    }

    static final class BackgroundPoolFactory extends Lambda<ExecutorService> implements Function0<ExecutorService> {
        public static final ThreadPools.BackgroundPoolFactory INSTANCE = new ThreadPools.BackgroundPoolFactory();

        BackgroundPoolFactory() {
            super(0);
        }

        @Override
        public final ExecutorService invoke() {
            // Mask 3 resets corePoolSize to 0 and maxPoolSize to MAX_CACHED_THREADS and keeps
            // Thread.MIN_PRIORITY, so newThreadPool returns a cached pool of priority-1 threads.
            return newThreadPool$default(instance, 0, 0, Thread.MIN_PRIORITY, 3);
        }
    }

    static final class CachedPoolFactory extends Lambda<ExecutorService> implements Function0<ExecutorService> {
        public static final ThreadPools.CachedPoolFactory INSTANCE = new ThreadPools.CachedPoolFactory();

        CachedPoolFactory() {
            super(0);
        }

        @Override
        public final ExecutorService invoke() {
            // Mask 7 resets all three arguments to 0, MAX_CACHED_THREADS and Thread.NORM_PRIORITY,
            // giving a cached pool of priority-5 threads; the zero passed as priority is never
            // used.
            return newThreadPool$default(instance, 0, 0, 0, 7);
        }
    }

    /**
     * Shares ref and latch with startLooper, which reads ref only after the latch is released.
     */
    private static final class ExecutorLooperStarter implements Runnable {
        @Override
        public final void run() {
            // Stores the looper and releases the latch before loop(), which blocks this thread
            // until the looper quits. The latch is released even when prepare throws.
            try {
                Looper.prepare();
                this.ref.element = Looper.myLooper();
            } finally {
                this.latch.countDown();
            }
            Looper.loop();
        }

        ExecutorLooperStarter(Ref.ObjectRef<Looper> ref, CountDownLatch latch) {
            this.ref = ref;
            this.latch = latch;
        }

        final Ref.ObjectRef<Looper> ref;
        final CountDownLatch latch;
    }

    /**
     * Runs on the fresh thread from startLooper, which has no looper yet; it stores the looper and
     * releases the latch before loop() blocks the thread until the looper quits.
     */
    private static final class ThreadLooperStarter implements Runnable {
        @Override
        public final void run() {
            Looper.prepare();
            this.ref.element = Looper.myLooper();
            this.latch.countDown();
            Looper.loop();
        }

        ThreadLooperStarter(Ref.ObjectRef<Looper> ref, CountDownLatch latch) {
            this.ref = ref;
            this.latch = latch;
        }

        final Ref.ObjectRef<Looper> ref;
        final CountDownLatch latch;
    }

    /**
     * Handler that keeps one Dispatcher per message what value and, on its looper's thread, passes
     * each message's obj to that dispatcher's callback.
     */
    public static final class CallbackHandler extends Handler {
        /**
         * A second register with the same key replaces the entry, so messages from the old
         * Dispatcher, which shares the what value, then reach the new callback.
         */
        private final SparseArray<Dispatcher<?>> callbacks = new SparseArray<>();
        /**
         * One past the largest key registered so far, starting at 0; register(callback) takes its
         * key from here.
         */
        private int nextKey;

        /** Another name of register(key, callback) (the text and archive previews). */
        public final <T> ThreadPools.CallbackHandler.Dispatcher<T> onMessage(int key, Function1<? super T, ? extends Unit> callback) {
            return this.register(key, callback);
        }

        /**
         * Example: on a new handler, register(5, cb) sets nextKey to 6; a later register(3, cb)
         * leaves it at 6.
         */
        public final <T> ThreadPools.CallbackHandler.Dispatcher<T> register(int key, Function1<? super T, ? extends Unit> callback) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            if(key >= this.nextKey) {
                this.nextKey = key + 1;
            }

            ThreadPools.CallbackHandler.Dispatcher<T> dispatcher = new ThreadPools.CallbackHandler.Dispatcher<>(this, key, callback);
            this.callbacks.put(key, dispatcher);
            return dispatcher;
        }

        /** Another name of register(key, callback) (RecoveryManager). */
        public final <T> ThreadPools.CallbackHandler.Dispatcher<T> createDispatcher(int key, Function1<? super T, ? extends Unit> callback) {
            return this.register(key, callback);
        }

        /** Registers the callback under the next free key (the Kotlin default-argument form). */
        public final <T> ThreadPools.CallbackHandler.Dispatcher<T> register(Function1<? super T, ? extends Unit> callback) {
            return this.register(this.getNextKey(), callback);
        }

        public static ThreadPools.CallbackHandler.Dispatcher register$default(ThreadPools.CallbackHandler handler, int key, Function1 callback, int mask) {
            // Mask bit 1 ignores key and uses getNextKey.
            return handler.register((mask & 1) != 0 ? handler.getNextKey() : key, callback);
        }

        private synchronized int getNextKey() {
            return this.nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            
            // Messages whose what has no registered dispatcher are dropped without error.
            ThreadPools.CallbackHandler.Dispatcher<?> dispatcher = this.callbacks.get(msg.what);
            if(dispatcher != null) {
                dispatcher.deliver(msg);
            }

        }

        /**
         * Messages are handled on the thread that loops this looper.
         */
        public CallbackHandler(Looper looper) {
            super(looper);
            Intrinsics.checkParameterIsNotNull(looper, "looper");
        }

        public CallbackHandler() {
            this(null, 1, null);
        }

        public CallbackHandler(Looper looper, int mask, DefaultConstructorMarker marker) {
            // Mask bit 1 picks MainThread's looper, throwing if there is none; the no-argument
            // constructor passes mask 1.
            this((mask & 1) != 0 ? mainLooper() : looper);
        }

        private static Looper mainLooper() {
            Looper looper = MainThread.getLooper();
            if(looper == null) {
                Intrinsics.throwNpe();
            }
            return looper;
        }

        /**
         * Pairs a CallbackHandler with one what value and callback; obtained from register, it
         * sends data as a message and receives it back through deliver.
         */
        public static final class Dispatcher<T> {
            public final ThreadPools.CallbackHandler getHandler() {
                return this.handler;
            }

            public final void post(T data) {
                // obtainMessage takes a pooled Message with what set to this key and obj set to
                // data; sendToTarget queues it on the handler.
                Message msg = this.handler.obtainMessage(this.what, data);
                msg.sendToTarget();
            }

            /** Another name of post(data) (RecoveryManager.refreshSettings). */
            public final void send(T data) {
                this.post(data);
            }

            /**
             * time is the delay in milliseconds before the handler processes the message.
             */
            public final void postDelayed(T data, long time) {
                Message msg = this.handler.obtainMessage(this.what, data);
                this.getHandler().sendMessageDelayed(msg, time);
            }

            /**
             * Removes all pending messages with this what, delayed ones included, even those sent
             * by another Dispatcher sharing the key; a callback already running is not stopped.
             */
            public final void cancel() {
                this.handler.removeMessages(this.what);
            }

            @SuppressWarnings("unchecked")
            public final void deliver(Message msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                this.callback.invoke((T) msg.obj);
            }

            private final ThreadPools.CallbackHandler handler;
            private final int what;
            private final Function1<? super T, ? extends Unit> callback;

            public Dispatcher(ThreadPools.CallbackHandler handler, int what, Function1<? super T, ? extends Unit> callback) {
                Intrinsics.checkParameterIsNotNull(handler, "handler");
                Intrinsics.checkParameterIsNotNull(callback, "callback");
                this.handler = handler;
                this.what = what;
                this.callback = callback;
            }
        }
    }

    /**
     * Creates threads through the delegate and sets each one to the given priority.
     */
    private static final class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            Intrinsics.checkParameterIsNotNull(r, "r");
            Thread t = this.delegate.newThread(r);
            // Threads from Executors.defaultThreadFactory already have Thread.NORM_PRIORITY, so
            // for priority 5 the setter is skipped.
            if(t.getPriority() != this.priority) {
                t.setPriority(this.priority);
            }

            Intrinsics.checkExpressionValueIsNotNull(t, "t");
            return t;
        }

        public PriorityThreadFactory(int priority, ThreadFactory delegate) {
            Intrinsics.checkParameterIsNotNull(delegate, "delegate");
            this.priority = priority;
            this.delegate = delegate;
        }

        public PriorityThreadFactory(int priority, ThreadFactory delegate, int mask, DefaultConstructorMarker marker) {
            // Bit 1 defaults priority to Thread.NORM_PRIORITY, bit 2 defaults delegate to
            // Executors.defaultThreadFactory; every call in this class passes mask 2.
            this((mask & 1) != 0 ? Thread.NORM_PRIORITY : priority, (mask & 2) != 0 ? Executors.defaultThreadFactory() : delegate);
        }

        private final int priority;
        private final ThreadFactory delegate;

    }

    /**
     * ExecutorService over a Handler: submit and invokeAll from AbstractExecutorService wrap tasks
     * and end in execute, so tasks run in posting order on the handler's looper thread. It has no
     * lifecycle: it never reports shutdown or termination, and the shutdown methods throw
     * UnsupportedOperationException.
     */
    public static final class HandlerExecutor extends AbstractExecutorService {
        private final Handler handler;

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public void shutdown() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List<Runnable> shutdownNow() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            Intrinsics.checkParameterIsNotNull(unit, "unit");
            throw new UnsupportedOperationException();
        }

        @Override
        public void execute(Runnable command) {
            Intrinsics.checkParameterIsNotNull(command, "command");
            this.handler.post(command);
        }

        public HandlerExecutor(Handler handler) {
            Intrinsics.checkParameterIsNotNull(handler, "handler");
            this.handler = handler;
        }

        public HandlerExecutor() {
            this(null, 1, null);
        }

        public HandlerExecutor(Handler handler, int mask, DefaultConstructorMarker marker) {
            // Mask bit 1 picks MainThread's handler, throwing if there is none; the no-argument
            // constructor and HandlerExecutorFactory pass mask 1.
            this((mask & 1) != 0 ? mainHandler() : handler);
        }

        private static Handler mainHandler() {
            Handler handler = MainThread.getHandler();
            if(handler == null) {
                Intrinsics.throwNpe();
            }
            return handler;
        }


    }

    // Metadata of the lazily delegated properties cached, background and ui.
    private static final KProperty[] properties;
    static {
        // Order matters: getCached reads index 0, getBackground index 1 and getUi index 2.
        properties = new KProperty[]{
                CachedProperty.INSTANCE,
                BackgroundProperty.INSTANCE,
                UiProperty.INSTANCE
        };
    }
}
