/*
 * Sends one keep-alive request to the current profile's server each time the service is started.
 * The request is built from the VPN session id and the client and server fields held in static
 * application data, then serialized and trimmed. It is sent on an IO thread, and the response or
 * error is only logged on the main thread. Any exception while preparing the call is swallowed.
 */
package veldalin.services;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.andro.utility.PLog;
import com.microsoft.intune.mam.client.app.MAMService;

import app.handshake.VpnSessionState;

import app.profile.ProfileManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import common.CommonUtils;

import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksKeepAliveSession;
import veldalin.network.NetworkCalls;

public class KeepAliveService extends MAMService {

    @Override
    public IBinder onMAMBind(Intent intent) {
        return null;
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        PLog.d("KeepAlive","Keep Alive Service Disabled.");
        try {
            String strKeepAliveRequest = buildKeepAliveRequest(this.getApplicationContext());
            String url;
            // The port is appended only when it is not 443, so port 8443 gives the server followed
            // by ":8443", while 443 gives the bare server string.
            if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
                url = ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort();
            } else {
                url = ProfileManager.getCurrentProfile().getServer();
            }
            // Nothing is sent if serialization yields null or an empty string.
            if (strKeepAliveRequest != null && !strKeepAliveRequest.equals("")) {
                strKeepAliveRequest = CommonUtils.trimLines(strKeepAliveRequest);
                PLog.d("KeepAlive",strKeepAliveRequest);
                NetworkCalls.getInstance().sendHyworksCall(strKeepAliveRequest, url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            logSuccess(s);
                        }, e -> {
                            logFailure(e);
                        });
            }
        } catch (Exception ex) {
            //Do nothing
        }
        return super.onMAMStartCommand(intent, flags, startId);
    }

    public final String buildKeepAliveRequest(Context mContext) {
        HyworksKeepAliveSession hyworksKeepAliveSession = new HyworksKeepAliveSession();
        // Every request carries the fixed type value "9". The other fields are read from shared
        // static state at call time, so they must be set before the service is started.
        hyworksKeepAliveSession.setType("9");
        hyworksKeepAliveSession.setSessionId(VpnSessionState.sessionId);
        hyworksKeepAliveSession.setClientId(ApplicationData.clientId);
        hyworksKeepAliveSession.setPrimaryPort(ApplicationData.primaryPort);
        hyworksKeepAliveSession.setPrimaryServer(ApplicationData.primaryServer);
        hyworksKeepAliveSession.setSecondaryServer(ApplicationData.secondaryServer);
        hyworksKeepAliveSession.setSecondaryPort(ApplicationData.secondaryPort);
        return CommonUtils.serializeKeepAlive(hyworksKeepAliveSession);
    }

    public final void logSuccess(String response) {
        PLog.d("KeepAlive","Success Resp"+response);
    }

    public final void logFailure(Throwable throwable) {
        PLog.d("KeepAlive","Fail "+throwable.getMessage());
    }
}
