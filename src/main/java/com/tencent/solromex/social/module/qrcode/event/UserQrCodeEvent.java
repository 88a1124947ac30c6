package com.tencent.solromex.social.module.qrcode.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when the user's QR code has been reset; carries the new code.
 */
public class UserQrCodeEvent extends BaseEvent {

    private String qrCode;

    public UserQrCodeEvent(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }
}
