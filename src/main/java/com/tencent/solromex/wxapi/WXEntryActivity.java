/*
 * Takes all behavior from BaseWXEntryActivity, adding no members or overrides.
 */
package com.tencent.solromex.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
