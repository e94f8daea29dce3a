/*
 * Static helpers for the process classes: closing a stream without throwing, joining a command for
 * log lines, waiting for an exit code, and cutting out the text between a pair of tags.
 */
package app.handshake;

import android.util.Log;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public abstract class ProcessUtils
{
	public static final void closeQuietly(final OutputStream stream)
	{
		try {
			if (stream != null)
				stream.close();
		} catch (final Exception e) {
			Log.e("OpenVPN", "closing OutputStream", e);
		}
	}

	/**
	 * Returns the text between the first "<tag>" and the first "</tag>". For example, ("<a>x</a>",
	 * "a") gives "x". Null or empty input gives null. A null or empty tag returns the input
	 * unchanged. A missing opening or closing tag gives null.
	 */
	public static String extractTag(String input, String tag) { if ((input == null) || (input.equalsIgnoreCase(""))) return null; 
	  if ((tag != null) && (!tag.equalsIgnoreCase(""))) { int start = input.indexOf("<" + tag + ">");
	    if (start < 0) return null; 
	    int e1 = input.indexOf("</" + tag + ">");
	    if (e1 < 0) return null; 
	    input = input.substring(start + ("<" + tag + ">").length(), e1);
	    }
	  return input; }

	public static final String joinWithSeparator(final List<String> list, final char separator)
	{
		final StringBuilder builder = new StringBuilder();
		final Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			builder.append((String) iterator.next());
			if (iterator.hasNext())
				builder.append(separator);
		}
		return builder.toString();
	}

	public static final int waitForExitCode(final Process process)
	{
		if (process != null) {
			try {
				return process.waitFor();
			} catch (final InterruptedException e) {}
		}

		// Integer.MAX_VALUE stands for "no exit code". It is returned for a null process or when
		// the wait is interrupted.
		return 2147483647;
	}
}
