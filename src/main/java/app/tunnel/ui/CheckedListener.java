/*
 * Copies the row check box's checked value into the bound AppInfo each time the inverse binding
 * fires; when no state is bound, the change is dropped.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;

import app.tunnel.model.AppInfo;

public class CheckedListener implements InverseBindingListener {
  public final AppListItemBindingImpl binding;

  public CheckedListener(AppListItemBindingImpl binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    final boolean checked = binding.checkBox.isChecked();
    final AppInfo state = binding.state;

    if ((state) != (null)) {
      state.setChecked(checked);
    }
  }
}
