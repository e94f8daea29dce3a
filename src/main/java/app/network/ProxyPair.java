/*
 * Bridges one local client socket to a remote gateway over TLS for the application at the top of
 * the session's application stack. run picks that application, opens the TLS socket, sends an XML
 * APP_HELLO request, and then relays gateway bytes to the local socket. A ProxyPairClient is
 * started on its own thread with both sockets. When compression is on, relayed data passes through
 * a length-prefixed inflate decoder whose state lives in instance fields and carries over between
 * reads. The instance registers with EventBus on construction and unregisters when run ends or
 * when onEvent broadcasts a close.
 */
package app.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.andro.utility.PLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.handshake.DeviceInfo;
import app.handshake.LoginDataParser;
import app.handshake.VpnHandshake;
import app.handshake.VpnSessionState;
import app.model.Placeholder;
import app.profile.ProfileManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import veldalin.config.ApplicationData;
import veldalin.model.common.VpnApplication;
import veldalin.network.FakeTrustManager;
import veldalin.network.TLSSocketFactory;

/**
 * Each instance serves one local socket; currentApplication must be set before sendAppHello or
 * relayData run, which run does first.
 */
public class ProxyPair extends Thread {

	/**
	 * Local side of the bridge; relayData writes gateway data here, closes it and sets it to null
	 * when relaying ends.
	 */
	public Socket socket;
	public Context context;


	/**
	 * Payload length of the current frame, read as a big-endian int from the frame's 4-byte
	 * prefix.
	 */
	public int expectedLength;
	/**
	 * Payload bytes collected so far for a frame that spans several reads.
	 */
	public int receivedLength;
	/**
	 * Output of the last decode; callers copy its first N bytes, N being the length decodeFrame
	 * returned.
	 */
	public byte[] tempDecompressed = null;
	/**
	 * Holds the 4-byte prefix plus payload while a frame is still arriving; sized expectedLength +
	 * 4.
	 */
	public byte[] buffer = null;
	public boolean isFragmentedFrame = false;
	/**
	 * Bytes left over from a read that belong to the next frame, or fewer than 4 bytes of a
	 * prefix; decodeFrame prepends them to the next read.
	 */
	private byte[] pendingBytes = null;
	public VpnApplication currentApplication;

	/**
	 * Registers so onEvent gets Placeholder events; the isRegistered guard keeps a second
	 * registration from happening.
	 */
	public ProxyPair(Socket socket, Context context) {
		this.socket = socket;
		this.context = context;
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * Decodes as many whole frames as the input completes and returns their total decoded length,
	 * or -1 when none is complete yet. With one read of 12 bytes whose prefix says 5, bytes 4 to 8
	 * are inflated and bytes 9 to 11 stay in pendingBytes; being under 4 bytes, they wait for the
	 * next call.
	 */
	public final int decodeFrame(byte[] intermediateBuffer, int bytesRead) {
		if (pendingBytes != null) {
			byte[] joined = new byte[pendingBytes.length + bytesRead];
			System.arraycopy(pendingBytes, 0, joined, 0, pendingBytes.length);
			System.arraycopy(intermediateBuffer, 0, joined, pendingBytes.length, bytesRead);
			pendingBytes = null;
			intermediateBuffer = joined;
			bytesRead = joined.length;
		}
		int frameLength = decodeOneFrame(intermediateBuffer, bytesRead);
		// No leftover bytes means the single frame's result is already in tempDecompressed.
		if (pendingBytes == null) {
			return frameLength;
		}
		ByteArrayOutputStream decoded = new ByteArrayOutputStream();
		if (frameLength != -1) {
			decoded.write(tempDecompressed, 0, frameLength);
		}
		// Leftovers of 4 or more bytes may hold further whole frames; each decoded output is
		// appended in order. pendingBytes is cleared before each call because decodeOneFrame may
		// set it again.
		while (pendingBytes != null && pendingBytes.length >= 4) {
			byte[] rest = pendingBytes;
			pendingBytes = null;
			frameLength = decodeOneFrame(rest, rest.length);
			if (frameLength != -1) {
				decoded.write(tempDecompressed, 0, frameLength);
			}
		}
		if (decoded.size() == 0) {
			return -1;
		}
		// Concatenated output replaces tempDecompressed so callers read every frame from one
		// array.
		tempDecompressed = decoded.toByteArray();
		return tempDecompressed.length;
	}

	/**
	 * Two states: reading a fresh prefix, or filling buffer for a fragmented frame. Returns the
	 * decoded length, or -1 while a prefix or payload is incomplete.
	 */
	private int decodeOneFrame(byte[] intermediateBuffer, int bytesRead) {
		try {
			if (!isFragmentedFrame) {
				if (bytesRead < 4) {
					pendingBytes = Arrays.copyOf(intermediateBuffer, bytesRead);
					return -1;
				}
				// We got new message
				byte[] message_length = new byte[4];
				System.arraycopy(intermediateBuffer, 0, message_length, 0, 4);
				// compute expected data length
				expectedLength = ByteBuffer.wrap(message_length).getInt();
				// Keeps expectedLength + 4 below from overflowing int.
				if (expectedLength > Integer.MAX_VALUE - 4) {
					throw new IllegalArgumentException("Frame length out of range: " + expectedLength);
				}

				// With a prefix of 100 and a read of 40, receivedLength becomes 36 and buffer
				// holds 104 bytes until the rest arrives.
				if (bytesRead - 4 < expectedLength) {
					// Not full message
					isFragmentedFrame = true;
					receivedLength = bytesRead - 4;
					buffer = new byte[expectedLength + 4];
					System.arraycopy(intermediateBuffer, 0, buffer, 0, bytesRead);
					return -1;
				}
				// With a prefix of 5 and a read of 12, bytes 9 to 11 are kept for the next frame.
				if (expectedLength > 0 && bytesRead - 4 > expectedLength) {
					// keep the bytes of the next frame
					pendingBytes = Arrays.copyOfRange(intermediateBuffer, expectedLength + 4, bytesRead);
				}

			} else {
				if (bytesRead < 0) {
					throw new IllegalArgumentException("Invalid read length: " + bytesRead);
				}
				// With 100 expected, 36 received and a read of 70, only 64 bytes complete the
				// frame and the last 6 go to pendingBytes.
				if (bytesRead > expectedLength - receivedLength) {
					// keep the bytes of the next frame
					pendingBytes = Arrays.copyOfRange(intermediateBuffer, expectedLength - receivedLength, bytesRead);
					bytesRead = expectedLength - receivedLength;
				}
				// Offset 4 skips the prefix stored at the front of buffer.
				System.arraycopy(intermediateBuffer, 0, buffer, receivedLength + 4, bytesRead);
				receivedLength = receivedLength + bytesRead;
			}

			// A whole frame in buffer becomes the decode input, with its prefix still at offset 0
			// to 3, matching the fresh-frame case.
			if (isFragmentedFrame) {
				if (expectedLength == receivedLength) {
					// Got required length
					isFragmentedFrame = false;
					byte[] tempIntBuffer = new byte[buffer.length];
					System.arraycopy(buffer, 0, tempIntBuffer, 0, buffer.length);
					intermediateBuffer = tempIntBuffer;
				} else {
					return -1;
				}
			}

			// A positive length means the payload is deflate data starting after the prefix.
			if (expectedLength > 0) {
				Inflater decompresser = new Inflater();
				decompresser.setInput(intermediateBuffer, 4, expectedLength);

				// Output chunk is 20 times the payload size; this check keeps that product inside
				// int, and end() releases the inflater before throwing.
				if (expectedLength > Integer.MAX_VALUE / 20) {
					decompresser.end();
					throw new IllegalArgumentException("Frame length out of range: " + expectedLength);
				}
				tempDecompressed = new byte[expectedLength * 20];

				ByteArrayOutputStream inflated = new ByteArrayOutputStream(tempDecompressed.length);
				int inflatedCount;
				// Inflates until inflate returns 0, so output larger than the chunk is still
				// gathered through the stream.
				while ((inflatedCount = decompresser.inflate(tempDecompressed)) > 0) {
					inflated.write(tempDecompressed, 0, inflatedCount);
				}
				decompresser.end();
				tempDecompressed = inflated.toByteArray();
				bytesRead = tempDecompressed.length;
			} else {
				// A zero prefix takes the rest of the read after the prefix as raw payload,
				// without inflating.
				byte[] tmpBuffer = new byte[bytesRead-4];
				tempDecompressed = tmpBuffer;
				System.arraycopy(intermediateBuffer, 4, tempDecompressed, 0, tmpBuffer.length);
				bytesRead = tempDecompressed.length;
			}
		} catch (DataFormatException dfe) {
			PLog.e("ProxyPair DODecompression", dfe);
			throw new IllegalArgumentException("Frame could not be decompressed", dfe);
		}

		return bytesRead;
	}

	/**
	 * Rewrites one server header line for the local client. A Location with scheme, host and
	 * /a?b=1 becomes Location: /a?b=1, and the first published app whose URL contains that host is
	 * pushed onto applicationStack. Content-Location keeps only the path without the query. Other
	 * lines get a cookie domain swapped to the local address and port. Unparsable URLs leave the
	 * line unchanged.
	 */
	public final String rewriteHeader(String s) {
		PLog.d("ServerWrote :", s);
		if (s.startsWith("Location: ")) {
			URL targetURL;
			try {
				targetURL = new URL(s.substring("Location: ".length()));
				String path = targetURL.getFile();
				targetURL.getPort();
				String domain = targetURL.getHost();
				SharedPreferences sp = context.getSharedPreferences(ProfileManager.getCurrentProfile().getNickName(),
						Context.MODE_PRIVATE);
				// Published apps come from LOGIN_DATA in preferences named after the current
				// profile's nickname.
				for (VpnApplication publishedApp : LoginDataParser.parseApps(sp.getString("LOGIN_DATA", ""))) {
					if (publishedApp.m_sApplicationUrl.contains(domain)) {
						VpnSessionState.applicationStack.push(publishedApp);
						break;
					}
				}
				return "Location: " + path;
			} catch (MalformedURLException e) {
				// not a URL: leave the header unchanged
			}
		} else if (s.indexOf("Content-Location: ") > -1) {
			URL myUrl;
			try {
				myUrl = new URL(s.substring(s.indexOf("Content-Location: ") + "Content-Location: ".length()));
				String path = myUrl.getPath();
				myUrl.getPort();
				return "Content-Location: " + path;
			} catch (MalformedURLException e) {
				// not a URL: leave the header unchanged
			}
		} else {
			s = s.replace("domain=.facebook.com", "domain=127.0.0.1" + ":" + 1808);
			return s;
		}
		return s;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public String sendAppHello(SSLSocket sock) {
		DeviceInfo sysInfo = new DeviceInfo(context);
		String ipAddress;
		String data = "";
		SharedPreferences sp = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		String mTokenMD5 = sp.getString("TOKEN_MD5", "");
		try {
			ipAddress = sysInfo.getActiveIp();
			String macAddress = sysInfo.getMacAddress();
			if (macAddress == null)
				macAddress = "00:1A:6B:69:E4:55";
			try {
				String localAddress = "";
				int localPort = 0;
				VpnApplication app = currentApplication;
				// Destination is launch_address, else the last server address, else the last
				// alternate address, else empty; port is launch_port, or m_iPort when that is -1.
				if (app.launch_address.isEmpty()) {
					if (app.getServerAddress().size() > 0)
						localAddress = app.getServerAddress().get(app.getServerAddress().size() - 1);
					else if (app.getServerAddressVal().size() > 0)
						localAddress = app.getServerAddressVal().get(app.getServerAddressVal().size() - 1);
				} else {
					localAddress = app.launch_address;
				}
				localPort = app.launch_port;
				if (localPort == -1)
					localPort = app.m_iPort;
				String userID = ProfileManager.getCurrentProfile().getUsername();
				String userPassword = ProfileManager.getCurrentProfile().getPassword();
				String domain = ProfileManager.getCurrentProfile().getDomain();

				String header, host = "";

				// Host carries an explicit port unless the profile's app port is 443.
				if (ProfileManager.getCurrentProfile().getAppPort() != 443) {
					host = ProfileManager.getCurrentProfile().getServer() + ":"
							+ ProfileManager.getCurrentProfile().getAppPort();
				} else {
					host = ProfileManager.getCurrentProfile().getServer();
				}

				// Content-Length is left open here and completed once the body's UTF-8 byte count
				// is known.
				header = "POST http://" + host + "/ba_agent/ba" + " HTTP/1.1\r\n" + "Host: " + host + "\r\n"
						+ "Accept: application/xml,text/xml */*\r\n" + "Accept-Language: en-us\r\n"
						+ "Pragma: no-cache\r\n" + "User-Agent: FORTRESS CLIENT\r\n"
						+ "X-Component: FORTRESS SERVER CLIENT\r\n" + "Connection: Keep-alive\r\n"
						+ "Content-type: application/xml\r\n" + "Content-Length: ";

				// userID is XML-escaped and the password Base64-encoded; the other fields go in
				// unescaped.
				String body = "<MESSAGE SIZE=\"messageLength\"><HEADER></HEADER><BODY><APP_HELLO><app><userID>"
						+ VpnHandshake.escapeXml(userID) + "</userID><password>" + Base64.encodeToString(userPassword.getBytes(), Base64.DEFAULT) + "</password><appName>"
						+ app.getDisplayName() + "</appName><DIPAddress>" + localAddress + "</DIPAddress><type>2</type><DynamicPort>0</DynamicPort><port>"
						+ localPort + "</port><AppType>" + app.getApplicationType() + "</AppType><isAlreadyAccess>"
						+ (app.isAlreadyAccessed() ? "1" : "0") + "</isAlreadyAccess>"
						+ "<computername>XYZ-06C0419512F</computername><IPAddress>" + ipAddress
						+ "</IPAddress><DNS></DNS><MAC>" + macAddress + "</MAC>";

				body += "</app></APP_HELLO><TOKENMD5>" + mTokenMD5 + "</TOKENMD5><PERSIST>0</PERSIST></BODY></MESSAGE>";

				// SIZE is the character count taken while the placeholder text is still in the
				// body, then substituted for it.
				String messageLength = Integer.toString(body.length());
				body = body.replace("messageLength", messageLength);
				// the message carries the password and token, so only its size is logged
				PLog.d("ProxyPair APPHELLO", "message length: " + body.length());
				String totalMessage = header + body.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + body;
				data = totalMessage;
			} catch (Exception e) {
				PLog.e("ProxyPairdoAppHello", e);
				return "";
			}
			PLog.d("ProxyPair APPHELLO DATA", "data length: " + data.length());

			OutputStream out = sock.getOutputStream();
			OutputStreamWriter outToServer = new OutputStreamWriter(out);

			outToServer.write(data);
			outToServer.flush();

			// Raw bytes go straight to the socket stream, so the writer must be flushed first to
			// keep the request ahead of them.
			out.write("ff".getBytes());
			out.flush();

			InputStream is = sock.getInputStream();
			BufferedReader bur = new BufferedReader(new InputStreamReader(is));
			StringBuffer response = new StringBuffer();
			char[] buffer = new char[1024];
			int bytesRead;
			// The closing tag is searched in the whole accumulated text, so a tag split across two
			// reads is still found; end of stream also stops the loop.
			while ((bytesRead = bur.read(buffer, 0, 1024)) != -1) {
				response.append(buffer, 0, bytesRead);
				if (response.indexOf("</MESSAGE>") != -1)
					break;
			}
			if (response.length() == 0) {
				PLog.e("Apphello", "no app hellp response from server");
			}
			PLog.d("ProxyPairdoApphello", response.toString());
			handleHelloResponse(response.toString());
		} catch (Exception e) {
			PLog.e("Do app hello", e);
		}
		return "";
	}

	/**
	 * Connects to host on the profile's app port and attempts a TLS handshake. Returns null if the
	 * socket cannot be created, and the connected socket even when the handshake fails.
	 */
	public SSLSocket openTlsSocket(String host) {

		SSLSocket socket = null;
		SSLSocketFactory sslSocketFactory = null;
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			TrustManager[] trustManagers = FakeTrustManager.getFakeTrustManager();

			ctx.init(null, trustManagers, new SecureRandom());
			sslSocketFactory = new TLSSocketFactory(ctx.getSocketFactory());
			// Sockets come from the platform default factory, since this assignment replaces the
			// one built from ctx.
			sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

		} catch (Exception e) {
			try {
				PLog.e("ProxyPair", Log.getStackTraceString(e));
			} catch (Exception ee) {
				PLog.i("ProxyPair", ee.getStackTrace().toString());
				return socket;
			}
		}

		try {
			socket = (SSLSocket) sslSocketFactory.createSocket(host, ProfileManager.getCurrentProfile().getAppPort());
			// Recorded on socketStack before the handshake, so a socket whose handshake fails is
			// still recorded.
			VpnSessionState.socketStack.push(socket);

		} catch (Exception e) {
			PLog.i("ProxyPair", e.getStackTrace().toString());
			return socket;
		}
		try {
			socket.startHandshake();
		} catch (Exception e) {
			PLog.i("ProxyPair", e.getStackTrace().toString());
			return socket;
		}
		return socket;
	}

	/**
	 * Trims the reply to start one character before the first MESSAGE, the opening angle bracket,
	 * dropping any HTTP headers, then parses it with entity expansion off. STATUS 3 clears the
	 * session token and the stored TOKEN_MD5 and marks the user logged out. A missing MESSAGE,
	 * STATUS or ERR_STRING throws and is only logged.
	 */
	public void handleHelloResponse(String response) {
		try {
			response = response.replace("%20", " ");
			response = response.substring(response.indexOf("MESSAGE") - 1);
			PLog.d("SESSION", response);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(response));
			Document doc = dBuilder.parse(is);
			String status = doc.getElementsByTagName("STATUS").item(0).getFirstChild().getNodeValue();
			if (status != null) {
				if (status.equalsIgnoreCase("3")) {
					String message = doc.getElementsByTagName("ERR_STRING").item(0).getFirstChild().getNodeValue();
					VpnSessionState.sessionToken = "";
					SharedPreferences sp1 = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
					SharedPreferences.Editor spe1 = sp1.edit();
					spe1.putString("TOKEN_MD5", "");
					spe1.putBoolean("IS_LOGGED_IN", false);
					spe1.apply();
				}
			}
		} catch (Exception e) {
			PLog.d("SESSION", e.getLocalizedMessage());
		}

	}

	/**
	 * Copies gateway data to the local socket until the gateway stream ends or fails, then closes
	 * both streams and the local socket. Stream-type apps either decode frames or rewrite HTTP
	 * header lines first; all other data is copied raw or frame-decoded.
	 */
	public void relayData(SSLSocket gatewaySocket) {
		byte[] socketCache = new byte[64000];
		ProxyPairClient PPC = new ProxyPairClient(this.socket, gatewaySocket);
		new Thread(PPC).start();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = gatewaySocket.getInputStream();
			out = socket.getOutputStream();

			if (currentApplication.getApplicationType() == Integer.parseInt(VpnSessionState.appTypeStream)) {
				if (currentApplication.isCompression()) {
					int bytes_read = -1;
					while ((bytes_read = in.read(socketCache)) != -1) {
						bytes_read = decodeFrame(socketCache, bytes_read);
						// -1 means no frame is complete yet, so reading continues.
						if (bytes_read != -1) {
							byte[] tempIntBuffer = new byte[bytes_read];
							System.arraycopy(tempDecompressed, 0, tempIntBuffer, 0, bytes_read);
							tempDecompressed = null;
							out.write(tempIntBuffer);
							out.flush();
							socketCache = new byte[64000];
						}
					}
				} else {
					// Header phase: each non-empty line goes through rewriteHeader and is
					// re-terminated with CRLF.
					final DataInputStream dis = new DataInputStream(in);
					boolean isText = true;
					while (isText) {
						final String viewResponse = dis.readLine();
						if (viewResponse != null) {
							if (viewResponse.length() > 0) {
								out.write((rewriteHeader(viewResponse) + "\r\n").getBytes());
								out.flush();
								continue;
							} else if (viewResponse.length() <= 0) {
								out.write((viewResponse + "\r\n").getBytes());
								out.flush();
								isText = false;
							}
						} else {
							// End of stream before a blank line ends the header phase; the next
							// loop then sees the same end.
							break;
						}
					}
				}
				int socketCacheLength;
				while ((socketCacheLength = in.read(socketCache)) != -1) {

					int bytes_read = 0;
					if (currentApplication.isCompression()) {
						bytes_read = decodeFrame(socketCache, socketCacheLength);
						if (bytes_read != -1) {
							socketCache = new byte[bytes_read];
							System.arraycopy(tempDecompressed, 0, socketCache, 0, bytes_read);
							tempDecompressed = null;
						} else {
							continue;
						}
					} else {
						bytes_read = socketCacheLength;
					}
					out.write(socketCache, 0, bytes_read);
					out.flush();
					socketCache = new byte[64000];

				}
			} else {
				int socketCacheLength;
				while ((socketCacheLength = in.read(socketCache)) != -1) {

					int bytes_read = 0;
					if (currentApplication.isCompression()) {
						bytes_read = decodeFrame(socketCache, socketCacheLength);
						if (bytes_read != -1) {
							socketCache = new byte[bytes_read];
							System.arraycopy(tempDecompressed, 0, socketCache, 0, bytes_read);
							tempDecompressed = null;
						} else {
							continue;
						}
					} else {
						bytes_read = socketCacheLength;
					}
					out.write(socketCache, 0, bytes_read);
					out.flush();
					socketCache = new byte[64000];

				}
			}

			PLog.i("Proxy pair", "CLOSING POCKETCLOUD READ THREAD");

		} catch (Exception e) {
			PLog.e("ProxyPairreadAndWriteDataToAndFromGateway", e);
		} finally {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Log.d("ACMEVPN", e.getLocalizedMessage());
			}
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
				if (socket != null)
					socket.close();
				PLog.i("PROXYPAIR", "closing");
			} catch (Exception e) {
				PLog.e("ProxyPairreadAndWriteDataToAndFromGateway", e);
			}
			buffer = null;
			tempDecompressed = null;
			socket = null;
			PLog.i("ProxyPairreadAndWriteDataToAndFromGateway", "closed");
		}

	}

	@Subscribe
	public void onEvent(Placeholder temp) {
		if (ApplicationData.launchedIndex == 4 || ApplicationData.launchedIndex == -1)
			return;
		if (currentApplication != null) {
			if (currentApplication.getApp_type() != Integer.parseInt(VpnSessionState.appTypeStream)
					&& currentApplication.getApp_type() != Integer.parseInt(VpnSessionState.appTypeDirect)) {
				if (ApplicationData.launchedIndex == 1
						&& currentApplication.getApp_type() == Integer.parseInt(VpnSessionState.appTypeCompressed)) {
					return;
				}
				Intent intent = new Intent();
				intent.setAction("com.proxy.closed");
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
				if (EventBus.getDefault().isRegistered(this))
					EventBus.getDefault().unregister(this);
			}
		}
	}

	@Override
	public void run() {
		try {

			currentApplication = VpnSessionState.applicationStack.peek();
			String keystoreServer = ProfileManager.getCurrentProfile().getServer();

			SSLSocket gatewaySocket = openTlsSocket(keystoreServer);

			sendAppHello(gatewaySocket);

			relayData(gatewaySocket);

		} catch (Exception ex) {
			PLog.e("ProxyPairIN RUN  :", ex);
		} finally {
			// Unregistering here stops events reaching a finished thread, even when a step threw.
			if (EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
		}
	}
}
