/*
 * Lets the user pick the OCR language from a spinner, and shows two column-layout toggle icons.
 * onCreate builds a fixed list of display names paired with short codes, reads the saved code from
 * shared preferences, wires the views, then fills the spinner and preselects the saved entry. Each
 * spinner pick is written straight back to preferences. Done and Back, whether buttons or menu
 * items, only set RESULT_OK or RESULT_CANCELED and finish, so neither undoes a saved pick. The
 * layout toggle state lives in a static field that only decides which of the two icons is drawn as
 * active.
 */
package easy.document.scanner.camera.pdf.camscanner.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.common.utils.Analytics;
import easy.document.scanner.camera.pdf.camscanner.common.utils.SharedPrefsUtils;
import easy.document.scanner.camera.pdf.camscanner.model.OCRLanguage;
import easy.document.scanner.camera.pdf.camscanner.view.adapter.LanguageSpinnerAdapter;

import java.util.ArrayList;

public class OCRLanguageActivity extends BaseActivity
        implements
        View.OnClickListener
{
    /**
     * SIMPLE marks the one-column icon active, COMPLEX the more-column icon, and DO_NOTHING
     * neither; see changeLayoutKind.
     */
    public enum LayoutKind { SIMPLE, COMPLEX, DO_NOTHING }

    /**
     * Static, so it is shared by every instance of this activity; initVariable resets it to
     * DO_NOTHING on each onCreate.
     */
    private static LayoutKind mLayout;
    /**
     * Spinner rows in display order; an index here equals the spinner position because updateUI
     * adds this list to the adapter unchanged.
     */
    private ArrayList<OCRLanguage> m_ocrLangList;
    /**
     * Short code read from preferences at creation; updateUI compares it with each entry's
     * strLangShort. It is not updated when the user picks a new row.
     */
    private String m_strOCRLanguage;
    private Spinner m_spLanguage;
    /**
     * Created in updateUI; the spinner listener reads rows from it, so it must exist before any
     * selection event fires.
     */
    private LanguageSpinnerAdapter mAdapter;

    private ImageView m_ivMoreColumn;
    private ImageView m_ivOneColumn;
    private RelativeLayout m_btnBack;
    private RelativeLayout m_btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ocrlanguage);

        Analytics.logPreOCRScreen(this);

        // Order matters: updateUI needs the list and saved code from initVariable and the spinner
        // found by initUI.
        initVariable();
        initUI();
        updateUI();
    }

    void initVariable()
    {
        // Position in this list is the spinner position, so inserting or reordering entries shifts
        // which row a saved code maps to in updateUI. The second argument is the short code that
        // gets saved to preferences.
        m_ocrLangList = new ArrayList<>();
        m_ocrLangList.add(new OCRLanguage("Afrikkans", "afr"));
        m_ocrLangList.add(new OCRLanguage("Albanian", "sqi"));
        m_ocrLangList.add(new OCRLanguage("Amharic", "amh"));
        m_ocrLangList.add(new OCRLanguage("Arabic", "ara"));
        m_ocrLangList.add(new OCRLanguage("Armenian", "hye"));
        m_ocrLangList.add(new OCRLanguage("Assamese", "asm"));
        m_ocrLangList.add(new OCRLanguage("Azerbaijani", "aze"));
        m_ocrLangList.add(new OCRLanguage("Basque", "eus"));
        m_ocrLangList.add(new OCRLanguage("Belarusian", "bel"));
        m_ocrLangList.add(new OCRLanguage("Bengali", "ben"));
        m_ocrLangList.add(new OCRLanguage("Bosnian", "bos"));
        m_ocrLangList.add(new OCRLanguage("Breton", "bre"));
        m_ocrLangList.add(new OCRLanguage("Bulgarian", "bul"));
        m_ocrLangList.add(new OCRLanguage("Burmese", "mya"));
        m_ocrLangList.add(new OCRLanguage("Catalan", "cat"));
        m_ocrLangList.add(new OCRLanguage("Cebuano", "ceb"));
        m_ocrLangList.add(new OCRLanguage("Cherokee", "chr"));
        m_ocrLangList.add(new OCRLanguage("Chinese Simplified", "chi_sim"));
        m_ocrLangList.add(new OCRLanguage("Chinese Traditional ", "chi_tra"));
        m_ocrLangList.add(new OCRLanguage("Corsican", "cos"));
        m_ocrLangList.add(new OCRLanguage("Croatian", "hrv"));
        m_ocrLangList.add(new OCRLanguage("Czech", "ces"));
        m_ocrLangList.add(new OCRLanguage("Danish", "dan"));
        m_ocrLangList.add(new OCRLanguage("Dutch", "nld"));
        m_ocrLangList.add(new OCRLanguage("Dzongkha", "dzo"));
        m_ocrLangList.add(new OCRLanguage("English", "eng"));
        m_ocrLangList.add(new OCRLanguage("English, Middle", "enm"));
        m_ocrLangList.add(new OCRLanguage("Esperanto", "epo"));
        m_ocrLangList.add(new OCRLanguage("Estonian", "est"));
        m_ocrLangList.add(new OCRLanguage("Faroese", "fao"));
        m_ocrLangList.add(new OCRLanguage("Filipino", "fil"));
        m_ocrLangList.add(new OCRLanguage("Finnish", "fin"));
        m_ocrLangList.add(new OCRLanguage("French", "fra"));
        m_ocrLangList.add(new OCRLanguage("Frankish", "frk"));
        m_ocrLangList.add(new OCRLanguage("French, Middle", "frm"));
        m_ocrLangList.add(new OCRLanguage("Frisian, Western", "fry"));
        m_ocrLangList.add(new OCRLanguage("Gaelic", "gla"));
        m_ocrLangList.add(new OCRLanguage("Galician", "glg"));
        m_ocrLangList.add(new OCRLanguage("Georgian", "kat"));
        m_ocrLangList.add(new OCRLanguage("Greek, Ancient", "grc"));
        m_ocrLangList.add(new OCRLanguage("German", "deu"));
        m_ocrLangList.add(new OCRLanguage("Greek, Modern", "ell"));
        m_ocrLangList.add(new OCRLanguage("Gujarati", "guj"));
        m_ocrLangList.add(new OCRLanguage("Haitian", "hat"));
        m_ocrLangList.add(new OCRLanguage("Hebrew", "heb"));
        m_ocrLangList.add(new OCRLanguage("Hindi", "hin"));
        m_ocrLangList.add(new OCRLanguage("Hungarian", "hun"));
        m_ocrLangList.add(new OCRLanguage("Icelandic", "isl"));
        m_ocrLangList.add(new OCRLanguage("Inuktitut", "iku"));
        m_ocrLangList.add(new OCRLanguage("Indonesian", "ind"));
        m_ocrLangList.add(new OCRLanguage("Irish", "gle"));
        m_ocrLangList.add(new OCRLanguage("Italian", "ita"));
        m_ocrLangList.add(new OCRLanguage("Japanese", "jpn"));
        m_ocrLangList.add(new OCRLanguage("Javanese", "jav"));
        m_ocrLangList.add(new OCRLanguage("Kannada", "kan"));
        m_ocrLangList.add(new OCRLanguage("Kazakh", "kaz"));
        m_ocrLangList.add(new OCRLanguage("Khmer, Central", "khm"));
        m_ocrLangList.add(new OCRLanguage("Kirghiz", "kir"));
        m_ocrLangList.add(new OCRLanguage("Korean", "kor"));
        m_ocrLangList.add(new OCRLanguage("Kurdish", "kur"));
        m_ocrLangList.add(new OCRLanguage("Kurdish, Northern", "kmr"));
        m_ocrLangList.add(new OCRLanguage("Lao", "lao"));
        m_ocrLangList.add(new OCRLanguage("Latin", "lat"));
        m_ocrLangList.add(new OCRLanguage("Latvian", "lav"));
        m_ocrLangList.add(new OCRLanguage("Lithuanian", "lit"));
        m_ocrLangList.add(new OCRLanguage("Luxembourgish", "ltz"));
        m_ocrLangList.add(new OCRLanguage("Malayalam", "mal"));
        m_ocrLangList.add(new OCRLanguage("Maldivian", "div"));
        m_ocrLangList.add(new OCRLanguage("Marathi", "mar"));
        m_ocrLangList.add(new OCRLanguage("Maori", "mri"));
        m_ocrLangList.add(new OCRLanguage("Macedonian", "mkd"));
        m_ocrLangList.add(new OCRLanguage("Maltese", "mlt"));
        m_ocrLangList.add(new OCRLanguage("Malay", "msa"));
        m_ocrLangList.add(new OCRLanguage("Mongolian", "mon"));
        m_ocrLangList.add(new OCRLanguage("Nepali", "nep"));
        m_ocrLangList.add(new OCRLanguage("Norwegian", "nor"));
        m_ocrLangList.add(new OCRLanguage("Occitan", "oci"));
        m_ocrLangList.add(new OCRLanguage("Oriya", "ori"));
        m_ocrLangList.add(new OCRLanguage("Panjabi", "pan"));
        m_ocrLangList.add(new OCRLanguage("Persian", "fas"));
        m_ocrLangList.add(new OCRLanguage("Polish", "pol"));
        m_ocrLangList.add(new OCRLanguage("Portuguese", "por"));
        m_ocrLangList.add(new OCRLanguage("Pushto", "pus"));
        m_ocrLangList.add(new OCRLanguage("Quechua", "que"));
        m_ocrLangList.add(new OCRLanguage("Romanian", "ron"));
        m_ocrLangList.add(new OCRLanguage("Russian", "rus"));
        m_ocrLangList.add(new OCRLanguage("Sanskrit", "san"));
        m_ocrLangList.add(new OCRLanguage("Serbian", "srp"));
        m_ocrLangList.add(new OCRLanguage("Sinhala", "sin"));
        m_ocrLangList.add(new OCRLanguage("Slovak", "slk"));
        m_ocrLangList.add(new OCRLanguage("Slovenian", "slv"));
        m_ocrLangList.add(new OCRLanguage("Sindhi", "snd"));
        m_ocrLangList.add(new OCRLanguage("Spanish", "spa"));
        m_ocrLangList.add(new OCRLanguage("Sundanese", "sun"));
        m_ocrLangList.add(new OCRLanguage("Swahili", "swa"));
        m_ocrLangList.add(new OCRLanguage("Swedish", "swe"));
        m_ocrLangList.add(new OCRLanguage("Syriac", "syr"));
        m_ocrLangList.add(new OCRLanguage("Tagalog", "tgl"));
        m_ocrLangList.add(new OCRLanguage("Tajik", "tgk"));
        m_ocrLangList.add(new OCRLanguage("Tamil", "tam"));
        m_ocrLangList.add(new OCRLanguage("Tatar", "tat"));
        m_ocrLangList.add(new OCRLanguage("Telugu", "tel"));
        m_ocrLangList.add(new OCRLanguage("Thai", "tha"));
        m_ocrLangList.add(new OCRLanguage("Tigrinya", "tir"));
        m_ocrLangList.add(new OCRLanguage("Tibetan", "bod"));
        m_ocrLangList.add(new OCRLanguage("Tonga", "ton"));
        m_ocrLangList.add(new OCRLanguage("Turkish", "tur"));
        m_ocrLangList.add(new OCRLanguage("Uighur", "uig"));
        m_ocrLangList.add(new OCRLanguage("Ukrainian", "ukr"));
        m_ocrLangList.add(new OCRLanguage("Urdu", "urd"));
        m_ocrLangList.add(new OCRLanguage("Uzbek", "uzb"));
        m_ocrLangList.add(new OCRLanguage("Vietnamese", "vie"));
        m_ocrLangList.add(new OCRLanguage("Welsh", "cym"));
        m_ocrLangList.add(new OCRLanguage("Yiddish", "yid"));
        m_ocrLangList.add(new OCRLanguage("Yoruba", "yor"));

        // May hold a code that is not in the list; updateUI then marks nothing and leaves the
        // spinner on its first row.
        m_strOCRLanguage = SharedPrefsUtils.getOCRLanguage(this);

        // Start with neither layout icon highlighted, matching the inactive icons that initUI
        // sets.
        mLayout = LayoutKind.DO_NOTHING;
    }

    void initUI()
    {
        m_spLanguage = findViewById(R.id.spinner_language);
        m_ivMoreColumn = findViewById(R.id.iv_more_column);
        m_ivOneColumn = findViewById(R.id.iv_one_column);
        m_btnBack = findViewById(R.id.btn_back);
        m_btnDone = findViewById(R.id.btn_done);

        // All four views share this activity's onClick, which dispatches on the view id.
        m_ivMoreColumn.setOnClickListener(this);
        m_ivOneColumn.setOnClickListener(this);
        m_btnBack.setOnClickListener(this);
        m_btnDone.setOnClickListener(this);

        // Both branches show the same inactive icons; below API 21 the drawable is loaded through
        // ContextCompat instead of being set by resource id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            m_ivOneColumn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_one_col));
            m_ivMoreColumn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_more_col));
        } else {
            m_ivOneColumn.setImageResource(R.drawable.ic_one_col);
            m_ivMoreColumn.setImageResource(R.drawable.ic_more_col);
        }
        m_spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter, which holds m_ocrLangList in the same order, so
                // the cast row is the picked language; its short code is saved at once, not on
                // Done.
                OCRLanguage language = (OCRLanguage) mAdapter.getItem(position);
                SharedPrefsUtils.setOCRLanguage(OCRLanguageActivity.this, language.strLangShort);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    void updateUI()
    {
        // Stays 0 when the saved code matches no entry, as well as when it matches the first one.
        int nSelected = 0;
        for (int i = 0; i < m_ocrLangList.size(); i++)
        {
            OCRLanguage language = m_ocrLangList.get(i);
            // String.equals returns false for a null saved code, so a missing preference leaves
            // every flag false. Example: a saved "eng" matches at index 25, giving nSelected 25
            // and setSelection(25) below.
            if(language.strLangShort.equals(m_strOCRLanguage))
            {
                // bSelected is reassigned on every entry, so flags left over from an earlier call
                // never survive.
                language.bSelected = true;
                nSelected = i;
            } else {
                language.bSelected = false;
            }
        }

        // A fresh adapter is built on each call; the listener always reads whichever adapter is
        // current.
        mAdapter = new LanguageSpinnerAdapter(getApplicationContext());
        mAdapter.addAll(m_ocrLangList);
        m_spLanguage.setAdapter(mAdapter);

        // Index 0 needs no call because a newly set adapter already shows its first row.
        if(nSelected > 0)
            m_spLanguage.setSelection(nSelected);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ocr_language, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done, Cancel and the home/up arrow mirror the Done and Back buttons handled in onClick.
        switch(id)
        {
            case R.id.action_ocr_language_done:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.action_ocr_language_cancel:
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

        // True is returned even for ids not handled above, so every menu event counts as consumed
        // here.
        return true;
    }

    /**
     * Only swaps icons: the active drawable goes on the icon matching mLayout and the inactive one
     * on the other, while DO_NOTHING shows both inactive. Callers must set mLayout before calling.
     */
    public void changeLayoutKind()
    {
        int nVer = Build.VERSION.SDK_INT;
        switch(mLayout)
        {
            case SIMPLE:
                // Same per-version split as initUI, here loading drawables through Resources below
                // API 21.
                if (nVer < Build.VERSION_CODES.LOLLIPOP) {
                    m_ivOneColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_one_col_active));
                    m_ivMoreColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_col));
                } else {
                    m_ivOneColumn.setImageResource(R.drawable.ic_one_col_active);
                    m_ivMoreColumn.setImageResource(R.drawable.ic_more_col);
                }
                break;

            case COMPLEX:
                if (nVer < Build.VERSION_CODES.LOLLIPOP) {
                    m_ivOneColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_one_col));
                    m_ivMoreColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_col_active));
                } else {
                    m_ivOneColumn.setImageResource(R.drawable.ic_one_col);
                    m_ivMoreColumn.setImageResource(R.drawable.ic_more_col_active);
                }
                break;

            case DO_NOTHING:
                if (nVer < Build.VERSION_CODES.LOLLIPOP) {
                    m_ivOneColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_one_col));
                    m_ivMoreColumn.setImageDrawable(getResources().getDrawable(R.drawable.ic_more_col));
                } else {
                    m_ivOneColumn.setImageResource(R.drawable.ic_one_col);
                    m_ivMoreColumn.setImageResource(R.drawable.ic_more_col);
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // The chosen language was already saved by the spinner listener, so Back only reports
            // RESULT_CANCELED to the caller.
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.btn_done:
                setResult(RESULT_OK);
                finish();
                break;

            // Set the field before calling changeLayoutKind, which reads it to pick the icons.
            case R.id.iv_more_column:
                mLayout = LayoutKind.COMPLEX;
                changeLayoutKind();
                break;

            case R.id.iv_one_column:
                mLayout = LayoutKind.SIMPLE;
                changeLayoutKind();
                break;

            default:
                break;
        }
    }
}
