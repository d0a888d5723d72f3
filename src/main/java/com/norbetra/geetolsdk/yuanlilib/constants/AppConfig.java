package com.norbetra.geetolsdk.yuanlilib.constants;

/**
 * 配置文件
 *
 */
public class AppConfig {
    /**AppId**/
    public static final String APP_ID = "YOUR_APP_ID";
    /**Channel**/
    public static final String CHANNEL = "channel";
    /**屏幕缩放比例**/
    public static final float SCALE = 0.5f;
    /**连接超时**/
    public static final int CONNECT_TIMEOUT =20;
    /**传输超时**/
    public static final int READ_TIMEOUT = 20;
}
