package tiny.lib.kt.android.net;

import android.content.ContextWrapper;
import android.preference.Preference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import tiny.lib.misc.MainThread;
import tiny.lib.misc.app.preference.PreferenceRegistry;
import tiny.lib.misc.context.AppContexts;

public final class HandlerContext extends ContextWrapper {
    public static HandlerContext selfInstance;
    public static ThreadPools handlerHolder;
    public static PropertyDelegates delegateHolder;
    public static Extensions extHolder;
    public static Dialogs dialogsHolder;
    public static Connectivity connectivityHolder;
    public static LockHolder lockHolder;
    public static HandlerContext instance;

    static {
        // The constructor runs once here and stores itself. The context from AppContexts is read
        // at that moment, and every ContextWrapper call delegates to it.
        new HandlerContext();
    }

    /** Another name of {@link #bindPreference$default(HandlerContext, String, boolean, boolean, int)}. */
    public static ReadOnlyProperty bindPreference(HandlerContext context, String key, boolean findParent, boolean requireParent, int mask) {
        return bindPreference$default(context, key, findParent, requireParent, mask);
    }

    /**
     * Calls {@link #bindPreference(String, boolean, boolean)}, using the default for each argument whose bit is set in the mask.
     */
    public static ReadOnlyProperty bindPreference$default(HandlerContext context, String key, boolean findParent, boolean requireParent, int mask) {
        // Each mask bit replaces one argument with its default: bit 1 makes key null, and bits 2
        // and 4 make findParent and requireParent false. For example, mask 5 keeps only findParent
        // as passed.
        return context.bindPreference((mask & 1) != 0 ? null : key, (mask & 2) != 0 ? false : findParent, (mask & 4) != 0 ? false : requireParent);
    }

    public final <R, T extends Preference> ReadOnlyProperty<R, T> bindPreference(String key, boolean findParent, boolean requireParent) {
        return new PreferenceRegistry.PreferenceHolder<R, T>(key, findParent, requireParent);
    }

    public final int resolveId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return PreferenceRegistry.ResourceIds.getId(id);
    }

    /**
     * Makes sure the main thread's handler exists before work is posted to it; callers invoke it
     * before building dialogs or posting to the UI.
     */
    public static void prepare() {
        MainThread.getHandler();
    }

    /** Another name of {@link #prepare()} (App.instance.prepareUi()). */
    public final void prepareUi() {
        prepare();
    }

    /** The no-op "touch" forms of {@link #prepare()}: MAIN.prepare(), ui(), safe(). */
    public static final Main MAIN = new Main();

    public static final class Main {
        public void prepare() {
            HandlerContext.prepare();
        }
    }

    /** The thread pools of the hub (AboutActivity: HandlerContext.withHandler().runInBackground{}). */
    public static ThreadPools withHandler() {
        return handler();
    }

    /** The thread pools of the hub (HandlerContext.handler().submitUi{}). */
    public static ThreadPools handler() {
        return instance.getHandlerHolder();
    }

    /** HandlerContext.Companion.getHandlerHolder() (FSListActivity) is the hub's thread pools. */
    public static final class Companion {
        private Companion() {
        }

        public static ThreadPools getHandlerHolder() {
            return instance.getHandlerHolder();
        }
    }

    public static void ui() {
        prepare();
    }

    public static void safe() {
        prepare();
    }

    /** The main thread's handler (ui.post{}). */
    public static final android.os.Handler ui = MainThread.getHandler();

    /** Throws when called off the main thread. */
    public final void checkMainThread() {
        if (Thread.currentThread() != MainThread.getThread()) {
            throw new IllegalStateException("Must be called on the main thread, not " + Thread.currentThread().getName());
        }
    }

    /** The pools, under the name RestoreToPathAction uses: getBackgroundThread().execute(fn). */
    public final ThreadPools getBackgroundThread() {
        return this.getHandlerHolder();
    }

    public final ThreadPools getHandlerHolder() {
        return handlerHolder;
    }

    public final Dialogs getDialogsHolder() {
        return dialogsHolder;
    }

    /** Another name of getDelegateHolder() (UndeletePrefs: getPreferences().booleanPref(..)). */
    public final PropertyDelegates getPreferences() {
        return delegateHolder;
    }

    public final PropertyDelegates getDelegateHolder() {
        return delegateHolder;
    }

    public final Extensions getExtHolder() {
        return extHolder;
    }

    private HandlerContext() {
        super(AppContexts.getContext());
        selfInstance = this;
        instance = this;
        // Each holder copies another singleton's field once, so it keeps whatever that field held
        // when this class loaded.
        handlerHolder = ThreadPools.instance;
        dialogsHolder = Dialogs.INSTANCE;
        lockHolder = LockHolder.INSTANCE;
        delegateHolder = PropertyDelegates.INSTANCE;
        connectivityHolder = Connectivity.INSTANCE;
        extHolder = Extensions.INSTANCE;
    }
}
