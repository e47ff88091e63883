/*
 * Shows a dialog with a grid of coloured circles, one for each AppTheme constant, and saves the
 * tapped theme as the app's theme preference. The grid position is also the index into
 * AppTheme.values(). ThemeAdapter draws circle i from values()[i], and the click listener maps the
 * clicked position back through the same array, so both depend on the same enum order. A check
 * mark is drawn only on the circle whose enum name equals the stored preference string.
 */
package feed.reader.app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.live24news.app.R;

import feed.reader.app.ui.theme.AppTheme;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.util.AppUtils;

public class ThemeDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no attached activity there is no context for building the grid, so the default
        // dialog is returned instead.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        GridView gv = new GridView(getActivity());
        gv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        gv.setHorizontalSpacing(AppUtils.dpToPx(getActivity(), 16f));
        gv.setVerticalSpacing(AppUtils.dpToPx(getActivity(), 16f));
        // With AUTO_FIT columns, the grid fits as many 56dp columns as the dialog width allows
        // after the 22dp padding and the 16dp gaps.
        gv.setColumnWidth(AppUtils.dpToPx(getActivity(), 56f));
        int padding = AppUtils.dpToPx(getActivity(), 22f);
        gv.setPadding(padding, padding, padding, padding);
        gv.setClipToPadding(false);
        // A transparent selector removes the default pressed highlight, so only the circles
        // themselves show.
        gv.setSelector(android.R.color.transparent);
        gv.setGravity(Gravity.CENTER);
        gv.setNumColumns(GridView.AUTO_FIT);
        gv.setAdapter(new ThemeAdapter(getActivity()));
        gv.setOnItemClickListener((parent, view, position, id1) -> {
            // The position is the enum ordinal, so position 0 selects the first declared theme.
            AppTheme theme = AppTheme.values()[position];
            ThemeDialogFragment.this.getDialog().dismiss();
            // Only the preference is written here; nothing in this class applies the new theme to
            // the open screens.
            AppPrefs.setAppTheme(getActivity(), theme);
        });

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(gv);
            builder.setTitle(getString(R.string.nav_drawer_themes));
            return builder.create();
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Serves every AppTheme constant by position: item ids equal positions and getItem returns
     * null, so all lookups go through AppTheme.values().
     */
    private class ThemeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;

        ThemeAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return AppTheme.values().length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            AppTheme theme = AppTheme.values()[i];
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in their tag and skip the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_theme_dialog, parent, false);
                holder = new ViewHolder();
                holder.themeView = convertView.findViewById(R.id.theme);
                holder.checkIcon = convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new oval is built on each bind, so a recycled row never keeps the drawable or
            // colour of the theme it showed before.
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());

            // Show the check mark only on the currently selected theme
            if (holder.checkIcon != null) {
                if (AppPrefs.getAppTheme(context).equals(theme.name())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    // The tint colour comes from AppUtils.useDarkIcons for the context, not from
                    // the colour of this circle.
                    if (AppUtils.useDarkIcons(context)) {
                        holder.checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_deepen));
                    } else {
                        holder.checkIcon.setColorFilter(ContextCompat.getColor(context, android.R.color.white));
                    }
                } else {
                    // GONE must be set explicitly because a recycled row may still carry VISIBLE
                    // from an earlier, selected theme.
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }

            if (holder.themeView != null) {
                oval.getPaint().setColor(ContextCompat.getColor(context, theme.getColorRes()));
                holder.themeView.setBackground(oval);
            }

            return convertView;
        }
    }

    /**
     * Caches the circle view and the check icon of one row; it is stored as that row's tag.
     */
    private static class ViewHolder {
        View themeView;
        ImageView checkIcon;
    }

}
