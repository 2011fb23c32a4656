/*
 * Pastes clipboard text into the URL field, then hides the soft keyboard, naming the window by the
 * field's window token.
 */
package app.downloads;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PasteUrlClickListener implements View.OnClickListener {
    public final DownloadFragment fragment;

    public PasteUrlClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.pasteFromClipboard();
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.urlInput.getWindowToken(), 0);
    }
}
