/*
 * Builds and sends two session-ending requests to the server of the current profile: a disconnect
 * (type "7") and a logout (type "8"). Each is filled from the shared session id, client id and
 * server fields. Both send on an IO thread and observe on the main thread. Both use the same empty
 * success and error handlers, so replies and failures have no visible effect.
 */
package veldalin.presenter_impl;

import androidx.annotation.Keep;

import app.profile.ProfileManager;

import app.handshake.VpnSessionState;

import common.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import veldalin.config.ApplicationData;
import veldalin.model.hyworks.HyworksDisconnectUser;
import veldalin.model.hyworks.HyworksLogoutUser;
import veldalin.network.NetworkCalls;

@Keep
public class HyworksDisconnectPresenter {

    private Observable<String> logoutUser;

    /**
     * Both requests share this handler, so their errors are dropped.
     */
    private void logoutError(Throwable e) {
    }

    private void logoutSuccess(String strResponse) {
    }

    /**
     * The port is always appended, even 443: server "host" with port 443 gives "host:443". Nothing
     * is sent when the message is empty.
     */
    public void disconnectHyworks() {
        String msg = getHyworksDisconnectUserMessageToSend();
        if (msg != null && !msg.equals("")) {
            NetworkCalls.getInstance().sendHyworksCall(msg, ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::logoutSuccess,
                            this::logoutError
                    );
        }
    }

    /**
     * Returns "" when serialization gives "", which disconnectHyworks treats as nothing to send.
     */
    public String getHyworksDisconnectUserMessageToSend() {
        HyworksDisconnectUser disconnectUser = new HyworksDisconnectUser();
        disconnectUser.setType("7");
        disconnectUser.setSessionId(VpnSessionState.sessionId);
        disconnectUser.setClientId(ApplicationData.clientId);
        disconnectUser.setPrimaryServer(ApplicationData.primaryServer);
        disconnectUser.setPrimaryPort(ApplicationData.primaryPort);
        disconnectUser.setSecondaryServer(ApplicationData.secondaryServer);
        disconnectUser.setSecondaryPort(ApplicationData.secondaryPort);

        String msg = CommonUtils.serializeDisconnectUser(disconnectUser);
        if (!msg.equals("")) {
            msg = CommonUtils.trimLines(msg);
            return msg;
        }
        return "";
    }

    /**
     * Uses the same fields as the disconnect message, but with type "8" and the logout serializer.
     */
    public String getHyworksLogoutUserMessageToSend() {
        HyworksLogoutUser logoutUser = new HyworksLogoutUser();
        logoutUser.setSessionId(VpnSessionState.sessionId);
        logoutUser.setClientId(ApplicationData.clientId);
        logoutUser.setPrimaryPort(ApplicationData.primaryPort);
        logoutUser.setPrimaryServer(ApplicationData.primaryServer);
        logoutUser.setSecondaryServer(ApplicationData.secondaryServer);
        logoutUser.setSecondaryPort(ApplicationData.secondaryPort);
        logoutUser.setType("8");

        String msg = CommonUtils.serializeLogout(logoutUser);
        if (!msg.equals("")) {
            msg = CommonUtils.trimLines(msg);
            return msg;
        }
        return "";
    }

    /**
     * Uses the same send path and handlers as disconnectHyworks, with the logout message.
     */
    public void logoutFromHyworks() {
        String msg = getHyworksLogoutUserMessageToSend();
        if (msg != null && !msg.equals("")) {
            NetworkCalls.getInstance().sendHyworksCall(msg, ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::logoutSuccess,
                            this::logoutError
                    );
        }
    }
}
