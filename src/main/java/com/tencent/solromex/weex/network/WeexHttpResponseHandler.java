/*
 * Carries HTTP outcomes from whatever thread reports them to the Android main thread, where the
 * overridable hooks onStart, onSuccess, onFailure and onFinish run. The package-private send
 * methods pack their arguments into an Object array, wrap it in a Message addressed to a
 * main-looper Handler, and post it. The nested Handler passes each message back to handleMessage,
 * which unpacks the array by position and calls the matching hook. Messages posted from one thread
 * reach the hooks in the order they were sent.
 */
package com.tencent.solromex.weex.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.solromex.log.Logger;

import okhttp3.Headers;

public abstract class WeexHttpResponseHandler {
    /**
     * Holds the owning response handler and forwards every delivered message to its private
     * handleMessage, so all dispatch logic stays in the outer class.
     */
    private static class ResponderHandler extends Handler{
        private final WeexHttpResponseHandler mResponder;

        ResponderHandler(WeexHttpResponseHandler mResponder, Looper looper) {
            super(looper);
            this.mResponder = mResponder;
        }

        @Override
        public void handleMessage(Message msg) {
            this.mResponder.handleMessage(msg);
        }
    }

    private Looper looper = null;

    private Handler handler;
    private final String LOG_TAG = "my_weex_http" ;

    protected static final int SUCCESS_MESSAGE = 0;

    protected static final int FAILURE_MESSAGE = 1;

    protected static final int START_MESSAGE = 2;

    protected static final int FINISH_MESSAGE = 3;


    /**
     * Binding to the main looper fixes where the hooks run, whichever thread constructs this
     * object or later sends messages.
     */
    public WeexHttpResponseHandler() {
        this.looper = Looper.getMainLooper();
        this.handler = new ResponderHandler(this, looper);
    }


    public void onSuccess(int statusCode, Headers headers, String responseBody){}


    public void onFailure(int statusCode, Headers headers,
                          String responseBody, Throwable error){}


    public void onStart() {}

    public void onFinish() {}

    /**
     * Array positions must match what the send methods build: 0 status code, 1 headers, 2 body, 3
     * error. A null or too-short array is logged and dropped. Any exception from a cast or a
     * subclass hook is caught and printed, so it never propagates into the main looper.
     */
    private void handleMessage(Message msg){
        try {
            Object[] response;
            switch (msg.what) {
                case SUCCESS_MESSAGE:
                    response = (Object[]) msg.obj;
                    if (response != null && response.length >= 3) {
                        onSuccess((Integer) response[0], (Headers) response[1],
                                (String) response[2]);
                    } else {
                        Logger.d(LOG_TAG, "SUCCESS_MESSAGE didn't got enough params");
                    }
                    break;
                case FAILURE_MESSAGE:
                    response = (Object[]) msg.obj;
                    if (response != null && response.length >= 4) {
                        onFailure((Integer) response[0], (Headers) response[1],
                                (String) response[2], (Throwable) response[3]);
                    } else {
                        Logger.d(LOG_TAG, "FAILURE_MESSAGE didn't got enough params");
                    }
                    break;
                case START_MESSAGE:
                    onStart();
                    break;
                case FINISH_MESSAGE:
                    onFinish();
                    break;
                default:
                    break;
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Message.obtain reuses pooled messages and sets this handler as the target, so sendMessage
     * needs no further setup.
     */
    private Message obtainMessage(int responseMessage, Object response) {
        Message msg = Message.obtain(this.handler ,responseMessage, response);
        return msg;
    }

    private void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    void sendSuccessMessage(int statusCode, Headers headers,
                            String responseBody) {
        // The status code is boxed so it can travel in the Object array; handleMessage casts it
        // back from Integer.
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[]{Integer.valueOf(statusCode),
                headers, responseBody}));
    }

    void sendFailureMessage(int statusCode, Headers headers,
                            String responseBody, Throwable error) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{Integer.valueOf(statusCode),
                headers, responseBody, error}));
    }

    void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    void sendFinishMessage(FinishObject object) {
        sendMessage(obtainMessage(FINISH_MESSAGE, new Object[]{object}));
    }
}
