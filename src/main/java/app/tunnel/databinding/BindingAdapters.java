/*
 * Static helpers that bind tunnel screen views to values: switch state and listener, comma-joined
 * or optional text, a single input filter, focus listeners, and rows of a layout built per list
 * item. setPeers fills a LinearLayout with one inflated row per peer, while setApps gives a
 * RecyclerView an adapter that inflates rows on demand. Both bind each row's item and fragment
 * variables and run its pending bindings at once. The old/new parameter pairs let them skip work
 * when nothing they use has changed.
 */
package app.tunnel.databinding;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wireguard.android.fragment.TunnelEditorFragment;
import com.wireguard.android.widget.ToggleSwitch;

import java.util.ArrayList;
import java.util.List;

import java9.util.Optional;

import org.accops.veldalin.BR;

import app.tunnel.ui.TunnelToggleHandler;
import app.tunnel.viewmodel.Peer;

/**
 * What the tunnel screens' bindings do to their views beyond setting text: lists of bound rows,
 * switches, filters and formatted values.
 */
public class BindingAdapters {

    public static void setChecked(ToggleSwitch view, boolean checked) {
        view.setChecked(checked);
    }

    public static void setCheckedChangeHandler(ToggleSwitch view, TunnelToggleHandler handler) {
        view.setOnCheckedChangeListener(handler);
    }

    public static void setItemsText(TextView view, Iterable<?> items) {
        List<String> texts = new ArrayList<>();
        // A null iterable gives empty text; each element goes through String.valueOf, so [a, b]
        // shows as "a, b".
        if (items != null) for (Object item : items) texts.add(String.valueOf(item));
        view.setText(TextUtils.join(", ", texts));
    }

    public static void setOptionalText(TextView view, Optional<?> value) {
        // A null Optional and an empty one both show as empty text.
        view.setText(value != null && value.isPresent() ? String.valueOf(value.get()) : "");
    }

    public static void setFilter(TextView view, InputFilter filter) {
        // Replaces every filter the view had with just this one.
        view.setFilters(new InputFilter[]{filter});
    }

    public static void setOnFocusChange(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    /** One row of the given layout per peer, bound to it and to the fragment. */
    public static void setPeers(LinearLayout view, ObservableList<Peer> oldPeers, int oldLayout, TunnelEditorFragment oldFragment,
                                ObservableList<Peer> peers, int layout, TunnelEditorFragment fragment) {
        // A null list counts as zero peers, so every row is removed.
        int size = peers == null ? 0 : peers.size();
        // Rows are kept only while the list, layout and fragment are the same objects and the
        // child count still matches; after addPeer grows 3 peers to 4, 3 children no longer match
        // 4 and every row is rebuilt.
        if (oldPeers == peers && oldLayout == layout && oldFragment == fragment && view.getChildCount() == size) return;
        view.removeAllViews();
        for (int i = 0; i < size; i++) {
            ViewDataBinding row = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), layout, view, false);
            row.setVariable(BR.item, peers.get(i));
            row.setVariable(BR.fragment, fragment);
            // Binding now rather than on the next frame lets the row show its peer as soon as it
            // is added.
            row.executePendingBindings();
            view.addView(row.getRoot());
        }
    }

    /** A list of rows of the given layout, each bound to its item and to the fragment. */
    public static void setApps(RecyclerView view, ObservableList<?> oldApps, int oldLayout, Object oldFragment,
                               ObservableList<?> apps, int layout, Object fragment) {
        if (view.getLayoutManager() == null) view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // With the same list, layout and fragment the adapter already reads the current data, so
        // it only needs redrawing.
        if (view.getAdapter() != null && oldApps == apps && oldLayout == layout && oldFragment == fragment) {
            view.getAdapter().notifyDataSetChanged();
            return;
        }
        // A null list removes the adapter; a new adapter keeps the apps, layout and fragment of
        // this call.
        view.setAdapter(apps == null ? null : new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ViewDataBinding row = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
                return new RecyclerView.ViewHolder(row.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The binding created in onCreateViewHolder is found again from the row's root
                // view, so a recycled row is rebound to the item at its new position.
                ViewDataBinding row = DataBindingUtil.getBinding(holder.itemView);
                row.setVariable(BR.item, apps.get(position));
                row.setVariable(BR.fragment, fragment);
                row.executePendingBindings();
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
