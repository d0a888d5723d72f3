package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * A name tier and its price, read by Gson from the name type list.
 * Field names are the JSON keys.
 */
public class NameType {
    private String Type;
    private String Props;

    public String getType() {
        return Type;
    }

    public String getProps() {
        return Props;
    }
}
