package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;

/**
 * Holds the header label and icon of a section row, found once when the holder is created.
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView headerText;
    public ImageView iconView;
    public HeaderHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.header);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
    }
}
