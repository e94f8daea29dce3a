/*
 * Wraps another SSLSocketFactory and post-processes every socket it creates. When a socket
 * supports TLSv1.1 or TLSv1.2, its enabled protocols are narrowed to whichever of TLSv1.2 and
 * TLSv1.3 it supports. Its enabled cipher suites are then extended with suites from a fixed list
 * that it supports but had not enabled. Each createSocket overload refreshes the static protocol
 * and cipher lists, delegates to the wrapped factory and passes the result through
 * enableTLSOnSocket. The default and supported cipher-suite queries go straight to the wrapped
 * factory.
 */
package veldalin.network;

import androidx.annotation.Keep;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.CipherSuite;

@Keep
public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * Static, so the lists are shared by all instances; initSSLSocketFactoryEx fills them on every
     * createSocket call, and m_ciphers must be filled before enableTLSOnSocket reads it.
     */
    private static String[] m_protocols;
    private static String[] m_ciphers;

    /**
     * Standard JSSE protocol names, compared by exact string match against getSupportedProtocols.
     */
    private static String TLS_v1 = "TLSv1";

    private static String TLS_v1_1 = "TLSv1.1";

    private static String TLS_v1_2 = "TLSv1.2";

    private static String TLS_v1_3 = "TLSv1.3";

    private static String SSL_v3 = "SSLv3";

    /**
     * Delegate that actually opens sockets, such as the SSLContext factory passed in by
     * RetrofitBuilder.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(SSLSocketFactory sslSocketFactory) throws KeyManagementException, NoSuchAlgorithmException {
        internalSSLSocketFactory = sslSocketFactory;
    }

    /**
     * Null sockets, non-SSL sockets and SSL sockets supporting neither TLSv1.1 nor TLSv1.2 are
     * returned unchanged. Example: supported {TLSv1, TLSv1.1, TLSv1.2} leaves enabled protocols
     * {TLSv1.2}; if TLSv1.3 is also supported, they become {TLSv1.2, TLSv1.3}.
     */
    private static Socket enableTLSOnSocket(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket) && isTLSServerEnabled((SSLSocket) socket)) {

            String supportedProtocols[] = ((SSLSocket) socket).getSupportedProtocols();
            ArrayList<String> protocolSet = new ArrayList<>();
            // isCipherSupported is reused here as a plain string-membership test over the
            // supported protocol names.
            for (String protocol : new String[]{TLS_v1_2, TLS_v1_3}) {
                if (isCipherSupported(protocol, supportedProtocols))
                    protocolSet.add(protocol);
            }
            ((SSLSocket) socket).setEnabledProtocols(protocolSet.toArray(new String[0]));
            String enablecipherSuite[] = ((SSLSocket) socket).getEnabledCipherSuites();
            String supportedCipherSuites[] = ((SSLSocket) socket).getSupportedCipherSuites();

            // Starts from the suites already enabled so none are dropped, then appends;
            // already-enabled suites stay first, followed by new ones in the fixed list's order.
            ArrayList<String> cipherSet = new ArrayList<>();

            for (int i = 0; i < enablecipherSuite.length; i++) {

                cipherSet.add(enablecipherSuite[i]);
            }

            for (int i = 0; i < m_ciphers.length; i++) {

                // Only supported suites are added, because JSSE throws IllegalArgumentException
                // when asked to enable an unsupported one, and enabled suites are skipped to avoid
                // duplicates. Example: enabled {A,B}, supported {A,B,C}, list {C,B,D} gives
                // {A,B,C}.
                if (isCipherSupported(m_ciphers[i], supportedCipherSuites))
                    if (!isCipherEnabled(m_ciphers[i], enablecipherSuite)) {
                        cipherSet.add(m_ciphers[i]);
                    }

            }

            // Copies the list into an array of the same size for setEnabledCipherSuites.
            String ciphers[] = new String[cipherSet.size()];

            for (int i = 0; i < cipherSet.size(); i++) {

                ciphers[i] = cipherSet.get(i);
            }

            ((SSLSocket) socket).setEnabledCipherSuites(ciphers);

            return socket;
        }

        return socket;
    }

    /**
     * The values are constant, so repeated calls only replace the static arrays with equal
     * contents.
     */
    private void initSSLSocketFactoryEx() {
        m_protocols = GetProtocolList();
        m_ciphers = GetCipherList();
    }

    /**
     * Linear, case-sensitive exact match; an empty array returns false.
     */
    private static boolean isCipherEnabled(String cipherName, String[] enabledCiphers) {
        for (String enabledCipher : enabledCiphers) {
            if (cipherName.equals(enabledCipher))
                return true;
        }

        return false;
    }

    private static boolean isCipherSupported(String cipherName, String[] supportedCiphers) {
        for (String supportedCipher : supportedCiphers) {
            if (cipherName.equals(supportedCipher))
                return true;

        }
        return false;
    }

    /**
     * Returns true as soon as any supported protocol is exactly TLSv1.1 or TLSv1.2.
     */
    private static boolean isTLSServerEnabled(SSLSocket sslSocket) {
        System.out.println("__prova__ :: " + sslSocket.getSupportedProtocols().toString());
        for (String protocol : sslSocket.getSupportedProtocols()) {
            if (protocol.equals(TLS_v1_1) || protocol.equals(TLS_v1_2))
                return true;
        }
        return false;
    }

    /**
     * Converts 21 OkHttp CipherSuite constants to their JSSE names with javaName(), keeping order.
     * The local array shadows the static field, which the caller assigns. The array size must
     * equal the number of assignments, because a null slot would throw in the conversion loop.
     */
    public String[] GetCipherList() {
        String[] m_ciphers;
        CipherSuite[] cipherSuites = new CipherSuite[21];
        cipherSuites[0] = CipherSuite.TLS_AES_128_GCM_SHA256;
        cipherSuites[1] = CipherSuite.TLS_AES_256_GCM_SHA384;
        cipherSuites[2] = CipherSuite.TLS_CHACHA20_POLY1305_SHA256;
        cipherSuites[3] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites[4] = CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites[5] = CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256;
        cipherSuites[6] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA;
        cipherSuites[7] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA;
        cipherSuites[8] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA;
        cipherSuites[9] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA;
        cipherSuites[10] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256;
        cipherSuites[11] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256;
        cipherSuites[12] = CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384;
        cipherSuites[13] = CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384;
        cipherSuites[14] = CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256;
        cipherSuites[15] = CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites[16] = CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256;
        cipherSuites[17] = CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384;
        cipherSuites[18] = CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA;
        cipherSuites[19] = CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA;
        cipherSuites[20] = CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA;

        m_ciphers = new String[cipherSuites.length];
        for (int i = 0; i < m_ciphers.length; i++)
            m_ciphers[i] = cipherSuites[i].javaName();

        return m_ciphers;
    }

    /**
     * Protocol names in ascending order, stored in m_protocols by initSSLSocketFactoryEx.
     */
    public String[] GetProtocolList() {
        return new String[]{
                SSL_v3,
                TLS_v1,
                TLS_v1_1,
                TLS_v1_2,
                TLS_v1_3

        };
    }

    /**
     * Each overload follows the same sequence: refresh the lists, delegate, then adjust the
     * returned socket.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));

    }

    /**
     * Layers TLS over an already connected socket s; autoClose controls whether closing the TLS
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    /**
     * Reports the delegate's lists, not the extra suites enableTLSOnSocket may enable, so those
     * appear only on created sockets.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }
}
