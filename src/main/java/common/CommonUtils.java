/*
 * Static helpers shared by the launch and session code. parseApplications turns the server's
 * application XML into VpnApplication objects. cacheLaunchParams keeps launch parameters per
 * application and login in the APP_LAUNCH_PARAMS preferences. parseLoginResponse and the serialize
 * methods convert Hyworks request and response objects to and from XML with a Simple XML
 * Persister, while getHyworksApps and getHyworksDesktops both re-parse the same HYWORKS_APPS
 * string from PREFERENCES. Failures are swallowed: parsers return empty lists or null, and
 * serializers return an empty string.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodManager;

import com.andro.utility.PLog;
import com.welnenia.freerdpcore.domain.BookmarkBase;

import androidx.appcompat.app.AlertDialog;
import com.microsoft.intune.mam.client.app.MAMAppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.accops.veldalin.R;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import veldalin.model.common.VpnApplication;
import veldalin.model.hyworks.HyworksApplication;
import veldalin.model.hyworks.HyworksConnectApp;
import veldalin.model.hyworks.HyworksConnectDesktop;
import veldalin.model.hyworks.HyworksDesktop;
import veldalin.model.hyworks.HyworksDisconnectUser;
import veldalin.model.hyworks.HyworksGetSingleDesktopStatus;
import veldalin.model.hyworks.HyworksKeepAliveSession;
import veldalin.model.hyworks.HyworksLogin;
import veldalin.model.hyworks.HyworksLoginResponse;
import veldalin.model.hyworks.HyworksLogoutUser;
import veldalin.model.hyworks.HyworksPowerOnDesktop;
import veldalin.model.hyworks.HyworksReconnect;
import veldalin.model.message.Message;

public abstract class CommonUtils
{
    /**
     * Flag 16 is Pattern.LITERAL, so this matches the two characters "||" as plain text rather
     * than as a regex alternation of empty patterns.
     */
    public static final Pattern LITERAL_PIPE_PATTERN = Pattern.compile("||", 16);

    /**
     * Reads the first "apps" element and turns each of its child nodes into one VpnApplication
     * whose display name is the node name. Attributes come from that node's child at index 0, and
     * server addresses come from its child at index 2. Any exception that escapes the loop,
     * including one caused by a missing "apps" element, discards everything parsed so far and
     * returns an empty list.
     */
    public static ArrayList<VpnApplication> parseApplications (String applications)
    {
        ArrayList<VpnApplication> applicationList = new ArrayList<>();
        Document doc;
        Element element;
        NodeList nodeList;
        NodeList fstNmElmntLst;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // External entity loading is turned off where the parser supports it. If a feature
                // is rejected, parsing continues with the factory defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (ParserConfigurationException ignored)
            {
                // Parser does not support these features
            }
            DocumentBuilder dBuilder = factory.newDocumentBuilder();
            InputSource in = new InputSource();
            in.setCharacterStream(new StringReader(applications));
            doc = dBuilder.parse(in);
            doc.getDocumentElement().normalize();
            // Only the first "apps" element is used; any further ones are ignored.
            nodeList = doc.getElementsByTagName("apps");
            element = (Element) nodeList.item(0);
            fstNmElmntLst = element.getChildNodes();
            for (int i = 0; i < fstNmElmntLst.getLength(); ++i)
            {
                VpnApplication application = new VpnApplication();
                Node fstNmElmnt = fstNmElmntLst.item(i);
                application.setDisplayName(fstNmElmnt.getNodeName());
                NodeList fstNmElmntdescList = fstNmElmnt.getChildNodes();

                Node fstNmElmntdesc = fstNmElmntdescList.item(0);
                Node node;
                if (fstNmElmntdesc != null)
                {
                    NamedNodeMap nodeMap = fstNmElmntdesc.getAttributes();
                    node = nodeMap.getNamedItem("appType");
                    // Each attribute is optional and read inside its own try block. A bad value,
                    // such as a non-numeric port, leaves that field at its VpnApplication default
                    // without stopping the parse.
                    if (node != null)
                    {
                        try
                        {
                            application.setApp_type(Integer.parseInt(node.getNodeValue()));
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    node = nodeMap.getNamedItem("compression");
                    if (node != null)
                    {
                        try
                        {
                            // Only "1" (in any case) turns compression on; any other value turns
                            // it off.
                            application.setCompression(node.getNodeValue().equalsIgnoreCase("1"));
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    node = nodeMap.getNamedItem("port");
                    if (node != null)
                    {
                        try
                        {
                            application.setPort(Integer.parseInt(node.getNodeValue()));
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    node = nodeMap.getNamedItem("mports");
                    if (node != null)
                    {
                        try
                        {
                            application.m_ports = node.getNodeValue();
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    node = nodeMap.getNamedItem("server");
                    if (node != null)
                    {
                        try
                        {
                            application.setApplicationUrl(node.getNodeValue());
                        }
                        catch (Exception e)
                        {

                        }
                    }

                    node = nodeMap.getNamedItem("tunnelingType");
                    if (node != null)
                    {
                        try
                        {
                            application.tunnelingType = node.getNodeValue();
                        }
                        catch (Exception e)
                        {
                            // Falls back to "1" only if reading the attribute throws; an absent
                            // attribute leaves tunnelingType unchanged.
                            application.tunnelingType = "1";
                        }
                    }
                }

                Node fstNmElmntdescList2 = fstNmElmntdescList.item(2);
                if (fstNmElmntdescList2 != null)
                {
                    // Each child adds its "val" and then its "mval" attribute when present, so one
                    // child can add two addresses. The server address list is replaced only when
                    // at least one child exists.
                    NodeList serverDescList = fstNmElmntdescList2.getChildNodes();
                    if (serverDescList != null && serverDescList.getLength() > 0)
                    {
                        ArrayList<String> serverList = new ArrayList<String>();
                        for (int j = 0; j < serverDescList.getLength(); ++j)
                        {
                            Node item = serverDescList.item(j);
                            NamedNodeMap nodeMapItem = item.getAttributes();
                            node = nodeMapItem.getNamedItem("val");
                            if (node != null)
                            {
                                serverList.add(node.getNodeValue());
                            }
                            node = nodeMapItem.getNamedItem("mval");
                            if (node != null)
                            {
                                serverList.add(node.getNodeValue());
                            }
                        }
                        application.setServerAddress(serverList);
                    }
                }
                // Added even when the node had no attributes or servers, so each child processed
                // without an exception yields one entry.
                applicationList.add(application);
            }
        }
        catch (Exception e)
        {
            return new ArrayList<>();
        }
        return applicationList;
    }

    /**
     * Removes every "||" from params, then branches on its third space-separated token. With "0"
     * it stores the cleaned string under "appId:loginId" and returns it. With "1" it returns the
     * stored string for that key if one exists, otherwise the new string, without storing it. Any
     * other token returns the cleaned string. For example, "a b 0 c" is saved and returned, and a
     * later "x y 1 z" for the same key returns "a b 0 c". params needs at least three tokens;
     * fewer throws ArrayIndexOutOfBoundsException.
     */
    public static String cacheLaunchParams (Context context, String params, String appId,
        String loginId)
    {
        SharedPreferences preferences =
            context.getSharedPreferences("APP_LAUNCH_PARAMS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String key = appId + ":" + loginId;
        // The first "||" is removed here and the rest by replace on the next line, so no pair
        // remains; "a||b||c" becomes "abc".
        params = LITERAL_PIPE_PATTERN.matcher(params).replaceFirst(Matcher.quoteReplacement(""));
        params = params.replace("||", "");

        String[] split = params.split(" ");
        if (split[2].equalsIgnoreCase("0"))
        {
            // apply() writes to disk asynchronously, but the in-memory value is visible to the
            // next getString on these preferences at once.
            editor.putString(key, params).apply();
            return params;
        }
        else if (split[2].equalsIgnoreCase("1"))
        {
            String str = preferences.getString(key, "");
            if (str.isEmpty())
            {
                return params;
            }
            return str;
        }
        return params;
    }

    /**
     * Returns null on any parse error, so callers must check for null. The initial instance is
     * either replaced by the read result or dropped.
     */
    public static HyworksLoginResponse parseLoginResponse (String response)
    {
        HyworksLoginResponse loginResponse = new HyworksLoginResponse();
        Serializer serializer = new Persister();
        try
        {
            loginResponse = serializer.read(HyworksLoginResponse.class, response);
            return loginResponse;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * An empty stored string and unparsable XML both give an empty list. The same stored string
     * also feeds getHyworksDesktops.
     */
    public static ArrayList<HyworksApplication> getHyworksApps (Context context)
    {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String appString = sharedPreferences.getString("HYWORKS_APPS", "");
        if (appString.isEmpty())
        {
            return new ArrayList<>();
        }
        HyworksLoginResponse loginResponse = parseLoginResponse(appString);
        if (loginResponse != null)
        {
            return loginResponse.getApplicationList();
        }
        else
        {
            return new ArrayList<>();
        }
    }

    public static ArrayList<HyworksDesktop> getHyworksDesktops (Context context)
    {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String appString = sharedPreferences.getString("HYWORKS_APPS", "");
        if (appString.isEmpty())
        {
            return new ArrayList<>();
        }
        HyworksLoginResponse loginResponse = parseLoginResponse(appString);
        if (loginResponse != null)
        {
            return loginResponse.getDesktopList();
        }
        else
        {
            return new ArrayList<>();
        }
    }

    /**
     * Each flag defaults to false when its key has never been saved in RDP_SETTINGS.
     */
    public static BookmarkBase.PerformanceFlags getRdpPerformanceFlags (Context context)
    {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("RDP_SETTINGS", Context.MODE_PRIVATE);
        String netWorkType = sharedPreferences.getString("NETWORK_TYPE", "/network:auto");

        BookmarkBase.PerformanceFlags flags = new BookmarkBase.PerformanceFlags();
        flags.setRemoteFX(sharedPreferences.getBoolean("REMOTEFX", false));
        flags.setGfx(sharedPreferences.getBoolean("GFX", false));
        flags.setWallpaper(sharedPreferences.getBoolean("DESKTOP_BACKGROUND", false));
        flags.setFontSmoothing(sharedPreferences.getBoolean("FONT_SMOOTHING", false));
        flags.setDesktopComposition(sharedPreferences.getBoolean("DESKTOP_COMPOSITION", false));
        flags.setFullWindowDrag(sharedPreferences.getBoolean("WINDOW_CONTENTS_WHILE_DRAGGING",
            false));
        flags.setMenuAnimations(sharedPreferences.getBoolean("MENU_ANIMATION", false));
        flags.setTheming(sharedPreferences.getBoolean("VISUAL_STYLES", false));
        return flags;
    }

    /**
     * Writes the object as XML into a StringWriter and returns the text, or an empty string on any
     * exception. The serialize methods for the other Hyworks request types below follow the same
     * steps.
     */
    public static String serializeConnectApp (HyworksConnectApp connectApp)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(connectApp, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeConnectDesktop (HyworksConnectDesktop connectDesktop)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(connectDesktop, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeDisconnectUser (HyworksDisconnectUser disconnectUser)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(disconnectUser, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeDesktopStatus (HyworksGetSingleDesktopStatus status)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(status, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeKeepAlive (HyworksKeepAliveSession session)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(session, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    /**
     * Same write-then-return steps as serializeConnectApp, here applied to a login request; an
     * empty result means serialization threw.
     */
    public static String serializeLogin (HyworksLogin login)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(login, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeLogout (HyworksLogoutUser user)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(user, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializePowerOnDesktop (HyworksPowerOnDesktop desktop)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(desktop, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    public static String serializeReconnect (HyworksReconnect reconnect)
    {
        Serializer serializer = new Persister();
        StringWriter Sout = new StringWriter();
        try
        {
            serializer.write(reconnect, Sout);
            String writer = Sout.toString();
            Sout.flush();
            Sout.close();
            return writer != null ? writer : "";
        }
        catch (Exception e)
        {

        }
        return "";
    }

    /**
     * Serializes twice. The first pass measures the XML, and its character count is stored as the
     * message size. The second pass produces the returned text, which carries that size. For
     * example, a 240-character first pass sets the size to "240".
     */
    public static String serializeMessage (Message message)
    {
        String str = "";
        Serializer serializer = new Persister();
        StringWriter sout = new StringWriter();
        try
        {
            serializer.write(message, sout);
            str = sout.toString();
            sout.flush();
            sout.close();
        }
        catch (Exception e)
        {
            PLog.d("CommonMethod", "Exception in getSerialzedData" + e.getLocalizedMessage());
        }
        // If the first pass failed, str stays empty and the size keeps its earlier value; the
        // second pass still runs.
        if (!str.equals(""))
        {
            message.setSize("" + str.length());
        }
        // Serialize again so the output carries the computed size
        sout = new StringWriter();
        try
        {
            serializer.write(message, sout);
            return sout.toString();
        }
        catch (Exception e)
        {
            PLog.d("CommonMethod", "Exception in getSerialzedData2" + e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Any failure, such as no view having focus, is swallowed, and the call then does nothing.
     */
    public static void hideKeyboard (MAMAppCompatActivity activity)
    {
        try
        {
            InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                0);
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * Decodes a numeric bit mask and checks the L3 bit (2) before the L2TP bit (1). So "3" gives
     * L3, "1" gives L2TP, and "0" or "4" give NONE. An empty or non-numeric string gives L2TP. A
     * null argument throws, because isEmpty runs outside the try block.
     */
    public static int parseTunnelingType (String tunnelingType)
    {
        if (tunnelingType.isEmpty())
        {
            return TunnelingType.L2TP;
        }
        try
        {
            int parsedTunnelType = Integer.parseInt(tunnelingType);
            if ((parsedTunnelType & TunnelingType.L3) == TunnelingType.L3)
            {
                return TunnelingType.L3;
            }
            else if ((parsedTunnelType & TunnelingType.L2TP) == TunnelingType.L2TP)
            {
                return TunnelingType.L2TP;
            }
            else
            {
                return TunnelingType.NONE;
            }
        }
        catch (Exception exception)
        {
            PLog.d("L3Tunnel", "Invalid tunnelingType value. Should be an integer.");
            return TunnelingType.L2TP;
        }
    }

    /**
     * Removes every whitespace run, not just those at the ends; "a b\tc" becomes "abc".
     */
    public static String removeWhitespace (String str)
    {
        return str.replaceAll("\\s+", "");
    }

    /**
     * The OK button dismisses the dialog and then starts a logout through RetryDialogListener.
     */
    public static void showAlert (Context context, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new RetryDialogListener(context));
        builder.show();
    }

    /**
     * Trims each line and joins the lines with no separator, so line breaks disappear: " a \n b "
     * becomes "ab". The IOException branch returns an empty string.
     */
    public static String trimLines (String stringToTrim)
    {
        String line;
        StringBuffer finalStringBuffer;
        BufferedReader br;

        br = new BufferedReader(new StringReader(stringToTrim));

        finalStringBuffer = new StringBuffer();
        try
        {
            while ((line = br.readLine()) != null)
            {
                finalStringBuffer.append(line.trim());
            }
        }
        catch (IOException e)
        {
            return "";
        }
        return finalStringBuffer.toString();
    }
}
