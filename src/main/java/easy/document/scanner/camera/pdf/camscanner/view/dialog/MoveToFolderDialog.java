/*
 * Shows a folder list in a titleless dialog that takes half the screen height, and reports the uid
 * of the tapped row to the callback. The list starts with a made-up "create new folder" entry
 * whose uid is "new_folder", and DBManager then fills in the rest. The list is filled before the
 * adapter is built on it. Touching outside the dialog does nothing, so the dialog closes only
 * through Cancel, a row tap or the back key.
 */
package easy.document.scanner.camera.pdf.camscanner.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.MoveFolderAdapter;

import java.util.ArrayList;

public class MoveToFolderDialog extends Dialog implements View.OnClickListener {
    private ListView m_lvFolderList;
    private ArrayList<Document> m_folderList;
    private MoveFolderAdapter m_adapter;
    private MoveToFolderCallback m_callback;

    public interface MoveToFolderCallback {
        void onFolderSelected(String id);
    }

    public MoveToFolderDialog(Context context, View view, MoveToFolderCallback callback) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_callback = callback;
        m_lvFolderList = view.findViewById(R.id.lv_folder_list);
        m_folderList = new ArrayList<>();
        // Runs before the adapter is made, so the adapter starts with the full list. It can call
        // getContext() here because super(context) has already run.
        loadDB();

        m_adapter = new MoveFolderAdapter(context, m_folderList);
        m_lvFolderList.setAdapter(m_adapter);

        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        m_lvFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the made-up entry, so the callback receives "new_folder" and must
                // treat it apart from real folder uids.
                if (m_callback != null)
                    m_callback.onFolderSelected(m_folderList.get(position).uid);
                MoveToFolderDialog.this.dismiss();
            }
        });

        setContentView(view);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Integer halving: for example, a 1920 px screen gives 960 px, and 1921 px also gives 960.
        params.height = screenHeight / 2;
        view.setLayoutParams(params);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Adds the new-folder entry before the DBManager call, which keeps it first in the list.
     */
    public void loadDB() {
        Document document = new Document("");
        document.name = getContext().getString(R.string.create_new_folder);
        document.uid = "new_folder";
        m_folderList.add(document);

        DBManager.getInstance().getDocumentsNameA2Z(m_folderList, "", -1L, true);
    }
}
