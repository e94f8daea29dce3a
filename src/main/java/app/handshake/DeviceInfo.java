/*
 * Reads the device's network addresses through the Android connectivity and Wi-Fi services
 * obtained in the constructor. The Wi-Fi connection info used for the MAC address is captured once
 * at construction, while getActiveIp fetches it again on each call. Address lookups fall back to
 * an empty string when nothing is found.
 */
package app.handshake;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.andro.utility.PLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo
{
	public ConnectivityManager connectivityManager = null;
	public WifiManager			wifiManager			= null;
	public WifiInfo			wifiInfo			= null;

	public DeviceInfo(Context context)
	{
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
	}

	/**
	 * Unpacks the int as four bytes, lowest byte first: 0x0100A8C0 gives 192.168.0.1. The mask
	 * after each shift keeps negative ints correct.
	 */
	public static String ipToString(int ip)
	{
		return (ip & 0x000000FF) + "." + ((ip >> 8) & 0x000000FF) + "." + ((ip >> 16) & 0x000000FF) + "." + ((ip >> 24) & 0x000000FF);
	}

	/**
	 * With no active network, or one that is neither Wi-Fi nor mobile, this returns empty; mobile
	 * networks fall back to scanning the interfaces.
	 */
	public String getActiveIp()
	{
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo == null)
			return "";

		int type = netInfo.getType();
		if (type == ConnectivityManager.TYPE_WIFI)
		{
			WifiInfo conn = wifiManager.getConnectionInfo();
			int ip = conn.getIpAddress();
			return ipToString(ip);
		}
		else if (type == ConnectivityManager.TYPE_MOBILE)
		{
			return findNonLoopbackIp();
		}
		else
			return "";
	}

	public String getCurrentIp()
	{
		return findNonLoopbackIp();
	}

	/**
	 * Each match overwrites the result, so the last non-loopback IPv4 address found is returned;
	 * the result is empty if there is none or if listing the interfaces fails.
	 */
	public String findNonLoopbackIp()
	{
		String _ipAddress = "";

		try
		{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					Class nextClz = inetAddress.getClass();
					String s1 = nextClz.toString();
					// The exact class is compared, so IPv6 addresses are skipped.
					if (nextClz == Inet4Address.class)
					{
						Inet4Address addr = (Inet4Address) inetAddress;
						if (!addr.isLoopbackAddress())
						{
							_ipAddress = addr.getHostAddress();
							_ipAddress = addr.getHostAddress();

						}
					}
				}

			}

		}
		catch (SocketException ex)
		{
			PLog.e("NetworkUtility", ex);
		}
		return _ipAddress;
	}

	public String getMacAddress()
	{
		if ((wifiManager != null) && (wifiInfo != null))
		{
			return wifiInfo.getMacAddress();

		}
		else
			return "";
	}
}
