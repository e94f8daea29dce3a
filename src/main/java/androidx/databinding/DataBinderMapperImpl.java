/*
 * Maps each of six data-bound layout ids to a new instance of its binding class, built from the
 * given component and root view. The other lookups in this class return null or 0 whatever they
 * are given.
 */
package androidx.databinding;

import android.view.View;

import org.accops.veldalin.R;

import app.tunnel.ui.AppListDialogBindingImpl;
import app.tunnel.ui.AppListItemBindingImpl;
import app.tunnel.ui.PeerItemBinding;
import app.tunnel.ui.TunnelEditorBinding;
import app.tunnel.ui.TunnelItemBinding;
import app.tunnel.ui.TunnelPeerBindingImpl;

/**
 * The app's layout-to-binding table, which DataBindingUtil looks up under this name (the data
 * binding build step would generate it): which binding class binds each data-bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The ids are compared one after another, and a layout id that matches none of the six
        // falls through to null.
        if (layoutId == R.layout.tunnel_editor_fragment) return new TunnelEditorBinding(component, view);
        if (layoutId == R.layout.tunnel_editor_peer) return new TunnelPeerBindingImpl(component, view);
        if (layoutId == R.layout.tunnel_list_item) return new TunnelItemBinding(component, view);
        if (layoutId == R.layout.tunnel_detail_peer) return new PeerItemBinding(component, view);
        if (layoutId == R.layout.app_list_dialog_fragment) return new AppListDialogBindingImpl(component, view);
        if (layoutId == R.layout.app_list_item) return new AppListItemBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The overload for several root views returns null for every layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag is mapped to a layout, so every tag gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id has a name here, so every id gives null.
        return null;
    }
}
