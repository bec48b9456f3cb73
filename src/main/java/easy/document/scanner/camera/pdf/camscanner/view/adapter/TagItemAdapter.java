/*
 * Shows tags as rows with a one-character mark, the tag name and a document count. Each row reads
 * its TagItem through getItem and takes the mark from getTagMark. The count is shown only for tags
 * whose ID is above zero.
 */
package easy.document.scanner.camera.pdf.camscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.lujun.androidtagview.TagItem;

import easy.document.scanner.camera.pdf.camscanner.R;

import java.util.ArrayList;

/**
 * Adapter class for Tag ListView
 */
public class TagItemAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TagItem> tagItemList;

	/**
	 * Constructor for this class
	 */
	public TagItemAdapter(Context context, ArrayList<TagItem> tagItemList) {
		this.tagItemList = tagItemList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return tagItemList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TagItem getItem(int position) {
		return tagItemList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		TagItem tagItem = getItem(position);

		View rowView = LayoutInflater.from(mContext).inflate(R.layout.item_tag, viewGroup, false);

		TextView tvTagMark = rowView.findViewById(R.id.tv_tag_mark);
		TextView tvTagName = rowView.findViewById(R.id.tv_tag_name);
		TextView tvTagCount = rowView.findViewById(R.id.tv_tag_count);

		tvTagMark.setText(getTagMark(tagItem.tagName));
		tvTagName.setText(tagItem.tagName);

		// The count is always written, then hidden below when ID is 0 or negative; INVISIBLE still
		// reserves its space, so every row keeps the same layout.
		tvTagCount.setText(String.format("%d", tagItem.nDocCount));

		if(tagItem.ID > 0) {
			tvTagCount.setVisibility(View.VISIBLE);
		}
		else {
			tvTagCount.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

	String getTagMark(String tagName)
	{
		// Returns the first character, for example "Invoices" gives "I"; a null or empty name
		// gives an empty mark instead of throwing.
		if(tagName != null && tagName.length() > 0)
			return String.format("%c", tagName.charAt(0));
		else
			return "";
	}
}
