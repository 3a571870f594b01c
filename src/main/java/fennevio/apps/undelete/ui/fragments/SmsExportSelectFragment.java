/*
 * Shows a preference dialog, built from the sms_restore_preferences XML named in its annotation,
 * that offers two restore choices: to a file or to the system log. Each choice is a Preference
 * read through a HandlerContext delegate, keyed by the matching entry of propertyRefs.
 * onViewCreated gives each one a click listener that runs the caller-supplied callback and then
 * dismisses the dialog, and onCreateDialog sets the title.
 */
package fennevio.apps.undelete.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import fennevio.apps.undelete.R;

import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.misc.annotations.PreferenceXml;
import tiny.lib.misc.app.ExKtPreferenceDialogFragment;

@PreferenceXml(value = "R.xml.sms_restore_preferences")
public final class SmsExportSelectFragment extends ExKtPreferenceDialogFragment {
    public static final SmsExportSelectFragment.Companion companion;
    public static String TAG;
    /**
     * Delegate behind getPrefItemRestoreToFile; it is read with propertyRefs[0], so its KProperty
     * must stay at that index.
     */
    private final ReadOnlyProperty<? super SmsExportSelectFragment, ? extends Preference> restoreToFilePref = HandlerContext.bindPreference(HandlerContext.instance,
            null, false, false, 7);
    /**
     * Delegate behind getPrefItemRestoreToSystemLog, read with propertyRefs[1].
     */
    private final ReadOnlyProperty<? super SmsExportSelectFragment, ? extends Preference> restoreToSystemLogPref = HandlerContext.bindPreference(HandlerContext.instance,
            null, false, false, 7);
    private static final KProperty[] propertyRefs;

    /**
     * Defaults are no-op actions, so a click before any setter call still has something to invoke.
     */
    private Function0<? extends Unit> onRestoreToFile = NoOpRestoreToFileAction.INSTANCE;
    private Function0<? extends Unit> onRestoreToSystemLog = NoOpRestoreToSystemLogAction.INSTANCE;

    /**
     * The click listener invokes the stored callback without a null check, so callers should pass
     * a function, not null.
     */
    public final void setOnRestoreToFile(Function0<? extends Unit> onRestoreToFile) {
        this.onRestoreToFile = onRestoreToFile;
    }

    public final Function0<Unit> getOnRestoreToFile() {
        // The cast only narrows the wildcard type; generic types are erased, so nothing is checked
        // at run time.
        return (Function0<Unit>) onRestoreToFile;
    }

    public final void setOnRestoreToSystemLog(Function0<? extends Unit> onRestoreToSystemLog) {
        this.onRestoreToSystemLog = onRestoreToSystemLog;
    }

    public final Function0<Unit> getOnRestoreToSystemLog() {
        return (Function0<Unit>) onRestoreToSystemLog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Preference preference = getPrefItemRestoreToFile();
        Preference.OnPreferenceClickListener listener = new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
                // The callback runs before dismiss, while the dialog is still showing; returning
                // true marks the click as handled.
                SmsExportSelectFragment.this.getOnRestoreToFile().invoke();
                SmsExportSelectFragment.this.dismiss();
                return true;
            }
        };
        preference.setOnPreferenceClickListener(listener);
        preference = getPrefItemRestoreToSystemLog();
        listener = new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference it) {
                SmsExportSelectFragment.this.getOnRestoreToSystemLog().invoke();
                SmsExportSelectFragment.this.dismiss();
                return true;
            }
        };
        preference.setOnPreferenceClickListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The base class may return null; the title is set only on a real dialog, and a null is
        // passed back as is.
        if(dialog != null) {
            int titleRes = R.string.sms_restore_select_title;
            dialog.setTitle(titleRes);
        }

        return dialog;
    }

    public final Preference getPrefItemRestoreToFile() {
        return restoreToFilePref.getValue(this, propertyRefs[0]);
    }

    public final Preference getPrefItemRestoreToSystemLog() {
        return restoreToSystemLogPref.getValue(this, propertyRefs[1]);
    }

    static {
        TAG = "SmsExportSelectFragment";
        // Reading Companion.INSTANCE first initializes Companion, whose static block runs the
        // private constructor that sets INSTANCE, so this field ends up non-null.
        companion = SmsExportSelectFragment.Companion.INSTANCE;
        TAG = "SmsExportSelectFragment";
        // Order matters: getPrefItemRestoreToFile reads index 0 and getPrefItemRestoreToSystemLog
        // reads index 1.
        propertyRefs = new KProperty[]{PrefItemRestoreToFileReference.INSTANCE, PrefItemRestoreToSystemLogReference.INSTANCE};
    }

    
    /**
     * Holds one instance created during its own class initialization; getTag exposes the outer
     * TAG.
     */
    public static final class Companion {
        public static SmsExportSelectFragment.Companion INSTANCE = null;

        static {
            new SmsExportSelectFragment.Companion();
        }

        private Companion() {
            INSTANCE = this;
        }

        public final String getTag() {
            return SmsExportSelectFragment.TAG;
        }
    }

}
