/*
 * Builds XML handshake messages for a VPN gateway's /fes_agent/sal endpoint and parses the
 * gateway's XML replies. Each send method records the host, user name and password it is given,
 * concatenates a MESSAGE/HEADER/BODY envelope, patches the SIZE attribute and posts the message
 * through ApiCalls.SendMessageAndGetResponse; sendTokenRequest instead issues an HTTPS GET through
 * sendGetRequest. Realm replies become a HashMap in parseRealmResponse, login replies fill
 * VpnSessionState's static fields and SharedPreferences in parseLoginResponse, and EPS replies set
 * enableEps in parseEpsResponse. parseLoginResponse reads this.context, which sendLoginHello or
 * sendEpsHello set, and sendLogout sends the tokenMd5 that a successful login parse stored.
 */
package app.handshake;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.login.ErrorCodeException;
import app.profile.ProfileManager;

import com.andro.utility.PLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import veldalin.model.Profile;
import veldalin.network.ApiCalls;
import veldalin.network.FakeTrustManager;

public class VpnHandshake {
    /**
     * Set by sendLoginHello and sendEpsHello. parseLoginResponse needs it to open
     * SharedPreferences, so it must be non-null before a status-1 login reply is parsed.
     */
    public Context context;
    /**
     * Filled from DeviceInfo on each login or EPS hello and written into those messages without
     * escaping.
     */
    public String ipAddress;
    public String macAddress;
    public String serverHost = "";
    public String password = "";
    public String userName = "";
    /**
     * Kept as the raw text of ENABLE_EPS, not a number. It starts as "0" and parseEpsResponse puts
     * "0" back whenever it would become null.
     */
    public String enableEps;

    /**
     * Setting enableEps here means getEnableEps has a value before any EPS reply is parsed.
     */
    public VpnHandshake() {
        new ArrayList<>();
        this.enableEps = "0";
    }

    /**
     * Returns null only if the public field is assigned null from outside, because both the
     * constructor and parseEpsResponse keep it non-null.
     */
    public String getEnableEps() {
        return this.enableEps;
    }

    /**
     * Ignores its argument and returns an empty string for every input, including null.
     */
    public String stubValue(String str) {
        return "";
    }

    /**
     * Returns false when the reply cannot be parsed, when a required element is missing or
     * non-numeric, or when FCS_DATA has no text value. Any such failure surfaces as an exception
     * that the outer catch turns into false. Status 5 fills the second-step OTP fields of
     * VpnSessionState. Status 1 stores the token, then saves the login XML to preferences once
     * that XML yields at least one node.
     */
    public boolean parseLoginResponse(String res) {
        boolean success = true;
        // Each literal %20 becomes a space before XML parsing. Other percent sequences are left
        // alone, and %0A is removed later only from FCS_DATA.
        String res2 = res.replaceAll("%20", " ");
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(res2));
            Document doc = db.parse(is);
            // Only the first STATUS element is read. If STATUS is absent, or empty so that item(0)
            // is null, the chained calls throw and the method returns false. The value is null
            // only when the first child is an element rather than text.
            NodeList nodeList = doc.getElementsByTagName("STATUS");
            Element element = (Element) nodeList.item(0);
            NodeList fstNm = element.getChildNodes();
            String status = fstNm.item(0).getNodeValue();
            if (status == null) {
                success = false;
            } else {
                // AuthType, AuthSessionKey and AuthData1 must all be present. Non-numeric AuthType
                // or AuthData1 throws NumberFormatException, so the result is false with some
                // fields already written. Example: AuthType 2 and AuthData1 6 give authType,
                // otpStatus and hyIdFlag 2 and allowedOtpTypes 6.
                if (status.equalsIgnoreCase("5")) {
                    NodeList nodeList2 = doc.getElementsByTagName("AuthType");
                    Element element2 = (Element) nodeList2.item(0);
                    NodeList fstNm2 = element2.getChildNodes();
                    String authType = fstNm2.item(0).getNodeValue();
                    VpnSessionState.authType = Integer.parseInt(authType);
                    NodeList nodeList3 = doc.getElementsByTagName("AuthSessionKey");
                    Element element3 = (Element) nodeList3.item(0);
                    NodeList fstNm3 = element3.getChildNodes();
                    String authSessionKey = fstNm3.item(0).getNodeValue();
                    VpnSessionState.authSessionKey = authSessionKey;
                    NodeList nodeList4 = doc.getElementsByTagName("AuthData1");
                    Element element4 = (Element) nodeList4.item(0);
                    NodeList fstNm4 = element4.getChildNodes();
                    String authData1 = fstNm4.item(0).getNodeValue();
                    VpnSessionState.authData1 = Integer.parseInt(authData1);
                    // Status 5 asks for a one-time password as a second step.
                    VpnSessionState.otpStatus = VpnSessionState.authType;
                    VpnSessionState.hyIdFlag = VpnSessionState.authType;
                    VpnSessionState.allowedOtpTypes = VpnSessionState.authData1;
                }
                // tokenMd5 is stored before the other elements are checked. If a later required
                // element is missing, the method returns false but the new token stays in
                // VpnSessionState.
                if (status.equalsIgnoreCase("1")) {
                    NodeList nodeList5 = doc.getElementsByTagName("TOKENMD5");
                    Element element5 = (Element) nodeList5.item(0);
                    NodeList fstNm5 = element5.getChildNodes();
                    VpnSessionState.tokenMd5 = fstNm5.item(0).getNodeValue();
                    // The token itself is kept out of the log
                    PLog.d("TOKEN MD5 hyid", "received");
                    // Without an RDK element the cast element is null and the exception is
                    // swallowed, so VpnSessionState.rdk keeps whatever value an earlier login left
                    // there.
                    try {
                        NodeList nodeList6 = doc.getElementsByTagName("RDK");
                        Element element6 = (Element) nodeList6.item(0);
                        NodeList rdk = element6.getChildNodes();
                        VpnSessionState.rdk = rdk.item(0).getNodeValue();
                    } catch (Exception e) {
                        // RDK is optional
                    }
                    // USERTYPE, ROLE, COMPRESSED and TIMEOUT must each exist with a text child, or
                    // the outer catch returns false. Only COMPRESSED and FCS_DATA influence what
                    // follows.
                    NodeList nodeList7 = doc.getElementsByTagName("USERTYPE");
                    Element element7 = (Element) nodeList7.item(0);
                    NodeList fstNm6 = element7.getChildNodes();
                    String userType = fstNm6.item(0).getNodeValue();
                    NodeList nodeList8 = doc.getElementsByTagName("ROLE");
                    Element element8 = (Element) nodeList8.item(0);
                    NodeList fstNm7 = element8.getChildNodes();
                    String role = fstNm7.item(0).getNodeValue();
                    NodeList nodeList9 = doc.getElementsByTagName("COMPRESSED");
                    Element element9 = (Element) nodeList9.item(0);
                    NodeList fstNm8 = element9.getChildNodes();
                    String compressed = fstNm8.item(0).getNodeValue();
                    NodeList nodeList10 = doc.getElementsByTagName("FCS_DATA");
                    Element element10 = (Element) nodeList10.item(0);
                    NodeList fstNm9 = element10.getChildNodes();
                    String fcsData = fstNm9.item(0).getNodeValue();
                    NodeList nodeList11 = doc.getElementsByTagName("TIMEOUT");
                    Element element11 = (Element) nodeList11.item(0);
                    NodeList fstNm10 = element11.getChildNodes();
                    String timeout = fstNm10.item(0).getNodeValue();
                    if (fcsData == null) {
                        success = false;
                    } else {
                        String xmlStr = fcsData;
                        // COMPRESSED is compared case-insensitively with "1". Any other value uses
                        // FCS_DATA directly as the XML text.
                        if (compressed.equalsIgnoreCase("1")) {
                            // Encoded newlines (%0A) are removed first so that the decoder sees
                            // one continuous run of characters.
                            byte[] tempBuffer = Base64Codec.decode(fcsData.replace("%0A", ""));
                            // The first 4 bytes precede the deflate stream
                            Inflater decompresser = new Inflater();
                            // A decoded buffer shorter than 4 bytes gives a negative length, and
                            // setInput then throws, which ends in false.
                            decompresser.setInput(tempBuffer, 4, tempBuffer.length - 4);
                            // Inflates at most 4096 bytes per pass until the stream reports
                            // finished, so 10,000 bytes of output take at least three passes. A
                            // pass that yields nothing while the inflater needs input or a
                            // dictionary means the data is truncated, and the loop stops with
                            // DataFormatException instead of spinning forever.
                            byte[] buf = new byte[4096];
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int bytesRead = 0;
                            while (!decompresser.finished()) {
                                int len = decompresser.inflate(buf);
                                if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                                    throw new DataFormatException("Incomplete compressed data");
                                }
                                bos.write(buf, 0, len);
                                bytesRead += len;
                            }
                            // This line is reached only on success. A DataFormatException skips it
                            // and goes straight to the outer catch.
                            decompresser.end();
                            bos.close();
                            byte[] buf2 = bos.toByteArray();
                            // bytesRead always equals buf2.length, so the whole output is decoded
                            // with the platform default charset.
                            xmlStr = new String(buf2, 0, bytesRead);
                            PLog.d("APP_DATA", xmlStr);
                        }
                        XmlNodeParser xnp = new XmlNodeParser();
                        xnp.parse2(xmlStr);
                        List nodes = xnp.getNodes();
                        // With no nodes parsed nothing is saved, and the method still returns
                        // true.
                        if (nodes.size() > 0) {
                            // The current profile's nick name names the per-profile preferences
                            // file. A null profile throws here, and the result is false.
                            Profile profile = ProfileManager.getCurrentProfile();
                            String nickName = profile.getNickName();
                            SharedPreferences preferences = this.context.getSharedPreferences(nickName, 0);
                            SharedPreferences.Editor e2 = preferences.edit();
                            // LOGIN_DATA is written both to the profile's file and to the shared
                            // "PREFERENCES" file. IS_LOGGED_IN goes on the same profile editor
                            // after its first apply, so the second apply is what persists the
                            // flag.
                            e2.putString("LOGIN_DATA", xmlStr);
                            e2.apply();
                            PLog.d("APP_DATA", xmlStr);
                            this.context.getSharedPreferences("PREFERENCES", 0).edit().putString("LOGIN_DATA", xmlStr).apply();
                            e2.putBoolean("IS_LOGGED_IN", true);
                            e2.apply();
                            // Only server, addresslist and AdvanceOptions nodes are checked, and
                            // nodes without an appType attribute are skipped. An appType in the
                            // listed set, or a blank one, only logs and continues. Any other
                            // value, for example "5", returns true at once. Both outcomes return
                            // true, so the loop affects logging and how much of the list is
                            // visited, not the result.
                            for (int i = 0; i < nodes.size(); i++) {
                                XmlNode xmlNode = (XmlNode) nodes.get(i);
                                if (xmlNode.getName().equals("server") || xmlNode.getName().equals("addresslist") || xmlNode.getName().equals("AdvanceOptions")) {
                                    String appType = xmlNode.getAttribute("appType");
                                    if (appType != null) {
                                        if (appType.equals("16") || appType.equals("17") || appType.equals("1") || appType.equals("2") || appType.equals("3") || appType.equals("13") || appType.equals("15") || appType.trim().equals("")) {
                                            PLog.d("VPNMessageHandshake ParseLoginHelloResponse ", "We will run it as app proxy mode...");
                                        } else {
                                            PLog.d("VPNMessageHandshake ParseLoginHelloResponse ", "We will not run it as app proxy mode...");
                                            return true;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return success;
        } catch (Exception err) {
            // Every exception from parsing, decoding or preferences ends here, so callers see only
            // true or false, never a thrown error.
            PLog.e("VPNMessageHandshakeParseLoginHelloResponse", err);
            return false;
        }
    }

    /**
     * Only enableEps is kept from the reply. The other elements are read into locals and dropped.
     * success never changes, so every path returns true, including the catch.
     */
    public boolean parseEpsResponse(String res) {
        boolean success = true;
        try {
            String res2 = res.replaceAll("%20", " ");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(res2));
            Document doc = db.parse(is);
            // ENABLE_EPS is handled first, so a missing later element cannot undo it. If
            // ENABLE_EPS is absent the cast element is null and the throw leaves enableEps
            // unchanged. An empty element also leaves it unchanged, and a non-text child resets it
            // to "0".
            NodeList nodeList = doc.getElementsByTagName("ENABLE_EPS");
            Element enableEpsElement = (Element) nodeList.item(0);
            NodeList fstNm = enableEpsElement.getChildNodes();
            Node epsNode = fstNm.item(0);
            if (epsNode != null) {
                this.enableEps = epsNode.getNodeValue();
            }
            if (this.enableEps == null) {
                this.enableEps = "0";
            }
            // Each of ANTI_VIRUS, ANTI_SPYWARE, FIREWALL, IP and MAC must exist, or the exception
            // jumps to the catch. By then enableEps has already been updated.
            NodeList nodeList2 = doc.getElementsByTagName("ANTI_VIRUS");
            Element AntiVirusElement = (Element) nodeList2.item(0);
            NodeList fstNm2 = AntiVirusElement.getChildNodes();
            Node antiVirusNode = fstNm2.item(0);
            if (antiVirusNode != null) {
                String Anti_Virus = fstNm.item(0).getNodeValue();
            }
            NodeList nodeList3 = doc.getElementsByTagName("ANTI_SPYWARE");
            Element AntispywareElement = (Element) nodeList3.item(0);
            NodeList fstNm3 = AntispywareElement.getChildNodes();
            Node antispywareNode = fstNm3.item(0);
            if (antispywareNode != null) {
                String antispyware = fstNm3.item(0).getNodeValue();
            }
            NodeList nodeList4 = doc.getElementsByTagName("FIREWALL");
            Element firewallElement = (Element) nodeList4.item(0);
            NodeList fstNm4 = firewallElement.getChildNodes();
            Node firewallElementNode = fstNm4.item(0);
            if (firewallElementNode != null) {
                String firewall = fstNm4.item(0).getNodeValue();
            }
            NodeList nodeList5 = doc.getElementsByTagName("IP");
            Element ipElement = (Element) nodeList5.item(0);
            NodeList fstNm5 = ipElement.getChildNodes();
            Node ipNode = fstNm5.item(0);
            if (ipNode != null) {
                String DeviceIP = fstNm5.item(0).getNodeValue();
            }
            NodeList nodeList6 = doc.getElementsByTagName("MAC");
            Element macElement = (Element) nodeList6.item(0);
            NodeList fstNm6 = macElement.getChildNodes();
            Node macNode = fstNm6.item(0);
            if (macNode != null) {
                String DeviceMAC = fstNm6.item(0).getNodeValue();
                return true;
            }
            return true;
        } catch (Exception err) {
            PLog.e("VPNMessageHandshakeParseRealmResponse", err);
            return success;
        }
    }

    /**
     * Sends an EPS_RESPONSE that reports one antivirus, one antispyware and one firewall entry,
     * each with fixed placeholder names and -1 for every status field. Only the MAC, IP and user
     * name come from the device or from earlier calls. The host and user name are those stored by
     * a previous realm, load-realm or login call.
     */
    public String sendEpsHello(Context context) {
        this.context = context;
        String helloStr2 = "" + "<MESSAGE SIZE=\"messageLength\">";
        String helloStr3 = helloStr2 + "<HEADER></HEADER>";
        String helloStr4 = helloStr3 + "<BODY>";
        String helloStr5 = helloStr4 + "<EPS_RESPONSE>";
        String helloStr6 = helloStr5 + "<EPS>";
        String helloStr7 = helloStr6 + "<ANTI_VIRUS>";
        String helloStr8 = helloStr7 + "<COUNT>1</COUNT>";
        String helloStr9 = helloStr8 + "<ANTI_VIRUS_1>";
        String helloStr10 = helloStr9 + "<VENDOR_NAME>dummyVendor</VENDOR_NAME>";
        String helloStr11 = helloStr10 + "<PRODUCT_NAME>dummyProduct</PRODUCT_NAME>";
        String helloStr12 = helloStr11 + "<VERSION>dummyVersion</VERSION>";
        String helloStr13 = helloStr12 + "<PRODUCT_UPTODATE>-1</PRODUCT_UPTODATE>";
        String helloStr14 = helloStr13 + "<RTP_ENABLED>-1</RTP_ENABLED>";
        String helloStr15 = helloStr14 + "<LAST_SCAN_TIME>-1</LAST_SCAN_TIME>";
        String helloStr16 = helloStr15 + "<DAT_FILE_VERSION>-1</DAT_FILE_VERSION>";
        String helloStr17 = helloStr16 + "<VIRUS_SIGNATURE_VERSION>-1</VIRUS_SIGNATURE_VERSION>";
        String helloStr18 = helloStr17 + "<LAST_UPDATED_DATE>-1</LAST_UPDATED_DATE>";
        String helloStr19 = helloStr18 + "</ANTI_VIRUS_1>";
        String helloStr20 = helloStr19 + "</ANTI_VIRUS>";
        String helloStr21 = helloStr20 + "<ANTI_SPYWARE>";
        String helloStr22 = helloStr21 + "<COUNT>1</COUNT>";
        String helloStr23 = helloStr22 + "<ANTI_SPYWARE_1>";
        String helloStr24 = helloStr23 + "<VENDOR_NAME>dummyVendor</VENDOR_NAME>";
        String helloStr25 = helloStr24 + "<PRODUCT_NAME>dummyProduct</PRODUCT_NAME>";
        String helloStr26 = helloStr25 + "<VERSION>dummyVersion</VERSION>";
        String helloStr27 = helloStr26 + "<PRODUCT_UPTODATE>-1</PRODUCT_UPTODATE>";
        String helloStr28 = helloStr27 + "<RTP_ENABLED>-1</RTP_ENABLED>";
        String helloStr29 = helloStr28 + "<LAST_SCAN_TIME>-1</LAST_SCAN_TIME>";
        String helloStr30 = helloStr29 + "<DAT_FILE_VERSION>-1</DAT_FILE_VERSION>";
        String helloStr31 = helloStr30 + "<VIRUS_SIGNATURE_VERSION>-1</VIRUS_SIGNATURE_VERSION>";
        String helloStr32 = helloStr31 + "<LAST_UPDATED_DATE>-1</LAST_UPDATED_DATE>";
        String helloStr33 = helloStr32 + "</ANTI_SPYWARE_1>";
        String helloStr34 = helloStr33 + "</ANTI_SPYWARE>";
        String helloStr35 = helloStr34 + "<FIREWALL>";
        String helloStr36 = helloStr35 + "<COUNT>1</COUNT>";
        String helloStr37 = helloStr36 + "<FIREWALL_1>";
        String helloStr38 = helloStr37 + "<VENDOR_NAME>dummyVendor</VENDOR_NAME>";
        String helloStr39 = helloStr38 + "<PRODUCT_NAME>dummyProduct</PRODUCT_NAME>";
        String helloStr40 = helloStr39 + "<VERSION>dummyVersion</VERSION>";
        String helloStr41 = helloStr40 + "<IS_ENABLED>-1</IS_ENABLED>";
        String helloStr42 = helloStr41 + "</FIREWALL_1>";
        String helloStr43 = helloStr42 + "</FIREWALL>";
        // A null IP or MAC is concatenated as the text "null". The single value fills both the
        // active field and the list field.
        DeviceInfo deviceInfo = new DeviceInfo(this.context);
        this.ipAddress = deviceInfo.getActiveIp();
        this.macAddress = deviceInfo.getMacAddress();
        String helloStr44 = helloStr43 + "<MAC>";
        String helloStr45 = helloStr44 + "<ACTIVE_MAC_ADDRESS>" + this.macAddress + "</ACTIVE_MAC_ADDRESS>";
        String helloStr46 = helloStr45 + "<MAC_ADDRESS_LIST>" + this.macAddress + "</MAC_ADDRESS_LIST>";
        String helloStr47 = helloStr46 + "</MAC>";
        String helloStr48 = helloStr47 + "<IP>";
        String helloStr49 = helloStr48 + "<ACTIVE_IP_ADDRESS>" + this.ipAddress + "</ACTIVE_IP_ADDRESS>";
        String helloStr50 = helloStr49 + "<IP_ADDRESS_LIST>" + this.ipAddress + "</IP_ADDRESS_LIST>";
        String helloStr51 = helloStr50 + "</IP>";
        // escapeXml returns null for a null user name, and concatenation then writes the text
        // "null".
        String helloStr52 = helloStr51 + "<USER_NAME>" + escapeXml(this.userName) + "</USER_NAME>";
        String helloStr53 = helloStr52 + "</EPS>";
        String helloStr54 = helloStr53 + "</EPS_RESPONSE>";
        String helloStr55 = helloStr54 + "<PERSIST>0</PERSIST>";
        String helloStr56 = helloStr55 + "</BODY>";
        String helloStr57 = helloStr56 + "</MESSAGE>";
        // SIZE is measured while the 13-character placeholder is still present, so it counts the
        // placeholder rather than the digits that replace it: an 850-character draft is sent as
        // 840 characters with SIZE="850". replace substitutes every occurrence, so a user name
        // containing the word messageLength is rewritten too.
        String helloStr58 = helloStr57.replace("messageLength", "" + helloStr57.length());
        PLog.d("VPNMessageHandshakeSendEPSHello", helloStr58);
        // The reply is returned exactly as received, for the caller to parse.
        String res = ApiCalls.SendMessageAndGetResponse("https://" + this.serverHost + "/fes_agent/sal", helloStr58, this.serverHost);
        PLog.d("VPNMessageHandshakeSendEPSHello", res);
        return res;
    }

    /**
     * Returns true as soon as any STATUS child of the first FCS element holds the integer 1,
     * whether it comes before or after an ERROR. Otherwise the text of the last ERROR seen is
     * thrown as ErrorCodeException, and false is returned when there is neither. Parse failures
     * are only logged, so an empty or malformed reply gives false, unless an ERROR was recorded
     * before a later non-numeric STATUS threw.
     */
    public boolean sendTokenRequest(String serverIp, String realm, String username) throws ErrorCodeException {
        // Realm and user name are URL-encoded, so a realm "a b" is sent as realm=a+b and a null
        // user name as uname=null.
        String send_url_token_request = "https://" + serverIp + "/fes-bin/sendToken.cgi?type=1&realm=" + encodeQueryValue(realm) + "&uname=" + encodeQueryValue(username);
        String error = null;
        try {
            String response = sendGetRequest(send_url_token_request, serverIp);
            String xml = response.replaceAll("%20", " ");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(xml));
            Document doc = db.parse(inputSource);
            NodeList nodeList = doc.getElementsByTagName("FCS");
            NodeList fcsNodeList = null;
            // With no FCS element, item(0) is null and getChildNodes throws. The catch logs it and
            // the method returns false.
            if (nodeList != null) {
                Element fcsRoot = (Element) nodeList.item(0);
                fcsNodeList = fcsRoot.getChildNodes();
            }
            for (int i = 0; fcsNodeList != null && i < fcsNodeList.getLength(); i++) {
                if (fcsNodeList.item(i).getNodeName().equalsIgnoreCase("STATUS")) {
                    Node status = fcsNodeList.item(i).getFirstChild();
                    if (status != null && Integer.parseInt(status.getNodeValue()) == 1) {
                        return true;
                    }
                }
                if (fcsNodeList.item(i).getNodeName().equalsIgnoreCase("ERROR")) {
                    Node err = fcsNodeList.item(i).getFirstChild();
                    if (err != null) {
                        error = err.getNodeValue();
                    }
                }
            }
        } catch (Exception e) {
            PLog.d(VpnHandshake.class.getSimpleName(), Log.getStackTraceString(e));
        }
        if (error != null) {
            throw new ErrorCodeException(error);
        }
        return false;
    }

    // Encodes a query parameter value; null becomes "null"
    private static String encodeQueryValue(String value) {
        try {
            // & becomes %26 and a space becomes +, so "a b&c" encodes to "a+b%26c". If the
            // encoding is reported unsupported, the value is passed through unencoded.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    // Escapes XML markup characters; null stays null
    public static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // & is replaced first so that the entities added by the later replacements are not escaped
        // again. For example, "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Never returns null. On any failure it logs the error and returns what was read so far, often
     * an empty string, which callers treat as an empty reply. The TLS context and hostname
     * verifier come from FakeTrustManager for the given server.
     */
    public String sendGetRequest(String url, String server) {
        StringBuffer response = new StringBuffer();
        HttpsURLConnection conn = null;
        InputStream is = null;
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, FakeTrustManager.getFakeTrustManager(), new SecureRandom());
            HostnameVerifier hv = FakeTrustManager.getFakeHostnameVerifier(server);
            conn = FakeTrustManager.getHttpsUrlConnection(url, server);
            conn.setSSLSocketFactory(sslcontext.getSocketFactory());
            conn.setHostnameVerifier(hv);
            conn.setRequestMethod("GET");
            // This sets a process-wide system property, so keep-alive is turned off for every
            // later URL connection in the app, not only this one.
            System.setProperty("http.keepAlive", "false");
            PLog.d("VPNMessageHandshakeSendMessageAndGetResponse", url);
            is = conn.getInputStream();
            // The body is decoded with the platform default charset and appended in chunks of up
            // to 1024 characters.
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            char[] buff = new char[1024];
            while (true) {
                int read = in.read(buff, 0, 1024);
                // read returns -1 at end of stream. With a non-empty buffer it never returns 0
                // before the end, so <= 0 marks the end.
                if (read <= 0) {
                    break;
                }
                response.append(buff, 0, read);
            }
            is.close();
            in.close();
            conn.disconnect();
        } catch (Exception err) {
            PLog.e("VPNMessageHandshakeSendMessageAndGetResponse", err);
        }
        if (conn != null) {
            conn.disconnect();
        }
        Log.i("response :", response.toString());
        return response.toString();
    }

    /**
     * Has three outcomes. An empty reply gives a map whose only entry is status = url_load_error.
     * Any other reply gives whatever parseRealmResponse returns, which may be null. An exception,
     * including a null reply failing equalsIgnoreCase, gives null.
     */
    public HashMap<String, Object> sendLoadRealm(String serverIp, String username, String password, String realmName) {
        String realmName2;
        HashMap<String, Object> result = null;
        try {
            this.serverHost = serverIp;
            this.userName = username;
            this.password = password;
            // A null realm is sent as the literal text null. The realm name is inserted without
            // XML escaping.
            if (realmName == null) {
                realmName2 = "null";
            } else {
                realmName2 = realmName;
            }
            String helloStr2 = "<MESSAGE SIZE=\"messageLength\">";
            String helloStr3 = helloStr2 + "<HEADER></HEADER>";
            String helloStr4 = helloStr3 + "<BODY>";
            String helloStr5 = helloStr4 + "<LOAD_REALM><realmName>" + realmName2 + "</realmName>";
            String helloStr6 = helloStr5 + "</LOAD_REALM>";
            String helloStr7 = helloStr6 + "</BODY>";
            String helloStr8 = helloStr7 + "</MESSAGE>";
            String helloStr9 = helloStr8.replace("messageLength", "" + helloStr8.length());
            PLog.d("VPNMessageHandshakeRealm Load hello", helloStr9);
            String res = ApiCalls.SendMessageAndGetResponse("https://" + serverIp + "/fes_agent/sal", helloStr9, serverIp);
            PLog.d("VPNMessageHandshakeRealm Load hello response", "" + res);
            if (res.equalsIgnoreCase("")) {
                result = new HashMap<>();
                result.put("status", "url_load_error");
                return result;
            }
            return parseRealmResponse(res);
        } catch (Exception err) {
            PLog.e("VPNMessageHandshake", err);
            return null;
        }
    }

    /**
     * Resets authSessionKey, authData1, authType and hyIdFlag so that values from an earlier
     * status-5 reply cannot carry over. otpStatus and allowedOtpTypes are left untouched. There is
     * no surrounding try, so a null profile or DHCP info throws to the caller. The realm sent
     * comes from the current profile, not from the parameters.
     */
    public String sendLoginHello(String name, String username, String password, String otp, Context context) {
        this.context = context;
        VpnSessionState.authSessionKey = "";
        VpnSessionState.authData1 = -1;
        VpnSessionState.authType = -1;
        VpnSessionState.hyIdFlag = -1;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        DhcpInfo d = wifiManager.getDhcpInfo();
        Profile profile = ProfileManager.getCurrentProfile();
        OtpTokenTypes otpTokenTypes = new OtpTokenTypes();
        DeviceInfo.ipToString(d.dns1);
        DeviceInfo.ipToString(d.dns2);
        String imeiNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            // Reading the device ID can throw when access is not granted. The exception is logged
            // and the IMEI field is then sent empty.
            String devideId = telephonyManager.getDeviceId();
            imeiNumber = devideId;
        } catch (Exception exception) {
            PLog.d("L3Tunnel", "Failed to fetch device ID");
        }
        // A device ID of fifteen zeros is treated the same as no ID, so the IMEINumber element is
        // sent empty.
        if (imeiNumber == null || imeiNumber.equalsIgnoreCase("000000000000000")) {
            imeiNumber = "";
        }
        Locale locale = Locale.getDefault();
        TimeZone tz = TimeZone.getDefault();
        String actualName = profile.getRealmName();
        // name becomes both the host that receives the message and the DIPAddress value inside it.
        this.serverHost = name;
        this.userName = username;
        this.password = password;
        String helloStr2 = "" + "<MESSAGE SIZE=\"messageLength\">";
        String helloStr3 = helloStr2 + "<HEADER></HEADER>";
        String helloStr4 = helloStr3 + "<BODY>";
        String helloStr5 = helloStr4 + "<LOGIN_HELLO><login>";
        String helloStr6 = helloStr5 + "<realmName>" + actualName + "</realmName>";
        String helloStr7 = helloStr6 + "<signature></signature>";
        String helloStr8 = helloStr7 + "<appName>UPGRADEFCS</appName>";
        String helloStr9 = helloStr8 + "<DIPAddress>" + this.serverHost + "</DIPAddress>";
        String helloStr10 = helloStr9 + "<type>2</type>";
        String helloStr11 = helloStr10 + "<port>" + ProfileManager.getCurrentProfile().getAppPort() + "</port>";
        String helloStr12 = helloStr11 + "<service>0</service>";
        String helloStr13 = helloStr12 + "<userID>" + escapeXml(this.userName) + "</userID>";
        DeviceInfo deviceInfo = new DeviceInfo(this.context);
        this.ipAddress = deviceInfo.getActiveIp();
        this.macAddress = deviceInfo.getMacAddress();
        // A missing MAC is replaced by a fixed address, the same one sendLogout uses, so the MAC
        // and MACList elements are never "null".
        if (this.macAddress == null) {
            this.macAddress = "00:1A:6B:69:E4:55";
        }
        String DNS = ConnectionHandler.getPrimaryDns();
        String helloStr14 = helloStr13 + "<password>" + escapeXml(this.password) + "</password>";
        String helloStr15 = helloStr14 + "<computername>" + Build.DEVICE + "</computername>";
        String helloStr16 = helloStr15 + "<IPAddress>" + this.ipAddress + "</IPAddress>";
        String helloStr17 = helloStr16 + "<DNS>" + DNS + "</DNS>";
        String helloStr18 = helloStr17 + "<MAC>" + this.macAddress + "</MAC>";
        String helloStr19 = helloStr18 + "<MACList>" + this.macAddress + "</MACList>";
        String helloStr20 = helloStr19 + "<zoneName></zoneName>";
        String helloStr21 = helloStr20 + "<clientType>Android Client</clientType>";
        // The MDM block has a fixed type and device type. primary_attr is the string saved under a
        // key with the same name as its preferences file, empty if nothing was saved. It is placed
        // inside DeviceIDDetails, after MotherBoard.
        String helloStr22 = String.format("<MDM><type>%s</type><device_type>%s</device_type><primary_attr>%s</primary_attr><extra_attr1>%s</extra_attr1><extra_attr2>%s</extra_attr2><extra_attr3>%s</extra_attr3></MDM>", "MSINTUNES", "ANDROID", this.context.getSharedPreferences("INTUNES_USER_UPN", 0).getString("INTUNES_USER_UPN", ""), "", "", "");
        // The profile's OTP token type is mapped through OtpTokenTypes. The otp value is not
        // escaped, and a null otp is sent as "null".
        String helloStr23 = helloStr21 + "<OTP><type>" + otpTokenTypes.getTokenType(profile.getOtpTokenType()) + "</type><value>" + otp + "</value></OTP>";
        // MotherBoard carries the device's ANDROID_ID from Settings.Secure. DeviceType is "Android
        // " followed by the OS release string.
        String helloStr24 = (helloStr23 + "<DeviceIDDetails><DeviceType>Android " + Build.VERSION.RELEASE + "</DeviceType><MotherBoard>" + Settings.Secure.getString(this.context.getContentResolver(), "android_id") + "</MotherBoard>") + helloStr22 + "<IMEINumber>" + imeiNumber + "</IMEINumber>";
        // Language, country and time zone are display names in the device's current language, so
        // the same device can report different text after a language change.
        String helloStr25 = ((helloStr24 + "<Locale>" + locale.getDisplayLanguage() + "</Locale>") + "<RegionalSettings>" + locale.getDisplayCountry() + "</RegionalSettings>") + "<TimeZone>" + tz.getDisplayName() + "</TimeZone></DeviceIDDetails>";
        String helloStr26 = helloStr25 + "</login></LOGIN_HELLO><PERSIST>0</PERSIST></BODY></MESSAGE>";
        // SIZE counts the placeholder as in sendEpsHello. Any "messageLength" text inside
        // user-supplied values is replaced as well.
        String helloStr27 = helloStr26.replace("messageLength", "" + helloStr26.length());
        // The password is masked in the logged copy of the message
        String loggedHello = helloStr27.replace("<password>" + escapeXml(this.password) + "</password>", "<password>****</password>");
        PLog.i("Login Hello", loggedHello);
        PLog.i("VPNMessageHandshakeSendLoginHello", this.serverHost);
        PLog.d("VPNMessageHandshakeSendLoginHello", loggedHello);
        String res = ApiCalls.SendMessageAndGetResponse("https://" + this.serverHost + "/fes_agent/sal", helloStr27, this.serverHost);
        PLog.d("VPNMessageHandshakeSendLoginHello response", res);
        return res;
    }

    /**
     * Uses the profile's realm, or DefaultDomain when the profile has none, and always sends
     * userType 2. Returns the raw reply. If an exception occurs before the reply arrives, the
     * catch returns null.
     */
    public String sendRealmInitHello(String serverIp, String username, String password) {
        String realmName;
        String res = null;
        try {
            this.serverHost = serverIp;
            this.userName = username;
            this.password = password;
            Profile profile = ProfileManager.getCurrentProfile();
            String realmName2 = profile.getRealmName();
            if (realmName2 != null) {
                realmName = realmName2;
            } else {
                realmName = "DefaultDomain";
            }
            String helloStr2 = "<MESSAGE SIZE=\"messageLength\">";
            String helloStr3 = helloStr2 + "<HEADER></HEADER>";
            String helloStr4 = helloStr3 + "<BODY>";
            String helloStr5 = helloStr4 + "<REALM_INIT_HELLO>";
            String helloStr6 = helloStr5 + "<realmInit>";
            String helloStr7 = helloStr6 + "<realmName>" + realmName + "</realmName>";
            String helloStr8 = helloStr7 + "<userName>" + escapeXml(this.userName) + "</userName>";
            String helloStr9 = helloStr8 + "<userType>2</userType>";
            String helloStr10 = helloStr9 + "</realmInit>";
            String helloStr11 = helloStr10 + "</REALM_INIT_HELLO>";
            String helloStr12 = helloStr11 + "<PERSIST>0</PERSIST>";
            String helloStr13 = helloStr12 + "</BODY>";
            String helloStr14 = helloStr13 + "</MESSAGE>";
            String helloStr15 = helloStr14.replace("messageLength", "" + helloStr14.length());
            PLog.d("VPNMessageHandshakeRealm hello", helloStr15);
            res = ApiCalls.SendMessageAndGetResponse("https://" + this.serverHost + "/fes_agent/sal", helloStr15, this.serverHost);
            PLog.d("VPNMessageHandshakeRealm hello response", res);
            return res;
        } catch (Exception err) {
            PLog.e("VPNMessageHandshake", err);
            return res;
        }
    }

    /**
     * Returns null for a null, empty or unparseable reply. Because result is assigned before the
     * loop, a failure partway through still returns the entries already added. OTP flags are
     * stored only when the value is 1, so callers must test whether a key is present rather than
     * read a false value.
     */
    public final HashMap<String, Object> parseRealmResponse(String res) {
        HashMap<String, Object> result = null;
        try {
            String res2 = res.replaceAll("%20", " ");
            if (res2 != null && res2.length() > 0) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(res2));
                Document doc = db.parse(is);
                NodeList nodeList = doc.getElementsByTagName("BODY");
                NodeList bodyNodeList = null;
                // Descend from BODY through the first child twice to reach the response fields
                if (nodeList != null && nodeList.item(0) != null) {
                    bodyNodeList = nodeList.item(0).getChildNodes();
                }
                if (bodyNodeList != null && bodyNodeList.item(0) != null) {
                    bodyNodeList = bodyNodeList.item(0).getChildNodes();
                }
                if (bodyNodeList != null && bodyNodeList.item(0) != null) {
                    bodyNodeList = bodyNodeList.item(0).getChildNodes();
                }
                result = new HashMap<>();
                for (int i = 0; bodyNodeList != null && i < bodyNodeList.getLength(); i++) {
                    Node node = bodyNodeList.item(i);
                    if (node.getNodeName().equalsIgnoreCase("REALM_LIST")) {
                        Node realmsNode = bodyNodeList.item(i).getFirstChild();
                        if (realmsNode != null) {
                            String realmsStr = realmsNode.getNodeValue();
                            // Without a comma the list holds one entry, which may be null if the
                            // first child is not text. With commas, split drops trailing empty
                            // entries: "A,,B," gives A, empty, B.
                            if (realmsStr == null || !realmsStr.contains(",")) {
                                String[] realmsArr = {realmsStr};
                                result.put("realms_list", realmsArr);
                            } else {
                                String[] realmsArr2 = realmsStr.split(",", 0);
                                result.put("realms_list", realmsArr2);
                            }
                        }
                    } else if (node.getNodeName().equalsIgnoreCase("DEFAULT_REALM")) {
                        Node realmsNode2 = bodyNodeList.item(i).getFirstChild();
                        if (realmsNode2 != null) {
                            String defaultRealm = realmsNode2.getNodeValue();
                            result.put("default_realm", defaultRealm);
                        }
                    } else if (node.getNodeName().equalsIgnoreCase("OTP")) {
                        // Each recognised token child adds its key only when the text parses to 1.
                        // A value of 0 or an empty element adds nothing. Non-numeric text throws,
                        // which stops the scan and returns the partial map.
                        NodeList otpList = node.getChildNodes();
                        for (int j = 0; j < otpList.getLength(); j++) {
                            if (otpList.item(j).getNodeName().equalsIgnoreCase("SMS_TOKEN")) {
                                Node smsNode = otpList.item(j).getFirstChild();
                                if (smsNode != null) {
                                    String sms = smsNode.getNodeValue();
                                    if (sms != null && Integer.parseInt(sms) == 1) {
                                        result.put("SMS token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("EMAIL_TOKEN")) {
                                Node emailNode = otpList.item(j).getFirstChild();
                                if (emailNode != null) {
                                    String email = emailNode.getNodeValue();
                                    if (email != null && Integer.parseInt(email) == 1) {
                                        result.put("Email token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("VOICE_TOKEN")) {
                                Node voiceNode = otpList.item(j).getFirstChild();
                                if (voiceNode != null) {
                                    String voice = voiceNode.getNodeValue();
                                    if (voice != null && Integer.parseInt(voice) == 1) {
                                        result.put("Voice token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("SOFTWARE_TOKEN")) {
                                Node softwareNode = otpList.item(j).getFirstChild();
                                if (softwareNode != null) {
                                    String software = softwareNode.getNodeValue();
                                    if (software != null && Integer.parseInt(software) == 1) {
                                        result.put("Software token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("MOBILE_TOKEN")) {
                                Node mobileNode = otpList.item(j).getFirstChild();
                                if (mobileNode != null) {
                                    String mobile = mobileNode.getNodeValue();
                                    if (mobile != null && Integer.parseInt(mobile) == 1) {
                                        result.put("Mobile token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("WEB_TOKEN")) {
                                Node webNode = otpList.item(j).getFirstChild();
                                if (webNode != null) {
                                    String web = webNode.getNodeValue();
                                    if (web != null && Integer.parseInt(web) == 1) {
                                        result.put("Web token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("HARDWARE_TOKEN")) {
                                Node hardwareNode = otpList.item(j).getFirstChild();
                                if (hardwareNode != null) {
                                    String hardware = hardwareNode.getNodeValue();
                                    if (hardware != null && Integer.parseInt(hardware) == 1) {
                                        result.put("Hardware token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("PKI_TOKEN")) {
                                Node pkiNode = otpList.item(j).getFirstChild();
                                if (pkiNode != null) {
                                    String pki = pkiNode.getNodeValue();
                                    if (pki != null && Integer.parseInt(pki) == 1) {
                                        result.put("Pki token", Boolean.TRUE);
                                    }
                                }
                            } else if (otpList.item(j).getNodeName().equalsIgnoreCase("OTP_ENABLED")) {
                                Node otpEnabledNode = otpList.item(j).getFirstChild();
                                if (otpEnabledNode != null) {
                                    String otpEnabled = otpEnabledNode.getNodeValue();
                                    if (otpEnabled != null && Integer.parseInt(otpEnabled) == 1) {
                                        result.put("otp_enabled", Boolean.TRUE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception err) {
            PLog.d("Message handshake", err.getLocalizedMessage());
        }
        return result;
    }

    /**
     * The server and port come from the current profile rather than serverHost, and the reply is
     * only logged, not returned. A null profile throws to the caller.
     */
    public void sendLogout(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo(context);
        String ipAddress = deviceInfo.getActiveIp();
        String mac = deviceInfo.getMacAddress();
        if (mac == null) {
            mac = "00:1A:6B:69:E4:55";
        }
        String helloStr = "" + "<MESSAGE SIZE=\"messageLength\">";
        String helloStr2 = helloStr + "<HEADER></HEADER>";
        String helloStr3 = helloStr2 + "<BODY>";
        String helloStr4 = helloStr3 + "<LOGOUT>";
        String helloStr5 = helloStr4 + "<UserInfo><UserID>" + escapeXml(ProfileManager.getCurrentProfile().getUsername()) + "</UserID>";
        String helloStr6 = helloStr5 + "<type>0</type>";
        String helloStr7 = helloStr6 + "<Connection>0</Connection>";
        // Sends the tokenMd5 stored by the last status-1 login parse. Before any login it is
        // written as "null" if the field is still null.
        String helloStr8 = helloStr7 + "<TokenStub>" + VpnSessionState.tokenMd5 + "</TokenStub>";
        // The computer name is a fixed string, DNS is empty, and a null IP is written as "null".
        String helloStr9 = ((((helloStr8 + "<computername>XYZ-06C0419512F</computername>") + "<IPAddress>" + ipAddress + "</IPAddress>") + "<DNS></DNS>") + "<MAC>" + mac + "</MAC>") + "</UserInfo>";
        String helloStr10 = helloStr9 + "</LOGOUT>";
        String helloStr11 = helloStr10 + "<PERSIST>0</PERSIST>";
        String helloStr12 = helloStr11 + "</BODY>";
        String helloStr13 = helloStr12 + "</MESSAGE>";
        // SIZE is the pre-substitution length, as in the other envelopes.
        String helloStr14 = helloStr13.replace("messageLength", Integer.toString(helloStr13.length()));
        // The token stub is masked in the logged copy of the message
        PLog.d("VPNMessageHandshakevpnLogout", helloStr14.replace("<TokenStub>" + VpnSessionState.tokenMd5 + "</TokenStub>", "<TokenStub>****</TokenStub>"));
        String server = ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort();
        String res = ApiCalls.SendMessageAndGetResponse("https://" + server + "/fes_agent/sal", helloStr14, server);
        PLog.d("VPNMessageHandshakevpnLogout result", res);
    }
}
