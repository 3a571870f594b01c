/*
 * Writes the checked messages of one conversation group into the HTML export. It takes the group's
 * check-state entries whose value is true and sorts their cell positions ascending. For each
 * position it formats the cell's date into the export job's shared builder and writes the text as
 * an incoming or outgoing message. GroupExportAction creates one of these per written thread and
 * passes itself in, so the fragment, builder and formatter are all reached through
 * groupAction.job.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.text.format.DateUtils;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.util.ChatHtmlWriter;

import tiny.lib.kt.android.net.HandlerContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class CellExportAction extends Lambda implements Function1 {

    @Override
    public Object invoke(Object o1) {
        invoke((ChatHtmlWriter.MessageWriter) o1);
        return Unit.INSTANCE;
    }

    /**
     * Receives the MessageWriter that ChatHtmlWriter hands to this function for the thread being
     * written.
     */
    final void invoke(final ChatHtmlWriter.MessageWriter messageWriter) {

        Map<Integer, Boolean> checkStatusMap = group.getCheckStates();
        // Only entries whose value is true are copied, so a cell that was checked and later
        // unchecked (stored as false) is not exported.
        Map copy = new LinkedHashMap();
        Iterator iterator = checkStatusMap.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();

            if (((Boolean) entry.getValue()).booleanValue()) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }

        Map checkedEntries = copy;
        Collection checkedIndices = new ArrayList(checkedEntries.size());
        Iterator checkedIterator = checkedEntries.entrySet().iterator();

        while (checkedIterator.hasNext()) {

            Map.Entry it1 = (Map.Entry) checkedIterator.next();

            checkedIndices.add(((Number) it1.getKey()).intValue());
        }

        // The positions are sorted so that messages come out in the order of group.getCells()
        // whatever the map's iteration order is. For example, states {3:true, 0:true, 1:false}
        // yield positions [0, 3].
        for (Iterator indexIterator = ((Iterable) CollectionsKt.sorted((Iterable) checkedIndices)).iterator(); indexIterator.hasNext();) {

            Number entry = (Number) indexIterator.next();

            int idx = entry.intValue();

            Row cell = (Row) group.getCells().get(idx);
            long date = groupAction.job.fragment.getDate(cell);

            // The formatter appends into builder. Without emptying it first, each date string
            // would also contain every date formatted before it.
            groupAction.job.builder.setLength(0);
            // With equal start and end times, one date and time is written into the buffer.
            DateUtils.formatDateRange(HandlerContext.instance, groupAction.job.formatter, date, date, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);

            MessageRestoreFragment.Direction direction = groupAction.job.fragment.getDirection(cell);

            // Inbox cells are written with writeIncoming. OutBox and any other direction value go
            // to writeOutgoing.
            switch (direction) {
                case Inbox: {

                    String text = groupAction.job.fragment.getCellText(cell).toString();
                    String dateText = groupAction.job.formatter.toString();

                    messageWriter.writeIncoming(text, dateText);

                    break;
                }

                case OutBox:
                default: {

                    String text = groupAction.job.fragment.getCellText(cell).toString();
                    String dateText = groupAction.job.formatter.toString();

                    messageWriter.writeOutgoing(text, dateText);

                    break;
                }
            }
        }
    }

    final GroupExportAction groupAction;

    final CellGroup group;

    final ChatHtmlWriter.ThreadWriter threadWriter;

    CellExportAction(CellGroup group, GroupExportAction groupAction, ChatHtmlWriter.ThreadWriter threadWriter) {
        super(1);

        this.group = group;
        this.groupAction = groupAction;
        this.threadWriter = threadWriter;
    }
}
