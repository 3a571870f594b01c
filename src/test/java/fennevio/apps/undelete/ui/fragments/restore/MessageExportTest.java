/*
 * Checks that the SMS export writes only the checked message after its group has been sorted.
 * Three messages for one contact are added out of date order, and the first is checked by
 * position. sortGroups then reorders the list, and ChatHtmlWriter renders the groups through an
 * ExportJob wrapped in a GroupExportAction into a string that is searched for each body.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.SmsPattern;
import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.util.ChatHtmlWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message export writes exactly the checked messages, also after the list was sorted when the
 * scan finished (check states are kept by position).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageExportTest {

    /**
     * Builds one message cell for the shared test number; only the id, date and body vary, so each
     * cell can be told apart in the HTML by its body.
     */
    private static Row sms(long id, long date, String body) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put(SmsPattern.CONSTANTS.getAddressColumn(), "+15550100");
        values.put(SmsPattern.CONSTANTS.getDateColumn(), date);
        values.put(SmsPattern.CONSTANTS.getTypeColumn(), 1);
        values.put(SmsPattern.CONSTANTS.getBodyColumn(), body);
        return new MessageCell(id, values);
    }

    @Test
    public void exportsTheCheckedMessageAfterSorting() throws Exception {
        SmsRestoreFragment fragment = new SmsRestoreFragment();
        CellGroup group = new CellGroup("15550100", "+1 555 0100");
        // Found newest first; the user checks "late" (position 0) before the scan ends.
        group.getCells().add(sms(1, 3000L, "late"));
        group.getCells().add(sms(2, 1000L, "early"));
        group.getCells().add(sms(3, 2000L, "middle"));
        // Checks position 0, which holds "late" until the sort runs; the dates 3000, 1000, 2000
        // are in neither ascending nor descending order, so sorting has to move cells, and the
        // check must follow the "late" cell.
        group.getCheckStates().put(0, true);
        List<CellGroup> groups = new ArrayList<>();
        groups.add(group);

        fragment.sortGroups(groups);

        StringBuilder builder = new StringBuilder();
        ExportJob job = new ExportJob(fragment, groups, builder, new Formatter(builder));
        StringWriter page = new StringWriter();
        ChatHtmlWriter.INSTANCE.writePage(page, "SMS", new GroupExportAction("SMS", new Ref.ObjectRef(), job));

        String html = page.toString();
        // The angle brackets match each body as whole element text, so "late" cannot match inside
        // a longer string.
        assertTrue(html.contains(">late<"));
        assertFalse(html.contains(">early<"));
        assertFalse(html.contains(">middle<"));
    }
}
