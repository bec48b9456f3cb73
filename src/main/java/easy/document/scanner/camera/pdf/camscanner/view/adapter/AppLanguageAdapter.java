/*
 * Shows AppLanguage entries as rows with a title and a check mark that is visible only when the
 * entry's bSelected flag is set. The list given to the constructor is stored as the same
 * reference, and count and items are read from it on every call.
 */
package easy.document.scanner.camera.pdf.camscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.model.AppLanguage;

import java.util.ArrayList;

public class AppLanguageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AppLanguage> m_langList;

    public AppLanguageAdapter(Context context, ArrayList<AppLanguage> langList) {
        mContext = context;
        m_langList = langList;
    }

    @Override
    public int getCount() {
        return m_langList.size();
    }

    @Override
    public AppLanguage getItem(int position) {
        return m_langList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppLanguage appLanguage = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated against the parent without attaching it, so the ListView can add the row
        // itself.
        View langView = inflater.inflate(R.layout.item_language, parent, false);

        TextView tvTitle = langView.findViewById(R.id.tv_lang_title);
        tvTitle.setText(appLanguage.strTitle);

        ImageView ivCheck = langView.findViewById(R.id.iv_lang_check);
        if (appLanguage.bSelected) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so an unchecked row keeps no space for the icon.
            ivCheck.setVisibility(View.GONE);
        }

        return langView;
    }
}
