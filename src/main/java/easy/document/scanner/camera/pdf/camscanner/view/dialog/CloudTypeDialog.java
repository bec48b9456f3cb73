/*
 * Wraps a caller-inflated layout in a titleless dialog with three rows: none, Google Drive and
 * Dropbox. Tapping a row goes through chooseType, which marks that row, saves its code with
 * SharedPrefsUtils, tells the optional callback and closes the dialog. The constructor finds every
 * view and wires the clicks before calling changeIV, because changeIV touches the image fields.
 * The marks on open and after a tap come from the same stored integer code, so the dialog shows
 * the value last saved.
 */
package easy.document.scanner.camera.pdf.camscanner.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;

import sync.cloud.model.CloudType;

/**
 * Lets the user pick a cloud target, stored as its CloudType.
 */
public class CloudTypeDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rlChooseNone;
    private RelativeLayout rlChooseGoogleDrive;
    private RelativeLayout rlChooseTypeDropBox;
    private ImageView ivChooseNone;
    private ImageView ivChooseGoogleDrive;
    private ImageView ivChooseTypeDropBox;
    /**
     * May be null; chooseType checks it before each call.
     */
    CloudTypeDialogCallback callback;
    Context context;

    public interface CloudTypeDialogCallback {
        void onTypeChoose(int type);
    }

    public CloudTypeDialog(Context context, View view, CloudTypeDialogCallback callback) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.callback = callback;
        this.context = context;
        rlChooseNone = view.findViewById(R.id.rl_choose_none);
        rlChooseGoogleDrive = view.findViewById(R.id.rl_choose_google_drive);
        rlChooseTypeDropBox = view.findViewById(R.id.rl_choose_dropbox);
        ivChooseNone = view.findViewById(R.id.iv_choose_none);
        ivChooseGoogleDrive = view.findViewById(R.id.iv_choose_google_drive);
        ivChooseTypeDropBox = view.findViewById(R.id.iv_choose_dropbox);
        rlChooseNone.setOnClickListener(this);
        rlChooseGoogleDrive.setOnClickListener(this);
        rlChooseTypeDropBox.setOnClickListener(this);
        setContentView(view);

        // Marks the saved choice; any other stored code leaves every mark as the
        // layout set it.
        changeIV(SharedPrefsUtils.getCloudType(context));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id are ignored, so the dialog stays open.
        switch (v.getId()) {
            case R.id.rl_choose_none:
                chooseType(CloudType.NONE);
                break;
            case R.id.rl_choose_google_drive:
                chooseType(CloudType.GOOGLE_DRIVE);
                break;
            case R.id.rl_choose_dropbox:
                chooseType(CloudType.DROPBOX);
                break;
        }
    }

    /**
     * For a known code, shows exactly one check image and hides the other two; any other value
     * changes no visibility.
     */
    void changeIV(int type) {
        if (type == CloudType.NONE) {
            ivChooseNone.setVisibility(View.VISIBLE);
            ivChooseGoogleDrive.setVisibility(View.GONE);
            ivChooseTypeDropBox.setVisibility(View.GONE);
        } else if (type == CloudType.GOOGLE_DRIVE) {
            ivChooseNone.setVisibility(View.GONE);
            ivChooseGoogleDrive.setVisibility(View.VISIBLE);
            ivChooseTypeDropBox.setVisibility(View.GONE);
        } else if (type == CloudType.DROPBOX) {
            ivChooseNone.setVisibility(View.GONE);
            ivChooseGoogleDrive.setVisibility(View.GONE);
            ivChooseTypeDropBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves before notifying, so a callback that reads the stored type already sees the new code.
     * The dialog is dismissed last, even when there is no callback.
     */
    void chooseType(int type) {
        changeIV(type);
        SharedPrefsUtils.setCloudType(context, type);
        if (callback != null)
            callback.onTypeChoose(type);
        dismiss();
    }
}
