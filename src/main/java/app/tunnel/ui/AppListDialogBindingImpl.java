/*
 * Binds an observable keyed list of apps to the dialog's list view and progress bar. Setters and
 * observer callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, then hands the list to BindingAdapters.setApps together
 * with the list and layout it passed on the previous pass. Bit 0x1 marks an app-list change and
 * 0x4 a full invalidation, so the mask 0x5 gates every view update.
 */
package app.tunnel.ui;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.tunnel.databinding.BindingAdapters;
import app.tunnel.databinding.ObservableKeyedList;
import app.tunnel.model.AppInfo;

import com.wireguard.android.fragment.AppListDialogFragment;

import org.accops.veldalin.R;

public class AppListDialogBindingImpl extends AppListDialogBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps R.id.tabs to slot 3 of the array built by mapBindings, so the tab strip is found by its
   * id rather than by a binding tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tabs, 3);
  }

  // values last handed to the app list adapter
  public ObservableKeyedList<String, AppInfo> oldApps;

  public int appLayoutId;

  public final LinearLayout rootLayout;

  /**
   * Starts as -1 (all bits set), but the constructor's invalidateAll call replaces it with 0x4.
   */
  public long dirtyFlags = -1L;

  public AppListDialogBindingImpl(DataBindingComponent bindingComponent, View root_) {
    // mapBindings fills a four-entry array: 0 is the root layout, 1 the progress bar, 2 the
    // recycler view and 3 the tabs.
    this(bindingComponent, root_, ViewDataBinding.mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds));
  }

  public AppListDialogBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
    // The local field count of 1 gives one observable slot, id 0, which setApps uses for the app
    // list.
    super(bindingComponent, root_, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.ProgressBar) bindings[1]
        , (com.google.android.material.tabs.TabLayout) bindings[3]
        );
    this.recyclerView.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root_);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int mLocalFieldId, Object object, int fieldId) {
    switch (mLocalFieldId) {
      case 0 :
        return onChangeApps((ObservableKeyedList<String, AppInfo>) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (11 == variableId) {
      setFragment((AppListDialogFragment) variable);
    }
    else if (4 == variableId) {
      setApps((ObservableKeyedList<String, AppInfo>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setApps(ObservableKeyedList<String, AppInfo> apps) {
    // Moves the observer to the new list, so later changes to its contents reach onFieldChange
    // with local id 0.
    updateRegistration(0, apps);
    this.apps = apps;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setFragment(AppListDialogFragment fragment) {
  }

  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  public final boolean onChangeApps(ObservableKeyedList<String, AppInfo> apps, int fieldId) {
    // Only field id 0 marks the list dirty; returning true tells the base class a rebind is
    // needed, and any other field id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change that arrives while the views update
      // sets fresh bits and schedules another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ObservableKeyedList<String, AppInfo> apps = this.apps;
    boolean appsIsEmpty = false;
    int appsIsEmptyViewGONEViewVISIBLE = 0;




    if ((dirtyFlags & 0x5L) != 0) {

        // A null list leaves appsIsEmpty false, so the progress bar is hidden rather than shown.
        if (apps != null) {
            appsIsEmpty = apps.isEmpty();
        }

        if ((dirtyFlags & 0x5L) != 0) {
            if(appsIsEmpty) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }



            // the progress bar stays visible while the list is empty
            appsIsEmptyViewGONEViewVISIBLE = (appsIsEmpty) ? (View.VISIBLE) : (View.GONE);
    }
    if ((dirtyFlags & 0x5L) != 0) {


        // The adapter receives both the previous list and layout and the new ones, here
        // R.layout.app_list_item; on the first pass the previous values are null and 0.
        BindingAdapters.setApps(this.recyclerView, oldApps, appLayoutId, null, apps, R.layout.app_list_item, null);
        this.progressBar.setVisibility(appsIsEmptyViewGONEViewVISIBLE);
    }

    if ((dirtyFlags & 0x5L) != 0) {
        // These are recorded only after the adapter call, so the next pass hands setApps this
        // pass's list as the previous one.
        this.oldApps = apps;
        this.appLayoutId =  R.layout.app_list_item;
    }
  }
}
