/*
 * Lists PDF page sizes by name and shows a check image next to each size whose bSelected flag is
 * set. The selection lives in the PDFSize objects themselves, in the caller's list held by
 * reference, and the adapter only reads it while drawing rows.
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
import easy.document.scanner.camera.pdf.camscanner.model.PDFSize;

import java.util.ArrayList;

public class PDFSizeSelectAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<PDFSize> m_pdfSizeList;


	public PDFSizeSelectAdapter(Context context, ArrayList<PDFSize> pdfSizeList) {
		mContext = context;

		m_pdfSizeList = pdfSizeList;
	}

	@Override
	public int getCount() {
		return m_pdfSizeList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_pdfSizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		PDFSize pdfSize = m_pdfSizeList.get(position);

		View rowView = LayoutInflater.from(mContext).inflate(R.layout.row_pdf_size_item_select, viewGroup, false);

		TextView tvPdfSizeName = rowView.findViewById(R.id.tv_pdf_size_name);
		tvPdfSizeName.setText(pdfSize.name);

		ImageView ivCheck = rowView.findViewById(R.id.iv_pdf_size_check);
		// The flag is read each time a row is drawn, so after bSelected changes the list must be
		// refreshed for the check to move. If several flags are set, several rows show as checked.
		if(m_pdfSizeList.get(position).bSelected == true) {
			ivCheck.setVisibility(View.VISIBLE);
		}
		else {
			ivCheck.setVisibility(View.GONE);
		}

		return rowView;
	}


}
