package app.handshake;

import java.net.Socket;
import java.util.Stack;

import veldalin.model.common.VpnApplication;

/**
 * Process-wide state is kept in static fields, so every caller shares one copy. Nothing in this
 * class synchronizes access to them.
 */
public abstract class SessionState2
{

	public static String currentAppName = "";
	public static String currentAppId = "";
	public static String appTypeTunnel = "12";

	public static String appTypeWeb = "15";
	public static String appTypeSsh = "23";
	public static String appTypeFive = "5";

	public static String appTypeEleven = "11";
	public static String appUrlKey = "vpn_app_url";

	public static String appTypeSix = "6";
	public static String appTypeSeven = "7";
	public static String appTypeTwentySix="26";
	public static String appTypeTwentySeven="27";
	public static Stack<VpnApplication> applicationStack = new Stack<VpnApplication>();
	public static Stack<Socket> socketStack=new Stack<Socket>();
	public static Stack<Socket> socketPool=new Stack<Socket>();
	/**
	 * Both indexes start at -1, which is not a valid position in either stack.
	 */
	public static int currentAppIndex=-1;
	public static int currentSocketIndex=-1;
	public static String currentUser="";
	public static String currentSession="";

}
