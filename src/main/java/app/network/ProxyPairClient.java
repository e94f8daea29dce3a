/*
 * Relays bytes in one direction, from a local client socket into an SSL connection, on its own
 * thread. run() peeks at the app on top of VpnSessionState.applicationStack to choose a mode. For
 * any type other than the VDI type id, it copies each read chunk, framed by framePacket when the
 * app uses compression. For the VDI type, it first rewrites loopback Host, Referer and Origin
 * headers to the app's real host and port, then copies the rest. framePacket leaves its framed
 * bytes in the shared outBuffer field, and each caller copies or writes them before the next call.
 * On exit the streams and sockets are closed and a Placeholder event is posted.
 */
package app.network;

import com.andro.utility.PLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import javax.net.ssl.SSLSocket;

import app.handshake.VpnSessionState;
import app.model.Placeholder;
import org.greenrobot.eventbus.EventBus;
import veldalin.model.common.VpnApplication;

public class ProxyPairClient implements Runnable {
    public Socket clientSocket;
    public SSLSocket sslSocket;
    /**
     * Output of the latest framePacket call; callers reset it to null once they have used it.
     */
    public byte[] outBuffer = null;

    public ProxyPairClient(Socket clientSocket, SSLSocket sslSocket) {
        this.clientSocket = clientSocket;
        this.sslSocket = sslSocket;
    }


    // Frames the data into outBuffer: a 4-byte header holding the deflated length
    // (0 when sent uncompressed) followed by the payload. Returns the framed length.
    public final int framePacket(byte[] b, int len) {
        try {

            byte[] inBuffer = b;
            byte[] sizeBuffer = new byte[4];
            byte[] deflatedBuffer = null;

            int deflatedLen = 0;


            // Payloads longer than 512 bytes are deflated, and the header holds the compressed
            // length. For example, 1000 bytes that deflate to 300 give header 300 and a return of
            // 304. A 100-byte payload is copied raw with header 0 and returns 104.
            if (len > 512) {
                Deflater deflater = new Deflater();
                // Twenty times the input size is reserved so that one deflate call can write the
                // whole finished stream.
                deflatedBuffer = new byte[20 * len];
                deflater.setInput(inBuffer, 0, len);
                deflater.finish();
                deflatedLen = deflater.deflate(deflatedBuffer);
                // end() releases the deflater's native resources once its single use is done.
                deflater.end();

                // ByteBuffer writes big-endian by default, so the length's high byte comes first
                // in the header.
                ByteBuffer.wrap(sizeBuffer).putInt(0, deflatedLen);
                len = deflatedLen + 4;

            } else {
                ByteBuffer.wrap(sizeBuffer).putInt(0, 0);
                deflatedBuffer = new byte[len];
                System.arraycopy(b, 0, deflatedBuffer, 0, len);
                len = len + 4;
            }


            outBuffer = new byte[len];
            System.arraycopy(sizeBuffer, 0, outBuffer, 0, 4);
            // len already includes the 4 header bytes, so len - 4 is exactly the payload length
            // copied after them.
            System.arraycopy(deflatedBuffer, 0, outBuffer, 4, len - 4);

        } catch (Exception e) {
            PLog.e("ProxyPairClientSide DoCompression ", e);
        }

        return len;
    }


    @Override
    public void run() {

        InputStream input = null;
        OutputStream output = null;

        try {
            // Read from the client and write to the VPN

            int BUFFER_SIZE = 64000;

            byte[] buffer = new byte[BUFFER_SIZE];
            int read;

            input = clientSocket.getInputStream();
            output = sslSocket.getOutputStream();

            // read the first line to get host and port for destination
            VpnApplication vpnApplication = VpnSessionState.applicationStack.peek();
            // The app must have been pushed before this connection arrives; LoginTask and
            // VpnSessionManager.process push the first TSE app.
            PLog.d("ProxyPairClientSide" + "run peek stack " , vpnApplication.getClass().getSimpleName());
            PLog.d("ProxyPairClientSide" + "run peek stack " , vpnApplication.getDisplayName());
            if (vpnApplication.getApplicationType() != Integer.parseInt(VpnSessionState.vdiAppTypeId)) {
                while ((read = input.read(buffer)) != -1) {
                    if (vpnApplication.isCompression()) {
                        // framePacket returns the framed length, and the framed bytes are copied
                        // out of outBuffer into a buffer of exactly that size.
                        read = framePacket(buffer, read);
                        buffer = new byte[read];
                        System.arraycopy(outBuffer, 0, buffer, 0, read);
                        outBuffer = null;
                    }
                    output.write(buffer, 0, read);
                    output.flush();
                    // A fresh full-size buffer is needed because the compression branch may have
                    // replaced it with a smaller one.
                    buffer = new byte[BUFFER_SIZE];
                }

            } else {

                String host = "";
                int port = -1;
                try {
                    URL nextURL = new URL(vpnApplication.getApplicationUrl());
                    host = nextURL.getHost();
                    port = nextURL.getPort();
                    if (port < 1)
                        port = 80;
                } catch (MalformedURLException e) {

                    // When the URL string does not parse, the raw URL string serves as the host
                    // and the app's stored port field as the port.
                    host = vpnApplication.m_sApplicationUrl;
                    port = vpnApplication.m_iPort;
                }


                // Each chunk is rewritten and sent, and the loop ends when input ends or a chunk
                // decodes to an empty string; after the loop, remaining data is relayed unchanged.
                while ((read = input.read(buffer)) != -1) {

                    // ISO-8859-1 maps each byte to one char and back, so every byte not touched by
                    // the replacements round-trips exactly.
                    String sBuffer = new String(buffer, 0, read, StandardCharsets.ISO_8859_1);

                    if (sBuffer.length() > 0) {
                        String from = "";
                        String to = "";
                        if (port != 80) {
                            from = "Host: " + "127.0.0.1" + ":" + ProxyListener.getPort();
                            to = "Host: " + host + ":" + port;
                        } else {

                            from = "Host: " + "127.0.0.1" + ":" + ProxyListener.getPort();
                            to = "Host: " + host;
                        }
                        sBuffer = sBuffer.replace(from, to);
                        String fromX1 = new StringBuilder().append("Host: ")
                                .append("127.0.0.1").append(":").append(ProxyListener.getPort()).toString();
                        String toX1 = new StringBuilder().append("Host: ").append(host)
                                .append(":").append(port).toString();
                        sBuffer = sBuffer.replace(fromX1, toX1);


                        String fromX2 = new StringBuilder().append("Referer: http://")
                                .append("127.0.0.1").append(":").append(ProxyListener.getPort()).toString();
                        String toX2 = new StringBuilder().append("Referer: http://").append(host)
                                .append(":").append(port).toString();
                        sBuffer = sBuffer.replace(fromX2, toX2);


                        String fromX3 = new StringBuilder().append("Origin: http://")
                                .append("127.0.0.1").append(":").append(ProxyListener.getPort()).toString();
                        String toX3 = new StringBuilder().append("Origin: http://").append(host)
                                .append(":").append(port).toString();
                        sBuffer = sBuffer.replace(fromX3, toX3);

                    } else if (sBuffer.length() == 0) {

                        // The terminating CRLF is sent through the same compressed or plain path
                        // as the other chunks before the loop stops.
                        sBuffer = sBuffer + "\r\n";

                        PLog.d("ProxyPairClientSide" + " wrote :", sBuffer);
                        if (vpnApplication.isCompression()) {
                            byte[] bytes = sBuffer.getBytes(StandardCharsets.ISO_8859_1);
                            int size = framePacket(bytes, bytes.length);
                            output.write(outBuffer, 0, size);
                            output.flush();
                            outBuffer = null;
                        } else {
                            output.write(sBuffer.getBytes(StandardCharsets.ISO_8859_1));
                            output.flush();

                        }
                        break;
                    }
                    if (vpnApplication.isCompression()) {
                        byte[] bytes = sBuffer.getBytes(StandardCharsets.ISO_8859_1);
                        int size = framePacket(bytes, bytes.length);
                        output.write(outBuffer, 0, size);
                        output.flush();
                        outBuffer = null;
                    } else {
                        output.write(sBuffer.getBytes(StandardCharsets.ISO_8859_1));
                        output.flush();
                    }
                    PLog.d("ProxyPairClientSide" + " wrote :", sBuffer);
                }


                while ((read = input.read(buffer)) != -1) {
                    if (vpnApplication.isCompression()) {
                        read = framePacket(buffer, read);
                        // outBuffer.length equals the returned framed length, so the new buffer
                        // holds exactly the bytes written below.
                        buffer = new byte[outBuffer.length];
                        System.arraycopy(outBuffer, 0, buffer, 0, outBuffer.length);
                        outBuffer = null;
                    }
                    output.write(buffer, 0, read);
                    output.flush();
                    buffer = new byte[BUFFER_SIZE];
                }
            }

            PLog.d("ProxyPairClientSide" + " run", "CLOSING " + "ProxyPairClient READ THREAD");

        } catch (SocketException se) {
            PLog.e("ProxyPairClientSide Socket Exception", se);

        } catch (Exception e) {
            PLog.e("ProxyPairClientSide" + " run", e);
        } finally {

            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
                // The client socket is closed without a null check, while the SSL socket is closed
                // only when present.
                clientSocket.close();
                if (sslSocket != null)
                    sslSocket.close();
                PLog.d("ProxyPairClientSide" + "run", "finally called");

                // After the sockets close, a Placeholder event goes to the default EventBus,
                // reaching any subscriber for that type.
                EventBus.getDefault().post(new Placeholder());

            } catch (Exception e) {
                PLog.e("ProxyPairClientSide" + "run", e);
            }

            outBuffer = null;
            PLog.i("Proxypairclient", "closed");
        }

    }

}
