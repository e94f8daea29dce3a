/*
 * Home screen after login, built as tabs over a non-swipeable pager: the favourites tab first,
 * then one ApplicationListFragment per app type present, each given its type in the APP_TYPE
 * argument. The server type, from the intent or else the current profile, chooses between the
 * single terminal-server tab and the VPN tabs. Those tabs come from the stored LOGIN_DATA and from
 * broker lists that the login presenter holds statically. Its @Subscribe handlers refresh the
 * lists when app data or a tunnel configuration arrives, and show and then clear a progress
 * indicator around logout before closing the screen.
 */
package veldalin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.brivotra.NonSwipeableViewPager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import org.accops.veldalin.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.data.Analytics;
import app.handshake.LoginDataParser;
import app.handshake.VpnSessionState;
import app.home.FragmentTabAdapter;
import app.model.LaunchArgs;
import app.model.PortHolder;
import app.model.Sentinel;
import app.model.Spacer;
import app.model.Stub;
import app.model.TextHolder;
import app.model.Token;
import app.profile.ProfileManager;
import app.tunnel.TunnelManager;
import app.ui.DrawerActivity;
import veldalin.config.ApplicationData;
import veldalin.fragment.ApplicationListFragment;
import veldalin.fragment.FavouriteApplicationFragment;
import veldalin.presenter_impl.HyworksLoginPresenterImpl;

/**
 * The home screen after a login: a favourites tab, then one app list tab per type of app the
 * session has (1 terminal server, 3 VPN RDP, 4 web, 5 desktop-broker apps, 6 desktops).
 */
public class AllAppsActivity extends DrawerActivity {

    /**
     * Set by showSnackbar; null until the first one is shown.
     */
    public Snackbar snackbar;
    public ProgressBar loading;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_all_apps);
        loading = findViewById(R.id.loading);
        setSupportActionBar(findViewById(R.id.toolbar));
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), this);
        adapter.addFragment(new FavouriteApplicationFragment(), getString(R.string.favourites));
        // The intent extra wins; the current profile's type is used only when the extra is absent.
        String serverType = getIntent().getStringExtra("SERVER_TYPE");
        if (serverType == null && ProfileManager.getCurrentProfile() != null) {
            serverType = ProfileManager.getCurrentProfile().getServerType();
        }
        // Case-insensitive, so "tse" also selects the single terminal-server list, and no VPN or
        // broker tab is added then.
        if ("TSE".equalsIgnoreCase(serverType)) {
            addTab(adapter, 1, getString(R.string.tab_tse));
        } else {
            // An empty string, the default when nothing is stored, skips both VPN tabs.
            String loginData = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString("LOGIN_DATA", "");
            if (!loginData.isEmpty()) {
                // The RDP tab appears if either the VPN app list or the filtered VPN app list
                // parsed from the login data is non-empty.
                if (!LoginDataParser.parseAppsByType(loginData, VpnSessionState.vpnApps).isEmpty()
                        || !LoginDataParser.parseAppsByType(loginData, VpnSessionState.filteredVpnApps).isEmpty()) {
                    addTab(adapter, 3, getString(R.string.tab_rdp));
                }
                // The web tab likewise appears if either the combined list or the connector list
                // is non-empty.
                if (!LoginDataParser.parseAppsByType(loginData, VpnSessionState.combinedVpnApps).isEmpty()
                        || !LoginDataParser.parseAppsByType(loginData, VpnSessionState.connectorApps).isEmpty()) {
                    addTab(adapter, 4, getString(R.string.tab_web));
                }
            }
            // Broker app and desktop tabs depend on the presenter's static lists, not on
            // LOGIN_DATA, so they are checked even when no login data is stored.
            if (HyworksLoginPresenterImpl.hyworksApplications != null && !HyworksLoginPresenterImpl.hyworksApplications.isEmpty()) {
                addTab(adapter, 5, getString(R.string.tab_broker_apps));
            }
            if (HyworksLoginPresenterImpl.hyworksDesktops != null && !HyworksLoginPresenterImpl.hyworksDesktops.isEmpty()) {
                addTab(adapter, 6, getString(R.string.tab_desktops));
            }
        }
        NonSwipeableViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // An offscreen limit equal to the tab count keeps every tab's page alive instead of only
        // the neighbours of the current one.
        pager.setOffscreenPageLimit(adapter.getCount());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    private void addTab(FragmentTabAdapter adapter, int appType, String title) {
        Fragment fragment = new ApplicationListFragment();
        Bundle arguments = new Bundle();
        // The type number travels in the fragment's arguments, which survive the fragment being
        // recreated.
        arguments.putInt("APP_TYPE", appType);
        fragment.setArguments(arguments);
        adapter.addFragment(fragment, title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_apps_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** The layout item switches the lists between the grid and the linear list. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.grid_type) {
            // Toggles 2 to 1 and any other value, 1 included, to 2.
            ApplicationData.layoutMode = ApplicationData.layoutMode == 2 ? 1 : 2;
            refreshLists();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void hideLoadingViews() {
        loading.setVisibility(View.GONE);
        // A snackbar may never have been shown, hence the null check.
        if (snackbar != null) snackbar.dismiss();
    }

    /**
     * Indefinite, so it stays until hideLoadingViews dismisses it or its action is tapped; the
     * loading spinner is shown along with it.
     */
    public void showSnackbar(String title, String text, String action, View.OnClickListener listener) {
        snackbar = Snackbar.make(findViewById(R.id.all_apps_root), title + " " + text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(action, listener);
        snackbar.show();
        loading.setVisibility(View.VISIBLE);
    }

    public void setSnackbarTitle(String text) {
        // Does nothing before any snackbar exists.
        if (snackbar != null) snackbar.setText(text);
    }

    public void refreshLists() {
        EventBus.getDefault().post(new PortHolder(0));
        EventBus.getDefault().post(new Spacer());
    }

    /** A name or an icon of an app arrived. */
    @Subscribe
    public void onEvent(LaunchArgs args) {
        refreshLists();
    }

    /** The tunnel configuration arrived: it becomes the tunnel the tunnel list shows. */
    @Subscribe
    public void onEvent(Token token) {
        // The reload runs before refreshLists so the refreshed lists see the loaded tunnel.
        TunnelManager.getInstance().load(this);
        refreshLists();
    }

    @Subscribe
    public void onEvent(TextHolder holder) {
        showAlert(holder.text);
    }

    /** Logout started. */
    @Subscribe
    public void onEvent(Sentinel sentinel) {
        showProgress(getString(R.string.waitProgress));
    }

    /** Logout ended. */
    @Subscribe
    public void onEvent(Stub stub) {
        hideProgress();
        // Once logout ends, the home screen closes itself.
        finish();
    }
}
