/*
 * Holds the icon, label and check box of one app row, along with the row's name and its AppInfo
 * state. CheckedListener reads the state and check box on the concrete binding to copy the check
 * box value back into the model.
 */
package app.tunnel.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.tunnel.model.AppInfo;

public abstract class AppListItemBinding extends ViewDataBinding {
  public final ImageView icon;

  public final TextView label;

  public final CheckBox checkBox;

  public String name;

  public AppInfo state;

  public AppListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TextView label, CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
    this.checkBox = checkBox;
  }
}
