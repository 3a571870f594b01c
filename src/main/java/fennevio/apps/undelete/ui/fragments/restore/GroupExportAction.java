/*
 * Writes one conversation thread per group of the export job that has at least one checked cell.
 * The message writing for each thread is handed to a CellExportAction for that group. The page
 * writer supplies the ThreadWriter when it invokes this function.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.util.ChatHtmlWriter;

import java.util.Iterator;

final class GroupExportAction extends Lambda implements Function1 {

    // Keeps groups that have at least one checked cell
    private static final Function1 HAS_CHECKED_ENTRIES = new Function1() {

        @Override
        public Object invoke(Object group) {
            return ((CellGroup) group).getCheckStates().containsValue(true);
        }
    };

    @Override
    public Object invoke(Object o1) {
        invoke((ChatHtmlWriter.ThreadWriter) o1);
        return Unit.INSTANCE;
    }

    final void invoke(final ChatHtmlWriter.ThreadWriter threadWriter) {

        // The sequence filter is lazy, so each group's check states are tested as the loop reaches
        // it. Groups whose states are empty or all false are skipped.
        Iterator iterator = SequencesKt.filter(CollectionsKt.asSequence(job.groups), HAS_CHECKED_ENTRIES).iterator();

        while (iterator.hasNext()) {

            final CellGroup group = (CellGroup) iterator.next();

            final String id = group.getDisplayName();
            final String number = group.getKey();

            // The group's display name and key label the thread. The CellExportAction is given
            // this action so it can reach job's fragment, builder and formatter.
            threadWriter.writeThread(id, number, new CellExportAction(group, this, threadWriter));
        }
    }

    final ExportJob job;

    final String title;

    final Ref.ObjectRef fileRef;

    GroupExportAction(String title, Ref.ObjectRef fileRef, ExportJob job) {
        super(1);

        this.title = title;
        this.fileRef = fileRef;
        this.job = job;
    }
}
