/*
 * Inserts each selected row into the system call log through the ContentResolver with its number,
 * date, duration and type, marked read, and then schedules a success toast. Any exception ends the
 * loop, schedules a failure toast and is logged against the progress controller. Rows inserted
 * before the failure stay in the log. A HashSet has no fixed order, so the order of the inserts is
 * unspecified.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.CallLog;

import fennevio.apps.undelete.storage.sqlite.Row;

import java.util.HashSet;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import tiny.lib.kt.android.ActivityLog;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;

final class RestoreCallLogsAction extends Lambda<Unit> implements Function1<Dialogs.ObservableProgressBuilder.ProgressController, Unit> {
    final CallLogRestoreFragment fragment;
    final HashSet selected;

    public final void restoreCalls(Dialogs.ObservableProgressBuilder.ProgressController controller) {

        try {
            ContentResolver resolver = HandlerContext.instance.getContentResolver();

            for (Row item : (HashSet<Row>) selected) {

                ContentValues sms = new ContentValues(5);
                // Uses the raw stored number, not the formatted one shown in the list.
                sms.put(CallLog.Calls.NUMBER, CallLogRestoreFragment.numberOf(this.fragment, item));
                sms.put(CallLog.Calls.DATE, CallLogRestoreFragment.dateOf(this.fragment, item));
                sms.put(CallLog.Calls.DURATION, CallLogRestoreFragment.durationOf(this.fragment, item));
                sms.put(CallLog.Calls.TYPE, CallLogRestoreFragment.typeOf(this.fragment, item));
                // Every restored entry is stored with IS_READ set to 1.
                sms.put(CallLog.Calls.IS_READ, Integer.valueOf(1));

                // Writing to the call log needs the WRITE_CALL_LOG permission; without it, insert
                // throws SecurityException, which the catch below handles.
                resolver.insert(CallLog.Calls.CONTENT_URI, sms);
            }

            AsyncKt.asyncBlock(this.fragment, ExportSuccessToastAction.INSTANCE);

        } catch(Exception ex) {

            // The returned Future is only checked to choose the log message; the toast itself is
            // scheduled either way.
            Future result = AsyncKt.asyncBlock(this.fragment, ExportFailedToastAction.INSTANCE);

            if(result != null && result instanceof CharSequence) {
                ActivityLog.error(controller, result, ex);
            } else {
                ActivityLog.error(controller, "Error", ex);
            }
        }

    }

    @Override
    public Unit invoke(Dialogs.ObservableProgressBuilder.ProgressController p1) {
        restoreCalls(p1);
        return Unit.INSTANCE;
    }

    RestoreCallLogsAction(CallLogRestoreFragment fragment, HashSet selected) {
        super(1);
        this.fragment = fragment;
        this.selected = selected;
    }
}
