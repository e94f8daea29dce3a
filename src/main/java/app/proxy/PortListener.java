/*
 * Runs a loopback TCP listener on its own thread and starts one ProxyConnection thread for each
 * accepted client. The static port is shared by every instance and is raised on each bind failure.
 * After binding it therefore holds the port actually in use.
 */
package app.proxy;

import android.content.Context;

import com.andro.utility.PLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PortListener
      extends Thread
{

   public Context context;
   /**
    * Starting port, raised on each bind failure; if 1901 and 1902 are taken, the listener ends up
    * on 1903.
    */
   public static int port=1901;
   public ServerSocket serverSocket;

   public PortListener(Context context)
   {
      this.context = context;
   }

   // Binds the first free port from the current one upwards, then hands every client to a ProxyConnection.
   public void run()
   {
      try
      {
         while (true) {
            try {
               // Backlog of 50, bound to the loopback address so only this device can reach it.
               serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
               PLog.d("Contoso", "Server started on port" + port);
            } catch (IOException e) {
               // Any IOException moves on to the next port, with no upper bound on the search.
               port++;
               continue;
            }
            while (true) {
               Socket client = serverSocket.accept();
               new ProxyConnection(context, client).start();
            }
         }
      }

      catch (Exception exception) {
         // Reached when accept or starting a connection throws; the listening socket is closed and
         // the thread ends without rebinding.
         PLog.d("Contoso", "Server stopped on port" + port);
         if (serverSocket != null) {
            try {
               serverSocket.close();
            } catch (IOException e) {
               // Already closed or unusable; nothing more to release.
            }
         }
         return;
      }
   }
}
