/*
 * Downloads configuration text over HTTP with TVKHttpProcessorFactory's synchronous GET, retrying
 * with growing connect timeouts. downloadConfig tries the given URL up to three times, then a
 * backup URL from getBkDomain up to twice. It returns the first body it gets and rethrows the last
 * IOException when every attempt fails. downloadLogoConfig retries a single URL twice. Each
 * attempt takes its timeout from connectTimeOut by attempt index, so no retry count may exceed
 * that array's length. A separate helper reads an HttpURLConnection body and ungzips it when the
 * server marks it as gzip.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHttpProcessorFactory;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Description: 负责请求和下载配置
 * <p>
 */
public class TVKConfigFetch
{
    private static final String TAG = "TVKPlayer[TVKConfigFetch.java]";
    
    // 连接超时时间(ms)
    public static final int[] connectTimeOut = { 5000, 5000, 10000 };
    // 每个域名的重试次数：第一个为正常域名；第二个为bk备用域名
    private static final int[] retryTimes = { 3, 2 };
    
    /**
     * Built once when the class is initialised, from the app version name, the Android release and
     * the device model; the application context is read at that moment.
     */
    private static String defaultUserAgent = "qqlive4Android/"
            + TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()) + "  Dalvik (Android "
            + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL + ")";
            
    /**
     * getBkDomain puts a dot after the backup prefix only for this host; every other host gets the
     * bare prefix, e.g. a.example.com becomes bka.example.com.
     */
    private static final String SPECIAL_DOMAIN = "zb.v.qq.com";
    private static final String bakPrefix = "bk";
    private static final String bakSpecialPrefix = "bk.";
    
    private static final int secondConnTimeOut = 5 * 1000;
    private static final int thirdConnTimeOut = 10 * 1000;
    private static final int firstConnTimeOut = 5 * 1000;
    
    /**
     * 从服务器下载配置信息，如果下载失败，尝试备用域名。
     * 
     * @param normalDomain
     * @return String 配置信息
     * @throws IOException 所有尝试都失败时抛出最后一次的异常
     */
    public static String downloadConfig(String normalDomain) throws IOException
    {
        IOException exception = null;
        String responseData;
        // Pass 0 uses the caller's URL and pass 1 the backup URL; retryTimes gives 3 and 2
        // attempts, so five requests at most.
        for (int j = 0; j < 2; j++)
        {
            
            String urlTemp = (j == 1) ? getBkDomain(normalDomain) : normalDomain;
            
            // Attempt i uses connectTimeOut[i], so the first host waits 5000, 5000 then 10000 ms
            // and the backup host 5000 then 5000 ms; a retry count above 3 would index past the
            // array.
            for (int i = 0; i < retryTimes[j]; i++)
            {
                try
                {
                    // The body bytes are decoded with the platform default charset; only
                    // IOException is caught, so any other exception ends all retries at once.
                    responseData = new String(TVKHttpProcessorFactory.getInstance().getSync(urlTemp, null, connectTimeOut[i]).mData);
                    return responseData;
                }
                catch (IOException e)
                {
                    exception = e;
                }
            }
        }
        // Reached only when every attempt threw IOException, so this is the failure of the last
        // backup-host attempt.
        throw exception;
    }
    
    /**
     * 下载播放logo配置，失败时重试一次，每次使用对应的连接超时时间。
     * 
     * @param url 接口连接
     * @return String 配置项
     * @throws IOException 所有尝试都失败时抛出最后一次的异常
     */
    public static String downloadLogoConfig(String url) throws IOException
    {
        IOException exception = null;
        String responseData;
        // Two attempts using connectTimeOut[0] and [1], both 5000 ms, with no backup host.
        for (int i = 0; i < 2; i++)
        {
            try
            {
                responseData = new String(TVKHttpProcessorFactory.getInstance().getSync(url, null, connectTimeOut[i]).mData);
                return responseData;
            }
            catch (IOException e)
            {
                exception = e;
            }
        }
        throw exception;
    }
    
    /**
     * 得到备用域名
     * 
     * @param normalDomain 正常域名
     */ 
    private static String getBkDomain(String normalDomain)
    {
        try
        {
            Uri url = Uri.parse(normalDomain);
            String normalSpecifailFilename = url.getHost();
            // getHost returns null for a URL without an authority, and the caller's URL is then
            // reused unchanged; String.replace swaps every occurrence of the host text in the URL,
            // not only the authority part.
            if (normalSpecifailFilename != null)
            {
                // 域名为zb.v.qq.com,要构造为bk.zb.v.qq.com
                String bkDomainUrl = normalDomain.replace(normalSpecifailFilename,
                        normalSpecifailFilename.equals(SPECIAL_DOMAIN) ? bakSpecialPrefix + normalSpecifailFilename
                                : bakPrefix + normalSpecifailFilename);

                return bkDomainUrl;
            }
        }
        catch (Exception e)
        {
            TVKLogUtil.e(TAG, e);
        }
        // Also reached when parsing throws: the exception is logged and the normal URL is retried
        // as if it were the backup.
        return normalDomain;
    }
    
    // 关闭http keep-alive
    private static void setHttpProPerty()
    {
        // This is a JVM-wide system property, so it turns off HTTP connection reuse for the whole
        // process, not just for these downloads.
        System.setProperty("http.keepAlive", "false");
    }
    
    // 根据http返回的流,转变为string，放到content里
    private static String getContentFromIn(HttpURLConnection conn, String encode) throws IOException
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        String content = null;
        InputStream in = null;
        
        // A null connection yields an empty string instead of null.
        if (conn == null)
        {
            try
            {
                bao.close();
            }
            catch (IOException e)
            {
                TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + e.toString());
            }
            return "";
        }
        
        try
        {
            String gzip = null;
            if (conn != null)
            {
                gzip = (conn.getContentEncoding() != null) ? conn.getContentEncoding() : null;
            }
            // Only a Content-Encoding equal to gzip, ignoring case, wraps the stream in a
            // GZIPInputStream; any other value reads the raw stream.
            if (gzip != null && "gzip".equalsIgnoreCase(gzip))
            {
                in = new GZIPInputStream(conn.getInputStream());
            }
            if (in == null)
            {
                in = conn.getInputStream();
            }
            
            if (in != null)
            {
                // Copies in 2 KB chunks until read returns -1, then decodes the whole buffer with
                // the caller's charset name; an unknown name throws UnsupportedEncodingException,
                // which is an IOException.
                byte[] b = new byte[2 * 1024];
                int len;
                while ((len = in.read(b)) != -1)
                {
                    bao.write(b, 0, len);
                }
                bao.flush();
                content = new String(bao.toByteArray(), encode);
            }
        }
        catch (IOException e)
        {
            // Failures are logged and rethrown so the caller sees them, while the finally block
            // still closes both streams.
            TVKLogUtil.w(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
            throw e;
        }
        catch (OutOfMemoryError e)
        {
            TVKLogUtil.w(TAG, "[getContentFromIn] stream operation, throw exception = " + e.toString());
            throw e;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + e.toString());
                }
            }
            
            try
            {
                bao.close();
            }
            catch (IOException e)
            {
                TVKLogUtil.w(TAG, "[getContentFromIn] when close stream, throw exception = " + e.toString());
            }
        }
        
        return content;
    }
    
    private static String getRemoteUrl(String url)
    {
        
        if (!TextUtils.isEmpty(url))
        {
            // Returns the text after the first '?'; with no '?' indexOf gives -1, so the whole
            // string comes back, e.g. a?b=1 gives b=1 and abc gives abc.
            return url.substring(url.indexOf("?") + 1, url.length());
        }
        
        return url;
    }
}
