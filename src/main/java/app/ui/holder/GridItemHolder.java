/*
 * Caches the icon, title, container and shimmer view of a grid cell, found by id once at holder
 * creation. The shimmer view is kept next to the content views so binding code can reach it
 * without another lookup.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.accops.veldalin.R;

public class GridItemHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public LinearLayout layout;
    public ShimmerFrameLayout shimmer;
    public GridItemHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.grid_item_image);
        title = (TextView) itemView.findViewById(R.id.grid_item_text);
        layout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        shimmer = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer);
    }
}
