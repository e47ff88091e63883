/*
 * Presents a grid of share targets in an alert dialog and sends the article in the arguments
 * bundle to the one that is tapped. onCreate copies subject, body and image out of the arguments.
 * onCreateDialog builds the grid, wires the tap and long-press handlers, and titles the dialog
 * with the subject stripped of HTML. With dynamic links enabled, shareToTarget first requests a
 * short link and shares once it returns; otherwise the tap handler shares at once. The grid
 * position is used as the ShareTarget ordinal, so adapter order and enum order have to match.
 */
package feed.reader.app.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.GridView;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.live24news.app.R;

import feed.reader.app.AppConfig;
import feed.reader.app.ui.adapter.SocialShareAdapter;
import feed.reader.app.ui.model.ShareTarget;
import feed.reader.app.util.AppUtils;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class ShareDialogFragment2 extends DialogFragment {

    /**
     * Filled in onCreate with empty-string defaults; shareBody is overwritten by both share paths
     * before it is handed on.
     */
    String shareSubject;
    String shareBody;
    String shareImage;

    /**
     * The framework recreates the fragment through this empty constructor, so all input travels in
     * the arguments bundle.
     */
    public ShareDialogFragment2() {
    }

    /**
     * Keeps the caller's bundle as the arguments. The keys read later are shareSubject, shareBody
     * and shareImage, and the paths without dynamic links pass this same bundle to the share
     * helpers.
     */
    public static ShareDialogFragment2 newInstance(Bundle args) {
        ShareDialogFragment2 fragment = new ShareDialogFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the three fields stay null.
        if (getArguments() == null) return;

        shareSubject = getArguments().getString("shareSubject", "");
        shareBody = getArguments().getString("shareBody", "");
        shareImage = getArguments().getString("shareImage", "");
    }

    /**
     * Without an activity there is no context for building the grid, so the default dialog is
     * returned.
     */
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() == null) return super.onCreateDialog(savedInstanceState);

        GridView gv = new GridView(getActivity());

        gv.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));

        // Spacing, column width and padding are given in dp and converted to pixels for the screen
        // density.
        gv.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16.0F));
        gv.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16.0F));
        gv.setColumnWidth(AppUtils.dpToPx(getActivity(), 42.0F));

        int gridPadding = AppUtils.dpToPx(getActivity(), 22.0F);
        gv.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
        gv.setClipToPadding(false);
        gv.setSelector(android.R.color.transparent);
        gv.setGravity(Gravity.CENTER);
        // AUTO_FIT with the 42dp column width lets the number of columns follow the dialog width.
        gv.setNumColumns(GridView.AUTO_FIT);

        gv.setAdapter(new SocialShareAdapter(getActivity()));

        gv.setOnItemClickListener((parent, view, position, id) -> {

            // The position indexes ShareTarget.values(), so position 0 is the first enum constant.
            ShareTarget shareTarget = ShareTarget.values()[position];

            if (AppConfig.isDynamicLinkEnabled()) {
                shareToTarget(getActivity(), shareTarget);
            } else {
                // The Facebook target gets the original arguments, without the app link appended.
                if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                    AppUtils.shareToFacebook(getActivity(), getArguments(), shareTarget.getPackageName());
                } else {
                    // Wraps the body and the app link with the share_via format and writes the
                    // result back into the arguments, because the share helpers read the text from
                    // that bundle.
                    shareBody = getString(R.string.share_via, shareBody, AppConfig.getAppLink());
                    getArguments().putString("shareBody", shareBody);

                    if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                        AppUtils.shareWithChooser(getActivity(), getArguments());
                    } else {
                        AppUtils.shareToApp(getActivity(), getArguments(), shareTarget.getPackageName());
                    }
                }

            }

            // Closes the dialog right after the tap; on the dynamic-link path the share itself
            // happens later, in the completion listener.
            getDialog().dismiss();
        });

        // A long press only shows the target's title as a toast; returning true consumes the
        // event, so the tap handler does not run as well.
        gv.setOnItemLongClickListener((parent, view, position, id) -> {
            ShareTarget shareTarget = ShareTarget.values()[position];
            AppUtils.showToast(getActivity(), getString(shareTarget.getTitleRes()), false);
            return true;
        });

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Keeps only the text of the subject when it contains HTML markup; if parsing throws,
            // the raw subject is used.
            try {
                shareSubject = Jsoup.parse(shareSubject, "", Parser.htmlParser()).text();
            } catch (Exception ignored) {

            }

            // The title reads as the share label, a colon, then the subject, for example "Share:
            // Headline".
            String title = String.format("%s: %s", getString(R.string.share), shareSubject);
            builder.setView(gv);
            builder.setTitle(title);
            return builder.create();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Builds the article link from the arguments and asks for a short dynamic link. The share runs
     * in the completion listener, which is tied to the activity's lifecycle and handles both
     * outcomes, so the failure listener is left empty.
     */
    @SuppressWarnings("SameParameterValue")
    private void shareToTarget(Activity activity, ShareTarget shareTarget) {
        if (getArguments() == null) return;

        Uri uri = AppUtils.buildShareUri(getArguments());

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(uri)
                .buildShortDynamicLink()
                .addOnFailureListener(activity, e -> {
                })
                .addOnCompleteListener(activity, task -> {
                    Bundle shareBundle;

                    if (task.isSuccessful()) {
                        // On success the body becomes the short link by itself, replacing the
                        // earlier text; the new bundle keeps only the subject and this body.
                        Uri shortUri = task.getResult().getShortLink();
                        Uri previewUri = task.getResult().getPreviewLink();
                        String url = shortUri.toString();
                        String preview = previewUri.toString();
                        if (!TextUtils.isEmpty(url)) {
                            shareBody = url;
                        }

                        shareBundle = AppUtils.createShareBundle(shareSubject, shareBody, "", "", "");
                        if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                            AppUtils.shareToFacebook(activity, shareBundle, shareTarget.getPackageName());
                        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                            AppUtils.shareWithChooser(activity, shareBundle);
                        } else {
                            AppUtils.shareToApp(activity, shareBundle, shareTarget.getPackageName());
                        }
                    } else {
                        // Without a short link the full link is shared
                        String url = uri.toString();
                        // The body is replaced here even when the link string is empty, unlike the
                        // success path.
                        shareBody = url;
                        shareBundle = AppUtils.createShareBundle(shareSubject, shareBody, "", "", "");
                        if (shareTarget.name().equalsIgnoreCase(ShareTarget.FACEBOOK.name())) {
                            AppUtils.shareToFacebook(activity, shareBundle, shareTarget.getPackageName());
                        } else if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                            AppUtils.shareWithChooser(activity, shareBundle);
                        } else {
                            AppUtils.shareToApp(activity, shareBundle, shareTarget.getPackageName());
                        }
                    }
                });
    }
}
