/*
 * Formats the current local time as a short timestamp: the day of the month, the first three
 * letters of the month name, then 12-hour time with AM or PM.
 */
package org.bravilor.tipocambio.utils

import java.text.DateFormatSymbols
import java.util.Calendar

class Utils {
    fun getStringDate():String{
        val calendar = Calendar.getInstance()

        val date =calendar.get(Calendar.DATE)
        val amOrPm = calendar.get(Calendar.AM_PM)
        val monthNum = calendar.get(Calendar.MONTH)
        var hour = calendar.get(Calendar.HOUR)
        var minute = calendar.get(Calendar.MINUTE).toString()
        // Calendar.HOUR runs from 0 to 11, so noon and midnight read 0. This shows them as 12, for
        // example 0:05 PM becomes 12:05 PM.
        if (hour == 0)
            hour = 12
        if (minute.length == 1) minute = "0$minute"
        val monthName = getStringMonth(monthNum)
        //4 Agosto 10:15 AM
        return String.format("%s %s %s",
            date,
            monthName.substring(0,3),
            "$hour:$minute ${(if (amOrPm == Calendar.AM) "AM" else "PM")}")
    }

    private fun getStringMonth(numMonth: Int): String {

        // Uses the default locale, so month names follow the device language.
        val months = DateFormatSymbols().months

        return if (numMonth in 0..11) {
            months[numMonth]
        } else "wrong"
    }
}
