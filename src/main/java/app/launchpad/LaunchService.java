/*
 * Contract for a server session. login may throw ErrorCodeException carrying the server's message,
 * process takes an argument and an integer id, and logOff ends the session.
 */
package app.launchpad;

import android.content.Context;

import app.login.ErrorCodeException;

import veldalin.model.common.VpnApplication;

public interface LaunchService {

    void showAllApps(Context context);

    Object process(Object arg, int processId) throws ErrorCodeException;

    void logOff();

    void onVpnStarted(VpnApplication applications);

    Object login(String serverAddress, String username, String password, String serverPort, String serverType,
                 Context context) throws ErrorCodeException;
}
