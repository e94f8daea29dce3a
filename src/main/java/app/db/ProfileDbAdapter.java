/*
 * Wraps the profile table for the rest of the app. The constructor opens a writable database
 * through DatabaseHelper, and every other method works on "profiletable" through the shared db
 * field until close() is called. Inserts take their values from buildProfileValues. Updates take
 * theirs from buildServerValues, which leaves out the "app" column, so an update keeps the stored
 * app value. Rows are picked by _id with LIKE and a bound argument. updatePassword depends on
 * ProfileManager already holding a current profile.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.profile.ProfileManager;

import com.andro.utility.PLog;

public class ProfileDbAdapter {

    	/** Database fields */
    public DatabaseHelper dbHelper;
    /**
     * Opened once in the constructor and shared by all methods. Closing dbHelper also closes this
     * database, so the adapter cannot be used after close().
     */
    public SQLiteDatabase db;

    
    /** This will create a new or open an exists database*/
    public ProfileDbAdapter(Context context) {
            dbHelper = new DatabaseHelper(context);
            // The first open runs DatabaseHelper.onCreate or onUpgrade as needed, and it throws if
            // the database cannot be opened for writing.
            db = dbHelper.getWritableDatabase();
    }

    /**
     * Writes the password of the row whose _id matches the current profile's id. Returns the
     * number of rows changed, which is 0 when no row has that id.
     */
    public int updatePassword(String password) {
            ContentValues args = new ContentValues();
            args.put("password", password);

            // LIKE compares _id as text against the id string, so an id made of digits, such as
            // "7", matches only row 7.
            int count= db.update("profiletable", args, "_id"
                            + " LIKE ?", new String[]{ProfileManager.getCurrentProfile().getProfileId()});

            return count;
    }

    /**
     * Close this database
     * */
    public void close() {
            // SQLiteOpenHelper.close() closes the open database as well, so the db field is closed
            // after this call.
            dbHelper.close();
    }

    /**
     * build the values to be inserted in db
     */
    public ContentValues buildServerValues(String nickName,
    		                              String serverType,
    		                              String server,
    		                              String userName,
    		                              String password,
    		                              String domain,    		                               
    		                              String keyboard,
    		                              String color,
    		                              String resolution,
    		                              int clipboard,
    		                              int rdpPort, int appPort, int useWebServerAsRdpServerForTse,
            							  int isTseCredentialsOn, String tseUserName, String tsePassword, boolean tseIsHttps, boolean isWindows_2000_or_2003, String otp, String otpAlias) {

            // Fills every column except _id and "app". updateProfile uses it so that an update
            // leaves the stored app untouched.
            ContentValues contentvalues= new ContentValues();
            contentvalues.put("nickname", nickName);
            contentvalues.put("server_type", serverType);
            contentvalues.put("server", server);
            contentvalues.put("username", userName);
            contentvalues.put("password", password);
            contentvalues.put("domain", domain);
            contentvalues.put("keyboard", keyboard);
            contentvalues.put("color", color);
            contentvalues.put("resolution", resolution);
            contentvalues.put("clipboard", clipboard);
            
            contentvalues.put("useWebServerAsRDPServerForTSE", useWebServerAsRdpServerForTse);
            
            contentvalues.put("isTseCredentialsOn", isTseCredentialsOn);
            contentvalues.put("tseUserName", tseUserName);
            contentvalues.put("tsePassword", tsePassword);
            // The column is an integer, so true is stored as 1 and false as 0.
            // isWindows_2000_or_2003 below is stored the same way.
            contentvalues.put("tseIsHttps", tseIsHttps?1:0);
            contentvalues.put("isWindows_2000_or_2003", isWindows_2000_or_2003?1:0);
            
            contentvalues.put("rdpPort", rdpPort);
            contentvalues.put("appPort", appPort);
            contentvalues.put("otp", otp);
            // The parameter named otpAlias is stored in the column named realm.
            contentvalues.put("realm", otpAlias);
              return contentvalues;
    }
    
/**
 * build profile values for insertion
 */ 
    public ContentValues buildProfileValues(String nickName,
		    String serverType,
		    String server,
		    String userName,
		    String password,
		    String domain,
		    String app,
		    String keyboard,
		    String color,
		    String resolution,
		    int clipboard,
		    int rdpPort, int appPort, int useWebServerAsRdpServerForTse,
			  int isTseCredentialsOn, String tseUserName, String tsePassword, boolean tseIsHttps, boolean isWindows_2000_or_2003, String otp, String otpAlias) {

        // Same columns as buildServerValues, plus "app". The schema declares "app" NOT NULL, so an
        // insert needs it.
        ContentValues contentValues= new ContentValues();
        contentValues.put("nickname", nickName);
        contentValues.put("server_type", serverType);
        contentValues.put("server", server);
        contentValues.put("username", userName);
        contentValues.put("password", password);
        contentValues.put("domain", domain);
        // Passing null here fails the NOT NULL constraint, and then the insert stores nothing.
        contentValues.put("app", app);
        contentValues.put("keyboard", keyboard);
        contentValues.put("color", color);
        contentValues.put("resolution", resolution);
        contentValues.put("clipboard", clipboard);
        
        contentValues.put("useWebServerAsRDPServerForTSE", useWebServerAsRdpServerForTse);
        
        contentValues.put("isTseCredentialsOn", isTseCredentialsOn);
        contentValues.put("tseUserName", tseUserName);
        contentValues.put("tsePassword", tsePassword);
        contentValues.put("tseIsHttps", tseIsHttps?1:0);
        contentValues.put("isWindows_2000_or_2003", isWindows_2000_or_2003?1:0);
        
        contentValues.put("rdpPort", rdpPort);
        contentValues.put("appPort", appPort);
        contentValues.put("otp", otp);
        contentValues.put("realm", otpAlias);
        
          return contentValues;
}
    
    /**
     * Insert a profile
     */
    public long insertProfile( String nickName,
                              String serverType,
                              String server,
                              String userName,
                              String password,
                              String domain,
                              String app,                             
                              String keyboard,
                              String color,
                              String resolution,
                              int clipboard,
                              int rdpPort, int appPort, int useWebServerAsRdpServerForTse,
							  int isTseCredentialsOn, String tseUserName, String tsePassword, boolean tseIsHttps,  boolean isWindows_2000_or_2003, String otp, String otpAlias) {

            long value;

            ContentValues values= buildProfileValues(nickName, serverType, server, userName, password, domain, app, keyboard, color, resolution, clipboard, rdpPort, appPort, useWebServerAsRdpServerForTse, isTseCredentialsOn, tseUserName, tsePassword, tseIsHttps, isWindows_2000_or_2003, otp, otpAlias);

            // Returns the new row's _id, or -1 when the insert fails. One such failure is a null
            // value for a NOT NULL column such as nickname or app.
            value= db.insert("profiletable", null, values);
            return value;
    }

    /**
     * delete this id
     */
    public void deleteProfile(String id) {

    	// The number of deleted rows is dropped, so the caller cannot tell whether any row matched
    	// id.
    	db.delete("profiletable", "_id"
                            + " LIKE ?", new String[] {id});
    }

    /**
     * Update a profile
     */
    public void updateProfile(String id,
                              String nickName,
                              String serverType,
                              String server,
                              String userName,
                              String password,
                              String domain,                          
                              String keyboard,
                              String color,
                              String resolution,
                              int clipboard,
                              int rdpPort, int appPort, int useWebServerAsRdpServerForTse,
							  int isTseCredentialsOn, String tseUserName, String tsePassword, boolean tseIsHttps,  boolean isWindows_2000_or_2003, String otp, String otpAlias) {
    	// Every column except "app" is overwritten from the arguments, including nullable ones
    	// given null.
    	ContentValues values= buildServerValues(nickName, serverType, server, userName, password, domain, keyboard, color, resolution, clipboard, rdpPort, appPort, useWebServerAsRdpServerForTse, isTseCredentialsOn, tseUserName, tsePassword, tseIsHttps, isWindows_2000_or_2003, otp, otpAlias);


            // The count of updated rows is ignored. An id that matches no row changes nothing, and
            // no signal comes back.
            db.update("profiletable", values, "_id"
                            + " LIKE ?", new String[]{id});

    }
        
    /** Get all profiles in database*/
    public Cursor queryProfiles()
    { 	
      	// Returns all rows with all 22 columns, in no set order. The column order differs from the
      	// schema, so read columns by name. The caller owns the cursor and must close it.
      	return db.query("profiletable",
                  new String[] {"_id",
                 		        "server_type",
    		                    "server",
    		                    "username",
    		                    "password",
    		                    "domain",
    		                    "nickname",
    		                    "app",    		                   
    		                    "keyboard",    		                   
    		                    "color",
    		                    "resolution",
    		                    "clipboard",
    		                    "rdpPort", "appPort", "useWebServerAsRDPServerForTSE",
    		                    "isTseCredentialsOn", "tseUserName", "tsePassword", "tseIsHttps", "isWindows_2000_or_2003", "otp", "realm"}, 
                  null,
                  null,
                  null,
                  null,
                  null
                 );

    }

    
    /**
     * does profile exist ?
     */
    public boolean profileExists(String profile)
    {
            // Returns true when any row's nickname matches profile. SQLite's LIKE ignores case for
            // ASCII letters, so "Work" and "work" count as the same nickname.
            try
            {
               // Backslashes are escaped first, then % and _, so that the backslashes added for %
               // and _ are not doubled. For example, "my_vpn%" becomes "my\_vpn\%" and, with
               // ESCAPE '\', matches only that literal nickname.
               Cursor cursor= db.query("profiletable",new String[] { 
            		   "nickname",
            		   "_id",
                       "server_type",
                       "server",
                       "username",
                       "password",
                       "domain",
                       "app"
       			},"nickname" + " LIKE ? ESCAPE '\\'", new String[] {profile.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")}, null, null, null);

                // Only the row count is used; the selected columns are never read.
                if(cursor.getCount() > 0)
                {
                           cursor.close();
                           return true;
                }   
                cursor.close();
            }
            catch(Exception e)
            {
                       // Any failure, including a NullPointerException from a null profile, is
                       // logged and then reported as false.
                       PLog.e("DBAdapter",e);
            }
            return false;
            
         }


}
