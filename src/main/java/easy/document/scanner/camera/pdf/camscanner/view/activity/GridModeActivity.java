package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.db.DocumentRepository;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.RateUsManagement;
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one document (extras "parent" and "name") in a grid; a long press deletes a page,
 * and the screen then returns RESULT_OK.
 */
public class GridModeActivity extends BaseActivity {

    private final List<Document> m_arrPages = new ArrayList<>();
    private String parent;
    private PageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        parent = getIntent().getStringExtra(Constant.EXTRA_PARENT);
        setupToolbar(getIntent().getStringExtra(Constant.EXTRA_NAME));

        adapter = new PageAdapter();
        GridView grid = findViewById(R.id.grid_pages);
        grid.setAdapter(adapter);
        grid.setOnItemLongClickListener((parentView, view, position, id) -> {
            confirmDeletePage(m_arrPages.get(position));
            return true;
        });
        loadPages();
        Analytics.logGridScreen(this);
    }

    /**
     * Leaving a document opened from a list may ask for a rating first; the screen then closes
     * when the prompt is cancelled.
     */
    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(Constant.EXTRA_SHOW_RATE_US, false)
                || !RateUsManagement.showRateUs(this, false, this::finish)) {
            super.onBackPressed();
        }
    }

    void loadPages() {
        m_arrPages.clear();
        DBManager.getInstance().getDocuments(m_arrPages, parent);
        adapter.notifyDataSetChanged();
    }

    private void confirmDeletePage(Document page) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.str_delete)
                .setMessage(R.string.msg_delete)
                .setPositiveButton(R.string.str_yes, (dialog, which) -> {
                    DocumentRepository.removeDocumentWithChilds(this, page);
                    loadPages();
                    setResult(Activity.RESULT_OK);
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }

    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_arrPages.size();
        }

        @Override
        public Document getItem(int position) {
            return m_arrPages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parentView) {
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(GridModeActivity.this).inflate(R.layout.item_grid_page, parentView, false);
            Document page = m_arrPages.get(position);
            ((TextView) cell.findViewById(R.id.tv_page_number)).setText(String.valueOf(position + 1));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            ((ImageView) cell.findViewById(R.id.iv_page)).setImageBitmap(BitmapFactory.decodeFile(page.path, options));
            return cell;
        }
    }
}
