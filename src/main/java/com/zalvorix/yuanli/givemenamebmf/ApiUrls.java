/*
 * Holds the request and result codes that screens exchange and the web addresses the app calls,
 * and builds full request URLs by appending caller values to fixed prefixes. The third-party
 * lookups (horoscope, idiom, dictionary, almanac, history, marriage) use prefixes that already end
 * in "&" after the key. The naming-server addresses are composed from SERVER once, when the class
 * is first loaded. Every builder only concatenates strings, so arguments appear in the URL exactly
 * as passed.
 */
package com.zalvorix.yuanli.givemenamebmf;

public class ApiUrls {
    /**
     * Raw codes: below, the 21x values serve as request codes and the 20x values as result codes,
     * paired by last digit, so 211 goes with 201 and 212 with 202.
     */
    public static int STATUS_CODE_201 = 201;
    public static int STATUS_CODE_211 = 211;
    public static int STATUS_CODE_202 = 202;
    public static int STATUS_CODE_212 = 212;
    public static int STATUS_CODE_203 = 203;
    public static int STATUS_CODE_213 = 213;
    public static int STATUS_CODE_204 = 204;
    public static int STATUS_CODE_214 = 214;
    public static int STATUS_CODE_1001 = 1001;
    public static int STATUS_CODE_1002 = 1002;
    public static int STATUS_CODE_DEFAULT = 0;
    // Request and result codes of the More… screen: 201 goes with the explain page, 202 with the
    // give page, as PageSwitchHandler reads them.
    public static int EX_MORE_REQUEST = STATUS_CODE_211;
    public static int EX_MORE_RESULT = STATUS_CODE_201;
    public static int GIVE_MORE_REQUEST = STATUS_CODE_212;
    public static int GIVE_MORE_RESULT = STATUS_CODE_202;
    /**
     * The IGNORED pair takes 213/203 and SECOND_IGNORED takes 214/204, so every request code and
     * result code assigned here is distinct from the others.
     */
    public static int IGNORED_REQUEST = STATUS_CODE_213;
    public static int IGNORED_RESULT = STATUS_CODE_203;
    public static int SECOND_IGNORED_REQUEST = STATUS_CODE_214;
    public static int SECOND_IGNORED_RESULT = STATUS_CODE_204;

    /**
     * Each third-party prefix ends in "&" after the key, so its builder adds the next parameter
     * name with no separator of its own.
     */
    public static  String HOROSCOPE_DAY_URL = "http://apicloud.mob.com/appstore/horoscope/day?key=YOUR_MOB_API_KEY&";
    public static String IDIOM_QUERY_URL = "http://apicloud.mob.com/appstore/idiom/query?key=YOUR_MOB_API_KEY&";
    public static String DICTIONARY_QUERY_URL = "http://apicloud.mob.com/appstore/dictionary/query?key=YOUR_MOB_API_KEY&";
    public static String LAOHUANGLI_DAY_URL = "http://apicloud.mob.com/appstore/laohuangli/day?key=YOUR_MOB_API_KEY&";
    public static String HISTORY_QUERY_URL = "http://apicloud.mob.com/appstore/history/query?key=YOUR_MOB_API_KEY&";
    public static String MARRIAGE_DAY_URL = "http://apicloud.mob.com/appstore/marriage/day?key=YOUR_MOB_API_KEY&";

    // The naming server; the system property "yuanli.server" points the app at another one.
    public static String SERVER = System.getProperty("yuanli.server", "http://203.0.113.10:8060/");

    public static String BENMING_URL = SERVER + "Benming.aspx?Animal=";
    public static String BLOOD_TYPE_URL = SERVER + "BloodType.aspx?Bool=";
    public static String CONSTELLATION_URL = SERVER + "Constellation.aspx?Constel=";
    public static String SOURCE_URL = SERVER + "Source.aspx?Name=";

    public static String BIRTHDAY_URL = SERVER + "Birthday.aspx?SurName=";
    public static String NAME_URL = SERVER + "Name.aspx?SurName=";
    public static String FNAME_URL = SERVER + "fname.aspx?Surname=";
    public static String NAME_TYPE_URL = SERVER + "Name_Type.aspx";

    /**
     * These two use their own fixed host and port rather than SERVER, so the yuanli.server
     * property does not move them.
     */
    public static String DOWNLOAD_OPEN_URL = "http://203.0.113.10:1013/API/DownLoad_Open.aspx?APPName=";
    public static String INSERT_ACTIVATION_URL = "http://203.0.113.10:1013/API/Insert_Activation.aspx?APPName=";

    public static String WECHAT_ORDER_URL = SERVER + "WeChat_order.aspx";
    public static String ALIPAY_SIGNATURE_URL = SERVER + "alipay_signature.aspx";

    /**
     * For appName "A", clientType "1" and pid "9", this yields INSERT_ACTIVATION_URL +
     * "A&Client_type=1&pid=9"; the first value fills the APPName= that the prefix ends with.
     */
    public static String buildInsertActivationUrl(String appName, String clientType, String pid) {
        return INSERT_ACTIVATION_URL + appName + "&Client_type="+clientType+"&pid=" + pid;
    }

    /**
     * appName fills the trailing APPName=, and StoreName follows as a second parameter.
     */
    public static String buildDownloadOpenUrl(String appName, String storeName) {
        return DOWNLOAD_OPEN_URL + appName + "&StoreName=" + storeName;
    }

    public static String buildFnameUrl(String Surname) {
        return FNAME_URL + Surname;
    }

    /**
     * These three are returned as is, since no query string is added to these endpoints here.
     */
    public static String getNameTypeUrl() {
        return NAME_TYPE_URL;
    }

    public static String getWechatOrderUrl() {
        return WECHAT_ORDER_URL;
    }

    public static String getAlipaySignatureUrl() {
        return ALIPAY_SIGNATURE_URL;
    }

    public static String buildNameUrl(String Surname) {
        return NAME_URL + Surname;
    }

    /**
     * Surname fills the SurName= that the prefix ends with; name is added as its own parameter.
     */
    public static String buildBirthdayUrl(String Surname, String name) {
        return BIRTHDAY_URL + Surname + "&name=" + name;
    }

    public static String buildSourceUrl(String name) {
        return SOURCE_URL + name;
    }

    public static String buildConstellationUrl(String constel) {
        return CONSTELLATION_URL + constel;
    }

    /**
     * blood fills the trailing Bool=, and sex goes into a separate Sex parameter.
     */
    public static String buildBloodTypeUrl(String blood, String sex) {
        return BLOOD_TYPE_URL + blood + "&Sex=" + sex;
    }

    public static String buildBenmingUrl(String animal) {
        return BENMING_URL + animal;
    }

    /**
     * The date parts are joined with hyphens and no padding: month "3" and day "7" give
     * date=<year>-3-7, followed by &hour=.
     */
    public static String buildHoroscopeDayUrl(String year, String month, String day, String hour) {
        return HOROSCOPE_DAY_URL + "date=" + year + "-" + month + "-" + day + "&hour=" + hour;
    }


    public static String buildIdiomQueryUrl(String name) {
        return IDIOM_QUERY_URL + "name=" + name;
    }


    public static String buildDictionaryQueryUrl(String name) {
        return DICTIONARY_QUERY_URL + "name=" + name;
    }


    public static String buildLaohuangliDayUrl(String year, String month, String day) {
        return LAOHUANGLI_DAY_URL + "date=" + year + "-" + month + "-" + day;
    }


    /**
     * Month and day are joined with nothing between them: "03" and "07" give day=0307.
     */
    public static String buildHistoryQueryUrl(String month, String day) {
        return HISTORY_QUERY_URL + "day=" + month + day;
    }

    /**
     * Both people use the same date-plus-hour layout as buildHoroscopeDayUrl, with the man's
     * values first and then the woman's.
     */
    public static String buildMarriageDayUrl(String menYear, String menMonth, String menDay, String menHour,
                                             String womanYear, String womanMonth, String womanDay, String womanHour) {
        return MARRIAGE_DAY_URL + "menDate=" + menYear + "-" + menMonth + "-" + menDay + "&menHour=" + menHour
                + "&womanDate=" + womanYear + "-" + womanMonth + "-" + womanDay
                + "&womanHour=" + womanHour;
    }
}
