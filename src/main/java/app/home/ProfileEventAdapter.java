/*
 * Lists saved profiles, each row showing the nickname, a server-type logo and a gray background
 * when it is the current profile. Row clicks and an options menu pass the profile to a presenter
 * to connect, edit or offer deletion. The adapter subscribes to the default EventBus and swaps in
 * a whole new list when a ProfileListHolder event arrives. It registers when created, when joining
 * a RecyclerView and when that view enters a window, and unregisters when either goes away, so it
 * gets no list updates while detached.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import app.profile.ProfileManager;

import java.util.ArrayList;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.ProfileListHolder;
import app.ui.holder.ProfileHolder;

import veldalin.model.Profile;
import veldalin.presenter_impl.ProfileAdapterPresenterImpl;

public class ProfileEventAdapter extends RecyclerView.Adapter<ProfileHolder> {

    public Context                          context;
    public ArrayList<Profile>               profiles;
    public ProfileAdapterPresenterImpl      presenter;
    public ArrayList<ProfileHolder>         viewHolders;

    /**
     * Ties bus registration to the RecyclerView's window attachment, so a list that leaves the
     * window and later comes back subscribes again.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            registerBus();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            unregisterBus();
        }
    };

    public ProfileEventAdapter(Context c, ArrayList<Profile> list) {
        context     = c;
        profiles    = list;
        presenter   = new ProfileAdapterPresenterImpl();
        viewHolders = new ArrayList<>();

        // Registering here lets events posted before the adapter is attached still replace the
        // list.
        registerBus();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        registerBus();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        unregisterBus();
    }

    private void registerBus() {
        // The isRegistered checks let each lifecycle hook call these freely, since EventBus
        // rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_profile, viewGroup, false);
        ProfileHolder holder = new ProfileHolder(view);
        viewHolders.add(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ProfileHolder holder, final int position) {
        holder.nameView.setText(profiles.get(position).getNickName());

        Drawable image;
        // Only a server type of tse, matched in any case, gets the TSE logo; every other type
        // shows the VPN logo.
        if(profiles.get(position).getServerType().equalsIgnoreCase("tse"))
            image = context.getResources().getDrawable(R.drawable.tse);

        else
            image = context.getResources().getDrawable(R.drawable.vpn);

        holder.logoView.setImageDrawable(image);

        Profile current = ProfileManager.getCurrentProfile();

        // Any exception, such as no nickname, is swallowed. A recycled
        // holder then keeps the background of the row it showed before.
        try {
            if (current != null && current.getNickName().equalsIgnoreCase(profiles.get(position).getNickName())) {
                holder.profileLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray));

            } else {
                holder.profileLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            }
        } catch (Exception e) {
            // no-op
        }

        // Both listeners capture the position from this bind, so rows must be rebound after the
        // list changes, as onEvent does with a full refresh.
        holder.profileLayout.setOnClickListener(v -> connectProfileAt(position, v));
        holder.optionsView.setOnClickListener(view -> showPopupMenu(holder, position, view));
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    private void connectProfileAt(int position, View v) {
        presenter.connectProfile(context, profiles.get(position));

    }

    private void showPopupMenu(ProfileHolder item, int position, View v) {
        PopupMenu menu = new PopupMenu(context, item.optionsView);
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
        // Returns false for every item; menu ids outside the three cases do nothing.
        return false;
    }

    @Subscribe
    public void onEvent(ProfileListHolder profileList) {
        // The incoming list replaces the old one rather than merging into it, and every row is
        // redrawn.
        profiles = profileList.getProfiles();
        notifyDataSetChanged();
    }
}
