/*
 * Talks to a launchpad web server over HTTP or HTTPS, chosen on each call by the current profile.
 * It scrapes the returned HTML for the domain name, the list of hosted applications and the launch
 * details of one application. One shared instance lives in a static field, and LaunchSession
 * resets it before each login, then calls getDomainName followed by loginAndGetApps. Parsed values
 * are also written to static ApplicationData fields, the current profile and Analytics, and a
 * background AppListLoader is started after a successful login.
 */
package app.launchpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.andro.utility.PLog;

import androidx.appcompat.app.AlertDialog;

import app.login.ErrorCodeException;

import app.launch.AppListLoader;

import app.profile.ProfileManager;

import app.data.Analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.accops.veldalin.R;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import veldalin.config.ApplicationData;
import veldalin.model.common.TSEApplicationsData;

public class LaunchpadClient
{
    /**
     * Created during class initialization, while the field is still null, so the constructor check
     * passes. reset() sets the field back to null and getInstance() builds a replacement.
     */
    public static LaunchpadClient instance = new LaunchpadClient();
    /*Will hold the object of RequestSender class*/
    public RequestSender requester = new RequestSender();

    /**
     * This method fetches the contents of specified url.
     *
     * @param url
     * @return the InputStream instance which holds the response.
     * @throws MalformedURLException
     * @throws IOException
     */
    static public InputStream fetchStream(String url) throws MalformedURLException, IOException {
        // Stays null if the request fails, because any exception is only logged, so callers must
        // check the returned stream.
        InputStream bufHttpEntity = null;
        HttpClient client = new DefaultHttpClient();
        try {
            String newUrl = url.replaceAll("\\\\", "/");
            HttpGet request = new HttpGet(URI.create(newUrl));
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // BufferedHttpEntity copies a non-repeatable body into memory. The returned stream
            // therefore still works after the connection manager is shut down in the finally
            // block.
            BufferedHttpEntity bufHttpEnity = new BufferedHttpEntity(entity);
            bufHttpEntity = bufHttpEnity.getContent();

        } catch(Exception e) {
            PLog.e("Main fetch",e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return bufHttpEntity;
    }
    
    /**
     * @return the instance of the LaunchpadClient.
     */
    static public LaunchpadClient getInstance()
    {
        // Returns the existing client. After reset() has cleared the field, it builds a new one
        // instead.
        if (instance != null)
            return instance;
        else
            instance = new LaunchpadClient();
        return instance;
    }
    
    /**
     * Contructor for LaunchpadClient. Fails if an instance already exists.
     */
    public LaunchpadClient()
    {
        // Enforces a single instance: constructing directly while the field is set throws, so
        // other code should go through getInstance().
        if (instance != null)
        {
            throw new IllegalStateException("Already instantiated");
        }
    }
    
    /**
     * Resets the LaunchpadClient to its default state.
     */
    static public void reset()
    {
        // Drops the shared client. The next getInstance() call creates a new one with a new
        // RequestSender.
        instance = null;
    }
    
    /**
     * Gets the launch details of a specified application.
     * @param serverAddress
     * @param applicationId
     * @param context
     * @return the launch details, "" if the request failed, or the server's
     *         error message prefixed with "Error:"
     */
    public String getAppLaunchDetails(String serverAddress, String applicationId, Context context) throws MalformedURLException, IOException, ErrorCodeException
    {
        // The request goes to the given "host:port". Any request failure returns "".
        StringBuilder result = new StringBuilder();
        // Stays null unless parsing gets as far as the app path, so an unexpected exception below
        // makes the method return null rather than "".
        String appPath=null;
        try
        {
            String serverName = serverAddress;
            // The application id is appended without URL encoding, so it is sent exactly as given.
            String launchUrl = "/launchpad/NMNativeRDPLauncher.asp?pgid=CJCLaunch&action=launch&clientid=&AppName=" + applicationId + "&WindowWidth=25&WindowHeight=25";
            PLog.d("Main", "In GetAppLaunchDetails");
            boolean requestSent;

            // The profile flag picks HTTPS or HTTP. Both senders take the same arguments, and the
            // shown callers read the reply from result afterwards.
            if (ProfileManager.getCurrentProfile().isTseHttps()) {
                requestSent = requester.sendHttpsRequest(serverName, launchUrl, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            } else {
                requestSent = requester.sendHttpRequest(serverName, launchUrl, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            }

            // A failed send returns "", which callers can tell apart from a server error (prefixed
            // "Error:") and from a parse failure (null).
            if (! requestSent) {
                ApplicationData.noOp("false");
                return "";
            }

            String partition = result.toString();
            PLog.d("Main GetAppLaunchDetails response",partition);

            ApplicationData.noOp(partition);

            // "Error</H1>" is 10 characters long, so adding 10 moves startIndex to the text right
            // after the heading.
            int startIndex = partition.indexOf("Error</H1>");
            // ".<P>" and its four-space replacement have the same length, so an index found in
            // partition still points to the same text in aString.
            String aString=partition.replace(".<P>", "    ");

            if (startIndex > -1)
            {
                startIndex += 10;
                // The error message runs up to the form tag. The exception thrown here is caught
                // below and becomes the "Error:" result.
                int endIndex = aString.indexOf("<FORM>");
                aString=aString.substring(startIndex,endIndex);
                PLog.d("Main GetAppLaunchDetails error tag", aString);
                throw new ErrorCodeException(aString);
            }

            // The path runs from the control executable name through the word "Native". Adding 6,
            // the length of "Native", keeps that word in the result.
            startIndex = partition.indexOf("NMTseControl.exe");
            int endIndex = partition.indexOf("Native");
            
            endIndex += 6;
            appPath=partition.substring(startIndex,endIndex);

            PLog.d("Mainappdetail :", appPath);

            // Takes the text after the first "server" (6 characters) up to the next CRLF. For
            // example, "server  hostA" followed by CRLF trims to "hostA".
            String subString=partition.substring(partition.indexOf("server")+6);
            int endLine = subString.indexOf("\r\n");
            // When the profile flag is 1, the profile's own server replaces the parsed host.
            // Either way, the chosen host is stored in ApplicationData.secondKey.
            if(ProfileManager.getCurrentProfile().getIsUseWebServerAsRdpServer()==1)
            {
                serverName=ProfileManager.getCurrentProfile().getServer();
                ApplicationData.secondKey=serverName;
            }
            else
            {
                serverName=subString.substring(0,endLine).trim();
                ApplicationData.secondKey=serverName;
            }

            PLog.d("Mainapp server :", serverName);
        }
        catch(ErrorCodeException errorCode)
        {
            // Returns the server's error text instead of propagating it, e.g. the message "Access
            // denied" gives "Error:Access denied".
            return "Error:"+errorCode.getMessage();
        }
        catch(Exception e)
        {
            PLog.e("Main GetAppLaunchDetails",e);
        }
        return appPath;
    }
    
    /**
     * Requests the launchpad page and reads the domain name offered there.
     * If the request fails, the response is shown in a dialog.
     * @param serverAddress
     * @param initialValue
     * @param context
     * @return the domain name found, or initialValue
     */
    public String getDomainName(String serverAddress, String initialValue, Context context)
    {
        // Starts as the caller's value and is replaced only by a matching domain from the page, so
        // every other path returns initialValue.
        String aDomain = initialValue;
        try
        {
            StringBuilder result = new StringBuilder();
            String requestUrl = "/launchpad/";
            boolean requestSent;

            if (ProfileManager.getCurrentProfile().isTseHttps()) {
                requestSent = requester.sendHttpsRequest(serverAddress, requestUrl, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            } else {
                requestSent = requester.sendHttpRequest(serverAddress, requestUrl, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            }

            if (requestSent)
            {
                // The domain name is the first option of the Domain select box
                String startTag = "SELECT NAME=\"Domain\" SIZE=\"\" onKeyPress=\"KeyPress(0)\">" +
                        "<OPTION VALUE=\"";
                // Only the first OPTION of the Domain select box is read. If that exact tag text
                // is absent, the caller's value comes back unchanged.
                int startIndex = result.indexOf(startTag);
                if (startIndex < 0)
                    return aDomain;
                startIndex += startTag.length();
                String aString = result.substring(startIndex);

                try
                {
                    // The domain is the attribute value up to its closing quote.
                    int endIndex = aString.indexOf('"');

                    aString = aString.substring(0, endIndex);

                    // The page value is adopted only if it equals initialValue ignoring case, or
                    // if initialValue is empty. For example, an empty initial value and page value
                    // "CORP" give "CORP", while an initial "SALES" keeps "SALES".
                    if(aString.equalsIgnoreCase(initialValue) || initialValue.equalsIgnoreCase(""))
                        aDomain = aString;
                }
                catch(Exception e)
                {
                    aDomain = aString;
                    PLog.e("MainInitLoginAndGetDomainName :",e);
                    return aDomain;
                }

                // For VPN profiles, the chosen domain is also kept in ApplicationData.fourthKey.
                if(ProfileManager.getCurrentProfile().getServerType().equalsIgnoreCase("VPN"))
                {
                    ApplicationData.fourthKey=aDomain;
                }


                PLog.d("Maindomain name :", aDomain);


            }
            else
            {
                // When the send fails, result's text is shown in a dialog with an OK button, so
                // context must be able to host an AlertDialog. initialValue is still returned.
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context);
                builder.setMessage(result.toString());
                builder.setNegativeButton(R.string.ok, new DismissListener(this));
                builder.show(); 
                PLog.d("MainInitLoginAndGetDomainName :","Could not connect to server to get domain name");
            }
            
        }
        catch(Exception e)
        {
            PLog.e("MainInitLoginAndGetDomainName :",e);
        }
        
        return aDomain;
    }

    /**
     * Logs in to the launchpad and reads the hosted applications from the response.
     * @return the applications found, the given list if the request failed, or null on error
     */
    public ArrayList loginAndGetApps(String serverName, String username, String password, String aDomain, ArrayList list, Context context) throws MalformedURLException, IOException, ErrorCodeException {
        StringBuilder result = new StringBuilder();
        // Perform login
        boolean retVal = false;
        // Each field is URL-encoded, so characters such as & or = in a password cannot split the
        // form body.
        String postLogin = "LoginName=" + URLEncoder.encode(username)
                + "&Password=" + URLEncoder.encode(password)
                + "&Domain=" + URLEncoder.encode(aDomain)
                + "&NMNext=Log+On";
        String postString=new String();
        String logText=new String();
        // Passed as the body length. It counts characters, which matches the byte count because
        // URL-encoded text is ASCII.
        int postDataLength = postLogin.length();
        int appCount = 0;
        ArrayList appInfoList=new ArrayList();
        try
        {
            PLog.d("Main", "In LoginAndGetTseApps");
            boolean requestSent;

            // Login is a POST to the verify page, using the same HTTPS or HTTP choice as the other
            // requests.
            if (ProfileManager.getCurrentProfile().isTseHttps()) {
                requestSent = requester.sendHttpsRequest(serverName, "/launchpad/NMLogin.asp?pgid=NMLogin&verify=true", result,
                        "POST_REQUEST", postLogin, postDataLength, "/launchpad/", context, "");
            } else {
                requestSent = requester.sendHttpRequest(serverName, "/launchpad/NMLogin.asp?pgid=NMLogin&verify=true", result,
                        "POST_REQUEST", postLogin, postDataLength, "/launchpad/", context, "");
            }

            if (requestSent)
            {
                String checkLoginString = "var aAppName = new Array(";
                int index = result.indexOf(checkLoginString);
                // The app count is the argument of the JavaScript array constructor, e.g. "new
                // Array(4)" yields "4".
                if (index > 0)
                {
                    logText = result.toString();
                    index += checkLoginString.length();
                    int endIndex = result.indexOf(")", index);
                    if (endIndex > 0)
                    {
                        String count = result.substring(index, endIndex);

                        // Entries start at index 1, so the array has one more slot than there are
                        // apps. Array(4) gives appCount 3, read as aAppName[1] to aAppName[3].
                        appCount = Integer.parseInt(count);
                        appCount--;

                        // A count of 1 or less after decrementing means there are no apps. That
                        // becomes an ErrorCodeException, which is rethrown to the caller.
                        if (appCount > 0)
                        {
                            retVal = true;
                            
                        }
                        else
                        {
                            PLog.i("Main","Could not find application count");
                            String errMessageotag="No hosted applications";
                            throw new ErrorCodeException(errMessageotag);
                        }
                    }
                    else
                    {
                        // A missing closing parenthesis is reported with a toast and a null
                        // result, not an exception.
                        Toast.makeText(context, "No AdvancedLoginActivity", Toast.LENGTH_SHORT).show();
                        return null;
                    }

                }
                else
                {
                    // Without the app array, the login is treated as rejected, and the text inside
                    // the nm-error paragraph becomes the exception message.
                    String errorTag="<P class=\"nm-error\">";
                    int startIndex=result.indexOf(errorTag);
                    startIndex+=errorTag.length();
                    int endIndex=result.indexOf("</P>",startIndex);
                    String errStr=result.substring(startIndex,endIndex);
                    throw new ErrorCodeException(errStr);
                }
            }
            else
            {
                // When the request could not be sent, the caller's list is returned untouched.
                // LaunchSession passes null here.
                return list;
            }
            
            if (retVal)
            {

                retVal = false;
                
                String checkAppExists = logText;
                
                // Each pass finds aAppName[i]=" and cuts off everything before the value, so the
                // next search starts past this entry. The id is the text up to the next quote,
                // e.g. aAppName[2]="Calc" gives "Calc".
                for (int i = 1; i <= appCount; i++)
                {
                    TSEApplicationsData appInfo = new TSEApplicationsData();
                    String appString = "aAppName[" + i + "]=\"";
                    int index = checkAppExists.indexOf(appString);
                    index += appString.length();
                    checkAppExists = checkAppExists.substring(index, checkAppExists.length());
                    int endIndex = checkAppExists.indexOf('"');
                    String appId = checkAppExists.substring(0, endIndex);
                    appInfo.setApplicationID(appId);
                    appInfoList.add(appInfo);
                }
                // The Analytics entries stored under the current profile's nickname are replaced
                // with the new list.
                Analytics.clearApplications(ProfileManager.getCurrentProfile().getNickName());
                Iterator it=appInfoList.iterator();
                while(it.hasNext())
                {
                    TSEApplicationsData appInfo=(TSEApplicationsData) it.next();
                    Analytics.addApplication(appInfo,ProfileManager.getCurrentProfile().getNickName());
                }

                // The loader runs in the background on the shared thread pool with the list and
                // the raw response. This method returns without waiting for it.
                new AppListLoader(context,ProfileManager.getCurrentProfile(),appInfoList,result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
        catch(ErrorCodeException errCode)
        {
            // Server-reported errors pass through unchanged. Every other exception is logged and
            // makes the result null.
            throw errCode;
        }
        catch(Exception e)
        {
            PLog.e("Main LoginAndGetTseApps",Log.getStackTraceString(e));
            appInfoList=null;
        }

        return appInfoList;
    }
    
    /**
     * Downloads the application icon from the given URL
     * and returns it as a byte stream.
     * @param serverName the URL of the icon
     * @return the app icon
     */
    public byte[] getAppIcon(String serverName)
    {
        // Any failure along the way is logged and leaves this null, including a missing stream or
        // data that does not decode to a bitmap.
        byte[] byteStream = null;
        PLog.d("IN getappIcon :",serverName);
        try
        {
            // The parameter holds the full icon URL, not a bare host name.
            InputStream stream = fetchStream(serverName);
            
            Bitmap iconBitmap = BitmapFactory.decodeStream(stream);
            
            ByteArrayOutputStream kStream = new ByteArrayOutputStream();
            
            // PNG is lossless, so the quality value 100 has no effect.
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, kStream);
            byteStream = kStream.toByteArray();
           
        }
        catch(Exception e)
        {
            PLog.e("Main getApplicationIcons",e);
        }
        return byteStream;
    }
    
    /**
     * Logs off the launchpad session.
     * @param serverAddress The server to connect to.
     */
    public void logOff(String serverAddress, Context context)
    {
        try
        {
            String postString = "/launchpad/NMLogoff.asp";

            // The reply is collected but never examined. Send failures and exceptions only produce
            // a log entry.
            StringBuilder result = new StringBuilder();

            if (ProfileManager.getCurrentProfile().isTseHttps()) {
                requester.sendHttpsRequest(serverAddress, postString, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            } else {
                requester.sendHttpRequest(serverAddress, postString, result, "GET_REQUEST",
                        "", 0, "/launchpad/", context, "");
            }
        }
       
        catch(Exception e)
        {
            PLog.e("Main",e);
        }
    }
    
}
