package com.tencent.solromex.social.module.qrcode.decode;

import android.os.Bundle;

/**
 * Result of one decoded frame. Success carries "dataType" and "dataInfo" (the code's text); a
 * failure may carry "isZoom" and "zoomFactor" when the decoder suggests zooming in.
 */
public interface DecodeListener {
    void onDecodeFail(Bundle data);

    void onDecodeSuccess(Bundle data);
}
