/*
 * Lists folders as rows for picking a move destination, each showing the folder's name and one of
 * two icons. Position 0 shows the iv_folder_new image and every later position shows iv_folder, so
 * whatever entry the caller puts at index 0 is drawn differently from the rest.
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
import easy.document.scanner.camera.pdf.camscanner.model.Document;

import java.util.ArrayList;

public class MoveFolderAdapter extends BaseAdapter {

	Context context;
	ArrayList<Document> m_folderList;

	public MoveFolderAdapter(Context context, ArrayList<Document> folderList)
	{
		this.context = context;
		// The caller's list is kept by reference, not copied, so later edits to it show up once
		// the list is redrawn.
		m_folderList = folderList;
	}


	@Override
	public int getCount() {return m_folderList.size();}

	@Override
	public Document getItem(int position) {return m_folderList.get(position);}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		View rowView = LayoutInflater.from(context).inflate(R.layout.row_move_folder, viewGroup, false);

		TextView tvFolderName = rowView.findViewById(R.id.tv_folder_name);
		tvFolderName.setText(m_folderList.get(position).name);

		ImageView ivFolderNew = rowView.findViewById(R.id.iv_folder_new);
		ImageView ivFolder = rowView.findViewById(R.id.iv_folder);

		// Both visibilities are set on every row so exactly one icon shows; GONE also frees the
		// hidden icon's space.
		if(position == 0) {
			ivFolderNew.setVisibility(View.VISIBLE);
			ivFolder.setVisibility(View.GONE);
		}
		else {
			ivFolderNew.setVisibility(View.GONE);
			ivFolder.setVisibility(View.VISIBLE);
		}

		return rowView;
	}
}
