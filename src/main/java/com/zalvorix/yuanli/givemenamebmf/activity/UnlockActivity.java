/*
 * Presents a purchase screen for unlocking a name tier: it picks the tier from the launching
 * Intent's flags, shows the price from PayManager, and on confirm hands the checked channel to
 * PayManager.pay, whose success callback records the unlock in PersonStore and returns to
 * HomeActivity. A second payment path posts order data directly. requestWxOrder parses the
 * server's XML with parseXml and calls invokeWxPay, which signs and sends a WeChat PayReq.
 * requestAliPay runs the Alipay PayTask on a worker thread and posts its result map to
 * PayResultHandler. The fields price, propsType, timeStamp and wxParams carry state between these
 * steps.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.MyApp;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.DeviceUuidFactory;
import com.zalvorix.yuanli.givemenamebmf.Utils.HttpUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.Md5Utils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.Ali;
import com.zalvorix.yuanli.givemenamebmf.bean.WxOrder;
import com.norbetra.geetolsdk.yuanlilib.callback.RetryCallback;
import com.norbetra.geetolsdk.yuanlilib.util.PayManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class UnlockActivity extends BaseActivity {

    @BindView(R.id.unlock_name_tv)
    TextView unlockNameTv;
    @BindView(R.id.unlock_num_tv)
    TextView unlockNumTv;
    @BindView(R.id.unlock_num_tv1)
    TextView unlockNumTv1;
    @BindView(R.id.unlock_rb1)
    RadioButton unlockRb1;
    @BindView(R.id.unlock_rb2)
    RadioButton unlockRb2;
    @BindView(R.id.unlock_rg)
    RadioGroup unlockRg;
    @BindView(R.id.unlock_sure_btn)
    TextView unlockSureBtn;

    /**
     * Taken from the Intent flags. onCreate compares it with ApiUrls.STATUS_CODE_1001/1002, while
     * startPay compares it with the literal 1002.
     */
    public int unlockMode = 0;
    /**
     * Starts as the Intent's "price" extra and is replaced by the Alipay price for the two known
     * modes. requestWxOrder parses it as a decimal string.
     */
    private String price;
    @BindView(R.id.iv)
    ImageView iv;
    private TextView titleTv;
    /**
     * Chooses the branch in requestWxOrder, invokeWxPay, requestAliPay and PayResultHandler. As an
     * int field it starts at 0, which takes the else branches.
     */
    private int productType;
    /**
     * Set by startPay and sent as Props_Type by both request methods, so startPay must run before
     * either of them.
     */
    private String propsType;
    private IWXAPI wxApi;
    private String wxAppId = "YOUR_WX_APP_ID";
    private String mchId = "YOUR_MCH_ID";
    private String apiKey = "YOUR_API_KEY";
    private String goodsType;
    /**
     * timeStamp, prepayId, wxXml and wxParams are filled by requestWxOrder from the server reply.
     * invokeWxPay reads timeStamp and wxParams, so it needs that call to have finished first.
     */
    private String timeStamp;
    private String prepayId;
    private String wxXml;
    private Map<String, String> wxParams;
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        titleTv= findViewById(R.id.label_title);
        titleTv.setText("购 买 吉 名");
        price=intent.getStringExtra("price");
        iv.setBackgroundResource(R.color.yellow);
        // The caller must put the mode in the Intent flags. Any value other than the two checked
        // below keeps the extra's price and the layout's default labels.
        unlockMode = intent.getFlags();
        if(unlockMode== ApiUrls.STATUS_CODE_1002){
            // Both channels show the Alipay price from PayManager, keyed by the same goods name
            // that startPay later builds.
            price= PayManager.getPriceInfo("解锁大吉名").getZfbPrice();
            unlockNameTv.setText("解锁大吉名");
            unlockNumTv.setText("￥"+price);
            unlockNumTv1.setText("￥"+price);
        }
        if(unlockMode== ApiUrls.STATUS_CODE_1001){
            price= PayManager.getPriceInfo("解锁中吉名").getZfbPrice();
            unlockNameTv.setText("解锁中吉名");
            unlockNumTv.setText("￥"+price);
            unlockNumTv1.setText("￥"+price);
        }
        unlockSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither radio button is checked, the click does nothing.
                if (unlockRg.getCheckedRadioButtonId()==unlockRb1.getId()){
                    startPay("zfb");
                }else if (unlockRg.getCheckedRadioButtonId()==unlockRb2.getId()){
                    startPay("wx");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause so analytics can time
        // the visit.
        MobclickAgent.onPageStart("UnlockActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UnlockActivity");
        MobclickAgent.onPause(this);
    }
    public void startPay(String payType){
        // Any mode other than 1002, including 0, maps to 中吉名. Prefixing it with "解锁" gives the
        // same goods key that onCreate used for the price.
        if(unlockMode!= 1002){
            propsType="中吉名";
        }else{
            propsType="大吉名";
        }
        // Any payType other than "zfb" is sent as "wx".
        PayManager.pay(PayManager.getGoods("解锁" + propsType), "zfb".equals(payType) ? "zfb" : "wx", new RetryCallback() {
            @Override
            public void onStart() {
                // onStart is the only callback that does anything here. It sets the tier flag,
                // shows a toast on the main thread whichever thread calls it, opens HomeActivity
                // and finishes this screen.
                PersonStore p=PersonStore.getInstance();
                if (unlockMode==1002){
                    p.setDajiUnlock(true);
                }else p.setZhongjiUnlock(true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UnlockActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                    }
                });
                startActivity(new Intent(UnlockActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onError(int code, Exception e) {

            }
        });
    }
    /**
     * 获取预付单信息
     */
    private void requestWxOrder() throws IOException {
        LogUtils.error("微信");
        Map<String, Object> params = new HashMap<>();
        if (productType == ApiUrls.STATUS_CODE_1001) {
            // Converts yuan to fen. For example, "19.9" times 100 is 1989.9999999999998 as a
            // double, and Math.round turns it into 1990 before the cast to int.
            params.put("price", (int) Math.round(Double.parseDouble(price) * 100));
            params.put("body", "取名宝");
            params.put("ip", urlEncode("127.0.0.1"));
            params.put("BRAND", urlEncode(android.os.Build.MODEL+android.os.Build.MANUFACTURER));
            params.put("client_id", urlEncode("" + new DeviceUuidFactory(this).getDeviceUuid()));
            params.put("APP_Name", urlEncode("Name_Pack_bmf"));
            params.put("Props_Type", propsType);
        } else {
            params.put("price", (int) Math.round(Double.parseDouble(price) * 100));
            params.put("body", "取名宝");
            params.put("ip", urlEncode("127.0.0.1"));
            params.put("BRAND", urlEncode(android.os.Build.MODEL+android.os.Build.MANUFACTURER));
            params.put("client_id", urlEncode("" + new DeviceUuidFactory(this).getDeviceUuid()));
            params.put("APP_Name", urlEncode("Name_Pack_bmf"));
            params.put("Props_Type", propsType);
        }
        LogUtils.error(params.toString());
        // Gson writes the map as JSON, and getBytes uses the platform default charset. The byte
        // count of that array becomes the Content-Length header.
        byte[] data = new Gson().toJson(params).getBytes();
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.WECHAT_ORDER_URL).openConnection();
        conn.setConnectTimeout(3 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", data.length + "");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setDoOutput(true);
        OutputStream outputStream = conn.getOutputStream();
        outputStream.write(data);
        // getInputStream blocks and throws IOException on connection or HTTP failure. Android
        // forbids network calls on the main thread, so callers must run this elsewhere.
        String result = HttpUtils.readStream(conn.getInputStream());
        Gson gson = new Gson();
        LogUtils.error("result--> " + result);
        LogUtils.error("price--> " + price);
        LogUtils.error("nametype--> " + propsType);
        LogUtils.error("params--> " + params.toString());

        // The reply is JSON whose xml field holds WeChat's XML. If parseXml fails it returns null,
        // and the get on the prepay_id line then throws NullPointerException.
        WxOrder wxOrder = gson.fromJson(result, WxOrder.class);
        timeStamp=wxOrder.getTimestamp();
        wxXml=wxOrder.getXml();
        wxParams=parseXml(wxXml);
        prepayId=wxParams.get("prepay_id");

        LogUtils.error("wxorder--> " + wxOrder.toString());
        invokeWxPay();
    }

    /**
     * 签名并调起微信支付
     */
    public  void invokeWxPay() {
        // Records the tier in the static ApiUrls.STATUS_CODE_DEFAULT before WeChat is launched.
        if (productType == ApiUrls.STATUS_CODE_1001) {
            ApiUrls.STATUS_CODE_DEFAULT = ApiUrls.STATUS_CODE_1001;

        } else {
            ApiUrls.STATUS_CODE_DEFAULT = ApiUrls.STATUS_CODE_1002;
        }
        wxApi = MyApp.getWxApi();
        // Without a WeChat API instance from MyApp, it returns silently and no request is sent.
        if (wxApi == null) {
            return;
        }
        PayReq req = new PayReq();
        String nonceStr=createNonce(16);
        // 签名前先填好参与签名的字段
        req.appId = wxParams.get("appid");
        req.partnerId = wxParams.get("mch_id");
        req.prepayId = wxParams.get("prepay_id");
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";

        // Builds the string to sign: the six fields in ASCII key order, each as key=value joined
        // by &, with key=apiKey appended last. Its MD5 hex, uppercased, becomes req.sign, as
        // WeChat Pay's MD5 signing requires.
        StringBuffer sb = new StringBuffer();
        sb.append("appid");
        sb.append("=");
        sb.append(req.appId);
        sb.append("&");
        sb.append("noncestr");
        sb.append("=");
        sb.append(req.nonceStr);
        sb.append("&");
        sb.append("package");
        sb.append("=");
        sb.append(req.packageValue);
        sb.append("&");
        sb.append("partnerid");
        sb.append("=");
        sb.append(req.partnerId);
        sb.append("&");
        sb.append("prepayid");
        sb.append("=");
        sb.append(req.prepayId);
        sb.append("&");
        sb.append("timestamp");
        sb.append("=");
        sb.append(req.timeStamp);
        sb.append("&");
        sb.append("key=");
        sb.append(apiKey);
        String sign=Md5Utils.md5Hex(sb.toString()).toUpperCase();
        req.sign =sign;
        req.extData      = "app data";
        sb.append("&sign="+req.sign);
        // The app id is registered with the API before sendReq.
        wxApi.registerApp(wxAppId);
        wxApi.sendReq(req);
    }

    private void requestAliPay() throws IOException {
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (productType == ApiUrls.STATUS_CODE_1001) {
            // Here price is sent as the original decimal string, not converted to fen as in
            // requestWxOrder.
            params.put("price", urlEncode(price));
            params.put("body", urlEncode("取名宝"));
            params.put("subject", urlEncode("解锁中吉名"));
            params.put("BRAND", urlEncode(android.os.Build.MODEL+android.os.Build.MANUFACTURER));
            params.put("client_id", urlEncode("" + new DeviceUuidFactory(this).getDeviceUuid()));
            params.put("APP_Name", urlEncode("Name_Pack_bmf"));
            params.put("Props_Type", propsType);
        } else {
            params.put("price", urlEncode(price));
            params.put("body", urlEncode("取名宝"));
            params.put("subject", urlEncode("解锁大吉名"));
            params.put("BRAND", urlEncode(android.os.Build.MODEL+android.os.Build.MANUFACTURER));
            params.put("client_id", urlEncode("" + new DeviceUuidFactory(this).getDeviceUuid()));
            params.put("APP_Name", urlEncode("Name_Pack_bmf"));
            params.put("Props_Type", propsType);
        }
        String jsonStr = new Gson().toJson(params);
        LogUtils.error("jsonStr--> " + jsonStr);
        byte[] data = jsonStr.getBytes();
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.ALIPAY_SIGNATURE_URL).openConnection();
        conn.setConnectTimeout(3 * 1000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setRequestProperty("Content-Length", data.length + "");
        conn.setRequestProperty("Accept-Charset", "utf-8");
        conn.setDoOutput(true);
        OutputStream outputStream = conn.getOutputStream();
        outputStream.write(data);
        // The response body is passed to PayTask.payV2 unchanged as the order string.
        final String response = HttpUtils.readStream(conn.getInputStream());
        Runnable payRunnable = new Runnable() {



            @Override
            public void run() {
                // 构造PayTask 对象
                LogUtils.error("254");
                LogUtils.error("aliPay1"+response);

                // payV2 blocks until the user finishes in Alipay, which is why it runs inside this
                // Runnable on its own thread. The true argument asks the SDK to show its loading
                // indicator.
                PayTask alipay = new PayTask(UnlockActivity.this);

                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(response, true);
                LogUtils.error(result.toString());
                Message msg = new Message();
                // The value 200 tags a result from this path, and PayResultHandler checks it
                // before reading the map.
                msg.what = 200;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // The thread is started and not joined, so requestAliPay returns before payment ends.
        Thread payThread = new Thread(payRunnable);
        LogUtils.error("266");
        payThread.start();
    }
    public static String urlEncode(String originalString) {
        try {
            // 编码结果未被使用，返回的是原字符串
            URLEncoder.encode(new String(originalString.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        return originalString;
    }
    /**
     * Constructed during activity construction on the main thread, the Handler binds to that
     * thread's Looper, so handleMessage can show toasts and touch views.
     */
    private PayResultHandler handler=new PayResultHandler();
    public class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Map<String, String> payResult = (Map<String, String>) msg.obj;
            LogUtils.errorWithTag("aliPay",payResult.get("result"));
            // Needs what 200 and a non-empty "result" entry. A missing or empty result, for
            // example after the user backs out, gets the generic failure toast.
            if (msg.what == 200&&payResult.get("result")!=null&&!payResult.get("result").equals("")) {
                /**
                 * 判断支付结果
                 */
                String resultInfo =payResult.get("result");
                LogUtils.error(resultInfo.toString() + "123213123");
                Gson gson = new Gson();
                // The result string is JSON. Its alipay_trade_app_pay_response.code decides the
                // outcome below.
                Ali aliPay = gson.fromJson(payResult.get("result"), Ali.class);
                // Codes 9000 and 10000 count as success and set the tier flag from productType,
                // where 1002 means 大吉名 and anything else 中吉名.
                if (aliPay.getAlipay_trade_app_pay_response().getCode().equals("9000")||aliPay.getAlipay_trade_app_pay_response().getCode().equals("10000") ) {
                    Toast.makeText(UnlockActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    PersonStore p=PersonStore.getInstance();
                    if (productType==1002){
                        p.setDajiUnlock(true);
                    }else p.setZhongjiUnlock(true);
                }
                else if(aliPay.getAlipay_trade_app_pay_response().getCode().equals("8000")){
                    Toast.makeText(UnlockActivity.this, "正在处理，请勿重复点击", Toast.LENGTH_SHORT).show();
                }else if(aliPay.getAlipay_trade_app_pay_response().getCode().equals("4000")){
                    Toast.makeText(UnlockActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }else if(aliPay.getAlipay_trade_app_pay_response().getCode().equals("5000")){
                    Toast.makeText(UnlockActivity.this, "请勿重复提交", Toast.LENGTH_SHORT).show();
                }else if(aliPay.getAlipay_trade_app_pay_response().getCode().equals("6001")){
                    Toast.makeText(UnlockActivity.this, "支付失败，请勿中途退出支付", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(UnlockActivity.this, "支付失败，未知错误，请联系客服人员", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(UnlockActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 随机数字串
     *
     * @param length 长度
     */
    private String createNonce(int length) {
        // Appends one random decimal digit per iteration, and leading zeros are kept. For example,
        // length 3 can give "052".
        String sod = "";
        Random rd = new Random();
        for (int index = 0; index < length; index++) {
            String number = rd.nextInt(10) + "";
            sod += number;
        }
        return sod;
    }
    /**
     * 解析微信后台返回的xml报文
     * @param xmlStr
     * @return 节点名到内容的映射，解析失败时为null
     */
    public static Map<String,String> parseXml(String xmlStr){
        // Treats the XML as flat: each element under the root "xml" becomes a map entry of tag
        // name to text. For example, <xml><prepay_id>p1</prepay_id></xml> gives {prepay_id=p1}. A
        // repeated tag overwrites the earlier value.
        try {
            Map<String,String> map=new HashMap<String, String>();
            //创建一个xml解析器
            XmlPullParser pullParser = Xml.newPullParser();
            //将xml文本交给解析器
            pullParser.setInput(new StringReader(xmlStr));
            //获取xml的事件类型
            int eventType = pullParser.getEventType();
            //读取xml文件如果读取的不是文件末尾就继续
            while (eventType != XmlPullParser.END_DOCUMENT){
                //保存节点名称
                String nodeName = pullParser.getName();
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        //根节点之外的节点都保存其内容
                        if(!"xml".equals(nodeName)){
                            // nextText leaves the parser on the matching end tag, so the loop's
                            // next() resumes after the element. An element with child elements
                            // makes nextText throw, which lands in the catch.
                            map.put(nodeName, pullParser.nextText());
                        }
                        break;
                }
                //读取完基本内容再读取下一个
                eventType = pullParser.next();
            }
            return map;
        } catch (Exception e) {
            // Any parse or input error is only logged, and the method then returns null.
            LogUtils.info(e.toString());
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to PayManager after the base handling.
        PayManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
