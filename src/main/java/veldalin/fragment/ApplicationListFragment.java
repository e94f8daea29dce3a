/*
 * Shows one category of applications or desktops, chosen by the APP_TYPE argument, in a
 * RecyclerView laid out as a list or a grid. Loading waits for the first global layout so the
 * view's width is known. It then gathers items for that type through the BaseFragment builders,
 * marks those already among the favourites as checked, and attaches a new adapter. EventBus events
 * update desktop status or selection in the adapter, or rebuild the layout manager. The fragment
 * subscribes when its view is created and unsubscribes in onDestroy.
 */
package veldalin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import org.accops.veldalin.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.BaseActivity;
import app.home.ApplicationListAdapter;
import app.favourites.FavouriteApps;
import app.model.DesktopHolder;
import app.model.AppSelection;
import app.model.PortHolder;
import app.parcel.AppItem;

import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.presenter_impl.HyworksLoginPresenterImpl;

public class ApplicationListFragment extends BaseFragment {

    /**
     * Category code from the APP_TYPE argument: 1 local applications, 3 or 11 VPN applications, 4
     * combined VPN and connector applications, 5 Hyworks applications, 6 Hyworks desktops. Any
     * other value matches no case and loads nothing.
     */
    public int appType;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Rebuilt on each loadItems and handed to the adapter as its data.
     */
    public ArrayList<AppItem> allItems;
    public ApplicationListAdapter adapter;
    /**
     * Favourites snapshot taken in loadItems, used only to decide which new items start checked.
     */
    public ArrayList<AppItem> existingItems;

    /**
     * Appends every item in newItems to allItems, matched or not, after setting checked on each
     * item that matches a favourite of the same kind. Keys by count: 1 local application id, 4 VPN
     * display name among count 4 favourites, 5 application id, 6 desktop id. Other counts are
     * added unchecked. Both lists must already be set, which loadItems does first.
     */
    public final void addItemsIfAbsent(ArrayList<AppItem> newItems){
        for(AppItem item : newItems){
            switch (item.getCount()){
                case 1:
                    boolean exists=false;
                    for (AppItem appItem : existingItems) {
                        if (appItem.getCount() == 1 && item.getApplicationsData().getApplicationId().equals(appItem.getApplicationsData().getApplicationId())) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        item.setChecked(true);
                    }
                    break;
                case 3:
                // Codes 3 and 11 form one group matched on display name, so a favourite saved
                // under either code checks an item of the other.
                case 11:
                    exists=false;
                    for (AppItem appItem : existingItems) {
                        if (appItem.getCount() == 3||appItem.getCount()==11) {
                            if(appItem.getVpnApplication().getDisplayName().equals( item.getVpnApplication().getDisplayName())){
                                exists=true;
                                break;
                            }
                        }
                    }
                    if(exists) {
                        item.setChecked(true);
                    }
                    break;
                case 4:
                    exists=false;
                    for (AppItem appItem : existingItems) {
                        if (appItem.getCount() == 4) {
                            if(appItem.getVpnApplication().getDisplayName().equals( item.getVpnApplication().getDisplayName())){
                                exists=true;
                                break;
                            }
                        }
                    }
                    if(exists) {
                        item.setChecked(true);
                    }
                    break;
                case 5:
                    exists=false;
                    for (AppItem appItem : existingItems) {
                        if (appItem.getCount() == 5) {
                            if(appItem.getApplication().getApplicationId().equals( item.getApplication().getApplicationId())){
                                exists=true;
                                break;
                            }
                        }
                    }
                    if(exists) {
                        item.setChecked(true);
                    }
                    break;
                case 6:
                    exists=false;
                    for (AppItem appItem : existingItems) {
                        if (appItem.getCount() == 6) {
                            if(appItem.getDesktop().getDesktopId().equals( item.getDesktop().getDesktopId())){
                                exists=true;
                                break;
                            }
                        }
                    }
                    if(exists) {
                        item.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        }
        allItems.addAll(newItems);
    }

    public final int calculateColumnCount(){
        // Fits columns at least 120 dp wide into the current width, rounding down. If dpToPx(120)
        // returns 360 and the view is 1080 pixels wide, that gives 3 columns. Before layout the
        // width is 0, which gives 0 and is raised to 1.
        int colCount=recyclerView.getWidth()/BaseActivity.dpToPx( 120);
        if(colCount<1){
            colCount=1;
        }
        return colCount;
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.appsList);
    }

    /**
     * Must run after layout, since the grid column count depends on the RecyclerView width;
     * registerLayoutListener arranges that.
     */
    public final void loadItems() {
        allItems =new ArrayList<>();
        existingItems=new ArrayList<>();
        // Items are flagged only against this snapshot, so favourites changed later show up only
        // when loadItems runs again.
        existingItems.addAll(FavouriteApps.getFavourites());
        ArrayList<AppItem> itemsToAdd;
        switch (appType){
            case 1:
                itemsToAdd=getLocalApplicationItems();
                addItemsIfAbsent(itemsToAdd);
                break;
            case 11:
            case 3:
                itemsToAdd=getFilteredVpnItems();
                addItemsIfAbsent(itemsToAdd);
                itemsToAdd=getVpnApplicationItems();
                addItemsIfAbsent(itemsToAdd);
                break;
            case 4:
                itemsToAdd =getCombinedVpnItems();
                addItemsIfAbsent(itemsToAdd);
                break;
            case 5:
                // Items saved on the device take priority for types 5 and 6. The presenter's
                // static lists are used only when nothing is saved, and if both are empty nothing
                // is added.
                if(getHyworksApplicationItems().size()>0) {
                    itemsToAdd=getHyworksApplicationItems();
                    addItemsIfAbsent(itemsToAdd);
                }else{
                    if(HyworksLoginPresenterImpl.hyworksApplications!=null&&HyworksLoginPresenterImpl.hyworksApplications.size()>0) {
                        itemsToAdd=new ArrayList<>();
                        for(HyworksApplication application:HyworksLoginPresenterImpl.hyworksApplications){
                            AppItem item=new AppItem();
                            item.setCount(5);
                            item.setApplication(application);
                            item.setLabel( application.getApplicationName());
                            itemsToAdd.add( item);
                        }
                        addItemsIfAbsent(itemsToAdd);
                    }
                }
                break;
            case 6:
                if(getDesktopItems().size()>0){
                    itemsToAdd=getDesktopItems();
                    addItemsIfAbsent( itemsToAdd);
                }else{
                    if(HyworksLoginPresenterImpl.hyworksDesktops !=null && HyworksLoginPresenterImpl.hyworksDesktops.size()>0){
                        itemsToAdd=new ArrayList<>();
                        for(HyworksDesktop desktop: HyworksLoginPresenterImpl.hyworksDesktops){
                            AppItem item=new AppItem();
                            item.setCount(6);
                            item.setDesktop(desktop);
                            item.setLabel(desktop.getDesktopName());
                            itemsToAdd.add(item);
                        }
                        addItemsIfAbsent(itemsToAdd);
                    }
                }
                break;
        }
        // With no items, no new adapter is created or attached, so the event handlers below, which
        // test adapter for null, do nothing.
        if(allItems.size()>0) {

            adapter = new ApplicationListAdapter( getContext(), allItems, recyclerView, ApplicationData.layoutMode, appType);
            // Stable ids must be set before the adapter gets observers, which happens when
            // setupLayoutManager attaches it next.
            adapter.setHasStableIds( true);
            setupLayoutManager();
        }
    }

    public final void setupLayoutManager(){
        RecyclerView.LayoutManager layoutManager = null;
        // Mode 2 gives a vertical list. Any other mode gives a vertical staggered grid,
        // orientation 1, whose column count comes from the current width.
        if(ApplicationData.layoutMode ==2) {
            layoutManager = new LinearLayoutManager( getContext());
        }else {
            layoutManager = new StaggeredGridLayoutManager(calculateColumnCount(), 1);
        }
        recyclerView.setLayoutManager( layoutManager);
        // Reattaching the adapter makes the new layout manager lay out the same items.
        recyclerView.setAdapter( adapter);
    }

    public final void registerLayoutListener(){
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first means loadItems runs for the first layout pass only, not
                // on every later one.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadItems();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState);
        // If APP_TYPE is absent, getInt returns 0, which matches no case in loadItems and leaves
        // the list empty.
        appType = this.getArguments().getInt( "APP_TYPE");
        registerLayoutListener();
    }

    @Subscribe
    public void onEvent(DesktopHolder desktopHolder){
        // Events can arrive before loadItems runs or after it found no items, hence the null
        // check.
        if(adapter!=null){
            adapter.updateDesktopStatus(desktopHolder.getDesktop());
        }
    }

    @Subscribe
    public void onEvent(AppSelection appSelection){
        if(adapter!=null){
            adapter.setItemSelected(appSelection.getApplication(), appSelection.getSelected());
        }
    }

    @Subscribe
    public void onEvent(PortHolder portHolder){
        // Rebuilds the layout manager so the column count is recomputed from the current width.
        setupLayoutManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setHasOptionsMenu( true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the search action and shows the grid type action while this fragment's menu is
        // active; each is skipped if the menu lacks it.
        MenuItem item = menu.findItem( R.id.search);
        if(item!=null) {
            item.setVisible( false);
        }
        item=menu.findItem( R.id.grid_type);
        if(item!=null){
            item.setVisible( true);
        }
        super.onCreateOptionsMenu( menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from( getContext()).inflate( R.layout.fragment_apps_list, container, false);
        initRecyclerView();
        // This mirrors ApplicationData: register is called only when isRegistered is false, and
        // onDestroy calls unregister only when it is true.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register( this);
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
        // Unsubscribing here rather than when the view goes keeps the subscription for the
        // fragment's whole life.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister( this);
        }
    }

}
