/*
 * Declares an empty activity subclass whose behavior comes entirely from BaseWXEntryActivity.
 */
package com.alterex.solromex.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity{

}
