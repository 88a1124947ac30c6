/*
 * Single-line, vertically centered text that, while forbidden is on, shows an online count rebuilt
 * by the subclass's buildText on each update from the KaiheiDataManager subscription. Turning it
 * on subscribes and turning it off unsubscribes; only a change of value does either, so repeated
 * calls cannot subscribe twice. Subscription errors are ignored.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.view.Gravity;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.zennoren.lib.widget.ExtTextView;

public abstract class ForbiddenTextView extends ExtTextView {

    public ForbiddenTextView(Context context) {
        super(context);
        setupView();
    }

    private boolean forbidden = false;

    private void setupView() {
        setSingleLine(true);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setForbidden(boolean value) {
        if (forbidden != value) {
            forbidden = value;

            if (forbidden) {
                KaiheiDataManager.getInstance().subscribeOnlineNum(new IResultListener<Integer>() {
                    @Override
                    public void onSuccess(Integer onlineNum) {
                        ForbiddenTextView.this.setForbiddenReLayout(true);
                        String text = ForbiddenTextView.this.buildText(onlineNum);
                        // setForbiddenReLayout(false) follows only a change in text length, e.g. 9
                        // to 10; for 12 to 13 the true set above stays in effect.
                        boolean needLayout = getText().length() == text.length() ? false : true;
                        setText(text);
                        if (needLayout) {
                            ForbiddenTextView.this.setForbiddenReLayout(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
            } else {
                KaiheiDataManager.getInstance().unsubscribeOnlineNum();
            }
        }
    }

    /**
     * Receives the latest online count and returns the full text to show.
     */
    protected abstract String buildText(int onlineNum);
}
