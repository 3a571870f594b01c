/*
 * Writes real SQLite databases into a temporary folder that the app reads as its device root. Some
 * rows are deleted again, so they survive only as freed records in the file. Each test then opens
 * AppDataRestoreActivity for one app type and inspects what the restore fragment lists.
 * makeDatabase builds the file, openScreen starts the screen and waits until its JobFragment has
 * no jobs left, and found reads one column from the selected rows. Other tests cover export to
 * HtmlPreviewActivity, inserts into the SMS and call-log providers, the deep-scan fallback, and
 * how many grouped rows unpaid and paid users see. useDevice runs before every test and
 * forgetDevice after it.
 */
package fennevio.apps.undelete.ui.fragments.restore;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import fennevio.apps.undelete.util.RecoveryManager;
import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.sqlite.Row;
import fennevio.apps.undelete.storage.sqlite.schema.AppDataApplication;
import fennevio.apps.undelete.ui.AppDataRestoreActivity;
import fennevio.apps.undelete.ui.HtmlPreviewActivity;
import fennevio.apps.undelete.ui.base.CellGroup;
import fennevio.apps.undelete.ui.base.JobFragment;
import fennevio.apps.undelete.util.AppExtras;
import tiny.lib.billing.v3.BillingProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each app-data screen copies its app's database from the stand-in device and lists
 * exactly the records deleted from it (or, when the copy fails, deep-scans the volumes for the
 * file); the selection is exported to an HTML page that HtmlPreviewActivity shows (behind the
 * unlock gate), and SMS and calls go into the system stores.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataRestoreTest {

    /**
     * JUnit creates a fresh empty folder for each test and deletes it afterwards, so no test sees
     * another test's databases.
     */
    @Rule
    public TemporaryFolder device = new TemporaryFolder();

    private AppDataRestoreActivity activity;

    @Before
    public void useDevice() throws Exception {
        // Must be set before the reload below, so that the reload resolves the device against this
        // test's folder.
        System.setProperty("undelete.device.dir", device.getRoot().getPath());
        // Cleared before the reload: clearing an empty cache asks the device, which would keep the
        // volumes of a device that has no files yet.
        RecoveryManager.getInstance().getVolumes().clear();
        fennevio.apps.undelete.storage.svc.ServiceLocator.get().reload();
    }

    @After
    public void forgetDevice() {
        System.clearProperty("undelete.device.dir");
        // The volume cache and purchases are process-wide, so they are reset here for the next
        // test.
        RecoveryManager.getInstance().getVolumes().clear();
        BillingProcessor.get().clearPurchasesForTest();
    }

    private static final String SMS = "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, date INTEGER, "
            + "read INTEGER DEFAULT 0, type INTEGER, body TEXT)";
    private static final String CALLS = "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, "
            + "duration INTEGER, type INTEGER, new INTEGER, name TEXT, is_read INTEGER)";
    /**
     * key_remote_jid and key_id are NOT NULL here, as are address, date and type in the Viber
     * schema, so the callers' common pairs must supply them or every insert would fail.
     */
    private static final String WHATSAPP = "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT NOT NULL, "
            + "key_from_me INTEGER, key_id TEXT NOT NULL, status INTEGER, data TEXT, timestamp INTEGER, media_caption TEXT)";
    private static final String VIBER = "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, address TEXT NOT NULL, "
            + "date INTEGER NOT NULL, type INTEGER NOT NULL, body TEXT, description TEXT)";

    /**
     * Puts /data/data/<pkg>/databases/<name> on the device with rows "<text> 1 kept", "<text> 2
     * deleted" and "<text> 3 kept" in the column, and deletes row 2 again.
     */
    private void makeDatabase(String pkg, String name, String schema, String table, String column, String text, String dateColumn, Object... common) {
        makeDatabase(3, pkg, name, schema, table, column, text, dateColumn, common);
    }

    /**
     * As above with the given (odd) number of rows, every even one "deleted" and deleted again:
     * none of them is the last row, so each is left in a freeblock.
     */
    private void makeDatabase(int rows, String pkg, String name, String schema, String table, String column, String text, String dateColumn, Object... common) {
        // Mirrors dataDir "/data/data/<pkg>" from openScreen, placed under the device root.
        File file = new File(device.getRoot(), "data/data/" + pkg + "/databases/" + name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Freed records must stay in the file for the scan to find them.
        db.rawQuery("PRAGMA auto_vacuum = 0", null).close();
        // With secure_delete off, SQLite leaves deleted record bytes in place instead of
        // overwriting them with zeros.
        db.rawQuery("PRAGMA secure_delete = 0", null).close();
        db.execSQL(schema);
        for (int i = 1; i <= rows; i++) {
            ContentValues row = new ContentValues();
            // common is a flat list of column, value pairs, and every value is stored as its
            // string form; "type", 1 becomes type "1".
            for (int k = 0; k < common.length; k += 2) {
                row.put((String) common[k], String.valueOf(common[k + 1]));
            }
            // Example with rows 3 and text "sms": "sms 1 kept", "sms 2 deleted", "sms 3 kept".
            row.put(column, text + " " + i + (i % 2 == 0 ? " deleted" : " kept"));
            // Gives each row a distinct date that grows with i.
            row.put(dateColumn, 1600000000000L + i);
            db.insert(table, null, row);
        }
        // One statement removes every even row: "sms % deleted" matches "sms 2 deleted" but not
        // "sms 3 kept".
        db.delete(table, column + " LIKE ?", new String[]{text + " % deleted"});
        db.close();
    }

    /** Opens the screen of an AppDataApplication type, as the wizard does, and waits for its job. */
    private BaseRestoreSupportFragment openScreen(int type, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        // The same path makeDatabase writes under, relative to the device root.
        info.applicationInfo.dataDir = "/data/data/" + pkg;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDataRestoreActivity.class)
                .putExtra(AppExtras.instance.getExtraType(), type)
                .putExtra(AppExtras.instance.getExtraPackageInfo(), info)
                .putExtra(AppExtras.instance.getExtraAppName(), pkg)
                .putExtra(AppExtras.instance.getExtraAppResolved(), true);
        activity = Robolectric.buildActivity(AppDataRestoreActivity.class, intent).setup().get();
        // The first fragment is the restore fragment, and the type extra decides which subclass
        // the callers cast it to.
        final BaseRestoreSupportFragment fragment = (BaseRestoreSupportFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> JobFragment.getJobs(fragment).isEmpty());
        return fragment;
    }

    private static void waitFor(BooleanSupplier done) {
        long end = SystemClock.uptimeMillis() + 20000;
        while (true) {
            // Drains the main looper before every check, because the scan job reports its results
            // there.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || SystemClock.uptimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<Object> found(BaseRestoreSupportFragment fragment, String column) {
        List<Object> values = new ArrayList<>();
        // Found records come back selected after a scan, so the selected cells are exactly what
        // the screen recovered.
        for (Row row : fragment.getSelectedCells()) {
            values.add(row.getValue(column));
        }
        return values;
    }

    private SmsRestoreFragment scanSms() {
        return scanSms(3);
    }

    private SmsRestoreFragment scanSms(int rows) {
        // The common pairs fill address, type and thread_id; body and date come from the text and
        // dateColumn arguments.
        makeDatabase(rows, "com.android.providers.telephony", "mmssms.db", SMS, "sms", "body", "sms", "date", "address", "+15550101", "type", 1, "thread_id", 1);
        return (SmsRestoreFragment) openScreen(AppDataRestoreActivity.TYPE_SMS, "com.android.providers.telephony");
    }

    private CallLogRestoreFragment scanCalls() {
        makeDatabase("com.android.providers.contacts", "contacts2.db", CALLS, "calls", "number", "call", "date", "duration", 61, "type", 2);
        return (CallLogRestoreFragment) openScreen(AppDataRestoreActivity.TYPE_CALL_LOG, "com.android.providers.contacts");
    }

    /** Taps the first group's header, as a user expands it, and returns the rows then listed. */
    private static List<View> expandFirstGroup(MessageRestoreFragment fragment) {
        RecyclerView list = fragment.getItemsRecyclerView();
        View header = list.getChildAt(0);
        // One pixel inside the header's right edge, at its vertical middle, in the list's
        // coordinates, since the header is a direct child of the list.
        float x = header.getRight() - 1, y = header.getTop() + header.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point are handled as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        // Starts at 1 to skip the header at child 0; only the children laid out so far are
        // collected.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.subTitle)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField and getDeclaredMethod do not search superclasses, so the name must be
        // declared by the concrete class of owner.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void call(Object owner, String name) throws Exception {
        Method m = owner.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(owner);
    }

    @Test
    public void eachScreenListsExactlyTheDeletedRecords() {
        // Each call builds its own database under a different package and opens a new screen, and
        // each screen lists only its own single deleted row.
        assertEquals(Collections.singletonList("sms 2 deleted"), found(scanSms(), "body"));
        assertEquals(Collections.singletonList("call 2 deleted"), found(scanCalls(), "number"));
        makeDatabase("com.whatsapp", "msgstore.db", WHATSAPP, "messages", "data", "chat", "timestamp", "key_remote_jid", "15550102@s.whatsapp.net", "key_from_me", 0, "key_id", "k");
        assertEquals(Collections.singletonList("chat 2 deleted"), found(openScreen(AppDataRestoreActivity.TYPE_WHATSAPP, "com.whatsapp"), "data"));
        makeDatabase("com.viber.voip", "viber_messages", VIBER, "messages", "body", "viber", "date", "address", "+15550103", "type", 1, "msg_id", 7);
        assertEquals(Collections.singletonList("viber 2 deleted"), found(openScreen(AppDataRestoreActivity.TYPE_VIBER, "com.viber.voip"), "body"));
    }

    @Test
    public void anAppThatIsNotInstalledAndHasNoResourcesIsNotLoaded() {
        // A package the package manager does not know fails to load with these arguments.
        assertFalse(new AppDataApplication(0, "not.installed", 0, 0, 0, 0, 0, 0, null, 256, null).load(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void exportShowsTheSelectedCallsInHtmlPreviewOnceUnlocked() throws Exception {
        CallLogRestoreFragment fragment = scanCalls();
        CallLogRestoreFragment.CallLogAdapter adapter = (CallLogRestoreFragment.CallLogAdapter) field(fragment, "adapter");
        // A tap on a row after the list was refreshed and before it is laid out again selects nothing.
        View row = fragment.getItemsView().getRecyclerView().getChildAt(0);
        // Marks the laid-out row stale, so the export that follows has exactly one selected call,
        // the one toggled next.
        adapter.notifyDataSetChanged();
        row.performClick();
        adapter.toggleSelection(adapter.getItems().get(0));

        // Unpaid: the unlock dialog comes instead of the export.
        fragment.exportItems();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started: unpaid, the export gives way to the unlock dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());

        BillingProcessor.get().recordPurchaseForTest(RuntimeEnvironment.getApplication().getString(R.string.managedItemFull));
        fragment.exportItems();
        final Intent[] started = new Intent[1];
        // The intent is kept inside the condition because getNextStartedActivity removes it from
        // the shadow's queue.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(HtmlPreviewActivity.class.getName(), started[0].getComponent().getClassName());
        File page = new File(started[0].getStringExtra(AppExtras.instance.getExtraFileName()));
        String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("call 2 deleted"));
        // Equal piece counts for "<div" and "</div>" show that every opened div is closed; the
        // limit of -1 keeps trailing empty pieces, so a tag at the very end is counted too.
        assertEquals(html.split("<div", -1).length, html.split("</div>", -1).length);

        HtmlPreviewActivity preview = Robolectric.buildActivity(HtmlPreviewActivity.class, started[0]).setup().get();
        WebView web = preview.getWebView();
        // The preview loads the exported file by its file URI.
        assertEquals(android.net.Uri.fromFile(page).toString(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void selectedSmsAndCallsAreWrittenIntoTheSystemStores() throws Exception {
        // The shadow records every insert made through the application's resolver. Both scans
        // share it, so the SMS insert sits at index 0 and the call insert at index 1.
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());

        SmsRestoreFragment sms = scanSms();
        CellGroup group = sms.getAdapter().getGroups().get(0);
        // Checks the group's first child directly instead of tapping it.
        group.getCheckStates().put(0, true);
        // exportMessages is private and called by reflection; it inserts asynchronously, so the
        // test waits for the first insert.
        call(sms, "exportMessages");
        waitFor(() -> !resolver.getInsertStatements().isEmpty());
        ContentValues message = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("content://sms", resolver.getInsertStatements().get(0).getUri().toString());
        assertEquals("sms 2 deleted", message.getAsString("body"));

        CallLogRestoreFragment calls = scanCalls();
        CallLogRestoreFragment.CallLogAdapter adapter = (CallLogRestoreFragment.CallLogAdapter) field(calls, "adapter");
        // Selects the first listed call, the only recovered one.
        adapter.toggleSelection(adapter.getItems().get(0));
        call(calls, "saveSelectedToDevice");
        waitFor(() -> resolver.getInsertStatements().size() > 1);
        assertEquals(CallLog.Calls.CONTENT_URI, resolver.getInsertStatements().get(1).getUri());
        assertEquals("call 2 deleted", resolver.getInsertStatements().get(1).getContentValues().getAsString(CallLog.Calls.NUMBER));
    }

    @Test
    public void whenTheCopyFailsTheDeepScanFindsTheDatabaseFileOnTheVolumes() {
        makeDatabase("com.android.providers.telephony", "mmssms.db", SMS, "sms", "body", "sms", "date", "address", "+15550101", "type", 1, "thread_id", 1);
        File app = new File(device.getRoot(), "data/data/com.android.providers.telephony/databases/mmssms.db");
        File elsewhere = new File(device.getRoot(), "data/media/0/backup/mmssms.db");
        elsewhere.getParentFile().mkdirs();
        // Moving the file out of the app's data directory makes the copy fail while the database
        // stays on the device.
        assertTrue(app.renameTo(elsewhere));

        BaseRestoreSupportFragment fragment = openScreen(AppDataRestoreActivity.TYPE_SMS, "com.android.providers.telephony");
        android.app.AlertDialog error = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The failed copy ends in an error dialog whose positive button offers the deep scan.
        assertEquals(fragment.getString(R.string.deepScan), error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> JobFragment.getJobs(fragment).isEmpty());

        // A found file's live rows are listed with the recovered one.
        assertEquals(java.util.Arrays.asList("sms 1 kept", "sms 2 deleted", "sms 3 kept"), found(fragment, "body"));
    }

    @Test
    public void unpaidGroupsListTwoMessagesAndAMoreRow() {
        SmsRestoreFragment sms = scanSms();
        CellGroup group = sms.getAdapter().getGroups().get(0);
        // The group already holds one recovered message; adding ids 10 to 12 makes four cells.
        for (long id = 10; id < 13; id++) {
            group.getCells().add(new MessageCell(id, java.util.Collections.<String, Object>singletonMap("body", "more " + id)));
        }
        // Unpaid, four cells show as three children: two messages and a "more" row.
        assertEquals(3, sms.getAdapter().getChildCount(0));

        BillingProcessor.get().recordPurchaseForTest(RuntimeEnvironment.getApplication().getString(R.string.managedItemFull));
        // The count changes without rebuilding the adapter, so getChildCount reads the purchase
        // state on every call.
        assertEquals(4, sms.getAdapter().getChildCount(0));
    }

    @Test
    public void unpaidAGroupOfFreeblockRecordsExpandsToTwoAndAMoreRowThatOffersTheUnlock() {
        // With seven rows, rows 2, 4 and 6 are deleted, so the group holds three recovered
        // records.
        SmsRestoreFragment sms = scanSms(7);
        List<View> rows = expandFirstGroup(sms);
        assertEquals(java.util.Arrays.asList("sms 2 deleted", "sms 4 deleted"), java.util.Arrays.asList(text(rows.get(0)), text(rows.get(1))));
        assertEquals(3, rows.size());

        // The "more" row opens the unlock dialog with the app-data message.
        rows.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog unlock = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        assertEquals(sms.getString(R.string.message_unlock_app_data_features), shadowOf(unlock).getMessage().toString());
    }

    @Test
    public void paidAGroupOfFreeblockRecordsExpandsToAllOfThem() {
        // Recorded before the scan, so expanding the group lists all three recovered records.
        BillingProcessor.get().recordPurchaseForTest(RuntimeEnvironment.getApplication().getString(R.string.managedItemFull));
        List<String> texts = new ArrayList<>();
        for (View row : expandFirstGroup(scanSms(7))) {
            texts.add(text(row));
        }
        assertEquals(java.util.Arrays.asList("sms 2 deleted", "sms 4 deleted", "sms 6 deleted"), texts);
    }
}
