/*
 * Feeds a grid with one cell per entry of three parallel lists. names sets the cell count,
 * iconUrls supplies each icon through Glide, and links is what getItem returns for a position. The
 * lists are held by reference, not copied, so they must keep equal lengths. A position past the
 * end of links or iconUrls throws.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.videodownloadforinsta.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One grid cell per app: its icon and name. The three lists are parallel.
 */
public class ExitAppAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> links, iconUrls, names;

    public ExitAppAdapter(Context context, ArrayList<String> links, ArrayList<String> iconUrls, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.iconUrls = iconUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Otherwise the row layout is inflated against parent
        // without attaching, so the grid itself adds it.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_exit_app, parent, false);
        ImageView icon = view.findViewById(R.id.app_icon);
        ((TextView) view.findViewById(R.id.app_name)).setText(names.get(position));
        // Glide loads into the reused ImageView, so each bind sets the icon for the current
        // position.
        Glide.with(context).load(iconUrls.get(position)).into(icon);
        return view;
    }
}
