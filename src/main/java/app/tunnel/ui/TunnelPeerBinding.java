/*
 * Declares the binding for one peer row in the tunnel editor. It keeps the row's name, key,
 * address, listen-port, MTU and DNS views, a button and a check box, along with the bound Peer and
 * fragment. ListenPortListener, NameListener and PrivateKeyListener read config and the matching
 * input on the concrete binding to write edits back into the Peer.
 */
package app.tunnel.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import app.tunnel.viewmodel.Peer;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.wireguard.android.fragment.TunnelEditorFragment;
import com.wireguard.android.widget.MonkeyedTextInputEditText;

public abstract class TunnelPeerBinding extends ViewDataBinding {
  public final TextInputEditText nameInput;

  public final AppCompatImageButton tunnelButton;

  public final TextInputEditText keyInput;

  public final TextInputLayout addressInput;

  public final MonkeyedTextInputEditText listenPortInput;

  public final MonkeyedTextInputEditText mtuInput;

  public final TextInputEditText dnsInput;

  public final CheckBox enabledCheckBox;

  /**
   * While this is null, the inverse listeners drop edits instead of storing them.
   */
  public Peer config;

  public TunnelEditorFragment boundFragment;

  public TunnelPeerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout nameLayout, TextInputEditText nameInput, AppCompatImageButton tunnelButton,
      TextInputLayout keyLayout, TextInputEditText keyInput, MaterialTextView titleView,
      TextInputLayout addressInput, MonkeyedTextInputEditText listenPortInput,
      TextInputLayout mtuLayout, MonkeyedTextInputEditText mtuInput,
      TextInputLayout dnsLayout, TextInputEditText dnsInput, CheckBox enabledCheckBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameInput = nameInput;
    this.tunnelButton = tunnelButton;
    this.keyInput = keyInput;
    this.addressInput = addressInput;
    this.listenPortInput = listenPortInput;
    this.mtuInput = mtuInput;
    this.dnsInput = dnsInput;
    this.enabledCheckBox = enabledCheckBox;
  }
}
