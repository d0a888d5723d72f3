/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex digits.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class Md5Utils {

    /**
     * MD5，返回大写的十六进制字符串，失败时返回空串
     */
    public static String md5Hex(String src) {
        MessageDigest md = null;
        String tmp = "";
        try {
            md = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // under another default.
            byte[] bytes = md.digest(src.getBytes());
            StringBuilder sb = new StringBuilder();

            for (byte b : bytes) {
                // Masking with 0xff gives 0..255, so negative bytes are not sign-extended. A
                // single digit is zero-padded, e.g. 0x0A gives "a" and then "0a".
                tmp = Integer.toHexString(b & 0xff);
                if (tmp.length() == 1) {
                    sb.append("0" + tmp);
                } else {
                    sb.append(tmp);
                }
            }
            return sb.toString().toUpperCase(); // 32位
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
