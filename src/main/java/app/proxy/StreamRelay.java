/*
 * Pumps bytes in one direction on its own thread, reading from source and writing each chunk to
 * target with a flush after every write. ProxyConnection uses one for the reply direction and
 * joins it before closing both sockets. The Context argument is not kept.
 */
package app.proxy;

import android.content.Context;

import com.andro.utility.PLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

// Copies everything read from one socket to the other until the source ends.
public class StreamRelay
      extends Thread
{

   public Socket source;
   public Socket target;
   public String tag;
   public int bufferSize;

   public StreamRelay(Context context, Socket src, Socket dst)
   {
      tag = "Server";
      bufferSize = 64000;
      source = src;
      target = dst;
   }

   public void run()
   {
      byte buffer[];
      // Each read may fill less than the 64000 bytes, so only count bytes are written on.
      buffer = new byte[bufferSize];

      try {
         InputStream inputStream = source.getInputStream();
         OutputStream outputStream = target.getOutputStream();

         while (true) {
            int count = inputStream.read(buffer);
            if (count == -1)
               break;

            outputStream.write(buffer, 0, count);
            outputStream.flush();
            PLog.d(tag, "Relayed " + count + " bytes");
         }
      }
      catch (Exception exception) {
         // Any I/O error just ends the relay; neither socket is closed here, since ProxyConnection
         // closes both.
         return;
      }
   }
}
