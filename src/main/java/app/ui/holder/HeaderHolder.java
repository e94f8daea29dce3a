/*
 * Holds the title text and icon of a section header row, looked up by id once when the
 * RecyclerView creates this holder.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    public HeaderHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.header);
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }
}
