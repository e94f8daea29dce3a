package app.handshake;

import java.io.InputStream;

/**
 * For reading text from an InputStream as lines, until EOF.
 * 
 * @see CommandRunner
 */
public class ErrorStreamReader extends StreamLogger
{
	public final CommandRunner	owner;

	public ErrorStreamReader(CommandRunner owner, String tag, InputStream in, boolean closeStream)
	{
		super(tag, in, closeStream);
		this.owner = owner;
	}

	@Override
	public void onLine(String line)
	{
		// Lines go to owner.onInput, not onOutput, so the owner can tell them apart from
		// InfoStreamReader lines.
		owner.onInput(line);
	}

}
