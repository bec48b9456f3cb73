/*
 * Shows the user's scanned documents and folders as a list and handles creating, opening,
 * renaming, sorting, searching, tagging, moving, sharing and deleting them. Every reload clears
 * and refills the single m_arrData list that the adapter was built on, so a refill followed by
 * notifyDataSetChanged is all the list needs to redraw. Tapping an item opens it; a long press or
 * the multi button enters a multi-select mode in which the host activity's toolbars are swapped
 * and per-item selection flags drive the bottom-bar actions. New pages come from the camera or the
 * gallery through onActivityResult, which flags the list for reloading on the next onResume. While
 * the list is empty, a static animator pulses the camera button.
 */
package easy.document.scanner.camera.pdf.camscanner.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.tapscanner.polygondetect.DetectionResult;

import easy.document.scanner.camera.pdf.camscanner.Meri_Add_Wali_Class;
import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.cameraGalleryPicker.GalleryImage;
import easy.document.scanner.camera.pdf.camscanner.common.cameraGalleryPicker.ImagesPickerManager;
import easy.document.scanner.camera.pdf.camscanner.common.db.DBManager;
import easy.document.scanner.camera.pdf.camscanner.common.db.DocumentRepository;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.FabListViewListener;
import easy.document.scanner.camera.pdf.camscanner.common.utils.FileNameDialogUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ImageStorageUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PermissionsUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.PolygonUtil;
import easy.document.scanner.camera.pdf.camscanner.common.utils.ShareSaveDialogUtils;
import easy.document.scanner.camera.pdf.camscanner.common.utils.StringHelper;
import easy.document.scanner.camera.pdf.camscanner.model.Document;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.FolderActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.GridModeActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.tags.TagActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.tags.TagSetActivity;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.DocumentAdapter;
import easy.document.scanner.camera.pdf.camscanner.view.camera.CameraActivity;
import easy.document.scanner.camera.pdf.camscanner.view.crop.CropActivity;
import easy.document.scanner.camera.pdf.camscanner.view.dialog.MoveToFolderDialog;
import easy.document.scanner.camera.pdf.camscanner.view.dialog.SortDialog;
import easy.document.scanner.camera.pdf.camscanner.view.element.BubbleDrawable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment that acts as the callback for the document adapter, the sort dialog and the
 * move-to-folder dialog, and as the click listener for the multi-select top bar, so their events
 * all update the same list and selection state.
 */
public class DocFragment extends Fragment
        implements View.OnClickListener, DocumentAdapter.DocumentAdapterCallback, SortDialog.SortDialogCallback, MoveToFolderDialog.MoveToFolderCallback {


    /**
     * These views are bound by ButterKnife in onCreateView, after initVariable has run, so they
     * are still null during the first loadDB.
     */
    @BindView(R.id.secondbar)
    LinearLayout toolbarSecond;
    @BindView(R.id.ivEmptyBG)
    ImageView m_ivEmptyBG;
    @BindView(R.id.document_list)
    ListView m_lvDocument;
    @BindView(R.id.btn_bar_delete)
    View btnBottomDelete;
    @BindView(R.id.btn_bar_share)
    View btnBottomShare;
    @BindView(R.id.btn_bar_move)
    View btnBottomMove;
    @BindView(R.id.rlBottom)
    RelativeLayout fabGroup;
    @BindView(R.id.tvStartScan)
    TextView m_tvStartScan;
    @BindView(R.id.btn_camera)
    View btnCamera;
    @BindView(R.id.multi_select_bottom_bar)
    ViewGroup multiBottomBar;
    /**
     * Set from outside through setContext, or filled with the host activity in initVariable or
     * initUI when still null.
     */
    private Context mContext;
    private Toolbar toolbar;
    private DocumentAdapter mDocAdapter;
    /**
     * Static and shared by every instance; setAlphaAnimation replaces it and onDestroy cancels it
     * and sets it back to null.
     */
    private static AnimatorSet mAnimationSet;
    /**
     * Read by the animator's end listener: true restarts the pulse, false ends it and resets alpha
     * to 1.
     */
    public static boolean m_bAnimate;
    /**
     * Set on every activity result and cleared in onResume once the list has been reloaded.
     */
    public boolean m_bActivityChanged;
    /**
     * The same list instance is handed to the adapter, so it is never reassigned after
     * initVariable; loads clear and refill it instead.
     */
    private List<Document> m_arrData;
    private RelativeLayout multiTopBar;
    private ImageView m_ivSelectAll;
    private TextView m_tvMultiSelect;
    private MaterialSearchView searchView;
    /**
     * Also copied, inverted, into each document's m_bShowButtons whenever the list is loaded or
     * the mode changes.
     */
    private boolean m_bMultiMode;
    private boolean m_bSelectedAll;
    /**
     * Chooses between the sorted queries and the marked-documents query in loadDB and searchDoc;
     * initVariable sets it to ALL.
     */
    private Filter m_filter;
    /**
     * The tag picked in the tag list; -1 lists every document.
     */
    private long m_tagFilter = -1;
    /**
     * Starts as CREATE_DOWN; changed only through the sort dialog callbacks, which then reload the
     * list.
     */
    Constant.SORT_TYPE m_sortType;
    private Unbinder unbinder;
    Meri_Add_Wali_Class meraAD;

    /**
     * Lets the host supply a context before the view exists; without it initVariable and initUI
     * fall back to the activity.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * pos is an index into m_arrData, which mirrors the adapter rows one to one.
     */
    @Override
    public void onRenameClick(int pos) {
        Document doc = m_arrData.get(pos);
        showRenameDlg(doc);
    }

    /**
     * Recomputes the empty state from the current list size: a non-empty list hides the empty art
     * and stops the pulse, an empty one shows it and starts the pulse.
     */
    @Override
    public void onRemoveClick() {
        if (m_arrData.size() > 0) {
            m_ivEmptyBG.setVisibility(View.INVISIBLE);
            m_tvStartScan.setVisibility(View.INVISIBLE);

            m_bAnimate = false;
            removeAlphaAnimation(btnCamera);
        } else {
            m_ivEmptyBG.setVisibility(View.VISIBLE);
            m_tvStartScan.setVisibility(View.VISIBLE);

            m_bAnimate = true;
            setAlphaAnimation(btnCamera);
        }
    }

    /**
     * ALL uses the sort-specific queries with the tag filter; MARKED_DOC uses the marked-documents
     * query.
     */
    private enum Filter {ALL, MARKED_DOC}

    /**
     * An empty name only shows a toast and keeps the old name; otherwise the name is written to
     * the database and the list is reloaded so the new name also takes its sorted position.
     */
    void showRenameDlg(final Document doc) {
        FileNameDialogUtils.showFileNameDialog(getActivity(), doc.name, getString(R.string.str_rename), getString(R.string.change_group_name), name -> {
            if (StringHelper.isEmpty(name)) {
                Toast.makeText(getContext(), getString(R.string.alert_file_name_empty), Toast.LENGTH_SHORT).show();
                return;
            } else {
                doc.name = name;
                DBManager.getInstance().updateDocument(doc);
                mDocAdapter.notifyDataSetChanged();
                updateList();

            }
        });
    }

    /**
     * Choosing the sort already in use returns early, so no reload happens; each of the four sort
     * callbacks follows this pattern.
     */
    @Override
    public void onCreatedDateUp() {
        if (m_sortType == Constant.SORT_TYPE.CREATE_UP) {
            return;
        }
        m_sortType = Constant.SORT_TYPE.CREATE_UP;
        updateList();
    }

    @Override
    public void onCreatedDateDown() {
        if (m_sortType == Constant.SORT_TYPE.CREATE_DOWN) {
            return;
        }
        m_sortType = Constant.SORT_TYPE.CREATE_DOWN;
        updateList();
    }

    @Override
    public void onNameA2Z() {
        if (m_sortType == Constant.SORT_TYPE.NAMEA2Z) {
            return;
        }
        m_sortType = Constant.SORT_TYPE.NAMEA2Z;
        updateList();
    }

    @Override
    public void onNameZ2A() {
        if (m_sortType == Constant.SORT_TYPE.NAMEZ2A) {
            return;
        }
        m_sortType = Constant.SORT_TYPE.NAMEZ2A;
        updateList();
    }

    /**
     * Called by the move dialog with either the literal "new_folder" or the uid of a chosen
     * folder.
     */
    @Override
    public void onFolderSelected(String parentId) {
        // A new folder is created first; with openAfterCreate false its dialog then moves the
        // selection into it.
        if (parentId.equals("new_folder")) {
            showOnCreateFolderDlg(false);
        } else {
            // The search by parentId may return several rows; the first one marked as a directory
            // becomes the target.
            ArrayList<Document> listDoc = new ArrayList<>();
            DBManager.getInstance().searchDocument(listDoc, parentId);
            Document targetFolder = null;
            for (int i = 0; i < listDoc.size(); i++) {
                Document doc = listDoc.get(i);
                if (doc.isDir) {
                    targetFolder = doc;
                    break;
                }
            }
            moveSelectedDocsToTarget(targetFolder);
        }
    }

    /**
     * Walks the current selection and reparents each selected document to the target folder's uid.
     * A selected folder is not moved itself: its child documents are loaded and each one is
     * reparented instead. Afterwards the list is reloaded and multi-select mode is left, which
     * also clears the selection flags.
     */
    public void moveSelectedDocsToTarget(Document targetFolder) {
        for (int i = 0; i < m_arrData.size(); i++) {
            Document doc = m_arrData.get(i);
            if (doc.m_bSelected) {
                if (doc.isDir) {
                    ArrayList<Document> listDoc = new ArrayList<>();
                    DBManager.getInstance().getDocuments(listDoc, doc.uid);
                    int nSize = listDoc.size();
                    for (int j = 0; j < nSize; j++) {
                        listDoc.get(j).parent = targetFolder.uid;
                        DBManager.getInstance().updateDocument(listDoc.get(j));
                    }
                } else {
                    doc.parent = targetFolder.uid;
                    DBManager.getInstance().updateDocument(doc);
                }
            }
        }
        // Cleared before updateList so the reload starts from an empty list, as loadDB does again
        // anyway.
        m_arrData.clear();
        updateList();
        setMultiMode(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the prompt comes back while documents exist and storage
        // access is still missing.
        checkPermissionForDocs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only once per activity result, because onActivityResult sets the flag on every
        // return.
        if (m_bActivityChanged) {
            updateList();
            m_bActivityChanged = false;
        }

        if (m_arrData.size() > 0) {
            m_ivEmptyBG.setVisibility(View.INVISIBLE);
            m_tvStartScan.setVisibility(View.INVISIBLE);

            m_bAnimate = false;
            removeAlphaAnimation(btnCamera);
        } else {
            m_ivEmptyBG.setVisibility(View.VISIBLE);
            m_tvStartScan.setVisibility(View.VISIBLE);

            // Starts the pulse only when it is not already running, so a second resume does not
            // stack another animator on the button.
            if (!m_bAnimate) {
                m_bAnimate = true;
                setAlphaAnimation(btnCamera);
            }
        }
    }

    /**
     * Asks for storage access only when there are documents to show; the grant callback refreshes
     * the rows and logs the event to Crashlytics.
     */
    private void checkPermissionForDocs() {
        if (m_arrData.size() > 0) {
            if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(),
                    PermissionsUtils.STORAGE_PERMISSIONS) != PackageManager.PERMISSION_GRANTED) {
                PermissionsUtils.askPermissions(getActivity(), () -> {
                    mDocAdapter.notifyDataSetChanged();
                    Crashlytics.logException(new Throwable("Storage permissions asked"));
                }, PermissionsUtils.STORAGE_PERMISSIONS);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: initVariable loads data and builds the adapter before ButterKnife binds
        // the views, and initUI needs both the adapter and the bound views.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        meraAD = new Meri_Add_Wali_Class(getActivity());

        initVariable();
        unbinder = ButterKnife.bind(this, view);
        initUI(view);

        return view;
    }

    /**
     * Resets filter, sort, multi-select and animation state to defaults and loads the first data
     * set before the adapter is created on m_arrData.
     */
    void initVariable() {
        m_filter = Filter.ALL;
        m_arrData = new ArrayList<>();
        m_sortType = Constant.SORT_TYPE.CREATE_DOWN;
        m_bMultiMode = false;
        m_bSelectedAll = false;

        // Runs before the views are bound, so the checkEmpty inside loadDB finds null views and
        // only the null checks keep it from failing.
        loadDB();

        if (mContext == null) {
            mContext = getActivity();
        }
        // The adapter keeps the m_arrData reference, which is why later loads refill the list
        // instead of replacing it.
        mDocAdapter = new DocumentAdapter(getActivity(), m_arrData, 4);
        mDocAdapter.callback = this;

        m_bAnimate = false;
        m_bActivityChanged = false;
    }

    /**
     * Refills m_arrData from the database according to m_filter, m_sortType and m_tagFilter, then
     * copies the multi-select state into each row and updates the empty view. Callers must call
     * notifyDataSetChanged afterwards, as updateList does.
     */
    void loadDB() {
        m_arrData.clear();

        if (m_filter == Filter.ALL) {
            // For each sort, two queries with the same order are appended in turn, first with true
            // and then with false as the last argument, so the list holds both result sets in that
            // order.
            if (m_sortType == Constant.SORT_TYPE.CREATE_UP) {
                DBManager.getInstance().getDocumentsCreatedUp(m_arrData, "", m_tagFilter, true);
                DBManager.getInstance().getDocumentsCreatedUp(m_arrData, "", m_tagFilter, false);
            } else if (m_sortType == Constant.SORT_TYPE.CREATE_DOWN) {
                DBManager.getInstance().getDocumentsCreatedDown(m_arrData, "", m_tagFilter, true);
                DBManager.getInstance().getDocumentsCreatedDown(m_arrData, "", m_tagFilter, false);
            } else if (m_sortType == Constant.SORT_TYPE.NAMEA2Z) {
                DBManager.getInstance().getDocumentsNameA2Z(m_arrData, "", m_tagFilter, true);
                DBManager.getInstance().getDocumentsNameA2Z(m_arrData, "", m_tagFilter, false);
            } else if (m_sortType == Constant.SORT_TYPE.NAMEZ2A) {
                DBManager.getInstance().getDocumentsNameZ2A(m_arrData, "", m_tagFilter, true);
                DBManager.getInstance().getDocumentsNameZ2A(m_arrData, "", m_tagFilter, false);
            }
        }

        // Checked separately rather than with else, though at most one branch matches since
        // m_filter holds one value.
        if (m_filter == Filter.MARKED_DOC) {
            DBManager.getInstance().getMarkedDocuments(m_arrData);
        }

        int docCount = m_arrData.size();
        // In multi-select mode the per-row buttons are hidden; e.g. with m_bMultiMode true, every
        // loaded row gets m_bShowButtons false.
        for (int i = 0; i < docCount; i++) {
            Document document = m_arrData.get(i);
            document.m_bShowButtons = !m_bMultiMode;
        }
        checkEmpty();

    }

    void initUI(View view) {
        // The main toolbar, multi-select bar and search view belong to the host activity's layout,
        // not to this fragment's view.
        toolbar = getActivity().findViewById(R.id.toolbar);
        if (mContext == null) {
            mContext = getContext();
        }

        multiTopBar = getActivity().findViewById(R.id.multi_select_bar);

        multiTopBar.setVisibility(View.INVISIBLE);
        multiBottomBar.setVisibility(View.GONE);

        multiTopBar.findViewById(R.id.btn_bar_back).setOnClickListener(this);
        multiTopBar.findViewById(R.id.btn_bar_select_all).setOnClickListener(this);
        multiTopBar.findViewById(R.id.rl_tv_bar_select_all).setOnClickListener(this);
        m_ivSelectAll = multiTopBar.findViewById(R.id.iv_bar_select_all);
        // The selection counter is a label built in code and added to the activity's top bar to
        // the right of the back button; updateSelection, selectAll and setMultiMode rewrite its
        // text.
        m_tvMultiSelect = new TextView(mContext);

        m_tvMultiSelect.setText("0 " + getString(R.string.str_selected));
        m_tvMultiSelect.setTextColor(getResources().getColor(R.color.colorWhite));
        m_tvMultiSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        m_tvMultiSelect.setGravity(Gravity.LEFT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = 0;
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.btn_bar_back);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        m_tvMultiSelect.setLayoutParams(layoutParams);
        multiTopBar.addView(m_tvMultiSelect);
        RelativeLayout rlSelectAll = multiTopBar.findViewById(R.id.rl_tv_bar_select_all);
        TextView tvSelectAll = new TextView(mContext);
        tvSelectAll.setText(getString(R.string.str_select_all));
        tvSelectAll.setTextColor(getResources().getColor(R.color.colorWhite));
        tvSelectAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams selectAllParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectAllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvSelectAll.setLayoutParams(selectAllParams);
        rlSelectAll.addView(tvSelectAll);

        // Typing searches the database on each change; clearing the text or closing the search
        // reloads the normal filtered list.
        searchView = getActivity().findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);

        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setEllipsize(true);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query leaves search results and restores the sorted list through
                // displayFilterDoc.
                if (!newText.isEmpty()) {
                    searchDoc(newText);
                } else {
                    displayFilterDoc();
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                displayFilterDoc();
            }
        });

        m_lvDocument = view.findViewById(R.id.document_list);
        m_lvDocument.setAdapter(mDocAdapter);
        // position indexes m_arrData directly; in multi-select mode a tap toggles that row's
        // selection, otherwise it opens the document unless it is locked.
        m_lvDocument.setOnItemClickListener((parent, itemView, position, id) -> {
            Document doc = m_arrData.get(position);
            if (m_bMultiMode) {
                doc.m_bSelected = !doc.m_bSelected;
                mDocAdapter.notifyDataSetChanged();
                updateSelection();
            } else {
                m_lvDocument.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (!doc.isLocked) {

                    searchView.hideKeyboard(itemView);
                    openFile(doc);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.alert_lock), Toast.LENGTH_SHORT).show();
                }
            }

        });


        // A long press enters multi-select mode and selects the pressed row; while already in that
        // mode it does nothing but still consumes the event.
        m_lvDocument.setOnItemLongClickListener((parent, itemView, position, id) -> {
            Document doc = m_arrData.get(position);
            if (!m_bMultiMode) {
                setMultiMode(true);
                doc.m_bSelected = !doc.m_bSelected;
                mDocAdapter.notifyDataSetChanged();
                updateSelection();
            }
            return true;
        });
        // Listens to list scrolling and moves the floating button group, using the fab margin
        // dimension.
        m_lvDocument.setOnScrollListener(FabListViewListener.create(fabGroup, R.dimen.fab_margin));
        checkEmpty();

        //For Bubble
        BubbleDrawable bbdw = new BubbleDrawable(mContext);
        // Builds the speech-bubble background for the start-scan hint shown while the list is
        // empty.
        bbdw.setCornerRadius(4);
        bbdw.setPointerAlignment(2);

        bbdw.setPadding(25, 25, 25, 30);

        m_tvStartScan.setBackgroundDrawable(bbdw);


    }

    /**
     * Refreshes the counter text, the select-all icon and the move button from the current
     * selection flags.
     */
    private void updateSelection() {
        int selectCount = getSelectedCount();
        String selectText = String.format("%d %s", selectCount, getString(R.string.str_selected));
        m_tvMultiSelect.setText(selectText);

        // The select-all icon turns on only when every row is selected, e.g. 3 of 3; 2 of 3 turns
        // it off. The state is also stored so the next select-all tap toggles the right way.
        if (selectCount == getDocsAndFolderCount()) {
            m_ivSelectAll.setImageResource(R.drawable.icon_toolbar_check_on);
            m_bSelectedAll = true;
        } else {
            m_ivSelectAll.setImageResource(R.drawable.icon_toolbar_check_off);
            m_bSelectedAll = false;
        }

        //disable move button when there are folders selected.
        if (isFolderSelected()) {
            btnBottomMove.setVisibility(View.GONE);
        } else {
            btnBottomMove.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null checks let this run from loadDB before ButterKnife has bound the views; later calls
     * after binding update the empty art, the hint and the camera pulse.
     */
    void checkEmpty() {
        if (m_arrData.size() > 0) {
            if (m_ivEmptyBG != null) {
                m_ivEmptyBG.setVisibility(View.INVISIBLE);
            }
            if (m_tvStartScan != null) {
                m_tvStartScan.setVisibility(View.INVISIBLE);
            }
            if (btnCamera != null) {
                m_bAnimate = false;
                removeAlphaAnimation(btnCamera);
            }

        } else {
            if (m_ivEmptyBG != null) {
                m_ivEmptyBG.setVisibility(View.VISIBLE);
            }
            if (m_tvStartScan != null) {
                m_tvStartScan.setVisibility(View.VISIBLE);
            }
            if (btnCamera != null) {
                m_bAnimate = true;
                setAlphaAnimation(btnCamera);
            }
        }

    }

    /**
     * Replaces the list contents with search results in place; the second argument is true only
     * under the MARKED_DOC filter.
     */
    void searchDoc(String text) {
        m_arrData.clear();
        if (m_filter == Filter.ALL) {
            DBManager.getInstance().searchDocuments(m_arrData, text, false);
        } else if (m_filter == Filter.MARKED_DOC) {
            DBManager.getInstance().searchDocuments(m_arrData, text, true);
        }
        mDocAdapter.notifyDataSetChanged();

    }

    /**
     * Restores the sorted, tag-filtered list after a search, reusing updateList.
     */
    void displayFilterDoc() {
        updateList();
    }

    public void startCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra(Constant.EXTRA_PARENT, "");
        // Every result, the folder screen's too, sets m_bActivityChanged in onActivityResult.
        startActivityForResult(intent, Constant.REQUEST_CAMERA_PHOTO);

    }

    /**
     * Folders open the folder screen with their uid and name; documents open the page grid only
     * after storage access is granted.
     */
    void openFile(Document doc) {
        if (doc.isDir) {
            Analytics.logOpenFolder(mContext);
            Intent intent = new Intent(getActivity(), FolderActivity.class);
            intent.putExtra(Constant.EXTRA_PARENT, doc.uid);
            intent.putExtra(Constant.EXTRA_NAME, doc.name);
            startActivityForResult(intent, Constant.REQUEST_FOLDER);

        } else {
            PermissionsUtils.askPermissions(getActivity(), () -> openGridScreen(doc), PermissionsUtils.STORAGE_PERMISSIONS);
        }
    }

    private void showPremiumActivity() {
        startActivityForResult(new Intent(getActivity(), BuyPremiumActivity.class), Constant.REQUEST_PREMIUM_ACTIVITY);
    }

    /**
     * Passes the uid and name so the grid screen can load the document, then calls
     * meraAD.ADD_Chalao after the grid activity has been started.
     */
    private void openGridScreen(Document doc) {
        Intent intent = new Intent(getActivity(), GridModeActivity.class);
        intent.putExtra(Constant.EXTRA_PARENT, doc.uid);
        intent.putExtra(Constant.EXTRA_NAME, doc.name);
        intent.putExtra(Constant.EXTRA_SHOW_RATE_US, true);
        startActivityForResult(intent, Constant.REQUEST_GRID_ACTIVITY);

        meraAD.ADD_Chalao();
    }


    /**
     * Opens the page grid for a document that was just created, without the rate-us extra that
     * openGridScreen adds.
     */
    public void autoOpenFile(String parentid, String name) {
        Intent intent = new Intent(getActivity(), GridModeActivity.class);
        intent.putExtra(Constant.EXTRA_PARENT, parentid);
        intent.putExtra(Constant.EXTRA_NAME, name);
        startActivityForResult(intent, Constant.REQUEST_GRID_ACTIVITY);
    }

    /**
     * Handles both the fragment's bound buttons and the multi-select top bar buttons wired up in
     * initUI, dispatching on the view id.
     */
    @OnClick({R.id.btn_bar_back, R.id.btn_bar_select_all, R.id.btn_multi, R.id.btn_search, R.id.btn_sort, R.id.btn_camera,
            R.id.btn_gallery, R.id.btn_bar_delete, R.id.btn_bar_move, R.id.btn_bar_share, R.id.btn_create_folder})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_camera:
                Analytics.logPreScreen(mContext, "camera");
                // The camera opens only after the picture permissions are granted;
                // meraAD.ADD_Chalao is called right after the request, whatever the outcome.
                PermissionsUtils.askPermissions(getActivity(), this::startCamera, PermissionsUtils.TAKE_PICTURE_PERMISSIONS);

              meraAD.ADD_Chalao();
                break;
            case R.id.btn_gallery:
                Analytics.logPreScreen(mContext, "gallery");
                PermissionsUtils.askPermissions(getActivity(), () -> ImagesPickerManager.startPicker(DocFragment.this), PermissionsUtils.STORAGE_PERMISSIONS);
                meraAD.ADD_Chalao();
                break;
            case R.id.btn_search:

                searchView.showSearch();

                break;
            case R.id.btn_sort:
                showSortDialog();
                break;
            case R.id.btn_create_folder:
                showOnCreateFolderDlg(true);

                meraAD.ADD_Chalao();
                break;
            case R.id.btn_multi:
                // Enters multi-select mode; setMultiMode ignores this while the list is empty.
                setMultiMode(true);

                break;
            case R.id.btn_bar_select_all:
            case R.id.rl_tv_bar_select_all:
                selectAll();
                break;
            case R.id.btn_bar_back:
                setMultiMode(false);

                break;
            case R.id.btn_bar_delete:
                multiDelete();
                meraAD.ADD_Chalao();

                break;
            case R.id.btn_bar_move:
                // With nothing selected the move button does nothing, so the dialog only ever
                // moves a non-empty selection.
                if (getSelectedCount() > 0) {
                    showMoveToFolderDlg();

                    meraAD.ADD_Chalao();
                }
                break;
            case R.id.btn_bar_share:

                showShareDialog();
                meraAD.ADD_Chalao();

                break;
            // No break, so this id falls through to the tag case.
            case R.id.btn_bar_merge:

            case R.id.btn_bar_tag:
                showTagSetActivity();
                break;
            case R.id.btn_tag:
                startActivityForResult(new Intent(getActivity(), TagActivity.class), Constant.REQUEST_TAG_SELECT);
                break;
        }
    }

    /**
     * Opens the tags of the first selected document.
     */
    void showTagSetActivity() {
        // Only the first selected non-folder document in list order is used; with only folders
        // selected nothing opens.
        for (Document doc : m_arrData) {
            if (doc.m_bSelected && !doc.isDir) {
                Intent intent = new Intent(getActivity(), TagSetActivity.class);
                intent.putExtra(Constant.EXTRA_DOC_UID, doc.uid);
                startActivityForResult(intent, Constant.REQUEST_TAG_SET);
                return;
            }
        }
    }

    /**
     * The dialog reports back through onFolderSelected, either with a folder uid or with
     * "new_folder".
     */
    void showMoveToFolderDlg() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dlg_move_to_folder, null);

        MoveToFolderDialog dlgMoveToFolder = new MoveToFolderDialog(mContext, view, this);
        dlgMoveToFolder.show();
    }

    /**
     * Toggles between selecting and clearing every row, in the data flags and in the ListView's
     * checked state, then refreshes the counter and the icon.
     */
    void selectAll() {
        m_bSelectedAll = !m_bSelectedAll;
        if (m_bSelectedAll) {
            for (int i = 0; i < m_arrData.size(); i++) {
                m_lvDocument.setItemChecked(i, true);
                m_arrData.get(i).m_bSelected = true;
            }
            m_ivSelectAll.setImageResource(R.drawable.icon_toolbar_check_on);
        } else {
            for (int j = 0; j < m_arrData.size(); j++) {
                m_lvDocument.setItemChecked(j, false);
                m_arrData.get(j).m_bSelected = false;
            }
            m_ivSelectAll.setImageResource(R.drawable.icon_toolbar_check_off);
        }
        String selectText = String.format("%d %s", getSelectedCount(), getString(R.string.str_selected));
        m_tvMultiSelect.setText(selectText);
        mDocAdapter.notifyDataSetChanged();
    }

    /**
     * Entering requires at least one row; then the activity toolbar, the second toolbar and the
     * floating buttons are hidden and the multi-select bars shown. Leaving restores them and
     * clears every selection flag. Both paths then copy the new mode into each row's
     * m_bShowButtons and redraw.
     */
    public void setMultiMode(boolean enable) {
        if (enable) {
            if (getDocsAndFolderCount() > 0) {
                multiTopBar.setVisibility(View.VISIBLE);
                multiBottomBar.setVisibility(View.VISIBLE);
                toolbarSecond.setVisibility(View.GONE);
                fabGroup.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.INVISIBLE);
                m_lvDocument.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                m_bMultiMode = true;

            }
        } else {
            multiTopBar.setVisibility(View.INVISIBLE);
            multiBottomBar.setVisibility(View.GONE);
            toolbarSecond.setVisibility(View.VISIBLE);
            fabGroup.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);

            m_bSelectedAll = false;
            m_ivSelectAll.setImageResource(R.drawable.icon_toolbar_check_off);
            m_lvDocument.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            m_bMultiMode = false;
            for (int i = 0; i < m_arrData.size(); i++) {
                m_arrData.get(i).m_bSelected = false;
            }
            // Counted after all flags were cleared, so the label always reads 0 selected here.
            String selectText = String.format("%s %s", getDocsSelectedCount(), getString(R.string.str_selected));
            m_tvMultiSelect.setText(selectText);
        }

        int nSize = m_arrData.size();
        for (int i = 0; i < nSize; i++) {
            Document document = m_arrData.get(i);
            document.m_bShowButtons = !m_bMultiMode;
        }
        mDocAdapter.notifyDataSetChanged();
    }

    /**
     * Confirms before deleting; with no selection it returns without showing the dialog.
     */
    void multiDelete() {
        if (getSelectedCount() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.str_delete);
        builder.setMessage(R.string.msg_delete);
        // Each selected row is removed together with its children, and only after the loop is the
        // list reloaded, so the indices stay valid while deleting.
        builder.setPositiveButton(R.string.str_yes, (dialog, which) -> {
            for (int i = 0; i < m_arrData.size(); i++) {
                Document doc = m_arrData.get(i);
                if (doc.m_bSelected) {
                    DocumentRepository.removeDocumentWithChilds(mContext, doc);
                }
            }

            updateList();
            // Reuses the empty-state logic after the reload so deleting the last item shows the
            // empty art and starts the pulse.
            onRemoveClick();
            String selectText = String.format("%s %s", getSelectedCount(), getString(R.string.str_selected));
            m_tvMultiSelect.setText(selectText);
            setMultiMode(false);

            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.str_cancel, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Non-premium users who already have Constant.LIMIT_FOLDER_COUNT folders or more are sent to
     * the premium screen and no dialog is shown. Otherwise the new folder is saved, then either
     * put at the top of the list and opened, or used as the move target for the current selection.
     */
    void showOnCreateFolderDlg(final boolean openAfterCreate) {
        if(!ScanApplication.userRepo().isUserPremium(mContext) && DBManager.getInstance().getFolderCount() >= Constant.LIMIT_FOLDER_COUNT){
            Analytics.logPremiumFeature(mContext, "More than 5 folders");
            showPremiumActivity();
            return;
        }
        FileNameDialogUtils.showFileNameDialog(getActivity(), "", "", getString(R.string.create_new_folder), name -> {
            if (StringHelper.isEmpty(name)) {
                Toast.makeText(getActivity(), getString(R.string.alert_folder_name_emptry), Toast.LENGTH_SHORT).show();
                return;
            } else {
                // A folder row has no file path or thumbnail; its date is the creation time in
                // milliseconds.
                Document document = new Document("");
                document.isDir = true;
                document.name = name;
                document.path = "";
                document.date = new Date().getTime();
                document.thumb = "";
                DBManager.getInstance().addDocument(document);
                Analytics.logCreateFolder(mContext);

                if (openAfterCreate) {
                    // Inserted at the top by hand rather than reloaded, because the folder is
                    // opened right away and the list reloads when that screen returns.
                    m_arrData.add(0, document);
                    mDocAdapter.notifyDataSetChanged();
                    openFile(document);
                } else {
                    moveSelectedDocsToTarget(document);
                }

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_bActivityChanged = true;

        // The picker result is passed on for every request; saveBatchModeWithGallery returns early
        // for null or empty lists.
        saveBatchModeWithGallery(ImagesPickerManager.handlePickerMultiResults(requestCode, resultCode, data));

        switch (requestCode) {
            case Constant.REQUEST_CAMERA_PHOTO:
                // camera could not take the picture
                if (resultCode == Constant.RESULT_CODE_ERROR) {
                    Toast.makeText(getActivity(), R.string.error_can_not_take_image, Toast.LENGTH_LONG).show();
                } else if (resultCode == Activity.RESULT_OK) {
                    // When the intent's flags equal 1, a JSON list of documents is read from the
                    // extra and stored as a batch; any other value sends the new capture to
                    // cropping.
                    if (data.getFlags() != 1) {
                        CropActivity.cropNewFile(getActivity(), DetectionResult.FIX_RECT_MODE.FIX_RECT_CAMERA, null, false);
                    } else {
                        String resultListString = data.getStringExtra(Constant.EXTRA_DOC_ARRAY);
                        List<Document> listDoc = new Gson().fromJson(resultListString, new TypeToken<List<Document>>() {
                        }.getType());
                        // When the batch is stored, its grid screen opens right away.
                        Document batchFolder = PolygonUtil.InsertBatchData(mContext, listDoc, null);
                        if (batchFolder != null) {
                            autoOpenFile(batchFolder.uid, batchFolder.name);
                        }
                    }
                }
                break;

            case Constant.REQUEST_GRID_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    updateList();
                }
                break;
            case Constant.REQUEST_TAG_SELECT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The tag id comes back with -1 as the default, which loadDB passes on to the
                    // queries; the reload happens in onResume.
                    m_tagFilter = data.getLongExtra(Constant.EXTRA_TAG_SELECT, -1);
                }
                break;
            case Constant.REQUEST_SHARE_DOC:
                // Runs whatever the result code, once sharing has returned.
                ImageStorageUtils.clearShareFolder();
                break;
            default:

                break;
        }
    }

    /**
     * The single path for reloading: refill from the database, then tell the adapter.
     */
    public void updateList() {
        loadDB();
        mDocAdapter.notifyDataSetChanged();
    }

    /**
     * A single picked image is imported and cropped interactively. Several images are auto-cropped
     * on a worker thread behind a non-cancelable progress dialog, stored as one batch, and then
     * opened in the grid screen on the UI thread.
     */
    void saveBatchModeWithGallery(ArrayList<GalleryImage> galImageList) {
        if (galImageList == null) {
            return;
        }
        int nSize = galImageList.size();
        if (nSize == 0) {
            return;
        } else if (nSize == 1) {
            final GalleryImage curgalImage = galImageList.get(0);
            // On a failed import no cropping starts and a toast reports that the image could not
            // be read.
            if (PolygonUtil.importGalleryImage(mContext, curgalImage.getBitmapUri())) {
                CropActivity.cropNewFile(getActivity(), DetectionResult.FIX_RECT_MODE.FIX_RECT_GALLERY, null, false);
            } else {
                Toast.makeText(getActivity(), R.string.error_can_not_read_image, Toast.LENGTH_LONG).show();
            }
        } else if (nSize > 1) {
            final ProgressDialog dialog = new ProgressDialog(mContext);

            dialog.setMessage(mContext.getString(R.string.str_saving_processing));
            dialog.setCancelable(false);
            dialog.show();
            // Copying and cropping many images runs off the UI thread; only the dialog and the
            // screen launch go back to it through runOnUiThread.
            new Thread(() -> {
                ArrayList<Document> arrDocs = new ArrayList<>();

                for (GalleryImage galleryImage : galImageList) {
                    PolygonUtil.copyImageFromGalleryWithAutoCrop(mContext, galleryImage.getBitmapUri(), arrDocs);
                }

                Document batchFolder = PolygonUtil.InsertBatchData(mContext, arrDocs, null);

                ((Activity) mContext).runOnUiThread(() -> {
                    // Dismissing can throw IllegalArgumentException if the dialog's window is no
                    // longer attached; that case is ignored.
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException ignored) {

                    }

                    // A list that was left meanwhile opens nothing; the document shows in it next time.
                    if (batchFolder != null && isAdded()) {
                        autoOpenFile(batchFolder.uid, batchFolder.name);
                    }

                });
            }).start();

        }
    }

    /**
     * Stops the button's animations before ButterKnife unbinds the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        btnCamera.clearAnimation();
        btnCamera.animate().cancel();
        unbinder.unbind();
    }

    /**
     * Cancels the shared static animator and drops its listeners, so its end listener cannot
     * restart it or touch the old button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        m_bAnimate = false;
        if (mAnimationSet == null) {
            return;
        } else {
            mAnimationSet.cancel();
            mAnimationSet.removeAllListeners();
            mAnimationSet = null;
        }


    }

    /**
     * Builds a pulse on the given view: fade from 1 to 0.5, then back to 1, one second each. The
     * set is stored in the static field so onDestroy can cancel it.
     */
    public static void setAlphaAnimation(final View v) {

        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", 1f, .5f);
        fadeOut.setDuration(1000);

        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", .5f, 1f);
        fadeIn.setDuration(1000);

        mAnimationSet = new AnimatorSet();

        // after(fadeIn) means fadeIn runs first and fadeOut follows, so each cycle goes 0.5 to 1
        // and then 1 to 0.5.
        mAnimationSet.play(fadeOut).after(fadeIn);

        // At the end of each cycle the same set restarts while m_bAnimate is true; once it is
        // false, the view is left at full alpha.
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    if (m_bAnimate) {
                        mAnimationSet.start();
                    } else {
                        v.setAlpha(1f);
                    }
                } catch (StackOverflowError e) {
                }

            }
        });
        mAnimationSet.start();
    }

    /**
     * Clears the view's own animations; the AnimatorSet loop ends when its listener next reads
     * m_bAnimate as false.
     */
    public static void removeAlphaAnimation(View v) {
        v.clearAnimation();
        v.animate().cancel();
    }

    /**
     * The dialog gets the current sort so it can show it, and answers through the four sort
     * callbacks.
     */
    public void showSortDialog() {

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.sort_listview, null);

        SortDialog dlgSort = new SortDialog(mContext, view, this, m_sortType);
        dlgSort.show();

    }

    /**
     * Counts selected rows, folders included.
     */
    public int getSelectedCount() {
        int nRet = 0;
        for (int i = 0; i < m_arrData.size(); i++) {
            Document doc = m_arrData.get(i);
            if (doc.m_bSelected) {
                nRet++;
            }
        }
        return nRet;
    }

    /**
     * True as soon as one selected row is a folder; updateSelection uses it to hide the move
     * button.
     */
    public boolean isFolderSelected() {
        for (Document document : m_arrData) {
            if (document.m_bSelected && document.isDir) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every row in the current list, whether document or folder.
     */
    public int getDocsAndFolderCount() {
        return m_arrData.size();
    }

    /**
     * Counts selected rows that are not folders.
     */
    public int getDocsSelectedCount() {
        int nRet = 0;
        for (int i = 0; i < m_arrData.size(); i++) {
            Document doc = m_arrData.get(i);
            if (doc.m_bSelected && !doc.isDir) {
                nRet++;
            }
        }
        return nRet;
    }

    public boolean isMultiMode() {
        return m_bMultiMode;
    }

    /**
     * Shares every selected row, folders included, and does nothing when the selection is empty.
     */
    void showShareDialog() {
        if (getSelectedCount() <= 0) {
            return;
        }
        List<Document> selectedDocs = new ArrayList<>();
        for (Document doc : m_arrData) {
            if (doc.m_bSelected) {
                selectedDocs.add(doc);
            }
        }
        ShareSaveDialogUtils.showShareDialogDocs(getActivity(), selectedDocs);
    }
}
