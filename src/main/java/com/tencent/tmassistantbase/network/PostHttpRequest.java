/*
 * Sends a byte array as an HTTP POST body on a background thread and reports the outcome through
 * the abstract onFinished callback. The callback gets the posted bytes, the response body or null,
 * and an int status. sendRequest keeps the task's Future. The worker stores its open connection on
 * the request object while it runs. This shared state lets cancleRequest stop the task and
 * disconnect the connection. A new request is submitted only while no connection is stored.
 */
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class PostHttpRequest
{
  /**
   * Every path of call() returns this value; the real outcome travels through onFinished's status
   * instead.
   */
  static final Integer DEFAULT_RESULT = Integer.valueOf(1);
  /**
   * Set by the worker thread when it opens a connection and cleared in its finally block;
   * sendRequest treats a non-null value as busy.
   */
  protected HttpURLConnection mHttpConnection = null;
  protected Future mFuture = null;
  
  /**
   * Interrupts the task only if it is still pending or running, then disconnects any live
   * connection so blocked network I/O on the worker is torn down.
   */
  public synchronized void cancleRequest()
  {
    if ((this.mFuture != null) && (!this.mFuture.isCancelled()) && (!this.mFuture.isDone())) {
      this.mFuture.cancel(true);
    }
    this.mFuture = null;
    if (this.mHttpConnection != null)
    {
      this.mHttpConnection.disconnect();
      this.mHttpConnection = null;
    }
  }
  
  /**
   * Invoked on the worker thread once per submitted task: 0 with the response body on success,
   * otherwise a nonzero status with null.
   */
  protected abstract void onFinished(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, int paramInt);
  
  /**
   * Null data or a stored connection submits nothing. Each call creates its own single-thread
   * executor; shutdown lets the submitted task run to completion before the thread ends. The
   * return value is false on every path.
   */
  protected synchronized boolean sendRequest(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte != null) && (this.mHttpConnection == null)) {
      ExecutorService localExecutorService = Executors.newSingleThreadExecutor();
      this.mFuture = localExecutorService.submit(new PostDataCallable(this, paramArrayOfByte));
      localExecutorService.shutdown();
    }
    return false;
  }
  
  /**
   * Keeps the owning request so the worker can publish its connection there and call back into it.
   */
  static class PostDataCallable
    implements Callable
  {
    final PostHttpRequest request;
    final byte[] postData;
  
    PostDataCallable(PostHttpRequest paramPostHttpRequest, byte[] paramArrayOfByte)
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
        String netStatus = GlobalUtil.getNetStatus();
        // WAP networks are reached through the carrier's HTTP proxy
        if (!TextUtils.isEmpty(netStatus))
        {
          if ((netStatus.equalsIgnoreCase("cmwap")) || (netStatus.equalsIgnoreCase("3gwap")) || (netStatus.equalsIgnoreCase("uniwap")))
          {
            Proxy localProxy2 = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(HttpClientUtil.mProxyHost, HttpClientUtil.mProxyPort));
            this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection(localProxy2));
          }
          else if (netStatus.equalsIgnoreCase("ctwap"))
          {
            Proxy localProxy1 = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(HttpClientUtil.mCTProxyHost, HttpClientUtil.mProxyPort));
            this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection(localProxy1));
          }
        }
        // Opens a direct connection when the net status is empty or matched none of the WAP names.
        if (this.request.mHttpConnection == null) {
          this.request.mHttpConnection = ((HttpURLConnection)localURL.openConnection());
        }
        this.request.mHttpConnection.setDoOutput(true);
        this.request.mHttpConnection.setDoInput(true);
        this.request.mHttpConnection.setUseCaches(false);
        this.request.mHttpConnection.addRequestProperty("User-Agent", "AssistantDownloader");
        this.request.mHttpConnection.addRequestProperty("Content-Type", "application/octet-stream");
        // Both limits are 30000 ms, so a stalled connect or any single read gives up after 30
        // seconds.
        this.request.mHttpConnection.setConnectTimeout(30000);
        this.request.mHttpConnection.setReadTimeout(30000);
        localOutputStream = this.request.mHttpConnection.getOutputStream();
        localOutputStream.write(this.postData);
        localOutputStream.flush();
        // For error statuses such as 404, HttpURLConnection throws here. Those responses therefore
        // reach the generic handler with 604, not the 701 check below.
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
        byte[] responseData = BaseUtils.toByteArray(localInputStream);
        // A body must be longer than 4 bytes. For example, 4 bytes reports 701 while 5 bytes
        // reports 0.
        if ((responseData == null) || (responseData.length <= 4))
        {
          this.request.onFinished(this.postData, null, 701);
          return PostHttpRequest.DEFAULT_RESULT;
        }
        this.request.onFinished(this.postData, responseData, 0);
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
        // Close failures are only printed, so the disconnect below still runs.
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
        // Clearing the shared field lets the next sendRequest submit again.
        if (this.request.mHttpConnection != null)
        {
          this.request.mHttpConnection.disconnect();
          this.request.mHttpConnection = null;
        }
      }
    }
  }
}
