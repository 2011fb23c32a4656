/*
 * Dialog button handler that only dismisses the dialog, leaving the file and the video list
 * untouched.
 */
package app.downloads;

import android.content.DialogInterface;

public class VideoDismissListener implements DialogInterface.OnClickListener {

    public VideoDismissListener(VideoHistoryFragment videoHistoryFragment) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
