/*
 * Runs on its own thread and passes each line it reads to the owner's onOutput.
 */
package app.handshake;

import java.io.InputStream;

public class InfoStreamReader extends StreamLogger
{
	public final CommandRunner	owner;

	public InfoStreamReader(CommandRunner owner, String tag, InputStream stream, boolean closeStream)
	{
		super(tag, stream, closeStream);
		this.owner = owner;
	}

	@Override
	public void onLine(String line)
	{
		owner.onOutput(line);
	}
}
