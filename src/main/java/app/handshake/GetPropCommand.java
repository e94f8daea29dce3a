/*
 * Runs "getprop <prop>" in a non-root shell. In onFinished it waits for both readers and for the
 * process to exit. result keeps the last line seen by onOutput, or null if there was none.
 */
package app.handshake;

import android.util.Log;

public final class GetPropCommand extends CommandRunner
{

	public String result;

	public GetPropCommand(final String prop)
	{
		super("OpenVPN-Settings-getprop", "getprop " + prop, false);
	}

	public GetPropCommand(final String prop, final ProcessOptions options)
	{
		// options is ignored.
		this(prop);
	}

	@Override
	public void onFinished()
	{
		try {
			joinStreams();
		} catch (final InterruptedException e) {
			Log.e("OpenVPN-Settings-getprop", "joining loggers", e);
		}
		getExitCode();
	}

	@Override
	public void onOutput(final String line)
	{
		super.onOutput(line);
		this.result = line;
	}

}
