/*
 * Supplies OCR language rows to a list or spinner, each row showing the language's strLangFull.
 * All rows come from one list that the adapter owns. add inserts a language, re-sorts the list by
 * full name and refreshes the view, while addAll only appends. Item ids are plain positions, so an
 * id names a slot in the current order rather than a language.
 */
package easy.document.scanner.camera.pdf.camscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;
import easy.document.scanner.camera.pdf.camscanner.model.OCRLanguage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter class for Ocr Languages
 */
public class LanguageSpinnerAdapter extends BaseAdapter implements ListAdapter
{
	private Context mContext;
	private TextView m_tvLangName;
	/**
	 * Backing list for every count, item and row; getAll hands out this same list, so changes made
	 * through it change what the adapter shows.
	 */
	private final List<OCRLanguage> mLanguages = new ArrayList<>();

	/**
	 * Constructor for this class
	 */
	public LanguageSpinnerAdapter(Context context)
	{
		mContext = context;
	}

	/**
	 * Add all Language data to local variable
	 */
	public void addAll(List<OCRLanguage> languages) {
		// Items keep the caller's order here; the list is sorted only when add runs.
		mLanguages.addAll(languages);
	}

	/**
	 * @return All Ocr languages
	 */
	public List<OCRLanguage> getAll() {
		return mLanguages;
	}

	/**
	 *  Add a new Ocr language
	 * @param language New Ocr_Language info
	 */
	public void add(OCRLanguage language) {
		mLanguages.add(language);
		// Sorting after each insert keeps positions in name order, which is why hasStableIds
		// reports false.
		Collections.sort(mLanguages, mLanguageComparator);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLanguages.size();
	}

	@Override
	public Object getItem(int position) {
		return mLanguages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call with attachToRoot false, so the parent list
		// attaches the row itself.
		View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_ocr_language_item, parent, false);

		m_tvLangName = rowView.findViewById(R.id.tv_ocr_lang_name);

		OCRLanguage ocrLang = mLanguages.get(position);
		m_tvLangName.setText(ocrLang.strLangFull);

		return rowView;
	}

	private static class ViewHolder
	{
		public TextView mTextViewLanguage;
	}

	@Override
	public boolean isEmpty() {
		return mLanguages.isEmpty();
	}

	/*
	   Creates the comparator for sorting OCRLanguage objects.
	 */
	static private Comparator<OCRLanguage> mLanguageComparator = new Comparator<OCRLanguage>() {
		public int compare(OCRLanguage item1, OCRLanguage item2) {
			// Strings are compared case-sensitively by character value: "German" sorts before
			// "french" because 'G' (71) comes before 'f' (102). A null strLangFull on item1 throws
			// here.
			return item1.strLangFull.compareTo(item2.strLangFull);
		}
	};

	public boolean hasStableIds() {
		// Ids are positions, which add() re-sorts.
		return false;
	}
	public boolean isEnabled(int position) {
		return true;
	}
	public boolean areAllItemsEnabled() {
		return true;
	}

	public int getItemViewType(int position) {
		return 0;
	}
	public int getViewTypeCount() {
		return 1;
	}
}
