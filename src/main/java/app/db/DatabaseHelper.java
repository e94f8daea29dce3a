/*
 * Creates and migrates the SQLite table "profiletable", which stores connection profiles.
 * SQLiteOpenHelper calls onCreate for a new database, which builds the full version-6 schema in
 * one statement. It calls onUpgrade when the stored version is lower than DATABASE_VERSION.
 * onUpgrade then adds columns one version at a time, so an older database ends with the same
 * column set as a new one.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database and calls onUpgrade
     * when it is higher. Raising it needs a matching v == N branch in onUpgrade and the same
     * columns added to onCreate.
     */
    private static final int DATABASE_VERSION=6;

	public DatabaseHelper(Context context){
        super(context, "applicationdata", null, DATABASE_VERSION);
    }
    
  
	 //Create database
    @Override
    public void onCreate(SQLiteDatabase db) {
            // This must equal the schema that onUpgrade builds step by step. Columns from rdpPort
            // onward have no NOT NULL, like the columns that the ALTER TABLE statements add later.
            String databaseCreateSQL="create table " + "profiletable" + " (_id integer primary key autoincrement, " +
            		"nickname text not null, server_type text not null, server text not null, username text not null, password text not null, " +
            		"domain text not null, app text not null, keyboard text not null, color text not null, resolution text not null, " +
            		"clipboard integer, rdpPort integer, appPort integer, useWebServerAsRDPServerForTSE integer, " +
            		"isTseCredentialsOn integer, tseUserName text, tsePassword text,tseIsHttps integer,isWindows_2000_or_2003 integer ,otp text,realm text);";
            db.execSQL(databaseCreateSQL);
            Log.d("DbAdapter",databaseCreateSQL);	
    }

    //Upgrade database: adds the columns of every version after oldversion
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {

            Log.w(DatabaseHelper.class.getName(),
                            "Upgrading database from version " + oldversion + " to "
                                            + newversion + ", which will destroy all old data");
            
            // Starts at the first version after the stored one. For example, oldversion 3 and
            // newversion 6 run the branches for v = 4, 5 and 6 in that order, adding tseIsHttps,
            // then isWindows_2000_or_2003, then otp and realm.
            int v = oldversion;
            v++;
            for(; v <= newversion; ) {
	            // The branches are separate if statements checked against the single current v, so
	            // exactly one runs per pass. A v with no branch adds nothing.
	            if(v == 2) {
		            String sql = "ALTER TABLE profiletable ADD COLUMN rdpPort integer"; 
		            db.execSQL(sql);
		            sql = "ALTER TABLE profiletable ADD COLUMN appPort integer";
		            db.execSQL(sql);
		            sql = "ALTER TABLE profiletable ADD COLUMN useWebServerAsRDPServerForTSE integer";
		            db.execSQL(sql);
		            Log.i("upgrade","Table upgraded to version 2");
	            }
	            if(v == 3) {
		            String sql = "ALTER TABLE profiletable ADD COLUMN isTseCredentialsOn integer";
		            db.execSQL(sql);
		            sql = "ALTER TABLE profiletable ADD COLUMN tseUserName text";
		            db.execSQL(sql);
		            sql = "ALTER TABLE profiletable ADD COLUMN tsePassword text";
		            db.execSQL(sql);
		            Log.i("upgrade","Table upgraded to version 3");
	            }
	            if(v == 4) {
		            String sql = "ALTER TABLE profiletable ADD COLUMN tseIsHttps integer";
		            db.execSQL(sql);
		            Log.i("upgrade","Table upgraded to version 4");
	            }
	            if(v == 5) {
		            String sql = "ALTER TABLE profiletable ADD COLUMN isWindows_2000_or_2003 integer";
		            db.execSQL(sql);
		            Log.i("upgrade","Table upgraded to version 5");
	            }
	            if(v == 6) {
		            String sql = "ALTER TABLE profiletable ADD COLUMN otp text";
		            db.execSQL(sql);
		            sql = "ALTER TABLE profiletable ADD COLUMN realm text";
		            db.execSQL(sql);
		            Log.i("upgrade","Table upgraded to version 6");
	            }
	            v++;
            }
    }

}
