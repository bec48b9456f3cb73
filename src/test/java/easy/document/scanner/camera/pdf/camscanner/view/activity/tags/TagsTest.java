/*
 * Robolectric tests of the tag screens. They cover the tag list with its per-tag document counts,
 * adding a tag with name checks, picking a tag to filter the main document list, renaming and
 * deleting tags, and choosing a document's tags on the set screen. Tags and tagged documents are
 * written straight into the DBManager singleton before the screen under test is built, so its
 * first load sees them. Results between screens are passed by hand: the shadow captures the intent
 * started for a result, the test builds that screen from it, then returns its result with
 * receiveResult between pause and resume.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.tags;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.MainActivity;
import easy.document.scanner.camera.pdf.camscanner.view.fragment.DocFragmentTest;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Before
    public void setUp() {
        // Frames stay paused, so posted UI work runs only when a test idles the main looper.
        ShadowChoreographer.setPaused(true);
        // The debounce flag is static, so it is reset here in case another test left a click
        // pending.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Callers use the ID of the returned item to tag documents, so it must be stored before it is
     * used.
     */
    private static TagItem tag(String name) {
        TagItem tagItem = new TagItem(name, true);
        DBManager.getInstance().addTagItem(tagItem);
        return tagItem;
    }

    /**
     * store only adds the document, so the tag IDs are set afterwards and written back with an
     * update.
     */
    private static Document taggedDocument(String name, long... tagIds) {
        Document doc = DocFragmentTest.store("", name, false, 1);
        doc.setTagList(tagIds);
        DBManager.getInstance().updateDocument(doc);
        return doc;
    }

    /**
     * Names come back in the order getTagItems fills them, and the assertions depend on that
     * stored order.
     */
    private static List<String> storedTagNames() {
        List<TagItem> tags = new ArrayList<>();
        DBManager.getInstance().getTagItems(tags);
        List<String> names = new ArrayList<>();
        tags.forEach(tagItem -> names.add(tagItem.tagName));
        return names;
    }

    /**
     * confirm also idles the looper, so the toast and the refreshed list are in place when this
     * returns.
     */
    private static void addTag(TagActivity activity, String name) {
        activity.findViewById(R.id.iv_add_tagitem).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tag_name)).setText(name);
        DocFragmentTest.confirm();
    }

    @Test
    public void tagsAreListedWithTheirDocumentCounts() {
        TagItem work = tag("work");
        tag("home");
        taggedDocument("contract", work.ID);
        TagActivity activity = Robolectric.buildActivity(TagActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_tags);
        // Two stored tags give three rows, because the adapter puts an "All Docs" entry first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("All Docs", ((TagItem) list.getAdapter().getItem(0)).tagName);
        // Row 1 is "work", the first stored tag, with one document ("contract"); "home" at row 2
        // has none.
        assertEquals(1, ((TagItem) list.getAdapter().getItem(1)).nDocCount);
        assertEquals(0, ((TagItem) list.getAdapter().getItem(2)).nDocCount);
    }

    @Test
    public void addingATagRefusesEmptyTooLongAndDuplicatedNames() {
        tag("work");
        TagActivity activity = Robolectric.buildActivity(TagActivity.class).setup().get();
        // A blank name is refused as empty, so the name's content is checked and not just its
        // length.
        addTag(activity, " ");
        assertEquals(activity.getString(R.string.alert_tag_text_empty), ShadowToast.getTextOfLatestToast());
        // Twenty-one letters are refused; the twenty-letter name below is accepted, so twenty is
        // the longest allowed.
        addTag(activity, "abcdefghijklmnopqrstu");
        assertEquals(activity.getString(R.string.alert_tag_name_max_length), ShadowToast.getTextOfLatestToast());
        // "Work" clashes with "work" even though the case differs.
        addTag(activity, "Work");
        assertEquals(activity.getString(R.string.alert_tag_name_dupliacted), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("work"), storedTagNames());

        addTag(activity, "abcdefghijklmnopqrst");
        assertEquals(List.of("work", "abcdefghijklmnopqrst"), storedTagNames());
        // Two stored tags plus the "All Docs" row.
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_tags)).getAdapter().getCount());
    }

    /** The main screen, past the premium welcome of the first start. */
    private static ActivityController<MainActivity> startMain() {
        // The controller is returned, not just the activity, so tests can pause and resume it
        // around a result.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The welcome's start is taken off the queue, so the next lookup finds what the test
        // itself started.
        shadowOf(controller.get()).getNextStartedActivity();
        return controller;
    }

    @Test
    public void aPickedTagFiltersTheDocumentsList() {
        TagItem work = tag("work");
        taggedDocument("contract", work.ID);
        DocFragmentTest.store("", "holiday", false, 2);
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_tag).performClick();
        ShadowActivity.IntentForResult openTags = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TagActivity.class.getName(), openTags.intent.getComponent().getClassName());

        TagActivity tags = Robolectric.buildActivity(TagActivity.class, openTags.intent).setup().get();
        ListView list = tags.findViewById(R.id.lv_tags);
        // Position 1 is the first real tag, after "All Docs", so the result carries work's ID.
        list.performItemClick(null, 1, 1);
        assertEquals(work.ID, shadowOf(tags).getResultIntent().getLongExtra(Constant.EXTRA_TAG_SELECT, -1));

        // The result is delivered between pause and resume, in the same order the platform uses.
        controller.pause();
        shadowOf(main).receiveResult(openTags.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        controller.resume();
        ListView documents = main.findViewById(R.id.document_list);
        assertEquals(1, documents.getAdapter().getCount());
        assertEquals("contract", ((Document) documents.getAdapter().getItem(0)).name);

        // Idling lets the debounce re-enable itself; without it the second click on the same
        // button would be ignored.
        DocFragmentTest.idle();
        main.findViewById(R.id.btn_tag).performClick();
        openTags = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        // -1 as the picked tag brings back the unfiltered list, so both documents show again.
        shadowOf(main).receiveResult(openTags.intent, Activity.RESULT_OK, new Intent().putExtra(Constant.EXTRA_TAG_SELECT, -1L));
        controller.resume();
        assertEquals(2, documents.getAdapter().getCount());
    }

    @Test
    public void tagsAreRenamedAndDeletedFromTheirDocuments() {
        TagItem work = tag("work");
        TagItem home = tag("home");
        Document doc = taggedDocument("contract", work.ID, home.ID);
        // This screen has no "All Docs" row, so position 0 is the tag "work".
        TagEditActivity activity = Robolectric.buildActivity(TagEditActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_tags);

        // getView builds a new row for position 0, giving access to its buttons without a full
        // layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_tag_edit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tag_name)).setText("office");
        DocFragmentTest.confirm();
        // The renamed tag keeps its place in the stored order.
        assertEquals(List.of("office", "home"), storedTagNames());

        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_tag_delete).performClick();
        DocFragmentTest.confirm();
        assertEquals(List.of("home"), storedTagNames());
        assertEquals(1, list.getAdapter().getCount());
        // The deleted tag's ID is also removed from the document, and home's ID stays.
        assertArrayEquals(new long[]{home.ID}, DBManager.getInstance().getDocumentWithUID(doc.uid).getTagList());
    }

    /**
     * With only one document listed, select-all selects exactly that one, which the UID check
     * confirms. Each click is followed by an idle so the debounce resets and the selection bar
     * updates.
     */
    private static ShadowActivity.IntentForResult openTagSet(MainActivity main, Document doc) {
        main.findViewById(R.id.btn_multi).performClick();
        DocFragmentTest.idle();
        main.findViewById(R.id.btn_bar_select_all).performClick();
        DocFragmentTest.idle();
        main.findViewById(R.id.btn_bar_tag).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(doc.uid, open.intent.getStringExtra(Constant.EXTRA_DOC_UID));
        return open;
    }

    /**
     * Builds a fresh main screen and opens the set screen from the intent it started.
     */
    private static TagSetActivity openTagSet(Document doc) {
        Intent open = openTagSet(DocFragmentTest.startMain(), doc).intent;
        return Robolectric.buildActivity(TagSetActivity.class, open).setup().get();
    }

    @Test
    public void aDocumentsTagsAreTypedSelectedDeselectedAndSavedOnDone() {
        TagItem work = tag("work");
        TagItem home = tag("home");
        Document doc = taggedDocument("contract", work.ID);
        TagSetActivity activity = openTagSet(doc);
        TagContainerLayout selected = activity.findViewById(R.id.tcl_selected);
        TagContainerLayout available = activity.findViewById(R.id.tcl_available);
        assertEquals(1, selected.getTagList().size());
        // The available container lists every tag, including the one already selected.
        assertEquals(2, available.getTagList().size());

        // The last child of the selected container is the text field for typing a new tag.
        EditText input = (EditText) selected.getChildAt(selected.getChildCount() - 1);
        // A trailing comma completes the tag: the field clears and the tag is stored at once,
        // before Done.
        input.setText("taxes,");
        assertEquals("", input.getText().toString());
        assertEquals(List.of("work", "home", "taxes"), storedTagNames());

        // Child 1 of the available container is "home", which is selected. Child 0 of the selected
        // container is "work", which is deselected.
        available.getChildAt(1).performClick();
        selected.getChildAt(0).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_tag_set_done);
        assertTrue(activity.isFinishing());
        // The typed tag was appended, so it is at index 2 of the available container.
        long taxes = available.getTagItem(2).ID;
        // The saved order is the typed tag first, then "home"; "work" is gone.
        assertArrayEquals(new long[]{taxes, home.ID}, DBManager.getInstance().getDocumentWithUID(doc.uid).getTagList());
    }

    @Test
    public void backAfterAChangeAsksAndThenLeavesTheDocumentsTagsUnchanged() {
        TagItem work = tag("work");
        Document doc = taggedDocument("contract", work.ID);
        TagSetActivity activity = openTagSet(doc);
        // With nothing changed, back leaves at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = openTagSet(doc);
        TagContainerLayout selected = activity.findViewById(R.id.tcl_selected);
        selected.getChildAt(0).performClick();
        activity.onBackPressed();
        // After a change, back shows a confirmation dialog instead of finishing.
        assertFalse(activity.isFinishing());
        DocFragmentTest.confirm();
        assertTrue(activity.isFinishing());
        // Confirming leaves without saving, so the document keeps only "work".
        assertArrayEquals(new long[]{work.ID}, DBManager.getInstance().getDocumentWithUID(doc.uid).getTagList());
    }

    @Test
    public void aTagRemovedFromADocumentTakesItOutOfTheListFilteredByIt() {
        TagItem work = tag("work");
        Document doc = taggedDocument("contract", work.ID);
        DocFragmentTest.store("", "holiday", false, 2);
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_tag).performClick();
        ShadowActivity.IntentForResult openTags = shadowOf(main).getNextStartedActivityForResult();
        controller.pause();
        shadowOf(main).receiveResult(openTags.intent, Activity.RESULT_OK, new Intent().putExtra(Constant.EXTRA_TAG_SELECT, work.ID));
        controller.resume();
        ListView documents = main.findViewById(R.id.document_list);
        assertEquals(1, documents.getAdapter().getCount());

        // The idle lets the debounce reset before openTagSet clicks again on the same screen.
        DocFragmentTest.idle();
        ShadowActivity.IntentForResult open = openTagSet(main, doc);
        TagSetActivity tagSet = Robolectric.buildActivity(TagSetActivity.class, open.intent).setup().get();
        ((TagContainerLayout) tagSet.findViewById(R.id.tcl_selected)).getChildAt(0).performClick();
        shadowOf(tagSet).clickMenuItem(R.id.action_tag_set_done);
        controller.pause();
        // Only the result code is passed back; with "work" removed from the document, the list
        // filtered by work becomes empty.
        shadowOf(main).receiveResult(open.intent, shadowOf(tagSet).getResultCode(), null);
        controller.resume();
        assertEquals(0, documents.getAdapter().getCount());
    }
}
