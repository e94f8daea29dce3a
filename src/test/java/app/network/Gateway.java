package app.network;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.content.Context;
import android.os.Looper;

import app.profile.ProfileManager;
import veldalin.model.Profile;

/** Runs the gateway stand-in of stubs/gateway on a free port of this machine for one test. */
public class Gateway implements AutoCloseable {

    public final int port;
    private final Process process;

    public Gateway() throws Exception {
        this("stubs/gateway/gateway.json");
    }

    /** With another config file, e.g. one naming a server a test runs. */
    public Gateway(String config) throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        new File("target").mkdirs();
        process = new ProcessBuilder("python3", "stubs/gateway/gateway.py", "--port", String.valueOf(port), "--config", config)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/gateway.log"))).start();
        for (int i = 0; i < 100; i++) {
            try (Socket listening = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
    }

    /** A VPN profile of the user on a gateway of this machine at the port. */
    public static Profile vpnProfile(String nickName, int port, String user, String password, String realm) {
        Profile p = new Profile();
        p.setNickName(nickName);
        p.setServerType("VPN");
        p.setServer("127.0.0.1");
        p.setAppPort(port);
        p.setUsername(user);
        p.setPassword(password);
        p.setRealmName(realm);
        return p;
    }

    /** Makes the user's VPN profile on this gateway current and logs it in through the app's VPN login. */
    public Profile vpnLogin(Context context, String nickName, String user, String password, String realm) throws Exception {
        Profile p = vpnProfile(nickName, port, user, password, realm);
        ProfileManager.setCurrentProfile(p);
        new VpnSessionManager(context).login("127.0.0.1:" + port, user, password, null, "", context);
        return p;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The next screen that the activity starts, idling the main looper for up to 20 s. */
    public static android.content.Intent nextActivity(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** A web server on this machine that answers every path with the page. */
    public static com.sun.net.httpserver.HttpServer webPage(String page) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            byte[] body = page.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        return web;
    }

    /** A client on this machine's port that has sent the request. */
    public static Socket send(int port, String request) throws java.io.IOException {
        Socket client = new Socket("127.0.0.1", port);
        client.setSoTimeout(10000);
        client.getOutputStream().write(request.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        return client;
    }

    /** What the client receives until the text holds the end or the answer stops; closes the client. */
    public static String readUntil(Socket client, String end) throws java.io.IOException {
        java.io.ByteArrayOutputStream answer = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (Socket closing = client) {
            java.io.InputStream in = client.getInputStream();
            for (int n; !answer.toString("UTF-8").contains(end) && (n = in.read(buffer)) > 0; ) answer.write(buffer, 0, n);
        } catch (java.net.SocketTimeoutException noAnswer) {
            // the caller checks what arrived
        }
        return answer.toString("UTF-8");
    }

    /** What the gateway has logged so far. */
    public String log() {
        try {
            return new String(Files.readAllBytes(new File("target/gateway.log").toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** The one-time password the gateway last sent to the user. */
    public String sentOtp(String user) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/gateway/otp-" + user + ".txt").toPath())).trim();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
