/*
 * Builds yyyy-MM-dd date strings and Chinese day labels for the coming seven days, sharing one
 * formatter across the functions.
 */
package com.example.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
/**
 * Computed once when this file's values are first initialized, so getTodayDate keeps returning
 * that same string afterwards.
 */
private val todayDate = dateFormat.format(Date(System.currentTimeMillis())).toString()

/**
 * 获取当天日期
 */
fun getTodayDate(): String {
    return todayDate
}

/**
 * 获取当前时间七天日期
 */
fun getWeekDates(): MutableList<String> {
    val dates = mutableListOf<String>()
    for (i in 0..6) {
        dates.add(dateFormat.format(Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, i)
        }.time).toString())
    }

    return dates
}

@Throws(ParseException::class)
fun getDayOfWeek(): MutableList<String> {
    val dates = mutableListOf<String>()
    for (i in 0..6) {
        // Positions 3 to 6 get the weekday name of that date; if today is Monday, position 3 is
        // Thursday, giving 星期四.
        var data = when (i) {
            0 -> "今天"
            1 -> "明天"
            2 -> "后天"
            else -> getWeek(getWeekDates()[i])
        }
        dates.add(data)
    }
    return dates
}

@Throws(ParseException::class)
fun getWeek(time: String): String {
    val cal = Calendar.getInstance()
    cal.time = dateFormat.parse(time)
    return when (cal[Calendar.DAY_OF_WEEK]) {
        Calendar.SUNDAY -> "星期日"
        Calendar.MONDAY -> "星期一"
        Calendar.TUESDAY -> "星期二"
        Calendar.WEDNESDAY -> "星期三"
        Calendar.THURSDAY -> "星期四"
        Calendar.FRIDAY -> "星期五"
        Calendar.SATURDAY -> "星期六"
        else -> ""
    }
}

/**
 * 获取几天后的日期
 */
@Throws(ParseException::class)
fun getDateAfterDays(startDate: Date, days: Int): String {
    val dateFormat = SimpleDateFormat("MM-dd")
    val calendar = Calendar.getInstance()
    calendar.time = startDate
    // Calendar carries overflow into the next month: January 30 plus 5 days becomes February 4,
    // formatted as 02-04.
    calendar[Calendar.DATE] = calendar[Calendar.DATE] + days //日期向后推days天

    return dateFormat.format(calendar.time)
}
