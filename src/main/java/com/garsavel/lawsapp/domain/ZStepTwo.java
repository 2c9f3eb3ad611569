/*
 * An ORMLite entity for the ZSTEPTWO table with the same columns as ZStepThree, keyed by Z_PK and
 * linked upward to one ZStepOne through the ZSTEPTWOTOONE column. The getters for ZDSECINDEX,
 * ZECODETITLE, ZFCODEDESC and ZGCATG decode the stored text, but their setters store it unchanged.
 * Reading a ZStepThree auto-refreshes its ZStepTwo, which in turn references this parent row.
 */
package com.garsavel.lawsapp.domain;

import com.garsavel.lawsapp.common.TVNBase64Encryptor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = "ZSTEPTWO")
public class ZStepTwo
{
	
	//
	// - ATTRIBUTES -
	//
	
	@DatabaseField (columnName = "Z_PK", id = true)
	int id;
	
	@DatabaseField
	int ZAFM;
	
	@DatabaseField
	int ZBTO;
	
	// Indexed in the database, so queries that filter or sort by this order value can use the
	// index.
	@DatabaseField (index = true)
	int ZCORDER;
	
	@DatabaseField
	int ZONEXT;
	
	// Package-private, unlike in ZStepThree, so code in this package can read or write the encoded
	// value directly and bypass the decoding getter.
	@DatabaseField
	String ZDSECINDEX;
	
	@DatabaseField
	String ZECODETITLE;
	
	@DatabaseField
	String ZFCODEDESC;
	
	@DatabaseField
	String ZGCATG;
	
	@DatabaseField
	String ZZHS;
	
	// Because foreignAutoRefresh is set, ORMLite fills in the full ZStepOne row when this row is
	// read.
	@DatabaseField (columnName = Z_STEP_ONE_LINK, foreign = true, foreignAutoRefresh = true)
	private ZStepOne zStepOne;
	
	//
	// - CONSTANTS -
	//
	public static final String Z_STEP_ONE_LINK = "ZSTEPTWOTOONE";
	
	//
	// - CONSTRUCTOR -
	//
	ZStepTwo(){}
	
	//
	// - PUBLIC METHODS -
	//
	
	public ZStepOne getzStepOne() {
		return zStepOne;
	}

	public void setzStepOne(ZStepOne zStep1) {
		this.zStepOne = zStep1;
	}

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
		// Each call decodes the stored column text; setZDSECINDEX expects that text already
		// encoded.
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
	
	public String getZZHS () 
	{
		// Returned as stored, with no decoding, unlike the four encoded string columns.
		return this.ZZHS;
	}
	
	public void setZZHS (String ZZHS) 
	{
		this.ZZHS = ZZHS;
	}
	
}
