/*
 * Lists the .mp4 files of one fixed folder on external storage, newest first, in a RecyclerView
 * through MediaAdapter. A video-specific empty text replaces the list when nothing matches.
 * loadVideos rebuilds the item list and adapter on each call. onCreateView calls it first, and
 * setUserVisibleHint calls it again once an adapter exists. VideoDeleteListener calls deleteFile
 * after the user confirms a deletion.
 */
package app.downloads;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MediaAdapter;
import com.velravik.videodownloadforinsta.R;
import app.model.MediaItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VideoHistoryFragment extends Fragment implements View.OnClickListener {

    public MediaAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by a fresh list at the start of each load, and deleteFile indexes into it.
     */
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public TextView emptyView;
    public RecyclerView recyclerView;
    public String folderPath;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.historyfragment, viewGroup, false);
        this.emptyView = (TextView) inflate.findViewById(R.id.nodta);
        this.emptyView.setText("No Video downloaded yet....");
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The image page reads this same folder, and each page filters by file extension.
        folderPath=Environment.getExternalStorageDirectory() + "/Instagram Story Downloader";
        loadVideos(folderPath);
        return inflate;
    }
/**
 * There is no try/catch here, so an exception from file access or sorting reaches the caller.
 */
public void loadVideos(String path){
    this.mediaItems = new ArrayList<>();
    File[] listFiles = new File(path).listFiles();
    // listFiles returns null when the path is not a readable directory. That case and an empty
    // folder both show the empty text and return before any adapter is built.
    if (listFiles==null){
        this.emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        return;
    }else if (listFiles.length == 0){
        this.emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
        return;
    }
    for (File file : listFiles) {
        if (file.isFile()) {
            System.out.println(file.getName());
            // Case-sensitive suffix test, so names ending in ".MP4" are skipped.
            if (file.getPath().endsWith(".mp4")) {
                MediaItem item = new MediaItem();
                item.path = file.getPath();
                item.name = file.getName();
                long length = file.length();
                String size;
                // Same formatting as ImageHistoryFragment.formatSize. For example, 5,242,880 bytes
                // gives digitGroups 2 and "5 MB".
                if (length <= 0) {
                    size = "0";
                } else {
                    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
                    int digitGroups = (int) (Math.log10(length)/Math.log10(1024));
                    size = new DecimalFormat("#,##0.#").format(length/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
                }
                item.size = size;
                this.mediaItems.add(item);
                Log.d("ContentValues", "listFiles: " + item.path);
            } else {
                // This visibility is provisional, because the check after the loop sets the final
                // state from mediaItems.
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.GONE);
            }
        }
    }
    // Files of the other page's type alone leave this list empty, so the empty view stays.
    this.emptyView.setVisibility(this.mediaItems.isEmpty() ? View.VISIBLE : View.GONE);
    this.recyclerView.setVisibility(this.mediaItems.isEmpty() ? View.GONE : View.VISIBLE);
    // newest files first
    Collections.sort(this.mediaItems, new Comparator<MediaItem>() {
        @Override // java.util.Comparator
        public int compare(MediaItem r1, MediaItem r2) {
            // The file's modification time is read from disk on every comparison. Comparing the
            // second date to the first puts later times first.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(new File(r1.path).lastModified());
            Date date1 = calendar.getTime();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(new File(r2.path).lastModified());
            return calendar2.getTime().compareTo(date1);
        }
    });
    // A new adapter is built on every load. This constructor takes an extra true argument that the
    // image page does not pass.
    this.adapter = new MediaAdapter(getContext(),this.mediaItems,this,true);
    this.recyclerView.setAdapter(this.adapter);
}

    /**
     * Reloads on both true and false hints, but only once a load has built an adapter. If the
     * first load found nothing, later hints do not reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(adapter != null ) {
            loadVideos(folderPath);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds nothing to the superclass, so returning to the screen does not rescan the folder.
     */
    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
    }
    /**
     * A missing file returns silently. On a successful delete, row i is removed and the adapter
     * refreshed. On a failed delete the list is left unchanged.
     */
    public void deleteFile(String path,int i){
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.delete()) {
            mediaItems.remove(i);
            adapter.notifyDataSetChanged();

            System.out.println("file Deleted :" + path);

        } else {
            System.out.println("file not Deleted :" + path);
        }
    }

    /**
     * Empty handler, so clicks routed here have no effect.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }






}
