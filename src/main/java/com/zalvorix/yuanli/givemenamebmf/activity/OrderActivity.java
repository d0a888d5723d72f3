/*
 * Creates a payment order for one of two name tiers and completes it through either the WeChat or
 * the Alipay SDK. onCreate reads the tier ("flag"), price and payment method from the Intent and
 * starts a background thread. The WeChat path posts order data to the server, parses the returned
 * XML into a map, signs a PayReq and hands it to the WeChat app. The Alipay path posts to a
 * signature endpoint and passes the returned order string to PayTask, whose result comes back to
 * the main thread through PayResultHandler; that handler shows the outcome and, on success,
 * unlocks the paid tier in the PersonStore singleton. The flag set in onCreate is read by both
 * payment paths and by the result handler.
 */
package com.zalvorix.yuanli.givemenamebmf.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.zalvorix.yuanli.givemenamebmf.MyApp;
import com.zalvorix.yuanli.givemenamebmf.R;
import com.zalvorix.yuanli.givemenamebmf.Utils.DeviceUuidFactory;
import com.zalvorix.yuanli.givemenamebmf.Utils.HttpUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.LogUtils;
import com.zalvorix.yuanli.givemenamebmf.Utils.Md5Utils;
import com.zalvorix.yuanli.givemenamebmf.Utils.PersonStore;
import com.zalvorix.yuanli.givemenamebmf.ApiUrls;
import com.zalvorix.yuanli.givemenamebmf.base.BaseActivity;
import com.zalvorix.yuanli.givemenamebmf.bean.Ali;
import com.zalvorix.yuanli.givemenamebmf.bean.WxOrder;

import java.io.IOException;
import java.io.InputStream;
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

public class OrderActivity extends BaseActivity {

    private TextView codeTv;
    private ImageView codeIv;
    private ImageView codeSure;
    /**
     * Tier code from the Intent: 1002 selects 大吉名, any other value (default 1001) selects 小吉名.
     */
    private int flag;

    //微信支付---------------------
    private String wxAppId = "YOUR_WX_APP_ID";
    //商户号
    private String mchId = "YOUR_MCH_ID";
    // "API密钥"
    private String apiKey = "YOUR_API_KEY";

    private IWXAPI wxApi;
    /**
     * Flat tag-to-text map parsed from the order XML; payWithWx reads appid, mch_id and prepay_id
     * from it.
     */
    private Map<String, String> payParams;
    private String prepayId;
    /**
     * Timestamp returned by the order server; it is both sent in the PayReq and included in the
     * signature, so the two uses must carry the same value.
     */
    private String timestamp;
    private String xml;
    private String act;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and handleMessage may update views.
     */
    private PayResultHandler handler = new PayResultHandler();
    /**
     * Decimal price string; the WeChat path converts it to hundredths, while the Alipay path sends
     * it unchanged.
     */
    private String price;
    private String nameType; //产品类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        codeTv = findViewById(R.id.code_tv);
        codeSure = findViewById(R.id.code_sure);
        codeIv = findViewById(R.id.code_iv);

        codeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 1001);
        price = intent.getStringExtra("price");

        if (flag == 1002) {
            nameType = "大吉名";
        } else {
            nameType = "小吉名";
        }


        // Only the exact string "wx" selects WeChat; any other value, including a missing extra,
        // takes the Alipay path.
        act = intent.getStringExtra("act");
        if ("wx".equals(act)) {
            // Network calls must run off the main thread; an IOException is only logged, so the
            // screen just stays as it is.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestWxOrder();
                    } catch (IOException e) {
                        LogUtils.error(e.toString());
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestAliPay();
                    } catch (IOException e) {
                        LogUtils.error(e.toString());
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Posts the order parameters as JSON to the WeChat order endpoint and reads back a WxOrder
     * holding a timestamp and an XML payload. It parses that XML into payParams and then calls
     * payWithWx on this same background thread. It throws IOException on connection or read
     * failure.
     */
    private void requestWxOrder() throws IOException {

        LogUtils.error("微信");
        //访问服务器获得 支付订单的参数
        Map<String, Object> orderParams = new HashMap<>();
        if (flag == ApiUrls.STATUS_CODE_1001) {
            // price must be a parseable decimal string. Math.round matters here: a plain int cast
            // would turn 0.29 * 100 = 28.999999999999996 into 28, while rounding gives 29.
            orderParams.put("price", (int) Math.round(Double.parseDouble(price) * 100));
            orderParams.put("body", "取名宝");
            orderParams.put("ip", urlEncode("127.0.0.1"));
            orderParams.put("BRAND", urlEncode(Build.MODEL + Build.MANUFACTURER));
            orderParams.put("client_id", urlEncode(new DeviceUuidFactory(this).getDeviceUuid() + ""));
            orderParams.put("APP_Name", urlEncode("Name_Pack_bmf"));
            orderParams.put("Props_Type", nameType);
        } else {
            orderParams.put("price", (int) Math.round(Double.parseDouble(price) * 100));
            orderParams.put("body", "取名宝");
            orderParams.put("ip", urlEncode("127.0.0.1"));

            orderParams.put("BRAND", urlEncode(Build.MODEL + Build.MANUFACTURER));
            orderParams.put("client_id", urlEncode(new DeviceUuidFactory(this).getDeviceUuid() + ""));
            orderParams.put("APP_Name", urlEncode("Name_Pack_bmf"));
            orderParams.put("Props_Type", nameType);
        }

        LogUtils.error(orderParams.toString());

        // The request body is this map's JSON text, turned into bytes with the platform default
        // charset by getBytes().
        String jsonStr = new Gson().toJson(orderParams);

        byte[] data = jsonStr.getBytes();
        URL url = new URL(ApiUrls.WECHAT_ORDER_URL);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // 设置请求的超时时间
        httpURLConnection.setConnectTimeout(3000);
        // 设置请求方式
        httpURLConnection.setRequestMethod("POST");
        //设置发送内容类型
        httpURLConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        // Content-Length is the byte count, which is larger than the character count for the
        // Chinese text in the body.
        httpURLConnection.setRequestProperty("Content-Length", data.length + "");
        httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");

        //打开输出模式
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();
        //提交数据
        outputStream.write(data);

        // Reading the input stream completes the request and waits for the reply; an error status
        // of 400 or above makes getInputStream throw IOException.
        InputStream inputStream = httpURLConnection.getInputStream();
        String result = HttpUtils.readStream(inputStream);
        Gson gson = new Gson();

        LogUtils.error("result--> " + result);
        LogUtils.error("price--> " + price);
        LogUtils.error("nametype--> " + nameType);
        LogUtils.error("params--> " + orderParams.toString());

        WxOrder wxOrder = gson.fromJson(result, WxOrder.class);
        timestamp = wxOrder.getTimestamp();
        xml = wxOrder.getXml();
        // parseXml turns the flat XML into a tag-to-text map; prepay_id is also kept in its own
        // field.
        payParams = OrderActivity.parseXml(xml);

        prepayId = payParams.get("prepay_id");

        LogUtils.error("wxorder--> " + wxOrder.toString());

        // Runs on this background thread, not the main thread.
        payWithWx();
    }

    /**
     * Signs and sends a WeChat PayReq built from payParams and timestamp, so requestWxOrder must
     * have filled both first. It records the tier in the shared static ApiUrls.STATUS_CODE_DEFAULT
     * before sending and finishes the activity once the request is handed over. If MyApp returns
     * no IWXAPI, nothing is sent and the screen stays open.
     */
    public void payWithWx() {

        if (flag == ApiUrls.STATUS_CODE_1001) {
            ApiUrls.STATUS_CODE_DEFAULT = ApiUrls.STATUS_CODE_1001;
        } else {
            ApiUrls.STATUS_CODE_DEFAULT = ApiUrls.STATUS_CODE_1002;
        }

        wxApi = MyApp.getWxApi();
        // 通过微信APPID获取IWXAPI

        if (wxApi != null) {

            PayReq req = new PayReq();
            //封装PayReq的参数并生成签名

            String noncestr = randomDigits(16);
            //随机字符串
            req.appId = payParams.get("appid");
            req.partnerId = payParams.get("mch_id");
            req.prepayId = payParams.get("prepay_id");
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = "Sign=WXPay";

            // The signature string lists the six fields as key=value pairs in ascending key order,
            // joined with &, then appends key=<apiKey>, e.g.
            // appid=A&noncestr=N&package=Sign=WXPay&partnerid=M&prepayid=P&timestamp=T&key=K. A
            // change in order, key name or any value gives a different hash from the one the
            // payment service computes.
            StringBuffer signStr = new StringBuffer();
            signStr.append("appid");
            signStr.append("=");

            signStr.append(req.appId);
            signStr.append("&");
            signStr.append("noncestr");
            signStr.append("=");
            signStr.append(req.nonceStr);
            signStr.append("&");
            signStr.append("package");
            signStr.append("=");
            signStr.append(req.packageValue);
            signStr.append("&");
            signStr.append("partnerid");
            signStr.append("=");
            signStr.append(req.partnerId);
            signStr.append("&");
            signStr.append("prepayid");
            signStr.append("=");
            signStr.append(req.prepayId);
            signStr.append("&");
            signStr.append("timestamp");
            signStr.append("=");
            signStr.append(req.timeStamp);
            signStr.append("&");
            signStr.append("key=");
            signStr.append(apiKey);

            // The signature is the upper-case hex MD5 of the whole string built above.
            req.sign = Md5Utils.md5Hex(signStr.toString()).toUpperCase();
            req.extData = "app data"; // optional
            signStr.append("&sign=" + req.sign);

            // Registers the app id with the SDK before the request is sent.
            wxApi.registerApp(wxAppId);
            // 调用API
            wxApi.sendReq(req);
            finish();
        }
    }

    /**
     * Posts the order parameters as JSON to the Alipay signature endpoint and uses the whole
     * response body as the order string for PayTask. The payment itself then runs on a further
     * thread, and its result reaches PayResultHandler as a message with what = 200.
     */
    private void requestAliPay() throws IOException {
        //访问服务器请求生成订单使用的签名
        LinkedHashMap<String, String> orderParams = new LinkedHashMap<>();

        if (flag == ApiUrls.STATUS_CODE_1001) {
            orderParams.put("price", urlEncode(price));
            orderParams.put("body", urlEncode("取名宝"));
            // Only the subject text differs between the tiers; the other keys match in both
            // branches.
            orderParams.put("subject", urlEncode("解锁中吉名"));
            orderParams.put("BRAND", urlEncode(Build.MODEL + Build.MANUFACTURER));
            orderParams.put("client_id", urlEncode(new DeviceUuidFactory(this).getDeviceUuid() + ""));
            orderParams.put("APP_Name", urlEncode("Name_Pack_bmf"));
            orderParams.put("Props_Type", nameType);

        } else {
            orderParams.put("price", urlEncode(price));
            orderParams.put("body", urlEncode("取名宝"));
            orderParams.put("subject", urlEncode("解锁大吉名"));
            orderParams.put("BRAND", urlEncode(Build.MODEL + Build.MANUFACTURER));
            orderParams.put("client_id", urlEncode(new DeviceUuidFactory(this).getDeviceUuid() + ""));
            orderParams.put("APP_Name", urlEncode("Name_Pack_bmf"));
            orderParams.put("Props_Type", nameType);
        }

        String jsonStr = new Gson().toJson(orderParams);
        LogUtils.error("jsonStr--> " + jsonStr);

        byte[] data = jsonStr.getBytes();
        URL url = new URL(ApiUrls.ALIPAY_SIGNATURE_URL);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // 设置请求的超时时间
        httpURLConnection.setConnectTimeout(3000);
        // 设置请求方式
        httpURLConnection.setRequestMethod("POST");
        //设置发送内容类型
        httpURLConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        httpURLConnection.setRequestProperty("Content-Length", data.length + "");
        httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");

        //打开输出模式
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();
        //提交数据
        outputStream.write(data);


        InputStream inputStream = httpURLConnection.getInputStream();
        String response = HttpUtils.readStream(inputStream);

        //支付宝必须在线程里进行耗时的操作
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.error("254");
                LogUtils.error("aliPay1" + response);
                PayTask alipay = new PayTask(OrderActivity.this);
                // payV2 blocks until the payment flow ends and returns a map of result fields; the
                // handler reads its "result" entry.
                Map<String, String> result = alipay.payV2(response, true);
                LogUtils.error(result.toString());

                // Passes the result to the main thread, where views can be updated.
                Message msg = new Message();
                msg.what = 200;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        LogUtils.error("266");
        payThread.start();
    }

    /**
     * 使用UTF-8对文本进行URL编码
     * <p>
     * 编码结果不被使用，始终返回原始字符串
     * </p>
     */
    public static String urlEncode(String toEncode) {
        try {
            URLEncoder.encode(new String(toEncode.getBytes(),
                    "UTF-8"), "UTF-8");
        } catch (Exception e) {
        }
        return toEncode;
    }

    /**
     * Builds a string of the given number of random decimal digits, e.g. length 3 might give
     * "047"; leading zeros are kept because the result is a string, not a number.
     */
    private String randomDigits(int length) {
        String res = "";
        Random rand = new Random();
        for (int i = 0; i < length; i++) {
            res += rand.nextInt(10);
        }
        return res;
    }

    /**
     * Reads a flat XML document into a map from each element name to its text, skipping the root
     * element named "xml". For example, <xml><appid>A</appid><prepay_id>P</prepay_id></xml> gives
     * {appid=A, prepay_id=P}. A repeated element name keeps its last value. Any parse error,
     * including a child element nested inside a value element (which nextText rejects), makes the
     * method return null rather than a partial map.
     */
    public static Map<String, String> parseXml(String xml) {
        Map<String, String> map = null;
        try {
            map = new HashMap();
            XmlPullParser pullParser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            pullParser.setInput(new StringReader(xml)); //设置输入流
            int eventType = pullParser.getEventType(); //产生第一个事件

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName(); //获取节点名称
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (!"xml".equals(nodeName)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the next() below moves past that tag.
                            String nodeValue = pullParser.nextText(); //获取节点的值
                            map.put(nodeName, nodeValue);
                            break;
                        }
                    // The root start tag falls through to here and adds nothing to the map.
                    default:
                        break;
                }
                eventType = pullParser.next(); //下一个事件
            }
        } catch (Exception e) {
            LogUtils.info(e.toString());
            map = null;
        }
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * ----------------------------------------------支付宝的回调
     *
     */

    public class PayResultHandler extends Handler {

        /**
         * Runs on the main thread for each posted message, and msg.obj must be the map returned by
         * payV2. The "result" entry is JSON parsed into Ali, and its response code picks the
         * outcome: 9000 or 10000 count as paid, 8000, 4000, 5000 and 6001 each show their own
         * message, and any other code shows a generic failure.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Map<String, String> result = (Map<String, String>) msg.obj;

            LogUtils.errorWithTag("aliPay", result.get("result"));

            // A missing or empty result string is shown as a failed payment without any parsing.
            if (msg.what == 200 && (result.get("result") != null) && (!result.get("result").equals(""))) {
                LogUtils.error(result.get("result").toString() + "123213123");
                Ali ali = new Gson().fromJson(result.get("result"), Ali.class);

                if (ali.getAlipay_trade_app_pay_response().getCode().equals("9000") ||
                        ali.getAlipay_trade_app_pay_response().getCode().equals("10000")) {

                    Toast.makeText(OrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // Hides the status text so that only the success image remains.
                    codeTv.setVisibility(View.GONE);

                    codeIv.setImageResource(R.mipmap.success);

                    // The unlock is stored in the shared PersonStore singleton: flag 1002 sets the
                    // daji unlock, any other flag the zhongji unlock.
                    PersonStore personStore = PersonStore.getInstance();
                    if (flag == 1002) {
                        personStore.setDajiUnlock(true);
                    } else {
                        personStore.setZhongjiUnlock(true);
                    }
                } else if (ali.getAlipay_trade_app_pay_response().getCode().equals("8000")) {
                    Toast.makeText(OrderActivity.this, "正在处理，请勿重复点击", Toast.LENGTH_SHORT).show();
                    codeTv.setText("正在处理，请勿重复点击");
                } else if (ali.getAlipay_trade_app_pay_response().getCode().equals("4000")) {
                    Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    codeTv.setText("支付失败");
                } else if (ali.getAlipay_trade_app_pay_response().getCode().equals("5000")) {
                    Toast.makeText(OrderActivity.this, "请勿重复提交", Toast.LENGTH_SHORT).show();
                    codeTv.setText("请勿重复提交");
                } else if (ali.getAlipay_trade_app_pay_response().getCode().equals("6001")) {
                    Toast.makeText(OrderActivity.this, "支付失败，请勿中途退出支付", Toast.LENGTH_SHORT).show();
                    codeTv.setText("支付失败，请勿中途退出支付");
                } else {
                    Toast.makeText(OrderActivity.this, "支付失败，未知错误，请联系客服人员", Toast.LENGTH_SHORT).show();
                    codeTv.setText("支付失败，未知错误，请联系客服人员");
                }
            } else {
                Toast.makeText(OrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                codeTv.setText("支付失败");
            }


        }
    }
}
