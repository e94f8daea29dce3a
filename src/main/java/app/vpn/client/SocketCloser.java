/*
 * Drains the two shared socket collections in VpnSessionState on its own thread;
 * VpnApplicationFinder.startCleanup starts it. Sockets in clientSockets have only their input shut
 * down, while sockets in socketStack are closed. Each loop pops as many sockets as the collection
 * held when that loop began.
 */
package app.vpn.client;

import android.util.Log;

import app.handshake.VpnSessionState;

import com.andro.utility.PLog;

import java.net.Socket;

public class SocketCloser implements Runnable{

	public SocketCloser(VpnApplicationFinder vpnApplicationFinder) {
		
	}

	@Override
	public void run() {
		
		int tcpsocketCount = VpnSessionState.clientSockets.size();
		for (int i = 0; i < tcpsocketCount; i++) {
			try {
				Socket sock = VpnSessionState.clientSockets.pop();
				
				if (!sock.isClosed())
				{
					PLog.i("VPNMISCClass.closeclientsocket","socket");
					sock.shutdownInput();
				}
			} catch (Exception e) {
				Log.i("VPNMISCClass.closeclientsocket", e.toString());
				// An exception on one client socket ends this loop, and the sockets not yet popped
				// stay in clientSockets. The socketStack loop below still runs.
				break;
			}
		}
		
		// One exception here likewise ends the loop, and the remaining sockets stay in
		// socketStack.
		try {
			int count = VpnSessionState.socketStack.size();
			for (int i = 0; i < count; i++)
			{
				Socket sock = VpnSessionState.socketStack.pop();
			
				if (!sock.isClosed())
				{
					Log.i("VPNMISCClass.closeclientsocket","sslsocket");
					sock.close();
				}
			}
		} catch (Exception e) {
		   Log.i("VPNMISCClass.closeclientsocket", e.toString());
		}

	}

}
