/*
 * sendHttpsRequest and sendHttpRequest differ only in the scheme they put before the host and
 * port. Both go through send, which merges cookies into one header, posts a form body when asked,
 * and reads the reply body even for error codes. It then stores the reply's cookies in the shared
 * static store, so later requests to the same server carry them.
 */
package app.launchpad;

import android.content.Context;

import com.andro.utility.PLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the launchpad's page requests, keeping its session cookies between them. The page, or
 * the error text, goes into the caller's StringBuilder.
 */
public class RequestSender {

    /** One cookie store for the app, so a logoff carries the login's session. */
    public static final CookieManager cookies = new CookieManager();

    public boolean sendHttpsRequest(String hostPort, String path, StringBuilder out, String method, String body,
                                    int bodyLength, String refererPath, Context context, String cookie) {
        return send("https://" + hostPort, path, out, method, body, bodyLength, refererPath, cookie);
    }

    public boolean sendHttpRequest(String hostPort, String path, StringBuilder out, String method, String body,
                                   int bodyLength, String refererPath, Context context, String cookie) {
        return send("http://" + hostPort, path, out, method, body, bodyLength, refererPath, cookie);
    }

    private boolean send(String origin, String path, StringBuilder out, String method, String body,
                         int bodyLength, String refererPath, String cookie) {
        try {
            // The URI is the key under which the cookie store files and finds cookies for this
            // address.
            URI uri = new URI(origin + path);
            HttpURLConnection connection = (HttpURLConnection) new URL(origin + path).openConnection();
            // Connecting and reading each give up after 30 seconds, and a timeout ends in the
            // catch below.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // The caller's cookie string comes first and stored cookies follow, joined with "; ".
            // For example, "a=1" plus a stored sid=x gives "a=1; sid=x".
            StringBuilder cookieHeader = new StringBuilder(cookie == null ? "" : cookie);
            for (HttpCookie c : cookies.getCookieStore().get(uri)) {
                if (cookieHeader.length() > 0) cookieHeader.append("; ");
                cookieHeader.append(c.getName()).append('=').append(c.getValue());
            }
            if (cookieHeader.length() > 0) connection.setRequestProperty("Cookie", cookieHeader.toString());
            if (refererPath != null && !refererPath.isEmpty()) connection.setRequestProperty("Referer", origin + refererPath);
            // Only the exact value "POST_REQUEST" sends a body. Any other method value leaves the
            // request as a GET.
            if ("POST_REQUEST".equals(method)) {
                byte[] data = body.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // bodyLength caps what is declared and written. A 7-byte body "a=1&b=2" with
                // bodyLength 3 sends only "a=1".
                connection.setFixedLengthStreamingMode(Math.min(bodyLength, data.length));
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(data, 0, Math.min(bodyLength, data.length));
                }
            }
            int code = connection.getResponseCode();
            // Cookies are stored before the body is read, so Set-Cookie headers on error replies
            // are kept too.
            cookies.put(uri, connection.getHeaderFields());
            // Codes of 400 and up are read from the error stream, which can be null. In that case
            // the body appended is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) page.write(buffer, 0, n);
                } finally {
                    in.close();
                }
            }
            out.append(page.toString("UTF-8"));
            // Only codes below 400 count as success, even though the body is appended in both
            // cases.
            return code < 400;
        } catch (Exception e) {
            PLog.e("RequestSender", e);
            // An exception with no message appends the text "null".
            out.append(e.getMessage());
            return false;
        }
    }
}
