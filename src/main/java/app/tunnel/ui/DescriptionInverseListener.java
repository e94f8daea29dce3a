/*
 * Copies the text of the binding's dnsInput field into the DNS servers of the bound config's
 * interface section whenever data binding reports a change.
 */
package app.tunnel.ui;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.tunnel.viewmodel.InterfaceConfig;
import app.tunnel.viewmodel.TunnelConfig;

public class DescriptionInverseListener implements InverseBindingListener {
    public final TunnelEditorBinding editor;

    public DescriptionInverseListener(TunnelEditorBinding editor) {
        this.editor = editor;
    }

    @Override
    public void onChange() {
        // The text goes straight to setDnsServers without parsing, so a half-typed server list is
        // stored as typed.
        java.lang.String textString = TextViewBindingAdapter.getTextString(editor.dnsInput);
        TunnelConfig viewModel = editor.viewModel;
        boolean viewModelJavaLangObject = (viewModel != null) ? true : false;
        InterfaceConfig config = null;
        boolean configJavaLangObject = false;
        // Both the view model and its interface must be non-null, otherwise the change is ignored.
        if (viewModelJavaLangObject) {
            config = viewModel.getInterface();
            configJavaLangObject = config != null ? true : false;
            if (configJavaLangObject) {
                config.setDnsServers(textString);
            }
        }
    }
}
