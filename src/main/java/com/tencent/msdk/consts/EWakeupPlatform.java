package com.tencent.msdk.consts;

/**
 * 唤起第三方App
 */
public enum EWakeupPlatform {

    /** The e wakeup platform_ weixin. */
    eWakeupPlatform_Weixin(1),

    /** The e wakeup platform_ qq. */
    eWakeupPlatform_QQ(2),
    
    /** The platform_ qq hall. */
    ePlatform_QQHall(4),

    /** The e wakeup platform_ tencent msdk. */
    eWakeupPlatform_TencentMsdk(7);

    /**
     * The value.
     */
    int value = 0;

    /**
     * The e wakeup platform.
     *
     * @param value the value
     */
    EWakeupPlatform(int value)
    {
        this.value = value;
    }

    /**
     * Get the enum; every value other than 1 maps to QQ.
     *
     * @param value the value
     * @return the e wakeup platform
     */
    public static EWakeupPlatform getEnum(int value)
    {
        EWakeupPlatform act = eWakeupPlatform_QQ;
        switch (value)
        {
            case 1:
                act = eWakeupPlatform_Weixin;
                break;
                
            case 2:
                act = eWakeupPlatform_QQ;
                break;
        }
        return act;
    }

    /**
     * Get the value.
     *
     * @return the value
     */
    public int val()
    {
        return this.value;
    }
}
