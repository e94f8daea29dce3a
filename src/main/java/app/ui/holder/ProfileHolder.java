/*
 * Caches the logo, name, options icon and container layout of a profile row, found by id when the
 * holder is created. The options id is searched only inside this row's itemView, so each row gets
 * its own view.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;

public class ProfileHolder extends RecyclerView.ViewHolder {
    public ImageView logoView;
    public TextView nameView;
    public ImageView optionsView;
    public RelativeLayout profileLayout;
    public ProfileHolder(View itemView) {
        super(itemView);
        logoView = (ImageView) itemView.findViewById(R.id.logo);
        nameView = (TextView) itemView.findViewById(R.id.name);
        optionsView = (ImageView) itemView.findViewById(R.id.options);
        profileLayout = (RelativeLayout) itemView.findViewById(R.id.profile_layout);
    }
}
