/*
 * Lists profiles in application-list rows showing the nickname, a user@server summary and an icon
 * chosen by server type. Tapping a row connects the profile through the presenter, and the row's
 * menu offers connect, edit or delete through it the same way. It subscribes to no events, so the
 * list it shows changes only through its public profiles field.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;

import org.accops.veldalin.R;

import app.ui.holder.AppListHolder;

import veldalin.model.Profile;
import veldalin.presenter_impl.ProfileAdapterPresenterImpl;

public class ProfileListAdapter extends RecyclerView.Adapter<AppListHolder> {

    public Context context;

    public ArrayList<Profile> profiles;
    public ProfileAdapterPresenterImpl presenter;
    public ProfileListAdapter(Context c, ArrayList<Profile> list) {
        this.context = c;
        this.profiles = list;
        presenter = new ProfileAdapterPresenterImpl();
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.applicationlist, viewGroup, false);
        return new AppListHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppListHolder holder, final int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }


    public final void bindItem(final AppListHolder item, final int position) {
        item.nameView.setText(profiles.get(position).getNickName());
        // A profile with username user1 and server srv1 gives the summary user1@srv1.
        String summary = profiles.get(position).getUsername() + "@" + profiles.get(position).getServer();
        item.summaryView.setText(summary);
        String serverType = profiles.get(position).getServerType();
        // Types are matched ignoring case: TSE, VDI and VPN get their own icons, and any other
        // type, including an empty one, falls back to the RDP icon.
        if (serverType.equalsIgnoreCase("TSE"))
            item.imageView.setImageResource(R.drawable.ic_fetch_profiles_list);
        else if (serverType.equalsIgnoreCase("VDI"))
            item.imageView.setImageResource(R.drawable.fetchprofiles_vdi);
        else if (serverType.equalsIgnoreCase("VPN"))
            item.imageView.setImageResource(R.drawable.vpn);
        else
            item.imageView.setImageResource(R.drawable.rdp);
        // The listeners capture this bind's position, so rows must be rebound after the list
        // changes to act on the right profile.
        item.layout.setOnClickListener(v -> connectProfileAt(position, v));
        item.menuView.setOnClickListener(view -> showPopupMenu(item, position, view));
    }

    private void connectProfileAt(int position, View v) {
        presenter.connectProfile(context, profiles.get(position));
    }

    private void showPopupMenu(AppListHolder item, int position, View v) {
            PopupMenu menu = new PopupMenu(context, item.menuView);
            menu.inflate(R.menu.profile_options);
            menu.setOnMenuItemClickListener(mpi -> onMenuItemClick(position, mpi));
            menu.show();
    }

    private boolean onMenuItemClick(int position, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.connect:
                presenter.connectProfile(context, profiles.get(position));
                break;
            case R.id.edit:
                presenter.editProfile(context, profiles.get(position));
                break;
            case R.id.delete:
                presenter.showDeleteDialog(context, profiles.get(position));
                break;
        }
        // Returns false for every menu item; ids outside the three cases do nothing.
        return false;
    }

}
