/*
 * Binds a loopback server socket, stepping upward from the static port until a bind succeeds, then
 * blocks accepting clients, recording each in VpnSessionState.clientSockets and starting a
 * ProxyPair for it.
 */
package app.network;

import android.content.Context;

import com.andro.utility.PLog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.handshake.VpnSessionState;

public class ProxyListener{
	
	public static int port = 1701;
	public ServerSocket serverSocket;
	public static boolean listening;
	public Socket clientSocket ;
	

	/**
	 * Overwrites the static port shared by all instances.
	 */
	public ProxyListener(int x)
	{
		port  = x ;
	}
	public static int getPort()
	{
		return port;
	}
	
	public static boolean isListening() {
		return listening;
	}
	
	public void listen(Context context)
	{
		// try successive local ports until one can be bound
		while(true)
		{
			try {
				PLog.i("Listener", Integer.toString(port));
		        serverSocket = new ServerSocket();
		        serverSocket.bind(new InetSocketAddress("127.0.0.1", port));
		        break ; 
		    } catch (Exception e) {
		    	if (serverSocket != null) try { serverSocket.close(); } catch (Exception ignored) {}
		    	// A busy port moves the search up by one, e.g. 1701 to 1702.
		    	port ++;
	        continue ; 
		    }
		    
		}
		
		listening = true;
		PLog.i("Proxy Listener", "ProxyListener ready");
		
		while(true)
		{
			try {
				
				clientSocket = serverSocket.accept();
				// 1800000 ms is a thirty-minute read timeout.
				clientSocket.setSoTimeout(1800000);
				VpnSessionState.clientSockets.push(clientSocket) ; 
				ProxyPair p = new ProxyPair(clientSocket,  context );
				p.start();
				
			} catch (Exception e) {
				// Any accept failure ends the loop and clears listening.
				break;
			}
		}
		listening = false;
	}
	

}
