package com.tencent.tmassistantbase.network;

import android.text.TextUtils;

import com.tencent.tmassistantbase.util.BaseUtils;
import com.tencent.tmassistantbase.util.GlobalUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;

class PostHttpRequest$1
  implements Callable
{
  final PostHttpRequest request;
  final byte[] postData;
  
  PostHttpRequest$1(PostHttpRequest paramPostHttpRequest, byte[] paramArrayOfByte)
  {
    this.request = paramPostHttpRequest;
    this.postData = paramArrayOfByte;
  }
  
  @Override
  public Integer call()
  {
    InputStream localInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      URL localURL = new URL("http://service.example/");
      String str = GlobalUtil.getNetStatus();
      // WAP networks are reached through the carrier's HTTP proxy
      if (!TextUtils.isEmpty(str))
      {
        if ((str.equalsIgnoreCase("cmwap")) || (str.equalsIgnoreCase("3gwap")) || (str.equalsIgnoreCase("uniwap")))
        {
          Proxy localProxy2 = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(HttpClientUtil.mProxyHost, HttpClientUtil.mProxyPort));
          this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection(localProxy2));
        }
        else if (str.equalsIgnoreCase("ctwap"))
        {
          Proxy localProxy1 = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(HttpClientUtil.mCTProxyHost, HttpClientUtil.mProxyPort));
          this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection(localProxy1));
        }
      }
      if (this.request.mHttpConnection == null) {
        this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection());
      }
      this.request.mHttpConnection.setDoOutput(true);
      this.request.mHttpConnection.setDoInput(true);
      this.request.mHttpConnection.setUseCaches(false);
      this.request.mHttpConnection.addRequestProperty("User-Agent", "AssistantDownloader");
      this.request.mHttpConnection.addRequestProperty("Content-Type", "application/octet-stream");
      this.request.mHttpConnection.setConnectTimeout(30000);
      this.request.mHttpConnection.setReadTimeout(30000);
      localOutputStream = this.request.mHttpConnection.getOutputStream();
      localOutputStream.write(this.postData);
      localOutputStream.flush();
      localInputStream = this.request.mHttpConnection.getInputStream();
      if (this.request.mHttpConnection.getResponseCode() != 200)
      {
        this.request.onFinished(this.postData, null, 701);
        return PostHttpRequest.DEFAULT_RESULT;
      }
      if (localInputStream == null)
      {
        this.request.onFinished(this.postData, null, 701);
        return PostHttpRequest.DEFAULT_RESULT;
      }
      byte[] arrayOfByte = BaseUtils.toByteArray(localInputStream);
      if ((arrayOfByte == null) || (arrayOfByte.length <= 4))
      {
        this.request.onFinished(this.postData, null, 701);
        return PostHttpRequest.DEFAULT_RESULT;
      }
      this.request.onFinished(this.postData, arrayOfByte, 0);
      return PostHttpRequest.DEFAULT_RESULT;
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
      this.request.onFinished(this.postData, null, 700);
      return PostHttpRequest.DEFAULT_RESULT;
    }
    catch (ConnectException localConnectException)
    {
      localConnectException.printStackTrace();
      this.request.onFinished(this.postData, null, 1);
      return PostHttpRequest.DEFAULT_RESULT;
    }
    catch (SocketTimeoutException localSocketTimeoutException)
    {
      localSocketTimeoutException.printStackTrace();
      this.request.onFinished(this.postData, null, 602);
      return PostHttpRequest.DEFAULT_RESULT;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.request.onFinished(this.postData, null, 604);
      return PostHttpRequest.DEFAULT_RESULT;
    }
    finally
    {
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (Exception localException1)
        {
          localException1.printStackTrace();
        }
      }
      if (localOutputStream != null) {
        try
        {
          localOutputStream.close();
        }
        catch (Exception localException2)
        {
          localException2.printStackTrace();
        }
      }
      if (this.request.mHttpConnection != null)
      {
        this.request.mHttpConnection.disconnect();
        this.request.mHttpConnection = null;
      }
    }
  }
}
