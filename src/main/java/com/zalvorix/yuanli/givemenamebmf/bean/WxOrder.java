package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * The backend's WeChat order, read by Gson: the timestamp and the unified order reply as XML.
 */
public class WxOrder {
    private String timestamp;
    private String xml;

    public String getTimestamp() {
        return timestamp;
    }

    public String getXml() {
        return xml;
    }

    @Override
    public String toString() {
        return "WxOrder{" +
                "timestamp='" + timestamp + '\'' +
                ", xml='" + xml + '\'' +
                '}';
    }
}
