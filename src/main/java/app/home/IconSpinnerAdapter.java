/*
 * Shows each text in a dialog-item row, with the icon at the same index drawn before it.
 */
package app.home;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class IconSpinnerAdapter extends ArrayAdapter<String> {
    public List<Integer> iconIds;

    /**
     * texts and ids are parallel arrays; ids needs at least as many entries as texts, or getView
     * fails at the missing index.
     */
    public IconSpinnerAdapter(Context context, String[] texts, Integer[] ids) {
        super(context,android.R.layout.select_dialog_item, texts);
        iconIds = Arrays.asList(ids);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        TextView textView = v.findViewById(android.R.id.text1);

        // From API 17 the relative form puts the icon at the start, which is the right side in
        // right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);
        }

        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics()));

        return v;
    }
}
