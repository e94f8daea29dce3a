package app.network;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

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
