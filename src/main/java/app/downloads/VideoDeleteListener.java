/*
 * Dialog button handler that dismisses the dialog, then has VideoHistoryFragment delete the stored
 * path and drop the list row at the stored position.
 */
package app.downloads;

import android.content.DialogInterface;

public class VideoDeleteListener  implements DialogInterface.OnClickListener {
    public final VideoHistoryFragment fragment;
    public final String path;
    /**
     * Index into the fragment's mediaItems at the time the dialog was built. It must still point
     * at path's row when the button is pressed.
     */
    public final int position;

    public VideoDeleteListener(VideoHistoryFragment fragment, String path, int position) {
        this.fragment = fragment;
        this.path = path;
        this.position = position;
    }


    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        fragment.deleteFile(path,position);


    }
}
