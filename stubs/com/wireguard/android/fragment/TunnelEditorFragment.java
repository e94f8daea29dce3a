/* Stand-in for the tunnel app module's screens (not published): the editor of one tunnel's configuration. */
package com.wireguard.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.security.SecureRandom;
import java.util.Base64;

import org.accops.veldalin.R;

import app.tunnel.TunnelManager;
import app.tunnel.model.Tunnel;
import app.tunnel.ui.AbstractTunnelEditorBinding;
import app.tunnel.viewmodel.TunnelConfig;
import vpn.client.crypto.Key;

/** Binds the tunnel's configuration to the editor layout; Save writes it back to the tunnel. */
public class TunnelEditorFragment extends Fragment {

    public static final int SAVE = 1;
    private AbstractTunnelEditorBinding binding;
    private Tunnel tunnel;

    public static TunnelEditorFragment newInstance(String name) {
        TunnelEditorFragment fragment = new TunnelEditorFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        tunnel = TunnelManager.getInstance().getTunnels().join().get(requireArguments().getString("name"));
        binding = AbstractTunnelEditorBinding.inflate(inflater, container, false);
        binding.setViewModel(new TunnelConfig(tunnel.getConfig()));
        binding.setFragment(this);
        binding.setName(tunnel.getName());
        binding.executePendingBindings();
        return binding.getRoot();
    }

    public AbstractTunnelEditorBinding getBinding() {
        return binding;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, SAVE, Menu.NONE, R.string.save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != SAVE) return false;
        try {
            Key.fromBase64(binding.getViewModel().getInterface().getPrivateKey());
        } catch (IllegalArgumentException badKey) {
            Toast.makeText(requireContext(), "The tunnel was not saved: its private key is not a valid key.", Toast.LENGTH_LONG).show();
            return true;
        }
        String config = binding.getViewModel().toConfigText();
        tunnel.setConfig(config);
        if (TunnelManager.TUNNEL_NAME.equals(tunnel.getName())) {
            requireContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putString("WIREGUARD_CONFIG", config).apply();
        }
        getParentFragmentManager().popBackStack();
        return true;
    }

    /** The private key shows while its field has the focus. */
    public void handleFocusChange(View view, boolean hasFocus) {
        ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT | (hasFocus ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    /** A tap on an empty private key makes a new one. */
    public void handleClick(View view) {
        if (!binding.getViewModel().getInterface().getPrivateKey().isEmpty()) return;
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        key[0] &= (byte) 248;
        key[31] = (byte) ((key[31] & 127) | 64);
        binding.getViewModel().getInterface().setPrivateKey(Base64.getEncoder().encodeToString(key));
    }

    /** The applications button opens the include/exclude-apps dialog. */
    public void handleAction(View view) {
        new AppListDialogFragment().show(getChildFragmentManager(), "apps");
    }
}
