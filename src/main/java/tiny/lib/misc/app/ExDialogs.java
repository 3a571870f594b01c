/*
 * Builds alert, choice, edit-text and progress dialogs whose context is the activity currently
 * tracked by ActivityTracker. The shared builder applies an optional title and message and the
 * cancelable flag, and the buttons helper adds only the buttons given a label, all routed to one
 * listener. createEditTextDialog takes a dialog already made by createAlertDialog, adds a text
 * field and, once the dialog is shown, replaces the buttons' click handling, so the dialog closes
 * only after the validator accepts the text. Dialogs are created here, not shown; the caller shows
 * them.
 */
package tiny.lib.misc.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds the standard dialogs on the activity on top ({@link ActivityTracker}).
 */
public final class ExDialogs {
    private ExDialogs() {
    }

    /** Accepts or refuses the text of an edit-text dialog for a button; may show an error on the field. */
    public abstract static class EditTextValidator {
        /**
         * Set by createEditTextDialog to the dialog's field; while it is null, showError does
         * nothing.
         */
        EditText editText;

        /**
         * button is BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; returning false keeps the
         * dialog open, and this holds for the negative button too.
         */
        public abstract boolean validate(DialogInterface dialog, int button, String text);

        public void showError(int resId) {
            if (editText != null) {
                editText.setError(editText.getContext().getString(resId));
            }
        }
    }

    /** Receives a button press of an edit-text dialog with the accepted text. */
    public abstract static class EditTextListener {
        public abstract void onClick(DialogInterface dialog, int button, String text);
    }

    /**
     * Throws when no activity is tracked (none created yet, or the tracked one destroyed), so
     * dialogs can only be built while an activity is alive.
     */
    private static Context dialogContext() {
        Activity top = ActivityTracker.getTopActivity();
        if (top == null) {
            throw new IllegalStateException("No activity to show a dialog on");
        }
        return top;
    }

    private static AlertDialog.Builder builder(String title, String message, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(dialogContext());
        if (title != null) b.setTitle(title);
        if (message != null) b.setMessage(message);
        b.setCancelable(cancelable);
        return b;
    }

    /**
     * A null label leaves that button out; one listener receives all three buttons and tells them
     * apart by its which argument.
     */
    private static void buttons(AlertDialog.Builder b, DialogInterface.OnClickListener listener, String positive, String negative, String neutral) {
        if (positive != null) b.setPositiveButton(positive, listener);
        if (negative != null) b.setNegativeButton(negative, listener);
        if (neutral != null) b.setNeutralButton(neutral, listener);
    }

    /** A message dialog; every button press goes to the listener (the dialog then closes). */
    public static AlertDialog createAlertDialog(String title, String message, boolean cancelable, DialogInterface.OnClickListener listener,
                                                String positive, String negative, String neutral) {
        AlertDialog.Builder b = builder(title, message, cancelable);
        buttons(b, listener, positive, negative, neutral);
        return b.create();
    }

    /**
     * A single-choice list with the item at selected checked; item taps go to the listener with
     * their position, button presses with their (negative) button id.
     */
    public static AlertDialog createChoiceDialog(String title, String message, CharSequence[] items, int selected, boolean cancelable,
                                                 DialogInterface.OnClickListener listener, String positive, String negative, String neutral) {
        // A message would replace the list, so only the title is used.
        AlertDialog.Builder b = builder(title, null, cancelable);
        // Item taps and button presses share the listener: an item arrives with which set to its
        // position (0 or more), a button with its negative button id; selected -1 checks no item.
        b.setSingleChoiceItems(items, selected, listener);
        buttons(b, listener, positive, negative, neutral);
        return b.create();
    }

    /**
     * Adds a text field (above the optional custom view) to a dialog made by
     * {@link #createAlertDialog}. A button press first asks the validator; only accepted text
     * reaches the listener and closes the dialog.
     */
    public static AlertDialog createEditTextDialog(final AlertDialog dialog, String text, String hint, boolean multiLine, boolean password,
                                                   int inputType, final boolean selectAll, View customView,
                                                   final EditTextValidator validator, final EditTextListener listener) {
        Context context = dialog.getContext();
        final EditText edit = new EditText(context);
        // inputType 0 means plain text; the multi-line and password flags are ORed onto whatever
        // class is given. Example: 0 with password set gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD.
        int type = inputType != 0 ? inputType : InputType.TYPE_CLASS_TEXT;
        if (multiLine) type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        if (password) type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        edit.setInputType(type);
        edit.setSingleLine(!multiLine);
        if (text != null) edit.setText(text);
        if (hint != null) edit.setHint(hint);
        // The validator keeps this field so showError can mark it; a validator reused for another
        // dialog then points at the newer field.
        validator.editText = edit;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (customView != null) {
            layout.addView(customView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        dialog.setView(layout);
        // The buttons exist only once the dialog is shown, so their click handlers are replaced
        // here. This bypasses the listener given to createAlertDialog, which would otherwise
        // dismiss the dialog on every press, and it replaces any earlier show listener.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (selectAll) edit.selectAll();
                for (final int id : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                    Button button = dialog.getButton(id);
                    if (button == null) continue;
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String value = edit.getText().toString();
                            // The text is read at press time; the listener runs only on acceptance
                            // and before dismiss, so it sees the dialog still open.
                            if (validator.validate(dialog, id, value)) {
                                listener.onClick(dialog, id, value);
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        return dialog;
    }

    public static ProgressDialog createProgressDialog(String title, String message, boolean indeterminate, boolean cancelable) {
        // Also built on the tracked activity, so it throws in the same way when none is tracked.
        ProgressDialog dialog = new ProgressDialog(dialogContext());
        if (title != null) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
