/*
 * Declares the binding base for the tunnel editor layout, holding the inflated input views plus
 * the bound config, name and fragment, while leaving every setter to a concrete subclass. The
 * static inflate methods run the data binding library over the editor layout and cast the result
 * to this type, so callers get the concrete binding through this base. getViewModel and getName
 * return the public fields directly, so they show whatever a subclass setter or a listener in this
 * package last stored there.
 */
package app.tunnel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.wireguard.android.fragment.TunnelEditorFragment;
import com.wireguard.android.widget.MonkeyedTextInputEditText;

import org.accops.veldalin.R;

import app.tunnel.viewmodel.TunnelConfig;

public abstract class AbstractTunnelEditorBinding extends ViewDataBinding {

    @NonNull
    public final TextInputEditText addressInput;

    @NonNull
    public final TextInputEditText dnsInput;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final MonkeyedTextInputEditText mtuInput;

    @NonNull
    public final TextInputEditText keyInput;

    @NonNull
    public final TextInputLayout publicKeyLayout;

    @NonNull
    public final MonkeyedTextInputEditText publicKeyInput;

    @NonNull
    public final MaterialButton applicationsButton;
    /**
     * Read by the inverse listeners in this package, which drop their write when this or its
     * interface section is null.
     */
    public TunnelConfig viewModel;
    /**
     * Filled from the name input through setName by NameChangedListener; getName returns it as
     * stored.
     */
    public String name;

    public TunnelEditorFragment fragment;

    /**
     * Only some of the passed views are kept: publicKeyInput receives the peerKeyInput argument
     * and applicationsButton receives saveButton, while the text input layouts and the title view
     * are passed in but not stored.
     */
    public AbstractTunnelEditorBinding(Object _bindingComponent, View _root, int _localFieldCount, TextInputLayout inputLayout, TextInputEditText addressInput, TextInputLayout addressLayout, TextInputEditText dnsInput, TextInputLayout dnsLayout, TextInputEditText nameInput, MaterialTextView tunnelName, TextInputLayout mtuLayout, CoordinatorLayout rootLayout, TextInputLayout keyLayout, MonkeyedTextInputEditText mtuInput, TextInputEditText keyInput, TextInputLayout publicKeyLayout, TextInputLayout peerKeyLayout, MonkeyedTextInputEditText peerKeyInput, MaterialButton saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressInput = addressInput;
        this.dnsInput = dnsInput;
        this.nameInput = nameInput;
        this.rootLayout = rootLayout;
        this.mtuInput = mtuInput;
        this.keyInput = keyInput;
        this.publicKeyLayout = publicKeyLayout;
        this.publicKeyInput = peerKeyInput;
        this.applicationsButton = saveButton;
    }

    @NonNull
    public static AbstractTunnelEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AbstractTunnelEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // tunnel_editor_fragment inflates to TunnelEditorBinding, which extends this class.
        return (AbstractTunnelEditorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tunnel_editor_fragment, root, attachToRoot, component);
    }

    public TunnelConfig getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(TunnelConfig viewModel);

    public abstract void setFragment(TunnelEditorFragment fragment);

    public abstract void setName(String name);

    public String getName() {
        return name;
    }
}
