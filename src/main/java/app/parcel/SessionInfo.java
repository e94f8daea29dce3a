/*
 * Holds a set of string settings such as host, port, user, password, domain and token, plus an
 * enabled flag. It can be passed by Java serialization or through an Android Parcel. The
 * no-argument constructor sets every string except label to empty, so label stays null until
 * setLabel. The Parcel constructor and writeToParcel handle all thirteen fields in one fixed
 * order, and SessionInfoCreator feeds that constructor. fallback and DEFAULT_SERVER both copy
 * values from VpnSessionState, but at different moments.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.handshake.VpnSessionState;

public class SessionInfo
      implements Serializable, Parcelable
{

   public boolean enabled;
   public String domain;
   public String gateway;
   public String user;
   public String password;
   public String title;
   /**
    * Port is kept as a string, so no numeric range is checked here.
    */
   public String port;
   public String token;
   public String protocol;
   public String host;
   public String label;
   public String language;

   public String fallback;

   public SessionInfo() {
      enabled = false;
      title = "";
      host = "";
      user = "";
      domain = "";
      token = "";
      password = "";
      gateway = "";
      port = "";
      protocol = "";
      language = "";
      // Copied from VpnSessionState when the object is built.
      fallback = VpnSessionState.fallback;
   }

   /**
    * Must read exactly what writeToParcel writes: the enabled byte, then eleven strings from
    * domain to language, then fallback.
    */
   public SessionInfo(Parcel in) {
      // Any nonzero byte means true, matching the 1 or 0 written.
      enabled = in.readByte() != 0;
      domain = in.readString();
      gateway = in.readString();
      user = in.readString();
      password = in.readString();
      title = in.readString();
      port = in.readString();
      token = in.readString();
      protocol = in.readString();
      host = in.readString();
      label = in.readString();
      language = in.readString();
      // Read from the parcel rather than VpnSessionState, so the sender's value is kept.
      fallback = in.readString();
   }

   public String getGateway() {
      return gateway;
   }

   public String getPort() {
      return port;
   }

   public boolean getEnabled() {
      return enabled;
   }

   public void setLanguage(String language) {
      this.language = language;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setHost(String host) {
      this.host = host;
   }

   public void setUser(String user) {
      this.user = user;
   }

   public String getLanguage() {
      return language;
   }

   public String getTitle() {
      return title;
   }

   public void setEnabled(boolean value) {
      enabled = value;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public String getHost() {
      return host;
   }

  
   /**
    * Android finds this field by name when rebuilding SessionInfo objects from a Parcel.
    */
   public static final Creator<SessionInfo> CREATOR = new SessionInfoCreator();

   /**
    * Returns 0, declaring no file descriptors in the parcelled contents.
    */
   public int describeContents() {
      return 0;
   }

   public String getUser() {
      return user;
   }

   public void setDomain(String domain) {
      this.domain = domain;
   }

   public void setToken(String token) {
      this.token = token;
   }

   public void setGateway(String gateway) {
      this.gateway = gateway;
   }

   public String getPassword() {
      return password;
   }

   public void setPort(String port) {
      this.port = port;
   }

   public void setProtocol(String protocol) {
      this.protocol = protocol;
   }

   public String getDomain() {
      return domain;
   }

   public String getToken() {
      return token;
   }

   /**
    * Writes in the order the Parcel constructor reads; reordering either side shifts every later
    * value into the wrong field. A null string such as an unset label is written and comes back as
    * null.
    */
   public void writeToParcel(Parcel out, int flags) {
      out.writeByte((byte) (enabled ? 1 : 0));
      out.writeString(domain);
      out.writeString(gateway);
      out.writeString(user);
      out.writeString(password);
      out.writeString(title);
      out.writeString(port);
      out.writeString(token);
      out.writeString(protocol);
      out.writeString(host);
      out.writeString(label);
      out.writeString(language);
      out.writeString(fallback);
   }

   /**
    * Set once, when the class initialises; later changes to VpnSessionState.defaultServer are not
    * seen here.
    */
   public static final String DEFAULT_SERVER;

   static
   {
      DEFAULT_SERVER = VpnSessionState.defaultServer;
   }


}
