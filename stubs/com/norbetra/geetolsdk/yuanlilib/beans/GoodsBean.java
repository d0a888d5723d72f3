// Stand-in for the goods/price entry of the payment SDK (the maker's SDK is not served), as
// PayManager.getPriceInfo and PayManager.getGoods return it.
package com.norbetra.geetolsdk.yuanlilib.beans;

/**
 * A goods the app sells: its name and its Alipay price in yuan, as text.
 */
public class GoodsBean {
    private final String name;
    private final String zfbPrice;

    public GoodsBean(String name, String zfbPrice) {
        this.name = name;
        this.zfbPrice = zfbPrice;
    }

    public String getName() {
        return name;
    }

    public String getZfbPrice() {
        return zfbPrice;
    }
}
