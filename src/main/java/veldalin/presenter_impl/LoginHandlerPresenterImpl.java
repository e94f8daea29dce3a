/*
 * Stores the given profile type and context and takes the LaunchpadClient singleton when built;
 * login, processLoginResult and getVPNData return null, while setVPNData, showResult and logOut do
 * nothing.
 */
package veldalin.presenter_impl;

import android.content.Context;

import androidx.annotation.Keep;

import app.login.ErrorCodeException;
import app.launchpad.LaunchpadClient;

import veldalin.model.common.VpnApplication;

@Keep
public class LoginHandlerPresenterImpl {

    private Context context;
    private String profileType;

    private LaunchpadClient main;

    public LoginHandlerPresenterImpl(String type, Context c) {
        profileType = type;
        context = c;

        main = LaunchpadClient.getInstance();
    }

    /**
     * Returns null for any arguments and never throws the declared ErrorCodeException.
     */
    public Object login(String username, String password, String domain, String XYPProfileAddrInfo, String response, Context context) throws ErrorCodeException {
        return null;
    }

    public Object processLoginResult(Object resultObject, int resultType) throws ErrorCodeException {
        return null;
    }

    public void setVPNData(VpnApplication app) {

    }

    public VpnApplication getVPNData() {
        return null;
    }

    public void showResult(Context ctx) {

    }

    public void logOut() {

    }
}
