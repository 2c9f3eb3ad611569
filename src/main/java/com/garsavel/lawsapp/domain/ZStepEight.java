package com.garsavel.lawsapp.domain;

import com.garsavel.lawsapp.common.TVNBase64Encryptor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entity mapped to table ZSTEPEIGHT
 */
@DatabaseTable(tableName = "ZSTEPEIGHT")
public class ZStepEight {

    /**
     * Column name of the link to the parent ZStepSeven row. It is public so queries can filter
     * children by parent without repeating the literal. Changing it changes the column name the
     * mapping expects.
     */
    public final static String Z_STEP_8TWO_LINK = "ZSTEPEIGHTTOSEVEN";

    /**
     * Keys come from the stored data and are not generated, so set id before create.
     */
    @DatabaseField(columnName = "Z_PK", id = true)
    private int id;

    @DatabaseField
    private int ZAFM;

    @DatabaseField
    private int ZBTO;

    @DatabaseField(index = true)
    private int ZCORDER;

    @DatabaseField
    private int ZONEXT;

    @DatabaseField
    private String ZDSECINDEX;

    @DatabaseField
    private String ZECODETITLE;

    @DatabaseField
    private String ZFCODEDESC;

    @DatabaseField
    private String ZGCATG;

    @DatabaseField
    private String ZZHS;

    /**
     * A second query fills this in when the row is read. Past two auto-refresh levels, the linked
     * rows further up hold only their id.
     */
    @DatabaseField(columnName = Z_STEP_8TWO_LINK, foreign = true, foreignAutoRefresh = true)
    private ZStepSeven zStepSeven;

    ZStepEight(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZAFM() {
        return ZAFM;
    }

    public void setZAFM(int ZAFM) {
        this.ZAFM = ZAFM;
    }

    public int getZBTO() {
        return ZBTO;
    }

    public void setZBTO(int ZBTO) {
        this.ZBTO = ZBTO;
    }

    public int getZCORDER() {
        return ZCORDER;
    }

    public void setZCORDER(int ZCORDER) {
        this.ZCORDER = ZCORDER;
    }

    public int getZONEXT() {
        return ZONEXT;
    }

    public void setZONEXT(int ZONEXT) {
        this.ZONEXT = ZONEXT;
    }

    /**
     * The field keeps the stored text and only the getter decodes it. Setters take the stored
     * form, as do the next three text fields. ZZHS is returned raw.
     */
    public String getZDSECINDEX() {
        return TVNBase64Encryptor.decryptBase64TVN(ZDSECINDEX);
    }

    public void setZDSECINDEX(String ZDSECINDEX) {
        this.ZDSECINDEX = ZDSECINDEX;
    }

    public String getZECODETITLE() {
        return TVNBase64Encryptor.decryptBase64TVN(ZECODETITLE);
    }

    public void setZECODETITLE(String ZECODETITLE) {
        this.ZECODETITLE = ZECODETITLE;
    }

    public String getZFCODEDESC() {
        return TVNBase64Encryptor.decryptBase64TVN(ZFCODEDESC);
    }

    public void setZFCODEDESC(String ZFCODEDESC) {
        this.ZFCODEDESC = ZFCODEDESC;
    }

    public String getZGCATG() {

        return TVNBase64Encryptor.decryptBase64TVN(ZGCATG);
    }

    public void setZGCATG(String ZGCATG) {
        this.ZGCATG = ZGCATG;
    }

    public ZStepSeven getzStepSeven() {
        return zStepSeven;
    }

    public void setzStepSeven(ZStepSeven zStepSeven) {
        this.zStepSeven = zStepSeven;
    }

    public String getZZHS() {
        return ZZHS;
    }

    public void setZZHS(String ZZHS) {
        this.ZZHS = ZZHS;
    }
}
