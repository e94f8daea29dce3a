/*
 * Talks to the server's vdiProxy.cgi endpoint by writing hand-built HTTP POST requests over an SSL
 * socket and reading the whole reply. listDesktops sends the credentials and parses the XML reply
 * into SessionInfo rows, storing the returned session id in ApplicationData.firstKey.
 * connectDesktop sends one of those rows back and fills its connection details in place. logout
 * sends the stored session id with a server address taken from the saved login data. Every request
 * carries the VpnSessionState.token cookie and goes to the current profile's server, and the
 * stored VpnApplication decides which fields are sent and which rows are kept.
 */
package app.vdi.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.andro.utility.PLog;

import app.handshake.LoginDataParser;
import app.handshake.ProcessUtils;
import app.handshake.VpnSessionState;
import app.login.ErrorCodeException;
import app.network.SslSocketConnector;
import app.parcel.SessionInfo;
import app.profile.ProfileManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;

/**
 * VDI session handling in case of vpn connections
 */
public class VpnVdiConnector implements VdiConnector {
    /**
     * Set through setApplication. When it is null, listDesktops omits the application fields and
     * parseDesktopList keeps rows by their IsMD flag instead of by application type.
     */
    public VpnApplication application;

    /**
     * Used to read the shared preferences in logout and to show the server message toast in
     * parseDesktopList.
     */
    public Context context;

    public VpnVdiConnector(Context context) {
        this.context = context;
    }

    @Override
    public void setApplication(VpnApplication application) {
        this.application = application;
    }


    /**
     * The Connect call.
     *
     * @param servername the servername
     * @param sessionID  the session id
     * @param row_text   the row_text
     * @return the updated session info
     */
    @Override
    public SessionInfo connectDesktop(String servername, String sessionID,
                                      SessionInfo row_text) {
        // vdiSessionInfo is the caller's own object, so every setter below changes the entry the
        // caller holds. On an exception, the entry comes back with whatever fields were set up to
        // that point.
        SessionInfo vdiSessionInfo = row_text;
        try {
            // The header holds a messageLength placeholder that is swapped for the body length
            // once the body is built. sendRequest reads until the stream ends, so it relies on the
            // server closing the connection, as the Connection: close header asks.
            String url = "POST https://"
                    + ProfileManager.getCurrentProfile().getServer()
                    + "/fes-bin/vdiProxy.cgi HTTP/1.1 \r\nHost: "
                    + ProfileManager.getCurrentProfile().getServer()
                    + "\r\nAccept: application/xml,text/xml */* \r\nAccept-Language: en-us\r\n" +
                    "Pragma: no-cache\r\n" +
                    "User-Agent: Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727;)\r\n" +
                    "Keep-Alive: 115\r\n" +
                    "Connection: close\r\n" +
                    "Cookie: mytoken=" + VpnSessionState.token +
                    "\r\nContent-Length: messageLength\r\n" +
                    "Content-type: text/xml\r\n\r\n";

            // Row fields go back under the names parseDesktopList read them from. domain holds
            // MDGUID, gateway MDName, user ClientName, password MDAddress, title ClientAssignment,
            // port MDState, token MDHostName and host ClientGUID, while enabled is sent as IsMD
            // "1" or "0". The session id comes from ApplicationData.firstKey, set by the last
            // listing.
            String data = "type=4&servername=" + URLEncoder.encode(servername) +
                    "&sessionID=" + URLEncoder.encode(ApplicationData.firstKey) +
                    "&MDGuid=" + URLEncoder.encode(row_text.getDomain()) +
                    "&MDName=" + URLEncoder.encode(row_text.getGateway()) +
                    "&ClientName=" + URLEncoder.encode(row_text.getUser().replace(" ", "%20")) +
                    "&MDAddress=" + URLEncoder.encode(row_text.getPassword()) +
                    "&ClientAssignment=" + URLEncoder.encode(row_text.getTitle()) +
                    "&MDState=" + URLEncoder.encode(row_text.getPort()) +
                    "&MDHostName=" + URLEncoder.encode(row_text.getToken()) +
                    "&UserName=" + URLEncoder.encode(ProfileManager.getCurrentProfile().getUsername()) +
                    "&ClientGuid=" + URLEncoder.encode(row_text.getHost()) +
                    "&IsMD=" + (row_text.getEnabled() ? "1" : "0");
            // The application fields follow. appName repeats MDName, the port is fixed at 80,
            // apptype carries the row's fallback marker and action carries the Action value kept
            // in language.
            data += "&appName=" + URLEncoder.encode(row_text.getGateway());
            data += "&display=" + URLEncoder.encode("full Screen");
            data += "&port=80";
            data += "&apptype=" + URLEncoder.encode(String.valueOf(row_text.fallback));
            data += "&action=" + URLEncoder.encode(row_text.getLanguage());
            data += "&uname=" + URLEncoder.encode(ProfileManager.getCurrentProfile().getUsername());
            // The profile password is Base64-encoded with flag 0, which is Base64.DEFAULT. It is
            // then trimmed to drop the trailing line break, the same way VdiSessionHandler.login
            // encodes it.
            data += "&mpass=" + URLEncoder.encode(Base64.encodeToString(ProfileManager.getCurrentProfile().getPassword().getBytes(), 0, ProfileManager.getCurrentProfile().getPassword().length(), 0).trim());
            data += "&mdomain=" + URLEncoder.encode(ProfileManager.getCurrentProfile().getDomain());

            // Content-Length is the character count of the body; e.g. a body "type=4&servername=a"
            // gives 19. Every value is URL-encoded, so the body is ASCII and the count equals the
            // byte count.
            url = url.replace("messageLength", Integer.toString(data.length()));
            String response = this.sendRequest(url + data);
            PLog.i("VDIWEBSERFORVPN Connectcall() response:", response);
            // Rows marked DEFAULT_SERVER get a plain-text reply, handled here and returned early.
            // parseDesktopList sets that mark when the stored application's type matches
            // VpnSessionState.vdiApplicationType. All other rows take the tag-based path below.
            if (row_text.fallback.equals(SessionInfo.DEFAULT_SERVER)) {

                // response is a list of "name:type:value" tokens
                Scanner sc = new Scanner(response);
                Map<String, String> properties = new HashMap<String, String>();
                // Scanner splits on whitespace, so each token must be name:type:value with no
                // spaces, and control characters left inside a token are stripped first. E.g.
                // "address:s:host1" becomes key "address:s" with value "host1".
                while (sc.hasNext()) {
                    String content = sc.next();
                    content = content.replaceAll("\\p{C}", "");
                    String[] split = content.split(":");
                    // A token with more or fewer than two colons, such as "address:s:host1:3389",
                    // is dropped. If a key repeats, its last value wins.
                    if (split.length == 3) {
                        properties.put(split[0].replaceAll(" ", "") + ":" + split[1], split[2]);
                    }
                }
                sc.close();
                // A key missing from the reply yields null, and that null is written into the
                // row's field.
                vdiSessionInfo.setPassword(properties.get("address:s"));
                vdiSessionInfo.setLabel(properties.get("appName:s"));
                vdiSessionInfo.setProtocol(properties.get("username:s"));
                return vdiSessionInfo;
            }

            // Each of the three values is written only when its tag is found. A missing tag leaves
            // the row's earlier value in place and is only logged.
            if (ProcessUtils.extractTag(response, "MDAddress") != null) {
                vdiSessionInfo.setPassword(ProcessUtils.extractTag(response, "MDAddress"));
            } else {
                PLog.i("VDIWebServiceFOrVPN Connectcall()", "invalid tag");
            }
            String mdState = ProcessUtils.extractTag(response, "MDState");
            if (mdState != null) {
                vdiSessionInfo.setPort(mdState);
            } else {
                PLog.i("VDIWebServiceFOrVPN Connect call", "invalid tag");
            }
            String appName = ProcessUtils.extractTag(response, "AppName");
            if (appName != null) {
                vdiSessionInfo.setLabel(appName);
            } else {
                PLog.i("VDIWebServiceFOrVPN Connect call", "invalid tag");
            }
        } catch (Exception e) {

            // Exceptions are logged and not rethrown, so the caller gets the row back, possibly
            // partly updated.
            PLog.e("VDIWebServiceFOrVPN Connect call", e);
        }
        return vdiSessionInfo;
    }

    @Override
    public boolean logout() {
        // This is the same header as the connect request. Its messageLength placeholder is
        // replaced once the body is built.
        String url = "POST https://"
                + ProfileManager.getCurrentProfile().getServer()
                + "/fes-bin/vdiProxy.cgi HTTP/1.1 \r\nHost: "
                + ProfileManager.getCurrentProfile().getServer()
                + "\r\nAccept: application/xml,text/xml */* Accept-Language: en-us\r\n" +
                "Pragma: no-cache\r\n" +
                "User-Agent: Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727;)\r\n" +
                "Keep-Alive: 115\r\n" +
                "Connection: close\r\n" +
                "Cookie: mytoken="
                + VpnSessionState.token +
                "\r\nContent-Length: messageLength\r\n" +
                "Content-type: text/xml\r\n\r\n";

        // Login data is read from the preferences file with the empty name under key LOGIN_DATA,
        // defaulting to "" when absent.
        SharedPreferences preference = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String loginData = preference.getString("LOGIN_DATA", "");
        try {

            // The server address sent is the first address of the first application of type "15"
            // in that data. Any failure to parse or reach it is caught below and logged.
            ArrayList<VpnApplication> applications = LoginDataParser.parseAppsByType(loginData, "15");
            String ip = null;
            if (applications != null) {
                ip = applications.get(0).getServerAddress().get(0);
            }

            // The body is request type 6, carrying the session id stored by the last desktop
            // listing and the profile's username.
            String data = "type=6&sessionID=" + ApplicationData.firstKey +
                    "&servername=" + applications.get(0).getServerAddress().get(0) +
                    "&userName=" + URLEncoder.encode(ProfileManager.getCurrentProfile().getUsername());
            url = url.replace("messageLength", Integer.toString(data.length()));
            String response = this.sendRequest(url + data);
            PLog.i("VDIWebServiceForVPN LogOutCall()", response);
        } catch (Exception e) {

            PLog.e("VDIWebServiceForVPN logoutCall()", e);
        }
        // The reply is only logged; false is returned whether or not the request went through.
        return false;
    }

    @Override
    public ArrayList<SessionInfo> listDesktops(String serverName, String userName, String password, String domain, String session_id) throws ErrorCodeException {

        // Unlike connect and logout, the request line puts the profile's app port after the server
        // name.
        String url = "POST https://" + ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort() + "/fes-bin/vdiProxy.cgi HTTP/1.1" +
                " \r\nHost: " + ProfileManager.getCurrentProfile().getServer() +
                "\r\nAccept: application/xml,text/xml */* Accept-Language: en-us\r\n" +
                "Pragma: no-cache\r\n" +
                "User-Agent: Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727;)\r\n" +
                "Keep-Alive: 115\r\n" +
                "Connection: close\r\n" +
                "Cookie: mytoken=" + VpnSessionState.token +
                "\r\nContent-Length: messageLength\r\n" +
                "Content-type: text/xml\r\n\r\n";
        String encodedPassword = password.replace("\\n", "");
        // The body is request type 2. VdiSessionHandler.login passes the session target as
        // serverName, the Base64 password and the user domain here.
        String data = "type=2&servername=" + URLEncoder.encode(serverName) +
                "&uname=" + URLEncoder.encode(userName) +
                "&mpass=" + URLEncoder.encode(encodedPassword) +
                "&mdomain=" + URLEncoder.encode(domain);
        // The application fields are appended only when setApplication supplied one. E.g. display
        // name "Desk" with port 3389 adds "&appName=Desk&display=full+Screen&port=3389&apptype="
        // followed by the type, since URLEncoder turns a space into "+".
        VpnApplication application = getApplication();
        if (application != null) {

            data += "&appName=" + URLEncoder.encode(application.getDisplayName());
            data += "&display=" + URLEncoder.encode("full Screen");
            data += "&port=" + URLEncoder.encode(String.valueOf(application.getPort()));
            data += "&apptype=" + URLEncoder.encode(String.valueOf(application.getApplicationType()));
        }
        url = url.replace("messageLength", Integer.toString(data.length()));

        // On an I/O failure sendRequest returns "". Parsing "" fails inside parseDesktopList,
        // which then returns an empty list rather than throwing.
        String response = this.sendRequest(url + data);
        PLog.i("VDI res", response);

        return this.parseDesktopList(response, session_id);
    }

    /**
     * Returns false without contacting the server, so a password change through
     * VdiSessionHandler.process yields false with this connector.
     */
    @Override
    public boolean changePassword(String vdiServer, String encodedNewPassword, String encodedOldPassword, String username, String domain) {
        return false;
    }


    public VpnApplication getApplication() {
        return application;
    }


    /**
     * Parses the listDesktops reply. It expects a "fortress" element whose children include "data"
     * (session id and messages) and "MD_List" (one child element per desktop, each holding named
     * field elements). It returns the kept rows, or the rows gathered so far when a message or an
     * exception stops it.
     */
    public ArrayList<SessionInfo> parseDesktopList(String response,
                                                   String session_id) {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        InputSource source = new InputSource();
        StringReader reader = new StringReader(response);
        ArrayList<SessionInfo> labels_array = new ArrayList<>();
        try {

            DocumentBuilder db = dbf.newDocumentBuilder();
            source.setCharacterStream(reader);
            source.setCharacterStream(reader);
            Document doc = db.parse(source);
            // Only the first fortress element is read. Without one, item(0) is null, the exception
            // is caught below and an empty list comes back.
            NodeList head = doc.getElementsByTagName("fortress");

            System.out.println(head.item(0).getNodeName());
            NodeList list = head.item(0).getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                System.out.println(list.item(i).getNodeName());
                // Text nodes, such as whitespace between elements, are skipped at this level and
                // inside data.
                if (list.item(i).getNodeName()
                        .equalsIgnoreCase("#text")) {
                } else {

                    Element node = (Element) list.item(i);
                    if (node.getNodeName().equalsIgnoreCase("data")) {
                        NodeList innerList = node.getChildNodes();
                        System.out.println("length " + innerList.getLength());
                        for (int j = 0; j < innerList.getLength(); j++) {
                            if (innerList.item(j).getNodeName()
                                    .equalsIgnoreCase("#text")) {
                            } else {

                                Element node2 = (Element) innerList.item(j);
                                if (node2.getNodeName().equalsIgnoreCase("rows")) {
                                    String ss = node2.getFirstChild().getNodeValue();
                                    System.out.println(ss);
                                }
                                // The session id replaces the global ApplicationData.firstKey;
                                // connectDesktop, logout and VdiSessionHandler.process read it
                                // from there.
                                if (node2.getNodeName().equalsIgnoreCase("sessionID")) {
                                    ApplicationData.firstKey = node2
                                            .getFirstChild().getNodeValue();
                                }
                                // Children are handled in document order, so when msg returns, any
                                // MD_List that comes after data is never read.
                                if (node2.getNodeName().equalsIgnoreCase("msg")) {
                                    String ccc = node2.getFirstChild().getNodeValue();
                                    System.out.println(ccc);

                                    // a server message ends the parsing
                                    Toast.makeText(context,"VDI  :"+node2.getFirstChild().getNodeValue(), Toast.LENGTH_LONG).show();
                                    return labels_array;

                                }

                            }
                        }
                    }
                    if (node.getNodeName().equalsIgnoreCase("MD_List")) {
                        NodeList subList = node.getChildNodes();
                        for (int ii = 0; ii < subList.getLength(); ii++) {
                            // Non-element children are skipped both among rows and among each
                            // row's fields.
                            if (!(subList.item(ii) instanceof Element)) continue;

                            Element row = (Element) subList.item(ii);
                            NodeList subSubList = row.getChildNodes();
                            // A new SessionInfo is made for each row. A field element repeated
                            // within one row overwrites the earlier value.
                            SessionInfo rowData = new SessionInfo();
                            for (int jj = 0; jj < subSubList.getLength(); jj++) {
                                if (!(subSubList.item(jj) instanceof Element)) continue;

                                System.out.println(subSubList.item(jj)
                                        .getNodeName());
                                Element subrow = (Element) subSubList.item(jj);
                                String name = subrow.getNodeName();
                                if (subrow.getFirstChild() != null)
                                    PLog.i(" :", subrow.getFirstChild().getNodeValue());
                                // Names with empty branches, and any name not listed here, change
                                // nothing. A listed field whose element is empty is set to "",
                                // except IsMD, which is set to false.
                                if (name.equalsIgnoreCase("ResponseStatus")) {

                                }
                                if (name.equalsIgnoreCase("StatusCodeMessage")) {

                                }
                                if (name.equalsIgnoreCase("ClientAssignment")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setTitle(subrow.getFirstChild()
                                                .getNodeValue());
                                    else
                                        rowData.setTitle("");

                                }

                                if (name.equalsIgnoreCase("Persistence")) {

                                }
                                if (name.equalsIgnoreCase("ClientGUID")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setHost(subrow.getFirstChild()
                                                .getNodeValue());
                                    else
                                        rowData.setHost("");

                                }
                                if (name.equalsIgnoreCase("ClientName")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setUser(subrow.getFirstChild()
                                                .getNodeValue());
                                    else
                                        rowData.setUser("");
                                }
                                if (name.equalsIgnoreCase("CreationType")) {

                                }
                                if (name.equalsIgnoreCase("MDAddress")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setPassword(subrow
                                                .getFirstChild().getNodeValue());
                                    else
                                        rowData.setPassword("");
                                }
                                // Only the text "1" enables the row; "0", "true" or an empty
                                // element give false.
                                if (name.equalsIgnoreCase("IsMD")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setEnabled(subrow.getFirstChild()
                                                .getNodeValue().equalsIgnoreCase("1") ? true : false);
                                    else
                                        rowData.setEnabled(false);
                                }
                                if (name.equalsIgnoreCase("MDGUID")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setDomain(subrow.getFirstChild()
                                                .getNodeValue());
                                    else
                                        rowData.setDomain("");

                                }
                                if (name.equalsIgnoreCase("MDHostName")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setToken(subrow
                                                .getFirstChild().getNodeValue());
                                    else
                                        rowData.setToken("");
                                }
                                if (name.equalsIgnoreCase("MDName")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setGateway(subrow.getFirstChild()
                                                .getNodeValue());
                                    else
                                        rowData.setGateway("");
                                }
                                if (name.equalsIgnoreCase("MDState")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setPort(subrow
                                                .getFirstChild().getNodeValue());
                                    else
                                        rowData.setPort("");
                                }
                                if (name.equalsIgnoreCase("UserName")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setProtocol(subrow
                                                .getFirstChild().getNodeValue());
                                    else
                                        rowData.setProtocol("");
                                }
                                if (name.equalsIgnoreCase("Action")) {
                                    if (subrow.getFirstChild() != null)
                                        rowData.setLanguage(subrow
                                                .getFirstChild().getNodeValue());
                                    else
                                        rowData.setLanguage("");
                                }

                            }
                            // With a stored application, the test does not depend on the row.
                            // Every row is kept and marked DEFAULT_SERVER when the application's
                            // type equals VpnSessionState.vdiApplicationType parsed as an int, and
                            // none are kept otherwise. Without an application, only rows whose
                            // IsMD was "1" are kept. A non-numeric vdiApplicationType throws, and
                            // the catch below then returns the rows gathered so far.
                            VpnApplication application = getApplication();
                            if (application != null) {

                                if (application.getApplicationType() == Integer.parseInt(VpnSessionState.vdiApplicationType)) {
                                    rowData.fallback = SessionInfo.DEFAULT_SERVER;
                                    labels_array.add(rowData);
                                }
                            } else if (rowData.getEnabled()) {

                                labels_array.add(rowData);
                                System.out.println("VDIMac :" + rowData.getGateway());

                            }

                        }

                    }

                }

            }

        } catch (Exception e) {
            // Any parse or cast failure is logged, and the list as filled up to that point is
            // returned instead of an exception.
            PLog.e("VDIWebServiceForVPN", e);
        }
        return labels_array;

    }

    /**
     * Send request.
     *
     * @param data the encoded data
     * @return the response body
     */
    public String sendRequest(String data) {
        char[] buffer = new char[1024];
        int i;
        StringBuffer str1 = new StringBuffer();
        // A socket to the profile's server comes from SslSocketConnector for each call. data is
        // the whole raw HTTP message, headers and body.
        SslSocketConnector sslConnector = new SslSocketConnector();
        SSLSocket sslSocket = sslConnector
                .openSslSocket(ProfileManager.getCurrentProfile().getServer());
        try {
            OutputStream outputStream = sslSocket.getOutputStream();
            outputStream.write(data.getBytes());
            outputStream.flush();
            InputStream inputStream = sslSocket.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"));
            // Reads one character per call until read reports the end of the stream, so the whole
            // reply, headers included, is buffered.
            while ((i = reader.read(buffer, 0, 1)) > 0) {
                str1.append(buffer, 0, i);
            }
            // The body starts after the first blank line, and index + 4 skips that separator. E.g.
            // for "HTTP/1.1 200 OK\r\n\r\nabc" the index is 15 and the body is "abc".
            int index = str1.indexOf("\r\n\r\n");
            System.out.println("index =" + index);
            String content = str1.substring(index + 4, str1.length());
            inputStream.close();
            reader.close();
            outputStream.close();
            sslSocket.close();
            return content;
        } catch (IOException e) {
            // An I/O failure gives an empty reply rather than an exception, which every caller
            // here treats as a reply with no usable content.
            return "";
        }
    }
}
