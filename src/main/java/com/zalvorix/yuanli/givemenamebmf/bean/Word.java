package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * One character of a name, read by Gson from the character endpoint.
 * Field names are the JSON keys.
 */
public class Word {
    private String Name;
    private String PinY;
    private String Five_line;
    private String FName;
    private String Radical;
    private String Source;

    public String getName() {
        return Name;
    }

    public String getPinY() {
        return PinY;
    }

    public String getFive_line() {
        return Five_line;
    }

    public String getFName() {
        return FName;
    }

    public String getRadical() {
        return Radical;
    }

    public String getSource() {
        return Source;
    }
}
