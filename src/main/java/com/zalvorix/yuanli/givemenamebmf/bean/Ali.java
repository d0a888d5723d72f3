package com.zalvorix.yuanli.givemenamebmf.bean;

/**
 * Alipay's pay result, read by Gson; only the response's code is read.
 */
public class Ali {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
