package easy.document.scanner.camera.pdf.camscanner.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.db.DocumentRepository;
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of folders and documents. Outside multi-select a row shows its rename and delete buttons;
 * in it, its selection mark.
 */
public class DocumentAdapter extends BaseAdapter {

    public interface DocumentAdapterCallback {
        void onRenameClick(int pos);

        void onRemoveClick();
    }

    public DocumentAdapterCallback callback;

    private final Context context;
    private final List<Document> m_arrData;
    /**
     * Thumbnails are decoded at 1/thumbSampleSize of their stored size.
     */
    private final int thumbSampleSize;

    public DocumentAdapter(Context context, List<Document> arrData, int thumbSampleSize) {
        this.context = context;
        this.m_arrData = arrData;
        this.thumbSampleSize = thumbSampleSize;
    }

    @Override
    public int getCount() {
        return m_arrData.size();
    }

    @Override
    public Document getItem(int position) {
        return m_arrData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_document, parent, false);
        Document doc = m_arrData.get(position);

        ((TextView) row.findViewById(R.id.tv_doc_name)).setText(doc.name);
        ((TextView) row.findViewById(R.id.tv_doc_date)).setText(DateFormat.getDateTimeInstance().format(new Date(doc.date)));

        ImageView thumb = row.findViewById(R.id.iv_doc_thumb);
        if (doc.isDir || TextUtils.isEmpty(doc.thumb)) {
            thumb.setImageResource(doc.isDir ? R.drawable.ic_folder : R.drawable.ic_document);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = thumbSampleSize;
            thumb.setImageBitmap(BitmapFactory.decodeFile(doc.thumb, options));
        }

        View rename = row.findViewById(R.id.btn_doc_rename);
        View delete = row.findViewById(R.id.btn_doc_delete);
        ImageView check = row.findViewById(R.id.iv_doc_check);
        rename.setVisibility(doc.m_bShowButtons ? View.VISIBLE : View.GONE);
        delete.setVisibility(doc.m_bShowButtons ? View.VISIBLE : View.GONE);
        check.setVisibility(doc.m_bShowButtons ? View.GONE : View.VISIBLE);
        check.setImageResource(doc.m_bSelected ? R.drawable.icon_toolbar_check_on : R.drawable.icon_toolbar_check_off);

        rename.setOnClickListener(v -> callback.onRenameClick(position));
        delete.setOnClickListener(v -> confirmRemove(doc));
        return row;
    }

    private void confirmRemove(Document doc) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.str_delete)
                .setMessage(R.string.msg_delete)
                .setPositiveButton(R.string.str_yes, (dialog, which) -> {
                    DocumentRepository.removeDocumentWithChilds(context, doc);
                    m_arrData.remove(doc);
                    notifyDataSetChanged();
                    callback.onRemoveClick();
                })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
    }
}
