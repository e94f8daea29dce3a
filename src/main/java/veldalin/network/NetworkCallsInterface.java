package veldalin.network;

import androidx.annotation.Keep;

import i.a.f_2;

import q.y0.a;
import q.y0.o_2;

/**
 * Paths start with "/", so they resolve from the host root of the base URL rather than under any
 * base path.
 */
@Keep
public interface NetworkCallsInterface {
    @o_2("/fes-agent/sal")
    f_2<String> getL3Config(@a String xmlBody);

    @o_2("/launchpad/")
    f_2<String> getTseRealmData(@a String xmlBody);

    @o_2("/fest_agent/sal")
    f_2<String> getVpnRealmData(@a String xmlBody);

    @q.y0.f_2("/fes-bin/public/verinfo.js")
    f_2<String> getVerinfo();

    @o_2("/fes-bin/HostedApps.cgi")
    f_2<String> hyworksCall(@a String xmlBody);

    @o_2("/fes-bin/OTPAuth.cgi")
    f_2<String> sendOTPrequest(@a String xmlBody);

    @o_2("/ba_agent/ba")
    f_2<String> verifyOTPRequest(@a String xmlBody);
}
