/*
 * Performs blocking HTTP GET and JSON POST requests and returns the whole response body as one
 * string, or null when any step fails. Both request methods apply this instance's timeouts and
 * pass the response stream to readStream, which decodes it as UTF-8. Timeouts changed through the
 * setters affect only requests made afterwards.
 */
package com.tencent.gcloud.transceivertool.util;

import com.tencent.gcloud.transceivertool.constant.ConfigConsts;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Milliseconds: 3000 lets a request wait about three seconds to connect and up to three
     * seconds on each blocking read.
     */
    private int mConnectTimeout = 3000;
    private int mReadTimeout = 3000;

    public void setmConnectTimeout(int connetTimeout) {
        this.mConnectTimeout = connetTimeout;
    }

    public void setmReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    /**
     * No request method is set, so HttpURLConnection's default GET is used. Every failure is
     * printed and gives null, including an HTTP error status, for which getInputStream throws.
     */
    public String get(String strUrl) {
        HttpURLConnection conn = null;
        InputStream is = null;
        String ret = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            is = new BufferedInputStream(conn.getInputStream());
            ret = readStream(is);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // close input stream
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        } 
        return ret;
    }

    /**
     * Sends jsonReq as the body. Failures are logged through LogUtil.e under the shared tag
     * instead of printed, and give null.
     */
    public String post(String strUrl, String jsonReq) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        String ret = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(mConnectTimeout);
            urlConnection.setReadTimeout(mReadTimeout);
            urlConnection.setRequestMethod("POST");

            //request head 
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("accept", "application/json");

            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            //data post
            OutputStream out = urlConnection.getOutputStream();
            out.write(jsonReq.getBytes());
            out.flush();
            out.close();

            in = new BufferedInputStream(urlConnection.getInputStream());
            ret = readStream(in);
        } catch (Exception ex) {
            LogUtil.e(ConfigConsts.LOG_TAG, "[HttpUtil.post]\n" + ex.toString());
        }
        finally {
            // close input stream
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        return ret;
    }

    /**
     * Line breaks are dropped, so a body with the two lines "a" and "b" comes back as "ab". An
     * empty body gives an empty string.
     */
    private String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(is,"UTF-8"));
        for (String line = r.readLine(); line != null; line =r.readLine()){
            sb.append(line);
        }
        is.close();
        return sb.toString();
    }
}
