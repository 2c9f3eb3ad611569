/*
 * Opens an SQLite database through OrmLite and hands out cached DAOs for the step, section and
 * bookmark entity classes, plus static helpers that Base64-encode and decode strings. Each DAO
 * getter fills its field on first call and returns the same instance afterwards, and the bookmark
 * save and delete methods go through getBookMarkLawDao. onCreate and onUpgrade do nothing, so the
 * schema is whatever the database file already holds. The string helpers nest Base64 layers:
 * encryptBase64 adds a random 8-character prefix to one layer, decryptBase64TVN removes such a
 * prefix and one layer, and ec and dc repeat a layer three times.
 */
package com.garsavel.lawsapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.garsavel.lawsapp.domain.ZStepEight;
import com.garsavel.lawsapp.domain.ZStepFive;
import com.garsavel.lawsapp.domain.ZStepFour;
import com.garsavel.lawsapp.domain.ZStepOne;
import com.garsavel.lawsapp.domain.ZStepSeven;
import com.garsavel.lawsapp.domain.ZStepSix;
import com.garsavel.lawsapp.domain.ZStepThree;
import com.garsavel.lawsapp.domain.ZStepTwo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.UUID;

public class DatabaseHelperOrmLite extends OrmLiteSqliteOpenHelper 
{
    // name of the database file
    private static final String DATABASE_NAME = "na";
    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 1;

    /**
     * Each DAO field stays null until its getter first runs and is then reused; close resets only
     * simpleRuntimeDao, so these keep the instances obtained before close.
     */
    private Dao<ZStepOne, Integer> zStepOne 			= null;
    private Dao<ZStepTwo, Integer> zStepTwo 			= null;
    private Dao<ZStepThree, Integer> zStepThree 		= null;
    private Dao<ZStepFour, Integer> zStepFour 			= null;
    private Dao<ZStepFive, Integer> zStepFive 			= null;
    private Dao<ZStepSix, Integer> zStepSix 			= null;
    private Dao<ZStepSeven, Integer> zStepSeven 		= null;
    private Dao<ZStepEight, Integer> zStepEight 		= null;
    private Dao<ZSectionLaw, Integer> zSectionLaw 		= null;
    private Dao<ZBookmarkLaw, Integer> zBookmarkLaw 	= null;

    /**
     * Unchecked-exception wrapper over the ZStepOne DAO, cached separately from zStepOne, so the
     * two getters fill their fields independently.
     */
    private RuntimeExceptionDao<ZStepOne, Integer> simpleRuntimeDao = null;

    public DatabaseHelperOrmLite(Context context) {
        // Passes a null cursor factory and version 1; because onUpgrade is empty, raising the
        // version changes no tables.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate_OLD(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    }

    
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) 
    {
    	
    }
    
    /**
     * Drops the ZStepOne table, with the true flag ignoring errors if it is absent, then calls
     * onCreate, which creates no tables; a SQLException is logged and rethrown unchecked.
     */
    public void onUpgrade_OLD(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) 
    {
        try 
        {
            Log.i(DatabaseHelperOrmLite.class.getName(), "onUpgrade");
            TableUtils.dropTable(connectionSource, ZStepOne.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(sqLiteDatabase, connectionSource);
        } 
        catch (SQLException e) 
        {
            Log.e(DatabaseHelperOrmLite.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) 
    {
    }

    /**
     * Unlike the other getters, this one lets SQLException propagate to the caller instead of
     * printing it.
     */
    public Dao<ZStepOne, Integer> getStepOneDao() throws SQLException 
    {
        if (zStepOne == null) {
            zStepOne = getDao(ZStepOne.class);
        }
        return zStepOne;
    }
    
    /**
     * On SQLException the trace is printed and the field stays null, so null is returned and the
     * next call retries getDao; the getters below follow the same pattern.
     */
    public Dao<ZStepTwo, Integer> getStepTwoDao() 
    {
    	if (zStepTwo == null) {
    		try {
				zStepTwo = getDao(ZStepTwo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zStepTwo;
        
    }
    
    public Dao<ZStepThree, Integer> getStepThreeDao() 
    {
    	if (zStepThree == null) 
    	{
    		try 
    		{
				zStepThree = getDao(ZStepThree.class);
			} 
    		catch (SQLException e) 
			{
				e.printStackTrace();
			}
    	}
		return zStepThree;
    }
    
    public Dao<ZStepFour, Integer> getStepFourDao() 
    {
    	if (zStepFour == null) 
    	{
    		try 
    		{
				zStepFour = getDao(ZStepFour.class);
			} 
    		catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zStepFour;
    }
    
    public Dao<ZStepFive, Integer> getStepFiveDao() 
    {
    	if (zStepFive == null) 
    	{
    		try 
    		{
				zStepFive = getDao(ZStepFive.class);
			} 
    		catch (SQLException e) 
			{
				e.printStackTrace();
			}
    	}
		return zStepFive;
    }
    
    public Dao<ZStepSix, Integer> getStepSixDao() 
    {
    	if (zStepSix == null) 
    	{
    		try {
				zStepSix = getDao(ZStepSix.class);
			} 
    		catch (SQLException e) 
			{
				e.printStackTrace();
			}
    	}
		return zStepSix;
    }
    
    public Dao<ZStepSeven, Integer> getStepSevenDao() 
    {
    	if (zStepSeven == null) {
    		try {
				zStepSeven = getDao(ZStepSeven.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zStepSeven;
    }
    
    public Dao<ZStepEight, Integer> getStepEightDao() 
    {
    	if (zStepEight == null) {
    		try {
				zStepEight = getDao(ZStepEight.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zStepEight;
    }
    
    public Dao<ZSectionLaw, Integer> getSectionLawDao() 
    {
    	if (zSectionLaw == null) {
    		try {
    			zSectionLaw = getDao(ZSectionLaw.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zSectionLaw;
    }
    
    public Dao<ZBookmarkLaw, Integer> getBookMarkLawDao() 
    {
    	if (zBookmarkLaw == null) {
    		try {
    			zBookmarkLaw = getDao(ZBookmarkLaw.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
    	}
		return zBookmarkLaw;
    }
    
    /**
     * createOrUpdate inserts the bookmark when its id has no row and updates that row otherwise;
     * errors are printed, not thrown.
     */
    public void setBookMarkLawDao(ZBookmarkLaw zBookmarkLawParm) 
    {
		zBookmarkLaw = getBookMarkLawDao();
		try 
		{
			zBookmarkLaw.createOrUpdate(zBookmarkLawParm);
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
    }
    
    /**
     * Deletes by primary key; an id with no row deletes nothing and raises no error.
     */
    public void deleteBookMarkLawDao(int bookmarkId) 
    {
    	if(zBookmarkLaw == null) 
    		zBookmarkLaw = getBookMarkLawDao();
    	
    	try 
    	{
			zBookmarkLaw.deleteById(bookmarkId);
		} 
    	catch (SQLException e) 
		{
			e.printStackTrace();
		}
    }

    public RuntimeExceptionDao<ZStepOne, Integer> getSimpleDataDao() 
    {
        if (simpleRuntimeDao == null) 
        {
            simpleRuntimeDao = getRuntimeExceptionDao(ZStepOne.class);
        }
        return simpleRuntimeDao;
    }

    @Override
    public void close() 
    {
        super.close();
        // Clearing this cached wrapper makes getSimpleDataDao fetch a fresh one after the helper
        // is closed.
        simpleRuntimeDao = null;
    }
    
    
    // Database Encryption/Decryption
	public static String encryptBase64(String actualData) 
	{
		String encryptedData = "";
		// Trimming also strips the newline that Base64.DEFAULT appends, so when an output is fed
		// back in, each new layer encodes without it.
		actualData = actualData.trim();
		byte[] encryptData = actualData.getBytes();

		try {
			byte[] data = encryptData;
			// Example: "ab" becomes bytes 61 62 and encodes to "YWI=" followed by a newline, which
			// stays in the returned string.
			byte[] base64 = Base64.encode(data, Base64.DEFAULT);

			encryptedData = new String(base64, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Prepend 8 random characters
		String refreshedId = UUID.randomUUID().toString();
		// The first 8 characters of a random UUID are hex digits, so the result is 8 hex
		// characters then the Base64 text, different on each call for the same input.
		encryptedData = refreshedId.substring(0, 8) + encryptedData;

		return encryptedData;
	}
	
	/**
	 * Three rounds of unprefixed encoding: "ab" gives "YWI=" plus a newline, then the trimmed
	 * "YWI=" encodes to "WVdJPQ==" plus a newline, and that is encoded once more.
	 */
	public static String ec(String actualData) 
	{
		for (int index = 0; index < 3; index++) {
			actualData = encryptBase64NoExtraAppend(actualData);
		}
		return actualData;
	}

	public static String encryptBase64NoExtraAppend(String actualData) 
	{
		String encryptedData = "";
		actualData = actualData.trim();
		byte[] encryptData = actualData.getBytes();

		try {
			byte[] data = encryptData;
			byte[] base64 = Base64.encode(data, Base64.DEFAULT);

			encryptedData = new String(base64, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedData;
	}
    
	
	/**
	 * Strips an 8-character prefix and one Base64 layer three times, matching three nested
	 * encryptBase64 calls.
	 */
	public static String dc(String actualData) 
	{
		for (int index = 0; index < 3; index++) {
			actualData = decryptBase64TVN(actualData);
		}
		return actualData;
	}
	
	/**
	 * Same as the three-round version with a caller-chosen count; zero or a negative count returns
	 * the input unchanged.
	 */
	public static String dc(String actualData, int decRound) 
	{
		for (int index = 0; index < decRound; index++) {
			actualData = decryptBase64TVN(actualData);
		}
		return actualData;
	}

	// Drops the 8-character prefix, then Base64-decodes the rest
	public static String decryptBase64TVN(String encryptData) 
	{
		String decryptedData = "";

		// Input shorter than 8 characters makes substring throw, and this happens outside the try.
		encryptData = encryptData.substring(8);
		byte[] decryptiontData = encryptData.getBytes();

		try {
			byte[] data = decryptiontData;
			// Invalid Base64 throws IllegalArgumentException, which is caught below, so the method
			// returns an empty string.
			byte[] base64 = Base64.decode(data, Base64.DEFAULT);

			decryptedData = new String(base64, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return decryptedData;
	}
	
}
