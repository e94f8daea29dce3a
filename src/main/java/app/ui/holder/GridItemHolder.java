package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.accops.veldalin.R;

/**
 * Holds the views of one grid cell, looked up once per holder rather than on every bind. Each
 * field is null if the inflated layout lacks that id.
 */
public class GridItemHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;
    public LinearLayout layout;
    public ShimmerFrameLayout shimmerLayout;
    public GridItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.grid_item_image);
        textView = (TextView) itemView.findViewById(R.id.grid_item_text);
        layout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        shimmerLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer);
    }
}
