/*
 * Empties the download fragment's URL field when the clear button is tapped.
 */
package app.downloads;

import android.view.View;
import android.widget.EditText;

public class ClearUrlClickListener implements View.OnClickListener {
    public final DownloadFragment fragment;

    public ClearUrlClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        EditText urlInput = fragment.urlInput;
        // The null check skips the clear when the fragment's views have not been bound.
        if (urlInput != null) {
            urlInput.getText().clear();
        }
    }
}
