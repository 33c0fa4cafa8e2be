/*
 * Holds one recommended plate as received: its picture, its catalogue name, an int id and a String
 * newPlateId, and the source flag.
 */
package com.lannonex.activity.bean.plate;

import java.io.Serializable;

/**
 * A recommended plate as the server sends it (id_cite the plate id, id_source 1 dzh / else tt).
 */
public class RecommendPlate implements Serializable {

    private String img;
    private String catalogname;
    /**
     * id_cite is an int while newPlateId is a String; both ids are kept, like the two id fields
     * Plate carries (plateId and newPlateId).
     */
    private int id_cite;
    private String newPlateId;
    /**
     * Defaults to 0, which by the rule above counts as a tt plate.
     */
    private int id_source;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }

    public int getId_cite() {
        return id_cite;
    }

    public void setId_cite(int id_cite) {
        this.id_cite = id_cite;
    }

    public String getNewPlateId() {
        return newPlateId;
    }

    public void setNewPlateId(String newPlateId) {
        this.newPlateId = newPlateId;
    }

    public int getId_source() {
        return id_source;
    }

    public void setId_source(int id_source) {
        this.id_source = id_source;
    }
}
