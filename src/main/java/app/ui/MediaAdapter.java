/*
 * Feeds the download history list. Each row shows one saved file from items and hands its preview,
 * share, options and delete taps to small listener objects that read this adapter's public fields.
 * One instance serves either the video page or the image page, depending on which constructor
 * built it, and the listeners branch on isVideo to reach the matching fragment. Saved posts are
 * read from HistoryDb once at construction, and the options sheet matches the tapped file's path
 * against them to copy a URL or caption.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.db.HistoryDb;
import app.downloads.ImageHistoryFragment;
import app.downloads.VideoHistoryFragment;
import app.model.MediaItem;
import app.model.PostData;

import com.velravik.videodownloadforinsta.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order. getItemCount and onBindViewHolder index straight into this list,
     * which is held rather than copied, so changes made elsewhere need a notify call before they
     * show.
     */
    public ArrayList<MediaItem> items;
    public Context context;
    public ImageHistoryFragment imageFragment;
    /**
     * Left false by the image constructor; the delete, options and share listeners rely on it to
     * tell the two pages apart.
     */
    public boolean isVideo;
    public VideoHistoryFragment videoFragment;
    /**
     * Snapshot taken in the constructor. Posts saved later are not seen by showOptions until a new
     * adapter is built.
     */
    public ArrayList<PostData> posts;
    public HistoryDb historyDb;
    /**
     * Hold the last copied value; clipboardManager is fetched again each time showOptions runs.
     */
    public ClipData clipData;
    public ClipboardManager clipboardManager;
    public String currentUrl ;
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView artistName;
        public TextView duration;
        public ImageView albumImage;
        public ImageView overflow;
        public ImageView play;
        public TextView songName;
        public LinearLayout repostLayout,deleteLayout;

        public ItemViewHolder(View view) {
            super(view);
            this.artistName = (TextView) itemView.findViewById(R.id.artistname);
            this.duration = (TextView) itemView.findViewById(R.id.duration);
            this.albumImage = (ImageView) itemView.findViewById(R.id.album_image);
            this.overflow = (ImageView) itemView.findViewById(R.id.overflow);
            this.play = (ImageView) itemView.findViewById(R.id.play);
            // After super(view), itemView and view are the same object, so both kinds of lookup
            // search the same row.
            repostLayout = (LinearLayout)   view.findViewById(R.id.repost);
            deleteLayout = (LinearLayout)   view.findViewById(R.id.delete);
            this.songName = (TextView) itemView.findViewById(R.id.songname);
        }


    }

    /**
     * Video-page constructor. imageFragment stays null, so callers pass isVideo as true here.
     */
    public MediaAdapter(Context context, ArrayList<MediaItem> items, VideoHistoryFragment videoFragment, boolean isVideo) {
        this.historyDb=new HistoryDb(context);
        posts=historyDb.getPosts();
        this.items = items;
        this.context = context;
        this.videoFragment = videoFragment;
        this.isVideo = isVideo;
        notifyDataSetChanged();



    }

    /**
     * Image-page constructor. isVideo keeps its default false and videoFragment stays null.
     */
    public MediaAdapter(Context context, ArrayList<MediaItem> items, ImageHistoryFragment imageFragment) {
        this.historyDb=new HistoryDb(context);
        posts=historyDb.getPosts();
        this.items = items;
        this.context = context;
        this.imageFragment = imageFragment;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_media, so viewType is ignored and the cast in onBindViewHolder
        // always matches.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    /**
     * Shows the file's name, size and picture, the play icon only on the video page, and joins the
     * row's preview, share, options and delete views to their listeners.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        MediaItem item = items.get(position);
        holder.songName.setText(item.name);
        holder.duration.setText(item.size);
        holder.play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Glide loads straight from the file path and shows the placeholder until decoding
        // finishes. A new request on a recycled row replaces the previous row's image.
        Glide.with(context).load(item.path).placeholder(R.drawable.borderless).into(holder.albumImage);
        // Fresh listeners are made on each bind, each capturing this row's item and position. The
        // position is not updated if items shift without a rebind.
        holder.albumImage.setOnClickListener(new PreviewClickListener(this, item));
        holder.repostLayout.setOnClickListener(new ShareClickListener(this, item));
        holder.overflow.setOnClickListener(new OptionsClickListener(this, item, position));
        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Bottom sheet for one item with share, copy-URL and copy-caption actions. The post is the
     * saved one whose file is at path.
     */
    public void showOptions(String path, int position) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this.context);
        View view = LayoutInflater.from(this.context).inflate(R.layout.bottomsheet_layout,null);
        // The title feature has to be requested before content is added, which is why
        // setContentView comes after this call.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        // Looked up on the dialog, so these views can only be found once setContentView has run.
        LinearLayout share =(LinearLayout) dialog.findViewById(R.id.share);

        LinearLayout post =(LinearLayout) dialog.findViewById(R.id.post);
        LinearLayout delete =(LinearLayout) dialog.findViewById(R.id.delete);

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Scans every post without breaking, so when several posts share a path the last one wins,
        // and no match leaves -1. Example: with post paths [a, b, a] and path a, index becomes 2.
        int found = -1;
        for (int i = 0; i < posts.size(); i++) {
            if (path.equals(posts.get(i).path)) {
                found = i;
            }
        }
        // Copied into a final local so the anonymous listeners below can capture it.
        final int index = found;

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (isVideo) {
                    // The authority is the package name plus ".provider". FileProvider needs a
                    // provider declared with that authority, or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Share");
                    // The read grant lets the chosen app open the content URI without a storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(Intent.createChooser(shareIntent, "Select"));
                } else {
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", "Share");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    context.startActivity(Intent.createChooser(shareIntent, "Select"));
                }
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    if (posts.size() != 0) {

                        // A file with no saved post gives index -1, which throws, so nothing is
                        // copied and the catch says so. An empty URL copies nothing and shows no
                        // toast.
                        if (!posts.get(index).url.equalsIgnoreCase("")) {
                            currentUrl = posts.get(index).url;
                            clipData = ClipData.newPlainText("URL", currentUrl);
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(context, "Post Url copied", Toast.LENGTH_LONG).show();
                        }
                    }


                }catch ( Exception e){
                    // Also reached when the matched post's url is null, because equalsIgnoreCase
                    // is called on it.
                    Toast.makeText(context, "Post Url not found", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The bottom sheet's delete row copies the post caption.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                try {
                    if (posts.size() != 0) {

                        // Uses the same index as the URL action. An empty caption leaves the
                        // clipboard unchanged.
                        if (!posts.get(index).caption.equalsIgnoreCase("")) {


                            String caption = posts.get(index).caption;
                            clipData = ClipData.newPlainText("Caption", caption);
                            clipboardManager.setPrimaryClip(clipData);
                            Toast.makeText(context, "Post Caption copied", Toast.LENGTH_LONG).show();
                        }
                    }


                }catch ( Exception e){
                    // A null caption on the matched post also ends here.
                    Toast.makeText(context, "Post Caption not found", Toast.LENGTH_LONG).show();
                }

            }
        });




        dialog.show();
    }


}
