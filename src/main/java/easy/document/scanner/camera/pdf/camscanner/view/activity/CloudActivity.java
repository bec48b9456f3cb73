/*
 * Screen that offers to sync scanned documents to cloud storage. Skip, or choosing NONE, ends at
 * goBack, which records in shared preferences that cloud setup is done and that no sync is
 * pending. Sync opens CloudTypeDialog, and a chosen storage is set on CloudSync before
 * synchronization starts behind a non-cancelable progress dialog. The sync state listener is
 * registered in onResume and removed in onPause; it reports completed, canceled or failed with a
 * toast and closes the screen. Activity results go to CloudSync's lifecycle first, and MoveDB and
 * makeDBFromSync convert synced data for local use.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.dialog.CloudTypeDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import sync.cloud._lib.CloudSync;
import sync.cloud.interfaces.SyncStateListener;
import sync.cloud.model.CloudType;
import sync.cloud.model.StateType;
import sync.cloud.properties.TapScannerDb;

/**
 * Acts as the click listener for its own two buttons and as the callback for the storage type
 * dialog.
 */
public class CloudActivity extends BaseActivity implements View.OnClickListener, CloudTypeDialog.CloudTypeDialogCallback {
    /**
     * Read from the launching intent, and false when that extra is absent.
     */
    private boolean m_bReceiveImage = false;

    //Declare UI elements.
    private TextView m_tvSkip;
    private TextView m_tvSync;
    /**
     * At most one dialog is kept; it is set back to null once it has been dismissed.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Completed, canceled and failed states close the screen. Any other state leaves the progress
     * dialog up.
     */
    private SyncStateListener m_syncStateListener = new SyncStateListener() {
        @Override
        public void onSyncStateChanged(int state) {
            // Each closing state hides the dialog before the toast and goBack. States without a
            // case leave the dialog showing.
            switch (state){
                case StateType.COMPLETED:
                    hideProgressDialog();

                    // The toast is wrapped so that a failure to show it still lets goBack run.
                    try {
                        SuperActivityToast.create(CloudActivity.this, new Style(), 1)
                                .setText(getString(R.string.str_sync_competed))
                                .setDuration(2000)
                                .setFrame(2)
                                .setColor(PaletteUtils.getSolidColor("4CAF50"))
                                .setAnimations(4).show();
                    }catch (Exception e){
                    }

                    goBack();

                    break;
                case StateType.CANCELED:
                    hideProgressDialog();
                    try {
                    SuperActivityToast.create(CloudActivity.this, new Style(), 1)
                            .setText(getString(R.string.str_sync_canceled))
                            .setDuration(2000)
                            .setFrame(2)
                            .setColor(PaletteUtils.getSolidColor("FF5722"))
                            .setAnimations(4).show();
                    }catch (Exception e){
                    }

                    goBack();
                    break;
                case StateType.FAILED:
                    hideProgressDialog();

                    try {
                        SuperActivityToast.create(CloudActivity.this, new Style(), 1)
                                .setText(getString(R.string.str_sync_failed))
                                .setDuration(2000)
                                .setFrame(2)
                                .setColor(PaletteUtils.getSolidColor("F44336"))
                                .setAnimations(4).show();
                    }catch (Exception e){
                    }

                    goBack();

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);

        initUI();
        initVariable();
    }

    /**
     * Function to initiate the UI
     */
    void initUI(){
        m_tvSkip = findViewById(R.id.tv_cloud_skip);
        m_tvSync = findViewById(R.id.tv_cloud_sync);

        m_tvSkip.setOnClickListener(this);
        m_tvSync.setOnClickListener(this);
    }

    /**
     * Function to initiate the variables
     */
    void initVariable(){
        // The second argument supplies the default used when the launching intent has no such
        // extra.
        m_bReceiveImage = getIntent().getBooleanExtra(Constant.EXTRA_RECEIVE_IMAGE, false);

        //Set CloudSync can start
        CloudSync.instance().cloud().setCloudSyncEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is set on every resume and removed in onPause, so it is only registered
        // while this screen is in the foreground.
        CloudSync.instance().lifecycle().onResume();
        CloudSync.instance().sync().setListener(m_syncStateListener);

        // When the chosen storage still has no Google account or Dropbox token on resume, any
        // progress dialog is hidden so the screen is usable again.
        if( CloudSync.instance().cloud().getCloudStorageType() == CloudType.GOOGLE_DRIVE)
        {
            if( CloudSync.instance().googleAccount == null)
                hideProgressDialog();
        }else if( CloudSync.instance().cloud().getCloudStorageType() == CloudType.DROPBOX)
        {
            if( CloudSync.instance().dropboxToken == null)
                hideProgressDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        CloudSync.instance().sync().removeListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true result means CloudSync handled the result itself. The base class is then skipped,
        // and the dialog is hidden if no Google account is set yet.
        if( CloudSync.instance().lifecycle().onLocalActivityResult(requestCode, resultCode, data) == true){
            if( CloudSync.instance().googleAccount == null)
                hideProgressDialog();

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Clicks from other views are ignored.
        switch (view.getId()){
            case R.id.tv_cloud_skip:
                cloudSkip();
                break;
            case R.id.tv_cloud_sync:
                cloudSync();
                break;
        }
    }

    /**
     * Event handler on click skip button
     */
    void cloudSkip(){
        goBack();
    }

    /**
     * Event handler on click sync button
     */
    void cloudSync(){
        showChooseTypeDlg();
    }

    /**
     * function to go back previous activity
     */
    void goBack(){
        // Every path that closes this screen comes through here: skip, NONE, sync completed,
        // canceled or failed, and MoveDB.
        SharedPrefsUtils.setCloudSynced(this, true);
        SharedPrefsUtils.setCloudShouldSync(this, false);

        finish();
    }

    /**
     * function to show choose cloud type dialog
     */
    void showChooseTypeDlg(){
        // The layout is inflated without a parent; the dialog receives the ready view.
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_cloud_type, null);

        // The activity is passed both as the context and as the callback, so the user's choice
        // comes back through onTypeChoose.
        CloudTypeDialog dlg = new CloudTypeDialog(this, view, this);
        dlg.show();
    }

    @Override
    public void onTypeChoose(int type) {
        // NONE skips the sync and closes. GOOGLE_DRIVE and DROPBOX select that storage. Any other
        // type leaves the stored storage type unchanged.
        if( type == CloudType.NONE){
            goBack();
            return;
        }else if( type == CloudType.GOOGLE_DRIVE){
            CloudSync.instance().cloud().setCloudStorageType( CloudType.GOOGLE_DRIVE, this);
        }else if( type == CloudType.DROPBOX){
            CloudSync.instance().cloud().setCloudStorageType( CloudType.DROPBOX, this);
        }

        // An unknown type still reaches this call and syncs with whatever storage type was stored
        // before.
        syncFiles();
    }

    /**
     * function to move downloaded database file to application data folder.
     */
    void MoveDB(){
        File file;
        File fileDst;
        // The destination is the app's own database path; the source is a fixed file on external
        // storage.
        String strDstFilepath = getDatabasePath("camscanner.db").toString();
        String strSrcFilepath = Environment.getExternalStorageDirectory() + File.separator + "TapScanner" + File.separator + "IMG" + File.separator + "camscanner.db";

        fileDst = new File(strDstFilepath);
        file = new File(strSrcFilepath);
        // The temporary file sits next to the destination, so the later rename stays within one
        // directory.
        File fileTmp = new File(strDstFilepath + ".tmp");

        // The copy goes to a temporary file that replaces the app's database only once complete. A
        // copy error keeps both databases as they were, and the screen still closes.
        boolean copied = false;
        try (FileInputStream in = new FileInputStream(file); FileOutputStream out = new FileOutputStream(fileTmp)) {
            // Data is copied in chunks until read returns -1, and only len bytes of each read are
            // written, so a short final read adds no stale bytes.
            byte[] buf = new byte[4096];
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            copied = true;
        }catch (Exception e){
            Crashlytics.logException(e);
        }

        //Delete db file from temp directory.
        if (copied && fileTmp.renameTo(fileDst)) file.delete();
        else fileTmp.delete();

        // The screen closes whether or not the copy succeeded.
        goBack();
    }

    /**
     * Three passes turn sync records into document, folder and top-folder lists. Records marked
     * deleted from the cloud are skipped. A record whose parent equals an existing document's uid
     * reuses that document; otherwise a new one is built from the parent. In both cases the
     * document's uid is then set to the record's uid. For example, record uid A with parent P
     * creates one document with uid A, and a later record uid B with parent A reuses it, so it
     * ends with uid B and B's non-empty fields.
     */
    void makeDBFromSync(List<TapScannerDb> dbList){
        List<Document> tapdocs = new ArrayList<Document>();
        List<Document> tapFolders = new ArrayList<Document>();
        List<Document> Folders = new ArrayList<Document>();

        for( int i = 0; i < dbList.size(); i++){
            TapScannerDb tapScannerDb = dbList.get(i);
            if( tapScannerDb.isDeleteFromCloud() == true){
                continue;
            }

            Document main = null;
            for (Document elem : tapdocs) {
                if (elem.uid == tapScannerDb.parent) {
                    main = elem;
                    break;
                }
            }

            if (main == null) {
                main = new Document(tapScannerDb.parent);
                tapdocs.add(main);
            }

            main.uid = tapScannerDb.uid;
            tapDB2Document(main, tapScannerDb);
        }

        // Documents with the same parent share one folder. The first document seen for a parent
        // supplies the folder's name, date and thumbnail, and later ones do not change it.
        for( int i = 0; i < tapdocs.size(); i++){
            Document tmp = tapdocs.get(i);

            //check the parent folder
            Document parentDoc = null;
            for (Document elem : tapFolders) {
                if (elem.uid == tmp.parent) {
                    parentDoc = elem;
                    break;
                }
            }

            if( parentDoc == null){
                // A folder under another folder is built from folderParent; otherwise it is built
                // from an empty string.
                if( tmp.isFolderParent == true){
                    parentDoc = new Document(tmp.folderParent);
                }else{
                    parentDoc = new Document("");
                }

                parentDoc.uid = tmp.parent;
                parentDoc.name = tmp.parentName;
                parentDoc.date = tmp.date;
                parentDoc.thumb = tmp.thumb;

                tapFolders.add(parentDoc);
            }
        }

        // Folders are grouped by their own parent in the same way, and each group is named by the
        // first folder's folderName.
        for( int i = 0; i < tapFolders.size(); i++){
            Document folder = tapFolders.get(i);

            Document parentDoc = null;
            for (Document elem : Folders) {
                if (elem.uid == folder.parent) {
                    parentDoc = elem;
                    break;
                }
            }

            if( parentDoc == null){
                parentDoc = new Document("");
                parentDoc.uid = folder.parent;
                parentDoc.name = folder.folderName;
                parentDoc.date = folder.date;

                Folders.add(parentDoc);
            }
        }

        Log.e("Marlo", "Converted..");
    }

    /**
     * Text fields are copied only when the record's value is non-null and non-empty, so an empty
     * cloud value keeps what the document already had. The date is always overwritten.
     */
    void tapDB2Document(Document doc, TapScannerDb tapScannerDb){
        if( tapScannerDb.docName != null && tapScannerDb.docName.isEmpty() == false)
            doc.name = tapScannerDb.docName;

        if( tapScannerDb.containerName != null && tapScannerDb.containerName.isEmpty() == false)
            doc.parentName = tapScannerDb.containerName;

        if( tapScannerDb.cropPoints != null && tapScannerDb.cropPoints.isEmpty() == false)
            doc.cropPoints = tapScannerDb.cropPoints;

        if( tapScannerDb.path != null && tapScannerDb.path.isEmpty() == false)
            doc.path = tapScannerDb.path;

        if( tapScannerDb.imgPath != null && tapScannerDb.imgPath.isEmpty() == false)
            doc.imgPath = tapScannerDb.imgPath;

        if( tapScannerDb.thumb != null && tapScannerDb.thumb.isEmpty() == false)
            doc.thumb = tapScannerDb.thumb;

        doc.date = tapScannerDb.date;
    }

    /**
     * function to start synchronization with cloud storage
     */
    void syncFiles(){
        Analytics.logUploadToCloud(this);

        // The dialog is shown before synchronization starts, so it is already up when the first
        // state change reaches the listener.
        showProgressDialog(getString(R.string.str_sync_now));
        CloudSync.instance().syncControl().startSynchronization(false);
    }

    /**
     * function to show progress dialog
     * @param strTitle : progress dialog message text
     */
    @Override
    public void showProgressDialog(String strTitle){
        //only create a new dialog when none is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {}
        else {
             // If a dialog is already showing, strTitle is ignored and the old message stays.
             mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(strTitle);
            mProgressDialog.show();
        }
    }

    /**
     * function to hide progress dialog
     */
    @Override
    public void hideProgressDialog(){
        // A failed dismiss is logged to Crashlytics rather than crashing; in that case the
        // reference is not reset.
        try{
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        } catch (Exception e){
            Crashlytics.logException(e);
        }
    }
}
