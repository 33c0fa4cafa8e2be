/*
 * Serializable holder for the twelve string fields of a report (上报信息). The constructor sets all of
 * them at once, and each has a plain getter and setter with no validation, so any field may be
 * null. No serialVersionUID is declared, so the serialization id is computed from the class
 * structure. Adding, removing or renaming fields therefore changes that id and breaks reading of
 * data serialized before the change.
 */
package com.lannonex.activity.bean;

import java.io.Serializable;

/**
 * 上报信息
 */
public class InstallBean implements Serializable {
    private String softtype;
    private String softname;
    private String ime;
    private String appqid;
    private String apptypeid;
    private String ver;
    private String os;
    private String ttaccid;
    private String appver;
    private String deviceid;
    private String position;
    private String network;
    /**
     * Parameters follow the field declaration order. Because all of them are Strings, the compiler
     * cannot catch two arguments passed in swapped positions, so callers must match this order
     * exactly.
     */
    public InstallBean(String softtype, String softname, String ime, String appqid, String apptypeid, String ver,
                       String os, String ttaccid, String appver, String deviceid, String position, String network){

        // Each parameter is stored as given, with no trimming, copying or null check.
        this.softtype = softtype; this.softname = softname;this.ime = ime;
        this.appqid = appqid;this.apptypeid = apptypeid; this.ver = ver ;
        this.os = os; this.ttaccid = ttaccid; this.appver =appver;
        this.deviceid = deviceid; this.position = position; this.network = network;
    }

    public String getSofttype() {
        return softtype;
    }

    public void setSofttype(String softtype) {
        this.softtype = softtype;
    }

    public String getSoftname() {
        return softname;
    }

    public void setSoftname(String softname) {
        this.softname = softname;
    }

    public String getIme() {
        return ime;
    }

    public void setIme(String ime) {
        this.ime = ime;
    }

    public String getAppqid() {
        return appqid;
    }

    public void setAppqid(String appqid) {
        this.appqid = appqid;
    }

    public String getApptypeid() {
        return apptypeid;
    }

    public void setApptypeid(String apptypeid) {
        this.apptypeid = apptypeid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getTtaccid() {
        return ttaccid;
    }

    public void setTtaccid(String ttaccid) {
        this.ttaccid = ttaccid;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
