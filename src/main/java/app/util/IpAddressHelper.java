package app.util;

import com.andro.utility.PLog;

import inet.ipaddr.IPAddressString;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that deals with IP based operations. 
 * The helper class does the following. 
 * 1. Give you a list of subnets that cover from an address a to b. 
 * 2. Checks if an IP is inside a specified subnet (address/suffix). 
 *
 */
public abstract class IpAddressHelper
{
	/**
	 * Converts an IP string to a long value. 
	 * @param ipString
	 * @return ipLong
	 */
	static public long ipToLong(String ipString) 
	{
	    String[] ipAddressInArray = ipString.split("\\.");
	    long result = 0;
	    for (int i = 0; i < 4; i++) 
	    {
	        long ip = Long.valueOf(ipAddressInArray[i]);
	        result += ip << (3 - i) * 8;
	    }
	    return result;
	}
	/**
	 * Check if an address is in a network. 
	 * @param address : The address to be verified.
	 * @param networkAddress : The address of the network. 
	 * @param suffix : The number of bits set in network big mask. 
	 * @return status : Returns true if address is in networkAddress/suffix.
	 */
	static public final boolean isIpInSubnet(String address, String networkAddress, String suffix) 
	{
		String prefix = networkAddress+"/"+suffix;
		IPAddressString subnet = new IPAddressString(prefix);
		IPAddressString addressValue = new IPAddressString(address);
		boolean status = subnet.contains(addressValue);
		PLog.d("Address helper:",address+" is in subnet "+addressValue+" :"+status);
		return status;
	}
	/**
	 * Convert a long value of IP to string. 
	 * @param longIp
	 * @return ipString
	 */
	static public String longToIp(long longIp) 
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append(longIp >>> 24);
	    sb.append(".");
	    sb.append((longIp & 0x00FFFFFF) >>> 16);
	    sb.append(".");
	    sb.append(String.valueOf((longIp & 0x0000FFFF) >>> 8));
	    sb.append(".");
	    sb.append(String.valueOf((longIp & 0x000000FF)));
	    return sb.toString();
	}
	/**
	 * Return a list of CIDR IP's between a and b. 
	 * @param from start IP address. 
	 * @param to end IP address.
	 * @return subnetList
	 */
	static public List<String> subnetsBetween(String from, String to)
	{
	    List<String> subnetList = null;
	    if (from != null && from.length() >= 8 && to != null && to.length() >= 8) 
	    {
	        long longFrom = ipToLong(from);
	        long longTo = ipToLong(to);
	        if (longFrom > longTo) 
	        {
	            return null;
	        }
	        subnetList = new ArrayList<String>();
	        while (longFrom <= longTo) 
	        {
	            int maxPrefix = 32 - (int) (Math.log(longFrom & -longFrom) / Math.log(2));
	            int requiredPrefix = 32 - (int) Math.floor(Math.log(longTo - longFrom + 1) / Math.log(2));
	            int prefixLen = Math.max(maxPrefix, requiredPrefix);
	            subnetList.add(longToIp(longFrom) + "/" + prefixLen);
	            longFrom += Math.pow(2, (32 - prefixLen));
	        }
	    }
	    return subnetList;
	}
	
}
