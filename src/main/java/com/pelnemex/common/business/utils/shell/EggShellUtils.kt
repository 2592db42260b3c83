/*
 * Guards a hidden screen: openEggShell opens an EggShellDialog on every fifth call, and
 * checkPassword accepts only text built from the current local time.
 */
package com.pelnemex.common.business.utils.shell

import android.content.Context

import java.util.Calendar

class EggShellUtils {

    companion object{

        const val maxCount = 5

        /**
         * Kept in the companion, so calls from any context add to one shared count.
         */
        var clickCount = 0

        fun openEggShell(context: Context){
            clickCount += 1
            if (clickCount >= maxCount){
                // Reset before showing, so the next dialog needs five more calls.
                clickCount = 0
                val dialog = EggShellDialog(context)
                dialog.show()
            }
        }

        fun checkPassword(password: String): Boolean {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val date = calendar.get(Calendar.DAY_OF_MONTH)
            val dayHour = calendar.get(Calendar.HOUR_OF_DAY)
            // The expected text is year.month.day.hour followed by a dot and the sum of those four
            // numbers, with a 1-based month and a 24-hour clock, so a given password matches only
            // within one clock hour.
            return password == "$year.$month.$date.$dayHour.${year + month + date + dayHour}"
        }
    }
}
