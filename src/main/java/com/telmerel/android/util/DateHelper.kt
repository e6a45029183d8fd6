/*
 * Turns a timestamp into a section-header label: "today" or "yesterday" from string resources,
 * otherwise a localized date followed by a weekday. The year is shown only when the timestamp
 * falls in a different calendar year from now.
 */
package com.telmerel.android.util

import android.content.Context
import android.text.format.DateFormat
import com.telmerel.android.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期格式化工具类
 */
object DateHelper {

    /**
     * 判断两个时间是否是同一天
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Two moments count as the same day only when both compared Calendar fields match; a
        // matching day-of-year value alone would still let different years collide.
        return cal1.get(1) == cal2.get(1) &&
               cal1.get(6) == cal2.get(6)
    }

    /**
     * 格式化时间戳为日期标签
     * - 今天的文件显示"今天"
     * - 昨天的文件显示"昨天"
     * - 今年的文件显示"x月x日 周x"
     * - 以前的文件显示"xxxx年x月x日 周x"
     */
    fun formatHeaderDate(context: Context, timestamp: Long): String {
        val locale = Locale.getDefault()
        
        val todayCal = Calendar.getInstance()
        // Both calendars use the default time zone and locale, so day boundaries follow the
        // device's local midnight.
        val itemCal = Calendar.getInstance().apply { timeInMillis = timestamp }

        when {
            // 1. 判断是否是今天
            isSameDay(todayCal, itemCal) -> return context.getString(R.string.today)
            // 2. 判断是否是昨天
            isSameDay(Calendar.getInstance().apply { timeInMillis = todayCal.timeInMillis; add(Calendar.DAY_OF_MONTH, -1) }, itemCal) -> return context.getString(R.string.yesterday)
        }

        // 3. 根据是否是今年来决定日期格式
        val isThisYear = todayCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR)
        // These are skeletons, not final patterns: a date in the current year gets month and day
        // only, and an older date also gets the year.
        val datePart = if (isThisYear) "MMMMd" else "yMMMMd"

        val language  = locale.language
        val isChinese = language == Locale.CHINESE.language || language == "zh"
        // getBestDateTimePattern rearranges the skeleton into the locale's usual field order and
        // separators, so the same skeleton gives a different layout in each language.
        val dateFormatPattern = DateFormat.getBestDateTimePattern(locale, datePart)
        val dateFormat = SimpleDateFormat(dateFormatPattern, locale)
        val formattedDate = dateFormat.format(Date(timestamp))

                // The "E" skeleton yields the locale's short weekday name, which is appended after
                // the date with a single space.
                val weekFormatPattern = DateFormat.getBestDateTimePattern(locale, "E")
                val weekFormat = SimpleDateFormat(weekFormatPattern, locale)
                val formattedWeek = weekFormat.format(Date(timestamp))

        // 中文与其他语言均以空格分隔
        return if (isChinese) {
            "$formattedDate $formattedWeek"
        } else {
            "$formattedDate $formattedWeek"
        }
    }
}
