/*
 * A singleton front end over the WeexHttpClient singleton that adds shared request data before
 * delegating. get and post add appVersion=1 to the parameters, attach the common headers, and pass
 * an empty cookie list. The public httpGet that takes cookies passes them through and adds
 * appVersion only when the caller gives no params. formatParams is a static helper that converts a
 * plain map into RequestParams.
 */
package com.tencent.solromex.weex.network;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Description: weex支持的网络请求，具体请求方法
 */
public class WeexHttpHandler {

    private static final int CONNECT_TIMEOUT = 20 * 1000;

    private static final int READ_TIMEOUT    = 20 * 1000;

    private static volatile WeexHttpHandler mHttpUtil;

    private WeexHttpClient client;

    public static WeexHttpHandler getInstance() {
        if (mHttpUtil == null) {
            synchronized (WeexHttpHandler.class) {
                if (mHttpUtil == null) {
                    mHttpUtil = new WeexHttpHandler();
                }
            }
        }

        return mHttpUtil;
    }


    private WeexHttpHandler(){
        client = WeexHttpClient.getInstance();
    }

    private void httpGet(String url, RequestParams params, final WeexHttpResponseHandler responseHandler){
        // Null params become a new object so the common parameter can be added. A non-null params
        // object belongs to the caller and is modified in place.
        RequestParams requestParams = params==null?new RequestParams():params;
        putCommonParams(requestParams);

        client.get(url,requestParams,getCommonHeaders(),getCommonCookies(), responseHandler);
    }

    /**
     * Supplied params are sent as they are, with no appVersion added. Null or empty cookies become
     * a new empty list.
     */
    public void httpGet(String url, RequestParams params,List<HttpCookie> cookies, final WeexHttpResponseHandler responseHandler){
        RequestParams requestParams = params;
        if (requestParams==null){
            requestParams= new RequestParams();
            putCommonParams(requestParams);
        }
        client.get(url,requestParams,getCommonHeaders(),getCommonCookies(cookies), responseHandler);
    }

    public static RequestParams getCommonParams(String uin, String su){
        return new RequestParams();
    }


    /**
     * url and params must both be non-null: url.contains and putCommonParams dereference them. The
     * common-parameter string goes after "?" when the url has no query and after "&" otherwise.
     */
    private void  httpPost(String url, RequestParams params,final WeexHttpResponseHandler responseHandler){
        String newUrl;
        if (!url.contains("?")) {
            newUrl = new StringBuilder(url).append("?").append(getCommonParams()).toString();
        } else {
            newUrl = new StringBuilder(url).append("&").append(getCommonParams()).toString();
        }

        putCommonParams(params);
        client.post(newUrl, params, getCommonHeaders(), getCommonCookies(), responseHandler);
    }

    public void get(String url, RequestParams params, final  WeexHttpResponseHandler responseHandler){
        httpGet( url,  params,  responseHandler);
    }

    public void post(String url, RequestParams params, final WeexHttpResponseHandler responseHandler){
        httpPost(url,params,responseHandler);
    }

    /**
     * 设置UserAgent
     * @return
     */
    private String getUserAgent(){
        String userAgent = new StringBuffer()
                .toString();
        return userAgent;
    }

    /**
     * A new Headers set is built on every call. WeexHttpClient applies it with builder.headers, so
     * these three headers make up the request's entire header list.
     */
    private Headers getCommonHeaders(){
        return new Headers.Builder()
                .add("User-Agent",getUserAgent())
                .add("Charset", "UTF-8")
                .add("Referer", "https://portal.example/index.shtml")
                .build();
    }

    private List<HttpCookie> getCommonCookies(){
        return getCommonCookies(null);
    }

    /**
     * Null is turned into an empty list so that WeexHttpClient's log lines, which call
     * cookies.size(), get a list.
     */
    private  List<HttpCookie> getCommonCookies(List<HttpCookie> cookies){
        if (cookies==null||cookies.size()==0){
            return new ArrayList<>();
        }
        return cookies;
    }


    public static List<HttpCookie> getCommonCookies(String appName, String accessId, String accessToken){
        List<HttpCookie> httpCookies = new ArrayList<>();
        return httpCookies;
    }


    private void putCommonParams(RequestParams params){
        // put replaces an existing key, so this overrides any appVersion the caller set, storing
        // it as "1".
        params.put("appVersion",  String.valueOf(1));
    }

    /**
     * 获取通用的参数
     */
    private String getCommonParams() {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    /**
     * String.valueOf turns a null key or value into the text "null", so such entries are kept
     * rather than dropped by put. For example, {a: null} yields a=null. A null or empty map gives
     * empty params.
     */
    public static RequestParams formatParams(Map<String,String> params){
        RequestParams result=new RequestParams();
        if (params!=null&&params.size()>0){
            try{
                Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                if (it==null){
                    return result;
                }
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    result.put(String.valueOf(entry.getKey()),String.valueOf(entry.getValue()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return result;
    }

    private void putCommonParams(Map<String, String> params) {
    }

}
