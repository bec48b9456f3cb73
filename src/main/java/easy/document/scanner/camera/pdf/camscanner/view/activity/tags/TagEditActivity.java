/*
 * Lists the stored tags for renaming and deleting. TagEditItemAdapter reports row actions back
 * through onEditTagItem and onDeleteTagItem with a position. Rename opens a dialog prefilled with
 * the current name and applies the same checks used when adding a tag. It then saves through
 * DBManager.updateTagItem, while delete asks for confirmation before calling deleteTagItem. After
 * either change, loadTagItems refills the shared mTagItemList in place, so the adapter sees the
 * new data. The options menu is empty, and Up finishes with RESULT_OK; TagActivity reloads its own
 * list in onResume.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.tags;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import co.lujun.androidtagview.TagItem;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.DeviceUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.StringHelper;
import easy.document.scanner.camera.pdf.camscanner.common.utils.TagUtils;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.TagEditItemAdapter;

import java.util.ArrayList;

public class TagEditActivity extends BaseActivity implements View.OnClickListener, TagEditItemAdapter.TagEditItemCallback {

    private Toolbar mToolBar;

    private ListView m_lvTagList;

    private TagEditItemAdapter mTagItemAdapter;
    /**
     * Same list object handed to the adapter in initVariable; it is created once and afterwards
     * cleared and refilled.
     */
    private ArrayList<TagItem> mTagItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);
        initVariable();
        initUI();
    }

    void initVariable() {
        loadTagItems();
        // The activity is passed twice: as the context and as the callback that receives edit and
        // delete taps.
        mTagItemAdapter = new TagEditItemAdapter(this, mTagItemList, this);
    }

    void initUI() {
        mToolBar = findViewById(R.id.toolbar);
        m_lvTagList = findViewById(R.id.lv_tags);

        setSupportActionBar(mToolBar);
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.str_tag_edit);
        } catch (Exception e) {

        }

        m_lvTagList.setAdapter(mTagItemAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void loadTagItems() {
        if (mTagItemList == null) {
            mTagItemList = new ArrayList<>();
        }
        mTagItemList.clear();

        // Unlike TagActivity, no leading entry is added and no document counts are fetched, so
        // adapter positions match database tags one to one.
        DBManager.getInstance().getTagItems(mTagItemList);

        if (mTagItemAdapter != null) {
            mTagItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditTagItem(int pos) {
        showAddTagItemDlg(pos);
    }

    @Override
    public void onDeleteTagItem(int pos) {
        // The TagItem is looked up before the dialog opens and captured by it, so the item the
        // user tapped is the one deleted.
        showDeleteDlg(mTagItemAdapter.getItem(pos));
    }

    void showDeleteDlg(final TagItem tagItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.str_delete);
        builder.setMessage(R.string.msg_tag_delete);

        builder.setPositiveButton(R.string.str_delete_tag,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The row is removed from the database first and the list reloaded
                        // afterwards, so the adapter never shows the deleted tag.
                        DBManager.getInstance().deleteTagItem(tagItem);
                        loadTagItems();
                    }
                });

        builder.setNegativeButton(R.string.str_no_delete_tag,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.setCancelable(false);
        builder.show();
    }

    void showAddTagItemDlg(int pos) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dlgView = inflater.inflate(R.layout.dlg_edit_tagitem, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_tag_edit_title));
        builder.setView(dlgView);
        builder.setCancelable(false);

        // The adapter's own TagItem is captured, and on OK its tagName is changed in place before
        // being written back.
        final TagItem tagItem = mTagItemAdapter.getItem(pos);
        final EditText edtTagName = dlgView.findViewById(R.id.tv_tag_name);
        edtTagName.setText(tagItem.tagName);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                DeviceUtil.closeKeyboard(TagEditActivity.this, edtTagName);


                String newTagName = edtTagName.getText().toString();
                // The checks (empty, more than 20 characters, duplicate) and their toasts match
                // the add dialog in TagActivity; a failure returns without touching the database.
                if (StringHelper.isEmpty(newTagName)) {
                    Toast.makeText(TagEditActivity.this, getString(R.string.alert_tag_text_empty), Toast.LENGTH_SHORT).show();
                    return;
                } else if (newTagName.length() > 20) {
                    Toast.makeText(TagEditActivity.this, getString(R.string.alert_tag_name_max_length), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TagUtils.isTagDuplicated(newTagName)) {
                    Toast.makeText(TagEditActivity.this, getString(R.string.alert_tag_name_dupliacted), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The name is set on the object before updateTagItem so the update carries the new
                // value.
                tagItem.tagName = newTagName;
                DBManager.getInstance().updateTagItem(tagItem);

                if (mTagItemAdapter != null) {
                    // Reloads from the database so the list shows the stored name.
                    loadTagItems();
                    mTagItemAdapter.notifyDataSetChanged();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DeviceUtil.closeKeyboard(TagEditActivity.this, edtTagName);
                dialog.cancel();
            }
        });

        builder.show();
        // The keyboard is requested after show(), once the prefilled EditText is part of a
        // displayed window.
        DeviceUtil.showKeyboard(this, edtTagName);
    }

    @Override
    public void onClick(View v) {
    }
}
