package com.garsavel.lawsapp.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Bookmark table. The key is generated on insert, and the getters return the text columns exactly
 * as stored, with no decryptBase64TVN step as in the section and step tables.
 */
@DatabaseTable(tableName = "ZBOOKMARKLAW")
public class ZBookmarkLaw {

    /**
     * ORMLite writes the new key into id after create. AUTOINCREMENT keeps SQLite from handing out
     * a key that was used by a deleted row.
     */
    @DatabaseField(columnDefinition = "INTEGER PRIMARY KEY AUTOINCREMENT", columnName = "Z_PK", generatedId = true)
    private int id;

    @DatabaseField
    private int ZSLNUMBER;
    @DatabaseField(index = true)
    private int ZCORDER;
    @DatabaseField
    private int ZLAWNO;
    @DatabaseField
    private String ZFCODEDESC;
    @DatabaseField
    private String ZDSECINDEX;
    @DatabaseField
    private String ZALAWNAM;
    @DatabaseField
    private String ZSTREXTRA;

    /**
     * Package-private no-arg constructor that ORMLite uses when it maps query rows.
     */
    ZBookmarkLaw(){}

    public ZBookmarkLaw(String ZALAWNAM) {
        this.ZALAWNAM = ZALAWNAM;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZLAWNO() {
        return ZLAWNO;
    }

    public void setZLAWNO(int ZLAWNO) {
        this.ZLAWNO = ZLAWNO;
    }

    public int getZSLNUMBER() {
        return ZSLNUMBER;
    }

    public void setZSLNUMBER(int ZSLNUMBER) {
        this.ZSLNUMBER = ZSLNUMBER;
    }

    public int getZCORDER() {
        return ZCORDER;
    }

    public void setZCORDER(int ZCORDER) {
        this.ZCORDER = ZCORDER;
    }

    public String getZALAWNAM() {
        return ZALAWNAM;
    }

    public void setZALAWNAM(String ZALAWNAM) {
        this.ZALAWNAM = ZALAWNAM;
    }

    public String getZDSECINDEX() {
        return ZDSECINDEX;
    }

    public void setZDSECINDEX(String ZDSECINDEX) {
        this.ZDSECINDEX = ZDSECINDEX;
    }

    public String getZFCODEDESC() {
        return ZFCODEDESC;
    }

    public void setZFCODEDESC(String ZFCODEDESC) {
        this.ZFCODEDESC = ZFCODEDESC;
    }

    public String getZSTREXTRA() {
        return ZSTREXTRA;
    }

    public void setZSTREXTRA(String ZSTREXTRA) {
        this.ZSTREXTRA = ZSTREXTRA;
    }
}
