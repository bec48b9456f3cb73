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
 * Rows of stored tags, each with its edit and delete buttons.
 */
public class TagEditItemAdapter extends BaseAdapter {

    public interface TagEditItemCallback {
        void onEditTagItem(int pos);

        void onDeleteTagItem(int pos);
    }

    private final Context mContext;
    private final ArrayList<TagItem> tagItemList;
    private final TagEditItemCallback callback;

    public TagEditItemAdapter(Context context, ArrayList<TagItem> tagItemList, TagEditItemCallback callback) {
        this.mContext = context;
        this.tagItemList = tagItemList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return tagItemList.size();
    }

    @Override
    public TagItem getItem(int position) {
        return tagItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.item_tag_edit, parent, false);
        ((TextView) rowView.findViewById(R.id.tv_tag_name)).setText(getItem(position).tagName);
        rowView.findViewById(R.id.btn_tag_edit).setOnClickListener(v -> callback.onEditTagItem(position));
        rowView.findViewById(R.id.btn_tag_delete).setOnClickListener(v -> callback.onDeleteTagItem(position));
        return rowView;
    }
}
