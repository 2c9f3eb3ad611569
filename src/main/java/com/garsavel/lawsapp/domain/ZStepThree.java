/*
 * An ORMLite entity for the ZSTEPTHREE table, keyed by Z_PK, with four int columns and five string
 * columns. The getters for ZDSECINDEX, ZECODETITLE, ZFCODEDESC and ZGCATG pass the stored text
 * through TVNBase64Encryptor.decryptBase64TVN, but their setters store what they are given
 * unchanged. Each row points to one ZStepTwo through the ZSTEPTHREETOTWO column.
 */
package com.garsavel.lawsapp.domain;

import com.garsavel.lawsapp.common.TVNBase64Encryptor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ZSTEPTHREE")
public class ZStepThree
{
	
	//
	// - ATTRIBUTES -
	//
	
	@DatabaseField (columnName = "Z_PK", id = true)
	private int id;
	
	@DatabaseField
	private int ZAFM;
	
	@DatabaseField
	private int ZBTO;
	
	/**
	 * The only int column with an index, so queries that filter or sort on it can use that index.
	 */
	@DatabaseField (index = true)
	private int ZCORDER;
	
	@DatabaseField
	private int ZONEXT;
	
	/**
	 * Holds the encoded text as stored, and the setter stores its argument unchanged, so callers
	 * must pass text in encoded form.
	 */
	@DatabaseField
	private String ZDSECINDEX;
	
	@DatabaseField
	private String ZECODETITLE;
	
	@DatabaseField
	private String ZFCODEDESC;
	
	@DatabaseField
	private String ZGCATG;
	
	/**
	 * Because foreignAutoRefresh is set, ORMLite loads the whole ZStepTwo row whenever this row is
	 * read.
	 */
	@DatabaseField (columnName = Z_STEP_3TWO_LINK, foreign = true , foreignAutoRefresh = true)
	private ZStepTwo zStepTwo;
	
	@DatabaseField
	private String ZZHS;
	
	
	//
	// - CONSTANTS -
	//
	public static final String Z_STEP_3TWO_LINK = "ZSTEPTHREETOTWO";
	
	//
	// - CONSTRUCTOR -
	//
	ZStepThree(){}
	
	//
	// - PUBLIC METHODS -
	//
	public int getId () 
	{
		return this.id;
	}
	
	public void setId (int id) 
	{
		this.id = id;
	}
	
	public int getZAFM () 
	{
		return this.ZAFM;
	}
	
	public void setZAFM (int ZAFM) 
	{
		this.ZAFM = ZAFM;
	}
	
	public int getZBTO () 
	{
		return this.ZBTO;
	}
	
	public void setZBTO (int ZBTO) 
	{
		this.ZBTO = ZBTO;
	}
	
	public int getZCORDER () 
	{
		return this.ZCORDER;
	}
	
	public void setZCORDER (int ZCORDER) 
	{
		this.ZCORDER = ZCORDER;
	}
	
	public int getZONEXT () 
	{
		return this.ZONEXT;
	}
	
	public void setZONEXT (int ZONEXT) 
	{
		this.ZONEXT = ZONEXT;
	}
	
	public String getZDSECINDEX () 
	{
		// Decodes again on every call, because no result is cached.
		return TVNBase64Encryptor.decryptBase64TVN(this.ZDSECINDEX);
	}
	
	public void setZDSECINDEX (String ZDSECINDEX) 
	{
		this.ZDSECINDEX = ZDSECINDEX;
	}
	
	public String getZECODETITLE () 
	{
		return TVNBase64Encryptor.decryptBase64TVN(this.ZECODETITLE);
	}
	
	public void setZECODETITLE (String ZECODETITLE) 
	{
		this.ZECODETITLE = ZECODETITLE;
	}
	
	public String getZFCODEDESC () 
	{
		return TVNBase64Encryptor.decryptBase64TVN(this.ZFCODEDESC);
	}
	
	public void setZFCODEDESC (String ZFCODEDESC) 
	{
		this.ZFCODEDESC = ZFCODEDESC;
	}
	
	public String getZGCATG () 
	{
		return TVNBase64Encryptor.decryptBase64TVN(this.ZGCATG);
	}
	
	public void setZGCATG (String ZGCATG) 
	{
		this.ZGCATG = ZGCATG;
	}
	

	public ZStepTwo getzStepTwo() {
		return zStepTwo;
	}

	public void setzStepTwo(ZStepTwo zStep2) {
		// Only the in-memory reference changes; the link column is written when this object is
		// created or updated through ORMLite.
		this.zStepTwo = zStep2;
	}

	public String getZZHS () 
	{
		// Unlike the other string getters, returns the column value without decoding.
		return this.ZZHS;
	}
	
	public void setZZHS (String ZZHS) 
	{
		this.ZZHS = ZZHS;
	}
	
}
