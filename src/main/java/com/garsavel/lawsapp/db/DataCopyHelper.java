/*
 * Installs a prebuilt read-only SQLite database by joining numbered asset pieces into a file under
 * a caller-supplied directory, then serves cursors over its tables. createDataBase copies only
 * when the file cannot be opened. openDataBase must run before any query method, because all of
 * them read myDataBase. The query methods drill down one level at a time. ZSTEPONE rows are listed
 * first, then ZSTEPTWO rows by ZSTEPTWOTOONE, ZSTEPTHREE rows by ZSTEPTHREETOTWO, and ZSECTIONLAW
 * rows by ZSECTO3, each ordered by ZCORDER. Callers own and close the returned cursors.
 */
package com.garsavel.lawsapp.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garsavel.lawsapp.ConstantsTVN;
import com.garsavel.lawsapp.common.LawProperties;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataCopyHelper extends SQLiteOpenHelper {

	public static String className = "DataCopyHelper";

	private static String DB_NAME = "na";
	
	 /**
	  * Number of asset pieces that copyDataBase joins into the database file.
	  */
	 private int DB_FILES_COUNT=LawProperties.COUNT_NANNA;

	// Directory holding the database file, supplied by the caller
	private static String DB_PATH = "";

	/**
	 * Null until openDataBase succeeds; close() closes it alongside the helper's own connection.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataCopyHelper(Context context,String aAppRoot) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// DB_PATH is static, so each new instance replaces the directory used by every instance.
		// It is joined directly to DB_NAME, so it needs a trailing separator.
		DB_PATH = aAppRoot;

	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)

			myDataBase.close();

		super.close();

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 */
	public void createDataBase() throws IOException {
		// Copying happens only when checkDataBase cannot open the file, so an existing file is
		// never refreshed here.
		boolean dbExist = checkDataBase();
		Log.d(className, " Entry createDataBase +" + dbExist);
		if (!dbExist) {

			// Has the helper create its own empty database named DB_NAME in the app's database
			// directory, then closes it before the copy writes to DB_PATH + DB_NAME.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();

			} catch (IOException e) {
				Log.d(className, " ERROR  createDataBase ");
				// Wraps the failure in an Error, which callers catching IOException will not
				// catch.
				throw new Error("Error copying database");
			}
		}
		Log.d(className, " Exit createDataBase ");
	}

	private boolean databaseExists() {
		boolean checkDB=false;
		try
		  {
		    checkDB=myContext.getDatabasePath(DB_NAME).exists();
		    // An existing database from another app version is deleted and reported as missing
		    if(checkDB){
		    	SharedPreferences appNameIdentifierSharedPref = myContext.getSharedPreferences(LawProperties.appNameIdentifier, Context.MODE_PRIVATE);
		    	int oldVersion = appNameIdentifierSharedPref.getInt(ConstantsTVN.CURRENT_DB_VERSION, -100);
		    	int newVersion = LawProperties.APK_VERSION;
		    	if(newVersion!= oldVersion){
		    		myContext.deleteDatabase(DB_NAME);
		    		checkDB=false;
		    	}
		    }
		  }
		  catch(Exception e)
		  {
			  Log.e(className, "NANNA DB EXISTENCE FAILURE......");
		  }
		  
		return checkDB;
	}
	
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */

	private boolean checkDataBase() {
		// Checks only that the file opens read-only. Any SQLiteException counts as missing, and
		// the contents are not checked.
		Log.d(className, " Entry checkDataBase ");

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			Log.e(className, "NANNA DB DOES NOT EXIST :" + checkDB);
		}

		if (checkDB != null) {
			checkDB.close();
		}
		Log.d(className, " Exit checkDataBase :" + checkDB);

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system
	 * folder, from where it can be accessed and handled. This is done by transfering bytestream.
	 */
	private void copyDataBase() throws IOException {
		Log.d(className, " Entry copyDataBase ");

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		Log.d(className, " outFileName: " + outFileName);

		//Open the empty  db as the output stream
		FileOutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer1 = new byte[1024];
		int readed = 0;
		Log.d(className, " Writing files Start ");
		InputStream myinput=myContext.getAssets().open("na.001");
		// The database is split into numbered asset parts (na.001, na.002, ...) that are appended in order
		for(int i=1;i<=DB_FILES_COUNT;i++){
			// Builds three-digit suffixes, e.g. i=7 gives "na.007", i=12 gives "na.012" and i=100
			// gives "na.100".
			String temPreName="na.00";
			if(i<10)
				temPreName="na.00";
			else if(i>=10 && i<100)
				temPreName="na.0";
			else
				temPreName="na.";
				
			// Closes the previous stream before opening the next piece; on the first pass this
			// closes the initial "na.001" stream.
			myinput.close();
			myinput = myContext.getAssets().open(temPreName+i);

			// Copies each piece fully in 1024-byte chunks before moving on, keeping the pieces in
			// numeric order.
			while ((readed = myinput.read(buffer1)) > 0) {
				myOutput.write(buffer1, 0, readed);
			}		
			
		}
		Log.d(className, " exit copyDataBase 000");

		//Close the streams
		myOutput.flush();
		myOutput.close();
		myinput.close();

	}

	public void openDataBase() throws SQLException {

		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// Read-only, so every query method here can read but not change the copied data.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

	}

	/**
	 * Joins key, description and title of every ZSTEPONE row, one row per line, in the table's
	 * natural order. It returns "" when the table is empty.
	 */
	public String getData() {
		String result = "";
		String[] columns = new String[] { ConstantsTVN.Z_PK, ConstantsTVN.ZFCODEDESC, ConstantsTVN.ZECODETITLE };
		Cursor c = myDataBase.query(ConstantsTVN.ZSTEPONE, columns, null, null, null, null, null);
		int iID = c.getColumnIndex(ConstantsTVN.Z_PK);
		int eCodeDesc = c.getColumnIndex(ConstantsTVN.ZFCODEDESC);
		int eCodeTitle = c.getColumnIndex(ConstantsTVN.ZECODETITLE);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			result = result + c.getString(iID) + " " + c.getString(eCodeDesc) + " " + c.getString(eCodeTitle) + "\n";
			Log.d(className, " " + result);
			Log.d(className, " exit getData ");
			c.moveToNext();
		}
		c.close();

		return result;

	}

	public Cursor getDataCur() {
		Log.d(className, " enter getDataCur ");
		String[] columns = new String[] { ConstantsTVN.Z_PK, ConstantsTVN.ZFCODEDESC, ConstantsTVN.ZECODETITLE, ConstantsTVN.ZGCATG, ConstantsTVN.ZONEXT };
		Cursor c = myDataBase.query(ConstantsTVN.ZSTEPONE, columns, null, null, null, null, ConstantsTVN.ZCORDER);
		Log.d(className, " exit getDataCur ");
		return c;
	}

	/**
	 * Returns the second-level rows whose ZSTEPTWOTOONE equals the given key.
	 */
	public Cursor getSecondCur(String iPk) {
		Log.d(className, " enter getSecondCur ");
		String[] columns = new String[] { ConstantsTVN.Z_PK, ConstantsTVN.ZFCODEDESC, ConstantsTVN.ZECODETITLE, ConstantsTVN.ZGCATG, ConstantsTVN.ZONEXT };
		Cursor c = myDataBase.query(ConstantsTVN.ZSTEPTWO, columns, "ZSTEPTWOTOONE=?", new String[] { String.valueOf(iPk) }, null, null, ConstantsTVN.ZCORDER);
		Log.d(className, " exit getSecondCur ");
		return c;
	}

	public Cursor getThirdCur(String iPk) {
		Log.d(className, " enter getThirdCur ");
		String[] columns = new String[] { ConstantsTVN.Z_PK, ConstantsTVN.ZFCODEDESC, ConstantsTVN.ZECODETITLE, ConstantsTVN.ZGCATG, ConstantsTVN.ZONEXT };
		Cursor c = myDataBase.query(ConstantsTVN.ZSTEPTHREE, columns, "ZSTEPTHREETOTWO=?", new String[] { String.valueOf(iPk) }, null, null, ConstantsTVN.ZCORDER);
		Log.d(className, " exit getThirdCur ");
		return c;
	}

	/**
	 * Returns ZSECTIONLAW rows for a third-level key, with section index, title and description.
	 */
	public Cursor getSectionCur(String iPk) {
		Log.d(className, " enter getSectionCur ");
		String[] columns = new String[] { ConstantsTVN.Z_PK, ConstantsTVN.ZDSECINDEX, ConstantsTVN.ZECODETITLE,ConstantsTVN.ZFCODEDESC  };
		Cursor c = myDataBase.query(ConstantsTVN.ZSECTIONLAW, columns, "ZSECTO3=?", new String[] { String.valueOf(iPk) }, null, null, ConstantsTVN.ZCORDER);
		Log.d(className, " exit getSectionCur ");
		return c;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
