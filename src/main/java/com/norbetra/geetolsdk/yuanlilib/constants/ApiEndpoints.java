/*
 * Constant server base URL plus relative endpoint names, so callers can join the base with a name
 * to form a full request address.
 */
package com.norbetra.geetolsdk.yuanlilib.constants;

/**
 * 接口
 *
 */
public interface ApiEndpoints {
    /**
     * Ends with a slash, so each name below can be appended directly.
     */
    String BASE_URL = "https://app-server.example/app/";

     String REG = "reg";
     String UPDATE = "update";
     String GET_NEW = "getnew";
     String FEEDBACK = "feedback";

     String ORDER_ONE = "order.one";
     String YUANLI_ORDER = "yuanli.order";
     String ORDER_OD = "order.od";


     String SUP_ADD_SERVICE = "sup.add_service";
     String SUP_GET_SERVICE= "sup.get_service";
     String SUP_GET_SERVICE_DETAILS = "sup.get_service_details";
     String SUP_ADD_REPLY = "sup.add_reply";
     String SUP_END_SERVICE = "sup.end_service";
     String APP_URL = "appurl";
}
