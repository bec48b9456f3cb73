package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.utils.FileNameDialogUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PermissionsUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.StringHelper;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.DocumentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents of one folder (extras "parent" and "name"), newest first; a document opens in
 * the grid screen.
 */
public class FolderActivity extends BaseActivity implements DocumentAdapter.DocumentAdapterCallback {

    private final List<Document> m_arrData = new ArrayList<>();
    private DocumentAdapter mDocAdapter;
    private String parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        parent = getIntent().getStringExtra(Constant.EXTRA_PARENT);
        setupToolbar(getIntent().getStringExtra(Constant.EXTRA_NAME));

        mDocAdapter = new DocumentAdapter(this, m_arrData, 4);
        mDocAdapter.callback = this;
        ListView listView = findViewById(R.id.document_list);
        listView.setEmptyView(findViewById(R.id.tv_folder_empty));
        listView.setAdapter(mDocAdapter);
        listView.setOnItemClickListener((parentView, view, position, id) -> {
            Document doc = m_arrData.get(position);
            PermissionsUtils.askPermissions(this, () -> openGridScreen(doc), PermissionsUtils.STORAGE_PERMISSIONS);
        });
        updateList();
    }

    void updateList() {
        m_arrData.clear();
        DBManager.getInstance().getDocumentsCreatedDown(m_arrData, parent, -1, false);
        mDocAdapter.notifyDataSetChanged();
    }

    private void openGridScreen(Document doc) {
        Intent intent = new Intent(this, GridModeActivity.class);
        intent.putExtra(Constant.EXTRA_PARENT, doc.uid);
        intent.putExtra(Constant.EXTRA_NAME, doc.name);
        intent.putExtra(Constant.EXTRA_SHOW_RATE_US, true);
        startActivityForResult(intent, Constant.REQUEST_GRID_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_GRID_ACTIVITY && resultCode == Activity.RESULT_OK) {
            updateList();
        }
    }

    @Override
    public void onRenameClick(int pos) {
        Document doc = m_arrData.get(pos);
        FileNameDialogUtils.showFileNameDialog(this, doc.name, getString(R.string.str_rename), getString(R.string.change_group_name), name -> {
            if (StringHelper.isEmpty(name)) {
                Toast.makeText(this, R.string.alert_file_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            doc.name = name;
            DBManager.getInstance().updateDocument(doc);
            mDocAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onRemoveClick() {
    }
}
