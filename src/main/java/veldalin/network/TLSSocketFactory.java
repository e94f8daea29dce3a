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

import n.n_2;

@Keep
public class TLSSocketFactory extends SSLSocketFactory {

    private static String[] m_protocols;
    private static String[] m_ciphers;

    private static String TLS_v1 = "TLSv1";

    private static String TLS_v1_1 = "TLSv1.1";

    private static String TLS_v1_2 = "TLSv1.2";

    private static String TLS_v1_3 = "TLSv1.3";

    private static String SSL_v3 = "SSLv3";

    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactory(SSLSocketFactory sslSocketFactory) throws KeyManagementException, NoSuchAlgorithmException {
        internalSSLSocketFactory = sslSocketFactory;
    }

    private static Socket enableTLSOnSocket(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket) && isTLSServerEnabled((SSLSocket) socket)) {

            ((SSLSocket) socket).setEnabledProtocols(new String[]{TLS_v1_1, TLS_v1_2, TLS_v1, SSL_v3});
            String enablecipherSuite[] = ((SSLSocket) socket).getEnabledCipherSuites();
            String supportedCipherSuites[] = ((SSLSocket) socket).getSupportedCipherSuites();

            ArrayList<String> cipherSet = new ArrayList<>();

            for (int i = 0; i < enablecipherSuite.length; i++) {

                cipherSet.add(enablecipherSuite[i]);
            }

            for (int i = 0; i < supportedCipherSuites.length; i++) {

                if (!isCipherEnabled(supportedCipherSuites[i], enablecipherSuite)) {
                    cipherSet.add(supportedCipherSuites[i]);
                }
            }

            for (int i = 0; i < m_ciphers.length; i++) {

                if (isCipherSupported(m_ciphers[i], supportedCipherSuites))
                    if (!isCipherEnabled(m_ciphers[i], enablecipherSuite)) {
                        cipherSet.add(m_ciphers[i]);
                    }

            }

            String ciphers[] = new String[cipherSet.size()];

            for (int i = 0; i < cipherSet.size(); i++) {

                ciphers[i] = cipherSet.get(i);
            }

            ((SSLSocket) socket).setEnabledCipherSuites(ciphers);

            return socket;
        }

        return socket;
    }

    private void initSSLSocketFactoryEx() {
        m_protocols = GetProtocolList();
        m_ciphers = GetCipherList();
    }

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

    private static boolean isTLSServerEnabled(SSLSocket sslSocket) {
        System.out.println("__prova__ :: " + sslSocket.getSupportedProtocols().toString());
        for (String protocol : sslSocket.getSupportedProtocols()) {
            if (protocol.equals(TLS_v1_1) || protocol.equals(TLS_v1_2))
                return true;
        }
        return false;
    }

    public String[] GetCipherList() {
        String[] m_ciphers;
        n_2[] cipherSuites = new n_2[21];
        cipherSuites[0] = n_2.C;
        cipherSuites[1] = n_2.y;
        cipherSuites[2] = n_2.w;
        cipherSuites[3] = n_2.p;
        cipherSuites[4] = n_2.l;
        cipherSuites[5] = n_2.i;
        cipherSuites[6] = n_2.B;
        cipherSuites[7] = n_2.x;
        cipherSuites[8] = n_2.v;
        cipherSuites[9] = n_2.q;
        cipherSuites[10] = n_2.m;
        cipherSuites[11] = n_2.h;
        cipherSuites[12] = n_2.u;
        cipherSuites[13] = n_2.s;
        cipherSuites[14] = n_2.o;
        cipherSuites[15] = n_2.k;
        cipherSuites[16] = n_2.g;
        cipherSuites[17] = n_2.f;
        cipherSuites[18] = n_2.t;
        cipherSuites[19] = n_2.e;
        cipherSuites[20] = n_2.d;

        m_ciphers = new String[cipherSuites.length];
        for (int i = 0; i < m_ciphers.length; i++)
            m_ciphers[i] = cipherSuites[i].c();

        return m_ciphers;
    }

    public String[] GetProtocolList() {
        return new String[]{
                SSL_v3,
                TLS_v1,
                TLS_v1_1,
                TLS_v1_2,
                TLS_v1_3

        };
    }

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

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        initSSLSocketFactoryEx();
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }
}
