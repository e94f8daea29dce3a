/*
 * Caches the icon, title, row layout, shimmer view and options icon of a list row, found by id
 * once at creation so binding avoids repeated lookups. findViewById searches only within itemView,
 * so ids shared with other layouts, such as options, resolve to this row's own views.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.accops.veldalin.R;

public class ListItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public RelativeLayout layout;
    public ShimmerFrameLayout shimmer;
    public ImageView options;
    public ListItemHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.list_item_image);
        title = (TextView) itemView.findViewById(R.id.list_item_text);
        layout = (RelativeLayout) itemView.findViewById(R.id.app_item);
        shimmer = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer);
        options = (ImageView) itemView.findViewById(R.id.options);
    }
}
