package com.tencent.tmassistantbase.network;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class PostHttpRequest
{
  static final Integer DEFAULT_RESULT = Integer.valueOf(1);
  protected HttpURLConnection mHttpConnection = null;
  protected Future mFuture = null;
  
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
  
  protected abstract void onFinished(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, int paramInt);
  
  protected synchronized boolean sendRequest(byte[] paramArrayOfByte)
  {
    if ((paramArrayOfByte != null) && (this.mHttpConnection == null)) {
      ExecutorService localExecutorService = Executors.newSingleThreadExecutor();
      this.mFuture = localExecutorService.submit(new PostHttpRequest$1(this, paramArrayOfByte));
      localExecutorService.shutdown();
    }
    return false;
  }
}
