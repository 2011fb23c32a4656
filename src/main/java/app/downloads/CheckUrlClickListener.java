/*
 * Handles the check-URL button. It ignores an empty field and shows a toast when offline;
 * otherwise it reveals the preview image and starts a FetchPostTask for the typed link.
 */
package app.downloads;

import android.view.View;
import android.widget.Toast;

public class CheckUrlClickListener implements View.OnClickListener {
    public final DownloadFragment fragment;

    public CheckUrlClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.urlInput.getText().toString().equalsIgnoreCase("")) {
            return;
        }
        if (fragment.isNetworkAvailable()) {
            fragment.previewImage.setVisibility(View.VISIBLE);
            // Only links with this exact https prefix start a fetch; other text still makes the
            // preview visible but fetches nothing.
            if (fragment.urlInput.getText().toString().startsWith("https://www.instagram.com/")) {
                fragment.new FetchPostTask().execute(new String[]{fragment.urlInput.getText().toString()});
            }
        } else {
            Toast.makeText(fragment.getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
