/*
 * Writes the current text of the peer form's key field into the bound Peer through setPrivateKey
 * each time the inverse binding fires. With no Peer bound, the edit is ignored.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tunnel.viewmodel.Peer;

public class PrivateKeyListener implements InverseBindingListener {
  public final TunnelPeerBindingImpl binding;

  public PrivateKeyListener(TunnelPeerBindingImpl binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    final String text = TextViewBindingAdapter.getTextString(binding.keyInput);
    final Peer config = binding.config;

    if ((config) != (null)) {
      config.setPrivateKey(text);
    }
  }
}
