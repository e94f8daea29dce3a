/*
 * Declares the data-binding contract for the app list dialog layout. It exposes the list view,
 * progress bar and tab strip found in that layout, along with the bound app list, and leaves
 * setting the variables to a concrete subclass. Inflation goes through
 * ViewDataBinding.inflateInternal with the app_list_dialog_fragment layout, which builds the
 * concrete binding and returns it typed as this class.
 */
package app.tunnel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.tunnel.databinding.ObservableKeyedList;
import app.tunnel.model.AppInfo;

import com.google.android.material.tabs.TabLayout;
import com.wireguard.android.fragment.AppListDialogFragment;

import org.accops.veldalin.R;

public abstract class AppListDialogBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final ProgressBar progressBar;

  public final TabLayout tabs;

  /**
   * Holds the list last passed to setApps in the concrete binding, which reads it on every binding
   * pass.
   */
  public ObservableKeyedList<String, AppInfo> apps;

  public AppListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ProgressBar progressBar, TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.tabs = tabs;
  }

  public abstract void setApps(ObservableKeyedList<String, AppInfo> apps);

  public abstract void setFragment(AppListDialogFragment fragment);

  public static AppListDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil, so callers without a
    // custom component need only this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppListDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<AppListDialogBinding>inflateInternal(inflater,
        R.layout.app_list_dialog_fragment, root, attachToRoot, component);
  }
}
