/*
 * Verifies a user-entered OTP with the gateway and, on success, stores the returned login data and
 * starts the session. doInBackground builds a NEXT_AUTH request carrying the auth session key, the
 * OTP, its channel and device details, posts it over HTTPS and parses the XML reply. As side
 * effects, parseResponse writes token, key and auth values into the static VpnSessionState fields
 * and into several SharedPreferences entries. A result string of "true" becomes a one-element
 * list; any other string is kept as error and null is returned. onPostExecute then either reports
 * the failure or notifies the listener, sends the session hello and runs the presenter login, in
 * that order, casting the context to LoginActivity.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import app.handshake.Base64Codec;
import app.handshake.DeviceInfo;
import app.handshake.VpnSessionState;
import app.handshake.XmlNode;
import app.handshake.XmlNodeParser;
import app.l3.L3V2Handler;
import app.launchpad.LaunchService;
import app.profile.ProfileManager;

import com.andro.utility.PLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.accops.veldalin.R;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import org.simpleframework.xml.core.Persister;

import veldalin.activity.LoginActivity;
import veldalin.model.Profile;
import veldalin.model.message.Message;
import veldalin.presenter_impl.HyworksLoginPresenterImpl;

/**
 * AsyncTask for verifying the OTP.
 *
 */
public class OtpVerifyTask extends AsyncTask<LaunchService, Void, List> {

    /**
     * Receives the success list in onPostExecute without a null check, so a successful
     * verification needs a non-null listener.
     */
    public OtpResultListener resultListener = null;
    public Context context;
    /**
     * Set in doInBackground and read in onPostExecute, which dereferences it on both the success
     * and failure paths.
     */
    public Profile currentProfile;
    /**
     * Text shown to the user when verification fails; it comes either from the parsed reply or
     * from an ErrorCodeException message.
     */
    public String error;
    public String otp;
    public String channel;
    /**
     * Taken from the first execute argument; used only to show all apps when an RDP-type profile
     * fails verification.
     */
    public LaunchService callback;

    public OtpVerifyTask(Context c, String otp,
                            String channel, OtpResultListener l) {
        this.context = c;
        this.otp = otp;
        this.channel = channel;
        resultListener = l;
    }

    /**
     * Fetches different required params from the response.
     *
     * @param response XML response.
     *
     * @return String success/error.
     */
    public String parseResponse(String response) {

        // Encoded spaces are restored before XML parsing, so values such as ERR_STRING arrive with
        // normal spaces.
        response = response.replaceAll("%20", " ");
        PLog.d("Northwind", "Response length is " + response.length());

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = null;

            InputSource src = new InputSource();
            src.setCharacterStream(new StringReader(response));
            doc = builder.parse(src);

            // A missing STATUS element makes item(0) null and throws, which lands in the catch
            // below that tries the alternate Message format.
            String status = doc.getElementsByTagName("STATUS").item(0)
                    .getFirstChild().getNodeValue();

            if (status == null)
                return "Some internal error occured";

            // Status 5 carries data for a further authentication step, which is stored in
            // VpnSessionState; because 5 is not 1, the reply's ERR_STRING is then returned.
            if (status.equalsIgnoreCase("5")) {

                VpnSessionState.authType = Integer.parseInt(doc
                        .getElementsByTagName("AuthType").item(0)
                        .getFirstChild().getNodeValue());

                VpnSessionState.authSessionKey = doc
                        .getElementsByTagName("AuthSessionKey").item(0)
                        .getFirstChild().getNodeValue();

                VpnSessionState.authData1 = Integer.parseInt(doc
                        .getElementsByTagName("AuthData1").item(0)
                        .getFirstChild().getNodeValue());
            }

            // Only status 1 counts as success; every other status returns the reply's ERR_STRING
            // as the error text.
            if (!status.equalsIgnoreCase("1")) {

                return doc.getElementsByTagName("ERR_STRING").item(0)
                        .getFirstChild().getNodeValue();
            }

            // Kept statically because startSession later passes it to L3V2Handler, and it is also
            // saved to preferences below.
            VpnSessionState.tokenMd5 = doc.getElementsByTagName("TOKENMD5")
                    .item(0).getFirstChild().getNodeValue();
            PLog.d("TOKEN MD5 hyid", "received");

            // RDK is optional: when the element is absent the previous VpnSessionState.rdk value
            // stays unchanged.
            try {
                VpnSessionState.rdk = doc.getElementsByTagName("RDK")
                        .item(0).getFirstChild().getNodeValue();
            } catch (Exception e) {
                // Ignore Exception
            }

            // USERTYPE, ROLE and TIMEOUT are read but not stored; a missing one still throws into
            // the catch below.
            doc.getElementsByTagName("USERTYPE").item(0)
                    .getFirstChild().getNodeValue();
            doc.getElementsByTagName("ROLE").item(0)
                    .getFirstChild().getNodeValue();
            String compressed = doc.getElementsByTagName("COMPRESSED")
                    .item(0).getFirstChild().getNodeValue();
            String xmlData = doc.getElementsByTagName("FCS_DATA").item(0)
                    .getFirstChild().getNodeValue();
            doc.getElementsByTagName("TIMEOUT").item(0)
                    .getFirstChild().getNodeValue();
            if (xmlData == null)
                return "Some internal error occurred.";

            // A COMPRESSED value of 1 means FCS_DATA is Base64 text; "%0A" escapes are removed so
            // the decoder sees continuous Base64, and the first four decoded bytes are skipped
            // before zlib inflation.
            if (compressed.equalsIgnoreCase("1")) {

                String tempstring = xmlData.replace("%0A", "");
                byte[] bytes = Base64Codec.decode(tempstring);

                Inflater decompress = new Inflater();
                decompress.setInput(bytes, 4, bytes.length - 4);
                byte[] result = new byte[4096];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int iGbTotalRead = 0;
                // Inflates in 4096-byte chunks; zero output while the inflater needs input or a
                // dictionary means the stream is truncated, and without the throw the loop would
                // never end.
                while (!decompress.finished()) {
                    int resultLength = decompress.inflate(result);
                    if (resultLength == 0 && (decompress.needsInput() || decompress.needsDictionary())) {
                        throw new DataFormatException("Incomplete compressed data");
                    }
                    bos.write(result, 0, resultLength);
                    iGbTotalRead += resultLength;
                }

                decompress.end();
                bos.close();

                byte[] fileData = bos.toByteArray();
                // iGbTotalRead equals the array length, for example 5000 inflated bytes arrive as
                // 4096 plus 904; decoding uses the platform default charset.
                xmlData = new String(fileData, 0, iGbTotalRead);
                PLog.d("APP_DATA", xmlData);
            }

            // The XML payload is split into nodes; an empty node list skips all storage and the
            // method still returns "true".
            XmlNodeParser xmlParser = new XmlNodeParser();
            xmlParser.parse2(xmlData);
            List list = null;
            list = xmlParser.getNodes();

            if (list.size() > 0) {

                Profile currentProfile = ProfileManager
                        .getCurrentProfile();

                String nickName = currentProfile.getNickName();

                // The login data is written twice: to a preferences file named after the profile
                // nickname and to the shared "PREFERENCES" file, along with the logged-in flag,
                // the profile id and the token hash.
                SharedPreferences settings = context
                        .getSharedPreferences(nickName,
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("LOGIN_DATA", xmlData);
                editor.apply();

                SharedPreferences sPrefs = context
                        .getSharedPreferences("PREFERENCES",
                                Context.MODE_PRIVATE);
                sPrefs.edit()
                        .putString("LOGIN_DATA", xmlData)
                        .apply();

                editor.putBoolean("IS_LOGGED_IN", true);
                editor.apply();

                SharedPreferences mySPrefs = context
                        .getSharedPreferences("PREFERENCES",
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = mySPrefs.edit();
                editor2.putBoolean("IS_LOGGED_IN", true);
                editor2.putString("PROFILE_ID", ProfileManager.getCurrentProfile().getNickName());
                editor2.putString("TOKEN_MD5", VpnSessionState.tokenMd5);
                editor2.apply();

                // A server, addresslist or AdvanceOptions node whose appType is outside the listed
                // codes (blank counts as listed) returns "true" at once; listed codes only log,
                // and finishing the loop also returns "true".
                for (int i = 0; i < list.size(); i++) {

                    XmlNode ifc = (XmlNode) list.get(i);

                    if (ifc.getName().equals("server")
                            || ifc.getName().equals("addresslist")
                            || ifc.getName().equals("AdvanceOptions")) {
                        String appType = null;
                        appType = ifc.getAttribute("appType");

                        if (appType != null) {
                            if (appType.equals("16") || appType.equals("17")
                                    || appType.equals("1") || appType.equals("2")
                                    || appType.equals("3") || appType.equals("13")
                                    || appType.equals("15")
                                    || appType.trim().equals("")) {

                                PLog
                                        .d(
                                                "HYID VERIFY OTP ParseLoginHelloResponse ",
                                                "We will run it as app proxy mode...");

                            } else {
                                PLog
                                        .d(
                                                "HYID VERIFY OTP ParseLoginHelloResponse ",
                                                "We will not run it as app proxy mode...");
                                return "true";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure above, including a reply in a different format, is retried by reading
            // the raw reply as a Message object; its error text is returned, or a generic message
            // if that text is empty or the read fails.
            PLog.e("HYID VERIFY OTPParseLoginHelloResponse", e);

            try {
                Message errorMsg = new Persister().read(Message.class, response);

                if (errorMsg != null) {
                    String strError = errorMsg.getBody()
                            .getErrString();

                    if (strError == null || strError.equals(""))
                        return "Some internal error occurred.";
                    else
                        return strError;
                }
            } catch (Exception e1) {
                return "Some internal error occured.";
            }

        }

        return "true";
    }

    /**
     * Sends the request over https and returns the XML response.
     *
     * @param hostName
     *            Server host.
     * @param url
     *            Server url.
     * @param xml
     *            Request xml.
     *
     * @return XML response.
     */
    public String sendRequestOverHttps(String hostName, String url,
                                       String xml) {

        // Collects the reply; exceptions are only logged, so a failed request returns whatever was
        // read so far, often an empty string.
        StringBuffer buffer = new StringBuffer();
        HttpsURLConnection conn = null;
        InputStream is = null;

        try {
            // The url must use https, since the connection is cast to HttpsURLConnection.
            URL serverAddress = new URL(url);
            conn = (HttpsURLConnection) serverAddress.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            // Only the connect timeout is set, at 120000 ms (two minutes); reads keep the
            // connection's default timeout.
            conn.setConnectTimeout(120000);
            // The Host header is the host:port value the caller passed.
            conn.setRequestProperty("Host", hostName);
            conn.setRequestProperty("Content-Language", "en-US");
            conn.setRequestProperty("User-Agent", "FORTRESS CLIENT");
            conn.setRequestProperty("X-Component",
                    "FORTRESS SERVER CLIENT");
            conn.setRequestProperty("Accept",
                    "application/xml,text/xml */*");
            conn.setRequestProperty("Accept-Language", "en-us");
            conn.setRequestProperty("Content-type", "application/xml");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setUseCaches(false);

            PLog.d("HYID VERIFY OTPSendMessageAndGetResponse", url);

            // Writing the body sends the POST; the writer uses the platform default charset.
            OutputStream oStream = conn.getOutputStream();
            OutputStreamWriter wr = new OutputStreamWriter(oStream);
            wr.write(xml);
            wr.flush();

            is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));

            int numCharsRead;
            char[] charArray = new char[1024];

            // Reads 1024-character blocks until the end of the stream.
            while ((numCharsRead = reader.read(charArray, 0, 1024)) > 0) {
                buffer.append(charArray, 0, numCharsRead);
            }

            wr.close();
            oStream.close();
            is.close();
            reader.close();
        } catch (Exception e) {
            PLog.e("HYID VERIFY OTPSendMessageAndGetResponse", e);
        }
        // Runs after both success and failure, since the catch block does not return.
        if (conn != null) {
            conn.disconnect();
        }
        Log.i("response :", "length " + buffer.length());
        return buffer.toString();
    }

    @Override
    public List doInBackground(LaunchService... params) {

        // A LaunchService must be passed to execute; with no argument, params[0] throws.
        callback = params[0];

        List<String> listResults = new ArrayList<String>(1);

        // Triggers onProgressUpdate on the UI thread so the progress message appears before the
        // network call.
        publishProgress();

        currentProfile = ProfileManager.getCurrentProfile();

        try {

            String r = requestAuthentication(currentProfile.getServer() + ":"
                    + currentProfile.getAppPort());

            // requestAuthentication returns "" on its own failure; parsing "" fails twice inside
            // parseResponse and comes back as the generic internal error text.
            String errMessage = parseResponse(r);

            // Success is signalled only by the text "true" (case ignored); any other text is the
            // error to show.
            if (errMessage.equalsIgnoreCase("true")) {
                Profile currentProfile = ProfileManager
                        .getCurrentProfile();

                String nickName = currentProfile.getNickName();

                SharedPreferences sPrefs = context
                        .getSharedPreferences(nickName,
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sPrefs.edit();
                // This flag is separate from the IS_LOGGED_IN flag written in parseResponse.
                editor.putBoolean("IS_USER_LOGGED_IN", true);
                editor.apply();

                // The single marker entry makes the list non-empty, which onPostExecute uses to
                // choose the success path.
                listResults.add("USER_SUCCESSFULLY_LOGGED_IN");

                return listResults;
            } else {

                error = errMessage;
            }

        } catch (ErrorCodeException e) {

            // Only ErrorCodeException is handled; runtime exceptions propagate out of the task.
            e.getErrorCode();

            error = e.getMessage();
        }

        return null;
    }

    @Override
    public void onPostExecute(final List resultList) {
        super.onPostExecute(resultList);

        // Without a context nothing happens, not even hiding the progress indicator.
        if (context != null) {

            ((LoginActivity) context).hideProgress();

            final String serverType = currentProfile.getServerType();

            if (resultList == null) {

                // For an RDP-type profile a failure does not show the error; the full app list is
                // shown instead.
                if (serverType.equalsIgnoreCase("RDP")) {
                    callback.showAllApps(context);
                } else {
                    androidx.appcompat.app.AlertDialog.Builder ab = new androidx.appcompat.app.AlertDialog.Builder(
                            context);
                    // Encoded line breaks in the server message become real newlines in the
                    // dialog.
                    ab.setMessage(error.replace("%0A", "\n"));
                    ab.setNegativeButton(R.string.ok, new ErrorDismissListener(
                            OtpVerifyTask.this));
                    ab.show();
                }
            } else if (resultList.size() > 0) {
                // Order on success: listener first, then the session hello, then the presenter
                // login.
                resultListener.onResult(resultList);
                startSession(context);

                openHyworksLogin(context);
            }
        }
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

        // Exceptions, such as a context that is not a LoginActivity, are swallowed so showing
        // progress never fails the task.
        try {
            ((LoginActivity) context).showProgress(context
                    .getString(R.string.verify_otp));
        } catch (Exception e) {
        }
    }

    /**
     * Starts the session i.e sends hello message.
     */
    public final void startSession(Context context) {
        // Uses the token hash and RDK stored by parseResponse, so it must run only after a
        // successful parse.
        L3V2Handler session = new L3V2Handler(ProfileManager
                .getCurrentProfile().getServer(), ProfileManager
                .getCurrentProfile().getUsername(), ProfileManager
                .getCurrentProfile().getRealmName(), VpnSessionState.tokenMd5);
        session.setRdk(VpnSessionState.rdk);
        session.setContext(context);
        session.sendHello(context);
    }

    /**
     * Logs in to Hyworks.
     */
    public final void openHyworksLogin(Context context) {
        HyworksLoginPresenterImpl impl = new HyworksLoginPresenterImpl(
                context);
        impl.loginToHyworks(context);
    }

    /**
     * Verifies the otp by sending request to the gateway and gets the
     * success/failure response.
     *
     * @param hostName
     *            Gateway address.
     *
     * @return String success/error.
     */
    public String requestAuthentication(String hostName)
            throws ErrorCodeException {

        String url = "https://" + hostName + "/ba_agent/ba";
        String r = "";
        try {
            // The SIZE attribute starts as a placeholder word that is replaced at the end with the
            // character count of the message as built, measured while the placeholder is still in
            // it.
            String xml = "<MESSAGE SIZE=\"messageLength\">";
            xml = xml + "<HEADER></HEADER>";
            xml = xml + "<BODY>";
            xml = xml + "<NEXT_AUTH>";
            xml = xml + "<NextAuthResponse>";
            // The session key comes from VpnSessionState, where it is set when an earlier reply
            // had status 5.
            xml = xml + "<AuthSessionKey>" + VpnSessionState.authSessionKey
                    + "</AuthSessionKey>";

            // Channel and OTP come from user input, so they pass through escapeXml to keep the
            // request well-formed.
            xml = xml + "<oobotpchannel>" + escapeXml(channel) + "</oobotpchannel>";
            xml = xml + "<otpval>" + escapeXml(otp) + "</otpval>";

            DeviceInfo devInfo = new DeviceInfo(context);

            String macID = devInfo.getMacAddress();

            // When no MAC address is available, a fixed MAC string is sent instead.
            if (macID == null)
                macID = "00:00:5E:00:53:01";

            xml = xml + "<MACList>" + macID + "</MACList>";

            // Device details: the OS release, the Android ID in MotherBoard, an empty IMEINumber,
            // and the display names of the default locale's language and country and of the
            // default time zone.
            xml = xml + "<DeviceIDDetails>"
                    + "<DeviceType>Android "
                    + android.os.Build.VERSION.RELEASE
                    + "</DeviceType>"
                    + "<MotherBoard>"
                    + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID)
                    + "</MotherBoard>"
                    + "<IMEINumber>"
                    + ""
                    + "</IMEINumber>"
                    + "<Locale>"
                    + Locale.getDefault().getDisplayLanguage()
                    + "</Locale>"
                    + "<RegionalSettings>"
                    + Locale.getDefault().getDisplayCountry()
                    + "</RegionalSettings>"
                    + "<TimeZone>"
                    + TimeZone.getDefault().getDisplayName()
                    + "</TimeZone>" + "</DeviceIDDetails>";

            xml = xml + "</NextAuthResponse>";
            xml = xml + "</NEXT_AUTH></BODY></MESSAGE>";

            xml = xml.replace("messageLength",
                    (xml.length()) + "");
            r = sendRequestOverHttps(hostName, url, xml);

            r.replaceAll("%20", " ");
            return r;

        } catch (Exception exception) {

            return "";
        }

    }

    /**
     * Escapes user supplied text before it is placed in the request XML.
     */
    private static String escapeXml(String value) {
        // A null value stays null, and string concatenation then writes the text "null" into the
        // element.
        if (value == null) {
            return null;
        }
        // & must be replaced first; otherwise the ampersands of the entities added afterwards
        // would be escaped again, turning "<" into "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

}
