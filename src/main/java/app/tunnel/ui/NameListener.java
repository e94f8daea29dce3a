/*
 * Copies the peer form's name field text into the bound Peer through setName whenever the inverse
 * binding fires. When config is null, the edit is not stored.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tunnel.viewmodel.Peer;

public class NameListener implements InverseBindingListener {
  public final TunnelPeerBindingImpl binding;

  public NameListener(TunnelPeerBindingImpl binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    final String text = TextViewBindingAdapter.getTextString(binding.nameInput);
    final Peer config = binding.config;

    if ((config) != (null)) {
      config.setName(text);
    }
  }
}
