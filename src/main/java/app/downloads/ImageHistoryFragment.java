/*
 * Lists the .jpg files of one fixed folder on external storage, newest first, in a RecyclerView
 * through MediaAdapter. An empty-state text replaces the list when nothing matches. loadImages
 * rebuilds both the item list and the adapter on each call. onCreateView calls it first, and
 * setUserVisibleHint calls it again once an adapter exists. deleteFile is called by
 * ImageDeleteListener after the user confirms a deletion.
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

public class ImageHistoryFragment extends Fragment {
    public TextView emptyView;
    public RecyclerView recyclerView;
    /**
     * Set in onCreateView and reused by setUserVisibleHint for later reloads.
     */
    public String folderPath;
    public MediaAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by a fresh list at the start of each load, and deleteFile indexes into it.
     */
    public ArrayList<MediaItem> mediaItems=new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.historyfragment, viewGroup, false);
        emptyView = (TextView) inflate.findViewById(R.id.nodta);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The video page reads this same folder, and each page filters by file extension.
        folderPath = Environment.getExternalStorageDirectory() + "/Instagram Story Downloader";
        loadImages(folderPath);




        return inflate;

    }

    /**
     * Any exception inside is caught and logged, which can leave mediaItems partly filled and the
     * previous adapter in place.
     */
    public void loadImages(String path){
        try {
            mediaItems = new ArrayList<>();


            File folder = new File(path);
            File[] listFiles = folder.listFiles();
            // listFiles returns null when the path is not a readable directory. That case and an
            // empty folder both show the empty text and return before any adapter is built.
            if (listFiles==null){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }else if (listFiles.length == 0){
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            for (File file : listFiles) {

                if (file.isFile()) {
                    System.out.println(file.getName());
                    // Case-sensitive suffix test, so names ending in ".JPG" or ".jpeg" are
                    // skipped.
                    if (file.getPath().endsWith(".jpg")) {
                        MediaItem item = new MediaItem();
                        item.path = file.getPath();
                        item.name = file.getName();
                        // Example: 1,536,000 bytes becomes "1.5 MB".
                        item.size = formatSize(file.length());
                        Date lastModDate = new Date(file.lastModified());

                        Log.e("File  ", file.getPath() + ">>" + lastModDate.toString());
                            mediaItems.add(item);

                    }else {
                        // This visibility is provisional, because the check after the loop sets
                        // the final state from mediaItems.
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
            // Files of the other page's type alone leave this list empty, so the empty view stays.
            emptyView.setVisibility(mediaItems.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(mediaItems.isEmpty() ? View.GONE : View.VISIBLE);
            // newest files first
            Collections.sort(mediaItems, new Comparator<MediaItem>() {
                @Override
                public int compare(MediaItem r1, MediaItem r2) {
                    // The file's modification time is read from disk on every comparison.
                    // Comparing date2 to date1 puts later times first.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(new File(r1.path).lastModified());
                    Date date1 = calendar.getTime();
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(new File(r2.path).lastModified());
                    Date date2 = calendar2.getTime();
                    return date2.compareTo(date1);
                }
            });





            // A new adapter is built on every load and handed this fragment together with the new
            // list.
            adapter = new MediaAdapter(getContext(), mediaItems, this);

            recyclerView.setAdapter(adapter);


        } catch (Exception e) {
            Log.d("Constraints", "listFiles: " + e.getMessage());
        }
    }

    /**
     * Example: for size 1,536,000, log10(1536000)/log10(1024) is about 2.05, which truncates to 2
     * (MB). 1536000/1024² is about 1.465, printed with one decimal as "1.5 MB". Sizes of 0 or
     * below return "0" with no unit. The units cover sizes below 1024⁵.
     */
    public static String formatSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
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
     * Reloads on both true and false hints, but only once a load has built an adapter. If the
     * first load found nothing, later hints do not reload.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(adapter != null ) {
            loadImages(folderPath);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Adds nothing to the superclass, so returning to the screen does not rescan the folder.
     */
    @Override
    public void onResume() {
        super.onResume();


    }


}
