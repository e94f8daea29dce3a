package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.Deflater;

import app.handshake.VpnSessionState;
import veldalin.model.common.VpnApplication;

/** The local tunnel listener carries an app's connection through the gateway to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class TunnelTest {

    /**
     * The Robolectric application context, used by both tests for system services and by the
     * listener launcher.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void relaysToThePublishedAppsThroughTheGatewayPlainAndCompressed() throws Exception {
        // The shadowed WifiManager gets an empty DhcpInfo before the login runs, so the device's
        // network has an answer to read.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 1000; i++) page.append("line ").append(i).append('\n');
        StringBuilder cookie = new StringBuilder("Cookie: ");
        // A hundred pairs such as "c3=23757; " (3 × 7919), well over a thousand bytes, so the
        // request sent on the compressed pass is large too.
        for (int i = 0; i < 100; i++) cookie.append('c').append(i).append('=').append(i * 7919).append("; ");
        // The web server lives outside the gateway's try, so the finally below stops it even when
        // the login or a relay throws.
        HttpServer web = Gateway.webPage(page.toString());
        try (Gateway gateway = new Gateway()) {
            gateway.vpnLogin(context, "work", "alice", "wonderland", "staff");
            // The listener runs on a thread of its own, built as the inner ListenerTask of a
            // launcher bound to the context, with 1701 as its argument. Relay keeps retrying its
            // connect until the listener accepts.
            new Thread(new ProxyListenerLauncher(context).new ListenerTask(1701)).start();

            // Compression off and no extra headers: the answer must start with the status line and
            // end with the whole page.
            String plain = relay("Intranet", false, web, "");
            assertTrue(plain, plain.startsWith("HTTP/1.") && plain.endsWith(page.toString()));
            // the gateway deflates each chunk with its length first; the app frames what it sends
            String compressed = relay("Files", true, web, cookie + "\r\n");
            assertTrue(compressed, compressed.startsWith("HTTP/1.") && compressed.endsWith(page.toString()));
        } finally {
            web.stop(0);
        }
    }

    @Test
    public void decodesTwoFramesThatArriveInOneRead() {
        // Stands for the bytes of a single socket read that holds two complete frames back to
        // back.
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (String chunk : new String[] {"HTTP/1.0 200 OK\r\n", "\r\nfirst line\n"}) {
            // A fresh Deflater per chunk, finished on its own, so each frame is a complete deflate
            // stream.
            Deflater deflater = new Deflater();
            deflater.setInput(chunk.getBytes(StandardCharsets.US_ASCII));
            deflater.finish();
            // 256 bytes is room for the deflated form of either short chunk; deflate returns how
            // many bytes it wrote.
            byte[] packed = new byte[256];
            int length = deflater.deflate(packed);
            // A four-byte big-endian length goes before each frame. ByteArrayOutputStream.write
            // keeps only the low 8 bits, so the shifts give the bytes from the highest down; a
            // length of 25 writes 0, 0, 0, 25.
            read.write(length >>> 24); read.write(length >>> 16); read.write(length >>> 8); read.write(length);
            read.write(packed, 0, length);
        }
        // No socket is involved: decodeFrame works on the array alone, so the first argument is
        // null.
        ProxyPair pair = new ProxyPair(null, context);
        // It gets the whole buffer and its size and returns the count of inflated bytes in
        // tempDecompressed. Both frames must come out joined, in order.
        int decoded = pair.decodeFrame(read.toByteArray(), read.size());
        assertEquals("HTTP/1.0 200 OK\r\n\r\nfirst line\n", new String(pair.tempDecompressed, 0, decoded, StandardCharsets.US_ASCII));
    }

    /**
     * Pushes an application of type 11 that points at the web server on 127.0.0.1. It connects to
     * the listener, retrying up to 100 times at 50 ms (about five seconds), sends a GET with the
     * extra headers, and returns everything read until the stream ends, decoded as UTF-8.
     */
    private String relay(String name, boolean compression, HttpServer web, String headers) throws Exception {
        VpnApplication app = new VpnApplication();
        app.setDisplayName(name);
        app.setApplicationType(11);
        app.setCompression(compression);
        ArrayList<String> address = new ArrayList<>();
        address.add("127.0.0.1");
        app.setServerAddress(address);
        app.setPort(web.getAddress().getPort());
        // The application goes onto the shared static stack before the client connects. Each call
        // pushes one more.
        VpnSessionState.applicationStack.push(app);

        Socket client = null;
        // The listener thread may not be bound yet; each refused connect waits 50 ms and tries
        // again.
        for (int i = 0; i < 100 && client == null; i++) {
            try {
                client = new Socket("127.0.0.1", ProxyListener.getPort());
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        // A 10-second read timeout turns a stalled relay into a SocketTimeoutException instead of
        // a hung test.
        client.setSoTimeout(10000);
        // For the compressed pass the headers end in "\r\n", which closes the Cookie line; the
        // final "\r\n" is the blank line that ends the request. With no headers the request ends
        // "Host: intranet\r\n\r\n".
        client.getOutputStream().write(("GET / HTTP/1.0\r\nHost: intranet\r\n" + headers + "\r\n").getBytes(StandardCharsets.US_ASCII));
        InputStream in = client.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, so the loop ends once the connection is closed after
        // the HTTP/1.0 answer.
        for (int n; (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
        client.close();
        return answer.toString("UTF-8");
    }
}
