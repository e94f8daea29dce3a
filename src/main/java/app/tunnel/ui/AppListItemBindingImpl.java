/*
 * Concrete binding for one app list row, built by mapping the row's icon, label and check box out
 * of the inflated layout. setVariable and invalidateAll set dirty bits and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then copies the AppInfo's
 * label, icon and check state into the views.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import org.accops.veldalin.BR;
import org.accops.veldalin.R;

import app.tunnel.model.AppInfo;

/**
 * Binds one row of the include/exclude-apps list (app_list_item): the app's icon and name, and a
 * check box that writes back into the AppInfo. Bit 0x1 is a new AppInfo, 0x2 a full rebind.
 */
public class AppListItemBindingImpl extends AppListItemBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The numbers are slots in the array mapBindings returns, which the private constructor
        // casts to each view type.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.check_box, 3);
    }

    private long dirtyFlags;

    public AppListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private AppListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (CheckBox) bindings[3]);
        setRootTag(root);
        // Starts with a full rebind pending, so the check box listener is attached on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed in, dropping any bit set earlier; 0x2 still refreshes
            // everything 0x1 would.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the item variable is accepted; any other id is refused with false.
        if (variableId != BR.item) return false;
        state = (AppInfo) variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        AppInfo app = state;
        // Either bit refreshes the views, but while no AppInfo is set the views keep what they
        // show.
        if ((flags & 0x3L) != 0 && app != null) {
            name = app.label;
            icon.setImageDrawable(app.icon);
            label.setText(app.label);
            checkBox.setChecked(app.isChecked());
        }
        // The listener is attached only on a full rebind, so binding a new AppInfo (flags 0x1)
        // keeps the listener already on the check box.
        if ((flags & 0x2L) != 0) {
            CompoundButtonBindingAdapter.setListeners(checkBox, null, new CheckedListener(this));
        }
    }
}
