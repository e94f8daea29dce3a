/*
 * Supplies click, long-click and options listeners for items in an application list and turns them
 * into launches or favourite toggles. A plain click launches directly. A long click or options
 * click opens a popup whose first item launches and second item adds or removes the favourite. A
 * launch first sets HyworksDesktopConnector.cancelLaunch and hides the activity's loading views,
 * then dispatches on AppItem.getCount() as the application type to a background task or connector.
 * Favourite changes update FavouriteApps, refresh the adapter row at the given index and post an
 * AppSelection event.
 */
package veldalin.presenter_impl;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Keep;

import androidx.appcompat.widget.PopupMenu;

import app.profile.ProfileManager;

import org.accops.veldalin.R;
import org.greenrobot.eventbus.EventBus;

import app.home.ApplicationListAdapter;
import app.favourites.FavouriteApps;
import app.launch.LaunchApplicationTask;
import app.launch.VpnLaunchTask;
import app.launch.WebAppLauncher;
import app.model.AppSelection;
import app.parcel.AppItem;

import veldalin.activity.AllAppsActivity;
import veldalin.model.Profile;

@Keep
public class ApplicationActions {

    private final ApplicationListAdapter applicationListAdapter;

    public ApplicationActions(ApplicationListAdapter applicationListAdapter) {
        this.applicationListAdapter = applicationListAdapter;
    }

    private void onItemClick(AppItem appsInfo, Context context, View v) {
        // The item's getCount() value serves as the application type code for dispatch.
        startApplication(appsInfo.getCount(), appsInfo, context);
    }

    public View.OnClickListener getOnClickListener(final AppItem appsInfo, final Context context, int index) {
        return v -> onItemClick(appsInfo, context, v);
    }

    private boolean onItemLongClick(AppItem appsInfo, Context context, View v, int index, View view) {
        showPopupMenu(appsInfo, context, v, index);
        return true;
    }

    /**
     * The popup anchors to v, captured when the listener is made, rather than to the pressed view;
     * returning true consumes the long press, so no ordinary click follows.
     */
    public View.OnLongClickListener getOnLongClickListener(final AppItem appsInfo, View v, final Context context, final int index) {
        return view -> onItemLongClick(appsInfo, context, v, index, view);
    }

    private void onOptionsClick(final AppItem appsInfo, Context context, View v, int index, View view) {
        showPopupMenu(appsInfo, context, v, index);
    }

    public View.OnClickListener getOptionsClickListener(final AppItem appsInfo, Context context, final View v, final int index) {
        return view -> onOptionsClick(appsInfo, context, v, index, view);
    }

    /**
     * Ids match those added in showPopupMenu, and unknown ids are ignored. The launch case
     * dismisses the popup explicitly. Returning true marks the selection as handled.
     */
    private boolean onPopupMenuItemClick(int applicationType, AppItem appItem, Context context, int index, PopupMenu popup, MenuItem mi) {
        switch (mi.getItemId()) {
            case 1:
                startApplication(applicationType, appItem, context);
                popup.dismiss();
                break;

            case 2:
                takeActionBasedOnFavourite(appItem, context, index);
                break;

        }
        return true;
    }

    public void showPopupMenu(AppItem appItemInfo, Context context, View lAnchorView, int index) {
        PopupMenu popup = new PopupMenu(context, lAnchorView);

        popup.getMenu().add(Menu.NONE, 1, 1, R.string.connectProfMenu);
        // The second item's title reflects the current checked state, so an app that is already a
        // favourite shows the remove text.
        popup.getMenu().add(Menu.NONE, 2, 2, appItemInfo.getChecked() ? R.string.favourite_remove : R.string.favourite_add);
        popup.show();
        // The type is read when the menu opens and is reused when item 1 is chosen.
        final int applicationType = appItemInfo.getCount();
        popup.setOnMenuItemClickListener(mi -> {
            return onPopupMenuItemClick(applicationType, appItemInfo, context, index, popup, mi);
        });
    }

    private void startApplication(int applicationType, AppItem appItem, Context context) {
        try {
            // If context is not an AllAppsActivity, the cast throws and the exception is
            // swallowed; the flag is already set and dispatch still runs.
            HyworksDesktopConnector.cancelLaunch = true;
            ((AllAppsActivity) context).hideLoadingViews();
        } catch (Exception e) {
        }

        // Dispatch on the numeric application type code
        switch (applicationType) {
            // Types 3 and 11 share the RDP path; any code not listed (for example 2 or 7) launches
            // nothing.
            case 3:
            case 11:
                startRdpApp(context, appItem);
                break;

            case 1:
                startTseApp(appItem, context, ProfileManager.getCurrentProfile());
                break;

            case 4:
                startWebApp(context, appItem);
                break;

            case 5:
                startHyworksApp(context, appItem);
                break;

            case 6:
                startHyworksDesktop(context, appItem);
                break;
        }
    }

    public void startRdpApp(Context context, AppItem application) {
        // Runs on the shared thread-pool executor so several launches can proceed in parallel
        // instead of queueing on AsyncTask's serial default.
        new VpnLaunchTask(context, application.getVpnApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startTseApp(AppItem application, Context context, Profile profile) {
        // The profile goes both to the task's constructor and to executeOnExecutor as its
        // parameter.
        new LaunchApplicationTask(context, profile, application.getApplicationsData(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profile);
    }

    public void startWebApp(Context context, AppItem application) {
        new WebAppLauncher(context, application.getVpnApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void startHyworksApp(Context context, AppItem application) {
        new HyworksAppConnector().connectHyworksApp(application, context);
    }

    private void startHyworksDesktop(Context context, AppItem application) {
        new HyworksDesktopConnector().connectHyworksDesktop(context, application);
    }

    /**
     * Flips the checked flag after updating the store, so the refreshed row and the posted event
     * both carry the new state. Example: a checked item is removed, becomes false, and the event
     * reports false.
     */
    private void takeActionBasedOnFavourite(AppItem appItem, Context context, int index) {
        if (appItem.getChecked()) {
            FavouriteApps.removeFavourite(appItem);
            appItem.setChecked(false);
        } else {
            FavouriteApps.addFavourite(appItem);
            appItem.setChecked(true);
        }

        applicationListAdapter.refreshItem(index);
        EventBus.getDefault().post(new AppSelection(appItem, appItem.getChecked()));
    }
}
