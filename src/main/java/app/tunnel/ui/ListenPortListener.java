/*
 * Pushes the current text of the peer form's listen-port field into the bound Peer through
 * setListenPort each time the inverse binding fires. Nothing happens while no Peer is bound.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tunnel.viewmodel.Peer;

public class ListenPortListener implements InverseBindingListener {
  public final TunnelPeerBindingImpl binding;

  public ListenPortListener(TunnelPeerBindingImpl binding) {
    this.binding = binding;
  }

  @Override
  public void onChange() {
    final String text = TextViewBindingAdapter.getTextString(binding.listenPortInput);
    final Peer config = binding.config;

    if ((config) != (null)) {
      config.setListenPort(text);
    }
  }
}
