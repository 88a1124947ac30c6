/*
 * Forwards content-change notifications to one listener, dropping calls that arrive within 100 ms
 * of the last forwarded one. The Handler passed in goes to the ContentObserver base. The listener
 * is set afterwards and may stay null, in which case changes are only logged.
 */
package cn.finalteam.galleryfinal.utils;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.tencent.solromex.log.Logger;

/**
 * 类名: ImageChangeObserver <br/>
 * 描述: 图片变化观察者 <br/>
 */
public class ImageChangeObserver extends ContentObserver{

    /**onChange调用的最小时间间隔：100毫秒*/
    private final int MIN_CALL_GAP = 100;

    /**
     * Time in ms of the last forwarded change; 0 means none yet, so the first call always passes.
     */
    private long lastCallTime;

    /**
     * Used only in log output; the uri given to onChange is what reaches the listener.
     */
    private Uri mUri;

    private OnContentChangeListener onContentChangeListener;

    public ImageChangeObserver(Handler handler, Uri uri) {
        super(handler);
        mUri = uri;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Example: after a call forwarded at t=1000, calls at 1080 and 1100 are skipped and one at
        // 1101 passes; skipped calls leave lastCallTime unchanged.
        if(lastCallTime != 0 && System.currentTimeMillis() - lastCallTime <= MIN_CALL_GAP){
            //去除重复调用
            Logger.i("ImageChangeObserver","onChange called,but skipped,selfChange:" + selfChange + ",uri:" + uri
                    + " -- this.mUri = " + mUri);
            return;
        }
        Logger.i("ImageChangeObserver","onChange called,selfChange:" + selfChange + ",uri:" + uri
                + " -- this.mUri = " + mUri);
        if(onContentChangeListener != null){
            onContentChangeListener.onContentChange(selfChange, uri);
        }

        // Recorded after the listener returns, so the gap is measured from the end of the previous
        // delivery.
        lastCallTime = System.currentTimeMillis();
    }

    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
        this.onContentChangeListener = onContentChangeListener;
    }

    /**
     * 类名: OnContentChangeListener <br/>
     * 描述: Uri指向的内容有变化的监听器 <br/>
     */
    public interface OnContentChangeListener {
        void onContentChange(boolean selfChange, Uri uri);
    }
}
