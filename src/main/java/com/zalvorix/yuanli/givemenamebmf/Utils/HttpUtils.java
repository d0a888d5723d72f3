/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection and turns the reply bytes into
 * a String, with helpers that read a stream and build a form body. postForm builds its body with
 * buildQueryString and reads a 200 reply through readStreamSafe. getAsync and postAsync run
 * httpGet and httpPost on a new Thread and pass the text to a StringCallback on that thread.
 * postAsyncLogged makes its own POST and reports through a ResultListener. Exceptions are caught
 * inside, so callers get a fixed text, an empty string, null or an onError call instead, depending
 * on the method.
 */
package com.zalvorix.yuanli.givemenamebmf.Utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    /**
     * Shared connect and read timeout for httpGet, httpPost and postAsyncLogged. postForm sets
     * only a 3000 ms connect timeout.
     */
    private static final int TIMEOUT_MS = 5_000;

    /** 获取接口数据（字符串） */
    public static String readStream(InputStream inStream) {
        // Reads to the end of the stream and decodes with the platform default charset. On
        // IOException the fixed failure text is returned instead, so callers cannot tell it apart
        // from a body with the same text. The stream is closed either way.
        ByteArrayOutputStream bos;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            byte[] content = bos.toByteArray();
            return new String(content);
        } catch (IOException e) {
            e.printStackTrace();
            return "获取数据失败。";
        } finally {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts form as an application/x-www-form-urlencoded body and returns the reply text only for
     * status 200. Any other status gives "-1", and an IOException gives "err: " plus its message.
     * charset only chooses how URLEncoder encodes the values; the finished body becomes bytes with
     * the platform default charset. Example: {"a":"x y"} with "UTF-8" sends a=x+y with
     * Content-Length 5.
     */
    public static String postForm(String urlStr, Map<String, String> form, String charset) {
        StringBuffer sb = buildQueryString(form, charset);
        byte[] body = sb.toString().getBytes();

        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set here; no read timeout is set, unlike TIMEOUT_MS in
            // the other requests.
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);// 允许输入流
            conn.setDoOutput(true);// 允许输出流
            conn.setRequestMethod("POST"); // 请求方式
            conn.setUseCaches(false); // 禁止POST缓存
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // POST的内容类型
            conn.setRequestProperty("Content-Length", String.valueOf(body.length)); // 内容长度

            OutputStream os = conn.getOutputStream(); // 打开输出流
            os.write(body);// POST内容
            os.close();
            // getResponseCode sends the written body and waits for the status line; the reply body
            // is read only after this.
            int code = conn.getResponseCode();

            LogUtils.error(code + "response");

            // 如果请求成功,返回内容
            if (code == HttpURLConnection.HTTP_OK) {
                // try-with-resources closes the stream, because readStreamSafe leaves it open.
                try (InputStream in = conn.getInputStream()) {
                    return HttpUtils.readStreamSafe(in);
                }
            }

        } catch (IOException e) {
            return "err: " + e.getMessage().toString();
        }

        return "-1";
    }

    /**
     * Joins the entries as key=value pairs separated by '&' in the map's iteration order. Only the
     * values pass through URLEncoder; keys go in as they are. For an empty map, sb is empty and
     * deleteCharAt(-1) throws, so the catch prints it and an empty buffer is returned, which gives
     * an empty body. If encoding an entry throws partway, the text built so far comes back with
     * its trailing '&' still in place.
     */
    public static StringBuffer buildQueryString(Map<String, String> form, String encode){
        StringBuffer sb = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode)).append("&");
            }
            // 去掉最后的"&"
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }
    /**
     * Same read loop as readStream, but an IOException mid-read keeps the bytes read so far, and
     * the stream is not closed here, so the caller must close it. Decodes with the platform
     * default charset.
     */
    public static String readStreamSafe(InputStream inStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] content = bos.toByteArray();
        return new String(content);
    }

    /**
     * Gets the reply text of getAsync or postAsync on the worker thread that made the request.
     */
    public interface StringCallback {
        void onResult(String result);
    }

    /**
     * 异步get请求
     */
    public static void getAsync(final String url, final StringCallback callback) {
        // Starts one new Thread per call. A null callback drops the result. A failed httpGet
        // passes null to the callback, and an exception thrown by the callback itself is caught
        // and printed here.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = httpGet(url);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void postAsync(final String url, final String param,
                                 final StringCallback callback) throws Exception {
        // Same as getAsync but with httpPost, so a failed request reaches the callback as "" or as
        // the lines read before the failure.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = httpPost(url, param);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Used by postAsyncLogged; both methods run on its worker thread.
     */
    public interface ResultListener {
        public void onSuccess(String msg);

        public void onError(String msg);

    }

    /**
     * POSTs param over a plain URLConnection: no method is set, and setDoOutput(true) is what
     * makes an HTTP connection send POST. Reply lines are joined without line breaks. listener
     * must not be null, because onError and onSuccess are called on it directly.
     */
    public static void postAsyncLogged(final String url, final String param,
                                       final ResultListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                PrintWriter out = null;
                BufferedReader in = null;
                String result = "";
                Log.e("123", "run");
                try {
                    URL realUrl = new URL(url);
                    // 打开和URL之间的连接
                    URLConnection conn = realUrl.openConnection();
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setConnectTimeout(TIMEOUT_MS);
                    // 设置通用的请求属性
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
                    // 发送POST请求必须设置如下两行
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // 获取URLConnection对象对应的输出流
                    out = new PrintWriter(conn.getOutputStream());
                    // 发送请求参数
                    out.print(param);
                    // flush输出流的缓冲
                    out.flush();
                    // 定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        result += line;
                    }

                    Log.e("123", "result" + result);
                } catch (Exception e) {
                    // The return still runs the finally block, so a failed close after this can
                    // call onError a second time.
                    listener.onError(e.toString());
                    e.printStackTrace();
                    return;
                } finally {
                    // 使用finally块来关闭输出流、输入流
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException ex) {
                        // This does not end the method: after a successful read, a close failure
                        // reports onError and then falls through to onSuccess as well.
                        listener.onError(ex.toString());
                    }
                }
                // Reached after the finally block once the answer is read; a failed request has
                // returned above with onError alone.
                listener.onSuccess(result);
            }
        }).start();
    }

    /**
     * Returns the body of a 200 reply decoded with the platform default charset. Any other status
     * or any exception gives null. The finally block closes whatever was opened and disconnects.
     */
    public static String httpGet(String url) {

        HttpURLConnection con = null;
        InputStream is = null;
        ByteArrayOutputStream bytestream = null;
        String result = null;
        try {
            URL httpurl = new URL(url);
            con = (HttpURLConnection) httpurl.openConnection();
            con.setReadTimeout(TIMEOUT_MS);
            con.setConnectTimeout(TIMEOUT_MS);
            con.setRequestMethod("GET");
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");

            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = con.getInputStream();
                int length = -1;
                byte[] buffer = new byte[128];
                bytestream = new ByteArrayOutputStream();
                while ((length = is.read(buffer)) != -1) {
                    bytestream.write(buffer, 0, length);
                }
                bytestream.flush();
                result = bytestream.toString();
            } else {
                // Thrown only to reach the catch below, which leaves result null.
                throw new RuntimeException(" responseCode is not 200 ... ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (bytestream != null)
                    bytestream.close();
            } catch (IOException e) {
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return result;

    }

    /**
     * POSTs param as form data and joins the reply lines without line breaks. A null or blank
     * param sends no body at all. Any exception is printed and result is returned as it stands, so
     * a failure gives "" or the lines read so far. A status of 400 or higher makes getInputStream
     * throw, which ends the same way.
     */
    public static String httpPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            // 设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // This is a separate header, not part of Content-Type, and PrintWriter below still
            // writes with the platform default charset.
            conn.setRequestProperty("charset", "utf-8");
            conn.setUseCaches(false);
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 超时时间
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            if (param != null && !param.trim().equals("")) {
                out = new PrintWriter(conn.getOutputStream());
                out.print(param);
                out.flush();
            }
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
