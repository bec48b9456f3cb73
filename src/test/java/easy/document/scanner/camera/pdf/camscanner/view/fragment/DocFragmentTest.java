/*
 * Robolectric tests of the document list fragment on the main screen. They cover ordering and the
 * empty state, sorting, search, creating folders with the free limit, renaming, multi-select
 * delete and move, back handling, opening a folder and then a document's pages, deleting a row
 * with its page file, and interstitial ads. The public static helpers (idle, store, startMain,
 * answerNameDialog, confirm) are shared by other test classes. Data is stored in DBManager before
 * start() builds the screen, so its first load shows it. Dialog flows fill in the latest dialog,
 * click its positive button, then idle.
 */
package easy.document.scanner.camera.pdf.camscanner.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.features.subscription.SubType;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.FolderActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.GridModeActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.PremiumTest;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocFragmentTest {

    /**
     * Both fields are set by start() and replaced on every call.
     */
    private MainActivity activity;
    private DocFragment fragment;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        // ButterKnife's click debounce is static: a click left pending by another test must not block this one's.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Granted once per test, before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Runs what is due, letting the paused frames through (their sync barrier holds posted work).
     */
    public static void idle() {
        // Advancing 200 ms of looper time also runs delayed posts due in that window, such as the
        // debounce re-enable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Tests pass small integers as dates, so a larger value means newer. The caller reads uid from
     * the returned document.
     */
    public static Document store(String parent, String name, boolean isDir, long date) {
        Document doc = new Document(parent);
        doc.name = name;
        doc.isDir = isDir;
        doc.date = date;
        DBManager.getInstance().addDocument(doc);
        return doc;
    }

    public void start() {
        activity = startMain();
        // Looked up again on each start, because every call builds a new activity with a new
        // fragment.
        fragment = (DocFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The main screen, past the premium welcome that opens at the first start.
     */
    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivityForResult();
        return main;
    }

    private List<String> listedNames() {
        ListView list = activity.findViewById(R.id.document_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Document) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private View row(int position) {
        ListView list = activity.findViewById(R.id.document_list);
        // Measuring and laying out the list gives it a size before a row is built for it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getAdapter().getView(position, null, list);
    }

    public static void answerNameDialog(String name) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_file_name)).setText(name);
        confirm();
    }

    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void browseListsFoldersFirstThenDocumentsNewestFirstAndShowsEmptyState() {
        start();
        // With no data the empty background is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivEmptyBG).getVisibility());

        store("", "old doc", false, 1);
        store("", "new doc", false, 3);
        Document folder = store("", "folder", true, 2);
        store(folder.uid, "inside", false, 4);
        start();
        // The folder comes first despite its middle date; the documents follow newest first (3
        // then 1); "inside" is a child and is not listed at the root.
        assertEquals(List.of("folder", "new doc", "old doc"), listedNames());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivEmptyBG).getVisibility());
    }

    @Test
    public void sortDialogReordersTheList() {
        store("", "b", false, 1);
        store("", "a", false, 2);
        store("", "c", false, 3);
        start();
        click(R.id.btn_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_name_a2z).performClick();
        assertEquals(List.of("a", "b", "c"), listedNames());
        // Choosing an order also dismisses the dialog.
        assertFalse(dialog.isShowing());

        click(R.id.btn_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_name_z2a).performClick();
        assertEquals(List.of("c", "b", "a"), listedNames());
        click(R.id.btn_sort);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_created_up).performClick();
        // "created_up" means oldest first: b (1), a (2), c (3).
        assertEquals(List.of("b", "a", "c"), listedNames());
    }

    @Test
    public void searchFiltersByNameAndClearingReloads() {
        Document folder = store("", "Receipts", true, 1);
        store(folder.uid, "receipt march", false, 2);
        store("", "Invoice", false, 3);
        start();
        click(R.id.btn_search);
        ViewGroup searchView = activity.findViewById(R.id.search_view);
        EditText query = (EditText) searchView.getChildAt(0);
        query.setText("rec");
        // "rec" matches in any case and at any level, so the nested "receipt march" appears and
        // "Invoice" does not.
        assertEquals(List.of("Receipts", "receipt march"), listedNames());
        query.setText("");
        // An empty query reloads the root level only: the folder first, then "Invoice".
        assertEquals(List.of("Receipts", "Invoice"), listedNames());
    }

    @Test
    public void createFolderOpensItAndRefusesAnEmptyName() {
        start();
        click(R.id.btn_create_folder);
        answerNameDialog(" ");
        // A blank name is refused with a toast and no folder is stored.
        assertEquals(activity.getString(R.string.alert_folder_name_emptry), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DBManager.getInstance().getFolderCount());

        click(R.id.btn_create_folder);
        answerNameDialog("Taxes");
        assertEquals(1, DBManager.getInstance().getFolderCount());
        assertEquals(List.of("Taxes"), listedNames());
        // The new folder is opened at once with its name as an extra, and an analytics event is
        // logged.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Taxes", opened.getStringExtra("name"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("create_folder")));
    }

    @Test
    public void aSixthFolderIsRefusedWithoutPremium() {
        for (int i = 0; i < 5; i++) {
            // Five folders are stored directly, reaching the limit before the screen starts.
            store("", "folder " + i, true, i);
        }
        start();
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.btn_create_folder);
        // No name dialog opens: the latest dialog is still the one from before the click.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(5, DBManager.getInstance().getFolderCount());
        ShadowActivity.IntentForResult premium = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BuyPremiumActivity.class.getName(), premium.intent.getComponent().getClassName());
        // The fragment's start adds bits above the low 16 of the request code, so only those low
        // bits are compared.
        assertEquals(Constant.REQUEST_PREMIUM_ACTIVITY, premium.requestCode & 0xffff);
    }

    @Test
    public void renameStoresTheNewNameAndRefusesAnEmptyOne() {
        Document doc = store("", "scan", false, 1);
        start();
        row(0).findViewById(R.id.btn_doc_rename).performClick();
        answerNameDialog("");
        assertEquals(activity.getString(R.string.alert_file_name_empty), ShadowToast.getTextOfLatestToast());
        // The refused empty name leaves the stored name unchanged.
        assertEquals("scan", DBManager.getInstance().getDocumentWithUID(doc.uid).name);

        row(0).findViewById(R.id.btn_doc_rename).performClick();
        answerNameDialog("contract");
        assertEquals("contract", DBManager.getInstance().getDocumentWithUID(doc.uid).name);
        assertEquals(List.of("contract"), listedNames());
    }

    @Test
    public void multiSelectDeletesTheSelectedRowsWithTheirChildren() {
        Document folder = store("", "folder", true, 1);
        Document inFolder = store(folder.uid, "in folder", false, 2);
        Document page = store(inFolder.uid, "page", false, 3);
        store("", "kept", false, 4);
        start();

        ListView list = activity.findViewById(R.id.document_list);
        // A long click on row 0 enters multi-select.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(fragment.isMultiMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_select_bar).getVisibility());
        click(R.id.btn_bar_select_all);
        // Select-all selects both root rows, and a second click clears the selection.
        assertEquals(2, fragment.getSelectedCount());
        click(R.id.btn_bar_select_all);
        assertEquals(0, fragment.getSelectedCount());
        // Only the folder (row 0) is selected for deletion.
        list.performItemClick(null, 0, 0);
        click(R.id.btn_bar_delete);
        confirm();

        assertEquals(List.of("kept"), listedNames());
        assertFalse(fragment.isMultiMode());
        assertNull(DBManager.getInstance().getDocumentWithUID(inFolder.uid));
        // Deleting the folder also removed its document and that document's page.
        assertNull(DBManager.getInstance().getDocumentWithUID(page.uid));
    }

    @Test
    public void moveSendsTheSelectedDocumentIntoTheChosenFolder() {
        Document folder = store("", "folder", true, 1);
        Document doc = store("", "doc", false, 2);
        start();
        ListView list = activity.findViewById(R.id.document_list);
        // Row 1 is "doc", because folders are listed first.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        click(R.id.btn_bar_move);

        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.lv_folder_list);
        // The first entry of the folder dialog offers a new folder, so the existing folder is at
        // position 1.
        assertEquals(activity.getString(R.string.create_new_folder), ((Document) folders.getAdapter().getItem(0)).name);
        folders.performItemClick(null, 1, 1);

        assertEquals(folder.uid, DBManager.getInstance().getDocumentWithUID(doc.uid).parent);
        // After the move only the folder is left at the root.
        assertEquals(List.of("folder"), listedNames());
    }

    @Test
    public void backLeavesMultiSelectBeforeTheScreen() {
        store("", "doc", false, 1);
        start();
        click(R.id.btn_multi);
        assertTrue(fragment.isMultiMode());
        activity.onBackPressed();
        // Back first leaves multi-select and keeps the screen open.
        assertFalse(fragment.isMultiMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFolderOpensItsDocumentsAndADocumentOpensItsPages() {
        Document folder = store("", "folder", true, 1);
        Document doc = store(folder.uid, "doc", false, 2);
        store(doc.uid, "page 1", false, 3);
        store(doc.uid, "page 2", false, 4);
        start();
        ListView list = activity.findViewById(R.id.document_list);
        // A built row is passed as the view, as a tap on a laid-out list would do.
        list.performItemClick(row(0), 0, 0);
        Intent openFolder = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), openFolder.getComponent().getClassName());

        FolderActivity folderActivity = Robolectric.buildActivity(FolderActivity.class, openFolder).setup().get();
        ListView docs = folderActivity.findViewById(R.id.document_list);
        assertEquals(1, docs.getAdapter().getCount());
        docs.performItemClick(null, 0, 0);
        Intent openGrid = shadowOf(folderActivity).getNextStartedActivity();
        assertEquals(GridModeActivity.class.getName(), openGrid.getComponent().getClassName());
        assertEquals(doc.uid, openGrid.getStringExtra("parent"));
        assertTrue(openGrid.getBooleanExtra("SHOW_RATE_US_KEY", false));

        GridModeActivity grid = Robolectric.buildActivity(GridModeActivity.class, openGrid).setup().get();
        // The grid screen's title is the document's name.
        assertEquals("doc", grid.getSupportActionBar().getTitle());
        GridView pages = grid.findViewById(R.id.grid_pages);
        assertEquals(2, pages.getAdapter().getCount());
        // A long click on a page asks to delete it; confirming removes it and sets the result to
        // OK.
        pages.getOnItemLongClickListener().onItemLongClick(pages, null, 0, 0);
        confirm();
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    }

    @Test
    public void rowDeleteRemovesTheDocumentAndItsPageFiles() throws Exception {
        Document doc = store("", "doc", false, 1);
        // A real temp file, so deleting the document can be checked to remove the page file too.
        File image = File.createTempFile("page", ".jpg");
        Document page = new Document(doc.uid);
        page.path = image.getPath();
        DBManager.getInstance().addDocument(page);
        start();
        row(0).findViewById(R.id.btn_doc_delete).performClick();
        confirm();
        assertTrue(listedNames().isEmpty());
        assertFalse(image.exists());
        // The empty background returns once the list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivEmptyBG).getVisibility());
    }

    @Test
    public void interstitialShowsTheLoadedGoogleAd() {
        start();
        // The idle lets the ad finish loading before meraAD.ADD_Chalao is called.
        idle();
        fragment.meraAD.ADD_Chalao();
        assertTrue(ShadowLog.getLogsForTag("Admob").stream().anyMatch(log -> log.msg.equals("Admob displaed")));
    }

    @Test
    public void noInterstitialForAPremiumUser() throws Exception {
        // The flag is static, so it is reset in finally to keep it from leaking into other tests.
        BillingProcessor.purchasesSucceed = true;
        try {
            start();
            ScanApplication.subManager().requestSubscribe(SubType.ALL, activity, "monthly_sub").subscribe();
            // The subscription completes asynchronously, so the test waits until the user is
            // premium.
            PremiumTest.waitFor(() -> ScanApplication.userRepo().isUserPremium(activity));
            // A fresh start is needed so the new fragment sees the premium state.
            start();
            idle();
            fragment.meraAD.ADD_Chalao();
            assertTrue(ShadowLog.getLogsForTag("Admob").stream().noneMatch(log -> log.msg.endsWith("displaed")));
        } finally {
            BillingProcessor.purchasesSucceed = false;
        }
    }

    @Test
    public void interstitialFallsBackToFacebookWhenGoogleHasNoFill() {
        // No fill from Google makes the fragment show the fallback network's ad, checked through
        // its log line; the static flag is reset in finally.
        com.google.android.gms.ads.InterstitialAd.noFill = true;
        try {
            start();
            idle();
            fragment.meraAD.ADD_Chalao();
            assertTrue(ShadowLog.getLogsForTag("Admob").stream().anyMatch(log -> log.msg.equals("fb displaed")));
        } finally {
            com.google.android.gms.ads.InterstitialAd.noFill = false;
        }
    }
}
