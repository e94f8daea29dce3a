/*
 * Declares the gateway endpoints as Retrofit calls that take an XML string body and return the
 * response body as a string Observable. getL3Config and getVpnRealmData post to the same path.
 */
package veldalin.network;

import androidx.annotation.Keep;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Keep
public interface NetworkCallsInterface {
    /**
     * The leading slash resolves the path from the host root, so any path in the base URL is
     * dropped.
     */
    @POST("/fes_agent/sal")
    Observable<String> getL3Config(@Body String xmlBody);

    @POST("/launchpad/")
    Observable<String> getTseRealmData(@Body String xmlBody);

    @POST("/fes_agent/sal")
    Observable<String> getVpnRealmData(@Body String xmlBody);

    @retrofit2.http.GET("/fes-bin/public/verinfo.js")
    Observable<String> getVerinfo();

    @POST("/fes-bin/HostedApps.cgi")
    Observable<String> hyworksCall(@Body String xmlBody);

    @POST("/fes-bin/OTPAuth.cgi")
    Observable<String> sendOTPrequest(@Body String xmlBody);

    @POST("/ba_agent/ba")
    Observable<String> verifyOTPRequest(@Body String xmlBody);
}
