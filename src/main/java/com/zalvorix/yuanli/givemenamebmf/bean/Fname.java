package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * A surname's origin, read by Gson from the surname endpoint.
 * Field names are the JSON keys.
 */
public class Fname {
    private String FName;
    private String FName_explain;
    private String Paragraph;
    private String Paragraph_ID;

    public String getFName() {
        return FName;
    }

    public String getFName_explain() {
        return FName_explain;
    }

    public String getParagraph() {
        return Paragraph;
    }

    public String getParagraph_ID() {
        return Paragraph_ID;
    }
}
