package com.garsavel.lawsapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.garsavel.lawsapp.ConstantsTVN;
import com.garsavel.lawsapp.common.LawProperties;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class SearchDBHelper extends SQLiteOpenHelper
{

	public static String className = "SearchDBHelper";
	// Directory of the database file, set by the constructor
	private static String DB_PATH = "";
 
	private static String DB_NAME = LawProperties.KALINDA_SRC;
     
    private SQLiteDatabase myDataBase; 

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context.
     * @param context
     * @param path directory of the database file
     */
    public SearchDBHelper(Context context, String path) 
    {

    	super(context, DB_NAME, null, 1);
        this.myContext = context;
        // DB_PATH is static, so the latest constructor call sets the path for every instance; it
        // must end with a separator because DB_NAME is appended directly.
        DB_PATH = path;
    }	

  /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase() throws IOException
    {
    	boolean dbExist = checkDataBase();
    	if(dbExist)
    	{
//    		do nothing - database already exist
    	}
    	else
    	{
//    		By calling this method and empty database will be created into the default system path
//               of your application so we are going to be able to overwrite that database with our database.
        	this.getReadableDatabase();
        	try 
        	{
    			copyDataBase();
    		} 
        	catch (IOException e) 
        	{
        		// An Error escapes catch (Exception) blocks in callers.
        		throw new Error("Error copying database");
        	}
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
    	SQLiteDatabase checkDB = null;
    	try
    	{
    		String myPath = DB_PATH + DB_NAME;
    		// A read-only open is the existence probe; any SQLiteException, whether for a missing
    		// or an unreadable file, counts as absent.
    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    	}
    	catch(SQLiteException e)
    	{
//    		database does't exist yet.
    	}
    	
    	if(checkDB != null)
    	{
    		// Closes the probe handle so it does not stay open.
    		checkDB.close();
    	}
    	return checkDB != null ? true : false;
    }
 
    /**
     * Opens the database
     */
    public void openDataBase() throws SQLException
    {
//   	Open the database
        String myPath = DB_PATH + DB_NAME;
    	// The query methods use getReadableDatabase(), which opens the helper's own handle by
    	// DB_NAME, not this one.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }
 
    @Override
    public synchronized void close() 
    {
    		if(myDataBase != null)
    			myDataBase.close();
    		
    		super.close();
    }
    
    @Override
	public void onCreate(SQLiteDatabase database) 
    {
		}
 
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
	{
	}
         
        private void copyDataBase() throws IOException
    	{}

    	public Cursor getDataCur(String pk) 
    	{
    		final String[] mColumns = new String[] {ConstantsTVN.SRC_DESC};
    		final String QUERY = "PK MATCH ?";
    		return query(QUERY, new String[] { pk }, mColumns);
    	}

    	public Cursor searchDataCur(String strToSearch, String searchType, String indexNos)
    	{
    		String fts3sql = "";
    		String[] selectionArgs;
    		// A null, empty or whitespace-only indexNos means no index filter is applied.
    		if(StringUtils.isBlank(indexNos))
    		{
    			// A blank or unrecognised searchType falls through to the section-number search.
    			if(StringUtils.isNotBlank(searchType) && searchType.equalsIgnoreCase(ConstantsTVN.SRC_TYPE_TITLE))
    			{
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE secTitle MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    			else if (StringUtils.isNotBlank(searchType) && searchType.equalsIgnoreCase(ConstantsTVN.SRC_TYPE_DESC))
    			{
    				// Matching against the table name searches every column of the FTS table.
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE SUBSEARCH MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    			else
    			{
    				// Quoting makes this an FTS phrase match, so "302" becomes "\"sec 302 \"" and
    				// does not also match titles such as "sec 3021".
    				strToSearch = "\"sec " + strToSearch.trim() + " \""; // For matching exact title section for neglectiing confusion with other sections matching
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE secTitle MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    		}
    		else
    		{
    			if(StringUtils.isNotBlank(searchType) && searchType.equalsIgnoreCase(ConstantsTVN.SRC_TYPE_TITLE))
    			{
    				// indexNos goes into the SQL text as written, so it must already be a
    				// comma-separated list such as "1,4,7"; only strToSearch is bound.
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE indexNo in ("+indexNos+") and secTitle MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    			else if (StringUtils.isNotBlank(searchType) && searchType.equalsIgnoreCase(ConstantsTVN.SRC_TYPE_DESC))
    			{
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE indexNo in ("+indexNos+") and subsearch MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    			else
    			{
    				strToSearch = "\"sec " + strToSearch.trim() + " \""; // For matching exact title section for neglectiing confusion with other sections matching
    				fts3sql = "SELECT ss.pk FROM subsearch ss WHERE indexNo in ("+indexNos+") and secTitle MATCH ? LIMIT 500";
    				selectionArgs  = new String[] {strToSearch};
    			}
    		}    		
    		SQLiteDatabase myReadableDb = getReadableDatabase();
    		// rawQuery returns a cursor even when nothing matches, and the caller owns it and must
    		// close it.
    		Cursor curSearch = myReadableDb.rawQuery(fts3sql, selectionArgs);
    		return curSearch;
    	}
    	
    	/**
    	 * Queries the "subsearch" table; returns null when nothing matches.
    	 */
    	private Cursor query(String selection, String[] selectionArgs, String[] columns)
    	{
    		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
    		builder.setTables(ConstantsTVN.SUB_SEARCH);
    		SQLiteDatabase myReadableDb=getReadableDatabase();
    		// Begin building query selection string
    		Cursor cursor = builder.query(myReadableDb,
    				columns,
    				selection,
    				selectionArgs,
    				null,
    				null,
    				null);

    		// With no rows, the cursor is closed and null is returned; otherwise it is already
    		// positioned on the first row.
    		if (cursor == null) {
    			return null;
    		} else if (!cursor.moveToFirst()) {
    			cursor.close();
    			return null;
    		}
    		// Return cursor
    		return cursor;
    	}
    	
    	
    	public Cursor searchFavCorrection(String sectionName,String searchStr,int indexNo) {
    		
    		String fts3sql = " ";
    		// For example, "12" and "theft" become "sec 12 %" and "%theft%", and secTitle must
    		// match both patterns.
    		sectionName="sec "+ sectionName.trim() +" %";
    		searchStr="%"+ searchStr.trim() +"%";
    		String[] selectionArgs  = new String[] {sectionName,searchStr};
    		
    		
			// indexNo is a single int, so the IN list holds one value.
			fts3sql = "SELECT ss.pk FROM subsearch ss WHERE indexNo in ("+indexNo+") and secTitle like ? and secTitle like ?";
    		Log.i(className, "searchFavCorrection $$$$$$$$$$$$$$$$:1>> :"+fts3sql);
    		
    		SQLiteDatabase myReadableDb = getReadableDatabase();
    		Cursor curSearch = myReadableDb.rawQuery(fts3sql, selectionArgs);
    		return curSearch;
    	}
}
