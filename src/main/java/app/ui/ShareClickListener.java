/*
 * Shares one saved file straight to the com.instagram.android app when a row's repost view is
 * tapped. It builds a content URI for the file through the app's FileProvider and checks through
 * PackageManager that the target package is installed. If it is, the listener starts a SEND intent
 * limited to that package. If it is missing, the tap does nothing visible.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import app.downloads.ImageHistoryFragment;
import app.downloads.VideoHistoryFragment;
import app.model.MediaItem;

import java.io.File;
import java.util.Date;

public class ShareClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final MediaItem item;

    public ShareClickListener(MediaAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isVideo) {
            VideoHistoryFragment fragment = adapter.videoFragment;
            String videoPath = item.path;
            // Uses the same package-name-plus-".provider" authority as the options sheet, so both
            // share paths rely on one FileProvider declaration.
            Uri uri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getApplicationContext().getPackageName() + ".provider", new File(videoPath));
            boolean instagramInstalled = false;
            try {
                // getApplicationInfo throws NameNotFoundException when the package is absent, so
                // reaching the next line means it is installed.
                fragment.getActivity().getPackageManager().getApplicationInfo("com.instagram.android", 0);
                instagramInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {}
            if (instagramInstalled) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setPackage restricts the intent to that app, so the chooser lists only its share
                // targets rather than every app that accepts video.
                shareIntent.setPackage("com.instagram.android");
                fragment.startActivity(Intent.createChooser(shareIntent, "Share to"));
            }
        } else {
            ImageHistoryFragment fragment = adapter.imageFragment;
            String imagePath = item.path;
            // Taking the package name from the activity itself gives the same authority string as
            // the video branch.
            Uri uri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", new File(imagePath));
            boolean instagramInstalled = false;
            try {
                fragment.getActivity().getPackageManager().getApplicationInfo("com.instagram.android", 0);
                instagramInstalled = true;
            } catch (PackageManager.NameNotFoundException ignored) {}
            if (instagramInstalled) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/*");
                ContentResolver cr = fragment.getActivity().getContentResolver();
                String[] projection = {"_id", "title", "datetaken"};
                Cursor query = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[1] + " DESC");
                if (query.moveToFirst()) {
                    Log.i("Teste", "last picture (" + query.getString(1) + ") taken on: " + new Date(query.getLong(2)));
                }
                Log.i("Caminho ", "file://" + uri);
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.setPackage("com.instagram.android");
                query.close();
                // Unlike the video branch, this starts the intent directly, so the target app
                // opens without a chooser.
                fragment.startActivity(shareIntent);
            }
        }
    }
}
