/*
 * Holds one person's details as flat mutable fields: a boy flag, a blood value, six name strings,
 * and the year, month, day, hour and minute as plain ints. The string getters turn null into an
 * empty string, so callers reading through them never see null even after a setter stores one. The
 * int fields start at 0 and take any value without range checks.
 */
package com.zalvorix.yuanli.givemenamebmf.bean;

public class ExPerson {
    /**
     * Defaults to true, so a new instance reports a boy until setExisBoy(false) is called.
     */
    private boolean exisBoy = true;
    private String exblood = "";
    private String exffname = "";
    private String exflname = "";
    private String exmfname = "";
    private String exmlname = "";
    private String exfname = "";
    private String exlname = "";
    /**
     * The five date and time fields start at 0 and keep whatever is set; setExmonth(13), for
     * example, stores 13, so any calendar validation has to happen before the setter is called.
     */
    private int exyear = 0;
    private int exmonth = 0;
    private int exday = 0;
    private int exhour = 0;
    private int exmin = 0;

    public boolean isExisBoy() {
        return exisBoy;
    }

    public void setExisBoy(boolean exisBoy) {
        this.exisBoy = exisBoy;
    }

    public String getExblood() {
        // Null becomes empty on read, not on write: after setExblood(null) the field holds null
        // and this returns an empty string, and the other string getters follow the same rule.
        return exblood == null ? "" : exblood;
    }

    public void setExblood(String exblood) {
        this.exblood = exblood;
    }

    public String getExffname() {
        return exffname == null ? "" : exffname;
    }

    public void setExffname(String exffname) {
        this.exffname = exffname;
    }

    public String getExflname() {
        return exflname == null ? "" : exflname;
    }

    public void setExflname(String exflname) {
        this.exflname = exflname;
    }

    public String getExmfname() {
        return exmfname == null ? "" : exmfname;
    }

    public void setExmfname(String exmfname) {
        this.exmfname = exmfname;
    }

    public String getExmlname() {
        return exmlname == null ? "" : exmlname;
    }

    public void setExmlname(String exmlname) {
        this.exmlname = exmlname;
    }

    public String getExfname() {
        return exfname == null ? "" : exfname;
    }

    public void setExfname(String exfname) {
        this.exfname = exfname;
    }

    public String getExlname() {
        return exlname == null ? "" : exlname;
    }

    public void setExlname(String exlname) {
        this.exlname = exlname;
    }

    public int getExyear() {
        return exyear;
    }

    public void setExyear(int exyear) {
        this.exyear = exyear;
    }

    public int getExmonth() {
        return exmonth;
    }

    public void setExmonth(int exmonth) {
        this.exmonth = exmonth;
    }

    public int getExday() {
        return exday;
    }

    public void setExday(int exday) {
        this.exday = exday;
    }

    public int getExhour() {
        return exhour;
    }

    public void setExhour(int exhour) {
        this.exhour = exhour;
    }

    public int getExmin() {
        return exmin;
    }

    public void setExmin(int exmin) {
        this.exmin = exmin;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a string set to null
        // prints as null here even though its getter would return an empty string.
        return "ExPerson{" +
                "exisBoy=" + exisBoy +
                ", exblood='" + exblood + '\'' +
                ", exffname='" + exffname + '\'' +
                ", exflname='" + exflname + '\'' +
                ", exmfname='" + exmfname + '\'' +
                ", exmlname='" + exmlname + '\'' +
                ", exfname='" + exfname + '\'' +
                ", exlname='" + exlname + '\'' +
                ", exyear=" + exyear +
                ", exmonth=" + exmonth +
                ", exday=" + exday +
                ", exhour=" + exhour +
                ", exmin=" + exmin +
                '}';
    }
}
