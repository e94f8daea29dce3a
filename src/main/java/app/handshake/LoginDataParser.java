/*
 * Parses the server's application XML into VpnApplication objects. Both methods build a DOM with
 * external entities turned off, take the children of the first apps element, and use each child
 * element's tag name as the app name. Each app's server, addresslist and advanceOptions children
 * supply attributes, in document order, so later elements can fill in or overwrite earlier values.
 * parseApps keeps a fixed set of appType codes, while parseAppsByType keeps the one code the
 * caller gives. Any exception ends parsing; it is logged, and the list built so far is returned.
 */
package app.handshake;

import com.andro.utility.PLog;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import veldalin.model.common.VpnApplication;

public abstract class LoginDataParser
{
	/**
	 * Returns only apps whose appType is 12, 5, 13, 16, 7 or 6; all others are dropped. Input that
	 * cannot be parsed, or a document with no apps element, yields an empty list because the
	 * exception is caught below.
	 */
	public static ArrayList<VpnApplication> parseApps(String result)
	{
		ArrayList<VpnApplication> applicationList = new ArrayList<VpnApplication>();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// setFeature throws ParserConfigurationException for a feature the parser does not
			// support; that exception is ignored, so parsing goes on with the factory's defaults.
			try
			{
				// never resolve external entities from the server's XML
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource source = new InputSource();
			source.setCharacterStream(new StringReader(result));
			Document doc = db.parse(source);
			NodeList nlApps = doc.getElementsByTagName("apps");
			// Only the first apps element is used. If there is none, item(0) is null, the call
			// throws, and the catch returns the empty list.
			nlApps = ((Element) nlApps.item(0)).getChildNodes();
			for (int i = 0; i < nlApps.getLength(); i++)
			{
				// Text and whitespace nodes between elements are skipped; only element children
				// are read as apps.
				if (!(nlApps.item(i) instanceof Element))
				{
					continue;
				}
				Element eleApp = (Element) nlApps.item(i);
				// The tag name itself becomes the app name: an element named Mail gives Mail as
				// name, display name and root app name.
				String appName = eleApp.getNodeName();
				NodeList applnServer = eleApp.getChildNodes();
				// Every field starts empty for each app. getAttribute returns an empty string for
				// a missing attribute, so the checks below compare against empty strings, not
				// null.
				String gmt = "";
				String tunnelingType = "";
				String permission = "";
				String protocol = "";
				String compression = "";
				String dynamicport = "";
				String endTime = "";
				String port = "";
				String mports = "";
				String server = "";
				String startTime = "";
				String url = "";
				String appType = "";

				String iconID = "";
				String hideApp = "";

				String address = "";
				String appDescription = "";
				String authenticationType = "";

				/*
				 * Getting Server
				 */
				for (int j = 0; j < applnServer.getLength(); j++)
				{
					if (!(applnServer.item(j) instanceof Element))
					{
						continue;
					}
					Element eleServer = (Element) applnServer.item(j);
					if (eleServer.getNodeName().trim().equalsIgnoreCase("server"))
					{
						gmt = eleServer.getAttribute("GMT");
						permission = eleServer.getAttribute("Permission");
						protocol = eleServer.getAttribute("Protocol");
						compression = eleServer.getAttribute("Compression");
						dynamicport = eleServer.getAttribute("dynamicport");
						tunnelingType = eleServer.getAttribute("tunnelingType");
						endTime = eleServer.getAttribute("endTime");
						port = eleServer.getAttribute("port");
						mports = eleServer.getAttribute("mports");

						server = eleServer.getAttribute("server");
						startTime = eleServer.getAttribute("startTime");
						url = eleServer.getAttribute("url");
						// An appType read here replaces any fallback taken earlier from an
						// addresslist or advanceOptions element; if the attribute is missing,
						// appType becomes empty again.
						appType = eleServer.getAttribute("appType");
					}
					/*
					 * Application Supports Address
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("addresslist"))
					{
						NodeList nodeAddressList = eleServer.getChildNodes();
						if (nodeAddressList.getLength() > 0)
						{
							// Each address element overwrites address, so the last one wins.
							// appType comes from the first address that carries a non-empty one,
							// and only if appType is still empty.
							for (int k = 0; k < nodeAddressList.getLength(); k++)
							{
								if (!(nodeAddressList.item(k) instanceof Element))
								{
									continue;
								}
								Element addressAppTag = (Element) nodeAddressList.item(k);
								if (addressAppTag.getNodeName().equalsIgnoreCase("address"))
								{
									address = addressAppTag.getAttribute("val");
									if (appType.equals(""))
									{
										appType = addressAppTag.getAttribute("appType");
									}
								}
							}
						}
						else
						{
							// This branch runs only when the addresslist has no child nodes at
							// all, not even whitespace text.
							appDescription = eleServer.getAttribute("appDescription");
							String appType1 = eleServer.getAttribute("appType");
							System.out.println("AppType :" + appType1);
						}
					}
					/*
					 * Advance options
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("advanceOptions"))
					{
						NodeList nodecomputerList = eleServer.getChildNodes();
						iconID = "";
						try
						{
							// iconID is reset for each advanceOptions element, so the last such
							// element decides it. It ends up empty if that element lacks the
							// attribute.
							iconID = eleServer.getAttribute("iconID");
						}
						catch (Exception e)
						{
						}
						if (nodecomputerList.getLength() > 0)
						{
							for (int k = 0; k < nodecomputerList.getLength(); k++)
							{
								if (!(nodecomputerList.item(k) instanceof Element))
								{
									continue;
								}
								Element advanceOptions = (Element) nodecomputerList.item(k);
								// Any child of advanceOptions can supply appType and HideApp, but
								// only the first non-empty value of each is kept.
								if (appType.equals(""))
								{
									appType = advanceOptions.getAttribute("appType");
								}
							
								if(hideApp.equals(""))
								{
									hideApp=advanceOptions.getAttribute("HideApp");
								}
							}
						}

					}
					/*
					 * Restricted Port
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("restrictedport"))
					{
					}
				}
				
				// The raw string is compared, so an empty appType, any other code, or a padded
				// value such as " 12" skips the element.
				if(appType.equalsIgnoreCase("12")||appType.equalsIgnoreCase("5")||appType.equalsIgnoreCase("13")
						||appType.equalsIgnoreCase("16")||appType.equalsIgnoreCase("7")
						||appType.equalsIgnoreCase("6"))
				{
					VpnApplication derivedApp = new VpnApplication();
					
					derivedApp.setApplicationToUse("0");
					
					if (!appType.equalsIgnoreCase(""))
					{
						derivedApp.setApplicationType(Integer.parseInt(appType));
					}
					else
					{
						derivedApp.setApplicationType(9999);
					}
					
					// Compression is on only for the value 1; any other value, including empty,
					// turns it off.
					if (compression.equalsIgnoreCase("1"))
					{
						derivedApp.setCompression(true);
					}
					else
					{
						derivedApp.setCompression(false);
					}
					
					derivedApp.setHideApplication(hideApp.equalsIgnoreCase("1"));
			
					derivedApp.setApplicationUrl(url);
					derivedApp.setDescription(authenticationType);
					derivedApp.setDisplayName(appName);
					derivedApp.setName(appName);
					
					// An empty port defaults to 3389. A non-numeric port throws
					// NumberFormatException, which ends the whole parse at the catch below, so
					// later apps are left out.
					if (!port.equalsIgnoreCase(""))
					{
						derivedApp.setPort(Integer.parseInt(port));
					}
					else
					{
						derivedApp.setPort(3389);
					}
					
					derivedApp.m_ports = mports;
					derivedApp.setRoot_app_name(appName);
					derivedApp.setIconID(iconID);
	
					// The server name and the address value go into parallel one-element lists,
					// each at index 0.
					ArrayList<String> serverUrlList = new ArrayList<String>();
					ArrayList<String> serverUrlListValues = new ArrayList<String>();
					// For appTypeEleven or appTypeFive, an app needs a server or an address. When
					// both are empty, continue skips the app before it is added.
					if (appType.equalsIgnoreCase(VpnSessionState.appTypeEleven) || appType.equalsIgnoreCase(VpnSessionState.appTypeFive))
					{
						if ((server != null && !server.isEmpty()) || (address != null && !address.isEmpty()))
						{
							serverUrlList.add(server);
							derivedApp.setServerAddress(serverUrlList);
							serverUrlListValues.add(address);
							derivedApp.setServerAddressVal(serverUrlListValues);
						}
						else
						{
							// skip apps of these types without any address
							continue;
						}
					}
					else
					{
						serverUrlList.add(server);
						derivedApp.setServerAddress(serverUrlList);
						serverUrlListValues.add(address);
						derivedApp.setServerAddressVal(serverUrlListValues);
					}
					derivedApp.tunnelingType = tunnelingType;
					applicationList.add(derivedApp);
				}
			}

		}
		catch (Exception e)
		{
			// Only the message is logged; the caller still gets the apps collected before the
			// failure.
			PLog.e("PARSE_ERROR", e.getLocalizedMessage());
		}

		return applicationList;
	}

	/**
	 * Walks the XML the same way as parseApps but keeps only apps whose appType equals typeFilter,
	 * ignoring case, and also reads path and sign-on data from advanceOptions. A null typeFilter
	 * matches nothing. An empty typeFilter matches apps with no appType, which are then given type
	 * 9999.
	 */
	public static ArrayList<VpnApplication> parseAppsByType(String result, String typeFilter)
	{
		ArrayList<VpnApplication> retVal = new ArrayList<VpnApplication>();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try
			{
				// never resolve external entities from the server's XML
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException e)
			{
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource source = new InputSource();
			source.setCharacterStream(new StringReader(result));
			Document doc = db.parse(source);
			NodeList nlApps = doc.getElementsByTagName("apps");
			nlApps = ((Element) nlApps.item(0)).getChildNodes();
			for (int i = 0; i < nlApps.getLength(); i++){
				if (!(nlApps.item(i) instanceof Element)){
					continue;
				}
				Element eleApp = (Element) nlApps.item(i);
				String appName = eleApp.getNodeName();
				NodeList applnServer = eleApp.getChildNodes();
				String gmt = "";
				String tunnelingType = "";
				String permission = "";
				String protocol = "";
				String compression = "";
				String dynamicport = "";
				String endTime = "";
				String port = "";
				String mports = "";
				String server = "";
				String startTime = "";
				String url = "";
				String appType = "";
				String iconID = "";
				String hideApp = "";
				String address = "";
				String appDescription = "";

				String domain = "";
				String isSso = "";
				String isSSOWithVpn = "";
				String userName = "";
				String password = "";
				String path = "";
				String ssoType = "";

				/*
				 * Getting Server
				 */
				for (int j = 0; j < applnServer.getLength(); j++)
				{
					if (!(applnServer.item(j) instanceof Element)){
						continue;
					}
					Element eleServer = (Element) applnServer.item(j);
					if (eleServer.getNodeName().trim().equalsIgnoreCase("server"))
					{
						gmt = eleServer.getAttribute("GMT");
						permission = eleServer.getAttribute("Permission");
						protocol = eleServer.getAttribute("Protocol");
						// Here the attribute name is lower-case compression, and getAttribute
						// matches names exactly. HideApp is also read from server, so later
						// elements can supply it only if server left it empty.
						compression = eleServer.getAttribute("compression");
						dynamicport = eleServer.getAttribute("dynamicport");
						tunnelingType = eleServer.getAttribute("tunnelingType");
						endTime = eleServer.getAttribute("endTime");
						port = eleServer.getAttribute("port");
						mports = eleServer.getAttribute("mports");
						server = eleServer.getAttribute("server");
						startTime = eleServer.getAttribute("startTime");
						url = eleServer.getAttribute("url");
						appType = eleServer.getAttribute("appType");
						hideApp = eleServer.getAttribute("HideApp");
					}
					/*
					 * Application Supports Address
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("addresslist"))
					{
						NodeList nodeAddressList = eleServer.getChildNodes();
						if (nodeAddressList.getLength() > 0){
							for (int k = 0; k < nodeAddressList.getLength(); k++){
								if (!(nodeAddressList.item(k) instanceof Element)){
									continue;
								}
								Element addressAppTag = (Element) nodeAddressList.item(k);
								if (addressAppTag.getNodeName().equalsIgnoreCase("address")){
									address = addressAppTag.getAttribute("val");
									if (appType.equals("")){
										appType = addressAppTag.getAttribute("appType");
									}
									// address elements may also supply HideApp, but only while it
									// is still empty.
									if(hideApp.equals("")){
										hideApp=addressAppTag.getAttribute("HideApp");
									}
								}
							}
						}else{
							appDescription = eleServer.getAttribute("appDescription");
							String appType1 = eleServer.getAttribute("appType");
							System.out.println("AppType :" + appType1);
						}
					}
					/*
					 * Advance options
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("advanceOptions"))
					{
						NodeList nodecomputerList = eleServer.getChildNodes();
						iconID = "";
						try{
							iconID = eleServer.getAttribute("iconID");
						}
						catch (Exception e){
						}
						if (nodecomputerList.getLength() > 0){
							for (int k = 0; k < nodecomputerList.getLength(); k++){
								if (!(nodecomputerList.item(k) instanceof Element)){
									continue;
								}
								Element advanceOptions = (Element) nodecomputerList.item(k);
								if (appType.equals("")){
									appType = advanceOptions.getAttribute("appType");
								}
								if(hideApp.equals("")){
									hideApp=advanceOptions.getAttribute("HideApp");
								}
							}
						}
						// These attributes are read from the advanceOptions element itself, after
						// its children, so each advanceOptions element overwrites them; appTouse
						// becomes the SSO type.
						domain = eleServer.getAttribute("Domain");
						isSso = eleServer.getAttribute("IsSSO");
						isSSOWithVpn = eleServer.getAttribute("isSSOVpnCredential");
						userName = eleServer.getAttribute("UserName");
						password = eleServer.getAttribute("Password");
						path = eleServer.getAttribute("path");
						ssoType = eleServer.getAttribute("appTouse");
						
						// The element's own HideApp is the last fallback, used only if neither its
						// children nor earlier elements set one.
						if (hideApp.equals("")){
							hideApp = eleServer.getAttribute("HideApp");
						}
					}
					/*
					 * Restricted Port
					 */
					if (eleServer.getNodeName().trim().equalsIgnoreCase("restrictedport"))
					{
					}
				}
				if (appType.equalsIgnoreCase(typeFilter))
				{
					VpnApplication derivedApp = new VpnApplication();
					derivedApp.setApplicationToUse("0");
					if (!appType.equalsIgnoreCase(""))
					{
						derivedApp.setApplicationType(Integer.parseInt(appType));
					}
					else
					{
						derivedApp.setApplicationType(9999);
					}
					if (compression.equalsIgnoreCase("1")){
						derivedApp.setCompression(true);
					}else{
						derivedApp.setCompression(false);
					}
					derivedApp.setRoot_app_name(appName);
					derivedApp.setIconID(iconID);
					derivedApp.setApplicationUrl(url);
					// The description is always set empty in this method.
					derivedApp.setDescription("");
					derivedApp.setHideApplication(hideApp.equalsIgnoreCase("1"));
					derivedApp.setDisplayName(appName);
					derivedApp.setPath(path);
					derivedApp.setName(appName);
					if (!port.equalsIgnoreCase("")){
						derivedApp.setPort(Integer.parseInt(port));
					}else{
						derivedApp.setPort(3389);
					}
					derivedApp.m_ports = mports;

					derivedApp.setDomainName(domain);
					derivedApp.setSingleSignOn(isSso);
					derivedApp.setUseVPNCredentials(isSSOWithVpn);
					derivedApp.setUsername(userName);
					derivedApp.setPasword(password);
					derivedApp.setSSOType(ssoType);

					ArrayList<String> serverUrlList = new ArrayList<String>();
					ArrayList<String> serverUrlListValues = new ArrayList<String>();
					if (appType.equalsIgnoreCase(VpnSessionState.appTypeEleven) || appType.equalsIgnoreCase(VpnSessionState.appTypeFive)){
						if ((server != null && !server.isEmpty()) || (address != null && !address.isEmpty())){
							serverUrlList.add(server);
							derivedApp.setServerAddress(serverUrlList);
							serverUrlListValues.add(address);
							derivedApp.setServerAddressVal(serverUrlListValues);
						}else{
							// skip apps of these types without any address
							continue;
						}
					}else{
						serverUrlList.add(server);
						derivedApp.setServerAddress(serverUrlList);
						serverUrlListValues.add(address);
						derivedApp.setServerAddressVal(serverUrlListValues);
					}
					derivedApp.tunnelingType = tunnelingType;
					retVal.add(derivedApp);
				}
			}
		}catch (Exception e){
			// Here the exception itself is passed to the logger; the apps collected so far are
			// still returned.
			PLog.e("PARSE_ERROR", e);
		}
		return retVal;
	}
}
