/*
 * Lets the user choose which tags are attached to one document, whose UID comes from the launching
 * intent. All stored tags are loaded into the available container, and those whose IDs are in the
 * document's tag list are also put into the selected container, which holds an inline text input.
 * Clicking an available tag marks it and adds it to the selection, and clicking or crossing a
 * selected tag removes it and clears the mark on the matching available tag. New tags typed into
 * the input go to DBManager and are shown in both containers at once. The document's tag list is
 * written back only by the done action, and the shared hasChanges flag makes back navigation ask
 * before discarding edits.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.tags;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagItem;
import co.lujun.androidtagview.TagView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.TagUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TagSetActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolBar;
    @BindView(R.id.tcl_selected)  TagContainerLayout m_tclSelected;
    @BindView(R.id.tcl_available) TagContainerLayout m_tclAvailable;
    @BindView(R.id.ll_all_tag) LinearLayout m_llAllTags;
    private EditText inputTag;
    /**
     * Set to true by every selection change or tag creation and never reset, so once anything is
     * edited onBackPressed always shows the exit prompt.
     */
    private boolean hasChanges = false;
    /**
     * Looked up by UID in initVariable, read by loadTagItems for its current tag IDs and written
     * back by saveAndFinish.
     */
    private Document curDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_set);
        ButterKnife.bind(this);

        // initUI runs before initVariable so the click listeners and the input view are in place
        // before loadTagItems fills the containers.
        initUI();
        initVariable();
    }

    void initVariable() {
        String strDocUID = getIntent().getStringExtra(Constant.EXTRA_DOC_UID);

        curDocument = DBManager.getInstance().getDocumentWithUID(strDocUID);

        loadTagItems();
    }

    void initUI() {
        addInputTagView();

        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.str_set_tag);
        }

        // A plain click and a cross click on a selected tag both deselect it through
        // onSelectedTagClicked; a long click does nothing.
        m_tclSelected.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, TagItem tagItem) {
                onSelectedTagClicked(tagItem, position);
            }

            @Override
            public void onTagLongClick(int position, TagItem tagItem) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // The cross callback gives only a position, so the item is fetched from the
                // container.
                TagItem tagItem = m_tclSelected.getTagItem(position);

                onSelectedTagClicked(tagItem, position);
            }
        });

        // Only a plain click on an available tag has an effect.
        m_tclAvailable.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, TagItem tagItem) {
                onAvailableTagClicked(tagItem, position);
            }

            @Override
            public void onTagLongClick(int position, TagItem tagItem) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    void addInputTagView() {
        // Inflated without a parent and then added to the selected container, so text is typed
        // inline among the selected tags.
        inputTag = (EditText) LayoutInflater.from(this).inflate(R.layout.item_input_tag,  null, false);
        m_tclSelected.addView(inputTag);

        inputTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = inputTag.getText().toString();

                // The hint shows only while the field is empty, so it does not sit beside typed
                // text.
                if(!TextUtils.isEmpty(input)) {
                    inputTag.setHint("");
                } else {
                    inputTag.setHint(R.string.tag_input_hint);
                }

                // A trailing comma acts as a separator: typing "invoice," calls
                // createNewTag("invoice"), since length 8 minus 1 drops the comma before the trim.
                if (input.endsWith(",")) {
                    createNewTag(input.substring(0, input.length() - 1).trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputTag.setOnKeyListener((v, keyCode, event) -> {
            // Enter on key down commits the trimmed text, and returning true consumes the key so
            // nothing else handles it.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                createNewTag(inputTag.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set_tag, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id) {
            // Up navigation goes through onBackPressed, so the unsaved-changes prompt also applies
            // to the toolbar arrow.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_tag_set_done:
                saveAndFinish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity, meaning no child view consumed it, commits any
        // pending input text as a tag.
        if (!inputTag.getText().toString().isEmpty())
            createNewTag(inputTag.getText().toString().trim());
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        if(hasChanges) {
            showExitAlertDlg();
        } else {
            super.onBackPressed();
        }
    }

    /* Load all tag items from database and mark the ones attached to the current document as selected */
    void loadTagItems() {
        // getTagItems fills the list passed in rather than returning one.
        ArrayList<TagItem> items = new ArrayList<>();
        DBManager.getInstance().getTagItems(items);

        int iTagCount = items.size();
        // With zero tags the section is made INVISIBLE, so it keeps its space in the layout.
        updateTagsVisibility(iTagCount);

        // Marks each tag whose ID appears in the document's tag list; the break stops scanning
        // that list after the first match.
        long[] docTagList = curDocument.getTagList();
        for(TagItem tagItem : items) {
            for(long tagID : docTagList) {
                if(tagItem.ID == tagID) {
                    tagItem.bSelected = true;
                    break;
                }
            }
        }

        // Every tag goes into the available container, and a marked tag is also added to the
        // selected one, with the same TagItem instance passed to both.
        for(TagItem tagItem : items) {
            if (tagItem.bSelected)
                m_tclSelected.addTag(tagItem);
            m_tclAvailable.addTag(tagItem);
        }
    }

    private void updateTagsVisibility(int iTagCount) {
        m_llAllTags.setVisibility(iTagCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /* Selected Tag Clicked */
    void onSelectedTagClicked(TagItem tagItem, int index) {
        // The matching available entry is found by tag name, not by ID, and because the loop has
        // no break the last match wins.
        int iUpdateIndex = 0;
        for(int i = 0; i < m_tclAvailable.getChildCount(); i ++) {
            if (m_tclAvailable.getTagItem(i).tagName.equals(tagItem.tagName)) {
                tagItem = m_tclAvailable.getTagItem(i);
                iUpdateIndex = i;
                tagItem.bSelected = false;
            }
        }
        // Refreshes the available slot so its display reflects the cleared bSelected flag before
        // the tag leaves the selection.
        m_tclAvailable.updateTag(tagItem, iUpdateIndex);

        m_tclSelected.removeTag(index);
        hasChanges = true;
    }

    /* Available Tag Clicked */
    void onAvailableTagClicked(TagItem tagItem, int index) {
        // An available tag that is already selected is ignored, so clicking it again cannot add it
        // to the selection twice.
        if (tagItem.bSelected)
            return;

        // Marks the container's own item at that index and refreshes that slot so it shows as
        // selected.
        TagItem updateTagItem = m_tclAvailable.getTagItem(index);
        updateTagItem.bSelected = true;
        m_tclAvailable.updateTag(updateTagItem, index);

        m_tclSelected.addTag(tagItem);
        hasChanges = true;
    }

    void createNewTag(String input) {
        if(input.isEmpty()) {
            Toast.makeText(this, R.string.alert_tag_text_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Duplicated
        if (TagUtils.isTagDuplicated(input)) {
            Toast.makeText(this, R.string.alert_tag_name_dupliacted, Toast.LENGTH_SHORT).show();
            return;
        }

        // Create Tag item, store it and add it to container views
        TagItem tagItem = new TagItem(input, true);
        tagItem.bSelected = true;

        // The tag is stored before it is shown; saveAndFinish later reads tagItem.ID from this
        // same object.
        DBManager.getInstance().addTagItem(tagItem);

        this.runOnUiThread(() -> {
            m_tclAvailable.addTag(tagItem);
            m_tclSelected.addTag(tagItem);
            // Clearing the field fires onTextChanged with empty text, which restores the hint, and
            // since empty text has no trailing comma it does not create another tag.
            inputTag.setText("");
            hasChanges = true;
            // Visibility is recomputed from the available container's child count, so the section
            // appears once the first tag exists.
            updateTagsVisibility(m_tclAvailable.getChildCount());
        });
    }

    void saveAndFinish() {
        // The selected container defines the saved set, and IDs are copied in its order; an empty
        // selection writes an empty array and clears the document's tags.
        List<TagItem> selectedTags = m_tclSelected.getTagList();

        if (selectedTags != null) {
            long[] arrIDs = new long[selectedTags.size()];
            int index = 0;
            for(TagItem tagItem : selectedTags) {
                arrIDs[index ++] = tagItem.ID;
            }

            curDocument.setTagList(arrIDs);
            DBManager.getInstance().updateDocument(curDocument);
        }

        // Finishes even when the tag list is null, in which case nothing is written.
        finish();
    }

    void showExitAlertDlg() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setTitle(R.string.str_tag_exit);
        builder.setMessage(R.string.message_tag_exit);

        builder.setPositiveButton(R.string.str_yes, (dialog, which) -> {
            dialog.dismiss();
            // Yes leaves without saving, dropping the edits made in this screen.
            finish();
        });
        builder.setNegativeButton(R.string.str_cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        // Not cancelable, so back or an outside touch cannot dismiss it and the user must pick one
        // of the two buttons.
        android.support.v7.app.AlertDialog alertDlg = builder.setCancelable(false).create();
        alertDlg.show();
    }
}
