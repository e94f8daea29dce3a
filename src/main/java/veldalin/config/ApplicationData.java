/*
 * Holds process-wide state in public static fields that other classes read and write directly, and
 * sets the app up once when the Intune managed application is created. onMAMCreate starts
 * analytics and error handling, creates the shared proxy helper and pending-request list, and
 * subscribes to EventBus. It also registers a broadcast receiver that resets the launch index and
 * a compliance notification receiver. onTerminate undoes the EventBus and receiver registrations,
 * and static helpers write or delete one serialized application list per user name.
 */
package veldalin.config;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiver;
import com.microsoft.intune.mam.client.notification.MAMNotificationReceiverRegistry;
import com.microsoft.intune.mam.policy.notification.MAMNotification;
import com.microsoft.intune.mam.policy.notification.MAMNotificationType;

import app.error.ErrorHandler;
import com.microsoft.intune.mam.client.app.MAMApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.DrawerActivity;
import app.data.Analytics;
import app.proxy2.ProxyManager;
import app.model.HyworksHolder;

import veldalin.model.Profile;
import veldalin.model.common.TSEApplicationsData;

/**
 * custom application holding shared application data and lifecycle handling
 */
public class ApplicationData extends MAMApplication {
    /**
     * Created and registered in onMAMCreate and unregistered in onTerminate, so it is null before
     * creation.
     */
    public ClearLaunchDataReceiver clearDataReceiver;
    public static boolean debugEnabled=false;
    public static ArrayList<Profile> profiles;
    public static boolean profilesLoaded=false;
    public static ArrayList<DrawerActivity> pendingRequests=null;
    public static String serverUrl;
    public static String userName;
    public static String password;
    public static String domain;
    public static String sessionId;
    public static String firstKey ="";
    public static String secondKey ="";
    public static String thirdKey ="";
    public static String fourthKey ="";
    public static String fifthKey="";
    public static ProxyManager appHelper;
    public static boolean isActive;
    public static String launchToken="";
    public static int displayMode=1;
    /**
     * ApplicationListFragment shows a single-column list when this is 2 and a staggered grid for
     * any other value.
     */
    public static int layoutMode=1;
    /**
     * onEvent sets this back to true each time a HyworksHolder event is posted.
     */
    public static boolean needsRefresh=true;
    /**
     * -1 means no launched entry; ClearLaunchDataReceiver puts it back to -1 whenever the
     * clearAppLaunchData broadcast arrives.
     */
    public static int launchedIndex=-1;
    public static String appLaunchData="";
    /** The desktop broker's session: client id and servers from its login, and its state. */
    public static String clientId;
    public static String primaryServer;
    public static String primaryPort;
    public static String secondaryServer;
    public static String secondaryPort;
    public static boolean hyworksLoggedIn;
    public static boolean hyworksReconnected;

    static {
        new HashMap<>();
    }

    /**
     * Writes the whole list with Java serialization into the app-private file named DATA_LIST
     * followed by the user name, replacing earlier contents. Being static synchronized, concurrent
     * saves run one at a time on the class lock. Returns false on any IOException, which includes
     * an element that is not Serializable.
     */
    public static synchronized boolean saveApplicationList(Context context, ArrayList<TSEApplicationsData> data, String userName){
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = context.openFileOutput( "DATA_LIST"+userName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.close();
            fos.close();
        }catch (IOException ioe){
            PLog.e("ApplicationData", ioe);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
        return true;
    }

    public static void deleteSerializedData(Context context, String userName){
        // Removes the same per-user file that saveApplicationList writes; a missing file gives
        // false and nothing is logged.
        boolean result = context.deleteFile("DATA_LIST"+userName);
        if(result){
            PLog.i("APPLICATIONDATA.deleteSerializedData", "FILE DELETED");
        }
    }

    public static void noOp(String x) {

    }

    public class ClearLaunchDataReceiver extends MAMBroadcastReceiver {

        @Override
        public void onMAMReceive(Context arg0, Intent intent) {
            // Writes the outer class's static field, so the reset is seen by every reader in the
            // process.
            launchedIndex = -1;
        }
    }

    @Override
    public void onMAMCreate() {
        super.onMAMCreate();
        Analytics.init(this);
        ErrorHandler.init(this);
        Analytics.start(this);

        pendingRequests = new ArrayList<>();
        appHelper = new ProxyManager(this);
        // register is called only while isRegistered reports false for this object, and
        // onTerminate calls unregister only while it reports true, which keeps the two calls paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register( this);
        }

        clearDataReceiver = new ClearLaunchDataReceiver();
        IntentFilter intentFilter = new IntentFilter("clearAppLaunchData");
        registerReceiver(clearDataReceiver, intentFilter);
        // Both builders have no detections added, so the installed thread and VM policies replace
        // any earlier ones with policies that check nothing.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The compliance receiver only logs the change and returns true to report the notification
        // as handled.
        MAMComponents.get(MAMNotificationReceiverRegistry.class).registerReceiver(
                new MAMNotificationReceiver() {
                    @Override
                    public boolean onReceive(MAMNotification mamNotification) {
                        PLog.d("INTUNES_USER_UPN", "Compliance status changed.");
                        return true;
                    }
                }, MAMNotificationType.COMPLIANCE_STATUS);


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (EventBus.getDefault().isRegistered( this)) {
            EventBus.getDefault().unregister( this);
        }
        // Pairs with the registerReceiver call in onMAMCreate, the only place clearDataReceiver is
        // set.
        unregisterReceiver(clearDataReceiver);
    }

    @Subscribe
    public void onEvent(HyworksHolder holder){
        // Only sets the flag; no reload happens in this class.
        needsRefresh=true;
    }
}
