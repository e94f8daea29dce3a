/*
 * Relays one direction of a proxied connection, from the local client socket to the TLS server
 * socket, until the client stream ends. Raw applications are copied straight through; for HTTP
 * applications, loopback Host, Referer and Origin values are rewritten to the wrapped
 * application's address, found through ApplicationData.appHelper.findProxyEntry. With compression
 * on, each chunk goes through compress, which fills the shared compressedBuffer that the caller
 * copies out and then clears. On exit, streams and sockets are closed and an event is posted.
 */
package app.proxy2;

import com.andro.utility.PLog;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import javax.net.ssl.SSLSocket;

import app.handshake.VpnSessionState;
import app.model.Placeholder;
import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

public class ProxyPairClient extends Thread {
    public Socket clientSocket;
    public SSLSocket serverSocket;
    public byte[] compressedBuffer = null;
    public VpnApplication application;


    public ProxyPairClient(VpnApplication application, Socket clientSocket, SSLSocket serverSocket) {
        this.clientSocket = clientSocket;
        this.serverSocket = serverSocket;
        this.application = application;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Exception e) {
            PLog.e("ProxyPairClientSiderun", e);
        }
    }

    // 'length' is the length of original data and function returns length(in bytes) of compressed data
    // So, get the compressed bytes from 'compressedBuffer' till number of bytes returned by function
    public final int compress(byte[] data, int length) {
        try {
            // Holds the 4-byte big-endian prefix: the deflated size, or 0 for a chunk sent as is.
            byte[] temp = new byte[4];
            byte[] newData = data;
            int newLength = length;


            // Only chunks over 512 bytes are deflated; e.g. a 1000-byte chunk deflating to 300
            // bytes gives prefix 300 and returns 304, while a 200-byte chunk gives prefix 0, the
            // 200 raw bytes and returns 204.
            if (length > 512) {
                Deflater compresser = new Deflater();
                // Output room is twenty times the input, so a single deflate call after finish
                // emits the whole chunk as long as it fits.
                newData = new byte[length * 20];

                // pass the data to be compressed
                compresser.setInput(data, 0, length);
                compresser.finish();

                newLength = compresser.deflate(newData);
                compresser.end();

                ByteBuffer.wrap(temp).putInt(0, newLength);

                newLength = newLength + 4;
            } else {
                // a zero prefix marks uncompressed data
                ByteBuffer.wrap(temp).putInt(0, 0);
                newData = new byte[length];
                System.arraycopy(data, 0, newData, 0, length);
                newLength = length + 4;
            }

            compressedBuffer = new byte[newLength];

            // concatenate length of the compressed data in front of compressed data
            System.arraycopy(temp, 0, compressedBuffer, 0, 4);
            System.arraycopy(newData, 0, compressedBuffer, 4, newLength - 4);

            return newLength;
        } catch (Exception e) {
            PLog.e("ProxyPairClientSide DoCompression ", e);
        }

        // On failure the unprefixed input length is returned.
        return length;
    }

    @Override
    public void run() {
        try {
            InputStream fromClient = null;
            OutputStream toServer = null;
            // Reallocated after each write because the compression path replaces it with an array
            // sized to the compressed chunk.
            byte buffer[] = new byte[64000];

            try {
                int b = 0;

                String result = "";
                fromClient = clientSocket.getInputStream();
                toServer = serverSocket.getOutputStream();

                PLog.d("ProxyPairClientSiderun peek stack ", application.getClass().getSimpleName());
                PLog.d("ProxyPairClientSiderun peek stack ", application.getDisplayName());
                // Any type other than HTTP is relayed as opaque bytes.
                if (application.getApplicationType() != Integer.parseInt(VpnSessionState.httpApplicationType)) {
                    while ((b = fromClient.read(buffer)) != -1) {
                        if (application.isCompression()) {
                            // now, 'b' has the length of original data
                            b = compress(buffer, b);

                            // now, 'b' has the length of compressed data (including the length prefix)

                            buffer = new byte[b];
                            // Copied out because the next compress call replaces compressedBuffer.
                            System.arraycopy(compressedBuffer, 0, buffer, 0, b);
                            compressedBuffer = null;
                        }
                        toServer.write(buffer, 0, b);
                        toServer.flush();
                        buffer = new byte[64000];
                    }
                } else {
                    String wrappedApplicationURL = application.m_sApplicationUrl;
                    int wrappedPort = application.m_iPort;
                    // Ports below 1 fall back to 80 so the rewritten headers still carry an
                    // explicit port.
                    if (wrappedPort < 1)
                        wrappedPort = 80;
                    boolean loop = true;
                    while (loop) {
                        // rewrite the local proxy address in the request headers to the wrapped application's address
                        while ((b = fromClient.read(buffer)) != -1) {

                            if (b != -1) {
                                // ISO-8859-1 maps each byte to one char and back, so body bytes in
                                // the same read survive the string round trip unchanged.
                                result = new String(buffer, 0, b, StandardCharsets.ISO_8859_1);

                                // Every non-empty read in this loop is rewritten, not only the
                                // first; the loop ends only at end of stream or on an empty
                                // string.
                                if (result.length() > 0) {
                                    // Looked up by the application's url and port, the same pair
                                    // the listener stored when it bound.
                                    ProxyEntry entry = ApplicationData.appHelper.findProxyEntry(wrappedApplicationURL, wrappedPort);

                                    String forwardingrequest = "Host: " + entry.getHost() + ":" + entry.getLocalPort();
                                    String nwrappedrequest = "Host: " + wrappedApplicationURL + ":" + wrappedPort;

                                    result = result.replace(forwardingrequest, nwrappedrequest);

                                    forwardingrequest = "Referer: http://" + entry.getHost() + ":" + entry.getLocalPort();
                                    nwrappedrequest = "Referer: http://" + wrappedApplicationURL + ":" + wrappedPort;

                                    result = result.replace(forwardingrequest, nwrappedrequest);

                                    forwardingrequest = "Origin: http://" + entry.getHost() + ":" + entry.getLocalPort();
                                    nwrappedrequest = "Origin: http://" + wrappedApplicationURL + ":" + wrappedPort;

                                    result = result.replace(forwardingrequest, nwrappedrequest);

                                    if (application.isCompression()) {
                                        int len1 = result.getBytes(StandardCharsets.ISO_8859_1).length;
                                        len1 = compress(result.getBytes(StandardCharsets.ISO_8859_1), len1);
                                        toServer.write(compressedBuffer, 0, len1);
                                        toServer.flush();
                                        compressedBuffer = null;
                                    } else {
                                        byte[] out = result.getBytes(StandardCharsets.ISO_8859_1);
                                        toServer.write(out, 0, out.length);
                                        toServer.flush();
                                    }
                                    PLog.d("ProxyPairClientSide wrote :", result);
                                } else if (result.length() == 0) {
                                    result += "\r\n";
                                    PLog.d("ProxyPairClientSide wrote :", result);
                                    if (application.isCompression()) {
                                        int len1 = result.length();
                                        len1 = compress(result.getBytes(), len1);
                                        toServer.write(compressedBuffer, 0, len1);
                                        toServer.flush();
                                        compressedBuffer = null;
                                    } else {
                                        toServer.write(result.getBytes(), 0, result.getBytes().length);
                                        toServer.flush();
                                    }
                                    break;
                                }
                            }
                        }

                        // Copies the rest of the stream without rewriting.
                        while ((b = fromClient.read(buffer)) != -1) {
                            if (application.isCompression()) {
                                // now, 'b' has the length of original data
                                b = compress(buffer, b);

                                // now, 'b' has the length of compressed data (including the length prefix)

                                buffer = new byte[compressedBuffer.length];
                                // compressedBuffer.length equals the returned b, so the whole
                                // prefixed chunk is copied.
                                System.arraycopy(compressedBuffer, 0, buffer, 0, compressedBuffer.length);
                                compressedBuffer = null;
                            }
                            toServer.write(buffer, 0, b);
                            toServer.flush();
                            buffer = new byte[64000];
                        }
                        // Clearing the flag makes the outer loop run once.
                        loop = false;
                    }
                }

                PLog.d("ProxyPairClientSide run", "CLOSING ProxyPairClient READ THREAD");
            } catch (SocketException e) {
                PLog.e("ProxyPairClientSide Socket Exception", e);
            } catch (Exception e) {
                PLog.e("ProxyPairClientSide run", e);
            } finally {
                // Each close runs on its own, so one close that fails does not skip the others.
                try {
                    closeQuietly(toServer);
                    closeQuietly(fromClient);
                    closeQuietly(clientSocket);
                    closeQuietly(serverSocket);
                    PLog.d("ProxyPairClientSiderun", "finally called");
                    // Posts a Placeholder event on the default EventBus after every relay ends,
                    // whatever the cause.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new Placeholder());
                } catch (Exception e) {
                    PLog.e("ProxyPairClientSiderun", e);
                }
            }
        } finally {
            // Drops the last compressed chunk reference when the thread finishes.
            compressedBuffer = null;
            PLog.i("Proxypairclient", "closed");
        }
    }
}
