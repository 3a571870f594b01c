/*
 * Builds small SQLite files with the platform database and deletes rows so their records stay
 * behind as free space. It then feeds the raw bytes to SqliteCopier.copy and checks what it
 * reports. scan connects an in-memory source and the entry and progress listeners to copy and
 * gathers the cells. rowsOf, range and left turn cells and deletions into sets of row numbers, so
 * the recovered rows can be compared with the deleted rows whose text really is still in the file.
 * The tests cover recovery and cell sources, serial-type decoding and pattern rules, listeners
 * stopping a scan, and damaged pages.
 */
package fennevio.apps.undelete.storage.sqlite;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fennevio.apps.undelete.storage.io.StoreSource;
import fennevio.apps.undelete.storage.sqlite.schema.CallLogTable;
import fennevio.apps.undelete.storage.sqlite.schema.SmsPattern;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs with the plain platform Application, so the app's own Application class is not started for
 * these storage tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SqliteCopierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An SMS table with 17 columns. The patterns below take their column counts and offsets from a
     * file made with this schema.
     */
    private static final String SMS = "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER, date INTEGER, "
            + "date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, "
            + "reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, "
            + "error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)";
    private static final String CALLS = "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, "
            + "presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT, "
            + "numbertype INTEGER, numberlabel TEXT, countryiso TEXT, is_read INTEGER, normalized_number TEXT)";

    /** Rows i of a table; the body (or number) column holds "text i ..." so a cell names its row. */
    private interface RowMaker {
        ContentValues row(int i);
    }

    /**
     * Creates the file, inserts rows 1 to rows from maker, and deletes by deleteWhere, where a
     * null clause deletes every row. It records the free-page count before closing.
     */
    private File makeDatabase(String name, String schema, String table, int rows, RowMaker maker, String deleteWhere) {
        File file = new File(folder.getRoot(), name);
        // The platform's SQLite zeroes deleted records and gives freed pages back; databases made
        // without those settings keep them, and those are what the scanner recovers.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        pragma(db, "PRAGMA auto_vacuum = 0");
        pragma(db, "PRAGMA secure_delete = 0");
        db.execSQL(schema);
        for (int i = 1; i <= rows; i++) {
            db.insert(table, null, maker.row(i));
        }
        db.delete(table, deleteWhere, null);
        // The count is read while the database is open, and each call overwrites it, so it always
        // describes the most recently built file.
        freePages = android.database.DatabaseUtils.longForQuery(db, "PRAGMA freelist_count", null);
        db.close();
        return file;
    }

    private long freePages;

    private static void pragma(SQLiteDatabase db, String sql) {
        db.rawQuery(sql, null).close();
    }

    /**
     * A StoreSource over a byte array, so a test can scan copies of a file that it has altered or
     * cut short.
     */
    private static class BytesSource extends StoreSource {
        final byte[] bytes;

        BytesSource(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int readAt(long position, byte[] buf, int off, int len) {
            // A read at or past the end returns -1, and a read that crosses the end is shortened.
            // For example, with 100 bytes, position 90 and len 20, it copies 10 bytes and returns
            // 10.
            if (position >= bytes.length) {
                return -1;
            }
            int n = (int) Math.min(len, bytes.length - position);
            System.arraycopy(bytes, (int) position, buf, off, n);
            return n;
        }

        @Override
        public int read() {
            return -1;
        }
    }

    /**
     * The entry listener returns false when the cell count reaches stopAfter, so 1 stops after the
     * first cell and -1 never matches and lets the scan run to the end. Every progress value is
     * appended to progress. The lambda returns Unit.INSTANCE because the callback's result type is
     * Kotlin's Unit.
     */
    private static List<Cell> scan(byte[] bytes, Pattern pattern, int stopAfter, List<Integer> progress) throws IOException {
        List<Cell> cells = new ArrayList<>();
        SqliteCopier.copy(new BytesSource(bytes), pattern, events -> {
            events.addEntryListener(cell -> {
                cells.add(cell);
                return cells.size() != stopAfter;
            });
            events.addProgressListener(value -> {
                progress.add(value);
                return true;
            });
            return Unit.INSTANCE;
        });
        return cells;
    }

    /** Row numbers of the reported cells, read from the text column. */
    private static Set<Integer> rowsOf(List<Cell> cells, String column) {
        Set<Integer> rows = new HashSet<>();
        for (Cell cell : cells) {
            String text = (String) cell.getValue(column);
            // Takes the second word separated by spaces, so "text 42 lorem ..." gives 42. A cell
            // whose column is null or not in that form throws, and the test fails.
            rows.add(Integer.parseInt(text.split(" ")[1]));
        }
        return rows;
    }

    private static Set<Integer> range(int from, int to, int step) {
        Set<Integer> set = new HashSet<>();
        for (int i = from; i <= to; i += step) {
            set.add(i);
        }
        return set;
    }

    /** The deleted rows whose text is still in the file: what a scan can give back. */
    private static Set<Integer> left(byte[] file, Set<Integer> deleted) {
        // ISO-8859-1 maps each byte to exactly one char, so an ASCII text is found exactly where
        // its bytes lie in the file.
        String all = new String(file, java.nio.charset.StandardCharsets.ISO_8859_1);
        Set<Integer> left = new HashSet<>();
        for (int i : deleted) {
            // The row number is followed by a space and more text, so the text for row 1 is not
            // matched inside the text for row 14.
            if (all.contains(text(i))) {
                left.add(i);
            }
        }
        return left;
    }

    private static String text(int i) {
        // The long fixed tail makes each record large, so a few hundred rows fill many pages.
        return "text " + i + " lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor";
    }

    private File smsDatabase(String name, int rows, String deleteWhere) {
        return makeDatabase(name, SMS, "sms", rows, i -> {
            ContentValues v = new ContentValues();
            // Every value is derived from i, so each recovered field can be checked against its
            // row: thread_id is i % 5 and type alternates between 1 and 2.
            v.put("thread_id", i % 5);
            v.put("address", "+1555000" + i);
            v.put("date", 1500000000000L + i);
            v.put("type", i % 2 + 1);
            v.put("read", 1);
            v.put("body", text(i));
            return v;
        }, deleteWhere);
    }

    @Test
    public void smsDeletedRowsAreRecoveredWithTheirValuesAndLiveOnesAreNot() throws Exception {
        // 400 rows over about a dozen pages; every 7th row and the block 150..300 (whole pages) are deleted.
        File file = smsDatabase("mmssms.db", 400, "_id % 7 = 0 OR _id BETWEEN 150 AND 300");
        List<Integer> progress = new ArrayList<>();
        byte[] bytes = Files.readAllBytes(file.toPath());
        List<Cell> cells = scan(bytes, new SmsPattern(file.getPath()), -1, progress);

        // Multiples of 7 up to 399 together with 150 to 300. The two ranges overlap, and the set
        // keeps each row once.
        Set<Integer> deleted = range(7, 400, 7);
        deleted.addAll(range(150, 300, 1));
        // The deleted block must have put pages on the freelist, so the scan is also exercised on
        // freed pages.
        assertTrue(freePages > 0);
        // Every row whose text is left is found; a row partly overwritten may come too, no live one.
        Set<Integer> found = rowsOf(cells, "body");
        assertTrue(found.containsAll(left(bytes, deleted)));
        assertTrue(deleted.containsAll(found));
        Set<Cell.CellSource> sources = new HashSet<>();
        for (Cell cell : cells) {
            int i = Integer.parseInt(((String) cell.getValue("body")).split(" ")[1]);
            // Cells whose body was partly overwritten are skipped, and only exact bodies have
            // their other fields checked.
            if (!text(i).equals(cell.getValue("body"))) {
                continue;
            }
            assertEquals("+1555000" + i, cell.getValue("address"));
            assertEquals(1500000000000L + i, cell.getValue("date"));
            // Small integers come back as Integer, which the restore code tests for.
            assertEquals(i % 2 + 1, cell.getValue("type"));
            sources.add(cell.getSource());
        }
        // All three sources must occur among the exact cells. On failure, the message lists the
        // sources that were seen.
        assertTrue(sources.toString(), sources.containsAll(Arrays.asList(Cell.CellSource.FreeBlock, Cell.CellSource.UnallocatedSpace, Cell.CellSource.Unknown)));
        // A scan that runs to the end reports 10000 as its last progress value.
        assertEquals(10000, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void serialTypesAndPatternRules() throws Exception {
        // Serial type 1 is a one-byte integer, which reads as 2. A text serial type 13 + 2n holds
        // n bytes, so 21 reads 4 bytes: "hé" in UTF-16LE is two 2-byte units.
        assertEquals(2, SerialType.BYTE.readValue(1, ByteBuffer.wrap(new byte[]{2}), "UTF-8"));
        assertEquals("hé", SerialType.STRING.readValue(13 + 2 * 4, ByteBuffer.wrap("hé".getBytes("UTF-16LE")), "UTF-16LE"));

        File file = smsDatabase("rules.db", 3, "_id = 2");
        SmsPattern sms = new SmsPattern(file.getPath());
        assertEquals(17, sms.getColumnOffset(SerialType.NULL));
        assertEquals(2, sms.getReservedCount());
        // thread_id lost with _id: 16 serial types left; the first text is the address: 15.
        assertEquals(16, sms.getColumnOffset(SerialType.BYTE));
        assertEquals(15, sms.getColumnOffset(SerialType.STRING));
        assertEquals(0, sms.getColumnOffset(SerialType.DOUBLE));
        // The second argument is the column index, as the presentation check below shows. Column 0
        // is _id, an INTEGER PRIMARY KEY, which SQLite stores as NULL in the record. Column 1,
        // thread_id, is an INTEGER and does not match a text serial.
        assertTrue(sms.matchesSerial(0, 0, SerialType.NULL));
        assertFalse(sms.matchesSerial(0, 1, SerialType.STRING));
        // Read through the storage service's database, the schema has its column count too.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(17, new SmsPattern(new DatabaseWrapper(db)).getColumnCount());
        db.close();

        // A call needs its number; a value past the decoded ones reads as null.
        Cell call = new Cell(0, 0, 0, 0, 0, 1, 0, Cell.CellSource.Unknown, new ArrayList<>(), new ArrayList<>(), new java.util.LinkedHashMap<>(), new ArrayList<>());
        // names maps a column to its position in data. number is at 0 and type is at 1, but data
        // holds one value, so type lies past the end.
        call.getNames().put("number", 0);
        call.getNames().put("type", 1);
        call.getData().add(null);
        // One row is inserted and then deleted by the null clause; only the schema is used.
        File calls = makeDatabase("calls.db", CALLS, "calls", 1, i -> new ContentValues(), null);
        // A null number makes the call invalid, and giving it a number makes the same cell valid.
        assertFalse(new CallLogTable(calls.getPath()).isValid(call));
        call.getData().set(0, "+1555");
        assertTrue(new CallLogTable(calls.getPath()).isValid(call));
        // presentation is NOT NULL with a default: optional, so a NULL serial fits it.
        assertTrue(new CallLogTable(calls.getPath()).matchesSerial(0, 2, SerialType.NULL));
        assertNull(call.getValue("type"));
    }

    @Test
    public void listenersStopTheScanAndBadPagesDoNot() throws Exception {
        byte[] bytes = Files.readAllBytes(smsDatabase("stop.db", 120, "_id % 3 = 0").toPath());
        List<Integer> progress = new ArrayList<>();
        // With stopAfter 1, the entry listener returns false on the first cell and no second cell
        // is reported.
        assertEquals(1, scan(bytes, new SmsPattern(new File(folder.getRoot(), "stop.db").getPath()), 1, progress).size());
        // A stopped scan may report no progress, but it never reaches 10000.
        assertTrue(progress.isEmpty() || progress.get(progress.size() - 1) < 10000);

        List<Integer> once = new ArrayList<>();
        SqliteCopier.copy(new BytesSource(bytes), new SmsPattern(new File(folder.getRoot(), "stop.db").getPath()), events -> {
            // once.add returns true, so "&& false" makes the listener always return false. The
            // count listener is therefore called only once.
            events.addCountListener(value -> once.add(value) && false);
            return Unit.INSTANCE;
        });
        assertEquals(1, once.size());

        // A freeblock that points at itself, and a last page cut short.
        ByteBuffer page = ByteBuffer.wrap(bytes);
        // Pages are taken as 4096 bytes, starting from the second page. 0x0D is SQLite's
        // table-leaf page type, and the two big-endian bytes after it give the offset of the first
        // freeblock, read unsigned through & 0xFFFF.
        for (int at = 4096; at < bytes.length; at += 4096) {
            int first = page.getShort(at + 1) & 0xFFFF;
            if (bytes[at] == 0x0D && first != 0) {
                // A freeblock begins with the offset of the next freeblock. Writing its own offset
                // there makes the chain point back at itself.
                page.putShort(at + first, (short) first);
            }
        }
        // Dropping the last 2000 bytes leaves the final page incomplete.
        byte[] cut = Arrays.copyOf(bytes, bytes.length - 2000);
        List<Cell> cells = scan(cut, new SmsPattern(new File(folder.getRoot(), "stop.db").getPath()), -1, new ArrayList<>());
        assertFalse(cells.isEmpty());
        // Even on the damaged copy, every reported row must be a deleted one, that is, a multiple
        // of 3.
        assertTrue(range(3, 120, 3).containsAll(rowsOf(cells, "body")));
    }
}
