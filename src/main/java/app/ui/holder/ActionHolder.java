/*
 * Caches the application name, text and action views of one row, found by id once when the
 * RecyclerView creates the holder, so binding only sets their contents.
 */
package app.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.accops.veldalin.R;

public class ActionHolder extends RecyclerView.ViewHolder {
    public TextView applicationNameView;
    public TextView textView;
    public TextView actionView;
    public ActionHolder(View itemView) {
        super(itemView);
        applicationNameView = (TextView) itemView.findViewById(R.id.application_name);
        textView = (TextView) itemView.findViewById(R.id.text);
        actionView = (TextView) itemView.findViewById(R.id.action);
    }
}
