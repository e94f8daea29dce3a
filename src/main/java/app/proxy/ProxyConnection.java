package app.proxy;

import android.content.Context;

import com.andro.utility.PLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import app.network.ProxyListener;

// Forwards a client connection to the local listener; replies are relayed back by a StreamRelay.
public class ProxyConnection
      extends Thread
{

   public Socket clientSocket;
   public Context context;
   public String tag="Server tag";
   public int bufferSize = 64000;

   public ProxyConnection(Context context, Socket client)
   {
      tag = "Server tag";
      bufferSize = 64000;
      clientSocket = client;
   }

   public void run()
   {
      byte buffer[];

      buffer = new byte[bufferSize];
      Socket outbound = null;
      try {
         // If this connect fails, the catch ends the thread and nothing is relayed.
         outbound = new Socket("127.0.0.1", ProxyListener.getPort());
         OutputStream outputStream = outbound.getOutputStream();

         // Replies run on their own thread while this one copies client data, so both directions
         // flow at once.
         StreamRelay rspRelay = new StreamRelay(context, outbound, clientSocket);
         rspRelay.start();

         InputStream inputStream = clientSocket.getInputStream();

         while (true) {
            int count = inputStream.read(buffer);
            // -1 once the client closes its output; the reply relay then runs until the server
            // closes its side, and both sockets close after it.
            if (count == -1)
               break;

            outputStream.write(buffer, 0, count);
            // Flushed per chunk so small requests pass on at once.
            outputStream.flush();
            PLog.d(tag, "Relayed " + count + " bytes");
         }
         outbound.shutdownOutput();
         rspRelay.join();
      }

      catch (Exception exception) {

         return;
      }
      finally {
         closeQuietly(outbound);
         closeQuietly(clientSocket);
      }
   }

   private void closeQuietly(Socket socket)
   {
      if (socket == null)
         return;
      try {
         socket.close();
      }
      catch (Exception ignored) {
      }
   }
}
