/*
 * Supplies the trust managers, hostname verifier and HTTPS connections that ApiCalls and
 * FetchHysecureIcons use for TLS. The trust managers come from the platform's default trust store,
 * and hostnames are checked with the Apache browser-compatible verifier.
 */
package veldalin.network;

import androidx.annotation.Keep;

import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

@Keep
public class FakeTrustManager {
    public static String TAG = "API CALLS :";


    /**
     * The host argument is not read. Every call returns a new BrowserCompatHostnameVerifier, which
     * matches the hostname against the certificate's names and allows wildcards.
     */
    public static HostnameVerifier getFakeHostnameVerifier(String host) {
        return new BrowserCompatHostnameVerifier();
    }

    public static TrustManager[] getFakeTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory use the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        return trustManagers;
    }

    /**
     * Sets the same process-wide default socket factory and verifier as ApiCalls, then opens a
     * connection without connecting it. Any exception yields null.
     */
    public static HttpsURLConnection getHttpsUrlConnection(String url, String host) {
        HttpsURLConnection urlConnection = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, getFakeTrustManager(), new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(getFakeHostnameVerifier(host));
            // Spaces are encoded as %20 before parsing, so "a b" becomes "a%20b". No other
            // characters are escaped.
            URL url1 = new URL(url.replace(" ", "%20"));
            urlConnection = (HttpsURLConnection) url1.openConnection();
            return urlConnection;
        } catch (Exception e) {

        }
        return urlConnection;
    }
}
