/*
 * Maps the integer share-source codes 0, 1 and 2 to constants and back. getEnum returns null for
 * any other code, so callers must handle that case.
 */
package com.tencent.msdk.sdkwrapper.wx;

public enum eShareFrom {
    Share_From_Game(0),
    Share_From_Html_Page(1),
    Share_From_WebView_Button(2),
    ;

    int value = 0;
    eShareFrom(int _value)
    {
        value = _value;
    }

    /**
     * Switches on the raw code: for example, 2 gives Share_From_WebView_Button and 5 gives null.
     */
    public static eShareFrom getEnum(int _invalue)
    {
        eShareFrom ret = null;
        switch(_invalue)
        {
            case 0:
                ret = Share_From_Game;
                break;
            case 1:
                ret = Share_From_Html_Page;
                break;
            case 2:
                ret = Share_From_WebView_Button;
                break;
            default:
                break;
        }
        return ret;
    }

    public int val() {
        return value;
    }
}
