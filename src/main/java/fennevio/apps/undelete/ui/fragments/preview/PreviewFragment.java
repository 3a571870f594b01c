/*
 * Base fragment for file previews. It looks up the file to show, controls a shared set of views
 * (progress bar, preview frame, message text and details text), and runs a subclass's loading work
 * off the UI thread. onViewCreated reads a file id from the saved state, then from the arguments,
 * and passes the matching file from RecoveryManager to the subclass's showPreview. Subclasses call
 * loadPreview with a block that fills in a PreviewLoader; its load function runs in the
 * background, and the result goes to the loader's handler on the UI thread. setLoading and
 * showMessage decide which views are visible.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.util.RecoveryManager;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncContext;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ExKtFragment;
import tiny.lib.misc.app.ActivityKt;

import java.util.concurrent.Future;

@LayoutBinding("R.layout.preview_fragment")
public abstract class PreviewFragment extends ExKtFragment
{
    /**
     * View delegates from bindView, each read with the previewViewRefs entry at the same position
     * as the property key.
     */
    private final ReadOnlyProperty<? super PreviewFragment, ? extends TextView> noPreviewTextRef;
    private final ReadOnlyProperty<? super PreviewFragment, ? extends TextView> textOverflowRef;
    private final ReadOnlyProperty<? super PreviewFragment, ? extends ProgressBar> previewProgressRef;
    private final ReadOnlyProperty<? super PreviewFragment, ? extends ViewGroup> previewFrameRef;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // -1 means no id. An id in the saved state takes precedence, and the arguments are
        // consulted only when the saved state is null or lacks the key.
        int fileId = -1;
        if (savedInstanceState != null)
        {
            fileId = savedInstanceState.getInt(RecoveryManager.Companion.getFileIdKey(), -1);
        }
        if (fileId == -1)
        {
            // Precondition: the fragment was created with an arguments Bundle, because
            // getArguments() is dereferenced without a null check.
            fileId = getArguments().getInt(RecoveryManager.Companion.getFileIdKey(), -1);
        }
        if (fileId == -1)
        {
            showMessage(R.string.no_preview_failed);
        }
        else
        {
            // An id that RecoveryManager cannot resolve returns null and gets the same failure
            // message as a missing id.
            final FileObject file = RecoveryManager.Companion.getInstance().getFile(fileId);
            if (file == null)
            {
                showMessage(R.string.no_preview_failed);
            }
            else
            {
                showPreview(file);
            }
        }
    }

    /**
     * Called once from onViewCreated with a non-null file. VideoPreviewFragment, for example,
     * starts loadPreview from here.
     */
    protected abstract void showPreview(FileObject file);

    public PreviewFragment()
    {
        // The four delegates match the getters and previewViewRefs indices 0 to 3, in this order:
        // message text, details text, progress bar, preview frame.
        noPreviewTextRef = ActivityKt.bindView(this, null, 1);
        textOverflowRef = ActivityKt.bindView(this, null, 1);
        previewProgressRef = ActivityKt.bindView(this, null, 1);
        previewFrameRef = ActivityKt.bindView(this, null, 1);
    }

    protected final TextView getNoPreviewText()
    {
        return noPreviewTextRef.getValue(this, previewViewRefs[0]);
    }

    protected final TextView getTextOverflow()
    {
        return textOverflowRef.getValue(this, previewViewRefs[1]);
    }

    protected final ProgressBar getPreviewProgress()
    {
        return previewProgressRef.getValue(this, previewViewRefs[2]);
    }

    protected final ViewGroup getPreviewFrame()
    {
        return previewFrameRef.getValue(this, previewViewRefs[3]);
    }

    /**
     * true shows only the progress bar. false shows the preview frame and the details text and
     * hides the progress bar and the message text.
     */
    protected final void setLoading(boolean value)
    {
        if (value)
        {
            getPreviewProgress().setVisibility(View.VISIBLE);
            getPreviewFrame().setVisibility(View.GONE);
            getNoPreviewText().setVisibility(View.GONE);
            getTextOverflow().setVisibility(View.GONE);
        }
        else
        {
            getPreviewProgress().setVisibility(View.GONE);
            getPreviewFrame().setVisibility(View.VISIBLE);
            getNoPreviewText().setVisibility(View.GONE);
            getTextOverflow().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the details text from scratch: it hides and clears the view, then appends one
     * "label: value" line per detail marked visible. The view becomes visible as soon as the
     * detail map has any key, and stays hidden when the map is empty. Example: visible details
     * Size and Name give "Size: …" and then "Name: …" on a new line.
     */
    public final void showFileDetails(FileObject file)
    {
        getTextOverflow().setVisibility(View.GONE);
        getTextOverflow().setText(null);
        // Keeps the first appended line from starting with a newline; it is cleared only after a
        // visible detail is written.
        boolean first = true;
        for (FileType.Detail detail : file.getDetails().keySet())
        {
            if (getTextOverflow().getVisibility() != View.VISIBLE)
            {
                getTextOverflow().setVisibility(View.VISIBLE);
            }
            if (detail.visible)
            {
                getTextOverflow().append((first ? "" : "\n") + getString(file.getDetails().getLabelResId(detail)) + ": " + file.getDetails().getValue(detail));
                first = false;
            }
        }
    }

    /**
     * 0 only hides the message and leaves the other views as they are. Any other resource id shows
     * that text and hides the progress bar and preview frame, but leaves the details text
     * untouched.
     */
    protected final void showMessage(int msgId)
    {
        if (msgId == 0)
        {
            getNoPreviewText().setVisibility(View.GONE);
        }
        else
        {
            getNoPreviewText().setVisibility(View.VISIBLE);
            getNoPreviewText().setText(msgId);
            getPreviewProgress().setVisibility(View.GONE);
            getPreviewFrame().setVisibility(View.GONE);
        }
    }

    /**
     * The Kotlin default-argument form: shows the generic failure text.
     */
    protected final void showMessage()
    {
        showMessageWithDefault(this, 0, 1);
    }

    /**
     * Bit 0 of mask replaces msgId with no_preview_failed. With mask 1, as showMessage() passes,
     * the given 0 becomes the failure text. With mask 0, msgId passes through, so (fragment, 0, 0)
     * would just hide the message.
     */
    protected static void showMessageWithDefault(PreviewFragment fragment, int msgId, int mask)
    {
        if ((mask & 1) != 0)
        {
            msgId = R.string.no_preview_failed;
        }

        fragment.showMessage(msgId);
    }

    /**
     * Holds what a subclass's block sets before loading starts: the required load function, the
     * result handler (NoOpConsumer until replaced) and the loaded flag. loadPreview checks that
     * flag after the handler has run to decide whether file details are shown.
     */
    protected static final class PreviewLoader<R>
    {
        private static final KProperty[] loadPropertyRefs = new KProperty[]{
            LoadProperty.INSTANCE
        };
        /**
         * A notNull delegate, so getLoad throws IllegalStateException when the block never set a
         * load function. loadPreview's background catch turns that into the failure message.
         */
        private final ReadWriteProperty<? super Object, Function1<? super FileObject, ? extends R>> loadRef = Delegates.INSTANCE.notNull();
        private Function1<? super R, ? extends Unit> resultHandler = (Function1) NoOpConsumer.INSTANCE;
        private boolean loaded;

        public PreviewLoader()
        {
        }

        public final Function1<R, Unit> getResultHandler()
        {
            return (Function1<R, Unit>) resultHandler;
        }

        public final boolean isLoaded()
        {
            return loaded;
        }

        /**
         * Same effect as setLoad. Callers can replace the load function any number of times before
         * loadPreview reads it; the last value wins.
         */
        public void configureLoad(Function1<? super FileObject, ? extends R> closure)
        {
            this.setLoad(closure);
        }

        public void setResultHandler(Function1<? super R, ? extends Unit> closure)
        {
            resultHandler = closure;
        }

        public final void setLoaded(boolean value)
        {
            loaded = value;
        }

        public final Function1<FileObject, R> getLoad()
        {
            return (Function1<FileObject, R>) this.loadRef.getValue(this, loadPropertyRefs[0]);
        }

        public final void setLoad(Function1<? super FileObject, ? extends R> load)
        {
            this.loadRef.setValue(this, loadPropertyRefs[0], load);
        }
    }

    /**
     * Property keys for the view getters. Index 0 is the message text, 1 the details text, 2 the
     * progress bar and 3 the preview frame; the getters depend on this order.
     */
    private static final KProperty[] previewViewRefs = new KProperty[]{
        NoPreviewTextProperty.INSTANCE,
        TextOverflowProperty.INSTANCE,
        PreviewProgressProperty.INSTANCE,
        PreviewFrameProperty.INSTANCE
    };

    /**
     * The order of steps matters. The block configures a new loader synchronously, so the load
     * function and handler are set before any background work. The views then switch to the
     * loading state, and only after that does the load start in an async task.
     */
    protected final <T> void loadPreview(FileObject file, Function1<? super PreviewLoader<T>, ? extends Unit> block)
    {
        final PreviewLoader<T> loader = new PreviewLoader<T>();
        block.invoke(loader);
        this.setLoading(true);
        // the file is loaded in the background, the result is handed to the loader's handler on the UI thread
        AsyncKt.async(this, null, new Function1() {
            @Override
            public Object invoke(Object o) {
                loadPreviewAsync((AsyncContext<PreviewFragment>) o);
                return Unit.INSTANCE;
            }

            public final void loadPreviewAsync(AsyncContext<PreviewFragment> asyncContext)
            {
                try
                {
                    // Runs on the background thread. An exception here, including a missing load
                    // function, skips the handler entirely.
                    T result = loader.getLoad().invoke(file);
                    asyncContext.runOnUiThread(new Function1() {
                        @Override
                        public Object invoke(Object o) {
                            applyResult((PreviewFragment) o);
                            return Unit.INSTANCE;
                        }

                        public final void applyResult(PreviewFragment preview)
                        {
                            try
                            {
                                // The handler runs before the details and visibility updates. It
                                // can therefore put its own content in place, or show a message
                                // that the check below then keeps.
                                loader.getResultHandler().invoke(result);
                                // Details are added only for loaders that set loaded to true, as
                                // VideoPreviewFragment does.
                                if (loader.isLoaded())
                                {
                                    preview.showFileDetails(file);
                                }
                                // Leaves the loading state and hides any message, unless the load
                                // already shows one (an empty file or archive).
                                if (preview.getNoPreviewText().getVisibility() != View.VISIBLE)
                                {
                                preview.setLoading(false);
                                preview.showMessage(0);
                                }
                            }
                            catch (Exception e)
                            {
                                // A failure in the handler or in the view updates replaces the
                                // preview with the failure message and logs the error against this
                                // fragment. The log text is taken from the returned Future only
                                // when it is also a CharSequence; otherwise "Error" is used.
                                final Future future = asyncContext.runOnUiThread(ShowPreviewFailedAction.INSTANCE);
                                if (future != null && future instanceof CharSequence)
                                {
                                    ActivityLog.error(preview, (CharSequence) future, e);
                                }
                                else
                                {
                                    ActivityLog.error(preview, "Error", e);
                                }
                            }
                        }
                    });
                }
                catch (Exception e)
                {
                    // A failed load shows the failure message on the UI thread, using ShowFailure,
                    // and logs against the async context, with the same rule for the log text as
                    // above.
                    final Future future = asyncContext.runOnUiThread(ShowFailure.INSTANCE);
                    if (future != null && future instanceof CharSequence)
                    {
                        ActivityLog.error(asyncContext, (CharSequence) future, e);
                    }
                    else
                    {
                        ActivityLog.error(asyncContext, "Error", e);
                    }
                }
            }
        }, 1);
    }
}
