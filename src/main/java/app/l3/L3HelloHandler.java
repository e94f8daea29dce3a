/*
 * Builds an L3 hello request from the user ID, realm, token hash and RDK, posts it to the current
 * profile's server, and turns the reply into launch configuration. sendHello serializes the
 * request with buildHelloMessage, sends it on the io scheduler, and hands the result to
 * onHelloResponse or onHelloError on the main thread. A reply with status "0" has its cfc field
 * passed to decryptConfig, which AES-CBC decrypts it with the RDK, keeps the text in
 * VpnSessionState.l3Config and passes it to applyConfig, which writes a rebuilt text to
 * ApplicationData.appLaunchData. setRdk must be called before sending, because both the request
 * and the key read the rdk field.
 */
package app.l3;

import android.content.Context;
import android.util.Base64;

import com.andro.utility.PLog;

import app.handshake.VpnSessionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import app.profile.ProfileManager;

import common.CommonUtils;

import veldalin.config.ApplicationData;
import veldalin.model.message.Body;
import veldalin.model.message.L3Data;
import veldalin.model.message.Message;
import veldalin.network.NetworkCalls;

public class L3HelloHandler 
{
	/**
	 * Set only through setRdk. It is sent in the request and its bytes are the AES key, so it must
	 * encode to 16, 24 or 32 bytes or cipher.init throws.
	 */
	public String rdk; 
	public String tokenMd5;
	public String userId; 
	public String realmName; 
	/**
	 * The server argument is not stored; sendHello takes the address from ProfileManager instead.
	 */
	public L3HelloHandler(String server,String user,String realm,String token)
	{
		userId = user; 
		realmName = realm;
		tokenMd5 = token;
	}
	
	/**
	 * Decrypt the configuration file using AES with the RDK as key and a fixed IV. 
	 * @param content encrypted and encoded (base 64) contents of the configuration file
	 */
	public void decryptConfig (String content)
	{
		try
		{
			// With NOPADDING the decoded length must be a whole number of 16-byte blocks,
			// otherwise doFinal throws and the catch below only logs it.
			byte [] decoded= Base64.decode(content,Base64.DEFAULT);
			// Decrypt now 
			Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
			// getBytes() uses the platform default charset, so a non-ASCII RDK can change the key
			// length.
			SecretKeySpec key = new SecretKeySpec(getRdk().getBytes(), "AES");
			String iv1 = "";
			byte[] iv=iv1.getBytes();
			// An AES IV must be exactly 16 bytes; the loop fills it from the first 16 bytes of iv.
			byte[] aesIv = new byte[16]; 
			for(int cnt =0; cnt<aesIv.length; cnt++)
			{
				aesIv[cnt]=iv[cnt]; 
			}
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(aesIv));
			byte newdata[]=cipher.doFinal(decoded);
			// NOPADDING removes nothing, so any fill bytes in the last block stay at the end of
			// the decoded text.
			String decryptedData=new String(newdata,StandardCharsets.US_ASCII);
			// The raw decrypted text is kept globally before applyConfig rewrites it for launch
			// data.
			VpnSessionState.l3Config = decryptedData; 
			PLog.d("L3Handler","Config file decrypted"); 
			applyConfig(VpnSessionState.l3Config);
		}
		catch(Exception e )
		{
			PLog.d("Exception in decrpting :",e.getLocalizedMessage());
		}
	}
	/**
	 * Copy over L3 gateway data to launch data section of ApplicationData object. 
	 * @param encodedString String of configuration data read from the encoded string. 
	 */
	public final void applyConfig(String encodedString)
	{
		// Splitting on "\n" alone leaves a trailing "\r" on each line of CRLF text.
		String [] lines = encodedString.split("\n");
		ArrayList<String> tmpList = new ArrayList<String>();
		String privateKey ="";
		for (String line : lines)
		{
			// Lines taking this branch become an "[Interface]" header plus a "PrivateKey = " line
			// built from the trimmed text after " =", e.g. "PrivateKey = abc" gives "abc". A line
			// with no " =" throws ArrayIndexOutOfBoundsException, which reaches decryptConfig's
			// catch.
			if(line.contains(""))
			{
				String [] dataValues = line.split(" =");
				privateKey = dataValues[1].trim();
				tmpList.add("[Interface]");
				tmpList.add("PrivateKey = "+privateKey);
			}
			else
			{
				// Other lines are copied as they are; the break drops every line after the first
				// PersistentKeepAlive line.
				tmpList.add(line);
				// Stop after the keep-alive line
				if(line.contains("PersistentKeepAlive"))
				{
					break;
				}
			}
		}
		String currentStr = "";
		// Separators go only between entries, so ["a","b"] becomes "a\nb" with no trailing
		// newline.
		for(int cnt = 0; cnt<tmpList.size();cnt++)
		{
			currentStr+=tmpList.get(cnt);
			if(cnt<tmpList.size()-1)
			{
				currentStr+= "\n";
			}
		}
		PLog.d("L3Handler","Config applied");
		ApplicationData.appLaunchData= currentStr;
	}
	public String getRdk() 
	{
		return rdk;
	}
	public void setRdk(String rdk) 
	{
		this.rdk = rdk;
	}
	/**
	 * The body is empty, so calling this has no effect.
	 */
	public void initialize(Context context)
	{
		
	}
	public String getUserID()
	{
		return this.userId;
	}
	public String getTokenMD5()
	{
		return this.tokenMd5;
	}
	public String getRealmName()
	{
		return this.realmName;
	}
	/**
	 * Type "0" and the L3Hello element set this request apart from the V2 handler's type "15"
	 * request.
	 */
	public String buildHelloMessage()
	{
		L3Data l3Data = new L3Data();
		l3Data.setRdk(getRdk());
		l3Data.setRealmName(getRealmName());
		l3Data.setUserID(getUserID());
		l3Data.setTokenMD5(getTokenMD5());
		l3Data.setType("0");
		Body body = new Body();
		body.setL3Hello(l3Data);
		body.setPersist("0");
		Message message=new Message();
		message.setBody(body);
		return CommonUtils.serializeMessage(message);
	}
	public void sendHello(Context context)
    {
		String source = buildHelloMessage(); 
		// An empty serialization sends nothing and neither callback runs.
		if(!source.equals(""))
		{
			String trimmedMessage = CommonUtils.trimLines(source);
			final String address;
			// Port 443 is left out of the address and any other port is appended, e.g. server
			// "host" with port 8443 gives "host:8443".
			if(ProfileManager.getCurrentProfile().getAppPort() != 443)
			{
				address = ProfileManager.getCurrentProfile().getServer() + ":" + ProfileManager.getCurrentProfile().getAppPort();
			}
			else
			{
				address = ProfileManager.getCurrentProfile().getServer(); 				
			}
			// The request runs on the io scheduler and the callbacks on the main thread; the
			// subscription is not kept, so it cannot be cancelled here.
			NetworkCalls.getInstance().getL3Data(trimmedMessage, address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					result -> onHelloResponse(result),
                		error -> onHelloError(error));
		}
	}
	/**
	 * Process gateway's response to L3Hello. 
	 * @param response raw response from the gateway
	 */
	public final void onHelloResponse(String response)
	{
		// An empty reply is only logged; nothing is retried.
		if(response.isEmpty())
		{
			PLog.d("L3Handler","Response string is empty. Please try again.");
		}
		else
		{
			Message message = new Message(); 
			Serializer parser = new Persister(); 
			// Parse errors, and a missing body or status that throws NullPointerException, are
			// caught below and dropped without logging.
			try 
			{
				PLog.d("L3Handler","Message from gateway is %s" + response);
				// "%20" is turned back into spaces before the Simple XML Persister parses the
				// reply.
				message = parser.read(Message.class, response.replace("%20", " ").replace("",""));
				// Only a trimmed status of "0" goes on to decryption; any other status is silently
				// ignored.
				if(message.getBody().getStatus().trim().equals("0"))
				{
					PLog.d("L3Handler",message.getBody().getCfc());
					decryptConfig(message.getBody().getCfc());
				}
			} 
			catch (Exception e) 
			{
				
			}
		}
	}
	/**
	 * Only logs; unlike L3V2Handler, this handler starts no other request on error.
	 */
	public final void onHelloError(Throwable result)
	{
		PLog.d("L3Handler","Failed to get l3 hello data. Error is " + result.getLocalizedMessage());
	}
}
