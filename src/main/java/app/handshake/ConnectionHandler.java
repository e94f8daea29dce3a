/*
 * Returns the net.dns1 property as read by PropertyReader.
 */
package app.handshake;

public abstract class ConnectionHandler
{
	public static String getPrimaryDns()
	{
		return PropertyReader.getProperty("net.dns1");
	}
	
}
