/*
 * Supplies the fixed HTTP headers for gateway requests, either written directly onto an
 * HttpsURLConnection or returned as a map for Retrofit.
 */
package veldalin.network;

import androidx.annotation.Keep;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

@Keep
public class RequestHeaders {


    public static void addRequestHeaders(HttpsURLConnection connection, String host) {
        connection.setDoOutput(true);
        connection.setConnectTimeout(120000);
        connection.setRequestProperty("Host", host);
        connection.setRequestProperty("Content-Language", "en-US");
        connection.setRequestProperty("User-Agent", "FORTRESS CLIENT");
        connection.setRequestProperty("X-Component", "FORTRESS SERVER CLIENT");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Language", "en-us");
        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded, application/binary");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Origin", "https://" + host);
        connection.setRequestProperty("Referer", "https://" + host + "/fes-bin/public/portal/act/loginPage.htm");
    }

    /**
     * Unlike addRequestHeaders, this uses host as given for Origin and Referer, so host must
     * already carry the scheme. This set also asks for no compression.
     */
    public static HashMap<String, String> getRequestHeaders(String host) {
        HashMap<String, String> mRequestHeaders = new HashMap<>();
        mRequestHeaders.put("Host", host.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", ""));
        mRequestHeaders.put("Content-Language", "en-US");
        mRequestHeaders.put("User-Agent", "FORTRESS CLIENT");
        mRequestHeaders.put("X-Component", "FORTRESS SERVER CLIENT");
        mRequestHeaders.put("Accept", "*/*");
        mRequestHeaders.put("Accept-Language", "en-us");
        mRequestHeaders.put("Connection", "close");
        mRequestHeaders.put("Origin", host);
        mRequestHeaders.put("Referer", host + "/fes-bin/public/portal/act/loginPage.htm");
        mRequestHeaders.put("Accept-Encoding", "identity");
        mRequestHeaders.put("Content-type", "application/x-www-form-urlencoded, application/binary");
        return mRequestHeaders;
    }

    /**
     * Returns just two headers, an XML content type and a browser-style user-agent. This map sets
     * no Host, Origin or Referer.
     */
    public static HashMap<String, String> getRequestHeadersForHyworks(String host, int contentLength) {
        HashMap<String, String> mRequestHeaders = new HashMap<>();
        mRequestHeaders.put("Content-type", "application/xml");
        mRequestHeaders.put("user-agent", "Mozilla/4.0");
        return mRequestHeaders;
    }
}
