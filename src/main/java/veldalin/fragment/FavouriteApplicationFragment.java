/*
 * Shows the user's applications as a favourites section above an all-apps section. Each section is
 * a RecyclerView fed by an ApplicationListAdapter whose item list starts with a header entry.
 * Building waits for the next global layout of the all-apps list, because the grid column count
 * depends on its measured width, and the bus events for Hyworks data, ports and spacing each queue
 * another rebuild the same way. Selection and desktop-status events go to the live adapters, and a
 * search query filters the all-apps adapter while hiding the other lists. After Hyworks data
 * arrives, a delayed check can show a dialog that leads back to profile fetching.
 */
package veldalin.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import common.CommonUtils;

import androidx.appcompat.app.AlertDialog;

import app.profile.ProfileManager;

import org.accops.veldalin.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.home.ApplicationListAdapter;
import app.model.DesktopHolder;
import app.model.AppSelection;
import app.model.HyworksHolder;
import app.model.PortHolder;
import app.model.Spacer;
import app.parcel.AppItem;
import app.ui.BaseActivity;

import app.favourites.FavouriteApps;

import veldalin.activity.FetchProfilesActivity;
import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;

import java.util.ArrayList;

public class FavouriteApplicationFragment extends BaseFragment implements SearchView.OnQueryTextListener {
    public View rootView;
    public ArrayList<HyworksApplication> hyworksApps;
    public RecyclerView favAppsList;
    public RecyclerView recentAppsList;
    public RecyclerView allAppsList;

    public ArrayList<HyworksDesktop> hyworksDesktops;
    public TextView statusText;
    public ArrayList<AppItem> favItem;
    public ArrayList<AppItem> allItem;
    /**
     * Static, so these adapters are shared by all instances and outlive any one of them;
     * favouritesAdapter is null while there are no favourites, which the event handlers test for.
     */
    public static ApplicationListAdapter favouritesAdapter;
    public static ApplicationListAdapter allAppsAdapter;
    public SearchView searchView;
    /**
     * Running total of entries added through addItems, headers excluded; configureRecyclerView
     * reads it to choose between the app lists and the empty-state panel.
     */
    public int _item_count = 0;
    public RelativeLayout noAppsLayout;
    public NestedScrollView layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_favourites_apps_list, container, false);
        bindViews();

        // The check avoids a second registration when the view is recreated while the fragment
        // lives on, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void bindViews() {
        favAppsList = rootView.findViewById(R.id.fav_apps_list);
        recentAppsList = rootView.findViewById(R.id.recent_apps_list);
        allAppsList = rootView.findViewById(R.id.all_apps_list);
        statusText = rootView.findViewById(R.id.status_text);
        noAppsLayout = rootView.findViewById(R.id.no_apps);
        layout = rootView.findViewById(R.id.apps_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is built yet; both lists are filled once the all-apps list has been laid out.
        setupLayoutListener();
    }

    public final void setupLayoutListener() {
        addLayoutListener();
    }

    @Subscribe
    public void onEvent(DesktopHolder desktopHolder) {
        // Both adapters get the new desktop state, so a desktop shown in favourites and in all
        // apps stays in step.
        allAppsAdapter.updateDesktopStatus(desktopHolder.getDesktop());
        if (favouritesAdapter != null) {
            favouritesAdapter.updateDesktopStatus(desktopHolder.getDesktop());
        }
    }

    @Subscribe
    public void onEvent(AppSelection selector) {
        // Marks the item in the all-apps list and mirrors the change into favourites, adding or
        // removing it there.
        allAppsAdapter.setItemSelected(selector.getApplication(), selector.getSelected());
        if (FavouriteApplicationFragment.favouritesAdapter != null) {
            FavouriteApplicationFragment.favouritesAdapter.addOrRemoveItem(selector.getApplication(), selector.getSelected());
        } else {
            setupFavouritesList();
        }
    }

    @Subscribe
    public void onEvent(HyworksHolder holder) {
        // Caches the Hyworks applications and desktops; addApplicationItems and addDesktopItems
        // fall back to these when their own getters return nothing.
        hyworksApps = CommonUtils.getHyworksApps(getContext());
        hyworksDesktops = CommonUtils.getHyworksDesktops(getContext());

        // Queues a rebuild of both lists for the next layout pass so the new data shows.
        setupLayoutListener();

        scheduleNoAppsCheck();
    }

    @Subscribe
    public void onEvent(PortHolder portHolder) {
        setupLayoutListener();
    }

    @Subscribe
    public void onEvent(Spacer spacer) {
        setupLayoutListener();
    }

    public final void configureRecyclerView(RecyclerView list, ApplicationListAdapter adapter) {
        // With nothing counted, the scroll area is hidden (INVISIBLE keeps its space) and a
        // message naming the current profile's user and server is shown instead.
        if (_item_count == 0) {
            layout.setVisibility(View.INVISIBLE);
            noAppsLayout.setVisibility(View.VISIBLE);
            statusText.setText("You are signed in as " + ProfileManager.getCurrentProfile().getUsername() + " to " + ProfileManager.getCurrentProfile().getServer() + " and connected to your corporate network.");
        } else {
            layout.setVisibility(View.VISIBLE);
            noAppsLayout.setVisibility(View.GONE);
        }

        // Set before setAdapter, because RecyclerView refuses to change this flag once an adapter
        // with observers is attached.
        adapter.setHasStableIds(true);
        RecyclerView.LayoutManager layoutManager;
        // layout mode 2 shows a plain list, every other mode a grid
        if (ApplicationData.layoutMode == 2) {
            layoutManager = new LinearLayoutManager(getContext());
        } else {
            layoutManager = new StaggeredGridLayoutManager(computeSpanCount(list), LinearLayout.VERTICAL);
        }

        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // Scrolling is left to the enclosing NestedScrollView so the sections scroll together.
        list.setNestedScrollingEnabled(false);
    }

    /**
     * Fits as many 120 dp columns as the list's current width allows: at a density of 3, 120 dp is
     * 360 px, so a width of 1080 px gives 3 columns and 1000 px gives 2. Before layout the width
     * is 0, which the clamp turns into one column.
     */
    public final int computeSpanCount(RecyclerView list) {
        int width = list.getWidth();
        int columns = width / BaseActivity.dpToPx(120);
        if (columns < 1) columns = 1;
        return columns;
    }

    public final void setupFavouritesList() {
        // A fresh list on each build, so repeated builds do not pile up entries.
        favItem = new ArrayList<>();
        addHeaderItem(getString(R.string.favourites), favItem, BitmapFactory.decodeResource(getResources(), R.drawable.ic_star_border_black_24dp));

        favItem.addAll(FavouriteApps.getFavourites());

        // Index 0 is always the header, so more than one item means at least one favourite.
        // Otherwise no adapter is made, and the first favourite marked builds the list again.
        if (favItem.size() > 1) {
            favouritesAdapter = new ApplicationListAdapter(getContext(), favItem, favAppsList, ApplicationData.layoutMode, -1);
            configureRecyclerView(favAppsList, favouritesAdapter);
        } else {
            favouritesAdapter = null;
        }
    }

    public final void setupAllAppsAdapter() {
        // The calls below add entries after the header in this order: local items, combined and
        // VPN items, filtered VPN items, Hyworks applications, then desktops.
        allItem = new ArrayList<>();
        addHeaderItem(getString(R.string.all_apps), allItem, BitmapFactory.decodeResource(getResources(), R.drawable.ic_apps_black_24dp));

        addUnassignedItems();
        addRecentAndFavouriteItems();

        addAssignedItems();
        addApplicationItems();
        addDesktopItems();

        allAppsAdapter = new ApplicationListAdapter(getContext(), allItem, allAppsList, ApplicationData.layoutMode, -1);
        configureRecyclerView(allAppsList, allAppsAdapter);
    }

    public final void addUnassignedItems() {
        addItems(getLocalApplicationItems());
    }

    public final void addRecentAndFavouriteItems() {
        addItems(getCombinedVpnItems());
        addItems(getVpnApplicationItems());
    }

    public final void addAssignedItems() {
        addItems(getFilteredVpnItems());
    }

    public final void addApplicationItems() {
        // Prefers the items from getHyworksApplicationItems; only when that is empty are items
        // made from the cached hyworksApps, each with count 5 and the application name as label.
        // If both are empty nothing is added.
        ArrayList<AppItem> items = null;

        if (getHyworksApplicationItems().size() > 0) {
            items = getHyworksApplicationItems();
        } else if (hyworksApps != null && hyworksApps.size() > 0) {
            items = new ArrayList<AppItem>();
            for (HyworksApplication app : hyworksApps) {
                AppItem item = new AppItem();
                item.setCount(5);
                item.setApplication(app);
                item.setLabel(app.getApplicationName());

                items.add(item);
            }
        }

        if (items != null) {
            addItems(items);
        }
    }

    public final void addDesktopItems() {
        // Same fallback as addApplicationItems, for desktops, with count 6 and the desktop name as
        // label.
        ArrayList<AppItem> items = null;

        if (getDesktopItems().size() > 0) {
            items = getDesktopItems();
        } else if (hyworksDesktops != null && hyworksDesktops.size() > 0) {
            items = new ArrayList<AppItem>();
            for (HyworksDesktop desktop : hyworksDesktops) {
                AppItem item = new AppItem();
                item.setCount(6);
                item.setDesktop(desktop);
                item.setLabel(desktop.getDesktopName());

                items.add(item);
            }
        }

        if (items != null) {
            addItems(items);
        }
    }

    /**
     * The header is an ordinary AppItem with count 28, a title and an icon; it goes straight into
     * the given list, bypassing addItems, so _item_count does not include it.
     */
    public final void addHeaderItem(String title, ArrayList<AppItem> items, Bitmap icon) {
        AppItem item = new AppItem();
        int count = 28;

        item.setCount(count);
        item.setLabel(title);
        item.setIcon(icon);

        items.add(item);
    }

    /**
     * Appends to allItem, whichever list is being built.
     */
    public final void addItems(ArrayList<AppItem> items) {
        allItem.addAll(items);

        _item_count += items.size();
    }

    public final void addLayoutListener() {
        // One-shot listener that removes itself on its first call, so each setupLayoutListener
        // call yields a single rebuild on the next layout pass, when allAppsList has a width for
        // computeSpanCount. All apps are built before favourites.
        allAppsList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                allAppsList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setupAllAppsAdapter();
                setupFavouritesList();
            }
        });
    }

    public final void scheduleNoAppsCheck() {
        Handler handler = new Handler();

        // The check runs 2000 ms later, after the rebuild queued by the same event has had a
        // chance to run.
        handler.postDelayed(() -> showNoAppsDialogIfEmpty(), 2000);
    }

    public final void showNoAppsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage("No apps have been assigned to this user. Please contact your administrator.");
        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                Intent intent = new Intent(getContext(), FetchProfilesActivity.class);
                // OK restarts FetchProfilesActivity in a new task with the old task cleared, so
                // back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }
        });

        builder.show();
    }

    private void showNoAppsDialogIfEmpty() {
        // Size 1 means only the header is present. Null means the all-apps list was never built.
        // A fragment that has left its screen by then shows nothing.
        if (isAdded() && (allItem == null || allItem.size() == 1)) {
            showNoAppsDialog();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown only when the host's menu holds a search item; the fragment adjusts that item
        // rather than inflating its own menu.
        MenuItem myActionMenuItem = menu.findItem(R.id.search);

        if (myActionMenuItem != null) {
            myActionMenuItem.setVisible(true);

            searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(myActionMenuItem);
            searchView.setOnQueryTextListener(this);
            // A large max width lets the expanded search field span the toolbar.
            searchView.setMaxWidth(4000);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;

            if (Build.VERSION.SDK_INT >= 17) {
                layoutParams.setMarginStart(0);
            }

            searchView.setLayoutParams(layoutParams);

            EditText searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextColor(Color.WHITE);
            searchText.setCursorVisible(true);
            searchText.setTextColor(Color.WHITE);

            BaseFragment.setCursorColor(searchText, androidx.core.content.ContextCompat.getColor(getContext(), R.color.white));

            // Closing the search collapses the field and shows the all-apps and favourites lists
            // again.
            searchView.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getSearchView(FavouriteApplicationFragment.this).isIconified()) {
                        getSearchView(FavouriteApplicationFragment.this).setIconified(true);
                    }
                    allAppsList.setVisibility(View.VISIBLE);
                    favAppsList.setVisibility(View.VISIBLE);
                }
            });
        }

        MenuItem itemType = menu.findItem(R.id.grid_type);
        if (itemType != null) {
            itemType.setVisible(true);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Favourites and recents are hidden while a query is active so only the filtered all-apps
        // list shows; returning true marks the submit as handled.
        favAppsList.setVisibility(View.GONE);
        recentAppsList.setVisibility(View.GONE);
        allAppsAdapter.filter(query);
        searchView.clearFocus();

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        favAppsList.setVisibility(View.GONE);
        recentAppsList.setVisibility(View.GONE);
        // Returning false leaves the SearchView's own handling of the change in place.
        allAppsAdapter.filter(newText);

        return false;
    }

    public static SearchView getSearchView(FavouriteApplicationFragment fragment) {
        return fragment.searchView;
    }

    public static void setupAllAppsAfterLayout(FavouriteApplicationFragment fragment) {
        fragment.setupAllAppsAdapter();
    }
}
