/*
 * Sends one HTTPS POST with a string body and returns the whole response body as a string. It
 * builds a TLS context from the FakeTrustManager trust managers and installs it, with the matching
 * hostname verifier, as the process-wide default before opening the connection. Headers come from
 * RequestHeaders.addRequestHeaders. Every failure is logged and folded into the returned string,
 * which may be empty or hold only part of the body.
 */
package veldalin.network;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;

import com.andro.utility.PLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

@Keep
public class ApiCalls {
    private static String TAG = "API CALLS :";

    public static String SendMessageAndGetResponse(String url, String body, String host) {
        StringBuilder resMessage = new StringBuilder();
        HttpsURLConnection urlConnection = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, FakeTrustManager.getFakeTrustManager(), new SecureRandom());
            // These setters change the defaults for every HttpsURLConnection opened afterwards in
            // the process, not just this one.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(FakeTrustManager.getFakeHostnameVerifier(Uri.parse(url).getHost()));
            URL url1 = new URL(url);
            urlConnection = (HttpsURLConnection) url1.openConnection();
            urlConnection.setRequestMethod("POST");
            // This must run before getOutputStream, because it calls setDoOutput(true) and sets
            // the 120-second connect timeout.
            RequestHeaders.addRequestHeaders(urlConnection, host);
            urlConnection.setUseCaches(false);
            PLog.d(TAG + "SendMessageAndGetResponse", url);
            OutputStream out = urlConnection.getOutputStream();
            OutputStreamWriter output = new OutputStreamWriter(out);
            output.write(body);
            output.flush();
            // getInputStream throws for error status codes, so a 4xx or 5xx reply ends up in the
            // catch below and returns an empty string.
            InputStream response = urlConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response));
            char[] buffer = new char[1024];
            int numRead;
            // read returns -1 at end of stream. For example, a 2500-character body is appended in
            // chunks of 1024, 1024 and 452.
            while ((numRead = bufferedReader.read(buffer, 0, buffer.length)) > 0) {
                resMessage.append(buffer, 0, numRead);
            }
            output.close();
            out.close();
            response.close();
            bufferedReader.close();
        } catch (Exception e) {
            PLog.e(TAG + "SendMessageAndGetResponse", e);
        }
        // Disconnect runs whether or not an exception occurred, because it sits outside the try.
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        Log.i("response :", "length " + resMessage.length());
        return resMessage.toString();
    }
}
