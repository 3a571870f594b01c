/*
 * Supplies the rows for ChatHtmlWriter's page as one flat thread. Each item in the export list, in
 * list order, is written as an incoming, outgoing or missed entry with display name, display
 * number, kind text and date text. Row fields are read through CallLogRestoreFragment's static
 * accessors. The StringBuilder and Formatter come from ExportHtmlAction and are reused for every
 * row, so one writer must run at a time.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.util.ChatHtmlWriter;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import tiny.lib.kt.android.net.HandlerContext;

final class ExportRowWriter extends Lambda<Unit> implements Function1<ChatHtmlWriter.ThreadWriter, Unit> {
    final String htmlTitle;
    final Ref.ObjectRef fileRef;
    final ExportHtmlAction exportAction;

    public final void writeRows(ChatHtmlWriter.ThreadWriter thread) {
        thread.writeFlatThread(new Function1<ChatHtmlWriter.MessageWriter, Unit>() {

            public final void writeEntries(ChatHtmlWriter.MessageWriter messages) {

                // The items are the list that exportItems sorted by date, so entries come out
                // oldest first.
                Iterator iterator = CollectionsKt.asSequence(exportAction.items).iterator();

                while(iterator.hasNext()) {
                    Row item = (Row) iterator.next();
                    String displayNumber = CallLogRestoreFragment.displayNumberOf(exportAction.fragment, item);
                    String displayName = CallLogRestoreFragment.displayNameOf(exportAction.fragment, item);
                    long date = CallLogRestoreFragment.dateOf(exportAction.fragment, item);

                    // Emptied before formatting so the Formatter's output is only this row's date,
                    // then read back as dateText.
                    exportAction.builder.setLength(0);

                    DateUtils.formatDateRange((Context) HandlerContext.instance, exportAction.formatter, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

                    String dateText = exportAction.formatter.toString();

                    // Emptied again so formatElapsedTime can use the same builder for the
                    // duration.
                    exportAction.builder.setLength(0);

                    // 1 is an incoming call, 2 an outgoing one; anything else is written as missed
                    switch(CallLogRestoreFragment.typeOf(exportAction.fragment, item)) {
                        case CallLog.Calls.INCOMING_TYPE:
                            // The duration is in seconds; 65 renders as "01:05" inside the
                            // item_call_incoming string.
                            String typeText = exportAction.fragment.getString(R.string.item_call_incoming, DateUtils.formatElapsedTime(exportAction.builder, CallLogRestoreFragment.durationOf(exportAction.fragment, item)));
                            Intrinsics.checkExpressionValueIsNotNull(typeText, "getString(R.string.item_\u2026der, cell.getDuration()))");

                            Intrinsics.checkExpressionValueIsNotNull(dateText, "date");

                            messages.writeIncoming(displayName, displayNumber, typeText, dateText);
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            typeText = exportAction.fragment.getString(R.string.item_call_outgoing, DateUtils.formatElapsedTime(exportAction.builder, CallLogRestoreFragment.durationOf(exportAction.fragment, item)));
                            Intrinsics.checkExpressionValueIsNotNull(typeText, "getString(R.string.item_\u2026der, cell.getDuration()))");

                            Intrinsics.checkExpressionValueIsNotNull(dateText, "date");

                            messages.writeOutgoing(displayName, displayNumber, typeText, dateText);

                            break;

                        // Missed calls and every other type value are written without a duration.
                        // displayName may be null here when no name was looked up for the row.
                        default:
                            typeText = exportAction.fragment.getString(R.string.item_call_missed);
                            Intrinsics.checkExpressionValueIsNotNull(typeText, "getString(R.string.item_call_missed)");

                            Intrinsics.checkExpressionValueIsNotNull(dateText, "date");

                            messages.writeMissed(displayName, displayNumber, typeText, dateText);


                    }
                }



            }

            @Override
            public Unit invoke(ChatHtmlWriter.MessageWriter p1) {
                writeEntries(p1);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public Unit invoke(ChatHtmlWriter.ThreadWriter p1) {
        writeRows(p1);
        return Unit.INSTANCE;
    }

    /**
     * htmlTitle and fileRef are held alongside the action; rows come only from exportAction.
     */
    ExportRowWriter(String htmlTitle, Ref.ObjectRef fileRef, ExportHtmlAction exportAction) {
        super(1);
        this.htmlTitle = htmlTitle;
        this.fileRef = fileRef;
        this.exportAction = exportAction;
    }
}
