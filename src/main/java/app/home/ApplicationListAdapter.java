/*
 * Backs a RecyclerView that shows a header row followed by application, desktop and web entries,
 * each drawn as a list or grid row depending on ApplicationData.layoutMode. Every item carries a
 * numeric type from getCount(): 28 is the header, and 1, 3/11, 4, 5 and 6 each go to their own
 * bind method, which sets the title, picks an icon and wires listeners from ApplicationActions.
 * Icons are read from files under the app files directory in a folder named by the current profile
 * nickname. Web and VPN icons not found on disk are requested for download, and an IconLoadTimer
 * is then started for them. The items list is what is displayed, while allItems holds the list
 * that filter searches.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.andro.utility.PLog;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.profile.ProfileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.accops.veldalin.R;

import app.parcel.AppItem;
import app.ui.holder.GridItemHolder;
import app.ui.holder.HeaderHolder;
import app.ui.holder.ListItemHolder;

import common.TunnelingType;

import veldalin.config.ApplicationData;
import veldalin.model.common.TSEApplicationsData;
import veldalin.model.common.VpnApplication;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.network.FetchHysecureIcons;
import veldalin.presenter_impl.ApplicationActions;

public class ApplicationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When false, scheduleIconRetry starts no IconLoadTimer and only stops the shimmer, so the
     * placeholder icon stays in place.
     */
    public boolean autoRefresh = true;

    public Context context;

    /**
     * List currently displayed; every position passed to a notify call indexes into it. It starts
     * as the same object as allItems, so edits made before any filter call change both, and filter
     * later swaps in a new list.
     */
    public ArrayList<AppItem> items;
    /**
     * Source that filter searches; it is never reassigned here, so filtering always runs against
     * the list given to the constructor.
     */
    public ArrayList<AppItem> allItems;

    /**
     * Bind mode for non-header rows in onBindViewHolder: -1 binds each item by its own type, while
     * 1, 3, 11, 4, 5 or 6 binds every row with that one method.
     */
    public int viewType;

    /**
     * Builds the click, long-click and options listeners for each bound row, and is handed this
     * adapter.
     */
    public ApplicationActions actions;

    /**
     * Both item fields receive the same list reference. Each adapter instance starts its own
     * AppDataRefreshTimer as soon as it is built.
     */
    public ApplicationListAdapter(Context context, ArrayList<AppItem> items, RecyclerView recyclerView, int span, int viewType) {


        this.context = context;

        this.items = items;
        this.allItems = items;
        this.viewType = viewType;
        actions = new ApplicationActions(ApplicationListAdapter.this);

        startPollingTimer();

    }

    /**
     * Inserts the item below the header, or removes the matching item from the list.
     *
     * @param item   the item to add or remove
     * @param action true to add the item, false to remove it
     */
    public void addOrRemoveItem(AppItem item, boolean action) {
        // Removal walks backward so that deleting index i does not shift items not yet visited,
        // and every matching entry is removed, including duplicates. Example: with [header, type-5
        // item with id "x", desktop], removing a type-5 item with id "x" skips index 2, removes
        // index 1 and notifies it, then skips the header because its type is not 5.
        if (!action) {
            for (int i = items.size() - 1; i >= 0; i--) {
                AppItem appItem = items.get(i);

                // The match key depends on the given item's type: application id for types 1 and
                // 5, display name for 3, 11 and 4, and desktop id for 6. Types 3 and 11 match each
                // other. Because appItem's type is tested first, another type's data getter is
                // never called on it.
                switch (item.getCount()) {
                    case 1:
                        if (appItem.getCount() == 1 && appItem.getApplicationsData().getApplicationId().equals(item.getApplicationsData().getApplicationId())) {
                            if (!action) {
                                items.remove(i);
                            }
                        } else {
                            continue;
                        }
                        break;
                    case 3:
                    case 11:
                        if ((appItem.getCount() == 3 || appItem.getCount() == 11) && appItem.getVpnApplication().getDisplayName().equals(item.getVpnApplication().getDisplayName())) {
                            if (!action) {
                                items.remove(i);
                            }
                        } else {
                            continue;
                        }
                        break;
                    case 4:
                        if (appItem.getCount() == 4 && appItem.getVpnApplication().getDisplayName().equals(item.getVpnApplication().getDisplayName())) {
                            if (!action) {
                                items.remove(i);
                            }
                        } else {
                            continue;
                        }
                        break;
                    case 5:
                        if (appItem.getCount() == 5 && appItem.getApplication().getApplicationId().equals(item.getApplication().getApplicationId())) {
                            if (!action) {
                                items.remove(i);
                            }
                        } else {
                            continue;
                        }
                        break;
                    case 6:
                        if (appItem.getCount() == 6 && appItem.getDesktop().getDesktopId().equals(item.getDesktop().getDesktopId())) {
                            if (!action) {
                                items.remove(i);
                            }
                        } else {
                            continue;
                        }
                        break;
                    // Item types outside the listed cases remove nothing.
                    default:
                        continue;
                }


                // Reached only after a removal, because every mismatch leaves the iteration
                // through continue.
                notifyItemRemoved(i);
            }
        } else {
            // New items go to index 1, just below the header row at index 0, which requires the
            // list to already hold at least one entry.
            items.add(1, item);

        }

        // A full refresh follows both adding and removing, in addition to any per-row removal
        // notices.
        notifyDataSetChanged();
    }

    /**
     * Builds filesDir/<profile nickname>/<uuid> and returns it only if that file can be opened and
     * read; otherwise it returns an empty string. The bytes read are discarded, so the result
     * serves only as a presence check. Callers test for the empty string to choose between showing
     * the cached file and starting the shimmer.
     */
    public final String getCachedIconPath(String uuid) {
        String path = ApplicationListAdapter.this.context.getFilesDir() + "/" + ProfileManager.getCurrentProfile().getNickName() + "/" + uuid;
        File imgFile = new File(path);
        try {
            FileInputStream fis = new FileInputStream(imgFile);
            int size = (int) imgFile.length();
            byte[] buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();
            return path;
        } catch (IOException e) {
            return "";
        }

    }

    /**
     * Dispatches on the item's own type; types other than 1, 3, 11, 4, 5 and 6 bind nothing.
     */
    public final void bindItem(AppItem item, RecyclerView.ViewHolder holder, int position) {

        switch (item.getCount()) {
            case 1:
                bindTseApplication(item, holder, position);
                break;
            case 3:
            case 11:
                bindVpnApplication(item, holder, position);
                break;
            case 4:
                bindWebApplication(item, holder, position);
                break;
            case 5:
                bindApplication(item, holder, position);
                break;
            case 6:
                bindDesktop(item, holder, position);
                break;
        }

    }


    public final void loadIcon(final ShimmerFrameLayout container, final ImageView iconImage, final String imageId, String server, int appType) {
        String path = ApplicationListAdapter.this.context.getFilesDir() + "/" + ProfileManager.getCurrentProfile().getNickName() + "/" + server + "_" + imageId;
        Bitmap bitmap;

        bitmap = readBitmap(path);

        if (bitmap != null) {

            iconImage.setImageBitmap(bitmap);
            container.stopShimmer();
        } else {
            // Type 4 gets the web placeholder and type 3 the RDP one; other types, such as 11,
            // keep whatever icon the calling bind method already set.
            if(appType == 4){
                iconImage.setImageResource(R.drawable.ic_web);
            }
            else if(appType == 3){
                iconImage.setImageResource(R.drawable.rdp);
            }
            FetchHysecureIcons fetchHysecureIcons = new FetchHysecureIcons(context);
            String rdpIconPath = "https://" + ProfileManager.getCurrentProfile().getServer() + "/fes-bin/public/portal/all/images/" + server + "/" + server + "_" + imageId + ".png";
            PLog.d("RDPURI", rdpIconPath);
            fetchHysecureIcons.downloadOtherIcons(context, rdpIconPath, server + "_" + imageId);
            // set a timer to re download icon
            scheduleIconRetry(container, iconImage, imageId, server, appType);
        }
    }

    /**
     * Keeps the items from allItems whose lowercased label contains the lowercased key, in their
     * original order, and displays them as the new items list. An empty key keeps every item that
     * has a label. Items with a null label are always dropped, and the header stays only if its
     * own label matches.
     */
    public void filter(String key) {
        key = key.toLowerCase();
        ArrayList<AppItem> arrayList = new ArrayList<>();
        if (allItems != null && allItems.size() > 0) {
            for (int i = 0; i < allItems.size(); i++) {
                AppItem listItem = allItems.get(i);
                if (listItem != null && listItem.getLabel() != null) {
                    if (listItem.getLabel().toLowerCase().contains(key)) {
                        arrayList.add(listItem);
                    }
                }
            }
        }
        // allItems is left unchanged, so the next filter call starts again from the full list.
        items = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Reads the whole file into a buffer sized by its length and decodes that buffer. A missing or
     * unreadable file yields null through the caught IOException, and BitmapFactory also returns
     * null for bytes it cannot decode, so callers treat null as "no icon".
     */
    public final Bitmap readBitmap(String url) {
        Bitmap bitmap;

        File imgFile = new File(url);
        try {
            FileInputStream fis = new FileInputStream(imgFile);
            int size = (int) imgFile.length();
            byte[] buffer = new byte[size];
            fis.read(buffer, 0, size);
            fis.close();
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, size);
            return bitmap;
        } catch (IOException e) {

            return null;
        }
    }

    /**
     * Re-binds only the row at the given position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Sets the checked flag to action on every item matching the given one, using the same
     * per-type keys as addOrRemoveItem, and re-binds each match. Nothing is removed, so a forward
     * loop keeps the indices valid.
     */
    public void setItemSelected(AppItem item, boolean action) {
        for (int i = 0; i < items.size(); i++) {
            AppItem appItem = items.get(i);

            switch (item.getCount()) {
                case 1:
                    if (appItem.getCount() == 1 && appItem.getApplicationsData().getApplicationId().equals(item.getApplicationsData().getApplicationId())) {
                        if (!action) {
                            appItem.setChecked(false);
                        } else {
                            appItem.setChecked(true);
                        }
                    } else {
                        continue;
                    }
                    break;
                case 3:
                case 11:
                    if ((appItem.getCount() == 3 || appItem.getCount() == 11) && appItem.getVpnApplication().getDisplayName().equals(item.getVpnApplication().getDisplayName())) {
                        if (!action) {
                            appItem.setChecked(false);
                        } else {
                            appItem.setChecked(true);
                        }
                    } else {
                        continue;
                    }
                    break;
                case 4:
                    if (appItem.getCount() == 4 && appItem.getVpnApplication().getDisplayName().equals(item.getVpnApplication().getDisplayName())) {
                        if (!action) {
                            appItem.setChecked(false);
                        } else {
                            appItem.setChecked(true);
                        }
                    } else {
                        continue;
                    }
                    break;
                case 5:
                    if (appItem.getCount() == 5 && appItem.getApplication().getApplicationId().equals(item.getApplication().getApplicationId())) {
                        if (!action) {
                            appItem.setChecked(false);
                        } else {
                            appItem.setChecked(true);
                        }
                    } else {
                        continue;
                    }
                    break;
                case 6:
                    if (appItem.getCount() == 6 && appItem.getDesktop().getDesktopId().equals(item.getDesktop().getDesktopId())) {
                        if (!action) {
                            appItem.setChecked(false);
                        } else {
                            appItem.setChecked(true);
                        }
                    } else {
                        continue;
                    }
                    break;
                default:
                    continue;
            }

            // Only matching rows reach this call; all others leave through continue.
            notifyItemChanged(i);
        }


    }

    /**
     * Drops type-1 items whose name is null, empty, or equal (ignoring case) to the loading string
     * that bindTseApplication shows as a placeholder title. Walking backward keeps the indices of
     * unvisited items valid after each removal.
     */
    public final void removeUnnamedItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getCount() == 1) {
                if (items.get(i).getApplicationsData().getApplicationName() == null || items.get(i).getApplicationsData().getApplicationName().equalsIgnoreCase("") || items.get(i).getApplicationsData().getApplicationName().equalsIgnoreCase(context.getString(R.string.loading))) {
                    items.remove(i);

                    notifyItemRemoved(i);

                }
            }
        }


    }


    /**
     * Fills a type-5 row. The holder must be the class onCreateViewHolder created: ListItemHolder
     * when layoutMode is 2, GridItemHolder otherwise. The icon comes from the local icon URI if
     * set, then from the cached file named by application id, and otherwise the shimmer runs over
     * the default icon.
     */
    public final void bindApplication(AppItem appItem, RecyclerView.ViewHolder holder, final int position) {
        HyworksApplication application = appItem.getApplication();


        if (ApplicationData.layoutMode == 2) {
            ListItemHolder listItemHolder = (ListItemHolder) holder;

            listItemHolder.title.setText(application.getApplicationName());

            // The default is set first so that a recycled holder does not keep the previous row's
            // icon while the real one is looked up.
            listItemHolder.icon.setImageResource(R.drawable.hyworks_default);

            if (application.getLocalIconUri() != null && !application.getLocalIconUri().equals("")) {
                // A set local URI means nothing is left to load, so the shimmer stops even if
                // decoding then falls back to the default.
                listItemHolder.shimmer.stopShimmer();
                try {

                    Bitmap localIcon = readBitmap(application.getLocalIconUri());
                    if (localIcon != null) {
                        listItemHolder.icon.setImageBitmap(localIcon);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }
                } catch (Exception e) {
                    listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                }
            } else {
                // Without a local URI, the cached file under the application id decides whether
                // the loading shimmer is shown.
                String path = getCachedIconPath(application.getApplicationId());
                if(!path.equals("")) {
                    listItemHolder.icon.setImageBitmap(readBitmap(path));
                    listItemHolder.shimmer.stopShimmer();
                }else{
                    listItemHolder.shimmer.startShimmer();
                    listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                }
            }


            listItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            listItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, listItemHolder.layout, context, position));
            // Only the list layout has an options button to wire.
            listItemHolder.options.setOnClickListener(actions.getOptionsClickListener(appItem, context, listItemHolder.options, position));

        } else {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;

            gridItemHolder.title.setText(application.getApplicationName());

            // Same icon order as the list branch, except that the default icon is not set
            // beforehand.
            if (application.getLocalIconUri() != null && !application.getLocalIconUri().equals("")) {
                gridItemHolder.shimmer.stopShimmer();
                try {

                    Bitmap localIcon = readBitmap(application.getLocalIconUri());
                    if (localIcon != null) {
                        gridItemHolder.icon.setImageBitmap(localIcon);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }
                } catch (Exception e) {
                    gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                }
            } else {

                String path = getCachedIconPath(application.getApplicationId());

                if(!path.equals("")) {
                    gridItemHolder.icon.setImageBitmap(readBitmap(path));
                    gridItemHolder.shimmer.stopShimmer();
                }else{
                    gridItemHolder.shimmer.startShimmer();
                    gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                }
            }

            gridItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            gridItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, gridItemHolder.layout, context, position));
        }
    }

    /**
     * Fills a type-6 row with the desktop name and a status icon. Each status value from 1 to 6
     * maps to an image file located through TunnelingType.getUserFilePath. If that file is missing
     * or cannot be decoded, or the status is any other value, the default icon is shown.
     */
    public final void bindDesktop(AppItem appItem, RecyclerView.ViewHolder holder, final int position) {
        HyworksDesktop desktop = appItem.getDesktop();
        if (ApplicationData.layoutMode == 2) {
            ListItemHolder listItemHolder = (ListItemHolder) holder;
            listItemHolder.title.setText(desktop.getDesktopName());
            Bitmap bitmap;

            // Example: status 3 reads the file named "ready" and status 6 reads "suspended".
            switch (desktop.getStatusOfDesktop()) {
                case 1:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"power_off"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }
                    break;
                case 3:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"ready"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 2:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"starting"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 5:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"stopping"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 4:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"not_ready"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 6:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"suspended"));
                    if (bitmap != null) {
                        listItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                default:
                    listItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    break;
            }


            listItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            listItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, listItemHolder.layout, context, position));
            // As in the other bind methods, the options listener is wired only in the list layout.
            listItemHolder.options.setOnClickListener(actions.getOptionsClickListener(appItem, context, listItemHolder.options, position));

        } else {
            // The grid branch repeats the same status-to-file mapping on the grid holder.
            GridItemHolder gridItemHolder = (GridItemHolder) holder;

            gridItemHolder.title.setText(desktop.getDesktopName());
            Bitmap bitmap;

            switch (desktop.getStatusOfDesktop()) {
                case 1:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"power_off"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }
                    break;
                case 3:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"ready"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 2:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"starting"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 5:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"stopping"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 4:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"not_ready"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                case 6:
                    bitmap = readBitmap(TunnelingType.getUserFilePath(context,"suspended"));
                    if (bitmap != null) {
                        gridItemHolder.icon.setImageBitmap(bitmap);
                    } else {
                        gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    }

                    break;
                default:
                    gridItemHolder.icon.setImageResource(R.drawable.hyworks_default);
                    break;
            }


            gridItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            gridItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, gridItemHolder.layout, context, position));

        }
    }

    /**
     * Fills a type-3 or type-11 row. The RDP placeholder is set first. Only an icon id that is
     * neither empty nor "NA" (in any case) starts the shimmer and hands loading to loadIcon, with
     * the root app name serving as the server part of the file name and URL.
     */
    public final void bindVpnApplication(AppItem appItem, RecyclerView.ViewHolder holder, final int position) {
        VpnApplication vpnApplication = appItem.getVpnApplication();

        if (ApplicationData.layoutMode == 2) {
            ListItemHolder listItemHolder = (ListItemHolder) holder;
            listItemHolder.title.setText(vpnApplication.getDisplayName());

            listItemHolder.icon.setImageResource(R.drawable.rdp);

            if (!vpnApplication.getIconID().equals("") && !vpnApplication.getIconID().equalsIgnoreCase("NA")) {
                listItemHolder.shimmer.startShimmer();
                // Passing the item type lets loadIcon choose a placeholder when the icon is not on
                // disk.
                loadIcon(listItemHolder.shimmer, listItemHolder.icon, vpnApplication.getIconID(), vpnApplication.getRoot_app_name(), appItem.getCount());
            }

            listItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            listItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, listItemHolder.layout, context, position));
            listItemHolder.options.setOnClickListener(actions.getOptionsClickListener(appItem, context, listItemHolder.options, position));

        } else {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;
            gridItemHolder.title.setText(vpnApplication.getDisplayName());

            gridItemHolder.icon.setImageResource(R.drawable.rdp);
            if (!vpnApplication.getIconID().equals("") && !vpnApplication.getIconID().equalsIgnoreCase("NA")) {
                gridItemHolder.shimmer.startShimmer();
                loadIcon(gridItemHolder.shimmer, gridItemHolder.icon, vpnApplication.getIconID(), vpnApplication.getRoot_app_name(), appItem.getCount());
            }

            gridItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            gridItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, gridItemHolder.layout, context, position));
        }
    }

    /**
     * Fills a type-1 row. A missing or empty name shows the loading string, which
     * removeUnnamedItems later uses to find such rows. The icon comes from the local path URI if
     * set, else from the cached file named by application id, and otherwise the shimmer runs over
     * the TSE default.
     */
    public final void bindTseApplication(AppItem appItem, RecyclerView.ViewHolder holder, final int position) {
        final TSEApplicationsData vpnApplicationsData = appItem.getApplicationsData();

        if (ApplicationData.layoutMode == 2) {
            ListItemHolder listItemHolder = (ListItemHolder) holder;

            if (vpnApplicationsData.getApplicationName() != null && !vpnApplicationsData.getApplicationName().equals("")) {
                listItemHolder.title.setText(vpnApplicationsData.getApplicationName());
            } else {
                listItemHolder.title.setText(context.getString(R.string.loading));
            }


            if (vpnApplicationsData.getLocalPathUri() != null && !vpnApplicationsData.getLocalPathUri().equals("")) {
                listItemHolder.shimmer.stopShimmer();
                // The file is decoded once here to test it and decoded again below to display it.
                Bitmap bitmap = readBitmap(vpnApplicationsData.getLocalPathUri());
                if (bitmap != null) {
                    listItemHolder.icon.setImageBitmap(readBitmap(vpnApplicationsData.getLocalPathUri()));
                    listItemHolder.shimmer.stopShimmer();

                } else {
                    listItemHolder.shimmer.stopShimmer();
                    listItemHolder.icon.setImageResource(R.drawable.tse);
                }

            } else {
                String path = getCachedIconPath(vpnApplicationsData.getApplicationId());
                if(!path.equals("")) {
                    listItemHolder.shimmer.stopShimmer();
                    listItemHolder.icon.setImageBitmap(readBitmap(path));
                }else{
                    listItemHolder.shimmer.startShimmer();
                    listItemHolder.icon.setImageResource(R.drawable.tse);
                }
            }

            listItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            listItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, listItemHolder.layout, context, position));
            listItemHolder.options.setOnClickListener(actions.getOptionsClickListener(appItem, context, listItemHolder.options, position));
        } else {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;
            if (vpnApplicationsData.getApplicationName() != null && !vpnApplicationsData.getApplicationName().equals("")) {
                gridItemHolder.title.setText(vpnApplicationsData.getApplicationName());
            } else {
                gridItemHolder.title.setText(context.getString(R.string.loading));
            }


            // The grid branch uses the same title and icon order as the list branch.
            if (vpnApplicationsData.getLocalPathUri() != null && !vpnApplicationsData.getLocalPathUri().equals("")) {
                gridItemHolder.shimmer.stopShimmer();
                Bitmap bitmap = readBitmap(vpnApplicationsData.getLocalPathUri());
                if (bitmap != null) {
                    gridItemHolder.icon.setImageBitmap(readBitmap(vpnApplicationsData.getLocalPathUri()));
                    gridItemHolder.shimmer.stopShimmer();
                } else {
                    gridItemHolder.shimmer.stopShimmer();
                    gridItemHolder.icon.setImageResource(R.drawable.tse);
                }

            } else {
                String path = getCachedIconPath(vpnApplicationsData.getApplicationId());
                if(!path.equals("")) {
                    gridItemHolder.shimmer.stopShimmer();
                    gridItemHolder.icon.setImageBitmap(readBitmap(path));
                }else{
                    gridItemHolder.shimmer.startShimmer();
                    gridItemHolder.icon.setImageResource(R.drawable.tse);
                }

            }

            gridItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            gridItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, gridItemHolder.layout, context, position));
        }


    }

    /**
     * Fills a type-4 row like bindVpnApplication, but with the web placeholder. It starts the
     * shimmer only when it is not already running, so binding a loading row again leaves the
     * running animation as it is.
     */
    public final void bindWebApplication(AppItem appItem, RecyclerView.ViewHolder holder, final int position) {
        VpnApplication vpnApplication = appItem.getVpnApplication();

        if (ApplicationData.layoutMode == 2) {
            ListItemHolder listItemHolder = (ListItemHolder) holder;
            listItemHolder.title.setText(vpnApplication.getDisplayName());

            listItemHolder.icon.setImageResource(R.drawable.ic_web);
            if (!vpnApplication.getIconID().equals("") && !vpnApplication.getIconID().equalsIgnoreCase("NA")) {
                if (!listItemHolder.shimmer.isShimmerStarted()) {
                    listItemHolder.shimmer.startShimmer();
                }

                loadIcon(listItemHolder.shimmer, listItemHolder.icon, vpnApplication.getIconID(), vpnApplication.getRoot_app_name(), appItem.getCount());
            }


            listItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));
            listItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, listItemHolder.layout, context, position));

            listItemHolder.options.setOnClickListener(actions.getOptionsClickListener(appItem, context, listItemHolder.options, position));

        } else {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;
            gridItemHolder.title.setText(vpnApplication.getDisplayName());

            gridItemHolder.icon.setImageResource(R.drawable.ic_web);
            if (!vpnApplication.getIconID().equals("") && !vpnApplication.getIconID().equalsIgnoreCase("NA")) {
                if (!gridItemHolder.shimmer.isShimmerStarted()) {
                    gridItemHolder.shimmer.startShimmer();
                }

                loadIcon(gridItemHolder.shimmer, gridItemHolder.icon, vpnApplication.getIconID(), vpnApplication.getRoot_app_name(), appItem.getCount());
            }

            gridItemHolder.layout.setOnClickListener(actions.getOnClickListener(appItem, context, position));


            gridItemHolder.layout.setOnLongClickListener(actions.getOnLongClickListener(appItem, gridItemHolder.layout, context, position));
        }
    }

    /**
     * With autoRefresh on, each call starts a new IconLoadTimer built with this adapter, the
     * values 180000 and 2000, and the same server, id, views and type. With autoRefresh off, the
     * shimmer is stopped so the placeholder stays still.
     */
    public final void scheduleIconRetry(final ShimmerFrameLayout shimmerFrameLayout, final ImageView iconImage, final String uuid, final String server, int appType) {
        if (autoRefresh) {
            IconLoadTimer timer = new IconLoadTimer(ApplicationListAdapter.this, 180000, 2000, server, uuid, iconImage, shimmerFrameLayout, appType);
            timer.start();
        } else {
            shimmerFrameLayout.stopShimmer();

        }
    }

    /**
     * Called from the constructor; it builds an AppDataRefreshTimer with this adapter and the
     * values 120000 and 2000, then starts it.
     */
    public final void startPollingTimer() {
        AppDataRefreshTimer appDataRefreshTimer = new AppDataRefreshTimer(ApplicationListAdapter.this, 120000, 2000);
        appDataRefreshTimer.start();
    }

    // Updates the status of the matching desktop item.
    public void updateDesktopStatus(HyworksDesktop desktop) {
        // Every type-6 item with the same desktop id receives the new status and is re-bound.
        // Items of other types are skipped before their desktop is read.
        for (int i = 0; i < items.size(); i++) {
            AppItem appItem = items.get(i);
            if (appItem.getCount() == 6) {
                if (appItem.getDesktop().getDesktopId().equals(desktop.getDesktopId())) {
                    appItem.getDesktop().setStatus(desktop.getStatus());
                    notifyItemChanged(i);
                }

            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are simply positions, so they shift whenever items are inserted, removed or filtered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only two view types exist: 28 for the header and -1 for every other item, whose layout
     * onCreateViewHolder picks from layoutMode instead.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getCount() == 28)
            return 28;
        else
            return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AppItem item = items.get(position);
        if (item.getCount() == 28) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // Counts every row except one for the header; with five items the title reads "<label>
            // (4)".
            String title = item.getLabel() + " (" + (getItemCount() - 1) + ")";
            headerHolder.title.setText(title);
            headerHolder.icon.setVisibility(View.VISIBLE);
            headerHolder.icon.setImageBitmap(item.getIcon());
            // SRC_IN keeps the icon's shape and paints it entirely in the accent colour.
            headerHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.accent), PorterDuff.Mode.SRC_IN);
        } else {

            // Switches on the adapter-wide viewType field, not on the row's own type. -1
            // dispatches per item through bindItem, while a fixed value binds every row with one
            // method, which expects each row to hold that kind of data.
            switch (viewType) {

                case -1:
                    bindItem(item, holder, position);
                    break;
                case 1:
                    bindTseApplication(item, holder, position);
                    break;
                case 3:
                case 11:
                    bindVpnApplication(item, holder, position);
                    break;
                case 4:
                    bindWebApplication(item, holder, position);
                    break;
                case 5:
                    bindApplication(item, holder, position);
                    break;
                case 6:
                    bindDesktop(item, holder, position);
                    break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 28) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_layout, parent, false);
            RecyclerView.ViewHolder headerHolder = new HeaderHolder(view);
            // In grid mode the header spans every column. The cast requires the RecyclerView to
            // use a StaggeredGridLayoutManager, because the inflated view's layout params are
            // generated from the parent.
            if (ApplicationData.layoutMode == 1) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) headerHolder.itemView.getLayoutParams();
                layoutParams.setFullSpan(true);
            }
            return headerHolder;
        } else {
            // layoutMode 1 yields grid rows and any other value yields list rows, and the bind
            // methods cast the holder to match.
            if (ApplicationData.layoutMode == 1) {
                View v = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);

                return new GridItemHolder(v);
            } else {
                View v = LayoutInflater.from(context).inflate(R.layout.applicationitem, parent, false);
                return new ListItemHolder(v);
            }
        }


    }
}
