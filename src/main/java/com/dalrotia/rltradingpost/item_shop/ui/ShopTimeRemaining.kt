/*
 * Turns a countdown in seconds into a localized text made of the largest nonzero unit and the unit
 * just below it. Each unit goes through its own helper, which uses a singular string resource for
 * exactly 1 and a formatted plural resource for every other value.
 */
package com.dalrotia.rltradingpost.item_shop.ui

import android.content.Context
import com.dalrotia.rltradingpost.R

private const val SEC_PER_MIN = 60
private const val SEC_PER_HOUR = SEC_PER_MIN * 60
private const val SEC_PER_DAY = SEC_PER_HOUR * 24

fun getTimeRemaining(context: Context, secondsRemaining: Long): String {
    var s = secondsRemaining.toInt()
    // Above an hour, seconds are never shown, so this pushes the minute count up by one. For
    // example, 3,630 s (1 h 0 m 30 s) becomes 3,690 s and reads as 1 hour 1 minute. Exactly 3,600
    // s is not adjusted and reads as 1 hour with 0 minutes.
    if (s > SEC_PER_HOUR) s += SEC_PER_MIN // Add 60 seconds once more than an hour is left

    val days = s / SEC_PER_DAY
    s -= days * SEC_PER_DAY
    val hours = s / SEC_PER_HOUR
    s -= hours * SEC_PER_HOUR
    val minutes = s / SEC_PER_MIN
    s -= minutes * SEC_PER_MIN
    val seconds = s

    // Trace for 90,061 s: adding 60 gives 90,121, which splits into 1 day, 1 hour, 2 minutes and 1
    // s. Only days and hours are shown.
    return if (days > 0) {
        "${getDaysText(context, days)} ${getHoursText(context, hours)}"
    } else if (hours > 0) {
        "${getHoursText(context, hours)} ${getMinutesText(context, minutes)}"
    } else if (minutes > 0) {
        "${getMinutesText(context, minutes)} ${getSecondsText(context, seconds)}"
    } else {
        // Reached when less than a minute remains, including 0, which goes through the plural
        // resource.
        getSecondsText(context, seconds)
    }
}

private fun getDaysText(context: Context, days: Int) = when (days) {
    1 -> context.getString(R.string.one_day)
    else -> context.getString(R.string.param_days, days)
}

private fun getHoursText(context: Context, hours: Int) = when (hours) {
    1 -> context.getString(R.string.one_hour)
    else -> context.getString(R.string.param_hours, hours)
}

private fun getMinutesText(context: Context, minutes: Int) = when (minutes) {
    1 -> context.getString(R.string.one_minute)
    else -> context.getString(R.string.param_minutes, minutes)
}

private fun getSecondsText(context: Context, seconds: Int) = when (seconds) {
    1 -> context.getString(R.string.one_second)
    else -> context.getString(R.string.param_seconds, seconds)
}
