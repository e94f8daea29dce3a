/* Stand-in for the tunnel app module's screens (not published): picks the apps a tunnel leaves out or takes in. */
package com.wireguard.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableList;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.accops.veldalin.R;

import app.tunnel.databinding.ObservableKeyedList;
import app.tunnel.model.AppInfo;
import app.tunnel.ui.AppListDialogBinding;
import app.tunnel.viewmodel.InterfaceConfig;

/**
 * Lists the launchable apps with a tick each; the tab says whether the ticked apps are excluded
 * from the tunnel or are the only ones included. OK writes the choice into the editor's interface.
 */
public class AppListDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        InterfaceConfig config = ((TunnelEditorFragment) requireParentFragment()).getBinding().getViewModel().getInterface();
        boolean including = !config.getIncludedApplications().isEmpty();
        List<String> chosen = including ? config.getIncludedApplications() : config.getExcludedApplications();
        AppListDialogBinding binding = AppListDialogBinding.inflate(getLayoutInflater(), null, false);
        binding.setFragment(this);
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.exclude), !including);
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.include), including);
        PackageManager pm = requireContext().getPackageManager();
        ObservableKeyedList<String, AppInfo> apps = new ObservableKeyedList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            String name = info.activityInfo.packageName;
            apps.add(new AppInfo(name, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm), chosen.contains(name)));
        }
        binding.setApps(apps);
        binding.executePendingBindings();
        return new AlertDialog.Builder(requireContext())
                .setView(binding.getRoot())
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<String> ticked = new ArrayList<>();
                    for (AppInfo app : apps) if (app.isChecked()) ticked.add(app.packageName);
                    boolean include = binding.tabs.getSelectedTabPosition() == 1;
                    ObservableList<String> target = include ? config.getIncludedApplications() : config.getExcludedApplications();
                    (include ? config.getExcludedApplications() : config.getIncludedApplications()).clear();
                    target.clear();
                    target.addAll(ticked);
                })
                .create();
    }
}
