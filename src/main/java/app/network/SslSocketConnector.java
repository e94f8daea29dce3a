package app.network;

import com.andro.utility.PLog;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;


import app.profile.ProfileManager;

/*The SslSocketConnector class is to open an SSL socket.
 * @param: hostname The hostname or IP address of the host to connect to.
 * @return: SSLsocket
 * */
public class SslSocketConnector {
	
	/**
	 * Returns null on any failure: setup, connect or handshake. The handshake runs here, so a
	 * returned socket has already negotiated TLS.
	 */
	public SSLSocket openSslSocket(String hostname) { 
		SSLSocketFactory sslsocketfactory = null ;
		try {	
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// Null managers select the platform default key and trust managers.
			sslcontext.init(null, null, new SecureRandom());
			sslsocketfactory = sslcontext.getSocketFactory();
        } catch (Exception exception) {        	PLog.e("GETSSLSocketConnection",exception);
        }
		SSLSocket theSocket = null ;
		try {
		 // Throws, and is logged, if no current profile is set or the factory could not be built.
		 theSocket =(SSLSocket)sslsocketfactory.createSocket(hostname, ProfileManager.getCurrentProfile().getAppPort());
		theSocket.startHandshake(); 
		}catch(Exception exception) {
		 	PLog.e("GETSSLSocketConnection",exception);
		 	if (theSocket != null) {
		 		try { theSocket.close(); } catch (Exception closeException) { PLog.e("GETSSLSocketConnection",closeException); }
		 		theSocket = null ;
		 	}
		 }
	return theSocket ; }

}
