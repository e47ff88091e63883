/*
 * Shows a grid of share targets in an AlertDialog and shares the shareBody argument with the app
 * name as title. The click handlers index ShareTarget.values() by grid position, so the
 * SocialShareAdapter cells must keep that enum order. The ANDROID target opens the system chooser,
 * while any other target goes to its own package, and the dialog then closes. A long press only
 * toasts the target's title.
 */
package feed.reader.app.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.GridView;

import com.live24news.app.R;

import feed.reader.app.ui.adapter.SocialShareAdapter;
import feed.reader.app.ui.model.ShareTarget;
import feed.reader.app.util.AppUtils;

public class ShareDialogFragment extends DialogFragment {
    String body, title;

    /**
     * The bundle is stored as the fragment's arguments, so the shareBody entry is kept when the
     * fragment is recreated.
     */
    public static ShareDialogFragment newInstance(Bundle bundle) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getString(R.string.app_name);
        if (getArguments() != null) {
            // With no arguments, body stays null.
            body = getArguments().getString("shareBody");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (getActivity() == null) {
            // Without an activity, the grid cannot be built, so the base dialog is returned.
            return super.onCreateDialog(savedInstanceState);
        }

        GridView gridView = new GridView(getActivity());
        gridView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.MATCH_PARENT));
        gridView.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16));
        gridView.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16));
        // AUTO_FIT lets the column count follow the available width, given the 42dp columns and
        // 16dp spacing.
        gridView.setColumnWidth(AppUtils.dpToPx(getActivity(), 42));
        int padding = AppUtils.dpToPx(getActivity(), 22);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setClipToPadding(false);
        gridView.setSelector(android.R.color.transparent);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setAdapter(new SocialShareAdapter(getActivity()));

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ShareTarget shareTarget = ShareTarget.values()[position];
            // Only the title and body are filled; the three remaining values are passed as empty
            // strings.
            Bundle bundle = AppUtils.createShareBundle(title, body, "",
                    "", "");
            // The comparison is by constant name, ignoring case.
            if (shareTarget.name().equalsIgnoreCase(ShareTarget.ANDROID.name())) {
                AppUtils.shareWithChooser(getActivity(), bundle);
            } else {
                AppUtils.shareToApp(getActivity(), bundle, shareTarget.getPackageName());
            }
            // Dismisses after either kind of share has been started.
            getDialog().dismiss();
        });

        gridView.setOnItemLongClickListener((parent, view, position, id) -> {
            ShareTarget shareTarget = ShareTarget.values()[position];
            AppUtils.showToast(getActivity(), getString(shareTarget.getTitleRes()), false);
            // Returning false reports the long press as not consumed.
            return false;
        });

        if (getActivity() != null) {
            String timestampString;
            // The dialog title reads as the share label, a colon and the app name.
            timestampString = String.format("%s: %s",
                    getString(R.string.share), title);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setView(gridView).setTitle(timestampString);
            return builder.create();
        }

        return super.onCreateDialog(savedInstanceState);
    }
}
