package app.network;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

/** Runs the gateway stand-in of stubs/gateway on a free port of this machine for one test. */
public class Gateway implements AutoCloseable {

    public final int port;
    private final Process process;

    public Gateway() throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/gateway/gateway.py", "--port", String.valueOf(port))
                .redirectErrorStream(true).start();
        // the first line is printed once the server listens
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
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
