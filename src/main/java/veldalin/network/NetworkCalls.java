/*
 * Builds Retrofit services on demand for the gateway's XML endpoints and returns each call as an
 * RxJava Observable of the raw response string. Every method prefixes a scheme to the host-style
 * url, builds a new Retrofit from it with a header map from RequestHeaders, and calls one
 * NetworkCallsInterface method. Callers reach the methods through the lazily created single
 * instance. As usual with Retrofit's RxJava adapter, no request is sent until the Observable is
 * subscribed.
 */
package veldalin.network;

import androidx.annotation.Keep;

import io.reactivex.Observable;

import retrofit2.Retrofit;

import veldalin.config.ApplicationData;

@Keep
public class NetworkCalls {
    private static NetworkCalls networkCalls = null;
    private NetworkCallsInterface service;

    /**
     * Creates the instance on the first call and returns that same one afterwards. The check is
     * not synchronized.
     */
    public static NetworkCalls getInstance() {
        if (networkCalls == null) {
            networkCalls = new NetworkCalls();
        }
        return networkCalls;
    }

    public Observable<String> getRealmData(String xmlBody, String url) {
        String baseUrl;
        if (ApplicationData.displayMode == 2)
            baseUrl = "http://" + url;
        else
            baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        // The base URL passed here keeps its scheme. getRequestHeaders strips the scheme only for
        // the Host header.
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        if (ApplicationData.displayMode == 2)
            return service.getTseRealmData(xmlBody);
        else
            return service.getVpnRealmData(xmlBody);
    }

    /**
     * Unlike getRealmData, the caller chooses the scheme here, and the /launchpad/ endpoint is
     * always used.
     */
    public Observable<String> getTSERealmData(String xmlBody, String url, boolean isHttps) {
        String baseUrl;
        if (isHttps) {
            baseUrl = "https://" + url;
        } else {
            baseUrl = "http://" + url;
        }
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        return service.getTseRealmData(xmlBody);
    }

    public Observable<String> getVpnRealmData(String xmlBody, String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        return service.getVpnRealmData(xmlBody);
    }

    /**
     * A GET with no body, so the Hyworks header set is requested with length 0.
     */
    public Observable<String> getVerinfo(String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeadersForHyworks(baseUrl, 0), retrofit));
        return service.getVerinfo();
    }

    /**
     * xmlBody must be non-null, because its length() is taken while the headers are built.
     */
    public Observable<String> sendHyworksCall(String xmlBody, String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeadersForHyworks(baseUrl, xmlBody.length()), retrofit));
        return service.hyworksCall(xmlBody);
    }

    public Observable<String> getL3Data(String xmlBody, String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        return service.getL3Config(xmlBody);
    }

    /**
     * Sends the body to the OTP CGI endpoint. Verification below goes to a different path,
     * /ba_agent/ba.
     */
    public Observable<String> sendOTPRequest(String xmlBody, String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        return service.sendOTPrequest(xmlBody);
    }

    public Observable<String> verifyOTPRequest(String xmlBody, String url) {
        String baseUrl = "https://" + url;
        Retrofit.Builder retrofit = RetrofitBuilder.getRetrofitBuilder(baseUrl);
        NetworkCallsInterface service = RetrofitBuilder.createService(NetworkCallsInterface.class,
                RetrofitBuilder.setRequestHeadersAndGetRetrofit(RequestHeaders.getRequestHeaders(baseUrl), retrofit));
        return service.verifyOTPRequest(xmlBody);
    }
}
