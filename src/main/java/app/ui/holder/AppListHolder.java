/*
 * Caches the views of one application list row: image, name, summary, menu icon and the row's
 * RelativeLayout. They are looked up by id once when the RecyclerView creates the holder, so
 * binding only sets their contents. Each cast expects the view with that id to be of the named
 * type, or construction throws ClassCastException; a missing id leaves the field null.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;

public class AppListHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView summaryView;
    public ImageView menuView;
    public RelativeLayout layout;
    public AppListHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.applicationlist_image_image_view);
        nameView = (TextView) itemView.findViewById(R.id.appText);
        summaryView = (TextView) itemView.findViewById(R.id.applicationlist_profile_summary_txt_view);
        menuView = (ImageView) itemView.findViewById(R.id.applicationlist_profile_menu_image_view);
        layout = (RelativeLayout) itemView.findViewById(R.id.linearLayout1);
    }
}
