/*
 * ArrayAdapter over the dialog's ListItemModel list; each row shows its model's quality and format
 * in two text views.
 */
package in.fenritia.fenritia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per downloadable stream in the download dialog: its quality and its format.
 */
public class CustomAdapter extends ArrayAdapter<ListItemModel> {

    public CustomAdapter(ArrayList<ListItemModel> data, Context context) {
        super(context, R.layout.row_item, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows scrolled away come back as convertView and are reused, so only calls without one
        // inflate the layout. Both texts are set every time because a reused row still holds its
        // old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_item, parent, false);
        }
        ListItemModel model = getItem(position);
        ((TextView) convertView.findViewById(R.id.quality)).setText(model.getVideoQlty());
        ((TextView) convertView.findViewById(R.id.format)).setText(model.getVideoFormate());
        return convertView;
    }
}
