package app.handshake;

import java.net.Socket;
import java.util.Stack;

import veldalin.model.common.VpnApplication;

/**
 * Process-wide state is kept in static fields, so every caller shares one copy. Nothing in this
 * class synchronizes access to them.
 */
public abstract class VpnSessionState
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
	public static Stack<Socket> clientSockets=new Stack<Socket>();

	/** The login's answer: authentication step, OTP and broker flags, tokens and keys. */
	public static int authType = -1;
	public static int authData1 = -1;
	public static String authSessionKey = "";
	public static int otpStatus = -1;
	public static int hyIdFlag = -1;
	/** Bits of the OTP types the realm allows: 1, 2, 4 and 8 as OTPFragment reads them. */
	public static int allowedOtpTypes = 0;
	public static String tokenMd5;
	public static String rdk = "";
	public static String token = "";
	public static String sessionToken = "";
	public static String sessionId = "";
	public static String l3Config = "";
	/** The manager of the VPN session that is logged in, null when there is none. */
	public static app.network.VpnSessionManager vpnSession;
	public static String fallback = "";
	public static String defaultServer = "";

	/** The gateway's appType values of the published apps, as the parser filters them. */
	public static String vpnApps = "11";
	public static String filteredVpnApps = "5";
	public static String combinedVpnApps = "15";
	public static String connectorApps = "12";
	public static String tseAppType = "7";
	public static String vdiAppTypeA = "26";
	public static String vdiAppTypeB = "27";
	public static String vdiApplicationType = "26";
	public static String vdiAppTypeId = "26";
	public static String alternateApplicationType = "6";
	public static String primaryServerTag = "26";
	public static String secondaryServerTag = "27";
	public static String httpApplicationType = "16";
	public static String rawApplicationType = "12";
	public static String httpAppType = "15";
	public static String httpsAppType = "16";
	public static String appTypeStream = "12";
	public static String appTypeDirect = "15";
	public static String appTypeCompressed = "11";
	/**
	 * Both indexes start at -1, which is not a valid position in either stack.
	 */
	public static int currentAppIndex=-1;
	public static int currentSocketIndex=-1;
	public static String currentUser="";
	public static String currentSession="";

}
