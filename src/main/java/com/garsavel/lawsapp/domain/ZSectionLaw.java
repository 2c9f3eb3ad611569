package com.garsavel.lawsapp.domain;

import com.garsavel.lawsapp.common.TVNBase64Encryptor;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entity mapped to table ZSECTIONLAW
 */
@DatabaseTable(tableName = "ZSECTIONLAW")
public class ZSectionLaw {

    /**
     * id = true rather than generatedId, so Z_PK must be set before create. ORMLite does not
     * assign it.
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
    private String ZDSECINDEX;

    @DatabaseField
    private String ZECODETITLE;

    @DatabaseField
    private String ZFCODEDESC;

    @DatabaseField
    private String ZZHS;

    /**
     * Each ZSECTOn column holds the Z_PK of a row in the matching step table. With
     * foreignAutoRefresh, every non-null link costs one extra query when a section is read, so up
     * to eight. ORMLite stops refreshing nested links beyond its default depth of two, and deeper
     * ancestors then have only their id set.
     */
    @DatabaseField(columnName = "ZSECTO1", foreign = true, foreignAutoRefresh = true)
    private ZStepOne zStepOne;

    @DatabaseField(columnName = "ZSECTO2", foreign = true, foreignAutoRefresh = true)
    private ZStepTwo zStepTwo;

    @DatabaseField(columnName = "ZSECTO3", foreign = true, foreignAutoRefresh = true)
    private ZStepThree zStepThree;

    @DatabaseField(columnName = "ZSECTO4", foreign = true, foreignAutoRefresh = true)
    private ZStepFour zStepFour;

    @DatabaseField(columnName = "ZSECTO5", foreign = true, foreignAutoRefresh = true)
    private ZStepFive zStepFive;

    @DatabaseField(columnName = "ZSECTO6", foreign = true, foreignAutoRefresh = true)
    private ZStepSix zStepSix;

    @DatabaseField(columnName = "ZSECTO7", foreign = true, foreignAutoRefresh = true)
    private ZStepSeven zStepSeven;

    @DatabaseField(columnName = "ZSECTO8", foreign = true, foreignAutoRefresh = true)
    private ZStepEight zStepEight;

    /**
     * Package-private no-arg constructor for ORMLite. No other constructor exists, so instances
     * come from queries or same-package code.
     */
    ZSectionLaw() {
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

    /**
     * Getter and setter are not symmetric. The field keeps the stored column text and only the
     * getter passes it through decryptBase64TVN. A setter must therefore get the stored form, not
     * a value a getter returned. ZECODETITLE and ZFCODEDESC below behave the same way.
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

    public ZStepOne getzStepOne() {
        return zStepOne;
    }

    public void setzStepOne(ZStepOne zStepOne) {
        this.zStepOne = zStepOne;
    }

    public ZStepTwo getzStepTwo() {
        return zStepTwo;
    }

    public void setzStepTwo(ZStepTwo zStepTwo) {
        this.zStepTwo = zStepTwo;
    }

    public ZStepThree getzStepThree() {
        return zStepThree;
    }

    public void setzStepThree(ZStepThree zStepThree) {
        this.zStepThree = zStepThree;
    }

    public ZStepFour getzStepFour() {
        return zStepFour;
    }

    public void setzStepFour(ZStepFour zStepFour) {
        this.zStepFour = zStepFour;
    }

    public ZStepFive getzStepFive() {
        return zStepFive;
    }

    public void setzStepFive(ZStepFive zStepFive) {
        this.zStepFive = zStepFive;
    }

    public ZStepSix getzStepSix() {
        return zStepSix;
    }

    public void setzStepSix(ZStepSix zStepSix) {
        this.zStepSix = zStepSix;
    }

    public ZStepSeven getzStepSeven() {
        return zStepSeven;
    }

    public void setzStepSeven(ZStepSeven zStepSeven) {
        this.zStepSeven = zStepSeven;
    }

    public ZStepEight getzStepEight() {
        return zStepEight;
    }

    public void setzStepEight(ZStepEight zStepEight) {
        this.zStepEight = zStepEight;
    }

    /**
     * Unlike the other text fields, ZZHS is returned as stored, without decoding.
     */
    public String getZZHS() {
        return ZZHS;
    }

    public void setZZHS(String ZZHS) {
        this.ZZHS = ZZHS;
    }
}
