/*
 * Keeps the user's bookmark table in its own ORMLite SQLite database, and on upgrade re-points or
 * removes saved bookmarks against the current law data. onUpgrade runs fixBookMarks. For each
 * bookmark, fixBookMarks first tries a single ZSectionLaw match on the bookmark's ZSTREXTRA value.
 * Otherwise it uses migrationLegacyApproach, which asks SearchDBHelper for candidates by section,
 * description and law number. The class also caches DAOs, and has static helpers that apply Base64
 * several times over, some with a random 8-character prefix.
 */
package com.garsavel.lawsapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.garsavel.lawsapp.ConstantsTVN;
import com.garsavel.lawsapp.common.LawProperties;
import com.garsavel.lawsapp.domain.ZBookmarkLaw;
import com.garsavel.lawsapp.domain.ZSectionLaw;
import com.garsavel.lawsapp.domain.ZStepOne;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class BookMarkDBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "fav01";
	
	/**
	 * Tied to the app version, so a higher APK_VERSION makes the helper call onUpgrade, which
	 * remaps stored bookmarks rather than changing the schema.
	 */
	private static final int DATABASE_VERSION = LawProperties.APK_VERSION;
	/**
	 * Needed after construction to find the app's databases directory and to open the section-law
	 * and search helpers during migration.
	 */
	Context context;
	public static final String className = "BookMarkDBHelper";
	/**
	 * Lazily filled by getSectionLawDao; stays null if creating the DAO throws.
	 */
	private Dao<ZSectionLaw, Integer> zSectionLaw = null;
	private Dao<ZBookmarkLaw, Integer> zBookmarkLawDAO = null;
	/**
	 * Reset to null by close(), unlike the other two cached DAOs.
	 */
	private RuntimeExceptionDao<ZStepOne, Integer> simpleRuntimeDao = null;

	public BookMarkDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			Log.d(className, "onCreate - DATABASE_VERSION: " + DATABASE_VERSION);
			TableUtils.createTable(connectionSource, ZBookmarkLaw.class);
			Log.d(className, "onCreate - Created Database DB: " + DATABASE_NAME);
		} catch (SQLException e) {
			Log.e(className, "Can't create database", e);
		} catch (Exception e1) {
			Log.e(DatabaseHelperOrmLite.class.getName(), "Can't create database", e1);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.d(className, "onUpgrade - oldVersion:"+oldVersion +" newVersion:"+newVersion);
			fixBookMarks(getBookMarkLawDao());
		} catch (Exception e1) {
			Log.e(DatabaseHelperOrmLite.class.getName(), "Can't fixBookMarks databases", e1);
		} 
	}
	/**
	 * Works through bookmarks in ZCORDER order. For each one it sets zcorder from a unique
	 * section-law match on ZSTREXTRA, or else falls back to the legacy search. The SearchDBHelper
	 * is opened once for the whole loop and closed at the end.
	 */
	private void fixBookMarks(Dao<ZBookmarkLaw, Integer> bookmarkDao) throws Exception{
		PreparedQuery<ZBookmarkLaw> bookMarkPrep = bookmarkDao.queryBuilder().orderBy(ConstantsTVN.ZCORDER, true).prepare();
		List<ZBookmarkLaw> bookMark = bookmarkDao.query(bookMarkPrep);
		Log.d(className, "fixBookMarks:1>> :"+bookMark);
		if(!bookMark.isEmpty()){
			String filesDir = context.getFilesDir().getPath();
			// Swaps the last path segment for "databases", e.g. "/x/files" becomes
			// "/x/databases/". This is the directory handed to SearchDBHelper.
			filesDir = filesDir.substring(0, filesDir.lastIndexOf("/")) + "/databases"+ File.separator;
			Log.d(className, "fixBookMarks:2> :"+filesDir);
			SearchDBHelper sdh = new SearchDBHelper(context, filesDir);
			for (ZBookmarkLaw aBookMark : bookMark) {
				boolean awesomeRecord = false;
				if(StringUtils.isNotBlank(aBookMark.getZSTREXTRA())){
					//ZSECTIONLAW zz_hs
					List<ZSectionLaw> sectionLaws = getSectionLaw(aBookMark.getZSTREXTRA());
					// Exactly one match is required. Zero matches, several matches, or a null
					// result from a failed query all fall through to the legacy approach.
					if(sectionLaws!=null && sectionLaws.size()==1){
						awesomeRecord = true;
						String strQuery = "UPDATE ZBOOKMARKLAW SET zcorder = "+sectionLaws.get(0).getZCORDER() 
								+" WHERE Z_PK = "+aBookMark.getId();
						
						bookmarkDao.executeRaw(strQuery);
					}
				}
				if(!awesomeRecord){
					migrationLegacyApproach(bookmarkDao, aBookMark, sdh);
				}
			}
			sdh.close();
		}
	}
	
	/**
	 * Opens a separate DatabaseHelperOrmLite for each call and returns sections whose ZZHS equals
	 * refHS, ordered by ZCORDER. On SQLException it returns null.
	 */
	private List<ZSectionLaw> getSectionLaw(String refHS){
		List<ZSectionLaw> sectionLaw = null;
		try {
			DatabaseHelperOrmLite dbOrmLite = new DatabaseHelperOrmLite(context);
			Dao<ZSectionLaw, Integer> sectionLawDAO =  dbOrmLite.getSectionLawDao();
			PreparedQuery<ZSectionLaw> query = dbOrmLite.getSectionLawDao().queryBuilder().orderBy(ConstantsTVN.ZCORDER, true).where().eq(ConstantsTVN.ZZHS, refHS).prepare();
			sectionLaw = sectionLawDAO.query(query);
			dbOrmLite.close();
		} catch (SQLException e) {
		}	
		return sectionLaw;
	}
	
	/**
	 * Finds candidate rows by section number, code description and law number. If any candidate's
	 * key equals the bookmark's ZCORDER, the bookmark is kept. If none matches, it is re-pointed
	 * when there is exactly one candidate, and deleted when there are several or none.
	 */
	private void migrationLegacyApproach(Dao<ZBookmarkLaw, Integer> bookmarkDao,ZBookmarkLaw aBookMark,SearchDBHelper sdh) throws Exception{
		// Uses the second space-separated token when there is one, else the whole value. "Sec 12"
		// gives "12", and "12" stays "12".
		String[] dSecArr = aBookMark.getZDSECINDEX().split(" ");
		String dSec = "";
		if(dSecArr.length>1){
			dSec = dSecArr[1];
		}else if(dSecArr.length==1){
			dSec = dSecArr[0];
		}
		Cursor cursor = sdh.searchFavCorrection(dSec.trim(), aBookMark.getZFCODEDESC(), aBookMark.getZLAWNO());
		cursor.moveToFirst();
		boolean awesomeRecord = false;
		int multiples = 0;
		boolean dataPresent = false;
		int finalZ_PK = -1;
		while (!cursor.isAfterLast()) {
			dataPresent = true;
			// Column 0 of the search cursor is taken as the candidate's primary key.
			int z_PK = cursor.getInt(0);
			Log.d(className, "fixBookMarks z_PK > :"+z_PK+
					" aBookMark.getZCORDER():"+aBookMark.getZCORDER() +
					" aBookMark.getZFCODEDESC:"+aBookMark.getZFCODEDESC());
			finalZ_PK = z_PK;
			if(z_PK == aBookMark.getZCORDER()){
				awesomeRecord = true;
				break;
			}
			// Counts the candidates read before a match. With no match this is the full row count
			// that decides between update and delete.
			multiples++;
			cursor.moveToNext();
		}
		cursor.close();
		if(!awesomeRecord){
			Log.d(className, "fixBookMarks awesomeRecord > :"+awesomeRecord);
			if(dataPresent){
				// Example: candidates 40 and 41 for a bookmark with ZCORDER 39 give multiples 2,
				// so the row is deleted. A lone candidate 40 gives multiples 1, so zcorder becomes
				// 40.
				if(multiples>1){
					Log.d(className, "fixBookMarks more mismatch records, so delete it > multiples:"+multiples);
					String strQuery = "DELETE from ZBOOKMARKLAW WHERE Z_PK = "+aBookMark.getId();
					bookmarkDao.executeRaw(strQuery);
				}else{
					Log.d(className, "fixBookMarks only one mismatch records, so update it > multiples:"+multiples);
					String strQuery = "UPDATE ZBOOKMARKLAW SET zcorder = "+finalZ_PK +" WHERE Z_PK = "+aBookMark.getId();
					bookmarkDao.executeRaw(strQuery);
				
				}
			}else{
				Log.d(className, "fixBookMarks not found any mismatch records, so delete it > getZFCODEDESC:"+aBookMark.getZFCODEDESC());
				String strQuery = "DELETE from ZBOOKMARKLAW WHERE Z_PK = "+aBookMark.getId();
				bookmarkDao.executeRaw(strQuery);
			}
		}else{
			Log.d(className, "fixBookMarks YAHOO!!! awesomeRecord > :"+awesomeRecord);
		}
	}
	
	/**
	 * Returns the Database Access Object (DAO) for the ZSectionLaw class. It will
	 * create it or just give the cached value.
	 */

	public Dao<ZSectionLaw, Integer> getSectionLawDao() {
		if (zSectionLaw == null) {
			try {
				zSectionLaw = getDao(ZSectionLaw.class);
			} catch (SQLException e) {
				e.printStackTrace();

			}
		}
		return zSectionLaw;
	}
	
	/**
	 * Returns the Database Access Object (DAO) for the ZBookmarkLaw class. It will
	 * create it or just give the cached value.
	 */
	
	public Dao<ZBookmarkLaw, Integer> getBookMarkLawDao() {
		if (zBookmarkLawDAO == null) {
			try {
				zBookmarkLawDAO = getDao(ZBookmarkLaw.class);
			} catch (SQLException e) {
				e.printStackTrace();

			}
		}
		return zBookmarkLawDAO;
	}

	/**
	 * Saves the given bookmark rather than setting a DAO. createOrUpdate inserts it, or updates
	 * the row with the same id. Errors are only printed.
	 */
	public void setBookMarkLawDao(ZBookmarkLaw aZBookMarkDTO) {
		
		zBookmarkLawDAO = getBookMarkLawDao();
		
		try {
			zBookmarkLawDAO.createOrUpdate(aZBookMarkDTO);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Deletes every bookmark whose ZCORDER equals the argument, not the row with that id. Several
	 * rows go if they share the value.
	 */
	public void deleteBookMarkLawDao(int aZBookMarkID) {
		
		if(zBookmarkLawDAO == null){
			zBookmarkLawDAO = getBookMarkLawDao();
		}
		
		try {
			DeleteBuilder<ZBookmarkLaw, Integer> delBuilder = zBookmarkLawDAO.deleteBuilder();
			delBuilder.where().eq(ConstantsTVN.ZCORDER, aZBookMarkID);
			delBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Cached until close(). RuntimeExceptionDao wraps SQLException in a runtime exception instead
	 * of declaring it.
	 */
	public RuntimeExceptionDao<ZStepOne, Integer> getSimpleDataDao() {
		if (simpleRuntimeDao == null) {
			simpleRuntimeDao = getRuntimeExceptionDao(ZStepOne.class);
		}
		return simpleRuntimeDao;
	}

	/**
	 * Close the database connections and clear the cached runtime DAO.
	 */
	@Override
	public void close() {
		super.close();
		// Clearing the cache makes the next getSimpleDataDao call fetch a DAO bound to the
		// reopened connection.
		simpleRuntimeDao = null;
	}

	/**
	 * Trims the input and encodes it once with Base64.DEFAULT, which inserts line breaks. If
	 * encoding throws, the body is empty.
	 */
	public static String encryptBase64(String aStatement) {
		String outString = "";
		byte[] inStrByte = aStatement.trim().getBytes();

		try {
			byte[] encoded = Base64.encode(inStrByte, Base64.DEFAULT);   
			outString = new String(encoded, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first 8 characters of a random UUID are prepended, so two calls on the same text
		// give different results.
		return UUID.randomUUID().toString().substring(0, 8) + outString;
	}

	/**
	 * Encodes three times with no prefix. Each round trims the previous output, dropping its
	 * trailing newline before re-encoding.
	 */
	public static String ec(String aStatement) {
		for (int i = 0; i < 3; i++) {
			aStatement = encryptBase64NoExtraAppend(aStatement);
		}
		return aStatement;
	}

	public static String encryptBase64NoExtraAppend(String aStatement) {
		String outString = "";
		byte[] inStrByte = aStatement.trim().getBytes();

		try {
			byte[] encoded = Base64.encode(inStrByte, Base64.DEFAULT);    
			outString = new String(encoded, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return outString;
	}

	/**
	 * Three rounds of decryptBase64TVN, each stripping 8 leading characters before decoding.
	 */
	public static String dc(String aStatement) {
		for (int i = 0; i < 3; i++) {
			aStatement = decryptBase64TVN(aStatement);
		}
		return aStatement;
	}

	/**
	 * Same as dc with a chosen number of rounds; zero or fewer returns the input unchanged.
	 */
	public static String dc(String aStatement, int aTime) {
		for (int i = 0; i < aTime; i++) {
			aStatement = decryptBase64TVN(aStatement);
		}
		return aStatement;
	}

	public static String decryptBase64TVN(String aStatement) {
		String outString = "";
		// substring(8) runs outside the try, so input shorter than 8 characters throws instead of
		// returning "". A decode failure inside the try returns "".
		byte[] inStrByte = aStatement.substring(8).getBytes();
		try {
			byte[] ecryp = Base64.decode(inStrByte, Base64.DEFAULT);
			outString = new String(ecryp, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return outString;
	}
}
