/*
 * Base for the app's fragments: builds list items for each application source and offers dialog
 * and keyboard helpers. Each item builder reads one source, wraps each entry in an AppItem and
 * sets a count marking its kind, the codes ApplicationListFragment matches on. The sources are
 * stored Hyworks applications or desktops, VPN groups parsed from the saved login data, or the
 * current profile's local applications. Every builder returns an empty list, never null, when its
 * source is empty or missing. The progress helpers share one dialog per fragment.
 */
package veldalin.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.handshake.VpnSessionState;
import app.handshake.LoginDataParser;
import app.profile.ProfileManager;
import app.parcel.AppItem;
import app.data.Analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;

import common.CommonUtils;

import org.accops.veldalin.R;

import veldalin.model.common.TSEApplicationsData;
import veldalin.model.common.VpnApplication;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksDesktop;

public class BaseFragment extends Fragment {
    /**
     * Created on the first showProgress and reused afterwards; null until then.
     */
    public ProgressDialog progressDialog;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    /**
     * Returns false so the touch is not consumed and the view still handles it; only the keyboard
     * is hidden.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent ev) {
        //hiding keyboard here
        hideKeyboard( getActivity());
        return false;
    }

    /**
     * Tints the text cursor through reflection: reads TextView's private cursor resource id and
     * editor, tints that drawable, and writes it into the editor's mCursorDrawable field as a
     * two-element array. Any failure, such as a missing field or a null drawable, is swallowed and
     * the cursor keeps its look, since the write is the last step.
     */
    public static void setCursorColor(EditText editText, int color){
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(editText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing if showProgress never ran.
     */
    public void dismissProgress(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Wraps each Hyworks application stored on the device in an AppItem with count 5, labelled
     * with its name; a null or empty result gives an empty list.
     */
    public ArrayList<AppItem> getHyworksApplicationItems(){
        ArrayList<AppItem> listViewItems = new ArrayList<>();
        ArrayList<HyworksApplication> hyworksApplications = CommonUtils.getHyworksApps( getContext());
        if(hyworksApplications!=null && hyworksApplications.size()>0){
            for(HyworksApplication application:hyworksApplications){
                AppItem appItem=new AppItem();
                appItem.setCount(5);
                appItem.setApplication(application);
                appItem.setLabel( application.getApplicationName());
                listViewItems.add( appItem);
            }
        }
        return listViewItems;
    }

    /**
     * Same as getHyworksApplicationItems but for desktops, tagged with count 6 and labelled with
     * the desktop name.
     */
    public ArrayList<AppItem> getDesktopItems(){
        ArrayList<AppItem> listViewItems = new ArrayList<>();
        ArrayList<HyworksDesktop> desktops=CommonUtils.getHyworksDesktops( getContext());
        if(desktops!=null&&desktops.size()>0){
            for(HyworksDesktop desktop:desktops){
                AppItem appItem = new AppItem();
                appItem.setCount(6);
                appItem.setDesktop(desktop);
                appItem.setLabel(desktop.getDesktopName());
                listViewItems.add(appItem);
            }
        }
        return listViewItems;
    }

    /**
     * Returns the saved LOGIN_DATA string from the PREFERENCES file, or an empty string when none
     * is saved, which the VPN builders treat as no login.
     */
    public String getLoginData(){
        SharedPreferences preferences=getContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        return preferences.getString("LOGIN_DATA","");
    }

    /**
     * Parses the vpnApps group from the login data, keeps entries not marked hidden and tags each
     * with count 3. getFilteredVpnItems does the same with the filteredVpnApps group, so for type
     * 3 both groups end up in one list, filtered ones first.
     */
    public ArrayList<AppItem> getVpnApplicationItems(){
        ArrayList<AppItem> listViewItems= new ArrayList<>();
        String loginData=getLoginData();
        if(!loginData.equals( ""))
        {
            ArrayList<VpnApplication> vpnApplications = LoginDataParser.parseAppsByType(loginData, VpnSessionState.vpnApps);
            if (vpnApplications != null && vpnApplications.size() > 0) {
                for (VpnApplication application : vpnApplications) {
                    if(!application.isHideApplication()) {
                        AppItem appItem = new AppItem();
                        appItem.setCount(3);
                        appItem.setVpnApplication( application);
                        appItem.setLabel( application.getDisplayName());
                        listViewItems.add( appItem);
                    }
                }
            }
        }
        return listViewItems;
    }

    public ArrayList<AppItem> getFilteredVpnItems(){
        ArrayList<AppItem> listViewItems= new ArrayList<>();
        String loginData=getLoginData();
        if(!loginData.equals( ""))
        {
            ArrayList<VpnApplication> vpnApplications = LoginDataParser.parseAppsByType(loginData, VpnSessionState.filteredVpnApps);
            if (vpnApplications != null && vpnApplications.size() > 0) {
                for (VpnApplication application : vpnApplications) {
                    if(!application.isHideApplication()) {
                        AppItem appItem = new AppItem();
                        appItem.setCount(3);
                        appItem.setVpnApplication( application);
                        appItem.setLabel( application.getDisplayName());
                        listViewItems.add( appItem);
                    }
                }
            }
        }
        return listViewItems;
    }

    public ArrayList<AppItem> getLocalApplicationItems(){
        ArrayList<AppItem> listViewItems= new ArrayList<>();
        // Loads the list stored under the current profile's nickname, so ProfileManager must have
        // a current profile.
        ArrayList<TSEApplicationsData> applicationsData= Analytics.getApplications( ProfileManager.getCurrentProfile().getNickName());
        if (applicationsData != null && applicationsData.size() > 0) {
            for(int i=0; i<applicationsData.size(); i++) {
                AppItem appItem = new AppItem();
                appItem.setCount(1);
                appItem.setApplicationsData( applicationsData.get( i));
                // A null application name becomes an empty label, so the label is never null.
                appItem.setLabel(appItem.getApplicationsData().getApplicationName() !=null?applicationsData.get(i).getApplicationName():"");
                listViewItems.add(appItem);
            }
        }
        return listViewItems;
    }

    /**
     * Joins the combinedVpnApps group with the connectorApps group, connectors after, and tags
     * each visible entry with count 4. A null first group is replaced by an empty list so the
     * connectors still appear; a null second group adds nothing.
     */
    public ArrayList<AppItem> getCombinedVpnItems(){
        ArrayList<AppItem> listViewItems=new ArrayList<>();
        String loginData=getLoginData();
        if(!loginData.equals( "")) {
            ArrayList<VpnApplication> vpnApplications = LoginDataParser.parseAppsByType( loginData, VpnSessionState.combinedVpnApps);
            ArrayList<VpnApplication> connectorApplications = LoginDataParser.parseAppsByType( loginData, VpnSessionState.connectorApps);
            if(vpnApplications!=null){
                if(connectorApplications!=null){
                    vpnApplications.addAll( connectorApplications);
                }
            }else {
                vpnApplications= new ArrayList<>();
                if(connectorApplications!=null){
                    vpnApplications.addAll( connectorApplications);
                }
            }
            if (vpnApplications != null && vpnApplications.size() > 0) {
                for (VpnApplication application : vpnApplications) {
                    if (!application.isHideApplication()) {
                        AppItem appItem = new AppItem();
                        appItem.setCount( 4);
                        appItem.setVpnApplication( application);
                        appItem.setLabel(application.getDisplayName() );
                        listViewItems.add(appItem);
                    }
                }
            }
        }
        return listViewItems;
    }

    /**
     * The input service comes from getActivity(), but the window token comes from the given
     * activity's focused view. When nothing is focused, getCurrentFocus returns null, the
     * exception is swallowed and the keyboard stays as it was.
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the given view's window token instead of the focused view, so no focus is needed; any
     * exception is swallowed.
     */
    public void hideKeyboardForView(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the view tree depth-first from container, giving every view except EditTexts a touch
     * listener that hides the keyboard. Tapping outside a text field dismisses the keyboard, while
     * tapping a field does not. ViewGroups get the listener too before their children are visited.
     * Any touch listener already set on a view is replaced.
     */
    public void attachTouchListeners(View container) {
        // Attach keyboard hiding listener to all views except EditTexts

        if (!(container instanceof EditText)) {
            // attach touch listeners to the main views other than edit text
            container.setOnTouchListener((view, motionEvent) -> hideKeyboardOnTouch(view,motionEvent));
        }
        // if it is viewGroup, then recursively call this function to get deep inside all elements
        if (container instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
                View innerView = ((ViewGroup) container).getChildAt(i);
                attachTouchListeners(innerView);
            }
        }
    }

    /**
     * Reuses the single dialog and updates its message. The user cannot cancel it, so
     * dismissProgress must be called to close it.
     */
    public void showProgress(String message) {
        if(progressDialog==null) {
            progressDialog = new ProgressDialog( getContext());
        }
        progressDialog.setMessage( message);
        progressDialog.setCancelable( false);
        progressDialog.show();
    }

    /**
     * A one-button dialog whose OK button only dismisses it; nothing is reported back to the
     * caller.
     */
    public void showAlert(String message){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder( getContext());
        alertDialog.setMessage( message);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view. singleIme true uses
     * SHOW_FORCED, otherwise SHOW_IMPLICIT. Unlike the hide helpers, exceptions here are not
     * caught, so an attached activity is required.
     */
    public void focusAndShowKeyboard( View view, boolean singleIme) {
        final InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        int mode;
        if (singleIme) {
            mode = InputMethodManager.SHOW_FORCED;
        } else {
            mode = InputMethodManager.SHOW_IMPLICIT;
        }
        imm.showSoftInput( view, mode);

    }


}
