/*
 * Dialog fragment that, in onCreate, inflates a preference screen from the XML named by the class
 * annotations, makes itself the click and change listener of every preference, and shows the
 * screen in a plain ListView. Because the screen is built before any view exists, findPreference,
 * which the PreferenceHolder delegates use, works from onCreate on and gives null before that. The
 * default callbacks let clicks proceed and accept every change; subclasses override them to react.
 */
package tiny.lib.misc.app;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tiny.lib.misc.app.preference.PreferenceRegistry;

/**
 * A dialog fragment showing the preferences of the XML named by the class's @PreferenceXml. The
 * preferences exist from onCreate on; every preference reports clicks and changes to
 * {@link #onPreferenceClick} and {@link #onPreferenceChange} unless given its own listener.
 */
public abstract class ExKtPreferenceDialogFragment extends DialogFragment
        implements PreferenceRegistry.PreferenceHost, Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceScreen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager manager = new PreferenceManager(getActivity(), FIRST_REQUEST_CODE);
        // preferencesOf gives 0 when no annotation is found, and inflating resource 0 fails, so
        // every subclass needs @PreferenceXml or @PreferenceScreen.
        screen = manager.inflateFromResource(getActivity(), LayoutIds.preferencesOf(getClass()), null);
        listen(screen);
    }

    /**
     * Recurses into groups, so preferences in categories and nested screens report too; each group
     * also gets both listeners itself.
     */
    private void listen(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            p.setOnPreferenceClickListener(this);
            p.setOnPreferenceChangeListener(this);
            if (p instanceof PreferenceGroup) {
                listen((PreferenceGroup) p);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setId(android.R.id.list);
        // A new list is bound each time the view is created, so a recreated view shows the same
        // preference objects built in onCreate.
        screen.bind(list);
        return list;
    }


    @Override
    public Preference findPreference(CharSequence key) {
        // Gives null before onCreate has built the screen and for an unknown key; PreferenceHolder
        // turns that null into an exception.
        return screen != null ? screen.findPreference(key) : null;
    }

    /** Kotlin subclasses override these with nullable parameters and result. */
    @Override
    public void onViewCreated(@android.support.annotation.Nullable View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @android.support.annotation.Nullable
    @Override
    public android.app.Dialog onCreateDialog(@android.support.annotation.Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@android.support.annotation.Nullable android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /** Lets the preference handle the click as usual. */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /** Accepts the new value. */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return true;
    }
}
