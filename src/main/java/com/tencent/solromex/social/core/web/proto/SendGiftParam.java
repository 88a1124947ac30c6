/*
 * Gift request parameters whose receiver id arrives as a string and is parsed to long on demand.
 */
package com.tencent.solromex.social.core.web.proto;

public class SendGiftParam extends CommonParam {
    public String receiverId;
    public int giftId;
    public int num;

    /**
     * Returns 0 when receiverId is null, not numeric or out of long range, e.g. "12345" gives
     * 12345 but "abc" gives 0, so 0 also stands for a failed parse.
     */
    public long getLongReceiverId() {
        try {
            return Long.parseLong(receiverId);
        } catch (Exception ignored) {
        }
        return 0;
    }
}
