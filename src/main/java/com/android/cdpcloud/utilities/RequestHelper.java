/*
 * Sends requests to the server chosen in UrlAddress and returns the response body as one string.
 * HttpRequest picks HttpsPost when UrlAddress.IP_ADDRESS is the production address and HttpGet
 * otherwise. Both build the URL as UrlAddress.host() plus the path given to the constructor, and
 * both share the static UrlAddress.RESPONSE_SESSION_ID: they send it as a Cookie once it is set,
 * and capture it from Set-Cookie while it is null. Those two methods catch their errors and return
 * null. uploadForm instead takes a full URL, posts a multipart form with an optional file, and
 * lets IOException reach the caller.
 */
package com.android.cdpcloud.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class RequestHelper {

    private final String TAG = "RequestHelper";

    private String mUrl;
    /**
     * Read once at class load and set on each HTTPS connection HttpsPost opens, so host names are
     * checked the platform's default way.
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    // null: the platform's trusted certificate authorities check the server's certificate
    private static X509TrustManager[] xtmArray = null;

    /**
     * Leaves mUrl null, which suits uploadForm because it takes its own URL; HttpGet and HttpsPost
     * would append the text "null" to the host.
     */
    public RequestHelper() {

    }

    public RequestHelper(String url) {

        this.mUrl = url;
    }

    //http请求方法：Get或者Post
    public String HttpRequest() {
        if (UrlAddress.IP_ADDRESS == null) {
            UrlAddress.IP_ADDRESS = UrlAddress.IP_ADDRESS_PRODUCTION;
        }
        // The choice reads IP_ADDRESS only, so when the cdpcloud.server property sends host()
        // elsewhere, the method is still picked by IP_ADDRESS.
        if (UrlAddress.IP_ADDRESS.equals(UrlAddress.IP_ADDRESS_PRODUCTION)) {
            return HttpsPost();
        } else {
            return HttpGet();
        }
    }

    // Http Get Request
    public String HttpGet() {
        // 利用URL
        String result = null;
        HttpURLConnection httpConnection = null;
        InputStreamReader isr = null;

        URL url = null;

        try {
            // The log shows IP_ADDRESS + mUrl, while the request goes to host() + mUrl; the two
            // differ when the cdpcloud.server property is set.
            Log.e(TAG, "HttpGet url:" + UrlAddress.IP_ADDRESS + mUrl);
            url = new URL(UrlAddress.host() + mUrl);
            httpConnection = (HttpURLConnection) url.openConnection();

            // http的头信息
            if (UrlAddress.RESPONSE_SESSION_ID != null) {
                httpConnection.setRequestProperty("Cookie", UrlAddress.RESPONSE_SESSION_ID);
            }
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            // 设置Timeout
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(20000);

            // 获得sessionid
            if (UrlAddress.RESPONSE_SESSION_ID == null) {
                // getHeaderField sends the request and reads the response headers, so the cookie,
                // content type and timeouts must be set above it; setting a request property after
                // this throws IllegalStateException. With no Set-Cookie in the response the field
                // stays null, and the next request tries again.
                UrlAddress.RESPONSE_SESSION_ID = httpConnection.getHeaderField("Set-Cookie");
            }

            // 获取服务返回来的所有信息
            isr = new InputStreamReader(httpConnection.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a body of lines "ab" and "cd" comes back as
            // "abcd".
            while ((line = br.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        } catch (MalformedURLException e) {
            Log.e(TAG, "URL error:" + UrlAddress.IP_ADDRESS + mUrl);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Open http connection error.");
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                // 关闭服务链接
                httpConnection.disconnect();
            }

            // 关闭流
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e(TAG, "Close InputStreamReader error.");
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "Http Get Result:" + result);
        return result;
    }

    //Http Https Request
    public String HttpsPost() {
        String result = null;

        HttpURLConnection httpsConnection = null;
        URL url = null;
        InputStreamReader isr = null;
        SSLContext sslContext;


        try {
            Log.e(TAG, "HttpsPost url:" + UrlAddress.IP_ADDRESS + mUrl);
            url = new URL(UrlAddress.host() + mUrl);
            httpsConnection = (HttpURLConnection) url.openConnection();

            // Only https URLs get the TLS setup; an http URL from host() skips it and is sent with
            // the same headers.
            if (httpsConnection instanceof HttpsURLConnection) {
                sslContext = SSLContext.getInstance("TLS");
                KeyManager[] km = new KeyManager[0];

                // Empty key managers mean no client certificate is presented; a new context is
                // built on every call.
                sslContext.init(km, xtmArray, new SecureRandom());

                SSLSocketFactory ssf = sslContext.getSocketFactory();

                ((HttpsURLConnection) httpsConnection).setSSLSocketFactory(ssf);
                ((HttpsURLConnection) httpsConnection).setHostnameVerifier(HOSTNAME_VERIFIER);
            }

            // http的头信息
            if (UrlAddress.RESPONSE_SESSION_ID != null) {
                httpsConnection.setRequestProperty("Cookie", UrlAddress.RESPONSE_SESSION_ID);
            }
            httpsConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // With output enabled, HttpURLConnection sends the request as POST, here with an empty
            // body.
            httpsConnection.setDoOutput(true);
            // 设置Timeout
            httpsConnection.setConnectTimeout(20000);
            httpsConnection.setReadTimeout(20000);

            // 获得sessionid
            if (UrlAddress.RESPONSE_SESSION_ID == null) {
                // Same rule as in HttpGet: this call connects, so the TLS and header settings
                // above must come first.
                UrlAddress.RESPONSE_SESSION_ID = httpsConnection.getHeaderField("Set-Cookie");
            }

            // 获取服务返回来的所有信息
            isr = new InputStreamReader(httpsConnection.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            StringBuffer strBuffer = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                strBuffer.append(line);
            }
            result = strBuffer.toString();
        } catch (MalformedURLException e) {
            Log.e(TAG, "URL error:" + UrlAddress.IP_ADDRESS + mUrl);
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "Open https connection error.");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            if (httpsConnection != null) {
                // 关闭服务链接
                httpsConnection.disconnect();
            }

            // 关闭流
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    Log.e(TAG, "Close InputStreamReader error.");
                    e.printStackTrace();
                }
            }
        }
        Log.d(TAG, "Http Get Result:" + result);
        return result;
    }

    /**
     * Builds the body as three byte blocks: one part per params entry plus the file part's
     * headers, then the raw file bytes, then the closing boundary. params must not be null, and
     * the part order follows the map's iteration order.
     */
    public String uploadForm(Map<String, String> params, String fileFormField, File file, String newFileName, String requestUrl) throws IOException {
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        boolean flag;
        if (file == null) {    //确定是否需要上传文件
            flag = false;
        } else {
            flag = true;
        }
        if (newFileName == null || newFileName.trim().equals("")) {
            if (flag) {
                newFileName = file.getName();
            } else {
                newFileName = "";
            }
        }

        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(LINE_END);
            sb.append(LINE_END);
            // A null value is appended as the text "null".
            sb.append(params.get(key)).append(LINE_END);
        }

        if (flag) {
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"").append(fileFormField).append("\"; filename=\"").append(newFileName).append("\"").append(LINE_END);
            // Every file part is labelled image/jpeg, whatever the file holds.
            sb.append("Content-Type: image/jpeg").append(LINE_END); // 图片类型
            sb.append(LINE_END);
        }
        // Content-Length counts bytes, not chars, so the text is encoded first; a two-character
        // Chinese value adds 6 UTF-8 bytes.
        byte[] head_info = sb.toString().getBytes("UTF-8");
        // The leading CRLF ends the file data. end_data is always 2+2+36+2+2 = 44 bytes, so a
        // 200-byte head and a 5000-byte file declare 5244.
        byte[] end_data = (LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8");

        URL uri = new URL(requestUrl);
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();

        conn.setRequestMethod("POST");


        // Sends the shared session cookie so the upload joins the session that HttpGet or
        // HttpsPost started; this response never updates it.
        conn.setRequestProperty("Cookie", UrlAddress.RESPONSE_SESSION_ID);

        conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);
        if (flag) {
            conn.setRequestProperty("Content-Length", String.valueOf(head_info.length + file.length() + end_data.length));
        } else {
            conn.setRequestProperty("Content-Length", String.valueOf(head_info.length + end_data.length));
        }

        conn.setDoOutput(true);
        conn.setDoInput(true);
        // getOutputStream connects, so every request property must be set before it.
        OutputStream out = conn.getOutputStream();
        try {
            out.write(head_info);
            if (flag) {
                byte[] bytes = new byte[1024];
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(bytes)) != -1) {
                        out.write(bytes, 0, len);     //写入图片
                    }
                } finally {
                    in.close();
                }
            }
            out.write(end_data);
        } finally {
            out.close();
        }

        // Status 400 or above makes getInputStream throw IOException, which propagates to the
        // caller.
        InputStreamReader isr = new InputStreamReader(conn.getInputStream());
        BufferedReader br = new BufferedReader(isr);
        StringBuffer strBuffer = new StringBuffer();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                strBuffer.append(line);
            }
        } finally {
            br.close();
            conn.disconnect();
        }

        String response = strBuffer.toString();
        Log.e(TAG, "response:" + response);

        return response;
    }
}
