/*
 * Fills list_item rows with the string at each position, putting it in the txtSrcName text view
 * and reusing recycled rows when they are given.
 */
package easy.document.scanner.camera.pdf.camscanner.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import easy.document.scanner.camera.pdf.camscanner.R;

import java.util.List;

public class ChooseDialogAdapter extends ArrayAdapter<String> {

    public ChooseDialogAdapter(Context context, List<String> items) {
        // A resource ID of 0 is passed because getView inflates its own layout and never relies on
        // the superclass's default view.
        super(context, 0, items);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }

        // Get the data item for this position
        String item = getItem(position);
        TextView tvSourceName = convertView.findViewById(R.id.txtSrcName);
        // A recycled row still holds its old text, so the text is set on every call.
        tvSourceName.setText(item);

        return convertView;
    }
}
