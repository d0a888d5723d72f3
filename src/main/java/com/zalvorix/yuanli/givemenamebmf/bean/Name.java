package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * A name's verdict, read by Gson from the name endpoint.
 * Field names are the JSON keys.
 */
public class Name {
    private String Fortune;
    private String Message;

    public String getFortune() {
        return Fortune;
    }

    public String getMessage() {
        return Message;
    }
}
