/*
 * Thread named after its tag that reads an InputStream line by line until end of stream or an
 * error. It logs each line at debug level and passes it to the subclass's onLine. Afterwards it
 * closes the stream if asked to, logs termination and calls onStreamClosed.
 */
package app.handshake;

import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public abstract class StreamLogger extends Thread
{
	public final String	tag;
	public final InputStream	stream;
	public final boolean		closeStream;

	public StreamLogger(String tag, InputStream stream, boolean closeStream)
	{
		this.tag = tag;
		this.stream = stream;
		this.closeStream = closeStream;

		setName(tag);
	}

	public abstract void onLine(String line);

	public void onStreamClosed()
	{
	}

	@Override
	public final void run()
	{
		try
		{
			LineNumberReader lnr = new LineNumberReader(new InputStreamReader(stream), 256);
			for (String line; ((line = lnr.readLine()) != null);)
			{
				Log.d(tag, line);
				onLine(line);
			}

		}
		catch (Exception e)
		{
			Log.e(tag, "error", e);
		}
		finally
		{
			if (closeStream)
			{
				try
				{
					if (stream != null)
						stream.close();

				}
				catch (Exception e)
				{
					Log.e("SSL VPN", "closing InputStream", e);
				}
			}

			Log.i(tag, "terminated");
			
			// This runs whether reading ended normally or with an exception.
			onStreamClosed();
		}
	}

}
