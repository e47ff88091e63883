/*
 * BaseAdapter that shows one row per ShareTarget constant, in declaration order. Each row gets the
 * target's icon and a circle filled with the target's colour. Rows are recycled through a holder
 * stored as the view tag, so the view lookups happen once per inflated row.
 */
package feed.reader.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live24news.app.R;

import feed.reader.app.ui.model.ShareTarget;

public class SocialShareAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    public SocialShareAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ShareTarget.values().length;
    }

    @Override
    public Object getItem(int i) {
        // No item object is returned; the row position, which getItemId also returns, is the only
        // key to the ShareTarget shown.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareTarget viewItem = ShareTarget.values()[i];
        ViewHolder holder;

        View rowView = view;

        if(rowView == null)
        {
            rowView = inflater.inflate(R.layout.list_item_social_share, viewGroup, false);

            // configure view holder
            holder = new ViewHolder();
            holder.colorView = rowView.findViewById(R.id.social_color);
            holder.iconView = rowView.findViewById(R.id.icon);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // A new oval drawable is built on every getView call, so recycled rows never share one
        // drawable whose paint colour another row changes.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());

        // findViewById returns null when the layout lacks an id, and these checks then skip that
        // part of the row.
        if (holder.iconView != null) {
            holder.iconView.setImageResource(viewItem.getIconRes());
            // Only the ANDROID icon is tinted white; a recycled row drops the tint for the others.
            if (viewItem.name().equals(ShareTarget.ANDROID.name()))
                holder.iconView.setColorFilter(Color.parseColor("#ffffff"));
            else
                holder.iconView.clearColorFilter();
        }

        if (holder.colorView != null) {
            shapeDrawable.getPaint().setColor(viewItem.getColor());
            holder.colorView.setBackground(shapeDrawable);
        }


        return rowView;
    }

    private static class ViewHolder {
        View colorView;
        ImageView iconView;
    }

}
