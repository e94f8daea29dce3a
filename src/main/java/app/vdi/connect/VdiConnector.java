/*
 * Declares what a VDI backend offers: listing desktops at login, connecting one listed
 * SessionInfo, logging out and changing the password, with setApplication supplying the
 * VpnApplication the other calls can use.
 */
package app.vdi.connect;

import app.login.ErrorCodeException;
import app.parcel.SessionInfo;

import java.util.ArrayList;

import veldalin.model.common.VpnApplication;

public interface VdiConnector {

	void setApplication(VpnApplication application);

	ArrayList<SessionInfo> listDesktops(String username, String password, String userDomain, String session_id, String s) throws ErrorCodeException;

	SessionInfo connectDesktop(String username, String password, SessionInfo vdiLoginData);
	
	boolean logout();

	boolean changePassword(String s, String s2, String s3, String s4, String s5) throws ErrorCodeException;
}
