/*
 * Settings screen where the user picks the scan image size on a stepped slider and the image
 * quality on a continuous slider, saving each change to shared preferences. onCreate loads the
 * saved values, wires the listeners, then moves both sliders to them. Picking the last size step
 * without premium shows a one-time alert that leads to the purchase screen. On return,
 * onActivityResult either stores the full size or moves the slider back to the high step.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.talnedex.stepslider.StepSlider;
import com.github.florent37.androidslidr.Slidr;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.ScanApplication;
import easy.document.scanner.camera.pdf.camscanner.common.Constant;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.Resolution;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BaseActivity;
import easy.document.scanner.camera.pdf.camscanner.view.activity.BuyPremiumActivity;

public class SettingImageQualityActivity extends BaseActivity {

	private TextView valueVert;
	private TextView valueHoriz;

	/** 画像サイズ。*/
	private Resolution m_nImgSize;
	/** 画像品質。*/
	private int m_nImgQuality;

	/**
	 * True while the premium alert or purchase screen is pending, so further slider moves don't
	 * stack dialogs; cleared when the purchase screen returns.
	 */
	private boolean m_bPremiumShow;

	private Slidr m_sldImgQuality;
	private StepSlider m_sldImgSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_image_quality);

		initVariable();
		initUI();
		updateUI();
	}

	void initVariable() {
		m_nImgSize = SharedPrefsUtils.getScanSize(this);
		m_nImgQuality = SharedPrefsUtils.getImgQuality(this);
		m_bPremiumShow = false;
	}

	void initUI() {
		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		final ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.setting_scan_quality);
		}

		m_sldImgSize = findViewById(R.id.sld_img_size);
		valueVert =  findViewById(R.id.text_value_vert);
		valueHoriz =  findViewById(R.id.text_value_horiz);
		m_sldImgQuality = findViewById(R.id.sld_img_quality);
		// Quality is saved on every listener call, with the slider value truncated to an int.
		m_sldImgQuality.setListener( (slidr, value) -> {
			SharedPrefsUtils.setImgQuality(SettingImageQualityActivity.this, (int)value);
		});

		// Positions map to labels: 0 gives 30%, 1 gives 50%, 3 gives 100%, and any other position
		// gives 70%. The labels always update, but only moves flagged fromUser are saved.
		m_sldImgSize.setOnSliderPositionChangeListener( (pos, fromUser) -> {
			// Only the full size requires premium
			boolean premium = true;
			int value;
			switch (pos) {
				case 0: value = 30; break;
				case 1: value = 50; break;
				// premium starts true, so only position 3 checks the user's status.
				case 3: value = 100; premium = ScanApplication.userRepo().isUserPremium(this); break;
				default: value = 70; break;
			}
			String strVal = value+"%";
			valueVert.setText(strVal);
			valueHoriz.setText(strVal);
			if(fromUser) {
				if (premium) {
					// Resolution.get(pos) relies on slider positions matching Resolution
					// positions, the same mapping updateUI reads back through pos().
					SharedPrefsUtils.setScanSize(SettingImageQualityActivity.this, Resolution.get(pos));
				} else if (!m_bPremiumShow) {
					showPremiumDialogAndActivity();
				}
			}
		});
	}

	private void showPremiumDialogAndActivity() {
		m_bPremiumShow = true;
		// Not cancelable, so the only way out is OK, which always opens the purchase screen.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.best_quality))
				.setMessage(getString(R.string.best_quality_scan_alert))
				.setCancelable(false)
				.setPositiveButton(R.string.str_ok, (dialog, which) -> {
					dialog.dismiss();
					showPremiumActivity();
				})
				.show();
	}

	void updateUI() {
		// Must run after initUI, because the sliders are looked up there.
		m_sldImgSize.setPositionFromOut(m_nImgSize.pos());
		m_sldImgQuality.setCurrentValue(m_nImgQuality);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:{
				finish();
			}break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Returning from the premium screen
			case Constant.REQUEST_PREMIUM_ACTIVITY: {
				m_bPremiumShow = false;
				if(ScanApplication.userRepo().isUserPremium(this)) {
					SharedPrefsUtils.setScanSize(this, Resolution.FULL);
				} else {
					// No FULL size was stored for a non-premium user, so only the slider needs
					// moving back.
					m_sldImgSize.setPositionFromOut(Resolution.HIGH.pos());
				}
			} break;
		}
	}

	private void showPremiumActivity() {
		startActivityForResult(new Intent(this, BuyPremiumActivity.class), Constant.REQUEST_PREMIUM_ACTIVITY);
	}

}
