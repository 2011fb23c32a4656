/*
 * Runs the screen that turns a pasted post link into a saved file. The check button starts
 * FetchPostTask, which reads the page in the background and fills the shared fields caption,
 * imageUrl, videoUrl and hasVideo, or sets fetchFailed; on success it loads the preview through
 * Glide and shows the play button. That button runs DownloadClickListener, which calls
 * downloadImage or downloadVideo. Each copies the media into a timestamped file on external
 * storage, adds a HistoryDb row and sets downloaded, which makes onResume and setUserVisibleHint
 * hide the result views. A fetch must finish before a download starts.
 */
package app.downloads;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.velravik.videodownloadforinsta.R;

import app.db.HistoryDb;
import fetch.PageLoader;
import app.model.PostData;

import com.bumptech.glide.Glide;

import org.jsoup.Connection;
import org.jsoup.nodes.Document;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class DownloadFragment extends Fragment {
    public TextView pathText;
    public String fileId;
    public String caption = "";
    public boolean downloaded = false;
    /**
     * Boxed and starting at false; FetchPostTask sets it from whether a video URL was found and
     * forces it to false on any failure.
     */
    public Boolean hasVideo = false;
    /**
     * Null until the first fetch; FetchPostTask.onPreExecute resets it to false before every run,
     * and its onPostExecute reads it to choose between the preview and the error toast.
     */
    public Boolean fetchFailed;
    public EditText urlInput;
    public ImageView previewImage;
    public VideoView videoView;
    public ImageView pasteUrlButton;
    public ImageView clearUrlButton;
    public ImageView checkUrlButton;
    public ImageView playButton;
    public ImageView playIcon;
    /**
     * Filled from the page's og:image and og:video:secure_url meta tags; jsoup gives an empty
     * string when a tag is missing, and an empty videoUrl is what makes hasVideo false.
     */
    public String imageUrl = "";
    public String videoUrl = "";
    public String title;
    public ProgressDialog progressDialog;
    public HistoryDb databaseHelper;
    public String currentUrl;
    /**
     * A regular expression, not a prefix: DownloadClickListener applies it with find(), and each
     * unescaped dot matches any character, so the host followed by /p/ and at least one more
     * character passes.
     */
    public String postUrlPattern = "https://www.instagram.com/p/.";

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared on every resume, whether or not anything was downloaded.
        if (urlInput != null) {
            urlInput.getText().clear();
        }
        // After a finished download, the preview, video and play widgets are hidden and the path
        // text emptied, so the next link starts from a blank screen.
        if (this.downloaded) {
            this.playButton.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.GONE);
            this.previewImage.setVisibility(View.GONE);
            this.videoView.setVisibility(View.GONE);
            this.pathText.setText("");
            this.urlInput.getText().clear();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // videoView is bound only in onCreateView, hence the null check; stopping in both onPause
        // and onStop keeps playback from running off screen.
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Reports true only when the system has an active network that is connected; it needs the
     * fragment attached, since it reaches the service through getActivity().
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public void pasteFromClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            return;
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        // Returns early when the clipboard is empty or its first item holds no text, such as an
        // image clip, so nothing is inserted.
        if (clip == null || clip.getItemCount() <= 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
        if (item.getText() != null) {
            // Inserts at the cursor instead of replacing, so text already in the field stays
            // around the pasted link.
            urlInput.getText().insert(urlInput.getSelectionStart(), item.getText());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloadfragment, container, false);
        // The history database and the download dialog are created once per view; the dialog
        // cannot be cancelled, so it stays up until a download's onPostExecute dismisses it.
        this.databaseHelper = new HistoryDb(getActivity());
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Downloading...");
        clearUrlButton = (ImageView) view.findViewById(R.id.ivURLClear);
        playButton = (ImageView) view.findViewById(R.id.ivPlayBtn);
        pathText = (TextView) view.findViewById(R.id.txtpath);
        playIcon = (ImageView) view.findViewById(R.id.play);
        videoView = (VideoView) view.findViewById(R.id.videoview);
        previewImage = (ImageView) view.findViewById(R.id.image);
        checkUrlButton = (ImageView) view.findViewById(R.id.ivCheckURL);
        pasteUrlButton = (ImageView) view.findViewById(R.id.ivPasteURL);
        urlInput = (EditText) view.findViewById(R.id.enterurl);
        clearUrlButton.setOnClickListener(new ClearUrlClickListener(this));
        checkUrlButton.setOnClickListener(new CheckUrlClickListener(this));
        // The play button is the download trigger: it saves whatever the last fetch found.
        playButton.setOnClickListener(new DownloadClickListener(this));
        pasteUrlButton.setOnClickListener(new PasteUrlClickListener(this));
        return view;
    }

    /**
     * Saves the image at fileUrl in three steps: onPreExecute on the main thread picks the file,
     * doInBackground copies the bytes, and onPostExecute records the result. The fields below
     * carry state between those steps, and failed is set only by the background catch.
     */
    public void downloadImage(String fileUrl, String caption) {
        new AsyncTask<Void, Void, Void>() {
            String fileName;
            SimpleDateFormat dateFormat;
            File file;
            StringBuilder path;
            boolean failed;

            protected Void doInBackground(Void[] params) {
                try {
                    URL url = new URL(fileUrl);
                    // This connect() opens a connection that is not read; openStream() below opens
                    // its own connection for the copy.
                    url.openConnection().connect();
                    // Both streams are closed when the copy ends or fails.
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream output = new FileOutputStream(this.path.toString())) {
                        // Copies in 1024-byte chunks until read() returns -1 at end of stream;
                        // writing only bytesRead bytes keeps a short last chunk from adding stale
                        // buffer data.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = input.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            output.write(buffer, 0, bytesRead);
                        }
                        output.flush();
                    }
                    return null;
                } catch (Exception e) {
                    // Any failure, such as a malformed URL or an unwritable path, is logged and
                    // marks the task failed, so onPostExecute saves no row.
                    failed = true;
                    Log.e("Error: ", e.toString());
                    return null;
                }
            }

            @Override
            public void onPostExecute(Void aVoid) {
                progressDialog.dismiss();
                if (failed) {
                    // Nothing was saved: the partial file goes, and no row or path is shown.
                    file.delete();
                    Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new row's id is one more than the current row count, so 4 saved posts give
                // id 5; the URL stored is the field's text when the download ends, not when it
                // began.
                PostData downloadData = new PostData(databaseHelper.countPosts() + 1, fileName, urlInput.getText().toString(), file.getAbsolutePath(), caption);
                databaseHelper.addPost(downloadData);
                // Makes later calls to onResume() and setUserVisibleHint() reset the screen.
                downloaded = true;
                // Hiding the play button stops a second save of the same fetch without a new
                // check.
                playButton.setVisibility(View.GONE);
                pathText.setText(path.toString());
                super.onPostExecute(aVoid);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
                playButton.setVisibility(View.GONE);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                String root = String.valueOf(Environment.getExternalStorageDirectory());
                File sdImageMainDirectory = new File(root + "/Instagram Story Downloader");
                if (!sdImageMainDirectory.exists()) {
                    sdImageMainDirectory.mkdirs();
                }
                // Names have one-second resolution, so two downloads in the same second get the
                // same name and the earlier file is deleted first.
                fileName = "Insta-" + dateFormat.format(new Date()) + ".jpg";
                file = new File(sdImageMainDirectory, fileName);
                if (file.exists()) {
                    file.delete();
                }
                path = new StringBuilder();
                // path rebuilds the same location as file from the storage root and fileName;
                // doInBackground writes to path, while onPostExecute saves file's absolute path.
                this.path.append(Environment.getExternalStorageDirectory() + "/Instagram Story Downloader/");
                this.path.append(fileName);
            }
        }.execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same reset as in onResume(): once a download has finished, the result widgets are hidden and
        // the field is cleared.
        if (downloaded) {
            this.playButton.setVisibility(View.GONE);
            this.playIcon.setVisibility(View.GONE);
            this.previewImage.setVisibility(View.GONE);
            this.videoView.setVisibility(View.GONE);
            this.pathText.setText("");
            this.urlInput.getText().clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * Same three-step task as downloadImage, with an .mp4 name. Here the dialog is dismissed
     * inside each branch of onPostExecute, and the play button, already hidden in onPreExecute, is
     * not touched again on success.
     */
    public void downloadVideo(String fileUrl, String caption) {
        new AsyncTask<Void, Void, Void>() {
            String fileName;
            SimpleDateFormat dateFormat;
            File file;
            StringBuilder path;
            boolean failed;

            protected Void doInBackground(Void[] params) {
                try {
                    URL url = new URL(fileUrl);
                    url.openConnection().connect();
                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                         OutputStream output = new FileOutputStream(this.path.toString())) {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = input.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            output.write(buffer, 0, bytesRead);
                        }
                        output.flush();
                    }
                    return null;
                } catch (Exception e) {
                    failed = true;
                    Log.e("Error: ", e.toString());
                    return null;
                }
            }

            @Override
            public void onPostExecute(Void aVoid) {
                if (failed) {
                    progressDialog.dismiss();
                    file.delete();
                    Toast.makeText(getActivity(), "Download Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                PostData downloadData = new PostData(databaseHelper.countPosts() + 1, fileName, urlInput.getText().toString(), file.getAbsolutePath(), caption);
                databaseHelper.addPost(downloadData);
                downloaded = true;
                // pathText takes the StringBuilder as a CharSequence, so the shown path is the one
                // written to.
                pathText.setText(path);
                progressDialog.dismiss();
                super.onPostExecute(aVoid);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
                playButton.setVisibility(View.GONE);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                String root = String.valueOf(Environment.getExternalStorageDirectory());
                File sdImageMainDirectory = new File(root + "/Instagram Story Downloader");
                if (!sdImageMainDirectory.exists()) {
                    sdImageMainDirectory.mkdirs();
                }
                fileName = "Insta-" + dateFormat.format(new Date()) + ".mp4";
                file = new File(sdImageMainDirectory, fileName);
                if (file.exists()) {
                    file.delete();
                }
                this.path = new StringBuilder();
                this.path.append(Environment.getExternalStorageDirectory() + "/Instagram Story Downloader/");
                this.path.append(fileName);
            }
        }.execute();
    }

    /**
     * Fetches the post page given as the first parameter and fills the fragment's shared fields.
     * It keeps its own progress dialog, separate from the fragment's download dialog, and exposes
     * the outer fragment so PostImageTarget can reach previewImage. Each failure path sets
     * fetchFailed and clears hasVideo, returning null like the success path.
     */
    public class FetchPostTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public final DownloadFragment fragment = DownloadFragment.this;

        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(DownloadFragment.this.requireContext());
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage("Please Wait Fetching Data..");
            this.progressDialog.show();
            // Reset before each run, so a failure from an earlier fetch does not block this one.
            DownloadFragment.this.fetchFailed = false;
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            Connection connection;
            try {
                connection = PageLoader.open(params[0]);
            } catch (Exception e) {
                DownloadFragment.this.fetchFailed = true;
                DownloadFragment.this.hasVideo = false;
                e.printStackTrace();
                return null;
            }
            try {
                Document doc = connection.get();
                String html = doc.outerHtml();
                // The caption is the quoted text that follows the "edge_media_to_caption" key in the page source
                int captionStart = html.indexOf("\"", html.indexOf("edge_media_to_caption") + 48) + 1;
                int captionEnd = html.indexOf("\"", captionStart);
                DownloadFragment.this.caption = html.substring(captionStart, captionEnd);
                Log.d("ContentValues", "doInBackground: " + DownloadFragment.this.caption);
                DownloadFragment.this.imageUrl = doc.select("meta[property=og:image]").attr("content");
                DownloadFragment.this.videoUrl = doc.select("meta[property=og:video:secure_url]").attr("content");
                // Takes the text after the first @ and before the first bullet character. With no
                // @ in the description, index 1 throws and the general catch marks the fetch
                // failed, though caption and both URLs were already overwritten.
                String[] titleParts = doc.select("meta[property=og:description]").attr("content").split("@")[1].split("\u2022");
                DownloadFragment.this.title = titleParts[0].trim();
                // nextInt(899999999) yields 0 to 899999998, widened to long and kept as a string
                // in fileId.
                long randomId = new Random().nextInt(899999999);
                DownloadFragment.this.fileId = String.valueOf(randomId);
                DownloadFragment.this.hasVideo = !DownloadFragment.this.videoUrl.equals("");
                Log.d("ContentValues", "doInBackground: " + DownloadFragment.this.imageUrl);
                return null;
            } catch (IOException e) {
                DownloadFragment.this.fetchFailed = true;
                DownloadFragment.this.hasVideo = false;
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                DownloadFragment.this.fetchFailed = true;
                DownloadFragment.this.hasVideo = false;
                e.printStackTrace();
                return null;
            }
        }

        protected void onProgressUpdate(String[] progress) {
        }

        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            progressDialog.dismiss();
            if (DownloadFragment.this.fetchFailed) {
                // Nothing was read from this link: the last post's media must not be saved under it.
                DownloadFragment.this.playButton.setVisibility(View.GONE);
                Toast.makeText(DownloadFragment.this.getActivity(), "Post Not Found", Toast.LENGTH_SHORT).show();
                return;
            }
            // Glide loads the image asynchronously, and PostImageTarget puts the result into
            // previewImage. The play button appears for every found post, and the play icon only
            // for a video.
            Glide.with(DownloadFragment.this.getActivity()).load(DownloadFragment.this.imageUrl).into(new PostImageTarget(this));
            DownloadFragment.this.playButton.setVisibility(View.VISIBLE);
            if (DownloadFragment.this.hasVideo) {
                DownloadFragment.this.playIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
