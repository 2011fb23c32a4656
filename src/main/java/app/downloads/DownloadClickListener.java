/*
 * Starts the download of the last fetched post when the play button is tapped. It first scans the
 * history table for a row whose third column equals the typed URL and refuses duplicates. It then
 * checks the URL against the fragment's pattern and hands the video or image URL that
 * FetchPostTask stored to downloadVideo or downloadImage. The media therefore comes from the last
 * fetch, not from the typed text.
 */
package app.downloads;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadClickListener implements View.OnClickListener {
    public final DownloadFragment fragment;

    public DownloadClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String postUrl = fragment.urlInput.getText().toString();
        // When offline the tap does nothing at all, not even a toast.
        if (fragment.isNetworkAvailable()) {
            Cursor cursor = fragment.databaseHelper.openHelper.getWritableDatabase().rawQuery("SELECT  * FROM Instagramdownloader", null);
            boolean isDownloaded = false;
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(2).equals(postUrl)) {
                        isDownloaded = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            if (isDownloaded) {
                Toast.makeText(fragment.getActivity(), "Post Already Downloaded", Toast.LENGTH_SHORT).show();
            } else {
                boolean valid = false;
                Pattern pattern = Pattern.compile(fragment.postUrlPattern);
                Matcher matcher = pattern.matcher(postUrl);
                if (matcher.find()) {
                    valid = true;
                    System.out.println("Found value: " + matcher.group(0));
                } else {
                    System.out.println("NO MATCH");
                }

                if (!valid) {
                    Toast.makeText(fragment.getActivity(), "Wrong URL", Toast.LENGTH_SHORT).show();
                } else if (fragment.hasVideo) {
                    fragment.currentUrl = fragment.videoUrl;
                    fragment.downloadVideo(fragment.currentUrl, fragment.caption);
                } else {
                    fragment.currentUrl = fragment.imageUrl;
                    fragment.downloadImage(fragment.currentUrl, fragment.caption);
                }
            }
        }
    }
}
