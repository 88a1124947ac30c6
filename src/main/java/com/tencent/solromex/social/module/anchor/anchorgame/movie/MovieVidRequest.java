/*
 * Sends a socket request for the vid of a URL and passes the outcome to the caller's result
 * listener.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;

public class MovieVidRequest {

    public static void requestVid(String url, final IResultListener<MovieVidResult.VidFromUrlResponse> listener) {
        MovieVidResult.GetVidFromUrlRequest request = new MovieVidResult.GetVidFromUrlRequest(url);
        // The task names the response class, and onSuccess casts the received BaseResponseInfo to
        // that class before handing it on.
        RequestTask task = new RequestTask(MovieVidResult.VidFromUrlResponse.class.getName(), request,
                                  new SocketRequest.RequestListener() {
                                      @Override
                                      public void onSuccess(BaseResponseInfo responseInfo) {
                                          MovieVidResult.VidFromUrlResponse response = (MovieVidResult.VidFromUrlResponse) responseInfo;
                                          handleResponse(response);
                                      }

                                      public void handleResponse(MovieVidResult.VidFromUrlResponse response) {
                                          // With a null listener the request is still sent, and
                                          // the success or error is dropped.
                                          if (listener != null) {
                                              listener.onSuccess(response);
                                          }
                                      }

                                      @Override
                                      public void onError(int code, String msg) {
                                          if (listener != null) {
                                              listener.onError(code, msg);
                                          }
                                      }
                                  });
        // Results reach the caller only through the callbacks above; requestVid itself returns
        // nothing.
        SocketRequest.getInstance().send(task);
    }
}
