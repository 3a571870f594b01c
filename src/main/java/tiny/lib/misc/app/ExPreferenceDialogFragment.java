package tiny.lib.misc.app;

/** The older name of {@link ExKtPreferenceDialogFragment}. */
public abstract class ExPreferenceDialogFragment extends ExKtPreferenceDialogFragment {
}
