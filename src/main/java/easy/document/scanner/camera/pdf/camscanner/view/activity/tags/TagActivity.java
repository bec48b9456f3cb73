/*
 * Shows the stored tags under a first entry built from Constant.VALUE_ALL_DOCS. Tapping a row
 * returns that tag's ID to the caller as the activity result. The plus icon opens an add-tag
 * dialog, and the Edit menu item opens TagEditActivity. loadTagItems refills the one shared
 * mTagItemList in place from DBManager, so the adapter built in initVariable keeps reading the
 * same list object. It runs at creation and again in every onResume, so changes made in
 * TagEditActivity appear when the user returns. The Edit item is visible only while at least one
 * database tag follows the first entry.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import co.lujun.androidtagview.TagItem;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.DeviceUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.StringHelper;
import easy.document.scanner.camera.pdf.camscanner.common.utils.TagUtils;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.TagItemAdapter;

import java.util.ArrayList;

public class TagActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mToolBar;

    private ListView m_lvTagList;
    private ImageView m_ivAddTagItem;

    /**
     * Stays null until onCreateOptionsMenu runs, so loadTagItems checks it before use; the first
     * load in onCreate happens before any menu exists.
     */
    private MenuItem m_miEdit;

    private TagItemAdapter mTagItemAdapter;
    /**
     * Shared with mTagItemAdapter; it is only created once and afterwards cleared and refilled, so
     * the adapter's reference stays valid.
     */
    private ArrayList<TagItem> mTagItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        // initVariable must come first: initUI attaches mTagItemAdapter to the list view, and the
        // adapter is created in initVariable.
        initVariable();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after TagEditActivity renamed or
        // deleted tags; on first start it repeats the load already done in onCreate.
        loadTagItems();
    }

    void initVariable() {
        loadTagItems();
        mTagItemAdapter = new TagItemAdapter(this, mTagItemList);
    }

    void initUI() {
        mToolBar = findViewById(R.id.toolbar);
        m_lvTagList = findViewById(R.id.lv_tags);
        m_ivAddTagItem = findViewById(R.id.iv_add_tagitem);


        setSupportActionBar(mToolBar);
        // Any exception here, such as a null action bar, is swallowed, so the screen still opens,
        // just without the title and the up arrow.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.str_tag_title);
        } catch (Exception e) {

        }

        m_ivAddTagItem.setOnClickListener(this);

        m_lvTagList.setAdapter(mTagItemAdapter);
        m_lvTagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The adapter wraps mTagItemList itself, so the clicked position indexes it
                // directly; position 0 returns the ID of the first entry built in loadTagItems.
                intent.putExtra(Constant.EXTRA_TAG_SELECT, mTagItemList.get(position).ID);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    void loadTagItems() {
        if (mTagItemList == null) {
            mTagItemList = new ArrayList<>();
        }

        mTagItemList.clear();
        // The first entry is created locally rather than read from the database, so it always sits
        // at index 0 ahead of the stored tags and is never passed to getTagDocCount.
        TagItem tagitem = new TagItem(Constant.VALUE_ALL_DOCS, false);
        mTagItemList.add(tagitem);

        DBManager.getInstance().getTagItems(mTagItemList);

        // index 0 is the "All Docs" entry
        for (int nIter = 1; nIter < mTagItemList.size(); nIter ++) {
            TagItem tagItem = mTagItemList.get(nIter);
            // Each database tag is handed to TagUtils.getTagDocCount on every reload.
            TagUtils.getTagDocCount(tagItem);
        }

        if (mTagItemAdapter != null) {
            mTagItemAdapter.notifyDataSetChanged();
        }

        if (m_miEdit != null) {
            // A size of 1 means only the first entry exists and no stored tags, so Edit is hidden;
            // with one stored tag the size is 2 and Edit shows.
            m_miEdit.setVisible(mTagItemList.size() > 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tags, menu);
        m_miEdit = menu.findItem(R.id.action_tag_edit);
        // The menu may be created after the list was loaded, so the same visibility rule is
        // applied here as well.
        m_miEdit.setVisible(mTagItemList.size() > 1);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent();
                // Up returns RESULT_OK with an intent that carries no EXTRA_TAG_SELECT, unlike a
                // row tap.
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.action_tag_edit:
                // Repeats the visibility rule, so TagEditActivity opens only when there is a
                // stored tag to edit.
                if (mTagItemList.size() > 1)
                    goToTagEditActivity();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    void goToTagEditActivity() {
        Intent intent = new Intent(this, TagEditActivity.class);
        startActivity(intent);
    }

    void showAddTagItemDlg() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dlgView = inflater.inflate(R.layout.dlg_add_tagitem, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.str_tag_add_title));
        builder.setView(dlgView);
        // Not cancelable, so only OK or Cancel closes the dialog; the keyboard is closed in both
        // handlers.
        builder.setCancelable(false);

        final EditText edtTagName = dlgView.findViewById(R.id.tv_tag_name);

        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                DeviceUtil.closeKeyboard(TagActivity.this, edtTagName);

                String tagName = edtTagName.getText().toString();
                // Checks run in order (empty, longer than 20 characters, duplicate name); each
                // failure shows a toast and returns before anything is written.
                if (StringHelper.isEmpty(tagName)) {
                    Toast.makeText(TagActivity.this, getString(R.string.alert_tag_text_empty), Toast.LENGTH_SHORT).show();
                    return;
                } else if (tagName.length() > 20) {
                    Toast.makeText(TagActivity.this, getString(R.string.alert_tag_name_max_length), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TagUtils.isTagDuplicated(tagName)) {
                    Toast.makeText(TagActivity.this, getString(R.string.alert_tag_name_dupliacted), Toast.LENGTH_SHORT).show();
                    return;
                }

                DBManager.getInstance().addTagItem(new TagItem(tagName, true));

                if (mTagItemAdapter != null) {
                    // Reloads from the database so the new tag appears with its count, and the
                    // Edit item becomes visible if this was the first tag.
                    loadTagItems();
                    mTagItemAdapter.notifyDataSetChanged();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DeviceUtil.closeKeyboard(TagActivity.this, edtTagName);
                dialog.cancel();
            }
        });

        builder.show();
        // The keyboard is requested after show(), once the dialog's EditText is part of a
        // displayed window.
        DeviceUtil.showKeyboard(this, edtTagName);
    }

    @Override
    public void onClick(View v) {
        // Only the add icon is registered with this listener, in initUI.
        if (v.getId() == R.id.iv_add_tagitem) {
            showAddTagItemDlg();
        }
    }
}
