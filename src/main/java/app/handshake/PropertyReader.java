/*
 * Reads one system property on the calling thread. It calls run() directly rather than start(), so
 * it returns only after onFinished has waited for the output and the exit code.
 */
package app.handshake;

public abstract class PropertyReader
{
	public static final String getProperty(final String propName)
	{
		GetPropCommand command = new GetPropCommand(propName, null);
		command.run();
		return command.result;
	}
}
