package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.accops.veldalin.R;

/**
 * Holds the views of one list row: icon, label, options button and shimmer placeholder. Lookups
 * run once per holder. The shimmer id is the same one the grid cell layout uses.
 */
public class ListItemHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;
    public RelativeLayout appLayout;
    public ShimmerFrameLayout shimmerLayout;
    public ImageView optionsView;
    public ListItemHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
        textView = (TextView) itemView.findViewById(R.id.list_item_text);
        appLayout = (RelativeLayout) itemView.findViewById(R.id.app_item);
        shimmerLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer);
        optionsView = (ImageView) itemView.findViewById(R.id.options);
    }
}
