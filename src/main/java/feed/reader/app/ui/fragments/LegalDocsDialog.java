/*
 * Shows the YouTube terms in an alert dialog and stores acceptance in preferences through
 * AppPrefs. Only the accept button writes the flag; the decline button just closes the dialog.
 */
package feed.reader.app.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.live24news.app.R;

import feed.reader.app.util.AppPrefs;

/**
 * The YouTube terms; accepting them stores "youtube_terms_and_privacy", which opens the channels.
 */
public class LegalDocsDialog extends DialogFragment {

    public static LegalDocsDialog newInstance(boolean cancelable) {
        LegalDocsDialog dialog = new LegalDocsDialog();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.youtube_terms)
                .setMessage(R.string.youtube_terms_text)
                .setPositiveButton(R.string.accept,
                        (d, which) -> AppPrefs.setYoutubeTermsAccepted(getActivity(), true))
                .setNegativeButton(R.string.decline, null)
                .create();
        // The flag comes from the arguments, which the framework keeps when it recreates the
        // fragment.
        dialog.setCancelable(getArguments().getBoolean("cancelable"));
        return dialog;
    }
}
