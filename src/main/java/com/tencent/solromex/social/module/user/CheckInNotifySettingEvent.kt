/*
 * Data event carrying a single on/off flag, compared by value.
 */
package com.tencent.solromex.social.module.user

data class CheckInNotifySettingEvent(val isOn: Boolean)
