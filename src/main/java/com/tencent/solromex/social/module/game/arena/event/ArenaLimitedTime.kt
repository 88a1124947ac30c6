/*
 * Holds an arena's open period: an optional date range in epoch seconds and an optional daily
 * window in seconds since midnight. The setters fill these fields, which two methods then render
 * as Chinese labels and isOpen checks against the current time. Dates are shown only when both are
 * positive, and the daily range is dropped when both daily values are zero. isOpen treats any zero
 * bound as unbounded.
 */
package com.tencent.solromex.social.module.game.arena.event

import android.text.TextUtils

import com.zennoren.lib.utils.TimeUtils

import java.util.Calendar
import java.util.Date

class ArenaLimitedTime {
    // Daily window, in seconds since midnight
    private var dailyStartTime: Int = 0
    private var dailyEndTime: Int = 0
    // Date range, as epoch seconds
    private var startDate: Int = 0
    private var endDate: Int = 0

    fun setDailyStartTime(value: Int) {
        this.dailyStartTime = value
    }

    fun setDailyEndTime(value: Int) {
        this.dailyEndTime = value
    }

    fun setStartDate(value: Int) {
        this.startDate = value
    }

    fun setEndDate(value: Int) {
        this.endDate = value
    }

    fun getFullDescription(): String {
        var startDateStr = ""
        if (startDate > 0) {
            // Epoch seconds are widened to Long milliseconds before formatting, so the
            // multiplication cannot overflow Int.
            startDateStr = TimeUtils.formatDate(startDate * 1000L, "yyyy.MM.dd")
        }

        var endDateStr = ""
        if (endDate > 0) {
            endDateStr = TimeUtils.formatDate(endDate * 1000L, "yyyy.MM.dd")
        }

        // For example, 34200 seconds gives "9:30", since hours are not zero-padded.
        val startTime = formatHours(dailyStartTime) + ":" + formatMinutes(dailyStartTime)
        val endTime = formatHours(dailyEndTime) + ":" + formatMinutes(dailyEndTime)

        val daily = dailyRange(startTime, endTime)
        // Unless both dates are set, the daily-only wording is used, so a lone start date is never
        // shown.
        return if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
            "夺宝竞技场每日${daily}开放"
        } else {
            "夺宝竞技场 $startDateStr-$endDateStr ${daily}开放"
        }
    }

    fun getShortDescription(): String {
        var startDateStr = ""
        if (startDate > 0) {
            startDateStr = TimeUtils.formatDate(startDate * 1000L, "yyyy.MM.dd")
        }

        var endDateStr = ""
        if (endDate > 0) {
            endDateStr = TimeUtils.formatDate(endDate * 1000L, "yyyy.MM.dd")
        }

        val startTime = formatHours(dailyStartTime) + ":" + formatMinutes(dailyStartTime)
        val endTime = formatHours(dailyEndTime) + ":" + formatMinutes(dailyEndTime)

        val daily = dailyRange(startTime, endTime)
        // The short form puts the daily range on its own line.
        return if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
            "每日${daily}开放"
        } else {
            "$startDateStr-$endDateStr\n${daily}开放"
        }
    }

    /**
     * The daily window as "H:mm-H:mm"; empty when none is set (both 0), since isOpen then leaves
     * the whole day open.
     */
    private fun dailyRange(startTime: String, endTime: String): String {
        return if (dailyStartTime == 0 && dailyEndTime == 0) "" else "$startTime-$endTime"
    }

    /**
     * The home entrance's window (RoomProxy.HomeArenaTeamInfo start_time/end_time), epoch seconds;
     * it has no daily window.
     */
    fun setStartTime(value: Long) {
        // Narrowed to Int so it fills the same field as setStartDate, which both descriptions and
        // isOpen read.
        this.startDate = value.toInt()
    }

    fun setEndTime(value: Long) {
        this.endDate = value.toInt()
    }

    /** The entrance's label. */
    fun getTimeRange(): String = getShortDescription()

    /** The text of the "not open yet" dialog. */
    fun getMessage(): String = getFullDescription()

    private fun formatHours(second: Int): String {
        // Hours are not wrapped at 24, so 90000 seconds gives "25".
        val hour = second / 3600
        return hour.toString()
    }

    private fun formatMinutes(second: Int): String {
        // For example, 3900 seconds is 65 minutes, which becomes 5 after the modulo and renders as
        // "05".
        val minute = second / 60 % 60
        return if (minute < 10) {
            "0$minute"
        } else {
            minute.toString()
        }
    }

    fun isOpen(): Boolean {
        // The server clock is in milliseconds and is compared here in seconds.
        val now = TimeUtils.getCurrentServerTime() / 1000
        val todayStartTime = getTodayStartMillis() / 1000
        val isTimeOpen = (startDate == 0 || now >= startDate) && (endDate == 0 || now <= endDate)
        // Both daily bounds are inclusive offsets from local midnight, so 36000 means 10:00 today.
        val isDailyOpen = (dailyStartTime == 0 || now >= todayStartTime + dailyStartTime) && (dailyEndTime == 0 || now <= todayStartTime + dailyEndTime)
        return isTimeOpen && isDailyOpen
    }

    /**
     * Uses the device's local time zone and leaves the millisecond field untouched. Those leftover
     * milliseconds are dropped by the division in isOpen.
     */
    private fun getTodayStartMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.time.time
    }
}
