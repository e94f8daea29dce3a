package veldalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.welnenia.freerdpcore.domain.ManualBookmark;
import com.welnenia.freerdpcore.presentation.RemoteDesktopActivity;

import org.accops.veldalin.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.network.Gateway;
import app.home.ApplicationListAdapter;
import veldalin.fragment.ApplicationListFragment;

/** The home screen after a VPN login against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private final java.util.List<ActivityController<AllAppsActivity>> screens = new java.util.ArrayList<>();

    /** Each home screen closes after its test, so that it takes no events of the next. */
    @After
    public void closeScreens() {
        for (ActivityController<AllAppsActivity> screen : screens) screen.pause().stop().destroy();
    }

    private AllAppsActivity home() {
        screens.add(Robolectric.buildActivity(AllAppsActivity.class).setup());
        return screens.get(screens.size() - 1).get();
    }

    private AllAppsActivity loginHome() throws Exception {
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        // no desktop-broker session in this test
        veldalin.presenter_impl.HyworksLoginPresenterImpl.hyworksApplications = null;
        veldalin.presenter_impl.HyworksLoginPresenterImpl.hyworksDesktops = null;
        try (Gateway gateway = new Gateway()) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");
        }
        return home();
    }

    /** Chooses the second item, add or remove favourite, of the menu of the list's row. */
    private static void toggleFavourite(RecyclerView list, int row) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).findViewById(R.id.linearLayout).performLongClick();
        android.view.View items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(items instanceof android.widget.ListView)) items = ((android.view.ViewGroup) items).getChildAt(0);
        items.measure(500, 500);
        items.layout(0, 0, 500, 500);
        ((android.widget.ListView) items).performItemClick(((android.widget.ListView) items).getChildAt(1), 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesTabListsTheMarkedApps() throws Exception {
        AllAppsActivity home = loginHome();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rdp = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.appsList);
        toggleFavourite(rdp, 0);
        toggleFavourite(rdp, 1);
        // the favourites tab: its header and both apps
        assertEquals(3, veldalin.fragment.FavouriteApplicationFragment.favouritesAdapter.getItemCount());
        toggleFavourite(rdp, 0);
        ApplicationListAdapter favourites = veldalin.fragment.FavouriteApplicationFragment.favouritesAdapter;
        assertEquals(2, favourites.getItemCount());
        assertEquals("Files", favourites.items.get(1).getLabel());

        // the home screen opened again lists the stored favourite
        home();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertNotSame(favourites, veldalin.fragment.FavouriteApplicationFragment.favouritesAdapter);
        assertEquals(2, veldalin.fragment.FavouriteApplicationFragment.favouritesAdapter.getItemCount());
    }

    @Test
    public void showsATabPerAppTypeWithTheApps() throws Exception {
        AllAppsActivity home = loginHome();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(home.getString(R.string.tab_rdp), tabs.getTabAt(1).getText().toString());
        assertEquals(home.getString(R.string.tab_web), tabs.getTabAt(2).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        ApplicationListFragment rdp = (ApplicationListFragment) home.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = rdp.getView().findViewById(R.id.appsList);
        assertEquals(2, list.getAdapter().getItemCount());

        // the favourites tab lays out every row of its list of all apps, each tile its icon and name
        RecyclerView all = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.all_apps_list);
        assertEquals(all.getAdapter().getItemCount(), all.getChildCount());
        assertEquals(2, ((android.view.ViewGroup) all.getChildAt(1).findViewById(R.id.linearLayout)).getChildCount());

        // the search in the bar filters the favourites tab's list of all apps
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery("intra", true);
        assertEquals(1, veldalin.fragment.FavouriteApplicationFragment.allAppsAdapter.getItemCount());

        // the row's menu marks the app a favourite
        toggleFavourite(list, 0);
        assertEquals(1, app.favourites.FavouriteApps.getFavourites().size());
        // a click on the app's row launches it: the RDP screen gets a bookmark to the local tunnel

        list.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        Intent next = Gateway.nextActivity(home);
        assertEquals(RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
        ManualBookmark bookmark = next.getParcelableExtra("BOOKMARK");
        assertEquals("127.0.0.1", bookmark.getHostname());
        assertEquals("Desktop", bookmark.getLabel());
        // the RDP screen opens with that bookmark and connects through the stand-in core
        RemoteDesktopActivity session = Robolectric.buildActivity(RemoteDesktopActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, session.isFinishing());
    }

    @Test
    public void homeClosedBeforeTheNoAppsCheckShowsNothing() {
        ActivityController<AllAppsActivity> home = Robolectric.buildActivity(AllAppsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.model.HyworksHolder(null));
        home.pause().stop().destroy();
        // the check runs two seconds after the apps arrive
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
