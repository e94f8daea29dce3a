/*
 * Requests L3 configuration with the V2 hello (type "15"), decrypts the returned cfc payload, and
 * falls back to the L3HelloHandler flow when the request or decryption fails. sendHello posts the
 * request to the current profile's server, and the reply reaches onHelloResponse on the main
 * thread. A status of "0" passes cfc to decryptAndStore, which reads a 16-byte IV prefix, decrypts
 * with the RDK, writes the text to ApplicationData.appLaunchData and to SharedPreferences under
 * "WIREGUARD_CONFIG", then posts a Token event on EventBus. setRdk and setContext must be called
 * before sendHello, because decryptAndStore reads both fields and onHelloError passes context to
 * the fallback handler.
 */
package app.l3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.andro.utility.PLog;

import app.handshake.VpnSessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import app.profile.ProfileManager;

import common.CommonUtils;

import app.model.Token;

import org.greenrobot.eventbus.EventBus;

import veldalin.config.ApplicationData;
import veldalin.model.message.Body;
import veldalin.model.message.L3Data;
import veldalin.model.message.Message;
import veldalin.network.NetworkCalls;

public class L3V2Handler
{
    public String rdk;
    /**
     * Set only through setContext; if it is null, getSharedPreferences throws inside
     * decryptAndStore and the fallback request starts.
     */
    public Context context;
    public String userId;
    public String realmName;
    public String tokenMd5;

    /**
     * The server argument is not stored; the address comes from ProfileManager when sending.
     */
    public L3V2Handler(String server, String user, String realm, String token)
    {
        userId = user;
        realmName = realm;
        tokenMd5 = token;
    }

    /**
     * Decrypt the configuration file using AES algorithms with RDK and the first 16 bytes of the decoded as the IV
     *
     * @param decodedData encrypted and encoded (base 64) contents of the configuration file
     */
    public void decryptAndStore(String decodedData)
    {

        try
        {
            byte[] base64DecodedData = Base64.decode(decodedData, Base64.DEFAULT);
            // The first 16 decoded bytes are the IV and the rest is ciphertext, e.g. 48 decoded
            // bytes give a 16-byte IV and 32 bytes of ciphertext. Data shorter than 16 bytes makes
            // the second copy throw, which leads to onHelloError.
            byte[] IV = Arrays.copyOfRange(base64DecodedData, 0, 16);
            byte[] content = Arrays.copyOfRange(base64DecodedData, 16, base64DecodedData.length);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            // The RDK's UTF-8 bytes are the key, so it must encode to 16, 24 or 32 bytes or init
            // throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(rdk.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] newData = cipher.doFinal(content);
            String decryptedData = new String(newData, StandardCharsets.UTF_8);
            // The decrypted text is stored as it is, without the line rebuilding that
            // L3HelloHandler.applyConfig performs.
            ApplicationData.appLaunchData = decryptedData;
            // apply() writes the preferences in the background, but the new value is readable from
            // this SharedPreferences object at once.
            SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("WIREGUARD_CONFIG", decryptedData);
            editor.apply();
            // The Token event is posted only after both stores, so subscribers can read the new
            // configuration.
            EventBus.getDefault().post(new Token());
            PLog.d("L3Tunnel", "Decryption succeeded");
        } catch (Exception e)
        {
            // Every failure in decoding, key setup, decryption or storage ends in onHelloError,
            // which sends the original hello request.
            PLog.d("L3Tunnel", "Failed to decrypt data in Android. Error is \n" + e.getLocalizedMessage());
            onHelloError(e);
        }
    }

    public String getRdk()
    {
        return rdk;
    }

    public void setRdk(String rdk)
    {
        this.rdk = rdk;
    }

    public String getUserID()
    {
        return this.userId;
    }

    public String getTokenMD5()
    {
        return this.tokenMd5;
    }

    public String getRealmName2()
    {
        return this.realmName;
    }

    public String buildHelloV2Message()
    {
        L3Data l3Data = new L3Data();
        l3Data.setRdk(getRdk());
        l3Data.setRealmName(getRealmName2());
        l3Data.setUserID(getUserID());
        l3Data.setTokenMD5(getTokenMD5());
        // Type "15" and the l3hellov2 element set this request apart from the type "0" L3Hello.
        l3Data.setType("15");
        Body body = new Body();
        body.setL3hellov2(l3Data);
        body.setPersist("0");
        Message message = new Message();
        message.setBody(body);
        return CommonUtils.serializeMessage(message);
    }

    public void sendHello(Context context)
    {
        String source = buildHelloV2Message();
        // An empty serialization sends nothing and starts no fallback.
        if (!source.equals(""))
        {
            String trimmedMessage = CommonUtils.trimLines(source);
            final String address;
            // Port 443 is left out of the address; any other port is appended after a colon.
            if (ProfileManager.getCurrentProfile().getAppPort() != 443)
            {
                address = ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort();
            } else
            {
                address = ProfileManager.getCurrentProfile().getServer();
            }

            // On a network error the error callback sends the original hello request instead.
            NetworkCalls.getInstance().getL3Data(trimmedMessage, address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    result -> onHelloResponse(result),
                    error -> onHelloError(error));
        }
    }

    /**
     * Process gateway's response to L3Hello.
     *
     * @param response raw response from the gateway
     */
    public final void onHelloResponse(String response)
    {
        // An empty reply is only logged and does not start the fallback, unlike a parse failure.
        if (response.isEmpty())
        {
            PLog.d("L3Handler", "Response string is empty. Please try again.");
        } else
        {
            Message message = new Message();
            Serializer parser = new Persister();
            try
            {
                PLog.d("L3Handler", "Message from gateway is %s" + response);
                message = parser.read(Message.class, response.replace("%20", " ").replace("", ""));
                // A status other than "0" neither decrypts nor falls back.
                if (message.getBody().getStatus().trim().equals("0"))
                {
                    PLog.d("L3Handler", message.getBody().getCfc());
                    decryptAndStore(message.getBody().getCfc());
                }
            } catch (Exception e)
            {
                // A malformed reply, or one missing body or status, falls back to the original
                // hello.
                onHelloError(e);
            }
        }
    }

    /**
     * Falls back to the original L3Hello request.
     */
    public final void onHelloError(Throwable result)
    {
        // The fallback handler is built from the current profile and from VpnSessionState's token
        // hash and RDK, not from this handler's fields. It runs at most once per failure, because
        // L3HelloHandler's error path only logs.
        PLog.d("L3Handler", "Failed to get l3 hello data. Error is " + result.getLocalizedMessage());
        L3HelloHandler helloHandler = new L3HelloHandler(ProfileManager.getCurrentProfile().getServer(), ProfileManager.getCurrentProfile().getUsername(), ProfileManager.getCurrentProfile().getRealmName(), VpnSessionState.tokenMd5);
        helloHandler.setRdk(VpnSessionState.rdk);
        // L3HelloHandler.initialize has an empty body.
        helloHandler.initialize(context);
        helloHandler.sendHello(context);
    }

    public void setContext(Context context)
    {
        this.context = context;
    }
}
